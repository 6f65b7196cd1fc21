package ElmeRa.Admin.Indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import ElmeRa.Admin.AdminServletProperties;

/** The states of the jobs in the index queue and its file index.jq. */
public class IndexJobQueueTest {
    Path dir;

    static String line(String collection, String status, long statusTime) {
        return "regen ^ " + collection + " ^ /nowhere/" + collection + ".cfg ^ " + status + " ^ 1000 ^ " + statusTime + " ^ default ^\n";
    }

    IndexJobQueue queue(String lines) throws Exception {
        dir = Files.createTempDirectory("queue");
        Files.write(dir.resolve("AdminServlet.properties"), new byte[0]);
        Files.write(dir.resolve("index.jq"), lines.getBytes(StandardCharsets.UTF_8));
        return new IndexJobQueue(dir.resolve("index.jq").toString(),
            new AdminServletProperties(null, dir.resolve("AdminServlet.properties").toString()));
    }

    String file() throws Exception {
        return new String(Files.readAllBytes(dir.resolve("index.jq")), StandardCharsets.UTF_8);
    }

    String statuses(IndexJobQueue q) {
        StringBuilder s = new StringBuilder();
        for (IndexJob job : q.getIndexJobArray()) {
            s.append(job.getColName()).append('=').append(job.getStatus()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void aQueueReadAtStartEndsTheJobsThatWereInterrupted() throws Exception {
        long now = System.currentTimeMillis();
        IndexJobQueue q = queue("# the index queue\n\n" + line("Running", "Indexing", now) + "not a job\n" + line("Cancelling", "Cancelling", now)
            + line("Deleting", "Deleting", now) + line("Done", "Complete", now) + line("LongDone", "Complete", now - 120000));
        assertEquals("Running=Failed Cancelling=Cancelled Done=Complete", statuses(q));
        String file = file();
        assertTrue(file, file.contains("^ Running ^ /nowhere/Running.cfg ^ Failed ^") && file.contains("^ Cancelling ^ /nowhere/Cancelling.cfg ^ Cancelled ^"));
        assertFalse(file, file.contains("Deleting") || file.contains("LongDone"));
    }

    @Test
    public void jobsChangeStateAsAsked() throws Exception {
        long now = System.currentTimeMillis();
        IndexJobQueue q = queue(line("Docs", "Failed", now) + line("Docs", "Cancelled", now) + line("Busy", "Stop", now));
        IndexJob[] jobs = q.getIndexJobArray();
        assertEquals("Docs=Failed Docs=Cancelled Busy=Stopping", statuses(q));

        assertFalse("a collection with an active job takes no other", q.add(new IndexJob("update", "/nowhere/Busy.cfg", "Busy", "default")));
        assertTrue(q.add(new IndexJob("update", "/nowhere/Busy.cfg", "Busy", "other")));
        assertFalse("only the newest job of a collection is resubmitted", q.resubmitJob(jobs[0].getJobId()));

        assertTrue(q.cancelJob(jobs[0].getJobId()));
        assertEquals("Cancelled", jobs[0].getStatus());
        assertTrue(q.deleteJob(jobs[1].getJobId()));
        assertTrue(statuses(q), statuses(q).startsWith("Docs=Cancelled Busy="));
        assertEquals(1, file().split("\\^ Docs \\^", -1).length - 1);
    }

    @Test
    public void aWrittenJobReadsBack() throws Exception {
        IndexJob job = new IndexJob("regen-KeepLangs", "/q/Docs.cfg", "Docs ^ 100%", "default");
        StringWriter out = new StringWriter();
        BufferedWriter writer = new BufferedWriter(out);
        job.writeToOutputStream(writer);
        writer.flush();
        IndexJob read = new IndexJob(out.toString().trim()); // as the queue file is read
        assertEquals("regen", read.getOperationString());
        assertEquals("-KeepLangs", read.getAdditionalOperationString());
        assertEquals("Docs ^ 100%", read.getColName());
        assertEquals("Queued", read.getStatus());
        assertEquals(job.getStartTime(), read.getStartTime());
    }
}
