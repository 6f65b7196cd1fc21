package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;

/** The collection pages of the admin console: list, add, change, delete, defaults; and qfind.cfg as Config and ConfigWriter keep it. */
public class CollectionsTest {
    static TestServer server;
    static Path docs;

    @BeforeClass
    public static void start() throws Exception {
        docs = Files.createTempDirectory("docs");
        Files.write(docs.resolve("moose.txt"), "a moose in the forest".getBytes(StandardCharsets.UTF_8));
        server = new TestServer();
        Files.write(server.base.resolve("Sites/Default/qfind.cfg"), ("<Collection Old>\nCollectionDataType File\n<Directory /old>\nPath "
            + docs + "\n</Directory>\n</Collection>\n<Collection Kept>\nCollectionDataType Web\n<Directory >\nPath http://127.0.0.1:1/\n"
            + "</Directory>\n</Collection>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(server.base.resolve("Sites/Default/Search.properties"), "Search.Request.Collections.Default=Old;Kept\n".getBytes(StandardCharsets.UTF_8));
        Files.write(server.base.resolve("Cron.jobs"), ("0 3 * * *  default  regen  42 regen ^ Old ^ " + server.base
            + "/Old.cfg ^ Queued ^ 1 ^ 1 ^ default ^ \n").getBytes(StandardCharsets.UTF_8));
        server.startAsAdmin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static String admin(String query) throws Exception {
        return server.get("/qfsearch/AdminServlet?site=default&" + query).body;
    }

    static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    static String cfg() throws Exception {
        return read(server.base.resolve("Sites/Default/qfind.cfg"));
    }

    static String enc(Object s) throws Exception {
        return URLEncoder.encode(s.toString(), "UTF-8");
    }

    @Test
    public void aFileCollectionIsAddedThroughItsPages() throws Exception {
        String first = admin("req=addcollection&ColType=File");
        assertTrue(first, first.contains("name=\"Path0\"") && first.contains("name=\"appendcol\""));
        String more = server.form("ColType=File&collectionname=Forest&Path0=" + enc(docs) + "&PathUrlAlias0=/forest&morepaths2=More");
        assertTrue(more, more.contains("name=\"Path0\" value=\"" + docs + "\"") && more.contains("name=\"Path1\" value=\"\""));
        String missing = server.form("ColType=File&collectionname=Forest&Path0=" + enc(docs) + "&appendcol=Add");
        assertTrue(missing, missing.contains("Give a name and at least one directory"));

        String added = server.form("ColType=File&collectionname=Forest&Path0=" + enc(docs) + "&PathUrlAlias0=/forest&Path1=&PathUrlAlias1=&appendcol=Add");
        assertTrue(added, added.contains("File collection Forest has been added"));
        assertTrue(cfg(), cfg().contains("<Collection Forest>\nCollectionDataType File\nMsgDetail 3\n<Directory /forest>\nPath " + docs + "\n</Directory>"));
        String list = admin("req=collections");
        assertTrue(list, list.contains("<td>Forest</td><td>File</td>"));

        String dup = server.form("ColType=File&collectionname=Forest&Path0=/elsewhere&PathUrlAlias0=/else&appendcol=Add");
        assertTrue(dup, dup.contains("already has a collection named Forest") && dup.contains("name=\"replacecol\""));
        String replaced = server.form("ColType=File&collectionname=Forest&Path0=/elsewhere&PathUrlAlias0=/else&replacecol=Replace");
        assertTrue(replaced, replaced.contains("collection Forest has been added"));
        assertTrue(cfg(), cfg().contains("<Directory /else>\nPath /elsewhere\n") && !cfg().contains("/forest"));
    }

    @Test
    public void theAdvancedAddPageKeepsDeletesAndAddsPaths() throws Exception {
        String adv = server.form("ColType=File&collectionname=Adv&Path0=/a&PathUrlAlias0=/a&Path1=/b&PathUrlAlias1=/b&advaddfilecol2=Advanced");
        assertTrue(adv, adv.contains("name=\"ColDesc\"") && adv.contains("value=\"/b\"") && adv.contains("name=\"Path2\""));
        String deleted = server.form("ColType=File&category=add&collectionname=Adv&Path0=/a&PathUrlAlias0=/a&Path1=/b&PathUrlAlias1=/b&DeletePath0=Delete");
        assertTrue(deleted, deleted.contains("name=\"Path0\" value=\"/b\"") && !deleted.contains("value=\"/a\""));
        String added = server.form("ColType=File&collectionname=Adv&ColDesc=" + enc("Advanced one") + "&Path0=/b&PathUrlAlias0=/b&PathExtensions0=txt"
            + "&PathExtIncludeOrExclude0=Include&PathExcludePaths0=tmp&advappendcol=Add");
        assertTrue(added, added.contains("collection Adv has been added"));
        assertTrue(cfg(), cfg().contains("<Collection Adv>\nDescription Advanced one\n"));
        assertTrue(cfg(), cfg().contains("Path /b\nIncludeExtension txt\nExcludePath tmp\n"));
    }

    @Test
    public void aWebCollectionIsAdded() throws Exception {
        assertTrue(admin("req=addcollection&ColType=Web").contains("URL to crawl"));
        String added = server.form("ColType=Web&collectionname=Site&Path0=" + enc("127.0.0.1:1/pages/start.html") + "&appendcol=Add");
        assertTrue(added, added.contains("Web collection Site has been added"));
        assertTrue(cfg(), cfg().contains("<Collection Site>\nCollectionDataType Web\nStartingURL http://127.0.0.1:1/pages/start.html\n"));
        assertTrue(cfg(), cfg().contains("Path http://127.0.0.1:1/pages\n"));
    }

    @Test
    public void aCollectionIsChanged() throws Exception {
        server.form("ColType=File&collectionname=Change&Path0=/c&PathUrlAlias0=/c&appendcol=Add");
        String page = admin("req=changecollection&ColType=File&collectionname=Change");
        assertTrue(page, page.contains("Change the File collection Change</h1>") && page.contains("value=\"/c\""));
        assertTrue(server.form("ColType=File&collectionname=Change&Path0=/c&PathUrlAlias0=/c&morepaths=More").contains("name=\"Path1\""));
        String changed = server.form("ColType=File&collectionname=Change&Path0=/c&PathUrlAlias0=/c&Path1=/d&PathUrlAlias1=/d&updatecol=Save");
        assertTrue(changed, changed.contains("collection Change of site default has been changed"));
        assertTrue(cfg(), cfg().contains("<Directory /d>\nPath /d\n"));

        assertTrue(admin("req=advchangecollection&ColType=File&collectionname=Change").contains("name=\"ColDesc\""));
        Path loc = Files.createTempDirectory("loc");
        server.form("ColType=File&collectionname=Change&ColDesc=Changed&IdxLoc=" + enc(loc) + "&Path0=/c&PathUrlAlias0=/c&advupdatecol=Save");
        assertTrue(cfg(), cfg().contains("IndexLocation " + loc + "\nDescription Changed\n") && !cfg().contains("Path /d"));
        page = admin("req=changecollection&ColType=File&collectionname=Change");
        assertTrue(page, page.contains("(advanced)") && page.contains("value=\"" + loc + "\""));
    }

    @Test
    public void aDeletedCollectionLeavesTheIndexConfigSearchSettingsAndSchedule() throws Exception {
        String regen = admin("req=maintindex&maintindexoperation=regen&collectionname=Old");
        assertTrue(regen, regen.contains("<td>Old</td>"));
        Path index = server.base.resolve("Sites/Default/indexes/Old");
        for (int i = 0; i < 50 && !server.indexQueue().contains("Complete"); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.isRegularFile(index.resolve("qfind.idx")));
        assertTrue(server.get("/qfsearch/SearchServlet?site=default&query=moose").body.contains("moose.txt"));

        String confirm = admin("req=deletecolconf&collectionname=Old");
        assertTrue(confirm, confirm.contains("Delete the collection Old") && confirm.contains("name=\"deletecol\""));
        String deleted = server.form("collectionname=Old&deletecol=Delete");
        assertTrue(deleted, deleted.contains("collection Old has been deleted"));
        assertFalse(cfg(), cfg().contains("Collection Old"));
        assertFalse(Files.exists(index));
        String search = read(server.base.resolve("Sites/Default/Search.properties"));
        assertTrue(search, search.contains("Kept") && !search.contains("Old"));
        assertEquals("", read(server.base.resolve("Cron.jobs")));
        assertFalse(server.get("/qfsearch/SearchServlet?site=default").body.contains("value=\"Old\""));
        assertFalse(server.get("/qfsearch/SearchServlet?site=default&query=moose").body.contains("moose.txt"));

        assertTrue(server.form("collectionname=Old&deletecol=Delete").contains("could not be deleted"));
    }

    @Test
    public void defaultsAreShownAndSaved() throws Exception {
        String page = admin("req=collectiondefaults");
        assertTrue(page, page.contains("value=\"Web\" checked") && page.contains("name=\"DefDocCharSet\" value=\"iso-8859-1\""));
        String saved = server.form("DefColType=File&DefDocCharSet=utf-8&DefIdxTrace=n&DefIdxDepthLimit=3&CheckRights=Off&updatedefaults=Save");
        assertTrue(saved, saved.contains("new collections are File collections, documents are read as utf-8"));
        assertTrue(cfg(), cfg().contains("IndexTrace N\n") && cfg().contains("IndexDepthLimit 3\n") && cfg().contains("CollectionDataType File\nDocumentCharSet utf-8\n"));
        page = admin("req=collectiondefaults");
        assertTrue(page, page.contains("value=\"File\" checked") && page.contains("value=\"utf-8\""));
    }

    @Test
    public void indexesAreSelected() throws Exception {
        String page = admin("req=selectindexes&indexdefaults=Kept");
        assertTrue(page, page.contains("value=\"Kept\" selected"));
        // the global site has no collections
        assertTrue(server.get("/qfsearch/AdminServlet?req=collections").body.contains("has no collections yet"));
        assertTrue(server.get("/qfsearch/AdminServlet?req=selectindexes").body.contains("no collections to select"));
    }

    @Test
    public void aCollectionReadsBackAsWritten() throws Exception {
        Path dir = Files.createTempDirectory("cfg");
        Path source = dir.resolve("source.cfg");
        // "Key=" with no value reads as "Key =" and keeps the rest of the file
        Files.write(source, ("CanBeMirrored=\n<Collection My Docs>\nCanBeMirrored=\nDescription Some docs\nCollectionDataType Web\nStartingURL http://127.0.0.1:1/a/start.html\n"
            + "ExcludeURL http://127.0.0.1:1/a/private\nIndexDepthLimit 4\n<Directory /a>\nPath http://127.0.0.1:1/a\nExcludePath /a/tmp\n"
            + "</Directory>\n</Collection>\n").getBytes(StandardCharsets.UTF_8));
        Collection col = new Config(source.toString()).getCollectionByName("My Docs");
        Path copy = dir.resolve("copy.cfg");
        ConfigWriter.createDefaultCfgFile(copy.toString());
        new ConfigWriter(copy.toString()).addCollection(col);

        Collection back = new Config(copy.toString()).getCollectionByName("My Docs");
        assertEquals("Some docs", back.getDescription());
        assertEquals(Collection.COL_TYPE_WEB_int, back.getCollectionType());
        assertEquals("http://127.0.0.1:1/a/start.html", back.startUrlElements().nextElement());
        assertEquals("http://127.0.0.1:1/a/private", back.getExcludeURL(0));
        assertEquals(4, back.getIndexDepthLimit());
        Enumeration paths = back.pathInfoElements();
        PathInfo path = (PathInfo) paths.nextElement();
        assertEquals("http://127.0.0.1:1/a", path.getPath(-1));
        assertEquals("/a/tmp", path.excludePathElements().nextElement());
        assertFalse(paths.hasMoreElements());

        new ConfigWriter(copy.toString()).deleteCollection("My Docs");
        assertNull(new Config(copy.toString()).getCollectionByName("My Docs"));
    }
}
