/*
 * Gives a list or spinner widget one text row per vehicle, showing the vehicle number. It has two
 * constructors. One takes only the activity and list and leaves customItemClickListener null. The
 * other also takes a click listener and a FragmentActivity, which is stored in the same Activity
 * field. Either way, getView fetches the inflater on first use, reuses recycled rows and puts the
 * number into the shared spinner row layout.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.bean.VehicleNumberBean;

import java.util.ArrayList;

import utilities.listnerofRecyclerView.CustomItemClickListener;

public class VehicleNumberListAdapter extends BaseAdapter {
    /**
     * Set only by the three-argument constructor; it stays null after the two-argument one.
     */
    CustomItemClickListener customItemClickListener;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<VehicleNumberBean> numberBeanArrayList = new ArrayList<>();

    public VehicleNumberListAdapter(Activity activity, ArrayList<VehicleNumberBean> numberBeanArrayList) {
        this.activity = activity;
        this.numberBeanArrayList = numberBeanArrayList;
    }

    /**
     * Its argument order differs from the other constructor's (list first, then activity), so
     * calls must match this order.
     */
    public VehicleNumberListAdapter(ArrayList<VehicleNumberBean> numberBeanArrayList, FragmentActivity activity, CustomItemClickListener customItemClickListener) {
        this.numberBeanArrayList=numberBeanArrayList;
        this.activity=activity;
        this.customItemClickListener=customItemClickListener;
    }

    @Override
    public int getCount() {
        return numberBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return numberBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position and is not tied to any vehicle.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView vehicleNumberTV;
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            // A row is inflated only when no recycled view is supplied, so inflation runs at most
            // once for each row view the widget creates.
            convertView = inflater.inflate(R.layout.inflate_vehiclespinner, null);
        }

        vehicleNumberTV = convertView.findViewById(R.id.tv_vahicle);
        vehicleNumberTV.setText(numberBeanArrayList.get(i).getVehicle_number());
        return convertView;
    }


}
