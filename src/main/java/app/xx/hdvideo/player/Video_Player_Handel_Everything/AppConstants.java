/*
 * Holds process-wide constants and static state: the name of the app's preferences file, string
 * keys under which values are saved or read, and two mutable statics that any class can read or
 * overwrite.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import app.xx.hdvideo.player.media.VideoFolder;

import java.util.ArrayList;

public class AppConstants {
    /**
     * File name that CommonUtils and PreferenceUtils pass to getSharedPreferences; changing it
     * makes values saved earlier unreachable.
     */
    public static final String SHARED_PREFS="ConnectPreferences";

    public static  String name = "";

    /** The Constant LAST_GROUP_POSITON. */
    public static final String LAST_GROUP_POSITON = "LAST_GROUP_POSITON";

    /** The Constant LAST_POSITON. */
    public static final String LAST_POSITON = "LAST_POSITON";

    /** The Constant LAST_VIDEO_PATH. */
    public static final String LAST_VIDEO_PATH = "LAST_VIDEO_PATH";

    /**
     * A shared mutable list; every class in the process sees this same instance until one of them
     * replaces it.
     */
    public static ArrayList<VideoFolder> groups = new ArrayList<VideoFolder>();

    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String SECOND = "second";
    public static final String TOTAL_HOUR = "total_hour";
    public static final String TOTAL_MINUTE = "total_minute";
    public static final String TOTAL_SECOND = "total_second";
    public static final String SEEK_TO = "current_position";
    public static final String LAST_BUCKET = "last_bucket";
    public static final String VIDEO_PATH = "video_path";
    public static final String DIRECTORY_PATH = "directory_path";
    public static final String RESOLUTION = "resolution";
    public static final String DURATION = "duration";
    public static final String LAST_PLYED_VIDEO = "last_played_video";
}
