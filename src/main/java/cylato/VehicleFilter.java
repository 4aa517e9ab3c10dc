/*
 * Narrows a fixed list of vehicle brands for an autocomplete adapter by a case-insensitive
 * substring match on the brand name. Under Android's Filter contract, performFiltering builds a
 * new match list off the UI thread, and publishResults copies it into the adapter's displayed list
 * and refreshes the view.
 */
package cylato;

import adapters.AutoCompleteVehicleBrandAdapter;

import android.widget.Filter;

import data_object.bean.VehicleBrand;

import java.util.ArrayList;
import java.util.List;

public class VehicleFilter extends Filter {
    AutoCompleteVehicleBrandAdapter adapter;
    List<VehicleBrand> filteredList;
    List<VehicleBrand> originalList;

    public VehicleFilter(AutoCompleteVehicleBrandAdapter adapter, List<VehicleBrand> originalList) {
        this.adapter = adapter;
        this.originalList = originalList;
        this.filteredList = new ArrayList();
    }

    /**
     * A null or empty constraint keeps every brand. Otherwise the text is lowercased and trimmed,
     * so " yo" matches a brand named "Toyota".
     */
    protected FilterResults performFiltering(CharSequence constraint) {
        this.filteredList = new ArrayList();
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            this.filteredList.addAll(this.originalList);
        } else {
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (VehicleBrand vehicleBrand : this.originalList) {
                if (vehicleBrand.getBrand_name().toLowerCase().contains(filterPattern)) {
                    this.filteredList.add(vehicleBrand);
                }
            }
        }
        results.values = this.filteredList;
        results.count = this.filteredList.size();
        return results;
    }

    /**
     * Empties and refills the adapter's existing list in place, then tells the adapter its data
     * changed.
     */
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.vehicleBrandArrayList.clear();
        this.adapter.vehicleBrandArrayList.addAll((List) results.values);
        this.adapter.notifyDataSetChanged();
    }
}
