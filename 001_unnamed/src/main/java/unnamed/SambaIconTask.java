/*
 * Fills a list row for an APK on a Samba path with app name, version, size text and icon. run
 * sends cached sub-info and icon at once if the bean has them. Otherwise it times an existence
 * check, and if that took over 5 seconds, it sends size text only. Otherwise parseDownloadedApk
 * copies the APK into the Samba cache folder, or reuses a cached copy of the same length, and
 * parseApk reads its package info. Results reach the UI through handlers bound to a weakly held
 * TextView or ImageView. Each constructor sets only one of these references, and the send methods
 * return quietly when theirs is missing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Pattern;

public class SambaIconTask extends AbsThumbnailThread {
    private static final String TAG = "ParseSambaApkFileRunnable";

    /**
     * Buffer-size thresholds for copyWithCancel: 52,428,800 bytes is 50 MB, 1,048,576 is 1 MB,
     * 49,152 is 48 KB and 262,144 is 256 KB.
     */
    private static final int MB_50 = 52428800;

    private static final int MB_1 = 1048576;

    private static final int KB_48 = 49152;

    private static final int KB_256 = 262144;

    /**
     * 5,000 ms; an existence check slower than this skips the download.
     */
    private static final int APK_CRITICAL_PRECISION = 1000 * 5;

    public final FileInfo2 fileBean;

    public WeakReference<TextView> textViewRef;

    public WeakReference<ImageView> imageViewRef;

    public boolean showThumbnail = false;

    /**
     * When true, createMessage prefixes the text with the bean's subtitle and " - ".
     */
    public boolean hasSubTitle;

    public SambaIconTask(FileInfo2 fileBean, ImageView imgV,
                         boolean showThumbnail) {
        this.fileBean = fileBean;
        this.imageViewRef = new WeakReference<ImageView>(imgV);
        this.showThumbnail = showThumbnail;
    }

    public SambaIconTask(FileInfo2 fileBean, TextView txtV, boolean hasSubTitle) {
        this.fileBean = fileBean;
        this.textViewRef = new WeakReference<TextView>(txtV);
        this.hasSubTitle = hasSubTitle;
    }

    @Override
    public void run() {
        // Only APK beans are handled; for any other bean no message is sent and the views are left
        // untouched.
        if (fileBean == null || !fileBean.isApk()) {
            FilesLogger.logInfo(TAG, "fileCache is null or is not apk");
            return;
        }
        String subFileInfo = fileBean.getSubFileInfo();
        // A bean with cached sub-info skips all file work, and its stored icon, possibly null, is
        // sent as is.
        if (!TextUtils.isEmpty(subFileInfo)) {
            sendFileInfo(fileBean.getSubFileInfo());
            sendIcon(fileBean.getAPKIcon());
            return;
        }

        long start = System.currentTimeMillis();
        int checkExist = SambaFileManager.checkExistByPath(fileBean.getFilePath());
        FilesLogger.logInfo(TAG, "checkExist:" + checkExist);
        // Only the time this call takes decides the path below; the returned value is just logged.
        int checkExistTime = (int) (System.currentTimeMillis() - start);
        if (checkExistTime > APK_CRITICAL_PRECISION) {
            FilesLogger.logInfo(TAG, "The network is poor and cannot be downloaded.");
            // With null, parseApk sends only the size text and a null icon, and caches no
            // sub-info.
            parseApk(null);
            return;
        }

        parseDownloadedApk(start);
    }

    /**
     * copy operation will be canceled when the target task is canceled
     */
    public final boolean copyWithCancel(File srcFile, File destFile, long fileSize) throws CopyException {
        // The buffer size follows the file size: over 50 MB uses 1 MB, under 1 MB uses 48 KB, and
        // anything else uses 256 KB. A 10 MB APK is therefore read in 256 KB chunks.
        byte[] ioBuffer;
        if (fileSize > MB_50) {
            ioBuffer = new byte[MB_1];
        } else if (fileSize < MB_1) {
            ioBuffer = new byte[KB_48];
        } else {
            ioBuffer = new byte[KB_256];
        }
        int bytesRead;
        FileInputStream srcStream = null;
        FileOutputStream destStream = null;
        boolean isCanceled = false;
        boolean result = false;
        try {
            srcStream = FileUtils.openInputStream(srcFile);
            destStream = FileUtils.openOutputStream(destFile);

            while (!isCancelled() && (bytesRead = srcStream.read(ioBuffer)) >= 0) {
                destStream.write(ioBuffer, 0, bytesRead);
                // Checking after the write as well as before the read marks the copy canceled even
                // when the last chunk was already written.
                if (isCancelled()) {
                    isCanceled = true;
                    FilesLogger.logInfo(TAG, "task is canceled");
                    break;
                }
            }
            // The extra read returns -1 only when the loop ended at end of stream, so true means a
            // full copy that was not canceled.
            result = !isCanceled && srcStream.read(ioBuffer) == -1;
        } catch (Exception | Error e) {
            FilesLogger.logError(TAG, "copyFileStream error: " + e);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } finally {
            // Streams are never closed inline here; closing is queued to SambaStorage, and the
            // copy result is queued after it.
            SambaStorage.addTask(new StreamCloseTask(srcStream, destStream));
            SambaStorage.addTask(new CopyResultTask(result, srcFile, destFile));
            // The buffer is zeroed after use, whether the copy succeeded or threw.
            Arrays.fill(ioBuffer, (byte) 0);
        }
        return result;
    }

    /**
     * Ensures the cache folder holds a ".nomedia" file. An existing file counts as success. A null
     * path, a false createNewFile or an IOException returns false, and createNewFile throws that
     * IOException when the folder itself is missing.
     */
    public final boolean ensureNoMediaFile(String sambaCachePath) {
        if (sambaCachePath == null) {
            FilesLogger.logInfo(TAG, "smb cache path null");
            return false;
        }
        String noMediaPath = sambaCachePath + File.separator + ".nomedia";
        File noMedia = FileUtils.getFile(noMediaPath);
        if (!noMedia.exists()) {
            try {
                if (!noMedia.createNewFile()) {
                    FilesLogger.logInfo(TAG, "createNoMedia file error!");
                    return false;
                }
            } catch (IOException e) {
                FilesLogger.logError(TAG, "createNoMedia file error: " + e);
                return false;
            }
        }
        return true;
    }

    /**
     * Scale the apk icon, cache it and send it to the ui
     */
    public final void applyApkIcon(StorageFileHelper.ApkInfo info) {
        // A null info still sends a null icon, so the image handler always gets a message.
        if (info == null) {
            sendIcon(null);
            return;
        }

        Drawable rawIcon = info.getIcon();
        Bitmap scaledIcon;
        RecyclingBitmapDrawable newIcon = null;
        if (rawIcon != null) {
            // For example, density 3.0 gives a 210 x 210 pixel bitmap below.
            float density = DeviceInfo.getDensity();
            // A drawable without an intrinsic size is not scaled, and the bean's icon is then set
            // to null.
            boolean isMulti =
                    rawIcon.getIntrinsicWidth() <= 0 || rawIcon.getIntrinsicHeight() <= 0;
            if (!isMulti) {
                // 70: icon size in dp
                scaledIcon = StorageFileHelper.drawableToBitmap(rawIcon, (int) (density * 70),
                        (int) (density * 70));
                if (scaledIcon != null && !scaledIcon.isRecycled()) {
                    fileBean.setIsThumbnailObtained(true);
                    newIcon = new RecyclingBitmapDrawable(scaledIcon);
                    // The thumbnail flag is set and the bitmap cached by path and size only when a
                    // usable bitmap exists.
                    BitmapCache2.getInstance().putBitmap(newIcon, fileBean.getFilePath(), fileBean.getFileSize(), false,
                            false);
                }
            }
            // This runs whenever rawIcon was non-null, so it stores null when scaling failed.
            fileBean.setAPKIcon(newIcon);
        }
        sendIcon(newIcon);
    }

    public final void parseDownloadedApk(long start) {
        String sambaCachePath = SambaStorage.getCachePath();
        // Without a cache path or a .nomedia file, nothing is downloaded and only size text is
        // shown.
        boolean isOK = ensureNoMediaFile(sambaCachePath);
        if (!isOK) {
            FilesLogger.logInfo(TAG, "create sambaCachePath(noMedia) " + sambaCachePath + " fail");
            parseApk(null);
            return;
        }

        File downloadFile = fileBean.getFile();
        String filePath = fileBean.getFilePath();
        if (downloadFile == null || filePath == null) {
            FilesLogger.logInfo(TAG, "downloadFile-srcFile file empty!");
            parseApk(null);
            return;
        }

        File tmpFile = null;
        boolean isCompleted = false;
        // The cached copy mirrors the file's full path under the cache folder: cache "/c" and file
        // "/s/a.apk" give "/c/s/a.apk".
        File localTmpFile = FileUtils.getFile(sambaCachePath + filePath);
        long srcLength = downloadFile.length();
        // Equal length is the only test for whether a cached copy is usable.
        boolean isUnbroken = localTmpFile.exists() && localTmpFile.length() == srcLength;
        if (isUnbroken) {
            // A canceled task sends nothing.
            if (!isCancelled()) {
                FilesLogger.logInfo(TAG, "Parse the APK file directly.");
                parseApk(localTmpFile);
            }
            FilesLogger.logInfo(TAG, "task is canceled");
            return;
        }
        // getTmpFile may return null. Then no copy is made, isCompleted stays false and nothing is
        // sent.
        tmpFile = getTmpFile(sambaCachePath);
        try {
            if (tmpFile != null) {
                isCompleted = copyWithCancel(downloadFile, tmpFile, srcLength);

                long parseTime = System.currentTimeMillis() - start;
                FilesLogger.logInfo(TAG, "task download cost : " + parseTime);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "downloadFile error: " + e);
            FileDeleter.deleteFile(tmpFile);
            parseApk(null);
            return;
        }
        // A canceled or incomplete copy ends here without any UI update, and the temp file is not
        // deleted in this method.
        if (!isCancelled() && isCompleted) {
            // The rename puts the full copy under the name that later tasks test by length. A
            // failed rename deletes the temp file and shows size text only.
            boolean isRenameOK = tmpFile.renameTo(localTmpFile);
            if (isRenameOK) {
                parseApk(localTmpFile);
            } else {
                FilesLogger.logInfo(TAG, "rename tmpFile Fail!");
                FileDeleter.deleteFile(tmpFile);
                parseApk(null);
            }
        }
    }

    /**
     * True only for a non-null string longer than 128 characters.
     */
    public final boolean isTooLong(String str) {
        int len = 128;
        return str != null && str.length() > len;
    }

    public final String buildFileInfo(Context context, StorageFileHelper.ApkInfo info, String dateAndSize) {
        if (info == null) {
            return dateAndSize;
        }

        // App name and version are copied from info only while either one is missing on the bean.
        // Once both are set, later parses keep the stored values.
        boolean needUpdate = fileBean.getAPKVersion() == null || fileBean.getAPKName() == null;
        if (needUpdate) {
            // Names and versions longer than 128 characters are cut to their first 128.
            if (info.getAppName() != null && isTooLong(info.getAppName())) {
                info.setAppName(info.getAppName().substring(0, 128));
            }
            if (info.getVersionName() != null && isTooLong(info.getVersionName())) {
                StorageFileHelper.ApkInfo.setVersionName(info, info.getVersionName().substring(0,
                        128));
            }
            fileBean.setAPKName(info.getAppName());
            fileBean.setAPKVersion(info.getVersionName());
        }

        // show apk information on item
        String apkName = fileBean.getAPKName();
        // An empty or null name falls back to the unknown string resource.
        if (TextUtils.isEmpty(apkName)) {
            apkName = context.getString(R.string.unknown);
        }
        // For example, name "App", version "2.1" and size text "5 MB" give "App - 2.1 - 5 MB";
        // without a version the result is "App - 5 MB".
        if (TextUtils.isEmpty(fileBean.getAPKVersion())) {
            return apkName + " - " + dateAndSize;
        } else {
            return apkName + " - " + fileBean.getAPKVersion()
                    + " - "
                    + dateAndSize;
        }
    }

    public final Message createMessage(String txt, FileInfoHandler handler) {
        // Obtained from the handler, so the message is addressed to it when sent.
        Message msg = handler.obtainMessage();
        if (hasSubTitle) {
            msg.obj = fileBean.getSubtitle() + " - " + txt;
        } else {
            msg.obj = txt;
        }

        return msg;
    }

    /**
     * The folder part of the path is everything before the first occurrence of the file name. A
     * name of 251+ chars keeps its first 200 and last 49 chars, so a 300-char name becomes 249
     * chars plus ".tmp". A shorter name of 251+ bytes in the default charset loses 5 chars at a
     * time, just before its last 5, until it is under 251 bytes.
     */
    public final File getTmpFile(String folderPath) {
        String fileName = fileBean.getFileName();
        // The quoted name is split as literal text. If the name does not appear in the path,
        // element 0 is the whole path.
        String path = fileBean.getFilePath().split(Pattern.quote(fileName))[0];
        FilesLogger.logInfo(TAG, "getTmpFile:" + "folderPath:" + folderPath + " ; getFilePath:" + fileBean.getFilePath() +
                " ; fileName:" + fileName + " ; path:" + path + " ; len :" + fileName.getBytes(Charset.defaultCharset()).length);
        if (fileName.length() >= 251) {
            String ftpFilePath = fileName.substring(0, 200)
                    + fileName.substring(fileName.length() - 49);
            return DeviceUtils.createFile(folderPath + path + File.separator + ftpFilePath +
                    ".tmp");
        } else if (fileName.getBytes(Charset.defaultCharset()).length >= 251) {
            String ftpFilePath = fileName;
            while (ftpFilePath.getBytes(Charset.defaultCharset()).length >= 251) {
                ftpFilePath = ftpFilePath.substring(0, ftpFilePath.length() - 10) +
                        ftpFilePath.substring(ftpFilePath.length() - 5);
            }
            return DeviceUtils.createFile(folderPath + path + File.separator + ftpFilePath +
                    ".tmp");
        }
        // Names under 251 characters and 251 bytes keep the full file path, e.g. cache "/c" and
        // "/s/a.apk" give "/c/s/a.apk.tmp".
        return DeviceUtils.createFile(folderPath + fileBean.getFilePath() + ".tmp");
    }

    public final void parseApk(File tmpFile) {
        Context context = AppContextHolder.getInstance().getContext();
        // formatSize turns the byte count into text, which is then localized and wrapped in the
        // iw_ltr_arab_escape string.
        String time = HiDiskCommonUtil.formatSize(fileBean.getSize());
        String dateAndSize = CommonUtil.formatLocalSize(context, time);
        dateAndSize = context.getString(R.string.iw_ltr_arab_escape, dateAndSize);

        StorageFileHelper.ApkInfo info = null;
        // A null tmpFile skips package parsing, so info stays null and the text is just the size.
        if (tmpFile != null) {
            info = StorageFileHelper.getApkInfo(context, tmpFile.getPath());
        }
        String subFileInfo = buildFileInfo(context, info, dateAndSize);
        // Sub-info is cached on the bean only when parsing succeeded, so a failed attempt leaves
        // the next task to try again.
        if (info != null) {
            fileBean.setSubFileInfo(subFileInfo);
        }
        // The text is sent before the icon is scaled and sent.
        sendFileInfo(subFileInfo);
        applyApkIcon(info);
    }

    public final void sendIcon(Drawable icon) {
        // Nothing is sent when the ImageView was never set or has been collected. A new
        // ThumbnailHandler is built for every call.
        if (imageViewRef == null || imageViewRef.get() == null) {
            return;
        }
        ThumbnailHandler handler = new ThumbnailHandler(imageViewRef, fileBean,
                fileBean.isDisplayGrid());

        Message msg = handler.obtainMessage();
        msg.obj = icon;
        handler.setShowThumbnail(showThumbnail);
        handler.sendMessage(msg);
    }

    public final void sendFileInfo(String txt) {
        TextView textView = textViewRef == null ? null : textViewRef.get();
        if (textView == null) {
            FilesLogger.logInfo(TAG, "txtFileInfo is null");
            return;
        }

        // The file path is given to FileInfoHandler as its tag, together with the weak TextView
        // reference.
        String tag = fileBean.getFilePath();
        FileInfoHandler handler = new FileInfoHandler(textViewRef, tag);
        handler.sendMessage(createMessage(txt, handler));
    }
}
