/*
 * Reads the device's MediaStore video table to build folder (bucket) lists and per-folder video
 * lists. getVideoBuckets scans every video row. For each bucket id not yet seen whose file exists,
 * it calls getVideosByBucketModified to confirm the bucket holds existing videos before adding one
 * SOLDARA_BucketModel. The two per-bucket queries filter by BUCKET_ID, sort by DATE_ADDED
 * descending, skip files missing on disk and drop repeated paths; one returns full models, the
 * other only paths.
 */
package soldara.bkm.videoplayer.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import soldara.bkm.videoplayer.Models.SOLDARA_BucketModel;
import soldara.bkm.videoplayer.Models.SOLDARA_VideoListModel;

public class SOLDARA_VideoHelper {

    /**
     * Bucket order follows the unsorted query, and each bucket's path and size come from the first
     * existing-file row seen for it.
     */
    public static ArrayList<SOLDARA_BucketModel> getVideoBuckets(Context context) {

        ArrayList<SOLDARA_BucketModel> bucketModels = new ArrayList<>();
        // Bucket ids already added, used to keep one entry per bucket; contains is a linear scan.
        ArrayList<String> checkBucket = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE

        };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {

                // Columns are looked up by name through the projection array, so the indices 0–3
                // must stay aligned with its order.
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                String bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                String size = cursor.getString(cursor.getColumnIndex(projection[3]));

                // one entry per bucket, and only buckets that still hold existing videos
                if (new File(path).exists() && !checkBucket.contains(bucketId)) {
                    // Runs a full second query for the bucket and adds it only if that returns at
                    // least one existing, de-duplicated video.
                    if (!(getVideosByBucketModified(context, bucketId).size() == 0)) {

                        SOLDARA_BucketModel bucketModel = new SOLDARA_BucketModel(bucketId, name, path, size);
                        bucketModels.add(bucketModel);
                        checkBucket.add(bucketId);
                    }
                }

            }
            cursor.close();
        }

        return bucketModels;
    }

    public static ArrayList<SOLDARA_VideoListModel> getVideosByBucketModified(Context context, String bucketId) {
        ArrayList<SOLDARA_VideoListModel> videoListModels = new ArrayList<>();
        ArrayList<String> checkPath = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_TAKEN

        };
        // The bucket id is bound through the "?" placeholder, and rows come newest-added first.
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.VideoColumns.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String duration = cursor.getString(cursor.getColumnIndex(projection[2]));
                String size = cursor.getString(cursor.getColumnIndex(projection[3]));
                // DATE_MODIFIED is read as a long, while DATE_TAKEN is kept as a string.
                long modified = cursor.getLong(cursor.getColumnIndex(projection[4]));
                String taken = cursor.getString(cursor.getColumnIndex(projection[5]));

                // checkPath drops rows repeating a path already added, keeping the first
                // (newest-added) one.
                if (new File(path).exists() && !checkPath.contains(path)) {

                    SOLDARA_VideoListModel model = new SOLDARA_VideoListModel(path, name, duration, size,modified, taken);
                    videoListModels.add(model);
                    checkPath.add(path);
                }


            }
            cursor.close();
        }


        return videoListModels;
    }

    /**
     * Lighter variant returning only paths, with the same filter, order, existence check and
     * de-duplication as getVideosByBucketModified, so both give the same count for a bucket when
     * storage is unchanged.
     */
    public static ArrayList<String> getVideosByBucket(Context context, String bucketId) {
        ArrayList<String> videoPaths = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA
        };
        ArrayList<String> checkPath = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.VideoColumns.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                if (new File(path).exists() && !checkPath.contains(path)) {
                    videoPaths.add(path);
                    checkPath.add(path);

                }
            }
            cursor.close();
        }
        // Empty when the resolver returns no cursor or no listed file exists.
        return videoPaths;
    }


}
