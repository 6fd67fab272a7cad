/*
 * Builds an authenticated JSON POST request on top of BaseRequest. create sends jsonBody as UTF-8
 * JSON, and prepare adds a Base64 Authorization header and a fixed encversion header after the
 * base preparation has run.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.huawei.hicloud.okhttp.request.BaseRequest;

import java.io.IOException;

public class AuthorizedJsonPostRequest extends BaseRequest {
    /**
     * Holds the fileId constructor argument; the uri argument goes to the superclass instead.
     */
    public String uri;
    public String jsonBody;

    public AuthorizedJsonPostRequest(String fileId, String uri, String body, String needEncodeDiffVersion) {
        super(uri, needEncodeDiffVersion, "POST");
        this.uri = fileId;
        jsonBody = body;
    }

    @Override
    public RequestBody2 create() throws IOException {
        // A null jsonBody makes getBytes throw NullPointerException here.
        return RequestBody2.create(//
                MediaTypes.parse("application/json; charset=utf-8"), //
                jsonBody.getBytes("UTF-8"));
    }

    @Override
    public void prepare(HttpRequest.RequestBuilder requestBuilder) throws IOException, CloudException {
        // Base headers are added first; the two headers below follow them.
        super.prepare(requestBuilder);

        String openId = AccountManager3.getInstance().getOpenId();
        String accessToken = AccountManager3.getInstance().getAccessToken();
        // Joins openId, token, a fixed package string, an empty field (hence the double colon) and
        // the URI-encoded uri field. With openId "a", token "t" and uri "x y", the result is
        // "a:t:<package>::x%20y" before encoding.
        String authorization = openId + ':' + accessToken + ':' + "com.example.filemanager" + ':'
                + ':' + Uri.encode(uri);
        // NO_WRAP keeps the Base64 output on one line, since a line break is not allowed inside a
        // header value.
        authorization = new String(android.util.Base64.encode(authorization.getBytes("utf-8"), android.util.Base64.NO_WRAP), "utf-8");
        requestBuilder.addHeader("Authorization", authorization);

        int encVersion = 1;
        requestBuilder.addHeader("encversion", String.valueOf(encVersion));
    }
}
