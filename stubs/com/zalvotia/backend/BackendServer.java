/*
 * Stand-in for the app's backend, which can't be had here. A small working HTTP server (JDK HttpServer + Gson)
 * that answers every call of com.zalvotia.box.api.ApiService with the {code,msg,data} envelope the app reads:
 * login by openid with a token in the Authorization header, member info and updates, invite codes, daily
 * sign-in, tasks, coin exchange, cash-out goods and records, the game catalogue (categories, search, hot words,
 * detail, recommendations, paging), download URLs and ranged download files, guides, intros, config and
 * upgrade info. The catalogue is catalogue.json beside this file; users and their progress live in memory.
 */
package com.zalvotia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** Success, as HttpCallbackAdapter and BaseResponse read it. */
    static final int OK = 200;
    /** Bad or missing token: HttpCallbackAdapter logs the user out AND calls failure, so spinners stop. */
    static final int LOGGED_OUT = 14;
    /** Unknown id: the app calls failure without a toast. */
    static final int NOT_FOUND = 404;
    /** Refused request: not a code HttpCallbackAdapter handles, so the app calls failure and toasts msg. */
    static final int REFUSED = 1001;
    static final int INVITE_CODE_NOT_EXISTS = 1021;
    static final int INVITE_CODE_BEEN_USED = 1022;
    /** The app itself refuses an exchange under 100 coins (TaskActivity btn_get_cash). */
    static final long MIN_EXCHANGE_COINS = 100;
    static final int FILE_LENGTH = 256 * 1024;
    static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList("/member/info", "/member/invite",
            "/member/updateInfo", "/signIn/doSignIn", "/task/getInfo", "/task/doTask", "/coin/exchange",
            "/goodsList", "/cashout/doCashout", "/cashout/reCashout", "/cashout/getList"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The fields a DataUserBean reads; transient fields are server-side only. */
    static class User {
        long id;
        double balance;
        String avatar, invite_code, nickname, sex, invite_url, real_name, alipay_account;
        int inviter_member_id, is_head, invite_count, is_today_cashout, invite_income_status;
        double total_income, yesterday_income, invite_income;
        long reg_time;
        transient String openid, token;
        transient long coin;
        transient double taskIncome;
        transient LocalDate lastSign, lastCashout;
        transient int consecutive, totalSignDays;
        transient Map<String, Integer> progress = new HashMap<>();
        transient Map<LocalDate, Double> incomeByDay = new HashMap<>();
    }

    /** The fields a DataCashOutRecord reads. */
    static class CashRecord {
        String create_time, order_sn, pay_type_text, reason = "", status_text;
        long id;
        double pay_money;
        int pay_type, status;
        transient long memberId;
    }

    static class Reply {
        final int code;
        final String msg;
        final Object data;
        String token;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject cat;
    private final byte[] icon;
    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<CashRecord> records = new ArrayList<>();
    private final Map<String, CountDownLatch> held = new HashMap<>();
    private final Random random = new Random();
    private Clock clock = Clock.systemDefaultZone();
    private long nextUserId = 10001, nextRecordId = 1;
    private int upgradeCode;
    private String upgradeName;
    private int reports;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/com/zalvotia/backend/catalogue.json")) {
            cat = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/com/zalvotia/backend/icon.png")) {
            icon = in.readAllBytes();
        }
        JsonObject up = cat.getAsJsonObject("upgrade");
        upgradeCode = up.get("version_code").getAsInt();
        upgradeName = up.get("version_name").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Lets a test offer an update: /upgrade then answers this version. */
    public synchronized void setUpgradeVersion(int code, String name) {
        upgradeCode = code;
        upgradeName = name;
    }

    /** Lets a test answer the next request to path only once the latch opens, so a later request's reply comes first. */
    public synchronized void holdNext(String path, CountDownLatch latch) {
        held.put(path, latch);
    }

    /** True until the request that holdNext waits for has arrived. */
    public synchronized boolean isHolding(String path) {
        return held.containsKey(path);
    }

    /** Lets a test move the calendar (sign-in days, daily tasks, today's cash-out). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /**
     * Stands for the operator's review of a cash-out record: 2 approved, 3 refused (the money goes back to
     * the balance and the record can be re-applied through /cashout/reCashout), 4 paid.
     */
    public synchronized boolean reviewCashout(long id, int status, String reason) {
        for (CashRecord r : records) {
            if (r.id == id) {
                if (status == 3 && r.status != 3) {
                    User u = userById(r.memberId);
                    u.balance = round2(u.balance + r.pay_money);
                }
                setStatus(r, status);
                r.reason = reason == null ? "" : reason;
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            CountDownLatch hold;
            synchronized (this) {
                hold = held.remove(path);
            }
            if (hold != null) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Reply reply;
            synchronized (this) {
                reply = route(path, params, ex.getRequestHeaders().getFirst("Authorization"));
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", reply.code);
            env.addProperty("msg", reply.msg);
            env.add("data", GSON.toJsonTree(reply.data));
            if (reply.token != null) {
                ex.getResponseHeaders().set("Authorization", reply.token);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            byte[] body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** icon.png, or any NAME.apk as FILE_LENGTH deterministic bytes; "Range: bytes=N-" or "bytes=N-M" gets 206. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        Headers h = ex.getResponseHeaders();
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (name.equals("icon.png")) {
            h.set("Content-Type", "image/png");
            send(ex, 200, icon, 0, icon.length, head);
            return;
        }
        if (!name.endsWith(".apk") || name.contains("/")) {
            send(ex, 404, new byte[0], 0, 0, head);
            return;
        }
        byte[] data = new byte[FILE_LENGTH];
        int seed = name.hashCode();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + seed ^ (i >>> 8));
        }
        h.set("Content-Type", "application/vnd.android.package-archive");
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, data, 0, data.length, head);
            return;
        }
        String[] se = range.substring("bytes=".length()).split("-", -1);
        long from = -1, to = FILE_LENGTH - 1;
        try {
            from = Long.parseLong(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(se[1].trim()));
            }
        } catch (NumberFormatException ignored) {
            // from stays -1: not satisfiable
        }
        if (from < 0 || from >= FILE_LENGTH || to < from) {
            h.set("Content-Range", "bytes */" + FILE_LENGTH);
            send(ex, 416, new byte[0], 0, 0, head);
            return;
        }
        h.set("Content-Range", "bytes " + from + "-" + to + "/" + FILE_LENGTH);
        send(ex, 206, data, (int) from, (int) (to - from + 1), head);
    }

    private static void send(HttpExchange ex, int status, byte[] data, int off, int len, boolean head)
            throws IOException {
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, off, len);
        }
    }

    // ---------------------------------------------------------------- routing

    private Reply route(String path, Map<String, String> p, String auth) {
        switch (path) {
            case "/auth/login": return login(p);
            case "/category": return ok(categories());
            case "/categoryDetailList": {
                int scode = num(p.get("scode"), -1);
                return ok(page(filter(g -> g.get("scode").getAsInt() == scode), p));
            }
            case "/app/search": {
                String kw = lower(p.get("keyword"));
                return ok(page(filter(g -> lower(str(g, "title")).contains(kw)), p));
            }
            case "/app/hotSearch": return ok(hotSearch(lower(p.get("keyword"))));
            case "/app/detail": return detail(p.get("id"));
            case "/app/recommended": {
                List<JsonObject> all = filter(g -> true);
                all.sort(Comparator.comparingDouble((JsonObject g) -> g.get("score").getAsDouble()).reversed());
                return ok(page(all, p));
            }
            case "/appList": return ok(page(filter(g -> true), p));
            case "/downloadUrl": return downloadUrl(p.get("key"));
            case "/home": return ok(home(p));
            case "/config/getConfig": {
                JsonObject o = new JsonObject();
                o.add("config", abs(cat.getAsJsonObject("config")));
                o.add("global", cat.getAsJsonObject("global").deepCopy());
                return ok(o);
            }
            case "/upgrade": {
                JsonObject o = abs(cat.getAsJsonObject("upgrade"));
                o.addProperty("version_code", upgradeCode);
                o.addProperty("version_name", upgradeName);
                return ok(o);
            }
            case "/newsList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("courses")) {
                    JsonObject c = abs(e.getAsJsonObject());
                    c.remove("content");
                    list.add(c);
                }
                return ok(page(list, p));
            }
            case "/newsDetails": {
                JsonObject c = find(cat.getAsJsonArray("courses"), "id", p.get("id"));
                if (c == null) {
                    return fail(NOT_FOUND, "文章不存在");
                }
                JsonObject o = new JsonObject();
                o.add("content", c.get("content"));
                return ok(o);
            }
            case "/api/mjb01/home.json": {
                JsonArray list = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("intros")) {
                    list.add(abs(e.getAsJsonObject()));
                }
                JsonObject o = new JsonObject();
                o.add("records", list);
                return ok(o);
            }
            case "/analysis/report":
                reports++;
                return ok(new JsonObject());
            default:
                break;
        }
        if (!TOKEN_PATHS.contains(path)) {
            return fail(NOT_FOUND, "no such api: " + path);
        }
        User u = auth == null ? null : usersByToken.get(auth);
        if (u == null) {
            return fail(LOGGED_OUT, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/member/info": {
                Reply r = ok(view(u));
                r.token = u.token;
                return r;
            }
            case "/member/updateInfo": return updateInfo(u, p);
            case "/member/invite": return invite(u, p.get("invite_code"));
            case "/signIn/doSignIn": return signIn(u);
            case "/task/getInfo": return taskInfo(u);
            case "/task/doTask": return doTask(u, p.get("task_id"));
            case "/coin/exchange": return exchange(u);
            case "/goodsList": return goods(u);
            case "/cashout/doCashout": return cashOut(u, p.get("goods_id"), num(p.get("pay_type"), 1));
            case "/cashout/reCashout": return reCashOut(u, num(p.get("id"), -1));
            default: return cashOutList(u, p);
        }
    }

    private static Reply ok(Object data) {
        return new Reply(OK, "ok", data);
    }

    private static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    // ---------------------------------------------------------------- members

    private Reply login(Map<String, String> p) {
        String openid = p.get("openid");
        if (empty(openid)) {
            return fail(REFUSED, "缺少openid");
        }
        User u = usersByOpenid.get(openid);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.openid = openid;
            u.reg_time = clock.millis() / 1000;
            u.invite_code = newInviteCode();
            usersByOpenid.put(openid, u);
            if (!empty(p.get("invite_code"))) {
                bindInviter(u, p.get("invite_code")); // a bad code at sign-up is ignored
            }
        }
        if (p.get("nickname") != null) u.nickname = p.get("nickname");
        if (p.get("avatar") != null) u.avatar = p.get("avatar");
        if (p.get("sex") != null) u.sex = p.get("sex");
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        Reply r = ok(view(u));
        r.token = u.token;
        return r;
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(chars.charAt(random.nextInt(chars.length())));
            }
            if (byInviteCode(b.toString()) == null) {
                return b.toString();
            }
        }
    }

    private User byInviteCode(String code) {
        for (User u : usersByOpenid.values()) {
            if (u.invite_code.equalsIgnoreCase(code.trim())) {
                return u;
            }
        }
        return null;
    }

    private User userById(long id) {
        for (User u : usersByOpenid.values()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** The user as the app reads it, with the derived fields brought up to date. */
    private User view(User u) {
        LocalDate today = today();
        u.is_head = u.invite_count >= cat.getAsJsonObject("global").get("head_invite_count").getAsInt() ? 1 : 0;
        u.is_today_cashout = today.equals(u.lastCashout) ? 1 : 0;
        u.yesterday_income = u.incomeByDay.getOrDefault(today.minusDays(1), 0.0);
        u.invite_url = baseUrl() + "invite?code=" + u.invite_code;
        return u;
    }

    private Reply updateInfo(User u, Map<String, String> p) {
        if (empty(p.get("alipay_account")) || empty(p.get("real_name"))) {
            return fail(REFUSED, "请填写支付宝账号和真实姓名");
        }
        u.alipay_account = p.get("alipay_account").trim();
        u.real_name = p.get("real_name").trim();
        return ok(new JsonObject());
    }

    private Reply invite(User u, String code) {
        Reply refused = bindInviter(u, code == null ? "" : code);
        if (refused != null) {
            return refused;
        }
        JsonObject o = new JsonObject();
        o.addProperty("inviter_member_id", u.inviter_member_id);
        o.addProperty("member_id", u.id);
        return ok(o);
    }

    /** Null when bound; otherwise the refusal. */
    private Reply bindInviter(User u, String code) {
        User inviter = byInviteCode(code);
        if (inviter == null) {
            return fail(INVITE_CODE_NOT_EXISTS, "邀请码不存在");
        }
        if (inviter == u) {
            return fail(REFUSED, "不能填写自己的邀请码");
        }
        if (u.inviter_member_id != 0) {
            return fail(INVITE_CODE_BEEN_USED, "已经填写过邀请码");
        }
        u.inviter_member_id = (int) inviter.id;
        inviter.invite_count++;
        return null;
    }

    // ---------------------------------------------------------------- coins: sign-in, tasks, exchange

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private Reply signIn(User u) {
        LocalDate today = today();
        if (today.equals(u.lastSign)) {
            return fail(REFUSED, "今天已经签到过了");
        }
        u.consecutive = today.minusDays(1).equals(u.lastSign) ? u.consecutive + 1 : 1;
        u.lastSign = today;
        u.totalSignDays++;
        u.coin += signReward(u.consecutive);
        return ok(signInfo(u));
    }

    /** The reward of the n-th consecutive day; past the list the last value stays. */
    private long signReward(int day) {
        JsonArray rewards = cat.getAsJsonArray("sign_rewards");
        return rewards.get(Math.min(day, rewards.size()) - 1).getAsLong();
    }

    /** DataSignBean; reward_num is today's reward once signed, else what signing now would give. */
    private JsonObject signInfo(User u) {
        LocalDate today = today();
        boolean signedToday = today.equals(u.lastSign);
        int streak = signedToday || today.minusDays(1).equals(u.lastSign) ? u.consecutive : 0;
        JsonObject o = new JsonObject();
        o.addProperty("coin", u.coin);
        o.addProperty("consecutive_days", streak);
        o.addProperty("is_sign_in_today", signedToday);
        o.addProperty("reward_num", signReward(signedToday ? streak : streak + 1));
        o.addProperty("total_days", u.totalSignDays);
        return o;
    }

    /** "daily" tasks start again each day; others count once for good. */
    private String taskKey(JsonObject task) {
        String id = task.get("id").getAsString();
        return "daily".equals(str(task, "type")) ? id + "@" + today() : id;
    }

    private Reply taskInfo(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("tasks")) {
            JsonObject t = abs(e.getAsJsonObject());
            int done = u.progress.getOrDefault(taskKey(t), 0);
            int target = t.get("target_progress").getAsInt();
            t.addProperty("current_progress", done);
            t.addProperty("status", done >= target ? 2 : done > 0 ? 1 : 0);
            list.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("coin", u.coin);
        o.add("sign_info", signInfo(u));
        o.add("task_list", list);
        return ok(o);
    }

    /** One step toward the target; the reward is paid once, on the step that reaches it. */
    private Reply doTask(User u, String taskId) {
        JsonObject t = find(cat.getAsJsonArray("tasks"), "id", taskId);
        if (t == null) {
            return fail(REFUSED, "任务不存在");
        }
        String key = taskKey(t);
        int target = t.get("target_progress").getAsInt();
        int done = u.progress.getOrDefault(key, 0);
        if (done >= target) {
            return fail(REFUSED, "任务已完成");
        }
        u.progress.put(key, ++done);
        long reward = done >= target ? t.get("reward_num").getAsLong() : 0;
        u.coin += reward;
        JsonObject o = new JsonObject();
        o.addProperty("coin", u.coin);
        o.addProperty("current_progress", done);
        o.addProperty("reward_num", reward);
        o.addProperty("status", done >= target ? 2 : 1);
        return ok(o);
    }

    private long coinsPerYuan() {
        return cat.getAsJsonObject("global").get("coin_to_money").getAsLong();
    }

    /** All coins become balance at coin_to_money coins per yuan (the app shows 0 coins afterwards). */
    private Reply exchange(User u) {
        if (u.coin < MIN_EXCHANGE_COINS) {
            return fail(REFUSED, "金币满" + MIN_EXCHANGE_COINS + "才能兑换");
        }
        double amount = round2((double) u.coin / coinsPerYuan());
        u.coin = 0;
        u.balance = round2(u.balance + amount);
        u.taskIncome = round2(u.taskIncome + amount);
        u.total_income = round2(u.total_income + amount);
        u.incomeByDay.merge(today(), amount, (a, b) -> round2(a + b));
        JsonObject o = new JsonObject();
        o.addProperty("coin_to_amount", amount);
        return ok(o);
    }

    // ---------------------------------------------------------------- cash-out

    private Reply goods(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", u.balance);
        o.addProperty("coin_income", u.coin);
        o.addProperty("coin_to_money_text", String.format(Locale.ROOT, "%.2f", (double) u.coin / coinsPerYuan()));
        o.addProperty("task_income", u.taskIncome);
        o.add("list", cat.getAsJsonArray("goods").deepCopy());
        return ok(o);
    }

    private Reply cashOut(User u, String goodsId, int payType) {
        JsonObject g = find(cat.getAsJsonArray("goods"), "id", goodsId);
        if (g == null) {
            return fail(REFUSED, "提现金额不存在");
        }
        Reply refused = charge(u, g.get("price").getAsDouble());
        if (refused != null) {
            return refused;
        }
        CashRecord r = new CashRecord();
        r.id = nextRecordId++;
        r.memberId = u.id;
        r.create_time = LocalDateTime.now(clock).format(TIME);
        r.order_sn = String.format(Locale.ROOT, "CO%d%06d", u.id, r.id);
        r.pay_money = g.get("price").getAsDouble();
        r.pay_type = payType;
        r.pay_type_text = "支付宝";
        setStatus(r, 1);
        records.add(r);
        u.lastCashout = today();
        return ok(new JsonObject());
    }

    /** Needs a bound Alipay account and real name, and the balance; takes the money. Null when charged. */
    private Reply charge(User u, double money) {
        if (empty(u.alipay_account) || empty(u.real_name)) {
            return fail(REFUSED, "请先绑定支付宝账号和真实姓名");
        }
        if (u.balance + 1e-9 < money) {
            return fail(REFUSED, "余额不足");
        }
        u.balance = round2(u.balance - money);
        return null;
    }

    private static void setStatus(CashRecord r, int status) {
        r.status = status;
        r.status_text = status == 1 ? "待审核" : status == 2 ? "审核通过，打款中" : status == 3 ? "审核不通过" : "打款完成";
    }

    /** A refused record (status 3) of this user is applied for again. */
    private Reply reCashOut(User u, long id) {
        for (CashRecord r : records) {
            if (r.id == id && r.memberId == u.id) {
                if (r.status != 3) {
                    return fail(REFUSED, "该记录不能重新申请");
                }
                Reply refused = charge(u, r.pay_money);
                if (refused != null) {
                    return refused;
                }
                setStatus(r, 1);
                r.reason = "";
                return ok(new JsonObject());
            }
        }
        return fail(REFUSED, "提现记录不存在");
    }

    private Reply cashOutList(User u, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).memberId == u.id) {
                mine.add(GSON.toJsonTree(records.get(i)).getAsJsonObject());
            }
        }
        return ok(page(mine, p));
    }

    // ---------------------------------------------------------------- catalogue

    interface GameTest {
        boolean test(JsonObject game);
    }

    /** Games passing the test, as the app reads them (absolute URLs). */
    private List<JsonObject> filter(GameTest test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("games")) {
            if (test.test(e.getAsJsonObject())) {
                list.add(abs(e.getAsJsonObject()));
            }
        }
        return list;
    }

    /** {records, pages} for page/size (defaults 1 and 20); pages is at least 1. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, num(p.get("page"), 1));
        int size = num(p.get("size"), 20);
        if (size <= 0) {
            size = 20;
        }
        JsonArray records = new JsonArray();
        for (long i = (long) (page - 1) * size; i < all.size() && i < (long) page * size; i++) {
            records.add(all.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }

    private JsonObject categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int scode = c.get("scode").getAsInt();
            c.addProperty("total", filter(g -> g.get("scode").getAsInt() == scode).size());
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** Hot words and game titles containing the keyword; with no keyword, the hot words. */
    private JsonObject hotSearch(String kw) {
        Set<String> words = new LinkedHashSet<>();
        for (JsonElement e : cat.getAsJsonArray("hot_words")) {
            if (lower(e.getAsString()).contains(kw)) {
                words.add(e.getAsString());
            }
        }
        if (!kw.isEmpty()) {
            for (JsonObject g : filter(g -> lower(str(g, "title")).contains(kw))) {
                words.add(str(g, "title"));
            }
        }
        JsonArray list = new JsonArray();
        for (String w : words) {
            if (list.size() < 10) {
                JsonObject o = new JsonObject();
                o.addProperty("title", w);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("wordList", list);
        return o;
    }

    /** The game and up to 4 others of its category. */
    private Reply detail(String id) {
        JsonObject game = find(cat.getAsJsonArray("games"), "id", id);
        if (game == null) {
            return fail(NOT_FOUND, "游戏不存在");
        }
        int scode = game.get("scode").getAsInt();
        List<JsonObject> others = filter(g -> g.get("scode").getAsInt() == scode && !g.get("id").equals(game.get("id")));
        JsonObject o = new JsonObject();
        o.add("info", abs(game));
        o.add("recommend", GSON.toJsonTree(others.subList(0, Math.min(4, others.size()))));
        return ok(o);
    }

    private Reply downloadUrl(String key) {
        JsonObject game = find(cat.getAsJsonArray("games"), "download_key", key);
        if (game == null) {
            return fail(REFUSED, "下载地址不存在");
        }
        JsonObject g = abs(game);
        JsonObject o = new JsonObject();
        o.add("url", g.get("download_url"));
        o.add("type", g.get("type"));
        return ok(o);
    }

    /** Page 1 carries recommended_list and hot_list; new_data_list pages the games newest first. */
    private JsonObject home(Map<String, String> p) {
        boolean first = num(p.get("page"), 1) <= 1;
        JsonObject o = new JsonObject();
        o.add("recommended_list", first ? byIds(cat.getAsJsonArray("recommended")) : new JsonArray());
        o.add("hot_list", first ? byIds(cat.getAsJsonArray("hot")) : new JsonArray());
        List<JsonObject> all = filter(g -> true);
        all.sort(Comparator.comparing((JsonObject g) -> str(g, "date")).reversed());
        o.add("new_data_list", page(all, p).get("records"));
        return o;
    }

    private JsonArray byIds(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject g = find(cat.getAsJsonArray("games"), "id", id.getAsString());
            if (g != null) {
                list.add(abs(g));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    /** A copy whose "files/..." values point at this server. */
    private JsonObject abs(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("files/")) {
                c.addProperty(e.getKey(), baseUrl() + v.getAsString());
            }
        }
        return c;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && o.get(field).getAsString().equals(value.trim())) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
