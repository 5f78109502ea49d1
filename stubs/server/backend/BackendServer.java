/*
 * Stand-in for the app's backend servers: the hosts behind every Retrofit base URL named in
 * api.ServerConfig (203.0.113.10 on ports 4011, 5000-5080, 5052, 9999) and the raw ECG analysis
 * URL (port 5002). One small HTTP server with in-memory data listens on 127.0.0.1 on each of
 * those ports and serves the paths written on the Retrofit interfaces (api.SanketApi,
 * api.ApiService, api.BackupService, api.ReviewService, com.ixviza.sanket.network.RechargeService),
 * whatever the port. It keeps what is posted and answers from it: accounts (sign-up, login with
 * HTTP Basic credentials, profile, search, follow requests, links by key), login and password-reset OTPs,
 * forgotten user names, devices, the app version for the update check, payment orders and the
 * plans paid with them, a device's recharges (its transactions), doctor plans, the shop's carts,
 * coupons and device returns (over catalogue data a test seeds with seed(path, json)), the backup
 * downloads of a user's BP, sugar and cholesterol records, and, for every other path, the records
 * posted under it. Point the app at it with -Dsanket.server.host=127.0.0.1.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class BackendServer {

    /** The ports of api.ServerConfig.PORTS: every base URL the app uses, and the ECG analysis port. */
    public static final int[] PORTS = {4011, 5000, 5001, 5002, 5003, 5010, 5020, 5040, 5050, 5052, 5060, 5070, 5080, 9999};

    private static BackendServer running;

    private final List<HttpServer> servers = new ArrayList<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();

    /** Account attributes by user name, password included. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Devices by device id (attributes as in SubscriptionAttributes). */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Records posted under a path (without the /api/v1 prefix), in order. */
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    /** Login OTPs: otp -> mobile. */
    private final Map<String, String> loginOtps = new HashMap<>();
    /** The country code sent with a mobile number's login OTP request. */
    private final Map<String, String> countryCodes = new HashMap<>();
    /** Password-reset OTPs: otp -> user name. */
    private final Map<String, String> resetOtps = new HashMap<>();
    /** User names whose reset OTP was verified and whose password may now be set. */
    private final Set<String> resetVerified = new HashSet<>();
    /** The last OTP issued for a mobile number or user name. */
    private final Map<String, String> lastOtp = new HashMap<>();
    /** The last text "sent" to a mobile number or user name (OTPs, forgotten user names). */
    private final Map<String, String> lastMessage = new HashMap<>();
    private int buildNumber = 1;
    private String banner = "";
    private String updateUrl = "";
    private int nextId = 1;
    /** The port of the request being answered. */
    private int port;

    /**
     * Robolectric loads this class once per sandbox, so a server started under another sandbox may
     * still hold the ports: it is stopped first (through a Runnable kept in the system properties,
     * which all class loaders share).
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            Object other = System.getProperties().get("backend.BackendServer.stop");
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            BackendServer server = new BackendServer();
            for (int port : PORTS) {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                http.createContext("/", server::handle);
                http.start();
                server.servers.add(http);
            }
            running = server;
            System.getProperties().put("backend.BackendServer.stop", (Runnable) BackendServer::stop);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer http : running.servers) {
                http.stop(0);
            }
            running = null;
        }
    }

    /** The last OTP issued for this mobile number (login) or user name / mobile (password reset). */
    public static String otpFor(String mobileOrUser) {
        synchronized (running) {
            return running.lastOtp.get(mobileOrUser);
        }
    }

    /** The last text sent to this mobile number or user name. */
    public static String lastMessageTo(String mobileOrUser) {
        synchronized (running) {
            return running.lastMessage.get(mobileOrUser);
        }
    }

    /** The newest build number, banner and store URL that GET app/version reports. */
    public static void setAppVersion(int buildNumber, String banner, String url) {
        synchronized (running) {
            running.buildNumber = buildNumber;
            running.banner = banner;
            running.updateUrl = url;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("BackendServer listening on 127.0.0.1 ports " + java.util.Arrays.toString(PORTS));
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/api/v1/")) {
                path = path.substring("/api/v1/".length());
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String[] seg = path.split("/");
            for (int i = 0; i < seg.length; i++) {
                seg[i] = URLDecoder.decode(seg[i], "UTF-8");
            }
            byte[] raw = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement body = parseBody(raw, contentType);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                port = exchange.getLocalAddress().getPort();
                reply = route(method, String.join("/", seg), seg, body, query, auth);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, message("Server error: " + e));
        }
        byte[] out = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.code == 204 || out.length == 0) {
            exchange.sendResponseHeaders(reply.code, -1);
        } else {
            exchange.sendResponseHeaders(reply.code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private Reply route(String method, String path, String[] seg, JsonElement body, Map<String, String> query, String auth) {
        String first = seg[0];
        int n = seg.length;
        if (n == 2 && first.equals("addresses") && !authorized(auth)) {
            return new Reply(401, message("Unauthorised")); // a user's addresses need an account's credentials
        }
        Reply commerceReply = commerce(method, path, seg, body, query);
        if (commerceReply != null) {
            return commerceReply;
        }
        switch (first) {
            case "accounts":
                if (n == 1 && method.equals("POST")) return createAccount(body);
                if (n == 3 && seg[1].equals("search") && method.equals("GET")) return searchAccounts(seg[2]);
                if (n == 3 && seg[1].equals("forgot-username") && method.equals("GET")) return forgotUsername(seg[2]);
                if (n == 2 && method.equals("GET")) return getAccount(seg[1], auth);
                if (n == 2 && method.equals("PATCH")) return updateAccount(seg[1], body);
                if (n == 3 && seg[2].equals("email") && method.equals("GET")) return accountEmail(seg[1]);
                if (n == 3 && seg[2].equals("follow")) return follow(method, seg[1], body);
                if (n == 3 && seg[2].equals("links") && method.equals("POST")) return linkAccount(seg[1], body);
                break;
            case "otp":
                if (path.equals("otp/send") && method.equals("POST")) return sendLoginOtp(body);
                if (path.equals("otp/verify") && method.equals("POST")) return verifyLoginOtp(body);
                break;
            case "password":
                if (path.equals("password/forgot") && method.equals("POST")) return forgotPassword(body);
                if (path.equals("password/otp/verify") && method.equals("POST")) return verifyResetOtp(body);
                if (path.equals("password/confirm") && method.equals("POST")) return confirmPassword(body);
                break;
            case "app":
                if (path.equals("app/version") && method.equals("GET")) return appVersion();
                break;
            case "devices":
                if (n == 1 && method.equals("PUT")) return putDevice(body);
                if (n == 2 && !seg[1].equals("blocked") && method.equals("GET")) return getDevice(seg[1]);
                break;
            case "notifications":
                if (n == 1 && method.equals("POST")) return notifyDevice(body);
                break;
            case "backup":
                if (n == 2 && method.equals("POST")) return backup(seg[1], body);
                break;
            case "frs":
                if (path.equals("frs/predict") && method.equals("POST")) return predictFrs(attributesOf(body));
                break;
            case "doctors":
                if (path.equals("doctors/status/v2") && method.equals("GET")) return doctorPosts(path);
                break;
            case "health":
                if (n == 3 && seg[2].equals("bmi") && method.equals("POST")) return postBmiReport(seg[1], body);
                if (n == 3 && seg[2].equals("bmi") && method.equals("GET")) return bmiReports(seg[1]);
                if (n == 2 && method.equals("GET") && !mayReadHealth(seg[1], auth)) return new Reply(403, message("Forbidden"));
                if (n == 2 && method.equals("GET")) return allHealth(seg[1]);
                if (n == 3 && (seg[2].equals("ecg") || seg[2].equals("stress")) && method.equals("GET")) return ecgHistory(seg[1], seg[2]);
                if (n == 3 && method.equals("DELETE")) return deleteHealth(seg[1], seg[2]);
                if (n == 4 && seg[3].equals("latest") && method.equals("GET")) return latest("health/" + seg[1] + "/" + seg[2]);
                break;
            case "sdk":
                if (n == 5 && seg[1].equals("upload") && method.equals("POST")) return uploadToLab(seg[2], seg[3], seg[4], body);
                break;
            case "api":
                if (n == 1 && port == 5002 && method.equals("POST")) return processEcg(body);
                break;
            default:
                break;
        }
        return generic(method, path, seg, body, query);
    }

    /**
     * The 10-year cardiovascular risk of the Framingham score (D'Agostino 2008, with lipids) from the
     * questionnaire: age, gender, total and HDL cholesterol (mg/dL), systolic pressure, whether it is
     * treated (isTreatment), smoking; with a category, a text and two products of the shop.
     */
    private Reply predictFrs(JsonObject in) {
        for (String key : new String[]{"age", "gender", "totalCholesterol", "HDLCholesterol", "systolic"}) {
            if (str(in, key) == null) {
                return new Reply(400, message(key + " is missing"));
            }
        }
        boolean female = "female".equalsIgnoreCase(str(in, "gender"));
        boolean treated = "Yes".equalsIgnoreCase(str(in, "isTreatment"));
        int smoker = "Yes".equalsIgnoreCase(str(in, "isSmoking")) ? 1 : 0;
        double age = Math.log(in.get("age").getAsDouble());
        double tc = Math.log(in.get("totalCholesterol").getAsDouble());
        double hdl = Math.log(in.get("HDLCholesterol").getAsDouble());
        double sbp = Math.log(in.get("systolic").getAsDouble());
        double risk = female
                ? 1 - Math.pow(0.95012, Math.exp(2.32888 * age + 1.20904 * tc - 0.70833 * hdl
                        + (treated ? 2.82263 : 2.76157) * sbp + 0.52873 * smoker - 26.1931))
                : 1 - Math.pow(0.88936, Math.exp(3.06117 * age + 1.12370 * tc - 0.93263 * hdl
                        + (treated ? 1.99881 : 1.93303) * sbp + 0.65451 * smoker - 23.9802));
        String level = risk < 0.10 ? "Low" : risk < 0.20 ? "Moderate" : "High";
        JsonObject out = new JsonObject();
        out.addProperty("riskChance", String.format(java.util.Locale.US, "%.1f%%", risk * 100));
        out.addProperty("category", "Cardiovascular Risk " + level);
        out.addProperty("content", "Your chance of a heart attack or stroke in the next 10 years is "
                + String.format(java.util.Locale.US, "%.1f%%", risk * 100) + ".");
        JsonArray products = new JsonArray();
        JsonElement shop = seeds.get("products");
        if (shop != null && shop.isJsonObject() && shop.getAsJsonObject().has("data")) {
            for (JsonElement p : shop.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("products")) {
                if (products.size() < 2) {
                    products.add(p.deepCopy());
                }
            }
        }
        out.add("products", products);
        return new Reply(200, out);
    }

    /**
     * The ECG processing server (POST api on port 5002) with the health request of one ECG: logs it
     * under "api", derives lead III, aVR, aVL and aVF from leads I and II (Einthoven, Goldberger),
     * counts one ECG against the device, keeps the record under health/{username}/ecg and answers
     * the leads, hr, the record id, the device's counts left and response_code 201; 429 (nothing
     * kept) when the device is unknown or has no ECG left. A usage count of -1 is unlimited.
     */
    private Reply processEcg(JsonElement body) {
        JsonObject in = attributesOf(body);
        if (body != null && body.isJsonObject() && body.getAsJsonObject().has("data")
                && body.getAsJsonObject().get("data").isJsonArray() && body.getAsJsonObject().getAsJsonArray("data").size() > 0) {
            in = attributesOfData(body.getAsJsonObject().getAsJsonArray("data").get(0));
        }
        store("api", in);
        JsonObject out = new JsonObject();
        JsonObject device = str(in, "deviceId") == null ? null : devices.get(str(in, "deviceId"));
        int usage = device != null && device.has("usagecount") ? device.get("usagecount").getAsInt() : 0;
        int review = device != null && device.has("reviewcount") ? device.get("reviewcount").getAsInt() : 0;
        if (usage == 0) {
            out.addProperty("response_code", 429);
            out.addProperty("usageCount", 0);
            out.addProperty("reviewCount", 0);
            return new Reply(200, out);
        }
        for (String lead : new String[]{"lead1", "lead2", "lead3", "longLead", "v1", "v2", "v3", "v4", "v5", "v6"}) {
            if (in.has(lead) && in.get(lead).isJsonArray()) {
                out.add(lead, in.get(lead).deepCopy());
            }
        }
        JsonArray one = in.has("lead1") && in.get("lead1").isJsonArray() ? in.getAsJsonArray("lead1") : new JsonArray();
        JsonArray two = in.has("lead2") && in.get("lead2").isJsonArray() ? in.getAsJsonArray("lead2") : new JsonArray();
        if (one.size() > 0 && one.size() == two.size()) {
            JsonArray three = new JsonArray();
            JsonArray avr = new JsonArray();
            JsonArray avl = new JsonArray();
            JsonArray avf = new JsonArray();
            for (int i = 0; i < one.size(); i++) {
                double a = one.get(i).getAsDouble();
                double b = two.get(i).getAsDouble();
                three.add(b - a);
                avr.add(-(a + b) / 2);
                avl.add(a - b / 2);
                avf.add(b - a / 2);
            }
            out.add("lead3", three);
            out.add("avr", avr);
            out.add("avl", avl);
            out.add("avf", avf);
        }
        if (in.has("hr")) {
            out.add("hr", in.get("hr"));
        }
        if (usage > 0) {
            usage--;
            device.addProperty("usagecount", usage);
        }
        JsonObject record = store("health/" + str(in, "username") + "/ecg", in);
        out.addProperty("id", str(record, "id"));
        out.addProperty("usageCount", usage);
        out.addProperty("reviewCount", review);
        out.addProperty("response_code", 201);
        return new Reply(200, out);
    }

    /** The cardiologist server's doctor posts: the records posted under the path, under "Data". */
    private Reply doctorPosts(String path) {
        JsonArray list = new JsonArray();
        for (JsonObject r : records.getOrDefault(path, new ArrayList<>())) {
            list.add(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "200");
        out.add("Data", list);
        return new Reply(200, out);
    }

    // ---------------------------------------------------------------- accounts

    private Reply createAccount(JsonElement body) {
        JsonObject attrs = attributesOf(body);
        String username = str(attrs, "username");
        if (username == null || username.isEmpty()) {
            return new Reply(400, message("username is missing"));
        }
        if (accounts.containsKey(username)) {
            return new Reply(409, message("Account already registered"));
        }
        JsonObject account = attrs.deepCopy();
        if (str(account, "type") == null) {
            account.addProperty("type", "primary");
        }
        for (String list : new String[]{"follower", "following", "secondary", "linkedAccounts"}) {
            if (!account.has(list) || !account.get(list).isJsonArray()) {
                account.add(list, new JsonArray());
            }
        }
        accounts.put(username, account);
        String primary = str(account, "primaryUser");
        if (primary != null && accounts.containsKey(primary) && "secondary".equalsIgnoreCase(str(account, "type"))) {
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"name", "lastname", "username", "password", "mobile"}) {
                if (account.has(key)) {
                    entry.add(key, account.get(key));
                }
            }
            accounts.get(primary).getAsJsonArray("secondary").add(entry);
        }
        return new Reply(201, data(resource("accounts", username, publicView(account))));
    }

    private Reply getAccount(String username, String auth) {
        JsonObject account = accounts.get(username);
        if (account == null) {
            return new Reply(404, message("No account " + username));
        }
        if (!authorized(auth)) {
            return new Reply(401, message("Unauthorised"));
        }
        return new Reply(200, data(resource("accounts", username, publicView(account))));
    }

    /** Basic credentials must name an account and its password. */
    private boolean authorized(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) {
            return false;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return false;
        }
        JsonObject account = accounts.get(decoded.substring(0, colon));
        return account != null && decoded.substring(colon + 1).equals(str(account, "password"));
    }

    private Reply updateAccount(String username, JsonElement body) {
        JsonObject account = accounts.get(username);
        if (account == null) {
            return new Reply(404, message("No account " + username));
        }
        JsonObject attrs = attributesOf(body);
        for (Map.Entry<String, JsonElement> e : attrs.entrySet()) {
            if (e.getKey().equals("username") || e.getValue().isJsonNull()) {
                continue;
            }
            account.add(e.getKey(), e.getValue());
        }
        return new Reply(201, data(resource("accounts", username, publicView(account))));
    }

    private Reply searchAccounts(String text) {
        String q = text.toLowerCase();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            String name = (orEmpty(str(e.getValue(), "name")) + " " + orEmpty(str(e.getValue(), "lastname"))).toLowerCase();
            if (e.getKey().toLowerCase().contains(q) || name.contains(q)) {
                list.add(resource("accounts", e.getKey(), publicView(e.getValue())));
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return new Reply(200, out);
    }

    private Reply forgotUsername(String mobile) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            if (sameMobile(e.getValue(), mobile)) {
                JsonObject a = new JsonObject();
                a.add("countrycode", orNull(e.getValue().get("countrycode")));
                a.add("mobile", orNull(e.getValue().get("mobile")));
                a.addProperty("username", e.getKey());
                list.add(resource("accounts", e.getKey(), a));
            }
        }
        if (list.size() == 0) {
            return new Reply(204, null);
        }
        StringBuilder text = new StringBuilder("Your username:");
        for (JsonElement r : list) {
            text.append(' ').append(r.getAsJsonObject().get("id").getAsString());
        }
        lastMessage.put(mobile, text.toString());
        JsonObject out = new JsonObject();
        out.add("data", list);
        return new Reply(200, out);
    }

    private Reply accountEmail(String username) {
        JsonObject account = accounts.get(username);
        if (account == null) {
            return new Reply(404, message("No account " + username));
        }
        JsonObject out = new JsonObject();
        // an account without an e-mail answers "", which the dashboard reads as "not set"
        out.addProperty("userEmail", account.has("email") ? str(account, "email") : "");
        out.add("firstName", orNull(account.get("name")));
        return new Reply(200, out);
    }

    /**
     * POST: the user sends a follow request to the user named in the body (state 0 on both sides);
     * PUT: the user accepts the request of the user named in the body (state 1 on both sides);
     * DELETE: the follow between them is removed in both directions.
     * Answers 201 with the user's own name, follower and following lists.
     */
    private Reply follow(String method, String username, JsonElement body) {
        JsonObject me = accounts.get(username);
        String otherName = str(attributesOf(body), "username");
        if (otherName == null || otherName.isEmpty()) {
            return new Reply(400, message("username is missing"));
        }
        JsonObject other = accounts.get(otherName);
        if (me == null || other == null) {
            return new Reply(404, message("No account " + (me == null ? username : otherName)));
        }
        if (method.equals("POST")) {
            if (findFollow(me.getAsJsonArray("following"), otherName) != null) {
                return new Reply(409, message("Request already sent"));
            }
            me.getAsJsonArray("following").add(followEntry(other, otherName, 0));
            other.getAsJsonArray("follower").add(followEntry(me, username, 0));
        } else if (method.equals("PUT")) {
            JsonObject mine = findFollow(me.getAsJsonArray("follower"), otherName);
            JsonObject theirs = findFollow(other.getAsJsonArray("following"), username);
            if (mine == null || theirs == null) {
                return new Reply(404, message("No request from " + otherName));
            }
            mine.addProperty("state", 1);
            theirs.addProperty("state", 1);
        } else if (method.equals("DELETE")) {
            removeFollow(me.getAsJsonArray("following"), otherName);
            removeFollow(me.getAsJsonArray("follower"), otherName);
            removeFollow(other.getAsJsonArray("following"), username);
            removeFollow(other.getAsJsonArray("follower"), username);
        } else {
            return new Reply(405, message("Method not allowed"));
        }
        JsonObject attrs = new JsonObject();
        attrs.addProperty("username", username);
        attrs.add("follower", me.getAsJsonArray("follower").deepCopy());
        attrs.add("following", me.getAsJsonArray("following").deepCopy());
        return new Reply(201, data(resource("accounts", username, attrs)));
    }

    /**
     * Links to the user the other account whose "linkKey" attribute (given when that account was
     * created) equals the key sent: it joins the user's "links" as {name, username}. Answers 200
     * with the user's account, as the link screen expects; an unknown key answers 404.
     */
    private Reply linkAccount(String username, JsonElement body) {
        JsonObject me = accounts.get(username);
        String key = str(attributesOf(body), "linkKey");
        String otherName = null;
        for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            if (key != null && !e.getKey().equals(username) && key.equals(str(e.getValue(), "linkKey"))) {
                otherName = e.getKey();
            }
        }
        if (me == null || otherName == null) {
            return new Reply(404, message("Invalid key"));
        }
        if (!me.has("links") || !me.get("links").isJsonArray()) {
            me.add("links", new JsonArray());
        }
        if (findFollow(me.getAsJsonArray("links"), otherName) == null) {
            JsonObject link = new JsonObject();
            link.add("name", orNull(accounts.get(otherName).get("name")));
            link.addProperty("username", otherName);
            me.getAsJsonArray("links").add(link);
        }
        return new Reply(200, data(resource("accounts", username, publicView(me))));
    }

    private static JsonObject followEntry(JsonObject account, String username, int state) {
        JsonObject e = new JsonObject();
        e.add("name", orNull(account.get("name")));
        e.addProperty("username", username);
        e.addProperty("state", state);
        return e;
    }

    private static JsonObject findFollow(JsonArray list, String username) {
        for (JsonElement e : list) {
            if (username.equals(str(e.getAsJsonObject(), "username"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void removeFollow(JsonArray list, String username) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (username.equals(str(it.next().getAsJsonObject(), "username"))) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------- OTP and password

    /** Issues a six-digit OTP for the mobile number; tells whether an account has that number. */
    private Reply sendLoginOtp(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String mobile = str(in, "mobileNo");
        if (mobile == null || mobile.isEmpty()) {
            return new Reply(400, message("mobileNo is missing"));
        }
        String otp = issueOtp(mobile);
        loginOtps.put(otp, mobile);
        if (str(in, "countryCode") != null) {
            countryCodes.put(mobile, str(in, "countryCode"));
        }
        JsonObject out = new JsonObject();
        String username = accountByMobile(mobile);
        if (username != null) {
            out.addProperty("username", username);
            out.add("password", orNull(accounts.get(username).get("password")));
            out.addProperty("newUser", "false");
        } else {
            out.addProperty("newUser", "true");
        }
        out.addProperty("mobile", Long.parseLong(mobile));
        return new Reply(200, out);
    }

    /**
     * Checks a login OTP. Code 200 with the account's user name and password when the number has
     * an account; otherwise the account is created with the number as user name and password (as
     * the app signs such users in) and code 201. An unknown OTP answers 404.
     */
    private Reply verifyLoginOtp(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String otp = str(in, "otp");
        String mobile = otp == null ? null : loginOtps.remove(otp);
        if (mobile == null) {
            return new Reply(404, message("Invalid OTP or Expired"));
        }
        int code = 200;
        String username = accountByMobile(mobile);
        if (username == null) {
            JsonObject attrs = new JsonObject();
            attrs.addProperty("name", mobile);
            attrs.addProperty("lastname", " ");
            attrs.addProperty("username", mobile);
            attrs.addProperty("password", mobile);
            attrs.addProperty("mobile", Long.parseLong(mobile));
            attrs.addProperty("countrycode", countryCodes.containsKey(mobile) ? "+" + countryCodes.get(mobile) : null);
            attrs.addProperty("type", "primary");
            JsonObject wrapped = new JsonObject();
            JsonObject dataBody = new JsonObject();
            dataBody.add("attributes", attrs);
            wrapped.add("data", dataBody);
            createAccount(wrapped);
            username = mobile;
            code = 201;
        }
        JsonObject data = new JsonObject();
        data.add("attributes", accounts.get(username).deepCopy());
        JsonObject out = new JsonObject();
        out.addProperty("message", "OTP verified");
        out.add("data", data);
        out.addProperty("code", code);
        return new Reply(200, out);
    }

    /** Issues a reset OTP for the account named by user name or mobile number. */
    private Reply forgotPassword(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String key = str(in, "mobile");
        String username = key == null ? null : (accounts.containsKey(key) ? key : accountByMobile(key));
        JsonObject out = new JsonObject();
        if (username == null) {
            out.addProperty("status", 404);
            out.addProperty("message", "No account found with this mobile number.");
            return new Reply(200, out);
        }
        String otp = issueOtp(key);
        resetOtps.put(otp, username);
        resetVerified.remove(username);
        out.addProperty("status", 200);
        out.addProperty("message", "OTP sent to your registered mobile number.");
        return new Reply(200, out);
    }

    private Reply verifyResetOtp(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String otp = str(in, "otp");
        String username = otp == null ? null : resetOtps.remove(otp);
        if (username == null) {
            return new Reply(200, message("Invalid OTP"));
        }
        resetVerified.add(username);
        return new Reply(200, message("OTP verified successfully :)"));
    }

    private Reply confirmPassword(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String key = str(in, "mobile");
        String password = str(in, "password");
        String confirm = str(in, "confirmPassword");
        if (password == null || !password.equals(confirm)) {
            return new Reply(200, message("Password does not match,Kindly enter correct password !"));
        }
        String username = key == null ? null : (accounts.containsKey(key) ? key : accountByMobile(key));
        if (username == null) {
            return new Reply(404, message("No account found"));
        }
        if (!resetVerified.remove(username)) {
            return new Reply(403, message("OTP not verified"));
        }
        accounts.get(username).addProperty("password", password);
        return new Reply(200, message("Password changed successfully"));
    }

    /** Six digits without a leading zero: the reset screen sends the OTP as an int. */
    private String issueOtp(String to) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        lastOtp.put(to, otp);
        lastMessage.put(to, "Your OTP is " + otp);
        return otp;
    }

    private String accountByMobile(String mobile) {
        for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            if (sameMobile(e.getValue(), mobile)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The stored mobile is digits without country code; the given one may carry it in front. */
    private static boolean sameMobile(JsonObject account, String mobile) {
        String stored = str(account, "mobile");
        if (stored == null || stored.isEmpty() || stored.equals("0") || mobile == null) {
            return false;
        }
        String digits = mobile.replaceAll("[^0-9]", "");
        return !digits.isEmpty() && (digits.equals(stored) || digits.endsWith(stored) && digits.length() - stored.length() <= 3);
    }

    // ---------------------------------------------------------------- app version

    private Reply appVersion() {
        JsonObject out = new JsonObject();
        out.addProperty("buildNumber", buildNumber);
        out.addProperty("banner", banner);
        out.addProperty("url", updateUrl);
        return new Reply(200, out);
    }

    // ---------------------------------------------------------------- devices

    /** Registers or updates a device from UpdateDeviceModel; a new device starts unsubscribed. */
    private Reply putDevice(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String deviceId = str(in, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return new Reply(400, message("deviceId is missing"));
        }
        JsonObject device = devices.get(deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("device-id", deviceId);
            device.addProperty("subscribed", false);
            device.addProperty("created-ts", now());
            devices.put(deviceId, device);
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equals("deviceId") && !e.getValue().isJsonNull()) {
                device.add(e.getKey(), e.getValue());
            }
        }
        // UpdateDeviceIdResponse: the stored device as "msg", with its counts
        JsonObject reply = new JsonObject();
        reply.add("msg", device.deepCopy());
        reply.add("usagecount", device.has("usagecount") ? device.get("usagecount") : new JsonPrimitive(0));
        reply.add("reviewcount", device.has("reviewcount") ? device.get("reviewcount") : new JsonPrimitive(0));
        return new Reply(200, reply);
    }

    private Reply getDevice(String deviceId) {
        JsonObject device = devices.get(deviceId);
        if (device == null) {
            return new Reply(404, message("Device not found"));
        }
        return new Reply(200, data(resource("devices", deviceId, device.deepCopy())));
    }

    private Reply notifyDevice(JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String deviceId = str(in, "deviceId");
        JsonObject device = deviceId == null ? null : devices.get(deviceId);
        if (device == null) {
            return new Reply(404, message("Device not found"));
        }
        store("notifications", in);
        return new Reply(200, data(resource("devices", deviceId, device.deepCopy())));
    }

    // ---------------------------------------------------------------- health records

    /**
     * Whether the signed-in account may read the user's records: the user himself, the primary
     * user of a secondary account, or an accepted follower (state 1). Requests without valid
     * credentials are answered as before.
     */
    private boolean mayReadHealth(String username, String auth) {
        if (!authorized(auth)) {
            return true;
        }
        String requester = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        requester = requester.substring(0, requester.indexOf(':'));
        JsonObject target = accounts.get(username);
        if (target == null || requester.equals(username) || requester.equals(str(target, "primaryUser"))) {
            return true;
        }
        JsonArray secondary = accounts.get(requester).getAsJsonArray("secondary");
        if (secondary != null && findFollow(secondary, username) != null) {
            return true;
        }
        JsonArray follower = target.getAsJsonArray("follower");
        JsonObject entry = follower == null ? null : findFollow(follower, requester);
        return entry != null && entry.has("state") && entry.get("state").getAsInt() == 1;
    }

    /** Every record posted under health/{user}/{type}, grouped by type. */
    private Reply allHealth(String username) {
        JsonObject attrs = new JsonObject();
        String prefix = "health/" + username + "/";
        for (Map.Entry<String, List<JsonObject>> e : records.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getKey().indexOf('/', prefix.length()) < 0) {
                JsonArray list = new JsonArray();
                for (JsonObject r : e.getValue()) {
                    list.add(r.get("attributes").deepCopy());
                }
                attrs.add(e.getKey().substring(prefix.length()), list);
            }
        }
        return new Reply(200, data(resource("health", username, attrs)));
    }

    /** The lead arrays an ECG record may hold (RequestAttributes). */
    private static final String[] ECG_LEADS = {"lead1", "lead2", "lead3", "avR", "avL", "avF",
            "v1", "v2", "v3", "v4", "v5", "v6"};

    /**
     * The user's ECG (or stress) reports as the remote history lists read them: one flat item per
     * report posted under health/{user}/{type}, with its heart rate, time, the number of leads it
     * holds and the url of its PDF ("pdfurl" or "reportUrl" of the record, "" when it has none).
     */
    private Reply ecgHistory(String username, String type) {
        JsonArray out = new JsonArray();
        List<JsonObject> list = records.get("health/" + username + "/" + type);
        if (list != null) {
            for (JsonObject r : list) {
                JsonObject a = r.getAsJsonObject("attributes");
                int leads = 0;
                for (String lead : ECG_LEADS) {
                    if (a.has(lead) && a.get(lead).isJsonArray() && a.getAsJsonArray(lead).size() > 0) {
                        leads++;
                    }
                }
                String url = str(a, "pdfurl") != null ? str(a, "pdfurl") : str(a, "reportUrl");
                JsonObject item = new JsonObject();
                item.addProperty("id", str(r, "id"));
                item.addProperty("hr", str(a, "hr"));
                item.addProperty("createdTs", str(a, "createdTs"));
                item.addProperty("leadCount", String.valueOf(leads));
                item.addProperty("pdfurl", url == null ? "" : url);
                out.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", out);
        return new Reply(200, reply);
    }

    /**
     * A backup download (backup/bp, backup/sugar, backup/cholesterol, backup/ecg): the records posted
     * under health/{user}/{type} of the account whose patient id is p_id (or "mobile"), the hex of its country code
     * without the first character followed by its mobile number. Each item carries the record's
     * id and time ("Id", "CreatedTS", "createdTS") and its values: systolic/diastolic for bp,
     * "Value" and "Type" for sugar ("value", "type"), "Value" = HDL for cholesterol, "hr", "pr", "qt", "qtc", "qrs" and the leads as "[...]" strings (l1, l2, l3, v1-v6, Avf, Avl, Avr) for ecg.
     */
    private Reply backup(String type, JsonElement body) {
        String pId = str(attributesOf(body), "p_id");
        if (pId == null) {
            pId = str(attributesOf(body), "mobile");    // the ECG backup sends the same id as "mobile"
        }
        String username = null;
        for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            String code = orEmpty(str(e.getValue(), "countrycode"));
            String digits = (code.isEmpty() ? "" : code.substring(1)) + orEmpty(str(e.getValue(), "mobile"));
            try {
                if (!digits.isEmpty() && Long.toHexString(Long.parseLong(digits)).equals(pId)) {
                    username = e.getKey();
                }
            } catch (NumberFormatException ignored) {
                // an account whose number is not all digits has no patient id
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : username == null ? new ArrayList<JsonObject>()
                : records.getOrDefault("health/" + username + "/" + type, new ArrayList<>())) {
            JsonObject a = r.getAsJsonObject("attributes");
            JsonObject item = new JsonObject();
            item.addProperty("Id", Integer.parseInt(str(r, "id")));
            item.addProperty("CreatedTS", str(a, "createdTs"));
            item.addProperty("createdTS", str(a, "createdTs"));
            if (type.equals("bp")) {
                item.add("systolic", a.get("systolic"));
                item.add("diastolic", a.get("diastolic"));
            } else if (type.equals("cholesterol")) {
                item.addProperty("Value", str(a, "hdl"));
            } else if (type.equals("ecg")) {
                for (String key : new String[]{"hr", "pr", "qt", "qtc", "qrs"}) {
                    item.add(key, a.get(key));
                }
                String[][] leads = {{"lead1", "l1"}, {"lead2", "l2"}, {"lead3", "l3"}, {"v1", "v1"}, {"v2", "v2"},
                        {"v3", "v3"}, {"v4", "v4"}, {"v5", "v5"}, {"v6", "v6"}, {"avF", "Avf"}, {"avL", "Avl"}, {"avR", "Avr"}};
                for (String[] lead : leads) {
                    item.addProperty(lead[1], a.has(lead[0]) ? a.get(lead[0]).toString() : "[]");
                }
            } else {
                item.addProperty("Value", str(a, "value"));
                item.addProperty("Type", str(a, "type"));
            }
            out.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", username != null);
        reply.add("data", out);
        return new Reply(200, reply);
    }

    /** Removes the user's records whose id, timeStamp or createdTs is the given value. */
    private Reply deleteHealth(String username, String timeStamp) {
        String prefix = "health/" + username + "/";
        JsonArray removed = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : records.entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                continue;
            }
            for (Iterator<JsonObject> it = e.getValue().iterator(); it.hasNext(); ) {
                JsonObject r = it.next();
                JsonObject a = r.getAsJsonObject("attributes");
                if (timeStamp.equals(str(r, "id")) || timeStamp.equals(str(a, "timeStamp")) || timeStamp.equals(str(a, "createdTs"))) {
                    removed.add(r);
                    it.remove();
                }
            }
        }
        if (removed.size() == 0) {
            return new Reply(404, message("No record " + timeStamp));
        }
        return new Reply(200, data(removed.get(0)));
    }

    private Reply latest(String key) {
        List<JsonObject> list = records.get(key);
        if (list == null || list.isEmpty()) {
            return new Reply(404, message("No record"));
        }
        // Flat, as RecentEcgTakenModel reads it: the record's fields, its time as lastReportTime,
        // and the status the app checks.
        JsonObject last = list.get(list.size() - 1).getAsJsonObject("attributes").deepCopy();
        if (!last.has("lastReportTime")) {
            last.add("lastReportTime", last.get("createdTs"));
        }
        JsonObject reply = data(last);
        reply.addProperty("status", 200);
        return new Reply(200, reply);
    }

    // ---------------------------------------------------------------- lab uploads

    /**
     * Keeps a report PDF sent to a lab (multipart file ecgpdf) under sdk/upload/{lab}/{patientId},
     * with the device id, and answers where it is kept: {"pdfUrl": ...}, which GET answers.
     */
    private Reply uploadToLab(String deviceId, String patientId, String lab, JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!in.has("ecgpdf") || lab.isEmpty() || patientId.isEmpty()) {
            return new Reply(400, message("ecgpdf, patient id and lab are needed"));
        }
        in.addProperty("deviceId", deviceId);
        String path = "sdk/upload/" + lab + "/" + patientId;
        JsonObject r = store(path, in);
        JsonObject reply = new JsonObject();
        reply.addProperty("pdfUrl", "http://127.0.0.1:" + port + "/api/v1/" + path + "/" + str(r, "id"));
        return new Reply(201, reply);
    }

    /** The lab uploads kept for a patient of a lab: their attributes (deviceId, ecgpdf {fileName, size}). */
    public static List<JsonObject> labUploads(String lab, String patientId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (running) {
            for (JsonObject r : running.records.getOrDefault("sdk/upload/" + lab + "/" + patientId, new ArrayList<>())) {
                out.add(r.getAsJsonObject("attributes").deepCopy());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- BMI reports

    /** Keeps an uploaded BMI report (form fields username, age, height, gender, fat, weight; file bmiReport). */
    private Reply postBmiReport(String account, JsonElement body) {
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!in.has("bmiReport")) {
            return new Reply(400, message("bmiReport is missing"));
        }
        JsonObject r = store("health/" + account + "/bmi", in);
        r.getAsJsonObject("attributes").addProperty("report",
                "http://127.0.0.1:" + port + "/api/v1/health/" + account + "/bmi/" + str(r, "id"));
        return new Reply(201, data(r));
    }

    /** The account's BMI reports, oldest first: {"reports":[{"username","data":[{name,age,gender,height,fat,report}]}]}. */
    private Reply bmiReports(String account) {
        JsonArray list = new JsonArray();
        for (JsonObject r : records.getOrDefault("health/" + account + "/bmi", new ArrayList<>())) {
            JsonObject a = r.getAsJsonObject("attributes");
            JsonObject row = new JsonObject();
            row.add("name", a.get("username"));
            for (String key : new String[]{"age", "gender", "height", "fat", "weight", "report", "createdTs"}) {
                row.add(key, a.get(key));
            }
            list.add(row);
        }
        JsonObject report = new JsonObject();
        report.addProperty("username", account);
        report.add("data", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("reports", new JsonArray());
        reply.getAsJsonArray("reports").add(report);
        return new Reply(200, reply);
    }

    // ---------------------------------------------------------------- plans, payments, shop, returns

    /** Catalogue data a test seeds by path (plans, products, coupons, doctors, refund policy, device sales). */
    private final Map<String, JsonElement> seeds = new LinkedHashMap<>();
    /** Payment orders by order id. */
    private final Map<String, JsonObject> paymentOrders = new LinkedHashMap<>();
    /** Subscription plans by device id (paid orders only). */
    private final Map<String, JsonObject> deviceSubscriptions = new LinkedHashMap<>();
    /** Doctor plans bought, by the buyer's e-mail. */
    private final Map<String, JsonObject> doctorPlans = new LinkedHashMap<>();
    /** ECG reports sent for a doctor's review, by report id. */
    private final Map<String, JsonObject> reviewReports = new LinkedHashMap<>();
    /** Told of a doctor's step on a review report ("accept" or "comment", with the report): the socket stand-in sets it. */
    public static volatile java.util.function.BiConsumer<String, JsonObject> reviewListener;
    /** Cart lines (productId -> quantity) and the applied coupon code, by user name. */
    private final Map<String, Map<Integer, Integer>> carts = new HashMap<>();
    private final Map<String, String> appliedCoupons = new HashMap<>();
    /** Device names returned, by mobile number. */
    private final Map<String, Set<String>> returnedDevices = new HashMap<>();

    /**
     * Seeds data that the app only reads (the shop's products under "products" as
     * {"data":{"banners":[..],"products":[{productId, productName, productUrl, price, stock, ..}]}},
     * "plans", "coupons" as {"data":[{couponCode, percentage, ..}]}, "doctors/status",
     * "refund-policy", and "sales" as [{mobile_no, deviceName, purchaseDate "yyyy-MM-dd"}]).
     * GET on the path answers it as given; the cart, coupon and return handlers read it.
     */
    public static void seed(String path, String json) {
        synchronized (running) {
            running.seeds.put(path, JsonParser.parseString(json));
        }
    }

    /** Answers the commerce paths, or null to let the other handlers answer. */
    private Reply commerce(String method, String path, String[] seg, JsonElement body, Map<String, String> query) {
        int n = seg.length;
        if (method.equals("GET") && path.equals("recharge-plans")) return rechargePlans(query.get("type"));
        if (method.equals("POST") && path.equals("recharge")) return recharge(body.getAsJsonObject());
        if (method.equals("POST") && n == 4 && seg[0].equals("devices") && seg[2].equals("plans")) return addDevicePlan(seg[1], seg[3], attributesOf(body));
        if (method.equals("GET") && n == 3 && seg[0].equals("devices") && seg[2].equals("transactions")) return transactions(seg[1]);
        if (method.equals("GET") && n == 2 && seg[0].equals("orders")) return orders(path);
        if (method.equals("POST") && n == 3 && seg[0].equals("accounts") && seg[2].equals("subscriptions")) return primeSubscription(path, attributesOf(body));
        if (method.equals("GET") && n == 3 && seg[0].equals("doctors") && seg[2].equals("combined")) return combinedDoctor(seg[1], path);
        if (method.equals("POST") && path.equals("review/upload")) return uploadReview(attributesOf(body));
        if (method.equals("POST") && n == 3 && seg[0].equals("review") && seg[2].equals("comment")) return commentReview(seg[1], attributesOf(body));
        if (method.equals("POST") && n == 3 && seg[0].equals("review") && seg[2].equals("accept")) return acceptReview(seg[1], attributesOf(body));
        if (method.equals("GET") && n == 4 && path.startsWith("review/user/")) return userReviews(seg[3], seg[2].equals("reviewed"));
        if (method.equals("POST") && path.equals("payments/orders")) return createOrder(body);
        if (method.equals("POST") && n == 3 && path.startsWith("plans/subscribe/")) return subscribePlan(seg[2], attributesOf(body));
        if (method.equals("GET") && n == 3 && path.startsWith("subscriptions/cancel/")) return cancelPlan(seg[2]);
        if (method.equals("POST") && path.equals("subscriptions/cancel")) return cancelPlan(orEmpty(str(attributesOf(body), "deviceId")));
        if (method.equals("GET") && n == 2 && seg[0].equals("payments")) return paymentDetail(seg[1]);
        if (method.equals("GET") && n == 3 && path.startsWith("doctor-plans/")) return doctorPlanStatus(seg[1]);
        if (method.equals("POST") && n == 2 && seg[0].equals("doctor-plans")) return buyDoctorPlan(seg[1], attributesOf(body));
        if (method.equals("GET") && n == 3 && path.startsWith("subscriptions/history/")) return doctorPlanDetail(seg[2]);
        if (n == 2 && seg[0].equals("cart")) {
            if (method.equals("GET")) return cart(seg[1]);
            if (method.equals("POST") || method.equals("PUT")) return changeCart(seg[1], attributesOf(body));
        }
        if (method.equals("POST") && n == 2 && seg[0].equals("coupons")) return applyCoupon(seg[1], attributesOf(body));
        if (method.equals("POST") && path.equals("returns")) return returnRequest(attributesOf(body));
        if (method.equals("GET") && path.equals("products") && !seeds.containsKey(path)) return new Reply(200, JsonParser.parseString("{\"data\":{\"banners\":[],\"products\":[]}}"));
        if (method.equals("GET") && n == 2 && seg[0].equals("addresses")) return addresses(path);
        if (method.equals("GET") && n == 3 && path.startsWith("plans/device/")) return devicePlan(seg[2]);
        if (method.equals("GET") && seeds.containsKey(path) && !records.containsKey(path)) return new Reply(200, seeds.get(path).deepCopy());
        return null;
    }

    /** The seeded recharge plans ("recharge-plans" as {"data":[{planId, planName, type, price, usageCount, reviewCount}]}) of one type; 404 when none. */
    private Reply rechargePlans(String type) {
        JsonArray out = new JsonArray();
        JsonElement all = seeds.get("recharge-plans");
        if (all != null && all.isJsonObject() && all.getAsJsonObject().get("data").isJsonArray()) {
            for (JsonElement p : all.getAsJsonObject().getAsJsonArray("data")) {
                if (type != null && type.equalsIgnoreCase(str(p.getAsJsonObject(), "type"))) {
                    out.add(p);
                }
            }
        }
        if (out.size() == 0) {
            return new Reply(404, message("No plans of type " + type));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", out);
        return new Reply(200, reply);
    }

    /**
     * A paid pay-per-use recharge (the recharge screen's RechargeRequest): adds the plan's report
     * count to the registered device and answers the device; 400 unless it was paid, 404 for an
     * unknown device.
     */
    private Reply recharge(JsonObject in) {
        JsonObject device = str(in, "deviceId") == null ? null : devices.get(str(in, "deviceId"));
        if (device == null) {
            return new Reply(404, message("Device not found"));
        }
        if (!in.has("success") || !in.get("success").getAsBoolean() || str(in, "paymentId") == null) {
            return new Reply(400, message("The payment is missing"));
        }
        JsonObject details = in.getAsJsonObject("details");
        JsonObject plan = details.getAsJsonObject("plan");
        int usage = device.has("usagecount") ? device.get("usagecount").getAsInt() : 0;
        int count = plan.get("reportCount").getAsInt();
        device.addProperty("usagecount", usage == -1 ? -1 : usage + count);
        device.addProperty("lastRecharge", str(plan, "date"));
        JsonObject payment = in.deepCopy();
        payment.addProperty("planName", str(details, "planId"));
        store("devices/" + str(in, "deviceId") + "/payments", payment);
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", str(in, "deviceId"));
        d.addProperty("active", true);
        JsonObject p = new JsonObject();
        p.addProperty("name", str(details, "planId"));
        p.addProperty("date", str(plan, "date"));
        d.add("plan", p);
        JsonObject user = new JsonObject();
        user.addProperty("name", str(details, "userName"));
        d.add("user", user);
        JsonObject last = new JsonObject();
        last.addProperty("count", count);
        last.addProperty("date", str(plan, "date"));
        d.add("lastRecharge", last);
        JsonObject reply = new JsonObject();
        reply.add("device", d);
        return new Reply(200, data(reply));
    }

    /**
     * Adds a paid recharge plan's counts to a registered device (-1 = unlimited ECGs stays so) and
     * answers the device with its new counts; 400 without a payment id, 404 for an unknown device or plan.
     */
    private Reply addDevicePlan(String deviceId, String planId, JsonObject in) {
        if (str(in, "paymentId") == null || str(in, "paymentId").isEmpty()) {
            return new Reply(400, message("paymentId is missing"));
        }
        JsonObject device = devices.get(deviceId);
        JsonObject plan = null;
        JsonElement all = seeds.get("recharge-plans");
        if (all != null && all.isJsonObject()) {
            for (JsonElement p : all.getAsJsonObject().getAsJsonArray("data")) {
                if (planId.equals(str(p.getAsJsonObject(), "planId"))) {
                    plan = p.getAsJsonObject();
                }
            }
        }
        if (device == null || plan == null) {
            return new Reply(404, message(device == null ? "Device not found" : "No plan " + planId));
        }
        int usage = device.has("usagecount") ? device.get("usagecount").getAsInt() : 0;
        int review = device.has("reviewcount") ? device.get("reviewcount").getAsInt() : 0;
        int planUsage = plan.get("usageCount").getAsInt();
        device.addProperty("usagecount", usage == -1 || planUsage == -1 ? -1 : usage + planUsage);
        device.addProperty("reviewcount", review + plan.get("reviewCount").getAsInt());
        device.addProperty("lastRecharge", now());
        JsonObject payment = in.deepCopy();
        payment.addProperty("planId", planId);
        payment.addProperty("planName", str(plan, "planName"));
        store("devices/" + deviceId + "/payments", payment);
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", Integer.parseInt(deviceId));
        d.add("deviceType", device.get("deviceType"));
        d.add("usageCount", device.get("usagecount"));
        d.add("reviewCount", device.get("reviewcount"));
        d.add("lastRecharge", device.get("lastRecharge"));
        return new Reply(201, data(d));
    }

    /** A device's transactions: a "recharge" for each payment stored for it, with its plan's name and time. */
    private Reply transactions(String deviceId) {
        JsonArray out = new JsonArray();
        for (JsonObject payment : records.getOrDefault("devices/" + deviceId + "/payments", new ArrayList<>())) {
            JsonObject a = payment.getAsJsonObject("attributes");
            JsonObject t = new JsonObject();
            t.addProperty("created-ts", str(a, "createdTs"));
            t.addProperty("trans-type", "recharge");
            t.addProperty("device-id", deviceId);
            t.addProperty("value", str(a, "planName"));
            out.add(resource("transactions", str(payment, "id"), t));
        }
        return new Reply(200, data(out));
    }

    /** A "prime" subscription of SubscriptionPlan (JSON:API attributes name, username, subId = payment id, ecgCounts, validUpto); 400 without a payment id. */
    private Reply primeSubscription(String path, JsonObject in) {
        if (str(in, "subId") == null || str(in, "subId").isEmpty()) {
            return new Reply(400, message("subId (payment id) is missing"));
        }
        return new Reply(200, data(store(path, in)));
    }

    /** The seeded doctor profile, its plans and reviews, with the reviews posted to doctors/reviews for this doctor. */
    private Reply combinedDoctor(String email, String path) {
        JsonElement seed = seeds.get(path);
        if (seed == null || !seed.isJsonObject()) {
            return new Reply(404, message("No doctor " + email));
        }
        JsonObject out = seed.getAsJsonObject().deepCopy();
        for (JsonObject r : records.getOrDefault("doctors/reviews", new ArrayList<>())) {
            JsonObject a = r.getAsJsonObject("attributes");
            if (email.equalsIgnoreCase(str(a, "doctor_email"))) {
                if (!out.has("reviews") || !out.get("reviews").isJsonArray()) {
                    out.add("reviews", new JsonArray());
                }
                JsonObject review = new JsonObject();
                review.addProperty("reviewer_name", str(a, "reviewer_name"));
                review.addProperty("review_msg", str(a, "review_msg"));
                review.addProperty("review_time", str(a, "createdTs"));
                out.getAsJsonArray("reviews").add(review);
            }
        }
        return new Reply(200, out);
    }

    /** A report sent for review (ReviewService form fields); it waits as "Pending" until a doctor comments. */
    private Reply uploadReview(JsonObject in) {
        String user = str(in, "username");
        if (user == null || user.isEmpty() || !in.has("files") || !in.get("files").isJsonObject()) {
            return new Reply(400, message("username and files are required"));
        }
        JsonObject report = new JsonObject();
        String id = String.valueOf(nextId++);
        report.addProperty("reportId", Integer.parseInt(id));
        report.addProperty("username", user);
        report.addProperty("name", str(in, "fullName"));
        for (String key : new String[]{"email", "gender", "age", "contact", "symptoms", "deviceId"}) {
            report.addProperty(key, str(in, key));
        }
        report.addProperty("isHeartPatient", "true".equals(str(in, "isHeartPatient")));
        report.addProperty("attachFile", "http://127.0.0.1:9999/review/files/" + id + "/" + str(in.getAsJsonObject("files"), "fileName"));
        report.addProperty("status", "Pending");
        report.addProperty("createdTs", String.valueOf(System.currentTimeMillis()));
        // The id the socket side knows the review by, built as the app builds it ("yyyy-MM-ddhh:mma" + user).
        report.addProperty("reviewId", new SimpleDateFormat("yyyy-MM-ddhh:mma").format(new Date()) + user);
        reviewReports.put(id, report);
        JsonObject d = new JsonObject();
        d.addProperty("reportId", id);
        return new Reply(201, data(d));
    }

    /** The doctor's comment with the reviewed report file: the report becomes "Reviewed". */
    private Reply commentReview(String reportId, JsonObject in) {
        JsonObject report = reviewReports.get(reportId);
        if (report == null) {
            return new Reply(404, message("No report " + reportId));
        }
        report.addProperty("comment", str(in, "comment"));
        report.addProperty("reportfile", str(in, "reportfile"));
        report.addProperty("status", "Reviewed");
        notifyReview("comment", report);
        return new Reply(200, data(report.deepCopy()));
    }

    /** A doctor takes the report for review ({"doctor": name}); it stays pending until the comment. */
    private Reply acceptReview(String reportId, JsonObject in) {
        JsonObject report = reviewReports.get(reportId);
        if (report == null) {
            return new Reply(404, message("No report " + reportId));
        }
        report.addProperty("doctor", str(in, "doctor"));
        notifyReview("accept", report);
        return new Reply(200, data(report.deepCopy()));
    }

    private static void notifyReview(String step, JsonObject report) {
        java.util.function.BiConsumer<String, JsonObject> listener = reviewListener;
        if (listener != null) {
            listener.accept(step, report.deepCopy());
        }
    }

    /** A user's reports waiting for review, or those reviewed. */
    private Reply userReviews(String user, boolean reviewed) {
        JsonArray out = new JsonArray();
        for (JsonObject r : reviewReports.values()) {
            if (user.equals(str(r, "username")) && reviewed == "Reviewed".equals(str(r, "status"))) {
                out.add(r.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("data", out);
        return new Reply(200, reply);
    }

    /** The user's orders: those seeded under "orders/{user}" as {"data":{"orders":[..]}}, else none. */
    private Reply orders(String path) {
        if (seeds.containsKey(path)) {
            return new Reply(200, seeds.get(path).deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("orders", new JsonArray());
        return new Reply(200, data(d));
    }

    /** The plan of a device: the one paid for it, else the default plan (STARTER). */
    private Reply devicePlan(String deviceId) {
        JsonObject sub = deviceSubscriptions.get(deviceId);
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", deviceId);
        d.addProperty("active", true);
        d.addProperty("planName", sub == null ? "STARTER" : str(sub, "planName"));
        if (sub != null) {
            d.add("planId", sub.get("planId"));
            d.add("startDate", sub.get("subscribedAt"));
        }
        return new Reply(200, data(d));
    }

    /** The user's delivery addresses (seeded under "addresses/<user>" as an array), under data.address. */
    private Reply addresses(String path) {
        JsonElement seeded = seeds.get(path);
        JsonObject d = new JsonObject();
        d.add("address", seeded != null && seeded.isJsonArray() ? seeded.deepCopy() : new JsonArray());
        return new Reply(200, data(d));
    }

    /** A payment order as Razorpay's order API creates it; the app echoes deviceId and amount. */
    private Reply createOrder(JsonElement body) {
        JsonObject in = attributesOf(body);
        if (!in.has("amount")) {
            return new Reply(400, message("amount is missing"));
        }
        JsonObject order = in.deepCopy();
        order.addProperty("id", "order_" + (nextId++));
        order.addProperty("status", "created");
        paymentOrders.put(str(order, "id"), order);
        return new Reply(200, data(order));
    }

    /**
     * Records a plan for the device once its order exists and a payment id is given. The app posts
     * order_id, payment_id and plan_id (SuccessPaymentPostModel); the plan keeps them as orderId,
     * paymentId and planId, the names SuccessPaymentResponseModel reads.
     */
    private Reply subscribePlan(String username, JsonObject in) {
        JsonObject order = paymentOrders.get(str(in, "order_id"));
        if (order == null || str(in, "payment_id") == null || str(in, "payment_id").isEmpty()) {
            return new Reply(400, message("No paid order"));
        }
        order.addProperty("status", "paid");
        JsonObject sub = in.deepCopy();
        for (String key : new String[]{"order_id", "payment_id", "plan_id"}) {
            JsonElement value = sub.remove(key);
            String camel = key.substring(0, key.indexOf('_')) + "Id";
            if (value != null) {
                sub.add(camel, value);
            }
        }
        sub.addProperty("username", username);
        sub.addProperty("subscribedAt", now());
        sub.add("planCost", order.get("amount"));
        deviceSubscriptions.put(str(in, "deviceId"), sub);
        return new Reply(201, data(sub));
    }

    private Reply cancelPlan(String deviceId) {
        JsonObject sub = deviceSubscriptions.remove(deviceId);
        if (sub == null) {
            return new Reply(404, message("No active plan for device " + deviceId));
        }
        return new Reply(200, data(sub));
    }

    /** The plan of a device of the account with this e-mail; data null when none (unpaid). */
    private Reply paymentDetail(String email) {
        for (JsonObject sub : deviceSubscriptions.values()) {
            JsonObject account = accounts.get(str(sub, "username"));
            if (account != null && email.equalsIgnoreCase(str(account, "email"))) {
                JsonObject d = sub.deepCopy();
                d.addProperty("reviewCountRemaining", sub.has("reviewCount") ? sub.get("reviewCount").getAsInt() : 0);
                if (d.has("planCost") && d.get("planCost").isJsonPrimitive()) {
                    d.addProperty("planCost", d.get("planCost").getAsDouble() / 100);
                }
                return new Reply(200, data(d));
            }
        }
        return new Reply(200, data(JsonNull.INSTANCE));
    }

    private Reply doctorPlanStatus(String email) {
        JsonObject status = new JsonObject();
        status.addProperty("status", doctorPlans.containsKey(email));
        return new Reply(200, data(status));
    }

    private Reply buyDoctorPlan(String email, JsonObject in) {
        if (str(in, "paymentId") == null || str(in, "paymentId").isEmpty()) {
            return new Reply(400, message("paymentId is missing"));
        }
        JsonObject plan = in.deepCopy();
        plan.addProperty("userEmailId", email);
        plan.addProperty("subscribed", true);
        plan.addProperty("subscribedAt", now());
        doctorPlans.put(email, plan);
        return new Reply(201, data(plan));
    }

    private Reply doctorPlanDetail(String email) {
        JsonObject plan = doctorPlans.get(email);
        return new Reply(200, data(plan == null ? JsonNull.INSTANCE : plan.deepCopy()));
    }

    /** The seeded product with this id, or null. */
    private JsonObject product(int productId) {
        JsonElement shop = seeds.get("products");
        if (shop == null || !shop.isJsonObject() || !shop.getAsJsonObject().has("data")) {
            return null;
        }
        JsonElement list = shop.getAsJsonObject().getAsJsonObject("data").get("products");
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        for (JsonElement p : list.getAsJsonArray()) {
            if (p.isJsonObject() && String.valueOf(productId).equals(str(p.getAsJsonObject(), "productId"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seeded coupon with this code, or null. */
    private JsonObject coupon(String code) {
        JsonElement list = seeds.containsKey("coupons") ? seeds.get("coupons").getAsJsonObject().get("data") : null;
        if (code == null || list == null || !list.isJsonArray()) {
            return null;
        }
        for (JsonElement c : list.getAsJsonArray()) {
            if (c.isJsonObject() && code.equalsIgnoreCase(str(c.getAsJsonObject(), "couponCode"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's cart: its lines with the product's details, the applied coupon and the totals
     * (finalPrice = sum of price x quantity, DiscountAmount = the coupon's percentage of it,
     * priceToPay = finalPrice - DiscountAmount + deliveryFee).
     */
    private Reply cart(String username) {
        Map<Integer, Integer> lines = carts.getOrDefault(username, new LinkedHashMap<>());
        JsonArray cart = new JsonArray();
        int finalPrice = 0;
        for (Map.Entry<Integer, Integer> line : lines.entrySet()) {
            JsonObject p = product(line.getKey());
            int price = p != null && p.has("price") ? p.get("price").getAsInt() : 0;
            JsonObject row = p == null ? new JsonObject() : p.deepCopy();
            row.addProperty("productId", line.getKey());
            row.addProperty("price", price);
            row.addProperty("quantity", String.valueOf(line.getValue()));
            row.addProperty("stock", p != null && p.has("stock") ? p.get("stock").getAsInt() : 0);
            row.addProperty("total", price * line.getValue());
            row.addProperty("status", true);
            cart.add(row);
            finalPrice += price * line.getValue();
        }
        JsonObject coupon = coupon(appliedCoupons.get(username));
        int discount = coupon == null ? 0 : finalPrice * coupon.get("percentage").getAsInt() / 100;
        JsonObject d = new JsonObject();
        d.addProperty("username", username);
        d.add("cart", cart);
        d.addProperty("appliedCoupon", coupon == null ? "" : str(coupon, "couponCode"));
        d.addProperty("finalPrice", finalPrice);
        d.addProperty("DiscountAmount", discount);
        d.addProperty("deliveryFee", 0);
        d.addProperty("priceToPay", finalPrice - discount);
        JsonObject reply = data(d);
        reply.addProperty("status", 200);
        return new Reply(200, reply);
    }

    /** Sets a line to the given quantity; without a quantity (or 0) the line is removed. */
    private Reply changeCart(String username, JsonObject in) {
        String id = str(in, "productId");
        if (id == null || product(Integer.parseInt(id)) == null) {
            return new Reply(404, message("No product " + id));
        }
        Map<Integer, Integer> lines = carts.computeIfAbsent(username, k -> new LinkedHashMap<>());
        int quantity = in.has("quantity") && !in.get("quantity").isJsonNull() ? in.get("quantity").getAsInt() : 0;
        if (quantity <= 0) {
            if (lines.remove(Integer.parseInt(id)) == null) {
                return new Reply(404, message("Product " + id + " is not in the cart"));
            }
        } else {
            lines.put(Integer.parseInt(id), quantity);
        }
        return cart(username);
    }

    private Reply applyCoupon(String username, JsonObject in) {
        JsonObject coupon = coupon(str(in, "couponCode"));
        if (coupon == null) {
            JsonObject reply = message("Invalid coupon code");
            reply.addProperty("status", 404);
            return new Reply(404, reply);
        }
        appliedCoupons.put(username, str(coupon, "couponCode"));
        JsonObject reply = message("Coupon applied");
        reply.addProperty("status", 200);
        return new Reply(200, reply);
    }

    /**
     * A device return: data null when no sale of that device to that mobile is seeded; the window
     * is closed 7 days after the purchase date; a device is returned once.
     */
    private Reply returnRequest(JsonObject in) {
        String mobile = str(in, "mobile_no");
        String device = str(in, "deviceName");
        JsonObject sale = null;
        JsonElement sales = seeds.get("sales");
        if (sales != null && sales.isJsonArray()) {
            for (JsonElement s : sales.getAsJsonArray()) {
                JsonObject o = s.getAsJsonObject();
                if (mobile != null && mobile.equals(str(o, "mobile_no")) && device != null && device.equalsIgnoreCase(str(o, "deviceName"))) {
                    sale = o;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        if (sale == null) {
            reply.add("data", JsonNull.INSTANCE);
            reply.addProperty("message", "No purchase matches this mobile number and device");
            return new Reply(200, reply);
        }
        boolean closed;
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long age = System.currentTimeMillis() - day.parse(str(sale, "purchaseDate")).getTime();
            closed = age > 7L * 24 * 60 * 60 * 1000;
        } catch (java.text.ParseException e) {
            return new Reply(500, message("Bad purchase date"));
        }
        Set<String> returned = returnedDevices.computeIfAbsent(mobile, k -> new HashSet<>());
        boolean already = returned.contains(device.toLowerCase());
        if (!closed && !already) {
            returned.add(device.toLowerCase());
        }
        JsonObject d = new JsonObject();
        d.addProperty("isReturnWindowClosed", closed ? "YES" : "NO");
        d.addProperty("isAlreadyReturned", already ? "YES" : "NO");
        d.addProperty("message", closed ? "Return window closed" : already ? "Return already in progress" : "Return request placed");
        reply.add("data", d);
        return new Reply(200, reply);
    }

    // ---------------------------------------------------------------- every other path

    /**
     * POST/PUT/PATCH keep the posted record(s) under the path and answer 201 with the first;
     * GET lists the records under the path, or answers the one whose id ends the path (404 when the
     * parent path has records but none with that id); DELETE removes a record by id.
     */
    private Reply generic(String method, String path, String[] seg, JsonElement body, Map<String, String> query) {
        String parent = seg.length > 1 ? path.substring(0, path.lastIndexOf('/')) : null;
        String last = seg[seg.length - 1];
        switch (method) {
            case "POST":
            case "PUT":
            case "PATCH": {
                JsonArray items = new JsonArray();
                if (body != null && body.isJsonObject() && body.getAsJsonObject().has("data")
                        && body.getAsJsonObject().get("data").isJsonArray()) {
                    for (JsonElement d : body.getAsJsonObject().getAsJsonArray("data")) {
                        items.add(store(path, attributesOfData(d)));
                    }
                } else {
                    items.add(store(path, attributesOf(body)));
                }
                if (items.size() == 0) {
                    return new Reply(400, message("No data"));
                }
                return new Reply(201, data(items.get(0)));
            }
            case "GET": {
                List<JsonObject> list = records.get(path);
                if (list == null && parent != null && records.containsKey(parent)) {
                    for (JsonObject r : records.get(parent)) {
                        if (last.equals(str(r, "id"))) {
                            return new Reply(200, data(r));
                        }
                    }
                    return new Reply(404, message("No record " + last));
                }
                JsonArray out = new JsonArray();
                if (list != null) {
                    for (JsonObject r : list) {
                        if (matches(r, query)) {
                            out.add(r);
                        }
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("data", out);
                return new Reply(200, reply);
            }
            case "DELETE": {
                if (parent != null && records.containsKey(parent)) {
                    for (Iterator<JsonObject> it = records.get(parent).iterator(); it.hasNext(); ) {
                        JsonObject r = it.next();
                        if (last.equals(str(r, "id"))) {
                            it.remove();
                            return new Reply(200, data(r));
                        }
                    }
                }
                return new Reply(404, message("No record " + last));
            }
            default:
                return new Reply(405, message("Method not allowed"));
        }
    }

    private JsonObject store(String path, JsonObject attrs) {
        JsonObject a = attrs.deepCopy();
        if (!a.has("createdTs")) {
            a.addProperty("createdTs", now());
        }
        String type = path.substring(path.lastIndexOf('/') + 1);
        JsonObject r = resource(type, String.valueOf(nextId++), a);
        records.computeIfAbsent(path, k -> new ArrayList<>()).add(r);
        return r;
    }

    private static boolean matches(JsonObject record, Map<String, String> query) {
        JsonObject a = record.getAsJsonObject("attributes");
        for (Map.Entry<String, String> q : query.entrySet()) {
            if (a.has(q.getKey()) && !q.getValue().equals(str(a, q.getKey()))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** data.attributes of a JSON:API body, else data, else the body itself; form fields as given. */
    private static JsonObject attributesOf(JsonElement body) {
        if (body == null || !body.isJsonObject()) {
            return new JsonObject();
        }
        JsonObject o = body.getAsJsonObject();
        if (o.has("data") && o.get("data").isJsonObject()) {
            return attributesOfData(o.get("data"));
        }
        return o;
    }

    private static JsonObject attributesOfData(JsonElement data) {
        if (!data.isJsonObject()) {
            return new JsonObject();
        }
        JsonObject d = data.getAsJsonObject();
        return d.has("attributes") && d.get("attributes").isJsonObject() ? d.getAsJsonObject("attributes") : d;
    }

    private static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("id", id);
        r.add("attributes", attributes);
        return r;
    }

    private static JsonObject data(JsonElement resource) {
        JsonObject o = new JsonObject();
        o.add("data", resource);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject publicView(JsonObject account) {
        JsonObject copy = account.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isNumber()) {
                double d = e.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e18) {
                    return String.valueOf(e.getAsLong());
                }
            }
            return e.getAsString();
        }
        return e.toString();
    }

    private static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int r;
        while ((r = in.read(buf)) > 0) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    /** JSON bodies are parsed; multipart form fields become a JSON object (files by name and size). */
    private static JsonElement parseBody(byte[] raw, String contentType) {
        if (raw.length == 0) {
            return null;
        }
        if (contentType != null && contentType.startsWith("multipart/")) {
            return parseMultipart(raw, contentType);
        }
        try {
            return JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject parseMultipart(byte[] raw, String contentType) {
        JsonObject fields = new JsonObject();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return fields;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                JsonObject f = new JsonObject();
                f.addProperty("fileName", file.group(1));
                f.addProperty("size", value.length());
                fields.add(name.group(1), f);
            } else {
                fields.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(k, v);
        }
        return query;
    }
}
