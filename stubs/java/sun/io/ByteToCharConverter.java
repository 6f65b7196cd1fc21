/*
 * Stand-in for the JDK-internal class sun.io.ByteToCharConverter, which was removed from the JDK
 * (Java 8 no longer has the sun.io converters). Only what the project calls is here, built on
 * java.nio.charset:
 *   getDefault().getCharacterEncoding()  ElmeRa.Server.TemplateParser, the platform default
 *                                        encoding as the starting template encoding;
 *   getConverter(String)                 ElmeRa.Server.PrintResultAsHTML, to check that an
 *                                        encoding is supported.
 * The converter does no converting of its own: reading goes through
 * ElmeRa.Server.InputStreamReaderEx.
 */
package sun.io;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import ElmeRa.Server.CharacterEncoding;

/**
 * A byte-to-character converter for one character encoding.
 */
public class ByteToCharConverter
{
	/** The encoding this converter decodes. */
	private Charset charset;

	private ByteToCharConverter(Charset charset)
	{
		this.charset = charset;
	}

	/**
	 * Returns a converter for the platform's default encoding.
	 */
	public static ByteToCharConverter getDefault()
	{
		return new ByteToCharConverter(Charset.defaultCharset());
	}

	/**
	 * Returns a converter for the named encoding.
	 *
	 * @param encoding Any name or alias of the encoding.
	 * @exception UnsupportedEncodingException If the name is malformed or not supported.
	 * @exception IllegalArgumentException If the name is null or blank.
	 */
	public static ByteToCharConverter getConverter(String encoding) throws UnsupportedEncodingException
	{
		return new ByteToCharConverter(CharacterEncoding.lookup(encoding));
	}

	/**
	 * Returns the java.io name of the encoding, e.g. "UTF8", "ISO8859_1" or "Cp1252".
	 */
	public String getCharacterEncoding()
	{
		return CharacterEncoding.getConverterName(charset.name());
	}
}
