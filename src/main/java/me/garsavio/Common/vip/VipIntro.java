/*
 * An annotation for types that is kept at runtime and inherited by subclasses, carrying a class
 * and a URL string; clz defaults to DefaultEntry and url to its garsavio-scheme value.
 */
package me.garsavio.Common.vip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.garsavio.G7Annotation.Binding.DefaultEntry;

@Documented
@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface VipIntro {
    Class<?> clz() default DefaultEntry.class;

    String url() default "garsavio://mediacenter/vip_intro/";
}
