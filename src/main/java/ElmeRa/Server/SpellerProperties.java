/*
 * Holds the speller settings of a search site: an on/off flag, a user-lists flag, a suggestion
 * threshold, a set of words to ignore and a map of misspelled words to replacements. Values arrive
 * by name through setProperty, which matches names without regard to case by comparing hashes of
 * their lowercase forms. A Speller.ListType entry sends later unrecognised names into the ignore
 * or the replace list. An optional parent SpellerProperties supplies defaults: loadProperties
 * first resets both lists to copies of the parent's, and the fromDefaults bit flags record which
 * scalar values are still inherited. store then writes only the values and list entries that
 * differ from the parent.
 */
package ElmeRa.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

public class SpellerProperties extends Properties
{

	//
	// constants
	//
	private final static boolean m_DEBUG = false;
    protected final static String DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;
	public final static String MODULE_NAME = "SpellerProperties";
	final public static String SPELLER_PROPERTIES_FILENAME = "Speller.properties";
	
	// Preset value for default parameters used when hashing / rehashing the ignore words list
	protected final static int DEFAULT_IGNORELIST_SIZE = 25;
	// Preset value for default parameters used when hashing / rehashing the replace words list
	protected final static int DEFAULT_REPLACELIST_SIZE = 25;
	
	// hash code values and bit fields for known strings

	public final static String STRING_Speller_Enabled				   = "Speller.Enabled";
	/**
	 * Names are matched only by this hash of the lowercase name, so "speller.enabled" and
	 * "SPELLER.ENABLED" both hit it. The BIT values are the flags kept in fromDefaults.
	 */
	private final static int   HASH_Speller_Enabled                    = STRING_Speller_Enabled.toLowerCase().hashCode();
	private final static int   BIT_Speller_Enabled                     = 1;

	public final static String STRING_Speller_UserLists_Enabled        = "Speller.UserLists.Enabled";
	private final static int   HASH_Speller_UserLists_Enabled          = STRING_Speller_UserLists_Enabled.toLowerCase().hashCode();
	private final static int   BIT_Speller_UserLists_Enabled           = 2;

	public final static String STRING_Speller_SuggestIfBelowNum	       = "Speller.SuggestIfBelow";
	private final static int   HASH_Speller_SuggestIfBelowNum		   = STRING_Speller_SuggestIfBelowNum.toLowerCase().hashCode();
	private final static int   BIT_Speller_SuggestIfBelowNum		   = 4;

	public final static String STRING_Speller_ListType				   = "Speller.ListType";
	private final static int   HASH_Speller_ListType			       = STRING_Speller_ListType.toLowerCase().hashCode();
	/**
	 * Accepted values of Speller.ListType, compared ignoring case; they decide which list later
	 * unrecognised names go to in setProperty.
	 */
	public final static String STRING_ListType_IgnoreWords			   = "IgnoreWords";

    /**
     * The List names take a whole delimited list that replaces the local entries, while the
     * single-word names add one entry each.
     */
    public final static String STRING_IgnoreWords_List="Speller.IgnoreWords.List", 
                               STRING_IgnoreWord = "Speller.IgnoreWord"; 
    private final static int   HASH_IgnoreWords_List=                     
                                STRING_IgnoreWords_List.toLowerCase().hashCode(),
                               HASH_IgnoreWord = STRING_IgnoreWord.toLowerCase().hashCode();
	private final static int   BIT_IgnoreWords_List					   = 8;

	public final static String STRING_ListType_ReplaceWords  		   = "ReplaceWords";

    public final static String STRING_ReplaceWords_List="Speller.ReplaceWords.List", 
                               STRING_ReplaceWord="Speller.ReplaceWord";
    private final static int   HASH_ReplaceWords_List=                      
							    STRING_ReplaceWords_List.toLowerCase().hashCode(),
                               HASH_ReplaceWord=STRING_ReplaceWord.toLowerCase().hashCode();
	private final static int   BIT_ReplaceWords_List                   = 16;

	
	// alignment column passed to saveProperty() when storing properties and lists
	protected final static int PROPSAlignmentColumn = 23;
	protected final static int LISTAlignmentColumn = 23;

	// names of the properties handled by this object
    public static String[] CONTAINS_Props = {
		STRING_Speller_Enabled, STRING_Speller_UserLists_Enabled, STRING_Speller_SuggestIfBelowNum,
		STRING_Speller_ListType, STRING_IgnoreWords_List, STRING_ReplaceWords_List
    };


	//
	// instance variables
	//
    protected static String lineSeparator = System.getProperty("line.separator");

	/**
	 * Built from lineSeparator, which must stay declared above this field because static fields
	 * are initialised in textual order.
	 */
	protected static final String HEADER = "# ElmeRa Server, Speller Properties File"+lineSeparator+"#"+lineSeparator+
		"# The Ignore Words list can take only the following form:"+lineSeparator+"#   ignoreword"+
		lineSeparator+lineSeparator+"# The Replace Words list can take only the following form:"+
		lineSeparator+"#   misspelledWord=replaceWord"+lineSeparator+lineSeparator+
		lineSeparator+lineSeparator;

	// parent properties supplying the default values
	protected SpellerProperties defaults = null;
	/**
	 * -1 sets every bit, meaning every value is inherited. setProperty sets a value's bit when
	 * given the use-default value and clears it for an explicit value, and store writes only
	 * values whose bit is clear.
	 */
	protected int fromDefaults = -1;  // bit flags

	// these lists are here to perform any manipulation required to them and store values
	protected HashSet ignoreWordsList = null;  // <String>
	/**
	 * Keys are stored in lowercase; replacement values keep the case they were given in.
	 */
	protected HashMap replaceWordsList = null; // <String(misspelled), String(replace-word)>

    // actual property values
	protected boolean   spellerEnabled = true;
	/**
	 * These values stand when neither a parent nor the file sets them.
	 */
	protected int       spellerSuggestIfBelowNumHits = 25;
	protected boolean 	userWordListsEnabled = true;
	/**
	 * Set by a Speller.ListType entry. While it is null, setProperty rejects unrecognised names.
	 */
	protected String	currentListType = null;

	
	//
	// constructor(s) and clone()
	//

	public SpellerProperties(SearchSite parent, SpellerProperties defaults) throws NullPointerException, IOException
	{
		super(parent, defaults);
		// The parent is also kept here as a SpellerProperties so its fields and list lookups can
		// be read directly.
		this.defaults = defaults;
        super.setPropertiesFilename(SPELLER_PROPERTIES_FILENAME);
	}

	public SpellerProperties() throws NullPointerException, IOException
	{
		this(SPELLER_PROPERTIES_FILENAME);
	}

	public SpellerProperties(String propertiesFilename) throws NullPointerException, IOException
	{
        // Without a parent, defaults stays null, so list resets empty the lists and turn the
        // user-lists flag off.
        super.setPropertiesFilename(propertiesFilename);
	}

	// returns the names of the properties handled by this object
	public String[] getProperties() { return CONTAINS_Props; }
	
	public synchronized Properties loadProperties() throws NullPointerException, FileNotFoundException
	{
		// Both lists are reset to the parent's entries before loading, so a reload does not pile
		// onto entries from an earlier load.
		initializeVars();
		return super.loadProperties();
	}

    //
    // property methods
    //

	public boolean isSpellerEnabled() { return spellerEnabled; }
	public boolean isSpellerUserWordListsEnabled() { return userWordListsEnabled; }
	public int getSpellerSuggestIfBelow() { return spellerSuggestIfBelowNumHits; }

	public Object clone() throws CloneNotSupportedException, NullPointerException
	{
		SpellerProperties newObj = (SpellerProperties)super.clone();
		// The lists are copied so the clone does not share them. A null list stays null.
		newObj.ignoreWordsList = (this.ignoreWordsList != null ? (HashSet)this.ignoreWordsList.clone() : null);
		newObj.replaceWordsList = (this.replaceWordsList != null ? (HashMap)this.replaceWordsList.clone() : null);
		return newObj;
	}
	
	protected Object clone(SearchSite parent, Properties defaults) throws CloneNotSupportedException, NullPointerException, IOException
	{
		SpellerProperties newObj = (SpellerProperties)super.clone(parent, defaults);
		// The cast requires the given defaults to be a SpellerProperties; any other type throws
		// ClassCastException.
		newObj.defaults = (SpellerProperties)defaults;
		newObj.fromDefaults = -1;  // all defaults initially
        newObj.setPropertiesFilename(SPELLER_PROPERTIES_FILENAME);
		return newObj;
	}


	/**
	 * True only while no scalar value has been set explicitly, since each explicit set clears one
	 * bit.
	 */
	protected boolean isAllDefaults() { return (fromDefaults == -1); }

	public String getProperty(String name)
	{
		String value = null;
		// Unknown names give null, while an unset list type gives an empty string.
		if (name == null || name.length() < 1)  return value;

		int hashKey = name.toLowerCase().hashCode();

		if (hashKey == HASH_Speller_Enabled)
		{
			value = (spellerEnabled?"true":"false");
		}
		else if (hashKey == HASH_Speller_UserLists_Enabled)
		{
			value = (userWordListsEnabled?"true":"false");
		}
		else if (hashKey == HASH_Speller_SuggestIfBelowNum)
		{
			value = Integer.toString(spellerSuggestIfBelowNumHits);
		}
		else if (hashKey == HASH_Speller_ListType)
		{
			value = (currentListType==null? "" : currentListType);
		}
		else if (hashKey == HASH_IgnoreWords_List)
		{
			// The two list properties return only entries the parent does not already hold, one
			// per line.
			value = getIgnoreWordsString();
		}
		else if (hashKey == HASH_ReplaceWords_List)
		{
			value = getReplaceWordsString();
		}

		return value;
	}

	// this method is only responsible for managing this object's lists and values
	// does NOT save property (lists)
	public boolean setProperty(String name, String value)
	{
		if (name == null || name.length() < 1)  return false;
		String lowerValue;
        // A null value counts as empty, so the List names then reset their list to the parent's
        // entries and add nothing.
        if (value == null)  value="".intern();

		lowerValue = value.toLowerCase();
		name = name.toLowerCase();
		int hashKey = name.hashCode();

		if (hashKey == HASH_Speller_Enabled)
		{
			// Matching the use-default value copies the parent's value if there is one and marks
			// it inherited. Any other text goes through Boolean.valueOf, so only "true" in any
			// case gives true.
			if (lowerValue.equals(STRING_Use_Default_Value))
			{
				if (defaults != null)
					spellerEnabled = defaults.spellerEnabled;
				fromDefaults |= BIT_Speller_Enabled;
			}
			else
			{
				spellerEnabled = Boolean.valueOf(value);
				fromDefaults &= ~BIT_Speller_Enabled;
			}
		}
		else if (hashKey == HASH_Speller_UserLists_Enabled)
		{
			if (lowerValue.equals(STRING_Use_Default_Value))
			{
				if (defaults != null)
					userWordListsEnabled = defaults.userWordListsEnabled;
				fromDefaults |= BIT_Speller_UserLists_Enabled;
			}
			else
			{
				userWordListsEnabled = Boolean.valueOf(value);
				fromDefaults &= ~BIT_Speller_UserLists_Enabled;
			}
		}
		else if (hashKey==HASH_Speller_ListType)
		{
			// Any other value leaves the current list type unchanged, yet the call still returns
			// true.
			if (value.equalsIgnoreCase(STRING_ListType_IgnoreWords))
				currentListType = STRING_ListType_IgnoreWords;
			else if (value.equalsIgnoreCase(STRING_ListType_ReplaceWords))
				currentListType = STRING_ListType_ReplaceWords;
		}
		else if (hashKey == HASH_Speller_SuggestIfBelowNum)
		{
			if (lowerValue.equals(STRING_Use_Default_Value))
			{
				if (defaults != null)
					spellerSuggestIfBelowNumHits = defaults.spellerSuggestIfBelowNumHits;
				fromDefaults |= BIT_Speller_SuggestIfBelowNum;
			}
			else
			{
				// A non-numeric value throws NumberFormatException out of this method, leaving the
				// value and its bit unchanged.
				spellerSuggestIfBelowNumHits = Integer.parseInt(value);
				fromDefaults &= ~BIT_Speller_SuggestIfBelowNum;
			}
		}
		else if (hashKey==HASH_IgnoreWords_List)
		{
			setIgnoreWords(value);
		}
		else if (hashKey==HASH_ReplaceWords_List)
		{
			setReplaceWords(value);
		}
		else if (hashKey==HASH_IgnoreWord
				|| (hashKey!=HASH_ReplaceWord && currentListType!=null && currentListType.equalsIgnoreCase(STRING_ListType_IgnoreWords)))
		{
			// In IgnoreWords mode, an unrecognised name is itself the word, e.g. a file line
			// "colour" with an empty value. Speller.IgnoreWord carries the word in its value
			// instead. Speller.ReplaceWord is kept out so it reaches the replace branch even in
			// this mode.
			if (hashKey==HASH_IgnoreWord)  name = value.toLowerCase();

			// Words the parent already ignores are not added again.
			if (defaults==null || !defaults.ignoreWord(name))
			{
				if (ignoreWordsList==null)
				{
					ignoreWordsList = new HashSet(DEFAULT_IGNORELIST_SIZE);
				}
				ignoreWordsList.add(name);
			}
		}
		else if (hashKey==HASH_ReplaceWord
				|| (currentListType!=null && currentListType.equalsIgnoreCase(STRING_ListType_ReplaceWords)))
		{
			if (hashKey==HASH_ReplaceWord)
			{
				// For Speller.ReplaceWord the value is "misspelled=replacement", and the
				// misspelled part needs at least two characters. "teh=the" (pos 3) gives key "teh"
				// and value "the", while "a=an" (pos 1) returns false.
				int pos = value.indexOf('=');
				if (pos < 2)  return false;
				name = value.substring(0, pos).toLowerCase();
				value = value.substring(pos+1);
			}

			// Empty replacements and words the parent already replaces are skipped. A repeated key
			// overwrites the earlier replacement.
			if (value!=null && value.length()>0
					&& (defaults==null || defaults.getReplaceWord(name)==null))
			{
				if (replaceWordsList==null)
				{
					replaceWordsList = new HashMap(DEFAULT_REPLACELIST_SIZE);
				}
				replaceWordsList.put(name, value);
			}
		}
		else
		{
			// Unrecognised names with no list type set are rejected.
			return false;
		}

		return true;
	}

	public boolean ignoreWord(String word)
	{
		// Only this object's set is checked, which after a reset already holds the parent's words.
		// The word is lowercased because entries are stored lowercase.
		if (word == null || word.length() < 1)  return false;
		
		boolean isIgnored = false;
		if (ignoreWordsList != null)
			isIgnored = ignoreWordsList.contains(word.toLowerCase());
		return isIgnored;
	}

	public int ignoreWordsSize()
	{
		int size = 0;
		if (ignoreWordsList != null)
			size = ignoreWordsList.size();
		return size;
	}

	public void setIgnoreWords(String list)
	{
		// The default delimiters are whitespace, semicolons and commas, so "foo, bar;baz" gives
		// three words.
		setIgnoreWords(list, " \t\n\r;,");
	}
	public void setIgnoreWords(String list, String delimiters)
	{
		StringTokenizer st;
		// The reset below overwrites userWordListsEnabled, from the parent or to false, so the
		// current value is saved and restored once the words are added.
		boolean savedListsEnabled = userWordListsEnabled;

		resetIgnoreWordsList();
		userWordListsEnabled = false;

		// The list must not be null; setProperty turns a null value into an empty string before
		// calling here.
		st = new StringTokenizer(list, delimiters);
		while (st.hasMoreElements())
		{
			setProperty(STRING_IgnoreWord, (String)st.nextElement());
		}

		userWordListsEnabled = savedListsEnabled;
	}

	public Iterator getIgnoreWords()
	{
		TreeSet treeSet = null;
		if (ignoreWordsList != null)
		{
			// A sorted copy is iterated, so words come out alphabetically and later changes to the
			// set do not affect the iterator. Null is returned when there is no set.
			treeSet = new TreeSet(ignoreWordsList);
			if (treeSet != null)
				return treeSet.iterator();
		}
		return null;
	}

	// returns actual hash set
	public HashSet getIgnoreWordsList()
	{
		// Returned without copying, so a caller's changes alter this object's list.
		return ignoreWordsList;
	}

	// returns the ignore words not present in the defaults, one per line
	public String getIgnoreWordsString()
	{
		return getIgnoreWordsString(null);
	}

	public String getIgnoreWordsString(String delimiter)
	{
		StringBuffer sb = null;

		if (ignoreWordsList != null)
		{
			if (delimiter == null || delimiter.length() == 0)  delimiter = lineSeparator;
			sb = new StringBuffer(ignoreWordsList.size()*10);
			if (sb != null)
			{
				// Words are joined in sorted order, skipping those the parent ignores. For a set
				// {zeta, beta, alpha} with the parent ignoring alpha, the result is "beta", the
				// delimiter, then "zeta".
				Iterator i = getIgnoreWords();
				if (i != null)
				{
					while (i.hasNext())
					{
						String word = (String)i.next();

						// only return words that are in this object only, not the defaults
						if (defaults != null && defaults.ignoreWord(word))  continue;
						if (sb.length() != 0)  sb.append(delimiter);
						sb.append(word);
					}
				}
			}
		}

		// With no set at all the result is an empty string, not null.
		if (sb == null)  return "";
		return sb.toString();
	}

	public String getReplaceWord(String word)
	{
		if (word == null || word.length() < 1)  return null;
		
		String s = null;
		if (replaceWordsList != null)
			s = (String)replaceWordsList.get(word.toLowerCase());
		return s;
	}

	public int replaceWordsSize()
	{
		int size = 0;
		if (replaceWordsList != null)
			size = replaceWordsList.size();
		return size;
	}

	public void setReplaceWords(String list)
	{
		// Pairs are split by the same delimiters, and '=' is not one of them, so
		// "teh=the,recieve=receive" gives two entries.
		setReplaceWords(list, " \t\n\r;,");
	}
	public void setReplaceWords(String list, String delimiters)
	{
		StringTokenizer st;
		// As in setIgnoreWords, the flag is saved because the reset overwrites it.
		boolean savedListsEnabled = userWordListsEnabled;

		resetReplaceWordsList();
		userWordListsEnabled = false;

		st = new StringTokenizer(list, delimiters);
		while (st.hasMoreElements())
		{
			setProperty(STRING_ReplaceWord, (String)st.nextElement());
		}

		userWordListsEnabled = savedListsEnabled;
	}

	public Iterator getReplaceWords()
	{
		TreeMap treeMap = null;
		if (replaceWordsList != null)
		{
			// Entries come out sorted by misspelled word as Map.Entry objects from a copy of the
			// map. Null is returned when there is no map.
			treeMap = new TreeMap(replaceWordsList);
			if (treeMap != null)
				return treeMap.entrySet().iterator();
		}
		return null;
	}

	// returns actual hash map
	public HashMap getReplaceWordsList()
	{
		// Returned without copying, so a caller's changes alter this object's map.
		return replaceWordsList;
	}

	// returns the misspelled=replace pairs not present in the defaults, one per line
	public String getReplaceWordsString()
	{
		return getReplaceWordsString(null);
	}

	// note: only returns key-value pairs local to this list, does not use Defaults list, not recursive
	public String getReplaceWordsString(String delimiter)
	{
		StringBuffer sb = null;

		if (replaceWordsList != null)
		{
			if (delimiter == null || delimiter.length() == 0)  delimiter = lineSeparator;
			sb = new StringBuffer(replaceWordsList.size()*20);
			if (sb != null)
			{
				Iterator i = getReplaceWords();
				if (i != null)
				{
					while (i.hasNext())
					{
						Map.Entry entry = (Map.Entry)i.next();

						// only return words that are in this object only, not the defaults
						if (defaults != null && defaults.getReplaceWord((String)entry.getKey())!=null)
							continue;
						// For the pairs teh=the and recieve=receive, the result is
						// "recieve=receive", the delimiter, then "teh=the".
						if (sb.length() != 0)  sb.append(delimiter);
						sb.append((String)entry.getKey());
						sb.append('=');
						sb.append((String)entry.getValue());
					}
				}
			}
		}

		if (sb == null)  return "";
		return sb.toString();
	}


	// writes the properties and lists that differ from the defaults
	protected void store(BufferedWriter out) throws IOException
	{
		// The header always comes first, even when nothing else is written.
		out.write(HEADER);

		// save general properties
		// the section is written if at least one property differs from default (parent)
		if ((fromDefaults & BIT_Speller_Enabled) == 0
				|| (fromDefaults & BIT_Speller_UserLists_Enabled) == 0
				|| (fromDefaults & BIT_Speller_SuggestIfBelowNum) == 0)
		{
            // Each property line is written only when its bit is clear, so inherited values stay
            // out of the file.
            out.write("# Speller Properties");
			out.newLine();
			if ((fromDefaults & BIT_Speller_Enabled) == 0)
				Properties.saveProperty(out, STRING_Speller_Enabled, (spellerEnabled?"true":"false"), PROPSAlignmentColumn);
			if ((fromDefaults & BIT_Speller_UserLists_Enabled) == 0)
				Properties.saveProperty(out, STRING_Speller_UserLists_Enabled, (userWordListsEnabled?"true":"false"), PROPSAlignmentColumn);
			if ((fromDefaults & BIT_Speller_SuggestIfBelowNum) == 0)
				Properties.saveProperty(out, STRING_Speller_SuggestIfBelowNum, Integer.toString(spellerSuggestIfBelowNumHits), PROPSAlignmentColumn);
		}

		// add on 3 new lines before saving another section/list
		
		// list of words to ignore (not spell-check)
		if (ignoreWordsList != null && !ignoreWordsList.isEmpty())
		{
			out.newLine();  out.newLine();  out.newLine();
			out.write("# LIST OF WORDS TO IGNORE (not spell-check)"); out.newLine();
			Properties.saveProperty(out, STRING_Speller_ListType, STRING_ListType_IgnoreWords, PROPSAlignmentColumn);  out.newLine();
			// The ignore words, one per line, are passed as the key with an empty value. On
			// reading, setProperty takes such keys as ignore words once the ListType line has set
			// IgnoreWords.
			Properties.saveProperty(out, getIgnoreWordsString(), "".intern(), PROPSAlignmentColumn);
		}

		// each keypair on their own line
		if (replaceWordsList != null && !replaceWordsList.isEmpty())
		{
			out.newLine();  out.newLine();  out.newLine();
			out.write("# LIST OF MISSPELLED WORDS TO REPLACE"); out.newLine();
			Properties.saveProperty(out, STRING_Speller_ListType, STRING_ListType_ReplaceWords, PROPSAlignmentColumn);  out.newLine();

			Iterator i = getReplaceWords();
			if (i != null)
			{
				while (i.hasNext())
				{
					Map.Entry entry = (Map.Entry)i.next();

					// only return words that are in this object only, not the defaults
					if (defaults != null && defaults.getReplaceWord((String)entry.getKey())!=null)
						continue;
					// Each pair is written with the misspelled word as key and the replacement as
					// value. Under ListType ReplaceWords, setProperty stores such a line back into
					// the map.
					Properties.saveProperty(out, (String)entry.getKey(), (String)entry.getValue(), PROPSAlignmentColumn);
				}
			}

		}

	}// end store()


	
	// -------------- private internal methods

	private void initializeVars()
	{
		// Both resets set userWordListsEnabled; the second sets the same value as the first.
		resetIgnoreWordsList();
		resetReplaceWordsList();
	}

	private void resetIgnoreWordsList()
	{
		if (defaults != null)
		{
			userWordListsEnabled = defaults.userWordListsEnabled;
			// With a parent, the list becomes a copy of the parent's, so later additions do not
			// change the parent. If the parent has no list, this one becomes null.
			ignoreWordsList = (defaults.ignoreWordsList != null ? (HashSet)defaults.ignoreWordsList.clone() : null);
		}
		else
		{
			// Without a parent, the user-lists flag is turned off and the set is emptied in place,
			// so a reference taken from getIgnoreWordsList also sees it empty.
			userWordListsEnabled = false;
			if (ignoreWordsList != null)
				ignoreWordsList.clear();
		}
	}

	private void resetReplaceWordsList()
	{
		if (defaults != null)
		{
			userWordListsEnabled = defaults.userWordListsEnabled;
			// Same rule as for the ignore set: a copy of the parent's map, or null when the parent
			// has none.
			replaceWordsList = (defaults.replaceWordsList != null ? (HashMap)defaults.replaceWordsList.clone() : null);
		}
		else
		{
			userWordListsEnabled = false;
			if (replaceWordsList != null)
				replaceWordsList.clear();
		}
	}


	
}// end SpellerProperties class
