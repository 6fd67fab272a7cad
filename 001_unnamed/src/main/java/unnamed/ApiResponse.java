/*
 * Holds a server reply as three fields, a response code, a description and a nested ResponseData,
 * which Gson fills by the JSON names in @SerializedName and which are exposed only through
 * getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable{
	private static final long serialVersionUID = -8764490769713094093L;

	@SerializedName("responseCode")
    private String responseCode;
	
	public String getResponseCode() {
		return responseCode;
	}

	@SerializedName("responseData")
	private ResponseData responseData;

	public ResponseData getResponseData() {
		return responseData;
	}

	@SerializedName("responseDesc")
	private String responseDesc;

	public String getResponseDesc() {
		return responseDesc;
	}

}
