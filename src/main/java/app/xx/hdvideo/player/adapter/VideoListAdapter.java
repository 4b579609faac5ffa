/*
 * Drives the main video list. It binds Video objects to rows and keeps a SavedVideo copy of the
 * list in step by position. On a row tap it plays the video through XX_List_Video_Activity and
 * appends it to a JSON play history kept in the default preferences. Other row buttons share the
 * video file as a FileProvider content URI, either to a named app package or to any app that
 * accepts video. Static helpers format durations and byte counts for display, and
 * SimpleVideoAdapter uses the duration helper too.
 */
package app.xx.hdvideo.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.User_Activities.XX_List_Video_Activity;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Handle_Font_TextView_XX;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.PreferenceUtils;
import app.xx.hdvideo.player.media.SavedVideo;
import app.xx.hdvideo.player.media.Video;
import app.xx.hdvideo.player.media.VideoItem;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> {
    /**
     * Converts the play history to JSON and back.
     */
    Gson gson = new Gson();
    /**
     * SavedVideo copy of LocatorVideoList, index for index. It is rebuilt during binding and read
     * by the row-tap handler to record history.
     */
    private List<SavedVideo> videoList = new ArrayList<>();
    /**
     * The anonymous TypeToken subclass captures the generic type ArrayList<VideoItem>, which Gson
     * needs to rebuild the history list; a plain class literal would lose the element type.
     */
    Type listType = new TypeToken<ArrayList<VideoItem>>() {
    }.getType();
    XX_List_Video_Activity activity;

    /**
     * The caller's list, kept by reference; counting, binding, playing and sharing all index into
     * it.
     */
    public List<Video> LocatorVideoList;


    private Context context;

    public VideoListAdapter(Context context, ArrayList<Video> videos, XX_List_Video_Activity list_video_activity) {
        this.context = context;

        LocatorVideoList = videos;
        activity = list_video_activity;
    }

    /**
     * Asks the PackageManager for the package's info and treats NameNotFoundException as not
     * installed.
     */
    private boolean isPackageInstalled(String packageName, Context c) {
        try {
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Truncates milliseconds to whole seconds and splits them into parts. An hour count above zero
     * gives h:mm:ss, otherwise mm:ss; for example, 3725000 gives 1:02:05 and 65000 gives 01:05.
     * Inputs from -1000 to just above -2000 produce a seconds value of -1, which returns an empty
     * string.
     */
    public static String getDuration(double millis) {
        int totalSeconds = (int) (millis / 1000.0d);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        if (seconds == -1) {
            return formatter.format("", new Object[0]).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Picks the largest unit whose value exceeds 1 and prints it with one decimal, using the
     * default locale's symbols. For example, 1536 bytes gives 1.5 KB. The comparisons are strict,
     * so exactly 1024 bytes prints as 1024.0 B and exactly 1048576 prints as 1024.0 KB.
     */
    public static String humanReadableByteCount(long bytes) {
        double kilobytes = bytes / 1024.0d;
        double megabytes = bytes / 1024.0d / 1024.0d;
        double gigabytes = bytes / 1024.0d / 1024.0d / 1024.0d;
        double terabytes = bytes / 1024.0d / 1024.0d / 1024.0d / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (terabytes > 1.0d) {
            return decimalFormat.format(terabytes).concat(" TB");
        } else if (gigabytes > 1.0d) {
            return decimalFormat.format(gigabytes).concat(" GB");
        } else if (megabytes > 1.0d) {
            return decimalFormat.format(megabytes).concat(" MB");
        } else if (kilobytes <= 1.0d) {
            return decimalFormat.format((double) bytes).concat(" B");
        } else {
            return decimalFormat.format(kilobytes).concat(" KB");
        }
    }

    public int getItemCount() {
        return this.LocatorVideoList.size();
    }

    /**
     * Refreshes the SavedVideo copy when needed, then fills the row from the Video at i; the
     * duration text is formatted from video.duration, not read from the file.
     */
    public void onBindViewHolder(final VideoListViewHolder viewHolder,final int i) {
        final Video video = this.LocatorVideoList.get(i);
        // The copy is filled again whenever the sizes differ, so that after a delete its positions
        // still match LocatorVideoList.
        if (LocatorVideoList.size() != videoList.size()) {
            videoList.clear();
            for (int index = 0; index < LocatorVideoList.size(); index++) {
                SavedVideo savedVideo = new SavedVideo();

                savedVideo.setTitle(LocatorVideoList.get(index).title);
                savedVideo.setDate(LocatorVideoList.get(index).date);
                savedVideo.setDuration(LocatorVideoList.get(index).duration);
                savedVideo.setFolderpath(LocatorVideoList.get(index).folderpath);
                savedVideo.setPath(LocatorVideoList.get(index).path);
                savedVideo.setSize(LocatorVideoList.get(index).size);
                // video_id is held as a string and must parse as a decimal long; otherwise
                // Long.parseLong throws NumberFormatException and binding fails.
                savedVideo.setVideo_id(Long.parseLong(LocatorVideoList.get(index).video_id));
                savedVideo.setVideo_thumnail(LocatorVideoList.get(index).video_thumnail);

                videoList.add(savedVideo);
            }

        }
        viewHolder.tvVideoListingName.setText(video.title);
        viewHolder.tvVideoListingSize.setText(video.size);
        viewHolder.tvVideoDuration.setText(getDuration(video.duration));
        // The option button passes the bound position i and the button view to the activity.
        viewHolder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.showVideoOption(i, viewHolder.idIvVideoOption);
            }
        });
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.drawable.placeholder_video_player);
        options.centerCrop();
        // Scoping Glide to the activity stops the load when the activity is destroyed. The
        // placeholder shows until loading finishes, and the image is center-cropped.
        Glide.with(this.activity).load(video.path).apply(options).into(viewHolder.tvVideoListingThumbnail);
    }

    public VideoListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zoom_video_list_video_listing_iteam, viewGroup, false));
    }

    /**
     * Inner class, so its listeners can read the adapter's lists, context and activity. All
     * listeners are set once here and find their item through getAdapterPosition at tap time.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        public Handle_Font_TextView_XX tvVideoListingName,  tvVideoListingSize , tvVideoDuration;
        public ImageView tvVideoListingThumbnail, idIvVideoOption , insta_share , share , facebook_share , whatsapp_share;
        public RelativeLayout llVideoList;

        public VideoListViewHolder(View view) {
            super(view);
            this.tvVideoListingName = view.findViewById(R.id.tvVideoListingName);
            this.idIvVideoOption = view.findViewById(R.id.idIvVideoOption);
            this.llVideoList = view.findViewById(R.id.llVideoList);
            this.tvVideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            this.tvVideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            this.tvVideoDuration = view.findViewById(R.id.tvVideoDuration);
            this.whatsapp_share  = view.findViewById(R.id.whatsapp_share);
            this.insta_share = view.findViewById(R.id.insta_share);
            this.facebook_share = view.findViewById(R.id.facebook_share);
            this.share = view.findViewById(R.id.menu_share);
            this.llVideoList.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Plays from LocatorVideoList but records history from videoList; both are
                    // indexed by the same position, which the rebuild in onBindViewHolder keeps
                    // aligned.
                    activity.playVideo(LocatorVideoList.get(getAdapterPosition()));

                    // Add the played video to the list stored as JSON in the preferences
                    if (PreferenceUtils.getVideoData(context).equals("")) {
                        List arrayList = new ArrayList();
                        arrayList.add(videoList.get(getAdapterPosition()));
                        PreferenceUtils.setVideoData(context, gson.toJson(arrayList));
                    } else {
                        // Otherwise the stored JSON is parsed back as an ArrayList<VideoItem>, the
                        // tapped item is appended unless contains reports it present, and the
                        // whole list is written back.
                        List history = gson.fromJson(PreferenceUtils.getVideoData(context), listType);
                        if (!history.contains(videoList.get(getAdapterPosition()))) {
                            history.add(videoList.get(getAdapterPosition()));
                        }
                        PreferenceUtils.setVideoData(context, gson.toJson(history));
                        Log.d("Constraints", "Data_List_Video_Locator: " + videoList.get(getAdapterPosition()).getTitle());
                    }
                }
            });

            // The three app buttons differ only in the package id they check and the app name
            // shown if that app is missing.
            whatsapp_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareVideoWith("com.whatsapp","Whatsapp",LocatorVideoList.get(getAdapterPosition()).path);
                }
            });

            insta_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareVideoWith("com.instagram.android","Instagram",LocatorVideoList.get(getAdapterPosition()).path);
                }
            });

            facebook_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareVideoWith("com.facebook.katana","Facebook",LocatorVideoList.get(getAdapterPosition()).path);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    share(LocatorVideoList.get(getAdapterPosition()).path);

                }
            });
        }
    }

    public void share(String custom_location) {
        File file = new File(custom_location);
        Uri photoURI = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".provider"), file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(share);
        Log.d("Constraints", "onClick: " + Uri.fromFile(file));
    }

    public void shareVideoWith(String pkgName, String pkgTitle, String file)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        Uri photoURI = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".provider"), new File(file));
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isPackageInstalled(pkgName,context))
        {
            share.setPackage(pkgName);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(share);

        }
        else
        {
            Toast.makeText(context, "Please Install " + pkgTitle, Toast.LENGTH_SHORT).show();

        }

    }
}
