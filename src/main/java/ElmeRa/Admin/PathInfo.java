package ElmeRa.Admin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

/*
	PathInfo. The lean, mean class to hold path information for each searchable directory.

	Construct via the PathInfo(String, BufferedReader, Collection) constructor or via the default
	constructor and manual assignment of attributes thereafter.

	Methods are provided to get and set the appropriate attributes. Note that non-administrative
	and administrative views are available, to provide either administrativeley-formatted or
	filesystem-formatted variants of path names, where appropriate. In other words...

		pathInfo.getPath(-2) == "[\FileSystemPath\subDir]"
		pathInfo.getPath(any other format) == "\FileSystemPath\subDir"

		pathInfo.getDisplayAsURL(-2) == "[/URL/subDir]"
		pathInfo.getDisplayAsURL(any other format) == "/URL/subDir"
*/


public class PathInfo {
////////////////////////////////////
// FIELDS
////////////////////////////////////

	// Debug ...
	private static boolean m_Debug = false; private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_PATHINFO_DEBUG";


	////////////////////////////////////
	// private members
	////////////////////////////////////
		private static final char EQUALS_SIGN = '=';
		private static final int INITIAL_VECTOR_SIZE = 10;
		private static final int VECTOR_INCREMENT = 5;

			// The collection this directory belongs to.
			private Collection m_ParentCollection;
			// The URL alias for this directory (how users physically get here).
			private String m_UrlAlias;
			// The path that this name corresponds to, disk directory.
			private String m_Path = "";

			// Extensions for this directory, that either should be included or excluded in results
			private String m_Extension;
			// Support the premise of not searching files with no file extension part.
			private boolean m_bIncludeNoExtension = true;
			// A HashSet that contains each extension in m_Extension as an item.
			private HashSet m_ExtHash;
			// Whether m_Extension lists extensions to include (1) or exclude (0); -1 if neither.
			private int m_IncludeOrExclude = -1;

			// Within the directory this one corresponds to, there are subpaths that should be excluded.
			private Vector m_ExcludePath;

			// FilterOnly setting for this directory.
			private boolean m_bFilterOnly = false;

			// Weight for configuration purposes, of searches on this path
			private int m_PathWeight = 100;

			// Are there any non-default (to be written to configuration) values in here?
			private boolean m_bHasAdvancedFeatures = false;

	////////////////////////////////////
	// methods
	////////////////////////////////////

public PathInfo() {
	if (m_Debug) System.err.println("(" + "PathInfo.PathInfo:"+ ") "+"Empty PathInfo created.");
}




		/**
		 * Reads the lines after the opening "<Directory ...>" line until one starting with
		 * "</Directory", or until end of stream, which ends the read without error. Keywords match
		 * case-insensitively by prefix, and blank lines, '#' comments and unknown lines are
		 * ignored. Later lines override single settings, while ExcludePath lines accumulate.
		 */
		public PathInfo(String sStartingDirectoryLine, BufferedReader in_Stream, Collection parentCollection)
				throws IOException {

			m_ParentCollection = parentCollection;

			// Fill in m_UrlAlias, based on the starting line.
			String sLine;

			sLine = null;
			// "<Directory" is 10 characters, so a trimmed line of exactly that length carries no
			// alias. Otherwise the alias starts after the tag and one separator character, so
			// "<Directory /docs>" gives "/docs".
			if (sStartingDirectoryLine.trim().length() == "<Directory".length()) {
				// No alias given; use an empty one.
				m_UrlAlias = "";
			}
			else {
				// There is more than the starting Directory tag in the start line.
				// Get the URL alias.
				m_UrlAlias = sStartingDirectoryLine.substring(1 + "<Directory".length()).trim();
				// Discard the closing bracket, if it exists.
				if (m_UrlAlias.endsWith(">")) {
					// A lone ">" means the tag had no alias.
					if (m_UrlAlias.length() != 1) {
						m_UrlAlias = m_UrlAlias.substring(0, m_UrlAlias.length() - 1);		//Discard the bracket.
						m_UrlAlias = m_UrlAlias.trim();
						m_UrlAlias = AdmUtil.getDeBracketedString(m_UrlAlias);
					}
					else {
						m_UrlAlias = "";		// Same as if it were nonexistent.
					}
				}
			}

			// Then, read in data lines until we hit "</Directory", indicating that the directory is closed.
			boolean bDone, bEOF;
			bDone = bEOF = false;

			while (!bDone && !bEOF) {
				sLine = in_Stream.readLine();
				if (sLine == null) {
					bEOF = true; break;
				}
				sLine = sLine.trim();
				if (sLine.matches("\\w+=")) sLine = sLine.replace("=", " =");	// "Key=" reads as "Key ="
				if (sLine.length() == 0 || sLine.charAt(0) == '#')
					continue;					// Blank line or comment.

				///////////////
				// PathWeight
				///////////////
				if (sLine.length() >= "PathWeight".length() && sLine.substring(0, "PathWeight".length()).equalsIgnoreCase("PathWeight")) {
					String sTemp = sLine;
					if (sTemp.trim().length() == "PathWeight".length()) continue;		// Do nothing.
					// Does it include =?
					sTemp = sTemp.substring(1 + "PathWeight".length()).trim();
					if (sTemp.charAt(0) == EQUALS_SIGN) {
						// "PathWeight =" with nothing after it stands for the default 100.
						if (sTemp.length() == 1) sTemp = "100";
						else sTemp = sTemp.substring(1).trim();
					}
					if (sTemp.length() != 0) {
						setPathWeight(sTemp);
					}
					// Only a weight other than 100 is written back, matching the check in
					// writeToConfigStream.
					if (m_PathWeight != 100) m_bHasAdvancedFeatures = true;
				}
				///////////////////
				// Path
				///////////////////
				else if (sLine.length() >= "Path".length() && sLine.substring(0, "Path".length()).equalsIgnoreCase("Path")) {
					// This branch sees only lines that did not start with "PathWeight", which is
					// tested first because "Path" is also its prefix. Moving this test above it
					// would read PathWeight lines as paths.
					String sTemp = sLine;
					if (sTemp.trim().length() == "Path".length()) {
						m_Path = "";
						continue;		// Abort this level, and proceed to next.
					}
					// Skips the keyword plus exactly one character, space or '='. "Path=x" yields
					// "x", while "Path = x" yields "= x", whose leading '=' is removed below.
					// Every keyword is read this way.
					m_Path = sTemp.substring(1 + "Path".length()).trim();
					if (m_Path.charAt(0) == EQUALS_SIGN) {
						if (m_Path.length() == 1) {
							m_Path = "";
							continue;
						}
						m_Path = AdmUtil.getDeBracketedString( m_Path.substring(1).trim());
					}
					else {
						m_Path = AdmUtil.getDeBracketedString(m_Path);
					}
				}
				///////////////////////////
				// ExcludePath
				///////////////////////////
				else if (sLine.length() >= "ExcludePath".length() && sLine.substring(0, "ExcludePath".length()).equalsIgnoreCase("ExcludePath")) {
					String sTemp = sLine;
					if (sTemp.trim().length() == "ExcludePath".length()) continue;		// Do nothing.
					// Set before the value is examined, so "ExcludePath =" still counts as a
					// non-default setting though it adds no path.
					m_bHasAdvancedFeatures = true;
					// Is it an = version?
					sTemp = sTemp.substring(1 + "ExcludePath".length()).trim();
					if (sTemp.charAt(0) == EQUALS_SIGN) {
						if (sTemp.length() == 1) sTemp = "";
						else sTemp = sTemp.substring(1).trim();
					}
					if (sTemp.length() != 0) addExcludePath(sTemp);
				}
				/////////////////////////////////
				// IncludeExtension
				/////////////////////////////////
				else if (sLine.length() >= "IncludeExtension".length() && sLine.substring(0, "IncludeExtension".length()).equalsIgnoreCase("IncludeExtension")) {
					String sTemp = sLine;

					if (sTemp.trim().length() == "IncludeExtension".length()) continue;		// Do nothing.
					m_bHasAdvancedFeatures = true;
					if (sTemp.trim().length() > "IncludeExtension".length()) {
						sTemp = sTemp.substring(1 + "IncludeExtension".length()).trim();
						if (sTemp.charAt(0) == EQUALS_SIGN) {
							if (sTemp.length() == 1) sTemp = "";
							else sTemp = sTemp.substring(1).trim();
						}
						if (sTemp.length() != 0) {
							// Include specific extensions
							setExtension(sTemp);
							// IncludeExtension and ExcludeExtension share one list and one mode,
							// so whichever line comes last decides both.
							m_IncludeOrExclude = 1;
						}
					}
				}
				//////////////////////////////////////
				// ExcludeExtension
				//////////////////////////////////////
				else if (sLine.length() >= "ExcludeExtension".length() && sLine.substring(0, "ExcludeExtension".length()).equalsIgnoreCase("ExcludeExtension")) {
					String sTemp = sLine;

					if (sTemp.trim().length() == "ExcludeExtension".length()) continue;		// Do nothing.
					m_bHasAdvancedFeatures = true;
					// Is it an = version?
					sTemp = sTemp.substring(1 + "ExcludeExtension".length()).trim();
					if (sTemp.charAt(0) == EQUALS_SIGN) {
						if (sTemp.length() == 1) sTemp = "";
						else sTemp = sTemp.substring(1).trim();
					}
					if (sTemp.length() != 0) {
						// Exclude specific extensions
						setExtension(sTemp);
						m_IncludeOrExclude = 0;
					}
				}
				/////////////////////////////////////////////////////////////////////
				// IncludeNoExtension (for configuration of include or exclude).
				/////////////////////////////////////////////////////////////////////
				else if (sLine.length() >= "IncludeNoExtension".length() && sLine.substring(0, "IncludeNoExtension".length()).equalsIgnoreCase("IncludeNoExtension")) {
					String sTemp = sLine;

					if (sTemp.trim().length() != "IncludeNoExtension".length()) {
						// Is it an = version?
						sTemp = sTemp.substring(1 + "IncludeNoExtension".length()).trim();
						if (sTemp.charAt(0) == EQUALS_SIGN) {
							if (sTemp.length() == 1) sTemp = "";
							else sTemp = sTemp.substring(1).trim();
						}
						if (sTemp.length() != 0) {
							setIncludeNoFilenameExtension(sTemp);
						}
						// Only a false value marks advanced features, since true is the default.
						if (!m_bIncludeNoExtension) {
							m_bHasAdvancedFeatures = true;		// Not default value.
						}
					}
				}
				//////////////////////////////////////////////////////////////////
				// FilterOnly
				//////////////////////////////////////////////////////////////////
				else if (sLine.length() >= "FilterOnly".length() && sLine.substring(0, "FilterOnly".length()).equalsIgnoreCase("FilterOnly")) {
					String sTemp = sLine;

					if (sTemp.trim().length() != "FilterOnly".length()) {
						// Is it an = version?
						sTemp = sTemp.substring(1 + "FilterOnly".length()).trim();
						if (sTemp.charAt(0) == EQUALS_SIGN) {
							if (sTemp.length() == 1) sTemp = "";
							else sTemp = sTemp.substring(1).trim();
						}
						if (sTemp.length() != 0) {
							setFilterOnlyString(sTemp);
						}
						if (m_bFilterOnly) {
							m_bHasAdvancedFeatures = true;
						}		// Not default value.
					}
				}
				/////////////////////////////////
				// </Directory
				/////////////////////////////////
				else if (sLine.length() >= "</Directory".length() && sLine.substring(0, "</Directory".length()).equalsIgnoreCase("</Directory")) {
					bDone = true;
				}
			}	// end while (!bDone && !bEOF)

			if (m_Debug) {
				System.err.println("(" + "PathInfo.PathInfo:"+ ") "+"Directory created from buffered reader.");
				showObjectState();
			}
		}	// end method


public void showObjectState() {
try{
		System.err.println("\t" + "PathInfo.m_Path: " + m_Path);
		System.err.println("\t" + "PathInfo.m_PathWeight" + m_PathWeight);
		System.err.println("\t" + "PathInfo.m_FilterOnly: " + m_bFilterOnly);
		System.err.println("\t" + "PathInfo.m_UrlAlias: " + m_UrlAlias);
		System.err.println("\t" + "PathInfo.m_Extension: " + m_Extension);
		System.err.println("\t" + "PathInfo.m_IncludeOrExclude: " + m_IncludeOrExclude);
		System.err.println("\t" + "PathInfo.m_bIncludeNoExtension: " + m_bIncludeNoExtension);
		System.err.println("\t" + "PathInfo.m_ExcludePath: ");
		if (m_ExcludePath != null) {
			for (int i=0; i < m_ExcludePath.size(); i++) {
				System.err.println("\t" + m_ExcludePath.elementAt(i));
			}
		}
		else {
			System.err.print("[null]");
		}
} catch (Exception except) { except.printStackTrace(); }
}


/**
 * Returns null, not an empty enumeration, when no exclude path was ever added.
 */
public Enumeration excludePathElements() {
	if (m_ExcludePath != null)
		return m_ExcludePath.elements();
	return null;
}


public void setPath(String sPath) {
	m_Path = AdmUtil.getDeBracketedString(sPath);

	if (m_Debug) {
		System.err.println("(" + "PathInfo.setPath:"+ ") "+"At end of PathInfo.setPath:");
		showObjectState();
	}
}


public void setDisplayAsURL(String sDisplayAsURL) {
	m_UrlAlias = AdmUtil.getDeBracketedString(sDisplayAsURL);

	if (m_Debug) {
		System.err.println("(" + "PathInfo.setUrlAlias:"+ ") "+"At end of PathInfo.setUrlAlias:");
		showObjectState();
	}
}


/**
 * Accepts 1..200 only. Numbers out of that range leave the current weight alone, but text that
 * fails to parse sets it back to 100.
 */
public void setPathWeight(String sWeight) {
	int nWeight = 100;
	try {
		nWeight = Integer.parseInt(sWeight);
	}
	catch (Throwable except) {}		//Will use nWeight that's already set.

	// Only accept weights in the range 1..200.
	if (nWeight > 0 && nWeight <= 200)
		m_PathWeight = nWeight;
}


/**
 * Commas and semicolons become spaces, every "*." is dropped and runs of spaces collapse. So
 * "*.htm, *.html;txt" becomes "htm html txt" and the set holds htm, html and txt. A null or blank
 * argument leaves the previous list and set unchanged.
 */
public void setExtension(String sExtension) {
	if (sExtension != null && sExtension.trim().length() > 0) {
		// First, though, we want to make sure a wildcardsequence ("*.") is not there,
		// and remove it if present.
		m_Extension = sExtension.replace(',', ' ');
		m_Extension = m_Extension.replace(';', ' ');
	int iWildcard = m_Extension.indexOf("*.");
	if (iWildcard != -1) {
		boolean done = false;
		String returnString = "";
		int startIndex = 0;
		while (!done) {
			returnString += m_Extension.substring(startIndex, iWildcard);
			startIndex = iWildcard + 2;
			// A "*." at the very end leaves nothing more to append.
			if (startIndex >= m_Extension.length()) {
				done = true;
				continue;
			}
			iWildcard = m_Extension.indexOf("*.", startIndex);
			if (iWildcard == -1) {
				// We end up here if after having found at least one wildcard, there are none
				// beyond, and so we need to get "the rest" of the string.
				returnString += m_Extension.substring(startIndex);
				done = true;
			}
		}
		m_Extension = returnString;
	}
		// Then we collapse runs of spaces into one.
		m_Extension = strip(m_Extension, ' ');

		// Add these to the hash set for fast validation.
		m_ExtHash = new HashSet(INITIAL_VECTOR_SIZE / 2);
		StringTokenizer st = new StringTokenizer(m_Extension, " ");
		while (st.hasMoreTokens())
			m_ExtHash.add(st.nextToken());
	}

	if (m_Debug) {
		System.err.println("(" + "PathInfo.setExtension:"+ ") "+"At end of PathInfo.setExtension:");
		showObjectState();
	}
}


public void setIncludeOrExclude(int nIncludeOrExclude) {
	m_IncludeOrExclude = nIncludeOrExclude;

	if (m_Debug) {
		System.err.println("(" + "PathInfo.setIncludeOrExclude:"+ ") "+"At end of PathInfo.setIncludeOrExclude:");
		showObjectState();
	}
}


/**
 * The first character decides: 't' or 'y' in either case means true and anything else false. So
 * "Yes", "true" and "Y" all enable it, and "0" or "off" disable it. Null or blank keeps the
 * current value.
 */
public void setIncludeNoFilenameExtension(String sYesOrNo) {
	if (sYesOrNo != null && sYesOrNo.trim().length() > 0) {
		char ch = Character.toLowerCase(sYesOrNo.charAt(0));
		if (ch == 't' || ch == 'y') {
			m_bIncludeNoExtension = true;
		}
		else {
			m_bIncludeNoExtension = false;
		}
	}
}


public void addExcludePath(String sExcludePath) {
	if (sExcludePath != null && sExcludePath.trim().length() > 0) {
		// Created on first use, which is why m_ExcludePath can be null.
		if (m_ExcludePath == null) m_ExcludePath = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
		// Store it de-bracketed; the value may arrive in either format.
		m_ExcludePath.addElement(AdmUtil.getDeBracketedString(sExcludePath.trim()));
	}

	if (m_Debug) {
		System.err.println("(" + "PathInfo.m_ExcludePath:"+ ") "+"At end of PathInfo.m_ExcludePath:");
		showObjectState();
	}
}


/**
 * Same rule as setIncludeNoFilenameExtension: a leading 't' or 'y' enables filtering, and any
 * other non-blank text disables it.
 */
public void setFilterOnlyString(String sYesOrNo) {
	if (sYesOrNo != null && sYesOrNo.trim().length() > 0) {
		char ch = Character.toLowerCase(sYesOrNo.charAt(0));
		if (ch == 't' || ch == 'y') {
			m_bFilterOnly = true;
		}
		else {
			m_bFilterOnly = false;
		}
	}
}


/**
 * Format -2 returns the path bracketed for the administrative view, and any other value returns it
 * as stored. A null path gives "".
 */
public String getPath(int nFormat) {			// Bracketed in administrative format (-2)
	if (m_Path != null) {
		if (nFormat == -2)
			return AdmUtil.getBracketedPath(m_Path);
		return m_Path;
	}
	return "";
}


public String getDisplayAsURL(int nFormat) {
	if (m_UrlAlias != null) {
		if (nFormat == -2)
			return AdmUtil.getBracketedPath(m_UrlAlias);
		return m_UrlAlias;
	}
	return "";
}


public int getWeight() {
	return m_PathWeight;
}


public String getExtensions() throws ArrayIndexOutOfBoundsException {
	if (m_Debug) System.err.println("(" + "PathInfo.getExtensions:"+ ") "+"Getting extensions ...");
	if (m_Extension != null) {
		return m_Extension;
	}
	return "";
}


/**
 * Matching is exact and case-sensitive against the tokens built by setExtension. It returns false
 * when no list is set.
 */
public boolean extExists(String sSearchThis) {
	if (m_ExtHash != null && m_ExtHash.size() > 0) {
		return m_ExtHash.contains(sSearchThis);
	}
	return false;
}


public int getIncludeOrExclude() {
	return m_IncludeOrExclude;
}


public int getNumExcludePaths() {
	int numPaths;
	if (m_ExcludePath == null) numPaths = 0;
	else numPaths = m_ExcludePath.size();
	if (m_Debug) System.err.println("(" + "PathInfo.getNumExcludePaths:" + ") " + "There are " + numPaths + " exclude paths ...");
	return numPaths;
}


public boolean getIncludeNoFilenameExtension() {
	return m_bIncludeNoExtension;
}


/**
 * Call only while getNumExcludePaths() is above zero. An index past the end then yields "" instead
 * of throwing.
 */
public String getExcludePath(int nPath, int nFormat) throws ArrayIndexOutOfBoundsException {
	if (m_Debug) System.err.println("(" + "PathInfo.getExcludePath:" + ") " + "Getting exclude path " + nPath + " ...");
	String excludePath = null;
	try {
		excludePath = (String)m_ExcludePath.elementAt(nPath);
	}
	catch (ArrayIndexOutOfBoundsException aioobe) {
		excludePath = "";
	}
	if (excludePath != null) {
		if (nFormat == -2)
			return AdmUtil.getBracketedPath(excludePath);
		return excludePath;
	}
	return "";
}


public boolean getFilterOnly() {
	return m_bFilterOnly;
}


public boolean hasAdvancedFeatures() {
	return m_bHasAdvancedFeatures;
}


/**
 * Writes nothing when the path is empty. The alias and paths are written in the bracketed
 * administrative format, and only non-default settings follow the Path line. A PathInfo with
 * default settings therefore writes only the Directory tags and the Path line.
 */
public void writeToConfigStream(BufferedWriter out_Stream) throws IOException {
	int i;
	if (m_Path == null || m_Path.length() == 0) {
		return;			// Nothing to write without a path.
	}
	out_Stream.write("<Directory " + getDisplayAsURL(-2) + ">");
	out_Stream.newLine();
	if (m_Path != null && m_Path.length() > 0) {
		out_Stream.write("Path " + getPath(-2));
		out_Stream.newLine();
	}
	if (m_PathWeight != 100) {
		out_Stream.write("PathWeight " + m_PathWeight);
		out_Stream.newLine();
	}
	if (m_Extension != null && m_Extension.length() > 0) {
		// An extension list whose mode is -1 is not written at all.
		if (m_IncludeOrExclude == 1) {
			out_Stream.write("IncludeExtension");
			out_Stream.write(" " + m_Extension);
			out_Stream.newLine();
		}
		else if (m_IncludeOrExclude == 0) {
			out_Stream.write("ExcludeExtension");
			out_Stream.write(" " + m_Extension);
			out_Stream.newLine();
		}
		// "IncludeNoExtension N" is written only alongside an extension list, so a false value
		// without one is not saved.
		if (!m_bIncludeNoExtension) {
			out_Stream.write("IncludeNoExtension N");
			out_Stream.newLine();
		}
	}
	if (m_ExcludePath != null) {
		for (i=0; i < m_ExcludePath.size() ; i++) {
			// Skip blank exclude paths.
			String exp = (String)m_ExcludePath.elementAt(i);
			exp = exp.trim();
			if (exp != null && exp.trim().length() != 0) {
				out_Stream.write("ExcludePath " + getExcludePath(i, -2));
				out_Stream.newLine();
			}
		}
	}
	if (m_bFilterOnly) {
		out_Stream.write("FilterOnly Y");
		out_Stream.newLine();
	}
	out_Stream.write("</Directory>");
	out_Stream.newLine();
}	// end method

/**
 * Collapses each run of ch into a single ch and keeps all other characters, so strip("a   b", ' ')
 * is "a b". Null or empty input is returned unchanged.
 */
public static String strip(String tag, char ch) { // Remove continuous appearance of ch char in tag
	if ((tag == null) || (tag.length() == 0)) return tag;
	String strip_str = tag.substring(0, 1);
	for (int i = 1, prev = 0; i < tag.length(); i++, prev++) {
		if (!(tag.charAt(i) == ch && tag.charAt(i) == tag.charAt(prev)))
			strip_str += tag.substring(i, i + 1);
	}
	return strip_str;
}
}	// end class
