/*
 * Builds the tab anchors for a detail list and converts between tab indexes and list positions.
 * buildAnchors must run before the lookups. Each call clears and refills both lists, so the list
 * returned by getTabNames is the same instance and changes on a rebuild.
 */
package app.translate.worddetail.anchor;

import com.evrovan.translator.texttranslate.data.bean.DetailBean;

import app.worddetail.holder.EnglishDetailProducer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnchorManager implements AnchorProvider {
    public final ArrayList<AnchorBean> anchorBeanList;
    public final int NO_POSITION = -1;
    public final ArrayList<String> tabNameList;

    public final void buildAnchors(@NotNull List<DetailBean> showList) {
        this.anchorBeanList.clear();
        this.tabNameList.clear();
        int position = 0;

        for(Iterator<DetailBean> iterator = showList.iterator(); iterator.hasNext(); ++position) {
            Object item = iterator.next();

            DetailBean bean = (DetailBean)item;
            // Flag 111 marks an item that starts a tab. Its anchor index is the count of anchors
            // so far, so indexes run 0, 1, 2 in list order. Items flagged 111, other, other, 111
            // give anchors (0, position 0) and (1, position 3).
            if (bean.getFlag() == 111) {
                String tabName = EnglishDetailProducer.Companion.getLabel(bean.getFoldType());
                this.tabNameList.add(tabName);
                this.anchorBeanList.add(new AnchorBean(this.anchorBeanList.size(), position, tabName));
            }
        }

    }

    @Override
    @NotNull
    public List<String> getTabNames() {
        return this.tabNameList;
    }

    @Override
    public int anchorIndexOf(int itemPosition) {
        // A negative position or an empty anchor list gives NO_POSITION. With anchors at positions
        // 0 and 3, position 2 lies in [0,3) and yields 0, while position 4 matches no earlier
        // interval, so the last anchor, 1, is returned.
        if (itemPosition < 0) {
            return this.NO_POSITION;
        } else {
            int index = 0;

            for(int size = this.anchorBeanList.size(); index < size; ++index) {
                AnchorBean anchorBean = this.anchorBeanList.get(index);
                if (index >= this.anchorBeanList.size() - 1) {
                    return anchorBean.getAnchorIndex();
                }

                if (anchorBean.getViewItemPosition() <= itemPosition && ((AnchorBean)this.anchorBeanList.get(index + 1)).getViewItemPosition() > itemPosition) {
                    return anchorBean.getAnchorIndex();
                }
            }

            return this.NO_POSITION;
        }
    }

    @Override
    public int positionOfAnchor(int anchorIndex) {
        // An index out of range gives NO_POSITION instead of throwing.
        return anchorIndex < this.anchorBeanList.size() && anchorIndex >= 0 ? ((AnchorBean)this.anchorBeanList.get(anchorIndex)).getViewItemPosition() : this.NO_POSITION;
    }

    public AnchorManager() {
        this.anchorBeanList = new ArrayList<>();
        this.tabNameList = new ArrayList<>();
    }

}
