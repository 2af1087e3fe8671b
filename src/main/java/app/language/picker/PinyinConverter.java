package app.language.picker;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a language name into one part per character: a Chinese character becomes its first
 * pinyin reading, upper case and without tone ("阿拉伯语" gives A, LA, BO, YU); any other character
 * stands as it is. The language lists sort and group their rows by the joined parts.
 */
public final class PinyinConverter {
    private static final PinyinConverter INSTANCE = new PinyinConverter();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    /** A null or empty text gives an empty list. */
    public List<PinyinPart> toPinyin(String text) {
        List<PinyinPart> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String pinyin = String.valueOf(c);
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    pinyin = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            parts.add(new PinyinPart(pinyin));
        }
        return parts;
    }

    public List<PinyinPart> convert(String text) {
        return toPinyin(text);
    }

    public static final class PinyinPart {
        public final String pinyin;

        public PinyinPart(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
