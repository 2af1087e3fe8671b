package g.l.p.x0.k0.g.e.meaning;

import com.evrovan.translator.texttranslate.data.bean.DictUsual;

import app.util2.TextCleaner;

/**
 * One simple-meaning row as the meaning layout binds it: the dictionary entry, whether its value
 * holds Chinese, and the word the lookup started from.
 */
public final class SimpleMeaningBean {

    private final DictUsual.UsualBean usualBean;
    private final boolean containChinese;
    private final String originWord;

    public SimpleMeaningBean(DictUsual.UsualBean usualBean, boolean containChinese, String originWord) {
        this.usualBean = usualBean;
        this.containChinese = containChinese;
        this.originWord = originWord;
    }

    public DictUsual.UsualBean getUsualBean() {
        return usualBean;
    }

    public boolean getContainChinese() {
        return containChinese;
    }

    public String getOriginWord() {
        return originWord;
    }

    /**
     * The entry's value without the dictionary's markup tags, e.g. "<Bold>run</Bold>" gives "run".
     */
    public String formatValue() {
        if (usualBean == null) {
            return "";
        }
        return TextCleaner.cleanText(usualBean.getValue(), true);
    }
}
