/*
 * Drives the launcher activity under Robolectric against the index that TestMediaStore installs
 * before each test. It checks the folder list, opening a folder and going back, and the path where
 * permission is first asked for. The helpers list and text let pending main-thread work run, then
 * read the RecyclerView and one row's TextView.
 */
package soldara.bkm.videoplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher under Robolectric, against the test media index.
 */
@RunWith(RobolectricTestRunner.class)
public class SOLDARA_MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // A new temporary folder and a fresh index for each test.
        TestMediaStore.install(folder.getRoot());
    }

    static RecyclerView list(SOLDARA_MainActivity activity) {
        // Lets posted main-thread work run so that rows are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachFolderWithExistingVideosOnce() {
        RecyclerView list = list(Robolectric.setupActivity(SOLDARA_MainActivity.class));

        // Two folders, not three: the only file of Gone does not exist on disk, so that folder
        // must be left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Camera", text(list, 0, R.id.folder_name));
        // The count text as the adapter formats it, which gives "1 Videos" for a single video.
        assertEquals("2 Videos", text(list, 0, R.id.size));
        assertEquals("Movies", text(list, 1, R.id.folder_name));
        assertEquals("1 Videos", text(list, 1, R.id.size));
    }

    @Test
    public void folderListsItsVideosNewestFirstAndBackShowsFolders() {
        SOLDARA_MainActivity activity = Robolectric.setupActivity(SOLDARA_MainActivity.class);
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView list = list(activity);

        assertEquals(2, list.getAdapter().getItemCount());
        // b.mp4 has time 200 and a.mp4 has 100, so newest first puts b.mp4 at the top.
        assertEquals("b.mp4", text(list, 0, R.id.video_name));
        assertEquals("a.mp4", text(list, 1, R.id.video_name));
        // The 65000 ms duration the index gives is 65 s, shown as 01:05; the 2048 bytes are 2.00
        // KB.
        assertEquals("01:05", text(list, 0, R.id.video_duration));
        assertEquals("2.00 KB", text(list, 0, R.id.video_size));

        activity.onBackPressed();
        list = list(activity);
        assertEquals("Camera", text(list, 0, R.id.folder_name));
        // Back on the video list must show the folders again, not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void asksForStorageAndListsOnceGranted() {
        // install granted the permission; it is denied here so that onCreate has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SOLDARA_MainActivity activity = Robolectric.setupActivity(SOLDARA_MainActivity.class);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(list(activity).getAdapter());

        // Calls the callback directly with code 1, the code the activity checks.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }
}
