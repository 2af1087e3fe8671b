/*
 * Forwards ITranslatable calls to a swappable target and republishes the target's offset changes
 * through the proxy's own listener. Without a target, setters do nothing and getters return 0.
 */
package com.evrovan.translator.widgets.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TranslationWebViewProxy implements ITranslatable {

    @Nullable
    private ITranslatable target;
    private TranslationDetector.OnTranslationChangeListener translationListener;

    /**
     * On a swap the old target is detached and its range is copied before its offset, because
     * setCurrTransY clamps against the new target's range. The forwarding listener reads
     * translationListener at callback time, so the proxy's listener may be set before or after
     * set().
     */
    public void set(@NonNull ITranslatable target){
        if (this.target != null) {
            this.target.setTranslationListener(null);
            target.setTransYHeight(this.target.getTransYHeight());
            target.setCurrTransY(this.target.getCurrTransY());
        }

        this.target = target;

        this.target.setTranslationListener(new TranslationDetector.OnTranslationChangeListener() {
            @Override
            public void onTranslationYChanged(float t) {
                if (translationListener != null) {
                    translationListener.onTranslationYChanged(t);
                }
            }
        });
    }

    @Override
    public void setTransYHeight(float height) {
        if(target != null){
            target.setTransYHeight(height);
        }
    }

    @Override
    public void setCurrTransY(float transY) {
        if(target != null){
            target.setCurrTransY(transY);
        }
    }

    @Override
    public float getTransYHeight() {
        return target != null ? target.getTransYHeight() : 0;
    }

    @Override
    public float getCurrTransY() {
        return target != null ? target.getCurrTransY() : 0;
    }

    @Override
    public void setTranslationListener(TranslationDetector.OnTranslationChangeListener translationListener) {
        this.translationListener = translationListener;
    }

    @Override
    public void reset() {
        if(target != null){
            target.reset();
        }
    }
}
