package ElmeRa.Common;

import java.io.Serializable;

/**
 * This class should be used to ensure an ErrorMessage, Number, and Description
 * can be returned in the API/ISAPI side
 */
public class ErrorMessage implements Serializable {
   public final static String DEFAULTErrorMessage = "An unknown error has occured processing your request";
   public final static int DEFAULTErrorNumber = 0;

   private String errorMessage = "";
   private int errorNumber = DEFAULTErrorNumber;
   private String errorDescription = "";
   /**
    * Stays true only until a setter runs. Any setter clears it, even with a null argument or the
    * default values.
    */
   private boolean isDefault = true;

   /**
	 * Default Constructor
	 */
   public ErrorMessage()
   {
      InitializeVars();
   }

   /**
	 * ErrorMessage Constructor
	 */
   public ErrorMessage(String msg)
   {
      InitializeVars();
      setErrorMessage(msg);
   }

   /**
	 * ErrorNumber Constructor
	 */
   public ErrorMessage(int msgNo)
   {
      InitializeVars();
      setErrorNumber(msgNo);
   }

   /**
	 * ErrorMessage and ErrorDescription Constructor
	 */
   public ErrorMessage(String msg, String msgDesc)
   {
      InitializeVars();
      setErrorMessage(msg);
      setErrorDescription(msgDesc);
   }

   /**
	 * ErrorNumber and ErrorDescription Constructor
	 */
   public ErrorMessage(int msgNo, String msgDesc)
   {
      InitializeVars();
      setErrorNumber(msgNo);
      setErrorDescription(msgDesc);
   }

   /**
	 * ErrorMessage and ErrorNumber Constructor
	 */
   public ErrorMessage(String msg, int msgNo)
   {
      InitializeVars();
      setErrorMessage(msg);
      setErrorNumber(msgNo);
   }

   /**
	 * ErrorMessage, ErrorNumber, and ErrorDescription Constructor
	 */
   public ErrorMessage(String msg, int msgNo, String msgDesc)
   {
      InitializeVars();
      setErrorMessage(msg);
      setErrorNumber(msgNo);
      setErrorDescription(msgDesc);
   }

   /**
	 * Set the error message
	 */
   public void setErrorMessage(String errMsg)
   {
      // Null becomes an empty string, so new ErrorMessage((String) null) replaces the default text
      // with "" and is no longer marked default.
      if (errMsg == null)
		errMsg = "";

      this.errorMessage = errMsg;
      isDefault = false;
   }

   /**
	 * Get the error message
	 */
   public String getErrorMessage()
   {
      return errorMessage;
   }

   /**
	 * Set the Error number
	 */
   public void setErrorNumber(int errNo)
   {
      this.errorNumber = errNo;
      isDefault = false;
   }

   /**
	 * Get the Error Number
	 */
   public int getErrorNumber()
   {
      return errorNumber;
   }

   /**
	 * Set the Error Description
	 */
   public void setErrorDescription(String errDesc)
   {
      if (errDesc == null)
		errDesc = "";

      this.errorDescription = errDesc;
      isDefault = false;
   }

   /**
	 * Get the error description
	 */
   public String getErrorDescription()
   {
      return errorDescription;
   }

   /**
	 * Is this the default object
	 */
   public boolean isDefault()
   {
      return isDefault;
   }

   /**
	 * Initialize the local variables
	 */
   private void InitializeVars()
   {
      // Leaves isDefault true. Constructors call this before any setter, so the setters' change to
      // the flag comes last.
      errorMessage = ErrorMessage.DEFAULTErrorMessage;
      errorNumber = ErrorMessage.DEFAULTErrorNumber;
      errorDescription = "";
      isDefault = true;
   }

   /**
	 * Create a string consisting of the ErrorMessage, ErrorNumber, and ErrorDescription
	 */
   public String toString()   
   {
      // Each field goes on its own line, and the result starts with a newline.
      StringBuffer buf = new StringBuffer();
      buf.append("\nErrorMessage: " + this.getErrorMessage());
      buf.append("\nErrorNumber: " + this.getErrorNumber());
      buf.append("\nErrorDescription: " + getErrorDescription());

      return buf.toString();
   }
}
