package utilities.fargment_interface;

/**
 * Host-activity callback for the home tab.
 */
public interface OnHomeFragmentListener {
    void onHomeFargment();
}
