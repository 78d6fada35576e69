/*
 * A ContentProvider under the authority "media" whose query ignores the URI and reads an in-memory
 * SQLite table named video, so the app's MediaStore queries see rows the test has added. install
 * grants storage reading, registers the provider and adds four rows through add. add also creates
 * each file that should exist and gives every path a 65000 ms duration in the
 * MediaMetadataRetriever shadow. Insert, update and delete through the resolver change nothing;
 * rows come only from add.
 */
package soldara.bkm.videoplayer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands for the phone's media index: a MediaStore provider under "media" whose video rows point
 * at files that the test makes.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * An in-memory database made in onCreate; its rows last as long as this provider instance.
     */
    SQLiteDatabase db;

    /**
     * Registers the index, with READ_EXTERNAL_STORAGE granted: folder Camera (b.mp4 added after
     * a.mp4), folder Movies (c.mp4), and folder Gone, whose only file no longer exists.
     */
    public static void install(File dir) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // setupContentProvider creates the provider and runs onCreate, so db exists before any
        // add.
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, "media");
        store.add(dir, "1", "Camera", "a.mp4", 100, true);
        store.add(dir, "1", "Camera", "b.mp4", 200, true);
        store.add(dir, "2", "Movies", "c.mp4", 300, true);
        // Gone's row stays in the index though no file is made for it, for the code that must skip
        // missing files.
        store.add(dir, "3", "Gone", "d.mp4", 400, false);
    }

    void add(File dir, String bucketId, String bucket, String name, long added, boolean exists) throws IOException {
        File file = new File(dir, bucket + "/" + name);
        if (exists) {
            // Makes one folder per bucket inside dir, so the DATA paths point at real files.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Registered even for the missing file, so only its absence on disk tells it apart.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.VideoColumns.BUCKET_ID, bucketId);
        values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Video.Media.DURATION, 65000);
        values.put(MediaStore.Video.Media.SIZE, 2048);
        // One value serves as the added, modified and taken time, so sorting by any of them gives
        // the same order.
        values.put(MediaStore.Video.Media.DATE_ADDED, added);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, added);
        values.put(MediaStore.Video.Media.DATE_TAKEN, added);
        db.insert("video", null, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names match MediaStore's constants, so the app's projections, selections and
        // sort orders work on this table.
        db.execSQL("CREATE TABLE video (_data TEXT, _display_name TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                + " duration INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order pass straight to SQLite.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
