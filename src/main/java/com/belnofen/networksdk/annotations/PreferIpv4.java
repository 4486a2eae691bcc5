package com.belnofen.networksdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Read from a service interface by OneNetServiceImpl when it builds the interface's ApiConfigInfo. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferIpv4 {
    boolean value();
}
