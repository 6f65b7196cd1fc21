/*
 * Maps filename extensions to a display name and an optional MIME type, seeds that map with
 * built-in defaults, and answers lookups from file names, URL-like paths and numeric format codes.
 * Every constructor fills formatsList through initializeVars and restoreDefaultFormats, and each
 * default goes in through addFileFormat. setProperty also goes through addFileFormat, so a later
 * entry for an extension replaces the earlier one. Values travel as "Display Name[mime]mime/type"
 * strings: setProperty splits them with getDisplayNameFromPropertyString and
 * getMimeTypeFromPropertyString, and store writes them back in the same form. Static helpers turn
 * an iFORMAT_ number into a name from m_FileFormats, and they test names for text-like formats by
 * comparing interned strings by identity.
 */
package ElmeRa.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps one instance-owned Hashtable, formatsList, keyed by trimmed lowercase extension. The
 * numeric name table and all string constants are static and shared by every instance.
 */
public class FileFormats extends Properties {
   private static final boolean m_DEBUG = false;
   /**
    * Separator between display name and MIME type inside a stored value. Only its first occurrence
    * is used when splitting, so "A[mime]b[mime]c" yields display "A" and MIME type "b[mime]c".
    */
   public static final String MIME_TYPE_MARKER = "[mime]".intern();
   protected static final int PROPSAlignmentColumn = 37;
   /**
    * Column passed to Properties.saveProperty in store when each extension entry is written.
    */
   protected static final int FORMATSAlignmentColumn = 7;

   public static final String PROPERTIES_FILENAME = "FileFormats.properties".intern();

   // please note: the format numbers are looked up by their lowest eight bits
   // only, so each of these formats must be LESS THAN 256
   public static final String sFORMAT_UNKNOWN = "Unknown".intern();
   /**
    * The value stays below 256, as the rule above requires. As long as m_FileFormats has no more
    * than 251 entries, getDisplayStringForNumber sends it down its else branch to sFORMAT_UNKNOWN.
    */
   public static final int iFORMAT_UNKNOWN = (int) 251; // 11111011;
   /**
    * Index 0 of m_FileFormats holds sFORMAT_UNKNOWN, so this code displays the same as an unknown
    * format.
    */
   public static final int iFORMAT_ILLEGAL = 0;
   public static final int iFORMAT_ASCII = 1;
   public static final int iFORMAT_WP50 = 2;
   public static final int iFORMAT_WP51 = 3;
   public static final int iFORMAT_WP6X = 4;
   public static final int iFORMAT_WPG1X = 5;
   public static final int iFORMAT_SHOW2 = 6;
   public static final int iFORMAT_QPW5 = 7;
   public static final int iFORMAT_MSWW2X = 8;
   public static final int iFORMAT_ENVOY = 9;
   public static final int iFORMAT_WPG2X = 10;
   public static final int iFORMAT_AMIP = 11;
   public static final int iFORMAT_MSWW6X = 12;
   public static final int iFORMAT_RTF = 13;
   public static final int iFORMAT_WINHELP3X = 14;
   public static final int iFORMAT_WPM3X = 15;
   public static final int iFORMAT_WP5J = 16;
   public static final int iFORMAT_HTML = 17;
   public static final int iFORMAT_IDXINC = 18;
   public static final int iFORMAT_QPW8 = 19;
   public static final int iFORMAT_EXE = 20;
   public static final int iFORMAT_TTFONT = 21;
   public static final int iFORMAT_DOCSUMINFO = 22;
   public static final int iFORMAT_SHOW3 = 23;
   public static final int iFORMAT_SHOW7 = 24;
   public static final int iFORMAT_QPW7 = 25;
   public static final int iFORMAT_UNICODE = 26;
   public static final int iFORMAT_FINDFASTIDX = 27;
   public static final int iFORMAT_PROGLIB = 28;
   public static final int iFORMAT_WPWW = 29;
   public static final int iFORMAT_GIF = 30;
   public static final int iFORMAT_PNG = 31;
   public static final int iFORMAT_WMF = 32;
   public static final int iFORMAT_EMF = 33;
   public static final int iFORMAT_BMP = 34;
   public static final int iFORMAT_EPS = 35;
   public static final int iFORMAT_POSTSCRIPT = 36;
   public static final int iFORMAT_JPEG = 37;
   public static final int iFORMAT_MPEG = 38;
   public static final int iFORMAT_OBJ = 39;
   public static final int iFORMAT_WPOTHER = 40;
   public static final int iFORMAT_PCX = 41;
   public static final int iFORMAT_ZIP = 42;
   public static final int iFORMAT_WAVE = 43;
   public static final int iFORMAT_MSPDB = 44;
   public static final int iFORMAT_MSPCH = 45;
   public static final int iFORMAT_MSILK = 46;
   public static final int iFORMAT_BORLANDCSM = 47;
   public static final int iFORMAT_PRQUICKART = 48;
   public static final int iFORMAT_EXCELBKSTRM = 49;
   public static final int iFORMAT_WP6XBARE = 50;
   public static final int iFORMAT_WP42 = 51;
   public static final int iFORMAT_BORLANDIDE = 52;
   public static final int iFORMAT_WRITESHOP = 53;
   public static final int iFORMAT_QPW6 = 54;
   // here are some lesser-used formats
   public static final int iFORMAT_MSWW6XDB_JAPAN = 55;
   public static final int iFORMAT_MSWW6XDB_CHINA_S = 56;
   public static final int iFORMAT_MSWW6XDB_CHINA_T = 57;
   public static final int iFORMAT_MSWW6XDB_KOREAN = 58;
   public static final int iFORMAT_PDF = 59;
   public static final int iFORMAT_MSW97 = 60;
   public static final int iFORMAT_MSW97TABLE = 61;
   public static final int iFORMAT_STUFFIT = 62;
   public static final int iFORMAT_ICHITARO8 = 63;
   public static final int iFORMAT_MIME = 64;
   public static final int iFORMAT_PPT = 65;
   public static final int iFORMAT_QPW9 = 66;
   public static final int iFORMAT_XML = 67;
   // OOXML -- Open Office XML formats
   public static final int iFORMAT_OOXML = 68;

   // display names for general document categories
   public static final String sFORMAT_WORDPERFECT = "WordPerfect Document".intern();
   public static final String sFORMAT_WORD = "Word Document".intern();
   public static final String sFORMAT_WRITE = "Write Document".intern();
   public static final String sFORMAT_SPREADSHEET = "Spreadsheet".intern();
   public static final String sFORMAT_DATABASE = "Database".intern();
   public static final String sFORMAT_FONT = "Font".intern();
   public static final String sFORMAT_ARCHIVE = "Compressed Archive".intern();
   public static final String sFORMAT_PROPERTIES = "Properties".intern();
   /**
    * One of the four names that isTextTypeFromFormat and isTextTypeFromFilename treat as text. It
    * is not an entry of m_FileFormats, so those methods compare against this constant directly.
    */
   public static final String sFORMAT_TEXT = "Text".intern();
   public static final String sFORMAT_SGML = "Standard Generalized Markup Language".intern();
   public static final String sFORMAT_TIFF = "Tagged Image File Format".intern();
   public static final String sFORMAT_CPT = "Corel Bitmap".intern();
   public static final String sFORMAT_AUDIO = "Audio File".intern();
   public static final String sFORMAT_VIDEO = "Video File".intern();
   public static final String sFORMAT_QTVIDEO = "QuickTime Video".intern();
   public static final String sFORMAT_3D_IMAGE = "3D Image".intern();
   public static final String sFORMAT_MEDIAPLAYLIST = "Media Playlist".intern();
   public static final String sFORMAT_WINMEDIA = "Windows Media".intern();
   public static final String sFORMAT_JAVA = "Java Executable".intern();
   public static final String sFORMAT_JAVA_SOURCE = "Java Source".intern();
   public static final String sFORMAT_JAVA_JSP = "Java Server Page".intern();
   public static final String sFORMAT_PEARLSCRIPT = "Pearl Script".intern();
   public static final String sFORMAT_JAVASCRIPT = "JavaScript".intern();
   public static final String sFORMAT_ASP = "Active Server Page".intern();
   public static final String sFORMAT_NLM = "NetWare Loadable Module".intern();
   public static final String sFORMAT_CSS = "Cascading Style Sheet".intern();
   public static final String sFORMAT_XML_STYLESHEET = "XML Style Sheet".intern();

   // OOXML -- Open Office XML formats
   public static final String sFORMAT_OOXML_WRITER = "Open Office Document".intern();
   public static final String sFORMAT_OOXML_WRITER_TEMPLATE = "Open Office Document Template".intern();
   public static final String sFORMAT_OOXML_WRITER_GLOBAL = "Open Office Global Document".intern();
   public static final String sFORMAT_OOXML_CALC = "Open Office Spreadsheet".intern();
   public static final String sFORMAT_OOXML_CALC_TEMPLATE = "Open Office Spreadsheet Template".intern();
   public static final String sFORMAT_OOXML_IMPRESS = "Open Office Impress".intern();
   public static final String sFORMAT_OOXML_IMPRESS_TEMPLATE = "Open Office Impress Template".intern();
   public static final String sFORMAT_OOXML_DRAW = "Open Office Draw".intern();
   public static final String sFORMAT_OOXML_DRAW_TEMPLATE = "Open Office Draw Template".intern();
   public static final String sFORMAT_OOXML_MATH = "Open Office Math".intern();

   public static final String sMIME_OO_SXW = "application/vnd.sun.xml.writer".intern();
   public static final String sMIME_OO_STW = "application/vnd.sun.xml.writer.template".intern();
   public static final String sMIME_OO_SXG = "application/vnd.sun.xml.writer.global".intern();
   public static final String sMIME_OO_SXC = "application/vnd.sun.xml.calc".intern();
   public static final String sMIME_OO_STC = "application/vnd.sun.xml.calc.template".intern();
   public static final String sMIME_OO_SXI = "application/vnd.sun.xml.impress".intern();
   public static final String sMIME_OO_STI = "application/vnd.sun.xml.impress.template".intern();
   public static final String sMIME_OO_SXD = "application/vnd.sun.xml.draw".intern();
   public static final String sMIME_OO_STD = "application/vnd.sun.xml.draw.template".intern();
   public static final String sMIME_OO_SXM = "application/vnd.sun.xml.math".intern();

   // OpenDocument (ODF) formats

   public static final String sFORMAT_OD_WRITER = "OpenDocument Text".intern();
   public static final String sFORMAT_OD_WRITER_TEMPLATE = "OpenDocument Text Template".intern();
   public static final String sFORMAT_OD_WRITER_GLOBAL = "OpenDocument Master Document".intern();
   public static final String sFORMAT_OD_SPREADSHEET = "OpenDocument Spreadsheet".intern();
   public static final String sFORMAT_OD_SPREADSHEET_TEMPLATE = "OpenDocument Spreadsheet Template".intern();
   public static final String sFORMAT_OD_PRESENTATION = "OpenDocument Presentation".intern();
   public static final String sFORMAT_OD_PRESENTATION_TEMPLATE = "OpenDocument Presentation Template".intern();
   public static final String sFORMAT_OD_DRAW = "OpenDocument Drawing".intern();
   public static final String sFORMAT_OD_DRAW_TEMPLATE = "OpenDocument Drawing Template".intern();
   public static final String sFORMAT_OD_FORMULA = "OpenDocument Formula".intern();
   public static final String sFORMAT_OD_FORMULA_TEMPLATE = "OpenDocument Formula Template".intern();

   public static final String sMIME_OD_ODT = "application/vnd.oasis.opendocument.text".intern();
   public static final String sMIME_OD_OTT = "application/vnd.oasis.opendocument.text-template".intern();
   public static final String sMIME_OD_ODM = "application/vnd.oasis.opendocument.text-master".intern();
   public static final String sMIME_OD_ODS = "application/vnd.oasis.opendocument.spreadsheet".intern();
   public static final String sMIME_OD_OTS = "application/vnd.oasis.opendocument.spreadsheet-template".intern();
   public static final String sMIME_OD_ODP = "application/vnd.oasis.opendocument.presentation".intern();
   public static final String sMIME_OD_OTP = "application/vnd.oasis.opendocument.presentation-template".intern();
   public static final String sMIME_OD_ODG = "application/vnd.oasis.opendocument.graphics".intern();
   public static final String sMIME_OD_OTG = "application/vnd.oasis.opendocument.graphics-template".intern();
   public static final String sMIME_OD_ODF = "application/vnd.oasis.opendocument.formula".intern();
   public static final String sMIME_OD_OTF = "application/vnd.oasis.opendocument.formula-template".intern();


   /**
    * Attached by restoreDefaultFormats to html, htm, sgml, sgm, xml, ascii, txt, wp, wpd, wp5,
    * wp6, doc, sam, rtf and wri. Extensions registered without a MIME type report null from
    * getMimeTypeFromName.
    */
   public static final String sMIME_HTML = "text/html".intern();
   public static final String sMIME_SGML = "text/sgml".intern();
   public static final String sMIME_XML = "text/xml".intern();
   public static final String sMIME_PLAIN = "text/plain".intern();
   public static final String sMIME_WORDPERFECT = "application/wpwin".intern();
   public static final String sMIME_WORD = "application/msword".intern();
   public static final String sMIME_AMIP = "application/amipro".intern();
   public static final String sMIME_RTF = "application/rtf".intern();
   public static final String sMIME_WRITE = "application/write".intern();

   // indexed by the iFORMAT_ constants above; the two must be kept in sync
   private static final String[] m_FileFormats = {
      sFORMAT_UNKNOWN,
      "ASCII".intern(), // 1
      "WordPerfect 5.0".intern(), // 2
      "WordPerfect 5.1".intern(), // 3
      "WordPerfect 6.x".intern(), // 4
      "WPG Image".intern(), // 5
      "Presentations Show".intern(), // shw 2.0
      "Quattro Pro".intern(), // wq1
      "Word 2.x".intern(), // doc, 8
      "WordPerfect Envoy".intern(), // evy, 9
      "WordPerfect Graphics 2.x".intern(), // 0x0a
      "Ami Pro".intern(), // sam
      "Word 6.x".intern(), // doc
      "Rich Text Fomat".intern(), // rtf
      "Windows Help".intern(), // hlp, 0x0e
      "WordPerfect 3.x Macintosh".intern(),
      "WordPerfect 5.1 Japanese".intern(),
      "HTML".intern(),
      "ElmeRa Index".intern(),
      "Quattro Pro".intern(),
      "Executable File".intern(),
      "TrueType Font".intern(),
      "Compound Document".intern(),
      "Presentations Show".intern(), // shw 3.0
      "Presentations Show".intern(), // shw 7.0
      "Quattro Pro".intern(), // 0x0019
      "Unicode".intern(),
      "FastFind Index".intern(),
      "Library File".intern(),
      "WP Works File".intern(),
      "GIF Image".intern(),
      "PNG Image".intern(),
      "Windows Metafile".intern(),
      "Enhanced Windows Metafile".intern(),
      "Windows Bitmap".intern(),
      "Encapsulated Postscript".intern(),
      "Postscript".intern(),
      "JPEG Image".intern(),
      "MPEG Video".intern(),
      "Object File".intern(),
      "WordPerfect Other".intern(),
      "PCX Image".intern(),
      "ZIP Compressed Archive".intern(),
      "RIFF WAVE".intern(),
      "MS VC File".intern(),
      "MS VC File".intern(),
      "MS VC File".intern(),
      "Borland Development File".intern(),
      "Presentations ClipArt Database".intern(),
      "Excel Spreadsheet".intern(),
      "WordPerfect 6.x".intern(),
      "WordPerfect 4.2".intern(),
      "Borland Development File".intern(),
      "Write Shop".intern(),
      "Quattro Pro 6.x".intern(),
      "Word 6.x Japanese".intern(),
      "Word 6.x Simplified Chinese".intern(),
      "Word 6.x Traditional Chinese".intern(),
      "Word 6.x Korean".intern(),
      "Adobe Acrobat PDF".intern(),
      "Word Document".intern(),
      "Word Table Stream".intern(),
      "StuffIt - Macintosh Compressed file".intern(), // sit
      "Ichitaro Document".intern(),
      "Mime".intern(),
      "PowerPoint Presentation".intern(), // ppt
      "Quattro Pro".intern(),
      "XML".intern(),
      "Open Office XML".intern()
   };

   
   /**
    * Returned as-is by getProperties. It is one static array shared by every instance.
    */
   public static String[] CONTAINS_Props = {
   };
   
   /**
    * Comment block that store writes ahead of the entries. Every text line starts with '#', and it
    * documents the extension=Display Name[mime]mime/type layout that setProperty parses back. It
    * ends with blank lines so the list starts after a gap.
    */
   protected static final String HEADER = "# ElmeRa Server, File Formats Properties File" + lineSeparator + "#" + lineSeparator
           + "# The file contains a list of mime types that will be" + lineSeparator
           + "# specifically recognized by ElmeRa Server when it returns" +lineSeparator
           + "# search results." + lineSeparator + "#" + lineSeparator
           + "#" + lineSeparator
           + "# The File Formats list is organized by" + lineSeparator
           + "#   extension=Display Name[mime]mime/type" + lineSeparator
           + "#" + lineSeparator
           + "#                where: \"extension\" is a case-insensitive filename extension (templates, indexed files, etc.)" + lineSeparator
           + "#                and:\t\"Display Name\" is the name ElmeRa Server should display for this document type" + lineSeparator
           + "#                and:\t\"[mime]\" is a separator marker used to distinguish the Display Name from the " + lineSeparator
           + "#                and:\t\"mime/type\" is an optional mime-type ElmeRa Server should use when returning this document"+lineSeparator
           + "#" + lineSeparator
           + "# Here are some examples:" + lineSeparator
           + "#   html  = HTML[mime]text/html" + lineSeparator
           + "#   txt   = Text[mime]text/plain" + lineSeparator
           + "#   sgm   = SGML[mime]text/sgml" + lineSeparator
           + "#   xml   = XML[mime]text/xml" + lineSeparator
           + "#   wpd   = WordPerfect Document[mime]application/wpwin" + lineSeparator
           + "#   doc   = Word Document[mime]application/msword" + lineSeparator + lineSeparator + lineSeparator;
   
  // the property list of all the known file formats
  private Hashtable formatsList = null;

  /**
   * Runs superclass setup, then builds a table with initial capacity 150 and fills it with the
   * built-in defaults.
   */
  public FileFormats() {
    super();
    initializeVars();
  }

  /**
   * Defaults are loaded before the path is handed to the superclass and update() runs. Any
   * setProperty call made afterwards for an already-registered extension therefore replaces the
   * default entry, because addFileFormat uses Hashtable.put.
   */
  public FileFormats(final String fullPath) throws NullPointerException,
     FileNotFoundException, IOException {
    initializeVars();
    super.setPropertiesFilename(fullPath);
    update();
  }

  /**
   * After super.clone, formatsList gets its own Hashtable, so put or clear on the copy leaves the
   * original's table unchanged. Hashtable.clone copies keys and values by reference, so both
   * tables share the same FileFormat objects, and those inner objects stay tied to the original
   * outer instance. addFileFormat always stores a fresh FileFormat, so replacing an entry on one
   * side does not affect the other.
   */
  public Object clone() throws CloneNotSupportedException, NullPointerException {
    Object obj = super.clone();
    // we want to create a deep copy of the hashtable
    FileFormats newObj = (FileFormats) obj;
    if (null != this.formatsList) {
       newObj.formatsList = (Hashtable)this.formatsList.clone();
    } else newObj.formatsList = null;
    return (Object)newObj;
  }

  /**
   * Hands out the static CONTAINS_Props array itself, not a copy.
   */
  public String[] getProperties() {
     return CONTAINS_Props;
  }

  /**
   * Empties the table and then drops it. Afterwards formatsList is null, so addFileFormat and
   * setProperty return false and getMimeTypeFromName returns null. getDisplayStringFromName
   * returns sFORMAT_UNKNOWN for names with an extension, and isTextTypeFromFilename returns true.
   * Only initializeVars creates the table, and only constructors call it.
   */
  public void clear() {
    if (null != this.formatsList) {
      this.formatsList.clear();
      this.formatsList = null;
    }
  }
  /**
   * Registers the extension with no MIME type.
   */
  public boolean addFileFormat(final String extension,final String displayName) {
    boolean bResult = false;
    bResult = addFileFormat(extension,displayName,null);
    return bResult;
  }

   /**
    * Normalises and stores one entry, reporting problems as false instead of throwing. The key is
    * the trimmed, lowercased extension, the display name is trimmed, and the MIME type is trimmed
    * or stays null. An existing entry with the same key is replaced, so the last registration for
    * an extension wins.
    */
   public boolean addFileFormat(final String extension,final String displayName, final String mimeType) {
      String trimmedExt = null;
      String tempDisplayName = displayName;
      String displayName2 = null;
      String mime_type = null;

      FileFormat fileFormatObj = null;
   
      if (null == extension) {
         return false;
      }
      trimmedExt = extension.trim();
      // A whitespace-only extension trims to empty and is rejected, so the table never holds an
      // empty key. Lookups of names ending in '.' therefore never find an entry.
      if (trimmedExt.length() < 1) {
         return false;
      }
      // Tested after the extension checks, so a null table yields false for any input, including
      // after clear().
      if (null == this.formatsList) {
         return false;
      } else {
         // The placeholder is built from the trimmed extension before lowercasing: extension " Foo
         // " with a null name gives key "foo" and display "Foo File". A name of only spaces passes
         // this test and is trimmed to an empty display name below.
         if ((null == displayName) || (tempDisplayName.length() < 1)) {
           //make up a little placeholder anonymous name
           tempDisplayName = new StringBuffer(trimmedExt).append(" File").toString();
         }

         // Because keys are lowercased here, lookups can lowercase the extension they extract and
         // still match. For example, "Report.DOC" finds the "doc" entry.
         trimmedExt = trimmedExt.toLowerCase();

         displayName2 = tempDisplayName.trim();

         // An empty MIME string stays empty rather than becoming null. store then writes no marker
         // for it, and getMimeTypeFromName returns the empty string.
         if (null != mimeType) {
            mime_type = mimeType.trim();
         } else mime_type = null;

         // Any Throwable from creating or storing the entry becomes a false result.
         try {
            fileFormatObj = new FileFormat();
            if (null != fileFormatObj) {
               fileFormatObj.extension = trimmedExt;
               fileFormatObj.displayName = displayName2;
               fileFormatObj.mimeType = mime_type;
            }
            this.formatsList.put(trimmedExt,fileFormatObj);
            return true;            
         } catch (Throwable th) {
           return false;
         }
      }
      
   }

   /**
    * Only the low eight bits select the entry, so the masked value is always 0 to 255. Codes past
    * the end of m_FileFormats go to sFORMAT_UNKNOWN. Worked cases: 273 & 255 = 17 gives "HTML", -1
    * & 255 = 255 gives sFORMAT_UNKNOWN, and 0 gives sFORMAT_UNKNOWN from index 0.
    */
   public static String getDisplayStringForNumber(final int format) {
      // only the lowest eight bits carry the format number
      if (((format&255) >= 0) && ((format&255) < m_FileFormats.length))
         return m_FileFormats[format&255];
      else {
         return sFORMAT_UNKNOWN;
      }
   }

   /**
    * Compares the interned argument by identity with "HTML", sFORMAT_TEXT, "ASCII" and "XML". All
    * four are interned literals, so identity matches content equality. The match is
    * case-sensitive, so "html" gives false. Null or empty input counts as text.
    */
   public static boolean isTextTypeFromFormat(final String format) {
     if ((null != format) && (format.length() > 0)) {
        if ((FileFormats.m_FileFormats[FileFormats.iFORMAT_HTML] == format.intern()) ||
       (FileFormats.sFORMAT_TEXT == format.intern()) ||
           (FileFormats.m_FileFormats[iFORMAT_ASCII] == format.intern()) ||
           (FileFormats.m_FileFormats[iFORMAT_XML] == format.intern())) {
          return true;
        } else return false;
     } else return true;
   }

   /**
    * Takes everything after the last '.', lowercases it and looks it up. Only a registered
    * extension whose display name is not one of the four text names yields false; no dot, a null
    * table or an unknown extension all yield true. "Report.DOC" maps to "Word Document" and gives
    * false, while "page.HTM" maps to "HTML" and gives true. Separators and '?' are not considered,
    * so "dir.v2/readme" looks up "v2/readme", finds nothing and gives true.
    */
   public boolean isTextTypeFromFilename(final String filename) {
     if ((null != filename) && (filename.length() > 0)) {
        String trimmedFilename = filename.trim();
        int idx = trimmedFilename.lastIndexOf('.');
        String fileFormat_key = null;
        String fileFormat_displayname = null;
        FileFormat fileFormatObj = null;

        // A trailing dot leaves an empty key, which addFileFormat never registers, so such names
        // fall through to true.
        if ((idx != -1) && (trimmedFilename.length() > idx)) {
           fileFormat_key = trimmedFilename.substring(idx+1).toLowerCase();
           if ((null != this.formatsList) && (null != fileFormat_key)) {
              fileFormatObj = (FileFormat)this.formatsList.get(fileFormat_key);
              if (null != fileFormatObj) {
                 // Relies on addFileFormat never storing a null display name.
                 fileFormat_displayname = fileFormatObj.displayName;
                 if ((fileFormat_displayname.intern() == FileFormats.m_FileFormats[FileFormats.iFORMAT_HTML]) ||
                     (fileFormat_displayname.intern() == FileFormats.sFORMAT_TEXT) ||
                     (fileFormat_displayname.intern() == FileFormats.m_FileFormats[iFORMAT_ASCII]) ||
                     (fileFormat_displayname.intern() == FileFormats.m_FileFormats[iFORMAT_XML])) {
                    return true;
                 } else return false;
              }
           }
        }
     }
     return true;           
   }

   /**
    * Returns null for a null or empty name. Otherwise it trims the name, ignores everything from
    * the first '?', and requires the last dot to follow the last separator. For
    * "/docs/Page.HTM?q=a.b" the search ends at '?', so the dot in "a.b" is ignored and the key is
    * "htm", giving "HTML". An unregistered "notes.xyz" gives "XYZ File", and "/dir.v2/readme"
    * gives sFORMAT_UNKNOWN because its dot comes before the slash.
    */
   public String getDisplayStringFromName(final String name) {

      String tempName = null;
      int idx = 0;
      int dot_idx = -1;
      int check_for_slash = -1;
      String fileFormat_key = null;
      String fileFormat_displayname = null;
      FileFormat fileFormatObj = null;

      if ((name != null) && (name.length()>=1)) {

         tempName = name.trim();
         // ignore anything from a '?' on (search strings)
         idx = tempName.indexOf('?');
         if (idx == -1) {
            // Without a '?' the whole string is searched; lastIndexOf with a start equal to the
            // length simply searches from the end.
            idx = tempName.length();
         }
         // '/' is tried first on every platform so URL-style paths work. The platform separator is
         // consulted only when no '/' appears before idx.
         check_for_slash = tempName.lastIndexOf((int)'/',idx);
         if ((check_for_slash == -1) && (File.separatorChar != '/')) {
            check_for_slash = tempName.lastIndexOf(File.separatorChar,idx);
         }
         dot_idx = tempName.lastIndexOf((int)'.',idx);
   
         // A dot and a separator cannot share an index, so >= acts as "the dot comes after the
         // last separator".
         if ((dot_idx != -1) && ( (check_for_slash == -1) || (dot_idx >= check_for_slash)) ) {
            fileFormat_key = tempName.substring(dot_idx+1,idx).toLowerCase();
            if ((null != this.formatsList) && (null != fileFormat_key)) {
               fileFormatObj = (FileFormat)this.formatsList.get(fileFormat_key);
               if (null != fileFormatObj) {
                  fileFormat_displayname = fileFormatObj.displayName;
               } else fileFormat_displayname = new StringBuffer().append(fileFormat_key.toUpperCase()).append(" File").toString();
               return fileFormat_displayname;
           } else return sFORMAT_UNKNOWN;           
         } else {
            return sFORMAT_UNKNOWN;
         }
      }
      return null;
   }

   /**
    * Returns the MIME type stored for the text after the last '.'. It returns null when the name
    * is null or empty, has no dot after the last platform separator, has an unregistered
    * extension, or the entry has no MIME type. Unlike getDisplayStringFromName, it does not cut at
    * '?' and checks only File.separatorChar, so "a.doc?x=1" looks up "doc?x=1" and gets null.
    * "Report.DOC" gives "application/msword", while "logo.gif" gives null because gif is
    * registered without one.
    */
   public String getMimeTypeFromName(final String name) {

      int idx;
      if ((name != null) && (name.length() >= 1)) {
         String tempName = name.trim();
         idx = tempName.lastIndexOf((int)'.');
         int check_for_slash = tempName.lastIndexOf((int)File.separatorChar);
         if ((idx != -1) && ((check_for_slash == -1) || (idx >= check_for_slash))) {
            String fileFormat_key = null;
            String fileFormat_mimetype = null;
            FileFormat fileFormatObj = null;
            // we want to get the mime type out, if we can
            // let's make sure we do not pass mixed-case extensions to it
            fileFormat_key = tempName.substring(idx+1).toLowerCase();
            if ((null != this.formatsList) && (null != fileFormat_key)) {
               fileFormatObj = (FileFormat)this.formatsList.get(fileFormat_key);
               if (null != fileFormatObj) {
                  fileFormat_mimetype = fileFormatObj.mimeType;
               } else fileFormat_mimetype = null;
               return fileFormat_mimetype;
            } else return null;
         }
         // no file extension found
         else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Treats the argument as a file name rather than a property key and answers with its display
    * name.
    */
   public String getProperty(final String property) {
    return getDisplayStringFromName(property);
  }

  /**
   * Treats the argument as an iFORMAT_ code and answers through the masked table lookup.
   */
  public String getProperty(final int property) {
    return getDisplayStringForNumber(property);
  }

  // this call will be used to update the file formats list with new values
  public boolean setProperty(final String strProperty,final String strValue) {
    String extension = null;
    String displayname = null;
    String mimetype = null;

    // The value is split at the first "[mime]": "HTML [mime] text/html" gives "HTML " and "
    // text/html", and addFileFormat trims both. An empty value gives a null display name, so the
    // entry becomes "<ext> File" with no MIME type. "[mime]text/x" gives an empty display name and
    // the same placeholder. A null or empty key, or a null value, yields false without touching
    // the table.
    if ((strProperty != null) && (strProperty.length() >= 1) && (null != strValue)) {
       extension = strProperty.toLowerCase();
       displayname = getDisplayNameFromPropertyString(strValue);
       mimetype = getMimeTypeFromPropertyString(strValue);

       // write the stuff to the hashtable!
       return addFileFormat(extension, displayname, mimetype);
    } else {
       return false;
    }
  }

  /**
   * Always reports true, whatever has been added or replaced.
   */
  protected boolean isAllDefaults() {
    return true;
  }

  /**
   * Writes HEADER and then, when the table has entries, a heading and one line per entry through
   * Properties.saveProperty at FORMATSAlignmentColumn. Entries come out in Hashtable enumeration
   * order, which follows no sort. Each value is rebuilt as display name plus "[mime]" plus MIME
   * type, the form setProperty parses, so an entry reads back to the same display name and MIME
   * type. Entries with a null or empty MIME type are written without the marker, and IOException
   * from the writer propagates.
   */
  protected void store(final BufferedWriter bw) throws IOException {
    // first off, write the header
    bw.write(HEADER);

    // now, let's add the file formats
    if ((null != this.formatsList) && (!this.formatsList.isEmpty())) {
      bw.newLine();
      bw.newLine();
      bw.write("# LIST OF FILE FORMATS");
      bw.newLine();
      // elements() yields the FileFormat values only. Each key is taken from the object's own
      // extension field, which addFileFormat sets equal to the key.
      Enumeration e = this.formatsList.elements();
      String extension = null;
      String displayName = null;
      String mimeType = null;
      FileFormat fileFormatObj = null;
      while (e.hasMoreElements()) {
         fileFormatObj = (FileFormat)e.nextElement();
         if (null != fileFormatObj) {
            extension = fileFormatObj.extension;
            displayName = fileFormatObj.displayName;
            mimeType = fileFormatObj.mimeType;
            StringBuffer buff = new StringBuffer();
            buff.append(displayName);
            if ((null != mimeType) && (mimeType.length() > 0)) {
               buff.append(MIME_TYPE_MARKER).append(mimeType);
            }
            Properties.saveProperty(bw,extension,buff.toString(),FORMATSAlignmentColumn);
         }
     }
   }
  }

   /**
    * Creates the table only if it is absent, then loads the defaults into it.
    */
   private void initializeVars() {
      if (null == this.formatsList) {
         this.formatsList = new Hashtable(150);
      }

      if (null != this.formatsList) {
         restoreDefaultFormats();
      }
   
   }

    /*** Add new formats in here ***/
   private final Hashtable restoreDefaultFormats() {
   // the hashtable maps a filename extension to its display string
      if (null == this.formatsList) {
         // A null table means no defaults are added, and null is returned.
         return null;
      } else {
         // Every default goes through addFileFormat, so keys are lowercased and a repeated
         // extension keeps its last registration. Entries added without a third argument carry no
         // MIME type.
         addFileFormat("idx",m_FileFormats[iFORMAT_IDXINC]);
         addFileFormat("inc",m_FileFormats[iFORMAT_IDXINC]);

         addFileFormat("properties",sFORMAT_PROPERTIES);
   
         addFileFormat("html",m_FileFormats[iFORMAT_HTML],sMIME_HTML);
         addFileFormat("htm",m_FileFormats[iFORMAT_HTML],sMIME_HTML);
         addFileFormat("css",sFORMAT_CSS);
   
         addFileFormat("ascii",m_FileFormats[iFORMAT_ASCII],sMIME_PLAIN);
         addFileFormat("txt",sFORMAT_TEXT,sMIME_PLAIN);
         addFileFormat("sgml",sFORMAT_SGML,sMIME_SGML);
         addFileFormat("sgm",sFORMAT_SGML,sMIME_SGML);
         addFileFormat("xml",m_FileFormats[iFORMAT_XML],sMIME_XML);
         addFileFormat("xsl",sFORMAT_XML_STYLESHEET);
   
         addFileFormat("wp",sFORMAT_WORDPERFECT,sMIME_WORDPERFECT);
         addFileFormat("wpd",sFORMAT_WORDPERFECT,sMIME_WORDPERFECT);
         addFileFormat("wp5",m_FileFormats[iFORMAT_WP51],sMIME_WORDPERFECT);
         addFileFormat("wp6",m_FileFormats[iFORMAT_WP6X],sMIME_WORDPERFECT);
   
         addFileFormat("doc",sFORMAT_WORD,sMIME_WORD);
         addFileFormat("sam",m_FileFormats[iFORMAT_AMIP],sMIME_AMIP);
         addFileFormat("rtf",m_FileFormats[iFORMAT_RTF],sMIME_RTF);
         addFileFormat("wri",sFORMAT_WRITE,sMIME_WRITE);
         addFileFormat("jxw",m_FileFormats[iFORMAT_ICHITARO8]);
         addFileFormat("jsw",m_FileFormats[iFORMAT_ICHITARO8]);
         addFileFormat("sxw", sFORMAT_OOXML_WRITER, sMIME_OO_SXW);
         addFileFormat("stw", sFORMAT_OOXML_WRITER_TEMPLATE, sMIME_OO_STW);
         addFileFormat("sxg", sFORMAT_OOXML_WRITER_GLOBAL, sMIME_OO_SXG);

         addFileFormat("sxc", sFORMAT_OOXML_CALC, sMIME_OO_SXC);
         addFileFormat("stc", sFORMAT_OOXML_CALC_TEMPLATE, sMIME_OO_STC);

         addFileFormat("sxi", sFORMAT_OOXML_IMPRESS, sMIME_OO_SXI);
         addFileFormat("sti", sFORMAT_OOXML_IMPRESS_TEMPLATE, sMIME_OO_STI);

         addFileFormat("sxd", sFORMAT_OOXML_DRAW, sMIME_OO_SXD);
         addFileFormat("std", sFORMAT_OOXML_DRAW_TEMPLATE, sMIME_OO_STD);

         addFileFormat("sxm", sFORMAT_OOXML_MATH, sMIME_OO_SXM);

   // ODF Support

         addFileFormat("odt", sFORMAT_OD_WRITER, sMIME_OD_ODT);
         addFileFormat("ott", sFORMAT_OD_WRITER_TEMPLATE, sMIME_OD_OTT);
         addFileFormat("odm", sFORMAT_OD_WRITER_GLOBAL, sMIME_OD_ODM);

         addFileFormat("ods", sFORMAT_OD_SPREADSHEET, sMIME_OD_ODS);
         addFileFormat("ots", sFORMAT_OD_SPREADSHEET_TEMPLATE, sMIME_OD_OTS);

         addFileFormat("odp", sFORMAT_OD_PRESENTATION, sMIME_OD_ODP);
         addFileFormat("otp", sFORMAT_OD_PRESENTATION_TEMPLATE, sMIME_OD_OTP);

         addFileFormat("odg", sFORMAT_OD_DRAW, sMIME_OD_ODG);
         addFileFormat("otg", sFORMAT_OD_DRAW_TEMPLATE, sMIME_OD_OTG);

         addFileFormat("odf", sFORMAT_OD_FORMULA, sMIME_OD_ODF);
         addFileFormat("otf", sFORMAT_OD_FORMULA_TEMPLATE, sMIME_OD_OTF);

   // End ODF Support

         addFileFormat("wq1",m_FileFormats[iFORMAT_QPW5]);
         addFileFormat("evy",m_FileFormats[iFORMAT_ENVOY]);
         addFileFormat("wb1",m_FileFormats[iFORMAT_QPW5]);
         addFileFormat("wb2",m_FileFormats[iFORMAT_QPW5]);
         // Composed names join a prefix with a shared category constant, e.g. "WK4 " +
         // "Spreadsheet" gives "WK4 Spreadsheet"; the archive and executable entries below work
         // the same way.
         addFileFormat("wk4", new StringBuffer().append("WK4 ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("wk3", new StringBuffer().append("WK3 ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("fm3", new StringBuffer().append("FM3 ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("wk1", new StringBuffer().append("WK1 ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("fmt", new StringBuffer().append("FMT ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("csv", new StringBuffer().append("CSV ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("slk", new StringBuffer().append("SLK ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("xlw", new StringBuffer().append("XLW ").append(sFORMAT_SPREADSHEET).toString());
         addFileFormat("dbf", new StringBuffer().append("DBF ").append(sFORMAT_DATABASE).toString());
         addFileFormat("xls",m_FileFormats[iFORMAT_EXCELBKSTRM]);
   
         addFileFormat("zip",m_FileFormats[iFORMAT_ZIP]);
         addFileFormat("bin", new StringBuffer().append("BIN ").append(sFORMAT_ARCHIVE).toString());
         addFileFormat("sit", new StringBuffer().append("SIT ").append(sFORMAT_ARCHIVE).toString());
         addFileFormat("hqx", new StringBuffer().append("HQX ").append(sFORMAT_ARCHIVE).toString());
   
         addFileFormat("ppt",m_FileFormats[iFORMAT_PPT]);
         addFileFormat("wpg",m_FileFormats[iFORMAT_WPG1X]);
         addFileFormat("shw",m_FileFormats[iFORMAT_SHOW2]);
   
         addFileFormat("gif",m_FileFormats[iFORMAT_GIF]);
         addFileFormat("jpg",m_FileFormats[iFORMAT_JPEG]);
         addFileFormat("jpe",m_FileFormats[iFORMAT_JPEG]);
         addFileFormat("jpeg",m_FileFormats[iFORMAT_JPEG]);
         addFileFormat("tif",sFORMAT_TIFF);
         addFileFormat("tiff",sFORMAT_TIFF);
         addFileFormat("png",m_FileFormats[iFORMAT_PNG]);
         addFileFormat("bmp",m_FileFormats[iFORMAT_BMP]);
         addFileFormat("cal",m_FileFormats[iFORMAT_BMP]);
         addFileFormat("img",m_FileFormats[iFORMAT_BMP]);
         addFileFormat("mac",m_FileFormats[iFORMAT_BMP]);
         addFileFormat("cpt",sFORMAT_CPT);
         addFileFormat("pcx",m_FileFormats[iFORMAT_PCX]);
         addFileFormat("emf",m_FileFormats[iFORMAT_EMF]);
         addFileFormat("wmf",m_FileFormats[iFORMAT_WMF]);
   
         addFileFormat("ps",m_FileFormats[iFORMAT_POSTSCRIPT]);
         addFileFormat("eps",m_FileFormats[iFORMAT_EPS]);
         addFileFormat("epsf",m_FileFormats[iFORMAT_EPS]);
         addFileFormat("pdf",m_FileFormats[iFORMAT_PDF]);
         addFileFormat("asf",sFORMAT_WINMEDIA);
         addFileFormat("wm",sFORMAT_WINMEDIA);
         addFileFormat("wma",sFORMAT_WINMEDIA);
         addFileFormat("wmv",sFORMAT_WINMEDIA);
         addFileFormat("asx",sFORMAT_MEDIAPLAYLIST);
         addFileFormat("wax",sFORMAT_MEDIAPLAYLIST);
         addFileFormat("m3u",sFORMAT_MEDIAPLAYLIST);
         addFileFormat("wvx",sFORMAT_MEDIAPLAYLIST);
         addFileFormat("ra",sFORMAT_AUDIO);
         addFileFormat("ram",sFORMAT_AUDIO);
         addFileFormat("rm",sFORMAT_AUDIO);
         addFileFormat("wav",m_FileFormats[iFORMAT_WAVE]);
         addFileFormat("snd",sFORMAT_AUDIO);
         addFileFormat("au",sFORMAT_AUDIO);
         addFileFormat("aif",sFORMAT_AUDIO);
         addFileFormat("aiff",sFORMAT_AUDIO);
         addFileFormat("aifc",sFORMAT_AUDIO);
         // "wma" was registered earlier as sFORMAT_WINMEDIA; this put replaces it, so the
         // extension ends up as sFORMAT_AUDIO.
         addFileFormat("wma",sFORMAT_AUDIO);
         addFileFormat("mp3",sFORMAT_AUDIO);
         addFileFormat("cda",sFORMAT_AUDIO);
         addFileFormat("mid",sFORMAT_AUDIO);
         addFileFormat("midi",sFORMAT_AUDIO);
         addFileFormat("rmi",sFORMAT_AUDIO);
   
         addFileFormat("mpg",m_FileFormats[iFORMAT_MPEG]);
         addFileFormat("mpeg",m_FileFormats[iFORMAT_MPEG]);
         addFileFormat("m1v",m_FileFormats[iFORMAT_MPEG]);
         addFileFormat("mp2",m_FileFormats[iFORMAT_MPEG]);
         addFileFormat("mpa",m_FileFormats[iFORMAT_MPEG]);
         addFileFormat("mpe",m_FileFormats[iFORMAT_MPEG]);
   
         addFileFormat("qt",sFORMAT_QTVIDEO);
         addFileFormat("mov",sFORMAT_QTVIDEO);
         addFileFormat("avi",sFORMAT_VIDEO);
         // "wmv" was registered earlier as sFORMAT_WINMEDIA; this put replaces it, so the
         // extension ends up as sFORMAT_VIDEO.
         addFileFormat("wmv",sFORMAT_VIDEO);
   
         addFileFormat("wrl",sFORMAT_3D_IMAGE);
         addFileFormat("vrml",sFORMAT_3D_IMAGE);
   
         addFileFormat("pl",sFORMAT_PEARLSCRIPT);
         addFileFormat("js",sFORMAT_JAVASCRIPT);
         addFileFormat("jse",sFORMAT_JAVASCRIPT);
         addFileFormat("jsh",sFORMAT_JAVASCRIPT);
   
         addFileFormat("ttf",m_FileFormats[iFORMAT_TTFONT]);
         addFileFormat("pfb",sFORMAT_FONT);
         addFileFormat("pfa",sFORMAT_FONT);
   
         addFileFormat("hlp",m_FileFormats[iFORMAT_WINHELP3X]);
         addFileFormat("obj",m_FileFormats[iFORMAT_OBJ]);
         addFileFormat("class",sFORMAT_JAVA);
         addFileFormat("jar",sFORMAT_JAVA);
         addFileFormat("java",sFORMAT_JAVA_SOURCE);
         addFileFormat("jsp",sFORMAT_JAVA_JSP);
         addFileFormat("asp",sFORMAT_ASP);
         addFileFormat("nlm",sFORMAT_NLM);
   
         addFileFormat("exe", new StringBuffer().append("EXE ").append(m_FileFormats[iFORMAT_EXE]).toString());
         addFileFormat("ovl", new StringBuffer().append("OVL ").append(m_FileFormats[iFORMAT_EXE]).toString());
         addFileFormat("dll", new StringBuffer().append("DLL ").append(m_FileFormats[iFORMAT_EXE]).toString());
         addFileFormat("com", new StringBuffer().append("COM ").append(m_FileFormats[iFORMAT_EXE]).toString());

         // Returns the same table the instance keeps, not a copy.
         return this.formatsList;
      }      
   }

   /**
    * Returns the text before the first "[mime]", or the whole string when there is no marker; null
    * or empty input gives null. "Text[mime]text/plain" gives "Text" and "[mime]text/x" gives "".
    * No trimming is done here.
    */
   public static String getDisplayNameFromPropertyString(final String propStr) {
      String retval = null;
      int marker_location = -1;
      if ((null != propStr) && (propStr.length() >= 1)) {
         marker_location = propStr.indexOf(MIME_TYPE_MARKER);
         if (marker_location > -1) {
            retval = propStr.substring(0,marker_location);
         } else retval = propStr;
      } else retval = null;
      return retval;
   }

   /**
    * Returns the text after the first "[mime]", or null when there is no marker or the input is
    * null or empty. "Text[mime]" gives "" rather than null.
    */
   public static String getMimeTypeFromPropertyString(final String propStr) {
      String retval = null;
      int marker_location = -1;
      if ((null != propStr) && (propStr.length() >= 1)) {
         marker_location = propStr.indexOf(MIME_TYPE_MARKER);
         if (marker_location > -1) {
            retval = propStr.substring(marker_location+MIME_TYPE_MARKER.length());
         } else retval = null;
      } else retval = null;
      return retval;
   }

    /**
     * One registered entry. As a non-static inner class, each instance is tied to the FileFormats
     * that created it. addFileFormat sets the package-visible fields directly.
     */
    class FileFormat {
      // format is
      // extension, displayname, [mime]mimetype (optionally)
      String extension;
      String displayName;
      String mimeType;
      FileFormat() {
         this.extension = null;
         this.displayName = null;
         this.mimeType = null;
      }

      /**
       * Debug text of all three fields; null fields print as "null".
       */
      public String toString() {
         return new StringBuffer().append("extension: ").append(this.extension).append("; displayName: ").append(this.displayName).append("; mimeType: ").append(this.mimeType).toString();
      }
    }
}
