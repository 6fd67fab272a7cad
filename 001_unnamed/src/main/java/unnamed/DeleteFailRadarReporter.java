/*
 * Sends one delete-failure event: opens an event stream for a fixed id and sets five indexed
 * parameters (device id, time, version name, bundle, error message). It then sends the event, logs
 * the send result and closes the stream.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeleteFailRadarReporter {

    /**
     * 获取当前时间戳
     * @return 当前时间戳
     */
    public static String currentTimestamp() {
        // A new formatter per call, in the default locale and time zone, keeps the non-thread-safe
        // SimpleDateFormat out of shared state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * 上报删除失败
     */
    public static void report(String appBundle, String appVersionName, String errorMsg) {
        RadarReport.RadarReportBuilder radarReportBuilder = RadarReport.openEventStream(907126001);
        // Without a builder, nothing is sent and nothing needs closing.
        if (radarReportBuilder == null) {
            return;
        }
        radarReportBuilder.setParam((short) 0, DeviceUtils.getDeviceId(AppContext2.getContext()));
        radarReportBuilder.setParam((short) 1, currentTimestamp());
        radarReportBuilder.setParam((short) 3, appBundle);
        radarReportBuilder.setParam((short) 2, appVersionName);
        radarReportBuilder.setParam((short) 4, errorMsg);
        FilesLogger.logError("HiDiskRadarMonitor", "reportDeleteFailRadar ret=" + RadarReport.sendEvent(radarReportBuilder));
        RadarReport.closeEventStream(radarReportBuilder);
    }
}
