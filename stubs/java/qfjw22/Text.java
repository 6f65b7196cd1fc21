/*
 * Stand-in for the native library qfjw22: text handling.
 * Decodes document bytes, extracts title, text and meta fields from HTML or plain text, splits
 * text into terms, and matches the * and ? wildcards used by queries and file filters.
 */
package qfjw22;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ElmeRa.Highlighter.HTMLEntities;

public class Text {

	/** Longest term kept; longer letter runs are cut. */
	static final int MAX_TERM = 64;
	/** Longest plain text kept per document. */
	static final int MAX_TEXT = 1000000;

	// ---------------------------------------------------------------- terms

	static boolean isTermChar(char c) {
		return Character.isLetterOrDigit(c);
	}

	/** Adds the lower-cased letter/digit runs of s to out. */
	static void tokenize(String s, List<String> out) {
		if (s == null)
			return;
		int n = s.length();
		int i = 0;
		while (i < n) {
			while (i < n && !isTermChar(s.charAt(i)))
				i++;
			int start = i;
			while (i < n && isTermChar(s.charAt(i)))
				i++;
			if (i > start)
				out.add(s.substring(start, Math.min(i, start + MAX_TERM)).toLowerCase(Locale.ROOT));
		}
	}

	/** Like tokenize, but keeps the wildcards * and ? inside terms (query words). */
	static void tokenizeQuery(String s, List<String> out) {
		int n = s.length();
		int i = 0;
		while (i < n) {
			while (i < n && !isQueryChar(s.charAt(i)))
				i++;
			int start = i;
			while (i < n && isQueryChar(s.charAt(i)))
				i++;
			if (i > start)
				out.add(s.substring(start, i).toLowerCase(Locale.ROOT));
		}
	}

	private static boolean isQueryChar(char c) {
		return isTermChar(c) || c == '*' || c == '?';
	}

	static boolean hasWildcard(String s) {
		return s.indexOf('*') >= 0 || s.indexOf('?') >= 0;
	}

	/** Case-insensitive match of the whole of s against a pattern with * and ?. */
	static boolean glob(String pattern, String s) {
		String p = pattern.toLowerCase(Locale.ROOT);
		s = s.toLowerCase(Locale.ROOT);
		int pi = 0, si = 0, star = -1, mark = 0;
		while (si < s.length()) {
			if (pi < p.length() && (p.charAt(pi) == '?' || p.charAt(pi) == s.charAt(si))) {
				pi++;
				si++;
			} else if (pi < p.length() && p.charAt(pi) == '*') {
				// remember the star; first let it match nothing
				star = pi++;
				mark = si;
			} else if (star >= 0) {
				// let the last star take one more character
				pi = star + 1;
				si = ++mark;
			} else
				return false;
		}
		while (pi < p.length() && p.charAt(pi) == '*')
			pi++;
		return pi == p.length();
	}

	/** The characters before the first wildcard. */
	static String literalPrefix(String pattern) {
		int i = 0;
		while (i < pattern.length() && pattern.charAt(i) != '*' && pattern.charAt(i) != '?')
			i++;
		return pattern.substring(0, i);
	}

	// ---------------------------------------------------------------- decoding

	/** Bytes decoded, with the charset that was used. */
	static class Decoded {
		String text;
		String charset;
	}

	private static final Pattern META_CHARSET = Pattern.compile(
		"<meta[^>]+charset\\s*=\\s*[\"']?([A-Za-z0-9_.:-]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * Decodes with the charset the document declares (HTTP header or HTML meta), else UTF-8 when
	 * the bytes are valid UTF-8, else the configured DocumentCharSet.
	 */
	static Decoded decode(byte[] bytes, int len, String declared, boolean html, String fallback) {
		String cs = declared;
		if (cs == null && html) {
			String head = new String(bytes, 0, Math.min(len, 4096), Charset.forName("ISO-8859-1"));
			Matcher m = META_CHARSET.matcher(head);
			if (m.find())
				cs = m.group(1);
		}
		Decoded d = new Decoded();
		if (cs != null) {
			try {
				Charset charset = Charset.forName(cs);
				d.text = new String(bytes, 0, len, charset);
				d.charset = charset.name();
				return d;
			} catch (Exception e) {
				// unknown charset name: fall through
			}
		}
		try {
			d.text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes, 0, len)).toString();
			d.charset = "UTF-8";
			return d;
		} catch (CharacterCodingException e) {
			// not UTF-8
		}
		Charset charset;
		try {
			charset = Charset.forName(fallback);
		} catch (Exception e) {
			charset = Charset.forName("ISO-8859-1");
		}
		d.text = new String(bytes, 0, len, charset);
		d.charset = charset.name();
		return d;
	}

	/** Id of a charset in QF's encoding table, -1 for UTF-8 and charsets it does not list. */
	static int encodingId(String charset) {
		if (charset == null)
			return -1;
		String[] ids = { "windows-1250", "windows-1251", "ISO-8859-1", "windows-1253", "windows-1254",
			"windows-1255", "windows-1256", "windows-1257", "windows-1258", "ISO-8859-2", "ISO-8859-3",
			"ISO-8859-4", "ISO-8859-5", "ISO-8859-6", "ISO-8859-7", "ISO-8859-8", "ISO-8859-9" };
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equalsIgnoreCase(charset))
				return i;
		}
		if (charset.equalsIgnoreCase("windows-1252"))
			return 33;
		return -1;
	}

	/** True when the bytes look binary (a NUL byte near the start). */
	static boolean isBinary(byte[] bytes, int len) {
		int n = Math.min(len, 8192);
		for (int i = 0; i < n; i++) {
			if (bytes[i] == 0)
				return true;
		}
		return false;
	}

	static boolean looksLikeHtml(String text) {
		String head = text.substring(0, Math.min(text.length(), 1024)).toLowerCase(Locale.ROOT);
		return head.contains("<html") || head.contains("<!doctype html") || head.contains("<head")
			|| head.contains("<body") || head.contains("<title");
	}

	// ---------------------------------------------------------------- extraction

	private static final Pattern SKIP = Pattern.compile(
		"<!--.*?-->|<script\\b.*?</script\\s*>|<style\\b.*?</style\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern TITLE = Pattern.compile(
		"<title\\b[^>]*>(.*?)</title\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern META = Pattern.compile("<meta\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile(
		"([A-Za-z_:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
	private static final Pattern HTML_LANG = Pattern.compile(
		"<html\\b[^>]*\\blang\\s*=\\s*[\"']?([A-Za-z_-]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern SPACES = Pattern.compile("\\s+");

	/** Fills title, text and meta fields of doc from an HTML page. */
	static void extractHtml(String html, IndexData.Doc doc) {
		String s = SKIP.matcher(html).replaceAll(" ");
		Matcher m = TITLE.matcher(s);
		if (m.find())
			doc.title = clean(m.group(1));
		m = META.matcher(s);
		while (m.find()) {
			String name = null, content = null;
			Matcher a = ATTR.matcher(m.group(1));
			while (a.find()) {
				String key = a.group(1).toLowerCase(Locale.ROOT);
				String value = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
				if (key.equals("name") || key.equals("http-equiv"))
					name = value.toLowerCase(Locale.ROOT);
				else if (key.equals("content"))
					content = clean(value);
			}
			if (name == null || content == null || content.length() == 0)
				continue;
			if (name.equals("content-language"))
				name = "language";
			// every meta field is kept (description, keywords, author, language, document_number,
			// ...) except the ones that only steer the browser
			if (!name.equals("content-type") && !name.equals("robots") && !name.equals("refresh"))
				doc.fields.put(name, content);
		}
		if (doc.field("language") == null) {
			m = HTML_LANG.matcher(s);
			if (m.find())
				doc.fields.put("language", m.group(1));
		}
		String lang = doc.field("language");
		if (lang != null)
			doc.fields.put("language", lang.replace('-', '_'));
		int body = indexOfIgnoreCase(s, "<body");
		if (body < 0) {
			int head = indexOfIgnoreCase(s, "</head");
			body = head < 0 ? 0 : head;
		}
		doc.text = limit(clean(TAG.matcher(s.substring(body)).replaceAll(" ")));
	}

	/** Fills the text of doc from plain text. */
	static void extractPlain(String text, IndexData.Doc doc) {
		doc.text = limit(SPACES.matcher(text).replaceAll(" ").trim());
	}

	private static String limit(String s) {
		return s.length() > MAX_TEXT ? s.substring(0, MAX_TEXT) : s;
	}

	private static int indexOfIgnoreCase(String s, String what) {
		return s.toLowerCase(Locale.ROOT).indexOf(what);
	}

	/** Strips tags, decodes entities and collapses white space. */
	static String clean(String s) {
		s = TAG.matcher(s).replaceAll(" ");
		return SPACES.matcher(decodeEntities(s)).replaceAll(" ").trim();
	}

	static String decodeEntities(String s) {
		if (s.indexOf('&') < 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi > i + 1 && semi - i <= 10) {
				String ent = s.substring(i + 1, semi);
				int code = -1;
				try {
					if (ent.startsWith("#x") || ent.startsWith("#X"))
						code = Integer.parseInt(ent.substring(2), 16);
					else if (ent.startsWith("#"))
						code = Integer.parseInt(ent.substring(1));
				} catch (NumberFormatException e) {
					code = -1;
				}
				if (code < 0) {
					// the table's names are lower case; "Auml" gives the capital of "auml"
					Integer named = (Integer) HTMLEntities.entities.get(ent.toLowerCase(Locale.ROOT));
					code = named == null ? -1
						: Character.isUpperCase(ent.charAt(0)) ? Character.toUpperCase(named.intValue()) : named.intValue();
				}
				if (code >= 0 && Character.isValidCodePoint(code)) {
					sb.appendCodePoint(code);
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/** A summary: the description, else the start of the text cut at a word boundary. */
	static String summary(IndexData.Doc doc) {
		String d = doc.field("description");
		if (d != null && d.length() > 0)
			return d;
		String t = doc.text;
		if (t.length() <= 250)
			return t;
		int cut = t.lastIndexOf(' ', 250);
		return t.substring(0, cut > 100 ? cut : 250) + " ...";
	}
}
