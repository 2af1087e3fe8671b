/*
 * Drives a two-state title bar for collection screens: normal mode shows the title and the
 * right-hand label, while editor mode shows a selection counter layout, changes the label text and
 * hides the title. Clicks on the right-hand label call changeStatus. That method gets the current
 * editable list from the subclass's getCollectEditableView, flips the state and passes the new
 * status to that list. The mStatus field is shared by changeStatus, the two show methods and
 * onItemsSelected. Voice playback is released on label clicks, when the fragment is hidden and on
 * stop.
 */
package com.evrovan.translator.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.R;
import com.evrovan.translator.wordbook.WordCollectFragment;

import app.ui.BasePresenter;
import collect.ui.CollectEditListener;
import collect.ui.CollectEditable;
import app.login2.LoginSogouManager;
import app.report4.CollectReporter;
import app.voice.VoiceHelper;

public abstract class BaseCollectFragment extends BaseFragment implements CollectEditListener, View.OnClickListener {

    /**
     * NORMAL is plain browsing and EDITOR is selection mode; the chosen value is handed to the
     * editable view through setStatus.
     */
    public enum Status {
        NORMAL,
        EDITOR
    }

    private RelativeLayout mSelectedLayout;
    private TextView mSelectNumView;
    private BaseCollectFragment.Status mStatus = BaseCollectFragment.Status.NORMAL;
    private TextView mEditView;
    private TextView mFavouriteView;

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFavouriteView = (TextView) findViewById(R.id.title_view_title);
        mEditView = (TextView) findViewById(R.id.title_view_right_text);
        mEditView.setOnClickListener(this);
        mSelectedLayout = (RelativeLayout) findViewById(R.id.id_collect_title_selected_layout);
        mSelectNumView = (TextView) findViewById(R.id.id_collect_title_selected_num);
        // Every view is looked up before this call because showNormalView touches all four of
        // them, so the screen always starts in NORMAL.
        showNormalView();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    // Marks the state as editing so that the forced toggle below returns to the normal view.
    @Override
    public void onEntryNormal() {
        mStatus = BaseCollectFragment.Status.EDITOR;
        changeStatus(true);
    }


    @Override
    public void onCanEdit(boolean canEdit) {

        // The label shows only when isWeixinLogin reports true and canEdit is true; without that
        // login it stays gone whatever canEdit says.
        if (LoginSogouManager.getInstance().isWeixinLogin()) {

            if (canEdit) {
                mEditView.setVisibility(View.VISIBLE);
            } else {
                mEditView.setVisibility(View.GONE);
            }
        } else {
            mEditView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_view_right_text) {
            VoiceHelper.release();
            changeStatus(false);

        }
    }

    private void changeStatus(boolean canForceChange) {
        CollectEditable editable = getCollectEditableView();
        // With no editable view, nothing changes, not even mStatus.
        if (editable == null) {
            return;
        }

        // A user click on a view that refuses editing shows a toast and keeps the state, while a
        // forced call from onEntryNormal skips that check.
        if (!editable.canEditor() && !canForceChange) {
            STToastUtils.show(getContext(), "当前状态不可编辑.");
        } else {

            // For example, from NORMAL, showEditorView sets mStatus to EDITOR and setStatus then
            // passes EDITOR on, so setStatus must run after the show methods.
            if (mStatus == BaseCollectFragment.Status.NORMAL) {
                if (this instanceof WordCollectFragment) {
                    ((WordCollectFragment) this).sendReport();
                }
                showEditorView();
            } else {
                showNormalView();
            }
            editable.setStatus(mStatus);
        }
    }


    public void showEditorView() {
        mSelectedLayout.setVisibility(View.VISIBLE);
        // The counter restarts at zero on each entry into editing, and onItemsSelected raises it
        // later.
        mSelectNumView.setText("(0)");

        mEditView.setText("取消");
        mFavouriteView.setVisibility(View.GONE);
        mStatus = BaseCollectFragment.Status.EDITOR;

        CollectReporter.companion.getInstance().reportEditClick();
    }

    public void showNormalView() {
        mEditView.setText("编辑");
        mSelectedLayout.setVisibility(View.GONE);
        mStatus = BaseCollectFragment.Status.NORMAL;
        mFavouriteView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            VoiceHelper.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        VoiceHelper.release();
    }

    public abstract CollectEditable getCollectEditableView();

    @Override
    public void onItemsSelected(int selectedNum, int all) {
        // Counts that arrive in normal mode are dropped, so the hidden counter is not changed.
        if (mStatus == BaseCollectFragment.Status.EDITOR) {
            mSelectNumView.setText("(" + selectedNum + ")");
        }
    }
}
