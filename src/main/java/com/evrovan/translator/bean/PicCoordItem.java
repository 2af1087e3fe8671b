/*
 * Plain holder of public fields; it has no methods and checks no values.
 */
package com.evrovan.translator.bean;

public class PicCoordItem {
    public String content;
    public long X;
    public long Y;
    public int size;
    public int scaleSize;
    public String dit;
}
