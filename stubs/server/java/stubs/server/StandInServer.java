// Stand-in for the app's back-end API server (one root for every base URL the app calls), in memory, on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    static final Gson GSON = new Gson();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    final JsonObject seed;
    final Accounts accounts;
    final Trips trips;
    final Desk desk;
    final Set<String> paid = new HashSet<>();
    final Map<String, String> codesSent = new HashMap<>();

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        accounts = new Accounts(this);
        trips = new Trips(this);
        desk = new Desk(this);
        accounts.register(routes);
        trips.register(routes);
        desk.register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::acceptFront);
    }

    /**
     * Newer JDKs' HttpServer refuses a request target that starts with "//", which the app sends where a base URL that ends
     * in "/" is joined to "/api/...". The server's port is this front: it hands each connection on to the HttpServer with
     * that doubled slash made single.
     */
    private void acceptFront() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept(), back = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort());
                pool.execute(() -> pipe(client, back, true));
                pool.execute(() -> pipe(back, client, false));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Requests go on one by one (request line, headers, a body of Content-Length bytes); answers go back as they come. */
    private static void pipe(Socket from, Socket to, boolean requests) {
        try (InputStream in = new BufferedInputStream(from.getInputStream()); OutputStream out = to.getOutputStream()) {
            if (!requests) {
                in.transferTo(out);
                return;
            }
            for (String line; (line = readLine(in)) != null; ) {
                OutputStream request = new BufferedOutputStream(out);
                request.write(line.replaceFirst("^([A-Z]+ )//", "$1/").getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                for (String header; (header = readLine(in)) != null; ) {
                    request.write(header.getBytes(StandardCharsets.ISO_8859_1));
                    if (header.isBlank()) break;
                    if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Long.parseLong(header.substring(15).trim());
                }
                for (int b; length > 0 && (b = in.read()) != -1; length--) request.write(b);
                request.flush();
            }
        } catch (IOException e) {
            // the other side closed the connection
        } finally {
            close(from, to);
        }
    }

    /** One line with its line end, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != -1; ) {
            line.append((char) b);
            if (b == '\n') break;
        }
        return line.length() == 0 ? null : line.toString();
    }

    private static void close(Closeable... sockets) {
        for (Closeable s : sockets) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public void stop() {
        close(front);
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws InterruptedException {
        StandInServer s = start(Integer.getInteger("port", 8099));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    /** The code the server last "sent" by SMS to this phone (sign-up or password reset). */
    public synchronized String lastCodeSentTo(String phone) {
        return codesSent.get(phone);
    }

    /** The gateway (JazzCash, EasyPaisa, card page) reports this booking, or top-up reference, as paid. */
    public synchronized void markPaid(String bookingNo) {
        paid.add(bookingNo);
        accounts.onPaid(bookingNo);
    }

    /** Moves the trip of this booking (number or code) the given days back, so that its tickets count as travelled. */
    public synchronized void travelBack(String bookingNo, int days) {
        trips.travelBack(bookingNo, days);
    }

    /** Wallet points of the user with this phone (or id); -1 when there is no such user. */
    public synchronized int walletOf(String phone) {
        Accounts.User u = accounts.find(phone);
        return u == null ? -1 : u.points;
    }

    /** The push token the server holds for a user, or null. */
    public synchronized String tokenOf(String userId) {
        return desk.tokens.get(userId);
    }

    /** Sets the value of one app setting (1 = open), as the server's operators would. */
    public synchronized void setSetting(int id, String value) {
        for (JsonElement e : seed.getAsJsonArray("settings"))
            if (e.getAsJsonObject().get("SettingID").getAsInt() == id) e.getAsJsonObject().addProperty("SettingValue", value);
    }

    /** Sets the platform version, whether the service is up ("1") and its message, as the server's operators would. */
    public synchronized void setPlatform(String version, String active, String message) {
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("PlatformVersion", version);
        v.addProperty("PlatformActive", active);
        v.addProperty("platformMessage", message);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = read(ex);
            Handler h = null;
            String p = r.path;
            while (h == null) {
                h = routes.get(p);
                if (h != null || p.lastIndexOf('/') < 0) break;
                p = p.substring(0, p.lastIndexOf('/'));
            }
            if (h == null) {
                out = new Reply(404, "application/json; charset=utf-8",
                        o("Success", false, "Info", "Unknown path " + r.path, "Message", "Unknown path").toString());
            } else {
                r.rest = r.path.substring(p.length()).replaceFirst("^/", "");
                synchronized (this) {
                    out = h.handle(r);
                }
            }
        } catch (Exception e) {
            String m = String.valueOf(e);
            out = new Reply(500, "application/json; charset=utf-8",
                    o("Success", false, "Message", m, "Response", m, "reason", m).toString());
        }
        Reply rep = out instanceof Reply ? (Reply) out
                : new Reply(200, "application/json; charset=utf-8", String.valueOf(out));
        ex.getResponseHeaders().set("Content-Type", rep.type);
        ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
        if (rep.body.length > 0) ex.getResponseBody().write(rep.body);
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        form(ex.getRequestURI().getRawQuery(), r.params, false);
        r.body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(r, ex.getRequestHeaders().getFirst("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (text.startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
        } else if (!text.isEmpty()) {
            form(text, r.params, true);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into, boolean plusIsSpace) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i), plusIsSpace), i < 0 ? "" : dec(kv.substring(i + 1), plusIsSpace));
        }
    }

    private static String dec(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(Req r, String boundary) {
        byte[] b = r.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) part.filename = head.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1");
            r.parts.put(name, part);
            if (part.filename == null) r.params.put(name, new String(part.data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return j;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray arr = new JsonArray();
        for (Object v : items) arr.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        return arr;
    }

    static String str(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e instanceof JsonNull ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static final class Req {
        String method, path, rest, base;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, Part> parts = new HashMap<>();
        JsonObject json;
        byte[] body;

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first of these parameters that is present and not empty. */
        String any(String... ks) {
            for (String k : ks) if (!p(k).isEmpty()) return p(k);
            return "";
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonArray arr(String k) {
            if (json != null) for (Map.Entry<String, JsonElement> e : json.entrySet())
                if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
            return new JsonArray();
        }
    }

    static final class Part {
        String filename;
        byte[] data;
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String title, String text) {
            return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>"
                    + title + "</title></head><body><h2>" + title + "</h2><p>" + text.replace("\n", "<br>") + "</p></body></html>");
        }
    }
}
