/*
 * Gson-mapped holder for upload details whose JSON keys match the field names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UploadInfo {

    @SerializedName("uploadUrl")
    private String uploadUrl;

    @SerializedName("method")
    private String method;

    @SerializedName("headers")
    private Map<String, Object> headers;

    /**
     * objectId has no getter here; it is only read by toString.
     */
    @SerializedName("objectId")
    private String objectId;


    /**
     * The no-argument constructor leaves every field null until Gson fills it.
     */
    public UploadInfo() {
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    @Override
    public String toString() {
        // The printed label reads UploadInfoList, not the class name.
        return "UploadInfoList{"
                + "uploadUrl='"
                + uploadUrl
                + '\''
                + ", method='"
                + method
                + '\''
                + ", headers="
                + headers
                + ", objectId='"
                + objectId
                + '\''
                + '}';
    }
}
