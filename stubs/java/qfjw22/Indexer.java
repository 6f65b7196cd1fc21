/*
 * Stand-in for the native library qfjw22: the indexer.
 * Called from stubs/native/qfjw22.c for the natives of ElmeRa.Admin.Indexer.IndexingThread.
 * Keeps the notify sites (progress, messages, cancel and stop flags) and runs an indexing job:
 * reads the job's -config file, walks the File collection's directories or crawls the Web
 * collection (WebCrawler), and writes qfind.idx and crawler.log into the collection's
 * IndexLocation.
 */
package qfjw22;

import ElmeRa.Admin.Indexer.IndexingJobInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Jobs and status callers share notify sites held in a table keyed by the int id from
 * createNotifySite: the job polls the volatile cancel and stop flags between items, while
 * progress, messages and the end time sit under the site's lock. createIndex maps any throwable
 * from run to E_FAIL and stamps the end time, which freezes secs(). run loads the old index unless
 * regenerating and reuses files whose source path, mtime and size are unchanged. On cancel it
 * returns before writing anything; a stop still writes what was gathered and, for File
 * collections, keeps earlier documents not yet reached.
 */
public class Indexer {

	// results read by IndexingThread: the high bit marks a failure
	public static final int S_OK = 0;
	public static final int E_CANCELLED = 0x8087F05F;
	public static final int E_FAIL = 0x8087F000;
	public static final int E_MISQFFILE = 0x8087F026;
	public static final int E_COULDNOTOPEN = 0x8087F02C;
	public static final int E_BADARG = 0x8087F031;
	public static final int E_WRITE = 0x8087F047;

	// states shown by IndexingJobInfo
	static final int ST_SCANNING = 2;
	static final int ST_INIT = 3;
	static final int ST_INDEXING = 4;
	static final int ST_WRITING = 5;
	static final int ST_FINISHED = 153;

	static final String LOG_FILE = "crawler.log";
	static final String INC_FILE = "qfind.inc";
	/** Largest document read. */
	static final long MAX_READ = 32L * 1024 * 1024;

	/** The state of one job, shared with the threads that ask for status, cancel or stop. */
	static class NotifySite {
		volatile boolean cancel;
		volatile boolean stop;
		int num;
		long bytes;
		int state = ST_INIT;
		long started = System.currentTimeMillis();
		long ended;
		final LinkedList<Object[]> messages = new LinkedList<Object[]>();

		synchronized void progress(int num, long bytes, int state) {
			this.num = num;
			this.bytes = bytes;
			this.state = state;
		}

		/** Keeps the last ten messages; number 0 is a job message, else a count for an item. */
		synchronized void message(int number, long bytes, String text) {
			messages.add(new Object[] { Integer.valueOf(number), Long.valueOf(bytes), Integer.valueOf(secs()), text });
			if (messages.size() > 10)
				messages.removeFirst();
		}

		synchronized int secs() {
			return (int) (((ended != 0 ? ended : System.currentTimeMillis()) - started) / 1000);
		}
	}

	private static final Map<Integer, NotifySite> sites = new HashMap<Integer, NotifySite>();
	private static int nextId = 1;

	private static NotifySite site(int ns) {
		synchronized (sites) {
			return sites.get(ns);
		}
	}

	// ---------------------------------------------------------------- notify site natives

	public static int createNotifySite() {
		synchronized (sites) {
			while (nextId == 0 || sites.containsKey(nextId))
				nextId++;
			int id = nextId++;
			sites.put(id, new NotifySite());
			return id;
		}
	}

	public static void releaseNotifySite(int ns) {
		NotifySite s;
		synchronized (sites) {
			s = sites.remove(ns);
		}
		// a job still running on this site stops
		if (s != null)
			s.cancel = true;
	}

	public static void sendCancel(int ns) {
		NotifySite s = site(ns);
		if (s != null)
			s.cancel = true;
	}

	public static void sendStop(int ns) {
		NotifySite s = site(ns);
		if (s != null)
			s.stop = true;
	}

	/** Copies the progress and the recent messages (oldest first) into the job info. */
	public static void getStatus(int ns, IndexingJobInfo info) {
		NotifySite s = site(ns);
		if (s == null || info == null)
			return;
		synchronized (s) {
			info.setInfo(s.num, s.secs(), s.state, Long.toString(s.bytes));
			for (int i = 0; i < s.messages.size(); i++) {
				Object[] m = s.messages.get(i);
				info.addUrlInfo(((Integer) m[0]).intValue(), (int) Math.min(((Long) m[1]).longValue(), Integer.MAX_VALUE),
					((Integer) m[2]).intValue(), (String) m[3]);
			}
		}
	}

	// ---------------------------------------------------------------- the job

	/** nativeQFIndexerCreateIndex: runs the job to its end, or until it is cancelled or stopped. */
	public static int createIndex(int ns, String[] cmds) {
		NotifySite s = site(ns);
		if (s == null)
			return E_BADARG;
		Indexer job = new Indexer(s);
		int result;
		try {
			result = job.run(cmds);
		} catch (Throwable t) {
			job.log("FAILED " + t);
			s.message(0, 0, "Indexing failed: " + t);
			result = E_FAIL;
		}
		synchronized (s) {
			s.ended = System.currentTimeMillis();
		}
		return result;
	}

	final NotifySite site;
	SiteConfig.Coll coll;
	IndexData out;
	final List<String> logLines = new ArrayList<String>();
	private final SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	long bytes;
	int indexed, kept, skipped, errors;

	Indexer(NotifySite site) {
		this.site = site;
	}

	boolean cancelled() {
		return site.cancel;
	}

	/** True when the job should stop gathering: cancelled or stopped. */
	boolean halted() {
		return site.cancel || site.stop;
	}

	void log(String text) {
		logLines.add(stamp.format(new Date()) + "  " + text);
	}

	/** Waits IndexerDelayMillis between documents, ending early on cancel or stop. */
	void delay() {
		long ms = coll.getDelayMillis();
		long end = System.currentTimeMillis() + ms;
		while (ms > 0 && !halted()) {
			try {
				Thread.sleep(Math.min(ms, 200));
			} catch (InterruptedException e) {
				return;
			}
			ms = end - System.currentTimeMillis();
		}
	}

	/** Adds a newly read document and reports it. */
	void added(IndexData.Doc doc, long size) {
		out.docs.add(doc);
		indexed++;
		bytes += size;
		site.progress(out.docs.size(), bytes, ST_INDEXING);
		site.message(out.docs.size(), size, doc.url);
		log("INDEXED " + doc.url + " (" + size + " bytes)");
	}

	void skip(String what, String why) {
		skipped++;
		log("SKIPPED " + what + " (" + why + ")");
	}

	void error(String what, String why) {
		errors++;
		log("ERROR   " + what + " (" + why + ")");
	}

	int run(String[] cmds) throws IOException {
		String op = null, name = null, cfgPath = null;
		for (int i = 0; cmds != null && i < cmds.length; i++) {
			String c = cmds[i];
			if (c == null)
				continue;
			if (c.equalsIgnoreCase("-collection") && i + 1 < cmds.length)
				name = cmds[++i];
			else if (c.equalsIgnoreCase("-config") && i + 1 < cmds.length)
				cfgPath = cmds[++i];
			else if (op == null && (c.equalsIgnoreCase("-regen") || c.equalsIgnoreCase("-update")
				|| c.equalsIgnoreCase("-optimize") || c.equalsIgnoreCase("-use_file")))
				op = c.substring(1).toLowerCase();
			// other options (e.g. -KeepLangs) do not apply here
		}
		if (op == null || cfgPath == null) {
			site.message(0, 0, "Bad indexer arguments: " + Arrays.toString(cmds));
			return E_BADARG;
		}
		SiteConfig config;
		try {
			config = new SiteConfig(cfgPath);
		} catch (IOException e) {
			site.message(0, 0, "Cannot read configuration " + cfgPath);
			return E_MISQFFILE;
		}
		coll = config.find(name);
		if (coll == null && config.collections.size() == 1)
			coll = config.collections.get(0);
		if (coll == null) {
			site.message(0, 0, "Collection " + name + " not found in " + cfgPath);
			return E_MISQFFILE;
		}
		File dir = new File(coll.getIndexLocation());
		dir.mkdirs();
		if (!dir.isDirectory()) {
			site.message(0, 0, "Cannot create index location " + dir);
			return E_COULDNOTOPEN;
		}
		File idxFile = new File(dir, IndexData.INDEX_FILE);
		site.message(0, 0, "Indexing started (" + op + "): " + coll.name);
		log("START   " + op + " of collection " + coll.name + " into " + dir);

		IndexData old = null;
		if (!op.equals("regen") && idxFile.isFile()) {
			try {
				old = IndexData.read(idxFile, false);
			} catch (IOException e) {
				log("NOTE    existing index not readable, rebuilding (" + e.getMessage() + ")");
			}
		}

		out = new IndexData();
		out.collectionName = coll.name;
		int result;
		if (op.equals("optimize") && old != null) {
			// one file per index already: an optimize rewrites it as it is
			out.docs.addAll(old.docs);
			kept = out.docs.size();
			result = S_OK;
		} else if (coll.isFile()) {
			result = walkFiles(old, dir);
		} else {
			result = new WebCrawler(this).crawl();
		}
		if (cancelled()) {
			site.message(0, 0, "Indexing cancelled; the previous index is unchanged");
			return E_CANCELLED;
		}
		if (result != S_OK) {
			writeLog(dir);
			return result;
		}
		if (site.stop) {
			log("STOPPED on request; the index holds what was gathered");
			site.message(0, 0, "Stopped on request");
		}

		site.progress(out.docs.size(), bytes, ST_WRITING);
		try {
			out.write(idxFile);
		} catch (IOException e) {
			site.message(0, 0, "Cannot write " + idxFile + ": " + e.getMessage());
			log("FAILED  cannot write " + idxFile + ": " + e.getMessage());
			writeLog(dir);
			return E_WRITE;
		}
		// everything is in qfind.idx; a stale incremental file would only confuse the index date
		new File(dir, INC_FILE).delete();
		String summary = "Finished: " + out.docs.size() + " documents in the index (" + indexed + " read, " + kept
			+ " unchanged), " + skipped + " skipped, " + errors + " errors, " + bytes + " bytes, " + site.secs()
			+ " seconds";
		log(summary);
		writeLog(dir);
		site.progress(out.docs.size(), bytes, ST_FINISHED);
		site.message(0, 0, summary);
		return S_OK;
	}

	/** Writes crawler.log (through a temporary file). */
	private void writeLog(File dir) {
		File log = new File(dir, LOG_FILE);
		File tmp = new File(dir, LOG_FILE + ".tmp");
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
			try {
				for (int i = 0; i < logLines.size(); i++)
					w.write(logLines.get(i) + "\n");
			} finally {
				w.close();
			}
			log.delete();
			tmp.renameTo(log);
		} catch (IOException e) {
			System.err.println("(qfjw22) cannot write " + log + ": " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- File collections

	private Map<String, IndexData.Doc> previous = new HashMap<String, IndexData.Doc>();
	private final Set<String> seen = new HashSet<String>();
	private String indexDir;

	private int walkFiles(IndexData old, File dir) {
		if (old != null) {
			for (int i = 0; i < old.docs.size(); i++)
				previous.put(old.docs.get(i).source, old.docs.get(i));
		}
		indexDir = canonical(dir);
		site.progress(0, 0, ST_SCANNING);
		boolean anyRoot = false;
		for (int i = 0; i < coll.dirs.size() && !halted(); i++) {
			SiteConfig.Dir d = coll.dirs.get(i);
			if (d.path == null || d.path.length() == 0)
				continue;
			File root = new File(d.path);
			if (!root.isDirectory()) {
				error(d.path, "not a readable directory");
				continue;
			}
			anyRoot = true;
			Set<String> visited = new HashSet<String>();
			visited.add(canonical(root));
			walk(root, "", d, 0, visited);
		}
		if (!anyRoot && !halted()) {
			site.message(0, 0, "No directory of the collection could be read");
			return E_COULDNOTOPEN;
		}
		if (site.stop && !cancelled()) {
			// a stopped update keeps what it did not get to
			for (IndexData.Doc doc : previous.values()) {
				if (!seen.contains(doc.source) && new File(doc.source).isFile()) {
					out.docs.add(doc);
					kept++;
				}
			}
		}
		return S_OK;
	}

	private void walk(File dirFile, String rel, SiteConfig.Dir d, int depth, Set<String> visited) {
		File[] list = dirFile.listFiles();
		if (list == null) {
			error(dirFile.getPath(), "cannot list directory");
			return;
		}
		Arrays.sort(list);
		int limit = coll.getDepthLimit();
		for (int i = 0; i < list.length && !halted(); i++) {
			File f = list[i];
			String r = rel + "/" + f.getName();
			boolean isDir = f.isDirectory();
			if (excluded(d, r, isDir)) {
				skip(f.getPath(), "excluded path");
				continue;
			}
			if (isDir) {
				String canon = canonical(f);
				if (canon.equals(indexDir) || !visited.add(canon))
					continue;
				if (limit > 0 && depth + 1 > limit) {
					skip(f.getPath(), "below IndexDepthLimit");
					continue;
				}
				walk(f, r, d, depth + 1, visited);
			} else if (f.isFile()) {
				if (!extensionAccepted(d, f.getName()))
					continue;
				long max = coll.getMaxFileSize();
				if (max > 0 && f.length() > max) {
					skip(f.getPath(), "larger than MaxFileSize");
					continue;
				}
				addFile(f, urlFor(d.alias, r));
			}
		}
	}

	private void addFile(File f, String url) {
		String source = f.getPath();
		if (!seen.add(source))
			return;
		IndexData.Doc prev = previous.get(source);
		if (prev != null && prev.mtime == f.lastModified() && prev.size == f.length()) {
			prev.url = url;
			out.docs.add(prev);
			kept++;
			site.progress(out.docs.size(), bytes, ST_INDEXING);
			return;
		}
		byte[] data;
		try {
			data = read(f);
		} catch (IOException e) {
			error(source, e.getMessage());
			return;
		}
		IndexData.Doc doc = new IndexData.Doc();
		doc.url = url;
		doc.source = source;
		doc.mtime = f.lastModified();
		doc.size = f.length();
		String name = f.getName();
		String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
		if (Text.isBinary(data, data.length)) {
			// the content cannot be read; the file is found by its name
			doc.text = name;
		} else {
			boolean html = ext.equals("htm") || ext.equals("html") || ext.equals("shtml") || ext.equals("xhtml")
				|| ext.equals("xht") || ext.equals("php") || ext.equals("asp") || ext.equals("jsp");
			Text.Decoded dec = Text.decode(data, data.length, null, html || !ext.equals("txt"), coll.getCharSet());
			if (!html && !ext.equals("txt"))
				html = Text.looksLikeHtml(dec.text);
			if (html)
				Text.extractHtml(dec.text, doc);
			else
				Text.extractPlain(dec.text, doc);
			doc.encoding = Text.encodingId(dec.charset);
		}
		added(doc, data.length);
		delay();
	}

	private static byte[] read(File f) throws IOException {
		long len = Math.min(f.length(), MAX_READ);
		byte[] data = new byte[(int) len];
		InputStream in = new FileInputStream(f);
		try {
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
			return n == data.length ? data : Arrays.copyOf(data, n);
		} finally {
			in.close();
		}
	}

	/** The URL of a file: the Directory alias (empty means "/") followed by the relative path. */
	static String urlFor(String alias, String rel) {
		String a = alias == null ? "" : alias.replace('\\', '/').trim();
		while (a.endsWith("/"))
			a = a.substring(0, a.length() - 1);
		return a + rel;
	}

	/**
	 * ExcludePath rules, relative to the Directory's Path: a trailing '/' excludes a subtree, a
	 * trailing '*' a prefix, anything else that file or directory.
	 */
	private boolean excluded(SiteConfig.Dir d, String rel, boolean isDir) {
		boolean cs = coll.getCaseSensitivePath();
		String r = cs ? rel : rel.toLowerCase();
		String root = d.path.replace('\\', '/');
		for (int i = 0; i < d.excludePaths.size(); i++) {
			String x = d.excludePaths.get(i).replace('\\', '/').trim();
			if (x.startsWith(root) && x.length() > root.length())
				x = x.substring(root.length());
			if (!x.startsWith("/"))
				x = "/" + x;
			if (!cs)
				x = x.toLowerCase();
			if (x.endsWith("*")) {
				if (r.startsWith(x.substring(0, x.length() - 1)))
					return true;
			} else if (x.endsWith("/")) {
				if ((isDir ? r + "/" : r).startsWith(x))
					return true;
			} else if (r.equals(x) || r.startsWith(x + "/"))
				return true;
		}
		return false;
	}

	/** IncludeExtension / ExcludeExtension / IncludeNoExtension. */
	private static boolean extensionAccepted(SiteConfig.Dir d, String name) {
		int dot = name.lastIndexOf('.');
		if (dot <= 0 || dot == name.length() - 1)
			return d.includeNoExtension;
		String ext = name.substring(dot + 1).toLowerCase();
		if (d.includeOrExclude == 1)
			return d.extensions.contains(ext);
		if (d.includeOrExclude == 0)
			return !d.extensions.contains(ext);
		return true;
	}

	private static String canonical(File f) {
		try {
			return f.getCanonicalPath();
		} catch (IOException e) {
			return f.getAbsolutePath();
		}
	}
}
