/*
 * Gives a list or spinner widget one text row per vehicle, showing the vehicle number. The list
 * passed in is kept by reference, so changes to it show once the widget asks the adapter again.
 * The inflater is fetched on the first getView call and then reused. A recycled convertView is
 * reused instead of inflating a new one, and only its text is replaced.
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

import data_object.bean.VehicleNumberBean;

import java.util.ArrayList;

public class VehicleListforparkingAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<VehicleNumberBean> vehicleNumberBeanArrayList = new ArrayList<>();

    public VehicleListforparkingAdapter(Activity activity, ArrayList<VehicleNumberBean> vehicleNumberBeanArrayList) {
        this.activity = activity;
        this.vehicleNumberBeanArrayList = vehicleNumberBeanArrayList;
    }

    @Override
    public int getCount() {
        return vehicleNumberBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicleNumberBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change whenever items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView vehicleNumberTV;
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            // With a null parent, the root's layout parameters from the XML are not applied to the
            // inflated row.
            convertView = inflater.inflate(R.layout.inflate_vehiclespinner, null);
        }

        vehicleNumberTV = convertView.findViewById(R.id.tv_vahicle);
        // Every call rewrites the text, so a recycled row never keeps an earlier vehicle's number.
        vehicleNumberTV.setText(vehicleNumberBeanArrayList.get(i).getVehicle_number());
        return convertView;
    }
}
