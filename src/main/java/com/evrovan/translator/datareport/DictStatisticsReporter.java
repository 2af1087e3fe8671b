/*
 * Every method sends one fixed custom event name to SogouMTA.trackCustomEvent and returns; there
 * is no state, no return value and no required call order. The names fall into translation counts,
 * clicks on audio, copy, full screen, correction and back, and then open and close events for
 * several page sections. Each section has a "_user" and a "_num" variant, so a caller chooses
 * which name to send for one action. The strings are the only contract with the reports, so
 * renaming one starts a new series.
 */
package com.evrovan.translator.datareport;

import com.evrovan.translator.app.stat.SogouMTA;

/**
 * 词典页数据统计
 */
public class DictStatisticsReporter {

    // 文本翻译查询的单词个数
    public void tranWordNum() {
        SogouMTA.trackCustomEvent("sogoutran_word_num");
    }
    // 文本翻译查询的句子个数
    public void tranSentenceNum() {
        SogouMTA.trackCustomEvent("sogoutran_sentence_num");
    }

    // 汉翻英数量
    public void tranZhToEnNum() {
        SogouMTA.trackCustomEvent("sogoutran_zhtoen_num");
    }
    // 英翻汉数量
    public void tranEnToZhNum() {
        SogouMTA.trackCustomEvent("sogoutran_entozh_num");
    }

    // 点击原文音频数量
    public void originAudioNum() {
        SogouMTA.trackCustomEvent("sogoutran_originaltext_audio_num");
    }
    // 点击译文音频的数量
    public void translateAudioNum() {
        SogouMTA.trackCustomEvent("sogoutran_translatedtext_audio_num");
    }
    // 复制的数量
    public void copyNum() {
        SogouMTA.trackCustomEvent("sogoutran_copy_num");
    }
    // 点击全屏的数量
    public void fullscreenNum() {
        SogouMTA.trackCustomEvent("sogoutran_fullscreen_num");
    }
    // 点击纠错数量
    public void correctionNum() {
        SogouMTA.trackCustomEvent("sogoutran_correction_num");
    }
    // 点击返回的数量
    public void returnNum() {
        SogouMTA.trackCustomEvent("sogoutran_return_num");
    }



    /**
     * This group, and each section group below it, pairs "_user" names with "_num" names; which
     * one is sent, and how often, is decided by the caller, not here.
     */
    public void userUsualOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_usual_open_user");
    }

    public void userUsualCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_usual_close_user");
    }

    public void usualOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_usual_open_num");
    }

    public void usualCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_usual_close_num");
    }


    /**
     * 分Tab 统计
     *
     */
    public void contentOpenUser() {
        SogouMTA.trackCustomEvent("sogoutran_content_open_user");
    }

    public void contentCloseUser() {
        SogouMTA.trackCustomEvent("sogoutran_content_close_user");
    }

    public void contentOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_content_open_num");
    }

    public void contentCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_content_close_num");
    }


    // 短语
    public void phrasesOpenUser() {
        SogouMTA.trackCustomEvent("sogoutran_phrases_open_user");
    }

    public void phrasesCloseUser() {
        SogouMTA.trackCustomEvent("sogoutran_phrases_close_user");
    }

    public void phrasesOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_phrases_open_num");
    }

    public void phrasesCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_phrases_close_num");
    }


    // 短语动词
    public void phrasalVerbsOpenUser() {
        // These names keep the camel-case "phrasalVerbs" while every other name is lower case, so
        // report queries must match this exact spelling.
        SogouMTA.trackCustomEvent("sogoutran_phrasalVerbs_open_user");
    }

    public void phrasalVerbsCloseUser() {
        SogouMTA.trackCustomEvent("sogoutran_phrasalVerbs_close_user");
    }

    public void phrasalVerbsOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_phrasalVerbs_open_num");
    }

    public void phrasalVerbsCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_phrasalVerbs_close_num");
    }



    // 派生词
    public void derivativesOpenUser() {
        SogouMTA.trackCustomEvent("sogoutran_derivatives_open_user");

    }

    public void derivativesCloseUser() {
        SogouMTA.trackCustomEvent("sogoutran_derivatives_close_user");
    }

    public void derivativesOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_derivatives_open_num");
    }

    public void derivativesCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_derivatives_close_num");
    }


    // 词源
    public void originOpenUser() {
        // Here "origin" names a page section; it is a different series from
        // "sogoutran_originaltext_audio_num" sent by originAudioNum.
        SogouMTA.trackCustomEvent("sogoutran_origin_open_user");
    }

    public void originCloseUser() {
        SogouMTA.trackCustomEvent("sogoutran_origin_close_user");
    }

    public void originOpenNum() {
        SogouMTA.trackCustomEvent("sogoutran_origin_open_num");
    }

    public void originCloseNum() {
        SogouMTA.trackCustomEvent("sogoutran_origin_close_num");
    }

}
