/*
 * Stores the new extension-service setting, reports the change to two analytics sinks, and sends a
 * local broadcast announcing it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.util.LinkedHashMap;

public class ExtServiceNotifier {
    public static void notifyExtServiceChanged(boolean extServiceEnable, final Activity activity, final Class<?> cls, final String isfrom) {
        // The setting is written before the broadcast goes out, so a receiver that reads SpUtil
        // sees the new value.
        SpUtil.setExtServiceEnable(extServiceEnable);
        final boolean extServiceEnable2 = extServiceEnable;
        // Both event reports, under event id 847, run on a shared executor, so the caller does not
        // wait on analytics work.
        TaskExecutor3.EXECUTOR.execute(new Runnable() {
            public void run() {
                LinkedHashMap<String, String> reportValues = new LinkedHashMap<>();
                reportValues.put("extServiceEnable", String.valueOf(extServiceEnable2));
                reportValues.put("isFrom", isfrom);
                AppUtils.reportHiAnalyticsEvent(847, reportValues);
                UBAAnalyze.reportEvent("PVF", String.valueOf(847), "1", "8", reportValues);
            }
        });
        Intent intent = new Intent("com.huawei.hidisk.action.ext.service.ENABLE_CHANGE");
        LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(intent);
    }
}
