/*
 * Abstract holder for one API call's request and response JSON, error code, message, identifiers,
 * retry count and URL.
 */
package unnamed;

import org.json.JSONObject;

public abstract class BaseApiResult {
    public int errorCode;
    public String message;
    public JSONObject requestJson = new JSONObject();
    public String requestId;
    public JSONObject responseJson = new JSONObject();
    public int retryCount;
    public String traceId;
    public String url;
}
