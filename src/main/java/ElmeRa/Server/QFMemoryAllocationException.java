package ElmeRa.Server;

/**
 * This exception is thrown if the memory allocation in the qf library fails.
 * 
 */
public class QFMemoryAllocationException extends Exception
{
	/**
	 * Declared by QF.query and nativeQuery; the detail message is optional.
	 */
	public QFMemoryAllocationException(String s)
	{
		super(s);
	}

	public QFMemoryAllocationException()
	{
		super();
	}
}
