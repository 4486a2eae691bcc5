/*
 * Field-only marker annotation whose source retention keeps it out of class files, so it is
 * invisible at runtime.
 */
package com.obrevo.solid.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface InfoReportCode {
}
