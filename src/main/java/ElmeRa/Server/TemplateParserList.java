package ElmeRa.Server;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

/**
 *  This is a global list of templates stored by hash as:
 *
 *  sitename+filename  (ie, default/template.txt)
 *
 *  So a single template may not be parsed more than once
 *  regardless of the site it is used for.
 *
 */

public class TemplateParserList extends Hashtable
{
  private final static boolean m_DEBUG = false;

  protected final static int DEF_TEMPLATECACHE_SIZE = 10;
  protected final static int DEF_TEMPLATECACHE_MAX = 50;      // Default maximum number of templates to parse

  /**
   * Separates path and locale in requested-name keys, e.g. /t/result.htm[SEP]en_US.
   */
  protected final static String STORED_NAME_LOCALE_SEP = "[SEP]";

  /**
   * Prefix for keys holding the actual resolved filename. One parser can sit under both a
   * requested key and a tagged key. updateTemplates skips tagged keys.
   */
  protected final static String ACTUAL_STORED_NAME_TAG = "[ACT]";

  public final static String DEF_TEMPLATE_ENCODING = "iso-8859-1";

  protected static String m_templateDir = "";

  /**
   * Static, so setMaxTemplateCache on any instance changes it for all.
   */
  protected static int    m_templateCacheMax = DEF_TEMPLATECACHE_MAX;

  //---------------------------------------------------------------

  public TemplateParserList()
  {
    super(DEF_TEMPLATECACHE_SIZE);

    initializeVars();
  }

  /**
   * Constructs a new, empty hashtable with the specified initial
   * capacity.
   *
   * @param     initialCapacity   the initial capacity of the hashtable.
   */
  public TemplateParserList(int initialCapacity)
  {
      super(initialCapacity);

      initializeVars();
  }

  //---------------------------------------------------------------
  /**
   * Retrieve a cached, preparsed template.
   * @param directory The directory containing the template.
   * @param queryString The query string of the template to retrieve.
   * @param defaultEncoding A default encoding if none is found in the XML
   */
  public TemplateParser getTemplateParser(String directory,
                                          String queryString,
                                          String defaultEncoding)
  {
    return getTemplateParser(directory, null, queryString, (ArrayList)null, defaultEncoding);
  }

  /**
   * Retrieve a cached, preparsed template.
   * @param directory The directory containing the template.
   * @param theme     The custom theme template directory to use
   * @param queryString The query string of the template to retrieve.
   * @param defaultEncoding A default encoding if none is found in the XML
   */
  public TemplateParser getTemplateParser(String directory,
                                          String theme,
                                          String queryString,
                                          String defaultEncoding)
  {
    return getTemplateParser(directory, theme, queryString, (ArrayList)null, defaultEncoding);
  }

  /**
   * Retrieve a cached, preparsed template.
   * @param directory The directory containing the template.
   * @param queryString The query string of the template to retrieve.
   * @param localeList The preferred locales, in order
   * @param defaultEncoding A default encoding if none is found in the XML
   */
  public TemplateParser getTemplateParser(String directory,
                                          String queryString,
                                          ArrayList localeList,
                                          String defaultEncoding)
  {
    return getTemplateParser(directory, null, queryString, localeList, defaultEncoding);
  }

  /**
   * Retrieve a cached, preparsed template.
   * @param directory The directory containing the template.
   * @param theme     The custom theme template directory to use
   * @param queryString The query string of the template to retrieve.
   * @param localeList The preferred locales, in order
   * @param defaultEncoding A default encoding if none is found in the XML
   * @param fileExt   An alternate file extension to try first
   */
  public TemplateParser getTemplateParser(String directory,
                                          String theme,
                                          String queryString,
                                          ArrayList localeList,
                                          String defaultEncoding,
                                          String fileExt)
  {
    TemplateParser templateParser = null;

    // The alternate extension is tried first, e.g. result.htm with fileExt "xml" tries result.xml.
    // A name without a dot is tried unchanged, so the fallback below repeats the same lookup.
    if ( (queryString != null) && (fileExt != null) && (fileExt.length() > 0) )
    {
      String altQueryString = queryString;

      int index = queryString.lastIndexOf('.');

      if (index != -1)
        altQueryString = queryString.substring(0, index) + "." + fileExt;

      templateParser = getTemplateParser(directory, theme, altQueryString, localeList, defaultEncoding);
    }

    // If no parser found using an altenate extension, use requested query string
    if (templateParser == null)
      templateParser = getTemplateParser(directory, theme, queryString, localeList, defaultEncoding);

    return templateParser;
  }

  /**
   * Retrieve a cached, preparsed template.
   * @param directory The directory containing the template.
   * @param theme     The custom theme template directory to use
   * @param queryString The query string of the template to retrieve.
   * @param localeList The preferred locales, in order
   * @param defaultEncoding A default encoding if none is found in the XML
   */
  synchronized public TemplateParser getTemplateParser(String directory,
                                          String theme,
                                          String queryString,
                                          ArrayList localeList,
                                          String defaultEncoding)
  {
    // Synchronized on this table so lookup, parse and put in the private overload are not
    // interleaved between callers. The other public overloads all go through this method.
    TemplateParser templateParser = null;

    if ( (localeList != null) && (localeList.size() >= 1) )
    {
      Iterator iter = localeList.iterator();

      if (iter != null)
      {
        while ( iter.hasNext() )
        {
          // Every list element must be a Locale.
          Locale locale = (Locale) iter.next();

          // -2: best resolution match
          templateParser = getTemplateParser(directory, theme, queryString, locale, -2, defaultEncoding);

          // The first locale, in list order, that resolves with -2 wins.
          if (templateParser != null)
            break;
        }

        // If we still haven't found a template start looking for
        // a base template
        if (templateParser == null)
        {
          // -3: override-only resolution
          templateParser = getTemplateParser(directory, theme, queryString, (Locale)localeList.get(0), -3, defaultEncoding);
        }

        // When no locale matched with -2, this holds the -3 result, resolved only for the first,
        // most preferred locale.
        return templateParser;
      }
    }
    else
    {
      // A null or empty list falls back to the JVM default locale.
      Locale locale = Locale.getDefault();

      templateParser = getTemplateParser(directory, theme, queryString, locale, -2, defaultEncoding);

      // If we still haven't found a template start looking for
      // a base template
      if (templateParser == null)
      {
        templateParser = getTemplateParser(directory, theme, queryString, locale, -3, defaultEncoding);
      }
    }

    return templateParser;
  }


  //---------------------------------------------------------------
  private TemplateParser getTemplateParser(String directory,
                                           String theme,
                                           String queryString,
                                           Locale locale,
                                           int overrideResolutionType,
                                           String defaultEncoding)
  {
    TemplateParser templateParser = null;

    // directory must not be null. The trailing separator makes directory + queryString a path.
    if (!directory.endsWith(File.separator))
      directory += File.separator;

    // A theme is a subdirectory of directory, e.g. /t/ + blue gives /t/blue/. A theme that is not
    // an existing directory is dropped and the base directory is used.
    if ((theme != null) && (theme.length() > 0))
    {
      File themeDir = new File(directory, theme);

      if (themeDir.isDirectory())
      {
        // When using themes, ensure we always use the full path
        try
        {
          // Canonical form, matching the canonicalization done in getCachedTemplateParser.
          directory = themeDir.getCanonicalPath();
        }
        catch (Exception e)
        {
          // Used only when canonicalization throws.
          directory = themeDir.getAbsolutePath();
        }

        if (!directory.endsWith(File.separator))
          directory += File.separator;
      }
      else
      {
        // Clear out the theme if it's not a directory
        theme = "";
      }
    }

    // Keep track of the resolved name internally in addition
    // to the actual name; this avoids the problem of missing
    // the cached content because a template has a localized
    // name even though it's an actual template.
    String resolvedName = directory + queryString;

    if (locale != null)
    {
      resolvedName += STORED_NAME_LOCALE_SEP + locale.toString();
    }

    // A hit on the requested key returns without touching the filesystem.
    templateParser = (TemplateParser)this.get(resolvedName);

    if (templateParser == null)
    {
      // Resolution depends on locale and resolution type. A null or empty result means no
      // template, and nothing is cached for this key.
      String actualQueryString = TemplateParser.getActualFilename(directory + queryString, locale, overrideResolutionType);

      // No template found.
      if (actualQueryString == null || actualQueryString.length() == 0)
        return null;

      // The same file may already be parsed under another locale or name. If so, it is only
      // aliased under resolvedName here and not preparsed again.
      templateParser = (TemplateParser)this.get(ACTUAL_STORED_NAME_TAG + actualQueryString);

      // if the template isn't parsed yet
      if (templateParser == null)
      {
        // Catch any template parsing exceptions.
        try
        {
          templateParser = new TemplateParser(directory + queryString, theme, locale, overrideResolutionType);

          if (templateParser != null)
          {
            // Debugging
            System.out.print("Parsing template -- " + templateParser.getTemplateFullFilename());

            // A failure to apply the default encoding is ignored and parsing continues.
            try
            {
              templateParser.setTemplateEncoding(defaultEncoding);
            }
            catch (Exception e)
            {}

            // Parsing completes before any put, so a parser whose preParse throws is never cached
            // and the next request retries.
            templateParser.preParse();

            // Debugging
            System.out.println(" (" + templateParser.getEncoding() + ")");

            // Stored under the requested key and, when the names differ, under the tagged actual
            // filename.
            this.put(resolvedName, templateParser);

            // Store the actual parsed template name so it
            // can be retrieved directly later
            if (!resolvedName.equals(actualQueryString))
              this.put(ACTUAL_STORED_NAME_TAG + actualQueryString, templateParser);
          }
        }
        catch (Exception e)
        {
          Object [] messageArguments = new Object[3];
          messageArguments[0] = "TemplateParserList";
          messageArguments[1] = new Date();
          messageArguments[2] = queryString;

          ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1420", messageArguments, null));

          templateParser = null;
        }

        // If the constructor or preParse threw, this is null and nothing is cached.
        return templateParser;
      }
      else
      {
        // Already parsed; don't preparse it again here.
        // Store the 'unresolved' name in the hash.
        this.put(resolvedName, templateParser);
      }
    }

    return templateParser;
  }


  /**
   * Retrieve a cached, preparsed template.
   * @param directory The directory of the template entry.
   * @param queryString The query string of the template to retrieve.
   * @return A cached template parser.
   */
  TemplateParser getCachedTemplateParser(String directory, String queryString)
  {
    // Try to use the canonical path to the template dir.
    if (directory != null && directory.length() > 0)
    {
      // Canonical path first, then the absolute path, then the directory as given if both throw.
      File fDir = new File(directory);
      try
      {
        if (fDir != null)
          directory = fDir.getCanonicalPath();
      }
      catch (Throwable t)
      {
        try
        {
          if (fDir != null)
            directory = fDir.getAbsolutePath();
        }
        catch (Throwable z)
        {}
      }
    }

    // A null directory makes queryString the whole filename.
    if (directory != null && !directory.endsWith(File.separator))
      directory += File.separator;

    String filename = (directory == null ? queryString :
                       (directory + queryString) );

    return getCachedTemplateParser(filename);
  }


  /**
   * Retrieve a cached, preparsed template.
   * @param filename The filename.
   * @return A cached template parser.
   */
  TemplateParser getCachedTemplateParser(String filename)
  {
    // Only tagged entries are searched, so filename must equal the actual resolved filename stored
    // at parse time.
    return (TemplateParser)this.get(ACTUAL_STORED_NAME_TAG + filename);
  }

  /**
   * Set the maximum size of the hashtable for template
   * caching.
   * @param maxSize The queue size
   */
  public void setMaxTemplateCache(int maxSize)
  {
    // Zero or negative sizes are ignored.
    if (maxSize > 0)
      m_templateCacheMax = maxSize;
  }

  //----------------------------------------------------------------
  // Perform recaching of updated templates.
  protected void updateTemplates()
  {
    String key;
    TemplateParser tparser;
    // Walks requested-name keys. Each one is re-resolved, repointed or reparsed if its actual file
    // changed, then checked for file updates.
    Enumeration enumer = this.keys();

    while (enumer.hasMoreElements())
    {
      key = (String)enumer.nextElement();

      // Skip dual cache entries
      if (key.startsWith(ACTUAL_STORED_NAME_TAG))
        continue;

      // Check the template for recaching
      tparser = (TemplateParser)this.get(key);

      if (tparser == null)
        continue;

      String theme = tparser.getTemplateTheme();

      String filename = tparser.getTemplateFullFilename();

      // The parser's current converter is reused as the encoding for a reparse.
      String encoding = tparser.getConverter();

      String realKey = key;
      String locale = "";

      // Get the unmodified locale / template name
      int loc = key.indexOf(STORED_NAME_LOCALE_SEP);

      // e.g. /t/r.htm[SEP]fr_FR gives realKey /t/r.htm and locale fr_FR. A key without the
      // separator keeps the whole key and an empty locale.
      if (loc > 0)
      {
        realKey = key.substring(0, loc);
        locale = key.substring(loc + STORED_NAME_LOCALE_SEP.length());
      }

      String actualFilename = TemplateParser.getActualFilename(realKey, locale);

      // If the filename differs (this means locales were added or removed,
      // then reparse the template.
      if ( (actualFilename != null) && (actualFilename.length() > 0) &&
           !actualFilename.equals(filename) )
      {
        // A file already parsed for another key is reused instead of being parsed again.
        tparser = (TemplateParser)this.get(ACTUAL_STORED_NAME_TAG + actualFilename);

        if (tparser != null)
        {
          this.put(key, tparser);
        }
        else
        {
          // Catch any template parsing exceptions.
          try
          {
            // If parsing throws, key keeps its previous parser because the put below is not
            // reached.
            tparser = new TemplateParser(realKey, theme, locale);

            // Debugging
            System.out.print("Parsing template -- " + tparser.getTemplateFullFilename());

            try
            {
              tparser.setTemplateEncoding(encoding);
            }
            catch (Exception e)
            {}

            tparser.preParse();

            // Debugging
            System.out.println(" (" + tparser.getEncoding() + ")");

            this.put(key, tparser);

            if (!key.equals(actualFilename))
              this.put(ACTUAL_STORED_NAME_TAG + actualFilename, tparser);
          }
          catch (Exception e)
          {
            Object [] messageArguments = new Object[3];
            messageArguments[0] = "TemplateParserList";
            messageArguments[1] = new Date();
            messageArguments[2] = realKey;

            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1420", messageArguments, null));
          }
        }
      }

      // Reparse if the underlying file has been changed.
      if (tparser != null && tparser.update())
      {
        // Runs for every entry, including one just replaced above.
        System.out.println("Re-parsing template -- " + tparser.getTemplateFullFilename() + " (" + tparser.getEncoding() + ")");
      }

    }
  }

  //----------------------------------------------------------------
  private void initializeVars()
  {
    try
    {
      // At construction the table is empty, so the maximum is left unchanged.
      if (this.size() > m_templateCacheMax)
        m_templateCacheMax = this.size();
    }
    catch (Exception e)
    {}
  }


}
