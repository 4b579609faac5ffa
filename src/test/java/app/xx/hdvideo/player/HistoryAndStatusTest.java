/*
 * Drives the app's dashboard under Robolectric to check its history tab, its WhatsApp status tab
 * and moving between tabs. setUp installs the host's MediaStore and background executor, then
 * indexes two camera videos of 65 and 125 seconds. Each test opens the dashboard through
 * Host.openDashboard, selects pages with tab, and reads what is on screen as text through
 * Host.describe. The history tests also read the played-video list kept by PreferenceUtils. The
 * status tests write files into the status folder before the tab scans it, and Host.run lets
 * posted and background work finish before each assertion.
 */
package app.xx.hdvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.xx.hdvideo.player.User_Activities.WhatsappStatusFragment;
import app.xx.hdvideo.player.User_Activities.XX_Video_Player_Activity;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.PreferenceUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The history tab, the WhatsApp status tab, and the dashboard's tab switches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h900dp")
public class HistoryAndStatusTest {
    /**
     * The Robolectric application; its content resolver, preferences and started-activity queue
     * are what the tests read.
     */
    private Application app;
    /**
     * Both videos sit in this folder, so they share one bucket that the dashboard lists as the
     * Camera album.
     */
    private File camera;
    /**
     * setUp only names this folder; each status test writes its own files into it, and a test that
     * writes none sees the not-found view.
     */
    private File statuses;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must come before any activity starts: it registers the MediaStore provider that addVideo
        // inserts into, and sends AsyncTasks to the background thread that Host.run waits for.
        Host.install();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The row carries the duration read from the file's MP4 header, so 65 s becomes 65000 ms
        // and later shows as 01:05 in the history.
        Host.addVideo(app, Videos.mp4(camera, "a.mp4", 65));
        Host.addVideo(app, Videos.mp4(camera, "b.mp4", 125));
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /**
     * Every visible, non-empty TextView in the window, one per line in layout order, so a whole
     * row can be matched as one substring.
     */
    private static String screen(Activity activity) {
        return Host.describe(activity.getWindow().getDecorView());
    }

    /** Selects a tab and lets its page scroll in. */
    private static ActivityController<Activity> tab(ActivityController<Activity> dashboard, int index) {
        ((TabLayout) dashboard.get().findViewById(R.id.tabs)).getTabAt(index).select();
        // A second of drawn frames lets the pager's scroll to the chosen page run to its end;
        // otherwise the old page could still be on screen when describe reads it.
        Host.frames(dashboard.get().getWindow().getDecorView(), new Canvas());
        // Returning the same controller lets calls nest, as in tab(tab(dashboard, 2), 0).
        return dashboard;
    }

    private static RecyclerView list(Activity activity, int id) {
        // The first view with this id in the hierarchy is returned, which is why the status tests
        // reach the status page's own views through status().
        return activity.findViewById(id);
    }

    /** The status tab's page; the folders page, kept alive beside it, holds views of the same ids. */
    private static WhatsappStatusFragment status(ActivityController<Activity> dashboard) {
        // The page is chosen by its type, not by a view id, and the first WhatsappStatusFragment
        // found is returned.
        for (Fragment page : ((FragmentActivity) dashboard.get()).getSupportFragmentManager().getFragments()) {
            if (page instanceof WhatsappStatusFragment) {
                return (WhatsappStatusFragment) page;
            }
        }
        // With no such page the calling test fails here rather than on a null.
        throw new AssertionError("no status page");
    }

    @Test
    public void historyTabShowsThePlayedVideosNewestFirstAndPlaysOne() throws Exception {
        ActivityController<Activity> dashboard = Host.openDashboard(app);
        // Gives the dashboard 300 ms of posted and background work before it is inspected.
        Host.run(300);
        // Tab 1 is the history; with nothing played it shows only its empty message.
        assertTrue(screen(tab(dashboard, 1).get()).contains("No played videos yet"));
        tab(dashboard, 0);
        // Plays a and then b from the Camera album, which gives the history two entries in that
        // order.
        User.row(list(dashboard.get(), R.id.album_recyclerview), "Camera").performClick();
        ActivityController<Activity> folder = Host.startNext(dashboard);
        Host.run(300);
        User.row(list(folder.get(), R.id.rvVideoList), "a.mp4").performClick();
        User.row(list(folder.get(), R.id.rvVideoList), "b.mp4").performClick();
        // Takes the two player intents the taps queued so they are not picked up later; no player
        // is built from them.
        Host.nextStarted(app);
        Host.nextStarted(app);
        folder.get().onBackPressed();
        folder.pause().stop().destroy();
        // The dashboard comes back through onRestart, onStart and onResume, as it does when the
        // folder list closes, and the history must show the new plays from then on.
        dashboard.restart().resume();

        String history = screen(tab(dashboard, 1).get());
        // Newest first: b, played second, is above a. Each row shows its duration both before and
        // after the title and size, hence each time appearing twice.
        assertTrue(history, history.contains("02:05\nb.mp4\n1.1 KB\n02:05\n01:05\na.mp4\n1.1 KB\n01:05\n"));
        // The stored array keeps play order with a at index 0, the reverse of the screen; b's
        // duration is stored in milliseconds, 125 s as 125000.
        JSONArray stored = new JSONArray(PreferenceUtils.getVideoData(app));
        assertEquals(125_000, stored.getJSONObject(1).getDouble("duration"), 0);
        assertEquals("a.mp4", stored.getJSONObject(0).getString("title"));
        assertTrue("the entry decoded and written again keeps its fields", stored.getJSONObject(0).has("video_id"));
        RecyclerView rows = list(dashboard.get(), R.id.rvVideoList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(Host.describe(rows.getChildAt(0)).contains("b.mp4"));
        assertTrue(Host.describe(rows.getChildAt(1)).contains("a.mp4"));

        // Playing from the history passes the tapped file's path and gives the player the list in
        // screen order, so index 0 is b.
        User.row(rows, "a.mp4").performClick();
        Intent play = Host.nextStarted(app);
        assertEquals(new File(camera, "a.mp4").getPath(), play.getStringExtra("video_path"));
        assertEquals(2, XX_Video_Player_Activity.XX_arry_video_Data.size());
        assertEquals("b.mp4", XX_Video_Player_Activity.XX_arry_video_Data.get(0).title);
    }

    @Test
    public void foldersTabStillShowsItsRowsAfterTheStatusTab() {
        // Visits the status page and returns; the folders page must still show its album row with
        // both videos counted.
        ActivityController<Activity> dashboard = tab(tab(Host.openDashboard(app), 2), 0);
        assertTrue(screen(dashboard.get()), screen(dashboard.get()).contains("Camera\n2 Video\n"));
    }

    @Test
    public void historyShowsOneRowAPathWithTheLastStoredEntry() {
        // Two entries share the path /v/a.mp4; only the last, with size 3 B, stays and it is
        // listed first, so two rows remain.
        PreferenceUtils.setVideoData(app, "[{\"path\":\"/v/a.mp4\",\"title\":\"a.mp4\",\"size\":\"1 B\"},"
                + "{\"path\":\"/v/b.mp4\",\"title\":\"b.mp4\",\"size\":\"2 B\"},"
                + "{\"path\":\"/v/a.mp4\",\"title\":\"a.mp4\",\"size\":\"3 B\"}]");
        ActivityController<Activity> dashboard = tab(Host.openDashboard(app), 1);
        RecyclerView rows = list(dashboard.get(), R.id.rvVideoList);
        assertEquals(2, rows.getAdapter().getItemCount());
        // No entry stores a duration, so every time shows 00:00.
        assertTrue(Host.describe(rows).startsWith("00:00\na.mp4\n3 B\n00:00\n00:00\nb.mp4\n2 B\n"));
    }

    @Test
    public void statusTabListsTheStatusVideosPlaysAndDeletesOne() throws Exception {
        // x.mp4 goes through Host.openMedia so the player knows its 30 s length; the zero-byte
        // empty.mp4 and photo.jpg must stay out of the list, which is why it holds one row.
        Host.openMedia(app, Videos.mp4(statuses, "x.mp4", 30));
        new File(statuses, "empty.mp4").createNewFile();
        Videos.mp4(statuses, "photo.jpg", 1);
        ActivityController<Activity> dashboard = tab(Host.openDashboard(app), 2);
        RecyclerView rows = list(dashboard.get(), R.id.rvWhatsappStatusVideoList);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("x.mp4\n1.1 KB\n00:30\n", Host.describe(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        assertEquals(new File(statuses, "x.mp4").getPath(), Host.nextStarted(app).getStringExtra("video_path"));

        // Item 1 of the option popup shows the details dialog with name, path and size; YES closes
        // it.
        rows.getChildAt(0).findViewById(R.id.idIvVideoOption).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertEquals("x.mp4\n\n" + new File(statuses, "x.mp4").getPath() + "\n\n1.1 KB\nOK\n", User.message());
        User.press(User.YES);

        // Item 0 deletes: after confirming and letting the work run, the file is gone, the list is
        // empty and the not-found view shows.
        rows.getChildAt(0).findViewById(R.id.idIvVideoOption).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        User.press(User.YES);
        Host.run(300);
        assertFalse(new File(statuses, "x.mp4").exists());
        assertEquals(0, list(dashboard.get(), R.id.rvWhatsappStatusVideoList).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, status(dashboard).getView().findViewById(R.id.contentNotFound).getVisibility());
    }

    @Test
    public void statusListScrolledWhileARefreshScansKeepsItsRows() throws Exception {
        // Twenty files named sa.mp4 to st.mp4 make the list long enough to scroll by 300 pixels.
        for (int i = 0; i < 20; i++) {
            Videos.mp4(statuses, "s" + (char) ('a' + i) + ".mp4", 30);
        }
        ActivityController<Activity> dashboard = tab(Host.openDashboard(app), 2);
        RecyclerView rows = list(dashboard.get(), R.id.rvWhatsappStatusVideoList);
        List<Runnable> scans = new ArrayList<>();
        // Holds the refresh's scan in scans instead of running it, so the scroll happens while the
        // scan is pending; afterwards all 20 rows must still be there.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        status(dashboard).onRefresh();
        rows.scrollBy(0, 300);
        scans.forEach(Runnable::run);
        Host.run(300);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void statusTabShowsNotFoundUntilTryAgainOrASwipeFindsVideos() throws Exception {
        ActivityController<Activity> dashboard = tab(Host.openDashboard(app), 2);
        // No status video exists yet, so the not-found view shows.
        assertEquals(View.VISIBLE, status(dashboard).getView().findViewById(R.id.contentNotFound).getVisibility());
        Videos.mp4(statuses, "x.mp4", 30);
        // Try again rescans and finds the file written after the first scan.
        dashboard.get().findViewById(R.id.idBtnWhatsappTryAgain).performClick();
        Host.run(300);
        assertEquals(1, list(dashboard.get(), R.id.rvWhatsappStatusVideoList).getAdapter().getItemCount());
        Videos.mp4(statuses, "y.mp4", 30);
        SwipeRefreshLayout swipe = dashboard.get().findViewById(R.id.swipe_refresh_layout_whatsapp);
        // A downward drag from y 100 to 600 over the layout starts its refresh spinner.
        User.drag(swipe, 200, 100, 201, 600);
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when its spinner animation ends; without a drawing surface
        // Robolectric runs no view animation, so the test makes that call.
        status(dashboard).onRefresh();
        Host.run(300);
        // The refresh ends with the spinner stopped and both x.mp4 and y.mp4 listed.
        assertFalse(swipe.isRefreshing());
        assertEquals(2, list(dashboard.get(), R.id.rvWhatsappStatusVideoList).getAdapter().getItemCount());
    }
}
