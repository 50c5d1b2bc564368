/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: names the table a model is stored in.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** Table name in SQLite. */
    String name();

    /** Name of the integer primary key column that holds the model's id. */
    String id() default "Id";
}
