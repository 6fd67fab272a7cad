/*
 * Gives the safe's code its own names for the fields inherited from BoxFileInfo, and adds the
 * fields only a safe entry has: state, storage type, source, root path, media type and creation
 * time. Several accessors are aliases of one another, so a value set through one name is read back
 * through the other. A new accessor must use the same underlying field to stay in step.
 */
package unnamed;

/**
 * One file kept in the safe, as the box engine and msb.db see it. The encrypted copy's path is
 * BoxFileInfo's curPath, the original path, size and time are its orig* fields.
 */
public class FileInfo extends BoxFileInfo {
    /**
     * Written by both setState and setStatus.
     */
    public int state;
    public int storageType;
    /**
     * Written by setSourceId, but no getter exposes it, so readers use the public field.
     */
    public String sourceId;
    /**
     * Also returned by getVolumeName, so the source's name doubles as the volume name.
     */
    public String sourceName;
    public String rootPath;
    public String mimeType;
    public long createTime;

    /** New files are encrypted with the current scheme, 2; rows read from msb.db keep theirs. */
    public FileInfo() {
        encryptType = 2;
    }

    /**
     * The encrypted path and the box path are one value: getBoxPath and setBoxPath read and write
     * the same curPath.
     */
    public String getEncryptedPath() {
        return curPath;
    }

    public void setEncryptedPath(String path) {
        curPath = path;
    }

    public String getBoxPath() {
        return curPath;
    }

    public void setBoxPath(String path) {
        curPath = path;
    }

    public String getOriginalPath() {
        return origPath;
    }

    public void setOriginalPath(String path) {
        origPath = path;
    }

    public long getFileSize() {
        return origSize;
    }

    /**
     * setFileSize and setOriginalSize both store the original size. The encrypted size has only a
     * setter, which writes curSize.
     */
    public void setFileSize(long size) {
        origSize = size;
    }

    public void setOriginalSize(long size) {
        origSize = size;
    }

    public void setEncryptedSize(long size) {
        curSize = size;
    }

    public long getModifyTime() {
        return origLastModified;
    }

    public void setModifyTime(long time) {
        origLastModified = time;
    }

    public void setLastModified(long time) {
        origLastModified = time;
    }

    public String getThumbnail() {
        return thumbnailPath;
    }

    public void setThumbnail(String path) {
        thumbnailPath = path;
    }

    public int getEncryptVersion() {
        return encryptType;
    }

    public void setEncryptVersion(int version) {
        encryptType = version;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        state = status;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getVolumeName() {
        return sourceName;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setStorageRoot(String root) {
        rootPath = root;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
