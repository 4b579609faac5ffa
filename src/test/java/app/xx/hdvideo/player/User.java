package app.xx.hdvideo.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the screens, for the tests. */
final class User {

    private User() {
    }

    /** The row of list that shows text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.describe(list.getChildAt(i)).contains(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in:\n" + Host.describe(list));
    }

    /** Taps the view with id in the dialog on top. */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Host.run(100);
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the alert dialog on top. */
    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        Host.run(100);
    }

    static String message() {
        Host.run(50);
        return Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;

    /** A finger put down at (x, y), moved to (toX, toY) in steps of about 40 px and lifted. */
    static void drag(View view, float x, float y, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = (int) Math.max(1, Math.max(Math.abs(toX - x), Math.abs(toY - y)) / 40);
        for (int i = 1; i <= steps; i++) {
            Host.run(16);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / steps, y + (toY - y) * i / steps, 0));
        }
        Host.run(16);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Two fingers put down span px apart, one above the other around (x, y), and spread to toSpan. */
    static void pinch(View view, float x, float y, float span, float toSpan) {
        long down = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1, x, y, span));
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, span));
        for (int i = 1; i <= 5; i++) {
            Host.run(16);
            view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 2, x, y, span + (toSpan - span) * i / 5));
        }
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, toSpan));
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, 1, x, y, toSpan));
    }

    private static MotionEvent fingers(long down, int action, int count, float x, float y, float span) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x;
            at[i].y = y + (i == 0 ? -span / 2 : span / 2);
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A tap at (x, y), and the time it takes to tell it from a double tap. */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(400);
    }
}
