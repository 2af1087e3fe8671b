/*
 * Feeds a RecyclerView with a flattened list of dictionary-detail rows, where each DetailBean's
 * flag picks both the view type and the layout inflated for it. setList stores the source list,
 * and rebuildShowList derives showList from it: fold groups are kept, their children only while
 * expanded, and rows with flag 120 or 121 are kept too. The result goes to the AnchorManager, so
 * anchor and tab lookups match the visible rows. Text is rendered through MarkupParser and, when
 * set and enabled, the RarelyWordHighlighter. setList must run before counting or binding, since
 * showList and list start null.
 */
package app.worddetail.holder;

import com.evrovan.translator.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import g.l.p.rarewords.RarelyWordHighlighter;
import app.translate.format.HighlightMatcher;
import app.translate.format.MarkupParser;
import app.translate.worddetail.anchor.AnchorManager;
import app.translate.worddetail.anchor.AnchorProvider;
import app.util2.TextCleaner;
import app.media.audio.player.bean.AudioBean;

import com.evrovan.translator.texttranslate.data.bean.DetailBean;
import com.evrovan.translator.texttranslate.worddetail.oxford.OxfordDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OxfordDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AnchorProvider {

    public final OxfordDetailFragment fragment;
    public AdapterListener listener;
    /**
     * Passed to every view holder constructor except the fold, plain and blank holders.
     */
    public String container;
    /**
     * Rebuilt from showList on every rebuild; the AnchorProvider methods at the end simply
     * delegate to it.
     */
    public final AnchorManager anchorContentMap;
    /**
     * Adapter position of the info row whose play view is shown; -1 means none, and it is only
     * ever set by the info row click listener.
     */
    public int selectedPosition;
    /**
     * Source entries including collapsed children; expand state is read from these beans each time
     * showList is rebuilt.
     */
    public List<DetailBean> list;
    /**
     * Rows actually displayed; positions, view types and anchors all index into this list.
     */
    public List<DetailBean> showList;
    public final MarkupParser formatter;
    @Nullable
    public RarelyWordHighlighter textHelper;


    public interface AdapterListener {
        /** A fold header was expanded or collapsed; the fragment keeps the state. */
        void onFoldClick(@NotNull DetailBean detailBean);
    }

    public OxfordDetailAdapter(@NotNull OxfordDetailFragment generalDetailFragment, @Nullable AdapterListener listener, @NotNull String container) {
        this(generalDetailFragment, listener, container, new AnchorManager());
    }

    /**
     * All three non-null parameters are checked up front; selectedPosition starts at -1, so no
     * info row shows its play view until one is clicked.
     */
    public OxfordDetailAdapter(@NotNull OxfordDetailFragment generalDetailFragment,
                               @Nullable AdapterListener listener,
                               @NotNull String container,
                               @NotNull AnchorManager anchorContentMap) {
        Intrinsics.checkParameterIsNotNull(generalDetailFragment, "generalDetailFragment");
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(anchorContentMap, "anchorContentMap");
        this.fragment = generalDetailFragment;
        this.listener = listener;
        this.container = container;
        this.anchorContentMap = anchorContentMap;
        this.selectedPosition = -1;
        formatter = MarkupParser.getInstance();
    }

    /**
     * showList is created once and then reused, so anchors built from it see the same instance;
     * this rebuilds rows but does not notify, so a caller that needs a redraw uses refresh.
     */
    public final void setList(@NotNull List<DetailBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.list = list;
        if (showList == null) {
            showList = new ArrayList<>();
        }
        rebuildShowList();
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flag doubles as the view type, so any flag not handled in onCreateViewHolder makes
        // creation throw.
        return showList.get(position).getFlag();
    }

    public final void setTextHelper(@Nullable RarelyWordHighlighter textHelper) {
        this.textHelper = textHelper;
    }

    /**
     * The title is always bound; the info view is hidden when info is null or empty. With string
     * true both texts are set raw, skipping markup and highlighting.
     */
    public final void bindTitleAndInfo(TextView t1, TextView t2, DetailBean detailBean, boolean string) {
        bindText(t1, detailBean.getTitle(), string);
        if (TextUtils.isEmpty(detailBean.getInfo())) {
            t2.setVisibility(View.GONE);
        } else {
            t2.setVisibility(View.VISIBLE);
            bindText(t2, detailBean.getInfo(), string);
        }
    }

    /**
     * Joins title and info into one view, so title "run" with info "verb" is shown as "run" and
     * "verb" on two lines, then renders it the same way bindText does.
     */
    public final void bindTitleOnly(TextView t1, DetailBean detailBean, boolean string) {
        String title = detailBean.getTitle();
        if (!TextUtils.isEmpty(detailBean.getInfo())) {
            title += "\n";
            title += detailBean.getInfo();
        }
        if (string) {
            t1.setText(title);
            return;
        }
        CharSequence phraseSpannable = formatter.toSpannable(title);
        if (textHelper == null) {
            t1.setText(phraseSpannable);
        } else if (textHelper.isEnabled()) {
            textHelper.setHighlightedText(t1, phraseSpannable, fragment.getActivity());
        } else {
            t1.setText(phraseSpannable);
        }
    }

    /**
     * Markup is parsed only when string is false; the parsed text goes through the highlighter
     * only if one is set and enabled, using the fragment's activity.
     */
    public final void bindText(TextView t, String content, boolean string) {
        if (string) {
            t.setText(content);
            return;
        }
        CharSequence spannable = formatter.toSpannable(content);
        if (textHelper == null) {
            t.setText(spannable);
        } else if (textHelper.isEnabled()) {
            textHelper.setHighlightedText(t, spannable, fragment.getActivity());
        } else {
            t.setText(spannable);
        }
    }

    public final void refresh() {
        rebuildShowList();
        // A full data-set notification is used because expanding or collapsing inserts or removes
        // a whole run of child rows.
        notifyDataSetChanged();
    }

    /**
     * Flattening example: a group A expanded with 2 children, a collapsed group B and a flag 120
     * row give A, a1, a2, B, row, which is five rows. Any bean that is neither an expandable group
     * with a child list nor flag 120/121 is dropped, while children are added without a flag
     * check.
     */
    public final void rebuildShowList() {
        showList.clear();
        for (DetailBean bean : list) {
            // expandable groups show their children only while expanded
            if ((bean.isExpandType() && bean.getChildernList() != null)) {
                showList.add(bean);
                if (bean.isExpand()) {
                    showList.addAll(bean.getChildernList());
                }
            } else if (bean.getFlag() == 120 || bean.getFlag() == 121) {
                showList.add(bean);
            }
        }
        // Anchors are rebuilt after each flatten because expanding a group shifts the positions of
        // every later row.
        anchorContentMap.buildAnchors(showList);
    }

    @Override
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final DetailBean detailBean = showList.get(position);
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoViewHolder = ((InfoViewHolder) holder);
            bindTitleAndInfo(infoViewHolder.getInfoText(), infoViewHolder.getInfoSubText(), detailBean, false);
            // Only the row at selectedPosition shows the play view; every other info row shows the
            // normal view.
            if (selectedPosition != position) {
                infoViewHolder.getInfoVoicePlay().setVisibility(View.GONE);
                infoViewHolder.getInfoVoiceNormal().setVisibility(View.VISIBLE);
            } else {
                infoViewHolder.getInfoVoicePlay().setVisibility(View.VISIBLE);
                infoViewHolder.getInfoVoiceNormal().setVisibility(View.GONE);
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ((InfoViewHolder) holder).getInfoVoiceNormal().setVisibility(View.GONE);
                    ((InfoViewHolder) holder).getInfoVoicePlay().setVisibility(View.VISIBLE);
                    // The position recorded is the one captured at bind time.
                    selectedPosition = position;
                    ((InfoViewHolder) holder).getInfoVoicePlay().play();
                }
            };
            // Spoken text comes from the title, cleaned by TextCleaner and stripped of brackets,
            // then wrapped in an AudioBean with a null first argument.
            String infoText = detailBean.getTitle();
            infoText = TextCleaner.cleanText(infoText, true);
            infoText = HighlightMatcher.getInstance().stripBrackets(infoText);
            infoViewHolder.getInfoVoicePlay().setAudioBean(new AudioBean(null, infoText));
            infoViewHolder.getInfoVoiceNormal().setOnClickListener(onClickListener);
        } else if (holder instanceof PosViewHolder) {
            PosViewHolder posViewHolder = ((PosViewHolder) holder);
            bindTitleAndInfo(posViewHolder.getPosText(), posViewHolder.getPosSubText(), detailBean, false);
        } else if (holder instanceof PhrasesViewHolder) {
            PhrasesViewHolder phrasesViewHolder = ((PhrasesViewHolder) holder);
            bindTitleOnly(phrasesViewHolder.getPhrasesText(), detailBean, false);
        } else if (holder instanceof PhrasesVerbViewHolder) {
            PhrasesVerbViewHolder phrasesVerbViewHolder = ((PhrasesVerbViewHolder) holder);
            bindTitleOnly(phrasesVerbViewHolder.getPhrasesVerbText(), detailBean, false);
        } else if (holder instanceof DerivativesViewHolder) {
            DerivativesViewHolder derivativesViewHolder = ((DerivativesViewHolder) holder);
            bindTitleOnly(derivativesViewHolder.getDerivativesText(), detailBean, false);
        } else if (holder instanceof FoldViewHolder) {
            FoldViewHolder foldViewHolder = ((FoldViewHolder) holder);
            // Fold headers always hide their top line and bind the title as a raw string, so they
            // skip markup and highlighting.
            foldViewHolder.getFoldTopLine().setVisibility(View.GONE);
            bindTitleOnly(foldViewHolder.getFoldText(), detailBean, true);
            foldViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The header flips its own state and the list is rebuilt; the listener then
                    // keeps the new state.
                    detailBean.setExpand(!detailBean.isExpand());
                    refresh();
                    if (listener != null) {
                        listener.onFoldClick(detailBean);
                    }
                }
            });
        } else if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder originalViewHolder = ((OriginalViewHolder) holder);
            bindTitleOnly(originalViewHolder.getOriginalText(), detailBean, false);
        } else if (holder instanceof ProfessionalViewHolder) {
            ProfessionalViewHolder professionalViewHolder = ((ProfessionalViewHolder) holder);
            bindTitleOnly(professionalViewHolder.getProfessionalText(), detailBean, false);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder posViewHolder = ((TitleViewHolder) holder);
            bindTitleAndInfo(posViewHolder.getTitleText(), posViewHolder.getTitleSubText(), detailBean, false);
            // A title number of -1 means unnumbered: the rectangle is shown in place of the
            // number.
            if (detailBean.getTitleNumber() == -1) {
                posViewHolder.getTitleNumberWrapper().setVisibility(View.GONE);
                posViewHolder.getTitleRectangle().setVisibility(View.VISIBLE);
            } else {
                posViewHolder.getTitleNumberWrapper().setVisibility(View.VISIBLE);
                posViewHolder.getTitleRectangle().setVisibility(View.GONE);
                posViewHolder.getTitleNumber().setText(String.valueOf(detailBean.getTitleNumber()));
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Each flag inflates its own layout; flag 111 gets a fold holder, 120 and 121 get holders
        // without the container, and any other unknown flag throws IllegalStateException.
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // view types are the DetailBean flags
        switch (viewType) {
            case 111: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_fold, parent, false);
                return new FoldViewHolder(view);
            }
            case 113: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_title, parent, false);
                return new TitleViewHolder(view, container);
            }
            case 112: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oxford_pos, parent, false);
                return new PosViewHolder(view, container);
            }
            case 114: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_info, parent, false);
                return new InfoViewHolder(view, container);
            }
            case 115: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_phrases, parent, false);
                return new PhrasesViewHolder(view, container);
            }
            case 116: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_phrase_verb, parent, false);
                return new PhrasesVerbViewHolder(view, container);
            }
            case 118: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_derivatives, parent, false);
                return new DerivativesViewHolder(view, container);
            }
            case 117: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_original_word, parent, false);
                return new OriginalViewHolder(view, container);
            }
            case 119: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_professional, parent, false);
                return new ProfessionalViewHolder(view, container);
            }
            case 120: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oxford_support, parent, false);
                return new PlainViewHolder(view);
            }
            case 121: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oxford_divider, parent, false);
                return new BlankViewHolder(view);
            }
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public int anchorIndexOf(int position) {
        // The three anchor lookups delegate to anchorContentMap, which reflects the last rebuilt
        // showList.
        return anchorContentMap.anchorIndexOf(position);
    }

    @Override
    public int positionOfAnchor(int index) {
        return anchorContentMap.positionOfAnchor(index);
    }

    @Override
    @NotNull
    public List<String> getTabNames() {
        return anchorContentMap.getTabNames();
    }
}
