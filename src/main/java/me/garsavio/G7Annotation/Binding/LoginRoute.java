package me.garsavio.G7Annotation.Binding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the login entry class and url for the annotated type. DefaultEntry stands for "no entry
 * class given".
 */
@Inherited
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginRoute {
    Class<?> entry() default DefaultEntry.class;
    String url() default "g7://account/login";
}
