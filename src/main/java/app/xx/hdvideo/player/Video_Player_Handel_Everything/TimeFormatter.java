package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;

import app.xx.hdvideo.player.User_Activities.XX_Video_Player_Activity;

/**
 * Formats playback times for the player's labels.
 */
public class TimeFormatter {

    public TimeFormatter(Context context) {
    }

    /**
     * Milliseconds as MM:SS, or H:MM:SS from one hour up.
     */
    public static String stringForTime(int timeMs) {
        return XX_Video_Player_Activity.getDuration(timeMs);
    }
}
