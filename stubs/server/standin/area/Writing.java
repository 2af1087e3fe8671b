package standin.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Area;
import standin.Keys;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * Writing assistant: translate/writingAssistant/correctionPolish,
 * cancelReplaceAndPolish, recordPolished and handwritingRecognition.
 *
 * The essay is cut into sentences (each keeps the blanks after it, so that the app's joined text is
 * the essay). A sentence is checked in a plain way: a subject pronoun and the verb after it must
 * agree ("I has", "he go", "they was"), and "a" goes before a consonant sound ("a apple"). A wrong
 * word is marked in markedQuery with a font tag and gets its correctInfo; the polished sentences
 * are the corrected sentence with the changed words marked, and a variant of it. A cancelled
 * correction keeps the writer's word in the polished sentences made from the sentence sent back.
 * Reports are kept in memory. The picture of handwriting is read by tesseract.
 */
public final class Writing implements Area {

    private static final AtomicInteger ARTICLES = new AtomicInteger(1000);
    /** Reports by article id, in the order they came. */
    static final Map<String, List<JSONObject>> REPORTS = new ConcurrentHashMap<>();

    private static final Pattern SENTENCE = Pattern.compile("[^.!?\\n]+(?:[.!?]+|\\n|$)\\s*");
    private static final Pattern WORD = Pattern.compile("[A-Za-z']+");

    private static final Map<String, String> FIRST = new LinkedHashMap<>();
    private static final Map<String, String> THIRD = new LinkedHashMap<>();
    private static final Map<String, String> PLURAL = new LinkedHashMap<>();

    static {
        put(FIRST, "has:have", "is:am", "are:am", "was:was", "were:was", "does:do", "goes:go", "likes:like", "wants:want");
        put(THIRD, "have:has", "are:is", "am:is", "were:was", "do:does", "don't:doesn't", "go:goes", "like:likes",
                "want:wants", "make:makes", "play:plays", "live:lives", "eat:eats", "read:reads", "write:writes",
                "work:works", "study:studies", "watch:watches", "need:needs", "love:loves", "come:comes");
        put(PLURAL, "has:have", "is:are", "am:are", "was:were", "does:do", "doesn't:don't", "goes:go", "likes:like",
                "wants:want", "makes:make", "plays:play", "lives:live", "eats:eat", "reads:read", "writes:write",
                "works:work", "studies:study", "watches:watch", "needs:need", "loves:love", "comes:come");
    }

    private static void put(Map<String, String> map, String... pairs) {
        for (String pair : pairs) {
            String[] p = pair.split(":");
            map.put(p[0], p[1]);
        }
    }

    @Override
    public void register(Server.Routes routes) {
        routes.add("/translateServer/translate/writingAssistant/correctionPolish", this::correct);
        routes.add("/translateServer/translate/writingAssistant/cancelReplaceAndPolish", this::cancel);
        routes.add("/translateServer/translate/writingAssistant/recordPolished", this::report);
        routes.add("/translateServer/translate/writingAssistant/handwritingRecognition", this::handwriting);
    }

    /** One slip: the word at [start, end) of the sentence, and what it should be. */
    private static final class Slip {
        final int start;
        final int end;
        final String wrong;
        final String right;
        final String reason;

        Slip(int start, String wrong, String right, String reason) {
            this.start = start;
            this.end = start + wrong.length();
            this.wrong = wrong;
            this.right = right;
            this.reason = reason;
        }
    }

    /**
     * correctionPolish: every sentence of the essay, the wrong ones with their corrections and
     * polished sentences.
     */
    private Reply correct(Req req) throws Exception {
        JSONObject in = req.json();
        String query = in.getString("query") == null ? "" : in.getString("query");
        String given = in.getString("articleId");
        int articleId = given == null || !given.matches("\\d+") ? ARTICLES.incrementAndGet() : Integer.parseInt(given);
        JSONArray answer = new JSONArray();
        Matcher sentences = SENTENCE.matcher(query);
        int index = 0;
        while (sentences.find()) {
            String sentence = sentences.group();
            if (sentence.trim().isEmpty()) {
                continue;
            }
            List<Slip> slips = check(sentence, null);
            JSONObject item = new JSONObject(true);
            item.put("articleId", articleId);
            item.put("markedQuery", marked(sentence, slips));
            JSONArray infos = new JSONArray();
            for (Slip slip : slips) {
                infos.add(new JSONObject(true).fluentPut("id", articleId + "-" + index + "-" + slip.start)
                        .fluentPut("origWord", slip.wrong).fluentPut("correctWord", slip.right)
                        .fluentPut("errorWriting", slip.reason));
            }
            item.put("correctInfo", infos);
            item.put("polishedSents", slips.isEmpty() ? new JSONArray() : polished(sentence, slips));
            answer.add(item);
            index++;
        }
        return Reply.envelope(answer);
    }

    /** cancelReplaceAndPolish: the polished sentences of the sentence as the writer now keeps it. */
    private Reply cancel(Req req) throws Exception {
        JSONObject in = req.json();
        String query = in.getString("query");
        if (query == null || query.trim().isEmpty()) {
            query = in.getString("originalSentence") == null ? "" : in.getString("originalSentence");
        }
        List<Slip> slips = check(query, in.getString("origWord"));
        JSONObject item = new JSONObject(true);
        item.put("articleId", in.getString("articleId"));
        item.put("polishedSents", polished(query, slips));
        JSONArray answer = new JSONArray();
        answer.add(item);
        return Reply.envelope(answer);
    }

    /** recordPolished: the report is kept under its article. */
    private Reply report(Req req) throws Exception {
        JSONObject in = req.json();
        String articleId = String.valueOf(in.get("articleId"));
        List<JSONObject> list = REPORTS.computeIfAbsent(articleId, k -> new ArrayList<>());
        list.add(in);
        return Reply.envelope(new JSONObject(true).fluentPut("articleId", articleId).fluentPut("reports", list.size()));
    }

    /** handwritingRecognition: the lines of text that tesseract reads in the picture. */
    private Reply handwriting(Req req) throws Exception {
        Req.Part file = req.part("fileData");
        if (file == null || file.data.length == 0) {
            return Reply.error(1, "no picture");
        }
        File img = File.createTempFile("standin-writing", ".img");
        try {
            Files.write(img.toPath(), file.data);
            Process process = new ProcessBuilder("tesseract", img.getPath(), "-")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor(30, TimeUnit.SECONDS);
            StringBuilder lines = new StringBuilder();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.append(lines.length() == 0 ? "" : "\n").append(line.trim());
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("ocrText", lines.toString());
            data.put("imgId", Math.abs((long) java.util.Arrays.hashCode(file.data)));
            return Reply.envelope(Keys.OCR_RESPONSE_KEY, data);
        } finally {
            img.delete();
        }
    }

    /** The slips of a sentence, leaving alone a word the writer chose to keep. */
    private static List<Slip> check(String sentence, String kept) {
        List<Slip> slips = new ArrayList<>();
        Matcher words = WORD.matcher(sentence);
        String previous = "";
        int previousStart = 0;
        while (words.find()) {
            String word = words.group();
            String lower = word.toLowerCase(Locale.ROOT);
            Map<String, String> table = "i".equals(previous) ? FIRST
                    : previous.matches("he|she|it") ? THIRD
                    : previous.matches("we|you|they") ? PLURAL : null;
            if (table != null && table.containsKey(lower) && !table.get(lower).equals(lower)) {
                slips.add(new Slip(words.start(), word, table.get(lower), "主谓一致：" + previous + " " + table.get(lower)));
            } else if ("a".equals(previous) && lower.matches("[aeiou].*")) {
                slips.add(new Slip(previousStart, sentence.substring(previousStart, previousStart + 1), "an", "冠词：an " + word));
            }
            previous = lower;
            previousStart = words.start();
        }
        slips.removeIf(s -> s.wrong.equalsIgnoreCase(kept == null ? "" : kept));
        return slips;
    }

    /** The sentence with each wrong word in a font tag. */
    private static String marked(String sentence, List<Slip> slips) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        for (Slip slip : slips) {
            out.append(sentence, at, slip.start).append("<font color=\"#FF5A5A\">").append(slip.wrong).append("</font>");
            at = slip.end;
        }
        return out.append(sentence.substring(at)).toString();
    }

    /** The corrected sentence with its changed words marked, and the same with a marked opening. */
    private static JSONArray polished(String sentence, List<Slip> slips) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        for (Slip slip : slips) {
            out.append(sentence, at, slip.start).append("<font color=\"#26C689\">").append(slip.right).append("</font>");
            at = slip.end;
        }
        String corrected = out.append(sentence.substring(at)).toString().trim();
        JSONArray list = new JSONArray();
        list.add(corrected);
        if (!corrected.isEmpty()) {
            String lowered = corrected.startsWith("I ") || corrected.startsWith("<") ? corrected
                    : Character.toLowerCase(corrected.charAt(0)) + corrected.substring(1);
            list.add("<font color=\"#26C689\">In fact,</font> " + lowered);
        }
        return list;
    }
}
