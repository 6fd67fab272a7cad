/*
 * Builds a POST request with a form body and turns the response into its body string. A response
 * with a non-empty NSP_STATUS header is treated as a failure and thrown as a CloudException with
 * code 4000.
 */
package unnamed;

import com.huawei.hidisk.common.agreement.request.TermsRequest;

import java.io.IOException;

public class TermsRequestCallback extends BaseRequest<String> {
    public TermsRequest termsRequest;

    public TermsRequestCallback(TermsRequest termsRequest) {
        super();
        this.termsRequest = termsRequest;
        method = "POST";
    }

    @Override
    public RequestBody2 create() throws IOException {
        // The form values come from static getters on TermsRequest. The stored termsRequest
        // instance appears only in the log line.
        FormRequestBody body = new FormRequestBody.Builder().add("access_token", TermsRequest.getAccessToken())
                .add("nsp_svc", TermsRequest.getNspSvc())
                .add("request", TermsRequest.getRequest()).build();
        FilesLogger.i("TermsCallback",
                "doOutput:" + termsRequest);
        return body;
    }

    @Override
    public void prepare(Request.RequestBuilder builder) {
    }

    @Override
    public String onResponse(HttpResponse response) throws IOException, CloudException {
        String callResult = response.getBody().asString();
        String nspStatus = response.getHeader("NSP_STATUS");
        // A missing or empty NSP_STATUS header means success, and the body is returned unchanged.
        if (nspStatus == null || nspStatus.isEmpty()) {
            return callResult;
        }
        StringBuilder builder = new StringBuilder("TermsCallback");
        builder.append(" nsp status = ");
        builder.append(nspStatus);
        builder.append("=>");
        try {
            // A header "102" throws CloudException(4000, 102, "TermsCallback nsp status = 102=>"
            // followed by the body). A non-numeric header such as "abc" raises
            // NumberFormatException, which the catch turns into sub-code -1.
            int errCode = NumberParser.parseInt(nspStatus);
            builder.append(callResult);
            throw new CloudException(4000, errCode, builder.toString(),
                    "TermsCallback");
        } catch (NumberFormatException exp) {
            builder.append(callResult);
            throw new CloudException(4000, -1, builder.toString(),
                    "TermsCallback");
        }
    }
}
