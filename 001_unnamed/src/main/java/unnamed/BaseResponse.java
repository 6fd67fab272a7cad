package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable after fields change.
     */
    private static final long serialVersionUID = -8764490769713094093L;

    // 返回响应码
    @SerializedName("responseCode")
    private String responseCode;

    // 返回信息描述
    @SerializedName("responseDesc")
    private String responseDesc;

    // 返回的数据
    @SerializedName("responseData")
    private ResponseData responseData;

    /**
     * Get responseCode field
     * 
     * @return String - response code
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Get responseData field
     * 
     * @return ResponseData - response data about this response
     */
    public ResponseData getResponseData() {
        return responseData;
    }
}
