/*
 * Builds the body of a log upload request, which Gson serializes using each field's SerializedName
 * key. The app id and the device model and version fields come from FaqSdk settings when the
 * object is built. The caller passes the serial code and country code to the constructor, and the
 * setters fill in the file details, patch figures, hash list and encryption key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;
import java.util.List;

public class LogUploadRequest2 implements Serializable {
    /**
     * A fixed id keeps Java serialization compatible across class changes that keep this value.
     */
    private static final long serialVersionUID = -2965823344242365762L;
    @SerializedName("logType")
    private int logType;
    @SerializedName("appID")
    private String appId = FaqSdk.getSdk().getSdk("logServerAppId");
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileSize")
    private String fileSize;
    @SerializedName("shaSN")
    private String shaSn;
    @SerializedName("model")
    private String model;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("patchNum")
    private String patchNum;
    @SerializedName("patchSize")
    private String patchSize;
    @SerializedName("patchVer")
    private String patchVersion;
    @SerializedName("fileHashList")
    private List<FileChecksumInfo> fileHashList;
    @SerializedName("encryptKey")
    private String encryptKey;
    @SerializedName("romVersion")
    private String romVersion;
    @SerializedName("emuiVersion")
    private String emuiVersion;
    @SerializedName("osVersion")
    private String osVersion;

    public void setFileHashList(List<FileChecksumInfo> fileHashList) {
        this.fileHashList = fileHashList;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setPatchNum(String patchNum) {
        this.patchNum = patchNum;
    }

    public void setPatchSize(String patchSize) {
        this.patchSize = patchSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    @SerializedName("others")
    private String others;

    public LogUploadRequest2(String snCode, String countryCode) {
        // The serial code is stored exactly as passed.
        this.shaSn = snCode;
        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
        // These two values are the same for every request and have no setters.
        this.patchVersion = "0";
        this.others = "test";
    }
}
