/*
 * Serializable word entry holding an id, a fromTo string, sig, text and word, built from JSON by
 * Creator. Entries are keyed by id plus fromTo, and position is a free mutable field that starts
 * at -1.
 */
package com.evrovan.translator.base.credit;

import java.io.Serializable;

import org.json.JSONObject;

public class DialyWord implements Serializable {
	
	private int id;
	private int position;
	private String sig;
	private String fromTo;
	private String text;
	private String word;
	
	public static final Creator JSONCREATOR = new Creator();


	/**
	 * Sets id and position to -1 and leaves every string null.
	 */
	public DialyWord() {
		this.id = -1;
		this.position = -1;
		
	}
	/**
	 * Parameter order is fromTo, sig, text, word; Creator passes its values in that same order.
	 */
	public DialyWord(int channelId,String fromTo,String sig,String text,String word) {
		this.id = channelId;
		this.position = -1;
		this.fromTo = fromTo;
		this.sig = sig;
		this.text = text;
		this.word = word;
		
	}

	/**
	 * 构造唯一key值
	 *
	 */
	public String getUniqueKey() {
		// Joins id and fromTo, e.g. id 7 with fromTo "a" gives "7_a"; a null fromTo gives
		// "7_null".
		return (id + "_" + fromTo);
	}

	/**
	 * 判断是否为同一项
	 */
	public boolean isSameChannel(DialyWord entity) {
		// Equal only when both id and fromTo match, because the key embeds both. Null gives false.
		return (entity != null && (entity.getId() == getId() && entity.getUniqueKey().equals(getUniqueKey())));
	}


	public static class Creator {
		public Object fromJson(JSONObject object) {
			return create(object);
		}

		/**
		 * Missing keys give id 0 and empty strings rather than the -1 and null defaults of the
		 * no-argument constructor.
		 */
		public DialyWord create(JSONObject object) {
			int id = object.optInt("id");
			String fromTo = object.optString("fromTo");
			String sig = object.optString("sig");
			String word = object.optString("word");
			String text = object.optString("text");
			return new DialyWord(id,fromTo, sig, text,word);
		}

	}

	public JSONObject toJson() {
		JSONObject object = null;
		return object;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ChannelEntity [id=");
		builder.append(id);
		builder.append(", sig=");
		builder.append(sig);
		builder.append(",fromTo=");
		builder.append(fromTo);
		builder.append(", text=");
		builder.append(text);
		builder.append(", word=");
		builder.append(word);

		return builder.toString();
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * Returns the JSON key name that Creator reads the id from, not an instance value.
	 */
	public static String getID() {
		return "id";
	}
	public String getFromTo() {
		return fromTo;
	}

	public String getText() {
		return text;
	}
	
	public String getWord() {
		return word;
	}
	
	
	public void setFromTo(String fromTo) {
		this.fromTo = fromTo;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public void setSig(String sig) {
		this.sig = sig;
	}
	public String getSig() {
		return sig;
	}

}
