/*
 * Keeps six independent show flags behind getters and setters, with no logic beyond reset. A fresh
 * instance starts with the usual and content flags on and the other four off. reset returns an
 * existing instance to exactly that state, so a caller can reuse one object instead of building a
 * new one.
 */
package com.evrovan.translator.bean;

public class CollapsibleState {

    private boolean showUsual = true;

    private boolean showContent = true;

    /**
     * Left at the boolean default of false, which is the same value reset assigns.
     */
    private boolean showPhrases;

    private boolean showPhraseVerb;

    private boolean showDerivatives;

    private boolean showOrigin;

    public boolean isShowUsual() {
        return showUsual;
    }

    public void setShowUsual(boolean showUsual) {
        this.showUsual = showUsual;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public boolean isShowPhrases() {
        return showPhrases;
    }

    public void setShowPhrases(boolean showPhrases) {
        this.showPhrases = showPhrases;
    }

    public boolean isShowPhraseVerb() {
        return showPhraseVerb;
    }

    public void setShowPhraseVerb(boolean showPhraseVerb) {
        this.showPhraseVerb = showPhraseVerb;
    }

    public boolean isShowDerivatives() {
        return showDerivatives;
    }

    public void setShowDerivatives(boolean showDerivatives) {
        this.showDerivatives = showDerivatives;
    }

    public boolean isShowOrigin() {
        return showOrigin;
    }

    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }
    
    /**
     * Assigns all six flags whatever their current values. A flag added to the class must also be
     * assigned here, or it keeps its old value across a reset.
     */
    public void reset(){
    	showUsual = true;
        showContent = true;
        showPhrases = false;
        showPhraseVerb = false;
        showDerivatives = false;
        showOrigin = false;
    }
}
