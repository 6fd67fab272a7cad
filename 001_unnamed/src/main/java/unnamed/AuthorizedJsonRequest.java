/*
 * Builds a JSON POST request whose body is sent as UTF-8 bytes. Besides the base class headers, it
 * adds a Base64 Authorization value built from account data and the device ID, and a Lock-Token
 * header when one has been set.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hicloud.okhttp.request.BaseRequest;

import java.io.IOException;

public class AuthorizedJsonRequest extends BaseRequest {
    public String jsonBody;

    public String deviceId;

    public String lockToken;


    /**
     *The default constructor
     *
     * @param deviceId deviceId
     * @param endPoint endPoint
     * @param jsonBody Http Request body
     * @param url http request url
     */
    public AuthorizedJsonRequest(String deviceId, String endPoint,
        String jsonBody, String url) {
        super(endPoint, url, "POST");
        this.deviceId = deviceId;
        this.jsonBody = jsonBody;
    }

    @Override
    public RequestBody2 create() throws IOException {
        return RequestBody2.create(MediaTypes.parse(
            "application/json; charset=utf-8"),
            jsonBody.getBytes("UTF-8"));
    }

    @Override
    public void prepare(Request.RequestBuilder builder)
        throws IOException, CloudException {
        super.prepare(builder);
        String userID = AccountManager3.getInstance().getUserId();
        String checkCode = AccountManager3.getInstance().getCheckCode();
        // The joined value has five colon-separated parts in fixed order: user ID, check code, a
        // package-name constant, an empty field and the device ID. The empty field still produces
        // two adjacent colons.
        String buffer = userID + ":" + checkCode + ":" +
            "com.huawei.filemanager" +
            ":" + "" + ":" + deviceId;
        builder.addHeader("Authorization",
            new String(Base64Util.encode(buffer.getBytes("utf-8")),
                "utf-8"));
        if (!TextUtils.isEmpty(lockToken)) {
            builder.addHeader("Lock-Token", lockToken);
        }
    }

    public void setLockToken(String lockToken) {
        this.lockToken = lockToken;
    }
}
