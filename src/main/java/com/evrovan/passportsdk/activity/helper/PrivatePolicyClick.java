package com.evrovan.passportsdk.activity.helper;

/**
 * The tappable "privacy policy" words of a policy line (a PolicyClick of its own kind).
 */
public class PrivatePolicyClick extends PolicyClick {

    public PrivatePolicyClick(String url, String title, IPolicyClick click) {
        super(url, title, click);
    }

    public PrivatePolicyClick(String url, String title, boolean underLineText, IPolicyClick click) {
        super(url, title, underLineText, click);
    }
}
