/*
 * Maps a record's fields to a SQLite table by reflection. buildCreateTableSql turns each stored
 * field into a column, toContentValuesWithContext writes the field values, and fromCursor reads
 * them back. All three name columns through getColumnName, so a field keeps the same column in the
 * schema, on write and on read. String, int, long and float map to native column types; any other
 * value is written as JSON text and parsed back with setJsonField.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class RecordBean implements FileEntry3, Cloneable {
    private static final String TAG = "RecordBean";

    private static final int UNDERLINE_CHARS_LENGTH = 1;

    /**
     * Column types for String and the primitive field types; any type not listed, boxed Integer or
     * Long included, becomes TEXT.
     */
    private static final Map<Class, String> typeMap = new HashMap<>(4);

    static {
        typeMap.put(String.class, "TEXT");
        typeMap.put(long.class, "INTEGER");
        typeMap.put(int.class, "INTEGER");
        typeMap.put(float.class, "REAL");
    }

    /**
     * Only one trailing underscore is removed: "size_" becomes "size" and "a__" becomes "a_".
     */
    public final String stripTrailingUnderscore(String value) {
        if (value.endsWith("_")) {
            return value.substring(0, value.length() - UNDERLINE_CHARS_LENGTH);
        }
        return value;
    }

    /**
     * A non-empty FieldLabel value wins; otherwise the column is the field name with one trailing
     * underscore removed.
     */
    public final String getColumnName(Field field) {
        FieldLabel label = field.getAnnotation(FieldLabel.class);
        if (label == null || TextUtils.isEmpty(label.value())) {
            return stripTrailingUnderscore(field.getName());
        }
        return label.value();
    }

    @Override
    public String getFilePath() {
        // Returns the create-table statement for the table named by getMimeType, which is the
        // class's simple name.
        String mimeType = getMimeType();
        return buildCreateTableSql(mimeType);
    }

    @Override
    public String[] getTags() {
        // The tag is the current time in milliseconds minus getFileSize, written as a decimal
        // string.
        long createTime = System.currentTimeMillis() - getFileSize();
        return new String[]{String.valueOf(createTime)};
    }

    @Override
    public String getMimeType() {
        return getClass().getSimpleName();
    }


    /**
     * Parses jsonStr into type, using the field's generic types, and sets the result on this
     * object. A JSONException leaves the field as it was without logging; other failures are
     * logged.
     */
    public final void setJsonField(String jsonStr, Field field, Class type) {
        try {
            Object result = JsonUtils.fromJson(jsonStr, type, ReflectUtils.getGenericTypes(field));
            field.set(this, result);
        } catch (JSONException e) {
        } catch (Exception e) {
            LogFacade.error(TAG, "toBean - other field injection Exception");
        }
    }


    /**
     * Example: a class Note with String title and long size_ gives "create table Note ( _id
     * INTEGER primary key autoincrement  , title TEXT , size INTEGER ) ". Columns follow the order
     * that ReflectUtils.getAllFields returns.
     */
    public final String buildCreateTableSql(String tableName) {
        Field[] fields = ReflectUtils.getAllFields(getClass());
        StringBuilder sql = new StringBuilder();
        sql.append("create table ")
                .append(tableName)
                .append(" ( ")
                .append("_id INTEGER primary key autoincrement ");

        for (int i = 0, len = fields.length; i < len; i++) {
            // The accessible Field is stored back into the array before the skip check reads it.
            fields[i] = ReflectUtils.makeAccessible(fields[i], true);
            if (isSkippedField(fields[i])) {
                continue;
            }
            String javaType = typeMap.get(fields[i].getType());
            if (javaType == null) {
                javaType = "TEXT";
            }
            String columnName = getColumnName(fields[i]);
            sql.append(" , ").append(columnName).append(' ').append(javaType);
            // getUniqueColumn is compared with the final column name, so a subclass must give the
            // column name rather than the field name.
            if (getUniqueColumn() != null && getUniqueColumn().equals(columnName)) {
                sql.append(" unique");
            }
        }
        sql.append(" ) ");
        return sql.toString();
    }

    /***
     * 是否为接收的字段
     */
    public final boolean isDbField(Field field) {
        boolean result = false;
        if (field != null) {
            String name = field.getName();
            int modifiers = field.getModifiers();
            // Static fields, names containing '$' and fields marked DbIgnore are never treated as
            // stored.
            if (!Modifier.isStatic(modifiers) && name != null && !name.contains("$")) {
                if (!field.isAnnotationPresent(DbIgnore.class)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /***
     * 是否为带有 DbIncludeField 注解的非静态字段
     */
    public final boolean isAnnotatedDbField(Field field) {
        boolean result = false;
        if (field != null) {
            String name = field.getName();
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && name != null && !name.contains("$")) {
                if (field.isAnnotationPresent(DbIncludeField.class)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 浅拷贝
     *
     * @return 副本，失败时为 null
     */
    public RecordBean copy() {
        RecordBean bean = null;
        try {
            bean = (RecordBean) super.clone();
        } catch (CloneNotSupportedException e) {
            LogFacade.info(TAG, "copy failed");
        }
        return bean;
    }

    public final boolean isSkippedField(Field field) {
        // A field is left out of the schema and out of ContentValues when isDbField rejects it or
        // when it carries DbIncludeField; fromCursor checks only isDbField.
        return !isDbField(field) || isAnnotatedDbField(field);
    }

    /**
     * 获取唯一标示列
     *
     * @return 字符串
     */
    public String getUniqueColumn() {
        return "";
    }

    /**
     * 从游标到实体
     */
    public void fromCursor(Cursor cursor) {
        Field[] fields = ReflectUtils.getAllFields(getClass());
        for (int i = 0, len = fields.length; i < len; i++) {
            try {
                fields[i] = ReflectUtils.makeAccessible(fields[i], true);
                String fieldName = fields[i].getName();
                int modifiers = fields[i].getModifiers();
                // The _id column is looked up by the field's own name and read as a string, before
                // the other checks run, for any non-static field called _id.
                if (!Modifier.isStatic(modifiers) && "_id".equals(fieldName)) {
                    // id特殊处理;
                    int result = cursor.getColumnIndex(fieldName);
                    if (result == -1) {
                        continue;
                    }
                    fields[i].set(this, cursor.getString(result));
                    continue;
                }

                if (!isDbField(fields[i])) {
                    continue;
                }

                Class type = fields[i].getType();
                String columnName = getColumnName(fields[i]);
                int columnIndex = cursor.getColumnIndex(columnName);
                // A column missing from the cursor leaves the field unchanged.
                if (columnIndex == -1) {
                    continue;
                }

                if (String.class == type) {
                    fields[i].set(this, cursor.getString(columnIndex));
                } else if (int.class == type) {
                    fields[i].set(this, cursor.getInt(columnIndex));
                } else if (long.class == type) {
                    fields[i].set(this, cursor.getLong(columnIndex));
                } else if (float.class == type) {
                    fields[i].set(this, cursor.getFloat(columnIndex));
                } else {
                    String jsonStr = cursor.getString(columnIndex);
                    setJsonField(jsonStr, fields[i], type);
                }
            } catch (Throwable t) {
                // Any failure is caught per field, so a failing field is logged and the rest are
                // still read.
                LogFacade.error(TAG, "toBean " + t.getClass().getSimpleName());
            }
        }
    }

    /**
     * 转换为ContentValues
     *
     * @return ContentValues
     */
    public ContentValues toContentValues() {
        // The same as toContentValuesWithContext with a null context.
        return toContentValuesWithContext(null);
    }

    /**
     * 转换为ContentValues，携带上下文
     *
     * @return ContentValues
     */
    public ContentValues toContentValuesWithContext(Context pContext) {
        Field[] fields = ReflectUtils.getAllFields(getClass());
        ContentValues cv = new ContentValues();
        for (int i = 0, len = fields.length; i < len; i++) {
            try {
                fields[i] = ReflectUtils.makeAccessible(fields[i], true);
                if (isSkippedField(fields[i])) {
                    continue;
                }
                Object fieldAsObject = fields[i].get(this);
                String columnName = getColumnName(fields[i]);

                // Values read through get() are boxed, so each one picks the matching put overload
                // and numbers keep their type.
                if (fieldAsObject instanceof String) {
                    cv.put(columnName, (String) fieldAsObject);
                } else if (fieldAsObject instanceof Integer) {
                    cv.put(columnName, (Integer) fieldAsObject);
                } else if (fieldAsObject instanceof Long) {
                    cv.put(columnName, (Long) fieldAsObject);
                } else if (fieldAsObject instanceof Float) {
                    cv.put(columnName, (Float) fieldAsObject);
                } else {
                    // other types json:
                    cv.put(columnName, JsonUtils.toJson(fieldAsObject));
                }
            } catch (IllegalAccessException e) {
                // Only IllegalAccessException is caught here; such a field is left out and the
                // loop goes on.
                LogFacade.error(TAG, "toRecord IllegalAccessException");
            }
        }
        return cv;
    }
}
