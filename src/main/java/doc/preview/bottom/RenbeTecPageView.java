package doc.preview.bottom;

/**
 * Marker subtype; it adds nothing to RenbeTecView.
 */
public interface RenbeTecPageView extends RenbeTecView {

}
