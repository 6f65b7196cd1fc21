package ElmeRa.Server;

/**
 * This exception is thrown if the search in the qf library fails.
 * 
 */
public class QFSearchException extends java.lang.Exception 
{
	/**
	 * Declared by QF.query and nativeQuery; both constructors defer to Exception.
	 */
	public QFSearchException(String s) 
	{
		super(s);
	}

	public QFSearchException() 
	{
		super();
	}
}
