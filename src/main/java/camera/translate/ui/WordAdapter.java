/*
 * Shows recognized text segments and their translations in a RecyclerView. Each bound row gets
 * trimmed source and target text, an audio request for each side built from the word, and edit
 * handling on the edit button and the whole row; both call the listener set through
 * setEditListener. Audio plays are reported with the adapter's sourceType. The language pair given
 * at construction decides whether word selection inside the text views is allowed, and which
 * languages those views look words up in.
 */
package camera.translate.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.IntervalClickListener;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.WordBean;
import com.evrovan.translator.utils.NoDoubleClickedListener;
import com.calravo.audio.player.view.AudioView;

import app.report.photo.CameraReporter;
import app.language.picker.LanguageSupport;
import app.translate.request.TranslateRequestFactory;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
    /**
     * Null means no rows. setWords replaces the list and redraws everything.
     */
    public List<WordBean> words;
    public OnWordEditListener editListener;
    public int sourceType;
    public String toLanguage;
    public String fromLanguage;

    public WordAdapter(Context context, String fromLan, String toLan, int sourceType) {
        this.sourceType = sourceType;
        this.fromLanguage = fromLan;
        this.toLanguage = toLan;
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final WordViewHolder holder, final int position) {
        // An empty list here, or a null entry below, returns early and leaves the row as it was
        // last bound.
        if (words == null || words.isEmpty()) {
            return;
        }

        final WordBean word = words.get(position);
        if (word == null) {
            return;
        }

        String sourceText = word.getOriginalText();
        if (!TextUtils.isEmpty(sourceText)) {
            // Text is trimmed before display. Empty text clears the recycled view.
            holder.sourceTextView.setText(sourceText.trim());
        } else {
            holder.sourceTextView.setText("");
        }
        // Both text views get their source id from integer resources on every bind, so the value
        // never depends on which row the holder showed before.
        holder.sourceTextView.setSource(SogouApplication.application.getResources().getInteger(
                R.integer.source_camera_translate_result_source));
        holder.targetTextView.setSource(SogouApplication.application.getResources().getInteger(
                R.integer.source_camera_translate_result_target));


        String targetText = word.getTranslateText();
        if (!TextUtils.isEmpty(targetText)) {
            holder.targetTextView.setText(targetText.trim());
        } else {
            holder.targetTextView.setText("");
        }

        // A new listener replaces the old one on each bind and captures this row's word and
        // position. The row click below does the same, so both lead to notifyEdit with identical
        // arguments.
        holder.editButton.setOnClickListener(new IntervalClickListener() {
            @Override
            public void onSingleClick(@org.jetbrains.annotations.NotNull View v) {
                notifyEdit(word, position);
            }
        });

        // The flag is true for the request given to the source audio view and false for the one
        // given to the target audio view.
        holder.sourceAudio.setAudioBean(TranslateRequestFactory.instance.buildRequest(word, true));
        // Both play callbacks only report the play with sourceType and return false.
        holder.sourceAudio.setPlayCallback(v -> onSourceAudioPlay(v));

        holder.targetAudio.setAudioBean(TranslateRequestFactory.instance.buildRequest(word, false));
        holder.targetAudio.setPlayCallback(v -> onTargetAudioPlay(v));

        holder.itemView.setOnClickListener(new NoDoubleClickedListener() {
            @Override
            public void onNoDoubleClick(@org.jetbrains.annotations.NotNull View v) {
                WordAdapter.this.notifyEdit(word, position);
            }
        });

        // For a pair marked unsupported, both text views lose click and long-click word selection,
        // and their lookup languages are not set.
        boolean forbiddenOperate = LanguageSupport.isUnsupportedPair(
                fromLanguage, toLanguage, true);
        holder.sourceTextView.setForbiddenLongClickSelectWord(forbiddenOperate);
        holder.targetTextView.setForbiddenLongClickSelectWord(forbiddenOperate);
        holder.sourceTextView.setForbiddenClickSelectWord(forbiddenOperate);
        holder.targetTextView.setForbiddenClickSelectWord(forbiddenOperate);
        if (!forbiddenOperate) {
            // Both views pair the target language with a partner language: English, or zh-CHS when
            // the target is English. For example, with toLanguage "ja" the source view looks up en
            // to ja and the target view ja to en. With "en" they become zh-CHS to en and en to
            // zh-CHS.
            String destF = "en".equals(toLanguage) ? "zh-CHS" : "en";
            holder.sourceTextView.setFromLanguage(destF);
            holder.sourceTextView.setToLanguage(toLanguage);
            holder.targetTextView.setFromLanguage(toLanguage);
            holder.targetTextView.setToLanguage(destF);
        }
    }

    private boolean onSourceAudioPlay(View v) {
        CameraReporter.Companion.getInstance().reportSourceIndex(sourceType);
        return false;
    }

    private boolean onTargetAudioPlay(View v) {
        CameraReporter.Companion.getInstance().reportTranslateIndex(sourceType);
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only updates without a payload bind the row. An update that carries a payload leaves the
        // row untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_word_item, parent, false);
        return new WordViewHolder(view);
    }

    public final void notifyEdit(WordBean word, int position) {
        // Edits are dropped until a listener is set.
        if (editListener != null) {
            editListener.onEdit(word, position);
        }
    }

    public void setWords(List<WordBean> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    public void setEditListener(OnWordEditListener editListener) {
        this.editListener = editListener;
    }

    public interface OnWordEditListener {
        void onEdit(WordBean word, int position);
    }

    /**
     * Declared as an inner class, not static, so each holder keeps a reference to its adapter.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        public ClickableTextView sourceTextView;
        public ClickableTextView targetTextView;
        public ImageView editButton;
        public AudioView sourceAudio;
        public AudioView targetAudio;

        public WordViewHolder(View itemView) {
            super(itemView);
            sourceTextView = itemView.findViewById(R.id.sourceTextView);
            targetTextView = itemView.findViewById(R.id.targetTextView);
            sourceTextView.setPosition("11");
            targetTextView.setPosition("11");
            editButton = itemView.findViewById(R.id.editButton);
            sourceAudio = itemView.findViewById(R.id.sourceAudioView);
            targetAudio = itemView.findViewById(R.id.targetAudioView);
        }
    }

}
