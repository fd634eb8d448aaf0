package me.garsavio.G7Annotation.Binding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * PageId annotation describes the page id of the annotated type.
 */
@Inherited
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PageId {
    // The defaults 0 and "" mean the id is not set. Either the numeric or the string form may be
    // given.
    int id() default 0;
    String idStr() default "";
}
