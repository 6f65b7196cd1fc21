/*
 * Stand-in for the JDK-internal class sun.io.MalformedInputException, which was removed from the
 * JDK together with the rest of the sun.io converters.
 * ElmeRa.Server.PrintResultAsHTML catches it while reading a document for printing, and
 * ElmeRa.Server.InputStreamReaderEx throws it when the bytes it reads are not valid in the
 * encoding it decodes. Like the original it is a java.io.CharConversionException, so an
 * IOException.
 */
package sun.io;

import java.io.CharConversionException;

/**
 * Thrown when input bytes cannot be decoded in the character encoding they are read with.
 */
public class MalformedInputException extends CharConversionException
{
	/**
	 * @param message Detail message.
	 */
	public MalformedInputException(String message)
	{
		super(message);
	}
}
