/*
 * Rewrites a line-oriented configuration file by streaming it from the config file into a
 * temporary file in the same directory, then passing both paths to PathUtils.renameAndBackup. The
 * rewriting operations call openConfigFiles, copy lines while adding, replacing or dropping
 * "keyword value" entries, close and null the reader and writer fields, and then trigger the
 * rename. A collection section runs from a line starting with "<Collection" to one starting with
 * "</Collection", and directory sections work the same way with "<Directory"; keywords are matched
 * as case-insensitive line prefixes. BitSet fields record which list entries already appear in the
 * file, so only the others are appended when a section closes. The reader, writer and flags are
 * instance fields, so one instance carries one rewrite at a time.
 */
package ElmeRa.Admin;

import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.PathUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ConfigWriter {

	/**
	 * Static and mutable: init() replaces this with the bare name on every public-constructor
	 * call, before the constructor resolves it against the config file's directory, so the
	 * temporary file sits beside the config file.
	 */
	private static String TEMP_CFG_FILE_NAME = AdminServlet.BASE_DIR + "$tempcfg.cfg";
	protected final static int DEFBUF_SIZE = 4096;
        
        /**
         * Static switch that only gates the diagnostic output written to System.err throughout the
         * class.
         */
        private static boolean m_DEBUG = false;
        private final static String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";

	private final static int INITIAL_VECTOR_SIZE = 10;
	private final static int VECTOR_INCREMENT = 5;
        /**
         * Twenty-two lines written in order by createDefaultCfgFile, the last two being single
         * spaces. Keywords are padded with spaces for alignment; that is harmless because the
         * readers in this class take the text after the keyword plus one character and trim it.
         * For example, "CheckRightsFilePath    " yields an empty value.
         */
        private final static String[] DEFAULT_CFG_FILE = {
                                        "# ElmeRa Server configuration file",
                                        "CollectionDataType     Web",
                                        "IndexTrace             Y",
                                        "MsgDetail              3",
                                        "DocumentCharSet        ISO-8859-1",
                                        "IndexDepthLimit        0",
                                        "OffSiteIndexDepthLimit 0",
                                        "AutoTimeOut            30",
                                        "MaxFileSize            0",
                                        "MaxFileTime            0",
                                        "IndexerDelayMillis     0",
                                        "UseRobotsTxt           Y",
                                        "IndexQMarkUrls         N",
                                        "AllowMultipleQMarkUrls N",
                                        "CaseSensitivePath      N",
                                        "RequireExplicitUpdate  N",
                                        "CheckRights            Off",
                                        "CheckRightsFilePath    ",
                                        "CheckRightsFilter      Engine",
                                        "CanBeMirrored          N",
                                        " ",
                                        " "
        };

	/**
	 * Absolute path of the file being rewritten; it is the final target passed to renameAndBackup.
	 */
	private String m_ConfigFileName = null;
	/**
	 * Absolute path of the temporary output; it is truncated each time openConfigFiles creates the
	 * writer.
	 */
	private String m_TempConfigFilename = null;
	private String m_ConfigDir = null;
	/**
	 * Open only during one public operation: openConfigFiles opens it only while it is null, and
	 * every rewriting method closes it and sets it back to null before the rename.
	 */
	private BufferedReader m_BufReader = null;
	/**
	 * Same lifecycle as m_BufReader. It may be non-null while the reader is null, when the config
	 * file is missing.
	 */
	private BufferedWriter m_BufWriter = null;

	/**
	 * Bit i is set by isLoginUrlInUpdate when the collection's i-th login URL already has a
	 * LoginURL line in the section. addNewLoginUrls then skips it. changeCollectionSection resets
	 * this to null at each section start.
	 */
	private BitSet m_LoginUrlFlags = null;
	/**
	 * Bit i is set by isUrlInUpdate for start URLs already present. addNewStartUrls skips those
	 * indices. It is reset with m_LoginUrlFlags.
	 */
	private BitSet m_StartUrlFlags = null;
	/**
	 * When non-null, addNewDirs skips every directory index whose bit is set.
	 */
	private BitSet m_DirectoryFlags = null;
	/**
	 * Bit i is set by isExcludePathInUpdate for exclude paths already in the file.
	 * addNewExcludePaths skips them. Once created, the set is kept across calls.
	 */
	private BitSet m_ExcludePathFlags = null;

	// *********************************************************************************************************************************************************************************************
	// Constructor
	private ConfigWriter() throws IOException {
                if (m_DEBUG) {
                System.err.println("ConfigWriter.ConfigWriter(void): Default Config created.");
                }
	}

	/**
	 * Resolves the given name through AdmUtil.getBracketedPath and stores its parent directory and
	 * absolute path. It then builds the temp path in that same directory. If the name has no
	 * parent, getParent returns null and the temp file resolves against the working directory. For
	 * example, a resolved /srv/x/server.cfg gives a temp file of /srv/x/$tempcfg.cfg.
	 */
	public ConfigWriter(String configFileName) throws IOException {
                if (m_DEBUG) {
                System.err.println("ConfigWriter.ConfigWriter("+configFileName+")");
                }
		// Must run before the temp path is built, so that the static name is the bare file name
		// and not the BASE_DIR-prefixed one.
		init();

		File cfgFile = new File(AdmUtil.getBracketedPath(configFileName));
		m_ConfigDir = cfgFile.getParent();
		m_ConfigFileName = cfgFile.getAbsolutePath();
		m_TempConfigFilename = new File(m_ConfigDir, TEMP_CFG_FILE_NAME).getAbsolutePath();
	}

	public void init() {
		// Changes the static name for every instance, not just this one.
		TEMP_CFG_FILE_NAME = "$tempcfg.cfg";
	}
	/**
	 * Opens the config file for reading and the temp file for writing, both with
	 * AdminServlet.OUT_STREAM_ENCODING, and skips whichever is already open. A
	 * FileNotFoundException on either side is swallowed and leaves that field null, so callers
	 * test both fields for null. If the config file is absent, only the writer opens, and the
	 * callers then write a file built from scratch. An unsupported encoding name raises an
	 * IOException that is not caught here, so it reaches the caller.
	 */
	private void openConfigFiles() throws IOException {
                if (m_DEBUG) {
                System.err.println("ConfigWriter.openConfigFiles(void)");
                System.err.println("  m_ConfigFileName: "+m_ConfigFileName);
                }

		try {
			if (m_BufReader == null) {
				InputStreamReader streamReader = null;
				FileInputStream fileIOStream = new FileInputStream(m_ConfigFileName);

				if (fileIOStream != null) {
					streamReader = new InputStreamReader(fileIOStream, AdminServlet.OUT_STREAM_ENCODING);
				}
				if (streamReader != null) {
					m_BufReader = new BufferedReader(streamReader);
				}
			}
		}
		catch (FileNotFoundException fe) {
		        if (m_DEBUG) {
			System.err.println("Error ... "+fe.toString());
                        }
		}
		try {
			if (m_BufWriter == null) {
				OutputStreamWriter streamWriter = null;
				// Creating this stream truncates any temp file left by an earlier run, so each
				// operation starts from an empty output.
				FileOutputStream fileOutStream = new FileOutputStream(m_TempConfigFilename);

				if (fileOutStream != null) {
					streamWriter = new OutputStreamWriter(fileOutStream, AdminServlet.OUT_STREAM_ENCODING);
				}
				if (streamWriter != null) {
					m_BufWriter = new BufferedWriter(streamWriter);
				}
			}
		}
		catch (FileNotFoundException fe) {
		        if (m_DEBUG) {
			System.err.println("Error ... "+fe.toString());
                        }
		}
	}

	/**
	 * Prints the paths and stream fields to System.err, but only when m_DEBUG is set; otherwise it
	 * does nothing.
	 */
	public void showObjectState() {
                if (m_DEBUG) {
		System.err.println("\tConfigWriter.m_ConfigFileName: " + m_ConfigFileName);
		System.err.println("\tConfigWriter.m_TempConfigFilename: " + m_TempConfigFilename);
		System.err.println("\tConfigWriter.m_ConfigDir: " + m_ConfigDir);
		System.err.println("\tConfigWriter.m_BufReader: " + m_BufReader);
		System.err.println("\tConfigWriter.m_BufWriter: " + m_BufWriter);
                }
	}

	/**
	 * Writes DEFAULT_CFG_FILE, one entry per line, to the bracketed form of the given name,
	 * replacing any existing file of that name. A null or blank name does nothing. Every Throwable
	 * is swallowed, so the caller gets no signal of failure. Flushing and closing happen in a
	 * separate try, so a failure while writing still lets the lines buffered so far be flushed.
	 */
	public static void createDefaultCfgFile(String cfgNewFileName) {
		OutputStreamWriter cfgOutStrWriter = null;
		FileOutputStream fileOutStream = null;
		BufferedWriter cfgBufWriter = null;

		if (cfgNewFileName != null && cfgNewFileName.trim().length() > 0) {
			try {
                                if (m_DEBUG) {
				System.err.println("ConfigWriter.createDefaultCfgFile(cfgFileName:"+cfgNewFileName+")");
                                }
				fileOutStream = new FileOutputStream( AdmUtil.getBracketedPath(cfgNewFileName) );

				if (fileOutStream != null) {
					cfgOutStrWriter = new OutputStreamWriter(fileOutStream, AdminServlet.OUT_STREAM_ENCODING);
				}
				if (cfgOutStrWriter != null) {
					cfgBufWriter = new BufferedWriter(cfgOutStrWriter);
				}
				if (cfgBufWriter != null) {
					// BufferedWriter.newLine uses the platform line separator, so the file's line
					// endings follow the host system.
					for ( int i=0; i < DEFAULT_CFG_FILE.length; i++ ) {
						cfgBufWriter.write( DEFAULT_CFG_FILE[i] );
						cfgBufWriter.newLine();
					}
				}
			}
			catch (Throwable t) { }
		}
		try {
			if (cfgBufWriter != null) {
				cfgBufWriter.flush();
				cfgBufWriter.close();
				cfgBufWriter = null;
			}
		}
		catch (Throwable t) { }
	}

	/**
	 * Copies every existing line into the temp file, adds one blank line, and appends the
	 * collection as serialised by its own writeToConfigStream, then swaps the files in. The new
	 * section is appended whether or not a section of the same name already exists. If the config
	 * file is missing, the result holds only the blank line and the new section. A null col adds
	 * just the blank line.
	 */
	public void addCollection(Collection col) throws IOException {
		boolean error = false;
		String line = null;

		openConfigFiles();
		if (m_BufReader != null) {
			// Copies until readLine returns null. An IOException sets error and ends the loop, and
			// whatever was copied up to then is still committed by the rename below.
			do {
				try {
					line = m_BufReader.readLine();
					if (line == null) {
						break;
					}
					m_BufWriter.write(line);
					m_BufWriter.newLine();
				}
				catch (IOException ioe) {
					error = true;
				}
			} while (error == false);
		}
		if (m_BufWriter != null) {
			m_BufWriter.newLine();
			if (col != null) {
				col.writeToConfigStream(m_BufWriter);
			}
		}
		// Both streams must be closed and flushed before the rename, or the temp file could be
		// incomplete or still held open when it replaces the config.
		if (m_BufReader != null) {
			m_BufReader.close();
			m_BufReader = null;
		}
		if (m_BufWriter != null) {
			m_BufWriter.flush();
			m_BufWriter.close();
			m_BufWriter = null;
		}
		// Runs even when the reader never opened, so the temp file built above replaces the
		// config.
		PathUtils.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
	}

	/**
	 * Appends the collection's directory sections, each serialised by its PathInfo, skipping
	 * indices flagged in m_DirectoryFlags. It has no writer null check of its own, so it relies on
	 * changeCollectionSection having verified the writer.
	 */
	private void addNewDirs(Collection col) throws IOException {
		PathInfo dirInfo = null;
		int numDirs = col.getNumDirectories();

		dirInfo = null;
		for (int i = 0; i < numDirs; i++ ) {
			if ((m_DirectoryFlags != null) && m_DirectoryFlags.get(i)) {
				continue;
			}
			dirInfo = col.getPathInfo(i);
			if (dirInfo != null) {
				dirInfo.writeToConfigStream(m_BufWriter);
			}
		}
	}

	/**
	 * Writes an "ExcludePath" line for each of the PathInfo's exclude paths not flagged as already
	 * present, skipping null or empty values. Output uses getExcludePath with -2, while
	 * isExcludePathInUpdate matches against getExcludePath with -1.
	 */
	private void addNewExcludePaths(PathInfo pathInfo) throws IOException {
		if (pathInfo != null && m_BufWriter != null) {
			int numExcPaths = pathInfo.getNumExcludePaths();
			String tmp = null;

			for (int i = 0; i < numExcPaths; i++ ) {
				if ((m_ExcludePathFlags != null) && m_ExcludePathFlags.get(i)) {
					continue;
				}
				tmp = pathInfo.getExcludePath(i, -2);
				if (tmp != null && tmp.length() != 0) {
					m_BufWriter.write("ExcludePath " + tmp);
					m_BufWriter.newLine();
				}
			}
		}
	}

	/**
	 * Appends "LoginURL" lines for the collection's login URLs that did not match an existing
	 * line. For example, with URLs [a, b, c] and only "LoginURL b" in the section, bit 1 is set,
	 * so a and c are appended at the close.
	 */
	private void addNewLoginUrls(Collection col) throws IOException {
		if (col != null && m_BufWriter != null) {
			int num = col.getNumLoginURLs();
			String tmp = null;

			for (int i = 0; i < num; i++) {
				if ((m_LoginUrlFlags != null) && m_LoginUrlFlags.get(i)) {
					continue;
				}
				tmp = col.getLoginURL(i);
				if (tmp != null && tmp.length() != 0) {
					m_BufWriter.write("LoginURL " + tmp);
					m_BufWriter.newLine();
				}
			}
		}
	}

	/**
	 * Same scheme as addNewLoginUrls for "StartingURL" lines, driven by m_StartUrlFlags, which
	 * isUrlInUpdate fills while the section is read.
	 */
	private void addNewStartUrls(Collection col) throws IOException {
		if (col != null && m_BufWriter != null) {
			int num = col.getNumStartURLs();
			String tmp = null;

			for (int i = 0; i < num; i++ ) {
				if ((m_StartUrlFlags != null) && m_StartUrlFlags.get(i)) {
					continue;
				}
				tmp = col.getStartURL(i);
				if (tmp != null && tmp.length() != 0) {
					m_BufWriter.write("StartingURL " + tmp);
					m_BufWriter.newLine();
				}
			}
		}
	}
	/**
	 * Writes the collection's whole exclude-URL list, skipping null or empty entries, with no
	 * per-entry flags. changeCollectionSection guards it with a boolean, so the list is written
	 * once, in place of the first existing ExcludeURL line, and the remaining ExcludeURL lines are
	 * dropped.
	 */
	private void writeExcludeURLs( Collection col ) throws IOException {
		if (col != null && m_BufWriter != null) {
			Iterator it = col.excludeURLIterator();
			String excludeUrl = null;

			while (it != null && it.hasNext() ) {
				excludeUrl = (String) it.next();
				if (excludeUrl != null && excludeUrl.length() != 0) {
					m_BufWriter.write("ExcludeURL " + excludeUrl);
					m_BufWriter.newLine();
				}
			}
		}
	}
	private void writeRelAdjustUrls( Collection col ) throws IOException {
		if (col != null && m_BufWriter != null) {
			Iterator it = col.relevanceAdjustItemsIterator();
			Map.Entry item = null;
			String url = null;
			int adjustment = 0;

			while (it != null && it.hasNext() ) {
				item = (Map.Entry) it.next();
				if (item == null) {
					continue;
				}
				url = (String) item.getKey();
				adjustment = ((Integer) item.getValue()).intValue();
				if ( url != null && url.length() > 0 && adjustment > 0 && adjustment <= 200 && adjustment != 100) {
					m_BufWriter.write("AdjustRel " + adjustment + "=" + url);
					m_BufWriter.newLine();
				}
			}
		}
	}

	/**
	 * Edits the body of one collection section in place. It is called right after the
	 * "<Collection" header has been written and reads until the matching close line. Each
	 * recognised keyword line is kept when it already holds the collection's value, rewritten when
	 * it differs, or dropped when the collection gives no value, and its flag is set. At the close
	 * line, every setting whose flag is still false is appended, followed by the URL lists, the
	 * directories and the close tag. If the file ends before the close line, none of those are
	 * written.
	 */
	private void changeCollectionSection(Collection col) throws IOException {
		boolean
			indexTrace = false,
			indexMsgDetail = false,
			indexDepthLimit = false,
			offSiteIdxDepthLimit = false,
			reqExplicitUpdate = false,
			collType = false,
			indexLocation = false,
			description = false,
			userID = false,
			password = false,
			authType = false,
			highlight = false,
			authFields = false,
			usePost = false,
			httpHeaders = false,
			docCharSet = false,
			indexerDelayMillis = false,
			indexDynamicUrls = false,
			allowMultiQMark = false,
			caseSensitivePath = false,
			maxFileSize = false,
			maxFileTime = false,
			adjustRel = false,
			excludeUrl = false,
			indexWeight = false,
			canbeMirrored = false,
			useRobotsTxt = false,
			checkRightsPath = false,
			checkRightsFilePath = false,
			checkRightsFilter = false;

		boolean endOfFile = false,
			endOfCol = false;
		int num = 0;
		String line = null;
		String tmp = null;

		// Reset for each section so that flags left from another collection's indices cannot
		// suppress this collection's URLs.
		m_LoginUrlFlags = null;
		m_StartUrlFlags = null;
		if (col != null && m_BufReader != null && m_BufWriter != null) {
			do {
				try {
					boolean bo = false;

					line = m_BufReader.readLine();
					if (line == null) {
						endOfFile = true;
						break;
					}
					// Prefix test, case-insensitive, so "</collection>" or "</Collection >" also
					// ends the section.
					if ( line.length() >= "</Collection".length() &&
					     line.substring(0, "</Collection".length()).equalsIgnoreCase("</Collection") ) {
						//end of this collection
						if (indexWeight == false) {
							// Weight 100 and values outside 1..200 are omitted. For example, 150
							// writes "IndexWeight 150" and 100 writes nothing.
							num = col.getIndexWeight();
							if (num > 0 && num <= 200 && num != 100) {
								m_BufWriter.write("IndexWeight " + num);
								m_BufWriter.newLine();
							}
						}
						if (userID == false) {
							tmp = col.getUserID();
							if ( tmp != null && tmp.length() > 0 ) {
								m_BufWriter.write( "UserID " + tmp );
								m_BufWriter.newLine();
							}
						}
						if (password == false) {
							tmp = col.getUserPassword();
							if ( tmp != null && tmp.length() > 0 ) {
								m_BufWriter.write( "Password " + tmp );
								m_BufWriter.newLine();
							}
						}
						if (authType == false) {
							tmp = col.getAuthType();
							if ( tmp != null && tmp.length() > 0 ) {
								m_BufWriter.write( "AuthType " + tmp );
								m_BufWriter.newLine();
							}
						}
						if (highlight == false) {
							// The flag is reused to hold the collection's answer; only true
							// produces a line.
							highlight = col.highlightUsingAdminUser();
							if (highlight == true) {
								m_BufWriter.write( "HighlightWithAdminUser Y" );
								m_BufWriter.newLine();
							}
						}
						if (authFields == false) {
							tmp = col.getAuthenticationFieldsString();
							if ( tmp != null && tmp.length() > 0 ) {
								m_BufWriter.write( "AuthFields " + tmp );
								m_BufWriter.newLine();
							}
						}
						if (usePost == false) {
							// Only a false answer is written, as "UsePostToLogin N"; true leaves
							// no line.
							bo = col.getUsePostToLogin();
							if (bo == false) {
								m_BufWriter.write( "UsePostToLogin N" );
								m_BufWriter.newLine();
							}
						}
						if (httpHeaders == false) {
							tmp = col.getCrawlHTTPHeadersString();
							if ( tmp != null && tmp.length() > 0 ) {
								m_BufWriter.write( "HTTPHeaders " + tmp );
								m_BufWriter.newLine();
							}
						}
						if (indexTrace == false) {
							// Tri-state value: 0 writes nothing, 1 writes Y, and any other value
							// writes N.
							num = col.getIndexTrace();
							if (num != 0) {
								m_BufWriter.write( "IndexTrace " + (num == 1 ? "Y" : "N") );
								m_BufWriter.newLine();
							}
						}
						if (indexMsgDetail == false) {
							num = col.getMessageDetail();
							// Any value of 0 or more is written; -1 and below add no line.
							if ( num > -1 ) {
								m_BufWriter.write( "MsgDetail " + num );
								m_BufWriter.newLine();
							}
						}
						if (indexDepthLimit == false) {
							// The limit is written only when the collection does not take the
							// configured default.
							bo = col.useCfgIdxDepthLimit();
							if (bo == false) {
								num = col.getIndexDepthLimit();
								m_BufWriter.write( "IndexDepthLimit " + num );
								m_BufWriter.newLine();
							}
						}
						if (offSiteIdxDepthLimit == false) {
							bo = col.useCfgOffSiteIdxDepthLimit();
							if (bo == false) {
								num = col.getOffSiteIndexDepthLimit();
								m_BufWriter.write( "OffSiteIndexDepthLimit " + num );
								m_BufWriter.newLine();
							}
						}
						if (reqExplicitUpdate == false) {
							num = col.getRequireExplicitUpdate();
							if (num != 0) {
								m_BufWriter.write( "RequireExplicitUpdate " + (num == 1 ? "Y" : "N") );
								m_BufWriter.newLine();
							}
						}
						if (collType == false) {
							num = col.getCollectionType();
							// Always written: 2 selects Web, and every other value selects File.
							m_BufWriter.write("CollectionDataType " + (num == 2 ? "Web" : "File"));
							m_BufWriter.newLine();
						}
						if (caseSensitivePath == false) {
							num = col.getCaseSensitivePath();
							if (num != 0) {
								m_BufWriter.write("CaseSensitivePath " + (num == 1 ? "Y" : "N"));
								m_BufWriter.newLine();
							}
						}
						if (indexDynamicUrls == false) {
							num = col.getIndexDynamicURLs();
							if (num != 0) {
								m_BufWriter.write("IndexQMarkUrls " + (num == 1 ? "Y" : "N"));
								m_BufWriter.newLine();
							}
						}
						if (allowMultiQMark == false) {
							num = col.getAllowMultiQMarkURLs();
							if (num != 0) {
								m_BufWriter.write("AllowMultipleQMarkUrls " + (num == 1 ? "Y" : "N"));
								m_BufWriter.newLine();
							}
						}
						if (maxFileSize == false) {
							tmp = col.getMaxFileSizeString();
							if (tmp != null && tmp.length() != 0) {
								m_BufWriter.write("MaxFileSize " + tmp);
								m_BufWriter.newLine();
							}
						}
						if (maxFileTime == false) {
							tmp = col.getMaxFileTimeString();
							if (tmp != null && tmp.length() != 0) {
								m_BufWriter.write("MaxFileTime " + tmp);
								m_BufWriter.newLine();
							}
						}
						if (indexerDelayMillis == false) {
							// Written only when the collection has its own delay and that delay is
							// not negative.
							bo = col.useCfgIndexerDelayMillis();
							if (bo == false) {
								long l = col.getIndexerDelayMillis();
								if (l > -1) {
									m_BufWriter.write("IndexerDelayMillis " + Long.toString(l));
									m_BufWriter.newLine();
								}
							}
						}
						if (docCharSet == false) {
							tmp = col.getDocumentCharSet();
							if (tmp != null && tmp.length() != 0) {
								m_BufWriter.write("DocumentCharSet " + tmp);
								m_BufWriter.newLine();
							}
						}
						if (indexLocation == false) {
							tmp = col.getIndexLocation(4, -2);
							if (tmp != null && tmp.trim().length() != 0) {
								m_BufWriter.write("IndexLocation " + tmp);
								m_BufWriter.newLine();
							}
						}
						if (description == false) {
							tmp = col.getDescription();
							if (tmp != null && tmp.length() != 0) {
								m_BufWriter.write("Description " + tmp);
								m_BufWriter.newLine();
							}
						}
						if (canbeMirrored == false) {
							// Same tri-state as IndexTrace: 0 omits the line, 1 writes Y, and any
							// other value writes N.
							num = col.getCanBeMirroredTriState();
							if ((num != 0)) {
								m_BufWriter.write("CanBeMirrored " + ((num == 1) ? "Y" : "N"));
								m_BufWriter.newLine();
							}
						}
						if (useRobotsTxt == false) {
							num = col.getUseRobotsTxtTriState();
							if ( (num != 0) ) {
								m_BufWriter.write("UseRobotsTxt " + ((num == 1) ? "Y" : "N"));
								m_BufWriter.newLine();
							}
						}
						if (checkRightsPath == false) {
							// A line is written only when the collection does not use the default.
							bo = col.getCheckRightsUseDefault();
							if (bo != true) {

								tmp = col.getCheckRights();
								m_BufWriter.write("CheckRights " + tmp);
								m_BufWriter.newLine();
							}
						}
						if (checkRightsFilePath == false) {
							tmp = col.getCheckRightsPath();
							if (tmp != null) {
								bo = col.getCheckRightsPathUseDefault();
								if (bo != true) {
									m_BufWriter.write("CheckRightsFilePath " + tmp);
									m_BufWriter.newLine();
								}
							}
						}
						if (checkRightsFilter == false) {
							// The filter line is added only when CheckRights is non-null and not
							// "Off" in any letter case, and the collection does not use the
							// default filter.
							tmp = col.getCheckRights();
							if (tmp != null && !tmp.equalsIgnoreCase("Off")) {
								bo = col.getCheckRightsFilterUseDefault();
								if (bo != true) {
									tmp = col.getCheckRightsFilter();
									m_BufWriter.write("CheckRightsFilter " + tmp);
									m_BufWriter.newLine();
								}
							}
						}
						// Order at the close: login URLs, start URLs, exclude URLs, relevance
						// adjustments, directory sections, then the close tag. The list helpers
						// write only entries not already kept from the file.
						addNewLoginUrls(col);
						addNewStartUrls(col);
						if (excludeUrl == false) {
							writeExcludeURLs( col );
							excludeUrl = true;
						}
						if (adjustRel == false) {
							writeRelAdjustUrls( col );
							adjustRel = true;
						}

						addNewDirs(col);
						m_BufWriter.write("</Collection>");
						m_BufWriter.newLine();
						// Leaving here hands the reader back to the caller positioned just after
						// the close line.
						endOfCol = true;
						break;
					}
					else if (line.length() >= "IndexWeight".length() &&
					         line.substring(0, "IndexWeight".length()).equalsIgnoreCase("IndexWeight") ) {
						// The old value is not examined. The line is replaced by the collection's
						// weight, or dropped under the same 1..200, not-100 rule.
						line.substring("IndexWeight".length() + 1).trim();
						indexWeight = true;
						num =  col.getIndexWeight();
						if (num > 0 && num <= 200 && num != 100) {
							m_BufWriter.write("IndexWeight " + num);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "IndexTrace".length() &&
					         line.substring(0, "IndexTrace".length()).equalsIgnoreCase("IndexTrace") ) {
						// Tri-state handling keeps the original line when the first letter of its
						// value already matches the wanted Y or N. For example, "IndexTrace   yes"
						// with value 1 keeps the line as written, value 2 rewrites it to
						// "IndexTrace N", and value 0 drops it.
						tmp = line.substring("IndexTrace".length() + 1).trim();
						indexTrace = true;
						num =  col.getIndexTrace();
						if (num != 0) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("IndexTrace " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "MsgDetail".length() &&
					         line.substring(0, "MsgDetail".length()).equalsIgnoreCase("MsgDetail") ) {
						line.substring("MsgDetail".length() + 1).trim();
						indexMsgDetail = true;
						num =  col.getMessageDetail();
						// Collection values 0..5 replace the line; any other value keeps the
						// original line. For example, 4 writes "MsgDetail 4", and -1 or 9 keep the
						// line as written.
						if ( (num < 0) || (num > 5) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("MsgDetail " + num);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "IndexDepthLimit".length() &&
					         line.substring(0, "IndexDepthLimit".length()).equalsIgnoreCase("IndexDepthLimit") ) {
						line.substring("IndexDepthLimit".length() + 1).trim();
						indexDepthLimit = true;
						// When the collection takes the configured default, the line is dropped
						// and the default applies.
						if (col.useCfgIdxDepthLimit() == false) {
							num =  col.getIndexDepthLimit();
							m_BufWriter.write("IndexDepthLimit " + num);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "OffSiteIndexDepthLimit".length() &&
					         line.substring(0, "OffSiteIndexDepthLimit".length()).equalsIgnoreCase("OffSiteIndexDepthLimit") ) {
						line.substring("OffSiteIndexDepthLimit".length() + 1).trim();
						offSiteIdxDepthLimit = true;
						if (col.useCfgOffSiteIdxDepthLimit() == false) {
							num =  col.getOffSiteIndexDepthLimit();
							m_BufWriter.write("OffSiteIndexDepthLimit " + num);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "RequireExplicitUpdate".length() &&
					         line.substring(0, "RequireExplicitUpdate".length()).equalsIgnoreCase("RequireExplicitUpdate") ) {
						tmp = line.substring("RequireExplicitUpdate".length() + 1).trim();
						reqExplicitUpdate = true;
						num =  col.getRequireExplicitUpdate();
						if (num != 0) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("RequireExplicitUpdate " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "CaseSensitivePath".length() &&
					         line.substring(0, "CaseSensitivePath".length()).equalsIgnoreCase("CaseSensitivePath") ) {
						tmp = line.substring("CaseSensitivePath".length() + 1).trim();
						caseSensitivePath = true;
						num =  col.getCaseSensitivePath();
						if (num != 0) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("CaseSensitivePath " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "IndexQMarkUrls".length() &&
					         line.substring(0, "IndexQMarkUrls".length()).equalsIgnoreCase("IndexQMarkUrls") ) {
						tmp = line.substring("IndexQMarkUrls".length() + 1).trim();
						indexDynamicUrls = true;
						num =  col.getIndexDynamicURLs();
						if (num != 0) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("IndexQMarkUrls " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "AllowMultipleQMarkUrls".length() &&
					         line.substring(0, "AllowMultipleQMarkUrls".length()).equalsIgnoreCase("AllowMultipleQMarkUrls") ) {
						tmp = line.substring("AllowMultipleQMarkUrls".length() + 1).trim();
						allowMultiQMark = true;
						num =  col.getAllowMultiQMarkURLs();
						if (num != 0) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("AllowMultipleQMarkUrls " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "MaxFileSize".length() &&
					         line.substring(0, "MaxFileSize".length()).equalsIgnoreCase("MaxFileSize") ) {
						tmp = line.substring("MaxFileSize".length() + 1).trim();
						maxFileSize = true;
						// The comparison ignores letter case after trimming. An empty current
						// value drops the line. The getter must not return null, or trim throws.
						String def =  col.getMaxFileSizeString();
						def = def.trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							//write what we have...
							if (def.length() > 0) {
								m_BufWriter.write("MaxFileSize " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "MaxFileTime".length() &&
					         line.substring(0, "MaxFileTime".length()).equalsIgnoreCase("MaxFileTime") ) {
						tmp = line.substring("MaxFileTime".length() + 1).trim();
						maxFileTime = true;
						String def =  col.getMaxFileTimeString();
						def = def.trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							//write what we have...
							if (def.length() > 0) {
								m_BufWriter.write("MaxFileTime " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "IndexerDelayMillis".length() &&
					         line.substring(0, "IndexerDelayMillis".length()).equalsIgnoreCase("IndexerDelayMillis") ) {
						// Rebuilt solely from the collection. The line is dropped when the
						// collection uses the configured delay or its delay is negative.
						indexerDelayMillis = true;
						if (col.useCfgIndexerDelayMillis() == false) {
							long l = col.getIndexerDelayMillis();
							if (l > -1) {
								m_BufWriter.write("IndexerDelayMillis " + Long.toString(l));
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "CollectionDataType".length() &&
					         line.substring(0, "CollectionDataType".length()).equalsIgnoreCase("CollectionDataType") ) {
						tmp = line.substring("CollectionDataType".length() + 1).trim();
						collType = true;
						// The old value is kept only if it equals the derived Web or File ignoring
						// case; otherwise it is rewritten.
						String def =  col.getCollectionType() == Collection.COL_TYPE_WEB_int ? "Web" : "File";
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("CollectionDataType " + def);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "UserID".length() &&
					         line.substring(0, "UserID".length()).equalsIgnoreCase("UserID") ) {
						// The line is always rebuilt from the collection, and an empty or null
						// value drops it.
						userID = true;
						tmp =  col.getUserID();
						if (tmp != null && tmp.length() > 0) {
							m_BufWriter.write("UserID " + tmp);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "Password".length() &&
					         line.substring(0, "Password".length()).equalsIgnoreCase("Password") ) {
						// Rebuilt from the collection's stored password in the same way as UserID.
						password = true;
						tmp =  col.getUserPassword();
						if (tmp != null && tmp.length() > 0) {
							m_BufWriter.write("Password " + tmp);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "AuthType".length() &&
					         line.substring(0, "AuthType".length()).equalsIgnoreCase("AuthType") ) {
						authType = true;
						tmp =  col.getAuthType();
						if (tmp != null && tmp.length() > 0) {
							m_BufWriter.write("AuthType " + tmp);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "HighlightWithAdminUser".length() &&
					         line.substring(0, "HighlightWithAdminUser".length()).equalsIgnoreCase("HighlightWithAdminUser") ) {
						// The line is kept as "HighlightWithAdminUser Y" only when the collection
						// answers true; otherwise it is dropped.
						line.substring("HighlightWithAdminUser".length() + 1).trim();
						highlight = true;
						bo = col.highlightUsingAdminUser();
						if (bo == true) {
							m_BufWriter.write("HighlightWithAdminUser Y");
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "AuthFields".length() &&
					         line.substring(0, "AuthFields".length()).equalsIgnoreCase("AuthFields") ) {
						authFields = true;
						tmp =  col.getAuthenticationFieldsString();
						if (tmp != null && tmp.length() > 0) {
							m_BufWriter.write("AuthFields " + tmp);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "UsePostToLogin".length() &&
					         line.substring(0, "UsePostToLogin".length()).equalsIgnoreCase("UsePostToLogin") ) {
						line.substring("UsePostToLogin".length() + 1).trim();
						usePost = true;
						bo = col.getUsePostToLogin();
						if (bo == false) {
							m_BufWriter.write("UsePostToLogin N");
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "LoginURL".length() &&
					         line.substring(0, "LoginURL".length()).equalsIgnoreCase("LoginURL") ) {
						// An existing login URL survives only if it equals one of the collection's
						// URLs exactly, with case significant. The match flags that index so it is
						// not appended again. Unmatched lines are dropped, which is how URLs
						// removed from the collection leave the file.
						tmp = line.substring("LoginURL".length() + 1).trim();
						bo = isLoginUrlInUpdate(tmp, col);
						if (bo == true) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "HTTPHeaders".length() &&
					         line.substring(0, "HTTPHeaders".length()).equalsIgnoreCase("HTTPHeaders") ) {
						httpHeaders = true;
						tmp =  col.getCrawlHTTPHeadersString();
						if (tmp != null && tmp.length() > 0) {
							m_BufWriter.write("HTTPHeaders " + tmp);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "DocumentCharSet".length() &&
					         line.substring(0, "DocumentCharSet".length()).equalsIgnoreCase("DocumentCharSet") ) {
						tmp = line.substring("DocumentCharSet".length() + 1).trim();
						docCharSet = true;
						String def =  col.getDocumentCharSet();
						def = def.trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							if (def.length() > 0) {
								m_BufWriter.write("DocumentCharSet " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "IndexLocation".length() &&
					         line.substring(0, "IndexLocation".length()).equalsIgnoreCase("IndexLocation") ) {
						tmp = line.substring("IndexLocation".length() + 1).trim();
						indexLocation = true;
						// A blank current location drops the line. Otherwise the line is kept when
						// equal ignoring case, else rewritten.
						String def =  col.getIndexLocation(4, -2);
						if (def != null && def.trim().length() > 0) {
							if (def.equalsIgnoreCase( tmp ) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("IndexLocation " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "Description".length() &&
					         line.substring(0, "Description".length()).equalsIgnoreCase("Description") ) {
						tmp = line.substring("Description".length() + 1).trim();
						description = true;
						// The description is always present afterwards, rewritten unless equal
						// ignoring case. The getter must not return null.
						String def =  col.getDescription();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("Description " + def);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "StartingURL".length() &&
					         line.substring(0, "StartingURL".length()).equalsIgnoreCase("StartingURL") ) {
						// Same keep-if-listed rule as LoginURL, using m_StartUrlFlags.
						tmp = line.substring("StartingURL".length() + 1).trim();
						bo = isUrlInUpdate(tmp, col);
						if (bo == true) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "ExcludeURL".length() &&
					         line.substring(0, "ExcludeURL".length()).equalsIgnoreCase("ExcludeURL") ) {
						// The first ExcludeURL line is replaced by the collection's full list, and
						// later ones are dropped because the flag is already set. For example,
						// three old lines become exactly the current list, at the position of the
						// first.
						if (excludeUrl == false) {
							writeExcludeURLs(col);
							excludeUrl = true;
						}
					}
					else if (line.length() >= "AdjustRel".length() &&
					         line.substring(0, "AdjustRel".length()).equalsIgnoreCase("AdjustRel") ) {
						if (adjustRel == false) {
							writeRelAdjustUrls( col );
							adjustRel = true;
						}
					}
					else if (line.length() >= "CanBeMirrored".length() &&
					         line.substring(0, "CanBeMirrored".length()).equalsIgnoreCase("CanBeMirrored") ) {
						tmp = line.substring("CanBeMirrored".length() + 1).trim();
						canbeMirrored = true;
						num =  col.getCanBeMirroredTriState();

						if ( (num != 0) ) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("CanBeMirrored " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "UseRobotsTxt".length() &&
					         line.substring(0, "UseRobotsTxt".length()).equalsIgnoreCase("UseRobotsTxt") ) {
						tmp = line.substring("UseRobotsTxt".length() + 1).trim();
						useRobotsTxt = true;
						num = col.getUseRobotsTxtTriState();
						if ( (num != 0) ) {
							char ch = (num == 1) ? 'Y' : 'N';
							if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("UseRobotsTxt " + ch);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "CheckRightsFilePath".length() &&
					         line.substring(0, "CheckRightsFilePath".length()).equalsIgnoreCase("CheckRightsFilePath") ) {
						// Tested before CheckRights, because "CheckRights" is a prefix of this
						// keyword and would otherwise capture these lines. When the collection
						// uses the default path, the line is dropped.
						tmp = line.substring("CheckRightsFilePath".length() + 1).trim();
						checkRightsFilePath = true;
						bo = col.getCheckRightsPathUseDefault();
						if (bo != true) {  //if the get is !true then use it...
							String def =  col.getCheckRightsPath();
							if (def != null && def.equalsIgnoreCase(tmp)) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("CheckRightsFilePath " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "CheckRightsFilter".length() &&
					         line.substring(0, "CheckRightsFilter".length()).equalsIgnoreCase("CheckRightsFilter") ) {
						// Also tested ahead of CheckRights for the same prefix reason; it is
						// dropped when the collection uses the default filter.
						tmp = line.substring("CheckRightsFilter".length() + 1).trim();
						checkRightsFilter = true;
						bo = col.getCheckRightsFilterUseDefault();
						if (bo != true) {  //if the get is !true then use it...
							String def =  col.getCheckRightsFilter();
							if (def.equalsIgnoreCase(tmp)) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("CheckRightsFilter " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "CheckRights".length() &&
					         line.substring(0, "CheckRights".length()).equalsIgnoreCase("CheckRights") ) {
						tmp = line.substring("CheckRights".length() + 1).trim();

						// Reached only by lines that matched neither longer CheckRights keyword
						// above.
						checkRightsPath = true;
						bo = col.getCheckRightsUseDefault();
						if (bo != true) {  //if the get is !true then use it...
							String def =  col.getCheckRights();
							if (def != null && def.equalsIgnoreCase(tmp)) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("CheckRights " + def);
								m_BufWriter.newLine();
							}
						}

					}
					else if (line.length() >= "<Directory".length() &&
					         line.substring(0, "<Directory".length()).equalsIgnoreCase("<Directory") ) {
						// Existing directory sections are skipped through their close line without
						// being copied. addNewDirs regenerates the directories from the collection
						// when the section closes.
						goToEndOfPath(false);
					}
					else {
						//some other stuff -- just write it out ...
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
				}
				catch (IOException ioe) {
					// A read error ends this section like an end of file. The close line, pending
					// settings and lists are then not written.
					endOfFile = true;
				}
			} while ((endOfFile == false) && (endOfCol == false));
		}
	}

	/**
	 * Directory counterpart of changeCollectionSection, reading through the next "</Directory"
	 * line. It keeps, rewrites or drops Path, PathWeight, extension, ExcludePath and FilterOnly
	 * lines and appends unseen settings at the close. The reader and writer must already be open,
	 * as they are not checked for null here.
	 */
	private void changeDirectorySection(PathInfo pathInfo) throws IOException {
		boolean
			dirPath = false,
			pathWeight = false,
			includeExt = false,
			excludeExt = false,
			includeNoExt = false,
			filterOnly = false;

		boolean endOfFile = false;
		boolean endOfDir = false;
		String tmp = null;
		int num = 0;

		do {
			String line = null;

			try {
				line = m_BufReader.readLine();
				if (line == null) {
					endOfFile = true;
					break;
				}
				if (line.length() >= "</Directory".length() &&
				    line.substring(0, "</Directory".length()).equalsIgnoreCase("</Directory") ) {
					if (dirPath == false) {
						tmp = pathInfo.getPath(-2);
						if (tmp != null && tmp.length() != 0) {
							m_BufWriter.write("Path " + tmp);
							m_BufWriter.newLine();
						}
					}
					if (pathWeight == false) {
						num = pathInfo.getWeight();
						if (num > 0 && num <= 200 && num != 100) {
							m_BufWriter.write("PathWeight " + num);
							m_BufWriter.newLine();
						}
					}
					if (includeExt == false) {
						num = pathInfo.getIncludeOrExclude();
						// getIncludeOrExclude selects the keyword: 1 gives IncludeExtension and 0
						// gives ExcludeExtension. Any other value writes neither.
						if (num == 1) {
							tmp = pathInfo.getExtensions();
							if (tmp != null && tmp.length() != 0) {
								m_BufWriter.write("IncludeExtension " + tmp);
								m_BufWriter.newLine();
							}
						}
					}
					if (excludeExt == false) {
						num = pathInfo.getIncludeOrExclude();
						if (num == 0) {
							tmp = pathInfo.getExtensions();
							if (tmp != null && tmp.length() != 0) {
								m_BufWriter.write("ExcludeExtension " + tmp);
								m_BufWriter.newLine();
							}
						}
					}
					if (includeNoExt == false) {
						boolean bo = pathInfo.getIncludeNoFilenameExtension();
						// Only the non-default answer is recorded, as "IncludeNoExtension N".
						if (bo == false) {
							m_BufWriter.write("IncludeNoExtension N");
							m_BufWriter.newLine();
						}
					}

					// Adds exclude paths that no existing ExcludePath line matched, before
					// FilterOnly and the close tag.
					addNewExcludePaths(pathInfo);

					if (filterOnly == false) {
						boolean bo = pathInfo.getFilterOnly();
						if (bo == true) {
							m_BufWriter.write("FilterOnly Y");
							m_BufWriter.newLine();
						}
					}
					m_BufWriter.write("</Directory>");
					m_BufWriter.newLine();
					endOfDir = true;
					break;
				}
				else if (line.length() >= "Path".length() &&
				         line.substring(0, "Path".length()).equalsIgnoreCase("Path") ) {
					tmp = line.substring("Path".length() + 1).trim();
					dirPath = true;
					String def =  pathInfo.getPath(-2);
					// The comparison is case-sensitive, unlike most keyword values in this class.
					if (def.equals(tmp)) {
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
					else {
						m_BufWriter.write("Path " + def);
						m_BufWriter.newLine();
					}
				}
				else if (line.length() >= "PathWeight".length() &&
				         line.substring(0, "PathWeight".length()).equalsIgnoreCase("PathWeight") ) {
					line.substring("PathWeight".length() + 1).trim();
					pathWeight = true;
					num = pathInfo.getWeight();
					if (num > 0 && num <= 200 && num != 100) {
						m_BufWriter.write("PathWeight " + num);
						m_BufWriter.newLine();
					}
				}
				else if (line.length() >= "IncludeExtension".length() &&
				         line.substring(0, "IncludeExtension".length()).equalsIgnoreCase("IncludeExtension") ) {

					// The line survives only when the PathInfo is in include mode (1) and has
					// extensions. The flag is set in every case, so the close adds nothing more
					// for this keyword.
					num =  pathInfo.getIncludeOrExclude();
					if (num == 1) {
						tmp = line.substring("IncludeExtension".length() + 1).trim();
						String def =  pathInfo.getExtensions();
						if (def.length() > 0) {
							if (def.equals(tmp)) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("IncludeExtension " + def);
								m_BufWriter.newLine();
							}
						}
					}
					includeExt = true;
				}
				else if (line.length() >= "ExcludeExtension".length() &&
				         line.substring(0, "ExcludeExtension".length()).equalsIgnoreCase("ExcludeExtension") ) {

					// Mirror of the IncludeExtension branch for exclude mode (0).
					num = pathInfo.getIncludeOrExclude();
					if (num == 0) {
						tmp = line.substring("ExcludeExtension".length() + 1).trim();
						String def =  pathInfo.getExtensions();
						if (def.length() > 0) {
							if (def.equals(tmp)) {
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
							else {
								m_BufWriter.write("ExcludeExtension " + def);
								m_BufWriter.newLine();
							}
						}
					}
					excludeExt = true;
				}
				else if (line.length() >= "IncludeNoExtension".length() &&
				         line.substring(0, "IncludeNoExtension".length()).equalsIgnoreCase("IncludeNoExtension") ) {

					boolean bo = pathInfo.getIncludeNoFilenameExtension();
					if (bo == false) {
						m_BufWriter.write("IncludeNoExtension N");
						m_BufWriter.newLine();
					}
					includeNoExt = true;
				}
				else if (line.length() >= "ExcludePath".length() &&
				         line.substring(0, "ExcludePath".length()).equalsIgnoreCase("ExcludePath") ) {
					tmp = line.substring("ExcludePath".length() + 1).trim();
					// Kept only when it matches one of the PathInfo's exclude paths, whose index
					// is then flagged so it is not appended again at the close.
					boolean bo = isExcludePathInUpdate(tmp, pathInfo);
					if (bo == true) {
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
				}
				else if (line.length() >= "FilterOnly".length() &&
				         line.substring(0, "FilterOnly".length()).equalsIgnoreCase("FilterOnly") ) {
					filterOnly = true;
					boolean bo = pathInfo.getFilterOnly();
					if (bo == true) {
						m_BufWriter.write("FilterOnly Y");
						m_BufWriter.newLine();
					}
				}
				else {
					//just copy;
					m_BufWriter.write(line);
					m_BufWriter.newLine();
				}
			}
			catch (IOException ioe) {
				endOfFile = true;
			}
		} while (endOfFile == false && endOfDir == false);
	}
	/**
	 * Removes every collection section whose header name equals the argument, ignoring case, and
	 * copies all other lines unchanged. The name is passed through URLEncoder.encode with '+'
	 * turned back into a space, so it is compared in the form the header stores. A null or empty
	 * name becomes "", which matches only a bare "<Collection>" header.
	 */
	public void deleteCollection(String collectionName) throws IOException {
		if ( collectionName != null && collectionName.length() > 0 ) {
			collectionName = URLEncoder.encode(collectionName, AdminServlet.OUT_STREAM_ENCODING).replace('+', ' ');
		}
		else {
			collectionName = "";
		}

		boolean endOfFile = false;
		String line = null;
		openConfigFiles();

		if (m_BufReader != null && m_BufWriter != null) {
			do {
				try {
					line = m_BufReader.readLine();
					if (line == null) {
						endOfFile = true;
						break;
					}
					if ( line.length() >= "<Collection".length() &&
					     line.substring(0, "<Collection".length()).equalsIgnoreCase("<Collection") ) {

						// Extracts the header's name. For example, "<Collection Foo>" gives
						// "Foo>", and stripping the trailing ">" leaves "Foo".
						String tmp = line.substring("<Collection".length() + 1).trim();
						if (tmp != null && tmp.endsWith(">")) {
							int idx = tmp.length() - 1;
							tmp = tmp.substring(0, idx).trim();
						}
						if (tmp.equalsIgnoreCase(collectionName)) {
							// Consumes the section through its close line without copying it.
							// continue also keeps the header line itself out of the output.
							goToEndOfCollection(false);
							continue;
						}
					}
					//write out what we have
					m_BufWriter.write(line);
					m_BufWriter.newLine();
				}
				catch (IOException ioe) {
					endOfFile = true;
				}
			} while (endOfFile == false);
		}
		if (m_BufReader != null) {
			m_BufReader.close();
			m_BufReader = null;
		}
		if (m_BufWriter != null) {
			m_BufWriter.flush();
			m_BufWriter.close();
			m_BufWriter = null;
		}

		// Runs even when the reader could not be opened.
		PathUtils.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
	}

	/**
	 * Advances the reader through the next line starting with "</Collection", that close line
	 * included. When writeIt is true, it copies each line it reads, the close line included.
	 * Nesting is not tracked, so the first close line ends the walk. It stops early at end of file
	 * or on a read error.
	 */
	private void goToEndOfCollection(boolean writeIt) throws IOException {
		boolean error = false;
		boolean endOfCol = false;

		if (m_BufReader != null) {
			while ( endOfCol == false && error == false ) {
				try {
					String line = m_BufReader.readLine();
					if (line == null) {
						break;
					}
					if ( (writeIt == true) && (m_BufWriter != null) ) {
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
					if ( line.length() >= "</Collection".length() &&
					     line.substring(0, "</Collection".length()).equalsIgnoreCase("</Collection") ) {
						endOfCol = true;
					}
				}
				catch (IOException ioe) {
					error = true;
				}
			}
		}
	}

	/**
	 * Same walk as goToEndOfCollection, ending at the first line starting with "</Directory".
	 */
	private void goToEndOfPath(boolean writeIt) throws IOException {
		boolean error = false;
		boolean endOfCol = false;

		if (m_BufReader != null) {
			while ( endOfCol == false && error == false ) {
				try {
					String line = m_BufReader.readLine();
					if (line == null) {
						break;
					}
					if ( (writeIt == true) && (m_BufWriter != null) ) {
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
					if ( line.length() >= "</Directory".length() &&
					     line.substring(0, "</Directory".length()).equalsIgnoreCase("</Directory") ) {
						endOfCol = true;
					}
				}
				catch (IOException ioe) {
					error = true;
				}
			}
		}
	}

	/**
	 * Strips the brackets from the file's path with AdmUtil.getDeBracketedString and compares it,
	 * case-sensitively, with each exclude path fetched with -1. Only the first equal index is
	 * flagged and true is returned. If the PathInfo lists the same path twice, the second index
	 * stays unflagged and is appended again later.
	 */
	private boolean isExcludePathInUpdate(String path, PathInfo pathInfo) {
		boolean rc = false;

		if (path != null && path.trim().length() > 0) {
			if (pathInfo != null) {
				path = AdmUtil.getDeBracketedString(path);
				int num = pathInfo.getNumExcludePaths();
				String tmp = null;

				if (m_ExcludePathFlags == null)
					m_ExcludePathFlags = new BitSet();
				if (m_ExcludePathFlags != null) {
					for (int i = 0; !rc && i < num; i++) {
						tmp = pathInfo.getExcludePath(i, -1);
						if (tmp != null && tmp.equals(path) ) {
							rc = true;
							m_ExcludePathFlags.set(i);
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Exact, case-sensitive search of the collection's login URLs. Only the first match is
	 * flagged. For example, URLs [a, a] against one "LoginURL a" line set bit 0 only, so one more
	 * "LoginURL a" is appended at the close.
	 */
	private boolean isLoginUrlInUpdate(String path, Collection col) {
		boolean rc = false;

		if (path != null && path.trim().length() > 0) {
			if (col != null) {
				int num = col.getNumLoginURLs();
				String tmp = null;

				if (m_LoginUrlFlags == null)
					m_LoginUrlFlags = new BitSet();
				if (m_LoginUrlFlags != null) {
					for (int i = 0; rc == false && i < num; i++) {
						tmp = col.getLoginURL(i);
						if ((tmp != null) && tmp.equals(path)) {
							rc = true;
							m_LoginUrlFlags.set(i);
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Same first-match search and flagging as isLoginUrlInUpdate, over the start URLs.
	 */
	private boolean isUrlInUpdate(String path, Collection col) {
		boolean rc = false;

		if (path != null && path.trim().length() > 0) {
			if (col != null) {
				int num = col.getNumStartURLs();
				String tmp = null;

				if (m_StartUrlFlags == null)
					m_StartUrlFlags = new BitSet();
				if (m_StartUrlFlags != null) {
					for (int i = 0; rc == false && i < num; i++) {
						tmp = col.getStartURL(i);
						if ((tmp != null) && tmp.equals(path)) {
							rc = true;
							m_StartUrlFlags.set(i);
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Swaps a whole section: when a header's name equals col's encoded name, ignoring case, the
	 * old section, header and close line included, is skipped. Whatever col.writeToConfigStream
	 * emits is inserted at that point. If no header matches, the file is copied unchanged. With a
	 * null col or an empty name, no lines are copied, yet the temp file is still passed to
	 * renameAndBackup.
	 */
	public void replaceCollection(Collection col) throws IOException {
		String line = null;
		boolean endOfFile = false;
		String name = null;

		openConfigFiles();
		if (col != null) {
			name = col.getEncodedName();
			if (name != null && name.length() > 0 && m_BufReader != null && m_BufWriter != null) {
				do {
					try {
						line = m_BufReader.readLine();
						if (line == null) {
							endOfFile = true;
							break;
						}
						if ( line.length() >= "<Collection".length() &&
						     line.substring(0, "<Collection".length()).equalsIgnoreCase("<Collection") ) {
							String tmp = line.substring("<Collection".length() + 1).trim();
							if (tmp.endsWith(">")) {
								int idx = tmp.length() - 1;
								tmp = tmp.substring(0, idx).trim();
							}
							if (tmp.equalsIgnoreCase(name)) {
								goToEndOfCollection(false);
								col.writeToConfigStream(m_BufWriter);
							}
							else {
								//write out what we have
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
						}
						else {
							//write out what we have
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
					}
					catch (IOException ioe) {
						endOfFile = true;
					}
				} while (endOfFile == false);
			}
		}
		if (m_BufReader != null) {
			m_BufReader.close();
			m_BufReader = null;
		}
		if (m_BufWriter != null) {
			m_BufWriter.flush();
			m_BufWriter.close();
			m_BufWriter = null;
		}

		PathUtils.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
	}

	/**
	 * Rewrites the global settings that lie outside collection sections from a Config. Collection
	 * sections are copied verbatim. Each recognised global keyword line is kept or rewritten, and
	 * keywords never seen are appended after everything else, including any collections. The same
	 * keyword-prefix dispatch as changeCollectionSection is used, with CheckRightsFilePath and
	 * CheckRightsFilter tested before CheckRights.
	 */
	public void updateDefaults(Config config) throws IOException {
		boolean
		indexTrace = false,
		indexMsgDetail = false,
		indexDepthLimit = false,
		offSiteIdxDepthLimit = false,
		reqExplicitUpdate = false,
		collType = false,
		docCharSet = false,
		autoTimeOut = false,
		indexerDelayMillis = false,
		indexDynamicUrls = false,
		allowMultiQMark = false,
		caseSensitivePath = false,
		maxFileSize = false,
		maxFileTime = false,
		canbeMirrored = false,
		useRobotsTxt = false,
		checkRightsPath = false,
		checkRightsFilePath = false,
		checkRightsFilter = false;
		boolean endOfFile = false;
		String line = null;
		String tmp = null;

		if (m_DEBUG) {
		System.err.println("ConfigWriter.updateDefaults(config)");
		}

		openConfigFiles();
		if (m_BufReader != null && m_BufWriter != null && config != null) {
			do {
				try {
					line = m_BufReader.readLine();
					if (line == null) {
						endOfFile = true;
						break;
					}
					// Copying the section through its close line keeps collection-level keywords
					// out of the global branches below.
					if ( line.length() >= "<Collection".length() &&
					     line.substring(0, "<Collection".length()).equalsIgnoreCase("<Collection") ) {
						//write out what we have
						m_BufWriter.write(line);
						m_BufWriter.newLine();
						goToEndOfCollection(true);
					}
					else if (line.length() >= "IndexTrace".length() &&
					         line.substring(0, "IndexTrace".length()).equalsIgnoreCase("IndexTrace") ) {
						tmp = line.substring("IndexTrace".length() + 1).trim();
						indexTrace = true;
						boolean bo =  config.getIndexTrace();
						char ch = (bo == true) ? 'Y' : 'N';
						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("IndexTrace " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "MsgDetail".length() &&
					         line.substring(0, "MsgDetail".length()).equalsIgnoreCase("MsgDetail") ) {
						// The existing value is ignored; the line is always rewritten as MsgDetail
						// 3.
						line.substring("MsgDetail".length() + 1).trim();
						//default is 3...
						m_BufWriter.write("MsgDetail 3");
						m_BufWriter.newLine();
						indexMsgDetail = true;
					}
					else if (line.length() >= "IndexDepthLimit".length() &&
					         line.substring(0, "IndexDepthLimit".length()).equalsIgnoreCase("IndexDepthLimit") ) {
						// Both depth limits are rewritten unconditionally from the Config, with no
						// keep-if-equal check.
						m_BufWriter.write("IndexDepthLimit " + config.getIndexDepthLimit() );
						m_BufWriter.newLine();
						indexDepthLimit = true;
					}
					else if (line.length() >= "OffSiteIndexDepthLimit".length() &&
					         line.substring(0, "OffSiteIndexDepthLimit".length()).equalsIgnoreCase("OffSiteIndexDepthLimit") ) {
						m_BufWriter.write("OffSiteIndexDepthLimit " + config.getOffSiteIndexDepthLimit() );
						m_BufWriter.newLine();
						offSiteIdxDepthLimit = true;
					}
					else if (line.length() >= "RequireExplicitUpdate".length() &&
					         line.substring(0, "RequireExplicitUpdate".length()).equalsIgnoreCase("RequireExplicitUpdate") ) {
						tmp = line.substring("RequireExplicitUpdate".length() + 1).trim();
						reqExplicitUpdate = true;
						boolean bo =  config.getRequireExplicitUpdate();
						char ch = (bo == true) ? 'Y' : 'N';

						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("RequireExplicitUpdate " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "CaseSensitivePath".length() &&
					         line.substring(0, "CaseSensitivePath".length()).equalsIgnoreCase("CaseSensitivePath") ) {
						tmp = line.substring("CaseSensitivePath".length() + 1).trim();
						caseSensitivePath = true;
						boolean bo =  config.getCaseSensitivePath();
						char ch = (bo == true) ? 'Y' : 'N';

						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("CaseSensitivePath " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "IndexQMarkUrls".length() &&
					         line.substring(0, "IndexQMarkUrls".length()).equalsIgnoreCase("IndexQMarkUrls") ) {
						tmp = line.substring("IndexQMarkUrls".length() + 1).trim();
						indexDynamicUrls = true;
						boolean bo =  config.getIndexDynamicUrls();
						char ch = (bo == true) ? 'Y' : 'N';

						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("IndexQMarkUrls " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "AllowMultipleQMarkUrls".length() &&
					         line.substring(0, "AllowMultipleQMarkUrls".length()).equalsIgnoreCase("AllowMultipleQMarkUrls") ) {
						tmp = line.substring("AllowMultipleQMarkUrls".length() + 1).trim();
						allowMultiQMark = true;
						boolean bo =  config.getAllowMultiQMarkURLs();
						char ch = (bo == true) ? 'Y' : 'N';

						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("AllowMultipleQMarkUrls " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "CollectionDataType".length() &&
					         line.substring(0, "CollectionDataType".length()).equalsIgnoreCase("CollectionDataType") ) {
						tmp = line.substring("CollectionDataType".length() + 1).trim();
						collType = true;
						String def =  config.getCollectionType() == Collection.COL_TYPE_WEB_int ? "Web" : "File";
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("CollectionDataType " + def);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "DocumentCharSet".length() &&
					         line.substring(0, "DocumentCharSet".length()).equalsIgnoreCase("DocumentCharSet") ) {
						tmp = line.substring("DocumentCharSet".length() + 1).trim();
						docCharSet = true;
						// The comparison ignores case after trimming, so the getter must not
						// return null.
						String def =  config.getDocumentCharSet().trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write ( "DocumentCharSet " + def );
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "MaxFileSize".length() &&
					         line.substring(0, "MaxFileSize".length()).equalsIgnoreCase("MaxFileSize") ) {
						tmp = line.substring("MaxFileSize".length() + 1).trim();
						maxFileSize = true;
						String def =  config.getMaxFileSizeString();
						def = def.trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							if (def.length() > 0) {
								m_BufWriter.write ("MaxFileSize " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "MaxFileTime".length() &&
					         line.substring(0, "MaxFileTime".length()).equalsIgnoreCase("MaxFileTime") ) {
						tmp = line.substring("MaxFileTime".length() + 1).trim();
						maxFileTime = true;
						String def =  config.getMaxFileTimeString();
						def = def.trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							if (def.length() > 0) {
								m_BufWriter.write ("MaxFileTime " + def);
								m_BufWriter.newLine();
							}
						}
					}
					else if (line.length() >= "IndexerDelayMillis".length() &&
					         line.substring(0, "IndexerDelayMillis".length()).equalsIgnoreCase("IndexerDelayMillis") ) {
						// The line is dropped when the configured delay is negative.
						long l = config.getIndexerDelayMillis();
						if (l > -1) {
							m_BufWriter.write("IndexerDelayMillis " + Long.toString(l));
							m_BufWriter.newLine();
						}
						indexerDelayMillis = true;
					}
					else if (line.length() >= "AutoTimeOut".length() &&
					         line.substring(0, "AutoTimeOut".length()).equalsIgnoreCase("AutoTimeOut") ) {
						tmp = line.substring("AutoTimeOut".length() + 1).trim();
						autoTimeOut = true;
						String def =  config.getAutoTimeOut().trim();
						if (def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write ( "AutoTimeOut " + def );
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "CanBeMirrored".length() &&
					         line.substring(0, "CanBeMirrored".length()).equalsIgnoreCase("CanBeMirrored") ) {
						tmp = line.substring("CanBeMirrored".length() + 1).trim();
						canbeMirrored = true;
						boolean bo = config.getCanBeMirrored();
						char ch = (bo == true) ? 'Y' : 'N';

						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("CanBeMirrored " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "UseRobotsTxt".length() &&
					         line.substring(0, "UseRobotsTxt".length()).equalsIgnoreCase("UseRobotsTxt") ) {
						tmp = line.substring("UseRobotsTxt".length() + 1).trim();
						useRobotsTxt = true;
						boolean bo = config.getUseRobotsTxt();
						char ch = (bo == true) ? 'Y' : 'N';

						if (tmp.length() != 0 && ch == Character.toUpperCase(tmp.charAt(0)) ) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write("UseRobotsTxt " + ch);
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "CheckRightsFilePath".length() &&
					         line.substring(0, "CheckRightsFilePath".length()).equalsIgnoreCase("CheckRightsFilePath") ) {
						tmp = line.substring("CheckRightsFilePath".length() + 1).trim();
						checkRightsFilePath = true;
						String def =  config.getCheckRightsPath();
						// A null configured path keeps the existing line as written.
						if (def == null || def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write ( "CheckRightsFilePath " + def );
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "CheckRightsFilter".length() &&
					         line.substring(0, "CheckRightsFilter".length()).equalsIgnoreCase("CheckRightsFilter") ) {
						tmp = line.substring("CheckRightsFilter".length() + 1).trim();
						checkRightsFilter = true;
						String def =  config.getCheckRightsFilter();
						// An empty existing value is always rewritten, even when the configured
						// filter is also empty.
						if (tmp.length() != 0 && def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write ( "CheckRightsFilter " + def );
							m_BufWriter.newLine();
						}
					}
					else if (line.length() >= "CheckRights".length() &&
					         line.substring(0, "CheckRights".length()).equalsIgnoreCase("CheckRights") ) {
						tmp = line.substring("CheckRights".length() + 1).trim();
						checkRightsPath = true;
						String def =  config.getCheckRights();
						if (tmp.length() != 0 && def.equalsIgnoreCase(tmp)) {
							m_BufWriter.write(line);
							m_BufWriter.newLine();
						}
						else {
							m_BufWriter.write ( "CheckRights " + def );
							m_BufWriter.newLine();
						}
					}
					else {
						//some other stuff -- just write it out ...
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
				}
				catch (IOException ioe) {
					endOfFile = true;
				}
			} while (endOfFile == false);
		}

		// append any default settings that were missing from the file
		if (m_BufWriter != null && config != null) {

			// These run once the whole file has been copied, so the appended lines come at the
			// very end. Unlike the in-place branches, MaxFileSize, MaxFileTime and similar values
			// are written here even when empty.
			if (indexTrace == false) {
				boolean it = config.getIndexTrace();
				m_BufWriter.write("IndexTrace " + (it ? "Y" : "N") );
				m_BufWriter.newLine();
			}
			if (indexMsgDetail == false) {
				String str = "3";
				m_BufWriter.write("MsgDetail " + str);
				m_BufWriter.newLine();
			}
			if (indexDepthLimit == false) {
				int num = config.getIndexDepthLimit();
				m_BufWriter.write("IndexDepthLimit " + num);
				m_BufWriter.newLine();
			}
			if (offSiteIdxDepthLimit == false) {
				int num = config.getOffSiteIndexDepthLimit();
				m_BufWriter.write("OffSiteIndexDepthLimit " + num);
				m_BufWriter.newLine();
			}
			if (reqExplicitUpdate == false) {
				boolean bo =  config.getRequireExplicitUpdate();
				m_BufWriter.write("RequireExplicitUpdate " + (bo ? "Y" : "N") );
				m_BufWriter.newLine();
			}
			if (caseSensitivePath == false) {
				boolean bo =  config.getCaseSensitivePath();
				m_BufWriter.write("CaseSensitivePath " + (bo ? "Y" : "N") );
				m_BufWriter.newLine();
			}
			if (indexDynamicUrls == false) {
				boolean bo =  config.getIndexDynamicUrls();
				m_BufWriter.write("IndexQMarkUrls " + (bo ? "Y" : "N") );
				m_BufWriter.newLine();
			}
			if (allowMultiQMark == false) {
				boolean bo =  config.getAllowMultiQMarkURLs();
				m_BufWriter.write("AllowMultipleQMarkUrls " + (bo ? "Y" : "N") );
				m_BufWriter.newLine();
			}
			if (maxFileSize == false) {
				String value = config.getMaxFileSizeString();
				m_BufWriter.write("MaxFileSize " + value);
				m_BufWriter.newLine();
			}
			if (maxFileTime == false) {
				String value = config.getMaxFileTimeString();
				m_BufWriter.write("MaxFileTime " + value);
				m_BufWriter.newLine();
			}
			if (indexerDelayMillis == false) {
				long l = config.getIndexerDelayMillis();
				if (l > -1) { //only write if set
					m_BufWriter.write("IndexerDelayMillis " + Long.toString (l) );
					m_BufWriter.newLine();
				}
			}
			if (collType == false) {
				int i = config.getCollectionType();
				// The literal 2 selects Web here, while the in-place branch compares against
				// Collection.COL_TYPE_WEB_int.
				m_BufWriter.write("CollectionDataType " + ( (i == 2) ? "Web": "File") );
				m_BufWriter.newLine();
			}
			if (docCharSet == false) {
				String value = config.getDocumentCharSet();
				m_BufWriter.write("DocumentCharSet " + value);
				m_BufWriter.newLine();
			}

			if (autoTimeOut == false) {
				String value = config.getAutoTimeOut();
				m_BufWriter.write("AutoTimeOut " + value);
				m_BufWriter.newLine();
			}

                        if (canbeMirrored == false) {
				boolean bo = config.getCanBeMirrored();
				m_BufWriter.write("CanBeMirrored " + (bo ? "Y" : "N") );
				m_BufWriter.newLine();
			}

			if (useRobotsTxt == false) {
				boolean bo = config.getUseRobotsTxt();
				m_BufWriter.write("UseRobotsTxt " + (bo ? "Y" : "N") );
				m_BufWriter.newLine();
			}
			if (checkRightsPath == false) {
				String value = config.getCheckRights();
				m_BufWriter.write("CheckRights " + value);
				m_BufWriter.newLine();
			}

			if (checkRightsFilePath == false) {
				String value = config.getCheckRightsPath();
				// A null path is written as an empty value, giving "CheckRightsFilePath ".
				if (value == null) value = "";
				m_BufWriter.write("CheckRightsFilePath " + value);
				m_BufWriter.newLine();
			}
			if (checkRightsFilter == false) {
				String value = config.getCheckRightsFilter();
				m_BufWriter.write("CheckRightsFilter " + value);
				m_BufWriter.newLine();
			}
		}
		if (m_BufReader != null) {
			m_BufReader.close();
			m_BufReader = null;
		}
		if (m_BufWriter != null) {
			m_BufWriter.flush();
			m_BufWriter.close();
			m_BufWriter = null;
		}

		PathUtils.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
	}

	/**
	 * Copies the file while editing, in place, the body of every section whose header name equals
	 * col's trimmed encoded name, ignoring case. The header is written first, and
	 * changeCollectionSection then consumes the section through its close line. If col is null or
	 * its name is empty, nothing is copied, but the rename still runs.
	 */
	public void updateCollection(Collection col) throws IOException {
		String name = null;
		String line = null;
		boolean endOfFile = false;

		if (col != null) {
			name = col.getEncodedName();
			if (name != null) {
				name = name.trim();
			}
		}
		openConfigFiles();

		if (name != null && name.length() > 0 && m_BufReader != null && m_BufWriter != null) {
			do {
				try {
					line = m_BufReader.readLine();
					if (line == null) {
						endOfFile = true;
						break;
					}
					if (line.length() >= "<Collection".length() &&
					    line.substring(0, "<Collection".length()).equalsIgnoreCase("<Collection") ) {
						String tmp = line.substring("<Collection".length() + 1).trim();
						if (tmp != null && tmp.endsWith (">")) {
							int idx = tmp.length() - 1;
							tmp = tmp.substring(0, idx).trim();
						}
						m_BufWriter.write(line);
						m_BufWriter.newLine();
						// Name matching ignores case here, whereas updateCollections uses exact
						// map lookup.
						if (tmp.equalsIgnoreCase(name)) {
							changeCollectionSection(col);
						}
					}
					else {
						//write out what we have
						m_BufWriter.write(line);
						m_BufWriter.newLine();
					}
				}
				catch (IOException ioe) {
					endOfFile = true;
				}
			} while (endOfFile == false);
		}
		if (m_BufReader != null) {
			m_BufReader.close();
			m_BufReader = null;
		}
		if (m_BufWriter != null) {
			m_BufWriter.flush();
			m_BufWriter.close();
			m_BufWriter = null;
		}
		PathUtils.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
	}

	/**
	 * Batch form of updateCollection: a map from trimmed encoded name to collection routes each
	 * matching section to changeCollectionSection in a single pass. Lookup is exact and
	 * case-sensitive, so "<Collection docs>" does not match a collection named "Docs". When two
	 * collections share a name, the later one wins. A null or empty vector opens nothing and
	 * renames nothing.
	 */
	public void updateCollections(Vector cols) throws IOException {
		String line = null;
		boolean endOfFile = false;

		Map nameCol = null;

		if (cols != null && cols.size() >= 1) {
			Collection col = null;
			String name = null;

			nameCol = new HashMap(cols.size());
			if (nameCol != null) {
				int num = cols.size();
				for (int i = 0; i < num; i++) {
					col = (Collection) cols.get(i);
					if (col != null) {
						name = col.getEncodedName();
						if (name != null && name.length() > 0) {
							nameCol.put(name.trim(), col);
						}
					}
				}
				openConfigFiles();
				if (m_BufReader != null && m_BufWriter != null) {
					do {
						try {
							line = m_BufReader.readLine();
							if (line == null) {
								endOfFile = true;
								break;
							}
							if (line.length() >= "<Collection".length() &&
							    line.substring(0, "<Collection".length()).equalsIgnoreCase("<Collection") ) {
								String tmp = line.substring("<Collection".length() + 1).trim();
								if (tmp != null && tmp.endsWith (">")) {
									int idx = tmp.length() - 1;
									tmp = tmp.substring(0, idx).trim();
								}
								m_BufWriter.write(line);
								m_BufWriter.newLine();
								// The header has already been written, so changeCollectionSection
								// starts on the section body.
								if (nameCol.containsKey(tmp)) {
									changeCollectionSection( (Collection) nameCol.get(tmp));
								}
							}
							else {
								//write out what we have
								m_BufWriter.write(line);
								m_BufWriter.newLine();
							}
						}
						catch (IOException ioe) {
							endOfFile = true;
						}
					} while (endOfFile == false);
				}
				if (m_BufReader != null) {
					m_BufReader.close();
					m_BufReader = null;
				}
				if (m_BufWriter != null) {
					m_BufWriter.flush();
					m_BufWriter.close();
					m_BufWriter = null;
				}
				// Unlike the other rewriting methods, the rename runs only inside the non-empty
				// branch.
				PathUtils.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
			}
		}
	}
}
