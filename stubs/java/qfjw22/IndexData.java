/*
 * Stand-in for the native library qfjw22: the index file.
 * Writes and reads qfind.idx, one self-contained UTF-8 text file per collection holding the
 * extracted documents, and builds the in-memory term dictionary and postings used by queries.
 *
 * File format (fields separated by tabs; tab, newline, carriage return and backslash escaped as
 * \t \n \r \\):
 *   QFJW22IDX  1  <collection name>  <number of documents>
 *   D  <url>  <source>  <mtime millis>  <size>  <encoding id>  <title>     one per document,
 *   M  <field>  <value>                                                 followed by its fields
 *   X  <text>                                                           and its plain text
 *   END
 */
package qfjw22;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexData {

	public static final String INDEX_FILE = "qfind.idx";
	static final String MAGIC = "QFJW22IDX";

	/** One indexed document. */
	public static class Doc {
		public String url = "";
		/** File path or fetched URL, used by updates. */
		public String source = "";
		public long mtime;
		public long size;
		/** Position in QF's encoding table, -1 for UTF-8 or unknown. */
		public int encoding = -1;
		public String title = "";
		/** Meta fields such as description, keywords, author, language, document_number. */
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public String text = "";

		// built when loaded
		int[] body;
		int[] titleTerms;

		public String field(String name) {
			return fields.get(name);
		}
	}

	/** Postings of one term: the documents containing it with body and title counts. */
	static class Term {
		final String text;
		final int id;
		int count;
		int[] docs = new int[4];
		int[] bodyTf = new int[4];
		int[] titleTf = new int[4];

		Term(String text, int id) {
			this.text = text;
			this.id = id;
		}

		void add(int doc, boolean inTitle) {
			if (count == 0 || docs[count - 1] != doc) {
				if (count == docs.length) {
					docs = Arrays.copyOf(docs, count * 2);
					bodyTf = Arrays.copyOf(bodyTf, count * 2);
					titleTf = Arrays.copyOf(titleTf, count * 2);
				}
				docs[count++] = doc;
			}
			if (inTitle)
				titleTf[count - 1]++;
			else
				bodyTf[count - 1]++;
		}
	}

	public final List<Doc> docs = new ArrayList<Doc>();
	public String collectionName = "";

	// search structures, built by buildTerms()
	final Map<String, Term> terms = new HashMap<String, Term>();
	final List<Term> termList = new ArrayList<Term>();
	String[] sortedTerms = new String[0];

	/** Stamp of the file this was loaded from. */
	long loadedMtime;
	long loadedSize;

	public IndexData() {
	}

	// ---------------------------------------------------------------- reading and writing

	/** Reads an index file; the term structures are built only when forSearch is set. */
	public static IndexData read(File file, boolean forSearch) throws IOException {
		IndexData data = new IndexData();
		data.loadedMtime = file.lastModified();
		data.loadedSize = file.length();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line = in.readLine();
			if (line == null || !line.startsWith(MAGIC + "\t"))
				throw new IOException("not an index file: " + file);
			String[] head = split(line);
			if (head.length > 2)
				data.collectionName = head[2];
			Doc doc = null;
			boolean ended = false;
			while ((line = in.readLine()) != null) {
				if (line.length() == 0)
					continue;
				String[] f = split(line);
				if (f[0].equals("D") && f.length >= 7) {
					doc = new Doc();
					doc.url = f[1];
					doc.source = f[2];
					doc.mtime = Long.parseLong(f[3]);
					doc.size = Long.parseLong(f[4]);
					doc.encoding = Integer.parseInt(f[5]);
					doc.title = f[6];
					data.docs.add(doc);
				} else if (f[0].equals("M") && f.length >= 3 && doc != null) {
					doc.fields.put(f[1], f[2]);
				} else if (f[0].equals("X") && doc != null) {
					doc.text = f.length > 1 ? f[1] : "";
				} else if (f[0].equals("END")) {
					ended = true;
					break;
				}
			}
			if (!ended)
				throw new IOException("index file is incomplete: " + file);
		} catch (NumberFormatException e) {
			throw new IOException("index file is damaged: " + file);
		} finally {
			in.close();
		}
		if (forSearch)
			data.buildTerms();
		return data;
	}

	/** Writes to a temporary file and renames it over the index, so readers never see half a file. */
	public void write(File file) throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
		try {
			out.write(MAGIC + "\t1\t" + escape(collectionName) + "\t" + docs.size() + "\n");
			for (int i = 0; i < docs.size(); i++) {
				Doc d = docs.get(i);
				out.write("D\t" + escape(d.url) + "\t" + escape(d.source) + "\t" + d.mtime + "\t" + d.size + "\t"
					+ d.encoding + "\t" + escape(d.title) + "\n");
				for (Map.Entry<String, String> e : d.fields.entrySet()) {
					if (e.getValue() != null && e.getValue().length() > 0)
						out.write("M\t" + escape(e.getKey()) + "\t" + escape(e.getValue()) + "\n");
				}
				out.write("X\t" + escape(d.text) + "\n");
			}
			out.write("END\n");
		} finally {
			out.close();
		}
		if (file.exists() && !file.delete())
			throw new IOException("cannot replace " + file);
		if (!tmp.renameTo(file))
			throw new IOException("cannot rename " + tmp + " to " + file);
	}

	static String escape(String s) {
		if (s == null)
			return "";
		StringBuilder sb = null;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			String rep = c == '\t' ? "\\t" : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\\' ? "\\\\" : null;
			if (rep != null && sb == null) {
				sb = new StringBuilder(s.length() + 16);
				sb.append(s, 0, i);
			}
			if (sb != null) {
				if (rep != null)
					sb.append(rep);
				else
					sb.append(c);
			}
		}
		return sb == null ? s : sb.toString();
	}

	/** Splits a record at tabs and undoes escape(). */
	static String[] split(String line) {
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\t') {
				parts.add(sb.toString());
				sb.setLength(0);
			} else if (c == '\\' && i + 1 < line.length()) {
				char n = line.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else
				sb.append(c);
		}
		parts.add(sb.toString());
		return parts.toArray(new String[parts.size()]);
	}

	// ---------------------------------------------------------------- term structures

	/**
	 * Tokenizes every document. The body stream holds the text followed by the description and
	 * keywords; -1 separates the parts so that phrases do not run across them.
	 */
	void buildTerms() {
		List<String> tokens = new ArrayList<String>();
		for (int d = 0; d < docs.size(); d++) {
			Doc doc = docs.get(d);
			tokens.clear();
			Text.tokenize(doc.title, tokens);
			doc.titleTerms = ids(tokens, d, true);
			tokens.clear();
			Text.tokenize(doc.text, tokens);
			String[] extra = { doc.field("description"), doc.field("keywords") };
			for (int i = 0; i < extra.length; i++) {
				if (extra[i] != null && extra[i].length() > 0) {
					tokens.add(null);
					Text.tokenize(extra[i], tokens);
				}
			}
			doc.body = ids(tokens, d, false);
		}
		sortedTerms = terms.keySet().toArray(new String[terms.size()]);
		Arrays.sort(sortedTerms);
	}

	private int[] ids(List<String> tokens, int doc, boolean inTitle) {
		int[] ids = new int[tokens.size()];
		for (int i = 0; i < ids.length; i++) {
			String t = tokens.get(i);
			if (t == null) {
				ids[i] = -1;
				continue;
			}
			Term term = terms.get(t);
			if (term == null) {
				term = new Term(t, termList.size());
				terms.put(t, term);
				termList.add(term);
			}
			term.add(doc, inTitle);
			ids[i] = term.id;
		}
		return ids;
	}

	Term term(String text) {
		return terms.get(text);
	}

	Term term(int id) {
		return termList.get(id);
	}
}
