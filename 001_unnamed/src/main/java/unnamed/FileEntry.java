package unnamed;

/**
 * A file of a filter list: the cloud file id, the local id and the path.
 */
public class FileEntry {
    private String fileId;

    private int localId;

    private String path;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
