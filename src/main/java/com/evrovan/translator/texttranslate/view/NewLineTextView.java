/*
 * Text view that first shows a bean's first phonetic. If that text wraps past one line once drawn,
 * it replaces it a single time with a Japanese pronunciation text built from the same bean.
 * setNeedCheckText must be called before the check can fire, since it sets the flag and supplies
 * the bean.
 */
package com.evrovan.translator.texttranslate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

/**
 * 用于刷新第一个音标
 */
public class NewLineTextView extends AppCompatTextView {
	private boolean mNeedCheckLine;
	private TranslateSpeakBean mTranslateSpeakBean;
	public NewLineTextView(Context context) {
		super(context);
	}

	public NewLineTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NewLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getLayout().getLineCount() > 1) {
			if (mNeedCheckLine) {
				// The flag is cleared before setText, so the redraw that setText causes does not
				// rebuild the text again.
				mNeedCheckLine = false;
				TranslateSpeakBean.JanpanPronunciation pro = mTranslateSpeakBean.getJanpanPronunciation();
				StringBuilder sb = new StringBuilder(pro.getJ());
				// Example: j "A", text "B", addition "C" gives "A\nB C"; with empty text it is
				// just "A".
				if (!TextUtils.isEmpty(pro.getText())) {
					sb.append("\n");
					sb.append(pro.getText()).append(" ").append(pro.getAddition());
				}
				setText(sb);//刷新一次
			}
		}
	}

	public void setNeedCheckText(@NonNull TranslateSpeakBean pro){
		mNeedCheckLine = true;
		mTranslateSpeakBean = pro;
		setText(mTranslateSpeakBean.getFromFirstPhonetic());
	}
}
