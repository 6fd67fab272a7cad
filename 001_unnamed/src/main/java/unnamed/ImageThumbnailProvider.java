/*
 * Hands out a ThumbnailGenerator whose small and big thumbnails share one decode. They differ only
 * in the kind passed to writeThumbnail, "small" or "lcd".
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;

/**
 * Thumbnails of pictures: the image decoded at a reduced sample size, then scaled down.
 */
public class ImageThumbnailProvider implements StateProvider {
    @Override
    public ThumbnailGenerator getState() {
        return new ThumbnailGenerator() {
            @Override
            public Thumbnail generateSmallThumbnail(String fileName, File file, int maxSize) {
                return writeThumbnail("small", fileName, decode(file, maxSize), maxSize);
            }

            @Override
            public Thumbnail generateBigThumbnail(String fileName, File file, int maxSize) {
                return writeThumbnail("lcd", fileName, decode(file, maxSize), maxSize);
            }
        };
    }

    static Bitmap decode(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Both sides must stay at least maxSize, so the shorter side sets the sample: 4000x1000
        // with maxSize 256 gives 2 (2000x500), since 1000/4 = 250 is below 256.
        while (options.outWidth / (sample * 2) >= maxSize && options.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
