package app.xx.hdvideo.player.media;

/**
 * Callback types of the player's caption methods.
 */
public class CaptionSource {

    public interface CaptionLoadListener {
    }

    public interface CaptionCallback {
    }
}
