/*
 * Renders a template describing one log file: plain text passes through unchanged, and four
 * template variables are replaced with the log's name, date, size and HTML-escaped contents, all
 * read from the WriteConsoleMessages object given to the constructor. RenderAsHTML runs the
 * inherited parse, which calls back into the Handle methods below. The name, date and size are
 * returned as substitution text. The contents are written straight to the same writer that was
 * handed to the superclass.
 */
package ElmeRa.Admin;

import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Date;

public class ShowLogAsHTML extends TemplateRenderer
{
	private static final boolean m_Debug = false;

	private static final String DEFAULT_SUBST_VAL = "";

	private static final String $$LOG_NAME = "$$LogName";
	private static final String $$LOG_DATE = "$$LogDate";
	private static final String $$LOG_SIZE = "$$LogSize";
	private static final String $$LOG_CONTENTS = "$$LogContents";

	/**
	 * Source of every log value. Name, date and size check it for null and return an empty string
	 * when it is missing.
	 */
	private WriteConsoleMessages m_LogFile = null;

	/**
	 * Same writer passed to the superclass, kept here so the log contents can be written directly
	 * rather than returned as a string.
	 */
	private Writer m_OutStream = null;

	public ShowLogAsHTML(WebSearchServletRequest request, TemplateParser tp, Writer outStream, WriteConsoleMessages logFile)
		throws FileNotFoundException, IOException, NullPointerException
	{
		super(request, tp, outStream);
		m_OutStream = outStream;

		m_LogFile = logFile;
	}

	public void RenderAsHTML() throws IOException, NullPointerException { super.parse(); }

	/**
	 * The parser's error code is appended to a fixed message, e.g. code 3 gives "An error occured:
	 * 3".
	 */
	protected String HandleError(int i) { return "\n\nAn error occured: " + i; }

	protected String HandleBeginParse() { return ""; }

	protected String HandleEndParse() { return ""; }

	protected String HandleHeaderOn() { return ""; }

	protected String HandleHeaderOff() { return ""; }

	protected String HandleBodyOn() { return ""; }

	protected String HandleBodyOff()
	{
		// Releases the parser mark at the end of the body. Any exception from clearMark is
		// ignored, and the body end still adds no text.
		try { super.clearMark(); } catch (Exception e) {}
		return "";
	}

	protected String HandleFooterOn() { return ""; }

	protected String HandleFooterOff() { return ""; }

	protected String HandleText(String text) { return text; }

	protected String HandleConditionalTextOn() { return ""; }

	protected String HandleConditionalTextOff() { return ""; }

	protected String HandleTemplateVariable(String templateVar)
	{
		Date logDate = null;
		long logSize = -1;
		InputStream logStream = null;
		String defVal = null;
		String subsituteVal = null;

		if (templateVar.equalsIgnoreCase($$LOG_NAME))
		{
			// The name is used only when it is non-null and non-empty; otherwise the variable
			// renders as nothing.
			if (m_LogFile != null && (subsituteVal = m_LogFile.getLogFilename(-1)) != null &&
				subsituteVal.length() != 0)
				return subsituteVal;
			else
				return "";
		}
		else if (templateVar.equalsIgnoreCase($$LOG_DATE))
		{
			if (m_LogFile != null)
			{
				if ((logDate = m_LogFile.getLogDate()) != null)
				{
					try
						{ return dateFormat.format(logDate); }
					catch (Throwable e) {}
				}
			}
			return "";
		}
		else if (templateVar.equalsIgnoreCase($$LOG_SIZE))
		{
			if (m_LogFile != null)
			{
				// -1 from getLogSize means no size is known. Any value from 0 upward is formatted,
				// so an empty log shows "0".
				if ((logSize = m_LogFile.getLogSize()) > -1)
				{
					try
						{ return numberFormat.format(logSize); }
					catch (Throwable e) {}
				}
			}
			return "";
		}
		else if (templateVar.equalsIgnoreCase($$LOG_CONTENTS))
		{
			// defVal is the result of removeBracketBlock, passed through removeBrackets when it
			// has non-blank text. It is returned only when reading or writing the log fails.
			if ((defVal = removeBracketBlock()) != null)
			if (defVal != null && defVal.trim().length() > 0)
				defVal = removeBrackets(defVal);
			try
			{
				// The log is written, with its markup escaped, straight to the output stream rather
				// than returned, which is why this branch ends with an empty string. Any Throwable
				// while opening or copying shows the default text instead.
				if ((logStream = m_LogFile.getLogInputStream()) != null)
					m_OutStream.write(ShowCollectionAsHTML.escapeHtml(TemplateParser.getStreamContents(logStream,
						m_LogFile.getLogEncoding(),
						(int) m_LogFile.getLogSize(),
						null)));
			}
			catch (Throwable e)
				{ return defVal; }
			finally
			{
				// The stream is closed whether or not the copy succeeded, and close errors are
				// ignored.
				if (logStream != null)
					try
						{ logStream.close(); logStream = null; }
					catch (Throwable e) {}
			}
			// The contents have already been written to the output stream, so nothing is
			// substituted in place of the variable.
			return "";
		}
		else
			return "";
	}

	private void initializeVars()
	{}

}
