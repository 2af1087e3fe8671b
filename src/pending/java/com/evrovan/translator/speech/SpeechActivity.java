/*
 * Hosts a SpeechFragment and acts as its callback: a closed speech session finishes the activity
 * without animation, and a recognized word opens the search activity. A static flag records that
 * the activity finished, so other code can ask whether it finished recently and clear the flag.
 */
package com.evrovan.translator.speech;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.suggestion.SogouSearchActivity;

public class SpeechActivity extends BaseActivity implements SpeechFragment.SpeechFragmentCallback {
    /**
     * Set true by finish and false by onCreate or resetHasFinishRecently; being static, it is
     * shared by all instances.
     */
    private static boolean sHasFinish = false;
    SpeechFragment mSpeechFragment;

    public static boolean isFinishRecently() {
        return sHasFinish;
    }

    public static void resetHasFinishRecently() {
        sHasFinish = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);

        // After recreation the fragment manager has already restored the fragment under this tag,
        // so it is reused instead of adding a second one; intent extras become arguments only for
        // a new fragment.
        mSpeechFragment = (SpeechFragment) getSupportFragmentManager().findFragmentByTag(SpeechFragment.class.getName());
        if (mSpeechFragment == null) {
            mSpeechFragment = new SpeechFragment();
            Bundle bundle = getIntent().getExtras();
            mSpeechFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_activity_speech, mSpeechFragment, SpeechFragment.class.getName())
                    .commit();
        }
        sHasFinish = false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; closing is left to
        // the fragment, which can call onSpeechClose.
        mSpeechFragment.onBackPressed();
    }

    @Override
    public void onSpeechClose(int closeCode) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSearchFromSpeech(String word) {
        Intent intent = new Intent(SpeechActivity.this, SogouSearchActivity.class);
        intent.putExtra(SogouSearchActivity.KEY_FROM, SogouSearchActivity.FROM_SPEECH);
        intent.putExtra(SogouSearchActivity.KEY_SEARCH_WORDS, word);
        intent.putExtra(SogouSearchActivity.KEY_SHOW_LAST_WINDOW, true);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        sHasFinish = true;
    }
}
