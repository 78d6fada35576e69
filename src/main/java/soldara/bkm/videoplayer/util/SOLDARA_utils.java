package soldara.bkm.videoplayer.util;

import android.media.MediaMetadataRetriever;

import java.util.Locale;

public class SOLDARA_utils {

    /**
     * Reads the duration of the video at path, as mm:ss, or h:mm:ss from an hour up. A file whose
     * duration can't be read gives 00:00.
     */
    public static String getduration(String path) {
        long millis = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // A non-numeric value throws NumberFormatException, a RuntimeException, so the
                // duration stays zero.
                millis = Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            // an unreadable file keeps the zero duration
        } finally {
            try {
                // release has its own try, so a failure there cannot hide the duration already
                // read.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // 3725000 ms is 3725 s, which gives 1:02:05.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Gives a size in bytes in KB, MB or GB, with two decimals.
     */
    public static String getStringSizeLengthFile(long size) {
        // Units are powers of 1024: 1572864 bytes gives 1.50 MB. Under 1024 bytes, the result is
        // still in KB, for example 512 gives 0.50 KB.
        double kb = size / 1024.0, mb = kb / 1024, gb = mb / 1024;
        if (gb >= 1) {
            return String.format(Locale.US, "%.2f GB", gb);
        } else if (mb >= 1) {
            return String.format(Locale.US, "%.2f MB", mb);
        }
        return String.format(Locale.US, "%.2f KB", kb);
    }
}
