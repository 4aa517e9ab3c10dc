/*
 * Supplies the rows of a list or spinner from Date_timeModel entries, each row showing that
 * entry's date_hour text.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.bean.Date_timeModel;

import java.util.ArrayList;

public class HoursSpinnerAdapter  extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * This empty list is always replaced by the constructor argument.
     */
    private ArrayList<Date_timeModel> date_timeModelArrayList= new ArrayList<>();
    private Activity activity;

    public HoursSpinnerAdapter(Activity activity, ArrayList<Date_timeModel> date_timeModelArrayList) {

        this.activity = activity;
        this.date_timeModelArrayList = date_timeModelArrayList;
    }

    @Override
    public int getCount() {
        return date_timeModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return date_timeModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the activity on the first getView and cached for later
        // calls.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled convertView is reused as it is, and only its text is reset below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.inflate_hoursspinner, null);

        TextView tv_hour = convertView.findViewById(R.id.tv_vahicle);

        tv_hour.setText(date_timeModelArrayList.get(position).getDate_hour());

        return convertView;
    }
}
