/*
 * Sends a POST whose body is the jsonBody string encoded as UTF-8 JSON, with an Authorization
 * header of Bearer plus the token, and yields the reply body read whole as a string. prepare fills
 * the request builder, and onResponse turns the response into the result.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BearerJsonRequest extends BaseHttpRequest<String> {
    public String authToken;
    public String jsonBody;

    public BearerJsonRequest(String authToken, String url, String path, String jsonBody) {
        this.method = POST;
        this.authToken = authToken;
        this.jsonBody = jsonBody;
    }

    @Override
    public void prepare(Request.Builder builder) throws IOException, CloudException {
        // A null jsonBody makes getBytes throw NullPointerException here.
        builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.jsonBody.getBytes("UTF-8")));
        // A null token is sent as "Bearer null".
        builder.addHeader("Authorization", "Bearer " + this.authToken);
    }

    @Override
    public String onResponse(Response response) throws IOException, CloudException {
        return response.body().string();
    }
}
