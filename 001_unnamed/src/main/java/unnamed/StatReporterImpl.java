/*
 * A singleton StatReporter that passes each call unchanged to a static helper: logEvent to
 * LogEventHelper, reportUba to UBAAnalyze and reportEvent to ReportEventHelper. It keeps no state
 * of its own.
 */
package unnamed;

import android.content.Context;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

public class StatReporterImpl implements StatReporter {
    /**
     * Created eagerly when the class loads. No constructor is declared, so the default public one
     * can still make other instances.
     */
    public static final StatReporterImpl INSTANCE = new StatReporterImpl();

    public static StatReporterImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void logEvent(Context context, String eventId, String eventName) {
        LogEventHelper.logEvent(context, eventId, eventName);
    }

    @Override
    public void reportUba(String eventId, String k1, String v1, String k2) {
        UBAAnalyze.reportUba(eventId, k1, v1, k2);
    }

    @Override
    public void reportEvent(Context context, String eventId, String category) {
        ReportEventHelper.reportEvent(context, eventId, category);
    }
}
