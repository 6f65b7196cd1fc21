/*
 * Builds one shared static I18N lookup for the server message bundle when the class is first
 * initialized.
 */
package ElmeRa.Server.I18N;

/**
 * Internationalization object for server messages.
 *
**/
public class I18N_ServerMessages {
  public static ElmeRa.Common.I18N.I18N i18n = null;
  static {
    i18n = new ElmeRa.Common.I18N.I18N("ElmeRa.Server.I18N.ServerMessages");
    if(i18n==null) System.out.println("Unable to load ElmeRa.Server.I18N.ServerMessages resource bundles");
  }
}
