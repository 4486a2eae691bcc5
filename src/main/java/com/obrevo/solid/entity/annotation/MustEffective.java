package com.obrevo.solid.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 强制生效注解，被该注解标记的方法都不会根据策略决定是否拦截，必定进行后续操作
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface MustEffective {
}
