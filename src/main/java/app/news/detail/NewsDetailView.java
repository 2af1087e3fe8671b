/*
 * Declares what a news detail screen provides: showing keywords and errors, a share response
 * listener, its Activity, a login prompt and the collect and favourite animations.
 */
package app.news.detail;

import android.app.Activity;

import com.evrovan.passportsdk.IResponseUIListener;

/**
 * 文章详情视图接口
 */
public interface NewsDetailView {

    void showKeyWords(String keyWords);

    void showError(String errorMsg);

    IResponseUIListener getShareListener();
    /***
     * 获得对应activity
     * return  activity
     */
    Activity getViewAct();

    void showUnLoginView();

    void showCollectAnim();

    void showFavouriteAnim();
}
