/*
 * Pairs an integer error code with the exception message, and toString prints both in braces, for
 * example {code=900150001, message=...}, leaving out the message part when it is null or empty.
 */
package com.huawei.cloud.client.exception;

public class DriveException extends Exception {
    /**
     * Public and mutable, so it can be read directly or through getCode.
     */
    public int code;

    public DriveException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Returns the code and, if present, the message
     *
     * @return String
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{");
        result.append("code=");
        result.append(code);
        String message = getMessage();
        if ((message != null) && (!message.isEmpty())) {
            result.append(", message=");
            result.append(this.getMessage());
        }
        result.append("}");
        return result.toString();
    }

    public int getCode() {
        return code;
    }
}
