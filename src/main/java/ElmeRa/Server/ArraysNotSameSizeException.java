package ElmeRa.Server;

/*
 * ArraysNotSameSizeException extends Exception 
 * this exception is for when 2 arrays must be the same size and are not.  
 */
public class ArraysNotSameSizeException extends Exception
{


  /**
   * Constructs a ArraysNotSameSizeException with no detail message.
   */
  public ArraysNotSameSizeException() 
  {
    // Leaves the detail message null, so getMessage() returns null for exceptions built this way.
    super();
  }
  
  /* Constructs a ArraysNotSameSizeException with the specified detail
   * message.
   * @param message the detail message.
   */
  public ArraysNotSameSizeException(String message) 
  {
    super(message);
  }

}
