/*
 * Collects a user's correction for a translation and sends it as feedback. onCreate reads the
 * source text and language pair from the intent, wires the back, cancel and submit controls, and
 * opens the keyboard after a delay. Typing swaps the cancel button for the submit button.
 * Submitting non-blank text builds a JSON payload and posts it through TranslateApi. On success it
 * shows a thank-you toast, reports success and closes the screen; a failure is reported only while
 * the network is reachable.
 */
package com.evrovan.translator.translate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.ResponseCallback;
import com.evrovan.translator.translate.report.FeedbackReporter;
import com.evrovan.translator.utils.CollectJsonUtils;
import app.util3.DensityUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.net.http.base.NetResponse;
import com.taltevel.common.util.ToastUtils;

public class RecorrectActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private TextView mCancelView;
    private TextView mConfirmView;
    private ImageView mBack;
    /**
     * These three fields are overwritten in onCreate with the intent extras, so the "" defaults
     * are replaced by whatever getStringExtra returns, including null.
     */
    private String mTranslateString = "";
    private String mFrom = "";
    private String mTo = "";
    private FeedbackReporter mReporter;
    public static final String TRANSLATE_STRING = "recorrect_string";
    public static final String TRANSLATE_FROM = "recorrect_from";
    public static final String TRANSLATE_TO = "recorrect_to";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon and the cancel button both close the screen without sending anything.
        if (id == R.id.back || id == R.id.feedback_btn) {
            finishAct();
        } else if (R.id.feedback_btn_commit == id) {
            submit();
        }
    }

    private void finishAct() {
        // Each exit path goes through here, so the keyboard is hidden before the screen closes.
        DensityUtils.hideKeyboard(mEditText);
        finish();
    }

    private void loadData() {
        // The payload pairs the original text with the trimmed correction and the from/to
        // languages. The class simple name is passed as the request tag, the same value
        // getCancleTag returns.
        TranslateApi.sendFeedback(CollectJsonUtils.buildJson(mTranslateString, mEditText.getText().toString().trim(), mFrom, mTo, "").toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                ToastUtils.showToast(getApplicationContext(), R.string.thanks_for_feedback);
                mReporter.reportSuccess();
                finishAct();
            }

            @Override
            public void onFailure(NetResponse<String> response) {
                // Offline failures reach no reporter. In both failure cases the screen stays open
                // with the text still in place.
                if (NetworkUtils.isNetworkAvailable(RecorrectActivity.this)) {
                    mReporter.reportFailure();
                }
            }
        }, RecorrectActivity.class.getSimpleName());
    }

    @Override
    protected String getCancleTag() {
        return RecorrectActivity.class.getSimpleName();
    }

    private void submit() {
        // Whitespace-only input counts as empty, so "   " shows the toast and sends nothing.
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            loadData();
        } else {
            Toast.makeText(this, R.string.input_cant_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorrect);

        mReporter = new FeedbackReporter();

        mTranslateString = getIntent().getStringExtra(TRANSLATE_STRING);
        mFrom = getIntent().getStringExtra(TRANSLATE_FROM);
        mTo = getIntent().getStringExtra(TRANSLATE_TO);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mCancelView = (TextView) findViewById(R.id.feedback_btn);
        mCancelView.setOnClickListener(this);
        mConfirmView = (TextView) findViewById(R.id.feedback_btn_commit);
        mConfirmView.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.feedback_idea_et);
        // Sets the keyboard action key to Send. The listener below only hides the keyboard for
        // Send, Done or an Enter key-down. It returns false, so it never submits and the default
        // handling still runs.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
                if (action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_DONE || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    DensityUtils.hideKeyboard(mEditText);
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check uses untrimmed text, so typing only spaces shows the submit button,
                // while submit still rejects that input with the empty toast.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    setCommitVisible();
                } else {
                    setCommitGone();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The keyboard opens 500 ms after creation, not inside onCreate itself.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                DensityUtils.showKeyboard(mEditText);
            }
        }, 500);
    }


    /**
     * Cancel and submit share one slot, and exactly one of the two is visible at a time.
     */
    private void setCommitVisible() {
        mCancelView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.VISIBLE);
    }

    private void setCommitGone() {
        mConfirmView.setVisibility(View.GONE);
        mCancelView.setVisibility(View.VISIBLE);
    }
}
