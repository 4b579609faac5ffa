/*
 * Robolectric tests of three flows that start from the dashboard: the feedback screen, the rate
 * button and the interstitial ad spinner. Each test begins with a freshly opened dashboard that
 * has already had time to load. The feedback screen is always reached through the dashboard's
 * feedback button, so the ad spinner that comes with opening it also runs. Started intents are
 * read back one at a time with Host.nextStarted, and a null result means nothing was launched.
 */
package app.xx.hdvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Feedback, rating the app, and ads. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRateAdsTest {
    private Application app;
    private ActivityController<Activity> dashboard;

    /**
     * Runs before each test so that every test gets its own dashboard, whose first load has
     * already had its wait.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        dashboard = Host.openDashboard(app);
        Host.run(300);
    }

    /**
     * Returns the controller of whatever activity the feedback click started, so callers can drive
     * its lifecycle and reach its views.
     */
    private ActivityController<Activity> feedback() {
        dashboard.get().findViewById(R.id.feedback).performClick();
        return Host.startNext(dashboard);
    }

    @Test
    public void feedbackFillsTheGoogleAccountAndSendsTheMessageByEmail() {
        // The Google account is added before the screen opens. The email field stays empty until
        // the permission request is granted, and only then is it filled with that account's name.
        shadowOf(AccountManager.get(app)).addAccount(new Account("viewer@gmail.com", "com.google"));
        ActivityController<Activity> feedback = feedback();
        EditText email = feedback.get().findViewById(R.id.etEmail);
        assertEquals("", email.getText().toString());
        assertTrue(Host.grantWhenAsked(feedback.get()));
        assertEquals("viewer@gmail.com", email.getText().toString());

        EditText message = feedback.get().findViewById(R.id.etText);
        message.setText("Great player");
        feedback.get().findViewById(R.id.tvSubmit).performClick();
        // Submit starts a chooser around an ACTION_SENDTO mailto intent that carries the typed
        // text. After sending, the message field is cleared so that a second tap does not resend
        // it.
        Intent chooser = Host.nextStarted(app);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback%40app-support.example"), mail.getData());
        assertEquals("Great player", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("", message.getText().toString());

        feedback.get().findViewById(R.id.iv_backpress).performClick();
        assertTrue(feedback.get().isFinishing());
    }

    @Test
    public void feedbackChecksTheEmailAndTheMessage() {
        Activity feedback = feedback().get();
        EditText email = feedback.findViewById(R.id.etEmail);
        EditText message = feedback.findViewById(R.id.etText);
        message.setText("Hello");
        // Three invalid inputs follow, each rejected with a toast: an address with no domain, an
        // address with a leading space, and an empty message. The final null check shows that none
        // of them launched anything.
        email.setText("viewer@");
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter valid Email address.", ShadowToast.getTextOfLatestToast());
        email.setText(" viewer@gmail.com");
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter valid Email address.", ShadowToast.getTextOfLatestToast());
        email.setText("viewer@gmail.com");
        message.setText("");
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(app));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        // Without activity checking, the market: URI is started directly.
        dashboard.get().findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=app.xx.hdvideo.player", Host.nextStarted(app).getDataString());

        // Once activities are checked, only a browser can handle the rate intent, because it is
        // registered for http and nothing is registered for market:. The button must then fall
        // back to the store's web page.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        dashboard.get().findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=app.xx.hdvideo.player", Host.nextStarted(app).getDataString());
    }

    @Test
    public void interstitialsShowBehindTheSpinnerOnceLoaded() throws Exception {
        // Opening the feedback screen shows the "Showing Ad" spinner dialog, and the dialog closes
        // after the wait. The test then adds a video, returns to the dashboard and opens the
        // Camera folder, to check that this second screen shows the same spinner.
        ActivityController<Activity> feedback = feedback();
        assertEquals("Showing Ad\n", User.message());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.run(400);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        Host.addVideo(app, Videos.mp4(camera, "a.mp4", 5));
        feedback.get().onBackPressed();
        feedback.pause().stop().destroy();
        // The dashboard is restarted so it reloads and the new a.mp4 appears as a Camera folder
        // row.
        dashboard.restart().resume();
        Host.run(300);
        User.row((RecyclerView) dashboard.get().findViewById(R.id.album_recyclerview), "Camera").performClick();
        Host.startNext(dashboard);
        assertEquals("Showing Ad\n", User.message());
        Host.run(400);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
