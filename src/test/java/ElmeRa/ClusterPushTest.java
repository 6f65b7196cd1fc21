/*
 * The peer is started first because its port goes into the Cluster.Server URLs. Two cluster names
 * share that URL: peer with the right credentials and bad with a wrong password. The default site
 * is set to send to peer. Tests save the site's cluster settings, and trigger sends, through
 * clusterSettings on the admin server. They then check the peer's own search pages with peerGet,
 * which goes straight to the peer.
 */
package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pushing a site's indexes, templates and properties to a second instance of the program (a peer in its
 * own JVM on loopback): from the admin console, on index activation and from the command line.
 */
public class ClusterPushTest {
    static TestServer server;
    static Process peer;
    static int peerPort;
    static Path docs;

    @BeforeClass
    public static void start() throws Exception {
        // One-element array through which ClusterPeer.start hands back the port.
        int[] port = new int[1];
        peer = ClusterPeer.start(port);
        peerPort = port[0];
        docs = Files.createTempDirectory("docs");
        server = new TestServer();
        String url = "127.0.0.1:" + peerPort + "/qfsearch/ClusterServlet?server=default";
        // MaxRetries=1 keeps the refused send short. The log survives restarts and is read by the
        // refusing-peer test.
        TestServer.write(server.base.resolve("Cluster.properties"), "ClusterServices.Send.Enabled=true\n"
            + "ClusterServices.Transmission.MaxRetries=1\nClusterServices.Log.Enabled=true\n"
            + "ClusterServices.Log.LogFile.DeleteOnRestart=false\n"
            + "Cluster.Name=peer\nCluster.Server=http://admin:admin@" + url + "\n"
            + "Cluster.Name=bad\nCluster.Server=http://admin:wrong@" + url + "\n");
        TestServer.write(server.base.resolve("Sites/Default/General.properties"), "SearchSite.Enabled=true\n"
            + "Site.Cluster.Send.Enabled=true\nSite.Cluster.Send.ClusterNames=peer\nSite.Cluster.Receive.Enabled=true\n");
        // The documents folder starts empty, and each test adds its own page before regenerating.
        TestServer.write(server.base.resolve("Sites/Default/qfind.cfg"), TestServer.fileCollection("docs", docs, ""));
        server.startAsAdmin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        // Destroys the peer, then waits up to 10 s for its JVM to exit.
        peer.destroy();
        peer.waitFor(10, TimeUnit.SECONDS);
    }

    /** A page of the peer. */
    static String peerGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + peerPort + path).openConnection();
        // Pages with status 400 or more are read from the error stream, so their bodies are
        // returned too. The \A delimiter reads the whole stream as one token, and an empty body
        // gives "".
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    static boolean peerFinds(String word) throws Exception {
        // Exactly one hit, since each word appears in one page only.
        return peerGet("/qfsearch/SearchServlet?site=default&indexes=docs&query=" + word).contains("Hits 1 to 1 of 1");
    }

    /** The site's cluster settings page saved with req (a save, or a save and send now). */
    static String clusterSettings(String req, String clusters, String mirrored) throws Exception {
        // mirrored lists the indexes sent to the peer; an empty string mirrors none.
        return server.post("/qfsearch/AdminServlet", "site=default&req=" + req + "&Site.Cluster.Send.Enabled=true"
            + "&Site.Cluster.Send.ClusterNames=" + clusters + "&Site.Cluster.Receive.Enabled=true&clusteredindexes="
            + mirrored).body;
    }

    @Test
    public void sendNowPushesIndexesTemplatesAndProperties() throws Exception {
        TestServer.write(docs.resolve("walrus.html"), "<html><body>A walrus on the ice.</body></html>");
        // Saved with no mirrored indexes, so the regen below does not reach the peer, as the next
        // assertion confirms.
        clusterSettings("setclusterproperties", "peer", "");
        Thread.sleep(1100); // dated index folders are named to the second
        assertEquals("Complete", EngineJobsTest.regen(server, "docs"));
        assertFalse(peerFinds("walrus"));
        // Send now with docs selected pushes the current index, after which the peer finds the
        // walrus.
        String page = clusterSettings("clustersendindexes", "peer", "docs");
        assertTrue(page, page.contains("Sending the indexes of default"));
        assertTrue(peerFinds("walrus"));

        // $$SiteName in the pushed template is filled in by the peer as default.
        TestServer.write(server.base.resolve("Templates/WalrusTemplate.html"), "<html><body>Walrus page of $$SiteName</body></html>");
        clusterSettings("clustersendtemplates", "peer", "docs");
        assertTrue(peerGet("/qfsearch/SearchServlet?site=default&template=WalrusTemplate.html").contains("Walrus page of default"));

        // Appending a line makes this template the site's default search page. The peer shows it
        // only after the properties are sent.
        Files.write(server.base.resolve("Sites/Default/Search.properties"),
            "\nSearch.Templates.SearchPage.Default=WalrusTemplate.html\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        clusterSettings("clustersendproperties", "peer", "docs");
        assertTrue(peerGet("/qfsearch/SearchServlet?site=default").contains("Walrus page of default"));
    }

    @Test
    public void aNewIndexIsMirroredOnActivation() throws Exception {
        TestServer.write(docs.resolve("yak.html"), "<html><body>A yak in the hills.</body></html>");
        // With docs mirrored, activating the regenerated index pushes it without a send-now
        // request.
        clusterSettings("setclusterproperties", "peer", "docs");
        Thread.sleep(1100);
        assertEquals("Complete", EngineJobsTest.regen(server, "docs"));
        assertTrue(peerFinds("yak"));
    }

    @Test
    public void aRefusingPeerIsLoggedInClusterLog() throws Exception {
        // The bad cluster's wrong password is refused by the peer with 401, which is recorded in
        // Cluster.log.
        clusterSettings("clustersendtemplates", "bad", "docs");
        String log = new String(Files.readAllBytes(server.base.resolve("Cluster.log")), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Error (401): Unable to send"));
    }

    @Test
    public void commandLinePushesATemplate() throws Exception {
        TestServer.write(server.base.resolve("Templates/CliTemplate.html"), "<html><body>Sent from the command line</body></html>");
        File output = File.createTempFile("cli", ".log");
        // Runs the command-line sender in its own JVM against the admin server's base directory.
        Process cli = ClusterPeer.java(output, "ElmeRa.Admin.ClusterServices", "-basepath", server.base.toString(),
            "-site", "default", "-template", "CliTemplate.html", "-cluster", "peer");
        // waitFor returns false if the tool has not exited within 60 s.
        assertTrue(cli.waitFor(60, TimeUnit.SECONDS));
        assertTrue(peerGet("/qfsearch/SearchServlet?site=default&template=CliTemplate.html").contains("Sent from the command line"));
    }
}
