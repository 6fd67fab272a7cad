/*
 * Lets an interceptor written for the older hwhttp API run inside the newer httpclient interceptor
 * pipeline by presenting the new chain through the old Interceptor.Chain interface. Calls that go
 * down the chain are converted to the new request form. The new response that comes back is
 * converted to the old form. request() converts the other way, from the new chain's request to the
 * old type.
 */
package com.huawei.hms.framework.network.restclient.proxy.old2new;

import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.proxy.new2old.ProxyRequest;
import com.huawei.hms.framework.network.restclient.proxy.new2old.ProxyResponse;
import com.huawei.hms.network.httpclient.HttpClient;

import java.io.IOException;

public class ProxyChain implements Interceptor.Chain {
    public final HttpClient httpClient;

    public final com.huawei.hms.network.httpclient.Interceptor.Chain proxy;

    public ProxyChain(HttpClient httpClient, com.huawei.hms.network.httpclient.Interceptor.Chain chain) {
        this.proxy = chain;
        this.httpClient = httpClient;
    }

    @Override
    public Response proceed(Request request) throws IOException {
        // The client given at construction is passed to the conversion. When ProxyInterceptor
        // builds this chain, that client is null if setHttpClient was never called.
        com.huawei.hms.network.httpclient.Response response = proxy
            .proceed(ProxyRequest.request2New(httpClient, request));
        return ProxyResponse.response2Old(response);
    }

    @Override
    public Request request() {
        com.huawei.hms.network.httpclient.Request request = proxy.request();
        return ProxyRequest.request2Old(request);
    }
}
