/*
 * POST request that sends the given string as a UTF-8 JSON body and returns the response body as a
 * string. prepare adds nothing to the request.
 */
package unnamed;

import java.io.IOException;

public class GetAppAtRequest extends BaseRequest<String> {

    public String  body;

    public GetAppAtRequest(String body) {
        this.body = body;
        method = "POST";
    }

    @Override
    public void prepare(HttpRequest.RequestBuilder request){
    }

    @Override
    public RequestBody2 create() throws IOException {
        MediaTypes mediaType = MediaTypes.parse("application/json");
        // The builder only copies body; a null body becomes the text "null".
        StringBuilder postData = new StringBuilder();
        postData.append(this.body);
        // The full body goes to the debug log.
        FilesLogger.d("GetAppAtCallback", "doOutput:" + postData.toString());
        return RequestBody2.create(mediaType, postData.toString().getBytes("UTF-8"));
    }

    @Override
    public String onResponse(HttpResponse response) throws IOException {
        return response.body().string();
    }
}
