/*
 * Carries one make-up row between the database and the upload code as a plain mutable holder with
 * no checks of its own. Several accessors are aliases: the small-thumbnail pair reads and writes
 * thumbnailPath, and the large-thumbnail pair and getFilePath read lcdPath. The generated, status
 * and type accessors all share the single thumbnailGenerate field, so a value set through one is
 * seen through the others. toContentValues turns the current fields into a row for insert or
 * update.
 */
package unnamed;

import android.content.ContentValues;

/**
 * One row of the make-up table (MakeUpContract): a cloud file whose content or thumbnails are
 * still to be uploaded again. thumbnailPath is the small thumbnail and lcdPath the large one;
 * thumbnailGenerate is 1 when both were made locally and must be deleted with the row.
 */
public class MakeUpItem {
    /**
     * Identifies the cloud file, and toContentValues writes it under the fileId column.
     */
    private String fileId;

    /**
     * The retry counters start at 0 on a new object; nothing here bounds or increments them, so
     * callers set the new value themselves.
     */
    private int retryCount;

    private int thumbnailRetryCount;

    private int recordRetryCount;

    private String contentPath;

    private String thumbnailPath;

    private String lcdPath;

    /**
     * One int sits behind setThumbnailGenerate and the Generated, Status and Type accessors; for
     * example, setThumbnailStatus(1) makes getType() return 1.
     */
    private int thumbnailGenerate;

    /**
     * Kept as long so that sizes beyond the int range fit; both sizes are written unchanged to
     * their columns.
     */
    private long contentMakeUpSize;

    private long thumbnailMakeUpSize;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getThumbnailRetryCount() {
        return thumbnailRetryCount;
    }

    public void setThumbnailRetryCount(int thumbnailRetryCount) {
        this.thumbnailRetryCount = thumbnailRetryCount;
    }

    public int getRecordRetryCount() {
        return recordRetryCount;
    }

    public void setRecordRetryCount(int recordRetryCount) {
        this.recordRetryCount = recordRetryCount;
    }

    public String getContentPath() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getSmallThumbnailPath() {
        return thumbnailPath;
    }

    public void setSmallThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public String getLcdPath() {
        return lcdPath;
    }

    public void setLcdPath(String lcdPath) {
        this.lcdPath = lcdPath;
    }

    public String getLargeThumbnailPath() {
        return lcdPath;
    }

    public void setLargeThumbnailPath(String path) {
        this.lcdPath = path;
    }

    /**
     * Returns the large thumbnail path, the same value as getLcdPath and getLargeThumbnailPath.
     */
    public String getFilePath() {
        return lcdPath;
    }

    public void setThumbnailGenerate(int thumbnailGenerate) {
        this.thumbnailGenerate = thumbnailGenerate;
    }

    public int getThumbnailGenerated() {
        return thumbnailGenerate;
    }

    public void setThumbnailGenerated(int generated) {
        this.thumbnailGenerate = generated;
    }

    public int getThumbnailStatus() {
        return thumbnailGenerate;
    }

    public void setThumbnailStatus(int status) {
        this.thumbnailGenerate = status;
    }

    public int getType() {
        return thumbnailGenerate;
    }

    public long getContentMakeUpSize() {
        return contentMakeUpSize;
    }

    public void setContentMakeUpSize(long contentMakeUpSize) {
        this.contentMakeUpSize = contentMakeUpSize;
    }

    public long getThumbnailMakeUpSize() {
        return thumbnailMakeUpSize;
    }

    public void setThumbnailMakeUpSize(long thumbnailMakeUpSize) {
        this.thumbnailMakeUpSize = thumbnailMakeUpSize;
    }

    /**
     * Builds a new ContentValues on each call with all ten columns, keyed by the field names. A
     * null path is stored as a null value rather than left out, so an update with these values
     * clears that column.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("fileId", fileId);
        values.put("retryCount", retryCount);
        values.put("thumbnailRetryCount", thumbnailRetryCount);
        values.put("recordRetryCount", recordRetryCount);
        values.put("contentPath", contentPath);
        values.put("thumbnailPath", thumbnailPath);
        values.put("lcdPath", lcdPath);
        values.put("thumbnailGenerate", thumbnailGenerate);
        values.put("contentMakeUpSize", contentMakeUpSize);
        values.put("thumbnailMakeUpSize", thumbnailMakeUpSize);
        return values;
    }
}
