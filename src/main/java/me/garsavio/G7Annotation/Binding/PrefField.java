/*
 * Runtime-retained annotation for fields that holds one or more key strings and a default-value
 * string. The key list defaults to a single empty entry.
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
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrefField {
    String[] key() default {""};
    String defValue() default "";
}
