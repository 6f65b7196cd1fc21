package ElmeRa.Common.I18N;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wrapper class for validating and loading
 * a single ResourceBundle Properties file.
 */
public class I18N
{
	/**
	 * Debug output flag
	 */
	private final static boolean m_DEBUG				= false;
	/**
	 * Prefix used when the bundle name has no dot after its first character. For example, "Msgs"
	 * becomes "ElmeRa.Server.I18N.Msgs".
	 */
	private final static String DEF_RESOURCE_LOCATION	= "ElmeRa.Server.I18N";
	/**
	 * Text shown in place of a null format argument, so a null parameter prints as "null".
	 */
	private final static String NULL_STRING				= "null"; 

	private ResourceBundle def_resource_bundle			= null;
	private String def_bundle_name						= "";
	private ResourceBundle eng_bundle					= null;
	
	protected I18N()
	{
		super();
		InitializeVars();
	}

	/**
	 * I18N Constructor
	 *
	 * @param newDefBundleName		Name of the Properties bundle (same as Java filename)
	 */
	public I18N(String newDefBundleName)
	{
		this();
		// The order matters here. Both bundle loads read def_bundle_name, and a blank name leaves
		// it "" so getDefaultBundle throws MissingResourceException out of this constructor.
		setDefBundleName(newDefBundleName);		/** Set the Resource location, enforcing ElmeRa.Server.I18N unless specified otherwise */
		def_resource_bundle = getDefaultBundle();
		eng_bundle = getEnglishBundle();
	}


	private void InitializeVars()
	{
		def_resource_bundle				= null;
		def_bundle_name					= "";		
		eng_bundle						= null;
	}

	/**
	 * setDefBundleName
	 * A simple check to see if we're trying to use
	 * the default or overridden ResourceBundle names
	 *
	 * @param new_bundle_name	Name of the main Properties bundle to use for this class/file
	 */
	protected void setDefBundleName(String new_bundle_name)
	{
		// A null name throws NullPointerException. A blank name leaves the current name unchanged.
		if (new_bundle_name.trim().length() > 0)
		{
			// A dot at index 0 does not count, so ".X" still gets the prefix and becomes
			// "ElmeRa.Server.I18N..X".
			if(new_bundle_name.indexOf((int)'.') > 0)
			{
				def_bundle_name = new_bundle_name;
			}
			else
			{
				def_bundle_name = new StringBuffer(DEF_RESOURCE_LOCATION).
										append(".").
										append(new_bundle_name).
										toString();
			}
		}
	}

	/**
	 * getDefBundleName
	 * Returns the DEFAULT ResourceBundle name
	 */
	protected String getDefBundleName()
	{
		if(def_resource_bundle != null)
		{
			// Once loaded, this is still the configured bundle name, without any locale suffix.
			return def_bundle_name;
		}
		else
		{
			return def_bundle_name;
		}
	}


	/**
	 * private ResourceBundle getDefaultBundle()
	 * Get the base bundle.
	 *
	 * @return	Returns the default resource bundle base locale
	 */
	private ResourceBundle getDefaultBundle() throws MissingResourceException
	{
		ResourceBundle return_value = null;
		
		if(def_bundle_name != null && def_bundle_name.length() != 0)
		{
			try
			{
				return_value = ResourceBundle.getBundle(def_bundle_name);
			}
			catch (Throwable t)
			{
				// Any failure with the JVM default locale retries with English. If this retry also
				// fails, its exception propagates to the caller.
				return_value = ResourceBundle.getBundle(def_bundle_name, Locale.ENGLISH);
			}
		}
		else
		{
			throw new MissingResourceException("def_bundle_name undefined","","");
		}

		return return_value;

	}

	/**
	 * private ResourceBundle getEnglishBundle()
	 * Get the default required English (en) bundle, or the US (en-US) bundle
	 *
	 * @return	Returns the default en/english bundle, if available
	 */
	private ResourceBundle getEnglishBundle()
	{
		// All three lookups must succeed, or MissingResourceException leaves this method. A bundle
		// reports the exact locale only when a file for that locale exists, so the checks pick en,
		// then en_US, then the root bundle.
		ResourceBundle English_Bundle = ResourceBundle.getBundle(def_bundle_name, Locale.ENGLISH);
		ResourceBundle US_Bundle = ResourceBundle.getBundle(def_bundle_name, Locale.US);
		ResourceBundle defaultBundle = ResourceBundle.getBundle(def_bundle_name, new Locale("", ""));
		
		if(English_Bundle.getLocale().equals(Locale.ENGLISH))
		{
			return English_Bundle;
		}
		else if (US_Bundle.getLocale().equals(Locale.US))
		{
			return US_Bundle;
		}
		else
		{
			return defaultBundle;
		}
	}



	/**
	 * Get the preferred locale from the given list, or just the default bundle locale.
	 * The first requested locale whose language matches a loaded bundle is used.
	 * An English request without an exact bundle match falls back to the English bundle.
	 *
	 * @param req_locales	List of requested Locales, in order of preference
	 * @return	Best Locale based on the requested languages and the loaded properties,
	 * or the default bundle locale if none matches.
	 */
	public final Locale getBestLocale(ArrayList req_locales)
	{
		Locale hit_locale = null;
		
		try
		{
			if(req_locales == null)
			{
				hit_locale = def_resource_bundle.getLocale(); /** Current Context Default Locale */
			}
			else
			{
				String sub_lang_query = null;
				String sub_lang_hit = null;
				Iterator iter = req_locales.iterator();
				found:
				{
					if(iter != null)
					{
						while(iter.hasNext())
						{
							Locale query_locale = (Locale)iter.next();
							/** Compare if the languages are equal, otherwise, we just use the default Locale */
							sub_lang_query = query_locale.getLanguage();
							// getBundle may fall back to the JVM default locale or to the base
							// bundle, so the returned locale shows what actually matched.
							Locale hitresult = ResourceBundle.getBundle(def_bundle_name, query_locale).getLocale();
							
							/** Make sure provided en hits are truly matching, before falling back to the English bundle */	
							sub_lang_hit = hitresult.getLanguage();
							// An English request without an exact bundle uses the English bundle.
							// For example, en_GB when only an en bundle exists yields "en".
							if(sub_lang_query.equalsIgnoreCase("en") && !hitresult.equals(query_locale))
							{
								hit_locale = eng_bundle.getLocale();
								break found;
							}
							else if(sub_lang_query.equalsIgnoreCase(sub_lang_hit))
							{
								/** the first good match is the only one we're looking for */
								hit_locale = hitresult;
								// This break only leaves the while loop, but the labelled block
								// ends right after it, so it has the same effect as break found.
								break; 
							}
						}
					}
				}
				
				// Reached when nothing matched, for example with an empty list.
				if(hit_locale == null)
				{
					/** We'll Default to the default bundle locale */
					hit_locale = def_resource_bundle.getLocale();
				}
			}
		}
		catch (Throwable t)
		{
			/** Default to the default bundle locale */
			hit_locale = def_resource_bundle.getLocale();
		}
		
		return hit_locale;
		
	}


	/**
	 * Localizable Resource getBundle(Locale locale)
	 * Get the bundle that best suits this request.
	 * A null locale returns the default base bundle.
	 * An en request without an exact bundle match returns the English bundle.
	 *
	 * @param	locale	Requested Locale
	 * @return	Returns the message catalog bundle for the requested locale, or the default bundle if an error occurred.
	 */
	private final ResourceBundle getBundle(Locale locale)
	{
		ResourceBundle bundle = null;
		
		try
		{
			if (locale == null)
			{
				bundle = def_resource_bundle;
			}
			else
			{
				// Lookup failures, including a missing bundle, fall back to the default bundle in
				// the catch below.
				bundle = ResourceBundle.getBundle(def_bundle_name, locale);

				/** Prefer the English bundle over an inexact en-XX match */
				if((locale.getLanguage().equalsIgnoreCase("en")) && (!bundle.getLocale().equals(locale)))
				{
					bundle = eng_bundle;
				}			
			}
		}
		catch (Throwable t)
		{
			bundle = def_resource_bundle;
		}

		return bundle;
	}


	/**
	 * Get a format message for a given locale.
	 *
	 * @param	str	Message pattern
	 * @param	locale	Message locale
	 * @return	The internationalized message.
	 */
	private MessageFormat getMessage(String str, Locale locale)
	{
		// Every bundle text goes through MessageFormat, even with no arguments. Single quotes and
		// braces in the texts must therefore follow its pattern syntax.
		MessageFormat message = new MessageFormat(str);
		if (locale != null)
		{
			message.setLocale(locale);
		}
		return message;
	}

	/**
	 * Get the internationalized String.
	 *
	 * @param	key
	 * @return	The String.
	 */
	public String getString(String key, Locale in_locale)
	{
		// A missing key throws MissingResourceException. format(null) leaves placeholders such as
		// "{0}" in the output as written.
		MessageFormat message = this.getMessage(this.getBundle(in_locale).getString(key), in_locale);

		String str = message.format(null);

		return str;
	}

	/**
	 * Get the internationalized String with a single replaceable String parameter {0}
	 *
	 * @param	key
	 * @param	Parameter {0}
	 * @return	The String.
	 */
	public String getString(String key, String param, Locale in_locale)
	{
		MessageFormat message = this.getMessage(this.getBundle(in_locale).getString(key), in_locale);

		Object[] args = new Object[1];

		if(param != null)
		{
			args[0] = param;
		}
		else
		{
			args[0] = NULL_STRING;
		}

		String str = message.format(args);

		return str;
	}

	/**
	 * Get the internationalized String with replaceable String parameters {0}-{n}
	 *
	 * @param	key
	 * @param	Parameter array
	 * @return	The String.
	 */
	public String getString(String key, Object[] params, Locale in_locale)
	{
		MessageFormat message = this.getMessage(this.getBundle(in_locale).getString(key), in_locale);

		if(params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				if(params[i] == null)
				{
					// Nulls are replaced inside the caller's own array, so the caller sees "null"
					// strings in it afterwards.
					params[i] = NULL_STRING;
				}
			}
		}

		String str = message.format(params);

		return str;
	}

	/**
	 * Get the internationalized Object.
	 *
	 * @param	key
	 * @return	The instance of the object.
	 */
	public Object getObject(String key, Locale in_locale)
	{
		Object obj = this.getBundle(in_locale).getObject(key);

		return obj;
	}
}
