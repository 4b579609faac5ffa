/*
 * Robolectric tests of the launch path: the splash fetches its config from a local server started
 * by Host.serveConfig and stores it in the "data" preferences, then asks for storage and opens the
 * dashboard two seconds after the answer, whether it is a grant or a denial. The dashboard test
 * feeds files to the MediaStore and reads the folder list back off the screen.
 */
package app.xx.hdvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;

import app.xx.hdvideo.player.User_Activities.Video_Player_Dash_Board_Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The splash with its config fetch, and the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, ahead of any Host.launch or Host.run call below.
        Host.install();
    }

    @Test
    public void splashStoresTheConfigAndOpensTheDashboardTwoSecondsAfterTheGrant() throws Exception {
        // The server is stopped in the finally block, so a failed assertion doesn't leave it
        // running into the next test.
        HttpServer server = Host.serveConfig(app);
        try {
            ActivityController<? extends Activity> splash = Host.launch(app);
            SharedPreferences prefs = app.getSharedPreferences("data", 0);
            // Fbbanner is the key waited on; after that point all seven stored values are compared
            // with fixed expected strings.
            Host.runUntil(() -> prefs.contains("Fbbanner"));
            assertEquals("https://policy-pages.example/privacy", prefs.getString("Url", null));
            assertEquals("app-id-0001", prefs.getString("Appid", null));
            assertEquals("admob-banner-0001", prefs.getString("AdmobBannerid", null));
            assertEquals("admob-interstitial-0001", prefs.getString("AdmobIntertitialid", null));
            assertEquals("fb-native-0001", prefs.getString("FBNative", null));
            assertEquals("fb-interstitial-0001", prefs.getString("FbIntertitial", null));
            assertEquals("fb-banner-0001", prefs.getString("Fbbanner", null));

            // Three seconds with the permission request unanswered must not move on, so the
            // two-second timer counts from the answer, not from the launch.
            Host.run(3000);
            assertNull("unanswered, the splash stays", Host.nextStarted(app));
            assertTrue(Host.grantWhenAsked(splash.get()));
            // 1900 ms and then 200 more bracket the delay: nothing has started 1.9 s after the
            // grant, and the dashboard has started by 2.1 s.
            Host.run(1900);
            assertNull(Host.nextStarted(app));
            Host.run(200);
            assertEquals(Video_Player_Dash_Board_Activity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
            assertTrue(splash.get().isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDeniedStorageStillOpensTheDashboard() {
        // The denial goes straight to the activity with the request code and permissions it asked
        // for, as the answer to its dialog would.
        Activity splash = Host.launch(app).get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Host.run(2100);
        assertEquals(Video_Player_Dash_Board_Activity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void unreachableConfigServerShowsTheToast() {
        // No config server is started here, so the fetch fails and that failure raises the toast.
        Host.launch(app);
        Host.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("please check your connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardShowsTheThreeTabsAndTheFoldersOfTheMediaStore() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Two files go under Camera and one under a folder named 0 at the storage root, which the
        // screen shows as Internal Memory; the counts 2 and 1 prove the videos are grouped by
        // folder.
        Host.addVideo(app, Videos.mp4(new File(root, "Camera"), "a.mp4", 5));
        Host.addVideo(app, Videos.mp4(new File(root, "Camera"), "b.mp4", 6));
        Host.addVideo(app, Videos.mp4(new File(root, "0"), "c.mp4", 7));
        ActivityController<Activity> dashboard = Host.openDashboard(app);
        // Half a second lets the folder list fill before the screen is read.
        Host.run(500);

        TabLayout tabs = dashboard.get().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Folders|History|Status", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        String screen = Host.describe(dashboard.get().getWindow().getDecorView());
        // The trailing newline keeps "2 Video" from also matching a longer line such as "2
        // Videos".
        assertTrue(screen, screen.contains("Camera\n2 Video\n"));
        assertTrue(screen, screen.contains("Internal Memory\n1 Video\n"));
    }
}
