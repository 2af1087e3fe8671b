/*
 * Handles the network reply to a word-toggle request sent by setWordCorrect. On success it stores
 * the returned polished sentences on the sentence that was current when the request went out. It
 * then resets that sentence's two display slots, refreshes the model and bottom view, stops the
 * loading indicator and reports the elapsed time. On failure it only stops the loading indicator
 * and reports an error code.
 */
package app.writing.correct;

import app.network.ResponseCallback;

import correction.model.CorrectBean;
import correction.model.CorrectSentence;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import text.sentence.upgrade.SentenceBean;

import writing.assistant.WritingCorrectReporter;

public final class SentenceUpgradeCallback implements ResponseCallback<List<String>> {
    public final CorrectBean bean;
    public final long startTime;
    public final CorrectPresenterImpl presenter;
    private final CorrectSentence requestSentence;

    public SentenceUpgradeCallback(CorrectBean bean, long startTime, CorrectPresenterImpl presenter, int position, boolean include) {
        this.bean = bean;
        this.startTime = startTime;
        this.presenter = presenter;
        // Read at construction, while the toggled sentence is still current in setWordCorrect. If
        // it is null, onSuccess skips the data and slot updates.
        this.requestSentence = bean.getCurrentSentence();
    }

    @Override
    public void onSuccess(@NotNull List<String> data, @Nullable NetworkRequest request) {
        // Uses the sentence that was current when the request was sent, not when the response
        // arrives.
        CorrectSentence currentSentence = requestSentence;
        if (currentSentence != null) {
            currentSentence.setPolishedSentences(data);
        }
        SentenceBean status = currentSentence != null ? currentSentence.getStatus() : null;
        if (status != null) {
            // The two display slots of that sentence reset to the first two returned sentences.
            status.setFirstPolishSentenceIndex(0);
            status.setSecPolishSentenceIndex(1);
        }
        // The model and view receive the whole bean, not only the updated sentence.
        presenter.getModel(presenter).setSentence(bean);
        CorrectBottomView bottomView = presenter.getBottomView();
        if (bottomView != null) {
            bottomView.showSentence(bean, true);
        }
        CorrectBottomView bottomView2 = presenter.getBottomView();
        if (bottomView2 != null) {
            bottomView2.stopSentenceUpgradeLoading();
        }
        WritingCorrectReporter instance = WritingCorrectReporter.getInstance();
        long j = startTime;
        // Elapsed milliseconds from just before the request was issued until this response
        // arrived.
        instance.reportUpgradeServiceSuccessCount(System.currentTimeMillis() - j);
    }

    @Override
    public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
        CorrectBottomView bottomView = presenter.getBottomView();
        if (bottomView != null) {
            bottomView.stopSentenceUpgradeLoading();
        }
        WritingCorrectReporter instance = WritingCorrectReporter.getInstance();
        // -1 stands for a failure that arrived without a NetworkError object.
        int i = -1;
        if (error != null) {
            i = error.getErrorCode();
        }
        instance.reportUpgradeServiceFailCount(i);
    }
}
