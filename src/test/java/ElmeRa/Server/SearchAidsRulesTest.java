/*
 * Checks the rules beneath the search aids directly on their classes: the speller's ignore and
 * replace lists, how synonym groups expand a word, and which stop words ParseQFQuery drops. Each
 * properties object reads a file that file() writes into a fresh temp directory.
 */
package ElmeRa.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.novell.collexion.spellcheck.AlternateSpellingAPI;

import ElmeRa.Common.QueryItem;

/** The rules under spelling suggestions, synonyms and stop words. */
public class SearchAidsRulesTest {

    /** A properties file with these lines, in a fresh temp directory. */
    static String file(String lines) throws Exception {
        Path f = Files.createTempDirectory("props").resolve("test.properties");
        // Written as ISO-8859-1 so each char of the lines is one byte in the file.
        Files.write(f, lines.getBytes(StandardCharsets.ISO_8859_1));
        return f.toString();
    }

    @Test
    public void spellerKeepsIgnoredWordsAndReplacesListedOnes() throws Exception {
        // Each ListType line switches the list the following lines fill: wrold goes to the ignore
        // list, enjin=engine to the replace list.
        SpellerProperties props = new SpellerProperties(file("Speller.ListType=IgnoreWords\nwrold\n"
            + "Speller.ListType=ReplaceWords\nenjin=engine\n"));
        // The suggestions for other words come from the shipped dictionary data under
        // src/main/qfsearch/data.
        AlternateSpellingAPI speller = new AlternateSpellingAPI("en", "", "src/main/qfsearch/data", props);
        assertEquals("wrold", speller.suggestWord("wrold"));
        assertEquals("engine", speller.suggestWord("enjin"));
        assertEquals("hello", speller.suggestWord("helo"));
        assertEquals("search", speller.suggestWord("search"));
        // Only enjin and helo were changed; the ignored word and the correctly spelt word are not
        // counted.
        assertEquals(2, speller.getNumberOfCorrections());
    }

    @Test
    public void synonymsExpandByTheMarksOfTheirGroup() throws Exception {
        SynonymProperties synonyms = new SynonymProperties(file("Synonyms.Enabled=true\n[++]abend[++]crash[-+]gpf\n"));
        // gpf, marked [-+], gets both [++] words and matches regardless of case; abend gets only
        // crash, so a [-+] word is not offered for others, and a word in no group gives null.
        assertEquals("crash | abend", synonyms.getSynonymsAsSearchEngineString("GPF"));
        assertEquals("crash", synonyms.getSynonymsAsSearchEngineString("abend"));
        assertNull(synonyms.getSynonymsAsSearchEngineString("halt"));
        QueryItem synonymItem = new QueryItem("crash", null, 0, null, 0, 100, 0);
        // Given a second item, Parse returns the plain query and puts the synonym clause into that
        // item's engine query.
        assertEquals("(crash) ", new ParseQFQuery(null, synonyms, null).Parse(new QueryItem("crash", null, 0, null, 0, 100, 0), synonymItem));
        assertEquals("((abend)) ", synonymItem.getSearchEngineQuery());
    }

    @Test
    public void stopWordsAreDroppedUnlessForcedOrAlone() throws Exception {
        StopWordsProperties stopWords = new StopWordsProperties(file("StopWords.Enabled=true\nStopWords.List=the of\n"));
        // Listed stop words are dropped from the query.
        assertEquals("(garden) ", parse(stopWords, "garden of the"));
        // A leading + keeps the stop word.
        assertEquals("(the & garden) ", parse(stopWords, "+the garden"));
        // A query made only of stop words is not emptied: the result keeps of.
        assertEquals("( of) ", parse(stopWords, "the of"));
        // Words inside a quoted phrase are kept.
        assertEquals("(\"the garden\") ", parse(stopWords, "\"the garden\""));
    }

    static String parse(StopWordsProperties stopWords, String query) throws Exception {
        return new ParseQFQuery(stopWords, null, null).Parse(new QueryItem(query, null, 0, null, 0, 100, 0));
    }
}
