/*
 * Shows NotificationBean rows in a RecyclerView, where every row uses view type 1. Binding a row
 * sets its text and type and works out a relative age such as "2 hours ago" from notifiedOn. After
 * a 100 ms delay it shows a "new" marker when the notification date equals today's date. Tapping
 * the card for any type other than "1" casts the Activity to DashBoardActivity and calls
 * notificationpagechange, so rows with such types must be shown inside that activity, or the cast
 * throws ClassCastException.
 */
package adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.DashBoardActivity;
import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.NotificationBean;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private static String add_default_qty = "1";
    private ArrayList<NotificationBean> notificationBeanArrayList;
    CustomItemClickListener listener;

    private static int pos;
    RemoteAsync remoteAsync;

    private SpotsDialog progressDialog;

    SParkingModel dataModel = SParkingModel.getInstance();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content, tv_notif_date, tv_notification_type;
        public ImageView  iv_next_arrow;
        public RelativeLayout viewBackground, view_foreground;
        public ImageView img_vehicle;
        public CardView card_view_delivered_history;
        public LinearLayout ll_new;

        public MyViewHolder(View view) {
            super(view);


            tv_content = view.findViewById(R.id.tv_content);
            tv_notif_date = view.findViewById(R.id.tv_notif_date);
            tv_notification_type = view.findViewById(R.id.tv_notification_type);
            img_vehicle = view.findViewById(R.id.img_vehicle);
            iv_next_arrow = view.findViewById(R.id.iv_next_arrow);
            card_view_delivered_history = view.findViewById(R.id.card_view_delivered_history);
            ll_new=view.findViewById(R.id.ll_new);


        }
    }


    public NotificationListAdapter(ArrayList<NotificationBean> notificationBeanArrayList, Activity mContext) {
        this.mContext = mContext;
        this.notificationBeanArrayList = notificationBeanArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.inflate_notification, parent, false);
                viewHolder = new MyViewHolder(view);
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

        // The bean is looked up by the holder's current adapter position rather than the position
        // argument.
        final NotificationBean notificationBean = notificationBeanArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                final MyViewHolder viewholder = (MyViewHolder) holder;

                // The current time is formatted and then parsed back, so d1 drops milliseconds and
                // is compared to notifiedOn at the same whole-second precision.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                final String currentdate = dateFormat.format(new Date());
                final String currentdate1 = dateFormat1.format(new Date());


                Date d1= null;
                Date d2 = null;
                try
                {

                    d1 = dateFormat.parse(currentdate);
                    Log.e("date1",String.valueOf(d1));

                }catch (ParseException e) {
                    e.printStackTrace();
                }

                try
                {
                    // notifiedOn has to match yyyy-MM-dd HH:mm:ss. On a ParseException the error
                    // is printed and d2 keeps its null value.
                    d2=dateFormat.parse(notificationBean.getNotifiedOn());
                    Log.e("date2",String.valueOf(d2));

                }catch (ParseException e) {
                    e.printStackTrace();
                }

                //in milliseconds
                long diff = d1.getTime() - d2.getTime();
                Log.e("difference",String.valueOf(diff));

                // Example: a difference of 26 h 15 min is 94,500,000 ms. That gives diffMinutes =
                // 1575 % 60 = 15, diffHours = 26 % 24 = 2 and diffDays = 1.
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffDays = diff / (24 * 60 * 60 * 1000);
                Log.e("days",String.valueOf(diffDays));
                Log.e("hours",String.valueOf(diffHours));
                viewholder.tv_content.setText(notificationBean.getNotificationText());
                // A difference of one day or more shows days, using the singular for exactly 1.
                // Under a day it shows hours, and under an hour (diffHours 0, for example 45
                // minutes) it shows "Just Now".
                if(diffDays > 0) {

                    if(diffDays == 1)
                    {
                        viewholder.tv_notif_date.setText(diffDays+" day ago");
                    }
                    else
                    {
                        viewholder.tv_notif_date.setText(diffDays+" days ago");
                    }
                }
                else
                {
                    if(diffHours == 0)
                    {
                        viewholder.tv_notif_date.setText("Just Now");
                    }
                    else if(diffHours == 1)
                    {
                        viewholder.tv_notif_date.setText(diffHours+" hour ago");
                    }
                    else
                    {
                        viewholder.tv_notif_date.setText(diffHours+" hours ago");
                    }

                }


                viewholder.tv_notification_type.setText(notificationBean.getNotificationType());
                // Element 0 is the text before the first space, which is the yyyy-MM-dd date part.
                // It is compared with today's date string below.
                final String[] notif_date_splited = notificationBean.getNotifiedOn().split(" ");


                // The Handler attaches to the looper of the binding thread and runs the check 100
                // ms later. It writes to the holder captured in this bind.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(currentdate1.equals(notif_date_splited[0])){
                            Log.e("currentdate",currentdate1);
                            Log.e("notifdate",notif_date_splited[0]);
                            viewholder.ll_new.setVisibility(View.VISIBLE);
                        }else{
                            viewholder.ll_new.setVisibility(View.GONE);
                        }

                    }
                }, 100);


                // Type "1" cards do nothing when tapped. Any other type asks the dashboard
                // activity to change page.
                viewholder.card_view_delivered_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!notificationBean.getNotificationTypeID().equals("1")) {
                            ((DashBoardActivity) mContext).notificationpagechange();
                        }
                    }
                });

                break;
        }


    }

    /**
     * Creates a new non-cancelable SpotsDialog on each call and replaces the stored reference.
     * Exceptions are printed, not thrown.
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
     * Nulls the reference after dismissing, so repeated calls are harmless.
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
     * Every position reports type 1, so every row is created and bound through the case 1
     * branches.
     */
    @Override
    public int getItemViewType(int position)  {
        return 1;
    }


    @Override
    public int getItemCount() {
        return notificationBeanArrayList.size();
    }

    public NotificationBean getItem(int position) {
        return notificationBeanArrayList.get(position);
    }


}
