/*
 * Runtime-retained annotation for methods that holds a list of integer ids and a list of string
 * ids. Each list defaults to a single zero or empty entry.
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
public @interface MethodId {
    int[] id() default {0};
    String[] idStr() default {""};
}
