/*
 * Relaunches this same activity with the intent it was started with, retargeted to this class, and
 * then finishes the current instance.
 */
package com.evrovan.translator.utils.qrcode;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.translator.base.BaseActivity;

public class QRcodeCaptureActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intent.setClass(this, QRcodeCaptureActivity.class);
		startActivity(intent);
		finish();
	}

}
