/*
 * Serializable plain holder of public fields with no methods or checks.
 */
package com.evrovan.translator.bean;

import java.io.Serializable;

public class SuggestionItem implements Serializable {
    public String title;
    public String imgUrl;
    public long id;
    public int height;
    public int imgRes;
}
