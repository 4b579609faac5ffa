/*
 * Static read and write wrappers over two preference stores: the AppConstants.SHARED_PREFS file
 * for durations and settings, and the default shared preferences for a single JSON string of video
 * data. Writes use commit(), so they finish synchronously before the method returns.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceUtils {




    public static void saveDuration(Context c, String key, int value) {

        Log.e("Utils", "Saving:" + key+":"+value);
        SharedPreferences prefs = c.getSharedPreferences(
                AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt(key,value);
        editor.commit();

    }

    public static int getDuration(Context c, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = c.getSharedPreferences(
                AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
        // A key that was never saved reads as 0.
        int vale = prefs.getInt(key, 0);

        return vale;

    }

    public static void saveSettings(Context c, String key, String value) {

        SharedPreferences prefs = c.getSharedPreferences(
                AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key,value);
        editor.commit();

    }

    public static String getSettings(Context c, String key) {

        SharedPreferences prefs = c.getSharedPreferences(
                AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
        // Unlike CommonUtils.getFromUserDefaults, a missing key returns "0", not an empty string.
        String vale = prefs.getString(key, "0");

        return vale;

    }

    /**
     * Stores message under the key "Utils" in the default preferences, which is a different file
     * from SHARED_PREFS, so getSettings cannot see it.
     */
    public static void setVideoData(Context c, String message) {
        SharedPreferences defaultPreferences = PreferenceManager
                .getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = defaultPreferences.edit();

        editor.putString("Utils", message).commit();
    }

    public static String getVideoData(Context c) {
        SharedPreferences defaultPreferences = PreferenceManager
                .getDefaultSharedPreferences(c);

        // Returns an empty string until setVideoData has been called.
        return defaultPreferences.getString("Utils", "");
    }

}
