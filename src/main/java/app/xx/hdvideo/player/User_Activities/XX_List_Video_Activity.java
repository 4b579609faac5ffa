/*
 * Lists the videos of one folder handed over by the launching intent, and lets the user play,
 * share, delete or inspect each one. onCreate sets the layout, loads a banner and a Facebook
 * interstitial, reads the extras and then builds the RecyclerView, whose adapter is given this
 * activity so that it can call playVideo and showVideoOption. showVideoOption records the tapped
 * index in selectedPosition, and the bottom sheet and its dialogs all read that shared index. The
 * back button, system back and the home item each finish with RESULT_OK and an IS_DELETED flag
 * telling the caller whether any file was removed.
 */
package app.xx.hdvideo.player.User_Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.AppConstants;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.VideoUtils;
import app.xx.hdvideo.player.adapter.VideoListAdapter;
import app.xx.hdvideo.player.media.Video;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class XX_List_Video_Activity extends AppCompatActivity {

    VideoListAdapter adapter;
    LottieAnimationView animationView;
    RecyclerView recyclerView;
    ImageView backButton;
    TextView titleView;
    /**
     * Replaced by the FilesList extra in loadExtras, and stays empty when the intent has no
     * extras.
     */
    ArrayList<Video> videoList = new ArrayList();
    /**
     * Becomes true after the first successful deletion and is never reset, so it is returned as
     * IS_DELETED.
     */
    boolean isDeleted = false;
    /**
     * Index into videoList of the row whose menu was opened last, or -1 before any menu has
     * opened.
     */
    int selectedPosition = -1;
    /**
     * Decimal index into AppConstants.groups, parsed in loadExtras to choose the title.
     */
    String groupPos = "0";
    String bucketId = "";

    /**
     * All three extras are read in order, then the title becomes the folder name at the parsed
     * index, so "2" shows AppConstants.groups.get(2). Any exception, such as a missing group_pos
     * making parseInt fail or an out-of-range index, is swallowed, and fields assigned before it
     * keep their new values.
     */
    private void loadExtras(String query) {

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                videoList = (ArrayList<Video>) extras.getSerializable("FilesList");
                groupPos = extras.getString("group_pos");
                bucketId = extras.getString("bucket_id1");
                titleView.setText(AppConstants.groups.get(Integer.parseInt(groupPos)).getFoldername());
            }
        }catch (Exception e){}

    }

    /**
     * The GridLayoutManager set second replaces the LinearLayoutManager, and with a span of 1 it
     * lays rows out in a single column.
     */
    private void initViews() {
        animationView = findViewById(R.id.lottieAnimationView);
        recyclerView = findViewById(R.id.rvVideoList);
        adapter = new VideoListAdapter(getApplicationContext(), this.videoList, this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.recyclerView.setAdapter(this.adapter);
        // A tap starts another interstitial load and opens Account_Name through a VIEW intent.
        animationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdUtils.loadFBInterstitialAds(XX_List_Video_Activity.this);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AdUtils.Account_Name));
                startActivity(intent);
            }
        });
    }

    /**
     * Does not call super; it finishes with the result directly so that IS_DELETED always reaches
     * the caller.
     */
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("IS_DELETED", this.isDeleted);
        setResult(RESULT_OK, i);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (decor != null) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_video_list_xx);
        AdView mAdView = findViewById(R.id.adView);
        AdUtils.loadAdmobBannerAds(mAdView);
        // Because AdUtils shows an interstitial as soon as it loads, an ad may appear over this
        // screen on every creation.
        AdUtils.loadFBInterstitialAds(XX_List_Video_Activity.this);
        titleView = findViewById(R.id.title);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/helvetica_neue_regular.ttf");
        titleView.setTypeface(custom_font);
        backButton = findViewById(R.id.backpress);
        // Must follow the titleView lookup, which loadExtras writes to, and precede initViews, so
        // that the adapter receives the list from the extras.
        loadExtras("");
        initViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returns the same result as back, then still falls through to the superclass call.
            case android.R.id.home:
                Intent i = new Intent();
                i.putExtra("IS_DELETED", this.isDeleted);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Hands the whole list to the player through setdata, then starts the player with only the
     * chosen video's path in video_path.
     */
    public void playVideo(Video video) {
        new XX_Video_Player_Activity().setdata(videoList);
        Intent i = new Intent(this, XX_Video_Player_Activity.class);
        i.putExtra("video_path", video.path);
        Log.d("TAG", "playVideo: "+video.path);
        startActivity(i);
    }

    /**
     * Opens a bottom sheet with Share, Delete and Details for the row at position, and each option
     * reads the stored selectedPosition rather than the parameter.
     */
    public void showVideoOption(int position, ImageView optionMenu) {
        this.selectedPosition = position;
        View view = getLayoutInflater().inflate(R.layout.zoom_video_dialog_video_option_sdd, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        TextView txt_Delete = bottomSheetDialog.findViewById(R.id.videoOption_Delete);
        TextView txt_details = bottomSheetDialog.findViewById(R.id.videoOption_Details);
        bottomSheetDialog.findViewById(R.id.videoOption_Share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (XX_List_Video_Activity.this.selectedPosition > -1) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    // The authority, the package name plus ".provider", must match a FileProvider
                    // declared for this app, or getUriForFile throws.
                    Uri videoUri = FileProvider.getUriForFile(XX_List_Video_Activity.this, getPackageName() + ".provider", new File(videoList.get(selectedPosition).path));
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
                    XX_List_Video_Activity.this.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                }
                bottomSheetDialog.dismiss();
            }
        });
        txt_Delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (XX_List_Video_Activity.this.selectedPosition > -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(XX_List_Video_Activity.this);
                    builder.setTitle("Confirmation").setMessage("Do you really want to delete this video?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The file, its media store entry and its list row are removed only
                            // when delete() succeeds; on failure nothing changes and isDeleted
                            // keeps its value.
                            File file = new File(videoList.get(selectedPosition).path);
                            if (file.delete()) {
                                // Runs before the removal below, because it still reads the path
                                // at selectedPosition.
                                VideoUtils.DeleteContentResolverValue(XX_List_Video_Activity.this, videoList.get(selectedPosition).path);
                                // An int argument selects remove(int index), so the entry at that
                                // index is removed and not a matching object.
                                XX_List_Video_Activity.this.videoList.remove(XX_List_Video_Activity.this.selectedPosition);
                                XX_List_Video_Activity.this.adapter.notifyDataSetChanged();
                                XX_List_Video_Activity.this.isDeleted = true;
                            }
                        }
                    }).setNegativeButton(android.R.string.no, null);
                    final AlertDialog dialog = builder.create();
                    // getWindow is styled before show so that the white background applies as the
                    // dialog first draws.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.getWindow().setTitleColor(Color.BLACK);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        public void onShow(DialogInterface arg0) {
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        }
                    });
                    dialog.show();
                }
                bottomSheetDialog.dismiss();
            }
        });
        // Builds text such as "Tital : name", then the path, the size and the duration formatted
        // by VideoListAdapter.getDuration, one per line.
        txt_details.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(XX_List_Video_Activity.this);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Tital : ");
                stringBuilder.append(videoList.get(selectedPosition).title.toString());
                stringBuilder.append("\nPath : ");
                stringBuilder.append(videoList.get(selectedPosition).path.toString());
                stringBuilder.append("\nSize : ");
                stringBuilder.append(videoList.get(selectedPosition).size.toString());
                stringBuilder.append("\nDuaration : ");
                stringBuilder.append(VideoListAdapter.getDuration(videoList.get(selectedPosition).duration));
                // setCancelable(false) leaves the OK button as the only way out; its empty handler
                // still closes the dialog, as AlertDialog buttons do by default.
                builder.setMessage(stringBuilder.toString()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        dialog.getWindow().setTitleColor(Color.BLACK);
                    }

                });
                dialog.show();
            }
        });
        bottomSheetDialog.show();
    }
}
