/*
 * Fetches app AT data from a cloud endpoint. queryAppAt reads the client secret from the AGConnect
 * options and builds a client_credentials request. postRequest posts its string form using an
 * access token from CloudServerUrls, and parseJson decodes the reply with the shared Gson into a
 * QueryAppAtResponse. Failures reach the caller as CloudException with numeric codes.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptions;
import com.huawei.hicloud.request.generalconfig.bean.QueryAppAtRequest;
import com.huawei.hicloud.request.generalconfig.bean.QueryAppAtResponse;

public class GetVersionService {
    private static final String TAG = "GetVersionService";

    /**
     * Shared by every parseJson call.
     */
    public static final Gson gson = new Gson();

    /**
     * 获取accessToken
     *
     * @return string token
     * @throws CloudException 异常
     */
    public static String getAccessToken() throws CloudException {
        return CloudServerUrls.getInstance().getAccessToken();
    }

    public QueryAppAtResponse queryAppAt() throws CloudException {
        AGConnectOptions options = AGConnectInstance.getInstance().getOptions();
        String clientSecret = options.getString("/oauth_client/client_secret");
        QueryAppAtRequest queryRequest = new QueryAppAtRequest("client_credentials", "YOUR_APP_ID", clientSecret);

        String response = postRequest(queryRequest.toString());
        QueryAppAtResponse data = parseJson(response, QueryAppAtResponse.class);

        return data;
    }

    public static String postRequest(String request) throws CloudException {
        String response;
        try {
            String accessToken = getAccessToken();
            FilesLogger.d(TAG, "request app at");
            HttpRequest httpRequest = new HttpRequest(request);
            response = HttpClientHolder.executeRequest(accessToken, httpRequest, null);
            FilesLogger.d(TAG, "get app at response received");

            // A null or empty body counts as a failure with code 3012, so callers never receive an
            // empty string.
            if (response == null || response.isEmpty()) {
                throw new CloudException(3012, "response is null", TAG);
            }
        } catch (CloudException exception) {
            // Logs and rethrows unchanged, including the 3012 exception thrown just above.
            FilesLogger.e(TAG, "get app at error: " + exception.toString());
            throw exception;
        } catch (NullPointerException ex) {
            // A NullPointerException from any step becomes code 4001, so callers only have to
            // handle CloudException.
            FilesLogger.e(TAG, "get app at null point: " + ex.getMessage());
            throw new CloudException(4001, ex.getMessage(), TAG);
        }
        return response;
    }

    public static <T> T parseJson(String json, Class<T> type) throws CloudException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException exception) {
            // Malformed JSON becomes code 4003, and the raw body is put in the message.
            throw new CloudException(4003, "json err = " + json, "AgreementService_fromJson");
        }
    }
}
