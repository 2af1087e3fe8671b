/*
 * Static credit summary entry point that takes a listener and a channel string.
 */
package com.evrovan.translator.base.credit;

public class CreditManager {
	
	public static interface CreditSummaryListener {

	}
	
	public static void getCreditSummary(CreditSummaryListener listener, String channel) {
		
	}
}
