package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** This class stores the PRINT properties for a site.
 */
public class PrintProperties extends Properties {
  /** Controls debugging information for methods in this class */
  private static final boolean m_DEBUG = false;

  public static final String MODULE_NAME = "PrintProperties";

  // --------------------------------------------------------------------
  // Constants
  //
  /** This is the name of the environment specific Print.properties file */
	protected static final String PRINT_PROPERTIES_FILENAME = "Print.properties";

  /** Indicates that the file is in UTF8 format */
  public static final String CONVERTER_UTF8 = "UTF8";
  /** The default converter for HTML files */
  public static final String CONVERTER_HTML_DEFAULT = "8859_1";

  /** The default column for the '=' alignment in the properties file */
  protected static final int ALIGNMENTColumn = 39;

  /** The default print size warning */
  protected static final int DEFAULT_PRINTSIZE = 102400; // 100k
  /** The default maximum print size */
  protected static final int DEFAULT_MAXPRINTSIZE = 2048000; // 2000k

  // --------------------------------------------------------------------
  // Constants for the name of each private property and its hashedCode()
  //
  public static final String STRING_Print_Enabled = "Print.Enabled";
  /** The hashCode for the String STRING_Print_Enabled */
  private static final int HASH_Print_Enabled =
  											STRING_Print_Enabled.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Print_Enabled = 0x01;

  public static final String STRING_Request_NumHits_Default = "Print.Request.NumHits.Default";
  /** The hashCode for the String STRING_Request_NumHits_Default */
  private static final int HASH_Request_NumHits_Default =
  											STRING_Request_NumHits_Default.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Request_NumHits_Default = 0x02;

  public static final String STRING_Request_NumHits_Max = "Print.Request.NumHits.Max";
  /** The hashCode for the String STRING_Request_NumHits_Max */
  private static final int HASH_Request_NumHits_Max =
  											STRING_Request_NumHits_Max.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Request_NumHits_Max = 0x04;

  public static final String STRING_Request_LastHitNum_Max = "Print.Request.LastHitNum.Max";
  /** The hashCode for the String STRING_Request_LastHitNum_Max */
  private static final int HASH_Request_LastHitNum_Max =
  											STRING_Request_LastHitNum_Max.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Request_LastHitNum_Max = 0x08;

  public static final String STRING_Response_PrintSize_Warning = "Print.Response.PrintSize.Warning";
  /** The hashCode for the String STRING_Response_PrintSize_Warning */
  private static final int HASH_Response_PrintSize_Warning =
  											STRING_Response_PrintSize_Warning.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Response_PrintSize_Warning = 0x10;

  public static final String STRING_Response_PrintSize_Max = "Print.Response.PrintSize.Max";
  /** The hashCode for the String STRING_Response_PrintSize_Max */
  private static final int HASH_Response_PrintSize_Max =
  											STRING_Response_PrintSize_Max.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Response_PrintSize_Max = 0x20;

  public static final String STRING_Templates_Directory = "Print.Templates.Directory";
  /** The hashCode for the String STRING_Templates_Directory */
  private static final int HASH_Templates_Directory =
  											STRING_Templates_Directory.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Templates_Directory = 0x40;

  public static final String STRING_Templates_Encoding_Default = "Print.Templates.Encoding.Default";
  /** The hashCode for the String STRING_Templates_Encoding_Default */
  private static final int HASH_Templates_Encoding_Default =
  											STRING_Templates_Encoding_Default.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Templates_Encoding_Default = 0x80;

  public static final String STRING_Templates_PrintResults_Default = "Print.Templates.PrintResults.Default";
  /** The hashCode for the String STRING_Templates_PrintResults_Default */
  private static final int HASH_Templates_PrintResults_Default =
  											STRING_Templates_PrintResults_Default.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Templates_PrintResults_Default = 0x100;

  public static final String STRING_Templates_NoPrintResults_Default = "Print.Templates.NoPrintResults.Default";
  /** The hashCode for the String STRING_Templates_NoPrintResults_Default */
  private static final int HASH_Templates_NoPrintResults_Default =
  											STRING_Templates_NoPrintResults_Default.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Templates_NoPrintResults_Default = 0x200;

  public static final String STRING_Templates_Response_Default = "Print.Templates.Response.Default";
  /** The hashCode for the String STRING_Templates_Response_Default */
  private static final int HASH_Templates_Response_Default =
  											STRING_Templates_Response_Default.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Templates_Response_Default = 0x400;

  public static final String STRING_Templates_Error_Default = "Print.Templates.Error.Default";
  /** The hashCode for the String STRING_Templates_Error_Default */
  private static final int HASH_Templates_Error_Default =
  											STRING_Templates_Error_Default.toLowerCase().hashCode();
  /** Flags to indicate that this value is being obtained from the defaults */
  private static final int BIT_Templates_Error_Default = 0x800;

  /**
   * Lists every key that getProperty answers. The preload keys accepted by setProperty are not in
   * this list.
   */
  public static String[] CONTAINS_Props = {
  	STRING_Print_Enabled,
  	STRING_Request_NumHits_Default, STRING_Request_NumHits_Max,   	STRING_Request_LastHitNum_Max,
  	STRING_Response_PrintSize_Warning, STRING_Response_PrintSize_Max,
  	STRING_Templates_Directory,
  	STRING_Templates_Encoding_Default,
  	STRING_Templates_PrintResults_Default,
  	STRING_Templates_NoPrintResults_Default,
  	STRING_Templates_Response_Default,
  	STRING_Templates_Error_Default
  };

  /** The header for a properties file. */
  protected static final String HEADER =
    "# ElmeRa Server, Print Properties File" + lineSeparator +
    "#" + lineSeparator +
    "# Key / Value pairs can take only the following form:" + lineSeparator +
    "#   (key names are not case-sensitive)" + lineSeparator +
    "#" + lineSeparator +
    "#   Key=value    where Key is the name of the property to set" + lineSeparator +
    "#                and Value is a string version of the value" + lineSeparator +
    lineSeparator +
    lineSeparator;

  // --------------------------------------------------------------------
  // Internal variables
  //
  protected PrintProperties defaults = null;
  /** The bit flags telling which values are from defaults or properties */
  protected int fromDefaults = -1;

  /**
   * Printing is enabled unless Print.Enabled sets it otherwise.
   */
  protected boolean isServiceEnabled = true;

  /** The maximum size of results to print normally.
   */
  protected int iPrintWarning = DEFAULT_PRINTSIZE;

  /** The absolute largest printing size ever permitted
   */
  protected int iPrintMax = DEFAULT_MAXPRINTSIZE;

  /** This is the default converter name (as opposed to preferred encoding name).
   */
  protected String default_Response_ConverterName = CONVERTER_UTF8;

  // --------------------------------------------------------------------
  // Query request limits

  /** If the Default value of numHits is set - this can be used for any query
   */
  protected int numHits_Default = 25;

  /** The Maximum allowable value of numHits
   */
  protected int numHits_Max = 100;

  /** The Maximum allowable value of LastHitNumber - called "lastHit"
   */
  protected int lastHitNum_Max = 1000;

  // --------------------------------------------------------------------
  // The following are derived values for easy access to defaults

  /** A String which is the name of the default template directory
   * See {@link #bracketedTemplateDirectory} to see the bracketed version
   */
  protected String templateDirectory =
    SiteList.DEFAULT_FILES_LOCATION + SearchProperties.SEARCH_TEMPLATES_SUB_DIRECTORY;

  /** Internal variable for the default site template directory bracketed directory
   */
  protected String bracketedTemplateDirectory = templateDirectory;

  /** This is the name of the read converter for templates */
  protected String def_TemplateConverterName = CONVERTER_HTML_DEFAULT;

  /** This is the default file name for the print results template file */
  protected String def_PrintResultsTemplate = "ResultListTemplate.html";

  /** This is the default file name for the no print results template file */
  protected String def_NoPrintResultsTemplate = "ResultListNoHitsTemplate.html";

  /** This is the default file name for the 'ok' response message template file */
  protected String def_ResponseMessageTemplate = "ResponseMessageTemplate.html";

  /** This is the default file name for some non-fatal error message */
  protected String def_ErrorMessageTemplate = "ErrorMessageTemplate.html";

  // --------------------------------------------------------------------
  // Methods
  /** Creates a basic handler.
   */
  public PrintProperties(SearchSite owner, PrintProperties defaults)
  		throws NullPointerException, IOException {
  	super(owner, defaults);
    this.defaults = defaults;
    // The file name is set after the superclass constructor runs, so this class always reads and
    // writes Print.properties.
    super.setPropertiesFilename(PRINT_PROPERTIES_FILENAME);
  }

  /** This loads the properties from the Properties file and logs the default templates.
   */
  public synchronized Properties loadProperties()
    throws NullPointerException, FileNotFoundException {
    PrintProperties thisProperties = (PrintProperties)super.loadProperties();
    // Logging happens after loading so the log shows the template names read from the file, not
    // the built-in ones.
    thisProperties.logDefaults();
    return thisProperties;
  }

  /** Log the current default template parameter information so that it can be used
   * to debug problems that occur and for profiling a site.
   */
  protected void logDefaults() {
    if (owner != null) {
      // 165 is only the starting capacity. The buffer grows for longer names. The line reads
      // "-PrintProperties -P<print> -F<response> -N<noprint> -E<error>", using the same letters as
      // the template types.
      StringBuffer buffer = new StringBuffer(165);
      buffer.append('-');
      buffer.append(MODULE_NAME);
      buffer.append(' ');
      buffer.append('-');
      buffer.append('P');
      buffer.append(def_PrintResultsTemplate);
      buffer.append(' ');
      buffer.append('-');
      buffer.append('F');
      buffer.append(def_ResponseMessageTemplate);
      buffer.append(' ');
      buffer.append('-');
      buffer.append('N');
      buffer.append(def_NoPrintResultsTemplate);
      buffer.append(' ');
      buffer.append('-');
      buffer.append('E');
      buffer.append(def_ErrorMessageTemplate);
      owner.writeToQueryLog(buffer);
    }
  }

  /** @return an array of the strings matching those used in getProperty and setProperty
   */
  public String[] getProperties() {return CONTAINS_Props;}

  /** Return true if the site print service is enabled, else false to prevent printing
   */
  public boolean isServiceEnabled() {return isServiceEnabled;}

  public int getNumHitsDefault() {
      return numHits_Default;
  }

  public int getNumHitsMax() {
      return numHits_Max;
  }

  /**
   * Returns the maximum, lastHitNum_Max.
   */
  public int getLastHitNum() {
      return lastHitNum_Max;
  }

  /** The maximum size of results to print normally.
   */
  public int getPrintSizeWarning() {
    return iPrintWarning;
  }

  /** The absolute largest size ever permitted.
   */
  public int getPrintSizeMax() {
    return iPrintMax;
  }

  /** Returns the directory name that has been preset for the templates.
   * @param runtime_mode -2 returns the bracketed directory, any other value the plain one
   */
  public String getTemplateDirectory(int runtime_mode) {
  	// -2 selects the bracketed form used for template lookups. Every other value, including 0,
  	// gives the plain form reported by getProperty and store().
  	if( runtime_mode == -2 ) {
    	return bracketedTemplateDirectory;
  	} else {
      return templateDirectory;
  	}
  }

  /** Return the default template encoding name
   */
  public String getTemplateEncodingDefault() {
      return CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName);
  }

  /** Return the default file name for the print results template file
   */
  public String getPrintResultsTemplateDefault() {
  	return def_PrintResultsTemplate;
  }

  /** Return the default file name for the no print results template file
   */
  public String getNoPrintResultsTemplateDefault() {
  	return def_NoPrintResultsTemplate;
  }

  /** Return the default file name for the 'ok' response message template file
   */
  public String getResponseMessageTemplateDefault() {
  	return def_ResponseMessageTemplate;
  }

  /** Return the default file name for some non-fatal error message
   */
  public String getErrorMessageTemplateDefault() {
  	return def_ErrorMessageTemplate;
  }

  /** Return the cached version of the specified template, or null if
   * no template list is available.
   */
  public TemplateParser getCachedTemplateParser(String filename) {
  	if ( owner != null && owner.siteList != null &&
  			 owner.siteList.parsedTemplateList != null) {
  		// Cached templates are looked up by the bracketed directory, not by templateDirectory.
  		// This returns null if the owner, its site list or its template list is missing.
  		return owner.siteList.parsedTemplateList.getCachedTemplateParser(
													bracketedTemplateDirectory,filename);
  	} else {
  		return null;
  	}
  }

  /** This routines attempts to obtain an updated TemplateParser.
   * This is equivalent to the other getTemplateParser(...) methods
   * with a null subdirectory name.
   */
  public TemplateParser getTemplateParser(String filename, char type) {
  	if ( owner != null && owner.siteList != null &&
  			 owner.siteList.parsedTemplateList != null) {
  		TemplateParser template =
        	owner.siteList.parsedTemplateList.getTemplateParser(
        				bracketedTemplateDirectory,null,filename,null,def_TemplateConverterName);
  		// Unless the template already has a type ('-' means none),
  		// give it the specified type.
  		if (template != null && template.templateType == '-' &&
  				type != '-') {
  			applyTemplateType(template, type);
  		}
  		return template;
  	} else {
  		return null;
  	}
  }

  /** This routines attempts to obtain an updated TemplateParser.
   * This is equivalent to the other getTemplateParser(...) methods
   * with a null subdirectory name.
   */
  public TemplateParser getTemplateParser(String filename, char type, ArrayList customTags) {
  	if ( owner != null && owner.siteList != null &&
  			 owner.siteList.parsedTemplateList != null) {
  		TemplateParser template =
        	owner.siteList.parsedTemplateList.getTemplateParser(
        				bracketedTemplateDirectory,null,filename,customTags,def_TemplateConverterName);
  		// Unless the template already has a type ('-' means none),
  		// give it the specified type.
  		if (template != null && template.templateType == '-' &&
  				type != '-') {
  			applyTemplateType(template, type);
  		}
  		return template;
  	} else {
  		return null;
  	}
  }

  /** This routines attempts to obtain an updated TemplateParser
   * from the given subdirectory of the template directory.
   */
  public TemplateParser getTemplateParser(String subdirectory, String filename, char type, ArrayList customTags) {
  	if ( owner != null && owner.siteList != null &&
  			 owner.siteList.parsedTemplateList != null) {
  		TemplateParser template =
        	owner.siteList.parsedTemplateList.getTemplateParser(
        				bracketedTemplateDirectory,subdirectory,filename,customTags,def_TemplateConverterName);
  		// Unless the template already has a type ('-' means none),
  		// give it the specified type.
  		if (template != null && template.templateType == '-' &&
  				type != '-') {
  			applyTemplateType(template, type);
  		}
  		return template;
  	} else {
  		return null;
  	}
  }

  /** Sets the type of a loaded template from the requested type
   * or from its original file name.
   */
  private void applyTemplateType(TemplateParser parser, char type) {
  	if ( parser == null ) return;

  	if ( type == 'P' ) { // Print template
  		// Only the site's default print template gets upper-case 'P'. Every other template
  		// requested as a print template gets lower-case 'p'.
  		if ( parser.getTemplateOriginalFilename().equalsIgnoreCase(def_PrintResultsTemplate) ) {
  			parser.setTemplateType('P', bracketedTemplateDirectory);
  		} else {
  			parser.setTemplateType('p', bracketedTemplateDirectory);
  		}
  	} else if ( type == 'F' ||
  			parser.getTemplateOriginalFilename().equalsIgnoreCase(def_ResponseMessageTemplate) ) {
  		parser.setTemplateType('F', bracketedTemplateDirectory);
  	} else if ( type == 'N' ||
  			parser.getTemplateOriginalFilename().equalsIgnoreCase(def_NoPrintResultsTemplate) ) {
  		parser.setTemplateType('N', bracketedTemplateDirectory);
  	} else if ( type == 'E' ||
  			parser.getTemplateOriginalFilename().equalsIgnoreCase(def_ErrorMessageTemplate) ) {
  		parser.setTemplateType('E', bracketedTemplateDirectory);
  	}
  }

  /** This creates a clone whose values all come from the given defaults. */
  protected Object clone(SearchSite owner, Properties defaults)
  		throws CloneNotSupportedException, NullPointerException, IOException {
    PrintProperties clone = (PrintProperties)super.clone(owner, defaults);
    clone.defaults = (PrintProperties)defaults;
    // This must follow super.clone() so that every property of the clone counts as coming from the
    // defaults, and none are written by store().
    clone.fromDefaults = -1; // all from defaults
    clone.setPropertiesFilename(PRINT_PROPERTIES_FILENAME);
    // A clone that has not been loaded logs its defaults here. A loaded one is logged by
    // loadProperties().
    if (!clone.isLoaded) clone.logDefaults();
    return clone;
  }

  /** Return true if all of the properties in this PrintParameters
   * object derive their values from defaults so no .properties
   * filing or maintenance needs to occur.
   */
  protected boolean isAllDefaults() {
  	// -1 has every bit set. Bits above 0x800 are never cleared, so this holds again once all
  	// twelve properties are back on their defaults.
  	return fromDefaults == -1;
  }

	/** Given a specific property key, return it's corresponding value.
	 * Return null if the key is not found.  Generally, a 'key' has the same name
	 * as that used in a property file.
	 * The key name is not case-sensitive.
	 * @return it's corresponding value, else null
	 */
	public String getProperty(String key) {
		if ( key != null && key.length() >= 1) {
			// Matching uses the hash alone, with no string comparison, so the HASH_ constants must
			// stay derived from the lowercased key names.
			int	hashCode = key.toLowerCase(Locale.ENGLISH).hashCode();
  		if ( hashCode == HASH_Print_Enabled ) {
				return (isServiceEnabled) ? "true" : "false";
  		} else if ( hashCode == HASH_Request_NumHits_Default ) {
				return Integer.toString(numHits_Default);
  		} else if ( hashCode == HASH_Request_NumHits_Max ) {
				return Integer.toString(numHits_Max);
  		} else if ( hashCode == HASH_Request_LastHitNum_Max ) {
				return Integer.toString(lastHitNum_Max);
  		} else if ( hashCode == HASH_Response_PrintSize_Warning ) {
				return Integer.toString(iPrintWarning);
  		} else if ( hashCode == HASH_Response_PrintSize_Max ) {
				return Integer.toString(iPrintMax);
  		} else if ( hashCode == HASH_Templates_Directory ) {
        return templateDirectory;
  		} else if ( hashCode == HASH_Templates_Encoding_Default ) {
        return getTemplateEncodingDefault();
  		} else if ( hashCode == HASH_Templates_PrintResults_Default ) {
        return def_PrintResultsTemplate;
  		} else if ( hashCode == HASH_Templates_NoPrintResults_Default ) {
        return def_NoPrintResultsTemplate;
  		} else if ( hashCode == HASH_Templates_Response_Default ) {
        return def_ResponseMessageTemplate;
  		} else if ( hashCode == HASH_Templates_Error_Default ) {
        return def_ErrorMessageTemplate;
  		} else {
				return null;
			}
		}
		return null;
	}

	/** Way to set the text values for each property.
	 * Returns true if the key is accepted
	 */
	public boolean setProperty(String key, String value) {
		// A null or empty key, or a null value, is rejected before any field or bit changes.
		if ( key == null || key.length() < 1 || value == null) return false;
    boolean isValid = true;
		int	hashCode;

		// The lowercase copy is used only to detect the default-value marker. The original value
		// is what gets stored, so its case is kept.
		String lowerValue = value.toLowerCase();
		// Keys are matched by the hashCode of their lowercase form, so "PRINT.ENABLED" and
		// "print.enabled" select the same field.
		key = key.toLowerCase();
		// Keys are matched by the hash of their lowercase name
		hashCode = key.hashCode();

      // Each property keeps its bit in fromDefaults in step with where its value came from. The
      // default-value marker sets the bit, and an explicit value clears it. store() writes only
      // properties whose bit is clear. Starting from -1 (all bits set), setting
      // Print.Request.NumHits.Max to "200" clears 0x04, giving 0xFFFFFFFB. Setting it back to the
      // marker restores -1.
      if ( hashCode == HASH_Print_Enabled ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	// With no defaults object the field keeps its current value, but the bit is still set.
         	// The property then counts as defaulted and is no longer stored.
         	if (defaults != null) this.isServiceEnabled = defaults.isServiceEnabled;
         	fromDefaults |= BIT_Print_Enabled;
        } else {
          // Any value other than "true", in any letter case, disables the service.
          this.isServiceEnabled = Boolean.valueOf(value).booleanValue();
          fromDefaults &= ~BIT_Print_Enabled;
        }
      } else if ( hashCode == HASH_Request_NumHits_Default ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	if (defaults != null) this.numHits_Default = defaults.numHits_Default;
         	fromDefaults |= BIT_Request_NumHits_Default;
        } else {
          // A non-numeric value throws NumberFormatException out of setProperty before anything is
          // assigned, so both the field and its bit stay unchanged.
          this.numHits_Default = Integer.parseInt(value);
          fromDefaults &= ~BIT_Request_NumHits_Default;
        }
      } else if ( hashCode == HASH_Request_NumHits_Max ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	if (defaults != null) this.numHits_Max = defaults.numHits_Max;
         	fromDefaults |= BIT_Request_NumHits_Max;
        } else {
          this.numHits_Max = Integer.parseInt(value);
          fromDefaults &= ~BIT_Request_NumHits_Max;
        }
      } else if ( hashCode == HASH_Request_LastHitNum_Max ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	if (defaults != null) this.lastHitNum_Max = defaults.lastHitNum_Max;
         	fromDefaults |= BIT_Request_LastHitNum_Max;
        } else {
          this.lastHitNum_Max = Integer.parseInt(value);
          fromDefaults &= ~BIT_Request_LastHitNum_Max;
        }
      } else if ( hashCode == HASH_Response_PrintSize_Warning ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	if (defaults != null) this.iPrintWarning = defaults.iPrintWarning;
         	fromDefaults |= BIT_Response_PrintSize_Warning;
        } else {
  	      iPrintWarning = Integer.parseInt(value);
          fromDefaults &= ~BIT_Response_PrintSize_Warning;
        }
      } else if ( hashCode == HASH_Response_PrintSize_Max ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	if (defaults != null) this.iPrintMax = defaults.iPrintMax;
         	fromDefaults |= BIT_Response_PrintSize_Max;
        } else {
  	      iPrintMax = Integer.parseInt(value);
          fromDefaults &= ~BIT_Response_PrintSize_Max;
        }
      } else if ( hashCode == HASH_Templates_Directory ) {
        if (lowerValue.equals(STRING_Use_Default_Value)) {
         	if (defaults != null) setTemplateDirectory(defaults.templateDirectory);
         	fromDefaults |= BIT_Templates_Directory;
        } else {
          setTemplateDirectory(value);
          fromDefaults &= ~BIT_Templates_Directory;
        }
      } else if ( hashCode == HASH_Templates_Encoding_Default ) {
        // A bad encoding name is reported to the error log rather than thrown. The converter name
        // and its bit keep their previous values, and the key still counts as accepted.
        try {
          if (lowerValue.equals(STRING_Use_Default_Value)) {
          	if (defaults != null) def_TemplateConverterName = defaults.def_TemplateConverterName;
          	fromDefaults |= BIT_Templates_Encoding_Default;
          } else {
          	// The value is kept as a converter name. getProperty and store() convert it back to
          	// the preferred encoding name, so a stored file reads back through this same call.
          	def_TemplateConverterName = CharacterEncoding.getConverterNameUseExceptions(value);
          	fromDefaults &= ~BIT_Templates_Encoding_Default;
          }
        } catch (UnsupportedEncodingException uee) {
      		Object[] args2 = {MODULE_NAME,new Date(),value};
          writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180",args2,null));
        } catch (IllegalArgumentException iae) {
      		Object[] args2 = {MODULE_NAME,new Date()};
          writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170",args2,null));
        }
      } else if ( hashCode == HASH_Templates_PrintResults_Default ) {
        // An empty template file name is ignored, yet the key is still reported as accepted.
        if (value.length() > 0) {
          if (lowerValue.equals(STRING_Use_Default_Value)) {
           	if (defaults != null) def_PrintResultsTemplate = defaults.def_PrintResultsTemplate;
           	fromDefaults |= BIT_Templates_PrintResults_Default;
          } else {
            def_PrintResultsTemplate = value;
            fromDefaults &= ~BIT_Templates_PrintResults_Default;
          }
        }
      } else if ( hashCode == HASH_Templates_NoPrintResults_Default ) {
        if (value.length() > 0) {
          if (lowerValue.equals(STRING_Use_Default_Value)) {
           	if (defaults != null) def_NoPrintResultsTemplate = defaults.def_NoPrintResultsTemplate;
           	fromDefaults |= BIT_Templates_NoPrintResults_Default;
          } else {
            def_NoPrintResultsTemplate = value;
            fromDefaults &= ~BIT_Templates_NoPrintResults_Default;
          }
        }
      } else if ( hashCode == HASH_Templates_Response_Default ) {
        if (value.length() > 0) {
          if (lowerValue.equals(STRING_Use_Default_Value)) {
           	if (defaults != null) def_ResponseMessageTemplate = defaults.def_ResponseMessageTemplate;
           	fromDefaults |= BIT_Templates_Response_Default;
          } else {
            def_ResponseMessageTemplate = value;
            fromDefaults &= ~BIT_Templates_Response_Default;
          }
        }
      } else if ( hashCode == HASH_Templates_Error_Default ) {
        if (value.length() > 0) {
          if (lowerValue.equals(STRING_Use_Default_Value)) {
           	if (defaults != null) def_ErrorMessageTemplate = defaults.def_ErrorMessageTemplate;
           	fromDefaults |= BIT_Templates_Error_Default;
          } else {
            def_ErrorMessageTemplate = value;
            fromDefaults &= ~BIT_Templates_Error_Default;
          }
        }
      } else if (key.startsWith("print.templates.preload") ) {
     		getTemplateParser(value,'-'); // Preload a template
      } else {
    	  isValid = false;
      }
		return isValid;
	}

	/** This stores the all the properties in this PrintParameters object
	 * that do not come from defaults into the properties file for this site.
	 */
	protected void store(BufferedWriter bw) throws IOException {
    // Each section heading is written only when at least one of its properties is not from
    // defaults. With all defaults, only HEADER is written.
    bw.write(HEADER);

	// -----------------------
	// Enabled Section
      if ( (fromDefaults & BIT_Print_Enabled) == 0 ) {
        // No blank line goes first here, because HEADER already ends with two line separators.
        bw.write("# Service Properties");
        bw.newLine();
				saveProperty(bw, STRING_Print_Enabled,
										(isServiceEnabled) ? "true" : "false",
										ALIGNMENTColumn);
      }

	// -----------------------
	// Request Processing
      if ( (fromDefaults & BIT_Request_NumHits_Default) == 0 ||
          (fromDefaults & BIT_Request_NumHits_Max) == 0 ||
          (fromDefaults & BIT_Request_LastHitNum_Max) == 0 ) {
        bw.newLine();
        bw.write("# Query Request Properties");
        bw.newLine();
        if ( (fromDefaults & BIT_Request_NumHits_Default) == 0 ) saveProperty(bw, STRING_Request_NumHits_Default, Integer.toString(numHits_Default), ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Request_NumHits_Max) == 0 ) saveProperty(bw, STRING_Request_NumHits_Max, Integer.toString(numHits_Max), ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Request_LastHitNum_Max) == 0 ) saveProperty(bw, STRING_Request_LastHitNum_Max, Integer.toString(lastHitNum_Max), ALIGNMENTColumn);
      }

	// -----------------------
	// Response Processing
      if ( (fromDefaults & BIT_Response_PrintSize_Warning) == 0 ||
      								(fromDefaults & BIT_Response_PrintSize_Max) == 0 ) {
        bw.newLine();
        bw.write("# Query Response Properties");
        bw.newLine();
        if ( (fromDefaults & BIT_Response_PrintSize_Warning) == 0 )
        	saveProperty(bw, STRING_Response_PrintSize_Warning, Integer.toString(iPrintWarning), ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Response_PrintSize_Max) == 0 )
        	saveProperty(bw, STRING_Response_PrintSize_Max, Integer.toString(iPrintMax), ALIGNMENTColumn);
      }

	// -----------------------
	// Template Directory Information
      if ( (fromDefaults & BIT_Templates_Directory) == 0 ||
      								(fromDefaults & BIT_Templates_Encoding_Default) == 0 ||
      								(fromDefaults & BIT_Templates_PrintResults_Default) == 0 ||
      								(fromDefaults & BIT_Templates_NoPrintResults_Default) == 0 ||
      								(fromDefaults & BIT_Templates_Response_Default) == 0 ||
      								(fromDefaults & BIT_Templates_Error_Default) == 0 ) {
        bw.newLine();
        bw.write("# Template Properties");
        bw.newLine();
        if ( (fromDefaults & BIT_Templates_Directory) == 0 )
        	saveProperty(bw, STRING_Templates_Directory, templateDirectory, ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Templates_Encoding_Default) == 0 )
        	saveProperty(bw, STRING_Templates_Encoding_Default, CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName), ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Templates_PrintResults_Default) == 0 )
        	saveProperty(bw, STRING_Templates_PrintResults_Default, def_PrintResultsTemplate, ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Templates_NoPrintResults_Default) == 0 )
        	saveProperty(bw, STRING_Templates_NoPrintResults_Default, def_NoPrintResultsTemplate, ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Templates_Response_Default) == 0 )
        	saveProperty(bw, STRING_Templates_Response_Default, def_ResponseMessageTemplate, ALIGNMENTColumn);
        if ( (fromDefaults & BIT_Templates_Error_Default) == 0 )
        	saveProperty(bw, STRING_Templates_Error_Default, def_ErrorMessageTemplate, ALIGNMENTColumn);
      }
	}

  // --------------------------------------------------------------------
	// Sets the template directory, creating it if it does not exist.
  protected void setTemplateDirectory(String thisSiteTemplateDirectory) {

    // An empty or null directory falls back to the site path, or to "" when there is no owner.
    if (thisSiteTemplateDirectory == null || thisSiteTemplateDirectory.length() < 1)
      thisSiteTemplateDirectory = (owner != null) ? owner.sitePath : "";

    thisSiteTemplateDirectory = AdmUtil.getBracketedPath(thisSiteTemplateDirectory);
    // Relative paths are resolved against the base path
    File siteTemplateFile = new File(thisSiteTemplateDirectory);
    char firstCharInFilename = siteTemplateFile.getPath().charAt(0);
    // On Windows a path such as \Templates is not absolute to File but is still rooted. A leading
    // slash or backslash therefore also keeps the path from being joined to basePath.
    if ( !siteTemplateFile.isAbsolute() &&
        firstCharInFilename != File.separatorChar &&
        firstCharInFilename != '\\' && firstCharInFilename != '/') {
      siteTemplateFile = new File(basePath, thisSiteTemplateDirectory);
    }
    try {
      if (!siteTemplateFile.exists()) {
        // The result of mkdirs() is not checked here. The isDirectory() test below catches both a
        // failed create and a plain file at that path.
        siteTemplateFile.mkdirs();
      }
      if (!siteTemplateFile.isDirectory())
        throw new java.io.FileNotFoundException();
      try {
        // The canonical path contains no '..' parts
        thisSiteTemplateDirectory = siteTemplateFile.getCanonicalPath();
      } catch (Exception e) {
        // Fall back to the absolute path
        thisSiteTemplateDirectory = siteTemplateFile.getAbsolutePath();
      }
      // The bracketed field holds the resolved full path, and templateDirectory holds its
      // de-bracketed form. The two are set together so they stay in step.
      bracketedTemplateDirectory = thisSiteTemplateDirectory;
      templateDirectory =
      		AdmUtil.getDeBracketedString(bracketedTemplateDirectory);
    } catch (Exception e) {
      Object[] args2 = {MODULE_NAME,new Date(),e.toString()};
      writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1440",args2,null));
    }
  }
}
