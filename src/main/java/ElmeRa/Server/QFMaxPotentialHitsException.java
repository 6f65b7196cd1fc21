package ElmeRa.Server;

/**
 * This exception is thrown if more potential hits were found
 * than the maximum number of potential hits allows.
 * 
 */
public class QFMaxPotentialHitsException extends java.lang.Exception
{
	/**
	 * Declared by QF.query, though nativeQuery does not declare it.
	 */
	public QFMaxPotentialHitsException(String s)
	{
		super(s);
	}

	public QFMaxPotentialHitsException()
	{
		super();
	}
}
