/*
 * Stand-in for the shop's backend, which the app reaches at http://www.shop.example/appapi/<name>.asp
 * (images at http://www.shop.example/<path>). It is a small HTTP server (JDK only) that is reached as
 * an HTTP proxy target (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so requests carry the
 * absolute URL. Everything is kept in memory and every answer comes from what is stored.
 *
 *   java stubs/server/shopserver/ShopServer.java 8080
 *
 * Replies: {"result":"succ"|"fail","resultDesc":...,"data":...,"isUpdate":"0"} ("1" on homepage.asp
 * after setUpdateAvailable(true)). keyCode is recomputed as the app does (lowercase hex MD5 of
 * (timeStamp+randomNum) + "1" + "10000" + userId) and a mismatch is refused. Lists page by 10.
 *
 * Rules a tester needs:
 * - Verification codes are 4 random digits per (phone, type), printed on the console as
 *   "[SMS to <phone>] 您的验证码是<code>，10分钟内有效。(type <type>)"
 *   and readable through sentCode(phone, type); valid 10 minutes, used up by the action they allow.
 * - Review of published posts (publishInfo/publishEditInfo): a title containing "驳回" is rejected
 *   (isverify "-99"), one containing "通过" is approved ("1", then shown in feeds), any other stays
 *   pending ("0"). Each decision also sends the author a notice.
 * - Join applications (enteringBrand): a brandChineseName containing "驳回" is rejected at once
 *   (rejectTime = submissionTime), one containing "通过" is approved (userType "1", posts become
 *   offers of that mall/brand in that city); otherwise pending (userType "2").
 * - Feeds, search, nearby and content lists hold approved posts only. Home tabs: type "0" newest
 *   first, "1" editor's picks (tag "3") newest first, "2" most liked first. User posts (爆料) carry
 *   no city, shopping domain or position: they show in every city, only while no preference is set,
 *   and never in nearby. Search classes: 优惠 (merchant posts by title/text), 商场 (mall name),
 *   品牌 (brand name), 爆料 (user posts by title/text); search ignores the city.
 * - Follows are kept by name; a post's mall, brand, branch (and, for a user post, its author's
 *   name) open its content list. Likes and follows answer "1" (now on) or "0" (now off).
 * - A new account gets one unread welcome notice. A received comment is one on the user's post,
 *   a reply to the user's comment or one addressed to the user (otherUserId); listing marks it read.
 * - Logged-out calls to an endpoint that needs a user are refused with "请先登录".
 * - Seed: cities 成都/北京/上海; 28 approved merchant posts in 成都 (14 picks), 3 in 北京, 3 in 上海,
 *   ids 1..34 (newest first); two banners opening posts 1 and 2; no users, comments or pending posts.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {
    static final String HOST = "www.shop.example";
    static final List<String> CITIES = List.of("成都", "北京", "上海");
    static final List<String> CLASSES = List.of("优惠", "商场", "品牌", "爆料");
    static final String DEFAULT_PIC = "/img/default.png", AVATAR = "/img/avatar.png";
    static final int PAGE = 10;

    static class User {
        String id, phone = "", password = "", name, icon = "", type = "0", signDay = "";
        Map<String, String> three = new HashMap<>();
        Set<String> cares = new LinkedHashSet<>();
        Set<Post> likes = new LinkedHashSet<>();
        List<Notice> notices = new ArrayList<>();
        Map<String, String> application;
        long submitted, rejected;
        int shares;
    }

    static class Post {
        int id, praise, commentNum, floors;
        String title, body, city = "", mall = "", brand = "", branch = "", mallId = "", brandId = "";
        String type = "0", price = "", oldPrice = "", phone = "", lat = "", lng = "", verify = "1";
        List<String> pics = new ArrayList<>();
        Set<String> domains = new LinkedHashSet<>();
        boolean chosen, byUser;
        long date, start, end;
        User owner;
    }

    static class Comment {
        int id, floor;
        Post post;
        User author;
        String text;
        long date;
        Comment parent;
        List<Comment> replies = new ArrayList<>();
        Map<User, Boolean> receivers = new LinkedHashMap<>();
    }

    static class Notice {
        String state, red, articleId;
        long date;
        boolean read;
    }

    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private HttpServer http;
    private ExecutorService pool;
    private volatile boolean update;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, String> orgIds = new HashMap<>();
    private int userSeq, postSeq, commentSeq, uploadSeq;

    public static void main(String[] args) {
        ShopServer s = start(Integer.parseInt(args[0]));
        System.out.println("ShopServer (stand-in for http://" + HOST + ") on 127.0.0.1:" + s.port());
    }

    public static ShopServer start(int port) {
        ShopServer s = new ShopServer();
        s.seed();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized String sentCode(String phone, String type) {
        String[] c = codes.get(phone + "/" + type);
        return c == null ? null : c[0];
    }

    public void setUpdateAvailable(boolean available) {
        update = available;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (!HOST.equals(uri.getHost())) {
                send(ex, 404, "text/plain", "unknown host".getBytes());
            } else if (path.startsWith("/appapi/") && path.endsWith(".asp")) {
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> parts = new HashMap<>();
                parseBody(ex, form, parts);
                String name = path.substring(8, path.length() - 4);
                String reply;
                synchronized (this) {
                    reply = api(name, form, parts);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] b;
                synchronized (this) {
                    b = files.get(path);
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form-urlencoded fields, or multipart fields (text) and files (parts with a filename). */
    private static void parseBody(HttpExchange ex, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) files.put(name, bytes);
                else form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private String api(String name, Map<String, String> f, Map<String, byte[]> files) {
        try {
            String uid = p(f, "userId");
            long sum = Long.parseLong(p(f, "timeStamp")) + Long.parseLong(p(f, "randomNum"));
            need(md5(sum + "1" + "10000" + uid).equals(p(f, "keyCode")), "请求校验失败");
            User me = users.get(uid);
            Object data = call(name, f, files, me);
            return reply("succ", "", data, update && name.equals("homepage") ? "1" : "0");
        } catch (Refused r) {
            return reply("fail", r.getMessage(), "", "0");
        }
    }

    private Object call(String name, Map<String, String> f, Map<String, byte[]> files, User me) {
        long now = now();
        switch (name) {
            // ---- accounts
            case "sendCode": {
                String phone = p(f, "phone"), type = p(f, "type");
                need(!phone.isEmpty(), "请输入手机号");
                User u = byPhone(phone);
                need(u == null || !(type.equals("0") || type.equals("2")), "该手机号已注册");
                need(u != null || !type.equals("1"), "该手机号未注册");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone + "/" + type, new String[]{code, String.valueOf(now), null});
                System.out.println("[SMS to " + phone + "] 您的验证码是" + code + "，10分钟内有效。(type " + type + ")");
                return "";
            }
            case "register": {
                String phone = p(f, "phone");
                need(!phone.isEmpty() && !p(f, "password").isEmpty(), "请输入手机号和密码");
                need(byPhone(phone) == null, "该手机号已注册");
                checkCode(phone, "0", p(f, "code"))[2] = "used";
                User u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.phone = phone;
                u.password = p(f, "password");
                return "";
            }
            case "phoneLogin": {
                User u = byPhone(p(f, "phone"));
                need(u != null, "该手机号未注册");
                need(u.password.equals(p(f, "password")), "密码错误");
                return obj("userId", u.id);
            }
            case "threeLogin": {
                String id = p(f, "id"), type = p(f, "openType");
                User u = byThree(type, id);
                if (u == null) {
                    u = newUser(p(f, "userName"));
                    u.icon = p(f, "userIcon");
                    u.three.put(type, id);
                }
                return obj("userId", u.id);
            }
            case "forgetPass": {
                String phone = p(f, "phone");
                User u = byPhone(phone);
                need(u != null, "该手机号未注册");
                need(!p(f, "password").isEmpty(), "请输入新密码");
                checkCode(phone, "1", p(f, "code"))[2] = "used";
                u.password = p(f, "password");
                return "";
            }
            case "bindingPhone": {
                need(me != null, "请先登录");
                String phone = p(f, "phone");
                need(!phone.isEmpty() && !p(f, "password").isEmpty(), "请输入手机号和密码");
                need(byPhone(phone) == null, "该手机号已被绑定");
                checkCode(phone, "2", p(f, "code"))[2] = "used";
                me.phone = phone;
                me.password = p(f, "password");
                return "";
            }
            case "reBindingPhone": {
                need(me != null, "请先登录");
                String old = p(f, "oldPhone"), phone = p(f, "phone");
                need(!old.isEmpty() && old.equals(me.phone), "原手机号不正确");
                need(!phone.isEmpty() && byPhone(phone) == null, "该手机号已被绑定");
                String[] c1 = checkCode(old, "3", p(f, "oldCode")), c2 = checkCode(phone, "3", p(f, "code"));
                c1[2] = c2[2] = "used";
                me.phone = phone;
                return "";
            }
            case "threeBinding": {
                need(me != null, "请先登录");
                String id = p(f, "threeId"), type = p(f, "type");
                User other = byThree(type, id);
                need(other == null || other == me, "该账号已绑定其他用户");
                me.three.put(type, id);
                return "";
            }
            case "personalInformation": {
                need(me != null, "请先登录");
                return obj("userIcon", me.icon, "userName", me.name, "userType", me.type,
                        "praiseNum", String.valueOf(me.likes.size()), "careNum", String.valueOf(me.cares.size()),
                        "sweepNum", String.valueOf(postsOf(me).size()),
                        "signInType", LocalDate.now().toString().equals(me.signDay) ? "1" : "0");
            }
            case "personalSetting": {
                need(me != null, "请先登录");
                if (!p(f, "userIcon").isEmpty()) me.icon = p(f, "userIcon");
                if (!p(f, "userName").isEmpty()) me.name = p(f, "userName");
                return "";
            }
            case "newCommentAndNotice": {
                need(me != null, "请先登录");
                int c = 0, n = 0;
                for (Comment x : comments) if (Boolean.FALSE.equals(x.receivers.get(me))) c++;
                for (Notice x : me.notices) if (!x.read) n++;
                return obj("newCommentNum", String.valueOf(c), "newNoticeNum", String.valueOf(n));
            }
            case "singIn": {
                need(me != null, "请先登录");
                String today = LocalDate.now().toString();
                need(!today.equals(me.signDay), "今天已经签到过了");
                me.signDay = today;
                return "";
            }
            case "shareFeedback": {
                need(me != null, "请先登录");
                me.shares++;
                return "";
            }
            // ---- my lists
            case "myPraiseList": {
                need(me != null, "请先登录");
                List<Post> l = new ArrayList<>(me.likes);
                Collections.reverse(l);
                return page(l, f, x -> item(x, HOME));
            }
            case "myCare": {
                need(me != null, "请先登录");
                List<String> l = new ArrayList<>(me.cares);
                Collections.reverse(l);
                return page(l, f, t -> obj("title", t));
            }
            case "myCommentList": {
                need(me != null, "请先登录");
                boolean received = p(f, "type").equals("1");
                List<Comment> l = new ArrayList<>();
                for (Comment c : comments) if (received ? c.receivers.containsKey(me) : c.author == me) l.add(0, c);
                List<Object> out = page(l, f, c -> obj("id", String.valueOf(c.post.id), "title", c.post.title,
                        "state", c.text, "isRead", received && !c.receivers.get(me) ? "0" : "1", "date", String.valueOf(c.date)));
                if (received) for (Comment c : pageOf(l, f)) c.receivers.put(me, true);
                return out;
            }
            case "myNoticeList": {
                need(me != null, "请先登录");
                List<Notice> l = new ArrayList<>(me.notices);
                Collections.reverse(l);
                List<Object> out = page(l, f, n -> obj("state", n.state, "redState", n.red, "adddate", String.valueOf(n.date), "articleId", n.articleId));
                for (Notice n : pageOf(l, f)) n.read = true;
                return out;
            }
            // ---- join and publish
            case "enteringBrand": {
                need(me != null, "请先登录");
                me.application = new HashMap<>(f);
                me.submitted = now;
                me.rejected = 0;
                String brand = p(f, "brandChineseName");
                if (brand.contains("驳回")) {
                    me.rejected = now;
                    notice(me, "您的入驻申请被驳回，请修改后重新提交", "被驳回", "0");
                } else if (brand.contains("通过")) {
                    me.type = "1";
                    notice(me, "您的入驻申请已通过审核，快去发布优惠吧", "已通过审核", "0");
                }
                if (!me.type.equals("1")) me.type = "2";
                return "";
            }
            case "stateOfEntering": {
                need(me != null, "请先登录");
                return obj("submissionTime", String.valueOf(me.submitted), "rejectTime", me.rejected == 0 ? "" : String.valueOf(me.rejected));
            }
            case "publishInfo":
            case "publishEditInfo": {
                need(me != null, "请先登录");
                Post post;
                if (name.equals("publishEditInfo")) {
                    post = postById(p(f, "id"));
                    need(post != null && post.owner == me, "没有这条信息");
                } else {
                    post = new Post();
                    post.id = ++postSeq;
                    post.owner = me;
                    post.date = now;
                    post.byUser = !me.type.equals("1");
                    if (!post.byUser) {
                        Map<String, String> a = me.application;
                        post.city = p(a, "city");
                        post.mall = p(a, "mall");
                        post.brand = p(a, "brandChineseName");
                        post.branch = post.brand + (post.mall.isEmpty() ? "" : "(" + post.mall + ")");
                        post.mallId = post.mall.isEmpty() ? "" : org(post.mall);
                        post.brandId = org(post.brand);
                        post.phone = p(a, "tel");
                    }
                    posts.add(post);
                }
                post.title = p(f, "title");
                post.body = p(f, "state");
                post.pics = new ArrayList<>();
                for (String s : p(f, "img").split(",")) if (!s.isEmpty()) post.pics.add(s);
                post.start = num(p(f, "starTime"));
                post.end = num(p(f, "endTime"));
                review(post);
                return "";
            }
            case "infoList": {
                need(me != null, "请先登录");
                List<Post> l = postsOf(me);
                Collections.reverse(l);
                return page(l, f, x -> obj("id", String.valueOf(x.id), "title", x.title, "date", String.valueOf(x.date),
                        "praiseNum", String.valueOf(x.praise), "commentNum", String.valueOf(x.commentNum), "isverify", x.verify));
            }
            case "getEditInfo": {
                need(me != null, "请先登录");
                Post x = postById(p(f, "id"));
                need(x != null && x.owner == me, "没有这条信息");
                return obj("title", x.title, "content", x.body, "pic", x.pics,
                        "startTime", String.valueOf(x.start), "endTime", String.valueOf(x.end));
            }
            // ---- catalogue
            case "cityList":
                return obj("city", CITIES);
            case "homeImage":
                return banners;
            case "searchClass":
                return CLASSES;
            case "homepage": {
                String city = p(f, "city"), type = p(f, "type");
                List<String> pref = new ArrayList<>();
                for (String s : p(f, "preference").split(",")) if (!s.isEmpty()) pref.add(s);
                List<Post> l = new ArrayList<>();
                for (Post x : newest()) {
                    if (!city.isEmpty() && !x.city.isEmpty() && !x.city.equals(city)) continue;
                    if (!pref.isEmpty() && Collections.disjoint(pref, x.domains)) continue;
                    if (type.equals("1") && !x.chosen) continue;
                    l.add(x);
                }
                if (type.equals("2")) l.sort(Comparator.comparingInt((Post x) -> -x.praise));
                return page(l, f, x -> item(x, HOME));
            }
            case "search": {
                String cls = p(f, "searchClass"), text = p(f, "searchText");
                List<Post> l = new ArrayList<>();
                for (Post x : newest()) {
                    boolean hit;
                    if (cls.equals("商场")) hit = !x.mall.isEmpty() && x.mall.contains(text);
                    else if (cls.equals("品牌")) hit = !x.brand.isEmpty() && x.brand.contains(text);
                    else hit = !x.byUser == cls.equals("优惠")
                            && (x.title.contains(text) || x.body.contains(text));
                    if (hit) l.add(x);
                }
                return page(l, f, x -> item(x, SEARCH));
            }
            case "onesSide": {
                double lat, lng;
                try {
                    lat = Double.parseDouble(p(f, "lat"));
                    lng = Double.parseDouble(p(f, "lng"));
                } catch (NumberFormatException e) {
                    throw new Refused("没有获取到您的位置");
                }
                List<Post> l = new ArrayList<>();
                for (Post x : newest()) if (!x.lat.isEmpty()) l.add(x);
                double k = Math.cos(Math.toRadians(lat));
                l.sort(Comparator.comparingDouble((Post x) -> Math.pow(Double.parseDouble(x.lat) - lat, 2)
                        + Math.pow((Double.parseDouble(x.lng) - lng) * k, 2)));
                return page(l, f, x -> item(x, SIDE));
            }
            case "contentList": {
                String n = p(f, "name");
                List<Post> l = new ArrayList<>();
                for (Post x : newest())
                    if (!n.isEmpty() && (n.equals(x.mall) || n.equals(x.brand) || n.equals(x.branch) || n.equals(mallOrBrand(x)))) l.add(x);
                return page(l, f, x -> item(x, HOME));
            }
            // ---- detail and comments
            case "goodsDetial": {
                Post x = postById(p(f, "id"));
                need(x != null, "这条信息不存在");
                List<String> content = new ArrayList<>(), pics = new ArrayList<>();
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<img(\\d+)>").matcher(x.body);
                int from = 0;
                while (m.find()) {
                    int n = Integer.parseInt(m.group(1));
                    content.add(x.body.substring(from, m.start()));
                    pics.add(n < x.pics.size() ? x.pics.get(n) : "");
                    from = m.end();
                }
                if (from < x.body.length() || content.isEmpty()) content.add(x.body.substring(from));
                boolean user = x.byUser;
                String text = x.body.replaceAll("<img\\d+>", " ").trim();
                return obj("title", x.title, "pic", pic(x), "date", String.valueOf(x.date), "content", content, "contentpic", pics,
                        "commentNum", String.valueOf(x.commentNum), "praiseNum", String.valueOf(x.praise),
                        "isPraise", me != null && me.likes.contains(x) ? "1" : "0", "isUserPost", user ? "1" : "0",
                        "mallOrBrand", mallOrBrand(x), "branch", x.branch, "mallId", x.mallId, "brandId", x.brandId,
                        "mallOrBrandCareType", me != null && me.cares.contains(mallOrBrand(x)) ? "1" : "0",
                        "branchCareType", me != null && me.cares.contains(x.branch) ? "1" : "0",
                        "postUserName", x.owner == null ? "" : x.owner.name, "lat", x.lat, "lng", x.lng,
                        "shopsPhone", x.phone, "text", text.length() > 60 ? text.substring(0, 60) : text);
            }
            case "commentList": {
                Post x = postById(p(f, "id"));
                need(x != null, "这条信息不存在");
                List<Comment> l = new ArrayList<>();
                for (Comment c : comments) if (c.post == x && c.parent == null) l.add(c);
                return page(l, f, c -> {
                    List<Object> replies = new ArrayList<>();
                    for (Comment r : c.replies) replies.add(obj("name", r.author.name, "state", r.text));
                    return obj("id", String.valueOf(c.id), "userId", c.author.id, "userName", c.author.name,
                            "userIcon", c.author.icon.isEmpty() ? AVATAR : c.author.icon, "state", c.text,
                            "date", String.valueOf(c.date), "floorNum", String.valueOf(c.floor), "otherComment", replies);
                });
            }
            case "publishComment": {
                need(me != null, "请先登录");
                Post x = postById(p(f, "id"));
                need(x != null, "这条信息不存在");
                need(!p(f, "state").trim().isEmpty(), "评论内容不能为空");
                Comment c = new Comment();
                c.id = ++commentSeq;
                c.post = x;
                c.author = me;
                c.text = p(f, "state");
                c.date = now;
                if (!p(f, "commentId").isEmpty()) {
                    c.parent = commentById(p(f, "commentId"));
                    need(c.parent != null && c.parent.post == x, "要回复的评论不存在");
                    c.parent.replies.add(c);
                    receive(c, c.parent.author);
                } else {
                    c.floor = ++x.floors;
                    receive(c, x.owner);
                    receive(c, users.get(p(f, "otherUserId")));
                }
                comments.add(c);
                x.commentNum++;
                return "";
            }
            case "report": {
                need(me != null, "请先登录");
                need(commentById(p(f, "commentId")) != null, "评论不存在");
                reports.add(new String[]{me.id, p(f, "otherId"), p(f, "commentId")});
                return "1";
            }
            case "care": {
                need(me != null, "请先登录");
                String n = p(f, "name");
                need(!n.isEmpty(), "关注对象不存在");
                if (me.cares.remove(n)) return "0";
                me.cares.add(n);
                return "1";
            }
            case "praise": {
                need(me != null, "请先登录");
                Post x = postById(p(f, "id"));
                need(x != null, "这条信息不存在");
                if (me.likes.remove(x)) {
                    x.praise--;
                    return "0";
                }
                me.likes.add(x);
                x.praise++;
                return "1";
            }
            case "getUpload": {
                String path = "/upload/" + (++uploadSeq) + ".jpg";
                this.files.put(path, files.get("fileData"));
                return obj("fileUrl", path);
            }
            default:
                throw new Refused("没有这个接口: " + name);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String p(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static void need(boolean ok, String message) {
        if (!ok) throw new Refused(message);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stored entry {code, time sent, used}; the caller marks it used once the action is done. */
    private String[] checkCode(String phone, String type, String code) {
        String[] c = codes.get(phone + "/" + type);
        need(c != null && c[2] == null && c[0].equals(code), "验证码错误");
        need(now() - Long.parseLong(c[1]) <= 600, "验证码已过期");
        return c;
    }

    private User newUser(String name) {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.name = name;
        users.put(u.id, u);
        notice(u, "欢迎加入，签到、爆料、评论都在“我的”里", "欢迎加入", "0");
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    private User byThree(String type, String id) {
        for (User u : users.values()) if (id.equals(u.three.get(type))) return u;
        return null;
    }

    private Post postById(String id) {
        for (Post x : posts) if (String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    private Comment commentById(String id) {
        for (Comment c : comments) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    private List<Post> postsOf(User u) {
        List<Post> l = new ArrayList<>();
        for (Post x : posts) if (x.owner == u) l.add(x);
        return l;
    }

    /** Approved posts, newest first. */
    private List<Post> newest() {
        List<Post> l = new ArrayList<>();
        for (Post x : posts) if (x.verify.equals("1")) l.add(x);
        l.sort(Comparator.comparingLong((Post x) -> -x.date).thenComparingInt(x -> -x.id));
        return l;
    }

    private void receive(Comment c, User u) {
        if (u != null && u != c.author) c.receivers.put(u, false);
    }

    private void notice(User u, String state, String red, String articleId) {
        Notice n = new Notice();
        n.state = state;
        n.red = red;
        n.articleId = articleId;
        n.date = now();
        u.notices.add(n);
    }

    private void review(Post x) {
        x.verify = x.title.contains("驳回") ? "-99" : x.title.contains("通过") ? "1" : "0";
        if (x.verify.equals("-99")) notice(x.owner, "您发布的《" + x.title + "》被驳回，请修改后重新提交", "被驳回", "0");
        if (x.verify.equals("1")) notice(x.owner, "您发布的《" + x.title + "》已通过审核", "已通过审核", String.valueOf(x.id));
    }

    private String org(String name) {
        return orgIds.computeIfAbsent(name, k -> String.valueOf(1001 + orgIds.size()));
    }

    private static String mallOrBrand(Post x) {
        if (x.byUser) return x.owner.name;
        return x.mall.isEmpty() ? x.brand : x.mall;
    }

    private static String pic(Post x) {
        return x.pics.isEmpty() ? DEFAULT_PIC : x.pics.get(0);
    }

    static final List<String> HOME = List.of("id", "pic", "title", "state", "tag", "type", "price", "oldPrice");
    static final List<String> SEARCH = List.of("id", "pic", "title", "date");
    static final List<String> SIDE = List.of("id", "pic", "title", "state", "tag", "type", "price", "oldPrice", "lat", "lng", "endtime");

    /** One list row with the given fields (MainHomeBean, SearchBean or SideBean). */
    private Map<String, Object> item(Post x, List<String> fields) {
        boolean user = x.byUser;
        String tag = user ? "2" : x.chosen ? "3" : x.mall.isEmpty() ? "1" : "0";
        long now = now();
        Map<String, Object> row = obj("id", String.valueOf(x.id), "pic", pic(x), "title", x.title,
                "state", user ? x.owner.name : x.branch,
                "tag", tag, "type", x.type, "price", x.price, "oldPrice", x.oldPrice, "date", String.valueOf(x.date),
                "lat", x.lat, "lng", x.lng,
                "endtime", x.end == 0 ? null : x.end < now ? "0" : String.valueOf((x.end - now + 86399) / 86400));
        row.keySet().retainAll(fields);
        return row;
    }

    private static <T> List<T> pageOf(List<T> all, Map<String, String> f) {
        int page = (int) Math.max(1, num(p(f, "page")));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static <T> List<Object> page(List<T> all, Map<String, String> f, java.util.function.Function<T, Object> row) {
        List<Object> out = new ArrayList<>();
        for (T t : pageOf(all, f)) out.add(row.apply(t));
        return out;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String reply(String result, String desc, Object data, String isUpdate) {
        StringBuilder b = new StringBuilder();
        json(b, obj("result", result, "resultDesc", desc, "data", data, "isUpdate", isUpdate));
        return b.toString();
    }

    /** Maps (null members left out), collections and strings. */
    static void json(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (e.getValue() == null) continue;
                b.append(sep);
                json(b, e.getKey());
                b.append(':');
                json(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object x : (Collection<?>) o) {
                b.append(sep);
                json(b, x);
                sep = ",";
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- seed catalogue

    private void seed() {
        String[][] brands = {{"跑客运动", "运动", "男士"}, {"暖居家纺", "家居家装"}, {"小象母婴", "母婴"}, {"青禾食品", "食品保健"},
                {"丽人美妆", "个人化妆", "女士"}, {"驰骋车品", "汽车用品"}, {"衣橱服饰", "服饰鞋包", "女士"}, {"绅士衣坊", "男士", "服饰鞋包"},
                {"优选百货", "日用百货"}, {"淑女坊", "女士"}};
        String[] offers = {"新品特价", "消费返券", "满300减50"};
        Map<String, String[]> malls = Map.of("成都", new String[]{"天府商场", "锦江购物中心", ""},
                "北京", new String[]{"长安商场", ""}, "上海", new String[]{"浦江广场", ""});
        Map<String, double[]> centres = Map.of("成都", new double[]{30.6586, 104.0647},
                "北京", new double[]{39.9151, 116.4039}, "上海", new double[]{31.2304, 121.4737});
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};
        long now = now();
        for (int i = 0; i < 34; i++) {
            String city = i < 28 ? "成都" : i < 31 ? "北京" : "上海";
            String[] b = brands[i % brands.length], m = malls.get(city);
            Post x = new Post();
            x.id = ++postSeq;
            x.city = city;
            x.brand = b[0];
            x.domains.addAll(Arrays.asList(b).subList(1, b.length));
            x.mall = m[i % m.length];
            x.branch = x.brand + (x.mall.isEmpty() ? "街铺店" : "(" + x.mall + ")");
            x.mallId = x.mall.isEmpty() ? "" : org(x.mall);
            x.brandId = org(x.brand);
            x.type = String.valueOf(i % 3);
            if (i % 3 == 0 && i % 4 != 0) {
                x.price = String.valueOf(49 + i * 10);
                x.oldPrice = String.valueOf((49 + i * 10) * 2);
            }
            x.chosen = i % 2 == 0;
            x.praise = (i * 7) % 23;
            x.date = now - (i + 1) * 3 * 3600L;
            x.end = i % 4 == 1 ? 0 : i % 4 == 3 ? now - 86400 : now + (i + 2) * 86400L;
            x.title = x.brand + " " + offers[i % 3] + " 第" + x.id + "期";
            x.body = "活动详情：" + x.title + "，" + x.branch + "全场参与。<img0>活动时间以门店公告为准。<img1>欢迎到店选购。";
            for (String s : new String[]{"a", "b"}) {
                String path = "/img/post" + x.id + s + ".png";
                x.pics.add(path);
                files.put(path, png(160, 100, colours[(i + s.charAt(0)) % colours.length]));
            }
            double[] c = centres.get(city);
            x.lat = String.format(Locale.ROOT, "%.6f", c[0] + (i % 7 - 3) * 0.004);
            x.lng = String.format(Locale.ROOT, "%.6f", c[1] + (i % 5 - 2) * 0.005 + i * 0.0005);
            x.phone = "028-8" + String.format("%06d", 100000 + i * 1111);
            posts.add(x);
        }
        for (int i = 1; i <= 2; i++) {
            files.put("/img/banner" + i + ".png", png(320, 140, colours[i + 3]));
            banners.add(obj("image", "/img/banner" + i + ".png", "articleId", String.valueOf(i)));
        }
        files.put(DEFAULT_PIC, png(160, 100, 0xBDBDBD));
        files.put(AVATAR, png(64, 64, 0x9E9E9E));
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            new DataOutputStream(ihdr).writeInt(w);
            new DataOutputStream(ihdr).writeInt(h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
