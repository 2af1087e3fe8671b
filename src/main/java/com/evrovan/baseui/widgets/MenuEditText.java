/*
 * Forwards the cut, copy and paste choices from the text context menu to an optional listener,
 * then lets the base EditText carry them out as usual. The listener is called before the base
 * class acts, so during onCut or onCopy the clipboard has not yet changed. The return value is
 * always the base class's result.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MenuEditText extends AppCompatEditText {

    private MenuClickListener mMenuClickListener;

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
        // Ids other than cut, copy and paste, such as select-all, skip the listener, and with no
        // listener set the switch does nothing.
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
        return super.onTextContextMenuItem(id);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        mMenuClickListener = listener;
    }

    public interface MenuClickListener {
        void onCut();
        void onCopy();
        void onPaste();
    }

}
