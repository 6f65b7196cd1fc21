package ElmeRa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The cluster settings pages: the global Cluster.properties with its clusters, and a site's cluster settings. */
public class ClusterSettingsTest {
    static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer();
        TestServer.write(server.base.resolve("Cluster.properties"), "ClusterServices.Send.Enabled=true\n");
        TestServer.write(server.base.resolve("Sites/Default/qfind.cfg"), "<Collection docs>\nCollectionDataType File\n</Collection>\n");
        server.startAsAdmin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static String read(String file) throws Exception {
        return new String(Files.readAllBytes(server.base.resolve(file)), StandardCharsets.UTF_8);
    }

    static final String CLUSTER = "&Cluster.Name1=peer&Cluster.Server.URL1:1=http://127.0.0.1:8099/qfsearch/ClusterServlet"
        + "&Cluster.Server.VSS1:1=default&Cluster.Server.UserID1:1=admin&Cluster.Server.Password1:1=admin&Cluster.Server.PasswordAgain1:1=admin";

    @Test
    public void clustersAreAddedEditedAndSaved() throws Exception {
        assertTrue(server.get("/qfsearch/AdminServlet?site=default&req=selectclusters").body.contains("No clusters are defined"));
        String page = server.get("/qfsearch/AdminServlet?req=clusterserviceproperties").body;
        assertTrue(page, page.contains("name=\"Cluster.Name1\" value=\"\""));

        page = server.post("/qfsearch/AdminServlet", "req=addservertocluster&clustername=peer" + CLUSTER).body;
        assertTrue(page, page.contains("name=\"Cluster.Server.URL1:1\" value=\"http://127.0.0.1:8099/qfsearch/ClusterServlet\"")
            && page.contains("name=\"Cluster.Server.URL1:2\" value=\"\""));
        page = server.post("/qfsearch/AdminServlet", "req=deletecluster&Cluster.Name1=&Cluster.Server.URL1:1=http://127.0.0.1:8099/").body;
        assertTrue(page, page.contains("name=\"Cluster.Name1\" value=\"\"") && !page.contains("8099"));
        assertFalse(read("Cluster.properties").contains("Cluster.Name"));

        page = server.post("/qfsearch/AdminServlet", "req=setclusterserviceproperties&ClusterServices.Send.Enabled=true"
            + "&ClusterServices.Receive.Enabled=true&ClusterServices.RequireHTTPS=false&ClusterServices.Log.Enabled=true"
            + "&ClusterServices.Transmission.MaxRetries=1" + CLUSTER).body;
        assertTrue(page, page.contains("peer: http://127.0.0.1:8099/qfsearch/ClusterServlet (default)"));
        String props = read("Cluster.properties");
        assertTrue(props, props.contains("ClusterServices.Receive.Enabled                 = true")
            && props.contains("Cluster.Server                                  = http://admin:admin@127.0.0.1:8099/qfsearch/ClusterServlet?server=default"));
        page = server.get("/qfsearch/AdminServlet?site=default&req=selectclusters&clusterdefaults=peer").body;
        assertTrue(page, page.contains("value=\"peer\" checked"));
        // the log switched on above is written at once: a push to the absent peer is in it
        server.post("/qfsearch/AdminServlet", "site=default&req=clustersendtemplates&Site.Cluster.Send.Enabled=true&Site.Cluster.Send.ClusterNames=peer");
        page = server.get("/qfsearch/AdminServlet?req=viewglobalclusterlog").body;
        assertTrue(page, page.contains("Unable to send"));
    }

    @Test
    public void siteClusterSettingsAreSaved() throws Exception {
        String page = server.get("/qfsearch/AdminServlet?site=default&req=clusterproperties").body;
        assertTrue(page, page.contains("name=\"clusteredindexes\" value=\"docs\" >"));
        page = server.post("/qfsearch/AdminServlet", "site=default&req=setclusterproperties&Site.Cluster.Send.Enabled=true"
            + "&Site.Cluster.Send.ClusterNames=peer&Site.Cluster.Receive.Enabled=true&clusteredindexes=docs").body;
        assertTrue(page, page.contains("Send: On. Clusters: peer. Receive: On."));
        String general = read("Sites/Default/General.properties");
        assertTrue(general, general.contains("Site.Cluster.Send.ClusterNames        = peer"));
        assertTrue(read("Sites/Default/qfind.cfg").contains("CanBeMirrored Y"));
        // the OK of the cluster selection page leaves the mirrored indexes as they are
        server.post("/qfsearch/AdminServlet", "site=default&req=setclusterproperties&Site.Cluster.Send.ClusterNames=peer&cluster=peer");
        assertTrue(read("Sites/Default/qfind.cfg").contains("CanBeMirrored Y"));
    }
}
