// Stand-in for the app's API server and the WeChat / QQ OAuth endpoints (HTTPS on 127.0.0.1:443), answers computed from data.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Stand-in for the app's API, WeChat and QQ OAuth: HTTPS on 127.0.0.1:443, answers computed from data.json. */
public final class ApiServer {
    record Book(int id, int sex, int cat, String name, String author, int finished, int free, int words, int read_num,
                int hot, String updated, String chapter, String summary) {}
    record Cat(int id, int sex, String name) {}
    record Order(int id, String name, String sort, String only) {}
    record Banner(int sex, String img, String link) {}
    record Popup(int popup_type, int popup_close_button, String img, String link, List<Integer> books) {}
    record Version(String nextversion, String upgrade_title, String upgrade_summary, String apk) {}
    record Share(String title, String desc, String img, String page) {}
    record Data(String host, String qq_appid, Version version, List<String> pages, Share share, List<Cat> categories,
                List<Order> orders, List<Banner> banners, List<Popup> popups, int shelf, List<Book> books) {}
    record Info(int error_code, String error_info, String user_id) {}
    record Resp(Info info, Object data) {}
    record IdName(int id, String name) {}
    record BookOut(int book_id, String book_name, String book_imgurl, String jump_url, String describe,
                   String book_summary, String author_name, String author_head_img) {}
    record UpdOut(int book_id, String book_name, String book_img, String chapter_name, String book_summary,
                  String author_name, String author_head_img, String jump_url, int read_num) {}

    static final class User {
        String id, name, head;
        int readwords;
        List<Integer> shelf = new ArrayList<>();
    }

    private static ApiServer running;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data d;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> installs = new ArrayList<>();
    private final Random random = new Random();

    /** One server per JVM; in another Robolectric sandbox (this class loaded again) it answers null, the server still runs. */
    public static ApiServer start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("server.running") == null) {
                try {
                    running = new ApiServer();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                System.setProperty("server.running", "true");
            }
            return running;
        }
    }

    public static void main(String[] args) {
        start();
    }

    private ApiServer() throws Exception {
        try (FileReader r = new FileReader(System.getProperty("server.data", "stubs/server/data.json"), StandardCharsets.UTF_8)) {
            d = gson.fromJson(r, Data.class);
        }
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        // Under Robolectric Conscrypt comes first and the JDK's own TLS server then fails.
        SSLContext ctx = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[server] listening on https://127.0.0.1:443");
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath(), host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (host.startsWith("api.weixin.qq.com")) {
                body = weixin(path, q).getBytes(StandardCharsets.UTF_8);
            } else if (host.startsWith("graph.qq.com")) {
                // Any access token, even a missing one, gets an openid here, and every path on
                // this host gets this same reply. QQ's service checks the token and answers its
                // other paths, such as user info, with other data.
                String k = hash(q.get("access_token"));
                body = ("callback( {\"client_id\":\"" + d.qq_appid() + "\",\"openid\":\"" + k.toUpperCase() + hash(k).toUpperCase()
                        + "\",\"unionid\":\"UID_" + hash("u" + k).toUpperCase() + "\"} );\n").getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (path.startsWith("/web/app/") || path.equals("/web/popup/getpopuplist")) {
                body = api(path.substring(path.lastIndexOf('/')), q).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/page/")) {
                body = page(path.substring(6)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/img/")) {
                body = png(path.substring(5));
                type = "image/png";
            } else if (path.equals(d.version().apk())) {
                body = apk();
                type = "application/vnd.android.package-archive";
            } else {
                body = err(404, "not found").getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized String api(String name, Map<String, String> q) {
        int sex = q.containsKey("type") ? num(q.get("type")) : -1, page = num(q.get("page"));
        Predicate<Book> inChannel = b -> sex < 0 || b.sex() == sex;
        switch (name) {
            case "/installRecord":
                installs.add(q);
                System.out.println("[install] #" + installs.size() + " " + q);
                return ok(null, "");
            case "/sendCode": {
                String tel = q.get("tel");
                if (tel == null || tel.isEmpty()) return err(1, "请输入手机号");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(tel, code);
                System.out.println("[SMS] " + tel + " code " + code);
                return ok(null, "");
            }
            case "/mobile_first_login": {
                String tel = q.get("tel");
                if (tel == null || !codes.remove(tel, q.get("code"))) return err(1, "验证码错误");
                return ok(null, login("tel:" + tel, "书友" + tel.substring(Math.max(0, tel.length() - 4)), null).id);
            }
            case "/ThirdLogin": {
                String union = q.get("unionid");
                String key = q.get("thirdtype") + ":" + (union == null || union.isEmpty() ? q.get("openid") : union);
                return ok(null, login(key, q.get("nickname"), q.get("headimgurl")).id);
            }
            case "/getUserInfo": {
                User u = users.get(q.get("user_id"));
                if (u == null) return err(1, "用户不存在");
                long ahead = users.values().stream().filter(o -> o.readwords > u.readwords).count();
                Map<String, String> m = new LinkedHashMap<>();
                m.put("user_id", u.id);
                m.put("user_name", u.name);
                m.put("user_head_img", u.head);
                m.put("readwords", String.valueOf(u.readwords));
                m.put("percent", Math.min(99, u.readwords / 3000) + "%");
                m.put("ranking", String.valueOf(ahead + 1));
                return ok(m, u.id);
            }
            case "/LoginOut":
                return ok(null, "");
            case "/getPersonalCenterUrl": {
                Map<String, String> m = new LinkedHashMap<>();
                for (String p : d.pages()) m.put(p, d.host() + "/page/" + p);
                return ok(m, "");
            }
            case "/getBannerList": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Banner b : d.banners()) {
                    if (b.sex() == sex) l.add(Map.of("jump_url", d.host() + b.link(), "banner_imgurl2", img(b.img())));
                }
                return ok(l, "");
            }
            case "/getMenuList":
                return ok(d.categories().stream().filter(c -> c.sex() == sex).map(c -> new IdName(c.id(), c.name())).toList(), "");
            case "/getCateList": {
                int cat = num(q.get("cata_id"));
                return ok(d.books().stream().filter(b -> b.cat() == cat).map(this::bookOut).toList(), "");
            }
            case "/getHotRecommendList":
                return ok(d.books().stream().filter(inChannel.and(b -> b.hot() == 1))
                        .sorted(Comparator.comparingInt(Book::read_num).reversed()).map(this::bookOut).toList(), "");
            case "/getNewUpdateBookList":
                return ok(page(d.books().stream().filter(inChannel).sorted(Comparator.comparing(Book::updated).reversed()).toList(), page), "");
            case "/getBookList": {
                int cat = num(q.get("cata_id")), fin = num(q.get("finished")), free = num(q.get("free")), words = num(q.get("words"));
                return ok(page(d.books().stream().filter(inChannel.and(b -> (cat == 0 || b.cat() == cat)
                        && (fin == 0 || b.finished() == fin - 1) && (free == 0 || b.free() == 2 - free)
                        && (words == 0 || words == (b.words() < 300000 ? 1 : b.words() <= 1000000 ? 2 : 3)))).toList(), page), "");
            }
            case "/getOrderMenuList":
                return ok(d.orders().stream().map(o -> new IdName(o.id(), o.name())).toList(), "");
            case "/getOrderBookList": {
                int id = num(q.get("order_type"));
                Order o = d.orders().stream().filter(x -> x.id() == id).findFirst().orElse(null);
                if (o == null) return err(1, "榜单不存在");
                return ok(page(d.books().stream().filter(inChannel.and(b -> o.only() == null || field(b, o.only()) == 1))
                        .sorted(Comparator.comparingInt((Book b) -> field(b, o.sort())).reversed()).toList(), page), "");
            }
            case "/getBookselfList":
            case "/deleteBookself": {
                User u = users.get(q.get("user_id"));
                if (u == null) return err(1, "未登录");
                if (name.equals("/deleteBookself")) {
                    u.shelf.remove(Integer.valueOf(num(q.get("book_id"))));
                    page = 0;
                }
                List<Book> shelf = u.shelf.stream().map(this::book).toList();
                return ok(page == 0 ? shelf.stream().map(this::updOut).toList() : page(shelf, page), u.id);
            }
            case "/checkVersion": {
                Version v = d.version();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("curversion", q.get("curversion"));
                m.put("nextversion", v.nextversion());
                m.put("download_url", d.host() + v.apk());
                m.put("upgrade", older(q.get("curversion"), v.nextversion()) ? 1 : 0);
                m.put("upgrade_summary", v.upgrade_summary());
                m.put("upgrade_title", v.upgrade_title());
                return ok(m, "");
            }
            case "/getShareData": {
                Share s = d.share();
                return ok(Map.of("title", s.title(), "imgUrl", img(s.img()), "desc", s.desc(), "link", d.host() + "/page/" + s.page()), "");
            }
            case "/getpopuplist": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Popup p : d.popups()) {
                    if (p.popup_type() == 1 && !older(q.get("curversion"), d.version().nextversion())) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("popup_type", p.popup_type());
                    m.put("popup_close_button", p.popup_close_button());
                    m.put("popup_imgurl", img(p.img()));
                    if (p.link() != null) m.put("jump_url", d.host() + p.link());
                    if (p.popup_type() == 1) m.put("upgrade_url", d.host() + d.version().apk());
                    if (p.books() != null) m.put("book_list", p.books().stream().map(i -> bookOut(book(i))).toList());
                    l.add(m);
                }
                return ok(l, "");
            }
            default:
                return err(404, "unknown api " + name);
        }
    }

    private User login(String key, String name, String head) {
        String id = logins.get(key);
        if (id == null) {
            User u = new User();
            u.id = id = String.valueOf(10001 + users.size());
            u.name = name == null || name.isEmpty() ? "用户" + id : name;
            u.head = head == null || head.isEmpty() ? img("user" + id) : head;
            u.readwords = (int) (Long.parseLong(id) * 48271 % 300000);
            d.books().stream().sorted(Comparator.comparingInt(Book::read_num).reversed()).limit(d.shelf()).forEach(b -> u.shelf.add(b.id()));
            users.put(id, u);
            logins.put(key, id);
            System.out.println("[server] new user " + id + " (" + key + ")");
        }
        return users.get(id);
    }

    private String weixin(String path, Map<String, String> q) {
        // Any non-empty code is accepted, and the same code always yields the same token, unlike
        // WeChat, which rejects codes it did not issue and lets each code be exchanged only once.
        if (path.equals("/sns/oauth2/access_token")) {
            String code = q.get("code");
            if (code == null || code.isEmpty()) return gson.toJson(Map.of("errcode", 40029, "errmsg", "invalid code"));
            String k = hash(code);
            return gson.toJson(Map.of("access_token", "ACCESS_" + k, "expires_in", 7200, "refresh_token", "REFRESH_" + k,
                    "openid", "o" + k, "scope", "snsapi_userinfo", "unionid", "u" + k));
        }
        // Every other path is answered as a user-info request, and the token is never checked, so
        // a missing or unknown token still gets a profile. WeChat answers such requests with an
        // error code.
        String k = q.getOrDefault("access_token", "").replace("ACCESS_", "");
        return gson.toJson(Map.of("openid", "o" + k, "nickname", "微信用户" + k.substring(0, Math.min(4, k.length())),
                "sex", 1, "headimgurl", img("wx-" + k), "unionid", "u" + k));
    }

    private String page(String name) {
        String title = name.startsWith("book/") ? book(num(name.substring(5))).name() : name;
        String links = name.equals("pay") ? "<a href=\"/page/login\">登录</a> "
                + "<a href=\"weixin://wap/pay?prepayid=wx" + System.currentTimeMillis() + "\">微信支付</a> "
                + "<a href=\"alipays://platformapi/startApp?appId=20000067\">支付宝</a>" : "";
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + links + "</body></html>";
    }

    private static byte[] png(String name) throws Exception {
        BufferedImage im = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 120; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private byte[] apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(d.version().nextversion().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private List<UpdOut> page(List<Book> l, int page) {
        int from = Math.max(page - 1, 0) * 10;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(from + 10, l.size())).stream().map(this::updOut).toList();
    }

    private BookOut bookOut(Book b) {
        return new BookOut(b.id(), b.name(), img("book" + b.id()), d.host() + "/page/book/" + b.id(), describe(b), b.summary(),
                b.author(), img("author-" + hash(b.author())));
    }

    private UpdOut updOut(Book b) {
        return new UpdOut(b.id(), b.name(), img("book" + b.id()), b.chapter(), b.summary(), b.author(),
                img("author-" + hash(b.author())), d.host() + "/page/book/" + b.id(), b.read_num());
    }

    private String describe(Book b) {
        String cat = d.categories().stream().filter(c -> c.id() == b.cat()).findFirst().map(Cat::name).orElse("");
        return cat + " · " + (b.finished() == 1 ? "完结" : "连载") + " · " + b.words() / 10000 + "万字";
    }

    private Book book(int id) {
        return d.books().stream().filter(b -> b.id() == id).findFirst().orElseThrow();
    }

    private static int field(Book b, String f) {
        return switch (f) {
            case "read_num" -> b.read_num();
            case "words" -> b.words();
            case "finished" -> b.finished();
            case "free" -> b.free();
            default -> b.id();
        };
    }

    private String img(String name) {
        return d.host() + "/img/" + name + ".png";
    }

    private String ok(Object data, String userId) {
        return gson.toJson(new Resp(new Info(0, "", userId), data));
    }

    private String err(int code, String msg) {
        return gson.toJson(new Resp(new Info(code, msg, ""), null));
    }

    private static boolean older(String cur, String next) {
        String[] a = String.valueOf(cur).split("\\."), b = next.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int num(String s) {
        s = s == null ? "" : s.replaceAll("[^0-9-]", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static String hash(String s) {
        return String.format("%08x", String.valueOf(s).hashCode());
    }
}
