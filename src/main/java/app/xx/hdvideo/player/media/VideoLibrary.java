/*
 * Holds the results of one MediaStore video load as plain lists and maps that are keyed by file
 * path. VideoLoader fills the back-up collections and hands the whole object to its listener,
 * which copies from them. Every getter returns the live collection, so a caller that edits one
 * changes the library itself. clearAll must run before a reload refills the back-ups. Otherwise
 * rows from the earlier load would stay and be counted twice.
 */
package app.xx.hdvideo.player.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The videos of one MediaStore load. VideoLoader fills the back-up lists and maps; the listener
 * copies them into the lists it shows.
 */
public class VideoLibrary {
    /**
     * Paths of the loaded videos in load order. A listener reads this list after each load, and a
     * rename or delete shows up here on the next delivery.
     */
    private List<String> videoListBackUp = new ArrayList<>();
    private List<String> videosList = new ArrayList<>();
    private List<Video> newVideoListBackUp = new ArrayList<>();
    private List<Video> newVideoList = new ArrayList<>();
    private HashMap<String, List<Video>> folderListHashMapBackUp = new HashMap<>();
    private HashMap<String, List<Video>> folderListHashMap = new HashMap<>();
    /**
     * These per-path maps, from ids to sizes, are refilled on each load and are emptied by
     * clearAll together with the back-ups.
     */
    private HashMap<String, Integer> videoIdHashMap = new HashMap<>();
    private HashMap<String, String> videoTitleHashMap = new HashMap<>();
    private HashMap<String, Integer> videoHeightHashMap = new HashMap<>();
    private HashMap<String, Integer> videoWidthHashMap = new HashMap<>();
    private HashMap<String, Integer> videoDurationHashMap = new HashMap<>();
    /**
     * Long, not Integer, because a file can pass the int range: 3,000,000,000 bytes is larger than
     * 2,147,483,647.
     */
    private HashMap<String, Long> videoSizeHashMap = new HashMap<>();
    private List<SavedVideo> savedVideoList = new ArrayList<>();

    /**
     * Empties what a load fills, so a reload does not add rows twice.
     */
    public void clearAll() {
        // Only the back-ups and the per-path maps are emptied. videosList, newVideoList,
        // folderListHashMap and savedVideoList keep their contents until whoever shows them
        // replaces them.
        videoListBackUp.clear();
        newVideoListBackUp.clear();
        folderListHashMapBackUp.clear();
        videoIdHashMap.clear();
        videoTitleHashMap.clear();
        videoHeightHashMap.clear();
        videoWidthHashMap.clear();
        videoDurationHashMap.clear();
        videoSizeHashMap.clear();
    }

    /**
     * The list itself, not a copy. A listener that keeps it across loads sees it emptied and
     * refilled, so it should copy it as the tests do.
     */
    public List<String> getVideoListBackUp() {
        return videoListBackUp;
    }

    public List<String> getVideosList() {
        return videosList;
    }

    public List<Video> getNewVideoListBackUp() {
        return newVideoListBackUp;
    }

    public List<Video> getNewVideoList() {
        return newVideoList;
    }

    public HashMap<String, List<Video>> getFolderListHashMapBackUp() {
        return folderListHashMapBackUp;
    }

    public HashMap<String, List<Video>> getFolderListHashMap() {
        return folderListHashMap;
    }

    public HashMap<String, Integer> getVideoIdHashMap() {
        return videoIdHashMap;
    }

    public HashMap<String, String> getVideoTitleHashMap() {
        return videoTitleHashMap;
    }

    public HashMap<String, Integer> getVideoHeightHashMap() {
        return videoHeightHashMap;
    }

    public HashMap<String, Integer> getVideoWidthHashMap() {
        return videoWidthHashMap;
    }

    public HashMap<String, Integer> getVideoDurationHashMap() {
        return videoDurationHashMap;
    }

    public HashMap<String, Long> getVideoSizeHashMap() {
        return videoSizeHashMap;
    }

    /**
     * Stores the given list reference. Later changes the caller makes to that list are seen here.
     */
    public void setSavedVideoList(List<SavedVideo> savedVideoList) {
        this.savedVideoList = savedVideoList;
    }
}
