/*
 * Checks the formatting in SOLDARA_utils: a duration of an hour or more gains an hours field, and
 * a size uses the largest unit that reaches 1.
 */
package soldara.bkm.videoplayer;

import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import soldara.bkm.videoplayer.util.SOLDARA_utils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SOLDARA_utilsTest {

    @Test
    public void durationFromAnHourUpShowsHours() {
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        ShadowMediaMetadataRetriever.addMetadata("/videos/long.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        assertEquals("1:02:05", SOLDARA_utils.getduration("/videos/long.mp4"));
    }

    @Test
    public void sizeIsGivenInTheLargestUnitReached() {
        // 1572864 is 1.5 x 1024^2 bytes; 2147483648 is 2 x 1024^3, exactly 2.00 GB.
        assertEquals("1.50 MB", SOLDARA_utils.getStringSizeLengthFile(1572864));
        assertEquals("2.00 GB", SOLDARA_utils.getStringSizeLengthFile(2147483648L));
    }
}
