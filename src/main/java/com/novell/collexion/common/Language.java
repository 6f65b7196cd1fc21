/*
 * Holds a language code, a country code and a variant, built from two separate codes or parsed
 * from one underscore-joined string. Both constructors lowercase the language and uppercase the
 * country. toString joins the parts back with underscores. equals and hashCode compare all three
 * fields, so instances work as keys in hashed collections.
 */
package com.novell.collexion.common;

import java.util.StringTokenizer;

public class Language {

	public static final String	LC_ALL = "";
	public static final String	LC_ENGLISH = "en";
	public static final String	LC_FRENCH = "fr";
	public static final String	LC_GERMAN = "de";
	public static final String	LC_DUTCH = "nl";
	public static final String	LC_SPANISH = "es";
	public static final String	LC_ITALIAN = "it";
	public static final String	LC_PORTUGUESE = "pt";
	public static final String	LC_RUSSIAN = "ru";
	public static final String	LC_NORWEGIAN = "no";
	public static final String	LC_DANISH = "da";

	/**
	 * The constructor case-folds its arguments, so this sentinel holds language "xx" and country
	 * "XX".
	 */
	public static final Language ALL_LANGUAGES = new Language("XX", "XX");

	public static final String  DC_NONE = "";
	public static final String  DC_ENGLISH_US = "US";
	public static final String  DC_ENGLISH_AUSTRALIA = "AU";
	public static final String  DC_ENGLISH_CANADA = "CA";

	private String language = LC_ALL;
	private String country = DC_NONE;
	private String variant = "";
	private static Language defaultLanguage = null;

	private static final String SEPARATOR = "_";

	/**
	 * A null language becomes LC_ALL and a null country becomes DC_NONE; the variant keeps its
	 * empty initializer.
	 */
	public Language(String languageCode, String countryCode) {
		if (languageCode == null)
			language = LC_ALL;
		else 
			language = languageCode.toLowerCase();
		if (countryCode == null)
			country = DC_NONE;
		else
			country = countryCode.toUpperCase();
	}

	public Language(String code) {
		// A null code copies the sentinel's "xx"/"XX" rather than keeping the empty defaults.
		if (code == null) {
			language = ALL_LANGUAGES.language;
			country = ALL_LANGUAGES.country;
		}
		else {
			// StringTokenizer skips empty tokens, so "_US" gives language "us"; an empty code
			// leaves every field empty, and tokens after the third are dropped.
			StringTokenizer st = new StringTokenizer(code, SEPARATOR, false);
			if (st.hasMoreTokens()) {
				language = st.nextToken().toLowerCase();
				if (st.hasMoreTokens()) {
					country = st.nextToken().toUpperCase();
					if (st.hasMoreTokens()) {
						variant = st.nextToken();
					}
				}
			}
		}
	}

	public String getLanguageCode() {
		return language;
	}

	public String getCountryCode() {
		return country;
	}

	public String getVariantCode() { 
		return variant; 
	}

	public final String toString() {
		StringBuffer languageBuffer = new StringBuffer();
		if (language != null && language.length() != 0) {
			languageBuffer.append(language);
		}
		// The variant is written only when a country is present, so "en_US_WIN" round-trips while
		// a lone language prints as "en".
		if (country != null && country.length() != 0) {
			languageBuffer.append(SEPARATOR).append(country);
			if (variant != null && variant.length() != 0) {
				languageBuffer.append(SEPARATOR).append(variant);
			}
		}
		return languageBuffer.toString();
	}

	public final boolean equals(Object object) {
		boolean isEqual = false;

		if (object instanceof Language) {
			Language toBeCompared = (Language) object;
			if (this.language.equals(toBeCompared.language) &&
				this.country.equals(toBeCompared.country) &&
				this.variant.equals(toBeCompared.variant)) {
				isEqual = true;
			}
		}

		return isEqual;
	}

	/**
	 * Uses the same three fields as equals, so equal instances hash alike.
	 */
	public final int hashCode() {
		int result = language.hashCode();
		result = 31 * result + country.hashCode();
		result = 31 * result + variant.hashCode();
		return result;
	}
}
