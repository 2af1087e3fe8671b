/*
 * Full-screen dialog that inflates activity_unspport over a transparent window background and
 * closes when the open_dos view is tapped. All set-up happens in onCreate, so the layout and
 * listeners exist only once the dialog is shown. The three constructors pass their arguments
 * straight to AppCompatDialog.
 */
package com.evrovan.translator.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.translator.R;

public class UnSupportDosDialog  extends AppCompatDialog {

	public UnSupportDosDialog(Context context) {
		super(context);
	}

	public UnSupportDosDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public UnSupportDosDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		setContentView(R.layout.activity_unspport);
		// Color 0 is fully transparent, so only the layout's own drawing shows, and the next line
		// makes the window span the whole screen in both directions.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		findViewById(R.id.open_dos).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				UnSupportDosDialog.this.dismiss();
			}
		});
		findViewById(R.id.translate_web_url).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
			}
		});
		findViewById(R.id.exaple_translate).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
			}
		});
	}

}
