package unnamed;

import com.google.gson.Gson;
import com.huawei.hicloud.request.basic.bean.BasicBaseReq;
import com.huawei.hicloud.request.basic.bean.BasicBaseResp;

/**
 * Sends the basic-service reports of one user (the account id, or the asset id when nobody is
 * signed in) to the basic config service; the request names itself in its "info" field.
 */
public class ClearReportClient {
    private final String userId;

    public ClearReportClient(String userId) {
        this.userId = userId;
    }

    public BasicBaseResp postOpDesc(BasicBaseReq request) throws CloudException {
        String body = new Gson().toJson(request);
        BasicBaseResp rsp = new Gson().fromJson(
                ServiceHttpClient.post("basicConfig", "/opdesc?userId=" + android.net.Uri.encode(userId), body),
                BasicBaseResp.class);
        if (rsp == null) {
            throw new CloudException(3012, "empty answer", "ClearReportClient");
        }
        return rsp;
    }
}
