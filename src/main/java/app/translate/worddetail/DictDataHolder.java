/*
 * Declares getter and setter pairs for three pieces of dictionary data: a TranslateListConvert, a
 * ChineseBean list and an EnglishTranslateResult list. An implementer holds them for others to
 * read and replace.
 */
package app.translate.worddetail;

import com.evrovan.translator.texttranslate.data.bean.ChineseBean;
import com.evrovan.translator.texttranslate.data.bean.EnglishTranslateResult;
import com.evrovan.translator.texttranslate.data.parser.TranslateListConvert;

import java.util.List;

public interface DictDataHolder {

    TranslateListConvert getOxfordConvert();

    void setOxfordConvert(TranslateListConvert convert);

    List<ChineseBean> getChineseBeanList();

    void setChineseBeanList(List<ChineseBean> list);

    List<EnglishTranslateResult> getTranslateResults();

    void setTranslateResults(List<EnglishTranslateResult> results);
}
