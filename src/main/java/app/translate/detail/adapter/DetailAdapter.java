/*
 * Flattens a list of DetailBean entries into RecyclerView rows, using each bean's flag as the view
 * type that picks one of nine holder classes. setData stores the full list, and rebuildVisibleList
 * derives visibleList from it; every count, type lookup and bind reads visibleList. setData must
 * run before the adapter is counted or bound, and setDetailFragment must run before any voice
 * (203) or content (206) row is bound; otherwise a Kotlin UninitializedPropertyAccessException is
 * thrown. Tapping a fold header flips its expand flag, rebuilds and refreshes the whole list, then
 * tells the optional listener. Tapping a voice icon records playingPosition and starts playback.
 */
package app.translate.detail.adapter;

import com.evrovan.translator.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.translate.format.HighlightMatcher;
import app.translate.format.SpanStyler;
import app.util2.TextCleaner;
import app.media.audio.player.bean.AudioBean;

import com.evrovan.translator.texttranslate.data.bean.DetailBean;
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment;
import com.evrovan.translator.texttranslate.worddetail.chinese.NewCenturyDetailFragment;

import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared HighlightMatcher instance. Only its stripBrackets is used here, to prepare the text
     * handed to the audio player.
     */
    public final HighlightMatcher audioHelper = HighlightMatcher.getInstance();

    /**
     * Supplies marketSameWord for voice and content titles. It stays null until setDetailFragment
     * is called, and binding such a row before then throws.
     */
    public NewCenturyDetailFragment detailFragment;

    /**
     * Full source list as passed to setData, including the children of collapsed headers. The
     * adapter keeps the caller's list reference rather than a copy.
     */
    public List<DetailBean> dataList;

    /**
     * When true, a fold header bound at position 0 gets zero top padding instead of 19dp; no other
     * row reads this flag.
     */
    public boolean hideFirstLine;

    /**
     * Index in visibleList whose audio player is shown instead of the idle icon. -1 means none,
     * and the value changes only when a voice icon is tapped.
     */
    public int playingPosition = -1;

    /**
     * Passed with each title to marketSameWord; it stays empty until setSearchWord is called.
     */
    public String searchWord = "";

    /**
     * Rows actually displayed, so indexes in it are adapter positions. The first setData creates
     * it, and later rebuilds clear and refill the same object in place.
     */
    public List<DetailBean> visibleList;

    @Nullable
    public OnItemActionListener listener;

    // The place holder is shown only when the next item is a voice item (203).
    public final void updateDividerVisibility(int position, TitleViewHolder titleViewHolder) {
        // Starts from hidden and switches to shown only when a next row exists and has flag 203.
        // Example: with six visible rows, position 4 checks row 5; position 5 is the last row, so
        // its place holder is hidden.
        boolean hidePlaceHolder = true;
        View view;
        int nextPosition = position + 1;
        List<DetailBean> visibleList;
        List<DetailBean> list = this.visibleList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showList");
            throw null;
        } else if (nextPosition <= list.size() - 1) {
            visibleList = this.visibleList;
            if (visibleList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showList");
                throw null;
            } else if (visibleList.get(nextPosition).getFlag() == 203) {
                hidePlaceHolder = false;
            }
        }
        if (hidePlaceHolder) {
            view = titleViewHolder.getPlaceHolder();
            view.setVisibility(View.GONE);
        } else {
            titleViewHolder.getPlaceHolder().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts visibleList, not dataList, so children of collapsed headers are excluded. Calling
     * this before setData throws.
     */
    @Override
    public int getItemCount() {
        List<DetailBean> visibleList = this.visibleList;
        if (visibleList != null) {
            return visibleList.size();
        }
        Intrinsics.throwUninitializedPropertyAccessException("showList");
        throw null;
    }

    /**
     * The bean flag is the view type, so every visible flag must be one of 200 to 208 handled by
     * onCreateViewHolder, or creation throws IllegalStateException.
     */
    @Override
    public int getItemViewType(int position) {
        List<DetailBean> visibleList = this.visibleList;
        if (visibleList != null) {
            return visibleList.get(position).getFlag();
        }
        Intrinsics.throwUninitializedPropertyAccessException("showList");
        throw null;
    }

    /**
     * Replaces the source list and recomputes the visible rows, reusing the existing visibleList
     * object. It does not notify the RecyclerView, so a caller updating an attached adapter must
     * trigger the refresh after this call.
     */
    public final void setData(@NotNull List<DetailBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.dataList = list;
        // Created only on the first call, so that rebuildVisibleList has a list to clear.
        if (this.visibleList == null) {
            this.visibleList = new ArrayList<>();
        }
        rebuildVisibleList();
    }

    public final void setListener(@Nullable OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any row with flag 203 or 206 is bound, because both read
     * marketSameWord from this fragment.
     */
    public final void setDetailFragment(@NotNull NewCenturyDetailFragment generalDetailFragment) {
        Intrinsics.checkParameterIsNotNull(generalDetailFragment, "generalDetailFragment");
        this.detailFragment = generalDetailFragment;
    }

    /**
     * Takes effect only on rows bound afterwards; nothing is refreshed here.
     */
    public final void setSearchWord(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        this.searchWord = string;
    }

    /**
     * Read at bind time, so rows already bound keep their padding until they are rebound.
     */
    public final void setHideFirstLine(boolean hide) {
        this.hideFirstLine = hide;
    }

    /**
     * The title is always set. A null or empty info hides the info view instead of leaving a blank
     * line.
     */
    public final void bindTitleAndInfo(TextView title, TextView info, DetailBean item) {
        title.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getInfo())) {
            info.setVisibility(View.GONE);
            return;
        }
        info.setVisibility(View.VISIBLE);
        info.setText(item.getInfo());
    }

    /**
     * Sets only the bean's text; fold headers use it for their label.
     */
    public final void bindText(TextView textView, DetailBean item) {
        textView.setText(item.getText());
    }

    // Expandable items are shown with their children when expanded; otherwise only flags 205 and 207 are shown.
    public final void rebuildVisibleList() {
        // Refills visibleList in dataList order. A header qualifies only when isExpandType is true
        // and its child list is non-null. When isExpand is also true, its children follow it
        // directly, in their own order and without filtering. Any other bean is kept only if its
        // flag is 205 or 207, so beans with other flags appear only as children. Example: an
        // expanded header with two children, then a 205 item and a 206 item, gives four rows;
        // collapsing the header gives two.
        List<DetailBean> visibleList = this.visibleList;
        if (visibleList != null) {
            visibleList.clear();
            List<DetailBean> dataList = this.dataList;
            if (dataList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("list");
                throw null;
            } else {
                Iterator<DetailBean> it = dataList.iterator();
                while (it.hasNext()) {
                    DetailBean detailBean = it.next();
                    // An expand-type bean whose child list is null is not treated as a header and
                    // falls through to the flag test below.
                    if (detailBean.isExpandType() && detailBean.getChildernList() != null) {
                        visibleList = this.visibleList;
                        if (visibleList != null) {
                            visibleList.add(detailBean);
                            if (detailBean.isExpand()) {
                                visibleList = this.visibleList;
                                if (visibleList != null) {
                                    List<DetailBean> childernList = detailBean.getChildernList();
                                    if (childernList != null) {
                                        visibleList.addAll(childernList);
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("showList");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("showList");
                            throw null;
                        }
                    } else if (detailBean.getFlag() == 205 || detailBean.getFlag() == 207) {
                        visibleList = this.visibleList;
                        if (visibleList != null) {
                            visibleList.add(detailBean);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("showList");
                            throw null;
                        }
                    }
                }
                return;
            }
        }
        // Reached only when visibleList is null, which happens if this runs before setData.
        Intrinsics.throwUninitializedPropertyAccessException("showList");
        throw null;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the row's flag.
        // Divider and spacer holders match no branch and receive no data.
        List<DetailBean> list = this.visibleList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showList");
            throw null;
        } else if (list != null) {
            List<DetailBean> visibleList2 = this.visibleList;
            if (visibleList2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showList");
                throw null;
            } else if (visibleList2.size() != 0) {
                List<DetailBean> visibleList3 = this.visibleList;
                if (visibleList3 != null) {
                    DetailBean it = visibleList3.get(position);
                    if (it != null) {
                        if (viewHolder instanceof VoiceViewHolder) {
                            VoiceViewHolder voiceViewHolder = (VoiceViewHolder) viewHolder;
                            // Null or empty info hides voiceWrapper; the infoZhText line below is
                            // still filled.
                            if (TextUtils.isEmpty(it.getInfo())) {
                                voiceViewHolder.getVoiceWrapper().setVisibility(View.GONE);
                            } else {
                                voiceViewHolder.getInfoEnText().setText(it.getInfo());
                                voiceViewHolder.getVoiceWrapper().setVisibility(View.VISIBLE);
                            }
                            TextView infoText = voiceViewHolder.getInfoZhText();
                            AbsDetailFragment detailFragment;
                            detailFragment = this.detailFragment;
                            if (detailFragment != null) {
                                infoText.setText(detailFragment.marketSameWord(it.getTitle(), this.searchWord));
                                // Only the row at playingPosition shows the player. Every other
                                // bound voice row, including a recycled one, is reset to the idle
                                // icon. Example: with playingPosition 3, binding position 5 shows
                                // the icon.
                                if (this.playingPosition != position) {
                                    voiceViewHolder.getVoicePlayer().setVisibility(View.GONE);
                                    voiceViewHolder.getVoiceNormalIcon().setVisibility(View.VISIBLE);
                                } else {
                                    voiceViewHolder.getVoicePlayer().setVisibility(View.VISIBLE);
                                    voiceViewHolder.getVoiceNormalIcon().setVisibility(View.GONE);
                                }
                                // The tap hides the icon, shows the player, stores this position
                                // so later binds keep the player on this row, then calls play().
                                View.OnClickListener clickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        ((VoiceViewHolder) viewHolder).getVoiceNormalIcon().setVisibility(View.GONE);
                                        ((VoiceViewHolder) viewHolder).getVoicePlayer().setVisibility(View.VISIBLE);
                                        DetailAdapter.this.playingPosition = position;
                                        ((VoiceViewHolder) viewHolder).getVoicePlayer().play();
                                    }
                                };
                                // The audio text is the info after TextCleaner.cleanText with true
                                // and then stripBrackets, wrapped in an AudioBean whose first
                                // argument is null. It is set on every bind, so a recycled player
                                // gets this row's bean.
                                voiceViewHolder.getVoicePlayer().setAudioBean(new AudioBean(null, this.audioHelper.stripBrackets(TextCleaner.cleanText(it.getInfo(), true))));
                                voiceViewHolder.getVoiceNormalIcon().setOnClickListener(clickListener);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("generalDetailFragment");
                                throw null;
                            }
                        } else if (viewHolder instanceof PositionViewHolder) {
                            ((PositionViewHolder) viewHolder).getPosText().setText(SpanStyler.instance.styleAngleBrackets(it.getText()));
                        } else if (viewHolder instanceof ContentViewHolder) {
                            // Content rows show the marketSameWord result for the title and
                            // searchWord, as the voice row's infoZhText does.
                            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
                            TextView textView = contentViewHolder.getContentText();
                            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tv");
                            AbsDetailFragment detailFragment = this.detailFragment;
                            if (detailFragment != null) {
                                textView.setText(detailFragment.marketSameWord(it.getTitle(), this.searchWord));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("generalDetailFragment");
                                throw null;
                            }
                        } else if (viewHolder instanceof RelativeViewHolder) {
                            String title = it.getTitle();
                            // Removes one leading "[" here and one trailing "]" below. Example:
                            // "[chair]" becomes "chair"; a title with only one of the brackets
                            // loses just that one.
                            String withoutOpen = new Regex("^\\[").replace(title, "");
                            String str = ">";
                            String replace = new Regex("]$").replace(withoutOpen, "");
                            RelativeViewHolder relativeViewHolder2 = (RelativeViewHolder) viewHolder;
                            relativeViewHolder2.getRelativeTitleText().setText(replace);
                            // Each ">" in info gains a following space before styleAngleBrackets
                            // runs. Example: "<n>chair" becomes "<n> chair".
                            String spaceInfo = StringsKt.replace(it.getInfo(), str, "> ", false);
                            CharSequence style = SpanStyler.instance.styleAngleBrackets(spaceInfo);
                            // An empty styled result hides the info view, so no blank line
                            // remains.
                            if (TextUtils.isEmpty(style)) {
                                relativeViewHolder2.getRelativeInfoText().setVisibility(View.GONE);
                            } else {
                                relativeViewHolder2.getRelativeInfoText().setVisibility(View.VISIBLE);
                                relativeViewHolder2.getRelativeInfoText().setText(style);
                            }
                        } else if (viewHolder instanceof FoldViewHolder) {
                            FoldViewHolder foldViewHolder = (FoldViewHolder) viewHolder;
                            // Zero top padding applies only to a header in the very first row when
                            // hideFirstLine is set; every other header gets 19dp.
                            foldViewHolder.setTopLinePadding(position == 0 && this.hideFirstLine);
                            // The top line is hidden on every bind, whatever the position.
                            foldViewHolder.getTopLine().setVisibility(View.GONE);
                            bindText(foldViewHolder.getFoldText(), it);
                            foldViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // The header flips its own state and the list is rebuilt;
                                    // the listener then keeps the new state.
                                    it.setExpand(!it.isExpand());
                                    // The rebuild must come before notifyDataSetChanged so the
                                    // refresh sees the new rows. A full refresh is used because
                                    // expanding or collapsing changes the row count and shifts
                                    // every later position.
                                    rebuildVisibleList();
                                    notifyDataSetChanged();
                                    OnItemActionListener actionListener = DetailAdapter.this.listener;
                                    if (actionListener != null) {
                                        actionListener.onFoldClick(it);
                                    }
                                }
                            });
                        } else {
                            if (viewHolder instanceof TitleViewHolder) {
                                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                                bindTitleAndInfo(titleViewHolder.getTitleText(), titleViewHolder.getSubTitleText(), it);
                                SpanStyler style2 = SpanStyler.instance;
                                String str2 = ";";
                                // Runs after the title text is set, passing ";" and the title
                                // view.
                                style2.applyDividers(str2, titleViewHolder.getTitleText());
                                // -1 marks an unnumbered title and hides the number wrapper.
                                // Example: titleNumber 3 shows "3".
                                if (it.getTitleNumber() != -1) {
                                    TextView numberText = titleViewHolder.getNumberText();
                                    String valueOf = String.valueOf(it.getTitleNumber());
                                    numberText.setText(valueOf);
                                    titleViewHolder.getNumberWrapper().setVisibility(View.VISIBLE);
                                } else {
                                    titleViewHolder.getNumberWrapper().setVisibility(View.GONE);
                                }
                                // accentBar is hidden on every title bind.
                                titleViewHolder.getAccentBar().setVisibility(View.GONE);
                                // Needs the position to look one row ahead in visibleList.
                                updateDividerVisibility(position, titleViewHolder);
                            } else if (viewHolder instanceof HintViewHolder) {
                                TextView textView2 = ((HintViewHolder) viewHolder).getHintText();
                                Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.tv");
                                View itemView = viewHolder.itemView;
                                Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
                                Context context = itemView.getContext();
                                Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
                                // Hint rows ignore the bean's content and always show the
                                // new_century_hint string resource.
                                textView2.setText(context.getResources().getString(R.string.new_century_hint));
                            }
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("showList");
                throw null;
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;

        // Maps each flag returned by getItemViewType to one holder and layout. Each layout is
        // inflated with attachToRoot false, as RecyclerView requires, and any other flag throws
        // IllegalStateException.
        switch (type) {
            case 200:
                viewHolder = new FoldViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_fold, parent, false));

                break;
            case 201:
                viewHolder = new PositionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_century_general_pos, parent, false));
                break;
            case 202:
                viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_century_general_title, parent, false));
                break;
            case 203:
                viewHolder = new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chinese_info, parent, false));
                break;
            case 204:
                viewHolder = new RelativeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_relative, parent, false));
                break;
            case 205:
                viewHolder = new HintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oxford_support, parent, false));
                break;
            case 206:
                viewHolder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_general_ref, parent, false));
                break;
            case 207:
                viewHolder = new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oxford_divider, parent, false));
                break;
            case 208:
                viewHolder = new SpacerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_blank, parent, false));
                break;
            default:
                throw new IllegalStateException();
        }
        return viewHolder;
    }

    /**
     * Invoked from a fold header tap after visibleList has been rebuilt and the adapter refreshed.
     */
    public interface OnItemActionListener {
        /** A fold header was expanded or collapsed; the fragment keeps the state. */
        void onFoldClick(@NotNull DetailBean detailBean);
    }
}
