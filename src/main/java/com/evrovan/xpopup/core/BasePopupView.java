/*
 * show() attaches the popup to the activity's decor view and dismiss() detaches it. The created
 * and showing flags hold its state, so repeated show or dismiss calls do nothing. Subclasses set
 * content width, gravity, height cap, layout and fragments to clean up by overriding the protected
 * getters, and the listener's hooks fire around each step. applyOptions must run before show,
 * because show reads hasShadowBg and listener.
 */
package com.evrovan.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.core.popup.builder.PopupBuilder;
import app.core.popup.listener.PopupListener;

/**
 * A popup drawn over the activity's window: a full-screen shade with the popup's own layout
 * (getImplLayoutId) in a content frame. The layout is inflated and onCreate runs on the first
 * show; findViewById works from onCreate on. A tap on the shade or the back key closes it when
 * the builder allows.
 */
public abstract class BasePopupView extends FrameLayout {

    /**
     * An ARGB colour: black with alpha 0x7F, so about half opaque. It is used as the shade when
     * hasShadowBg is set.
     */
    public static final int SHADOW_COLOR = 0x7F000000;

    /**
     * Holds the inflated layout. A destroying dismiss empties it.
     */
    public final FrameLayout contentContainer;
    public PopupListener listener;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean destroyOnDismiss = false;
    /**
     * created turns true once the layout is inflated. showing is true from show until dismiss.
     */
    public boolean created = false;
    public boolean showing = false;

    public BasePopupView(Context context) {
        super(context);
        // The anonymous subclass exists only to apply getMaxHeight when the content is measured.
        contentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // getMaxHeight() caps the content; 0 leaves it to the layout.
                int maxHeight = getMaxHeight();
                if (maxHeight > 0) {
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    // With a cap of 600: an EXACTLY or AT_MOST spec of 1000 gives AT_MOST 600, an
                    // AT_MOST spec of 400 gives AT_MOST 400, and UNSPECIFIED gives AT_MOST 600.
                    int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // A touch on the content never reaches the shade behind it.
        contentContainer.setClickable(true);
        // getContentWidth and getContentGravity are called from this constructor, before subclass
        // fields are set. Their overrides must return values that do not depend on those fields.
        addView(contentContainer, new LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, getContentGravity()));
        // The content container is clickable, so this listener only sees taps on the shade around
        // it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
        // This lets requestFocus in show take key focus, which the back-key listener below needs.
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys, and the back key while hidden, pass on to the window.
                if (keyCode != KeyEvent.KEYCODE_BACK || !showing) {
                    return false;
                }
                // Both DOWN and UP are consumed, but only UP acts, so one press closes the popup
                // once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // A listener that returns true keeps the popup open, whatever
                    // dismissOnBackPressed says.
                    boolean handled = listener != null && listener.onBackPressed(BasePopupView.this);
                    if (!handled && dismissOnBackPressed) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /** Takes the options collected by the builder (PopupBuilder.asCustom). */
    public void applyOptions(PopupBuilder builder) {
        listener = builder.listener;
        hasShadowBg = builder.hasShadowBg;
        dismissOnTouchOutside = builder.dismissOnTouchOutside;
        dismissOnBackPressed = builder.dismissOnBackPressed;
        destroyOnDismiss = builder.destroyOnDismiss;
    }

    /** Layout of the popup's content; 0 shows an empty frame. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Highest the content may grow, in pixels; 0 means no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Simple class names of fragments the popup holds; they are removed when it closes. */
    protected List<String> getInternalFragmentNames() {
        return null;
    }

    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    protected int getContentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Runs once after the layout is inflated (again after a destroying dismiss). */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        // Does nothing when the popup is already shown, no Activity can be found by unwrapping the
        // context, or the activity is finishing.
        if (showing || activity == null || activity.isFinishing()) {
            return this;
        }
        if (!created) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
            created = true;
            onCreate();
            if (listener != null) {
                listener.onCreated(this);
            }
        }
        setBackgroundColor(hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        // After a dismiss the view has no parent, so the next show adds it again.
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // showing is set before focus and callbacks, so a back press or dismiss from a listener
        // sees the popup as shown.
        showing = true;
        requestFocus();
        // The order of hooks is: listener onShow, then the subclass onShow, then listener onShown.
        if (listener != null) {
            listener.onShow(this);
        }
        onShow();
        if (listener != null) {
            listener.onShown(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared first, so a dismiss called again from a callback below returns at once.
        showing = false;
        removeInternalFragments();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        onDismiss();
        if (listener != null) {
            listener.onDismiss(this);
            listener.onDismissed(this);
        }
        // Clearing the content and created makes the next show inflate the layout again and repeat
        // onCreate.
        if (destroyOnDismiss) {
            contentContainer.removeAllViews();
            created = false;
        }
    }

    private void removeInternalFragments() {
        List<String> names = getInternalFragmentNames();
        // Only a context that is itself a FragmentActivity is used; it is not unwrapped as
        // findActivity does.
        if (names == null || names.isEmpty() || !(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        boolean removed = false;
        for (Fragment fragment : manager.getFragments()) {
            // Matching uses the simple name, so every fragment class with that name is removed,
            // whatever its package.
            if (names.contains(fragment.getClass().getSimpleName())) {
                transaction.remove(fragment);
                removed = true;
            }
        }
        if (removed) {
            // This commit does not throw when the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    private static Activity findActivity(Context context) {
        // Walks down the ContextWrapper chain. An application context gives null, and show then
        // does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
