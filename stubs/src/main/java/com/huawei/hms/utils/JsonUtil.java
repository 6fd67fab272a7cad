/*
 * Stand-in for the HMS SDK (com.huawei.hms.utils): fills a message's @Packed fields (strings,
 * numbers, booleans) from the JSON object of the same keys.
 */
package com.huawei.hms.utils;

import android.util.Log;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static IMessageEntity jsonToEntity(String json, IMessageEntity entity) {
        try {
            JSONObject object = new JSONObject(json);
            for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Packed.class) && object.has(field.getName())) {
                        set(entity, field, object);
                    }
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            Log.w("JsonUtil", "jsonToEntity failed: " + e.getMessage());
        }
        return entity;
    }

    private static void set(Object target, Field field, JSONObject object)
        throws JSONException, IllegalAccessException {
        field.setAccessible(true);
        String key = field.getName();
        // Only these four kinds are set; a Packed field of any other type, such as a list or
        // nested entity, stays as it was, whereas the SDK fills it.
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(target, object.getString(key));
        } else if (type == int.class || type == Integer.class) {
            field.set(target, object.getInt(key));
        } else if (type == long.class || type == Long.class) {
            field.set(target, object.getLong(key));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, object.getBoolean(key));
        }
    }
}
