/*
 * Compound view that inflates a one-title layout into itself and reads or writes that title's
 * text.
 */
package com.evrovan.translator.texttranslate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.tts.R;

public class DictDataTitleView extends LinearLayout{
	private TextView tvTitle;
	public DictDataTitleView(Context context) {
		super(context);
		init(context);
	}

	public DictDataTitleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DictDataTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public DictDataTitleView(Context context, AttributeSet attrs, int defStyleAttr,
							 int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		// Attaching to this view makes the inflated children its own, so the findViewById below
		// can find the title view.
		LayoutInflater.from(context).inflate(R.layout.view_dict_data_title,this,true);

		tvTitle = findViewById(R.id.tv_dict_data_title);
	}

	public String getTitle(){
		// If the layout has no such id, the getter returns an empty string and the setter does
		// nothing.
		if(tvTitle!=null){
			return tvTitle.getText().toString();
		}
		return  "";
	}

	public void setTitle(String title){
		if(tvTitle!=null){
			tvTitle.setText(title);
		}
	}
}
