package ElmeRa.Server;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base of every ElmeRa properties file (site list, servlet files and the per-site files).
 * <p>
 * A properties file is a list of <code>Key=value</code> lines. Blank lines and lines that start
 * with '#' are skipped. A line without '=' is a key with an empty value (the word and synonym
 * lists are written that way). Keys and values are trimmed, and <code>&#92;uXXXX</code> escapes
 * are decoded; any other backslash is kept as it is, so Windows paths need no escaping. The keys
 * are handed to {@link #setProperty(String, String)} in file order, because some files open a
 * record with one key and fill it with the keys that follow.
 * <p>
 * A subclass writes its file through {@link #store(BufferedWriter)}, normally a header followed
 * by one {@link #saveProperty(BufferedWriter, String, String, int)} call per key.
 * <p>
 * An object that belongs to a search site (it has an owner) inherits everything its file does not
 * set, so a missing site file simply means "all defaults". Any other missing file is an error.
 */
public abstract class Properties implements Cloneable {

    /** line end used by the file headers and by saveProperty */
    protected static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Value (compared in lower case) that sets a site property back to the value inherited from
     * its defaults, for example <code>Search.Enabled=default</code>.
     */
    public static final String STRING_Use_Default_Value = "default";

    /** files are read and written as ISO 8859-1; anything else is written as \\uXXXX */
    private static final Charset FILE_CHARSET = Charset.forName("ISO8859_1");

    /** search site these properties belong to (null for servlet and site list files) */
    protected SearchSite owner = null;
    /** directory (ending with a separator) that relative file names are resolved against */
    protected String basePath = null;
    /** full path of the properties file (null until a file name is set) */
    protected File propertiesFile = null;
    /** time stamp of the file when it was last loaded or saved (0 if there was no file) */
    protected long lastModified = 0L;
    /** true once loadProperties has completed for the current file */
    protected boolean isLoaded = false;

    //-----------------------------------------------------------------------------------------------------------------
    //CONSTRUCTOR(S)
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Properties that belong to no search site. The subclass sets the file name, which loads it.
     */
    protected Properties() {
    }

    /**
     * Properties of a search site. Relative file names are resolved against the site's directory.
     * The subclass keeps its own typed reference to the defaults and then sets the file name,
     * which loads the file.
     *
     * @param owner		search site these properties belong to
     * @param defaults	properties the values are inherited from (kept by the subclass)
     */
    protected Properties(SearchSite owner, Properties defaults) {
        this.owner = owner;
        if (owner != null) {
            setBasePath(owner.getSitePath());
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //ABSTRACT METHODS
    //-----------------------------------------------------------------------------------------------------------------

    /** @return the names of the properties this class holds */
    public abstract String[] getProperties();

    /** @return true if every value is inherited from the defaults */
    protected abstract boolean isAllDefaults();

    /** @return the current value of the named property, or null if it is unknown */
    public abstract String getProperty(String key);

    /**
     * Sets one property. Called for each key of the file, in file order.
     *
     * @return false if the key is not one of this object's properties
     */
    public abstract boolean setProperty(String key, String value);

    /** Writes the whole properties file. */
    protected abstract void store(BufferedWriter writer) throws IOException;

    //-----------------------------------------------------------------------------------------------------------------
    //CLONING / CLEANUP
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Copies these properties for another search site. The copy is shallow (the lists are not
     * cloned: loading the site's file builds its own from the defaults), belongs to the new owner,
     * resolves its file in the owner's directory and is not loaded yet; the subclass then sets its
     * file name, which loads the site's file.
     *
     * @param owner		search site the copy belongs to
     * @param defaults	properties the copy inherits from (kept by the subclass)
     */
    protected Object clone(SearchSite owner, Properties defaults)
        throws CloneNotSupportedException, NullPointerException, IOException {

        Properties copy = (Properties) super.clone();
        copy.owner = owner;
        copy.isLoaded = false;
        copy.lastModified = 0L;
        if (owner != null) {
            copy.basePath = null;
            copy.setBasePath(owner.getSitePath());
            if (propertiesFile != null) {
                copy.propertiesFile = copy.resolveFilename(propertiesFile.getName());
            }
        }
        return copy;
    }

    /**
     * Releases what these properties hold. Nothing is held here.
     *
     * @return true if everything was released
     */
    public boolean cleanUp() {
        return true;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //FILE NAME AND PATHS
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Sets the properties file and loads it. A relative name is resolved against the base path
     * (when one is set), otherwise against the working directory.
     *
     * @param filename	file name or path of the properties file
     * @exception NullPointerException	if filename is null
     * @exception FileNotFoundException	if the file is missing and these properties do not belong
     *									to a search site, or if it cannot be read
     */
    protected void setPropertiesFilename(String filename) throws NullPointerException, FileNotFoundException {
        if (filename == null) {
            throw new NullPointerException("properties filename");
        }
        propertiesFile = resolveFilename(filename);
        isLoaded = false;
        lastModified = 0L;
        loadProperties();
    }

    /** @return the name of the properties file without its path (null if not set) */
    public String getPropertiesFilename() {
        return (propertiesFile == null) ? null : propertiesFile.getName();
    }

    /** @return the full path and name of the properties file (null if not set) */
    public String getPropertiesFullName() {
        return (propertiesFile == null) ? null : propertiesFile.getPath();
    }

    /** @return the directory of the properties file, ending with a separator (null if not set) */
    public String getPropertiesPath() {
        if (propertiesFile == null) {
            return null;
        }
        String path = propertiesFile.getParent();
        if (path == null) {
            return null;
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }

    /** @return the base path (a site's directory or a servlet's base path), or null if none */
    public String getBasePath() {
        return basePath;
    }

    /**
     * Sets the directory relative file names are resolved against; a separator is added if
     * missing. Null or empty paths are ignored. Set it before the file name.
     */
    protected void setBasePath(String path) {
        if (path == null || path.length() < 1) {
            return;
        }
        if (!path.endsWith("/") && !path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        basePath = path;
    }

    /** @return true if the properties file exists */
    public boolean fileExists() {
        return (propertiesFile != null) && propertiesFile.isFile();
    }

    /** @return true if key (any case) is one of the names returned by getProperties() */
    public boolean supportsProperty(String key) {
        if (key == null) {
            return false;
        }
        key = key.trim();
        String[] names = getProperties();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i] != null && names[i].equalsIgnoreCase(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Resolves a file name against the base path; rooted names are used as they are. */
    private File resolveFilename(String filename) {
        File file = new File(filename);
        if (basePath != null && !file.isAbsolute() && !filename.startsWith("/") && !filename.startsWith("\\")) {
            file = new File(basePath, filename);
        }
        return file.getAbsoluteFile();
    }

    //-----------------------------------------------------------------------------------------------------------------
    //LOADING / SAVING
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Reads the properties file and passes its keys to setProperty in file order. A key whose
     * value cannot be set is reported and skipped. A site's missing file loads nothing, so all
     * values stay inherited.
     *
     * @return this object
     * @exception NullPointerException	if no file name has been set
     * @exception FileNotFoundException	if the file is missing (and these properties do not belong
     *									to a search site) or cannot be read
     */
    public synchronized Properties loadProperties() throws NullPointerException, FileNotFoundException {
        if (propertiesFile == null) {
            throw new NullPointerException("properties filename");
        }

        if (owner != null && !propertiesFile.exists()) {
            lastModified = 0L;
            isLoaded = true;
            return this;
        }

        // the time is taken before reading, so a change made while reading is seen by update()
        long fileTime = propertiesFile.lastModified();
        ArrayList lines = readLines(propertiesFile);

        String[] pair = null;
        for (int i = 0; i < lines.size(); i++) {
            pair = (String[]) lines.get(i);
            try {
                setProperty(pair[0], pair[1]);
            } catch (RuntimeException e) {
                Object[] args = { getClass().getName(), new Date(), getPropertiesFullName(), pair[0], pair[1] };
                writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1190", args, null));
            }
        }

        lastModified = fileTime;
        isLoaded = true;
        return this;
    }

    /**
     * Reloads the properties if the file changed since it was loaded or saved, or if it has not
     * been loaded yet.
     *
     * @exception IOException	if the file cannot be loaded
     */
    public synchronized void update() throws IOException {
        if (!isLoaded || propertiesFile == null || propertiesFile.lastModified() != lastModified) {
            loadProperties();
        }
    }

    /**
     * Writes the properties file through store().
     *
     * @exception IOException	if the file cannot be written
     */
    public synchronized void saveProperties() throws IOException {
        if (propertiesFile == null) {
            throw new NullPointerException("properties filename");
        }

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(propertiesFile), FILE_CHARSET));
        try {
            store(writer);
            writer.flush();
        } finally {
            writer.close();
        }

        // what is on disk is what is in memory, so update() need not reload it
        lastModified = propertiesFile.lastModified();
        isLoaded = true;
    }

    /**
     * Writes one <code>key = value</code> line. The key is padded with spaces so that '=' falls on
     * column alignColumn (counting from 1), with at least one space before it. Characters outside
     * ASCII are written as \\uXXXX, as are control characters in the value. Line breaks in the key
     * are kept, so a list can be written as a multi-line key with an empty value.
     *
     * @param writer		destination
     * @param key			property name
     * @param value			property value (null is written as an empty value)
     * @param alignColumn	column of the '='
     */
    protected static void saveProperty(BufferedWriter writer, String key, String value, int alignColumn) throws IOException {
        String text = escape(key, true);
        writer.write(text);

        int column = text.length() - (Math.max(text.lastIndexOf('\n'), text.lastIndexOf('\r')) + 1);
        do {
            writer.write(' ');
            ++column;
        } while (column < alignColumn - 1);

        writer.write('=');
        text = escape(value, false);
        if (text.length() > 0) {
            writer.write(' ');
            writer.write(text);
        }
        writer.write(lineSeparator);
    }

    //-----------------------------------------------------------------------------------------------------------------
    //MESSAGES
    //-----------------------------------------------------------------------------------------------------------------

    /** Writes a message to the owning site's error log, or to the server error log. */
    protected void writeErrorMessage(String message) {
        if (owner != null && owner.getErrorLogWriter() != null) {
            owner.writeErrorMessage(message);
        } else {
            ErrorConsoleMessages.writeMessage(message);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //FILE FORMAT HELPERS
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Reads the key/value pairs of a file, in order.
     *
     * @return list of String[2] {key, value}
     */
    private static ArrayList readLines(File file) throws FileNotFoundException {
        ArrayList pairs = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), FILE_CHARSET));
        try {
            String line = null;
            String key = null;
            String value = null;
            int pos = -1;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() < 1 || line.charAt(0) == '#') {
                    continue;
                }
                pos = line.indexOf('=');
                if (pos < 0) {
                    key = line;
                    value = "";
                } else {
                    key = line.substring(0, pos).trim();
                    value = line.substring(pos + 1).trim();
                }
                key = unescape(key);
                if (key.length() > 0) {
                    pairs.add(new String[] { key, unescape(value) });
                }
            }
        } catch (IOException e) {
            FileNotFoundException error = new FileNotFoundException(file.getPath() + ": " + e.getMessage());
            error.initCause(e);
            throw error;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return pairs;
    }

    /** @return true if text has a \\uXXXX escape at index */
    private static boolean isEscape(String text, int index) {
        if (index + 6 > text.length() || text.charAt(index) != '\\' || text.charAt(index + 1) != 'u') {
            return false;
        }
        for (int i = index + 2; i < index + 6; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Decodes the \\uXXXX escapes of text; other backslashes are kept. */
    private static String unescape(String text) {
        if (text.indexOf("\\u") < 0) {
            return text;
        }
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            if (isEscape(text, i)) {
                buffer.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                buffer.append(text.charAt(i));
            }
        }
        return buffer.toString();
    }

    /**
     * Encodes text for a properties line so that the reader gives it back unchanged: non-ASCII
     * characters, and a backslash that would look like an escape, become \\uXXXX. In a key '=' and
     * a '#' that starts a line are escaped too; in a value control characters are escaped.
     */
    private static String escape(String text, boolean isKey) {
        if (text == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(text.length() + 16);
        char c;
        boolean encode;
        for (int i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            if (c > 0x7e) {
                encode = true;
            } else if (c == '\\') {
                encode = isEscape(text, i);
            } else if (isKey) {
                encode = (c == '=') || ((c == '#') && ((i == 0) || (text.charAt(i - 1) == '\n') || (text.charAt(i - 1) == '\r')));
            } else {
                encode = (c < 0x20);
            }

            if (encode) {
                String hex = Integer.toHexString(c);
                buffer.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    buffer.append('0');
                }
                buffer.append(hex);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
