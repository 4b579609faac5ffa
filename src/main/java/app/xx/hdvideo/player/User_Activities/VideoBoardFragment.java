/*
 * Builds the list of video folders from the grouped video library and offers buttons that share
 * the app's store link. Each time a VideoLoader is created and given this fragment as listener,
 * onVideoListUpdate restores the library's working collections from their backups, and
 * fetchFolderList turns each folder path and its videos into one VideoFolder row. A new loader is
 * made at start when the storage check passes, when the permission is granted later, on the
 * try-again button, after a delete confirmed from a video's option sheet, and when a folder's list
 * screen returns with IS_DELETED set. Folder screens open under request code 1000, which
 * onActivityResult checks. The rows are also copied into the static AppConstants.groups.
 */
package app.xx.hdvideo.player.User_Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.AppConstants;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.VideoUtils;
import app.xx.hdvideo.player.adapter.FolderAdapter;
import app.xx.hdvideo.player.media.FolderGrouper;
import app.xx.hdvideo.player.media.Video;
import app.xx.hdvideo.player.media.VideoFolder;
import app.xx.hdvideo.player.media.VideoItem;
import app.xx.hdvideo.player.media.VideoLibrary;
import app.xx.hdvideo.player.media.VideoListProvider;
import app.xx.hdvideo.player.media.VideoLoader;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the video folders found on the device, with buttons above the list
 * for sharing the app on social apps.
 */
public class VideoBoardFragment extends Fragment implements  View.OnClickListener , VideoListProvider.VideoListListener {
    private static final String TAG = VideoBoardFragment.class.getSimpleName();
    /**
     * Replaced rather than reused whenever the folders must be reloaded. When a folder screen
     * returns without a delete, onActivityResult registers this same instance again.
     */
    VideoLoader videoLoader;
    RecyclerView albumRecyclerView;
    Context context;
    FolderAdapter albumAdapter;
    /**
     * Rebuilt on every fetch. It holds the same VideoFolder objects as folderItems and is what
     * gets copied into AppConstants.groups.
     */
    ArrayList<VideoFolder> folders = new ArrayList<>();
    /**
     * Set to true once a video is deleted from the option sheet.
     */
    boolean listChanged = false;
    VideoLibrary videoLibrary;
    ProgressBar progressBar;
    Button tryAgainButton;
    /**
     * Built in initViews with the write-storage permission and request code 100.
     */
    com.c.a.a_2 permissionHelper;
    ImageView youLayout ,wpLayout,fbLayout,shareLayout  ;
    Button contentNotFoundButton;
    LinearLayout socialMediaLayout ;

    /**
     * The list handed to FolderAdapter. Each fetch makes a new list, so the adapter is created
     * again instead of only being notified.
     */
    ArrayList<VideoFolder> folderItems = new ArrayList<>();
    ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Folder path keys of the library map, refilled on each fetch.
     */
    ArrayList<String> folderNames = new ArrayList<>();


    /**
     * Wires the views and starts the first load. It needs the inflated layout, so onCreateView
     * calls it after inflating.
     */
    private void initViews(View view) {
        permissionHelper = new com.c.a.a_2(VideoBoardFragment.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        progressBar = view.findViewById(R.id.pbHeaderProgress);
        albumRecyclerView = view.findViewById(R.id.album_recyclerview);
        tryAgainButton = view.findViewById(R.id.idBtnTryAgain);
        contentNotFoundButton = view.findViewById(R.id.contentNotFound);
        // The loaders and the divider below use this context, so it must be set before them.
        context = getActivity();
        this.albumRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.albumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.albumRecyclerView.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL));

        fbLayout = view.findViewById(R.id.fb_layout);
        youLayout = view.findViewById(R.id.you_layout);
        wpLayout = view.findViewById(R.id.wp_layout);
        shareLayout = view.findViewById(R.id.share_layout);

        // All four icons share this fragment's onClick, which picks the action by view id.
        wpLayout.setOnClickListener(this);
        fbLayout.setOnClickListener(this);
        youLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // When this call returns true, loading starts at once and the spinner shows until
        // fetchFolderList hides it. Otherwise nothing loads until onPermissionGranted runs.
        if (permissionHelper.a(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {

            progressBar.setVisibility(View.VISIBLE);

            videoLoader = new VideoLoader(context, 3);
            videoLoader.registerListener(VideoBoardFragment.this);
        }

        permissionHelper.a(new com.c.a.a_2.a_3() {
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            public void onPermissionDenied() {
                Log.d(TAG, "onPermissionDenied() called");
                // A denial closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            public void onPermissionDeniedBySystem() {
                Log.d(TAG, "onPermissionDeniedBySystem() called");
            }

            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");

                // Same loader setup as the direct path above, so the list loads as soon as the
                // grant arrives.
                videoLoader = new VideoLoader(VideoBoardFragment.this.getActivity(), 3);
                videoLoader.registerListener(VideoBoardFragment.this);
            }
        });


        // Each tap builds a fresh loader rather than asking the old one again.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoLoader = new VideoLoader(context, 3);
                videoLoader.registerListener(VideoBoardFragment.this);
            }
        });
    }

    /**
     * Same as showVideoListing: opens the folder's videos under request code 1000 so that
     * onActivityResult can reload after a delete there.
     */
    public void Showvideo(String folderPath) {
        Intent intent = new Intent(getActivity(), XX_List_Video_Activity.class);
        intent.putExtra("directory_path", folderPath);
        startActivityForResult(intent, 1000);
    }

    /**
     * Targets one explicit activity in a hard-coded app package. If that app is missing,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void fb_share() {
        // Embeds the app name and this package's store web link. instagram, share and wp_share
        // build the same text.
        String s = "Download the "
                + getResources().getString(R.string.app_name)
                + " http://play.google.com/store/apps/details?id="
                + getActivity().getApplicationContext().getPackageName()
                + " App from google play store and enjoy. ";

        try {
            Intent intent = new Intent();
            intent.setClassName("com.facebook.katana",
                    "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", s);
            startActivity(intent);
        } catch (ActivityNotFoundException d) {
            Toast.makeText(getActivity(), "Facebook have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs videoLibrary to be set, which onVideoListUpdate does just before calling this.
     */
    public void fetchFolderList() {
        // Hides the spinner that initViews showed when loading started.
        this.progressBar.setVisibility(View.GONE);

        folderItems = new ArrayList<>();
        folderItems.clear();
        folderNames = new ArrayList<>();
        folders = new ArrayList<>();
        folderNames.addAll(this.videoLibrary.getFolderListHashMap().keySet());
        HashMap<String, List<Video>> hashMap = this.videoLibrary.getFolderListHashMap();
        ArrayList<VideoFolder> arrayList = new ArrayList();
        // Each map entry becomes one row: the key is the folder path and the value is that
        // folder's videos. Rows follow HashMap iteration order, so they are not sorted.
        Iterator it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            String folderPath = (String) it.next();
            List<Video> videoList = hashMap.get(folderPath);
            // The row gets its own copy of the video list, not the map's list object.
            ArrayList<Video> pathlist = new ArrayList();
            pathlist.addAll(videoList);
            VideoFolder videoFolder = new VideoFolder();
            videoFolder.setFolderPath(folderPath);
            videoFolder.setPathlist(pathlist);
            // Bucket id, id and display name are all taken from the first video, so every folder
            // list must hold at least one video.
            videoFolder.setBucket_id(videoList.get(0).bucket_id);
            videoFolder.setId(videoList.get(0).bucket_id);
            // Stored as text: a folder with 12 videos gets "12".
            videoFolder.setSize(String.valueOf(videoList.size()));
            videoFolder.setFoldername(videoList.get(0).bucket_name);
            arrayList.add(videoFolder);
            folderItems.add(videoFolder);
            Log.e("TAG", "fetchFolderList: "+folderPath+">>> "+videoList.size() +" >> "+videoList.toArray());


        }
        folders.addAll(arrayList);

        // A new adapter is needed because folderItems is a new list object on every fetch.
        this.albumAdapter = new FolderAdapter(getActivity(), folderItems);
        this.albumRecyclerView.setAdapter(this.albumAdapter);

        // The shared static list is replaced by a new one holding the same folders in the same
        // order as the rows.
        AppConstants.groups = new ArrayList();
        AppConstants.groups.clear();
        AppConstants.groups.addAll(folders);

        this.albumAdapter.notifyDataSetChanged();

        Log.e("TAG", "fetchFolderList:>>>> " + arrayList.size() + arrayList.toString());

    }

    public void instagram() {

        String s = "Download the "
                + getResources().getString(R.string.app_name)
                + " http://play.google.com/store/apps/details?id="
                + getActivity().getApplicationContext().getPackageName()
                + " App from google play store and enjoy. ";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, s);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException c) {
            Toast.makeText(
                    getActivity(),
                    "Instagram have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode== Activity.RESULT_OK){
            if(data.getExtras().getBoolean("IS_DELETED")){
                videoLoader = new VideoLoader(context, 3);
            }
            videoLoader.registerListener(VideoBoardFragment.this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_layout:
                fb_share();
                break;
            case R.id.you_layout:
                instagram();
                break;
            case R.id.wp_layout:
                wp_share();
                break;
            case R.id.share_layout:
                share();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The banner placement id is read from the "Fbbanner" preference.
        // XX_Starting_Screen_Activity.prefs must be initialised before this view is created.
        View inflate = inflater.inflate(R.layout.fragment_video_board_player, container, false);
        RelativeLayout adContainer = inflate.findViewById(R.id.adViewContainer);
        AdView bannerAdView = new AdView(getContext(), XX_Starting_Screen_Activity.prefs.getString("Fbbanner",null), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);
        // Loading starts only after the banner is in its container.
        bannerAdView.loadAd();
        socialMediaLayout = inflate.findViewById(R.id.social_media);
        socialMediaLayout.setVisibility(View.VISIBLE);
        // Runs last, once the layout and the social row exist, because it looks up views in the
        // inflated tree.
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onVideoListUpdate(VideoLibrary videoLibrary) {
        this.videoLibrary = videoLibrary;

        if (this.videoLibrary.getVideosList() != null) {
            this.videoLibrary.getVideosList().clear();
        }
        this.videoLibrary.getVideosList().addAll(this.videoLibrary.getVideoListBackUp());
        if (this.videoLibrary.getFolderListHashMap() != null) {
            this.videoLibrary.getFolderListHashMap().clear();
        }
        this.videoLibrary.getFolderListHashMap().putAll(this.videoLibrary.getFolderListHashMapBackUp());
        if (this.videoLibrary.getNewVideoList() != null) {
            this.videoLibrary.getNewVideoList().clear();
        }
        this.videoLibrary.getNewVideoList().addAll(this.videoLibrary.getNewVideoListBackUp());
        this.videoLibrary.setSavedVideoList(FolderGrouper.getSavedVideoListFromFolderHashMap(this.videoLibrary.getFolderListHashMap()));
        fetchFolderList();
    }


    /**
     * Passes only the file path, under "video_path", with no surrounding list.
     */
    public void playVideo(VideoItem videoItem) {
        Intent intent = new Intent(getActivity(), XX_Video_Player_Activity.class);
        intent.putExtra("video_path", videoItem.getPath());
        Log.d("TAG", "playVideo: " + videoItem.getPath());
        startActivity(intent);
    }

    /**
     * Tries the market URI first and falls back to the web store URL when no app handles it.
     */
    public void rate() {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getActivity().getPackageName()));
        // Opens the store as its own document in a separate task, and keeps it out of this app's
        // history.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName())));
        }
    }

    /**
     * Unlike the per-app methods, it leaves the target to the system chooser, so it needs no
     * missing-app fallback.
     */
    public void share() {
        String s = "Download the "
                + getResources().getString(R.string.app_name)
                + " http://play.google.com/store/apps/details?id="
                + getActivity().getApplicationContext().getPackageName()
                + " App from google play store and enjoy. ";

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(i,
                "Share " + getResources().getString(R.string.app_name)));
    }

    /**
     * Same request as Showvideo, under code 1000 for onActivityResult.
     */
    public void showVideoListing(String folderPath) {
        Intent intent = new Intent(getActivity(), XX_List_Video_Activity.class);
        intent.putExtra("directory_path", folderPath);
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens a bottom sheet with share, delete and details actions for one video. Each action
     * dismisses the sheet.
     */
    public void showVideoOption(final VideoItem videoItem, final ImageView imgViewId) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_video_dialog_video_option_sdd, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);

        TextView videoOption_Delete = mBottomSheetDialog.findViewById(R.id.videoOption_Delete);
        TextView videoOption_Details = mBottomSheetDialog.findViewById(R.id.videoOption_Details);
        TextView videoOption_Share = mBottomSheetDialog.findViewById(R.id.videoOption_Share);

        videoOption_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // Set the MIME type
                share.setType("video/*");
                // Add the URI to the Intent.
                Uri videoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(videoItem.getPath()));
                share.putExtra(Intent.EXTRA_STREAM, videoURI);
                // Sets the flags outright, replacing any flags already on the intent.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(share, "Share video using"));
                mBottomSheetDialog.dismiss();

            }
        });


        videoOption_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoBoardFragment.this.getActivity());
                alertDialog.setTitle("Confirmation");
                alertDialog.setMessage("Do you really want to delete this video?");

                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The media store entry is removed and a reload started only when the file
                        // delete succeeds. A failed delete changes nothing and shows no message.
                        if (new File(videoItem.getPath()).delete()) {
                            VideoUtils.DeleteContentResolverValue(VideoBoardFragment.this.getActivity(),videoItem.getPath());
                            videoItems.remove(videoItem);
                            albumAdapter.notifyDataSetChanged();
                            listChanged = true;
                            // The folder rows and counts come from the loader, so they are loaded
                            // again, as after a delete in a folder's list.
                            videoLoader = new VideoLoader(context, 3);
                            // The folder rows and counts come from the loader, so a new one is
                            // registered to rebuild them.
                            videoLoader.registerListener(VideoBoardFragment.this);
                        }
                    }
                });
                alertDialog.setNegativeButton(android.R.string.no, null);
                final AlertDialog alertDialog1 = alertDialog.create();
                alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
                alertDialog1.getWindow().setTitleColor(android.graphics.Color.BLACK);
                // The buttons are coloured in onShow because getButton only returns them once the
                // dialog has been shown.
                alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(android.graphics.Color.BLACK);
                        alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(android.graphics.Color.BLACK);
                    }
                });

                alertDialog1.show();
                // The sheet closes right after the dialog appears, and the confirmation dialog
                // carries on by itself.
                mBottomSheetDialog.dismiss();

            }
        });


        videoOption_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                Log.e(VideoBoardFragment.TAG, "showVideoOption11: " + videoItem);
                Log.e(VideoBoardFragment.TAG, "showVideoOption: " + videoItem.getTitle().toString() + "\n\n" + videoItem.getPath().toString() + "\n\n" + videoItem.getSize().toString());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoBoardFragment.this.getActivity());
                // Title, path and size are shown separated by blank lines, so all three getters
                // must return non-null values.
                alertDialog.setMessage(videoItem.getTitle().toString() + "\n\n" + videoItem.getPath().toString() + "\n\n" + videoItem.getSize().toString());
                // Can't be dismissed by back or an outside tap, only by OK, whose empty listener
                // just lets the dialog close.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                final AlertDialog alertDialogG = alertDialog.create();
                alertDialogG.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
                alertDialogG.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alertDialogG.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(android.graphics.Color.BLACK);
                        alertDialogG.getWindow().setTitleColor(android.graphics.Color.BLACK);

                    }
                });
                alertDialogG.show();
            }
        });


        mBottomSheetDialog.show();

    }

    /**
     * Same pattern as instagram: the package is fixed, and a toast replaces the share when no
     * activity in it accepts text.
     */
    public void wp_share() {

        String s = "Download the "
                + getResources().getString(R.string.app_name)
                + " http://play.google.com/store/apps/details?id="
                + getActivity().getApplicationContext().getPackageName()
                + " App from google play store and enjoy. ";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, s);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
