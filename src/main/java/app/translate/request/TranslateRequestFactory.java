/*
 * Turns a translated word, or a bare text with its language, into an AudioBean for speech
 * playback, choosing which AudioBean constructor to call from the language code.
 */
package app.translate.request;

import android.text.TextUtils;

import app.language.picker.Language;
import app.language.picker.LanguageLookup;
import app.media.audio.player.bean.AudioBean;

import com.evrovan.translator.texttranslate.data.bean.WordBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TranslateRequestFactory {

    public static final TranslateRequestFactory instance = new TranslateRequestFactory();

    public static final TranslateRequestFactory INSTANCE = instance;


    @Nullable
    public final AudioBean buildRequest(@NotNull WordBean bean, boolean isOriginal) {
        // isOriginal picks the side: the source language with the original text, or the target
        // language with the translated text. Only "zh-CHS" and "en" take the five-argument
        // constructor, whose third argument is true only for "zh-CHS"; e.g. an original side in
        // "en" passes false there.
        boolean isEnOrZh = (isOriginal
                ? ((Intrinsics.areEqual(bean.getFromLanguage(), "zh-CHS") || Intrinsics.areEqual(bean.getFromLanguage(), "en")))
                : ((Intrinsics.areEqual(bean.getToLanguage(), "zh-CHS") || Intrinsics.areEqual(bean.getToLanguage(), "en"))));
        String text = isOriginal ? bean.getOriginalText() : bean.getTranslateText();
        AudioBean audioBean = isEnOrZh
                ? new AudioBean(null
                , text,
                Intrinsics.areEqual(isOriginal ? bean.getFromLanguage() : bean.getToLanguage(), "zh-CHS")
                , false
                , LanguageLookup.findSpeechLocale(isOriginal ? bean.getFromLanguage() : bean.getToLanguage()))
                : new AudioBean(null
                , text,
                false,
                LanguageLookup.findSpeechLocale(isOriginal ? bean.getFromLanguage() : bean.getToLanguage()));
        return audioBean;
    }

    @NotNull
    public final AudioBean buildTextRequest(@NotNull String source, @NotNull String text, @NotNull String lan) {
        // With an empty or null source, "en" gets the two-argument bean with the text only,
        // "zh-CHS" gets Chinese's speech locale, and other codes get a looked-up locale. With a
        // source set, only "en" uses it, passing source with no text. Other languages ignore
        // source, so "zh-CHS" then goes through the lookup branch.
        AudioBean audioBean = TextUtils.isEmpty(source) ?
                (Intrinsics.areEqual(lan, "en") ? new AudioBean(null
                        , text)
                        : Intrinsics.areEqual(lan, "zh-CHS")
                        ? new AudioBean(null
                        , text
                        , true
                        , false
                        , Language.Chinese.getSpeechLocale())
                        : new AudioBean(null
                        , text
                        , true
                        , LanguageLookup.findSpeechLocale(lan)))
                : Intrinsics.areEqual(lan, "en")
                ? new AudioBean(source, null)
                : new AudioBean(null
                , text
                , true
                , LanguageLookup.findSpeechLocale(lan));
        return audioBean;
    }
}
