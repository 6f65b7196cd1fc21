/*
 * Stand-in for the native library qfjw22: config handles and queries.
 * Called from stubs/native/qfjw22.c for the natives of ElmeRa.Server.QF. A config handle holds a
 * parsed site qfind.cfg and caches each collection's index, reloading it when qfind.idx changes.
 * query() evaluates every query item on the searched collections, filters, ranks, sorts and
 * pages the hits and hands them to QF.addHitToResults.
 */
package qfjw22;

import ElmeRa.Common.QueryList;
import ElmeRa.Server.QF;
import ElmeRa.Server.QFIndexNotFoundException;
import ElmeRa.Server.QFSearchException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search {

	/** A config handle: the parsed config, its reference count and the loaded indexes. */
	static class Site {
		final SiteConfig config;
		int refs = 1;
		final Map<SiteConfig.Coll, IndexData> indexes = new HashMap<SiteConfig.Coll, IndexData>();

		Site(SiteConfig config) {
			this.config = config;
		}

		/** The collection's index, loaded or reloaded when qfind.idx changed; null when there is none. */
		synchronized IndexData index(SiteConfig.Coll c) {
			File f = c.getIndexFile();
			IndexData data = indexes.get(c);
			if (!f.isFile()) {
				indexes.remove(c);
				return null;
			}
			if (data != null && data.loadedMtime == f.lastModified() && data.loadedSize == f.length())
				return data;
			try {
				data = IndexData.read(f, true);
			} catch (Exception e) {
				System.err.println("(qfjw22) cannot read index " + f + ": " + e.getMessage());
				data = null;
			}
			if (data == null)
				indexes.remove(c);
			else
				indexes.put(c, data);
			return data;
		}
	}

	private static final Map<Integer, Site> sites = new HashMap<Integer, Site>();
	private static int nextId = 1;

	// ---------------------------------------------------------------- config handles

	/** nativeCreateAConfig: a new handle owning one reference, 0 when the file cannot be read. */
	public static int createConfig(String path) {
		SiteConfig config;
		try {
			config = new SiteConfig(path);
		} catch (Exception e) {
			System.err.println("(qfjw22) cannot read config " + path + ": " + e.getMessage());
			return 0;
		}
		synchronized (sites) {
			while (nextId == 0 || sites.containsKey(nextId))
				nextId++;
			int id = nextId++;
			sites.put(id, new Site(config));
			return id;
		}
	}

	/** nativeAddRefAConfig; unknown ids are ignored. */
	public static void addRefConfig(int id) {
		synchronized (sites) {
			Site s = sites.get(id);
			if (s != null)
				s.refs++;
		}
	}

	/** nativeReleaseAConfig: frees the config with its last reference; unknown ids are ignored. */
	public static void releaseConfig(int id) {
		synchronized (sites) {
			Site s = sites.get(id);
			if (s != null && --s.refs <= 0)
				sites.remove(id);
		}
	}

	// ---------------------------------------------------------------- query

	/** One matching document. */
	static class Hit {
		SiteConfig.Coll coll;
		int collIdx;
		IndexData.Doc doc;
		double score;
	}

	/** nativeQuery: runs the query and calls back QF once per hit of the requested page. */
	public static int query(QF qf, QueryList ql, int configId) throws QFSearchException, QFIndexNotFoundException {
		Site site;
		synchronized (sites) {
			site = sites.get(configId);
		}
		if (site == null)
			throw new IllegalArgumentException("Native Config");

		// parse every item; the weights combine them by OR
		List<Query.Node> items = new ArrayList<Query.Node>();
		List<Double> weights = new ArrayList<Double>();
		int numItems = ql.getNumQueryItems();
		for (int i = 0; i < numItems; i++) {
			String q = qf.getQueryString(i);
			if (q == null || q.trim().length() == 0)
				continue;
			Query.Node node;
			try {
				node = Query.parse(q);
			} catch (Query.ParseError e) {
				throw new QFSearchException(e.code);
			}
			if (node != null) {
				items.add(node);
				weights.add(Double.valueOf(qf.getQueryRelevance(i) / 100.0));
			}
		}
		if (items.isEmpty())
			throw new QFSearchException(Query.QF_NOWORDS);

		// the collections to search, with their weights
		List<SiteConfig.Coll> colls = new ArrayList<SiteConfig.Coll>();
		List<Integer> collWeights = new ArrayList<Integer>();
		int numFilters = qf.getNumCollectionFilters();
		if (numFilters == 0) {
			for (int i = 0; i < site.config.collections.size(); i++) {
				SiteConfig.Coll c = site.config.collections.get(i);
				colls.add(c);
				collWeights.add(Integer.valueOf(c.getWeight()));
			}
		} else {
			for (int i = 0; i < numFilters; i++) {
				SiteConfig.Coll c = site.config.find(qf.getCollectionFilter(i));
				if (c != null && !colls.contains(c)) {
					colls.add(c);
					int w = qf.getCollectionWeight(i);
					collWeights.add(Integer.valueOf(w < 1 ? c.getWeight() : w));
				}
			}
		}

		long since = dateFilter(qf);
		String fileFilter = ql.getFileFilter();
		String[] filePatterns = fileFilter == null || fileFilter.trim().length() == 0 || fileFilter.equals("*.*")
			? null : fileFilter.trim().split("[\\s;,]+");
		String dirFilter = ql.getDirectoryFilter();
		if (dirFilter != null && (dirFilter.trim().length() == 0 || dirFilter.equals("*.*") || dirFilter.equals("*")))
			dirFilter = null;

		List<Hit> hits = new ArrayList<Hit>();
		boolean anyIndex = false;
		for (int c = 0; c < colls.size(); c++) {
			SiteConfig.Coll coll = colls.get(c);
			IndexData idx = site.index(coll);
			if (idx == null)
				continue;
			anyIndex = true;
			int n = idx.docs.size();
			double[] score = new double[n];
			java.util.BitSet matched = new java.util.BitSet(n);
			for (int i = 0; i < items.size(); i++) {
				Query.Matches m = items.get(i).eval(idx);
				double w = weights.get(i).doubleValue();
				for (int d = m.hit.nextSetBit(0); d >= 0; d = m.hit.nextSetBit(d + 1)) {
					matched.set(d);
					score[d] += w * m.score[d];
				}
			}
			double collWeight = collWeights.get(c).intValue() / 100.0;
			for (int d = matched.nextSetBit(0); d >= 0; d = matched.nextSetBit(d + 1)) {
				IndexData.Doc doc = idx.docs.get(d);
				if (since > 0 && doc.mtime < since)
					continue;
				if (filePatterns != null && !Query.PathSpec.matches(filePatterns, doc.url))
					continue;
				if (dirFilter != null && !inDirectory(doc.url, dirFilter, ql.isSubDirectorySearch()))
					continue;
				Hit h = new Hit();
				h.coll = coll;
				h.collIdx = site.config.collections.indexOf(coll) + 1;
				h.doc = doc;
				h.score = score[d] * collWeight;
				hits.add(h);
			}
		}
		if (!anyIndex)
			throw new QFIndexNotFoundException("no index for the searched collections");

		// rank: relevance first; the potential hits cap keeps the best ones
		Collections.sort(hits, new Comparator<Hit>() {
			public int compare(Hit a, Hit b) {
				if (a.score != b.score)
					return a.score > b.score ? -1 : 1;
				if (a.doc.mtime != b.doc.mtime)
					return a.doc.mtime > b.doc.mtime ? -1 : 1;
				return a.doc.url.compareTo(b.doc.url);
			}
		});
		int max = qf.getMaxPotentialHits();
		if (max > 0 && hits.size() > max)
			hits = new ArrayList<Hit>(hits.subList(0, max));
		double top = hits.isEmpty() ? 0 : hits.get(0).score;
		if (ql.doSortByDate()) {
			Collections.sort(hits, new Comparator<Hit>() {
				public int compare(Hit a, Hit b) {
					if (a.doc.mtime != b.doc.mtime)
						return a.doc.mtime > b.doc.mtime ? -1 : 1;
					return a.score > b.score ? -1 : a.score < b.score ? 1 : 0;
				}
			});
		}

		// page
		int start = Math.max(1, ql.getStartHitNumber());
		int count = ql.getNumberHits();
		if (count <= 0)
			count = 25;
		int from = Math.min(start - 1, hits.size());
		int to = (int) Math.min((long) from + count, hits.size());
		Calendar cal = Calendar.getInstance();
		for (int i = from; i < to; i++) {
			Hit h = hits.get(i);
			IndexData.Doc doc = h.doc;
			int relevance = top > 0 ? (int) Math.round(100.0 * h.score / top) : 100;
			if (relevance < 1)
				relevance = 1;
			cal.setTimeInMillis(doc.mtime);
			qf.addHitToResults(true, doc.url, doc.title, h.collIdx, doc.encoding, 0, doc.field("author"),
				cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
				doc.field("language"), Text.summary(doc), doc.field("topics"), relevance,
				(int) Math.min(doc.size, Integer.MAX_VALUE), doc.field("document_number"));
		}
		if (ql.getTotalHitsFlag())
			qf.setTotalHits(hits.size());
		if (to >= hits.size())
			qf.setHitsExhausted();
		return to - from;
	}

	/** The begin date of the query in milliseconds, 0 when there is none. */
	private static long dateFilter(QF qf) {
		int year = qf.getDateFilterYear();
		if (year < 0)
			return 0;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year + 1900, qf.getDateFilterMonth(), Math.max(1, qf.getDateFilterDay()),
			Math.max(0, qf.getDateFilterHours()), Math.max(0, qf.getDateFilterMinutes()),
			Math.max(0, qf.getDateFilterSeconds()));
		return cal.getTimeInMillis();
	}

	/** The directory filter: the hit's directory matches it, or lies below it for a subdirectory search. */
	private static boolean inDirectory(String url, String filter, boolean subDirs) {
		String path = url;
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			int slash = path.indexOf('/', scheme + 3);
			path = slash < 0 ? "/" : path.substring(slash);
		}
		String dir = path.substring(0, path.lastIndexOf('/') + 1);
		String f = filter.replace('\\', '/').trim();
		if (!f.endsWith("/") && !f.endsWith("*"))
			f = f + "/";
		if (Text.glob(f, dir))
			return true;
		if (!subDirs)
			return false;
		return Text.glob(f + "*", dir) || dir.toLowerCase().startsWith(f.toLowerCase());
	}
}
