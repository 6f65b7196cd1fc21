package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ClusterServlet receiving a pushed template step by step, and refusing when it may not. */
public class ClusterReceiveTest {
    static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer();
        TestServer.write(server.base.resolve("Cluster.properties"), "ClusterServices.Receive.Enabled=true\nClusterServices.RequireHTTPS=false\n");
        TestServer.write(server.base.resolve("Sites/Default/General.properties"), "SearchSite.Enabled=true\nSite.Cluster.Receive.Enabled=true\n");
        server.start();
        TestServer.newSession();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static final String AUTH = "Authorization: Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));
    static final byte[] BODY = "<html><body>Received template</body></html>".getBytes(StandardCharsets.UTF_8);
    static final String PUT = "/qfsearch/ClusterServlet?server=default&type=template&putname=Received.html&putsubname=search"
        + "&put=Received.html&filesize=" + BODY.length + "&datetime=1700000000000";

    static int head(String query, String auth) throws Exception {
        return server.request("HEAD", PUT + query, null, auth).status;
    }

    /** A PUT of the template body as PutClient sends it; returns the status and the Resource_Validation header. */
    static String put(String path, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + path).openConnection();
        c.setRequestMethod("PUT");
        c.setRequestProperty("Authorization", auth.substring(auth.indexOf(':') + 1).trim());
        c.setRequestProperty("Content-Type", "application/x-quickfindersearchbinarytransfer");
        c.setDoOutput(true);
        c.getOutputStream().write(BODY);
        return c.getResponseCode() + " " + c.getHeaderField("Resource_Validation");
    }

    @Test
    public void receivesVerifiesAndActivatesAndRefusesWhenItMayNot() throws Exception {
        assertEquals(200, server.request("HEAD", "/qfsearch/ClusterServlet?server=default").status);
        assertEquals(401, head("&do=canput", null));
        assertEquals(401, head("&do=canput", "Authorization: Basic " + Base64.getEncoder().encodeToString("admin:wrong".getBytes(StandardCharsets.UTF_8))));
        assertEquals(200, head("&do=canput", AUTH));
        assertEquals("201 " + BODY.length, put(PUT, AUTH));
        assertEquals(200, head("&do=verify", AUTH));
        assertEquals(200, head("&do=activate", AUTH));
        assertTrue(server.get("/qfsearch/SearchServlet?site=default&template=Received.html").body.contains("Received template"));
        assertEquals(304, head("&do=canput", AUTH));

        // an index goes into this server's indexes directory, whatever location the sender names
        Path outside = Files.createTempDirectory("outside");
        assertEquals("201 " + BODY.length, put("/qfsearch/ClusterServlet?server=default&type=index&putname=Pushed&putsubname=qfind.idx"
            + "&put=qfind.idx&filesize=" + BODY.length + "&datetime=1700000000000&idxlocation=" + outside, AUTH));
        assertEquals(0, outside.toFile().list().length);
        assertTrue(Files.isDirectory(server.base.resolve("Sites/Default/indexes/Pushed")));

        server.adminLogin();
        server.post("/qfsearch/AdminServlet", "site=default&req=setclusterproperties&Site.Cluster.Receive.Enabled=false");
        TestServer.newSession();
        assertEquals("503 null", put(PUT, AUTH));
        server.adminLogin();
        server.post("/qfsearch/AdminServlet", "req=setclusterserviceproperties&ClusterServices.Receive.Enabled=false");
        TestServer.newSession();
        assertEquals(503, server.request("HEAD", "/qfsearch/ClusterServlet?server=default").status);
    }
}
