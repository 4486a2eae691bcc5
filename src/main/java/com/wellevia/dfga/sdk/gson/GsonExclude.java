/*
 * Marker annotation; runtime retention lets AnnotationExclusionStrategy find it reflectively on
 * classes and fields.
 */
package com.wellevia.dfga.sdk.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface GsonExclude {
}
