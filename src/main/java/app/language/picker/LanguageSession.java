/*
 * Holds both sides of a translation pair: a source ("from") and a target ("to") LanguageInfo. Each
 * side has its own LanProvider list and, for providers other than LanNormalProvider, a
 * RecentLanguages block carved from that list. attachProviders must run first, because it seeds
 * both current choices and recent blocks. Side changes in the list-driven methods go through
 * updateLanguageInfo, which looks the type up in that side's list, builds a new selected
 * LanguageInfo, updates the list's select flags and, where a recent block exists, records the
 * choice there. saveData asks both providers to persist.
 */
package app.language.picker;

import android.text.TextUtils;

import lan.provider.LanNormalProvider;
import lan.provider.LanProvider;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageSession implements LanguageStore {

    /**
     * updateLanguageInfo replaces these with new objects built from list entries, while setCurrent
     * and addRecent assign the caller's object directly.
     */
    public LanguageInfo fromInfo;
    public LanguageInfo toInfo;
    /**
     * Null for a side whose provider is a LanNormalProvider. In that case updateLanguageInfo sets
     * the select flags itself instead of recording a recent choice.
     */
    @Nullable
    public RecentLanguages fromRecent;
    @Nullable
    public RecentLanguages toRecent;
    public LanProvider fromProvider;
    public LanProvider toProvider;

    @Override
    @NotNull
    public List<LanguageInfo> getRecentList() {
        ensureProvidersAttached();
        // The source provider's list; this throws if no providers have been attached yet.
        return fromProvider.getLanList();
    }

    @Override
    @NotNull
    public List<String> getLanguageNames() {
        ensureProvidersAttached();
        // Names come from the target provider, whereas getLanguageTypes reads the source
        // provider's names.
        return toProvider.getLanNames();
    }

    @Override
    @NotNull
    public List<String> getLanguageTypes() {
        ensureProvidersAttached();
        return fromProvider.getLanNames();
    }

    @Override
    @NotNull
    public LanguageInfo getCurrent() {
        return fromInfo;
    }

    @Override
    public boolean hasRecent() {
        // True only when the source is not of info type 333 and the pair passes the isSwappable
        // checks.
        return !isOriginal() && isSwappable();
    }

    @Override
    @Nullable
    public RecentLanguages getListener() {
        return fromRecent;
    }

    @Override
    @Nullable
    public RecentLanguages getCallback() {
        return toRecent;
    }

    @Override
    @NotNull
    public List<LanguageInfo> findLanguages(@NotNull String fromType, @NotNull String toType) {
        // A type missing from a side's list leaves that side's choice unchanged. The returned list
        // is always source first, then target.
        fromInfo = updateLanguageInfo(fromInfo, fromType, fromProvider.getLanList(), fromRecent);
        toInfo = updateLanguageInfo(toInfo, toType, toProvider.getLanList(), toRecent);
        return kotlin.collections.CollectionsKt.listOf(fromInfo, toInfo);
    }

    @Override
    public void saveChoice(@NotNull String languageType, boolean isTarget) {
        // true updates the source side from the source list and fromRecent; false updates the
        // target side from the target list and toRecent.
        if (isTarget) {
            fromInfo = updateLanguageInfo(getCurrent(), languageType, getRecentList(), fromRecent);

        } else {
            toInfo = updateLanguageInfo(getSelected(), languageType, getRecentItems(), toRecent);

        }
    }

    @Override
    public void setCurrent(@NotNull LanguageInfo language) {
        fromInfo = language;
    }

    @Override
    public void setAutoDetect(boolean wantChinese) {
        // When wantChinese is true, the target becomes "zh-CHS", unless the source already is
        // "zh-CHS", in which case the target becomes "en". The false branch does the same to the
        // source, based on the target's type.
        if (wantChinese) {
            if (Objects.equals(fromInfo.getLanType(), "zh-CHS")) {
                toInfo = updateLanguageInfo(
                        toInfo,
                        "en",
                        toProvider.getLanList(),
                        toRecent
                );
            } else {
                toInfo = updateLanguageInfo(
                        toInfo,
                        "zh-CHS",
                        toProvider.getLanList(),
                        toRecent
                );
            }
        } else {

            if (Objects.equals(toInfo.getLanType(), "zh-CHS")) {
                fromInfo = updateLanguageInfo(
                        fromInfo,
                        "en",
                        fromProvider.getLanList(),
                        fromRecent
                );
            } else {
                fromInfo = updateLanguageInfo(
                        fromInfo,
                        "zh-CHS",
                        fromProvider.getLanList(),
                        fromRecent
                );
            }
        }
    }

    @Override
    public boolean isDirty() {
        // Both types are read before either side changes, so the second update still sees the old
        // source type. The method always returns true.
        String lanFromType = fromInfo.getLanType();
        String lanToType = toInfo.getLanType();

        fromInfo = updateLanguageInfo(fromInfo, lanToType, fromProvider.getLanList(), fromRecent);
        toInfo = updateLanguageInfo(toInfo, lanFromType, toProvider.getLanList(), toRecent);
        return true;
    }

    @Override
    public void saveData() {
        fromProvider.saveLan();
        toProvider.saveLan();
    }

    @Override
    @NotNull
    public LanguageInfo getSelected() {

        return toInfo;
    }

    @Override
    public boolean isOriginal() {
        return fromInfo.getLanInfoType() == 333;
    }

    /**
     * Each side takes the other's language type from its own list (as saveChoice does), so the
     * list flags and recent blocks follow; a type missing from the other list leaves that side.
     */
    @Override
    public void swapLanguages() {
        String fromType = fromInfo.getLanType();
        String toType = toInfo.getLanType();
        saveChoice(toType, true);
        saveChoice(fromType, false);
    }

    /**
     * Both current types must appear in the opposite side's list and must differ. For example,
     * source "en" and target "zh-CHS" pass only if "zh-CHS" is in the source list and "en" is in
     * the target list.
     */
    public final boolean isSwappable() {
        boolean inFroms = false;
        boolean inTos = false;
        List<LanguageInfo> mTempFroms = fromProvider.getLanList();
        for (LanguageInfo from : mTempFroms) {
            if (Objects.equals(toInfo.getLanType(), from.getLanType())) {
                inFroms = true;
                break;
            }
        }
        if (!inFroms) {
            return false;
        }
        List<LanguageInfo> mTempTos = toProvider.getLanList();
        for (LanguageInfo to : mTempTos) {
            if (Objects.equals(fromInfo.getLanType(), to.getLanType())) {
                inTos = true;
                break;
            }
        }

        return inFroms && inTos && !Objects.equals(fromInfo.getLanType(), toInfo.getLanType());
    }

    @Override
    public void addRecent(@NotNull LanguageInfo lan) {
        // Only replaces the target choice with the given object; list flags and recent blocks are
        // left as they are.
        toInfo = lan;
    }

    @Override
    public void setDefaultLan(@NotNull String defaultType) {
        // Looks only in the source list; an unknown or empty type leaves the source unchanged.
        LanguageInfo lan = findLanguageByType(defaultType, getRecentList());
        if (lan != null) {
            setCurrent(lan);
        }
    }

    @Override
    @NotNull
    public List<LanguageInfo> getRecentItems() {
        ensureProvidersAttached();
        return toProvider.getLanList();
    }

    /**
     * Each provider's own LanguageInfo becomes the starting choice. loadRecent keeps the recent
     * block as a subList view of the provider's list, so later recent updates write into that
     * list.
     */
    public void attachProviders(@NotNull LanProvider from, @NotNull LanProvider to) {
        fromProvider = from;
        toProvider = to;

        fromInfo = from.getLanInfo();
        toInfo = to.getLanInfo();

        if (!(from instanceof LanNormalProvider)) {
            fromRecent = new RecentLanguages();
            if (fromRecent != null) {
                fromRecent.loadRecent(from.getLanList());
            }
        }

        if (!(to instanceof LanNormalProvider)) {
            toRecent = new RecentLanguages();
            if (toRecent != null) {
                toRecent.loadRecent(to.getLanList());
            }
        }
    }

    public final void ensureProvidersAttached() {
        // Throws IllegalAccessException, a checked exception, through sneakyThrow, so callers need
        // no throws clause.
        if (fromProvider == null || toProvider == null) {
            throw sneakyThrow(new IllegalAccessException("fromProvider or toProvider is null ,plz call attachLanProviders(...) at first"));
        }
    }

    public LanguageInfo findLanguageByType(String langType, List<LanguageInfo> languages) {
        // TextUtils.isEmpty covers both a null and an empty type. Only the first entry with a
        // matching type is returned.
        if (languages == null || languages.isEmpty() || TextUtils.isEmpty(langType)) {
            return null;
        }
        for (LanguageInfo lan : languages) {
            if (langType.equals(lan.getLanType())) {
                return lan;
            }
        }
        return null;
    }

    public final LanguageInfo updateLanguageInfo(LanguageInfo info, String lanType, List<LanguageInfo> data, RecentLanguages listener) {
        // Only the first matching entry is used. With no match, info is returned as passed and the
        // list flags stay as they were.
        for (LanguageInfo lan : data) {
            if (Objects.equals(lan.getLanType(), lanType)) {
                // With a recent block, markSelected first puts the choice at the front of that
                // block, if it has info type 111 or 222 and its type and name are not already in
                // the block. It then flags only entries of this type as selected.
                if (listener != null) {
                    info = listener.copyLanguageInfo(lan);
                    listener.markSelected(data, lan);
                } else {
                    info = new LanguageInfo(lan.getLanType(), lan.getLan(), lan.getPinyin());
                    info.setSelect(true);
                    info.setGroupId(lan.getGroupId());
                    info.setGroupLen(lan.getGroupLen());
                    info.setLanInfoType(lan.getLanInfoType());
                    info.setPosition(lan.getPosition());
                    info.setGroupTitle(lan.getGroupTitle());
                    // Flags every entry of the chosen type and clears the rest, as markSelected
                    // does.
                    for (LanguageInfo item : data) {
                        item.setSelect(Objects.equals(item.getLanType(), info.getLanType()));
                    }
                }
                break;
            }
        }
        return info;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased and not checked at run time, so the checked
        // exception passes through unchanged. The RuntimeException return type lets callers write
        // throw sneakyThrow(...) as a terminating statement.
        throw (T) thrown;
    }
}
