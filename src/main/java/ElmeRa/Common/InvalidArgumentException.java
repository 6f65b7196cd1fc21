/*
 * CommonException subtype; each constructor forwards to its matching superclass constructor, so
 * the no-argument form keeps the error id DEFAULT.
 */
package ElmeRa.Common;

public class InvalidArgumentException extends CommonException {
	public InvalidArgumentException() {
  }

	public InvalidArgumentException(String str) {
		super(str);
  }

	public InvalidArgumentException(String str, Object[] objarr) {
		super(str, objarr);
  }
}
