/*
 * Source-only marker annotation for types; it has no members and is dropped at compile time.
 */
package com.evrovan.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface KeyAnnotater {

}
