/*
 * Counts a folder's visible children in the background and publishes a summary line. run first
 * reports a quick probe from countSubFiles through applyCount. It then calls scanSubFiles, which
 * lists the directory and lets countEntries count two kinds of child: files that pass the MIME
 * filter, and directories outside the restore temp path. publishResult reports that full count
 * through applyCount again. It stores the formatted text on the FileInfo2 if the object's hash is
 * unchanged, and posts the text to the TextView through a FileInfoHandler while the view is still
 * referenced.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 计算文件夹中的文件
 */
public class DirInfoTask implements Runnable {

    /**
     * Hash of fileCache taken at construction; publishResult writes the summary back only while
     * the object still hashes to this value.
     */
    public int fileHash = -1;

    /**
     * handler
     */
    public Handler handler;

    public FileInfo2 fileCache;

    /**
     * Held weakly so a queued task does not keep a discarded TextView alive; isViewAttached reads
     * it before anything is posted.
     */
    public WeakReference<TextView> viewRef;

    /**
     * mimeType
     */
    public String mimeFilter;

    /**
     * filePath
     */
    public String filePath;

    /**
     * When true, the posted text is prefixed with the folder's subtitle and " - ".
     */
    public boolean includeName;

    /**
     * file must be non-null, since its path and hash are read immediately.
     */
    public DirInfoTask(Handler handler, FileInfo2 file, int childCount, TextView infoView,
                       String mimeType, boolean isExpand, boolean isSafebox, boolean formatDir,
                       boolean formatCount) {
        this.handler = handler;
        this.fileCache = file;
        filePath = this.fileCache.getFilePath();
        fileHash = this.fileCache.hashCode();
        mimeFilter = mimeType;
        viewRef = new WeakReference<>(infoView);
        this.includeName = formatDir;
    }

    /**
     * 统计目录下符合条件的子项数量
     *
     * @param dir 目录
     * @param filters 子项名称
     */
    public final void countEntries(File dir, String[] filters) {
        // A null array means the directory could not be listed; 0 is still published so the
        // summary and applyCount always arrive.
        if (null == filters) {
            publishResult(0);
            return;
        }

        int matchNum = 0;
        int filterNum = 0;

        for (final String fileName : filters) {
            // Names from the listing are relative, so each is resolved against dir.
            final File childFile = new File(dir, fileName);

            FileRedirector fileRedirector = new FileRedirector(childFile);
            if (shouldSkip(fileRedirector)) {
                continue;
            }

            // Files count only when their MIME type passes the filter; directories count unless
            // they are a restore temp path under the folder's root. Example: with filter "image/",
            // children a.png, b.txt and one ordinary folder give 1 + 1 = 2.
            if (fileRedirector.isFile()) {
                if (matchesMimeType(childFile)) {
                    matchNum++;
                }
            } else {
                if (isOutsideRoot(childFile, fileCache)) {
                    filterNum++;
                }
            }
        }
        publishResult(matchNum + filterNum);
    }

    /**
     * Skips hidden entries while hidden files are not shown, entries that no longer exist, and, on
     * tablets, the shared Android/data folder.
     */
    public final boolean shouldSkip(FileRedirector fileRedirector) {
        return isInaccessible(fileRedirector)
                || !fileRedirector.exists()
                || isAndroidDataDir(fileRedirector);
    }

    public final boolean isInaccessible(FileRedirector fileRedirector) {
        return fileRedirector.isHidden() && !CacheUtil.isShowHiddenFiles();
    }

    public final boolean isAndroidDataDir(FileRedirector fileRedirector) {
        return DeviceUtils.isTablet()
                && fileRedirector.getPath().equals("/storage/emulated/0/Android/data");
    }

    /**
     * The extension is lowercased and mapped through MimeTypeMap. A null filter accepts every
     * file. Otherwise the lowercased MIME type must start with the filter, so the filter only
     * matches when it is lowercase. Example: "Photo.JPG" gives "jpg", then "image/jpeg", which
     * passes "image/". An extension with no known MIME type never passes a non-null filter.
     */
    public final boolean matchesMimeType(File file) {
        boolean matches = false;
        if (file != null) {
            final String ext = HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mimeFilter == null
                    || (mimeType != null
                    && mimeType.toLowerCase(Locale.getDefault()).startsWith(mimeFilter))) {
                matches = true;
            }
        }
        return matches;
    }

    /**
     * True when there is no cached bean, or when the path is not a restore temp path under the
     * bean's root path.
     */
    public final boolean isOutsideRoot(File file, FileInfo2 cacheFileBean) {
        return (cacheFileBean == null || !BoxFileHelper.isRestoreTempPath(file.getPath(),
                cacheFileBean.getRootPath()));
    }

    /**
     * publish result.
     *
     * @param result result
     */
    public final void publishResult(int result) {
        // The count reaches the handler through applyCount before any text is formatted.
        applyCount(result);
        if (fileCache == null) {
            FilesLogger.logError("CalculateSubFileThread", "complete1 ERROR FILECACHE NULL");
            return;
        }

        // Text has the form "<plural count text> - <dir name>"; result picks the plural form and
        // also fills the formatted number.
        String fileNum = UnitFormatter.formatNumber(result);
        AppManager appManager = AppManager.getInstance();
        StringBuilder builder = new StringBuilder(appManager.getContext().getResources()
                .getQuantityString(R.plurals.recent_file_unit, result, fileNum));

        String dirString = filePath;
        // The volume name is removed from the path before a display name is looked up, and spaces
        // are stripped from that name.
        String volumeName = PathManager.getInstance().getVolumeName(dirString);
        dirString = dirString.replaceFirst(volumeName, "");

        String dirName = AppDirDisplayUtil.getDirName(dirString);

        if (null != dirName) {
            String fileName = dirName.replace(" ", "");
            builder.append(" - ").append(fileName);
        }
        String message = builder.toString();
        // Keeps a summary from being stored on a FileInfo2 whose content changed while the task
        // ran.
        if (fileHash == fileCache.hashCode()) {
            fileCache.setSubFileInfo(message);
        }

        // With the view gone, the summary is still stored on fileCache but nothing is posted.
        if (!isViewAttached()) {
            return;
        }

        String fileName = fileCache.getFilePath();
        // A new FileInfoHandler gets the view reference and the folder path; the text travels as
        // the message obj.
        FileInfoHandler messageHandler = new FileInfoHandler(viewRef, fileName);
        Message handleMessage = messageHandler.obtainMessage();
        if (includeName) {
            handleMessage.obj = fileCache.getSubtitle() + " - " + message;
        } else {
            handleMessage.obj = message;
        }
        messageHandler.sendMessage(handleMessage);
    }

    /**
     * selectIndex becomes 0 for an empty folder and 1 otherwise. The whole FileInfo2 goes to the
     * handler as what 5, so one run sends it twice: once for the probe and once for the full
     * count.
     */
    public final void applyCount(int count) {
        fileCache.setSelectIndex(count == 0 ? 0 : 1);
        if (handler != null) {
            Message message = new Message();
            message.obj = fileCache;
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    public final boolean isViewAttached() {
        WeakReference<TextView> weakReference = viewRef;
        TextView textView = weakReference == null ? null : weakReference.get();
        return textView != null;
    }

    /**
     * Prefers the cached File and falls back to filePath; a null filePath ends the task without
     * any published summary.
     */
    public final void scanSubFiles() {
        File file = fileCache != null ? fileCache.getFile() : null;
        if (filePath == null) {
            return;
        }

        File dir = file != null ? file : new File(filePath);
        FileRedirector redirectorDir = new FileRedirector(dir);
        String[] result = redirectorDir.list();
        countEntries(dir, result);
    }

    @Override
    public void run() {
        // Recently deleted items are not counted and receive neither applyCount nor a summary.
        if (fileCache.isFromRecentlyDeleted()) {
            FilesLogger.logInfo("CalculateSubFileThread", "recent return");
            return;
        }

        // The probe result is reported before the slower full listing, which reports again with
        // the real count.
        int count = countSubFiles(fileCache);
        applyCount(count);
        scanSubFiles();
    }

    public final int countSubFiles(FileInfo2 file) {
        // A null file, a null File or an unlistable directory all give 0.
        if (file == null) {
            return 0;
        }

        File dir = file.getFile();
        if (null == dir) {
            return 0;
        }

        FileRedirector redirectorDir = new FileRedirector(dir);
        String[] result = redirectorDir.list();
        if (result == null) {
            return 0;
        }

        // returns 1 as soon as the first visible child is found, else 0
        boolean hasFiles = false;
        boolean hasDirs = false;
        String[] files = result;
        int length = files.length;
        int i = 0;
        while (true) {
            if (i < length) {
                String childFile = files[i];
                FileRedirector childRedirector = new FileRedirector(new File(dir, childFile));

                if (isSkippable(childRedirector)) {
                    i++;
                    continue;
                }

                if (childRedirector.isFile()) {
                    hasFiles = true;
                    break;
                } else {
                    hasDirs = true;
                    break;
                }
            } else {
                break;
            }
        }
        return (hasFiles ? 1 : 0) + (hasDirs ? 1 : 0);
    }

    /**
     * Same test as shouldSkip without the tablet Android/data check; a null redirector is not
     * skipped.
     */
    public final boolean isSkippable(FileRedirector fileRedirector) {
        return fileRedirector != null
                && (fileRedirector.isHidden() && !CacheUtil.isShowHiddenFiles()
                || !fileRedirector.exists());
    }
}
