package ElmeRa.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Stop words properties: whether stop words are enabled and the list of
 * search terms to ignore. Values missing from a site's list can be taken
 * from a defaults object.
 */
public class StopWordsProperties
  extends Properties
{
// Debug constant

  private static final boolean m_DEBUG = false;


// Constants

  /** Name of this module suitable for messages */
  public static final String	MODULE_NAME = "StopWordsProperties";

  /** Default relative directory location for files */
  protected static final String	DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;

  /** Filename for the stop words properties file */
  public static final String	STOPWORDS_PROPERTIES_FILENAME = "StopWords.properties";

  /** 
   *	Default size of the list of stop words that is allocated if none is supplied
   *	by the developer.
   */
  protected static final int DEFAULT_LIST_SIZE = 100;

	public static final String STRING_StopWords_Enabled = "StopWords.Enabled";
  /**
   * Property names are matched by the hash of their lower-cased form, so "stopwords.enabled" and
   * "StopWords.Enabled" select the same property.
   */
  private static final int HASH_StopWords_Enabled = 
  									STRING_StopWords_Enabled.toLowerCase().hashCode();
  /**
   * Bit in fromDefaults marking Enabled as taken from the defaults object. Each property needs its
   * own distinct bit.
   */
  private static final int BIT_StopWords_Enabled = 0x1;
  //									Default set in initializeVars()

	public static final String STRING_StopWords_List = "StopWords.List";
  private static final int HASH_StopWords_List = 
  									STRING_StopWords_List.toLowerCase().hashCode();
  private static final int BIT_StopWords_List = 0x2;
  //									Default set in initializeVars()

  /**
   *		List of miscellaneous properties that will be considered to be
   *		properties of its own.
   */
  public static String[] CONTAINS_Props = 
  	{
      STRING_StopWords_Enabled,
      STRING_StopWords_List
    }; //String[] CONTAINS_Props
    

  /**
   *	Column alignment used when writing properties to the file.
   **/
  protected static final int PROPSAlignmentColumn = 22,
  							LISTAlignmentColumn = 1;

  /** Line separator the file uses */
  protected static String lineSeparator = System.getProperty("line.separator");

  /**
   *	Constant header that is written at the top of all stop words files.
   **/
  protected static final String HEADER =
    "# ElmeRa Server, Stop Words Properties File" +
    lineSeparator + "#" +
    lineSeparator + "# StopWords can take only the following form:" +
    lineSeparator + "#   stopword" +
    lineSeparator + lineSeparator +
    lineSeparator + lineSeparator;


// Instance Variables

  /**
   *	Default settings used if any parameters are set to use defaults. 
   **/
  protected StopWordsProperties defaults = null;
  /**
   * -1 sets every bit, so a new object counts as all defaults until a property is given its own
   * value.
   */
  protected int fromDefaults = -1; //Bitset: 1 means property is default

  //List of stop words kept as a HashSet for performance
  protected HashSet stopWordsList = null;

	public boolean stopWordsEnabled = false;


  // CONSTRUCTORS

  /** 
   *	Stop Words Properties file for a single search site.
   *
   * @param	searchSite      Search site these properties belong to.
   * @param	siteProperties  Properties whose values are used as default values.
   *
   * @throws   NullPointerException When any required argument is set to a null value
   *
   */
  public StopWordsProperties (SearchSite searchSite, 
  														StopWordsProperties siteProperties)
  	throws NullPointerException, IOException
  { 
  	super (searchSite, siteProperties);
	  // Also kept here so the stop words fields of the defaults object can be read directly.
	  this.defaults = siteProperties;

  	super.setPropertiesFilename (STOPWORDS_PROPERTIES_FILENAME);
  } //StopWordsProperties(SearchSite, StopWordsProperties)

  /** 
   *	Construct stop words properties using the default filename.
   */
  public StopWordsProperties () throws NullPointerException, IOException
  {
  	this (STOPWORDS_PROPERTIES_FILENAME);
  } //StopWordsProperties

  /** 
   *	Construct stop words properties stored in the given file.
   *
   *	@param        stopWordsFilename  Name of the stop words properties file.
   */
  public StopWordsProperties (String stopWordsFilename) 
  	throws NullPointerException, IOException
  {
  	// No defaults object is set on this path, so Use_Default_Value and duplicate filtering have
  	// nothing to consult.
  	super.setPropertiesFilename (stopWordsFilename);
  } //StopWordsProperties

  /** 
   *	Get the names of the supported properties that are considered <B>
   *	contained within</B> this properties object.
   *
   *	@return         Parameter keywords within the properties object this
   *									class belongs to which are of class Properties.
   */
  public String[] getProperties ()
	{ return (CONTAINS_Props); }

  /** 
   *	Reset the stop words list and read the properties file.
   *
   *	@throws				NullPointerException If a null parameter is supplied for the 
   *											           configuration file.
   *	@throws 			FileNotFoundException If the properties file is not found.
   */
  public synchronized Properties loadProperties() 
  	throws NullPointerException, FileNotFoundException
  {
		// Must come first: the list is rebuilt from the defaults object before the file's entries
		// are added to it.
		initializeVars();
  	return (super.loadProperties());
  } //loadProperties()


  /** 
   *	Report if stop words are enabled.
   *
   *  @return         True if stop words are enabled, else false.
   */
  public boolean isStopWordsEnabled()
  { return (this.stopWordsEnabled); }

  /** 
   *	Report if the supplied String is a stop word (case insensitive).
   *
   *  @return         True if it is a stop word, else false.
   */
  public boolean isStopWord(String possibleStopWord)
  { 
  	// Words are stored lower-cased, so the lookup lower-cases too. A null or empty string is never
  	// a stop word.
  	if ((possibleStopWord != null) && (possibleStopWord.length() >= 1) &&
    								(this.stopWordsList != null))
   		return (this.stopWordsList.contains(possibleStopWord.toLowerCase()));

		return (false);
  } //isStopWord(String)

	/** 
	 *	Get the number of stop words in the list.
	 *
	 **/
	public int size()
	{
		if (this.stopWordsList != null) return (this.stopWordsList.size());

		return (0);
	} //size()

  /** 
   *	Clone the stop words properties, including a copy of the stop words list.
   *
   *	@return				A copy of this Properties object.
   *
   *	@throws				CloneNotSupportedException Should never be thrown.
   *	@throws				NullPointerException Should never be thrown.
   */
  public Object clone() throws CloneNotSupportedException, NullPointerException
  {
		//Copy the list members
		StopWordsProperties clonedProps = 
												(StopWordsProperties) super.clone();
		// Copies the set so the clone and this object do not share one list of words.
		if (this.stopWordsList != null)
			clonedProps.stopWordsList = (HashSet) this.stopWordsList.clone();

  	return (clonedProps);
  } //clone()

  /** 
   *	Clone the stop words properties for a search site, using the supplied
   *	properties as its defaults.
   *
   *	@param				siteProperties  Site properties that use the clone
   *	@param				brotherProperties Properties used as the defaults of the clone.
   *
   *	@throws				CloneNotSupportedException Should never be thrown.
   */
  protected Object clone (SearchSite siteProperties, Properties brotherProperties) 
  	throws CloneNotSupportedException, NullPointerException, IOException
  {
		StopWordsProperties clonedProps = 
						(StopWordsProperties) super.clone (siteProperties, brotherProperties);
		// brotherProperties must be a StopWordsProperties, or this cast throws ClassCastException.
		clonedProps.defaults = (StopWordsProperties) brotherProperties;
  	// The clone starts with every property marked as coming from its defaults.
  	clonedProps.fromDefaults = -1;
  	clonedProps.setPropertiesFilename (STOPWORDS_PROPERTIES_FILENAME);

  	return (clonedProps);
  } //clone(SearchSite, Properties)


  /**
   *	Reports if this instance of the class is using only default definitions
   *	supplied by the server's <code>StopWordsProperties</code> defaults object.
   *
   *	@return		True if all values come from the defaults object.
   */
  protected boolean isAllDefaults()
  {
  	// True only while every bit is set. Any property given its own value clears a bit and makes
  	// this false.
  	if (this.fromDefaults == -1) return (true);
    else return (false);
  } //isAllDefaults()

  /**
   *  Get the value of a property. The property must be a valid property name
   *  contained in the file or inherited from the set of default properties.
   *
   *  @param  propName  Name of a known, valid property.
   *
   *  @return         Value of the property as a String.
   *
   *  @see            #setProperty(String, String)
   */
  public String getProperty(String propName)
  {
  	if ((propName == null) || (propName.length() < 1)) return (null);
 		String returnValue = null; //Assume

  	int hashValue =
  		(propName.toLowerCase(Locale.ENGLISH)).hashCode();

  	// Only the two known names return a value. A stop word name returns null here even though
  	// setProperty accepts it.
  	if (hashValue == HASH_StopWords_Enabled)
  		returnValue = (this.stopWordsEnabled) ? "true" : "false";
    else if (hashValue == HASH_StopWords_List)
    	returnValue = this.getStopWordsString();

		return (returnValue);
  } //getProperty(String)

  /**
   *  Set a property value. Names that are not recognized properties are
   *  added to the stop words list.
   *
   *  @param  propName  Property name in properties file, or a stop word.
   *  @param  propValue Value the property to be set to.
   *
   *  @return  True if the value was added, false if the property is a duplicate
   *						  of a value set in the defaults object.
   *
   *  @see            #getProperty(String)
   */
  public boolean setProperty (String propName, String propValue)
  {
  	if ((propName == null) || (propName.length() < 1)) return (false);
 		// A missing value is treated as empty, which Boolean.valueOf reads as false.
 		if (propValue == null) propValue = "".intern();

 		//Values to test for defaults
  	String lowerValue = propValue.toLowerCase();
  	String lowerName = propName.toLowerCase();

  	int hashValue = lowerName.hashCode();

  	if (hashValue == HASH_StopWords_Enabled)
  	{
    	// Use_Default_Value copies the defaults' enabled state and marks it as default, so store
    	// leaves it out of the file.
    	if (lowerValue.equals (Properties.STRING_Use_Default_Value))
      {
	    	if (this.defaults != null) 
	      		this.stopWordsEnabled = this.defaults.stopWordsEnabled;
	      //else maintain current value
        this.fromDefaults |= BIT_StopWords_Enabled;
      } //if
      else
      {
        // Any value other than "true", in any letter case, disables stop words.
        this.stopWordsEnabled = (Boolean.valueOf (propValue)).booleanValue();
        this.fromDefaults &= ~BIT_StopWords_Enabled; //clear bit
      } //else
      
      return (true);
    } //if
    else if (hashValue == HASH_StopWords_List)
    {	//Set the stop words a list of words separated by spaces, tabs, commas, etc.:
    	this.setStopWords(propValue);
      return (true);
    } //else if

    // Any other name is a stop word and its value is ignored. A word already in the defaults
    // object is not added, and false is returned.
    if ((this.defaults != null) &&
      					(this.defaults.isStopWord(lowerName))) return (false);

		if (this.stopWordsList == null) 
			//Created on first use
			this.stopWordsList = 
					new HashSet<>(DEFAULT_LIST_SIZE);

    // Stored lower-cased, matching the lookup in isStopWord.
    this.stopWordsList.add(lowerName);

    return (true);
  } //setProperty(String, String)

  /**
   *	Set the stop words from a list of words, separated
   *	by common list separators (spaces, tabs, commas, etc.).
   *
   *	@param		stopWordsList			String list of words that should not be searched on.
   *
   **/
  public void setStopWords(String stopWordsList)
  {
    // Example: "a, b;c" yields the words a, b and c.
    setStopWords(stopWordsList, " \t\n\r;,");
  } //setStopWords(String)

  /**
   *	Set the stop words from a list of words, separated
   *	by application supplied delimiters.
   *
   *	@param		stopWordsList			String list of words that should not be searched on.
   *	@param		delimiters				Potential characters that separate the words
   *															in the list of search terms in the supplied 
   *															string.
   *
   **/
  public void setStopWords(String stopWordsList, String delimiters)
  {
    // The enabled state is saved and restored around the rebuild. This way tokens passed to
    // setProperty with an empty value, such as the enabled property name, cannot change it.
    boolean tempEnabled = this.stopWordsEnabled;
    // The list starts over as a copy of the defaults' list, or empty when there are none, and the
    // new words are added to it.
    this.resetStopWordsList();
    this.stopWordsEnabled = false;

    StringTokenizer words = new StringTokenizer(stopWordsList, delimiters);
    while(words.hasMoreElements())
    			this.setProperty((String) words.nextElement(), null);
    //Restore the enabled state saved before the list was rebuilt:
    this.stopWordsEnabled = tempEnabled;
  } //setStopWords(String, String)


  /**
   *	Get an iterator over a sorted copy of all stop words.
   *
   *	@return		Iterator over the sorted stop words. Returns null if there
   *                    is no stop words list.
   *
   *	@see			#getStopWordsString()
	 *
   **/
	public Iterator getStopWords()
	{
  	if (this.stopWordsList != null)
		{
    	// Sorted copy in natural string order; later changes to the list are not seen by this
    	// iterator.
    	TreeSet sortedTerms = new TreeSet<>(this.stopWordsList);
			if (sortedTerms != null) return (sortedTerms.iterator());
		} //if

    return (null);
	} //getStopWords()

  /**
   *	Expose list of all stop words as a String, separated by the line
   *	separator. Stop words also found in the defaults object are left out.
   *
   *	@return		String containing all stop words, or "" if there
   *						is no stop words list.
   *
   *	@see			#getStopWords()
   **/
	public String getStopWordsString()
	{ return (this.getStopWordsString (null)); }

  /**
   *	Expose list of all stop words as a String, separated by the supplied
   *	delimiters. Stop words also found in the defaults object are left out.
   *
   *	@param		delimiters			A string placed between the stop words. If null
   *                          or empty, the line separator is used.
   *
   *	@return		String containing all stop words, or "" if there
   *						is no stop words list.
   *
   *	@see			#getStopWords()
   **/
	public String getStopWordsString (String delimiters)
	{
    if (this.stopWordsList != null)
    {
      if ((delimiters == null) || (delimiters.length() == 0))
    					delimiters = lineSeparator;

   	  // The capacity allows about ten characters per word.
   	  StringBuffer stopWordsString = new StringBuffer(this.stopWordsList.size() * 10);

  	  if (stopWordsString != null)
		  {
    	  Iterator stopWords = this.getStopWords();
    	  if (stopWords != null)
    	  {
    		  String stopWordsElement = null; //Reused to reduce number of allocations
    		  while (stopWords.hasNext())
    		  {
    			  // Words also in the defaults are skipped, so only site-specific words are
    			  // listed. For example, the list {and, the, zebra} with defaults {the} and ","
    			  // gives "and,zebra".
    			  stopWordsElement = (String) stopWords.next();
            //Don't display defaults in stop words list:
        	  if ((this.defaults != null) &&
      						  (this.defaults.isStopWord(stopWordsElement))) continue;

    			  // The delimiter goes only between words, never before the first or after the
    			  // last.
    			  if (stopWordsString.length() != 0) 
    										  stopWordsString.append (delimiters);
    			  stopWordsString.append (stopWordsElement);
    		  } //while
    	  } //if

    	  return (stopWordsString.toString());
		  } //if
    } //if

    return ("");
	} //getStopWordsString(String)


  /**
   * 	Save the properties to an open BufferedWriter.
   *
   * 	@param    writer    The open BufferedWriter to save properties to
   * 	@throws   IOException Writing to the file caused errors of any kind
   *
   */
  protected void store (BufferedWriter writer) throws IOException
  {
    //Store the header message
		writer.write (HEADER);

    // Enabled is written only when this object holds its own value; a zero bit means the value was
    // not taken from the defaults.
    if ((this.fromDefaults & BIT_StopWords_Enabled) == 0) //0 means property not from default
    {
	    writer.write ("# Stop Words Properties"); writer.newLine();
			saveProperty (writer, STRING_StopWords_Enabled, 
		  		(this.stopWordsEnabled) ? "true" : "false", 
		  		PROPSAlignmentColumn);
  	}

    //Stop words that exist in the defaults list are not saved
   	if ((this.stopWordsList != null) && (!this.stopWordsList.isEmpty()))
   	{ 
	   	writer.newLine(); writer.newLine(); writer.newLine();
	  	writer.write ("# LIST OF SEARCH TERMS TO IGNORE"); writer.newLine();
	  	// The words string is written as the key with an empty value, one word per line. This
	  	// matches the rule in setProperty that unrecognized names become stop words.
	  	saveProperty (writer, this.getStopWordsString(), "".intern(), 
		  				LISTAlignmentColumn);
    } //if

  } //store (BufferedWriter writer)


// PRIVATE METHODS

  /**
   *	Place to set default values for class and initializing all the instance 
   *	variables. 
   */
  private void initializeVars()
  {
  	//Will be copied from the defaults object if one exists, otherwise,
   	//will be set to defaults in code:
  	resetStopWordsList();
  } //initializeVars()

  /**
   *	Set the stop words list and enabled state from the defaults object,
   *	or clear them if there is none.
   */
  private void resetStopWordsList()
  {
    if (this.defaults != null)
    {
    	this.stopWordsEnabled = this.defaults.stopWordsEnabled;
    	// Takes a copy, so adding site words never alters the defaults' list.
    	this.stopWordsList = 
    		(this.defaults.stopWordsList != null) ? 
  			(HashSet) this.defaults.stopWordsList.clone() : null;
    } //if
    else
    {
	   	this.stopWordsEnabled = false;
      // Without defaults the existing set is emptied in place. A null list stays null until
      // setProperty creates it.
      if (this.stopWordsList != null) this.stopWordsList.clear();
    } //else
  } //resetStopWordsList()

} //class StopWordsProperties
