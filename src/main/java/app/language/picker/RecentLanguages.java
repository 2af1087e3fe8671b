package app.language.picker;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class RecentLanguages {
    // Recent languages are a segment of the list passed to loadRecent
    public List<LanguageInfo> recentList;

    /**
     * Ignores info types other than 111 and 222, and does nothing before loadRecent has found a
     * block.
     */
    public final void addToRecent(LanguageInfo lan, List<LanguageInfo> data) {
        if (recentList == null) {
            return;
        }
        if (lan.getLanInfoType() != 111
                && lan.getLanInfoType() != 222) {
            return;
        }
        // check if this recent is in the list
        boolean inRecent = false;
        for (int i = 0, l = data.size(); i < l; i++) {
            LanguageInfo lgInfo = data.get(i);
            if (Objects.equals(lan.getLanType(), lgInfo.getLanType()) && Objects.equals(lan.getLan(), lgInfo.getLan())) {
                inRecent = true;
                break;
            }
        }
        // A new choice overwrites the first entry after older choices move down one entry (the
        // last is dropped), so the block keeps its size. Group fields of entries are not changed.
        if (!inRecent) {
            for (int k = data.size() - 1; k > 0; k--) {
                LanguageInfo dst = data.get(k);
                LanguageInfo src = data.get(k - 1);
                dst.setLan(src.getLan());
                dst.setPinyin(src.getPinyin());
                dst.setLanType(src.getLanType());
            }
            LanguageInfo lfInfo = CollectionsKt.firstOrNull(data);
            lfInfo.setLan(lan.getLan());
            lfInfo.setPinyin(lan.getPinyin());
            lfInfo.setLanType(lan.getLanType());
        }
    }

    @NotNull
    public final LanguageInfo copyLanguageInfo(@NotNull LanguageInfo recentLan) {
        LanguageInfo lan = new LanguageInfo(recentLan.getLanType(), recentLan.getLan(), recentLan.getPinyin());
        lan.setSelect(true);
        lan.setGroupId(recentLan.getGroupId());
        lan.setGroupLen(recentLan.getGroupLen());
        lan.setLanInfoType(recentLan.getLanInfoType());
        lan.setPosition(recentLan.getPosition());
        lan.setGroupTitle(recentLan.getGroupTitle());
        return lan;
    }

    /**
     * Only the first call with a 222 entry has an effect. For types [111, 222, 222, 111] the block
     * is subList(1, 3). It is a view, so edits write through, and structural changes to data
     * invalidate it.
     */
    public final void loadRecent(@NotNull List<LanguageInfo> data) {
        if (recentList != null) {
            return;
        }
        // the first run of entries with type 222 forms the recent block
        int i = 0;
        for (int l = data.size(); i < l; i++) {
            if (data.get(i).getLanInfoType() == 222) {
                int j = i + 1;
                while (j < data.size() && data.get(j).getLanInfoType() == 222) {
                    j++;
                }
                recentList = data.subList(i, j);
                break;
            }
        }
    }

    public final void markSelected(@NotNull List<LanguageInfo> data, @NotNull LanguageInfo currentLan) {
        if (recentList == null) {
            return;
        }
        String currentLanType = currentLan.getLanType();
        // The recent block is updated before the select flags are reset.
        addToRecent(currentLan, recentList);
        for (int i = 0, l = data.size(); i < l; i++) {
            LanguageInfo lan = data.get(i);
            lan.setSelect(Objects.equals(currentLanType, lan.getLanType()));
        }
    }
}
