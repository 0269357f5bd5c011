// Stand-in for the app's delivery backend, which can't be had here: a small in-memory HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's POST requests (form bodies, or multipart for user/boyprofileedit) with the
 * JSON shapes its models read; every value in a response is a string. Riders register through it;
 * restaurants, customers and orders come from the seed file (system property {@code backend.seed},
 * default {@code stubs/backend/seed.json}). Order status: "offered" until a rider accepts it, then
 * "accepted", then "delivered".
 */
public final class Backend {

    static final class Restaurant {
        String id, name, location, phone;
    }

    static final class Customer {
        String id, username, email, phone_number, address, latitude, longitude;
    }

    static final class Item {
        String food_item, quantity, price;
    }

    static final class Order {
        String id, restaurant_id, customer_id, order_note, date, time, delivery_type;
        String delivery_price, offer_price, comsn_percentage;
        List<Item> items;
        transient String status;
        transient String boyId;
        transient Set<String> declinedBy;
    }

    static final class Seed {
        List<Restaurant> restaurants;
        List<Customer> customers;
        List<Order> orders;
    }

    private static final String[] PROFILE_FIELDS = {"username", "email", "address", "latitude", "longitude"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Restaurant> restaurants = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> riders = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> locations = new HashMap<>();
    private final Set<String> loggedOut = new HashSet<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private int nextRiderId = 1;
    private HttpServer server;

    private Backend() {
    }

    // ---------------------------------------------------------------- lifecycle

    public static Backend start(int port) {
        Backend b = new Backend();
        b.loadSeed(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.server.createContext("/", b::exchange);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on http://localhost:" + b.port() + "/");
    }

    private void loadSeed(String path) {
        Seed seed;
        try {
            seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + path, e);
        }
        if (seed.restaurants != null) {
            seed.restaurants.forEach(r -> restaurants.put(r.id, r));
        }
        if (seed.customers != null) {
            seed.customers.forEach(c -> customers.put(c.id, c));
        }
        if (seed.orders != null) {
            for (Order o : seed.orders) {
                o.status = "offered";
                o.boyId = "";
                o.declinedBy = new LinkedHashSet<>();
                if (o.items == null) {
                    o.items = new ArrayList<>();
                }
                orders.put(o.id, o);
            }
        }
    }

    // ---------------------------------------------------------------- accessors for tests

    public synchronized Map<String, String> rider(String email) {
        Map<String, String> r = riderByEmail(email);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    public synchronized String lastOtp(String phoneOrEmail) {
        return phoneOrEmail == null ? null : otps.get(key(phoneOrEmail));
    }

    public synchronized String lastLocation(String boyId) {
        return locations.get(boyId);
    }

    public synchronized boolean loggedOut(String boyId) {
        return loggedOut.contains(boyId);
    }

    public synchronized String orderStatus(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? null : o.status;
    }

    public synchronized Map<String, String> lastRequest(String path) {
        Map<String, String> r = lastRequests.get(path.startsWith("/") ? path.substring(1) : path);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("avatars/")) {
                byte[] img = avatar(path.substring("avatars/".length()));
                if (img == null) {
                    send(ex, 404, "application/json; charset=utf-8", json(m("id", "0", "message", "No such avatar")));
                } else {
                    send(ex, 200, "image/jpeg", img);
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, Multipart.Part> files = new LinkedHashMap<>();
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(body, type)) {
                    if (p.filename != null) {
                        files.put(p.name, p);
                    } else {
                        fields.put(p.name, p.text());
                    }
                }
            } else {
                fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Object reply = dispatch(path, fields, files);
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", json(m("id", "0", "message", "Not found: /" + path)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", json(m("id", "0", "message", "Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    private synchronized byte[] avatar(String file) {
        return avatars.get(file);
    }

    private synchronized Object dispatch(String path, Map<String, String> f, Map<String, Multipart.Part> files) {
        Map<String, String> seen = new LinkedHashMap<>(f);
        files.forEach((name, p) -> seen.put(name, p.filename));
        lastRequests.put(path, seen);
        switch (path) {
            case "partner/deliverycreate": return register(f);
            case "partner/deliverysignin": return signIn(f);
            case "partner/boylogout": return logout(f);
            case "user/boyforgetpassword": return forgetPassword(f);
            case "user/boyresetpass": return resetPassword(f);
            case "user/boychangepassword": return changePassword(f);
            case "user/customercreateotp": return sendOtp(f, "OTP Generated Successfully.", "email");
            case "user/changenumbereotp": return sendOtp(f, "OTP sent to your phone number", null);
            case "user/changenumberresendotp": return sendOtp(f, "OTP sent again to your phone number", null);
            case "user/deliveryboyneworders": return newOrders(f);
            case "user/boyorderaccept": return answerOffer(f, true);
            case "user/boyorderdecline": return answerOffer(f, false);
            case "user/deliveryboyacceptedorders": return acceptedOrders(f);
            case "user/boyorderdelivered": return deliverOrder(f);
            case "user/boyorderhistory": return history(f);
            case "user/orderdetail": return orderDetail(f);
            case "user/boyprofileedit": return profileEdit(f, files);
            case "user/deliveryboylocationupdate": return locationUpdate(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- riders

    private Object register(Map<String, String> f) {
        String email = val(f, "email").trim();
        String password = val(f, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return login("0", "Email and password are required", null);
        }
        if (riderByEmail(email) != null) {
            return login("0", "Email already exists", null);
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(nextRiderId++));
        r.put("username", val(f, "username").trim());
        r.put("email", email);
        r.put("password", password);
        r.put("phone_number", val(f, "phone_number").trim());
        r.put("avatar", "");
        r.put("latitude", val(f, "latitude").trim());
        r.put("longitude", val(f, "longitude").trim());
        r.put("address", val(f, "address").trim());
        r.put("mobile_token", val(f, "mobile_token"));
        r.put("device", val(f, "device"));
        riders.put(r.get("id"), r);
        return login("1", "Registered successfully, please sign in", r);
    }

    private Object signIn(Map<String, String> f) {
        Map<String, String> r = riderByEmail(val(f, "email"));
        if (r == null || !r.get("password").equals(val(f, "password"))) {
            return login("0", "Invalid email or password", null);
        }
        if (f.containsKey("mobile_token")) {
            r.put("mobile_token", f.get("mobile_token"));
        }
        if (f.containsKey("device")) {
            r.put("device", f.get("device"));
        }
        loggedOut.remove(r.get("id"));
        return login("3", "Login successful", r);
    }

    private Object logout(Map<String, String> f) {
        String id = val(f, "boy_id");
        if (!riders.containsKey(id)) {
            return m("id", "0", "message", "Invalid delivery boy");
        }
        loggedOut.add(id);
        return m("id", "1", "message", "Logged out successfully");
    }

    private Object forgetPassword(Map<String, String> f) {
        String email = val(f, "email").trim();
        Map<String, String> r = riderByEmail(email);
        if (r == null) {
            return otpModel("0", "Cant find phone number", "", "", "");
        }
        String otp = newOtp();
        otps.put(key(email), otp);
        return otpModel("1", "OTP sent to your registered phone number", otp, now(), r.get("id"));
    }

    private Object resetPassword(Map<String, String> f) {
        String id = val(f, "boy_id");
        Map<String, String> r = riders.get(id);
        if (r == null) {
            return otpModel("0", "Invalid delivery boy", "", "", id);
        }
        if (val(f, "password").isEmpty()) {
            return otpModel("0", "Password is required", "", "", id);
        }
        r.put("password", val(f, "password"));
        return otpModel("1", "Password changed successfully", "", "", id);
    }

    private Object changePassword(Map<String, String> f) {
        Map<String, String> r = riders.get(val(f, "boy_id"));
        String pw = val(f, "new_password");
        if (r == null) {
            return acceptModel("0", "Invalid delivery boy", new ArrayList<>());
        }
        if (!val(f, "old_password").equals(r.get("password"))) {
            return acceptModel("0", "Old password is incorrect", new ArrayList<>());
        }
        if (pw.isEmpty() || !pw.equals(val(f, "confirm_password"))) {
            return acceptModel("0", "New and confirm password do not match", new ArrayList<>());
        }
        r.put("password", pw);
        return acceptModel("1", "Password changed successfully", new ArrayList<>());
    }

    /** Sends a fresh OTP to phone_number (and also keys it by the field {@code alsoKey}, if given). */
    private Object sendOtp(Map<String, String> f, String message, String alsoKey) {
        String phone = val(f, "phone_number").trim();
        if (phone.isEmpty()) {
            return otpModel("0", "Phone number is required", "", "", "");
        }
        String otp = newOtp();
        otps.put(key(phone), otp);
        if (alsoKey != null && !val(f, alsoKey).trim().isEmpty()) {
            otps.put(key(val(f, alsoKey)), otp);
        }
        return otpModel("1", message, otp, now(), val(f, "partner_id"));
    }

    private Object profileEdit(Map<String, String> f, Map<String, Multipart.Part> files) {
        String id = val(f, "boy_id");
        Map<String, String> r = riders.get(id);
        if (r == null) {
            return login("0", "Invalid delivery boy", null);
        }
        if (f.containsKey("otp")) {
            String phone = val(f, "phone_number").trim();
            if (phone.isEmpty() || !val(f, "otp").trim().equals(otps.get(key(phone)))) {
                return login("0", "Invalid OTP", r);
            }
        }
        String email = val(f, "email").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(r.get("email"))) {
            Map<String, String> other = riderByEmail(email);
            if (other != null && other != r) {
                return login("0", "Email already exists", r);
            }
        }
        boolean changed = false;
        List<String> names = new ArrayList<>(List.of(PROFILE_FIELDS));
        names.add("phone_number");
        for (String name : names) {
            String v = val(f, name).trim();
            if (!v.isEmpty() && !v.equals(r.get(name))) {
                r.put(name, v);
                changed = true;
            }
        }
        Multipart.Part img = files.get("avatar");
        if (img != null && img.data.length > 0) {
            avatars.put(id + ".jpg", img.data);
            r.put("avatar", "http://localhost:" + port() + "/avatars/" + id + ".jpg");
            changed = true;
        }
        return login("1", changed ? "Profile updated" : "Profile", r);
    }

    private Object locationUpdate(Map<String, String> f) {
        String id = val(f, "boy_id");
        String lat = val(f, "latitude").trim();
        String lng = val(f, "longitude").trim();
        if (id.isEmpty() || lat.isEmpty() || lng.isEmpty()) {
            return m("id", "0", "message", "boy_id, latitude and longitude are required");
        }
        locations.put(id, lat + "," + lng);
        return m("id", "1", "message", "Location updated");
    }

    // ---------------------------------------------------------------- orders

    private Object newOrders(Map<String, String> f) {
        String boy = val(f, "boy_id");
        if (!riders.containsKey(boy)) {
            return newOrderModel("0", "Invalid delivery boy", boy);
        }
        return newOrderModel("1", offerRows(boy).isEmpty() ? "No new orders" : "New orders", boy);
    }

    /** boyorderaccept gives an offered order to the rider; boyorderdecline takes it off his offers. */
    private Object answerOffer(Map<String, String> f, boolean accept) {
        String boy = val(f, "boy_id");
        Order o = orders.get(val(f, "order_id"));
        if (!riders.containsKey(boy)) {
            return newOrderModel("0", "Invalid delivery boy", boy);
        }
        if (o == null || !isOffered(o, boy)) {
            return newOrderModel("0", "Order is no longer available", boy);
        }
        if (accept) {
            o.status = "accepted";
            o.boyId = boy;
        } else {
            o.declinedBy.add(boy);
        }
        return newOrderModel("1", accept ? "Order accepted" : "Order declined", boy);
    }

    private Object acceptedOrders(Map<String, String> f) {
        String boy = val(f, "boy_id");
        List<Object> rows = takenRows(boy);
        return acceptModel("1", rows.isEmpty() ? "No accepted orders" : "Accepted orders", rows);
    }

    private Object deliverOrder(Map<String, String> f) {
        String boy = val(f, "boy_id");
        Order o = orders.get(val(f, "order_id"));
        if (o == null || boy.isEmpty() || !boy.equals(o.boyId) || !"accepted".equals(o.status)) {
            return acceptModel("0", "Order not found", takenRows(boy));
        }
        o.status = "delivered";
        return acceptModel("1", "Order delivered", takenRows(boy));
    }

    private Object history(Map<String, String> f) {
        String boy = val(f, "boy_id");
        List<Object> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            String status = null;
            if ("delivered".equals(o.status) && boy.equals(o.boyId)) {
                status = "Delivered";
            } else if (o.declinedBy.contains(boy)) {
                status = "Order Rejected";
            }
            if (status != null) {
                rows.add(m("oid", o.id, "status", status, "total_quantity", str(quantity(o)),
                        "order_details", m("grand_total", str(grandTotal(o)), "date", s(o.date), "time", s(o.time))));
            }
        }
        return m("id", "1", "message", rows.isEmpty() ? "No order history" : "Order history", "details", rows);
    }

    private Object orderDetail(Map<String, String> f) {
        Order o = orders.get(val(f, "orderid"));
        if (o == null) {
            return m("id", "0", "message", "Order not found", "order_detail",
                    m("order", list(), "customer", list(), "restaurant", list(), "order_items", list()));
        }
        int total = itemsTotal(o);
        Customer c = customer(o);
        Restaurant r = restaurant(o);
        return m("id", "1", "message", "Order details", "order_detail", m(
                "order", list(m("comsn_percentage", s(o.comsn_percentage), "cgst", str(tax(total)), "sgst", str(tax(total)),
                        "delivery_price", str(num(o.delivery_price)), "total_price", str(total),
                        "grand_total", str(grandTotal(o)), "offer_price", str(num(o.offer_price)))),
                "customer", list(m("username", s(c.username), "email", s(c.email), "phone_number", s(c.phone_number))),
                "restaurant", list(m("name", s(r.name), "location", s(r.location), "phone", s(r.phone))),
                "order_items", foodRows(o)));
    }

    private boolean isOffered(Order o, String boy) {
        return "offered".equals(o.status) && !o.declinedBy.contains(boy);
    }

    private List<Object> offerRows(String boy) {
        List<Object> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (isOffered(o, boy)) {
                Customer c = customer(o);
                Restaurant r = restaurant(o);
                rows.add(m("order_id", o.id, "order_note", s(o.order_note), "time", s(o.time), "date", s(o.date),
                        "res_name", s(r.name), "res_location", s(r.location), "cust_name", s(c.username),
                        "cust_address", s(c.address), "items_count", str(quantity(o)),
                        "grand_total", str(grandTotal(o))));
            }
        }
        return rows;
    }

    private List<Object> takenRows(String boy) {
        List<Object> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!boy.isEmpty() && boy.equals(o.boyId) && "accepted".equals(o.status)) {
                Customer c = customer(o);
                Restaurant r = restaurant(o);
                int total = itemsTotal(o);
                rows.add(m("orderid", o.id, "order_note", s(o.order_note),
                        "delivery_type", o.delivery_type == null ? "Cash on delivery" : o.delivery_type,
                        "time", s(o.time), "date", s(o.date), "res_name", s(r.name), "res_location", s(r.location),
                        "cust_name", s(c.username), "cust_address", s(c.address), "items_count", str(quantity(o)),
                        "grand_total", str(grandTotal(o)), "cgst", str(tax(total)), "sgst", str(tax(total)),
                        "cust_id", s(c.id), "cust_phone", s(c.phone_number), "cust_lat", s(c.latitude),
                        "cust_lang", s(c.longitude), "food", foodRows(o)));
            }
        }
        return rows;
    }

    private static List<Object> foodRows(Order o) {
        List<Object> rows = new ArrayList<>();
        for (Item i : o.items) {
            rows.add(m("food_item", s(i.food_item), "quantity", str(num(i.quantity)), "price", str(num(i.price))));
        }
        return rows;
    }

    private Customer customer(Order o) {
        Customer c = customers.get(o.customer_id);
        return c != null ? c : new Customer();
    }

    private Restaurant restaurant(Order o) {
        Restaurant r = restaurants.get(o.restaurant_id);
        return r != null ? r : new Restaurant();
    }

    private static int itemsTotal(Order o) {
        int t = 0;
        for (Item i : o.items) {
            t += num(i.quantity) * num(i.price);
        }
        return t;
    }

    private static int quantity(Order o) {
        int q = 0;
        for (Item i : o.items) {
            q += num(i.quantity);
        }
        return q;
    }

    /** CGST and SGST are each 2.5% of the items total, rounded half up to whole rupees. */
    private static int tax(int itemsTotal) {
        return (itemsTotal * 25 + 500) / 1000;
    }

    /** Items total + CGST + SGST + delivery charge - offer. */
    private static int grandTotal(Order o) {
        int total = itemsTotal(o);
        return total + 2 * tax(total) + num(o.delivery_price) - num(o.offer_price);
    }

    // ---------------------------------------------------------------- response shapes and helpers

    private static Map<String, Object> login(String id, String message, Map<String, String> rider) {
        List<Object> details = new ArrayList<>();
        if (rider != null) {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[] {"id", "username", "email", "phone_number", "avatar", "latitude", "longitude", "address"}) {
                d.put(k, s(rider.get(k)));
            }
            details.add(d);
        }
        return m("id", id, "message", message, "boy_details", details);
    }

    private static Map<String, Object> otpModel(String id, String message, String otp, String time, String boyId) {
        return m("id", id, "message", message, "otp", otp, "time", time, "boy_id", boyId);
    }

    /** NewOrder shape; order_details are the rider's current offers. */
    private Map<String, Object> newOrderModel(String id, String message, String boy) {
        return m("id", id, "message", message, "order_details", riders.containsKey(boy) ? offerRows(boy) : list());
    }

    private static Map<String, Object> acceptModel(String id, String message, List<Object> rows) {
        return m("id", id, "message", message, "order_details", rows);
    }

    private Map<String, String> riderByEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        for (Map<String, String> r : riders.values()) {
            if (r.get("email").equalsIgnoreCase(email.trim())) {
                return r;
            }
        }
        return null;
    }

    private String newOtp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String key(String phoneOrEmail) {
        return phoneOrEmail.trim().toLowerCase(Locale.ROOT);
    }

    private static String val(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null ? "" : v;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static String str(int v) {
        return String.valueOf(v);
    }

    private static int num(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
