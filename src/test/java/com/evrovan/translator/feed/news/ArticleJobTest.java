/*
 * Robolectric tests walk the reading flow: home's feed, the paged feed list, an article's detail
 * page with its like and favourite counts, and the favourites page reached from the profile. Each
 * test starts from the state the @Before method sets on the shared preferences, the device id and
 * the click throttle. Screens are found by draining the application's queue of started intents
 * with next(), then built with that intent so its extras carry over. Because the WebView runs no
 * page script, article() reads the served page itself and calls the page's JavaScript bridge by
 * hand. fetch() re-reads a page to confirm what the server recorded.
 */
package com.evrovan.translator.feed.news;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.SignIn;
import com.evrovan.translator.collect.view.article.CollectArticleActivity;
import com.evrovan.translator.feed.FeedListActivity;
import com.evrovan.translator.home.EntryActivity;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.ClickThrottle;
import folder.cache.PreferenceManager;
import ui.list.decor.LoadMoreAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading: home's feed and its paged list, an article liked and favourited, the favourites page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleJobTest {
    /**
     * The shadow of this application keeps the queue of started intents that next() drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        Screens.pauseFrames();
        // Both flags are written before any activity is built, so every screen reads them as
        // already set.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718"); // the like's uid
        ClickThrottle.lastTriggerTime = 0; // a fresh process: the throttle's time is static and Robolectric's clock restarts
    }

    /** Home shows the feed; 更多 opens the list, and scrolling to its end loads the next pages until the short last one. */
    @Test
    public void homeFeedAndItsListPagedToTheEnd() throws Exception {
        Activity home = home();
        home.findViewById(R.id.tv_more_feeds).performClick();
        // Built from the intent found by next(), so whatever extras the click put on it reach the
        // list.
        Activity list = Robolectric.buildActivity(FeedListActivity.class, next(FeedListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_feed_list);
        LoadMoreAdapter<?> adapter = (LoadMoreAdapter<?>) rows.getAdapter();
        assertTrue(Screens.waitFor(() -> rows.isShown() && rows.getChildCount() > 0));
        // The first load gives exactly 10 rows.
        assertEquals(10, adapter.getItems().size());
        assertEquals("Reading the news in English every morning", text(rows.getChildAt(0), R.id.list_text));
        Screens.save(list, "feed-list");
        // Pages 2 and 3: each pass scrolls to the last adapter position and waits for the item
        // count to grow past the count taken before the scroll. before is declared inside the loop
        // so the lambda sees a fresh, effectively final value each pass.
        for (int page = 2; page <= 3; page++) {
            int before = adapter.getItems().size();
            rows.scrollToPosition(adapter.getItemCount() - 1);
            assertTrue(Screens.waitFor(() -> adapter.getItems().size() > before));
        }
        // Ten from page one plus two more loads reaching 23 means, with pages of 10, a third page
        // of only 3.
        assertEquals(23, adapter.getItems().size());
        assertEquals("the short last page ends the list", LoadMoreAdapter.STATE_NO_MORE, adapter.getLoadState());
    }

    /** An article from home's feed loads its page; liking and favouriting it (logged in) show on its bottom bar. */
    @Test
    public void articleIsLikedAndFavourited() throws Exception {
        SignIn.as("13700137001");
        RecyclerView feed = home().findViewById(R.id.recyclerview);
        View row = null;
        // Stops at the first child that has a news_title view; children without one are skipped.
        // If none has one, row stays null and text() below throws.
        for (int i = 0; row == null && i < feed.getChildCount(); i++) {
            row = feed.getChildAt(i).findViewById(R.id.news_title) != null ? feed.getChildAt(i) : null;
        }
        String title = text(row, R.id.news_title);
        row.performClick();
        NewsDetailActivity page = article(next(NewsDetailActivity.class), "https://www.translator.example/feed/");
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The served HTML's heading must match the row's title, so the tap opened that row's
        // article and not another.
        assertTrue("the row's own article", fetch(url).contains("<h1>" + title + "</h1>"));
        TextView likes = page.findViewById(R.id.tv_favourite);
        TextView favourites = page.findViewById(R.id.tv_collect);
        // The counts are read as digits followed by a fixed suffix; any other text makes parseInt
        // throw NumberFormatException.
        int liked = Integer.parseInt(likes.getText().toString().replace("人喜欢", ""));
        int favourited = Integer.parseInt(favourites.getText().toString().replace("人收藏", ""));

        page.findViewById(R.id.favourite_layout).performClick();
        // The counts were captured before the click, so the wait expects exactly one more like,
        // e.g. 7 becomes 8.
        assertTrue(Screens.waitFor(() -> ((liked + 1) + "人喜欢").equals(likes.getText().toString())));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        // A fresh fetch of the same URL must show the incremented like count in the page's data.
        assertTrue("the stand-in counted the like", fetch(url).contains("\"likeNums\":" + (liked + 1)));
        page.findViewById(R.id.collect_layout).performClick();
        assertTrue(Screens.waitFor(() -> ((favourited + 1) + "人收藏").equals(favourites.getText().toString())));
        // startsWith, since the toast may carry more text after this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
        ViewGroup cards = page.findViewById(R.id.card_container);
        assertTrue("the article's key words", cards.isShown() && cards.getChildCount() > 0);
        Screens.save(page, "article");
    }

    /** The favourites page (from the profile) lists a favourited article; removing it leaves the page empty. */
    @Test
    public void favouritesListTheArticleUntilRemoved() throws Exception {
        // A different account from the like test's.
        SignIn.as("13700137002");
        Activity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_feed_list);
        assertTrue(Screens.waitFor(() -> rows.getChildCount() > 0));
        // A second after start-up, as a user's first tap comes (the rows ignore taps within a second of the last).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(0).performClick();
        // The intent comes from the list activity's own shadow; its URL must begin with this link
        // and carry a uid.
        NewsDetailActivity article = article(shadowOf(list).getNextStartedActivity(), "https://www.translator.example/feed/l1?uid=");
        article.findViewById(R.id.collect_layout).performClick();
        // String.valueOf turns a missing toast into the text "null", so the poll returns false
        // instead of throwing.
        assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("收藏成功")));

        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.my_collection).performClick();
        // next() skips any screens the profile started before the favourites page.
        Activity favourites = Robolectric.buildActivity(CollectArticleActivity.class, next(CollectArticleActivity.class)).setup().get();
        RecyclerView saved = favourites.findViewById(R.id.recycler_view);
        // The last check makes the wait pass only once the first row is an article row with a
        // title view.
        assertTrue(Screens.waitFor(() -> saved.isShown() && saved.getChildCount() > 0 && saved.getChildAt(0).findViewById(R.id.title) != null));
        assertEquals("Reading the news in English every morning", text(saved.getChildAt(0), R.id.title));
        assertFalse(favourites.findViewById(R.id.ll_empty).isShown());
        assertFalse("no stray login text", favourites.findViewById(R.id.tv_login).isShown());
        Screens.save(favourites, "favourites");

        saved.getChildAt(0).performLongClick();
        // The long click opens a confirmation dialog; the latest dialog shown is taken as that
        // one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(Screens.waitFor(() -> favourites.findViewById(R.id.ll_empty).isShown()));
        // Once the only favourite is removed, the list view is hidden and the empty view shows
        // instead.
        assertFalse(saved.isShown());
        Screens.save(favourites, "favourites-empty");
    }

    /** Home, once the stand-in's feed shows in it. */
    private Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertTrue("no feed rows", Screens.waitFor(() -> {
            RecyclerView feed = home.findViewById(R.id.recyclerview);
            // More than 3 child rows are required before home counts as loaded.
            return feed != null && feed.isShown() && feed.getChildCount() > 3;
        }));
        Screens.save(home, "home-feed");
        return home;
    }

    /** The article page the intent opens, with its page loaded and the page's script run. */
    private static NewsDetailActivity article(Intent intent, String link) throws Exception {
        // The intent must target the detail activity before it is built with it.
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Runs the queued main-thread work, including the WebView's load of the article URL.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The uid in the URL comes from the device id set in @Before.
        assertTrue(url, url.startsWith(link) && url.contains("uid="));
        // The page as the stand-in serves it; Robolectric's WebView runs no script, so its calls are made here.
        Matcher counts = Pattern.compile("getFeedCollectData\\('([^']*)'\\)").matcher(fetch(url));
        // find() must succeed, or group(1), the quoted argument passed to getFeedCollectData,
        // would not exist.
        assertTrue(counts.find());
        // The client's page-finished callback is invoked by hand, before the bridge calls, in the
        // order a real page load would follow.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The bridge object registered under the name the page script uses.
        NewsDetailActivity.JsBridge bridge = (NewsDetailActivity.JsBridge) shadowOf(web).getJavascriptInterface("JSInvoker");
        // The counts first, then the top bar; the wait below needs the bottom bar shown and the
        // like text filled.
        bridge.getFeedCollectData(counts.group(1));
        bridge.showTopBar();
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.bottom_layout).isShown()
                && ((TextView) page.findViewById(R.id.tv_favourite)).getText().toString().endsWith("人喜欢")));
        return page;
    }

    /** The next screen of the class started (those started before it skipped). */
    private Intent next(Class<?> screen) {
        Intent next;
        // Each call pops one intent. Intents for other classes are dropped, so later calls never
        // see them; the loop ends at the first match or when the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !screen.getName().equals(next.getComponent().getClassName())) {
            // what the screen before opened by itself
        }
        // A null here means the queue ran out without a matching screen.
        assertTrue(screen.getName() + " was not started", next != null);
        return next;
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8; the stream is closed by try-with-resources, and
        // any I/O failure fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(View row, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
