/*
 * Lists passes; each row shows the vehicle number, the location and a validity range written as
 * "from - upto". Holders are built only for view type 1, which each PassBean supplies. One click
 * listener per inflated row forwards the tapped row's current position to the caller's
 * CustomItemClickListener. The caller can then read the bean at that position with getItem.
 * removeItem and restoreItem take a row out and put a bean back at a given index, with per-item
 * notifications. start_progress_dialog and stop_progress_dialog show and dismiss a non-cancelable
 * SpotsDialog.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.PassBean;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class PassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SParkingModel dataModel = SParkingModel.getInstance();
    private Activity mContext;
    private ArrayList<PassBean> passBeanArrayList;
    private static int pos;
    RemoteAsync remoteAsync;
    CustomItemClickListener listener;
    private SpotsDialog progressDialog;

    public PassListAdapter(ArrayList<PassBean> passBeanArrayList, Activity mContext, CustomItemClickListener customItemClickListener) {
        this.mContext = mContext;
        this.passBeanArrayList = passBeanArrayList;
        this.listener = customItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null unless the bean's view type is 1.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                RecyclerView.ViewHolder finalViewHolder;
                View view1 = inflater.inflate(R.layout.inflate_pass_list, parent, false);
                finalViewHolder = new MyViewHolder(view1);
                // Set once when the row is inflated, not on every bind. getPosition is read at tap
                // time, so recycled rows report their current index.
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view, finalViewHolder.getPosition());
                    }
                });
                viewHolder = finalViewHolder;
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bean comes from the holder's adapter position, while the divider check below uses
        // the position argument.
        PassBean passBean = passBeanArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                MyViewHolder viewholder = (MyViewHolder) holder;
                viewholder.tv_vehicleNumber.setText(passBean.getVehicleNumber());
                viewholder.tv_parking_location.setText(passBean.getLocation());
                viewholder.tv_parking_time.setText(passBean.getValidFrom()+" - "+passBean.getValidUpTo());
                // The last row hides its divider line and every other row shows it. This also
                // restores the divider on a recycled row that was last before.
                if(position==passBeanArrayList.size()-1){
                    viewholder.view_divide.setVisibility(View.GONE);
                }else{
                    viewholder.view_divide.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    void start_progress_dialog() {
        try {
            // setCancelable(false) keeps the back key from closing the dialog. Any exception while
            // building or showing it is printed and swallowed.
            progressDialog = new SpotsDialog(mContext, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop_progress_dialog() {
        try {
            // Nulling the field makes a second stop call do nothing. Exceptions from dismiss are
            // printed and swallowed.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean decides the row type; any value other than 1 produces no holder.
        return passBeanArrayList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return passBeanArrayList.size();
    }

    public PassBean getItem(int position) {
        return passBeanArrayList.get(position);
    }


    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation running on the row view, so it is not still animating when reused.
        holder.itemView.clearAnimation();
    }

    public void removeItem(int position) {
        // Notifying only this index lets RecyclerView animate the removal. A position outside the
        // list throws IndexOutOfBoundsException.
        passBeanArrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);

    }


    public void restoreItem(PassBean item, int position) {
        // position may equal the list size, which appends; anything larger throws
        // IndexOutOfBoundsException.
        passBeanArrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_vehicleNumber,tv_parking_time,tv_fare,tv_parking_location;
        public ImageView iv_addfav;
        public RelativeLayout viewBackground, viewForeground;
        public View view_divide;

        public MyViewHolder(View view) {
            super(view);
            tv_vehicleNumber = view.findViewById(R.id.tv_vehicleNumber);
            tv_parking_location = view.findViewById(R.id.tv_parking_location);
            tv_parking_time = view.findViewById(R.id.tv_parking_time);
            tv_fare = view.findViewById(R.id.tv_fare);
            iv_addfav = view.findViewById(R.id.iv_addfav);
            view_divide=view.findViewById(R.id.view_divide);
        }

    }


}
