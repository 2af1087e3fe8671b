/*
 * Gathers one lookup result as plain fields: three strings (pronouciation, word, phonetic) and six
 * lists. One list holds Usual, one holds Content.ContentItem, and four hold small nested
 * single-string wrappers. Every setter stores the given reference without copying or checking, and
 * every list stays null until set, so readers must handle null as well as empty lists.
 */
package com.evrovan.translator.bean;

import java.util.List;

public class TranslateResult {
	private String pronouciation;
	private String word;
	private String phonetic;
	private List<Usual> usualList;
	/**
	 * Reuses the ContentItem tree from Content, so each entry reaches Core, Branch, Detail and
	 * Example objects through it.
	 */
	private List<Content.ContentItem> contentList;
	private List<PhrasalVerbs> phrasalVerbsList;
	private List<Phrases> phrasesList;
	private List<Derivatives> derivativesList;
	private List<Origin> originList;
	
	
	public String getPronouciation() {
		return pronouciation;
	}
	public void setPronouciation(String pronouciation) {
		this.pronouciation = pronouciation;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getPhonetic() {
		return phonetic;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public List<Usual> getUsualList() {
		return usualList;
	}
	public void setUsualList(List<Usual> usualList) {
		this.usualList = usualList;
	}
	public List<Content.ContentItem> getContentList() {
		return contentList;
	}
	public void setContentList(List<Content.ContentItem> contentList) {
		this.contentList = contentList;
	}
	public List<PhrasalVerbs> getPhrasalVerbsList() {
		return phrasalVerbsList;
	}
	public void setPhrasalVerbsList(List<PhrasalVerbs> phrasalVerbsList) {
		this.phrasalVerbsList = phrasalVerbsList;
	}
	public List<Phrases> getPhrasesList() {
		return phrasesList;
	}
	public void setPhrasesList(List<Phrases> phrasesList) {
		this.phrasesList = phrasesList;
	}
	public List<Derivatives> getDerivativesList() {
		return derivativesList;
	}
	public void setDerivativesList(List<Derivatives> derivativesList) {
		this.derivativesList = derivativesList;
	}
	public List<Origin> getOriginList() {
		return originList;
	}
	public void setOriginList(List<Origin> originList) {
		this.originList = originList;
	}
	/**
	 * PhrasalVerbs, Phrases, Derivatives and Origin each wrap exactly one string with a getter and
	 * setter and no other behavior.
	 */
	public static class PhrasalVerbs{
		private String phrasalVerbs;

		public String getPhrasalVerbs() {
			return phrasalVerbs;
		}

		public void setPhrasalVerbs(String phrasalVerbs) {
			this.phrasalVerbs = phrasalVerbs;
		}
	}
	public static class Phrases{
		private String phrase;

		public String getPhrase() {
			return phrase;
		}

		public void setPhrase(String phrase) {
			this.phrase = phrase;
		}
	}
	public static class Derivatives{
		private String derivatives;

		public String getDerivatives() {
			return derivatives;
		}

		public void setDerivatives(String derivatives) {
			this.derivatives = derivatives;
		}
	}
	public static class Origin{
		private String origin;

		public String getOrigin() {
			return origin;
		}

		public void setOrigin(String origin) {
			this.origin = origin;
		}
	}
}
