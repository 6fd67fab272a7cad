// Stand-in for the Drive SDK's StartCursor model (the maker's SDK is not served).
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public final class StartCursor extends GenericJson {
    @Key
    private String startCursor;

    @Key
    private String category;

    public String getStartCursor() {
        return startCursor;
    }

    public StartCursor setStartCursor(String startCursor) {
        this.startCursor = startCursor;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public StartCursor setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public StartCursor set(String fieldName, Object value) {
        return (StartCursor) super.set(fieldName, value);
    }

    @Override
    public StartCursor clone() {
        return (StartCursor) super.clone();
    }
}
