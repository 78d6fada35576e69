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
     * Returns each bucket once, in the order the query first meets it. A bucket is kept only if
     * some indexed file still exists and its listing is non-empty. Returns an empty list if the
     * query gives a null cursor.
     */
    public static ArrayList<SOLDARA_BucketModel> getVideoBuckets(Context context) {

        ArrayList<SOLDARA_BucketModel> bucketModels = new ArrayList<>();
        ArrayList<String> checkBucket = new ArrayList<>();

        Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection2 = {
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE

        };
        // Bucket rows are not deduplicated by the query, since it returns one row per video.
        Cursor cursor2 = context.getContentResolver().query(uri2, projection2, null, null, null);
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {

                String name = cursor2.getString(cursor2.getColumnIndex(projection2[1]));
                String path = cursor2.getString(cursor2.getColumnIndex(projection2[2]));
                String bucketId = cursor2.getString(cursor2.getColumnIndex(projection2[0]));
                String size = cursor2.getString(cursor2.getColumnIndex(projection2[3]));

                // one entry per bucket, and only buckets that still hold existing videos
                if (new File(path).exists() && !checkBucket.contains(bucketId)) {
                    // This runs a second full query for every new bucket. It drops buckets whose
                    // rows all point to deleted files.
                    if (!(getVideosByBucketModified(context, bucketId).size() == 0)) {

                        // The stored path and size come from the first existing video met for this
                        // bucket.
                        SOLDARA_BucketModel bucketModel = new SOLDARA_BucketModel(bucketId, name, path, size);
                        bucketModels.add(bucketModel);
                        checkBucket.add(bucketId);
                    }
                }

            }
            cursor2.close();
        }

        return bucketModels;
    }

    /**
     * Lists the videos of one bucket, newest added first. Each existing file appears once.
     */
    public static ArrayList<SOLDARA_VideoListModel> getVideosByBucketModified(Context context, String bucketId) {
        ArrayList<SOLDARA_VideoListModel> videoListModels = new ArrayList<>();
        ArrayList<String> checkBucket = new ArrayList<>();

        Uri uri3 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection3 = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_TAKEN

        };
        // Passing bucketId as a selection argument keeps it out of the SQL text.
        Cursor cursor3 = context.getContentResolver().query(uri3, projection3, MediaStore.Video.VideoColumns.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        if (cursor3 != null) {
            while (cursor3.moveToNext()) {
                String path = cursor3.getString(cursor3.getColumnIndex(projection3[0]));
                String name = cursor3.getString(cursor3.getColumnIndex(projection3[1]));
                String duration = cursor3.getString(cursor3.getColumnIndex(projection3[2]));
                String size = cursor3.getString(cursor3.getColumnIndex(projection3[3]));
                long modified = cursor3.getLong(cursor3.getColumnIndex(projection3[4]));
                String taken = cursor3.getString(cursor3.getColumnIndex(projection3[5]));

                // Skips index entries for deleted files and duplicate paths. contains() on a list
                // makes this quadratic in bucket size.
                if (new File(path).exists() && !checkBucket.contains(path)) {

                    SOLDARA_VideoListModel model = new SOLDARA_VideoListModel(path, name, duration, size,modified, taken);
                    videoListModels.add(model);
                    checkBucket.add(path);
                }


            }
            cursor3.close();
        }


        return videoListModels;
    }

    /**
     * Returns only the paths for a bucket, with the same filtering and order as
     * getVideosByBucketModified.
     */
    public static ArrayList<String> getVideosByBucket(Context context, String bucketId) {
        ArrayList<String> videoPlayerModels = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA
        };
        ArrayList<String> checkBucket = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.VideoColumns.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                if (new File(path).exists() && !checkBucket.contains(path)) {
                    videoPlayerModels.add(path);
                    checkBucket.add(path);

                }
            }
            cursor.close();
        }
        return videoPlayerModels;
    }


}
