package ElmeRa.Highlighter;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import ElmeRa.Common.QueryItem;

/** How the highlighter reads the query words and marks them in a document. */
public class HighlighterRulesTest {
    HTMLParse parser;

    /** The document with the query's words marked by the pairs <1></1> and <2></2>. */
    String highlight(String query, String html) throws Exception {
        QueryItem item = new QueryItem();
        item.setQuery(query);
        ParseHighlighterQuery words = new ParseHighlighterQuery();
        words.ParseWords(item);
        parser = new HTMLParse(words.getUsersWords(), words.getUsersFields(),
            new ArrayList(Arrays.asList("<1>", "<2>")), new ArrayList(Arrays.asList("</1>", "</2>")));
        StringWriter out = new StringWriter();
        parser.parse(new BufferedReader(new StringReader(html)), out);
        return out.toString();
    }

    @Test
    public void marksWordsAndPhrasesIgnoringCaseAndEntities() throws Exception {
        assertEquals("<p>The <2>Search Engine</2> <1>finds</1> an engine, <2>search&nbsp;engine</2>.</p>",
            highlight("finds \"search engine\"", "<p>The Search Engine finds an engine, search&nbsp;engine.</p>"));
        assertEquals("<p><1>caf&eacute;</1> <1>caf\u00e9</1></p>", highlight("CAF\u00c9", "<p>caf&eacute; caf\u00e9</p>"));
        assertEquals("<p><1>search <2>engine</2></1></p>", highlight("\"search engine\" engine", "<p>search engine</p>"));
    }

    @Test
    public void leavesTagsCommentsHeadAndNotWordsUnmarked() throws Exception {
        assertEquals("<html><head><title>engine</title><script>var engine;</script></head><body><!-- engine -->"
            + "<a title=\"engine\"><1>engine</1> finds</a></body></html>",
            highlight("engine !finds", "<html><head><title>engine</title><script>var engine;</script></head>"
            + "<body><!-- engine --><a title=\"engine\">engine finds</a></body></html>"));
        assertEquals("{title=<1>engine</1>}", parser.getHiddenTags().toString());
        assertEquals("<script\ntype=\"text/javascript\">var engine;</script>", highlight("engine", "<script\ntype=\"text/javascript\">var engine;</script>"));
        assertEquals("<pre>engine\nfinds</pre>\n", highlight("!finds", "<pre>engine\nfinds</pre>\n"));
    }

    @Test
    public void fieldWordsAreMarkedOnlyInTheirMetaTag() throws Exception {
        assertEquals("<meta name=\"description\" content=\"An engine\"><p>engine</p>",
            highlight("^description=engine", "<meta name=\"description\" content=\"An engine\"><p>engine</p>"));
        assertEquals("{description=An <1>engine</1>}", parser.getHiddenTags().toString());
    }
}
