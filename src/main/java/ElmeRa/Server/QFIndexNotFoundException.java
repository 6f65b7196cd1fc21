package ElmeRa.Server;

/**
 * This exception is thrown if the index is not found
 * 
 */
public class QFIndexNotFoundException extends java.lang.Exception
{
	/**
	 * Declared by QF.query, though nativeQuery does not declare it.
	 */
	public QFIndexNotFoundException(String s)
	{
		super(s);
	}

	public QFIndexNotFoundException()
	{
		super();
	}
}
