/*
 * Turns the JSON string handed to parseDataJsonObject into an UpgradeApkBean, acting as the data
 * step of the DecryptConverter it extends. Each bean field is read from a named JSON key. The same
 * JSON object is also passed to the stats reporter's initLogType before the bean is built.
 */
package app.upgrade;

import app.crypto.DecryptConverter;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.stats2.UmengDataReporter;

public final class UpgradeBeanParser extends DecryptConverter<UpgradeApkBean> {
    @Nullable
    @Override
    public UpgradeApkBean parseDataJsonObject(@NotNull String jsonObject) throws JSONException {
        String logMessage = "jsonObject: " + jsonObject;
        JSONObject json = new JSONObject(jsonObject);
        // Splits the release notes into one list entry per line of the info text, and the
        // resulting list is mutable.
        List updateMsgList = CollectionsKt.toMutableList(StringsKt.lines(json.optString("info")));
        String downloadUrl = json.optString("downloadUrl");
        String fileSize = json.optString("size");
        // parseInt throws NumberFormatException when versionCode, or lowVersionCode below, is
        // absent or not a decimal integer. Nothing here catches it, so it leaves the method.
        int versionCode = Integer.parseInt(json.optString("versionCode"));
        String versionName = json.optString("title");
        int minSupportUpgradeVersion = Integer.parseInt(json.optString("lowVersionCode"));
        // The comparison ignores case, so "on", "ON" or "On" turns the force alert on, and any
        // other value or a missing key leaves it off.
        boolean isForceAlert = StringsKt.equals("on", json.optString("isOpen"), true);
        UmengDataReporter.INSTANCE.initLogType(json);
        // Mask 128 forces apkFile to null, while minSupportUpgradeVersion keeps its parsed value.
        return new UpgradeApkBean(updateMsgList,
                downloadUrl, fileSize,
                versionCode, versionName,
                minSupportUpgradeVersion,
                isForceAlert,
                null, 128, null);
    }
}
