/*
 * Runtime-retained annotation for fields that holds an id, as either an integer or a string, plus
 * click and long-click strings. Each member defaults to zero or an empty string.
 */
package me.garsavio.G7Annotation.Binding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ViewBinding annotation binding id to a click listener.<br/>
 */
@Inherited
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewBinding {
    int id() default 0;
    String idStr() default "";
    String click() default "";
    String longClick() default "";
}
