package app.news.detail;

/**
 * 新闻详情事件监听器
 */
public interface NewsDetailEventListener {

    /**
     * 点击点赞按钮
     */
    void onLikeClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 点击已被点赞的按钮
     */
    void onCancelLikeClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 点击收藏按钮
     */
    void onCollectClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 点击已被收藏的按钮
     */
    void onCancelCollectClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 分享微博
     */
    void onWeiboShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 进入"文章详情页" ,action "20"
     */
    void reportPageEnter(String newsId, String title, String articleType, String avidsId);

    /**
     * 文章详情事件,action "23"
     */
    void reportDetailEvent(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 分享按钮点击,action "30"
     */
    void reportShareButtonClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 文章底部分享按钮点击,action "31"
     */
    void reportBottomShareClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 微信分享, action "32"
     */
    void reportWechatShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 微信朋友圈分享, action "33"
     */
    void reportWechatFriendShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * qq分享 action "34"
     */
    void reportQqShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 返回用户数与返回次数
     */
    void reportReturnUser();

    /**
     * 用户在新闻详情页停留时长,action "21"
     */
    void reportStayDuration(long stayTime, String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * action "22"
     */
    void reportAction(int action, String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);

    /**
     * 文章详情页浏览,action "41"
     */
    void onBrowse(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin);
}
