/*
 * Stand-in for the ActiveAndroid ORM, which Maven Central does not serve: a small working
 * replacement on android.database.sqlite with only the members that this app calls.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    From(Class<? extends Model> type) {
        mType = type;
    }

    /** Adds the clause, joined to earlier ones with AND; the args bind its placeholders in order. */
    public From where(String clause, Object... args) {
        mWhere.append(mWhere.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
        for (Object arg : args) {
            mArgs.add(String.valueOf(arg));
        }
        return this;
    }

    /** Every matching row, in table order, as an ArrayList of the model. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        Cursor cursor = ActiveAndroid.getDatabase(mType).rawQuery("SELECT * FROM "
                + Model.tableName(mType) + mWhere, mArgs.toArray(new String[0]));
        ArrayList<T> models = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T model = (T) mType.newInstance();
                model.load(cursor);
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }
}
