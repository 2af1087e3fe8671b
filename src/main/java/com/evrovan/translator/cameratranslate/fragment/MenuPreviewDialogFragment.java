/*
 * Shows a list of WordBean items as a horizontal, page-snapping carousel in a dialog. The dialog
 * has a close button and an album button that opens MenuAlbumActivity with the same list. The list
 * travels in the arguments set by newInstance, is read in onCreate, and is handed to a
 * DishPageAdapter in onViewCreated. Callers set the starting item with setPosition and the window
 * style with setShowComposite before the dialog starts, because onStart, onViewCreated and the
 * first onResume read those fields. Dismissal stops translate-loading playback and the adapter's
 * animations.
 */
package com.evrovan.translator.cameratranslate.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.menu.activity.MenuAlbumActivity;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import app.dish.ui.DishPageAdapter;
import app.translate.loading.TranslateLoadingController;
import app.util3.DensityUtils;
import ui.list.decor.CenteredSpacingDecoration;
import app.util2.ScreenUtils;

import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;

public class MenuPreviewDialogFragment extends DialogFragment {
    /**
     * Argument key for the parcelable WordBean list; only newInstance writes it and only onCreate
     * reads it.
     */
    private static final String FLAG_DATA = "flag_data";
    private ArrayList<WordBean> mDataList;
    private CenteredSpacingDecoration mItemDecoration;
    /**
     * Index to scroll to on resume; any value outside 0 to size-1, including the -1 set by
     * onPause, means no scroll.
     */
    private int mPosition;
    private DishPageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mAlbumImage;
    private ImageView mCloseImage;
    /**
     * True gives a wrap-content transparent window and allows the album button; false gives a
     * full-screen window with its own dark background and always hides the album button.
     */
    private boolean mShowComposite = true;


    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onAlbumClicked(View view) {
        // The whole list goes to the album screen, not only the visible item; the state-loss
        // variant of dismiss lets the dismissal go through even if the host's state was already
        // saved.
        startActivity(MenuAlbumActivity.newIntent(getActivity(), mDataList));
        dismissAllowingStateLoss();
    }

    // Toggles FLAG_NOT_FOCUSABLE on the dialog window
    private void focusable(boolean focusable) {
        if (getDialog() != null) {
            if (focusable) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                Window window = getDialog().getWindow();
                if (window != null) {
                    // Passing the flag as both value and mask sets only this bit and leaves the
                    // window's other flags as they were.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }
    }


    public static MenuPreviewDialogFragment newInstance(Context context, ArrayList<WordBean> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FLAG_DATA, list);
        // Fragment.instantiate builds the fragment by class name with the bundle as its arguments,
        // so the list comes back if the fragment is recreated; mPosition and mShowComposite are
        // plain fields and are not kept this way.
        return (MenuPreviewDialogFragment) Fragment.instantiate(context, MenuPreviewDialogFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // mDataList stays null when there are no arguments; onResume and the album-button
            // check test for null before reading its size.
            mDataList = args.getParcelableArrayList(FLAG_DATA);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //消除Dialog中的标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_preview, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (TranslateLoadingController.getInstance().isServiceReady()) {
            TranslateLoadingController.getInstance().stopPlayback();
        }
        if (mAdapter != null) {
            mAdapter.stopAllAnimations();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the index means onResume scrolls only on the first resume after setPosition, so
        // later resumes leave the carousel where it is.
        mPosition = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog();
        // One bounds check covers a null or empty list and the -1 left by onPause.
        if (mDataList != null && mDataList.size() > 0 && mPosition >= 0 && mPosition < mDataList.size()) {
            float itemWidth = 275.0F;
            // Insets the item so it sits centred: on a 1080 px wide screen where dp2px gives 825
            // for the 275 width, the padding is (1080 - 825) / 2 = 127, so the item's left edge
            // lands 127 px from the start.
            int padding = (ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), itemWidth)) / 2;
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mPosition, padding);
        }
    }

    @Override
    public void onStart() {
        // The window is marked not focusable while super.onStart shows it, and is made focusable
        // again only once it is showing.
        focusable(false);
        super.onStart();
        focusable(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (mShowComposite) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } else {
                    // Full-screen mode paints a fixed translucent colour as the window background.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D9000000")));
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Dimming is turned off because the full-screen background already covers what
                    // is behind the window.
                    layoutParams.dimAmount = 0.0f;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAlbumImage = view.findViewById(R.id.iv_album);
        mCloseImage = view.findViewById(R.id.iv_close);
        mAlbumImage.setOnClickListener(this::onAlbumClicked);
        mCloseImage.setOnClickListener(this::onCloseClicked);

        mRecyclerView = view.findViewById(R.id.rv_widget);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Items get 10 dp spacing, and PagerSnapHelper settles each fling on a single centred
        // item.
        mItemDecoration = new CenteredSpacingDecoration(DensityUtils.dp2px(getActivity(), 10.0F));
        mRecyclerView.addItemDecoration(mItemDecoration);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        mAdapter = new DishPageAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setWords(mDataList);

        // The album button is hidden for a single-item list or in non-composite mode; a null list
        // in composite mode keeps it visible.
        if ((mDataList != null && mDataList.size() == 1) || !mShowComposite) {
            mAlbumImage.setVisibility(View.GONE);
        } else {
            mAlbumImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before the dialog resumes, since only onResume reads it.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setShowComposite(boolean showComposite) {
        this.mShowComposite = showComposite;
    }
}
