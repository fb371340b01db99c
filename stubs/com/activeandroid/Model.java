/*
 * Stand-in for the ActiveAndroid ORM, which Maven Central does not serve: a small working
 * replacement on android.database.sqlite with only the members that this app calls.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model implements Serializable {
    /** Row id, null until the object is saved or loaded. */
    private Long mId;

    /** Inserts a new row and keeps its id, or updates the row this object already has. */
    public final void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = columnName(field);
                Object value = field.get(this);
                if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Integer || value instanceof Long) values.put(name, ((Number) value).longValue());
                else if (value instanceof Number) values.put(name, ((Number) value).doubleValue());
                else values.put(name, (String) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = db.insertOrThrow(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "Id = ?", new String[]{mId.toString()});
        }
    }

    /** Fills the id and every column field from the cursor's current row. */
    public final void load(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : columns(getClass())) {
            int i = cursor.getColumnIndexOrThrow(columnName(field));
            Class<?> t = field.getType();
            if (t == boolean.class) field.setBoolean(this, cursor.getInt(i) != 0);
            else if (t == int.class) field.setInt(this, cursor.getInt(i));
            else if (t == long.class) field.setLong(this, cursor.getLong(i));
            else if (t == double.class) field.setDouble(this, cursor.getDouble(i));
            else if (t == float.class) field.setFloat(this, cursor.getFloat(i));
            else field.set(this, cursor.getString(i));
        }
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /** The @Column fields of the type and its superclasses. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
