package ElmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * With GeneralServlet.Mail.* pointing at an SMTP server on loopback, a failed index job is mailed
 * to the site's Mail.Recipients and a query report to its QueryLog.Mail.Recipients.
 */
public class MailTest {
    static GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        smtp.start();
        server = new TestServer();
        Files.write(server.base.resolve("GeneralServlet.properties"), ("GeneralServlet.Mail.SMTPHost=127.0.0.1\n"
                + "GeneralServlet.Mail.SMTPPort=" + smtp.getSmtp().getPort() + "\nGeneralServlet.Mail.FromAddress=qfsearch@localhost\n"
                + "GeneralServlet.Mail.Enabled=true\n").getBytes(), StandardOpenOption.APPEND);
        Path site = server.base.resolve("Sites/Default");
        Files.write(site.resolve("General.properties"), ("Mail.Enabled=true\nMail.Recipients=admin@localhost\n"
                + "QueryLog.Mail.Enabled=true\nQueryLog.Mail.Recipients=reports@localhost\n").getBytes(), StandardOpenOption.APPEND);
        Files.write(site.resolve("qfind.cfg"), ("<Collection Gone>\nCollectionDataType File\n<Directory /gone>\nPath "
                + server.base.resolve("nosuchdir") + "\n</Directory>\n</Collection>\n").getBytes());
        Files.createDirectories(site.resolve("logs"));
        Files.write(site.resolve("logs/week.log"), ("2026/03/02-10:00:00 -CollectionProperties -AGone;\n"
                + "+5 S 127.0.0.1 - - [Q:apple] - -N 3\n").getBytes());
        server.start();
        server.adminLogin();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        smtp.stop();
    }

    @Test
    public void failedIndexJobIsMailedToTheSiteRecipients() throws Exception {
        server.get("/qfsearch/AdminServlet?req=maintindex&site=default&collectionname=Gone");
        MimeMessage m = next("admin@localhost");
        assertEquals("qfsearch@localhost", m.getFrom()[0].toString());
        assertTrue(m.getSubject(), m.getSubject().contains("Gone"));
    }

    @Test
    public void queryReportIsMailedAsAnAttachment() throws Exception {
        server.post("/qfsearch/AdminServlet", "site=default&req=generatereport&report=week.log");
        MimeMessage m = next("reports@localhost");
        MimeMultipart parts = (MimeMultipart) m.getContent();
        assertEquals(2, parts.getCount());
        String report = GreenMailUtil.getBody(parts.getBodyPart(1));
        assertTrue(report, report.contains("Query report week"));
    }

    /** Waits for the mail to the given address. */
    static MimeMessage next(String to) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (MimeMessage m : smtp.getReceivedMessages()) {
                if (m.getRecipients(Message.RecipientType.TO)[0].toString().equals(to)) {
                    return m;
                }
            }
        }
        throw new AssertionError("no mail to " + to);
    }
}
