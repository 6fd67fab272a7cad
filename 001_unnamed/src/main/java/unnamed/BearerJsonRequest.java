package unnamed;

import com.huawei.hicloud.okhttp.request.BaseRequest;

import java.io.IOException;

/**
 * POSTs a JSON body with a bearer token and returns the raw response text.
 */
public class BearerJsonRequest extends BaseRequest {
    public String authToken;
    public String jsonBody;

    public BearerJsonRequest(String authToken, String url, String path, String jsonBody) {
        super(url, path, "POST");
        this.authToken = authToken;
        this.jsonBody = jsonBody;
    }

    @Override
    public RequestBody2 create() throws IOException {
        // jsonBody must be non-null; it is sent as UTF-8 bytes.
        return RequestBody2.create(MediaTypes.parse("application/json; charset=utf-8"), this.jsonBody.getBytes("UTF-8"));
    }

    @Override
    public void prepare(RequestMessage.Builder builder) throws IOException, DownloadException {
        super.prepare(builder);
        // Added after the base headers. A null token is sent as "Bearer null".
        builder.addHeader("Authorization", "Bearer " + this.authToken);
    }

    @Override
    public String onResponse(ResponseWrapper responseWrapper) throws IOException, DownloadException {
        return responseWrapper.body().string();
    }
}
