package app.core.translate.camera.crop.edge;

/**
 * Holds the two edges that are selected together.
 * 区分被选中边缘
 */
public class CropEdgePair {
    /**
     * Fields are public and mutable. The constructor accepts any pair, including nulls, without
     * checking.
     */
    public CropEdge first;
    public CropEdge second;

    public CropEdgePair(CropEdge first, CropEdge second) {
        this.first = first;
        this.second = second;
    }

}
