package com.huawei.cloud.base.json;

import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.util.Key;

import java.io.IOException;
import java.util.List;

/**
 * Error body model. errors and message stay null when absent, while code is a primitive int and
 * reads 0 when never set, so 0 cannot tell a missing code from an explicit one.
 */
public class JsonError extends GenericJson {

    /**
     * Contains additional information about the details of the error, or {@code null} for none.
     */
    @Key
    private List<JsonErrorDetail> errors;

    /**
     * Reason code.
     */
    @Key
    private int code;

    /** Error message, or {@code null} for none. */
    @Key
    private String message;

    public static class JsonErrorDetail extends GenericJson {
        /**
         * @param fieldName field name to set
         * @param value value to set
         * @return this
         */
        @Override
        public JsonErrorDetail set(String fieldName, Object value) {
            return (JsonErrorDetail) super.set(fieldName, value);
        }

        @Override
        public JsonErrorDetail clone() {
            return (JsonErrorDetail) super.clone();
        }
    }

    /**
     * Parses the error HTTP content of the given response
     * @param response response whose content is parsed
     *
     * @return parsed error
     */
    public static JsonError parse(HttpResponseException response) throws IOException {
        // The content's "error" object is read into a JsonError.
        return GenericJson.parseObject(response.getContent(), "error", JsonError.class);
    }

    public final List<JsonErrorDetail> getErrors() {
        return errors;
    }

    public final void setErrors(List<JsonErrorDetail> errors) {
        this.errors = errors;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /** Returns the error message, or {@code null} for none. */
    public final String getMessage() {
        return message;
    }

    /** Sets the error message, or {@code null} for none. */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Narrows the return type to JsonError so chained calls need no cast.
     */
    @Override
    public JsonError set(String fieldName, Object value) {
        return (JsonError) super.set(fieldName, value);
    }

    /**
     * Narrowed return type, as with set.
     */
    @Override
    public JsonError clone() {
        return (JsonError) super.clone();
    }
}
