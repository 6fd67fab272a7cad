/*
 * Plugs video thumbnails into the StateProvider interface. Each getState call hands out a new
 * ThumbnailGenerator, and both of its methods decode one frame with frameOf. They differ only in
 * the tag, "small" or "lcd", passed to writeThumbnail together with the size limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;
import java.io.IOException;

/**
 * Thumbnails of videos: a frame from the start of the video, scaled down.
 */
public class VideoThumbnailProvider implements StateProvider {
    @Override
    public ThumbnailGenerator getState() {
        return new ThumbnailGenerator() {
            @Override
            public Thumbnail generateSmallThumbnail(String fileName, File file, int maxSize) {
                return writeThumbnail("small", fileName, frameOf(file), maxSize);
            }

            @Override
            public Thumbnail generateBigThumbnail(String fileName, File file, int maxSize) {
                return writeThumbnail("lcd", fileName, frameOf(file), maxSize);
            }
        };
    }

    static Bitmap frameOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            // Any RuntimeException from here, such as one for an unreadable path, is logged and
            // turned into a null frame rather than thrown.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            FilesLogger.e("VideoThumbnailProvider", "frame error: " + e.toString());
            return null;
        } finally {
            try {
                // Runs on every path so the retriever is freed; release can throw IOException, so
                // it has its own catch that only logs.
                retriever.release();
            } catch (IOException | RuntimeException e) {
                FilesLogger.e("VideoThumbnailProvider", "release error: " + e.toString());
            }
        }
    }
}
