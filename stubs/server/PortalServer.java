// A stand-in for the client-portal server, written for this project. It answers the app's
// requests to /premiumplusbetaclient/api/user/<Name>/ from data held in memory, seeded from
// stubs/server/seed.json (or the file named by the system property "portal.seed").
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The portal: one HTTP server on 127.0.0.1 and a free port, one handler per request name. */
public final class PortalServer {

    private static final String PREFIX = "/premiumplusbetaclient/api/user/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final DateTimeFormatter LOOSE_DAY = DateTimeFormatter.ofPattern("d/M/uuuu");
    private static final String[] LOGIN_KEYS = {"Phone", "FullName", "Email", "ProfileIcon", "UserId",
            "AppSession", "RoleID", "RoleName", "RegistrationID", "CheckInRefNo", "SubscriptionID", "ClientID",
            "Latitude", "Longitude", "Location"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static PortalServer running;

    /** A request's answer: the form fields, or for a JSON post the raw body. */
    private interface Route { JsonObject answer(Map<String, String> form, String body); }

    /** Thrown by a handler to answer Success "0" with this message. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refusal(String msg) { super(msg, null, false, false); }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** Tables of rows by name (clients, products, wishlist, ...), every value a string. */
    private Map<String, List<Map<String, String>>> db;

    private PortalServer() throws IOException {
        routes.put("PostCheckClient", (f, b) -> checkClient(f));
        routes.put("PostClientLogin", (f, b) -> login(f));
        routes.put("PostClientLogout", (f, b) -> logout(f));
        routes.put("PostClientProductList", (f, b) -> products(f, false));
        routes.put("PostWishlistProductList", (f, b) -> products(f, true));
        routes.put("PostAddWishlist", (f, b) -> addWish(f));
        routes.put("PostDeleteWishlist", (f, b) -> deleteWish(f));
        routes.put("PostAddReference", (f, b) -> addReference(f));
        routes.put("PostReferenceList", (f, b) -> references(f));
        routes.put("PostComplaintTypeList", (f, b) -> ok("Complaint types", "ComplaintTypeList",
                rows(table("complaintTypes"), "ComplaintType", "ComplaintTypeID")));
        routes.put("PostComplaints", (f, b) -> addComplaints(b));
        routes.put("PostComplaintList", (f, b) -> complaints(f));
        routes.put("PostClientMeetingCount", (f, b) -> visits(f));
        routes.put("PostVisitReview", (f, b) -> review(f));
        routes.put("PostBranchDetails", (f, b) -> branches(f));
        routes.put("PostAddBranches", (f, b) -> addBranch(f));
        routes.put("PostUpdateProfile", (f, b) -> updateProfile(f));
        db = readSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(PREFIX, this::serve);
        http.start();
    }

    /** Starts the portal, or returns the one already running in this JVM. */
    public static synchronized PortalServer start() {
        if (running == null) {
            try {
                running = new PortalServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Scheme, host and port, e.g. "http://127.0.0.1:40123". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Drops every change and reloads the seed data. */
    public synchronized void reset() {
        db = readSeed();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length()).replaceAll("/+$", "");
        Route route = routes.get(name);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        int status = 200;
        JsonObject reply;
        if (route == null) {
            status = 404;
            reply = answer("0", "Unknown request " + name);
        } else if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            reply = answer("0", "Only POST is served");
        } else {
            synchronized (this) {
                try {
                    reply = route.answer(form(body), body);
                } catch (Refusal r) {
                    reply = answer("0", r.getMessage());
                } catch (RuntimeException e) {  // e.g. a malformed JSON body
                    reply = answer("0", "Bad request: " + e.getMessage());
                }
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty() || !pair.contains("=")) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        return form;
    }

    private static Map<String, List<Map<String, String>>> readSeed() {
        Path path = Path.of(System.getProperty("portal.seed", "stubs/server/seed.json"));
        try (InputStream in = Files.newInputStream(path)) {
            Reader reader = new InputStreamReader(in, UTF_8);
            return GSON.fromJson(reader, new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- requests ----

    private JsonObject checkClient(Map<String, String> f) {
        clientByPhone(need(f, "Phone"));
        return ok("Registered client");
    }

    private JsonObject login(Map<String, String> f) {
        Map<String, String> c = clientByPhone(need(f, "Phone"));  // a refusal carries Success and Msg only
        JsonObject reply = ok("Login successful");
        c.put("AppSession", UUID.randomUUID().toString());  // a new session for this device
        c.put("RegistrationID", f.getOrDefault("RegistrationID", ""));
        for (String key : LOGIN_KEYS) reply.addProperty(key, c.getOrDefault(key, ""));
        long days = ChronoUnit.DAYS.between(LocalDate.now(), date(c.get("ValidTill"), "ValidTill"));
        reply.addProperty("DaysLeft", String.valueOf(Math.max(0, days)));
        return reply;
    }

    private JsonObject logout(Map<String, String> f) {
        client(f).put("AppSession", "");
        return ok("Logged out");
    }

    /** The subscription's products, Wishlist "Yes"/"No" from the wish list of its client. */
    private JsonObject products(Map<String, String> f, boolean wishedOnly) {
        String subscription = need(f, "SubscriptionID");
        Map<String, String> holder = find("clients", "SubscriptionID", subscription);
        JsonArray data = new JsonArray();
        for (Map<String, String> p : where("products", r -> r.get("SubscriptionID").equals(subscription))) {
            boolean wished = holder != null && !where("wishlist", w -> w.get("ClientID").equals(holder.get("ClientID"))
                    && w.get("ProductID").equals(p.get("ProductID"))).isEmpty();
            if (wishedOnly && !wished) continue;
            JsonObject row = row(p, "ProductID", "ProductName", "UOM", "Price", "Description");
            row.addProperty("Wishlist", wished ? "Yes" : "No");
            data.add(row);
        }
        return ok(data.size() + " products", "data", data);
    }

    private JsonObject addWish(Map<String, String> f) {
        Map<String, String> c = client(f);
        String product = product(c, f).get("ProductID");
        if (table("wishlist").stream().noneMatch(w -> w.get("ClientID").equals(c.get("ClientID"))
                && w.get("ProductID").equals(product))) {
            table("wishlist").add(newRow("ClientID", c.get("ClientID"), "ProductID", product));
        }
        return ok("Added to wish list");
    }

    private JsonObject deleteWish(Map<String, String> f) {
        String client = client(f).get("ClientID"), product = need(f, "ProductID");
        if (!table("wishlist").removeIf(w -> w.get("ClientID").equals(client) && w.get("ProductID").equals(product))) {
            throw new Refusal("This product is not in the wish list");
        }
        return ok("Removed from wish list");
    }

    private JsonObject addReference(Map<String, String> f) {
        Map<String, String> c = client(f);
        table("references").add(newRow("ClientID", c.get("ClientID"), "ProductID", product(c, f).get("ProductID"),
                "FullName", need(f, "FullName"), "Phone", need(f, "Phone"), "Email", f.getOrDefault("Email", ""),
                "CompanyName", f.getOrDefault("CompanyName", ""), "Location", f.getOrDefault("Location", ""),
                "Date", LocalDate.now().format(DAY)));
        return ok("Reference added");
    }

    private JsonObject references(Map<String, String> f) {
        Map<String, String> c = client(f);
        JsonArray list = new JsonArray();
        for (Map<String, String> r : where("references", r -> r.get("ClientID").equals(c.get("ClientID")))) {
            JsonObject row = row(r, "FullName", "CompanyName", "Phone", "Email", "Location", "Date");
            row.addProperty("ProductName", nameOf("products", "ProductID", r.get("ProductID"), "ProductName"));
            row.addProperty("ClientName", c.get("FullName"));
            list.add(row);
        }
        return ok(list.size() + " references", "ReferenceList", list);
    }

    /** Body {"ComplaintList": [{ClientID, SubscriptionID, ClientName, Phone, ComplaintTypeID, ...}]}. */
    private JsonObject addComplaints(String body) {
        JsonElement list = JsonParser.parseString(body.isBlank() ? "{}" : body).getAsJsonObject().get("ComplaintList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) {
            throw new Refusal("ComplaintList is required");
        }
        List<Map<String, String>> posted = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {  // check them all before storing any
            Map<String, String> p = new HashMap<>();
            e.getAsJsonObject().entrySet().forEach(kv ->
                    p.put(kv.getKey(), kv.getValue().isJsonNull() ? "" : kv.getValue().getAsString()));
            client(p);
            if (find("complaintTypes", "ComplaintTypeID", need(p, "ComplaintTypeID")) == null) {
                throw new Refusal("Unknown complaint type " + p.get("ComplaintTypeID"));
            }
            posted.add(p);
        }
        for (Map<String, String> p : posted) {
            Map<String, String> stored = newRow("ComplaintID", nextId("complaints", "ComplaintID"),
                    "RaisedOn", LocalDate.now().format(DAY), "Status", "Open",
                    "Attachment", "", "BaseURL", "", "ClosedRemarks", "", "ClosedDate", "");
            for (String key : new String[] {"ClientID", "SubscriptionID", "ClientName", "Phone", "ComplaintTypeID",
                    "Description", "ReferenceNo", "ProductID"}) {
                stored.put(key, p.getOrDefault(key, ""));
            }
            table("complaints").add(stored);
        }
        return ok(posted.size() + " complaint(s) registered");
    }

    /** The client's complaints raised within FromDate..ToDate; ComplaintID, when given, picks one. */
    private JsonObject complaints(Map<String, String> f) {
        Map<String, String> c = client(f);
        LocalDate from = date(need(f, "FromDate"), "FromDate"), to = date(need(f, "ToDate"), "ToDate");
        String id = f.getOrDefault("ComplaintID", "");
        JsonArray list = new JsonArray();
        for (Map<String, String> r : where("complaints", r -> r.get("ClientID").equals(c.get("ClientID"))
                && (id.isEmpty() || id.equals(r.get("ComplaintID"))) && within(r.get("RaisedOn"), from, to))) {
            JsonObject row = row(r, "SubscriptionID", "Description", "Attachment", "RaisedOn", "BaseURL",
                    "ComplaintID", "Status", "ClosedRemarks", "ClosedDate");
            row.addProperty("ComplaintType", nameOf("complaintTypes", "ComplaintTypeID", r.get("ComplaintTypeID"), "ComplaintType"));
            row.addProperty("Product", nameOf("products", "ProductID", r.get("ProductID"), "ProductName"));
            list.add(row);
        }
        return ok(list.size() + " complaints", "ComplaintList", list);
    }

    /** Visits to the client with this phone (and subscription, when given) within FromDate..ToDate. */
    private JsonObject visits(Map<String, String> f) {
        Map<String, String> c = clientByPhone(need(f, "Phone"));
        String subscription = f.getOrDefault("SubscriptionID", "");
        LocalDate from = date(need(f, "FromDate"), "FromDate"), to = date(need(f, "ToDate"), "ToDate");
        JsonArray list = new JsonArray();
        for (Map<String, String> v : where("visits", v -> v.get("ClientID").equals(c.get("ClientID"))
                && (subscription.isEmpty() || subscription.equals(c.get("SubscriptionID")))
                && within(v.get("OnDate"), from, to))) {
            JsonObject row = row(v, "Executive", "Status", "MOT", "OnDate", "OnTime", "Location", "Latitude",
                    "Longitude", "Purpose", "MeetingID", "Rating", "Remarks");
            row.addProperty("ClientName", c.get("FullName"));
            row.addProperty("Phone", c.get("Phone"));
            list.add(row);
        }
        return ok(list.size() + " visits", "MeetingList", list);
    }

    private JsonObject review(Map<String, String> f) {
        Map<String, String> visit = find("visits", "MeetingID", need(f, "MeetingID"));
        if (visit == null) throw new Refusal("Unknown visit " + f.get("MeetingID"));
        float rating = number(need(f, "Rating"), "Rating");
        if (rating <= 0 || rating > 5) throw new Refusal("Rating must be between 1 and 5");
        visit.put("Rating", String.valueOf(rating));
        visit.put("Remarks", f.getOrDefault("Remarks", ""));
        return ok("Thank you for your review");
    }

    private JsonObject branches(Map<String, String> f) {
        Map<String, String> c = client(f);
        JsonArray list = rows(where("branches", b -> b.get("ClientID").equals(c.get("ClientID"))),
                "BranchName", "Phone", "Location", "Latitude", "Longitude", "KM");
        return ok(list.size() + " branches", "BranchList", list);
    }

    private JsonObject addBranch(Map<String, String> f) {
        Map<String, String> c = client(f);
        String name = need(f, "ContactPerson"), lat = need(f, "Latitude"), lng = need(f, "Longitude");
        number(lat, "Latitude");
        number(lng, "Longitude");
        table("branches").add(newRow("ClientID", c.get("ClientID"), "BranchName", name,
                "Phone", f.getOrDefault("Phone", ""), "Location", f.getOrDefault("Location", ""),
                "Latitude", lat, "Longitude", lng, "KM", f.getOrDefault("KM", "")));
        return ok("Branch " + name + " added");
    }

    private JsonObject updateProfile(Map<String, String> f) {
        Map<String, String> c = client(f);
        String phone = f.getOrDefault("Phone", "");
        Map<String, String> holder = phone.isEmpty() ? null : find("clients", "Phone", phone);
        if (holder != null && holder != c) throw new Refusal("This number is registered to another client");
        for (String key : new String[] {"Latitude", "Longitude"}) {
            if (!f.getOrDefault(key, "").isEmpty()) number(f.get(key), key);
        }
        for (String key : new String[] {"Phone", "Location", "Latitude", "Longitude"}) {
            if (!f.getOrDefault(key, "").isEmpty()) c.put(key, f.get(key));
        }
        return ok("Profile updated");
    }

    // ---- data helpers ----

    private List<Map<String, String>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<Map<String, String>> where(String table, Predicate<Map<String, String>> test) {
        return table(table).stream().filter(test).toList();
    }

    private Map<String, String> find(String table, String key, String value) {
        return where(table, r -> value.equals(r.get(key))).stream().findFirst().orElse(null);
    }

    private String nameOf(String table, String key, String value, String nameKey) {
        Map<String, String> r = find(table, key, value == null ? "" : value);
        return r == null ? "" : r.get(nameKey);
    }

    private Map<String, String> client(Map<String, String> f) {
        Map<String, String> c = find("clients", "ClientID", need(f, "ClientID"));
        if (c == null) throw new Refusal("Unknown client " + f.get("ClientID"));
        return c;
    }

    private Map<String, String> clientByPhone(String phone) {
        Map<String, String> c = find("clients", "Phone", phone);
        if (c == null) throw new Refusal("This number is not registered with us");
        return c;
    }

    /** The product named in the request, which must be one of the client's subscription. */
    private Map<String, String> product(Map<String, String> client, Map<String, String> f) {
        Map<String, String> p = find("products", "ProductID", need(f, "ProductID"));
        if (p == null || !p.get("SubscriptionID").equals(client.get("SubscriptionID"))) {
            throw new Refusal("Unknown product " + f.get("ProductID"));
        }
        return p;
    }

    private String nextId(String table, String key) {
        return String.valueOf(table(table).stream().mapToLong(r -> Long.parseLong(r.get(key))).max().orElse(1000) + 1);
    }

    private static Map<String, String> newRow(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    // ---- request and reply helpers ----

    private static String need(Map<String, String> f, String key) {
        String value = f.getOrDefault(key, "").trim();
        if (value.isEmpty()) throw new Refusal(key + " is required");
        return value;
    }

    private static LocalDate date(String text, String field) {
        try {
            return LocalDate.parse(text.trim(), LOOSE_DAY);
        } catch (DateTimeParseException e) {
            throw new Refusal(field + " must be a date dd/MM/yyyy");
        }
    }

    private static boolean within(String day, LocalDate from, LocalDate to) {
        LocalDate d = date(day, "date");
        return !d.isBefore(from) && !d.isAfter(to);
    }

    private static float number(String text, String field) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw new Refusal(field + " must be a number");
        }
    }

    private static JsonObject answer(String success, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", success);
        reply.addProperty("Msg", msg);
        return reply;
    }

    private static JsonObject ok(String msg) {
        return answer("1", msg);
    }

    /** Success "1" with a list, or Success "0" "No data found" when the list is empty. */
    private static JsonObject ok(String msg, String key, JsonArray list) {
        if (list.isEmpty()) throw new Refusal("No data found");
        JsonObject reply = ok(msg);
        reply.add(key, list);
        return reply;
    }

    private static JsonObject row(Map<String, String> source, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) row.addProperty(key, source.getOrDefault(key, ""));
        return row;
    }

    private static JsonArray rows(List<Map<String, String>> source, String... keys) {
        JsonArray list = new JsonArray();
        source.forEach(r -> list.add(row(r, keys)));
        return list;
    }
}
