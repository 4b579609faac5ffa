/*
 * Implements FloatingScreenCallback with an onFloatingScreen that does nothing.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

public class EmptyFloatingScreenListener implements FloatingScreenCallback
{
    @Override
    public void onFloatingScreen()
    {

    }
}
