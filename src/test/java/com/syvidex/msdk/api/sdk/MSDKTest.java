/*
 * Drives MSDK against a verify-token server on loopback and a channel that records its calls, and
 * checks what each listener receives and what the channel was called with. setUp rebuilds all
 * shared static state for each test. Login results need Recorder.await because they arrive from a
 * background thread; init, pay, logout, switch and exit results are checked at once.
 */
package com.syvidex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.server.VerifyTokenServer;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKTest {
    private VerifyTokenServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Channel is a process-wide singleton: each test starts with a new one.
        for (String name : new String[]{"instance", "guid"}) {
            // Nulling instance makes the next getInstance build a fresh Channel, and nulling guid
            // makes payOtherInfo leave out game_guid until a login.
            Field field = Channel.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        BaseYXMCore.isLoginSuccess = false;
        server = new VerifyTokenServer();
        // Built after the reset, so the new Channel registers this activity in onCreate.
        activity = Robolectric.buildActivity(RuntimeActivity.class).setup().get();
        // Reset after the activity is set up, which clears its create, start and resume calls, so
        // calls holds only what each test triggers.
        ZKChannelInterface.reset();
        // After a login, this user ID appears as game_guid in the extra pay info.
        ZKChannelInterface.setUser("channel-user-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MSDK newMSDK(InitBean bean) {
        // The init result is not checked here; each test makes its own listener for the call it
        // inspects.
        return new MSDK(activity, bean, new Recorder());
    }

    private Recorder login(MSDK platform) throws InterruptedException {
        Recorder login = new Recorder();
        platform.login(activity, login);
        // Waits because the verify request answers on a background thread and posts its result to
        // the main looper.
        return login.await();
    }

    @Test
    public void initAnswersSuccessAndEveryFailure() {
        Recorder ok = new Recorder();
        // Init answers synchronously, so the bundle is already set without await.
        new MSDK(activity, GameFixtures.initBean(server.getUrl()), ok);
        assertNotNull(ok.bundle);

        ZKChannelInterface.failInit(1008, "channel not ready");
        Recorder failed = new Recorder();
        new MSDK(activity, GameFixtures.initBean(server.getUrl()), failed);
        // Channel code 1008 is reported as 1, and the channel's message is kept.
        assertEquals(Integer.valueOf(1), failed.code);
        assertEquals("channel not ready", failed.msg);

        ZKChannelInterface.failInit(1009, "other failure");
        Recorder other = new Recorder();
        new MSDK(activity, GameFixtures.initBean(server.getUrl()), other);
        // Any other init code, such as 1009, passes through unchanged.
        assertEquals(Integer.valueOf(1009), other.code);
        assertEquals("other failure", other.msg);

        Recorder notActivity = new Recorder();
        new MSDK(activity.getApplicationContext(), GameFixtures.initBean(server.getUrl()), notActivity);
        // A context that is not an Activity also yields code 1.
        assertEquals(Integer.valueOf(1), notActivity.code);
    }

    @Test
    public void loginVerifiesTokenAndKeepsUser() throws Exception {
        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        Recorder login = login(platform);

        String token = login.bundle.getString("token");
        assertNotNull(token);
        assertEquals("7", login.bundle.getString("pid"));
        assertEquals("42", login.bundle.getString("gid"));
        SharedPreferences msdk = activity.getSharedPreferences("msdk", Activity.MODE_PRIVATE);
        SharedPreferences util = activity.getSharedPreferences("syvidex_sdk", Activity.MODE_PRIVATE);
        String uid = msdk.getString("yx_userid", null);
        assertNotNull(uid);
        assertEquals(token, msdk.getString("yx_token", null));
        assertNotNull(msdk.getString("yx_username", null));
        // The same user is copied into both preferences files, msdk and syvidex_sdk.
        assertEquals(uid, util.getString("userid", null));
        assertEquals(token, util.getString("token", null));
        assertEquals(msdk.getString("yx_username", null), util.getString("username", null));
        assertTrue(BaseYXMCore.isLoginSuccess);
        JSONObject pext = new JSONObject(Channel.payOtherInfo(GameFixtures.order(6f)).getValue());
        // After login, the extra pay info carries the channel user as game_guid.
        assertEquals("channel-user-1", pext.getString("game_guid"));

        Recorder again = login(platform);
        // A repeat login gets a fresh token but keeps the same user ID.
        assertNotEquals(token, again.bundle.getString("token"));
        assertEquals(uid, msdk.getString("yx_userid", null));
    }

    @Test
    public void loginFailuresReachListener() throws Exception {
        InitBean noGid = GameFixtures.initBean(server.getUrl());
        noGid.setGid("");
        Recorder refused = login(newMSDK(noGid));
        // The server refuses an empty gid with code 2 and its own message.
        assertEquals(Integer.valueOf(2), refused.code);
        assertEquals("pid, gid and game_id are required", refused.msg);

        Recorder notFound = login(newMSDK(GameFixtures.initBean(server.getUrl() + "/nowhere")));
        // A wrong path gives HTTP 404, reported as that status with the reason phrase.
        assertEquals(Integer.valueOf(404), notFound.code);
        assertEquals("Not Found", notFound.msg);

        HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbled.createContext("/verifyToken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A content length of 4 matches the four bytes of busy; a 200 response whose body
                // is not JSON is reported as code 1.
                exchange.sendResponseHeaders(200, 4);
                exchange.getResponseBody().write("busy".getBytes("UTF-8"));
                exchange.close();
            }
        });
        garbled.start();
        String garbledUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + garbled.getAddress().getPort();
        Recorder unreadable = login(newMSDK(GameFixtures.initBean(garbledUrl)));
        garbled.stop(0);
        assertEquals(Integer.valueOf(1), unreadable.code);

        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        // Stopping the server after MSDK is built makes the next request fail to connect, which
        // arrives as code 0 with the exception message.
        server.stop();
        Recorder unreachable = login(platform);
        assertEquals(Integer.valueOf(0), unreachable.code);
        assertTrue(unreachable.msg, unreachable.msg.contains("Connection refused"));

        // With no channel user, the channel's own login fails, and that failure reaches the
        // listener instead of a network error.
        ZKChannelInterface.setUser(null);
        Recorder channelFailed = login(platform);
        assertEquals(Integer.valueOf(ZKChannelInterface.LOGIN_FAILED), channelFailed.code);
        assertEquals("no channel user to sign in", channelFailed.msg);
        assertFalse(BaseYXMCore.isLoginSuccess);
    }

    @Test
    public void logoutReachesLogoutListenerOnceSet() throws Exception {
        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        login(platform);
        Recorder logout = new Recorder();
        // This logout comes before any listener is set and is not delivered later, so the count
        // below is 1.
        platform.logout(activity);
        platform.setLogoutListener(logout);
        platform.logout(activity);
        assertEquals(1, logout.calls);
        assertNotNull(logout.bundle);
    }

    @Test
    public void switchAccountReachesSwitchListenerOnce() throws Exception {
        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        Recorder logout = new Recorder();
        platform.setLogoutListener(logout);
        login(platform);
        Recorder switched = new Recorder();
        platform.changeAccount(activity, switched);
        // The switch reaches only the switch listener, not the logout listener.
        assertEquals(1, switched.calls);
        assertEquals(0, logout.calls);

        login(platform);
        platform.logout(activity);
        // A later logout goes only to the logout listener; the switch count stays at 1.
        assertEquals(1, switched.calls);
        assertEquals(1, logout.calls);
    }

    @Test
    public void payBillsPriceInHundredthsWithRole() {
        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        Recorder unpaid = new Recorder();
        platform.pay(activity, GameFixtures.order(6f), "moid-1", unpaid);
        // The recording channel does not complete payment unless told to, so the listener gets
        // PAY_FAILED.
        assertEquals(Integer.valueOf(ZKChannelInterface.PAY_FAILED), unpaid.code);
        assertEquals("payment not made", unpaid.msg);
        // Expected channel arguments: moid, price 6 as 600 hundredths, the product name three
        // times, count 1, then role ID, name, level as a string, balance 12.7 cut to 12, VIP
        // level, party, server ID and name, and cpExt last. Index 0 is the pay call because setUp
        // cleared the list and init adds nothing to it.
        assertEquals(Arrays.<Object>asList("moid-1", 600, "gem", "gem", 1, "gem", "r1", "hero", "30", 12,
                "3", "guild", "s1", "server one", "ext"), ZKChannelInterface.calls.get(0).args);

        // Once the channel is set to complete payment, the same order succeeds.
        ZKChannelInterface.setPaying(true);
        Recorder paid = new Recorder();
        platform.pay(activity, GameFixtures.order(6f), "moid-2", paid);
        assertNotNull(paid.bundle);
    }

    @Test
    public void payOtherInfoFormatsPriceWithoutGuidBeforeLogin() throws Exception {
        // Called without any login, so no channel user is known.
        QOtherpayinfo info = Channel.payOtherInfo(GameFixtures.order(6f));
        assertEquals("pext", info.getName());
        JSONObject json = new JSONObject(info.getValue());
        // The price is written with two decimals, e.g. 6 as 6.00.
        assertEquals("6.00", json.getString("game_price"));
        assertEquals("cp-1", json.getString("game_orderid"));
        assertEquals("server one", json.getString("game_area"));
        assertEquals(10, json.getInt("product_per_price"));
        assertFalse(json.has("game_guid"));
        // Below one, the leading zero is dropped: 0.5 gives .50.
        assertEquals(".50", new JSONObject(Channel.payOtherInfo(GameFixtures.order(0.5f)).getValue())
                .getString("game_price"));
    }

    @Test
    public void reportDataUploadsRoleEventsOnly() throws Exception {
        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        // Four report types are sent in order, but only three reach the channel.
        for (int type : new int[]{10, 11, 12, 13}) {
            platform.reportData(type, GameFixtures.role());
        }
        List<ZKChannelInterface.Call> calls = ZKChannelInterface.calls;
        assertEquals(3, calls.size());
        // The uploaded events keep the call order: role creation, entering a server, then level
        // up.
        assertEquals(InfomationType.ROLE_CREATE, calls.get(0).args.get(0));
        assertEquals(InfomationType.ENTER_GAME_SERVER, calls.get(1).args.get(0));
        assertEquals(InfomationType.ROLE_LEVEL_UP, calls.get(2).args.get(0));
        // The second argument is a JSON object with renamed keys: roleId as role_id, roleCTime as
        // an integer create_time, partyName as union and vipLevel as the string vip.
        JSONObject info = (JSONObject) calls.get(0).args.get(1);
        assertEquals("r1", info.getString("role_id"));
        assertEquals(1700000000, info.get("create_time"));
        assertEquals("guild", info.getString("union"));
        assertEquals("3", info.getString("vip"));
    }

    @Test
    public void exitGameAnswersCallback() {
        MSDK platform = newMSDK(GameFixtures.initBean(server.getUrl()));
        Recorder exit = new Recorder();
        platform.exitGame(activity, exit);
        assertNotNull(exit.bundle);
    }
}
