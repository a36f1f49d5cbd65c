// Stand-in for the app maker's backend server (config / feedback / cloud bucket / SMS / sign-in /
// billing), which cannot be had. JDK HttpServer on 127.0.0.1 and a free port; state in memory while
// it runs. Routes under /app/ take form fields (multipart for oss/upload) and answer JSON; the
// sign-in routes /client/user/register.do and /client/user/login.do take a JSON body. The config
// reply is read from the classpath file /stubserver/config.json; /files/<name> serves the other
// files beside it. Billing stand-in: every order answers unpaid.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer sServer;
    private static String sRoot;                       // http://127.0.0.1:PORT/
    private static final List<Map<String, Object>> sThreads = new ArrayList<>();
    private static final Map<String, String> sThreadOwner = new HashMap<>();
    private static final Map<String, byte[]> sOssFiles = new HashMap<>();
    private static final Map<String, String> sSmsCodes = new HashMap<>();
    private static final Map<String, String> sUsers = new HashMap<>();
    private static final Map<String, Integer> sSwitches = new HashMap<>();

    /** Starts (once) on a free loopback port and returns the base "http://127.0.0.1:PORT/app/". */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            sServer = server;
            sRoot = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return sRoot + "app/";
    }

    /** Stops the server and forgets everything it was sent. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
        sThreads.clear();
        sThreadOwner.clear();
        sOssFiles.clear();
        sSmsCodes.clear();
        sUsers.clear();
        sSwitches.clear();
    }

    /** Overrides a switch of the config reply (val1) while the server runs. */
    public static synchronized void setSwitch(String code, int val1) {
        sSwitches.put(code, val1);
    }

    /** A staff answer to feedback thread id: a type-2 reply, status 2 (replied). */
    public static synchronized boolean staffReply(int id, String text) {
        Map<String, Object> t = thread(id);
        if (t == null || ((Integer) t.get("status")) == 99) {
            return false;
        }
        replies(t).add(reply("客服", text, new ArrayList<>(), 2));
        t.put("status", 2);
        return true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (StubServer.class) {
                if (path.startsWith("/app/")) {
                    String ct = ex.getRequestHeaders().getFirst("Content-Type");
                    Map<String, byte[]> parts = ct != null && ct.startsWith("multipart/") ? multipart(ct, body) : null;
                    Map<String, String> f = parts != null ? partsToText(parts) : form(new String(body, StandardCharsets.UTF_8));
                    Object reply = app(path.substring(5), f, parts);
                    if (reply != null) {
                        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                } else if (path.equals("/client/user/register.do") || path.equals("/client/user/login.do")) {
                    JsonObject json = parseObject(new String(body, StandardCharsets.UTF_8));
                    Object reply = path.endsWith("register.do") ? register(json) : login(json);
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (path.startsWith("/oss/") && sOssFiles.containsKey(path.substring(5))) {
                    send(ex, 200, mime(path), sOssFiles.get(path.substring(5)));
                    return;
                } else if (path.startsWith("/files/") && !path.contains("..")) {
                    byte[] data = resource(path.substring(7));
                    if (data != null) {
                        send(ex, 200, mime(path), data);
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object app(String route, Map<String, String> f, Map<String, byte[]> parts) {
        String device = get(f, "device");
        switch (route) {
            case "update":
                return config();
            case "sms/code": {
                String tel = get(f, "tel");
                if (!tel.matches("^1[0-9]{10}$")) {
                    return result(false, "1", "手机号格式不正确");
                }
                int len = 4 + RANDOM.nextInt(3);
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    code.append(RANDOM.nextInt(10));
                }
                sSmsCodes.put(tel, code.toString());
                return result(true, code.toString(), "验证码已发送");
            }
            case "service/add": {
                String content = get(f, "content");
                if (content.trim().isEmpty()) {
                    return result(false, "1", "反馈内容不能为空");
                }
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", sThreads.size() + 1);
                t.put("addtime", now());
                t.put("type", get(f, "type").isEmpty() ? "功能建议" : get(f, "type"));
                t.put("title", "意见反馈");
                t.put("describe", content);
                t.put("contact", get(f, "contact"));
                t.put("status", 0);
                t.put("img", new ArrayList<Map<String, Object>>());
                t.put("reply", new ArrayList<Map<String, Object>>());
                sThreads.add(t);
                sThreadOwner.put(String.valueOf(t.get("id")), device);
                return result(true, "0", "提交成功");
            }
            case "service/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = sThreads.size() - 1; i >= 0; i--) {
                    Map<String, Object> t = sThreads.get(i);
                    if (device.equals(sThreadOwner.get(String.valueOf(t.get("id"))))) {
                        Map<String, Object> item = new LinkedHashMap<>(t);
                        item.remove("img");
                        item.remove("reply");
                        item.remove("contact");
                        list.add(item);
                    }
                }
                return data(list);
            }
            case "service/detail": {
                Map<String, Object> t = threadOf(f);
                return t == null ? result(false, "1", "反馈不存在") : data(t);
            }
            case "service/reply": {
                Map<String, Object> t = threadOf(f);
                if (t == null) {
                    return result(false, "1", "反馈不存在");
                }
                if ((Integer) t.get("status") == 99) {
                    return result(false, "2", "该反馈已解决");
                }
                String content = get(f, "content");
                if (content.trim().isEmpty()) {
                    return result(false, "1", "回复内容不能为空");
                }
                List<Map<String, Object>> imgs = new ArrayList<>();
                for (String url : get(f, "imgs").split(",")) {
                    if (!url.trim().isEmpty()) {
                        Map<String, Object> img = new LinkedHashMap<>();
                        img.put("path", url.trim());
                        imgs.add(img);
                    }
                }
                replies(t).add(reply("", content, imgs, 1));
                t.put("status", 1);
                return result(true, "0", "回复成功");
            }
            case "service/end": {
                Map<String, Object> t = threadOf(f);
                if (t == null) {
                    return result(false, "1", "反馈不存在");
                }
                t.put("status", 99);
                return result(true, "0", "服务已结束");
            }
            case "oss/param": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("issucc", true);
                r.put("data", "{\"bucketName\":\"feedback\"}");
                return r;
            }
            case "oss/upload": {
                String bucket = get(f, "bucket");
                String name = get(f, "name");
                byte[] file = parts == null ? null : parts.get("file");
                if (file == null || bucket.isEmpty() || name.isEmpty() || (bucket + name).contains("/")) {
                    return result(false, "1", "上传失败");
                }
                sOssFiles.put(bucket + "/" + name, file);
                return result(true, "0", sRoot + "oss/" + bucket + "/" + name);
            }
            case "order":
                return result(false, "1", "未支付");
            case "user/logout":
                return result(true, "0", "已退出登录");
            default:
                return null;
        }
    }

    private static Object config() {
        byte[] data = resource("config.json");
        JsonObject cfg = parseObject(data == null ? "{}" : new String(data, StandardCharsets.UTF_8));
        if (cfg.has("swt") && cfg.get("swt").isJsonArray()) {
            for (JsonElement e : cfg.getAsJsonArray("swt")) {
                String code = e.getAsJsonObject().get("code").getAsString();
                if (sSwitches.containsKey(code)) {
                    e.getAsJsonObject().addProperty("val1", sSwitches.get(code));
                }
            }
        }
        absolute(cfg, "share_url");
        if (cfg.has("ads") && cfg.get("ads").isJsonArray()) {
            JsonArray ads = cfg.getAsJsonArray("ads");
            for (JsonElement e : ads) {
                absolute(e.getAsJsonObject(), "img");
                absolute(e.getAsJsonObject(), "link");
            }
        }
        cfg.remove("_comment");
        cfg.remove("vip");
        cfg.addProperty("issucc", true);
        return cfg;
    }

    /** A relative path of the data file becomes a URL on this server. */
    private static void absolute(JsonObject o, String key) {
        if (o.has(key) && o.get(key).isJsonPrimitive()) {
            String v = o.get(key).getAsString();
            if (!v.startsWith("http://") && !v.startsWith("https://")) {
                o.addProperty(key, sRoot + (v.startsWith("/") ? v.substring(1) : v));
            }
        }
    }

    private static Object register(JsonObject json) {
        String user = str(json, "username");
        String pwd = str(json, "password");
        if (user.isEmpty() || pwd.isEmpty()) {
            return result(false, "3", "用户名或密码不能为空");
        }
        if (sUsers.containsKey(user)) {
            return result(false, "1", "用户名已存在");
        }
        sUsers.put(user, pwd);
        return result(true, "0", "注册成功");
    }

    private static Object login(JsonObject json) {
        String user = str(json, "username");
        if (!sUsers.containsKey(user)) {
            return result(false, "3", "用户不存在");
        }
        if (!sUsers.get(user).equals(str(json, "password"))) {
            return result(false, "2", "密码错误");
        }
        Map<String, Object> r = result(true, "0", "登录成功");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", user);
        d.put("ukey", UUID.randomUUID().toString());
        d.put("headimg", "");
        r.put("data", d);
        return r;
    }

    private static Map<String, Object> thread(int id) {
        return id >= 1 && id <= sThreads.size() ? sThreads.get(id - 1) : null;
    }

    private static Map<String, Object> threadOf(Map<String, String> f) {
        try {
            return thread(Integer.parseInt(get(f, "service_id").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(Map<String, Object> t) {
        return (List<Map<String, Object>>) t.get("reply");
    }

    private static Map<String, Object> reply(String staff, String text, List<Map<String, Object>> imgs, int type) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("addtime", now());
        r.put("staff", staff);
        r.put("describe", text);
        r.put("img", imgs);
        r.put("type", type);
        return r;
    }

    private static Map<String, Object> result(boolean ok, String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("issucc", ok);
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> r = result(true, "0", "");
        r.put("data", data);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String mime(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (p.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return parts;
        }
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("name=\"([^\"]*)\"");
        // The body starts with the delimiter without its leading CRLF.
        int pos = indexOf(body, java.util.Arrays.copyOfRange(delim, 2, delim.length), 0);
        int delimLen = delim.length - 2;
        while (pos >= 0) {
            int start = pos + delimLen;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int he = indexOf(body, headEnd, start);
            if (he < 0) {
                break;
            }
            String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, he + 4);
            if (next < 0) {
                break;
            }
            Matcher nm = namePattern.matcher(headers);
            if (nm.find()) {
                parts.put(nm.group(1), java.util.Arrays.copyOfRange(body, he + 4, next));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static Map<String, String> partsToText(Map<String, byte[]> parts) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, byte[]> e : parts.entrySet()) {
            if (!e.getKey().equals("file")) {
                map.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
