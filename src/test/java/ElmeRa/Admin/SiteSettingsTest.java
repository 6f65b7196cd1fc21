/*
 * Setup writes a File collection whose Directory pairs the local documents folder with the URL of
 * a separate Jetty server serving it. It then starts the admin server and regenerates the index,
 * polling until both documents are found. Tests share that one site and its settings files. Most
 * tests either put a setting back to "default" or leave behind a value that later tests do not
 * depend on. Results are checked three ways: through the admin pages (page), through the files
 * under the site directory (file), and through search, print and highlight requests.
 */
package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/**
 * A site's settings pages in the admin console: each page shows the site's values, and a form sent
 * back (only the fields changed, as the page's form sends them) is saved to the site's file and is
 * in force for the search, print and highlight servlets. The site searches a File collection whose
 * documents a second local server serves.
 */
public class SiteSettingsTest {
    /**
     * Started in setup, shared by every test, and signed in as the administrator.
     */
    static TestServer server;
    /**
     * Serves the documents over HTTP so the highlight servlet can fetch them.
     */
    static Server docsServer;
    static String docsURL;
    static Path site;

    @BeforeClass
    public static void start() throws Exception {
        Path docs = Files.createTempDirectory("docs");
        // Both documents contain "engine", which is why a search for engine expects "Hits 1 to 2
        // of 2".
        Files.write(docs.resolve("engine.html"), "<html><body><p>The search engine finds documents.</p></body></html>".getBytes());
        Files.write(docs.resolve("notes.txt"), "Notes about the engine room.".getBytes());
        docsServer = TestServer.serve(docs);
        docsURL = "http://127.0.0.1:" + docsServer.getURI().getPort();

        server = new TestServer();
        site = server.base.resolve("Sites/Default");
        Files.write(site.resolve("qfind.cfg"), ("<Collection docs>\nCollectionDataType File\n<Directory " + docsURL
            + ">\nPath " + docs + "\n</Directory>\n</Collection>\n").getBytes());
        // a list of words to ignore, as the speller page saves it
        Files.write(site.resolve("Speller.properties"), "Speller.ListType = IgnoreWords\nelmera =\n".getBytes());
        server.startAsAdmin();
        // Regenerates the index, then polls a search up to 100 times, 200 ms apart (about 20 s),
        // until both documents are found.
        server.get("/qfsearch/AdminServlet?site=default&req=maintindex&collectionname=docs&maintindexoperation=regen");
        for (int i = 0; i < 100 && !search("query=engine").contains("Hits 1 to 2 of 2"); i++) {
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        docsServer.stop();
    }

    static String page(String req) throws Exception {
        return server.get("/qfsearch/AdminServlet?site=default&req=" + req).body;
    }

    /** Posts the form fields given as name, value pairs (the button that sends the form among them). */
    static String send(String... fields) throws Exception {
        // Every form carries site=default first. Fields must come in name, value pairs: an odd
        // count throws on fields[i + 1]. Only the values are URL-encoded.
        StringBuilder form = new StringBuilder("site=default");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return server.post("/qfsearch/AdminServlet", form.toString()).body;
    }

    static String file(String name) throws Exception {
        // Read as ISO-8859-1 so that any byte in a settings file decodes to one character.
        return new String(Files.readAllBytes(site.resolve(name)), StandardCharsets.ISO_8859_1);
    }

    static String search(String query) throws Exception {
        // Limited to the docs collection, the only one defined.
        return server.get("/qfsearch/SearchServlet?site=default&collection=docs&" + query).body;
    }

    @Test
    public void generalPageSwitchesTheSiteAndInheritsWhatIsLeft() throws Exception {
        assertTrue(page("generalproperties").contains("name=\"ErrorLog.MaxSize\" value=\"30000\""));
        // Only the fields changed are posted. SearchSite.Enabled goes to General.properties, while
        // AutoTimeOut is written to qfind.cfg.
        send("SearchSite.Enabled", "false", "AutoTimeOut", "600", "changegeneralproperties", "Save");
        assertEquals(503, server.get("/qfsearch/SearchServlet?site=default&query=engine").status);
        assertTrue(file("General.properties").contains("SearchSite.Enabled"));
        // An untouched field is not written out, so its default still applies.
        assertFalse(file("General.properties").contains("ErrorLog.MaxSize"));
        assertTrue(file("qfind.cfg").contains("AutoTimeOut 600"));
        // the collection defaults form carries the time-out on, so saving it keeps 600
        assertTrue(page("collectiondefaults").contains("name=\"AutoTimeOut\" value=\"600\""));

        // Posting "default" removes the key from the file, so the site is enabled again by
        // inheritance. An unknown encoding is not saved but logged to Errors.log.
        send("SearchSite.Enabled", "default", "Response.Encoding.Default", "nosuchcode", "changegeneralproperties", "Save");
        assertTrue(search("query=engine").contains("Hits 1 to 2 of 2"));
        assertFalse(file("General.properties").contains("SearchSite.Enabled"));
        assertFalse(file("General.properties").contains("Response.Encoding.Default"));
        assertTrue(file("Errors.log").contains("Invalid encoding in properties file: nosuchcode"));
    }

    @Test
    public void searchPageSetsTheHitsPerPage() throws Exception {
        assertTrue(page("searchproperties").contains("name=\"Search.Request.NumHits.Default\" value=\"25\""));
        // Lowering the default from 25 to 1 pages the two matching documents one at a time;
        // "default" then removes the key altogether.
        send("Search.Request.NumHits.Default", "1", "changesearchproperties", "Save");
        assertTrue(search("query=engine").contains("Hits 1 to 1 of 2"));
        send("Search.Request.NumHits.Default", "default", "changesearchproperties", "Save");
        assertTrue(search("query=engine").contains("Hits 1 to 2 of 2"));
        assertFalse(file("Search.properties").contains("NumHits"));
    }

    @Test
    public void printPageSetsTheWarningSize() throws Exception {
        assertTrue(page("printproperties").contains("name=\"Print.Response.PrintSize.Warning\""));
        // A warning size of 10 is saved padded to a fixed column, and printing the two engine hits
        // then exceeds it.
        send("Print.Response.PrintSize.Warning", "10", "changeprintproperties", "Save");
        assertTrue(file("Print.properties").contains("Print.Response.PrintSize.Warning      = 10"));
        assertTrue(server.get("/qfsearch/PrintServlet?site=default&collection=docs&query=engine").body
            .contains("exceeds the warning size"));
    }

    @Test
    public void securityPageSetsTheLoginRealm() throws Exception {
        assertTrue(page("securityproperties").contains("value=\"ElmeRa Server\""));
        send("Security.Authentication.RealmString", "Staff pages", "changesecurityproperties", "Save");
        // The visitor's request runs in a fresh session. The administrator is signed in again
        // before the assertions, so a failing assertion cannot leave other tests without an admin
        // session.
        TestServer.newSession(); // a visitor, not the signed-in administrator
        TestServer.Response r = server.get("/qfsearch/SearchServlet?site=default&basiclogin");
        TestServer.newSession();
        server.adminLogin();
        assertEquals(401, r.status);
        assertTrue(r.headers.toString(), r.headers.toString().contains("Basic realm=\"Staff pages\""));
    }

    @Test
    public void stopWordsPageDropsANewStopWordFromQueries() throws Exception {
        // Before the change, a query containing the unknown word xyzzy finds nothing.
        assertFalse(search("query=xyzzy+engine").contains("Hits 1 to"));
        send("StopWords.Enabled", "true", "StopWords.List", "xyzzy", "updatestopwords", "Save");
        assertTrue(search("query=xyzzy+engine").contains("Hits 1 to 2 of 2"));
        assertTrue(page("editstopwords").contains(">xyzzy</textarea>"));
        // Saving an empty list leaves the text area empty.
        send("StopWords.Enabled", "true", "StopWords.List", "", "updatestopwords", "Save");
        assertTrue(page("editstopwords").contains("></textarea>"));
    }

    @Test
    public void synonymsPageAddsASynonymGroup() throws Exception {
        assertFalse(search("synflag=true&query=motor").contains("Hits 1 to"));
        // This form names its action in a req field, not in a button field.
        send("req", "updatesynonyms", "Synonyms.Enabled", "true", "Synonyms.List", "[++]Motor[++]engine");
        assertTrue(search("synflag=true&query=motor").contains("Hits 1 to 2 of 2"));
        // The saved group is shown lower-cased, as Motor becomes motor.
        assertTrue(page("editsynonyms").contains("[++]motor[++]engine"));
    }

    @Test
    public void spellerPageAddsACorrection() throws Exception {
        // The correction is entered as QQQX and shown back as qqqx, and a search for qqqx suggests
        // engine.
        send("Speller.Enabled", "true", "Speller.ReplaceWords.List", "QQQX=engine", "updatespellerprops", "Save");
        assertTrue(search("query=qqqx").contains("Did you mean: engine"));
        assertTrue(page("editspellerprops").contains(">qqqx=engine</textarea>"));
    }

    @Test
    public void redirectPageAddsALineThatRedirects() throws Exception {
        assertTrue(page("editredirectlist").contains("name=\"RedirectKey0\" value=\"\""));
        // Add returns the list with a new empty row 1 after the filled row 0.
        assertTrue(send("RedirectKey0", "garden", "RedirectValue0", "http://127.0.0.1/g", "addtoredirectlist", "Add")
            .contains("name=\"RedirectKey1\" value=\"\""));
        // Redirection is switched on through the search properties form, not the redirect list
        // form.
        send("Redirection.Enabled", "true", "changesearchproperties", "Save");
        // Row 0's key is entered as Garden, yet the query garden is redirected. Row 1's not-found
        // flag is saved as an @NotFound prefix on its URL.
        send("RedirectKey0", "Garden", "RedirectValue0", "http://127.0.0.1/g", "RedirectKey1", "orchid",
            "RedirectValue1", "http://127.0.0.1/o", "RedirectOnNotFound1", "y", "updateredirectlist", "Save");
        assertEquals("http://127.0.0.1/g", server.get("/qfsearch/SearchServlet?site=default&query=garden").location);
        assertTrue(file("Redirect.properties").contains("Redirection.Enabled  = true"));
        assertTrue(file("Redirect.properties").contains("orchid               = @NotFound;http://127.0.0.1/o"));
    }

    @Test
    public void highlighterPageSetsTheMarkup() throws Exception {
        assertTrue(page("highlighterproperties").contains("name=\"HighlightMarkupOn1\" value=\"\""));
        // Add returns the markup list with a new empty row 2.
        assertTrue(send("HighlightMarkupOn1", "<em>", "HighlightMarkupOff1", "</em>", "addhighlightermarkup", "Add")
            .contains("name=\"HighlightMarkupOn2\" value=\"\""));
        // Delete clears the row's markup before, and its markup after goes with it
        String rows = send("HighlightMarkupOn1", "<em>", "HighlightMarkupOff1", "</em>", "HighlightMarkupOn2", "", "HighlightMarkupOff2", "</b>",
            "HighlightMarkupOn3", "<u>", "HighlightMarkupOff3", "</u>", "deletehighlightermarkup", "Delete");
        assertTrue(rows, rows.contains("name=\"HighlightMarkupOff2\" value=\"&lt;/u&gt;\"") && !rows.contains("HighlightMarkupOn3"));
        send("Highlighter.Enabled", "true", "changesearchproperties", "Save");
        send("HighlightMarkupOn1", "<em>", "HighlightMarkupOff1", "</em>", "updatehighlighertproperties", "Save");
        // The document URL goes through the second server, URL-encoded as a parameter.
        String highlight = "/qfsearch/HighlightServlet?site=default&collection=docs&query=engine&url="
            + URLEncoder.encode(docsURL + "/engine.html", "UTF-8");
        assertTrue(server.get(highlight).body.contains("The search <em>engine</em> finds"));
        assertTrue(file("Highlighter.properties").contains("Highlighter.Enabled  = true"));
        // markup changed in the file replaces the old markup when the site reads its settings again
        Files.write(site.resolve("Highlighter.properties"), "Highlighter.Enabled = true\nHighlighter.Codes.on = <strong>\nHighlighter.Codes.off = </strong>\n".getBytes());
        // A regen is requested, then the highlight page is polled up to 50 times, 200 ms apart
        // (about 10 s), until the new markup appears.
        server.get("/qfsearch/AdminServlet?site=default&req=maintindex&collectionname=docs&maintindexoperation=regen");
        String marked = "";
        for (int i = 0; i < 50 && !marked.contains("<strong>"); i++) {
            Thread.sleep(200);
            marked = server.get(highlight).body;
        }
        assertTrue(marked, marked.contains("The search <strong>engine</strong> finds"));
    }
}
