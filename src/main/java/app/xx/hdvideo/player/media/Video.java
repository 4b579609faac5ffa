/*
 * Describes one video from the media store as public fields, which VideoLoader fills row by row.
 * It is Serializable, so lists of it can travel in a Bundle. Two Video objects are equal when
 * their paths are equal, and hashCode agrees with that.
 */
package app.xx.hdvideo.player.media;

import java.io.Serializable;

public class Video implements Serializable {
    public String path;
    public String title;
    public double duration;
    public String bucket_name;
    public String bucket_id;
    public int No_of_Video;
    public String video_thumnail;

    public String video_id;

    public String size;

    public String date;
    public long date1;
    public int height, width;
    public String mime_type,folderpath;
    public String frameatTime;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Video)) return false;
        // path on this object must be non-null, or equals throws NullPointerException. A null path
        // on the other Video just gives false.
        return path.equals(((Video) obj).path);
    }

    /**
     * From the path only, as equals.
     */
    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // Lists every field by name and value.
        return "Video_Data{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucket_name + '\'' +
                ", bucket_id='" + bucket_id + '\'' +
                ", No_of_Video=" + No_of_Video +
                ", video_thumnail='" + video_thumnail + '\'' +
                ", video_id='" + video_id + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + date1 +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mime_type + '\'' +
                ", folderpath='" + folderpath + '\'' +
                ", frameatTime='" + frameatTime + '\'' +
                '}';
    }
}
