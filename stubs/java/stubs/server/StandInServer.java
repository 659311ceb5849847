/*
 * Stand-in for the app's API servers (api.service.example, api.appservice.example),
 * which can't be reached here. Sign-in codes are printed to stdout; orders are made
 * but payment never completes, so it never answers paid.
 * Run: java stubs/java/stubs/server/StandInServer.java 8089
 */
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;

public class StandInServer {
    // "key":"value" or "key":number in a flat JSON object
    private static final Pattern PAIR =
            Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\d.]+))");
    private static final Map<String, String> PRICES = Map.of("1", "18.00", "2", "38.00", "3", "68.00");
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Set<String> signedIn = ConcurrentHashMap.newKeySet();
    private static final Random random = new Random();
    private static final String EMPTY = "\"\"";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> in = new HashMap<>();
        Matcher m = PAIR.matcher(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        while (m.find()) in.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        String path = ex.getRequestURI().getPath();
        String answer = "POST".equals(ex.getRequestMethod()) ? answer(path, in) : null;
        byte[] bytes = (answer == null ? reply(404, "not found", EMPTY) : answer).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (var out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String answer(String path, Map<String, String> in) {
        String phone = in.getOrDefault("phone", "");
        String price = PRICES.get(in.getOrDefault("productId", ""));
        String trade = in.get("deviceId") + "-" + in.get("productId") + "-" + System.currentTimeMillis();
        switch (path) {
            case "/photorecovery/api/member/sync":
                return reply(202, "no member", "{\"cfg\":{\"ad\":true,\"login\":true,\"wx\":\"recovery_kefu\"},"
                        + "\"upd\":{\"versionCode\":" + number(in.get("versionCode"))
                        + ",\"url\":\"\",\"force\":false}}");
            case "/sdk/api/phone/checkcode":
                if (signedIn.contains(phone)) return reply(511, "该手机号已被绑定", EMPTY);
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("checkcode for " + phone + ": " + code);
                return reply(200, "ok", EMPTY);
            case "/sdk/api/login":
                if (!codes.remove(phone, in.get("code"))) return reply(512, "验证码错误", EMPTY);
                signedIn.add(phone);
                String user = "{\"phone\":" + str(phone) + ",\"token\":\"" + UUID.randomUUID() + "\"}";
                return reply(200, "ok", str(user));
            case "/datarecovery/api/alipay/createOrder":
                if (price == null) return reply(400, "unknown product", EMPTY);
                // The order string has no sign or sign_type parameters, unlike the order strings
                // that Alipay's app payment expects, which carry an RSA signature over the other
                // parameters.
                return reply(200, "ok", str("app_id=standin&biz_content={\"out_trade_no\":" + str(trade)
                        + ",\"total_amount\":\"" + price + "\"}&method=alipay.trade.app.pay"));
            case "/datarecovery/api/wxpay/createOrder":
                if (price == null) return reply(400, "unknown product", EMPTY);
                String fields = "\"appid\":\"wxstandin\",\"partnerid\":\"standin\",\"prepayid\":" + str(trade)
                        + ",\"packageValue\":\"Sign=WXPay\",\"noncestr\":\""
                        + UUID.randomUUID().toString().replace("-", "")
                        + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"";
                // The sign is a SHA-256 hex digest of the field text exactly as built here, with
                // no merchant key. WeChat Pay's app payment instead signs the sorted parameters
                // with the merchant's key, and it issues the prepayid itself, whereas this stub
                // makes its prepayid from the device id, product id and time.
                return reply(200, "ok", "{" + fields + ",\"sign\":\"" + sha256(fields) + "\"}");
            default:
                return null;
        }
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + str(msg) + ",\"data\":" + data + "}";
    }

    private static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c
                    : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    private static long number(String s) {
        return s != null && s.matches("\\d{1,18}") ? Long.parseLong(s) : 0;
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
