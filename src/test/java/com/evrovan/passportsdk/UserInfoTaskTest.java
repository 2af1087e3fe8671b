package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTaskTest {

    private final List<String> answers = new ArrayList<>();
    private final UserInfoLookup.ResultCallback callback = new UserInfoLookup.ResultCallback() {
        @Override
        public void onResult(String userInfo) {
            answers.add(userInfo);
        }
    };

    @Test
    public void noPackagesAnswersNullAtOnce() {
        Context context = ApplicationProvider.getApplicationContext();
        new UserInfoTask(context, Collections.<String>emptyList()).queryUserInfo(callback);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void packagesWithoutTheServiceEndInOneNullAnswer() {
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf((android.app.Application) context).declareActionUnbindable("com.evrovan.passport.service.aidl");
        new UserInfoTask(context, Arrays.asList("com.example.a", "com.example.b")).queryUserInfo(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
