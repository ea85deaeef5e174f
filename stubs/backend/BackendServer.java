/*
 * Replacement of the app's backend for local runs and tests: a small HTTP server on loopback
 * (JDK com.sun.net.httpserver) that answers the calls AppRequestFactory makes, computed from the
 * request and from a JSON data file (customers, service points, latest app version; by default
 * the shipped /backend/backend.json). SMS codes are "delivered" as log lines and kept for tests.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    /** Sends of an SMS code allowed per phone and calendar day. */
    public static final int DAILY_SENDS = 5;

    static class Customer {
        long id;
        String phone;
        String status;
        String cityCode;
        int socialSecurityAuth;
        Integer score;
    }

    static class LatLng {
        double latitude;
        double longitude;
    }

    static class ServicePoint {
        String name;
        String detailedAddress;
        String city;
        String phone;
        int type;
        LatLng latlng;
    }

    static class Version {
        String latestVersion;
        String minVersion;
        String downloadURL;
        String message;
    }

    static class Data {
        List<Customer> customers = new ArrayList<>();
        List<ServicePoint> servicePoints = new ArrayList<>();
        Version version;
    }

    /** One feedback as the app posted it. */
    public static class Feedback {
        public final String customerId, feedback, source, version, channelCode;

        Feedback(Map<String, String> f) {
            customerId = f.get("customerId");
            feedback = f.get("feedback");
            source = f.get("source");
            version = f.get("version");
            channelCode = f.get("channelCode");
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final HttpServer server;
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> sendsToday = new HashMap<>();
    private final Map<Long, String> tokens = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private long nextId;

    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** dataFile: a JSON file path, or null for the shipped /backend/backend.json. */
    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer b = new BackendServer(port, dataFile);
        b.server.start();
        return b;
    }

    private BackendServer(int port, String dataFile) throws IOException {
        InputStream in = dataFile == null
                ? BackendServer.class.getResourceAsStream("/backend/backend.json")
                : Files.newInputStream(Paths.get(dataFile));
        if (in == null) {
            throw new IOException("no /backend/backend.json on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, Data.class);
        }
        for (Customer c : data.customers) {
            nextId = Math.max(nextId, c.id);
        }
        nextId++;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            parseForm(body, f);
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject reply;
            switch (ex.getRequestURI().getPath()) {
                case "/ssl/customer/sendMsg": reply = sendMsg(f); break;
                case "/ssl/customer/register": reply = register(f, ex); break;
                case "/ssl/socialSecurity/getCustomerStatus": reply = customerStatus(f, token); break;
                case "/ssl/strategy/getValidatedInsuranceOptimize": reply = score(f, token); break;
                case "/ssl/organization/findByLatlngInBox": reply = findInBox(f); break;
                case "/service/version/check": reply = versionCheck(f); break;
                case "/ssl/feedback/addFeedback": reply = addFeedback(f); break;
                default:
                    ex.sendResponseHeaders(404, -1);
                    return;
            }
            byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private synchronized JsonObject sendMsg(Map<String, String> f) {
        String phone = f.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(13, "手机号码格式不正确");
        }
        String key = phone + "|" + LocalDate.now();
        int sent = sendsToday.getOrDefault(key, 0);
        if (sent >= DAILY_SENDS) {
            return result(15, "今日验证码发送次数已达上限");
        }
        sendsToday.put(key, sent + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + ": " + code);
        return result(0, "验证码已发送");
    }

    private synchronized JsonObject register(Map<String, String> f, HttpExchange ex) {
        String phone = f.get("phone");
        String expected = phone == null ? null : pendingCodes.get(phone);
        if (expected == null) {
            return result(12, "请先获取验证码");
        }
        if (!expected.equals(f.get("SMSCode"))) {
            return result(11, "验证码错误");
        }
        pendingCodes.remove(phone);
        Customer c = customerByPhone(phone);
        int source = 0;
        if (c == null) {
            c = new Customer();
            c.id = nextId++;
            c.phone = phone;
            c.status = "NO_AUTH";
            c.cityCode = "";
            c.socialSecurityAuth = 0;
            data.customers.add(c);
            source = 1;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(c.id, token);
        ex.getResponseHeaders().set("token", token);
        JsonObject d = new JsonObject();
        d.addProperty("customer", c.id);
        d.addProperty("source", source);
        JsonObject o = result(0, "登录成功");
        o.add("data", d);
        return o;
    }

    private Customer customerByPhone(String phone) {
        for (Customer c : data.customers) {
            if (phone.equals(c.phone)) {
                return c;
            }
        }
        return null;
    }

    /** The customer of the request, or an error reply in err[0]. */
    private Customer checkedCustomer(Map<String, String> f, String token, JsonObject[] err) {
        String id = f.get("customerId");
        for (Customer c : data.customers) {
            if (String.valueOf(c.id).equals(id)) {
                String known = tokens.get(c.id);
                if (known != null && !known.equals(token)) {
                    err[0] = result(401, "登录已失效，请重新登录");
                    return null;
                }
                return c;
            }
        }
        err[0] = result(10, "用户不存在");
        return null;
    }

    private synchronized JsonObject customerStatus(Map<String, String> f, String token) {
        JsonObject[] err = new JsonObject[1];
        Customer c = checkedCustomer(f, token, err);
        if (c == null) {
            return err[0];
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", c.status);
        d.addProperty("cityCode", c.cityCode);
        d.addProperty("socialSecurityAuth", c.socialSecurityAuth);
        JsonObject o = result(0, "成功");
        o.add("data", d);
        return o;
    }

    private synchronized JsonObject score(Map<String, String> f, String token) {
        JsonObject[] err = new JsonObject[1];
        Customer c = checkedCustomer(f, token, err);
        if (c == null) {
            return err[0];
        }
        if (c.score == null) {
            return result(20, "暂无社保评分");
        }
        int others = 0, lower = 0;
        for (Customer o : data.customers) {
            if (o != c && o.score != null) {
                others++;
                if (o.score < c.score) {
                    lower++;
                }
            }
        }
        int s = c.score;
        JsonObject b = new JsonObject();
        b.addProperty("socialSecurityScore", s);
        b.addProperty("scoreStatus", s >= 90 ? "优秀" : s >= 75 ? "良好" : s >= 60 ? "一般" : "较差");
        b.addProperty("beatRatio", (others == 0 ? 0 : Math.round(lower * 100f / others)) + "%");
        JsonObject d = new JsonObject();
        d.add("customerValidatedScoreRespBean", b);
        JsonObject o = result(0, "成功");
        o.add("data", d);
        return o;
    }

    private synchronized JsonObject findInBox(Map<String, String> f) {
        double lon1, lat1, lon2, lat2;
        try {
            lon1 = Double.parseDouble(f.get("longitude1"));
            lat1 = Double.parseDouble(f.get("latitude1"));
            lon2 = Double.parseDouble(f.get("longitude2"));
            lat2 = Double.parseDouble(f.get("latitude2"));
        } catch (NullPointerException | NumberFormatException e) {
            return result(14, "经纬度参数有误");
        }
        int type = 0;
        try {
            type = f.containsKey("type") ? Integer.parseInt(f.get("type")) : 0;
        } catch (NumberFormatException ignored) {
            // not one of 1..3: no type filter
        }
        JsonArray list = new JsonArray();
        for (ServicePoint p : data.servicePoints) {
            boolean inside = p.latlng.latitude >= Math.min(lat1, lat2) && p.latlng.latitude <= Math.max(lat1, lat2)
                    && p.latlng.longitude >= Math.min(lon1, lon2) && p.latlng.longitude <= Math.max(lon1, lon2);
            if (inside && (type < 1 || type > 3 || p.type == type)) {
                list.add(gson.toJsonTree(p));
            }
        }
        JsonObject o = result(0, "成功");
        o.add("data", list);
        if ("1".equals(f.get("total"))) {
            o.addProperty("total", list.size());
        }
        return o;
    }

    private synchronized JsonObject versionCheck(Map<String, String> f) {
        String app = f.get("appVersion");
        JsonObject o = new JsonObject();
        if (app == null || !app.trim().matches("\\d+(\\.\\d+)*")) {
            o.addProperty("successful", "0");
            o.addProperty("errorDescription", "版本号有误");
            return o;
        }
        app = app.trim();
        Version v = data.version;
        JsonObject d = new JsonObject();
        d.addProperty("latest", compareVersions(app, v.latestVersion) >= 0);
        d.addProperty("latestVersion", v.latestVersion);
        d.addProperty("downloadURL", v.downloadURL);
        d.addProperty("message", v.message);
        d.addProperty("isForce", compareVersions(app, v.minVersion) < 0 ? 1 : 0);
        o.addProperty("successful", "1");
        o.add("data", d);
        return o;
    }

    /** Compares dotted version numbers part by part, missing parts counting as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private synchronized JsonObject addFeedback(Map<String, String> f) {
        String text = f.get("feedback");
        JsonObject o = new JsonObject();
        if (text == null || text.trim().isEmpty()) {
            o.addProperty("code", 16);
            o.addProperty("data", "反馈内容不能为空");
            return o;
        }
        feedbacks.add(new Feedback(f));
        System.out.println("[feedback] " + f.get("customerId") + ": " + text);
        o.addProperty("code", 0);
        o.addProperty("data", "感谢您的反馈");
        return o;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer b = start(port, args.length > 1 ? args[1] : null);
        System.out.println("backend running at " + b.url());
    }
}
