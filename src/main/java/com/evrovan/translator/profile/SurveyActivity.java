/*
 * Shows a satisfaction survey in portrait: a seek bar grade and a contact field of at most 20
 * characters. Moving the seek bar shows the grade in tenths, hides the hint and enables the submit
 * button. Submitting needs a network connection. It sends the contact text and the grade through
 * the translate API, and it closes the screen only on success.
 */
package com.evrovan.translator.profile;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.util2.NetworkUtils;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.display.SystemUtils;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.ui.ErrorToast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SurveyActivity";

    private ImageView btnBack;
    private EditText etContact;
    private SeekBar sbGrade;
    private Button btnSubmit;
    private TextView tvGrade;
    private TextView tvHint;
    private ImageView ivHintArrow;

    /**
     * Limit on the contact field length, enforced in afterTextChanged.
     */
    public static final int MAXCHAR = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定成竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_survey);
        initView();
    }

    /**
     * Returns the "code" field of a JSON response, or "" when the response is empty, not valid
     * JSON, or has no such field.
     */
    private String getResponseCode(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                return object.optString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void initView() {
        // back button
        btnBack = findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);

        // grade hint
        tvHint = (TextView) findViewById(R.id.tv_survey_hint);
        ivHintArrow = (ImageView) findViewById(R.id.iv_survey_hint);

        // grade tv
        tvGrade = (TextView) findViewById(R.id.tv_survey_grade);

        //grade seekBar
        sbGrade = (SeekBar) findViewById(R.id.sb_survey_grade);
        sbGrade.setMax(100);
        // Starts mid-scale; no grade text is set until the user moves the thumb.
        sbGrade.setProgress(50);
        sbGrade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows progress in tenths, e.g. 73 becomes "7分"; Locale.CHINA fixes the digit
                // format.
                tvGrade.setText(String.format(Locale.CHINA, "%d分", i / 10));
                btnSubmit.setBackgroundColor(getResources().getColor(R.color.primary));
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The hint is hidden as soon as the user touches the bar.
                tvHint.setVisibility(View.INVISIBLE);
                ivHintArrow.setVisibility(View.INVISIBLE);
                btnSubmit.setBackgroundColor(getResources().getColor(R.color.primary));
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // btnSubmit
        btnSubmit = (Button) findViewById(R.id.btn_survey_submit);
        btnSubmit.setOnClickListener(this);

        // etContact
        etContact = (EditText) findViewById(R.id.et_survey_contact);
        etContact.addTextChangedListener(new TextWatcher() {
            public int selectionStart;
            public int selectionEnd;
            public CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etContact.getSelectionStart();
                selectionEnd = etContact.getSelectionEnd();
                if (previousText.length() > MAXCHAR) {
                    STToastUtils.showToast(SurveyActivity.this, R.string.feedback_length_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again, with beforeTextChanged storing the text as
                    // it is now.
                    etContact.setText(s);
                    etContact.setSelection(tempSelection);
                }
            }
        });
    }

    private void submitSurvey() {
        // Sends the grade as progress/10, so 0..100 becomes 0..10.
        TranslateApi.submitContactInfo(etContact.getText().toString(), sbGrade.getProgress() / 10, new ResponseCallback<String>() {

            @Override
            public void onSuccess(@NonNull String response, NetworkRequest request) {
                // Shown through the application context so the toast still shows after the
                // activity finishes.
                STToastUtils.showToastWithDuration(SogouApplication.application, R.string.submit_success, 400);
                SurveyActivity.this.finish();
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                // On failure the screen stays open so the user can retry.
                ErrorToast.showErrorToast(SurveyActivity.this, error.getErrorCode());
            }
        }, 7);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_survey_submit:
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    submitSurvey();
                } else {
                    STToastUtils.showToast(getApplication(), R.string.failed_network);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the pause so it doesn't stay on screen after leaving.
        SystemUtils.hideSoftInputForView(etContact);
        super.onPause();
    }
}
