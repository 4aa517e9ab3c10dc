/*
 * Narrows a fixed list of address beans for an autocomplete adapter by a case-insensitive
 * substring match on the address text. Following Android's Filter contract, performFiltering
 * builds a fresh result list off the UI thread, and publishResults then copies that list into the
 * adapter's displayed list and refreshes it.
 */
package cylato;

import adapters.AutoCompleteGoogleAddressAdapter;

import android.widget.Filter;

import data_object.bean.GoogleAddressBean;

import java.util.ArrayList;
import java.util.List;

public class GoogleAddressFilter extends Filter {
    AutoCompleteGoogleAddressAdapter adapter;
    List<GoogleAddressBean> filteredList;
    List<GoogleAddressBean> originalList;

    public GoogleAddressFilter(AutoCompleteGoogleAddressAdapter adapter, List<GoogleAddressBean> originalList) {
        this.adapter = adapter;
        this.originalList = originalList;
        this.filteredList = new ArrayList();
    }

    /**
     * A null or empty constraint returns every item. Otherwise the text is lowercased and trimmed,
     * so " Main " becomes "main" and matches "12 Main St" but not "12 Mane St".
     */
    protected FilterResults performFiltering(CharSequence constraint) {
        this.filteredList = new ArrayList();
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            this.filteredList.addAll(this.originalList);
        } else {
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (GoogleAddressBean googleAddressBean : this.originalList) {
                if (googleAddressBean.getAddress().toLowerCase().contains(filterPattern)) {
                    this.filteredList.add(googleAddressBean);
                }
            }
        }
        results.values = this.filteredList;
        results.count = this.filteredList.size();
        return results;
    }

    /**
     * Replaces the adapter's list contents rather than the list object, then notifies the adapter
     * so the dropdown redraws.
     */
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.googleAddressBeansnArrayList.clear();
        this.adapter.googleAddressBeansnArrayList.addAll((List) results.values);
        this.adapter.notifyDataSetChanged();
    }
}
