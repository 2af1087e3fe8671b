/*
 * List adapter for exam example sentences; its single delegate, an ExamExampleDelegate, is handed
 * the container string given to the constructor.
 */
package app.texttranslate.worddetail.examsense;

import com.evrovan.translator.texttranslate.data.bean.DictSense;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ExamExampleAdapter extends ListDelegateAdapter<List<? extends DictSense.ExaminationExample>> {

    /**
     * The Kotlin intrinsic throws if con is null.
     */
    public ExamExampleAdapter(@NotNull String con) {
        super();
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.getDelegatesManager().addDelegate(new ExamExampleDelegate(con));
    }
}
