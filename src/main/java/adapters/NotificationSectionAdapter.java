/*
 * Adapts a list of notification sections into rows, each with a date label and a nested vertical
 * list of that section's notifications, which NotificationListAdapter handles. On bind, the label
 * is first set to the bean's text, then read back and parsed as yyyy-MM-dd. The parsed date is
 * compared with today's date cut to midnight. Equal dates show "Today"; any other date shows the
 * day and month taken from the parsed date's toString. The day, hour and minute gap between the
 * two dates is computed but only logged.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.bean.NotificationSectionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationSectionAdapter extends RecyclerView.Adapter<NotificationSectionAdapter.SectionViewHolder> {

    /**
     * Held by reference; each bind reads the bean at that index, and the row count is the list's
     * size.
     */
    private ArrayList<NotificationSectionBean> notificationSectionBeanArrayList;
    private Activity context;

    public NotificationSectionAdapter(Activity context, ArrayList<NotificationSectionBean> notificationSectionBeanArrayList) {
        this.context=context;
        this.notificationSectionBeanArrayList=notificationSectionBeanArrayList;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inlfate_notificationsection_custom_row_layout, viewGroup, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        NotificationSectionBean notificationSectionBean=notificationSectionBeanArrayList.get(position);
        holder.sectionLabel.setText(notificationSectionBean.getSectionLabel());
        // Fixed size lets the inner list skip re-measuring when its contents change. Disabling
        // nested scrolling makes it move with the outer list instead of scrolling on its own.
        holder.itemRecyclerView.setHasFixedSize(true);
        holder.itemRecyclerView.setNestedScrollingEnabled(false);
        //today code start
        String section_date = (String) holder.sectionLabel.getText();
        Date date2 = null;
        // The label set just above is read back and parsed with this pattern, so the bean's label
        // text must be a yyyy-MM-dd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing back drops the time of day, so date1 is midnight today and
        // equals a section parsed from today's date.
        String today_date=sdf.format(new Date());
        Date date1 = null;
        try {
            date1 =sdf.parse(today_date);
            Log.e("date1",String.valueOf(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = sdf.parse(section_date);
            Log.e("date2",String.valueOf(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = date1.getTime() - date2.getTime();
        Log.e("difference",String.valueOf(difference));
        // One day is 86,400,000 ms. A section three days back gives a difference of 259,200,000,
        // so section_days is 3 and the hours and minutes are 0.
        int section_days = (int) (difference / (1000 * 60 * 60 * 24));
        int section_hours = (int) ((difference - (1000 * 60 * 60 * 24 * section_days)) / (1000 * 60 * 60));
        int section_min = (int) (difference - (1000 * 60 * 60 * 24 * section_days) - (1000 * 60 * 60 * section_hours)) / (1000 * 60);
        Log.e("section_adapter_days",String.valueOf(section_days));
        Log.e("hours",String.valueOf(section_hours));
        Date date = null;
        try {

            date = sdf.parse(section_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("datenew",String.valueOf(date));
        String mydate=String.valueOf(date);
        // Date.toString separates weekday, month, day, time, zone and year with spaces, so index 2
        // is the day of the month and index 1 the month. "Thu Mar 05 ..." becomes "05, Mar".
        String[] date_parts =mydate.split(" ");
        String day=date_parts[2]+", ";
        String mon=date_parts[1];
        String newdate=day+mon;
        Log.e("newdate",newdate);
        if (date1.compareTo(date2) == 0) {
            holder.sectionLabel.setText("Today");
        } else {
            holder.sectionLabel.setText(newdate);
        }


        //today code end
        LinearLayoutManager layoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        // Each bind creates a new layout manager and a new NotificationListAdapter, so a recycled
        // row never keeps the previous section's items.
        holder.itemRecyclerView.setLayoutManager(layoutManager);
        NotificationListAdapter notificationListAdapter=new NotificationListAdapter(notificationSectionBean.getNotificationBeanArrayList(),context);
        holder.itemRecyclerView.setAdapter(notificationListAdapter);

    }

    @Override
    public int getItemCount() {
        return notificationSectionBeanArrayList.size();
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionLabel = itemView.findViewById(R.id.section_label);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);
        }
    }
}
