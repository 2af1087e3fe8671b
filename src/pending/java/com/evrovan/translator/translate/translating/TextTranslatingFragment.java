/*
 * Drives a text-translation screen: an editor whose every change, while the network is up, toggles
 * the clear button, fetches suggestions or shows saved history, and requests a translation.
 * History and suggestions are shown in two RecyclerViews whose adapters are created on first use.
 * Tapping a history row or a suggestion fills the editor, and the resulting text change drives the
 * same pipeline. Then showTranslatedFragment reports usage and requests dictionary data, which is
 * passed to the host. A result already known (from the arguments or showText) is stored in
 * mKnownTranslatedText before the editor text is set, so the watcher shows it once instead of
 * translating.
 */
package com.evrovan.translator.translate.translating;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.adapter.SuggestionAdapter;
import com.evrovan.translator.adapter.WordHistoryAdapter;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.HistoryEntry;
import com.evrovan.translator.bean.HistoryItem;
import com.evrovan.translator.bean.SuggestionItem;
import com.evrovan.translator.bean.TranslateData;
import com.evrovan.translator.db.dao.HistoryDao;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.LanguageUtils;
import app.util2.NetworkUtils;
import com.evrovan.translator.widgets.SogouImageButton;
import com.evrovan.translator.widgets.dlg.AlertCallback;
import com.evrovan.translator.widgets.dlg.CustomAlertCallbackDialog;
import com.taltevel.common.async.TaskExecutor;
import com.taltevel.common.async.http.entity.NetResponse;
import com.taltevel.common.util.CollectionUtils;
import com.taltevel.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TextTranslatingFragment extends BaseTranslateFragment implements View.OnClickListener {
    public static final String HAVE_TRANSLATED_TEXT = "HAVE_TRANSLATED_TEXT";
    public static final String KNOW_TEXT = "KNOW_TEXT";
    public static final String KNOW_TRANSLATED_TEXT = "KNOW_TRANSLATED_TEXT";
    private EditText mEditText;
    private TextView mResultTv;
    private SogouImageButton mTranslatingEditDel;
    private RecyclerView mTranslatingHistory;
    private WordHistoryAdapter mHistoryDataAdapter;
    private RecyclerView mTranslatingSuggest;
    private SuggestionAdapter mSugDataAdapter;
    /**
     * One-shot result for the next text change. When non-empty, the watcher shows it instead of
     * requesting a translation and resets it to "".
     */
    private String mKnownTranslatedText="";
    /**
     * Milliseconds between the request start time carried in the last successful translation and
     * the moment it arrived. It stays 0 until a translation succeeds, and reportData uses it as
     * the delay.
     */
    private long mDelayTime=0;

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // With no network the whole handler is skipped, so the clear button, history and
            // suggestions keep their previous state.
            if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
                String token = mEditText.getText().toString();
                // The editor's LengthFilter already caps input at 5000, so this fires when the
                // text is exactly 5000 characters long: the toast warns the user, and the
                // substring keeps all of it.
                if (token.length()>=5000) {
                    ToastUtils.show(SogouApplication.getInstance(),R.string.beyond_5000_text);
                    token = token.substring(0,5000);
                }
                List<HistoryEntry> histories;
                if (token.length() > 0) {
                    mTranslatingEditDel.setVisibility(View.VISIBLE);
                    // Suggestions are only requested for trimmed text under 100 characters. A
                    // 120-character paste, for example, skips the request but still hides history.
                    if(token.trim().length()<100){
                        loadSuggestionDate(token.trim());
                    }
                    hideHistory();
                } else {
                    mTranslatingEditDel.setVisibility(View.GONE);
                    histories = new ArrayList<>();
                    // Runs the history query on the calling thread. A null result leaves the list
                    // empty, so showHistory returns without showing the view.
                    ArrayList<HistoryItem> items = HistoryDao.queryAll();
                    if (items != null) {
                        histories.addAll(items);
                    }
                    showHistory(histories);
                    hideSuggest();
                }
                // Translation is requested even for empty text. When a known result is waiting, it
                // is shown and cleared instead, so only the first change after it is set skips the
                // request.
                if (TextUtils.isEmpty(mKnownTranslatedText)) {
                    loadTranslateData(token, false,System.currentTimeMillis());
                }else{
                    mResultTv.setText(mKnownTranslatedText);
                    mKnownTranslatedText = "";
                }
            }
        }
    };
    /**
     * Reacts to the history list's callbacks. Only the adapter's in-memory list is changed on
     * delete, while a clear also deletes the stored rows.
     */
    private final WordHistoryAdapter.WordHistoryListener mHistoryListener = new WordHistoryAdapter.WordHistoryListener() {
        @Override
        public void onItemDelete(int position) {
            mHistoryDataAdapter.getItems().remove(position);
            mHistoryDataAdapter.notifyItemRemoved(position);
            // Rows after the removed one shift up, so they are rebound. For example, deleting
            // position 1 of 5 leaves 4 and rebinds positions 1 to 3. This is skipped when the last
            // row was removed.
            if(position!=mHistoryDataAdapter.getItems().size()) {
                mHistoryDataAdapter.notifyItemRangeChanged(position, mHistoryDataAdapter.getItems().size()-position);
            }
        }

        @Override
        public void onItemClick(HistoryItem item) {
            if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
                // Setting the text triggers the watcher, which hides history and fetches
                // suggestions and a translation. The cursor is then moved to the end before the
                // dictionary lookup.
                mEditText.setText(item.getWord());
                DensityUtils.hideSoftInput(mEditText);
                Selection.setSelection(mEditText.getText(), mEditText.length());
                showTranslatedFragment(mEditText.getText().toString());
            }else{
                ToastUtils.show(getActivity(),getString(R.string.no_network_alert));
            }
        }

        @Override
        public void onClearClick() {
            showConfirmDialog();
        }
    };
    private final SuggestionAdapter.SuggestionListener mSugListener = new SuggestionAdapter.SuggestionListener() {
        @Override
        public void onSuggestionClick(int position) {

        }

        @Override
        public void onSuggestionDelete(int position) {
            // Treats the given position as a chosen suggestion: it copies that word into the
            // editor, closes the keyboard, puts the cursor after the word and requests dictionary
            // data for it.
            if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
                SuggestionItem item = mSugDataAdapter.getItems().get(position);
                String token = item.word;
                mEditText.setText(token);
                DensityUtils.hideSoftInput(mEditText);
                Selection.setSelection(mEditText.getText(), token.length());
                showTranslatedFragment(token);
            }else{
                ToastUtils.show(getContext(),getString(R.string.no_network_alert));
            }
        }
    };
    /**
     * Read only in createRootViewDone, so it affects the keyboard only if set before the view is
     * created.
     */
    private boolean needShowInputMethod = true;

    /**
     * Empty or null texts are stored as "". HAVE_TRANSLATED_TEXT is not stored, so
     * createRootViewDone reads it as false for arguments built here.
     */
    public static TextTranslatingFragment newInstance(String text, String result) {
        Bundle args = new Bundle();
        TextTranslatingFragment fragment = new TextTranslatingFragment();
        args.putString(KNOW_TRANSLATED_TEXT,TextUtils.isEmpty(result)?"":result);
        args.putString(KNOW_TEXT,TextUtils.isEmpty(text)?"":text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns "" before initView has run, when the editor does not exist yet.
     */
    public String getCurrentText(){
        if (mEditText == null) {
            return "";
        }
        return mEditText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.translating_edit_del:
                // Clearing triggers the watcher, which shows history and hides suggestions. The
                // keyboard is reopened for new input, and an editor that is already empty is left
                // alone.
                if (!"".equals(mEditText.getText().toString())) {
                    mEditText.setText("");
                    DensityUtils.showSoftInput(mEditText);
                }
                break;
        }
    }

    private void showConfirmDialog() {
        CustomAlertCallbackDialog.showDialogWithoutTitle(mEditText.getContext(), getString(R.string.comfirm_clear), new AlertCallback() {
            @Override
            public void onConfirm(String s) {
                // Both the visible list and the stored history are cleared, and only after the
                // user confirms.
                mHistoryDataAdapter.clearItems();
                HistoryDao.deleteAll();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    protected void onTranslateSuccess(NetResponse<TranslateData> response) {
        try{
            // Keeps the whole response in the inherited mSpeakBean. Any exception, such as missing
            // data, is printed and swallowed, which leaves the previous result text on screen and
            // mDelayTime unchanged.
            mSpeakBean = response.getData();
            String result = mSpeakBean.getTranslateResult().getResultText();
            mResultTv.setText(result);
            long time = System.currentTimeMillis();
            mDelayTime = time - mSpeakBean.getStartTime();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onTranslateFailed(NetResponse<TranslateData> response) {

    }

    /**
     * Only English source text gets detailed reporting, and the delay is passed on as a string.
     * Text rejected by LanguageUtils.isEnglishLetters is counted as a sentence. Accepted text with
     * no space, such as "hello", is counted as a word. Accepted text containing a space is
     * recorded as a sentence without calling countSentence.
     */
    private void reportData(long time){
        if(mTranslateInterface.getFromLan().equals("en")) {
            mTranslateReporter.reportFromEnglish();
            String word = mEditText.getText().toString();
            if(!LanguageUtils.isEnglishLetters(word)){
                mReporter.countSentence();
                mTranslateReporter.setSentence(word);
                mTranslateReporter.setSentenceDelay(time+"");
            }else if(!word.contains(" ")){
                mReporter.countWord();
                mTranslateReporter.setWord(word);
                mTranslateReporter.setWordDelay(time+"");
            }else {
                mTranslateReporter.setSentence(word);
                mTranslateReporter.setSentenceDelay(time + "");
            }

        }else{
            mTranslateReporter.reportFromOtherLanguage();
        }
    }


    private void loadDataFromDb() {
        // Queries history off the main thread. The result is then wrapped in a fresh list on
        // completion, so a null result simply shows nothing.
        TaskExecutor.execute(new TaskExecutor.Task<ArrayList<HistoryItem>>() {
            @Override
            public ArrayList<HistoryItem> doInBackground() {
                return HistoryDao.queryAll();
            }

            @Override
            public void onPostExecute(ArrayList<HistoryItem> danciHistories) {
                List<HistoryEntry> histories = new ArrayList<>();
                if (danciHistories != null) {
                    histories.addAll(danciHistories);
                }
                showHistory(histories);
            }
        });
    }

    /**
     * An empty list returns early, leaving the history view's visibility unchanged. The list must
     * be modifiable because an entry is appended to it; both callers pass a new ArrayList.
     */
    private void showHistory(List<HistoryEntry> historyList) {
        if (CollectionUtils.isEmpty(historyList)) {
            return;
        }

        if (mHistoryDataAdapter == null) {
            mHistoryDataAdapter = new WordHistoryAdapter(this.getContext(), mHistoryListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            mTranslatingHistory.setLayoutManager(layoutManager);
            mTranslatingHistory.setAdapter(mHistoryDataAdapter);
        }

        mTranslatingHistory.setVisibility(View.VISIBLE);
        // trailing entry of type 124 appended after the history items
        historyList.add(() -> 124);
        mHistoryDataAdapter.setItems(historyList);
    }

    private void hideHistory() {
        mTranslatingHistory.setVisibility(View.GONE);
    }

    /**
     * Shows the view before the adapter exists so the first batch is visible as soon as it is set.
     * The adapter and layout manager are created once and reused.
     */
    private void showSuggest(@NonNull List<SuggestionItem> histories) {
        mTranslatingSuggest.setVisibility(View.VISIBLE);
        if (mSugDataAdapter == null) {
            mSugDataAdapter = new SuggestionAdapter(this.getContext(), mSugListener);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            mTranslatingSuggest.setLayoutManager(layoutManager);
            mTranslatingSuggest.setAdapter(mSugDataAdapter);
        }
        mSugDataAdapter.setItems(histories);
    }

    private void hideSuggest() {
        mTranslatingSuggest.setVisibility(View.GONE);
    }

    /**
     * Uses the delay from the last successful translation, which may come from an earlier text,
     * then asks for dictionary data. The answer arrives in onLoadDictSuccess.
     */
    private void showTranslatedFragment(String token) {
        reportData(mDelayTime);
        getDictsData(token);
    }

    @Override
    protected void onLoadDictSuccess(NetResponse<DictBean> response) {
        // Passes the dictionary data to the host along with the constant 1.
        mTranslateInterface.showTranslatedResultUI(1, response.getData());
    }

    @Override
    protected void onLoadDictFailed(NetResponse<DictBean> mNetResponse) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translating_text;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Re-runs the dictionary lookup for the current text after a language switch, or shows the
     * network error. Empty text does nothing, and true is returned in every case.
     */
    @Override
    public boolean dispatchSwitchLan(int from, boolean isFromSpeech) {
        String content = mEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            if (isNetAvailable()) {
                showTranslatedFragment(content);
            } else {
                showNetError();
            }
        }
        return true;
    }

    public void showCurrentUI(final boolean hideKeyboard, final String text) {
        // Posted so it runs after any pending work on the handler. When hideKeyboard is true, both
        // the input and the result are cleared. Otherwise, the text is replaced only if it
        // differs, which avoids an extra watcher pass. The editor is then focused and the keyboard
        // shown in both cases.
        mHandler.post(() -> {
            if (hideKeyboard) {
                resetUI();
            }else{
                if (!TextUtils.isEmpty(text) && !mEditText.getText().toString().equals(text)) {
                    mEditText.setText(text);
                }
            }
            mEditText.requestFocus();
            DensityUtils.showSoftInput(mEditText);
        });
    }
    private void resetUI(){
        mEditText.setText("");
        mResultTv.setText("");
    }

    private void loadSuggestionDate(String word) {
        hideHistory();

        TranslateApi.requestSuggestion(word, response -> {
            try {
                // The request is asynchronous. If the user emptied the editor meanwhile, the
                // response is dropped so suggestions do not cover the history list.
                if (mEditText.getText().toString().trim().length() == 0) {
                    return;
                }
                if (response.getData() == null || response.getData().length() == 0) {
                    mTranslatingSuggest.setVisibility(View.GONE);
                    return;
                }

                // Expects a JSON array whose second element is an array of words. For example,
                // ["hel",["hello","help"]] yields two items. If that element is missing or not an
                // array, dataStr is null, and the exception that follows is caught and the list
                // hidden.
                JSONArray dataStr = new JSONArray(response.getData()).optJSONArray(1);

                List<SuggestionItem> datas = new ArrayList<>();

                for (int i = 0; i < dataStr.length(); i++) {
                    SuggestionItem item = new SuggestionItem();
                    item.word = dataStr.opt(i).toString();
                    datas.add(item);
                }

                if (CollectionUtils.isNotEmpty(datas)) {
                    showSuggest(datas);
                } else {
                    hideSuggest();
                }

            } catch (Exception e) {
                e.printStackTrace();
                hideSuggest();
            }

        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {
        mEditText = ((EditText) view.findViewById(R.id.translating_edit));
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        mEditText.addTextChangedListener(mWatcher);
        // Handles the keyboard's send action, which may come without a key event, and the Enter
        // key. For a hardware Enter, only the key-up acts, but true is returned for the key-down
        // too so the editor does not insert a newline.
        mEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEND ||
                    (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // the soft keyboard's send action may arrive without a key event
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    String token = mEditText.getText().toString();
                    if (TextUtils.isEmpty(token)) {
                        // Shows a short toast and requests nothing when the editor is empty.
                        Toast.makeText(getContext(), "输入不能为空",Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetAvailable()) {
                            showTranslatedFragment(token);
                        } else {
                            showNetError();
                        }
                        DensityUtils.hideSoftInput(mEditText);
                    }
                }
                return true;
            }
            return false;
        });

        mTranslatingEditDel = (SogouImageButton) view.findViewById(R.id.translating_edit_del);
        mTranslatingEditDel.setOnClickListener(this);

        mResultTv = ((TextView) view.findViewById(R.id.translating_result));
        mTranslatingHistory = ((RecyclerView) view.findViewById(R.id.translating_history));
        // Touching the history list hides the keyboard. Returning false lets the list still scroll
        // and receive clicks.
        mTranslatingHistory.setOnTouchListener((view1, motionEvent) -> {
            DensityUtils.hideSoftInput(mEditText);
            return false;
        });
        mTranslatingSuggest = (RecyclerView) view.findViewById(R.id.translating_suggest);
    }

    public void setNeedShowInputMethod(boolean needShowInputMethod) {
        this.needShowInputMethod = needShowInputMethod;
    }

    public void showText(final String text,String result) {
        mHandler.post(() -> {
            // Stored before setText so the watcher that the change triggers shows this result and
            // skips the network request.
            mKnownTranslatedText = result;
            mEditText.setText(text);
            mEditText.setSelection(mEditText.getText().toString().length());
            mResultTv.setText(result);
        });
    }

    @Override
    protected void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView(mRootView);
        Bundle bundle = getArguments();
        // Restores the saved input and result instead of loading history. The cursor is placed at
        // the end of the restored text.
        if(bundle.getBoolean(HAVE_TRANSLATED_TEXT,false)){
            mEditText.setText(bundle.getString(KNOW_TEXT)+"");
            mEditText.setSelection(mEditText.getText().length());
            mKnownTranslatedText = bundle.getString(KNOW_TRANSLATED_TEXT)+"";
            mResultTv.setText(mKnownTranslatedText);
            hideHistory();
        }else{
            // Without a saved result, stored history is loaded in the background for the empty
            // editor.
            loadDataFromDb();
        }
        if(needShowInputMethod){
            // The keyboard is shown after a 500 ms delay on the root view rather than immediately.
            mRootView.postDelayed(()->{
                DensityUtils.showSoftInput(mEditText);
            },500);
        }
    }
}
