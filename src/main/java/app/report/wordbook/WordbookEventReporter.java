/*
 * Reports wordbook actions in one of two log formats, chosen by level. When level is 2, a method
 * sends group "1" with a 30xx event code. Any other level sends group "11" with a separate code
 * and usually richer fields. Those richer fields are either a word count from
 * StringUtils.countWords placed before the query, or the book name followed by the level text from
 * resolveLevel. Each call builds its log and hands it straight to dataHelper.send, and nothing is
 * kept between calls.
 */
package app.report.wordbook;

import com.evrovan.translator.report.BaseDataReporter;

import app.util2.StringUtils;

import org.jetbrains.annotations.NotNull;

public final class WordbookEventReporter extends BaseDataReporter {
    /**
     * Shared instance created when the class loads.
     */
    public static final WordbookEventReporter instance = new WordbookEventReporter();

    // 0 -> "3", 2 -> "1", everything else -> "2"
    public final String resolveLevel(int level) {
        // Trace of the nested test: 0 fails the first check and gives "3"; 1 passes the first
        // check, fails the second and gives "2"; 2 reaches the third check and gives "1"; any
        // other value, such as 5 or -1, gives "2". The else branches below only run when level is
        // not 2, so from them the result is only "3" or "2".
        return level != 0 ? level != 1 ? level != 2 ? "2" : "1" : "2" : "3";
    }

    public final void reportEvent3064(
            int level, @NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        // With level 2 the log carries three fields; otherwise it carries four, with the query's
        // word count inserted just before the query.
        if (level == 2) {
            this.dataHelper.send(buildLogWithHead("1", "3064", fromLan, toLan, query));
        } else {
            this.dataHelper.send(
                    buildLogWithHead(
                            "11",
                            "118",
                            fromLan,
                            toLan,
                            String.valueOf(StringUtils.countWords(query)),
                            query));
        }
    }

    public final void reportEvent3069(int level, @NotNull String wordbookName) {
        if (level == 2) {
            this.dataHelper.send(buildLog("1", "3069"));
        } else {
            // Book name first, then the level text: level 0 gives "3", and other values give "2".
            this.dataHelper.send(buildLogWithHead("11", "123", wordbookName, resolveLevel(level)));
        }
    }

    public final void reportEvent3066(
            int level, @NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        // The level 2 form sends only the event code and drops the languages and the query, which
        // only the group "11" form carries.
        if (level == 2) {
            this.dataHelper.send(buildLog("1", "3066"));
        } else {
            this.dataHelper.send(
                    buildLogWithHead(
                            "11",
                            "120",
                            fromLan,
                            toLan,
                            String.valueOf(StringUtils.countWords(query)),
                            query));
        }
    }

    public final void reportEvent3067(
            int level, @NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        if (level == 2) {
            this.dataHelper.send(buildLogWithHead("1", "3067", fromLan, toLan, query));
        } else {
            this.dataHelper.send(
                    buildLogWithHead(
                            "11",
                            "121",
                            fromLan,
                            toLan,
                            String.valueOf(StringUtils.countWords(query)),
                            query));
        }
    }

    /**
     * The same two fields go out in both branches; only the group and the event code change.
     */
    public final void reportEvent3061(int level, @NotNull String type, @NotNull String query) {
        if (level == 2) {
            this.dataHelper.send(buildLogWithHead("1", "3061", type, query));
        } else {
            this.dataHelper.send(buildLogWithHead("11", "115", type, query));
        }
    }

    public final void reportEvent3063(
            int level, @NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        if (level == 2) {
            this.dataHelper.send(buildLogWithHead("1", "3063", fromLan, toLan, query));
        } else {
            this.dataHelper.send(
                    buildLogWithHead(
                            "11",
                            "117",
                            fromLan,
                            toLan,
                            String.valueOf(StringUtils.countWords(query)),
                            query));
        }
    }

    public final void reportEvent3065(
            int level, @NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        if (level == 2) {
            this.dataHelper.send(buildLogWithHead("1", "3065", fromLan, toLan, query));
        } else {
            this.dataHelper.send(
                    buildLogWithHead(
                            "11",
                            "119",
                            fromLan,
                            toLan,
                            String.valueOf(StringUtils.countWords(query)),
                            query));
        }
    }

    public final void reportEvent3062(int level, @NotNull String query) {
        if (level == 2) {
            // The level 2 form sends just the query; the other form sends the word count followed
            // by the query, with no language fields.
            this.dataHelper.send(buildLogWithHead("1", "3062", query));
        } else {
            this.dataHelper.send(
                    buildLogWithHead(
                            "11",
                            "116",
                            String.valueOf(StringUtils.countWords(query)),
                            query));
        }
    }

    public final void reportEvent3070(int level, @NotNull String wordbookName) {
        if (level == 2) {
            this.dataHelper.send(buildLog("1", "3070"));
        } else {
            this.dataHelper.send(buildLogWithHead("11", "124", wordbookName, resolveLevel(level)));
        }
    }

    /**
     * There is no level choice here: the log always uses group "11".
     */
    public final void reportEvent100() {
        this.dataHelper.send(buildLog("11", "100"));
    }

    public final void reportEvent3068(int level, @NotNull String wordbookName) {
        if (level == 2) {
            this.dataHelper.send(buildLog("1", "3068"));
        } else {
            this.dataHelper.send(buildLogWithHead("11", "122", wordbookName, resolveLevel(level)));
        }
    }

    /**
     * Neither branch adds fields, so the level picks only the group and the code.
     */
    public final void reportEvent3060(int level) {
        if (level == 2) {
            this.dataHelper.send(buildLog("1", "3060"));
        } else {
            this.dataHelper.send(buildLog("11", "114"));
        }
    }

    public final void reportEvent3059(int level) {
        if (level == 2) {
            this.dataHelper.send(buildLog("1", "3059"));
        } else {
            this.dataHelper.send(buildLog("11", "113"));
        }
    }

    public final void reportEvent139(
            @NotNull String fromLan,
            @NotNull String toLan,
            @NotNull String query,
            int level,
            @NotNull String bookName) {
        // The last field uses the same mapping as resolveLevel written out inline, so level 2 here
        // gives "1". The field order is from, to, query, book name, level text.
        this.dataHelper.send(
                buildLogWithHead(
                        "11", "139", fromLan, toLan, query, bookName, level != 0 ? level != 1 ? level != 2 ? "2" : "1" : "2" : "3"));
    }
}
