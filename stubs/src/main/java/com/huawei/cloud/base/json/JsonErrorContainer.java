package com.huawei.cloud.base.json;

import com.huawei.cloud.base.util.Key;

/**
 * Holds at most one JsonError. getError returns null until a value is set.
 */
public class JsonErrorContainer extends GenericJson {

    /** Error information, or {@code null} for none. */
    @Key
    private JsonError error;

    /** Returns the error information. */
    public final JsonError getError() {
        return error;
    }

    /** Sets the error information. */
    public final void setError(JsonError error) {
        this.error = error;
    }

    @Override
    public JsonErrorContainer set(String fieldName, Object value) {
        return (JsonErrorContainer) super.set(fieldName, value);
    }

    @Override
    public JsonErrorContainer clone() {
        return (JsonErrorContainer) super.clone();
    }
}
