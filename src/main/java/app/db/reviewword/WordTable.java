/*
 * Stores vocabulary entries in a local SQLite table and rebuilds them as WordBean objects. The
 * outer class gives BaseTable the table name, the column definitions and a create version. The
 * nested Companion holds every data operation, and each one fetches the database from
 * DatabaseManager.getDatabase(). Writes go through several ContentValues builders, and each
 * builder covers a different set of columns. updateWord chooses a builder from a numeric type code
 * and also chooses the WHERE clause that decides which rows change. Reads go through cursorToWord.
 * A word is identified by source language, target language and text, and some operations narrow
 * the match further by wordbook or by remote id.
 */
package app.db.reviewword;

import android.content.ContentValues;
import android.database.Cursor;

import ocr.translate.Logger2;
import app.wordbook.sync2.WordBean;
import app.localdb.DatabaseManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.sqlite.table.BaseTable;

/**
 * Only schema data lives here. All row operations are static methods of the nested Companion.
 */
public final class WordTable extends BaseTable {
	
	/**
	 * Created through the marker constructor. Every method of Companion is static, so this
	 * instance carries no state.
	 */
	public static final Companion Companion = new Companion(null);

	/**
	 * The same name is written literally into the raw SQL of sumFinishCount, so a rename has to
	 * change both places.
	 */
	public static final String TABLE_NAME = "word_table_v2";
	public static final String KEY_WORDBOOK_ID = "wordbookId";	
    public static final String KEY_COLLECTTIME = "collectionTime";
    public static final String KEY_LAST_DAY = "updateTime";
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_STATUS = "status";
    /**
     * Despite its name, this column holds the bean's phonetic text (getPhonetic/setPhonetic). The
     * column constants do not follow the bean fields by name, so pair them using toContentValues
     * and cursorToWord.
     */
    public static final String KEY_PASSPORT = "passport";
    public static final String KEY_SOURCELANGUAGE = "transFrom";
    public static final String KEY_TARGETLANGUAGE = "transTo";
    public static final String KEY_WORD = "word";
    public static final String KEY_TRANSTEXT = "trans_text";
    /**
     * Holds the bean's status, not a version number. It is written by toContentValues, syncValues,
     * progressValues and versionValues, and read back with setStatus.
     */
    public static final String KEY_REMOTE_VERSION = "version";
    /**
     * Every write in this class stores 0 here, whatever the bean holds. cursorToWord reads it back
     * as the error count.
     */
    public static final String KEY_ERROR_TIME = "need_count";
    public static final String KEY_FINISHED_TIME = "finish_count";
    public static final String KEY_NEXT_TIME = "next_time";
    /**
     * Holds the bean's correct count.
     */
    public static final String KEY_NEXT_DAY = "next_day";
    public static final String KEY_UNIT = "unit";
    public static final String KEY_PHONETIC_UK = "phonetic_uk";
    public static final String KEY_PHONETIC_MP3_UK = "phonetic_uk_mp3";
    public static final String KEY_PHONETIC_USA = "phonetic_usa";
    public static final String KEY_PHONETIC_MP3_USA = "phonetic_usa_mp3";
    public static final String KEY_POS = "pos";
    public static final String KEY_PIXI = "paraphrase";
    public static final String KEY_SENTENCE_SOURCE = "sentence_source";
    public static final String KEY_SENTENCE_TARGET = "sentence_target";
    public static final String KEY_SENTENCE_DICT = "sentence_dict";
    public static final String KEY_SENTENCE_MP3 = "sentence_mp3";	
    public static final String KEY_SENTENCE_YEAR = "sentence_year";
    public static final String KEY_SENTENCE_MONTH = "sentence_month";
    public static final String KEY_SENTENCE_DAY = "sentence_day";
    public static final String KEY_SENTENCE_TEST = "sentence_test";
    public static final String KEY_SENTENCE_TYPE = "sentence_type";
    /**
     * Written from isSynced(). cursorToWord treats only 1 as true, and queryUnsynced selects rows
     * holding 0.
     */
    public static final String KEY_SYNCSTATUS = "operate_status";        
	/**
	 * progressValues resets this column to 0 once a word's finish count reaches 4.
	 */
	public static final String KEY_JOIN_TODAY_REVIEW = "added_to_today_review";

	public WordTable(){}
	
	@Override
	@NotNull
	public String getTableName(){
		return TABLE_NAME;
	}
	
	@Override
	@NotNull
	public LinkedHashMap<String,String> buildColumnsMap(){
		// The LinkedHashMap keeps the columns in insertion order. "_id" is the local autoincrement
		// key and is never written by this class.
		LinkedHashMap<String,String> mColumnsMap = new LinkedHashMap<String,String>();		
		mColumnsMap.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		mColumnsMap.put(KEY_COLLECTTIME, "LONG");
		mColumnsMap.put(KEY_CREATE_TIME, "LONG");
		mColumnsMap.put(KEY_LAST_DAY, "LONG");
		mColumnsMap.put(KEY_TRANSTEXT, "TEXT");
		mColumnsMap.put(KEY_PASSPORT, "TEXT");
		mColumnsMap.put(KEY_STATUS, "INT");				
		mColumnsMap.put(KEY_WORD, "TEXT");
		mColumnsMap.put(KEY_SOURCELANGUAGE, "TEXT");
		mColumnsMap.put(KEY_TARGETLANGUAGE, "TEXT");
		// This column has no constant. It holds the bean's wordId and is separate from "_id".
		// queryUnsynced and the 12000 update also filter on it.
		mColumnsMap.put("id", "LONG");
		mColumnsMap.put(KEY_WORDBOOK_ID, "LONG");
		mColumnsMap.put(KEY_REMOTE_VERSION, "INT");			
		mColumnsMap.put(KEY_ERROR_TIME, "INT");
		mColumnsMap.put(KEY_FINISHED_TIME, "INT");
		mColumnsMap.put(KEY_NEXT_TIME, "INT");
		mColumnsMap.put(KEY_NEXT_DAY, "INT");
		mColumnsMap.put(KEY_UNIT, "TEXT");						
		mColumnsMap.put(KEY_PHONETIC_UK, "TEXT");
		mColumnsMap.put(KEY_PHONETIC_MP3_UK, "TEXT");
		mColumnsMap.put(KEY_PHONETIC_USA, "TEXT");
		mColumnsMap.put(KEY_PHONETIC_MP3_USA, "TEXT");
		mColumnsMap.put(KEY_POS, "TEXT");			
		mColumnsMap.put(KEY_PIXI, "TEXT");
		mColumnsMap.put(KEY_SENTENCE_SOURCE, "TEXT");
		mColumnsMap.put(KEY_SENTENCE_TARGET, "TEXT");
		mColumnsMap.put(KEY_SENTENCE_DICT, "TEXT");
		mColumnsMap.put(KEY_SENTENCE_MP3, "TEXT");		
		mColumnsMap.put(KEY_SENTENCE_YEAR, "INT");
		mColumnsMap.put(KEY_SENTENCE_MONTH, "INT");
		mColumnsMap.put(KEY_SENTENCE_DAY, "INT");
		mColumnsMap.put(KEY_SENTENCE_TEST, "TEXT");
		mColumnsMap.put(KEY_SENTENCE_TYPE, "TEXT");
		mColumnsMap.put(KEY_SYNCSTATUS, "INT");		
		mColumnsMap.put(KEY_JOIN_TODAY_REVIEW, "INT");		
		return mColumnsMap;		
	}
	
	@Override
	public int getCreateVersion(){
		return 17;
	}

	public static final class Companion {
		public Companion() {}

		/**
		 * Used by the Companion field with a null marker. It only delegates to the no-argument
		 * constructor.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * A mastery level of 3 deletes the word from its own book and writes nothing. A word
		 * already present in any book is updated in three steps. A word not yet present is
		 * inserted as a full row.
		 */
		public static void saveWord(@NotNull WordBean wordBean) {
			Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
			// Status 3 is also filtered out by queryByBook and countBookWords, so those rows never
			// reach the book lists.
			if (wordBean.getMasteryLevel() == 3) {
				hasWordInBook(wordBean);
			} else if (existsLocally(wordBean)) {
				// An addTime of 0 selects type 1000, which matches the word in every book. Any
				// other value selects type 12000, which changes only rows whose "id" equals the
				// bean's wordId. Example: with addTime 5 and wordId 42, only rows with id 42 are
				// touched.
				if (wordBean.getAddTime() == 0) {
					updateWord(wordBean, 1000);
				} else {
					updateWord(wordBean, 12000);
				}
				// The sync update has to run first, because syncValues writes the bean's
				// wordbookId. The progress and detail updates filter on wordbookId, so a row still
				// stored under another book would not match them.
				updateWord(wordBean, 5000);
				updateWord(wordBean, 3000);
			} else {
				// toContentValues leaves "_id" unset, so the database assigns it on insert.
				ContentValues cv = toContentValues(wordBean);
				DatabaseManager.getDatabase().insertWithConflict(TABLE_NAME, null, cv, 5);
			}
		}

		public static void clearTable() {
			DatabaseManager.getDatabase().deleteAll(TABLE_NAME);
		}

		/**
		 * Writes only the today-review column, from the bean's local version. It is used by type
		 * 2000 and matched within the bean's book.
		 */
		public static ContentValues reviewValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_JOIN_TODAY_REVIEW, wordBean.getLocalVersion());
			return cv;
		}

		/**
		 * Covers every column except "_id". It is used for inserts and by type 9000 and the
		 * default branch of updateWord.
		 */
		public static ContentValues toContentValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_WORDBOOK_ID, Integer.valueOf(wordBean.getWordbookId()));
			cv.put(KEY_STATUS, Integer.valueOf(wordBean.getMasteryLevel()));
			cv.put(KEY_CREATE_TIME, Long.valueOf(wordBean.getCreateTime()));
			// collectionTime receives the bean's id, and queryAll sorts rows by this column,
			// newest first.
			cv.put(KEY_COLLECTTIME, Long.valueOf(wordBean.getId()));
			cv.put(KEY_LAST_DAY, Long.valueOf(wordBean.getUpdateTime()));
			cv.put(KEY_PASSPORT, wordBean.getPhonetic());
			cv.put(KEY_TRANSTEXT, wordBean.getExample());
			cv.put(KEY_WORD, wordBean.getWord());
			cv.put(KEY_SOURCELANGUAGE, wordBean.getTransFrom());
			cv.put(KEY_TARGETLANGUAGE, wordBean.getTransTo());
			cv.put("id", Long.valueOf(wordBean.getWordId()));
			cv.put(KEY_REMOTE_VERSION, Integer.valueOf(wordBean.getStatus()));
			// Ignores the bean's error count and stores 0.
			cv.put(KEY_ERROR_TIME, Integer.valueOf(0));
			cv.put(KEY_FINISHED_TIME, Integer.valueOf(wordBean.getFinishCount()));
			cv.put(KEY_NEXT_TIME, Long.valueOf(wordBean.getNextTime()));
			cv.put(KEY_NEXT_DAY, Integer.valueOf(wordBean.getCorrectCount()));
			cv.put(KEY_UNIT, wordBean.getUnit());
			cv.put(KEY_PHONETIC_UK, wordBean.getExt1());
			cv.put(KEY_PHONETIC_MP3_UK, wordBean.getExt2());
			cv.put(KEY_PHONETIC_USA, wordBean.getExt3());
			cv.put(KEY_PHONETIC_MP3_USA, wordBean.getExt4());
			cv.put(KEY_POS, wordBean.getExt5());
			cv.put(KEY_PIXI, wordBean.getExplanation());
			// Source and target sentence columns are written crosswise. cursorToWord reads them
			// crosswise as well, so the bean's values survive a round trip. Example: sentenceTrans
			// "A" goes into sentence_source and comes back as sentenceTrans "A".
			cv.put(KEY_SENTENCE_SOURCE, wordBean.getSentenceTrans());
			cv.put(KEY_SENTENCE_TARGET, wordBean.getSentenceSource());
			cv.put(KEY_SENTENCE_DICT, wordBean.getWordType());
			cv.put(KEY_SENTENCE_MP3, wordBean.getMeaningCn());
			cv.put(KEY_SENTENCE_YEAR, wordBean.getPriority());
			cv.put(KEY_SENTENCE_MONTH, wordBean.getScore());
			cv.put(KEY_SENTENCE_DAY, wordBean.getReviewCount());
			cv.put(KEY_SENTENCE_TEST, wordBean.getExampleEn());
			cv.put(KEY_SENTENCE_TYPE, wordBean.getNote());
			cv.put(KEY_SYNCSTATUS, Boolean.valueOf(wordBean.isSynced()));
			// added_to_today_review holds the bean's local version, here and in reviewValues, and
			// is read back through setLocalVersion.
			cv.put(KEY_JOIN_TODAY_REVIEW, Integer.valueOf(wordBean.getLocalVersion()));
			return cv;
		}

		/**
		 * Only the dictionary detail fields go in: unit, phonetics, part of speech, paraphrase and
		 * sentence data. Identity, status and progress are left out. Type 3000 uses it inside the
		 * bean's book.
		 */
		public static ContentValues detailValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_UNIT, wordBean.getUnit());
			cv.put(KEY_PHONETIC_UK, wordBean.getExt1());
			cv.put(KEY_PHONETIC_MP3_UK, wordBean.getExt2());
			cv.put(KEY_PHONETIC_USA, wordBean.getExt3());
			cv.put(KEY_PHONETIC_MP3_USA, wordBean.getExt4());
			cv.put(KEY_POS, wordBean.getExt5());
			cv.put(KEY_PIXI, wordBean.getExplanation());
			cv.put(KEY_SENTENCE_SOURCE, wordBean.getSentenceTrans());
			cv.put(KEY_SENTENCE_TARGET, wordBean.getSentenceSource());
			cv.put(KEY_SENTENCE_DICT, wordBean.getWordType());
			cv.put(KEY_SENTENCE_MP3, wordBean.getMeaningCn());
			cv.put(KEY_SENTENCE_YEAR, wordBean.getPriority());
			cv.put(KEY_SENTENCE_MONTH, wordBean.getScore());
			cv.put(KEY_SENTENCE_DAY, wordBean.getReviewCount());
			cv.put(KEY_SENTENCE_TEST, wordBean.getExampleEn());
			cv.put(KEY_SENTENCE_TYPE, wordBean.getNote());
			return cv;
		}

		/**
		 * Writes only the book id and the remote id. Type 8000 uses it to move a row between
		 * books.
		 */
		public static ContentValues idValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_WORDBOOK_ID, Integer.valueOf(wordBean.getWordbookId()));
			cv.put("id", Long.valueOf(wordBean.getWordId()));
			return cv;
		}

		/**
		 * Shared by types 4000 and 10000. Both reach the last branch of updateWord, which matches
		 * the word in every book.
		 */
		public static ContentValues statusValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_WORDBOOK_ID, Integer.valueOf(wordBean.getWordbookId()));
			cv.put(KEY_STATUS, Integer.valueOf(wordBean.getMasteryLevel()));
			cv.put(KEY_SYNCSTATUS, Boolean.valueOf(wordBean.isSynced()));
			return cv;
		}

		/**
		 * Holds the review progress fields. Example: a finish count of 4 also writes 0 to
		 * added_to_today_review; a finish count of 3 leaves that column as it was. queryMastered
		 * selects rows on the same value, 4.
		 */
		public static ContentValues progressValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_ERROR_TIME, Integer.valueOf(0));
			cv.put(KEY_FINISHED_TIME, Integer.valueOf(wordBean.getFinishCount()));
			cv.put(KEY_NEXT_TIME, Long.valueOf(wordBean.getNextTime()));
			cv.put(KEY_NEXT_DAY, Integer.valueOf(wordBean.getCorrectCount()));
			cv.put(KEY_REMOTE_VERSION, Integer.valueOf(wordBean.getStatus()));
			if (wordBean.getFinishCount() == 4) {
				cv.put(KEY_JOIN_TODAY_REVIEW, (Integer) 0);
			}
			return cv;
		}

		/**
		 * Identity and content columns go in, but not createTime, the progress fields or the
		 * detail fields. Types 1000 and 12000 use it, and they differ only in their WHERE clause.
		 */
		public static ContentValues syncValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_WORDBOOK_ID, Integer.valueOf(wordBean.getWordbookId()));
			cv.put(KEY_STATUS, Integer.valueOf(wordBean.getMasteryLevel()));
			cv.put(KEY_COLLECTTIME, Long.valueOf(wordBean.getId()));
			cv.put(KEY_LAST_DAY, Long.valueOf(wordBean.getUpdateTime()));
			cv.put(KEY_PASSPORT, wordBean.getPhonetic());
			cv.put(KEY_TRANSTEXT, wordBean.getExample());
			cv.put(KEY_WORD, wordBean.getWord());
			cv.put(KEY_SOURCELANGUAGE, wordBean.getTransFrom());
			cv.put(KEY_TARGETLANGUAGE, wordBean.getTransTo());
			cv.put("id", Long.valueOf(wordBean.getWordId()));
			cv.put(KEY_REMOTE_VERSION, Integer.valueOf(wordBean.getStatus()));
			return cv;
		}

		/**
		 * Only the bean's status is written, into the "version" column, for type 11000.
		 */
		public static ContentValues versionValues(WordBean wordBean) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_REMOTE_VERSION, Integer.valueOf(wordBean.getStatus()));
			return cv;
		}

		// Deletes all words of the given wordbook; true if any row was removed.
		public static boolean hasWordsInBook(int bookId) {
			return DatabaseManager.getDatabase().delete(TABLE_NAME, "wordbookId=? ",
					new String[]{String.valueOf(bookId)}) > 0;
		}

		// Deletes this word from its wordbook; true if any row was removed.
		public static boolean hasWordInBook(@NotNull WordBean wordBean) {
			Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
			// Because wordbookId is part of the filter, copies of the same word in other books
			// stay in place.
			return DatabaseManager.getDatabase().delete(TABLE_NAME,
					"transFrom=? AND transTo=? AND word=? AND wordbookId=? ",
					new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord(),
							String.valueOf(wordBean.getWordbookId())}) > 0;
		}

		/**
		 * Ignores wordbookId, so a matching row in any book counts as present. Only the word
		 * column is fetched, since nothing is read from the row.
		 */
		public static boolean existsLocally(@NotNull WordBean wordBean) {
			Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
			boolean existed = false;
			Cursor cursor = DatabaseManager.getDatabase().query(TABLE_NAME, new String[]{"word"},
					"transFrom=? AND transTo=? AND word=? ",
					new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}, null, null, null);
			// A null cursor or an empty result both give false. The result is then logged under a
			// debug tag.
			if (cursor != null && cursor.getCount() != 0) {
				existed = true;
			}
			if (cursor != null) {
				cursor.close();
			}
			Logger2.logDebugWithTag("xxxx", wordBean.getWord() + "是否已经存在于本地数据库=" + existed);
			return existed;
		}

		/**
		 * Same check as existsLocally, but the match is limited to the bean's own book.
		 */
		public static boolean existsInBook(@NotNull WordBean wordBean) {
			Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
			boolean existed = false;
			Cursor cursor = DatabaseManager.getDatabase().query(TABLE_NAME, new String[]{"word"},
					"transFrom=? AND transTo=? AND word=? AND wordbookId=? ",
					new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord(),
							String.valueOf(wordBean.getWordbookId())}, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				existed = true;
			}
			if (cursor != null) {
				cursor.close();
			}
			Logger2.logDebugWithTag("xxxx", wordBean.getWord() + "是否已经存在于本地数据库=" + existed);
			return existed;
		}

		/**
		 * Returns every row, newest collectionTime first. If the query throws, the error is
		 * logged, the transaction is ended without being marked successful, and the method returns
		 * the beans read so far, or an empty list.
		 */
		@Nullable
		public static List<WordBean> queryAll() {
			DatabaseManager.getDatabase().beginTransaction();
			List<WordBean> list = new ArrayList<>();
			Cursor cursor = null;
			try {
				try {
					cursor = DatabaseManager.getDatabase().query(TABLE_NAME, null, null, null, null, null,
							"collectionTime desc");
					if (cursor != null) {
						// On an empty cursor moveToFirst fails, but the count is 0, so the loop
						// body never runs.
						cursor.moveToFirst();
						int len = cursor.getCount();
						for (int i = 0; i < len; i++) {
							list.add(cursorToWord(cursor));
							// Stopping when moveToNext fails keeps cursorToWord from reading past
							// the last row if the count and the cursor position disagree.
							if (!cursor.moveToNext()) {
								break;
							}
						}
					}
					DatabaseManager.getDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					String message = e.getMessage();
					Logger2.logErrorWithTag("xxxx", message);
				}
			} finally {
				DatabaseManager.getDatabase().endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}

		/**
		 * Reads the cursor's current row, so the caller must position the cursor first. The
		 * projection must include every column read below, because getColumnIndex returns -1 for a
		 * missing column. Every query that calls this one passes a null projection.
		 */
		public static WordBean cursorToWord(Cursor cursor) {
			// Kotlin default-arguments constructor: every field starts at its default value
			WordBean wordBean = new WordBean(0L, 0L, 0L, null, 0L, 0L, 0L, null, 0, null, null, null,
					0, 0, null, 0, 0, 0L, 0, 0, false, null, null, null,
					null, null, null, null, null, null, null, null,
					null, null, null, null, false, 0, null, 0, 0, -1, 511, null);
			wordBean.setWordId(cursor.getLong(cursor.getColumnIndex("id")));
			wordBean.setWordbookId(cursor.getInt(cursor.getColumnIndex(KEY_WORDBOOK_ID)));
			wordBean.setId(cursor.getLong(cursor.getColumnIndex(KEY_COLLECTTIME)));
			wordBean.setCreateTime(cursor.getLong(cursor.getColumnIndex(KEY_CREATE_TIME)));
			wordBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex(KEY_LAST_DAY)));
			wordBean.setPhonetic(cursor.getString(cursor.getColumnIndex(KEY_PASSPORT)));
			wordBean.setExample(cursor.getString(cursor.getColumnIndex(KEY_TRANSTEXT)));
			wordBean.setWord(cursor.getString(cursor.getColumnIndex(KEY_WORD)));
			wordBean.setMasteryLevel(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
			wordBean.setTransFrom(cursor.getString(cursor.getColumnIndex(KEY_SOURCELANGUAGE)));
			wordBean.setTransTo(cursor.getString(cursor.getColumnIndex(KEY_TARGETLANGUAGE)));
			wordBean.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_REMOTE_VERSION)));
			wordBean.setFinishCount(cursor.getInt(cursor.getColumnIndex(KEY_FINISHED_TIME)));
			// The stored value is 0 after any write made by this class.
			wordBean.setErrorCount(cursor.getInt(cursor.getColumnIndex(KEY_ERROR_TIME)));
			wordBean.setCorrectCount(cursor.getInt(cursor.getColumnIndex(KEY_NEXT_DAY)));
			wordBean.setNextTime(cursor.getLong(cursor.getColumnIndex(KEY_NEXT_TIME)));
			wordBean.setExt1(cursor.getString(cursor.getColumnIndex(KEY_PHONETIC_UK)));
			wordBean.setExt2(cursor.getString(cursor.getColumnIndex(KEY_PHONETIC_MP3_UK)));
			wordBean.setExt3(cursor.getString(cursor.getColumnIndex(KEY_PHONETIC_USA)));
			wordBean.setExt4(cursor.getString(cursor.getColumnIndex(KEY_PHONETIC_MP3_USA)));
			wordBean.setExt5(cursor.getString(cursor.getColumnIndex(KEY_POS)));
			wordBean.setExplanation(cursor.getString(cursor.getColumnIndex(KEY_PIXI)));
			wordBean.setSentenceTrans(cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_SOURCE)));
			wordBean.setSentenceSource(cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_TARGET)));
			wordBean.setWordType(cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_DICT)));
			wordBean.setMeaningCn(cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_MP3)));
			wordBean.setScore(cursor.getInt(cursor.getColumnIndex(KEY_SENTENCE_MONTH)));
			wordBean.setExampleEn(cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_TEST)));
			wordBean.setPriority(cursor.getInt(cursor.getColumnIndex(KEY_SENTENCE_YEAR)));
			wordBean.setReviewCount(cursor.getInt(cursor.getColumnIndex(KEY_SENTENCE_DAY)));
			wordBean.setNote(cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_TYPE)));
			// Any stored value other than 1, including 0 and null, gives false.
			wordBean.setSynced(cursor.getInt(cursor.getColumnIndex(KEY_SYNCSTATUS)) == 1);
			wordBean.setLocalVersion(cursor.getInt(cursor.getColumnIndex(KEY_JOIN_TODAY_REVIEW)));
			return wordBean;
		}

		@NotNull
		public static List<WordBean> queryByBook(int bookId) {
			Logger2.logDebugWithTag("xxxxx", "queryById " + bookId + " begin");
			long begin = System.currentTimeMillis();
			DatabaseManager.getDatabase().beginTransaction();
			List<WordBean> list = new ArrayList<>();
			Cursor cursor = null;
			try {
				try {
					cursor = DatabaseManager.getDatabase().query(TABLE_NAME, null,
							"wordbookId=? AND status!=?",
							new String[]{String.valueOf(bookId), "3"}, null, null, "createTime asc");
					if (cursor != null) {
						cursor.moveToFirst();
						int len = cursor.getCount();
						for (int i = 0; i < len; i++) {
							list.add(cursorToWord(cursor));
							if (!cursor.moveToNext()) {
								break;
							}
						}
					}
					DatabaseManager.getDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					Logger2.logErrorWithTag("xxxx", e.getMessage());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getDatabase().endTransaction();
			}
			long end = System.currentTimeMillis();
			Logger2.logDebugWithTag("xxxxx", "query " + bookId + " cast " + (end - begin));
			return list;
		}

		/**
		 * Counts the book's rows whose status is not 3. Only one column is fetched, and the sort
		 * order does not change the count.
		 */
		public static int countBookWords(int bookId) {
			DatabaseManager.getDatabase().beginTransaction();
			Cursor cursor = null;
			int amount = 0;
			try {
				try {
					cursor = DatabaseManager.getDatabase().query(TABLE_NAME, new String[]{KEY_WORDBOOK_ID},
							"wordbookId=? and status!=?",
							new String[]{String.valueOf(bookId), "3"}, null, null, "createTime desc");
					if (cursor != null) {
						cursor.moveToFirst();
						amount = cursor.getCount();
					}
					DatabaseManager.getDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					Logger2.logErrorWithTag("xxxx", e.getMessage());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getDatabase().endTransaction();
			}
			return amount;
		}

		@NotNull
		public static List<WordBean> queryUnsynced(int bookId) {
			List<WordBean> books = new ArrayList<>();
			Cursor cursor = null;
			try {
				try {
					cursor = DatabaseManager.getDatabase().query(TABLE_NAME, null,
							"operate_status=? or id=? ",
							new String[]{"0", "0"}, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int len = cursor.getCount();
						for (int i = 0; i < len; i++) {
							WordBean bean = cursorToWord(cursor);
							// Only the returned bean is changed; the stored row is not. Example: a
							// row with id 0 and status 2 comes back with masteryLevel 1.
							if (bean.getWordId() == 0) {
								bean.setMasteryLevel(1);
							}
							books.add(bean);
							if (!cursor.moveToNext()) {
								break;
							}
						}
					}
				} catch (Exception e) {
					Logger2.logErrorWithTag("xxxx", e.getMessage());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return books;
		}

		/**
		 * Adds finish_count over every row of the book, status 3 rows included. With no matching
		 * rows SUM yields NULL, which getInt reads as 0. On error the method returns the 0 it
		 * started with.
		 */
		public static int sumFinishCount(int bookId) {
			DatabaseManager.getDatabase().beginTransaction();
			Cursor cursor = null;
			int sum = 0;
			try {
				try {
					// The aggregate produces a single row, so the ORDER BY has no effect on the
					// sum.
					String sql = "select sum(finish_count) from word_table_v2 where wordbookId=" + bookId + " order by createTime desc";
					cursor = DatabaseManager.getDatabase().rawQuery(sql, null);
					if (cursor != null) {
						cursor.moveToFirst();
						sum = cursor.getInt(0);
					}
					DatabaseManager.getDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					Logger2.logErrorWithTag("xxxx", e.getMessage());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getDatabase().endTransaction();
			}
			return sum;
		}

		@NotNull
		public static List<WordBean> queryMastered(int bookId) {
			DatabaseManager.getDatabase().beginTransaction();
			List<WordBean> list = new ArrayList<>();
			Cursor cursor = null;
			try {
				try {
					cursor = DatabaseManager.getDatabase().query(TABLE_NAME, null, "wordbookId=? AND finish_count=?",
							new String[]{String.valueOf(bookId), "4"}, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int len = cursor.getCount();
						for (int i = 0; i < len; i++) {
							list.add(cursorToWord(cursor));
							if (!cursor.moveToNext()) {
								break;
							}
						}
					}
					DatabaseManager.getDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					Logger2.logErrorWithTag("xxxx", e.getMessage());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getDatabase().endTransaction();
			}
			return list;
		}

		@Nullable
		public static WordBean findWord(@NotNull String word, @NotNull String from, @NotNull String to) {
			Intrinsics.checkParameterIsNotNull(word, "word");
			Intrinsics.checkParameterIsNotNull(from, "from");
			Intrinsics.checkParameterIsNotNull(to, "to");
			Cursor cursor = null;
			try {
				try {
					cursor = DatabaseManager.getDatabase().query(TABLE_NAME, null,
							"word=? AND transFrom=? AND transTo=? ", new String[]{word, from, to}, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						if (cursor.getCount() > 0) {
							// The return inside the try still runs the finally block, so the
							// cursor is closed.
							return cursorToWord(cursor);
						}
					}
				} catch (Exception e) {
					String message = e.getMessage();
					Logger2.logErrorWithTag("xxxx", message);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}

		/**
		 * The type code picks both the values and the WHERE clause. It returns true when at least
		 * one row changed. Codes 1000 and 12000 use syncValues, 2000 reviewValues, 3000
		 * detailValues, 4000 and 10000 statusValues, 5000 progressValues, 8000 idValues, 11000
		 * versionValues, and 9000 and unknown codes the full row.
		 */
		public static boolean updateWord(@NotNull WordBean wordBean, int type) {
			ContentValues cv;
			Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
			Logger2.logDebugWithTag("collectWord", "update" + wordBean);
			switch (type) {
				case 1000:
					cv = syncValues(wordBean);
					break;
				case 2000:
					cv = reviewValues(wordBean);
					break;
				case 3000:
					cv = detailValues(wordBean);
					break;
				case 4000:
					cv = statusValues(wordBean);
					break;
				case 5000:
					cv = progressValues(wordBean);
					break;
				case 8000:
					cv = idValues(wordBean);
					break;
				case 9000:
					cv = toContentValues(wordBean);
					break;
				case 10000:
					cv = statusValues(wordBean);
					break;
				case 11000:
					cv = versionValues(wordBean);
					break;
				case 12000:
					cv = syncValues(wordBean);
					break;
				default:
					cv = toContentValues(wordBean);
					break;
			}
			// For 8000 the wordbookId filter takes the bean's cardIndex (its old book) while idValues writes
			// getWordbookId(), so a row can be found under one book and moved to another.
			if (type == 8000) {
				if (DatabaseManager.getDatabase().update(TABLE_NAME, cv,
						"transFrom=? AND transTo=? AND word=? AND wordbookId=? ",
						new String[]{
								wordBean.getTransFrom(),
								wordBean.getTransTo(), wordBean.getWord(),
								String.valueOf(wordBean.getCardIndex())
						}) > 0) {
					return true;
				}
				return false;
			} else if (type == 3000 || type == 5000 || type == 2000 || type == 11000) {
				if (DatabaseManager.getDatabase().update(TABLE_NAME, cv,
						"transFrom=? AND transTo=? AND word=? AND wordbookId=? ",
						new String[]{
								wordBean.getTransFrom(),
								wordBean.getTransTo(), wordBean.getWord(),
								String.valueOf(wordBean.getWordbookId())
						}) > 0) {
					return true;
				}
				return false;
			} else if (type == 1000) {
				if (DatabaseManager.getDatabase().update(TABLE_NAME, cv, "transFrom=? AND transTo=? AND word=? ",
						new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}) > 0) {
					return true;
				}
				return false;
			} else if (type == 9000) {
				if (DatabaseManager.getDatabase().update(TABLE_NAME, cv, "transFrom=? AND transTo=? AND word=? ",
						new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}) > 0) {
					return true;
				}
				return false;
			} else if (type == 12000) {
				if (DatabaseManager.getDatabase().update(TABLE_NAME, cv, "transFrom=? AND transTo=? AND word=? AND id=? ",
						new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord(), String.valueOf(wordBean.getWordId())}) > 0) {
					return true;
				}
				return false;
			} else if (DatabaseManager.getDatabase().update(TABLE_NAME, cv, "transFrom=? AND transTo=? AND word=? ",
					new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}) > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

}
