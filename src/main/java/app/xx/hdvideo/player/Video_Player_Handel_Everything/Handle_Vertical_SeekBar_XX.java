/*
 * A SeekBar shown and driven vertically, with its maximum at the top. Width and height are swapped
 * during measuring and sizing, so the base class lays itself out as a horizontal bar whose length
 * is the view's height. The canvas is then rotated to draw that bar upright. Touches are converted
 * to progress by hand and reported to a listener held in this class. setProgress clamps negative
 * values, lays the bar out again with the saved sizes and notifies that listener.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class Handle_Vertical_SeekBar_XX extends SeekBar {

    protected int savedWidth, savedHeight, savedOldWidth, savedOldHeight;

    public Handle_Vertical_SeekBar_XX(Context context) {
        super(context);
    }

    Context context;

    public Handle_Vertical_SeekBar_XX(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Handle_Vertical_SeekBar_XX(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height maps the horizontal drawing onto the
        // vertical view. The bar's start lands at the bottom and its end at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measures with swapped specs, then swaps the result back and adds 30 px to the height.
        setMeasuredDimension(getMeasuredHeight() + 0, getMeasuredWidth() + 30);
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class gets the swapped size so its track length follows the view's height; the
        // real values are saved for setProgress to reuse.
        super.onSizeChanged(h, w, oldh, oldw);

        savedWidth = w;
        savedHeight = h;
        savedOldWidth = oldw;
        savedOldHeight = oldh;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch is not consumed.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                if (changeListener != null)
                    changeListener.onStartTrackingTouch(this);
                break;

            case MotionEvent.ACTION_MOVE:
                // Maps touch y to progress with the top as max: max 100, height 400 and y 100 give
                // 25, then 100 - 25 = 75. A touch below the bottom gives a negative value, which
                // setProgress turns into 0. A touch above the top exceeds max, and ProgressBar
                // limits that to max.
                int x = (int) (getMax() * event.getY() / getHeight());
                x = getMax() - x;
                setProgress(x);
                // Lays the bar out again at its current size so the drawing follows the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (changeListener != null)
                    changeListener.onProgressChanged(this, x, true);
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                if (changeListener != null)
                    changeListener.onStopTrackingTouch(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                break;
        }
        return true;
    }

    protected SeekBar.OnSeekBarChangeListener changeListener;

    /**
     * The listener is kept here, and onTouchEvent and setProgress call it.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Negative values become 0; values over max are left to ProgressBar, which limits them.
        if (progress >= 0)
            super.setProgress(progress);
        else
            super.setProgress(0);
        // Re-running the swapped layout with the saved sizes keeps the drawing in step when
        // progress is set from code too.
        onSizeChanged(savedWidth, savedHeight, savedOldWidth, savedOldHeight);
        try {
            if (changeListener != null)
                changeListener.onProgressChanged(this, progress, true);
        } catch (NullPointerException exception) {
            Log.e("SNckjxdSAnc", exception + "");
        }
        invalidate();
    }
}
