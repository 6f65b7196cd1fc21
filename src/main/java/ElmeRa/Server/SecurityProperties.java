package ElmeRa.Server;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class loads and manages Security related variables.
 *
 * It is specifically aimed at presentation of search results <b>to</b> users
 *
 */

public class SecurityProperties extends Properties
{
	private static final boolean m_DEBUG=false;

	public static final String MODULE_NAME = "SecurityProperties";

	protected static final String SECURITY_PROPERTIES_FILENAME = "Security.properties";
	protected static final int ALIGNMENTColumn = 39;

		//  Display Properties
	public static final String STRING_AccessRights_BasedOn = "Security.AccessRights.BasedOn";
	/**
	 * Keys are matched by the hash of the lower-cased name, so getProperty and setProperty ignore
	 * case.
	 */
	private static final int HASH_AccessRights_BasedOn = STRING_AccessRights_BasedOn.toLowerCase().hashCode();
	/**
	 * Each BIT_ value is a distinct power of two. Its bit set in fromDefaults means the property
	 * takes its value from the defaults.
	 */
	private static final int BIT_AccessRights_BasedOn = 1;
	public static final String STRING_UnauthorizedHits_FilteredBy = "Security.UnauthorizedHits.FilteredBy";
	private static final int HASH_UnauthorizedHits_FilteredBy = STRING_UnauthorizedHits_FilteredBy.toLowerCase().hashCode();
	private static final int BIT_UnauthorizedHits_FilteredBy = 2;

		//  Connection Properties
	public static final String STRING_RequireHTTPS = "Security.RequireHTTPS";
	private static final int HASH_RequireHTTPS = STRING_RequireHTTPS.toLowerCase().hashCode();
	private static final int BIT_RequireHTTPS = 4;
	public static final String STRING_AutoLogoutTime = "Security.AutoLogoutTime";
	private static final int HASH_AutoLogoutTime = STRING_AutoLogoutTime.toLowerCase().hashCode();
	private static final int BIT_AutoLogoutTime = 8;

		//  Authentication Properties
	public static final String STRING_Authentication_RealmString = "Security.Authentication.RealmString";
	private static final int HASH_Authentication_RealmString = STRING_Authentication_RealmString.toLowerCase().hashCode();
	private static final int BIT_Authentication_RealmString = 16;
	public static final String STRING_LoginType = "Security.LoginType";
	private static final int HASH_LoginType = STRING_LoginType.toLowerCase().hashCode();
	private static final int BIT_LoginType = 32;
	public static final String STRING_DefaultContext = "Security.DefaultContext";
	private static final int HASH_DefaultContext = STRING_DefaultContext.toLowerCase().hashCode();
	private static final int BIT_DefaultContext = 64;
	public static final String STRING_CheckRightsByDir = "Security.CheckRightsByDir";
	private static final int HASH_CheckRightsByDir = STRING_CheckRightsByDir.toLowerCase().hashCode();
	private static final int BIT_CheckRightsByDir = 128;


		// constants for setting the authentication autologout values
	public static final int NEVER_LOG_OUT = -1;

		// constants specifying how hits should be returned
	public static final String SHOWHITS_All_String = "All";
	public static final int SHOWHITS_All = 0;
	public static final String SHOWHITS_Public_String = "Public";
	public static final int SHOWHITS_Public = -1;
	public static final String SHOWHITS_UserID_String = "UserID";
	public static final int SHOWHITS_UserID = -2;

		// constants specifying how hits not in a search site's sequence should be presented
	public static final String FILTEREDBy_SearchEngine_String = "SearchEngine";
	public static final int FILTEREDBy_SearchEngine = 0;
	public static final String FILTEREDBy_Template_String = "Template";
	public static final int FILTEREDBy_Template = -1;

		// values for specifying login type
	public static final int LOGIN_TYPE_BASIC = 0;
	public static final String LOGIN_TYPE_BASIC_String = "Basic";
	public static final int LOGIN_TYPE_FORM = 1;
	public static final String LOGIN_TYPE_FORM_String = "Form";

		// return values for the authentication class
	protected static final int AUTH_RequestRedirected = 0;
	protected static final int AUTH_NotAuthorized = -1;
	protected static final int AUTH_Authorized = -2;


	/**
	 * These are the names reported by getProperties. The two hit-display keys are not listed,
	 * although getProperty and setProperty accept them.
	 */
	public static String[] CONTAINS_Props = {STRING_RequireHTTPS,
											 STRING_LoginType,
											 STRING_AutoLogoutTime,
											 STRING_Authentication_RealmString,
                                             STRING_CheckRightsByDir,
                                             STRING_DefaultContext };

	protected static final String HEADER =
		(new StringBuffer())
		.append("# ElmeRa Server Security Properties File")
		.append(lineSeparator)
		.append("#")
		.append(lineSeparator)
		.append("# The Security properties are applied to all search services (search, print, tree, etc.)")
		.append(lineSeparator)
		.append("#")
		.append(lineSeparator)
		.append("# Key / Value pairs can take only the following form:")
		.append(lineSeparator)
		.append("#   PropertyName=value")
		.append(lineSeparator)
		.append("#   (Property names are not case-sensitive)")
		.append(lineSeparator)
        .append(lineSeparator)
		.append(lineSeparator)
        .append(lineSeparator)
		.toString();

		//  Variables used to Control data display
	protected SecurityProperties defaults = null;					// property defaults
	/**
	 * -1 has every bit set, so a new object starts with every property marked as inherited from
	 * its defaults. store writes none of them until setProperty clears a bit with an explicit
	 * value.
	 */
	protected int fromDefaults = -1;								// This is the bitflag indicating which properties are using their default value
	protected int hitsToShow = SHOWHITS_Public;								// specifies whether only hits that should be seen by a user, or all hits found should be presented for authenticated (non public) indices.
	protected int unAuthorizedHitsFilteredBy = FILTEREDBy_SearchEngine;		// specifies how unauthorized hits are turned into their respective valid objects.
	protected boolean forceHTTPS = true;							// specifies whether or not HTTPS is required for authenticated (non public) indices.
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
	 */
	protected int autoLogout = 30 * 60 * 1000;						// maximum number of milliseconds a user may be away before being logged out, NOTE: this value is set in milliseconds, not minutes.
	protected int loginType = LOGIN_TYPE_FORM;						// the type of login to use (i.e. either LOGIN_TYPE_BASIC or LOGIN_TYPE_FORM)
	protected String realm = "ElmeRa Server";					// realm for authentication
    /**
     * setContext always stores the list joined with ';' and never stores an empty string.
     */
    protected String context = null;                                // A ";" delimited list of the default contexts for the site, (null means all off, no default)
	protected boolean chkRightsByDir = true;						// check access rights by asset, or by index


/**
* Constructor. Sets the properties file name to
* {@link #SECURITY_PROPERTIES_FILENAME SECURITY_PROPERTIES_FILENAME}.
*
* @param site parent search site
* @param pDefaults Defaults. Can be null.
*
* @throw NullPointerException
* @throw IOException
*/

	public SecurityProperties(SearchSite site, SecurityProperties pDefaults)
		throws NullPointerException, IOException
	{
		super(site, pDefaults);
		// The defaults are kept with their own type so setProperty can read their fields directly.
		defaults = pDefaults;

		setPropertiesFilename(SECURITY_PROPERTIES_FILENAME);
		return;
	}


/**
* Returns the names of the properties that it knows about.
*/

	public String[] getProperties()
	{
		return CONTAINS_Props;
	}


/**
* Returns property value for {@link #STRING_AccessRights_BasedOn STRING_AccessRights_BasedOn}
*
* @return Property value
*/

	public int getHitsToShow()
	{
		return hitsToShow;
	}


/**
* Returns property value for {@link #STRING_UnauthorizedHits_FilteredBy STRING_UnauthorizedHits_FilteredBy}
*
* @return Property value
*/

	public int getUnAuthorizedHitsFilteredBy()
	{
		return unAuthorizedHitsFilteredBy;
	}


/**
* Returns property value for {@link #STRING_RequireHTTPS STRING_RequireHTTPS}
*
* @return Property value
*/
	public boolean forceHTTPS()
	{
 		return forceHTTPS;
	}

/**
* Returns property value for {@link #STRING_AutoLogoutTime STRING_AutoLogoutTime}
*
* @return Property value
*/

	public int getAuthenticationAutoLogout()
	{
	    // This converts back to whole minutes, truncating: 90,000 ms gives 1. -1 passes through
	    // unscaled so callers can still recognise NEVER_LOG_OUT.
	    return (autoLogout == NEVER_LOG_OUT ? autoLogout : autoLogout / (60 * 1000));
	}


/**
* Returns property value for {@link #STRING_AutoLogoutTime STRING_AutoLogoutTime}
*
* @return Property value in milliseconds
*/

	public int getAuthenticationAutoLogoutMillis()
	{
	    return autoLogout;
	}


/**
* Returns property value for {@link #STRING_LoginType STRING_LoginType}
*
* @return Property value
*/

	public int getLoginType()
	{
		return loginType;
	}


/**
* Returns property value for {@link #STRING_LoginType STRING_LoginType}
*
* @return Property value
*/

	public String getLoginTypeString()
	{
		if (loginType == LOGIN_TYPE_BASIC)
			return LOGIN_TYPE_BASIC_String;
		else
			return LOGIN_TYPE_FORM_String;
	}


/**
* sets property value for {@link #STRING_LoginType Security.LoginType}
*/

	public void setLoginType(int pLoginType)
	{
		// Any value other than LOGIN_TYPE_BASIC selects form login, so loginType only ever holds
		// one of the two constants.
		if (pLoginType == LOGIN_TYPE_BASIC)
			loginType = LOGIN_TYPE_BASIC;
		else
			loginType = LOGIN_TYPE_FORM;

		return;
	}


/**
* sets property value for {@link #STRING_LoginType Security.LoginType}
*/

	public void setLoginType(String pLoginType)
	{
		// pLoginType must not be null. Unrecognised text selects Form.
		if (pLoginType.equalsIgnoreCase(LOGIN_TYPE_BASIC_String))
			loginType = LOGIN_TYPE_BASIC;
		else
			loginType = LOGIN_TYPE_FORM;

		return;
	}


/**
* Returns property value for {@link #STRING_Authentication_RealmString STRING_Authentication_RealmString}
*
* @return Property value
*/

	public String  getAuthenticationRealm()
	{
		return realm;
	}


/**
* Returns property value for {@link #STRING_DefaultContext STRING_DefaultContext}
*
* @return Property value
*/

	public String getContext()
	{
		return context;
	}




/**
* Returns property value for {@link #STRING_DefaultContext STRING_DefaultContext}
*
* @return Property value
*/

	public Iterator getContextsIterator()
	{
        // Returns null, not an empty iterator, when no context is set.
        LinkedList contextsList = new LinkedList();

        if (contextsList == null)					// if for some reason we could not assign the list...
             return null;

        if (context == null)
            return null;

        // ';' is the separator setContext writes.
        StringTokenizer str = new StringTokenizer(context, ";");
        while(str.hasMoreElements())
            contextsList.add((String)str.nextElement());
        
        if (contextsList.size() ==0)
            return null;
        
        return contextsList.iterator();
        
    }


/**
* Returns property value for {@link #STRING_CheckRightsByDir STRING_CheckRightsByDir}
*
* @return Property value
*/

	public boolean getCheckRightsByDir()
	{
		return chkRightsByDir;
	}


/**
* clones itself into new object
* @param pParentSite parent site object
* @param pDefaults Defaults. Can be null.
* @return Clone of this object
*/

	protected Object clone(SearchSite pParentSite, Properties pDefaults)
										throws CloneNotSupportedException, NullPointerException, IOException
	{
		SecurityProperties newObject = (SecurityProperties)super.clone(pParentSite, pDefaults);								// clone basic properties
		// pDefaults must be a SecurityProperties or null for this cast.
		newObject.defaults = (SecurityProperties)pDefaults;
		// Every property of the clone is marked as inherited from pDefaults, including those this
		// object had set explicitly. store on the clone writes none of them until they are set
		// again.
		newObject.fromDefaults = -1;
		newObject.setPropertiesFilename(SECURITY_PROPERTIES_FILENAME);

		return (Object) newObject;
	}


/**
* returns boolean indicating if all values are currently bound to defaults, used for cloning sub-indexes
* @return boolean
*/

	protected boolean isAllDefaults()
	{
		// Only the eight BIT_ flags are ever cleared, so -1 means no property currently holds an
		// explicit value. Setting each explicit one back to the default value returns the flags to
		// -1.
		if (fromDefaults == -1)
			return true;

		return false;
	}


/**
* gets property value. Returns null if property is not found
*
* @param pProperty Property name
* @return property value
*/

	public String getProperty(String pProperty)
	{
		if (pProperty == null || pProperty.length() < 1)
			return null;
		else
		{
			// Locale.ENGLISH keeps the lower-casing independent of the default locale.
			int hash = pProperty.toLowerCase(Locale.ENGLISH).hashCode();
			if (hash == HASH_AccessRights_BasedOn)
				return getHitsToShowString();
			else if (hash == HASH_UnauthorizedHits_FilteredBy)
				return getUnAuthorizedHitsFilteredByString();
			else if (hash == HASH_RequireHTTPS)
			    return ((forceHTTPS) ? "true" : "false" );
			else if (hash == HASH_AutoLogoutTime)
			    return Integer.toString(autoLogout == NEVER_LOG_OUT ? autoLogout : autoLogout / (60 * 1000));
			else if (hash == HASH_LoginType)
			{
				if (loginType == LOGIN_TYPE_BASIC)
				    return LOGIN_TYPE_BASIC_String;
			    return LOGIN_TYPE_FORM_String;
			}
			else if (hash == HASH_Authentication_RealmString)
				return realm;
			else if (hash == HASH_DefaultContext)
				return context;
			else if (hash == HASH_CheckRightsByDir)
				return ((chkRightsByDir) ? "true" : "false");

			// An unknown name gives null, the same as a blank one.
			return null;
		}
	}


/**
* Sets property value. Returns <code>boolean</code> indicating success/failure.
*
* @param pProperty Property name
* @param pValue Property value
* @return boolean specifying whether property was set.
*/

	public boolean setProperty(String pProperty, String pValue)
	{
		// Nothing changes when false is returned here.
		if (pProperty == null || pProperty.length() < 1 || pValue == null)
			return false;
		else
		{
			// This holds the lower-cased value, not the key. It is compared against
			// STRING_Use_Default_Value in every branch below.
			String propertyKeyLC = pValue.toLowerCase();				// doing a little casewise string comparison ahead of time to save several in the following if statement.
			int   hash   = pProperty.toLowerCase().hashCode();

			if (hash == HASH_AccessRights_BasedOn)
			{
				// A use-default value copies the parent's value when there is one, and sets the
				// bit so store omits this key. Without defaults only the bit changes and the
				// current value stays.
				if (propertyKeyLC.equals(STRING_Use_Default_Value))
				{
				    if (defaults!=null)
				        hitsToShow = defaults.hitsToShow;
					fromDefaults |= BIT_AccessRights_BasedOn;
				}
				else
				{
					// The bit is cleared whatever setHitsToShow returns. Unrecognised text leaves
					// hitsToShow unchanged but still marks it as explicit.
					setHitsToShow(pValue);
					fromDefaults &= ~BIT_AccessRights_BasedOn;
				}
			}
			else if (hash == HASH_UnauthorizedHits_FilteredBy)
			{
				if (propertyKeyLC.equals(STRING_Use_Default_Value))
				{
				    if (defaults!=null)
				        unAuthorizedHitsFilteredBy = defaults.unAuthorizedHitsFilteredBy;
					fromDefaults |= BIT_UnauthorizedHits_FilteredBy;
				}
				else
				{
					unAuthorizedHitsFilteredBy(pValue);
					fromDefaults &= ~BIT_UnauthorizedHits_FilteredBy;
				}
			}
			else if (hash == HASH_RequireHTTPS)
			{
				if (propertyKeyLC.equals(STRING_Use_Default_Value))
				{
				    if (defaults!=null)
				        forceHTTPS = defaults.forceHTTPS;
					fromDefaults |= BIT_RequireHTTPS;
				}
				else
				{
				    // Only "true", in any case, gives true; every other value turns HTTPS off.
				    forceHTTPS((Boolean.valueOf(pValue)).booleanValue());
					fromDefaults &= ~BIT_RequireHTTPS;
				}
			}
			else if (hash == HASH_AutoLogoutTime)
			{
				if (propertyKeyLC.equals(STRING_Use_Default_Value))
				{
				    if (defaults!=null)
				        autoLogout = defaults.autoLogout;
					fromDefaults |= BIT_AutoLogoutTime;
				}
				else
				{
				    // Integer.parseInt throws NumberFormatException on non-numeric text. It is not
				    // caught here, so the caller sees it, and neither autoLogout nor the bit
				    // changes.
				    setAuthenticationAutoLogout(Integer.parseInt(pValue));
					fromDefaults &= ~BIT_AutoLogoutTime;
				}
			}
			else if (hash == HASH_LoginType)
			{
				if (propertyKeyLC.equals(STRING_Use_Default_Value))
				{
				    if (defaults!=null)
				        loginType = defaults.loginType;
					fromDefaults |= BIT_LoginType;
				}
				else
				{
					setLoginType(pValue);
					fromDefaults &= ~BIT_LoginType;
				}
			}
			else if (hash == HASH_Authentication_RealmString)
			{
				if (propertyKeyLC.equals(STRING_Use_Default_Value))
				{
				    if (defaults!=null)
				        realm = defaults.realm;
					fromDefaults |= BIT_Authentication_RealmString;
				}
				else
				{
					setAuthenticationRealm(pValue);
					fromDefaults &= ~BIT_Authentication_RealmString;
				}
			}
  			else if (hash == HASH_DefaultContext)
 			{
  				if (propertyKeyLC.equals(STRING_Use_Default_Value))
 				{
				    if (defaults!=null)
 				        context = defaults.context;
					fromDefaults |= BIT_DefaultContext;
				}
				else
				{
				    // The wide delimiter set accepts spaces, tabs, newlines, commas and
				    // semicolons. The list is rewritten joined with ';'.
				    setContext(pValue);
 					fromDefaults &= ~BIT_DefaultContext;
				}
			}
   			else if (hash == HASH_CheckRightsByDir)
			{
   				if (propertyKeyLC.equals(STRING_Use_Default_Value))
 				{
				    if (defaults!=null)
 				        chkRightsByDir = defaults.chkRightsByDir;
					fromDefaults |= BIT_CheckRightsByDir;
				}
				else
				{
				    setCheckRightsByDir((Boolean.valueOf(pValue)).booleanValue());
 					fromDefaults &= ~BIT_CheckRightsByDir;
				}
			}
 			else {
  				// An unknown property name is refused and nothing changes.
  				return false;
 			}
 			return true;
 		}
 	}






/**
* Converts hitsToShow int to appropriate string value.
*
* @return String associated with numeric code.
*/

	public String getHitsToShowString()
	{
		// An unknown code gives "" rather than null.
		switch (hitsToShow)
		{
			case SHOWHITS_All:
				return SHOWHITS_All_String;
			case SHOWHITS_Public:
				return SHOWHITS_Public_String;
			case SHOWHITS_UserID:
				return SHOWHITS_UserID_String;
			default: return "";
		}
	}


/**
* Sets the access rights for the search site
*
* @return result of setting the property
*/

	protected boolean setHitsToShow(String pAccessRight)
	{
		// pAccessRight must not be null. Unrecognised text returns false and leaves hitsToShow
		// unchanged.
		if (pAccessRight.equalsIgnoreCase(SHOWHITS_All_String) == true)
			return setHitsToShow(SHOWHITS_All);
		else if (pAccessRight.equalsIgnoreCase(SHOWHITS_Public_String) == true)
			return setHitsToShow(SHOWHITS_Public);
		else if (pAccessRight.equalsIgnoreCase(SHOWHITS_UserID_String) == true)
			return setHitsToShow(SHOWHITS_UserID);
		else
			return false;
	}


/**
* Sets the access rights for the search site
*
* @return result of setting the property
*/

	protected boolean setHitsToShow(int pAccessRight)
	{
		switch (pAccessRight)
		{
			case SHOWHITS_All:
			case SHOWHITS_Public:
			case SHOWHITS_UserID:
				hitsToShow = pAccessRight;
				return true;
			default:
				return false;
		}
	}


/**
* Converts unAuthorizedHitsFilteredBy int to appropriate string value.
*
* @return String associated with numeric code.
*/

	protected String getUnAuthorizedHitsFilteredByString()
	{
		switch (unAuthorizedHitsFilteredBy)
		{
			case FILTEREDBy_SearchEngine:
				return FILTEREDBy_SearchEngine_String;
			case FILTEREDBy_Template:
				return FILTEREDBy_Template_String;
			default: return "";
		}
	}


/**
* Sets how unauthorized hits are filtered for replacement for the search site
*
* @param  pFilterValue value indicating how hits should be replaced
* @return result of setting the property
*/

	protected boolean unAuthorizedHitsFilteredBy(String pFilterValue)
	{
		if (pFilterValue.equalsIgnoreCase(FILTEREDBy_SearchEngine_String) == true)
			return unAuthorizedHitsFilteredBy(FILTEREDBy_SearchEngine);
		else if (pFilterValue.equalsIgnoreCase(FILTEREDBy_Template_String) == true)
			return unAuthorizedHitsFilteredBy(FILTEREDBy_Template);
		else
			return false;
	}


/**
* Sets how unauthorized hits are filtered for replacement for the search site
*
* @param  pFilterValue value indicating how hits should be replaced
* @return result of setting the property
*/

	protected boolean unAuthorizedHitsFilteredBy(int pFilterValue)
	{
		switch (pFilterValue)
		{
			case FILTEREDBy_SearchEngine:
			case FILTEREDBy_Template:
				unAuthorizedHitsFilteredBy = pFilterValue;
				return true;
			default:
				return false;
		}
	}


/**
* sets the property used to indicate if HTTPS is required for connections to the search site
*
* @param pRequired boolean value for connections. True  == HTTPS required, False == HTTP OK
* @return property set success, ALWAYS true
*/

	protected boolean forceHTTPS(boolean pRequired)
	{
	    forceHTTPS = pRequired;
		return true;
	}


/**
* sets the property used to indicate how long users may be away from the authenticated search site
*
* @param  pAutoLogout integer indicating how long users may be away, in MINUTES, before being required to re-login. Negative values disable auto-logout.
* @return property set success, ALWAYS true
*/

	protected boolean setAuthenticationAutoLogout(int pAutoLogout)
	{
		// Minutes are stored as milliseconds, so 30 gives 1,800,000. Any negative input is stored
		// as -1, which is NEVER_LOG_OUT. Larger values are capped at Integer.MAX_VALUE.
		autoLogout = (pAutoLogout < 0 ? -1 : (int)Math.min((long)pAutoLogout * 60 * 1000, Integer.MAX_VALUE));
		return true;
	}


/**
* sets the property used to determine how the search site identifies itself to search clients for authentication
*
* @param  pString String that identifies the site to the client
* @return property set success
*/

	protected boolean setAuthenticationRealm(String pString)
	{
		if (pString == null || pString.length() <= 0)						// some sanity checking, must have a realm
			return false;
		else
		{
			pString = pString.trim();
			// One leading and one trailing double quote are removed after trimming, so "\"My
			// Site\"" becomes My Site.
			if (pString.length() > 0 && pString.charAt(0) == '"')
				pString = pString.substring(1);
			if (pString.length() > 0 && pString.charAt(pString.length()-1) == '"')
				pString = pString.substring(0,pString.length()-1);
			if (pString.length() <= 0)
				return false;

			realm = pString;
			return true;
		}
	}

/**
* sets the property used to specify what default context(s) are to be used during searches
*
* @param  pString ; delimited list of contexts.  Null or empty string turn off contexts.
* @return property set success
*/

	protected boolean setContext(String pString)
	{
	    return setContext(pString, " \t\n\r;,");
	}


/**
* sets the property used to specify what default context(s) are to be used during searches
*
* @param  pString ; delimited list of contexts.  Null or empty string turn off contexts.
* @return property set success
*/

	protected boolean setContext(String pString, String pDelimStr)
	{
	    // Null, empty or whitespace-only input clears the contexts and counts as success.
	    if (pString == null || pString.length() < 1 || pString.trim().length() < 1)						// null or blank input turns contexts off
		{
		    context = null;
		    return true;
		}

	    StringBuffer    contextsStr;
	    
		contextsStr = new StringBuffer(pString.length());

		// StringTokenizer drops empty tokens, so "a, b;;c" is stored as "a;b;c".
		StringTokenizer tokenizerCnty = new StringTokenizer(pString, pDelimStr);
		
		while(tokenizerCnty.hasMoreElements()) 
		{	
			if (contextsStr.length() > 0) contextsStr.append(';');
			contextsStr.append((String)tokenizerCnty.nextElement());
		}

		// This is reached when the input holds only delimiters, such as ";;". The previous context
		// is then kept.
		if (contextsStr.length() == 0) 
			return false;

		context = contextsStr.toString();
		return true;
	}


/**
* sets whether or not access permissions should be enforced by accessing the source directly (by attempting to access the asset)
* if the value is true, asset permissions will be checked directly
* if the value is false, permission checks are performed against the index
*
* @param  pChkRightsByDir boolean indicating whether or not rights are to be checked right against the source
* @return property set success, ALWAYS true
*/

	protected boolean setCheckRightsByDir(boolean pChkRightsByDir)
	{
		chkRightsByDir = pChkRightsByDir;
		return true;
	}







/**
* Stores the properties to the proper .properties file
*
*/

	protected void store(BufferedWriter pFile) throws IOException
	{
		// Only properties whose bit is clear are written, so inherited values are left out of the
		// file and keep following the defaults. The access-rights and filtered-by keys are never
		// written here.
		pFile.write(HEADER);

		// The section header is written only when at least one of its two keys follows.
		if ((fromDefaults & BIT_RequireHTTPS) == 0 || (fromDefaults & BIT_AutoLogoutTime) == 0)
		{
			pFile.newLine();
			pFile.write("# Connection Properties");
			pFile.newLine();

			if ((fromDefaults & BIT_RequireHTTPS) == 0)
				saveProperty(pFile, STRING_RequireHTTPS, ((forceHTTPS == true) ? "true" : "false"), ALIGNMENTColumn);

			// The value is written in minutes, the same unit setProperty parses back.
			if ((fromDefaults & BIT_AutoLogoutTime) == 0)
			    saveProperty(pFile, STRING_AutoLogoutTime, Integer.toString(autoLogout == NEVER_LOG_OUT ? NEVER_LOG_OUT : autoLogout / (60 * 1000)), ALIGNMENTColumn);
		}

		// This header depends on the login type alone. Realm, context and rights-by-dir may be
		// written without it.
		if ((fromDefaults & BIT_LoginType) == 0)
		{
			pFile.newLine();
			pFile.write("# Authentication Properties");
			pFile.newLine();

		    saveProperty(pFile, STRING_LoginType, getLoginTypeString(), ALIGNMENTColumn);
		}

		if ((fromDefaults & BIT_Authentication_RealmString) == 0)
	    	saveProperty(pFile, STRING_Authentication_RealmString, realm, ALIGNMENTColumn);

		if ((fromDefaults & BIT_DefaultContext) == 0)
		    saveProperty(pFile, STRING_DefaultContext, context, ALIGNMENTColumn);

 		if ((fromDefaults & BIT_CheckRightsByDir) == 0)
 		    saveProperty(pFile, STRING_CheckRightsByDir, ((chkRightsByDir == true) ? "true" : "false"), ALIGNMENTColumn);

		return;
	}

}
