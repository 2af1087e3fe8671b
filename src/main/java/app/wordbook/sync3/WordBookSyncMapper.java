package app.wordbook.sync3;

import app.login2.LoginSogouManager;

import app.wordbook.sync2.SelfDataBean;
import app.wordbook.sync2.SyncOperationBean;
import app.wordbook.sync2.WordBookSyncRequest;
import app.wordbook.sync2.WordBookSyncResponse;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;
import com.evrovan.translator.wordbookv2.bean.WordBookSyncOperationInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Data mapper for word book synchronization operations.
 * Converts between different data models and prepares synchronization requests.
 * <p>
 * This mapper:
 * - Converts local WordBookBean to sync operation requests
 * - Maps API response data to local data models
 */
public final class WordBookSyncMapper {

    public static final WordBookSyncMapper INSTANCE = new WordBookSyncMapper();

    /**
     * Builds create operations for a new word book.
     *
     * @param wordBookBean The word book to create
     * @return List of sync requests for creation
     */
    @NotNull
    public static List<WordBookSyncRequest> buildCreateOperations(@NotNull WordBookBean wordBookBean) {
        // A create request carries id 0, no words and version 0. The eighth argument is 1 here, 2
        // in updates and 3 in deletes, and it marks the operation kind.
        WordBookSyncOperationInfo operationInfo = new WordBookSyncOperationInfo(0, 0, wordBookBean.getBookname(), 1, wordBookBean.getDefaultbook(), 0, 0, 1, 0);
        List<WordBookSyncRequest> operations = new ArrayList<>();
        operations.add(new WordBookSyncRequest(operationInfo));
        return operations;
    }

    /**
     * Creates a local WordBookBean with id=0 for the given name.
     *
     * @param bookName  The name of the new book
     * @param isDefault Whether this book should be default
     * @return WordBookBean with id=0
     */
    @NotNull
    public final WordBookBean createLocalWordBook(@NotNull String bookName, boolean isDefault) {
        // Create, update and the third timestamp each read the clock separately.
        long currentTime = System.currentTimeMillis();
        long currentTime2 = System.currentTimeMillis();
        long currentTime3 = System.currentTimeMillis();
        String unionId = LoginSogouManager.getInstance().getUnionId();

        // The id stays 0 until it is replaced, for example by applyCreateResponse. isDefault is
        // stored as 1 or 0, and isDefaultBook checks for 1.
        return new WordBookBean(
                0,                // id = 0
                0,
                bookName,
                "", "", isDefault ? 1 : 0,
                currentTime,
                currentTime2, currentTime3,
                1,
                false,            // recommend = false
                0, 0, 0,          // wordCount, finishCount, version = 0
                0, 1,
                "", "",
                0, 0, 0,
                unionId,
                "",
                0
        );
    }

    /**
     * Builds delete operations for a word book.
     *
     * @param wordBookBean The word book to delete
     * @return List of sync requests for deletion
     */
    @NotNull
    public static List<WordBookSyncRequest> buildDeleteOperations(@NotNull WordBookBean wordBookBean) {
        // The fourth argument mirrors type: 0 for recommended books, 1 otherwise. Updates and
        // creates always send 1. Update and delete pass null as the second argument, where a
        // create passes 0.
        WordBookSyncOperationInfo operationInfo = new WordBookSyncOperationInfo(wordBookBean.getId(), null, wordBookBean.getBookname(), wordBookBean.isRecommend() ? 0 : 1, wordBookBean.getDefaultbook(), wordBookBean.getWordCount(), wordBookBean.getFinishCount(), 3, wordBookBean.getVersion());
        List<WordBookSyncRequest> operations = new ArrayList<>();
        operations.add(new WordBookSyncRequest(operationInfo));
        return operations;
    }

    /**
     * Builds update operations for a word book.
     *
     * @param wordBookBean The word book to update
     * @return List of sync requests for update
     */
    @NotNull
    public static List<WordBookSyncRequest> buildUpdateOperations(@NotNull WordBookBean wordBookBean) {
        WordBookSyncOperationInfo operationInfo = new WordBookSyncOperationInfo(wordBookBean.getId(), null, wordBookBean.getBookname(), 1, wordBookBean.getDefaultbook(), wordBookBean.getWordCount(), wordBookBean.getFinishCount(), 2, wordBookBean.getVersion());
        List<WordBookSyncRequest> operations = new ArrayList<>();
        operations.add(new WordBookSyncRequest(operationInfo));
        return operations;
    }

    /**
     * Builds operations for default book switching.
     *
     * @param curDefaultWordBook Current default word book
     * @param wordBookBean       New default word book
     * @return List of sync requests for default switching
     */
    @NotNull
    public static List<WordBookSyncRequest> buildDefaultSwitchOperations(@NotNull WordBookBean curDefaultWordBook, @NotNull WordBookBean wordBookBean) {
        List<WordBookSyncRequest> operations = new ArrayList<>();

        // 取消前默认单词本默认
        WordBookSyncOperationInfo curInfo = new WordBookSyncOperationInfo(curDefaultWordBook.getId(), null, curDefaultWordBook.getBookname(), 1, 0, curDefaultWordBook.getWordCount(), curDefaultWordBook.getFinishCount(), 2, curDefaultWordBook.getVersion());
        operations.add(new WordBookSyncRequest(curInfo));

        // 设置现单词本默认
        WordBookSyncOperationInfo newInfo = new WordBookSyncOperationInfo(wordBookBean.getId(), null, wordBookBean.getBookname(), 1, 1, wordBookBean.getWordCount(), wordBookBean.getFinishCount(), 2, wordBookBean.getVersion());
        operations.add(new WordBookSyncRequest(newInfo));

        return operations;
    }

    /**
     * Converts raw word book beans to WordBookItem objects.
     *
     * @param list List of word book beans
     * @return List of WordBookItem objects
     */
    @NotNull
    public final List<WordBookItem> toWordBookItems(@NotNull List<WordBookBean> list) {
        // One unchecked item per bean, in the input order.
        List<WordBookItem> result = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            WordBookItem item = new WordBookItem();
            item.setBook(list.get(i));
            result.add(item);
        }
        return result;
    }

    /**
     * Converts API response data to WordBookBean list.
     *
     * @param selfResponseList List of API response objects
     * @return List of WordBookBean objects
     */
    @NotNull
    public static List<WordBookBean> toWordBookBeans(@NotNull List<SelfDataBean> selfResponseList) {
        List<WordBookBean> result = new ArrayList<>();

        // Empty input returns a new, empty, mutable list.
        if (selfResponseList.isEmpty()) {
            return result;
        }

        int size = selfResponseList.size();
        for (int i = 0; i < size; i++) {
            SelfDataBean selfData = selfResponseList.get(i);

            // Missing id, create time or update time becomes 0.
            int id = selfData.getId() != null ? selfData.getId() : 0;
            String bookname = selfData.getBookName();
            int defaultbook = selfData.getDefaultBook();
            long createTime = selfData.getCreateTime() != null ? selfData.getCreateTime() : 0;
            long updateTime = selfData.getUpdateTime() != null ? selfData.getUpdateTime() : 0;
            int wordCount = selfData.getWordCount();
            // Type 0 marks a recommended book. The raw type is also kept as text, for example 0
            // becomes "0".
            boolean recommend = selfData.getType() == 0;
            int version = selfData.getVersion();
            int finishCount = selfData.getWordFinishCount();
            String coverUrl = selfData.getCoverUrl();
            String type = String.valueOf(selfData.getType());
            String unionId = String.valueOf(selfData.getPassport());

            // The create time fills both creation slots and the update time fills the third.
            result.add(new WordBookBean(id, 0, bookname, "", "", defaultbook, createTime, createTime, updateTime, 0, recommend, wordCount, finishCount, version, -1, 1, type, coverUrl, 0, 0, 0, unionId, "", 0));
        }

        return result;
    }

    /**
     * Applies API response data to a WordBookBean.
     *
     * @param wordBookBean The word book bean to update
     * @param responseBean The API response
     * @return true if the update was successful
     */

    public static boolean applyCreateResponse(@NotNull WordBookBean wordBookBean, @NotNull WordBookSyncResponse responseBean) {
        // Only a zero code with at least one data entry changes the bean. Otherwise it is left
        // untouched and false is returned.
        if (responseBean.getCode() == 0 && !responseBean.getData().isEmpty()) {
            // Only the first entry is applied, which matches the single request from
            // buildCreateOperations.
            SyncOperationBean create = responseBean.getData().get(0);
            wordBookBean.setBookname(create.getOperationInfo().getBookName());
            // A missing server id falls back to 0, the same id a local, unsynced book has.
            int id = create.getOperationInfo().getId() != null ? create.getOperationInfo().getId() : 0;
            wordBookBean.setId(id);

            // Times overwrite the local values only when the response includes them.
            Number createTime = create.getCreateTime();
            if (createTime != null) {
                wordBookBean.setCreateTime(createTime.longValue());
            }

            Number updateTime = create.getUpdateTime();
            if (updateTime != null) {
                wordBookBean.setUpdateTime(updateTime.longValue());
            }

            wordBookBean.setWordCount(create.getOperationInfo().getWordCount());
            wordBookBean.setDefaultbook(create.getOperationInfo().getDefaultBook());
            wordBookBean.setRecommend(create.getOperationInfo().getType() == 0);
            // The per-operation code is stored, not the response-level code.
            wordBookBean.setCode(create.getCode());
            wordBookBean.setVersion(create.getOperationInfo().getVersion());
            return true;
        }
        return false;
    }

}
