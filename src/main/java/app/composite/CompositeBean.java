/*
 * Holds five settings read from a server response: an entry flag, total and used ticket counts, an
 * old-history flag and a camera language threshold. The fields are public and mutable, and the
 * constructor sets them. equals, hashCode and toString cover all five fields, so two beans with
 * the same values compare equal.
 */
package app.composite;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompositeBean {

    public boolean showEntry; // 是否展示入口
    public int totalTicket;
    public int usedTicket;
    public boolean showDocumentOldHistory;

    public float cameraChangeLanguageThreshold;

    public final float getCameraChangeLanguageThreshold() {
        return cameraChangeLanguageThreshold;
    }

    public final boolean isShowDocumentOldHistory() {
        return showDocumentOldHistory;
    }

    public CompositeBean(boolean showEntry, int totalTicket, int usedTicket, boolean showDocumentOldHistory, float cameraChangeLanguageThreshold) {
        this.showEntry = showEntry;
        this.totalTicket = totalTicket;
        this.usedTicket = usedTicket;
        this.showDocumentOldHistory = showDocumentOldHistory;
        this.cameraChangeLanguageThreshold = cameraChangeLanguageThreshold;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof CompositeBean) {
                CompositeBean other = (CompositeBean) o;
                // Float.compare is used instead of == so that NaN equals itself and 0.0f differs
                // from -0.0f. That matches the floatToIntBits value hashCode uses, so equal beans
                // always hash alike.
                if (this.showEntry == other.showEntry && this.totalTicket == other.totalTicket && this.usedTicket == other.usedTicket && this.showDocumentOldHistory == other.showDocumentOldHistory && Float.compare(this.cameraChangeLanguageThreshold, other.cameraChangeLanguageThreshold) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int showEntryHash = showEntry ? 1 : 0;

        // Fields are folded in order with a multiplier of 31. For example, showEntry true, 10
        // total and 3 used give ((1*31+10)*31+3)*31 = 39494 before the last two fields are added.
        int result = ((showEntryHash * 31 + totalTicket) * 31 + usedTicket) * 31;

        int oldHistoryHash = showDocumentOldHistory ? 1 : 0;

        return (result + oldHistoryHash) * 31 + Float.floatToIntBits(cameraChangeLanguageThreshold);
    }

    @Override
    @NotNull
    public String toString() {
        return "CompositeBean(isShowEntry=" + this.showEntry + ", totalTicket=" + this.totalTicket + ", usedTicket=" + this.usedTicket + ", showDocumentOldHistory=" + this.showDocumentOldHistory + ", cameraChangeLanguageThreshold=" + this.cameraChangeLanguageThreshold + ")";
    }
}
