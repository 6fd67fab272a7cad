package unnamed;

import java.util.LinkedHashMap;

/**
 * Reports what a recent-page banner showed or was clicked for, as event 08001 with the common
 * parameters.
 */
public class BannerReportTask implements Runnable {
    private final String reportInfo;

    public BannerReportTask(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    @Override
    public void run() {
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("reportInfo", reportInfo);
            AnalyticsUtil.reportEvent(EventCodeMapper.getEventCode("08001"), map, true);
        } catch (Exception e) {
            FilesLogger.logInfo("HiAnalyticsReportUtil", "reportRecentBanner exception: " + e.toString());
        }
    }
}
