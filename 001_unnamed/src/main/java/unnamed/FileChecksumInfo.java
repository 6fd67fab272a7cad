/*
 * Carries a file's size with its MD5 and SHA-256 strings, each mapped to a JSON key of the same
 * name; only setters are declared.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileChecksumInfo implements Serializable {
    /**
     * A fixed UID keeps Java deserialization from rejecting stored data because of a computed UID
     * mismatch.
     */
    private static final long serialVersionUID = -8045680007893341280L;

    @SerializedName("fileSize")
    private long fileSize;

    @SerializedName("fileMd5")
    private String fileMd5;


    @SerializedName("fileSha256")
    private String fileSha256;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

}
