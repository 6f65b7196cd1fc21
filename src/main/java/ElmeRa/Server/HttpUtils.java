package ElmeRa.Server;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP helpers: the parts of the current request's URL (host, servlet, request), the same URL
 * under another protocol, the charset of a Content-Type value, IP address checks and the
 * standard reason phrase of a status code.
 * <p>
 * URLs are built from what the client asked for (scheme, Host header, port), so links written
 * into pages lead back to this server under the name the client used. A port is written only
 * when it is not the default of the scheme (80 for http, 443 for https).
 */
public class HttpUtils
{
	/** Default port of http. */
	private static final int HTTP_PORT = 80;
	/** Default port of https. */
	private static final int HTTPS_PORT = 443;

	/** All methods are static. */
	private HttpUtils()
	{
	}

	/**
	 * Returns the charset named in a Content-Type value, e.g. "ISO-8859-1" for
	 * <code>text/html; charset="ISO-8859-1"</code>. Surrounding quotes are removed.
	 *
	 * @param contentType Value of a Content-Type header or meta tag; may be null.
	 * @return The charset name as given, or null if there is none.
	 */
	public static String getContentTypeCharsetEncoding(String contentType)
	{
		if (contentType == null)
		{
			return null;
		}
		StringTokenizer st = new StringTokenizer(contentType, ";");
		// The first part is the media type itself.
		if (st.hasMoreTokens())
		{
			st.nextToken();
		}
		while (st.hasMoreTokens())
		{
			String param = st.nextToken().trim();
			int eq = param.indexOf('=');
			if (eq > 0 && param.substring(0, eq).trim().equalsIgnoreCase("charset"))
			{
				String value = param.substring(eq + 1).trim();
				if (value.length() > 1 && (value.charAt(0) == '"' || value.charAt(0) == '\''))
				{
					char quote = value.charAt(0);
					int end = value.indexOf(quote, 1);
					value = (end > 0) ? value.substring(1, end) : value.substring(1);
				}
				value = value.trim();
				return (value.length() > 0) ? value : null;
			}
		}
		return null;
	}

	/**
	 * Returns the host name the client addressed the request to (the Host header without its
	 * port), e.g. "search.example.com".
	 *
	 * @param request The request.
	 * @return The host name, or "" if the request gives none.
	 */
	public static String getHostName(HttpServletRequest request)
	{
		String host = request.getServerName();
		return (host == null) ? "" : host.trim();
	}

	/**
	 * Returns the request name: the host name of the request in the form used to look up a
	 * virtual search site when the request names no site. It is the host name in lower case,
	 * without a trailing dot.
	 *
	 * @param request The request.
	 * @return The request name, or "" if the request gives no host name.
	 */
	public static String getRequestName(HttpServletRequest request)
	{
		String name = getHostName(request).toLowerCase();
		if (name.endsWith("."))
		{
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/**
	 * Returns the URL of the host that received the request, e.g. "http://search.example.com"
	 * or "http://localhost:8080". It has no path and no trailing slash.
	 *
	 * @param request The request.
	 * @return The host URL.
	 */
	public static String getHostURL(HttpServletRequest request)
	{
		return buildHostURL(request.getScheme(), getHostName(request), request.getServerPort());
	}

	/**
	 * Returns the URL of the servlet that received the request, without path info or query, e.g.
	 * "http://localhost:8080/qfsearch/SearchServlet".
	 *
	 * @param request The request.
	 * @return The servlet URL.
	 */
	public static String getServletURL(HttpServletRequest request)
	{
		StringBuffer url = new StringBuffer(getHostURL(request));
		String contextPath = request.getContextPath();
		if (contextPath != null)
		{
			url.append(contextPath);
		}
		String servletPath = request.getServletPath();
		if (servletPath != null)
		{
			url.append(servletPath);
		}
		return url.toString();
	}

	/**
	 * Returns the URL the client requested, without the query string, e.g.
	 * "http://localhost:8080/qfsearch/HighlightServlet".
	 *
	 * @param request The request.
	 * @return The request URL.
	 */
	public static String getRequestURL(HttpServletRequest request)
	{
		StringBuffer url = new StringBuffer(getHostURL(request));
		String uri = request.getRequestURI();
		if (uri != null)
		{
			url.append(uri);
		}
		return url.toString();
	}

	/**
	 * Returns the URL of the request, query string included, under another protocol, e.g.
	 * "https://localhost/qfsearch/AdminServlet?req=x" for "https". Used to send a client to the
	 * secure form of the page it asked for. When the protocol changes, the port becomes the
	 * default of the new protocol, since the port the server listens on for it is not known.
	 *
	 * @param request The request.
	 * @param protocol New protocol ("http" or "https", in any case); null or "" keeps the
	 *        request's own.
	 * @return The URL under the new protocol.
	 */
	public static String getNewProtocolURL(HttpServletRequest request, String protocol)
	{
		StringBuffer url = new StringBuffer(getNewHostProtocolURL(request, protocol));
		String uri = request.getRequestURI();
		if (uri != null)
		{
			url.append(uri);
		}
		String query = request.getQueryString();
		if (query != null && query.length() > 0)
		{
			url.append('?');
			url.append(query);
		}
		return url.toString();
	}

	/**
	 * Returns the host URL of the request under another protocol, e.g. "http://localhost:8080"
	 * for "HTTP" on a request to http://localhost:8080/..., or "http://localhost" for "HTTP" on
	 * a request to https://localhost/.... Like getNewProtocolURL, a changed protocol gets its
	 * default port.
	 *
	 * @param request The request.
	 * @param protocol New protocol, in any case; null or "" keeps the request's own.
	 * @return The host URL under the new protocol, with no path and no trailing slash.
	 */
	public static String getNewHostProtocolURL(HttpServletRequest request, String protocol)
	{
		String scheme = request.getScheme();
		int port = request.getServerPort();
		if (protocol != null && protocol.trim().length() > 0)
		{
			String newScheme = protocol.trim().toLowerCase();
			if (!newScheme.equalsIgnoreCase(scheme))
			{
				scheme = newScheme;
				port = -1;
			}
		}
		return buildHostURL(scheme, getHostName(request), port);
	}

	/**
	 * Checks that a string is an IPv4 address in dotted decimal form, each part 0 to 255.
	 *
	 * @param ip The string to check.
	 * @param fullAddress If true, exactly four parts are required ("192.168.0.1"). If false, an
	 *        address prefix is accepted too: one to four parts, and a prefix of fewer than four
	 *        parts may end with a dot ("10", "192.168.", "192.168.0.1").
	 * @return true if the string is such an address.
	 */
	public static boolean isValidIP(String ip, boolean fullAddress)
	{
		if (ip == null || ip.length() < 1)
		{
			return false;
		}
		int parts = 0;
		int digits = 0;
		int value = 0;
		for (int i = 0; i < ip.length(); i++)
		{
			char c = ip.charAt(i);
			if (c >= '0' && c <= '9')
			{
				// Up to three digits, so "0010" or "1234" are rejected.
				if (++digits > 3)
				{
					return false;
				}
				value = value * 10 + (c - '0');
				if (value > 255)
				{
					return false;
				}
			}
			else if (c == '.')
			{
				if (digits == 0)
				{
					return false;
				}
				parts++;
				digits = 0;
				value = 0;
				if (parts > 3)
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		if (digits > 0)
		{
			parts++;
		}
		else if (fullAddress)
		{
			// A full address cannot end with a dot.
			return false;
		}
		return fullAddress ? (parts == 4) : (parts >= 1 && parts <= 4);
	}

	/**
	 * Returns the standard reason phrase of an HTTP status code, e.g. "Not Found" for 404. A
	 * code without one of its own gets the phrase of its class ("Client Error" for 4xx); a number
	 * that is no HTTP status at all gives "".
	 *
	 * @param status The status code.
	 * @return The reason phrase; never null.
	 */
	public static String getStatusMessage(int status)
	{
		switch (status)
		{
			case 100: return "Continue";
			case 101: return "Switching Protocols";
			case 200: return "OK";
			case 201: return "Created";
			case 202: return "Accepted";
			case 203: return "Non-Authoritative Information";
			case 204: return "No Content";
			case 205: return "Reset Content";
			case 206: return "Partial Content";
			case 300: return "Multiple Choices";
			case 301: return "Moved Permanently";
			case 302: return "Found";
			case 303: return "See Other";
			case 304: return "Not Modified";
			case 305: return "Use Proxy";
			case 307: return "Temporary Redirect";
			case 308: return "Permanent Redirect";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 402: return "Payment Required";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			case 405: return "Method Not Allowed";
			case 406: return "Not Acceptable";
			case 407: return "Proxy Authentication Required";
			case 408: return "Request Timeout";
			case 409: return "Conflict";
			case 410: return "Gone";
			case 411: return "Length Required";
			case 412: return "Precondition Failed";
			case 413: return "Payload Too Large";
			case 414: return "URI Too Long";
			case 415: return "Unsupported Media Type";
			case 416: return "Range Not Satisfiable";
			case 417: return "Expectation Failed";
			case 426: return "Upgrade Required";
			case 428: return "Precondition Required";
			case 429: return "Too Many Requests";
			case 431: return "Request Header Fields Too Large";
			case 500: return "Internal Server Error";
			case 501: return "Not Implemented";
			case 502: return "Bad Gateway";
			case 503: return "Service Unavailable";
			case 504: return "Gateway Timeout";
			case 505: return "HTTP Version Not Supported";
			case 511: return "Network Authentication Required";
			default:
				break;
		}
		switch (status / 100)
		{
			case 1: return "Informational";
			case 2: return "Success";
			case 3: return "Redirection";
			case 4: return "Client Error";
			case 5: return "Server Error";
			default: return "";
		}
	}

	/**
	 * Builds "scheme://host[:port]". The port is left out when it is negative or the default of
	 * the scheme.
	 */
	private static String buildHostURL(String scheme, String host, int port)
	{
		if (scheme == null || scheme.length() < 1)
		{
			scheme = "http";
		}
		scheme = scheme.toLowerCase();
		StringBuffer url = new StringBuffer(scheme.length() + host.length() + 10);
		url.append(scheme);
		url.append("://");
		url.append(host);
		boolean defaultPort = (scheme.equals("http") && port == HTTP_PORT)
			|| (scheme.equals("https") && port == HTTPS_PORT);
		if (port > 0 && !defaultPort)
		{
			url.append(':');
			url.append(port);
		}
		return url.toString();
	}
}
