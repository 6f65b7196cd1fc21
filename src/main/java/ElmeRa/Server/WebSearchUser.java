package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 *  This class tracks individual WebSearch users.  It is stored
 * as a (session) attribute on the HttpSession object.
 *
 */
public class WebSearchUser implements HttpSessionBindingListener
{
	//Session variable used to reference WebSearchUser Object
	protected final static String WEB_SEARCH_USER_OBJECT = "WS_USER_OBJ";

	/**
	 * setIdentity authorizes any identity of 0 or more. Of these codes, only
	 * AUTH_RequestRedirected is in that range; the two negative codes both leave the user
	 * unauthorized.
	 */
	protected static final int AUTH_RequestRedirected = 0;
	protected static final int AUTH_NotAuthorized	= -1;
	protected static final int AUTH_Authorized		= -2;

	//The user name identifying this object
	private String userID = null;

	//The password associated with this user.
	private String password = null;

	//The session id for the current log in context
	private String context = null;

	//The authorized identity associated with this user
	private int identity = AUTH_NotAuthorized;

	//The current state of the user
	private boolean authorized = false;

	//The number of login attempts by this user session
	private int loginAttempts = 0;


	/**
	 * Constructor
	 */
	public WebSearchUser()
	{
	}


	/**
	 * Constructor to accept a user name and a password.
	 * @param	userID	the login name for this user.
	 * @param	password	the password for this login name.
	 */
	public WebSearchUser(String userID, String password)
	{
		this.userID = userID;
		this.password = password;
	}


	/**
	 * Set the userID for the current user
	 *
	 * @param	userID	the user name for the current user
	 */
	public void setUserID(String userID)
	{
		this.userID = userID;
	}


	/**
	 * Get the userID for the current user
	 *
	 * @return	the user name for the current user
	 */
	public String getUserID()
	{
		return userID;
	}


	/**
	 * Set the password associated with the specified user
	 * @param	password	the password used to log in as this user
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}


	/**
	 * Get the password of the specified user
	 * @return	the password used to log in as this user
	 */
	public String getPassword()
	{
		return password;
	}


	/**
	 * Set the context of the current user
	 *
	 * @param	sessionID	the session id for the current user
	 */
	public void setContext(String sessionID)
	{
		this.context = sessionID;
	}


	/**
	 * Get the current context of the current user
	 *
	 * @return	the session id for the current user
	 */
	public String getContext()
	{
		return context;
	}


	/**
	 * Set the authorized state for the current user.  By default all users
	 * are not authorized.  Authorizing resets the login attempts; refusing
	 * a user with a user name counts as a failed login attempt.
	 *
	 * @param	newState	the authorized setting for the current user
	 * 	  (TRUE -> is authorized / FALSE -> is not authorized)
	 */
	public void setIsAuthorized(boolean newState)
	{
		this.authorized = newState;
		// A successful login clears the failure count.
		if (newState)
		{
			loginAttempts = 0;
		}
		else
		if (userID != null)
		{
			++loginAttempts;
		}
	}


	/**
	 * Get the authorized state for the current user.
	 *
	 * @return	user status (TRUE -> is authorized / FALSE -> is not authorized)
	 */
	public boolean isAuthorized()
	{
		return authorized;
	}


	/**
	 * Get the login attempts for this user.
	 * @return the number of login attempts by the current user.
	 */
	public int getLoginAttempts()
	{
		return loginAttempts;
	}


	/**
	 * Set the identity assigned to this user
	 */
	public void setIdentity(int identity)
	{
		this.identity = identity;

		//Non-negative identities are authorized
		if (identity > -1)
			setIsAuthorized(true);
		else
			setIsAuthorized(false);
	}


	/**
	 * Get the identity assigned to this user
	 */
	public int getIdentity()
	{
		return identity;
	}


	/**
	 * Compares two users.  They are the same when both user names and
	 * passwords match (ignoring case), or when neither has a user name.
	 *
	 * @return		TRUE all data is identical / FALSE not identical
	 */
	public boolean equals(Object eval2)
	{
		if (eval2 instanceof WebSearchUser)
		{
			WebSearchUser eval = (WebSearchUser)eval2;
			// Both user names and both passwords must be present; case is ignored for the password
			// too.
			if (eval.userID != null &&
			userID != null &&
			eval.password != null &&
			password != null)
			{
				return (eval.userID.equalsIgnoreCase(userID) &&
				eval.password.equalsIgnoreCase(password));
			}
			else
			if (eval.userID == null &&
			userID == null)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * This method is executed when this user is unbound from the client's
	 * HttpSession; it logs the user's identity out.
	 *
	 * @param	event	the binding event.
	 */
	public void valueUnbound(HttpSessionBindingEvent event)
	{
		// This runs when the attribute is removed or the session ends, including for users who
		// never logged in; those pass the default AUTH_NotAuthorized.
		AdmUtil.logoutUser(identity);
	}


	/**
	 * This method is executed when this user is bound to the client's
	 * HttpSession.
	 *
	 * @param	htbe	the binding event.
	 */
	public void valueBound(HttpSessionBindingEvent htbe)
	{
	}
}
