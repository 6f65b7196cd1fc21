/*
 * Builds one shared static I18N lookup for the console message bundle when the class is first
 * initialized.
 */
package ElmeRa.Server.I18N;

/**
 * Internationalization object for console error messages.
 *
**/
public class I18N_ServerConsoleMessages {
  public static ElmeRa.Common.I18N.I18N i18n = null;
  static {
    // The base name matches ServerConsoleMessages.FILE_NAME.
    i18n = new ElmeRa.Common.I18N.I18N("ElmeRa.Server.I18N.ServerConsoleMessages");
    if(i18n==null) System.out.println("Unable to load ElmeRa.Server.I18N.ServerConsoleMessages resource bundles");
  }
}
