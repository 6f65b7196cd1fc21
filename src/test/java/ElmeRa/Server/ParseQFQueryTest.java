/*
 * Checks how ParseQFQuery turns a user query into the engine syntax: words joined by & or |, ! for
 * negation, quoted phrases and wildcards, groups in parentheses and ^field clauses, each result
 * ending with a space after the outer parentheses. The last test checks how
 * SequenceDocumentIDUtility picks a type and depth from a typed list of document IDs.
 */
package ElmeRa.Server;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import ElmeRa.Common.QueryItem;
import ElmeRa.Common.SequenceDocumentID;

/** How a user query becomes the engine's query syntax. */
public class ParseQFQueryTest {

    /** The engine query for a user query with the item operator 0 AND, 1 OR or 2 PHRASE. */
    static String parse(String query, int operator) throws Exception {
        // The other QueryItem arguments stay fixed, so only the query text and the operator vary
        // between cases.
        return new ParseQFQuery().Parse(new QueryItem(query, null, 0, null, operator, 100, 0));
    }

    @Test
    public void wordsJoinByTheItemOperatorUnlessTheUserNamesOne() throws Exception {
        assertEquals("(cat & dog) ", parse("cat dog", 0));
        assertEquals("(cat | dog) ", parse("cat dog", 1));
        assertEquals("(cat | dog) ", parse("cat or dog", 0));
        assertEquals("(cat & dog) ", parse("cat AND dog", 1));
        // With two operators in a row, as here, the later one is used.
        assertEquals("(cat | dog) ", parse("cat & | dog", 0));
    }

    @Test
    public void onlyUpperCaseNotOrMinusNegates() throws Exception {
        assertEquals("(cat ! dog) ", parse("cat NOT dog", 0));
        assertEquals("(cat ! dog) ", parse("cat -dog", 0));
        // Lower-case not counts as a word and is quoted, so the engine does not read it as an
        // operator.
        assertEquals("(cat & \"not\" & dog) ", parse("cat not dog", 0));
    }

    @Test
    public void phrasesAndWildcardsPassThrough() throws Exception {
        assertEquals("(\"red car\" & dog*) ", parse("\"red car\" dog*", 0));
        // Operator 2 turns the whole query into one quoted phrase.
        assertEquals("(\"red car\") ", parse("red car", 2));
    }

    @Test
    public void unclosedGroupsAreClosedButAStrayCloseIsLeftForTheEngine() throws Exception {
        assertEquals("((cat | dog ) & car) ", parse("(cat or dog) car", 0));
        assertEquals("((cat) ) ", parse("(cat", 0));
        // An unmatched ) is not dropped but copied after the outer group.
        assertEquals("(cat ) )", parse("cat))", 0));
        assertEquals(" )", parse("))", 0));
    }

    @Test
    public void fieldsBecomeSummaryTitleAndPathClauses() throws Exception {
        assertEquals("(^summary=title cats) ", parse("^title=cats", 0));
        assertEquals("(^titlestream=^summary=zPathSpec ^1 *.txt) ", parse("^filefilter=*.txt", 0));
    }

    @Test
    public void aTypedListOfDocumentIDsGivesItsShallowestID() {
        // The type follows the leading z; of the two IDs after it, separated by ;, the result is
        // the shallower one, with depth 1.
        SequenceDocumentID id = SequenceDocumentIDUtility.getSequenceDocumentID(null, "zFLDR xB.aaaa.bbbb.;xA.aaaa.", Locale.ENGLISH);
        assertEquals("FLDR", id.getType());
        assertEquals(1, id.getDepth());
    }
}
