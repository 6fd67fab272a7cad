/*
 * Holds the mutable state of one cloud task, including thumbnail, parent, share, size and timing
 * details. toContentValues copies a subset into ContentValues keyed by the field names, while
 * selection, expansion, view type and a weakly held progress button stay in memory only. Identity
 * comes from taskId: equals and hashCode both use it, so separately built instances with the same
 * id compare equal.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CloudTaskInfo {
    public boolean selected;
    public String thumbnailFileId;
    public String thumbnailName;
    public String thumbnailMimeType;
    public String thumbnailPath;
    /**
     * Neither expanded nor selected is written by toContentValues.
     */
    public boolean expanded;
    public int channel;
    public int taskType;
    public int progress;
    public String taskName;
    public String parentId;
    public int parentLocalId;
    public String parentName;
    public String shareCode;
    public String shareId;
    public String taskInfo;
    public long totalSize;
    public long savedSize;
    public long startTime;
    public long finishTime;
    /**
     * The list is stored as passed to setFileItems, not copied, so it is shared with the caller,
     * and toContentValues never writes it.
     */
    public ArrayList<TaskFileItem> fileItems;
    /**
     * Held weakly so this task does not keep the button from being collected.
     */
    public WeakReference<HwProgressButton> progressButton;
    public int taskStatus;
    public String failureCode;
    public int thumbnailType;
    public String createTime;
    public int savedNums;
    /**
     * Boxed, unlike the other numeric fields, so it can stay null when no result was set.
     */
    public Integer resultCode;
    public int retryCount;
    public long updateTime;
    /**
     * Null until assigned; while it is null or empty, this instance equals nothing and hashes by
     * identity.
     */
    public String taskId = null;
    /**
     * Starts at -1 until setRowId assigns a value, and toContentValues never writes it.
     */
    public long rowId = -1L;
    /**
     * Zero unless the int constructor supplies another value.
     */
    public int viewType = 0;
    /**
     * Enabled by default; within this class only isEnabled reads it.
     */
    public boolean enabled = true;

    public CloudTaskInfo() {
    }

    public String getThumbnailName() {
        return this.thumbnailName;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public int getThumbnailType() {
        return this.thumbnailType;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    /**
     * Writes twenty fields under keys equal to their names, and null strings go in as null values.
     * rowId, progress, taskInfo, retryCount, resultCode, the start, finish and update times, the
     * file items and all UI state are left out.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("taskId", this.taskId);
        // Numeric fields are boxed through valueOf to pick ContentValues' object overloads.
        values.put("channel", Integer.valueOf(this.channel));
        values.put("taskType", Integer.valueOf(this.taskType));
        values.put("taskName", this.taskName);
        values.put("taskStatus", Integer.valueOf(this.taskStatus));
        values.put("failureCode", this.failureCode);
        values.put("thumbnailType", Integer.valueOf(this.thumbnailType));
        values.put("thumbnailFileId", this.thumbnailFileId);
        values.put("thumbnailName", this.thumbnailName);
        values.put("thumbnailMimeType", this.thumbnailMimeType);
        values.put("thumbnailPath", this.thumbnailPath);
        values.put("parentId", this.parentId);
        values.put("parentLocalId", Integer.valueOf(this.parentLocalId));
        values.put("parentName", this.parentName);
        values.put("createTime", this.createTime);
        values.put("shareId", this.shareId);
        values.put("shareCode", this.shareCode);
        values.put("savedNums", Integer.valueOf(this.savedNums));
        values.put("totalSize", Long.valueOf(this.totalSize));
        values.put("savedSize", Long.valueOf(this.savedSize));
        return values;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setSavedSize(long savedSize) {
        this.savedSize = savedSize;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Only the other object's taskId is tested for emptiness; if this taskId is null, the
        // final equals call returns false.
        if (o instanceof CloudTaskInfo) {
            String otherTaskId = ((CloudTaskInfo) o).getTaskId();
            // An empty or null id matches nothing, not even the same instance, so separate tasks
            // without ids never compare equal.
            if (TextUtils.isEmpty(otherTaskId)) {
                return false;
            }
            return otherTaskId.equals(this.taskId);
        }
        return false;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getTaskInfo() {
        return this.taskInfo;
    }

    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing when there is no id, which agrees with equals treating
        // id-less tasks as distinct. Changing taskId while the object sits in a hash collection
        // changes its hash.
        if (TextUtils.isEmpty(this.taskId)) {
            return super.hashCode();
        }
        return this.taskId.hashCode();
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setThumbnailFileId(String thumbnailFileId) {
        this.thumbnailFileId = thumbnailFileId;
    }

    public String getParentName() {
        return this.parentName;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public HwProgressButton getProgressButton() {
        WeakReference<HwProgressButton> buttonRef = this.progressButton;
        // Returns null when no button was ever set or the button has been collected.
        return buttonRef != null ? buttonRef.get() : null;
    }

    public int getSavedNums() {
        return this.savedNums;
    }

    public ArrayList<TaskFileItem> getFileItems() {
        return this.fileItems;
    }

    public String getShareCode() {
        return this.shareCode;
    }

    public String getShareId() {
        return this.shareId;
    }

    public long getRowId() {
        return this.rowId;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public String getThumbnailFileId() {
        return this.thumbnailFileId;
    }

    public String getThumbnailMimeType() {
        return this.thumbnailMimeType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }

    public void setParentLocalId(int parentLocalId) {
        this.parentLocalId = parentLocalId;
    }

    public long getSavedSize() {
        return this.savedSize;
    }

    public String getFailureCode() {
        return this.failureCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setThumbnailMimeType(String thumbnailMimeType) {
        this.thumbnailMimeType = thumbnailMimeType;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setThumbnailType(int thumbnailType) {
        this.thumbnailType = thumbnailType;
    }

    public void setProgressButton(HwProgressButton button) {
        // Each call replaces the previous weak reference; passing null makes getProgressButton
        // return null.
        this.progressButton = new WeakReference<>(button);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSavedNums(int savedNums) {
        this.savedNums = savedNums;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This constructor sets viewType; the no-argument one leaves it at 0.
     */
    public CloudTaskInfo(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Stores the caller's list directly, so later changes to that list show through getFileItems.
     */
    public void setFileItems(ArrayList<TaskFileItem> fileItems) {
        this.fileItems = fileItems;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    // Intentionally empty.
    public void fillFrom(TaskRecord record) {
    }
}
