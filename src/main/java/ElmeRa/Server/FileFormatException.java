/*
 * Defines a checked exception, optionally carrying a detail message.
 */
package ElmeRa.Server;

public class FileFormatException extends Exception {
	//////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	//////////////////////////////////////////////////////////////////////
    public FileFormatException() {
    }

    public FileFormatException(String s) {
	// Exception keeps the text for getMessage; the no-argument constructor leaves it null.
	super(s);
    }
}
