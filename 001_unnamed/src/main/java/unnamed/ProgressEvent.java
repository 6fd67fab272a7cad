/*
 * Holds one progress report as a state code, a total and a finished size, and the name of the
 * file; each field is public and also reachable through its getter and setter pair.
 */
package unnamed;

/**
 * Progress of the file being encrypted or decrypted, with the safe's running task.
 */
public class ProgressEvent {
    public int state;
    public long totalSize;
    public long finishedSize;
    public String fileName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    /**
     * Stored as given: nothing here keeps the finished size at or below the total size.
     */
    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
