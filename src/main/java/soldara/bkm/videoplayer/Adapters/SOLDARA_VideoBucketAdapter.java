/*
 * Binds a list of video folder ("bucket") records to RecyclerView rows, showing each folder's name
 * and how many of its videos exist on disk, and reports row taps to a SOLDARA_VideoBucketInterface
 * callback by position. Each bind sizes the row's views in proportion to the screen width. It then
 * counts the bucket's videos with SOLDARA_VideoHelper.getVideosByBucket. The list passed to the
 * constructor is kept by reference, so getItemCount follows it.
 */
package soldara.bkm.videoplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soldara.bkm.videoplayer.Interfaces.SOLDARA_VideoBucketInterface;
import soldara.bkm.videoplayer.Models.SOLDARA_BucketModel;
import soldara.bkm.videoplayer.R;
import soldara.bkm.videoplayer.helper.SOLDARA_VideoHelper;

public class SOLDARA_VideoBucketAdapter extends RecyclerView.Adapter<SOLDARA_VideoBucketAdapter.ViewHolder> {

    Context mContext;

    SOLDARA_VideoBucketInterface anInterface;

    ArrayList<SOLDARA_BucketModel> bucketModels;
    /**
     * Overwritten on every bind, so it only holds the paths of the most recently bound row's
     * bucket.
     */
    ArrayList<String> videoPaths;

    public SOLDARA_VideoBucketAdapter(Context mContext, ArrayList<SOLDARA_BucketModel> bucketModels, SOLDARA_VideoBucketInterface anInterface) {
        this.mContext = mContext;
        this.bucketModels = bucketModels;
        this.anInterface = anInterface;

    }

    @NonNull
    @Override
    public SOLDARA_VideoBucketAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.soldara_video_bucket_items, viewGroup, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull SOLDARA_VideoBucketAdapter.ViewHolder viewHolder, final int i) {

        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams params;

        // sizes are scaled from a 1080 px wide design
        params = new LinearLayout.LayoutParams((widthPixels*1080)/1080, (widthPixels*182/1080));
        viewHolder.list_bg.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((widthPixels*131/1080), (widthPixels*110/1080));
        viewHolder.folder_btn.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (widthPixels*6/1080));
        viewHolder.one.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((widthPixels*7/1080), (widthPixels*140/1080));
        viewHolder.two.setLayoutParams(params);

        SOLDARA_BucketModel bucketModel = bucketModels.get(i);

        final String name = bucketModel.getName();
        final String bucket_id = bucketModel.getId();

        // Runs a MediaStore query plus a File.exists check per video each time a row is bound, so
        // rebinding on scroll repeats the query.
        videoPaths = SOLDARA_VideoHelper.getVideosByBucket(mContext, bucket_id);


        final String size = String.valueOf(videoPaths.size());


        viewHolder.name.setText(name);
        // The label is the count followed by " Videos", e.g. "3 Videos", with no singular form.
        viewHolder.size.setText(size + " Videos");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, taps on the row do nothing.
                if (anInterface != null){

                    // Passes the index the row had when it was bound, which the callback uses as
                    // an index into the bucket list.
                    anInterface.onBucketClick(i);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return bucketModels.size();
    }


    /**
     * Looks up the row's views once per inflated layout so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,size;
        View one,two;
        LinearLayout list_bg;
        ImageView folder_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.folder_name);
            size = itemView.findViewById(R.id.size);
            list_bg = itemView.findViewById(R.id.list_bg);
            folder_btn = itemView.findViewById(R.id.folder_btn);
            one = itemView.findViewById(R.id.line_one);
            two = itemView.findViewById(R.id.line_two);


        }
    }


}
