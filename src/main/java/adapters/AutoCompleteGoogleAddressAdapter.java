package adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import cylato.GoogleAddressFilter;
import data_object.bean.GoogleAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * GoogleAddressAdapter (same bean, same address row) made usable by an AutoCompleteTextView:
 * filterable through cylato.GoogleAddressFilter, and getItem returns the bean (AutoCompleteTextView
 * ignores a click on a null item). The rows shown are a copy of the list given, which the filter
 * empties and refills from the original list.
 */
public class AutoCompleteGoogleAddressAdapter extends GoogleAddressAdapter implements Filterable {

    public List<GoogleAddressBean> googleAddressBeansnArrayList;
    private List<GoogleAddressBean> originalList;

    public AutoCompleteGoogleAddressAdapter(ArrayList<GoogleAddressBean> googleAddressBeanArrayList, Context context) {
        this(new ArrayList<GoogleAddressBean>(googleAddressBeanArrayList), googleAddressBeanArrayList, context);
    }

    private AutoCompleteGoogleAddressAdapter(ArrayList<GoogleAddressBean> shownList, List<GoogleAddressBean> originalList, Context context) {
        super(shownList, context);
        this.googleAddressBeansnArrayList = shownList;
        this.originalList = originalList;
    }

    @Override
    public Object getItem(int position) {
        return googleAddressBeansnArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The addresses now shown, in row order.
     */
    public List<GoogleAddressBean> getfilterdlistaddress() {
        return googleAddressBeansnArrayList;
    }

    @Override
    public Filter getFilter() {
        return new GoogleAddressFilter(this, originalList);
    }
}
