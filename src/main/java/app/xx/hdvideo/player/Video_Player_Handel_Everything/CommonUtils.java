/*
 * Static helpers that check an email string's format and read a string from the app's private
 * preferences file.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import java.util.regex.Pattern;

public class CommonUtils {
    public static boolean isValidEmailAddress(String email)
    {
        Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

        // Uses matches(), so the whole string must fit the platform email pattern, not just a part
        // of it.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    };
    public static String getFromUserDefaults(Context context,String key){
        SharedPreferences prefs = context.getSharedPreferences(
                AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
        // A key that was never saved yields an empty string.
        String vale = prefs.getString(key, "");
        return vale;
    }
}
