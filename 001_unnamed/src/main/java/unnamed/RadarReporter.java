/*
 * Sends one monitoring event for a failed delete, carrying app version, timestamp, error code,
 * path and message in parameter slots 0 to 4, then releases it. If no event can be obtained, it
 * returns without logging.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RadarReporter {
    public static void reportDeleteFail(String failPath, String errorCode, String errorMessage) {
        final int deleteCode = 907126001;
        final short indexZero = 0;
        final short indexOne = 1;
        final short indexTwo = 2;
        final short indexThree = 3;
        final short indexFour = 4;
        RadarClient.Event event = RadarClient.obtain(deleteCode);
        if (event == null) {
            return;
        }
        event.setParam(indexZero, ActivityTracker2.getAppVersion());
        event.setParam(indexOne, currentTime());
        // Slot 3 holds the path and slot 2 the error code, so the order of the set calls differs
        // from the slot order.
        event.setParam(indexThree, failPath);
        event.setParam(indexTwo, errorCode);
        event.setParam(indexFour, errorMessage);
        String retLog = "reportDeleteFailRadar ret=" + RadarClient.report(event);
        FilesLogger.e("HiDiskRadarMonitor", retLog);
        RadarClient.release(event);
    }

    /**
     * Formats the current time in the default time zone, using a new formatter on each call.
     */
    public static String currentTime() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return timeFormat.format(new Date());
    }
}
