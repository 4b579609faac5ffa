/*
 * A transparent SurfaceView for video that records the screen size, keeps fit-mode flags and holds
 * gesture listeners. setFixedVideoSize fixes the surface buffer size. ScaleListener calls it with
 * its width and height multiplied by each pinch factor, clearing the fit flags as it does.
 * DoubleTapListener only logs taps. dip2px converts density-independent pixels to rounded pixels.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

public class Handle_Resize_Surface_View_XX extends SurfaceView {
    /**
     * Fit-mode flags; both scale-begin and scale callbacks set the first three to false and
     * fitReset to true.
     */
    boolean fitWidth;
    boolean fitHeight;
    boolean fitLocked;
    boolean fitReset = true;

    public Handle_Resize_Surface_View_XX(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A transparent pixel format lets whatever is behind the surface show where nothing is
        // drawn.
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Screen size in pixels, read only here at construction.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        ScaleListener scaleListener = new ScaleListener();
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(
                context, scaleListener);

        gestureDetector = new GestureDetector(context, new DoubleTapListener());
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
     */
    public static int dip2px(Context context, float dipValue) {
        float pxValue = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * pxValue + 0.5F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fixes the surface buffer size; the system scales that buffer to the view's bounds.
     */
    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    Context context;
    GestureDetector gestureDetector;

    private class ScaleListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        private int videoWidth;
        private int videoHeight;

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            fitWidth = false;
            fitHeight = false;
            fitLocked = false;
            fitReset = true;

            // Compound assignment truncates back to int on every step, e.g. 640 × 1.05 gives 672,
            // so small factors can lose a fraction of a pixel each time.
            videoWidth *= scaleGestureDetector.getScaleFactor();
            videoHeight *= scaleGestureDetector.getScaleFactor();

            Log.d("onScale", "scale="
                    + scaleGestureDetector.getScaleFactor() + ", w="
                    + videoWidth + ", h=" + videoHeight);

            setFixedVideoSize(videoWidth, videoHeight);
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            fitWidth = false;
            fitHeight = false;
            fitLocked = false;
            fitReset = true;
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor()
                    + ", w=" + videoWidth + ", h=" + videoHeight);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor()
                    + ", w=" + videoWidth + ", h=" + videoHeight);
        }
    }

    float screenWidth;
    float screenHeight;

    private class DoubleTapListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d("Double Tap", "Tapped at: (" + event.getX() + ","
                    + event.getY() + ")");
            return true;
        }

        /**
         * Returning true from onDown lets GestureDetector keep following the gesture, which
         * onDoubleTap depends on.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }
    }
}
