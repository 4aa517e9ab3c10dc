package fragments;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Holds the listener interface DashBoardActivity implements; the fragment itself is never shown.
 */
public class AboutUsFragment extends Fragment {

    public AboutUsFragment() {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
