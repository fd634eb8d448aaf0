/*
 * A runtime class annotation that AbstractHttpRequest reads by reflection for the HTTP method, the
 * request-body charset and the fallback response charset. Because it is inherited, a subclass
 * without its own copy uses the root class's values.
 */
package me.garsavio.G7Annotation.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

/**
 * 这个是专门用来配置网络请求用的一个配置类，这个类里面的东西如果不写，那就会用默认值了
 * 
 * 
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RequestSpec {
    HttpMethod method() default HttpMethod.GET;
    Class<? extends JSONableObject>[] resultClasses() default {};
    boolean ssl() default false;
    String charset() default "utf-8";
}
