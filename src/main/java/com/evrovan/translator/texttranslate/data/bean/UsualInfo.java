/*
 * Read access to a part-of-speech label and its combined meanings string.
 */
package com.evrovan.translator.texttranslate.data.bean;

public interface UsualInfo {
    String getPos();

    String getValueString();
}
