package com.evrovan.translator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.translator.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older login entry screen: it opens with its three login choices, hides the expiry alert
 * when no WeChat login has expired, and its back button posts the cancel event and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SogouLoginEntryActivityTest {

    private SogouLoginEntryActivity.LoginCancelEvent cancelEvent;

    @Subscribe
    public void onCancel(SogouLoginEntryActivity.LoginCancelEvent event) {
        cancelEvent = event;
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void backButtonPostsCancelAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SogouLoginEntryActivity.class)
                .putExtra("from_type", 0);
        SogouLoginEntryActivity activity = Robolectric.buildActivity(SogouLoginEntryActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.select_login_type),
                ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.auth_overtime_alert).getVisibility());
        assertTrue(activity.findViewById(R.id.login_tel).hasOnClickListeners());

        EventBus.getDefault().register(this);
        activity.findViewById(R.id.back_btn).performClick();

        assertNotNull(cancelEvent);
        assertTrue(activity.isFinishing());
    }
}
