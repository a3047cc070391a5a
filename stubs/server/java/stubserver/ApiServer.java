/*
 * Serves one HTTP request at a time, since handle is synchronized and each call rebuilds the
 * shared params map from the query string plus any form-encoded body; p() reads the first value of
 * a repeated key. Paths under /api/ must name an entry of GETS or POSTS, else 404, and a GETS name
 * must come by GET and a POSTS name by any other method, else 405, before upload() or the api()
 * switch runs. The need(), auth() and number() checks throw Fail, which becomes a status/msg JSON
 * answer sent with HTTP 200, while any other RuntimeException gives an empty 500.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's own API server (the one Api talks to), for runs and tests on this machine.
 * Answers every Api method on 127.0.0.1 from accounts, orders and withdrawals kept in memory and the
 * outside world's data in stubserver/seed.json. Status 100 = success (upload: 0); 101 = not logged
 * in; 102 = refused input (upload: 1); msg says why.
 */
public class ApiServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;
    private static final int SETTLE_DAYS = 15;
    private static final double TEAM_RATE = 0.1;
    private static final List<String> SORTS = Arrays.asList("", "selfPurchase", "price", "volume", "coupon", "tk_total_sales_des");
    private static final List<String> GETS = Arrays.asList("home/getHomePageData", "product/search", "order/getOrderList",
            "wallet/getMyWallet", "wallet/getPresentedList", "footprint/getBrowseFootprints", "help/getHelpList",
            "help/getHelpDetail", "user/getInviteList");
    private static final List<String> POSTS = Arrays.asList("user/login", "user/wxLogin", "user/getVerifyCode", "user/register",
            "user/forgetPassword", "user/updatePassword", "user/bindPhone", "user/updateNickName", "file/upload",
            "user/updateUserPhoto", "order/addOrder", "wallet/applyPresented", "user/joinProxy", "footprint/addBrowseFootPrint",
            "footprint/deleteFootPrint", "feedback/add");

    public static class User {
        public String id, phone, password, token, username, photo, loginType, status, realName, zfbNo, inviterId, openid;
        public long created;
    }

    public static class Feedback {
        public String userId, contents, contactWay;
        public int problemType;
        public List<String> imgUrls;
    }

    static class Product {
        String id, title, categoryId, userType;
        List<String> groups;
        double zkFinalPriceWap, couponAmount, selfPurchase, shareAProfit;
        int volume;

        double postPrice() {
            return Math.max(0, zkFinalPriceWap - couponAmount);
        }
    }

    static class Report {
        String orderNo, goodsId, state, commissionType;
        double commission;
        int daysAgo;
    }

    static class Topic {
        int id;
        String title;
        List<Map<String, String>> items;
    }

    static class Withdrawal {
        String userId, state;
        double money;
        long created;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final long startTime = System.currentTimeMillis();
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<Product> products;
    private final List<Report> report;
    private final List<Topic> help;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> orderOwner = new HashMap<>();
    private final Map<String, LinkedList<String>> footprints = new HashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 10001;
    private HttpServer http;
    private Map<String, List<String>> params;

    public ApiServer() {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        products = gson.fromJson(seed.get("products"), new TypeToken<List<Product>>() {
        }.getType());
        report = gson.fromJson(seed.get("orders"), new TypeToken<List<Report>>() {
        }.getType());
        help = gson.fromJson(seed.get("help"), new TypeToken<List<Topic>>() {
        }.getType());
        List<User> accounts = gson.fromJson(seed.get("accounts"), new TypeToken<List<User>>() {
        }.getType());
        for (User u : accounts) {
            u.created = startTime;
            users.put(u.id, u);
        }
    }

    /** Listens on 127.0.0.1 at that port (0 = any free one). */
    public ApiServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verify code sent to that phone, or null. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    /** A copy of the user with that phone, or null. */
    public synchronized User userByPhone(String phone) {
        return copy(find("phone", phone));
    }

    public synchronized User userById(String id) {
        return copy(users.get(id));
    }

    /** The order numbers that user has recorded. */
    public synchronized List<String> ordersOf(String userId) {
        List<String> list = new ArrayList<>();
        for (Report r : report) {
            if (userId.equals(orderOwner.get(r.orderNo))) {
                list.add(r.orderNo);
            }
        }
        return list;
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            if (path.startsWith("/api/")) {
                String name = path.substring(5);
                if (!GETS.contains(name) && !POSTS.contains(name)) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                if (GETS.contains(name) != "GET".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", new byte[0]);
                    return;
                }
                Object answer;
                try {
                    answer = "file/upload".equals(name) ? upload(type, body) : api(name);
                } catch (Fail f) {
                    answer = answer(f.status, f.getMessage(), null);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(path.substring(9)));
            } else if (path.equals("/item.html") && product(p("id")) != null) {
                Product pr = product(p("id"));
                page(ex, "<h3>" + pr.title + "</h3><p>券后价 ¥" + money(pr.postPrice()) + "（原价 ¥" + money(pr.zkFinalPriceWap)
                        + "）</p><p>" + (p("coupon").isEmpty() ? "" : "已领取 " + (int) pr.couponAmount + " 元优惠券，") + "月销 " + pr.volume + "</p>");
            } else if (path.equals("/download")) {
                page(ex, "<h3>下载应用</h3><p>注册时填写邀请码：<b>" + p("code").replaceAll("\\D", "") + "</b></p>");
            } else if (path.startsWith("/frame-admin/business/") && ApiServer.class.getResource(path.substring(1)) != null) {
                User u = find("token", p("token"));
                if (u == null) {
                    page(ex, "<p>登录已失效，请重新登录</p>");
                } else {
                    String html = new String(read(ApiServer.class.getResourceAsStream(path.substring(1))), StandardCharsets.UTF_8);
                    send(ex, 200, "text/html; charset=utf-8", html.replace("{{code}}", u.id).replace("{{base}}", baseUrl())
                            .replace("{{count}}", String.valueOf(invitees(u).size())).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private Object api(String name) {
        User u;
        switch (name) {
            case "user/getVerifyCode": {
                String phone = phone();
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(phone, code);
                sms.put(phone, code);
                System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
                return ok("验证码已发送", "验证码已发送");
            }
            case "user/register": {
                String phone = phone();
                need(find("phone", phone) == null, "该手机号已注册");
                need(!p("password").isEmpty(), "请输入密码");
                String inv = p("invitationCode");
                need(inv.isEmpty() || users.containsKey(inv), "邀请码不存在");
                checkCode(phone);
                u = newUser("0");
                u.phone = phone;
                u.password = p("password");
                u.inviterId = inv.isEmpty() ? null : inv;
                return ok("注册成功", null);
            }
            case "user/login":
                u = find("phone", p("phone"));
                need(u != null, "该手机号未注册");
                need(p("password").equals(u.password), "密码错误");
                u.token = UUID.randomUUID().toString();
                return ok("登录成功", user(u));
            case "user/wxLogin":
                need(!p("openid").isEmpty(), "微信授权失败");
                u = find("openid", p("openid"));
                if (u == null) {
                    u = newUser("1");
                    u.openid = p("openid");
                    u.username = p("username");
                    u.photo = p("photo");
                }
                u.token = UUID.randomUUID().toString();
                return ok("登录成功", user(u));
            case "user/forgetPassword": {
                String phone = phone();
                u = find("phone", phone);
                need(u != null, "该手机号未注册");
                need(!p("password").isEmpty(), "请输入新密码");
                checkCode(phone);
                u.password = p("password");
                u.token = null;
                return ok("密码重置成功", null);
            }
            case "user/updatePassword":
                u = auth();
                need(p("oldPass").equals(u.password), "原密码错误");
                need(!p("password").isEmpty(), "请输入新密码");
                u.password = p("password");
                u.token = null;
                return ok("密码修改成功", user(u));
            case "user/bindPhone": {
                u = auth();
                String phone = phone();
                User other = find("phone", phone);
                need(other == null || other == u, "该手机号已被绑定");
                checkCode(phone);
                u.phone = phone;
                u.token = UUID.randomUUID().toString();
                return ok("绑定成功", user(u));
            }
            case "user/updateNickName":
                u = auth();
                need(!p("username").trim().isEmpty(), "昵称不能为空");
                u.username = p("username").trim();
                return ok("修改成功", user(u));
            case "user/updateUserPhoto":
                u = auth();
                need(!p("photo").isEmpty(), "头像地址不能为空");
                u.photo = p("photo");
                return ok("修改成功", user(u));
            case "user/joinProxy": {
                u = auth();
                need(!"1".equals(u.status), "您已经是代理");
                User agent = users.get(p("invitationCode"));
                need(agent != null && "1".equals(agent.status), "邀请码无效，请填写代理的邀请码");
                u.status = "1";
                if (u.inviterId == null) {
                    u.inviterId = agent.id;
                }
                return ok("加入代理成功", user(u));
            }
            case "user/getInviteList": {
                u = auth();
                List<Object> list = new ArrayList<>();
                for (User f : invitees(u)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", f.id);
                    m.put("username", f.username);
                    m.put("photo", abs(f.photo));
                    m.put("phone", f.phone);
                    m.put("created", f.created);
                    list.add(m);
                }
                return ok(null, page(list, number("current")));
            }
            case "home/getHomePageData": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("slideDetails", absImages(seed.getAsJsonArray("slides")));
                m.put("categorys", absImages(seed.getAsJsonArray("categorys")));
                m.put("columnDetails", absImages(seed.getAsJsonArray("columns")));
                return ok(null, m);
            }
            case "product/search":
                return ok(null, page(search(), number("page")));
            case "order/addOrder": {
                u = auth();
                need(!p("orderNo").trim().isEmpty(), "订单号不能为空");
                List<String> nos = new ArrayList<>();
                for (String no : p("orderNo").split(",")) {
                    no = no.trim();
                    need(reportOf(no) != null, "订单号" + no + "不存在");
                    need(orderOwner.get(no) == null, "订单号" + no + "已被提交");
                    nos.add(no);
                }
                for (String no : nos) {
                    orderOwner.put(no, u.id);
                }
                return ok("订单补录成功", null);
            }
            case "order/getOrderList": {
                u = auth();
                List<String> states = list(p("orderState"));
                List<String> types = list(p("commissionType"));
                List<Object> list = new ArrayList<>();
                for (Report r : sortedReport()) {
                    if (u.id.equals(orderOwner.get(r.orderNo)) && (states.isEmpty() || states.contains(r.state))
                            && (types.isEmpty() || types.contains(r.commissionType))) {
                        Product pr = product(r.goodsId);
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("orderNo", r.orderNo);
                        m.put("created", created(r));
                        m.put("imgUrl", abs("/img/" + pr.id + ".png"));
                        m.put("commissionType", r.commissionType);
                        m.put("title", pr.title);
                        m.put("encouragingGold", money(r.commission));
                        m.put("confirmationState", r.state);
                        m.put("daysRemain", "1".equals(r.state)
                                ? Math.max(0, SETTLE_DAYS - (int) ((System.currentTimeMillis() - created(r)) / DAY)) : 0);
                        list.add(m);
                    }
                }
                return ok(null, page(list, number("current")));
            }
            case "wallet/getMyWallet":
                return ok(null, wallet(auth()));
            case "wallet/applyPresented": {
                u = auth();
                need(!p("realName").trim().isEmpty(), "请输入真实姓名");
                need(!p("zfbNo").trim().isEmpty(), "请输入支付宝账号");
                double money;
                try {
                    money = Math.round(Double.parseDouble(p("money")) * 100) / 100.0;
                } catch (NumberFormatException e) {
                    money = 0;
                }
                need(money >= 0.01, "提现金额不正确");
                need(money <= (Double) wallet(u).get("canPresented") + 1e-9, "提现金额不能超过可提现金额");
                Withdrawal w = new Withdrawal();
                w.userId = u.id;
                w.money = money;
                w.created = System.currentTimeMillis();
                w.state = "审核中";
                withdrawals.add(w);
                u.realName = p("realName").trim();
                u.zfbNo = p("zfbNo").trim();
                return ok("提现申请已提交", user(u));
            }
            case "wallet/getPresentedList": {
                u = auth();
                List<Object> list = new ArrayList<>();
                for (Withdrawal w : withdrawals) {
                    if (w.userId.equals(u.id)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("money", w.money);
                        m.put("created", w.created);
                        m.put("state", w.state);
                        list.add(0, m);
                    }
                }
                return ok(null, page(list, number("current")));
            }
            case "footprint/addBrowseFootPrint": {
                u = auth();
                need(product(p("goodsId")) != null, "商品不存在");
                LinkedList<String> ids = footprints(u);
                ids.remove(p("goodsId"));
                ids.addFirst(p("goodsId"));
                return ok("已记录", p("goodsId"));
            }
            case "footprint/getBrowseFootprints": {
                u = auth();
                List<Object> list = new ArrayList<>();
                for (String id : footprints(u)) {
                    list.add(product(product(id)));
                }
                return ok(null, page(list, number("current")));
            }
            case "footprint/deleteFootPrint":
                footprints(auth()).clear();
                return ok("删除成功", null);
            case "help/getHelpList": {
                List<Object> list = new ArrayList<>();
                for (Topic t : help) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", t.id);
                    m.put("title", t.title);
                    list.add(m);
                }
                return ok(null, Collections.singletonMap("data", list));
            }
            case "help/getHelpDetail":
                for (Topic t : help) {
                    if (String.valueOf(t.id).equals(p("id"))) {
                        return ok(null, Collections.singletonMap("data", t.items));
                    }
                }
                throw new Fail(102, "帮助主题不存在");
            case "feedback/add": {
                u = auth();
                need(!p("contents").trim().isEmpty(), "请填写问题描述");
                Feedback f = new Feedback();
                f.userId = u.id;
                f.contents = p("contents");
                f.problemType = number("problemType");
                f.contactWay = p("contactWay");
                f.imgUrls = params.containsKey("imgUrls") ? params.get("imgUrls") : new ArrayList<String>();
                feedbacks.add(f);
                return ok("反馈已提交", String.valueOf(feedbacks.size()));
            }
            default:
                throw new IllegalStateException(name);
        }
    }

    private Object upload(String type, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            throw new Fail(1, "没有收到文件");
        }
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String mark = "--" + b.group(1);
        int head = s.indexOf(mark);
        int start = head < 0 ? -1 : s.indexOf("\r\n\r\n", head);
        int end = start < 0 ? -1 : s.indexOf("\r\n" + mark, start);
        Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(start < 0 ? "" : s.substring(head, start));
        if (end < 0 || !f.find() || end == start + 4) {
            throw new Fail(1, "没有收到文件");
        }
        String ext = f.group(1).toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String name = "u" + (uploads.size() + 1) + ext;
        uploads.put(name, Arrays.copyOfRange(body, start + 4, end));
        return answer(0, "上传成功", baseUrl() + "uploads/" + name);
    }

    private List<Object> search() {
        String title = p("title").trim().toLowerCase(Locale.ROOT);
        final String sort = p("objSort");
        need(SORTS.contains(sort), "排序方式不正确");
        List<Product> found = new ArrayList<>();
        for (Product pr : products) {
            if (pr.title.toLowerCase(Locale.ROOT).contains(title)
                    && (p("selectId").isEmpty() || p("selectId").equals(pr.categoryId))
                    && (p("favoritesTitle").isEmpty() || pr.groups.contains(p("favoritesTitle")))) {
                found.add(pr);
            }
        }
        Collections.sort(found, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                return Double.compare(key(a, sort), key(b, sort));
            }
        });
        List<Object> list = new ArrayList<>();
        for (Product pr : found) {
            list.add(product(pr));
        }
        return list;
    }

    private static double key(Product p, String sort) {
        switch (sort) {
            case "selfPurchase":
                return -p.selfPurchase;
            case "price":
                return p.postPrice();
            case "volume":
            case "tk_total_sales_des":
                return -p.volume;
            case "coupon":
                return -p.couponAmount;
            default:
                return 0;
        }
    }

    private Map<String, Object> wallet(User u) {
        double issued = 0, pending = 0, team = 0, latest = 0, withdrawn = 0;
        long latestTime = Long.MIN_VALUE;
        for (Report r : report) {
            User owner = users.get(orderOwner.get(r.orderNo));
            double gain;
            if (owner == u && "0".equals(r.state)) {
                gain = r.commission;
                issued += gain;
            } else if (owner == u && "1".equals(r.state)) {
                pending += r.commission;
                continue;
            } else if (owner != null && u.id.equals(owner.inviterId) && "0".equals(r.state)) {
                gain = r.commission * TEAM_RATE;
                team += gain;
            } else {
                continue;
            }
            if (created(r) > latestTime) {
                latestTime = created(r);
                latest = gain;
            }
        }
        for (Withdrawal w : withdrawals) {
            if (w.userId.equals(u.id)) {
                withdrawn += w.money;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("toBeIssued", round(pending));
        m.put("alreadyIssued", round(issued));
        m.put("myTeamIssued", round(team));
        m.put("cumulativeIssued", round(issued + team));
        m.put("earlyIssued", round(latest));
        m.put("canPresented", round(issued + team - withdrawn));
        m.put("myTeamCount", invitees(u).size());
        return m;
    }

    private Map<String, Object> user(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("token", u.token);
        m.put("phone", u.phone);
        m.put("loginType", u.loginType);
        m.put("username", u.username);
        m.put("photo", abs(u.photo));
        m.put("status", u.status);
        m.put("realName", u.realName);
        m.put("zfbNo", u.zfbNo);
        return m;
    }

    private Map<String, Object> product(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("title", p.title);
        m.put("pictUrl", abs("/img/" + p.id + ".png"));
        m.put("clickUrl", abs("/item.html?id=" + p.id));
        m.put("couponClickUrl", p.couponAmount > 0 ? abs("/item.html?id=" + p.id + "&coupon=1") : "");
        m.put("userType", p.userType);
        m.put("zkFinalPriceWap", money(p.zkFinalPriceWap));
        m.put("postPrice", money(p.postPrice()));
        m.put("volume", String.valueOf(p.volume));
        m.put("couponAmount", p.couponAmount);
        m.put("selfPurchase", money(p.selfPurchase));
        m.put("shareAProfit", money(p.shareAProfit));
        return m;
    }

    private User newUser(String loginType) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.loginType = loginType;
        u.status = "0";
        u.created = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    private User find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            String v = "phone".equals(field) ? u.phone : "token".equals(field) ? u.token : u.openid;
            if (value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private User copy(User u) {
        return u == null ? null : gson.fromJson(gson.toJson(u), User.class);
    }

    private User auth() {
        User u = find("token", p("token"));
        if (u == null) {
            throw new Fail(101, "登录已失效，请重新登录");
        }
        return u;
    }

    private List<User> invitees(User u) {
        List<User> list = new ArrayList<>();
        for (User f : users.values()) {
            if (u.id.equals(f.inviterId)) {
                list.add(f);
            }
        }
        return list;
    }

    private LinkedList<String> footprints(User u) {
        if (!footprints.containsKey(u.id)) {
            footprints.put(u.id, new LinkedList<String>());
        }
        return footprints.get(u.id);
    }

    private Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Report reportOf(String orderNo) {
        for (Report r : report) {
            if (r.orderNo.equals(orderNo)) {
                return r;
            }
        }
        return null;
    }

    private List<Report> sortedReport() {
        List<Report> list = new ArrayList<>(report);
        Collections.sort(list, new Comparator<Report>() {
            @Override
            public int compare(Report a, Report b) {
                return Long.compare(created(b), created(a));
            }
        });
        return list;
    }

    private long created(Report r) {
        return startTime - r.daysAgo * DAY;
    }

    private String phone() {
        need(p("phone").matches("1\\d{10}"), "请输入正确的手机号");
        return p("phone");
    }

    private void checkCode(String phone) {
        need(!p("phoneCode").isEmpty() && p("phoneCode").equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
    }

    private static void need(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(102, msg);
        }
    }

    private String p(String name) {
        List<String> v = params.get(name);
        return v == null ? "" : v.get(0);
    }

    private int number(String name) {
        try {
            return p(name).isEmpty() ? 0 : Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            throw new Fail(102, "参数" + name + "不正确");
        }
    }

    private static List<String> list(String commaList) {
        List<String> list = new ArrayList<>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static Map<String, Object> page(List<Object> all, int current) {
        int from = Math.max(0, current) * PAGE_SIZE;
        return Collections.<String, Object>singletonMap("data",
                current < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private JsonArray absImages(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("imgUrl", abs(o.get("imgUrl").getAsString()));
            out.add(o);
        }
        return out;
    }

    private String abs(String path) {
        return path != null && path.startsWith("/") ? baseUrl() + path.substring(1) : path;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return answer(100, msg == null ? "成功" : msg, data);
    }

    private static Map<String, Object> answer(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private void parse(String query) throws UnsupportedEncodingException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(k)) {
                params.put(k, new ArrayList<String>());
            }
            params.get(k).add(v);
        }
    }

    private void page(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                + "<body style=\"font-family:sans-serif;text-align:center\">" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A solid PNG whose colour comes from the name (slides are wide). */
    private static byte[] png(String name) throws IOException {
        int w = name.startsWith("slide") ? 720 : 240, h = name.startsWith("slide") ? 300 : 240;
        int c = name.hashCode() & 0x7f7f7f | 0x606060;
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream raw = new DeflaterOutputStream(z);
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (c >> 16);
            row[2 + x * 3] = (byte) (c >> 8);
            row[3 + x * 3] = (byte) c;
        }
        for (int y = 0; y < h; y++) {
            raw.write(row);
        }
        raw.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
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
