/*
 * Holds the progress of a file operation: totals of files, local items and directories, how many
 * have finished, a cancel flag and retry details. The fields are public with no synchronization,
 * and the getters and setters only read and write them.
 */
package unnamed;

public class OperateCounter {
    public int fileCount;
    public int localCount;
    public int dirCount;
    public boolean cancel;
    public int finishedCount;
    /**
     * Created with the counter and never replaced through a setter, so getRetryInfo returns null
     * only if the public field is reassigned.
     */
    public RetryInfo retryInfo = new RetryInfo();

    public int getLocalCount() {
        return this.localCount;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public int getDirCount() {
        return this.dirCount;
    }

    public int getFinishedCount() {
        return this.finishedCount;
    }

    public RetryInfo getRetryInfo() {
        return this.retryInfo;
    }

    public boolean isCancel() {
        return this.cancel;
    }

    public void setLocalCount(int localCount) {
        this.localCount = localCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setDirCount(int dirCount) {
        this.dirCount = dirCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
