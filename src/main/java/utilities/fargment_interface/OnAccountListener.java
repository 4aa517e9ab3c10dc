package utilities.fargment_interface;

/**
 * Host-activity callback for the account tab.
 */
public interface OnAccountListener {
    void onAccount();
}
