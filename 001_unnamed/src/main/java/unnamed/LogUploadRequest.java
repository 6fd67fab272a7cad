/*
 * Request body for a log upload, serialized by Gson under the names in each @SerializedName. appId
 * and the model, romVersion, emuiVersion and osVersion fields are read through FaqSdk.getSdk()
 * when the object is built, and shaSN and countryCode come from the caller. uploadTime and
 * fileUniqueFlag stay null until their setters run; with Gson's default settings, null fields are
 * left out of the JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

public class LogUploadRequest {
    @SerializedName("appID")
    private String appId = FaqSdk.getSdk().getSdk("logServerAppId");
    @SerializedName("shaSN")
    private String shaSN;
    @SerializedName("model")
    private String model;
    @SerializedName("romVersion")
    private String romVersion;
    @SerializedName("emuiVersion")
    private String emuiVersion;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("uploadTime")
    private String uploadTime;
    @SerializedName("fileUniqueFlag")
    private String fileUniqueFlag;

    public LogUploadRequest(String shaSN, String countryCode) {
        this.shaSN = shaSN;
        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
    }

    public void setFileUniqueFlag(String fileUniqueFlag) {
        this.fileUniqueFlag = fileUniqueFlag;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
