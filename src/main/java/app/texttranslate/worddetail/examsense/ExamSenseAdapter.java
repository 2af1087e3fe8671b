/*
 * List adapter for a word's exam senses; its single delegate, ExamSenseContentDelegate, receives
 * the constructor's string. ExamSenseDelegate builds one of these on each bind and fills it with a
 * DictSense sense list.
 */
package app.texttranslate.worddetail.examsense;

import com.evrovan.translator.texttranslate.data.bean.DictSense;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.sense.ExamSenseContentDelegate;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ExamSenseAdapter extends ListDelegateAdapter<List<? extends DictSense.Sense>> {

    /**
     * Throws on a null con before the delegate is registered.
     */
    public ExamSenseAdapter(@NotNull String con) {
        super();
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.getDelegatesManager().addDelegate(new ExamSenseContentDelegate(con));
    }
}
