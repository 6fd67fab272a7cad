/*
 * Writes image data to files and returns the written File, or null when an IOException occurs.
 * saveBitmapToFile encodes a Bitmap to JPEG in memory and copies the bytes to the given path.
 * copyUriToFile opens the Uri read-only through the content resolver and copies it to a picCache
 * folder under the app cache directory. Both copy through a 100 KB buffer and log failures through
 * FilesLogger.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;


import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 *
 */
public final class BitmapFileUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * 功能描述 ： 保存bitmap
     *
     * @param mBitmap Bitmap 位图
     * @param path String 路径
     * @return File 程序文件, or null if the file could not be written
     */
    public static File saveBitmapToFile(Bitmap mBitmap, String path) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 50 on the 0–100 JPEG scale; the whole encoded image sits in bos before the file
        // is touched.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        File file = new File(path);
        BufferedOutputStream os = null;
        InputStream is = null;
        try {
            // The result is ignored: if the file already exists, FileOutputStream below truncates
            // it and writes from the start.
            file.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(file));
            is = new ByteArrayInputStream(bos.toByteArray());
            // 1024 * 100 = 102400 bytes per read, so a 250 KB image is copied in three passes.
            byte[] buffer = new byte[1024 * 100];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            FilesLogger.e(TAG, e.getMessage());
            return null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                FilesLogger.e(TAG, e.getMessage());
            }
        }
        return file;
    }

    /**
     * 功能描述 ： 将uri的文件转化成文件
     *
     * @param cxt Context
     * @param uri Uri
     * @param picName String
     * @return File 图片文件, or null if the copy failed
     */
    public static File copyUriToFile(Context cxt, Uri uri, String picName) {
        // Builds <cacheDir>/picCache; mkdirs returns false when the folder already exists, which
        // is ignored.
        String path = cxt.getCacheDir() + File.separator + "picCache";
        new File(path).mkdirs();
        path = path + File.separator + picName;
        File file = new File(path);
        // The "file size N" lines log whether the target is still empty at each stage, from before
        // opening to after closing.
        FilesLogger.e(TAG, "file size 1 is " + (file.length() == 0));
        BufferedOutputStream os = null;

        InputStream is = null;
        ParcelFileDescriptor mInputPFD = null;
        try {
            // Opened before createNewFile, so a Uri that cannot be opened throws
            // FileNotFoundException and returns null without creating a new file.
            mInputPFD = cxt.getContentResolver().openFileDescriptor(uri, "r");
            file.createNewFile();
            FilesLogger.e(TAG, "file size 2 is " + (file.length() == 0));
            os = new BufferedOutputStream(new FileOutputStream(file));
            FilesLogger.e(TAG, "file size 3 is " + (file.length() == 0));
            is = new FileInputStream(mInputPFD.getFileDescriptor());
            byte[] buffer = new byte[1024 * 100];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            FilesLogger.e(TAG, "file size 4 is " + (file.length() == 0));
        } catch (FileNotFoundException e) {
            FilesLogger.e(TAG, e.getMessage());
            return null;
        } catch (IOException e) {
            FilesLogger.e(TAG, e.getMessage());
            return null;
        } finally {
            // The FileInputStream is closed before the descriptor that backs it.
            AppUtils.closeWithLog(os, TAG, "copyUriToFile");
            AppUtils.closeWithLog(is, TAG, "copyUriToFile");
            AppUtils.closeWithLog(mInputPFD, TAG, "copyUriToFile");
        }
        FilesLogger.e(TAG, "file size 5 is " + (file.length() == 0));
        return file;
    }
}
