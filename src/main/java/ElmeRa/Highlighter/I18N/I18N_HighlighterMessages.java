/*
 * On first class load, creates one shared I18N for the highlighter message bundle family and
 * stores it in a public static field.
 */
package ElmeRa.Highlighter.I18N;

import ElmeRa.Common.I18N.I18N;

public class I18N_HighlighterMessages {

	public static I18N i18n;

	static {
		i18n = null;
		i18n = new I18N("ElmeRa.Highlighter.I18N.HighlighterMessages");
		if (i18n == null) {
			System.out.println("Unable to load ElmeRa.Highlighter.I18N.HighlighterMessages resource bundles");
		}
	}
}
