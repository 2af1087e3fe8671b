/*
 * The home translate screen: it inflates the layout and requests the daily-word list, binds the
 * views and click handlers once the activity exists, and routes taps to the text, voice, dialogue
 * or camera screens. Voice, dialogue and camera go through the generated
 * TranslateFragmentPermissionsDispatcher, which calls the annotated methods after RECORD_AUDIO or
 * CAMERA is granted. The daily-word card shares num and dialyWords between the network callback,
 * the refresh tap and showDialywordUI, which steps through the list one entry per call. A
 * TalkingHelper listener starts and resets the play icon's frame animation while the value text is
 * spoken.
 */
package com.evrovan.translator.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.evrovan.translator.R;
import com.evrovan.translator.base.SogouPreference;
import com.evrovan.translator.base.db.DialyWordTable;
import com.evrovan.translator.bean.DialyWord;
import com.evrovan.translator.camera.activity.CameraActivity;
import com.evrovan.translator.impl.TranslateImp;
import com.evrovan.translator.translate.DialogueTranslatorActivity;
import com.evrovan.translator.translate.TextTranslatorActivity;
import com.evrovan.translator.tts.TalkingHelper;
import com.taltevel.common.net.http.core.HttpResponse;
import com.taltevel.common.net.http.core.ResponseCallback;
import com.taltevel.common.util.CollectionUtils;
import app.util2.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页翻译fragment
 */

@RuntimePermissions
public class TranslateFragment extends Fragment implements View.OnClickListener{

    RelativeLayout llDailyWord, homeDialogue, homeVoice, homeCamera;
    EditText homeEdit;
    LinearLayout linearLayoutET;
    TextView dailyWordKey, dailyWordValue;
    ImageView dailyRefresh,dailyWordVoicePlay;
    private View layoutView;
    /**
     * Set to 2 when the shown entry's fromTo is "2", otherwise 1, and passed as set_type when the
     * card is tapped.
     */
    int dailyWordType = 1;
    TranslateImp loadData = new TranslateImp();
    /**
     * Index of the next entry to show; showDialywordUI wraps it to 0 at the list size and sets it
     * to 1 after a fresh load, since entry 0 was just shown.
     */
    private int num = 0;
    /**
     * Filled only by the refresh tap from DialyWordTable; the network callback shows its own local
     * list instead.
     */
    ArrayList<DialyWord> dialyWords = null;
    /**
     * Only begin and completion matter: one starts the icon animation, the other stops it and
     * resets it to the first frame.
     */
    private TalkingHelper.TalkingListener mTalkingListener = new TalkingHelper.TalkingListener() {
        @Override
        public void onSpeakBegin() {
            showPlay();
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            disPlay();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
    /**
     * Taken from the play icon's background on first use by showPlay or disPlay; the cast requires
     * that background to be an AnimationDrawable.
     */
    private AnimationDrawable mAnimationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Must follow initView, because the listeners attach to the fields initView fills.
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied from a
        // container here.
        layoutView = inflater.inflate(R.layout.fragment_translate, null, false);
        // The daily-word request starts as soon as the layout exists; its callback fills the card.
        loadData();
        return layoutView;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void initListener() {
        llDailyWord.setOnClickListener(this);
        homeEdit.setOnClickListener(this);
        linearLayoutET.setOnClickListener(this);
        homeDialogue.setOnClickListener(this);
        homeVoice.setOnClickListener(this);
        homeCamera.setOnClickListener(this);
        dailyRefresh.setOnClickListener(this);
        dailyWordKey.setOnClickListener(this);
        dailyWordVoicePlay.setOnClickListener(this);
        dailyWordValue.setOnClickListener(this);
    }

    private void initView() {
        llDailyWord = (RelativeLayout) layoutView.findViewById(R.id.ll_daily_word);
        linearLayoutET = (LinearLayout)layoutView.findViewById(R.id.home_edit_ll);
        homeEdit = (EditText) layoutView.findViewById(R.id.home_edit);
        homeDialogue = (RelativeLayout) layoutView.findViewById(R.id.home_dialogue);
        homeVoice = (RelativeLayout) layoutView.findViewById(R.id.home_voice);
        homeCamera = (RelativeLayout) layoutView.findViewById(R.id.home_camera);
        dailyRefresh = (ImageView) layoutView.findViewById(R.id.daily_word_refresh);
        dailyWordKey = (TextView) layoutView.findViewById(R.id.daily_word_key);
        dailyWordVoicePlay = (ImageView)layoutView.findViewById(R.id.daily_word_voice_play);
        dailyWordValue = (TextView)layoutView.findViewById(R.id.daily_word_value);
    }


    /**
     * The arguments go into an inner Bundle stored under the extra key "from", so the receiver
     * must read that bundle first. Values of from used here: 1 for the edit box, 2 for the daily
     * word, 4 for voice.
     */
    private void gotoTranslator(int from,String text,String dicText,int setType) {
        Intent intent = new Intent(getActivity(), TextTranslatorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("translator_text", text);
        bundle.putString("dic_text", dicText);
        bundle.putInt("set_type", setType);
        bundle.putInt("from", from);
        intent.putExtra("from", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the edit box and its container open an empty translator with from 1 and set
            // type 1.
            case R.id.home_edit_ll:
                gotoTranslator(1, null, null, 1);
                break;
            case R.id.home_edit:
                gotoTranslator(1,null,null,1);
                break;
            case R.id.home_dialogue:
                // The generated dispatcher checks RECORD_AUDIO and then calls goTranslator(1), or
                // audioDenied or audioNerverAsked; 1 selects the dialogue screen, 0 the voice
                // screen.
                TranslateFragmentPermissionsDispatcher.goTranslatorWithPermissionCheck(this, 1);
                break;
            case R.id.home_voice:
                TranslateFragmentPermissionsDispatcher.goTranslatorWithPermissionCheck(this, 0);
                break;
            case R.id.home_camera:
                TranslateFragmentPermissionsDispatcher.startCameraWithPermissionCheck(this);
                break;
            case R.id.daily_word_refresh:
                // Speech is stopped only when the network is up; otherwise a toast is shown.
                // Either way the icon is reset and the next entry is shown.
                if (NetworkUtils.isNetworkAvailable(getActivity())){
                    TalkingHelper.getInstance().stopTalking();
                }else{
                    Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }
                disPlay();

                // The field list starts out null, because the network callback fills only its own
                // local list. So it is read from the database whenever num is 1 or the list is
                // still null. With three saved
                // entries: the load shows entry 0 and sets num to 1; a refresh reloads and shows
                // 1, then 2; at num 3 it wraps, shows 0, and num is 1 again, so the next refresh
                // reloads.
                if (num ==1 || dialyWords == null){
                    dialyWords = new ArrayList<>();
                    dialyWords = DialyWordTable.getDialyWordList();
                }
                // Passing false makes showDialywordUI advance num by one instead of resetting it
                // to 1.
                showDialywordUI(dialyWords,false);
                break;
            case R.id.daily_word_key:
            case R.id.daily_word_value:
                // Blank card text opens nothing; otherwise the key goes as translator_text and the
                // value as dic_text, with from 2 and the current dailyWordType.
                if (!TextUtils.isEmpty(dailyWordKey.getText().toString().trim())){
                    gotoTranslator(2,dailyWordKey.getText().toString().trim(),dailyWordValue.getText().toString().trim(),dailyWordType);
                }
                break;
            case R.id.daily_word_voice_play:
                if (NetworkUtils.isNetworkAvailable(getActivity())){
                    TalkingHelper.getInstance().startTalking(dailyWordValue.getText().toString(), mTalkingListener);
                }else{
                    Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void goTranslator(int i) {
        // 0 opens the text translator in voice mode (from 4); any other value opens the dialogue
        // screen.
        if (i == 0) {
            gotoTranslator(4, null, null, 1);
        } else {
            startActivity(new Intent().setClass(getActivity(), DialogueTranslatorActivity.class));
        }
    }


    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void audioDenied() {
        Toast.makeText(getContext(), "要打开录音权限才能使用哟~", Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void audioNerverAsked() {
        Toast.makeText(getContext(), "要去设置中打开录音权限才能使用哟~", Toast.LENGTH_LONG).show();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void startCamera() {
        startActivity(new Intent().setClass(getActivity(), CameraActivity.class));
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    void cameraDenied() {
        Toast.makeText(getContext(), "要打开相机权限才能使用哟~", Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void cameraNerverAsked() {
        Toast.makeText(getContext(), "要去设置中打开相机权限才能使用哟~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech the shared TalkingHelper is still playing once this fragment is
        // destroyed.
        TalkingHelper.getInstance().stopTalking();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to the generated dispatcher, which calls the annotated method or a
        // denial handler; super is not called.
        TranslateFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // 依次展示列表中的下一条每日一句，到末尾后从头开始
    private void showDialywordUI(ArrayList<DialyWord> dialyWords,boolean isLoadDB) {
        // Nothing changes, on screen or in num, for a list with no entries. Example with two
        // entries and num 2: num wraps to 0, entry 0 is shown, and num becomes 1 (refresh) or 1
        // (load).
        if (CollectionUtils.isNotEmpty(dialyWords)) {
            if(num == dialyWords.size()) {
                num =0;
            }
            dailyWordKey.setText(dialyWords.get(num).getText());
            dailyWordValue.setText(dialyWords.get(num).getWord());
            // Only the exact string "2" selects type 2; any other fromTo, including an empty one,
            // gives type 1.
            if ("2".equals(dialyWords.get(num).getFromTo())) {
                dailyWordType = 2;
            } else {
                dailyWordType = 1;
            }
            if (isLoadDB) {
                num = 1;
            } else {
                num++;
            }
        }
    }


    private void loadData() {
        loadData.getSuggestion(getActivity(), "http://translate.example/reventondc/everyWord", new ResponseCallback<String>() {
            @Override
            public void onResponse(HttpResponse<String> response) {
                try {
                    // The body must be a JSON array of objects; optString yields "" for missing
                    // keys. A non-object element leaves objectObj null, the next call throws, and
                    // control goes to the catch block.
                    JSONArray jsonArray = new JSONArray(response.getBody());
                    ArrayList<DialyWord> dialyWords = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DialyWord dialyWord = new DialyWord();
                        JSONObject objectObj = jsonArray.optJSONObject(i);
                        // Every parsed entry gets id 1.
                        dialyWord.setId(1);
                        dialyWord.setFromTo(objectObj.optString("fromTo"));
                        dialyWord.setText(objectObj.optString("text"));
                        dialyWord.setWord(objectObj.optString("word"));
                        dialyWord.setSig(objectObj.optString("sig"));
                        dialyWords.add(dialyWord);
                    }
                    // Only a non-empty result is saved; the field dialyWords is left untouched, so
                    // the first refresh reads this list back from the table.
                    if (CollectionUtils.isNotEmpty(dialyWords)) DialyWordTable.saveDialyWordList(dialyWords);
                    showDialywordUI(dialyWords, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 首次加载失败时使用内置的每日一句
                    boolean isFirst = SogouPreference.getInstance().getBoolean("isFirst", true);
                    if (isFirst) {
                        // The flag is cleared before saving, so the built-in entries are used at
                        // most once while the preference is kept; later failures leave the card
                        // unchanged.
                        SogouPreference.getInstance().putBoolean("isFirst", false);
                        DialyWordTable.saveDialyWordList(mockDate());
                        // mockDate is called twice, so the saved list and the shown list are
                        // separate objects with the same content.
                        showDialywordUI(mockDate(), true);
                    }
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * Two built-in entries that set only word and text; they are used when the first load fails.
     */
    private ArrayList<DialyWord> mockDate(){
        ArrayList<DialyWord> dialyWords = new ArrayList<>();

        DialyWord dialyWord1 = new DialyWord();
        dialyWord1.setWord("There is no smoke without fire.");
        dialyWord1.setText("无风不起浪");
        dialyWords.add(dialyWord1);

        DialyWord dialyWord2 = new DialyWord();
        dialyWord2.setWord("Sow nothing, reap nothing.");
        dialyWord2.setText("春不播，秋不收。");
        dialyWords.add(dialyWord2);

        return dialyWords;

    }

    private void showPlay(){
        if (mAnimationDrawable == null) {
            mAnimationDrawable = (AnimationDrawable) dailyWordVoicePlay.getBackground();
        }
        mAnimationDrawable.start();
    }
    private void disPlay(){
        if (mAnimationDrawable == null) {
            mAnimationDrawable = (AnimationDrawable) dailyWordVoicePlay.getBackground();
        }
        mAnimationDrawable.stop();
        // Selecting frame 0 after stop returns the icon to its idle image rather than freezing it
        // mid-animation.
        mAnimationDrawable.selectDrawable(0);
    }

}
