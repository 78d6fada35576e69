/*
 * Shows video rows with a thumbnail, name, duration and formatted size. A tap opens
 * SOLDARA_VideoPlayActivity with "pos", "path" and "name" extras after saving path and name to the
 * "MyPref" shared preferences. The model list lives in a public static field, so the most recently
 * constructed adapter's list is what every instance and any other class reads. Row views are
 * resized from the screen width on each bind, as in the bucket adapter.
 */
package soldara.bkm.videoplayer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import soldara.bkm.videoplayer.Models.SOLDARA_VideoListModel;
import soldara.bkm.videoplayer.R;
import soldara.bkm.videoplayer.SOLDARA_VideoPlayActivity;
import soldara.bkm.videoplayer.util.SOLDARA_utils;

public class SOLDARA_VideoListAdapter extends RecyclerView.Adapter<SOLDARA_VideoListAdapter.ViewHolder> {

    Context mContext;

    /**
     * Static, so constructing a second adapter replaces the list that an earlier adapter's
     * getItemCount and onBindViewHolder read.
     */
    public static ArrayList<SOLDARA_VideoListModel> videoListModels;

    public SOLDARA_VideoListAdapter(Context mContext, ArrayList<SOLDARA_VideoListModel> videoListModels) {
        this.mContext = mContext;
        SOLDARA_VideoListAdapter.videoListModels = videoListModels;

    }

    @NonNull
    @Override
    public SOLDARA_VideoListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.soldara_video_list_items, viewGroup, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull SOLDARA_VideoListAdapter.ViewHolder viewHolder, int i) {

        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams params;

        // sizes are scaled from a 1080 px wide design
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (widthPixels*299/1080));
        viewHolder.card.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((widthPixels*292/1080), (widthPixels*167/1080));
        // E.g. at 1440 px width the thumbnail frame is 389 x 222 px (1440*292/1080 = 389.33,
        // 1440*167/1080 = 222.67, both truncated) with a 93 px left margin.
        params.setMargins((widthPixels*70/1080),0,0,0);
        viewHolder.card_bg.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (widthPixels*170/1080));
        viewHolder.list_bg.setLayoutParams(params);


        params = new LinearLayout.LayoutParams((widthPixels*20/1080), (widthPixels*18/1080));
        viewHolder.ic_video.setLayoutParams(params);

        final SOLDARA_VideoListModel videoListModel = videoListModels.get(i);

        final String path = videoListModel.getPath();
        final String name = videoListModel.getName();
        final String duration = videoListModel.getDuration();
        final String size = videoListModel.getSize();

        // Glide is given the file path directly and loads the thumbnail image from it.
        Glide.with(mContext).load(path).into(viewHolder.video_thumb);

        viewHolder.video_name.setText(name);
        // The duration is read from the file path through SOLDARA_utils, not from the duration
        // column held by the model.
        viewHolder.video_duration.setText(SOLDARA_utils.getduration(path));
        // The size string from MediaStore's SIZE column is parsed as a long, and a null or
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        viewHolder.video_size.setText(SOLDARA_utils.getStringSizeLengthFile(Long.parseLong(size)));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SOLDARA_VideoPlayActivity.class);
                // "pos" is the bind-time index into the static list.
                intent.putExtra("pos",i);
                intent.putExtra("path",path);
                intent.putExtra("name",name);

                // Reuses the field below, which is only assigned here on click; "MyPref" is opened
                // in private mode.
                sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("path", path);
                editor.putString("name", name);

                // commit writes synchronously, so both values are stored before startActivity
                // runs.
                editor.commit();

                mContext.startActivity(intent);

            }
        });

    }

    /**
     * Holds the last preferences handle fetched by a click.
     */
    SharedPreferences sharedPreferences;

    @Override
    public int getItemCount() {
        // The count comes from the static list, so it reflects whichever adapter set it last.
        return videoListModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView video_thumb,ic_video;
        TextView video_name,video_duration,video_size;
        LinearLayout card,card_bg,list_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            video_thumb = itemView.findViewById(R.id.video_thumb);
            video_name = itemView.findViewById(R.id.video_name);
            video_duration = itemView.findViewById(R.id.video_duration);
            video_size = itemView.findViewById(R.id.video_size);
            card = itemView.findViewById(R.id.card);
            card_bg = itemView.findViewById(R.id.card_bg);
            list_bg = itemView.findViewById(R.id.list_bg);
            ic_video = itemView.findViewById(R.id.ic_video);

        }
    }
}
