package ElmeRa.Server;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Splits a user query into the tokens ParseQuery and its subclasses work with. It is a
 * StreamTokenizer whose syntax is the search syntax, installed by the constructor and again by
 * every call to resetSyntax():
 * <ul>
 * <li><b>Words</b> (TT_WORD, text in sval): runs of any other visible characters. Digits,
 *     letters of every script and the characters <code>* ? &amp; | ! . , ; : ' _ # @ $ %</code>
 *     and so on are all word characters, so wildcards stay in their term ("wild*", "te?t"),
 *     the operators "&amp;", "|" and "!" come as words of their own (or start a word, as in
 *     "!cat"), and ".." is a word. Numbers are words too; TT_NUMBER is never returned.</li>
 * <li><b>Phrases</b> ('"', text between the quotes in sval): everything up to the next '"' or the
 *     end of the query, taken literally (a backslash is an ordinary character); control
 *     characters inside become spaces. An empty phrase gives "".</li>
 * <li><b>Single characters</b> (ttype is the character, sval null): <code>( ) = ^</code>
 *     always, and <code>+ - /</code> at the start of a token. Inside a word these three are part
 *     of the word, so "e-mail", "2005-01-31", "c++" and "and/or" stay single words, while
 *     "-cat" gives '-' then "cat" and "/name=x" gives '/', "name", '=', "x".</li>
 * <li><b>Separators</b>: white space (characters up to the space, DEL, the C1 controls and the
 *     no-break space); they are never returned, and neither is TT_EOL.</li>
 * </ul>
 * TT_EOF ends the query. pushBack() gives the current token again on the next call, like
 * StreamTokenizer's.
 */
public class SearchStreamTokenizer extends StreamTokenizer
{
	/** Value of ttype before the first token; pushBack() does nothing then. */
	private static final int TT_NOTHING = -4;

	/** The query being read; phrases are read from it directly. */
	private Reader in;

	/** True if pushBack() was called since the last token was read. */
	private boolean pushedBack = false;

	/** The rest of a word whose leading '+', '-' or '/' was returned as a token of its own. */
	private String pendingWord = null;

	/**
	 * Creates a tokenizer for a query.
	 *
	 * @param r The query text.
	 */
	public SearchStreamTokenizer(Reader r)
	{
		super(r);
		in = r;
		resetSyntax();
	}

	/**
	 * Installs the search syntax described in the class comment, replacing whatever syntax was
	 * set before.
	 */
	public void resetSyntax()
	{
		super.resetSyntax();
		wordChars(0x21, 0xFF);
		whitespaceChars(0x00, ' ');
		whitespaceChars(0x7F, 0xA0);
		ordinaryChar('(');
		ordinaryChar(')');
		ordinaryChar('=');
		ordinaryChar('^');
		// Phrases are read by nextToken, so backslashes in them are not taken as escapes.
		ordinaryChar('"');
		// '+', '-' and '/' stay word characters; nextToken splits them off the start of a word.
		eolIsSignificant(false);
		lowerCaseMode(false);
		slashStarComments(false);
		slashSlashComments(false);
	}

	/**
	 * Reads the next token.
	 *
	 * @return The token type, also left in ttype: TT_WORD, '"', one of the single characters,
	 *         or TT_EOF.
	 * @exception IOException If the query cannot be read.
	 */
	public int nextToken() throws IOException
	{
		if (pushedBack)
		{
			pushedBack = false;
			return ttype;
		}
		if (pendingWord != null)
		{
			String word = pendingWord;
			pendingWord = null;
			return wordToken(word);
		}
		int type = super.nextToken();
		if (type == TT_WORD)
		{
			return wordToken(sval);
		}
		if (type == '"')
		{
			sval = readPhrase();
		}
		return type;
	}

	/**
	 * Makes the next call to nextToken() return the current token again.
	 */
	public void pushBack()
	{
		if (ttype != TT_NOTHING)
		{
			pushedBack = true;
		}
	}

	/**
	 * Returns a word as a token, or its leading '+', '-' or '/' as a token of its own with the
	 * rest of the word kept for the next call.
	 */
	private int wordToken(String word)
	{
		char first = word.charAt(0);
		if (first == '+' || first == '-' || first == '/')
		{
			if (word.length() > 1)
			{
				pendingWord = word.substring(1);
			}
			sval = null;
			ttype = first;
			return ttype;
		}
		sval = word;
		ttype = TT_WORD;
		return ttype;
	}

	/**
	 * Reads a phrase body; the opening quote has just been read.
	 */
	private String readPhrase() throws IOException
	{
		StringBuffer phrase = new StringBuffer(32);
		int c;
		while ((c = in.read()) != -1 && c != '"')
		{
			phrase.append(c < ' ' ? ' ' : (char)c);
		}
		return phrase.toString();
	}
}
