/*
 * Mutable holder pairing a text content with X/Y coordinates, two sizes and a dictionary string.
 */
package com.evrovan.translator.info;

public class PicCoordItem {
  public String content;
  public long X;
  public long Y;
  public int size;
  public int scaleSize;
  //词典
  public String dit;
}
