/* Stand-in for the app's REST backend (not served here): an HTTPS server on 127.0.0.1:8080 answering the
 * endpoints under /backend/web/1/ that the app calls, with data kept in memory and seeded from
 * stubs/backend/seed.json. Its key and self-signed certificate for api.example are stubs/backend/backend.p12,
 * which the tests' JVM trusts (javax.net.ssl.trustStore). It also plays the dealer: a booking it accepts is confirmed at once. */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final String PREFIX = "/backend/web/1/";
    private static final String[] USER_KEYS = {"id", "name", "mail", "gender", "ic", "salutation", "dob",
            "contact_no", "address1", "address2", "address3", "address4"};
    private static final String[] CAR_KEYS = {"registration_no", "make_id", "model_id", "insurance_expire_date",
            "road_tax_expire_date", "rating", "is_active"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ASOF = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static BackendServer running;

    // The seed's lists plus the tables the app's calls fill: users, devices, cars, appointments, notifications.
    private JSONObject db;
    private int httpCode;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on https://" + address().getHostAddress() + ":8080" + PREFIX);
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM (per class loader) and returns it; later calls return the running one. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            BackendServer backend = new BackendServer();
            backend.reset0();
            HttpsServer http = HttpsServer.create(new InetSocketAddress(address(), 8080), 0);
            http.setHttpsConfigurator(new HttpsConfigurator(tls()));
            http.createContext("/", backend::handle);
            // The dispatcher thread takes its daemon flag from the thread that starts it: a server started
            // from tests must not keep the JVM alive (main() blocks on its own).
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = backend;
        }
        return running;
    }

    // TLS with the stand-in's own key and certificate (CN and subject alternative name api.example).
    private static SSLContext tls() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/backend/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    // Where the JVM's hosts file points the app's backend host; this machine's loopback address without one.
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** Puts the data back to the seed: no users, cars, bookings or notifications. */
    public static void reset() throws Exception {
        start().reset0();
    }

    private synchronized void reset0() throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        for (String table : new String[]{"users", "devices", "cars", "appointments", "notifications"}) {
            db.put(table, new JSONArray());
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        httpCode = 200;
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody()).trim();
            reply = route(exchange.getRequestMethod(), path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path,
                    query(exchange.getRequestURI().getRawQuery()), body.isEmpty() ? new JSONObject() : new JSONObject(body),
                    exchange.getRequestHeaders());
        } catch (Exception e) {
            httpCode = 400;
            reply = fail("Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String method, String path, Map<String, String> q, JSONObject in, Headers headers) throws Exception {
        if (method.equals("POST") && path.equals("register")) return register(in, headers);
        JSONObject user = userOf(headers.getFirst("X-Access-Token"));
        if (user == null) return fail("Invalid or unknown ID token");
        switch (method + " " + path) {
            case "POST login": return login(user, headers);
            case "GET appstate": return ok().put("data", db.getJSONArray("states"));
            case "GET appcity": return ok().put("data", db.getJSONArray("cities"));
            case "GET appointmenttypes": return ok().put("data", db.getJSONArray("appointment_types"));
            case "GET appointmenttimes": return ok().put("data", db.getJSONArray("appointment_times"));
            case "GET makes": return ok().put("data", db.getJSONArray("makes"));
            case "GET models": return ok().put("data", db.getJSONArray("models"));
            case "GET branches": return branches();
            case "GET appvehicle": return ok().put("data", new JSONArray(mine("cars", user)));
            case "POST appvehicle/create": return saveCar(user, null, in);
            case "GET vehicles": return dealerVehicle(q.get("regno"));
            case "GET appointments": return ok().put("data", newestFirst(mine("appointments", user)));
            case "GET appointments/availability": return availability(q);
            case "POST appointments/create": return book(user, in);
            case "GET appnotification/listing": return notifications(user, q.get("asofdate"));
            case "POST notificationlistener": return markRead(user, in);
            case "GET tokenlistener": return fcmToken(user, headers);
            case "PUT appusers/update": return updateProfile(user, in);
            default:
                if (method.equals("PUT") && path.startsWith("appvehicle/update/")) {
                    JSONObject car = row("cars", number(path.substring("appvehicle/update/".length())));
                    if (car == null || car.getInt("app_user_id") != user.getInt("id")) return fail("Vehicle not found");
                    return saveCar(user, car, in);
                }
                httpCode = 404;
                return fail("Not found: " + method + " " + path);
        }
    }

    // ---- users and devices ----

    private JSONObject register(JSONObject in, Headers headers) throws Exception {
        String mail = in.optString("mail", "").trim();
        if (mail.isEmpty() || !accessToken(mail).equals(headers.getFirst("X-Access-Token"))) return fail("Invalid access token");
        if (userByMail(mail) != null) return fail("Mail \"" + mail + "\" has already been taken.");
        JSONObject user = new JSONObject().put("id", db.getJSONArray("users").length() + 1);
        for (int i = 1; i < USER_KEYS.length; i++) user.put(USER_KEYS[i], in.optString(USER_KEYS[i], ""));
        user.put("mail", mail);
        db.getJSONArray("users").put(user);
        return ok().put("device_id", device(user, headers).getInt("id")).put("data", new JSONObject(user, USER_KEYS));
    }

    private JSONObject login(JSONObject user, Headers headers) throws Exception {
        return ok().put("device_id", device(user, headers).getInt("id")).put("data", new JSONObject(user, USER_KEYS));
    }

    private JSONObject updateProfile(JSONObject user, JSONObject in) throws Exception {
        for (int i = 1; i < USER_KEYS.length; i++) {
            if (!USER_KEYS[i].equals("mail") && in.has(USER_KEYS[i])) user.put(USER_KEYS[i], in.optString(USER_KEYS[i], ""));
        }
        return ok().put("data", new JSONObject(user, USER_KEYS));
    }

    private JSONObject fcmToken(JSONObject user, Headers headers) throws Exception {
        String token = headers.getFirst("FCMtoken");
        if (token == null || token.trim().isEmpty()) return fail("FCMtoken header is required");
        device(user, headers);
        return ok();
    }

    /** The user's record of the calling device (device_uuid header), made on first sight; keeps name and FCM token. */
    private JSONObject device(JSONObject user, Headers headers) throws Exception {
        String uuid = String.valueOf(headers.getFirst("device_uuid"));
        JSONObject device = null;
        for (JSONObject d : mine("devices", user)) if (d.getString("device_uuid").equals(uuid)) device = d;
        if (device == null) {
            device = new JSONObject().put("id", db.getJSONArray("devices").length() + 1)
                    .put("app_user_id", user.getInt("id")).put("device_uuid", uuid);
            db.getJSONArray("devices").put(device);
        }
        if (headers.getFirst("device_name") != null) device.put("device_name", headers.getFirst("device_name"));
        if (headers.getFirst("FCMtoken") != null) device.put("fcm_token", headers.getFirst("FCMtoken"));
        return device;
    }

    /** The ID token is JWT-shaped and unsigned; its payload's email names the user. */
    private JSONObject userOf(String idToken) {
        try {
            String payload = idToken.split("\\.")[1].replace('+', '-').replace('/', '_').replace("=", "");
            String mail = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).optString("email", "");
            return mail.isEmpty() ? null : userByMail(mail);
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject userByMail(String mail) throws Exception {
        return byText("users", "mail", mail);
    }

    /** The app's UMCodeEncryption: MD5 of the upper-case MD5s of the shared secret and the mail, upper-cased. */
    private String accessToken(String mail) throws Exception {
        return md5(md5(db.getString("secret")).toUpperCase() + md5(mail).toUpperCase()).toUpperCase();
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    // ---- lists, cars ----

    private JSONObject branches() throws Exception {
        JSONArray data = new JSONArray();
        JSONArray branches = db.getJSONArray("branches");
        for (int i = 0; i < branches.length(); i++) {
            JSONObject branch = new JSONObject(branches.getJSONObject(i).toString());
            JSONObject city = row("cities", branch.getInt("city_id"));
            JSONObject state = row("states", city.getInt("state_id"));
            data.put(branch.put("city_code", city.getString("city_code")).put("city_name", city.getString("city_name"))
                    .put("state_id", state.getInt("id")).put("state_code", state.getString("state_code")));
        }
        return ok().put("data", data);
    }

    /** Creates (car == null) or updates the user's car from the fields sent; a registration number is one car's. */
    private JSONObject saveCar(JSONObject user, JSONObject car, JSONObject in) throws Exception {
        JSONObject fields = car == null ? new JSONObject().put("is_active", "1") : new JSONObject(car, CAR_KEYS);
        for (String key : CAR_KEYS) if (in.has(key)) fields.put(key, in.optString(key, "").trim());
        String regNo = fields.optString("registration_no", "");
        JSONObject make = row("makes", number(fields.optString("make_id", "")));
        JSONObject model = row("models", number(fields.optString("model_id", "")));
        JSONObject errors = new JSONObject();
        JSONObject holder = carByRegNo(regNo);
        if (regNo.isEmpty()) errors.put("registration_no", "Registration No cannot be blank.");
        else if (holder != null && holder != car) errors.put("registration_no", "Registration No \"" + regNo + "\" has already been taken.");
        if (make == null) errors.put("make_id", "Make is invalid.");
        if (model == null || make != null && model.getInt("make_id") != make.getInt("id")) errors.put("model_id", "Model is invalid.");
        if (errors.length() > 0) {
            if (car == null) httpCode = 400;
            return fail("Vehicle not saved").put("errors", errors);
        }
        if (car == null) {
            car = new JSONObject().put("id", db.getJSONArray("cars").length() + 1).put("app_user_id", user.getInt("id"))
                    .put("created_at", now());
            db.getJSONArray("cars").put(car);
        }
        for (String key : CAR_KEYS) car.put(key, fields.opt(key) == null ? "" : fields.opt(key));
        car.put("make_id", make.getInt("id")).put("make_name", make.getString("name"))
                .put("model_id", model.getInt("id")).put("model_name", model.getString("name")).put("updated_at", now());
        return ok().put("data", car);
    }

    private JSONObject carByRegNo(String regNo) throws Exception {
        return byText("cars", "registration_no", regNo);
    }

    /** A car the dealer already has on record (the seed's vehicles) under that registration number. */
    private JSONObject dealerVehicle(String regNo) throws Exception {
        JSONObject v = regNo == null ? null : byText("vehicles", "registration_no", regNo.trim());
        if (v == null) return fail("No vehicle under that registration number");
        JSONObject make = row("makes", v.getInt("make_id")), model = row("models", v.getInt("model_id"));
        return ok().put("data", new JSONObject(v.toString()).put("make_name", make.getString("name"))
                .put("model_name", model.getString("name")));
    }

    // ---- bookings and notifications ----

    /** Every appointment time of the day in each of the branch's places (capacity); available "1" while not booked. */
    private JSONObject availability(Map<String, String> q) throws Exception {
        LocalDate day = date(q.get("date"));
        JSONObject branch = row("branches", number(q.get("branch")));
        if (day == null || branch == null || row("appointment_types", number(q.get("apptype"))) == null) {
            return fail("Invalid date, branch or appointment type");
        }
        JSONArray data = new JSONArray();
        JSONArray times = db.getJSONArray("appointment_times");
        for (int i = 0; i < times.length(); i++) {
            JSONObject time = times.getJSONObject(i);
            for (int block = 1; block <= db.getInt("capacity"); block++) {
                data.put(new JSONObject().put("appointment_time_id", time.getInt("id")).put("appointment_block_id", block)
                        .put("cal_date", day.toString()).put("start_time", time.getString("start_time"))
                        .put("end_time", time.getString("end_time"))
                        .put("available", booked(branch.getInt("id"), day, time.getInt("id"), block) ? "0" : "1"));
            }
        }
        return ok().put("data", data);
    }

    private boolean booked(int branchId, LocalDate day, int timeId, int block) throws Exception {
        JSONArray bookings = db.getJSONArray("appointments");
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject booking = bookings.getJSONObject(i);
            if (booking.getInt("branch_id") == branchId && booking.getString("appointment_date").equals(day.toString())
                    && booking.getInt("appointment_time_id") == timeId && booking.getInt("appointment_block_id") == block
                    && !booking.getString("status").equals("-1")) return true;
        }
        return false;
    }

    private JSONObject book(JSONObject user, JSONObject in) throws Exception {
        LocalDate day = date(in.optString("appointment_date", ""));
        JSONObject branch = row("branches", number(in.optString("branch_id", "")));
        JSONObject type = row("appointment_types", number(in.optString("appointment_type_id", "")));
        JSONObject time = row("appointment_times", number(in.optString("appointment_time_id", "")));
        int block = number(in.optString("appointment_block_id", ""));
        JSONObject car = row("cars", number(in.optString("app_vehicle_id", "")));
        if (day == null || branch == null || type == null || time == null || block < 1 || block > db.getInt("capacity")
                || car == null || car.getInt("app_user_id") != user.getInt("id")) {
            return fail("Unknown date, branch, appointment type, time slot or vehicle");
        }
        if (booked(branch.getInt("id"), day, time.getInt("id"), block)) return fail("The time slot has been taken");
        JSONObject booking = new JSONObject().put("id", db.getJSONArray("appointments").length() + 1)
                .put("app_user_id", user.getInt("id")).put("app_vehicle_id", car.getInt("id"))
                .put("registration_no", car.getString("registration_no"))
                .put("branch_id", branch.getInt("id")).put("branch_code", branch.getString("code"))
                .put("appointment_type_id", type.getInt("id")).put("appointment_type_name", type.getString("name"))
                .put("appointment_date", day.toString()).put("appointment_time_id", time.getInt("id"))
                .put("appointment_block_id", block).put("start_time", time.getString("start_time"))
                .put("end_time", time.getString("end_time")).put("status", "1")
                .put("contact", in.optString("contact", "")).put("phone", in.optString("phone", ""))
                .put("remarks", in.optString("remarks", "")).put("created_at", now());
        db.getJSONArray("appointments").put(booking);
        // The dealer confirms the booking: the user is told through a notification of type approve.
        db.getJSONArray("notifications").put(new JSONObject().put("id", db.getJSONArray("notifications").length() + 1)
                .put("app_user_id", user.getInt("id")).put("appointment_id", booking.getInt("id"))
                .put("registration_no", booking.getString("registration_no")).put("notification_type", "approve")
                .put("appointment_date", booking.getString("appointment_date"))
                .put("start_time", booking.getString("start_time")).put("end_time", booking.getString("end_time"))
                .put("is_read", "0").put("status", "10").put("created_at", now()));
        return ok().put("data", booking);
    }

    /** The user's notifications, newest first; with asofdate (yyyyMMddHHmmss) only those made since then. */
    private JSONObject notifications(JSONObject user, String asOfDate) throws Exception {
        LocalDateTime since = null;
        if (asOfDate != null) {
            try {
                since = LocalDateTime.parse(asOfDate.trim(), ASOF);
            } catch (Exception e) {
                return fail("Invalid asofdate");
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : mine("notifications", user)) {
            if (since == null || !LocalDateTime.parse(n.getString("created_at"), STAMP).isBefore(since)) list.add(n);
        }
        return ok().put("data", newestFirst(list));
    }

    private JSONObject markRead(JSONObject user, JSONObject in) throws Exception {
        JSONArray items = in.optJSONArray("data");
        if (items == null) return fail("data is required");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject n = row("notifications", number(item.optString("id", "")));
            if (n != null && n.getInt("app_user_id") == user.getInt("id")) n.put("is_read", item.optString("is_read", "1"));
        }
        return ok();
    }

    // ---- helpers ----

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "1");
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", "0").put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row whose text field equals value, case aside. */
    private JSONObject byText(String table, String key, String value) throws Exception {
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equalsIgnoreCase(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    private JSONObject row(String table, int id) throws Exception {
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getInt("id") == id) return rows.getJSONObject(i);
        return null;
    }

    private List<JSONObject> mine(String table, JSONObject user) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = db.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("app_user_id") == user.getInt("id")) rows.add(all.getJSONObject(i));
        }
        return rows;
    }

    private static JSONArray newestFirst(List<JSONObject> rows) {
        JSONArray data = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) data.put(rows.get(i));
        return data;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** yyyyMMdd (availability), dd-MM-yyyy (what PageConfirmation sends) or yyyy-MM-dd. */
    private static LocalDate date(String s) {
        for (String pattern : new String[]{"yyyyMMdd", "dd-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
