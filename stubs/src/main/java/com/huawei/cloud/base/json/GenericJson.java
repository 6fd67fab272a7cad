// Stand-in for the Drive SDK's JSON data class (the maker's SDK is not served): fields marked @Key
// plus any other keys of the JSON, written and read with gson's tree.
package com.huawei.cloud.base.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.huawei.cloud.base.util.ArrayMap;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.Key;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenericJson implements Cloneable {
    private Map<String, Object> unknownKeys = new LinkedHashMap<>();

    public GenericJson set(String fieldName, Object value) {
        Field field = keyField(getClass(), fieldName);
        if (field != null) {
            try {
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        } else {
            unknownKeys.put(fieldName, value);
        }
        return this;
    }

    /** Sets the value as set does and returns the one it replaces. */
    public Object put(String fieldName, Object value) {
        Object old = get(fieldName);
        set(fieldName, value);
        return old;
    }

    public Object get(String fieldName) {
        Field field = keyField(getClass(), fieldName);
        if (field != null) {
            try {
                return field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return unknownKeys.get(fieldName);
    }

    public Map<String, Object> getUnknownKeys() {
        return unknownKeys;
    }

    @Override
    public GenericJson clone() {
        try {
            GenericJson copy = (GenericJson) super.clone();
            copy.unknownKeys = new LinkedHashMap<>(unknownKeys);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON text of this object. */
    @Override
    public String toString() {
        return toJsonTree(this).toString();
    }

    public String toPrettyString() {
        // This stub returns the same compact text as toString, with no indentation, unlike the
        // SDK, whose pretty string is indented.
        return toString();
    }

    // ---- mapping ----

    private static List<Field> keyFields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != GenericJson.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Key.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static String keyName(Field f) {
        String v = f.getAnnotation(Key.class).value();
        return "##default".equals(v) ? f.getName() : v;
    }

    private static Field keyField(Class<?> type, String name) {
        for (Field f : keyFields(type)) {
            if (keyName(f).equals(name)) {
                return f;
            }
        }
        return null;
    }

    public static JsonElement toJsonTree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof GenericJson) {
            GenericJson g = (GenericJson) value;
            JsonObject obj = new JsonObject();
            for (Field f : keyFields(g.getClass())) {
                try {
                    Object v = f.get(g);
                    if (v != null) {
                        obj.add(keyName(f), toJsonTree(v));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (Map.Entry<String, Object> e : g.unknownKeys.entrySet()) {
                obj.add(e.getKey(), toJsonTree(e.getValue()));
            }
            return obj;
        }
        if (value instanceof Map) {
            JsonObject obj = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                obj.add(String.valueOf(e.getKey()), toJsonTree(e.getValue()));
            }
            return obj;
        }
        if (value instanceof Collection) {
            JsonArray arr = new JsonArray();
            for (Object o : (Collection<?>) value) {
                arr.add(toJsonTree(o));
            }
            return arr;
        }
        if (value instanceof DateTime) {
            return new JsonPrimitive(((DateTime) value).toStringRfc3339());
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** Reads JSON text into an object of the given class. */
    public static <T> T parse(String json, Class<T> type) throws IOException {
        try {
            return type.cast(fromJsonTree(JsonParser.parseString(json), type));
        } catch (RuntimeException e) {
            throw new IOException("bad JSON for " + type.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /** Reads the object under the given key of the JSON text; null when absent. */
    public static <T> T parseObject(String json, String key, Class<T> type) throws IOException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject() || !root.getAsJsonObject().has(key)) {
            return null;
        }
        return type.cast(fromJsonTree(root.getAsJsonObject().get(key), type));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object fromJsonTree(JsonElement el, Type type) {
        if (el == null || el.isJsonNull()) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw != null && GenericJson.class.isAssignableFrom(raw) && el.isJsonObject()) {
            try {
                java.lang.reflect.Constructor<?> ctor = raw.getDeclaredConstructor();
                ctor.setAccessible(true);
                GenericJson g = (GenericJson) ctor.newInstance();
                for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                    Field f = keyField(raw, e.getKey());
                    if (f != null) {
                        Object v = convert(fromJsonTree(e.getValue(), f.getGenericType()), f.getType());
                        if (v != null || !f.getType().isPrimitive()) {
                            f.set(g, v);
                        }
                    } else {
                        g.unknownKeys.put(e.getKey(), fromJsonTree(e.getValue(), Object.class));
                    }
                }
                return g;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (el.isJsonObject()) {
            Type valueType = Object.class;
            if (type instanceof ParameterizedType && Map.class.isAssignableFrom(raw)) {
                valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            }
            Map map = (raw != null && Map.class.isAssignableFrom(raw) && !raw.isInterface()
                    && raw != ArrayMap.class) ? new LinkedHashMap() : new ArrayMap();
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), fromJsonTree(e.getValue(), valueType));
            }
            return map;
        }
        if (el.isJsonArray()) {
            Type itemType = Object.class;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            List list = new ArrayList();
            for (JsonElement item : el.getAsJsonArray()) {
                list.add(convert(fromJsonTree(item, itemType), rawClass(itemType)));
            }
            return list;
        }
        JsonPrimitive p = el.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return new BigDecimal(p.getAsString());
        }
        return p.getAsString();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Object convert(Object v, Class<?> to) {
        if (v == null || to == null || to == Object.class || to.isInstance(v)) {
            return v;
        }
        String s = String.valueOf(v);
        if (to == String.class) {
            return s;
        }
        if (to == DateTime.class) {
            return DateTime.parseRfc3339(s);
        }
        if (to == Long.class || to == long.class) {
            return new BigDecimal(s).longValue();
        }
        if (to == Integer.class || to == int.class) {
            return new BigDecimal(s).intValue();
        }
        if (to == Double.class || to == double.class) {
            return new BigDecimal(s).doubleValue();
        }
        if (to == Float.class || to == float.class) {
            return new BigDecimal(s).floatValue();
        }
        if (to == Short.class || to == short.class) {
            return new BigDecimal(s).shortValue();
        }
        if (to == BigInteger.class) {
            return new BigDecimal(s).toBigInteger();
        }
        if (to == Boolean.class || to == boolean.class) {
            return Boolean.valueOf(s);
        }
        return v;
    }
}
