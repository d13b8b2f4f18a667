/*
 * Answers the app's HTTP requests on a loopback port picked at start. handle() passes each
 * exchange to answer(), which routes on the path's first segment and segment count. It sends the
 * result as PNG bytes, HTML or a JSON envelope carrying statusCode 0 or an error status. Any
 * exception becomes a 404. Survey bodies accepted by POST are kept in m_Answers for tests to read.
 * Data files are parsed and written with the small nested Json class.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the tour operator's backend (its REST server), which can't be had here. It answers
 * what the app asks that server for: config, regions, region guides (or one category of a guide,
 * e.g. the weather update), currency rates, shake &amp; find offers, booking (MyItaka) data, survey
 * answers (POST), images, and small HTML pages for offers and copyrights. Answers are built per
 * request from the data files in stubs/data (read from the working directory, the project root):
 * "{base}" becomes this server's own address, "{today}" and "{now}" the current date and time,
 * and booking dates follow the booking's departure offset from today.
 * The app reaches it through http.proxyHost/http.proxyPort, so requests for the built-in server
 * address come in with an absolute URI; only the URI's path and query count.
 */
public final class OperatorServer {
    private static final Path DATA = Paths.get("stubs", "data");
    private static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter DASHES = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final Pattern BOOKING_DATE = Pattern.compile("\\{(dep|ret)([+-]\\d+)?\\}");

    private final HttpServer m_Server;
    private final ExecutorService m_Pool = Executors.newCachedThreadPool();
    private final List<String> m_Answers = new CopyOnWriteArrayList<>();

    private OperatorServer() throws IOException {
        m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        m_Server.createContext("/", this::handle);
        m_Server.setExecutor(m_Pool);
        m_Server.start();
    }

    public static OperatorServer start() throws IOException {
        return new OperatorServer();
    }

    public int getPort() {
        return m_Server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        m_Server.stop(0);
        m_Pool.shutdownNow();
    }

    /** Bodies of the survey answers received by POST, oldest first. */
    public List<String> getSurveyAnswers() {
        return Collections.unmodifiableList(m_Answers);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().getBaseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object r = answer(x);
            if (r instanceof byte[]) {
                type = "image/png";
                body = (byte[]) r;
            } else {
                if (((String) r).startsWith("<")) type = "text/html; charset=utf-8";
                body = ((String) r).getBytes(UTF_8);
            }
        } catch (Exception e) {
            if (!(e instanceof NoSuchFileException)) System.err.println("OperatorServer: " + x.getRequestURI() + ": " + e);
            code = 404;
            type = "text/plain; charset=utf-8";
            body = ("Nie znaleziono: " + x.getRequestURI().getPath()).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    /** The reply to one request: image bytes, an HTML page or a JSON envelope; throws for unknown paths. */
    private Object answer(HttpExchange x) throws IOException {
        URI uri = x.getRequestURI();
        String[] p = uri.getPath().substring(1).split("/");
        Map<String, String> q = query(uri.getRawQuery());
        String id = p.length > 2 ? p[2] : "";
        if (p[0].equals("images") && p.length > 1) {
            return Files.readAllBytes(DATA.resolve("images").resolve(p[p.length - 1]));
        }
        if (p[0].equals("offer") && p.length == 3) {
            Map<String, Object> o = map(list(map(read("shakefind.json")).get(p[1])).get(Integer.parseInt(id)));
            return page(o.get("name"), "<p>" + o.get("introduction") + "</p><p>" + o.get("extra") + ", " + o.get("price") + " PLN</p>");
        }
        if (p[0].equals("copyright") && p.length == 2) {
            for (Object c : list(map(read("config.json")).get("copyrights"))) {
                if (p[1].equals(map(c).get("key"))) return page(p[1], map(c).get("htmlText"));
            }
        }
        if (p[0].equals("rest") && p.length > 1) {
            switch (p[1] + "/" + p.length) {
                case "config/2": return ok("config", read("config.json"));
                case "regions/2": return ok("regions", read("regions.json"));
                case "rates/2": return ok("rates", read("rates.json"));
                case "rates/3": return ok("rates", read("rates-" + id + ".json"));
                case "region/3": return ok("region", read("guides/" + id + ".json"));
                case "region/4": return ok("region", guideCategory(id, p[3]));
                case "shakefind/3": return ok("shakeFind", need(map(read("shakefind.json")).get(id)));
                case "myitaka/2": return myItaka(q);
                case "survey/2": if (x.getRequestMethod().equals("POST")) return survey(q, x.getRequestBody());
            }
        }
        throw new NoSuchFileException(uri.getPath());
    }

    /** A guide holding only the entry of one category (no intro image); weather takes weather.json's days when it has the region. */
    private Object guideCategory(String id, String category) throws IOException {
        Map<String, Object> g = map(read("guides/" + id + ".json"));
        Map<String, Object> entry = null;
        for (Object e : list(g.get("guides"))) {
            if (category.equals(map(e).get("category"))) entry = map(e);
        }
        Object days = category.equals("weather") ? map(read("weather.json")).get(id) : null;
        if (days != null) need(entry).put("content", days);
        g.remove("image");
        g.put("guides", List.of(need(entry)));
        return g;
    }

    private String myItaka(Map<String, String> q) throws IOException {
        Map<String, Object> b = booking(q);
        if (b == null) return status(51, "BAD_CREDENTIALS", "Nie znaleziono rezerwacji o podanych danych");
        if (Boolean.TRUE.equals(b.get("unsupported"))) return status(54, "OFFER_NOT_SUPPORTED", "Ta oferta nie jest obsługiwana w aplikacji");
        LocalDate dep = departure(b);
        LocalDate ret = dep.plusDays(((Number) b.get("nights")).longValue());
        Matcher m = BOOKING_DATE.matcher(text("myitaka.json"));
        String data = m.replaceAll(r -> (r.group(1).equals("dep") ? dep : ret).plusDays(r.group(2) == null ? 0 : Long.parseLong(r.group(2))).format(DOTS));
        Map<String, Object> my = map(new Json(data).value());
        for (String k : new String[] {"bookingNumber", "bookingStatus", "offerCode"}) my.put(k, b.get(k));
        return ok("myItaka", my);
    }

    private String survey(Map<String, String> q, InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), UTF_8);
        Object answers;
        try {
            answers = map(new Json(body).value()).get("answers");
        } catch (RuntimeException e) {
            answers = null;
        }
        if (!(answers instanceof List)) return status(400, "BAD_REQUEST", "Nieprawidłowe odpowiedzi ankiety");
        if (booking(q) == null) return status(51, "BAD_CREDENTIALS", "Nie znaleziono rezerwacji o podanych danych");
        m_Answers.add(body);
        return "{\"statusCode\":0}";
    }

    /** The booking whose number, surname (any case) and departure date (d-M-yyyy) match the query, or null. */
    private Map<String, Object> booking(Map<String, String> q) throws IOException {
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("date", ""), DASHES);
        } catch (DateTimeParseException e) {
            return null;
        }
        for (Object o : list(read("bookings.json"))) {
            Map<String, Object> b = map(o);
            if (b.get("bookingNumber").equals(q.get("bookingNumber")) && ((String) b.get("name")).equalsIgnoreCase(q.get("name"))
                    && departure(b).equals(date)) return b;
        }
        return null;
    }

    private static LocalDate departure(Map<String, Object> b) {
        return LocalDate.now().plusDays(((Number) b.get("departureOffset")).longValue());
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), UTF_8).replace("{base}", getBaseUrl())
                .replace("{today}", LocalDate.now().toString())
                .replace("{now}", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
    }

    private Object read(String name) throws IOException {
        return new Json(text(name)).value();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return q;
    }

    private static String ok(String key, Object value) {
        return "{\"statusCode\":0,\"data\":{" + Json.write(key) + ":" + Json.write(value) + "}}";
    }

    private static String status(int code, String codeEnum, String msg) {
        return "{\"statusCode\":" + code + ",\"statusCodeEnum\":\"" + codeEnum + "\",\"msg\":" + Json.write(msg) + "}";
    }

    private static String page(Object title, Object html) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + html + "</body></html>";
    }

    private static <T> T need(T value) throws NoSuchFileException {
        if (value == null) throw new NoSuchFileException("no such entry");
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    /** Just enough JSON for the data files: objects keep their key order, numbers become Long or Double; output is ASCII. */
    static final class Json {
        private final String m_Text;
        private int m_Pos;

        Json(String text) {
            m_Text = text;
        }

        Object value() {
            Object v = next();
            skipSpace();
            if (m_Pos < m_Text.length()) throw new IllegalArgumentException("JSON: extra text at " + m_Pos);
            return v;
        }

        private Object next() {
            skipSpace();
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    skipSpace();
                    String k = string();
                    expect(':');
                    m.put(k, next());
                } while (eat(','));
                expect('}');
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(next()); while (eat(','));
                expect(']');
                return l;
            }
            if (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == '"') return string();
            for (String w : new String[] {"true", "false", "null"}) {
                if (m_Text.startsWith(w, m_Pos)) {
                    m_Pos += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = m_Pos;
            while (m_Pos < m_Text.length() && "+-0123456789.eE".indexOf(m_Text.charAt(m_Pos)) >= 0) m_Pos++;
            String n = m_Text.substring(start, m_Pos);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected text at " + m_Pos);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = m_Text.charAt(m_Pos++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = m_Text.charAt(m_Pos++);
                int i = "bfnrt".indexOf(c);
                if (i >= 0) {
                    c = "\b\f\n\r\t".charAt(i);
                } else if (c == 'u') {
                    c = (char) Integer.parseInt(m_Text.substring(m_Pos, m_Pos + 4), 16);
                    m_Pos += 4;
                }
            }
            return b.toString();
        }

        private boolean eat(char c) {
            skipSpace();
            if (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == c) {
                m_Pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!eat(c)) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + m_Pos);
        }

        private void skipSpace() {
            while (m_Pos < m_Text.length() && Character.isWhitespace(m_Text.charAt(m_Pos))) m_Pos++;
        }

        static String write(Object v) {
            if (v instanceof Map || v instanceof List) {
                boolean isMap = v instanceof Map;
                StringJoiner j = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
                for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                    j.add(isMap ? write(((Map.Entry<?, ?>) o).getKey()) + ":" + write(((Map.Entry<?, ?>) o).getValue()) : write(o));
                }
                return j.toString();
            }
            if (!(v instanceof String)) return String.valueOf(v);
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
    }
}
