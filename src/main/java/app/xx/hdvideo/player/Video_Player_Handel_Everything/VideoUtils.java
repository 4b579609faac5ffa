package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import app.xx.hdvideo.player.User_Activities.XX_Video_Player_Activity;
import app.xx.hdvideo.player.adapter.VideoListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File and MediaStore helpers for video files.
 */
public class VideoUtils {

    /**
     * The length read from the file's metadata, formatted as VideoListAdapter shows it. A file
     * whose metadata can't be read shows "00:00".
     */
    public static String getVideoDuration(String path, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return VideoListAdapter.getDuration(duration == null ? 0 : Double.parseDouble(duration));
        } catch (RuntimeException e) {
            return VideoListAdapter.getDuration(0);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Removes the MediaStore row of the file at path.
     */
    public static void DeleteContentResolverValue(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    /**
     * The .mp4 files directly inside folder; none when it is missing.
     */
    public static List<File> getFiles(File folder) {
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public static String getFileSize(long bytes) {
        return VideoListAdapter.humanReadableByteCount(bytes);
    }

    public static String millisecondsToTime(int millis) {
        return XX_Video_Player_Activity.getDuration(millis);
    }

    /**
     * The file path that a MediaStore content URI names, or "" when no row has one.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
