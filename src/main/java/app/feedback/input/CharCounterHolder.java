/*
 * Wires the content and contact EditTexts to counters that show "typed/limit", with limits of 200
 * and 50. Each field's watcher calls refreshCounter after every edit, which updates the counter
 * and trims text past the limit. setVisible shows or hides the counter parent and hides the
 * keyboard when hiding.
 */
package app.feedback.input;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.translator.R;

import app.display.SystemUtils;

public class CharCounterHolder {

    private int contentLimit = 200;
    private int contactLimit = 50;
    private final View rootView;
    private EditText contentEdit;
    private EditText contactEdit;
    private final TextView contactCounter;
    private final TextView contentCounter;


    public CharCounterHolder(View rootLayout) {
        rootView = rootLayout.findViewById(R.id.v_char_counter_parent);

        contentEdit = rootLayout.findViewById(R.id.et_content);
        // The watcher fields are declared below but are initialized before this constructor body
        // runs, so they are non-null here.
        contentEdit.addTextChangedListener(contentWatcher);

        contactEdit = rootLayout.findViewById(R.id.et_contact);
        contactEdit.addTextChangedListener(contactWatcher);

        contentCounter = rootLayout.findViewById(R.id.tv_counter_content);
        // Starts at "0/200" before any text change fires.
        contentCounter.setText("0/" + contentLimit);
        contactCounter = rootLayout.findViewById(R.id.tv_counter_contact);
        contactCounter.setText("0/" + contactLimit);
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after each edit, so the count reflects the final text.
            refreshCounter(contentLimit, editable, contentCounter);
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
            refreshCounter(contactLimit, editable, contactCounter);
        }
    };

    /**
     * Shows the character count and cuts the text back to the limit once it is reached.
     */
    private void refreshCounter(int limitSize, Editable editable, TextView counter) {
        CharSequence count;
        // Reaching the limit exactly, not only exceeding it, switches the counter to the red limit
        // form.
        if (editable.length() >= limitSize) {
            // Html.fromHtml with a flags argument exists from API 24 (N); older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                count = Html.fromHtml("<font color=red>" + limitSize + "</font>" + "/" + limitSize, Html.FROM_HTML_MODE_LEGACY);
            } else {
                count = Html.fromHtml("<font color=red>" + limitSize + "</font>" + "/" + limitSize);
            }
            // This edit fires afterTextChanged again. For example, 53 contact chars become 50
            // here, then the nested call sees length 50 and deletes the empty range 50 to 50, so
            // the recursion stops.
            editable.delete(limitSize, editable.length());
        } else {
            // Below the limit, the count is plain text, such as "12/200".
            count = editable.length() + "/" + limitSize;
        }

        counter.setText(count);
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public String getContact() {
        return contactEdit.getText().toString();
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    public void setVisible(boolean visible) {
        // Only the counter parent view is toggled, not the whole layout passed in.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            SystemUtils.hideSoftInputForView(rootView);
        }
    }
}
