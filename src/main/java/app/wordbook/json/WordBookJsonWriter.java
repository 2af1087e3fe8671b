/*
 * Builds a JSON array describing the local word books and the words collected since
 * WordBookDataManager's last use time. It checks each book that WordBookTable lists, in order, and
 * gets that book's words from WordDao by the book's id. Each word or book included is written as a
 * JSON object with its text fields, status and times.
 */
package app.wordbook.json;

import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;

import ocr.translate.Logger2;
import app.wordbook.WordBookDataManager;
import app.wordbook.db.WordBookTable;
import app.wordbook.db.WordDao;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WordBookJsonWriter {
    public static final WordBookJsonWriter instance = new WordBookJsonWriter();

    @NotNull
    public final JSONArray buildBookJson() {
        JSONArray bookArray = new JSONArray();
        try {
            List<WordBookItem> books = WordBookTable.Companion.listAll();
            if (books != null) {
                int size = books.size();
                for (int i = 0; i < size; i++) {
                    WordBookItem wordBookItem = books.get(i);
                    // Newly created books with status 0 are skipped
                    if (!wordBookItem.getNewCreated() || wordBookItem.getStatus() != 0) {
                        JSONObject bookObj = new JSONObject();
                        bookObj.put("bookname", wordBookItem.getBookname());
                        // Newly created books go out with id 0, but their local id is still used
                        // below to look up their words.
                        if (wordBookItem.getNewCreated()) {
                            bookObj.put("id", 0);
                        } else {
                            bookObj.put("id", wordBookItem.getId());
                        }
                        bookObj.put("defaultbook", wordBookItem.getDefaultbook());
                        bookObj.put("status", wordBookItem.getStatus());
                        bookObj.put("wordcount", wordBookItem.getWordcount());
                        bookObj.put("collectionTime", wordBookItem.getCollectionTime());
                        JSONArray wordArray = new JSONArray();
                        List<WordItem> wordsByBook = WordDao.Companion.getInstance().getWordsByBook(wordBookItem.getId());
                        // A book without words gets an empty words array and is kept only if the
                        // book itself is recent enough.
                        if (wordsByBook.isEmpty()) {
                            bookObj.put("words", wordArray);
                        } else {
                            int wordCount = wordsByBook.size();
                            for (int j = 0; j < wordCount; j++) {
                                WordItem wordItem = wordsByBook.get(j);
                                // Only words collected after the last use time are included
                                if (wordItem.getCollectionTime() > WordBookDataManager.INSTANCE.getLastUseTime()) {
                                    JSONObject wordObj = new JSONObject();
                                    wordObj.put("id", wordItem.getId());
                                    wordObj.put("text", wordItem.getText());
                                    wordObj.put("dic", wordItem.getDic());
                                    wordObj.put("status", wordItem.getStatus());
                                    wordObj.put("transFrom", wordItem.getTransFrom());
                                    wordObj.put("transTo", wordItem.getTransTo());
                                    wordObj.put("collectionTime", wordItem.getCollectionTime());
                                    wordArray.put(wordObj);
                                    Logger2.logDebugWithTag("operationWordBook", "单词" + wordItem.getText() + "的收藏时间是" + wordItem.getCollectionTime());
                                } else {
                                    Logger2.logDebugWithTag("operationWordBook", "未收藏单词" + wordItem.getText() + "的收藏时间是" + wordItem.getCollectionTime());
                                }
                            }
                            bookObj.put("words", wordArray);
                        }
                        // A book is written when it was collected after the last use time or when
                        // at least one of its words was. With a last use time of 1000, a book from
                        // 900 with words from 800 and 1200 is written holding only the 1200 word;
                        // with words from 800 and 950 it is dropped.
                        if (wordBookItem.getCollectionTime() > WordBookDataManager.INSTANCE.getLastUseTime()) {
                            bookArray.put(bookObj);
                        } else if (wordArray.length() > 0) {
                            bookArray.put(bookObj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, but the books gathered so far, possibly none, are
            // still returned.
            e.printStackTrace();
        }
        return bookArray;
    }
}
