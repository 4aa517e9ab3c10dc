/*
 * Feeds vehicle model names into a list or spinner widget, one text row per model. It reuses the
 * same row layout and text view as the vehicle number adapters, filled with getModel_name. The
 * caller's list is kept by reference. The inflater is fetched the first time getView runs, and
 * recycled rows are rebound rather than inflated again.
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

import data_object.bean.VehicleModel;

import java.util.ArrayList;

public class VehicleModelListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<VehicleModel> vehicleModelArrayList = new ArrayList<>();

    public VehicleModelListAdapter(Activity activity, ArrayList<VehicleModel> vehicleModelArrayList) {
        this.activity = activity;
        this.vehicleModelArrayList = vehicleModelArrayList;
    }

    @Override
    public int getCount() {
        return vehicleModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicleModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so no id stays tied to one model once the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView modelTV;
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            // Only a missing convertView is inflated; otherwise the recycled row is used and only
            // its text is reset below.
            convertView = inflater.inflate(R.layout.inflate_vehiclespinner, null);
        }
        modelTV = convertView.findViewById(R.id.tv_vahicle);
        modelTV.setText(vehicleModelArrayList.get(i).getModel_name());
        return convertView;
    }


}
