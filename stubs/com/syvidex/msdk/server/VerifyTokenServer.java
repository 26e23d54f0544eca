/*
 * Stand-in for the MSDK verify-token server, which can't be had here: a small HTTP server on
 * loopback at the path MultiSDKUtils.getVerifyTokenUrl names. It checks that a channel login is
 * consistent, gives each channel user of a game one lasting MSDK uid and uname, and a fresh token
 * at each login.
 */
package com.syvidex.msdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VerifyTokenServer {
    private final HttpServer server;
    private final Map<String, String> uids = new HashMap<String, String>();
    private int nextUid = 10001;

    public VerifyTokenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/verifyToken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] body;
                try {
                    body = verify(parse(form)).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The address to give the game as the MSDK server's. */
    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JSONObject verify(Map<String, String> form) throws JSONException {
        String ptoken = form.getOrDefault("ptoken", "");
        String userId = form.getOrDefault("user_id", "");
        String gid = form.getOrDefault("gid", "");
        if (form.getOrDefault("pid", "").isEmpty() || gid.isEmpty() || form.getOrDefault("game_id", "").isEmpty()) {
            return refuse(2, "pid, gid and game_id are required");
        }
        if (ptoken.isEmpty()) {
            return refuse(3, "ptoken is empty");
        }
        JSONObject pdata;
        try {
            pdata = new JSONObject(form.getOrDefault("pdata", ""));
        } catch (JSONException e) {
            return refuse(4, "pdata is not JSON");
        }
        if (!ptoken.equals(pdata.optString("token")) || !userId.equals(pdata.optString("uid"))) {
            return refuse(5, "pdata does not agree with ptoken and user_id");
        }
        String key = gid + "/" + userId;
        String uid = uids.get(key);
        if (uid == null) {
            uid = String.valueOf(nextUid++);
            uids.put(key, uid);
        }
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("uname", "player" + uid);
        data.put("token", UUID.randomUUID().toString());
        data.put("puid", userId);
        return new JSONObject().put("state", 1).put("data", data);
    }

    private static JSONObject refuse(int state, String msg) throws JSONException {
        return new JSONObject().put("state", state).put("msg", msg);
    }
}
