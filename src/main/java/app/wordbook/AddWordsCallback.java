/*
 * Turns a saved-word count into a SaveCallback result: a count of one or more means success, and
 * zero or less means failure. A null callback makes both outcomes no-ops.
 */
package app.wordbook;

import app.wordbook.db.WordDao;

public final class AddWordsCallback implements WordDao.SaveCountListener {

    public final WordBookDataManager.SaveCallback callback;

    @Override
    public void onCount(int count) {
        if (count >= 1) {
            if (null != callback) callback.onSuccess();
        } else {
            if (null != callback) callback.onFailure();
        }
    }

    public AddWordsCallback(WordBookDataManager.SaveCallback callback) {
        super();
        this.callback = callback;
    }
}
