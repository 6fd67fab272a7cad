package com.huawei.cloud.base.json;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import unnamed.agd;
import unnamed.agw;
import unnamed.agy;
import unnamed.agz;
import unnamed.aib;
import unnamed.aif;

/**
 * Error body model. errors and message stay null when absent, while code is a primitive int and
 * reads 0 when never set, so 0 cannot tell a missing code from an explicit one.
 */
public class JsonError extends agy {

    /**
     * Contains additional information about the details of the error, or {@code null} for none.
     */
    @aif
    private List<JsonErrorDetail> errors;

    /**
     * Reason code.
     */
    @aif
    private int code;

    /** Error message, or {@code null} for none. */
    @aif
    private String message;

    public static class JsonErrorDetail extends agy {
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

    static {
        aib.ˋ(JsonErrorDetail.class);
    }

    /**
     * Parses the error HTTP content of the given response using the given JSON factory
     * @param jsonFactory to use
     * @param response response whose content is parsed
     *
     * @return parsed error
     */
    public static JsonError parse(
            agz jsonFactory, agd response) throws IOException {
        // The one-element set holds the key "error". The response's ʻ() and ˏॱ() results are
        // passed with JsonError.class as the target type.
        return new agw.e(jsonFactory).ˎ(Collections.singleton("error"))
                .ˊ().ˎ(response.ʻ(), response.ˏॱ(), JsonError.class);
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
