/*
 * Stand-in for: the app's own backend (Retrofit ApiService / ApiServiceKt, Api.java constants), the
 * absolute hosts the code names (apps.vendor.example version check and system avatars, Baidu
 * translate), the Qiniu upload host and the Aliyun OSS bucket. A plain HTTP server on 127.0.0.1
 * (com.sun.net.httpserver), state in memory, lists from the JSON files of stubs/data.
 *
 * Paths: /api/<endpoint> for the base URL; /<original host>/<path> for absolute URLs that the app's
 * OkHttp interceptor reroutes; endpoints match case-insensitively. Files: /files/img/<name>.png
 * (pictures drawn from data/images.json), /files/font/<id>.zip, /files/puzzle/<name>.zip and
 * /files/puzzle/<name>/show.png, /files/apk/<version>.apk, /files/up/<key> (uploads and results).
 * Uploads: POST /upload (Qiniu form: token, key, file; also any /<*.qiniup.com>/ path), PUT
 * /<bucket>[.oss-*.aliyuncs.com]/<key> or /oss/<bucket>/<key> (OSS PutObject). "{host}" in data
 * files and stored URLs becomes http://<request Host> when a response is written, so URLs work on
 * any port. Data folder: stubs/data under the working directory, or -Dreplacement.data=<dir>.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplacementServer {

    /** A user account. Fields are public so tests can edit them through users(); the app never can. */
    public static final class User {
        public String id, phone = "", openid = "", nickname, avatar = "", sex = "0", horizonId;
        /** "3" = VIP (AppSettings.isVip), "0" = never bought. Nothing in the server ever sets it. */
        public String vipStatus = "0";
        /** VIP end, unix seconds; 0 = none. */
        public long vipEndTime;
        public long currency;
        /** Account deletion: unix seconds when the requested deletion takes effect; 0 = no request. */
        public long deletionDeadline;

        public boolean isVip(long now) {
            return "3".equals(vipStatus) && vipEndTime > now;
        }

        /** "01" normal, "00" deletion pending, "02" deleted (deadline passed). */
        public String accountStatus(long now) {
            return deletionDeadline == 0 ? "01" : now < deletionDeadline ? "00" : "02";
        }
    }

    /** A VIP payment order. It is created unpaid and nothing in the server ever pays it. */
    public static final class Order {
        public String id, memberId, packageKey, payType, price, status = "unpaid";
        public long createdAt;
    }

    /** A watermark-removal task handed out by Image_Watermark/getImageUploadParam. */
    static final class Task {
        String id, memberId, imageKey, maskKey;
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: parameters from the query, a form body or multipart text parts; files from multipart. */
    static final class Req {
        String method, path, host;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String get(String k, String fallback) {
            return get(k).isEmpty() ? fallback : get(k);
        }
    }

    /** A non-JSON answer (files, HTML, errors of the upload hosts). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final long DELETION_DELAY = 7L * 24 * 3600;
    private static final String JSON = "application/json;charset=utf-8";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final File dataDir;
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> fileCache = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicLong seq = new AtomicLong(10000);

    private ReplacementServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        dataDir = new File(System.getProperty("replacement.data", "stubs/data"));
        if (!new File(dataDir, "discover.json").isFile())
            throw new IOException("data folder not found: " + dataDir.getAbsolutePath() + " (set -Dreplacement.data)");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        registerRoutes();
    }

    /** Binds 127.0.0.1 on a free port and starts. */
    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Live user store by id, for tests only (e.g. to make a user VIP or move a deletion deadline). */
    public Map<String, User> users() {
        return users;
    }

    /** Live order store by order id (tests read it to see that an order was made). */
    public Map<String, Order> orders() {
        return orders;
    }

    /** Live parsed data file, loaded on first use (e.g. data("versions") is the release list). */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                return gson.fromJson(new String(Files.readAllBytes(new File(dataDir, n + ".json").toPath()), StandardCharsets.UTF_8), JsonElement.class);
            } catch (IOException e) {
                throw new IllegalStateException("missing data file " + n + ".json", e);
            }
        });
    }

    /** Starts on the port given as the first argument (default: a free one) and prints the base URL. */
    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ routing

    private void route(Handler h, String... paths) {
        for (String p : paths) routes.put(p.toLowerCase(Locale.ROOT), h);
    }

    private void registerRoutes() {
        route(this::login, "Member/login");
        route(this::personalInfo, "Userprofile/personalInformation");
        route(this::finishMemberInfo, "userprofile/finishMemberInfo");
        route(this::bindPhone, "userprofile/bindPhone");
        route(r -> uploadToken(r, "pic", false), "userprofile/getPicUploadParam");
        route(this::savePic, "userprofile/savePic");
        route(this::iniCancelling, "Cancellation/iniCancelling");
        route(this::recallCancellation, "Cancellation/recallCancellation");
        route(this::isCancelling, "Cancellation/isCancelling");
        route(this::vipInfo, "vip/getVipRechargeInfo");
        route(this::payment, "Vip/payment");
        route(this::sales, "vip/VIPActivePreferentialInfo");
        route(this::signRequest, "cycle_deduction/pageSignRequest");
        route(r -> ok(data("discover")), "Initialize/InitializeTpbjds");
        route(r -> ok(data("ad_sorts")), "Initialize/AdvertisementControllerBak");
        route(this::banners, "Index/getBanner");
        route(this::version, "home/index/updateVersion");
        route(this::avatars, "home/sys/SysAvatar");
        route(r -> ok(data("stickers")), "Sticker/getStickerData");
        route(this::fonts, "Typeface/getTypefaceData");
        route(this::templates, "Template/getTemplateData");
        route(this::puzzles, "Jigsaw_Puzzle/getJigsawPuzzleData");
        route(r -> uploadToken(r, "img", true), "Image_Ocr/getImageUploadParam");
        route(this::saveImage, "Image_Ocr/saveImage");
        route(this::ocr, "Image_Ocr/ImageOcr");
        route(this::matting, "Image_Ocr/ImageSeg");
        route(this::watermarkParam, "Image_Watermark/getImageUploadParam");
        route(r -> removeWatermark(r, true), "Image_Watermark/watermark");
        route(r -> removeWatermark(r, false), "Image_Watermark/removeImageWatermark");
        route(this::pictureTranslate, "api/trans/sdk/picture");
        route(this::textTranslate, "api/trans/vip/translate");
        route(this::language, "api/trans/vip/language");
        route(this::statement, "Lpds304/statement/index");
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object out;
        try {
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            parseParams(r, ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("application/x-www-form-urlencoded")) parseParams(r, new String(r.body, StandardCharsets.UTF_8));
            else if (ct.startsWith("multipart/")) parseMultipart(r, ct);
            out = dispatch(r);
        } catch (Exception e) {
            out = new Raw(500, JSON, gson.toJson(fail("500", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, JSON, gson.toJson((JsonElement) out).replace("{host}", r.host).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(r.method);
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(raw.bytes.length));
        ex.sendResponseHeaders(raw.status, head || raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(raw.bytes);
        }
    }

    private Object dispatch(Req r) throws Exception {
        String path = r.path.replaceAll("^/+|/+$", "");
        int slash = path.indexOf('/');
        String first = slash < 0 ? path : path.substring(0, slash), rest = slash < 0 ? "" : path.substring(slash + 1);
        String firstLc = first.toLowerCase(Locale.ROOT);
        // Every PUT request goes to ossPut, whatever its path. The bucket name is thrown away, so
        // objects from all buckets and from Qiniu uploads share one key space in uploads. Real OSS
        // buckets and Qiniu spaces each keep their own objects, so equal keys there do not
        // overwrite each other.
        if (r.method.equals("PUT")) return ossPut(r, first, rest);
        if (firstLc.equals("files")) return file(rest);
        if (firstLc.equals("upload") || firstLc.contains("qiniu")) return qiniuUpload(r);
        String key = (firstLc.equals("api") || first.contains(".") ? rest : path).toLowerCase(Locale.ROOT);
        Handler h = routes.get(key);
        if (h == null) return new Raw(404, JSON, gson.toJson(fail("404", "没有这个接口: " + r.path)).getBytes(StandardCharsets.UTF_8));
        try {
            return h.handle(r);
        } catch (IOException e) { // an upload that is not a readable picture
            return fail("400", "图片无法识别: " + e.getMessage());
        }
    }

    private static void parseParams(Req r, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private static void parseMultipart(Req r, String contentType) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] b = r.body, delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(b, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(b, crlf2, start), next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) break;
            String headers = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null && filename != null) r.files.put(name, content);
            else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String attr) {
        Matcher m = Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ JSON helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement; null values left out). */
    static JsonObject obj(Object... kv) {
        return with(new JsonObject(), kv);
    }

    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, ((JsonElement) v).deepCopy());
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /** The BaseResponse envelope: result, code, msg, data. */
    static JsonObject ok(Object data) {
        return obj("result", true, "code", "200", "msg", "success", "data", data);
    }

    static JsonObject fail(String code, String msg) {
        return obj("result", false, "code", code, "msg", msg);
    }

    private static JsonObject noUser() {
        return fail("401", "用户不存在或已注销");
    }

    private static String sha256(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String s) {
        return sha256(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean inWindow(JsonObject o) {
        long t = now(), start = o.get("start_time").getAsLong(), end = o.get("end_time").getAsLong();
        return (start == 0 || start <= t) && (end == 0 || t < end);
    }

    private String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    private String newToken() {
        String t = sha256("token" + seq.incrementAndGet() + System.nanoTime()).substring(0, 32);
        tokens.add(t);
        return t;
    }

    /** The live (not deleted) user named by member_id, user_id or id. */
    private User user(Req r) {
        User u = users.get(r.get("member_id", r.get("user_id", r.get("id"))));
        return u == null || "02".equals(u.accountStatus(now())) ? null : u;
    }

    private User liveUserWhere(Predicate<User> test) {
        for (User u : users.values()) if (test.test(u) && !"02".equals(u.accountStatus(now()))) return u;
        return null;
    }

    /** The User bean: id, nickname, avatar, mobile, sex, horizonId, vipStatus, vipInfo{member_id, valid, end_time}, currency. */
    JsonObject userJson(User u) {
        JsonObject vip = obj("member_id", u.id, "valid", u.isVip(now()) ? "1" : "0", "end_time", String.valueOf(u.vipEndTime));
        return obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "mobile", u.phone, "sex", u.sex,
                "horizonId", u.horizonId, "vipStatus", u.vipStatus, "vipInfo", vip, "currency", String.valueOf(u.currency));
    }

    private JsonObject userReply(User u, String msg) {
        return with(ok(userJson(u)), "msg", msg);
    }

    private static String decodePhone(String key) {
        if (key.matches("1\\d{10}")) return key;
        try {
            String p = new String(Base64.getDecoder().decode(key), StandardCharsets.UTF_8).trim();
            return p.matches("1\\d{10}") ? p : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ users

    /** isOpenId "0": key = Base64(phone); "1": key = openid (+ nickname, avatar, sex). Finds or creates. */
    private Object login(Req r) {
        boolean openId = "1".equals(r.get("isOpenId"));
        String key = r.get("key");
        if (key.isEmpty()) return fail("400", "登录参数缺失");
        String phone = openId ? "" : decodePhone(key);
        if (phone == null) return fail("400", "手机号格式不正确");
        User u = liveUserWhere(x -> openId ? key.equals(x.openid) : phone.equals(x.phone));
        if (u != null) return userReply(u, "登录成功");
        u = new User();
        u.id = String.valueOf(seq.incrementAndGet());
        u.horizonId = "TP" + u.id;
        u.openid = openId ? key : "";
        u.phone = phone;
        u.nickname = openId ? r.get("nickname", "用户" + u.id) : "用户" + phone.substring(7);
        u.avatar = r.get("avatar", "{host}/files/img/" + avatarNames().get(0).getAsString());
        u.sex = r.get("sex").matches("[01]") ? r.get("sex") : "0";
        users.put(u.id, u);
        return userReply(u, "注册成功");
    }

    private JsonArray avatarNames() {
        return data("avatars").getAsJsonObject().getAsJsonArray("list");
    }

    private Object personalInfo(Req r) {
        User u = user(r);
        return u == null ? noUser() : ok(userJson(u));
    }

    private Object finishMemberInfo(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (r.p.containsKey("nickname")) {
            String nick = r.get("nickname");
            if (nick.isEmpty() || nick.length() > 20) return fail("400", "昵称需为1-20个字");
            u.nickname = nick;
        }
        if (r.get("sex").matches("[012]")) u.sex = r.get("sex");
        return userReply(u, "修改成功");
    }

    /** key = Base64(phone), is_verify must be "1" (SMS checked); a phone held by another user is refused. */
    private Object bindPhone(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (!"1".equals(r.get("is_verify"))) return fail("400", "手机号未验证");
        String phone = decodePhone(r.get("key"));
        if (phone == null) return fail("400", "手机号格式不正确");
        if (liveUserWhere(x -> phone.equals(x.phone) && x != u) != null) return fail("409", "该手机号已绑定其他账号");
        u.phone = phone;
        return userReply(u, "绑定成功");
    }

    /** type "avatar": name is a system avatar (SysAvatar list) or an uploaded key; it becomes the avatar. */
    private Object savePic(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        String name = r.get("name");
        boolean system = avatarNames().contains(new com.google.gson.JsonPrimitive(name));
        String url = system ? "{host}/files/img/" + name : uploads.containsKey(name) ? "{host}/files/up/" + name : null;
        if (url == null) return fail("404", "图片不存在");
        if (r.get("type", "avatar").equals("avatar")) u.avatar = url;
        return userReply(u, "保存成功");
    }

    // ------------------------------------------------------------------ account deletion

    private Object iniCancelling(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (u.deletionDeadline == 0) u.deletionDeadline = now() + DELETION_DELAY;
        return obj("result", true, "code", "200", "msg", "注销申请已提交", "status", u.accountStatus(now()),
                "deadline", String.valueOf(u.deletionDeadline));
    }

    private Object recallCancellation(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (u.deletionDeadline == 0) return fail("400", "没有进行中的注销申请");
        u.deletionDeadline = 0;
        return obj("result", true, "code", "200", "msg", "已撤销注销申请", "status", "01", "deadline", "0");
    }

    /** status "01" normal / "00" pending (deadline = when it takes effect) / "02" deleted; deadline in seconds. */
    private Object isCancelling(Req r) {
        User u = users.get(r.get("member_id"));
        if (u == null) return noUser();
        String status = u.accountStatus(now());
        String msg = status.equals("00") ? "注销申请处理中" : status.equals("02") ? "账号已注销" : "账号正常";
        return obj("result", true, "code", "200", "msg", msg, "status", status, "deadline", String.valueOf(u.deletionDeadline));
    }

    // ------------------------------------------------------------------ VIP

    /** VipRootBean (not enveloped): the recharge page from data/vip.json. */
    private Object vipInfo(Req r) {
        JsonObject o = data("vip").getAsJsonObject().deepCopy();
        o.remove("sales");
        return with(o, "result", true, "msg", "success");
    }

    private JsonObject vipOption(String key) {
        for (JsonElement e : data("vip").getAsJsonObject().getAsJsonArray("vipOptionMenu"))
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) return e.getAsJsonObject();
        return null;
    }

    /** OrderRootBean: checks member, package, price and pay type, records an unpaid order. */
    private Object payment(Req r) {
        User u = user(r);
        JsonObject option = vipOption(r.get("package_key"));
        float price = -1;
        try {
            price = Float.parseFloat(r.get("price"));
        } catch (NumberFormatException ignored) {
        }
        String error = u == null ? "用户不存在或已注销" : option == null ? "套餐不存在"
                : Math.abs(price - option.get("discount_price").getAsFloat()) > 0.005f ? "价格与套餐不符"
                : !r.get("pay_type").matches("[123]") ? "不支持的支付方式" : null;
        if (error != null) return obj("result", false, "msg", error);
        Order order = new Order();
        order.id = "TP" + now() + seq.incrementAndGet();
        order.memberId = u.id;
        order.packageKey = r.get("package_key");
        order.payType = r.get("pay_type");
        order.price = String.format(Locale.ROOT, "%.2f", price);
        order.createdAt = now();
        orders.put(order.id, order);
        String nonce = sha256(order.id + "nonce").substring(0, 16), ts = String.valueOf(order.createdAt);
        String biz = gson.toJson(obj("out_trade_no", order.id, "total_amount", order.price, "subject", option.get("text").getAsString(),
                "product_code", "QUICK_MSECURITY_PAY"));
        String unsigned = "app_id=replacement&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + ts;
        // The alipay string's sign is a SHA-256 hex of the unsigned text, not the RSA signature
        // Alipay checks. The WeChat-style sign is a SHA-256 of order id, nonce and timestamp, not
        // WeChat Pay's signature over the sorted fields. A real payment SDK would refuse both, and
        // nothing here ever completes a payment.
        JsonObject data = obj("alipay", unsigned.replace(biz, urlEncode(biz)) + "&sign=" + sha256(unsigned),
                "appId", "replacement", "bargainorId", "replacement_merchant", "nonce", nonce, "package", "Sign=WXPay",
                "pubAcc", "", "sign", sha256(order.id + nonce + ts).toUpperCase(Locale.ROOT), "timestamp", ts,
                "tokenId", "prepay_" + order.id);
        JsonObject info = obj("order_id", order.id, "member_id", order.memberId, "package_key", order.packageKey,
                "price", order.price, "pay_type", order.payType, "status", order.status, "create_time", ts);
        return obj("result", true, "msg", "订单已创建", "data", data, "order", info, "bug", new JsonObject());
    }

    private Object sales(Req r) {
        JsonObject s = data("vip").getAsJsonObject().getAsJsonObject("sales");
        return inWindow(s) ? ok(s) : fail("404", "暂无活动");
    }

    /** SignBean {info}: an Alipay periodic-deduction sign link for the member's package. */
    private Object signRequest(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        JsonObject option = vipOption(r.get("package_key", "13"));
        if (option == null) return fail("404", "套餐不存在");
        String params = "member_id=" + u.id + "&package_key=" + option.get("key").getAsString() + "&period_price="
                + option.get("discount_price").getAsString();
        // The sign inside sign_params is a plain SHA-256 of the query built just above, not an
        // Alipay-issued agreement signature. Alipay would not accept this link for a real
        // periodic-deduction signing.
        return ok(obj("info", "alipays://platformapi/startapp?appId=60000157&sign_params=" + urlEncode(params + "&sign=" + sha256(params))));
    }

    // ------------------------------------------------------------------ lists

    private Object banners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("banners").getAsJsonArray()) if (inWindow(e.getAsJsonObject())) out.add(e);
        return out.size() == 0 ? fail("404", "暂无banner") : ok(out);
    }

    /**
     * A release with update_flag "U"/"A" and a build above the client's is announced ("A" if any such
     * is forced); otherwise the newest release comes back flagged "N" (MainActivity shows nothing).
     */
    private Object version(Req r) {
        long build = r.get("build").matches("\\d+") ? Long.parseLong(r.get("build")) : 0;
        JsonObject newest = null, update = null;
        boolean force = false;
        for (JsonElement e : data("versions").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            long b = v.get("build").getAsLong();
            if (newest == null || b > newest.get("build").getAsLong()) newest = v;
            String flag = v.get("update_flag").getAsString();
            if (b > build && !"N".equals(flag)) {
                force |= "A".equals(flag);
                if (update == null || b > update.get("build").getAsLong()) update = v;
            }
        }
        if (newest == null) return fail("404", "当前已是最新版本！");
        JsonObject v = with((update == null ? newest : update).deepCopy(), "update_flag", update == null ? "N" : force ? "A" : "U",
                "target", r.get("target"));
        JsonArray list = new JsonArray();
        list.add(v);
        return ok(list);
    }

    /** AvatarRoot {list[{avatar, isClicked}], imageUrl, page_count}; page 0 and 1 are the first page. */
    private Object avatars(Req r) {
        JsonArray all = avatarNames(), list = new JsonArray();
        int size = data("avatars").getAsJsonObject().get("page_size").getAsInt();
        int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
            list.add(obj("avatar", all.get(i).getAsString(), "isClicked", false));
        return ok(obj("list", list, "imageUrl", "{host}/files/img/", "page_count", Math.max(1, (all.size() + size - 1) / size)));
    }

    /** SourceInfo list {id, name, icon, caption = font zip URL}; fonts whose .ttf is missing are left out. */
    private Object fonts(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("fonts").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!new File(dataDir, f.get("file").getAsString()).isFile()) continue;
            out.add(obj("id", f.get("id"), "name", f.get("name"), "icon", "{host}/files/img/" + f.get("preview").getAsString() + ".png",
                    "caption", "{host}/files/font/" + f.get("id").getAsString() + ".zip"));
        }
        return ok(out);
    }

    /** Template/getTemplateData: type_id 1 covers (default), 3 matting backgrounds. */
    private Object templates(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("templates").getAsJsonArray())
            if (e.getAsJsonObject().get("type_id").getAsString().equals(r.get("type_id", "1"))) out.add(e);
        return ok(out);
    }

    private JsonObject puzzle(String name) {
        for (JsonElement e : data("puzzles").getAsJsonArray())
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        return null;
    }

    /** SourceInfo list {id, name, type_id, pic_num, icon, jigsaw_url} for type_id (1 poster / 2 joint) and pic_num. */
    private Object puzzles(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("puzzles").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            int pics = p.getAsJsonArray("frames").size();
            String name = p.get("name").getAsString();
            if (!p.get("type_id").getAsString().equals(r.get("type_id", "1")) || !r.get("pic_num", "" + pics).equals("" + pics)) continue;
            out.add(obj("id", p.get("id"), "name", name, "type_id", p.get("type_id"), "pic_num", pics,
                    "icon", "{host}/files/puzzle/" + name + "/show.png", "jigsaw_url", "{host}/files/puzzle/" + name + ".zip"));
        }
        return ok(out);
    }

    /** The statement web pages (privacy, terms, VIP agreements) by id, on whichever host they are asked for. */
    private Object statement(Req r) {
        JsonObject all = data("statements").getAsJsonObject();
        if (!all.has(r.get("id"))) return new Raw(404, "text/html;charset=utf-8", "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
        JsonObject s = all.getAsJsonObject(r.get("id"));
        String title = s.get("title").getAsString();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + s.get("body").getAsString() + "</p></body></html>";
        return new Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ files

    private Object file(String rest) throws IOException {
        String[] parts = rest.split("/", 2);
        String kind = parts[0], name = parts.length > 1 ? parts[1] : "";
        byte[] b = null;
        String type = "application/zip";
        if (kind.equals("up")) {
            b = uploads.get(name);
            type = b != null && b.length > 3 && (b[0] & 255) == 0x89 ? "image/png"
                    : b != null && b.length > 2 && (b[0] & 255) == 0xFF ? "image/jpeg" : "application/octet-stream";
        } else if (kind.equals("img")) {
            String id = name.replaceAll("\\.png$", "");
            JsonObject images = data("images").getAsJsonObject();
            if (images.has(id)) b = fileCache.computeIfAbsent("img/" + id, k -> Imaging.png(Imaging.generate(images.getAsJsonObject(id))));
            type = "image/png";
        } else if (kind.equals("font")) {
            b = fontZip(name.replaceAll("\\.zip$", ""));
        } else if (kind.equals("puzzle")) {
            b = puzzleFile(name);
            if (name.endsWith(".png")) type = "image/png";
        } else if (kind.equals("apk")) {
            b = apk(name.replaceAll("\\.apk$", ""));
            type = "application/vnd.android.package-archive";
        }
        return b == null ? new Raw(404, "text/plain", ("not found: " + rest).getBytes(StandardCharsets.UTF_8)) : new Raw(200, type, b);
    }

    /** Zip of <name>/ with the .ttf named in fonts.json and a preview.png. */
    private byte[] fontZip(String id) throws IOException {
        for (JsonElement e : data("fonts").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            File ttf = new File(dataDir, f.get("file").getAsString());
            if (!f.get("id").getAsString().equals(id) || !ttf.isFile()) continue;
            String name = f.get("name").getAsString();
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put(name + "/", null);
            entries.put(name + "/" + ttf.getName(), Files.readAllBytes(ttf.toPath()));
            entries.put(name + "/preview.png", Imaging.png(Imaging.generate(data("images").getAsJsonObject().getAsJsonObject(f.get("preview").getAsString()))));
            return fileCache.computeIfAbsent("font/" + id, k -> Imaging.zip(entries));
        }
        return null;
    }

    /** <name>.zip = <name>/data.json, show.png, bg.png (overlay with transparent frames); <name>/show.png alone. */
    private byte[] puzzleFile(String path) {
        boolean zip = path.endsWith(".zip");
        String name = zip ? path.substring(0, path.length() - 4) : path.replaceAll("/show\\.png$", "");
        JsonObject p = puzzle(name);
        if (p == null || (!zip && !path.endsWith("/show.png"))) return null;
        int w = p.get("w").getAsInt(), h = p.get("h").getAsInt();
        JsonArray frames = p.getAsJsonArray("frames");
        java.awt.Color c = Imaging.color(p.get("color").getAsString(), "#FFFFFF");
        byte[] show = fileCache.computeIfAbsent("puzzle/" + name + "/show", k -> Imaging.png(Imaging.puzzle(w, h, frames, c, false)));
        if (!zip) return show;
        return fileCache.computeIfAbsent("puzzle/" + name + ".zip", k -> {
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put(name + "/", null);
            entries.put(name + "/data.json", gson.toJson(Imaging.puzzleData(frames)).getBytes(StandardCharsets.UTF_8));
            entries.put(name + "/show.png", show);
            entries.put(name + "/bg.png", Imaging.png(Imaging.puzzle(w, h, frames, c, true)));
            return Imaging.zip(entries);
        });
    }

    /** A small archive standing for a release's APK (there is no real build to hand out). */
    private byte[] apk(String versionStr) {
        for (JsonElement e : data("versions").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("version_str").getAsString().equals(versionStr)) continue;
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put("META-INF/MANIFEST.MF", ("Manifest-Version: 1.0\nVersion: " + versionStr + "\nBuild: " + v.get("build").getAsString()
                    + "\n").getBytes(StandardCharsets.UTF_8));
            entries.put("release.txt", v.get("change_log").getAsString().getBytes(StandardCharsets.UTF_8));
            return Imaging.zip(entries);
        }
        return null;
    }

    // ------------------------------------------------------------------ uploads

    /** Token + key: ImageTranToken {result, code 10000, AData{token, name}} or BaseResponse<ImageToken>{token, name}. */
    private Object uploadToken(Req r, String prefix, boolean adata) {
        if (!adata && user(r) == null) return noUser();
        JsonObject t = obj("token", newToken(), "name", newId(prefix + "_"));
        return adata ? obj("result", true, "code", 10000, "msg", "success", "AData", t) : ok(t);
    }

    /** Qiniu form upload: multipart token, key, file; answers {key, hash} or 401 {error}. */
    private Object qiniuUpload(Req r) {
        byte[] file = r.files.get("file");
        // Qiniu checks an upload token's signature and the policy encoded in it, such as scope and
        // deadline. Here a token only has to be one that newToken handed out on this server. It
        // never expires and can be reused for any key.
        String error = !tokens.contains(r.get("token")) ? "bad token" : file == null ? "file is missing" : null;
        if (error != null) return new Raw(401, JSON, gson.toJson(obj("error", error)).getBytes(StandardCharsets.UTF_8));
        String hash = sha256(file), key = r.get("key", hash.substring(0, 24));
        uploads.put(key, file);
        // This hash is the first 28 characters of URL-safe Base64 over the hex SHA-256 text. It is
        // not Qiniu's etag of the file content, so it will not match a hash the client computes
        // with Qiniu's algorithm.
        return obj("key", key, "hash", Base64.getUrlEncoder().withoutPadding().encodeToString(hash.getBytes(StandardCharsets.US_ASCII)).substring(0, 28));
    }

    /** OSS PutObject: PUT /<bucket>.oss-*.aliyuncs.com/<key>, /<bucket>/<key> or /oss/<bucket>/<key>; ETag back. */
    private Object ossPut(Req r, String first, String rest) {
        String key = first.equalsIgnoreCase("oss") && rest.contains("/") ? rest.substring(rest.indexOf('/') + 1) : rest;
        if (key.isEmpty()) return new Raw(400, "application/xml", "<Error><Code>InvalidObjectName</Code></Error>".getBytes(StandardCharsets.UTF_8));
        // The body is stored without reading any Authorization or Content-MD5 header. OSS verifies
        // the request signature and rejects a body whose MD5 does not match Content-MD5.
        uploads.put(key, r.body);
        Raw raw = new Raw(200, "application/xml", new byte[0]);
        // OSS returns the uppercase hex MD5 of a simply uploaded object as its ETag. This ETag is
        // the first 32 hex digits of the SHA-256 instead, so a client that compares it with a
        // local MD5 sees a mismatch.
        raw.headers.put("ETag", "\"" + sha256(r.body).substring(0, 32).toUpperCase(Locale.ROOT) + "\"");
        raw.headers.put("x-oss-request-id", newId("req"));
        return raw;
    }

    /** ImageTranUpload {result, code 10000, data{imageUrl}}: an uploaded key becomes a URL of this server. */
    private Object saveImage(Req r) {
        if (!uploads.containsKey(r.get("name"))) return obj("result", false, "code", 10001, "msg", "图片未上传");
        return with(ok(obj("imageUrl", "{host}/files/up/" + r.get("name"))), "code", 10000);
    }

    private byte[] uploadFromUrl(String url) {
        int i = url.indexOf("/files/up/");
        return i < 0 ? null : uploads.get(url.substring(i + "/files/up/".length()));
    }

    // ------------------------------------------------------------------ image work

    /** ImageTranOcr: the "recognised" lines are the picture's measured statistics. */
    private Object ocr(Req r) throws IOException {
        byte[] img = uploadFromUrl(r.get("imageUrl"));
        if (img == null) return obj("result", false, "code", 10002, "msg", "图片不存在");
        List<String> lines = Imaging.statsLines(Imaging.read(img));
        JsonArray words = new JsonArray();
        for (String l : lines) words.add(obj("words", l));
        JsonObject d = obj("log_id", seq.incrementAndGet(), "words_result_num", lines.size(), "words_result", words, "language", 0);
        return obj("result", true, "code", 10000, "msg", "识别成功", "data", d, "before", 0, "now", now());
    }

    /** MattingInfo: background estimated from the border; foreground (Base64 PNG) and its box. */
    private Object matting(Req r) throws IOException {
        byte[] img = uploadFromUrl(r.get("imageUrl"));
        if (img == null) return fail("404", "图片不存在");
        return ok(with(Imaging.matte(Imaging.read(img)), "log_id", String.valueOf(seq.incrementAndGet())));
    }

    /** ImageParam {token, image_key, mask_key, task_id}; VIP members only. */
    private Object watermarkParam(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (!u.isVip(now())) return fail("403", "开通VIP后才能使用去水印");
        Task t = new Task();
        t.id = newId("wm");
        t.memberId = u.id;
        t.imageKey = t.id + "_image.png";
        t.maskKey = t.id + "_mask.png";
        tasks.put(t.id, t);
        return ok(obj("token", newToken(), "image_key", t.imageKey, "mask_key", t.maskKey, "task_id", t.id));
    }

    /** RemoveWaterData {downUrl}: with a mask its white strokes are filled in, without one the corner watermark. */
    private Object removeWatermark(Req r, boolean withMask) throws IOException {
        User u = user(r);
        if (u == null) return noUser();
        Task t = tasks.get(r.get("task_id"));
        if (t == null || !t.memberId.equals(u.id)) return fail("404", "任务不存在");
        if (!u.isVip(now())) return fail("403", "开通VIP后才能使用去水印");
        byte[] img = uploads.get(r.get("image_key", t.imageKey)), mask = uploads.get(r.get("mask_key", t.maskKey));
        if (img == null || (withMask && mask == null)) return fail("404", "图片未上传");
        BufferedImage src = Imaging.read(img);
        boolean[] m = withMask ? Imaging.maskFromImage(Imaging.read(mask), src.getWidth(), src.getHeight()) : Imaging.autoMask(src);
        String resultKey = t.id + (withMask ? "_result.png" : "_auto.png");
        uploads.put(resultKey, Imaging.png(Imaging.inpaint(src, m)));
        return with(ok(obj("downUrl", "{host}/files/up/" + resultKey)), "msg", "去水印完成");
    }

    /** TranslateBaiDu: lines as the OCR stand-in finds them, each translated by marking it with "to". */
    private Object pictureTranslate(Req r) {
        byte[] file = r.files.get("image");
        BufferedImage img = null;
        try {
            img = file == null ? null : Imaging.read(file);
        } catch (IOException ignored) {
        }
        String code = file == null || file.length == 0 ? "69004" : file.length > 4 * 1024 * 1024 ? "69005" : img == null ? "69001" : "0";
        if (!code.equals("0")) return obj("error_code", code, "error_msg", "image error");
        // "auto" is always reported as "zh" without looking at the picture, whereas Baidu reports
        // the language it detects.
        String from = r.get("from", "auto").equals("auto") ? "zh" : r.get("from"), to = r.get("to", "en");
        // Baidu locates each text line by OCR. Here the lines are the picture's statistics, and
        // line i is given the i-th equal horizontal band. For example, a 300-pixel-high image with
        // 3 lines gets bands 0-100, 100-200 and 200-300, each spanning the full width.
        List<String> lines = Imaging.statsLines(img);
        JsonArray content = new JsonArray();
        int band = img.getHeight() / lines.size(), w = img.getWidth();
        for (int i = 0; i < lines.size(); i++) {
            JsonArray pts = new JsonArray();
            for (int[] q : new int[][]{{0, i * band}, {w, i * band}, {w, (i + 1) * band}, {0, (i + 1) * band}}) pts.add(obj("x", q[0], "y", q[1]));
            content.add(obj("src", lines.get(i), "dst", translate(lines.get(i), to), "rect", "0 " + i * band + " " + w + " " + band,
                    "lineCount", 1, "points", pts, "erasedImg", ""));
        }
        JsonObject d = obj("from", from, "to", to, "sumSrc", String.join("\n", lines), "sumDst", translate(String.join("\n", lines), to),
                "erasedImg", Imaging.base64(Imaging.jpg(img)), "content", content);
        return obj("error_code", "0", "error_msg", "success", "data", d);
    }

    /** Each line is marked as translated into the target language: "[en] 你好". */
    private static String translate(String text, String to) {
        // This is no real translation, unlike Baidu's service. The (?m)^ anchor prefixes every
        // line, so "你好\n再见" with to = "en" becomes "[en] 你好\n[en] 再见". Line count and order are
        // preserved, which keeps src and dst pairs aligned.
        return text.replaceAll("(?m)^", "[" + to + "] ");
    }

    /** Baidu text translation {from, to, trans_result[{src, dst}]} (+ the same as TranslateBaiDu data). */
    private Object textTranslate(Req r) {
        String q = r.get("q"), to = r.get("to", "en");
        // Baidu rejects a request that lacks a valid appid, salt and sign. This stub reads only q,
        // from and to, and it returns error 54000 only when q is empty.
        if (q.isEmpty()) return obj("error_code", "54000", "error_msg", "q is empty");
        String from = r.get("from", "auto").equals("auto") ? detect(q) : r.get("from");
        JsonArray res = new JsonArray();
        for (String line : q.split("\n")) res.add(obj("src", line, "dst", translate(line, to)));
        JsonObject d = obj("from", from, "to", to, "sumSrc", q, "sumDst", translate(q, to), "content", res);
        return obj("error_code", "0", "from", from, "to", to, "trans_result", res, "data", d);
    }

    private static String detect(String q) {
        int cjk = 0, latin = 0;
        for (char c : q.toCharArray()) {
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) cjk++;
            else if (Character.isLetter(c)) latin++;
        }
        // Baidu detects many languages, but this stub only ever returns "zh" or "en". HAN
        // characters count toward zh, and any other letter counts toward en. So "こんにちは" (kana, not
        // HAN) gives cjk 0 and latin 5, which yields "en". Input with no letters at all also gives
        // "en".
        return cjk >= latin && cjk > 0 ? "zh" : "en";
    }

    /** Baidu language detection {error_code, error_msg, data{src}}. */
    private Object language(Req r) {
        // Like textTranslate, this skips the appid and sign that Baidu requires, and its answer
        // can only be "zh" or "en".
        if (r.get("q").isEmpty()) return obj("error_code", 54000, "error_msg", "q is empty");
        return obj("error_code", 0, "error_msg", "success", "data", obj("src", detect(r.get("q"))));
    }
}
