package soldara.bkm.videoplayer.Constants;

/**
 * Holds one public, mutable, static video path string.
 */
public class SOLDARA_ConstantValues {

    public static String video_path;
}
