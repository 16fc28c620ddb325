// Stand-in for the app's server (CommonUrl.baseUrl) and for the Cashfree order service, neither of
// which can be had here. It listens on 127.0.0.1 only, keeps its state in memory and answers every
// route the app calls, computed from that state, the request and the admin data in
// stubs/server/data.json. Tests and the start command run it in-process.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class AppServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter NEW_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    static final class User {
        String id, name, email, mobile, password, pin;
        long wallet;
        String bankName = "", branch = "", holder = "", acNumber = "", ifsc = "";
        String paytm = "", gpay = "", phonepe = "";
    }

    static final class Game {
        String id, market, name, hindi, letter, openResult, closeResult, chartUrl;
        LocalTime open, close;
    }

    static final class Bid {
        String txId, userId, pana, session, digits, closeDigits;
        Game game;
        long points, winAmount;
        LocalDate date;
        boolean settled, won;
        LocalDateTime winTime;
    }

    /** A line of the wallet history: type "1" credit, "2" debit. */
    static final class Txn {
        String id, userId, type, note, transferNote, amountStatus, requestNumber;
        long amount;
        LocalDateTime time;
    }

    static final class Deposit {
        String id, userId, requestNumber, txnId, txnRef;
        long amount;
        LocalDateTime time;
    }

    static final class Withdrawal {
        String userId, requestNumber, method;
        long amount;
        LocalDateTime time;
        boolean approved;
    }

    static final class Order {
        String id, phone;
        String amount;
        boolean paid;
    }

    private final JsonObject data;
    private final String appKey;
    private final JsonObject flags;
    private final List<Game> games = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Bid> bids = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final List<Deposit> deposits = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private final Random random = new Random();
    private int counter = 1000;
    private LocalDateTime fixedClock;
    private String lastOrderId;
    private HttpServer server;
    private int port;

    public AppServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        appKey = data.get("app_key").getAsString();
        flags = data.getAsJsonObject("flags");
        JsonObject markets = data.getAsJsonObject("games");
        for (String market : markets.keySet()) {
            for (JsonElement e : markets.getAsJsonArray(market)) {
                JsonObject o = e.getAsJsonObject();
                Game g = new Game();
                g.id = str(o, "game_id");
                g.market = market;
                g.name = str(o, "game_name");
                g.hindi = str(o, "game_name_hindi");
                g.letter = str(o, "game_name_letter");
                g.open = LocalTime.parse(str(o, "open_time"));
                g.close = o.has("close_time") ? LocalTime.parse(str(o, "close_time")) : g.open;
                g.openResult = str(o, "open_result");
                g.closeResult = str(o, "close_result");
                g.chartUrl = str(o, "web_chart_url");
                games.add(g);
            }
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(str(o, "name"), str(o, "email"), str(o, "mobile"), str(o, "password"), str(o, "security_pin"));
            u.wallet = Long.parseLong(str(o, "wallet"));
        }

        routes.put("api-forget-check-mobile", this::signupCheck);
        routes.put("api-resend-otp", r -> otp());
        routes.put("api-registration", this::registration);
        routes.put("api-user-login", this::login);
        routes.put("api-forget-mobile", this::forgotCheck);
        routes.put("api-forgot-password", this::newPassword);
        routes.put("api-get-slider-images", r -> sliderImages());
        routes.put("api-get-dashboard-data", this::dashboard);
        routes.put("api-how-to-play", r -> howToPlay());
        routes.put("api-game-rates", r -> rates("main"));
        routes.put("api-starline-game-rates", r -> rates("starline"));
        routes.put("api-diswar-get-rates", r -> rates("desawar"));
        routes.put("api-get-games", r -> marketGames("starline", "web_starline_chart_url", "starline_chart_url"));
        routes.put("api-diswar-get-games", r -> marketGames("desawar", "web_galidessar_chart_url", "desawar_chart_url"));
        routes.put("api-check-game-status", this::checkGameStatus);
        routes.put("api-check-games-active-inactive", this::checkGamesActive);
        routes.put("api-get-current-date", this::currentDate);
        routes.put("api-submit-bid", r -> submitBid(r, "main"));
        routes.put("api-starline-submit-bid", r -> submitBid(r, "starline"));
        routes.put("api-disawar-submit-bid", r -> submitBid(r, "desawar"));
        routes.put("api-bid-history", r -> bidHistory(r, "main"));
        routes.put("api-starline-bid-history", r -> bidHistory(r, "starline"));
        routes.put("api-disawar-bid-history", r -> bidHistory(r, "desawar"));
        routes.put("api-winning-history", r -> winHistory(r, "main"));
        routes.put("api-starline-winning-history", r -> winHistory(r, "starline"));
        routes.put("api-disawar-winning-history", r -> winHistory(r, "desawar"));
        routes.put("api-user-wallet-balance", this::walletBalance);
        routes.put("api-wallet-transaction-history", this::walletHistory);
        routes.put("api-get-deposit-list", this::depositList);
        routes.put("api-last-fund-request-detail", this::lastFundRequest);
        routes.put("api-add-money-via-upi", this::addMoney);
        routes.put("api-admin-bank-details", r -> adminBank());
        routes.put("api-get-user-payment-details", this::paymentDetails);
        routes.put("api-add-user-upi-details", this::addUpiDetails);
        routes.put("api-add-bank-details", this::addBankDetails);
        routes.put("api-user-withdraw-fund-request", this::withdrawRequest);
        routes.put("api-withdraw-transaction-history", this::withdrawHistory);
        routes.put("api-user-transfer-wallet-balance", this::transfer);
    }

    // ---------------------------------------------------------------- life cycle and test hooks

    /** Starts listening on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Sets a flag of data.json's "flags" (maintainence_msg_status, betting_status, withdraw_status, ...). */
    public synchronized void setFlag(String key, String value) {
        flags.addProperty(key, value);
    }

    /** Fixes the server's clock at the given time; null goes back to the system clock. */
    public synchronized void setClock(LocalDateTime time) {
        fixedClock = time;
    }

    /** Declares a game's results ("137-1" / "5-230" main, "128-1" starline, "47" desawar; "" = none). */
    public synchronized void declareResult(String gameId, String openResult, String closeResult) {
        Game g = game(gameId);
        g.openResult = openResult;
        g.closeResult = closeResult;
    }

    /** The admin's part: approves the withdraw request with this request number (its receipt page is receipt/<number>). */
    public synchronized void approveWithdraw(String requestNumber) {
        for (Withdrawal w : withdrawals) if (w.requestNumber.equals(requestNumber)) w.approved = true;
    }

    /** The billing stand-in: makes the order's payment page report success. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** Wallet balance of the user with this mobile number (after settling due bids). */
    public synchronized long walletOf(String mobile) {
        settle();
        return userByMobile(mobile).wallet;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.matches("/img/\\d+\\.png")) {
                send(ex, 200, "image/png", slide(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if (method.equals("GET") && path.startsWith("/chart/")) {
                send(ex, 200, "text/html; charset=utf-8", chart(path.substring(7)).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/receipt/")) {
                String page = receipt(path.substring(9));
                if (page == null) send(ex, 404, "text/plain", "No such request".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/pg/pay/")) {
                String page = payPage(path.substring(8));
                if (page == null) send(ex, 404, "text/plain", "No such order".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST")) {
                JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                JsonObject reply;
                synchronized (this) {
                    // Orders are created here with no check of request headers or app_key, whereas
                    // Cashfree's order API refuses requests without its x-client-id and
                    // x-client-secret headers.
                    if (path.equals("/pg/orders")) {
                        reply = createOrder(req);
                    } else {
                        Function<JsonObject, JsonObject> route = routes.get(path.substring(1));
                        if (route == null) {
                            send(ex, 404, "text/plain", "No such route".getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                        settle();
                        reply = appKey.equals(str(req, "app_key")) ? route.apply(req) : fail("Invalid app key");
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            JsonObject err = fail("Server error: " + e);
            send(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "true");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "false");
        o.addProperty("msg", msg);
        return o;
    }

    /** Copies the object's entries as text, leaving out "_comment"-style keys. */
    private static JsonObject texts(JsonObject src) {
        JsonObject o = new JsonObject();
        for (String k : src.keySet()) if (!k.startsWith("_")) o.addProperty(k, src.get(k).getAsString());
        return o;
    }

    private JsonObject section(String name) {
        return data.getAsJsonObject(name);
    }

    private String setting(String section, String key) {
        return str(section(section), key);
    }

    private String url(String u) {
        return u.startsWith("http://") || u.startsWith("https://") ? u : baseUrl() + u;
    }

    private LocalDateTime now() {
        return fixedClock != null ? fixedClock : LocalDateTime.now();
    }

    private String next() {
        return String.valueOf(++counter);
    }

    private static Long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private User addUser(String name, String email, String mobile, String password, String pin) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        u.pin = pin;
        users.put(u.id, u);
        return u;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User user(JsonObject req) {
        return users.get(str(req, "user_id"));
    }

    private Game game(String id) {
        for (Game g : games) if (g.id.equals(id)) return g;
        return null;
    }

    private void addTxn(User u, long amount, String type, String note, String transferNote, String amountStatus, String requestNumber) {
        Txn t = new Txn();
        t.id = next();
        t.userId = u.id;
        t.amount = amount;
        t.type = type;
        t.note = note;
        t.transferNote = transferNote;
        t.amountStatus = amountStatus;
        t.requestNumber = requestNumber;
        t.time = now();
        txns.add(t);
    }

    private JsonObject otp() {
        JsonObject o = ok("OTP sent");
        o.addProperty("otp", String.format("%04d", random.nextInt(10000)));
        return o;
    }

    // ---------------------------------------------------------------- games, sessions and results

    /** "1" open session running, "2" only the close session (main market), "0" closed for today. */
    private String gameStatus(Game g) {
        LocalTime t = now().toLocalTime();
        if (t.isBefore(g.open)) return "1";
        if (g.market.equals("main") && t.isBefore(g.close)) return "2";
        return "0";
    }

    private String shownOpen(Game g) {
        return !g.openResult.isEmpty() && !now().toLocalTime().isBefore(g.open) ? g.openResult : "";
    }

    private String shownClose(Game g) {
        return g.market.equals("main") && !g.closeResult.isEmpty() && !now().toLocalTime().isBefore(g.close) ? g.closeResult : "";
    }

    private JsonObject gameRow(Game g) {
        String status = gameStatus(g);
        JsonObject o = new JsonObject();
        o.addProperty("game_id", g.id);
        o.addProperty("game_name", g.name);
        o.addProperty("game_name_hindi", g.hindi);
        if (g.market.equals("main")) {
            o.addProperty("game_name_letter", g.letter);
            o.addProperty("web_chart_url", url(g.chartUrl));
        }
        o.addProperty("open_time", g.open.format(TIME));
        o.addProperty("close_time", g.close.format(TIME));
        o.addProperty("open_time_sort", g.open.toString());
        o.addProperty("open_result", shownOpen(g));
        o.addProperty("close_result", shownClose(g));
        o.addProperty("msg_status", status.equals("0") ? 0 : 1);
        o.addProperty("msg", status.equals("1") ? "Betting is Running Now"
                : status.equals("2") ? "Betting is Running for Close" : "Betting is Closed for Today");
        return o;
    }

    private static boolean bothSessions(String pana) {
        return pana.equals("Jodi Digit") || pana.equals("Half Sangam") || pana.equals("Full Sangam");
    }

    /** The rate pair (prefix of *_val_1 / *_val_2) a bid type is paid at, or null if unknown. */
    private static String rateKey(String market, String pana) {
        if (market.equals("desawar")) {
            return switch (pana) {
                case "Left Digit" -> "single_digit";
                case "Right Digit" -> "single_pana";
                case "Jodi Digit" -> "double_pana";
                default -> null;
            };
        }
        if (market.equals("starline") && bothSessions(pana)) return null;
        return switch (pana) {
            case "Single Digit" -> "single_digit";
            case "Jodi Digit" -> "jodi_digit";
            case "Single Pana" -> "single_pana";
            case "Double Pana" -> "double_pana";
            case "Triple Pana" -> "tripple_pana";
            case "Half Sangam" -> "half_sangam";
            case "Full Sangam" -> "full_sangam";
            default -> null;
        };
    }

    private boolean wins(Bid b) {
        Game g = b.game;
        String open = g.openResult, close = g.closeResult;
        if (g.market.equals("desawar")) {
            return switch (b.pana) {
                case "Left Digit" -> b.digits.equals(open.substring(0, 1));
                case "Right Digit" -> b.digits.equals(open.substring(1, 2));
                default -> b.digits.equals(open);
            };
        }
        String openPana = open.isEmpty() ? "" : open.substring(0, 3), openDigit = open.isEmpty() ? "" : open.substring(4, 5);
        String closeDigit = close.isEmpty() ? "" : close.substring(0, 1), closePana = close.isEmpty() ? "" : close.substring(2, 5);
        boolean closeSession = b.session.equals("Close");
        return switch (b.pana) {
            case "Single Digit" -> b.digits.equals(closeSession ? closeDigit : openDigit);
            case "Jodi Digit" -> b.digits.equals(openDigit + closeDigit);
            case "Half Sangam" -> closeSession
                    ? b.digits.equals(openPana) && b.closeDigits.equals(closeDigit)
                    : b.digits.equals(openDigit) && b.closeDigits.equals(closePana);
            case "Full Sangam" -> b.digits.equals(openPana) && b.closeDigits.equals(closePana);
            default -> b.digits.equals(closeSession ? closePana : openPana);
        };
    }

    /**
     * Decides every bid whose session time has passed on its bid date and whose result is
     * declared; a winning bid is paid into the wallet at its game's rate (points * val_2 / val_1).
     */
    private void settle() {
        LocalDateTime now = now();
        for (Bid b : bids) {
            if (b.settled) continue;
            Game g = b.game;
            boolean main = g.market.equals("main");
            boolean needClose = main && (bothSessions(b.pana) || b.session.equals("Close"));
            boolean needOpen = !main || !b.session.equals("Close") || bothSessions(b.pana);
            if (now.isBefore(b.date.atTime(needClose ? g.close : g.open))) continue;
            if ((needOpen && g.openResult.isEmpty()) || (needClose && g.closeResult.isEmpty())) continue;
            b.settled = true;
            if (!wins(b)) continue;
            JsonObject rate = section("rates").getAsJsonObject(g.market);
            String key = rateKey(g.market, b.pana);
            b.won = true;
            b.winAmount = b.points * Long.parseLong(str(rate, key + "_val_2")) / Long.parseLong(str(rate, key + "_val_1"));
            b.winTime = now;
            User u = users.get(b.userId);
            u.wallet += b.winAmount;
            addTxn(u, b.winAmount, "1", "Win (" + g.name + " - " + b.pana + ")", "", "3", b.txId);
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject signupCheck(JsonObject req) {
        if (userByMobile(str(req, "mobile")) != null) return fail("Mobile number already registered");
        return otp();
    }

    private JsonObject registration(JsonObject req) {
        String mobile = str(req, "mobile");
        if (mobile.isEmpty() || str(req, "password").isEmpty()) return fail("Mobile number and password are required");
        if (userByMobile(mobile) != null) return fail("Mobile number already registered");
        User u = addUser(str(req, "name"), str(req, "email"), mobile, str(req, "password"), str(req, "security_pin"));
        JsonObject o = ok("Registration successful");
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("security_pin", u.pin);
        return o;
    }

    private JsonObject login(JsonObject req) {
        User u = userByMobile(str(req, "mobile"));
        if (u == null || !u.password.equals(str(req, "password"))) return fail("Invalid login details");
        JsonObject o = ok("Login successful");
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("mobile_no", setting("app", "mobile_no"));
        o.addProperty("security_pin", u.pin);
        return o;
    }

    private JsonObject forgotCheck(JsonObject req) {
        if (userByMobile(str(req, "mobile")) == null) return fail("Mobile number is not registered");
        return otp();
    }

    private JsonObject newPassword(JsonObject req) {
        User u = userByMobile(str(req, "mobile"));
        if (u == null) return fail("Mobile number is not registered");
        if (str(req, "new_pass").isEmpty()) return fail("Please enter a new password");
        u.password = str(req, "new_pass");
        return ok("Password changed successfully");
    }

    // ---------------------------------------------------------------- home, content, rates

    private JsonObject sliderImages() {
        JsonObject o = ok("Slider images");
        JsonArray arr = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("slider_images")) {
            JsonObject row = new JsonObject();
            row.addProperty("slider_image", url(e.getAsString()));
            arr.add(row);
        }
        o.add("sliderdata", arr);
        return o;
    }

    private JsonObject dashboard(JsonObject req) {
        User u = user(req);
        JsonObject o = u == null ? fail("User not found") : ok("Dashboard data");
        o.addProperty("withdraw_status", str(flags, "withdraw_status"));
        o.addProperty("maintainence_msg_status", str(flags, "maintainence_msg_status"));
        o.addProperty("app_maintainence_msg", str(flags, "app_maintainence_msg"));
        o.addProperty("betting_status", str(flags, "betting_status"));
        o.addProperty("transfer_point_status", str(flags, "transfer_point_status"));
        // An unknown user (e.g. one this in-memory server has forgotten) is sent back to login.
        o.addProperty("account_block_status", u == null ? "0" : "1");
        o.addProperty("wallet_amt", u == null ? "0" : String.valueOf(u.wallet));
        for (String k : List.of("mobile_no", "share_msg", "app_link", "user_current_version", "user_minimum_version",
                "pop_status", "message", "link", "link_btn_text", "action_type", "action_btn_text")) {
            o.addProperty(k, setting("app", k));
        }
        o.addProperty("app_date", now().format(DATE));
        JsonArray arr = new JsonArray();
        for (Game g : games) if (g.market.equals("main")) arr.add(gameRow(g));
        o.add("result", arr);
        return o;
    }

    private JsonObject howToPlay() {
        JsonObject o = ok("How to play");
        JsonArray arr = new JsonArray();
        arr.add(texts(section("how_to_play")));
        o.add("content", arr);
        return o;
    }

    private JsonObject rates(String market) {
        JsonObject o = ok("Game rates");
        JsonArray arr = new JsonArray();
        arr.add(texts(section("rates").getAsJsonObject(market)));
        o.add("game_rates", arr);
        return o;
    }

    private JsonObject marketGames(String market, String chartKey, String chartSetting) {
        JsonObject o = ok("Games");
        o.addProperty(chartKey, url(str(data, chartSetting)));
        JsonArray arr = new JsonArray();
        for (Game g : games) if (g.market.equals(market)) arr.add(gameRow(g));
        o.add("result", arr);
        return o;
    }

    private JsonObject checkGameStatus(JsonObject req) {
        Game g = game(str(req, "game_id"));
        if (g == null) return fail("Game not found");
        JsonObject o = ok("Game status");
        o.addProperty("game_status", gameStatus(g));
        return o;
    }

    private JsonObject checkGamesActive(JsonObject req) {
        Game g = game(str(req, "game_id"));
        if (g == null) return fail("Game not found");
        JsonObject o = ok("Game status");
        JsonObject row = new JsonObject();
        row.addProperty("game_status", gameStatus(g).equals("0") ? "0" : "1");
        JsonArray arr = new JsonArray();
        arr.add(row);
        o.add("result", arr);
        return o;
    }

    // ---------------------------------------------------------------- bids

    private JsonObject currentDate(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonObject o = ok("Current date");
        o.addProperty("wallet_amt", String.valueOf(u.wallet));
        o.addProperty("min_bid_amount", setting("bid_limits", "min_bid_amount"));
        o.addProperty("max_bid_amount", setting("bid_limits", "max_bid_amount"));
        o.addProperty("date", now().format(DATE));
        o.addProperty("new_date", now().format(NEW_DATE));
        return o;
    }

    private JsonObject submitBid(JsonObject req, String market) {
        JsonObject nr = req.has("new_result") && req.get("new_result").isJsonObject() ? req.getAsJsonObject("new_result") : null;
        User u = user(nr);
        if (u == null) return fail("User not found");
        Game g = game(str(nr, "gameid"));
        if (g == null || !g.market.equals(market)) return fail("Game not found");
        if (str(flags, "betting_status").equals("0")) return fail("Betting is closed");
        String pana = str(nr, "pana");
        if (rateKey(market, pana) == null) return fail("Unknown bid type");
        String status = gameStatus(g);
        if (status.equals("0")) return fail("Betting is Closed for Today");
        JsonArray rows = nr.has("result") && nr.get("result").isJsonArray() ? nr.getAsJsonArray("result") : new JsonArray();
        if (rows.isEmpty()) return fail("No bids");
        long min = Long.parseLong(setting("bid_limits", "min_bid_amount"));
        long max = Long.parseLong(setting("bid_limits", "max_bid_amount"));
        long total = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            Long points = number(str(row, "points"));
            if (points == null || points < min || points > max) {
                return fail("Minimum bid points " + min + " and Maximum bid points " + max);
            }
            if (str(row, "digits").isEmpty()) return fail("Please enter valid digits");
            if (market.equals("main") && !status.equals("1") && (bothSessions(pana) || str(row, "session").equals("Open"))) {
                return fail("Open session is completed. You can't place bid on " + pana);
            }
            total += points;
        }
        if (total > u.wallet) return fail("Insufficient wallet balance");
        u.wallet -= total;
        String requestNumber = next();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            Bid b = new Bid();
            b.txId = next();
            b.userId = u.id;
            b.game = g;
            b.pana = pana;
            b.session = str(row, "session");
            b.digits = str(row, "digits");
            b.closeDigits = str(row, "closedigits");
            b.points = number(str(row, "points"));
            b.date = now().toLocalDate();
            bids.add(b);
        }
        addTxn(u, total, "2", "Bid Placed (" + g.name + " - " + pana + ")", "", "2", requestNumber);
        return ok("Bid Successfully Submitted");
    }

    private JsonObject bidRow(Bid b) {
        JsonObject o = new JsonObject();
        o.addProperty("bid_tx_id", b.txId);
        o.addProperty("game_name", b.game.name);
        o.addProperty("pana", b.pana);
        o.addProperty("session", b.session);
        o.addProperty("digits", b.digits);
        o.addProperty("closedigits", b.closeDigits);
        o.addProperty("points", String.valueOf(b.points));
        o.addProperty("bid_date", b.date.format(DATE));
        return o;
    }

    private JsonObject bidHistory(JsonObject req, String market) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonArray arr = new JsonArray();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            if (b.userId.equals(u.id) && b.game.market.equals(market)) arr.add(bidRow(b));
        }
        JsonObject o = ok("Bid history");
        o.add("bid_data", arr);
        return o;
    }

    private JsonObject winHistory(JsonObject req, String market) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonArray arr = new JsonArray();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            if (!b.won || !b.userId.equals(u.id) || !b.game.market.equals(market)) continue;
            JsonObject o = bidRow(b);
            o.addProperty("amount", String.valueOf(b.winAmount));
            o.addProperty("tx_request_number", b.txId);
            o.addProperty("wining_date", b.winTime.format(DATE_TIME));
            arr.add(o);
        }
        JsonObject o = ok("Winning history");
        o.add("win_data", arr);
        return o;
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject walletBalance(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonObject o = ok("Wallet balance");
        o.addProperty("wallet_amt", String.valueOf(u.wallet));
        o.addProperty("transfer_point_status", str(flags, "transfer_point_status"));
        o.addProperty("min_withdrawal", setting("withdraw", "min_withdrawal"));
        o.addProperty("withdraw_open_time", setting("withdraw", "withdraw_open_time"));
        o.addProperty("withdraw_close_time", setting("withdraw", "withdraw_close_time"));
        return o;
    }

    private JsonObject walletHistory(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonArray arr = new JsonArray();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (!t.userId.equals(u.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("transaction_id", t.id);
            o.addProperty("amount", String.valueOf(t.amount));
            o.addProperty("transaction_type", t.type);
            o.addProperty("transaction_note", t.note);
            o.addProperty("transfer_note", t.transferNote);
            o.addProperty("amount_status", t.amountStatus);
            o.addProperty("insert_date", t.time.format(DATE_TIME));
            o.addProperty("tx_request_number", t.requestNumber);
            arr.add(o);
        }
        JsonObject o = ok("Wallet history");
        o.add("transaction_history", arr);
        return o;
    }

    private JsonObject depositRow(Deposit d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("user_id", d.userId);
        o.addProperty("amount", String.valueOf(d.amount));
        o.addProperty("tx_request_number", d.requestNumber);
        o.addProperty("txn_id", d.txnId);
        o.addProperty("txn_ref", d.txnRef);
        o.addProperty("insert_date", d.time.format(DATE_TIME));
        o.addProperty("fund_status", "1");
        o.addProperty("deposit_type", "1");
        o.addProperty("reject_remark", "");
        return o;
    }

    private JsonObject depositList(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonArray arr = new JsonArray();
        for (int i = deposits.size() - 1; i >= 0; i--) {
            if (deposits.get(i).userId.equals(u.id)) arr.add(depositRow(deposits.get(i)));
        }
        JsonObject o = ok("Deposit list");
        o.add("result", arr);
        return o;
    }

    private JsonObject lastFundRequest(JsonObject req) {
        User u = user(req);
        Deposit last = null;
        for (Deposit d : deposits) if (u != null && d.userId.equals(u.id)) last = d;
        JsonObject o = u == null ? fail("User not found") : last == null ? fail("No fund request found") : ok("Last fund request");
        // The screen reads the deposit settings whatever the status is.
        JsonObject dep = section("deposit");
        for (String k : List.of("min_amt", "max_amt", "other_upi_option", "google_upi_option", "phone_upi_option", "cashfree_option")) {
            o.addProperty(k, str(dep, k));
        }
        if (last != null) {
            JsonObject row = new JsonObject();
            row.addProperty("fund_request_id", last.id);
            row.addProperty("request_amount", String.valueOf(last.amount));
            row.addProperty("request_number", last.requestNumber);
            row.addProperty("request_status", "2");
            row.addProperty("insert_date", last.time.format(DATE_TIME));
            JsonArray arr = new JsonArray();
            arr.add(row);
            o.add("last_req_detail", arr);
        }
        return o;
    }

    /** A UPI (or Cashfree) payment the app reports as successful: credits the wallet at once. */
    private JsonObject addMoney(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        Long amount = number(str(req, "amount"));
        long min = Long.parseLong(setting("deposit", "min_amt")), max = Long.parseLong(setting("deposit", "max_amt"));
        if (amount == null || amount < min || amount > max) return fail("minimum point " + min + " and Maximum point " + max);
        String txnId = str(req, "txn_id");
        if (txnId.isEmpty()) return fail("Transaction id is missing");
        for (Deposit d : deposits) if (d.txnId.equals(txnId)) return fail("Transaction already recorded");
        Deposit d = new Deposit();
        d.id = next();
        d.userId = u.id;
        d.amount = amount;
        d.requestNumber = next();
        d.txnId = txnId;
        d.txnRef = str(req, "txn_ref");
        d.time = now();
        deposits.add(d);
        u.wallet += amount;
        String via = str(req, "upigpay").equals("1") ? "Google Pay" : str(req, "upiphonepe").equals("1") ? "PhonePe" : "UPI";
        addTxn(u, amount, "1", "Amount Added (" + via + ")", "", "1", d.requestNumber);
        return ok("Amount added successfully");
    }

    private JsonObject adminBank() {
        JsonObject o = ok("Admin bank details");
        JsonArray arr = new JsonArray();
        arr.add(texts(section("admin_bank")));
        o.add("bank_details", arr);
        return o;
    }

    private JsonObject paymentDetails(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonObject row = new JsonObject();
        row.addProperty("bank_detail_id", u.id);
        row.addProperty("bank_name", u.bankName);
        row.addProperty("branch_address", u.branch);
        row.addProperty("ac_holder_name", u.holder);
        row.addProperty("ac_number", u.acNumber);
        row.addProperty("ifsc_code", u.ifsc);
        row.addProperty("paytm_number", u.paytm);
        row.addProperty("google_pay_number", u.gpay);
        row.addProperty("phone_pay_number", u.phonepe);
        JsonArray arr = new JsonArray();
        arr.add(row);
        JsonObject o = ok("Payment details");
        o.add("payment_details", arr);
        return o;
    }

    /** upi_type "1" PayTM, "2" Google Pay, "3" PhonePe; each number the request carries is stored (paytm_no, google_pay_no, phon_pay_no). */
    private JsonObject addUpiDetails(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        if (!List.of("1", "2", "3").contains(str(req, "upi_type"))) return fail("Unknown UPI type");
        if (req.has("paytm_no")) u.paytm = str(req, "paytm_no");
        if (req.has("google_pay_no")) u.gpay = str(req, "google_pay_no");
        if (req.has("phon_pay_no")) u.phonepe = str(req, "phon_pay_no");
        return ok("UPI details updated successfully");
    }

    private JsonObject addBankDetails(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        if (str(req, "ac_number").isEmpty() || str(req, "ifsc_code").isEmpty()) return fail("Please enter account number and IFSC code");
        u.bankName = str(req, "bank_name");
        u.branch = str(req, "branch_address");
        u.holder = str(req, "ac_holder_name");
        u.acNumber = str(req, "ac_number");
        u.ifsc = str(req, "ifsc_code");
        return ok("Bank details updated successfully");
    }

    private static String methodName(String method) {
        return switch (method) {
            case "1" -> "Bank Transfer";
            case "2" -> "PayTM";
            case "3" -> "Google Pay";
            default -> "PhonePe";
        };
    }

    /** payment_method "1" bank, "2" PayTM, "3" Google Pay, else PhonePe. The points leave the wallet at once. */
    private JsonObject withdrawRequest(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        if (str(flags, "withdraw_status").equals("0")) return fail("Withdrawal is closed now");
        Long amount = number(str(req, "request_amount"));
        long min = Long.parseLong(setting("withdraw", "min_withdrawal"));
        if (amount == null || amount < min) return fail("Minimum withdrawal amount is " + min);
        if (amount > u.wallet) return fail("Insufficient wallet balance");
        Withdrawal w = new Withdrawal();
        w.userId = u.id;
        w.amount = amount;
        w.requestNumber = next();
        w.method = str(req, "payment_method");
        w.time = now();
        withdrawals.add(w);
        u.wallet -= amount;
        addTxn(u, amount, "2", "Withdraw Request", "", "4", w.requestNumber);
        return ok("Withdraw request submitted successfully");
    }

    private JsonObject withdrawHistory(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        JsonArray arr = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = withdrawals.get(i);
            if (!w.userId.equals(u.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("request_number", w.requestNumber);
            o.addProperty("request_amount", String.valueOf(w.amount));
            o.addProperty("request_status", w.approved ? "2" : "0");
            o.addProperty("payment_method", w.method);
            o.addProperty("remark", "");
            o.addProperty("payment_receipt", w.approved ? baseUrl() + "receipt/" + w.requestNumber : "");
            o.addProperty("ac_number", u.acNumber);
            o.addProperty("paytm_number", u.paytm);
            o.addProperty("google_pay_number", u.gpay);
            o.addProperty("phone_pay_number", u.phonepe);
            o.addProperty("insert_date", w.time.format(DATE_TIME));
            arr.add(o);
        }
        JsonObject o = ok("Withdraw history");
        o.add("withdrawdata", arr);
        return o;
    }

    /** Moves points to the user whose mobile number is given. */
    private JsonObject transfer(JsonObject req) {
        User u = user(req);
        if (u == null) return fail("User not found");
        if (str(flags, "transfer_point_status").equals("0")) return fail("You are not authorised to transfer points, Please Contact to Admin");
        User to = userByMobile(str(req, "mobile"));
        if (to == null) return fail("No user is registered with this mobile number");
        if (to == u) return fail("You can't transfer points to yourself");
        Long amount = number(str(req, "amount"));
        if (amount == null || amount <= 0) return fail("Please enter valid points");
        if (amount > u.wallet) return fail("Insufficient wallet balance");
        u.wallet -= amount;
        to.wallet += amount;
        String number = next();
        addTxn(u, amount, "2", "Points Transferred", "Transferred to " + to.mobile, "5", number);
        addTxn(to, amount, "1", "Points Received", "Received from " + u.mobile, "6", number);
        return ok("Points transferred successfully");
    }

    // ---------------------------------------------------------------- pages, images, billing

    /** A plain slide of two colours, different for each number. */
    private static byte[] slide(int n) throws IOException {
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((n * 0.27f) % 1f, 0.6f, 0.9f));
        g.fillRect(0, 0, 640, 240);
        g.setColor(Color.WHITE);
        g.fillRect(40 + 60 * (n % 5), 80, 200, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** chart/<game_id>, chart/starline or chart/desawar: the results shown now. */
    private synchronized String chart(String which) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Chart</title></head><body><table border=\"1\">");
        sb.append("<tr><th>Game</th><th>Date</th><th>Open</th><th>Close</th></tr>");
        for (Game g : games) {
            if (!g.id.equals(which) && !g.market.equals(which)) continue;
            sb.append("<tr><td>").append(g.name).append("</td><td>").append(now().format(DATE)).append("</td><td>")
                    .append(shownOpen(g)).append("</td><td>").append(shownClose(g)).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    /** receipt/<request_number>: the receipt of an approved withdraw request. */
    private synchronized String receipt(String requestNumber) {
        for (Withdrawal w : withdrawals) {
            if (!w.approved || !w.requestNumber.equals(requestNumber)) continue;
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Receipt</title></head><body>"
                    + "<h3>Withdraw request " + w.requestNumber + "</h3><p>Amount: " + w.amount + " Points</p>"
                    + "<p>Method: " + methodName(w.method) + "</p><p>Date: " + w.time.format(DATE_TIME) + "</p><p>Approved</p>"
                    + "</body></html>";
        }
        return null;
    }

    /** POST pg/orders {amount, name, email, phone, return_url} -> {order_id, payment_url}. */
    private JsonObject createOrder(JsonObject req) {
        Long amount = number(str(req, "amount"));
        if (amount == null || amount <= 0) return fail("Invalid amount");
        Order order = new Order();
        order.id = "ORDER" + next();
        order.amount = String.valueOf(amount);
        order.phone = str(req, "phone");
        orders.put(order.id, order);
        lastOrderId = order.id;
        JsonObject o = ok("Order created");
        o.addProperty("order_id", order.id);
        o.addProperty("payment_url", baseUrl() + "pg/pay/" + order.id);
        return o;
    }

    /** The payment page reports "status~message" to the app's JavaScript interface "Android". */
    private synchronized String payPage(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return null;
        String result = order.paid ? "1~Payment successful" : "0~Payment not completed";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h3>Order " + order.id + "</h3><p>Amount: " + order.amount + "</p><p>" + result.substring(2) + "</p>"
                + "<script>if (window.Android) { Android.paymentResult(\"" + result + "\"); }</script>"
                + "</body></html>";
    }
}
