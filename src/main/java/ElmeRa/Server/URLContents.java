/*
 * Fetches a resource by URL and gives its body as a character reader, a string, or a copy into a
 * writer. The constructor sets any TLS, authorization and cookie request properties and then opens
 * the input stream, so every header must be set before that point. The stream is wrapped so it
 * supports mark and reset. getReader then peeks at the stream twice, once to sniff the content
 * type and once to find a meta-tag charset, resetting each time so the reader still starts at the
 * first byte. Type, encoding, length and reader are cached per instance, and close releases the
 * stream.
 */
package ElmeRa.Server;

import ElmeRa.Admin.NWBase64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class URLContents
{
	public static final String HTML_MIME_TYPE = "text/html";
	public static final String TEXT_MIME_TYPE = "text/plain";
	private static final boolean m_DEBUG = false;
	

	/**
	 * One size shared by the stream and reader buffers, the copy chunk, the fallback content
	 * length, and the window of bytes scanned for a meta charset.
	 */
	private static final int DEFBUF_SIZE = 2000;

	private URL url;
	private URLConnection urlConn;
	private BufferedReader inRead = null;
	private InputStream inStream = null;
	private String fileEncoding = null;
	private String contentType = null;
	/**
	 * -1 means the header has not been read yet; once read, the value is at least 1.
	 */
	private int contentLength = -1;
	private boolean useBasicAuth = false;

	/**
	 * The URLContents instance is not kept, so the returned reader is the caller's only handle on
	 * the opened stream.
	 */
	public static BufferedReader getURLContentsAsReader(String a_urlLocation, Collection a_allowedTypes, String a_fileEncoding, boolean a_useHtmlMetaTag) throws
		MalformedURLException, IOException, FileFormatException, NullPointerException
	{
		return new URLContents(a_urlLocation, null).getReader(a_allowedTypes, a_fileEncoding, a_useHtmlMetaTag);
	}

	/* Overload that opens the URL on behalf of the given user. */
	public static BufferedReader getURLContentsAsReader(String a_urlLocation, Collection a_allowedTypes, String a_fileEncoding, boolean a_useHtmlMetaTag,
														WebSearchUser a_user) throws
		MalformedURLException, IOException, FileFormatException, NullPointerException
	{
		return new URLContents(a_urlLocation, a_user).getReader(a_allowedTypes, a_fileEncoding, a_useHtmlMetaTag);
	}

	/**
	 * The StringWriter starts at the reported content length, or 2000 when none is given. close
	 * runs in finally, so the stream is released even when the type check throws
	 * FileFormatException.
	 */
	public static String getURLContentsAsString(String a_urlLocation, Collection a_allowedTypes, WebSearchUser a_user, String a_fileEncoding, boolean a_useHtmlMetaTag) throws
		MalformedURLException, IOException, FileFormatException, NullPointerException
	{
		URLContents f = new URLContents(a_urlLocation, a_user);
		StringWriter sw;
		try
		{
			f.getReader(a_allowedTypes, a_fileEncoding, a_useHtmlMetaTag);
			sw = new StringWriter(f.getContentLength());
			f.write(sw);
		}
		finally
		{
			f.close();
		}
		f = null;
		return sw.toString();
	}

	/**
	 * Streams into the caller's writer, which is written to but neither flushed nor closed here.
	 */
	public static void getURLContentsAsWriter(Writer a_writer, String a_urlLocation, Collection a_allowedTypes, WebSearchUser a_user, String a_fileEncoding, boolean a_useHtmlMetaTag) throws
		MalformedURLException, IOException, FileFormatException, NullPointerException
	{
		URLContents f = new URLContents(a_urlLocation, a_user);
		try
		{
			f.getReader(a_allowedTypes, a_fileEncoding, a_useHtmlMetaTag);
			f.write(a_writer);
		}
		finally
		{
			f.close();
		}
		f = null;
	}

	/**
	 * Copies the rest of the reader into the writer in chunks. If no reader exists yet, one is
	 * opened that accepts any content type, falls back to UTF8 and uses meta-tag detection.
	 */
	public void write(Writer a_writer) throws IOException, NullPointerException, FileFormatException
	{
		char buf[] = null;
		
		if (inRead == null)
			getReader(null, "UTF8", true);

		// getReader returns null without throwing when both reader constructions fail.
		if (inRead == null)
			throw new NullPointerException("Unable to create a URL Reader object");
		
		try
		{
			int size = getContentLength();
			// The chunk is the smaller of the content length and 2000: 500 gives 500 and 100000
			// gives 2000. getContentLength never returns below 1, so the buffer is never empty.
			buf = new char[size < DEFBUF_SIZE  ? size : DEFBUF_SIZE];
				
			int bytesRead = 0;
			int totalRead = 0;
			int readAttempts = 0;
			
			while ((bytesRead = inRead.read(buf, 0, buf.length)) != -1)
			{
				if (bytesRead == 0)
				{
					// The counter is never reset, so the eleventh zero-length read over the whole
					// copy aborts it.
					if (readAttempts++ == 10)
						throw new java.io.IOException();
				}
				
				a_writer.write(buf, 0, bytesRead);
			}
		}
		finally
		{
			if (buf != null)
				buf = null;
			
			if (a_writer != null)
				a_writer = null;
		}
	}

	public URLContents(String a_urlLocation, WebSearchUser a_user) throws MalformedURLException, IOException
	{
		this(a_urlLocation, a_user, false, null);
	}

	/**
	 * Errors while setting request properties are swallowed, but a failure while opening the
	 * stream at the end propagates to the caller.
	 */
	public URLContents(String a_urlLocation, WebSearchUser a_user, boolean useBasicAuth, ArrayList msCookies) throws MalformedURLException, IOException
	{
		this.useBasicAuth = useBasicAuth;
		url = new URL(a_urlLocation);
		urlConn = url.openConnection();
		
		try
		{
			// Applied only when SSLObjects has a socket factory configured.
			if (urlConn instanceof javax.net.ssl.HttpsURLConnection && SSLObjects.wsSSLSocketFactory != null)
			{
				((javax.net.ssl.HttpsURLConnection) urlConn).setHostnameVerifier(SSLObjects.wsHostnameVerifier);
				((javax.net.ssl.HttpsURLConnection) urlConn).setSSLSocketFactory(SSLObjects.wsSSLSocketFactory);
			}
			
			if (useBasicAuth && a_user != null)
			{
				if (a_user.getUserID() != null && a_user.getPassword() != null)
					urlConn.addRequestProperty("Authorization", "Basic " + NWBase64.encode(a_user.getUserID(), a_user.getPassword()));
			}
			
			if (msCookies != null)
			{
				// Each list entry must be a String and becomes its own Cookie request property.
				for (Iterator iter = msCookies.iterator(); iter.hasNext(); )
					urlConn.addRequestProperty("Cookie", (String) iter.next());
			}
		}
		catch (Throwable t)
		{
		}

		// Send the user's credentials when the target host matches the local host name.
		if (a_user != null && a_user.getUserID() != null)
		{
			try
			{
				InetAddress localHost = InetAddress.getLocalHost();
				String hostName = localHost.getHostName();
				String canonicalName = localHost.getCanonicalHostName();
				String urlHost = url.getHost();
				
				if (hostName != null && urlHost != null)
				{
					// The host is compared case-insensitively with both the short and the
					// canonical local name. setRequestProperty replaces any Authorization header
					// added above.
					if (urlHost.equalsIgnoreCase(hostName) || (canonicalName != null && urlHost.equalsIgnoreCase(canonicalName)))
						urlConn.setRequestProperty("Authorization", "Basic " + NWBase64.encode(a_user.getUserID(), a_user.getPassword()));
				}
				
				hostName = null;
			}
			catch (java.net.UnknownHostException e)
			{
			}
		}
		
		inStream = urlConn.getInputStream();

		// Ensure we have a BufferedInputStream.
		if (!(inStream instanceof java.io.BufferedInputStream) || !inStream.markSupported())
			inStream = new BufferedInputStream(inStream, DEFBUF_SIZE);
	}

	/**
	 * The reader is not cleared. getReader after close returns the old reader if one was built,
	 * and otherwise throws because the connection is gone.
	 */
	public void close()
	{
		if (inStream != null)
		{
			try
			{
				inStream.close();
			}
			catch (IOException ioe)
			{
			}

			inStream = null;

		}

		url = null;
		urlConn = null;
	}

	/**
	 * Returns null once closed. The type comes first from sniffing the leading bytes, then from
	 * the header with its parameters dropped ("text/html; charset=utf-8" becomes "text/html"),
	 * then from the path. A null result is not cached.
	 */
	public String getContentType()
	{
		if (inStream == null)
			return null;

		if (contentType == null)
		{
			String temp1 = null;

			try
			{
				temp1 = urlConn.getContentType();
				// Sniffing needs mark support, which the constructor guarantees; the stream is
				// reset afterwards, so no bytes are consumed.
				contentType = URLConnection.guessContentTypeFromStream(inStream);
			}
			catch (Exception e)
			{
			}

			if ((contentType == null || "content/unknown".equals(contentType)) && temp1 != null)
			{
				int contentDelimiter = temp1.indexOf(';');
				
				if (contentDelimiter == -1)
					contentDelimiter = temp1.length();
				
				contentType = temp1.substring(0, contentDelimiter);
			}

			if (contentType == null || "content/unknown".equals(contentType))
			{
				String file = urlConn.getURL().getFile();
				// indexOf must be above 0, so a path that begins with the extension is not
				// matched.
				if (file.toLowerCase().indexOf(".ihtml") > 0)
					contentType = HTML_MIME_TYPE;
				else if (file.toLowerCase().indexOf(".log") > 0)
					contentType = TEXT_MIME_TYPE;
			}
		}

		return contentType;
	}


	/**
	 * Builds the reader once; later calls return it and ignore their arguments. A null
	 * allowed-types collection accepts anything, and an unknown type is looked up as null.
	 */
	public BufferedReader getReader(Collection a_allowedTypes, String a_fileEncoding, boolean a_useHtmlMetaTag) throws MalformedURLException, IOException, FileFormatException
	{
		if (inRead == null)
		{
			if (urlConn == null)
				throw new IOException("urlConnection is null");

			if (inStream == null)
			{
				inStream = urlConn.getInputStream();

				// Ensure a BufferedInputStream.
				if (!(inStream instanceof java.io.BufferedInputStream) || !inStream.markSupported())
					inStream = new BufferedInputStream(inStream, DEFBUF_SIZE);
			}
			
			if (a_allowedTypes == null || a_allowedTypes.contains(getContentType()))
			{
				String encoding = getFileEncoding(a_fileEncoding, a_useHtmlMetaTag);

				try
				{
					try
					{
						// If the resolved encoding is rejected, the platform default is tried; if
						// that fails too, null is returned.
						if (encoding != null && encoding.length() > 0)
							inRead = new BufferedReader(new InputStreamReaderEx(inStream, encoding), DEFBUF_SIZE);
					}
					catch (Exception e)
					{
					}

					// Try default encoding.
					if (inRead == null)
						inRead = new BufferedReader(new InputStreamReaderEx(inStream), DEFBUF_SIZE);
				}
				catch (Exception ee)
				{
				}
			}
			else
			{
				throw new FileFormatException("Invalid file format.");
			}
		}

		return inRead;
	}
	
	/**
	 * Resolves the charset in this order: meta tag when asked, the header's charset, then the
	 * caller's value. The winner is mapped through CharacterEncoding, and if that yields nothing,
	 * the caller's value or "UTF8" is used. The result is cached, so later arguments are ignored.
	 */
	private String getFileEncoding(String a_fileEncoding, boolean a_useHtmlMetaTag) throws IOException
	{
		if (fileEncoding != null)
			return fileEncoding;
		
		if (a_useHtmlMetaTag)
			fileEncoding = getMetaTagEncoding();
		
		if (fileEncoding == null || fileEncoding.length() == 0)
		{
			fileEncoding = HttpUtils.getContentTypeCharsetEncoding(urlConn.getContentType());
			
			if (fileEncoding == null || fileEncoding.length() == 0)
				fileEncoding = a_fileEncoding;
		}
		
		if (fileEncoding != null && fileEncoding.length() > 0)
			fileEncoding = CharacterEncoding.getConverterName(fileEncoding);
	
		if (fileEncoding == null || fileEncoding.length() < 1)
			fileEncoding = a_fileEncoding == null ? "UTF8" : a_fileEncoding;
		
		return fileEncoding;
	}

	private int getContentLength()
	{
		if (contentLength == -1)
		{
			contentLength = urlConn.getContentLength();
			// A missing (-1) or zero header becomes 2000.
			contentLength = contentLength < 1 ? DEFBUF_SIZE : contentLength;
		}

		return contentLength;
	}

	/**
	 * Reads up to 2000 bytes once and resets the stream, so the reader still sees them. The bytes
	 * are decoded as ISO-8859-1, one char per byte, and lowercased, so matching is
	 * case-insensitive and the result is lowercase.
	 */
	private String getMetaTagEncoding() throws IOException
	{
			String outerMetaTag = "";
			String content = "";
			String charset = "";
			int headStart = 0;
			int contentStart = 0;
			int contentEnd = 0;
			int jump = 0;
			int bufSize = DEFBUF_SIZE;
			byte b[] = new byte[bufSize];
			int bytesRead = 0;
			String test = "";

			inStream.mark(bufSize);
			bytesRead = inStream.read(b, 0, b.length);
			inStream.reset();
			
			// An empty stream yields "", which getFileEncoding treats as no meta charset.
			if (bytesRead < 1)
				return "";
			
			test = new String(b,"ISO-8859-1").toLowerCase();
			b = null;

			while (contentEnd > -1 && contentEnd < test.length())
			{
				headStart = test.indexOf("<meta ", contentEnd);
				
				if (headStart <= -1)
					break;
				
				// The next search starts at this '>', so a meta tag without a usable charset is
				// skipped.
				contentEnd = test.indexOf(">", headStart);
				
				if (contentEnd <= -1)
					break;
				
				outerMetaTag = test.substring(headStart, contentEnd);
				
				if (outerMetaTag.length() > 0)
				{
					contentStart = outerMetaTag.indexOf("charset");
					
					if (contentStart > -1)
					{
						contentStart = outerMetaTag.indexOf("=", contentStart);
						
						if (contentStart > -1)
						{
							// Takes everything after '=', drops a leading quote, then cuts at the
							// last double and then the last single quote. For example,
							// content="text/html; charset=utf-8" yields utf-8, and charset='utf-8'
							// also yields utf-8.
							content = outerMetaTag.substring(contentStart + 1).trim();
							
							if (content.startsWith("\"") || content.startsWith("'"))
								content = content.substring(1);
							
							contentEnd = content.lastIndexOf("\"");
							
							if (contentEnd > -1)
								content = content.substring(0, contentEnd);
							
							contentEnd = content.lastIndexOf("'");
							
							if (contentEnd > -1)
								content = content.substring(0, contentEnd);
							
							return content.trim();
						}
					}
				}
				
				jump = contentEnd + 1;
			}

			return "";
	}
}
