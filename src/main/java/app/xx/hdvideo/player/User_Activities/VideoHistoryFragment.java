/*
 * Shows playback history that is kept as JSON in preferences. initViews parses it with Gson into
 * SavedVideo objects and reverses the stored order. It then shows either the empty view or,
 * through setAdapter, a list with duplicate paths dropped. initViews runs at view creation and
 * again whenever the fragment becomes visible with a view, so the list is reloaded from
 * preferences each time. A native ad row loads on its own into a horizontal container, and
 * playVideo turns the history into Video objects for the player.
 */
package app.xx.hdvideo.player.User_Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Handle_Font_TextView_XX;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.PreferenceUtils;
import app.xx.hdvideo.player.adapter.SimpleVideoAdapter;
import app.xx.hdvideo.player.media.SavedVideo;
import app.xx.hdvideo.player.media.Video;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeAdBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PlaybackListener {
    private View rootView;
    private NativeAdScrollView adView;
    private NativeAdsManager nativeAd;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    Handle_Font_TextView_XX noDataView;
    SimpleVideoAdapter adapter;
    Context context;
    Gson gson;
    Type listType;
    List<SavedVideo> videoList;

    public VideoHistoryFragment() {
        this.gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<SavedVideo> type so Gson
        // can build SavedVideo elements.
        this.listType = new TypeToken<ArrayList<SavedVideo>>() {
        }.getType();
        this.videoList = new ArrayList();
    }

    private void initViews(View view) {
        this.context = getActivity();
        this.noDataView = view.findViewById(R.id.no_data);
        this.recyclerView = view.findViewById(R.id.rvVideoList);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Only stored data present in preferences replaces videoList. If there is none, the
        // current list is kept.
        if (!PreferenceUtils.getVideoData(this.context).equals("")) {
            this.videoList = this.gson.fromJson(PreferenceUtils.getVideoData(this.context), this.listType);
        }
        // Reverses in place. On a repeat call where nothing was parsed, the list already held is
        // reversed again.
        Collections.reverse(this.videoList);
        if (this.videoList.isEmpty() || this.videoList.size() == 0) {
            this.noDataView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.noDataView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        setAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        this.rootView = inflater.inflate(R.layout.fragment_direct_simple_player, container, false);
        // Requests 5 ads for the placement id stored under "FBNative". Load errors are ignored,
        // and the row is left empty.
        this.nativeAd = new NativeAdsManager(getContext(), XX_Starting_Screen_Activity.prefs.getString("FBNative",null), 5);
        this.nativeAd.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
            }

            @Override
            public void onAdsLoaded() {
                // The scroll view is built and added only after the ads arrive, into the
                // hscrollContainer of the root view.
                VideoHistoryFragment.this.adView = new NativeAdScrollView(VideoHistoryFragment.this.getActivity(), VideoHistoryFragment.this.nativeAd, NativeAdView.Type.HEIGHT_300);
                ((LinearLayout) VideoHistoryFragment.this.rootView.findViewById(R.id.hscrollContainer)).addView(VideoHistoryFragment.this.adView);
            }
        });
        this.nativeAd.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: ");
    }

    /**
     * Copies every history entry into a Video, in the order the list currently holds. It hands
     * that list to setdata and the chosen path to the intent.
     */
    public void playVideo(SavedVideo savedVideo) {
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 0; i < this.videoList.size(); i++) {
            Video video = new Video();
            SavedVideo localVideo = this.videoList.get(i);
            video.duration = localVideo.getDuration();
            video.size = localVideo.getSize();
            video.title = localVideo.getTitle();
            video.path = localVideo.getPath();
            video.bucket_id = localVideo.getBucket_id();
            video.bucket_name = localVideo.getBucket_name();
            videos.add(video);
        }
        new XX_Video_Player_Activity().setdata(videos);
        Intent intent = new Intent(this.context, XX_Video_Player_Activity.class);
        intent.putExtra("video_path", savedVideo.getPath());
        Log.d("TAG", "playVideo: " + savedVideo.getPath());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Keeps the first entry for each path, e.g. paths A, B, A give A, B. Because the list was
     * reversed just before, the copy kept is the one that was stored last. The check is quadratic
     * in the number of entries.
     */
    public void setAdapter() {
        boolean alreadyListed;
        List<SavedVideo> videoList = new ArrayList();
        // Keep only the first entry for each video
        for (SavedVideo allData : this.videoList) {
            alreadyListed = false;
            for (SavedVideo newdata : videoList) {
                if (newdata.getPath().equals(allData.getPath()) || newdata.equals(allData)) {
                    alreadyListed = true;
                    break;
                }
            }
            if (!alreadyListed) {
                videoList.add(allData);
            }
        }
        this.videoList = videoList;
        this.adapter = new SimpleVideoAdapter(this.context, this.videoList, this);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        // A one-column grid replaces the linear manager that initViews set, so the layout still
        // shows a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TAG", "setUserVisibleHint: " + isVisibleToUser + "   " + this.rootView);
        if (isVisibleToUser && this.rootView != null) {
            initViews(this.rootView);
        }
    }
}
