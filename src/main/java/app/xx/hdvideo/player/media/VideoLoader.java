/*
 * Queries the device's external video media through a CursorLoader and turns the rows into a
 * VideoLibrary that it hands to a registered listener. The constructor starts loader 0 on the
 * activity's LoaderManager, and onCreateLoader builds a query sorted by sortMode. onLoadFinished
 * fills the store through loadVideos, passes its video list and folder map to FolderGrouper, then
 * calls the listener. The store is cleared and refilled on every finished load. Two further
 * methods delete a video's media-store row or rename it, looked up by its id.
 */
package app.xx.hdvideo.player.media;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import app.xx.hdvideo.player.adapter.VideoListAdapter;

import java.util.Date;

public class VideoLoader implements LoaderManager.LoaderCallbacks<Cursor>,VideoListProvider {

    public void onAlbumListUpdate(VideoLibrary videoLibrary) {

    }

    /**
     * loadVideos looks up every column it uses by name, so each column it reads must stay listed
     * here.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
    };
    private VideoListListener listener;
    /**
     * Chooses the sort order in onCreateLoader. Values 0 to 5 each have their own order, and any
     * other value sorts newest-added first.
     */
    private int sortMode;
    /**
     * Must be an AppCompatActivity, because the constructor casts it to reach the LoaderManager.
     */
    private Context context;
    private VideoLibrary videoStore = new VideoLibrary();

    public VideoLoader(Context context, int sortMode) {
        this.context = context;
        this.sortMode = sortMode;
        ((android.support.v7.app.AppCompatActivity) context).getLoaderManager().initLoader(0, null, this);
        videoStore = new VideoLibrary();
    }

    /**
     * Rebuilds the store from the cursor. For each row it fills path-keyed maps of id, display
     * name, height, width, duration and size, adds the path to one list and adds a filled Video to
     * another.
     */
    private void loadVideos(Cursor cursor) {
        // The store is cleared first, so a reload does not add the rows again on top of the last
        // load.
        videoStore.clearAll();
        // Starts at row 0 and calls moveToNext once per row. With an empty cursor the loop runs
        // zero times.
        cursor.moveToFirst();
        int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        for (int i = 0; i < cursor.getCount(); i++) {
            videoStore.getVideoListBackUp().add(cursor.getString(pathCol));
            // Every map is keyed by path. If two rows share a path, the maps keep only the later
            // row's values, while both lists keep an entry for each row.
            videoStore.getVideoIdHashMap().put(
                    cursor.getString(pathCol),
                    cursor.getInt(cursor.getColumnIndexOrThrow((MediaStore.Video.Media._ID))));
            videoStore.getVideoTitleHashMap().put(
                    cursor.getString(pathCol),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
            videoStore.getVideoHeightHashMap()
                    .put(cursor.getString(pathCol),
                            cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
            videoStore.getVideoWidthHashMap()
                    .put(cursor.getString(pathCol),
                            cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
            videoStore.getVideoDurationHashMap()
                    .put(cursor.getString(pathCol),
                            cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            videoStore.getVideoSizeHashMap()
                    .put(cursor.getString(pathCol),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            double duration = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String f_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String f_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
            String video_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
            String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

            Video video_data = new Video();
            video_data.path = path;
            // title takes DISPLAY_NAME, the file name column, not the TITLE column.
            video_data.title = video_name;
            video_data.duration = duration;
            video_data.bucket_id = f_id;
            // The thumbnail field holds the media id, the same value as video_id.
            video_data.video_thumnail = id;
            video_data.video_id = id;
            // Formatted by VideoListAdapter.humanReadableByteCount. The raw byte count is kept
            // only in the size map.
            video_data.size = VideoListAdapter.humanReadableByteCount(size);
            video_data.mime_type = mime_type;
            video_data.width = width;
            video_data.height = height;
            video_data.bucket_name = f_name;
            // DATE_TAKEN is in milliseconds and is shown as month and day in the device locale, so
            // a timestamp on March 7 gives "Mar 07" and the year is dropped.
            video_data.date = String.valueOf(DateFormat.format("MMM dd", new Date(date)).toString());


            videoStore.getNewVideoListBackUp().add(video_data);
            cursor.moveToNext();
        }

    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // sortMode selects the sort order of the query
        CursorLoader cursorLoader;
        // 0 and 1 sort by display name ascending and descending, 2 and 3 by date added, and 4 and
        // 5 by size. Any other value falls to the default, newest added first, the same as 3.
        switch (sortMode) {
            case 0:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.DISPLAY_NAME + " ASC");
                break;
            case 1:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.DISPLAY_NAME + " DESC");
                break;
            case 2:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.DATE_ADDED + " ASC");
                break;
            case 3:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
                break;
            case 4:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.SIZE + " ASC");
                break;
            case 5:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.SIZE + " DESC");
                break;
            default:
                cursorLoader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
                break;
        }

        return cursorLoader;

    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the store and the listener untouched.
        if (cursor != null) {
            loadVideos(cursor);
            // Runs after loadVideos, so FolderGrouper gets the rows just loaded.
            FolderGrouper.generateFolderHashMap(videoStore.getNewVideoListBackUp()
                    , videoStore.getFolderListHashMapBackUp());

            // Only a listener registered by this point gets this load's result. A listener
            // registered later gets the next finished load.
            if (listener != null) {
                listener.onVideoListUpdate(videoStore);
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void registerListener(VideoListListener videoListListener) {
        this.listener = videoListListener;
    }

    /**
     * Removes the media-store row whose _ID matches. The in-memory store is not changed here.
     */
    public void updateForDeleteVideo(int videoId) {
        context.getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , MediaStore.Video.Media._ID + "=" + videoId
                , null);
    }

    /**
     * Points the row with this _ID at a new path and display name. Only the media-store row
     * changes here, and this method does not move the file on disk.
     */
    public void updateForRenameVideo(int videoId, String path, String name) {
        ContentValues cv = new ContentValues(2);
        cv.put(MediaStore.Video.Media.DATA, path);
        cv.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        context.getContentResolver().update(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                cv,
                MediaStore.Video.Media._ID + "=" + videoId,
                null);
    }

}
