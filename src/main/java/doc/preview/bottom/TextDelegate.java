/*
 * Binds a text row that shows an original passage and its translation, each in a selectable text
 * view that is given language codes and sentence data. Binding first hides the row and sets the
 * origin view's languages. Then, only for a PreviewTextItem, it shows the row and fills both
 * views. The origin view gets the original text, showOrigin true and the languages as given. The
 * destination view gets the translated text, showOrigin false and the languages swapped. Sentence
 * lists from the item's word object are attached to each view when present.
 */
package doc.preview.bottom;

import com.evrovan.translator.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItem;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewTextItem;
import com.evrovan.translator.doctranslate_v2.preview.select.RenbeTecSelectedTextView;
import com.evrovan.translator.select.library.SelectableTextView;

import app.ui.ItemViewBinder;

import java.util.List;

import translator.contrast.ContrastSentenceBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextDelegate implements ItemViewBinder<PreviewAdapter, TextDelegate.TextHolder> {

    /**
     * Language of the original text; PreviewAdapter passes it in, together with toLanguage, when
     * it builds this binder.
     */
    @NotNull
    public final String fromLanguage;
    @NotNull
    public final String toLanguage;

    @Override
    @NotNull
    public TextDelegate.TextHolder createViewHolder(@Nullable ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.doc_preview_text_list_item, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void bindViewHolder(@Nullable PreviewAdapter adapter, @Nullable TextHolder holder, int position, @Nullable List<Object> payloads) {
        PreviewListItem temp = null;
        if (holder != null) {
            View itemView = holder.itemView;
            // The row stays hidden until the item checks out, so a position holding another item
            // type renders as an empty, hidden row.
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
        }
        // These language calls run on every bind, even when the item turns out not to be text;
        // text items get them again below.
        if (holder != null) {
            SelectableTextView originView = holder.getOriginView();
            if (originView != null) {
                originView.setFromLanguage(this.fromLanguage);
            }
        }

        if (holder != null) {
            SelectableTextView originView = holder.getOriginView();
            if (originView != null) {
                originView.setToLanguage(this.toLanguage);
            }
        }

        List<PreviewListItem> itemList = adapter != null ? adapter.getItems(): null;
        Object listItem = itemList != null ? itemList.get(position) : null;
        // Any other item type leaves temp null and the row hidden.
        if (listItem instanceof PreviewTextItem) {
            temp = (PreviewListItem) listItem;
        }


        // Only a PreviewTextItem reaches this point non-null, so the casts inside are safe to
        // make.
        if ((PreviewTextItem)temp != null) {
            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setVisibility(View.VISIBLE);
                }
            }

            if (holder != null) {
                TextView originView = holder.getOriginView();
                if (originView != null) {
                    // The original text goes in the origin view, and the flag below marks that
                    // view as the source side.
                    originView.setText(((PreviewTextItem)temp).getOriginalUiText());
                }
            }

            if (holder != null) {
                RenbeTecSelectedTextView originView = holder.getOriginView();
                if (originView != null) {
                    originView.setShowOrigin(true);
                }
            }

            if (holder != null) {
                SelectableTextView originView = holder.getOriginView();
                if (originView != null) {
                    originView.setFromLanguage(this.fromLanguage);
                }
            }

            if (holder != null) {
                SelectableTextView originView = holder.getOriginView();
                if (originView != null) {
                    originView.setToLanguage(this.toLanguage);
                }
            }

            List<ContrastSentenceBean> originSentenceBeanList = ((PreviewTextItem)temp).getWord().getOriginSentenceBeanList();
            // A null list skips the call, so the view keeps whatever sentence beans it already
            // had.
            if (originSentenceBeanList != null && holder != null) {
                RenbeTecSelectedTextView originView = holder.getOriginView();
                if (originView != null) {
                    originView.setSentenceBeans(originSentenceBeanList);
                }
            }

            if (holder != null) {
                TextView destView = holder.getDestView();
                if (destView != null) {
                    destView.setText(((PreviewTextItem)temp).getDestUiText());
                }
            }

            if (holder != null) {
                RenbeTecSelectedTextView destView = holder.getDestView();
                if (destView != null) {
                    destView.setShowOrigin(false);
                }
            }

            // the translated text goes the other way round
            if (holder != null) {
                SelectableTextView destView = holder.getDestView();
                if (destView != null) {
                    destView.setFromLanguage(this.toLanguage);
                }
            }

            if (holder != null) {
                SelectableTextView destView = holder.getDestView();
                if (destView != null) {
                    destView.setToLanguage(this.fromLanguage);
                }
            }

            // The destination sentences come from the same word object as the origin sentences
            // above.
            List<ContrastSentenceBean> dstSentenceBeanList = ((PreviewTextItem)temp).getWord().getDstSentenceBeanList();
            if (dstSentenceBeanList != null && holder != null) {
                RenbeTecSelectedTextView destView = holder.getDestView();
                if (destView != null) {
                    destView.setSentenceBeans(dstSentenceBeanList);
                }
            }
        }
    }


    /**
     * Holds the original and translated text views. Both are nullable because findViewById returns
     * null when an id is absent, which is why every bind step checks them.
     */
    public static final class TextHolder extends RecyclerView.ViewHolder {

        @Nullable
        public RenbeTecSelectedTextView originView;
        @Nullable
        public RenbeTecSelectedTextView destView;

        @Nullable
        public final RenbeTecSelectedTextView getOriginView() {
            return this.originView;
        }

        @Nullable
        public final RenbeTecSelectedTextView getDestView() {
            return this.destView;
        }

        public TextHolder(@NotNull View itemView) {
            super(itemView);
            LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.doc_preview_text_layout);
            this.originView = (RenbeTecSelectedTextView)itemView.findViewById(R.id.doc_preview_text_origin);
            this.destView = (RenbeTecSelectedTextView)itemView.findViewById(R.id.doc_preview_text_dest);
        }
    }

    /**
     * Stores the two language codes used on every bind; the destination view receives them in
     * reverse order.
     */
    public TextDelegate(@NotNull String fromLanguage, @NotNull String toLanguage) {
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }


}
