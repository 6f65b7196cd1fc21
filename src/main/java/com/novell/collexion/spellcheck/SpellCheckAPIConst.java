/*
 * Shared integer constants: status codes returned by AlternateSpellingAPI.verify and a separate
 * numbering of options. Both groups reuse the values 0 to 5, so a value's meaning depends on where
 * it is read.
 */
package com.novell.collexion.spellcheck;

public interface SpellCheckAPIConst {
	public final static int NOT_VERIFIED = 0;
	public final static int VERIFIED = 1;
	public final static int INCORRECT_CAPS = 2;
	public final static int INCORRECT_DIALECT = 3;
	public final static int REPLACEMENT_WORD = 4;
	public final static int DUPLICATE_WORD = 5;

	public final static int OPTION_DIGITS = 0;
	public final static int OPTION_DUPLICATES = 1;
	public final static int OPTION_CAPS = 2;
	public final static int OPTION_NO_PHONETIC = 3;
	public final static int OPTION_AUTO_SKIP = 4;
	public final static int OPTION_AUTO_REPLACE = 5;
	public final static int OPTION_SUGGEST_ALL = 6;
}
