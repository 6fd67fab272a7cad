/*
 * Reports one statistics event under the code mapped from "07020", tagged with the current user
 * ID, result code "0" and the caller's extra key-value map.
 */
package unnamed;

import java.util.Map;

public class StatisticsReporter {
    public static void report(String eventID, Map<String, String> map) {
        StatsEvent event = EventCodeMapper.createEvent(EventCodeMapper.convertCode("07020"),
                eventID, AccountManager3.getInstance().getUserId());
        event.setResultCode("0");
        EventCodeMapper.reportEvent(AppContext2.getContext(), event, map);
    }
}
