package ElmeRa.Common;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class CommonUtils {
	private static final boolean m_DEBUG = false;
  private static String TOKEN_DELIMITERS = " ,\t\n\r";

	/**
	 *Parses a locale string such as "en", "en_US" or "en-US-variant".
	 *@param language The locale-specific reference.
	 *@return The parsed locale, or null if the string is not a valid locale.
	 */
	public static Locale parseLocale(String language) {
		// Fields are read at fixed positions: language 0-1, separator 2, country 3-4, separator 5,
		// variant from 6. "en_US" gives en/US, "eng" gives "en" with the rest ignored, and fewer
		// than 2 characters gives null.
		if (language == null)
			return null;

		String l = language.trim();
		int len = l.length();

		if (len >= 2) {
			String lang = "";
			String country = "";
			String variant = "";

			lang = l.substring(0, 2);

			if (len >= 5) {
				country = l.substring(3, 5);

				if (l.charAt(2) != '_' && l.charAt(2) != '-')
					return null;

				if (len >= 7) {
					if (l.charAt(5) != '_' && l.charAt(5) != '-')
						return null;

					variant = l.substring(6);
        }
      }

			return new Locale(lang, country, variant);
    }

		return null;
  }

	/**
	 * Parses the data from an "Accept-Language" header, which is sent
	 * by some browsers, into locale information. Acceptable languages are
	 * returned in the order in which they appear in the header.
	 *@param acceptLanguage The "Accept-Language" from the header.
	 *@return A list of acceptable languages.
	 */
	public static ArrayList parseAcceptLanguage(String acceptLanguage) {
    ArrayList locales = null;

		// Returns null both for null or empty input and whenever "*" appears. Header order is
		// kept, q values are dropped, and a token that is not a valid locale adds a null entry.
		if (acceptLanguage != null && acceptLanguage.length() != 0) {
			StringTokenizer st =
				new StringTokenizer(acceptLanguage, TOKEN_DELIMITERS);

			while (st.hasMoreTokens()) {
				String token = st.nextToken();

				// If the list includes "*" anywhere, the client
				// indicates that it accepts any language
				if (token.equals("*") || token.startsWith("*;"))
					return null;

				int idx = 0;

				// Strip priority information, if any.
				if ((idx = token.indexOf(';')) != -1)
					token = token.substring(0, idx);

				if (token != null && token.length() > 0) {
					if (locales == null) {
						locales = new ArrayList(5);
          }

					locales.add(parseLocale(token));
        }
	    }
    }

	  return locales;
  }
}
