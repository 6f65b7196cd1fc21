package ElmeRa.Server;

import ElmeRa.Common.InvalidArgumentException;
import ElmeRa.Common.SequenceDocumentID;

import com.novell.collexion.spellcheck.AlternateSpellingAPI;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
	Parses a query.
*/
public class ParseQFQuery extends ParseQuery
{
	/* Default query */
	protected static final String ROOT_SEARCH = "^summary=" + ParseQFQuery.DOCUMENT_ID_FIELD + " " + "xA.";

	/**
	 * This is a compile-time constant, so ROOT_SEARCH, though declared above it, still sees its
	 * value.
	 */
	public static final String DOCUMENT_ID_FIELD = "document_number";

	public static final String LANGUAGE_FIELD = "language";

	/** Token for an AND search. */
	public static final String ANDSymbol_Token = "&";
	/** Token for an OR search. */
	public static final String ORSymbol_Token = "|";
	/** Token for a NOT search. */
	public static final String NOTSymbol_Token = "!";
	/** Keyword token for a NOT search. */
	public static final String NOT_Token_Lower = "NOT".toLowerCase ();

	/**
		Token for a range search.
	 */
	public static final String ORDER_Token = "..";

	/**
		Indicates that a range ".." search is in progress.
		@see #HandleWord(String)
		@see #getCurrentTokenValue
	 */
	protected static final int TT_ORDER = -15;

	/**
	 * Empty Constructer.
	*/
	public ParseQFQuery()
	{
		this ( null, null, null );
	}


	/**
	 * Full constructer.
	*/
	protected ParseQFQuery ( StopWordsProperties stopWords,
							  SynonymProperties synonyms,
							  AlternateSpellingAPI alternateSpelling )
	{
		super ( stopWords, synonyms, alternateSpelling );
		InitializeVars ();
	}

	public String getSearchString () throws IOException
	{
		return super.getSearchString();
	}

	protected void InitializeVars ()
	{
	}

	protected String HandleError ( int errorcode )
	{
		// An error discards everything parsed so far, in both buffers.
		if ( WorkingString != null )
		{
			WorkingString.setLength ( 0 );
		}
		if ( WorkingSynonymString != null )
		{
			WorkingSynonymString.setLength ( 0 );
		}
		return "";
	}

	protected String HandleBeginParse ()
	{
		// The whole query is wrapped in an outer group, except when the input is empty.
		return HandleGroupOn ();
	}

	protected String HandleEndParse ()
	{
		/* Strip any extra operator symbols at the end of the query. */
		HandleUnwantedTokens ( true );
		
		StringBuffer l_sb = new StringBuffer(10);
		/* Close off any groups that might be left open. */
		while( numGroupOn > 0 )
		{
			l_sb.append( HandleGroupOff () );
		}
		
		return l_sb.toString();
	}

	protected String HandleGroupOn ()
	{
		// Only open a group if more tokens follow (-1 is the end of input).
		if ( peekNextToken () != -1 )
		{
			numGroupOn++;
			return "(";
		}
		// With no group opened, the token type is set to -4, the same type every handler here sets
		// when it emits nothing.
		setCurrentTokenType ( -4 );
		return "";
	}
	
	protected String HandleGroupOff ()
	{
		// The WorkingString checks also catch a "(" already written, with or without a trailing
		// space, even when the last token type is something else.
		int lastToken = getLastTokenType ();

		// If we just began a group or just saw "AND", "OR", or "NOT",
		// then ")" is invalid and is skipped.
		if ( lastToken == '(' ||
			lastToken == -5 ||
			lastToken == -6 ||
			lastToken == -7 ||
			(WorkingString.length () > 0 && WorkingString.charAt ( WorkingString.length () - 1 ) == '(') ||
			(WorkingString.length () > 1 && WorkingString.charAt ( WorkingString.length () - 1 ) == ' ' &&
			 WorkingString.charAt ( WorkingString.length () - 2 ) == '(') )
		{
			HandleUnwantedTokens ( false );
			// Only the "(" of the empty group is removed, then any operators before it.
			if ( WorkingString.length () > 0 && WorkingString.charAt ( WorkingString.length () - 1 ) == '(' )
			{
				WorkingString.setLength ( WorkingString.length () - 1 );
				if ( WorkingSynonymString != null && WorkingSynonymString.length () > 0 &&
					WorkingSynonymString.charAt ( WorkingSynonymString.length () - 1 ) == '(' )
				{
					WorkingSynonymString.setLength ( WorkingSynonymString.length () - 1 );
				}
				numGroupOn--;
				if (stack.size() > 0 && stack.getFirst() == PARAM_GROUPON)
				{
					stack.removeFirst();
				}
				HandleUnwantedTokens ( false );
			}
			setCurrentTokenType ( -4 );
			return " ";
		}
		// Decrement only when ")" is really emitted, so numGroupOn stays equal to the unclosed "("
		// count.
		numGroupOn--;
		return ") ";
	}
	
	protected String getBooleanAND ()
	{
		return ANDSymbol_Token;
	}

	protected String HandleBooleanAND ()
	{
		int lastToken = getLastTokenType ();
		String currentTokenValue = getCurrentTokenValue ();
		// If we just began a group or just saw "AND", the "&" is invalid
		// and is skipped.  Inside a range search it is skipped as well.
		if ( ( currentTokenValue == null ? "" : currentTokenValue ).compareTo( ORDER_Token ) == 0 )
		{
			// Drop the operator.
		}
		else if ( lastToken != -9 &&
			lastToken != -4 &&
			lastToken != -5 &&
			lastToken != '(' )
		{
			// A preceding "|" or "!" is replaced by the "&".
			if ( lastToken == -6 ||
				lastToken == -7 )
			{
				// Each operator is written as two characters ("| " or "! "), so cutting two
				// removes the previous operator before this one replaces it.
				WorkingString.setLength ( WorkingString.length () - 2 );
			}
			setCurrentTokenType ( -5 );
			return "& ";
		}
		setCurrentTokenType ( -4 );
		return "";
	}

	protected String getBooleanOR ()
	{
		return ORSymbol_Token;
	}

	protected String HandleBooleanOR ()
	{
		int lastToken = getLastTokenType ();
		String currentTokenValue = getCurrentTokenValue ();
		// If we just began a group or just saw "OR", the "|" is invalid
		// and is skipped.  Inside a range search it is skipped as well.
		if ( ( currentTokenValue == null ? "" : currentTokenValue ).compareTo( ORDER_Token ) == 0 )
		{
			// Drop the operator.
		}
		else if ( lastToken != -9 &&
			lastToken != -4 &&
			lastToken != -6 &&
			lastToken != '(' )
		{
			// A preceding "&" or "!" is replaced by the "|".
			if ( lastToken == -5 ||
				lastToken == -7 )
			{
				WorkingString.setLength ( WorkingString.length () - 2 );
			}
			setCurrentTokenType ( -6 );
			return "| ";
		}
		setCurrentTokenType ( -4 );
		return "";
	}
	
	protected String getBooleanNOT ()
	{
		return NOTSymbol_Token;
	}

	protected String HandleBooleanNOT ()
	{
		int lastToken = getLastTokenType ();
		String currentTokenValue = getCurrentTokenValue ();
		// If we just saw "NOT", the "!" is invalid and is skipped.
		// Inside a range search it is skipped as well.
		if ( ( currentTokenValue == null ? "" : currentTokenValue ).compareTo( ORDER_Token ) == 0 )
		{
			// Drop the operator.
		}
		else if ( lastToken != -4 &&
			lastToken != -7 )
		{
			setCurrentTokenType ( -7 );
			return "! ";
		}

		setCurrentTokenType ( -4 );
		return "";
	}
	
	protected String HandlePhrase ( String value )
	{
		return "\"" + value + "\" ";
	}

	protected String HandleWord ( String value )
	{
		if ( value == null || value.length() == 0 )
		{
			setCurrentTokenType ( -4 );
			return "";
		}
		
		if ( value.compareTo( ANDSymbol_Token ) == 0 )
		{
			return HandleBooleanAND ();
		}
		else if ( value.compareTo( ORSymbol_Token ) == 0 )
		{
			return HandleBooleanOR ();
		}
		else if ( value.compareTo( NOTSymbol_Token ) == 0 )
		{
			return HandleBooleanNOT ();
		}
		// The word "not", in any case, is emitted quoted as a literal term rather than as an
		// operator.
		if ( value.toLowerCase ().compareTo( NOT_Token_Lower ) == 0 )
		{
			// NOT is only considered an operator if it is a symbol; not
			// if it is a word.
			return "\"" + value + "\" ";
		}
		if ( value.compareTo( ORDER_Token ) == 0 )
		{
			// A trailing ".." with nothing after it is dropped. Otherwise it passes through
			// unchanged and the type becomes TT_ORDER.
			if ( peekNextToken () == -1 )
			{
				setCurrentTokenType ( -4 );
				return "";
			}
			setCurrentTokenType ( TT_ORDER );
		}
		return value + " ";
	}

	protected String HandleField ( String value, boolean isSummary )
	{
		if ( value == null ||  value.length () < 1 )
		{
			setCurrentTokenType ( -4 );
			return "";
		}
		if ( value.equalsIgnoreCase ( "WITHIN" ) )
		{
			if ( isSummary )
			{
				return "^within=";
			}
			return "";
		}
		if ( value.equalsIgnoreCase ( "FILEFILTER" ) )
		{
			if ( isSummary )
			{
				return "^titlestream=^summary=zPathSpec ^1 ";
			}
			return "";
		}
		if ( value.equalsIgnoreCase ( "TITLESTREAM" ) )
		{
			if ( isSummary )
			{
				return "^titlestream=";
			}
			return "";
		}
		if ( isSummary )
		{
			return "^summary=" + value + " ";
		}
		return "" + (char)getCurrentTokenType ()+ value + " ";
	}

	/*
		Show only Root Documents.
	*/
	public String HandleRootSearch()
	{
		String searchString = ROOT_SEARCH;
		return searchString;
	}

	/*
		Show only these specific documents (sequence numbers)
	 
	 	@param requestValueList
		@return String
	*/
	public String HandleTheseOnlySearch ( String[] requestValueList )
	{
		return buildSearch ( requestValueList, 1 );
	}

	/*
		Show the child documents of these specific documents (sequence numbers)

		@param requestValueList
		@return String
	 */
	public String HandleChildSearch ( String[] requestValueList )
	{
		return buildSearch ( requestValueList, 3 );
	}

	/*
		Show all the decendants of these specific sequence numbers.

		@param requestValueList
		@return String
	 */
	public String HandleDecendantsSearch (String[] requestValueList)
	{
		return buildSearch ( requestValueList, 4 );
	}

	/*
		Show this document and decendants of these specific sequence numbers.

		@param requestValueList
		@return String
	 */
	public String HandleExpandToSearch ( String[] requestValueList )
	{
		if (requestValueList == null)
		{
			return "";
		}

		SequenceDocumentID[] documentIDs = SequenceDocumentIDUtility.getDecendantsList(requestValueList);
		if (documentIDs != null)
		{
			boolean extendsRoot = false;
			// The product-level clause for command 5 is added only when exactly one value was
			// requested.
			if ( requestValueList.length == 1 )
			{
				extendsRoot = true;
			}
			return buildSearch ( documentIDs, extendsRoot, 5 );
		}
		return "";
	}

	/**
		Pre-processes the search field.
		 @see <A HREF=ParseQuery.html#HandleUnwantedTokens>HandleUnwantedTokens()</A>
	 */
	protected String HandleUnwantedTokens ()
	{
		return HandleUnwantedTokens ( false );
	}

	/**
		Pre-processes the search field.
	 */
	protected String HandleUnwantedTokens ( boolean isEndParse )
	{
		/* Strip out trailing operators, and at the end of the parse
		   also trailing open groups. */
		int l_iPreviousLength = WorkingString.length();
		// This scans from the end, cutting operators, spaces and dots; dots cover a trailing "..".
		// The first other character becomes the last token type and stops the scan. For example,
		// "(cat & " becomes "(cat".
		for ( int i = WorkingString.length () - 1; i > -1; i = i - 1 )
		{
			switch ( WorkingString.charAt ( i ) )
			{
			case '!':
			case '&':
			case '|':
			case ' ':
			case '.':
				WorkingString.setLength ( i );
				break;
			case '(':
				if (isEndParse)
				{
					WorkingString.setLength ( i );
					// numGroupOn and the stack are kept in step with each "(" removed here.
					numGroupOn--;
					if (stack.size() > 0 && stack.getFirst() == PARAM_GROUPON)
					{
						stack.removeFirst();
					}
				}
				else
				{
					i = -1;
				}
				break;
			default:
				super.setLastTokenType ( WorkingString.charAt ( i ) );
				i = -1;
				break;
			}
		}
		if ( WorkingSynonymString != null )
		{
			int l_iNewLength = l_iPreviousLength - WorkingString.length();
			// If exactly one character was cut, the synonym string loses the same one character.
			// Otherwise it is rescanned with the same rules.
			if (l_iNewLength == 1)
			{
				WorkingSynonymString.setLength ( WorkingSynonymString.length() - l_iNewLength );
			}
			else
			{
				TrimWorkingSynonymString(isEndParse);
			}
		}
		return "".intern ();
	}

	protected String TrimWorkingSynonymString(boolean isEndParse)
	{
		/* Strip out trailing operators, and at the end of the parse
		   also trailing open groups. */
		for ( int i = (WorkingSynonymString == null ? 0 : WorkingSynonymString.length()) - 1; i > -1; i = i - 1 )
		{
			switch ( WorkingSynonymString.charAt ( i ) )
			{
			case '!':
			case '&':
			case '|':
			case ' ':
			case '.':
				WorkingSynonymString.setLength ( i );
				break;
			case '(':
				if ( isEndParse )
				{
					WorkingSynonymString.setLength ( i );
				}
				else
				{
					i = -1;
				}
				break;
			default:
				i = -1;
				break;
			}
		}
		return "".intern ();
	}

//--------------------------------------------------------------------------------//
//---------------- specific search algorithm helper methods -------------------//
//--------------------------------------------------------------------------------//
	
	protected String buildSearch ( String[] requestValueList, int command )
	{
		if ( requestValueList == null )
		{
			return "";
		}
		// A single ID is returned as one language-and-number clause. An unparsable single value
		// yields "".
		if ( requestValueList.length == 1 )
		{
			SequenceDocumentID sequenceID;
			try
			{
				sequenceID = new SequenceDocumentID ( requestValueList [0] );
			}
			catch ( InvalidArgumentException e )
			{
				return "";
			}

			String sequenceNumber;
			if (command == 1)
			{
				sequenceNumber = sequenceID.getSequenceWithDepth ( sequenceID.getDepthChar () );
			}
			else if ( command == 3
					|| command == 5 )
			{
				// The depth character is raised by one, for example 'b' becomes 'c', to reach the
				// next level down.
				sequenceNumber = sequenceID.getSequenceWithDepth ( (char)(sequenceID.getDepthChar() + 1) );
			}
			else
			{
				sequenceNumber = sequenceID.getSequenceWithDepth ( '?' );
			}

			return getQuerySyntax (sequenceID.getLocale().toString(), sequenceNumber );
		}
		// With several values, unparsable entries are skipped. If none parse, the result is "".
		SequenceDocumentID[] documentIDs = getDocumentIDs (requestValueList);
		if ( documentIDs != null )
		{
			return buildSearch(documentIDs, false, command);
		}
		return "";
	}

	public String buildSearch ( SequenceDocumentID[] documentIDs, boolean extendsRoot, int command)
	{
		/* First create a hashtable that groups the sequence numbers by locale */
		Hashtable sequenceNumbers = createHashtable (documentIDs);
		if (sequenceNumbers.isEmpty())
		{
			return "";
		}

		StringBuffer buf = new StringBuffer(100);
		buf.append("(");

		int localeCount = 0;
		// Hashtable enumeration order is unspecified, so locale clauses may appear in any order.
		// They are joined by "|", so the match is the same.
		Enumeration keys = sequenceNumbers.keys ();
		while (keys.hasMoreElements())
		{
			String locale = (String)keys.nextElement();
			Vector docIDs = (Vector)sequenceNumbers.get(locale);

			if (localeCount > 0)
			{
				buf.append(" | ");
			}
			// Each locale produces "((num clauses joined by |) & (^summary=language L))", and the
			// whole result is wrapped in one more pair of parentheses.
			buf.append("((");

			int index=0;
			Enumeration docNumbers = docIDs.elements ();
			while (docNumbers.hasMoreElements())
			{
				if (index++ > 0)
				{
					buf.append(" | ");
				}
				buf.append("(^summary=");
				buf.append(DOCUMENT_ID_FIELD);
				buf.append(" ");

				SequenceDocumentID sequence = (SequenceDocumentID)docNumbers.nextElement();
				if (command == 1)
				{
					buf.append(sequence.getSequenceWithDepth (sequence.getDepthChar()));
				}
				else if ( command == 3
						|| command == 5 )
				{
					buf.append ( sequence.getSequenceWithDepth ( (char)(sequence.getDepthChar () + 1) ) );
				}
				else
				{
					buf.append(sequence.getSequenceWithDepth ('?'));
				}
				buf.append(")");
			}
			// Per locale, the product ID of that locale's first document is ORed in alongside its
			// descendants.
			if ( command == 5 && extendsRoot )
			{
				buf.append ( " | " );
				buf.append ( "(^summary=" );
				buf.append ( DOCUMENT_ID_FIELD );
				buf.append ( " " );
				buf.append ( ((SequenceDocumentID)((SequenceDocumentID)docIDs.elementAt ( 0 )).getProductID ()).getSequence () );
				buf.append ( ")" );
			}

			/* Limit the search to docs of this locale only */
			buf.append(") & (^summary=");
			buf.append(LANGUAGE_FIELD);
			buf.append(" ");
			buf.append(locale);
			buf.append("))");
			localeCount++;
		}

		buf.append(")");
		return buf.toString();
	}

	/**
		Gets a list of documentIDs from an array of sequence strings.
	*/
	private SequenceDocumentID[] getDocumentIDs ( String[] sequences )
	{
		// The caller must pass a non-null array; buildSearch checks for null before calling this.
		Vector docIDs = new Vector ( sequences.length );

		SequenceDocumentID sequence;
		for ( int i = 0; i < sequences.length; i++ )
		{
			try
			{
				sequence = new SequenceDocumentID ( sequences [i] );
			}
			catch ( InvalidArgumentException aae )
			{
				continue;
			}
			docIDs.addElement ( sequence );
		}
		if ( docIDs.size () > 0 )
		{
			SequenceDocumentID[] returnVal = new SequenceDocumentID[docIDs.size ()];
			docIDs.copyInto ( returnVal );
			return returnVal;
		}
		// Null, not an empty array, signals that no value parsed; callers turn it into "".
		return null;
	}

	/**
		Groups the documentIDs by locale.
	*/
	private Hashtable createHashtable ( SequenceDocumentID[] docIDs )
	{
		Hashtable sequenceNumbers = new Hashtable(); // <key>=Locale; <value>=Vector(Sequence)
		/* First create a hashtable that groups the sequence numbers by locale */
		for (int i=0; i < docIDs.length; i++)
		{
			SequenceDocumentID sequenceID = docIDs[i];
			String locale = sequenceID.getLocale().toString();
			/* if there is another sequence with this same locale, then
			 * add to existing vector; otherwise create a new vector with
			 * this sequence number and put it to the hashtable.
			 */
			
			if (sequenceNumbers.containsKey(locale))
			{
				Vector vec = (Vector)sequenceNumbers.get(locale);
				vec.addElement(sequenceID);
			}
			else
			{
				// Each locale's Vector keeps the documents in input order, so elementAt(0) in
				// buildSearch is the first ID given for that locale.
				Vector vec = new Vector(5);
				vec.addElement(sequenceID);
				sequenceNumbers.put(locale, vec);
			}
		}
		return sequenceNumbers;
	}
	
	/**
	 * Builds the query that matches one document number in one locale.
	 * @param locale Locale of the document
	 * @param docNumber Document number to search for
	 * @return The query syntax
	 */
	private static String getQuerySyntax (String locale, String docNumber)
	{
		StringBuffer buf = new StringBuffer(100);

		buf.append("((");
		buf.append("^summary=");
		buf.append(LANGUAGE_FIELD);
		buf.append(" ");
		buf.append(locale);
		buf.append(")");

		buf.append(" & (");
		buf.append("^summary=");
		buf.append(DOCUMENT_ID_FIELD);
		buf.append(" ");
		buf.append(docNumber);
		buf.append("))");

		return buf.toString();
	}
}
