package ElmeRa.Common;

import ElmeRa.Common.I18N.I18N;

import java.util.Locale;
import java.util.MissingResourceException;

public class CommonException extends Exception {
  private static I18N common_resource = null;
  private static String common_messages = 
		"ElmeRa.Common.I18N.CommonMessages";
	private static String default_message = 
		"An unknown error has occured.";

	private String err_id = "DEFAULT";
	private Locale locale = null;
	private Object[] args = null;

	/**
	 * Creates a CommonException with a default message.
	 */
	public CommonException() {
		this("DEFAULT", null);
  }

	/**
	 * Creates an Exception by specifying the err_id.
	 *
	 * @param e_id The ID that should exist in CommonMessages.properties.
	 */
	public CommonException(String e_id) {
		this(e_id, null);
  }

	/**
	 * Creates an Exception by specifying an error id and arguments into
	 * that message.
	 *
	 * @param e_id The error ID used to map to a message.
	 * @param a substitution arguments into a message.
	 */
	public CommonException(String e_id, Object[] a) {
		// All instances share the message bundle, which is loaded on first construction. If it is
		// missing it stays null, and later constructions try again.
		if (common_resource == null) {
			try {
				common_resource = new I18N(common_messages);
			} catch (MissingResourceException mre) {
				// ignore.. use default message if resource isn't found.
			}
		}

		err_id = e_id;
		args = a;
  }

	/**
	 * Tries to return a message in the locale specified.
	 *@param l The locale of the message that should be returned.
	 *@return The locale-specific message.
	 */
	public String getLocalizedMessage(Locale l) {
		// The locale is kept on the instance, so later getMessage() calls use it as well.
		locale = l;

		return getMessage();
  }

	/**
	 * Returns the exception message for the current locale.
	 *@return The error message.
	 */
	public String getMessage() {
		if (common_resource == null) {
			return default_message;
		}

		// Fallback order: the message for err_id with args, then the "DEFAULT" entry, then the
		// built-in English text.
		try {
			return common_resource.getString(err_id, args, locale);
		} catch (MissingResourceException mre) {
			try {
				return common_resource.getString("DEFAULT", locale);
			} catch (MissingResourceException mre2ndChance) {
				return default_message;
			}
		}
  }
}
