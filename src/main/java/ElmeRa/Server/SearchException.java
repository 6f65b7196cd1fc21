package ElmeRa.Server;

/**
 * An Exception indicating that a Search engine encountered an error in 
 * searching.
 */
public class SearchException extends Exception
{
    /**
     * Create a new SearchException.
     */
    public SearchException()
    {
        // With no message, getMessage() returns null.
        super();
    }

    /**
     * Create a new SearchException with the specified message.
     */
    public SearchException(String message)
    {
        // The message is what getMessage() returns.
        super(message);
    }

}
