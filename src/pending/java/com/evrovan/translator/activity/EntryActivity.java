/*
 * Hosts four fragments in one container and switches between three of them from a bottom tab bar.
 * Fragments are looked up by their class-name tag, and created only if not found. They are added
 * lazily the first time their tab is shown. Each switch builds one transaction that adds the
 * target fragment if needed, hides the others and shows the target. It then updates which tab view
 * is selected and records the tab. The back key is intercepted for a two-press exit.
 */
package com.evrovan.translator.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.fragment.CollectFragment;
import com.evrovan.translator.fragment.ProfileFragment;
import com.evrovan.translator.fragment.TranslateFragment;
import com.evrovan.translator.speech.SpeechFragment;
import com.taltevel.common.util.ToastUtil;

public class EntryActivity extends BaseActivity {
    /**
     * Tab identifiers used by tabSwitch and switchBottomStyle; TAB_NONE marks that no tab has been
     * shown yet.
     */
    public final static int TAB_NONE = -1;
    public final static int TAB_TRANSLATE = 0;
    public final static int TAB_COLLECT = 1;
    public final static int TAB_MINE = 2;

    /**
     * True during the two-second window after a first back press, in which a second press triggers
     * the exit.
     */
    private boolean backexist = false;
    private int currentTab = TAB_NONE;

    private TranslateFragment ftTranslate;
    private CollectFragment ftCollect;
    private ProfileFragment ftMine;
    private SpeechFragment ftSpeech;



    private View tabLayout;
    private View tabTranslate;
    private View tabCollect;
    private View tabMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        initView();
        initFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // For the back key, both branches return false without calling super, so the default back
        // handling never runs; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backexist == false) {
                backexist = true;
                ToastUtil.show(this, "再按一次返回退出");
                // The flag is cleared 2000 ms after the first press. A second press at 1500 ms
                // therefore takes the exit branch, while one at 2500 ms starts a new window.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backexist = false;
                    }
                }, 2000);
                return isBack;
            } else {
                // The exit is delayed by 1000 ms. Further presses in that time keep taking this
                // branch and queue more delayed exits.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitApp();
                        finish();
                    }
                }, 1000);
                return isBack;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView(){
        tabLayout = findViewById(R.id.ll_tab);
        tabTranslate = findViewById(R.id.tab_translate);
        tabCollect = findViewById(R.id.tab_collect);
        tabMine = findViewById(R.id.tab_mine);
        tabTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitch(TAB_TRANSLATE);
            }
        });
        tabCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitch(TAB_COLLECT);
            }
        });
        tabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitch(TAB_MINE);
            }
        });
    }

    /**
     * The tag lookups reuse fragments that the FragmentManager already holds, for example after
     * the activity is recreated. This works because the add methods use the same class-name tags,
     * so the container does not get duplicates.
     */
    private void initFragment() {
        try {
            FragmentManager ftManager = getSupportFragmentManager();
            ftCollect = (CollectFragment) ftManager.findFragmentByTag(CollectFragment.class
                    .getName());
            if (ftCollect == null) {
                ftCollect = new CollectFragment();
            }
            ftMine = (ProfileFragment) ftManager.findFragmentByTag(ProfileFragment.class
                    .getName());
            if (ftMine == null) {
                ftMine = new ProfileFragment();
            }
            ftSpeech = (SpeechFragment) ftManager.findFragmentByTag(SpeechFragment.class
                    .getName());
            if (ftSpeech == null) {
                ftSpeech = new SpeechFragment();
            }
            ftTranslate = (TranslateFragment) ftManager.findFragmentByTag(TranslateFragment.class
                    .getName());
            if (ftTranslate == null) {
                ftTranslate = new TranslateFragment();
            }

            //初始显示
            tabSwitch(TAB_TRANSLATE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Order matters: the fragment transaction runs first, then the tab highlight, then currentTab
     * is stored. An unknown value commits an empty transaction and changes no highlight, but is
     * still stored as currentTab.
     */
    public void tabSwitch(int toTab){
        tabSwitch(currentTab, toTab);
        switchBottomStyle(toTab);
        setCurrentTab(toTab);
    }

    /**
     * fromTab is not read; every switch hides all fragments other than the target, whatever was
     * shown before.
     */
    private void tabSwitch(int fromTab, int toTab) {
        FragmentManager ftMng = getSupportFragmentManager();
        final FragmentTransaction ft = ftMng.beginTransaction();
        switch (toTab){
            case TAB_TRANSLATE:
                showTranslateFrag(ft);
                break;
            case TAB_COLLECT:
                showCollectFrag(ft);
                break;
            case TAB_MINE:
                showMineFrag(ft);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        // executePendingTransactions applies it before the method returns.
        ft.commitAllowingStateLoss();
        ftMng.executePendingTransactions();
    }

    /**
     * The translate fragment's onPause is called directly before it is hidden; the collect tab
     * does the same.
     */
    private void showMineFrag(FragmentTransaction ft){
        if (ftTranslate != null) {
            ftTranslate.onPause();

        }
        addMineFragmentIfNotAdd(ft);
        hideFragments(ft, ftTranslate, ftCollect, ftSpeech);
        ft.show(ftMine);
    }

    private void showTranslateFrag(FragmentTransaction ft) {

        addTranslateFragmentIfNotAdd(ft);
        hideFragments(ft, ftCollect, ftMine, ftSpeech);
        ft.show(ftTranslate);
    }


    /**
     * 展示收藏页
     */
    private void showCollectFrag(FragmentTransaction ft) {
        // The collect fragment is asked to refresh its UI before it is shown, each time its tab is
        // chosen.
        if (ftCollect != null) {
            ftCollect.upDateUI();
        }
        if (ftTranslate != null) {
            ftTranslate.onPause();
        }
        addCollectFragmentIfNotAdd(ft);
        hideFragments(ft, ftMine, ftTranslate, ftSpeech);
        ft.show(ftCollect);


    }

    /**
     * 展示语音页
     */
    private void showSpeechFrag(FragmentTransaction ft) {

        // Shows the speech fragment the same way the tab methods do. None of the three tab ids
        // routes here.
        addSpeechNotAdd(ft);
        hideFragments(ft, ftMine, ftTranslate, ftCollect);
        ft.show(ftSpeech);
    }


    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Leaves exactly one of the three tab views selected for a known tab; any other value changes
     * nothing.
     */
    private void switchBottomStyle(int toTab){
        switch (toTab){
            case TAB_TRANSLATE:
                tabTranslate.setSelected(true);
                tabCollect.setSelected(false);
                tabMine.setSelected(false);
                break;
            case TAB_COLLECT:
                tabTranslate.setSelected(false);
                tabCollect.setSelected(true);
                tabMine.setSelected(false);
                break;
            case TAB_MINE:
                tabTranslate.setSelected(false);
                tabCollect.setSelected(false);
                tabMine.setSelected(true);
                break;
        }
    }

    /**
     * Null entries are skipped, so a fragment reference that is still null does not reach ft.hide.
     */
    private void hideFragments(final FragmentTransaction ft, final Fragment... frag) {
        if (frag != null && frag.length > 0) {
            for (Fragment fragment : frag) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }
    }

    /**
     * The four add methods share one pattern: add into R.id.fragment_container under the
     * class-name tag that initFragment looks up. They add only when the fragment is not yet added,
     * so repeat switches only hide and show.
     */
    private void addCollectFragmentIfNotAdd(FragmentTransaction ft) {
        if (!ftCollect.isAdded()) {
            ft.add(R.id.fragment_container, ftCollect, CollectFragment.class.getName());
        }
    }

    private void addTranslateFragmentIfNotAdd(FragmentTransaction ft) {
        if (!ftTranslate.isAdded()) {
            ft.add(R.id.fragment_container, ftTranslate, TranslateFragment.class.getName());
        }
    }

    private void addMineFragmentIfNotAdd(FragmentTransaction ft) {
        if (!ftMine.isAdded()) {
            ft.add(R.id.fragment_container, ftMine, ProfileFragment.class.getName());
        }
    }

    private void addSpeechNotAdd(FragmentTransaction ft) {
        if (!ftSpeech.isAdded()) {
            ft.add(R.id.fragment_container, ftSpeech, SpeechFragment.class.getName());
        }
    }

}
