package unnamed;

/**
 * What the quick-access upload table keeps of one local file: its upload status, name in the
 * cloud, modification time and content hash.
 */
public class SimpleFileRecord {
    private int status;

    private String cloudFileName;

    private long modifyTime;

    private String hash;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCloudFileName() {
        return cloudFileName;
    }

    public void setCloudFileName(String cloudFileName) {
        this.cloudFileName = cloudFileName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
