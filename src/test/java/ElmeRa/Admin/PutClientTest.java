package ElmeRa.Admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/** PutClient sends a file larger than one chunk in pieces; a failed send is retried MaxRetries times. */
public class PutClientTest {
    static TestServer server;
    static Server busy;
    static final AtomicInteger busyRequests = new AtomicInteger();

    @BeforeClass
    public static void start() throws Exception {
        busy = new Server();
        ServerConnector connector = new ServerConnector(busy);
        connector.setHost("127.0.0.1");
        busy.addConnector(connector);
        busy.setHandler(new AbstractHandler() {
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException {
                busyRequests.incrementAndGet();
                response.setStatus(503);
                base.setHandled(true);
            }
        });
        busy.start();

        server = new TestServer();
        Files.write(server.base.resolve("Cluster.properties"), ("ClusterServices.Send.Enabled=true\nClusterServices.Receive.Enabled=true\n"
            + "ClusterServices.RequireHTTPS=false\nClusterServices.Transmission.MaxRetries=3\nClusterServices.Transmission.SleepSeconds=1\n"
            + "ClusterServices.Log.Enabled=true\nCluster.Name=busy\nCluster.Server=http://127.0.0.1:" + connector.getLocalPort()
            + "/qfsearch/ClusterServlet?server=default\n").getBytes(StandardCharsets.UTF_8));
        Files.write(server.base.resolve("Sites/Default/General.properties"), ("SearchSite.Enabled=true\nSite.Cluster.Send.Enabled=true\n"
            + "Site.Cluster.Send.ClusterNames=busy\nSite.Cluster.Receive.Enabled=true\n").getBytes(StandardCharsets.UTF_8));
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        busy.stop();
    }

    @Test
    public void aFileLargerThanOneChunkArrivesWhole() throws Exception {
        byte[] data = new byte[PutClient.CHUNK_SIZE_MAX + 10];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ('a' + i % 26);
        }
        Path file = Files.createTempFile("Big", ".html");
        Files.write(file, data);
        RemoteService service = new RemoteService();
        service.setAuthenticationMethod(RemoteService.AUTH_Basic);
        service.assign("http://admin:admin@127.0.0.1:" + server.port + "/qfsearch/ClusterServlet?server=default");
        PutClient put = new PutClient(service, "template", file.toString(), "&type=template&putname=Big.html&putsubname=search");
        assertEquals(201, put.putFile());
        assertEquals(data.length, put.getVerifyFileSize());
        assertArrayEquals(data, Files.readAllBytes(server.base.resolve("Templates/Incoming/Big.html")));
    }

    @Test
    public void aRefusedSendIsTriedMaxRetriesTimes() throws Exception {
        TestServer.newSession();
        server.adminLogin();
        long started = System.currentTimeMillis();
        server.post("/qfsearch/AdminServlet", "site=default&req=clustersendproperties");
        assertEquals(3, busyRequests.get());
        assertTrue(System.currentTimeMillis() - started >= 2000);
        String log = new String(Files.readAllBytes(server.base.resolve("Cluster.log")), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Error (503)"));
    }
}
