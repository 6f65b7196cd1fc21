/*
 * Splits a stream into word tokens carrying absolute offsets, leaving out words that fall inside
 * URL-like chunks. The constructor first has skipURLs collect every whitespace-separated chunk
 * that contains a marker from urlMarkers into skipVector. It then builds a punctuation-delimited
 * StringTokenizer over the stream from startOffset. getNextToken finds each token's position in
 * the full stream and drops tokens that equal a skip entry. Only Token.WORD is accepted.
 */
package com.novell.collexion.tokenizer;

import com.novell.collexion.common.VectorEx;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Tokenizer {

	protected String theStream;
	protected int tokenType;
	protected StringTokenizer theStringTokenizer;
	protected int streamOffset;
	protected int previousOffset;
	protected VectorEx skipVector;
	protected static final String[] urlMarkers= {".COM", ".GOV", ".EDU", ".ORG", ".MIL", ".NET", ".US"};
	protected String language;
	protected String dialect;

	public Tokenizer (String language, String dialect, String stream, int startOffset, int tokenType) throws TokenizerException {

		this.language= language;
		this.dialect= dialect;
		theStream= stream;
		this.tokenType= tokenType;

		if (tokenType == Token.WORD) {
			skipURLs();
			// Italian uses an apostrophe at the end of words and it should not be used as a delimiter.
			if (language.equals("it")) {
				theStringTokenizer =
					new StringTokenizer(stream.substring(startOffset), " \u00A0~`!@#$%^&*()_+-=[]\\{}|;':\",./<>?\t\n\f\r\u00BF\u00A1", false);
			} else {
				theStringTokenizer =
					new StringTokenizer(stream.substring(startOffset), " \u00A0~`!@#$%^&*()_+-=[]\\{}|;:\",./<>?\t\n\f\r\u00BF\u00A1", false);
			}
			// One before startOffset, because getNextToken searches from streamOffset + 1.
			streamOffset = startOffset -1;
			previousOffset = -1;

			if (theStringTokenizer == null) {
				throw new TokenizerException();
			}
		} else {
			throw new TokenizerException(TokenizerException.NOT_SUPPORTED);
		}
	}

	public Token getNextToken() {
		Token token= null;

		while (theStringTokenizer.hasMoreTokens()) {
			String tokenString;
			try {
				tokenString= theStringTokenizer.nextToken();
			} catch(NoSuchElementException e) {
				break;
			}
			// Searching the full stream from just past the last token keeps offsets absolute. For
			// "hi, hi" the first "hi" is found at 0 and streamOffset becomes 2. The next search
			// starts at 3 and finds 4.
			streamOffset= theStream.toString().indexOf(tokenString, streamOffset +1);
			token= new Token(Token.WORD, tokenString, streamOffset, previousOffset);
			previousOffset= streamOffset;
			streamOffset= streamOffset + tokenString.length();

			// Skipped tokens still advance the offsets, and null is returned once the tokenizer
			// runs out.
			if (skipVector != null && skipVector.hasEqualElement(token)) {
				token= null;
				continue;
			} else {
				break;
			}
		}
		return token;
	}

	public Token[] getTokens(int numberToGet) {
		// Slots past the end of the stream are left null.
		Token[] tokens= new Token[numberToGet];
		if (tokens != null) {
			for (int i= 0; i < numberToGet; i++) {
				tokens[i]= getNextToken();
			}
		}
		return tokens;
	}

	void skipURLs() {
		String text= theStream;
		String upperText= text.toUpperCase();

		String partialTextString;
		StringTokenizer partialTextTokenizer;
		int whichURL;

		// This local shadows the field; each search resumes just past the last match start, so
		// repeated URL chunks get distinct offsets.
		int streamOffset= -1;

		if (skipVector == null) {
			skipVector= new VectorEx();
		}

		partialTextTokenizer= new StringTokenizer(text);
		if (partialTextTokenizer == null) {
			return;
		}
		while (partialTextTokenizer.hasMoreTokens()) {
			try {
				partialTextString= partialTextTokenizer.nextToken();
			} catch(NoSuchElementException e) {
				break;
			}
			for (whichURL= 0; whichURL < urlMarkers.length; whichURL++) {
				if (partialTextString.toUpperCase().indexOf(urlMarkers[whichURL]) != -1) {
					streamOffset= text.indexOf(partialTextString, streamOffset +1);
					skipVector.addElement(new Token(Token.WORD, text.substring(streamOffset, streamOffset +partialTextString.length()), streamOffset));
					break;
				}
			}
		}
	}
}
