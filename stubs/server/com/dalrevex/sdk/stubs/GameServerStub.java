/*
 * Stand-in for the game's server (not the real server), for tests and the example: the JDK's
 * HttpServer on 127.0.0.1 (a free port) answers the VolleyPath paths the SDK calls with the envelope
 * {"code","message","data"}. Answers are computed from the request (JSON body, "Authorization: gt
 * <token>" header) and from what earlier requests left in memory: users, tokens, captchas, binds,
 * orders, consent choices, rewards, task states. Fixed content (config, consent texts, pay
 * channels, announcements, share, countries, translations...) comes from server-data.json.
 * Every request body is kept per path (requests(path)), so tests can count logs and events;
 * breakNext makes the next answer on a path a given status and raw text.
 */
package com.dalrevex.sdk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

/**
 * serve answers GETs itself; other methods parse the body as a JSON object for answer, which
 * records it per path, then wraps handle's result as code 0 or a Fail as its code and message; a
 * null result (unknown path) becomes a 404. A breakNext fault replaces status and text only after
 * the handler has run, so its state changes still happen; its status needs three digits, as serve
 * splits the stored text at fixed positions. The maps change only under the instance lock; the
 * caller is found by its Authorization token, and need refuses an unmatched one with 401.
 */
public class GameServerStub {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();        // user id -> UnionUser JSON
    private final Map<String, String> passwords = new HashMap<>();        // user id -> password
    private final Map<String, String> binds = new HashMap<>();            // "type:id" -> user id
    private final Set<String> frozen = new HashSet<>();                   // user ids
    private final Map<String, String> captchas = new HashMap<>();         // email -> captcha
    private final Map<String, JsonObject> orders = new HashMap<>();       // order id -> order
    private final Map<String, JsonObject> consents = new HashMap<>();     // device id -> consent choices
    private final Set<String> claimed = new HashSet<>();                  // path|server|role of given rewards
    private final Set<String> doneTasks = new HashSet<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, String> faults = new HashMap<>();         // path -> "status text" of breakNext
    private final Random random = new Random();

    /** A refused request: its code and message go into the envelope. */
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public GameServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        InputStream in = GameServerStub.class.getResourceAsStream("server-data.json");
        data = JsonParser.parseString(read(in).replace("{base}", url())).getAsJsonObject();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String gameKey() {
        return data.get("game_key").getAsString();
    }

    /** The last captcha sent to this address and not used yet. */
    public synchronized String captcha(String email) {
        return captchas.get(email);
    }

    /** The bodies posted to a path so far, oldest first. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> list = received.get(path);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** Test switch: the next answer on path is this status and raw text (a broken server). */
    public synchronized void breakNext(String path, int status, String text) {
        faults.put(path, status + " " + text);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = read(exchange.getRequestBody());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonElement answer;
        if ("GET".equals(exchange.getRequestMethod())) {
            // network diagnosis: its config, and the http probe of its destination
            answer = "/netdiag".equals(path) ? data.get("netdiag") : "/".equals(path) ? new JsonObject() : null;
        } else {
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            answer = answer(path, body, auth == null ? null : auth.replace("gt ", ""));
        }
        String reply = answer == null ? "" : answer.toString();
        int status = answer == null ? 404 : 200;
        synchronized (this) {
            String fault = faults.remove(path);
            if (fault != null) {
                status = Integer.parseInt(fault.substring(0, 3));
                reply = fault.substring(4);
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized JsonElement answer(String path, JsonObject body, String token) {
        List<JsonObject> list = received.get(path);
        if (list == null) {
            received.put(path, list = new ArrayList<>());
        }
        list.add(body);
        JsonObject envelope = new JsonObject();
        try {
            JsonElement result = handle(path, body, byToken(token));
            if (result == null) {
                return null;
            }
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "success");
            envelope.add("data", result);
        } catch (Fail fail) {
            envelope.addProperty("code", fail.code);
            envelope.addProperty("message", fail.getMessage());
        }
        return envelope;
    }

    /** The path table: null for a path this server doesn't know. */
    private JsonElement handle(String path, JsonObject b, JsonObject user) throws Fail {
        switch (path) {
            case "/api/v1/visitorLogin":
                return visitor(str(b, "device_id"));
            case "/api/v1/login":
                return signIn(users.get(account(str(b, "username"), str(b, "password"))), false, false, "common");
            case "/api/v1/tokenRefresh":
                return signIn(need(byToken(str(b, "token").replace("gt ", ""))), false, false, "token");
            case "/api/v1/third/login":
            case "/api/v1/socialiteLogin":
                return thirdLogin(identity(b), str(b, "type"), user);
            case "/api/v1/sendEmail": {
                if (!str(b, "username").contains("@")) {
                    throw new Fail(1004, "invalid email");
                }
                captchas.put(str(b, "username"), String.valueOf(100000 + random.nextInt(900000)));
                return new JsonObject();
            }
            case "/api/v1/checkBind": {
                String uid = binds.get(identity(b));
                JsonObject status = new JsonObject();
                status.addProperty("bind", uid != null);
                status.addProperty("is_current_user", uid != null && user != null && uid.equals(str(user, "userId")));
                return status;
            }
            case "/api/v1/binding":
                return bind(b, need(user));
            case "/api/v1/resetPassword": {
                checkCaptcha(str(b, "username"), str(b, "code"));
                String uid = binds.get("common:" + str(b, "username"));
                if (uid == null) {
                    throw new Fail(1005, "account not found");
                }
                passwords.put(uid, str(b, "password"));
                return new JsonObject();
            }
            case "/api/v1/changePassword": {
                String uid = str(need(user), "userId");
                if (!str(b, "password").equals(passwords.get(uid))) {
                    checkCaptcha(email(user), str(b, "password"));
                }
                passwords.put(uid, str(b, "newPassword"));
                return new JsonObject();
            }
            case "/api/v1/logOut":
                // the game signs out; the token stays good for the accounts saved on the device
                need(user);
                return new JsonObject();
            case "/api/v1/userAccount":
                return userInfo(need(user));
            case "/api/v1/order":
                need(user);
                return order(b);
            case "/api/v1/verify": {
                JsonObject order = orders.get(str(b, "order_id"));
                if (order == null || str(b, "receipt_data").isEmpty()) {
                    throw new Fail(1006, order == null ? "order not found" : "receipt missing");
                }
                JsonObject info = new JsonObject();
                info.addProperty("order_id", str(order, "orderId"));
                info.addProperty("sku_id", str(order, "skuId"));
                info.add("amount", order.get("amount"));
                info.addProperty("currency", str(order, "currency"));
                return info;
            }
            case "/api/v1/preVerify":
            case "/api/v1/preOrder/reward":
            case "/api/v1/attribution/reward": {
                if (!claimed.add(path + "|" + str(b, "server_id") + "|" + str(b, "role_id"))) {
                    throw new Fail(1008, "reward already received");
                }
                JsonObject reward = new JsonObject();
                reward.addProperty("server_id", str(b, "server_id"));
                reward.addProperty("role_id", str(b, "role_id"));
                reward.add("rewards", data.get("rewards"));
                return reward;
            }
            case "/api/v1/config":
                if (!gameKey().equals(str(b, "gameKey"))) {
                    throw new Fail(1009, "unknown game key");
                }
                return data.get("config");
            case "/api/v1/sdkSwitch":
                return data.get("sdk_switch");
            case "/api/v1/consent":
                return consent(b);
            case "/api/v1/consent/setting": {
                JsonObject saved = consents.get(str(b, "device_id"));
                JsonObject choice = new JsonObject();
                choice.addProperty("tag", str(b, "tag"));
                choice.addProperty("setting_list", str(b, "setting_list"));
                choice.addProperty("times", saved == null ? 1 : saved.get("times").getAsInt() + 1);
                consents.put(str(b, "device_id"), choice);
                return choice;
            }
            case "/api/v1/pay/channels": {
                JsonArray channels = new JsonArray();
                for (JsonElement channel : data.getAsJsonArray("pay_channels")) {
                    JsonArray currencies = channel.getAsJsonObject().getAsJsonArray("currencies");
                    if (currencies == null || currencies.contains(b.get("currency"))) {
                        channels.add(channel);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("result", channels);
                return result;
            }
            case "/api/v1/account/canDelete":
                need(user);
                return deletion(0);
            case "/api/v1/account/delete": {
                // the account is gone for sign-in; a visitor login on its device makes a new one
                need(user).remove("token");
                binds.values().removeAll(Collections.singleton(str(user, "userId")));
                return deletion(System.currentTimeMillis() / 1000 + data.get("regret_days").getAsInt() * 86400L);
            }
            case "/api/v1/account/frozen":
                checkCaptcha(email(need(user)), str(b, "code"));
                frozen.add(str(user, "userId"));
                user.remove("token");
                return new JsonObject();
            case "/api/v1/ipInfo":
            case "/api/v1/countryInfo":
                return ipInfo(b, path.endsWith("countryInfo") && "true".equals(str(b, "need_translate")));
            case "/api/v1/translate": {
                JsonObject from = data.getAsJsonObject("translations").getAsJsonObject(str(b, "from"));
                JsonObject to = data.getAsJsonObject("translations").getAsJsonObject(str(b, "to"));
                if (from == null || to == null) {
                    throw new Fail(1010, "language not supported");
                }
                JsonObject texts = new JsonObject();
                for (String key : from.keySet()) {
                    if (to.has(key)) {
                        texts.add(key, to.get(key));
                    }
                }
                JsonObject translate = new JsonObject();
                translate.addProperty("from", str(b, "from"));
                translate.addProperty("to", str(b, "to"));
                translate.add("translations", texts);
                return translate;
            }
            case "/api/v1/share": {
                JsonElement share = data.getAsJsonObject("share").get(str(b, "key"));
                if (share == null) {
                    throw new Fail(1011, "unknown share key");
                }
                return JsonParser.parseString(share.toString().replace("{role_id}", str(b, "role_id")));
            }
            case "/api/v1/preReport/tasks": {
                JsonArray tasks = new JsonArray();
                for (JsonElement task : data.getAsJsonArray("pre_report_tasks")) {
                    // each user has its own tasks: their ids end in the user id
                    JsonObject own = task.getAsJsonObject().deepCopy();
                    own.addProperty("task_id", str(own, "task_id") + "-" + (user == null ? "" : str(user, "userId")));
                    if (!doneTasks.contains(str(own, "task_id"))) {
                        tasks.add(own);
                    }
                }
                return tasks;
            }
            case "/api/v1/preReport/taskStatus":
                if ("1".equals(str(b, "task_status"))) {
                    Collections.addAll(doneTasks, str(b, "task_ids").split(","));
                }
                return new JsonObject();
            case "/api/loadPost/client":
                return data.getAsJsonArray("announcements").get(0);
            case "/fe/notification/getList":
                return announcements(b);
            case "/fe/notification/getDetail":
                for (JsonElement item : data.getAsJsonArray("announcements")) {
                    if (str(item.getAsJsonObject(), "id").equals(str(b, "id"))) {
                        return item;
                    }
                }
                throw new Fail(1012, "announcement not found");
            case "/api/customerComment/getUnread": {
                JsonObject status = new JsonObject();
                status.add("has_unread", data.get("cs_unread"));
                return status;
            }
            // kept only (see requests(path))
            case "/api/v1/appsflyer/upload":
            case "/api/v1/adjust/upload":
            case "/api/v1/firebase/upload":
            case "/api/v1/userInfo":
            case "/api/v1/userRole":
            case "/api/v1/pay/pageHelper":
            case "/sdklog/v1/":
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject visitor(String deviceId) throws Fail {
        if (deviceId.isEmpty()) {
            throw new Fail(1002, "device id missing");
        }
        String uid = binds.get("visitor:" + deviceId);
        boolean created = uid == null;
        if (created) {
            uid = newUser("visitor");
            users.get(uid).addProperty("device_id", deviceId);
            binds.put("visitor:" + deviceId, uid);
        }
        return signIn(users.get(uid), created, false, "visitor");
    }

    /**
     * The account a third-party body names, as "type:id"; goat (email + captcha) and common
     * (account + password) credentials are checked here.
     */
    private String identity(JsonObject b) throws Fail {
        String type = str(b, "type");
        JsonObject info = parse(str(b, "open_user_info"));
        String id = first(str(b, "openId"), str(info, "openId"), str(info, "open_id"), str(info, "code"));
        if ("goat".equals(type)) {
            id = str(info, "email");
            checkCaptcha(id, str(info, "captcha"));
        } else if ("common".equals(type)) {
            id = str(info, "uname");
            account(id, str(info, "password"));
        }
        if (type.isEmpty() || id.isEmpty()) {
            throw new Fail(1002, "third account missing");
        }
        return type + ":" + id;
    }

    /** The user id of the account (email) with this password. */
    private String account(String name, String password) throws Fail {
        String uid = binds.get("common:" + name);
        if (uid == null || !password.equals(passwords.get(uid))) {
            throw new Fail(1001, "wrong account or password");
        }
        return uid;
    }

    /** Signs in the account bound to key; an unknown one is bound to the signed-in user or to a new one. */
    private JsonObject thirdLogin(String key, String type, JsonObject current) throws Fail {
        String uid = binds.get(key);
        if (uid != null) {
            return signIn(users.get(uid), false, false, type);
        }
        JsonObject u = current != null ? current : users.get(newUser(type));
        addBind(u, key);
        return signIn(u, current == null, true, type);
    }

    private JsonObject bind(JsonObject b, JsonObject user) throws Fail {
        // an account (email) with a password is proved by the captcha sent to it
        boolean account = b.has("password");
        String key = account ? "common:" + str(b, "username") : identity(b);
        if (account) {
            checkCaptcha(str(b, "username"), str(b, "code"));
        }
        String uid = binds.get(key);
        if (uid != null && !uid.equals(str(user, "userId"))) {
            throw new Fail(1007, "already bound to another account");
        }
        if (account) {
            passwords.put(str(user, "userId"), str(b, "password"));
            user.addProperty("username", str(b, "username"));
            user.addProperty("email", str(b, "username"));
        }
        addBind(user, key);
        return signIn(user, false, true, key.substring(0, key.indexOf(':')));
    }

    private void addBind(JsonObject user, String key) {
        binds.put(key, str(user, "userId"));
        String type = key.substring(0, key.indexOf(':'));
        if ("goat".equals(type)) {
            user.addProperty("goat", key.substring(5));
        }
        JsonArray list = user.getAsJsonArray("bind_list");
        if (!list.contains(new JsonPrimitive(type))) {
            list.add(type);
        }
    }

    private String newUser(String type) {
        String uid = String.valueOf(10001 + users.size());
        JsonObject u = new JsonObject();
        u.addProperty("userId", uid);
        u.addProperty("nick", "Player" + uid);
        u.addProperty("userType", type);
        u.addProperty("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
        u.add("bind_list", new JsonArray());
        users.put(uid, u);
        return uid;
    }

    /** The user's answer to a sign-in: a token is issued when it has none. */
    private JsonObject signIn(JsonObject user, boolean created, boolean newBind, String type) throws Fail {
        if (frozen.contains(str(user, "userId"))) {
            throw new Fail(1050, "account frozen");
        }
        if (!user.has("token")) {
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject answer = user.deepCopy();
        answer.addProperty("create", created);
        answer.addProperty("new_bind", newBind);
        answer.addProperty("request_type", type);
        answer.addProperty("bound", user.getAsJsonArray("bind_list").size() > 0);
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("nickname", str(user, "nick"));
        info.addProperty("email", email(user));
        info.addProperty("account", first(str(user, "username"), str(user, "userId")));
        return info;
    }

    private JsonObject order(JsonObject b) {
        String id = "O" + (1001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("skuId", str(b, "sku_id"));
        order.addProperty("amount", Double.parseDouble(first(str(b, "amount"), "0")));
        order.addProperty("currency", str(b, "currency"));
        order.addProperty("pwd", str(data, "pay_url").replace("{order_id}", id));
        orders.put(id, order);
        return order;
    }

    private JsonElement consent(JsonObject b) throws Fail {
        String language = str(b, "language");
        if (!gameKey().equals(str(b, "game_key"))) {
            throw new Fail(1009, "unknown game key");
        }
        boolean eu = data.getAsJsonArray("eu_languages").contains(b.get("language"));
        if (!eu && !data.getAsJsonObject("countries").has(language)) {
            return JsonNull.INSTANCE; // no region known for this language: no consent data
        }
        JsonObject saved = consents.get(str(b, "device_id"));
        JsonObject answer = data.getAsJsonObject("consent").deepCopy();
        answer.addProperty("in_eu", eu ? 2 : 1);
        answer.addProperty("country", str(country(language), "code"));
        answer.addProperty("show_times", saved == null ? 0 : saved.get("times").getAsInt());
        answer.addProperty("show_win", eu && saved == null ? 2 : 1);
        // once the user has answered, the items below are the user's, to be passed on to AppsFlyer
        answer.addProperty("af_data_return_status", saved == null ? 1 : 2);
        if (saved != null) {
            // the settings page shows the choices posted last
            JsonArray choices = JsonParser.parseString(str(saved, "setting_list")).getAsJsonArray();
            for (JsonElement item : answer.getAsJsonObject("content_info").getAsJsonObject("content_setting")
                    .getAsJsonArray("content_setting_list")) {
                for (JsonElement choice : choices) {
                    if (str(choice.getAsJsonObject(), "type").equals(str(item.getAsJsonObject(), "type"))) {
                        item.getAsJsonObject().addProperty("item_button", str(choice.getAsJsonObject(), "value"));
                    }
                }
            }
        }
        return answer;
    }

    private JsonObject ipInfo(JsonObject b, boolean translate) {
        JsonObject country = country(str(b, "language")).deepCopy();
        JsonObject names = data.getAsJsonObject("translations").getAsJsonObject(str(b, "language"));
        if (translate && names != null && names.has(str(country, "name"))) {
            country.add("name", names.get(str(country, "name")));
        }
        JsonObject info = new JsonObject();
        info.addProperty("is_oversea", str(country, "code").equals(str(data, "home_country")) ? 0 : 1);
        info.add("country", country);
        return info;
    }

    private JsonObject announcements(JsonObject b) {
        JsonArray all = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("announcements")) {
            String server = str(item.getAsJsonObject(), "server_id");
            if (server.isEmpty() || server.equals(str(b, "server_id"))) {
                all.add(item);
            }
        }
        int size = b.has("per_page") && b.get("per_page").getAsInt() > 0 ? b.get("per_page").getAsInt() : all.size();
        int page = Math.max(1, b.has("page") ? b.get("page").getAsInt() : 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", all.size());
        answer.addProperty("page", page);
        return answer;
    }

    private JsonObject deletion(long deleteTime) {
        JsonObject answer = new JsonObject();
        answer.addProperty("regret_time", data.get("regret_days").getAsInt());
        answer.addProperty("delete_time", deleteTime);
        return answer;
    }

    private JsonObject country(String language) {
        JsonObject countries = data.getAsJsonObject("countries");
        return countries.has(language) ? countries.getAsJsonObject(language) : countries.getAsJsonObject("en");
    }

    private void checkCaptcha(String email, String code) throws Fail {
        if (code.isEmpty() || !code.equals(captchas.get(email))) {
            throw new Fail(1003, "wrong captcha");
        }
        captchas.remove(email);
    }

    private JsonObject byToken(String token) {
        for (JsonObject user : users.values()) {
            if (token != null && token.equals(str(user, "token"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject need(JsonObject user) throws Fail {
        if (user == null) {
            throw new Fail(401, "please sign in");
        }
        return user;
    }

    private static String email(JsonObject user) {
        return first(str(user, "email"), str(user, "goat"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
