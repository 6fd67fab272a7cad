// Stand-in for the search service's index entry (HiSearch): a plain map of field values.
package com.huawei.nb.searchmanager.client.model;

import java.util.HashMap;
import java.util.Map;

public class IndexData {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public String getAsString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
