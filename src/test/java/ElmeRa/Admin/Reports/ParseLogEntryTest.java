package ElmeRa.Admin.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/** Each kind of query-log line, as GenericServlet.logQuery and QueryLog write them. */
public class ParseLogEntryTest {
    ParseLogEntry e = new ParseLogEntry();

    @Test
    public void queryEntriesResolveTheDefaultsRecordedBeforeThem() {
        e.parseEntry("2026/03/02-10:59:50 -CollectionProperties -ADocs;News; -DDocs; -E");
        assertEquals('D', e.type);
        e.parseEntry("+0 -SearchProperties -SSearch.html -RResults.html -NNone.html -EFailed.html");

        // a found search with user, filters, file filter and page figures; "+20" is seconds
        e.parseEntry("+20 S 10.0.0.1 [bob] en_US -D [Q:Apple Pie] [F:title\\]x] [N:*.TXT] N -R 2 10 35 120");
        assertEquals('S', e.type);
        assertEquals("10.0.0.1", e.user);
        assertEquals("bob", e.userid);
        assertEquals("en_US", e.locale);
        assertEquals(Arrays.asList("Docs"), e.indexes);
        assertEquals(Arrays.asList("apple pie"), e.queries);
        assertEquals(Arrays.asList("title]x"), e.filters);
        assertEquals("*.txt", e.filefilter);
        assertEquals('N', e.result);
        assertEquals("Results.html", e.template);
        assertEquals(Arrays.asList(2, 10, 35, 120), Arrays.asList(e.page, e.hits, e.total_hits, e.time));
        assertEquals(11, e.hour); // 10:59:50 + 20 s
        assertEquals(1, e.day); // a Monday

        // not found over all indexes: no page figures
        e.parseEntry("+21 S 10.0.0.1 - - [Q:x] - -N 5");
        assertEquals(Arrays.asList("Docs", "News"), e.indexes);
        assertNull(e.userid);
        assertEquals('-', e.result);
        assertEquals("None.html", e.template);
        assertEquals(5, e.time);
        assertEquals(0, e.page);

        // expanded indexes, a template named in the request, an error of another service
        e.parseEntry("+22 P 10.0.0.1 - -E [Q:x] N Mine.html 1 3 3 9");
        assertEquals(Arrays.asList("Docs", "News"), e.indexes);
        assertEquals("Mine.html", e.template);
        assertEquals(9, e.time);
        e.parseEntry("+23 H 10.0.0.1 - News; [Q:x] E -E 7");
        assertEquals(Arrays.asList("News"), e.indexes);
        assertEquals("ErrorMessageTemplate.html", e.template);

        // a show-first search, redirected to its first hit, carries its page figures too
        e.parseEntry("+24 S 10.0.0.1 - Docs; [Q:x] W - 1 1 1 4");
        assertEquals('W', e.result);
        assertEquals(Arrays.asList(1, 1, 1, 4), Arrays.asList(e.page, e.hits, e.total_hits, e.time));

        e.parseEntry("+25 S");
        assertEquals('-', e.type);
    }
}
