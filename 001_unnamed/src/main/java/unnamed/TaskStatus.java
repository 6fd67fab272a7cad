/*
 * Holds one task's counters and byte sizes as public fields, with plain getters and setters that
 * check nothing. The copy constructor takes a snapshot of all nine fields, so a listener can keep
 * reading values that later updates to the source do not change. The target folder string is
 * shared with the source rather than duplicated, and strings cannot change.
 */
package unnamed;

/**
 * Progress of one safe task (move in, move out, open, delete): counts, sizes and the last error.
 * The file-operation listener reads the same values as type, current (the task's files), previous
 * (the files done so far) and code.
 */
public class TaskStatus {
    public int taskType;
    public int totalCount;
    public int successCount;
    public int failCount;
    public int errorCode;
    public int lastError;
    /**
     * Sizes are long because byte totals can pass the int limit of about 2.1 billion, which would
     * overflow an int.
     */
    public long totalSize;
    public long finishedSize;
    public String targetFolder;

    public TaskStatus() {
    }

    public TaskStatus(TaskStatus other) {
        taskType = other.taskType;
        totalCount = other.totalCount;
        successCount = other.successCount;
        failCount = other.failCount;
        errorCode = other.errorCode;
        lastError = other.lastError;
        totalSize = other.totalSize;
        finishedSize = other.finishedSize;
        targetFolder = other.targetFolder;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Alias of getTaskType under the listener's name for the same value.
     */
    public int getType() {
        return taskType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /** The files of the task. */
    public int getCurrent() {
        // Same value as getTotalCount: the listener's current is the task's whole file count, not
        // a running index.
        return totalCount;
    }

    /** The files done so far. */
    public int getPrevious() {
        // Only successes count, so failed files never raise it. For example, 10 files with 7 done
        // and 3 failed give previous 7 against current 10.
        return successCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Reads lastError, not errorCode, so the listener's code changes only through setLastError and
     * never through setErrorCode.
     */
    public int getCode() {
        return lastError;
    }

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }
}
