package unnamed;

/**
 * The report of one request to the cloud servers: its business code, trace id, channel and
 * version, the server host and address it went to, and the result code and message it ended with.
 */
public class RequestReport {
    private String businessCode;
    private String traceId;
    private String channel;
    private String version;
    private String source;
    private String code;
    private String message;
    private String description;
    private String resultCode;
    private String resultMessage;
    private String host;
    private String hostAddress;

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
}
