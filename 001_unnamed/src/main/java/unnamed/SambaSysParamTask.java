/*
 * Fetches the cloud system parameters on a task thread and posts them to the given Handler as a
 * Message whose obj is the parameter map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;

public class SambaSysParamTask extends Task {
    public final Handler handler;

    public SambaSysParamTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void call() {
        // Without a Handler there is nowhere to deliver the result, so no fetch is made.
        if (this.handler == null) {
            return;
        }
        HiCloudConfig.getInstance().refresh();
        HiCloudSysParamMap hiCloudSysParamMapFetchSysParamMap = HiCloudConfig.getInstance().fetchSysParamMap(true);
        // A missing map or a missing Samba FAQ host triggers one retry after 1.5 seconds with
        // fetchSysParamMap(false); an interrupted wait is logged and the retry still runs.
        if (hiCloudSysParamMapFetchSysParamMap == null || hiCloudSysParamMapFetchSysParamMap.getSambaFaqHost() == null) {
            FilesLogger.logWarn("QuerySambaSysParamTask", "getSambaFaqParams fail!");
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException unused) {
                FilesLogger.logError("QuerySambaSysParamTask", "sleep InterruptedException");
            }
            hiCloudSysParamMapFetchSysParamMap = HiCloudConfig.getInstance().fetchSysParamMap(false);
        }
        Message message = new Message();
        // obj is still null if the retry also returned nothing, so the receiving handler has to
        // cope with a null map.
        message.obj = hiCloudSysParamMapFetchSysParamMap;
        this.handler.sendMessage(message);
    }
}
