/*
 * Declares the argument keys and message code used with the suggestion screen, and the callback
 * interface its host activity implements.
 */
package com.evrovan.translator.suggestion;

import android.view.View;

import com.evrovan.translator.base.BaseFragment;

/**
 * 搜索下拉提示页面
 * <p/>
 */
public class SuggestionFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SuggestionFragment";

    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_FROM = "from";
    public static final String KEY_SEARCHBAR_LOCATION = "bar_location";
    public static final String KEY_SEARCHBAR_WIDTH = "bar_width";
    public static final String KEY_PLAYLOGOANIM = "playlogoanim";
    public static final String KEY_QUERY = "query";

    public static final int MSG_HIDE_INPUT_METHOD = 0x03;


    @Override
    public void onClick(View v) {

    }

    /**
     * Implemented by SuggestionActivity: a search with words and a hot-word flag, a URL load, the
     * current channel, and cancel.
     */
    public interface ISuggestionActivity {
        void startSearchFromSugg(String contents, boolean fromHotWord);

        void loadUrlFromSugg(String url);

        int getCurrentChannel();

        void onCancel();
    }
}
