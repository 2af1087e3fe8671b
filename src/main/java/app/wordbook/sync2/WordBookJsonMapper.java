/*
 * Translates word-book and word data between server JSON, the WordBookBean and WordBean models,
 * and local WordHistory entries. The three parse methods read every key with opt getters, so
 * absent keys become 0 or empty text. Their catch only prints a stack trace and returns the bean
 * as filled so far. toJsonArray writes the upload format, while fromHistory and toHistory carry a
 * word between the two local models. A renamed key or field must change on both the writing side
 * and the reading side.
 */
package app.wordbook.sync2;

import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;
import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts between JSON, WordBookBean, WordBean and WordHistory. Keys and fields often differ in
 * name, so the pairings below define the format.
 */
public final class WordBookJsonMapper {
  /**
   * The static block at the end of the class creates this; the static methods do not use it.
   */
  public static final WordBookJsonMapper INSTANCE;

  @NotNull
  public final WordBookBean parseWordBook(@NotNull JSONObject jsonObject) {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    WordBookBean bean = new WordBookBean();

    // opt getters return 0, 0L or an empty string for a missing key, so a partial object still
    // yields a bean.
    try {
      bean.setId(jsonObject.optInt("id"));
      bean.setCreateTime(jsonObject.optLong("createTime"));
      bean.setUpdateTime(jsonObject.optLong("updateTime"));
      bean.setStatus(jsonObject.optInt("status"));
      bean.setPassport(jsonObject.optString("passport"));
      bean.setBookname(jsonObject.optString("bookName"));
      bean.setWordCount(jsonObject.optInt("wordCount"));
      bean.setFinishCount(jsonObject.optInt("wordFinishCount"));
      bean.setDefaultbook(jsonObject.optInt("defaultBook"));
      bean.setBookType(jsonObject.optString("type"));
      bean.setVersion(jsonObject.optInt("version"));
      bean.setCode(jsonObject.optInt("code"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bean;
  }

  /**
   * Every key written here except bookVersion is read back by parseWord into the field it came
   * from; for example, masteryLevel goes out as status and returns to masteryLevel.
   */
  @NotNull
  public static JSONArray toJsonArray(@NotNull ArrayList<WordBean> wordBeanList) {
    try {
      Intrinsics.checkParameterIsNotNull(wordBeanList, "wordBeanList");
      JSONArray array = new JSONArray();
      for (WordBean word : wordBeanList) {
        JSONObject object = new JSONObject();
        // Concatenating with the empty string turns a null getter result into the text null
        // instead of leaving the key out.
        object.put("word", "" + word.getWord());
        object.put("from", "" + word.getTransFrom());
        object.put("to", "" + word.getTransTo());
        object.put("transText", "" + word.getExample());
        object.put("status", word.getMasteryLevel());
        object.put("version", word.getStatus());
        object.put("id", word.getWordId());
        object.put("bookId", word.getWordbookId());
        object.put("bookVersion", word.getVersion());
        object.put("needCount", word.getErrorCount());
        object.put("finishCount", word.getFinishCount());
        object.put("nextTime", word.getNextTime());
        object.put("phoneticUk", word.getExt1());
        object.put("phoneticUkMp3", word.getExt2());
        object.put("phoneticUsa", word.getExt3());
        object.put("phoneticUsaMp3", word.getExt4());
        array.put(object);
      }
      return array;
    } catch (Throwable thrown) {
      // JSONObject.put declares a checked JSONException; this rethrows it, and also the
      // null-argument error, unchanged without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public final WordBean parseWord(@NotNull JSONObject jsonObject) {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    // The bean starts from default values, so fields not set below, such as id and version, keep
    // them.
    WordBean bean = new WordBean(0L, 0L, 0L, null, 0L, 0L, 0L, null, 0, null, null, null, 0, 0, null, 0, 0, 0L, 0, 0,
        false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 0,
        null, 0, 0, -1, 511, null);

    try {
      // The server's id is the bean's wordId, the value the word tables keep in their "id" column
      // and toJsonArray sends back; the bean's id is the local collection time.
      bean.setWordId(jsonObject.optLong("id"));
      bean.setMasteryLevel(jsonObject.optInt("status"));
      bean.setWord(jsonObject.optString("word"));
      bean.setWordbookId(jsonObject.optInt("bookId"));
      // oldId and systemId land in addTime and sortKey; below, code, message and passport land in
      // syncState, groupName and phonetic.
      bean.setAddTime(jsonObject.optLong("oldId"));
      bean.setSortKey(jsonObject.optLong("systemId"));
      bean.setErrorCount(jsonObject.optInt("needCount"));
      bean.setFinishCount(jsonObject.optInt("finishCount"));
      bean.setStatus(jsonObject.optInt("version"));
      bean.setSyncState(jsonObject.optInt("code"));
      bean.setGroupName(jsonObject.optString("message"));
      bean.setCreateTime(jsonObject.optLong("createTime"));
      bean.setUpdateTime(jsonObject.optLong("updateTime"));
      bean.setPhonetic(jsonObject.optString("passport"));
      bean.setTransFrom(jsonObject.optString("from"));
      bean.setTransTo(jsonObject.optString("to"));
      bean.setExample(jsonObject.optString("transText"));
      bean.setNextTime(jsonObject.optLong("nextTime"));
      bean.setExt1(jsonObject.optString("phoneticUk"));
      bean.setExt2(jsonObject.optString("phoneticUkMp3"));
      bean.setExt3(jsonObject.optString("phoneticUsa"));
      bean.setExt4(jsonObject.optString("phoneticUsaMp3"));
      bean.setExt5(jsonObject.optString("pos"));
      String unit = jsonObject.optString("unit");
      // optString never returns null, so this check always passes.
      Intrinsics.checkExpressionValueIsNotNull(unit, "jsonObject.optString(\"unit\")");
      bean.setUnit(unit);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bean;
  }

  /**
   * This differs from parseWordBook only in taking the id from systemId rather than id, and in
   * also reading oldId.
   */
  @NotNull
  public final WordBookBean parseLocalWordBook(@NotNull JSONObject jsonObject) {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    WordBookBean bean = new WordBookBean();

    try {
      bean.setId(jsonObject.optInt("systemId"));
      bean.setCreateTime(jsonObject.optLong("createTime"));
      bean.setUpdateTime(jsonObject.optLong("updateTime"));
      bean.setStatus(jsonObject.optInt("status"));
      bean.setPassport(jsonObject.optString("passport"));
      bean.setBookname(jsonObject.optString("bookName"));
      bean.setWordCount(jsonObject.optInt("wordCount"));
      bean.setFinishCount(jsonObject.optInt("wordFinishCount"));
      bean.setDefaultbook(jsonObject.optInt("defaultBook"));
      bean.setBookType(jsonObject.optString("type"));
      bean.setOldId(jsonObject.optInt("oldId"));
      bean.setVersion(jsonObject.optInt("version"));
      bean.setCode(jsonObject.optInt("code"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bean;
  }

  @NotNull
  public static WordBean fromHistory(@NotNull WordHistory history) {
    Intrinsics.checkParameterIsNotNull(history, "history");
    WordBean bean = new WordBean(0L, 0L, 0L, null, 0L, 0L, 0L, null, 0, null, null, null, 0, 0, null, 0, 0, 0L, 0, 0,
        false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 0,
        null, 0, 0, -1, 511, null);
    // For example, id 42 sets both id and wordId to 42, while -1 sets both to 0.
    int id = history.id;
    // -1 marks a history entry without an id
    bean.setId(id == -1 ? 0L : id);
    bean.setWordId(id == -1 ? 0L : id);
    bean.setNextTime(history.nextTime);
    bean.setTransFrom(history.transFromLanguage);
    bean.setTransTo(history.transToLanguage);
    bean.setWord(history.originalText);
    // translatedText becomes example, which toJsonArray sends as transText.
    bean.setExample(history.translatedText);
    bean.setMasteryLevel(history.wordStatus);
    bean.setFinishCount(history.finishCount);
    bean.setUpdateTime(history.updateTime);
    bean.setCreateTime(history.timeStamp);
    bean.setWordbookId(history.wordbookId);
    // unit is always empty for a bean built from history.
    bean.setUnit("");
    // Several history fields map to fields with other names, such as recogCount to errorCount and
    // nextDay to correctCount; toHistory reverses each pair.
    bean.setErrorCount(history.recogCount);
    bean.setCorrectCount(history.nextDay);
    bean.setStatus(history.version);
    bean.setExt1(history.phoneticUk);
    bean.setExt2(history.phoneticUkMp3);
    bean.setExt3(history.phoneticUsa);
    bean.setExt4(history.phoneticUsaMp3);
    bean.setExt5(history.pos);
    bean.setExplanation(history.paraphrase);
    // The two sentence fields cross over, sentenceSource to sentenceTrans and sentenceTarget to
    // sentenceSource, and toHistory crosses them back.
    bean.setSentenceTrans(history.sentenceSource);
    bean.setSentenceSource(history.sentenceTarget);
    bean.setWordType(history.sentenceDict);
    bean.setMeaningCn(history.sentenceMp3);
    bean.setScore(history.sentenceMonth);
    bean.setReviewCount(history.sentenceDay);
    bean.setExampleEn(history.sentenceTest);
    bean.setPriority(history.sentenceYear);
    bean.setNote(history.sentenceType);
    bean.setSynced(history.operateSuccess);
    bean.setLocalVersion(history.addedToTodayReview);
    return bean;
  }

  @NotNull
  public static WordHistory toHistory(@NotNull WordBean word) {
    Intrinsics.checkParameterIsNotNull(word, "word");
    WordHistory history = new WordHistory();
    // The cast keeps only the low 32 bits, so a wordId outside the int range arrives changed.
    history.id = (int) word.getWordId();
    history.wordbookId = word.getWordbookId();
    history.originalText = word.getWord();
    history.wordStatus = word.getMasteryLevel();
    history.version = word.getStatus();
    history.transFromLanguage = word.getTransFrom();
    history.transToLanguage = word.getTransTo();
    history.translatedText = word.getExample();
    // createTime is written to both createTime and the timestamp, and fromHistory reads the
    // timestamp back.
    history.createTime = word.getCreateTime();
    history.updateTime = word.getUpdateTime();
    history.setTimeStamp(word.getCreateTime());
    history.finishCount = word.getFinishCount();
    history.operateSuccess = true;
    history.nextTime = word.getNextTime();
    history.nextDay = word.getCorrectCount();
    history.recogCount = word.getErrorCount();
    history.isRecommend = false;
    history.paraphrase = word.getExplanation();
    history.pos = word.getExt5();
    history.phoneticUk = word.getExt1();
    history.phoneticUkMp3 = word.getExt2();
    history.phoneticUsa = word.getExt3();
    history.phoneticUsaMp3 = word.getExt4();
    history.sentenceMp3 = word.getMeaningCn();
    // Boxed counters that are null are stored as 0, so a null does not survive the round trip.
    Integer value = word.getReviewCount();
    history.sentenceDay = value != null ? value : 0;
    history.sentenceDict = word.getWordType();
    value = word.getScore();
    history.sentenceMonth = value != null ? value : 0;
    value = word.getPriority();
    history.sentenceYear = value != null ? value : 0;
    history.sentenceSource = word.getSentenceTrans();
    history.sentenceTarget = word.getSentenceSource();
    history.sentenceType = word.getNote();
    history.sentenceTest = word.getExampleEn();
    // This later assignment decides operateSuccess, replacing the true set above.
    history.operateSuccess = word.isSynced();
    history.addedToTodayReview = word.getLocalVersion();
    // This runs last so queryCount receives the fully filled entry.
    history.queryCount = WordHistoryTable.queryCount(history);
    return history;
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so nothing is tested at run time and the original throwable is
    // thrown as it is. The RuntimeException return type only lets callers write throw
    // sneakyThrow(...), since the method never returns.
    throw (T) thrown;
  }

  static {
    INSTANCE = new WordBookJsonMapper();
  }
}
