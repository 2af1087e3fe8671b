package com.sohu.snssharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sharing through the news client: what SnsShareUtil reports or opens for each client state, and
 * which answers SNSBroadCastReceiver passes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsShareUtilTest {

    private Activity activity;
    private final List<Integer> responses = new ArrayList<>();
    private final SnsShareListener listener = new SnsShareListener() {
        @Override
        public void onShareResponse(int code) {
            responses.add(code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnsShareUtil.init("key", "id");
        SnsShareUtil.mSnsShareListener = null;
        SnsShareUtil.mPackageName = null;
    }

    private void installNewsClient(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sohu.newsclient";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private HashMap<String, String> urlParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://www.translator.example/a");
        map.put("title", "t");
        return map;
    }

    @Test
    public void shareWithoutInitReportsSixAndOpensNothing() {
        SnsShareUtil.init("", "id");
        SnsShareUtil.urlShareToSns(activity, urlParams(), listener);

        assertEquals(6, (int) responses.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingClientOpensDownloadPageAndReportsFour() {
        SnsShareUtil.urlShareToSns(activity, urlParams(), listener);

        assertEquals(4, (int) responses.get(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://k.sohu.com/"), started.getData());
    }

    @Test
    public void pictureShareNeedsClient126() throws Exception {
        installNewsClient(125);
        SnsShareUtil.picShareToSns(activity, new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg"}, null, listener);
        assertEquals(5, (int) responses.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        installNewsClient(126);
        SnsShareUtil.picShareToSns(activity, new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg"}, null, listener);
        assertEquals(1, responses.size());
        String uri = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(uri.startsWith("sohusns://shareSDK/open/"));
        String json = URLDecoder.decode(uri.substring("sohusns://shareSDK/open/".length()), "utf-8");
        assertTrue(json, json.contains("\"picPath\":[\"/sdcard/a.jpg\",\"/sdcard/b.jpg\"]"));
        assertTrue(json, json.contains("\"packageName\":\"" + activity.getPackageName() + "\""));
    }

    @Test
    public void emptyPictureListReportsThree() {
        SnsShareUtil.picShareToSns(activity, new String[0], null, listener);
        assertEquals(3, (int) responses.get(0));
    }

    @Test
    public void receiverChecksPackageOfNewClients() {
        installNewsClient(200);
        SnsShareUtil.urlShareToSns(activity, urlParams(), listener);
        SNSBroadCastReceiver receiver = new SNSBroadCastReceiver();

        Intent other = new Intent("com.sohu.snssharesdk.ACTION_SHARE")
                .putExtra("responseCode", 1).putExtra("snsShareVersion", 214).putExtra("packageName", "other.app");
        receiver.onReceive(activity, other);
        assertTrue(responses.isEmpty());

        Intent own = new Intent("com.sohu.snssharesdk.ACTION_SHARE")
                .putExtra("responseCode", 2).putExtra("snsShareVersion", 214).putExtra("packageName", activity.getPackageName());
        receiver.onReceive(activity, own);
        Intent unknownCode = new Intent("com.sohu.snssharesdk.ACTION_SHARE")
                .putExtra("responseCode", 4).putExtra("snsShareVersion", 100);
        receiver.onReceive(activity, unknownCode);
        Intent oldClient = new Intent("com.sohu.snssharesdk.ACTION_SHARE")
                .putExtra("responseCode", 6).putExtra("snsShareVersion", 100);
        receiver.onReceive(activity, oldClient);

        assertEquals(2, responses.size());
        assertEquals(2, (int) responses.get(0));
        assertEquals(6, (int) responses.get(1));
    }
}
