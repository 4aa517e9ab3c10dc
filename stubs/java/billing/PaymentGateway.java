// Stand-in for a payment/billing service that can't be had here: no payment provider is
// reachable from this build, so every payment answers unpaid and no money is ever taken.
package billing;

import android.content.Context;

public class PaymentGateway {

    /**
     * Always false: the payment for orderId was not made, so the caller must not credit amount.
     */
    public static boolean pay(Context context, String orderId, String amount) {
        return false;
    }
}
