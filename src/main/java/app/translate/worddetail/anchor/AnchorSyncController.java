/*
 * Keeps a horizontal tab strip and a content list in step. bindRecyclers takes the content adapter
 * as the AnchorProvider, fills the strip with a TabAdapter and listens to content scrolls. Each
 * scroll looks up the tab of the first visible item, then selects that tab and scrolls the strip
 * to it. A tap on a tab goes through TabClickHandler, which jumps the content to that tab's item.
 * The shared userScrolling flag is set by a tap and cleared only when scrolling reaches the idle
 * state; while it is set, onScrolled skips syncing.
 */
package app.translate.worddetail.anchor;

import com.evrovan.translator.R;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.translate.report2.DictReporter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnchorSyncController {
    public boolean userScrolling;
    public int lastFirstVisible;
    public final String TAG = "TestAnchor";
    public final View rootView;

    public final void bindViews() {
        // Both lists are looked up by id under rootView; if either one is missing, nothing is
        // bound.
        RecyclerView anchorRecycler = (RecyclerView)this.rootView.findViewById(R.id.anchor_list);
        RecyclerView contentRecycler = (RecyclerView)this.rootView.findViewById(R.id.recycler_sub_words);
        if (anchorRecycler != null && contentRecycler != null) {
            this.bindRecyclers(anchorRecycler, contentRecycler);
        }

    }

    public final void syncAnchorToContent(@NotNull RecyclerView contentRecyclerView, @NotNull RecyclerView anchorRecyclerView, @Nullable AnchorProvider anchorProvider) {
        RecyclerView.LayoutManager contentManager = contentRecyclerView.getLayoutManager();
        LinearLayoutManager layoutManager = (LinearLayoutManager)(contentManager instanceof LinearLayoutManager ? contentManager : null);
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // Work happens only when the first visible item exists and has changed since the last
            // call. lastFirstVisible starts at 0, so a list still showing item 0 triggers nothing.
            if (firstVisibleItemPosition != this.lastFirstVisible && firstVisibleItemPosition != -1) {
                this.lastFirstVisible = firstVisibleItemPosition;
                if (anchorProvider != null) {
                    int anchorIndex = anchorProvider.anchorIndexOf(firstVisibleItemPosition);
                    String message = "position: " + anchorIndex;
                    RecyclerView.Adapter anchorAdapter = anchorRecyclerView.getAdapter();
                    // The strip is updated only when the selected tab differs, so repeated scroll
                    // events within one section do no work. selectTab itself ignores a negative
                    // index.
                    TabAdapter tabAdapter = (TabAdapter)(!(anchorAdapter instanceof TabAdapter) ? null : anchorAdapter);
                    if (tabAdapter != null && tabAdapter.getSelectedIndex() != anchorIndex) {
                        tabAdapter.selectTab(anchorIndex);
                        RecyclerView.LayoutManager anchorManager = anchorRecyclerView.getLayoutManager();
                        LinearLayoutManager anchorLayoutManager = (LinearLayoutManager)(anchorManager instanceof LinearLayoutManager ? anchorManager : null);
                        if (anchorLayoutManager != null) {
                            // Offset 0 puts the selected tab at the start of the strip.
                            anchorLayoutManager.scrollToPositionWithOffset(anchorIndex, 0);
                        }
                    }
                }

            }
        }
    }

    public final void bindRecyclers(final RecyclerView anchorRecycler, final RecyclerView contentRecycler) { // 节点导航逻辑
        // The content adapter itself must implement AnchorProvider. If it does not, provider is
        // null, the strip is left as it is, and the scroll listener below only tracks
        // lastFirstVisible.
        RecyclerView.Adapter anchorAdapter = contentRecycler.getAdapter();
        final AnchorProvider provider = anchorAdapter instanceof AnchorProvider ? (AnchorProvider) anchorAdapter : null;
        if (provider != null) {
            List<String> tabNames = provider.getTabNames();
            AnchorProvider tabProvider = provider;
            // With one tab or none, the strip is hidden and no scroll listener is added.
            if (tabNames.size() <= 1) {
                anchorRecycler.setVisibility(View.GONE);
                return;
            } else {
                anchorRecycler.setAdapter(new TabAdapter(tabNames, new TabClickHandler(tabProvider, this, anchorRecycler, contentRecycler)));
                LinearLayoutManager manager = new LinearLayoutManager(this.rootView.getContext());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                anchorRecycler.setLayoutManager(manager);
            }
        }
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle state clears the tap flag and always resyncs, even while onScrolled was
                // skipping.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // RV滑动状态和Anchor导航控件同步
                    userScrolling = false;
                    String tag = TAG;
                    syncAnchorToContent(recyclerView, anchorRecycler, provider);
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                // Skipped while the flag set by a tab tap is still on.
                if (!userScrolling) {
                    syncAnchorToContent(recyclerView, anchorRecycler, provider);
                }
            }
        });
    }

    public AnchorSyncController(@NotNull View rootView) {
        this.rootView = rootView;

    }

    /**
     * Handles a tap on a tab. TabAdapter has already updated its own selection, so this jumps the
     * content and the strip to the tab, then reports the tab's text.
     */
    private static final class TabClickHandler implements TabAdapter.OnTabClickListener {
        private final AnchorProvider provider;
        private final AnchorSyncController controller;
        private final RecyclerView anchorRecycler;
        private final RecyclerView contentRecycler;

        @Override
        public void onTabClick(int anchorIndex, @NotNull View view) {
            int itemPosition = this.provider.positionOfAnchor(anchorIndex);
            String tag = this.controller.TAG;
            String message = "itemPosition: " + itemPosition;
            // A tab with no anchor, which gives NO_POSITION, does nothing. The flag is set before
            // scrolling, so the onScrolled calls that follow do not pick the tab again from the
            // content.
            if (itemPosition >= 0) {
                this.controller.userScrolling = true;
                RecyclerView.LayoutManager manager = this.contentRecycler.getLayoutManager();
                LinearLayoutManager contentLayoutManager = (LinearLayoutManager)(manager instanceof LinearLayoutManager ? manager : null);
                if (contentLayoutManager != null) {
                    contentLayoutManager.scrollToPositionWithOffset(itemPosition, 0);
                }

                manager = this.anchorRecycler.getLayoutManager();
                LinearLayoutManager anchorLayoutManager = (LinearLayoutManager)(manager instanceof LinearLayoutManager ? manager : null);
                if (anchorLayoutManager != null) {
                    anchorLayoutManager.scrollToPositionWithOffset(anchorIndex, 0);
                }

                // The tapped view is the tab's TextView, and its text is what gets reported for
                // the tab switch.
                TextView textView = (TextView)(!(view instanceof TextView) ? null : view);
                if (textView != null) {
                    CharSequence text = textView.getText();
                    if (text != null) {
                        DictReporter.INSTANCE.logTabSwitch(text.toString());  // 点击快速跳转的Anchor后埋点上报
                    }
                }
            }

        }

        TabClickHandler(AnchorProvider provider, AnchorSyncController controller, RecyclerView anchorRecycler, RecyclerView contentRecycler) {
            this.provider = provider;
            this.controller = controller;
            this.anchorRecycler = anchorRecycler;
            this.contentRecycler = contentRecycler;
        }
    }
}
