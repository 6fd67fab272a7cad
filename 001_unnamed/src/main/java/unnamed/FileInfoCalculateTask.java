/*
 * Computes a file item's subtitle text on whatever thread runs it. run starts from the compact
 * size text and lets buildFileInfo add to it: APK name and version, a storage summary for root
 * items, or a quick-access source label. Recently deleted items get a separate date-based text
 * that replaces it. The text is stored on the item only if the item's hash code still equals the
 * one captured at construction. Flags set by the constructors and setters choose among these
 * branches and decide whether the text is also posted.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Builds the subtitle line for one file item. It caches the line on the item and, when a view is
 * attached, posts it to that view through an FileInfoHandler.
 */
public class FileInfoCalculateTask implements Runnable {
    // a 13-digit millisecond timestamp
    public static final Pattern TIMESTAMP_PATTERN = Pattern.compile("\\d{13}");

    /**
     * Held weakly so a pending task does not keep a destroyed view alive. The constructor taking
     * isSetSubFileInfo leaves it null, and run then stops after storing the text.
     */
    public WeakReference<TextView> infoView;

    /**
     * Set only through setProgressBar. When present, run passes the bar, the item's category and a
     * progress of 0 to the handler.
     */
    public WeakReference<HwProgressBar> progressBar;

    /**
     * When true, run still stores the text on the item but never posts it to the view.
     */
    public boolean isSetSubFileInfo;

    /**
     * Read only for root items, where it selects the available-storage text ahead of the recursive
     * and default summaries.
     */
    public boolean summaryOnly;

    /**
     * Used only when formatting the date of a recently deleted item. Only the five-argument
     * constructor sets it, so it is null otherwise.
     */
    public Calendar calendar;

    /**
     * Together with deepCount, this chooses the depth-based storage message for root items. Only
     * the constructor that takes isRecursion sets either; the others leave false and 0.
     */
    public boolean isRecursion;

    public int deepCount;

    public FileInfo2 fileItem;

    /**
     * Snapshot of fileItem.hashCode() taken at construction. If the item's hash differs when run
     * finishes, the text is not stored on it.
     */
    public int originalHash;

    /**
     * When true, buildMessage puts the item's subtitle and " - " before the computed text.
     */
    public boolean showPrefix;

    /**
     * Every constructor resets the flags to their defaults before applying its own arguments. Each
     * reads fileItem.hashCode() at once, so fileItem must not be null.
     */
    public FileInfoCalculateTask(FileInfo2 fileItem, int deepCount, TextView infoView, boolean isShowPrefix) {
        this.originalHash = -1;
        this.isSetSubFileInfo = false;
        this.summaryOnly = false;
        this.isRecursion = false;
        this.deepCount = 0;
        this.fileItem = fileItem;
        this.originalHash = fileItem.hashCode();
        this.infoView = new WeakReference<>(infoView);
        this.showPrefix = isShowPrefix;
    }

    public FileInfoCalculateTask(FileInfo2 fileItem, int deepCount, TextView infoView, boolean isShowPrefix,
                                 Calendar calendar) {
        this.originalHash = -1;
        this.isSetSubFileInfo = false;
        this.summaryOnly = false;
        this.isRecursion = false;
        this.deepCount = 0;
        this.fileItem = fileItem;
        this.originalHash = fileItem.hashCode();
        this.infoView = new WeakReference<>(infoView);
        this.showPrefix = isShowPrefix;
        this.calendar = calendar;
    }

    public FileInfoCalculateTask(FileInfo2 fileItem, boolean isSetSubFileInfo) {
        this.originalHash = -1;
        this.isSetSubFileInfo = false;
        this.summaryOnly = false;
        this.isRecursion = false;
        this.deepCount = 0;
        this.fileItem = fileItem;
        this.originalHash = fileItem.hashCode();
        this.isSetSubFileInfo = isSetSubFileInfo;
    }

    public FileInfoCalculateTask(FileInfo2 fileItem, TextView infoView, boolean isRecursion, int deepCount) {
        this.originalHash = -1;
        this.isSetSubFileInfo = false;
        this.summaryOnly = false;
        this.isRecursion = false;
        this.deepCount = 0;
        this.fileItem = fileItem;
        this.originalHash = fileItem.hashCode();
        this.infoView = new WeakReference<>(infoView);
        this.isRecursion = isRecursion;
        this.deepCount = deepCount;
    }

    /**
     * Null counts as not too long. A 129-character string is too long, and buildApkInfo cuts it to
     * its first 128 characters.
     */
    public final boolean isTooLong(String content) {
        if (content == null) {
            return false;
        }
        return content.length() > 128;
    }

    /**
     * Items opened from quick access skip the APK branch and fall through to the quick-access
     * labels. A root item's text comes wholly from computeRootSubFileInfo and drops the size text
     * passed in.
     */
    public final String buildFileInfo(Context context, String fileInfo) {
        String infoBuilder;
        if (this.fileItem.isApk() && !this.fileItem.isFromQuickAccess()) {
            infoBuilder = buildApkInfo(context, fileInfo);
        } else if (this.fileItem.isRoot()) {
            infoBuilder = computeRootSubFileInfo();
        } else {
            StringBuilder infoBuilder2 = new StringBuilder(fileInfo);
            appendQuickAccessInfo(context, infoBuilder2);
            infoBuilder = infoBuilder2.toString();
        }
        return infoBuilder;
    }

    /**
     * matches() needs the whole string to be exactly 13 digits. "1234567890123" matches, while
     * "img_1234567890123" or a 12-digit name does not.
     */
    public final boolean isMillisName(String filePath) {
        return TIMESTAMP_PATTERN.matcher(filePath).matches();
    }

    /**
     * Removes every occurrence of the prefix and cuts the extension at the last dot. The
     * edited-images label is added only if what is left is a 13-digit name. For example, the
     * prefix followed by "1234567890123.jpg" leaves "1234567890123" and gets the label, while a
     * remainder with no dot gets nothing.
     */
    public final void appendQqEditedImageInfo(StringBuilder subFileInfo, Resources res, String lowCasePath) {
        if (!TextUtils.isEmpty(lowCasePath) && lowCasePath.startsWith("qq_pic_merged_")) {
            String path = lowCasePath.replace("qq_pic_merged_", "");
            int lastIndex = path.lastIndexOf(".");
            if (lastIndex != -1) {
                String parentName = path.substring(0, lastIndex);
                if (isMillisName(parentName)) {
                    subFileInfo.append(" - ");
                    subFileInfo.append(res.getString(R.string.quick_access_edited_images));
                }
            }
        }
    }

    /**
     * Appends at most one " - label" suffix, and only for items from quick access. A null
     * Resources or an empty path adds nothing.
     */
    public final void appendQuickAccessInfo(Context context, StringBuilder subFileInfo) {
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        if (this.fileItem.isFromQuickAccess()) {
            String lowCasePath = this.fileItem.getFilePath();
            if (TextUtils.isEmpty(lowCasePath)) {
                return;
            }
            // Lowercasing with a fixed English locale makes the fragment tests case-insensitive
            // whatever the device language.
            String lowCasePath2 = lowCasePath.toLowerCase(Locale.ENGLISH);
            int fileType = this.fileItem.getFileType();
            String fileName = this.fileItem.getFileName();
            // A path containing this download fragment gets its label at the end of the method,
            // before any other test runs. The image-folder tests below go from the more specific
            // fragments to the broad one that contains them. So the general saved-images label
            // applies only when neither specific fragment matched, and paths matching no fragment
            // get no label.
            if (!lowCasePath2.contains("micromsg/download")) {
                if (lowCasePath2.contains("tencent/qqfile_recv")) {
                    subFileInfo.append(" - ");
                    subFileInfo.append(res.getString(R.string.quick_access_download_files));
                    return;
                } else if (lowCasePath2.contains("tencent/micromsg/wechat") || lowCasePath2.contains("tencent/micromsg/weixin")) {
                    appendMediaInfo(subFileInfo, res, fileType, fileName);
                    return;
                } else if (lowCasePath2.contains("tencent/qq_images/qqeditpic")) {
                    appendQqEditedImageInfo(subFileInfo, res, fileName);
                    return;
                } else if (lowCasePath2.contains("tencent/mobileqq/shortvideo")) {
                    subFileInfo.append(" - ");
                    subFileInfo.append(res.getString(R.string.quick_access_sent_videos));
                    return;
                } else if (lowCasePath2.contains("tencent/qq_images/photo")) {
                    subFileInfo.append(" - ");
                    subFileInfo.append(res.getString(R.string.quick_access_sent_images_new));
                    return;
                } else if (lowCasePath2.contains("tencent/qq_images")) {
                    subFileInfo.append(" - ");
                    subFileInfo.append(res.getString(R.string.quick_access_saved_images));
                    return;
                } else {
                    return;
                }
            }
            subFileInfo.append(" - ");
            subFileInfo.append(res.getString(R.string.quick_access_download_files));
        }
    }

    /**
     * The prefix tests run on the lowercased name, so fileName must not be null. A camera-prefixed
     * name is labelled only for file type 0 or 2. Otherwise a type-2 file whose base name is 13
     * digits, such as "1234567890123.mp4", gets the saved-videos label.
     */
    public final void appendMediaInfo(StringBuilder subFileInfo, Resources res, int fileType, String fileName) {
        if (fileName.toLowerCase(Locale.ENGLISH).startsWith("mmexport")) {
            subFileInfo.append(" - ");
            subFileInfo.append(res.getString(R.string.quick_access_saved_images));
        } else if (fileName.toLowerCase(Locale.ENGLISH).startsWith("wx_camera")) {
            if (fileType == 0) {
                subFileInfo.append(" - ");
                subFileInfo.append(res.getString(R.string.quick_access_taked_photo));
            } else if (fileType == 2) {
                subFileInfo.append(" - ");
                subFileInfo.append(res.getString(R.string.quick_access_taked_videos));
            }
        } else if (fileType == 2 && !TextUtils.isEmpty(fileName)) {
            int lastIndex = fileName.lastIndexOf(".");
            if (lastIndex != -1) {
                String parentName = fileName.substring(0, lastIndex);
                if (isMillisName(parentName)) {
                    subFileInfo.append(" - ");
                    subFileInfo.append(res.getString(R.string.quick_access_saved_videos));
                }
            }
        }
    }

    /**
     * Builds "date - size" for a file, or "date - count" for a deleted directory, where count is
     * its directory count plus file count. It then appends a storage origin when the path and the
     * app context are both present. The USB-disk test runs before the SD-card test, and a path
     * matching neither gets no origin.
     */
    public final String buildRecentlyDeletedInfo() {
        String filePath = this.fileItem.getFilePath();
        StringBuilder verbInfo = new StringBuilder();
        // The stored modify time is parsed as a GMT time before being formatted with calendar.
        verbInfo.append(HiDiskCommonUtil.formatDateTime(TimeUtil.parseGmtTime(this.fileItem.getModifyTime()),
            this.calendar));
        if (this.fileItem.isDeleteDirectory()) {
            verbInfo.append(" - ");
            verbInfo.append(HiDiskCommonUtil.getRecentFileCountText(this.fileItem.getDirCount() + this.fileItem.getFileCount()));
        } else {
            verbInfo.append(" - ");
            verbInfo.append(AppUtils.formatFileSize(this.fileItem.getFileSize()));
        }
        Resources resources = null;
        Context activityContext = AppManager.getInstance().getContext();
        if (!(filePath == null || activityContext == null)) {
            if (PathManager.getInstance().isUnderUDisk(filePath)) {
                verbInfo.append(" - ");
                Context context = activityContext;
                if (context != null) {
                    resources = context.getResources();
                }
                verbInfo.append(resources.getString(com.huawei.hidisk.common.R.string.file_from_the_udisk));
            } else if (PathManager.getInstance().isSdCardPath(filePath)) {
                verbInfo.append(" - ");
                Context context2 = activityContext;
                if (context2 != null) {
                    resources = context2.getResources();
                }
                verbInfo.append(resources.getString(com.huawei.hidisk.common.R.string.file_from_the_sd));
            }
        }
        return verbInfo.toString();
    }

    /**
     * The phone tab is recognised by its localized display name, and it and the other roots each
     * have three texts. summaryOnly wins over isRecursion, and with neither flag the default
     * summary is used. The strongbox root path always yields an empty string.
     */
    public final String computeRootSubFileInfo() {
        String subFileInfo;
        FilesLogger.i("CalculateFileInfoThread", "enter getRootSubFileInfo");
        if (isPhoneTab(this.fileItem.getFileName())) {
            if (this.summaryOnly) {
                subFileInfo = FileHelper.getAvailableStorageWithSystem(this.fileItem);
            } else if (this.isRecursion) {
                subFileInfo = FileHelper.getUsedStorageMessage(this.fileItem.getFilePath(),
                    this.deepCount);
            } else {
                subFileInfo = FileHelper.getStorageUsageSummary(this.fileItem);
            }
        } else if ("/ui_strongbox_root".equals(this.fileItem.getFilePath())) {
            subFileInfo = "";
        } else if (this.summaryOnly) {
            subFileInfo = FileHelper.getAvailableStorageText(this.fileItem);
        } else if (this.isRecursion) {
            subFileInfo = FileHelper.getStorageInfoMessage(this.fileItem.getFilePath(), this.deepCount);
        } else {
            subFileInfo = FileHelper.getUsedStorageSummary(this.fileItem);
        }
        FilesLogger.i("CalculateFileInfoThread", "getRootSubFileInfo: subFileInfo = " + subFileInfo);
        return subFileInfo;
    }

    /**
     * The message text is the computed info, optionally preceded by the subtitle and followed by
     * the elapsed time. For example, subtitle "Docs", info "2 MB" and a shown duration give "Docs
     * - 2 MB - " plus the formatted duration. Recently deleted items short-circuit before
     * shouldShowDuration, so they never trigger a duration load.
     */
    public final Message buildMessage(String fileInfo, FileInfoHandler recommandHandler) {
        Message msg = recommandHandler.obtainMessage();
        MimeType mimeType = MimeTypeUtils.getMimeType(this.fileItem.getFilePath(), this.fileItem.isDrm());
        boolean showDuration = !this.fileItem.isFromRecentlyDeleted() && shouldShowDuration(mimeType);
        if (this.showPrefix) {
            msg.obj = this.fileItem.getSubtitle() + " - " + fileInfo + (showDuration ? " - " + HiDiskCommonUtil.formatElapsedTime(this.fileItem.getDuration()) : "");
        } else if (showDuration) {
            msg.obj = fileInfo + " - " + HiDiskCommonUtil.formatElapsedTime(this.fileItem.getDuration());
        } else {
            msg.obj = fileInfo;
        }
        return msg;
    }

    /**
     * Duration applies to type-2 items or video MIME types that are not marked big. A zero
     * duration makes it ask ThreadPoolHelper to load the duration and check once more. If it is
     * still zero, the duration is left off.
     */
    public final boolean shouldShowDuration(MimeType musicMimeType) {
        boolean isShowDur = this.fileItem.getFileType() == 2 || musicMimeType.isVideo();
        boolean notBig = !this.fileItem.isBig();
        boolean isShowDur2 = (isShowDur && notBig);
        if (isShowDur2 && this.fileItem.getDuration() == 0) {
            ThreadPoolHelper.loadDuration(this.fileItem);
            if (this.fileItem.getDuration() == 0) {
                isShowDur2 = false;
            }
        }
        return isShowDur2;
    }

    /**
     * Compares against the localized phone tab string, so the match follows the current language.
     * Missing Resources means no match.
     */
    public final boolean isPhoneTab(String fileName) {
        Resources resources = HiDiskCommonUtil.getContext().getResources();
        if (resources == null) {
            return false;
        }
        return resources.getString(R.string.tab_item_phone).equals(fileName);
    }

    /**
     * Parses the package only when the cached name or version is missing, and writes both back to
     * the item so later runs reuse them. An empty name becomes the localized unknown string. The
     * result is "name - version - info", such as "Foo - 1.2 - 5 MB", or "name - info" when the
     * version is empty.
     */
    public final String buildApkInfo(Context context, String subFileInfo) {
        boolean needParseAPK = this.fileItem.getAPKVersion() == null || this.fileItem.getAPKName() == null;
        if (needParseAPK) {
            StorageFileHelper.ApkInfo apkInfo = StorageFileHelper.getApkInfo(context, this.fileItem.getFilePath());
            if (apkInfo.getAppName() != null && isTooLong(apkInfo.getAppName())) {
                apkInfo.setAppName(apkInfo.getAppName().substring(0, 128));
            }
            if (apkInfo.getVersionName() != null && isTooLong(apkInfo.getVersionName())) {
                StorageFileHelper.ApkInfo.setVersionName(apkInfo, apkInfo.getVersionName().substring(0, 128));
            }
            this.fileItem.setAPKName(apkInfo.getAppName());
            this.fileItem.setAPKVersion(apkInfo.getVersionName());
        }
        String fileVersion;
        String obj = this.fileItem.getAPKName();
        if (TextUtils.isEmpty(obj)) {
            obj = AppManager.getInstance().getContext().getString(R.string.unknown);
        }
        if (TextUtils.isEmpty(this.fileItem.getAPKVersion())) {
            fileVersion = obj + " - " + subFileInfo;
        } else {
            fileVersion = obj + " - " + this.fileItem.getAPKVersion() + " - " + subFileInfo;
        }
        return fileVersion;
    }

    public void setSummaryOnly(boolean isSummaryOnly) {
        this.summaryOnly = isSummaryOnly;
    }

    /**
     * A null bar is ignored and any earlier reference kept.
     */
    public void setProgressBar(HwProgressBar progressBar) {
        if (progressBar != null) {
            this.progressBar = new WeakReference<>(progressBar);
        }
    }

    @Override
    public void run() {
        FilesLogger.i("CalculateFileInfoThread", "run: file cache path = "
            + this.fileItem.getFilePath());
        if (this.fileItem == null) {
            FilesLogger.i("CalculateFileInfoThread", "run: file cache is null");
            return;
        }
        Context context = AppManager.getInstance().getContext();
        // The size is formatted compactly and placed into a format string resource. This is the
        // whole text for items that take no further branch.
        long size = HiDiskCommonUtil.asLong(this.fileItem.getSize());
        String unitStr = CommonUtil.formatFileSizeCompact(context, size);
        String fileInfo = context.getString(R.string.iw_ltr_arab_escape, unitStr);
        // Recent items keep the plain size text unless they came from quick access.
        if (!this.fileItem.isFromRecent() || this.fileItem.isFromQuickAccess()) {
            FilesLogger.i("CalculateFileInfoThread", "check");
            fileInfo = buildFileInfo(context, fileInfo);
        }
        // Recently deleted items discard anything computed above.
        if (this.fileItem.isFromRecentlyDeleted()) {
            fileInfo = buildRecentlyDeletedInfo();
        }
        // Keeps text computed for an item whose hash changed while the task ran from being stored
        // on it.
        if (this.originalHash == this.fileItem.hashCode()) {
            this.fileItem.setSubFileInfo(fileInfo);
        }
        WeakReference<TextView> weakReference = this.infoView;
        TextView tvFileInfo = weakReference == null ? null : weakReference.get();
        // Without a live view, or when only storing was asked, nothing is posted.
        if (tvFileInfo == null || this.isSetSubFileInfo) {
            FilesLogger.i("CalculateFileInfoThread", "tvFileInfo==null return");
            return;
        }
        String fileCachePath = this.fileItem.getFilePath();
        // A fresh handler is made for each run and given the weak view reference and the item's
        // path.
        FileInfoHandler recommandHandler = new FileInfoHandler(this.infoView, fileCachePath);
        WeakReference<HwProgressBar> weakReference2 = this.progressBar;
        // The bar may already have been collected, and then null is passed on.
        if (weakReference2 != null) {
            HwProgressBar hwProgressBar = weakReference2.get();
            recommandHandler.setProgressBar(hwProgressBar);
            int category = this.fileItem.getFileCategory2();
            recommandHandler.setFileCategory(category);
            recommandHandler.setProgress(0);
        }
        Message msg = buildMessage(fileInfo, recommandHandler);
        recommandHandler.sendMessage(msg);
    }
}
