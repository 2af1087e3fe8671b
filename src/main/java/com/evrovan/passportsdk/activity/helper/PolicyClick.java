/*
 * Clickable text span for policy links that stores a url and title and, when tapped, hands both to
 * an IPolicyClick callback. Its drawing override sets only the underline flag.
 */
package com.evrovan.passportsdk.activity.helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * @file PassportSDK : com.evrovan.passportsdk.activity.helper.PolicyClick.java
 */
public class PolicyClick extends ClickableSpan {
    public IPolicyClick click;
    public String url ;
    public boolean underLineText = true;
    public String title;


    public interface IPolicyClick{
        void showPolicyView(String url,String title);
    }

    /**
     * 隐私协议点击事件的构造方法
     * @param url
     * @param click
     */
    public PolicyClick(String url,String title, IPolicyClick click) {
        // Underlining is on by default.
        this(url,title,true, click);
    }

    /**
     * 隐私协议点击事件的构造方法
     * @param url 需要打开的url
     * @param underLineText 是否显示下划线，默认显示
     * @param click 打开url的回调
     */
    public PolicyClick(String url,String title, boolean underLineText, IPolicyClick click) {
        this.click = click;
        this.url = url;
        this.underLineText = underLineText;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // With a null callback the tap does nothing.
        if (click != null) {
            click.showPolicyView(url,title);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default link colouring is not applied and only
        // the underline setting reaches the paint.
        ds.setUnderlineText(underLineText);
    }
}
