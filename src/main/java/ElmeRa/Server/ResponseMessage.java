package ElmeRa.Server;

import java.io.Serializable;

/**
 * Serializable holder for one response: a summary, a number, a description and two parallel
 * arrays. Entry i of the button array is a button value and entry i of the response array is the
 * text returned for it.
 */
public class ResponseMessage implements Serializable {


  /**
   * Indexes for the possible responses to the error message:<br>
   * <b>btnYES:  '-1'</b> result of user pressing the Yes button<br>
   * <b>btnNO:  '-2'</b> result of user pressing the No button<br>
   * <b>btnOK:  '-3'</b> result of user pressing the OK button<br>
   * <b>btnCANCEL:   '-4'</b> result of user pressing the Cancel button<br>
   * <b>btnCONTINUE:   '-5'</b> result of user pressing the Continue button<br>
   * <b>btnIGNORE:   '-6'</b> result of user pressing the Ignore button<br>
   * <b>btnRETRY:   '-7'</b> result of user pressing the Retry button<br>
   * <b>btnPREV:   '-8'</b> result of user pressing the Previous button<br>
   * <b>btnNEXT:   '-9'</b> result of user pressing the Next button<br>
   * <b>btnHELP:   '-10'</b> result of user pressing the Help button<br>
   **/
  protected static final int btnLOW = -10; // lowest allowed
  /**
   * Valid button values run from btnLOW (-10) to btnHIGH (-1), so every btn constant below falls
   * inside it. setButtons rejects any value outside this range.
   */
  protected static final int btnHIGH = -1; // highest allowed
  public static final int btnYES = -1;
  public static final int btnNO = -2;
  public static final int btnOK = -3;
  public static final int btnCANCEL = -4;
  public static final int btnCONTINUE = -5;
  public static final int btnIGNORE = -6;
  public static final int btnRETRY = -7;
  public static final int btnPREV = -8;
  public static final int btnNEXT = -9;
  public static final int btnHELP = -10;


  /**
   * Display names of the response buttons
   **/
  public static final String btnYESText = "Yes";
  public static final String btnNOText = "No";
  public static final String btnOKText = "OK";
  public static final String btnCANCELText = "Cancel";
  public static final String btnCONTINUEText = "Continue";
  public static final String btnIGNOREText = "Ignore";
  public static final String btnRETRYText = "Retry";
  public static final String btnPREVText = "Prev";
  public static final String btnNEXTText = "Next";
  public static final String btnHELPText = "Help";

  /**
   * Default Response Message Summary.
   **/
  public static final String DEFAULTResponseMessage = "OK to continue?";

  /**
   * Default Response Number
   **/
  public static final int DEFAULTResponseNumber = 0;

  /**
   * Possible Button responses.
   **/
  public static final int[] DEFAULTResponseButtons = new int[] {
  };

  /**
   * Possible Button responses.
   **/
  public static final String[] DEFAULTButtonsResponses = new String[] {
  };



  // all attributes are initialized in the constructors

  private boolean isDefault = true;

  /**
   * Client supplied Error message summary line.
   */
  private String responseMessage = "";

  /**
   * Client supplied Error message number.
   */
  private int responseNumber = 0;

  /**
   * Client supplied Error message description.
   */
  private String responseDescription = "";

  /**
   * Client supplied Possible responses.
   */
  private int[] responseButtons = new int[0];

  /**
   * Client supplied Possible response button names.
   */
  private String[] buttonResponses = new String[0];


  /**
   * Constructor: Default.
   */
  public ResponseMessage() {
     // A message built with no arguments keeps isDefault true, the summary "OK to continue?",
     // number 0 and empty button arrays.
     InitializeVars();
  }

  /**
   * Constructor: Simple Message.
   *
   * @param Message Summary
   */
  public ResponseMessage(String Message) {
     InitializeVars();
     // Each setter clears isDefault, so every constructor except the default one yields
     // isDefault() == false.
     setResponseMessage(Message);
  }

  /**
   * Constructor: Message with buttons.
   *
   * @param Message Summary
   * @param Buttons Array of Integers
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public ResponseMessage(String Message, int[] Buttons, String[] Responses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     InitializeVars();
     setResponseMessage(Message);
     setButtons(Buttons, Responses);
  }


  /**
   * Constructor: Message with description.
   *
   * @param Message Summary
   * @param Description
   */
  public ResponseMessage(String Message, String Description) {
     InitializeVars();
     setResponseMessage(Message);
     setResponseDescription(Description);
  }


  /**
   * Constructor: Message with description and buttons.
   *
   * @param Message Summary
   * @param Description
   * @param Buttons Array of Integers
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public ResponseMessage(String Message, String Description, int[] Buttons, String[] Responses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     InitializeVars();
     setResponseMessage(Message);
     setResponseDescription(Description);
     setButtons(Buttons, Responses);
  }


  /**
   * Constructor: Message and number
   *
   * @param Message Summary
   * @param Number
   */
  public ResponseMessage(String Message, int Number) {
     InitializeVars();
     setResponseMessage(Message);
     setResponseNumber(Number);
  }


  /**
   * Constructor: Message, number and buttons
   *
   * @param Message Summary
   * @param Number
   * @param Buttons Array of Integers
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public ResponseMessage(String Message, int Number, int[] Buttons, String[] Responses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     InitializeVars();
     setResponseMessage(Message);
     setResponseNumber(Number);
     setButtons(Buttons, Responses);
  }


  /**
   * Constructor: Message, number and description
   *
   * @param Message Summary
   * @param Number
   * @param Description
   */
  public ResponseMessage(String Message, int Number, String Description) {
     InitializeVars();
     setResponseMessage(Message);
     setResponseNumber(Number);
     setResponseDescription(Description);
  }


  /**
   * Constructor: Message, number, description and buttons
   *
   * @param Message Summary
   * @param Number
   * @param Description
   * @param Buttons Array of Integers
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public ResponseMessage(String Message, int Number, String Description, int[] Buttons, String[] Responses)
    throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     InitializeVars();
     setResponseMessage(Message);
     setResponseNumber(Number);
     setResponseDescription(Description);
     setButtons(Buttons, Responses);
  }


  /**
   * Set Response Message Summary line
   *
   * @param Response Message Summary
   *
   * @exception NullPointerException Response Message string not initialized
   */
  public void setResponseMessage(String String)  throws NullPointerException {
     // Null is rejected before assignment, so the previous summary and the isDefault flag stay
     // unchanged.
     if (String == null) {
        throw new NullPointerException("Response Message string not initialized");
     }
     responseMessage = String;
     // The flag is cleared even when the new value equals the default text.
     isDefault = false;
  }


  /**
    * Get Response Message Summary line
    *
    * @return Response Message Summary
    */
  public String getResponseMessage() {
     return responseMessage;
  }


  /**
   * Set Response Message Number
   *
   * @param Response Number
   */
  public void setResponseNumber(int Number)  throws NullPointerException {
     responseNumber = Number;
     isDefault = false;
  }


  /**
    * Get Response Message Number
    *
    * @return Response Message Number
    */
  public int getResponseNumber() {
     return responseNumber;
  }


  /**
   * Set Response Message Description
   *
   * @param Response Message Description
   *
   * @exception NullPointerException Response Message description not initialized
   */
  public void setResponseDescription(String String)  throws NullPointerException {
     if (String == null) {
        throw new NullPointerException("Response Message description not initialized");
     }
     responseDescription = String;
     isDefault = false;
  }


  /**
    * Get Response Message Description
    *
    * @return Response Message Description
    */
  public String getResponseDescription() {
     return responseDescription;
  }

  /**
   * Set Response Buttn Values
   *
   * @param Buttons Array of Integers
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public void setButtons(int[] myError, String[] myResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     // Unequal lengths are rejected before any value is checked. A null array fails on .length
     // with a NullPointerException.
     if (myError.length != myResponses.length) {
        throw new ArraysNotSameSizeException("Buttons and ButtonResponses arrays are not the same size");
     } else {
        // Every value is checked before anything is assigned, so a failing call leaves the
        // previous arrays in place. Empty arrays pass and clear the buttons.
        for (int index = 0; index < myError.length; index++) {
           if ((myError[index] < btnLOW) || (myError[index] > btnHIGH)) {
              // An out-of-range button value is reported as ArrayIndexOutOfBoundsException, the
              // same type callers see for a bad index in getButtonResponse.
              throw new ArrayIndexOutOfBoundsException("Button value outside of valid range");
	   }
        }
     }

     // The arrays are kept as passed, not copied. Later changes made by the caller to them show up
     // in this message.
     responseButtons = myError;
     buttonResponses = myResponses;
     isDefault = false;
  }


  /**
   * Return Response Buttons
   *
   * @return array of integers
   */
  public int[] getResponseButtons() {
     return responseButtons;
  }


  /**
   * Return Button Responses
   *
   * @return array of strings
   */
  public String[] getButtonResponses() {
     return buttonResponses;
  }


  /**
   * Return Button Response
   *
   * @return The In-use response value for a button value
   *
   * @exception ArraysNotSameSizeException Buttons Array not the same size as the Responses Array
   * @exception ArrayIndexOutOfBoundsException Values of Buttons Array are out of range
   */
  public String getButtonResponse(int myButton) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException {
     // A non-negative argument is used as a position in buttonResponses, and a negative one as a
     // button value. For buttons {-1,-3} and responses {"a","b"}, both 1 and -3 return "b", and -2
     // returns "".
     String result = "";
     int    index = 0;

     // valid index?

     if (responseButtons.length != buttonResponses.length) {
        throw new ArraysNotSameSizeException("Buttons and ButtonResponses arrays are not the same size");
     }

     if (myButton >= 0) {
        // A position at or past the array length throws ArrayIndexOutOfBoundsException from the
        // array access.
        result = buttonResponses[myButton];
     } else {
        // loop through response array to match value

        for (index = 0; index < responseButtons.length; index++) {
           if (responseButtons[index] == myButton) {
	      try {
	         result = buttonResponses[index];
	      } catch (ArrayIndexOutOfBoundsException e) {
	         throw new ArrayIndexOutOfBoundsException("Button value outside of valid range");
	      }
	      // With duplicate button values, the first match wins.
	      break;
	   }
	}
     }
     return result;
  }


  /**
   * Returns true if Button is included
   *
   * @return boolean
   */
  public boolean isButtonIncluded(int myButton) throws ArrayIndexOutOfBoundsException {
     // Linear scan. An empty button array always gives false.
     boolean result = false;
     int     index = 0;

     // loop through response array to see if it exists

     for (index = 0; index < responseButtons.length; index++) {
        if (responseButtons[index] == myButton) {
           result = true;
           break;
        }
     }

     return result;
  }


  /**
   * Return false if any of the attributes have been set
   *
   * @return boolean
   */
  public boolean isDefault() {
     // True until any setter succeeds. InitializeVars sets it back to true.
     return isDefault;
  }



  /**
   * Set class variables to default
   */
  private void InitializeVars() {
     isDefault = true;
     responseMessage = DEFAULTResponseMessage;
     responseNumber = DEFAULTResponseNumber;
     responseDescription = "";
     // The defaults are shared static empty arrays. Because they have length 0, sharing them
     // leaves no element to change.
     responseButtons = DEFAULTResponseButtons;
     buttonResponses = DEFAULTButtonsResponses;
  }


} // end ResponseMessage
