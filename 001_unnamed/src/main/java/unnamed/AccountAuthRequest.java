/*
 * Builds an authenticated POST request that carries a JSON body. The constructor keeps the body
 * and stores its baseUrl argument in token, and BaseRequest receives the service part and host.
 * create() encodes the body as a UTF-8 JSON payload. prepare() adds locale, client, device,
 * authorization and country headers after the base class has added its own.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;

public class AccountAuthRequest extends BaseRequest {
    public String body;
    public String token;

    public AccountAuthRequest(String baseUrl, String servicePart, String body, String host, boolean checkAccount) {
        super(servicePart, host, "POST");
        this.token = baseUrl;
        this.body = body;
        this.isCheckAccount = checkAccount;
    }

    @Override
    public RequestBody2 create() throws IOException {
        return RequestBody2.create(MediaTypes.parse("application/json; charset=utf-8"), this.body.getBytes("UTF-8"));
    }

    @Override
    public void prepare(Request2.Builder builder) throws IOException, CloudException {
        super.prepare(builder);
        builder.addHeader("lang", LocaleUtil.getLanguageTag());
        builder.addHeader("Accept-Language", LocaleUtil.getLanguageTag());
        builder.addHeader("ClientVersion", "130200301");
        builder.addHeader("Device", Build.MODEL);
        builder.addHeader("AuthType", EncodeUtil.encode("com.huawei.filemanager"));
        // The credential joins the account's user id, its access token, the literal "::0:" and the
        // token field, then passes the result through EncodeUtil with UTF-8.
        builder.addHeader("Authorization", EncodeUtil.encode(AccountManager2.getInstance().getUserId() + ":" + AccountManager2.getInstance().getAccessToken() + "::0:" + this.token, "UTF-8"));
        builder.addHeader("TokenType", "2");
        builder.addHeader("Country", AccountManager2.getInstance().getCountryCode());
    }
}
