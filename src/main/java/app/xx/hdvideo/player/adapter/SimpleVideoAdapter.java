/*
 * Shows a list of SavedVideo records as RecyclerView rows with title, size, formatted duration and
 * a Glide thumbnail, and forwards a row tap to a PlaybackListener together with the tapped
 * SavedVideo. Binding only fills views. The tap listener is installed once per ViewHolder and
 * looks up the item at click time, so it follows the row's current adapter position.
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
import app.xx.hdvideo.player.User_Activities.PlaybackListener;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Handle_Font_TextView_XX;
import app.xx.hdvideo.player.media.SavedVideo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SimpleVideoAdapter extends RecyclerView.Adapter<SimpleVideoAdapter.SimpleVideoViewHolder> {
    /**
     * The caller's list, kept by reference; the row count and tap lookups read it directly.
     */
    private List<SavedVideo> videoList;

    private Context context;
    private PlaybackListener playbackListener;


    public SimpleVideoAdapter(Context context, List<SavedVideo> simpleVideos , PlaybackListener playbackListener) {
        this.videoList = simpleVideos;
        this.context =  context;
        this.playbackListener = playbackListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(final SimpleVideoViewHolder viewHolder, final int i) {
        viewHolder.tvVideoListingName.setText(videoList.get(i).getTitle());
        viewHolder.tvVideoListingSize.setText(videoList.get(i).getSize());
        // VideoListAdapter.getDuration turns the millisecond value into mm:ss or h:mm:ss text (for
        // example, 65000 gives "01:05"), and the same text goes to both duration views.
        viewHolder.tvVideoListingDuration.setText(VideoListAdapter.getDuration(videoList.get(i).getDuration()));
        viewHolder.tvVideoDuration.setText(VideoListAdapter.getDuration(videoList.get(i).getDuration()));
        Log.v("TAG", "onBindViewHolder: "+ videoList.get(i).getDuration());
        Log.v("TAG", "onBindViewHolder: "+ videoList.get(i).getTitle());
        viewHolder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_video_player);
        options.centerCrop();
        // The placeholder shows until Glide finishes loading the path, and the result is
        // center-cropped.
        Glide.with(context)
                .load(videoList.get(i).getPath())
                .apply(options)
                .into(viewHolder.tvVideoListingThumbnail);
    }


    @Override
    public SimpleVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder inflates zoom_video_direct_simple_adapter without attaching it, leaving the
        // RecyclerView to add it.
        return new SimpleVideoViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.zoom_video_direct_simple_adapter, viewGroup, false));    }


    /**
     * Non-static inner class, so its click listener can reach the enclosing adapter's videoList
     * and playbackListener.
     */
    public class SimpleVideoViewHolder extends RecyclerView.ViewHolder {
        public Handle_Font_TextView_XX tvVideoListingName, tvVideoListingSize , tvVideoListingDuration, tvVideoDuration;
        public ImageView tvVideoListingThumbnail , idIvVideoOption;
        public RelativeLayout llVideoList;

        public SimpleVideoViewHolder(View view) {
            super(view);
            tvVideoListingName = view.findViewById(R.id.tvVideoListingName);
            idIvVideoOption = view.findViewById(R.id.idIvVideoOption);
            llVideoList = view.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            tvVideoListingDuration = view.findViewById(R.id.tvVideoListingDuration);
            tvVideoDuration = view.findViewById(R.id.tvVideoDuration);

            // getAdapterPosition is read when the tap happens rather than when the holder is
            // created, so a recycled holder reports the item it currently shows.
            llVideoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playbackListener.playVideo(videoList.get(getAdapterPosition()));
                }
            });
        }

    }

}
