/*
 * Holds a record of id, sig, word, fromTo and text, and builds one from a JSONObject through the
 * static JSONCREATOR. Identity is taken from id and fromTo via getUniqueKey, which isSameChannel
 * compares.
 */
package com.evrovan.translator.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DialyWord implements Serializable{
	private int id = -1;
	private String sig;
	private String word;
	private String fromTo;
	private String text;
	private int position = -1;

	/**
	 * For id 3 and fromTo "ab" this gives "3_ab"; a null fromTo is concatenated as the text null,
	 * giving "3_null".
	 */
	public String getUniqueKey() {
		return id +"_"+fromTo;
	}
	
	/**
	 * Returns false for null. Otherwise it is true only when the ids match and the unique keys are
	 * equal. Since the key already contains the id, this comes down to equal id and equal fromTo
	 * text.
	 */
	public boolean isSameChannel(DialyWord entity) {
		if (null == entity) {
			return false;
		}
		return (entity.getId() == getId() && entity.getUniqueKey().equals(getUniqueKey()));
	}
	public DialyWord() {
		super();
	}
	public DialyWord(int id,String fromTo,String sig,String text,String word) {
		super();
		this.id = id;
		this.fromTo = fromTo;
		this.sig = sig;
		this.text = text;
		this.word = word;
	}
	
	public JSONObject toJson(){
		
		JSONObject json = null;
		return json;
	}
	
	@Override
	public String toString() {
		
		String result = "ChannelEntity [";
		result += "id=" + id +", sig="+sig+ ",fromTo="+fromTo+", text="+text+", word="+word;
		
		return result;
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
	
	public static final Creator JSONCREATOR = new Creator();
	
	public static class Creator {
		/**
		 * json must not be null. Missing keys give 0 for id and empty strings for the rest, and
		 * position stays at -1 because the constructor never sets it.
		 */
		public DialyWord fromJson(JSONObject json) {
			
			int id = json.optInt("id");
			String fromTo = json.optString("fromTo");
			String sig = json.optString("sig");
			String word = json.optString("word");
			String text = json.optString("text");
			
			return new DialyWord(id, fromTo, sig, text, word);
		}
	}
	
}
