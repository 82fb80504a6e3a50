/*
 * Stand-in for the deals backend and for the two outside APIs the app asks: Google Directions
 * (https://maps.googleapis.com/maps/api/directions/json, asked over http by LbkUtils.routeUrl, so it
 * is also answered on port 80) and the cab price estimate of https://api.uber.com/v1.2/estimates/price.
 * It is written from the app's callers (utils/Constants holds the paths). It keeps everything in
 * memory, seeded from /backend/data.json, and computes every answer from what is stored and what
 * the request says.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The Class DealsServer.
 *
 * HTTPS on 127.0.0.1:443 (or the loopback address named by the system property deals.ip) with the key store named by the system property deals.keystore. Calls
 * under /deals/api/v2/secure/ need HTTP Basic credentials of a verified user (else 401 with
 * WWW-Authenticate); the others attach the user when the credentials are good. Errors are HTTP
 * 4xx with {code, message}; a successful write answers {code: 2000, message}.
 */
public class DealsServer implements HttpHandler {

    /** Result codes, the same values as the app's Constants. */
    static final int OK = 2000, BAD_REQUEST = 4000, UNAUTHORISED = 4001, NOT_REGISTERED = 4002,
            MOBILE_NOT_VERIFIED = 4003, EMAIL_EXISTS = 4004, INVALID_CODE = 4006, TAKEN = 4007,
            WRONG_ACCESS_CODE = 4008, DUPLICATE = 4009, NOT_FOUND = 4040, PHONE_UNKNOWN = 5015,
            DEAL_GONE = 5019, NOT_AVAILABLE = 5020, WEEKEND = 5021, EXPIRED = 5022, ALREADY = 5025;

    private static final String API = "/deals/api/v2/";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static DealsServer instance;

    private ObjectNode db;
    private final Map<Long, ObjectNode> outlets = new HashMap<>();
    private final Map<Long, ObjectNode> merchantOfOutlet = new HashMap<>();
    private final Map<Long, Object[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private LocalDate today;

    /** Starts the server once per JVM (class loader) and answers the running instance. */
    public static synchronized DealsServer start() {
        if (instance == null) {
            DealsServer server = new DealsServer();
            server.reset();
            // Threads take their daemon flag from the thread that makes them: started from a
            // daemon thread, the server does not keep the JVM alive.
            Exception[] failure = new Exception[1];
            Thread starter = new Thread(() -> {
                try {
                    server.listen();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new IllegalStateException("cannot start the deals server on 127.0.0.1:443", failure[0]);
            }
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Deals server listening on 127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** Forgets every change and seeds again from data.json. */
    public synchronized void reset() {
        try (InputStream in = DealsServer.class.getResourceAsStream("/backend/data.json")) {
            db = (ObjectNode) JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uploads.clear();
        outlets.clear();
        merchantOfOutlet.clear();
        today = null;
        for (JsonNode m : arr("merchants")) {
            for (JsonNode o : m.path("outlets")) {
                ArrayNode hours = ((ObjectNode) o).putArray("outletWorkingHours");
                for (int day = 1; day <= 7; day++) {
                    if (!contains(o.path("closedDays"), day)) {
                        hours.addObject().put("day", day).put("startTime", str(o, "open")).put("endTime", str(o, "close"));
                    }
                }
                outlets.put(num(o, "outletId"), (ObjectNode) o);
                merchantOfOutlet.put(num(o, "outletId"), (ObjectNode) m);
            }
        }
        for (JsonNode u : arr("users")) {
            ((ObjectNode) u).put("username", str(u, "mobile")).put("contactNo", str(u, "mobile")).put("mobileNoVerified", true);
        }
        long id = 0;
        for (JsonNode r : arr("redemptions")) {
            ObjectNode deal = find("deals", "dealId", num(r, "dealId"));
            ((ObjectNode) r).put("redeemId", ++id).put("transactionId", String.format("TXN%06d", id))
                    .put("dealPrice", dbl(deal, "discountedPrice")).put("totalPrice", dbl(deal, "price"));
        }
        id = 0;
        for (JsonNode r : arr("reviews")) {
            ((ObjectNode) r).put("reviewId", ++id);
        }
    }

    /** Sets the release the update check answers. */
    public synchronized void setRelease(String versionCode, boolean mandatory) {
        ((ObjectNode) db.get("release")).put("versionCode", versionCode).put("mandatory", mandatory);
    }

    /** The OTP last made for this hand phone number, or null. */
    public synchronized String otpFor(String mobile) {
        ObjectNode user = userByPhone(mobile);
        return user == null ? null : str(user, "otp");
    }

    /** The text of the last forgot-password mail sent for this hand phone number, or null. */
    public synchronized String mailFor(String mobile) {
        String text = null;
        for (JsonNode mail : arr("mails")) {
            if (mobile.equals(str(mail, "mobile"))) {
                text = str(mail, "text");
            }
        }
        return text;
    }

    /** The rows of a table as JSON text, such as the stored users, devices, feedbacks or applications. */
    public synchronized String table(String name) {
        return arr(name).toString();
    }

    /** Adds a row, given as JSON text, to a table; the admin side's way of posting a notification. */
    public synchronized void insert(String table, String json) throws IOException {
        arr(table).add(JSON.readTree(json));
    }

    /** Empties a table. */
    public synchronized void clear(String table) {
        arr(table).removeAll();
    }

    /** Sets one field of the app settings, such as the hotline number. */
    public synchronized void setSetting(String field, String value) {
        ((ObjectNode) db.get("setting")).put(field, value);
    }

    /** Sets the server's date (null for the real date); expiry, weekend and new-deal checks use it. */
    public synchronized void setToday(LocalDate date) {
        today = date;
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("deals.keystore", "target/server/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("deals.ip", "127.0.0.1"), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https);
        try {
            serve(HttpServer.create(new InetSocketAddress(System.getProperty("deals.ip", "127.0.0.1"), 80), 50));
        } catch (IOException e) {
            System.err.println("Deals server: no plain http on port 80 (" + e + "), routes over http will fail");
        }
    }

    private void serve(HttpServer server) {
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "deals-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    // ------------------------------------------------------------------------------ dispatch

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Call c = new Call(ex);
            synchronized (this) {
                out = route(c);
            }
        } catch (Fail f) {
            status = f.status;
            out = reply(f.code, f.getMessage());
            if (status == 401) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"deals\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = reply(5000, "Server error: " + e);
        }
        byte[] bytes;
        if (out instanceof Object[]) {
            ex.getResponseHeaders().set("Content-Type", (String) ((Object[]) out)[0]);
            bytes = (byte[]) ((Object[]) out)[1];
        } else {
            bytes = JSON.writeValueAsBytes(out);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(Call c) throws Exception {
        String path = c.path;
        if (path.matches(".*/api/v2/check/update/\\d+")) {
            ObjectNode release = (ObjectNode) db.get("release");
            if (num(release, "platformId") != Long.parseLong(path.substring(path.lastIndexOf('/') + 1))) {
                throw new Fail(404, NOT_FOUND, "No release for this platform");
            }
            return release;
        }
        if (path.equals("/maps/api/directions/json")) {
            return directions(c);
        }
        if (path.equals("/v1.2/estimates/price")) {
            return cabPrices(c);
        }
        if (!path.startsWith(API)) {
            throw new Fail(404, NOT_FOUND, "Not found: " + path);
        }
        String r = path.substring(API.length());
        String[] s = r.split("/");
        String shape = r.replaceAll("/(-?\\d+|null)(?=/|$)", "/#");
        boolean secure = r.startsWith("secure/");
        c.user = authenticate(c.headers);
        if (secure && !shape.equals("secure/otp/validate") && !shape.equals("secure/login")
                && (c.user == null || !flag(c.user, "mobileNoVerified"))) {
            throw new Fail(401, UNAUTHORISED, "Invalid credential");
        }
        if (!secure && c.user != null && !flag(c.user, "mobileNoVerified")) {
            c.user = null;
        }
        switch (shape) {
            case "categories": case "secure/categories": return categories(c.user);
            case "petrol-brands": return arr("petrolBrands");
            case "atm-banks": return arr("atmBanks");
            case "mrt-lines": return mrtLines();
            case "petrol-stations": return places(c, "petrolStations", "petrolCategoryId", "petrolBrands");
            case "atms": return places(c, "atms", "atmCategoryId", "atmBanks");
            case "registration": return signUp(c.json());
            case "secure/otp/validate": return validateOtp(c);
            case "otp/resend/#": return resendOtp(c, id(s[2]));
            case "secure/login": return login(c.user);
            case "password/forgot": return forgotPassword(c.q("mobile"));
            case "facebook/validate": return facebookUser(c);
            case "secure/settings": return settings(c);
            case "secure/profile/images": return profileImages(c);
            case "uploads": return upload(c);
            case "files/#": return file(id(s[1]));
            case "push/register": return registerPush(c);
            case "secure/gamification": return gamification(c.user);
            case "deals/search": case "secure/deals/search": return search(c, 1);
            case "redeem-deals/search": case "secure/redeem-deals/search":
            case "redeem-deals/search-mrt": case "secure/redeem-deals/search-mrt": return search(c, 2);
            case "promo-deals": return search(c, 3);
            case "secure/favourites": return favourites(c);
            case "deals/#/#": case "secure/deals/#/#": return detail(c, id(s[s.length - 2]), id(s[s.length - 1]));
            case "secure/deals/#/#/like": return like(c.user, id(s[2]), id(s[3]));
            case "secure/favourite/add/#/#": return favourite(c.user, id(s[3]), id(s[4]), true);
            case "secure/favourite/remove/#/#": return favourite(c.user, id(s[3]), id(s[4]), false);
            case "secure/kope/status/#/#": return kopeStatus(c.user, id(s[3]), id(s[4]));
            case "secure/kope/submit": return kope(c, false, false);
            case "secure/kope/stamp-submit": return kope(c, false, true);
            case "secure/redeem/submit": return kope(c, true, false);
            case "secure/redeem/stamp-submit": return kope(c, true, true);
            case "secure/reviews/#/#/#": return myReview(c.user, id(s[2]), id(s[3]), id(s[4]));
            case "secure/review/add": return addReview(c.user, c.json());
            case "secure/history/kopes": return history(c, "KOPE");
            case "secure/history/points": return history(c, "REDEEM");
            case "notifications": return notifications(c);
            case "report-reasons": return arr("reportReasons");
            case "secure/reports": return report(c.user, c.json());
            case "feedback": return store("feedbacks", c, "remark");
            case "positions": return positions();
            case "job-applications": return store("jobApplications", c, "name", "email", "contactNo");
            case "merchant-applications": return merchantApplication(c);
            default: throw new Fail(404, NOT_FOUND, "Not found: " + path);
        }
    }

    // ------------------------------------------------------------------------------ users

    private ObjectNode authenticate(Headers headers) {
        String auth = headers.getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        String name = pair.substring(0, colon), password = pair.substring(colon + 1);
        for (JsonNode u : arr("users")) {
            if (password.equals(str(u, "password"))
                    && (name.equals(str(u, "username")) || name.equals(str(u, "mobile")) || name.equals(str(u, "contactNo")))) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private ObjectNode userByPhone(String phone) {
        for (JsonNode u : arr("users")) {
            if (phone != null && (phone.equals(str(u, "mobile")) || phone.equals(str(u, "contactNo")))) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private ObjectNode userJson(ObjectNode u) {
        ObjectNode o = copy(u, "userId", "username", "password", "name", "email", "mobile", "contactNo", "dob", "gender",
                "imgId", "coverImageId", "notification", "mobileNoVerified", "socialProvider", "accessToken");
        return o.put("credit", credit(u));
    }

    private ObjectNode registrationJson(ObjectNode u) {
        return copy(u, "name", "email", "password", "contactNo", "mobile", "dob", "gender", "socialProvider", "accessToken")
                .put("registrationId", num(u, "userId"));
    }

    private ObjectNode signUp(JsonNode b) {
        boolean fb = "facebook".equalsIgnoreCase(str(b, "socialProvider"));
        String phone = str(b, "contactNo") != null ? str(b, "contactNo") : str(b, "mobile");
        String password = str(b, "password"), email = str(b, "email");
        if (str(b, "name") == null || password == null || phone == null || !phone.matches("\\d{8}")) {
            throw new Fail(400, BAD_REQUEST, "Name, password and an 8 digit hand phone number are needed");
        }
        ObjectNode user = userByPhone(phone);
        if (user != null && flag(user, "mobileNoVerified")) {
            throw new Fail(409, TAKEN, "This hand phone number is already registered");
        }
        for (JsonNode u : arr("users")) {
            if (email != null && u != user && email.equalsIgnoreCase(str(u, "email")) && flag(u, "mobileNoVerified")) {
                throw new Fail(409, EMAIL_EXISTS, "Email already exist");
            }
        }
        if (user == null) {
            user = arr("users").addObject().put("userId", nextId("users", "userId")).put("createdTime", now());
        }
        String fbId = fb ? (str(b, "mobile") != null ? str(b, "mobile") : password) : null;
        user.put("name", str(b, "name")).put("email", email).put("mobile", phone).put("contactNo", phone)
                .put("username", fb ? fbId : phone).put("password", fb ? fbId : password).put("dob", str(b, "dob"))
                .put("gender", b.path("gender").asInt(0)).put("notification", true).put("mobileNoVerified", false)
                .put("otp", otp());
        if (fb) {
            user.put("fbId", fbId).put("socialProvider", "facebook").put("accessToken", str(b, "accessToken"));
        }
        return registrationJson(user);
    }

    private String otp() {
        return String.format("%04d", random.nextInt(10000));
    }

    private ObjectNode validateOtp(Call c) {
        ObjectNode user = c.user != null ? c.user : find("users", "userId", num(c.json(), "registrationId"));
        if (user == null) {
            throw new Fail(404, NOT_FOUND, "User with this contact number not available");
        }
        if (!flag(user, "mobileNoVerified")) {
            if (c.q("otp") == null || !c.q("otp").equals(str(user, "otp"))) {
                throw new Fail(400, INVALID_CODE, "Invalid verification code");
            }
            user.put("mobileNoVerified", true).remove("otp");
            ObjectNode setting = (ObjectNode) db.get("setting");
            if (flag(setting, "bonusPointsEnable") && !flag(user, "bonusGiven")) {
                points(user, dbl(setting, "bonusPointsForNewCustomer"), 0, 4, null);
                user.put("bonusGiven", true);
            }
        }
        return login(user);
    }

    private ObjectNode resendOtp(Call c, long registrationId) {
        ObjectNode user = find("users", "userId", registrationId);
        if (user == null) {
            throw new Fail(404, NOT_FOUND, "User with this contact number not available");
        }
        String mobile = c.q("mobile");
        if (mobile != null && !mobile.equals(str(user, "mobile"))) {
            if (!mobile.matches("\\d{8}")) {
                throw new Fail(400, BAD_REQUEST, "Enter an 8 digit hand phone number");
            }
            if (userByPhone(mobile) != null) {
                throw new Fail(409, TAKEN, "This hand phone number is already registered");
            }
            user.put("mobile", mobile).put("contactNo", mobile).put("mobileNoVerified", false);
            if (str(user, "fbId") == null) {
                user.put("username", mobile);
            }
        }
        user.put("otp", otp());
        return registrationJson(user);
    }

    private ObjectNode login(ObjectNode user) {
        if (user == null) {
            throw new Fail(401, UNAUTHORISED, "Login name and password does not match");
        }
        ObjectNode login = JSON.createObjectNode();
        login.set("user", userJson(user));
        return login;
    }

    private ObjectNode forgotPassword(String mobile) {
        ObjectNode user = userByPhone(mobile);
        if (user == null || !flag(user, "mobileNoVerified")) {
            return reply(PHONE_UNKNOWN, "This hand phone number is not registered");
        }
        arr("mails").addObject().put("mobile", mobile).put("to", str(user, "email")).put("time", now())
                .put("text", "Dear " + str(user, "name") + ", your password is " + str(user, "password"));
        return reply(OK, "Your password has been sent to your registered email address");
    }

    private ObjectNode facebookUser(Call c) {
        String fbId = c.q("fbId");
        if (fbId == null) {
            throw new Fail(400, BAD_REQUEST, "The Facebook id is missing");
        }
        for (JsonNode u : arr("users")) {
            if (fbId.equals(str(u, "fbId"))) {
                if (c.q("accessToken") != null) {
                    ((ObjectNode) u).put("accessToken", c.q("accessToken"));
                }
                return userJson((ObjectNode) u);
            }
        }
        throw new Fail(404, NOT_REGISTERED, "Please register to continue");
    }

    private ObjectNode settings(Call c) {
        ObjectNode u = c.user;
        if (c.q("name") != null) {
            u.put("name", c.q("name"));
        }
        if (c.q("password") != null && str(u, "fbId") == null) {
            u.put("password", c.q("password"));
        }
        if (c.q("notification") != null) {
            u.put("notification", Boolean.parseBoolean(c.q("notification")));
        }
        if (c.q("dob") != null) {
            try {
                u.put("dob", LocalDate.parse(c.q("dob")).toString());
            } catch (RuntimeException e) {
                throw new Fail(400, BAD_REQUEST, "Date of birth must be yyyy-MM-dd");
            }
        }
        if (c.ql("gender") != null) {
            u.put("gender", c.ql("gender").intValue());
        }
        return login(u);
    }

    private ObjectNode profileImages(Call c) {
        String[][] fields = {{"profilePicId", "imgId"}, {"coverImageId", "coverImageId"}};
        for (String[] f : fields) {
            Long fileId = c.ql(f[0]);
            if (fileId != null && fileId == 0) {
                c.user.remove(f[1]);
            } else if (fileId != null) {
                if (!uploads.containsKey(fileId) && !db.path("images").has(fileId.toString())) {
                    throw new Fail(400, BAD_REQUEST, "Unknown file " + fileId);
                }
                c.user.put(f[1], fileId);
            }
        }
        return userJson(c.user);
    }

    private ObjectNode registerPush(Call c) {
        JsonNode b = c.json();
        ObjectNode device = null;
        for (JsonNode d : arr("devices")) {
            if (str(b, "imei") != null && str(b, "imei").equals(str(d, "imei"))) {
                device = (ObjectNode) d;
            }
        }
        if (device == null) {
            device = arr("devices").addObject().put("imei", str(b, "imei"));
        }
        device.put("pushRegId", str(b, "pushRegId")).put("platformId", num(b, "platformId")).put("time", now());
        if (c.user != null) {
            device.put("userId", num(c.user, "userId"));
        }
        return reply(OK, "Registered for notifications");
    }

    private double credit(JsonNode user) {
        double total = 0;
        for (JsonNode p : arr("points")) {
            if (num(p, "userId") == num(user, "userId")) {
                total += dbl(p, "credit") - dbl(p, "debit");
            }
        }
        return total;
    }

    private void points(JsonNode user, double credit, double debit, int type, JsonNode about) {
        ObjectNode p = arr("points").addObject().put("userId", num(user, "userId")).put("credit", credit)
                .put("debit", debit).put("transactionType", type).put("time", now());
        if (about != null) {
            p.put("dealId", num(about, "dealId"));
        }
    }

    /** The rank table entry the user's points reach, and the next one (or null). */
    private JsonNode[] rank(double credit) {
        JsonNode current = null, next = null;
        for (JsonNode level : arr("levels")) {
            if (dbl(level, "credit") <= credit) {
                current = level;
            } else if (next == null) {
                next = level;
            }
        }
        return new JsonNode[] {current != null ? current : arr("levels").get(0), next};
    }

    private ObjectNode gamification(ObjectNode user) {
        double credit = credit(user), savings = 0;
        int koped = 0;
        for (JsonNode r : arr("redemptions")) {
            if (num(r, "userId") == num(user, "userId") && "KOPE".equals(str(r, "kind"))) {
                koped++;
                savings += dbl(r, "totalPrice") - dbl(r, "dealPrice");
            }
        }
        JsonNode[] rank = rank(credit);
        double toBecome = rank[1] != null ? dbl(rank[1], "credit") : credit;
        ObjectNode bean = JSON.createObjectNode();
        bean.putObject("gameResponse").put("currentPoints", credit).put("currentPosition", str(rank[0], "name"))
                .put("currentSavings", Math.round(savings * 100) / 100.0).put("kopedCount", koped).put("name", str(user, "name"))
                .put("toBecomePoints", toBecome).put("remainingPoints", Math.max(0, toBecome - credit));
        bean.set("gamificationSettings", arr("levels"));
        return bean.put("hotlineNumber", str(db.get("setting"), "hotlineNumber"));
    }

    // ------------------------------------------------------------------------------ reference data

    private ObjectNode categories(ObjectNode user) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("categories");
        for (JsonNode cat : arr("categories")) {
            ObjectNode c = list.addObject().setAll((ObjectNode) cat.deepCopy());
            for (JsonNode sub : c.path("subCategories")) {
                ((ObjectNode) sub).put("categoryId", num(cat, "categoryId")).put("categoryName", str(cat, "name"));
            }
        }
        out.set("setting", db.get("setting"));
        if (user != null) {
            JsonNode pending = null;
            for (JsonNode r : arr("redemptions")) {
                if (num(r, "userId") == num(user, "userId") && "KOPE".equals(str(r, "kind"))) {
                    pending = r;
                }
            }
            if (pending != null && reviewOf(pending) == null && offer(num(pending, "dealId"), num(pending, "outletId")) != null) {
                out.put("userReview", true).put("redeemId", num(pending, "redeemId"));
                out.set("deal", dealRow(offer(num(pending, "dealId"), num(pending, "outletId")), user, null));
            }
        }
        return out;
    }

    private ArrayNode mrtLines() {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode line : arr("mrts")) {
            ObjectNode o = out.addObject().put("mrtsId", num(line, "mrtsId")).put("name", str(line, "name"));
            ArrayNode subs = o.putArray("mrtsSubs");
            for (JsonNode st : line.path("mrtsSubs")) {
                subs.addObject().put("id", num(st, "id")).put("mrtsId", num(line, "mrtsId")).put("name", str(st, "name"));
            }
        }
        return out;
    }

    /** Petrol stations or ATMs of one brand (0 = all), nearest first. */
    private ArrayNode places(Call c, String table, String brandKey, String brands) {
        Long brand = c.ql(brandKey);
        double[] at = c.point("latitude", "longitude");
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode p : arr(table)) {
            if (brand == null || brand == 0 || brand == num(p, brandKey)) {
                ObjectNode row = p.deepCopy();
                row.put("imageId", num(find(brands, brandKey, num(p, brandKey)), "imageId"));
                row.put("distance", distance(at, dbl(p, "latitude"), dbl(p, "longitude")));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(r -> dbl(r, "distance")));
        return JSON.createArrayNode().addAll(rows);
    }

    // ------------------------------------------------------------------------------ deals

    /** A deal as offered at one outlet. */
    private static final class Offer {
        ObjectNode deal, link, outlet, merchant;
    }

    private List<Offer> offers() {
        List<Offer> list = new ArrayList<>();
        for (JsonNode d : arr("deals")) {
            for (JsonNode link : d.path("outlets")) {
                Offer f = new Offer();
                f.deal = (ObjectNode) d;
                f.link = (ObjectNode) link;
                f.outlet = outlets.get(num(link, "outletId"));
                f.merchant = merchantOfOutlet.get(num(link, "outletId"));
                if (f.outlet != null && !flag(d, "deleted")) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    private Offer offer(long dealId, long outletId) {
        for (Offer f : offers()) {
            if (num(f.deal, "dealId") == dealId && num(f.outlet, "outletId") == outletId) {
                return f;
            }
        }
        return null;
    }

    private LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    private String now() {
        return LocalDateTime.of(today(), LocalTime.now().withNano(0)).format(STAMP);
    }

    /** The date the deal is valid to: its extended date where set, else its expiry. */
    private String validTo(JsonNode deal) {
        return str(deal, "extended") != null ? str(deal, "extended") : str(deal, "expiry");
    }

    private boolean expired(JsonNode deal) {
        String end = validTo(deal);
        return end != null && LocalDate.parse(end.substring(0, 10)).isBefore(today());
    }

    private boolean comingSoon(JsonNode deal) {
        return str(deal, "startDate") != null && LocalDate.parse(str(deal, "startDate").substring(0, 10)).isAfter(today());
    }

    private int count(String table, long dealId, Long outletId, Long userId) {
        int n = 0;
        for (JsonNode r : arr(table)) {
            if (num(r, "dealId") == dealId && (outletId == null || num(r, "outletId") == outletId)
                    && (userId == null || num(r, "userId") == userId)) {
                n++;
            }
        }
        return n;
    }

    private Integer balance(Offer f) {
        if (!f.link.hasNonNull("quantity")) {
            return -1;
        }
        return Math.max(0, (int) num(f.link, "quantity") - count("redemptions", num(f.deal, "dealId"), num(f.outlet, "outletId"), null));
    }

    /** The deal row the lists and the detail show; user flags when a user is given. */
    private ObjectNode dealRow(Offer f, ObjectNode user, double[] at) {
        ObjectNode d = f.deal, o = f.outlet;
        long dealId = num(d, "dealId"), outletId = num(o, "outletId");
        ObjectNode r = copy(d, "dealId", "title", "description", "tc", "categoryId", "subCategoryId", "price",
                "discountedPrice", "deliveryPrice", "type", "hotDeal", "bookingRequired", "weekendsOrPH", "startDate",
                "expiry", "createdTime", "pointsToRedeem", "bonusPoints", "quantityType", "totalQuantity",
                "dealImage1", "dealImage2", "dealImage3", "dealFreeze", "infoFlag", "promoCodeFlag", "promoCodeImage",
                "listing", "stampCodeStatus", "fromTime", "toTime", "merchantId");
        r.put("dealType", d.path("dealType").asInt(1)).put("outletId", outletId).put("outletName", str(o, "name"))
                .put("address", str(o, "address")).put("latitude", dbl(o, "latitude")).put("longitude", dbl(o, "longitude"))
                .put("mobileNo", str(o, "mobileNo")).put("merchantName", str(f.merchant, "companyName"))
                .put("merchantProfilePicId", num(f.merchant, "imgId")).put("imgId", num(f.merchant, "imgId"));
        r.set("outletWorkingHours", o.get("outletWorkingHours"));
        r.put("extended", validTo(d));
        ObjectNode cat = find("categories", "categoryId", num(d, "categoryId"));
        r.put("categoryName", str(cat, "name"));
        for (JsonNode sub : cat == null ? JSON.createArrayNode() : cat.path("subCategories")) {
            if (num(sub, "subCategoryId") == num(d, "subCategoryId")) {
                r.put("subCategoryName", str(sub, "name"));
            }
        }
        int liked = 0, reviews = 0;
        for (JsonNode rv : arr("reviews")) {
            if (num(rv, "dealId") == dealId) {
                reviews++;
                liked += flag(rv, "rate") ? 1 : 0;
            }
        }
        double hearts = reviews == 0 ? 0 : Math.round(10.0 * liked / reviews) / 2.0;
        r.put("distance", at == null ? 0 : distance(at, dbl(o, "latitude"), dbl(o, "longitude")))
                .put("balanceQty", balance(f)).put("popularDealCount", count("redemptions", dealId, null, null))
                .put("totalReviews", reviews).put("reviewsCount", hearts).put("rating", (int) Math.round(hearts))
                .put("commingSoonDeal", comingSoon(d)).put("infoDealLikeCount", count("likes", dealId, null, null))
                .put("newDeal", str(d, "createdTime") != null && !LocalDate.parse(str(d, "createdTime").substring(0, 10)).isBefore(today().minusDays(30)));
        if (user != null) {
            long userId = num(user, "userId");
            boolean koped = count("redemptions", dealId, null, userId) > 0;
            r.put("favouriteStatus", count("favourites", dealId, outletId, userId) > 0)
                    .put("infoDealLikeStatus", count("likes", dealId, outletId, userId) > 0)
                    .put("hotDealStatus", flag(d, "hotDeal") && koped).put("userHotDealPurchaseStatus", flag(d, "hotDeal") && koped)
                    .put("reviewFlag", count("reviews", dealId, null, userId) > 0).put("credit", credit(user));
        }
        return r;
    }

    private ObjectNode outletJson(ObjectNode o, double distance) {
        ObjectNode out = copy(o, "outletId", "name", "address", "latitude", "longitude", "mobileNo", "outletWorkingHours");
        return out.put("distance", distance);
    }

    private static boolean contains(JsonNode list, long value) {
        for (JsonNode v : list) {
            if (v.asLong() == value) {
                return true;
            }
        }
        return false;
    }

    /** Deal search: kind 1 kope deals, 2 deals redeemed with points, 3 promo code deals. */
    private ObjectNode search(Call c, int kind) {
        JsonNode b = c.json();
        double[] at = b.hasNonNull("lat") && b.hasNonNull("lang") && (dbl(b, "lat") != 0 || dbl(b, "lang") != 0)
                ? new double[] {dbl(b, "lat"), dbl(b, "lang")} : c.point("latitude", "longitude");
        String text = c.q("search"), code = c.q("promoCode");
        long category = num(b, "categoryId"), sub = num(b, "subCategoryId"), line = num(b, "mrtsId"), station = num(b, "subMrtsId");
        boolean normal = flag(b, "normalDeals"), info = flag(b, "infoDeals"), listing = flag(b, "listingDeals");
        boolean anyType = !normal && !info && !listing;
        List<ObjectNode> rows = new ArrayList<>();
        for (Offer f : offers()) {
            ObjectNode d = f.deal;
            boolean redeem = d.path("dealType").asInt(1) == 2, promo = flag(d, "promoCodeFlag");
            if (expired(d) || (kind == 3 ? !promo || (code != null && !code.equalsIgnoreCase(str(d, "promoCode")))
                    : promo || redeem != (kind == 2))) {
                continue;
            }
            if ((category > 0 && num(d, "categoryId") != category)
                    // A category picked that has no sub-categories comes as [null]: no sub-category filter.
                    || (b.path("subCategoryIds").size() > 0 && !b.path("subCategoryIds").get(0).isNull()
                        ? !contains(b.path("subCategoryIds"), num(d, "subCategoryId"))
                        : sub > 0 && num(d, "subCategoryId") != sub)
                    || (station > 0 ? num(f.outlet, "subMrtsId") != station : line > 0 && !onLine(f.outlet, line))
                    || (flag(b, "bookingRequired") && !flag(d, "bookingRequired")) || (flag(b, "hotDeal") && !flag(d, "hotDeal"))) {
                continue;
            }
            boolean isInfo = flag(d, "infoFlag"), isListing = flag(d, "listing");
            if (!anyType && !((isInfo && info) || (isListing && listing) || (!isInfo && !isListing && normal))) {
                continue;
            }
            if (text != null && !matches(text, str(d, "title"), str(f.merchant, "companyName"), str(f.outlet, "name"),
                    str(find("categories", "categoryId", num(d, "categoryId")), "name"))) {
                continue;
            }
            rows.add(dealRow(f, c.user, at));
        }
        Comparator<ObjectNode> order;
        switch (b.path("categorySortBy").asInt(0)) {
            case 1: order = Comparator.comparingDouble(r -> -dbl(r, "popularDealCount")); break;
            case 2: order = Comparator.comparingDouble(r -> -dbl(r, "totalReviews")); break;
            case 3: order = Comparator.comparingDouble(r -> dbl(r, "discountedPrice")); break;
            case 4: order = Comparator.comparingDouble(r -> -dbl(r, "discountedPrice")); break;
            case 5: order = Comparator.comparing(r -> str(r, "createdTime"), Comparator.nullsLast(Comparator.reverseOrder())); break;
            default: order = Comparator.comparingDouble(r -> dbl(r, "distance"));
        }
        rows.sort(order);
        ObjectNode out = JSON.createObjectNode();
        int view = b.path("view").asInt(0);
        if (view != 1) {
            out.putArray("deals").addAll(page(rows, c));
        }
        if (view != 2) {
            Map<Long, ObjectNode> merchants = new LinkedHashMap<>();
            Map<Long, ObjectNode> outletRows = new HashMap<>();
            for (ObjectNode r : rows) {
                ObjectNode m = merchants.computeIfAbsent(num(r, "merchantId"), k -> {
                    ObjectNode mj = copy(find("merchants", "merchantId", k), "merchantId", "companyName", "imgId");
                    mj.putArray("outlets");
                    return mj;
                });
                ObjectNode o = outletRows.computeIfAbsent(num(r, "outletId"), k -> {
                    ObjectNode oj = outletJson(outlets.get(k), dbl(r, "distance"));
                    oj.putArray("deals");
                    ((ArrayNode) m.get("outlets")).add(oj);
                    return oj;
                });
                ((ArrayNode) o.get("deals")).add(r);
            }
            out.putArray("merchants").addAll(page(new ArrayList<>(merchants.values()), c));
        }
        return out;
    }

    private boolean onLine(JsonNode outlet, long line) {
        for (JsonNode st : find("mrts", "mrtsId", line) == null ? JSON.createArrayNode() : find("mrts", "mrtsId", line).path("mrtsSubs")) {
            if (num(st, "id") == num(outlet, "subMrtsId")) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String text, String... fields) {
        for (String f : fields) {
            if (f != null && f.toLowerCase().contains(text.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static List<ObjectNode> page(List<ObjectNode> rows, Call c) {
        long page = Math.max(1, c.ql("page") == null ? 1 : c.ql("page"));
        long size = c.ql("pageSize") == null || c.ql("pageSize") <= 0 ? 20 : c.ql("pageSize");
        long from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }

    private ObjectNode detail(Call c, long dealId, long outletId) {
        Offer f = offer(dealId, outletId);
        if (f == null || expired(f.deal)) {
            throw new Fail(404, DEAL_GONE, "This lobang is no longer available");
        }
        ObjectNode out = JSON.createObjectNode();
        ObjectNode deal = dealRow(f, c.user, c.point("latitude", "longitude"));
        out.set("deal", deal);
        ArrayNode reviews = out.putArray("userReviews");
        int liked = 0;
        for (JsonNode rv : arr("reviews")) {
            if (num(rv, "dealId") == dealId) {
                reviews.insert(0, reviewJson(rv));
                liked += flag(rv, "rate") ? 1 : 0;
            }
        }
        out.putArray("dealOptions");
        return out.put("redeemDealCount", num(deal, "popularDealCount"))
                .put("dealReviewRate", reviews.size() == 0 ? 0 : 100 * liked / reviews.size());
    }

    private Offer existing(long dealId, long outletId) {
        Offer f = offer(dealId, outletId);
        if (f == null) {
            throw new Fail(404, DEAL_GONE, "This lobang is no longer available");
        }
        return f;
    }

    private ObjectNode like(ObjectNode user, long dealId, long outletId) {
        existing(dealId, outletId);
        if (count("likes", dealId, outletId, num(user, "userId")) == 0) {
            arr("likes").addObject().put("userId", num(user, "userId")).put("dealId", dealId).put("outletId", outletId).put("time", now());
        }
        return reply(OK, "Thanks! The merchant will get in touch with you");
    }

    private ObjectNode favourite(ObjectNode user, long dealId, long outletId, boolean add) {
        existing(dealId, outletId);
        long userId = num(user, "userId");
        ArrayNode favs = arr("favourites");
        for (int i = 0; i < favs.size(); i++) {
            JsonNode fav = favs.get(i);
            if (num(fav, "userId") == userId && num(fav, "dealId") == dealId && num(fav, "outletId") == outletId) {
                if (add) {
                    return reply(OK, "Already in your favourites");
                }
                favs.remove(i);
                return reply(OK, "Removed from your favourites");
            }
        }
        if (!add) {
            return reply(OK, "Not in your favourites");
        }
        favs.addObject().put("favouriteId", nextId("favourites", "favouriteId")).put("userId", userId)
                .put("dealId", dealId).put("outletId", outletId).put("time", now());
        return reply(OK, "Added to your favourites");
    }

    private ArrayNode favourites(Call c) {
        double[] at = c.point("latitude", "longitude");
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode fav : arr("favourites")) {
            Offer f = offer(num(fav, "dealId"), num(fav, "outletId"));
            if (num(fav, "userId") != num(c.user, "userId") || f == null || (c.q("search") != null
                    && !matches(c.q("search"), str(f.deal, "title"), str(f.merchant, "companyName"), str(f.outlet, "name")))) {
                continue;
            }
            ObjectNode d = dealRow(f, c.user, at);
            ObjectNode r = copy(d, "dealId", "outletId", "address", "balanceQty", "categoryName", "commingSoonDeal",
                    "dealFreeze", "dealImage1", "dealImage2", "dealImage3", "deliveryPrice", "discountedPrice", "price",
                    "distance", "hotDeal", "imgId", "infoFlag", "listing", "latitude", "longitude", "merchantName",
                    "merchantProfilePicId", "outletName", "outletWorkingHours", "popularDealCount", "reviewsCount",
                    "stampCodeStatus", "totalReviews", "type", "infoDealLikeCount");
            r.put("favouriteId", num(fav, "favouriteId")).put("userId", num(fav, "userId")).put("time", str(fav, "time"))
                    .put("dealName", str(d, "title")).put("dealDescription", str(d, "description"))
                    .put("rating", dbl(d, "reviewsCount")).put("expiryStatus", expired(f.deal));
            rows.add(0, r);
        }
        return JSON.createArrayNode().addAll(page(rows, c));
    }

    /** The checks before a kope or a redeem; throws the reason when it may not go ahead. */
    private Offer check(ObjectNode user, long dealId, long outletId, boolean redeem) {
        Offer f = existing(dealId, outletId);
        ObjectNode d = f.deal;
        if (expired(d)) {
            throw new Fail(400, EXPIRED, "This lobang has expired");
        }
        if (comingSoon(d)) {
            throw new Fail(400, EXPIRED, "This lobang starts on " + str(d, "startDate"));
        }
        if (flag(d, "infoFlag") || flag(d, "listing") || flag(d, "dealFreeze")) {
            throw new Fail(400, NOT_AVAILABLE, "This lobang cannot be koped");
        }
        DayOfWeek day = today().getDayOfWeek();
        if (flag(d, "weekendsOrPH") && (day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY)) {
            throw new Fail(400, WEEKEND, "This lobang is not valid on weekends and public holidays");
        }
        if (balance(f) == 0) {
            throw new Fail(400, NOT_AVAILABLE, "This lobang is fully koped");
        }
        if (flag(d, "hotDeal") && count("redemptions", dealId, null, num(user, "userId")) > 0) {
            throw new Fail(400, ALREADY, "You have already koped this hot lobang");
        }
        if (redeem && credit(user) < dbl(d, "pointsToRedeem")) {
            throw new Fail(400, ALREADY, "You need " + num(d, "pointsToRedeem") + " points to redeem this lobang");
        }
        return f;
    }

    private ObjectNode kopeStatus(ObjectNode user, long dealId, long outletId) {
        Offer f = existing(dealId, outletId);
        check(user, dealId, outletId, f.deal.path("dealType").asInt(1) == 2);
        return reply(OK, "You can kope this lobang");
    }

    private ObjectNode kope(Call c, boolean redeem, boolean stamp) {
        JsonNode b = c.json();
        Offer f = check(c.user, num(b, "dealId"), num(b, "outletId"), redeem);
        String code = str(b, "accessCode") != null ? str(b, "accessCode") : str(b, "pass");
        if (code == null || !(code.equalsIgnoreCase(str(f.outlet, "outletCode")) || code.equalsIgnoreCase(str(f.merchant, "merchantCode")))) {
            throw new Fail(400, WRONG_ACCESS_CODE, "Invalid access code");
        }
        if ((stamp || flag(f.deal, "stampCodeStatus")) && (str(b, "stampCode") == null || !str(b, "stampCode").equalsIgnoreCase(str(f.deal, "stampCode")))) {
            throw new Fail(400, WRONG_ACCESS_CODE, "Invalid stamp code");
        }
        long id = nextId("redemptions", "redeemId");
        double earned = 0, used = 0;
        if (redeem) {
            used = dbl(f.deal, "pointsToRedeem");
            points(c.user, 0, used, 2, f.deal);
        } else {
            earned = num(f.deal, "bonusPoints") > 0 ? num(f.deal, "bonusPoints") : dbl(rank(credit(c.user))[0], "perKope");
            points(c.user, earned, 0, 1, f.deal);
        }
        ObjectNode r = arr("redemptions").addObject().put("redeemId", id).put("transactionId", String.format("TXN%06d", id))
                .put("userId", num(c.user, "userId")).put("dealId", num(f.deal, "dealId")).put("outletId", num(f.outlet, "outletId"))
                .put("kind", redeem ? "REDEEM" : "KOPE").put("time", now()).put("dealPrice", dbl(f.deal, "discountedPrice"))
                .put("totalPrice", dbl(f.deal, "price")).put("pointsEarned", earned).put("pointsUsed", used);
        return r.deepCopy().put("code", OK).put("message", redeem ? "Redeemed successfully" : "Koped successfully")
                .put("userCredit", credit(c.user));
    }

    // ------------------------------------------------------------------------------ reviews, history

    private JsonNode reviewOf(JsonNode redemption) {
        for (JsonNode rv : arr("reviews")) {
            if (num(rv, "redeemId") == num(redemption, "redeemId")) {
                return rv;
            }
        }
        return null;
    }

    private ObjectNode reviewJson(JsonNode rv) {
        ObjectNode r = copy((ObjectNode) rv, "reviewId", "userId", "dealId", "outletId", "redeemId", "rate", "remark", "time", "reply");
        r.put("id", num(rv, "reviewId")).put("reviewTime", str(rv, "time")).put("state", true);
        ObjectNode user = find("users", "userId", num(rv, "userId"));
        r.put("userName", str(user, "name")).put("currentPosition", str(rank(credit(user))[0], "name"));
        if (user != null && user.hasNonNull("imgId")) {
            r.put("userImgId", num(user, "imgId"));
        }
        ArrayNode ids = r.putArray("reviewImageIds"), images = r.putArray("userReviewImages");
        for (JsonNode img : rv.path("imageIds")) {
            ids.add(img.asLong());
            images.addObject().put("imageId", img.asLong());
        }
        Offer f = offer(num(rv, "dealId"), num(rv, "outletId"));
        if (f != null) {
            r.put("dealName", str(f.deal, "title")).put("dealTitle", str(f.deal, "title")).put("outletName", str(f.outlet, "name"))
                    .put("merchantName", str(f.merchant, "companyName")).put("merchantProfilePicId", num(f.merchant, "imgId"));
        }
        return r;
    }

    private ObjectNode myReview(ObjectNode user, long dealId, long outletId, long redeemId) {
        JsonNode found = null;
        for (JsonNode rv : arr("reviews")) {
            if (num(rv, "userId") == num(user, "userId") && num(rv, "dealId") == dealId && num(rv, "outletId") == outletId
                    && (redeemId <= 0 || num(rv, "redeemId") == redeemId)) {
                found = rv;
            }
        }
        if (found == null) {
            throw new Fail(404, NOT_FOUND, "Review not found");
        }
        return reviewJson(found);
    }

    private ObjectNode addReview(ObjectNode user, JsonNode b) {
        Offer f = existing(num(b, "dealId"), num(b, "outletId"));
        if (str(b, "remark") == null || str(b, "remark").trim().isEmpty()) {
            throw new Fail(400, BAD_REQUEST, "Please write your review");
        }
        long userId = num(user, "userId");
        JsonNode redemption = null;
        for (JsonNode r : arr("redemptions")) {
            if (num(r, "userId") == userId && num(r, "dealId") == num(b, "dealId") && num(r, "outletId") == num(b, "outletId")
                    && (num(b, "redeemId") > 0 ? num(r, "redeemId") == num(b, "redeemId") : reviewOf(r) == null)) {
                redemption = r;
            }
        }
        if (num(b, "redeemId") > 0 && redemption == null) {
            throw new Fail(400, BAD_REQUEST, "This kope is not yours");
        }
        if ((redemption != null && reviewOf(redemption) != null)
                || (redemption == null && count("reviews", num(b, "dealId"), num(b, "outletId"), userId) > 0)) {
            throw new Fail(409, DUPLICATE, "You have already reviewed this lobang");
        }
        if (redemption == null && !flag(f.deal, "listing")) {
            throw new Fail(400, BAD_REQUEST, "Kope this lobang before writing a review");
        }
        ObjectNode rv = arr("reviews").addObject().put("reviewId", nextId("reviews", "reviewId")).put("userId", userId)
                .put("dealId", num(b, "dealId")).put("outletId", num(b, "outletId")).put("rate", flag(b, "rate"))
                .put("remark", str(b, "remark")).put("time", now());
        if (redemption != null) {
            rv.put("redeemId", num(redemption, "redeemId"));
        }
        rv.set("imageIds", b.path("reviewImageIds").isArray() ? b.get("reviewImageIds") : JSON.createArrayNode());
        double credit = dbl(db.get("setting"), "creditsPerReview");
        points(user, credit, 0, 3, f.deal);
        return reply(OK, "Thank you for your review, " + (long) credit + " points have been added to your account");
    }

    private ObjectNode history(Call c, String kind) {
        List<ObjectNode> rows = new ArrayList<>();
        double savings = 0;
        ObjectNode u = c.user;
        for (JsonNode r : arr("redemptions")) {
            Offer f = offer(num(r, "dealId"), num(r, "outletId"));
            if (num(r, "userId") != num(u, "userId") || !kind.equals(str(r, "kind")) || f == null) {
                continue;
            }
            savings += dbl(r, "totalPrice") - dbl(r, "dealPrice");
            if (c.q("search") != null && !matches(c.q("search"), str(f.deal, "title"))) {
                continue;
            }
            ObjectNode d = dealRow(f, u, null);
            ObjectNode row = copy(d, "dealId", "outletId", "merchantId", "title", "description", "dealImage1", "dealImage2",
                    "dealImage3", "imgId", "merchantName", "merchantProfilePicId", "outletName", "address", "mobileNo",
                    "outletWorkingHours", "categoryName", "deliveryPrice", "pointsToRedeem", "bonusPoints", "dealType",
                    "dealFreeze", "commingSoonDeal", "hotDeal", "favouriteStatus", "stampCodeStatus", "expiry", "extended",
                    "quantityType", "balanceQty", "popularDealCount", "rating", "reviewsCount");
            JsonNode review = reviewOf(r);
            row.put("redeemId", num(r, "redeemId")).put("transactionId", str(r, "transactionId")).put("time", str(r, "time"))
                    .put("transactionType", "KOPE".equals(kind) ? 1 : 2).put("userId", num(u, "userId"))
                    .put("customerName", str(u, "name")).put("email", str(u, "email")).put("contactNo", str(u, "contactNo"))
                    .put("dealPrice", dbl(r, "dealPrice")).put("totalPrice", dbl(r, "totalPrice")).put("amount", dbl(r, "dealPrice"))
                    .put("credit", dbl(r, "pointsEarned")).put("debit", dbl(r, "pointsUsed"))
                    .put("perReviewPoints", dbl(db.get("setting"), "creditsPerReview")).put("dealExpired", expired(f.deal))
                    .put("reviewStatus", review == null ? -1 : flag(review, "rate") ? 1 : 0);
            rows.add(0, row);
        }
        ObjectNode out = JSON.createObjectNode();
        out.putArray("redeemHistoryResponses").addAll(page(rows, c));
        return out.put("userCurrentPoints", credit(u)).put("userCurrentSavings", Math.round(savings * 100) / 100.0);
    }

    // ------------------------------------------------------------------------------ more

    private ArrayNode notifications(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode n : arr("notifications")) {
            if (!n.hasNonNull("userId") || (c.user != null && num(n, "userId") == num(c.user, "userId"))) {
                rows.add(copy((ObjectNode) n, "id", "title", "description", "image", "creationTime"));
            }
        }
        rows.sort(Comparator.comparing((ObjectNode n) -> str(n, "creationTime")).reversed());
        return JSON.createArrayNode().addAll(page(rows, c));
    }

    /** Every open position, newest (highest id) first. */
    private ArrayNode positions() {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode p : arr("positions")) {
            rows.add((ObjectNode) p);
        }
        rows.sort(Comparator.comparingLong((ObjectNode p) -> num(p, "positionId")).reversed());
        return JSON.createArrayNode().addAll(rows);
    }

    /** Keeps a merchant application whose industry is one of the categories. */
    private ObjectNode merchantApplication(Call c) {
        if (!c.json().hasNonNull("industryId") || find("categories", "categoryId", num(c.json(), "industryId")) == null) {
            throw new Fail(400, BAD_REQUEST, "Choose any industry");
        }
        return store("merchantApplications", c, "companyName", "contactPersonName", "contactNo", "email");
    }

    private ObjectNode report(ObjectNode user, JsonNode b) {
        if (find("deals", "dealId", num(b, "dealId")) == null) {
            throw new Fail(404, DEAL_GONE, "This lobang is no longer available");
        }
        String reason = str(b, "reason");
        ObjectNode meta = find("reportReasons", "id", num(b, "listingMetaId"));
        if (reason == null && meta != null) {
            reason = str(meta, "reason");
        }
        if (reason == null) {
            throw new Fail(400, BAD_REQUEST, "Please give a reason");
        }
        arr("reports").addObject().put("userId", num(user, "userId")).put("dealId", num(b, "dealId"))
                .put("outletId", num(b, "outletId")).put("listingMetaId", num(b, "listingMetaId")).put("reason", reason).put("time", now());
        return reply(OK, "Thanks for reporting");
    }

    /** Keeps a posted form (feedback, job or merchant application) once the named fields are given. */
    private ObjectNode store(String table, Call c, String... required) {
        JsonNode b = c.json();
        for (String field : required) {
            if (str(b, field) == null || str(b, field).trim().isEmpty()) {
                throw new Fail(400, BAD_REQUEST, "Please fill in " + field);
            }
        }
        ObjectNode row = arr(table).addObject();
        row.setAll((ObjectNode) b.deepCopy());
        row.put("time", now());
        if (c.user != null) {
            row.put("userId", num(c.user, "userId"));
        }
        return reply(OK, "feedbacks".equals(table) ? "You have successfully submitted the feedback"
                : "Thank you for giving details, we will contact you");
    }

    // ------------------------------------------------------------------------------ files

    private ObjectNode upload(Call c) {
        String type = c.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, BAD_REQUEST, "A multipart body is needed");
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).matches("(?is).*name=\"file\".*")) {
                continue;
            }
            String head = part.substring(0, end), data = part.substring(end + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            long id = 10000 + uploads.size() + 1;
            uploads.put(id, new Object[] {partType, data.getBytes(StandardCharsets.ISO_8859_1)});
            return JSON.createObjectNode().put("fileId", id);
        }
        throw new Fail(400, BAD_REQUEST, "The part \"file\" is missing");
    }

    private Object file(long id) throws IOException {
        Object[] stored = uploads.get(id);
        if (stored != null) {
            return stored;
        }
        String colour = str(db.get("images"), Long.toString(id));
        if (colour == null) {
            throw new Fail(404, NOT_FOUND, "No file " + id);
        }
        return new Object[] {"image/png", png(Integer.parseInt(colour, 16))};
    }

    /** A 64 x 64 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------------------ routes and cabs

    private static double distance(double[] from, double lat, double lng) {
        if (from == null) {
            return 0;
        }
        double dLat = Math.toRadians(lat - from[0]), dLng = Math.toRadians(lng - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static double[] latLng(String text) {
        try {
            String[] p = text.split(",");
            return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A Google-Directions-shaped answer: one route going north/south first, then east/west. */
    private ObjectNode directions(Call c) {
        // Unlike Google Directions, which follows roads, this answer ignores the road network. It
        // always holds one route with one leg of at most two straight steps: first north or south
        // to the destination's latitude, then east or west. The timing is the straight-line
        // distance over a fixed speed per mode (1.4 m/s walking, 4.5 m/s bicycling, 11 m/s for any
        // other mode, transit included), not traffic or timetables.
        double[] from = c.q("origin") == null ? null : latLng(c.q("origin"));
        double[] to = c.q("destination") == null ? null : latLng(c.q("destination"));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode routes = out.putArray("routes");
        if (from == null || to == null) {
            return out.put("status", "INVALID_REQUEST").put("error_message", "origin and destination are needed");
        }
        String mode = c.q("mode") == null ? "driving" : c.q("mode").toLowerCase();
        double speed = mode.equals("walking") ? 1.4 : mode.equals("bicycling") ? 4.5 : 11.0;
        List<double[]> points = new ArrayList<>();
        points.add(from);
        if (from[0] != to[0] && from[1] != to[1]) {
            points.add(new double[] {to[0], from[1]});
        }
        points.add(to);
        ObjectNode route = routes.addObject().put("summary", "Route").put("copyrights", "Map data");
        route.putArray("warnings");
        route.putArray("waypoint_order");
        route.putObject("overview_polyline").put("points", polyline(points));
        ObjectNode bounds = route.putObject("bounds");
        location(bounds, "northeast", new double[] {Math.max(from[0], to[0]), Math.max(from[1], to[1])});
        location(bounds, "southwest", new double[] {Math.min(from[0], to[0]), Math.min(from[1], to[1])});
        ObjectNode leg = route.putArray("legs").addObject();
        ArrayNode steps = leg.putArray("steps");
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            double metres = distance(a, b[0], b[1]);
            total += metres;
            boolean northSouth = a[1] == b[1];
            String heading = northSouth ? (b[0] > a[0] ? "north" : "south") : (b[1] > a[1] ? "east" : "west");
            ObjectNode step = steps.addObject().put("travel_mode", mode.toUpperCase());
            if (i == 1) {
                step.put("html_instructions", "Head <b>" + heading + "</b>");
            } else {
                boolean right = (a[0] > points.get(0)[0]) == (b[1] > a[1]);
                step.put("html_instructions", "Turn <b>" + (right ? "right" : "left") + "</b> and go " + heading)
                        .put("maneuver", right ? "turn-right" : "turn-left");
            }
            measure(step, metres, speed);
            location(step, "start_location", a);
            location(step, "end_location", b);
            step.putObject("polyline").put("points", polyline(List.of(a, b)));
        }
        measure(leg, total, speed);
        location(leg, "start_location", from);
        location(leg, "end_location", to);
        leg.put("start_address", from[0] + "," + from[1]).put("end_address", to[0] + "," + to[1]);
        leg.putArray("via_waypoint");
        out.putArray("geocoded_waypoints");
        return out.put("status", "OK");
    }

    private static void measure(ObjectNode node, double metres, double speed) {
        long seconds = Math.round(metres / speed);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        node.putObject("distance").put("value", (long) metres)
                .put("text", metres < 1000 ? (long) metres + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000));
        node.putObject("duration").put("value", seconds).put("text", minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
                : minutes / 60 + " hours " + minutes % 60 + " mins");
    }

    private static void location(ObjectNode node, String name, double[] p) {
        node.putObject(name).put("lat", p[0]).put("lng", p[1]);
    }

    /** Google's encoded polyline of the points. */
    private static String polyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[] {lat - lastLat, lng - lastLng}) {
                long s = v < 0 ? ~(v << 1) : v << 1;
                while (s >= 0x20) {
                    sb.append((char) ((0x20 | (s & 0x1f)) + 63));
                    s >>= 5;
                }
                sb.append((char) (s + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    /** Cab price estimates for the trip, in the shape of the public price estimate API. */
    private ObjectNode cabPrices(Call c) {
        double[] from = c.point("start_latitude", "start_longitude"), to = c.point("end_latitude", "end_longitude");
        if (from == null || to == null) {
            throw new Fail(422, BAD_REQUEST, "Start and end coordinates are needed");
        }
        // Unlike the public price estimate API, the fare here comes from the cabProducts rows
        // alone. The trip is the straight-line distance times 1.3 at a steady 30 km/h. The surge
        // multiplier is always 1.0 and the currency is always SGD, whatever the location. For
        // example, 10 km in a straight line gives km 13 and minutes 26.
        double km = distance(from, to[0], to[1]) * 1.3 / 1000, minutes = Math.max(1, km / 30 * 60);
        if (km > 160) {
            throw new Fail(422, BAD_REQUEST, "Distance between two points exceeds 100 miles");
        }
        ObjectNode out = JSON.createObjectNode();
        ArrayNode prices = out.putArray("prices");
        for (JsonNode p : arr("cabProducts")) {
            double fare = Math.max(dbl(p, "minimum"), dbl(p, "base") + dbl(p, "perKm") * km + dbl(p, "perMin") * minutes);
            long low = (long) Math.floor(fare), high = (long) Math.ceil(fare * 1.2);
            prices.addObject().put("product_id", str(p, "product_id")).put("display_name", str(p, "display_name"))
                    .put("localized_display_name", str(p, "display_name")).put("estimate", "S$" + low + "-" + high)
                    .put("low_estimate", low).put("high_estimate", high).put("currency_code", "SGD")
                    .put("duration", Math.round(minutes * 60)).put("distance", Math.round(km / 1.609 * 100) / 100.0)
                    .put("surge_multiplier", 1.0);
        }
        return out;
    }

    // ------------------------------------------------------------------------------ helpers

    private ArrayNode arr(String table) {
        return db.has(table) ? (ArrayNode) db.get(table) : db.putArray(table);
    }

    private ObjectNode find(String table, String key, long id) {
        for (JsonNode n : arr(table)) {
            if (n.hasNonNull(key) && n.get(key).asLong() == id) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonNode n : arr(table)) {
            max = Math.max(max, num(n, key));
        }
        return max + 1;
    }

    private static ObjectNode copy(ObjectNode from, String... fields) {
        ObjectNode to = JSON.createObjectNode();
        for (String f : fields) {
            if (from != null && from.hasNonNull(f)) {
                to.set(f, from.get(f));
            }
        }
        return to;
    }

    private static ObjectNode reply(int code, String message) {
        return JSON.createObjectNode().put("code", code).put("message", message);
    }

    static String str(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    static long num(JsonNode n, String field) {
        return n == null ? 0 : n.path(field).asLong(0);
    }

    static double dbl(JsonNode n, String field) {
        return n == null ? 0 : n.path(field).asDouble(0);
    }

    static boolean flag(JsonNode n, String field) {
        return n != null && n.path(field).asBoolean(false);
    }

    private static long id(String segment) {
        return "null".equals(segment) ? 0 : Long.parseLong(segment);
    }

    /** An error answer: HTTP status and {code, message}. */
    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: path, query (leniently decoded), body and the user it carries. */
    private static final class Call {
        final String path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> query = new HashMap<>();
        ObjectNode user;
        private JsonNode json;

        Call(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getRawPath();
            headers = ex.getRequestHeaders();
            body = ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    // kept as sent
                }
                query.put(key, value);
            }
        }

        /** A query value; "", "null" and absent all mean not given. */
        String q(String key) {
            String v = query.get(key);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v;
        }

        Long ql(String key) {
            try {
                return q(key) == null ? null : (long) Double.parseDouble(q(key));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** A point from two query values; none when either is missing or both are 0. */
        double[] point(String latKey, String lngKey) {
            try {
                double lat = Double.parseDouble(q(latKey)), lng = Double.parseDouble(q(lngKey));
                return lat == 0 && lng == 0 ? null : new double[] {lat, lng};
            } catch (RuntimeException e) {
                return null;
            }
        }

        JsonNode json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
                } catch (IOException e) {
                    throw new Fail(400, BAD_REQUEST, "The body is not JSON");
                }
                if (json == null || !json.isObject()) {
                    json = JSON.createObjectNode();
                }
            }
            return json;
        }
    }
}
