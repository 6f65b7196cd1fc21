package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine's jobs through the servlets: admin login, a File collection indexed and activated, searched,
 * and a Web collection crawled from pages this test serves on loopback.
 */
public class EngineJobsTest {
    static TestServer server;
    static Server pages;
    static int pagesPort;
    static String docsStatus, webStatus;

    @BeforeClass
    public static void start() throws Exception {
        Path web = Files.createTempDirectory("pages");
        TestServer.write(web.resolve("site/index.html"), "<html><head><title>Orchard</title></head><body>Welcome to the orchard."
            + " <a href=\"apples.html\">Apples</a></body></html>");
        TestServer.write(web.resolve("site/apples.html"), "<html><head><title>Apple varieties</title></head>"
            + "<body>Pippin apples ripen in the orchard.</body></html>");
        pages = TestServer.serve(web);
        pagesPort = pages.getURI().getPort();

        Path docs = Files.createTempDirectory("docs");
        writeDated(docs.resolve("cats.html"), "<html><head><title>All about cats</title><meta name=\"description\""
            + " content=\"A page on cats and their habits.\"></head><body>The red car was parked next to a sleeping cat."
            + "</body></html>", 2024);
        writeDated(docs.resolve("dogs.html"), "<html><head><title>Dogs at home</title></head>"
            + "<body>A dog guards the house. The car is red too.</body></html>", 2025);
        writeDated(docs.resolve("notes.txt"), "Plain notes about gardening. Gardening needs no car.", 2023);
        writeDated(docs.resolve("sub/birds.htm"), "<html><head><title>Birds</title></head>"
            + "<body>Birds sing in the garden. A cat watches them.</body></html>", 2026);

        server = new TestServer();
        Files.write(server.base.resolve("Sites/Default/qfind.cfg"), ("<Collection Docs>\nCollectionDataType File\n"
            + "<Directory /docs>\nPath " + docs + "\nIncludeExtension htm html txt\n</Directory>\n</Collection>\n\n"
            + "<Collection Orchard>\nCollectionDataType Web\nStartingURL http://127.0.0.1:" + pagesPort + "/site/index.html\n"
            + "<Directory >\nPath http://127.0.0.1:" + pagesPort + "/site/\n</Directory>\n</Collection>\n")
            .getBytes(StandardCharsets.UTF_8));
        server.startAsAdmin();
        docsStatus = regen(server, "Docs");
        webStatus = regen(server, "Orchard");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        pages.stop();
    }

    /** Writes a file with its change date on 1 January of the year. */
    static void writeDated(Path file, String text, int year) throws Exception {
        TestServer.write(file, text);
        Files.setLastModifiedTime(file, FileTime.from(java.time.LocalDate.of(year, 1, 1)
            .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant()));
    }

    /** Runs an index job now as the signed-in admin; returns its status on the index queue page once it has ended. */
    static String regen(TestServer server, String collection) throws Exception {
        String queued = server.get("/qfsearch/AdminServlet?site=default&req=maintindex&collectionname=" + collection
            + "&maintindexoperation=regen").body;
        assertTrue(queued, queued.contains("<td>" + collection + "</td><td>regen</td>"));
        for (int i = 0; i < 100; i++) {
            String queue = server.get("/qfsearch/AdminServlet?site=default&req=dspqueue").body;
            Matcher m = Pattern.compile("<td>" + collection + "</td><td>regen</td><td>(\\w+)").matcher(queue);
            String status = "";
            while (m.find()) {
                status = m.group(1);
            }
            if (status.equals("Complete") || status.equals("Failed")) {
                return status;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("index job did not end");
    }

    /** The result page of a search of the default site. */
    static String search(String query, String more) throws Exception {
        return server.get("/qfsearch/SearchServlet?site=default&query=" + URLEncoder.encode(query, "UTF-8") + more).body;
    }

    /** The file names of the hits, in the order shown. */
    static List<String> hits(String query, String more) throws Exception {
        List<String> names = new ArrayList<String>();
        Matcher m = Pattern.compile("<li value=\"\\d+\"><a href=\"[^\"]*/([^/\"]+)\">").matcher(search(query, more));
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    @Test
    public void adminLoginRefusesAWrongPassword() throws Exception {
        TestServer.newSession();
        String wrong = server.get("/qfsearch/AdminServlet?site=default&req=dspqueue&userid=admin&password=wrong").body;
        assertTrue(wrong, wrong.contains("Invalid user ID or password") && wrong.contains("name=\"password\""));
        String right = server.post("/qfsearch/AdminServlet", "site=default&req=dspqueue&userid=admin&password=admin").body;
        assertTrue(right, right.contains("Index queue of default") && !right.contains("name=\"password\""));
    }

    @Test
    public void fileCollectionIsIndexedAndActivated() throws Exception {
        assertEquals("Complete", docsStatus);
        String cfg = new String(Files.readAllBytes(server.base.resolve("Sites/Default/qfind.cfg")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("IndexLocation (.*/indexes/Docs/\\d{4}-\\d\\d-\\d\\d; \\d\\d\\.\\d\\d\\.\\d\\d)\n").matcher(cfg);
        assertTrue(cfg, m.find());
        assertTrue(Files.isRegularFile(java.nio.file.Paths.get(m.group(1), "qfind.idx")));
    }

    @Test
    public void searchFindsTheRightDocuments() throws Exception {
        assertEquals(Arrays.asList("cats.html"), hits("cat and car", ""));
        assertEquals(Arrays.asList("birds.htm", "cats.html"), hits("cat or garden", ""));
        assertEquals(Arrays.asList("cats.html", "notes.txt"), hits("car NOT dog", ""));
        assertEquals(Arrays.asList("cats.html"), hits("\"red car\"", ""));
        assertEquals(Arrays.asList("notes.txt", "birds.htm"), hits("garden*", ""));
        String page = search("cats", "");
        assertTrue(page, page.contains(">All about cats</a>") && page.contains("A page on cats and their habits."));
        page = search("gardening", "");
        assertTrue(page, page.contains("Plain notes about gardening."));
    }

    @Test
    public void pagesAndSortsByDate() throws Exception {
        String first = search("car", "&numhits=2");
        assertTrue(first, first.contains("Hits 1 to 2 of 3") && first.contains("&starthit=3&"));
        assertEquals(Arrays.asList("notes.txt"), hits("car", "&numhits=2&starthit=3"));
        assertEquals(Arrays.asList("birds.htm", "notes.txt"), hits("garden*", "&sortbydate=true"));
    }

    @Test
    public void noHitsAndMalformedQueriesGetTheirPages() throws Exception {
        assertTrue(search("zebra", "").contains("No documents match your query."));
        String error = search("cat))", "");
        assertTrue(error, error.contains("<title>Error</title>") && error.contains("Unmatched Parenthesis"));
    }

    @Test(timeout = 60000)
    public void aTemplateIsReadInItsOwnCharsetAndCountsWhatItHas() throws Exception {
        TestServer.write(server.base.resolve("Templates/Utf8.html"), "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">"
            + "Caf\u00e9 cr\u00e8me $$SortKeysCount.");
        TestServer.Response r = server.get("/qfsearch/SearchServlet?site=default&template=Utf8.html");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.endsWith("Caf\u00e9 cr\u00e8me 0."));
        // a block left without its end tag is rendered once, not from the start again and again
        TestServer.write(server.base.resolve("Templates/Unclosed.html"), "Before $$BeginGlobalAdmin after");
        assertEquals("Before  after", server.get("/qfsearch/SearchServlet?site=default&template=Unclosed.html").body);
        // inside the query loop each query item shows its own query
        TestServer.write(server.base.resolve("Templates/Queries.html"), "$$BeginQueryLoop$$QueryCurrent=$$Query $$EndQueryLoop");
        assertEquals("0=car 1=cat ", search("car", "&query0=cat&collection=Docs&template=Queries.html"));
    }

    @Test
    public void webCollectionIsCrawledAndFound() throws Exception {
        assertEquals("Complete", webStatus);
        String page = search("pippin", "&collection=Orchard");
        assertTrue(page, page.contains("<a href=\"http://127.0.0.1:" + pagesPort + "/site/apples.html\">Apple varieties</a>"));
        List<String> orchard = hits("orchard", "&collection=Orchard");
        java.util.Collections.sort(orchard);
        assertEquals(Arrays.asList("apples.html", "index.html"), orchard);
    }
}
