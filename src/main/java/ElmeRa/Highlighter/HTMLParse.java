package ElmeRa.Highlighter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is responsible for formating text in a stream according to a certain schema.
 * Public methods to access the parsed text are also included.
 * 
 */
public class HTMLParse
{
	/**
	 * HashSet HIGHLIGHT_OFF_TAGS
	 */
	private static HashSet HIGHLIGHT_OFF_TAGS;
	/**
	 * HIGHLIGHT_ON_TAGS 
	 */
	private static HashSet HIGHLIGHT_ON_TAGS;
	/**
	 * HashMap HIDDEN_TAGS
	 */
	private static HashMap HIDDEN_TAGS;  //<String, Boolean>

	/**
	 * Constants for parsing hidden tags as part of the stream.
	 */
	private static final int TAG_ON = 60;
	private static final int TAG_OFF = 62;
	/**
	 * Used when the caller passes no start codes. This keeps highlightCodesOn non-empty, so the
	 * modulo in getHighlightIndexOn never divides by zero.
	 */
	private static final String START_HIGHLIGHT_DEFAULT = "<B style=\"color:black;background-color:#ffff66\">";
	private static final String END_HIGHLIGHT_DEFAULT = "</B>";

	static
	{
		/** Stores tags after which highlighting must be turned off. */
		HIGHLIGHT_OFF_TAGS = new HashSet();
		// Entries are compared with lower-cased tag names. Closing names keep their slash, because
		// getTagName only cuts at whitespace.
		HIGHLIGHT_OFF_TAGS.add("head");
		HIGHLIGHT_OFF_TAGS.add("style");
		HIGHLIGHT_OFF_TAGS.add("script");
		HIGHLIGHT_OFF_TAGS.add("title");
		HIGHLIGHT_OFF_TAGS.add("select");
		HIGHLIGHT_OFF_TAGS.add("button");
		HIGHLIGHT_OFF_TAGS.add("textarea");

		/** Stores tags before which highlighting must be resumed */
		HIGHLIGHT_ON_TAGS = new HashSet();
		HIGHLIGHT_ON_TAGS.add("/head");
		HIGHLIGHT_ON_TAGS.add("/style");
		HIGHLIGHT_ON_TAGS.add("/script");
		HIGHLIGHT_ON_TAGS.add("/title");
		HIGHLIGHT_ON_TAGS.add("/select");
		HIGHLIGHT_ON_TAGS.add("/button");
		HIGHLIGHT_ON_TAGS.add("/textarea");

		/**
		 *  Hidden document tags keyed by their respective names to be searched for.
		 *  True means the text following the tag is processed,
		 *  False means the attributes of the tag itself are parsed.
		 */
		HIDDEN_TAGS = new HashMap(); //<String, Boolean>
		// FALSE means the tag's attributes are parsed. TRUE means the text after the tag is
		// captured up to the next tag.
		HIDDEN_TAGS.put("meta", Boolean.FALSE); //<META> Text Processing
		HIDDEN_TAGS.put("title", Boolean.TRUE); //Title Text Processing
	}

	/**
	 * Rules type either:
	 * 1. single word value or
	 * 2. multiple word value
	 */
	ArrayList wordList = null;
	/**
	 * This map is keyed by lower-case tag name. Each value is a list of rules, and each rule is a
	 * list of Word whose first element carries the highlight indexes.
	 */
	HashMap hiddenWordList = null;

	/**
	 * Storage for hidden words if turned on.
	 * Keys are the hidden tag name and values are their content.
	 */
	HashMap hiddenWords = new HashMap();//<String, String>

	/**
	 * Stores ON/OFF markers according to rule groups created
	 * which may or may not be used to wrap highlighted words.
	 */
	ArrayList highlightCodesOn = new ArrayList(5);
	ArrayList highlightCodesOff = new ArrayList(5);

	/**
	 * Flag indicating whether highlighting is currently on;
	 * it is turned off within the header and certain other tags.
	 */
	private boolean highlight_on = true;

	/**
	 * Flag set while inside a tag, between '<' and '>'.
	 */
	private boolean withinTag = false;

	/**
	 * Flag set while inside an HTML comment.
	 */
	private boolean withinComment = false;

	/**
	 * Flag that represents whether we have hit any hidden tag if so 
	 * their content may be subject to replacement.
	 */
	private boolean isHiddenText = false;

	/** Holds the current hidden tag as its found. */
	String hidden_tag_name;

	/** The stream to write the processed stream to. */
	private Writer out = null;


	/**
	 * HTMLParse constructor
	 *
	 * @param ArrayList wordList
	 * @param HashMap hiddenWordList
	 * @param ArrayList Highlight tags to use, if internal system values exceed the number of highlights available, they are recycled
	 * @param ArrayList Highlight tags to use, if internal system values exceed the number of highlights available, they are recycled
	 */
	public HTMLParse(ArrayList wordList, HashMap hiddenWordList,
								 ArrayList highlightCodesOn, ArrayList highlightCodesOff)
	{
		this.wordList = wordList;
		this.hiddenWordList = hiddenWordList;

		// The caller's list is used as given, not copied.
		if ((highlightCodesOn != null) && (highlightCodesOn.size() >= 1))
		{
			this.highlightCodesOn = highlightCodesOn;
		}
		else
		{
			this.highlightCodesOn.add(START_HIGHLIGHT_DEFAULT);
		}

		if ((highlightCodesOff != null) && (highlightCodesOff.size() >= 1))
		{
			this.highlightCodesOff = highlightCodesOff;
		}
		else
		{
			this.highlightCodesOff.add(END_HIGHLIGHT_DEFAULT);
		}

		// This call changes the caller's rule lists: it sorts them and appends the general rules
		// to every hidden rule list. It must run after the code lists are set, because indexes are
		// taken modulo their sizes.
		updateLists(this.wordList, this.hiddenWordList);
	}


	// Main Parsing Code

	/**
	 * Parses the file isolating html tags and content while also parsing the content for highlighting any relevant token matches.
	 *
	 * @param file contains the lines of data that need to be processed.
	 * @param out writer for writing out the HTML parsed resource.
	 */
	public void parse(BufferedReader file, Writer out) throws IOException
	{

    //Check for empty rules list
		if (
					((wordList == null) || (wordList.size() == 0))
					&&
					((hiddenWordList == null) || (hiddenWordList.size() == 0))
			 )
		{
			//output to stream and break
			//read from the file
			int ch;
			// Characters are copied one by one, so line terminators are kept. Read and write
			// errors are passed on to the caller.
			while ((ch = file.read()) != -1)
			{
				out.write(ch);
			}

			return;
		}


		//Set writer for documental access
		this.out = out;

		//Tracks progress while parsing the line
		int currentChar = 0;

		//Buffer in char after char non-tag contents of the line
		StringBuffer sb = new StringBuffer();

		// A read error is passed on to the caller.
		while ((currentChar = getNextChar(file)) != -1)
		{
			char c = (char)currentChar;

			// Inside a comment, '<' is buffered as ordinary text.
			if ((c == '<') && (!withinComment))
			{
		    //Handle text up to the tag start '<'
				handleText(sb, wordList);

				//Write out the result with highlighting applied
				write(sb);

				//Reset content buffer
				sb.setLength(0);

				withinTag = true;

				// '<' is written at once. The tag body is written later by handleTag, followed by
				// '>'.
				write(c);
			}
			else if (c == '>')
			{
		    /** Build HTML tag and do highlighting tracking based on the tag contents alone. */
				handleTag(sb);

				write(c);
			}
			else
			{
		    /** Buffer regular text intra tag content or inter tag content. */
				sb.append(c);
			}
		}

		// Flushes any text after the last tag.
		handleText(sb, wordList);
		write(sb);

		//Reset content buffer
		sb.setLength(0);

	}


	/**
	 * Gets the hidden tags so they could be appended to the Document
	 * Also needed for making the index.
	 *
	 * @return HashMap of tag name keys, with String values of the contents of the tag
	 */
	public HashMap getHiddenTags()
	{
		return hiddenWords;
	}

	/**
	 * Gets the WordList for this HTMLParse
	 * @return ArrayList includes WordLists, each list is a query rule
	 */
	public ArrayList getWordList()
	{
		return wordList;
	}

	/**
	 * Gets the hiddenWordList for this HTMLParse
	 * @return HashMap includes WordLists, each list is a query rule keyed by the hidden tag
	 */
	public HashMap getHiddenWordList()
	{
		return hiddenWordList;
	}


	/**
	 * This method retrieves a value associated with the given index
	 * from the highlighting on array list.
	 *
	 * @param index that represents any value
	 *
	 * @return value associated with the index
	 */
	public String getCodesOn(byte index)
	{
		return (String) highlightCodesOn.get(index);
	}

	/**
	 * This method retrieves a value associated with the given index
	 * from the highlighting off array list.
	 *
	 * @param index that represents any value
	 *
	 * @return value associated with the index
	 */
	public String getCodesOff(byte index)
	{
		return (String) highlightCodesOff.get(index);
	}

	/**
	 * Calculates the index to the highlightCodesOn array
	 * by taking the modulous (remainder) of the index needed
	 * and the size of the set.
	 */
	private int getHighlightIndexOn(int index)
	{
		// Codes are reused cyclically. For example, with 3 codes, rule 4 gets index 4 % 3 = 1.
		return index%(highlightCodesOn.size());
	}

	/**
	 * Calculates the index to the highlightCodesOff array
	 * by taking the modulous (remainder) of the index needed
	 * and the size of the set.
	 */
	private int getHighlightIndexOff(int index)
	{
		return index%(highlightCodesOff.size());
	}

																//Helper Methods

	/**
	 * This method gets the next char to be parsed from the reader.
	 */
	private int getNextChar(Reader file) throws IOException
	{

		try
		{
			return file.read();
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Throwable e)
		{
		}
		return -1;
	}

	/**
	 * This function handles all the tags between 
	 * the < and > tags. It also determines whether a meta tag is found.
	 */
	private void handleTag(StringBuffer sb) throws IOException
	{
		// tag is everything between '<' and '>' not including < and >
		String tag = sb.toString();

		if (!withinTag)
		{
			/** Highlight and write to output 
			 * Since this situation stops buffering of the 
			 * contents we must apply highlighting here.
			 */
			handleText(sb, wordList);
		}
		else if (!tag.startsWith("!--") && !withinComment)
		{
			/** **********************************************************
			*
			*  IMPORTANT - the tag name ends at the first whitespace in the tag!
			*  make sure your pages are compliant in tags or else the last  AttributeKey=AttributeValue(s) may not be
			*  highlighted/indexed
			*
			*************************************************************/

			String tag_name = getTagName(tag);
			// Hidden tags are checked first, so "title" captures text but never turns highlighting
			// off, while "/title" still turns it back on.
			if (HIDDEN_TAGS.containsKey(tag_name))
			{
				//Stores the data between a pair of hidden tags for (later) processing
				if (((Boolean) HIDDEN_TAGS.get(tag_name)).booleanValue())
				{
					/** Toggles hidden text */
					hidden_tag_name = tag_name;
					// This flag stays set until the next handleText call at the following '<', so
					// the text up to the closing tag is captured.
					isHiddenText = true;
				}
				else
				{
					parseHiddenTag(tag, tag_name);
				}
			}
			else if (HIGHLIGHT_OFF_TAGS.contains(tag_name))
			{
				highlight_on = false;
			}
			else if (HIGHLIGHT_ON_TAGS.contains(tag_name))
			{
				//A highlight on tag found. So turn on highlighting.
				highlight_on = true;
			}
			// Only regular tags reset withinTag. Comment pieces are handled in the branches below.
			withinTag = false;
		}
		else if (tag.endsWith("--"))
		{
			withinComment = false;
			withinTag = false;
		}
		//In addition to writing out the contents of a regular tag
		write(sb);
		// Tag contents are always written unchanged, apart from text highlighted in the first
		// branch.
		sb.setLength(0);
	}

	/**
	 * Extracts the tag name that will be used for checking further properties of the tag.
	 *
	 * @param tag_string is the string between '<' and '>' not including them
	 * @return the substring until the first whitespace which represents the tag name or whole string if not found
	 */
	protected String getTagName(String tag_string)
	{
		if (tag_string.length() > 0)
		{
			//Find the word break to remove tag attributes
			int spaceIndex = 0;
			while ((spaceIndex < tag_string.length()) && !Character.isWhitespace(tag_string.charAt(spaceIndex)))
			{
				spaceIndex++;
			}
			String tag_name = "";
			// Any whitespace ends the name. For example, "META name=x" and "META\nname=x" both
			// give "meta".
			if (spaceIndex < tag_string.length())
			{
				tag_name = tag_string.substring(0, spaceIndex).toLowerCase();
			}
			else
			{
				/**
				 * Without whitespace the entire tag content
				 * is the tag name.
				 */
				tag_name = tag_string.toLowerCase();
			}
			return tag_name;
		}
		else
		{
			return "";
		}
	}

	/**
	 * This method takes the text between tags
	 * and runs highlightWords() on it based on current state
	 *
	 * @param sb Buffered text between tags plain and simple or physical text from block tags as well
	 * @param wordList contains the rules associated to highlight in the text.
	 */
	protected void handleText(StringBuffer sb, ArrayList wordList)
	{
		// The captured text is copied and highlighted only into hiddenWords. The caller still
		// writes the original buffer without codes.
		if (isHiddenText)
		{
			//The stream having descended into a hidden tag must be ended too.
			isHiddenText = false;

			//Take a copy of the buffered text
			StringBuffer temp = new StringBuffer(sb.toString());

			//Perform all replacement highlighting
			highlightHiddenWords(this.hidden_tag_name, temp);
		}
		else
		{
			if ((withinTag) && (!withinComment))
			{
				// withinTag is still set here only when the last '>' did not close a comment, so a
				// buffer starting "!--" marks that comment as open.
				if (sb.toString().startsWith("!--"))
				{
					withinComment = true;
				}
			}
			else if (highlight_on)
			{
				highlightWords(sb, wordList);
			}
		}
	}


	/**
	 *  Search and Replace with Highlighting
	 *  This method finds all the matches
	 *	in a tokinzed splitting of the content string
	 *
	 * @param sb contains the buffered text data that needs to be highlighted for rule word matches.
	 *				This buffer is adjusted according to the length of the inserted codes.
	 * @param wordList is a list of the heterogeneous rule type each containing a valid token and its possible fragments.
	 */
	protected void highlightWords(StringBuffer sb, ArrayList wordList)
	{
		if ((wordList != null) && (wordList.size() > 0))
		{
			//Keep track of length of inserted start codes.
			int inserted = 0;

			//End codes, each kept as its original end index and length.
			ArrayList pending = new ArrayList();

			WordTokenizer tokenizer = new WordTokenizer(sb.toString());

			//Go ahead and parse to maximum length needed in one step.
			tokenizer.parse();

			Word curWord;

			while (tokenizer.hasMoreWords())
			{
				curWord = tokenizer.getNextWord();

				//Offset for this word; on codes inserted before it shift it further
				int offset = inserted;

				//Handle established rules here
				for (int i=0;i<wordList.size();i++)
				{
					int j=1;

					boolean match = false;

					//Last word of the matched rule
					Word lastWord = curWord;

					ArrayList hits = (ArrayList) wordList.get(i);

					if (curWord.equals(hits.get(0)))
					{
						match = true;
						//Found word 1 of rule
						tokenizer.mark();

						//Check on rest of rule, look ahead in the token set.
						for (j=1;j<hits.size();j++)
						{
							if (tokenizer.hasMoreWords())
							{
								lastWord = tokenizer.getNextWord();
								if (lastWord.equals(hits.get(j)))
								{
									match=true;
									continue;
								}
							}
							match = false;
							break;
						}
						tokenizer.reset();
					}

					//Check for highlight rule match and update highlight buffer info.
					if (match && (j == hits.size()))
					{
						String codeOn = getCodesOn(((Word) hits.get(0)).getHighlightIndexOn());
						// offset is not reset between rules, so a second rule matching at this
						// word puts its start code after the first rule's, inside it.
						sb.insert(curWord.beginIndex + offset + pendingBefore(pending, curWord.beginIndex + 1), codeOn);
						offset += codeOn.length();
						int afterOn = inserted + codeOn.length();

						String codeOff = getCodesOff(((Word) hits.get(0)).getHighlightIndexOff());
						// offset already includes codeOn. End codes count only where they lie
						// before the position, so inner rules close first.
						sb.insert(lastWord.endIndex + offset + pendingBefore(pending, lastWord.endIndex), codeOff);
						pending.add(new int[] {lastWord.endIndex, codeOff.length()});
						inserted = afterOn;
					}
				}
			}
		}
	}

	/**
	 * Sums the lengths of the end codes whose original index lies before pos.
	 */
	private static int pendingBefore(ArrayList pending, int pos)
	{
		int total = 0;
		for (int k = 0; k < pending.size(); k++)
		{
			int[] p = (int[]) pending.get(k);
			if (p[0] < pos) total += p[1];
		}
		return total;
	}


	/**
	 * Write the result out with highlighting applied
	 *
	 * @param char c contains the value that needs to be written out
	 */
	protected void write(char c) throws IOException
	{
		out.write(c);
	}

	/**
	 * Write the result out with highlighting applied
	 *
	 * @param sb contains buffered data that needs to be written out
	 */
	protected void write(StringBuffer sb) throws IOException
	{
		// Write errors are passed on to the caller.
		if (sb.length() > 0) out.write(sb.toString());
	}

	/**
	 * Extracts the full name of the meta tag attribute and its content
	 *
	 * @param tagString contains an opening meta tag
	 * @param tagName contains the name of the tag without the additions
	 */
	private void parseHiddenTag(String tagString, String tagName)
	{
		String httpEquiv = "";
		String content = "";
		String name = "";

		//We need to extract the one we're looking for
		String key = "";
		String value = "";
		int i = 0;

		//Find the = symbol as the tag content walk delim
		while ((i = tagString.indexOf('=', i)) != -1)
		{
			int y = i;

			//Key in tag is a word immediately preceding this symbol
			//Skip all whitespace before
			while (
				(y > 0) &&
				Character.isWhitespace(tagString.charAt(y-1))
				)
			{
				y--;
			}

			int x = y-1;

			//Keep cursor moving
			while (
				(x > 0) &&
				!Character.isWhitespace(tagString.charAt(x-1))
				)
			{
				x--;
			}

			key = tagString.substring(x,y);

			//Value in tag is a word immediately following this symbol
			y = i + 1;
			//Skip all whitespace after
			while (
				(y < tagString.length()) &&
				Character.isWhitespace(tagString.charAt(y))
				)
			{
				y++;
			}
			if ((tagString.charAt(y) == '"') || (tagString.charAt(y) == '\''))
			{
				y++;

				x = y;
				char q = tagString.charAt(x-1);

				//Keep cursor moving
				while (
					(x < tagString.length()) &&
					(tagString.charAt(x) != q)
					)
				{
					x++;
				}
				// An unterminated quote gives an empty value.
				if (tagString.indexOf(q, y) != -1)
				{
					value = tagString.substring(y, x);
				}
				else
				{
					value = "";
				}
			}
			else
			{
				//Unquoted values run up to the next whitespace
				x = y;

				while (
					(x < tagString.length()) &&
					!Character.isWhitespace(tagString.charAt(x))
					)
				{
					x++;
				}
				value = tagString.substring(y, x);
			}


			// The search resumes after this '='.
			i++;
			// name and http-equiv both set the key, and content sets the text. In each case the
			// last occurrence wins.
			if (key.equalsIgnoreCase("http-equiv") || key.equalsIgnoreCase("name"))
											httpEquiv = value;
			else if (key.equalsIgnoreCase("content"))
											content = value;

		}

		// Highlight if it is desirable
		highlightHiddenWords(httpEquiv, new StringBuffer(content));

	}

	/**
	 * Highlighting the rule words relating to a certain piece of hidden data.
	 *
	 * @param tagName name of the tag we are searching for contents of.
	 * @param sb contains text that needs to be highlighted.
	 */
	private void highlightHiddenWords(String tagName, StringBuffer sb)
	{

		// An empty name or empty text stores nothing.
		if ((tagName.length() > 0) && (sb.length() > 0))
		{
			// to lowercase
			tagName = tagName.toLowerCase();

			Object rulesetObj;
			ArrayList rules;
			// Hidden rule lists already contain the general rules, which updateLists appended.
			if ((hiddenWordList != null) && ((rulesetObj = hiddenWordList.get(tagName)) != null))
			{
				/**
				 * Use the rules registered for this specific hidden tag.
				 */
				rules = (ArrayList) rulesetObj;
			}
			else
			{
				/** Set the rules to the general rules */
				rules = wordList;
			}

			//First, activate any rules contained within scope or appended to the existing regular system.
			highlightWords(sb, rules);

			//Then store the highlighted result keyed by the tag name
			hiddenWords.put(tagName, sb.toString());

		}
	}

	/**
	 * Assigns the highlight code indexes to the rules and sorts them.
	 *
	 * @param wordList is a list of rules.
	 * @param hiddenWordList contains a list of queries associated to hidden tags
	 */
	private void updateLists(ArrayList wordList, HashMap hiddenWordList)
	{
		int baseOffset = 0;

		if ((wordList != null) && (wordList.size() > 0))
		{
			//Then process and store highlighting result indexes of each highlight color.
			int max = wordList.size();
			for (int i=0;i<max;i++)
			{
				Word word = (Word) ((ArrayList) wordList.get(i)).get(0);
				word.setHighlightIndexOn(getHighlightIndexOn(i));
				word.setHighlightIndexOff(getHighlightIndexOff(i));
			}
			/**
			 * Tells us where to offset the hidden tokens
			 * so as not to collide with the general rules
			 */
			baseOffset = wordList.size();
		}

		if ((hiddenWordList != null) && (hiddenWordList.size() > 0))
		{
			/** Set each index distinctly*/
			Iterator it_hidden = hiddenWordList.entrySet().iterator();
			while (it_hidden.hasNext())
			{
				Map.Entry currentMapEntry = (Map.Entry)it_hidden.next();
				ArrayList rules = (ArrayList) currentMapEntry.getValue();
				for (int j=0;j<rules.size();j++)
				{
					Word word = (Word) ((ArrayList) rules.get(j)).get(0);
					word.setHighlightIndexOn(getHighlightIndexOn(baseOffset + j));
					word.setHighlightIndexOff(getHighlightIndexOff(baseOffset + j));
				}
				/**
				 * Append the regular rules to these rules
				 */
				if (wordList != null) rules.addAll(wordList);
			}

		}
		/** Sort all the rules based on their number of words. */
		sortLists(this.wordList, this.hiddenWordList);

	}


	/**
	 *  Sort all the rules based on their number of words, largest first.
	 */
	private void sortLists(ArrayList wordList, HashMap hiddenWordList)
	{
		if ((wordList != null) && (wordList.size() > 1))
		{
			//This ensures that the largest term is still applied first
			Collections.sort(wordList, SIZE_ORDER);
		}

		if ((hiddenWordList != null) && (hiddenWordList.size() > 0))
		{
			Iterator it_hidden = hiddenWordList.entrySet().iterator();
			while (it_hidden.hasNext())
			{
				Map.Entry currentMapEntry = (Map.Entry)it_hidden.next();
				ArrayList rules = (ArrayList) currentMapEntry.getValue();
				if (rules.size() > 1)
				{
					Collections.sort(rules, SIZE_ORDER);
				}
			}
		}
	}

	/**
	 * Orders rules by word count, descending. For example, sizes [1,3,2] become [3,2,1].
	 */
	static final Comparator SIZE_ORDER =
	new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			ArrayList rule1 = (ArrayList) o1;
			ArrayList rule2 = (ArrayList) o2;
			int size1 = rule1.size();
			int size2 = rule2.size();
			if (size1 == size2)
			{
				return 0;
			}
			return (size2 < size1 ? -1 : 1);
		}
	};

}
