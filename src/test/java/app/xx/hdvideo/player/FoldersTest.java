/*
 * Robolectric tests of the dashboard's folder list, the app-sharing buttons, a folder's video
 * screen and VideoLoader's rename and delete updates. Setup puts two videos in DCIM/Camera and one
 * in the sibling DCIM/Movies folder, so the dashboard shows two folder rows. b.mp4's 3725 shows as
 * 1:02:05 in its row (3600 + 120 + 5), so that argument is in seconds. Folder screens are opened
 * by tapping a dashboard row and then waiting for the folder's list to fill. Deletes go through
 * the row's option sheet and a YES confirmation.
 */
package app.xx.hdvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.xx.hdvideo.player.User_Activities.AdUtils;
import app.xx.hdvideo.player.User_Activities.Video_Player_Dash_Board_Activity;
import app.xx.hdvideo.player.User_Activities.XX_Video_Player_Activity;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.PreferenceUtils;
import app.xx.hdvideo.player.media.FolderGrouper;
import app.xx.hdvideo.player.media.Video;
import app.xx.hdvideo.player.media.VideoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The video folders, sharing the app, a folder's videos, and the MediaStore rename and delete calls. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private Application app;
    /**
     * DCIM/Camera under external storage, which holds a.mp4 and b.mp4. Tests use it to check
     * whether files exist and to build expected paths.
     */
    private File camera;
    private ActivityController<Activity> dashboard;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        Host.addVideo(app, Videos.mp4(camera, "a.mp4", 65));
        Host.addVideo(app, Videos.mp4(camera, "b.mp4", 3725));
        // The Movies folder is a sibling of Camera, so the videos group into exactly two folders.
        Host.addVideo(app, Videos.mp4(new File(camera.getParentFile(), "Movies"), "c.mp4", 5));
        dashboard = Host.openDashboard(app);
        Host.run(500);
    }

    private RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Deleting a.mp4 removes both the file and the row (2 → 1). Going back returns
     * IS_DELETED=true, and the reloaded dashboard then shows Camera with one video.
     */
    @Test
    public void folderRowOpensItsVideosAndItsCountFollowsADelete() {
        User.row(list(dashboard.get(), R.id.album_recyclerview), "Camera").performClick();
        ActivityController<Activity> folder = Host.startNext(dashboard);
        Host.run(300);
        assertEquals("Camera", ((TextView) folder.get().findViewById(R.id.title)).getText().toString());
        RecyclerView videos = list(folder.get(), R.id.rvVideoList);
        assertEquals(2, videos.getAdapter().getItemCount());

        User.row(videos, "a.mp4").findViewById(R.id.idIvVideoOption).performClick();
        User.tapInDialog(R.id.videoOption_Delete);
        User.press(User.YES);
        assertFalse(new File(camera, "a.mp4").exists());
        assertEquals(1, videos.getAdapter().getItemCount());

        folder.get().onBackPressed();
        assertTrue(shadowOf(folder.get()).getResultIntent().getBooleanExtra("IS_DELETED", false));
        folder.pause().stop().destroy();
        dashboard.restart().resume();
        Host.run(500);
        String screen = Host.describe(dashboard.get().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Camera\n1 Video\n"));
    }

    @Test
    public void foldersGroupByTheirDirectoryInMediaStoreOrder() {
        List<Video> videos = new ArrayList<>();
        for (String path : new String[]{"/m/A/3.mp4", "/m/B/2.mp4", "/m/A/1.mp4"}) {
            Video video = new Video();
            video.path = path;
            videos.add(video);
        }
        HashMap<String, List<Video>> folders = new HashMap<>();
        FolderGrouper.generateFolderHashMap(videos, folders);
        assertEquals(2, folders.size());
        assertEquals(Arrays.asList(videos.get(0), videos.get(2)), folders.get("/m/A"));
        assertEquals("/m/B", folders.get("/m/B").get(0).folderpath);
    }

    @Test
    public void tryAgainLoadsTheFoldersOnceStorageIsGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<Video_Player_Dash_Board_Activity> again = Robolectric.buildActivity(Video_Player_Dash_Board_Activity.class).setup();
        Host.run(500);
        assertEquals(0, list(again.get(), R.id.album_recyclerview).getChildCount());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        again.get().findViewById(R.id.idBtnTryAgain).performClick();
        Host.run(500);
        assertEquals(2, list(again.get(), R.id.album_recyclerview).getChildCount());
    }

    @Test
    public void shareTheAppSendsTheStoreTextToWhatsAppOrAChooser() {
        String text = "Download the Video Player http://play.google.com/store/apps/details?id=app.xx.hdvideo.player"
                + " App from google play store and enjoy. ";
        dashboard.get().findViewById(R.id.wp_layout).performClick();
        Intent whatsapp = Host.nextStarted(app);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        dashboard.get().findViewById(R.id.share_layout).performClick();
        Intent chooser = Host.nextStarted(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTheAppToAMissingAppShowsItsToast() {
        shadowOf(app).checkActivities(true);
        dashboard.get().findViewById(R.id.fb_layout).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
        dashboard.get().findViewById(R.id.you_layout).performClick();
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
        dashboard.get().findViewById(R.id.wp_layout).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(app));
    }

    private ActivityController<Activity> openCamera() {
        User.row(list(dashboard.get(), R.id.album_recyclerview), "Camera").performClick();
        ActivityController<Activity> folder = Host.startNext(dashboard);
        Host.run(300);
        return folder;
    }

    @Test
    public void aFolderListsItsVideosPlaysOneAndSharesIt() {
        ActivityController<Activity> folder = openCamera();
        RecyclerView videos = list(folder.get(), R.id.rvVideoList);
        View row = User.row(videos, "b.mp4");
        assertEquals("b.mp4\n1.1 KB\n1:02:05\n", Host.describe(row));
        assertNotNull(((ImageView) row.findViewById(R.id.tvVideoListingThumbnail)).getDrawable());

        row.performClick();
        Intent play = Host.nextStarted(app);
        assertEquals(XX_Video_Player_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(camera, "b.mp4").getPath(), play.getStringExtra("video_path"));
        assertEquals(2, XX_Video_Player_Activity.XX_arry_video_Data.size());
        assertTrue(PreferenceUtils.getVideoData(app).contains("b.mp4"));

        // WhatsApp is installed so that the row's share button can target it. The stream is a
        // content URI of the app's file provider built as /root followed by the file path. The
        // option sheet's Share must wrap the same stream in a chooser.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.whatsapp"));
        row.findViewById(R.id.whatsapp_share).performClick();
        Intent share = Host.nextStarted(app);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("content://app.xx.hdvideo.player.provider/root" + new File(camera, "b.mp4").getPath(),
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        row.findViewById(R.id.idIvVideoOption).performClick();
        User.tapInDialog(R.id.videoOption_Share);
        Intent sheetShare = Host.nextStarted(app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), sheetShare.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.idIvVideoOption).performClick();
        // The Details text is checked exactly as the screen shows it, with the same labels and the
        // same values as the row.
        User.tapInDialog(R.id.videoOption_Details);
        assertTrue(User.message(), User.message().contains("Tital : b.mp4\nPath : " + new File(camera, "b.mp4").getPath()
                + "\nSize : 1.1 KB\nDuaration : 1:02:05"));

        folder.get().findViewById(R.id.lottieAnimationView).performClick();
        assertEquals(AdUtils.Account_Name, Host.nextStarted(app).getDataString());
    }

    @Test
    public void playingAVideoTwiceAddsItToTheHistoryOnce() {
        ActivityController<Activity> folder = openCamera();
        RecyclerView videos = list(folder.get(), R.id.rvVideoList);
        User.row(videos, "a.mp4").performClick();
        User.row(videos, "b.mp4").performClick();
        User.row(videos, "a.mp4").performClick();
        String history = PreferenceUtils.getVideoData(app);
        assertEquals(history, 2, history.split("\"path\"").length - 1);
    }

    @Test
    public void afterADeleteATapAddsTheTappedVideoToTheHistory() {
        RecyclerView videos = list(openCamera().get(), R.id.rvVideoList);
        String deleted = Host.describe(videos.getChildAt(0)).split("\n")[0];
        videos.getChildAt(0).findViewById(R.id.idIvVideoOption).performClick();
        User.tapInDialog(R.id.videoOption_Delete);
        User.press(User.YES);
        String kept = Host.describe(videos.getChildAt(0)).split("\n")[0];
        videos.getChildAt(0).performClick();
        String history = PreferenceUtils.getVideoData(app);
        assertTrue(history, history.contains(kept) && !history.contains(deleted));
    }

    @Test
    public void sharingARowToAMissingAppAsksToInstallIt() {
        RecyclerView videos = list(openCamera().get(), R.id.rvVideoList);
        User.row(videos, "a.mp4").findViewById(R.id.insta_share).performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        User.row(videos, "a.mp4").findViewById(R.id.facebook_share).performClick();
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(app));
    }

    @Test
    public void deletingAVideoWhoseFileIsGoneChangesNothing() {
        ActivityController<Activity> folder = openCamera();
        RecyclerView videos = list(folder.get(), R.id.rvVideoList);
        new File(camera, "a.mp4").delete();
        User.row(videos, "a.mp4").findViewById(R.id.idIvVideoOption).performClick();
        User.tapInDialog(R.id.videoOption_Delete);
        User.press(User.YES);
        assertEquals(2, videos.getAdapter().getItemCount());
        folder.get().onBackPressed();
        assertFalse(shadowOf(folder.get()).getResultIntent().getBooleanExtra("IS_DELETED", true));
    }

    @Test
    public void loaderDeliversTheListAfterARenameAndADelete() {
        final List<List<String>> loads = new ArrayList<>();
        final HashMap<String, Long> sizes = new HashMap<>();
        VideoLoader loader = new VideoLoader(dashboard.get(), 3);
        loader.registerListener(library -> {
            loads.add(new ArrayList<>(library.getVideoListBackUp()));
            sizes.putAll(library.getVideoSizeHashMap());
        });
        Host.run(300);
        Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{"c.mp4"}, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();

        loader.updateForRenameVideo(id, "/m/Movies/d.mp4", "d.mp4");
        Host.run(300);
        assertTrue(loads.toString(), loads.get(loads.size() - 1).contains("/m/Movies/d.mp4"));
        loader.updateForDeleteVideo(id);
        Host.run(300);
        assertEquals(2, loads.get(loads.size() - 1).size());
        assertFalse(loads.get(loads.size() - 1).contains("/m/Movies/d.mp4"));

        ContentValues big = new ContentValues();
        big.put(MediaStore.Video.Media.DATA, "/m/Movies/big.mp4");
        big.put(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, big);
        Host.run(300);
        assertEquals(3_000_000_000L, (long) sizes.get("/m/Movies/big.mp4"));
    }

    /**
     * The smallest PackageInfo the shadow package manager accepts, enough for a share intent aimed
     * at that package to find it installed.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
