/*
 * Binds each AdvancedBookingStatusBean of the given list to one row of inflate_booking_status, and
 * shows a cancel button only for bookings that isCancellable accepts. Click handling is set up
 * once per view holder in onCreateViewHolder. onBindViewHolder only fills text and visibility, so
 * the listener has to read the row's current position when the click happens. The list is kept by
 * reference, so later changes to it show only after the adapter is notified.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.bean.AdvancedBookingStatusBean;

import java.util.ArrayList;

import utilities.listnerofRecyclerView.CustomItemClickListener;

/**
 * Lists advance bookings: vehicle number, location, date, time range and status. While a booking
 * is still active (status id "1" or "2"), its cancel button and the row itself hand the click to
 * the listener, which asks to cancel it; other bookings (e.g. "4", cancelled by user) show no
 * cancel button and do not react.
 */
public class BookingStatusListAdapter extends RecyclerView.Adapter<BookingStatusListAdapter.MyViewHolder> {
    private Activity mContext;
    private ArrayList<AdvancedBookingStatusBean> bookingStatusBeanArrayList;
    /**
     * Receives the clicked view and its adapter position, and only for bookings that are still
     * cancellable.
     */
    private CustomItemClickListener listener;

    public BookingStatusListAdapter(ArrayList<AdvancedBookingStatusBean> bookingStatusBeanArrayList, Activity mContext, CustomItemClickListener customItemClickListener) {
        this.mContext = mContext;
        this.bookingStatusBeanArrayList = bookingStatusBeanArrayList;
        this.listener = customItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_booking_status, parent, false);
        // One listener per holder serves both the cancel button and the whole row, so tapping
        // either has the same effect.
        final MyViewHolder holder = new MyViewHolder(view);
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place even after items move. It is
                // NO_POSITION while the holder is being removed, and the click is then dropped.
                // The cancellable check is repeated here because a recycled holder may now show a
                // finished booking.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && isCancellable(bookingStatusBeanArrayList.get(position))) {
                    listener.onItemClick(v, position);
                }
            }
        };
        holder.btn_cancel_booking.setOnClickListener(cancelClick);
        view.setOnClickListener(cancelClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AdvancedBookingStatusBean bean = bookingStatusBeanArrayList.get(position);
        holder.tv_vehicleNumber.setText(bean.getVehicle_number());
        holder.tv_parking_location.setText(bean.getLoccation());
        String date = bean.getBooking_date();
        // A booking over several days shows its range, e.g. start "A" and end "B" become "A - B".
        // A missing end date, or one equal to the start, shows the start date alone.
        if (bean.getBooking_dateend() != null && !bean.getBooking_dateend().equals(date)) {
            date = date + " - " + bean.getBooking_dateend();
        }
        holder.txt_date.setText(date);
        holder.txt_time.setText(bean.getStartTime() + " - " + bean.getEndTime());
        holder.parking_status_txt.setText(bean.getBooking_status());
        // Set on every bind, not only for cancellable rows, so a recycled row never keeps the
        // button from the booking it showed before.
        holder.btn_cancel_booking.setVisibility(isCancellable(bean) ? View.VISIBLE : View.GONE);
        // The last row hides its divider.
        holder.view_divide.setVisibility(position == bookingStatusBeanArrayList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Status ids "1" and "2" are the bookings still to come or running, the ones AccountFragment
     * counts as active.
     */
    private boolean isCancellable(AdvancedBookingStatusBean bean) {
        // The literal is compared first, so a null status id gives false instead of throwing.
        return "1".equals(bean.getAdv_booking_status_id()) || "2".equals(bean.getAdv_booking_status_id());
    }

    @Override
    public int getItemCount() {
        return bookingStatusBeanArrayList.size();
    }

    /**
     * Looks up each row view once, so binding never searches the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_vehicleNumber, tv_parking_location, txt_date, txt_time, parking_status_txt;
        public Button btn_cancel_booking;
        public View view_divide;

        public MyViewHolder(View view) {
            super(view);
            tv_vehicleNumber = view.findViewById(R.id.tv_vehicleNumber);
            tv_parking_location = view.findViewById(R.id.tv_parking_location);
            txt_date = view.findViewById(R.id.txt_date);
            txt_time = view.findViewById(R.id.txt_time);
            parking_status_txt = view.findViewById(R.id.parking_status_txt);
            btn_cancel_booking = view.findViewById(R.id.btn_cancel_booking);
            view_divide = view.findViewById(R.id.view_divide);
        }
    }
}
