// Stand-in for the app's API server (the real one cannot be had here): HTTPS front, TLS files, test settings.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443 for the app's hosts: POST /microapi/api (the micro.api.* services),
 * GET /download/&lt;package&gt;.apk and GET /logo/&lt;bankCode&gt;.svg. Paths are relative to the working
 * directory, the project root: data files in stubs/server/, key and certificate in target/stub-tls/.
 * Clients need -Djdk.net.hosts.file=stubs/server/hosts and the trust store settings below.
 */
public final class StubServer {
    public static final String[] HOSTS = {"api.app.example", "interface.app.example", "api.service.example"};
    public static final int PORT = 443;
    /** Key store of the server, also the clients' trust store (-Djavax.net.ssl.trustStore). */
    public static final Path TLS_STORE = Paths.get("target", "stub-tls", "stub-server.p12");
    public static final String TLS_STORE_PASSWORD = "changeit";
    static final Path DATA_DIR = Paths.get("stubs", "server");

    private final Services services;
    private final Set<String> downHosts = ConcurrentHashMap.newKeySet();
    private HttpsServer server;
    private ExecutorService executor;

    /** Loads the data files and makes sure the TLS key store exists; state starts empty. */
    public StubServer() throws IOException {
        services = new Services(DATA_DIR);
        prepareTls();
    }

    /**
     * Creates the key pair and a certificate for HOSTS (JDK keytool) unless TLS_STORE exists. Call
     * before anything in the JVM makes a TLS client, so that the trust store is there to be read.
     */
    public static synchronized Path prepareTls() throws IOException {
        Path store = TLS_STORE.toAbsolutePath();
        if (Files.isRegularFile(store)) {
            return store;
        }
        Files.createDirectories(store.getParent());
        Path tmp = store.resolveSibling("stub-server-" + System.nanoTime() + ".tmp");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0],
                "-ext", "SAN=dns:" + String.join(",dns:", HOSTS) + ",dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", tmp.toString(), "-storepass", TLS_STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(Codec.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            Files.move(tmp, store);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } catch (FileAlreadyExistsException e) {
            // another JVM made it meanwhile: use that one
        } finally {
            Files.deleteIfExists(tmp);
        }
        return store;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        char[] pw = TLS_STORE_PASSWORD.toCharArray();
        SSLContext ssl;
        try (InputStream in = Files.newInputStream(prepareTls())) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            // The first provider's TLS: under Robolectric that is Conscrypt, and SunJSSE, if not yet
            // initialized, would fail there (its EC setup gets Conscrypt's AlgorithmParameters).
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("TLS setup failed", e);
        }
        HttpsServer s = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), PORT), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        server = s;
    }

    /** Stops serving and releases the port. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---- settings and state for tests -------------------------------------------------------

    /** While down, every request to that host name answers HTTP 503. */
    public void setHostDown(String host, boolean down) {
        if (down) {
            downHosts.add(host.toLowerCase(Locale.ROOT));
        } else {
            downHosts.remove(host.toLowerCase(Locale.ROOT));
        }
    }

    /** Version codes (100 = 1.0.0): below minimum upgradeLevel "2", below latest "1", else "0". */
    public void setVersions(int latestCode, int minimumCode) {
        if (minimumCode > latestCode) {
            throw new IllegalArgumentException("minimum above latest");
        }
        synchronized (services) {
            services.latestVersionCode = latestCode;
            services.minimumVersionCode = minimumCode;
        }
    }

    /** The last code "sent" to the phone, or null. */
    public String lastCode(String phoneNo) {
        synchronized (services) {
            return services.lastCode(phoneNo);
        }
    }

    /** Makes the user's current token expired. */
    public void expireToken(String userId) {
        synchronized (services) {
            services.expireToken(userId);
        }
    }

    /** The userId registered for the phone, or null. */
    public String userIdOf(String phoneNo) {
        synchronized (services) {
            return services.userIdOf(phoneNo);
        }
    }

    /** Copies of the user's cards (CardBean fields). */
    public List<Map<String, Object>> cardsOf(String userId) {
        synchronized (services) {
            return services.cardsOf(userId);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"))
                    .replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            if (downHosts.contains(host)) {
                send(ex, 503, "text/plain; charset=utf-8", "service unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/microapi/api")) {
                if (ex.getRequestMethod().equals("POST")) {
                    String body = new String(Codec.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                    send(ex, 200, "application/json; charset=utf-8", api(body).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
                }
            } else if (get && path.startsWith("/download/")) {
                byte[] apk = null;
                synchronized (services) {
                    if (path.equals("/download/" + services.packageName())) {
                        apk = services.packageBytes();
                    }
                }
                send(ex, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk);
            } else if (get && path.matches("/logo/[A-Za-z0-9]+\\.svg")) {
                String svg = services.logoSvg(path.substring(6, path.length() - 4));
                send(ex, svg == null ? 404 : 200, "image/svg+xml", svg == null ? null : svg.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        byte[] b = body == null ? new byte[0] : body;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length); // sets Content-Length
        if (b.length > 0) {
            ex.getResponseBody().write(b);
        }
    }

    /** One API call: the request body in, the HttpResult JSON out. */
    String api(String body) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("service", "");
        result.put("desc", "执行成功");
        Map<String, Object> answer;
        try {
            Map<String, Object> envelope = Json.parseObject(body);
            result.put("service", envelope.get("service") == null ? "" : envelope.get("service").toString());
            Object data = envelope.get("data");
            Map<String, Object> fields = data == null ? new LinkedHashMap<String, Object>()
                    : Json.parseObject(Codec.decompress(data.toString()));
            synchronized (services) {
                answer = services.call((String) result.get("service"), envelope, fields);
            }
        } catch (Services.Failure f) {
            result.put("desc", f.getMessage());
            if (f.code != 0) {
                result.put("code", f.code);
                return Json.write(result);
            }
            answer = new LinkedHashMap<>();
            answer.put("result", f.result);
            answer.put("desc", f.getMessage());
        } catch (IllegalArgumentException | ClassCastException | com.google.gson.JsonParseException e) {
            result.put("code", Services.BAD_REQUEST);
            result.put("desc", "请求格式错误");
            return Json.write(result);
        }
        result.put("data", Codec.compress(Json.write(answer)));
        return Json.write(result);
    }

    /** Runs the server until the process is ended (from the project root). */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[stub-server] https://127.0.0.1:" + PORT + " for " + Arrays.toString(HOSTS)
                + "; clients: -Djdk.net.hosts.file=" + DATA_DIR.resolve("hosts").toAbsolutePath()
                + " -Djavax.net.ssl.trustStore=" + TLS_STORE.toAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + TLS_STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        new CountDownLatch(1).await();
    }
}
