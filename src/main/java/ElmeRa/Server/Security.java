package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles the login and logout requests of search clients and the
 * security cookies that go with them.
 *
 */
public class Security
	{
	private static final boolean m_DEBUG = false;

	// security validation results
	/**
	 * Public static final boolean constant to indicate that a redirect has been sent.
	 * Provided for more readable code.
	 */
	public static final boolean DO_REDIRECT = true;
	/**
	 * Public static final boolean constant to indicate that no redirect has been sent.
	 * Provided for more readable code.
	 */
	public static final boolean DO_NOT_REDIRECT = false;

	/**
	 * name of the cookie holding the authentication expiry
	 */
	protected static final String EXPIRES_COOKIE_NAME = "NWSearchAuthExpires";

	/**
	 * name of the cookie holding the requested login action
	 */
	protected static final String LOGIN_REQUEST_COOKIE_NAME = "NWSearchLoginRequest";

	// cookie Manager states
	private static final long COOKIE_AUTHENTICATING = -1L;

	// hash values
	// security cookies are retrieved no more than two at a time
	private static final int HASH_LOGIN = "login".hashCode();

	private static final int HASH_LOGOUT = "logout".hashCode();

	// some authentication actions
	private static final int DO_NOTHING = 0;

	private static final int DO_FORM_LOGIN = 1;

	private static final int DO_BASIC_LOGIN = 2;

	private static final int DO_LOGOUT = 3;

	/**
	 * constructor
	 */
	private Security() {}

	/**
	 * This method performs basic security checks on a request.  It looks
	 * for a login or logout request in the request parameters or in the
	 * security cookies.  On a login request without a user it redirects
	 * to HTTPS if that is forced, or asks for Basic authentication.  On a
	 * logout request the user is logged out.  An existing user that is
	 * not yet authorized is logged in.
	 *
	 * @param request the WebSearchServletRequest for this client request
	 * @param response the WebSearchServletResponse for this client request
	 * @param prop the SecurityProperties object containing settings that affect authorizing users
	 * @return DO_REDIRECT if a redirect has been sent, otherwise DO_NOT_REDIRECT
	 */
	public static boolean validateRequest(WebSearchServletRequest request, WebSearchServletResponse response, SecurityProperties prop)
		{
		// Any null argument ends the check with no action and no redirect.
		if (request != null && response != null && prop != null)
		{
		// check to see if user is already logged in with full authorization
		WebSearchUser webSearchUser = request.getWebSearchUser();

		// see if we got the secrect credentials from the user
		int login_action = checkLogin(request, response);

		// do nothign or try a Basic or FormData login
		if (login_action == DO_NOTHING && webSearchUser == null) { return DO_NOT_REDIRECT; } else if (login_action == DO_FORM_LOGIN || login_action == DO_BASIC_LOGIN)
			{
			response.setResponseType('L');

			// if there isn't a user, this is a new request
			if (webSearchUser == null)
				{
				// rebuild the URL doing a redirect if we must use SSL
				if (prop.forceHTTPS && ! request.httpRequest.getScheme().toLowerCase().startsWith("https"))
					{
					// If building or sending the redirect throws, the error is dropped and the
					// plain HTTP prompt below is sent instead.
					try
						{
						String secure_url = request.getNewProtocolURL("https");
						if (login_action == DO_BASIC_LOGIN && request.getRequestParameter("basiclogin") == null)
							{
							if (secure_url.indexOf('?') == -1) { secure_url = secure_url + '?'; }
							secure_url = secure_url + '&' + "basiclogin";
							}
						response.httpResponse.sendRedirect(secure_url);
						return DO_REDIRECT;
						}
					catch (Exception e) {}
					}
				// send back the prompts for username and password
				if (login_action == DO_BASIC_LOGIN)
					{
					// The 401 status with this header makes the client ask for a user name and
					// password.
					response.httpResponse.setStatus(401);
					response.httpResponse.setHeader("WWW-Authenticate", "Basic realm=\"" + prop.realm + "\"");
					}
				return DO_NOT_REDIRECT;
				}
			}
		// or close the cookie session if a logout request has been sent
		else if (login_action == DO_LOGOUT)
			{
			// Returns before the authorization step below, so a logged-out user is not logged in
			// again on the same request.
			response.setResponseType('O');
			request.logoutUser();
			return DO_NOT_REDIRECT;
			}

		// Reached by a login request that already has a user, or by no action with an existing
		// user; both go on to authorization.
		if (webSearchUser == null)
			{
			return DO_NOT_REDIRECT;
			}

		// now let the system manage the login actions
		if (!webSearchUser.isAuthorized() || webSearchUser.getIdentity() < 0) // will catch -1
			{
			// A negative identity marks a user not yet logged in; the result of loginUser replaces
			// it.
			webSearchUser.setIdentity(AdmUtil.loginUser(webSearchUser));
			}
		return DO_NOT_REDIRECT;
		}
		else { return DO_NOT_REDIRECT; }
		}

	/**
	 * Determines the login action from the request parameters, or from
	 * the security cookies if no parameter asks for a login.
	 *
	 * @param request the WebSearchServletRequest object
	 * @param response the WebSearchServletResponse object
	 * @return the login action
	 */
	protected static int checkLogin(WebSearchServletRequest request, WebSearchServletResponse response)
		{
		// A request parameter takes precedence over the cookies, and the cookies are then neither
		// read nor cleared.
		if (request.getRequestParameter("login") != null) { return DO_FORM_LOGIN; }
		else if (request.getRequestParameter("basiclogin") != null) { return DO_BASIC_LOGIN; }
		else return checkCookies(request.httpRequest, response.httpResponse);
		}

	/**
	 * Determines the login action from the security cookies and clears
	 * those cookies in the response.
	 *
	 * @param httpRequest the HttpServletRequest object
	 * @param httpResponse the HttpServletResponse object
	 * @return the login action
	 */
	protected static int checkCookies(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
		{
		// Put the security cookies into an object for reuse
		Cookie[] security_cookies = getCookies(httpRequest);

		// With no security cookies, the action stays DO_NOTHING.
		int login_action = DO_NOTHING;

		// do the critical stuff with the cookies and get an action
		if (security_cookies != null && security_cookies.length > 0)
			{
			Cookie ck_login = null;
			String ck_login_value = null;
			// check other security cookies
			if (security_cookies[0] != null)
				{
				// get the login action from the first security cookie
				ck_login = security_cookies[0];
				ck_login_value = ck_login.getValue();
				// Cookie values are matched by their String hash code against the constants
				// computed once above.
				int hash = ck_login_value.hashCode();
				if (hash == HASH_LOGIN) { login_action = DO_BASIC_LOGIN; }
				else if (hash == HASH_LOGOUT)
					{
					login_action = DO_LOGOUT;
					// remove the expires auth cookie
					Cookie ck2 = new Cookie(EXPIRES_COOKIE_NAME, "");
					// A max age of zero tells the client to delete the cookie.
					ck2.setMaxAge(0);
					httpResponse.addCookie(ck2);
					// remove the authorization attribute
					httpResponse.setHeader("Authorization", "");
					}
				// take care of the first one
				ck_login.setMaxAge(0);
				// The login request cookie is always cleared once read, so its action is used for
				// one request only.
				ck_login.setValue("");
				// add cookie to response
				httpResponse.addCookie(ck_login);
				}
			// check other security cookies
			if (security_cookies[1] != null)
				{
				// The expires cookie is cleared whenever present, whatever the action.
				Cookie ck2 = security_cookies[1];
				// take care of the second one
				ck2.setMaxAge(0);
				ck2.setValue("");
				// add cookie to response
				httpResponse.addCookie(ck2);
				}
			}
		return login_action;
		}

	/**
	 * Collects the security cookies of the request: the login request
	 * cookie at index 0 and the expires cookie at index 1.
	 *
	 * @param httpRequest the HttpServletRequest object
	 * @return the security cookies, or null if the request has no cookies
	 */
	protected static Cookie[] getCookies(HttpServletRequest httpRequest)
		{
		Cookie ck = null;
		String ck_value = null;
		Cookie[] security_cookies = null;
		boolean auth_cookie = false;
		boolean login_cookie = false;

		// check the request's cookies are OK and set what we found
		if (httpRequest != null)
			{
			Cookie[] ckArray = httpRequest.getCookies();
			if (ckArray != null && ckArray.length > 0)
				{
				// Allocated as soon as the request has any cookie, so either slot may be null and
				// callers must check each one.
				security_cookies = new Cookie[2];

				for (int c=0; c < ckArray.length; c++)
					{
					ck = ckArray[c];
					ck_value = ck.getName();

					if (ck_value.equals(EXPIRES_COOKIE_NAME))
						{
						auth_cookie = true;
						security_cookies[1] = ck;
						}
					else if (ck_value.equals(LOGIN_REQUEST_COOKIE_NAME))
						{
						login_cookie = true;
						security_cookies[0] = ck;
						}
					// Stops at the first point both are found; before that, a later cookie with
					// the same name replaces an earlier one.
					if (auth_cookie && login_cookie) { return security_cookies; }
					}
				}
			else return security_cookies;
			}
		else return security_cookies;
		return security_cookies;
		}
	} // end class Security
