package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.bean.VehicleTypeListBean;

import java.util.ArrayList;

/**
 * Fills a list or spinner widget with vehicle type names, one row per VehicleTypeListBean, using a
 * row layout of its own. The caller's list is kept by reference, so any change to it shows the
 * next time the widget asks for rows. The inflater is fetched on the first getView call and
 * reused, and a recycled convertView is rebound instead of being inflated again.
 */
public class VehicleTypeListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<VehicleTypeListBean> vehicleTypeArrayList = new ArrayList<>();

    public VehicleTypeListAdapter(Activity activity, ArrayList<VehicleTypeListBean> vehicleTypeArrayList) {
        this.activity = activity;
        this.vehicleTypeArrayList = vehicleTypeArrayList;
    }

    @Override
    public int getCount() {
        return vehicleTypeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicleTypeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, so ids move whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView vehicleTypeTV;
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            // Uses a separate type row layout, so its text view id differs from the one in the
            // vehicle number layout.
            convertView = inflater.inflate(R.layout.vehicletype_spinner_layout, null);
        }

        vehicleTypeTV = convertView.findViewById(R.id.tv_vehicle_type);
        // Overwrites the text on every call, so recycled rows show the type at position i.
        vehicleTypeTV.setText(vehicleTypeArrayList.get(i).getVehicle_type_name());
        return convertView;
    }
}
