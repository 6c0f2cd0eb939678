// Stand-in for the app's API, GIS and file servers (203.0.113.5:12975, 203.0.113.5:8543, files.example,
// update.example), which can't be had here: one HTTP server on 127.0.0.1 that answers every request of the app
// from the seed data in stubs/server/data, keeping users, SMS codes and logs in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

public class StubServer implements HttpHandler {
    static class User {
        String id, username, mobile, nickname, authId, createTime;
        int authOrg;
        boolean status = true;
        transient String password; // as the app sends it (PasswordUtil.encode)
    }

    private final HttpServer http;
    private final StubData data;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private byte[] macZip;
    final List<User> users = new ArrayList<>();
    /** SMS codes keyed "phone/type". */
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> advice = new ArrayList<>(), parkLog = new ArrayList<>(), shareLog = new ArrayList<>();
    /** The version of the offline city packages on offer; raising it publishes an update. */
    public int offlineVersion = 1;
    /** While not 0, every request is answered with this status and no body, as by a server in trouble. */
    public volatile int outage;

    private StubServer(int port) throws Exception {
        data = new StubData();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last sent to a phone for a type ("register", "changepwd"): what the phone receives. */
    public String sentCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (outage != 0) {
            ex.sendResponseHeaders(outage, 0);
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object out;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    String[] p = kv.split("=", 2);
                    q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
            }
            byte[] body = IOUtils.toByteArray(ex.getRequestBody());
            JsonObject in = body.length > 0 ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            out = route(path, q, in, "http://" + ex.getRequestHeaders().getFirst("Host"));
        } catch (Exception e) {
            e.printStackTrace();
            out = e.toString();
            status = 500;
        }
        if (out == null) {
            out = "not found: " + path;
            status = 404;
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof String ? "application/json; charset=utf-8"
                : path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Answers a request: a JSON String, the bytes of a file, or null when there is no such path. */
    private Object route(String path, Map<String, String> q, JsonObject in, String host) throws Exception {
        String p = path.startsWith("/parking-admin/rest/") ? path.substring(19) : path;
        if (p.startsWith("/v2/sms/code/")) return smsCode(p.substring(13), q.get("type"), q.get("count"));
        if (p.matches("/v1/user/[^/]+/password")) return resetPassword(p.split("/")[3], in);
        if (p.startsWith("/maps/floor/")) return data.floorFiles.get(p.substring(12));
        if (p.matches("/maps/offline/\\d+\\.zip")) return data.cityZips.get(Integer.valueOf(p.replaceAll("\\D", "")));
        if (p.matches("/ads/\\d+\\.(png|html)")) return adFile(Integer.parseInt(p.replaceAll("\\D", "")), p.endsWith(".png"));
        switch (p) {
            case "/v1/user": return register(in);
            case "/v1/user/login": return login(in);
            case "/v1/user/authorization": return authorize(in);
            case "/v1/advice":
                advice.add(in);
                return resp(1000, true, "提交成功", null);
            case "/v1/park/log":
                parkLog.add(in);
                return resp(1000, true, "记录成功", null);
            case "/v1/share/log": return shareLog(in);
            case "/v1/cities": return resp(1000, true, "成功", data.cities);
            case "/v1/parks": return parks(q);
            case "/v2/advertisment/images": return ads(q.get("bid"), null, null, host);
            case "/v2/advertisment/images/room": return ads(q.get("bid"), q.get("roomNo"), q.get("sfno"), host);
            case "/gis/get/room/nearby/type": return gson.toJson(nearby(q));
            case "/maps/offline/list.json": return offlineList();
            case "/maps/mac/mac.zip":
                if (macZip == null) macZip = MacData.buildMacZip();
                return macZip;
            case "/maps/mac/update.json": return "{\"version\":" + MacData.version() + "}";
            case "/app/ver/update.json":
                return new String(Files.readAllBytes(new File(data.dir, "update.json").toPath()), StandardCharsets.UTF_8).replace("{host}", host);
            case "/app/parking.apk": return "stand-in APK of the parking app".getBytes(StandardCharsets.UTF_8);
            default: return null;
        }
    }

    private String resp(int code, boolean result, String msg, Object t) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("result", result);
        r.put("msg", msg);
        r.put("t", t);
        return gson.toJson(r);
    }

    private static String s(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : null;
    }

    /** True when a query filter is absent (the app sends "", "null" or a negative id for "any"). */
    private static boolean none(String v) {
        return v == null || v.isEmpty() || v.equals("null") || v.startsWith("-");
    }

    private User user(String phone) {
        for (User u : users) {
            if (phone.equals(u.mobile) || phone.equals(u.username)) return u;
        }
        return null;
    }

    private User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.add(u);
        return u;
    }

    private String smsCode(String phone, String type, String count) {
        User u = user(phone);
        if ("register".equals(type) && u != null) return resp(1007, false, "账号已存在", null);
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone + "/" + type, code);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("userId", u == null ? 0 : Integer.parseInt(u.id));
        return resp(1005, true, "验证码已发送(第" + count + "次)", t);
    }

    private String register(JsonObject in) {
        String phone = s(in, "username");
        if (user(phone) != null) return resp(1007, false, "账号已存在", null);
        if (!s(in, "validCode").equals(smsCodes.get(phone + "/register"))) return resp(1006, false, "验证码错误", null);
        smsCodes.remove(phone + "/register");
        User u = newUser();
        u.username = phone;
        u.mobile = s(in, "mobile");
        u.password = s(in, "password");
        return resp(1003, true, "注册成功", u);
    }

    private String login(JsonObject in) {
        User u = user(s(in, "username"));
        if (u == null) return resp(1001, false, "账号不存在", null);
        if (!u.password.equals(s(in, "password"))) return resp(1002, false, "密码错误", null);
        return resp(1000, true, "登录成功", u);
    }

    private String authorize(JsonObject in) {
        String authId = s(in, "authId");
        int org = in.get("authOrg").getAsInt();
        for (User u : users) {
            if (authId.equals(u.authId) && org == u.authOrg) return resp(1000, true, "授权成功", u);
        }
        User u = newUser();
        u.authId = authId;
        u.authOrg = org;
        u.nickname = s(in, "nickname");
        return resp(1000, true, "授权成功", u);
    }

    private String resetPassword(String id, JsonObject in) {
        String mobile = s(in, "mobile");
        if (!s(in, "validCode").equals(smsCodes.get(mobile + "/changepwd"))) return resp(1006, false, "验证码错误", null);
        User u = userById(id);
        if (u == null || !mobile.equals(u.mobile)) return resp(1001, false, "账号不存在", null);
        smsCodes.remove(mobile + "/changepwd");
        u.password = s(in, "newPassword");
        return resp(1009, true, "密码修改成功", null);
    }

    /** Logs a share; a user without a phone must bind one first (1018), which a request carrying "mobile" does. */
    private String shareLog(JsonObject in) {
        User u = userById(s(in, "userid"));
        if (u == null) return resp(1001, false, "账号不存在", null);
        if (s(in, "mobile") != null) u.mobile = s(in, "mobile");
        if (u.mobile == null) return resp(1018, false, "请绑定手机号", null);
        shareLog.add(in);
        return resp(1000, true, "分享成功", null);
    }

    private String parks(Map<String, String> q) {
        String name = q.get("name"), city = q.get("city"), zone = q.get("zone"), type = q.get("type");
        List<StubData.Park> hits = new ArrayList<>();
        for (StubData.Park p : data.parks) {
            if ((none(name) || p.name.contains(name)) && (none(city) || city.equals(p.city + ""))
                    && (none(zone) || zone.equals(p.zone + "")) && (none(type) || type.equals(p.type + ""))) hits.add(p);
        }
        int no = Integer.parseInt(q.get("pageNo")), size = Integer.parseInt(q.get("pageSize")), n = hits.size();
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", hits.subList(Math.min(n, (no - 1) * size), Math.min(n, no * size)));
        page.put("pageNumber", no);
        page.put("pageSize", size);
        page.put("totalRow", n);
        page.put("totalPage", (n + size - 1) / size);
        return resp(1000, true, "成功", page);
    }

    /** Banner ads (roomNo null: every park's, or the given park's and the general ones) or the ads of one room. */
    private String ads(String bid, String roomNo, String sfno, String host) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < data.ads.size(); i++) {
            StubData.Ad a = data.ads.get(i);
            if (roomNo == null ? a.roomNo.isEmpty() && (none(bid) || a.bid.isEmpty() || a.bid.equals(bid))
                    : a.roomNo.equals(roomNo) && a.bid.equals(bid) && a.sfno.equals(sfno)) {
                Map<String, String> ad = new LinkedHashMap<>();
                ad.put("imgurl", host + "/ads/" + i + ".png");
                ad.put("url", host + "/ads/" + i + ".html");
                ad.put("title", a.title);
                list.add(ad);
            }
        }
        return resp(1000, true, "成功", list);
    }

    /** The picture (a plain colour band) or the page of ad i. */
    private byte[] adFile(int i, boolean png) throws IOException {
        if (!png) {
            return ("<html><head><meta charset=\"utf-8\"></head><body><h1>" + data.ads.get(i).title + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 640; x++) img.setRGB(x, y, Color.HSBtoRGB(i * 0.17f, 0.3f + 0.4f * x / 640, 0.95f));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String offlineList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubData.City c : data.cities) {
            byte[] zip = data.cityZips.get(c.id);
            if (zip == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(c.id));
            m.put("cityId", c.id);
            m.put("name", c.name);
            m.put("url", "/maps/offline/" + c.id + ".zip");
            m.put("version", offlineVersion);
            m.put("totalSize", zip.length);
            list.add(m);
        }
        return gson.toJson(list);
    }

    /**
     * The features of typeid on a floor (at most limit), each with the named rooms whose centroid lies between
     * minDistance and maxDistance degrees of its own as nearBy (nearest first, at most limit). x = lon, y = lat.
     */
    private List<Map<String, Object>> nearby(Map<String, String> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<StubData.Feature> all = data.features.get(q.get("bid") + "/ID_" + q.get("sfno"));
        if (all == null) return out;
        int limit = Integer.parseInt(q.get("limit"));
        double min = Double.parseDouble(q.get("minDistance")), max = Double.parseDouble(q.get("maxDistance"));
        for (final StubData.Feature ft : all) {
            if (out.size() >= limit) break;
            if (!ft.f[6].equals(q.get("typeid"))) continue;
            List<StubData.Feature> near = new ArrayList<>();
            for (StubData.Feature o : all) {
                double d = o.g.getCentroid().distance(ft.g.getCentroid());
                if (!o.f[6].equals("1113") && !o.f[2].isEmpty() && d >= min && d <= max) near.add(o);
            }
            Collections.sort(near, new Comparator<StubData.Feature>() {
                public int compare(StubData.Feature a, StubData.Feature b) {
                    return Double.compare(a.g.getCentroid().distance(ft.g.getCentroid()), b.g.getCentroid().distance(ft.g.getCentroid()));
                }
            });
            List<Map<String, Object>> nearBy = new ArrayList<>();
            for (StubData.Feature o : near.subList(0, Math.min(limit, near.size()))) nearBy.add(bean(o, false));
            Map<String, Object> b = bean(ft, true);
            b.put("st_asgeojson", geojson(ft.g));
            b.put("geojson", geojson(ft.g.getCentroid()));
            b.put("nearBy", nearBy);
            out.add(b);
        }
        return out;
    }

    /** The GeoBean / NearByEntity fields of a feature; ispark is "1"/"0" on a GeoBean and a boolean on a nearBy entry. */
    private Map<String, Object> bean(StubData.Feature ft, boolean geoBean) {
        String[] f = ft.f;
        Point c = ft.g.getCentroid();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("gid", ft.gid);
        b.put("bid", f[0]);
        b.put("sfno", Integer.valueOf(f[1]));
        b.put("name", f[2]);
        b.put("roomno", f[3]);
        b.put("descr", f[4]);
        b.put("ispark", geoBean ? f[5] : (Object) f[5].equals("1"));
        b.put("typeid", f[6]);
        b.put("symbol", f[6]);
        b.put("shape_area", String.valueOf(ft.g.getArea()));
        b.put("shape_leng", String.valueOf(ft.g.getLength()));
        b.put("x", c.getX());
        b.put("y", c.getY());
        return b;
    }

    private String geojson(Geometry g) {
        List<double[]> points = new ArrayList<>();
        for (Coordinate c : g.getCoordinates()) points.add(new double[]{c.x, c.y});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", g.getGeometryType());
        m.put("coordinates", g instanceof Point ? points.get(0) : Collections.singletonList(points));
        return gson.toJson(m);
    }
}
