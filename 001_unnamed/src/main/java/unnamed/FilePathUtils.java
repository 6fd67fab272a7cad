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

/**
 * 文件路径工具
 *
 */
public class FilePathUtils {

    public static void closeDescriptor(ParcelFileDescriptor descriptor) {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException exception) {
                FilesLogger.logError("FilePathUtil", "closeDp error: " + exception.toString());
            }
        }
    }

    public static void closeInputStream(FileInputStream fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException exception) {
                FilesLogger.logError("FilePathUtil", "closefis error: " + exception.toString());
            }
        }
    }

    public static void closeFileReader(FileInputStream fileReader) {
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException exception) {
                FilesLogger.logError("FilePathUtil", "closeFr error: " + exception.toString());
            }
        }
    }

    public static void closeOutputStream(FileOutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException exception) {
                FilesLogger.logError("FilePathUtil", "closeFOuts error: " + exception.toString());
            }
        }
    }

    /**
     * Reports the outcome only through the log; callers get no result, so they cannot tell whether
     * the delete failed.
     */
    public static void deleteFile(File file) {
        if (null != file) {
            if (file.delete()) {
                FilesLogger.logInfo("FilePathUtil", "del file success.");
            } else {
                FilesLogger.logInfo("FilePathUtil", "del file fail.");
            }
        }
    }

    /**
     * Strategies are tried in a fixed order: the save-cache flag wins and copies; the
     * downloads-documents authority reads the path behind an opened descriptor; the "media"
     * authority reads the MediaStore _data column; an APK MIME type extracts a path from the Uri's
     * own path; anything else is copied. isApk is only set when the authority is non-null, so a
     * Uri without an authority falls through to the copy.
     */
    public static String getPathFromUri(boolean isSaveCache, String mimetype, Uri uri, Context context) throws Exception {
        String scheme = uri.getAuthority();
        boolean isDownload = false;
        boolean isMedia = false;
        boolean isApk = false;
        if (scheme != null) {
            isDownload = scheme.equalsIgnoreCase("com.android.providers.downloads.documents");
            isMedia = scheme.equalsIgnoreCase("media");
            isApk = "application/vnd.android.package-archive".equals(mimetype) || "application/apk".equals(mimetype);
        }
        return isSaveCache ? copyToCache(uri, context, mimetype)
                : isDownload ? getPathFromDocument(uri, context)
                : isMedia ? getPathFromMediaStore(uri, context) : isApk ? extractPath(uri.getPath()) : copyToCache(uri, context, mimetype);
    }

    /**
     * 获取路径
     *
     * @param isTmp 标识符
     * @param mimetype 文件类型
     * @param uri uri
     * @param context activity
     * @return 路径
     * @throws Exception 异常
     */
    public static String getPath(boolean isTmp, String mimetype, Uri uri, Context context) throws Exception {
        String realPath = null;
        if (uri != null) {
            String scheme = uri.toString();
            if (scheme.startsWith("file://")) {
                realPath = uri.getPath();
            } else if (scheme.startsWith("content://")) {
                realPath = getPathFromUri(isTmp, mimetype, uri, context);
            }
            // Every path from a non-null Uri, including the null left by an unhandled scheme, is
            // replaced by the result of the shared path check before it is returned.
            realPath = HiDiskCommonUtil.getCheckedSharePath(realPath, context);
        }
        return realPath;
    }

    /**
     * Opens the Uri read-only and resolves the symbolic link /proc/self/fd/<fd>, which the kernel
     * points at the file behind the descriptor. Returns null when the descriptor can't be opened
     * or the link can't be read. The descriptor is closed in finally on every path.
     */
    public static String getPathFromDocument(Uri uri, Context context) {
        ParcelFileDescriptor returnedData = null;
        String mediaFilePath = null;
        try {
            returnedData = context.getContentResolver().openFileDescriptor(uri, "r");
            if (returnedData != null) {
                mediaFilePath = Os.readlink("/proc/self/fd/" + returnedData.getFd());
            }
        } catch (Exception exception) {
            FilesLogger.logError("FilePathUtil", "failed to get path from document uri. " + exception.toString());
        } finally {
            if (returnedData != null) {
                try {
                    returnedData.close();
                } catch (IOException exception) {
                    FilesLogger.logError("FilePathUtil", "failed to close parcelFileDescriptor. " + exception.toString());
                }
            }
        }
        return mediaFilePath;
    }

    /**
     * Accepts only positions 1 to length-1, so a miss (-1) and a match at position 0 are both
     * rejected; extractPath relies on this.
     */
    public static boolean isInRange(int subStringIndex, int length) {
        return subStringIndex > 0 && subStringIndex < length;
    }

    /**
     * A name that the local file system accepts: each of \ : * ? " < > | becomes "_"
     * (slashes stay); null becomes "". The flag (an avatar's name) changes nothing.
     */
    public static String convertFileName(String name, boolean isAvatar) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\:*?\"<>|]", "_");
    }

    /**
     * Tries three markers in order and cuts the path at the first that matches. "root/" is dropped
     * together with its marker: in "/root/storage/a.apk" the marker is at 1, so the result starts
     * at 6 and is "storage/a.apk". "data/" and "preload/" are kept: "/data/app/a.apk" gives
     * "data/app/a.apk". A path with no marker, or whose only marker starts at index 0, gives "".
     */
    public static String extractPath(String path) {
        if (path == null || path.length() <= 0) {
            return "";
        }
        int tmpStartIndex;
        String returnedData = path;
        int rootSubStringIndex = returnedData.indexOf("root/");
        if (isInRange(rootSubStringIndex, path.length())) {
            tmpStartIndex = rootSubStringIndex + 5;
            return path.substring(tmpStartIndex, path.length());
        }
        int dataSubStringIndex = returnedData.indexOf("data/");
        if (isInRange(dataSubStringIndex, path.length())) {
            return path.substring(dataSubStringIndex, path.length());
        }
        int preloadSubStringIndex = returnedData.indexOf("preload/");
        if (isInRange(preloadSubStringIndex, path.length())) {
            return path.substring(preloadSubStringIndex, path.length());
        }
        return "";
    }

    /**
     * Reads the "_data" column from the first row. Returns null when the query gives no cursor,
     * the cursor has no row, or any step throws. The cursor is closed in finally.
     */
    public static String getPathFromMediaStore(Uri uri, Context context) {
        String data = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndex("_data"));
            }
        } catch (Exception exception) {
            FilesLogger.logError("FilePathUtil", "getPathFromMediaProvider fail," + exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Copies the content behind the Uri into the cache directory under its display name and
     * returns the copy's path. Returns "" when the query, the descriptor, the name check or the
     * write fails.
     */
    public static String copyToCache(Uri uri, Context context, String mimetype) throws Exception {
        String shareFileProvider = "content://com.huawei.filemanager.share.fileprovider/root";
        String separator = "_display_name";
        String returnValue = uri.toString();
        String path = "FilePathUtil";
        if (!TextUtils.isEmpty(returnValue)) {
            returnValue = Uri.decode(returnValue);
            if (returnValue.startsWith(shareFileProvider)) {
                return returnValue.substring(shareFileProvider.length());
            }
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            FilesLogger.logError("FilePathUtil", "query return null");
            return "";
        }
        String imageName;
        try {
            // The display name becomes the cache file name. The cursor is closed in finally even
            // when the name lookup throws.
            int nameIndex = cursor.getColumnIndex(separator);
            cursor.moveToFirst();
            imageName = cursor.getString(nameIndex);
        } finally {
            cursor.close();
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        String destinationPath = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                FilesLogger.logError("FilePathUtil", "openFileDescriptor failed");
                return "";
            }
            String tmpPath = context.getCacheDir().getCanonicalPath();
            destinationPath = tmpPath + File.separator + imageName;
            File initfile = FileUtils.getFile(destinationPath);
            // The canonical path must stay inside the cache directory. A display name such as
            // "../x" resolves outside it, and then the method returns "" without writing. An
            // existing file with that name is deleted first, so the new content replaces it.
            if (initfile.getCanonicalPath().startsWith(tmpPath + File.separator)) {
                if (initfile.exists()) {
                    deleteFile(initfile);
                }
            } else {
                return "";
            }

            boolean ret;
            // Any MIME type containing "image/" is decoded and re-encoded as PNG, so the cached
            // file keeps the display name but holds PNG data. Other types are copied byte for
            // byte.
            if (mimetype.contains("image/")) {
                ret = saveBitmap(parcelFileDescriptor, destinationPath);
                if (!ret) {
                    return "";
                }
            } else {
                ret = copyStream(parcelFileDescriptor, destinationPath);
                if (!ret) {
                    return "";
                }
            }
            return destinationPath;
        } catch (Exception exception) {
            // If an exception is thrown, it is logged and an empty path is returned.
            FilesLogger.logError(path, "save fail," + exception.toString());
        } finally {
            // Runs on every exit, including the early "" returns inside the try, so the descriptor
            // is always released.
            closeDescriptor(parcelFileDescriptor);
        }
        return "";
    }

    /**
     * Decodes the whole image from the descriptor into a Bitmap and writes it as PNG; the quality
     * value 90 has no effect because PNG is lossless. Returns false only when the descriptor
     * yields no FileDescriptor. I/O errors reach the caller after both streams have been closed.
     */
    public static boolean saveBitmap(ParcelFileDescriptor parcelFileDescriptor, String path) throws Exception {
        FileInputStream fileReader = null;
        String tag = "FilePathUtil";
        FileOutputStream outputStream = null;
        try {
            outputStream = FileUtils.openOutputStream(path, true);
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            if (null == fileDescriptor) {
                FilesLogger.logInfo(tag, "get file descriptor failed");
                return false;
            }
            fileReader = FileUtils.createInputStream(fileDescriptor);
            Bitmap bitmap = BitmapFactory.decodeStream(fileReader);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            return true;
        } finally {
            closeFileReader(fileReader);
            closeOutputStream(outputStream);
        }
    }

    /**
     * Uses the same descriptor handling and stream closing as saveBitmap, but copies the bytes
     * unchanged instead of decoding them. Returns false only when there is no FileDescriptor.
     */
    public static boolean copyStream(ParcelFileDescriptor parcelFileDescriptor, String path) throws Exception {
        FileInputStream fis = null;
        FileOutputStream outputStream = null;
        try {
            outputStream = FileUtils.openOutputStream(path, true);
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            if (fileDescriptor == null) {
                FilesLogger.logError("FilePathUtil", "get file descriptor failed");
                return false;
            }
            fis = FileUtils.createInputStream(fileDescriptor);
            // Reads the source until its end and writes each chunk to the destination.
            IoUtils.copyStream(fis, Long.MAX_VALUE, outputStream);
            return true;
        } finally {
            closeInputStream(fis);
            closeOutputStream(outputStream);
        }
    }

    /**
     * Delegates to the shared PathManager instance; getFilePath below is only an alias for this
     * method.
     */
    public static String getFilePathOrDefault(File file) {
        return PathManager.getInstance().getFilePathOrDefault(file);
    }
    public static String getFilePath(File file) {
        return getFilePathOrDefault(file);
    }

    public static String getNormalizedPath(File file) {
        return PathUtils.getNormalizedPath(file);
    }

    public static boolean isInvalidPath(String path) {
        return HiDiskCommonUtil.isInvalidPath(path);
    }

    /**
     * Splits at the last dot, e.g. "a/b.jpg" gives ["a/b", "jpg"]. Null or empty gives an empty
     * array. A path without a dot gives the whole path and an empty extension.
     */
    public static String[] splitNameAndExtension(String path) {
        if (path == null || path.isEmpty()) {
            return new String[0];
        }
        if (!path.contains(".")) {
            return new String[] {path, ""};
        }

        String[] splitFilePath = new String[2];
        splitFilePath[0] = path.substring(0, path.lastIndexOf("."));
        splitFilePath[1] = path.substring(path.lastIndexOf(".") + 1);
        return splitFilePath;
    }
    /**
     * Returns null for a null or empty path. Otherwise it joins a separator, the extension, the
     * name part, "-" and a "large" or "small" suffix chosen by the flag.
     */
    public static String buildThumbnailPath(String fileFullPath,boolean isLargeThumbnail){
        String[] splitFilePath = splitNameAndExtension(fileFullPath);
        if (splitFilePath.length <= 0) {
            return null;
        }
        StringBuffer thumbnailPath;
        if (isLargeThumbnail) {
            thumbnailPath = new StringBuffer(File.separator).append(splitFilePath[1])
                    .append(splitFilePath[0])
                    .append("-")
                    .append("large");
        } else {
            thumbnailPath = new StringBuffer(File.separator).append(splitFilePath[1])
                    .append(splitFilePath[0])
                    .append("-")
                    .append("small");
        }
        return thumbnailPath.toString();
    }
}
