package ElmeRa.Highlighter;

import ElmeRa.Server.Properties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
* Handles Highlighter Servlet Configuration Properties
*
*
*/
public class HighlighterServletProperties extends Properties
{
    /**
    * Prints debug statements when switched to true.
    */
    private static final boolean m_DEBUG = false;

    /**
    * Location of all files used by these servlet
    */
    protected static final String DEFAULT_FILES_LOCATION;
    static
    {
        // Built as separator, "qfsearch", separator, e.g. "/qfsearch/" where the separator is '/'.
        StringBuffer path = new StringBuffer(File.separator);
        path.append("qfsearch");
        path.append(File.separator);
        DEFAULT_FILES_LOCATION = path.toString();
    }  // static {}

    public static final String MODULE_NAME = "HighlighterServletProperties";

    public static final String HIGHLIGHTERSERVLET_PROPERTIES_FILENAME = "HighlighterServlet.properties";

    /**
    * Should the Highlighter Servlet be available.
    *
    * Default value is false
    */
    protected static final String STRING_enableHighlighterServlet = "HighlighterServlet.Enabled";
    /**
    * Hash value for enableHighlighterServlet Constant
    */
    private static final int HASH_enableHighlighterServlet = STRING_enableHighlighterServlet.toLowerCase().hashCode();

    /**
    * Column alignment value for PROPS
    */
    protected final static int PROPSAlignmentColumn = 22;
    /**
    * Column alignment value for LIST
    */
    protected final static int LISTAlignmentColumn = 22;

    /**
    * Array containing all valid property constants accessed through this class
    */
    public static String[] CONTAINS_Props =
    {
        STRING_enableHighlighterServlet
    };

    /**
     * Must stay declared above HEADER: HEADER reads it during static initialization, and a forward
     * reference by simple name does not compile.
     */
    protected static String lineSeparator = System.getProperty("line.separator");

    /**
    * Properties file Header
    *
    * This text is prepended to the beginning of the properties file,
    * when it is saved
    */
    protected static final String HEADER =
        "# ElmeRa Server, Highlighter Servlet Properties File"  + lineSeparator +
        "#"  + lineSeparator +
        "# Highlighter properties can take only the following form:"  + lineSeparator +
        "#   " + STRING_enableHighlighterServlet + " = true"  + lineSeparator +
        lineSeparator +
        lineSeparator +
        lineSeparator;


    // HighlighterServlet Module Variables -----------------------------------
    /**
    * enableHighlighterServlet default value is false
    */
    public boolean highlighterServletEnabled = false;

    // Instance Variables ----------------------------------------------------

    /**
    * The HighlighterServlet instance these properties modify.
    */
    protected HighlightServlet owner = null;


    /**
    * Constructor for class. This constructor does nothing more than set
    * the properties filename and base path of the Highlighter Servlet Properties.
    * If you want to load or save the Highlighter Servlet Properties you must
    * call the loadProperties() method.
    *
    * @param propertiesFilename pathname to the ini file (can be absolute or in the
    * CGIREL path)
    * @exception NullPointerException if propertiesFilename is null
    * @exception FileNotFoundException if the file can not be found
    * @exception IOException on IO errors
    */
    public HighlighterServletProperties(HighlightServlet owner, String propertiesFilename)
    throws NullPointerException, FileNotFoundException, IOException
    {
        // With a null owner the filename is used exactly as given, no base path is set and owner
        // stays null, so enable changes stay local. With an owner, a null filename fails in new
        // File() with NullPointerException.
        if ( owner != null )
        {
            this.owner = owner;
            // Determine if the property file exists without adding in the basepath
            // If it does not then add default paths to it.
            File temp = new File(propertiesFilename);

            // A name that does not exist as given is cut to its last component and resolved
            // against the owner's base path, e.g. "conf/HighlighterServlet.properties" becomes
            // "HighlighterServlet.properties". A path that exists is kept unchanged.
            if ( !temp.exists() )
            {
                setBasePath( owner.getBasePath() );
                propertiesFilename = temp.getName();
            }  // if ( !temp.exists() )
        }  // if ( owner != null )

        super.setPropertiesFilename(propertiesFilename);
    }  // HighlighterServletProperties( owner, propertiesFilename )


    /**
    * Provides access to the property constants in this
    * object without having to declare each one by name.
    *
    * @return an array of all the properties this object
    * maintains internally
    */
    public String[] getProperties()
    {
        // Returns the shared static array itself, not a copy.
        return CONTAINS_Props;
    }  //  getProperties()


    /**
    * Load the properties associated to this implementation
    */
    public synchronized Properties loadProperties()
    throws NullPointerException, FileNotFoundException
    {
        // Enabled is set to true before every load, so the false field default only holds until
        // the first load.
        initializeVars();

        // Load the main properties
        return super.loadProperties();
    }  // loadProperties()


    /**
    * Gets the value of a specific property. If the property does not
    * exist then null is returned.
    *
    * @param property string name of the property
    * @return the value or null if the property does not exist
    */
    public String getProperty(final String property)
    {
        if ( property == null || property.length() < 1 )
        {
            return null;
        }  // if ( property == null || property.length() < 1 )

        // The name is lowercased and only hash codes are compared, so the lookup ignores case:
        // "highlighterservlet.enabled" also matches.
        String propHash = property.toLowerCase(Locale.ENGLISH);

        // enableHighlighterServlet
        if ( propHash.hashCode() == HASH_enableHighlighterServlet )
        {
            // Always the literal "true" or "false", which setProperty reads back to the same
            // state.
            return (highlighterServletEnabled ? "true" : "false");
        }  // if ( propHash.hashCode() == HASH_enableHighlighterServlet )

        return null;

    }  // getProperty( final String property )


    /**
    * Sets the specified property to the given value. If you try to set a
    * property that does not exist it is ignored (not added to the internal property table)
    *
    * @param property    The name of the property
    * @param value       The new value of the property
    * @return    false if the property or value is null or the property is empty, true otherwise
    */
    public boolean setProperty(final String property, final String value)
    {
        if ( property == null
            || property.length() < 1
            || value == null )
        {
            return false;
        }  // if ( property == null || property.length() < 1 || value == null )

        // Unknown names fall through and still return true, so a true result does not mean a value
        // was stored.
        String key = property.toLowerCase();

        // enableHighlighterServlet
        if ( key.hashCode() == HASH_enableHighlighterServlet )
        {
            // Boolean.valueOf gives true only for "true" in any case; "yes", "1" or " true" all
            // give false.
            highlighterServletEnabled = Boolean.valueOf(value).booleanValue();
            // Also pushes the new state to the owner servlet, if there is one.
            setIsServiceEnabled( highlighterServletEnabled );
            return true;
        }  // if ( key.hashCode() == HASH_enableHighlighterServlet )

        // ignore unknown values but return true.
        return true;

    }  // setProperty( final String property, final String value )



    /**
    * Are ALL the properties set to their default values
    *
    * @return always true
    */
    protected boolean isAllDefaults()
    {
        // Reports defaults whatever the current enabled flag is.
        return true;
    }  // isAllDefaults()


    /**
     * Keeps the local flag and the owner servlet in step; with no owner only the flag changes.
     */
    protected void setIsServiceEnabled( boolean enabled )
    {
        highlighterServletEnabled = enabled;
        if ( owner != null )
        {
            owner.setIsServiceEnabled( enabled );
        }  // if ( owner != null )
    }  // setIsServiceEnabled( enabled )


    public boolean getIsServiceEnabled()
    {
        return highlighterServletEnabled;
    }  // getIsServiceEnabled()


    /**
    * Stores the properties to the specified Writer object, which has
    * previously been wrapped inside a BufferedWriter
    *
    * @param writer The Writer to save the properties to
    * @exception IOException if IO error occurs
    */
    protected void store(BufferedWriter writer) throws IOException
    {


        // Print the file header
        writer.write(HEADER);

        // Follows HEADER, which already ends with three blank lines.
        writer.write("# Highlighter Servlet Properties");
        writer.newLine();

        // The only key written; its value is the literal true or false, which setProperty reads
        // back unchanged.
        saveProperty(
            writer,
            STRING_enableHighlighterServlet,
            (highlighterServletEnabled ? "true" : "false"),
            PROPSAlignmentColumn);

    }  // store( writer )


    /**
    * Initialize member vars
    */
    private void initializeVars()
    {

        // HighlighterServlet Module Vars
        highlighterServletEnabled = true;

    }  // initializeVars()


}  // HighlighterServletProperties
