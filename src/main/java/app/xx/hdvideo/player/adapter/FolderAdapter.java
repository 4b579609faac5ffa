/*
 * Shows each VideoFolder as a list row with its name and video count, and opens the video list
 * screen for a folder when its row is tapped. The adapter keeps a reference to the list it was
 * given, not a copy, so later changes to that list appear after a notify call. A tap moves the
 * isLastOpen mark from the folder tapped before, tracked by selectedPosition, to the tapped one.
 * It then starts XX_List_Video_Activity with that folder's videos, its position and its bucket id
 * in the intent extras.
 */
package app.xx.hdvideo.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.User_Activities.XX_List_Video_Activity;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.Player_Textview_Custom_XX;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.TimeFormatter;
import app.xx.hdvideo.player.media.VideoFolder;

import java.util.ArrayList;

public  class FolderAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    public boolean Album_select_flag = false;
    ArrayList<VideoFolder> folders = new ArrayList<>();
    /**
     * Index of the folder tapped last. It starts at 0, so the first tap clears the mark on the
     * first folder.
     */
    int selectedPosition = 0;
    private TimeFormatter timeFormatter;
    private SparseBooleanArray selections;

    public FolderAdapter(Context context, ArrayList<VideoFolder> folderList) {
        this.folders = folderList;
        this.context = context;
        this.timeFormatter = new TimeFormatter(context);
        this.selections = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        Log.e("TAG", "onBindViewHolder:>>>111 " + folders.get(position).getBucket_id());
        try {
            // A folder named "0", in any case, is shown as "Internal Memory", and any other name
            // is shown as it is. Any exception from these lookups is caught, so the click listener
            // below is still attached.
            if (this.folders.get(position).getFoldername().equalsIgnoreCase("0")) {
                folderViewHolder.folderName.setText("Internal Memory");
            } else {
                folderViewHolder.folderName.setText(folders.get(position).getFoldername());
            }
            // The count text is the size of the folder's video list followed by " Video", so a
            // folder with 3 videos shows "3 Video".
            folderViewHolder.noVideoText.setText(folders.get(position).getPathlist().size() + " Video");

        } catch (Exception e) {

        }

        // A new listener is set on each bind and replaces the one left from the row's previous
        // folder.
        folderViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     Album_select_flag = false;
                Log.e("TAG", "onClick:-- " + position + " >>> " + selectedPosition);
                     // Order matters: the folder opened before is cleared first, so the clicked
                     // folder ends with isLastOpen 1 even when it is the same one.
                     folders.get(selectedPosition).setIsLastOpen(0);
                     folders.get(position).setIsLastOpen(1);
                     selectedPosition = position;
                              // Open the video list of the clicked folder
                              Bundle bundle = new Bundle();
                              // The whole ArrayList of Video goes in as a Serializable, which
                              // Video allows. The position is sent as a String, not an int.
                              bundle.putSerializable("FilesList", folders.get(position).getPathlist());
                              bundle.putString("group_pos", String.valueOf(position));
                              bundle.putString("bucket_id1", folders.get(position).getBucket_id());
                              Intent intent = new Intent(context, XX_List_Video_Activity.class);
                              intent.putExtras(bundle);
                              context.startActivity(intent);
           }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Rows are inflated from zoom_video_folder_album_iteams without being attached to the
        // parent.
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zoom_video_folder_album_iteams, null));
        }

    /**
     * Looks up the row's views once, so each later bind reuses them.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView folderImage;
        FrameLayout rootView;
        RelativeLayout selectionBg;
        Player_Textview_Custom_XX folderName;
        Player_Textview_Custom_XX noVideoText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.folderImage = itemView.findViewById(R.id.folder_img);
            this.rootView = itemView.findViewById(R.id.rootview);
            this.selectionBg = itemView.findViewById(R.id.selection_bg);
            this.folderName = itemView.findViewById(R.id.folder_name);
            this.noVideoText = itemView.findViewById(R.id.no_video);
        }
    }

}
