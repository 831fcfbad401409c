/*
 * Stand-in for the app's missing REST backend (not the real one): a small in-memory server on the
 * JDK's com.sun.net.httpserver. It answers the API under /api_v1 (JSON over POST, the envelope
 * {"msg":"ok"|"error","result":...} that the app reads) and serves the files its data names.
 * Data is seeded from stubs/server/data.json; each area of the API is one class beside this one.
 *
 * Start: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 *        -Dexec.mainClass=cn.lorvavo.zhimore.server.StubServer [-Dexec.args=PORT]
 */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: takes the request's JSON body, returns the whole reply. */
    public interface Api {
        Object handle(JSONObject req, String path);
    }

    static final String API = "/api_v1";
    static final File DIR = new File(System.getProperty("zhimore.stubs", "stubs/server"));

    private static StubServer running;

    public final Store store = new Store(new File(DIR, "data.json"));
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Api> prefixes = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        UserApi.register(this);
        LectureApi.register(this);
        PeopleApi.register(this);
        VideoApi.register(this);
        HomeApi.register(this);
        FindApi.register(this);
        ScheduleApi.register(this);
        MineApi.register(this);
        MessageApi.register(this);
        MyListsApi.register(this);
        SettingsApi.register(this);
        NearbyApi.register(this);
    }

    /** Starts the server for the tests once per JVM and points the app's settings at it. */
    public static synchronized StubServer forTests() {
        if (running == null) {
            running = new StubServer();
            running.start(0);
            String base = "http://127.0.0.1:" + running.http.getAddress().getPort();
            System.setProperty("zhimore.api", base + API);
            System.setProperty("zhimore.files", base + "/files/");
        }
        running.store.reset();
        return running;
    }

    public static void main(String[] args) {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub API on http://127.0.0.1:" + server.http.getAddress().getPort() + API);
    }

    public void on(String path, Api api) {
        apis.put(API + path, api);
    }

    /** Paths with ids in them, such as /banner/{sid}/vedios. */
    public void onPrefix(String prefix, Api api) {
        prefixes.put(API + prefix, api);
    }

    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        Api api = apis.get(path);
        for (Map.Entry<String, Api> e : prefixes.entrySet()) {
            if (api == null && path.startsWith(e.getKey())) {
                api = e.getValue();
            }
        }
        if (api != null) {
            JSONObject req = body.length == 0 ? new JSONObject()
                    : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            Object reply;
            synchronized (store) {
                reply = api.handle(req, path.substring(API.length()));
            }
            send(ex, 200, "application/json;charset=UTF-8",
                    JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = store.file(path.substring(path.lastIndexOf('/') + 1));
        if (file == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/octet-stream", file);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The app's envelope for success. */
    public static JSONObject ok(Object result) {
        JSONObject o = new JSONObject();
        o.put("msg", "ok");
        o.put("result", result);
        o.put("desc", "");
        return o;
    }

    /** The app's envelope for failure: it shows result as the error text. */
    public static JSONObject error(String text) {
        JSONObject o = new JSONObject();
        o.put("msg", "error");
        o.put("result", text);
        o.put("desc", text);
        return o;
    }

    static File fileDir() {
        return new File(DIR, "files");
    }

    static byte[] readFile(File f) {
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
