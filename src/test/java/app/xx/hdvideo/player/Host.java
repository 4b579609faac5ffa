package app.xx.hdvideo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;
import com.sun.net.httpserver.HttpServer;

import host.ConfigServer;
import host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a phone, done for the app under Robolectric by the start command and the
 * tests: the MediaStore and its media scanner, the media that MediaPlayer can open, the ad-config
 * server, the permission grant and the activity manager's hand-over to a started activity.
 */
public final class Host {

    private Host() {
    }

    private static final AtomicInteger BACKGROUND_TASKS = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Registers the MediaStore stand-in under its authority, and runs the app's AsyncTasks (its
     * tasks and loaders) on one background thread that the clock waits for.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            BACKGROUND_TASKS.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    BACKGROUND_TASKS.decrementAndGet();
                }
            });
        });
    }

    public static HttpServer serveConfig(Context context) throws IOException {
        return ConfigServer.start(context.getString(R.string.XX_Video_Player_API), Paths.get("stubs/host/ads_config.json"));
    }

    /** The media scanner: one MediaStore row for each video file under folder, sub-folders too. */
    public static void scan(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(context, file);
            } else if (file.getName().matches("(?i).+\\.(mp4|m4v|3gp|mov|mkv|webm)")) {
                addVideo(context, file);
            }
        }
    }

    /** Adds the MediaStore row of one file, with what its MP4 header says, and returns its URI. */
    public static Uri addVideo(Context context, File file) {
        long[] info = openMedia(context, file);
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(Media.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
        values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(Media.SIZE, file.length());
        values.put(Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(Media.DATE_TAKEN, file.lastModified());
        values.put(Media.DURATION, info[0]);
        values.put(Media.WIDTH, info[1]);
        values.put(Media.HEIGHT, info[2]);
        values.put(Media.RESOLUTION, info[1] + "x" + info[2]);
        values.put(Media.MIME_TYPE, "video/" + name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads duration (ms), width and height from the file's MP4 header and lets MediaPlayer and
     * MediaMetadataRetriever open it. A file without a readable header is one MediaPlayer can't
     * play.
     */
    public static long[] openMedia(Context context, File file) {
        long[] info = new long[3];
        try {
            Metadata metadata = Mp4MetadataReader.readMetadata(file);
            Mp4Directory movie = metadata.getFirstDirectoryOfType(Mp4Directory.class);
            if (movie != null && movie.containsTag(Mp4Directory.TAG_DURATION)) {
                info[0] = movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE);
            }
            Mp4VideoDirectory video = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
            if (video != null && video.containsTag(Mp4VideoDirectory.TAG_WIDTH)) {
                info[1] = video.getInt(Mp4VideoDirectory.TAG_WIDTH);
                info[2] = video.getInt(Mp4VideoDirectory.TAG_HEIGHT);
            }
        } catch (Exception e) {
            // not an MP4 file
        }
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        if (info[0] > 0) {
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) info[0], 0));
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info[0]));
        } else {
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(0, 0));
        }
        return info;
    }

    /**
     * MediaPlayer as a phone runs it: prepare throws an IllegalStateException unless a data
     * source was just set, and a file it can't play (openMedia gives it no duration) is taken by
     * setDataSource, then prepare throws an IOException and leaves the player in its error state.
     */
    @Implements(MediaPlayer.class)
    public static class PhoneMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void prepare() {
            if (getState() != State.INITIALIZED && getState() != State.STOPPED) {
                throw new IllegalStateException("prepare in state " + getState());
            }
            if (getMediaInfo() != null && getMediaInfo().duration == 0) {
                setState(State.ERROR);
                Host.<RuntimeException>raise(new IOException("Prepare failed.: status=0x1"));
            }
            super.prepare();
        }
    }

    /** Throws a checked exception from a method whose signature can't declare it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void raise(Throwable e) throws E {
        throw (E) e;
    }

    /** Starts the app's launcher activity, as the phone's launcher does. */
    public static ActivityController<? extends Activity> launch(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        try {
            Class<? extends Activity> main = Class.forName(context.getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0).activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(main, launcher).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app, grants storage when asked and returns the dashboard the splash opens. */
    public static <T extends Activity> ActivityController<T> openDashboard(Context context) {
        ActivityController<? extends Activity> splash = launch(context);
        grantWhenAsked(splash.get());
        run(2100);
        return startNext(splash);
    }

    /** Gives every SurfaceView of the activity its surface, as the window manager does. */
    public static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Grants what the activity last asked for and answers its request. */
    public static boolean grantWhenAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return true;
    }

    /**
     * Lets the clock run for millis: main-looper tasks fall due, and each step waits for the
     * background tasks started so far.
     */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            long end = System.currentTimeMillis() + 10000;
            while (BACKGROUND_TASKS.get() > 0 && System.currentTimeMillis() < end) {
                sleep(1);
            }
        }
    }

    /**
     * Draws a second of frames onto canvas, as a screen does: scrolls that advance as they are
     * drawn, like a ViewPager's, run to their end.
     */
    public static void frames(View root, Canvas canvas) {
        for (int frame = 0; frame < 60; frame++) {
            run(16);
            root.draw(canvas);
        }
    }

    /** Lets the clock run until done holds, for at most ten seconds of real time. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The next activity the app asked for, past its permission requests, which the host answers. */
    public static Intent nextStarted(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Starts the activity that the app last asked for, as the activity manager would, and stops
     * the one it leaves; null when none was asked for.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startNext(ActivityController<? extends Activity> from) {
        Intent intent = nextStarted(from.get().getApplication());
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        from.pause().stop();
        if (from.get().isFinishing()) {
            from.destroy();
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of every TextView on screen under view, one a line, in layout order. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
