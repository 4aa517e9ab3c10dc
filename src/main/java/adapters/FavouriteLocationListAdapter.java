/*
 * Shows saved parking favourites as RecyclerView rows, one row for each FavouriteBean whose view
 * type is 1. onBindViewHolder fills a row's text and vehicle sections, then wires its taps. Call,
 * direction and whole-row taps write a code into SParkingModel.askedDir and then pass the row
 * position to the CustomItemClickListener. The info icon opens a detail dialog, and the delete
 * icon opens a confirmation dialog that removes the bean. The adapter keeps the list reference it
 * is given, so deletes, removeItem, restoreItem and clearitems change the caller's list as well.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.FavouriteBean;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class FavouriteLocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private static String add_default_qty = "1";
    /**
     * Every adapter position indexes straight into this list, so any change to it has to be
     * followed by a matching notify call before the RecyclerView next lays out.
     */
    private ArrayList<FavouriteBean> favouriteBeanArrayList;
    CustomItemClickListener listener;

    private static int pos;
    RemoteAsync remoteAsync;

    private SpotsDialog progressDialog;

    /**
     * Shared singleton: the askedDir value written by the click handlers is set here before the
     * listener is called, so it is already in place when the listener runs.
     */
    SParkingModel dataModel = SParkingModel.getInstance();

    /**
     * Caches the child views of inflate_favourite_layout once per holder, so binding a recycled
     * row only sets values and does no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView twowheeler_slots, fourwheeler_slots, four_wheeler_price, two_wheeler_price,
                tv_parking_location, tv_avialable_spaces, tv_fav_location, tv_fav_adress, tv_fav_time,
                tv_fav_car_rate, tv_fav_bike_rate, tv_fav_distance;
        public ImageView iv_deleteFavourite, iv_fav_info;
        public RelativeLayout viewBackground, viewForeground, rl_call, rl_direction;
        public LinearLayout ll_twowheeler, ll_fourwheeler, ll_favourite_added;

        public MyViewHolder(View view) {
            super(view);


            twowheeler_slots = view.findViewById(R.id.twowheeler_slots);
            fourwheeler_slots = view.findViewById(R.id.fourwheeler_slots);
            four_wheeler_price = view.findViewById(R.id.four_wheeler_price);
            two_wheeler_price = view.findViewById(R.id.two_wheeler_price);
            tv_parking_location = view.findViewById(R.id.tv_parking_location);
            tv_avialable_spaces = view.findViewById(R.id.tv_avialable_spaces);
            iv_deleteFavourite = view.findViewById(R.id.delete_icon);

            // itemView is the same view that was passed to super, so these lookups search the same
            // layout as the ones above.
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.view_foreground);

            ll_twowheeler = itemView.findViewById(R.id.ll_twowheeler);
            ll_fourwheeler = itemView.findViewById(R.id.ll_fourwheeler);

            tv_fav_location = itemView.findViewById(R.id.tv_fav_location);
            tv_fav_adress = itemView.findViewById(R.id.tv_fav_adress);
            tv_fav_time = itemView.findViewById(R.id.tv_fav_time);
            tv_fav_car_rate = itemView.findViewById(R.id.tv_fav_car_rate);
            tv_fav_bike_rate = itemView.findViewById(R.id.tv_fav_bike_rate);
            tv_fav_distance = itemView.findViewById(R.id.tv_fav_distance);
            rl_call = itemView.findViewById(R.id.rl_call);
            rl_direction = itemView.findViewById(R.id.rl_direction);
            ll_favourite_added = itemView.findViewById(R.id.ll_favourite_added);
            iv_fav_info = itemView.findViewById(R.id.iv_fav_info);
        }
    }


    public FavouriteLocationListAdapter(ArrayList<FavouriteBean> favouriteBeanArrayList, Activity mContext, CustomItemClickListener listener) {
        this.mContext = mContext;
        this.favouriteBeanArrayList = favouriteBeanArrayList;
        this.listener = listener;
    }

    /**
     * Only view type 1 gets a holder. For any other value from getItemViewType the switch falls
     * through and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.inflate_favourite_layout, parent, false);
                viewHolder = new FavouriteLocationListAdapter.MyViewHolder(view);
                // This row-level listener does nothing; the tap handling is set on child views in
                // onBindViewHolder.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The row click handlers below call holder.getPosition() when clicked, so they report
        // where the row sits at that moment. The delete dialog reads holder.getAdapterPosition()
        // when yes is tapped, for the same reason.
        final FavouriteBean favouriteBean = favouriteBeanArrayList.get(holder.getAdapterPosition());
        // Only type 1 rows are bound, matching the only type that onCreateViewHolder builds.
        switch (holder.getItemViewType()) {
            case 1:
                final MyViewHolder viewholder = (MyViewHolder) holder;
                viewholder.tv_parking_location.setText(favouriteBean.getLoccation());
                viewholder.twowheeler_slots.setText(favouriteBean.getNo_of_twowheeler());
                viewholder.fourwheeler_slots.setText(favouriteBean.getNo_of_fourwheeler());
                viewholder.four_wheeler_price.setText(favouriteBean.getFreeFourWheelerSlot());
                viewholder.two_wheeler_price.setText(favouriteBean.getFreeTwoWheelerSlot());

                viewholder.tv_fav_location.setText(favouriteBean.getAddress());
                viewholder.tv_fav_adress.setText(favouriteBean.getLoccation());

                // "1" shows the favourite banner and "0" hides it. Any other value leaves whatever
                // visibility the previous bean bound to this recycled holder set.
                if (favouriteBean.getIsFavourite().equals("1")) {
                    viewholder.ll_favourite_added.setVisibility(View.VISIBLE);
                } else if (favouriteBean.getIsFavourite().equals("0")) {
                    viewholder.ll_favourite_added.setVisibility(View.GONE);
                }
                // An empty agent contact number disables the call area, so the call listener below
                // is not triggered by taps on it.
                if (favouriteBean.getAgentContactNo().equals("")) {

                    viewholder.rl_call.setEnabled(false);
                } else {
                    viewholder.rl_call.setEnabled(true);

                }
                viewholder.rl_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Code "2" marks a call tap. It is written before onItemClick so the
                        // listener can tell the three row actions apart, since all of them report
                        // only a view and a position.
                        dataModel.askedDir = "2";
                        listener.onItemClick(v, holder.getPosition());


                    }
                });
                viewholder.rl_direction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code "1" marks a direction tap.
                        dataModel.askedDir = "1";
                        listener.onItemClick(v, holder.getPosition());

                    }
                });

                // Rates get a "/-" suffix and distance gets "km". For example, a rate of "20"
                // shows as "20/-" and a distance of "3.5" as "3.5km".
                viewholder.tv_fav_car_rate.setText(favouriteBean.getFourWheelerRate() + "/-");
                viewholder.tv_fav_bike_rate.setText(favouriteBean.getTwoWheelerRate() + "/-");
                viewholder.tv_fav_distance.setText(favouriteBean.getDistanceFromLocation() + "km");

                // An empty start time means there are no hours to show, so the always_open string
                // is used. Otherwise the text is "start - end", for example "09:00 - 21:00".
                if (favouriteBean.getStartTime().equals("")) {
                    viewholder.tv_fav_time.setText(mContext.getResources().getString(R.string.always_open));
                } else {
                    viewholder.tv_fav_time.setText(favouriteBean.getStartTime() + " - " + favouriteBean.getEndTime());
                }


                // A new dialog is built on each tap from custom_dialog_favourite. It shows the
                // same location, counts and prices as the row, using the bean captured when this
                // row was last bound.
                viewholder.iv_fav_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        final AlertDialog alertDialog = dialog.create();
                        LayoutInflater inflater = mContext.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.custom_dialog_favourite, null);
                        alertDialog.setView(dialogView);

                        TextView twowheeler_slots = dialogView.findViewById(R.id.twowheeler_slots);
                        TextView fourwheeler_slots = dialogView.findViewById(R.id.fourwheeler_slots);
                        TextView four_wheeler_price = dialogView.findViewById(R.id.four_wheeler_price);
                        TextView two_wheeler_price = dialogView.findViewById(R.id.two_wheeler_price);
                        TextView tv_parking_location = dialogView.findViewById(R.id.tv_parking_location);
                        TextView tv_avialable_spaces = dialogView.findViewById(R.id.tv_avialable_spaces);
                        LinearLayout twoWheelerLayout = dialogView.findViewById(R.id.ll_twowheeler);
                        LinearLayout fourWheelerLayout = dialogView.findViewById(R.id.ll_fourwheeler);
                        ImageView closeButton = dialogView.findViewById(R.id.closedialog_btn);


                        tv_parking_location.setText(favouriteBean.getLoccation());
                        twowheeler_slots.setText(favouriteBean.getNo_of_twowheeler());
                        fourwheeler_slots.setText(favouriteBean.getNo_of_fourwheeler());
                        four_wheeler_price.setText(favouriteBean.getFreeFourWheelerSlot());
                        two_wheeler_price.setText(favouriteBean.getFreeTwoWheelerSlot());

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });


                        // Vehicle type "2" shows only the four-wheeler section and "1" only the
                        // two-wheeler one. Because the dialog layout is freshly inflated, any
                        // other value keeps the layout's own defaults.
                        if (favouriteBean.getParkingVehicleTypeID().equals("2")) {
                            fourWheelerLayout.setVisibility(View.VISIBLE);
                            twoWheelerLayout.setVisibility(View.GONE);
                        } else if (favouriteBean.getParkingVehicleTypeID().equals("1")) {
                            fourWheelerLayout.setVisibility(View.GONE);
                            twoWheelerLayout.setVisibility(View.VISIBLE);
                        }

                        alertDialog.show();

                    }
                });

                // Tapping the row body sends code "0", which separates a plain row tap from the
                // call and direction codes.
                viewholder.viewForeground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dataModel.askedDir = "0";
                        listener.onItemClick(v, holder.getPosition());
                    }
                });


                // Same rule as in the dialog. This row is recycled, though, so a type other than
                // "1" or "2" keeps the visibility set for the previous bean.
                if (favouriteBean.getParkingVehicleTypeID().equals("2")) {
                    viewholder.ll_fourwheeler.setVisibility(View.VISIBLE);
                    viewholder.ll_twowheeler.setVisibility(View.GONE);
                } else if (favouriteBean.getParkingVehicleTypeID().equals("1")) {
                    viewholder.ll_fourwheeler.setVisibility(View.GONE);
                    viewholder.ll_twowheeler.setVisibility(View.VISIBLE);
                }
                // Opens a yes/no confirmation. Only the yes button changes the list.
                viewholder.iv_deleteFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v1) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        final AlertDialog alertDialog = dialog.create();
                        LayoutInflater inflater = mContext.getLayoutInflater();
                        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.customdialogdeletepermlayout, null);
                        alertDialog.setView(dialogView);

                        final TextView heading = dialogView.findViewById(R.id.heading);
                        final TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
                        final Button yesButton = dialogView.findViewById(R.id.btnyes);
                        final Button noButton = dialogView.findViewById(R.id.btnno);
                        heading.setText(R.string.validation_name);
                        msg_txt.setText("Are you sure, you want to delete this favourite");


                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the bean at the row's current index from the shared
                                // list. The range change makes the following rows rebind. For
                                // example, deleting index 2 of 5 leaves 4 items and rebinds from
                                // index 2.
                                int current = holder.getAdapterPosition();
                                favouriteBeanArrayList.remove(current);
                                notifyItemRemoved(current);
                                notifyItemRangeChanged(current, favouriteBeanArrayList.size());
                                alertDialog.dismiss();
                            }
                        });
                        noButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                                // Re-notifies rows from the index captured at bind time onward,
                                // which rebinds them without changing the list.
                                notifyItemRangeChanged(position, favouriteBeanArrayList.size());
                            }
                        });


                        mContext.getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in,
                                android.R.animator.fade_out);

                        // setCancelable(false) applies even after show, so back presses and
                        // outside touches do not close the dialog; only the yes and no buttons do.
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                    }
                });

                break;
        }


    }

    /**
     * Creates a new SpotsDialog on each call and replaces the stored reference. Any exception
     * while building or showing it is printed, not thrown.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(mContext, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the reference after dismissing, so a second call with no start in between does
     * nothing.
     */
    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the bean's own viewType. Only 1 leads to a holder and a bound row.
     */
    @Override
    public int getItemViewType(int position) {
        return favouriteBeanArrayList.get(position).getViewType();
    }


    @Override
    public int getItemCount() {
        return favouriteBeanArrayList.size();
    }

    /**
     * Reads straight from the backing list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public FavouriteBean getItem(int position) {
        return favouriteBeanArrayList.get(position);
    }

    /**
     * Stops any running animation on a row leaving the screen, so the recycled view does not carry
     * it into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Pairs with restoreItem for undo. For example, removing at 3 and then restoring the same bean
     * at 3 puts it back where it was, and the items after it shift back up.
     */
    public void removeItem(int position) {
        favouriteBeanArrayList.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position and shifts later items down by one. The position may be at most the
     * current size.
     */
    public void restoreItem(FavouriteBean favouriteBean, int position) {
        favouriteBeanArrayList.add(position, favouriteBean);
        // notify item added by position
        notifyItemInserted(position);
    }

    public void clearitems() {
        // The size is read before clear(), because afterwards it is 0 and the notify call would
        // report no removed rows.
        int size = this.favouriteBeanArrayList.size();
        this.favouriteBeanArrayList.clear();
        notifyItemRangeRemoved(0, size);

    }
}
