/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): marks a Model field stored in a column of that name.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * This is required here, whereas in ActiveAndroid it may be left out and the field's name is
     * used instead.
     */
    String name();
}
