/*
 * Agreement screen that titles itself from settings_lisence_title, colors the start of the agree4
 * string green and closes when the back button is tapped.
 */
package com.evrovan.translator.profile;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    public TextView mTitleView;
    public View mBackView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
    }

    private void initView(){
        mBackView = findViewById(R.id.titlebar_back_btn);
        mBackView.setOnClickListener(this);
        mTitleView = findViewById(R.id.titlebar_title);
        mTitleView.setText(R.string.settings_lisence_title);
        TextView tvAgree = findViewById(R.id.tv_user_agreement);
        SpannableStringBuilder style = new SpannableStringBuilder(this.getString(R.string.agree4));
        String simpleStyle = style.toString();
        // Requires a '4' in agree4. The span runs from index 0 up to, but not including, the first
        // '4', so "abc4d" colors "abc". If no '4' is present, indexOf returns -1 and setSpan
        // rejects that end index.
        int firstIndex = simpleStyle.indexOf("4");
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_0_1BC15D)), 0, firstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.setText(style);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it finishes with the default animation.
        switch (v.getId()){
            case R.id.titlebar_back_btn:
                finish();
                break;
        }
    }
}
