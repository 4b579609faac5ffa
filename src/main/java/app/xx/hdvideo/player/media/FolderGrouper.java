package app.xx.hdvideo.player.media;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups videos by the folder that holds their file.
 */
public class FolderGrouper {

    /**
     * Adds each video to the list of its folder path, in the order given, and records that path
     * on the video.
     */
    public static void generateFolderHashMap(List<Video> videos, HashMap<String, List<Video>> folders) {
        for (Video video : videos) {
            video.folderpath = new File(video.path).getParent();
            List<Video> folder = folders.get(video.folderpath);
            if (folder == null) {
                folder = new ArrayList<>();
                folders.put(video.folderpath, folder);
            }
            folder.add(video);
        }
    }

    /**
     * Every video of every folder as a history entry.
     */
    public static List<SavedVideo> getSavedVideoListFromFolderHashMap(HashMap<String, List<Video>> folders) {
        List<SavedVideo> savedVideos = new ArrayList<>();
        for (List<Video> folder : folders.values()) {
            for (Video video : folder) {
                SavedVideo savedVideo = new SavedVideo();
                savedVideo.setPath(video.path);
                savedVideo.setTitle(video.title);
                savedVideo.setSize(video.size);
                savedVideo.setDuration(video.duration);
                savedVideo.setDate(video.date);
                savedVideo.setFolderpath(video.folderpath);
                savedVideos.add(savedVideo);
            }
        }
        return savedVideos;
    }
}
