package com.evrovan.passportsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SSOManager;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PassportDynasticUserView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Single sign-on: SSOManager opens SSOActivity with the user another app has logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SSOActivityTest {

    private final List<Object> answers = new ArrayList<>();
    private final IResponseUIListener listener = new IResponseUIListener() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add(result);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            answers.add(errCode);
        }
    };

    private SSOActivity open(String userJson) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSOManager.getInstance(host, "1100", "secret").login(host, userJson, listener);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SSOActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SSOActivity.class, opened).setup().get();
    }

    @Test
    public void theOtherAppsUserIsShownWithTheLoginChoices() {
        SSOActivity page = open("{\"sgid\":\"sg-1\",\"userid\":\"u1\",\"uniqname\":\"Alice\"}");
        LinearLayout users = page.findViewById(ResourceUtil.getId(page, "passport_activity_sso_dynastic_user"));
        assertEquals(1, users.getChildCount());
        PassportDynasticUserView user = (PassportDynasticUserView) users.getChildAt(0);
        assertEquals("SSOActivity", user.getFrontIv().getTag());
        TextView title = page.findViewById(ResourceUtil.getId(page, "passport_activity_base_title_tv"));
        assertEquals("快速登录", title.getText().toString());
        assertEquals(View.VISIBLE,
                page.findViewById(ResourceUtil.getId(page, "passport_activity_sso_regist")).getVisibility());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void withoutAUserThePageFailsAndCloses() {
        SSOActivity page = open(null);
        assertEquals(1, answers.size());
        assertEquals(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, answers.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backCancelsTheLogin() {
        SSOActivity page = open("{\"sgid\":\"sg-1\",\"userid\":\"u1\",\"uniqname\":\"Alice\"}");
        page.onBackPressed();
        assertEquals(1, answers.size());
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, answers.get(0));
        assertTrue(page.isFinishing());
    }
}
