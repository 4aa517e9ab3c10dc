/*
 * Shows booking-history entries as RecyclerView rows and lets the user mark or unmark a row's
 * parking area as a favourite. A tap on the heart icon starts a blocking progress dialog and a
 * RemoteAsync request, and records the row's adapter position in the static pos. The reply comes
 * back through processFinish, which closes the dialog and parses the JSON. On status "1" it calls
 * updatepos, which rewrites every entry with the same park id, both in this adapter's list and in
 * the shared SParkingModel checkout history. A tap on the share icon goes to the listener passed
 * in, and rows can be removed and put back by position.
 */
package adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.BookingHistoryBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class BookingHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AsyncResponse {

    /**
     * The constructor stores the caller's list itself, so removeItem, restoreItem and updatepos
     * change that same list.
     */
    private ArrayList<BookingHistoryBean> bookingHistoryArrayList;
    private Activity mContext;
    private SpotsDialog progressDialog;
    /**
     * Shared singleton model whose checkoutHistoryBeanArrayList updatepos also edits, so the
     * favourite flag matches in both lists.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * Each favourite request creates a new RemoteAsync, and this adapter is set as its delegate,
     * so replies arrive in processFinish.
     */
    RemoteAsync remoteAsync;
    // Position of the item whose favourite state is being changed
    private static int pos;
    CustomItemClickListener listener;

    public BookingHistoryListAdapter(ArrayList<BookingHistoryBean> bookingHistoryArrayList,
                                     Activity context, CustomItemClickListener listener) {
        this.mContext = context;
        this.bookingHistoryArrayList = bookingHistoryArrayList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 is inflated; for any other type returned by getItemViewType the holder
        // stays null.
        RecyclerView.ViewHolder vh = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 1:
                View v1 = layoutInflater.inflate(R.layout.inflate_booking_list, parent, false);
                vh = new MyViewHolder(v1);
                v1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;


        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The bean is read at the holder's adapter position when binding, and the click listeners
        // below capture this bean, so a click acts on the entry bound here.
        final BookingHistoryBean bookingHistoryBean = bookingHistoryArrayList.get(holder.getAdapterPosition());

        switch (holder.getItemViewType()) {

            case 1:

                final MyViewHolder viewholder = (MyViewHolder) holder;
                // An empty check-out time means the booking is still open, so the check-in time is
                // shown with a note instead of a check-in/check-out pair.
                if (bookingHistoryBean.getCheckOutTime().equals("")) {

                    viewholder.tv_vehicleNumber.setText(bookingHistoryBean.getCheckInTime() + "  " + "Still checked in");

                } else {

                    viewholder.tv_vehicleNumber.setText(bookingHistoryBean.getCheckInTime() + "  " + bookingHistoryBean.getCheckOutTime());

                }
                viewholder.tv_parking_location.setText(bookingHistoryBean.getLocation());
                // This is an exact string match, so only "0.00" counts as ongoing; a value such as
                // "0" would be shown as "0Hrs".
                if (bookingHistoryBean.getTotalTime().equals("0.00")) {

                    viewholder.tv_parking_time.setText("Parking on going");

                } else {

                    viewholder.tv_parking_time.setText(bookingHistoryBean.getTotalTime() + "Hrs");

                }

                // A fee of exactly "0" hides the fare view. The else branch makes it visible again
                // because holders are reused and may still be GONE from an earlier row.
                if (bookingHistoryBean.getFees().equals("0")) {
                    viewholder.tv_fare.setVisibility(View.GONE);
                } else {
                    viewholder.tv_fare.setVisibility(View.VISIBLE);
                    viewholder.tv_fare.setText("₹" + bookingHistoryBean.getFees());
                }

                // Only the last row hides its divider; with 5 items, position 4 gets no divider
                // and positions 0 to 3 show one.
                if (position == bookingHistoryArrayList.size() - 1) {
                    viewholder.view_divide.setVisibility(View.GONE);

                } else {
                    viewholder.view_divide.setVisibility(View.VISIBLE);
                }

                // The heart icon is chosen 100 ms later on this thread's Handler. The flag is read
                // when the runnable runs, not when the row is bound.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bookingHistoryBean.getIsFavourite() == 0) {
                            viewholder.iv_addfav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.love));
                        } else {
                            viewholder.iv_addfav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.red_favorite));
                        }
                    }
                }, 100);

                viewholder.iv_addfav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current flag decides the request: 0 sends an add request, any other
                        // value sends a remove request. pos is set right after the request starts,
                        // and processFinish later reads it to know which entry to update.
                        if (bookingHistoryBean.getIsFavourite() == 0) {
                            SetAddFavourite(bookingHistoryBean.getParkingTypeID(), bookingHistoryBean.getPark_id());
                            pos = holder.getAdapterPosition();


                        } else {
                            SetRemoveFavourite(bookingHistoryBean.getParkingTypeID(), bookingHistoryBean.getPark_id());
                            pos = holder.getAdapterPosition();

                        }
                    }
                });

                viewholder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked view and the holder's position to the listener given
                        // at construction.
                        listener.onItemClick(v, holder.getPosition());
                    }
                });

                break;

        }


    }

    /**
     * Creates a new dialog that cannot be cancelled on each call. If showing it throws, the error
     * is printed and the request that follows still runs.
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
     * The null check and reset make a second call do nothing once the dialog is gone.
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
     * Uses the park id at position as the key and replaces every entry with that id by a new bean
     * that copies each field except the favourite flag, which becomes fav. For example, if
     * positions 1 and 3 both have park id "7" and fav is 1, both rows show the red heart after the
     * refresh.
     */
    private void updatepos(int position, int fav) {
        for (int i = 0; i < bookingHistoryArrayList.size(); i++) {
            if (bookingHistoryArrayList.get(position).getPark_id().equals(bookingHistoryArrayList.get(i).getPark_id())) {
                bookingHistoryArrayList.set(i, new BookingHistoryBean(bookingHistoryArrayList.get(i).getPark_id(), bookingHistoryArrayList.get(i).getParking_type(), bookingHistoryArrayList.get(i).getParkingTypeID(), bookingHistoryArrayList.get(i).getVehicleNumber(), bookingHistoryArrayList.get(i).getLocation(), bookingHistoryArrayList.get(i).getLatitude(), bookingHistoryArrayList.get(i).getLongitude(), bookingHistoryArrayList.get(i).getBooking_no(), bookingHistoryArrayList.get(i).getCheckInTime(), bookingHistoryArrayList.get(i).getCheckOutTime(), bookingHistoryArrayList.get(i).getTotalTime(), bookingHistoryArrayList.get(i).getRateHrs(), bookingHistoryArrayList.get(i).getFees(), bookingHistoryArrayList.get(i).getCurrentStatus(), bookingHistoryArrayList.get(i).getAgentName(), bookingHistoryArrayList.get(i).getAgentContactNo(), bookingHistoryArrayList.get(i).getTotalPaidAmount(),
                        bookingHistoryArrayList.get(i).getFineAmount(), bookingHistoryArrayList.get(i).getPromoAmount(), bookingHistoryArrayList.get(i).getReferralAmount(), bookingHistoryArrayList.get(i).getPaymentMode(), fav, bookingHistoryArrayList.get(i).getViewType()));
            }
        }

        // The same key is matched against the model's checkout history, so screens that read that
        // list see the new flag too.
        for (int j = 0; j < dataModel.checkoutHistoryBeanArrayList.size(); j++) {
            if (bookingHistoryArrayList.get(position).getPark_id().equals(dataModel.checkoutHistoryBeanArrayList.get(j).getPark_id())) {
                Log.e("inside_checkin", bookingHistoryArrayList.get(position).getPark_id());
                Log.e("inside_checkin_size", String.valueOf(dataModel.checkoutHistoryBeanArrayList.size()));
                dataModel.checkoutHistoryBeanArrayList.set(j, new BookingHistoryBean(dataModel.checkoutHistoryBeanArrayList.get(j).getPark_id(), dataModel.checkoutHistoryBeanArrayList.get(j).getParking_type(), dataModel.checkoutHistoryBeanArrayList.get(j).getParkingTypeID(),
                        dataModel.checkoutHistoryBeanArrayList.get(j).getVehicleNumber(), dataModel.checkoutHistoryBeanArrayList.get(j).getLocation(), dataModel.checkoutHistoryBeanArrayList.get(j).getLatitude(), dataModel.checkoutHistoryBeanArrayList.get(j).getLongitude(), dataModel.checkoutHistoryBeanArrayList.get(j).getBooking_no(), dataModel.checkoutHistoryBeanArrayList.get(j).getCheckInTime(), dataModel.checkoutHistoryBeanArrayList.get(j).getCheckOutTime(), dataModel.checkoutHistoryBeanArrayList.get(j).getTotalTime(), dataModel.checkoutHistoryBeanArrayList.get(j).getRateHrs(), dataModel.checkoutHistoryBeanArrayList.get(j).getFees(), dataModel.checkoutHistoryBeanArrayList.get(j).getCurrentStatus(), dataModel.checkoutHistoryBeanArrayList.get(j).getAgentName(),
                        dataModel.checkoutHistoryBeanArrayList.get(j).getAgentContactNo(), dataModel.checkoutHistoryBeanArrayList.get(j).getTotalPaidAmount(), dataModel.checkoutHistoryBeanArrayList.get(j).getFineAmount(), dataModel.checkoutHistoryBeanArrayList.get(j).getPromoAmount(), dataModel.checkoutHistoryBeanArrayList.get(j).getReferralAmount(), dataModel.checkoutHistoryBeanArrayList.get(j).getPaymentMode(), fav, dataModel.checkoutHistoryBeanArrayList.get(j).getViewType()));
            }
        }

        // A full refresh is used because several rows, not only position, may have changed.
        notifyDataSetChanged();


    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean itself, and onCreateViewHolder builds a holder only
        // for type 1.
        return bookingHistoryArrayList.get(position).getViewType();
    }


    @Override
    public int getItemCount() {
        return this.bookingHistoryArrayList.size();
    }

    public BookingHistoryBean getItem(int position) {
        return bookingHistoryArrayList.get(position);
    }

    /**
     * Holds the row's child views, looked up once so that binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_vehicleNumber, tv_parking_location, tv_parking_time, tv_fare;
        public ImageView iv_addfav, iv_share;
        public View view_divide;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            tv_vehicleNumber = itemLayoutView.findViewById(R.id.tv_vehicleNumber);
            tv_parking_location = itemLayoutView.findViewById(R.id.tv_parking_location);
            tv_parking_time = itemLayoutView.findViewById(R.id.tv_parking_time);
            tv_fare = itemLayoutView.findViewById(R.id.tv_fare);
            iv_addfav = itemLayoutView.findViewById(R.id.iv_addfav);
            iv_share = itemLayoutView.findViewById(R.id.iv_share);
            view_divide = itemLayoutView.findViewById(R.id.view_divide);
        }


    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the row when it is detached from the window.
        holder.itemView.clearAnimation();
    }


    /**
     * Together with restoreItem this allows an undo: the removed bean can be put back at the same
     * index. An index outside the list makes the ArrayList throw.
     */
    public void removeItem(int position) {
        bookingHistoryArrayList.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(BookingHistoryBean bookingHistoryBean, int position) {
        // Inserting shifts later items down by one, and notifyItemInserted tells the RecyclerView
        // about just that one change.
        bookingHistoryArrayList.add(position, bookingHistoryBean);
        // notify item added by position
        notifyItemInserted(position);

    }

    /**
     * Sends the stored user id and the area and type ids as URL-encoded form parameters.
     */
    private void SetAddFavourite(String parkingTypeID, String parking_area_id) {

        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetAddFavourite");
        // processFinish dispatches on this type tag, so it has to match the string checked there.
        remoteAsync.type = "SetAddFavourite";
        remoteAsync.delegate = this;
        String params = "";
        try {
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(mContext, "UserId"), "UTF-8") + "&ParkingAreaID=" + URLEncoder.encode(parking_area_id, "UTF-8") + "&ParkingTypeID=" + URLEncoder.encode(parkingTypeID, "UTF-8");

        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    private void SetRemoveFavourite(String parkingTypeID, String parking_area_id) {

        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetRemoveFavourite");
        // The tag "SetRemoveFavourite" sends the reply to the second branch of processFinish,
        // which clears the flag.
        remoteAsync.type = "SetRemoveFavourite";
        remoteAsync.delegate = this;
        String params = "";
        try {
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(mContext, "UserId"), "UTF-8") + "&ParkingAreaID=" + URLEncoder.encode(parking_area_id, "UTF-8") + "&ParkingTypeID=" + URLEncoder.encode(parkingTypeID, "UTF-8");

        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);

    }

    /**
     * Handles replies for both favourite requests. The dialog is closed before parsing, so it
     * closes on success, on a server refusal and on a parse error.
     */
    @Override
    public void processFinish(String type, String output) {

        if (type.equals("SetAddFavourite")) {

            stop_progress_dialog();

            try {

                JSONObject parentjson = new JSONObject(output);
                // Status "1" means success. Any other status shows the server's message and leaves
                // the list unchanged.
                if (parentjson.getString("status").equals("1")) {

                    // Sets the flag to 1 for every entry sharing the park id at pos, the position
                    // saved when the heart was tapped.
                    updatepos(pos, 1);
                    ShowAlertDialog.showAlertDialog(mContext, parentjson.getString("message"));

                } else {

                    ShowAlertDialog.showAlertDialog(mContext, new JSONObject(output).getString("message"));

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Output that is not valid JSON, or lacks "status" or "message", ends here and
                // shows the generic error text.
                ShowAlertDialog.showAlertDialogFailure(mContext, mContext.getResources().getString(R.string.something_wrong));
            }

        } else if (type.equals("SetRemoveFavourite")) {

            stop_progress_dialog();

            try {

                JSONObject parentjson = new JSONObject(output);
                if (parentjson.getString("status").equals("1")) {
                    // Sets the flag to 0 for all entries with the same park id, so the plain heart
                    // icon comes back after the refresh.
                    updatepos(pos, 0);
                    ShowAlertDialog.showAlertDialog(mContext, parentjson.getString("message"));

                } else {
                    ShowAlertDialog.showAlertDialog(mContext, new JSONObject(output).getString("message"));

                }

            } catch (Exception e) {
                e.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(mContext, mContext.getResources().getString(R.string.something_wrong));
            }
        }

    }
}
