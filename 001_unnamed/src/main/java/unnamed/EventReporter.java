package unnamed;

import java.util.Map;

public class EventReporter {
    public static void reportEvent(String errCode, Map<String, String> extras) {
        RequestCallback baseRequest = ReportUtil.buildRequest(ReportUtil.createTransactionId("07020"), errCode, UserInfoManager.getInstance().getUserId());
        // The status code is always "0", and the error itself travels in errCode.
        baseRequest.setStatusCode("0");
        ReportUtil.report(AppContext2.getContext(), baseRequest, extras);
    }
}
