/*
 * Turns a decrypted hot-key payload, a JSON array of objects, into HotKeyBean items.
 * parseDataJsonObject first hands the raw string to HotKeyFileCache for a background write, then
 * parses it. parseHotKeys parses such a string on its own and does not touch the cache.
 */
package correction.model;

import android.text.TextUtils;

import com.evrovan.translator.texttranslate.data.bean.HotKeyBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

import app.crypto.DecryptConverter;
import kotlin.jvm.internal.Intrinsics;

public final class HotKeyParser extends DecryptConverter<List<? extends HotKeyBean>> {
    @Override
    @Nullable
    public List<HotKeyBean> parseDataJsonObject(@NotNull String jsonObjectString) {
        Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
        new HotKeyFileCache().writeCache(jsonObjectString);
        return parseHotKeys(jsonObjectString);
    }

    @Nullable
    public final List<HotKeyBean> parseHotKeys(@NotNull String jsonObjectString) {
        Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
        ArrayList<HotKeyBean> arrayList = new ArrayList<>();
        // Empty input gives null rather than an empty list.
        if (TextUtils.isEmpty(jsonObjectString)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonObjectString);
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                HotKeyBean hotKeyBean = new HotKeyBean();
                // directionFrom, directionTo, label and query are required through getString,
                // while id falls back to 0 when it is absent.
                hotKeyBean.from = jsonArray.optJSONObject(index).getString("directionFrom");
                hotKeyBean.to = jsonArray.optJSONObject(index).getString("directionTo");
                hotKeyBean.id = jsonArray.optJSONObject(index).optLong("id");
                hotKeyBean.label = jsonArray.optJSONObject(index).getString("label");
                hotKeyBean.query = jsonArray.optJSONObject(index).getString("query");
                arrayList.add(hotKeyBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
