/*
 * Tests, under Robolectric, the app's two kinds of in-app web page and the parser between website
 * scripts and translation requests. The website test loads a page, triggers script injection by
 * hand and makes the bridge call the injected script would make. It then checks that the paragraph
 * translations reach the page callback. The parser tests feed JSON fragment lists to
 * WebsiteDataParser and inspect the requests it returns. The in-app page tests drive the
 * registered JSInvoker bridge directly and read the results through shadows of activities,
 * dialogs, toasts and the WebView.
 */
package com.evrovan.translator.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.webpagetranslate.WebPageTranslateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login2.LoginSogouManager;
import app.website.model.WebsiteDataParser;
import app.website.model.WebsiteRequest;
import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages: website translation through its script's bridge call, and the in-app page's bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPageJobsTest {

    @Before
    public void agreed() {
        // Runs before every test, so each test starts with this boolean stored as true in the
        // shared preference store.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
    }

    /**
     * A site opened for translation loads after the third-party notice; the injected script's call
     * with the page's two paragraphs sends them, and their translations go back to the page.
     */
    @Test
    public void websiteParagraphsAreTranslatedInPlace() throws Exception {
        String url = "https://news.example/site/today";
        // A bare Activity serves only as the launcher; start records the intent, and
        // getNextStartedActivity hands it back so the real activity can be built from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageTranslateActivity.Companion.start(home, url, "News", "");
        WebPageTranslateActivity page = Robolectric.buildActivity(WebPageTranslateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Advances the main looper by two simulated seconds so delayed posts run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Confirming this dialog comes before the URL check below, because the site is expected to
        // load only after the notice is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // The page as the stand-in serves it; Robolectric's WebView runs no script, so the script's call is made here.
        Matcher paragraphs = Pattern.compile("<p>([^<]*)</p>").matcher(fetch(url));
        // fetch reads the page over the network, and the pattern captures the text of a paragraph
        // with no nested tags; the two finds take the first two paragraphs in page order, so a
        // page with fewer than two fails here.
        assertTrue(paragraphs.find());
        String first = paragraphs.group(1);
        assertTrue(paragraphs.find());
        String second = paragraphs.group(1);
        // Calling onPageFinished by hand triggers the script injection, so the last evaluated
        // JavaScript is that script.
        shadow.getWebViewClient().onPageFinished(web, url);
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue("the injected script", script.contains("JSInvoker.transWeb("));
        // The endpoint is read from the script's TRANSLATE_URL assignment so the request targets
        // the same address the script would use.
        Matcher target = Pattern.compile("TRANSLATE_URL = '([^']+)'").matcher(script);
        assertTrue(target.find());
        // One request with fragments "1" and "2", auto to zh-CHS, sending back to the page URL;
        // the second transWeb argument names the page function that is to receive the
        // translations.
        String request = "[{\"url\":\"" + target.group(1) + "\",\"method\":\"POST\",\"data\":{\"uuid\":\"t1\",\"from_lang\":\"auto\","
                + "\"to_lang\":\"zh-CHS\",\"sendback\":\"" + url + "\",\"trans_frag\":[" + frag("1", first) + "," + frag("2", second) + "]}}]";
        ((WebPageTranslateActivity.JsBridge) shadow.getJavascriptInterface("JSInvoker"))
                .transWeb(request, "window.sogouTranslatorAppNodeReplace");
        // Bridge work is expected on the main thread, so the looper is drained before checking
        // that the translate button has appeared.
        shadowOf(Looper.getMainLooper()).idle();
        View translate = page.findViewById(R.id.ivTranslateWeb);
        assertTrue(translate.isShown());

        translate.performClick();
        // waitFor polls until the last evaluated script is a call to the callback; the test
        // expects status 0 and each paragraph prefixed by "[zh-CHS] ", for example "[zh-CHS] "
        // followed by the first paragraph.
        assertTrue(Screens.waitFor(() -> shadow.getLastEvaluatedJavascript().startsWith("window.sogouTranslatorAppNodeReplace(")));
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"status\":0") && answer.contains("[zh-CHS] " + first)
                && answer.contains("[zh-CHS] " + second));
        Screens.save(page, "website");
    }

    /** The fragments go out one request a detected language (en, ja, ko); Chinese is left as it is. */
    @Test
    public void fragmentsAreSplitByDetectedLanguage() {
        // Four fragments in order: English, Japanese, Korean and Chinese text.
        String json = "[{\"url\":\"u\",\"method\":\"POST\",\"data\":{\"uuid\":\"x\",\"from_lang\":\"auto\",\"to_lang\":\"zh-CHS\","
                + "\"sendback\":\"s\",\"trans_frag\":[" + frag("1", "Every morning the people of the town walk along the beach.")
                + "," + frag("2", "今日はとても良い天気ですね。一緒に散歩に行きましょう。") + "," + frag("3", "오늘은 날씨가 정말 좋네요. 같이 산책하러 갑시다.")
                + "," + frag("4", "今天天气很好，我们一起去海边散步吧。") + "]}}]";
        List<WebsiteRequest> requests = WebsiteDataParser.INSTANCE.parse(json);
        // Only three requests are expected, because the Chinese fragment yields none; the loop
        // then pairs each request with one fragment, for example i = 1 gives from_lang "ja" and id
        // "2".
        assertEquals(3, requests.size());
        String[] languages = {"en", "ja", "ko"};
        for (int i = 0; i < 3; i++) {
            assertEquals(languages[i], requests.get(i).getData().getFromLang());
            assertEquals(1, requests.get(i).getData().getFragDataList().length());
            assertEquals(String.valueOf(i + 1), requests.get(i).getData().getFragDataList().optJSONObject(0).optString("id"));
        }
    }

    /** An in-app page's bridge: login when logged out, the passport id and nickname, share, links, close. */
    @Test
    public void inAppPageBridgeCallsWork() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the in-app page with its URL, a true flag and a title; the built activity is
        // expected to load that URL at once.
        CommonWebViewActivity.Companion.start(home, "https://www.translator.example/app/activity/reading", true, "Reading week");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertEquals("https://www.translator.example/app/activity/reading", web.getLastLoadedUrl());
        // The bridge is fetched under JSInvoker, the same name the page's script calls.
        CommonWebViewActivity.JsBridge bridge = (CommonWebViewActivity.JsBridge) web.getJavascriptInterface("JSInvoker");

        bridge.jumpPhoneLogin("onLogin");
        shadowOf(Looper.getMainLooper()).idle();
        // While logged out, jumpPhoneLogin must start another activity.
        assertNotNull("logged out, the page asks for a login", shadowOf(page).getNextStartedActivity());

        // Marks a login and stores the user JSON; getPassport is then expected to call the named
        // function with the sgunionid value as a quoted string, and getNickName to return
        // uniqname.
        LoginSogouManager.getInstance().setWeixinLogin(true);
        LoginSogouManager.getInstance().saveWeixinUserInfo("{\"userid\":\"13700137003@account.example\","
                + "\"sgunionid\":\"u7003\",\"uniqname\":\"用户7003\",\"sgid\":\"sg7003\"}");
        bridge.getPassport("onPassport");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPassport(\"u7003\")", web.getLastEvaluatedJavascript());
        assertEquals("用户7003", bridge.getNickName());

        bridge.shareUrl("https://www.translator.example/app/activity/reading", "https://cdn.example/start/banner.png", "Reading week", "Read with us");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share sheet must be showing, with the button_800010 option visible.
        assertTrue(share.isShowing() && share.findViewById(R.id.button_800010).isShown());
        Screens.save(share.getWindow().getDecorView(), "share");
        share.dismiss();

        // A link on the same site opens a new CommonWebViewActivity, which gets the link in its
        // "url" extra.
        bridge.jumpLink("https://www.translator.example/app/activity/next");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.translator.example/app/activity/next", next.getStringExtra("url"));
        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        // close is expected to finish the page once the looper has run.
        assertTrue(page.isFinishing());
    }

    /** A link that an in-app page opens on another site shows that site without the page's bridge. */
    @Test
    public void otherSitePageGetsNoBridge() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewActivity.Companion.start(home, "https://www.translator.example/app/activity/reading", true, "Reading week");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((CommonWebViewActivity.JsBridge) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("JSInvoker"))
                .jumpLink("https://elsewhere.example/page");
        // This link points to another host; the page it starts is built from the recorded intent.
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebViewActivity other = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) other.findViewById(R.id.webView));
        assertEquals("https://elsewhere.example/page", web.getLastLoadedUrl());
        // The other-site page keeps its navigation bar but has no JSInvoker interface registered,
        // so the lookup returns null.
        assertTrue(other.findViewById(R.id.navi_view).isShown());
        assertNull(web.getJavascriptInterface("JSInvoker"));
        Screens.save(other, "other-site");
    }

    /** With no QQ installed, the share sheet's QQ asks for QQ to be installed first. */
    @Test
    public void qqShareWithoutQqAsksToInstallIt() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewActivity.Companion.start(home, "https://www.translator.example/app/activity/reading", true, "Reading week");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        ((CommonWebViewActivity.JsBridge) web.getJavascriptInterface("JSInvoker")).shareUrl(
                "https://www.translator.example/app/activity/reading", "https://cdn.example/start/banner.png", "Reading week", "Read with us");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // Robolectric's package manager has no such app installed, so clicking button_800011 is
        // expected to show this toast and close the sheet.
        share.findViewById(R.id.button_800011).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装QQ再分享", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
        Screens.save(page, "qq-share");
    }

    /**
     * Builds one trans_frag entry by string concatenation with an empty sendback; text must hold
     * no double quote or backslash, since it is inserted unescaped into the JSON.
     */
    private static String frag(String id, String text) {
        return "{\"sendback\":\"\",\"text\":\"" + text + "\",\"id\":\"" + id + "\"}";
    }

    private static String fetch(String url) throws Exception {
        // Decodes the whole response as UTF-8, and try-with-resources closes the stream even when
        // reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A second page's fragments parsed later leave the first page's requests as they were. */
    @Test
    public void earlierParseKeepsItsRequests() {
        // The first parse result is kept in a variable before the second parse runs on the same
        // shared INSTANCE.
        List<WebsiteRequest> first = WebsiteDataParser.INSTANCE.parse("[{\"url\":\"u\",\"method\":\"POST\",\"data\":{\"uuid\":\"a\","
                + "\"from_lang\":\"auto\",\"to_lang\":\"zh-CHS\",\"sendback\":\"s\",\"trans_frag\":["
                + frag("1", "Every morning the people of the town walk along the beach.") + "]}}]");
        WebsiteDataParser.INSTANCE.parse("[{\"url\":\"u\",\"method\":\"POST\",\"data\":{\"uuid\":\"b\","
                + "\"from_lang\":\"auto\",\"to_lang\":\"zh-CHS\",\"sendback\":\"s\",\"trans_frag\":["
                + frag("2", "今日はとても良い天気ですね。一緒に散歩に行きましょう。") + "]}}]");
        // After the second parse, the first list must still hold one request with uuid "a" and
        // fragment id "1".
        assertEquals(1, first.size());
        assertEquals("a", first.get(0).getData().getUuid());
        assertEquals("1", first.get(0).getData().getFragDataList().optJSONObject(0).optString("id"));
    }
}
