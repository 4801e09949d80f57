/*
 * A field annotation, kept at runtime so reflection can read it, that carries one required name
 * string.
 */
package com.velrarel.model.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RestProperty {
    String name();
}
