package ElmeRa.Server;

/**
 * This exception is thrown if the convert map of an index is not found
 * 
 */
public class QFConvertMapNotFoundException extends java.lang.Exception
{
	/**
	 * Declared by QF.query, though nativeQuery does not declare it.
	 */
	public QFConvertMapNotFoundException(String s)
	{
		super(s);
	}

	public QFConvertMapNotFoundException()
	{
		super();
	}
}
