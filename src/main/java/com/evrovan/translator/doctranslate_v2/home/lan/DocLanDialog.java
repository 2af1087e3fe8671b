/*
 * A bottom sheet for choosing one of six document translation language pairs. onCreate reads the
 * saved pair's ordinal from preferences, enables only the children of the matching row, and wires
 * each row's click to saveSelect with its DocLangPair. saveSelect stores the new ordinal, enables
 * only the clicked row's children, reports the pair as a from-to code string and dismisses the
 * sheet. The enabled state of the child views is what marks the current choice.
 */
package com.evrovan.translator.doctranslate_v2.home.lan;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evrovan.translator.R;

import folder.cache.PreferenceManager;
import doc.translate.launch.lang.DocLangPair;
import translator.report.TranslatorReporter;
import app.display.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DocLanDialog extends BottomSheetDialog {
    /**
     * onCreate compares each row's index in this list with the stored ordinal, so the rows must be
     * added in the same order as the DocLangPair constants for the right row to be marked.
     */
    public List<ViewGroup> viewList = new ArrayList<>();
    /**
     * Stays EN2CH until onCreate reads the saved preference or a row is clicked.
     */
    public DocLangPair selectType = DocLangPair.EN2CH;
    private ViewGroup enToCh;
    private ViewGroup chToEn;
    private ViewGroup jaToCh;
    private ViewGroup chToJa;
    private ViewGroup koToCh;
    private ViewGroup chToKo;

    public DocLanDialog(@NonNull Context context) {
        super(context);
    }

    public DocLanDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DocLanDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doc_lan);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // With no saved value the default 0 picks the first DocLangPair constant.
        int selectput = PreferenceManager.getInstance().getInt("doc_lan_type", 0);
        selectType = DocLangPair.values()[selectput];

        enToCh = findViewById(R.id.layout_en_ch);
        chToEn = findViewById(R.id.layout_ch_en);
        jaToCh = findViewById(R.id.layout_ja_ch);
        chToJa = findViewById(R.id.layout_ch_ja);
        koToCh = findViewById(R.id.layout_ko_ch);
        chToKo = findViewById(R.id.layout_ch_ko);

        // Clearing first means a repeated onCreate does not add the rows twice.
        viewList.clear();
        viewList.add(enToCh);
        viewList.add(chToEn);
        viewList.add(jaToCh);
        viewList.add(chToJa);
        viewList.add(koToCh);
        viewList.add(chToKo);

        for (int i = 0; i < viewList.size(); i++) {
            ViewGroup layout = viewList.get(i);
            for (int subIndex = 0; subIndex < layout.getChildCount(); subIndex++) {
                {
                    View subView = layout.getChildAt(subIndex);
                    // For example, a stored value of 2 enables only the children of jaToCh, the
                    // third row added, and disables the children of every other row.
                    subView.setEnabled(i == selectput);
                }
            }
        }

        enToCh.setOnClickListener(v -> selectEnToCh(v));
        chToEn.setOnClickListener(v -> selectChToEn(v));
        jaToCh.setOnClickListener(v -> selectJaToCh(v));
        chToJa.setOnClickListener(v -> selectChToJa(v));
        koToCh.setOnClickListener(v -> selectKoToCh(v));
        chToKo.setOnClickListener(v -> selectChToKo(v));

        // Peek height is 450dp, converted to pixels for the current screen.
        getBehavior().setPeekHeight(SystemUtils.dpToPx(getContext(), 450.0F));
    }

    private void selectEnToCh(View v) {
        saveSelect(DocLangPair.EN2CH, v);
    }

    private void selectChToEn(View v) {
        saveSelect(DocLangPair.CH2EN, v);
    }

    private void selectJaToCh(View v) {
        saveSelect(DocLangPair.JA2CH, v);
    }

    private void selectChToJa(View v) {
        saveSelect(DocLangPair.CH2JA, v);
    }

    private void selectKoToCh(View v) {
        saveSelect(DocLangPair.KO2CH, v);
    }

    private void selectChToKo(View v) {
        saveSelect(DocLangPair.CH2KO, v);
    }

    public void saveSelect(DocLangPair type, final View v) {
        selectType = type;
        // The ordinal is saved under the same key that onCreate reads.
        PreferenceManager.getInstance().putInt("doc_lan_type", selectType.ordinal());
        for (ViewGroup layout : viewList){
            for (int subIndex = 0; subIndex < layout.getChildCount(); subIndex++) {
                {
                    View subView = layout.getChildAt(subIndex);
                    // The click listeners sit on the row ViewGroups, so v is the clicked row
                    // itself and this reference check marks it alone.
                    subView.setEnabled(layout == v);
                }
            }
        }
        // Maps the pair to language codes; for example, KO2CH gives "ko" and "zh-CHS", reported as
        // "ko-zh-CHS".
        String fromLang = "";
        String toLang = "";
        if (selectType.ordinal() == DocLangPair.EN2CH.ordinal()) {
            fromLang = "en";
            toLang = "zh-CHS";
        } else if (selectType.ordinal() == DocLangPair.CH2EN.ordinal()) {
            fromLang = "zh-CHS";
            toLang = "en";
        } else if (selectType.ordinal() == DocLangPair.JA2CH.ordinal()) {
            fromLang = "ja";
            toLang = "zh-CHS";
        } else if (selectType.ordinal() == DocLangPair.CH2JA.ordinal()) {
            fromLang = "zh-CHS";
            toLang = "ja";
        } else if (selectType.ordinal() == DocLangPair.KO2CH.ordinal()) {
            fromLang = "ko";
            toLang = "zh-CHS";
        } else if (selectType.ordinal() == DocLangPair.CH2KO.ordinal()) {
            fromLang = "zh-CHS";
            toLang = "ko";
        }
        String languagePair = fromLang + "-" + toLang;
        TranslatorReporter.Companion.getInstance().reportLanguageSelect(languagePair);
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // After the sheet is shown, its container's background is made transparent so that only
        // the layout's own background shows.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is caught and printed instead of propagating to the
        // caller, including the call from saveSelect.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
