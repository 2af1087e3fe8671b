/*
 * Plain holder of public mutable fields with no methods or validation; unset strings stay null and
 * numbers stay 0.
 */
package com.evrovan.translator.bean;

public class CollectItem {
    public String text;
    public String transFrom;
    public String transTo;
    public String postport;
    public String dic;
    public int status;
    public String collections;
    public int layoutType;
    public boolean isShow;
	public long collectionTime;
}
