package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * StubServer 替身服务器：代替SDK厂商的账号服务(sdk-account.example, sdk.example)、令牌校验、下单、初始化配置与数据上报服务。
 * 在 127.0.0.1:443(HTTPS，密钥取自 -Djavax.net.ssl.trustStore) 和 :80(HTTP) 上应答，主机名由 stubs/hosts 指向本机。
 * 账号、令牌、短信验证码只存在内存中；应答格式 {code, msg, data}，code 1 为成功。
 */
public class StubServer {
    /** 每个请求与事件(如发出的短信)的记录 */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private static boolean started;
    private static final Map<String, Account> accounts = new HashMap<>(); // login_account -> 账号
    private static final Map<String, Account> tokens = new HashMap<>();   // app_pst -> 账号
    private static final Map<String, String> smsCodes = new HashMap<>();  // 手机号 -> 已发出的验证码
    private static final Random random = new Random();
    private static int nextUid = 100001;
    private static int nextOrder = 1;

    private static class Account {
        String uid, account, pwd, puid;
        int adult;
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
        started = true;
        log("stub server on 127.0.0.1:443 (https) and 127.0.0.1:80 (http)");
    }

    private static void log(String line) {
        log.add(line);
        System.out.println("[stubs] " + line);
    }

    private static void handle(HttpExchange exchange) {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> q = parse(query);
            Map<String, String> p = parse(read(exchange.getRequestBody()));
            p.putAll(q);
            log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                    + exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query) + " " + p);
            String answer;
            synchronized (StubServer.class) {
                try {
                    answer = route(q.get("c") + "/" + q.get("a") + "/" + q.get("action"), p);
                } catch (Exception e) {
                    log("  bad request: " + e);
                    answer = fail("参数错误");
                }
            }
            log("  -> " + answer);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            log("  error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** 按 "c/a/action" 分发(缺的参数为 null)，不看主机名；其余地址都是上报与心跳 */
    private static String route(String key, Map<String, String> p) throws Exception {
        switch (key) {
            case "api-login/act_login/null":
                Account user = accounts.get(p.get("login_account"));
                if (user == null) {
                    return fail("账号不存在");
                }
                return user.pwd.equals(p.get("password")) ? ok("登录成功", userData(user, issue(user), false)) : fail("密码错误");
            case "api-register/act_register/null":
                if (accounts.containsKey(p.get("login_account"))) {
                    return fail("该账号已被注册");
                }
                user = newAccount(p.get("login_account"), p.get("password"));
                return ok("注册成功", userData(user, issue(user), false));
            case "api-youke/act_try/null":
                String account;
                do {
                    account = "yk" + (10000000 + random.nextInt(90000000));
                } while (accounts.containsKey(account));
                user = newAccount(account, String.valueOf(100000 + random.nextInt(900000)));
                return ok("游客账号已生成", userData(user, issue(user), true));
            case "api-phone_login/act_send_phone_code/null":
                String phone = decPhone(p.get("phone"));
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                log("SMS to " + phone + ": " + code);
                return ok("验证码已发送", obj());
            case "null/null/act_verify_phone":
                code = smsCodes.get(decPhone(p.get("phone")));
                return code != null && code.equals(p.get("code")) ? ok("验证码正确", obj()) : fail("验证码错误");
            case "api-phone_login/act_login/null":
                phone = decPhone(p.get("phone"));
                code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                user = accounts.containsKey(phone) ? accounts.get(phone) : newAccount(phone, randomText());
                return ok("登录成功", userData(user, issue(user), false));
            case "api-login/check_pst/null":
                user = tokens.get(p.get("app_pst"));
                return user == null ? fail("登录已失效，请重新登录") : ok("登录成功", userData(user, p.get("app_pst"), false));
            case "sdk-login/act_login/null":
                return verifyToken(p);
            case "order_android_sdk/create_order/null":
                return createOrder(p);
            case "app-pakageinfo/null/null":
                String file = System.getProperty("stubs.initConfig");
                Object data = file == null ? obj() : new StringBuilder(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim());
                return ok("", data);
            default:
                return ok("ok", obj());
        }
    }

    /** 统一登录的令牌校验：本服务发出的 app_pst，或其他渠道(如百度)担保的 puid/ptoken */
    private static String verifyToken(Map<String, String> p) {
        String puid = p.get("puid"), ptoken = p.get("ptoken");
        Account user = tokens.get(ptoken);
        String token = ptoken;
        if (user == null && !isEmpty(puid) && !isEmpty(ptoken) && !accounts.containsKey(puid)) {
            // 不是本服务的账号：按渠道担保接受，每个渠道用户对应一个账号
            String account = p.get("pid") + "_" + puid;
            user = accounts.containsKey(account) ? accounts.get(account) : newAccount(account, randomText());
            user.puid = puid;
            token = issue(user);
        }
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        return ok("登录成功", obj("app_pst", token, "pdata", "", "userinfo", obj("uid", user.uid, "puid", user.puid, "login_account", user.account)));
    }

    /** 下单：每次一个新订单号，从未支付；pdata 中 paydata 给37支付页，pay_data 给百度支付 */
    private static String createOrder(Map<String, String> p) throws Exception {
        String orderId = System.currentTimeMillis() / 1000 + String.format("%05d", nextOrder++);
        float money = Float.parseFloat(p.get("money"));
        int ratio = money > 0 ? Math.round(Integer.parseInt(p.get("game_coin")) / money) : 1;
        String cents = String.valueOf(Math.round(money * 100));
        String paydata = URLEncoder.encode(Base64.getEncoder().encodeToString(obj("order_id", orderId, "uid", p.get("uid"),
                "game_id", p.get("game_id"), "order_no", p.get("order_no"), "money", p.get("money"), "subject", p.get("subject"))
                .toString().getBytes(StandardCharsets.UTF_8)), "UTF-8");
        StringBuilder payData = obj("app_id", p.get("appid"), "cpOrderId", orderId, "goodsName", p.get("subject"),
                "totalAmount", cents, "ratio", ratio, "sign", md5(p.get("appid") + orderId + cents + ratio));
        log("order " + orderId + " uid=" + p.get("uid") + " money=" + p.get("money") + " (unpaid)");
        return ok("下单成功", obj("order_id", orderId, "pdata", obj("paydata", paydata, "pay_data", payData).toString()));
    }

    private static Account newAccount(String account, String pwd) {
        Account user = new Account();
        user.uid = String.valueOf(nextUid++);
        user.account = account;
        user.puid = account;
        user.pwd = pwd;
        accounts.put(account, user);
        return user;
    }

    private static String randomText() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String issue(Account user) {
        String token = randomText();
        tokens.put(token, user);
        return token;
    }

    private static StringBuilder userData(Account user, String token, boolean withPwd) {
        StringBuilder info = withPwd
                ? obj("uid", user.uid, "login_account", user.account, "password", user.pwd, "adult", user.adult)
                : obj("uid", user.uid, "login_account", user.account, "adult", user.adult);
        return obj("app_pst", token, "userinfo", info);
    }

    /** EncUtil.enc 的逆运算：Base64 -> 各字符减偏移后的数字(以.分隔)，最后一项为偏移量的编码 -> URL 编码的原文 */
    private static String decPhone(String enc) throws Exception {
        if (isEmpty(enc)) {
            return "";
        }
        String[] parts = new String(Base64.getDecoder().decode(enc.replace(' ', '+')), StandardCharsets.UTF_8).split("\\.");
        int offset = Integer.parseInt(parts[parts.length - 1]) - 98;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            text.append((char) (Integer.parseInt(parts[i]) + offset));
        }
        return URLDecoder.decode(text.toString(), "UTF-8");
    }

    private static String ok(String msg, Object data) {
        return obj("code", 1, "msg", msg, "data", data).toString();
    }

    private static String fail(String msg) {
        return obj("code", 0, "msg", msg, "data", obj()).toString();
    }

    /** JSON 对象：String 值加引号转义，其余(数字、嵌套的 StringBuilder)原样写入 */
    private static StringBuilder obj(Object... kv) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':')
                    .append(kv[i + 1] instanceof String || kv[i + 1] == null ? quote((String) kv[i + 1]) : kv[i + 1]);
        }
        return json.append('}');
    }

    private static String quote(String s) {
        if (s == null) {
            return "\"\"";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (!isEmpty(form)) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
