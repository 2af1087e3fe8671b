/*
 * Pairs a pos string with a list of Values, each wrapping one string; lists are stored by
 * reference and stay null until set.
 */
package com.evrovan.translator.bean;

import java.util.List;

public class Usual {
	private String pos;
	private List<Values> valueList;
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public List<Values> getValueList() {
		return valueList;
	}
	public void setValueList(List<Values> valueList) {
		this.valueList = valueList;
	}
	public static class Values{
		/**
		 * Package-private, so classes in this package can read or set it directly as well as
		 * through the accessors.
		 */
		String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
