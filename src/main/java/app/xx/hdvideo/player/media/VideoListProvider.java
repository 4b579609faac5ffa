/*
 * Lets a listener register to be handed the VideoLibrary each time videos load.
 */
package app.xx.hdvideo.player.media;

public interface VideoListProvider {
    void registerListener(VideoListListener videoListListener);

    public interface VideoListListener {
        void onVideoListUpdate(VideoLibrary videoLibrary);
    }
}
