/*
 * Stand-in for the game's SDK server (a server that cannot be had here): a small HTTP server on
 * 127.0.0.1 that the app is pointed at with SdkManager.saveSdkConfig("sdk_host", url()). It
 * answers each path the app posts to with state 1 and the fields its caller reads, and state 0
 * with a message when a field the caller must send is missing. It keeps every request it got.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {

    /** One request the server got: its path and its form fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final List<Request> mRequests = new ArrayList<>();
    private final Map<String, String> mUsers = new ConcurrentHashMap<>();
    private final Set<String> mOrders = ConcurrentHashMap.newKeySet();
    private final AtomicInteger mNextId = new AtomicInteger(10000);
    private HttpServer mServer;

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(mRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestBody());
        synchronized (this) {
            mRequests.add(new Request(path, params));
        }
        JSONObject reply;
        try {
            reply = answer(path, params);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject data = new JSONObject();
        String missing;
        if (path.equals("/sdk/active")) {
            missing = missing(params, "game_id", "is_install");
            data.put("service_qq", "10000").put("service_kf", "online").put("service_gzh", "game_service")
                    .put("service_phone", "400-000-0000").put("service_time", "9:00-21:00")
                    .put("service_email", "service@game.example").put("game_group_name", "game group");
            data.put("advert_info", new JSONObject()
                    .put("channel_info", new JSONObject().put("channel_name", "topon")
                            .put("ad_appid", "ad_app").put("ad_appkey", "ad_key").put("ad_appsecret", "ad_secret"))
                    .put("advert_type", new JSONObject().put("banner", "b1").put("video", "v1")
                            .put("native", "n1").put("insert_screen", "i1")));
        } else if (path.startsWith("/partner/login/")) {
            missing = missing(params, "access_token");
            if (missing == null) {
                String accessToken = params.get("access_token");
                String userId = mUsers.computeIfAbsent(accessToken, t -> String.valueOf(mNextId.incrementAndGet()));
                data.put("user_id", userId).put("openid", "open_" + userId).put("token", digest(accessToken + ":" + userId));
            }
        } else if (path.equals("/partner/order")) {
            missing = missing(params, "user_id", "money");
            if (missing == null) {
                String orderId = "ORDER" + mNextId.incrementAndGet();
                mOrders.add(orderId);
                data.put("orderId", orderId).put("extension", params.getOrDefault("extension", ""))
                        .put("sdk_param", new JSONObject().put("order_id", orderId).toString())
                        .put("callbackUrl", url() + "/partner/callback")
                        .put("product_name", params.getOrDefault("product_name", ""))
                        .put("product_desc", params.getOrDefault("product_desc", ""))
                        .put("product_amount", params.get("money"));
            }
        } else if (path.startsWith("/partner/pay/")) {
            missing = mOrders.contains(params.get("order_id")) ? null : "order_id";
        } else if (path.equals("/sdk/event") || path.equals("/sdk/red_packet")) {
            missing = missing(params, "type");
        } else if (path.equals("/sdk/track")) {
            missing = missing(params, "event");
        } else {
            return new JSONObject().put("state", 0).put("message", "unknown path " + path);
        }
        if (missing != null) {
            return new JSONObject().put("state", 0).put("message", "missing or unknown " + missing);
        }
        return new JSONObject().put("state", 1).put("message", "ok").put("data", data);
    }

    private static String missing(Map<String, String> params, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
