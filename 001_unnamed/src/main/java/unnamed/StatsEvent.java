/*
 * A mutable record of fifteen string fields, each starting as the empty string. So toString prints
 * no null unless a setter or the four-argument constructor was given one. The constructor sets the
 * four identifying fields, and the setters fill in the outcome after the call. Only traceId,
 * interfaceCode, operationType and userId can be read back. The other fields leave the object only
 * through toString.
 */
package unnamed;

/**
 * What a report of one server call carries: its trace id (sent with the request, so the report
 * and the server's logs can be matched), the interface and service codes, the user, and the
 * outcome (code, info, url, size and time).
 */
public class StatsEvent {
    private String traceId = "";

    private String interfaceCode = "";

    private String operationType = "";

    private String userId = "";

    private String appId = "";

    private String version = "";

    private String serviceType = "";

    private String extraInfo = "";

    private String code = "";

    private String info = "";

    private String url = "";

    private String size = "";

    private String costTime = "";

    private String resultCode = "";

    private String statusCode = "";

    public StatsEvent() {
    }

    /**
     * Leaves the other eleven fields empty; no argument is checked, so a null passed here stays
     * null.
     */
    public StatsEvent(String traceId, String interfaceCode, String operationType, String userId) {
        this.traceId = traceId;
        this.interfaceCode = interfaceCode;
        this.operationType = operationType;
        this.userId = userId;
    }

    /** The trace id that the request sends along. */
    public String getParams() {
        // Reads the same field as getTraceId, so setTraceId changes what both return.
        return traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Prints every field except userId, in declaration order. size and costTime are held as
        // text, so they appear exactly as the caller formatted them.
        return "StatsEvent{traceId=" + traceId + ", interfaceCode=" + interfaceCode + ", operationType="
                + operationType + ", appId=" + appId + ", version=" + version + ", serviceType=" + serviceType
                + ", extraInfo=" + extraInfo + ", code=" + code + ", info=" + info + ", url=" + url + ", size="
                + size + ", costTime=" + costTime + ", resultCode=" + resultCode + ", statusCode=" + statusCode
                + "}";
    }
}
