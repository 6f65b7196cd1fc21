package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Activation of a new index after an index job: a new dated folder replaces the live one, unless the new index is much smaller. */
public class IndexActivationTest {
    static TestServer server;
    static Path docs;

    @BeforeClass
    public static void start() throws Exception {
        docs = Files.createTempDirectory("docs");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            text.append("word").append(i).append(' ');
        }
        TestServer.write(docs.resolve("big.txt"), text.toString());
        TestServer.write(docs.resolve("small.txt"), "a small file");
        server = new TestServer();
        TestServer.write(server.base.resolve("Sites/Default/qfind.cfg"), TestServer.fileCollection("Docs", docs, ""));
        server.startAsAdmin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** The IndexLocation of the collection in the site's qfind.cfg. */
    static String liveLocation() throws Exception {
        String cfg = new String(Files.readAllBytes(server.base.resolve("Sites/Default/qfind.cfg")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("IndexLocation (.*)\n").matcher(cfg);
        assertTrue(cfg, m.find());
        return m.group(1);
    }

    @Test
    public void aNewIndexReplacesTheLiveOneUnlessMuchSmaller() throws Exception {
        assertEquals("Complete", EngineJobsTest.regen(server, "Docs"));
        String first = liveLocation();
        Thread.sleep(1100); // dated folders are named to the second
        assertEquals("Complete", EngineJobsTest.regen(server, "Docs"));
        String second = liveLocation();
        assertNotEquals(first, second);
        assertTrue(Files.isRegularFile(Paths.get(second, "qfind.idx")));

        Files.delete(docs.resolve("big.txt"));
        assertEquals("Failed", EngineJobsTest.regen(server, "Docs"));
        assertEquals(second, liveLocation());
    }
}
