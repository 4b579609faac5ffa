/*
 * Lists the video files found in a status folder on external storage and lets the user play,
 * delete or inspect each one. The list reloads on a swipe, on the retry button, or after a
 * successful delete. onCreateView inflates the layout and calls bindViews, which wires the
 * RecyclerView, a two-item PowerMenu, the refresh listener and the retry button, then starts the
 * first load. Each load clears videoList and runs a LoadStatusesTask. The task scans the folder on
 * a background thread, then on the main thread fills videoList, installs a fresh adapter and
 * switches between the list and the empty view. The adapter calls back into playVideo and
 * showVideoOption, and the selectedIndex stored by showVideoOption is what the menu actions read.
 */
package app.xx.hdvideo.player.User_Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.VideoUtils;
import app.xx.hdvideo.player.adapter.LocatorVideoAdapter;
import app.xx.hdvideo.player.media.Video;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WhatsappStatusFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    Button tryAgainButton, emptyView;
    LocatorVideoAdapter adapter;

    PowerMenu powerMenu;
    /**
     * Item positions follow the order of addItem in bindViews: 0 is Delete and 1 is Details. Both
     * actions read videoList at selectedIndex, so showVideoOption must already have run for the
     * row whose menu was opened.
     */
    private OnMenuItemClickListener<PowerMenuItem> menuListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            powerMenu.setSelectedPosition(position);
            powerMenu.dismiss();
            if (position == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirmation")
                        .setMessage("Do you really want to delete this video?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // selectedIndex starts at -1, so nothing is deleted before a row
                                // has been chosen. The list is reloaded only when File.delete
                                // returns true; a failed delete leaves the list as it is.
                                if (selectedIndex > -1) {
                                    if (new File(videoList.get(selectedIndex).path).delete()) {
                                        loadStatuses(statusFolder);
                                    }
                                }
                            }
                        })

                        .setNegativeButton(android.R.string.no, null);
                // The dialog is stored in the shared field because the show listener below reads
                // that field rather than its argument; each menu action overwrites it.
                dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.getWindow().setTitleColor(Color.BLACK);
                // AlertDialog.getButton returns null until the dialog has been shown, so the
                // button colors can only be set from the show listener.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button b2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        b1.setTextColor(Color.BLACK);
                        b2.setTextColor(Color.BLACK);
                    }
                });
                dialog.show();
            }

            //Details
            if (position == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The message is the title, the full path and the size text, separated by blank
                // lines; setCancelable(false) means only OK closes it.
                builder.setMessage(videoList.get(selectedIndex).title.toString()
                        + "\n\n"
                        + videoList.get(selectedIndex).path.toString()
                        + "\n\n"
                        + videoList.get(selectedIndex).size.toString()).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Do nothing.

                            }
                        });
                dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button b1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        b1.setTextColor(Color.BLACK);
                        dialog.getWindow().setTitleColor(Color.BLACK);

                    }
                });
                dialog.show();
            }
        }
    };

    AlertDialog dialog;
    /**
     * Root of every scan and of the path built in playVideo.
     */
    String statusFolder = Environment.getExternalStorageDirectory()
            + "/WhatsApp/Media/.Statuses";
    /**
     * Index into videoList of the row whose menu was last opened; -1 until then.
     */
    int selectedIndex = -1;

    /**
     * The list is handed to setdata on a new instance of the player activity class. The path extra
     * is built from statusFolder and the row's title, not its path field. Because title is the
     * part after the last slash of the absolute path, the two agree for files directly inside
     * statusFolder.
     */
    public void playVideo(int index) {
        new XX_Video_Player_Activity().setdata(videoList);

        //Start Video Player Activity and pass the selected video's path
        Intent player = new Intent(getActivity(), XX_Video_Player_Activity.class);
        player.putExtra("video_path", statusFolder + "/" + videoList.get(index).title);
        startActivity(player);

    }

    /**
     * Called from the adapter; it records the row before the menu drops down under the tapped
     * icon.
     */
    public void showVideoOption(int index, ImageView anchor) {
        selectedIndex = index;
        powerMenu.showAsDropDown(anchor);
    }

    private void bindViews(View v) {
        swipeRefresh = v.findViewById(R.id.swipe_refresh_layout_whatsapp);
        emptyView = v.findViewById(R.id.contentNotFound);
        tryAgainButton = v.findViewById(R.id.idBtnWhatsappTryAgain);
        recyclerView = v.findViewById(R.id.rvWhatsappStatusVideoList);
        // This first adapter shares videoList, so notifying it after each clear keeps it in step
        // until showResults replaces it.
        adapter = new LocatorVideoAdapter(getActivity(), videoList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        //Delete -> 0
        //Details -> 1
        powerMenu = new PowerMenu.Builder(getActivity())
                .addItem(new PowerMenuItem("Delete", false)) // add an item.
                .addItem(new PowerMenuItem("Details", false))
                .setMenuRadius(10.0F)
                .setMenuShadow(10.0F)
                .setTextColor(getActivity().getResources().getColor(R.color.black))
                .setSelectedTextColor(getActivity().getResources().getColor(R.color.black))
                .setMenuColor(getActivity().getResources().getColor(R.color.white))
                .setSelectedMenuColor(getActivity().getResources().getColor(R.color.white))
                .setOnMenuItemClickListener(menuListener)
                .build();

        swipeRefresh.setOnRefreshListener(this);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatuses(statusFolder);

            }
        });

        // The first load starts as soon as the views are bound, so onCreateView returns with a
        // scan already running.
        loadStatuses(statusFolder);
    }

    /**
     * The one list shared by the adapter, the menu actions and the load task. It is changed only
     * on the main thread: cleared in loadStatuses and onPreExecute, and filled by addAll in
     * showResults.
     */
    ArrayList<Video> videoList = new ArrayList<Video>();

    /**
     * Clearing and notifying before the scan removes the old rows from the screen at once, rather
     * than showing them until the task finishes.
     */
    private void loadStatuses(String statusFolder1) {
        videoList.clear();
        adapter.notifyDataSetChanged();
        LoadStatusesTask task = new LoadStatusesTask();
        // execute takes Object varargs, and a String[] argument is passed as that array itself.
        // doInBackground therefore receives a String[], its cast succeeds, and params[0] is
        // statusFolder.
        task.execute(new String[]{statusFolder});
    }

    /**
     * Raw AsyncTask. It fills its own list off the main thread; onPostExecute moves that list into
     * videoList and updates the views on the main thread.
     */
    class LoadStatusesTask extends AsyncTask {
        /**
         * Per-task buffer filled on the background thread; videoList is not touched there.
         */
        ArrayList<Video> found = new ArrayList<Video>();

        protected String loadFiles(String... params) {
            // Any exception during the scan is swallowed; whatever was collected before it is
            // still shown.
            try {
                List<File> list = VideoUtils.getFiles(new File(params[0]));
                for (int i = 0; i < list.size(); i++) {
                    String filePath = list.get(i).getAbsolutePath();
                    // The name is the text after the last slash, e.g. /sdcard/x/.Statuses/a.mp4
                    // gives a.mp4.
                    String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                    File file = new File(filePath);
                    // Zero-byte files are skipped and never reach the list.
                    if (file.length() > 0) {
                        Video video = new Video();
                        // Fields that have no meaning for a plain file get fixed values: id "0",
                        // duration 0 and empty bucket strings.
                        video.video_id = "0";
                        video.path = filePath;
                        video.title = fileName;
                        video.duration = 0;
                        video.bucket_name = "";
                        video.bucket_id = "";
                        video.size = VideoUtils.getFileSize(new File(filePath).length());
                        found.add(video);
                    }
                }
            } catch (Exception ex) {

            }
            // The result is always null, and showResults does not use it.
            return null;
        }

        protected void onPreExecute() {
            videoList.clear();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResults((String) o);
        }

        protected void showResults(String result) {
            videoList.addAll(found);
            swipeRefresh.setRefreshing(false);
            // A new adapter is built over the same videoList and installed, so the RecyclerView
            // shows the combined result.
            adapter = new LocatorVideoAdapter(getActivity(), videoList, WhatsappStatusFragment.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // With no files the whole swipe layout is hidden and emptyView shown; any non-empty
            // result reverses this.
            if (videoList.isEmpty()) {
                swipeRefresh.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_whatsapp_of_status_player,
                container, false);

        // Banner loading is handed to AdUtils with this layout's adView, before the list is bound.
        AdUtils.loadAdmobBannerAds(v.findViewById(R.id.adView));


        bindViews(v);


        return v;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same load, and showResults turns the spinner off.
        loadStatuses(statusFolder);
    }
}
