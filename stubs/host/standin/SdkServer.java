/*
 * Runs one HTTP server on the loopback address, at the port of the "logincheckurl" config entry,
 * started once and kept in a static. Each request's query string and form body are merged into one
 * field map, with the body winning on a shared key, and dispatched by path under one lock; the
 * HTTP status is always 200, with parse failures answered as code 400. Orders get ids Q1, Q2 and
 * so on and stay unpaid until markPaid, and a pay check is true only for a non-empty id list whose
 * ids are all paid. Per-oid records keep summed online time and a birth date read from the ID
 * number (18 digits: characters 6 to 14; 15 digits: "19" plus characters 6 to 12).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK's server (login check, orders, order confirmation and the
 * anti-addiction records), served over HTTP on this machine's loopback at the port that the SDK
 * config's addresses name. Every reply is {"code":200,...} or another code with a "msg".
 */
public class SdkServer {

    private static SdkServer running;

    private final HttpServer server;
    private final Map<String, Boolean> orderPaid = new HashMap<String, Boolean>();
    private final Map<String, JSONObject> records = new HashMap<String, JSONObject>();
    private int lastOrder = 0;

    /** Starts the server once; later calls return the running one. */
    public static synchronized SdkServer start() throws IOException {
        if (running == null) {
            running = new SdkServer(URI.create(PoolSdkConfig.getConfigByKey("logincheckurl")).getPort());
        }
        return running;
    }

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Where the anti-addiction paths start, e.g. http://127.0.0.1:18931/api/v1/ */
    public String antiAddictionBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    /** Marks an order paid: only a test's own call does this. */
    public synchronized void markPaid(String queryId) {
        orderPaid.put(queryId, true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        readForm(exchange.getRequestURI().getRawQuery(), fields);
        try (InputStream body = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            body.transferTo(bytes);
            readForm(bytes.toString(StandardCharsets.UTF_8), fields);
        }
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestMethod(), fields).toString();
        } catch (RuntimeException | JSONException e) {
            reply = "{\"code\":400,\"msg\":\"bad request: " + e.getMessage() + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String path, String method, Map<String, String> f) throws JSONException {
        if (path.startsWith("/login/")) {
            String token = f.getOrDefault("token", "");
            if (token.isEmpty()) {
                return refuse(401, "empty token");
            }
            String sign = md5(f.get("openid") + "|" + token + "|" + f.get("timestamp") + "|" + f.get("usertype"));
            return ok(new JSONObject().put("sign", sign));
        }
        if (path.startsWith("/pay/order/")) {
            double amount = Double.parseDouble(f.getOrDefault("amount", "0"));
            if (!(amount > 0)) {
                return refuse(402, "amount must be a positive number");
            }
            String queryId = "Q" + (++lastOrder);
            orderPaid.put(queryId, false);
            return ok(new JSONObject().put("queryId", queryId));
        }
        if (path.startsWith("/pay/check/")) {
            JSONArray ids = new JSONArray(f.getOrDefault("ids", ""));
            boolean paid = ids.length() > 0;
            for (int i = 0; i < ids.length(); i++) {
                paid &= Boolean.TRUE.equals(orderPaid.get(ids.getString(i)));
            }
            return ok(new JSONObject().put("paid", paid));
        }
        if (path.startsWith("/api/v1/")) {
            String oid = f.getOrDefault("oid", "");
            if (oid.isEmpty()) {
                return refuse(400, "no oid");
            }
            JSONObject record = records.get(oid);
            if (record == null) {
                record = new JSONObject().put("online", 0).put("amount", 0).put("ymd", "");
                records.put(oid, record);
            }
            if (path.endsWith("/update")) {
                if ("online".equals(f.get("type"))) {
                    record.put("online", record.getInt("online") + Integer.parseInt(f.get("value")));
                }
                return new JSONObject().put("code", 200);
            }
            if (path.endsWith("/cid") && "POST".equals(method)) {
                String num = f.getOrDefault("num", "");
                if (!num.matches("\\d{15}|\\d{17}[\\dXx]")) {
                    return refuse(403, "invalid ID number");
                }
                record.put("name", f.get("name"));
                record.put("ymd", num.length() == 18 ? num.substring(6, 14) : "19" + num.substring(6, 12));
                return new JSONObject().put("code", 200);
            }
            if (path.endsWith("/cid")) {
                return ok(new JSONObject().put("online", record.getInt("online"))
                        .put("amount", record.getInt("amount")).put("ymd", record.getString("ymd")));
            }
        }
        return refuse(404, "no such path " + path);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("data", data);
    }

    private static JSONObject refuse(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static void readForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
