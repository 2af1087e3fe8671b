/*
 * Drives the correction screen over one parsed CorrectBean. View events change the bean's current
 * sentence, its polish selection or its correction toggles, and each change is pushed into the
 * model, which is built around the top view, and into the optional bottom view. A word toggle also
 * sends a network request, and SentenceUpgradeCallback later writes fresh polished sentences back
 * into the same bean. nextIndex and swapCandidate rotate the two visible polished-sentence slots
 * while keeping the selected one on screen.
 */
package app.writing.correct;

import com.evrovan.translator.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.network.CommonRequest;

import app.util2.ClipboardUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;

import com.evrovan.baselib.STToastUtils;

import correct.contrast.ContrastCorrectLauncher;

import correct.span.CorrectResult;

import correction.model.CorrectBean;
import correction.model.CorrectRecordManager;
import correction.model.CorrectSentence;
import correction.model.CorrectionParser;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import text.sentence.upgrade.SentenceBean;

public final class CorrectPresenterImpl implements CorrectPresenter {
    @NotNull
    public final CorrectTopView topView;
    /**
     * Attached after construction through attachBottomView. Every use checks for null, so events
     * that arrive before attachment update only the model.
     */
    @Nullable
    public CorrectBottomView bottomView;
    /**
     * The bean being corrected. It is null until loadFromIntent or setCurrentSentence supplies
     * one, and also when the Intent carried no JSON extra; in that case the sentence-dependent
     * actions do nothing.
     */
    @Nullable
    public CorrectBean sentence;
    public final CorrectModel model;

    public CorrectPresenterImpl(@NotNull CorrectTopView topView) {
        // The model is correct.span.CorrectPresenterImpl, a different class with this same simple
        // name, and it is built around the same top view.
        this.model = new correct.span.CorrectPresenterImpl(topView);
        ShowToastTask task = ShowToastTask.INSTANCE;
        this.topView = topView;
    }

    /**
     * Static accessor that SentenceUpgradeCallback and SetCursorTask use to reach the model.
     */
    public static final CorrectModel getModel(CorrectPresenterImpl presenter) {
        return presenter.model;
    }

    @Override
    public void clearHistory() {
        // Only forwards to the record manager's accumulateCounts; no presenter state changes.
        CorrectRecordManager.INSTANCE.accumulateCounts();
    }

    @Override
    public void selectWord(int position) {
        // The index is stored as the selected polish index only when the current sentence and its
        // status exist. The model and view are redrawn whenever a bean is loaded.
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            CorrectSentence currentSentence = sentence.getCurrentSentence();
            if (currentSentence != null) {
                SentenceBean status = currentSentence.getStatus();
                if (status != null) {
                    status.setSelectPolishIndex(position);
                }
            }
            CorrectModel model = this.model;
            if (model != null) {
                model.setSentence(sentence);
            }
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                bottomView.showSentence(sentence, false);
            }
        }
    }

    @Override
    public void clearSelection() {
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            CorrectSentence currentSentence = sentence.getCurrentSentence();
            if (currentSentence != null) {
                SentenceBean status = currentSentence.getStatus();
                if (status != null) {
                    // -1 means no polished sentence is selected. swapCandidate and nextIndex treat
                    // it that way, so neither slot is pinned.
                    status.setSelectPolishIndex(-1);
                }
            }
            CorrectModel model = this.model;
            if (model != null) {
                model.setSentence(sentence);
            }
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                bottomView.showSentence(sentence, false);
            }
        }
    }

    @Override
    public void swapCandidate() {
        CorrectSentence currentSentence;
        List<String> polishedSentences;
        int candidates = 0;
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            currentSentence = sentence.getCurrentSentence();
        } else {
            currentSentence = null;
        }
        if (currentSentence != null && (polishedSentences = currentSentence.getPolishedSentences()) != null) {
            candidates = polishedSentences.size();
        }
        // Rotation happens only with three or more polished sentences; with two, both already
        // occupy the two display slots.
        if (candidates > 2) {
            CorrectBean sentence2 = this.sentence;
            if (sentence2 != null) {
                SentenceBean status = sentence2.getCurrentStatus();
                if (status != null) {
                    // Nothing is selected, so both slots move past the higher one. With five
                    // sentences in slots 0 and 1, the first becomes nextIndex(1) = 2 and the
                    // second nextIndex(2) = 3. From slots 3 and 4 the pair wraps to 0 and 1.
                    if (status.getSelectPolishIndex() == -1) {
                        status.setFirstPolishSentenceIndex(nextIndex(status.getFirstPolishSentenceIndex() > status.getSecPolishSentenceIndex() ? status.getFirstPolishSentenceIndex() : status.getSecPolishSentenceIndex()));
                        status.setSecPolishSentenceIndex(nextIndex(status.getFirstPolishSentenceIndex()));
                    } else if (status.getSelectPolishIndex() == status.getFirstPolishSentenceIndex()) {
                        status.setSecPolishSentenceIndex(nextIndex(status.getSecPolishSentenceIndex()));
                    } else if (status.getSelectPolishIndex() == status.getSecPolishSentenceIndex()) {
                        status.setFirstPolishSentenceIndex(nextIndex(status.getFirstPolishSentenceIndex()));
                    }
                    CorrectBean sentence3 = this.sentence;
                    if (sentence3 != null) {
                        this.model.setSentence(sentence3);
                        CorrectBottomView bottomView = this.bottomView;
                        if (bottomView != null) {
                            bottomView.showSentence(sentence3, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void submitFeedback() {
        // When a suggestion exists, its character count becomes the correct offset and its error
        // count the polish offset. A null suggestion leaves both untouched.
        CorrectResult it = this.model.getSuggestion();
        if (it != null) {
            CorrectRecordManager correctRecordManager = CorrectRecordManager.INSTANCE;
            correctRecordManager.setCorrectOffset(it.getCharCount());
            correctRecordManager.setPolishOffset(it.getErrorCount());
        }
    }

    @Override
    public void foldSentence(int position) {
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            // Makes position the current sentence and redraws through setCurrentSentence before
            // the bottom view unfolds.
            sentence.setCurrentIndex(position);
            setCurrentSentence(sentence);
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                bottomView.unFold();
            }
            // The cursor moves 350 ms later. SetCursorTask reads the bean's current index when it
            // runs, so a navigation in between overrides position.
            ThreadUtils.postDelayed(new SetCursorTask(sentence, this, position), 350);
        }
    }

    @Override
    public void showGuideOnce() {
        // The flag is written before the view is checked. If no bottom view is attached at that
        // moment, the guide is never shown and will not be offered again.
        if (!PreferenceManager.getInstance().getBoolean("GUIDE_WRITING_CORRECT_CARD", false)) {
            PreferenceManager.getInstance().putBoolean("GUIDE_WRITING_CORRECT_CARD", true);
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                bottomView.showCorrectCardGuide();
            }
        }
    }

    @Override
    public void openReport() {
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                String articleId = sentence.getArticleId();
                CorrectSentence currentSentence = sentence.getCurrentSentence();
                String str;
                // Missing sentence data becomes an empty query string and an empty candidate list,
                // so neither argument is ever null. The marked text is the model's whole text.
                if (currentSentence == null || (str = currentSentence.getSpannableQuery()) == null) {
                    str = "";
                }
                String obj = this.model.getText().toString();
                CorrectSentence currentSentence2 = sentence.getCurrentSentence();
                List<String> list = null;
                if (currentSentence2 == null || (list = currentSentence2.getPolishedSentences()) == null) {
                    list = new ArrayList<>();
                }
                bottomView.showReportDialog(articleId, str, obj, list);
            }
        }
    }

    @Override
    public void copyText(@NotNull Context context) {
        CharSequence[] candidates = this.model.getCandidates();
        if (candidates != null) {
            // Indexes 0 and 1 are read, so a non-null candidates array must hold at least two
            // entries.
            ContrastCorrectLauncher.launch(candidates[0], candidates[1], context);
        }
    }

    @Override
    public void destroy() {
    }

    @Nullable
    public final CorrectBottomView getBottomView() {
        return this.bottomView;
    }

    @Override
    public void start() {
        // Pushes the bean parsed by loadFromIntent to the model and bottom view, so
        // attachBottomView must come first for the bottom panel to show it. The cursor then starts
        // at index 0.
        setCurrentSentence(sentence);
        topView.requestLayoutTextView();
        model.setCursor(0);
    }

    @Override
    public void loadFromIntent(@NotNull Intent intent) {
        // Replaces the bean without redrawing; parseSentence returns null when the launcher's
        // extra is absent.
        this.sentence = parseSentence(intent);
    }

    @NotNull
    @Override
    public Intent buildResultIntent(@NotNull Activity context) {
        Intent intent = new Intent();
        // The caller receives the whole current model text under key_init_string, not the bean's
        // JSON.
        intent.putExtra("key_init_string", model.getText());
        return intent;
    }

    @Override
    public void nextSentence() {
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            // next() advances the bean's current sentence; the bottom view, the model and then the
            // cursor all follow the new current index.
            sentence.next();
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                bottomView.showSentence(sentence, true);
            }
            model.setSentence(sentence);
            model.setCursor(sentence.getCurrentIndex());
        }
    }

    @Override
    public void previousSentence() {
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            // Same sequence as nextSentence, but previous() steps the bean back.
            sentence.previous();
            CorrectBottomView bottomView = this.bottomView;
            if (bottomView != null) {
                bottomView.showSentence(sentence, true);
            }
            model.setSentence(sentence);
            model.setCursor(sentence.getCurrentIndex());
        }
    }

    @Override
    public void copyContent(@NotNull Context context) {
        // Copies the model's full text and confirms with a toast.
        ClipboardUtils.copyText(context, model.getText().toString());
        STToastUtils.showToast(context, R.string.wa_copied_all);
    }

    @Override
    public void setWordCorrect(int position, boolean include) {
        CorrectBean sentence = this.sentence;
        // Acts only when the current index lies inside the sentence list and position is a valid
        // index into that sentence's correction infos. Out-of-range input is ignored with no
        // feedback.
        if (sentence != null && sentence.getCurrentIndex() >= 0
                && sentence.getCurrentIndex() < sentence.getSentences().size()
                && sentence.getSentences().get(sentence.getCurrentIndex()).getCorrectInfos().size() > position
                && position >= 0) {
            // The toggle is applied locally at once, before any server reply.
            sentence.getSentences().get(sentence.getCurrentIndex()).getCorrectInfos().get(position).setSelected(include);
            model.setSentence(sentence);
            CorrectBottomView correctBottomView = this.bottomView;
            if (correctBottomView != null) {
                correctBottomView.showWordCorrect(sentence);
            }
            CorrectBottomView correctBottomView2 = this.bottomView;
            if (correctBottomView2 != null) {
                correctBottomView2.showSentenceUpgradeLoading();
            }
            // Start time passed to the callback, which reports the round-trip duration on success.
            long currentTimeMillis = System.currentTimeMillis();
            CommonRequest commonRequest = CommonRequest.INSTANCE;
            String articleId = sentence.getArticleId();
            String origWord = sentence.getSentences().get(sentence.getCurrentIndex()).getCorrectInfos().get(position).getOrigWord();
            String correctWord = sentence.getSentences().get(sentence.getCurrentIndex()).getCorrectInfos().get(position).getCorrectWord();
            CorrectSentence correctSentence = sentence.getCurrentSentence();
            String spannableQuery;
            if (correctSentence == null || (spannableQuery = correctSentence.getSpannableQuery()) == null) {
                spannableQuery = "";
            }
            CorrectSentence correctSentence2 = sentence.getCurrentSentence();
            String markedText;
            if (correctSentence2 == null || (markedText = correctSentence2.getMarkedText()) == null) {
                markedText = "";
            }
            // The request carries the toggled word pair, the current sentence's query and marked
            // text (empty strings when missing), and the model's word at the current sentence
            // index. The reply goes to SentenceUpgradeCallback.
            commonRequest.requestCancelCorrect(33, articleId, origWord, correctWord, spannableQuery, markedText,
                    model.getWord(sentence.getCurrentIndex()),
                    new SentenceUpgradeCallback(sentence, currentTimeMillis, this, position, include));
        }
    }

    @Override
    public void refreshWord(int index) {
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            CorrectBottomView correctBottomView = this.bottomView;
            if (correctBottomView != null) {
                // Redraws the bottom view with the current bean and the callback flag set to true;
                // the model is not updated here.
                correctBottomView.showSentence(sentence, true);
            }
        }
    }

    // 取下一个polish句子的下标，跳过当前选中的那个
    public final int nextIndex(int index) {
        List<String> current;
        int currentNumber = 0;
        CorrectBean sentence = this.sentence;
        if (sentence != null) {
            CorrectSentence currentSentence = sentence.getCurrentSentence();
            if (currentSentence == null) {
                current = null;
            } else {
                current = currentSentence.getPolishedSentences();
            }
            if (current != null) {
                currentNumber = current.size();
            }
        }
        // With fewer than two polished sentences there is nothing to rotate, so slot index 0 is
        // returned.
        if (currentNumber < 2) {
            return 0;
        }
        int next = 0;
        CorrectBean current2 = this.sentence;
        if (current2 != null && current2.getCurrentStatus() != null) {
            // Adding currentNumber before the modulo keeps the result in range, and the last index
            // wraps to 0: with 3 sentences, index 2 gives (2 + 1 + 3) % 3 = 0. If the bean has no
            // current status, next stays 0.
            next = (index + 1 + currentNumber) % currentNumber;
        }
        CorrectBean current3 = this.sentence;
        if (current3 != null) {
            SentenceBean sentenceBean = current3.getCurrentStatus();
            if (sentenceBean != null && next == sentenceBean.getSelectPolishIndex()) {
                // A hit on the selected index steps once more. Because at least two sentences
                // exist, the following index differs from the selection, so the recursion goes
                // only one level deep.
                return nextIndex(next);
            }
        }
        return next;
    }

    public final CorrectBean parseSentence(Intent intent) {
        // Reads the JSON stored under CorrectLauncher's result key and parses it; returns null
        // when the extra is missing.
        String data = intent.getStringExtra(CorrectLauncher.getResultKey());
        return data != null ? new CorrectionParser().parseDataJsonObject(data) : null;
    }

    @Override
    public void setCurrentSentence(@Nullable CorrectBean sentence) {
        // The field is overwritten even with null, but only a non-null bean reaches the model and
        // bottom view.
        this.sentence = sentence;
        if (sentence != null) {
            this.model.setSentence(sentence);
            CorrectBottomView correctBottomView = this.bottomView;
            if (correctBottomView != null) {
                correctBottomView.showSentence(sentence, true);
            }
        }
    }

    @Override
    public void attachBottomView(@NotNull CorrectBottomView bottomView) {
        // Only stores the reference; this method redraws nothing.
        this.bottomView = bottomView;
    }

    @NotNull
    @Override
    public String getContent() {
        return this.model.getText().toString();
    }
}
