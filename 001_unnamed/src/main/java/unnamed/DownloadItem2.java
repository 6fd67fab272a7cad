/*
 * Holds the state of one download: the columns that are stored for it, its progress counters, its
 * task objects and weak references to the views and Handler that show it. toContentValues copies
 * the stored subset of these fields into a ContentValues row. Several pairs of accessors read and
 * write the same field, such as getStatus, getTaskState and itemStatus, getDownloadedSize and
 * fileDownlen, getDownloadTask and taskInfo, and setShareCode and iconPath. The view and Handler
 * getters return null when nothing was set or the referent has been collected. getTotalSize falls
 * back from actualSize to itemSize, so a row shows its listed size until a real size is set.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Handler;
import android.widget.TextView;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.lang.ref.WeakReference;

/**
 * 下载项实体类
 */
public class DownloadItem2 extends BaseBean {
    /**
     * Also read and written through getDownloadTask and setDownloadTask, so both accessor pairs
     * see the same task.
     */
    public DownloadTask taskInfo;

    /** The row id (_id) in the download item table. */
    public int id;

    // 缩略图路径
    public String thumbPath;

    /**
     * Stays null until setTaskHandle is called.
     */
    public TaskHandle taskHandle = null;

    /**
     * A final monitor created with the item, so every caller that synchronizes on it uses the same
     * object for the item's whole life.
     */
    public final Object lock = new Object();

    public String tempName;

    /**
     * When this is above zero, getTotalSize returns it in place of itemSize. setTotalSize writes
     * here too.
     */
    public long actualSize;

    public CloudFileInfo sourceInfo;

    public String previewUrl;

    /**
     * Stored under the fileDownlen column. getDownloadedSize and setDownloadedSize use this same
     * field.
     */
    public long fileDownlen;
    // 下载回调接口
    public FileDownloadCallback callback;

    // 主TextView
    public WeakReference<TextView> primaryTextRef;

    /**
     * Held weakly, like the text views, so this item never keeps the button from being collected.
     * getProgressButton returns null after that.
     */
    public WeakReference<HwProgressButton> buttonRef;

    // 辅助TextView
    public WeakReference<TextView> secondaryTextRef;

    public boolean running;

    // 文件名称
    public String itemName;

    // 文件大小
    public long itemSize;

    // 文件路径
    public String filePath;

    // 下载保存路径
    public String savePath;

    // 保存文件名
    public String saveName;

    // 关联的Handler
    public WeakReference<Handler> handlerRef;

    // 开始时间
    public long startTime;

    // 下载项状态
    public int itemStatus;

    // 下载URL
    public String downloadUrl;

    // 下载时间记录
    public String downloadTime;

    // 来源标识
    public String fromWhere = "";

    // 文件MD5校验值
    public String fileMd5 = "";

    // 移动网络下载标志
    public int mobileDownload;

    // 是否收藏标志
    public int isFavorite;

    // 文件类型
    public int fileType;

    // 文件分类
    public int fileCategory;

    // 是否手动触发下载
    public boolean manualDownload = false;

    // 操作类型
    public int operationType;

    // 文件ID
    public String fileId;

    // 图标路径
    public String iconPath;

    // 分类
    public String category;

    /**
     * Not part of toContentValues, so this flag lives only in memory.
     */
    public boolean paused = false;

    /**
     * 将当前下载项转换为ContentValues
     *
     * @return 包含下载项所有属性的ContentValues对象
     */
    public ContentValues toContentValues() {
        // Column names do not always match the field names, for example downloadURL, fileMD5 and
        // filetype. id, thumbPath, iconPath, category, tempName, previewUrl, the hash fields and
        // the runtime flags are not written.
        ContentValues values = new ContentValues();
        values.put("itemName", this.itemName);
        values.put("itemSize", this.itemSize);
        values.put("filePath", this.filePath);
        values.put("savePath", this.savePath);
        values.put("saveName", this.saveName);
        values.put("itemStatus", this.itemStatus);
        values.put("downloadURL", this.downloadUrl);
        values.put("downloadTime", this.downloadTime);
        values.put("fromWhere", this.fromWhere);
        values.put("fileMD5", this.fileMd5);
        values.put("isFavorite", this.isFavorite);
        values.put("filetype", this.fileType);
        values.put("fileCategory", this.fileCategory);
        values.put("fileDownlen", this.fileDownlen);
        values.put("actualSize", this.actualSize);
        // The stored isAuto flag is the inverse of manualDownload: a manual download stores 0 and
        // any other download stores 1.
        values.put("isAuto", this.manualDownload ? 0 : 1);
        values.put("operationType", this.operationType);
        values.put("fileId", this.fileId);
        values.put("mobileDownload", this.mobileDownload);
        return values;
    }

    // 设置回调
    public void setCallback(FileDownloadCallback callback) {
        this.callback = callback;
    }

    // 设置主TextView
    public void setPrimaryTextView(TextView primaryTextView) {
        // Each call replaces the earlier reference, so only the most recent view is tracked.
        this.primaryTextRef = new WeakReference(primaryTextView);
    }

    // 设置进度按钮
    public void setProgressButton(HwProgressButton progressButton) {
        this.buttonRef = new WeakReference(progressButton);
    }

    // 设置文件名
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    // 设置关联的Handler
    public void setHandler(Handler handler) {
        this.handlerRef = new WeakReference(handler);
    }

    // 设置开始时间
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    // 设置文件大小
    public final void setItemSize(long itemSize) {
        this.itemSize = itemSize;
    }

    // 设置移动网络下载标志
    public void setMobileDownload(int mobileDownloadFlag) {
        this.mobileDownload = mobileDownloadFlag;
    }

    // 设置辅助TextView
    public void setSecondaryTextView(TextView secondaryTextView) {
        this.secondaryTextRef = new WeakReference(secondaryTextView);
    }

    // 设置保存名称
    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    // 设置保存路径
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    // 设置分类
    public void setCategory(String category) {
        this.category = category;
    }

    // 设置图标路径
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    // 设置状态
    public void setItemStatus(int status) {
        this.itemStatus = status;
    }

    public void setTaskInfo(DownloadTask taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setTaskHandle(com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle taskHandle) {
        this.taskHandle = taskHandle;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public long getActualSize() {
        return this.actualSize;
    }

    // Getter 方法
    public CloudFileInfo getSourceInfo() {
        return this.sourceInfo;
    }

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public long getFileDownlen() {
        return this.fileDownlen;
    }

    public FileDownloadCallback getCallback() {
        return this.callback;
    }

    public TextView getPrimaryTextView() {
        // Returns null both when no view was ever set and when the view has been collected.
        return this.primaryTextRef != null ? this.primaryTextRef.get() : null;
    }

    public HwProgressButton getProgressButton() {
        return this.buttonRef != null ? this.buttonRef.get() : null;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getItemName() {
        return this.itemName;
    }

    public Handler getHandler() {
        return this.handlerRef != null ? this.handlerRef.get() : null;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public final long getItemSize() {
        return this.itemSize;
    }

    public int getMobileDownload() {
        return this.mobileDownload;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getCategory() {
        return this.category;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public int getItemStatus() {
        return this.itemStatus;
    }

    public DownloadTask getTaskInfo() {
        return this.taskInfo;
    }

    public com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle getTaskHandle() {
        return this.taskHandle;
    }

    public String getTempName() {
        return this.tempName;
    }

    public void setActualSize(long actualSize) {
        this.actualSize = actualSize;
    }

    public void setSourceInfo(CloudFileInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setFileDownlen(long fileDownlen) {
        this.fileDownlen = fileDownlen;
    }

    /** Set by DownloadManager when the user started the download himself. */
    public boolean startedByUser;

    /** The cloud thumbnail of the file, shown in the download list. */
    public String thumbnailPath;

    /**
     * Kept only in memory and not written by toContentValues.
     */
    public long lastDownlen;

    public String fileSha256;

    public String contentHash;

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** A shared file's code and id travel in iconPath and thumbPath (see DownloadTask.hasShareCode). */
    public void setShareCode(String shareCode) {
        // Shares iconPath with setIconPath, so whichever of the two is called last decides
        // getIconPath.
        this.iconPath = shareCode;
    }

    public void setShareId(String shareId) {
        // Shares thumbPath with setThumbPath, so getThumbPath returns whichever value was written
        // last.
        this.thumbPath = shareId;
    }

    public DownloadTask getDownloadTask() {
        return taskInfo;
    }

    public void setDownloadTask(DownloadTask task) {
        this.taskInfo = task;
    }

    public long getDownloadedSize() {
        return fileDownlen;
    }

    public void setDownloadedSize(long size) {
        this.fileDownlen = size;
    }

    /** The size the server reports once the download runs, else the listed size. */
    public long getTotalSize() {
        // For example, with actualSize 0 and itemSize 2048 this returns 2048. After
        // setTotalSize(4096) it returns 4096. A zero or negative actualSize always falls back to
        // itemSize.
        return actualSize > 0 ? actualSize : itemSize;
    }

    public void setTotalSize(long totalSize) {
        // Writes actualSize and not itemSize, so toContentValues stores the value in the
        // actualSize column.
        this.actualSize = totalSize;
    }

    public long getLastDownlen() {
        return lastDownlen;
    }

    public void setLastDownlen(long lastDownlen) {
        this.lastDownlen = lastDownlen;
    }

    public int getStatus() {
        return itemStatus;
    }

    public int getTaskState() {
        // Returns the same field as getStatus and getItemStatus.
        return itemStatus;
    }

    public void setStatus(int status) {
        this.itemStatus = status;
    }

    public TextView getStatusView() {
        // The status view is the secondary text view, so setSecondaryTextView and setStatusView
        // replace each other.
        return secondaryTextRef == null ? null : secondaryTextRef.get();
    }

    public void setStatusView(TextView statusView) {
        // Delegates so that both setter names keep a single weak reference.
        setSecondaryTextView(statusView);
    }

    /** Whether the download may use mobile data (mobileDownload). */
    public int getTransferMode() {
        // Returns the same int as getMobileDownload.
        return mobileDownload;
    }

    public String getDriveId() {
        // The drive id is the fileId field, under another name.
        return fileId;
    }

    /** Where DownloadTask writes the file while it downloads. */
    public String getTempFilePath() {
        // Returns savePath and not tempName, so changing savePath also moves the temporary path.
        return savePath;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public String getContentHash() {
        return contentHash;
    }
}
