/*
 * Shows the owner's saved vehicles in a RecyclerView and lets the user delete one through a server
 * request. Each bean's view type picks the row layout. onBindViewHolder fills the row with brand
 * and number, sends name clicks to the supplied listener, and opens a confirmation dialog from the
 * delete icon. Confirming stores the row position in pos, shows a progress dialog and posts the
 * stored mobile number and the vehicle number through RemoteAsync. Because the adapter is the
 * request's delegate, processFinish gets the reply, closes the progress dialog and, on success,
 * removes the item at pos and refreshes the list.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.VehicleNumberBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class VehicleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AsyncResponse {
    private static String add_default_qty = "1";
    /**
     * Row position picked in the delete dialog, kept until processFinish removes that item; being
     * static, it is shared by every instance of this adapter.
     */
    private static int pos;
    /**
     * Holds the most recent delete request; setOwnerVehicleDelete replaces it on each call.
     */
    RemoteAsync remoteAsync;
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * The caller's list, kept by reference, so removals made in processFinish also change the
     * caller's list.
     */
    private ArrayList<VehicleNumberBean> vehicleArrayList;
    private Activity mContext;
    /**
     * Progress dialog shown during a delete request; stop_progress_dialog relies on it being null
     * when none is showing.
     */
    private SpotsDialog progressDialog;
    /**
     * Receives clicks on a row's name text, together with the row's position.
     */
    CustomItemClickListener listener;


    @Override
    public int getItemCount() {
        return vehicleArrayList.size();
    }


    public VehicleListAdapter(ArrayList<VehicleNumberBean> vehicleArrayList, Activity mContext, CustomItemClickListener listener) {
        this.mContext = mContext;
        this.vehicleArrayList = vehicleArrayList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view type 1 builds a holder; for any other type the method returns null.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.inflate_vehiclelist_layout, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads the bean at the holder's adapter position, while the delete dialog below uses the
        // captured position argument.
        final VehicleNumberBean vehicleNumberBean = vehicleArrayList.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 1:
                ((MyViewHolder) holder).tv_vehicleName.setText(vehicleNumberBean.getVehicle_number());
                // An empty brand hides the type text and shows the number alone; otherwise the
                // name reads brand-number, so brand "X" and number "AB12" give "X-AB12".
                if (vehicleNumberBean.getVehicle_brand().equals("")) {
                    ((MyViewHolder) holder).tv_vehicleType.setVisibility(View.GONE);
                    ((MyViewHolder) holder).tv_vehicleName.setText(vehicleNumberBean.getVehicle_number());
                } else {
                    ((MyViewHolder) holder).tv_vehicleType.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).tv_vehicleType.setText(vehicleNumberBean.getVehicle_brand());
                   ((MyViewHolder) holder).tv_vehicleName.setText(vehicleNumberBean.getVehicle_brand() + "-" + vehicleNumberBean.getVehicle_number());
                }
                ((MyViewHolder) holder).tv_vehicleName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the holder's position at click time, not the position captured
                        // at bind time.
                        listener.onItemClick(view, holder.getPosition());
                    }
                });

                ((MyViewHolder) holder).iv_deleteVehicle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the confirmation dialog from a custom layout and makes the window
                        // background transparent, so the layout's own background shows.
                        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        LayoutInflater inflater = mContext.getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.customdialogsavelayout, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setView(dialogView);
                        TextView heading = dialogView.findViewById(R.id.heading);
                        TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
                        Button btnsave = dialogView.findViewById(R.id.btnsave);
                        btnsave.setText(mContext.getResources().getString(R.string.remove));
                        Button btncancel = dialogView.findViewById(R.id.btncancel);
                        btncancel.setText(mContext.getResources().getString(R.string.cancel));
                        heading.setText(R.string.validation_name);
                        msg_txt.setText(mContext.getResources().getString(R.string.delete_vehicle));

                        btnsave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The server reply arrives later with no link back to the row, so
                                // the position is stored here for processFinish.
                                pos = position;
                                Log.e("position", String.valueOf(pos));
                                // The server is asked to delete by vehicle number, not by
                                // position.
                                setOwnerVehicleDelete(vehicleNumberBean.getVehicle_number());
                                alertDialog.dismiss();
                            }
                        });
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        mContext.getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                        alertDialog.show();
                        // Once shown, the dialog can't be closed by the back key or an outside
                        // touch, only by its two buttons.
                        alertDialog.setCancelable(false);
                    }
                });

                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Each bean carries its own view type, which must match a case in onCreateViewHolder and
        // onBindViewHolder.
        return vehicleArrayList.get(position).getViewtype();
    }

    /**
     * Errors while building or showing the dialog are printed and ignored, so the request still
     * goes ahead without a visible progress dialog.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(mContext, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is showing; setting the field to null makes the next request
     * build a new dialog.
     */
    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the delete request for one vehicle; the reply comes back through processFinish with
     * the type "OwnerVehicleDelete".
     */
    private void setOwnerVehicleDelete(String vehicle_number) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/OwnerVehicleDelete");
        remoteAsync.type = "OwnerVehicleDelete";
        remoteAsync.delegate = VehicleListAdapter.this;
        String params = "";
        try {
            // Builds a form-encoded body from the stored mobile number and the vehicle number; if
            // encoding throws, params stays empty and the request is still sent.
            params = "ContactNumber=" + URLEncoder.encode(SharedStorage.getValue(mContext, "MobileNumber"), "UTF-8") +
                    "&VehicleNumber=" + URLEncoder.encode(vehicle_number, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    @Override
    public void processFinish(String type, String data) {
        // Only delete replies are handled; replies of any other type fall through untouched.
        if (type.equals("OwnerVehicleDelete")) {
            stop_progress_dialog();
            Log.e("OUTPUT-->", data.toString());
            try {
                JSONObject response = new JSONObject(data);
                Log.e("Response-->", response.toString());
                // Status "1" means the vehicle was deleted. Any other status shows the server's
                // message, and a parse error or a missing key shows a generic error.
                if (response.getString("status").equals("1")) {
                    Log.e("position", String.valueOf(pos));
                    // With three vehicles and pos 1, the list shrinks to two, the removal is shown
                    // at index 1, and the range call rebinds rows from index 1 onward.
                    vehicleArrayList.remove(pos);
                    // Notify the adapter with the position of the removed item
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, vehicleArrayList.size());
                    notifyDataSetChanged();
                    ShowAlertDialog.showAlertDialog(mContext, mContext.getResources().getString(R.string.successfulldelete));

                } else if (response.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(mContext, response.getString("message"));

                } else {
                    ShowAlertDialog.showAlertDialogFailure(mContext, response.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(mContext, mContext.getResources().getString(R.string.something_wrong));
            }
        }
    }


    /**
     * Returns the bean at that position; an index outside the list throws, as ArrayList.get does.
     */
    public VehicleNumberBean getItem(int position) {
        return vehicleArrayList.get(position);
    }


    /**
     * Holds the row's views, found once when the holder is created, so binding can set them
     * directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_vehicleName;
        public TextView tv_vehicleType;
        public ImageView iv_deleteVehicle;
        public RelativeLayout view_foreground, viewBackground;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_vehicleName = itemView.findViewById(R.id.tv_vehicleName);
            tv_vehicleType = itemView.findViewById(R.id.tv_vehicleType);
            iv_deleteVehicle = itemView.findViewById(R.id.iv_deleteVehicle);
            view_foreground = itemView.findViewById(R.id.view_foreground);


        }
    }
}
