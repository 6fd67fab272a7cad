/*
 * Serializable record of a transferred file, created by a factory that picks a subtype by MIME
 * type. create asks RecordTypeResolver in a fixed order; for the sized and base-entry subtypes it
 * stores extendedValue as the size or the last-modified time. The remaining fields are then copied
 * the same way whatever subtype was chosen. The getters and setters are plain field access.
 */
package unnamed;

import java.io.Serializable;

/**
 * TransferRecord
 *
 */
public class TransferRecord implements Serializable {
    /**
     * Fixed version id: serialized records written under a different value fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = 427422692102374304L;
    public String fileId;

    public String mimeType;

    public int status;

    public int sourceType;

    public long sizeBytes;

    public long createdTime;

    public long modifiedTime;

    public String path;

    public long totalBytes;

    public String fileName;

    public String title;

    public long lastSyncTime;

    /**
     * extendedValue is used only by the sized and base-entry branches; for a plain entry or the
     * fallback it is dropped.
     */
    public static TransferRecord create(final long modifiedTime, final String fileName, final String title,
                                        final String fileId, final String path, final long extendedValue, final String mimeType,
                                        final int status, final int sourceType, final long sizeBytes, final long createdTime,
                                        final long totalBytes, final long lastSyncTime) {
        TransferRecord record;
        // The first match wins, so a MIME type passing several checks becomes a plain entry before
        // a sized item, and a sized item before a base entry.
        if (RecordTypeResolver.isPlainEntryType(mimeType)) {
            PlainRecordEntry plainEntry = new PlainRecordEntry();
            record = plainEntry;
        } else if (RecordTypeResolver.isSizedType(mimeType)) {
            SizedItem sizedItem = new SizedItem();
            sizedItem.setSize(extendedValue);
            record = sizedItem;
        } else if (RecordTypeResolver.isBaseEntryType(mimeType)) {
            BaseRecordEntry baseRecordEntry = new BaseRecordEntry();
            baseRecordEntry.setLastModified(extendedValue);
            record = baseRecordEntry;
        } else {
            // MIME types that no check accepts fall back to the base class.
            record = new TransferRecord();
        }
        // These setters run for every subtype, so subclasses get the common fields the same way as
        // the base class.
        record.setModifiedTime(modifiedTime);
        record.setFileName(fileName);
        record.setTitle(title);
        record.setFileId(fileId);
        record.setPath(path);
        record.setMimeType(mimeType);
        record.setStatus(status);
        record.setSourceType(sourceType);
        record.setSizeBytes(sizeBytes);
        record.setCreatedTime(createdTime);
        record.setTotalBytes(totalBytes);
        record.setLastSyncTime(lastSyncTime);
        return record;
    }

    public void setSourceType(int i) {
        this.sourceType = i;
    }

    public void setCreatedTime(long j) {
        this.createdTime = j;
    }

    public void setFileId(String str) {
        this.fileId = str;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setLastSyncTime(long j) {
        this.lastSyncTime = j;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public void setModifiedTime(long j) {
        this.modifiedTime = j;
    }

    public void setMimeType(String str) {
        this.mimeType = str;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setSizeBytes(long j) {
        this.sizeBytes = j;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setTotalBytes(long j) {
        this.totalBytes = j;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public long getSizeBytes() {
        return this.sizeBytes;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Empty here: no field is cleared.
     */
    public void reset() {
    }
}
