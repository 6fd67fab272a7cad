/*
 * Generates JPEG cover images for video models and records each cover's file path on the model, as
 * a list-to-list step run through apply. The constructor fixes a Thumbnail folder under the app's
 * external files directory. generateThumbnails walks the list, and createVideoThumbnail obtains a
 * bitmap for each video URI at a 0.6 size multiplier, compresses it and writes it into that
 * folder. Failures yield an empty cover path instead of an exception, and Base64MediaMapper later
 * reads these paths.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import unnamed.FilesLogger;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.huawei.phoneservice.feedback.media.api.exception.MediaException;
import com.huawei.phoneservice.feedback.media.api.model.MediaModel;
import com.huawei.phoneservice.feedback.media.api.model.VideoModel;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;
import com.huawei.phoneservice.feedback.media.impl.utils.BitmapUtils;
import com.huawei.phoneservice.feedback.media.impl.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.jj;
import unnamed.m93;

/**
 * 视频封面
 */
public class VideoThumbnailMapper implements m93 {


    public final MediaConfigs config;
    public final String thumbnailDirectory;
    public Application application;

    public VideoThumbnailMapper(MediaConfigs config, Application application) {
        this.config = config;
        this.application = application;
        // getExternalFilesDir can return null when shared storage is unavailable, and the
        // canonical-path helper then gives an empty parent path.
        File externalFilesDir = application.getExternalFilesDir("");
        File thumbDir = new File(FileUtils.getCanonicalPathOrEmpty(externalFilesDir),
                "Thumbnail");
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        // Stored with a trailing separator so a file name can be appended. If mkdirs failed, the
        // error only appears later as a caught write failure.
        thumbnailDirectory = FileUtils.getCanonicalPathOrEmpty(thumbDir) + File.separator;
    }

    @Override
    public Object apply(Object o) throws Throwable {
        List mediaModels = (List) o;
        generateThumbnails(mediaModels);
        return mediaModels;
    }

    /**
     * 生成视频封面
     */
    public List<MediaModel> generateThumbnails(List<MediaModel> medias) throws Throwable {
        if (!config.useVideoThumbnail) {
            return medias;
        }

        for (MediaModel model : medias) {
            if (model instanceof VideoModel) {
                // The file name is parsed as a URI for decoding. On any failure the cover path
                // becomes the empty string.
                String coverPath = createVideoThumbnail(model.getFileName());
                ((VideoModel) model).setCoverPath(coverPath);
            }
        }
        return medias;
    }

    /**
     * 创建视频缩略图，失败时返回空字符串
     */
    public final String createVideoThumbnail(String videoUri) throws MediaException {

        Bitmap bitmap = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream fileOutputStream = null;
        try {
            // get() can throw ExecutionException or InterruptedException, which are caught below
            // with IOException. Any other exception falls to the second catch, and both paths
            // return an empty string.
            bitmap = jj.d(application).b().sizeMultiplier(0.6F).a(Uri.parse(videoUri)).d().get();
            bos = new ByteArrayOutputStream();
            // Quality 60 out of 100 keeps the file small. The bytes are then written to a file
            // named with the current millisecond.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            File file = new File(thumbnailDirectory, "model_medias_" + System.currentTimeMillis() + ".jpg");
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bos.toByteArray());
            fileOutputStream.flush();
            return FileUtils.getCanonicalPathOrEmpty(file);

        } catch (IOException | ExecutionException | InterruptedException e) {
            FilesLogger.e("model_medias", "transformVideoThumb fail " + e.getMessage());
        } catch (Exception e) {
            FilesLogger.e("model_medias",
                    "transformVideoThumb fail with default EX " + e.getMessage());
        } finally {
            // Either stream may still be null if an earlier step failed; closeQuietly skips null.
            BitmapUtils.closeQuietly(fileOutputStream);
            BitmapUtils.closeQuietly(bos);
        }

        return "";
    }
}
