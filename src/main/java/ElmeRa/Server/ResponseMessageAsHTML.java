package ElmeRa.Server;

import ElmeRa.Common.I18N.I18N;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * Renders a ResponseMessage into HTML using a template.
 */
public class ResponseMessageAsHTML extends TemplateRenderer {


  /**
   * The Default file for displaying error messages
   */
  public static final String DEFAULTTemplateName = "ResponseMessageTemplate.html";

  /**
   * Variable for return the Number of the error message
   * $$ResponseNumber
   */
  protected final static int $$VAR_ResponseNumberHash = "$$ResponseNumber".hashCode();

  /**
   * Variable for return the one line summary of the error message
   * $$ResponseMessage
   */
  protected final static int $$VAR_ResponseMessageHash = "$$ResponseMessage".hashCode();

  /**
   * Variable for return the description of the error message
   * $$ResponseDescription
   */
  protected final static int $$VAR_ResponseDescriptionHash = "$$ResponseDescription".hashCode();

  /**
   * Variable for return the name of the Yes button
   * $$Yes
   */
  protected final static int $$VAR_YesHash = "$$Yes".hashCode();

  /**
   * Variable for return the name of the No button
   * $$No
   */
  protected final static int $$VAR_NoHash = "$$No".hashCode();

  /**
   * Variable for return the name of the OK button
   * $$OK
   */
  protected final static int $$VAR_OKHash = "$$OK".hashCode();

  /**
   * Variable for return the name of the Cancel button
   * $$Cancel
   */
  protected final static int $$VAR_CancelHash = "$$Cancel".hashCode();

  /**
   * Variable for return the name of the Continue button
   * $$Continue
   */
  protected final static int $$VAR_ContinueHash = "$$Continue".hashCode();

  /**
   * Variable for return the name of the Ignore button
   * $$Ignore
   */
  protected final static int $$VAR_IgnoreHash = "$$Ignore".hashCode();

  /**
   * Variable for return the name of the Retry button
   * $$Retry
   */
  protected final static int $$VAR_RetryHash = "$$Retry".hashCode();

  /**
   * Variable for return the name of the Next button
   * $$Next
   */
  protected final static int $$VAR_NextHash = "$$Next".hashCode();

  /**
   * Variable for return the name of the Prev button
   * $$Prev
   */
  protected final static int $$VAR_PrevHash = "$$Prev".hashCode();

  /**
   * Variable for return the name of the Help button
   * $$Help
   */
  protected final static int $$VAR_HelpHash = "$$Help".hashCode();

  /**
   * Variable for return the URL for a response button
   * $$URL
   */
  protected final static int $$VAR_URLHash = "$$URL".hashCode();

  /**
   * ResponseMessage class returns -1,-2,-3,..,-n for a button value.
   * 'NoBUTTONS' is a constant to know if as been set.
   **/
  public static final int NoBUTTONS = -11;


  /**
   * Null until a message object is set. getResponseMessageObject creates a default ResponseMessage
   * on first use.
   */
  private ResponseMessage currentMessage = null;

  /**
   * Holds the value of the last button tag that matched an included button, and $$URL reads it. It
   * is not reset by RenderAsHTML, so it carries over between renders.
   */
  private int currentButton = 0;

  private I18N nsrchMsgs = null; // Localized messages

  /**
   * Constructor without a response message
   *
   * @param Servlet local copy passed from server
   */
  public ResponseMessageAsHTML(WebSearchServletRequest serverInstance) {
     super(serverInstance);

     // InitializeVars runs after the superclass constructor, so these fields start as null and
     // NoBUTTONS whatever the super constructor did.
     InitializeVars();
  }

  /**
   * Constructor with a ResponseMessage input object
   *
   * @param Servlet local copy passed from server
   * @param The Response Message Object
   */
  public ResponseMessageAsHTML(WebSearchServletRequest serverInstance, ResponseMessage myErrorObj, TemplateParser templateReader, Writer output)
    throws FileNotFoundException, IOException, NullPointerException {
     super(serverInstance, templateReader, output);

     InitializeVars();

     setResponseMessageObject(myErrorObj);
  }


  /**
   * Constructor using response message and response buttons
   *
   * @param Servlet local copy passed from server
   * @param Response Message summary string
   * @param Response buttons integer array
   * @param Response buttons string array
   */
  public ResponseMessageAsHTML(WebSearchServletRequest serverInstance, String ResponseMessage, int[] ResponseButtons, String[] ResponseStrings)
    throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     super(serverInstance);

     InitializeVars();

     // currentMessage is null at this point, so this call creates a fresh ResponseMessage through
     // getResponseMessageObject. setResponseButtons then fills that same object.
     setResponseMessage(ResponseMessage);
     setResponseButtons(ResponseButtons, ResponseStrings);
  }


  /**
   * Constructor with a ResponseMessage input object
   *
   * @param Servlet local copy passed from server
   * @param The Response Message Object
   */
  public ResponseMessageAsHTML(WebSearchServletRequest serverInstance, ResponseMessage myErrorObj) {
     super(serverInstance);

     InitializeVars();

     // A null message object throws NullPointerException from setResponseMessageObject.
     setResponseMessageObject(myErrorObj);
  }


  /**
   * Constructor using template name
   *
   * @param Servlet local copy passed from server
   * @param Template filename containing the HTML
   */
  public ResponseMessageAsHTML(WebSearchServletRequest serverInstance, ResponseMessage myErrorObj, String TemplateName, Writer out)
    throws FileNotFoundException, IOException, NullPointerException {
     super(serverInstance, TemplateName, out);

     InitializeVars();

     setResponseMessageObject(myErrorObj);
  }


  /**
   * Set an error message summary line
   *
   * @param Error message summary line
   *
   * @exception NullPointerException Message string not initialized
   */
  public void setResponseMessage(String myError) throws NullPointerException {
     if (myError == null) {
        throw new NullPointerException("Message string not initialized");
     }
     // Writes into the shared message object. When it was passed in by the caller, the caller sees
     // the change.
     getResponseMessageObject().setResponseMessage(myError);
  }


  /**
    * Get the error message
    *
    * @return error message summary line
    */
  public String getErrorMessage() {
     return getResponseMessageObject().getResponseMessage();
  }


  /**
   * Set a error message number of the error message
   *
   * @param Error message Number
   */
  public void setResponseNumber(int myNumber) throws NullPointerException {
     getResponseMessageObject().setResponseNumber(myNumber);
  }


  /**
   * Get the error message number
   *
   * @return Error message number
   */
  public int getErrorNumber() {
     return getResponseMessageObject().getResponseNumber();
  }


   /**
   * Set Response Buttn Values
   *
   * @param Buttons Array of Integers
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public void setResponseButtons(int[] myError, String[] myErrorResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     getResponseMessageObject().setButtons(myError, myErrorResponses);
  }


  /**
   * Get Response Buttn Values
   *
   * @return Current response Array
   */
  public int[] getResponseButtons() {
     return getResponseMessageObject().getResponseButtons();
  }


  /**
   * Set local copy of error objet to be substitute in the HTML
   *
   * @param The Error Message Object
   */
  public void setResponseMessageObject(ResponseMessage myErrorObj) {
     // Rejecting null keeps currentMessage non-null once an object has been set.
     if (myErrorObj == null) {
        throw new NullPointerException("Response Message object not initialized");
     }
     // The object is kept by reference, so the setters on this class change the caller's
     // ResponseMessage.
     currentMessage = myErrorObj;
  }


  /**
    * Return the error message object
    *
    * @return The Error Message Object
    */
  public ResponseMessage getResponseMessageObject() {
     // Creates the default object lazily, so the getters and setters here never see a null
     // message.
     if (currentMessage == null) {
        currentMessage = new ResponseMessage();
     }
     return currentMessage;
  }


  /**
   * Substitution routine for $tags defined in the HTML
   *
   * @exception IOException Writer DataStream error
   * @exception NullPointerException Template file or reader not initialized
   */
  public void RenderAsHTML() throws IOException, NullPointerException {

     // Makes sure a message exists before parsing. Otherwise HandleTemplateVariable would render
     // every tag as "".
     currentMessage = getResponseMessageObject();
     super.parse();
  }


  /**
   * Method called by TemplateRenderer when an error occurs while parsing.
   *
   * @param The exception number to be placed into the response message template.
   *
   * @return A message overriding the Error Message Description in the template.
   */
  protected String HandleError(int ErrorNonNumber) {
     // The message bundle is loaded only when the first error occurs.
     loadMessages();
     // The error number is the single argument formatted into message "300", using clientLocale.
     Object[] args = { new Integer(ErrorNonNumber) };
     return nsrchMsgs.getString("300",
                               args,
                               clientLocale);
  }

  /**
   * Method called by TemplateRenderer when a begin parse is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleBeginParse() { return ""; }

  /**
   * Method called by TemplateRenderer when a end parse is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleEndParse() { return ""; }

  /**
   * Method called by TemplateRenderer when $begin is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleHeaderOn() { return ""; }

  /**
   * Method called by TemplateRenderer when $end is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleHeaderOff() { return ""; }

  /**
   * Method called by TemplateRenderer when $begin is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleBodyOn() { return ""; }

  /**
   * Method called by TemplateRenderer when $end is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleBodyOff() { return ""; }

  /**
   * Method called by TemplateRenderer when $begin is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleFooterOn() { return ""; }

  /**
   * Method called by TemplateRenderer when $end is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleFooterOff() { return ""; }

  /**
   * Method called by TemplateRenderer when a block of text is written out
   *
   * @return A parsed output stream
   */
  protected String HandleText(String input) { return input; }

  /**
   * Method called by TemplateRenderer when a conditional text block begins
   *
   * @return A parsed output stream
   */
  protected String HandleConditionalTextOn() { return ""; }

  /**
   * Method called by TemplateRenderer when a conditional text block ends
   *
   * @return A parsed output stream
   */
  protected String HandleConditionalTextOff() { return ""; }

  /**
   * Method called by TemplateRenderer when $tag is encountered
   *
   * @return A parsed output stream
   */
  protected String HandleTemplateVariable(String input) {

     // is the object an error object?

     if (currentMessage == null) {
        // With no message object, every tag renders as empty text.
        return "";
     }

     // Tags are told apart by comparing $$TokenHash with the String.hashCode of each tag name. Two
     // tag names with equal hash codes would take the same branch.
     if ($$TokenHash == $$VAR_URLHash) {  // returns button response
        // $$URL outputs the response for the most recently selected button. Before any button tag
        // matches, currentButton is NoBUTTONS (-11) and the output is "".
        switch(currentButton) {
           case NoBUTTONS:
	      return "";
	   default:
	      try {
		 // currentButton is negative here, so getButtonResponse looks it up by value. A value that
		 // is not in the array gives "". Unequal array lengths also give "", but
		 // ArrayIndexOutOfBoundsException is not caught.
		 return currentMessage.getButtonResponse(currentButton);
              } catch (ArraysNotSameSizeException e) {
	         return "";
              }
        }
     }

     if ($$TokenHash == $$VAR_ResponseMessageHash) {  // returns Message
        return currentMessage.getResponseMessage();
     }

     if ($$TokenHash == $$VAR_ResponseDescriptionHash) {  // returns Description
        return currentMessage.getResponseDescription();
     }

     if ($$TokenHash == $$VAR_ResponseNumberHash) {  // returns error number
        return Integer.toString(currentMessage.getResponseNumber());
     }

     if ($$TokenHash == $$VAR_YesHash) {  //  returns response for Yes button
        // A button tag outputs nothing itself. It either selects its button for the following
        // $$URL or calls removeBracketBlock. When it calls removeBracketBlock, currentButton keeps
        // its earlier value.
        if (currentMessage.isButtonIncluded(ResponseMessage.btnYES)) {
	   currentButton = ResponseMessage.btnYES;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_NoHash) {  //  returns response for No button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnNO)) {
	   currentButton = ResponseMessage.btnNO;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_OKHash) {  //  returns response for OK button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnOK)) {
	   currentButton = ResponseMessage.btnOK;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_CancelHash) {  //  returns response for Cancel button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnCANCEL)) {
	   currentButton = ResponseMessage.btnCANCEL;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_ContinueHash) {  //  returns response for Continue button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnCONTINUE)) {
	   currentButton = ResponseMessage.btnCONTINUE;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_IgnoreHash) {  //  returns response for Ignore button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnIGNORE)) {
	   currentButton = ResponseMessage.btnIGNORE;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_RetryHash) {  //  returns response for Retry button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnRETRY)) {
	   currentButton = ResponseMessage.btnRETRY;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_NextHash) {  //  returns response for Next button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnNEXT)) {
	   currentButton = ResponseMessage.btnNEXT;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_PrevHash) {  //  returns response for Prev button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnPREV)) {
	   currentButton = ResponseMessage.btnPREV;
        } else {
	   removeBracketBlock();
        }
	return "";
     }

     if ($$TokenHash == $$VAR_HelpHash) {  //  returns response for Help button
        if (currentMessage.isButtonIncluded(ResponseMessage.btnHELP)) {
	   currentButton = ResponseMessage.btnHELP;
        } else {
	   removeBracketBlock();
        }
	return "";
     }


     // Any tag not handled above renders as empty text.
     return "";
  }


  /**
   * Default Local variable processing.
   *
   */
  private void InitializeVars() {
     currentMessage = null;
     // NoBUTTONS (-11) is below btnLOW (-10), so it can never equal a valid button value.
     currentButton = NoBUTTONS;
  }

  /**
   * Load server message strings.
   */
  private void loadMessages() {
     // The I18N bundle is created once and reused for later errors.
     if (nsrchMsgs == null)
         nsrchMsgs = new I18N("ElmeRa.Server.I18N.ServerMessages");
  }


} // end ResponseMessageAsHTML
