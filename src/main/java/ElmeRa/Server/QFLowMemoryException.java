package ElmeRa.Server;

/**
 * This exception is thrown if memory runs low.
 * 
 */
public class QFLowMemoryException extends java.lang.Exception
{
	/**
	 * Declared by QF.query and nativeQuery; the detail message is optional.
	 */
	public QFLowMemoryException(String s)
	{
		super(s);
	}

	public QFLowMemoryException()
	{
		super();
	}
}
