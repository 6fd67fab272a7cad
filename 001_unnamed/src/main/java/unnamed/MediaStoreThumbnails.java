package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * Thumbnails the media store keeps for a row of the media tables. type is the media type of the
 * row (3 for video, anything else reads the image table) and kind one of the media store's
 * thumbnail kinds. The store checks the row's own modification time, so dateModify only names
 * the version the caller expects. Null when there is no context, no thumbnail or the query
 * fails.
 */
public final class MediaStoreThumbnails {
    private static final int TYPE_VIDEO = 3;

    private MediaStoreThumbnails() {
    }

    public static Bitmap getThumbnail(int id, long dateModify, int type, int kind, BitmapFactory.Options options) {
        Context context = AppContext2.getContext();
        if (context == null || id <= 0) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            if (type == TYPE_VIDEO) {
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, options);
            }
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, kind, options);
        } catch (RuntimeException e) {
            FilesLogger.e("MediaStoreThumbnails", "getThumbnail " + id + " (" + dateModify + "): " + e.toString());
            return null;
        }
    }
}
