package com.evrovan.translator.feed.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.feed.JumpExtras;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: an article from the feed opens in the article page's web view, with the device's id added. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

    @Test
    public void feedArticleLoadsItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = JumpExtras.putExtras(new Intent(app, NewsDetailActivity.class), "42",
                "https://www.translator.example/feed/42", "", "News", "World");
        Activity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.translator.example/feed/42?uid="));
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
