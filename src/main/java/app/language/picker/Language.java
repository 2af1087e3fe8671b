/*
 * A fixed table of supported languages. Each constant carries a short code, a native-language
 * label, locale tags for text and speech, and prompt texts. Constants go through the mask-driven
 * constructor, which fills in default texts and passes every value to the plain constructor. The
 * plain constructor stores them in public final fields that the getters read back. LanguageLookup
 * scans these constants by code to find a speech locale.
 */
package app.language.picker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every constant except English, Cantonese and Chinese passes mask 96, so its alternate speak
 * prompt equals its speak prompt and its alternate prompt equals its code. Those three pass mask
 * 64 and supply the alternate speak prompt themselves. No constant sets bit 128, so the tap text
 * given in each constant is always kept. In every constant, locale and speechLocale are the same
 * string.
 */
public enum Language {
    Arabic("ar", "阿拉伯语", "ar-SA", "ar-SA", "تكلم بالعربيه", null, null, "انقر للترجمة", 96, null),
    Danish("da", "丹麦语", "da-DK", "da-DK", "Tal dansk", null, null, "Klik for at oversætte", 96, null),
    German("de", "德语", "de-DE", "de-DE", "Sprich deutsch", null, null, "Zum Übersetzen klicken", 96, null),
    English("en", "英语", "en-US", "en-US", "Speak English", "Speak English", null, "Tap to translate", 64, null),
    Spanish("es", "西班牙语", "es-ES", "es-ES", "Habla español", null, null, "Clique para traducir", 96, null),
    Finnish("fi", "芬兰语", "fi-FI", "fi-FI", "Puhukaa finnejä", null, null, "Klikkaa kääntääksesi", 96, null),
    French("fr", "法语", "fr-FR", "fr-FR", "Parler français", null, null, "Cliquez pour traduire", 96, null),
    Italian("it", "意大利语", "it-IT", "it-IT", "Puhu italiaa", null, null, "Clicca per tradurre", 96, null),
    Japanese("ja", "日语", "ja-JP", "ja-JP", "日本語を話す", null, null, "タップして翻訳", 96, null),
    Korean("ko", "韩语", "ko-KR", "ko-KR", "한국어를 말하다", null, null, "클릭 번역", 96, null),
    Dutch("nl", "荷兰语", "nl-NL", "nl-NL", "Spreek Nederlands", null, null, "Klik om te vertalen", 96, null),
    Norwegian("no", "挪威语", "nb-NO", "nb-NO", "Snakke norsk", null, null, "Klikk for å oversette", 96, null),
    Polish("pl", "波兰语", "pl-PL", "pl-PL", "Mów po polsku", null, null, "Kliknij, aby przetłumaczyć", 96, null),
    Portuguese("pt", "葡萄牙语", "pt-PT", "pt-PT", "Fala português", null, null, "Clique para traduzir", 96, null),
    Russian("ru", "俄语", "ru-RU", "ru-RU", "говорите по-русски", null, null, "Нажать\u00a0для\u00a0перевода", 96, null),
    Cantonese("yue", "粤语", "zh-yue-Hant-HK", "zh-yue-Hant-HK", "说粤语", "说粤语", null,
            "點擊翻譯", 64, null),
    Chinese("zh-CHS", "中文", "zh-cmn-Hans-CN", "zh-cmn-Hans-CN", "说中文", "说中文", null,
            "点击翻译", 64, null),
    Thai("th", "泰语", "th-TH", "th-TH", "พูดภาษาไทย", null, null, "กดแปล", 96, null),
    Swedish("sv", "瑞典语", "sv-SE", "sv-SE", "Tala svenska", null, null, "Klicka för att översätta", 96, null);

    @NotNull
    public final String locale;
    @NotNull
    public final String code;
    @NotNull
    public final String nativeName;

    @NotNull
    public final String altPrompt;
    @NotNull
    public final String altSpeakPrompt;
    @NotNull
    public final String tapText;
    @NotNull
    public final String speechLocale;

    // speakPrompt is only used as the default for altSpeakPrompt
    Language(String code, String nativeName, String locale, String speechLocale, String speakPrompt, String altSpeakPrompt, String altPrompt, String tapText) {
        // Values are stored without checks. The null altPrompt passed by every constant only
        // becomes its code because each mask has bit 64 set.
        this.code = code;
        this.nativeName = nativeName;
        this.locale = locale;
        this.speechLocale = speechLocale;
        this.altSpeakPrompt = altSpeakPrompt;
        this.altPrompt = altPrompt;
        this.tapText = tapText;
    }

    // mask bits 32, 64 and 128 select defaults for the last three texts
    Language(String code, String nativeName, String locale, String speechLocale, String speakPrompt, @Nullable String altSpeakPrompt, @Nullable String altPrompt, @Nullable String tapText, int mask, DefaultConstructorMarker marker) {
        // Worked example: English passes mask 64. 64 & 32 is 0, so its given "Speak English" stays
        // the alternate speak prompt. 64 & 64 is non-zero, so altPrompt becomes "en". 64 & 128 is
        // 0, so "Tap to translate" is kept. Arabic's 96 also has bit 32 set, so speakPrompt is
        // copied into altSpeakPrompt.
        this(
                code,
                nativeName,
                locale,
                speechLocale,
                speakPrompt,
                (mask & 32) != 0 ? speakPrompt : altSpeakPrompt,
                (mask & 64) != 0 ? code : altPrompt,
                (mask & 128) != 0 ? "Translate" : tapText);
    }

    @NotNull
    public final String getLocale() {
        return locale;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @NotNull
    public final String getNativeName() {
        return nativeName;
    }

    @NotNull
    public final String getAltSpeakPrompt() {
        return altSpeakPrompt;
    }

    @NotNull
    public final String getAltPrompt() {
        return altPrompt;
    }

    @NotNull
    public final String getTapText() {
        return tapText;
    }

    @NotNull
    public final String getSpeechLocale() {
        return speechLocale;
    }

    /** The name a dialogue record stores and TranslationSession.setLanguages matches on. */
    @NotNull
    public final String getName() {
        return nativeName;
    }

    /**
     * Returns the same nativeName as getName, so the two names agree for every constant.
     */
    @NotNull
    public final String getDisplayName() {
        return nativeName;
    }

    /** Key of the language's icon in LanguageSupport.resourceIds. */
    @NotNull
    public final String getIconKey() {
        return code;
    }
}
