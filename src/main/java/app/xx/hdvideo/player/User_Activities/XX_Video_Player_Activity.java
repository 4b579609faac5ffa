package app.xx.hdvideo.player.User_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.EmptyFloatingScreenListener;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.FloatingScreenCallback;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Handle_Resize_Surface_View_XX;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Pop_Windows_Service;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.PreferenceUtils;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.TimeFormatter;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.VideoUtils;
import app.xx.hdvideo.player.media.CaptionSource;
import app.xx.hdvideo.player.media.Video;
import app.xx.hdvideo.player.media.VideoItem;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives its own player, surface and floating-window callbacks: init registers it on
 * XX_mediaPlayer for all six player events and on the surface holder, and playFromURL sets it as
 * its own floating-screen callback. Its Runnable side is what the next, previous and failed-play
 * paths start on a new thread.
 */
public class XX_Video_Player_Activity extends Activity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, FloatingScreenCallback, Runnable {

    /**
     * Play/pause button; updateStartImage switches its image between pause while the player is
     * playing and play otherwise.
     */
    public static ImageView XXImgView_Start;
    String logTag = XX_Video_Player_Activity.class.getSimpleName();
    /**
     * onPrepared sets the two progress bars' maximum to the duration in milliseconds, so a
     * progress value is a playback position that seekTo takes as it is. XX__vol and XX__Bar show
     * the stream volume and screen brightness during vertical swipes.
     */
    public static SeekBar XX__Progress, XX__Progress1, XX__vol, XX__Bar;
    SurfaceHolder surfaceHolder;
    /**
     * Delay in milliseconds before the controls hide again after the user touches a control; each
     * such touch removes and reposts XX_Runnable with this delay.
     */
    public int XX_WaitingTime = 3000;
    TextView titleText, currentTime, totalTime, secondCurrentTime, secondTotalTime;
    /**
     * Playlist that currentIndex points into for completion, next, previous and the failed-play
     * dialog. It is static, so it outlives one activity instance, and setdata swaps in the
     * caller's list object.
     */
    public static ArrayList<Video> XX_arry_video_Data = new ArrayList<>();
    public static Handle_Resize_Surface_View_XX XX_resiz_surface_View;
    /**
     * While true, single taps don't toggle the controls, and updateLockState shows the unlock
     * button and the transparent cover. Because it is static, a new instance starts in the lock
     * state the last one left, since init passes it to updateLockState.
     */
    public static boolean XXisLockEnable = false;
    ImageView floatingButton, backButton, forwardButton, rewindButton, fullscreenButton,
            previousButton, nextButton, ratioButton;
    ProgressBar loadingBar;
    /**
     * Scale button state: each click applies the size for the current case and moves on, 0 to 1 to
     * 2 to 3 and back to 0.
     */
    int zoomMode = 0;
    double zoomScale;
    /**
     * Display size in pixels, read once in init. Swipes with x left of screenWidth / 2 adjust
     * brightness, and the volume step divides the drag by screenHeight.
     */
    float screenWidth, screenHeight;
    /**
     * Set to this activity in init; the brightness helpers take the window from it.
     */
    public static Activity XX_Activity;
    public static ImageView XXImgViewlock, XXImgView_unlock, XXImgView_video_cut;
    /**
     * Created in init with this activity as every listener; onPrepared stores the prepared player
     * here again, which is the same object on the paths shown.
     */
    public static MediaPlayer XX_mediaPlayer;
    /**
     * playFromURL points this at the surface view's own layout params after each prepare, so the
     * zoom modes, pinch scaling and centercrop change the view's size by writing its width and
     * height. Before the first playFromURL it is null, and the scale handlers' catch blocks absorb
     * the resulting failure.
     */
    public static FrameLayout.LayoutParams XX_LP_RootParam;
    boolean isSingleVideo = false, isFullscreen = false;
    private boolean isTap = true;
    private float touchStartX, touchStartY;
    /**
     * Scaled touch slop in pixels from ViewConfiguration; a move shorter than this on an axis does
     * not count as movement on that axis when the swipe direction is chosen.
     */
    private int touchSlop;
    /**
     * The write-settings dialog last shown, so that a drag shows it only once.
     */
    private android.support.v7.app.AlertDialog writeSettingsDialog;
    private AudioManager audioManager;
    /**
     * Main-thread handler that carries only the auto-hide runnable; every reschedule removes the
     * pending copy before posting, so at most one hide is queued.
     */
    public static Handler XX_Handler = new Handler();
    /**
     * Position of the playing video in XX_arry_video_Data; it can move past either end, and the
     * next, previous, completion and onPause paths each check the range before using it.
     */
    int currentIndex = 0;
    String groupPosition = "0";
    LinearLayout fullscreenLayout, previousLayout, playLayout, nextLayout, scaleLayout;
    FrameLayout mainLayout, parentLayout;
    TextView zoomPercentageText;
    private ScaleGestureDetector scaleDetector;
    public static ImageView XX_ImgView_bright, XX_ImgView_vol;
    public static RelativeLayout XXrl_getRlParent, XX__transpernt;
    public static TextView XXtxt_forward_text;
    public static RelativeLayout XXTitleContainer_LL;
    public static LinearLayout XXBottomControl_LL;
    ScheduledExecutorService scheduler;
    /**
     * Gesture gates: each is true when no drag is in progress. The first move that picks
     * brightness, volume or seek clears the other two (and a pinch clears all three), so the drag
     * keeps that kind until ACTION_UP sets all three back to true.
     */
    boolean isBrightnessGesture = true;
    boolean isVolumeGesture = true;
    boolean isForwardGesture = true;
    @SuppressLint ("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            updateProgress ();
        }
    };
    GestureDetector gestureDetector;
    boolean isScaling = true;
    private int touchDownX;
    private int touchDownY;
    /**
     * Path of the video being played; onCreate, onCompletion, next, previous and the failed-play
     * dialog replace it, and onPause and the floating window read it.
     */
    private String videoPath = "";
    /**
     * Start offset in milliseconds from the "current_position" extra (0 when absent); playFromURL
     * hands it to setInitialPosition on every prepare, including later surface re-creations.
     */
    private int startPosition = 0;
    private int initialPosition = 0;
    /**
     * onCreate sets an EmptyFloatingScreenListener here and playFromURL replaces it with this
     * activity, so a floating-button tap before the first playFromURL reaches the empty listener.
     */
    private FloatingScreenCallback floatingCallback;
    /**
     * Auto-hide task built by startDismissControlViewTimer; init builds it before click wires any
     * listener that posts or removes it.
     */
    public static Runnable XX_Runnable;

    private OrientationEventListener orientationListener;
    int videoWidth = 0, videoHeight = 0;

    /**
     * Formats milliseconds as a clock string. For 3,725,000 ms: 3725 s gives hours 1, minutes 2,
     * seconds 5, so "1:02:05". For 65,000 ms hours is 0 and the result is "01:05". Hours are not
     * zero-padded and the default locale's digits are used.
     */
    public static String getDuration(int durationInMillis) {
        int durationInSeconds = durationInMillis / 1000;
        int seconds = durationInSeconds % 60;
        int minutes = (durationInSeconds / 60) % 60;
        int hours = durationInSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Only builds the runnable and posts nothing; callers schedule it with XX_Handler.postDelayed.
     * Calling it again replaces the field, so a copy already posted under the old object can no
     * longer be removed through XX_Runnable.
     */
    public static void startDismissControlViewTimer() {
        XX_Runnable = new Runnable() {
            @Override
            public void run() {
                dismissControlView();
            }
        };
    }

    /**
     * Run by the auto-hide timer; it goes through the same toggle a single tap uses.
     */
    public static void dismissControlView() {
        onClickToggleClear();
    }

    /**
     * Hides the controls when both bars are visible and shows them otherwise, so a state with only
     * one bar visible is treated as hidden. Hiding removes the bottom bar from layout and slides
     * the title bar up by its own height over 500 ms; fillAfter keeps it at the moved spot.
     * Showing makes the play button and both bars visible, slides the title down and schedules the
     * auto-hide 3000 ms later.
     */
    public static void onClickToggleClear() {
        if (XXBottomControl_LL.getVisibility() == View.VISIBLE && XXTitleContainer_LL.getVisibility() == View.VISIBLE) {
            // A pending auto-hide would show the bars again, so hiding cancels it.
            XX_Handler.removeCallbacks(XX_Runnable);
            updateStartImage();
            XXBottomControl_LL.setVisibility(View.GONE);
            // The offset is the title bar's measured height, so before the first layout pass the
            // height is 0 and the animation does not move it.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -XXTitleContainer_LL.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);
            XXTitleContainer_LL.startAnimation(animation);
            XXTitleContainer_LL.setVisibility(View.INVISIBLE);
        } else {
            updateStartImage();
            XXImgView_Start.setVisibility(View.VISIBLE);
            XXBottomControl_LL.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, -XXTitleContainer_LL.getHeight(), 0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            XXTitleContainer_LL.startAnimation(animation);
            XXTitleContainer_LL.setVisibility(View.VISIBLE);
            // Removing before posting means repeated taps leave a single hide pending, timed from
            // the latest tap.
            XX_Handler.removeCallbacks(XX_Runnable);
            XX_Handler.postDelayed(XX_Runnable, 3000);
        }
    }

    /**
     * Does nothing when there is no player, so it can be called from every show, hide, lock and
     * swipe path.
     */
    public static void updateStartImage() {
        if (XX_mediaPlayer != null) {
            if (XX_mediaPlayer.isPlaying()) {
                XXImgView_Start.setImageResource(R.drawable.pause_video_player);
            } else {
                XXImgView_Start.setImageResource(R.drawable.play);

            }
        }
    }

    public void start() {

    }

    public void pause() {

    }

    public void stop() {

    }

    public void reset() {

    }

    public boolean isPlaying() {
        return false;
    }

    public void seekTo(int timeMillis) {

    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void setVolume(float left, float right) {

    }

    public void setLoop(boolean loop) {

    }

    public boolean isPrepared() {
        return false;
    }

    public void setSource(Uri source) {

    }

    public void setSource(Uri source, Map<String, String> headers) {

    }

    public void setCaptionLoadListener(CaptionSource.CaptionLoadListener listener) {

    }

    public void setCaptions(Uri captionFile, CaptionSource.CaptionCallback callback) {

    }

    public void setCaptions(int captionResourceId, CaptionSource.CaptionCallback callback) {

    }

    public void removeCaptions() {

    }

    public void release() {

    }

    public void setAutoPlay(boolean autoPlay) {

    }

    public void setBottomProgressBarVisibility(boolean visible) {

    }

    public void setHideControlsDuration(int millis) {

    }

    public void setHideControlsOnPlay(boolean hide) {

    }

    public void setInitialPosition(int millis) {
        // A player can seek only once prepared, so onPrepared applies it.
        initialPosition = millis;
    }

    public void enableSwipeGestures() {

    }

    public void enableDoubleTapGestures(int seekTime) {

    }

    public void disableGestures() {

    }

    public void enableSwipeGestures(Window window) {

    }

    public void showToolbar() {

    }

    public int getHideControlsDuration() {
        return 0;
    }

    public Toolbar getToolbar() {
        return null;
    }

    public void hideToolbar() {

    }

    public void showControls() {

    }

    public void hideControls() {

    }

    public void enableControls() {

    }

    public void disableControls() {

    }

    public boolean isControlsShown() {
        return false;
    }

    public void onLockScreen() {

    }

    public void onStarted(MediaPlayer player) {

    }

    public void onPaused(MediaPlayer player) {

    }

    public void onBuffering(int percent) {

    }

    public void onError(MediaPlayer player, Exception e) {

    }

    public void onToggleControls(MediaPlayer player, boolean isShowing) {

    }

    public void onPreparing(MediaPlayer player) {

    }

    /**
     * Sets both bar maximums to the duration, e.g. 90,000 for a 90 s clip, so the scheduled
     * refresh and the user's drags work in the same millisecond units. Playback starts here and
     * not in playFromURL or onCompletion, which only prepare.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        XX__Progress.setMax(player.getDuration());
        XX__Progress1.setMax(player.getDuration());
        XX_mediaPlayer = player;
        // The position from setInitialPosition applies to the prepare that follows it only.
        player.seekTo(initialPosition);
        initialPosition = 0;
        player.start();
    }

    /**
     * Runs after onCreate and after each return to the foreground; it looks up the surface view
     * again and registers this activity on its holder. surfaceCreated, which these registrations
     * enable, is what starts playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        XX_resiz_surface_View = findViewById(R.id.SurfaceView);
        surfaceHolder = XX_resiz_surface_View.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

    }

    /**
     * Shuts the progress scheduler down so no more refresh messages are sent after destruction.
     * finish() in onCreate does not return from it, so init still runs and scheduler is set by the
     * time this is reached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (XX_mediaPlayer != null) {
            XX_mediaPlayer.reset();
        }
        scheduler.shutdown();

    }

    public void toggleControls() {

    }

    /**
     * Saves the last played title, its bucket, a bucket-to-title entry, the index, the group and
     * the path through PreferenceUtils. When currentIndex is in range it saves that entry. When it
     * has run past the end, e.g. 3 in a list of 3 after the last completion, it saves the entry at
     * 2 but stores "3" as the position. With an empty list get(-1) throws and the catch skips all
     * saving, so super.onPause is still reached.
     */
    @Override
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }

        if (XX_arry_video_Data != null) {
            try {
                Log.e("pause", currentIndex + "   == " + XX_arry_video_Data.size());
                if (XX_arry_video_Data.size() > currentIndex) {
                    PreferenceUtils.saveSettings (getApplicationContext (), "last_played_video", XX_arry_video_Data.get (currentIndex).title);
                    PreferenceUtils.saveSettings (getApplicationContext (), "last_bucket", XX_arry_video_Data.get (currentIndex).bucket_name);
                    PreferenceUtils.saveSettings (getApplicationContext (), XX_arry_video_Data.get (currentIndex).bucket_name, XX_arry_video_Data.get (currentIndex).title);
                    PreferenceUtils.saveSettings (getApplicationContext (), "LAST_POSITON", String.valueOf (currentIndex));
                    PreferenceUtils.saveSettings (getApplicationContext (), "LAST_GROUP_POSITON", String.valueOf (groupPosition));
                    PreferenceUtils.saveSettings (getApplicationContext (), "LAST_VIDEO_PATH", videoPath);
                } else if (currentIndex >= 0) {
                    PreferenceUtils.saveSettings (getApplicationContext (), "last_played_video", XX_arry_video_Data.get (currentIndex - 1).title);
                    PreferenceUtils.saveSettings (getApplicationContext (), "last_bucket", XX_arry_video_Data.get (currentIndex - 1).bucket_name);
                    PreferenceUtils.saveSettings (getApplicationContext (), XX_arry_video_Data.get (currentIndex - 1).bucket_name, XX_arry_video_Data.get (currentIndex - 1).title);
                    PreferenceUtils.saveSettings (getApplicationContext (), "LAST_POSITON", String.valueOf (currentIndex));
                    PreferenceUtils.saveSettings (getApplicationContext (), "LAST_GROUP_POSITON", groupPosition);
                    PreferenceUtils.saveSettings (getApplicationContext (), "LAST_VIDEO_PATH", videoPath);
                }
                Log.e (logTag, "onPause:--------------- " + videoPath);
            } catch (Exception wtf) {

            }
        }
        super.onPause();
    }

    public void setLockScreen() {
    }

    /**
     * Binds the views, detectors and player that the rest of the activity reads, so it must run
     * before click and before any surface callback plays. The player gets no data source here;
     * playFromURL sets one once the surface exists. The previous and next buttons are enabled or
     * disabled from isSingleVideo, which onCreate sets to false before calling this.
     */
    public void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        XX_Activity = XX_Video_Player_Activity.this;
        floatingButton = findViewById(R.id.btnFloatingWindow);
        XX_resiz_surface_View = findViewById(R.id.SurfaceView);
        surfaceHolder = XX_resiz_surface_View.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        XXrl_getRlParent = findViewById(R.id.forward);
        XXtxt_forward_text = findViewById(R.id.forward_text);
        XXtxt_forward_text.setVisibility(View.GONE);
        XXrl_getRlParent.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.app_video_loading);
        XXImgView_Start = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        XX__Progress = findViewById(R.id.progress);
        XX__Progress1 = findViewById(R.id.progress1);
        currentTime = findViewById(R.id.current);
        totalTime = findViewById(R.id.total);
        secondCurrentTime = findViewById(R.id.current1);
        secondTotalTime = findViewById(R.id.total1);
        XXBottomControl_LL = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        parentLayout = findViewById(R.id.parentview);
        XXTitleContainer_LL = findViewById(R.id.title_container);
        XXImgViewlock = findViewById(R.id.lock_view);

        XXImgView_video_cut = findViewById(R.id.iv_video_cut);
        XXImgView_unlock = findViewById(R.id.ivunlock_view);
        XX__transpernt = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Read once; a later rotation does not update these values, so the brightness/volume split
        // and volume step keep the size from this moment.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        forwardButton = findViewById(R.id.btn_forward);
        rewindButton = findViewById(R.id.btn_backword);
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);
        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        zoomPercentageText = findViewById(R.id.zoom_percentage);
        zoomPercentageText.setVisibility(View.GONE);
        if (isSingleVideo) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.pre_disable_video_player);
            nextButton.setBackgroundResource(R.drawable.next_dis_video_player);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setBackgroundResource(R.drawable.pre_video_player);
            nextButton.setBackgroundResource(R.drawable.next_video_player);
        }
        mainLayout = findViewById(R.id.main_layout);
        XX_ImgView_bright = findViewById(R.id.brightness);
        XX__Bar = findViewById(R.id.broght_seek);

        // The bars are drawn without a thumb, with 5 px padding on every side.
        XX__Progress.setThumb(null);
        XX__Progress.setPadding(5, 5, 5, 5);
        XX__Bar.setThumb(null);
        XX__Bar.setPadding(5, 5, 5, 5);
        XX__Progress1.setThumb(null);
        XX__Progress1.setPadding(5, 5, 5, 5);
        XX_ImgView_vol = findViewById(R.id.volume);
        XX__vol = findViewById(R.id.volume_seek);

        XX__vol.setThumb(null);
        XX__vol.setPadding(5, 5, 5, 5);
        ratioButton = findViewById(R.id.ratio);
        // The first refresh is sent after 200 ms and then 1000 ms after each previous run has
        // finished, since it uses a fixed delay rather than a fixed rate.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable () {
            @Override
            public void run() {
                // Posting through progressHandler moves the refresh off the scheduler's thread,
                // because updateProgress touches views.
                progressHandler.sendMessage (progressHandler.obtainMessage ());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        }
        // The controls start hidden; updateLockState below shows them again when the lock is off.
        XXBottomControl_LL.setVisibility(View.INVISIBLE);
        XXTitleContainer_LL.setVisibility(View.INVISIBLE);

        // Must come before click and updateLockState so XX_Runnable exists when listeners post or
        // remove it.
        startDismissControlViewTimer();

        // A fresh player is created for each activity instance and replaces any player left in the
        // static field.
        XX_mediaPlayer = new MediaPlayer();
        XX_mediaPlayer.setOnCompletionListener(this);
        XX_mediaPlayer.setOnErrorListener(this);
        XX_mediaPlayer.setOnInfoListener(this);
        XX_mediaPlayer.setOnPreparedListener(this);
        XX_mediaPlayer.setOnSeekCompleteListener(this);
        XX_mediaPlayer.setOnVideoSizeChangedListener(this);
        // With the lock off, the controls become visible but no auto-hide is scheduled until the
        // user touches a control or taps.
        updateLockState(XXisLockEnable);

    }

    /**
     * super.onBackPressed finishes the activity; then the orientation goes back to portrait,
     * fullscreen is cleared, the position is saved under keys ending in currentIndex, and the
     * player is reset. onCompletion and the next and previous buttons also come here when the
     * playlist runs out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + currentIndex);
        savePlaybackPosition(currentIndex);
        if (XX_mediaPlayer != null) {

            XX_mediaPlayer.reset();
        }

        Intent mIntent = new Intent();
        setResult(RESULT_OK, mIntent);
    }

    /**
     * playFromURL stops and resets before every prepare, so a player stopped here is prepared
     * again when the surface is created anew.
     */
    @Override
    protected void onStop() {
        if (XX_mediaPlayer != null) {
            XX_mediaPlayer.stop();

        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + "  >  " + resultCode);
    }

    /**
     * A single video finishes the activity. Otherwise the index advances: in a list of 3 at index
     * 1 it moves to 2 and prepares that path, and onPrepared then starts it. At index 2 it moves
     * to 3, which is out of range, so onBackPressed leaves the player. arg0 is the player this
     * activity created and registered in init.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {

        if (isSingleVideo) {
            isSingleVideo = false;
            finish();
        } else {
            Log.d(logTag, "onCompletion: " + currentIndex + "==" + XX_arry_video_Data.size());
            currentIndex = currentIndex + 1;
            if (currentIndex < XX_arry_video_Data.size()) {
                videoPath = XX_arry_video_Data.get(currentIndex).path;
                Log.d(logTag, "onCompletion: " + videoPath);
                Log.d(logTag, "onCompletion:play " + currentIndex);
                Log.d(logTag, "playfunction: " + videoPath);

                try {
                    XX_mediaPlayer.stop();
                    XX_mediaPlayer.reset();
                    arg0.setDataSource(videoPath);
                    arg0.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                onBackPressed();
            }

        }


    }

    @Override
    public void onSeekComplete(MediaPlayer arg0) {

    }

    /**
     * Only logs the two error kinds. Returning false makes MediaPlayer call onCompletion next, so
     * a playback error moves on to the next video or leaves the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
        }
        return false;
    }

    /**
     * Returning false leaves every info event unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Playback can start only once the surface exists, so this is where playFromURL runs. The
     * display is bound to the holder stored in init or onResume before the field takes the
     * callback's holder. videoPath is null when the extras had no "video_path".
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (XX_mediaPlayer != null) {

            XX_mediaPlayer.setDisplay(surfaceHolder);
            this.surfaceHolder = holder;
            if (videoPath != null) {
                playFromURL();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Portrait only when the video is taller than wide: 720x1280 gives portrait, while 1920x1080
     * and a square 1080x1080 give landscape.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Stores the caller's list object itself in the static field, so later changes to that list
     * are seen here.
     */
    public void setdata(ArrayList<Video> data) {
        XX_arry_video_Data = data;
    }

    /**
     * Wires every control and the gesture handling on main_layout. init must have run first, since
     * each listener uses views and detectors bound there.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void click() {
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFloatingMode();
            }
        });
        // The lock and unlock buttons flip the same static flag, so either one toggles the lock;
        // updateLockState then shows or hides the cover and controls.
        XXImgViewlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XXisLockEnable) {
                    XXisLockEnable = false;
                } else {
                    XXisLockEnable = true;
                }


                updateLockState(XXisLockEnable);

            }
        });
        XXImgView_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXisLockEnable) {
                    XXisLockEnable = false;
                } else {
                    XXisLockEnable = true;
                }
                updateLockState(XXisLockEnable);
            }
        });
        // Seeks only for changes with fromUser set, so the once-a-second setProgress from
        // updateProgress does not seek back. The time label is given the position read before
        // seekTo, so it shows the old position until the next refresh.
        XX__Progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {

                    if (XX_mediaPlayer == null) {
                        if (XX_mediaPlayer == null) {
                            return;
                        }
                    } else {
                        if (fromUser) {
                            XX_Handler.removeCallbacks(XX_Runnable);
                            XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int duration = XX_mediaPlayer.getDuration();
                            int currentpostion = XX_mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(duration + "  " + currentpostion));
                            XX_mediaPlayer.seekTo(progress);
                            currentTime.setText(TimeFormatter.stringForTime(currentpostion));
                        }
                    }

                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                XX_Handler.removeCallbacks(XX_Runnable);
                XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                XX_Handler.removeCallbacks(XX_Runnable);
                XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);

            }
        });

        // isFullscreen starts false while init has already set FLAG_FULLSCREEN, so the first tap
        // keeps fullscreen and asks for landscape, and the second clears the flag and asks for
        // portrait.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XX_Handler.removeCallbacks(XX_Runnable);
                XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);


                if (isFullscreen) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullscreen = false;
                    fullscreenButton.setBackgroundResource(R.drawable.portrait_video_player);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullscreen = true;
                    fullscreenButton.setBackgroundResource(R.drawable.zoom_full_screen_img);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Moves to the next list entry and prepares and starts it at once, then sets both bars to
        // 0 with the new duration and shows the new title. Past the last entry it calls
        // onBackPressed, and any other failure is swallowed.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XX_Handler.removeCallbacks(XX_Runnable);
                    XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
                    if (isSingleVideo) {
                        isSingleVideo = false;

                        finish();
                    } else {
                        Log.d(logTag, "onCompletion: " + currentIndex + "==" + XX_arry_video_Data.size());
                        currentIndex = currentIndex + 1;
                        updateStartImage();

                        if (currentIndex < XX_arry_video_Data.size()) {
                            videoPath = XX_arry_video_Data.get(currentIndex).path;
                            Log.d(logTag, "onCompletion: " + videoPath);
                            Log.d(logTag, "onCompletion:play " + currentIndex);
                            Log.d(logTag, "playfunction: " + videoPath);
                            try {
                                XX_mediaPlayer.stop();
                                XX_mediaPlayer.reset();
                                XX_mediaPlayer.setDataSource(videoPath);
                                XX_mediaPlayer.prepare();
                                XX_mediaPlayer.start();
                                XX__Progress.setProgress(0);
                                XX__Progress.setMax(XX_mediaPlayer.getDuration());
                                XX__Progress1.setProgress(0);
                                XX__Progress1.setMax(XX_mediaPlayer.getDuration());
                                titleText.setText(XX_arry_video_Data.get(currentIndex).title);
                                new Thread(XX_Video_Player_Activity.this).start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            onBackPressed();
                        }

                    }

                } catch (Exception e) {
                }

            }
        });
        // Moves one entry back: from index 2 it plays entry 1. From index 0 the index becomes -1,
        // which fails the range check, so onBackPressed leaves the player.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XX_Handler.removeCallbacks(XX_Runnable);
                    XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
                    if (isSingleVideo) {
                        isSingleVideo = false;
                        finish();
                    } else {
                        currentIndex = currentIndex - 1;
                        updateStartImage();

                        if (currentIndex >= 0 && XX_arry_video_Data.size() > 0) {
                            videoPath = XX_arry_video_Data.get(currentIndex).path;
                            Log.d(logTag, "onCompletion: " + videoPath);
                            Log.d(logTag, "onCompletion:play " + currentIndex);
                            Log.d(logTag, "playfunction: " + videoPath);
                            try {
                                XX_mediaPlayer.stop();
                                XX_mediaPlayer.reset();
                                XX_mediaPlayer.setDataSource(videoPath);
                                XX_mediaPlayer.prepare();
                                XX_mediaPlayer.start();
                                XX__Progress.setProgress(0);
                                XX__Progress.setMax(XX_mediaPlayer.getDuration());
                                XX__Progress1.setProgress(0);
                                XX__Progress1.setMax(XX_mediaPlayer.getDuration());
                                titleText.setText(XX_arry_video_Data.get(currentIndex).title);
                                new Thread(XX_Video_Player_Activity.this).start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        // Toggles between pause and start, then updates the button image to match the new state.
        XXImgView_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                XX_Handler.removeCallbacks(XX_Runnable);
                XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
                if (XX_mediaPlayer.isPlaying()) {
                    XX_mediaPlayer.pause();
                } else {
                    XX_mediaPlayer.start();
                }
                updateStartImage();

            }
        });

        // Cycles four sizes for the surface. Case 0 uses the video's own pixel size, case 1 fits
        // the video to the display keeping its proportion, case 2 uses five times the pixel size,
        // and case 3 uses a 4:3 box. A failure in a case leaves zoomMode unchanged, so the same
        // case is tried on the next click.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XX_Handler.removeCallbacks(XX_Runnable);
                XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
                Log.d(logTag, "onClick: countdsds  " + zoomMode);
                switch (zoomMode) {
                    case 0:
                        try {
                            int mVideoWidth = XX_mediaPlayer.getVideoWidth();
                            int mVideoHeight = XX_mediaPlayer.getVideoHeight();
                            Log.d(logTag, "onClick: " + mVideoWidth + mVideoHeight);
                            Log.d(logTag, "onClick11: " + XX_LP_RootParam.width + mVideoHeight);


                            XX_LP_RootParam.width = mVideoWidth;
                            XX_LP_RootParam.height = mVideoHeight;

                            XX_resiz_surface_View.setFixedVideoSize(mVideoWidth, mVideoHeight);
                            XX_resiz_surface_View.invalidate();

                            ratioButton.setImageResource(R.drawable.scale_video_player);
                            zoomMode++;
                        } catch (Exception e) {
                        }

                        break;
                    case 1:


                        try {
                            float mVideoProportion = (float) XX_mediaPlayer.getVideoWidth() / (float) XX_mediaPlayer.getVideoHeight();
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenWidth = dm.widthPixels;
                            int screenHeight = dm.heightPixels;
                            int mWidth = screenWidth;
                            // A video wider in proportion than the display fills the width. For
                            // 1920x1080 video (1.778) on a 2340x1080 display (2.167) it is
                            // narrower, so the height is 1080 and the width is 1.778 * 1080 =
                            // 1920.
                            if (mVideoProportion > (float) screenWidth / (float) screenHeight) {

                                XX_LP_RootParam.width = mWidth;
                                XX_LP_RootParam.height = (int) ((float) mWidth / mVideoProportion);
                            } else {

                                XX_LP_RootParam.width = (int) (mVideoProportion  * (float) screenHeight);
                                XX_LP_RootParam.height = screenHeight;
                            }
                            XX_resiz_surface_View.setFixedVideoSize(XX_LP_RootParam.width, XX_LP_RootParam.height);
                            XX_resiz_surface_View.invalidate();


                            ratioButton.setImageResource(R.drawable.original_video_player);
                            zoomMode++;
                        } catch (Exception e) {
                        }

                        break;
                    case 2:

                        try {

                            // Five times the video's pixel size: 1280x720 becomes 6400x3600.
                            int mVideoWidth = (XX_mediaPlayer.getVideoWidth()) * 5;
                            int mVideoHeight = ((XX_mediaPlayer.getVideoHeight())) * 5;

                            XX_LP_RootParam.width = mVideoWidth;
                            XX_LP_RootParam.height = mVideoHeight;

                            XX_resiz_surface_View.setFixedVideoSize(XX_LP_RootParam.width, XX_LP_RootParam.height);
                            XX_resiz_surface_View.invalidate();

                            ratioButton.setImageResource(R.drawable.zoom);
                            zoomMode++;
                        } catch (Exception e) {
                        }

                        break;
                    case 3:

                        try {
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            int width;
                            int height;
                            // Mode 3 uses a 4:3 box. The division comes first, so a 1080 side
                            // gives 1080/4*3 = 810. In portrait the height is 3/4 of the width. In
                            // landscape the width is 4/3 of the height.
                            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                                width = displayMetrics.widthPixels;
                                height = displayMetrics.widthPixels / 4 * 3;
                            } else {
                                height = displayMetrics.heightPixels;
                                width = displayMetrics.heightPixels / 3 * 4;
                            }
                            XX_LP_RootParam.width = width;
                            XX_LP_RootParam.height = height;

                            XX_resiz_surface_View.setFixedVideoSize(XX_LP_RootParam.width, XX_LP_RootParam.height);
                            XX_resiz_surface_View.invalidate();

                            ratioButton.setImageResource(R.drawable.strach_video_player);
                            zoomMode = 0;
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });

        // Returning true consumes touches that reach the bar itself, so they don't fall through to
        // the gesture handling on main_layout, and each one restarts the auto-hide delay.
        XXBottomControl_LL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                XX_Handler.removeCallbacks(XX_Runnable);
                XX_Handler.postDelayed(XX_Runnable, XX_WaitingTime);
                return true;
            }
        });
        // Feeds every event to the tap and pinch detectors first, then treats one-finger drags as
        // brightness, volume or seek swipes. Returning true keeps the whole touch sequence coming
        // to this listener.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                scaleDetector.onTouchEvent(motionEvent);

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        touchStartX = x;
                        touchStartY = y;
                        touchDownX = (int) x;
                        touchDownY = (int) y;
                        break;
                    // On lift all gesture gates open again, every gesture overlay is hidden and
                    // the player's volume goes back to full, which undoes the mute applied during
                    // a seek swipe.
                    case MotionEvent.ACTION_UP:

                        try {
                            XX_mediaPlayer.setVolume(1f, 1f);
                            isBrightnessGesture = true;
                            isVolumeGesture = true;
                            isForwardGesture = true;
                            isScaling = true;
                            zoomPercentageText.setVisibility(View.GONE);
                            XX_ImgView_bright.setVisibility(View.GONE);
                            XX__Bar.setVisibility(View.GONE);
                            XX_ImgView_vol.setVisibility(View.GONE);
                            XX__vol.setVisibility(View.GONE);
                            XXrl_getRlParent.setVisibility(View.GONE);
                            XXtxt_forward_text.setVisibility(View.GONE);
                            if (Math.abs(x - touchDownX) > touchSlop ||
                                    Math.abs(y - touchDownY) > touchSlop) {
                                isTap = false;
                            }

                            touchStartX = 0;
                            touchStartY = 0;
                            touchDownX = 0;

                            isTap = true;
                        } catch (Exception wtf) {
                            finish();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:


                        // Distances are measured from the last handled point, because each handled
                        // move resets the start below; each event thus adjusts by its own step.
                        float distanceX = x - touchStartX;
                        float distanceY = y - touchStartY;
                        float absDistanceX = Math.abs(distanceX);
                        float absDistanceY = Math.abs(distanceY);
                        boolean isSlide = false;

                        // Direction rule, e.g. with a slop of 24: dx 10 and dy 40 is vertical, dx
                        // 40 and dy 10 is horizontal, and both above the slop picks the larger
                        // axis. When neither case fits (both under the slop, or one equal to it),
                        // the start point stays put, so short movements add up across events until
                        // one axis clears the slop.
                        if (absDistanceX <= touchSlop || absDistanceY <= touchSlop) {
                            if (absDistanceX < touchSlop && absDistanceY > touchSlop) {
                                isSlide = true;
                            } else if (absDistanceX > touchSlop && absDistanceY < touchSlop) {
                                isSlide = false;
                            } else {
                                // no clear direction yet, keep the start point
                                break;
                            }
                        } else {
                            if (absDistanceX < absDistanceY) {
                                isSlide = true;
                            } else {
                                isSlide = false;
                            }

                        }

                        if (isSlide) {
                            // A vertical drag on the left half adjusts brightness and one on the
                            // right half adjusts volume. Once brightness is chosen the volume gate
                            // is closed, so the drag stays on brightness even if it crosses the
                            // middle.
                            if (x < screenWidth / 2 && isBrightnessGesture) {

                                if (XXBottomControl_LL.getVisibility() == View.VISIBLE || XXTitleContainer_LL.getVisibility() == View.VISIBLE) {

                                    updateStartImage();

                                    XXBottomControl_LL.setVisibility(View.INVISIBLE);

                                    XXTitleContainer_LL.setVisibility(View.INVISIBLE);

                                }
                                zoomPercentageText.setVisibility(View.GONE);
                                XX_ImgView_bright.setVisibility(View.VISIBLE);
                                XX__Bar.setVisibility(View.VISIBLE);
                                XX_ImgView_vol.setVisibility(View.GONE);
                                XX__vol.setVisibility(View.GONE);
                                XXrl_getRlParent.setVisibility(View.GONE);
                                XXtxt_forward_text.setVisibility(View.GONE);
                                isBrightnessGesture = true;
                                isVolumeGesture = false;
                                isForwardGesture = false;
                                isScaling = false;
                                // From API 23 changing the system brightness needs the
                                // write-settings permission, so without it the dialog is shown and
                                // brightness is left alone.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                    } else {


                                        if (distanceY > 0) {

                                            decreaseBrightness(absDistanceY);
                                        } else if (distanceY < 0) {

                                            increaseBrightness(absDistanceY);

                                        }
                                    }
                                } else {
                                    if (distanceY > 0) {

                                        decreaseBrightness(absDistanceY);
                                    } else if (distanceY < 0) {

                                        increaseBrightness(absDistanceY);

                                    }
                                }


                            } else if (isVolumeGesture) {
                                if (XXBottomControl_LL.getVisibility() == View.VISIBLE || XXTitleContainer_LL.getVisibility() == View.VISIBLE) {

                                    updateStartImage();
                                    XXBottomControl_LL.setVisibility(View.INVISIBLE);

                                    XXTitleContainer_LL.setVisibility(View.INVISIBLE);

                                }
                                zoomPercentageText.setVisibility(View.GONE);
                                XX_ImgView_vol.setVisibility(View.VISIBLE);
                                XX__vol.setVisibility(View.VISIBLE);
                                XX_ImgView_bright.setVisibility(View.GONE);
                                XX__Bar.setVisibility(View.GONE);
                                XXrl_getRlParent.setVisibility(View.GONE);
                                XXtxt_forward_text.setVisibility(View.GONE);
                                isBrightnessGesture = false;
                                isVolumeGesture = true;
                                isForwardGesture = false;
                                isScaling = false;

                                //decrease volume
                                if (distanceY > 0) {

                                    decreaseVolume(absDistanceY);
                                }
                                //increase volume
                                else if (distanceY < 0) {
                                    increaseVolume(absDistanceY);
                                }
                            }
                        } else {
                            // A horizontal drag seeks; the player is muted for the drag and the
                            // ACTION_UP branch restores the volume.
                            if (isForwardGesture) {
                                if (XXBottomControl_LL.getVisibility() == View.VISIBLE || XXTitleContainer_LL.getVisibility() == View.VISIBLE) {

                                    updateStartImage();
                                    XXBottomControl_LL.setVisibility(View.INVISIBLE);

                                    XXTitleContainer_LL.setVisibility(View.INVISIBLE);

                                }
                                zoomPercentageText.setVisibility(View.GONE);
                                XX_ImgView_bright.setVisibility(View.GONE);
                                XX__Bar.setVisibility(View.GONE);
                                XX_ImgView_vol.setVisibility(View.GONE);
                                XX__vol.setVisibility(View.GONE);
                                XXrl_getRlParent.setVisibility(View.VISIBLE);
                                XXtxt_forward_text.setVisibility(View.VISIBLE);
                                isBrightnessGesture = false;
                                isVolumeGesture = false;
                                isForwardGesture = true;
                                isScaling = false;
                                XX_mediaPlayer.setVolume(0, 0);
                                //seek forward
                                if (distanceX > 0) {

                                    forward(absDistanceX);
                                }
                                //seek backward
                                else if (distanceX < 0) {
                                    backward(absDistanceX);
                                }
                            }
                        }


                        // Moving the start to the current point makes the next move's distance
                        // count only the new movement.
                        touchStartX = x;
                        touchStartY = y;


                        break;
                }

                return true;
            }
        });

    }

    /**
     * Gets the touches that no view consumed and runs the same swipe logic as the main_layout
     * listener, without its write-settings check or the mute during seeking.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        scaleDetector.onTouchEvent(motionEvent);

        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                isBrightnessGesture = true;
                isVolumeGesture = true;
                isForwardGesture = true;
                isScaling = true;
                zoomPercentageText.setVisibility(View.GONE);
                XX_ImgView_bright.setVisibility(View.GONE);
                XX__Bar.setVisibility(View.GONE);
                XX_ImgView_vol.setVisibility(View.GONE);
                XX__vol.setVisibility(View.GONE);
                XXrl_getRlParent.setVisibility(View.GONE);
                XXtxt_forward_text.setVisibility(View.GONE);
                if (Math.abs(x - touchDownX) > touchSlop ||
                        Math.abs(y - touchDownY) > touchSlop) {
                    isTap = false;
                }

                touchStartX = 0;
                touchStartY = 0;
                touchDownX = 0;

                isTap = true;
                break;

            case MotionEvent.ACTION_MOVE:

                float distanceX = x - touchStartX;
                float distanceY = y - touchStartY;
                float absDistanceX = Math.abs(distanceX);
                float absDistanceY = Math.abs(distanceY);
                boolean isSlide;

                // Unlike the main_layout listener, a move with no clear direction is not skipped
                // here: unless x is under the slop and y is over it, the move counts as
                // horizontal, and the start point is still moved on.
                if (absDistanceX > touchSlop && absDistanceY > touchSlop) {
                    isSlide = absDistanceX < absDistanceY;
                } else {
                    isSlide = absDistanceX < touchSlop && absDistanceY > touchSlop;
                }

                if (isSlide) {
                    if (x < screenWidth / 2 && isBrightnessGesture) {
                        if (XXBottomControl_LL.getVisibility() == View.VISIBLE || XXTitleContainer_LL.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            XXBottomControl_LL.setVisibility(View.INVISIBLE);
                            XXTitleContainer_LL.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentageText.setVisibility(View.GONE);
                        XX_ImgView_bright.setVisibility(View.VISIBLE);
                        XX__Bar.setVisibility(View.VISIBLE);
                        XX_ImgView_vol.setVisibility(View.GONE);
                        XX__vol.setVisibility(View.GONE);
                        XXrl_getRlParent.setVisibility(View.GONE);
                        XXtxt_forward_text.setVisibility(View.GONE);
                        isBrightnessGesture = true;
                        isVolumeGesture = false;
                        isForwardGesture = false;
                        isScaling = false;
                        if (distanceY > 0) {
                            decreaseBrightness(absDistanceY);
                        } else if (distanceY < 0) {
                            increaseBrightness(absDistanceY);
                        }
                    } else if (isVolumeGesture) {
                        if (XXBottomControl_LL.getVisibility() == View.VISIBLE || XXTitleContainer_LL.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            XXBottomControl_LL.setVisibility(View.INVISIBLE);
                            XXTitleContainer_LL.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentageText.setVisibility(View.GONE);
                        XX_ImgView_vol.setVisibility(View.VISIBLE);
                        XX__vol.setVisibility(View.VISIBLE);
                        XX_ImgView_bright.setVisibility(View.GONE);
                        XX__Bar.setVisibility(View.GONE);
                        XXrl_getRlParent.setVisibility(View.GONE);
                        XXtxt_forward_text.setVisibility(View.GONE);
                        isBrightnessGesture = false;
                        isVolumeGesture = true;
                        isForwardGesture = false;
                        isScaling = false;
                        if (distanceY > 0) {
                            decreaseVolume(absDistanceY);
                        } else if (distanceY < 0) {
                            increaseVolume(absDistanceY);
                        }
                    }
                } else if (isForwardGesture) {
                    if (XXBottomControl_LL.getVisibility() == View.VISIBLE || XXTitleContainer_LL.getVisibility() == View.VISIBLE) {
                        updateStartImage();
                        XXBottomControl_LL.setVisibility(View.INVISIBLE);
                        XXTitleContainer_LL.setVisibility(View.INVISIBLE);
                    }
                    zoomPercentageText.setVisibility(View.GONE);
                    XX_ImgView_bright.setVisibility(View.GONE);
                    XX__Bar.setVisibility(View.GONE);
                    XX_ImgView_vol.setVisibility(View.GONE);
                    XX__vol.setVisibility(View.GONE);
                    XXrl_getRlParent.setVisibility(View.VISIBLE);
                    XXtxt_forward_text.setVisibility(View.VISIBLE);
                    isBrightnessGesture = false;
                    isVolumeGesture = false;
                    isForwardGesture = true;
                    isScaling = false;
                    if (distanceX > 0) {
                        forward(absDistanceX);
                    } else if (distanceX < 0) {
                        backward(absDistanceX);
                    }
                }

                touchStartX = x;
                touchStartY = y;
                break;
        }

        return true;
    }

    /**
     * Run when playFromURL fails. The dialog is titled with the current list entry, so with an
     * empty list the lookup throws and only a log line results. OK and dismissal each advance the
     * index, prepare the entry there and reset the bars.
     */
    public void cannotplay() {
        try {
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle(XX_arry_video_Data.get(currentIndex).title);
            alertDialog.setMessage("This video can't play");


            // OK and dismissal run the same sequence: advance the index, prepare the video there,
            // then reset the seek bars to 0 with the new duration.
            alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    try {

                        currentIndex = currentIndex + 1;
                        if (currentIndex <= XX_arry_video_Data.size()) {
                            if (XX_mediaPlayer != null) {
                                videoPath = XX_arry_video_Data.get(currentIndex).path;
                                XX_mediaPlayer.reset();
                                XX_mediaPlayer.setDataSource(videoPath);
                                Log.d(logTag, "intentData: " + currentIndex + "     " + videoPath);
                                XX_mediaPlayer.setDisplay(surfaceHolder);
                                XX_mediaPlayer.prepare();
                            }
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException ex) {

                    }

                    // After preparing, the bars restart at 0 with the new duration so the
                    // once-a-second refresh and the user's drags use the new video's range.
                    XX_resiz_surface_View.requestFocus();

                    XX__Progress.setProgress(0);
                    XX__Progress1.setProgress(0);
                    XX__Progress.setMax(XX_mediaPlayer.getDuration());
                    XX__Progress1.setMax(XX_mediaPlayer.getDuration());
                    new Thread(XX_Video_Player_Activity.this).start();
                    updateStartImage();

                }

            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {

                    try {

                        currentIndex = currentIndex + 1;
                        if (currentIndex < XX_arry_video_Data.size()) {

                            videoPath = XX_arry_video_Data.get(currentIndex).path;
                            XX_mediaPlayer.reset();
                            XX_mediaPlayer.setDataSource(videoPath);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoPath);
                            XX_mediaPlayer.setDisplay(surfaceHolder);
                            XX_mediaPlayer.prepare();

                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    XX_resiz_surface_View.requestFocus();

                    XX__Progress.setProgress(0);
                    XX__Progress1.setProgress(0);
                    XX__Progress.setMax(XX_mediaPlayer.getDuration());
                    XX__Progress1.setMax(XX_mediaPlayer.getDuration());
                    new Thread(XX_Video_Player_Activity.this).start();
                    updateStartImage();
                }
            });
            alertDialog.show();
        } catch (Exception ex) {
            Log.e(logTag, "cannotplay: " + ex.getMessage());
        }
    }
    /**
     * Looks the path up in the playlist by building a VideoItem with only the path set; contains
     * and indexOf depend on the list elements' equals accepting it, and on a match currentIndex
     * moves to that entry. The path is then stored as the last played video.
     */
    private void savePlayedVideo() {
        VideoItem playedItem = new VideoItem ();
        playedItem.setPath (videoPath);
        if (XX_arry_video_Data.contains (playedItem)) {
            currentIndex=XX_arry_video_Data.indexOf (playedItem);
        }

        PreferenceUtils.saveSettings (getApplicationContext (), "last_played_video", videoPath);
        Log.v ("TAG", "onCreate: " + PreferenceUtils.getSettings (getApplicationContext (), "last_played_video"));

    }
    /**
     * Saves only while the player is playing. The duration and position are split into hours,
     * minutes and seconds, e.g. 3,725,000 ms gives 1, 2 and 5, and stored under keys ending in the
     * given position, such as "hour2" and "total_hour2" for position 2, with the raw position in
     * milliseconds under "duration2". Any exception is swallowed so leaving the player still goes
     * on.
     */
    protected void savePlaybackPosition(int position) {
       try {
           Log.v ("mediaplayer1234",String.valueOf (XX_resiz_surface_View!=null));
           if (XX_mediaPlayer != null && XX_mediaPlayer.isPlaying ()) {
               int totalduration = XX_mediaPlayer.getDuration ();
               int currentduration = XX_mediaPlayer.getCurrentPosition ();

               int hours = totalduration / (1000 * 60 * 60);
               int minutes = (totalduration % (1000 * 60 * 60)) / (1000 * 60);
               int seconds = ((totalduration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

               int currenthours = currentduration / (1000 * 60 * 60);
               int currentminutes = (currentduration % (1000 * 60 * 60)) / (1000 * 60);
               int currentseconds = ((currentduration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

               Log.e ("positionofpre", String.valueOf (position));
               if (hours > 0)
                   System.out.print (" 1 = " + position + String.format ("%02d:%02d:%02d/%02d:%02d:%02d", currenthours, currentminutes, currentseconds, hours, minutes, seconds));
               else
                   System.out.print (" 1 = " + position + String.format ("%02d:%02d/%02d:%02d", currentminutes, currentseconds, minutes, seconds));

               PreferenceUtils.saveDuration (getApplicationContext (), "hour" + position, currenthours);
               PreferenceUtils.saveDuration (getApplicationContext (), "minute" + position, currentminutes);
               PreferenceUtils.saveDuration (getApplicationContext (), "second" + position, currentseconds);

               PreferenceUtils.saveDuration (getApplicationContext (), "total_hour" + position, hours);
               PreferenceUtils.saveDuration (getApplicationContext (), "total_minute" + position, minutes);
               PreferenceUtils.saveDuration (getApplicationContext (), "total_second" + position, seconds);
               PreferenceUtils.saveDuration (getApplicationContext (), "duration" + position, XX_mediaPlayer.getCurrentPosition ());


           }


       }
       catch (Exception e)
       {

       }

    }
    /**
     * Turns taps on the video area into control toggles. onDown returns true so the detector keeps
     * tracking the touch; the toggle waits for onSingleTapConfirmed, which fires only when no
     * second tap follows, and a double tap is consumed without any action.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!XXisLockEnable) {
                onClickToggleClear ();

            }
            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }
    }

    /**
     * Pinch zoom for the surface. Beginning a pinch closes every swipe gate and shows the zoom
     * text. The view's current size is remembered as the base that each scale event multiplies.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int viewHeight;
        private int viewWidth;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isBrightnessGesture = false;
            isVolumeGesture = false;
            isForwardGesture = false;
            isScaling = true;
            XX_ImgView_bright.setVisibility(View.GONE);
            XX__Bar.setVisibility(View.GONE);
            XX_ImgView_vol.setVisibility(View.GONE);
            XX__vol.setVisibility(View.GONE);
            XXrl_getRlParent.setVisibility(View.GONE);
            XXtxt_forward_text.setVisibility(View.GONE);
            zoomPercentageText.setVisibility(View.VISIBLE);
            // start scale gesture, remember view width and height
            viewWidth = XX_resiz_surface_View.getWidth();
            viewHeight = XX_resiz_surface_View.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + viewWidth + ", h=" + viewHeight);

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + viewWidth + ", h=" + viewHeight);

        }

        /**
         * Each event multiplies the remembered size by the step factor and truncates it, e.g. 1000
         * x 1.1 gives 1100. A width under 300 resets the base to the view's current size and
         * changes nothing, and a width of 10000 or more is not applied.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // set width and height according to scale factor
            try {
                isBrightnessGesture = false;
                isVolumeGesture = false;
                isForwardGesture = false;
                isScaling = true;
                XX_ImgView_bright.setVisibility(View.GONE);
                XX__Bar.setVisibility(View.GONE);
                XX_ImgView_vol.setVisibility(View.GONE);
                XX__vol.setVisibility(View.GONE);
                XXrl_getRlParent.setVisibility(View.GONE);
                XXtxt_forward_text.setVisibility(View.GONE);
                zoomPercentageText.setVisibility(View.VISIBLE);
                viewWidth = (int) (viewWidth * detector.getScaleFactor());
                viewHeight = (int) (viewHeight * detector.getScaleFactor());

                if (viewWidth < 300) // do not let it get smaller than 300
                {
                    viewWidth = XX_resiz_surface_View.getWidth();
                    viewHeight = XX_resiz_surface_View.getHeight();
                } else if (viewWidth < 10000) {

                    // do not let it get bigger than 10000
                    XX_resiz_surface_View.setFixedVideoSize(viewWidth, viewHeight);
                    XX_LP_RootParam.height = viewHeight;
                    XX_LP_RootParam.width = viewWidth;
                    XX_resiz_surface_View.invalidate();

                    zoomScale *= detector.getScaleFactor();
                    zoomScale = Math.max(viewWidth, Math.min(zoomScale, 8.0));
                    long finalValue = Math.round(zoomScale / 10);
                    zoomPercentageText.setText(finalValue + "%");
                }
            } catch (Exception ignored) {

            }


            return true;

        }
    }

    /**
     * Shown when a brightness swipe runs on API 23 or later without write-settings permission.
     */
    private void showWriteSettingsDialog() {
        // A drag sends many move events; the dialog already up stays the only one.
        if (writeSettingsDialog != null && writeSettingsDialog.isShowing()) {
            return;
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setTitle("Important!");
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the system write-settings page for this package; the brightness swipe
                // works once the user grants it there and drags again.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                dialog.cancel();


            }
        });


        writeSettingsDialog = builder.show();
    }
    /**
     * Lowers the music stream in proportion to the drag: step = drag / screenHeight * maxVolume *
     * 3, truncated. With a height of 1080 and a maximum of 15, a 36 px move gives 1.5, so 1 step,
     * and a move under 24 px gives 0 steps. The result never goes below 0, and flag 0 changes the
     * volume without system UI.
     */
    private void decreaseVolume(float distanceY) {
        // lower the volume by the swipe distance, not below 0
        int currentVolume;
        currentVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - ((int) ((distanceY / screenHeight) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3)),0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        Log.d("TAG", "volumeUp: " + currentVolume);
        if (currentVolume == 0) {
            XX_ImgView_vol.setImageResource(R.drawable._video_playervolume_off);
        } else {
            XX_ImgView_vol.setImageResource(R.drawable._video_playervolume_on);
        }
        XX__vol.setProgress(currentVolume);
        XX_mediaPlayer.setVolume(currentVolume, currentVolume);
    }
    /**
     * Mirror of decreaseVolume with the same step formula, capped at the stream's maximum so a
     * long drag at 14 of 15 ends at 15.
     */
    private void increaseVolume(float distanceY) {
        int currentVolume, maxVolume;
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + ((int) ((distanceY / screenHeight) * maxVolume * 3)),maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        Log.d("TAG", "volumeUp: " + currentVolume);
        XX__vol.setProgress(currentVolume);
        if (currentVolume == 0) {
            XX_ImgView_vol.setImageResource(R.drawable._video_playervolume_off);
        } else {
            XX_ImgView_vol.setImageResource(R.drawable._video_playervolume_on);
        }
        XX_mediaPlayer.setVolume(currentVolume, currentVolume);
    }
    /**
     * Seeks 50 ms per pixel of horizontal drag: 20 px gives 1000 ms, so from 10,000 ms the target
     * is 11,000 ms. The overlay label and the second progress bar show the target before seekTo.
     */
    public void forward(float absDistanceX) {
        if (XX_mediaPlayer != null) {
            int current = XX_mediaPlayer.getCurrentPosition();
            int offset = ((int) (absDistanceX * 100)) / 2;
            int new_position = current + offset;
            XXtxt_forward_text.setText(getDuration(new_position));
            Log.d("TAG", "XX_forward: " + current + " +  " + offset + " ==== " + new_position + " ------------- " + absDistanceX + " ---- " + XX_mediaPlayer.getDuration());
            XX__Progress1.setProgress(new_position);
            XX_mediaPlayer.seekTo(new_position);
        }
    }
    /**
     * Same 50 ms per pixel step as forward, but backward.
     */
    public void backward(float absDistanceX) {
        if (XX_mediaPlayer != null) {
            int current = XX_mediaPlayer.getCurrentPosition();
            int offset = ((int) (absDistanceX * 100)) / 2;
            // A long backward drag near the start stops at 0.
            int new_position = Math.max(current - offset, 0);
            XXtxt_forward_text.setText(getDuration(new_position));
            Log.d("TAG", "XX_forward: " + current + " +  " + offset + " ==== " + new_position + " ------------- " + absDistanceX);
            XX__Progress1.setProgress(new_position);
            XX_mediaPlayer.seekTo(new_position);
        }
    }
    /**
     * Ignores the drag length and raises the stored brightness by a fixed 10 on the 0 to 255 scale
     * per move event, only while the result stays at or below 255: 250 stays at 250, 240 becomes
     * 250.
     */
    private void increaseBrightness(float distanceY) {
        int currentBrightness;
        currentBrightness = getScreenBrightness();
        if ((currentBrightness + 10) <= 255) {
            currentBrightness = currentBrightness + 10;
            Log.e("activityheight1234", String.valueOf(currentBrightness));
            setScreenBrightness(XX_Activity.getWindow(), currentBrightness);
            Log.d("touch", "volumeUp: " + currentBrightness);
        }
    }
    /**
     * Lowers brightness by 10 per move event only while the result stays above 0: 15 becomes 5,
     * and 10 stays at 10.
     */
    private void decreaseBrightness(float distanceY) {
        int currentBrightness;
        currentBrightness = getScreenBrightness();
        if ((currentBrightness - 10) > 0) {
            currentBrightness = currentBrightness - 10;
            setScreenBrightness(XX_Activity.getWindow(), currentBrightness);
            Log.d("touch", "volumeDown: " + currentBrightness);
        }
    }
    /**
     * Writes the value both to the system brightness setting and to this window, where it is
     * scaled to a fraction: 128 gives 128 / 255, about 0.50. The bar is then set from the stored
     * setting so it shows what was actually saved.
     */
    void setScreenBrightness(Window window, int brightness) {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = (float) (brightness) / 255f;
        window.setAttributes(lp);
        XX__Bar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }
    /**
     * Reads the system brightness with 0 as the default when it is unset, and moves the brightness
     * bar to it as a side effect.
     */
    int getScreenBrightness() {
        XX__Bar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }
    /**
     * Runs once a second on the main thread through progressHandler and only while playing, so a
     * paused video keeps its last values. Both pairs of time labels and both bars are set;
     * setProgress here does not count as a user change, so the seek listener does not seek.
     */
    private void updateProgress() {
        try {
            if (XX_mediaPlayer != null && XX_mediaPlayer.isPlaying()) {
                int currentduration = XX_mediaPlayer.getCurrentPosition();

                Log.d(logTag, "mediaPlayerMonitor: " + XX_mediaPlayer.getDuration());
                currentTime.setText(TimeFormatter.stringForTime(XX_mediaPlayer.getCurrentPosition()));
                totalTime.setText(TimeFormatter.stringForTime(XX_mediaPlayer.getDuration()));

                secondCurrentTime.setText(TimeFormatter.stringForTime(XX_mediaPlayer.getCurrentPosition()));
                secondTotalTime.setText(TimeFormatter.stringForTime(XX_mediaPlayer.getDuration()));

                XX__Progress.setProgress(currentduration);
                XX__Progress1.setProgress(currentduration);
                updateStartImage();


            }
        }catch (IllegalFormatConversionException e){}

    }
    /**
     * Locking shows the unlock button and transparent cover, hides the controls and cancels any
     * pending auto-hide so it cannot bring them back. Unlocking shows the controls and also
     * cancels the auto-hide, so they stay up until the next tap or control touch.
     */
    private void updateLockState(boolean enable) {
        if (enable) {
            XXImgView_unlock.setVisibility(View.VISIBLE);
            XX__transpernt.setVisibility(View.VISIBLE);
            updateStartImage();
            XXBottomControl_LL.setVisibility(View.INVISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -XXTitleContainer_LL.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);
            XXTitleContainer_LL.startAnimation(animation);
            XXTitleContainer_LL.setVisibility(View.INVISIBLE);
            XX_Handler.removeCallbacks(XX_Runnable);
        } else {
            XX__transpernt.setVisibility(View.GONE);
            XXImgView_unlock.setVisibility(View.GONE);
            updateStartImage();
            XXImgView_Start.setVisibility(View.VISIBLE);
            XXBottomControl_LL.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, -XXTitleContainer_LL.getHeight(), 0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            XXTitleContainer_LL.startAnimation(animation);
            XXTitleContainer_LL.setVisibility(View.VISIBLE);
            XX_Handler.removeCallbacks(XX_Runnable);
        }
    }


    /**
     * Goes through floatingCallback, which is the empty listener until playFromURL sets this
     * activity.
     */
    public void setFloatingMode() {
        floatingCallback.onFloatingScreen();
    }

    /**
     * Hands the path and current position to Pop_Windows_Service, sends the user to the home
     * screen and finishes. Below API 23 this needs no overlay permission. From API 23 it needs
     * canDrawOverlays, and without it the overlay permission page opens instead; onActivityResult
     * only logs, so the user taps the button again after granting it. From API 27 the service is
     * started as a foreground service.
     */
    @Override
    public void onFloatingScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent i = new Intent(this, Pop_Windows_Service.class);
            i.putExtra("video_path", videoPath);
            i.putExtra("current_position", XX_mediaPlayer.getCurrentPosition());
            startService(i);
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();

        } else {
            if (Settings.canDrawOverlays(this)) {
                Intent i = new Intent(this, Pop_Windows_Service.class);
                i.putExtra("video_path", videoPath);
                i.putExtra("current_position", XX_mediaPlayer.getCurrentPosition());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    startForegroundService(i);
                } else {
                    startService(i);
                }
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
            } else {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }

        }
    }

    public void setCallback(FloatingScreenCallback cb) {
        floatingCallback = cb;
    }




    /**
     * Sets the layout, keeps the screen on and asks for landscape, then resolves the video path
     * before init and click run. A finish() on a bad intent does not stop this method, so init and
     * click still run for that instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video_xx);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isSingleVideo = false;

        floatingCallback = new EmptyFloatingScreenListener();
        Random random=new Random();
        // nextInt(3) returns 0, 1 or 2, so the AdUtils call runs on about one launch in three.
        int adsShow= random.nextInt(3);
        if(adsShow==1){
            AdUtils.loadFBInterstitialAds(this);

        }

        if (getIntent().getData () != null) {

            // Media-store content URIs are turned into a file path by VideoUtils. Other URIs use
            // their decoded path with "/document/raw:" removed, e.g.
            // "/document/raw:/storage/a.mp4" becomes "/storage/a.mp4".
            if (getIntent().getData().toString().contains("content://media/external/")) {
                videoPath = VideoUtils.getRealPathFromURI(XX_Video_Player_Activity.this, Uri.parse(getIntent().getData().toString()));
            } else {
                videoPath = getIntent().getData().getPath().replaceAll("/document/raw:", "");
            }
            if (videoPath.equalsIgnoreCase ("")) {
                Toast.makeText (this, "Something went wrong. Please try again...", Toast.LENGTH_SHORT).show ();
                finish ();
            }else {
                savePlayedVideo ();
            }


        } else {
            Bundle extras = getIntent ().getExtras ();
            if(extras!=null){
                videoPath = extras.getString ("video_path");
                startPosition = extras.getInt ("current_position");
                savePlayedVideo ();
            }else {
                Toast.makeText (this, "Something went wrong. Please try again...", Toast.LENGTH_SHORT).show ();
                finish ();
            }

        }

        // Glide decodes a frame from the path as a bitmap in the background.
        Glide.with(getApplicationContext()).asBitmap().load(videoPath).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                // Only logs the frame's size: the left-half brightness test and the volume step
                // scale keep the screen size that init stored.
                Log.d(logTag, "initViews:34 " + bitmap.getHeight() + "    " + bitmap.getWidth());
            }
        });

        init();
        click();

    }

    @Override
    public void run() {

    }

    /**
     * Stops and resets the shared player, sets the new source and prepares it; the start offset is
     * stored first so onPrepared can seek to it and start. XX_LP_RootParam then points at the
     * surface view's own layout params, replacing the MATCH_PARENT object made just before. Any
     * failure shows the cannot-play dialog.
     */
    public void playFromURL() {
        try {

            XX_mediaPlayer.stop();
            XX_mediaPlayer.reset();
            Log.d(logTag, "playfunction: " + videoPath);
            XX_mediaPlayer.setDataSource(videoPath);
            setCallback(this);
            enableSwipeGestures(getWindow());
            showToolbar();


            setInitialPosition(startPosition);
            XX_mediaPlayer.prepare();
            XX_LP_RootParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


            XX_LP_RootParam = (FrameLayout.LayoutParams) XX_resiz_surface_View.getLayoutParams();


        }catch (Exception e){
            cannotplay();
        }

    }

    /**
     * Fits the video inside the surface view keeping its proportion, with 720x480 treated as 1.78.
     * For 1280x720 in 1920x1080 both ratios are 1.5, so the width is 1920 and the height 1920 /
     * 1.778 = 1080. For 720x480 the width ratio 2.67 beats the height ratio 2.25, so the width
     * would be 1.78 * 1080 = 1922, which the check below cuts to 1920.
     */
    public void centercrop() {
        int layoutHeight = XX_resiz_surface_View.getHeight();
        int layoutWidth = XX_resiz_surface_View.getWidth();
        float videoWidth = XX_mediaPlayer.getVideoWidth();
        float videoHeight = XX_mediaPlayer.getVideoHeight();
        float layoutRatio = ((float) layoutWidth / videoWidth);
        float videoRatio = (float) layoutHeight / videoHeight;
        float ratio = videoWidth / videoHeight;
        if (videoHeight == 480 && videoWidth == 720)
            ratio = 1.78f;
        if (layoutRatio > videoRatio) {
            XX_LP_RootParam.width = (int) (ratio * layoutHeight);
            XX_LP_RootParam.height = layoutHeight;
        } else {
            XX_LP_RootParam.width = layoutWidth;
            XX_LP_RootParam.height = (int) (layoutWidth / ratio);

        }
        // The results are capped at the view's own size, so rounding or the 1.78 override cannot
        // make the video larger than its view.
        if (XX_LP_RootParam.width > layoutWidth) {
            XX_LP_RootParam.width = layoutWidth;
        }
        if (XX_LP_RootParam.height > layoutHeight) {
            XX_LP_RootParam.height = layoutHeight;
        }
        Log.d(logTag, "centercrop: " + XX_LP_RootParam.width + "  ---  " + XX_LP_RootParam.height);

    }
}
