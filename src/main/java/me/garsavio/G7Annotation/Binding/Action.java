/*
 * Runtime-retained annotation for methods that holds a list of action strings. When it is left
 * out, it yields one empty string rather than an empty array.
 */
package me.garsavio.G7Annotation.Binding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Action {
    String[] action() default {""};
}
