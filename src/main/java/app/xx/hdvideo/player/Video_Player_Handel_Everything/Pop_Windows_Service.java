/*
 * Plays a video file in a draggable floating overlay window with its own controls. onCreate runs
 * first. It starts a foreground notification on O_MR1 and later, inflates the widget, adds it to
 * the WindowManager, wires the buttons, seek bar and drag handler, and schedules the progress
 * updater. onStartCommand then reads the path and start position from the intent and either stops
 * the service or starts playback. uiHandler carries only the progress updater, so clearing it
 * freezes the time text and seek bar. onDestroy cancels the updater and removes the overlay.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.User_Activities.XX_Video_Player_Activity;

import java.io.File;

public class Pop_Windows_Service extends Service implements View.OnClickListener,
	SeekBar.OnSeekBarChangeListener {
    private WindowManager windowManager;
    private View floatingView;
    private VideoView videoPlayer;
    private LinearLayout optionView;
    private ImageView closeButton, playPauseButton, fullScreenButton,
	backwardButton, forwardButton;
    SeekBar seekBar;
    private TextView durationText;

    Runnable progressUpdater;
    /**
     * Delay in milliseconds between progress updates.
     */
    int updateInterval = 500;
    Handler uiHandler = new Handler();
    Handler hideHandler = new Handler();

    /**
     * true shows the controls at once. false cancels any pending hide and schedules one 2000 ms
     * later; that hide also stops the progress updates.
     */
    public void hideShowOption(boolean value) {
	if (value) {
	    optionView.setVisibility(View.VISIBLE);
	} else {
	    hideHandler.removeCallbacksAndMessages(null);
	    Runnable hideUI = new Runnable() {
		public void run() {
		    uiHandler.removeCallbacksAndMessages(null);
		    optionView.setVisibility(View.GONE);
		}
	    };
	    hideHandler.postDelayed(hideUI, 2000);
	}
    }

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    // stopSelf leads to onDestroy, which removes the overlay window.
	    case R.id.btnClose:
		// Stop service
		stopSelf();
		break;

	    case R.id.btnPlayPause:
		// Pausing also stops the updater so the time text freezes; resuming posts it again.
		if (videoPlayer.isPlaying()) {
		    uiHandler.removeCallbacksAndMessages(null);
		    videoPlayer.pause();
		    playPauseButton
			    .setImageResource(R.drawable.play_video_player);
		} else {
		    uiHandler.postDelayed(progressUpdater, updateInterval);
		    videoPlayer.start();
		    playPauseButton.setImageResource(R.drawable.pause_icon);
		}
		break;
	    case R.id.btnBackward:
		// Jumps back 10 s only when more than 10 s have played; at 8000 ms nothing happens rather
		// than seeking to 0.
		if (videoPlayer.getCurrentPosition() > 10000) {
		    videoPlayer.seekTo(videoPlayer.getCurrentPosition() - 10000);
		}
		break;
	    case R.id.btnForward:
		// Jumps ahead only when at least 10 s remain: with a 60000 ms video at 52000 ms, only 8000
		// ms remain and the tap is ignored.
		if (videoPlayer.getDuration() - videoPlayer.getCurrentPosition() >= 10000) {
		    videoPlayer.seekTo(videoPlayer.getCurrentPosition() + 10000);
		}
		break;
	    case R.id.btnFullScreen:
		Intent playerIntent = new Intent(getApplicationContext(),
			XX_Video_Player_Activity.class);

		// Path and current position let the full-screen player continue from the same point. A
		// service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		playerIntent.putExtra("video_path", videoPath);
		playerIntent.putExtra("current_position",
			videoPlayer.getCurrentPosition());
		// Start player in a new task
		playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(playerIntent);
		// finish service
		stopSelf();
		break;
	}
    }

    WindowManager.LayoutParams params;

    @Override
    public void onCreate() {
	super.onCreate();
	LayoutInflater inflater;

	// Create notification
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
	    // Notification id 1 keeps the service in the foreground while the overlay is up.
	    startForeground(1, NotificationUtils
		    .notificationForService(getApplicationContext()));
	}
	// Using the LayoutInflater from Context to inflate our floating widget
	inflater = LayoutInflater.from(Pop_Windows_Service.this);
	// We are inflating our custom floating widget view
	floatingView = inflater.inflate(R.layout.zoom_video_floating_widget_popbox, null);

	// From Android 8.0 on, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
	// is used instead of WindowManager.LayoutParams.TYPE_PHONE
	int layoutType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
		? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
		: WindowManager.LayoutParams.TYPE_PHONE;

	// Now, we'll create our custom layout params. Here, we'll provide the width and
	// height of the floating widget and parameter like type phone, flag not focusable etc.
	params = new WindowManager.LayoutParams(
		WindowManager.LayoutParams.MATCH_PARENT,
		WindowManager.LayoutParams.WRAP_CONTENT,
		layoutType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
		PixelFormat.TRANSLUCENT);

	// Getting window manager service
	windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

	// Add the View to the window
	windowManager.addView(floatingView, params);

	// Setup close button
	closeButton = floatingView.findViewById(R.id.btnClose);
	closeButton.setOnClickListener(this);
	videoPlayer = floatingView.findViewById(R.id.servicePlayer);

	optionView = floatingView.findViewById(R.id.optionView);
	playPauseButton = floatingView.findViewById(R.id.btnPlayPause);
	playPauseButton.setOnClickListener(this);
	fullScreenButton = floatingView.findViewById(R.id.btnFullScreen);
	fullScreenButton.setOnClickListener(this);
	backwardButton = floatingView.findViewById(R.id.btnBackward);
	backwardButton.setOnClickListener(this);
	forwardButton = floatingView.findViewById(R.id.btnForward);
	forwardButton.setOnClickListener(this);
	seekBar = floatingView.findViewById(R.id.videoSeek);
	seekBar.setOnSeekBarChangeListener(this);

	// Reposts itself every updateInterval. durationText is assigned further down in onCreate, but
	// the first run comes after the delay on the main thread, once onCreate has returned.
	progressUpdater = new Runnable() {
	    @Override
	    public void run() {
		durationText.setText(VideoUtils.millisecondsToTime(videoPlayer
			.getCurrentPosition())
			+ " / "
			+ VideoUtils.millisecondsToTime(videoPlayer.getDuration()));
		// Progress is in milliseconds because onPrepared sets the bar's max to the video duration.
		seekBar.setProgress(videoPlayer.getCurrentPosition());
		uiHandler.postDelayed(this, updateInterval);
	    }
	};
	uiHandler.postDelayed(progressUpdater, updateInterval);

	durationText = floatingView.findViewById(R.id.tvVideoDuration);
	// Drag and move floating view using user's touch action.
	videoPlayer.setOnTouchListener(new View.OnTouchListener() {
	    private long touchDownTime;
	    private float touchStartRawY;
	    private float touchStartRawX;
	    private int startParamX;
	    private int startParamY;

	    private int tapTimeout = 200;

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			// Start time and start offsets are recorded so ACTION_UP and ACTION_MOVE can measure
			// from them.
			touchDownTime = System.currentTimeMillis();
			startParamX = params.x;
			startParamY = params.y;
			touchStartRawX = event.getRawX();
			touchStartRawY = event.getRawY();
			return true;
		    case MotionEvent.ACTION_UP:
			long duration = System.currentTimeMillis()
				- touchDownTime;
			// A touch shorter than 200 ms counts as a tap: hidden controls are shown, visible ones
			// hidden at once. Longer touches only end a drag.
			if (duration < tapTimeout) {
			    if (optionView.getVisibility() == View.GONE) {
				hideShowOption(true); // show
			    } else
				optionView.setVisibility(View.GONE);
			}
			return true;
		    case MotionEvent.ACTION_MOVE:
			// The new offset is the start offset plus how far the finger moved: starting at x 0
			// and moving from rawX 300 to 420 gives x 120.
			params.x = startParamX
				+ (int) (event.getRawX() - touchStartRawX);
			params.y = startParamY
				+ (int) (event.getRawY() - touchStartRawY);
			windowManager.updateViewLayout(floatingView, params);
			return true;
		}
		// Other actions are not consumed.
		return false;
	    }
	});
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// The overlay must be removed here, or the view would stay attached to the window after the
	// service ends.
	uiHandler.removeCallbacks(progressUpdater);
	if (floatingView != null)
	    windowManager.removeView(floatingView);
    }

    /**
     * Left empty; seeking happens once the user lets go, in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

    }

    private String videoPath = "";
    private int startPosition = 0;

    @Override
    public int onStartCommand(Intent intent, int flags,
	    int startId) {
	// A null intent throws when getExtras is called, and that is caught. Both that case and
	// missing extras call stopSelf. getInt returns 0 when no start position was passed.
	try {
	    if (intent.getExtras() != null) {
		videoPath = intent.getExtras().getString("video_path");
		startPosition = intent.getExtras().getInt(
			"current_position");
	    } else {
		stopSelf();
	    }
	} catch (Exception e) {
	    stopSelf();
	}
	// An empty path, a missing file or a zero-length file each stops the service; otherwise
	// playback starts at startPosition.
	if (videoPath.equalsIgnoreCase("")) {
	    stopSelf();
	} else if (!new File(videoPath).exists()) {
	    stopSelf();
	} else if (new File(videoPath).length() == 0) {
	    stopSelf();
	} else {
	    try {
		videoPlayer.setVideoURI(Uri.parse(videoPath));
		videoPlayer.seekTo(startPosition);
		videoPlayer.start();
		videoPlayer
			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mp) {
				// Show play button and controls
				playPauseButton
					.setImageResource(R.drawable.play_video_player);
				hideShowOption(true);
			    }
			});
		videoPlayer
			.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			    @Override
			    public void onPrepared(MediaPlayer mp) {
				// The bar's max is set to the duration in milliseconds so its progress maps
				// one-to-one onto the playback position.
				seekBar.setMax(videoPlayer.getDuration());
			    }
			});

	    } catch (Exception ex) {
		Log.i("TAG", ex.toString());
	    }
	}
	return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	// Updates stop while the thumb is dragged so the updater does not pull it back.
	uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	uiHandler.postDelayed(progressUpdater, updateInterval);
	// Seeks to the chosen millisecond and resumes the periodic updates.
	videoPlayer.seekTo(seekBar.getProgress());
    }

}
