package ElmeRa.Server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import sun.io.MalformedInputException;

/**
 * An InputStreamReader that does not hide bad input. Where InputStreamReader silently replaces
 * bytes that are not valid in the encoding with U+FFFD, this reader stops and throws
 * sun.io.MalformedInputException (an IOException), so the caller can tell the user that the file
 * cannot be read with the encoding it names (PrintResultAsHTML, message 250) or fall back.
 * <p>
 * The encoding is given by any name Java knows, normally the converter name from
 * CharacterEncoding.getConverterName ("UTF8", "ISO8859_1", "Cp1252" ...).
 * <p>
 * read(char[]) reads until the array is full or the stream ends, so a caller that sizes the
 * array to the file can read the whole file in one call.
 */
public class InputStreamReaderEx extends InputStreamReader
{
	/**
	 * Creates a reader that decodes with the platform's default encoding.
	 *
	 * @param in The byte stream to read.
	 */
	public InputStreamReaderEx(InputStream in)
	{
		super(in, newDecoder(Charset.defaultCharset()));
	}

	/**
	 * Creates a reader that decodes with the named encoding.
	 *
	 * @param in The byte stream to read.
	 * @param encoding Any name or alias of the encoding.
	 * @exception UnsupportedEncodingException If the name is malformed or not supported.
	 * @exception IllegalArgumentException If the name is null or blank.
	 */
	public InputStreamReaderEx(InputStream in, String encoding) throws UnsupportedEncodingException
	{
		super(in, newDecoder(CharacterEncoding.lookup(encoding)));
	}

	/**
	 * Reads one character.
	 *
	 * @return The character, or -1 at the end of the stream.
	 * @exception MalformedInputException If the input is not valid in the encoding.
	 */
	public int read() throws IOException
	{
		try
		{
			return super.read();
		}
		catch (CharacterCodingException e)
		{
			throw malformed(e);
		}
	}

	/**
	 * Reads characters into part of an array; returns as soon as some are available.
	 *
	 * @return The number of characters read, or -1 at the end of the stream.
	 * @exception MalformedInputException If the input is not valid in the encoding.
	 */
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		try
		{
			return super.read(cbuf, off, len);
		}
		catch (CharacterCodingException e)
		{
			throw malformed(e);
		}
	}

	/**
	 * Reads characters until the array is full or the stream ends.
	 *
	 * @return The number of characters read, or -1 if the stream was already at its end.
	 * @exception MalformedInputException If the input is not valid in the encoding.
	 */
	public int read(char[] cbuf) throws IOException
	{
		int total = 0;
		while (total < cbuf.length)
		{
			int n = read(cbuf, total, cbuf.length - total);
			if (n < 0)
			{
				break;
			}
			total += n;
		}
		return (total == 0 && cbuf.length > 0) ? -1 : total;
	}

	/**
	 * Returns a decoder that reports bad input instead of replacing it.
	 */
	private static CharsetDecoder newDecoder(Charset charset)
	{
		return charset.newDecoder()
			.onMalformedInput(CodingErrorAction.REPORT)
			.onUnmappableCharacter(CodingErrorAction.REPORT);
	}

	/**
	 * Turns the decoder's error into the exception callers catch.
	 */
	private MalformedInputException malformed(CharacterCodingException e)
	{
		MalformedInputException mie = new MalformedInputException(
			"Input is not valid " + getEncoding() + ": " + e.getMessage());
		mie.initCause(e);
		return mie;
	}
}
