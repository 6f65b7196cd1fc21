package ElmeRa.Server;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

/** The period of a query log, which names its file. */
public class QueryLogPeriodTest {

    @Test
    public void logFileNamesFollowTheBeginDates() throws Exception {
        QueryLog log = new QueryLog(Files.createTempDirectory("logs").toString());
        assertEquals("2024-02-01 to 2024-02-29.log", log.getLogFilenameForDate(new Date(124, 1, 15)));
        log.setBeginDates("*, 1,15, *,");
        assertEquals("2026-12-15 to 2026-12-31.log", log.getLogFilenameForDate(new Date(126, 11, 29)));
        log.setBeginDates("*, *, 0,"); // weekly from Sunday
        assertEquals("2026-03-01 to 2026-03-07.log", log.getLogFilenameForDate(new Date(126, 2, 4, 13, 0)));
        log.setBeginDates("*, *, 1,"); // weekly from Monday, asked on a Sunday
        assertEquals("2026-02-23 to 2026-03-01.log", log.getLogFilenameForDate(new Date(126, 2, 1)));
    }
}
