/*
 * Stand-in for the ActiveAndroid ORM, which Maven Central does not serve: a small working
 * replacement on android.database.sqlite with only the members that this app calls.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    /** Tables known to exist in sDatabase. */
    private static final Set<String> sTables = new HashSet<String>();

    private ActiveAndroid() {
    }

    /**
     * Opens the database that the manifest's AA_DB_NAME meta-data names. A second call for the same
     * application keeps the open database.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        if (app == sContext) {
            return;
        }
        String name;
        try {
            name = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("AA_DB_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        sContext = app;
        sTables.clear();
    }

    /**
     * The open database, with the model's table created when missing: an Id column and one column
     * per @Column field.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        String table = Model.tableName(type);
        if (sTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                Class<?> t = field.getType();
                sql.append(", ").append(Model.columnName(field)).append(t == String.class ? " TEXT"
                        : t == double.class || t == float.class ? " REAL" : " INTEGER");
            }
            sDatabase.execSQL(sql.append(')').toString());
        }
        return sDatabase;
    }

    public static void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    /** Commits when setTransactionSuccessful was called, else rolls back. */
    public static void endTransaction() {
        sDatabase.endTransaction();
    }
}
