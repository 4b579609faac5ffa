package app.xx.hdvideo.player.media;

/**
 * One entry of the played-video history that VideoListAdapter stores as JSON with Gson.
 */
public class SavedVideo extends VideoItem {
}
