/*
 * Corrects or checks single words through a MorphologyAPI. suggestPhrase splits text on whitespace
 * and runs each token through suggestWord. suggestWord tries the ignore list first, then the
 * replace list, then morphology verification, and finally the best suggestion. Every replacement
 * or suggestion made increments a counter that persists across calls until reset. verify returns a
 * status code from SpellCheckAPIConst, using bits of the word's codes when verification fails.
 */
package com.novell.collexion.spellcheck;

import ElmeRa.Server.SpellerProperties;

import com.novell.collexion.morphology.MorphologyAPI;
import com.novell.collexion.morphology.MorphologyWord;

import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

public class AlternateSpellingAPI implements SpellCheckAPIConst {
	private static final boolean m_DEBUG = false;

	protected MorphologyAPI  morphology = null;
	protected int      iNumSpellingSuggestions = 0;
	protected HashSet ignoreWords = null;
	protected HashMap replaceWords = null;

	public AlternateSpellingAPI() throws IOException, SpellCheckException {
		this(null, null, null, null);
	}

	public AlternateSpellingAPI(String strLanguage, String strCountry, String strVariant,
										 SpellerProperties spellerProperties)
		  throws IOException, SpellCheckException {
		String language = strLanguage;
		String country = strCountry;

		// Without a language the locale falls back to en/US, so any country passed in is
		// discarded, while the variant is still used.
		if (language == null) {
			language = "en";
			country = "US";
		}

		try {
			morphology = new MorphologyAPI(language, country, strVariant);
		} catch (Exception e) {
			throw new SpellCheckException(e);
		}
		// Without properties both lists stay null, and suggestWord skips straight to morphology.
		if (spellerProperties != null) {
			ignoreWords = spellerProperties.getIgnoreWordsList();
			replaceWords = spellerProperties.getReplaceWordsList();
		}
	}

	public void reset() {
		iNumSpellingSuggestions = 0;
	}

	/**
	 *  Returns the number of corrections made since the last reset.
	 *
	 * @return    The numberOfCorrections value
	 */
	public int getNumberOfCorrections() {
		return iNumSpellingSuggestions;
	}

	public String suggestPhrase(String strText) {
		if (strText != null && strText.length() > 0) {
			// Sizing at 1.5 times the input leaves room for longer suggestions and separators, for
			// example 15 characters for a 10-character input.
			StringBuffer resultBuffer = new StringBuffer(
					  (int)(strText.length() * 1.5));
			StringTokenizer delimitedTokenizer = new StringTokenizer(strText, " \t\r\n");
			if (delimitedTokenizer != null) {
				while (delimitedTokenizer.hasMoreTokens()) {
					resultBuffer.append(
							 suggestWord(delimitedTokenizer.nextToken()));
					// Every word, the last included, is followed by one space, so runs of
					// whitespace collapse and the result ends with a space: "a  b" becomes "a b ".
					resultBuffer.append(' ');
				}
				return resultBuffer.toString();
			}
		}
		return "";
	}

	public String suggestWord(String strWord) {
		MorphologyWord morphWord;
		String          suggestion = null;
		BitSet      codes = new BitSet();

		// Ignored words win over replacements, and both are checked before morphology; an ignored
		// word never counts as a correction.
		if (ignoreWords != null && ignoreWords.contains(strWord)) {
			return strWord;
		}
		if (replaceWords != null) {
			String replacement = (String)replaceWords.get(strWord);
			if (replacement != null) {
				iNumSpellingSuggestions++;
				return replacement;
			}
		}

		morphWord = morphology.createMorphologyWord(strWord);
		// A verified word, a failed suggestion lookup and a null suggestion all leave the counter
		// unchanged.
		if (morphWord.verify(codes)) {
			return strWord;
		}
		try {
			suggestion = morphWord.getBestSuggestion();
		} catch (Exception e) {
			// return the original word when error happens.
			return strWord;
		}

		// if suggest word is null, return original word.
		if (suggestion == null) {
			return strWord;
		}

		iNumSpellingSuggestions++;

		return suggestion;
	}

	public int verify(String strWord) throws SpellCheckException {
		BitSet      codes;

		// A null word fails here with a NullPointerException rather than a SpellCheckException.
		MorphologyWord morphWord = morphology.createMorphologyWord(strWord.toString());
		try {
			if (morphWord.verify()) {
				return VERIFIED;
			}
		} catch (Exception e) {
			throw new SpellCheckException(e);
		}
		codes = morphWord.getCodes();
		// Bit 3 is tested before bit 4, so a word flagged with both reports INCORRECT_CAPS.
		if (codes.get(3)) {
			return INCORRECT_CAPS;
		}
		if (codes.get(4)) {
			return INCORRECT_DIALECT;
		}
		return NOT_VERIFIED;
	}
}
