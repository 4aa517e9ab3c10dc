package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cylato.VehicleFilter;
import data_object.bean.VehicleBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand suggestions of the brand AutoCompleteTextView, filtered by cylato.VehicleFilter on the
 * brand name. The rows shown are a copy of the list given, which the filter empties and refills
 * from the original list.
 */
public class AutoCompleteVehicleBrandAdapter extends BaseAdapter implements Filterable {

    public List<VehicleBrand> vehicleBrandArrayList;
    private List<VehicleBrand> originalList;
    private LayoutInflater inflater;

    public AutoCompleteVehicleBrandAdapter(Context context, ArrayList<VehicleBrand> vehicleBrandArrayList) {
        this.originalList = vehicleBrandArrayList;
        this.vehicleBrandArrayList = new ArrayList<VehicleBrand>(vehicleBrandArrayList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return vehicleBrandArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleBrandArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(vehicleBrandArrayList.get(position).getBrand_name());
        return convertView;
    }

    /**
     * The brands now shown, in row order.
     */
    public List<VehicleBrand> getfilterdlistvehicle() {
        return vehicleBrandArrayList;
    }

    @Override
    public Filter getFilter() {
        return new VehicleFilter(this, originalList);
    }
}
