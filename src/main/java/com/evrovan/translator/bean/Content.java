/*
 * Models a nested entry as plain getter/setter holders. Content holds ContentItem entries, each
 * with a pos string and a list of Core. Each Core carries an index, a Detail, its own Example list
 * and a list of Branch, and a Branch in turn has a Detail and an Example list. No class validates
 * or copies anything: setters keep the exact list reference passed in, so later changes to that
 * list show through the getter, and a list never set reads back as null.
 */
package com.evrovan.translator.bean;

import java.util.List;

public class Content {
	private List<ContentItem> contentItemList;
	public List<ContentItem> getContentItemList() {
		return contentItemList;
	}
	public void setContentItemList(List<ContentItem> contentItemList) {
		this.contentItemList = contentItemList;
	}
	public static class ContentItem{
		private String pos;
		
		private List<Core> coreList;
		public String getPos() {
			return pos;
		}
		public void setPos(String pos) {
			this.pos = pos;
		}
		public List<Core> getCoreList() {
			return coreList;
		}
		public void setCoreList(List<Core> coreList) {
			this.coreList = coreList;
		}
	}
	/**
	 * Core and Branch both hold a Detail and an Example list, so code walking the tree reads them
	 * the same way at both levels.
	 */
	public static class Core{
		/**
		 * Stored as given; nothing here checks it against the Core's place in its list.
		 */
		private int index;
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		private Detail detail;
		private List<Example> exampleList;
		private List<Branch> branchList;
		public List<Branch> getBranchList() {
			return branchList;
		}
		public void setBranchList(List<Branch> branchList) {
			this.branchList = branchList;
		}
		public Detail getDetail() {
			return detail;
		}
		public void setDetail(Detail detail) {
			this.detail = detail;
		}
		public List<Example> getExampleList() {
			return exampleList;
		}
		public void setExampleList(List<Example> exampleList) {
			this.exampleList = exampleList;
		}
	}
	public static class Branch{
		private List<Example> exampleList;

		private Detail detail;
		public List<Example> getExampleList() {
			return exampleList;
		}

		public void setExampleList(List<Example> exampleList) {
			this.exampleList = exampleList;
		}

		public Detail getDetail() {
			return detail;
		}

		public void setDetail(Detail detail) {
			this.detail = detail;
		}
	}
	public static class Detail{
		private String zh;
		private String en;
		private String unknow;
		public String getZh() {
			return zh;
		}
		public void setZh(String zh) {
			this.zh = zh;
		}
		public String getEn() {
			return en;
		}
		public void setEn(String en) {
			this.en = en;
		}
		public String getUnknow() {
			return unknow;
		}
		public void setUnknow(String unknow) {
			this.unknow = unknow;
		}
	}
	public static class Example{
		private String en;
		private String zh;
		public String getEn() {
			return en;
		}
		public void setEn(String en) {
			this.en = en;
		}
		public String getZh() {
			return zh;
		}
		public void setZh(String zh) {
			this.zh = zh;
		}
	}
}
