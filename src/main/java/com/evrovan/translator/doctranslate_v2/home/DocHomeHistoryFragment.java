/*
 * A fragment that supplies the document history layout, has no presenter and does no extra setup
 * once its root view is created.
 */
package com.evrovan.translator.doctranslate_v2.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.R;

import app.ui.BasePresenter;

public class DocHomeHistoryFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc_translate_v2_history;
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns no presenter.
        return null;
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }
}
