/*
 * Exercises scheduled index jobs against one admin-signed-in TestServer whose default site has a
 * single file collection, Docs, holding one document. The schedule pages write events to Cron.jobs
 * in the server's base directory, and the tests read that file back through cronFile to check what
 * was saved. Tests that add events remove them again: one by deleting through the pages, the other
 * by emptying the file. The last two tests build TimeComponent and ScheduledEvent objects directly
 * from cron strings and need no server.
 */
package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Admin.Scheduler.JCronTab;
import ElmeRa.Admin.Scheduler.ScheduledEvent;
import ElmeRa.Admin.Scheduler.TimeComponent;
import ElmeRa.TestServer;

/** Scheduled index jobs: the schedule pages, the cron file they write, and the scheduler running a due event. */
public class SchedulingTest {
    /**
     * Started once for the whole class and shared by every test.
     */
    static TestServer server;
    /**
     * One line per scheduled event; the file may not exist until the first event is saved.
     */
    static Path cron;

    @BeforeClass
    public static void start() throws Exception {
        // The one document gives the regen run by the scheduler test something to index, so a
        // search for heron can prove the run happened.
        Path docs = Files.createTempDirectory("docs");
        Files.write(docs.resolve("heron.txt"), "a grey heron".getBytes(StandardCharsets.UTF_8));
        server = new TestServer();
        cron = server.base.resolve("Cron.jobs");
        // This is the only collection, so the AddEvent page offers Docs and "all" collections
        // expands to Docs alone.
        TestServer.write(server.base.resolve("Sites/Default/qfind.cfg"), TestServer.fileCollection("Docs", docs, ""));
        server.startAsAdmin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static String cronFile() throws Exception {
        // A missing file reads as empty, so an assertion of no events holds whether or not the
        // file was ever created.
        return Files.exists(cron) ? new String(Files.readAllBytes(cron), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void eventsAreAddedChangedAndDeleted() throws Exception {
        assertTrue(server.form("req=scheduling").contains("No index jobs are scheduled"));
        String add = server.form("req=AddEvent");
        assertTrue(add, add.contains("name=\"colname\" value=\"Docs\"") && add.contains("name=\"AppendEvent\""));

        // The list page echoes the hour zero-padded (02) and the weekday range as typed. The cron
        // file stores the hour unpadded and the range expanded to 1,2,3,4,5.
        String list = server.form("Minute=30&Hour=2&DayOfMonth=*&Month=*&DayOfWeek=1-5&operation=update&whichcols=selected&colname=Docs&AppendEvent=Add");
        assertTrue(list, list.contains("<td>30</td><td>02</td><td>*</td><td>*</td><td>1-5</td><td>update</td><td>selected: Docs </td>"));
        // Cron line layout: five time fields, site, operation, a server-assigned event id
        // (captured here), then the operation again and the collection names, each followed by
        // "^".
        Matcher m = Pattern.compile("30 2 \\* \\* 1,2,3,4,5  default  update  (\\d+) update \\^ Docs \\^ ").matcher(cronFile());
        assertTrue(cronFile(), m.find());
        String id = m.group(1);

        // EditEvent only shows the edit form pre-filled from the posted values; nothing is saved
        // until ReplaceEvent.
        String edit = server.form("EventId=" + id + "&Minute=30&Hour=02&DayOfMonth=*&Month=*&DayOfWeek=1-5&operation=update&whichcols=selected&colname=Docs&EditEvent=Change");
        assertTrue(edit, edit.contains("name=\"Minute\" value=\"30\"") && edit.contains("value=\"update\" checked")
            && edit.contains("value=\"Docs\" checked") && edit.contains("name=\"EventId\" value=\"" + id + "\""));
        // whichcols=all needs no colname, yet the saved line still names Docs, the site's only
        // collection.
        list = server.form("EventId=" + id + "&Minute=45&Hour=3&DayOfMonth=1&Month=*&DayOfWeek=*&operation=regen&whichcols=all&ReplaceEvent=Save");
        assertTrue(list, list.contains("<td>45</td><td>03</td><td>1</td>"));
        // One line after the change proves the event was replaced in place, not appended beside
        // the old one.
        assertTrue(cronFile(), cronFile().startsWith("45 3 1 * *  default  regen  " + id + " regen ^ Docs ^ ") && cronFile().split("\n").length == 1);

        // DeleteEventConf only shows a confirmation page carrying a DeleteEvent button; the event
        // stays in the file until the next request.
        String confirm = server.form("EventId=" + id + "&Minute=45&Hour=03&DayOfMonth=1&Month=*&DayOfWeek=*&operation=regen&DeleteEventConf=Delete");
        assertTrue(confirm, confirm.contains("Delete the scheduled index job (regen at minute 45 of hour 03") && confirm.contains("name=\"DeleteEvent\""));
        assertTrue(server.form("EventId=" + id + "&DeleteEvent=Delete").contains("has been deleted"));
        assertEquals("", cronFile());
        assertTrue(server.form("req=scheduling").contains("No index jobs are scheduled"));
    }

    @Test
    public void aSiteWithoutCollectionsCannotScheduleJobs() throws Exception {
        // Sent without a site parameter, so the page finds no collections to offer.
        String page = server.get("/qfsearch/AdminServlet?req=AddEvent").body;
        assertTrue(page, page.contains("has no collections to index"));
    }

    @Test
    public void theSchedulerRunsADueEvent() throws Exception {
        boolean running = false;
        // The server starts a thread named QF:Scheduler; the test only checks that it is alive,
        // then drives one scheduling pass itself.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            running |= t.getName().equals("QF:Scheduler") && t.isAlive();
        }
        assertTrue("scheduler thread started", running);

        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        // Scheduling both this minute and the next keeps the event due if the clock ticks over
        // before the pass below. For example, minute 59 gives "59,0".
        server.form("Minute=" + minute + "," + (minute + 1) % 60 + "&Hour=*&DayOfMonth=*&Month=*&DayOfWeek=*&operation=regen&whichcols=all&AppendEvent=Add");
        // what the scheduler thread does each minute, done now
        Object admin = ((ServletHolder.Wrapper) server.context.getServletHandler().getServlet("AdminServlet").getServlet()).getWrapped();
        // The private indexManager is read by reflection so that the jobs JCronTab queues land on
        // the same manager whose queue page is polled below.
        Field manager = AdminServlet.class.getDeclaredField("indexManager");
        manager.setAccessible(true);
        assertTrue(new JCronTab((IndexingManager) manager.get(admin)).readAndProcess(cron.toString()));

        String queue = "";
        // Polls the queue page up to 100 times, 100 ms apart (about 10 s), until the Docs regen
        // row shows Complete.
        for (int i = 0; i < 100 && !queue.contains("<td>Docs</td><td>regen</td><td>Complete"); i++) {
            Thread.sleep(100);
            queue = server.form("req=dspqueue");
        }
        assertTrue(queue, queue.contains("<td>Docs</td><td>regen</td><td>Complete"));
        assertTrue(server.get("/qfsearch/SearchServlet?site=default&query=heron").body.contains("heron.txt"));
        // Emptying the file stops the every-minute event from running again on the real scheduler
        // thread and leaves no events for other tests.
        Files.write(cron, new byte[0]);
    }

    @Test
    public void cronFieldsMatchTheirValues() {
        // With 31 as the limit, 1 through 3 and 7 match, while 0, 4 and 8 do not. The unexpanded
        // string comes back as written; the expanded one lists each value.
        TimeComponent days = new TimeComponent("1-3,7", 31, false);
        assertTrue(days.isAMatch(1) && days.isAMatch(3) && days.isAMatch(7));
        assertFalse(days.isAMatch(4) || days.isAMatch(0) || days.isAMatch(8));
        assertEquals("1-3,7", days.getTimeString(false));
        assertEquals("1,2,3,7", days.getTimeString(true));

        // Under these arguments 0 matches and 7, the limit itself, does not.
        TimeComponent weekdays = new TimeComponent("0,6", 7, true);
        assertTrue(weekdays.isAMatch(0) && weekdays.isAMatch(6));
        assertFalse(weekdays.isAMatch(1) || weekdays.isAMatch(7));

        TimeComponent every = new TimeComponent("*", 60, true);
        assertTrue(every.isAMatch(0) && every.isAMatch(59));
        assertEquals("*", every.getTimeString(false));
        // A range running past the limit of 31 still matches 31.
        assertTrue(new TimeComponent("28-35", 31, false).isAMatch(31));
    }

    @Test
    public void anEventIsDueOnlyWhenAllItsFieldsMatch() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE), hour = now.get(Calendar.HOUR_OF_DAY);
        // The minute and hour fields each list the current value and the next, wrapping at 60 and
        // 24, so the event stays due across a tick.
        String time = minute + "," + (minute + 1) % 60 + " " + hour + "," + (hour + 1) % 24 + " ";
        // Calendar months count from 0 and weekdays from 1 (Sunday), so these shifts give cron's
        // 1-based months and 0-based weekdays.
        int day = now.get(Calendar.DAY_OF_MONTH), month = now.get(Calendar.MONTH) + 1, weekday = now.get(Calendar.DAY_OF_WEEK) - 1;
        // The tail after the five time fields carries the site, operation, event id 7 and the
        // per-collection job fields.
        String jobs = " my+site  regen  7 regen ^ Docs ^ /q/Docs.cfg ^ Queued ^ 1 ^ 1 ^ my site ^ ";

        ScheduledEvent due = new ScheduledEvent(time + day + " " + month + " " + weekday + jobs);
        assertTrue(due.isTimeToRun());
        assertEquals("my site", due.getSiteName());
        assertEquals(7, due.getEventId());
        // Only the weekday is moved by one, wrapping 6 to 0, so this event is not due.
        assertFalse(new ScheduledEvent(time + day + " " + month + " " + (weekday + 1) % 7 + jobs).isTimeToRun());
        // Only the month is moved to the next one, wrapping 12 to 1.
        assertFalse(new ScheduledEvent(time + day + " " + (month % 12 + 1) + " " + weekday + jobs).isTimeToRun());
        // Two minutes ahead, wrapping past 59, with every other field "*".
        assertFalse(new ScheduledEvent((minute + 2) % 60 + " * * * *" + jobs).isTimeToRun());
    }
}
