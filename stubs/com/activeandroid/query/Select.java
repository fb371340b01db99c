/*
 * Stand-in for the ActiveAndroid ORM, which Maven Central does not serve: a small working
 * replacement on android.database.sqlite with only the members that this app calls.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
