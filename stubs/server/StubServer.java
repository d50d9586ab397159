package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server stand-in for the app's servers (the Ruby API, the PHP API, the check API, the chat-script
 * server and the Kong gateway), on the JDK's HTTP server with Gson. It listens on the host and port
 * of RUBY_SERVER_URL in src/main/assets/production.properties, keeps its state in memory
 * ({@link Store}) and reads its reference data from stubs/server/data.json. Each API area
 * registers its routes from its own class. Run alone with {@link #main}.
 */
public final class StubServer {

    /** Answers one call: a JsonElement (200), a {@link Reply}, or throws {@link HttpError}. */
    public interface Handler {
        Object handle(Call call) throws IOException;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String SETTINGS = "src/main/assets/production.properties";
    private static final String DATA = "stubs/server/data.json";
    private static StubServer running;

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final Runnable stopper = () -> stop();

    private StubServer(String host, int port) throws IOException {
        store = new Store(JsonParser.parseReader(new InputStreamReader(
                new FileInputStream(DATA), StandardCharsets.UTF_8)).getAsJsonObject());
        new RubyApi(this);
        new NotificationsApi(this);
        new AskApi(this);
        new AppointmentsApi(this);
        new PaymentsApi(this);
        new AccountsApi(this);
        new CheckApi(this);
        new MonitorApi(this);
        new ChatApi(this);
        new ShopApi(this);
        http = HttpServer.create(new InetSocketAddress(host, port), 50);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
    }

    private void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws IOException {
        URI uri = settingsUri();
        System.out.println("Server stand-in listening on " + uri);
        start();
    }

    /**
     * Starts the server in this process unless one already runs here; returns it, or null when
     * another process already listens on the port.
     */
    public static synchronized StubServer start() throws IOException {
        // A server started in this process under another class loader (another Robolectric
        // sandbox) left its stop action here: it gives the port up to this one.
        Object owner = System.getProperties().get(StubServer.class.getName());
        if (running != null && owner != running.stopper) {
            running = null;
        }
        if (running == null) {
            if (owner instanceof Runnable) {
                ((Runnable) owner).run();
            }
            URI uri = settingsUri();
            try (Socket probe = new Socket(uri.getHost(), uri.getPort())) {
                return null;
            } catch (IOException free) {
                running = new StubServer(uri.getHost(), uri.getPort());
                System.getProperties().put(StubServer.class.getName(), running.stopper);
            }
        }
        return running;
    }

    private static URI settingsUri() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        }
        return URI.create(settings.getProperty("RUBY_SERVER_URL"));
    }

    /** Registers a route; {name} in the path matches one path segment. */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(new Route(method, Pattern.compile(regex + "/?"), names, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            reply = new Reply(e.status, error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, new JsonObject());
        }
        exchange.getResponseHeaders().putAll(reply.headers);
        if (!reply.headers.containsKey("Content-Type")) {
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        byte[] bytes = reply.bytes();
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String version = exchange.getRequestHeaders().getFirst("X-App-Version");
        if (version != null && Store.compareVersions(version,
                store.data.get("minimum_app_version").getAsString()) < 0) {
            throw new HttpError(426, "upgrade required");
        }
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                Map<String, String> params = new LinkedHashMap<>();
                for (int i = 0; i < route.names.size(); i++) {
                    params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                Object result = route.handler.handle(new Call(this, exchange, params));
                return result instanceof Reply ? (Reply) result : new Reply(200, (JsonElement) result);
            }
        }
        throw new HttpError(404, "no route for " + exchange.getRequestMethod() + " " + path);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** A failed call: its status and a message sent as {"error": message}. */
    public static final class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply with its status, headers and JSON (or raw) body. */
    public static final class Reply {
        final int status;
        final Map<String, List<String>> headers = new LinkedHashMap<>();
        private final JsonElement json;
        private byte[] raw;

        public Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }

        public static Reply raw(String contentType, byte[] body) {
            Reply reply = new Reply(200, null);
            reply.raw = body;
            return reply.header("Content-Type", contentType);
        }

        public Reply header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }

        byte[] bytes() {
            if (raw != null) {
                return raw;
            }
            return json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        }
    }

    /** One incoming call: its path values, query, headers and body. */
    public static final class Call {
        public final StubServer server;
        public final Store store;
        private final HttpExchange exchange;
        private final Map<String, String> params;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final byte[] body;

        Call(StubServer server, HttpExchange exchange, Map<String, String> params) throws IOException {
            this.server = server;
            this.store = server.store;
            this.exchange = exchange;
            this.params = params;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            body = out.toByteArray();
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Every value of a query parameter that repeats (measure[]=a&measure[]=b), in order. */
        public List<String> queries(String name) throws IOException {
            List<String> values = new ArrayList<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").equals(name)) {
                    values.add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return values;
        }

        public byte[] body() {
            return body;
        }

        /** The body as a JSON object; an empty or non-object body gives an empty object. */
        public JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            return new JsonObject();
        }

        /**
         * The signed-in patient: the token comes from Authorization (with or without "Bearer"),
         * or from the x-wsse JSON {"id","token"}. No valid token gives 401.
         */
        public JsonObject patient() {
            String token = header("Authorization");
            String wsse = header("x-wsse");
            if ((token == null || token.trim().isEmpty()) && wsse != null && wsse.startsWith("{")) {
                JsonElement inner = JsonParser.parseString(wsse).getAsJsonObject().get("token");
                token = inner == null || inner.isJsonNull() ? null : inner.getAsString();
            }
            JsonObject patient = token == null ? null
                    : store.patientForToken(token.trim().replaceFirst("^Bearer\\s+", ""));
            if (patient == null) {
                throw new HttpError(401, "unauthorized");
            }
            return patient;
        }
    }
}
