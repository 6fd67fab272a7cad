/*
 * Wraps an old hwhttp Interceptor so it can be registered with the new httpclient pipeline. On
 * each intercept call, the incoming new chain is wrapped in a ProxyChain and the old interceptor
 * runs against it. Its old-style response is then converted back with response2New.
 */
package com.huawei.hms.framework.network.restclient.proxy.old2new;

import com.huawei.hms.framework.network.restclient.proxy.new2old.ProxyResponse;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;

public class ProxyInterceptor extends com.huawei.hms.network.httpclient.Interceptor {
    public final com.huawei.hms.framework.network.restclient.hwhttp.Interceptor proxy;

    /**
     * Not final. Each intercept call copies the current value into a fresh ProxyChain, so
     * setHttpClient affects only calls made after it.
     */
    public HttpClient httpClient;

    public ProxyInterceptor(com.huawei.hms.framework.network.restclient.hwhttp.Interceptor interceptor) {
        this.proxy = interceptor;
    }

    @Override
    public Response<ResponseBody> intercept(Chain chain) throws IOException {
        return ProxyResponse.response2New(proxy.intercept(new ProxyChain(httpClient, chain)));
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
