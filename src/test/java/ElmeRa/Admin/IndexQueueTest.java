package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static ElmeRa.TestServer.fileCollection;
import static ElmeRa.TestServer.write;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/** Index jobs run now from the admin console, and the actions on the index queue (index.jq). */
public class IndexQueueTest {
    static TestServer server;
    static Path docs, slow, shrink;

    @BeforeClass
    public static void start() throws Exception {
        docs = Files.createTempDirectory("docs");
        write(docs.resolve("a.txt"), "a walrus on the ice");
        slow = Files.createTempDirectory("slow");
        for (int i = 0; i < 12; i++) {
            write(slow.resolve("f" + i + ".txt"), "slow file " + i);
        }
        shrink = Files.createTempDirectory("shrink");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            text.append("word").append(i).append(' ');
        }
        write(shrink.resolve("big.txt"), text.toString());
        write(shrink.resolve("small.txt"), "a small file");
        server = new TestServer();
        write(server.base.resolve("Sites/Default/qfind.cfg"), fileCollection("Docs", docs, "") + fileCollection("Slow", slow, "IndexerDelayMillis 400\n")
            + fileCollection("Shrink", shrink, ""));
        server.startAsAdmin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    static String admin(String query) throws Exception {
        return server.get("/qfsearch/AdminServlet?site=default&" + query).body;
    }

    static String maint(String collection, String operation) throws Exception {
        return admin("req=maintindex&collectionname=" + collection + "&maintindexoperation=" + operation);
    }

    /** The status of the collection's newest job in index.jq, or null when it has none. */
    static String status(String collection) throws Exception {
        Matcher m = Pattern.compile("\\^ " + collection + " \\^ [^^]* \\^ (\\w+) \\^").matcher(server.indexQueue());
        String status = null;
        while (m.find()) {
            status = m.group(1);
        }
        return status;
    }

    /** Waits until index.jq shows the status, looking at the queue page (which processes the queue) meanwhile. */
    static void waitFor(String collection, String wanted) throws Exception {
        for (int i = 0; i < 150 && !String.valueOf(status(collection)).equals(wanted); i++) {
            Thread.sleep(100);
            admin("req=dspqueue");
        }
        assertEquals(wanted, status(collection));
    }

    /** The id of the collection's newest job on the index queue page. */
    static String jobId(String collection) throws Exception {
        Matcher m = Pattern.compile("(\\d+)</a></td><td>default</td><td>" + collection + "<").matcher(admin("req=dspqueue"));
        String id = null;
        while (m.find()) {
            id = m.group(1);
        }
        return id;
    }

    /** The job's page once its indexer runs: the messages of this run, not those its last run ended with. */
    static String indexing(String id) throws Exception {
        String job = admin("req=showindexjob&JobId=" + id);
        for (int i = 0; i < 30 && !(job.contains("Indexing started") && !job.contains("Finished:") && !job.contains("Indexing cancelled")); i++) {
            Thread.sleep(100);
            job = admin("req=showindexjob&JobId=" + id);
        }
        return job;
    }

    static String action(String button, String id) throws Exception {
        return server.post("/qfsearch/AdminServlet", "site=default&JobId=" + id + "&" + button + "=x").body;
    }

    static String search(String query) throws Exception {
        return server.get("/qfsearch/SearchServlet?site=default&query=" + query).body;
    }

    @Test
    public void regenUpdateAndOptimizeChangeTheIndex() throws Exception {
        String queue = maint("Docs", "regen");
        assertTrue(queue, queue.contains("<td>Docs</td><td>regen</td>"));
        waitFor("Docs", "Complete");
        assertTrue(search("walrus").contains("a.txt"));

        write(docs.resolve("b.txt"), "another walrus swims");
        maint("Docs", "update");
        waitFor("Docs", "Complete");
        assertTrue(search("swims").contains("b.txt"));
        String log = admin("req=viewsitecollog&collectionname=Docs");
        assertTrue(log, log.contains("START   update of collection Docs") && log.contains("(1 read, 1 unchanged)"));

        maint("Docs", "optimize");
        waitFor("Docs", "Complete");
        log = admin("req=viewlatestindexlog&collectionname=Docs");
        assertTrue(log, log.contains("START   optimize of collection Docs") && log.contains("2 documents in the index"));
        assertTrue(search("walrus").contains("b.txt"));
        assertTrue(admin("req=viewsitecollog&collectionname=None").contains("Log not found"));
    }

    @Test
    public void aRunningJobIsStoppedCancelledResubmittedAndDeleted() throws Exception {
        maint("Slow", "regen");
        waitFor("Slow", "Indexing");
        String id = jobId("Slow");
        String job = indexing(id);
        assertTrue(job, job.contains("Regenerate of collection Slow (site default): Indexing") && job.contains("name=\"StopQEntry\"")
            && job.contains("Indexing started (regen): Slow"));
        assertFalse(maint("Slow", "regen").contains("<td>Slow</td>"));
        assertEquals(1, server.indexQueue().split("\\^ Slow \\^", -1).length - 1);
        String active = action("DeleteQEntry", id);
        assertTrue(active, active.contains("is Indexing and cannot be deleted now"));

        action("StopQEntry", id);
        waitFor("Slow", "Complete");
        assertTrue(read(server.base.resolve("Sites/Default/indexes/Slow/crawler.log")).contains("STOPPED on request"));

        action("ResubmitQEntry", id);
        waitFor("Slow", "Indexing");
        indexing(id);
        action("CancelQEntry", id);
        waitFor("Slow", "Cancelled");
        assertTrue(admin("req=showindexjob&JobId=" + id).contains("name=\"ResubmitQEntry\""));

        action("ResubmitQEntry", id);
        waitFor("Slow", "Indexing");
        indexing(id);
        action("DeleteQEntryAndCancel", id);
        for (int i = 0; i < 100 && status("Slow") != null; i++) {
            Thread.sleep(100);
        }
        assertEquals(null, status("Slow"));
        assertTrue(admin("req=showindexjob&JobId=" + id).contains("no longer in the queue"));
    }

    @Test
    public void aJobThatFailedOnTheIndexSizeIsReActivated() throws Exception {
        maint("Shrink", "regen");
        waitFor("Shrink", "Complete");
        String cfg = read(server.base.resolve("Sites/Default/qfind.cfg"));
        Thread.sleep(1100); // dated index folders are named to the second
        Files.delete(shrink.resolve("big.txt"));
        maint("Shrink", "regen");
        waitFor("Shrink", "Failed");
        assertEquals(cfg, read(server.base.resolve("Sites/Default/qfind.cfg")));
        assertTrue(search("word7").contains("big.txt"));
        String id = jobId("Shrink");
        assertTrue(admin("req=showindexjob&JobId=" + id).contains("name=\"ReActivateQEntry\""));

        action("ReActivateQEntry", id);
        waitFor("Shrink", "Complete");
        assertNotEquals(cfg, read(server.base.resolve("Sites/Default/qfind.cfg")));
        assertFalse(search("word7").contains("big.txt"));
    }
}
