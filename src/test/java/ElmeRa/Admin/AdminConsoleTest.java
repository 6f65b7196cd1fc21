package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.TestServer;
import ElmeRa.Server.SiteList;

/** The admin console's frames, sites, service settings, update check, log views and logout. */
public class AdminConsoleTest {
    static final String ADMIN = "/qfsearch/AdminServlet";
    static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer();
        Files.write(server.base.resolve("UpdateServlet.properties"), ("UpdateServlet.Enabled=true\n"
            + "UpdateServlet.Update.Match.Product=ElmeRa Server\nUpdateServlet.Update.Match.Version=4.2.0\n"
            + "UpdateServlet.Update.Reply.Product=ElmeRa Server\nUpdateServlet.Update.Reply.Edition=Standard Edition\n"
            + "UpdateServlet.Update.Reply.Version=4.2.1\n").getBytes(StandardCharsets.ISO_8859_1));
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static String page(String query) throws Exception {
        return server.get(ADMIN + "?" + query).body;
    }

    static String send(String form) throws Exception {
        return server.post(ADMIN, form).body;
    }

    static String file(String name) throws Exception {
        return new String(Files.readAllBytes(server.base.resolve(name)), StandardCharsets.ISO_8859_1);
    }

    static void login() throws Exception {
        TestServer.newSession();
        server.adminLogin();
    }

    @Test
    public void framesAndNavigation() throws Exception {
        login();
        String global = page("req=global");
        assertTrue(global, global.contains("req=gbltop") && global.contains("req=gbltoc") && global.contains("req=sites"));
        assertTrue(page("site=default&req=managesite").contains("site=default&amp;req=qftoc"));
        assertTrue(page("req=gbltoc").contains("req=generalserviceproperties"));
        assertTrue(page("site=default&req=qftoc").contains("site=default&amp;req=collections"));
        assertTrue(page("site=default&req=top").contains("Site default"));
        assertTrue(page("req=askforsitename").contains("req=siteprompt"));
        assertTrue(page("req=siteprompt").contains("value=\"managesite\""));
        assertEquals(204, server.get(ADMIN + "?req=noop").status);
    }

    @Test
    public void requestStringRules() throws Exception {
        login();
        // a parameter named after the request (a submit button) picks it; text up to a '?' is dropped
        assertTrue(page("x%3Fdisplayaddsite=Add").contains("name=\"newsite\""));
        // the bare name colorpicker is matched case-sensitively; no request and no site: the global frames
        assertTrue(page("colorpicker=1").contains("#FF0000"));
        assertTrue(page("ColorPicker=1").contains("req=gbltoc"));
        // no request with a site: that site's frames; an unknown request: an empty page
        assertTrue(page("site=default").contains("req=qftoc"));
        assertEquals("", page("req=nosuchpage"));
    }

    @Test
    public void addSwitchAndDeleteSite() throws Exception {
        login();
        assertTrue(page("req=displayaddsite").contains("name=\"siteloc\""));
        assertTrue(send("newsite=Docs&sitealias=manuals&siteloc=&addsite=Add+site").contains("site=docs&amp;req=managesite"));
        Path dir = server.base.resolve("Sites/Global/docs");
        assertTrue(Files.isDirectory(dir));
        assertTrue(file("SiteList.properties").contains("docs@Alias:manuals"));
        assertEquals(200, server.get("/qfsearch/SearchServlet?site=manuals").status);
        assertTrue(send("newsite=other&sitealias=Docs&addsite=Add").contains("already in use"));

        assertTrue(send("site=docs&SiteOff=Switch+off").contains("The site is off."));
        assertEquals(503, server.get("/qfsearch/SearchServlet?site=docs").status);

        assertTrue(page("site=docs&req=deletesiteconf").contains("name=\"deletesite\""));
        assertFalse(send("site=docs&deletesite=Delete").contains("docs"));
        assertFalse(Files.exists(dir));
        assertFalse(file("SiteList.properties").contains("docs"));
        assertEquals(400, server.get("/qfsearch/SearchServlet?site=docs").status);
    }

    @Test
    public void serviceSettingsAreSavedAndInForce() throws Exception {
        login();
        String form = page("req=searchserviceproperties");
        assertTrue(form.contains("name=\"SearchServlet.Enabled\" value=\"true\" checked"));
        // shown in the seconds its setter reads, so saving the form unchanged keeps a minute
        assertTrue(form.contains("name=\"SearchServlet.Statistics.UpdateInterval\" value=\"60\""));
        assertTrue(send("SearchServlet.Enabled=false&setsearchserviceproperties=Save").contains("Search service enabled: no"));
        assertTrue(file("SearchServlet.properties").matches("(?s).*SearchServlet.Enabled *= false.*"));
        assertEquals(503, server.get("/qfsearch/SearchServlet?site=default").status);
        send("SearchServlet.Enabled=true&setsearchserviceproperties=Save");
        assertEquals(200, server.get("/qfsearch/SearchServlet?site=default").status);

        send("GeneralServlet.Mail.SMTPPort=2525&Monitor.SiteCache.UpdateInterval=600&setgeneralserviceproperties=Save");
        assertTrue(file("GeneralServlet.properties").matches("(?s).*SMTPPort *= 2525.*"));
        assertTrue(file("GeneralServlet.properties").matches("(?s).*Errors.Enabled *= true.*"));
        assertTrue(file("SiteList.properties").matches("(?s).*SiteCache.UpdateInterval *= 600.*"));
        assertTrue(page("req=generalserviceproperties").contains("value=\"2525\""));
        assertTrue(send("PrintServlet.Debug.Enabled=true&setprintserviceproperties=Save").contains("Debug log: on"));
        assertTrue(file("PrintServlet.properties").matches("(?s).*Debug.Enabled *= true.*"));
    }

    @Test
    public void productUpdateCheck() throws Exception {
        login();
        String url = "http://127.0.0.1:" + server.port + "/qfsearch/UpdateServlet";
        send("AdminServlet.ProductUpdates.Enabled=true&AdminServlet.ProductUpdates.URL=" + URLEncoder.encode(url, "UTF-8")
            + "&setgeneralserviceproperties=Save");
        // the offer written above, on request and on the sites page
        assertTrue(page("req=generalserviceproperties&updates=checknow").contains("Standard Edition 4.2.1"));
        assertTrue(page("req=sites").contains("Standard Edition 4.2.1"));

        TestServer.Response match = server.request("HEAD", "/qfsearch/UpdateServlet?CheckForUpdate&WSProdName=ElmeRa+Server&WSUpdateVersion=4.2.0", null, null);
        assertEquals(205, match.status);
        assertEquals("4.2.1", match.headers.get("WSUpdateVersion").get(0));
        assertEquals(204, server.request("HEAD", "/qfsearch/UpdateServlet?CheckForUpdate&WSProdName=ElmeRa+Server&WSUpdateVersion=4.1.0", null, null).status);

        assertFalse(page("req=sites&updates=remindmelater&updatedelay=3600000").contains("4.2.1"));
        assertFalse(file("AdminServlet.properties").matches("(?s).*WaitUntilDate *= 0\\s.*"));
        page("req=sites&updates=stopchecking");
        assertTrue(file("AdminServlet.properties").matches("(?s).*ProductUpdates.Enabled *= false.*"));
    }

    @Test
    public void logViews() throws Exception {
        login();
        Files.write(server.base.resolve("Errors.log"), "disk full, query <b>x</b>\n".getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(page("req=viewglobalerrorlog").contains("<pre>disk full, query &lt;b&gt;x&lt;/b&gt;"));
        assertTrue(page("req=viewsearchstatslog").contains("Log not found"));
    }

    @Test
    public void logoutShowsTheLoginPage() throws Exception {
        TestServer.newSession();
        assertTrue(page("req=sites").contains("name=\"password\""));
        server.adminLogin();
        assertTrue(page("req=sites").contains("Virtual search sites"));
        assertTrue(page("logout=yes").contains("name=\"password\""));
        assertTrue(page("req=sites").contains("name=\"password\""));
    }

    @Test
    public void siteListAddAndDelete() throws Exception {
        Path dir = Files.createTempDirectory("sitelist");
        Path file = dir.resolve("SiteList.properties");
        Files.write(file, ("SiteList.GlobalSite=" + dir.resolve("Global") + "\nmain=" + dir.resolve("Main") + "\n").getBytes(StandardCharsets.ISO_8859_1));
        SiteList list = new SiteList(file.toString());
        assertFalse(list.addSearchSite("GlobalSearchSite", null, null));
        // a bare location goes under the global site; names and aliases are lower-cased, an alias equal to the name dropped
        assertTrue(list.addSearchSite("Docs", new Vector(Arrays.asList("Manuals", "docs")), "docsdir"));
        assertTrue(Files.isDirectory(dir.resolve("Global/docsdir")));
        assertEquals("@Alias:docs", list.getRegisteredSearchSites().get("manuals"));
        assertEquals(2, list.getNumberOfRegisteredSites());
        // deleting by an alias deletes the owner, its aliases and its folder, and saves the list
        assertTrue(list.deleteSearchSite("MANUALS"));
        assertEquals("[main]", list.getRegisteredSearchSites().keySet().toString());
        assertFalse(Files.exists(dir.resolve("Global/docsdir")));
        assertFalse(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("docs"));
        assertFalse(list.deleteSearchSite("GlobalSearchSite"));
    }

    @Test
    public void updateMatching() throws Exception {
        UpdateServletProperties p = new UpdateServletProperties();
        // a block opens with Match.Product; a key before any block is dropped
        assertFalse(p.setProperty("UpdateServlet.Update.Reply.Version", "orphan"));
        String[] blocks = {
            "Match.Product", "ElmeRa Server[SEP]Other", "Match.Version", "4.2.0", "Match.OS", "Linux",
            "Match.JavaVersion", "1.8", "Reply.Version", "4.3.0",
            "match.product", "ElmeRa Server", "Match.Version", "4.1.0[sep]4.2.0", "Reply.Version", "4.2.1" };
        for (int i = 0; i < blocks.length; i += 2) {
            p.setProperty("UpdateServlet.Update." + blocks[i], blocks[i + 1]);
        }
        // the first block that matches wins; values compare without case, Java and OS versions as minimums
        assertEquals("4.3.0", p.hasUpdate("elmera server", "Any Edition", "4.2.0", "17.0.1", "LINUX", "6.1", "amd64").getReplyProductVersion());
        assertEquals("4.2.1", p.hasUpdate("ElmeRa Server", null, "4.2.0", "17.0.1", "Windows", null, null).getReplyProductVersion());
        assertEquals("4.2.1", p.hasUpdate("ElmeRa Server", null, "4.2.0", "1.7", "Linux", null, null).getReplyProductVersion());
        assertNull(p.hasUpdate("ElmeRa Server", null, "4.0.0", null, null, null, null));
        assertNull(p.hasUpdate("ElmeRa Server", null, null, null, null, null, null));
        assertNull(p.hasUpdate("Other", null, "4.1.0", null, "Linux", null, null));
    }
}
