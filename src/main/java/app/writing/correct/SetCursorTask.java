/*
 * Runnable posted by foldSentence. When it runs, 350 ms after the fold, it moves the model cursor
 * to the bean's current index.
 */
package app.writing.correct;

import correction.model.CorrectBean;

public final class SetCursorTask implements Runnable {
    public final CorrectBean bean;
    public final CorrectPresenterImpl presenter;

    @Override
    public final void run() {
        presenter.getModel(presenter).setCursor(bean.getCurrentIndex());
    }

    public SetCursorTask(CorrectBean bean, CorrectPresenterImpl presenter, int currentIndex) {
        this.bean = bean;
        this.presenter = presenter;
    }
}
