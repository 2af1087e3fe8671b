package standin.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Area;
import standin.Keys;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * The word book service (app/wordbook/sync/WordSyncApi, wordbook/sync/WordbookSync): each user's
 * books and words live here while the stand-in runs, keyed by the passport the request carries. A
 * user seen for the first time gets the default book 我的单词本 and the history book 历史记录.
 * The recommended (system) books are the service's own catalogue; adding one copies its words
 * into a new book of the user's. Word answers are built from the words sent: a translation is the
 * word marked with its target language, a phonetic is made from the word.
 */
public final class Wordbook implements Area {
    private static final String BASE = "/translateServer/wordbook/";
    private static final AtomicInteger BOOK_IDS = new AtomicInteger(1000);
    private static final AtomicInteger WORD_IDS = new AtomicInteger(50000);
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();

    /** The recommended books: tab, id, name, grade and words. */
    private static final String[][] TABS = {{"1", "大学"}, {"2", "出国"}};
    private static final Object[][] SYSTEM_BOOKS = {
            {1, 101, "CET4大纲词汇", "university", "abandon ability abroad absence absolute absorb abstract academic"},
            {1, 102, "CET6大纲词汇", "university", "abnormal abolish abrupt abundant accelerate accessory"},
            {1, 103, "考研英语大纲词汇", "graduate", "abide abortion absurd abuse academy accommodate accord"},
            {2, 201, "雅思必考词汇", "abroad", "accommodation accompany accumulate accurate achieve acknowledge"},
            {2, 202, "TOEFL大纲词汇", "abroad", "abrasion abstain accentuate acclaim acquisition adjacent"},
            {2, 203, "GRE必考词汇", "abroad", "aberrant abeyance abscond abstemious admonish adulterate"},
    };

    /** One user's books (by id) and words (by id). */
    private static final class User {
        final String passport;
        final Map<Integer, JSONObject> books = new LinkedHashMap<>();
        final Map<Long, JSONObject> words = new LinkedHashMap<>();
        /** The old (v1) books of WordbookSync, by id. */
        final Map<Long, JSONObject> oldBooks = new LinkedHashMap<>();

        User(String passport) {
            this.passport = passport;
            newBook("我的单词本", 1, 1, null);
            newBook("历史记录", 2, 0, null);
        }

        JSONObject newBook(String name, int type, int defaultBook, Integer systemId) {
            long now = System.currentTimeMillis();
            JSONObject book = new JSONObject(true);
            book.put("id", BOOK_IDS.incrementAndGet());
            book.put("systemId", systemId);
            book.put("bookName", name);
            book.put("type", type);
            book.put("defaultBook", defaultBook);
            book.put("status", 1);
            book.put("version", 1);
            book.put("wordFinishCount", 0);
            book.put("createTime", now);
            book.put("updateTime", now);
            book.put("passport", passport);
            book.put("coverUrl", "");
            books.put(book.getInteger("id"), book);
            return book;
        }

        JSONObject book(int id) {
            return books.get(id);
        }

        JSONObject defaultBook() {
            for (JSONObject book : books.values()) {
                if (book.getIntValue("defaultBook") == 1) {
                    return book;
                }
            }
            return books.values().iterator().next();
        }

        JSONObject bookOfType(int type) {
            for (JSONObject book : books.values()) {
                if (book.getIntValue("type") == type) {
                    return book;
                }
            }
            return null;
        }

        List<JSONObject> wordsOf(int bookId) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject word : words.values()) {
                if (word.getIntValue("bookId") == bookId) {
                    list.add(word);
                }
            }
            return list;
        }

        /** A book as the lists give it, with its word count. */
        JSONObject out(JSONObject book) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(book);
            copy.put("wordCount", wordsOf(book.getIntValue("id")).size());
            return copy;
        }

        /**
         * Adds or updates a word sent by the app (status 1 add, 2 move or update, 3 remove). The
         * needCount sent (the review's errorCount) counts one round's answers, which the app's own
         * tables store as 0: a word keeps needCount 0, so the next round starts its count afresh.
         */
        JSONObject save(JSONObject sent) {
            long now = System.currentTimeMillis();
            int bookId = sent.getIntValue("bookId");
            JSONObject word = words.get(sent.getLongValue("id"));
            if (word == null) {
                word = find(sent.getString("word"), sent.getString("from"), sent.getString("to"), bookId);
            }
            if (word == null) {
                word = newWord(sent.getString("word"), sent.getString("from"), sent.getString("to"), sent.getString("transText"), bookId);
            }
            for (String key : new String[]{"finishCount", "nextTime", "phoneticUk", "phoneticUkMp3",
                    "phoneticUsa", "phoneticUsaMp3"}) {
                if (sent.get(key) != null && !"".equals(sent.get(key))) {
                    word.put(key, sent.get(key));
                }
            }
            if (sent.getString("transText") != null && !sent.getString("transText").isEmpty()
                    && !"null".equals(sent.getString("transText"))) {
                word.put("transText", sent.getString("transText"));
            }
            int status = sent.getIntValue("status");
            word.put("bookId", bookId);
            word.put("status", status == 0 ? 1 : status);
            word.put("version", word.getIntValue("version") + 1);
            word.put("updateTime", now);
            if (status == 3) {
                words.remove(word.getLongValue("id"));
            }
            return word;
        }

        JSONObject find(String text, String from, String to, int bookId) {
            for (JSONObject word : words.values()) {
                if (word.getIntValue("bookId") == bookId && word.getString("word").equals(text)
                        && (from == null || from.equals(word.getString("from")))
                        && (to == null || to.equals(word.getString("to")))) {
                    return word;
                }
            }
            return null;
        }

        JSONObject newWord(String text, String from, String to, String transText, int bookId) {
            long now = System.currentTimeMillis();
            from = from == null || from.isEmpty() ? "en" : from;
            to = to == null || to.isEmpty() ? "zh-CHS" : to;
            JSONObject word = new JSONObject(true);
            word.put("id", (long) WORD_IDS.incrementAndGet());
            word.put("bookId", bookId);
            word.put("word", text);
            word.put("from", from);
            word.put("to", to);
            word.put("transText", transText == null || transText.isEmpty() ? "[" + to + "] " + text : transText);
            word.put("status", 1);
            word.put("version", 0);
            word.put("needCount", 0);
            word.put("finishCount", 0);
            word.put("nextTime", 0);
            // The phonetic fields are the word itself between slashes, and the mp3 links are
            // empty, for every word. A real dictionary entry gives a transcription of the
            // pronunciation and audio, so code that reads these fields gets no usable
            // pronunciation from this stub.
            word.put("phoneticUk", "/" + text + "/");
            word.put("phoneticUkMp3", "");
            word.put("phoneticUsa", "/" + text + "/");
            word.put("phoneticUsaMp3", "");
            // Every new word gets the part of speech "n." whatever the word is. This is a fixed
            // value where a real word entry would give the word's own class.
            word.put("pos", "n.");
            word.put("unit", "");
            word.put("passport", passport);
            word.put("createTime", now);
            word.put("updateTime", now);
            words.put(word.getLongValue("id"), word);
            return word;
        }
    }

    private static User user(Req req) throws Exception {
        return user(req.json().getString("passport"));
    }

    /**
     * Most requests carry the user's sgunionid; the migration (SyncStarter) sends the userid. The
     * sign-in stand-in (Passport) gives a phone number the userid "<number>@account.example" and the
     * sgunionid "u" + the first 16 hex digits of the number's MD5: one user either way.
     */
    private static User user(String passport) throws Exception {
        String key = passport == null ? "" : passport;
        if (key.isEmpty()) {
            return new User(key); // no passport: nobody's books, nothing kept for later requests
        }
        if (key.endsWith("@account.example")) {
            key = Passport.unionId(key.substring(0, key.indexOf('@')));
        }
        return USERS.computeIfAbsent(key, User::new);
    }

    @Override
    public void register(Server.Routes routes) {
        routes.add(BASE + "getSelfWordbookList", req -> {
            User user = user(req);
            synchronized (user) {
                JSONArray books = new JSONArray();
                for (JSONObject book : user.books.values()) {
                    books.add(user.out(book));
                }
                return Reply.envelope(new JSONObject().fluentPut("books", books));
            }
        });
        routes.add(BASE + "getHistoryBook", req -> {
            User user = user(req);
            synchronized (user) {
                JSONObject book = user.bookOfType(2);
                return Reply.envelope(new JSONObject().fluentPut("book", user.out(book))
                        .fluentPut("words", user.wordsOf(book.getIntValue("id"))));
            }
        });
        routes.add(BASE + "clearHistoryBook", req -> {
            User user = user(req);
            synchronized (user) {
                int history = user.bookOfType(2).getIntValue("id");
                user.words.values().removeIf(word -> word.getIntValue("bookId") == history);
                return Reply.envelope(new JSONObject().fluentPut("cleared", true));
            }
        });
        routes.add(BASE + "getRecommendWordbookList", req -> {
            JSONArray tabs = new JSONArray();
            for (String[] tab : TABS) {
                tabs.add(new JSONObject(true).fluentPut("id", Integer.parseInt(tab[0])).fluentPut("tab", tab[1])
                        .fluentPut("createTime", "2024-01-01"));
            }
            JSONArray books = new JSONArray();
            for (Object[] book : SYSTEM_BOOKS) {
                books.add(systemBook(book));
            }
            return Reply.envelope(Keys.DATA_KEY, new JSONObject(true).fluentPut("recommendTabs", tabs)
                    .fluentPut("recommendBooks", books));
        });
        routes.add(BASE + "getWordList", req -> {
            JSONObject json = req.json();
            int bookId = json.getIntValue("bookId");
            JSONArray words = new JSONArray();
            Object[] system = systemBookById(bookId);
            if (json.getIntValue("type") == 0 && system != null) {
                words.addAll(systemWords(system));
            } else {
                User user = user(req);
                synchronized (user) {
                    words.addAll(user.wordsOf(bookId));
                }
            }
            return Reply.envelope(new JSONObject().fluentPut("words", words));
        });
        routes.add(BASE + "getWordInfo", req -> {
            User user = user(req);
            synchronized (user) {
                JSONArray found = new JSONArray();
                JSONArray asked = req.json().getJSONArray("wordArray");
                for (int i = 0; asked != null && i < asked.size(); i++) {
                    JSONObject word = user.words.get(asked.getJSONObject(i).getLongValue("wordId"));
                    if (word != null) {
                        found.add(word);
                    }
                }
                return Reply.envelope(new JSONObject().fluentPut("wordArray", found));
            }
        });
        routes.add(BASE + "syncWord", req -> {
            User user = user(req);
            synchronized (user) {
                JSONArray saved = new JSONArray();
                JSONArray sent = req.json().getJSONArray("wordArray");
                for (int i = 0; sent != null && i < sent.size(); i++) {
                    if (user.book(sent.getJSONObject(i).getIntValue("bookId")) == null) {
                        return Reply.error(1, "单词本不存在"); // a word is kept only in a book of the user's
                    }
                }
                for (int i = 0; sent != null && i < sent.size(); i++) {
                    saved.add(user.save(sent.getJSONObject(i)));
                }
                return Reply.envelope(new JSONObject().fluentPut("wordArray", saved));
            }
        });
        routes.add(BASE + "syncBook", req -> {
            User user = user(req);
            synchronized (user) {
                JSONArray results = new JSONArray();
                JSONArray sent = req.json().getJSONArray("bookArray");
                for (int i = 0; sent != null && i < sent.size(); i++) {
                    results.add(syncBook(user, sent.getJSONObject(i)));
                }
                return Reply.envelope(results);
            }
        });
        routes.add(BASE + "syncOldNewData", req -> {
            User user = user(req);
            synchronized (user) {
                JSONArray books = new JSONArray();
                JSONArray words = new JSONArray();
                JSONArray sent = req.json().getJSONArray("wordbookArray");
                for (int i = 0; sent != null && i < sent.size(); i++) {
                    JSONObject old = sent.getJSONObject(i).getJSONObject("book");
                    JSONObject book = old.getIntValue("defaultBook") == 1 ? user.defaultBook()
                            : user.newBook(old.getString("bookName"), 1, 0, null);
                    JSONArray oldWords = sent.getJSONObject(i).getJSONArray("word");
                    for (int j = 0; oldWords != null && j < oldWords.size(); j++) {
                        JSONObject w = oldWords.getJSONObject(j);
                        JSONObject word = user.find(w.getString("word"), w.getString("from"), w.getString("to"),
                                book.getIntValue("id"));
                        if (word == null) {
                            word = user.newWord(w.getString("word"), w.getString("from"), w.getString("to"),
                                    w.getString("transText"), book.getIntValue("id"));
                        }
                        JSONObject out = new JSONObject(true);
                        out.putAll(word);
                        out.put("oldId", w.getLongValue("id"));
                        out.put("oldBookId", old.getIntValue("id"));
                        words.add(out);
                    }
                }
                for (JSONObject book : user.books.values()) {
                    books.add(user.out(book));
                }
                return Reply.envelope(new JSONObject(true).fluentPut("books", books).fluentPut("words", words));
            }
        });
        routes.add("/translateServer/translate/syncWordbookV2", req -> {
            JSONObject json = req.json(Keys.WORDBOOK_DATA_KEY);
            User user = user(json.getString("passport"));
            synchronized (user) {
                syncOldBooks(user, json.getJSONArray("wordbooks"));
                JSONArray books = new JSONArray();
                books.addAll(user.oldBooks.values());
                return Reply.envelope(Keys.WORDBOOK_DATA_KEY, new JSONObject(true).fluentPut("wordbooks", books)
                        .fluentPut("lastGetTime", System.currentTimeMillis()));
            }
        });
    }

    /** One book operation of syncBook: status 1 creates (from a system book when systemId is given), 2 updates, 3 deletes. */
    private static JSONObject syncBook(User user, JSONObject info) {
        int status = info.getIntValue("status");
        int code = 0;
        JSONObject book = info.getInteger("id") == null ? null : user.book(info.getIntValue("id"));
        if (status == 1) {
            Integer systemId = info.getInteger("systemId");
            Object[] system = systemId == null ? null : systemBookById(systemId);
            book = user.newBook(info.getString("bookName"), system != null ? 0 : 1, 0, system != null ? systemId : null);
            if (system != null) {
                for (Object word : systemWords(system)) {
                    JSONObject w = (JSONObject) word;
                    user.newWord(w.getString("word"), w.getString("from"), w.getString("to"), w.getString("transText"),
                            book.getIntValue("id"));
                }
            }
        } else if (book == null) {
            code = 1;
        } else if (status == 2) {
            book.put("bookName", info.getString("bookName"));
            book.put("defaultBook", info.getIntValue("defaultBook"));
            book.put("wordFinishCount", info.getIntValue("wordFinishCount"));
            book.put("version", book.getIntValue("version") + 1);
            book.put("updateTime", System.currentTimeMillis());
        } else if (status == 3) {
            int id = book.getIntValue("id");
            user.books.remove(id);
            user.words.values().removeIf(word -> word.getIntValue("bookId") == id);
        }
        JSONObject operation = new JSONObject(true);
        operation.putAll(info);
        if (book != null) {
            JSONObject out = user.out(book);
            for (String key : new String[]{"id", "bookName", "type", "defaultBook", "wordCount", "version"}) {
                operation.put(key, out.get(key));
            }
        }
        return new JSONObject(true).fluentPut("operationInfo", operation)
                .fluentPut("createTime", book == null ? null : book.getLong("createTime"))
                .fluentPut("updateTime", book == null ? null : book.getLong("updateTime"))
                .fluentPut("passport", 0).fluentPut("code", code);
    }

    /**
     * The old books sent by WordbookSync replace the stored ones of the same id; a book never synced (sent with id 0)
     * gets a new id, and its words with it. A user with none gets the default book.
     */
    private static void syncOldBooks(User user, JSONArray sent) {
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject book = sent.getJSONObject(i);
            if (book.getLongValue("id") == 0) {
                book.put("id", (long) BOOK_IDS.incrementAndGet());
                for (Object word : book.getJSONArray("words")) {
                    ((JSONObject) word).put("wordbookId", book.getLongValue("id"));
                }
            }
            user.oldBooks.put(book.getLongValue("id"), book);
        }
        if (user.oldBooks.isEmpty()) {
            JSONObject book = new JSONObject(true);
            book.put("id", 1L);
            book.put("bookname", "我的单词本");
            book.put("defaultbook", 1);
            book.put("status", 1);
            book.put("postport", user.passport);
            book.put("collectionTime", System.currentTimeMillis());
            book.put("wordcount", 0);
            book.put("words", new JSONArray());
            user.oldBooks.put(1L, book);
        }
    }

    private static Object[] systemBookById(int id) {
        for (Object[] book : SYSTEM_BOOKS) {
            if ((Integer) book[1] == id) {
                return book;
            }
        }
        return null;
    }

    private static JSONObject systemBook(Object[] book) {
        String[] words = ((String) book[4]).split(" ");
        return new JSONObject(true).fluentPut("id", book[1]).fluentPut("bookName", book[2])
                .fluentPut("wordCount", words.length).fluentPut("type", TABS[(Integer) book[0] - 1][1]).fluentPut("typeSort", book[0])
                .fluentPut("from", "en").fluentPut("to", "zh-CHS").fluentPut("grade", book[3])
                .fluentPut("coverUrl", "").fluentPut("nameSort", book[1]).fluentPut("tabId", book[0])
                .fluentPut("createTime", "2024-01-01").fluentPut("updateTime", "2024-01-01");
    }

    private static JSONArray systemWords(Object[] book) {
        JSONArray list = new JSONArray();
        String[] words = ((String) book[4]).split(" ");
        for (int i = 0; i < words.length; i++) {
            // Catalogue words get the same fixed values: "n." for each of them, so "abandon" and
            // "absolute" are listed as nouns, the unit "Unit 1" and a phonetic that is the word
            // between slashes. Ids are the book id times 1000 plus the position, so the third word
            // of book 101 gets 101002.
            list.add(new JSONObject(true).fluentPut("id", (Integer) book[1] * 1000L + i).fluentPut("systemId", i + 1)
                    .fluentPut("bookId", book[1]).fluentPut("word", words[i]).fluentPut("from", "en")
                    .fluentPut("to", "zh-CHS").fluentPut("transText", "[zh-CHS] " + words[i])
                    .fluentPut("phoneticUk", "/" + words[i] + "/").fluentPut("phoneticUsa", "/" + words[i] + "/")
                    .fluentPut("pos", "n.").fluentPut("unit", "Unit 1").fluentPut("status", 1));
        }
        return list;
    }
}
