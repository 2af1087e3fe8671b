package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The detail blocks of the stand-in's dictionary answer (textTranslationV3): word groups, usage,
 * affixes, derivatives, synonyms, exam frequency, bilingual and film examples, senses, ... The
 * textTranslationV3 endpoint builds the answer's core (machine translation, usual meanings,
 * phonetics) and hands it here, with the word asked for and the direction, to add the blocks that
 * AllDictsParser reads.
 *
 * Every block is made from the word: phrases are "<word> up", examples hold the word, and each
 * translation is the text marked with the target language ("[zh-CHS] hello up"). A single English
 * word (en to zh-CHS) gets the common blocks and the Oxford and exam dictionaries; a Chinese word to
 * English gets the common blocks and the New Century dictionary; Japanese and Korean words get
 * their concise dictionary when the core has none. The core's blocks (word forms, the dictionary
 * list) are kept: the dictionaries are added to its list.
 */
public final class DictBlocks {
    private DictBlocks() {
    }

    private static final String[][] EXAMS = {
            {"enzh_zhongkao", "中考"}, {"enzh_gaokao", "高考"}, {"enzh_CET4", "四级"},
            {"enzh_CET6", "六级"}, {"enzh_kaoyan", "考研"}};

    public static void add(JSONObject answer, String word, String from, String to) {
        String w = word == null ? "" : word.trim();
        if (w.isEmpty()) {
            return;
        }
        boolean en2zh = "en".equals(from) && "zh-CHS".equals(to);
        boolean zh2en = "zh-CHS".equals(from) && "en".equals(to);
        JSONArray dicts = dictList(answer);
        if (en2zh || zh2en) {
            common(answer, w, from, to, en2zh);
        }
        if (en2zh) {
            answer.put("levelList", "中考,高考,四级,六级,考研");
            dicts.add(dict("oxford", entry(w, oxford(w, to))));
            for (int i = 0; i < EXAMS.length; i++) {
                dicts.add(dict(EXAMS[i][0], entry(w, exam(w, to, EXAMS[i][1], i))));
            }
        } else if (zh2en) {
            dicts.add(dict("zhen_century", entry(w, century(w, to))));
        } else if ((isJaKo(from) || isJaKo(to)) && dicts.isEmpty()) {
            String lang = isJaKo(from) ? from : to;
            dicts.add(dict("zh-CHS".equals(to) ? lang + "zh_simple" : "zh" + lang + "_simple", entry(w, jaKo(w, to))));
        }
    }

    /** The answer's dictionary list ("dict": {"dict": [...]}), made when the core has none. */
    private static JSONArray dictList(JSONObject answer) {
        JSONObject holder = answer.getJSONObject("dict");
        if (holder == null) {
            holder = new JSONObject(true);
            answer.put("dict", holder);
        }
        JSONArray list = holder.getJSONArray("dict");
        if (list == null) {
            list = new JSONArray();
            holder.put("dict", list);
        }
        return list;
    }

    private static boolean isJaKo(String lang) {
        return "ja".equals(lang) || "ko".equals(lang);
    }

    private static String tr(String to, String text) {
        return "[" + to + "] " + text;
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.add(item);
        }
        return a;
    }

    private static JSONObject dict(String name, JSONObject entry) {
        return obj("dict_name", name, "content", arr(entry));
    }

    private static JSONObject entry(String word, JSONObject value) {
        return obj("key", word, "value", arr(value));
    }

    /** The phrases made from the word: "<word> up", "<word> out", ... in English, "<word>的", "新<word>", ... in Chinese. */
    private static String[] phrases(String w, boolean english) {
        String[] parts = english ? new String[]{" up", " out", " in", " on", " off", " back"}
                : new String[]{"的", "新", "大", "小", "们", "老"};
        String[] list = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            list[i] = english || i == 0 || i == 4 ? w + parts[i] : parts[i] + w;
        }
        return list;
    }

    /** Example sentences that hold the word. */
    private static String[] sentences(String w, boolean english) {
        return english ? new String[]{"I said " + w + " to her.", "They use the word " + w + " every day.",
                "\"" + w + "\" is the first word he learned.", "We heard " + w + " again."}
                : new String[]{"我喜欢" + w + "。", "这是" + w + "。", "他每天都说" + w + "。", "我们又听到了" + w + "。"};
    }

    private static String sentence(String w, boolean english, int n) {
        return sentences(w, english)[n];
    }

    /** The blocks of the common ("常用") tab, read from the answer's top level. */
    private static void common(JSONObject a, String w, String from, String to, boolean english) {
        String[] ph = phrases(w, english);
        String[] ex = sentences(w, english);
        JSONArray group = new JSONArray();
        for (String p : ph) {
            group.add(obj("phrase", p, "pos", english ? "v." : "n.", "brief_definition", tr(to, p)));
        }
        a.put("wordGroup", group);
        JSONArray usage = new JSONArray();
        for (String e : ex) {
            usage.add(obj("usage", e + " " + tr(to, e)));
        }
        a.put("wordUsage", usage);
        a.put("synonym", arr(obj("pos", english ? "n." : "名", "wordList", ph[0] + ";" + ph[1])));
        a.put("antonym", arr(obj("pos", english ? "n." : "名", "wordList", (english ? "un" : "非") + w)));
        a.putIfAbsent("exchange_info", english ? obj("word_pl", arr(w + "s"), "word_past", arr(w + "ed"),
                "word_done", arr(w + "ed"), "word_ing", arr(w + "ing"), "word_third", arr(w + "s"))
                : obj("word_pl", arr()));
        a.put("wordFamily", obj("word", w, "mean", tr(to, w), "derivative_info_list", arr(
                obj("word", w + (english ? "er" : "者"), "mean", tr(to, w + (english ? "er" : "者")),
                        "derivative_info_list", arr(obj("word", w + (english ? "ers" : "们"),
                                "mean", tr(to, w + (english ? "ers" : "们"))))),
                obj("word", w + (english ? "ness" : "性"), "mean", tr(to, w + (english ? "ness" : "性"))))));
        a.put("wordAffix", affix(w, to));
        a.put("disambiguation", disambiguation(w, to));
        if (english) {
            a.put("variousspelling", obj("uk_spelling", arr(w), "us_spelling", arr(w)));
        }
        JSONArray spoken = new JSONArray();
        JSONArray written = new JSONArray();
        for (int i = 0; i < ex.length; i++) {
            boolean oral = i % 2 == 0;
            JSONObject summary = obj("urlZhName", "例句", "source", ex[i], "target", tr(to, ex[i]), "url", "",
                    "source_info", obj("sub_tab_name_zh", oral ? "口语" : "书面", "tab_name", "双语例句",
                            "sub_tab_name_en", oral ? "spoken" : "written"));
            (oral ? spoken : written).add(obj("title", ex[i], "key", arr(w + (english ? "_enzh" : "_zhen")), "summary", summary));
        }
        JSONArray all = new JSONArray();
        all.addAll(spoken);
        all.addAll(written);
        a.put("bilingualExampleSentences", arr(obj("bilingualTab", "全部", "data", all),
                obj("bilingualTab", "口语", "data", spoken), obj("bilingualTab", "书面", "data", written)));
        JSONArray film = new JSONArray();
        for (int i = 0; i < ex.length; i++) {
            film.add(obj("en", english ? ex[i] : tr(to, ex[i]), "zh", english ? tr(to, ex[i]) : ex[i],
                    "summary", obj("pic_url", "", "audio_url", "", "video_name_zh", "影片" + (i + 1),
                            "video_name_en", "Film " + (i + 1), "source_name", "影视")));
        }
        a.put("bilingualFilmTelevision", film);
        a.put("sentenceAudio", obj("cornerMark", "", "sentence", arr(obj("imgSrc", "", "videoSrc", "",
                "starName", "Star", "originalText", ex[0], "translateText", tr(to, ex[0])))));
        a.put("wordAudio", arr(obj("audioUrl", "", "icon", "", "name", "Star", "eggsImage", "")));
    }

    private static JSONObject affix(String w, String to) {
        String root = w.length() > 3 ? w.substring(0, 3) : w;
        JSONObject sense = obj("derivatives", w, "affix_sense_chinese", tr(to, root), "affix_type", "词根",
                "sample", arr(obj("word", w, "mean", tr(to, w)), obj("word", root + "s", "mean", tr(to, root + "s"))));
        return obj("word", w, "word_mean", tr(to, w), "sub_affix_info_list", arr(obj("affix", root,
                "affix_mean", tr(to, root), "affix_sense_info", arr(sense))));
    }

    private static JSONArray disambiguation(String w, String to) {
        JSONArray groups = new JSONArray();
        String[] kinds = {"常用", "书面", "口语"};
        for (String kind : kinds) {
            groups.add(obj("sense_group", tr(to, w) + "（" + kind + "）", "disambiguation_list", arr(
                    obj("sense_disambiguation", kind + "中用" + w, "word", w),
                    obj("sense_disambiguation", kind + "中用" + w + "s", "word", w + "s"))));
        }
        return groups;
    }

    /** One Oxford entry in the form that TranslateListConvert maps onto EnglishTranslateResult. */
    private static JSONObject oxford(String w, String to) {
        JSONObject core = obj("index", 1, "detail", obj("en", "used as " + w, "zh", tr(to, w)),
                "exampleList", arr(obj("en", sentence(w, true, 0), "zh", tr(to, sentence(w, true, 0)))));
        return obj("word", w, "pronouciation", w, "phoneticList", arr(obj("type", "uk", "text", w, "file", ""),
                        obj("type", "usa", "text", w, "file", "")),
                "contentList", arr(obj("pos", "n.", "posCoreInfoList", arr(), "coreList", arr(core))),
                "phrasesList", arr(obj("phrase", w + " up")), "phrasalVerbsList", arr(obj("phrasalVerbs", w + " out")),
                "derivativesList", arr(obj("derivatives", w + "er")), "originList", arr(obj("origin", "from " + w)));
    }

    /** The value of one exam dictionary: its frequency, senses with exam sentences, phrases and usage. */
    private static JSONObject exam(String w, String to, String name, int n) {
        String s = sentence(w, true, 0);
        JSONObject sense = obj("pos", "n.", "en", "used as " + w, "zh", tr(to, w), "synonyms", w + " up",
                "antonyms", "un" + w, "examination_example", arr(obj("sentence", s, "coll", w, "sentence_trans", tr(to, s),
                        "year", 2020 + n, "month", 6, "day", 7, "source", name, "type", "阅读")),
                "example", arr(obj("en", s, "zh", tr(to, s))));
        return obj("total_exam_freq", 10 + n, "important_score", 3, "direction_info",
                obj("ranges", 2, "description", "按" + name + "真题统计"),
                "exam_freq_info", arr(obj("sense_tier", 1, "sense_tier_ratio", 70.0, "pos", "n.", "chinese", tr(to, w)),
                        obj("sense_tier", 2, "sense_tier_ratio", 30.0, "pos", "v.", "chinese", tr(to, w + " up"))),
                "sense", obj("sense_info_list", arr(sense)),
                "wordGroup", arr(obj("phrase", w + " up", "pos", "v.", "brief_definition", tr(to, w + " up"))),
                "word_usage", arr(obj("usage", s + " " + tr(to, s))),
                "disambiguation", disambiguation(w, to),
                "word_affix", affix(w, to));
    }

    /** The New Century Chinese-English entry: its context (word, categories, senses, examples, subentries). */
    private static JSONObject century(String w, String to) {
        JSONObject sense = obj("cat", "名", "description", tr(to, w), "ref", "", "field", "", "style", "",
                "example", arr(obj("source", sentence(w, false, 0), "target", tr(to, sentence(w, false, 0)))));
        JSONObject category = obj("style", "名", "sense", arr(sense));
        return obj("context", arr(obj("word", w, "phonetic", "", "category", arr(category),
                "subentry", arr(obj("word", w + "的", "phonetic", "", "category", arr(obj("style", "形",
                        "sense", arr(obj("cat", "形", "description", tr(to, w + "的"), "example", arr())))))))));
    }

    /** The Japanese/Korean concise entry: the word, its reading and its meanings. */
    private static JSONObject jaKo(String w, String to) {
        return obj("word", w, "phonetic", arr(obj("text", w)),
                "usual", arr(obj("pos", "名", "values", arr(tr(to, w))), obj("pos", "形", "values", arr(tr(to, w + "的")))));
    }
}
