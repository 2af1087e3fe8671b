package doc.preview.bottom;

/**
 * Marker subtype of RenbeTecView, used as the type of the picture content view.
 */
public interface RenbeTecContentView extends RenbeTecView {
}
