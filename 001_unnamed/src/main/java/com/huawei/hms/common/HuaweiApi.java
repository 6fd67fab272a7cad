/*
 * Stand-in for the HMS SDK's HuaweiApi, the client side of a call to HMS Core. It lives here rather
 * than in stubs/ because its calls hand out the project's own tasks (unnamed.Task2 through
 * unnamed.TaskCompletionSource). The HMS Core side is the stand-in BaseHmsClient in stubs/: a
 * failed connection fails the task with an ApiException; a reply goes to the call's doExecute.
 */
package com.huawei.hms.common;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;

import unnamed.Task2;
import unnamed.TaskCompletionSource;

public class HuaweiApi<TOption> implements HuaweiApiInterface {
    private final Context context;

    private final Api<TOption> api;

    private final AbstractClientBuilder<?, TOption> clientBuilder;

    private int apiLevel = 1;

    private int kitSdkVersion;

    private boolean innerHms;

    public HuaweiApi(Context context, Api<TOption> api, TOption option,
        AbstractClientBuilder<?, TOption> clientBuilder) {
        this.context = context;
        this.api = api;
        this.clientBuilder = clientBuilder;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setKitSdkVersion(int kitSdkVersion) {
        this.kitSdkVersion = kitSdkVersion;
    }

    @Override
    public void setInnerHms() {
        this.innerHms = true;
    }

    @SuppressWarnings("unchecked")
    public <TClient extends BaseHmsClient, TResult> Task2<TResult> doWrite(final TaskApiCall<TClient, TResult> call) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        ClientSettings settings = new ClientSettings(context == null ? null : context.getPackageName(),
            api.getApiName());
        final BaseHmsClient[] client = new BaseHmsClient[1];
        client[0] = clientBuilder.buildClient(context, settings, new BaseHmsClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(int errorCode) {
                source.setException(new ApiException(new Status(errorCode,
                    "connection to HMS Core failed for " + api.getApiName())));
            }
        }, new BaseHmsClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                client[0].post(call.getUri(), call.getRequestJson(), (errorCode, body) ->
                    call.doExecute((TClient) client[0], errorCode, body, source));
            }

            @Override
            public void onConnectionSuspended(int cause) {
                source.setException(new ApiException(new Status(cause, "connection to HMS Core suspended")));
            }
        });
        client[0].connect(Math.max(call.getMinApkVersion(), kitSdkVersion));
        return source.getTask();
    }
}
