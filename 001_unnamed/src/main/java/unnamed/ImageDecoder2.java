/*
 * Makes the thumbnail JPEG for a safe file. Images are decoded by decodeImage at a power-of-two
 * sample, and videos through ThumbnailUtils' mini frame. The bitmap is compressed at quality 90 to
 * destPath. Any decode, write or runtime failure gives -1, and the bitmap is recycled on every
 * path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails of the files moved into the safe: a small JPEG of an image (media type 1) or of a
 * video's frame (media type 2), written to a scratch path. 0 on success, -1 otherwise.
 */
public class ImageDecoder2 {
    private static final String TAG = "ImageDecoder2";

    private static final int THUMB_SIZE = 256;

    public static int createThumbnail(int mediaType, String srcPath, String destPath) {
        Bitmap bitmap = null;
        try {
            if (mediaType == 1) {
                bitmap = decodeImage(srcPath);
            } else if (mediaType == 2) {
                bitmap = ThumbnailUtils.createVideoThumbnail(srcPath, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            // Unknown media types leave bitmap null and also return -1.
            if (bitmap == null) {
                return -1;
            }
            try (FileOutputStream out = new FileOutputStream(destPath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
            }
        } catch (IOException | RuntimeException e) {
            FilesLogger.e(TAG, "createThumbnail error: " + e.getMessage());
            return -1;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private static Bitmap decodeImage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A bounds-only pass reads the size without pixels; an unreadable file reports no positive
        // size and yields null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while the longer side over the next sample stays at least 256: 4000
        // px gives 8 (500 px), since 4000/16 = 250 is below 256.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
