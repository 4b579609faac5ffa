/*
 * Exercises the video player activity, opening a video from another app through ACTION_VIEW, and
 * the floating-window service, all under Robolectric. setUp registers three camera videos of 60,
 * 120 and 180 seconds whose modification times rise ten seconds apart, so the folder lists them c,
 * b, a. It also keeps b's MediaStore row URI for the open-with tests. Most tests reach the player
 * through play, which goes dashboard, Camera album, video row, then gives the player's SurfaceView
 * its surface. Assertions read the player's static media player and layout fields, the shadows of
 * preferences, settings, dialogs and window manager, and the intents the app starts.
 */
package app.xx.hdvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.Service;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.xx.hdvideo.player.User_Activities.XX_Starting_Screen_Activity;
import app.xx.hdvideo.player.User_Activities.XX_Video_Player_Activity;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.AppConstants;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.NotificationUtils;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Pop_Windows_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/** The player, opening a video from another app, and the floating window. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Application app;
    private File camera;
    /**
     * MediaStore URI of b.mp4, used to open the player the way another app would hand it a video.
     */
    private Uri bRow;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Newest first: c, b, a.
        String[] names = {"a.mp4", "b.mp4", "c.mp4"};
        for (int i = 0; i < names.length; i++) {
            // The index sets both length and age: a is 60 s, b 120 s, c 180 s, and each file is 10
            // s newer than the one before, so c is newest.
            File file = Videos.mp4(camera, names[i], 60 * (i + 1));
            file.setLastModified(1_600_000_000_000L + i * 10_000L);
            Uri row = Host.addVideo(app, file);
            // Only the row of b, index 1, is kept.
            if (i == 1) {
                bRow = row;
            }
        }
    }

    /** Opens the folder's list from the dashboard and taps the row of name. */
    private ActivityController<Activity> play(String name) {
        ActivityController<Activity> dashboard = Host.openDashboard(app);
        Host.run(300);
        User.row((RecyclerView) dashboard.get().findViewById(R.id.album_recyclerview), "Camera").performClick();
        ActivityController<Activity> folder = Host.startNext(dashboard);
        Host.run(300);
        User.row((RecyclerView) folder.get().findViewById(R.id.rvVideoList), name).performClick();
        // startNext builds the player from the intent the tap queued and stops the folder list,
        // then surface creates the player's surface.
        return surface(Host.startNext(folder));
    }

    private static <T extends Activity> ActivityController<T> surface(ActivityController<T> player) {
        // Robolectric gives no SurfaceView a surface of its own accord; calling surfaceCreated on
        // each holder callback lets the code waiting on it run.
        Host.createSurfaces(player.get().getWindow().getDecorView());
        Host.run(300);
        return player;
    }

    private static DataSource source(File file) {
        // Built the same way Host.openMedia keys the file, so equality with the player's data
        // source identifies which file is loaded.
        return DataSource.toDataSource(file.getPath());
    }

    private static int resource(View view, int id) {
        ImageView image = view.findViewById(id);
        // Some buttons set their picture as a drawable and others as a background; whichever is
        // set gives the resource id it was inflated from.
        return shadowOf(image.getDrawable() != null ? image.getDrawable() : image.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playerPlaysPausesSeeksAndTogglesItsControls() {
        Activity player = play("b.mp4").get();
        assertEquals(source(new File(camera, "b.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());
        assertTrue(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());
        player.findViewById(R.id.start).performClick();
        assertFalse(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, resource(player.getWindow().getDecorView(), R.id.start));
        player.findViewById(R.id.start).performClick();
        assertTrue(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());

        SeekBar bar = player.findViewById(R.id.progress);
        // Tapping the middle of the bar seeks to half of b's 120 s, 60000 ms, within 5 s.
        User.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals(60_000, XX_Video_Player_Activity.XX_mediaPlayer.getCurrentPosition(), 5_000);

        View video = player.findViewById(R.id.main_layout);
        View controls = player.findViewById(R.id.bottom_control);
        // A tap hides the shown controls and a second shows them; after 3.1 s without a touch they
        // hide again.
        User.tap(video, 200, 200);
        assertEquals(View.GONE, controls.getVisibility());
        User.tap(video, 200, 200);
        assertEquals(View.VISIBLE, controls.getVisibility());
        Host.run(3100);
        assertEquals(View.GONE, controls.getVisibility());

        int before = XX_Video_Player_Activity.XX_mediaPlayer.getCurrentPosition();
        // A 160-pixel drag to the right seeks forward; the expected gain is 4 seeks of 2000 ms
        // plus 5 × 16 ms of playback while the drag's events are sent, 8080 ms within 100.
        User.drag(video, 100, 200, 260, 205);
        assertEquals(before + 4 * 2000 + 5 * 16, XX_Video_Player_Activity.XX_mediaPlayer.getCurrentPosition(), 100);
        before = XX_Video_Player_Activity.XX_mediaPlayer.getCurrentPosition();
        // A 5-pixel move seeks nothing; only 2 × 16 ms of playback pass.
        User.drag(video, 100, 200, 105, 201);
        assertEquals("a jitter inside the touch slop", before + 2 * 16, XX_Video_Player_Activity.XX_mediaPlayer.getCurrentPosition(), 50);

        // The fullscreen button asks for landscape and swaps its icon; a second press returns to
        // portrait with FLAG_FULLSCREEN clear.
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.zoom_full_screen_img, resource(player.getWindow().getDecorView(), R.id.fullscreen));
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void nextAndPreviousWalkTheFolderAndClosePastEitherEnd() {
        Activity player = play("b.mp4").get();
        // The list runs c, b, a, so next from b plays a; next from a, the last row, closes the
        // player.
        player.findViewById(R.id.next_layout).performClick();
        assertEquals(source(new File(camera, "a.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());
        assertEquals("a.mp4", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertTrue(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());
        player.findViewById(R.id.next_layout).performClick();
        assertTrue(player.isFinishing());

        // A fresh player for the other direction: previous from b plays c, and previous from c,
        // the first row, closes it.
        player = play("b.mp4").get();
        player.findViewById(R.id.previous_layout).performClick();
        assertEquals(source(new File(camera, "c.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());
        assertEquals("c.mp4", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertTrue(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.previous_layout).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void ratioButtonCyclesTheFourZoomModesAndAPinchZooms() {
        View player = play("b.mp4").get().getWindow().getDecorView();
        int before = player.findViewById(R.id.SurfaceView).getWidth();
        // Spreading two fingers makes the video's layout wider than the surface was before the
        // pinch; the label shows that width divided by ten and rounded, as a percentage.
        User.pinch(player.findViewById(R.id.main_layout), 160, 235, 200, 300);
        int width = XX_Video_Player_Activity.XX_LP_RootParam.width;
        assertTrue(before + " -> " + width, width > before);
        assertEquals(Math.round(width / 10.0) + "%", ((TextView) player.findViewById(R.id.zoom_percentage)).getText().toString());

        // Five presses: the first and fifth both show the scale icon, so the four modes repeat in
        // this order.
        int[] cycle = {R.drawable.scale_video_player, R.drawable.original_video_player, R.drawable.zoom,
                R.drawable.strach_video_player, R.drawable.scale_video_player};
        for (int image : cycle) {
            player.findViewById(R.id.scale_layout).performClick();
            assertEquals(image, resource(player, R.id.ratio));
        }
    }

    @Test
    public void lockHidesTheControlsAndIgnoresTapsUntilUnlocked() {
        Activity player = play("b.mp4").get();
        View controls = player.findViewById(R.id.bottom_control);
        // Locking makes the controls invisible and shows the unlock button; a tap on the video
        // then leaves the controls hidden.
        player.findViewById(R.id.lock_view).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivunlock_view).getVisibility());
        User.tap(player.findViewById(R.id.main_layout), 200, 200);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        player.findViewById(R.id.ivunlock_view).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ivunlock_view).getVisibility());
    }

    @Test
    public void volumeAndBrightnessDragsStayInTheirBounds() {
        Activity player = play("b.mp4").get();
        View video = player.findViewById(R.id.main_layout);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A drag up on the right side raises the music stream to its maximum; a drag down lowers
        // it to 0 and shows the muted icon.
        User.drag(video, 300, 370, 302, 100);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        User.drag(video, 300, 100, 302, 370);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable._video_playervolume_off, resource(video, R.id.volume));

        // The left half is the screen's, not that of the video's first frame (100 x 100 here).
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 240);
        // From 240, a drag up on the left side ends at 250; from 15, a drag down ends at 5, so
        // brightness stays within those bounds.
        User.drag(video, 120, 370, 122, 100);
        assertEquals(250, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 15);
        User.drag(video, 20, 100, 22, 370);
        assertEquals(5, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        // With write-settings denied, a brightness drag leaves the value at 5 and shows the
        // Important! message; the loop counts open support AlertDialogs to check that the drag
        // raised just one.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        User.drag(video, 20, 370, 22, 100);
        assertEquals(5, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertTrue(User.message(), User.message().startsWith("Important!"));
        int asking = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            asking += dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing() ? 1 : 0;
        }
        assertEquals("one dialog for the whole drag", 1, asking);
    }

    @Test
    public void backAndPauseSaveTheLastVideoAndItsPosition() {
        ActivityController<Activity> player = play("b.mp4");
        // 65 s into b's 120 s, back saves minute 1, second 5, total minute 2 and a duration of
        // about 65000 ms.
        Host.run(65_000);
        player.get().onBackPressed();
        SharedPreferences prefs = app.getSharedPreferences(AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("minute1", -1));
        assertEquals(5, prefs.getInt("second1", -1));
        assertEquals(2, prefs.getInt("total_minute1", -1));
        assertEquals(65_000, prefs.getInt("duration1", -1), 500);
        // Pausing saves the last video, its folder, that folder's last video, its row index 1 in
        // c, b, a, and its path.
        player.pause();
        assertEquals("b.mp4", prefs.getString("last_played_video", null));
        assertEquals("Camera", prefs.getString("last_bucket", null));
        assertEquals("b.mp4", prefs.getString("Camera", null));
        assertEquals("1", prefs.getString("LAST_POSITON", null));
        assertEquals(new File(camera, "b.mp4").getPath(), prefs.getString("LAST_VIDEO_PATH", null));
        player.stop().destroy();
        // The player's private scheduler field is read by reflection to check it was shut down.
        assertTrue("the progress ticks end with the player", ((ExecutorService) ReflectionHelpers.getField(player.get(), "scheduler")).isShutdown());
    }

    @Test
    public void aFileMediaPlayerCannotOpenShowsItsDialog() throws IOException {
        // A text file named d.mp4: openMedia finds no MP4 header, so prepare fails. Being newest,
        // d heads the list, so YES on the dialog moves on to c, whose 180 s becomes the seek bar's
        // maximum.
        File broken = new File(camera, "d.mp4");
        try (FileWriter out = new FileWriter(broken)) {
            out.write("not a video");
        }
        broken.setLastModified(1_700_000_000_000L);
        Host.addVideo(app, broken);
        Activity player = play("d.mp4").get();
        assertTrue(User.message(), User.message().startsWith("d.mp4\nThis video can't play\n"));
        User.press(User.YES);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("the next video", source(new File(camera, "c.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());
        assertEquals(180_000, ((SeekBar) player.findViewById(R.id.progress)).getMax());
    }

    @Test
    public void openWithAMediaStoreUriPlaysTheFileItsRowNames() {
        // ACTION_VIEW with b's MediaStore row; the player resolves the row to its file and plays
        // it.
        surface(Robolectric.buildActivity(XX_Video_Player_Activity.class, new Intent(Intent.ACTION_VIEW, bRow)).setup());
        assertEquals(source(new File(camera, "b.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());
        assertTrue(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());
    }

    @Test
    public void openWithInAProcessWhereTheSplashNeverRanShowsTheInterstitial() {
        // Clearing the splash's static prefs makes the process look like one where the splash
        // never ran.
        XX_Starting_Screen_Activity.prefs = null;
        // The player draws nextInt(3) and loads the interstitial on a 1.
        try (MockedConstruction<Random> draw = mockConstruction(Random.class, (random, context) -> when(random.nextInt(3)).thenReturn(1))) {
            surface(Robolectric.buildActivity(XX_Video_Player_Activity.class, new Intent(Intent.ACTION_VIEW, bRow)).setup());
        }
        assertTrue(XX_Video_Player_Activity.XX_mediaPlayer.isPlaying());
        assertEquals("the ad's spinner", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void openWithAFileUriPlaysItsPathAndAnUnknownRowCloses() {
        // A file URI plays its path directly.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(camera, "c.mp4")));
        surface(Robolectric.buildActivity(XX_Video_Player_Activity.class, view).setup());
        assertEquals(source(new File(camera, "c.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());

        // Row 99 is not in the MediaStore, so the player shows the error toast and finishes.
        view = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(bRow.buildUpon().path("external/video/media").build(), "99"));
        Activity player = Robolectric.buildActivity(XX_Video_Player_Activity.class, view).setup().get();
        assertEquals("Something went wrong. Please try again...", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    private static List<View> windows(Service service) {
        // Views the service added through its WindowManager, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static View floatingWindow(Service service) {
        // The last added view is the floating window.
        return windows(service).get(windows(service).size() - 1);
    }

    @Test
    public void floatButtonHandsPlaybackToTheFloatingWindowAndFullScreenHandsItBack() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity player = play("b.mp4").get();
        // 20 s of playback on top of the 300 ms that surface ran gives the 20300 ms position
        // expected below.
        Host.run(20_000);
        // With the overlay grant, the button starts Pop_Windows_Service with path and position,
        // sends the user home and finishes the player.
        player.findViewById(R.id.btnFloatingWindow).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Pop_Windows_Service.class.getName(), start.getComponent().getClassName());
        assertEquals(new File(camera, "b.mp4").getPath(), start.getStringExtra("video_path"));
        int position = start.getIntExtra("current_position", -1);
        assertEquals(20_300, position, 100);
        assertEquals(Intent.CATEGORY_HOME, Host.nextStarted(app).getCategories().iterator().next());
        assertTrue(player.isFinishing());

        // The service is built from the exact intent the player sent, so it resumes at that
        // position.
        Pop_Windows_Service service = Robolectric.buildService(Pop_Windows_Service.class, start).create().startCommand(0, 1).get();
        VideoView video = floatingWindow(service).findViewById(R.id.servicePlayer);
        assertTrue(video.isPlaying());
        assertEquals(position, video.getCurrentPosition());
        // Full screen stops the service and starts the player again with the same file and
        // position, within 400 ms.
        floatingWindow(service).findViewById(R.id.btnFullScreen).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());

        Intent back = Host.nextStarted(app);
        surface(Robolectric.buildActivity(XX_Video_Player_Activity.class, back).setup());
        assertEquals(source(new File(camera, "b.mp4")), shadowOf(XX_Video_Player_Activity.XX_mediaPlayer).getDataSource());
        assertEquals(position, XX_Video_Player_Activity.XX_mediaPlayer.getCurrentPosition(), 400);
    }

    @Test
    public void floatButtonWithoutTheOverlayGrantOpensItsSettings() {
        // Without the grant, the button opens the overlay settings for this package and the player
        // stays open.
        ShadowSettings.setCanDrawOverlays(false);
        Activity player = play("b.mp4").get();
        player.findViewById(R.id.btnFloatingWindow).performClick();
        Intent settings = Host.nextStarted(app);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:app.xx.hdvideo.player", settings.getDataString());
        assertFalse(player.isFinishing());
    }

    @Test
    public void floatingWindowSkipsTenSecondsWithinTheVideoAndTogglesMovesAndCloses() {
        // Starts the service directly with a.mp4 at 5 s; the VideoView's length is set to 60 s and
        // onPrepared is called by hand to deliver it to the seek bar.
        Intent start = new Intent(app, Pop_Windows_Service.class)
                .putExtra("video_path", new File(camera, "a.mp4").getPath()).putExtra("current_position", 5_000);
        ServiceController<Pop_Windows_Service> controller = Robolectric.buildService(Pop_Windows_Service.class, start).create().startCommand(0, 1);
        View window = floatingWindow(controller.get());
        VideoView video = window.findViewById(R.id.servicePlayer);
        shadowOf(video).setDuration(60_000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(60_000, ((SeekBar) window.findViewById(R.id.videoSeek)).getMax());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationUtils.Help_ANDROID_CHANNEL_ID));

        // Backward from 5 s stays at 5 s, as 10 s back would go below 0; forward gives 15 s. At 55
        // s, forward stays since 65 s would pass the 60 s end, and backward gives 45 s.
        window.findViewById(R.id.btnBackward).performClick();
        assertEquals(5_000, video.getCurrentPosition());
        window.findViewById(R.id.btnForward).performClick();
        assertEquals(15_000, video.getCurrentPosition());
        video.seekTo(55_000);
        window.findViewById(R.id.btnForward).performClick();
        assertEquals(55_000, video.getCurrentPosition());
        window.findViewById(R.id.btnBackward).performClick();
        assertEquals(45_000, video.getCurrentPosition());

        // Pausing shows the play icon.
        window.findViewById(R.id.btnPlayPause).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_video_player, resource(window, R.id.btnPlayPause));

        View options = window.findViewById(R.id.optionView);
        // Taps toggle the option bar; a drag of (30, 50) moves the window's layout params by the
        // same amount.
        User.tap(video, 10, 10);
        assertEquals(View.GONE, options.getVisibility());
        User.tap(video, 10, 10);
        assertEquals(View.VISIBLE, options.getVisibility());
        User.drag(video, 100, 100, 130, 150);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(50, params.y);

        // Playback resumes so progress updates run, then close stops the service; after destroy
        // the window is removed, and a later seek and clock run must leave the duration text
        // unchanged.
        window.findViewById(R.id.btnPlayPause).performClick();
        Host.run(600);
        window.findViewById(R.id.btnClose).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows(controller.get()).contains(window));
        String shown = ((TextView) window.findViewById(R.id.tvVideoDuration)).getText().toString();
        video.seekTo(30_000);
        Host.run(1000);
        assertEquals("no progress updates after the service ends", shown, ((TextView) window.findViewById(R.id.tvVideoDuration)).getText().toString());
    }
}
