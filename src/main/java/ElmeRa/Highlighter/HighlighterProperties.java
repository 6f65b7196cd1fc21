package ElmeRa.Highlighter;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Admin.AdminRequest;
import ElmeRa.Server.CharacterEncoding;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.Properties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.SiteList;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Represents prop file used by the Highlighter Servlet.<br>
 */
public class HighlighterProperties extends Properties
{
    private static final boolean m_DEBUG = false;
    public static final String TEMPLATES_SUB_DIRECTORY = "Templates" + File.separator;
    /** Name of this module. */
    public static final String MODULE_NAME = "HighlighterProperties";
    /** Name Properties file */
    public static final String HIGHLIGHTER_PROPERTIES_FILENAME = "Highlighter.properties";
    /** HTTP POST variable used to specify which start markup to use */
    public static final String PARAM_HIGHLIGHT_CODE_ON_KEY = "HighlightMarkupOn";
    /** HTTP POST variable used to specify which end markup to use */
    public static final String PARAM_HIGHLIGHT_CODE_OFF_KEY = "HighlightMarkupOff";
    // Highlighter properties (also add to CONTAINS_Props array below)
    /** Property Key In Highlighter.properties of enabled highlighter */
    public static final String STRING_enableHighlighter = "Highlighter.Enabled";	
    /**
     * Keys are matched by the hash code of their lowercased text, so matching ignores case. Each
     * HASH value must differ from the others, and each BIT must be a separate single bit. A new
     * property needs STRING, HASH and BIT constants and an entry in CONTAINS_Props.
     */
    private static final int HASH_enableHighlighter      = STRING_enableHighlighter.toLowerCase().hashCode();
    private static final int BIT_enableHighlighter      = 0x0001;	
    /** Property Key In Highlighter.properties of Highlight on markup */
    public static final String STRING_Highlight_On_Codes = "Highlighter.Codes.on";	
    private static final int HASH_Highlight_On_Codes = STRING_Highlight_On_Codes.toLowerCase().hashCode();
    private static final int BIT_highlight_On_Codes = 0x0002;	
    /** Property Key In Highlighter.properties of Highlight off markup */
    public static final String STRING_Highlight_Off_Codes = "Highlighter.Codes.off";	
    private static final int HASH_Highlight_Off_Codes = STRING_Highlight_Off_Codes.toLowerCase().hashCode();
    private static final int BIT_highlight_Off_Codes = 0x0004;	
    /** Property Key In Highlighter.properties of Directory path of location of all templates */
    public static final String STRING_Templates_Directory         = "Highlighter.Templates.Directory"; 
    private static final int HASH_Templates_Directory		  = STRING_Templates_Directory.toLowerCase().hashCode();
    private static final int BIT_Templates_Directory		  = 0x0008;	
    /** Property Key In Highlighter.properties of character encoding to use for default templates */
    public static final String STRING_Templates_Encoding_Default  = "Highlighter.Templates.Encoding.Default"; 
    private static final int HASH_Templates_Encoding_Default      = STRING_Templates_Encoding_Default.toLowerCase().hashCode();
    private static final int BIT_Templates_Encoding_Default       = 0x0010;
    /** Property Key In Highlighter.properties of template used by DEFAULT for highlight
     *  _and_ highlight next and previous page tags. */
    public static final String STRING_Templates_Highlight_Default = "Highlighter.Templates.Highlight.Default"; 
    private static final int HASH_Templates_Highlight_Default	  = STRING_Templates_Highlight_Default.toLowerCase().hashCode();
    private static final int BIT_Templates_Highlight_Default	  = 0x0020;
    /** Property Key In Highlighter.properties of template used by DEFAULT for error 
     * <br>  and warning page tags. */
    public static final String STRING_Templates_Error_Default     = "Highlighter.Templates.Error.Default";

    private static final int HASH_Templates_Error_Default     = STRING_Templates_Error_Default.toLowerCase().hashCode();
    private static final int BIT_Templates_Error_Default     = 0x0040;
    // End: Highlighter properties (also add to CONTAINS_Props array below)
    protected static final int ALIGNMENTColumn = 22;
    /** List of all property keys handled by this props file. */
    public static String [] CONTAINS_Props =
    		{STRING_enableHighlighter, STRING_Templates_Directory, STRING_Templates_Encoding_Default,
    				STRING_Templates_Highlight_Default, 
    		        STRING_Templates_Error_Default, STRING_Highlight_On_Codes, STRING_Highlight_Off_Codes};
    protected static String lineSeparator   = System.getProperty("line.separator");

    protected static final String HEADER = 
            "# ElmeRa Server, Highlighter Servlet Properties File" + lineSeparator 
    		+ "#" + lineSeparator
    		+ "# Highlighter properties can take only the following form:" + lineSeparator
    		+ "#   visible tag" + lineSeparator
    		+ lineSeparator + lineSeparator + lineSeparator;
    protected HighlighterProperties defaults = null;
    /** Bit flags indicating which variables were set using defaults. */
    protected int fromDefaults = -1;
    protected ArrayList highlightCodesOn;
    protected ArrayList highlightCodesOff;
    public    boolean highlighterEnabled;
    public    boolean addBlankMarkup = false; // when set, getCodes() appends a blank markup entry
    protected String templateDirectory = SiteList.DEFAULT_FILES_LOCATION + TEMPLATES_SUB_DIRECTORY;
    protected String bracketedTemplateDirectory = templateDirectory;
    /**
     * Stored as given and normalized on each read by getTemplateEncoding().
     */
    protected String templateEncoding = "ISO8859_1";
    protected String highlighterTemplate = "HighlighterTemplate.html";
    protected String errorTemplate = "ErrorMessageTemplate.html";

    public HighlighterProperties(SearchSite owner, HighlighterProperties defaults)
            throws NullPointerException, IOException
    {
        super(owner, defaults);
        this.defaults = defaults;
        initializeLoadVars();
        super.setPropertiesFilename(HIGHLIGHTER_PROPERTIES_FILENAME);
    }

    public HighlighterProperties()
            throws NullPointerException, IOException
    {
        super();
        initializeLoadVars();
    }

    public HighlighterProperties(String filename) 
            throws NullPointerException, IOException
    {
        super();
        initializeLoadVars();
        super.setPropertiesFilename(filename);
    }

    /**
     * Loads this Modules prop settings and then logs the following:
     * MODULE NAME | "-H" templateFIle1 | "-E" templateFile2
     * 
     *  @return 'this' properties retrieved
     */
    public synchronized Properties loadProperties()
            throws NullPointerException, FileNotFoundException
    {
        // The codes start again from the defaults, so the file's codes replace those loaded before.
        // The superclass result is cast back to this class, and the returned copy's template names
        // are logged.
        initializeLoadVars();
        HighlighterProperties copy = (HighlighterProperties) super.loadProperties();
        copy.logDefaults();
        return copy;
    } // end loadProperties()


    /**
     * Outputs this Modules template settings to the query log of the owning site.
     */
    public void logDefaults()
    {
        if (owner!=null)
        {
            // With the default template names this logs "-HighlighterProperties
            // -HHighlighterTemplate.html -EErrorMessageTemplate.html". Nothing is logged without
            // an owning site.
            StringBuffer buff = new StringBuffer(95);
            buff.append('-'); buff.append(MODULE_NAME); buff.append(' ');
            buff.append('-'); buff.append('H'); buff.append(highlighterTemplate); buff.append(' ');
            buff.append('-'); buff.append('E'); buff.append(errorTemplate);
            owner.writeToQueryLog(buff);
        }
    } // end logDefaults()

    public String [] getProperties()
    {
        return CONTAINS_Props;
    }

    /**
     * @return Templates Directory as prop setting value.
     * @param directoryFormat1 -2 returns the bracketed form of the directory,
     * any other value returns the de-bracketed path.
     */
    public String getTemplateDirectory(int directoryFormat1)
    {
        // -2 selects the bracketed form. Every other value, including 0, gives the de-bracketed
        // path.
        if (directoryFormat1 == -2)
            return bracketedTemplateDirectory;
        else
            return templateDirectory;
    } // end getTemplateDirectory()

    /**
     * @return Normalized character encoding for preferred character encoding of current site's
     * for templates
     */
    public String getTemplateEncoding()
    {
        return CharacterEncoding.getPreferredEncodingName(templateEncoding);
    } // end getTemplateEncoding()
    
    /**
     * @return Template Used for displaying Highlighted results.
     */
    public String getHighlighterTemplate()
    {
        return this.highlighterTemplate;
    } // end getHighlighterTemplate()

    /**
     * @return Template Used for displaying Error and warning message results.
     */
    public String getErrorMessageTemplate()
    {
        return this.errorTemplate;
    } // end getErrorMessageTemplate()

    /**
     * Retrieves a template parser from the site's parsed template list, returning
     * null when any of the required objects aren't set */
    public TemplateParser getTemplateParser(String templateDirectory,
            String templateFileName, char templateKey, ArrayList outResult)
    {
        // error cases
        if (owner == null || owner.getSiteList() == null 
                || owner.getSiteList().getParsedTemplateList() == null) return null;
        // Both directory forms and the template encoding are handed to the parsed template list. A
        // parser that already has a type keeps it. An untyped one is typed below only when the
        // caller's key isn't '-'.
        TemplateParser tp = owner.getSiteList().getParsedTemplateList().getTemplateParser(
                bracketedTemplateDirectory, templateDirectory, templateFileName, outResult,
                        templateEncoding);
        // '-' means no template type set yet
        if (tp.getTemplateType() == '-' && templateKey != '-')
            applyTemplateType(tp, templateKey);
        return tp; 
    } // end getTemplateParser()

    /**
     * @param tp1 template parser whose type needs to be set (can be null) 
     * @param templateKey1 'H' for highlighter templates or 'E' for error templates
     */
    private void applyTemplateType(TemplateParser tp1, char templateKey1)
    {
        if (tp1 == null) return;
        // For key 'H', the type is 'H' when the file name equals the default highlighter template
        // ignoring case, and 'h' otherwise. For any other key, 'E' is set when the key is 'E' or
        // the name equals the default error template. Otherwise the type stays unset.
        if (templateKey1 == 'H')
        {
            // Main default Highlighter Template
            if (tp1.getTemplateOriginalFilename().equalsIgnoreCase(
                    highlighterTemplate)) 
                tp1.setTemplateType('H', bracketedTemplateDirectory);
             // other Highlighter templates
            else tp1.setTemplateType('h', bracketedTemplateDirectory);
        } // end if is Highlighter Template Type
        // only other distinction is error template type and is this the default error template?
        else if (templateKey1 == 'E'
                || tp1.getTemplateOriginalFilename().equalsIgnoreCase(
                    errorTemplate)) 
        	            tp1.setTemplateType('E', bracketedTemplateDirectory);

    } // end applyTemplateType()

    /**
     * Sets Template directory as prop setting, logging an error if it can't be used.
     * @param templateDir (with or without trailing directory separator character)
     * if blank directory defaults to site's root path
     */
    protected void setTemplateDirectory(String templateDir)
    {
    	// A null or empty directory falls back to the site's path, or to an empty path when there
    	// is no owning site.
    	if (templateDir == null || templateDir.length() < 1)
    		templateDir = owner != null ? owner.getSitePath() : "";
        templateDir = AdmUtil.getBracketedPath(templateDir);
    	
    	
        File templateDirFile = new File(templateDir);
        char fileSepa = templateDirFile.getPath().charAt(0);
        // relative paths are resolved against basePath
        if (!templateDirFile.isAbsolute()
                && fileSepa != File.separatorChar
                && fileSepa != '\\' && fileSepa != '/')
        {
	       templateDirFile = new File(basePath, templateDir);
        }
        try
        {
            // Missing directories are created. If the path still isn't a directory, message 1440
            // is logged and both directory fields keep their previous values.
            if (templateDirFile.exists() == false)
                templateDirFile.mkdirs();
            // Time to throw Exceptions if still not setup.
            if (templateDirFile.isDirectory() == false) throw new FileNotFoundException();
            
            try { 
                // The canonical path is preferred, with the absolute path as fallback when it
                // can't be resolved. templateDirectory is updated from it in de-bracketed form.
                this.bracketedTemplateDirectory = templateDirFile.getCanonicalPath(); 
            }
            catch (java.lang.Exception e1)
            { this.bracketedTemplateDirectory = templateDirFile.getAbsolutePath(); }
            
            this.templateDirectory = AdmUtil.getDeBracketedString(this.bracketedTemplateDirectory);
        } // end try()
        catch (java.lang.Exception e2)
        {
            Object [] objs = {MODULE_NAME, new Date(), e2.toString()};
            writeErrorMessage( I18N_ServerConsoleMessages.i18n.getString(
                "1440", objs,
                    null) );
        } // end catch file access exception
    } // end setTemplateDirectory()

    /**
     * Clones a new copy of properties from defaults (parameter passed).
     */
     protected Object clone(SearchSite owner, Properties _defaults)
            throws CloneNotSupportedException, NullPointerException, IOException
    {
        HighlighterProperties copy = (HighlighterProperties) super.clone(owner, _defaults);
        copy.defaults = (HighlighterProperties) _defaults;
        // Resetting to -1 marks every value as inherited, so store() writes nothing for the copy
        // until properties are set explicitly.
        copy.fromDefaults = -1;
        copy.setPropertiesFilename(HIGHLIGHTER_PROPERTIES_FILENAME);
        // Loaded properties are logged by loadProperties()
        if (!copy.isLoaded) copy.logDefaults();
        return copy;
    }

    /**
     * -1 has every bit set. This is true only while no property has been given an explicit value
     * since fromDefaults was last reset.
     */
    protected boolean isAllDefaults()
    {
        return fromDefaults == -1;
    }

    /**
     * Finds property constant for parameter key and returns value as formatted String if found.<br>
     * @param key
     * @return String representation of value or null if no property matches key.
     */
    public String getProperty(String key)
    {
        if (key == null || key.length() < 1) return null;
		int hashValue = key.toLowerCase(Locale.ENGLISH).hashCode();
		if (hashValue == HASH_enableHighlighter)
		     return (this.highlighterEnabled ? "true" : "false");		
		if (hashValue == HASH_Templates_Directory)
		     return this.templateDirectory;		
		if (hashValue == HASH_Templates_Encoding_Default)
		     return getTemplateEncoding();
		if (hashValue == HASH_Templates_Highlight_Default)
		     return this.highlighterTemplate;
		if (hashValue == HASH_Templates_Error_Default)
		     return this.errorTemplate;	
		return null;
    }

    /**
     * Finds property constant for key and sets value using parameter value<br>
     * Notifies user through error log if value is NOT acceptable for property key.<br>
     * @return true if key was found.
     */
    public boolean setProperty(String key, String value)
    {
        // A null or empty key, or a null value, is rejected with false. Values for the other keys
        // are tested against the default marker in lowercased form.
        if (key == null || key.length() < 1 || value == null) return false;
        boolean returnValue = true;
        String lcValue = value.toLowerCase();
        int hashValue = key.toLowerCase().hashCode();
        if (hashValue == HASH_enableHighlighter)
		{	// begin enable Highlighter
			if (lcValue.equals(STRING_Use_Default_Value))
			{
			    // With no defaults the current value stays, but the bit is still set, so store()
			    // omits it.
			    if (defaults != null) this.highlighterEnabled = defaults.highlighterEnabled; 
			    this.fromDefaults |= BIT_enableHighlighter;
			}
			else 
			{
			    // Boolean.valueOf gives true only for "true" in any case. Any other text disables
			    // highlighting.
			    this.highlighterEnabled = Boolean.valueOf(value).booleanValue();
			    this.fromDefaults &= ~BIT_enableHighlighter;
			}
		}	// end enable Highlighter
        else if (hashValue == HASH_Templates_Directory)
		{	// begin load Templates Directory 
			if (lcValue.equals(STRING_Use_Default_Value))
			{
			    if (defaults != null)
			        this.setTemplateDirectory( defaults.templateDirectory);
			    this.fromDefaults |= BIT_Templates_Directory;
			}
			else 
			{
			    this.setTemplateDirectory( value);
			    this.fromDefaults &= ~BIT_Templates_Directory;
			}
		}	// end load Templates Directory
		else if (hashValue == HASH_Templates_Encoding_Default)
		{	// begin Default Template Encoding character set
			try 
			{
			    if (lcValue.equals(STRING_Use_Default_Value))
			    {
			        if (defaults != null) templateEncoding = defaults.templateEncoding;
			        this.fromDefaults |= BIT_Templates_Encoding_Default;
			    }
			    else
			    {
			        // An encoding the converter rejects is logged as message 1180 or 1170.
			        // templateEncoding and its bit then stay unchanged, and the method still
			        // returns true.
			        templateEncoding = CharacterEncoding.getConverterNameUseExceptions(value);
			        this.fromDefaults &= ~BIT_Templates_Encoding_Default;
			    }

		    }	
			catch (UnsupportedEncodingException uee)
			{
			    Object [] objs = {MODULE_NAME, new Date(), value};
			    writeErrorMessage( I18N_ServerConsoleMessages.i18n.getString(
			        "1180", objs,
			            null) );
			} 
			catch (java.lang.IllegalArgumentException iae1)
			{
			    Object [] objs = {MODULE_NAME, new Date() };
			    writeErrorMessage( I18N_ServerConsoleMessages.i18n.getString(
			        "1170", objs,
			            null) );
			}
		}	// end Default Template Encoding character set
        else if (hashValue == HASH_Templates_Highlight_Default)
		{	// begin load template file name
			// An empty template name is ignored but still reported as a known key.
			if (value.length() > 0)
			{
			    if (lcValue.equals(STRING_Use_Default_Value))
			    {
			        if (defaults != null) highlighterTemplate = defaults.highlighterTemplate;
			        this.fromDefaults |= BIT_Templates_Highlight_Default;
			    }
			    else
			    {
			        this.highlighterTemplate = value;
			        this.fromDefaults &= ~BIT_Templates_Highlight_Default;
			    }
			}
		}	// end load template file name
        else if (hashValue == HASH_Templates_Error_Default)
		{	// begin load template file name
			if (value.length() > 0)
			{
			    if (lcValue.equals(STRING_Use_Default_Value))
			    {
			        if (defaults != null) errorTemplate = defaults.errorTemplate;
			        this.fromDefaults |= BIT_Templates_Error_Default;
			    }			    
			    else
			    {
			        this.errorTemplate = value;
			        this.fromDefaults &= ~BIT_Templates_Error_Default;
			    }
			}
		}	// end load template file name
        else if (hashValue == HASH_Highlight_On_Codes)
		{			
			// addOnCode and addOffCode always return true, so these keys always report found.
			returnValue = addOnCode( value);	
		}			
        else if (hashValue == HASH_Highlight_Off_Codes)
		{			
			returnValue = addOffCode( value);
		}			
		// Property wasn't found
		else
		{
		    returnValue =  false;
		}
        return returnValue;
    }

	private boolean addOnCode(String codeOn) {
		boolean returnValue = true;
		// The default marker is compared with the raw value here, so case matters. setProperty
		// compares the lowercased value for the other keys. Choosing defaults shares the defaults'
		// list object rather than copying it.
		if (codeOn.equals(STRING_Use_Default_Value))
		{
		    if (defaults != null) this.highlightCodesOn = defaults.highlightCodesOn;
		    this.fromDefaults |= BIT_highlight_On_Codes;
		}			
		else
		{
			// this is part of highlight markup, so it can't have any html formatting, so this gets rid of
			//it so it's not rendered as html, but rather displayed when source of markup viewed.
			codeOn = TemplateRenderer.removeHTMLCharFormatting(codeOn);
			// If the on codes still come from the defaults (or there are none), start a new list
			// rather than adding loaded values to the default values.
			if ((this.fromDefaults & BIT_highlight_On_Codes) == BIT_highlight_On_Codes || this.highlightCodesOn == null)
				this.highlightCodesOn = new ArrayList(5);
				
			this.highlightCodesOn.add(codeOn);
		    
           this.fromDefaults &= ~BIT_highlight_On_Codes;
		}
		return returnValue; // end if highlight on code found
	}

	private boolean addOffCode(String codeOff) {
		boolean returnValue = true;
		if (codeOff.equals(STRING_Use_Default_Value))
		{
		    if (defaults != null) this.highlightCodesOff = defaults.highlightCodesOff;
		    this.fromDefaults |= BIT_highlight_Off_Codes;
		}			
		else
		{
			// this is part of highlight markup, so it can't have any html formatting, so this gets rid of
			//it so it's not rendered as html, but rather displayed when source of markup viewed.
			codeOff = TemplateRenderer.removeHTMLCharFormatting(codeOff);
			// If the off codes still come from the defaults (or there are none), start a new list
			// rather than adding loaded values to the default values.
			if ((this.fromDefaults & BIT_highlight_Off_Codes) == BIT_highlight_Off_Codes || this.highlightCodesOff == null)
				this.highlightCodesOff = new ArrayList(5);
				
			this.highlightCodesOff.add(codeOff);
		    
           this.fromDefaults &= ~BIT_highlight_Off_Codes;
		}
		return returnValue; // end if highlight off code found		
	}
    
	public boolean isEnabled(){
		return highlighterEnabled;
	}
	
	public ArrayList getOnCodes(){
		return this.highlightCodesOn;
	}
	
	public ArrayList getOffCodes(){
		return this.highlightCodesOff;
	}
	
	/**
	 * @param addBlankMarkup - true to append a blank HighlightMarkup to the list
	 * returned by the next getCodes() call.
	 */
	public void setAddBlankMarkup(boolean addBlankMarkup){
		// The flag is consumed by the next getCodes() call, which clears it.
		this.addBlankMarkup = addBlankMarkup;
	}
	
	/**
	 * @return num codes
	 */
	public int getNumCodes(){
		// Counts the on codes plus one for a pending blank entry. Off codes and empty on codes are
		// not checked here.
		return (this.highlightCodesOn != null ? this.highlightCodesOn.size() : 0) 
											+ (this.addBlankMarkup ? 1 : 0);
	}
	
	/**
	 * @return list of highlightmarkup objects
	 */
	public ArrayList getCodes()
	{ return getCodes( this.addBlankMarkup); }
	/**
	 * @return list of highlightmarkup objects
	 */
	public ArrayList getCodes(boolean addBlankMarkup)
	{
		ArrayList result = null;
		// Returns null, not an empty list, when there are no on codes and no blank entry is asked
		// for.
		if (!addBlankMarkup && (this.highlightCodesOn == null || this.highlightCodesOn.size() <= 0))
		{
			this.addBlankMarkup = false;
			return result;
		}
		result = new ArrayList((this.highlightCodesOn == null ? 1 : this.highlightCodesOn.size()));
		if (result == null)
			return result;
		// On code i is paired with off code i. When there are fewer off codes, it is paired with
		// off code i modulo the off-list size. For on codes [a, b, c] and off codes [x, y], the
		// pairs are (a,x), (b,y), (c,x).
		for (int i = 0 ; this.highlightCodesOn != null && i < this.highlightCodesOn.size(); i++){
			String codeOn = (String)this.highlightCodesOn.get(i);
			String codeOff = null;
			if (codeOn != null && codeOn.length() > 0 && this.highlightCodesOff != null)
			{
				// if there are fewer off codes than on codes, cycle through the off codes
				if (this.highlightCodesOff.size() > i)
					codeOff = (String)this.highlightCodesOff.get(i);
				else
					codeOff = (String)this.highlightCodesOff.get(i%this.highlightCodesOff.size());
		    }
			// A pair is dropped when either code is null or empty. The result can therefore be
			// shorter than getNumCodes() reports.
			if (codeOn != null && codeOn.length() > 0 && codeOff != null && codeOff.length() > 0){
				HighlightMarkup markup = new HighlightMarkup(codeOn, codeOff);
				if (markup != null)
					result.add(markup);				;
			}
		} // end loop thru all codes
		// append a blank markup entry when requested
		if (addBlankMarkup) result.add(new HighlightMarkup(null, null));
		// Both exits clear the flag, so a blank entry requested through setAddBlankMarkup is added
		// by at most one call.
		this.addBlankMarkup = false;
		
		return result;		
	} // end getCodes
	
	/**
	 * @return iterator list of HighlightMarkup objects
	 */
	public Iterator getOnOffCodesIterator()
	{ return getOnOffCodesIterator( this.addBlankMarkup); }
	/**
	 * @return iterator list of HighlightMarkup objects
	 */
	public Iterator getOnOffCodesIterator(boolean prevBlankMarkupExists)
	{ 
		// Null when no on codes exist and no blank entry is requested, so callers must check
		// before iterating. The no-argument form also consumes the blank-markup flag.
		ArrayList result = getCodes( prevBlankMarkupExists); 
		if (result != null)
			return result.iterator();
		else
			return null;
	}
	
	/**
	 * This sets the on and off codes directly to the admin user's specifications,
	 * starting from the codes of the default properties.
	 */
	public synchronized void setOnOffCodes(AdminRequest adminRequest)
	{
		HighlighterProperties tmpProperties = null;
    	try
    	{
    		tmpProperties = new HighlighterProperties();
    	}
    	catch (java.lang.Throwable e)
    	{
    		// If the scratch properties can't be built, the current codes are left unchanged.
    		return;
    	}
    	
		// Everything starts with what we inherited from our parent properties
		tmpProperties.highlightCodesOn   =  (this.defaults != null &&
									this.defaults.highlightCodesOn != null)?
										  (ArrayList)this.defaults.highlightCodesOn.clone():
										   null;
								
		tmpProperties.highlightCodesOff   =  (this.defaults != null &&
									this.defaults.highlightCodesOff != null)?
										  (ArrayList)this.defaults.highlightCodesOff.clone():
										   null;
		
		boolean foundOn = false;
		boolean foundOff = false;
		
		// Loop while there is an on code at this index or the next one, picking up
		// the on and off codes with the same number
		for (int i = 1; hasHighlightCodeOn(adminRequest,i) 
										|| hasHighlightCodeOn(adminRequest, i+1); i++)
		{
			if (hasHighlightCodeOn(adminRequest,i))
			{
				tmpProperties.addOnCode(adminRequest.getParameter(PARAM_HIGHLIGHT_CODE_ON_KEY + i));
				foundOn = true;
			}
			
			// A row whose on code was cleared (deleted) gives no off code either.
			if (hasHighlightCodeOn(adminRequest,i) && hasHighlightCodeOff(adminRequest, i))
			{
				tmpProperties.addOffCode(adminRequest.getParameter(PARAM_HIGHLIGHT_CODE_OFF_KEY + i));
				foundOff = true;
			}
		} // end get on and off codes out of admin request
		tmpProperties.highlighterEnabled = this.highlighterEnabled;
		// Highlighting reads as disabled while the on and off lists are replaced one after the
		// other. The saved flag is put back once both lists and fromDefaults are set.
		this.highlighterEnabled = false;
		this.highlightCodesOn = tmpProperties.highlightCodesOn;
		this.highlightCodesOff = tmpProperties.highlightCodesOff;
		if (foundOn == true)
			this.fromDefaults &= ~BIT_highlight_On_Codes;
		else
			this.fromDefaults |= BIT_highlight_On_Codes;
		if (foundOff == true)
			this.fromDefaults &= ~BIT_highlight_Off_Codes;
		else
			this.fromDefaults |= BIT_highlight_Off_Codes;
		this.highlighterEnabled = tmpProperties.highlighterEnabled;
	
	} // end setOnOffCodes(AdminRequest adminRequest)
	
	private boolean hasHighlightCodeOn(AdminRequest adminRequest, int codeNum)
	{
		String temp = adminRequest.getParameter(PARAM_HIGHLIGHT_CODE_ON_KEY + codeNum);
		if (temp != null && temp.length() > 0)
			return true;
		else
			return false;		
	} // end hasHighlightCodeOn()
	
	private boolean hasHighlightCodeOff(AdminRequest adminRequest, int codeNum)
	{
		String temp = adminRequest.getParameter(PARAM_HIGHLIGHT_CODE_OFF_KEY + codeNum);
		if (temp != null && temp.length() > 0)
			return true;
		else
			return false;		
	} // end hasHighlightCodeOff()	
	
    /**
     * Writes out current value of properties.  Values flagged as 'from defaults'
     * are skipped in output.
     */
    protected void store(BufferedWriter bw) throws IOException
    {

        // Part 0. Write stock header
        bw.write(HEADER);
        
        // PART 1. Write major structure option on/off flags
        if ((this.fromDefaults & BIT_enableHighlighter) == 0)
        {
	        // Only values whose bit is clear, meaning they were set explicitly, are written.
	        bw.write("# Highlighter Properties");
	        bw.newLine();
	        saveProperty(bw, STRING_enableHighlighter, ((this.highlighterEnabled)?"true":"false"), ALIGNMENTColumn);
        } // end part 1 that can be emitted
         
        // PART 2. Write Highlighter Template paths and default options
        if ((this.fromDefaults & BIT_Templates_Directory) == 0
            || (this.fromDefaults & BIT_Templates_Encoding_Default) == 0
            || (this.fromDefaults & BIT_Templates_Highlight_Default) == 0
            || (this.fromDefaults & BIT_Templates_Error_Default) == 0)
        {
            bw.newLine();
            bw.write("# Template Properties");
            bw.newLine();
            
            if ((this.fromDefaults & BIT_Templates_Directory) == 0)
                saveProperty(bw, STRING_Templates_Directory, this.templateDirectory, ALIGNMENTColumn);
            
            if ((this.fromDefaults & BIT_Templates_Encoding_Default) == 0)
                saveProperty(bw, STRING_Templates_Encoding_Default, 
                             CharacterEncoding.getPreferredEncodingName( this.templateEncoding),
                             ALIGNMENTColumn);

            if ((this.fromDefaults & BIT_Templates_Highlight_Default) == 0)
                saveProperty( bw, STRING_Templates_Highlight_Default, 
                              this.highlighterTemplate, ALIGNMENTColumn);
            
            if ((this.fromDefaults & BIT_Templates_Error_Default) == 0)
                saveProperty( bw, STRING_Templates_Error_Default, 
                              this.errorTemplate, ALIGNMENTColumn);
    
         }

        bw.newLine();
        bw.write("# Highlighter on/off codes");
        bw.newLine();
        // Each code is written as its own line under the same key, in list order. setProperty adds
        // one code per call, so repeated keys rebuild the list in that order. The section heading
        // above is written even when no codes follow.
        if ((this.fromDefaults & BIT_highlight_On_Codes) == 0)
        {
			for (int i = 0; i < this.highlightCodesOn.size(); i++)
			{
				saveProperty( bw, STRING_Highlight_On_Codes,
				              (String) this.highlightCodesOn.get(i),
				                  ALIGNMENTColumn);
			}
        }
        if ((this.fromDefaults & BIT_highlight_Off_Codes) == 0)
        {	
			for (int i = 0; i < this.highlightCodesOff.size(); i++)
			{
				saveProperty( bw, STRING_Highlight_Off_Codes,
				              (String) this.highlightCodesOff.get(i),
				                  ALIGNMENTColumn);
			}
		}
  
    } // end store()
    
    protected void initializeLoadVars()
    {
        if (defaults != null)
        {
            this.fromDefaults = -1;
            this.highlighterEnabled		        = defaults.highlighterEnabled;
			// Clones keep later edits to this object's lists from changing the defaults' lists.
			this.highlightCodesOn = (defaults.highlightCodesOn != null)?(ArrayList)defaults.highlightCodesOn.clone():(ArrayList)null;
			this.highlightCodesOff = (defaults.highlightCodesOff != null)?(ArrayList)defaults.highlightCodesOff.clone():(ArrayList)null;
        }
        // default is server defaults, initialize them here
		else
		{
            // Without defaults, highlighting is on and there are no codes, so getCodes() returns
            // null until codes are added.
            this.highlighterEnabled		     = true;
            this.highlightCodesOn = (ArrayList)null; 
            this.highlightCodesOff = (ArrayList)null;
		}
		
	} // end initializeLoadVars
  
	
	/**
	 * Inner class containing data for code markups
	 */
	public class HighlightMarkup{
		public String codeOn = null;
		public String codeOff = null;
		/**
		 * A markup with both fields null is the blank entry appended by getCodes().
		 */
		HighlightMarkup(String codeOn, String codeOff){
			this.codeOn = codeOn;
			this.codeOff = codeOff;
		}
	}
} // end class HighlighterProperties
