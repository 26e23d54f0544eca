/*
 * Checks that the test host starts CXApplication, and that RuntimeActivity forwards each lifecycle
 * callback to the recording channel in order and with itself as the activity.
 */
package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.syvidex.msdk.api.sdk.CXApplication;
import com.zk.chameleon.channel.ChannelProxyApplication;
import com.zk.chameleon.channel.ZKChannelInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimeActivityTest {

    @Test
    public void hostStartsCXApplication() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof CXApplication);
        // The same instance, not just the same class, as the proxy's static application field.
        assertSame(application, ChannelProxyApplication.application);
    }

    @Test
    public void lifecycleReachesChannelWithActivity() {
        // Cleared first, so calls holds only this test's activity.
        ZKChannelInterface.reset();
        ActivityController<RuntimeActivity> controller = Robolectric.buildActivity(RuntimeActivity.class);
        // get() before create returns the same instance the controller drives, so each call's
        // activity can be compared with it.
        RuntimeActivity activity = controller.get();
        Intent intent = new Intent("next");
        Bundle state = new Bundle();
        Intent result = new Intent("result");
        // The lifecycle runs through start and stop, then a restart begins it again.
        controller.create().start().resume().pause().stop().restart();
        controller.newIntent(intent).saveInstanceState(state);
        // Called directly, which the shared package allows for this protected method.
        activity.onActivityResult(1, 2, result);
        controller.stop().destroy();

        List<String> names = new ArrayList<String>();
        for (ZKChannelInterface.Call call : ZKChannelInterface.calls) {
            names.add(call.name);
            assertSame(activity, call.activity);
        }
        // onCreate is absent because the activity only registers itself there; the restart is
        // followed by a second onStart.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onNewIntent", "onSaveInstanceState", "onActivityResult", "onStop", "onDestroy"), names);
        // Indices 6 to 8 are the onNewIntent, onSaveInstanceState and onActivityResult calls, each
        // carrying its arguments unchanged.
        assertEquals(Arrays.<Object>asList(intent), ZKChannelInterface.calls.get(6).args);
        assertEquals(Arrays.<Object>asList(state), ZKChannelInterface.calls.get(7).args);
        assertEquals(Arrays.<Object>asList(1, 2, result), ZKChannelInterface.calls.get(8).args);
    }
}
