/*
 * Screen behind the search suggestion fragment: it reads where it was opened from and turns the
 * fragment's callbacks into a search, a URL load or a cancel. Search and URL callbacks hide the
 * keyboard, wait SOFTINPUTBOARD_DELAY milliseconds, then forward this activity's own intent,
 * retargeted to the search activity, and finish without animation. Cancel waits the same delay
 * and, when the activity was opened through the suggestion deep link noted in onResume, first
 * starts EntryActivity. Statistics are sent once the first frame is drawn.
 */
package com.evrovan.translator.suggestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.translator.R;
import com.evrovan.translator.activity.EntryActivity;
import com.evrovan.translator.app.stat.SogouMTA;
import com.evrovan.translator.utils.DelayLoadUtils;
import com.evrovan.translator.utils.Logger;
import app.display.SystemUtils;

/**
 * 搜索下拉提示页面
 * <p/>
 */
public class SuggestionActivity extends Activity implements SuggestionFragment.ISuggestionActivity {

    public static String KEY_WORDFROMNOTIFICATION = "Key_WordFromNotification";

    private int from;

    private int mWidgetType;

    SuggestionFragment suggestionFragment;

    /**
     * overridePendingTransition has to follow startActivity to suppress the opening animation;
     * buildIntent alone carries only from and channel.
     */
    public static void startAct(Activity activity, int from, int channel) {
        activity.startActivity(SuggestionActivity.buildIntent(activity, from, channel));
        activity.overridePendingTransition(0, 0);
    }

    @NonNull
    public static Intent buildIntent(Activity activity, int from, int channel) {
        Intent targetIntent = new Intent(activity, SuggestionActivity.class);
        targetIntent.putExtra(SogouSearchActivity.KEY_FROM, from);
        targetIntent.putExtra(SogouSearchActivity.KEY_CHANNEL, channel);
        return targetIntent;
    }

    private static final int SOFTINPUTBOARD_DELAY = 100;

    private boolean isFromSchema = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give from 0, which matches no FROM_* constant, and a widget type of -1.
        from = getIntent().getIntExtra(SogouSearchActivity.KEY_FROM, 0);
        mWidgetType = getIntent().getIntExtra(SogouSearchActivity.KEY_WIDGET_TYPE, -1);

        setContentView(R.layout.activity_suggestion);

        // The search bar width and position are taken only on first creation; on recreation they
        // are 0 and null.
        int buttonWidth = savedInstanceState == null ? getIntent().getIntExtra(SuggestionFragment.KEY_SEARCHBAR_WIDTH, 0) : 0;
        int[] buttonLocation = savedInstanceState == null ? getIntent().getIntArrayExtra(SuggestionFragment.KEY_SEARCHBAR_LOCATION) : null;
        initSuggFragment(buttonWidth, buttonLocation);

        DelayLoadUtils.runAfterFirstFrame(this, new Runnable() {
            @Override
            public void run() {
                if (from == SogouSearchActivity.FROM_NOTIFICATION_SEARCH) {
                    if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_WORDFROMNOTIFICATION))) {
                        SogouMTA.trackCustomEvent("notifi_withouthot_searchbox");
                    }
                }
                Logger.d("SuggestionActivity -> onCreate()");
                sendDataStatics();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is cleared after matching, so the intent later forwarded to the search activity
        // does not carry it, while isFromSchema keeps the result for cancelAndExit.
        if (getIntent().getDataString() != null) {
            if (getIntent().getDataString().startsWith("sogousearch://suggestion")) {
                isFromSchema = true;
                getIntent().setData(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("SuggestionActivity -> onDestroy()");
    }

    private void initSuggFragment(final int buttonWidth, final int[] buttonLocation) {
        if (from == SogouSearchActivity.FROM_NOTIFICATION_SEARCH) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_WORDFROMNOTIFICATION))) {
            }
        }
    }


    /**
     * The forwarded intent keeps every extra it arrived with, such as from and channel, with the
     * words added; hot-word statistics are sent before the new activity starts.
     */
    @Override
    public void startSearchFromSugg(final String words, final boolean fromHotWord) {
        SystemUtils.hideKeyboard(SuggestionActivity.this);
        // Handler() binds to the calling thread's looper, so these callbacks must run on a thread
        // that has one, such as the main thread; the SOFTINPUTBOARD_DELAY wait separates the
        // keyboard hide request from starting the next screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra(SogouSearchActivity.KEY_SEARCH_WORDS, words);
                intent.setClass(SuggestionActivity.this,
                        SogouSearchActivity.class);
                if (fromHotWord) {
                    sendHotWordSearchStatics();
                }

                startActivity(intent);
                exit();
            }
        }, SOFTINPUTBOARD_DELAY);
    }

    @Override
    public void loadUrlFromSugg(final String url) {
        // 打开页面前隐藏输入法
        SystemUtils.hideKeyboard(SuggestionActivity.this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra(SogouSearchActivity.KEY_JUMP_URL, url);
                intent.setClass(SuggestionActivity.this,
                        SogouSearchActivity.class);
                startActivity(intent);
                exit();
            }
        }, SOFTINPUTBOARD_DELAY);
    }

    /**
     * Returns the fixed value 1; the KEY_CHANNEL extra put by buildIntent is not read here.
     */
    @Override
    public int getCurrentChannel() {
        return 1;
    }

    /**
     * True only for the two cartoon origins, 303 and 304.
     */
    private boolean fromCartoonSearch() {
        return from == SogouSearchActivity.FROM_CARTOON_HOME || from == SogouSearchActivity.FROM_CARTOON_DETAIL_PAGE;
    }

    @Override
    public void onCancel() {
        cancelAndExit();
    }

    private void handleCartoonCancleEvent() {
        if (fromCartoonSearch()) {
        }
    }

    /**
     * After the delay the page finishes. When it came from the link, EntryActivity is
     * started first.
     */
    private void cancelAndExit() {
        handleCartoonCancleEvent();
        // 隐藏输入法
        SystemUtils.hideKeyboard(SuggestionActivity.this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 跳转启动页
                checkIsFromSchema();
                exit();
            }
        }, SOFTINPUTBOARD_DELAY);
    }

    /**
     * Returns whether EntryActivity was started; cancelAndExit ignores the result and always calls
     * exit afterwards.
     */
    private boolean checkIsFromSchema() {
        boolean isChange = false;
        if (isFromSchema) {
            Intent intent = new Intent(this, EntryActivity.class);
            startActivity(intent);
            isChange = true;
        }
        return isChange;
    }

    private void exit() {
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Removes the widget-type extra, so the intent later forwarded to the search activity no
     * longer carries it; the value itself stays in mWidgetType.
     */
    private void sendDataStatics() {
        Intent intent = getIntent();
        if (intent != null) {

            int widgetType = mWidgetType;
            intent.removeExtra(SogouSearchActivity.KEY_WIDGET_TYPE);
        }
    }

    /**
     * Only searches opened from FROM_ENTRY record a hot-word event; every other origin records
     * nothing.
     */
    private void sendHotWordSearchStatics() {
        switch (from) {
            case SogouSearchActivity.FROM_ENTRY:
                SogouMTA.trackCustomEvent("homepage_search_hotword");
                break;
            default:
                break;
        }
    }

}
