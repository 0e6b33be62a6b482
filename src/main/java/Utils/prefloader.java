package Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnotix.senhaji.com.App;

/**
 * Values kept in the app's SharedPreferences. LoadPref reads a saved value as an int, 0 when unset.
 */
public class prefloader {

    private static SharedPreferences prefs() {
        return App.c().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void SavePref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int LoadPref(String key) {
        return Integer.parseInt(prefs().getString(key, "0"));
    }
}
