/*
 * Shows vehicles as cards. Each row renders the vehicle number in white and the brand in black
 * through HTML. It also shows a vehicle icon chosen by type and a background resource taken from
 * the bean. A parking-status icon appears 100 ms after binding when the status is "CHECK-IN". Taps
 * on the row or on the card are forwarded with the holder's current position to a
 * CustomItemClickListener, if one was given. removeItem, restoreItem and refreshItem edit the list
 * in place; refreshItem copies a vehicle back from the shared SParkingModel list at the same
 * index. Two helpers show and dismiss a non-cancelable SpotsDialog.
 */
package adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.VehicleNumberBean;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class VehicleDetailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Singleton model; refreshItem reads its vehicleNumberBeanArrayList by index.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private Activity mContext;
    private ArrayList<VehicleNumberBean> vehicleArrayList;
    private static int pos;
    RemoteAsync remoteAsync;
    private int lastPosition = -1;
    CustomItemClickListener listener;
    private static String add_default_qty = "1";
    private SpotsDialog progressDialog;
    FragmentActivity activity;

    /**
     * Takes no click listener: listener stays null, so row and card taps do nothing.
     */
    public VehicleDetailsListAdapter(ArrayList<VehicleNumberBean> vehicleArrayList, Activity mContext){
        this.mContext=mContext;
        this.vehicleArrayList=vehicleArrayList;
    }

    /**
     * Stores the activity in activity and does not set mContext. listener may be null, which both
     * click handlers check.
     */
    public VehicleDetailsListAdapter(ArrayList<VehicleNumberBean> vehicleArrayList, FragmentActivity activity, CustomItemClickListener customItemClickListener){
        this.vehicleArrayList=vehicleArrayList;
        this.activity=activity;
        this.listener=customItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for view types other than 1.
        RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                RecyclerView.ViewHolder finalViewHolder;
                View view1 = inflater.inflate(R.layout.inflate_vehicledetailslist_layout, parent, false);
                finalViewHolder = new MyViewHolder(view1);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The null check covers the constructor that takes no listener.
                        if(listener!=null){
                            listener.onItemClick(view, finalViewHolder.getPosition());
                        }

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
        // Final so the delayed runnable below can read it after binding returns.
        final VehicleNumberBean vehicleNumberBean =vehicleArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                final MyViewHolder viewholder = (MyViewHolder) holder;
                // Puts the number on its own line above the brand, with Html.fromHtml applying the
                // font colors. A null getter is concatenated as the text "null".
                String sourceString = "<font color=#FFFFFF >"+vehicleNumberBean.getVehicle_number()+"</font><br>" + "<font color=#000000 size='5'>"+
                        ""+vehicleNumberBean.getVehicle_brand()+"</font>";
                viewholder.tv_vehicleNumber.setText(Html.fromHtml(sourceString));
                // Handler() binds to the calling thread's looper, which is the UI thread during
                // binding, so the visibility change runs there 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact string "CHECK-IN" shows the icon; any other status hides
                        // it. A null status throws NullPointerException.
                        if(vehicleNumberBean.getVehicle_parking_status().equals("CHECK-IN")){
                            viewholder.parking_status_txt.setVisibility(View.VISIBLE);
                        }else{
                            viewholder.parking_status_txt.setVisibility(View.GONE);
                        }
                    }
                },100);

                // The foreground is reset to transparent on every bind.
                viewholder.view_foreground.setBackgroundResource(R.color.zxing_transparent);
                // getBackground_card must return a resource id, since both the layout and the card
                // pass it to setBackgroundResource.
                viewholder.ll_back_vehicle.setBackgroundResource(vehicleNumberBean.getBackground_card());
                viewholder.card_view_vehicle_details.setBackgroundResource(vehicleNumberBean.getBackground_card());
                // Types are matched by exact string. "Six Wheeler" and "Two Wheeler" both use
                // dashboard_bike. A type that matches none leaves whatever image the recycled view
                // already had.
                if(vehicleNumberBean.getVehicle_type().equals("Four Wheeler")){
                    viewholder.iv_Vehicle.setImageResource(R.drawable.dashboard_car);
                }if(vehicleNumberBean.getVehicle_type().equals("Six Wheeler")){
                    viewholder.iv_Vehicle.setImageResource(R.drawable.dashboard_bike);
                }
                if(vehicleNumberBean.getVehicle_type().equals("Two Wheeler")){
                    viewholder.iv_Vehicle.setImageResource(R.drawable.dashboard_bike);
                }

                // This listener is reset on every bind, while the row listener is set once at
                // creation. Both read holder.getPosition() at tap time.
                viewholder.card_view_vehicle_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            listener.onItemClick(view, holder.getPosition());
                        }
                    }
                });

                break;
            default:
                break;
        }

    }
    void start_progress_dialog() {
        try {
            // Builds the dialog on mContext. setCancelable(false) stops the back key from closing
            // it, and any exception is printed and swallowed.
            progressDialog = new SpotsDialog(mContext, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop_progress_dialog() {
        try {
            // Nulling the field after dismiss makes repeated calls do nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels any running animation so a recycled row starts still.
        holder.itemView.clearAnimation();
    }

    public void removeItem(int position) {
        // Removes and notifies only this index so RecyclerView can animate the removal. A position
        // out of range throws IndexOutOfBoundsException.
        vehicleArrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);

    }


    public void restoreItem(VehicleNumberBean item, int position) {
        // position may equal the list size, which appends.
        vehicleArrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    public void refreshItem(int position) {
        // Rebuilds the bean at position from the shared model's entry at the same index. Both
        // lists must line up by position and both must contain that index. The last argument is
        // the constant 1.
        vehicleArrayList.set(position,new VehicleNumberBean(dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_id(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_number(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_make(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_type(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_brand(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_model(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_chassis_number(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_engine_number(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_image(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_color(),
                dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_parking_status(),
                dataModel.vehicleNumberBeanArrayList.get(position).getChecked_parking_area(),
                dataModel.vehicleNumberBeanArrayList.get(position).getBackground_card(),
                1));
        // Rebinds every row, not just the changed one.
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // The type comes from each bean; only 1 yields a holder.
        return vehicleArrayList.get(position).getViewtype();
    }

    @Override
    public int getItemCount() {
        return vehicleArrayList.size();
    }

    public VehicleNumberBean getItem(int position) {
        return vehicleArrayList.get(position);
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomItemClickListener customItemClickListener;
        public TextView tv_vehicleNumber, tv_brand;
        public ImageView parking_status_txt;
        public ImageView iv_Vehicle;
        public RelativeLayout viewBackground, view_foreground,view_background_checkout;
        private LinearLayout ll_back_vehicle;
        private CardView card_view_vehicle_details;
        private ArrayList<VehicleNumberBean> numberBeanArrayList=new ArrayList<>();

        public MyViewHolder(View view) {
            super(view);
            tv_vehicleNumber = view.findViewById(R.id.tv_vehicleNumber);
            parking_status_txt= view.findViewById(R.id.parking_status_txt);
            tv_brand = view.findViewById(R.id.tv_brand);
            ll_back_vehicle = view.findViewById(R.id.ll_back_vehicle);
            iv_Vehicle = view.findViewById(R.id.iv_Vehicle);
            viewBackground = view.findViewById(R.id.view_background);
            view_foreground = view.findViewById(R.id.view_foreground);
            view_background_checkout = view.findViewById(R.id.view_background_checkout);
            card_view_vehicle_details=view.findViewById(R.id.card_view_vehicle_details);
        }
    }
}
