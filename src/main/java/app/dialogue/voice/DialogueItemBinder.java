/*
 * Binds one dialogue entry into a row: original and translated text, an audio button for each, the
 * retranslate controls, a refresh icon and a time label. bindViewHolder reads the entry from the
 * adapter's item list and resets text, listeners, audio and visibility on each bind, because
 * holders are reused across rows. Entry flags drive the row: translateFailed picks which controls
 * show, autoPlay triggers a one-time playback, and pinned keeps the refresh icon rotating. Taps
 * and long presses go to the adapter's DialogueItemListener, and pronounce and view-more taps are
 * reported to DialogueReporter.
 */
package app.dialogue.voice;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogue.report.DialogueReporter;
import app.language.picker.Language;
import app.ui.ItemViewBinder;
import app.util2.ScreenUtils;
import app.media.audio.player.bean.AudioBean;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.calravo.audio.player.view.AudioView;

import g.l.p.v.dialogue.model.DialogueEntry;
import g.l.p.v.dialogue.model.DialogueSettingsKt;

import java.util.List;

public class DialogueItemBinder implements ItemViewBinder<DialogueAdapter, DialogueItemBinder.DialogueItemViewHolder> {

    public DialogueAdapter.DialogueItemListener listener;
    /**
     * Shared by all binders and computed on the first limitMaxWidth call, then reused, so every
     * row gets the width measured at that moment; 0 means not yet computed.
     */
    public static int cachedMaxWidth; // 0
    /**
     * The adapter passes an entry's rank here; 2 selects the target-layout row in
     * createViewHolder, and any other value selects the other layout.
     */
    public int viewType = 2;

    public DialogueItemBinder(DialogueAdapter.DialogueItemListener l, int viewType) {
        this.listener = l;
        this.viewType = viewType;
    }

    /**
     * ScreenUtils.getScreenWidth(context) - 80dp
     */
    public static void limitMaxWidth(TextView textView) {
        // Example: a 1080px-wide screen at density 3 makes 80dp equal 240px, so text is capped at
        // 840px.
        if (cachedMaxWidth == 0) {
            cachedMaxWidth = ScreenUtils.getScreenWidth(textView.getContext()) - ScreenUtils.dp2px(80f);
        }
        textView.setMaxWidth(cachedMaxWidth);
    }

    @Override
    public DialogueItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 2
                ? R.layout.item_dialogue_translate_target : R.layout.item_dialogue_translate_engish, parent, false);
        return new DialogueItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(DialogueAdapter adapter, DialogueItemViewHolder holder, int position, List<Object> payloads) {
        DialogueEntry item = adapter.getItems().get(position);
        // Each call gets true when that side's TTS type differs from English's speech locale, and
        // false when it matches.
        holder.originalText.stopPopWindow(!Language.English.getSpeechLocale().equals(item.fromTtsType));
        holder.translatedText.stopPopWindow(!Language.English.getSpeechLocale().equals(item.toTtsType));
        holder.originalText.setText(item.originalText);
        holder.translatedText.setText(item.translatedText);
        // A plain tap on the original side opens the more-actions menu; both lambdas capture the
        // position this bind was made for.
        holder.originalContainer.setOnClickListener(v -> handleItemClick(position, holder, item, v));
        holder.translatedContainer.setOnLongClickListener(v -> handleItemLongClick(position, holder, item, v));
        // The original side always gets a playable AudioBean built from its text and source TTS
        // type; the translated side gets one only in the translateFailed branch below.
        AudioBean audioOriginal = new AudioBean(null, item.originalText);
        audioOriginal.ttsType = item.fromTtsType;
        holder.originalAudio.setAudioBean(audioOriginal);
        holder.originalAudio.enable();
        // Both callbacks only report the tap to DialogueReporter and return false from
        // interceptPlay.
        holder.originalAudio.setPlayCallback(new AudioView.PlayCallback() {
            @Override
            public boolean interceptPlay(View container) {
                DialogueReporter.getInstance().reportSourcePronounce();
                return false;
            }
        });
        holder.translatedAudio.setPlayCallback(new AudioView.PlayCallback() {
            @Override
            public boolean interceptPlay(View container) {
                DialogueReporter.getInstance().reportTargetPronounce();
                return false;
            }
        });
        // When translateFailed is true, the translated audio and text are shown and may auto-play;
        // when it is false they are hidden and the retranslate button and refresh icon show
        // instead.
        if (item.translateFailed) {
            AudioBean audioTranslated = new AudioBean(null, item.translatedText);
            audioTranslated.ttsType = item.toTtsType;
            holder.translatedAudio.setAudioBean(audioTranslated);
            holder.translatedAudio.enable();
            // auto play audio
            playPendingAudio(holder, item);
            setPanelVisibility(holder, View.VISIBLE, View.GONE);
        } else {
            setPanelVisibility(holder, View.GONE, View.VISIBLE);
            // The button and the icon share one listener, so either one starts the same
            // retranslation.
            View.OnClickListener clickListener = v -> handleRetranslateClick(holder, position, item, v);
            holder.retranslateButton.setOnClickListener(clickListener);
            holder.refreshIcon.setOnClickListener(clickListener);
        }

        // Runs on every bind so that a reused holder does not keep spinning from the row it showed
        // before.
        updateRefreshIcon(holder.refreshIcon, item);

        // The first row compares against 0, so its label shows unless createTime is itself under
        // five minutes.
        long lastCreate = position == 0 ? 0L : adapter.getItems().get(position - 1).createTime;
        updateTimeLabel(lastCreate, item, holder);
    }

    /**
     * 处理点击事件，更多功能用于展示弹窗
     */
    private void handleItemClick(int position, DialogueItemViewHolder holder, DialogueEntry item, View v) {
        // Reports view-more, then opens the same menu as a long press; with no listener nothing
        // happens, not even the report.
        if (null != listener) {
            DialogueReporter.getInstance().reportViewMore();
            listener.onLongClick(position, holder.translatedContainer, holder.originalAnchor, item);
        }
    }

    /**
     * 长按的逻辑
     */
    private boolean handleItemLongClick(int position, DialogueItemViewHolder holder, DialogueEntry item, View v) {
        if (null != listener) {
            listener.onLongClick(position, holder.translatedContainer, holder.originalAnchor, item);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public final void updateTimeLabel(long lastCreate, DialogueEntry item, DialogueItemViewHolder holder) {
        // Hides the label when this entry is within five minutes of the previous one. Example:
        // 180,000 ms apart is under 300,000, so the label is hidden; 360,000 ms apart shows the
        // formatted time.
        boolean showTime = Math.abs(item.createTime - lastCreate) < DateUtils.MINUTE_IN_MILLIS * 5;
        if (showTime) {
            holder.timeLabel.setVisibility(View.GONE);
        } else {
            String text = ChatTimeFormatter.INSTANCE.formatChatTime(item.createTime, System.currentTimeMillis());
            holder.timeLabel.setVisibility(View.VISIBLE);
            holder.timeLabel.setText(text);
        }
    }

    public final void updateRefreshIcon(View refreshIcon, DialogueEntry item) {
        if (item.pinned) {
            startRotation(refreshIcon);
        } else {
            // Clears only when an animation is attached, which stops a spin left over from an
            // earlier bind or retranslate.
            if (null != refreshIcon.getAnimation()) {
                refreshIcon.clearAnimation();
            }
        }
    }

    public final void startRotation(View v) {
        // Pivots on the view's center and turns from 180 to 360 degrees every 500 ms, repeating
        // until cleared.
        RotateAnimation animation = new RotateAnimation(180f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500L);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        v.startAnimation(animation);
    }

    /**
     * The first argument sets the translated audio and text; the second sets the retranslate
     * button and refresh icon.
     */
    public final void setPanelVisibility(DialogueItemViewHolder holder, int originalVisibility, int translatedVisibility) {
        holder.translatedAudio.setVisibility(originalVisibility);
        holder.translatedText.setVisibility(originalVisibility);
        holder.retranslateButton.setVisibility(translatedVisibility);
        holder.refreshIcon.setVisibility(translatedVisibility);
    }

    public final void playPendingAudio(DialogueItemViewHolder holder, DialogueEntry item) {
        // autoPlay is cleared before playing so a later rebind of the same entry does not play it
        // again.
        if (item.autoPlay) {
            item.autoPlay = false;
            holder.translatedAudio.showLoadingView();
            holder.translatedAudio.play();
            // The first-play tip shows once, because the flag is cleared before the toast.
            if (DialogueSettingsKt.isFirstTts()) {
                DialogueSettingsKt.setFirstTts(false);
                View context = holder.translatedAudio;
                STToastUtils.showToastRes(context.getContext(), R.string.dialogue_first_play_tips);
            }
        }
    }

    private void handleRetranslateClick(DialogueItemViewHolder holder, int position, DialogueEntry item, View v) {
        retranslate(holder, position, item);
    }

    /**
     * 重新点击翻译
     */
    public final void retranslate(DialogueItemViewHolder holder, int position, DialogueEntry item) {
        // Setting pinned makes updateRefreshIcon keep the icon spinning on later binds for as long
        // as pinned stays true; with no listener the icon spins but nothing is requested.
        item.pinned = true;
        startRotation(holder.refreshIcon);
        if (null != listener)
            listener.onReTranslate(position, item);
    }

    /**
     * Looks up all row views once per holder; both text views have long-press word selection
     * turned off and are capped by limitMaxWidth.
     */
    public static class DialogueItemViewHolder extends RecyclerView.ViewHolder {
        public AudioView originalAudio;
        public ClickableTextView originalText;

        public AudioView translatedAudio;
        public ClickableTextView translatedText;

        public View originalContainer;
        /** 更多功能长按，PopMenu 的挂载 view */
        public View originalAnchor;
        public TextView timeLabel;
        public View retranslateButton;
        public View refreshIcon;
        public View translatedContainer;

        public DialogueItemViewHolder(View v) {
            super(v);
            originalText = v.findViewById(R.id.originalText);
            translatedText = v.findViewById(R.id.translatedText);
            originalText.setForbiddenLongClickSelectWord(true);
            translatedText.setForbiddenLongClickSelectWord(true);
            limitMaxWidth(originalText);
            limitMaxWidth(translatedText);

            originalAudio = v.findViewById(R.id.originalAudio);
            translatedAudio = v.findViewById(R.id.translationAudio);
            originalContainer = v.findViewById(R.id.containerOriginal);
            translatedContainer = v.findViewById(R.id.containerTranslated);
            retranslateButton = v.findViewById(R.id.tvRetranslate);
            refreshIcon = v.findViewById(R.id.ivRefresh);
            timeLabel = v.findViewById(R.id.tvTimeStamp);
            // Reads the same id as originalContainer, so the menu anchor and the tappable
            // container are one view.
            originalAnchor = v.findViewById(R.id.containerOriginal);
        }
    }
}
