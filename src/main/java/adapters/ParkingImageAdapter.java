/*
 * Shows parking images in a RecyclerView, using Glide to load each bean's car_img URL into a row
 * that holds an image and a progress spinner. Every position reports view type 1, so each row is
 * inflated from inflate_parking_image and bound through the same branch. A non-empty URL shows the
 * spinner until Glide reports success or failure; an empty one shows the correct_symbol drawable
 * instead. Taps on the image go to the CustomItemClickListener passed to the constructor, along
 * with the row's current position. numberformat turns a numeric string into a shorter form with a
 * suffix.
 */
package adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.ParkingImagebean;

import java.util.ArrayList;
import java.util.List;

import utilities.listnerofRecyclerView.CustomItemClickListener;

public class ParkingImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SParkingModel dataModel = SParkingModel.getInstance();
    private Context mContext;
    private List<ParkingImagebean> parkingImagebeanArrayList;
    CustomItemClickListener listener;
    int serial = 0;
    ProgressDialog progressDialog;

    private int lastPosition = -1;
    String rqstuserid;
    public int arrpos;

    public ParkingImageAdapter(ArrayList<ParkingImagebean> parkingImagebeanArrayList, Context mContext,  CustomItemClickListener customItemClickListener) {
        this.mContext = mContext;
        this.parkingImagebeanArrayList = parkingImagebeanArrayList;
        this.listener=customItemClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1. getItemViewType returns only 1, so a holder
        // is always created.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View view1 = inflater.inflate(R.layout.inflate_parking_image, parent, false);
                viewHolder = new MyViewHolder(view1);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bean is looked up by the holder's adapter position rather than by the position
        // argument.
        ParkingImagebean parkingImagebean = parkingImagebeanArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                final MyViewHolder viewholder = (MyViewHolder) holder;
                // An empty URL shows the static drawable and starts no load; it cancels a load
                // still pending for this recycled row.
                if(!parkingImagebean.getCar_img().equals("")) {
                    viewholder.progress.setVisibility(View.VISIBLE);
                    // Glide binds the request to the ImageView target, so a later load into the
                    // same recycled view replaces an earlier one that is still pending.
                    Glide.with(mContext).load(parkingImagebean.getCar_img()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // The spinner shows while loading and hides on failure or success.
                            // Returning false lets Glide finish its normal handling of the target.
                            viewholder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewholder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(viewholder.iv_garrage_image);
                }else{
                    Glide.clear(viewholder.iv_garrage_image);
                    viewholder.progress.setVisibility(View.GONE);
                    viewholder.iv_garrage_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.correct_symbol));
                }

                // Each bind replaces the previous click listener. The new one reads
                // holder.getPosition() at tap time, so the reported index follows moves made after
                // binding.
                viewholder.iv_garrage_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view, holder.getPosition());
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // All rows share view type 1, the only case the create and bind switches handle.
        return 1;
    }

    @Override
    public int getItemCount() {
        return parkingImagebeanArrayList.size();
    }


    // Shortens a number using integer division with a "lkh", "cr" or "k" suffix
    private String numberformat(String str) {
        // The branches are checked in order, using integer division. "3000000" gives 3, which is
        // above 1, so it becomes "3lkh". "5000" skips the first two branches and becomes "5k".
        // "1500" gives 1, which is not above 1, so it is returned unchanged. A non-numeric string
        // makes parseInt throw NumberFormatException.
        if(Math.abs(Integer.parseInt(str)/1000000)>1){
            str = Integer.parseInt(str) / 1000000 + "lkh";
        }
        else if(Math.abs(Integer.parseInt(str)/10000000)>1) {
            str = Integer.parseInt(str) / 10000000 + "cr";
        }
        else if(Math.abs(Integer.parseInt(str)/1000)>1) {
            str = Integer.parseInt(str) / 1000 + "k";
        }
        return str;
    }
    /**
     * Holds the image view and spinner, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_garrage_image;
        public ProgressBar progress;

        public MyViewHolder(View view) {
            super(view);
            progress = itemView.findViewById(R.id.progress);
            iv_garrage_image = itemView.findViewById(R.id.iv_garrage_image);

        }
    }
}
