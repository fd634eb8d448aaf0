// Part of the stand-in server replacement: the HTTP server that stands in for the app's backend.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 (port from the argument or the {@code api.port} system property, default
 * 8765) and routes each request by path to the endpoint groups below. Handlers run one at a time
 * under the store's lock. An unknown path gives 404, a known path with another method 405.
 */
public final class ApiServer {
    /** The endpoint groups, one line each. A new group: write a class implementing Api, add it here. */
    static final List<Supplier<Api>> GROUPS = List.of(
            StartApi::new,      // /api/launch_request/, /api/daily_request/
            AccountApi::new,    // /ssl/api/accounts/login/, /api/test/username
            PushApi::new,       // /api/user_push_info/
            PushAlertApi::new,  // reply/news/tip alerts the background services poll, /api/v4/push_stat, the legacy /push/ host
            MediaApi::new,      // /media/... placeholder images
            AskApi::new,        // problems, their messages, history, favourites, uploads
            PaymentApi::new,   // paid questions, VIP, balance, orders and their checks
            NewsApi::new,       // /api/news/..., news comments, nicknames, shares, /webapp/news/...
            ProgramApi::new,   // /api/v4/health_program/..., /api/health_tools/list_text, /webapp/health_program/...
            WebApi::new,       // /webapp/help/, /webapp/team/, coin rule pages
            DoctorsApi::new,   // clinics' problems and doctors, experts, doctor pages, reviews, nearby places
            KnowledgeApi::new, // search, disease/drug/checkup details, self-check, pedia pages and favourites
            UserApi::new,      // user centre: patient profiles, coins, partner apps, feedback, questionnaire
            ToolsApi::new);    // health tools, local coin tasks, step statistics, message flow, assistant

    public static final int DEFAULT_PORT = 8765;
    private static ApiServer shared;

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;

    public ApiServer(int port) throws IOException {
        Routes r = new Routes();
        for (Supplier<Api> group : GROUPS) group.get().routes(r);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** The one server of this JVM, started on first call (port: system property api.port or 8765). */
    public static synchronized ApiServer startShared() {
        if (shared == null) {
            try {
                // Robolectric loads this class once per sandbox: a server another sandbox left on
                // the port is stopped first (the JDK's HttpServer class is shared by all of them)
                Object other = System.getProperties().get(ApiServer.class.getName());
                if (other instanceof HttpServer)
                    ((HttpServer) other).stop(0);
                ApiServer s = new ApiServer(Integer.getInteger("api.port", DEFAULT_PORT));
                System.getProperties().put(ApiServer.class.getName(), s.http);
                // started from a daemon thread, so its dispatcher thread is a daemon too and the
                // shared server never keeps a test or start JVM alive
                Thread t = new Thread(s::start);
                t.setDaemon(true);
                t.start();
                t.join();
                shared = s;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            if (shared == this) shared = null;
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8765". */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.port", DEFAULT_PORT);
        ApiServer s = new ApiServer(port).start();
        System.out.println("API server on " + s.base());
    }

    // ---- routing ----

    /** Route table handed to each group. Patterns: "/api/v4/doctor/{id}/detail/", "/media/{path*}". */
    public final class Routes {
        public Routes get(String pattern, Api.Handler h) {
            return add("GET", pattern, h);
        }

        public Routes post(String pattern, Api.Handler h) {
            return add("POST", pattern, h);
        }

        public Routes delete(String pattern, Api.Handler h) {
            return add("DELETE", pattern, h);
        }

        /** Any method. */
        public Routes any(String pattern, Api.Handler h) {
            return add(null, pattern, h);
        }

        private Routes add(String method, String pattern, Api.Handler h) {
            List<String> names = new ArrayList<>();
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)(\\*?)}").matcher(trim(pattern));
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(trim(pattern).substring(last, m.start())));
                re.append(m.group(2).isEmpty() ? "([^/]+)" : "(.+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(trim(pattern).substring(last)));
            routes.add(new Route(method, Pattern.compile(re.toString()), names, h));
            return this;
        }
    }

    private record Route(String method, Pattern pattern, List<String> names, Api.Handler handler) {}

    /** Trailing slashes don't matter: "/api/gold/info" and "/api/gold/info/" are one path. */
    private static String trim(String path) {
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            Reply reply;
            try {
                reply = dispatch(ex);
            } catch (Reply.Fail f) {
                reply = f.reply;
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "服务器出错：" + e);
            }
            reply.send(ex);
        } catch (IOException e) {
            // the client went away
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = trim(ex.getRequestURI().getPath());
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            known = true;
            String method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
            if (route.method != null && !route.method.equals(method)) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int g = 0; g < route.names.size(); g++) vars.put(route.names.get(g), m.group(g + 1));
            Req req = new Req(ex, store, vars);
            synchronized (store) {
                return route.handler.handle(req);
            }
        }
        return known ? Reply.error(405, "不支持的请求方法：" + ex.getRequestMethod())
                : Reply.error(404, "没有这个接口：" + path);
    }
}
