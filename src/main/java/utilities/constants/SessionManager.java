package utilities.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in flag in its own SharedPreferences file, so it survives app restarts.
 * Set true after login or registration, false at logout.
 */
public class SessionManager {

    private static final String PREF_NAME = "SParkingSession";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
