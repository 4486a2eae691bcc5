/*
 * Marker annotation for types, retained at runtime so it can be read by reflection.
 */
package com.brimemex.support.skin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface Skinnable {
}
