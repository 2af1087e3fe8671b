/*
 * Source-retained method annotation with one optional string value that defaults to empty; it is
 * discarded after compilation.
 */
package com.evrovan.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface KeyEncrypt {

    String value() default "";

}
