package soldara.bkm.videoplayer.Interfaces;

/**
 * Callback receiving the bucket list position of a tapped folder row.
 */
public interface SOLDARA_VideoBucketInterface {

    void onBucketClick(int position);
}
