/*
 * Collects a user feedback report and hands it to a presenter. The user picks a category in a main
 * grid, optionally picks a sub-option from a second grid whose contents depend on that category,
 * types a description and contact info, and picks images from a gallery. Every choice is written
 * into one shared FeedbackParams.Builder, which the static factories seed before the view exists.
 * On submit the builder is checked by getSubmitInfoError, built, and passed to the presenter only
 * when a network connection exists. The presenter then drives loading, cancelLoading, showFail and
 * closeView.
 */
package com.evrovan.translator.profile.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.R;

import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import com.evrovan.translator.utils.Logger;
import app.feedback.FeedbackAdapter;
import app.feedback.FeedbackCategories;
import app.feedback.FeedbackContract;
import app.feedback.FeedbackParams;
import app.feedback.FeedbackView;
import app.feedback.input.CharCounterHolder;
import app.imagepicker.PhotoPicker;
import app.imagepicker.PhotoPickerListener;
import app.display.SystemUtils;
import app.ui.BasePresenter;
import app.common.ui.widget.dialog.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends BaseFragment implements FeedbackContract
{
    private static final String TAG = "Feedback";
    /**
     * Holds the category names and, per category, a list of sub-options; the code uses the same
     * index into getCategoryNames and getSubOptions.
     */
    private FeedbackCategories dataSource = new FeedbackCategories();

    private View mSubContainerLayout;
    private RecyclerView mMainListView;
    private RecyclerView mSubListView;
    private ScrollView mScrollView;
    private FeedbackAdapter mMainAdapter;
    private FeedbackAdapter mSubAdapter;
    private FeedbackView presenter;
    private View commitButton;

    private CommonDialog mLoadingDialog;
    private CommonDialog mFailDialog;

    /**
     * Created at field initialisation so the newInstance factories can fill it before the fragment
     * is attached; every listener below writes into it, and onSubmitClick reads it.
     */
    private FeedbackParams.Builder beanBuilder = new FeedbackParams.Builder();
    private PhotoPicker mPictureManager;
    /**
     * The MediaBean list of the current gallery selection. It is replaced wholesale by each
     * gallery result, and updateAdapter derives the builder's file paths from it.
     */
    private List<MediaBean> list = new ArrayList<>(5);//存储已经选择中的图片
    private CharCounterHolder mMessageManager;
    private int defaultSubModelIndex;

    /**
     * Sub-option grid listener. Deselecting stores an empty sub type, which getSubmitInfoError
     * treats as "no sub-option chosen".
     */
    private FeedbackAdapter.OnWordClickListener subModelClickListener = new FeedbackAdapter.OnWordClickListener()
    {
        @Override
        public void onWordSelected(String word,View target)
        {
            Logger2.logDebugWithTag(TAG, "clickMainModel: " + word);
            beanBuilder.setSubType(word);
        }

        @Override
        public void onWordDeselected(String word,View target)
        {
            Logger2.logDebugWithTag(TAG, "onUnSelectItem: " + word);
            beanBuilder.setSubType("");
        }
    };
    /**
     * Main category grid listener. The category index comes from indexOf on the names list, so a
     * name not in the list gives -1 and updateSubModel empties and hides the sub grid. The message
     * area is shown after updateSubModel runs, so it stays visible even though updateSubModel(-1)
     * hides it. Deselecting clears both types, so a later submit fails the first validation check.
     */
    private FeedbackAdapter.OnWordClickListener modelListener = new FeedbackAdapter.OnWordClickListener()
    {
        @Override
        public void onWordSelected(String word,View target)
        {
            Logger2.logDebugWithTag(TAG, "clickMainModel: " + word);
            beanBuilder.setMainType(word);
            int selectItem = dataSource.getCategoryNames().indexOf(word);
            dataSource.onCategoryClicked(selectItem);
            updateSubModel(selectItem);

            mMessageManager.setVisible(true);
        }

        @Override
        public void onWordDeselected(String word,View target)
        {
            Logger2.logDebugWithTag(TAG, "onUnSelectItem: " + word);
            beanBuilder.setMainType("");
            beanBuilder.setSubType("");
            mMessageManager.setVisible(false);
            updateSubModel(-1);
        }
    };
    /**
     * Picture strip listener. onRemove matches the removed file to a MediaBean by its original
     * path. If nothing matches, the list is unchanged, but updateAdapter still re-syncs the
     * builder and the strip.
     */
    private PhotoPickerListener showPictureClickListener = new PhotoPickerListener()
    {

        @Override
        public void onAddClick()
        {
            Logger.logDebug(TAG, "onclick add");
            startGallery();
        }

        @Override
        public void onRemove(View v,File p)
        {
            Logger.logDebug(TAG, "onClickDelete add" + p.getAbsolutePath());
            String path = p.getAbsolutePath();
            MediaBean mediaBean = findMediaBean(path, list);
            if (mediaBean != null)
            {
                list.remove(mediaBean);
            }
            updateAdapter();

        }

        @Override
        public void onItemClick(View v,File p)
        {
            Logger.logDebug(TAG, "onClickPicture add" + p.getAbsolutePath());
        }
    };

    /**
     * Only the content type goes into the arguments Bundle; everything else is written straight
     * into the builder. Null text, dic and imagePath become empty strings, while extraFiles,
     * ocrImagePath and the language codes are passed through as given. imagePath is stored as the
     * OCR image id and ocrImagePath as the document file id.
     */
    public static FeedbackFragment newInstance(int from, String imagePath, String text, String dic, String ocrImagePath,ArrayList<String> extraFiles,String fromLan,String toLan)
    {
        Bundle args = new Bundle();

        args.putInt("intent_key_from", from);
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        feedbackFragment.setArguments(args);
        feedbackFragment.beanBuilder.setContentType(from);
        feedbackFragment.beanBuilder.setText(text == null ? "" : text);
        feedbackFragment.beanBuilder.setDic(dic == null ? "" : dic);
        feedbackFragment.beanBuilder.setOcrImageId(imagePath == null ? "" : imagePath);
        feedbackFragment.beanBuilder.setExtraFiles(extraFiles);
        feedbackFragment.beanBuilder.setDocumentFileId(ocrImagePath);
        feedbackFragment.beanBuilder.setFromLan(fromLan);
        feedbackFragment.beanBuilder.setToLan(toLan);
        return feedbackFragment;
    }

    /**
     * Same seeding as the overload above, plus the auto flag.
     */
    public static FeedbackFragment newInstance(int from, String imagePath, String text, String dic, String ocrImagePath,ArrayList<String> extraFiles, String fromLan, String toLan,boolean isAuto)
    {
        Bundle args = new Bundle();

        args.putInt("intent_key_from", from);
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        feedbackFragment.setArguments(args);
        feedbackFragment.beanBuilder.setContentType(from);
        feedbackFragment.beanBuilder.setText(text == null ? "" : text);
        feedbackFragment.beanBuilder.setDic(dic == null ? "" : dic);
        feedbackFragment.beanBuilder.setOcrImageId(imagePath == null ? "" : imagePath);
        feedbackFragment.beanBuilder.setExtraFiles(extraFiles);
        feedbackFragment.beanBuilder.setDocumentFileId(ocrImagePath);
        feedbackFragment.beanBuilder.setFromLan(fromLan);
        feedbackFragment.beanBuilder.setToLan(toLan);
        feedbackFragment.beanBuilder.setAuto(isAuto);
        return feedbackFragment;
    }

    /**
     * Delegates to the nine-argument factory, then also stores the clicked-word string.
     */
    public static FeedbackFragment newInstance(int from, String imagePath, String text, String dic, String ocrImagePath, ArrayList<String> extraFiles, String fromLan, String toLan,boolean isAuto, String wordClickStr)
    {
        FeedbackFragment feedbackFragment = newInstance(from,imagePath,text,dic,ocrImagePath,extraFiles,fromLan,toLan,isAuto);
        feedbackFragment.beanBuilder.setWordClickStr(wordClickStr);
        return feedbackFragment;
    }

    /**
     * Order matters here. initView must run first because the other steps use the views it finds.
     * The message manager must exist before initProblemModel, because updateSubModel(-1) calls
     * mMessageManager.setVisible. initSelectPicture creates mPictureManager before its own
     * updateAdapter call uses it.
     */
    @Override
    public void createRootViewDone(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
    {
        initView();
        initMessageManager();
        initProblemModel();
        initSelectPicture();
        initDialog();
    }

    private void onAddPictureClick(View view)
    {
        startGallery();
    }

    /**
     * The description and contact are read from the message manager only here, just before
     * validation. Any validation message is shown as a toast and nothing is sent. When valid, the
     * params go to the presenter only if a context exists and the network is connected; otherwise
     * the user sees a network toast or the failure is only logged.
     */
    private void onSubmitClick(View view)
    {
        beanBuilder.setDetailAdvices(mMessageManager.getContent());
        beanBuilder.setContactInfo(mMessageManager.getContact());
        String errorMsg = getSubmitInfoError(beanBuilder);
        if (errorMsg != null)
        {
            showToast(errorMsg);
            return;
        }
        FeedbackParams params = beanBuilder.build();
        Context context = getContext();
        if (context != null)
        {
            if (NetworkUtils.isNetworkConnected(getContext()))
            {
                presenter.onFeedbackSubmitted(getContext(), params);
            }
            else
            {
                STToastUtils.show(context, getString(R.string.error_network_connection_error));
            }
        }
        else
        {
            Log.e(TAG, "fragment getContext is null");
        }
    }

    /**
     * Linear search returning the first bean whose original path equals uriPath, or null when none
     * match.
     */
    @Nullable
    private MediaBean findMediaBean(String uriPath, List<MediaBean> list)
    {
        MediaBean mediaBean = null;
        for (MediaBean bean : list)
        {
            if (bean.getOriginalPath().equals(uriPath))
            {
                mediaBean = bean;
                break;
            }
        }

        return mediaBean;
    }

    /**
     * Sets the column count for each category index: 1, 3, 4, 5 and 6 get 2 columns, and 0, 2, -1
     * or any other index get 3. Category 2 also gets a span lookup where positions 0 and 5 take 2
     * cells. In that case the rows fill as [0,1], [2,3,4], [5,6]. The other branch sets the
     * orientation explicitly; a GridLayoutManager built this way defaults to vertical anyway.
     */
    private RecyclerView.LayoutManager getSubLayoutManager(int index)
    {
        int spanCount = 3;
        if (index == 1 || index == 3 || index == 4 || index == 5 || index == 6)
        {
            spanCount = 2;
        }
        if (index == 2)
        {
            GridLayoutManager manager = new GridLayoutManager(getContext(),spanCount);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    if (position == 0 || position == 5)
                    {
                        return 2;
                    }
                    return 1;
                }
            });
            return manager;
        }else
        {
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            return manager;
        }
    }

    /**
     * Returns the first rule broken, or null when the builder can be submitted. A main type is
     * required, and then either a sub type or a description is required. A non-empty description
     * must be at least 5 characters long. For example, a chosen sub type with the description
     * "abc" (length 3) still fails the length rule.
     */
    private String getSubmitInfoError(FeedbackParams.Builder beanBuilder)
    {
        String advice = beanBuilder.getDetailAdvices();
        if (TextUtils.isEmpty(beanBuilder.getMainType()))
        {
            return "请选择你要反馈的功能模块";
        }
        if (TextUtils.isEmpty(beanBuilder.getSubType()) && TextUtils.isEmpty(advice))
        {
            return "请选择或描述你遇到的问题";
        }
        if (!TextUtils.isEmpty(advice) && advice.length() < 5)
        {
            return "至少输入5个字";
        }
        return null;
    }

    private void initMessageManager()
    {
        mMessageManager = new CharCounterHolder(mRootView);
    }

    /**
     * The main grid uses 3 columns. The start category comes from the content type passed to
     * newInstance: type 13 maps to index 1, so item 1 is preselected and its sub-options are shown
     * in 2 columns. Type 10 maps to -1, so nothing is preselected and the sub grid stays empty and
     * hidden.
     */
    private void initProblemModel()
    {
        defaultSubModelIndex = getSubDataIndex(beanBuilder.getContentType());
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 3);
        ((GridLayoutManager) manager).setOrientation(GridLayoutManager.VERTICAL);
        mMainListView.setLayoutManager(manager);
        mMainAdapter = new FeedbackAdapter(dataSource.getCategoryNames(), modelListener);
        mMainListView.setAdapter(mMainAdapter);

        if (beanBuilder.getContentType() != 10)
        {
            mMainAdapter.setSelectedPosition(defaultSubModelIndex);
        }
        updateSubModel(defaultSubModelIndex);
    }

    /**
     * The selection list is still empty at this point, so this call gives the builder and the
     * strip an empty file list.
     */
    private void initSelectPicture()
    {
        RecyclerView viewById = mRootView.findViewById(R.id.feedback_select_picture_recyclerview);
        mPictureManager = new PhotoPicker(viewById, showPictureClickListener);
        updateAdapter();
    }

    /**
     * Besides the submit button, a tap on the picture RecyclerView itself also opens the gallery.
     */
    private void initView()
    {
        mMainListView = mRootView.findViewById(R.id.feedback_model_main_list);
        mSubListView = mRootView.findViewById(R.id.feedback_model_sub_list);
        mSubContainerLayout = mRootView.findViewById(R.id.feedback_model_sub_container);
        mScrollView = mRootView.findViewById(R.id.feedback_scroll_view);
        commitButton = mRootView.findViewById(R.id.feedback_submit);
        commitButton.setOnClickListener(this::onSubmitClick);
        findViewById(R.id.feedback_select_picture_recyclerview).setOnClickListener(this::onAddPictureClick);
    }

    /**
     * Run by the delayed Handler set in showFailDialog.
     */
    private void dismissFailDialog()
    {
        mFailDialog.dismiss();
    }

    private void initDialog()
    {
    }

    /**
     * If a failure dialog is already showing, no second one is stacked. The dialog cannot be
     * cancelled by the user; it closes through the 3000 ms delayed dismiss or through onDestroy.
     * The Handler uses the current thread's looper, which is the main thread because showFail
     * posts here with runOnUiThread.
     */
    private void showFailDialog()
    {
        if (mFailDialog != null && mFailDialog.isShowing())
        {
            return;
        }
        CommonDialog dialog = CommonDialog.create(getActivity());
        dialog.setTextColor(Color.parseColor("#000000"));
        dialog.setTitle("对不起，提交失败");
        dialog.setMessage("请稍后重试");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCornerRadius(5);
        dialog.setDimAmount(0.5f);
        dialog.show();
        mFailDialog = dialog;

        new Handler().postDelayed(this::dismissFailDialog, 3000);
    }

    /**
     * Maps the content type to a main category index. Type 10 gives -1 (no category), and any type
     * not listed falls back to category 0.
     */
    private int getSubDataIndex(int contentType)
    {
        switch (contentType)
        {
            case 10:
                return -1;
            case 12:
                return 2;
            case 13:
                return 1;
            case 15:
                return 3;
            case 16:
                return 4;
            case 17:
                return 5;
            case 18:
                return 6;
        }
        return 0;
    }

    public void showDetailArea(int typeIndex)
    {
    }

    /**
     * Scrolls so the top of the description field lines up with the top of the scroll view. For
     * example, with the scroll view at screen y 200 and the field at y 650, it calls scrollBy(0,
     * 450).
     */
    private void scrollAdviceToTop()
    {
        int[] scrollLoc = new int[2];
        mScrollView.getLocationOnScreen(scrollLoc);
        int scrollTop = scrollLoc[1];
        int[] textLoc = new int[2];
        mMessageManager.getContentEdit().getLocationOnScreen(textLoc);
        int textViewLoc = textLoc[1];
        mScrollView.scrollBy(0, textViewLoc - scrollTop);
    }

    /**
     * Opens a multi-select image picker limited to 5 images, with cropping and no camera. Any
     * previous selection is passed in so it shows as already chosen. Each result replaces the
     * whole list and then re-syncs the builder and the picture strip.
     */
    private void startGallery()
    {
        cn.finalteam.rxgalleryfinal.RxGalleryFinal builder = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(getContext());
        builder.image();
        builder.crop();
        builder.hideCamera();
        builder.multiple();

        if (list != null && !list.isEmpty())
        {
            builder.selected(list);//设置上次已选择的图片
        }

        builder.maxSize(5);//设置最大选择数
        builder.imageLoader(cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType.GLIDE);//选择图片加载方式
        builder.subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent>()
        {
            @Override
            public void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent result)
            {//图片选择完毕回调
                list = result.getResult();
                updateAdapter();
                showToast("已选择" + result.getResult().size() + "张图片");
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                showToast("OVER");
            }
        });
        builder.openGallery();
    }

    /**
     * Rebuilds the path list from the MediaBeans on every call and stores it in the builder. The
     * strip is then fed the builder's list, so the strip shows the same paths that will be
     * submitted.
     */
    private void updateAdapter()
    {
        List<String> selectedFiles = new ArrayList<>(list.size());
        for (MediaBean mediaBean : list)
        {
            selectedFiles.add(mediaBean.getOriginalPath());
        }
        beanBuilder.setSelectedFiles(selectedFiles);

        mPictureManager.setImages(beanBuilder.getSelectedFiles());
    }

    /**
     * -1 produces an empty option list and hides the message area; any other index takes that
     * category's options. An empty option list clears the sub type so no stale choice is sent. The
     * layout manager is replaced on every call, but the adapter is created once and reused. When
     * the host is a FeedbackActivity, its stored sub-list position is reapplied on each call
     * whenever it is 0 or greater. The sub container is hidden whenever there are no options.
     */
    private void updateSubModel(int posiotion)
    {
        List<String> dataList = null;
        if (posiotion == -1)
        {
            dataList = new ArrayList<>();
            mMessageManager.setVisible(false);
        }
        else
        {
            dataList = dataSource.getSubOptions().get(posiotion);
        }
        if (dataList == null || dataList.size() == 0)
        {
            beanBuilder.setSubType("");
        }
        RecyclerView.LayoutManager manager = getSubLayoutManager(posiotion);
        mSubListView.setLayoutManager(manager);
        if (mSubAdapter == null)
        {
            mSubAdapter = new FeedbackAdapter(subModelClickListener);
            mSubListView.setAdapter(mSubAdapter);
        }
        mSubAdapter.setData(dataList);
        if (getActivity() instanceof FeedbackActivity){
            int position = ((FeedbackActivity) getActivity()).getSubListSelectPosition();
            if (position >= 0){
                mSubAdapter.setSelectedPosition(position);
            }
        }

        int visibility = dataList.size() == 0 ? View.GONE : View.VISIBLE;
        mSubContainerLayout.setVisibility(visibility);
    }

    @Override
    public BasePresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public void setPresenter(FeedbackView feedbackView)
    {
        presenter = feedbackView;
    }

    public void showToast(String text)
    {
        showToast(Toast.LENGTH_SHORT, text);
    }

    /**
     * Posts the toast to the UI thread so the gallery and presenter callbacks can call it from any
     * thread. It does nothing when the fragment has no activity.
     */
    public void showToast(int duration, String text)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(()->{STToastUtils.show(activity, text);});
        }
    }

    /**
     * Reuses the dialog that is already showing instead of stacking a second one. The dialog can
     * be cancelled, and cancelling it calls presenter.onSubmitSuccess.
     */
    @Override
    public void loading(String actionName)
    {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            return;
        }
        mLoadingDialog = CommonDialog.create(getActivity());

        mLoadingDialog.setStyle(CommonDialog.Style.SPIN_INDETERMINATE);
        mLoadingDialog.setTextColor(Color.parseColor("#000000"));
        mLoadingDialog.setTitle("正在提交");
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCornerRadius(5);
        mLoadingDialog.setType(1);
        mLoadingDialog.setDimAmount(0.5f);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                presenter.onSubmitSuccess();
            }
        });
        mLoadingDialog.show();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_translate_feedback;
    }

    /**
     * Finishes the host activity unless it is already finishing or the fragment is detached.
     */
    @Override
    public void closeView()
    {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }

    /**
     * Expects loading() to have run at least once, because mLoadingDialog is used here without a
     * null check.
     */
    @Override
    public void cancelLoading()
    {
        if (!mLoadingDialog.isShowing())
        {
            return;
        }
        mLoadingDialog.dismiss();
    }

    /**
     * The presenter may call this from a background thread, so the dialog is built on the UI
     * thread.
     */
    @Override
    public void showFail(String actionName)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(()-> showFailDialog());
        }
    }

    /**
     * Dismisses any dialog still showing so that none outlives the fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
        if (mFailDialog != null && mFailDialog.isShowing())
        {
            mFailDialog.dismiss();
        }
    }

    /**
     * Hides the keyboard for the description field before the fragment pauses.
     */
    @Override
    public void onPause()
    {
        SystemUtils.hideSoftInputForView(mMessageManager.getContentEdit());
        super.onPause();
    }
}
