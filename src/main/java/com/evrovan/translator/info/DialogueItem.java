/*
 * Plain mutable record for one dialogue entry: text, segmentation, dictionary note, display flags,
 * source and target language, plus a key/value pair.
 */
package com.evrovan.translator.info;

public class DialogueItem {

	//收藏文本
	public String text;
	//分词
	public String collections;
	//词典注释
	public String dic;
	//是否显示
	public boolean isShow;
	public int layoutType;
	public int status;
	//收藏时间
	public long collectionTime;

	public String postport;

	//原文语种
	public String transFrom;
	//译文语种
	public String transTo;

	public String key;

	public String value;

}
