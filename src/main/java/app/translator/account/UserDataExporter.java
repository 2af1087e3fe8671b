/*
 * Exports a signed-in user's local data as UTF-8 text files, plus copied camera images, into one
 * export folder, and hands the outcome back through ExportCallback. A single lazily built instance
 * is reached through Companion.getInstance or the static getInstance. The text exports check the
 * write-storage permission (some also check login), call onStart, and build lines of the form
 * "text ----- time" from stored records. They then write the file with writeExportFile and pass
 * its absolute path to onSuccess, or call onError. Outcomes are reported to AccountReporter with
 * small integer codes.
 */
package app.translator.account;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.camera.history.dao.HistoryDao;
import app.collect.data.bean.TranslationBase;
import correction.model.CorrectRecord;
import correction.model.SharedPrefsCorrectRecordStore;
import app.login2.LoginSogouManager;
import app.login2.UserInfo;
import g.l.p.startup.StoragePaths;
import g.l.p.v.dialogue.db.DialogueHistoryTable;
import g.l.p.v.dialogue.model.DialogueEntry;
import app.db.reviewword.WordTable;
import app.wordbook.sync2.WordBean;
import app.util4.FileUtils2;
import app.util2.StreamUtils;
import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserDataExporter {

    /**
     * Initializer given to the lazy holder; each invoke builds a new exporter, but the
     * SYNCHRONIZED lazy calls it at most once.
     */
    public static final class ExporterFactory extends Lambda<UserDataExporter> implements Function0<UserDataExporter> {
        public static final ExporterFactory INSTANCE = new ExporterFactory();

        @Override
        @NotNull
        public final UserDataExporter invoke() {
            // The marker argument is ignored, so this is the same as the no-argument constructor.
            return new UserDataExporter(null);
        }

        public ExporterFactory() {
            super(0);
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * SYNCHRONIZED mode locks the first getValue, so threads racing on first use still share one
     * instance.
     */
    @NotNull
    public static final Lazy<UserDataExporter> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ExporterFactory.INSTANCE);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @NotNull
        public final UserDataExporter getInstance() {
            Lazy<UserDataExporter> lazy = UserDataExporter.getInstanceLazy();
            Companion companion = UserDataExporter.Companion;
            return (UserDataExporter) lazy.getValue();
        }
    }

    /**
     * Validation failures call only onError. Otherwise onStart comes first, followed by either
     * onSuccess with a written path (the export directory for the camera export) or onError with a
     * message.
     */
    public interface ExportCallback {
        void onError(@NotNull String str);

        void onStart();

        void onSuccess(@NotNull String str);
    }

    public UserDataExporter() {
    }

    public UserDataExporter(DefaultConstructorMarker constructorMarker) {
        this();
    }

    /**
     * The form Kotlin callers use (they cannot reach the Companion field).
     */
    public static UserDataExporter getInstance() {
        return Companion.getInstance();
    }

    public static final Lazy<UserDataExporter> getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Compares against 0, the value of PackageManager.PERMISSION_GRANTED, so any other result
     * counts as denied.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(SogouApplication.Companion.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Runs entirely on the calling thread, including the file write. Permission is checked before
     * login, so a user lacking both gets only the permission error.
     */
    public final void exportPersonalInfo(@Nullable ExportCallback exportCallback) {
        if (!hasStoragePermission()) {
            // Permission failure reports code 2 and login failure reports code 4; with a null
            // callback only the report happens.
            AccountReporter.INSTANCE.reportEdit(2);
            if (exportCallback != null) {
                exportCallback.onError("没有权限");
                return;
            }
            return;
        }
        LoginSogouManager instance = LoginSogouManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "LoginSogouManager.getInstance()");
        if (!instance.isWeixinLogin()) {
            AccountReporter.INSTANCE.reportEdit(4);
            if (exportCallback != null) {
                exportCallback.onError("未登录");
                return;
            }
            return;
        }
        if (exportCallback != null) {
            exportCallback.onStart();
        }
        LoginSogouManager instance2 = LoginSogouManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance2, "LoginSogouManager.getInstance()");
        UserInfo currentUserInfo = instance2.getCurrentUserInfo();
        // A null user info puts the literal text "null" into the name and avatar lines through
        // string concatenation.
        String str = "" + "昵称 ----- " + (currentUserInfo != null ? currentUserInfo.getUserName() : null) + '\n';
        String str2 = str + "头像 ----- " + (currentUserInfo != null ? currentUserInfo.getLargeAvatar() : null) + '\n';
        LoginSogouManager instance3 = LoginSogouManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance3, "LoginSogouManager.getInstance()");
        String phoneNumber = instance3.getPhoneNumber();
        StringBuilder sb = new StringBuilder();
        // The phone number must not be null; the intrinsic check throws here, after onStart has
        // already been called.
        Intrinsics.checkExpressionValueIsNotNull(phoneNumber, "phone");
        int length = phoneNumber.length();
        // Mask the 4th to 7th characters of the phone number
        for (int i = 0; i < length; i++) {
            // For "13812345678", indices 3 to 6 become stars, giving "138****5678". A number of
            // three or fewer characters passes through unmasked.
            if (3 <= i && 6 >= i) {
                sb.append("*");
            } else {
                sb.append(phoneNumber.charAt(i));
            }
        }
        String str3 = str2 + "手机号 ----- " + sb.toString();
        AccountReporter.INSTANCE.reportEdit(1);
        if (exportCallback != null) {
            // The file is written before onSuccess runs, so a write failure propagates out of this
            // method and onSuccess is not called.
            exportCallback.onSuccess(writeExportFile(str3, "个人资料.txt"));
        }
    }

    /**
     * No login check here. The table query runs on BackgroundExecutor, and both outcomes are
     * delivered on the main thread.
     */
    public final void exportVoiceHistory(@Nullable ExportCallback exportCallback) {
        if (!hasStoragePermission()) {
            AccountReporter.INSTANCE.reportSelect(2);
            if (exportCallback != null) {
                exportCallback.onError("没有权限");
                return;
            }
            return;
        }
        if (exportCallback != null) {
            exportCallback.onStart();
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DialogueEntry> list = DialogueHistoryTable.queryAll();
                // A null list and an empty list both take the no-data branch, which reports code
                // 3.
                if (list != null && !list.isEmpty()) {
                    String text = "";
                    for (DialogueEntry entry : list) {
                        String originalText = entry.originalText;
                        String time = formatTime(entry.createTime);
                        // Each entry appends one line of the form "original ----- yyyy-MM-dd
                        // HH:mm:ss", in the order the query returned the entries.
                        text = text + originalText + " ----- " + time + "\n";
                    }
                    AccountReporter.INSTANCE.reportSelect(1);
                    final String result = text;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (exportCallback != null) {
                                // The file write happens here on the main thread, not in the
                                // background task.
                                exportCallback.onSuccess(writeExportFile(result, "语音翻译记录.txt"));
                            }
                        }
                    });
                } else {
                    AccountReporter.INSTANCE.reportSelect(3);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (exportCallback != null) {
                                exportCallback.onError("没有数据");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * This export checks neither permission nor login and never calls onStart. It copies each
     * history item's original image into a subfolder, then passes the parent export directory, not
     * the subfolder, to onSuccess.
     */
    public final void exportCameraHistory(@Nullable ExportCallback exportCallback) {
        BackgroundExecutor.getInstance().executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    File exportDir = getExportDir();
                    if (exportDir != null) {
                        File cameraDir = new File(exportDir, "拍照翻译记录");
                        if (!cameraDir.exists()) {
                            // mkdirs also creates the export directory itself when it is missing.
                            cameraDir.mkdirs();
                        }
                        int index = 0;
                        // Clear images left from a previous export
                        if (cameraDir.isDirectory()) {
                            // File.delete is not recursive: it removes plain files and only empty
                            // subdirectories. Clearing first means the numbering from 0 below
                            // leaves no stale images behind.
                            File[] files = cameraDir.listFiles();
                            for (File oldFile : files) {
                                oldFile.delete();
                            }
                        }
                        Iterator<CameraTranslateHistoryBean> iterator = HistoryDao.Companion.getInstance().getAll().iterator();
                        while (iterator.hasNext()) {
                            String originFile = iterator.next().getOriginFile();
                            // Items without an origin file are skipped and use no index, so names
                            // stay contiguous: camera_record_0.jpg, camera_record_1.jpg, and so
                            // on.
                            if (originFile != null) {
                                File imageFile = new File(cameraDir, "camera_record_" + index + ".jpg");
                                index++;
                                imageFile.createNewFile();
                                // Any exception, such as a missing source image, stops the whole
                                // loop and falls through to the error callback; images copied so
                                // far stay on disk.
                                StreamUtils.saveToFile(new FileInputStream(originFile), imageFile.getAbsolutePath());
                            }
                        }
                        final File outDir = exportDir;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exportCallback != null) {
                                    exportCallback.onSuccess(outDir.getAbsolutePath());
                                }
                                AccountReporter.INSTANCE.reportModify(1);
                            }
                        });
                        // Returning here skips the shared error callback below, which runs only
                        // after a caught exception or a null export directory.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (exportCallback != null) {
                            // This path sends an empty message and reports no code to
                            // AccountReporter.
                            exportCallback.onError("");
                        }
                    }
                });
            }
        });
    }

    @NotNull
    public final String formatTime(long j) {
        Date date = new Date(j);
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format(date)");
        return format;
    }

    @Nullable
    public final File getExportDir() {
        String externalStoragePath = FileUtils2.getExternalStoragePath(SogouApplication.Companion.getContext());
        if (TextUtils.isEmpty(externalStoragePath)) {
            return new File(StoragePaths.getInstance().downloadDir, "SampleAppUserData");
        }
        return new File(externalStoragePath, "SampleAppUserData");
    }

    /**
     * Same gating and order as exportPersonalInfo, reported through reportDelete with the same
     * codes, but the table is read on the background executor.
     */
    public final void exportWordCollection(@Nullable ExportCallback exportCallback) {
        if (!hasStoragePermission()) {
            AccountReporter.INSTANCE.reportDelete(2);
            if (exportCallback != null) {
                exportCallback.onError("没有权限");
                return;
            }
            return;
        }
        LoginSogouManager instance = LoginSogouManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "LoginSogouManager.getInstance()");
        if (!instance.isWeixinLogin()) {
            AccountReporter.INSTANCE.reportDelete(4);
            if (exportCallback != null) {
                exportCallback.onError("未登录");
                return;
            }
            return;
        }
        if (exportCallback != null) {
            exportCallback.onStart();
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Timestamps come from WordBean.getCreateTime and are treated as epoch
                // milliseconds.
                List<WordBean> list = WordTable.Companion.queryAll();
                // Null or empty collections report code 3 and deliver onError on the main thread.
                if (list != null && !list.isEmpty()) {
                    String text = "";
                    for (WordBean word : list) {
                        String wordText = word.getWord();
                        String time = formatTime(word.getCreateTime());
                        text = text + wordText + " ----- " + time + "\n";
                    }
                    AccountReporter.INSTANCE.reportDelete(1);
                    final String result = text;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (exportCallback != null) {
                                exportCallback.onSuccess(writeExportFile(result, "单词收藏记录.txt"));
                            }
                        }
                    });
                } else {
                    AccountReporter.INSTANCE.reportDelete(3);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (exportCallback != null) {
                                exportCallback.onError("没有数据");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * No login check; records are read through their TranslationBase fields originalText and
     * timeStamp.
     */
    public final void exportWordQueryHistory(@Nullable ExportCallback exportCallback) {
        if (!hasStoragePermission()) {
            AccountReporter.INSTANCE.reportSave(2);
            if (exportCallback != null) {
                exportCallback.onError("没有权限");
                return;
            }
            return;
        }
        if (exportCallback != null) {
            exportCallback.onStart();
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<WordHistory> wordHistoryList = WordHistoryTable.getWordHistoryList(false);
                // Reports code 1 when at least one history row exists, and code 3 otherwise.
                if (wordHistoryList != null && wordHistoryList.size() > 0) {
                    String text = "";
                    Iterator<WordHistory> iterator = wordHistoryList.iterator();
                    while (iterator.hasNext()) {
                        TranslationBase history = iterator.next();
                        String originalText = history.originalText;
                        String time = formatTime(history.timeStamp);
                        text = text + originalText + " ----- " + time + "\n";
                    }
                    AccountReporter.INSTANCE.reportSave(1);
                    final String result = text;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (exportCallback != null) {
                                exportCallback.onSuccess(writeExportFile(result, "文字查询记录.txt"));
                            }
                        }
                    });
                } else {
                    AccountReporter.INSTANCE.reportSave(3);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (exportCallback != null) {
                                exportCallback.onError("没有数据");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The stored record is loaded on the calling thread; only the callbacks are posted to the main
     * thread. Only the article text is exported, and an empty article counts as no data.
     */
    public final void exportGrammarCheckHistory(@Nullable ExportCallback exportCallback) {
        if (!hasStoragePermission()) {
            AccountReporter.INSTANCE.reportUpload(2);
            if (exportCallback != null) {
                exportCallback.onError("没有权限");
                return;
            }
            return;
        }
        if (exportCallback != null) {
            exportCallback.onStart();
        }
        CorrectRecord load = new SharedPrefsCorrectRecordStore().load();
        if (load.getArticle().length() > 0) {
            // The success code is reported before the posted write runs, so it is sent even if the
            // write later throws.
            AccountReporter.INSTANCE.reportUpload(1);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (exportCallback != null) {
                        exportCallback.onSuccess(writeExportFile(load.getArticle().toString(), "英文批改记录.txt"));
                    }
                }
            });
            return;
        }
        AccountReporter.INSTANCE.reportUpload(3);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (exportCallback != null) {
                    exportCallback.onError("没有数据");
                }
            }
        });
    }

    @NotNull
    public final String writeExportFile(@NotNull String data, @NotNull String fileName) {
        try {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(fileName, "fileName");
            File exportDir = getExportDir();
            if (exportDir != null && !exportDir.exists()) {
                File exportDir2 = getExportDir();
                if (exportDir2 != null) {
                    exportDir2.mkdir();
                }
            }
            File file = new File(getExportDir(), fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // writeText truncates an existing file, so repeating an export replaces the old
            // content rather than appending to it.
            FilesKt.writeText(file, data, Charsets.UTF_8);
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
            return absolutePath;
        } catch (Throwable throwable) {
            // Any failure is rethrown unchanged, so an IOException reaches the caller without
            // being declared. The throw statement only lets the method end without a return value,
            // since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original throwable object is thrown as it
        // is.
        throw (T) thrown;
    }
}
