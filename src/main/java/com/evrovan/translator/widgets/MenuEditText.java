/*
 * Edit text that reports cut, copy and paste choices from the text context menu to an optional
 * listener, then lets the base class carry out the action as usual.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MenuEditText extends AppCompatEditText {
    public interface MenuClickListener {
        void onCopy();
        void onPaste();
        void onCut();
    }

    /**
     * When null, menu actions run without any notification.
     */
    private MenuClickListener mMenuClickListener;

    public void setMenuClickListener(MenuClickListener listener) {
        mMenuClickListener = listener;
    }

    public MenuEditText(Context context) {
        super(context);
    }

    public MenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener runs before the action, so during onCut or onCopy the clipboard still holds
        // its earlier contents and the text is unchanged.
        switch (id) {
            case android.R.id.cut:
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCut();
                }
                break;
            case android.R.id.copy:
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCopy();
                }
                break;
            case android.R.id.paste:
                if (mMenuClickListener != null) {
                    mMenuClickListener.onPaste();
                }
                break;
        }
        // Every id, including ids not matched above, still goes to the base class, and its result
        // is returned unchanged.
        return super.onTextContextMenuItem(id);
    }
}
