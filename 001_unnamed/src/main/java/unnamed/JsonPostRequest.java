/*
 * Builds a POST request whose body is the given string, sent as UTF-8 JSON. It adds an
 * Authorization header derived from the current account and the file id, plus an encversion
 * header.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import java.io.IOException;

public class JsonPostRequest extends BaseRequest {
    public String body;

    public String fileId;

    public JsonPostRequest(String fileID, String url, String body, String tag) {

        super(url, tag, "POST");
        this.fileId = fileID;
        this.body = body;
    }

    @Override
    public RequestBody2 create() throws IOException {
        return RequestBody2.create(MediaTypes.parse("application/json; charset=utf-8"), this.body.getBytes("UTF-8"));
    }

    @Override
    public void prepare(Request2.Builder builder) throws IOException, CloudException {
        super.prepare(builder);
        String userAccount = AccountManager2.getInstance().getAccountId();
        String token = AccountManager2.getInstance().getAccessToken();
        // The header value is Base64 of the account id, access token, app tag and URI-encoded
        // fileId, joined by colons with an empty field before fileId.
        String signMessage = userAccount + ":" + token + ":example.app::" + Uri.encode(this.fileId);

        builder.header("Authorization", new String(Base64.encode(signMessage.getBytes("utf-8"), 2), "utf-8"));

        builder.header("encversion", "1");
    }
}
