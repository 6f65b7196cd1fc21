/*
 * Uses the site objects of a running app to check the properties rules the admin pages rely on.
 * Each site keeps its properties objects in numbered slots. A value set to Default falls back to
 * the global site's and is left out of the file. Word and redirect lists add to the global lists,
 * though only the site's own entries are saved, and saveProperties writes values in the form
 * loadProperties reads back. The tests change the shared default and global sites in place, so
 * later reads in the same run see those changes.
 */
package ElmeRa.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/**
 * The rules of a site's properties files that the admin settings pages rest on, on the objects of
 * the running web app: inheriting from the global site, the word and redirect lists, and what
 * store() writes.
 */
public class SitePropertiesTest {
    static TestServer server;
    static SearchSite site;
    static SearchSite global;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer().start();
        // Both sites are fetched once after the server starts and shared by every test.
        site = GenericServlet.getSearchSite("default");
        global = GenericServlet.getSearchSite(SiteList.GLOBAL_SEARCHSITE_NAME);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static Properties props(SearchSite s, int slot) {
        // The cast to the common Properties type lets one helper set, save and load the properties
        // of any slot.
        return (Properties) s.getProperties(slot);
    }

    /** Saves the properties and returns the file written. */
    static String saved(Properties p) throws Exception {
        p.saveProperties();
        // The file is read as ISO-8859-1, so each saved byte becomes one char.
        return new String(Files.readAllBytes(Paths.get(p.getPropertiesFullName())), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void aValueSetToDefaultTakesTheGlobalValueAndIsNotWritten() throws Exception {
        // Each row is a slot number, a key of that slot and a value other than the default.
        String[][] cases = { { "1", "Response.PotentialHits.Max", "77" }, { "2", "Security.AutoLogoutTime", "77" },
            { "4", "search.request.numhits.max", "77" }, { "5", "Print.Request.NumHits.Max", "77" },
            { "7", "Highlighter.Templates.Highlight.Default", "Mine.html" }, { "8", "Redirection.Enabled", "true" },
            { "9", "StopWords.Enabled", "false" }, { "10", "Synonyms.Enabled", "true" },
            { "11", "Speller.SuggestIfBelow", "77" } };
        for (String[] c : cases) {
            Properties p = props(site, Integer.parseInt(c[0]));
            p.setProperty(c[1], c[2]);
            assertEquals(c[2], p.getProperty(c[1]));
            // Compared in lower case, so the check does not depend on the case the key is written
            // in.
            assertTrue(c[1], saved(p).toLowerCase().contains(c[1].toLowerCase()));
            p.setProperty(c[1], "Default");
            // After Default the site returns whatever the global site holds for that key.
            assertEquals(c[1], props(global, Integer.parseInt(c[0])).getProperty(c[1]), p.getProperty(c[1]));
            // Once Default, the key is gone from the saved file.
            assertFalse(c[1], saved(p).toLowerCase().contains(c[1].toLowerCase()));
        }
    }

    @Test
    public void siteListsAddToTheGlobalListsAndOnlyTheSitesOwnEntriesAreWritten() throws Exception {
        StopWordsProperties stop = (StopWordsProperties) props(site, SearchSite.STOPWORDS_PROPERTIES);
        props(global, SearchSite.STOPWORDS_PROPERTIES).setProperty("StopWords.List", "globalword");
        stop.setProperty("StopWords.List", "own1, own2");
        // A comma-separated list set on the site reads back one word per line, joined by the
        // platform line separator.
        assertEquals("own1" + System.lineSeparator() + "own2", stop.getProperty("StopWords.List"));
        // The global word is not written into the site's file.
        assertFalse(saved(stop).contains("globalword"));
        stop.loadProperties();
        // After a reload the global word counts as a stop word too, and lookup ignores case, as
        // OWN2 shows.
        assertTrue(stop.isStopWord("globalword") && stop.isStopWord("OWN2"));

        SpellerProperties speller = (SpellerProperties) props(site, SearchSite.SPELLER_PROPERTIES);
        props(global, SearchSite.SPELLER_PROPERTIES).setProperty("Speller.IgnoreWords.List", "globalword");
        speller.setProperty("Speller.IgnoreWords.List", "ownword");
        // Replace list entries are a word, =, and its replacement.
        speller.setProperty("Speller.ReplaceWords.List", "teh=the");
        assertFalse(saved(speller).contains("globalword"));
        speller.loadProperties();
        assertTrue(speller.ignoreWord("globalword") && speller.ignoreWord("ownword"));
        assertEquals("the", speller.getReplaceWord("teh"));

        RedirectProperties redirect = (RedirectProperties) props(site, SearchSite.REDIRECTION_PROPERTIES);
        props(global, SearchSite.REDIRECTION_PROPERTIES).setProperty("gterm", "http://127.0.0.1/g");
        // The entry carries both @NotFound and a !Status Code condition; saving and reloading must
        // keep it whole.
        redirect.setProperty("oterm", "@NotFound;http://127.0.0.1/o!Status Code=404");
        saved(redirect);
        redirect.loadProperties();
        // After the reload, the term set only on the global list is found through the site.
        assertEquals("http://127.0.0.1/g", redirect.getRedirect("gterm", "", 0));
        String file = saved(redirect);
        assertFalse(file.contains("gterm"));
        // The site's file keeps only its own entry, with the value written after = and a space.
        assertTrue(file.contains("= @NotFound;http://127.0.0.1/o!Status Code=404"));
    }

    @Test
    public void storeWritesValuesInTheFormTheyAreReadBackIn() throws Exception {
        SecurityProperties security = (SecurityProperties) props(site, SearchSite.SECURITY_PROPERTIES);
        security.setProperty("Security.AutoLogoutTime", "-5");
        // A negative logout time is written as -1.
        assertTrue(saved(security).matches("(?s).*Security.AutoLogoutTime *= -1\\s.*"));

        SynonymProperties synonyms = (SynonymProperties) props(site, SearchSite.SYNONYM_PROPERTIES);
        synonyms.setProperty("Synonyms.Enabled", "true");
        synonyms.setProperty("Synonyms.Weight", "80");
        synonyms.setProperty("Synonyms.List", "[++]colour[++]color");
        String file = saved(synonyms);
        // The weight set as 80 is written as the fraction 0.8, and the synonym group is written
        // unchanged.
        assertTrue(file, file.contains("Synonyms.Weight      = 0.8") && file.contains("[++]colour[++]color"));
        synonyms.loadProperties();
        assertEquals("color", synonyms.getSynonymsAsSearchEngineString("colour"));

        Properties highlighter = props(site, SearchSite.HIGHLIGHT_PROPERTIES);
        // A code given HTML-escaped is written unescaped, as <b>.
        highlighter.setProperty("Highlighter.Codes.on", "&lt;b&gt;");
        highlighter.setProperty("Highlighter.Codes.off", "</b>");
        assertTrue(saved(highlighter).matches("(?s).*Highlighter.Codes.on *= <b>\\s.*"));
    }
}
