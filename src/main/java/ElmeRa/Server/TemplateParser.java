package ElmeRa.Server;

import ElmeRa.Admin.NWBase64;
import ElmeRa.Common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import sun.io.ByteToCharConverter;

// public class TemplateParser
//------------------------------------------------------------------------------
//**********************************************************************
/**
    This class parses a template file into an array of tokens, handling
    template variables, conditional text and included files.
*/
public class TemplateParser
{
  public static final boolean m_DEBUG   = false;
  protected static final int DEFBUF_SIZE      = 4096; // Default buffer size
  protected static final int TESTBUF_SIZE     = 2048; // Test buffer size

  public static final int TEMPLATE_VAR_CHAR = '$'; // Template variable prefix character
  protected static final int STATE_UserDefined = 0; // Beginning state for user defined States
  /**
   * Built-in states are negative, so states defined from STATE_UserDefined upward cannot collide
   * with them.
   */
  public static final int STATE_Error        = -1; // Error
  public static final int STATE_NotParsing    = -2; // Not parsing
  public static final int STATE_InHeader     = -3; // Parsing header
  public static final int STATE_InBody       = -4; // Parsing loop part of body
  public static final int STATE_InFooter     = -5; // Parsing footer
  public static final int STATE_RepeatMark   = -6; // Repeating
  public static final int STATE_PreParsing   = -7; // Pre parsing file

  /**
   * Variable tokens are matched by the hashCode of their full text including "$$", for example
   * "$$BeginLoop". Only letters belong to a name, so "$$IncludeFile[x]" yields "$$IncludeFile".
   */
  protected static final int $$VAR_BODYOnHash            = "$$BeginLoop".hashCode();
  protected static final int $$VAR_BODYOffHash           = "$$EndLoop".hashCode();
  protected static final String $$VAR_TemplatesRoot     = "$$TemplateRootPath";
  protected static final int $$VAR_TemplatesRootHash     = $$VAR_TemplatesRoot.hashCode();
  protected static final int $$VAR_IncludeFileHash       = "$$IncludeFile".hashCode();
  protected static final String $$VAR_TemplatePath      = "$$TemplatePath";
  protected static final int $$VAR_TemplatePathHash      = $$VAR_TemplatePath.hashCode();
  protected static final int $$VAR_TemplateNameHash      = "$$TemplateName".hashCode();
  protected static final int $$VAR_TemplateExtHash       = "$$TemplateExt".hashCode();
  protected static final String $$VAR_TemplateTheme     = "$$TemplateTheme";
  protected static final int $$VAR_TemplateThemeHash     = $$VAR_TemplateTheme.hashCode();
  protected static final String $$VAR_TemplateLocale    = "$$TemplateLocale";
  protected static final int $$VAR_TemplateLocaleHash    = $$VAR_TemplateLocale.hashCode();

  public static final char BRACKETOn_Token   = '[';     // Conditional Text Begin Token
  public static final char BRACKETOff_Token  = ']';     // Conditional Text End Token

  public static final String DEFAULTTemplateName = "Template.html";            // Default Template name

// Template Types
  public static final char TEMPLATETYPE_NOT_SPECIFIED   = '-';            // Not specified
  public static final char TEMPLATETYPE_ADMIN           = 'A';            // Admin template
  public static final char TEMPLATETYPE_DEFAULTSEARCH   = 'S';            // Default search
  public static final char TEMPLATETYPE_SEARCH          = 's';            // Search
  public static final char TEMPLATETYPE_DEFAULTRESULT   = 'R';            // Default result
  public static final char TEMPLATETYPE_RESULT          = 'r';            // Result
  public static final char TEMPLATETYPE_DEFAULTNOHITS   = 'N';            // Default no hits
  public static final char TEMPLATETYPE_DEFAULTHIGHLIGHT= 'H';            // Default highlight
  public static final char TEMPLATETYPE_HIGHLIGHT       = 'h';            // Highlight
  public static final char TEMPLATETYPE_DEFAULTPRINT    = 'P';            // Default print
  public static final char TEMPLATETYPE_PRINT           = 'p';            // Print
  public static final char TEMPLATETYPE_DEFAULTFEEDBACK = 'F';            // Default feedback
  public static final char TEMPLATETYPE_DEFAULTERROR    = 'E';            // Default error


  /**
   * An entry equal to this constant in a mime type collection lets any type be read.
   */
  protected static final String MIMETYPE_AcceptAll = "";                  // All mime types accepted for read

  protected static final int DEFMARKS_SIZE   = 5;                       // Default size for marks tracking vectors
  /**
   * The name after "$$Begin" pairs the loop with an "$$End" token whose name ends the same way.
   */
  protected static final String BEGIN_LOOP_DELIMITER  = "$$Begin";      // Loop section begin delimiter
  protected static final String END_LOOP_DELIMITER    = "$$End";        // Loop section end delimiter

  protected String templateTheme = null;
  protected String templateFilename = DEFAULTTemplateName;
  protected char templateType = TEMPLATETYPE_NOT_SPECIFIED;
  private String templateTypeRootPath = "";                             // Root Path of specific Template Type (=templatePath if theme is null)
  private String templatePath = "";
  protected String templateEncoding = "";                               // Converter name used to read the template
  protected Locale templateLocale = null;

  private String templateOrigFilename = null;                           // File root before locale modifications
  private Locale templateOrigLocale = null;                             // Locale before adjusting locale for template used

    /**
        Only the template file that matches the full locale
        exactly is loaded.
    */
  public static final int MATCH_LOCALE_SPECIFIC = -1;
    /**
        The template file matching the full locale is tried first,
        then the locale is shortened part by part (variant, country).
        For English or an empty language the file without a locale
        is also tried.
    */
  public static final int MATCH_LOCALE_VARIANTS = -2;
    /**
        As <code>MATCH_LOCALE_VARIANTS</code>, then the filename as
        specified, the default locale and its shortened forms,
        English, and finally the name before the first '_'.
    */
  public static final int MATCH_LIBERAL = -3;



  protected static final String PRINT_FORMATS = ".htm .html .txt .ihtml";

  private Vector parsedObjectsInfo = null;             // Holds all files/URL's parsed, first object is the template file

  protected int parseState = STATE_NotParsing;                            // Current parse state

  protected int conditionalTextCount = 0;                                 // Count of conditional Text Strings

  protected TokenData tokenArray[] = null;                                // Array of tokens and their information

// Token types
  protected static final int TT_EOF               = -1;                   // End of File reached
  protected static final int TT_TEXT              = -2;                   // Text between valid tokens
  protected static final int TT_VARIABLE          = -3;                   // Variable token
  protected static final int TT_NOTHING           = -4;                   // No data (not used)
  protected static final int TT_CONDITIONALTEXT   = -5;                   // Conditional text

//**********************************************************************
/**
    A default empty constructor.  The <code>setFilename</code> method
    will need to be called to set the actual Template to parse.
*/
protected TemplateParser()
{
  InitializeVars();                       // Reset internal variables
}

/**
    Construct a Template parser object with the path and filename
    of the template to use.

    @param filename         The path and filename of the Template
                            file to parse.
    @exception FileNotFoundException
                            If the filename parameter is null or empty.
    @exception IOException  If no matching template file exists or it
                            cannot be read.
*/
public TemplateParser(String filename) throws FileNotFoundException, IOException
{
  this(filename, (String)null, (Locale)null, MATCH_LIBERAL);
}


/**
    Construct a Template parser object with the path and filename
    of the template to use and with a specified theme.  Use the
    reserved variable <code>$$TemplateTheme</code> to reference the
    theme in an <code>$$IncludeFile</code> command.

    @param filename         The path and filename of the Template
                            file to parse.
    @param theme            The theme in the template root directory
                            to use for this template file.

    @exception FileNotFoundException
                            If the filename parameter is null or empty.
    @exception IOException  If no matching template file exists or it
                            cannot be read.
*/
public TemplateParser(String filename, String theme) throws FileNotFoundException, IOException
{
  this(filename, theme, (Locale)null, MATCH_LIBERAL);
}


/**
    Construct a Template parser object with the path and filename
    of the template to use and with the locale to be appended
    to the template name in an attempt to load a locale
    specific version of the template.

    @param filename         The path and filename of the Template
                            file to parse.
    @param matchLocale      The locale to append to the template
                            name to see if a locale specific
                            version of the template can be loaded.
                            Provides a liberal match (<code>MATCH_LIBERAL</code>).
    @exception FileNotFoundException
                            If the filename parameter is null or empty.
    @exception IOException  If no matching template file exists or it
                            cannot be read.
*/
public TemplateParser(String filename, Locale matchLocale) throws FileNotFoundException, IOException
{
  this(filename, (String)null, matchLocale, MATCH_LIBERAL);
}


/**
    Construct a Template parser object with the path and filename
    of the template to use, the theme to use, and the locale
    to be appended to the template name in an attempt to load
    a locale specific version of the template.

    @param filename         The path and filename of the Template
                            file to parse.
    @param theme            The theme in the template root directory
                            to use for this template file.
    @param matchLocale      The locale to append to the template
                            name to see if a locale specific
                            version of the template can be loaded.
                            Provides a liberal match (<code>MATCH_LIBERAL</code>).
    @exception FileNotFoundException
                            If the filename parameter is null or empty.
    @exception IOException  If no matching template file exists or it
                            cannot be read.
*/
public TemplateParser(String filename, String theme, Locale matchLocale) throws FileNotFoundException, IOException
{
  this(filename, theme, matchLocale, MATCH_LIBERAL);
}


/**
    Construct a Template parser object with the path and filename
    of the template to use, the theme to use, and the locale
    to be appended to the template name in an attempt to load
    a locale specific version of the template.

    @param filename         The path and filename of the Template
                            file to parse.
    @param theme            The theme in the template root directory
                            to use for this template file.
    @param matchLocaleName  The locale name in the form "&lt;language&gt;_&lt;country&gt;_&lt;variant&gt;"
                            to append to the template name to see
                            if a locale specific version of the
                            template can be loaded.
                            Provides a liberal match (<code>MATCH_LIBERAL</code>).
    @exception FileNotFoundException
                            If the filename parameter is null or empty.
    @exception IOException  If no matching template file exists or it
                            cannot be read.
*/
public TemplateParser(String filename, String theme, String matchLocaleName) throws FileNotFoundException, IOException
{
  this(filename, theme, CommonUtils.parseLocale(matchLocaleName), MATCH_LIBERAL);
}


/**
    Construct a Template parser object with the path and filename
    of the template to use, the theme to use, and the locale
    to be appended to the template name in an attempt to load
    a locale specific version of the template.

    @param filename         The path and filename of the Template
                            file to parse.
    @param theme            The theme in the template root directory
                            to use for this template file.
    @param matchLocale      The locale to append to the template
                            name to see if a locale specific
                            version of the template can be loaded.
    @param matchMode        One of <code>MATCH_LOCALE_SPECIFIC</code>,
                            <code>MATCH_LOCALE_VARIANTS</code> or
                            <code>MATCH_LIBERAL</code>.
    @exception FileNotFoundException
                            If the filename parameter is null or empty.
    @exception IOException  If no matching template file exists or it
                            cannot be read.
*/
public TemplateParser(String filename, String theme, Locale matchLocale, int matchMode) throws FileNotFoundException, IOException
{
  InitializeVars();                         // Reset internal variables
  setFilename(filename, theme, matchLocale, matchMode); // Set filename
}


/**
    Constructs duplicate instance of an existing Template Parser.
    @param copyFrom       The TemplateParser object to make this one
                          be a duplicate of.
*/
public TemplateParser(TemplateParser copyFrom)
{
  InitializeVars();                         // Reset all variables

  if (copyFrom != null)
  {
    templateType = copyFrom.templateType;
    templateTypeRootPath = copyFrom.templateTypeRootPath;
    templateTheme = copyFrom.templateTheme;
    templateFilename = copyFrom.templateFilename;
    templatePath = copyFrom.templatePath;
    templateEncoding = copyFrom.templateEncoding;
    templateLocale = copyFrom.templateLocale;
    templateOrigLocale = copyFrom.templateOrigLocale;
    templateOrigFilename = copyFrom.templateOrigFilename;
    // The parsed-objects list and token array are shared by reference, not copied. A preParse on
    // either object clears and refills the same list.
    parsedObjectsInfo = copyFrom.parsedObjectsInfo;
    tokenArray = copyFrom.tokenArray;
  }
}


/**
    A static method to determine of a specified template file exists.
    @param filename         The path and filename of the Template
                            file in question.
    @param matchLocale      The locale to append to the template
                            name to see if a locale specific
                            version of the template can be loaded.
    @param matchMode        The locale matching mode to use.
    @return True if the specified template exists based on the input
            parameters.
*/
public static boolean templateExists(String filename, Locale matchLocale, int matchMode)
{
  String actualFilename = getActualFilename(filename, matchLocale, matchMode);

  // This is true only when a readable file resolves under the given locale rules.
  if (actualFilename != null && actualFilename.length() > 0)
    return true;

  return false;
}


/**
    Returns the current file name (without path) in the Parser Object
    @return The template file name
*/
public String getTemplateFilename()
{
  return templateFilename;
}

/**
    Returns the current extension of the template file.
    @return String containing the extension.
            <code>null</code>
            is returned if no extension was found.
            An empty String is returned if
            a 0 length extension was found.
*/
public String getTemplateExtension()
{
  String extension = null;

  if (templateFilename != null)
  {
    // This uses the last '.', while getActualFilename splits at the first. "Search.tpl.html" gives
    // "html" here.
    int extensionStart = templateFilename.lastIndexOf('.');
    if (extensionStart != -1)
      extension = templateFilename.substring(extensionStart+1);
  }

  return extension;
}
/**
    Returns the original file name (root of file name)
    in the Parser Object
    @return The original template file name
*/
public String getTemplateOriginalFilename()
{
  return templateOrigFilename;
}

/**
    Returns the theme that was specified, if any, when the template
    was loaded.
    @return The template theme
*/
public String getTemplateTheme()
{
  return templateTheme;
}


/**
    Returns the locale derived from the name of the loaded template file.
    @return The locale of the loaded template file.
*/
public Locale getTemplateLocale()
{
  return templateLocale;
}


/**
    Returns the locale originally specified when this Template object was loaded.
    This may be different from getTemplateLocale if no template file
    for that exact locale was found.
    @return The locale specified when this Template object was loaded.
*/
public Locale getOriginalLocale()
{
  return templateOrigLocale;
}


/**
    Returns the preferred name of the template's character encoding.
    @return The preferred encoding name.
*/
public String getEncoding()
{
  return CharacterEncoding.getPreferredEncodingName(templateEncoding);
}

//----------------------------------------------------------------------
// public getConverter()
//----------------------------------------------------------------------
/**
    Returns the character converter name used to read the template file.
    @return The converter name.
*/
public String getConverter()
{
  return templateEncoding;
}

/**
    Gets the locale that the filename represents by parsing the
    language, country and variant following the first '_' of the
    filename (ex. MyTemplate_en_US_win.htm).
    @param filename           The filename to use to attempt to derive
                              the locale that the filename represtents.
    @return The locale determined from parsing the filename, or
            <code>null</code> if none was found.
*/
public static Locale getFilenameLocale(String filename)
{
  Locale locale = null;

  // The locale starts after the first '_' and only if it is not the first character. The filename
  // must not be null and must have no directory part, since a '_' in a directory would be taken as
  // the locale start.
  int begin = filename.indexOf('_');
  if (begin > 0)                                    // If a locale part may exist
  {
    begin++;
    int end = filename.indexOf('.', begin);
    if (end > -1)
    {
      String language = "";
      String country = "";
      String variant = "";

      String strLocale = filename.substring(begin, end);
      if (strLocale != null && strLocale.length() > 0)
      {
        try
        {
          // Process language part of locale
          int langSepIdx = strLocale.indexOf('_');
          if (langSepIdx < 0)
            langSepIdx = strLocale.length();
          language = strLocale.substring(0, langSepIdx);

          // Process country part of locale
          begin = langSepIdx + 1;
          // With only a language, as in "Search_de.html", this substring starts past the end and
          // throws. The throw is caught, and the language alone gives Locale("de"). "Search.html"
          // gives null.
          String partRemaining = strLocale.substring(begin);
          int countrySepIdx = partRemaining.indexOf('_');
          if (countrySepIdx < 0)
            countrySepIdx = partRemaining.length();
          country = partRemaining.substring(0, countrySepIdx);

          // Process variant part of locale
          begin = countrySepIdx + 1;
          partRemaining = partRemaining.substring(begin);
          int variantSepIdx = partRemaining.indexOf('_');
          if (variantSepIdx < 0)
            variantSepIdx = partRemaining.length();
          variant = partRemaining.substring(0, variantSepIdx);

        } catch (Throwable th)
        {
        }
      }
      // Parts after the variant are ignored.
      if(language.length() > 0)
        locale = new Locale(language, country, variant);
    }
  }

  return locale;
}

//******************************************************************************
/**
    Returns <code>true</code> if the token text starts with "$$", so that
    a following bracket starts conditional text.
    @return a true/false value indicating if this token object represents
            conditional text.
*/
protected boolean isBracketConditionalText(String tokenStr)
{
  return (tokenStr.startsWith("$$"));
}

// Sets the template type (if valid) and the root path for that type
public void setTemplateType(char templateType, String templateRootPath)
{
  // An unknown type character is ignored, but the root path is still applied. A null or empty root
  // keeps the current one. Because setFilename clears the root, call this after setFilename.
  if (templateType == TEMPLATETYPE_NOT_SPECIFIED || templateType == TEMPLATETYPE_ADMIN || templateType == TEMPLATETYPE_DEFAULTSEARCH ||
      templateType == TEMPLATETYPE_SEARCH || templateType == TEMPLATETYPE_DEFAULTRESULT || templateType == TEMPLATETYPE_RESULT ||
      templateType == TEMPLATETYPE_DEFAULTNOHITS || templateType == TEMPLATETYPE_DEFAULTHIGHLIGHT ||
      templateType == TEMPLATETYPE_HIGHLIGHT || templateType == TEMPLATETYPE_DEFAULTPRINT || templateType == TEMPLATETYPE_PRINT ||
      templateType == TEMPLATETYPE_DEFAULTFEEDBACK || templateType == TEMPLATETYPE_DEFAULTERROR)
  {
    this.templateType = templateType;
  }
  if (templateRootPath != null && templateRootPath.length() > 0)
  {
    templateTypeRootPath = PathUtils.ensureNormalizedPath(true, templateRootPath, null, null, null, null);
  }
}

public char getTemplateType()
{
  return templateType;
}

protected String setFilename(String filename) throws FileNotFoundException, IOException
{
  return setFilename(filename, (String) null, (Locale)null, MATCH_LIBERAL);
}

protected String setFilename(String filename, Locale locale) throws FileNotFoundException, IOException
{
  return setFilename(filename, (String) null, locale, MATCH_LIBERAL);
}

protected String setFilename(String filename, String theme, Locale locale) throws FileNotFoundException, IOException
{
  return setFilename(filename, theme, locale, MATCH_LIBERAL);
}

/**
 * The lookup runs before InitializeVars, so when no template file resolves the IOException leaves
 * every field of this object as it was. A null or empty filename throws FileNotFoundException
 * instead.
 */
protected String setFilename(String filename, String theme, Locale locale, int matchMode) throws FileNotFoundException, IOException
{
  if (filename != null && filename.length() >= 1)
  {
    String actualFilename = getActualFilename(filename, locale, matchMode);
    if (actualFilename == null || actualFilename.length() == 0)
    {
      // Template is mandatory in this case, so throw exception.
      throw new IOException("Unable to read from Template file: " + filename);
    }

    // This also clears templateTypeRootPath, so a root path given to setTemplateType before this
    // call is dropped and derived again below. templateType is not reset here, so it survives.
    InitializeVars();                       // Reset internal variables

    templateOrigLocale = locale;            // Save locale to allow locale specific files for all same type of page
    templateOrigFilename = getFileRootName(filename); // Save for same reason as locale file above
    setTemplateNameVars(actualFilename);
    // The locale is taken from the file actually found. It can differ from the requested locale,
    // or be null when a name without a locale matched.
    templateLocale = getFilenameLocale(templateFilename);
    templateTheme = theme;
    if (templateTypeRootPath == null || templateTypeRootPath.length() < 1)
    {
      if (templateTheme != null && templateTheme.length() > 0)
      {
        // With a theme, the template is taken to live in a theme directory under the root, so the
        // root is one path segment up from the template's directory. Without a theme, the root is
        // the template's own directory.
        templateTypeRootPath = PathUtils.removeLastPathSegment(templatePath);
        templateTypeRootPath = PathUtils.ensureNormalizedPath(true, templateTypeRootPath, null, null, null, null);
      }
      else
      {
        templateTypeRootPath = templatePath;            // Default to current template path
      }

    }
    return ((TemplateObjectInfo)parsedObjectsInfo.firstElement()).fullFilenameOrURL;
  }

  throw(new FileNotFoundException("Template filename is null"));  // File not found exception

}

public static String getActualFilename(String filename, String matchLocaleName)
{
  return (getActualFilename(filename, CommonUtils.parseLocale(matchLocaleName), MATCH_LIBERAL));
}


public static String getActualFilename(String filename, Locale matchLocale)
{
  return (getActualFilename(filename, matchLocale, MATCH_LIBERAL));
}

/**
 * This returns the canonical path of the first readable candidate, or an empty string, never null.
 * With matchLocale de_DE and "tpl/Search.html" the order is Search_de_DE.html, Search_de.html,
 * then (liberal mode only) Search.html as given, then the default locale and its shortened forms,
 * then Search_en.html, then the root before the first '_'.
 */
public static String getActualFilename(String filename, Locale matchLocale, int matchMode)
{
  if (filename != null && filename.length() >= 1)
  {
    File file;

    // The following are parameters to allow testing for locale specific files and correcting files
    String path = "";
    String localeName = "";

    // Adjust to account for locale being used
    // Get root of file in separate parts so we can test if locale
    // specific files exist
    if (matchLocale == null)
      matchLocale = Locale.getDefault();

    file = new File(filename);
    String fname = file.getName();
    String filepath = file.getParent();
    if (filepath == null)
      path = "";
    else
      path = filepath + File.separator;

    // Split the file name into its root and extension
    int lindex = fname.indexOf('.');
    // The root ends at the first '.', so the locale goes before all extensions: "Search.tpl.html"
    // with "de" tries "Search_de.tpl.html". A name starting with '.' is treated as having no
    // extension.
    int rootEnd = lindex > 0 ? lindex : fname.length();
    String extension = fname.substring(rootEnd);
    fname = fname.substring(0, rootEnd);
    localeName = matchLocale.toString();
    String language = matchLocale.getLanguage();

    // Test if locale specific file exists before using it
    try
    {
      file = new File(path + fname + (localeName.length()==0? "": ("_" + localeName)) + extension);
    } catch (Throwable t) {/* not important */}

    // MATCH_LOCALE_SPECIFIC never tries any name except the full-locale one built above.
    if (file.exists() == false && matchMode != MATCH_LOCALE_SPECIFIC)
    {
      // Shorten the locale part by part until a file is found
      while (!file.exists())
      {
        try
        {
          // Once no '_' is left, substring(0, -1) throws and the loop stops. For "de_DE" this
          // tries "de" once and then gives up.
          localeName = localeName.substring(0, localeName.lastIndexOf('_'));
          if (localeName.length() == 0)
            break;
          file = new File(path + fname + "_" + localeName + extension);
        }
        catch (Exception e)
        {
          break;
        }
      }
      // If not found, use default matching filename
      if (file.exists() == false)
      {
        // Use generic name if the language is empty or English
        if (language.length() == 0 || language.equalsIgnoreCase(Locale.ENGLISH.getLanguage()))
          file = new File(path + fname + extension);
      }

      // If still not found by the previous two, try the filename exactly specified (if it exists)
      if (file.exists() == false && matchMode != MATCH_LOCALE_VARIANTS)
      {
        try
        {
          file = new File(filename);
        } catch (Throwable t) {/* not important */}
        // All else fails, try finding a version that matches the default locale
        if (file.exists() == false && Locale.getDefault().equals(matchLocale) == false)
        {
          // This runs only when the requested locale differs from the default. A null matchLocale
          // has already been replaced by the default, so in that case this branch is skipped.
          localeName = Locale.getDefault().toString();

          file = new File(path + fname + "_" + localeName.toString() + extension);

          while (file.exists() == false)
          {
            try
            {
              localeName = localeName.substring(0, localeName.lastIndexOf('_'));
              if (localeName.length() == 0)
                break;
            } catch (Exception e)
            {
              break;
            }
            file = new File(path + fname + "_" + localeName + extension);
          }
        }
        if (file.exists() == false && matchLocale.equals(Locale.ENGLISH) == false)
        {
          try
          {
            file = new File(path + fname + "_" + Locale.ENGLISH.toString() + extension);
          } catch (Throwable t) {/* not important */}
        }

        // Get file name without locale appended
        if (file.exists() == false)
        {
          try
          {
            // For "Search_fr.html" this tries "Search.html". A root without '_' throws here, the
            // exception is caught, and the earlier candidate is kept.
            file = new File(path + fname.substring(0, fname.indexOf('_')) + extension);
          } catch (Throwable t) {/* not important */}
        }
      }
    }

    // A file that exists but cannot be read counts as not found.
    if (file.exists() && file.canRead())
    {
      try
      {
        return file.getCanonicalPath();
      } catch (Exception e)
      {
        return file.getAbsolutePath();
      }
    }
  }
  return "";
}

protected String getTemplateFullFilename()
{
  if (parsedObjectsInfo != null && parsedObjectsInfo.size() > 0)
    return ((TemplateObjectInfo)parsedObjectsInfo.elementAt(0)).fullFilenameOrURL;
  else
    return "";
}

protected String getTemplatePath()
{
  return templatePath;
}

protected void setTemplateNameVars(String fullFilenameOrURL)
{
  try
  {
    File tplFile = new File(fullFilenameOrURL);
    String filenameNoDir = tplFile.getName();

    if (filenameNoDir != null && filenameNoDir.length() > 0)
      templateFilename = filenameNoDir;

    String filepath = "";
    String path = tplFile.getPath();
    int loc = path.indexOf(filenameNoDir);
    if (loc > -1)
    {
      filepath = path.substring(0, loc);
    }

    if (filepath != null && filepath.length() > 0)
    {
      templatePath = filepath;
      // templatePath always ends with a separator once set from a path. The $$TemplatePath
      // insertion and splicing rely on this when they drop the last character, for example
      // "/opt/tpl/" becomes "/opt/tpl".
      if (!(templatePath.endsWith(File.separator) || templatePath.endsWith("/")))
        templatePath = templatePath + File.separator;
    }

    if (parsedObjectsInfo == null)
      parsedObjectsInfo = new Vector(3, 2);

    // Element 0 of parsedObjectsInfo is always the main template, and its full name is rewritten
    // on every call.
    if (templateFilename != null && templateFilename.length() > 0)
    {
      // If the vector is empty, add a new object for the template file
      if (parsedObjectsInfo.size() == 0)
        parsedObjectsInfo.addElement(new TemplateObjectInfo());

      ((TemplateObjectInfo)parsedObjectsInfo.firstElement()).fullFilenameOrURL = templatePath + templateFilename;
    }

  } catch (Exception e)
  {
    return;
  }
}

protected void setTemplateEncoding(String encoding) throws UnsupportedEncodingException, IllegalArgumentException
{
  if (encoding != null && encoding.length() >= 1)
  {
    String converterName = CharacterEncoding.getConverterName(encoding);
    // An encoding with no converter name throws, and templateEncoding keeps its previous value.
    if (converterName.length() < 1)
      throw new UnsupportedEncodingException("Invalid encoding value: "  + encoding);
    templateEncoding = converterName;
  }
  else
  {
    throw new IllegalArgumentException("Encoding not provided");
  }
}


// InitializeVars
private void InitializeVars()
{
  templateFilename = DEFAULTTemplateName;
  templatePath = "";
  templateTypeRootPath = templatePath;
  // The platform's default decoding is the starting encoding until a meta tag or
  // setTemplateEncoding changes it.
  templateEncoding = ByteToCharConverter.getDefault().getCharacterEncoding();
  templateLocale = null;
  templateTheme = null;
  templateOrigLocale = null;
  templateOrigFilename = DEFAULTTemplateName;
  // setTemplateNameVars and preParse read element 0 of this list, so it must exist even before a
  // file is set.
  parsedObjectsInfo = new Vector(3, 2);               // Must be allocated
  parseState = STATE_NotParsing;
  conditionalTextCount = 0;
  tokenArray = null;
}

//------------------------------------------------------------------------------

// Reads the whole template file into a TemplateReader.  If a meta tag
// in the file specifies a charset, that encoding is used; if the
// encoding is not supported, the OS default encoding is used.
//
private TemplateReader createInputStream(String filename) throws UnsupportedEncodingException, IOException
{
  File tplFile = new File(filename);
  InputStream is = new BufferedInputStream(new FileInputStream(tplFile), DEFBUF_SIZE);

  // The first bytes are scanned and the stream is reset, so the reader below still starts at byte
  // 0. A supported meta charset replaces templateEncoding on this object, and later includes then
  // use it as their fallback.
  String metaEncodingName = determineMetaTagEncoding(is);

  if (metaEncodingName != null && metaEncodingName.length() > 0)
  {
    try
    {
      // An unknown or unsupported charset is ignored and the previous encoding is kept.
      setTemplateEncoding(metaEncodingName);
    }
    catch (Exception ex)
    {
    }
  }

  // The array is sized by the byte length of the file, and trimmed to the characters decoded.
  char[] buf = new char[(int) tplFile.length()];

  InputStreamReaderEx isr = null;

  try
  {
    isr = new InputStreamReaderEx(is, templateEncoding);
  }
  catch (Exception e)
  {
    ErrorConsoleMessages.writeMessage("Error reading template: Encoding not supported, using OS default encoding");
    // A converter that cannot be created for templateEncoding falls back to the platform default
    // decoding.
    isr = new InputStreamReaderEx(is);
  }

  int total = 0;
  try
  {
    int n;
    while (total < buf.length && (n = isr.read(buf, total, buf.length - total)) > 0)
      total += n;
  } catch (Exception e)
  {
    throw new IOException("TemplateReader unable to read full contents of file.  Some template characters do not support the template's encoding.");
  } finally
  {
    isr.close();
    isr = null;
    is.close();
    is = null;
  }

  if (total < buf.length)
    buf = Arrays.copyOf(buf, total);
  return (new TemplateReader(buf));              // Return local character array allocated
}

//******************************************************************************
/**
    Checks to see if the template files have changed since the last parse.
*/
public boolean hasChanged()
{
  try
  {
  boolean filesChanged = false;
  TemplateObjectInfo pfoi;
  int numparseobjects = parsedObjectsInfo.size();

  for (int j = 0; j < numparseobjects; j++)
  {
    pfoi = (TemplateObjectInfo)parsedObjectsInfo.elementAt(j);
    Date currentDate = pfoi.getCurrentDate();

    // Any one object whose date differs reports a change. Element 0 is the main template, the rest
    // are includes.
    if (!pfoi.date.equals(currentDate))
      return (true);
  }
  return (filesChanged);
  }
  catch (Exception e)
  {
    // Any failure, such as a file that is gone, is reported as unchanged.
    return (false);
  }
}

//******************************************************************************
/**
    Checks to see if the template files have changed and updates the
    internal objects if they have.
*/
public boolean update()
{
  boolean changed = hasChanged();
  if (changed)
  {
    // If preParse fails, the error is logged, the previous dates are restored so the change is
    // seen again, and false is returned.
    synchronized (this)
    {
      Vector savedInfo = (Vector) parsedObjectsInfo.clone();
      TemplateObjectInfo savedMain = (TemplateObjectInfo) savedInfo.firstElement();
      Date savedDate = savedMain.date;
      try
      {
        preParse();
      }
      catch (Exception e)
      {
        ErrorConsoleMessages.writeMessage("Error updating template: " + e.toString());
        savedMain.date = savedDate;
        parsedObjectsInfo.removeAllElements();
        parsedObjectsInfo.addAll(savedInfo);
        return (false);
      }
    }
    return (changed);
  }
  return (false);
}

//==============================================================================
//------------------------------------------------------------------------------
// Precompile
//------------------------------------------------------------------------------
public void preParse() throws IOException, NullPointerException
{
  TokenData newToken = null;              // Data token for new token
  TemplateReader is = null;               // Current InputStream
  int newTokenType;                       // Type of the last token read
  Vector parseList = null;                // Parse list vector
  Vector bodyOnOffList = null;            // List of body loop on tokens
  String errMsg;

  // Element 0 must be the main template, as set by setFilename. The default constructor's empty
  // list makes this throw.
  if (parsedObjectsInfo == null || parsedObjectsInfo.size() == 0)
    throw new NullPointerException("Parsed Objects Vector not initialized");

  //
  // Restart the parsed objects list with just the main template file
  //
  TemplateObjectInfo pfi;
  pfi = (TemplateObjectInfo)parsedObjectsInfo.firstElement();

  // The list is cut back to the main template and its date is refreshed before reading. Includes
  // found during this pass are then added again with their current dates.
  parsedObjectsInfo.removeAllElements();
  // get new date

  pfi.date = pfi.getCurrentDate();
  parsedObjectsInfo.addElement(pfi);


  is = createInputStream(pfi.fullFilenameOrURL);

  if (is == null)
    throw new NullPointerException("Reader not initialized");

  // Initialize variables as being parsed from template file
  parseList = new Vector(30, 10);
  if (parseList == null)
    throw new NullPointerException("Unable to create Parse List Vector");

  // "$$BeginLoop" moves this to STATE_InBody and "$$EndLoop" to STATE_InFooter. The state is reset
  // to STATE_NotParsing after the loop.
  parseState = STATE_InHeader;

  StringBuffer myBuffer = new StringBuffer(10240);
  if (myBuffer == null)
    throw new NullPointerException("Unable to create token buffer");
  // Accumulate tokens as they occur
  while (true)
  {
    char[] newTokenChars = null;
    // Reset parse buffer
    myBuffer.setLength(0);
    boolean isLoop = false;

    // Get next token
    newTokenType = readNextTokenFromStream(is, myBuffer);

    // Check if conditional text
    switch (newTokenType)
    {
      case TT_CONDITIONALTEXT:
        // A '[' opens a conditional block and a ']' closes one. The count never goes below zero.
        // readNextTokenFromStream uses it to decide whether a ']' is a token or plain text.
        if (myBuffer.charAt(0) == BRACKETOff_Token)
        {
          if (conditionalTextCount > 0)
            --conditionalTextCount;
        } else
          ++conditionalTextCount;
        break;

      case TT_VARIABLE:
        String tokenString = myBuffer.toString();
        // Any variable beginning with "$$Begin" opens a loop, "$$BeginLoop" included. It is
        // tracked in bodyOnOffList below until a matching $$End token is read.
        if (tokenString.startsWith(BEGIN_LOOP_DELIMITER))
          isLoop = true;
        if ((tokenString.startsWith(END_LOOP_DELIMITER))
            && (tokenString.length() > END_LOOP_DELIMITER.length())
            && bodyOnOffList != null)
        {
          // $$End<name> closes every open $$Begin token whose text ends with <name>. For example,
          // "$$EndRows" closes both "$$BeginRows" and "$$BeginItemRows". A bare "$$End" with no
          // name is ignored.
          String endLoopVar = tokenString.substring(END_LOOP_DELIMITER.length());
          // Scan up in reverse for loops that begin with this name, and remove them from the list
          int endLoopIdx;
          // Scanning from the back keeps the indexes of the elements not yet visited valid while
          // matches are removed.
          for (endLoopIdx = bodyOnOffList.size() - 1; endLoopIdx > -1; endLoopIdx--)
          {
            TokenData tempToken = (TokenData)bodyOnOffList.elementAt(endLoopIdx);
            String beginLoopVarString = tempToken.getTokenData();
            // The end index is parseList.size(), which is the index the $$End token itself gets
            // when it is added below. If "$$BeginRows" is token 3 and "$$EndRows" is read when the
            // list holds 9 tokens, token 3 gets end index 9.
            if (beginLoopVarString.endsWith(endLoopVar))
            {
              // Set the ending token index value
              tempToken.setEndTokenIndex(parseList.size());
              // Remove from loop list
              bodyOnOffList.removeElementAt(endLoopIdx);         // Remove loop from loop list
            }
          }
        }
        // Check if begin or end body section statment tag token
        int initialVarHash = myBuffer.toString().hashCode();

        /*===========================================================================*/
        if (initialVarHash == $$VAR_BODYOnHash)
        { // Body On replacement Variable
          // Set internal state to in body
          parseState = STATE_InBody;
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_BODYOffHash)
        { // Body Off replacement Variable
          // Set internal state to in footer
          parseState = STATE_InFooter;
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_IncludeFileHash)
        { // Include file Variable

          String iFilename = null;
          boolean useInclTemplateRoot = false;   // True if a template path variable made the include path absolute
          try
          {
            // removeBracketBlock takes the "[...]" block that directly follows the token,
            // including both brackets.
            String fpar = removeBracketBlock(is);
            // The argument must be longer than "[]". Without a bracketed argument, the loop falls
            // through and the "$$IncludeFile" token itself is added to the list.
            if (fpar != null && fpar.length() > 2)
            {
              fpar = removeBrackets(fpar);
              iFilename = fpar;
              // Replace template path and theme variables in the include name
              int tplpos = 0;
              while (tplpos > -1)
              {
                // The root and template paths end with a separator, so the last character is
                // dropped before splicing. A name written with either variable counts as absolute,
                // and the template directory is not prepended.
                tplpos = fpar.indexOf($$VAR_TemplatesRoot);
                if (tplpos > -1)
                {
                  fpar = fpar.substring(0, tplpos) +
                         templateTypeRootPath.substring(0, templateTypeRootPath.length() - 1) +
                         fpar.substring(tplpos+$$VAR_TemplatesRoot.length(), fpar.length());
                  useInclTemplateRoot = true;
                  continue;
                }
                tplpos = fpar.indexOf($$VAR_TemplatePath);
                if (tplpos > -1)
                {
                  fpar = fpar.substring(0, tplpos) +
                         templatePath.substring(0, templatePath.length() - 1) +
                         fpar.substring(tplpos+$$VAR_TemplatePath.length(), fpar.length());
                  useInclTemplateRoot = true;
                  continue;
                }
                tplpos = fpar.indexOf($$VAR_TemplateTheme);
                if (tplpos > -1)
                {
                  fpar = fpar.substring(0, tplpos) +
                         ((templateTheme == null)?"":templateTheme) +
                         fpar.substring(tplpos+$$VAR_TemplateTheme.length(), fpar.length());
                }
              }

              String properFilename = fpar.replace(File.separatorChar,'/');

              if (properFilename.startsWith("\"") || properFilename.startsWith("'"))
                properFilename = properFilename.substring(1);

              if (properFilename.endsWith("\"") || properFilename.endsWith("'"))
                properFilename = properFilename.substring(0, properFilename.length()-1);

              // If url and protocol is not present
              if (properFilename.indexOf("://") < 1)
              {
                // Only add template path if not absolute path
                if (properFilename.startsWith("/") == false && useInclTemplateRoot == false)
                  properFilename = getTemplatePath() + properFilename;

                // A relative name has already been prefixed with this template's directory. Any
                // $$TemplateLocale left in the name becomes the template's locale string. The
                // lookup uses the template's own locale, or the originally requested one if the
                // file name carried none.
                String repTplLocaleFname = replaceTemplateLocale(properFilename.replace(File.separatorChar, '/'));

                // Use the original locale when the template has no locale of its own
                if (templateLocale == null)
                  fpar = getActualFilename(repTplLocaleFname, templateOrigLocale, MATCH_LIBERAL);
                else
                  fpar = getActualFilename(repTplLocaleFname, templateLocale, MATCH_LIBERAL);

                if (fpar == null || fpar.length() < 1)
                {
                  throw new Exception("IncludeFileNotFound");
                }
                if (!fpar.startsWith("/"))
                  fpar = "/" + fpar;

                // Convert full filename to URL prepending 'file://' to indicate use as local file path
                properFilename = "file://" + fpar;
              }
              // properFilename is now the URL to add to the list of URL's; use getURLContents
              // to read the contents into this stream.

              String tplstuff = getURLContents(properFilename, (Collection)null, true, templateEncoding, (java.io.Writer)null, (WebSearchUser)null);

              // Includes are read with this template's current encoding as the fallback. A charset
              // declared in a meta tag of the include overrides it.
              if (tplstuff != null)
              {
                // The included text is pushed into the reader at the current position, so it is
                // tokenized next as if it had been written in place. An $$IncludeFile inside it is
                // handled by the same code on a later pass of the loop.
                is.insert(tplstuff);

                // Each included URL is recorded only once, so that hasChanged also sees edits to
                // included files.
                int numparseobjects = TemplateObjectInfo.indexOf(properFilename, parsedObjectsInfo);

                if (numparseobjects == -1)
                {
                  TemplateObjectInfo parseobjectinfo = new TemplateObjectInfo(properFilename);
                  parsedObjectsInfo.addElement(parseobjectinfo);
                }
              }
              // The include token itself is not added to the token list
              continue;
            }
          }
          catch (Exception ex)
          {
            // The error text is inserted into the stream and becomes plain text in the token list,
            // so a failed include shows up in the rendered output rather than stopping the parse.
            errMsg = "Error including file: " + iFilename;
            ErrorConsoleMessages.writeMessage(errMsg);
            ErrorConsoleMessages.writeMessage("Exception was: " + ex.toString());
            is.insert(errMsg);
            continue;
          }
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_TemplateLocaleHash)
        { // Template Locale Variable

          String extString = removeBracketBlock(is);
          if (extString != null && extString.length() > 0)
          {
            extString = removeBrackets(extString);
          }
          // The bracket argument is always consumed. With a template locale of de_DE,
          // "$$TemplateLocale[.html]" inserts "de_DE.html". With no template locale, nothing is
          // inserted.
          if (templateLocale != null)
            is.insert(templateLocale.toString() + extString);
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_TemplateNameHash)
        { // Template Name Variable
          // The variable token is still added to the token list after the switch. Its value is
          // inserted into the stream and read next as text.
          if (templateFilename != null)
            is.insert(templateFilename);
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_TemplateExtHash)
        { // Template Extension Variable
          String templateExt = getTemplateExtension();
          if (templateExt != null)
            is.insert(templateExt);
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_TemplateThemeHash)
        { // Template Theme Variable
          if (templateTheme != null)
            is.insert(templateTheme);
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_TemplatePathHash)
        { // Template Path Variable
          if (templatePath != null)
            is.insert(templatePath.substring(0, templatePath.length() - 1));
        }
        /*===========================================================================*/
        else if (initialVarHash == $$VAR_TemplatesRootHash)
        { // Template Root Path Variable
          if (templateTypeRootPath != null)
            is.insert(templateTypeRootPath.substring(0, templateTypeRootPath.length() - 1));
        }
        break;

    } //switch

    // If a new token was retrieved from the stream, then...
    if (myBuffer.length() > 0)
    {
      // Allocate array of chars to accomodate new token data
      newTokenChars = new char[myBuffer.length()];
      myBuffer.getChars(0, myBuffer.length(), newTokenChars, 0);
    }

    /* Allocate a new token */
    if (newTokenChars != null)
      newToken = new TokenData(newTokenType, new String(newTokenChars), parseList.size());
    else
      newToken = new TokenData(newTokenType, null, parseList.size());

    // Add new token to the parse list vector
    parseList.addElement(newToken);

    // Add loop begin tokens to the loop list
    if (isLoop)
    {
      if (bodyOnOffList == null)
        bodyOnOffList = new Vector();
      bodyOnOffList.addElement(newToken);
    }

    // If there are no more tokens...
    if (newTokenType == TT_EOF)
    {
      // The EOF token is added before leaving the loop, so a parsed token array always ends with a
      // TT_EOF entry.
      break;
    }

  }

  // tokenArray is only replaced after the whole stream has been read. If an exception escapes
  // earlier, the previous token array stays in place.
  tokenArray = new TokenData[parseList.size()];   // Create allocate token array
  parseList.copyInto(tokenArray);

  parseState = STATE_NotParsing;        // Reset parse state

  is.close();
  is = null;

  return;                               // Return
}

//------------------------------------------------------------------------------
// replaceTemplateLocale
//------------------------------------------------------------------------------
protected String replaceTemplateLocale(String str)
{
  if (str == null || str.length() == 0)
    return "";
  StringBuffer sb = new StringBuffer(str.length());
  int pos = 0;
  int found;
  int vlen = $$VAR_TemplateLocale.length();
  // Every "$$TemplateLocale" is replaced: "hdr_$$TemplateLocale.html" with de_DE becomes
  // "hdr_de_DE.html". With no template locale, the variable is removed.
  String localeString = (templateLocale == null)?"":templateLocale.toString();
  while ((found = str.indexOf($$VAR_TemplateLocale, pos)) > -1)
  {
    sb.append(str.substring(pos, found));
    pos = found + vlen;
    sb.append(localeString);
  }
  sb.append(str.substring(pos));

  return sb.toString();
}

// Reads next variable stream tokens and copies into Buffer, and returns TokenType
// Returns TT_EOF.. End of stream reached
// Returns TT_VARIABLE.. Token processed was a variable (Buffer = variable name)
// Returns TT_TEXT.. Token processed was plain text
// Returns TT_CONDITIONALTEXT.. [ or ] was processed
private int readNextTokenFromStream(TemplateReader ByRef, StringBuffer Buffer) throws IOException
{
  int offset;
  int offsetIndex; // index offset for including chars in StringBuffer
  boolean processing; // Loop variable
  int TokenType; // Return value
  int intChar; // Read character
  // Save offset to start of token
  offset = ByRef.getPos();
  // Count of chars read for this token; appended to the buffer
  // when done, excluding a possible terminating char
  offsetIndex = 1;
  processing = true;
  // Read first character
  intChar = ByRef.read();
  // The first character fixes the initial token type. The switch below may downgrade a variable or
  // a ']' to plain text, and the loop then continues in the TT_TEXT case.
  if (intChar < 0)
    TokenType = TT_EOF; // End of File
  else if((intChar == (int)TEMPLATE_VAR_CHAR))
    TokenType = TT_VARIABLE; // Template Variable
  else if((intChar  == (int)BRACKETOn_Token || intChar == (int)BRACKETOff_Token))
    TokenType = TT_CONDITIONALTEXT; // Conditional Text
  else
    TokenType = TT_TEXT; // Un-defined (Text substitution)
// Process remaining token characters based on currently determined token type
  while (processing == true)
    switch(TokenType) {
// Bracket Text

      case TT_CONDITIONALTEXT: // Conditional Text
        // If not inside an optional text block section, treat as text
        if (((conditionalTextCount < 1)) && intChar == (int)BRACKETOff_Token)
        {
          // A ']' with no open conditional block is plain text. offsetIndex already counts it, so
          // it stays part of the text token.
          TokenType = TT_TEXT;
          break;
        }
        processing = false;
        // Append token text
        if (Buffer != null)
          Buffer.append(ByRef.getBuffer(), offset, offsetIndex);
        break;


// Phrase Text

      case TT_TEXT: // Plain Text
        // look for end of plain text by reading chars until one is found which ends string
        do
        { // while in text chars
          intChar = ByRef.read(); // get next plain text char
          offsetIndex++;
          // Mapping to the '$' terminator ends the text token before this character. pushLastChar
          // then returns it to the stream so it is read again as its own token.
          if(intChar == (int)'[' && (isBracketConditionalText(Buffer.toString())))
            intChar = (int)TEMPLATE_VAR_CHAR;
          if(intChar == (int)']' && conditionalTextCount > 0)
            intChar = (int)TEMPLATE_VAR_CHAR;
        }
        while (intChar != (int)TEMPLATE_VAR_CHAR && intChar >= 0);
        // if terminating character
        if (intChar == (int)TEMPLATE_VAR_CHAR)
          // Backup stream
          ByRef.pushLastChar();
        // Previous character(s) were plain text
        processing = false;
        // Append token text
        if (Buffer != null)
          Buffer.append(ByRef.getBuffer(), offset, + offsetIndex - 1);
        break;

// VARIABLE Names

      case TT_VARIABLE: // Text variable
        intChar = ByRef.read();
        offsetIndex++;
        // If second char is not TEMPLATE_VAR_CHAR
        // then treat as text
        if((intChar != (int)TEMPLATE_VAR_CHAR))
        {
          // A single '$' followed by anything but '$' is plain text. The character already read
          // stays counted in the text.
          TokenType = TT_TEXT;
          break;
        }
        intChar = ByRef.read();
        offsetIndex++;
        // Make sure first char of variable name is valid
        if((intChar >= (int)'A' && intChar <= (int)'Z' || intChar >= (int)'a' && intChar <= (int)'z')) {
          // The name runs while letters A-Z or a-z follow. Digits, '_' and '[' end it and are
          // pushed back for the next token.
          while (true) {
            // get next identifier character
            intChar = ByRef.read();
            offsetIndex++;
            // if last character in label
            if(!(intChar >= (int)'A' && intChar <= (int)'Z' || intChar >= (int)'a' && intChar <= (int)'z'))
              break;
          }
          // Push back label terminator character (if EOF, indicates no label term char)
          if (intChar > 0)
            ByRef.pushLastChar();
        } else // Invalid label char -- treat as text
        {
          TokenType = TT_TEXT;
          break;
        }

        // Append variable name
        if (Buffer != null)
        {
          // offsetIndex counts the terminating character too, so subtracting 1 leaves exactly
          // "$$Name". For example, "$$TemplateName." gives "$$TemplateName".
          Buffer.append(ByRef.getBuffer(), offset, offsetIndex - 1);
        }

        processing = false;
        break;

      case TT_EOF: // End of stream
        processing = false;
        break;

      default:
        break;
    }
  // done with token
  return TokenType;
}
//------------------------------------------------------------------------------
// removeBracketBlock
//------------------------------------------------------------------------------
private String removeBracketBlock(TemplateReader is)
{
  StringBuffer sb = new StringBuffer();
  int ncode;
  try
  {
    ncode = is.read();
    if (ncode == (int)BRACKETOn_Token)
    {
      sb.append(BRACKETOn_Token);
      // Raising the count makes ']' come back as a conditional-text token rather than text. The
      // block then ends at the first ']'. A '[' inside the argument does not raise the count, so
      // brackets do not nest here.
      ++conditionalTextCount;
      int TokenType = STATE_InBody;
      while (true)
      {
        TokenType = readNextTokenFromStream(is, sb);
        if (TokenType == TT_EOF || (TokenType == TT_CONDITIONALTEXT && sb.charAt(sb.length()-1) == BRACKETOff_Token))
          break;
      }
      --conditionalTextCount;
    }
    else
    {
      // If push back fails, do nothing since is probably eof
      is.pushLastChar();
    }
  }
  catch (Exception ex)
  {
  }

  return sb.toString();
}
//------------------------------------------------------------------------------
// removeBrackets
//------------------------------------------------------------------------------
protected static String removeBrackets(String str)
{
  if (str == null)
    return "";
  int mix = 0;
  int len = str.length();
  int max = len;
  // Any string of two characters or fewer gives an empty result, bracketed or not. Otherwise one
  // leading '[' and one trailing ']' are stripped, for example "[hdr.html]" becomes "hdr.html".
  if (len <= 2)
    return "";
  if (str.charAt(0) == BRACKETOn_Token)
    ++mix;
  if (str.charAt(len-1) == BRACKETOff_Token)
    --max;

  return (mix > 0 || max < len)?str.substring(mix, max):str;
}
//------------------------------------------------------------------------------
// determineMetaTagEncoding
//------------------------------------------------------------------------------
private static String determineMetaTagEncoding(InputStream ISX) throws FileNotFoundException, IOException
{
  String encoding = "";           // Charset encoding
  int len = 0;                    // Length of bytes read into the test buffer
  int testSize = 2000;            // Number of bytes tested for meta tags
  byte[] header = new byte[testSize];     // Buffer to use to test start of file.

  if (ISX.markSupported())
  {
    // Both callers pass a BufferedInputStream, so mark and reset return the stream to its start
    // after up to 2000 bytes have been read.
    ISX.mark(testSize);
  }
  // Read first bytes
  len = ISX.read(header, 0, header.length);

  // Set stream back to beginning, and read the bytes as ISO-8859-1
  if (ISX.markSupported())
  {
    ISX.reset();
  }
  String headerString = null;

  if (len < 1)
    return "";

  // Decoding as ISO-8859-1 maps each byte to one character whatever the real charset is, so ASCII
  // markup can be searched before the encoding is known.
  String strAsISO88591 = new String(header, 0, header.length, "ISO-8859-1");
  headerString = strAsISO88591.toLowerCase();

  strAsISO88591 = null;

  // Try to find all occurrences of the meta tag
  int pos = 0;
  while (pos > -1 && pos < headerString.length())
  {
    // Only the first meta tag that contains "charset" and an '=' is used. A tag whose '>' lies
    // beyond the scanned bytes stops the search.
    int start = headerString.indexOf("<meta ", pos);
    if (start <= -1)
      break;
    pos = headerString.indexOf(">", start);
    if (pos <= -1)
      break;
    String metaTag = headerString.substring(start, pos);
    int metaTagLen = metaTag.length();
    if (metaTagLen > 0)
    {
      int contentAttrIndex = metaTag.indexOf("charset");
      if (contentAttrIndex > -1)
      {
        int equalIndex = metaTag.indexOf("=", contentAttrIndex);
        if (equalIndex > -1)
        {
          // The value runs from the '=' to the end of the tag, and one leading and one trailing
          // quote are removed.
          // `<meta http-equiv="content-type" content="text/html; charset=utf-8">` yields "utf-8".
          // The result is lower case because the header was lowercased.
          encoding = metaTag.substring(equalIndex + 1);
          encoding = encoding.trim();
          if (encoding.startsWith("\"") || encoding.startsWith("'"))
            encoding = encoding.substring(1);
          if (encoding.endsWith("\""))
            encoding = encoding.substring(0, encoding.length() - 1);
          if (encoding.endsWith("'"))
            encoding = encoding.substring(0, encoding.length() - 1);
          encoding = encoding.trim();
          return encoding;
        }
      }
    }
  }

  return ("");
}


//------------------------------------------------------------------------------
// getURLContents
//------------------------------------------------------------------------------
/**
    Retrieves the string contents of a URL and returns them as a string.
    This is used to insert template files into a parse form.
    Method will fail if the URI protocol is "file://" and the filename is
    non-existent or can not be opened.  If a user is given and the URL's
    host is the local host, basic authorization is sent.

    @param furi             The full URI name.
    @param readMimeTypes    The list of acceptable mime types that can be read.
                            If null is passed, then all mime types are accepted.
    @param considerHtmlMetaCharset
                            If true, then the Meta Tags in the file
                            are scanned to determine the character set.
    @param encoding         The character encoding to use to interpret the
                            bytes read from the file.
    @exception java.io.IOException
                            Throws IOException if something goes wrong.
    @return String containing the loaded file contents.
*/
public static String getURLContents(String furi, Collection readMimeTypes, boolean considerHtmlMetaCharset,
                                    String encoding, java.io.Writer outWriter, WebSearchUser wsu)
throws MalformedURLException, IOException, FileFormatException, NullPointerException
{
  URL url = null;
  URLConnection urlc = null;
  try
  {
    url = new URL(furi);
    // Open connection to url
    urlc = url.openConnection();
    try {
      // HTTPS connections get the configured socket factory and hostname verifier only when a
      // factory is set. Any failure here leaves the connection's defaults in place.
      if (urlc instanceof HttpsURLConnection && SSLObjects.wsSSLSocketFactory != null)
      {
        ((HttpsURLConnection) urlc).setHostnameVerifier(SSLObjects.wsHostnameVerifier);
        ((HttpsURLConnection) urlc).setSSLSocketFactory(SSLObjects.wsSSLSocketFactory);
      }
    } catch (Throwable th) {
      // Do nothing.  Just not using ssl
    }

    String localName = InetAddress.getLocalHost().getHostName();

    // Basic authorization is sent only with a user ID and when the URL's host is this machine's
    // host name.
    String urlHost = url.getHost();
    if (wsu != null && wsu.getUserID() != null && localName != null
        && (urlHost.equalsIgnoreCase(localName) || urlHost.equalsIgnoreCase(InetAddress.getLocalHost().getCanonicalHostName())))
    {
      urlc.setRequestProperty("Authorization", "Basic " + NWBase64.encode(wsu.getUserID(), wsu.getPassword()));
    }

    return (getURLContents(urlc, readMimeTypes, considerHtmlMetaCharset, encoding, outWriter));
  }
  finally
  {
    if (url != null)
      url = null;
    if (urlc != null)
      urlc = null;
  }
}


//------------------------------------------------------------------------------
// getURLContents
//------------------------------------------------------------------------------
/**
    Retrieves the string contents of the url.
    This is used to insert template files into a parse form.  This method will
    fail if the URI protocol is "file://" and the filename is non-existent
    or can not be opened, or if the protocol is "http://" and can not
    connect to the web server.

    @param url_connection           The URI connection to use to read from the URL.
    @param readMimeType             The mime type to use to test if it can be read as.
                                    Pass null or a 0 length String for unknown
                                    (will allow reading of all mime types).
    @param considerHtmlMetaCharset  If true, then the Meta Tags in the file
                                    are scanned to determine the character set.
    @param encoding                 The character encoding to use to interpret the
                                    bytes read from the file.
    @exception java.io.IOException
                            Throws IOException if the contents can not
                            be read.
    @return String containing the loaded file contents.
*/
public static String getURLContents(URLConnection url_connection, String readMimeType, boolean considerHtmlMetaCharset,
                                    String encoding, java.io.Writer outWriter)
throws MalformedURLException, IOException, FileFormatException, NullPointerException
{
  // A null type becomes the accept-all value, so everything can be read.
  if (readMimeType == null)
    readMimeType = "";

  if (readMimeType != null)
  {
    Collection mimeColl = new ArrayList(1);

    if (mimeColl != null)
    {
      mimeColl.add(readMimeType);
      return (getURLContents(url_connection, mimeColl, considerHtmlMetaCharset, encoding, outWriter));
    }
  }
  return (null);
}


//------------------------------------------------------------------------------
// getURLContents
//------------------------------------------------------------------------------
/**
    Retrieves the string contents of the url, and returns the entire contents
    as a string. This is used to insert template files into a parse form.
    This method will fail if the URI protocol is "file://" and the filename is
    non-existent or can not be opened, or if the protocol is "http://" and can
    not connect to the web server.

    @param url_connection           The URI connection to use to read from the URL.
    @param readMimeTypes            The list of acceptable mime types that can be read.
                                    If null is passed, then all mime types are accepted.
    @param considerHtmlMetaCharset  If true, then the Meta Tags in the file
                                    are scanned to determine the character set.
    @param encoding                 The character encoding to use to interpret the
                                    bytes read from the file.
    @exception FileFormatException  If the mime type of the contents is not
                                    acceptable.
    @return String containing the loaded file contents.
*/
public static String getURLContents(URLConnection url_connection, Collection readMimeTypes, boolean considerHtmlMetaCharset,
                                    String encoding, java.io.Writer outWriter)
throws MalformedURLException, IOException, FileFormatException, NullPointerException
{
  if (url_connection == null)
    throw new NullPointerException("URLConnection = null");

  InputStream is = null;
  String encodingName = null;
  String tmimetype = null;
  String mimeType = null;

  try
  {
    // Open byte reader based on url connection
    is = url_connection.getInputStream();
    // guessContentTypeFromStream and the meta-tag scan both need mark and reset, which the
    // BufferedInputStream provides.
    if (!(is instanceof BufferedInputStream) || !is.markSupported())
    {
      is = new BufferedInputStream(is, DEFBUF_SIZE);
    }

    if (readMimeTypes == null)
    {
      readMimeTypes = new ArrayList(1);

      if (readMimeTypes == null)
        throw new NullPointerException("Unable to determine acceptable mime types.");

      readMimeTypes.add(MIMETYPE_AcceptAll);
    }

    // Get the reported and the guessed mime types
    try
    {
      tmimetype = url_connection.getContentType();
      mimeType = URLConnection.guessContentTypeFromStream(is);
    }
    catch (Exception ex)
    {
    }

    // The type guessed from the bytes wins, then the reported Content-Type, then a ".ihtml" or
    // ".log" match in the URL's file part.
    if (mimeType == null || "content/unknown".equals(mimeType))
    {
      mimeType = tmimetype;
    }

    // If still not identified, check for specific extentions
    if (mimeType == null || "content/unknown".equals(mimeType))
    {
      String fname = url_connection.getURL().getFile();
      if (fname.toLowerCase().indexOf(".ihtml") > 0)
      {
        mimeType = "text/html";
      }
      else if (fname.toLowerCase().indexOf(".log") > 0)
      {
        mimeType = "text/plain";
      }
    }

    // Read and test against acceptable mimetypes
    boolean readingAllowed = false;

    Iterator iter = readMimeTypes.iterator();
    if (iter == null)
      throw new NullPointerException("Unable to create mime types iterator.");

    while (iter.hasNext())
    {
      // Types match case-insensitively by prefix: "text/" accepts "text/html; charset=utf-8". An
      // empty collection accepts nothing and leads to FileFormatException.
      String testValue = ((String) iter.next()).toLowerCase();

      // If at least one mime type to test is all, then allow all
      if (testValue == MIMETYPE_AcceptAll)
      {
        readingAllowed = true;
        break;
      }
      // Allow reading if mime type is in list
      if (mimeType != null && mimeType.toLowerCase().startsWith(testValue))
      {
        readingAllowed = true;
        break;
      }
      // Another place mime type is stored
      if (tmimetype != null && tmimetype.toLowerCase().startsWith(testValue))
      {
        readingAllowed = true;
        break;
      }
    }

    if (readingAllowed == true)
    {
      // Get the encoding from the meta tag or the content-type
      // of the header, otherwise use the one given.
      String metaEncoding = "";
      // The encoding precedence is the meta tag charset, then the charset in Content-Type, then
      // the encoding passed in.
      if (considerHtmlMetaCharset == true)
      {
        metaEncoding = determineMetaTagEncoding(is);
      }

      if (metaEncoding == null || metaEncoding.length() == 0)
      {
        String encodingFromContentType = HttpUtils.getContentTypeCharsetEncoding(tmimetype);
        if (encodingFromContentType == null || encodingFromContentType.length() == 0)
        {
          encodingName = encoding;
        }
        else
        {
          encodingName = encodingFromContentType;
        }
      }
      else
      {
        encodingName = metaEncoding;
      }

      // An unknown Content-Length is -1, which getStreamContents replaces with its default size.
      return (getStreamContents(is, encodingName, url_connection.getContentLength(), outWriter));
    }
    else
      throw new FileFormatException("Invalid file format.");
  } finally
  {
    // Close the input stream if needed
    if (is != null)
    {
      try
      {
        is.close();
      } catch (Exception e)
      {
      }
      is = null;
    }
    if (url_connection != null)
      url_connection = null;
    // The writer is neither flushed nor closed here; only the local reference is cleared.
    if (outWriter != null)
      outWriter = null;
  }
}


//------------------------------------------------------------------------------
// getStreamContents
//------------------------------------------------------------------------------
/**
    Retrieves the string contents of an input stream and returns as a string.

    @param is                       The input stream to use to read from the URL.
    @param encoding                 The character encoding to use to interpret the
                                    the input stream.
    @exception java.io.IOException
                                    Throws IOException if the stream input
                                    characters do not match the character
                                    encoding specified.
    @return String containing the input stream contents.
*/
public static String getStreamContents(InputStream is, String encoding)
throws IOException, NullPointerException
{
  return (getStreamContents(is, encoding, 0, null));
}


//------------------------------------------------------------------------------
// getStreamContents
//------------------------------------------------------------------------------
/**
    Retrieves the string contents of an input stream and returns as a string.

    @param is                       The input stream to use to read from the URL.
    @param encoding                 The character encoding to use to interpret the
                                    the input stream.
    @param expectedLength           The expected length of the contents.  This will
                                    be used to set the initial size of the string
                                    buffer holding the contents.
                                    Set to 0 if it is not known.
    @param outWriter                The writer to write to.  If this is supplied,
                                    the contents are written to it and an
                                    empty string is returned to the caller.
    @exception java.io.IOException
                                    Throws IOException if the stream input
                                    characters do not match the character
                                    encoding specified.
    @return String containing the input stream contents.  This is empty
                                    if writing to the optional writer.
*/
public static String getStreamContents(InputStream is, String encoding, int expectedLength, java.io.Writer outWriter)
throws IOException, NullPointerException
{
  StringBuffer colBuff = null;            // Resulting buffer in memory
  char[] pbuf = null;                     // Buffer for one record read from file/URL
  BufferedReader inReader = null;         // To read URL/file
  int charsRead = -1;                     // Number of chars read by the last read

  if (is == null)
    throw new NullPointerException("Input stream is null");

  if (encoding != null && encoding.length() > 0)
  {
    // Validate encoding
    encoding = CharacterEncoding.getConverterName(encoding);
  }

  // An encoding without a converter name falls back to "UTF8". If the reader still cannot be
  // built, the platform default is used below.
  if (encoding == null || encoding.length() < 1)
  {
    encoding = "UTF8";
  }

  try
  {
    // Make sure we have a bufferreader
    if (encoding != null && encoding.length() > 0)
    {
      try
      {
        inReader = new BufferedReader(new InputStreamReaderEx(is, encoding), DEFBUF_SIZE);
      }
      catch (Exception e)
      {
      }
    }
    if (inReader == null)
    {
      // Allocate a bufferreader on the instream
      // using default file.encoding for bytes to chars
      // users supplied encoding was invalid or not provided.
      inReader = new BufferedReader(new InputStreamReaderEx(is), DEFBUF_SIZE);
    }

    // Create result buffer with size large enough to hold the expected contents
    if (expectedLength < 1)
      expectedLength = DEFBUF_SIZE;

    // With a writer, the content is streamed to it and an empty string is returned.
    if (outWriter == null)
    {
      colBuff = new StringBuffer(expectedLength);
    }

    // Create record buffer
    pbuf = new char[(expectedLength < DEFBUF_SIZE?expectedLength:DEFBUF_SIZE)];

    // Loop through reading all object to string
    int blockReadCount = 0;

    while ((charsRead = inReader.read(pbuf, 0, pbuf.length)) != -1)
    {
      // Give up after repeated empty reads
      if (charsRead == 0)
      {
        // The 11th zero-length read throws. The counter is not reset by reads that return data.
        if (blockReadCount++ == 10)
          throw new IOException();
      }
      if (outWriter == null)
        colBuff.append(pbuf, 0, charsRead);               // Add read chars to buffer
      else
        outWriter.write(pbuf, 0, charsRead);              // Write read chars to writer
    }
  } finally
  {
    // Shutdown reader
    if (inReader != null)
    {
      try
      {
        inReader.close();
      } catch (Exception e)
      {
      }
      inReader = null;
    }
    // Shutdown input stream
    if (is != null)
    {
      try
      {
        // The stream is always closed, including one supplied by the caller.
        is.close();
      } catch (Exception e)
      {
      }
      is = null;
    }

    pbuf = null;
    outWriter = null;
  }

  if (colBuff != null)
  {
    return (colBuff.toString());            // Return contents
  }

  return "";
}


//------------------------------------------------------------------------------
// getFileRootName
//------------------------------------------------------------------------------
/**
    Returns just the filename and extension from a path and filename.
    @param filename
                            The filename to get just the filename and
                            extension for.
    @return filename.ext
*/
private static String getFileRootName(String filename)
{
  if (filename == null)
    return (filename);

  File ifile = new File(filename);
  String oFilename = ifile.getName();

  // A name that yields no file part, such as a path ending in a separator, is returned unchanged.
  // A null name returns null.
  if (oFilename == null || oFilename.length() == 0)
    return (filename);

  return (oFilename);
}


}
//******************************************************************************
