/*
 * A stand-in for the shop's web API ({domain}/api/...), for tests and local runs: users, orders and
 * SMS codes live in memory, the catalogue comes from /catalogue.json, images are solid-colour
 * placeholders, and the payment page is a stand-in that takes no money (orders stay unpaid).
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public final class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class User {
        String name, address, phone_number, token;
        transient int id;
        transient String password, code, resetCode;
        transient boolean verified, mayReset;
    }

    private static final class Line {
        final Catalogue.Product product;
        final int count;

        Line(Catalogue.Product product, int count) {
            this.product = product;
            this.count = count;
        }
    }

    private static final class Order {
        int id, status;
        String date, address;
        User user;
        List<Line> lines = new ArrayList<>();
    }

    private static final class CartIn {
        String token, address;
        int payment_method;
        List<LineIn> products;
    }

    private static final class LineIn {
        int id, count;
    }

    private final HttpServer server;
    private final Catalogue catalogue = Catalogue.load();
    private final Random random = new Random();
    private final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();

    private ShopServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Shop stand-in listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the SMS stand-in sent to phone, or null. */
    public synchronized String sentCode(String phone) {
        return sent.get(phone);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            byte[] body = null;
            if (path.startsWith("/images/")) {
                body = Png.solid(path);
                type = "image/png";
            } else if (path.startsWith("/pay/")) {
                String page = payPage(path.substring(5));
                body = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/api/")) {
                Object answer;
                synchronized (this) {
                    answer = api(path.substring(5), query(ex.getRequestURI().getRawQuery()));
                }
                body = answer == null ? null : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int num(String s) {
        return s == null ? 0 : Integer.parseInt(s.trim());
    }

    private static Map<String, Object> web(boolean status, String msg, Object result) {
        return obj("status", status, "msg", msg, "result", result == null ? List.of() : List.of(result));
    }

    private String sms(String phone) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        sent.put(phone, code);
        // No text message goes out here: the code is only stored in sent and printed to standard
        // output, which is where sentCode reads it back for tests.
        System.out.println("SMS stand-in to " + phone + ": " + code);
        return code;
    }

    private Object api(String path, Map<String, String> q) {
        User u = q.containsKey("token") ? byToken.get(q.get("token")) : byPhone.get(q.get("phone_number"));
        switch (path) {
            case "slider":
                return obj("slider", catalogue.slider.stream().map(s -> obj("image", s)).collect(Collectors.toList()));
            case "category":
                return obj("status", true, "category", catalogue.category(num(q.get("id"))));
            case "products":
                return obj("status", true, "products", catalogue.page(num(q.get("id")), num(q.get("offset"))));
            case "search":
                return obj("status", true, "products", catalogue.search(q.get("search")));
            case "register":
                if (u != null) return web(false, null, obj("name", "this phone_number taken"));
                u = new User();
                u.id = byPhone.size() + 1;
                u.name = q.get("name");
                u.address = q.get("address");
                u.phone_number = q.get("phone_number");
                u.password = q.get("password");
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.code = sms(u.phone_number);
                byPhone.put(u.phone_number, u);
                byToken.put(u.token, u);
                return web(true, null, u);
            case "verifyaccount":
                if (u == null || u.code == null || !u.code.equals(q.get("code"))) return web(false, null, null);
                u.code = null;
                u.verified = true;
                return web(true, null, u);
            case "login":
                boolean ok = u != null && u.verified && u.password.equals(q.get("password"));
                return web(ok, null, ok ? u : null);
            case "check":
                return web(u != null, null, u);
            case "forget/verifynumber":
                if (u == null) return web(false, null, null);
                u.resetCode = sms(u.phone_number);
                return web(true, u.phone_number, null);
            case "forget/verifysms":
                ok = u != null && u.resetCode != null && u.resetCode.equals(q.get("verifycode"));
                if (ok) {
                    u.resetCode = null;
                    u.mayReset = true;
                }
                return obj("status", ok);
            case "forget/update":
                if (u == null || !u.mayReset) return web(false, null, null);
                u.mayReset = false;
                u.password = q.get("password");
                return web(true, null, u);
            case "shop/v1/payment":
                return payment(GSON.fromJson(q.get("shoppingcart"), CartIn.class));
            case "order/list":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders) if (o.user == u) list.add(obj("cartid", "" + o.id, "date_create", o.date));
                return obj("status", "" + (u != null), "orders", u == null ? List.of() : list);
            case "order/detail":
                return detail(u, q.get("cart_id"));
            default:
                return null;
        }
    }

    private Object payment(CartIn cart) {
        User u = cart == null ? null : byToken.get(cart.token);
        if (u == null) return obj("status", false, "msg", "ابتدا وارد حساب کاربری شوید");
        if (cart.products == null || cart.products.isEmpty()) return obj("status", false, "msg", "سبد خرید خالی است");
        Order o = new Order();
        for (LineIn in : cart.products) {
            Catalogue.Product p = catalogue.product(in.id);
            if (p == null || in.count < 1) return obj("status", false, "msg", "محصول نامعتبر است");
            o.lines.add(new Line(p, in.count));
        }
        o.id = orders.size() + 1;
        o.date = LocalDateTime.now().format(DATE);
        o.address = cart.address;
        o.user = u;
        orders.add(o);
        return obj("status", true, "msg", "سفارش شما با شماره " + o.id + " ثبت شد",
                "url", cart.payment_method == 0 ? url() + "/pay/" + o.id : null);
    }

    private Object detail(User u, String cartId) {
        Order o = null;
        for (Order each : orders) if (("" + each.id).equals(cartId) && each.user == u && u != null) o = each;
        List<Map<String, Object>> lines = new ArrayList<>();
        if (o != null) {
            int total = 0;
            for (Line l : o.lines) total += l.product.unitPrice() * l.count;
            for (Line l : o.lines) lines.add(obj("address", o.address, "cart_cost", "" + total, "cartid", "" + o.id,
                    "date_create", o.date, "name", u.name, "phone_number", u.phone_number,
                    "product_count", "" + l.count, "product_price", "" + l.product.unitPrice(),
                    "product_title", l.product.title, "product_total_price", "" + l.product.unitPrice() * l.count,
                    "status", o.status, "user_id", u.id));
        }
        return obj("status", "" + (o != null), "orders", lines);
    }

    private synchronized String payPage(String cartId) {
        for (Order o : orders) if (("" + o.id).equals(cartId))
            return "<html><head><meta charset=\"utf-8\"><title>پرداخت</title></head><body><h3>سفارش " + o.id
                    + "</h3><p>پرداخت نشده است (unpaid)</p></body></html>";
        return null;
    }
}
