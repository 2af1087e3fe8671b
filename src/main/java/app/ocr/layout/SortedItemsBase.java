/*
 * Gives group builders a copy of the items ordered by top-left y.
 */
package app.ocr.layout;

import app.graphic.ocr.OcrResultInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortedItemsBase implements GroupBuilder {

    /**
     * 按位置升序
     */
    public Comparator<OcrResultInfo> positionComparator = new Comparator<OcrResultInfo>() {
        // Orders by top-left y only; equal objects and pairs with the same top-left y
        // compare as 0.
        @Override
        public int compare(OcrResultInfo o1, OcrResultInfo o2) {
            if (o1.equals(o2)) {
                return 0;
            }

            if (o1.topLeft.y < o2.topLeft.y) {
                return -1;
            }

            if (o1.topLeft.y > o2.topLeft.y) {
                return 1;
            }

            return 0;
        }
    };

    /**
     * Returns a new list and leaves the input untouched. Collections.sort is stable, so y values
     * 40, 10, 40 become 10 followed by the two 40s in their input order.
     */
    public List<OcrResultInfo> sortByPosition(List<OcrResultInfo> originList){
        ArrayList<OcrResultInfo> sortedList = new ArrayList<>(originList);

        Collections.sort(sortedList, positionComparator);

        return sortedList;
    }

}
