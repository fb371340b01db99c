/*
 * Stand-in for the ActiveAndroid ORM, which Maven Central does not serve: a small working
 * replacement on android.database.sqlite with only the members that this app calls.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
