/*
 * Lists address suggestions; each row shows the address and its secondary text in two text views.
 * Every position has view type 1, so every row is inflated from inflate_searched_google_address. A
 * click listener is attached once per inflated row and passes the row's current position to the
 * caller's CustomItemClickListener. The caller can then read the matching bean with getItem.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.GoogleAddressBean;

import java.util.ArrayList;

import utilities.listnerofRecyclerView.CustomItemClickListener;

public class SearchedLocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SParkingModel dataModel = SParkingModel.getInstance();
    private Activity mContext;
    private ArrayList<GoogleAddressBean> googleAddressBeanArrayList;
    CustomItemClickListener listener;
    private static String add_default_qty = "1";

    public SearchedLocationListAdapter(ArrayList<GoogleAddressBean> googleAddressBeanArrayList, Activity mContext, CustomItemClickListener customItemClickListener){
        this.mContext=mContext;
        this.googleAddressBeanArrayList=googleAddressBeanArrayList;
        this.listener=customItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                RecyclerView.ViewHolder finalViewHolder;
                View view1 = inflater.inflate(R.layout.inflate_searched_google_address, parent, false);
                finalViewHolder = new MyViewHolder(view1);
                // Attached at creation rather than in onBindViewHolder, so a recycled row keeps a
                // single listener. getPosition is read when the row is tapped.
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onItemClick(view, finalViewHolder.getPosition());
                    }
                });
                viewHolder=finalViewHolder;
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's adapter position, not the position argument, to pick the bean.
        GoogleAddressBean googleAddressBean=googleAddressBeanArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                MyViewHolder viewholder = (MyViewHolder) holder;
                viewholder.listAddName.setText(googleAddressBean.getAddress());
                viewholder.listAddName_placeid.setText(googleAddressBean.getSecondary_text());
                break;
            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
        return googleAddressBeanArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows; onCreateViewHolder builds holders only for this value.
        return 1;
    }


    public GoogleAddressBean getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return googleAddressBeanArrayList.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView listAddName,listAddName_placeid;

        public MyViewHolder(View view) {
            super(view);
            listAddName = itemView.findViewById(R.id.listAddName);
            listAddName_placeid = itemView.findViewById(R.id.listAddName_placeid);
        }
    }
}
