/*
 * A serializable record of log-upload metadata whose fields Gson maps to the JSON keys named in
 * their @SerializedName annotations. Device and app details are looked up by key from FaqSdk when
 * an instance is created; countryCode uses the key country. Only the file's unique flag and the
 * upload time are set afterwards, through the two setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;

public class LogUploadInfo implements Serializable {
    /**
     * Fixed stream id, so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = -3641436311375093508L;

    /**
     * 日志服务所需的客户端id
     */
    @SerializedName("appID")
    private String appId = FaqSdk.getSdk().getSdk("logServerAppId");

    /**
     * 设置文件唯一标识
     *
     * @param fileUniqueFlag 文件唯一标识
     */
    public void setFileUniqueFlag(String fileUniqueFlag) {
        this.fileUniqueFlag = fileUniqueFlag;
    }

    /**
     * 日志文件唯一标识
     */
    @SerializedName("fileUniqueFlag")
    private String fileUniqueFlag;
    /**
     * 设备sha序列号
     */
    @SerializedName("shaSN")
    private String shaSn = FaqSdk.getSdk().getSdk("shaSN");
    /**
     * 手机型号
     */
    @SerializedName("model")
    private String model = FaqSdk.getSdk().getSdk("model");
    /**
     * ROM版本号
     */
    @SerializedName("romVersion")
    private String romVersion = FaqSdk.getSdk().getSdk("romVersion");
    /**
     * EMUI版本号
     */
    @SerializedName("emuiVersion")
    private String emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
    /**
     * 系统版本号
     */
    @SerializedName("osVersion")
    private String osVersion = FaqSdk.getSdk().getSdk("osVersion");
    /**
     * 国家编号
     */
    @SerializedName("countryCode")
    private String countryCode = FaqSdk.getSdk().getSdk("country");

    /**
     * 日志文件上传时间
     */
    @SerializedName("uploadTime")
    private String uploadTime;

    /**
     * 设置上传时间
     *
     * @param time time
     */
    public void setUploadTime(String time) {
        // The time string is stored as given; its format is up to the caller.
        this.uploadTime = time;
    }

}
