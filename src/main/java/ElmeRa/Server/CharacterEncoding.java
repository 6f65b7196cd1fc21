package ElmeRa.Server;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

/**
 * Maps a character encoding name, in any of the spellings Java accepts ("UTF8", "utf-8",
 * "ISO8859_1", "latin1", "Cp1252", "windows-1252" ...), to the two names the server works with:
 * <ul>
 * <li>the <i>converter name</i>, the java.io name of the encoding ("UTF8", "ISO8859_1",
 *     "Cp1252"). It is what readers, writers, String.getBytes and URLEncoder are given, and what
 *     properties keep internally.</li>
 * <li>the <i>preferred name</i>, the registered (IANA) name of the encoding ("UTF-8",
 *     "ISO-8859-1", "windows-1252"). It is what is sent to clients, as the charset of a
 *     Content-Type header or of a page, and what is written back to properties files.</li>
 * </ul>
 * Both lookups give null for a name that is null, empty, malformed or not supported by this
 * Java runtime; getConverterNameUseExceptions throws instead.
 */
public class CharacterEncoding
{
	/**
	 * Converter names already resolved, keyed by the name as given (trimmed and lower-cased).
	 * Names that are not supported are not kept, so the table holds only what is really in use.
	 */
	private static Hashtable converterNames = new Hashtable(31);

	/** All methods are static. */
	private CharacterEncoding()
	{
	}

	/**
	 * Returns the java.io converter name of an encoding, e.g. "UTF8" for "utf-8" and "Cp1252" for
	 * "windows-1252".
	 *
	 * @param encoding Any name or alias of the encoding.
	 * @return The converter name, or null if the name is null, empty or not supported.
	 */
	public static String getConverterName(String encoding)
	{
		try
		{
			return getConverterNameUseExceptions(encoding);
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * Returns the java.io converter name of an encoding, as getConverterName does, but tells why
	 * when there is none.
	 *
	 * @param encoding Any name or alias of the encoding.
	 * @return The converter name, never null or empty.
	 * @exception UnsupportedEncodingException If the name is malformed or the encoding is not
	 *            supported.
	 * @exception IllegalArgumentException If no name is given (null or blank).
	 */
	public static String getConverterNameUseExceptions(String encoding) throws UnsupportedEncodingException
	{
		Charset charset = lookup(encoding);
		String key = encoding.trim().toLowerCase();
		String converterName = (String)converterNames.get(key);
		if (converterName == null)
		{
			// InputStreamReader.getEncoding reports the historical java.io name of its charset;
			// nothing is read from the empty stream.
			InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(new byte[0]), charset);
			converterName = reader.getEncoding();
			if (converterName == null || converterName.length() < 1)
			{
				converterName = charset.name();
			}
			converterNames.put(key, converterName);
		}
		return converterName;
	}

	/**
	 * Returns the preferred (registered) name of an encoding, for use as a charset label, e.g.
	 * "UTF-8" for "UTF8" and "windows-1252" for "Cp1252".
	 *
	 * @param encoding Any name or alias of the encoding.
	 * @return The preferred name, or null if the name is null, empty or not supported.
	 */
	public static String getPreferredEncodingName(String encoding)
	{
		try
		{
			Charset charset = lookup(encoding);
			String name = charset.name();
			// Java gives some encodings a private "x-" name although the plain name is also one of
			// its aliases; the plain one is what other software knows ("windows-949", not
			// "x-windows-949").
			if (name.length() > 2 && name.regionMatches(true, 0, "x-", 0, 2)
				&& charset.aliases().contains(name.substring(2).toLowerCase()))
			{
				name = name.substring(2);
			}
			return name;
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * Finds the charset for a name.
	 *
	 * @exception UnsupportedEncodingException If the name is malformed or not supported.
	 * @exception IllegalArgumentException If the name is null or blank.
	 */
	public static Charset lookup(String encoding) throws UnsupportedEncodingException
	{
		if (encoding == null || encoding.trim().length() < 1)
		{
			throw new IllegalArgumentException("Encoding not provided");
		}
		String name = encoding.trim();
		try
		{
			return Charset.forName(name);
		}
		catch (IllegalArgumentException e)
		{
			// IllegalCharsetNameException and UnsupportedCharsetException both land here.
			throw new UnsupportedEncodingException(name);
		}
	}
}
