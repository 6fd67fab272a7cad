package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the user information service for its public key (GET), signed in with the service token
 * and carrying the report's trace id and the user id. The answer is the body text.
 */
public class PublicKeyRequest extends BaseHttpRequest<String> {
    private final String token;

    private final String operation;

    private final String traceId;

    private final String userId;

    public PublicKeyRequest(String token, String operation, String traceId, String userId) {
        this.token = token;
        this.operation = operation;
        this.traceId = traceId;
        this.userId = userId;
        this.method = GET;
    }

    @Override
    public void prepare(Request.Builder builder) throws IOException, CloudException {
        builder.header("Authorization", "Bearer " + token);
        builder.header("x-hw-trace-id", traceId == null ? "" : traceId);
        builder.header("userId", userId == null ? "" : userId);
        builder.get();
    }

    @Override
    public String onResponse(Response response) throws IOException, CloudException {
        if (!response.isSuccessful()) {
            throw new CloudException(4101, response.code(), operation + " http status " + response.code());
        }
        return response.body() == null ? "" : response.body().string();
    }
}
