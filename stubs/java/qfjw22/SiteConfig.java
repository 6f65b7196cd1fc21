/*
 * Stand-in for the native library qfjw22: the config reader.
 * Parses a site qfind.cfg, or a per-job <Collection>.cfg, in the format ElmeRa.Admin.ConfigWriter
 * writes, into the global settings and the collections with their <Directory> blocks.
 */
package qfjw22;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The parsed config. Collections keep their file order, so position + 1 is the collidx QF expects.
 */
public class SiteConfig {

	public static final int TYPE_WEB = 0;
	public static final int TYPE_FILE = 1;

	/** The config file that was read. */
	public final String fileName;
	public final List<Coll> collections = new ArrayList<Coll>();

	// global defaults, overridden per collection where the collection says so
	int type = TYPE_WEB;
	String charSet = "ISO-8859-1";
	int depthLimit = 0;
	long maxFileSize = 0;
	long delayMillis = 0;
	boolean indexQMarkUrls = false;
	boolean caseSensitivePath = false;
	boolean useRobotsTxt = true;

	/** One <Collection> block. */
	public static class Coll {
		public String name = "";
		public String encodedName = "";
		int type = -1;
		int weight = 100;
		String indexLocation = null;
		String charSet = null;
		int depthLimit = -1;
		long maxFileSize = -1;
		long delayMillis = -1;
		int indexQMarkUrls = -1;
		int caseSensitivePath = -1;
		int useRobotsTxt = -1;
		public final List<String> startUrls = new ArrayList<String>();
		public final List<String> excludeUrls = new ArrayList<String>();
		public final List<Dir> dirs = new ArrayList<Dir>();
		SiteConfig site;

		public boolean isFile() {
			return (type < 0 ? site.type : type) == TYPE_FILE;
		}

		public int getWeight() {
			return weight;
		}

		public String getCharSet() {
			return charSet != null ? charSet : site.charSet;
		}

		public int getDepthLimit() {
			return depthLimit >= 0 ? depthLimit : site.depthLimit;
		}

		public long getMaxFileSize() {
			return maxFileSize >= 0 ? maxFileSize : site.maxFileSize;
		}

		public long getDelayMillis() {
			return delayMillis >= 0 ? delayMillis : site.delayMillis;
		}

		public boolean getIndexQMarkUrls() {
			return indexQMarkUrls >= 0 ? indexQMarkUrls == 1 : site.indexQMarkUrls;
		}

		public boolean getCaseSensitivePath() {
			return caseSensitivePath >= 0 ? caseSensitivePath == 1 : site.caseSensitivePath;
		}

		public boolean getUseRobotsTxt() {
			return useRobotsTxt >= 0 ? useRobotsTxt == 1 : site.useRobotsTxt;
		}

		/** The IndexLocation as written, else <config dir>/indexes/<name>. */
		public String getIndexLocation() {
			if (indexLocation != null && indexLocation.length() > 0)
				return indexLocation;
			File dir = new File(site.fileName).getAbsoluteFile().getParentFile();
			return new File(new File(dir, "indexes"), name).getPath();
		}

		/** The index file of this collection. */
		public File getIndexFile() {
			return new File(getIndexLocation(), IndexData.INDEX_FILE);
		}
	}

	/** One <Directory> block. */
	public static class Dir {
		/** The URL alias from the opening tag. */
		public String alias = "";
		public String path = "";
		/** -1 no list, 1 include list, 0 exclude list. */
		public int includeOrExclude = -1;
		public final List<String> extensions = new ArrayList<String>();
		public boolean includeNoExtension = true;
		public final List<String> excludePaths = new ArrayList<String>();
		public boolean filterOnly = false;
	}

	public SiteConfig(String fileName) throws IOException {
		this.fileName = fileName;
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
		try {
			read(in);
		} finally {
			in.close();
		}
	}

	/** Finds a collection by its decoded or encoded name, ignoring case. */
	public Coll find(String name) {
		if (name == null)
			return null;
		String decoded = decodeName(name);
		for (int i = 0; i < collections.size(); i++) {
			Coll c = collections.get(i);
			if (c.name.equalsIgnoreCase(decoded) || c.encodedName.equalsIgnoreCase(name) || c.name.equalsIgnoreCase(name))
				return c;
		}
		return null;
	}

	private void read(BufferedReader in) throws IOException {
		Coll coll = null;
		Dir dir = null;
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#')
				continue;
			String lower = line.toLowerCase();
			if (lower.startsWith("<collection")) {
				coll = new Coll();
				coll.site = this;
				coll.encodedName = tagValue(line, "<collection".length());
				coll.name = decodeName(coll.encodedName);
				collections.add(coll);
				dir = null;
				continue;
			}
			if (lower.startsWith("</collection")) {
				coll = null;
				dir = null;
				continue;
			}
			if (lower.startsWith("<directory")) {
				dir = new Dir();
				dir.alias = deBracket(tagValue(line, "<directory".length()));
				if (coll != null)
					coll.dirs.add(dir);
				continue;
			}
			if (lower.startsWith("</directory")) {
				dir = null;
				continue;
			}
			int k = 0;
			while (k < line.length() && Character.isLetter(line.charAt(k)))
				k++;
			String key = line.substring(0, k).toLowerCase();
			String value = line.substring(k).trim();
			if (value.startsWith("="))
				value = value.substring(1).trim();
			if (dir != null)
				readDirectoryKey(dir, key, value);
			else if (coll != null)
				readCollectionKey(coll, key, value);
			else
				readGlobalKey(key, value);
		}
	}

	private void readGlobalKey(String key, String value) {
		if (key.equals("collectiondatatype"))
			type = value.equalsIgnoreCase("File") ? TYPE_FILE : TYPE_WEB;
		else if (key.equals("documentcharset")) {
			if (value.length() > 0)
				charSet = value;
		} else if (key.equals("indexdepthlimit"))
			depthLimit = (int) toLong(value, 0);
		else if (key.equals("maxfilesize"))
			maxFileSize = toLong(value, 0);
		else if (key.equals("indexerdelaymillis"))
			delayMillis = toLong(value, 0);
		else if (key.equals("indexqmarkurls"))
			indexQMarkUrls = isYes(value);
		else if (key.equals("casesensitivepath"))
			caseSensitivePath = isYes(value);
		else if (key.equals("userobotstxt"))
			useRobotsTxt = isYes(value);
	}

	private void readCollectionKey(Coll c, String key, String value) {
		if (key.equals("collectiondatatype"))
			c.type = value.equalsIgnoreCase("File") ? TYPE_FILE : TYPE_WEB;
		else if (key.equals("indexweight")) {
			int w = (int) toLong(value, 100);
			if (w > 0 && w <= 200)
				c.weight = w;
		} else if (key.equals("indexlocation"))
			c.indexLocation = value;
		else if (key.equals("startingurl")) {
			if (value.length() > 0)
				c.startUrls.add(value);
		} else if (key.equals("excludeurl")) {
			if (value.length() > 0)
				c.excludeUrls.add(value);
		} else if (key.equals("documentcharset")) {
			if (value.length() > 0)
				c.charSet = value;
		} else if (key.equals("indexdepthlimit"))
			c.depthLimit = (int) toLong(value, -1);
		else if (key.equals("maxfilesize"))
			c.maxFileSize = toLong(value, -1);
		else if (key.equals("indexerdelaymillis"))
			c.delayMillis = toLong(value, -1);
		else if (key.equals("indexqmarkurls"))
			c.indexQMarkUrls = isYes(value) ? 1 : 0;
		else if (key.equals("casesensitivepath"))
			c.caseSensitivePath = isYes(value) ? 1 : 0;
		else if (key.equals("userobotstxt"))
			c.useRobotsTxt = isYes(value) ? 1 : 0;
	}

	private void readDirectoryKey(Dir d, String key, String value) {
		if (key.equals("path"))
			d.path = value;
		else if (key.equals("includeextension") || key.equals("excludeextension")) {
			d.extensions.clear();
			String[] parts = value.replace(',', ' ').replace(';', ' ').split("\\s+");
			for (int i = 0; i < parts.length; i++) {
				String ext = parts[i];
				if (ext.startsWith("*."))
					ext = ext.substring(2);
				else if (ext.startsWith("."))
					ext = ext.substring(1);
				if (ext.length() > 0)
					d.extensions.add(ext.toLowerCase());
			}
			d.includeOrExclude = key.equals("includeextension") ? 1 : 0;
		} else if (key.equals("includenoextension"))
			d.includeNoExtension = isYes(value);
		else if (key.equals("excludepath")) {
			if (value.length() > 0)
				d.excludePaths.add(value);
		} else if (key.equals("filteronly"))
			d.filterOnly = isYes(value);
	}

	/** The text after the tag name up to the closing '>'. */
	private static String tagValue(String line, int tagLength) {
		String v = line.substring(tagLength).trim();
		if (v.endsWith(">"))
			v = v.substring(0, v.length() - 1).trim();
		return v;
	}

	private static boolean isYes(String value) {
		return value.length() == 0 || Character.toLowerCase(value.charAt(0)) == 'y';
	}

	private static long toLong(String value, long dflt) {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** Collection names are written URL encoded (UTF-8), with '+' turned back into a space. */
	static String decodeName(String name) {
		try {
			return java.net.URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return name;
		}
	}

	/** Decodes "[xxxx]" hex sequences, as the admin code does for aliases. */
	static String deBracket(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '[' && i + 5 < s.length() && s.charAt(i + 5) == ']') {
				try {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 5;
					continue;
				} catch (NumberFormatException e) {
					return s;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
