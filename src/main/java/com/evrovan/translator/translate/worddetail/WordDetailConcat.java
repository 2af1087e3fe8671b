/*
 * Pairs the view and presenter contracts of the word detail screen. The view receives each section
 * of a looked-up word as a non-null list, one method per section, and the presenter declares
 * nothing beyond BasePresenter.
 */
package com.evrovan.translator.translate.worddetail;

import androidx.annotation.NonNull;

import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.Content;
import com.evrovan.translator.bean.TranslateResult;
import com.evrovan.translator.bean.Usual;

import java.util.List;

public class WordDetailConcat {

    interface View {

        void showContentView(@NonNull List<Content.ContentItem> list);

        void showUsualView(@NonNull List<Usual> list);

        void showPhrases(@NonNull List<TranslateResult.Phrases> phrasesList);

        void showDerivatives(@NonNull List<TranslateResult.Derivatives> derivativesList);

        void showPhrasesVerbs(@NonNull List<TranslateResult.PhrasalVerbs> phrasalVerbsList);

        void showOrigin(@NonNull List<TranslateResult.Origin> originList);
    }

    interface Presenter extends BasePresenter {

    }
}
