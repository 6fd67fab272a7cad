/*
 * Replaces the names of transfer entries with paths to freshly written JPEG thumbnails. The
 * constructor makes sure a Thumbnail folder exists under the app's external files directory and
 * keeps its path with a trailing separator. When the media config enables video thumbnails, apply
 * runs transformVideoThumb on each BaseRecordEntry's file name and stores the result as its name.
 * The list is changed in place and returned as the same object.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ThumbnailTransformer implements ThrowingFunction<List<TransferRecord>, List<TransferRecord>> {

    public final MediaConfigs mediaConfigs;

    public Application application;

    public final String thumbnailDir;

    public ThumbnailTransformer(MediaConfigs mediaConfigs, Application application) {
        this.mediaConfigs = mediaConfigs;
        this.application = application;
        File file = application.getExternalFilesDir("");
        File imageThumbPath =
            new File(FilePathUtils.getFilePath(file), "Thumbnail");
        // Created once here, so transformVideoThumb can write into the folder without checking it
        // again.
        if (!imageThumbPath.exists()) {
            imageThumbPath.mkdirs();
        }
        thumbnailDir = FilePathUtils.getFilePath(imageThumbPath) + File.separator;
    }


    @Override
    public List<TransferRecord> apply(List<TransferRecord> input) throws Throwable {
        if (!this.mediaConfigs.useVideoThumbnail) {
            return input;
        }
        for (TransferRecord entry : input) {
            if (entry instanceof BaseRecordEntry) {
                // A failed thumbnail gives an empty string, which is still set as the entry's
                // name.
                String newThumb = transformVideoThumb(entry.getFileName());
                ((BaseRecordEntry) entry).setName(newThumb);
            }
        }
        return input;
    }



    // Writes a scaled-down JPEG of the given media URI and returns its path, or "" on failure.
    public final String transformVideoThumb(String name) throws ErrorCodeException {
        OutputStream fileOutputStream2 = null;
        ByteArrayOutputStream byteArrayOS = null;
        try {
            // Glide's get() blocks until the URI is loaded and decoded at 0.6 of its size, so this
            // must run off the main thread.
            Bitmap bitmap = Glide.with(application)
                    .asBitmap()
                    .sizeMultiplier(0.6f)
                    .load(Uri.parse(name))
                    .submit()
                    .get();
            byteArrayOS = new ByteArrayOutputStream();
            // JPEG quality 60; the bytes are buffered in memory and then written to the file in
            // one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOS);
            // File names carry the current time in milliseconds to tell the thumbnails apart.
            File thumb = new File(this.thumbnailDir,
                    "model_medias_" + System.currentTimeMillis() + ".jpg");
            fileOutputStream2 = new FileOutputStream(thumb);
            fileOutputStream2.write(byteArrayOS.toByteArray());
            fileOutputStream2.flush();
            return FilePathUtils.getFilePath(thumb);
        } catch (IOException | ExecutionException | InterruptedException e) {
            FilesLogger.e("model_medias", "transformVideoThumb fail " + e.getMessage());
            return "";
        } catch (Exception e3) {
            FilesLogger.e("model_medias", "transformVideoThumb fail with default EX " + e3.getMessage());
            return "";
        } finally {
            // Runs on success and failure alike; either stream may still be null if the failure
            // came before it was opened.
            StreamUtils.closeQuietly(fileOutputStream2);
            StreamUtils.closeQuietly(byteArrayOS);
        }
    }
}
