package app.xx.hdvideo.player.User_Activities;

import app.xx.hdvideo.player.media.SavedVideo;

/**
 * Receives the history row the user tapped.
 */
public interface PlaybackListener {
    void playVideo(SavedVideo savedVideo);
}
