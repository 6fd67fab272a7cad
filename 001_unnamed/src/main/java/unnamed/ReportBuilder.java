/*
 * Holds the four fixed fields of one error report, plus extra keyed values kept apart in their own
 * map. ReportUtils.report(ReportBuilder) puts the description where the trace id would go, and
 * sends the values map as the extras.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * The fields of one error report, handed to ReportUtils.report.
 */
public class ReportBuilder {
    public String errorCode;

    public String errorMessage;

    public String operation;

    public String description;

    /**
     * Keys keep the order their setters were first called in; setting a key again replaces its
     * value in place.
     */
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppId(String appId) {
        values.put("appId", appId);
    }

    public void setUserId(String userId) {
        // A null user id is stored as an empty string, while appId and subType store null as
        // given.
        values.put("userId", userId == null ? "" : userId);
    }

    public void setSubType(String subType) {
        values.put("subType", subType);
    }
}
