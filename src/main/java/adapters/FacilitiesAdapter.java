/*
 * Lists facilities as rows that each show a name, an image and a selected overlay. Every position
 * reports view type 1, so each row is inflated from inflate_facilities and filled the same way. An
 * image with a non-empty URL loads through Glide, with a spinner that hides on success or failure;
 * a row without one shows a fixed check drawable. The overlay follows each bean's checked flag and
 * is applied 100 ms after binding.
 */
package adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.FacilitiesBean;

import java.util.ArrayList;
import java.util.List;

import utilities.listnerofRecyclerView.CustomItemClickListener;

public class FacilitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int serial = 0;


    private Context mContext;

    private List<FacilitiesBean> facilitiesBeansList;
    String rqstuserid;
    ProgressDialog progressDialog;

    SParkingModel dataModel = SParkingModel.getInstance();

    CustomItemClickListener listener;
    public int arrpos;
    private int lastPosition = -1;


    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it show
     * once the adapter is notified.
     */
    public FacilitiesAdapter(ArrayList<FacilitiesBean> facilitiesBeans, Context mContext, CustomItemClickListener listener) {
        this.mContext = mContext;
        this.facilitiesBeansList = facilitiesBeans;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view type 1 builds a holder; getItemViewType always returns that value.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.inflate_facilities, parent, false);
                viewHolder = new FacilitiesAdapter.MyViewHolder(itemView);
                break;
        }
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Reads the bean through getAdapterPosition, the holder's current position in the adapter.
        final FacilitiesBean facilitiesBean = facilitiesBeansList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                final FacilitiesAdapter.MyViewHolder viewholder = (FacilitiesAdapter.MyViewHolder) holder;
                viewholder.brandsname.setText(facilitiesBean.getFm_name());

                // A checked value of 1 shows selected_lay and any other value hides it. If the
                // same holder is bound again within the 100 ms, a second runnable is queued; it
                // runs later and overwrites the first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (facilitiesBean.getChecked() == 1) {
                            viewholder.selected_lay.setVisibility(View.VISIBLE);

                        } else {
                            viewholder.selected_lay.setVisibility(View.GONE);
                        }
                    }
                },100);

                // getFm_image must not be null: equals is called on it, so null throws
                // NullPointerException.
                if (!facilitiesBean.getFm_image().equals("")) {
                    viewholder.progress.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(facilitiesBean.getFm_image()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewholder.progress.setVisibility(View.GONE);
                            // Both callbacks return false so that Glide, after the spinner is
                            // hidden, still places the loaded image or its error handling into the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewholder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(viewholder.car_brand_filter);
                } else {
                    // Clearing cancels any load still pending for this recycled ImageView, so an
                    // image requested for an earlier row cannot arrive after the check drawable is
                    // set.
                    Glide.clear(viewholder.car_brand_filter);
                    viewholder.progress.setVisibility(View.GONE);
                    viewholder.car_brand_filter.setImageDrawable(mContext.getResources().getDrawable(R.drawable.correct_symbol));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return facilitiesBeansList.size();
    }




    // shortens a number to a "lkh", "cr" or "k" suffixed form
    private String numberformat(String price_value) {
        // Divides the value as an integer at three scales, tested in the order lkh, cr, k; a
        // suffix applies only when its quotient is above 1 in absolute value. "3000000" gives 3
        // and "3lkh", "5000" gives 5 and "5k", and "1500" gives 1 and is returned unchanged.
        // Integer.parseInt throws NumberFormatException for non-digits or values outside int
        // range.
        long l = 1000000;
        long number = Integer.parseInt(price_value) / l;
        long num = Integer.parseInt(price_value) / 10000000;
        long n = Integer.parseInt(price_value) / 1000;
        if (Math.abs(number) > 1) {
            price_value = (Integer.parseInt(price_value) / l) + "lkh";
        } else if (Math.abs(num) > 1) {
            price_value = (Integer.parseInt(price_value) / 10000000) + "cr";
        } else if (Math.abs(n) > 1) {
            price_value = (Integer.parseInt(price_value) / 1000) + "k";

        }
        return price_value.toString();
    }



    @Override
    public int getItemViewType(int position) {
        // Every row is the same type, whatever its bean holds.
        return 1;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        /**
         * These initializers run just after super(view) has set itemView, which is why they can
         * call itemView.findViewById here rather than in the constructor body.
         */
        public TextView brandsname = itemView.findViewById(R.id.brandsname);
        public ImageView car_brand_filter = itemView.findViewById(R.id.car_brand_filter);
        public ProgressBar progress = itemView.findViewById(R.id.progress);
        public CheckBox cb_car_brand_filter = itemView.findViewById(R.id.cb_car_brand_filter);
        public RelativeLayout selected_lay =  itemView.findViewById(R.id.selected_lay);
        public RelativeLayout brand_lay =  itemView.findViewById(R.id.brand_lay);


        public MyViewHolder(final View view) {

            super(view);

        }
    }


}
