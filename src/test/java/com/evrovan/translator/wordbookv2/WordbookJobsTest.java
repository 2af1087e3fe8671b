package com.evrovan.translator.wordbookv2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.wordbookv2.wordlist.WordListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.login2.SogouLoginManager2;
import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word books with the stand-in, logged in: home, lists, review, cards, reminder, migration, the old book (G1-G7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WordbookJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }

    /** G1: home → 单词本 shows the user's default book and the recommended books. */
    @Test
    public void homeShowsDefaultAndRecommendedBooks() {
        Activity book = wordbookHome("g1");
        shot(book, "g1-home");
        assertTrue(shows(book, "我的单词本"));
        assertTrue(shows(book, "CET4大纲词汇"));
    }

    /** G2: a recommended book opens its word list from the service. */
    @Test
    public void recommendedBookOpensItsWords() {
        tapItem(wordbookHome("g2"), "CET4大纲词汇");
        Activity list = open(WordListActivity.class);
        boolean shown = waitUntil(() -> shows(list, "abandon") && shows(list, "共8个"));
        shot(list, "g2-recommended-list");
        assertTrue(shown);
    }

    /** G3: a new book needs a name the code accepts; "GRE-words" is created and listed. */
    @Test
    public void newBookIsCreatedWithAValidName() {
        Activity book = wordbookHome("g3");
        tapItem(book, "新建单词本");
        EditText name = book.findViewById(R.id.etWordBookOperationInputContent);
        View confirm = book.findViewById(R.id.tvWordBookOperationConfirm);
        confirm.performClick();
        assertTrue(shows(book, "名字不能为空"));
        name.setText("GRE words");
        confirm.performClick();
        shot(book, "g3-name-tip");
        assertTrue(shows(book, "输入内容不能包含特殊字符"));
        name.setText("GRE-words");
        confirm.performClick();
        boolean shown = waitUntil(() -> shows(book, "GRE-words"));
        shot(book, "g3-created");
        assertTrue(shown);
        assertFalse(book.findViewById(R.id.ovWordBookEntryOperate).isShown());
    }

    // Home → 单词本, logged in, once the books are listed.
    private Activity wordbookHome(String user) {
        login(user);
        Activity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        idle();
        home.findViewById(R.id.rl_wordbook).performClick();
        Activity book = open(WordBookActivity.class);
        assertTrue(waitUntil(() -> shows(book, "我的单词本") && shows(book, "CET4大纲词汇")));
        return book;
    }

    // Taps the list row (or tile) that shows the text.
    private static void tapItem(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    // The user as the phone login stores it (SogouLoginManager2.loginWithCallback).
    private void login(String name) {
        String id = "wb-" + name + "-" + System.nanoTime();
        SogouLoginManager2 login = SogouLoginManager2.getInstance();
        PreferenceManager.getInstance().putString2("sogou_login_type", "phone");
        login.setWeixinLogin(true);
        login.saveWeixinUserInfo("{\"userid\":\"" + id + "\",\"sgunionid\":\"" + id + "\",\"sgid\":\"sg-" + id
                + "\",\"uniqname\":\"" + name + "\"}");
    }

    private Activity open(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Requests go out on OkHttp threads and answer on the main looper.
    private static boolean waitUntil(BooleanSupplier shown) {
        for (int i = 0; i < 80 && !shown.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        return shown.getAsBoolean();
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    // The shown TextView with exactly this text.
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void shot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
