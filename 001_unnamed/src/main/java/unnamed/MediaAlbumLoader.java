/*
 * Queries the media content provider and groups rows into albums by bucket id, with rows ordered
 * newest first by date_modified. load picks the projection by Android version and the selection by
 * configured media mode. It fills and sorts the album list, then puts an all-media entry with
 * bucket id -1 at the front, holding the total count and the first row's cover. On Android 10 and
 * later, albums are counted row by row and covers are content URIs; earlier, each row carries a
 * count column and covers are file paths. The list goes to onSuccess in every case.
 */
package unnamed;

import android.app.Application;
import android.database.Cursor;

import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaAlbumLoader extends MediaLoader<List<MediaAlbum>> {
    public Application application;

    public MediaAlbumLoader(Application application, MediaConfigs mediaConfigs) {
        super(mediaConfigs);
        this.application = application;
    }

    @Override
    public void load(CallbackWrapper<List<MediaAlbum>> callbackWrapper) throws Throwable {
        // Selection and args must come from the same mode, since each ? in the selection is filled
        // by the args in order.
        Cursor query = this.application.getContentResolver().query(CONTENT_URI, AndroidVersions.isAndroid10OrLater() ? PROJECTION_Q : PROJECTION_LEGACY, buildSelection(), buildSelectionArgs(), "date_modified DESC");
        List<MediaAlbum> albums = new ArrayList<>();
        if (query != null) {
            try {
                // An empty cursor leaves the list empty, so no all-media entry is added.
                if (query.getCount() > 0) {
                    int totalCount = fillAlbums(query, albums, 0);
                    // Leading entry that stands for all media across albums
                    MediaAlbum mediaAlbum = new MediaAlbum();
                    // Filling leaves the cursor past the end; the first row, newest by
                    // date_modified, supplies the all-media cover.
                    if (query.moveToFirst()) {
                        mediaAlbum.setCoverPath(AndroidVersions.isAndroid10OrLater() ? getDataUri(query) : getDataPath(query));
                        mediaAlbum.setMimeType(getMimeType(query));
                    }
                    // Sorting happens before the all-media entry is inserted, so that entry stays
                    // at index 0.
                    ItemSorter.sortDescending(albums);
                    mediaAlbum.setCount(totalCount);
                    mediaAlbum.setBucketId(-1L);
                    albums.add(0, mediaAlbum);
                }
            } catch (Exception e) {
                FilesLogger.e("model_medias", "loadAllMedia Data Error: " + e.getMessage());
                callbackWrapper.notifyError(1001, e);
            } finally {
                if (!query.isClosed()) {
                    query.close();
                }
            }
        }
        // Reached for a null cursor, an empty result and after an error alike, so callers may get
        // an empty or partial list.
        callbackWrapper.onSuccess(albums);
    }

    public final int fillAlbums(Cursor cursor, List<MediaAlbum> list, int i) {
        if (AndroidVersions.isAndroid10OrLater()) {
            return fillAlbumsWithBuckets(cursor, list, i);
        }
        // Each row becomes one album and its count column adds to the total. The do-while reads
        // the first row unconditionally, which load permits only after checking getCount() > 0.
        cursor.moveToFirst();
        do {
            MediaAlbum mediaAlbum = new MediaAlbum();
            long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow("bucket_id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            mediaAlbum.setBucketId(bucketId);
            mediaAlbum.setCoverPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
            mediaAlbum.setName(name);
            mediaAlbum.setMimeType(mimeType);
            mediaAlbum.setCount(count);
            list.add(mediaAlbum);
            i += count;
        } while (cursor.moveToNext());
        return i;
    }

    /**
     * Counts rows per bucket in a first pass, then emits one album per bucket at the first row
     * seen for it, so with rows newest first the cover is the bucket's newest item. Example:
     * bucket ids 7, 3, 7 give album 7 with count 2, then album 3 with count 1, and a total of 3.
     */
    public final int fillAlbumsWithBuckets(Cursor cursor, List<MediaAlbum> list, int i) {
        Map bucketCounts = new HashMap();
        // load calls this before moving the cursor, so moveToNext starts the first pass at row 0.
        while (cursor.moveToNext()) {
            long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow("bucket_id"));
            Long count = (Long) bucketCounts.get(bucketId);
            if (count != null) {
                count = Long.valueOf(count.longValue() + 1);
            } else {
                count = 1L;
            }
            bucketCounts.put(bucketId, count);
        }
        if (cursor.moveToFirst()) {
            Set seenBuckets = new HashSet();
            do {
                long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow("bucket_id"));
                if (!seenBuckets.contains(bucketId)) {
                    MediaAlbum mediaAlbum = new MediaAlbum();
                    mediaAlbum.setBucketId(bucketId);
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    if (bucketCounts.containsKey(bucketId)) {
                        long longValue = ((Long) bucketCounts.get(bucketId)).longValue();
                        mediaAlbum.setName(name);
                        // Counts are kept as long and narrowed through SafeConvertUtil.toInt.
                        mediaAlbum.setCount(SafeConvertUtil.toInt(longValue));
                        mediaAlbum.setCoverPath(MediaPathUtils.buildContentUri(cursor.getLong(cursor.getColumnIndexOrThrow("_id")), mimeType));
                        mediaAlbum.setMimeType(mimeType);
                        list.add(mediaAlbum);
                        seenBuckets.add(bucketId);
                        i = (int) (((long) i) + longValue);
                    }
                }
            } while (cursor.moveToNext());
            return i;
        }
        return i;
    }

    public final String getMimeType(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
    }

    /**
     * Each ? needs one selection argument; the suffix follows the first media_type placeholder
     * directly.
     */
    public final String buildTypeSelection(String clause, String suffix) {
        return "media_type=?" + suffix + " AND " + clause;
    }

    public final String buildCombinedSelection(String imageClause, String videoClause, String suffix) {
        // AND binds tighter than OR, so the image clause applies only to the second media_type
        // test, while the video clause applies to the whole group.
        return "(media_type=?" + suffix + " OR media_type=? AND " + imageClause + ") AND " + videoClause;
    }

    public final String getDataUri(Cursor cursor) {
        return MediaPathUtils.buildContentUri(cursor.getLong(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
    }

    public final String buildVideoSelection(String clause, String suffix) {
        return "media_type=?" + suffix + " AND " + clause;
    }

    public final String getDataPath(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    }

    public final String buildImageSelection(String clause, String suffix) {
        return "media_type=?" + suffix + " AND " + clause;
    }

    public final String buildSelection() {
        String imageClause = imageClause();
        String videoClause = videoClause();
        String mediaTypeSuffix = mediaTypeSuffix();
        // Modes 0 to 3 give the combined, video, image and type selections, with modes 2 and 3
        // both using the image clause. Any other mode logs and returns null, which the query
        // treats as no filter.
        int mode = this.configs.mediaMode.j();
        if (mode == 0) {
            return buildCombinedSelection(imageClause, videoClause, mediaTypeSuffix);
        }
        if (mode != 1) {
            if (mode == 2) {
                return buildImageSelection(imageClause, mediaTypeSuffix);
            }
            if (mode != 3) {
                FilesLogger.e("LoadAlbumObservable", "getSelection with default!!!");
                return null;
            }
            return buildTypeSelection(imageClause, mediaTypeSuffix);
        }
        return buildVideoSelection(videoClause, mediaTypeSuffix);
    }

    public final String[] buildSelectionArgs() {
        // Mirrors buildSelection case by case: mode 0 takes the default args, and modes 1, 2 and 3
        // build args from 1, 3 and 2.
        int mode = this.configs.mediaMode.j();
        if (mode == 0) {
            return MediaLoader.defaultArgs();
        }
        if (mode != 1) {
            if (mode == 2) {
                return MediaLoader.buildArgs(3);
            }
            if (mode != 3) {
                FilesLogger.e("LoadAlbumObservable", "getSelectionArgs with default!!!");
                return null;
            }
            return MediaLoader.buildArgs(2);
        }
        return MediaLoader.buildArgs(1);
    }
}
