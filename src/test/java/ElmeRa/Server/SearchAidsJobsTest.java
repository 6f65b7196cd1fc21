/*
 * Checks the search aids as a visitor sees them on result pages, with the shipped templates and
 * settings. Setup builds two File collections: docs, with three small pages, and bestbets, with
 * one contact page. It adds a synonym group, regenerates both indexes as admin and polls until
 * each answers a search. The tests then read only the HTML of searches that differ in query and in
 * extra parameters appended after the collection name.
 */
package ElmeRa.Server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ElmeRa.TestServer.fileCollection;
import static ElmeRa.TestServer.write;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/**
 * The search aids a visitor meets on the result pages: spelling suggestions from the shipped
 * dictionary, synonyms, stop words and best bets, with the shipped settings and templates.
 */
public class SearchAidsJobsTest {
    static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        Path docs = Files.createTempDirectory("docs");
        // cars.html says automobile but never car, so only a synonym search finds it; hello.html
        // holds the two words the speller test misspells.
        write(docs.resolve("docs/cars.html"), "<html><head><title>Cars</title></head><body>The automobile is parked.</body></html>");
        write(docs.resolve("docs/garden.html"), "<html><head><title>Garden</title></head><body>A green garden with a pond.</body></html>");
        write(docs.resolve("docs/hello.html"), "<html><head><title>Hello</title></head><body>Hello world from the search server.</body></html>");
        write(docs.resolve("bestbets/contact.html"), "<html><head><title>Contact us</title></head><body>Ask the server team.</body></html>");
        server = new TestServer();
        Path site = server.base.resolve("Sites/Default");
        // Each collection's Directory alias is / plus its lower-cased name, over its own temp
        // folder.
        write(site.resolve("qfind.cfg"), fileCollection("docs", docs.resolve("docs"), "") + fileCollection("bestbets", docs.resolve("bestbets"), ""));
        // [++]car[++]automobile makes each word a synonym of the other.
        write(site.resolve("Synonyms.properties"), "[++]car[++]automobile\n");
        server.startAsAdmin();
        for (String c : new String[] {"docs", "bestbets"}) {
            server.get("/qfsearch/AdminServlet?site=default&req=maintindex&collectionname=" + c + "&maintindexoperation=regen");
        }
        // Waits, up to about 20 seconds, until both indexes answer a search with a hit.
        for (int i = 0; i < 100 && !(search("hello", "docs").contains("Hits 1") && search("contact", "bestbets").contains("Hits 1")); i++) {
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static String search(String query, String more) throws Exception {
        return server.get("/qfsearch/SearchServlet?site=default&query=" + query + "&collection=" + more).body;
    }

    @Test
    public void misspeltQueryGetsTheSuggestedSpelling() throws Exception {
        String page = search("helo+wrold", "docs");
        // The misspelt words find nothing, so the page suggests the spelling from the shipped
        // dictionary; a search with hits gets no suggestion.
        assertTrue(page, page.contains("No documents match") && page.contains("Did you mean: hello world"));
        page = search("hello", "docs");
        assertTrue(page, page.contains("Hits 1 to 1 of 1") && !page.contains("Did you mean"));
    }

    @Test
    public void synonymSearchFindsDocumentsHoldingASynonym() throws Exception {
        // The same query finds Cars only while synflag is true.
        assertTrue(search("car", "docs&synflag=true").contains(">Cars</a>"));
        assertTrue(search("car", "docs&synflag=false").contains("No documents match"));
    }

    @Test
    public void stopWordsAreDroppedFromTheQuery() throws Exception {
        String page = search("the+green+garden+of", "docs");
        // The stop words are dropped, leaving green garden, which only garden.html holds.
        assertTrue(page, page.contains("Hits 1 to 1 of 1") && page.contains(">Garden</a>"));
    }

    @Test
    public void bestBetsShowInTheirBlock() throws Exception {
        // bbindex names the collection searched for best bets; the block must hold just the
        // contact page, and the regular docs hit must still be listed.
        String page = search("server", "docs&bbindex=bestbets");
        assertTrue(page, page.matches("(?s).*<p>Best bets:</p>\n<ul>\n<li><a href=\"[^\"]*/bestbets/contact.html\">Contact us</a></li>\n</ul>.*")
            && page.contains(">Hello</a>"));
        // Without bbindex no best-bets block is shown.
        assertFalse(search("server", "docs").contains("Best bets"));
        // a loop between the two blocks leaves the hits block to render its items
        String template = new String(Files.readAllBytes(server.base.resolve("Templates/ResultListTemplate.html")), "ISO-8859-1");
        // A copy of the shipped result template gets an indexes loop right after the best-bets
        // block, naming each searched collection.
        write(server.base.resolve("Templates/Searched.html"), template.replace("$$EndBestBet", "$$EndBestBet<p>Searched: $$BeginIndexesLoop$$QueryIndex $$EndIndexesLoop</p>"));
        page = search("server", "docs;bestbets&bbindex=bestbets&template=Searched.html");
        // With both collections searched, the loop lists them, and the page still renders the docs
        // hit and ends in </html>, so the loop does not consume the hits block's items.
        assertTrue(page, page.contains("Searched: docs bestbets ") && page.contains(">Hello</a>") && page.endsWith("</html>\n"));
    }
}
