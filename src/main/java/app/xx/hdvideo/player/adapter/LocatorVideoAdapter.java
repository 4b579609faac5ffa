/*
 * Binds a list of Video objects to RecyclerView rows that show title, size, duration and a Glide
 * thumbnail, and hands taps on a row or its option button back to a WhatsappStatusFragment by
 * position. The adapter keeps the caller's list reference rather than a copy, so changes to that
 * list show once the adapter is notified. The fragment also serves as the lifecycle owner for
 * Glide loads.
 */
package app.xx.hdvideo.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.User_Activities.WhatsappStatusFragment;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Handle_Font_TextView_XX;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.VideoUtils;
import app.xx.hdvideo.player.media.SavedVideo;
import app.xx.hdvideo.player.media.Video;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class LocatorVideoAdapter extends RecyclerView.Adapter<LocatorVideoAdapter.LocatorVideoViewHolder> {
    WhatsappStatusFragment activityListener;
    private Context context;
    private List<Video> locatorVideos;
    /**
     * Filled with blank SavedVideo placeholders during binding.
     */
    private List<SavedVideo> videoItems = new ArrayList<>();

    public LocatorVideoAdapter(Context context, List<Video> videos, WhatsappStatusFragment listener) {
        locatorVideos = videos;
        activityListener = listener;
        this.context =  context;
    }

    @Override
    public int getItemCount() {
        return locatorVideos.size();
    }

    @Override
    public void onBindViewHolder(final LocatorVideoViewHolder viewHolder, final int i) {
        // When the sizes differ, one blank SavedVideo is appended per video on top of whatever the
        // list already holds; for example, 3 videos and an empty list give 3 entries.
        if (locatorVideos.size() != videoItems.size()) {
            for (int index = 0; index < locatorVideos.size(); index++) {
                videoItems.add(new SavedVideo());
            }
        }

        final Video video = locatorVideos.get(i);
        viewHolder.tvVideoListingName.setText(video.title);
        viewHolder.tvVideoListingSize.setText(video.size);
        // The duration text comes from VideoUtils.getVideoDuration on the file path, not from the
        // video.duration field that the next line logs.
        viewHolder.tvVideoDuration.setText(VideoUtils.getVideoDuration(video.path,context));
        Log.d("Constraints", "onBindViewHolder11: " + video.duration);
        viewHolder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the position this row was bound at, so the fragment receives that index
                // together with the option view.
                activityListener.showVideoOption(i,viewHolder.idIvVideoOption);
            }
        });
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_video_player);
        options.centerCrop();
        // Loading through the fragment ties the request to the fragment's lifecycle. The
        // placeholder shows until the load completes, and the image is center-cropped into the
        // view.
        Glide.with(activityListener)
                .load(video.path)
                .apply(options)
                .into(viewHolder.tvVideoListingThumbnail);

        viewHolder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityListener.playVideo(i);

            }
        });

    }


    @Override
    public LocatorVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LocatorVideoViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.zoom_video_list_video_listing_iteam, viewGroup, false));
    }


    /**
     * Inner class that caches the row's views from zoom_video_list_video_listing_iteam, so binding
     * avoids repeated findViewById lookups.
     */
    public class LocatorVideoViewHolder extends RecyclerView.ViewHolder {
        public Handle_Font_TextView_XX tvVideoListingName, tvVideoListingSize , tvVideoDuration;
        public ImageView tvVideoListingThumbnail , idIvVideoOption;
        public RelativeLayout llVideoList;

        public LocatorVideoViewHolder(View view) {
            super(view);
            tvVideoListingName = view.findViewById(R.id.tvVideoListingName);
            idIvVideoOption = view.findViewById(R.id.idIvVideoOption);
            llVideoList = view.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            tvVideoDuration = view.findViewById(R.id.tvVideoDuration);

        }

    }
}
