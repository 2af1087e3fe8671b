package app.ui;

/**
 * Listener handed to a guide (the highlight shown over a view, see app.guide.GuideBuilder). The
 * guide only keeps it; no callback is made through it yet.
 */
public interface GuideListener {
}
