package ElmeRa.Common.I18N;

/**
 * Simple wrapper class to initialize the
 * Common bundle properties for I18N
 */
public class I18N_CommonMessages
{
	
	/**
	 * Simple I18N Object for Common Bundle Properties
	 * This object is referencable by all Common objects.
	 */
	public static I18N i18n	= null;


	static
	{
		// Loading happens once, at class initialization. A missing bundle makes the constructor
		// throw, which surfaces as ExceptionInInitializerError.
		i18n = new I18N("ElmeRa.Common.I18N.CommonMessages");
		
		if(i18n == null)
		{
			System.out.println("Unable to load ElmeRa.Common.I18N.CommonMessages resource bundles");
		}
	}
	
}
