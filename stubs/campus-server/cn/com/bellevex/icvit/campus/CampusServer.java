/*
 * A stand-in for the campus portal server and the CAS sign-in server, for tests and the README's
 * start. It is written from the app's callers (update/internet/*, data/DataClient, the beans), not
 * from the real servers. Data comes from the class path resource /campus-data.json; tokens,
 * tickets and feedback live in memory. Picture, icon and contextUrl fields are stored relative and
 * answered absolute; rows marked "to" belong to those login names only; a row's contentText is its
 * content without tags. Any GET img/... answers placeholder.png.
 */
package cn.com.bellevex.icvit.campus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CampusServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> URL_KEYS = Arrays.asList("pictureName", "iconName", "contextUrl");

    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();  // x-auth-token -> login name
    private final Map<String, String> tgts = new ConcurrentHashMap<>();    // TGT -> login name
    private final Map<String, String[]> sts = new ConcurrentHashMap<>();   // ST -> {service, login name, TGT}
    private final Map<String, List<String>> feedback = new ConcurrentHashMap<>();
    private final byte[] png;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public CampusServer(int port) throws IOException {
        InputStream in = CampusServer.class.getResourceAsStream("/campus-data.json");
        if (in == null) throw new IOException("campus-data.json is not on the class path");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u, "loginName"), u.getAsJsonObject());
        List<JsonElement> news = new ArrayList<>();  // newest first
        data.getAsJsonArray("news").forEach(news::add);
        news.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(), a.getAsJsonObject().get("time").getAsLong()));
        JsonArray sorted = new JsonArray();
        news.forEach(sorted::add);
        data.add("news", sorted);
        png = loadPng();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    /** Feedback texts received from one user, oldest first. */
    public List<String> getFeedback(String loginName) {
        return feedback.getOrDefault(loginName, Collections.<String>emptyList());
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new CampusServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = params(ex);
            if (path.startsWith("cas/")) cas(ex, path.substring(4), p);
            else if (path.equals("login/cas/restful")) login(ex, p);
            else if (path.startsWith("api/")) api(ex, path.substring(4), p);
            else if (path.startsWith("img/") && path.length() > 4 && png != null) send(ex, 200, "image/png", png);
            else if (path.startsWith("page/") || path.equals("xndx/index.html")) {
                String t = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                send(ex, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else text(ex, 404, "not found: " + path);
        } catch (IllegalArgumentException e) {
            text(ex, 400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            text(ex, 500, "error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- campus portal ----

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject u = check(p);
        if (u == null) {
            json(ex, 401, result(401, "用户名或密码错误"));
            return;
        }
        String name = str(u, "loginName"), token = random();
        tokens.put(token, name);
        JsonObject attrs = u.getAsJsonObject("attributes").deepCopy(), body = new JsonObject();
        attrs.addProperty("_TGT", newTgt(name));
        body.addProperty("name", name);
        body.add("attributes", attrs);
        ex.getResponseHeaders().set("x-auth-token", token);
        json(ex, 200, body);
    }

    private void api(HttpExchange ex, String name, Map<String, String> p) throws IOException {
        String user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-auth-token")));
        if (user == null) {  // the app reads 500 as an expired login
            json(ex, 500, result(500, "登录已过期，请重新登录"));
            return;
        }
        JsonObject res = result(100, "成功"), ext = new JsonObject();
        res.add("extend", ext);
        switch (name) {
            case "Rotation": ext.add("rotation", page(list("rotations", null), p)); break;
            case "News": ext.add("news", page(list("news", null), p)); break;
            case "common": ext.add("application", list("common", null)); break;
            case "Application": ext.add("application", list("applications", null)); break;
            case "GetNoticeImportantForMobile":
                ext.add("important", list("important", null));
                ext.add("urgency", list("urgency", null));
                break;
            case "GetNoticeBodyForMobile": {
                JsonArray rows = rows(res, list("messages", user)), orgs = new JsonArray();
                for (JsonElement r : rows) if (!orgs.contains(r.getAsJsonObject().get("orgName"))) orgs.add(r.getAsJsonObject().get("orgName"));
                ext.add("OrgName", orgs);
                ext.add("JSONs", rows);
                break;
            }
            case "GetNoticeForMobile": ext.add("JSONs", rows(res, list("notices", null))); break;
            case "UndoTaskForMobile": ext.add("JSONs", rows(res, list("undoTasks", user))); break;
            case "DoneTaskForMobile": ext.add("JSONs", rows(res, list("doneTasks", user))); break;
            case "Feedback": {
                String c = p.getOrDefault("content", "").trim();
                if (c.isEmpty()) res = result(101, "反馈内容不能为空");
                else {
                    feedback.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(c);
                    res = result(100, "提交成功");
                }
                break;
            }
            default:
                json(ex, 404, result(404, "not found: api/" + name));
                return;
        }
        json(ex, 200, res);
    }

    /** A copy of data[key], only the rows meant for user when user is given, with absolute URLs. */
    private JsonArray list(String key, String user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonElement to = o.remove("to");
            if (user == null || to != null && to.getAsJsonArray().contains(new JsonPrimitive(user))) out.add(absolute(o));
        }
        return out;
    }

    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) absolute(c);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            String v = m.getValue().isJsonPrimitive() ? m.getValue().getAsString() : null;
            if (URL_KEYS.contains(m.getKey()) && v != null && !v.isEmpty() && !v.matches("(?i)https?:.*")) m.setValue(new JsonPrimitive(getBaseUrl() + v));
            else absolute(m.getValue());
        }
        return e;
    }

    /** Fills contentText where a row has content, and sets msg "暂无消息" for an empty list. */
    private static JsonArray rows(JsonObject res, JsonArray rows) {
        for (JsonElement r : rows) {
            JsonObject o = r.getAsJsonObject();
            if (o.has("content") && !o.has("contentText"))
                o.addProperty("contentText", str(o, "content").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim());
        }
        if (rows.size() == 0) res.addProperty("msg", "暂无消息");
        return rows;
    }

    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, num(p.get("page"), 1)), size = Math.max(1, num(p.get("pagesize"), 10));
        JsonArray list = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) list.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("page", page);
        o.addProperty("pagesize", size);
        o.addProperty("total", all.size());
        return o;
    }

    // ---- CAS ----

    private void cas(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String method = ex.getRequestMethod();
        if (path.equals("v1/tickets")) {
            JsonObject u = "POST".equals(method) ? check(p) : null;
            if (!"POST".equals(method)) text(ex, 405, "use POST");
            else if (u == null) text(ex, 401, "用户名或密码错误");
            else {
                String tgt = newTgt(str(u, "loginName"));
                ex.getResponseHeaders().set("Location", getBaseUrl() + "cas/v1/tickets/" + tgt);
                text(ex, 201, tgt + " created");
            }
        } else if (path.startsWith("v1/tickets/")) {
            String tgt = path.substring(11), user = tgts.get(tgt), service = p.get("service");
            if ("DELETE".equals(method)) {
                tgts.remove(tgt);
                text(ex, 200, tgt);
            } else if (!"GET".equals(method) && !"POST".equals(method)) text(ex, 405, "use GET, POST or DELETE");
            else if (user == null) text(ex, 404, "ticket " + tgt + " not found");
            else if ("GET".equals(method)) text(ex, 200, tgt);
            else if (service == null || service.isEmpty()) text(ex, 400, "service is required");
            else {
                // Service tickets here stay valid until validated, with no time limit, unlike CAS,
                // which also expires an unused service ticket after a short timeout.
                String st = "ST-" + random();
                sts.put(st, new String[]{service, user, tgt});
                text(ex, 200, st);
            }
        } else if (path.equals("p3/serviceValidate")) {
            String ticket = p.getOrDefault("ticket", ""), service = p.get("service");
            String[] st = sts.remove(ticket);  // an ST is good once, used or not
            JsonObject inner = new JsonObject(), sr = new JsonObject(), res = new JsonObject();
            if (st != null && st[0].equals(service) && tgts.containsKey(st[2])) {
                JsonObject u = users.get(st[1]), attrs = u.getAsJsonObject("attributes").deepCopy();
                attrs.add("memberOf", u.get("memberOf"));
                inner.addProperty("user", st[1]);
                inner.add("attributes", attrs);
                sr.add("authenticationSuccess", inner);
            } else {
                // Every failure here gets INVALID_TICKET, a missing ticket or service included.
                // The CAS protocol instead uses INVALID_SERVICE for a service that does not match
                // and INVALID_REQUEST for missing parameters.
                inner.addProperty("code", "INVALID_TICKET");
                inner.addProperty("description", st == null ? "Ticket '" + ticket + "' not recognized"
                        : !st[0].equals(service) ? "Ticket '" + ticket + "' does not match supplied service"
                        : "Ticket '" + ticket + "' was issued by an ended sign-in");
                sr.add("authenticationFailure", inner);
            }
            res.add("serviceResponse", sr);
            json(ex, 200, res);
        } else text(ex, 404, "not found: cas/" + path);
    }

    /**
     * TGTs here end only on DELETE, unlike CAS, where a ticket-granting ticket also expires under
     * its expiration policy.
     */
    private String newTgt(String user) {
        String tgt = "TGT-" + random();
        tgts.put(tgt, user);
        return tgt;
    }

    private static String random() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private JsonObject check(Map<String, String> p) {
        JsonObject u = users.get(String.valueOf(p.get("username")));
        return u != null && str(u, "password").equals(p.get("password")) ? u : null;
    }

    // ---- plumbing ----

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);  // form fields win
        return p;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** placeholder.png from the class path (beside the data file). */
    private static byte[] loadPng() throws IOException {
        try (InputStream in = CampusServer.class.getResourceAsStream("/placeholder.png")) {
            return in == null ? null : read(in);
        }
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void json(HttpExchange ex, int status, JsonElement e) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int status, String s) throws IOException {
        send(ex, status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
