/*
 * Plain public-field holder with the same fields as CollectItem plus value and key; it has no
 * methods and checks nothing.
 */
package com.evrovan.translator.bean;

public class DialogueItem {
    public String text;
    public String transFrom;
    public String transTo;
    public String postport;
    public String dic;
    public String value;
    public int status;
    public String key;
    public String collections;
    public int layoutType;
    public boolean isShow;
	public long collectionTime;
}
