package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

/**
 * Thumbnails for audio files: the cover art embedded in the file, cut to a square of 512 px for
 * grid (big) items or 96 px for list items. Files without cover art give null, and the caller
 * shows the audio icon instead. Items from another device (isFromFA) have no local file to read.
 */
public final class ResourceMapper {
    private static final int BIG_SIZE = 512;

    private static final int SMALL_SIZE = 96;

    private ResourceMapper() {
    }

    public static Bitmap createAudioThumbnail(String filePath, boolean isBig, boolean isFromFA) {
        if (filePath == null || isFromFA) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            byte[] art = retriever.getEmbeddedPicture();
            if (art == null) {
                return null;
            }
            Bitmap cover = BitmapFactory.decodeByteArray(art, 0, art.length);
            if (cover == null) {
                return null;
            }
            int size = isBig ? BIG_SIZE : SMALL_SIZE;
            return ThumbnailUtils.extractThumbnail(cover, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            FilesLogger.e("ResourceMapper", "createAudioThumbnail " + e.toString());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                FilesLogger.e("ResourceMapper", "release " + e.toString());
            }
        }
    }
}
