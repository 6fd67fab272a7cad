/*
 * Declares HTTP calls for an annotation-driven REST client. Every method takes the full request
 * URL through @Url and returns a Submit for the raw ResponseBody. Both POST methods send a
 * RequestBody, and one of them also adds headers from a map.
 */
package unnamed;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.util.Map;

public interface HttpService {

    @GET
    Submit<ResponseBody> get(@Url String url);

    @POST
    Submit<ResponseBody> post(@Url String url, @Body RequestBody body);

    @POST
    Submit<ResponseBody> postWithHeaders(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
