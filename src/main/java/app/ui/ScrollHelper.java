/*
 * Smooth-scrolls a RecyclerView that has a LinearLayoutManager to a position, with the direction
 * choosing where the target snaps. Direction -1 uses PrevSnapScroller, 1 uses NextSnapScroller,
 * and any other value uses the default LinearSmoothScroller.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScrollHelper {

	public static final ScrollHelper INSTANCE = new ScrollHelper();

	public final void smoothScrollToPosition(@NotNull RecyclerView recyclerView, int direction, int targetPosition) {
		try {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				RecyclerView.SmoothScroller scroller;
				switch (direction) {
					case -1:
						scroller = new PrevSnapScroller(recyclerView.getContext());
						break;
					case 1:
						scroller = new NextSnapScroller(recyclerView.getContext());
						break;
					default:
						scroller = new  LinearSmoothScroller(recyclerView.getContext());
				}
				// Positions outside 0 to itemCount-1 are ignored; with 10 items, position 10 does
				// nothing. Other layout managers and any exception also end without scrolling.
				if (targetPosition < 0 || targetPosition >= ((LinearLayoutManager) layoutManager).getItemCount()) {
					return;
				}
				scroller.setTargetPosition(targetPosition);
				layoutManager.startSmoothScroll(scroller);
			}
		} catch (Exception ex) {
		}
	}


	public static final class NextSnapScroller extends  LinearSmoothScroller {

		public NextSnapScroller(@Nullable Context context) {
			super(context);
		}

		@Override
		public int getHorizontalSnapPreference() {
			// 1 is LinearSmoothScroller.SNAP_TO_END: the target's end lines up with the end of the
			// list.
			return 1;
		}

		@Override
		public int getVerticalSnapPreference() {
			return 1;
		}

	}


	public static final class PrevSnapScroller extends  LinearSmoothScroller {

		public PrevSnapScroller(@Nullable Context context) {
			super(context);
		}

		@Override
		public int getHorizontalSnapPreference() {
			// -1 is SNAP_TO_START: the target's start lines up with the start of the list.
			return -1;
		}

		@Override
		public int getVerticalSnapPreference() {
			return -1;
		}

	}


}
