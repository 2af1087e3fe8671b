package com.evrovan.translator.info;

/**
 * Plain data holder. All fields are public and start at their defaults.
 */
public class CollectItem {
	public String transFrom;   //原文语种

	//译文语种
	public String transTo;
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
}
