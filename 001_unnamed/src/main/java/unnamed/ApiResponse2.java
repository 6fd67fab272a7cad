/*
 * Holds a response parsed with Gson, where the JSON keys responseDesc, responseCode and
 * responseData map onto renamed fields; only code and data have getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse2 implements Serializable {

    private static final long serialVersionUID = -8764490769713094093L;

    /**
     * 处理结果描述
     */
    @SerializedName("responseDesc")
    private String desc;
    /**
     * 处理结果码
     */
    @SerializedName("responseCode")
    private String code;

    /**
     * Nested payload object; Gson leaves it null when the JSON has no responseData key.
     */
    @SerializedName("responseData")
    private ResponseData2 data;

    public String getCode() {
        return code;
    }

    public ResponseData2 getData() {
        return data;
    }
}
