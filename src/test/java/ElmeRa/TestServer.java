package ElmeRa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app as web.xml joins it, in an embedded Jetty on a free loopback port, over a fresh copy
 * of the shipped base directory src/main/qfsearch (its paths filled in as the build does).
 */
public class TestServer {
    public final Server server = new Server();
    public final WebAppContext context = new WebAppContext();
    public final Path base;
    public int port;

    public TestServer() throws Exception {
        Path built = Paths.get("src", "main", "qfsearch");
        base = Files.createTempDirectory("qfsearch");
        try (Stream<Path> files = Files.walk(built)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = base.resolve(built.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else if (from.toString().endsWith(".properties")) {
                    String text = new String(Files.readAllBytes(from), StandardCharsets.ISO_8859_1);
                    Files.write(to, text.replace("${qfsearch.basepath}", base + File.separator).getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    Files.copy(from, to);
                }
            }
        }
        System.setProperty("QFSearch.basepath", base + File.separator);
        System.setProperty("qfjw22.users", base.resolve("qfjw22.users").toString());
    }

    public TestServer start() throws Exception {
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        context.setContextPath("/");
        context.setResourceBase("src/main/webapp");
        context.setDescriptor("src/main/webapp/WEB-INF/web.xml");
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();
        return this;
    }

    /** Starts the server and signs in to the admin console in a new session. */
    public TestServer startAsAdmin() throws Exception {
        start();
        newSession();
        adminLogin();
        return this;
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** The page that answers an admin console form of site default, such as "req=scheduling". */
    public String form(String form) throws IOException {
        return post("/qfsearch/AdminServlet", "site=default&" + form).body;
    }

    /** The qfind.cfg entry of a File collection over dir, with more of its settings. */
    public static String fileCollection(String name, Path dir, String more) {
        return "<Collection " + name + ">\nCollectionDataType File\n" + more + "<Directory /" + name.toLowerCase() + ">\nPath " + dir
            + "\n</Directory>\n</Collection>\n";
    }

    /** A Jetty on a free loopback port that serves the files of dir, started; getURI() gives its address. */
    public static Server serve(Path dir) throws Exception {
        Server files = new Server(new InetSocketAddress("127.0.0.1", 0));
        ResourceHandler handler = new ResourceHandler();
        handler.setResourceBase(dir.toString());
        files.setHandler(handler);
        files.start();
        return files;
    }

    /** Writes the text in UTF-8, with the folders it needs. */
    public static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** The HTTP status and body of a request to this server; path starts with "/". */
    public Response get(String path) throws IOException {
        return request("GET", path);
    }

    /** A POST of an application/x-www-form-urlencoded body such as "a=1&b=2". */
    public Response post(String path, String form) throws IOException {
        return request("POST", path, form, null);
    }

    public Response request(String method, String path) throws IOException {
        return request(method, path, null, null);
    }

    /** Signs in to the admin console as the shipped user; the session cookie is kept. */
    public Response adminLogin() throws IOException {
        return get("/qfsearch/AdminServlet?userid=admin&password=admin");
    }

    /** Forgets the cookies, so the next request starts a new session. */
    public static void newSession() {
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    /**
     * One request; body (a form) and headers ("Name: value" lines) may be null. Cookies are kept
     * between requests until newSession().
     */
    public Response request(String method, String path, String body, String headers) throws IOException {
        if (CookieHandler.getDefault() == null) {
            newSession();
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(false);
        if (headers != null) {
            for (String h : headers.split("\n")) {
                c.setRequestProperty(h.substring(0, h.indexOf(':')).trim(), h.substring(h.indexOf(':') + 1).trim());
            }
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        Response r = new Response();
        r.headers = c.getHeaderFields();
        r.status = c.getResponseCode();
        r.location = c.getHeaderField("Location");
        InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        r.body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return r;
    }

    /** The index queue file index.jq; it is replaced by a rename, so a moment without it is waited out. */
    public String indexQueue() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new String(Files.readAllBytes(base.resolve("index.jq")), StandardCharsets.UTF_8);
            } catch (NoSuchFileException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    public static class Response {
        public int status;
        public String location;
        public String body;
        public Map<String, List<String>> headers;
    }
}
