/*
 * Fills an AdapterView with GoogleAddressBean entries, one row per bean showing its address text.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.bean.GoogleAddressBean;

import java.util.ArrayList;

public class GoogleAddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GoogleAddressBean> googleAddressBeenarrayList;

    public GoogleAddressAdapter(ArrayList<GoogleAddressBean> googleAddressBeenarrayList, Context context) {



        this.googleAddressBeenarrayList = googleAddressBeenarrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return googleAddressBeenarrayList.size();
    }

    /**
     * Returns null and getItemId returns 0 for every position, so a caller that needs the bean for
     * a row has to index the list it supplied.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Inflates a new row on every call and does not reuse convertView, so no row content
        // carries over between positions.
        View view = inflater.inflate(R.layout.inflate_google_address, parent, false);

        GoogleAddressBean googleAddressBean = googleAddressBeenarrayList.get(position);
        final TextView listAddName = view.findViewById(R.id.listAddName);
        listAddName.setText(googleAddressBean.getAddress());


        return view;
    }
}
