/*
 * Stand-in for the native library qfjw22: the query language.
 * Parses one engine query string as built by ElmeRa.Server.ParseQFQuery (groups, & | !,
 * "phrases", * ? wildcards, a .. b ranges, ^summary=field value, ^titlestream=word and the
 * file-filter form ^titlestream=^summary=zPathSpec ^1 pattern) and evaluates it on one
 * collection's index, giving the matching documents with a tf-idf score.
 */
package qfjw22;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Query {

	/** Engine error codes, as the hexadecimal QFSearchException messages ElmeRaSearch reads. */
	static final String QF_MISPAREN = "F008";
	static final String QF_PARWILDPRE = "F01E";
	static final String QF_NOWORDS = "F02A";

	/** Most terms a wildcard or range may expand to. */
	static final int MAX_EXPANSION = 10000;

	/** A query that cannot be parsed; code is one of the QF_ codes above. */
	static class ParseError extends Exception {
		final String code;

		ParseError(String code, String text) {
			super(code + ": " + text);
			this.code = code;
		}
	}

	/** Matching documents of one collection and their scores. */
	static class Matches {
		final BitSet hit;
		final float[] score;

		Matches(int n) {
			hit = new BitSet(n);
			score = new float[n];
		}
	}

	// ---------------------------------------------------------------- lexer

	static final int LPAREN = 1, RPAREN = 2, AND = 3, OR = 4, NOT = 5, RANGE = 6, WORD = 7, PHRASE = 8,
		FIELD = 9, TITLE = 10, PATHSPEC = 11;

	static class Token {
		final int type;
		final String text;
		final String field;

		Token(int type, String text, String field) {
			this.type = type;
			this.text = text;
			this.field = field;
		}
	}

	private static class Lexer {
		final String s;
		int i = 0;
		final List<Token> tokens = new ArrayList<Token>();

		Lexer(String s) {
			this.s = s;
		}

		void skipSpace() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		/** A word: up to white space, a parenthesis or a quote. */
		String raw() {
			int start = i;
			while (i < s.length()) {
				char c = s.charAt(i);
				if (Character.isWhitespace(c) || c == '(' || c == ')' || c == '"')
					break;
				i++;
			}
			return s.substring(start, i);
		}

		/** The text of a phrase; i is on the opening quote. An unclosed phrase runs to the end. */
		String quoted() {
			int end = s.indexOf('"', i + 1);
			if (end < 0)
				end = s.length();
			String text = s.substring(i + 1, end);
			i = Math.min(end + 1, s.length());
			return text;
		}

		/** The value after a field: a phrase or a word. */
		String value() {
			skipSpace();
			if (i >= s.length())
				return "";
			if (s.charAt(i) == '"')
				return quoted();
			return raw();
		}

		List<Token> run() {
			while (true) {
				skipSpace();
				if (i >= s.length())
					return tokens;
				char c = s.charAt(i);
				if (c == '(') {
					i++;
					tokens.add(new Token(LPAREN, "(", null));
				} else if (c == ')') {
					i++;
					tokens.add(new Token(RPAREN, ")", null));
				} else if (c == '&') {
					i++;
					tokens.add(new Token(AND, "&", null));
				} else if (c == '|') {
					i++;
					tokens.add(new Token(OR, "|", null));
				} else if (c == '!') {
					i++;
					tokens.add(new Token(NOT, "!", null));
				} else if (c == '"') {
					tokens.add(new Token(PHRASE, quoted(), null));
				} else if (c == '^') {
					field(raw());
				} else {
					String w = raw();
					if (w.equals(".."))
						tokens.add(new Token(RANGE, w, null));
					else if (w.length() > 0)
						tokens.add(new Token(WORD, w, null));
					else
						i++;
				}
			}
		}

		private void field(String raw) {
			String lower = raw.toLowerCase(Locale.ROOT);
			if (lower.startsWith("^titlestream=^summary=zpathspec")) {
				// file filter: "^1" and then the pattern
				int save = i;
				skipSpace();
				if (s.startsWith("^1", i))
					raw();
				else
					i = save;
				tokens.add(new Token(PATHSPEC, value(), null));
			} else if (lower.startsWith("^titlestream=")) {
				String v = raw.substring("^titlestream=".length());
				if (v.length() == 0)
					v = value();
				tokens.add(new Token(TITLE, v, null));
			} else if (lower.startsWith("^summary=")) {
				String name = raw.substring("^summary=".length());
				if (name.length() == 0)
					name = value();
				name = name.replace("\"", "");
				tokens.add(new Token(FIELD, value(), name.toLowerCase(Locale.ROOT)));
			} else if (lower.startsWith("^within=")) {
				// proximity is not supported; the distance is dropped
				if (lower.length() == "^within=".length())
					value();
			}
			// any other ^name without '=' carries no search term
		}
	}

	// ---------------------------------------------------------------- parser

	/** Parses one query string; returns null when it holds no search term. */
	static Node parse(String query) throws ParseError {
		Parser p = new Parser(new Lexer(query).run(), query);
		Node n = p.or();
		if (p.pos < p.tokens.size())
			throw new ParseError(QF_MISPAREN, query);
		return n;
	}

	private static class Parser {
		final List<Token> tokens;
		final String query;
		int pos = 0;

		Parser(List<Token> tokens, String query) {
			this.tokens = tokens;
			this.query = query;
		}

		int peek() {
			return pos < tokens.size() ? tokens.get(pos).type : 0;
		}

		// or := and ('|' and)*
		Node or() throws ParseError {
			Node left = and();
			while (peek() == OR) {
				pos++;
				left = Node.or(left, and());
			}
			return left;
		}

		// and := unary (('&' | '!' | juxtaposition) unary)*; infix '!' means AND NOT
		Node and() throws ParseError {
			Node left = unary();
			while (true) {
				int t = peek();
				if (t == AND) {
					pos++;
					left = Node.and(left, unary());
				} else if (t == NOT) {
					pos++;
					Node right = unary();
					left = left == null ? Node.not(right) : Node.andNot(left, right);
				} else if (t == LPAREN || t == WORD || t == PHRASE || t == FIELD || t == TITLE || t == PATHSPEC
					|| t == RANGE) {
					left = Node.and(left, unary());
				} else
					return left;
			}
		}

		Node unary() throws ParseError {
			if (peek() == NOT) {
				pos++;
				return Node.not(unary());
			}
			return primary();
		}

		Node primary() throws ParseError {
			if (pos >= tokens.size())
				return null;
			Token t = tokens.get(pos);
			switch (t.type) {
			case LPAREN:
				pos++;
				Node n = or();
				if (peek() != RPAREN)
					throw new ParseError(QF_MISPAREN, query);
				pos++;
				return n;
			case WORD:
				pos++;
				if (peek() == RANGE && pos + 1 < tokens.size() && tokens.get(pos + 1).type == WORD) {
					String to = tokens.get(pos + 1).text;
					pos += 2;
					return new Range(t.text.toLowerCase(Locale.ROOT), to.toLowerCase(Locale.ROOT));
				}
				return words(t.text, false);
			case PHRASE:
				pos++;
				return words(t.text, false);
			case TITLE:
				pos++;
				return words(t.text, true);
			case FIELD:
				pos++;
				return t.text.length() == 0 ? null : new Field(t.field, t.text);
			case PATHSPEC:
				pos++;
				return t.text.length() == 0 ? null : new PathSpec(t.text);
			case RANGE:
				pos++;
				return null;
			default:
				// an operator or ')' where a term was expected: nothing to search here
				return null;
			}
		}

		/** A word or phrase: one term, or a phrase of the terms it splits into. */
		Node words(String text, boolean titleOnly) throws ParseError {
			List<String> parts = new ArrayList<String>();
			Text.tokenizeQuery(text, parts);
			for (int i = 0; i < parts.size(); i++) {
				char c = parts.get(i).charAt(0);
				if (c == '*' || c == '?')
					throw new ParseError(QF_PARWILDPRE, text);
			}
			if (parts.isEmpty())
				return null;
			return new Phrase(parts, titleOnly);
		}
	}

	// ---------------------------------------------------------------- evaluation

	abstract static class Node {
		abstract Matches eval(IndexData idx);

		static Node and(final Node l, final Node r) {
			if (l == null)
				return r;
			if (r == null)
				return l;
			return new Node() {
				Matches eval(IndexData idx) {
					Matches a = l.eval(idx), b = r.eval(idx);
					a.hit.and(b.hit);
					add(a, b);
					return a;
				}
			};
		}

		static Node or(final Node l, final Node r) {
			if (l == null)
				return r;
			if (r == null)
				return l;
			return new Node() {
				Matches eval(IndexData idx) {
					Matches a = l.eval(idx), b = r.eval(idx);
					a.hit.or(b.hit);
					add(a, b);
					return a;
				}
			};
		}

		static Node not(final Node x) {
			if (x == null)
				return null;
			return new Node() {
				Matches eval(IndexData idx) {
					Matches a = x.eval(idx);
					Matches m = new Matches(idx.docs.size());
					m.hit.set(0, idx.docs.size());
					m.hit.andNot(a.hit);
					return m;
				}
			};
		}

		static Node andNot(final Node l, final Node r) {
			if (r == null)
				return l;
			return new Node() {
				Matches eval(IndexData idx) {
					Matches a = l.eval(idx);
					a.hit.andNot(r.eval(idx).hit);
					return a;
				}
			};
		}

		private static void add(Matches a, Matches b) {
			for (int i = 0; i < a.score.length; i++)
				a.score[i] += b.score[i];
		}
	}

	static double idf(IndexData idx, int df) {
		return Math.log(1.0 + (double) idx.docs.size() / Math.max(1, df));
	}

	/** The terms a query term stands for: itself, or what its wildcards match. */
	static List<IndexData.Term> expand(IndexData idx, String pattern) {
		List<IndexData.Term> out = new ArrayList<IndexData.Term>();
		if (!Text.hasWildcard(pattern)) {
			IndexData.Term t = idx.term(pattern);
			if (t != null)
				out.add(t);
			return out;
		}
		String prefix = Text.literalPrefix(pattern);
		int k = Arrays.binarySearch(idx.sortedTerms, prefix);
		if (k < 0)
			k = -k - 1;
		for (; k < idx.sortedTerms.length && out.size() < MAX_EXPANSION; k++) {
			String t = idx.sortedTerms[k];
			if (!t.startsWith(prefix))
				break;
			if (Text.glob(pattern, t))
				out.add(idx.term(t));
		}
		return out;
	}

	/** Documents containing any of the terms, scored by tf-idf with title hits counted double. */
	static Matches termMatches(IndexData idx, List<IndexData.Term> terms, boolean titleOnly) {
		Matches m = new Matches(idx.docs.size());
		for (int i = 0; i < terms.size(); i++) {
			IndexData.Term t = terms.get(i);
			double idf = idf(idx, t.count);
			for (int k = 0; k < t.count; k++) {
				int body = titleOnly ? 0 : t.bodyTf[k];
				int title = t.titleTf[k];
				if (body + title == 0)
					continue;
				int d = t.docs[k];
				m.hit.set(d);
				m.score[d] += (float) (idf * (Math.log1p(body) + 2 * Math.log1p(title)));
			}
		}
		return m;
	}

	/** A term, or several terms that must follow each other. */
	static class Phrase extends Node {
		final List<String> parts;
		final boolean titleOnly;

		Phrase(List<String> parts, boolean titleOnly) {
			this.parts = parts;
			this.titleOnly = titleOnly;
		}

		Matches eval(IndexData idx) {
			if (parts.size() == 1)
				return termMatches(idx, expand(idx, parts.get(0)), titleOnly);
			int n = parts.size();
			List<Set<Integer>> ids = new ArrayList<Set<Integer>>();
			BitSet candidates = null;
			double idfSum = 0;
			for (int j = 0; j < n; j++) {
				Set<Integer> set = new HashSet<Integer>();
				BitSet docs = new BitSet();
				List<IndexData.Term> terms = expand(idx, parts.get(j));
				for (int i = 0; i < terms.size(); i++) {
					IndexData.Term t = terms.get(i);
					set.add(t.id);
					for (int k = 0; k < t.count; k++)
						docs.set(t.docs[k]);
				}
				ids.add(set);
				idfSum += idf(idx, docs.cardinality());
				if (candidates == null)
					candidates = docs;
				else
					candidates.and(docs);
			}
			Matches m = new Matches(idx.docs.size());
			for (int d = candidates.nextSetBit(0); d >= 0; d = candidates.nextSetBit(d + 1)) {
				IndexData.Doc doc = idx.docs.get(d);
				int body = titleOnly ? 0 : count(doc.body, ids);
				int title = count(doc.titleTerms, ids);
				if (body + title > 0) {
					m.hit.set(d);
					m.score[d] = (float) (idfSum * (Math.log1p(body) + 2 * Math.log1p(title)));
				}
			}
			return m;
		}

		private static int count(int[] seq, List<Set<Integer>> ids) {
			int found = 0;
			int n = ids.size();
			for (int i = 0; i + n <= seq.length; i++) {
				int j = 0;
				while (j < n && ids.get(j).contains(seq[i + j]))
					j++;
				if (j == n)
					found++;
			}
			return found;
		}
	}

	/** a .. b: every term between the two, in dictionary order. */
	static class Range extends Node {
		final String from, to;

		Range(String from, String to) {
			this.from = from;
			this.to = to;
		}

		Matches eval(IndexData idx) {
			List<IndexData.Term> terms = new ArrayList<IndexData.Term>();
			int k = Arrays.binarySearch(idx.sortedTerms, from);
			if (k < 0)
				k = -k - 1;
			for (; k < idx.sortedTerms.length && terms.size() < MAX_EXPANSION; k++) {
				if (idx.sortedTerms[k].compareTo(to) > 0)
					break;
				terms.add(idx.term(idx.sortedTerms[k]));
			}
			return termMatches(idx, terms, false);
		}
	}

	/**
	 * ^summary=field value: the field, or one of its words, starts with the value; * and ? are
	 * wildcards and case is ignored.
	 */
	static class Field extends Node {
		final String name;
		final String pattern;

		Field(String name, String value) {
			this.name = name;
			this.pattern = value.endsWith("*") ? value : value + "*";
		}

		Matches eval(IndexData idx) {
			Matches m = new Matches(idx.docs.size());
			for (int d = 0; d < idx.docs.size(); d++) {
				IndexData.Doc doc = idx.docs.get(d);
				String v = name.equals("title") ? doc.title : name.equals("url") ? doc.url : doc.field(name);
				if (v == null || v.length() == 0)
					continue;
				boolean ok = Text.glob(pattern, v);
				if (!ok) {
					String[] words = v.split("[\\s,;]+");
					for (int i = 0; i < words.length && !ok; i++)
						ok = Text.glob(pattern, words[i]);
				}
				if (ok) {
					m.hit.set(d);
					m.score[d] = 1;
				}
			}
			return m;
		}
	}

	/** The file filter: a glob on the file name or path, or the hash of the URL. */
	static class PathSpec extends Node {
		final String[] patterns;

		PathSpec(String spec) {
			patterns = spec.trim().split("[\\s;,]+");
		}

		Matches eval(IndexData idx) {
			Matches m = new Matches(idx.docs.size());
			for (int d = 0; d < idx.docs.size(); d++) {
				if (matches(patterns, idx.docs.get(d).url)) {
					m.hit.set(d);
					m.score[d] = 1;
				}
			}
			return m;
		}

		static boolean matches(String[] patterns, String url) {
			String path = url;
			int scheme = path.indexOf("://");
			if (scheme >= 0) {
				int slash = path.indexOf('/', scheme + 3);
				path = slash < 0 ? "/" : path.substring(slash);
			}
			int q = path.indexOf('?');
			String name = path.substring(path.lastIndexOf('/', q < 0 ? path.length() - 1 : q) + 1);
			for (int i = 0; i < patterns.length; i++) {
				String p = patterns[i];
				if (p.length() == 0)
					continue;
				if (p.equals("*.*") || p.equals("*") || Text.glob(p, name) || Text.glob(p, path) || Text.glob(p, url)
					|| p.equalsIgnoreCase(hash(url)))
					return true;
			}
			return false;
		}

		/** The URL hash the highlighter sends: a String hash with '/' and '\' counted as ' ', in hex. */
		static String hash(String s) {
			int h = 0;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				h = 31 * h + (c == '/' || c == '\\' ? ' ' : c);
			}
			return Integer.toHexString(h);
		}
	}
}
