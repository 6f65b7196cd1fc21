package ElmeRa.Server;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

/** The logged messages format in German, as in English. */
public class ConsoleMessagesTest {

    @Test
    public void everyGermanMessageFormats() {
        ResourceBundle german = ResourceBundle.getBundle("ElmeRa.Server.I18N.ServerConsoleMessages", Locale.GERMAN);
        for (String key : Collections.list(german.getKeys())) {
            // the statistics lines take numbers, the others a name and a time first
            Object[] args = key.equals("2000") ? new Object[] { 1, 2, 3 } : key.startsWith("20") ? new Object[] { "1 h", 1, 2, 3, 4 }
                : new Object[] { "SearchServlet", new Date(), "a", "b", "c" };
            I18N_ServerConsoleMessages.i18n.getString(key, args, Locale.GERMAN);
        }
    }
}
