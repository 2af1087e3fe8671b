/*
 * Runnable that takes one suffix-type list from DocumentFinder's last result, optionally narrows
 * it by path, and delivers the outcome to a DocumentListCallback on the UI thread. The source
 * value all_source passes the list through unchanged and unsorted. Any other source keeps the
 * files whose absolute path contains it, ignoring case. When the source contains the **##**
 * separator, a file is kept if its path contains any one of the separated parts. Filtered lists
 * are sorted with ModifiedTimeComparator before they are delivered.
 */
package translator.document;

import app.docs.finder.DocumentFinder;
import app.docs.finder.FileNameInfo;
import app.docs.finder.ModifiedTimeComparator;
import app.util2.ThreadUtils;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DocumentFilterTask implements Runnable {

    public final String suffixType;
    public final String source;
    public final DocumentListCallback callback;

    @Override
    public final void run() {
        // The map may be null and may lack suffixType, so list can stay null; each branch below
        // handles that case.
        Map lastResult = DocumentFinder.INSTANCE.getLastResult();
        List list = null;
        if (lastResult != null) {
            list = (List) lastResult.get(this.suffixType);
        }
        // all_source means no path filter at all.
        if (!Intrinsics.areEqual(this.source, "all_source")) {
            final List filtered = (List)(new ArrayList());
            // 筛选指定路径的文件，最终将指定路径的文件落在 filtered
            if (list != null) {
                if (StringsKt.contains(this.source, "**##**", false)) {
                    List keyWordList = StringsKt.split((CharSequence)this.source, new String[]{"**##**"}, false, 0);
                    Iterator docIterator = list.iterator();

                    while(docIterator.hasNext()) {
                        FileNameInfo doc = (FileNameInfo)docIterator.next();
                        Iterator keyWordIterator = keyWordList.iterator();

                        while(keyWordIterator.hasNext()) {
                            String keyWord = (String)keyWordIterator.next();
                            String path = doc.getFile().getAbsolutePath();
                            // A document is added once if its path matches any keyword.
                            if (StringsKt.contains((CharSequence)path, (CharSequence)keyWord, true)) {
                                filtered.add(doc);
                                break;
                            }
                        }
                    }
                } else {
                    Iterator docIterator = list.iterator();
                    while(docIterator.hasNext()) {
                        FileNameInfo doc = (FileNameInfo)docIterator.next();
                        String path = doc.getFile().getAbsolutePath();
                        // The substring test ignores case, so a source of download also matches
                        // paths containing /Download/.
                        if (StringsKt.contains((CharSequence)path, (CharSequence)this.source, true)) {
                            filtered.add(doc);
                        }
                    }
                }
                // If nothing matched while DocumentFinder is still running, no callback is made. A
                // non-empty result, or an empty one once the finder has stopped, is sorted and
                // delivered.
                if (!((List)filtered).isEmpty() || !DocumentFinder.INSTANCE.isRunning()) {
                    Collections.sort(filtered, (Comparator) (new ModifiedTimeComparator()));
                    // Sorting happens on the worker thread; only the callback call moves to the UI
                    // thread, where callback is checked for null.
                    ThreadUtils.runOnUiThread((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                            if (DocumentFilterTask.this.callback != null) {
                                DocumentFilterTask.this.callback.onResult(filtered);
                            }

                        }
                    }));
                }
            }else {
                // When there is no list for this suffix type, the callback receives null rather
                // than an empty list.
                ThreadUtils.runOnUiThread((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        if (DocumentFilterTask.this.callback != null) {
                            DocumentFilterTask.this.callback.onResult((List)null);
                        }

                    }
                }));
            }

        } else {
            // 反之，如果设置的为全部文件
            // 如果 DocumentListCallback传递了回调，则将文件通过回调参数传输
            final List allFiles = list;
            // allFiles may be null and is delivered without sorting.
            ThreadUtils.runOnUiThread((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    if (DocumentFilterTask.this.callback != null) {
                        DocumentFilterTask.this.callback.onResult(allFiles);
                    }

                }
            }));
        }
    }

    /**
     * callback may be null. run still does its filtering but delivers the result to nobody.
     */
    public DocumentFilterTask(String suffixType, String source, DocumentListCallback callback) {
        this.suffixType = suffixType;
        this.source = source;
        this.callback = callback;
    }
}
