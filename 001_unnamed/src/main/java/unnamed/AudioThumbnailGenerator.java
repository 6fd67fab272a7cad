/*
 * Builds a small JPEG thumbnail for an audio file. It creates a target file, decodes a bitmap from
 * the audio file's canonical path, and writes that bitmap into the target at quality 90.
 * generateSmallThumbnail retries around generateAudioThumbnail, which calls validateInputs, then
 * decodeBitmap, then compressBitmap. The attemptCount field is shared by all calls on one
 * instance, so later calls get fewer re-encode passes. No big thumbnail is ever produced.
 */
package unnamed;

import android.graphics.Bitmap;

import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 音频缩略图生成器类
 *
 */
public class AudioThumbnailGenerator extends ThumbnailGenerator {
    // 尝试次数
    public int attemptCount = 1;
    // 最大缩略图大小
    public int maxThumbnailSize = 2 * 1024 * 1024;

    // 输入参数校验
    public final void validateInputs(final File file, final File emptyThumbnailFile) throws Exception {
        // A null file fails here with an exception, which generateAudioThumbnail catches and logs
        // as a failure.
        Preconditions.checkNotEmpty(file.getName(), "File Name is Empty");
        Preconditions.checkNotEmpty(file.getCanonicalPath(), "File Path is Empty");
        Preconditions.checkNotNull(emptyThumbnailFile, "EmptyThumbnailFile is Null");
    }

    // 生成小缩略图的方法
    @Override
    public Thumbnail generateSmallThumbnail(String fileName, File file, int maxThumbnailSizeLimit) {
        // 创建缩略图文件
        final File emptyThumbnailFile = this.createThumbnailFile(fileName);
        // createThumbnailFile is inherited; a null result means there is nowhere to write, so no
        // decoding is attempted.
        if (emptyThumbnailFile == null) {
            FilesLogger.e("AudioThumUtil", "Generate Small Thumbnail Failed.");
            return null;
        }

        // 尝试生成缩略图
        int attempts = 0;
        File thumbnailFile;
        // Only a null result causes a retry, and attempts is checked after it is incremented, so
        // generateAudioThumbnail runs at most four times: counts 1, 2 and 3 repeat, and 4 stops.
        do {
            thumbnailFile = this.generateAudioThumbnail(file, emptyThumbnailFile);
            ++attempts;
        } while (thumbnailFile == null && attempts <= 3);

        // 如果生成缩略图成功
        if (thumbnailFile != null && thumbnailFile.length() != 0L) {
            return new Thumbnail("small", thumbnailFile);
        }

        FilesLogger.e("AudioThumUtil", "Generate Small Thumbnail Failed");
        // 如果生成缩略图失败，删除空的缩略图文件
        if (emptyThumbnailFile.delete()) {
            FilesLogger.i("AudioThumUtil", "Delete Empty Thumbnail Success");
        } else if (emptyThumbnailFile.exists()) {
            FilesLogger.e("AudioThumUtil", "Delete Empty Thumbnail Failed");
        }
        return null;
    }

    // 生成大缩略图的方法，始终返回 null
    @Override
    public Thumbnail generateBigThumbnail(String fileName, File file, int maxThumbnailSizeLimit) {
        return null;
    }

    // 解码位图文件
    public final Bitmap decodeBitmap(final File file) {
        try {
            // Only the IOException from resolving the canonical path is caught here; a null bitmap
            // from the decoder is passed to the caller, which treats it as a failure.
            return ResourceMapper.createAudioThumbnail(file.getCanonicalPath(), false, false);
        } catch (IOException e) {
            FilesLogger.e("AudioThumUtil", "makeBitmap getCanonicalPath error: " + e.toString());
            return null;
        }
    }

    // 压缩位图文件
    public final File compressBitmap(Bitmap bitmap, File file) {
        try {
            OutputStream outputStream = FileUtils.openOutputStream(file.getAbsoluteFile());
            Throwable t = null;
            try {
                // 压缩位图文件
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            } catch (Throwable t2) {
                t = t2;
                throw t2;
            } finally {
                if (outputStream != null) {
                    // The stream is closed in both outcomes; when compress has thrown, a failure
                    // on close is attached to that exception as suppressed instead of replacing
                    // it.
                    if (t != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        outputStream.close();
                    }
                }
            }
        } catch (FileNotFoundException e3) {
            FilesLogger.e("AudioThumUtil", "Compress Bitmap Failed FileNotFoundException");
        } catch (Exception ex) {
            FilesLogger.e("AudioThumUtil", "Compress Bitmap Failed Exception: " + ex.toString());
        }
        // The target file is returned whether or not the write succeeded, so callers must judge
        // success by its length.
        return file;
    }

    // 生成音频缩略图
    public final File generateAudioThumbnail(File file, File file2) {
        FilesLogger.i("AudioThumUtil", "Generate AudioThumbnail Start");
        File fileOutputStream = null;
        try {
            validateInputs(file, file2);
            while (true) {
                Bitmap decodeBitmap = decodeBitmap(file);
                if (decodeBitmap == null) {
                    FilesLogger.w("AudioThumUtil", "generate audio thumbnail fail ");
                    return null;
                }

                fileOutputStream = compressBitmap(decodeBitmap, file2);
                // attemptCount starts at 1 and is never reset here. On the first call, encoding
                // repeats until the file is at most 2,097,152 bytes or the count passes 3 (counts
                // 2, 3, 4 give at most three writes); on later calls the count is already above 3,
                // so one write is done.
                int i = this.attemptCount + 1;
                this.attemptCount = i;
                if (fileOutputStream == null || fileOutputStream.length() <= this.maxThumbnailSize) {
                    break;
                } else if (i > 3) {
                    break;
                }
            }
        } catch (Exception e) {
            FilesLogger.e("AudioThumUtil", "Generate AudioThumbnail Exception: " + e.toString());
        }
        FilesLogger.i("AudioThumUtil", "Generate AudioThumbnail End");
        // After an exception this is null if validation failed before any write, and the last
        // written file otherwise; once the attempt cap is reached, an oversized file may be
        // returned.
        return fileOutputStream;
    }
}
