package ElmeRa.Server;

import ElmeRa.Common.ErrorMessage;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
 * This class holds the response side of a ElmeRa query.<BR>
 * <BR>
 * This class handles the details of sending valid responses and error responses.<BR>
 * <BR>
 * <BR><B>Thread Safety:</B><BR>
 * <BR>Instances of this class are NOT Thread Safe.
 *
 */
public class WebSearchServletResponse
{
	/** Debugging switch. */
	private static final boolean m_DEBUG = false;

	/** HTTP header reserved for returning an error message string */
	public static final String QF_SERVER_MSG_HDR = "ElmeRaServerMsg";

	/** Indicates a normal page (HTML by default) was returned to the client */
	public static final char RESPONSETYPE_NORMAL = 'N';

	/** Indicates that a page from a different site was returned to the client. */
	public static final char RESPONSETYPE_EXPANDED = 'X';

	/** Indicates a request was redirected so the out stream is likely incomplete. */
	public static final char RESPONSETYPE_REDIRECTED = 'R';

	/** Indicates that the query was too general to proceed and the "Show First" results page was returned to the client. */
	public static final char RESPONSETYPE_SHOWFIRST = 'W';

	/** Indicates that a search page was returned to the client.  Search Pages are either
	the global or site specific search home pages, usually containing some type of search form. */
	public static final char RESPONSETYPE_SEARCHPAGE = 'S';

	/** Indicates that the user has just successfully logged in. */
	public static final char RESPONSETYPE_LOGIN = 'L';

	/** Indicates that the user has successfully logged out. */
	public static final char RESPONSETYPE_LOGOUT = 'O';

	/** Indicates that a feedback template has been successfully returned to the client. */
	public static final char RESPONSETYPE_FEEDBACK = 'F';

	/** Indicates that a 404:Not Found error message template has been returned to the client. */
	public static final char RESPONSETYPE_NOTFOUND = '-';

	/** Indicates that an error message template (not a 404:Not Found message) has been returned to the client. */
	public static final char RESPONSETYPE_ERROR = 'E';

	/** Indicates that the client has processed the last message sent using the current protocol and the
	server should begin using the secondary protocol immediately. */
	public static final char RESPONSETYPE_SWITCHPROTOCOLS = 'P';

	/** The HTTP response to which results are streamed.*/
	public HttpServletResponse httpResponse = null;

	/** The servlet handling the Response*/
	public GenericServlet owner = null;

	/** The list of search results to stream to the client*/
	protected ResultList resultList = null;

	/** Stores the name of the template to use when rendering the results to the client.*/
	protected String responseTemplateName = null;

	/** Stores the type of the response template*/
	protected char responseTemplateType = '-';

	/** The type of response returned to the client. The default is RESPONSETYPE_NORMAL. */
	protected char responseType = RESPONSETYPE_NORMAL;

	/** Stores how long all phases of the query took to execute in milliseconds*/
	protected long responseTimeMillis = 0;

	/** The output stream for the Renderer class.  Hint: To change the response encoding, use
	the <code>setOutputEncoding()</code> method.*/
	protected BufferedWriter writer = null;

	/** The MIME content type of the response.*/
	private String contentType = FileFormats.sMIME_HTML;

	/** This is the converter name of the character encoding for the outgoing stream. */
	private String converterName = "UTF8";

	/** This is the character encoding for the outgoing stream.  This value is used in the content-type: header and
	names the same encoding as the "converterName" value.*/
	protected String outputEncoding = "UTF-8";

	/** Stores the fact that the content type and character encoding were defined in a HTTP header so it
	has to be updated if the content type or character encoding changes. */
	private boolean isContentTypeHeaderSet = false;

	/**
	 * Default Constructor
	 * @param	httpResponse	the HTTP Response to the user.
	 * @param	owner	the servlet that owns this class.
	 * @exception	IllegalArgumentException thrown if any arguments are <code>null</code>.
	 */
	public WebSearchServletResponse(HttpServletResponse httpResponse, GenericServlet owner) throws IllegalArgumentException
	{
		// Both arguments are required here, but the fields are public and can be cleared later, so
		// the other methods still check httpResponse for null.
		if (httpResponse == null)
			throw new IllegalArgumentException("HttpServletResponse = null");
		if (owner == null)
			throw new IllegalArgumentException("GenericServlet = null");

		this.httpResponse = httpResponse;
		this.owner = owner;
	}

	/**
	 * Retrieves the list of results to be sent to the user. <I>May return <code>null</code></I>
	 * @return	the list of results.
	 */
	public ResultList getResultList()
	{
		return resultList;
	}

	/**
	 * Sets the list of results. May be <code>null</code>.
	 * @param	resultList is the object this object is encapsulating
	 */
	public void setResultList(ResultList resultList)
	{
		this.resultList = resultList;
	}

	/**
	 * This value may be used to override the default Template Name found in the
	 * SearchProperties object.  Normally not set by caller. <I>May be blank</I>
	 *
	 * @return template name
	 */
	public String getTemplateName()
	{
		return responseTemplateName;
	}

	/**
	 * This value may be used to override the default Template Name found in the
	 * SearchProperties object.  Normally not set by caller.
	 *
	 * @param	responseTemplateName	name of Template to use
	 */
	public void setTemplateName(String responseTemplateName)
	{
		this.responseTemplateName = responseTemplateName;
	}

	/**
	 * This value defines the type of template specified using getTemplateName.
	 *
	 * @return	Character value for the template type.
	 */
	public char getTemplateType()
	{
		return responseTemplateType;
	}

	/**
	 * Set the type of template.
	 *
	 * @param	newType	type of the template to use
	 */
	public void setTemplateType(char newType)
	{
		this.responseTemplateType = newType;
	}

	/**
	 * This value is may be used to override the current response type.
	 * The following response types are accepted by setResponseType:<BR><BR>
	 * <BR>Use    Constant<BR>
	 * <B>--==</B><BR>
	 * <BR>'E' = RESPONSETYPE_ERROR<BR>
	 * <BR>'X' = RESPONSETYPE_EXPANDED<BR>
	 * <BR>'L' = RESPONSETYPE_LOGIN<BR>
	 * <BR>'O' = RESPONSETYPE_LOGOUT<BR>
	 * <BR>'N' = RESPONSETYPE_NORMAL<BR>
	 * <BR>'-' = RESPONSETYPE_NOTFOUND<BR>
	 * <BR>'R' = RESPONSETYPE_REDIRECTED<BR>
	 * <BR>'S' = RESPONSETYPE_SEARCHPAGE<BR>
	 * <BR>'W' = RESPONSETYPE_SHOWFIRST<BR>
	 * <BR>'P' = RESPONSETYPE_SWITCHPROTOCOLS<BR>
	 *
	 * <BR><I>(Invalid response types are ignored.)</I><BR><BR>
	 * <I>(By default, the response is set as 'N' RESPONSETYPE_NORMAL.)</I>
	 *
	 * @return	Character value for the response type.
	 */
	public char getResponseType()
	{
		return responseType;
	}

	/**
	 * Set the response type.  This method ignores invalid response types.
	 *
	 * @param	newType	Response type to use (ex. 'N')
	 */
	public void setResponseType(char newType)
	{
		//validate type
		if (newType == RESPONSETYPE_ERROR || newType == RESPONSETYPE_EXPANDED ||
		newType == RESPONSETYPE_LOGIN || newType == RESPONSETYPE_LOGOUT ||
		newType == RESPONSETYPE_NORMAL || newType == RESPONSETYPE_NOTFOUND ||
		newType == RESPONSETYPE_REDIRECTED || newType == RESPONSETYPE_SEARCHPAGE ||
		newType == RESPONSETYPE_SHOWFIRST || newType == RESPONSETYPE_SWITCHPROTOCOLS)
		{
			this.responseType = newType;
		}
	}

	/**
	 * The time it took to query the database and render the results.
	 * A default of 0 milliseconds is returned.
	 *
	 * @return	Milliseconds elapsed while rendering the client response.
	 */
	public long getResponseTimeMillis()
	{
		return responseTimeMillis;
	}

	/**
	 * Set the responseTimeMillis.  Negative values are ignored.
	 *
	 * @param	newTime	time in milliseconds it took to formulate the response.
	 */
	public void setResponseTimeMillis(long newTime)
	{
		//validate time
		if (newTime > -1)
		{
			this.responseTimeMillis = newTime;
		}
	}

	/**
	 * A method to write response data to the client.  This output stream will be encoded in the current character
	 * encoding.  To write content in a specific character encoding specify it when calling
	 * <CODE>getWriter(A_Specific_Character_Encoding)</CODE>.<BR><BR>
	 *
	 * @return	a Buffered Writer in the current character encoding.
	 * @exception	java.io.IOException if an input or output exception occurred
	 */
	public BufferedWriter getWriter() throws java.io.IOException
	{
		return getWriter(converterName);
	}

	/**
	 * A method to write response data to the client.  Once created, the same writer is returned
	 * on every later call.
	 * <BR><I>NOTE: This returned writer will be encoded in the requested character encoding unless it is not supported by
	 * JAVA.  If so, the default encoding of the JVM will be used instead.</I><BR>
	 * <BR>If the identified encoding is not supported by JAVA, the "converterName"
	 * value is replaced with the default encoding determined by the JVM.<BR>
	 * <BR>
	 * Note: A value of <code>null</code> is equivalent to calling getWriter().<BR>
	 *
	 * @param	charEncoding	the character encoding to use for the output stream (ex. "UTF-8")
	 * @return	a Buffered Writer in the requested character encoding.
	 * @exception	java.io.IOException if an input or output exception occurred
	 */
	public BufferedWriter getWriter(String charEncoding) throws java.io.IOException
	{
		if (this.writer != null)
		{
			return this.writer;
		}

		//Set the output encoding as requested. (Note: The actual converter name may not be identical)
		setOutputEncoding(charEncoding);

		//Ensure the content type header uses the same encoding as what's being returned to clients.
		setContentTypeHeader();

		//Determine which encoding will be used in the final buffered write stream.
		Object tmpWriter = null;
		try
		{
			//A null or unsupported converter name falls back to the JVM default below.
			this.writer = new BufferedWriter( new OutputStreamWriter(httpResponse.getOutputStream(), converterName) );
		}
		catch (Throwable t)
		{
			//Reset the converterName to the default encoding
			tmpWriter = new OutputStreamWriter(httpResponse.getOutputStream());
			converterName = ((OutputStreamWriter)tmpWriter).getEncoding();
			this.writer = new BufferedWriter((OutputStreamWriter)tmpWriter);
		}

		return this.writer;
	}

	/**
	 * @return	converterName - The converter name of the character encoding for the outgoing stream.
	 */
	public String getConverterName()
	{
		return converterName;
	}

	/**
	 * @return	the character encoding for the outgoing stream (ex. UTF-8).
	 */
	public String getOutputEncoding()
	{
		return outputEncoding;
	}

	/**
	 * Sets the character encoding for all outgoing content written to a user's response stream.<BR>
	 * <BR>If an unsupported encoding is specified, no action is taken and the current encoding is used.<BR>
	 * <BR><I>NOTE: This method must be called before getWriter()</I>
	 *
	 * @param	charEncoding	the character encoding to use for the output stream (ex. "UTF-8")
	 */
	public void setOutputEncoding(String charEncoding)
	{
		if (this.httpResponse == null)
		{
			return;
		}

		//Determine default encoding request.
		if ((charEncoding == null || charEncoding.length() < 1) && converterName == null)
		{
			charEncoding = "UTF-8";
		}

		//No encoding requested: keep the current one.
		if (charEncoding == null)
		{
			return;
		}

		//Format the encoding name for future parsing.
		charEncoding = charEncoding.trim();

		//Resolve the converter name for future internal use.
		String tmpName = CharacterEncoding.getConverterName(charEncoding);

		//Exit the method w/o effect if the request charEncoding meets one of the following criteria:
		if (tmpName == null || tmpName.length() < 1)
		{
			//1. Invalid value
			return;
		}
		else if (converterName != null && tmpName.equalsIgnoreCase(converterName))
		{
			//2. Repeat request
			return;
		}

		//Determine the encoding name to report to the client.
		String preferredName = CharacterEncoding.getPreferredEncodingName(charEncoding);
		if (preferredName == null || preferredName.length() < 1)
		{
			//3. Invalid value
			return;
		}

		// Both fields are assigned only after both lookups succeed, so converterName and
		// outputEncoding always name the same encoding.
		this.converterName = tmpName;
		this.outputEncoding = preferredName;

		//Set an appropriate content type header (if necessary).
		if (this.isContentTypeHeaderSet)
		{
			setContentTypeHeader();
		}
	}

	/**
	 * @return contentType - a MIME identifying the content presented (ex. "text/html")
	 */
	public String getContentType()
	{
		return contentType;
	}

	/**
	 * Define the valid content type to add to HTTP HEADER.<BR><BR>
	 * If the content type header was already set, it is updated.
	 *
	 * @param	content	Valid MIME content type to use for the Servlet response (ex. "text/html", "text/xml", etc.)
	 */
	public void setContentType(String content)
	{
		if (httpResponse == null)
		{
			return;
		}

		//Incorrect parameter
		if (content == null)
		{
			return;
		}

		//Strip spaces
		content = content.trim();
		int dataLen = content.length();

		//A small request just can't have meaning.
		if (dataLen < 3)
		{
			return;
		}

		//Stream must have something "/" something
		int slashIndex = content.indexOf('/');
		// The slash must have at least one character on each side. For example, "/html" gives
		// index 0 and "text/" gives index 4 with length 5, and both are rejected.
		if (slashIndex < 1 || slashIndex >= (dataLen-1))
		{
			//No Slash: It ain't MIME
			return;
		}

		//This request submitted exactly the same data: Ignore it.
		if (contentType != null &&
		contentType.equalsIgnoreCase(content))
			return;

		//Ok, store the MIME type
		this.contentType = content;

		//Update the HTTP Header (if already set)
		if (isContentTypeHeaderSet)
		{
			setContentTypeHeader();
		}
	}

	/**
	 * Resets the content-type header that will be sent to the client, using the current
	 * content type and output encoding.
	 *
	 * @see java.nio.charset.Charset
	 * @see HttpServletResponse#setContentType(String)
	 */
	private void setContentTypeHeader()
	{
		// For example, this produces "text/html; charset=UTF-8". The flag makes later content type
		// or encoding changes re-send the header.
		httpResponse.setContentType(contentType + "; charset=" + outputEncoding);
		isContentTypeHeaderSet = true;
	}

	/**
	 * This method sends an error message to the client, using the message of the request's exception.
	 * It will attempt to find the site specific error message template; otherwise a raw error page is sent.
	 *
	 * @param	request	the request to reply to
	 * @param	httpErrorCode	the HTTP error code to return to the client
	 */
	public void sendSiteErrorMessage(WebSearchServletRequest request, int httpErrorCode)
	{
		// When the request carries no exception, the message is empty.
		sendSiteErrorMessage( request, (request.exception == null ? "" : request.exception.getMessage()) , httpErrorCode, null );
	}


	/**
	 * This method sends an error message to the client, using the message of the request's exception.
	 * It will attempt to find the site specific error message template; otherwise a raw error page is sent.
	 *
	 * @param	request	the request to reply to
	 * @param	httpErrorCode	the HTTP error code to return to the client
	 * @param	localeCode	the template locale or format code: May be <code>null</code>
	 */
	public void sendSiteErrorMessage(WebSearchServletRequest request, int httpErrorCode, String localeCode)
	{
		sendSiteErrorMessage( request, (request.exception == null ? "" : request.exception.getMessage()) , httpErrorCode, localeCode );
	}


	/**
	 * This method sends an error message to the client.
	 * It will attempt to find the site specific error message template; otherwise a raw error page is sent.
	 *
	 * @param	request	the request to reply to
	 * @param	message	the message to send out explaining the error
	 * @param	httpErrorCode	the HTTP error code to return to the client
	 */
	public void sendSiteErrorMessage(WebSearchServletRequest request, String message, int httpErrorCode)
	{
		sendSiteErrorMessage( request, message, httpErrorCode, null );
	}


	/**
	 * This method sends an error message to the client.
	 * It will attempt to find the site specific error message template; if no site or template
	 * is available, a raw error page is sent instead.<BR><BR>
	 * The request may be <code>null</code>.  Codes below 1 are replaced by 412.
	 *
	 * @param	request	the request to reply to
	 * @param	message	the message to send out explaining the error
	 * @param	httpErrorCode	the HTTP error code to return to the client
	 * @param	localeCode	the template locale or format code: May be <code>null</code>
	 */
	public void sendSiteErrorMessage(WebSearchServletRequest request, String message, int httpErrorCode, String localeCode)
	{
		// Zero or negative codes become 412, Precondition Failed.
		if (httpErrorCode < 1)
		{
			httpErrorCode = HttpServletResponse.SC_PRECONDITION_FAILED;
		}

		SearchSite siteObj = null;
		Writer tempWriter = null;
		TemplateParser tpl = null;
		TemplateRenderer renderer = null;

		// Without a request or its owner no site can be resolved, so the message goes to the
		// console and the raw page is used.
		if (request == null ||
		request.owner == null)
		{
			ErrorConsoleMessages.writeMessage(message);
		}
		else
		{
			if (GenericServlet.siteList != null)
			{
				siteObj = request.site;
				// A request without its own site uses the global search site's error template.
				if (siteObj == null)
				{
					siteObj = GenericServlet.siteList.getGlobalSearchSite();
				}
			}
			else
			{
				ErrorConsoleMessages.writeMessage(message);
			}
		}

		//Send some form of yet untemplated error message
		if (siteObj == null)
		{
			try { sendRawError(httpErrorCode, message, localeCode); } catch (Throwable t) {}
			return;
		}

		//Get site defined templates
		SearchProperties siteProps = (SearchProperties)siteObj.getProperties(SearchSite.SEARCH_PROPERTIES);
		if (siteProps != null)
		{
			//Find error message template
			tpl = siteProps.getTemplateParser(siteProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, localeCode);
			if (tpl != null)
			{
				//Get browser writer
				try { tempWriter = getWriter();

				//Setup a template renderer
				renderer = new ErrorMessageAsHTML(request, new ErrorMessage(message), tpl, tempWriter);
				((ErrorMessageAsHTML)renderer).addErrorMessageObject(new ErrorMessage(
					I18N_ServerMessages.i18n.getString("50",request.getBestMessagesLocale()),
					request.queryString) ); }
				catch (Throwable t) {}
			}
		}

		//Render the error message or on failure send some form of yet untemplated error message
		try {
			if (renderer == null)
			{
				sendRawError(httpErrorCode, message, localeCode);
			}
			else
			{
				//Send HTTP Respond Header.  This is the ElmeRa Server Message Header Code
				if (httpResponse != null)
				{
					String tmp = URLEncoder.encode(message, "UTF-8");
					// The message is URL-encoded for the header. Anything over 254 characters is
					// cut to 255, so a 300-character value becomes 255 and the header never
					// exceeds 255.
					httpResponse.setHeader(WebSearchServletResponse.QF_SERVER_MSG_HDR, ( (tmp.length() > 254) ? tmp.substring(0,255) : tmp ));

					//Send Response Code
					httpResponse.setStatus(httpErrorCode);
				}

				renderer.setOutputEncoding(outputEncoding);
				renderer.RenderAsHTML();

				tempWriter.flush();
			}
		}
		//blind attempt to sneak the message through
		catch (Throwable t) {}
	}

	/**
	 * This method sends an error message to the client as a plain HTML page.<BR><BR>
	 * This method should be used only as a last ditch effort to return a message to the user since
	 * no templating is supported.
	 *
	 * @param	httpErrorCode	the HTTP error code to return to the client
	 * @param	message	the format code passed on as the third argument of sendRawError(int, String, String)
	 */
	public void sendRawError(int httpErrorCode, String message)
	{
		// The empty string is passed as the message, and this method's message becomes the format
		// code.
		sendRawError(httpErrorCode, "", message);
	}

	/**
	 * This method sends an error message to the client as a plain HTML page, or as an XML
	 * document with status 200 when the locale code is "xml".<BR><BR>
	 * This method should be used only as a last ditch effort to return a message to the user since
	 * no templating is supported.
	 *
	 * @param	httpErrorCode	the HTTP error code to return to the client
	 * @param	message	the message to send out explaining the error
	 * @param	localeCode	the format code ("xml" for an XML response): May be <code>null</code>
	 */
	public void sendRawError(int httpErrorCode, String message, String localeCode)
	{
		if (httpResponse == null)
		{
			ErrorConsoleMessages.writeMessage("HTTP Response object does not exist for error message: " + message);
			return;
		}

		//Send HTTP Respond Header.  This is the ElmeRa Server Message Header
		String tmp = URLEncoder.encode(message, "UTF-8");
		httpResponse.setHeader(WebSearchServletResponse.QF_SERVER_MSG_HDR, ( (tmp.length() > 254) ? tmp.substring(0,255) : tmp ));

		//Send Response Code
		if (localeCode != null &&
		localeCode.equalsIgnoreCase("xml"))
			httpResponse.setStatus(HttpServletResponse.SC_OK);
		else
			httpResponse.setStatus(httpErrorCode);

		//Get browser writer
		Writer tempWriter = null;
		try { tempWriter = getWriter(); }
		catch (Throwable t) {}

		if (tempWriter == null)
		{
			ErrorConsoleMessages.writeMessage("Unable to get an Output Writer for error message: " + message);
			return;
		}
		else
		{
			// The message is escaped once and used in both the title and the body. A null message
			// comes back null and prints as "null".
			String safeMessage = escapeMarkup(message);
			try
			{
				if (localeCode == null ||
				!localeCode.equalsIgnoreCase("xml"))
				{
					tempWriter.write("<HTML>\n\n");
					tempWriter.write("<HEAD>\n");
					tempWriter.write("\t<TITLE>" + httpErrorCode + " " + safeMessage + "</TITLE>\n");
					tempWriter.write("</HEAD>\n\n");
					tempWriter.write("<BODY>\n");
					tempWriter.write("<BASEFONT face=\"Trebuchet MS, Arial, Helvetica, Geneva\">\n");
					tempWriter.write("<TABLE border=0 cellspacing=0 cellpadding=0 width=100%>\n");
					tempWriter.write("\t<tr>\n");
					tempWriter.write("\t\t<td width=2 rowspan=3 bgcolor=#990000><font face=Times size=-1>&nbsp;</font></td>\n");
					tempWriter.write("\t\t<td width=6 rowspan=3 bgcolor=#ff9900><font face=Times size=-1>&nbsp;</font></td>\n");
					tempWriter.write("\t\t<td width=11 rowspan=3 bgcolor=#ffcc33><font face=Times size=-1>&nbsp;</font></td>\n");
					tempWriter.write("\t\t<td width=30 rowspan=3 bgcolor=#cc0000><font face=Times size=-1>&nbsp;</font></td>\n");
					tempWriter.write("\t</tr>\n");
					tempWriter.write("\t<tr><td>\n");
					tempWriter.write("\t\t<TABLE width=100%>\n");
					tempWriter.write("\t\t\t<TR><TD><FONT size=+3 color=#ff9933><B>Search Error&nbsp;&nbsp;</B></FONT><FONT size=+2>" + httpErrorCode + "</FONT></TD></TR>\n");
					tempWriter.write("\t\t\t<TR>\n");
					tempWriter.write("\t\t\t\t<TD colspan=2 align=right>\n");
					tempWriter.write("\t\t\t\t\t<HR color=#cc0000>\n");
					tempWriter.write("\t\t\t\t\t<font size=-1 color=#ff9933><B>Powered by ElmeRa Server</B></font>\n");
					tempWriter.write("\t\t\t\t\t<HR color=#cc0000>\n");
					tempWriter.write("\t\t\t\t</TD>\n");
					tempWriter.write("\t\t\t</TR>\n\n");
					tempWriter.write("\t\t\t<TR><TD>&nbsp;</TD></TR>\n");
					tempWriter.write("\t\t\t<TR><TD><B>Message:</B></TD></TR>\n");
					tempWriter.write("\t\t\t<TR><TD>" + safeMessage + "</TD></TR>\n");
					tempWriter.write("\t\t\t<TR><TD>&nbsp;</TD></TR>\n");
					tempWriter.write("\t\t</TABLE>\n");
					tempWriter.write("\t</td></tr>\n");
					tempWriter.write("\t<tr><td>\n");
					tempWriter.write("\t\t<HR>\n");

					// Servlet information is added only when an owner is present. The XML branch
					// below reads owner without this check.
					if (owner != null)
					{
						tempWriter.write("\t\t<TABLE>\n");
						tempWriter.write("\t\t\t<TR><TD><PRE><FONT SIZE=-1 face='Trebuchet MS, Arial, Helvetica, Geneva'>\n");
						tempWriter.write(owner.getServletInfo());
						tempWriter.write("\t\t\t</FONT></PRE></TD></TR>\n");
						tempWriter.write("\t\t</TABLE>\n");
					}

					tempWriter.write("\t</td></tr>\n");
					tempWriter.write("</TABLE>\n");
					tempWriter.write("</BODY>\n");
					tempWriter.write("</HTML>\n");
				}
				else
				{
					tempWriter.write("<ErrorMessage>");

					tempWriter.write("<Error>");
					tempWriter.write("    <Number>" + httpErrorCode + "</Number>");
					tempWriter.write("    <Message>" + safeMessage + "</Message>");
					tempWriter.write("    <Description/>");
					tempWriter.write("</Error>");

					tempWriter.write("<Error>");
					tempWriter.write("    <Number/>");
					tempWriter.write("    <Message>" + owner.getServletInfo() + "</Message>");
					tempWriter.write("    <Description/>");
					tempWriter.write("</Error>");

					tempWriter.write("</ErrorMessage>");
				}
			}
			catch (Throwable t) {}
			finally
			{
				if (tempWriter != null)
				{
					try { tempWriter.flush(); }
					catch (Throwable t) {}
				}
			}
		}
	}

	/**
	 * Escapes markup characters so a message can be written safely into HTML or XML output.
	 *
	 * @param	text	the text to escape; may be <code>null</code>
	 * @return	the escaped text, or <code>null</code> when the input is <code>null</code>
	 */
	private static String escapeMarkup(String text)
	{
		if (text == null)
			return null;

		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * This method sends a message to the client without wrapping it in any content type.  It sends what
	 * it gets w/o any appended HTML, etc.  The message is written to the buffered output stream
	 * and flushed before this method completes.
	 *
	 * @param	message	the message to send
	 */
	public void sendRawMessage(String message)
	{
		if (httpResponse == null)
		{
			ErrorConsoleMessages.writeMessage("HTTP Response object does not exist for raw message: " + message);
			return;
		}

		//Get browser writer
		Writer tempWriter = null;
		try { tempWriter = getWriter(); }
		catch (Throwable t) {}

		if (tempWriter == null)
		{
			ErrorConsoleMessages.writeMessage("Unable to get an Output Writer for raw message: " + message);
			return;
		}
		else
		{
			try
			{
				tempWriter.write(message);
			}
			catch (Throwable t) {}
			finally
			{
				if (tempWriter != null)
				{
					try { tempWriter.flush(); }
					catch (Throwable t) {}
				}
			}
		}
	}
}
