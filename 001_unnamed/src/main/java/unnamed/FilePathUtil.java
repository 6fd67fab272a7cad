package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilePathUtil {

    /**
     * Decodes the whole image into a Bitmap and writes it to path as PNG. The output is opened
     * before the descriptor is checked, so a false result can still leave a file at path. Any
     * failure closes both streams and rethrows, and the caller closes the descriptor.
     */
    public static boolean saveImageAsPng(ParcelFileDescriptor descriptor, String path) throws Exception {
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileOutputStream = FileUtils.newFileOutputStream(path, true);
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            if (fileDescriptor == null) {
                FilesLogger.i("FilePathUtil", "get file descriptor failed");
                closeFileStream(null);
                closeOutputStream(fileOutputStream);
                return false;
            }
            fileInputStream = FileUtils.newFileInputStream(fileDescriptor);
            // PNG is lossless, so the quality value 90 has no effect here.
            BitmapFactory.decodeStream(fileInputStream).compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            closeFileStream(fileInputStream);
            closeOutputStream(fileOutputStream);
            return true;
        } catch (Throwable th) {
            closeFileStream(fileInputStream);
            closeOutputStream(fileOutputStream);
            throw th;
        }
    }

    /**
     * Copies the descriptor's raw bytes to path. False means the descriptor has no FileDescriptor.
     * Any other failure closes everything opened so far and rethrows. The caller closes the
     * descriptor.
     */
    public static boolean copyDescriptorToFile(ParcelFileDescriptor descriptor, String path) throws Exception {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = FileUtils.newFileOutputStream(path, true);
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            if (fileDescriptor == null) {
                FilesLogger.e("FilePathUtil", "get file descriptor failed");
                closeInputStream(null);
                closeOutputStream(fileOutputStream);
                return false;
            }
            fileInputStream = FileUtils.newFileInputStream(fileDescriptor);
            // Reads the source until its end and writes each chunk to the destination.
            IoUtils.copyStream(fileInputStream, Long.MAX_VALUE, fileOutputStream);
        } catch (Throwable th) {
            closeInputStream(fileInputStream);
            closeOutputStream(fileOutputStream);
            throw th;
        }
        closeInputStream(fileInputStream);
        closeOutputStream(fileOutputStream);
        return true;
    }

    /**
     * Returns a local path for uri, or "" when any step after the query fails; an exception from
     * the query itself reaches the caller.
     */
    public static String copyUriToCache(Uri uri, Context context, String mimeType) throws Exception {
        String uriString = uri.toString();
        // The Uri is percent-decoded before the prefix check, so the returned remainder is a
        // decoded path.
        if (!TextUtils.isEmpty(uriString)) {
            uriString = Uri.decode(uriString);
            // the real path follows the share provider's "root" prefix (56 characters)
            if (uriString.startsWith("content://com.huawei.filemanager.share.fileprovider/root")) {
                return uriString.substring(56);
            }
        }
        // The provider's display name becomes the cache file name.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            FilesLogger.e("FilePathUtil", "query return null");
            return "";
        }
        String displayName;
        try {
            int columnIndex = cursor.getColumnIndex("_display_name");
            // The result of moveToFirst is not checked; on an empty cursor getString throws and
            // the catch returns "".
            cursor.moveToFirst();
            displayName = cursor.getString(columnIndex);
        } catch (Exception e) {
            FilesLogger.e("FilePathUtil", "query fail," + e.toString());
            return "";
        } finally {
            // The cursor is closed before the descriptor is opened, on both the success and the
            // failure path.
            cursor.close();
        }
        String cachePath = null;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) {
                FilesLogger.e("FilePathUtil", "openFileDescriptor failed");
                return "";
            }
            // The canonical form resolves symlinks and "..", so the prefix test below compares
            // real locations.
            String canonicalPath = context.getCacheDir().getCanonicalPath();
            cachePath = canonicalPath + File.separator + displayName;
            File file = FileUtils.newFile(cachePath);
            // the copy must stay inside the cache directory
            if (file.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
                // Any earlier copy with the same name is removed before the new write.
                if (file.exists()) {
                    deleteFile(file);
                }
                // Any MIME type containing "image/" is re-encoded as PNG, while the file keeps the
                // display name's extension; everything else is copied unchanged.
                if (mimeType.contains("image/")) {
                    if (!saveImageAsPng(descriptor, cachePath)) {
                        return "";
                    }
                } else if (!copyDescriptorToFile(descriptor, cachePath)) {
                    return "";
                }
                return cachePath;
            }
            return "";
        } catch (Exception e) {
            FilesLogger.e("FilePathUtil", "save fail," + e.toString());
            return "";
        } finally {
            // Runs on every path, including the early returns inside the try.
            closeDescriptor(descriptor);
        }
    }

    /**
     * Accepts null and logs an IOException from close instead of throwing it.
     */
    public static void closeInputStream(FileInputStream fileInputStream) {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                FilesLogger.e("FilePathUtil", "closefis error: " + e.toString());
            }
        }
    }

    public static void closeDescriptor(ParcelFileDescriptor descriptor) {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                FilesLogger.e("FilePathUtil", "closeDp error: " + e.toString());
            }
        }
    }

    /**
     * Behaves like closeInputStream; only the log text differs.
     */
    public static void closeFileStream(FileInputStream fileInputStream) {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                FilesLogger.e("FilePathUtil", "closeFr error: " + e.toString());
            }
        }
    }

    /**
     * Accepts null and logs close errors instead of throwing them.
     */
    public static void closeOutputStream(FileOutputStream fileOutputStream) {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                FilesLogger.e("FilePathUtil", "closeFOuts error: " + e.toString());
            }
        }
    }

    /**
     * Logs the outcome of File.delete without returning it, so callers cannot tell whether the
     * file was removed.
     */
    public static void deleteFile(File file) {
        if (file != null) {
            if (file.delete()) {
                FilesLogger.i("FilePathUtil", "del file success.");
            } else {
                FilesLogger.i("FilePathUtil", "del file fail.");
            }
        }
    }

    /**
     * Reads the "_data" column of the first row. No row, a missing column or any provider error
     * gives null.
     */
    public static String getPathFromMediaProvider(Uri uri, Context context) {
        Cursor cursor = null;
        String path = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            }
        } catch (Exception e) {
            FilesLogger.e("FilePathUtil", "getPathFromMediaProvider fail," + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Returns null when the descriptor cannot be opened or its link cannot be read; the descriptor
     * is closed either way.
     */
    public static String getPathFromDocumentUri(Uri uri, Context context) {
        String path = null;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor != null) {
                // resolve the file behind the open descriptor
                path = Os.readlink("/proc/self/fd/" + descriptor.getFd());
            }
        } catch (Exception e) {
            FilesLogger.e("FilePathUtil", "failed to get path from document uri. " + e.toString());
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    FilesLogger.e("FilePathUtil", "failed to close parcelFileDescriptor. " + e.toString());
                }
            }
        }
        return path;
    }

    /**
     * Index 0 counts as out of range, so a marker at the very start of the string is treated like
     * -1, not found.
     */
    public static boolean isIndexInRange(int index, int length) {
        return index > 0 && index < length;
    }

    /**
     * Tries three markers in order and returns on the first hit. After "root/" only the rest is
     * kept, so "/root/sdcard/a.apk" gives "sdcard/a.apk". "data/" and "preload/" stay in the
     * result, so "/x/data/app/a.apk" gives "data/app/a.apk". Null, empty or marker-free input
     * gives "".
     */
    public static String extractPathSuffix(String path) {
        if (path == null || path.length() <= 0) {
            return "";
        }
        int indexOf = path.indexOf("root/");
        if (isIndexInRange(indexOf, path.length())) {
            return path.substring(indexOf + "root/".length(), path.length());
        }
        indexOf = path.indexOf("data/");
        if (isIndexInRange(indexOf, path.length())) {
            return path.substring(indexOf, path.length());
        }
        indexOf = path.indexOf("preload/");
        if (isIndexInRange(indexOf, path.length())) {
            return path.substring(indexOf, path.length());
        }
        return "";
    }

    /**
     * forceCopy always copies to the cache. Otherwise the checks run in order: downloads
     * documents, then the "media" authority, then the APK MIME types, then a cache copy. A null
     * authority skips all three checks and copies.
     */
    public static String resolveFilePath(boolean forceCopy, String mimeType, Uri uri, Context context) throws Exception {
        String path;
        boolean isMediaProvider;
        boolean isApk = false;
        boolean isDownloadsDocument = false;
        String authority = uri.getAuthority();
        if (authority != null) {
            boolean equals;
            isDownloadsDocument = authority.equalsIgnoreCase("com.android.providers.downloads.documents");
            equals = authority.equalsIgnoreCase("media");
            if ("application/vnd.android.package-archive".equals(mimeType) || "application/apk".equals(mimeType)) {
                isApk = true;
            }
            isMediaProvider = equals;
        } else {
            isMediaProvider = false;
        }
        if (forceCopy) {
            path = copyUriToCache(uri, context, mimeType);
        } else {
            if (isDownloadsDocument) {
                path = getPathFromDocumentUri(uri, context);
            } else if (isMediaProvider) {
                path = getPathFromMediaProvider(uri, context);
            } else if (isApk) {
                path = extractPathSuffix(uri.getPath());
            } else {
                path = copyUriToCache(uri, context, mimeType);
            }
        }
        return path;
    }

    /**
     * A null Uri returns null. For other schemes the path stays null before canonicalization.
     * Every non-null Uri's result goes through HiDiskCommonUtil.getCheckedSharePath.
     */
    public static String resolveFileUri(boolean forceCopy, String mimeType, Uri uri, Context context) throws Exception {
        String path = null;
        if (uri != null) {
            if (uri.toString().startsWith("file://")) {
                path = uri.getPath();
            } else if (uri.toString().startsWith("content://")) {
                path = resolveFilePath(forceCopy, mimeType, uri, context);
            }
            path = HiDiskCommonUtil.getCheckedSharePath(path, context);
        }
        return path;
    }
}
