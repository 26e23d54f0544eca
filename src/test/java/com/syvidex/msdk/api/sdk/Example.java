/*
 * Runs one scripted session from start to end and prints each result instead of asserting: init,
 * login, a role report, a pay, extra pay info, an account switch, a second login, logout and exit.
 * Login calls await because verification answers from a background thread. The other calls print
 * their recorder at once because they answer synchronously.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;

import com.syvidex.msdk.server.VerifyTokenServer;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.zk.chameleon.channel.ZKChannelInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: on the host (Robolectric), makes once the calls a game makes on MSDK, against the
 * verify-token server stand-in on loopback, and prints what each gave back. Surefire runs it only
 * when asked by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        VerifyTokenServer server = new VerifyTokenServer();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() runs create, start and resume, so the lifecycle calls printed next are the ones
        // the activity forwarded.
        Activity activity = Robolectric.buildActivity(RuntimeActivity.class).setup().get();
        for (ZKChannelInterface.Call call : ZKChannelInterface.calls) {
            System.out.println("lifecycle: " + call.name + " " + call.activity.getClass().getSimpleName());
        }
        ZKChannelInterface.setUser("demo-user");

        Recorder init = new Recorder();
        MSDK platform = new MSDK(activity, GameFixtures.initBean(server.getUrl()), init);
        System.out.println("init: " + init);

        Recorder login = new Recorder();
        platform.login(activity, login);
        System.out.println("login: " + login.await());

        // Records the list size first, so the entry that reportData adds can be read at that
        // index.
        int reported = ZKChannelInterface.calls.size();
        platform.reportData(11, GameFixtures.role());
        ZKChannelInterface.Call report = ZKChannelInterface.calls.get(reported);
        System.out.println("reportData 11: " + report.args);

        Recorder pay = new Recorder();
        platform.pay(activity, GameFixtures.order(6f), "moid-1", pay);
        System.out.println("pay: " + pay);

        QOtherpayinfo info = Channel.payOtherInfo(GameFixtures.order(6f));
        System.out.println("payOtherInfo: " + info.getName() + " " + info.getValue());

        Recorder logout = new Recorder();
        Recorder switched = new Recorder();
        // The logout listener is set before changeAccount; the tests expect the switch to reach
        // only the switch listener, so the logout recorder stays empty until logout is called.
        platform.setLogoutListener(logout);
        platform.changeAccount(activity, switched);
        System.out.println("changeAccount: " + switched);

        Recorder again = new Recorder();
        platform.login(activity, again);
        System.out.println("login again: " + again.await());
        platform.logout(activity);
        System.out.println("logout: " + logout);

        Recorder exit = new Recorder();
        platform.exitGame(activity, exit);
        System.out.println("exitGame: " + exit);
        server.stop();
    }
}
