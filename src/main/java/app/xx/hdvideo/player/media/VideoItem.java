package app.xx.hdvideo.player.media;

/**
 * A played video as the history JSON holds it. Every field of the history entry is here, so a
 * list decoded as VideoItem writes the same JSON back.
 */
public class VideoItem {
    private String path;
    private String title;
    private String size;
    private String date;
    private String folderpath;
    private String video_thumnail;
    private String bucket_id;
    private String bucket_name;
    private double duration;
    private long video_id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }

    public void setVideo_thumnail(String video_thumnail) {
        this.video_thumnail = video_thumnail;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    /**
     * Equality uses the path only, against another VideoItem or a Video, so a list of either kind
     * finds the entry for a path.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoItem) return path != null && path.equals(((VideoItem) obj).path);
        return obj instanceof Video && path != null && path.equals(((Video) obj).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
