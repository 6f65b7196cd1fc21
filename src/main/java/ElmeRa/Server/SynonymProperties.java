package ElmeRa.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds the synonym settings and the synonym groups. Each group becomes one shared list of
 * SearchTerm objects, and each expandable term in the group is a key that maps to that same list.
 */
public class SynonymProperties extends Properties
{
   private static final boolean  m_DEBUG                  	= false;

   /**
    * Builds the separator-wrapped folder name, for example "/qfsearch/" where the separator is
    * '/'.
    */
   protected static final String DEFAULT_FILES_LOCATION 	= new StringBuffer().append(File.separator).append("qfsearch").append(File.separator).toString();

   public  static final String   MODULE_NAME            	= "SynonymProperties";
   public  static final String   SYNONYM_PROPERTIES_FILENAME	= "Synonyms.properties";

   public  static final String   STRING_enableSynonyms		= "Synonyms.Enabled";
   /**
    * Property names are matched by the hash of their lower-cased text, so the match ignores case.
    */
   private static final int	 	HASH_enableSynonyms			= STRING_enableSynonyms.toLowerCase().hashCode();
   /**
    * Each bit in fromDefaults marks a setting that was taken from the defaults. A setting given
    * explicitly has its bit cleared.
    */
   private static final int      BIT_enableSynonyms			= 1<<0;

   public  static final String   STRING_synonymsWeight		= "Synonyms.Weight";
   private static final int	 	HASH_synonymsWeight			= STRING_synonymsWeight.toLowerCase().hashCode();
   private static final int      BIT_synonymsWeight			= 1<<1;
   private static final float	DEFAULT_SYN_WEIGHT			= 0.9f;

   public  static final String   STRING_maxSynonyms			= "Synonyms.MaxExpanded";
   private static final int		HASH_maxSynonyms			= STRING_maxSynonyms.toLowerCase().hashCode();
   private static final int      BIT_maxSynonyms				= 1<<2;

   public  static final String   STRING_synonymsCount		= "Synonyms.Count";
   private static final int		HASH_synonymsCount			= STRING_synonymsCount.toLowerCase().hashCode();

   public  static final String   STRING_synonymsList		= "Synonyms.List";
   private static final int 	HASH_synonymsList			= STRING_synonymsList.toLowerCase().hashCode();

   protected static final int    PROPSAlignmentColumn	= 22;
   protected static final int    LISTAlignmentColumn	= 22;

   /** Array of String objects that this class understands. */
   public  static String CONTAINS_Props[] =
	{
		STRING_enableSynonyms,
		STRING_synonymsWeight,
		STRING_maxSynonyms,
		STRING_synonymsList
	};

   protected static final char MARKER_BeginTermSep	= '[';
   protected static final int  LENGTH_BeginTermSep	= 1;

   protected static final char MARKER_EndTermSep	= ']';
   protected static final int  LENGTH_EndTermSep	= 1;

   protected static final char MARKER_PositiveValue	= '+';
   protected static final int  LENGTH_PositiveValue	= 1;

   protected static final char MARKER_NegativeValue	= '-';
   protected static final int  LENGTH_NegativeValue	= 1;

   protected static final String MARKER_InSynonymSet= "[+";
   protected static final int LENGTH_InSynonymSet	= MARKER_InSynonymSet.length();

   protected static final String MARKER_ExpandableTerms	= "+]";
   protected static final int    LENGTH_ExpandableTerms	= MARKER_ExpandableTerms.length();

   /**
    * A term marker such as "[+-]" is 4 characters long. Flag one sits at marker+1, flag two at
    * marker+2, and the term text starts at marker+4.
    */
   protected static final int	LENGTH_TermMarker		= LENGTH_InSynonymSet  + LENGTH_ExpandableTerms;

   protected static final String STRING_NoSynonyms		= "NO_SYNs";

   protected static final String STRING_SynonymsNotUsed	= "NOT_USED";

   protected static String lineSeparator    	= System.getProperty("line.separator");
   protected static final String HEADER     	= "# ElmeRa Server, Synonyms Properties File"    + lineSeparator +
	 										  "#" + lineSeparator +
	 										  "# All synonym entries must conform to one of the following formats" + lineSeparator +
	 										  "#   [??]term1[??]term2" + lineSeparator +
	 										  "#   [??]\"phrase 1\"[??]term2" + lineSeparator +
	 										  "#   [??]\"phrase 1\"[??]\"phrase 2\"" + lineSeparator +
											  "#" + lineSeparator +
											  "# Where the first '?' is one of the following :" + lineSeparator +
											  "#   '+' - the other synonyms may map to this term" + lineSeparator +
											  "#   '-' - the other synonym may NOT map to this term" + lineSeparator +
											  "# And where the second '?' is one of the following :" + lineSeparator +
											  "#   '+' - this term may map to the other synonyms" + lineSeparator +
											  "#   '-' - this term may NOT map to the other synonyms" + lineSeparator +
	 										  "#" + lineSeparator +
	 										  "# NOTES:" + lineSeparator +
											  "#   Every term or phrase included in a group (single line) is a synonym of the other terms in the group." + lineSeparator +
	 										  "#   Any word preceeded by [++] will have synonym expansion applied to it. It may also appear as a synonym" + lineSeparator +
	 										  "#       for the other terms in the group." + lineSeparator +
	 										  "#   Any word preceeded by [-+] will NOT be a synonym for the other words in the group," + lineSeparator +
	 										  "#       but if this term is used in a search, it will expand to include the other synonyms." + lineSeparator +
	 										  "#   Any word preceeded by [+-] will be a synonym for the other words in the group.  However, " + lineSeparator +
	 										  "#       if this term is used in a search, it will NOT expand to include the other terms." + lineSeparator +
	 										  "#   All multiple word terms must be enclosed within double quotation marks." + lineSeparator +
	 										  "#   All entries are case-insensitive.  That is, NetWare, netware, Netware, and NETWARE are" + lineSeparator +
	 										  "#       all the same term, regardless of character case." + lineSeparator +
	 										  "#" + lineSeparator +
											  "# EXAMPLES:" + lineSeparator +
											  "#   [++]abend[++]crash[-+]gpf" + lineSeparator +
											  "#   - The terms, abend and crash, are both added to the list of expandable terms.  They are synonyms of each other." + lineSeparator +
											  "#   - If the terms, abend or crash, are used in a search, the term, gpf, is not considered a synonym." + lineSeparator +
											  "#   - However, if the term, GPF, is used in a search, both abend and crash are considered synonyms." + lineSeparator +
											  "#" + lineSeparator +
	 										  "#   [++]colour[+-]color" + lineSeparator +
	 										  "#   - The term, colour, is added to the list of expandable terms.  The term, color, is its synonym" + lineSeparator +
	 										  "#   - If the term, color, is used in a search, it will not have synonym-expansion applied to it." + lineSeparator +
											  "#" + lineSeparator +
	 							 	 		  "#   [-+]nw6[-+]\"NetWare Six\"[+-]\"NetWare 6\"" + lineSeparator +
											  "#   - The term, nw6, and the phrase, \"NetWare Six\", are added to the list of expandable terms." + lineSeparator +
											  "#   - However, searches for the term, nw6, and the phrase, \"NetWare Six\" will produce the 3 synonyms listed" + lineSeparator +
											  "#   - Searches for fhe phrase, \"NetWare 6\", will not produce any synonyms." + lineSeparator +
											  "#" + lineSeparator +
	 										  "#   [++]abort[++]halt[++]terminate[++]cancel[++]kill[-+]stop" + lineSeparator +
											  "#   - The first 5 terms are added to the list of expandable terms." + lineSeparator +
											  "#   - A search for one of the first 5 terms will produce a list of 5 synonyms" + lineSeparator +
											  "#   - A search for the term, stop, will produce all 6 synonyms." + lineSeparator +
											  "#" + lineSeparator +
	 										  "#   [++]clear[++]delete[++]erase[++]remove" + lineSeparator +
											  "#   - All 4 terms are added to the list of expandable terms." + lineSeparator +
											  "#   - A search for any of these terms will produce the list of 4 synonyms" + lineSeparator +
											  "#" + lineSeparator +
	 										  "#   [++]reboot[++]bounce[++]restart[++]reset" + lineSeparator +
											  "#   - All 4 terms are added to the list of expandable terms." + lineSeparator +
											  "#   - A search for any of these terms will produce the list of 4 synonyms" + lineSeparator +
											  "#" + lineSeparator +
	 						 				  "#   [++]\"NetWare Directory Services\"[++]\"Novell Directory Services\"[++]NDS[++]DS" + lineSeparator +
											  "#   - All 4 terms or phrases are added to the list of expandable terms." + lineSeparator +
											  "#   - A search for any of these will produce the list of 4 synonyms (single terms and phrases)" + lineSeparator +
											  "#" + lineSeparator + lineSeparator + lineSeparator + lineSeparator;

   protected SynonymProperties	defaults		= null;

   /**
    * The value -1 has every bit set, which means every setting still comes from the defaults.
    */
   protected int				fromDefaults	= -1;

   protected HashMap            synonymList		= null;

   public	boolean              synonymsEnabled     = false;
   public	float	             synonymsWeight      = DEFAULT_SYN_WEIGHT;
   public	int                  maxSynonyms         = 3;
   public	int                  synonymsCount       = 2000;


   /**
	* Construct a new ElmeRa synonym properties and link to defaults properties.
	*
	* @param site						The SearchSite which owns this
	*									properties object
	* @param deflts						defaults properties to link to
	*									as the defaults properties object
	*
	* @exception NullPointerException	Thrown if a properties filename
	*									has not yet been set.
	* @exception IOException			Thrown if a failure occurs while
	*                                   	trying to set the properties filename
	*/
   public SynonymProperties(final SearchSite site,final SynonymProperties deflts) throws NullPointerException, IOException
   {
	  super(site, deflts);
	  defaults						= deflts;
	  super.setPropertiesFilename(SYNONYM_PROPERTIES_FILENAME);
   }


   /**
	* Construct a new ElmeRa synonym properties using the default filename.
	*
	* @exception NullPointerException	Thrown if a properties filename
	*									has not yet been set.
	* @exception IOException			Thrown if a failure occurs while
	*                                   	trying to set the properties filename
	*/
   public SynonymProperties() throws NullPointerException, IOException
   {
	  this(SYNONYM_PROPERTIES_FILENAME);
   }


   /**
	* Construct a new ElmeRa synonym properties.
	*
	* @param propsFilename				The filename from which the
	*									properties should be read.
	*
	* @exception NullPointerException	Thrown if a properties filename
	*									has not yet been set.
	* @exception IOException			Thrown if a failure occurs while
	*                                   	trying to set the properties filename
	*/
   public SynonymProperties(final String propsFilename) throws NullPointerException, IOException
   {
	   super.setPropertiesFilename(propsFilename);
   }


   /**
	* Returns the synonym weighting.
	*
	* @return		The synonym weighting.
	*/
   public float getSynWeightAdjustment()
   {
	  return synonymsWeight;
   }


   /**
	* This function will return the max # of synonyms the server is
	* configured to allow a query to expand & search on.
	*
	* @return     max # of synonyms allowed.
	*/
   public int getMaxExpandableTerms()
   {
	  return maxSynonyms;
   }


   /**
	* Return the properties that this class contains
	* at least that it recognises and provides get & set
	* methods for.
	*
	* @return		An array of Strings representing supported property fields
	*/
   public String[] getProperties()
   {
	  return CONTAINS_Props;
   }


   /**
	* Load the properties.
	*
	* @return		The loaded Properties
	*
	* @exception NullPointerException	Thrown if a properties filename
	*									has not yet been set.
	* @exception FileNotFoundException	Thrown if the file fails to exist
	*/
   public synchronized Properties loadProperties() throws NullPointerException, FileNotFoundException
   {
	  // Runs before the file is read, so entries in the file are added on top of the defaults'
	  // groups instead of replacing them.
	  initializeVars();
	  return super.loadProperties();
   }


   /**
	* Returns true if a term maps to a list of synonyms.
	*
	* @return		true if a term maps to a list of synonyms.
	*/
   public boolean hasSynonyms(final String term)
   {
	   if(term == null || term.length()<1) return false;

	   if(synonymList!=null)
	   {
		   // The lookup is lower-cased, so a key stored with upper-case letters, such as the
		   // NOT_USED and NO_SYNs placeholders, never matches a search term.
		   return synonymList.containsKey(term.toLowerCase());
	   }

	   return false;
   }


   /**
	* Returns the size of the hashmap in this object.
	* That is, returns the number of terms used to define unique
	* synonym meaning, although term mapping taking place in this
	* hash map will probably increase the count.
	*
	* @return		the size of the hashmap
	*/
   public int size()
   {
	   // Counts keys, not groups. A group adds one key for each mapped term, plus any placeholder
	   // key.
	   return synonymList != null ? synonymList.size() : 0;
   }


   /**
    * Clone properties.
    *
	* @return			The clone
	*
	* @exception CloneNotSupportedException
	*						Thrown if the class is an Object and does not
	*						implement the cloneable interface
    * @exception NullPointerException
	*						Thrown if the object cannot be deep cloned
    *
    */
   public Object clone() throws CloneNotSupportedException, NullPointerException
   {
	  SynonymProperties newProps = (SynonymProperties) super.clone();
	  // Shallow copy: the clone gets its own map, but the meaning-set lists are shared.
	  // synonymList must be non-null here.
	  newProps.synonymList = (HashMap) synonymList.clone();
	  return newProps;
   }


   protected Object clone(SearchSite site, Properties defs	) throws CloneNotSupportedException, NullPointerException, IOException
   {
	  SynonymProperties newProps = (SynonymProperties) super.clone(site, defs);
	  // link to the given defaults instead of cloning them
	  newProps.defaults = (SynonymProperties) defs;
	  // The clone starts as all-defaults until settings are set on it.
	  newProps.fromDefaults = -1;
	  newProps.setPropertiesFilename(SYNONYM_PROPERTIES_FILENAME);
	  return newProps;
   }


   protected  boolean isAllDefaults()
   {
	  return fromDefaults==-1;
   }


   /**
	* Samples to see if the requested property exists within the menagerie
	* of properties that this file is supposed to contain.
	*
	* @return		The property value.  null if the requested property fails to
	*				exist in this set of properties.
	*/
   public String getProperty(String name)
   {
	   if(name == null || name.length() < 1) return null;

      	   int nameHash = name.toLowerCase(Locale.ENGLISH).hashCode();

      	   if(nameHash == HASH_enableSynonyms)				{return synonymsEnabled ? "true" : "false";}
      	   if(nameHash == HASH_synonymsWeight)				{return Float.toString(synonymsWeight);}
      	   if(nameHash == HASH_maxSynonyms)					{return Integer.toString(maxSynonyms);}

      	   if(nameHash == HASH_synonymsCount)				{return Integer.toString(synonymList == null ? 0 : synonymList.size());}
      	   if(nameHash == HASH_synonymsList)
      	   {
      		   // Joins the distinct groups with one group per line, each in the same "[??]term"
      		   // form the file uses.
      		   String lineSep = System.getProperty("line.separator");
      		   HashSet iter = getSynonymList();
      		   if(iter != null)
      		   {
      			   StringBuffer synList = new StringBuffer(iter.size() * 60);
      			   //Make sure we've got enough memory, if not, return
      			   if(synList == null) return null;

      			   Iterator setsIter;
      			   for(setsIter = iter.iterator(); setsIter != null && setsIter.hasNext();)
      			   {
      				   ArrayList list = (ArrayList)setsIter.next();
      				   if(list == null)  continue;

      				   if(synList.length() > 0) {synList.append(lineSep);}

      				   synList.append(getMeaningSetString(list));
      			   }
      			   return synList.toString();
      		   }
      	   }

      	   return null;
   }


   /**
	* Set the property value.
	*
	* @return		true if successfully set false otherwise
	*/
   public boolean setProperty(String name, String value)
   {
      // The boolean setting is parsed from the original value, but the default-value check uses
      // the lower-cased copy.
      if(name == null || name.length() <1 || value == null) return false;

      String val = value.toLowerCase();
      String prop = name.toLowerCase();
      int nameHash = prop.hashCode();

      if(nameHash == HASH_enableSynonyms)
      {
		   if(val.equals(STRING_Use_Default_Value))
		   {
			  if(defaults != null) synonymsEnabled = defaults.synonymsEnabled;
	          this.fromDefaults |= BIT_enableSynonyms;
		   }
		   else
		   {
	         synonymsEnabled   = Boolean.valueOf(value).booleanValue();
	         this.fromDefaults &= ~BIT_enableSynonyms;
	       }
	      return true;
      }

      if(nameHash == HASH_synonymsWeight)
      {
	      try
	      {
	        // A value that does not parse leaves the previous weight in place before the range
	        // checks below.
	        synonymsWeight = Float.parseFloat(value);
	      }
	      catch(Throwable e)
	      {
	      }

	      if (synonymsWeight < 0.01f) synonymsWeight = DEFAULT_SYN_WEIGHT;
	      // Values above 1 are read as percentages, so 90 becomes 0.9.
	      if (synonymsWeight > 1.00f) synonymsWeight /= 100.0f; // see if it read percentages instead
	      this.fromDefaults &= ~BIT_synonymsWeight;

	      return true;
      }

      if(nameHash == HASH_maxSynonyms)
      {
	      try
	      {
	        maxSynonyms = Integer.parseInt(value);
	      }
	      catch(Throwable e)
	      {
	      }

	      // A value that does not parse keeps the old value. Anything below 1 falls back to 3.
	      if(maxSynonyms <1)  maxSynonyms = 3;
	      this.fromDefaults &= ~BIT_maxSynonyms;
	      return true;
      }

      if(nameHash == HASH_synonymsCount)
      {
	      try
	      {
	        // This count only sizes a newly created map. store writes the real map size instead.
	        synonymsCount  	= Integer.parseInt(value);
	      }
	      catch(Throwable e)
	      {
	      }

	      if(synonymsCount < 0) synonymsCount  = 2000;
	      return true;
      }

      if(nameHash == HASH_synonymsList)
      {
	      try
	      {
	         setSynonymList(value);
	      }
	      catch(Throwable e)
	      {
	         return false;
	      }

	      return true;
      }


      // Any other name is taken to be a synonym group line. The lower-cased name is the group and
      // the value is ignored; this matches store, which writes each group as a key with an empty
      // value. Capacity is the count plus 10% plus 1, over the 0.75 load factor, so the map is not
      // rehashed: 2000 gives 2934.
      if(synonymList == null) synonymList = new HashMap((int)((synonymsCount + synonymsCount*0.1+ 1)/0.75));

      if(synonymList == null)
      {
    		writeErrorMessage("Unable to allocate memory for synonym list.");
    		return false;
      }
      addMeaningSet(prop, synonymList);
      return true;
   }


   /**
	* Adds a group of synonym terms/phrases (a.k.a. meaning set) to a hash map.
	* Note that the terms are case-INsensitive.
	*
	* @param synonymGroup			List of terms/phrases, each preceded by a [??] marker
	* @param hashMap				HashMap to add meaning set to
	*/
	private void addMeaningSet(String synonymGroup, HashMap hashMap)
	{
		if(synonymGroup == null) return;

		synonymGroup = synonymGroup.trim();
		int synonymGroupLen = synonymGroup.length();
		if(synonymGroupLen < 1) return;

		int pos;
		int numSynonyms = 0;
		int numExpandableTerms = 0;
		int numActualSynonyms = 0;

		//Count the # terms in this meaning set
		for(pos=0; pos != -1; )
		{
			pos = synonymGroup.indexOf(MARKER_BeginTermSep, pos);

			if(pos != -1)
			{
				numSynonyms++;
				// The character right after the bracket is flag one; the character two places
				// after is flag two.
				if(synonymGroup.charAt(pos + LENGTH_BeginTermSep   ) == MARKER_PositiveValue) numActualSynonyms++;
				if(synonymGroup.charAt(pos + LENGTH_InSynonymSet   ) == MARKER_PositiveValue) numExpandableTerms++;
				// Skips past the whole marker so the next search starts within the term text.
				pos += LENGTH_TermMarker;
			}
		}
		if(numSynonyms < 1)
		{
		   writeErrorMessage("Broken Synonyms group. Removed from properties file: " + synonymGroup);
		   return;
		}

		//Find out if this meaningset is something to worry about...
		if(numExpandableTerms < 1) writeErrorMessage("Synonym group is not used by any synonym terms: " + synonymGroup);
		if(numActualSynonyms  < 1 && numExpandableTerms > 1) writeErrorMessage("No synonyms listed in Synonyms group: " + synonymGroup);

		if(hashMap == null) return;

		// Parse terms into meaning set & index into hash table
		ArrayList meaningSet = new ArrayList(numSynonyms);
		int offset = 0;
		for(offset = synonymGroup.indexOf(MARKER_BeginTermSep, offset) ; offset != -1 && offset < synonymGroupLen;  offset = pos)
		{
			  // A term runs from the end of its marker up to the next bracket or the end of the
			  // line.
			  pos = synonymGroup.indexOf(MARKER_BeginTermSep, offset + LENGTH_TermMarker);
			  if(pos == -1) pos = synonymGroupLen;
			  String stringTerm = synonymGroup.substring(offset + LENGTH_TermMarker, pos);
			  if(stringTerm == null || stringTerm.length()<=0) continue;

			  SearchTerm term = new SearchTerm();
			  term.setTerm(stringTerm);
			  if(synonymGroup.charAt(offset + LENGTH_BeginTermSep ) == MARKER_PositiveValue) term.bIsSynonym = true;
			  if(synonymGroup.charAt(offset + LENGTH_InSynonymSet ) == MARKER_PositiveValue)
				{
					term.bIsExpandable = true;
					// A term is mapped only if the group holds at least one synonym other than
					// itself. A synonym needs two synonyms in the group; a non-synonym needs one.
					if((term.bIsSynonym && numActualSynonyms > 1) || (!term.bIsSynonym && numActualSynonyms > 0))
					{
					  // The key is the term text exactly as it appears in the group.
					  hashMap.put(stringTerm, meaningSet);
					}
				}
			  // If the group holds any non-synonym, synonyms are inserted at the front, in reverse
			  // order, and non-synonyms are appended. All synonyms therefore come before any
			  // non-synonym, which getSynonymsAsSearchEngineString relies on. Example:
			  // [++]abend[++]crash[-+]gpf is stored as crash, abend, gpf.
			  if(term.bIsSynonym && numActualSynonyms < numSynonyms) {meaningSet.add(0, term);} else {meaningSet.add(term);}
		}

		//This term is not used as an expansable term.
		//However, other terms CAN use this to find synonyms!!
		if(numExpandableTerms < 1)
		{
			// A group with no mapped key would otherwise be lost from the map and so never written
			// back. The current map size makes the key unique, for example NOT_USED12.
			hashMap.put(STRING_SynonymsNotUsed + hashMap.size(), meaningSet);
		}

		//This is a useless term to search on.
		//However, it can be used by other terms to find synonyms.
		if(numActualSynonyms < 1 && numExpandableTerms > 0)
		{
		   // This case and the one above never both apply, because they need opposite expandable
		   // counts.
		   hashMap.put(STRING_NoSynonyms + hashMap.size(), meaningSet);
		}
	}


	/**
	* Stores in memory a list of all the synonyms in the properties file.
	*
	* @param synonymList		CR/LF-separated collection of synonym mappings
	*
	* @return					true if synonyms were stored, false otherwise
	*/
	protected boolean setSynonymList(String synonymList)
	{
		if(synonymList == null || synonymList.length()<1) return false;

		// Each line is one group. Blank lines between CR and LF produce no tokens.
		StringTokenizer parts = new StringTokenizer(synonymList, "\n\r", false);

		if(parts == null) return false;

		int count = parts.countTokens();
		if(count < 1) return false;

		HashMap termMappings = new HashMap(count);

		if(termMappings == null) return false;

		for(; parts.hasMoreTokens(); ) addMeaningSet(parts.nextToken().toLowerCase(), termMappings);

		// The new map replaces the old one only after every line has been parsed.
		this.synonymList = termMappings;

		return true;
	}


 	/**
	 *  Replaces the synonym mappings with a copy of the given map.
	 */
	protected boolean setSynonymList(Map termMappings)
	{
		if(termMappings == null || termMappings.isEmpty()) return false;

		this.synonymList = new HashMap(termMappings);

		return true;
	}


  /**
   * This function will return the meaning set (list of SearchTerms) mapped to a term.
   *
   * @param term    term to get synonyms for.
   * @return ArrayList of SearchTerms, or null if no synonyms are associated with the term.
   */

  protected ArrayList getSynonyms(String term)
  {
      return  synonymList != null ?  (ArrayList)synonymList.get(term) : null;
  }



  /**
  *  Get a list of all the synonyms in this set.
  *
  * @return Will return null if there is no synonym or the list of synonyms is empty.
  */
  public HashSet getSynonymList()
  {

	  if(synonymList == null) return null;

	  try
	  {
		  Collection synSets = synonymList.values();
		  // Several keys share one list, so the set keeps each group only once.
		  HashSet setsHash = new HashSet(synSets.size()/2);

		  ArrayList values = null;
		  for(Iterator setsIter = synSets.iterator(); setsIter != null && setsIter.hasNext(); values = null)
		  {
				  try {values = (ArrayList)setsIter.next();} catch(Throwable t){}
				  if(values == null)  continue;
				  // Empty lists are skipped, so the result holds only groups that have terms.
				  if(values.size() < 1 || setsHash.contains(values)) continue;
				  setsHash.add(values);
				  values = null;
		  }
		  if(setsHash != null && setsHash.size() > 0)
		  {
			return setsHash;
		  }
	  }
	  catch(Throwable t)
	  {
		ErrorConsoleMessages.writeMessage("Error writing out synonyms list: " + getPropertiesFullName());
	  }
	  return null;
  }


  /**
   * This function builts up a list of synonym strings.
   * Returns term lists that synonymns of given term, terms are separated by ORs;
   * just as the Search Engine already handles term search expansions.
   * This version does NOT add the initial phrase to the list of return strings;
   * that is left up to the caller of this method.
   *
   * @param	term		term to get synonyms for.
   *
   * @return	A list as a String;
   * 			Will contain null if no synonyms are  associated with synonym
   * 			or all synonyms are to be ignored.
   */
  public String getSynonymsAsSearchEngineString(final String term)
  {
	  return getSynonymsAsSearchEngineString(term, false);
  }


  /**
   * This function builts up a list of synonym strings.
   * Returns term lists that synonymns of given term, terms are separated by ORs;
   * just as the Search Engine already handles term search expansions.
   *
   * @param	term		term to get synonyms for.
   * @param 	bAddThis	includes the term that created this set in the
   * 					list of terms to search on if true.  Otherwise
   * 					those search terms will only return their synonyms.
   * @return 	A list as a String;
   * 			Will contain null if no synonyms are  associated with synonym
   * 			or all synonyms are to be ignored.
   */
  public String getSynonymsAsSearchEngineString(final String term, boolean bAddThis)
  {
	  if(term == null || term.length()<1 ) return null;

	  StringBuffer ret = null;
	  // Example: with the group crash, abend, gpf, the term "gpf" gives "crash | abend" and the
	  // term "abend" gives "crash".
	  String lowerTerm = term.trim().toLowerCase();
	  int lowerTermHash = lowerTerm.hashCode();

	  //Put the original term into the search
	  if(bAddThis)
	  {
		  ret = new StringBuffer(50);
		  if(ret == null)
		  {
			  writeErrorMessage("Unable to allocate memory for Synonym SearchEngineString");
			  return lowerTerm;
		  }

		  ret.append(lowerTerm);
	  }

	  //Get the synonym mapping directories
	  ArrayList synonyms = getSynonyms(lowerTerm);
	  if(synonyms != null)
	  {
		if(ret == null)
		{
			ret = new StringBuffer(50);
	  	}

		if(ret == null)
		{
			writeErrorMessage("Unable to allocate memory for Synonym SearchEngineString");
			return bAddThis ? lowerTerm : null;
		}

		int size = synonyms.size();
		for(int i = 0; i < size; ++i)
		{
		   SearchTerm syn = (SearchTerm)synonyms.get(i);
		   // Stops at the first non-synonym, since every synonym comes before it in the list.
		   if(syn == null || !syn.bIsSynonym) break;
		   // Skips the search term itself by comparing its lower-cased hash with the stored term's
		   // hash.
		   if(lowerTermHash == syn.termHashCode) continue;

		   if(ret.length()>0) ret.append(" | ");
		   ret.append(syn.term);
		}
	  }
	  if(ret != null && ret.length()>0)
	  {
	  	return ret.toString();
	  }

	  return bAddThis ? lowerTerm : null;
  }


  /**
   * Stores the contents of this object in a properties file.
   *
   * @param out Where to write the properties file to
   * @throws IOException if writing fails
   */
  protected void store(BufferedWriter out) throws IOException
  {
	  // Reads the field once so the whole write uses one map, even if it is replaced during the
	  // write.
	  HashMap h = this.synonymList;

      out.write(HEADER);

      // The settings block is written only when the enabled flag, the weight or the limit was set
      // explicitly. If it is left out, the settings fall back to the defaults when the file is loaded.
      if((fromDefaults&(BIT_enableSynonyms|BIT_synonymsWeight|BIT_maxSynonyms)) != (BIT_enableSynonyms|BIT_synonymsWeight|BIT_maxSynonyms))
      {
		   out.write("# Synonym Properties");
		   out.newLine();
		   saveProperty(out, STRING_enableSynonyms,	 synonymsEnabled ? "true" : "false",		PROPSAlignmentColumn);
		   saveProperty(out, STRING_synonymsWeight,	 Float.toString(synonymsWeight),			PROPSAlignmentColumn);
		   saveProperty(out, STRING_maxSynonyms,     Integer.toString(maxSynonyms),				PROPSAlignmentColumn);
		   // Writes the actual number of keys, including placeholder keys, not the configured
		   // count.
		   saveProperty(out, STRING_synonymsCount,	 Integer.toString(h==null ? 0 : h.size()),	PROPSAlignmentColumn);
      }
      if(h == null || h.isEmpty()) return;
      out.newLine();
      out.newLine();
      out.newLine();
      out.write("# LIST OF SYNONYMS");
      out.newLine();
      try
      {
		  StringBuffer synList = new StringBuffer(300);
		  HashSet setsHash = new HashSet(h.size());

		  ArrayList values = null;
		  for(Iterator setsIter = h.values().iterator(); setsIter != null && setsIter.hasNext(); values = null)
		  {
				  try {values = (ArrayList)setsIter.next();} catch(Throwable t){}
				  if(values == null)  continue;
				  // synList is reused for every group, because the builder clears it before each
				  // one. Groups already written, or ones that give no text, are skipped.
				  if(setsHash.contains(values) || getMeaningSetStringBuffer(values, synList)==null) continue;
				  setsHash.add(values);
				  // Each group is written as a key with an empty value, which setProperty reads
				  // back as a group.
				  saveProperty(out, synList.toString(), "".intern(), LISTAlignmentColumn);
				  values = null;
		  }
		  if(setsHash != null && setsHash.size() > 0) setsHash.clear();
		  setsHash = null;
      }
      catch(Throwable t)
      {
    	ErrorConsoleMessages.writeMessage("Error writing out synonyms list: " + getPropertiesFullName());
      }
   }


    public static String getMeaningSetString(ArrayList meaningSet)
    {
       StringBuffer resultSet = getMeaningSetStringBuffer(meaningSet, null);
       if(resultSet != null) return new String(resultSet.toString());
       return null;
    }


    /**
     * Fills resultSet, or a new buffer if none is given. Returns null for a null or empty list,
     * for an element that is not a SearchTerm, or for text shorter than 5 characters, the length
     * of one marker plus a one-character term.
     */
    protected static StringBuffer getMeaningSetStringBuffer(ArrayList meaningSet, StringBuffer resultSet)
    {
       if(meaningSet == null) return null;
       int len = meaningSet.size();
       if(len < 1) return null;
       if(resultSet == null) resultSet = new StringBuffer(300);
       resultSet.setLength(0);
       for(int i = 0; i < len; i++)
       {
       	try
       	{
			   SearchTerm term = (SearchTerm) meaningSet.get(i);
			   if(term != null) resultSet.append(term.toString());
       	}
       	catch(Throwable t)
       	{
       		return null;
       	}
       }
	   if(resultSet.length() < 5) return null;
       return resultSet;
    }


	private void initializeVars()
	{
		if(defaults != null)
		{
			synonymsEnabled 	= defaults.synonymsEnabled;
		    // Copies only the enabled flag and a shallow copy of the groups from the defaults. The
		    // weight and the limits keep their current values.
		    synonymList	    	= defaults.synonymList != null ? (HashMap) defaults.synonymList.clone() : null;
		}
		else
		{
	    	synonymsEnabled		= false;
	    	// Without defaults, any groups from an earlier load are dropped.
	    	if(synonymList != null) synonymList.clear();
		}
	}


	/**
	 * One entry of a meaning set. Its text keeps the case it was given, and toString rebuilds the
	 * file form, for example "[+-]color".
	 */
	public class SearchTerm
	{
		protected String term;
		public boolean bIsSynonym;
		public boolean bIsExpandable;
		protected int termHashCode;

		public void setTerm(String text)
		{
			term = text;
			// The hash is cached from the text as given, so it only equals the hash of a
			// lower-cased search term when the text is already lower case.
			termHashCode = text.hashCode();
		}


		public String getTerm()
		{
			return term;
		}


		public String toString()
		{
			StringBuffer s = new StringBuffer(LENGTH_TermMarker + term.length());
			if(s == null) return new OutOfMemoryError().toString();
			s.append(MARKER_BeginTermSep);
			s.append(bIsSynonym ? MARKER_PositiveValue : MARKER_NegativeValue);
			s.append(bIsExpandable ? MARKER_PositiveValue : MARKER_NegativeValue);
			s.append(MARKER_EndTermSep);
			s.append(term);
			return s.toString();
		}
	}
}
