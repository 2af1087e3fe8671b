/*
 * Collects free-text feedback and a contact field, sends both through TranslateApi and closes on
 * success. Two TextWatchers swap a grey placeholder button for the real submit button, depending
 * on whether the idea field has non-blank text. The submit click checks the network before calling
 * loadData.
 */
package com.evrovan.translator.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.utils.CollectJsonUtils;
import app.util3.DensityUtils;
import com.taltevel.common.network.http.request.NetCallback;
import com.taltevel.common.network.http.request.NetResponse;
import com.taltevel.common.utils.NetStatusUtils;
import com.taltevel.common.util.ToastUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    View backBtn;
    View commitBtn;
    /**
     * Shown instead of commitBtn while the idea text is blank; no click listener is set on it
     * here.
     */
    View grayBtn;
    EditText contactET;
    EditText ideadET;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
    }

    private void initView() {
        backBtn = findViewById(R.id.iv_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        grayBtn = findViewById(R.id.feedback_btn);
        commitBtn = findViewById(R.id.feedback_btn_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetStatusUtils.isNetworkAvailable(getApplicationContext())) {
                    loadData();
                } else {
                    ToastUtils.show(getApplication(), R.string.no_network_alert);
                }
            }
        });
        ideadET = (EditText) findViewById(R.id.feedback_idea_et);
        ideadET.addTextChangedListener(ideaWatcher);
        contactET = (EditText) findViewById(R.id.feedback_contact_et);
        contactET.addTextChangedListener(contactWatcher);

        //show softInput
        contactET.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after initView through the contact field's postDelayed, and opens
                // the keyboard on the idea field.
                DensityUtils.showSoftInput(ideadET);
            }
        }, 100);
    }

    private void loadData() {
        // Both fields are trimmed before CollectJsonUtils builds the JSON, and the class simple
        // name goes in as the request tag. Only success has a handler in this class, so after any
        // other outcome the form keeps what was typed.
        TranslateApi.sendFeedback(CollectJsonUtils.buildFeedbackJson(ideadET.getText().toString().trim(),
                contactET.getText().toString().trim()).toString(), new NetCallback<String>() {
            @Override
            public void onSuccess(NetResponse<String> data) {
                ToastUtils.show(getApplicationContext(), R.string.thanks_for_feedback);
                DensityUtils.hideSoftInput(ideadET);
                // Clearing the idea field fires ideaWatcher, which shows the grey button again
                // before finish.
                ideadET.setText("");
                contactET.setText("");
                finish();
            }
        }, FeedbackActivity.class.getSimpleName());
    }

    @Override
    protected String getCancleTag() {
        // Returns the same string that loadData passes as the request tag.
        return FeedbackActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private TextWatcher ideaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The trim makes whitespace-only text count as empty, so "  " keeps the grey button
            // visible.
            if (!TextUtils.isEmpty(ideadET.getText().toString().trim())) {
                grayBtn.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
            } else {
                grayBtn.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the idea field rather than the contact text, so editing the contact only
            // re-applies the same rule.
            if (!TextUtils.isEmpty(ideadET.getText().toString().trim())) {
                grayBtn.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
            } else {
                grayBtn.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {

    }
}
