/*
 * Holds one ff row as plain fields, each with a getter and a setter, and has no logic of its own.
 * FileInfoDao.insert reads every getter except getId into a column. FileInfoDao.queryByType fills
 * every setter from the cursor, including the id.
 */
package unnamed;

/**
 * One row of msb.db's file table (ff): where the encrypted copy is, the original's path relative
 * to its volume and its name, sizes, times and media type.
 */
public class FileInfoEntity {
    /**
     * Holds the _id column and is set only when a row is read back. An entity built for insert
     * keeps 0 even after insert returns the new id.
     */
    public long id;
    public int fileType;
    public int encryptVersion;
    /**
     * As with boxPath, fileName and userId, a null here is stored as the empty string, so the
     * entity read back holds "" rather than null.
     */
    public String relativePath;
    public String boxPath;
    public String fileName;
    public int state;
    public long createTime;
    /**
     * Unlike the four path, name and user fields, thumbnailName, volumeName and mimeType are
     * stored exactly as given, null included.
     */
    public String thumbnailName;
    public int storageType;
    /**
     * fileSize, addTime and modifyTime are stored as longs in fs, ct and lm; createTime goes to
     * ds.
     */
    public long fileSize;
    public long addTime;
    public long modifyTime;
    /**
     * queryByType selects on this value. Null counts as the empty string both when it is written
     * and when it is used as the query argument.
     */
    public String userId;
    public String volumeName;
    public String mimeType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(int encryptVersion) {
        this.encryptVersion = encryptVersion;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getBoxPath() {
        return boxPath;
    }

    public void setBoxPath(String boxPath) {
        this.boxPath = boxPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
