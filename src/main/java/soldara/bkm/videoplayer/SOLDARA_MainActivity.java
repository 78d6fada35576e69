/*
 * Shows either the folder list or one folder's video list in a single RecyclerView, by swapping
 * its adapter. Folders load only once storage reading is allowed: at creation if already granted,
 * or when request code 1 comes back granted. A folder tap looks up the tapped row's bucket id in
 * bucketModels and loads that folder's videos. Back returns to the folders while the video adapter
 * is showing, and otherwise leaves the activity as usual.
 */
package soldara.bkm.videoplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soldara.bkm.videoplayer.Adapters.SOLDARA_VideoBucketAdapter;
import soldara.bkm.videoplayer.Adapters.SOLDARA_VideoListAdapter;
import soldara.bkm.videoplayer.Interfaces.SOLDARA_VideoBucketInterface;
import soldara.bkm.videoplayer.Models.SOLDARA_BucketModel;
import soldara.bkm.videoplayer.helper.SOLDARA_VideoHelper;

/**
 * The launcher: lists the video folders, and a tapped folder's videos. Back from the videos shows
 * the folders again.
 */
public class SOLDARA_MainActivity extends AppCompatActivity implements SOLDARA_VideoBucketInterface {

    RecyclerView recyclerView;
    /**
     * Refilled by every showBuckets call and indexed by adapter position in onBucketClick, so it
     * must match the folder adapter that was last shown.
     */
    ArrayList<SOLDARA_BucketModel> bucketModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soldara_activity_main);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showBuckets();
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult; until the grant
            // arrives the list has no adapter at all.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from a cancelled request, leaves the list empty, and
        // nothing asks again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showBuckets();
        }
    }

    void showBuckets() {
        bucketModels = SOLDARA_VideoHelper.getVideoBuckets(this);
        recyclerView.setAdapter(new SOLDARA_VideoBucketAdapter(this, bucketModels, this));
    }

    @Override
    public void onBucketClick(int position) {
        String bucketId = bucketModels.get(position).getId();
        recyclerView.setAdapter(new SOLDARA_VideoListAdapter(this, SOLDARA_VideoHelper.getVideosByBucketModified(this, bucketId)));
    }

    @Override
    public void onBackPressed() {
        // The adapter's type is the only record of which level is on screen.
        if (recyclerView.getAdapter() instanceof SOLDARA_VideoListAdapter) {
            showBuckets();
        } else {
            super.onBackPressed();
        }
    }
}
