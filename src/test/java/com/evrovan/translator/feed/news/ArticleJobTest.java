package com.evrovan.translator.feed.news;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.collect.view.article.CollectArticleActivity;
import com.evrovan.translator.feed.FeedListActivity;
import com.evrovan.translator.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login2.SogouLoginManager2;
import folder.cache.PreferenceManager;
import ui.list.decor.LoadMoreAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading (H1-H3): the paged feed list, an article liked and favourited, the favourites page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
    }

    /** Logged in with a phone number, its user stored as the login stores the passport's answer (a user a test). */
    private static void logIn(String phone) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(phone.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b));
        }
        SogouLoginManager2.getInstance().setWeixinLogin(true);
        SogouLoginManager2.getInstance().saveWeixinUserInfo("{\"userid\":\"" + phone + "@account.example\",\"sgunionid\":\"u"
                + md5.substring(0, 16) + "\",\"uniqname\":\"用户\",\"sgid\":\"sg" + phone + "\"}");
    }

    /** H1: the list shows a page of articles; scrolling to its end loads the next pages until the short last one. */
    @Test
    public void feedListPagesToItsEnd() throws Exception {
        Activity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_feed_list);
        LoadMoreAdapter<?> adapter = (LoadMoreAdapter<?>) rows.getAdapter();
        waitFor(() -> adapter.getItems().size() == 10);
        assertTrue(rows.isShown());
        assertEquals("Reading the news in English every morning", text(rows.getChildAt(0), R.id.list_text));
        shot(list, "feed-list");
        for (int page = 2; page <= 3; page++) {
            int before = adapter.getItems().size();
            rows.scrollToPosition(adapter.getItemCount() - 1);
            waitFor(() -> adapter.getItems().size() > before);
        }
        assertEquals(23, adapter.getItems().size());
        assertEquals("the short last page ends the list", LoadMoreAdapter.STATE_NO_MORE, adapter.getLoadState());
    }

    /** H2: an article opened from the list loads its page; liking and favouriting it show on its bottom bar. */
    @Test
    public void articleIsLikedAndFavourited() throws Exception {
        logIn("13700137001");
        NewsDetailActivity page = openArticle();
        TextView likes = page.findViewById(R.id.tv_favourite);
        TextView favourites = page.findViewById(R.id.tv_collect);
        int liked = Integer.parseInt(likes.getText().toString().replace("人喜欢", ""));
        int favourited = Integer.parseInt(favourites.getText().toString().replace("人收藏", ""));

        page.findViewById(R.id.favourite_layout).performClick();
        waitFor(() -> ((liked + 1) + "人喜欢").equals(likes.getText().toString()));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> ((favourited + 1) + "人收藏").equals(favourites.getText().toString()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
        ViewGroup cards = page.findViewById(R.id.card_container);
        assertTrue("the article's key words", cards.isShown() && cards.getChildCount() > 0);
        shot(page, "article");
    }

    /** H3: the favourites page (from the profile) lists a favourited article; removing it leaves the page empty. */
    @Test
    public void favouritesListTheArticleUntilRemoved() throws Exception {
        logIn("13700137002");
        NewsDetailActivity article = openArticle();
        article.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));

        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.my_collection).performClick();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && !CollectArticleActivity.class.getName().equals(next.getComponent().getClassName())) {
            // what the profile opened by itself
        }
        Activity favourites = Robolectric.buildActivity(CollectArticleActivity.class, next).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.title) != null);
        assertTrue(rows.isShown());
        assertEquals("Reading the news in English every morning", text(rows.getChildAt(0), R.id.title));
        assertFalse(favourites.findViewById(R.id.ll_empty).isShown());
        assertFalse("no stray login text", favourites.findViewById(R.id.tv_login).isShown());
        shot(favourites, "favourites");

        rows.getChildAt(0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> favourites.findViewById(R.id.ll_empty).isShown());
        assertFalse(rows.isShown());
        shot(favourites, "favourites-empty");
    }

    /** Opens the first article of the feed list as the user taps it, with its page loaded and its script run. */
    private NewsDetailActivity openArticle() throws Exception {
        Activity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_feed_list);
        waitFor(() -> rows.getChildCount() > 0);
        // A second after start-up, as a user's first tap comes (the rows ignore taps within a second of the last).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        idle();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.translator.example/feed/l1?uid="));
        // The page as the stand-in serves it; Robolectric's WebView runs no script, so its calls are made here.
        Matcher counts = Pattern.compile("getFeedCollectData\\('([^']*)'\\)").matcher(fetch(url));
        assertTrue(counts.find());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        NewsDetailActivity.JsBridge2 bridge = (NewsDetailActivity.JsBridge2) shadowOf(web).getJavascriptInterface("JSInvoker");
        bridge.getFeedCollectData(counts.group(1));
        bridge.showTopBar();
        waitFor(() -> page.findViewById(R.id.bottom_layout).isShown()
                && ((TextView) page.findViewById(R.id.tv_favourite)).getText().toString().endsWith("人喜欢"));
        return page;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
