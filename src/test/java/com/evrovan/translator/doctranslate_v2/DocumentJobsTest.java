package com.evrovan.translator.doctranslate_v2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.doctranslate_v2.doclist.DocumentListActivity;
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity;
import com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment;
import com.evrovan.translator.doctranslate_v2.preview.DocPicturePreviewFragment;
import com.evrovan.translator.doctranslate_v2.preview.HorizontalDocumentBigPictureActivity;
import com.evrovan.translator.doctranslate_v2.preview.RenbeTecActivity;
import com.evrovan.translator.doctranslate_v2.preview.horizontal.HorizontalRenbeTecActivity;
import com.evrovan.translator.doctranslate_v2.selector.DocumentSelectorActivity;
import com.evrovan.translator.doctranslate_v2.translating.DocumentTranslatingActivity;
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity;
import com.evrovan.translator.welterel.mydocument.MyDocumentActivity;
import com.evrovan.translator.welterel.preview.PreviewActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.docs.finder.DocumentFinder;
import app.login2.LoginSogouManager;
import download.DownloadInfo;
import folder.cache.PreferenceManager;
import g.l.p.x.download.DownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document translation with the stand-in: pick, upload, preview, list, export, share, help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File storage;

    /** Privacy agreed, a signed-in user of its own (stored as the login stores it), a fresh process's finder. */
    @Before
    public void signedIn() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
        LoginSogouManager.getInstance().saveWeixinUserInfo("{\"userid\":\"u\",\"sgid\":\"s\",\"sgunionid\":\"doc-"
                + System.nanoTime() + "\",\"uniqname\":\"tester\"}");
        LoginSogouManager.getInstance().setWeixinLogin(true);
        DocumentFinder.INSTANCE.setLastResult(null);
        storage = Environment.getExternalStorageDirectory();
        Screens.clearFileProviderRoots();
    }

    /** A PDF and a DOCX are picked, uploaded, followed to done and opened in the three previews. */
    @Test
    public void pickedDocumentsAreTranslatedAndPreviewed() throws Exception {
        write("report.pdf", pdf("Quarterly report", "Sales rose in spring"));
        write("notes.docx", docx("Meeting notes", "Bring the draft"));
        for (String name : new String[]{"report.pdf", "notes.docx"}) {
            Activity home = open(new Intent(app, DocumentActivity.class), DocumentActivity.class);
            click(home.findViewById(R.id.doc_home_file_upload));
            Activity selector = open(shadowOf(home).getNextStartedActivityForResult().intent, DocumentSelectorActivity.class);
            RecyclerView files = selector.findViewById(R.id.recycler_view);
            String baseName = name.substring(0, name.lastIndexOf('.'));
            assertTrue(waitFor(() -> files.isShown() && files.getAdapter().getItemCount() == 2 && row(files, baseName) != null));
            shot(selector, "e1-selector");
            row(files, baseName).performClick();
            Activity chosen = open(shadowOf(selector).getNextStartedActivity(), DocumentActivity.class);
            assertEquals(name, ((TextView) chosen.findViewById(R.id.doc_home_file_name)).getText().toString());
            click(chosen.findViewById(R.id.doc_home_file_translate));
            Activity translating = open(shadowOf(chosen).getNextStartedActivity(), DocumentTranslatingActivity.class);
            TextView status = translating.findViewById(R.id.doc_translating_status);
            assertTrue(waitFor(() -> "翻译中".contentEquals(status.getText())));
            shot(translating, "e1-progress");
            assertTrue(waitFor(() -> translating.isFinishing()));
            Activity preview = open(shadowOf(translating).getNextStartedActivity(), RenbeTecActivity.class);
            if (preview.findViewById(R.id.clContrastGuide).isShown()) {
                click(preview.findViewById(R.id.ivContrastClose));
            }
            String line = name.endsWith(".pdf") ? "[zh-CHS] Sales rose in spring" : "[zh-CHS] Bring the draft";
            assertTrue(waitFor(() -> shows(preview.getWindow().getDecorView(), line)));
            shot(preview, "e1-contrast-" + name);
            click(preview.findViewById(R.id.horizontal_doc_entry));
            Activity sideBySide = open(shadowOf(preview).getNextStartedActivity(), HorizontalRenbeTecActivity.class);
            assertTrue(waitFor(() -> pictures(sideBySide.getWindow().getDecorView()) >= 2));
            shot(sideBySide, "e1-side-by-side-" + name);
            click(picture(sideBySide.getWindow().getDecorView()));
            Activity big = open(shadowOf(sideBySide).getNextStartedActivity(), HorizontalDocumentBigPictureActivity.class);
            assertTrue(waitFor(() -> ((android.widget.ImageView) big.findViewById(R.id.bigPictureImg)).getDrawable() != null));
            shot(big, "e3-big-picture-" + name);
            click(textIn(preview.findViewById(R.id.document_select_contrast_container), "译文预览"));
            assertTrue(waitFor(() -> pictures(preview.getWindow().getDecorView()) >= 1));
            shot(preview, "e1-translated-" + name);
        }
    }

    /** Each page of a three-page PDF shows its own lines in the bilingual preview, a divider between the pages, and its picture in 译文预览. */
    @Test
    public void eachPdfPageShowsItsOwnLines() throws Exception {
        Activity preview = open(translate(write("three.pdf", pdf(new String[]{"Page one text"}, new String[]{"Page two text"},
                new String[]{"Page three text"}))), RenbeTecActivity.class);
        RecyclerView list = preview.findViewById(R.id.doc_preview_recycler_view);
        String end = preview.getString(R.string.doc_preview_no_more);
        assertTrue(waitFor(() -> shownInOrder(list).endsWith(end)));
        assertEquals("Page one text [zh-CHS] Page one text | Page two text [zh-CHS] Page two text"
                + " | Page three text [zh-CHS] Page three text " + end, shownInOrder(list));
        shot(preview, "e1-three-pages");
        if (preview.findViewById(R.id.clContrastGuide).isShown()) {
            Screens.tap(preview.findViewById(R.id.ivContrastClose));
        }
        Screens.tap(textIn(preview.findViewById(R.id.document_select_contrast_container), "译文预览"));
        RecyclerView pages = ((BaseRenbeTecFragment) ((FragmentActivity) preview).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DocPicturePreviewFragment).findFirst().get()).getLoadMoreRecyclerView();
        assertTrue(waitFor(() -> {
            pages.scrollBy(0, pages.getHeight() / 2);
            return shows(pages, end);
        }));
        assertEquals("1 | 2 | 3 " + end, shownInOrder(pages));
        assertTrue(waitFor(() -> pictures(pages.getChildAt(pages.getChildCount() - 2)) == 1));
        Screens.save(preview, "e1-three-pages-pictures");
    }

    /** A .txt and an 11 MB file get their toasts and stay unselected; a chosen file stays chosen. */
    @Test
    public void rejectedFilesAreNotUploaded() throws Exception {
        Activity home = open(new Intent(app, DocumentActivity.class), DocumentActivity.class);
        click(home.findViewById(R.id.doc_home_file_upload));
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        File notes = write("notes.txt", "plain text".getBytes(StandardCharsets.UTF_8));
        File big = new File(storage, "big.pdf");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(11L * 1024 * 1024);
        }
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("只支持上传pdf/doc/docx格式的文档", ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("您上传的文档大小不可超过10M，请重新选择文档", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.doc_home_file_translate).isShown());
        shot(home, "e1-rejected");
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(write("report.pdf", pdf("Hello")))));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        click(home.findViewById(R.id.doc_home_file_translate));
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals("report.pdf", upload.getStringExtra(DocumentTranslatingActivity.KEY_FILE_NAME));
    }

    /** The list shows both documents, deletes one on a long press, then all after the right confirm. */
    @Test
    public void documentListDeletesOneThenAll() throws Exception {
        translate(write("a.pdf", pdf("First")));
        translate(write("b.docx", docx("Second")));
        DocumentListActivity.Companion.start(app, DocumentListActivity.FROM_DOCUMENT_PROFILE);
        Activity list = open(shadowOf(app).getNextStartedActivity(), DocumentListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rlDocumentHistoryList);
        assertTrue(waitFor(() -> rows.isShown() && row(rows, "a") != null && row(rows, "b") != null));
        shot(list, "e2-list");
        row(rows, "a").performLongClick();
        dialogButton(R.id.btn_confirm, "删除").performClick();
        assertTrue(waitFor(() -> row(rows, "a") == null && row(rows, "b") != null));
        click(textIn(list.findViewById(R.id.clDocumentListTitle), "删除"));
        dialogButton(R.id.btn_cancel, "取消").performClick();
        waitFor(() -> false, 20);
        assertNotNull(row(rows, "b"));
        click(textIn(list.findViewById(R.id.clDocumentListTitle), "删除"));
        dialogButton(R.id.btn_confirm, "删除").performClick();
        assertTrue(waitFor(() -> shows(list.getWindow().getDecorView(), list.getString(R.string.doc_list_empty))));
        shot(list, "e2-empty");
    }

    /** A dotted name loses only its extension, and deleting the only document shows the empty list. */
    @Test
    public void documentListKeepsDottedNameAndEmptiesAfterLastDelete() throws Exception {
        translate(write("q3.sales.pdf", pdf("Third quarter")));
        DocumentListActivity.Companion.start(app, DocumentListActivity.FROM_DOCUMENT_PROFILE);
        Activity list = open(shadowOf(app).getNextStartedActivity(), DocumentListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rlDocumentHistoryList);
        assertTrue(waitFor(() -> rows.isShown() && row(rows, "q3.sales") != null));
        row(rows, "q3.sales").performLongClick();
        dialogButton(R.id.btn_confirm, "删除").performClick();
        assertTrue(waitFor(() -> shows(list.getWindow().getDecorView(), list.getString(R.string.doc_list_empty))));
    }

    /** Export offers Word and PDF, bilingual and translated, saves the chosen one and opens it. */
    @Test
    public void exportSavesTheChosenFormat() throws Exception {
        Intent previewIntent = translate(write("plan.pdf", pdf("Project plan")));
        Activity preview = open(previewIntent, RenbeTecActivity.class);
        String fileId = previewIntent.getStringExtra("key_file_id");
        for (int choice : new int[]{3, 0}) {
            assertTrue(waitFor(() -> ((RenbeTecActivity) preview).getCanExport()));
            click(preview.findViewById(R.id.previewExport));
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView rows = dialog.findViewById(R.id.rlImportList);
            assertTrue(waitFor(() -> rows.getChildCount() == 4));
            assertEquals("docx docx pdf pdf", titles(rows));
            rows.findViewHolderForAdapterPosition(choice).itemView.performClick();
            waitFor(() -> false, 5);
            shot(dialog.getWindow().getDecorView(), "e4-export");
            dialog.findViewById(R.id.tvDocumentImportSure).performClick();
            boolean pdf = choice == 3;
            File saved = new File(DownloadManager.getFileDir(fileId, "plan"),
                    DownloadManager.buildExportName("plan", pdf ? "pdf" : "docx", !pdf, "en", "zh-CHS"));
            assertTrue(waitFor(() -> !dialog.isShowing() && saved.length() > 0));
            byte[] head = Files.readAllBytes(saved.toPath());
            assertEquals(pdf ? "%PDF" : "PK\u0003\u0004", new String(head, 0, 4, StandardCharsets.ISO_8859_1));
            assertTrue(waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null));
            Intent opened = shadowOf(preview).getNextStartedActivity();
            assertEquals(pdf ? "application/pdf" : "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    opened.getType());
        }
    }

    /** The document list's add button (beside the listed document) opens my documents, which lists it and previews it. */
    @Test
    public void myDocumentsListTheTranslatedDocument() throws Exception {
        Screens.pauseFrames(); // the preview's tip fades in and out as the clock moves
        translate(write("minutes.pdf", pdf("Minutes")));
        DocumentListActivity.Companion.start(app, DocumentListActivity.FROM_DOCUMENT_PROFILE);
        Activity list = open(shadowOf(app).getNextStartedActivity(), DocumentListActivity.class);
        assertTrue(waitFor(() -> row(list.findViewById(R.id.rlDocumentHistoryList), "minutes") != null));
        click(list.findViewById(R.id.tvDocumentListAdd));
        Activity mine = open(shadowOf(list).getNextStartedActivity(), MyDocumentActivity.class);
        RecyclerView rows = mine.findViewById(R.id.rv_my_document_list);
        assertTrue(waitFor(() -> rows.isShown() && row(rows, "minutes") != null));
        assertFalse(waitFor(() -> shows(rows, mine.getString(R.string.footer_click_retry)), 20));
        shot(mine, "e4-my-documents");
        click(row(rows, "minutes").findViewById(R.id.tv_mydocument_item_preview));
        Activity preview = open(shadowOf(mine).getNextStartedActivity(), PreviewActivity.class);
        RecyclerView pages = preview.findViewById(R.id.lrv_preview);
        assertTrue(waitFor(() -> pages.isShown() && pages.getChildCount() > 0));
        // the tip, once faded in, says the translation is done (nothing is saved yet)
        assertTrue(waitFor(() -> shows(preview.getWindow().getDecorView(), "翻译已完成") && preview.findViewById(R.id.tv_tip).getAlpha() == 1f));
        shot(preview, "e4-preview");
    }

    /** A PDF opened with the app from another app lands on the document page, chosen. */
    @Test
    public void sharedPdfOpensDocumentPage() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(write("shared.pdf", pdf("Shared"))),
                "application/pdf");
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(DocumentActivity.class.getName(), target.activityInfo.name);
        Activity page = open(view.setClassName(app, target.activityInfo.name), DocumentActivity.class);
        assertEquals("shared.pdf", ((TextView) page.findViewById(R.id.doc_home_file_name)).getText().toString());
        assertTrue(page.findViewById(R.id.doc_home_file_translate).isShown());
        shot(page, "e6-shared");
    }

    /** The help page opens from the finder's tip on its FAQ address and closes with its close button. */
    @Test
    public void helpPageOpensAndCloses() {
        Activity finder = open(new Intent(app, DocumentSelectorActivity.class), DocumentSelectorActivity.class);
        click(finder.findViewById(R.id.rl_bottom_tips));
        Activity help = open(shadowOf(finder).getNextStartedActivity(), DocQAActivity.class);
        assertEquals("https://docs.example/app/explain/app", shadowOf(((DocQAActivity) help).mWebView).getLastLoadedUrl());
        shot(help, "e5-help");
        click(help.findViewById(R.id.iv_close));
        assertTrue(help.isFinishing());
    }

    /** A download that fails (a host that does not resolve) ends in the failed state, not as progress. */
    @Test
    public void failedDownloadEndsAsFailedState() {
        DownloadInfo info = new DownloadInfo();
        info.taskKey = "gone";
        info.setFileName("gone.pdf");
        info.saveDir = new File(storage, "gone").getPath();
        info.url = "https://nowhere.invalid/gone.pdf";
        int[] state = {0};
        DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
            @Override
            public void onDownloadStateChanged(DownloadInfo changed) {
                state[0] = changed.state;
            }

            @Override
            public void onDownloadProgressChanged(DownloadInfo changed) {
            }
        };
        DownloadManager.getInstance().registerObserver(observer);
        DownloadManager.getInstance().start(info);
        assertTrue(waitFor(() -> state[0] == 4));
        DownloadManager.getInstance().unregisterObserver(observer);
    }

    /** A download whose connection drops part-way ends in the failed state, not as a finished file. */
    @Test
    public void droppedDownloadEndsAsFailedState() throws Exception {
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n%PDF-1.4".getBytes(StandardCharsets.ISO_8859_1));
                } catch (java.io.IOException ignored) {
                }
            }).start();
            DownloadInfo info = new DownloadInfo();
            info.taskKey = "cut";
            info.setFileName("cut.pdf");
            info.saveDir = new File(storage, "cut").getPath();
            info.url = "http://127.0.0.1:" + server.getLocalPort() + "/cut.pdf";
            int[] state = {0};
            DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
                @Override
                public void onDownloadStateChanged(DownloadInfo changed) {
                    state[0] = changed.state;
                }

                @Override
                public void onDownloadProgressChanged(DownloadInfo changed) {
                }
            };
            DownloadManager.getInstance().registerObserver(observer);
            DownloadManager.getInstance().start(info);
            assertTrue(waitFor(() -> state[0] == 4 || state[0] == 5));
            DownloadManager.getInstance().unregisterObserver(observer);
            assertEquals(4, state[0]);
        }
    }

    /** Translates the file chosen on the document page and waits for the preview it opens; returns that intent. */
    private Intent translate(File file) {
        Activity home = open(new Intent(app, DocumentActivity.class).setData(Uri.fromFile(file)), DocumentActivity.class);
        click(home.findViewById(R.id.doc_home_file_translate));
        Activity translating = open(shadowOf(home).getNextStartedActivity(), DocumentTranslatingActivity.class);
        assertTrue(waitFor(translating::isFinishing));
        Intent preview = shadowOf(translating).getNextStartedActivity();
        assertEquals(RenbeTecActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    private File write(String name, byte[] data) throws Exception {
        File file = new File(storage, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A one-page PDF showing the lines. */
    private static byte[] pdf(String... lines) {
        return pdf(new String[][]{lines});
    }

    /** A PDF with a page for each group of lines. */
    private static byte[] pdf(String[]... pages) {
        StringBuilder kids = new StringBuilder();
        StringBuilder objects = new StringBuilder();
        for (int p = 0; p < pages.length; p++) {
            StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
            for (String line : pages[p]) {
                text.append('(').append(line).append(") Tj T*\n");
            }
            text.append("ET");
            kids.append(3 + 2 * p).append(" 0 R ");
            objects.append(3 + 2 * p).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents ")
                    .append(4 + 2 * p).append(" 0 R >> endobj\n").append(4 + 2 * p).append(" 0 obj << /Length ")
                    .append(text.length()).append(" >>\nstream\n").append(text).append("\nendstream\nendobj\n");
        }
        return ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >> endobj\n"
                + objects + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A DOCX with one paragraph a line. */
    private static byte[] docx(String... paragraphs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (String paragraph : paragraphs) {
            body.append("<w:p><w:r><w:t>").append(paragraph).append("</w:t></w:r></w:p>");
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + body + "</w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** A user's tap, after the app's one-second click throttle. */
    private static void click(View view) {
        waitFor(() -> false, 11);
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 150);
    }

    private static boolean waitFor(BooleanSupplier condition, int tenths) {
        return Screens.waitFor(condition, tenths, 100);
    }

    /** The list row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textIn(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView textIn(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = textIn(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the list's rows show, row after row (scrolled to each in turn), joined by spaces; | a shown page divider. */
    private static String shownInOrder(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                texts(row.itemView, shown);
            }
        }
        return shown.toString().trim();
    }

    private static void texts(View root, StringBuilder shown) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            shown.append(' ').append(((TextView) root).getText());
        }
        if (root.getId() == R.id.document_bottom_divider_view && root.isShown()) {
            shown.append(" |");
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts(((android.view.ViewGroup) root).getChildAt(i), shown);
            }
        }
    }

    private static boolean shows(View root, String text) {
        return textIn(root, text) != null;
    }

    /** How many page pictures (loaded from the stand-in, not the placeholder colour) show under root. */
    private static int pictures(View root) {
        int count = root.getId() == R.id.iv_preview_item_image && root.isShown()
                && ((android.widget.ImageView) root).getDrawable() instanceof android.graphics.drawable.BitmapDrawable ? 1 : 0;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                count += pictures(((android.view.ViewGroup) root).getChildAt(i));
            }
        }
        return count;
    }

    /** The first loaded page picture under root, or null. */
    private static View picture(View root) {
        if (pictures(root) == 0) {
            return null;
        }
        if (root.getId() == R.id.iv_preview_item_image) {
            return root;
        }
        for (int i = 0; ; i++) {
            View found = picture(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
    }

    private static View dialogButton(int id, String text) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        TextView button = ShadowDialog.getLatestDialog().findViewById(id);
        assertEquals(text, button.getText().toString());
        return button;
    }

    private static String titles(RecyclerView rows) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(i > 0 ? " " : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return text.toString();
    }

    private static void shot(Activity activity, String name) {
        shot(activity.getWindow().getDecorView(), name);
    }

    /** Saves the view as target/doc-shots/name.png, to look at. */
    private static void shot(View root, String name) {
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/doc-shots");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A Word document whose extension is written in capitals is listed by the selector. */
    @Test
    public void upperCaseWordDocumentIsListed() throws Exception {
        write("MINUTES.DOCX", docx("Minutes of the meeting"));
        Activity home = open(new Intent(app, DocumentActivity.class), DocumentActivity.class);
        click(home.findViewById(R.id.doc_home_file_upload));
        Activity selector = open(shadowOf(home).getNextStartedActivityForResult().intent, DocumentSelectorActivity.class);
        RecyclerView files = selector.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> files.isShown() && row(files, "MINUTES") != null));
        shot(selector, "e1-selector-upper-case");
    }
}
