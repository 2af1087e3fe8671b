/*
 * LinearLayoutManager whose onLayoutChildren catches IndexOutOfBoundsException thrown by the
 * standard layout pass and prints the stack trace instead of crashing. When that happens, that
 * layout pass stops partway, so on-screen rows may be incomplete until the next layout.
 */
package com.evrovan.translator.wordbook;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixCrashLinearLayoutManager extends LinearLayoutManager {

    public FixCrashLinearLayoutManager(Context context) {
        super(context);
    }

    public FixCrashLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
