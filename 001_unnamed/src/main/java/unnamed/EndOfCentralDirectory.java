/*
 * Holds the fields of a ZIP end-of-central-directory record: disk numbers, entry counts on this
 * disk and overall, the central directory's size and offset, and the archive comment. The
 * constructor fixes the header signature, and the remaining members are plain accessors.
 */
package unnamed;

import net.lingala.zip4j.headers.HeaderSignature;
import net.lingala.zip4j.model.ZipHeader;

public class EndOfCentralDirectory extends ZipHeader {
    public long centralDirOffset;
    public long centralDirSize;
    public String comment;
    public int diskNumber;
    public int diskWithCentralDir;
    public int entriesOnDisk;
    public int totalEntries;

    public EndOfCentralDirectory() {
        // Starts empty, and setComment ignores null, so the setter never leaves a null comment.
        this.comment = "";
        setSignature(HeaderSignature.END_OF_CENTRAL_DIRECTORY);
    }

    public int getDiskNumber() {
        return this.diskNumber;
    }

    public void setDiskNumber(int diskNumber) {
        this.diskNumber = diskNumber;
    }

    public int getDiskWithCentralDir() {
        return this.diskWithCentralDir;
    }

    public void setDiskWithCentralDir(int diskWithCentralDir) {
        this.diskWithCentralDir = diskWithCentralDir;
    }

    public int getEntriesOnDisk() {
        return this.entriesOnDisk;
    }

    public void setEntriesOnDisk(int entriesOnDisk) {
        this.entriesOnDisk = entriesOnDisk;
    }

    public int getTotalEntries() {
        return this.totalEntries;
    }

    public void setTotalEntries(int totalEntries) {
        this.totalEntries = totalEntries;
    }

    public long getCentralDirSize() {
        return this.centralDirSize;
    }

    public void setCentralDirSize(long centralDirSize) {
        this.centralDirSize = centralDirSize;
    }

    public long getCentralDirOffset() {
        return this.centralDirOffset;
    }

    public void setCentralDirOffset(long centralDirOffset) {
        this.centralDirOffset = centralDirOffset;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        if (comment != null) {
            this.comment = comment;
        }
    }

    /**
     * The value is discarded; nothing is stored for the reserved field.
     */
    public void setReserved(int reserved) {
    }
}
