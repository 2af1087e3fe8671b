package com.evrovan.passportsdk.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The phone number field of the SMS login: digits only; the number is complete at 11 digits
 * for mainland China (calling code 86) and at 5 or more digits elsewhere.
 */
public class PhoneInputEdit extends EditText {

    private int countryCode = 86;

    public PhoneInputEdit(Context context) {
        super(context);
        init();
    }

    public PhoneInputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneInputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The number typed, without spaces or dashes.
     */
    public String getPhoneText() {
        CharSequence text = getText();
        return text == null ? "" : text.toString().replaceAll("[^0-9]", "");
    }

    public boolean isInputEnd() {
        int length = getPhoneText().length();
        return countryCode == 86 ? length == 11 : length >= 5;
    }
}
