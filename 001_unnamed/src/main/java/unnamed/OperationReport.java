/*
 * Holds six string fields filled by setters; there are no getters, and toString joins five of them
 * into one line for the operation log.
 */
package unnamed;

/**
 * One operation result as reported to the operation log.
 */
public class OperationReport {
    private String serviceId;

    private String traceId;

    private String operationType;

    private String message;

    private String resultCode;

    private String userId;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The text lists service, trace, operation type, result code and message in that order, comma
     * separated, so every log line has the same layout.
     */
    @Override
    public String toString() {
        return "OperationReport{" + serviceId + ", " + traceId + ", " + operationType + ", " + resultCode + ", " + message + "}";
    }
}
