/*
 * Plain mutable holder for a byte count split into total, processed and remaining amounts. The
 * setters store values as given, so nothing keeps remaining equal to total minus processed.
 */
package unnamed;

public class ByteProgress extends BaseParams {

    public long remainingBytes;
    public long processedBytes;
    public long totalBytes;

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public long getRemainingBytes() {
        return this.remainingBytes;
    }

    public long getProcessedBytes() {
        return this.processedBytes;
    }

    public void setRemainingBytes(long remainingBytes) {
        this.remainingBytes = remainingBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setProcessedBytes(long processedBytes) {
        this.processedBytes = processedBytes;
    }
}
