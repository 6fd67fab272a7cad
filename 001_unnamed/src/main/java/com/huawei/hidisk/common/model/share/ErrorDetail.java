/*
 * Mutable holder for the parts of one error: domain, reason, code, position, parameter and
 * description. Each is a String, public and reachable through a getter and setter, with no checks
 * on the values.
 */
package com.huawei.hidisk.common.model.share;

public class ErrorDetail {
    public String domain;
    public String reason;
    /**
     * Held as a String, so codes compare by text with equals, not numerically, and the field stays
     * null until set.
     */
    public String errorCode;
    public String errorPos;
    public String errorParam;
    public String description;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorPos() {
        return errorPos;
    }

    public void setErrorPos(String errorPos) {
        this.errorPos = errorPos;
    }

    public String getErrorParam() {
        return errorParam;
    }

    public void setErrorParam(String errorParam) {
        this.errorParam = errorParam;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
