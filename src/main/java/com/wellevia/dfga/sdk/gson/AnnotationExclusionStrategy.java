/*
 * Gson exclusion strategy that skips every class and every field carrying the GsonExclude
 * annotation, during both serialization and deserialization.
 */
package com.wellevia.dfga.sdk.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz.getAnnotation(GsonExclude.class) != null;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(GsonExclude.class) != null;
    }
}
