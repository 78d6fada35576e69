package soldara.bkm.videoplayer.Interfaces;

/**
 * Callback receiving the list position of a tapped video item.
 */
public interface SOLDARA_SelectVideoInterface {

    void onVideoClick(int position);
}
