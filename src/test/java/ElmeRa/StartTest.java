/*
 * Starts the web app once for the class and checks that it comes up cleanly. Every servlet holder
 * is available and no Errors.log appears in the base directory. The default site's search page
 * serves its form, and an unknown site gets status 400.
 */
package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web app starts as web.xml joins it, and the search site shows its form. */
public class StartTest {
    static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer().start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void allSixServletsInitialise() throws Exception {
        ServletHolder[] holders = server.context.getServletHandler().getServlets();
        assertEquals(8, holders.length); // the six of web.xml and the two of Jetty's webdefault.xml
        for (ServletHolder holder : holders) {
            assertTrue(holder.getName(), holder.isAvailable());
        }
        // The base directory is a fresh copy, so an Errors.log here can only come from this start.
        assertFalse("init errors logged", Files.exists(server.base.resolve("Errors.log")));
    }

    @Test
    public void searchPageShowsTheForm() throws Exception {
        TestServer.Response r = server.get("/qfsearch/SearchServlet?site=default");
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<form action=\"SearchServlet\""));
        // The form carries the site name, here default, so a search sent from it goes to the same
        // site.
        assertTrue(r.body, r.body.contains("name=\"site\" value=\"default\""));
    }

    @Test
    public void unknownSiteIsABadRequest() throws Exception {
        // An unknown site name is answered with 400 rather than a page.
        assertEquals(400, server.get("/qfsearch/SearchServlet?site=nosuchsite").status);
    }
}
