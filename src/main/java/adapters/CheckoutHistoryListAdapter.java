/*
 * Shows the user's booking history as cards in a RecyclerView. From each card the user can mark
 * the parking area as a favourite or remove it, or open the booking's details screen. Binding
 * fills each card from a BookingHistoryBean. Tapping the heart starts a remote add or remove
 * request behind a blocking progress dialog and records the tapped row in the static pos. When the
 * reply reaches processFinish, updatepos rewrites every booking at that parking area in this
 * adapter's list and in the shared SParkingModel list, then redraws. removeItem and restoreItem
 * change only the adapter's own list.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.BookingHistoryDetailsActivity;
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

public class CheckoutHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AsyncResponse{


    CustomItemClickListener listener;
    /**
     * Holds the caller's list by reference, not a copy, so removeItem, restoreItem and updatepos
     * change that list in place.
     */
    private ArrayList<BookingHistoryBean> bookingHistoryArrayList;

    /**
     * A new RemoteAsync replaces this on every add or remove request; its type tag tells
     * processFinish which reply has arrived.
     */
    RemoteAsync remoteAsync;
    /**
     * start_progress_dialog creates this fresh and stop_progress_dialog sets it back to null, so
     * calling stop when nothing is showing does nothing.
     */
    private SpotsDialog progressDialog;
    // position of the item whose favourite state is being changed
    private static int pos;

    private Activity mContext;
    /**
     * A singleton whose bookingHistoryBeanArrayList is kept in step with this adapter's list by
     * updatepos.
     */
    SParkingModel dataModel = SParkingModel.getInstance();


    /**
     * Only the list and the activity are stored. The activity supplies resources, the dialogs and
     * startActivity for the details screen.
     */
    public CheckoutHistoryListAdapter(ArrayList<BookingHistoryBean>  bookingHistoryArrayList, Activity mContext, CustomItemClickListener listener)
    {
        this.mContext=mContext;
        this.bookingHistoryArrayList =bookingHistoryArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView;RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view type 1 gets a holder; any other value returns null, which RecyclerView cannot
        // use. Every bean must therefore report view type 1 from getViewType.
        switch (viewType)
        {
            case 1:
                itemView = inflater.inflate(R.layout.inflate_booking_list, parent, false);
                viewHolder = new MyViewHolder(itemView);
                break;

        }
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {


        // The bean is looked up by holder.getAdapterPosition(), while the divider check below uses
        // the position argument.
        final BookingHistoryBean bookingHistoryBean=bookingHistoryArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType())
        {
            case 1:
                final MyViewHolder viewholder = (MyViewHolder)holder;

                // tv_vehicleNumber shows the check-in and check-out times joined by four spaces,
                // for example "10:00    12:30".
                viewholder.tv_vehicleNumber.setText(bookingHistoryBean.getCheckInTime()+"    "+bookingHistoryBean.getCheckOutTime());
                viewholder.tv_parking_location.setText(bookingHistoryBean.getLocation());
                // "Hrs" is added with no space, so a total of 3 shows as "3Hrs". The fare that
                // follows is prefixed with the rupee sign.
                viewholder.tv_parking_time.setText(bookingHistoryBean.getTotalTime()+"Hrs");
                viewholder.tv_fare.setText("\u20b9"+bookingHistoryBean.getFees());
                // Only the last row hides its divider. The else branch is needed because a
                // recycled holder may still carry GONE from an earlier bind as the last row.
                if(position==bookingHistoryArrayList.size()-1){
                    viewholder.view_divide.setVisibility(View.GONE);
                }else{
                    viewholder.view_divide.setVisibility(View.VISIBLE);
                }
                // The share icon is hidden on every row of this list.
                viewholder.iv_share.setVisibility(View.GONE);

                // The heart icon is set 100 ms after binding, using the bean captured now. A flag
                // of 0 picks the love drawable and any other value picks red_favorite.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(bookingHistoryBean.getIsFavourite()==0){
                           viewholder.iv_addfav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.love));
                        }else{
                            viewholder.iv_addfav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.red_favorite));
                        }
                    }
                },100);

                viewholder.iv_addfav.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bean's current flag picks the request: 0 adds and anything else
                        // removes. park_id is sent as the area ID. pos is set in the same handler
                        // so processFinish can find the row; because it is static, it is shared by
                        // every instance, and a later tap overwrites it.
                        if(bookingHistoryBean.getIsFavourite()==0) {
                            SetAddFavourite(bookingHistoryBean.getParkingTypeID(), bookingHistoryBean.getPark_id());
                            pos=holder.getAdapterPosition();

                        }else{
                            SetRemoveFavourite(bookingHistoryBean.getParkingTypeID(), bookingHistoryBean.getPark_id());
                            pos=holder.getAdapterPosition();
                        }


                    }
                });

                // Copies the booking's fields into extras for BookingHistoryDetailsActivity. The
                // favourite flag travels as a string such as "0" or "1".
                viewholder.card_view_pending_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BookingHistoryDetailsActivity.class);
                        intent.putExtra("ParkingAreaID", bookingHistoryBean.getPark_id());
                        intent.putExtra("ParkingTypeID", bookingHistoryBean.getParkingTypeID());
                        intent.putExtra("ParkingType", bookingHistoryBean.getParking_type());
                        intent.putExtra("Location", bookingHistoryBean.getLocation());
                        intent.putExtra("BookingNumber", bookingHistoryBean.getBooking_no());
                        intent.putExtra("TotalTime", bookingHistoryBean.getTotalTime());
                        intent.putExtra("TotalAmount", bookingHistoryBean.getFees());
                        intent.putExtra("CheckinTime", bookingHistoryBean.getCheckInTime());
                        intent.putExtra("CheckoutTime", bookingHistoryBean.getCheckOutTime());
                        intent.putExtra("Latitude", bookingHistoryBean.getLatitude());
                        intent.putExtra("Longitude", bookingHistoryBean.getLongitude());
                        intent.putExtra("Rate", bookingHistoryBean.getRateHrs());
                        intent.putExtra("CurrentStatus", bookingHistoryBean.getCurrentStatus());
                        intent.putExtra("AgentName", bookingHistoryBean.getAgentName());
                        intent.putExtra("AgentContactNo", bookingHistoryBean.getAgentContactNo());
                        intent.putExtra("TotalPaidAmount", bookingHistoryBean.getTotalPaidAmount());
                        intent.putExtra("FineAmount", bookingHistoryBean.getFineAmount());
                        intent.putExtra("PromoAmount", bookingHistoryBean.getPromoAmount());
                        intent.putExtra("ReferralAmount", bookingHistoryBean.getReferralAmount());
                        intent.putExtra("PaymentMode", bookingHistoryBean.getPaymentMode());
                        intent.putExtra("IsFavouriteParking",String.valueOf(bookingHistoryBean.getIsFavourite()));
                        mContext.startActivity(intent);
                    }
                });

                break;


        }

    }

    /**
     * Shows a non-cancelable SpotsDialog that blocks the user until processFinish calls
     * stop_progress_dialog. Any exception is only printed.
     */
    void start_progress_dialog() {
        try {
                progressDialog = new SpotsDialog(mContext,R.style.CustomWaitDialog);

                progressDialog.setCancelable(false);
                progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and forgets it; the null check makes repeated calls do nothing.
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
     * Applies a confirmed favourite change to every booking at the same parking area, not only the
     * tapped row. The key is the park_id of the row at position. Each row with an equal park_id is
     * replaced by a new bean built from its own getters, with status passed just before the view
     * type. Example: rows 0, 2 and 5 share park_id "P7" and row 2 was tapped, so pos is 2 and all
     * three rows are rebuilt. position must still index the tapped row, or a different area
     * changes.
     */
    private void updatepos(int position, int status) {
        for (int i = 0; i < bookingHistoryArrayList.size(); i++) {
            if(bookingHistoryArrayList.get(position).getPark_id().equals(bookingHistoryArrayList.get(i).getPark_id()))
            {
                bookingHistoryArrayList.set(i, new BookingHistoryBean(bookingHistoryArrayList.get(i).getPark_id(),bookingHistoryArrayList.get(i).getParking_type(),bookingHistoryArrayList.get(i).getParkingTypeID(),bookingHistoryArrayList.get(i).getVehicleNumber(),bookingHistoryArrayList.get(i).getLocation(),bookingHistoryArrayList.get(i).getLatitude(),bookingHistoryArrayList.get(i).getLongitude(),bookingHistoryArrayList.get(i).getBooking_no(),bookingHistoryArrayList.get(i).getCheckInTime(),bookingHistoryArrayList.get(i).getCheckOutTime(),bookingHistoryArrayList.get(i).getTotalTime(),bookingHistoryArrayList.get(i).getRateHrs(),bookingHistoryArrayList.get(i).getFees(),bookingHistoryArrayList.get(i).getCurrentStatus(),bookingHistoryArrayList.get(i).getAgentName(),bookingHistoryArrayList.get(i).getAgentContactNo(),bookingHistoryArrayList.get(i).getTotalPaidAmount(),bookingHistoryArrayList.get(i).getFineAmount(),bookingHistoryArrayList.get(i).getPromoAmount(),bookingHistoryArrayList.get(i).getReferralAmount(),bookingHistoryArrayList.get(i).getPaymentMode(),status, bookingHistoryArrayList.get(i).getViewType()));
            }
        }
        // Repeats the rewrite on the shared model list, matched by the same park_id, so code
        // reading SParkingModel sees the new state too.
        for (int i = 0; i < dataModel.bookingHistoryBeanArrayList.size(); i++) {
            if(bookingHistoryArrayList.get(position).getPark_id().equals(dataModel.bookingHistoryBeanArrayList.get(i).getPark_id()))
            {
                Log.e("inside_checkout", bookingHistoryArrayList.get(position).getPark_id());


                dataModel.bookingHistoryBeanArrayList.set(i, new BookingHistoryBean(dataModel.bookingHistoryBeanArrayList.get(i).getPark_id(),dataModel.bookingHistoryBeanArrayList.get(i).getParking_type(),dataModel.bookingHistoryBeanArrayList.get(i).getParkingTypeID(),dataModel.bookingHistoryBeanArrayList.get(i).getVehicleNumber(),dataModel.bookingHistoryBeanArrayList.get(i).getLocation(),dataModel.bookingHistoryBeanArrayList.get(i).getLatitude(),dataModel.bookingHistoryBeanArrayList.get(i).getLongitude(),dataModel.bookingHistoryBeanArrayList.get(i).getBooking_no(),dataModel.bookingHistoryBeanArrayList.get(i).getCheckInTime(),dataModel.bookingHistoryBeanArrayList.get(i).getCheckOutTime(),dataModel.bookingHistoryBeanArrayList.get(i).getTotalTime(),dataModel.bookingHistoryBeanArrayList.get(i).getRateHrs(),dataModel.bookingHistoryBeanArrayList.get(i).getFees(),dataModel.bookingHistoryBeanArrayList.get(i).getCurrentStatus(),dataModel.bookingHistoryBeanArrayList.get(i).getAgentName(),dataModel.bookingHistoryBeanArrayList.get(i).getAgentContactNo(),dataModel.bookingHistoryBeanArrayList.get(i).getTotalPaidAmount(),dataModel.bookingHistoryBeanArrayList.get(i).getFineAmount(),dataModel.bookingHistoryBeanArrayList.get(i).getPromoAmount(),dataModel.bookingHistoryBeanArrayList.get(i).getReferralAmount(),dataModel.bookingHistoryBeanArrayList.get(i).getPaymentMode(),status, dataModel.bookingHistoryBeanArrayList.get(i).getViewType()));
            }
        }
        // Refreshes the whole list, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
         // Each bean carries its own view type; the create and bind methods handle only 1.
         return bookingHistoryArrayList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return bookingHistoryArrayList.size();

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public BookingHistoryBean getItem(int position) {
        return bookingHistoryArrayList.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running item animation so a detached view is not still animating when it is
        // reused.
        holder.itemView.clearAnimation();
    }

    /**
     * Removes the row from the adapter list only, not from SParkingModel. Later rows shift down by
     * one, which also changes the row a stored pos points to.
     */
    public void removeItem(int position) {
        bookingHistoryArrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * position must lie between 0 and the current size. Reinserting a row at the index removeItem
     * took it from puts it back in its place.
     */
    public void restoreItem(BookingHistoryBean item, int position) {
        bookingHistoryArrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    /**
     * Caches a row's child views once per inflated layout, so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout viewBackground;
        public RelativeLayout viewForeground;
        public TextView tv_vehicleNumber,tv_parking_location,tv_fare,tv_parking_time;
        public ImageView iv_addfav,iv_share;
        public View view_divide;
        public CardView card_view_pending_order;


        public MyViewHolder(View v) {
            super(v);

            tv_vehicleNumber=v.findViewById(R.id.tv_vehicleNumber);
            tv_parking_location=v.findViewById(R.id.tv_parking_location);
            tv_parking_time=v.findViewById(R.id.tv_parking_time);
            tv_fare=v.findViewById(R.id.tv_fare);
            iv_addfav = v.findViewById(R.id.iv_addfav);
            iv_share=v.findViewById(R.id.iv_share);
            view_divide=v.findViewById(R.id.view_divide);
            card_view_pending_order=v.findViewById(R.id.card_view_pending_order);

        }


    }



    /**
     * Sends UserID, ParkingAreaID and ParkingTypeID, each URL-encoded as UTF-8, as a form-style
     * string to the add endpoint. The reply comes back through processFinish under type
     * "SetAddFavourite". Example: user 42, area "A 1" and type 3 give
     * UserID=42&ParkingAreaID=A+1&ParkingTypeID=3.
     */
    private void SetAddFavourite(String ParkingTypeID,String ParkingAreaID) {
        start_progress_dialog();
        this.remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetAddFavourite");
        remoteAsync.type = "SetAddFavourite";
        remoteAsync.delegate = this;
        String Data = "";
        try {
            // If any encode call throws, the catch leaves Data empty and the request is still sent
            // with an empty body.
            Data = "UserID=" + URLEncoder.encode(SharedStorage.getValue(mContext, "UserId"), "UTF-8") + "&ParkingAreaID=" + URLEncoder.encode(ParkingAreaID, "UTF-8")
                    + "&ParkingTypeID=" + URLEncoder.encode(ParkingTypeID, "UTF-8");
        } catch (Exception e) {
        }

        this.remoteAsync.execute(new String[]{Data});
        Log.e("params>>", Data);
    }

    /**
     * Works like SetAddFavourite but targets the remove endpoint with type "SetRemoveFavourite".
     * The same empty-body fallback applies.
     */
    private void SetRemoveFavourite(String ParkingTypeID,String ParkingAreaID) {
        start_progress_dialog();
        this.remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetRemoveFavourite");
        remoteAsync.type = "SetRemoveFavourite";
        remoteAsync.delegate = this;
        String Data = "";
        try {
            Data = "UserID=" + URLEncoder.encode(SharedStorage.getValue(mContext, "UserId"), "UTF-8") + "&ParkingAreaID=" + URLEncoder.encode(ParkingAreaID, "UTF-8")
                    + "&ParkingTypeID=" + URLEncoder.encode(ParkingTypeID, "UTF-8");
        } catch (Exception e) {
        }

        this.remoteAsync.execute(new String[]{Data});
        Log.e("params>>", Data);
    }
    @Override
    public void processFinish(String type, String response) {
        // Both branches dismiss the dialog first and then expect JSON with "status" and "message".
        // Status "1" updates the rows through pos; any other status only shows the server's
        // message. Bad JSON or a missing key lands in the catch, which shows the generic
        // something_wrong text. A type that matches neither branch is ignored and leaves the
        // dialog showing.
        if (type.equals("SetAddFavourite")) {
            stop_progress_dialog();
            try {

                JSONObject jobj = new JSONObject(response);
                Log.e("Response-->", jobj.toString());
                if (jobj.getString("status").equals("1")) {
                    // Passes 1 here; the remove branch passes 0, the value the bind code reads as
                    // not favourite.
                    updatepos(pos, 1);
                    ShowAlertDialog.showAlertDialog(mContext, jobj.getString("message"));
                } else {
                    jobj = new JSONObject(response);
                    ShowAlertDialog.showAlertDialog(mContext, jobj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(mContext, mContext.getResources().getString(R.string.something_wrong));
            }
        }
        else if (type.equals("SetRemoveFavourite")) {
            stop_progress_dialog();
            try {

                JSONObject jobj = new JSONObject(response);
                Log.e("Response-->", jobj.toString());
                if (jobj.getString("status").equals("1")) {
                    updatepos(pos, 0);
                    ShowAlertDialog.showAlertDialog(mContext, jobj.getString("message"));
                } else {
                    jobj = new JSONObject(response);
                    ShowAlertDialog.showAlertDialog(mContext, jobj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(mContext, mContext.getResources().getString(R.string.something_wrong));
            }
        }

    }
}
