package unnamed;

import android.graphics.Bitmap;

import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the thumbnails that go with a cloud upload: a small one ("small", at most 256 pixels a
 * side) and a large one for the preview ("lcd", at most 1024). Each kind of file has its own
 * generator; the files are written as JPEG under the app's cache.
 */
public abstract class ThumbnailGenerator {
    public static final int SMALL_SIZE = 256;

    public static final int LCD_SIZE = 1024;

    public abstract Thumbnail generateSmallThumbnail(String fileName, File file, int maxThumbnailSizeLimit);

    public abstract Thumbnail generateBigThumbnail(String fileName, File file, int maxThumbnailSizeLimit);

    public Thumbnail generateThumbnail(String fileName, File file, int fileCategory) {
        return generateSmallThumbnail(fileName, file, SMALL_SIZE);
    }

    public Thumbnail generateLcd(String fileName, File file, int fileCategory) {
        return generateBigThumbnail(fileName, file, LCD_SIZE);
    }

    /** A new empty file for the thumbnail, or null when it cannot be made. */
    public File createThumbnailFile(String fileName) {
        File dir = new File(AppContext2.getContext().getCacheDir(), "thumbnails");
        File file = new File(dir, new File(fileName).getName() + "_" + System.nanoTime() + ".jpg");
        try {
            if ((dir.isDirectory() || dir.mkdirs()) && file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            FilesLogger.e("ThumbnailGenerator", "create thumbnail file error: " + e.toString());
        }
        return null;
    }

    /** Scales the bitmap down to the size, writes it and names it as the given kind. */
    public final Thumbnail writeThumbnail(String kind, String fileName, Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
        File file = createThumbnailFile(fileName + "_" + kind);
        if (file == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return new Thumbnail(kind, file);
            }
        } catch (IOException e) {
            FilesLogger.e("ThumbnailGenerator", "write thumbnail error: " + e.toString());
        }
        file.delete();
        return null;
    }
}
