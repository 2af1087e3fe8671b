/*
 * Answers the app's text-translation routes with replies built only from the request text, with no
 * translation engine behind them. Each handler reads the JSON or form body and settles the
 * language pair through direction, which detects the language by script and then swaps or defaults
 * the pair. It then builds the reply from shared helpers such as mark, phonetics, contentWords and
 * correction. The result goes out through Reply.envelope or plain Reply.json, and three routes
 * first encrypt their data field with a key from Keys. The word list and the stop-word list are
 * only read, never written.
 */
package standin.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.Area;
import standin.DictBlocks;
import standin.Keys;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * Text translation: translate/textTranslation, textTranslationV3 (client 1 and
 * 2, furigana and forceFrom), baikeTranslationV3, translate/getSuggV2, translate/getQCV2 (form
 * body, plain answer), translate/languagesCheck, translate/machineTranslate, getKeywordsV2.
 *
 * Everything is derived from the request: a translation is the text marked with its target
 * language ("[zh-CHS] hello"); a single word gets a dictionary core (phonetics made from it, one
 * usual meaning that is its marked translation, word forms), to which standin.DictBlocks adds the
 * detail blocks; a sentence gets its keywords. The language of a text is told from its script.
 * Suggestions are the words of a small word list that start with the typed text; the spelling check
 * offers the list's word one edit away. A name (capitalised words, or a short Chinese word) gets an
 * encyclopedia card whose page the stand-in serves under /baike/.
 */
public final class Text implements Area {

    /** The app's own placeholder key for the language check answer (TextTranslatingFragment.checkLanguage). */
    private static final String LANGUAGE_DETECT_KEY = "YOUR_LANGUAGE_DETECT_KEY";

    private static final String[] WORDS = ("a about after again air all also always am an and animal answer any apple are "
            + "around as ask at away back bad be beautiful because bed been before begin best better big bird book both boy "
            + "bread bring brother but buy by call can car cat change child city class close cold come could country cup "
            + "day dear did different do does dog door down draw drink drive each early earth eat end english enough even "
            + "evening every eye face family far father find fine first fish food for friend from fruit game get girl give "
            + "go good great green hand happy has have he head hear heart held hello help her here hero high him his home "
            + "hope horse hot house how hungry i idea if important in is it job just keep kind know language last late learn "
            + "leave left let letter life light like line listen little live long look love make man many may me mean meet "
            + "milk money month more morning mother move much music must my name need never new news next nice night no not "
            + "now number of off often old on once one only open or other our out over page paper park people place play "
            + "please point question quick read ready real red right river road room run say school sea see sentence she "
            + "should show sister sleep small so some song soon sorry sound speak spell start still story student study sun "
            + "table take talk teacher tell thank that the their them then there they thing think this time to today "
            + "together tomorrow too translate translation travel tree try turn under understand up us use very wait walk "
            + "want warm watch water way we weather week well what when where which white who why will window with word "
            + "work world would write year yellow yes yesterday you young your").split(" ");

    private static final Set<String> STOP_WORDS = new LinkedHashSet<>(java.util.Arrays.asList(("a an and are as at be "
            + "but by do does for from how i in is it me my of on or so that the this to was we were what when where who "
            + "why will with you your").split(" ")));

    @Override
    public void register(Server.Routes routes) {
        routes.add("/translateServer/translate/textTranslation", this::translateWithSpeak);
        routes.add("/translateServer/textTranslationV3", this::dictionary);
        routes.add("/translateServer/baikeTranslationV3", this::baike);
        routes.add("/translateServer/translate/getSuggV2", this::suggestions);
        routes.add("/translateServer/translate/getQCV2", this::quickCheck);
        routes.add("/translateServer/translate/languagesCheck", this::languageCheck);
        routes.add("/translateServer/translate/machineTranslate", this::machineTranslate);
        routes.add("/translateServer/getKeywordsV2", this::keywords);
        routes.prefix("/baike/", req -> {
            String name = URLDecoder.decode(req.path.substring(req.path.lastIndexOf('/') + 1), "UTF-8");
            return Reply.html(name, "<p>" + name + ": the encyclopedia entry for " + name + ".</p>");
        });
    }

    /** translate/textTranslation: the machine translation with the phonetics of both sides. */
    private Reply translateWithSpeak(Req req) throws Exception {
        JSONObject in = req.json();
        String text = in.getString("text");
        String[] pair = direction(text, in.getString("from"), in.getString("to"), false);
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("machineTrans", machineTrans(text, pair, "1".equals(String.valueOf(in.get("needQc")))));
        answer.put("phoneticFrom", phonetics(text, pair[0]));
        answer.put("phoneticTo", new JSONArray());
        return Reply.envelope(answer);
    }

    /**
     * textTranslationV3: the machine translation; for a single word its phonetics, usual meaning,
     * word forms and the dictionary list that AllDictsParser reads, with DictBlocks' detail blocks;
     * for a sentence its keywords.
     */
    private Reply dictionary(Req req) throws Exception {
        JSONObject in = req.json();
        String text = in.getString("text");
        boolean forced = "1".equals(String.valueOf(in.get("forceFrom")));
        String[] pair = direction(text, in.getString("from"), in.getString("to"), forced);
        String from = pair[0];
        String to = pair[1];
        boolean needQc = "1".equals(String.valueOf(in.get("needQc"))) || Boolean.TRUE.equals(in.get("needQc"));
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("message", "success");
        answer.put("machineTrans", machineTrans(text, pair, needQc));
        answer.put("phoneticFrom", phonetics(text, from));
        answer.put("phoneticTo", new JSONArray());
        JSONArray dicts = new JSONArray();
        JSONObject dict = new JSONObject(true);
        dict.put("dict", dicts);
        answer.put("dict", dict);
        if (isWord(text, from)) {
            JSONArray usual = new JSONArray();
            usual.add(usual("word", text, "value", mark(to, text)));
            answer.put("usual", usual);
            if ("en".equals(from)) {
                answer.put("exchange_info", wordForms(text.toLowerCase()));
            }
            String simple = simpleDict(from, to);
            if (simple != null) {
                JSONObject value = new JSONObject(true);
                value.put("word", text);
                value.put("phonetic", phonetics(text, from));
                JSONArray values = new JSONArray();
                values.add(mark(to, text));
                JSONArray jaKoUsual = new JSONArray();
                jaKoUsual.add(usual("values", values, null, null));
                value.put("usual", jaKoUsual);
                JSONObject content = new JSONObject(true);
                content.put("value", new JSONArray(java.util.Collections.singletonList(value)));
                JSONObject entry = new JSONObject(true);
                entry.put("dict_name", simple);
                entry.put("content", new JSONArray(java.util.Collections.singletonList(content)));
                dicts.add(entry);
            }
            DictBlocks.add(answer, text, from, to);
        } else {
            answer.put("keyWord", keyWords(text, from, to));
        }
        if ("1".equals(String.valueOf(in.get("furigana"))) && ("ja".equals(from) || "ja".equals(to))) {
            answer.put("furigana", furigana("ja".equals(from) ? text : mark(to, text)));
        }
        return Reply.envelope(answer);
    }

    /** baikeTranslationV3: a card for a name, none for other text. */
    private Reply baike(Req req) throws Exception {
        JSONObject in = req.json();
        String text = in.getString("text").trim();
        JSONObject answer = new JSONObject(true);
        if (text.matches("[A-Z][a-z]+( [A-Z][a-z]+){0,2}") || text.matches("[\\u4e00-\\u9fff]{2,4}")) {
            String page = "https://www.translator.example/baike/item/" + java.net.URLEncoder.encode(text, "UTF-8");
            JSONObject card = new JSONObject(true);
            card.put("lemmaTitle", text);
            card.put("abstracts", text + ": " + mark(in.getString("to"), text) + ".");
            card.put("wapUrl", page);
            card.put("pcUrl", page);
            card.put("pic", "");
            answer.put("encyclopediaSoGou", new JSONArray(java.util.Collections.singletonList(card)));
        }
        return Reply.envelope(answer);
    }

    /**
     * translate/getSuggV2: the list's words that start with the text, each with its marked
     * translation.
     */
    private Reply suggestions(Req req) throws Exception {
        String text = req.json().getString("text");
        String lower = text == null ? "" : text.trim().toLowerCase();
        JSONArray sugg = new JSONArray();
        for (String word : WORDS) {
            if (!lower.isEmpty() && word.startsWith(lower) && sugg.size() < 8) {
                JSONObject item = new JSONObject(true);
                item.put("word", word);
                item.put("info", "n. " + mark("zh-CHS", word));
                sugg.add(item);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("sugg", sugg);
        return Reply.envelope(answer);
    }

    /**
     * translate/getQCV2: the list's word one edit away from the text, when the text is not in the
     * list.
     */
    private Reply quickCheck(Req req) throws Exception {
        String text = req.form().getOrDefault("text", "");
        if (text.contains("%")) {
            text = URLDecoder.decode(text, "UTF-8");
        }
        JSONArray data = new JSONArray();
        String correction = correction(text);
        if (correction != null) {
            JSONObject item = new JSONObject(true);
            item.put("str", correction);
            item.put("query", text);
            item.put("level", 1);
            data.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("data", data);
        return Reply.json(answer);
    }

    /**
     * translate/languagesCheck: the text's language, its data encrypted with the key the caller
     * decrypts with.
     */
    private Reply languageCheck(Req req) throws Exception {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("data", Keys.encrypt(LANGUAGE_DETECT_KEY, detection(req.json().getString("text")).toJSONString()));
        return Reply.json(answer);
    }

    /**
     * translate/machineTranslate: the detected language and the marked translation, encrypted with
     * the detect key.
     */
    private Reply machineTranslate(Req req) throws Exception {
        String text = req.json().getString("text");
        JSONObject data = detection(text);
        data.put("dit", mark("zh-CHS".equals(data.getString("detect")) ? "en" : "zh-CHS", text));
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("data", Keys.encrypt(Keys.DECRYPTION_KEY, data.toJSONString()));
        return Reply.json(answer);
    }

    /** getKeywordsV2: the content words of the text, data encrypted with the data key. */
    private Reply keywords(Req req) throws Exception {
        JSONObject in = req.json();
        String content = in.getString("content");
        String from = in.getString("fromLanguage");
        String to = in.getString("toLanguage");
        String[] pair = direction(content, from, to == null ? "" : to, false);
        JSONArray words = new JSONArray();
        for (String word : contentWords(content)) {
            JSONArray values = new JSONArray();
            values.add(mark(pair[1], word));
            JSONArray value = new JSONArray();
            value.add(usual("pos", "n.", "values", values));
            JSONObject entry = new JSONObject(true);
            entry.put("key", word);
            entry.put("value", value);
            entry.put("phonetic", phonetics(word, pair[0]));
            words.add(entry);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("data", Keys.encrypt(Keys.DATA_KEY, words.toJSONString()));
        return Reply.json(answer);
    }

    // ---- derived parts ----

    /**
     * The direction to translate in: an "auto" source is the text's language; a source that the text
     * is plainly not in, while it is in the target language, swaps the pair unless forced; a target
     * equal to the source becomes the other of zh-CHS and en.
     */
    private static String[] direction(String text, String from, String to, boolean forced) {
        String detected = language(text);
        if (from == null || from.isEmpty() || "auto".equals(from)) {
            from = detected;
        } else if (!forced && detected.equals(to) && !detected.equals(from)) {
            to = from;
            from = detected;
        }
        if (to == null || to.isEmpty() || to.equals(from) || "auto".equals(to)) {
            to = "zh-CHS".equals(from) ? "en" : "zh-CHS";
        }
        return new String[]{from, to};
    }

    private static JSONObject machineTrans(String text, String[] pair, boolean needQc) {
        JSONObject mt = new JSONObject(true);
        mt.put("errorCode", "0");
        mt.put("from", pair[0]);
        mt.put("to", pair[1]);
        mt.put("source", "standin");
        mt.put("text", text);
        mt.put("orig_text", text);
        mt.put("dit", mark(pair[1], text));
        mt.put("md5", Integer.toHexString(text.hashCode()));
        mt.put("id", Integer.toHexString(text.hashCode()));
        String correction = needQc && "en".equals(pair[0]) ? correction(text) : null;
        mt.put("qc_type", correction != null ? "2" : "");
        mt.put("qc_text", correction != null ? correction : "");
        mt.put("diff_text", "");
        return mt;
    }

    static String mark(String to, String text) {
        return "[" + to + "] " + text;
    }

    private static String language(String text) {
        if (text == null) {
            return "en";
        }
        if (text.matches("(?s).*[\\u3040-\\u30ff].*")) {
            return "ja";
        }
        if (text.matches("(?s).*[\\uac00-\\ud7af].*")) {
            return "ko";
        }
        if (text.matches("(?s).*[\\u4e00-\\u9fff].*")) {
            return "zh-CHS";
        }
        return "en";
    }

    private static JSONObject detection(String text) {
        JSONObject data = new JSONObject(true);
        data.put("detect", language(text));
        data.put("language", language(text));
        data.put("text", text);
        data.put("errorCode", "0");
        return data;
    }

    private static boolean isWord(String text, String from) {
        String t = text.trim();
        if ("en".equals(from)) {
            return t.matches("[A-Za-z][A-Za-z'-]*");
        }
        return !t.isEmpty() && t.length() <= 6 && !t.matches("(?s).*[\\s,.;!?，。！？、].*");
    }

    /** Phonetics made from the word: English gets a British and an American one, other languages one. */
    private static JSONArray phonetics(String text, String from) {
        JSONArray list = new JSONArray();
        String t = text.trim();
        if (!isWord(t, from)) {
            return list;
        }
        if ("en".equals(from)) {
            list.add(phonetic("uk", "ˈ" + t.toLowerCase()));
            list.add(phonetic("usa", "ˌ" + t.toLowerCase()));
        } else {
            JSONObject p = phonetic("", t);
            p.put("kana", t);
            p.put("addition", "");
            list.add(p);
        }
        return list;
    }

    private static JSONObject phonetic(String type, String text) {
        JSONObject p = new JSONObject(true);
        p.put("type", type);
        p.put("text", text);
        p.put("filename", "");
        return p;
    }

    private static JSONObject usual(String k1, Object v1, String k2, Object v2) {
        JSONObject o = new JSONObject(true);
        o.put("pos", "n.");
        o.put(k1, v1);
        if (k2 != null) {
            o.put(k2, v2);
        }
        return o;
    }

    private static JSONObject wordForms(String word) {
        String stem = word.endsWith("e") ? word.substring(0, word.length() - 1) : word;
        JSONObject forms = new JSONObject(true);
        forms.put("word_pl", one(word + "s"));
        forms.put("word_third", one(word + "s"));
        forms.put("word_past", one(stem + "ed"));
        forms.put("word_done", one(stem + "ed"));
        forms.put("word_ing", one(stem + "ing"));
        return forms;
    }

    private static JSONArray one(String value) {
        JSONArray array = new JSONArray();
        array.add(value);
        return array;
    }

    private static String simpleDict(String from, String to) {
        if ("ja".equals(from) && "zh-CHS".equals(to)) {
            return "jazh_simple";
        }
        if ("zh-CHS".equals(from) && "ja".equals(to)) {
            return "zhja_simple";
        }
        if ("ko".equals(from) && "zh-CHS".equals(to)) {
            return "kozh_simple";
        }
        if ("zh-CHS".equals(from) && "ko".equals(to)) {
            return "zhko_simple";
        }
        return null;
    }

    private static List<String> contentWords(String text) {
        Set<String> words = new LinkedHashSet<>();
        for (String w : text.split("[^A-Za-z'-]+")) {
            if (w.length() > 2 && !STOP_WORDS.contains(w.toLowerCase())) {
                words.add(w.toLowerCase());
            }
        }
        if (words.isEmpty() && !language(text).equals("en")) {
            for (String w : text.split("[\\s,.;!?，。！？、]+")) {
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
        }
        return new ArrayList<>(words);
    }

    private static JSONArray keyWords(String text, String from, String to) {
        JSONArray list = new JSONArray();
        for (String word : contentWords(text)) {
            JSONObject k = new JSONObject(true);
            k.put("word", word);
            k.put("usual", mark(to, word));
            k.put("pos", "n.");
            list.add(k);
        }
        return list;
    }

    private static JSONObject furigana(String japanese) {
        JSONArray words = new JSONArray();
        for (String token : japanese.trim().split("\\s+")) {
            JSONObject w = new JSONObject(true);
            w.put("Surface", token);
            w.put("Furigana", token);
            w.put("Roman", token);
            words.add(w);
        }
        JSONObject list = new JSONObject(true);
        list.put("Word", words);
        JSONObject furigana = new JSONObject(true);
        furigana.put("WordList", list);
        return furigana;
    }

    /**
     * The list's word one edit away from an English word not in the list: a letter left out or one
     * too many first, then one letter wrong.
     */
    static String correction(String text) {
        String t = text == null ? "" : text.trim().toLowerCase();
        if (!t.matches("[a-z]{3,}") || java.util.Arrays.asList(WORDS).contains(t)) {
            return null;
        }
        for (boolean sameLength : new boolean[]{false, true}) {
            for (String word : WORDS) {
                if ((word.length() == t.length()) == sameLength && oneEdit(t, word)) {
                    return word;
                }
            }
        }
        return null;
    }

    private static boolean oneEdit(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1) {
            return false;
        }
        int i = 0;
        int j = 0;
        int edits = 0;
        while (i < a.length() && j < b.length()) {
            if (a.charAt(i) == b.charAt(j)) {
                i++;
                j++;
                continue;
            }
            if (++edits > 1) {
                return false;
            }
            if (a.length() > b.length()) {
                i++;
            } else if (a.length() < b.length()) {
                j++;
            } else {
                i++;
                j++;
            }
        }
        return edits + (a.length() - i) + (b.length() - j) == 1;
    }
}
