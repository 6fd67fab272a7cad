/*
 * Sends kit install requests over the HMS API as named operations with string payloads, and
 * reports lost connections back to an install task. Each public call turns its argument into a
 * body (a JSON array, a JSON object, a path or an empty string). It wraps that body with the
 * operation name and a logging callback in a KitInstallTaskApiCall and hands it to doWrite. The
 * builder makes the HuaweiApi base create KitInstallHmsClient instances, whose suspension handler
 * reads the static installTask set by the constructor.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Task2;

public class KitInstallClientImp extends HuaweiApi<KitInstallClientImp.KitInstallOptions> implements KitInstallClient {

    // 下面都是IPC接口

    public static final String INSTALL_KITS = "kpms.installKits";
    public static final String GET_FILE_URI = "kpms.getFileUri";
    public static final String QUERY_ALL_KITS = "kpms.queryAllKits";

    // 请求安装时的接口
    public static final String DO_INSTALL_KITS = "kpms.doInstallKits";
    public static final String DO_VALID_KITS = "kpms.doValidKits";

    /**
     * Shared by all instances and overwritten by each constructor, so a suspension notifies
     * whichever task was set last; the connection callback in KitInstallHmsClient reads it.
     */
    public static KitInstallTask installTask;

    /**
     * OPTIONS
     */
    public static class KitInstallOptions implements Api.ApiOptions.HasOptions {
        public KitInstallOptions() {
        }
    }

    /**
     * Identifies the API as "KitInstall.API" and is passed to the base constructor together with
     * the options and the builder.
     */
    public static final Api<KitInstallOptions> PUB_TEST_OPTIONS_API = new Api<>("KitInstall.API");

    /**
     * 构造函数
     * @param context 上下文信息
     * @param installKitTask 连接中断时用于回调的安装任务
     */
    public KitInstallClientImp(Context context, KitInstallTask installKitTask) {
        super(context, PUB_TEST_OPTIONS_API, new KitInstallOptions(), new KitInstallClientBuilder());
        installTask = installKitTask;
    }

    @Override
    public Task2<KitInstallOutBean> doInstallKits(List<String> list) {
        // A list of "a" and "b" is sent as the body ["a","b"].
        JSONArray array = new JSONArray(list);
        return doWrite(new KitInstallTaskApiCall(DO_INSTALL_KITS, array.toString(), new Callback(DO_INSTALL_KITS)));
    }

    @Override
    public Task2<KitInstallOutBean> doValidKits(Map<String, Integer> map) {
        // A map of "a" to 3 is sent as the body {"a":3}.
        JSONObject jsonObject = new JSONObject(map);
        return doWrite(new KitInstallTaskApiCall(DO_VALID_KITS, jsonObject.toString(), new Callback(DO_VALID_KITS)));
    }

    @Override
    public Task2<KitInstallOutBean> getFileUri(String pathFile) {
        return doWrite(new KitInstallTaskApiCall(GET_FILE_URI, pathFile, new Callback(GET_FILE_URI)));
    }

    @Override
    public Task2<KitInstallOutBean> installAndValidKits(List<String> list) {
        JSONArray array = new JSONArray(list);
        // Uses the kpms.installKits operation rather than kpms.doInstallKits, which is what
        // separates this call from doInstallKits.
        return doWrite(new KitInstallTaskApiCall(INSTALL_KITS, array.toString(), new Callback(INSTALL_KITS)));
    }

    @Override
    public Task2<KitInstallOutBean> queryAllKits() {
        // The query takes no argument, so the body is an empty string.
        return doWrite(new KitInstallTaskApiCall(QUERY_ALL_KITS, "", new Callback(QUERY_ALL_KITS)));
    }

    /**
     * 本地回调
     */
    public static class Callback implements KitInstallClient.Callback{
        public final String operation;
        public Callback(String operation) {
            this.operation = operation;
        }

        @Override
        public void notify(String json) {
            // Only logs the operation and the returned JSON; the result is not passed on from
            // here.
            Logger.i("kit_install_sdk", operation + " callback result notify " + json);
        }
    }

    /**
     * 继承HmsClient，连接中断时通知安装任务
     */
    public static class KitInstallHmsClient extends HmsClient {
        public KitInstallHmsClient(Context context, ClientSettings clientSettings,
                            BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                            BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
            // Wraps the given callbacks so that both events still reach the framework's listener
            // before any extra work is done.
            super(context, clientSettings, onConnectionFailedListener, new BaseHmsClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    connectionCallbacks.onConnected();
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    connectionCallbacks.onConnectionSuspended(cause);
                    Logger.i("kit_install_sdk", "KitInstallHmsClient onConnectionSuspended " + cause);
                    // Runs after the wrapped callback and only if a task has been registered; the
                    // task then receives OUT_INSTALLED and null.
                    if(installTask != null) {
                        installTask.callBack(KitInstallCode.OUT_INSTALLED, null);
                    }
                }
            });
        }

        @Override
        public int getMinApkVersion() {
            return super.getMinApkVersion();
        }
    }

    public static class KitInstallClientBuilder extends AbstractClientBuilder<KitInstallHmsClient, KitInstallOptions> {
        @Override
        public KitInstallHmsClient buildClient(Context context, ClientSettings clientSettings,
                BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
            return new KitInstallHmsClient(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
        }
    }
}
