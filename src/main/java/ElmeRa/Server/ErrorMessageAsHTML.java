package ElmeRa.Server;

import ElmeRa.Common.ErrorMessage;
import ElmeRa.Common.I18N.I18N;

import java.io.IOException;
import java.io.Writer;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Write an HTML response message to the client.  Used for reporting errors.
 * 
 */
public class ErrorMessageAsHTML extends TemplateRenderer {
	/**
	 * Renders one copy of the template's BODY section per ErrorMessage in the list. HandleBodyOff
	 * rewinds to the body while messages remain.
	 */
	public static final String DEFAULTTemplateName = "ErrorMessageTemplate.html";

	/**
	 * Tokens are matched by comparing String.hashCode values against $$TokenHash. Two token names
	 * with equal hash codes would be handled as the same token.
	 */
	protected static final int $$VAR_ErrorNumberHash = "$$ErrorNumber".hashCode();
	protected static final int $$VAR_ErrorMessageHash = "$$ErrorMessage".hashCode(); 
	protected static final int $$VAR_ErrorDescriptionHash = "$$ErrorDescription".hashCode(); 

	private Vector listErrorMessages = null;
	private ErrorMessage currentMessage = null;
	/**
	 * Starts at -1 so the first HandleBodyOn advances to index 0.
	 */
	private int iMsgIndex = -1;
	/**
	 * Fixed when rendering starts. Messages added during parsing are not iterated.
	 */
	private int iNumMessages = 0;
	
	private I18N nsrchMsgs = null;

	//////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	//////////////////////////////////////////////////////////////////////
	public ErrorMessageAsHTML(WebSearchServletRequest req) {
		super(req);
		// Must run before the setters below, because it nulls the list they fill.
		InitializeVars();
	}

	public ErrorMessageAsHTML(WebSearchServletRequest req, ErrorMessage er, TemplateParser parser, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, parser, out);
		InitializeVars();
		setErrorMessageObject(er);
	}

	public ErrorMessageAsHTML(WebSearchServletRequest req, ErrorMessage er, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, DEFAULTTemplateName, out);
		InitializeVars();
		setErrorMessageObject(er);
	}

	public ErrorMessageAsHTML(WebSearchServletRequest req, Vector er, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, DEFAULTTemplateName, out);
		InitializeVars();
		setErrorMessages(er);
	}

	public ErrorMessageAsHTML(WebSearchServletRequest req, String errorMessage, int errorNumber, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, DEFAULTTemplateName, out);
		InitializeVars();
		setErrorMessage(errorMessage);
		setErrorNumber(errorNumber);
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	//////////////////////////////////////////////////////////////////////
	/** 
     	 * Sets error message text.
         * @param strMessage The error message to print.
     	 * @exception NullPointerException if <code>strMessage</code> is null.
     	 * 
     	 */
	public void setErrorMessage(String strMessage) throws NullPointerException {
		if (strMessage == null)
			throw new NullPointerException("Message string not initialized");

		Vector vtr = getErrorMessages();
		try {
			// On an empty vector firstElement throws NoSuchElementException. The catch appends a
			// new message instead of editing the first one in place.
			ErrorMessage currErrMsg = (ErrorMessage)vtr.firstElement();
			currErrMsg.setErrorMessage(strMessage);		
		} catch (NoSuchElementException nse) {
			vtr.addElement(new ErrorMessage(strMessage));
		}
	}

	/** 
     	 * Gets error message text.
     	 * 
         * @return The error message to print.
     	 */
	public String getErrorMessage() {
		Vector vtr = getErrorMessages();
		// With no messages this returns a default ErrorMessage's text without adding that message
		// to the list.
		if (vtr.size() == 0) {
			ErrorMessage em = new ErrorMessage();
			return em.getErrorMessage();
		} else {
			ErrorMessage currErrMsg = (ErrorMessage)vtr.firstElement();
			return currErrMsg.getErrorMessage();
		}
	}

	/** 
     	 * Sets error message number.
     	 * @param iNum The error number to print.
     	 * 
     	 */
	public void setErrorNumber(int iNum) throws NullPointerException {
		Vector vtr = getErrorMessages();
		try {
			// Same add-or-edit rule as setErrorMessage: an empty list gets a new message carrying
			// only the number.
			ErrorMessage currErrMsg = (ErrorMessage)vtr.firstElement();
			currErrMsg.setErrorNumber(iNum);		
		} catch (NoSuchElementException nse) {
			vtr.addElement(new ErrorMessage(iNum));
		}
	}
	/** 
     	 * Gets error message number.
     	 * 
     	 * @return The error number of the first message.
     	 */
	public int getErrorNumber() {
		Vector vtr = getErrorMessages();
		if (vtr.size() == 0) {
			ErrorMessage em = new ErrorMessage();
			return em.getErrorNumber();
		} else {
			ErrorMessage currErrMsg = (ErrorMessage)vtr.firstElement();
			return currErrMsg.getErrorNumber();
		}
	}

	/** 
     	 * Sets the first error message object 
     	 * that contains error number/message.
         * @param er The error message to print.
     	 * 
     	 */
	public void setErrorMessageObject(ErrorMessage er) throws NullPointerException {
		if (er == null)
			throw new NullPointerException("Message object not initialized");

		Vector vtr = getErrorMessages();
		try {
			//--- add or replace first error 
			if (vtr.size() == 0) {
				vtr.addElement(er);
			} else {
				// Replaces only the first message; later messages are kept.
				vtr.setElementAt(er, 0);		
			}
		} catch (ArrayIndexOutOfBoundsException iob) {
			vtr.addElement(er);
		}
	}

	/** 
     	 * <p>Add error message object to list (vector) of messages.</p>
     	 * <p>Vector is not cleared.</p>
     	 * 
         * @param er The error message to print.
     	 */
	public void addErrorMessageObject(ErrorMessage er) throws NullPointerException {
		if (er == null)
			throw new NullPointerException("Message object not initialized");

		Vector vtr = getErrorMessages();
		try {
			// Appends even when the list is empty, so it never replaces the first message.
			vtr.addElement(er);
		} catch (Throwable t) {}
	}

	/** 
     	 * Set <code>Vector</code> containing a list of error messages.
     	 * 
         * @param vtrErrorMessages The list of error messages to print.
     	 */
	public void setErrorMessages(Vector vtrErrorMessages) throws NullPointerException {
		if (vtrErrorMessages == null)
			throw new NullPointerException("Message list not initialized");

		// Keeps the caller's Vector itself. Later changes the caller makes to it are seen when
		// rendering.
		listErrorMessages = vtrErrorMessages;
	}

	/** 
     	 * Creates a <code>Vector</code> object if needed and returns a reference
     	 * to this list of <code>ErrorMessage</code>s.
     	 * 
         * @return A <code>Vector</code> containing list of <code>ErrorMessage</code> object references.
     	 */
	public Vector getErrorMessages() {
		if (listErrorMessages == null)
			listErrorMessages = new Vector();
		return listErrorMessages;
	}

	/**
	 * Each call restarts at the first message. An empty list still renders the body once, with a
	 * default message.
	 */
	public void RenderAsHTML() throws IOException, NullPointerException {
		//--- If no error messages defined, create default 
		if (getErrorMessages().size() == 0)
			listErrorMessages.addElement(new ErrorMessage());

		iNumMessages = listErrorMessages.size();
		iMsgIndex = -1;
		//--- Call parent to perform rendering.
		super.parse();
	}

	//////////////////////////////////////////////////////////////////////
	//
	// TemplateRenderer implementation
	//
	//////////////////////////////////////////////////////////////////////
	/** 
     * TemplateParser callback called when a parsing error occurs.
     * Derived classes can override this method to report parsing errors.
     * @param errorCode Error code returned from state parser that indicates 
     * where the error occurred.
     * @return String Message formatted and appropriate to the type of object.
     */
	protected String HandleError(int errorCode) {
		// The message bundle is created on the first parse error and reused afterwards.
		loadMessages(); //--- Load server resource messages
		Object args[] = { new Integer(errorCode) };
		return nsrchMsgs.getString("290", args, clientLocale);
		
	}

	/** 
     * TemplateParser callback called prior to beginning HTML template parsing.
     * @return String Contains HTML output string or "" if no output
     * required at that time.
     */
	protected String HandleBeginParse() {
		return "";
	}

	/** 
     * TemplateParser callback called after parsing completes.
     * @return String Contains HTML output string or "" if no output
     * required at that time.
     */
	protected String HandleEndParse() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate HEADER section parsing started.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleHeaderOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate HEADER section parsing completed.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleHeaderOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate BODY section parsing started.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleBodyOn() {
		//--- get next message and position to it
		iMsgIndex++;
		try {
			// Past the last message, the null current message makes HandleText drop text in state
			// -4.
			currentMessage = (ErrorMessage)listErrorMessages.elementAt(iMsgIndex);
		} catch (ArrayIndexOutOfBoundsException exc) {
			currentMessage = null;
		}

		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate BODY section parsing completed.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleBodyOff() {
		// Stops after the last index. Example: with 3 messages the indices run 0, 1, 2, and at 2
		// the check 2 >= 3 - 1 ends the loop.
		if (iMsgIndex >= (iNumMessages - 1)) {
			return "";
		}
		//--- More messages to process; restart at body section
		try {
			// Rewinds the parser to the body so HandleBodyOn fetches the next message.
			super.reset();
		} catch (Exception exc) {}
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate FOOTER section parsing started.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleFooterOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate FOOTER section parsing completed.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleFooterOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called when a block of static (i.e. non-token) text is
     	 * found in the template.
         * @param text The static text encountered.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleText(String text) {
		//--- In parse state -4 without a current message, don't print anything
		if (parseState == -4 && currentMessage == null)
			return "";

		return text;
	}

	/** 
     	 * TemplateParser callback called when text within a conditional section is encountered.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleConditionalTextOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called when end of a conditional section is encountered.
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleConditionalTextOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called when a template token variable is encountered.
     	 * @param token The token variable name in the template (example: $$ErrorNumber).
     	 * @return String Contains HTML output string or "" if no output
     	 * required at that time.
     	 */
	protected String HandleTemplateVariable(String token) {
		String strArgs = "";
		String strOut = "";
		Object value = null;
		int iBegin = 0;

		// $$TokenHash belongs to the token currently being handled, not to the token argument.
		if ($$TokenHash == $$VAR_ErrorMessageHash) {
			return currentMessage.getErrorMessage();
		} else if ($$TokenHash == $$VAR_ErrorDescriptionHash) {
			return currentMessage.getErrorDescription();
		} else if ($$TokenHash == $$VAR_ErrorNumberHash) {
			// An ErrorNumber token may be followed by a bracket block. What removeBrackets returns
			// for it is appended after the number. Example: number 42 with suffix ": " gives "42:
			// ".
			String match = removeBracketBlock();
			if (match != null && match.length() > 0) {
				strArgs = removeBrackets(match);
				if (strArgs.length() == 0)
					strArgs = "";
			} else
				strArgs = "";
			// Numbers of zero or below print nothing, not even the suffix.
			if (currentMessage.getErrorNumber() > 0)
				return new StringBuffer().append(Integer.toString(currentMessage.getErrorNumber())).append(strArgs).toString();
			else
				return "";
		} else   //--- All other tokens are just ignored
			return "";
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Private methods
	//
	//////////////////////////////////////////////////////////////////////
	private void InitializeVars() {
		listErrorMessages = null;
		currentMessage = null;
		iMsgIndex = -1;
		iNumMessages = 0;
	}
	
	/**
	 * Created once per instance and kept for later errors.
	 */
	private void loadMessages() {
		//--- Get server resources
		if (nsrchMsgs == null)
			nsrchMsgs = new I18N("ElmeRa.Server.I18N.ServerMessages");	
	}
}
