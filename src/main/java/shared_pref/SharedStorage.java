package shared_pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static String key/value store on the app's SharedPreferences. A key never written reads as "",
 * never null, since callers compare the result with "" directly.
 */
public class SharedStorage {

    private static final String PREF_NAME = "SParkingPreferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }
}
