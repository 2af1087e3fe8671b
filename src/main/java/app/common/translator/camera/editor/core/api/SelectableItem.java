package app.common.translator.camera.editor.core.api;

/**
 * Something drawn on an editable picture that a tap can select.
 */
public interface SelectableItem {

    boolean isSelected();

    void setSelected(boolean selected);
}
