package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With QueryLog.Enabled, searches, prints and highlights go to the site's query log; the admin
 * console makes a report of a log whose figures are those of the log, and an export template gives
 * one row per entry.
 */
public class QueryLogTest {
    static TestServer server;
    static Path logs;
    static List<String> entries;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer();
        Path docs = Files.createDirectories(server.base.resolve("docs"));
        Files.write(docs.resolve("a.html"), "<html><head><title>Apple pie</title></head><body>apple pie</body></html>".getBytes());
        Files.write(docs.resolve("b.txt"), "banana bread with apple".getBytes());
        Path site = server.base.resolve("Sites/Default");
        Files.write(site.resolve("qfind.cfg"), ("<Collection Docs>\nCollectionDataType File\n<Directory /docs>\nPath " + docs
                + "\nIncludeExtension html txt\n</Directory>\n</Collection>\n").getBytes());
        Files.write(site.resolve("General.properties"), "QueryLog.Enabled=true\n".getBytes(), StandardOpenOption.APPEND);
        logs = site.resolve("logs");
        server.startAsAdmin();
        server.get("/qfsearch/AdminServlet?req=maintindex&site=default&collectionname=Docs");
        waitFor(() -> server.indexQueue().contains("^ Complete ^"));

        server.get("/qfsearch/SearchServlet?site=default&query=apple");
        server.get("/qfsearch/SearchServlet?site=default&query=zzzz");
        server.get("/qfsearch/PrintServlet?server=default&query=apple");
        server.get("/qfsearch/HighlightServlet?server=default&query=apple&index=Docs&url=http%3A%2F%2F127.0.0.1%2Fdocs%2Fa.html");
        // the log is written every minute, or at once when 200 entries are waiting
        for (int i = 0; i < 200; i++) {
            server.get("/qfsearch/SearchServlet?site=default");
        }
        waitFor(() -> logText().contains(" H 127.0.0.1 "));
        entries = Stream.of(logText().split("\n")).filter(l -> l.matches("\\S+ [SPH] .*")).collect(Collectors.toList());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void searchesPrintsAndHighlightsAreLogged() throws Exception {
        String log = logText();
        assertTrue(log, Pattern.compile("(?m)^\\S+ S 127\\.0\\.0\\.1 (\\[admin\\] )?\\S+ -D \\[Q:apple\\] N \\S+ 1 2 2 \\d+$").matcher(log).find());
        assertTrue(log, Pattern.compile("(?m)^\\S+ S 127\\.0\\.0\\.1 (\\[admin\\] )?\\S+ -D \\[Q:zzzz\\] - \\S+ \\d+$").matcher(log).find());
        assertTrue(log, Pattern.compile("(?m)^\\S+ P 127\\.0\\.0\\.1 (\\[admin\\] )?\\S+ -D \\[Q:apple\\] ").matcher(log).find());
        assertTrue(log, Pattern.compile("(?m)^\\S+ H 127\\.0\\.0\\.1 (\\[admin\\] )?\\S+ Docs; \\[Q:apple\\] ").matcher(log).find());
        String name = Files.list(logs).filter(p -> p.toString().endsWith(".log")).findFirst().get().getFileName().toString();
        // a week, the period that the General page shows when none is set
        Matcher week = Pattern.compile("(\\S+) to (\\S+)\\.log").matcher(name);
        assertTrue(name, week.matches() && LocalDate.parse(week.group(1)).plusDays(6).equals(LocalDate.parse(week.group(2))));
    }

    @Test
    public void reportCountsWhatTheLogHolds() throws Exception {
        Files.write(logs.resolve("counted.log"), logText().getBytes(StandardCharsets.UTF_8));
        TestServer.Response r = server.post("/qfsearch/AdminServlet", "site=default&req=generatereport&report=counted.log");
        assertTrue(r.body, r.body.contains("is being made"));
        waitFor(() -> read(logs.resolve("counted.html")).contains("</html>"));

        String report = server.get("/qfsearch/AdminServlet?site=default&req=viewreport&report=counted.html").body;
        assertEquals(Integer.toString(entries.size()), figure(report, "Requests"));
        assertEquals(Long.toString(count("\\S+ S .*")), figure(report, "Searches"));
        assertEquals(Long.toString(count("\\S+ P .*")), figure(report, "Prints"));
        assertEquals(Long.toString(count("\\S+ H .*")), figure(report, "Highlights"));
        assertEquals(Long.toString(count("\\S+ S .*\\] N .*")), figure(report, "Successful queries"));
        assertTrue(report, report.contains("<td>zzzz</td><td>1</td>"));
        assertTrue(server.get("/qfsearch/AdminServlet?site=default&req=viewreport").body.contains("No report was chosen"));
        String settings = server.get("/qfsearch/AdminServlet?site=default&req=generalproperties").body;
        assertTrue(settings, settings.contains("report=counted.html\">counted.html</a>"));
    }

    @Test
    public void exportTemplateGivesOneRowPerEntry() throws Exception {
        Files.write(logs.resolve("export.log"), logText().getBytes(StandardCharsets.UTF_8));
        Files.write(server.base.resolve("Sites/Default/Export.csv"),
                "$$BeginEXPORTLoop$$EXPORTType;$$EXPORTResult;$$BeginEXPORTQueries$$EXPORTQuery$$EndEXPORTQueries\n$$EndEXPORTLoop".getBytes());
        server.post("/qfsearch/AdminServlet", "site=default&req=generatereport&report=export.log&QueryLog.Template=Export.csv");
        waitFor(() -> read(logs.resolve("export.csv")).split("\n").length >= entries.size());
        Thread.sleep(500);
        List<String> rows = Files.readAllLines(logs.resolve("export.csv"));
        assertEquals(entries.size(), rows.size());
        assertTrue(rows.toString(), rows.contains("Search;Normal;apple"));
        assertTrue(rows.toString(), rows.contains("Search;NotFound;zzzz"));
        assertTrue(rows.toString(), rows.contains("Search;SearchPage;"));
    }

    static long count(String regex) {
        return entries.stream().filter(l -> l.matches(regex)).count();
    }

    /** The number in the table cell after the one holding the label. */
    static String figure(String report, String label) {
        Matcher m = Pattern.compile("<td>" + Pattern.quote(label) + "</td><td>([^<]*)</td>").matcher(report);
        assertTrue(label + " in " + report, m.find());
        return m.group(1);
    }

    static String logText() {
        try (Stream<Path> files = Files.list(logs)) {
            return files.filter(p -> p.toString().endsWith(".log") && !p.getFileName().toString().matches("(counted|export)\\.log"))
                    .map(QueryLogTest::read).collect(Collectors.joining());
        } catch (Exception e) {
            return "";
        }
    }

    static String read(Path p) {
        try {
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition c) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !c.holds(); Thread.sleep(100)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }
}
