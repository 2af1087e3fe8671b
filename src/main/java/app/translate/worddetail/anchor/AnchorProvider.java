/*
 * Maps between tab anchors and list item positions, and supplies tab labels.
 */
package app.translate.worddetail.anchor;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface AnchorProvider {
    @NotNull
    List<String> getTabNames();

    int positionOfAnchor(int anchorIndex);

    int anchorIndexOf(int itemPosition);
}
