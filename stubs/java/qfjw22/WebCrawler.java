/*
 * Stand-in for the native library qfjw22: the web crawler.
 * Fetches a Web collection's StartingURLs and Directory paths over HTTP (java.net) and follows the
 * links that stay under the collection's paths, up to IndexDepthLimit, honouring ExcludeURL,
 * IndexQMarkUrls, MaxFileSize, IndexerDelayMillis and robots.txt. Pages go to the Indexer.
 */
package qfjw22;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WebCrawler {

	static final int TIMEOUT_MILLIS = 10000;
	static final String AGENT = "qfjw22-standin";

	private static final Pattern LINK = Pattern.compile(
		"<(?:a|area|frame|iframe)\\b[^>]*?\\s(?:href|src)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
		Pattern.CASE_INSENSITIVE);
	private static final Pattern BASE = Pattern.compile(
		"<base\\b[^>]*?\\shref\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);
	private static final Pattern SKIP = Pattern.compile(
		"<!--.*?-->|<script\\b.*?</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final Indexer job;
	private final SiteConfig.Coll coll;
	private final List<String> scopes = new ArrayList<String>();
	private final Set<String> visited = new HashSet<String>();
	private final Map<String, List<String>> robots = new HashMap<String, List<String>>();
	/** Digests of the pages indexed, so that one page reached by two URLs is indexed once. */
	private final Set<String> digests = new HashSet<String>();

	WebCrawler(Indexer job) {
		this.job = job;
		this.coll = job.coll;
	}

	/** Crawls the collection into job.out; returns an Indexer result code. */
	int crawl() {
		LinkedList<Object[]> queue = new LinkedList<Object[]>();
		for (int i = 0; i < coll.startUrls.size(); i++)
			enqueue(queue, coll.startUrls.get(i), 0, true);
		for (int i = 0; i < coll.dirs.size(); i++) {
			SiteConfig.Dir d = coll.dirs.get(i);
			if (!isHttp(d.path))
				continue;
			scopes.add(d.path);
			if (!d.filterOnly)
				enqueue(queue, d.path, 0, true);
		}
		if (scopes.isEmpty()) {
			// without Directory paths the crawl stays below the directories of the start URLs
			for (int i = 0; i < coll.startUrls.size(); i++) {
				String u = coll.startUrls.get(i);
				int slash = u.lastIndexOf('/');
				scopes.add(slash > u.indexOf("//") + 1 ? u.substring(0, slash + 1) : u + "/");
			}
		}
		if (queue.isEmpty()) {
			job.site.message(0, 0, "The collection has no http start point");
			return Indexer.E_COULDNOTOPEN;
		}
		job.site.progress(0, 0, Indexer.ST_SCANNING);
		int limit = coll.getDepthLimit();
		while (!queue.isEmpty() && !job.halted()) {
			Object[] item = queue.removeFirst();
			String url = (String) item[0];
			int depth = ((Integer) item[1]).intValue();
			if (coll.getUseRobotsTxt() && !robotsAllow(url)) {
				job.skip(url, "robots.txt");
				continue;
			}
			Page page;
			try {
				page = fetch(url);
			} catch (IOException e) {
				job.error(url, e.getMessage());
				continue;
			}
			if (page == null)
				continue;
			if (!page.url.equals(url) && (!visited.add(page.url) || !inScope(page.url))) {
				job.skip(url, "redirected to " + page.url);
				continue;
			}
			if (page.html && (limit <= 0 || depth < limit)) {
				List<String> links = links(page);
				for (int i = 0; i < links.size(); i++)
					enqueue(queue, links.get(i), depth + 1, false);
			}
			if (page.doc != null) {
				if (digests.add(page.digest))
					job.added(page.doc, page.size);
				else
					job.skip(url, "same content as a page already indexed");
			}
			job.delay();
		}
		if (job.indexed == 0 && job.errors > 0 && !job.halted()) {
			job.site.message(0, 0, "No page of the collection could be fetched");
			return Indexer.E_COULDNOTOPEN;
		}
		return Indexer.S_OK;
	}

	private static boolean isHttp(String u) {
		String l = u == null ? "" : u.toLowerCase(Locale.ROOT);
		return l.startsWith("http://") || l.startsWith("https://");
	}

	private void enqueue(LinkedList<Object[]> queue, String url, int depth, boolean start) {
		url = normalize(url);
		if (url == null || visited.contains(url))
			return;
		if (!start) {
			if (!inScope(url))
				return;
			if (url.indexOf('?') >= 0 && !coll.getIndexQMarkUrls())
				return;
		}
		for (int i = 0; i < coll.excludeUrls.size(); i++) {
			if (startsWith(url, coll.excludeUrls.get(i))) {
				job.skip(url, "ExcludeURL");
				visited.add(url);
				return;
			}
		}
		visited.add(url);
		queue.add(new Object[] { url, Integer.valueOf(depth) });
	}

	private boolean inScope(String url) {
		for (int i = 0; i < scopes.size(); i++) {
			if (startsWith(url, scopes.get(i)))
				return true;
		}
		return false;
	}

	private boolean startsWith(String url, String prefix) {
		if (coll.getCaseSensitivePath())
			return url.startsWith(prefix);
		return url.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
	}

	/** An absolute http(s) URL without its fragment, or null. */
	private static String normalize(String url) {
		try {
			URL u = new URL(url);
			String p = u.getProtocol().toLowerCase(Locale.ROOT);
			if (!p.equals("http") && !p.equals("https"))
				return null;
			String file = u.getFile();
			if (file.length() == 0)
				file = "/";
			return new URL(p, u.getHost().toLowerCase(Locale.ROOT), u.getPort(), file).toString();
		} catch (IOException e) {
			return null;
		}
	}

	/** A fetched page; doc is null when its type is not indexed. */
	private static class Page {
		String url;
		boolean html;
		String text;
		IndexData.Doc doc;
		long size;
		String digest;
	}

	private Page fetch(String url) throws IOException {
		URLConnection c = new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT_MILLIS);
		c.setReadTimeout(TIMEOUT_MILLIS);
		c.setRequestProperty("User-Agent", AGENT);
		if (c instanceof HttpURLConnection) {
			HttpURLConnection h = (HttpURLConnection) c;
			h.setInstanceFollowRedirects(true);
			int code = h.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				h.disconnect();
				throw new IOException("HTTP " + code);
			}
		}
		Page page = new Page();
		page.url = normalize(c.getURL().toString());
		if (page.url == null)
			page.url = url;
		String type = c.getContentType() == null ? "" : c.getContentType().toLowerCase(Locale.ROOT);
		page.html = type.startsWith("text/html") || type.startsWith("application/xhtml");
		boolean plain = type.startsWith("text/plain");
		long max = coll.getMaxFileSize();
		if (max > 0 && c.getContentLengthLong() > max) {
			job.skip(url, "larger than MaxFileSize");
			close(c);
			return null;
		}
		if (!page.html && !plain) {
			job.skip(url, "content type " + type + " is not indexed");
			close(c);
			return null;
		}
		byte[] data = read(c.getInputStream(), max > 0 ? max : Indexer.MAX_READ);
		if (data == null) {
			if (!job.halted())
				job.skip(url, "larger than MaxFileSize");
			return null;
		}
		String declared = null;
		int cs = type.indexOf("charset=");
		if (cs >= 0)
			declared = type.substring(cs + 8).replace("\"", "").split("[;\\s]")[0];
		Text.Decoded dec = Text.decode(data, data.length, declared, page.html, coll.getCharSet());
		page.text = dec.text;
		page.size = data.length;
		page.digest = digest(data);
		IndexData.Doc doc = new IndexData.Doc();
		doc.url = page.url;
		doc.source = page.url;
		doc.size = data.length;
		doc.mtime = c.getLastModified() > 0 ? c.getLastModified() : System.currentTimeMillis();
		doc.encoding = Text.encodingId(dec.charset);
		if (page.html)
			Text.extractHtml(dec.text, doc);
		else
			Text.extractPlain(dec.text, doc);
		page.doc = doc;
		return page;
	}

	private static String digest(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < d.length; i++)
				sb.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return data.length + ":" + java.util.Arrays.hashCode(data);
		}
	}

	/** Reads the body; null when it is longer than max or the job is halted. */
	private byte[] read(InputStream in, long max) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[16384];
			int n;
			while ((n = in.read(b)) > 0) {
				if (job.halted() || buf.size() + n > max)
					return null;
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void close(URLConnection c) {
		try {
			c.getInputStream().close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	private List<String> links(Page page) {
		List<String> out = new ArrayList<String>();
		String html = SKIP.matcher(page.text).replaceAll(" ");
		URL base;
		try {
			base = new URL(page.url);
			Matcher b = BASE.matcher(html);
			if (b.find())
				base = new URL(base, Text.decodeEntities(group(b)).trim());
		} catch (IOException e) {
			return out;
		}
		Matcher m = LINK.matcher(html);
		while (m.find()) {
			String href = Text.decodeEntities(group(m)).trim();
			String lower = href.toLowerCase(Locale.ROOT);
			if (href.length() == 0 || href.startsWith("#") || lower.startsWith("javascript:")
				|| lower.startsWith("mailto:"))
				continue;
			try {
				out.add(new URL(base, href).toString());
			} catch (IOException e) {
				// not a usable link
			}
		}
		return out;
	}

	private static String group(Matcher m) {
		return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
	}

	/** Disallow rules for all agents (User-agent: *) from the host's robots.txt. */
	private boolean robotsAllow(String url) {
		URL u;
		try {
			u = new URL(url);
		} catch (IOException e) {
			return false;
		}
		String host = u.getProtocol() + "://" + u.getHost() + (u.getPort() >= 0 ? ":" + u.getPort() : "");
		List<String> rules = robots.get(host);
		if (rules == null) {
			rules = new ArrayList<String>();
			try {
				URLConnection c = new URL(host + "/robots.txt").openConnection();
				c.setConnectTimeout(TIMEOUT_MILLIS);
				c.setReadTimeout(TIMEOUT_MILLIS);
				c.setRequestProperty("User-Agent", AGENT);
				if (!(c instanceof HttpURLConnection) || ((HttpURLConnection) c).getResponseCode() == HttpURLConnection.HTTP_OK) {
					byte[] data = read(c.getInputStream(), 512 * 1024);
					if (data != null) {
						boolean forAll = false;
						String[] lines = new String(data, "ISO-8859-1").split("\r?\n|\r");
						for (int i = 0; i < lines.length; i++) {
							String line = lines[i].replaceAll("#.*", "").trim();
							int colon = line.indexOf(':');
							if (colon < 0)
								continue;
							String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
							String value = line.substring(colon + 1).trim();
							if (key.equals("user-agent"))
								forAll = value.equals("*");
							else if (key.equals("disallow") && forAll && value.length() > 0)
								rules.add(value);
						}
					}
				}
			} catch (IOException e) {
				// no robots.txt: everything is allowed
			}
			robots.put(host, rules);
		}
		String path = u.getFile().length() == 0 ? "/" : u.getFile();
		for (int i = 0; i < rules.size(); i++) {
			if (path.startsWith(rules.get(i)))
				return false;
		}
		return true;
	}
}
