/*
 * Shows WordBean items, handed over as a parcelable list by newIntent, in a two-column grid. While
 * the screen is started it is registered on EventBus and receives Size events. A width other than
 * -1 stops the adapter animation at that index. A width of -1 stops all audio and opens a preview
 * dialog at the index carried in the height. Playback and animations stop on pause, and the dialog
 * and loading view are cleared on destroy.
 */
package com.evrovan.translator.menu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.fragment.MenuPreviewDialogFragment;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import app.dish.ui.DishImageAdapter;
import app.model.Size;
import app.translate.loading.TranslateLoadingController;
import app.util3.DensityUtils;
import ui.list.decor.GridSpacingDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuAlbumActivity extends BaseActivity {

    private static final String FLAG_DATA = "flag_data";

    private ImageView mBackImage;
    private RecyclerView mRecyclerView;

    private DishImageAdapter mAdapter;

    /**
     * Stays null when the intent has no list extra; the same reference goes to both the adapter
     * and the dialog.
     */
    private ArrayList<WordBean> mDataList;

    /**
     * Created on the first preview event and then reused for later events until onDestroy.
     */
    private MenuPreviewDialogFragment mMenuDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the content view is set, and again in onWindowFocusChanged each time the
        // window regains focus.
        stableSystemBar();
        setContentView(R.layout.is_activity_menu_dish);
        initData();
        initView();
        initListener();
        init();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(FLAG_DATA)) {
            mDataList = intent.getParcelableArrayListExtra(FLAG_DATA);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mBackImage = findViewById(R.id.menu_back_image);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setHasFixedSize(true);
        // The spacing is 8 dp converted to pixels; the span count of 2 must match the
        // GridLayoutManager above.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dp2px(this, 8.0F), false));
        mAdapter = new DishImageAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mBackImage.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 初始化
     */
    private void init() {
        // Runs after initData and initView, so the list is loaded and the adapter exists.
        mAdapter.setWords(mDataList);
    }

    public static Intent newIntent(Context context, ArrayList<WordBean> list) {
        Intent intent = new Intent(context, MenuAlbumActivity.class);
        // Uses the same key that initData checks for before reading the list.
        intent.putParcelableArrayListExtra(FLAG_DATA, list);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mMenuDialog != null) {
                mMenuDialog.dismiss();
                mMenuDialog = null;
            }
            TranslateLoadingController.getInstance().clearLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAudio(Size position) {
        if (mAdapter != null) {
            if (position.getWidth() != -1) {
                mAdapter.stopAnimationAt(position.getWidth());
            } else {
                stopAllAudio();
                if (mMenuDialog == null) {
                    mMenuDialog = MenuPreviewDialogFragment.newInstance(this, mDataList);
                } else {
                    // An existing dialog is dismissed first so that the same instance can be shown
                    // again at the new position.
                    mMenuDialog.dismiss();
                }
                mMenuDialog.setPosition(position.getHeight());
                mMenuDialog.setShowComposite(false);
                mMenuDialog.show(getSupportFragmentManager(), MenuAlbumActivity.class.getName());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop mean events are delivered only while the screen
        // is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            stableSystemBar();
        }
    }

    private void stableSystemBar() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // The flags are ORed into the current value so that other system UI flags are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAllAudio();
    }

    private void stopAllAudio() {
        // Playback is stopped only when the controller reports its service as ready; the adapter's
        // animations are stopped either way.
        if (TranslateLoadingController.getInstance().isServiceReady()) {
            TranslateLoadingController.getInstance().stopPlayback();
        }
        if (mAdapter != null) {
            mAdapter.stopAllAnimations();
        }
    }
}
