package com.novell.collexion.morphology;

import com.novell.collexion.common.VectorEx;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
The MorphologyAPI class is used to create new MorphologyWord objects for querying
the dictionary. The MorphologyAPI object stores a reference to the MorphologyDictionary
object to which it is associated and a reference to the ClientContext.
*/
public class MorphologyAPI
{
    protected final static String DICTIONARY_PREFIX = "qf";
    protected final static String DICTIONARY_VERSION = "35";
    protected final static String DICTIONARY_SUFFIX = ".mor";
    protected MorphologyDictionary dict;
    protected ClientContext cc;
    protected static VectorEx dicts = new VectorEx ();
    private static char file_separator = File.separator.charAt (0);

    public final static String DICTIONARY_DIRNAME = "data";
    /**
     * On a system using "/" this is "/qfsearch/data/", which is used when no directory is given.
     */
    protected final static String DICTIONARY_DEFPATH = file_separator +
        "qfsearch" + file_separator + DICTIONARY_DIRNAME + file_separator;

    private final static Object SYNCH_OBJ = new Object ();

    /**
    The constructor initializes a new MorphologyAPI Object for searching and
    morphologically analyzing the dictionary.

    @param lang the language code of the dictionary to use
    @param locale the locale to be used by the corresponding ClientContext
    @param dict_dir the path to the dictionary
    @exception InvalidLanguageException if the language isn't supported
    @exception IOException if there is an error opening the dictionary
    @exception FormatException if the dictionary is invalid
    */
    public MorphologyAPI (String lang, String locale, String dict_dir)
        throws InvalidLanguageException, IOException, FormatException
    {
        // Loaded dictionaries are shared across instances by language, so the lookup and the add
        // must happen under one lock.
        synchronized (dicts) {
            dict = (MorphologyDictionary) dicts.findElementWithString (lang);
            if (dict == null) {
                // For lang "EN" the file name is "qf35_en.mor"; the language code is lower-cased,
                // so lookup and file name can differ in case.
                String filename = DICTIONARY_PREFIX + DICTIONARY_VERSION + "_" + lang.toLowerCase () + DICTIONARY_SUFFIX;
                String path;
                if (dict_dir != null) {
                    // An empty dict_dir makes charAt throw StringIndexOutOfBoundsException.
                    if (dict_dir.charAt (dict_dir.length () - 1) != file_separator)
                        dict_dir += file_separator;
                    path = dict_dir + filename;
                } else path = DICTIONARY_DEFPATH + filename;
                dict = new MorphologyDictionary (path, lang);
            }
            // This runs even when an existing dictionary was found, so each instance adds one
            // entry, paired with the removal in finalize.
            dicts.addElement (dict);
        }
        // The context is per instance and is built outside the lock; only the dictionary is
        // shared.
        cc = new ClientContext (dict, locale);
	}

    /**
    Creates a new MorphologyWord object.

    @param word the word to be searched
    @return reference to the new MorphologyWord object
    */
    public MorphologyWord createMorphologyWord (String word)
    {
        return new MorphologyWord (cc, word);
    }

    /**
    Finalizer method of the Object object.

    @see Object
    */
    protected void finalize ()
    {
        synchronized (dicts) {
            dicts.removeElement (dict);
        }
    }

    /**
    Returns the underlying MorphologyDictionary object.

    @return the MorphologyDictionary
    */
    public MorphologyDictionary getMorphologyDictionary ()
    {
        return dict;
    }

    /**
    Returns the underlying ClientContext object.

    @return the ClientContext
    */
    public ClientContext getClientContext ()
    {
        return cc;
    }

    /** Test of the existence of a dictionary file given the language code and path of a dictionary.
    @param lang the language code of a dictionary to use
    @param dict_dir the path to the dictionary
    @return true if the dictionary file exists
    */

    public static boolean available (String lang, String dict_dir)
    {
        synchronized (dicts) {
            // A dictionary that is already loaded counts as available without touching the file
            // system.
            if (dicts.findElementWithString (lang) == null) {
                String filename = DICTIONARY_PREFIX + DICTIONARY_VERSION + "_" + lang.toLowerCase () + DICTIONARY_SUFFIX;
                String path;
                if (dict_dir != null) {
                    if (dict_dir.charAt (dict_dir.length () - 1) != file_separator)
                        dict_dir += file_separator;
                    path = dict_dir + filename;
                } else path = DICTIONARY_DEFPATH + filename;
                try {
                    // Opening read-only and closing at once only tests that the file can be
                    // opened; nothing is read.
                    RandomAccessFile file = new RandomAccessFile (path, "r");
                    file.close ();
                } catch (IOException e) { return false; }
            }
        }

        // Also reached when the language is already loaded.
        return true;
    }
}
