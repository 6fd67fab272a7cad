package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A JSON POST to the user information service's key and token interfaces, signed in with the
 * service token and carrying the report's trace id. The answer is the body text.
 */
public class KeyRequestBody extends BaseHttpRequest<String> {
    private final String token;

    private final String operation;

    private final String traceId;

    private final String body;

    public KeyRequestBody(String token, String operation, String traceId, String body) {
        this.token = token;
        this.operation = operation;
        this.traceId = traceId;
        this.body = body;
        this.method = POST;
    }

    @Override
    public void prepare(Request.Builder builder) throws IOException, CloudException {
        builder.header("Authorization", "Bearer " + token);
        builder.header("x-hw-trace-id", traceId == null ? "" : traceId);
        builder.post(RequestBody.create(body == null ? "" : body, MediaType.parse("application/json; charset=utf-8")));
    }

    @Override
    public String onResponse(Response response) throws IOException, CloudException {
        if (!response.isSuccessful()) {
            throw new CloudException(4101, response.code(), operation + " http status " + response.code());
        }
        return response.body() == null ? "" : response.body().string();
    }
}
