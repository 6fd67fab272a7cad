// Stand-in for the Drive SDK's HTTP header map (the maker's SDK is not served). Names are kept in
// lower case; a value is a String or a List of Strings.
package com.huawei.cloud.base.http;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class HttpHeaders extends LinkedHashMap<String, Object> {
    public HttpHeaders set(String name, Object value) {
        if (value == null) {
            remove(name);
        } else {
            put(name.toLowerCase(Locale.ROOT), value);
        }
        return this;
    }

    @Override
    public Object get(Object name) {
        return super.get(name instanceof String ? ((String) name).toLowerCase(Locale.ROOT) : name);
    }

    @Override
    public Object remove(Object name) {
        return super.remove(name instanceof String ? ((String) name).toLowerCase(Locale.ROOT) : name);
    }

    public String getFirstHeaderStringValue(String name) {
        Object v = get(name);
        if (v instanceof List) {
            List<?> list = (List<?>) v;
            return list.isEmpty() ? null : String.valueOf(list.get(0));
        }
        return v == null ? null : String.valueOf(v);
    }
}
