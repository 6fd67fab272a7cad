/*
 * A holder of one save task, filled either by the save-task table reader through the setters
 * grouped near the end or by callers of the other setters, and written back through
 * toContentValues. Several getters and setters are aliases over one field: taskName also serves as
 * display and file name, directoryId and directoryName as parent id, parent name and save path,
 * status as task status, channel as task channel, taskType as save type and fileList as sub items.
 * The boxed Integer setters turn null into 0.
 */
package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * One task of saving files into the cloud disk, as the transfer list shows it: a share copy
 * (taskType 2: files of a share link into a folder of mine) or an offline download of a link,
 * with its state on the drive (the cloud task taskId) and its files. A header row of the list has
 * only a headType (1, 2 or 3).
 */
public class SaveFileItem {
    /**
     * The drive's id of the task, written to the taskId column.
     */
    private String taskId;

    private String taskName;

    private String shareId;

    private String shareCode;

    private String directoryId;

    private String directoryName;

    private String linkUrl;

    private String createTime;

    private String errorCode;

    private String failCode;

    private String fileId;

    private String thumbnailFileId;

    private String mimeType;

    private String thumbnailPath;

    private String localInfo;

    /**
     * Local row id, also returned by getId; 0 until setLocalId.
     */
    private int localId = 0;

    private int channel = 0;

    private int taskType = 0;

    /**
     * One field behind getStatus, getTaskStatus, both setStatus overloads and setTaskStatus.
     */
    private int status = 0;

    private int operationType = 0;

    private int copyCount = 0;

    /**
     * Written only through setSavedNums and not among the columns toContentValues fills.
     */
    private int savedCount = 0;

    private int fileCount = 0;

    private int fileCategory = 0;

    private int fileType = 0;

    private int requestState = 0;

    private int refreshInterval = 0;

    private int headType = 0;

    /**
     * Bytes saved so far; setCurrentSize and setSavedSize both write it.
     */
    private long currentSize = 0;

    private long totalSize = 0;

    private long baseSize = 0;

    private long speed = 0;

    /**
     * Written with refreshInterval by toContentValues.
     */
    private long nextQueryTime = 0;

    private long simulationTime = 0;

    private long lastRunTime = 0;

    private boolean retry = false;

    private boolean needReportQuery = false;

    private boolean needReportUpdate = false;

    private boolean expanded = false;

    private int thumbnailType = 0;

    private String thumbnailName;

    private int queried = 0;

    /**
     * Starts as an empty list, so getFileList gives non-null until a setter passes null.
     */
    private ArrayList<SaveFileInfo> fileList = new ArrayList<>();

    private com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject saveFileTask;

    public SaveFileItem() {
    }

    /**
     * Only headType is set, so the task strings stay null and the counts 0 for a header row.
     */
    public SaveFileItem(int headType) {
        this.headType = headType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Alias of getTaskName; setFileName and setTaskName write the same field.
     */
    public String getDisplayName() {
        return taskName;
    }

    public String getFileName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getDirectoryId() {
        return directoryId;
    }

    /**
     * Alias of getDirectoryId; setParentId writes the same field.
     */
    public String getParentId() {
        return directoryId;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    /**
     * getParentName and getSavePath both return directoryName.
     */
    public String getParentName() {
        return directoryName;
    }

    public String getSavePath() {
        return directoryName;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * setCreateTime writes the same field.
     */
    public void setCreatedTime(String createTime) {
        this.createTime = createTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFileId() {
        return fileId;
    }

    public String getThumbnailFileId() {
        return thumbnailFileId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getLocalInfo() {
        return localInfo;
    }

    public void setLocalInfo(String localInfo) {
        this.localInfo = localInfo;
    }

    /** The state of the item in the transfer list, kept when a query replaces the item. */
    private int transferState;

    public int getTransferState() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    /**
     * Returns localId, not taskId.
     */
    public int getId() {
        return localId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getChannel() {
        return channel;
    }

    public int getTaskChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getSaveType() {
        return taskType;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null status becomes 0 rather than failing on unboxing; the Integer overloads of
     * setOperationType, setCopyCount and setRefreshInterval do the same.
     */
    public void setStatus(Integer status) {
        this.status = status == null ? 0 : status;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType == null ? 0 : operationType;
    }

    public int getCopyCount() {
        return copyCount;
    }

    public void setCopyCount(int copyCount) {
        this.copyCount = copyCount;
    }

    public void setCopyCount(Integer copyCount) {
        this.copyCount = copyCount == null ? 0 : copyCount;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public int getFileType() {
        return fileType;
    }

    public int getRequestState() {
        return requestState;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setRefreshInterval(Integer refreshInterval) {
        this.refreshInterval = refreshInterval == null ? 0 : refreshInterval;
    }

    public int getHeadType() {
        return headType;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getBaseSize() {
        return baseSize;
    }

    public long getSpeed() {
        return speed;
    }

    public void setBaseSize(long baseSize) {
        this.baseSize = baseSize;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** The task of a single file is named after that file. */
    public void setFileName(String fileName) {
        this.taskName = fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getNextQueryTime() {
        return nextQueryTime;
    }

    public void setNextQueryTime(long nextQueryTime) {
        this.nextQueryTime = nextQueryTime;
    }

    public long getSimulationTime() {
        return simulationTime;
    }

    public void setSimulationTime(long simulationTime) {
        this.simulationTime = simulationTime;
    }

    public void setLastRunTime(long lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isNeedReportQuery() {
        return needReportQuery;
    }

    public void setNeedReportQuery(boolean needReportQuery) {
        this.needReportQuery = needReportQuery;
    }

    public boolean isNeedReportUpdate() {
        return needReportUpdate;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public ArrayList<SaveFileInfo> getFileList() {
        return fileList;
    }

    public ArrayList<SaveFileInfo> getSubItems() {
        return fileList;
    }

    /**
     * Replaces the list reference; a null here makes getFileList and getSubItems return null.
     */
    public void setFileList(ArrayList<SaveFileInfo> fileList) {
        this.fileList = fileList;
    }

    public void setSaveFileTask(com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject saveFileTask) {
        this.saveFileTask = saveFileTask;
    }

    /**
     * Fills 19 columns named like the fields; localId, savedCount, fileCount, baseSize, speed, the
     * thumbnail fields, the flags and fileList are not written. A null string field is stored as a
     * null column value.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("taskId", taskId);
        values.put("taskName", taskName);
        values.put("taskType", taskType);
        values.put("status", status);
        values.put("channel", channel);
        values.put("shareId", shareId);
        values.put("shareCode", shareCode);
        values.put("directoryId", directoryId);
        values.put("directoryName", directoryName);
        values.put("linkUrl", linkUrl);
        values.put("createTime", createTime);
        values.put("errorCode", errorCode);
        values.put("failCode", failCode);
        values.put("copyCount", copyCount);
        values.put("totalSize", totalSize);
        values.put("currentSize", currentSize);
        values.put("refreshInterval", refreshInterval);
        values.put("operationType", operationType);
        values.put("nextQueryTime", nextQueryTime);
        return values;
    }

    // The names by which the save-task table's reader (DatabaseUtil.querySaveFileTasks) fills the item.

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskStatus(int status) {
        this.status = status;
    }

    /**
     * The only setter of savedCount.
     */
    public void setSavedNums(int savedCount) {
        this.savedCount = savedCount;
    }

    /**
     * Writes currentSize, the same field as setCurrentSize.
     */
    public void setSavedSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setParentId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setParentName(String directoryName) {
        this.directoryName = directoryName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Writes failCode, the same field as setFailCode.
     */
    public void setFailureCode(String failCode) {
        this.failCode = failCode;
    }

    public int getThumbnailType() {
        return thumbnailType;
    }

    public void setThumbnailType(int thumbnailType) {
        this.thumbnailType = thumbnailType;
    }

    public void setThumbnailFileId(String thumbnailFileId) {
        this.thumbnailFileId = thumbnailFileId;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * The thumbnail mime type shares the mimeType field with setMimeType.
     */
    public String getThumbnailMimeType() {
        return mimeType;
    }

    public void setThumbnailMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Same field as setFileList; the list is stored as given, so later changes by the caller show
     * through.
     */
    public void setFileItems(ArrayList<SaveFileInfo> fileList) {
        this.fileList = fileList;
    }

    /** 1 once the item was read back from the table. */
    public void setQueried(int queried) {
        this.queried = queried;
    }
}
