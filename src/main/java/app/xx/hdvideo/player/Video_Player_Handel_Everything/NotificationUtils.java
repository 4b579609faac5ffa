/*
 * Creates the notification channel and a bare notification on it, and clears the app's
 * notifications.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    public static final String Help_ANDROID_CHANNEL_ID = "app.xx.hdvideo.player.ANDROID";

    /**
     * Registers the low-importance channel on each call; registering an id that already exists
     * does not recreate it. Then builds a notification that carries only the channel id. Both
     * calls need API 26 or higher.
     */
    public static Notification notificationForService(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel(Help_ANDROID_CHANNEL_ID, "Floating player", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, Help_ANDROID_CHANNEL_ID).build();
    }
    public static void cancelAll(Context context) {

        NotificationManagerCompat.from(context).cancelAll();

    }
}
