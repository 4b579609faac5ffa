/*
 * Callback interface with one method; implementers react when onFloatingScreen is invoked.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

public interface FloatingScreenCallback
{
    void onFloatingScreen();
}
