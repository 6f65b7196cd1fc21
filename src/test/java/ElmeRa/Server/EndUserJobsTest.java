/*
 * Runs whole visitor flows against the embedded web app. Class setup writes two documents into a
 * temp folder and serves them from a second loopback Jetty. It sets up site default with a File
 * collection whose Directory alias is that server's address, plus print and redirect settings. It
 * then starts the app as admin, asks for a full index regeneration and polls until a search
 * reports both hits, then starts a fresh visitor session. Every test shares that server and index,
 * drives the servlets over HTTP and checks the status, Location header or body text.
 */
package ElmeRa.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ElmeRa.TestServer.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/**
 * The visitor's jobs around a search: print the hits, highlight a hit, redirect, log in and out. The
 * hit documents are a File collection whose URL alias points at a second local server that serves them.
 */
public class EndUserJobsTest {
    /**
     * The opening tag the highlighter puts around each matched query word; the highlight test
     * expects it right before the word and a closing </B> right after.
     */
    static final String MARK = "<B style=\"color:black;background-color:#ffff66\">";
    static TestServer server;
    /**
     * Serves the temp document folder; its address is the collection's URL alias, so hit links and
     * highlight requests fetch the documents from it over HTTP.
     */
    static Server docsServer;
    static String docsURL;

    @BeforeClass
    public static void start() throws Exception {
        Path docs = Files.createTempDirectory("docs");
        // engine.html has a title and the word engine in its body; notes.txt has no title, so the
        // print test expects its URL as its heading.
        write(docs.resolve("engine.html"), "<html><head><title>Engine manual</title></head>"
            + "<body><p>The search engine finds documents.</p></body></html>");
        write(docs.resolve("notes.txt"), "Notes about the engine room.");
        docsServer = TestServer.serve(docs);
        docsURL = "http://127.0.0.1:" + docsServer.getURI().getPort();

        server = new TestServer();
        Path site = server.base.resolve("Sites/Default");
        // The Directory alias is the docs server's address while Path is the local folder, so
        // documents are indexed from disk but linked under docsURL.
        write(site.resolve("qfind.cfg"), "<Collection docs>\nCollectionDataType File\n<Directory " + docsURL
            + ">\nPath " + docs + "\n</Directory>\n</Collection>\n");
        // A warning size of 10 is small enough that printing the two hits shows the warning page
        // before the printout.
        write(site.resolve("Print.properties"), "Print.Response.PrintSize.Warning=10\n");
        // One entry per redirect case the redirect test checks: an exact term, a *tulip* pattern
        // passing the search terms, an @NotFound entry, and a go* pattern whose URL takes
        // $$SearchTerms[5].
        write(site.resolve("Redirect.properties"), "Redirection.Enabled=true\ngarden=http://127.0.0.1/garden.html\n"
            + "*tulip*=http://127.0.0.1/find?q=$$SearchTerms\norchid=@NotFound;http://127.0.0.1/orchid.html\n"
            + "go*=http://127.0.0.1/go?q=$$SearchTerms[5]\n");
        // The regeneration below is an admin console request, so the server starts with an admin
        // session.
        server.startAsAdmin();
        server.get("/qfsearch/AdminServlet?site=default&req=maintindex&collectionname=docs&maintindexoperation=regen");
        // Regeneration runs in the background, so this polls up to 100 times at 200 ms (about 20
        // seconds) for both hits; if they never appear the loop just ends and the tests' own
        // asserts report it.
        for (int i = 0; i < 100 && !search("engine").contains("Hits 1 to 2 of 2"); i++) {
            Thread.sleep(200);
        }
        // Drops the admin session cookie so the tests run as an anonymous visitor.
        TestServer.newSession();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        docsServer.stop();
    }

    static String search(String query) throws Exception {
        return server.get("/qfsearch/SearchServlet?site=default&collection=docs&query=" + query).body;
    }

    /** The first link of the page whose address contains the text, as a path on the test server. */
    static String link(String page, String contains) {
        // Finds an href on this test server's host and port whose value contains the text and
        // captures its path and query for server.get; Pattern.quote keeps dots in the text
        // literal.
        Matcher m = Pattern.compile("href=\"http://127\\.0\\.0\\.1:" + server.port + "([^\"]*" + Pattern.quote(contains)
            + "[^\"]*)\"").matcher(page);
        // The page is the assert message, so a missing link shows the whole page.
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void printWarnsThenPrintsTheHitsWithTheirContents() throws Exception {
        // The print link on the result page leads first to the size warning, whose Continue link
        // then does the printing.
        String warning = server.get(link(search("engine"), "PrintServlet")).body;
        assertTrue(warning, warning.contains("exceeds the warning size"));
        String printed = server.get(link(warning, "buttonpressed=Continue")).body;
        assertTrue(printed, printed.contains("<li><a href=\"#novell_print_toc_1\">1. Engine manual</a></li>"));
        // notes.txt has no title, so its table of contents heading is its URL at the docs server,
        // while engine.html is listed by its title.
        assertTrue(printed, printed.contains("<a name=\"novell_print_toc_2\">2. " + docsURL + "/notes.txt</a>"));
        assertTrue(printed, printed.contains("Notes about the engine room."));
        assertTrue(printed, printed.contains("<p>The search engine finds documents.</p>"));

        // Pressing Cancel on the warning answers with a page saying the print was cancelled.
        assertTrue(server.get("/qfsearch/PrintServlet?site=default&buttonpressed=Cancel").body.contains("cancelled"));
        String noHits = server.get("/qfsearch/PrintServlet?site=default&query=nowhere").body;
        // A query with no hits gives the no-match text and no list items at all.
        assertTrue(noHits, noHits.contains("No documents match") && !noHits.contains("<li>"));
    }

    @Test
    public void highlightMarksTheQueryWordsInTheHitDocument() throws Exception {
        TestServer.Response r = server.get(link(search("engine"), "engine.html"));
        assertEquals(200, r.status);
        // The highlighted copy starts with a BASE tag at the document's own URL, so relative links
        // inside it resolve against the docs server.
        assertTrue(r.body, r.body.startsWith("<BASE HREF=\"" + docsURL + "/engine.html\">"));
        assertTrue(r.body, r.body.contains("<p>The search " + MARK + "engine</B> finds documents.</p>"));
        // Besides the body, the page has a Highlighted: line holding the marked query word.
        assertTrue(r.body, r.body.contains("<p>Highlighted: " + MARK + "engine</B> </p>"));

        // Without a url parameter the servlet answers with its error page.
        String noURL = server.get("/qfsearch/HighlightServlet?site=default&collection=docs&query=engine").body;
        assertTrue(noURL, noURL.contains("Highlighter Error") && noURL.contains("Invalid URL"));
        // The encoded URL points at port 1 of loopback, outside the collection's alias, so it is
        // refused like a missing URL.
        String outside = server.get("/qfsearch/HighlightServlet?site=default&collection=docs&query=engine&url="
            + "http%3A%2F%2F127.0.0.1%3A1%2Fengine.html").body;
        assertTrue(outside, outside.contains("Invalid URL"));
    }

    @Test
    public void redirectSendsListedTermsToTheirURL() throws Exception {
        // Garden matches the lower-case entry garden, and the redirect is read from Location
        // because TestServer does not follow redirects.
        assertEquals("http://127.0.0.1/garden.html", server.get("/qfsearch/SearchServlet?site=default&query=Garden").location);
        // noredirect turns redirection off, so the search page itself is served with status 200.
        assertEquals(200, server.get("/qfsearch/SearchServlet?site=default&query=garden&noredirect").status);
        // $$SearchTerms is replaced by the query, with its space encoded as +.
        assertEquals("http://127.0.0.1/find?q=red+tulips", server.get("/qfsearch/SearchServlet?site=default&query=red+tulips").location);
        // The @NotFound entry applies because the search for orchid finds no hits.
        assertEquals("http://127.0.0.1/orchid.html", server.get("/qfsearch/SearchServlet?site=default&query=orchid").location);
        // a range that starts past the end of the search terms gives none of them
        assertEquals("http://127.0.0.1/go?q=", server.get("/qfsearch/SearchServlet?site=default&query=go").location);
        // showfirsthit redirects to the first hit of the same search, whose href is read here from
        // the list item with value 1.
        Matcher first = Pattern.compile("<li value=\"1\"><a href=\"([^\"]*)\"").matcher(search("engine"));
        assertTrue(first.find());
        assertEquals(first.group(1), server.get("/qfsearch/SearchServlet?site=default&collection=docs&query=engine&showfirsthit").location);
    }

    @Test
    public void searchUserLogsInAndOut() throws Exception {
        // A new session, so no login left from other tests changes the pages.
        TestServer.newSession();
        assertTrue(server.get("/qfsearch/SearchServlet?site=default&login").body.contains("name=\"password\""));
        String failed = server.post("/qfsearch/SearchServlet", "site=default&userid=admin&password=wrong").body;
        // After a failed login the page still offers the Log in link.
        assertTrue(failed, failed.contains("Login failed.") && failed.contains("&amp;login\">Log in</a>"));
        String in = server.post("/qfsearch/SearchServlet", "site=default&userid=admin&password=admin").body;
        // Once logged in, the page shows the user name and a Log out link.
        assertTrue(in, in.contains("<p>admin <a href=\"SearchServlet?site=default&amp;logout\">Log out</a></p>"));
        assertFalse(in, in.contains("Login failed."));
        String out = server.get("/qfsearch/SearchServlet?site=default&logout").body;
        assertTrue(out, out.contains("&amp;login\">Log in</a>"));

        // basiclogin asks for HTTP Basic credentials: status 401 and a WWW-Authenticate challenge
        // naming the realm.
        TestServer.Response basic = server.get("/qfsearch/SearchServlet?site=default&basiclogin");
        assertEquals(401, basic.status);
        assertEquals("Basic realm=\"ElmeRa Server\"", basic.headers.get("WWW-Authenticate").get(0));
    }
}
