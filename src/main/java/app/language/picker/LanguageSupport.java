/*
 * Keeps static lookup tables from language codes to Chinese short labels, full Chinese names and
 * drawable icon ids, plus a table from integer indices to codes and lists of primary and supported
 * codes. The static getters only read these tables. The name getters return an empty string for an
 * unknown code, while the index and icon getters return null. getOtherLanguage and
 * isUnsupportedPair judge a from/to pair against "zh-CHS" and the primary lists. Every table is
 * built once when the class initialises and is shared by all callers; no method here changes it.
 */
package app.language.picker;

import com.evrovan.translator.R;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; nothing in this class reads or writes instance state.
 */
public final class LanguageSupport {
    /**
     * Compact labels keyed by language code. It covers the same 63 codes as fullNames and
     * resourceIds, so a code found in one table is found in all three. "ko" and "ko-kr" share a
     * label, as do "tlh" and "tlh-Latn".
     */
    public static final Map<String, String> shortNames = MapsKt.mapOf(
        TuplesKt.to("ar", "阿"),
        TuplesKt.to("ca", "加泰"),
        TuplesKt.to("da", "丹麦"),
        TuplesKt.to("de", "德"),
        TuplesKt.to("en", "英"),
        TuplesKt.to("es", "西"),
        TuplesKt.to("fi", "芬"),
        TuplesKt.to("fr", "法"),
        TuplesKt.to("hi", "印地"),
        TuplesKt.to("it", "意"),
        TuplesKt.to("ja", "日"),
        TuplesKt.to("ko", "韩"),
        TuplesKt.to("ko-kr", "韩"),
        TuplesKt.to("nl", "荷"),
        TuplesKt.to("no", "挪威"),
        TuplesKt.to("pl", "波兰"),
        TuplesKt.to("pt", "葡"),
        TuplesKt.to("ru", "俄"),
        TuplesKt.to("yue", "粤"),
        TuplesKt.to("zh-CHS", "中"),
        TuplesKt.to("zh-CHT", "中繁"),
        TuplesKt.to("et", "爱沙"),
        TuplesKt.to("bg", "保加"),
        TuplesKt.to("bs-Latn", "波尼"),
        TuplesKt.to("fa", "波斯"),
        TuplesKt.to("mww", "白苗"),
        TuplesKt.to("tlh-Latn", "克贡"),
        TuplesKt.to("tlh", "克贡"),
        TuplesKt.to("hr", "克罗"),
        TuplesKt.to("otq", "克雷"),
        TuplesKt.to("cs", "捷克"),
        TuplesKt.to("ro", "罗马"),
        TuplesKt.to("lv", "拉脱"),
        TuplesKt.to("ht", "海地"),
        TuplesKt.to("lt", "立陶"),
        TuplesKt.to("ms", "马来"),
        TuplesKt.to("mt", "马耳"),
        TuplesKt.to("sl", "斯洛"),
        TuplesKt.to("th", "泰"),
        TuplesKt.to("tr", "土"),
        TuplesKt.to("sr-Latn", "塞拉"),
        TuplesKt.to("sr-Cyrl", "塞西"),
        TuplesKt.to("sk", "斯伐"),
        TuplesKt.to("sw", "斯瓦"),
        TuplesKt.to("af", "南非"),
        TuplesKt.to("uk", "乌克"),
        TuplesKt.to("ur", "乌都"),
        TuplesKt.to("el", "希腊"),
        TuplesKt.to("hu", "匈"),
        TuplesKt.to("cy", "威尔"),
        TuplesKt.to("yua", "尤卡"),
        TuplesKt.to("he", "希伯"),
        TuplesKt.to("id", "印尼"),
        TuplesKt.to("vi", "越"),
        TuplesKt.to("sv", "瑞典"),
        TuplesKt.to("fj", "斐济"),
        TuplesKt.to("fil", "菲律"),
        TuplesKt.to("sm", "萨摩"),
        TuplesKt.to("to", "汤加"),
        TuplesKt.to("ty", "塔希"),
        TuplesKt.to("mg", "马尔"),
        TuplesKt.to("bn", "孟加"),
        TuplesKt.to("auto", "自动")
    );
    /**
     * Full display names keyed by the same codes as shortNames; getFullName reads it and falls
     * back to "" for unknown codes.
     */
    public static final Map<String, String> fullNames = MapsKt.mapOf(
        TuplesKt.to("ar", "阿拉伯语"),
        TuplesKt.to("ca", "加泰隆语"),
        TuplesKt.to("da", "丹麦语"),
        TuplesKt.to("de", "德语"),
        TuplesKt.to("en", "英语"),
        TuplesKt.to("es", "西班牙语"),
        TuplesKt.to("fi", "芬兰语"),
        TuplesKt.to("fr", "法语"),
        TuplesKt.to("hi", "印地语"),
        TuplesKt.to("it", "意大利语"),
        TuplesKt.to("ja", "日语"),
        TuplesKt.to("ko", "韩语"),
        TuplesKt.to("ko-kr", "韩语"),
        TuplesKt.to("nl", "荷兰语"),
        TuplesKt.to("no", "挪威语"),
        TuplesKt.to("pl", "波兰语"),
        TuplesKt.to("pt", "葡萄牙语"),
        TuplesKt.to("ru", "俄语"),
        TuplesKt.to("yue", "粤语"),
        TuplesKt.to("zh-CHS", "中文"),
        TuplesKt.to("zh-CHT", "中文(繁体)"),
        TuplesKt.to("et", "爱沙尼亚语"),
        TuplesKt.to("bg", "保加利亚语"),
        TuplesKt.to("bs-Latn", "波斯尼亚语"),
        TuplesKt.to("fa", "波斯语"),
        TuplesKt.to("mww", "白苗文"),
        TuplesKt.to("tlh-Latn", "克林贡语(piqaD)"),
        TuplesKt.to("tlh", "克林贡语"),
        TuplesKt.to("hr", "克罗地亚语"),
        TuplesKt.to("otq", "克雷塔罗奥托米语"),
        TuplesKt.to("cs", "捷克语"),
        TuplesKt.to("ro", "罗马尼亚语"),
        TuplesKt.to("lv", "拉脱维亚语"),
        TuplesKt.to("ht", "海地克里奥尔语"),
        TuplesKt.to("lt", "立陶宛语"),
        TuplesKt.to("ms", "马来语"),
        TuplesKt.to("mt", "马耳他语"),
        TuplesKt.to("sl", "斯洛文尼亚语"),
        TuplesKt.to("th", "泰语"),
        TuplesKt.to("tr", "土耳其语"),
        TuplesKt.to("sr-Latn", "塞尔维亚语(拉丁文)"),
        TuplesKt.to("sr-Cyrl", "塞尔维亚语(西里尔文)"),
        TuplesKt.to("sk", "斯洛伐克语"),
        TuplesKt.to("sw", "斯瓦希里语"),
        TuplesKt.to("af", "南非荷兰语"),
        TuplesKt.to("uk", "乌克兰语"),
        TuplesKt.to("ur", "乌尔都语"),
        TuplesKt.to("el", "希腊语"),
        TuplesKt.to("hu", "匈牙利语"),
        TuplesKt.to("cy", "威尔士语"),
        TuplesKt.to("yua", "尤卡坦玛雅语"),
        TuplesKt.to("he", "希伯来语"),
        TuplesKt.to("id", "印度尼西亚语"),
        TuplesKt.to("vi", "越南语"),
        TuplesKt.to("sv", "瑞典语"),
        TuplesKt.to("fj", "斐济"),
        TuplesKt.to("fil", "菲律宾语"),
        TuplesKt.to("sm", "萨摩亚语"),
        TuplesKt.to("to", "汤加语"),
        TuplesKt.to("ty", "塔希提语"),
        TuplesKt.to("mg", "马尔加什语"),
        TuplesKt.to("bn", "孟加拉语"),
        TuplesKt.to("auto", "自动检测")
    );

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws. Its ten codes are
     * exactly the distinct values of indexToCode.
     */
    public static final List<String> supportedLanguages = Arrays.asList(
        "en", "ja", "ko", "fr", "es", "ru", "de", "it", "pt", "vi"
    );
    /**
     * Each code is reached from two adjacent indices; for example 0 and 1 both give "en", and 18
     * and 19 both give "de". Indices 14 and 15, and anything above 21 or below 0, have no entry,
     * so getCodeByIndex returns null for them.
     */
    public static final Map<Integer, String> indexToCode = MapsKt.mapOf(
        TuplesKt.to(1, "en"),
        TuplesKt.to(0, "en"),
        TuplesKt.to(2, "ja"),
        TuplesKt.to(3, "ja"),
        TuplesKt.to(4, "ko"),
        TuplesKt.to(5, "ko"),
        TuplesKt.to(10, "fr"),
        TuplesKt.to(11, "fr"),
        TuplesKt.to(8, "es"),
        TuplesKt.to(9, "es"),
        TuplesKt.to(6, "ru"),
        TuplesKt.to(7, "ru"),
        TuplesKt.to(18, "de"),
        TuplesKt.to(19, "de"),
        TuplesKt.to(16, "it"),
        TuplesKt.to(17, "it"),
        TuplesKt.to(20, "pt"),
        TuplesKt.to(21, "pt"),
        TuplesKt.to(12, "vi"),
        TuplesKt.to(13, "vi")
    );
    /**
     * Icon drawable id per code, with the same keys as shortNames; "ko-kr" reuses the "ko" icon.
     * The anonymous HashMap subclass narrows lookups to String keys and Integer values.
     */
    @NotNull
    public static final HashMap<String, Integer> resourceIds = new HashMap<String, Integer>(63) {
        {
            // These puts run in the anonymous subclass's instance initialiser, so the map is full
            // before the static field is assigned and before any getter can read it.
            put("ar", R.drawable.ic_language_state_ar);
            put("ca", R.drawable.ic_language_state_ca);
            put("da", R.drawable.ic_language_state_da);
            put("de", R.drawable.ic_language_state_de);
            put("en", R.drawable.ic_language_state_en);
            put("es", R.drawable.ic_language_state_es);
            put("fi", R.drawable.ic_language_state_fi);
            put("fr", R.drawable.ic_language_state_fr);
            put("hi", R.drawable.ic_language_state_hi);
            put("it", R.drawable.ic_language_state_it);
            put("ja", R.drawable.ic_language_state_ja);
            put("ko", R.drawable.ic_language_state_ko);
            put("ko-kr", R.drawable.ic_language_state_ko);
            put("nl", R.drawable.ic_language_state_nl);
            put("no", R.drawable.ic_language_state_no);
            put("pl", R.drawable.ic_language_state_pl);
            put("pt", R.drawable.ic_language_state_pt);
            put("ru", R.drawable.ic_language_state_ru);
            put("yue", R.drawable.ic_language_state_yue);
            put("zh-CHS", R.drawable.ic_language_state_zh_chs);
            put("zh-CHT", R.drawable.ic_language_state_zh_cht);
            put("et", R.drawable.ic_language_state_et);
            put("bg", R.drawable.ic_language_state_bg);
            put("bs-Latn", R.drawable.ic_language_state_bs_latn);
            put("fa", R.drawable.ic_language_state_fa);
            put("mww", R.drawable.ic_language_state_mww);
            put("tlh-Latn", R.drawable.ic_language_state_tlh_q);
            put("tlh", R.drawable.ic_language_state_tlh);
            put("hr", R.drawable.ic_language_state_hr);
            put("otq", R.drawable.ic_language_state_otq);
            put("cs", R.drawable.ic_language_state_cs);
            put("ro", R.drawable.ic_language_state_ro);
            put("lv", R.drawable.ic_language_state_lv);
            put("ht", R.drawable.ic_language_state_ht);
            put("lt", R.drawable.ic_language_state_lt);
            put("ms", R.drawable.ic_language_state_ms);
            put("mt", R.drawable.ic_language_state_mt);
            put("sl", R.drawable.ic_language_state_sl);
            put("th", R.drawable.ic_language_state_th);
            put("tr", R.drawable.ic_language_state_tr);
            put("sr-Latn", R.drawable.ic_language_state_sr_latn);
            put("sr-Cyrl", R.drawable.ic_language_state_sr_cyrl);
            put("sk", R.drawable.ic_language_state_sk);
            put("sw", R.drawable.ic_language_state_sw);
            put("af", R.drawable.ic_language_state_af);
            put("uk", R.drawable.ic_language_state_uk);
            put("ur", R.drawable.ic_language_state_ur);
            put("el", R.drawable.ic_language_state_el);
            put("hu", R.drawable.ic_language_state_hu);
            put("cy", R.drawable.ic_language_state_cy);
            put("yua", R.drawable.ic_language_state_yua);
            put("he", R.drawable.ic_language_state_he);
            put("id", R.drawable.ic_language_state_id);
            put("vi", R.drawable.ic_language_state_vi);
            put("sv", R.drawable.ic_language_state_sv);
            put("fj", R.drawable.ic_language_state_fj);
            put("fil", R.drawable.ic_language_state_fil);
            put("sm", R.drawable.ic_language_state_sm);
            put("to", R.drawable.ic_language_state_to);
            put("ty", R.drawable.ic_language_state_ty);
            put("mg", R.drawable.ic_language_state_mg);
            put("bn", R.drawable.ic_language_state_bn);
            put("auto", R.drawable.ic_language_state_auto);
        }

        // Typed helper: the containsKey override calls it once the argument is known to be a
        // String.
        public boolean containsStringKey(String str) {
            return super.containsKey(str);
        }

        public boolean containsIntegerValue(Integer num) {
            return super.containsValue(num);
        }

        // Any key that is not a String, null included, yields false without consulting the backing
        // HashMap.
        @Override
        public final boolean containsKey(Object obj) {
            if (obj instanceof String) {
                return containsStringKey((String) obj);
            }
            return false;
        }

        // Same rule for values: only an Integer argument reaches HashMap.containsValue, so a null
        // value is reported absent.
        @Override
        public final boolean containsValue(Object obj) {
            if (obj instanceof Integer) {
                return containsIntegerValue((Integer) obj);
            }
            return false;
        }

        // entrySet, keySet, values and size forward to HashMap through the *Super helpers, so the
        // views are live and reflect later puts or removes.
        @Override
        public final Set<Map.Entry<String, Integer>> entrySet() {
            return entrySetSuper();
        }

        public Integer getInteger(String str) {
            return (Integer) super.get((Object) str);
        }

        public Set entrySetSuper() {
            return super.entrySet();
        }

        // A non-String key, null included, returns null rather than reaching HashMap.get;
        // getResourceId depends on this to give null for unknown codes.
        @Override
        public final Integer get(Object obj) {
            if (obj instanceof String) {
                return getInteger((String) obj);
            }
            return null;
        }

        // A null key passes the type check and is forwarded; any other non-String key returns the
        // default. For example getOrDefault("xx", 0) gives 0 from HashMap, while getOrDefault(5,
        // 0) gives 0 without a lookup.
        @Override
        public final Integer getOrDefault(Object obj, Integer obj2) {
            Object key = obj;
            return !(key == null ? true : key instanceof String) ? obj2 : getOrDefaultInteger((String) key, (Integer) obj2);
        }

        public Set keySetSuper() {
            return super.keySet();
        }

        public Integer getOrDefaultInteger(String str, Integer num) {
            return (Integer) super.getOrDefault((Object) str, num);
        }

        public int sizeSuper() {
            return super.size();
        }

        public Collection valuesSuper() {
            return super.values();
        }

        @Override
        public final Set<String> keySet() {
            return keySetSuper();
        }

        public Integer removeInteger(String str) {
            return (Integer) super.remove((Object) str);
        }

        public boolean removeEntry(String str, Integer num) {
            return super.remove(str, num);
        }

        // Only a String key is removed; other keys leave the map untouched and return null.
        @Override
        public final Integer remove(Object obj) {
            if (obj instanceof String) {
                return removeInteger((String) obj);
            }
            return null;
        }

        @Override
        public final int size() {
            return sizeSuper();
        }

        @Override
        public final Collection<Integer> values() {
            return valuesSuper();
        }

        // A null key or null value is allowed through to HashMap.remove(key, value); a key of
        // another type, or a value that is not an Integer, returns false with no change.
        @Override
        public final boolean remove(Object obj, Object obj2) {
            Object key = obj;
            if (key == null ? true : key instanceof String) {
                Object value = obj2;
                if (value == null ? true : value instanceof Integer) {
                    return removeEntry((String) key, (Integer) value);
                }
            }
            return false;
        }
    };
    /**
     * The codes the pair checks treat as primary. isUnsupportedPair uses this list when allowAuto
     * is false.
     */
    @NotNull
    public static final List<String> primaryLanguages = CollectionsKt.listOf("zh-CHS", "zh-CHT", "en");
    /**
     * The same list with "auto" appended, used when isUnsupportedPair is called with allowAuto
     * true.
     */
    @NotNull
    public static final List<String> primaryLanguagesWithAuto = CollectionsKt.listOf("zh-CHS", "zh-CHT", "en", "auto");

    @JvmStatic
    @Nullable
    public static final String getCodeByIndex(int index) {
        // The int is boxed before the lookup, so an unmapped index such as 14 gives null rather
        // than throwing.
        return indexToCode.get(index);
    }
    @JvmStatic
    @Nullable
    public static final String getShortName(@NotNull String key) {
        // Throws at once if key is null, because the parameter is declared non-null.
        Intrinsics.checkNotNullParameter(key, "key");
        String result;
        // The containsKey check makes an unknown code, for example "xx", return "" instead of
        // null, so callers can show the result directly.
        if (shortNames.containsKey(key)) {
            result = shortNames.get(key);
        } else {
            result = "";
        }

        return result;
    }

    @JvmStatic
    @Nullable
    public static final String getFullName(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String result;
        // Same lookup as getShortName against fullNames: "fr" gives the full name and an unknown
        // code gives "".
        if (fullNames.containsKey(key)) {
            result = fullNames.get(key);
        } else {
            result = "";
        }

        return result;
    }

    @JvmStatic
    @Nullable
    public static final Integer getResourceId(@NotNull String languageType) {
        Intrinsics.checkNotNullParameter(languageType, "languageType");
        // Unlike the name getters there is no fallback, so an unknown code returns null and
        // callers must check before using it as a drawable id.
        return resourceIds.get(languageType);
    }

    /** Returns the side of the pair that is not "zh-CHS", or "" when neither side is "zh-CHS". */
    @JvmStatic
    @Nullable
    public static final String getOtherLanguage(@NotNull String from, @NotNull String to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        String result;
        // Passing "zh-CHS" on both sides also takes this branch and returns "zh-CHS".
        if (Intrinsics.areEqual("zh-CHS", from) || Intrinsics.areEqual("zh-CHS", to)) {
            // Worked cases: ("zh-CHS", "en") gives "en", and ("ja", "zh-CHS") gives "ja".
            result = Intrinsics.areEqual("zh-CHS", from) ? to : from;
        } else {
            result = "";
        }

        return result;
    }

    @JvmStatic
    @NotNull
    public static final List<String> getSupportedLanguages() {
        // The shared static list itself is returned, not a copy, so any set() made through it is
        // seen by every caller.
        List<String> languages = supportedLanguages;
        Intrinsics.checkNotNullExpressionValue(languages, "mCurrentSupportLanguages");
        return languages;
    }

    /** True when either side of the pair is outside the primary languages (optionally including "auto"). */
    @JvmStatic
    public static final boolean isUnsupportedPair(@Nullable String from, @Nullable String to, boolean allowAuto) {
        // Stays false only when both codes are found in the chosen list.
        boolean unsupported = false;
        if (allowAuto) {
            List<String> withAuto = primaryLanguagesWithAuto;
            // Null is mapped to "", which no list contains, so a null side always counts as
            // unsupported. With allowAuto true, ("en", "auto") gives false and ("en", "ja") gives
            // true.
            if (!withAuto.contains(Intrinsics.areEqual(from, null) ? "" : from) || !withAuto.contains(Intrinsics.areEqual(to, null) ? "" : to)) {
                unsupported = true;
            }

            return unsupported;
        } else {
            List<String> primary = primaryLanguages;
            // Without "auto" in the list, ("zh-CHS", "auto") gives true, while ("zh-CHT", "en")
            // gives false.
            if (!primary.contains(Intrinsics.areEqual(from, null) ? "" : from) || !primary.contains(Intrinsics.areEqual(to, null) ? "" : to)) {
                unsupported = true;
            }

            return unsupported;
        }
    }
}
