/*
 * Counts the entries of one folder on a background thread and reports the result twice. run first
 * gets a quick 0 or 1 from countFilesIn and passes it to notifyCalculated, which stores it on the
 * shared fileBean and posts it to handler. It then calls countFiles, which counts matching files
 * plus folders through countSubFiles and hands the total to onCountComplete. That method posts the
 * flag again, builds a plural count text with the folder title, saves it on fileBean while its
 * hashCode still matches fileHash, and posts it to the TextView held weakly in viewRef.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Calculate sub file count of a folder.
 */
public class CalculateSubFileTask implements Runnable {
    /**
     * May be null; notifyCalculated then only stores the flag on the bean.
     */
    public Handler handler;
    public FileInfo2 fileBean;
    public String filePath;
    public String mimeFilter;
    public boolean prependName;
    /**
     * Set in the constructor to fileBean.hashCode(); onCountComplete saves the text on the bean
     * only while its hashCode still equals this.
     */
    public int fileHash = -1;
    // viewRef is a weakReference of TextView which need be set sub folders info.
    public WeakReference<TextView> viewRef;

    /**
     * By calling this construct, we initialize sub file counting process
     *
     * @param handler      handler
     * @param fileBean     bean
     * @param sortMethod   sort method
     * @param view         view
     * @param mimeFilter   mime type
     * @param needSwitch   switch flag
     * @param isRecent     true if it isRecent
     * @param prependName  true if name should be prepended.
     * @param isSearchView true is in search view page
     */
    public CalculateSubFileTask(Handler handler, FileInfo2 fileBean, int sortMethod, TextView view,
            String mimeFilter, boolean needSwitch, boolean isRecent, boolean prependName, boolean isSearchView) {
        this.handler = handler;
        this.fileBean = fileBean;
        // fileBean must not be null, since its path and hashCode are read here.
        this.filePath = this.fileBean.getFilePath();
        this.fileHash = this.fileBean.hashCode();
        this.mimeFilter = mimeFilter;
        this.viewRef = new WeakReference<>(view);
        this.prependName = prependName;
    }

    /**
     * @return 1 if the folder has any visible entry, otherwise 0
     */
    public final int countFilesIn(FileInfo2 fileCache) {
        if (null == fileCache) {
            return 0;
        }
        File file = fileCache.getFile();
        if (null == file) {
            return 0;
        }
        String[] list = file.list();
        // File.list gives null for a non-directory or unreadable path, which is reported as no
        // entries.
        if (null == list) {
            return 0;
        }
        // Stops at the first visible entry; unlike countSubFiles it neither skips the restricted
        // data folder nor applies mimeFilter.
        for (String subFilePath : list) {
            File subFile = new File(file, subFilePath);

            if (isHiddenOrMissing(subFile)) {
                continue;
            }
            return 1;
        }
        return 0;
    }

    public final boolean isHiddenOrMissing(File subFile) {
        return null != subFile && ((subFile.isHidden() && !GridDimenHelper.isShowSystemFile()) || !subFile.exists());
    }

    @Override
    public void run() {
        int subFileState = countFilesIn(this.fileBean);
        notifyCalculated(subFileState);
        countFiles();
    }

    public final boolean isHidden(File file) {
        return file.isHidden() && !GridDimenHelper.isShowSystemFile();
    }

    public final boolean isAndroidDataFolder(File file) {
        return NetworkUtil.isExtDataRestricted()
                && file.getPath().equals("/storage/emulated/0/Android/data");
    }

    public final boolean shouldSkip(File file) {
        return isHidden(file) || !file.exists() || isAndroidDataFolder(file);
    }

    public final void countFiles() {
        CommonFileBean fileCache = this.fileBean;
        File file = null;
        if (null != fileCache) {
            file = fileCache.getFile();
        }
        // A null filePath ends the task with no second notify and no text, leaving only the quick
        // flag from run.
        if (null == this.filePath) {
            return;
        }
        if (null == file) {
            file = new File(this.filePath);
        }
        countSubFiles(file, file.list());
    }

    public final void countSubFiles(File file, String[] filesList) {
        int fileCount = 0;
        int folderCount = 0;
        // A null list reports a total of 0, which clears the flag and still builds a zero-count
        // text.
        if (null == filesList) {
            onCountComplete(fileCount + folderCount);
            return;
        }
        for (String fileName : filesList) {
            File subFile = new File(file, fileName);
            if (shouldSkip(subFile)) {
                continue;
            }
            // Example: 3 visible files of which 1 is image/png under filter image/, plus 2
            // folders, gives 1 + 2 = 3; non-files count as folders unless isOutsideRoot rejects
            // them.
            if (subFile.isFile()) {
                if (this.matchesMimeType(subFile)) {
                    fileCount++;
                }
            } else {
                if (this.isOutsideRoot(subFile, this.fileBean)) {
                    folderCount++;
                }
            }
        }
        int totalCount = folderCount + fileCount;
        onCountComplete(totalCount);
    }

    public final boolean matchesMimeType(File subFile) {
        boolean isMatch = false;
        if (subFile != null) {
            // Example: a.JPG gives jpg and type image/jpeg, which starts with filter image/; the
            // filter itself is not lowercased here. A null filter accepts every file.
            String fileExt =
                    AppUtils.getFileExtension(subFile).toLowerCase(Locale.getDefault());
            String mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
            if (mimeFilter == null || (mimeType != null && mimeType.toLowerCase(Locale.getDefault())
                    .startsWith(mimeFilter))) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    public final boolean isOutsideRoot(File file, FileInfo2 bean) {
        // A null bean counts every folder; otherwise restore temp paths under the bean's root are
        // left out.
        return bean == null || !BoxFileHelper.isRestoreTempPath(file.getPath(), bean.getRootPath());
    }

    public final void notifyCalculated(int subFileState) {
        this.fileBean.setSubFileState(subFileState == 0 ? 0 : 1); // 0: without subfile, 1: with subfile
        if (null != this.handler) {
            final Message message = new Message();
            message.obj = this.fileBean;
            message.what = 5;
            this.handler.sendMessage(message);
        }
    }

    public final void onCountComplete(int totalCount) {
        // Replaces the quick flag with one from the full total, e.g. while data access is
        // restricted, a folder whose only entry is the restricted data folder goes from 1 to 0.
        notifyCalculated(totalCount);
        if (this.fileBean == null) {
            FilesLogger.error("CalculateSubFileThread", "complete1 ERROR FILECACHE NULL");
            return;
        }
        String formatSum = NumberFormatUtil.format(totalCount);
        Context context = AppManager.getInstance().getContext();
        StringBuilder subFileInfo = new StringBuilder(context.getResources().getQuantityString(R.plurals.recent_file_unit,
                totalCount, formatSum));
        String path = this.filePath;
        String pathNoRoot = path.replaceFirst(PathManager.getInstance().getDefaultPathFor(path), "");
        String title = DirDisplayUtil.getDirName(pathNoRoot);
        if (null != title) {
            title = title.replace(" ", "");
            subFileInfo.append(" - ").append(title);
        }
        String resultString = subFileInfo.toString();
        if (this.fileHash == this.fileBean.hashCode()) {
            this.fileBean.setSubFileInfo(resultString);
        }
        // A cleared or null view reference stops here, after the text is already saved on the
        // bean.
        if (!isViewAlive()) {
            return;
        }
        String filePathAndInfo = this.fileBean.getFilePath();
        Handler textViewHandler = new FileInfoHandler(viewRef, filePathAndInfo);
        final Message msg = textViewHandler.obtainMessage();
        // With prependName the text reads file name, then " - ", then the count text.
        if (!prependName)
            msg.obj = resultString;
        else {
            msg.obj = this.fileBean.getFileName() + " - " + resultString;
        }
        textViewHandler.sendMessage(msg);
    }

    /**
     * check if the view is still alive
     *
     * @return true if the view has not been recycled
     */
    public final boolean isViewAlive() {
        TextView textView = viewRef == null ? null : viewRef.get();
        return textView != null;
    }
}
