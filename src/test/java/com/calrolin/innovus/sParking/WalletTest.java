/*
 * Drives the app under Robolectric against the Backend helper's server to check payment mode and
 * wallet behaviour end to end. Each test signs up its own phone number, opens dashboard tab 4
 * (account) or tab 5 (wallet) through the AccountTest helpers, clicks views and waits with
 * Backend.await for results that arrive later. Results are checked in three places: the views, the
 * values kept in SharedStorage, and the server state read back through serverUser or Backend.call.
 * spendFromWallet brings a new user's balance down to 50 so that wallet mode gets refused.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.AccountTest.dialogWith;
import static com.calrolin.innovus.sParking.AccountTest.message;
import static com.calrolin.innovus.sParking.AccountTest.next;
import static com.calrolin.innovus.sParking.AccountTest.openTab;
import static com.calrolin.innovus.sParking.AccountTest.shown;
import static com.calrolin.innovus.sParking.AccountTest.takeMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data_object.SParkingModel;
import fragments.WalletFragment;
import shared_pref.SharedStorage;

/** Payment mode and wallet: the account tab's choice, the payment screen, the wallet tab and adding money. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shared instance, so a field set by one test stays for the next unless setUp resets it.
     */
    private final SParkingModel model = SParkingModel.getInstance();

    @Before
    public void setUp() {
        Backend.server();
        // Resets back_state, insuf_bal and the advance booking list, so that a screen in this test
        // does not act on values left behind by an earlier test.
        model.back_state = "";
        model.insuf_bal = "";
        model.advancedBookingStatusBeanArrayList.clear();
    }

    /** The user as the server holds them, read by logging in with an OTP. */
    static JSONObject serverUser(String phone) {
        // A fresh OTP is requested and then read back with lastOtp, so each call logs in again and
        // returns what the server stored, not the device's copy.
        Backend.call("SetOTP", "PhoneNumber=" + phone);
        return Backend.call("GetMobileAuthentication", "PhoneNumber=" + phone + "&OTP=" + Backend.server().lastOtp(phone));
    }

    /** A parking of one hour at 50, paid from the wallet (100 at sign-up), leaving 50; cash again afterwards. */
    private static void spendFromWallet(JSONObject user, String vehicle) throws Exception {
        // Mode 2 is the wallet and mode 1 is cash, as the account-tab test shows, so the user ends
        // in cash mode with 50 left.
        Backend.call("ChangePaymentMode", "UserID=" + user.getString("u_id") + "&PaymentModeID=2");
        Backend.call("VehicleCheckIN", "VehicleNumber=" + vehicle + "&ParkingAreaID=1");
        assertEquals("Wallet", Backend.call("VehicleCheckOut", "VehicleNumber=" + vehicle).getString("PaymentMode"));
        Backend.call("ChangePaymentMode", "UserID=" + user.getString("u_id") + "&PaymentModeID=1");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paymentModeIsChosenOnTheAccountTab() throws Exception {
        Backend.signUp(app, "9400000020", "Mohan", "KA94AC0020", "2");
        // A newly signed-up user starts with the cash image showing.
        DashBoardActivity dash = openTab(4);
        View paytm = dash.findViewById(R.id.paytm_img);
        View cash = dash.findViewById(R.id.cash_img);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_payment_mode_selection).getVisibility());
        assertEquals(View.VISIBLE, cash.getVisibility());

        dash.findViewById(R.id.ll_paytm_select).performClick();
        // The images swap later, so the test waits for it; the device and the server must then
        // both hold 2, and no dialog may appear because the sign-up balance of 100 is enough.
        Backend.await(() -> paytm.getVisibility() == View.VISIBLE && cash.getVisibility() == View.GONE);
        assertEquals("2", SharedStorage.getValue(app, "default_payment_mode_id"));
        assertEquals("2", serverUser("9400000020").getString("default_payment_mode_id"));
        assertNull(message());

        dash.findViewById(R.id.ll_cash_select).performClick();
        Backend.await(() -> cash.getVisibility() == View.VISIBLE && paytm.getVisibility() == View.GONE);
        assertEquals("1", SharedStorage.getValue(app, "default_payment_mode_id"));
        assertEquals("1", serverUser("9400000020").getString("default_payment_mode_id"));
    }

    @Test
    public void walletModeOnTheAccountTabWithPaiseBelow100OpensTheWalletTab() {
        Backend.signUp(app, "9400000123", "Kiran", "KA94AC0123", "2");
        // Only the device's copy of the balance is changed: 99.50 is just below the 100 that
        // passed in the previous test, so the wallet choice is refused even though the server
        // still holds 100.
        SharedStorage.setValue(app, "Wallet_Amount", "99.50");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.ll_paytm_select).performClick();
        Backend.await(() -> "Your wallet amount not sufficient for Four wheeler vehicle park".equals(message()));
        // Confirming the dialog switches the dashboard to the wallet tab.
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        Backend.await(() -> shown(dash) instanceof WalletFragment);

        // Opening the add-money panel and then pressing back must close the panel.
        dash.findViewById(R.id.btn_wallet_add_money).performClick();
        dash.onBackPressed();
        assertEquals(View.GONE, dash.findViewById(R.id.ll_wallet_add_money).getVisibility());
    }

    @Test
    public void walletModeWithTooLittleMoneyLeadsToBuyingCredit() throws Exception {
        JSONObject user = Backend.signUp(app, "9400000021", "Neha", "KA94AC0021", "2");
        spendFromWallet(user, "KA94AC0021");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.paymode_selection).performClick();
        // Robolectric does not start the next activity itself, so it is built from the intent the
        // dashboard started.
        PaymentModeSelectionActivity pay = Robolectric.buildActivity(PaymentModeSelectionActivity.class,
                next(dash, PaymentModeSelectionActivity.class)).setup().get();
        Backend.await(() -> "₹50".equals(text(pay, R.id.txt_amount)));
        // The arrow marks the current mode, which is cash after spendFromWallet.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_cash_arrow).getVisibility());

        pay.findViewById(R.id.card_view_cash).performClick();
        pay.findViewById(R.id.fab).performClick();
        assertEquals("Payment mode set to Cash", takeMessage());

        // The wallet arrow shows as soon as the card is picked, before the choice is confirmed
        // with the button.
        pay.findViewById(R.id.card_view_s_parking_wallet).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_s_pakring_arrow).getVisibility());
        pay.findViewById(R.id.fab).performClick();
        // The 50 left is below the 100 needed, so a dialog refuses the choice; the server
        // nevertheless already holds mode 2.
        Backend.await(() -> pay.getString(R.string.insufficent_Wallet).equals(message()));
        assertEquals("2", serverUser("9400000021").getString("default_payment_mode_id"));
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        // Confirming sets tabselected to 5 before the dashboard is started again.
        assertEquals(5, model.tabselected);

        DashBoardActivity wallet = Robolectric.buildActivity(DashBoardActivity.class,
                next(pay, DashBoardActivity.class)).setup().get();
        // The new dashboard opens on the wallet fragment and loads the 50 balance.
        Backend.await(() -> "₹50".equals(text(wallet, R.id.tv_wallet_amount)));
        assertTrue(shown(wallet) instanceof WalletFragment);
    }

    @Test
    public void walletTabShowsTheBalancesAndAnUnpaidTopUpIsNotCredited() throws Exception {
        JSONObject user = Backend.signUp(app, "9400000022", "Om", "KA94AC0022", "2");
        spendFromWallet(user, "KA94AC0022");
        DashBoardActivity dash = openTab(5);
        assertTrue(shown(dash) instanceof WalletFragment);
        Backend.await(() -> "₹50".equals(text(dash, R.id.tv_wallet_amount)));
        assertEquals("₹0", text(dash, R.id.tv_wallet_referral_bonus));
        assertEquals("₹0", text(dash, R.id.tv_wallet_promo_balance));
        View panel = dash.findViewById(R.id.ll_wallet_add_money);
        assertEquals(View.GONE, panel.getVisibility());

        dash.findViewById(R.id.btn_wallet_add_money).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText amount = dash.findViewById(R.id.et_wallet_amount);
        // Both an empty amount and a zero amount must be rejected on the field; the error is
        // cleared first, so each check sees only the error from this click.
        for (String wrong : new String[] {"", "0"}) {
            amount.setText(wrong);
            amount.setError(null);
            dash.findViewById(R.id.btn_wallet_pay).performClick();
            assertEquals(dash.getString(R.string.wallet_valid_amount), String.valueOf(amount.getError()));
        }
        amount.setText("200");
        dash.findViewById(R.id.btn_wallet_pay).performClick();
        // A failed payment credits nothing: the server still reports 50 after trying 200, and the
        // screen still shows ₹50.
        assertEquals(dash.getString(R.string.wallet_payment_failed), takeMessage());
        assertEquals("50", Backend.call("GetCurrentWalletAmount", "UserID=" + user.getString("u_id")).getString("wallet_amount"));
        assertEquals("₹50", text(dash, R.id.tv_wallet_amount));

        // Back closes the open panel first.
        dash.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
