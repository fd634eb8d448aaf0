package me.garsavio.G7Annotation.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Marks a service class with the string id it is registered under.
 * 
 * 
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ServiceId {
	// An empty id (the default) is ignored by explorePackage, so the class is never registered.
	// RUNTIME retention is required for getAnnotation to see this annotation.
	String id() default "";
}
