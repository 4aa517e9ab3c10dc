/*
 * Shows the user's wallet, referral bonus and promo balances and lets them add money to the
 * wallet. onCreateView binds the views, draws the cached balances from SharedStorage, wires both
 * buttons, opens the add-money panel when insuf_bal is "1", and then asks the server for fresh
 * balances if there is a connection. The reply arrives in processFinish, which stores the three
 * balances back in SharedStorage and redraws them through showBalances. State is shared with other
 * screens through the SParkingModel singleton (insuf_bal, back_state, order_id, txn_amount). The
 * static instance lets other code reach this fragment, for example to close the panel through
 * walletaddmoneyshowhide.
 */
package fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.PaymentGateway;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.others.ConnectionStatus;

/**
 * Wallet tab: wallet, referral bonus and promo balances, and an add-money panel whose payment goes
 * to the billing service.
 */
public class WalletFragment extends Fragment implements AsyncResponse {

    /**
     * Set by the constructor, so getInstance returns the most recently constructed fragment, or
     * null before any has been constructed.
     */
    private static WalletFragment walletFragment;

    /**
     * Process-wide singleton; the flags written here are read by other screens.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private OnFragmentInteractionListener mListener;
    /**
     * Non-null only while a wait dialog is showing; stop_progress_dialog nulls it, so a second
     * stop does nothing.
     */
    private SpotsDialog progressDialog;
    /**
     * A new RemoteAsync is built for each request.
     */
    RemoteAsync remoteAsync;
    private TextView tv_wallet_amount, tv_wallet_referral_bonus, tv_wallet_promo_balance;
    private LinearLayout ll_wallet_add_money;
    private EditText et_wallet_amount;
    private Button btn_wallet_add_money, btn_wallet_pay;

    public WalletFragment() {
        walletFragment = this;
    }

    public static WalletFragment getInstance() {
        return walletFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        tv_wallet_amount = view.findViewById(R.id.tv_wallet_amount);
        tv_wallet_referral_bonus = view.findViewById(R.id.tv_wallet_referral_bonus);
        tv_wallet_promo_balance = view.findViewById(R.id.tv_wallet_promo_balance);
        ll_wallet_add_money = view.findViewById(R.id.ll_wallet_add_money);
        et_wallet_amount = view.findViewById(R.id.et_wallet_amount);
        btn_wallet_add_money = view.findViewById(R.id.btn_wallet_add_money);
        btn_wallet_pay = view.findViewById(R.id.btn_wallet_pay);

        // Cached values show before the refresh returns; a key never written reads as "", so the
        // text is just "₹".
        showBalances();

        btn_wallet_add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMoney();
            }
        });
        btn_wallet_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoney();
            }
        });

        // insuf_bal "1": the tab was opened because the balance was too low, so the panel opens
        // at once.
        if (dataModel.insuf_bal.equals("1")) {
            showAddMoney();
        } else {
            ll_wallet_add_money.setVisibility(View.GONE);
        }

        // With no connection the cached balances stay on screen and only the no-internet dialog is
        // shown.
        if (ConnectionStatus.checkConnectionStatus(getContext())) {
            GetCurrentWalletAmount();
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(getActivity());
        }
        return view;
    }

    void start_progress_dialog() {
        try {
            // Not cancelable, so the user cannot dismiss the wait dialog while a request is
            // running.
            progressDialog = new SpotsDialog(getActivity(), R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    private void showBalances() {
        // Stored strings are shown exactly as the server sent them, with only the rupee sign
        // prefixed.
        tv_wallet_amount.setText("₹" + SharedStorage.getValue(getActivity(), "Wallet_Amount"));
        tv_wallet_referral_bonus.setText("₹" + SharedStorage.getValue(getActivity(), "referal_bonus"));
        tv_wallet_promo_balance.setText("₹" + SharedStorage.getValue(getActivity(), "promo_balance"));
    }

    private void showAddMoney() {
        // back_state "2" makes DashBoardActivity's Back close the panel first.
        dataModel.back_state = "2";
        ll_wallet_add_money.setVisibility(View.VISIBLE);
        // Hiding the Add Money button keeps the panel from being opened a second time while it is
        // already open.
        btn_wallet_add_money.setVisibility(View.GONE);
    }

    /**
     * Hides the add-money panel.
     */
    public void walletaddmoneyshowhide() {
        // Clearing insuf_bal stops the next onCreateView from reopening the panel, and clearing
        // back_state returns Back to its normal behaviour.
        dataModel.back_state = "";
        dataModel.insuf_bal = "";
        ll_wallet_add_money.setVisibility(View.GONE);
        btn_wallet_add_money.setVisibility(View.VISIBLE);
    }

    private void addMoney() {
        String amount = et_wallet_amount.getText().toString().trim();
        // Empty or non-positive input puts an error on the field and stops here; for example "0"
        // is rejected and "250" goes on to payment.
        if (amount.equals("") || Integer.parseInt(amount) <= 0) {
            et_wallet_amount.setError(getResources().getString(R.string.wallet_valid_amount));
            return;
        }
        // Order id is "ORDER" plus the stored user id plus the current milliseconds; for example,
        // user id "42" at millisecond 1000 gives "ORDER421000".
        dataModel.order_id = "ORDER" + SharedStorage.getValue(getActivity(), "UserId") + System.currentTimeMillis();
        dataModel.txn_amount = amount;
        // pay reports success as a boolean; on success the panel closes and the balance is fetched
        // again from the server instead of being added locally.
        if (PaymentGateway.pay(getActivity(), dataModel.order_id, amount)) {
            walletaddmoneyshowhide();
            GetCurrentWalletAmount();
        } else {
            // Unpaid: the wallet is not credited.
            ShowAlertDialog.showAlertDialogFailure(getActivity(),
                    getResources().getString(R.string.wallet_payment_failed));
        }
    }

    /**
     * Sends the URL-encoded user id; the wait dialog started here is stopped in processFinish when
     * the reply arrives.
     */
    private void GetCurrentWalletAmount() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetCurrentWalletAmount");
        // This tag must match the string that processFinish checks, or the reply is ignored.
        remoteAsync.type = "GetCurrentWalletAmount";
        remoteAsync.delegate = this;
        String params = "";
        try {
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(getActivity(), "UserId"), "UTF-8");
        } catch (Exception e) {
        }
        // The reply comes back through processFinish, because delegate is set to this fragment.
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attach fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach releases the reference to the activity.
        mListener = null;
    }

    @Override
    public void processFinish(String type, String output) {
        // A reply can arrive after the fragment has left its activity; returning early keeps the
        // SharedStorage and dialog calls from running without one.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (type.equals("GetCurrentWalletAmount")) {
            stop_progress_dialog();
            try {
                JSONObject resp = new JSONObject(output);
                Log.e("Response-->", resp.toString());
                // Status "1" means success: storing the balances means the next time the tab opens
                // it shows them even offline. Any other status shows the server's message.
                if (resp.getString("status").equals("1")) {
                    SharedStorage.setValue(getActivity(), "Wallet_Amount", resp.getString("wallet_amount"));
                    SharedStorage.setValue(getActivity(), "referal_bonus", resp.getString("referal_bonus"));
                    SharedStorage.setValue(getActivity(), "promo_balance", resp.getString("promo_balance"));
                    showBalances();
                } else {
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), resp.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
