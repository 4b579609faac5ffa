package app.xx.hdvideo.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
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
        return Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
