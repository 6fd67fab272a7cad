package unnamed;

/** One row of the file table "ff" that FileInfoOperator writes and reads. */
public class DbFileInfo {
    private long id;
    private int fileType;
    private int workType;
    private String srcPath;
    private long srcSize;
    private String dstPath;
    private long dstSize;
    private String dstName;
    private String tempPath;
    private int pathType;
    private int fileState;
    private long createTime;
    private long lastModified;
    private String userTag;
    private String createUser;
    private String createDevice;

    public void setId(long id) {
        this.id = id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public long getSrcSize() {
        return srcSize;
    }

    public void setSrcSize(long srcSize) {
        this.srcSize = srcSize;
    }

    public String getDstPath() {
        return dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public long getDstSize() {
        return dstSize;
    }

    public void setDstSize(long dstSize) {
        this.dstSize = dstSize;
    }

    public String getDstName() {
        return dstName;
    }

    public void setDstName(String dstName) {
        this.dstName = dstName;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getPathType() {
        return pathType;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateDevice() {
        return createDevice;
    }

    public void setCreateDevice(String createDevice) {
        this.createDevice = createDevice;
    }
}
