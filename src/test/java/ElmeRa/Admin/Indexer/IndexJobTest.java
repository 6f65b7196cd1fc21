package ElmeRa.Admin.Indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedWriter;
import java.io.StringWriter;

import org.junit.Test;

/** Lines of the index queue file index.jq. */
public class IndexJobTest {

    @Test
    public void aQueueLineGivesTheJob() throws Exception {
        IndexJob job = new IndexJob("update -KeepLangs ^ My Docs%2B ^ /q/indexes/My Docs+/My Docs+.cfg ^ Complete ^ 1000 ^ 2000 ^ default ^");
        assertEquals("update", job.getOperationString());
        assertEquals("-KeepLangs", job.getAdditionalOperationString());
        assertEquals("My Docs+", job.getColName());
        assertEquals("/q/indexes/My Docs+/My Docs+.cfg", job.getConfigFileName());
        assertEquals("Complete", job.getStatus());
        assertEquals(1000, job.getStartTime().getTime());
        assertEquals(2000, job.getStatusTime().getTime());
        assertEquals("default", job.getSiteName());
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

    @Test
    public void aLineWithoutSevenFieldsIsRefused() {
        try {
            new IndexJob("regen ^ Docs ^ /q/Docs.cfg ^ Queued ^ 1000 ^ default ^");
            fail("six fields accepted");
        } catch (Exception expected) {
        }
    }
}
