/*
 * Holds one folder of videos: its name, path, bucket id, id, size and the list of Video objects in
 * it, plus an isLastOpen flag. It is Serializable. FolderAdapter reads its name, bucket id and
 * video list, and moves isLastOpen between folders when one is tapped.
 */
package app.xx.hdvideo.player.media;

import java.io.Serializable;
import java.util.ArrayList;

public  class VideoFolder implements Serializable {
    public  String foldername;
    /**
     * Its size is shown as the folder's video count, and the whole list is sent in the intent when
     * the folder is opened.
     */
    public ArrayList<Video> pathlist;
    public String FolderPath;
    public String bucket_id;
    private int type;
    public String id;
    public String size;
    /**
     * FolderAdapter sets this to 1 on the folder tapped last and to 0 on the one before. There is
     * no getter, so readers use the public field.
     */
    public int isLastOpen = 0;



    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public ArrayList<Video> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<Video> pathlist) {
        this.pathlist = pathlist;
    }





    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFolderPath() {
        return FolderPath;
    }

    public void setFolderPath(String folderPath) {
        FolderPath = folderPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {return type;}

    public void setType(int type) {
        this.type = type;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }




}
