/*
 * Each test builds its input files in a fresh TemporaryFolder and runs a tool's main method. Tools
 * that read the working directory, or that end the JVM with a status, run through tool in a child
 * JVM on the same class path, which returns the exit status. Results are checked by reading the
 * files the tools write.
 */
package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ElmeRa.TestServer.write;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line tools, each run through its main on files made here. */
public class ToolsTest {
    /**
     * A new folder for each test, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseLogWritesOutHtmlFromTheTemplateInTheWorkingDirectory() throws Exception {
        Path dir = tmp.getRoot().toPath();
        // The template is copied from the source tree, a path relative to the test's working
        // directory.
        Files.copy(Paths.get("src/main/qfsearch/Sites/Global/ReportTemplate.html"), dir.resolve("ReportTemplate.html"));
        // Across a.log and b.log there are four request lines from two addresses: three searches
        // (S), two for apple and one for pear, and one print (P) of apple. The report shows apple
        // at 2, the same as its S lines.
        write(dir.resolve("a.log"), "2026/03/02-10:00:00 -CollectionProperties -ADocs;\n"
                + "+1 S 10.0.0.1 - -D [Q:apple] N -R 1 2 2 40\n+2 S 10.0.0.2 - -D [Q:apple] N -R 1 2 2 20\n");
        write(dir.resolve("b.log"), "2026/03/09-09:00:00 -CollectionProperties -ADocs;\n"
                + "+0 S 10.0.0.1 - - [Q:pear] - -N 5\n+3 P 10.0.0.1 - -D [Q:apple] N -P 1 2 2 30\n");
        // ParseLog works in the working directory, so it runs in a JVM of its own started there
        assertEquals(0, tool(dir, "ElmeRa.Admin.Reports.ParseLog", "missing.log", "a.log", "b.log"));
        String out = read(dir.resolve("out.html"));
        assertTrue(out, out.contains("<td>Requests</td><td>4</td>"));
        assertTrue(out, out.contains("<td>Unique users</td><td>2</td>"));
        assertTrue(out, out.contains("<td>Searches</td><td>3</td>"));
        assertTrue(out, out.contains("<td>Prints</td><td>1</td>"));
        assertTrue(out, out.contains("<td>Successful queries</td><td>2</td>"));
        assertTrue(out, out.contains("<td>apple</td><td>2</td>"));
        assertTrue(out, out.contains("<td>pear</td><td>1</td>"));
    }

    @Test
    public void upgradeMovesTheIndexFilesToTheNewLocation() throws Exception {
        Path old = tmp.newFolder("old").toPath();
        write(old.resolve("docs.idx"), "IDX");
        write(old.resolve("docs.inc"), "INC");
        write(old.resolve("crawler.log"), "LOG");
        Path now = tmp.getRoot().toPath().resolve("new/Docs");
        // The same collection, Docs, is given its old and its new index location in two separate
        // config files.
        write(tmp.getRoot().toPath().resolve("old.cfg"), "<Collection Docs>\nIndexLocation " + old + "\n</Collection>\n");
        write(tmp.getRoot().toPath().resolve("new.cfg"), "<Collection Docs>\nIndexLocation " + now + "\n</Collection>\n");
        UpgradeNStoQFIndexes.main(new String[] { tmp.getRoot() + "/old.cfg", tmp.getRoot() + "/new.cfg" });
        // The files named after the collection (docs.idx, docs.inc) arrive as qfind.idx and
        // qfind.inc, while crawler.log keeps its name.
        assertEquals("IDX", read(now.resolve("qfind.idx")));
        assertEquals("INC", read(now.resolve("qfind.inc")));
        assertEquals("LOG", read(now.resolve("crawler.log")));
        assertFalse(Files.exists(old.resolve("docs.idx")));
    }

    @Test
    public void ipAddressAliasesFollowTheXmlBothWays() throws Exception {
        File siteList = siteList();
        String xml = tmp.getRoot() + "/appconf.xml";
        // -pull writes the XML from the site list. The IP alias is carried into it; the host-name
        // alias is not.
        ManageIPAddresses.main(new String[] { "-siteList", siteList.getPath(), "-xml", xml, "-pull" });
        String conf = read(Paths.get(xml));
        assertTrue(conf, conf.contains("<ContextInformation>10.1.2.3</ContextInformation>"));
        assertFalse(conf, conf.contains("www.example.org"));

        // The IP changes in the XML only. -push then writes it back into the site list ahead of
        // the host-name alias, which is kept.
        write(Paths.get(xml), conf.replace("<IPaddress>10.1.2.3<", "<IPaddress>10.9.9.9<"));
        ManageIPAddresses.main(new String[] { "-siteList", siteList.getPath(), "-xml", xml, "-push" });
        assertTrue(read(siteList.toPath()), read(siteList.toPath()).contains("@Alias:10.9.9.9@Alias:www.example.org"));
        assertTrue(read(Paths.get(xml)), read(Paths.get(xml)).contains("<ContextInformation>10.9.9.9</ContextInformation>"));
    }

    @Test
    public void aMissingSiteListOrMalformedXmlChangesNoSiteAlias() throws Exception {
        String xml = tmp.getRoot() + "/appconf.xml";
        // a failure ends the tool with exit status 1, so it runs in a JVM of its own
        assertEquals(1, tool(tmp.getRoot().toPath(), "ElmeRa.Admin.ManageIPAddresses", "-siteList", tmp.getRoot() + "/none.properties", "-xml", xml, "-pull"));
        assertFalse(new File(xml).exists());

        File siteList = siteList();
        // The XML is cut off mid-document, so the push leaves the site list's aliases as they
        // were.
        write(Paths.get(xml), "<SystemIPPortConfig><ApplicationIPConfig>");
        ManageIPAddresses.main(new String[] { "-siteList", siteList.getPath(), "-xml", xml, "-push" });
        assertTrue(read(siteList.toPath()).contains("@Alias:10.1.2.3@Alias:www.example.org"));
    }

    static int tool(Path dir, String... classAndArgs) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(classAndArgs));
        // The child runs in dir, shares this console for its output, and waitFor returns its exit
        // status.
        return new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start().waitFor();
    }

    File siteList() throws Exception {
        File f = tmp.newFile("SiteList.properties");
        // A global site entry, plus site web with two aliases: an IP and a host name.
        write(f.toPath(), "SiteList.GlobalSite=" + tmp.getRoot() + "/Global\nweb=" + tmp.getRoot() + "/Web@Alias:10.1.2.3@Alias:www.example.org\n");
        return f;
    }

    static String read(Path p) throws Exception {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
