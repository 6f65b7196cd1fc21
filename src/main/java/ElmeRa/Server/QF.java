/*
 * Runs full-text searches through a native library and turns its hits into a ResultList. query()
 * stores the search site, its collection properties and config, and the parts of the QueryList in
 * instance fields, then calls nativeQuery while holding a reference on the native config.
 * addHitToResults receives one hit at a time and appends a ResultItem built from the requested
 * fields, while setTotalHits and setHitsExhausted update the same list. The public getters expose
 * the stored query state, so an instance serves one query at a time and query() must run before
 * any of them return real values.
 */
package ElmeRa.Server;

import ElmeRa.Admin.Config;
import ElmeRa.Common.QueryItem;
import ElmeRa.Common.QueryList;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.SequenceDocumentID;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Provides the bridge to the qf library.
 * 
 */
public class QF {
	// private vars
	private static final boolean m_DEBUG = false;
	/**
	 * Flag bit tested in getDocumentFormat apart from the low byte that carries the format number.
	 */
	private static final int QF_TYPE_QFOLEDOC = 0x10000000;
	
	/**
	 * Begin date of the query; every date-filter getter returns -1 while this is null.
	 */
	private Date m_DateFilter = null;
	private Vector m_QueryItems = null;
	private String [] m_CollectionFilter = null;
    private int [] m_CollectionWeights = null;
	/**
	 * Set only by the static initializer, so it stays false for the life of the class if loading
	 * failed.
	 */
	private static boolean m_LibraryLoaded = false;
	/**
	 * Created fresh by each query() call, and every accepted hit is appended to it.
	 */
	private ResultList m_ResultList = null;
	/**
	 * Requested result fields; when null, addHitToResults fills a fixed default set instead.
	 */
	private String [] m_ResultFieldNames = null;
	private QueryList m_QueryList = null;
	/**
	 * Prefix added by fixURL to relative URLs; null leaves URLs untouched.
	 */
	private String m_host = null;
	private CollectionProperties m_CollectionProperties = null;
	private Config m_Config = null;
	private SearchSite m_SearchSite = null;

	
	
	/**
	 * Indexed directly by the encodeType value of a hit, so entries must keep their positions;
	 * positions holding "" and indices past the end both yield "" from getEncoding.
	 */
	private static final String m_Encodings[] =
	{
		CharacterEncoding.getPreferredEncodingName("windows-1250"),
		CharacterEncoding.getPreferredEncodingName("windows-1251"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-1"),
		CharacterEncoding.getPreferredEncodingName("windows-1253"),
		CharacterEncoding.getPreferredEncodingName("windows-1254"),
		CharacterEncoding.getPreferredEncodingName("windows-1255"),
		CharacterEncoding.getPreferredEncodingName("windows-1256"),
		CharacterEncoding.getPreferredEncodingName("windows-1257"),
		CharacterEncoding.getPreferredEncodingName("windows-1258"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-2"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-3"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-4"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-5"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-6"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-7"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-8"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-9"),
		CharacterEncoding.getPreferredEncodingName("ISO-8859-10"),
		CharacterEncoding.getPreferredEncodingName("IBM437"),
		CharacterEncoding.getPreferredEncodingName("IBM850"),
		CharacterEncoding.getPreferredEncodingName("IBM852"),
		CharacterEncoding.getPreferredEncodingName("IBM860"),
		CharacterEncoding.getPreferredEncodingName("IBM863"),
		CharacterEncoding.getPreferredEncodingName("IBM865"),
		CharacterEncoding.getPreferredEncodingName("windows-874"),
		CharacterEncoding.getPreferredEncodingName("windows-936"),
		CharacterEncoding.getPreferredEncodingName("windows-949"),
		CharacterEncoding.getPreferredEncodingName("windows-950"),
        CharacterEncoding.getPreferredEncodingName("KOI8-R"),
		CharacterEncoding.getPreferredEncodingName("ISO-2022-JP"),
		CharacterEncoding.getPreferredEncodingName("ISO-2022-JP"),
		CharacterEncoding.getPreferredEncodingName("Shift_JIS"),
		CharacterEncoding.getPreferredEncodingName("WP6"),
		CharacterEncoding.getPreferredEncodingName("windows-1252"),
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		CharacterEncoding.getPreferredEncodingName("ISO-2022-JP"),
		CharacterEncoding.getPreferredEncodingName("ISO-2022-JP"),
		CharacterEncoding.getPreferredEncodingName("ISO-2022-JP"),
		CharacterEncoding.getPreferredEncodingName("ISO-2022-JP"),
		CharacterEncoding.getPreferredEncodingName("EUC-JP"),
		CharacterEncoding.getPreferredEncodingName("EUC-JP"),
		CharacterEncoding.getPreferredEncodingName("EUC-JP"),
		CharacterEncoding.getPreferredEncodingName("EUC-JP"),
		CharacterEncoding.getPreferredEncodingName("EUC-JP")
	};

	
	// load the native library
	static {
		// Runs once when the class is initialized; a failure is logged and not rethrown, so
		// callers must check isAvailable() before querying.
		try {
			System.loadLibrary("qfjw22");
			m_LibraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			m_LibraryLoaded = false;
			// Message arguments are the class label, the time of failure and the link error text.
			Object [] messArgs = new Object [3];
		    messArgs[0] = "QF";
		    messArgs[1] = new Date();
		    messArgs[2] = e.getMessage();
		    ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1380",messArgs,null));
		}
	}

	/**
	 * Default constructor.
	 */
	QF() {
		// An empty host keeps fixURL active, so a URL such as "./a.html" becomes "/./a.html".
		this("");
	}

	/**
	 * Constructor with server host name parameter.
	 */
	public QF(String host) {
		m_host = host;
	}

	/**
	 * True only if the static initializer loaded the native library.
	 */
	public static boolean isAvailable() {
		return m_LibraryLoaded;
	}

	/**
	 * Checks its inputs, copies the query parts into fields, runs the native search and returns
	 * the list that the hit callbacks filled.
	 */
	public ResultList query(QueryList queryList, SearchSite searchSite)
		throws 
			QFMemoryAllocationException, 
			IllegalArgumentException,
			QFSearchException,
			QFIndexNotFoundException,
			QFConvertMapNotFoundException,
			QFLowMemoryException,
			QFMaxPotentialHitsException
	{
        // With a null site the earlier collection properties field is left as it was.
        m_SearchSite = searchSite;
        if (m_SearchSite != null)
        {
            m_CollectionProperties = (CollectionProperties)m_SearchSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
        }
		// The config comes from the collection properties, so a missing config is reported apart
		// from missing properties.
		if (m_CollectionProperties == null) throw new IllegalArgumentException("Collection");
		m_Config = getConfig();
		if (m_Config == null) throw new IllegalArgumentException("Native Config");
		m_QueryList = queryList;
		m_DateFilter = m_QueryList.getBeginDate();
		m_QueryItems = m_QueryList.getQueryItemsVector();
		m_CollectionFilter = m_QueryList.getCollections();
        m_CollectionWeights = m_QueryList.getCollectionWeights();	
		m_ResultFieldNames = m_QueryList.getReturnFields();
		// With no requested fields the list uses its default field set, matching the default
		// branch in addHitToResults.
		if (m_ResultFieldNames == null) m_ResultList = new ResultList();
		else m_ResultList = new ResultList(m_ResultFieldNames);
		
		// The list is told which hit number this page starts at.
		m_ResultList.setFirstHitNum(m_QueryList.getStartHitNumber());
		int nativeConfig = 0;
		// The address is read and its reference taken under one lock, so other code synchronizing
		// on qfConfigID sees both steps as one.
		synchronized(m_CollectionProperties.qfConfigID) {
			nativeConfig = m_CollectionProperties.getNativeQFConfigAddress();
            if (nativeConfig != 0)
            {
                nativeAddRefAConfig(nativeConfig);				
            }
		}
		// The finally block drops the reference even when nativeQuery throws; with address 0 no
		// reference was taken, so none is released.
		try {
            if (nativeConfig != 0)
            {
                nativeQuery(queryList, nativeConfig);
            } else {
                // A zero address means no native config exists for the collection, and the search
                // is refused.
                throw new IllegalArgumentException("Config Address not available");
            }
		} finally {
            if (nativeConfig != 0)
            {
                nativeReleaseAConfig(nativeConfig);
            }
		}
		// By now the list holds every hit added during nativeQuery, plus any total or exhausted
		// flag the callbacks set.
		return m_ResultList;
	}
	/**
	 * Native search entry point, given the query list and the address of the native config.
	 */
	private native int nativeQuery(QueryList queryList, int configID) 
		throws 
			QFMemoryAllocationException, 
			IllegalArgumentException,
			QFSearchException,
			QFLowMemoryException;

	/**
	 * Reference counting on a native config: each add must be matched by one release.
	 */
	static native void nativeAddRefAConfig(int configID);
	static native void nativeReleaseAConfig(int configID);
	static native int nativeCreateAConfig(String rdkFilePath);
	
	// callback from native code, called for each hit
	public void addHitToResults(boolean urlonly, String url, String title, 
								int collidx, int encodeType, int formatIndex, String author,
								int year, int month, int day, int hour, int minute, int second,
								String language, String summary, String topics, 
								int relevance, int filelength, String document_number)
	{
		// A document number shorter than 2 characters or starting with 'x' is dropped; "7" and
		// "x12" both become null.
		if (document_number != null)
		{
            if (document_number.length() < 2)
            {
                document_number = null;
            } else if (document_number.charAt(0) == 'x')
            {
                document_number = null;
            }
		}
		// Relevance and file length count as missing when 0, and collection, encoding and format
		// when negative.
		ResultItem item = new ResultItem(urlonly);
		Date date = null;
		Locale locale = null;
		SequenceDocumentID documentid = null;
		// With named fields, only those names are filled, in the order given; unknown names are
		// skipped.
		if (m_ResultFieldNames != null)
		{
			for (int i = 0; i < m_ResultFieldNames.length; i++)
			{
				if ((m_ResultFieldNames[i].equals("url")) && (url != null))
				{
					item.setFieldValue(m_ResultFieldNames[i], fixURL(url));
				} else
				if ((m_ResultFieldNames[i].equals("title")) && (title != null))
				{
					item.setFieldValue(m_ResultFieldNames[i], title);
				} else
				if ((m_ResultFieldNames[i].equals("collection")) && (collidx > -1))
				{
					item.setFieldValue(m_ResultFieldNames[i], getCollectionName(collidx));
				} else
				if ((m_ResultFieldNames[i].equals("encoding")) && (encodeType > -1))
				{
					item.setFieldValue(m_ResultFieldNames[i], getEncoding(encodeType));
				} else
				if ((m_ResultFieldNames[i].equals("author")) && (author != null))
				{
					item.setFieldValue(m_ResultFieldNames[i], author);
				} else
				if ((m_ResultFieldNames[i].equals("changedate")) && (year != 0))
				{
					// The deprecated Date constructor treats year as an offset from 1900 and month
					// as zero-based, so the native values are taken in that form; year 0 means no
					// date.
					date = new Date (year, month, day, hour, minute, second);
					item.setFieldValue(m_ResultFieldNames[i], date);
				} else
				if ((m_ResultFieldNames[i].equals("language")) && (language != null))
				{
					// The locale is parsed at most once per hit and shared by the language and
					// document-number fields.
					if (locale == null) locale = getLanguage(language);
					item.setFieldValue(m_ResultFieldNames[i], locale);
				} else
				if ((m_ResultFieldNames[i].equals("summary")) && (summary != null))
				{
					item.setFieldValue(m_ResultFieldNames[i], summary);
				} else
				if ((m_ResultFieldNames[i].equals("format")) && (formatIndex > -1))
				{
					item.setFieldValue(m_ResultFieldNames[i], getDocumentFormat(formatIndex, url));
				} else
				if ((m_ResultFieldNames[i].equals("topics")) && (topics != null))
				{
					item.setFieldValue(m_ResultFieldNames[i], topics);
				} else
				if ((m_ResultFieldNames[i].equals("relevance")) && (relevance != 0))
				{
					item.setFieldValue(m_ResultFieldNames[i], new Integer(relevance));
				} else
				if ((m_ResultFieldNames[i].equals("filelength")) && (filelength != 0))
				{
					item.setFieldValue(m_ResultFieldNames[i], new Integer(filelength));
				} else
                if ((m_ResultFieldNames[i].equals("document_number")) && (document_number != null))
                {
                	// The document ID is built once per hit and reused by the document_number,
                	// image and exp_image fields.
                	if (documentid == null)
                	{
	                	if (locale == null) locale = getLanguage(language);
                		documentid  = SequenceDocumentIDUtility.getSequenceDocumentID(m_QueryList.getAllDocumentIDs(), document_number, locale);
                	}
                    item.setFieldValue(m_ResultFieldNames[i], documentid);
                } else
                if ((m_ResultFieldNames[i].equals("image")) && (document_number != null))
                {
                	if (documentid == null)
                	{
	                	if (locale == null) locale = getLanguage(language);
                		documentid  = SequenceDocumentIDUtility.getSequenceDocumentID(m_QueryList.getAllDocumentIDs(), document_number, locale);
                	}
                    item.setFieldValue(m_ResultFieldNames[i], SequenceDocumentIDUtility.getImage(documentid));
                } else
				if ((m_ResultFieldNames[i].equals("exp_image")) && (document_number != null))
				{
					if (documentid == null)
					   	{
						if (locale == null) locale = getLanguage(language);
						documentid  = SequenceDocumentIDUtility.getSequenceDocumentID(m_QueryList.getAllDocumentIDs(), document_number, locale);
							   	}
					item.setFieldValue(m_ResultFieldNames[i], SequenceDocumentIDUtility.getExpImage(documentid));
				} 
			}
		} else
		{
			// Default field set: changedate, relevance and filelength are always set, even when
			// zero.
			if (url != null) item.setFieldValue("url", fixURL(url));
			if (title != null) item.setFieldValue("title", title);
			if (collidx > -1) item.setFieldValue("collection", getCollectionName(collidx));
			if (encodeType > -1) item.setFieldValue("encoding", getEncoding(encodeType));
			if (author != null) item.setFieldValue("author", author);
			item.setFieldValue("changedate", new Date (year, month, day, hour, minute, second));
			if (language != null)
			{
				if (locale == null) locale = getLanguage(language);
				item.setFieldValue("language", locale);
			}
			if (summary != null) item.setFieldValue("summary", summary);
			if (formatIndex > -1) item.setFieldValue("format", getDocumentFormat(formatIndex, url));
			if (topics != null) item.setFieldValue("topics", topics);
			item.setFieldValue("relevance", new Integer(relevance));
			item.setFieldValue("filelength", new Integer(filelength));
			if (document_number != null) 
			{
				documentid  = SequenceDocumentIDUtility.getSequenceDocumentID(m_QueryList.getAllDocumentIDs(), document_number, locale);
				item.setFieldValue("document_number", documentid); 
			}
			item.setFieldValue("image", SequenceDocumentIDUtility.getImage(documentid));
		}
		// With hiding on, a hit is kept only when it has a document ID whose type is not hidden;
		// in the named-field branch the ID exists only if document_number, image or exp_image was
		// requested.
		if (m_QueryList.getHideFields())
		{
			if ((documentid != null) && (SequenceDocumentIDUtility.isHidden(documentid.getType()))) 
			{
				return;
			} else if (documentid == null)
			{
				return;
			}
		}

		m_ResultList.addResultItem(item);
	}
	
    /**
     * Splits a code by fixed positions: "en_US_WIN" gives language "en", country "US" and variant
     * "WIN"; characters at indices 2 and 5 are skipped whatever they are.
     */
    private Locale getLanguage(String language)
    {
        if (language == null) return null;
        String lang = "";
        String country = "";
        String variant = "";
        int langLen = language.length();
        // Codes shorter than 2 characters give a Locale with all parts empty; lengths 2 to 4 set
        // only the language.
        if (langLen >= 2) 
        {
            lang = language.substring(0, 2);
            if(langLen >= 5) 
            {
                country = language.substring(3, 5);
                if(langLen >= 8) 
                {
                    variant = language.substring(6);
                }
            }
        }
        return new Locale(lang, country, variant);
    }
    
	/**
	 * Returns "" when there is no config or the lookup throws; any Throwable is swallowed.
	 */
	private String getCollectionName(int collectionIdx) {
		String collectionName = "";
		int maxIdx = 0;
		if (m_Config != null) {
			try {
				ElmeRa.Admin.Collection c;
				// The native collection index starts at 1, so collidx 1 names the config's
				// collection 0.
				c = m_Config.getCollection(collectionIdx-1);
				collectionName = c.getName();
			} catch (Throwable e) {
			}
		}
		return collectionName;
	}

	/**
	 * Negative or too large IDs give "", as do the table's empty entries.
	 */
	private String getEncoding(int encID) {
		if (encID > -1 && encID < m_Encodings.length) {
			return m_Encodings[encID];
		}
		return "";
	}

	private String getDocumentFormat(int index, String url) {
		boolean QFOLEDOC = ((index & QF_TYPE_QFOLEDOC) == QF_TYPE_QFOLEDOC);
		// Only the low byte counts as the format number; 0x10000001 gives 0x01 with the flag bit
		// set.
		int   noformat = index & 0xff;
		String format = FileFormats.sFORMAT_UNKNOWN;

		
		// && binds tighter than ||, so 251 counts only with the flag bit set, while 0x16 and 0x00
		// match without it; all three take the format from the URL name alone.
		if (QFOLEDOC && noformat == 251 || noformat  == 0x16 || noformat == 0x00) {
			if (GenericServlet.fileFormats != null) {
				format = GenericServlet.fileFormats.getDisplayStringFromName(url);
			}
		} else if (noformat == 0x1) {
			//ascii text or c program source or pascal program source or
			//ascii text with very long lines or TeX document text or 
			//pascal or c program for the Macintosh or very long lines or 
			//yacc or lex source or matlab program text
			format = FileFormats.sFORMAT_TEXT;
			// A name-based result replaces the text default only when it is known.
			if (GenericServlet.fileFormats != null) {
				String tmpformat = GenericServlet.fileFormats.getDisplayStringFromName(url);
				if (!tmpformat.equals(FileFormats.sFORMAT_UNKNOWN)) {
					format = tmpformat;
				}
			}
		} else if (noformat == 0x44) {
          // The name-based string is used only if it contains "Open" or "Office"; if not, the
          // numeric lookup applies, and without fileFormats the result stays unknown.
          if (GenericServlet.fileFormats != null) {
            String tmpformat = GenericServlet.fileFormats.getDisplayStringFromName(url);
            if (tmpformat.indexOf("Open") > -1 || tmpformat.indexOf("Office") > -1) {
              format = tmpformat;
            }
            else format = FileFormats.getDisplayStringForNumber(noformat);
          }
        } else {
			// Numeric lookup first, then the URL name as a fallback when it is unknown.
			if (GenericServlet.fileFormats != null) {
				format = FileFormats.getDisplayStringForNumber(noformat);
			}
			if (GenericServlet.fileFormats != null && format.equals(FileFormats.sFORMAT_UNKNOWN)) {
				format = GenericServlet.fileFormats.getDisplayStringFromName(url);
			}
		}

		return format;
	}

	/**
	 * Joins the host to relative URLs and leaves absolute ones alone.
	 */
	private String fixURL(String url) {
		if (m_host == null) return url;
		if (url.startsWith("/")) return (m_host + url);
		if (url.startsWith(".")) return (m_host + "/" + url);
		return url;
	}

	/**
	 * Works on the list created by query(); calling it before any query fails on the null list.
	 */
	public void setHitsExhausted() {
		m_ResultList.setHitsExhausted(true);
	}
	
	/**
	 * Same precondition as setHitsExhausted: query() must have created the result list.
	 */
	public void setTotalHits(int iTotalHits) {
		m_ResultList.setTotalHits(iTotalHits);
	}

	/**
	 * Null until query() or another caller has set the collection properties.
	 */
	public Config getConfig() {
		if (m_CollectionProperties != null)
			return m_CollectionProperties.getConfig();
		return null;
	}
	
	public String getConfigFilename() {
		if (m_CollectionProperties != null) return m_CollectionProperties.getConfigFilename();
		return null;
	}
	
	/**
	 * Returns -1 when no site or general properties are available.
	 */
	public int getMaxPotentialHits() {
		if (m_SearchSite != null)
		{
			GeneralProperties properties = (GeneralProperties)m_SearchSite.getProperties(SearchSite.GENERAL_PROPERTIES);
			if (properties != null)
			{
				return properties.potentialHits_Max;
			}
		}
		return -1;
	}
	
	/**
	 * Returns -1 when no site or security properties are available.
	 */
	public int getAccessRightsBasis() {
		if (m_SearchSite != null)
		{
			SecurityProperties properties = (SecurityProperties)m_SearchSite.getProperties(SearchSite.SECURITY_PROPERTIES);
			if (properties != null)
			{
				return properties.hitsToShow;
			}
		}
		return -1;		
	}
	
	/**
	 * Unlike the two getters above, falls back to 0, not -1.
	 */
	public int getUnAuthorizedHitsFilter() {
		if (m_SearchSite != null)
		{
			SecurityProperties properties = (SecurityProperties)m_SearchSite.getProperties(SearchSite.SECURITY_PROPERTIES);
			if (properties != null)
			{
				return properties.unAuthorizedHitsFilteredBy;
			}
		}
		return 0;		
	}

	/**
	 * Values come from the deprecated Date getters: a begin date in March 2005 gives year 105 and
	 * month 2.
	 */
	public int getDateFilterYear() {
		if (m_DateFilter == null) return -1;
		return m_DateFilter.getYear();
	}
	public int getDateFilterMonth() {
		if (m_DateFilter == null) return -1;
		return m_DateFilter.getMonth();
	}
	public int getDateFilterDay() {
		if (m_DateFilter == null) return -1;
		return m_DateFilter.getDate();
	}
	public int getDateFilterHours() {
		if (m_DateFilter == null) return -1;
		return m_DateFilter.getHours();
	}
	public int getDateFilterMinutes() {
		if (m_DateFilter == null) return -1;
		return m_DateFilter.getMinutes();
	}
	public int getDateFilterSeconds() {
		if (m_DateFilter == null) return -1;
		return m_DateFilter.getSeconds();
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index; with no query items
	 * the result is 0.
	 */
	public int getQueryRelevance(int index) throws java.lang.ArrayIndexOutOfBoundsException {
		if (m_QueryItems != null) {
			return ((QueryItem) m_QueryItems.elementAt(index)).getWeight();
		}
		return 0;
	}
	public String getQueryString(int index) throws java.lang.ArrayIndexOutOfBoundsException {
		if (m_QueryItems != null) {
			return ((QueryItem) m_QueryItems.elementAt(index)).getSearchEngineQuery();
		}
		return "";
	}

	/**
	 * A one-element array holding null counts as no filter, so the count is 0.
	 */
	public int getNumCollectionFilters() {
		if (m_CollectionFilter != null) {
			if (m_CollectionFilter.length == 1) {
				if (m_CollectionFilter[0] == null) return 0;
			}
			return m_CollectionFilter.length;
		}
		return 0;
	}
	public String getCollectionFilter(int index) throws java.lang.ArrayIndexOutOfBoundsException {
		return m_CollectionFilter[index];
	}

    /**
     * Weight lookup order: explicit query weight, then the config weight of the filtered
     * collection by name, then 100.
     */
    public int getCollectionWeight(int index) throws java.lang.ArrayIndexOutOfBoundsException
    {
        // Weights {50} with index 1 skip this step, since only index 0 is covered.
        if (m_CollectionWeights != null)
        {
            if ((index >= 0) && (index < m_CollectionWeights.length))
            {
                return m_CollectionWeights[index];
            }
        }
        // Needs m_Config from query(); the name at this index must match a configured collection
        // for its weight to apply.
        if (m_CollectionFilter != null) 
        {
            if ((index >= 0) && (index < m_CollectionFilter.length))
            {
                ElmeRa.Admin.Collection collection = m_Config.getCollectionByName(m_CollectionFilter[index]);
                if (collection != null)
                {
                    return collection.getIndexWeight();
                }
            }
        }
        // Default weight when neither source covers the index.
        return 100;
    }

	/**
	 * Same single-null rule as getNumCollectionFilters.
	 */
	public int getNumResultFieldNames() {
		if (m_ResultFieldNames != null) {
			if (m_ResultFieldNames.length == 1) {
				if (m_ResultFieldNames[0] == null) return 0;
			}
			return m_ResultFieldNames.length;
		}
		return 0;
	}
	/**
	 * Throws when no field names were requested, since the default set has no indexable names.
	 */
	public String getResultFieldName(int index) throws java.lang.ArrayIndexOutOfBoundsException {
		if (m_ResultFieldNames == null) 
			throw new ArrayIndexOutOfBoundsException("No result field names specified");
		return m_ResultFieldNames[index];
	}
}
