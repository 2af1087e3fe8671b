/*
 * Declares an empty marker interface holding one nested annotation kept only in source.
 */
package com.evrovan.translator.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NewsType {

    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }
}
