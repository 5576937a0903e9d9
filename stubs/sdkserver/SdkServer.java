/*
 * Stand-in for the game SDK's own server, which can't be had here: a small HTTP server on loopback
 * that answers the protocol the SDK and the bridge use. Not the real server: it keeps everything in
 * memory and prints what it is asked.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennolio.game.sdk.utils.XXEncryptUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * /verify   second verification of the bridge's login JSON (param data): the same user for the
 *           same openid, a new token each time; no openid is refused (state 0).
 * /order    a new order id for a pay, keeping its price.
 * /query    the balance query, /charge the charge: state 1 when the sign (made with the app key)
 *           holds and the order is known, state 0 otherwise. The stand-in keeps no game coins, so
 *           the balance is always 0 and every pay goes through YSDK's recharge.
 * /role     a role report: kept and printed.
 */
public class SdkServer {

    private final HttpServer server;
    private final String appKey;
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> orderPrices = new ConcurrentHashMap<>();
    private final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public SdkServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                String path = exchange.getRequestURI().getPath();
                System.out.println("[sdk-server] " + path + " " + params);
                String answer;
                try {
                    answer = answer(path, params).toString();
                } catch (JSONException e) {
                    answer = "{\"state\":0,\"msg\":\"bad request\"}";
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The role reports received, oldest first.
     */
    public List<Map<String, String>> getRoles() {
        return roles;
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject().put("state", 0);
        switch (path) {
            case "/verify":
                String openId = new JSONObject(params.get("data")).optString("openid");
                if (openId.isEmpty()) {
                    return answer.put("msg", "no openid");
                }
                if (!userIds.containsKey(openId)) {
                    userIds.put(openId, String.valueOf(ids.incrementAndGet()));
                }
                String uid = userIds.get(openId);
                return answer.put("state", 1).put("uid", uid).put("uname", "player" + uid)
                        .put("token", UUID.randomUUID().toString().replace("-", ""));
            case "/order":
                String orderId = System.currentTimeMillis() + "" + ids.incrementAndGet();
                orderPrices.put(orderId, params.get("price"));
                return answer.put("state", 1).put("orderId", orderId);
            case "/query":
            case "/charge":
                if (!signHolds(params) || !orderPrices.containsKey(params.get("orderID"))) {
                    return answer.put("msg", "bad sign or unknown order");
                }
                answer.put("state", 1);
                return "/query".equals(path) ? answer.put("balance", 0) : answer;
            case "/role":
                roles.add(params);
                System.out.println("[sdk-server] role report " + params);
                return answer.put("state", 1);
            default:
                return answer.put("msg", "unknown path");
        }
    }

    /**
     * The sign is the MD5 of every other param as key=value, in key order, then the app key.
     */
    private boolean signHolds(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(param.getKey())) {
                text.append(param.getKey()).append('=').append(param.getValue());
            }
        }
        return XXEncryptUtils.md5(text.append(appKey).toString()).equals(params.get("sign"));
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new TreeMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
