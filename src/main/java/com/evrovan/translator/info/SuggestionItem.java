/*
 * Serializable mutable record for one suggestion card: id, image URL or resource, height and
 * title.
 */
package com.evrovan.translator.info;

import java.io.Serializable;

public class SuggestionItem implements Serializable{
  public long id;

  public String imgUrl;

  public int height;

  public String title;

  public int imgRes;

}
