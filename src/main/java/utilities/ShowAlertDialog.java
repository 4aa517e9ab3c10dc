/*
 * Shows one-button message dialogs built from custom layouts. Each public method inflates a
 * layout, sets a title where needed, and passes the view to show, which puts in the message and
 * makes OK close the dialog. Every layout must contain msg_txt and btnOk, and the titled variants
 * also need title, or the findViewById results used there are null.
 */
package utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrolin.innovus.sParking.R;

/**
 * One-button message dialogs in the look of the screens' own dialogs: customdialoglayout for
 * success or information, customdialog_failurelayout for errors. OK only closes the dialog.
 * The context must be an Activity.
 */
public class ShowAlertDialog {

    public static void showAlertDialog(Context context, String message) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.customdialoglayout, null);
        TextView title = dialogView.findViewById(R.id.title);
        // The title is always the validation_name string, and only the message changes from call
        // to call.
        title.setText(R.string.validation_name);
        show(context, dialogView, message);
    }

    public static void showAlertDialogFailure(Context context, String message) {
        // No title is set here, so whatever the failure layout itself contains is shown.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.customdialog_failurelayout, null);
        show(context, dialogView, message);
    }

    /**
     * Failure dialog whose title is the second string.
     */
    public static void showAlertDialogFailure(Context context, String message, String title) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.customdialog_failurelayout, null);
        TextView titleView = dialogView.findViewById(R.id.title);
        titleView.setText(title);
        show(context, dialogView, message);
    }

    public static void showAlertDialogNoInternet(Context context) {
        // Same as a failure dialog whose message is the NoInternetConnection string.
        showAlertDialogFailure(context, context.getResources().getString(R.string.NoInternetConnection));
    }

    private static void show(Context context, View dialogView, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        msg_txt.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // Not cancelable, so Back and touches outside do not close the dialog; only OK dismisses
        // it.
        alertDialog.setCancelable(false);
    }
}
