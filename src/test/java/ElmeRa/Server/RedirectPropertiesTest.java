/*
 * Checks RedirectProperties.getRedirect on lists built in memory. Exact terms must match the whole
 * query, and * patterns match by prefix, suffix or containment. @NotFound entries only match when
 * the third argument is 1, and an entry whose condition cannot be checked gives no redirect.
 */
package ElmeRa.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Which search terms the redirect list sends where (the lines of Redirect.properties). */
public class RedirectPropertiesTest {

    static RedirectProperties list(String... lines) throws Exception {
        RedirectProperties redirects = new RedirectProperties();
        for (String line : lines) {
            // Each line splits at its first =, so a URL may hold further = signs.
            redirects.setProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        }
        return redirects;
    }

    @Test
    public void exactTermsAndPatternsMatch() throws Exception {
        RedirectProperties r = list("windows 2000=http://a/w2k", "*.exe=http://a/exe",
            "net*=http://a/net", "*mail*=http://a/mail", "a*b=http://a/ab");
        assertEquals("http://a/w2k", r.getRedirect("windows 2000", "", 0));
        assertNull(r.getRedirect("windows", "", 0));
        assertEquals("http://a/exe", r.getRedirect("setup.exe", "", 0));
        assertNull(r.getRedirect("exe files", "", 0));
        assertEquals("http://a/net", r.getRedirect("netware 6", "", 0));
        assertEquals("http://a/mail", r.getRedirect("groupmail server", "", 0));
        // A * between letters is not a wildcard: only the literal a*b matches, not axb.
        assertEquals("http://a/ab", r.getRedirect("a*b", "", 0));
        assertNull(r.getRedirect("axb", "", 0));
    }

    @Test
    public void notFoundEntriesApplyOnlyAfterASearchWithoutHits() throws Exception {
        RedirectProperties r = list("orchid=@NotFound;http://a/orchid", "rose=http://a/rose");
        assertNull(r.getRedirect("orchid", "", 0));
        assertEquals("http://a/orchid", r.getRedirect("orchid", "", 1));
        assertNull(r.getRedirect("rose", "", 1));
    }

    @Test
    public void aConditionThatCannotBeCheckedPreventsTheRedirect() throws Exception {
        // The !Status Code=404 condition is checked against the URL; at port 1 of loopback it
        // cannot be checked, so null comes back.
        assertNull(list("gone=http://127.0.0.1:1/gone!Status Code=404").getRedirect("gone", "", 0));
    }
}
