package ElmeRa.Admin.Scheduler;

import ElmeRa.Admin.AdminServlet;
import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Indexer.IndexingManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

/**
* This class provides an interface to a "crontab" file.  This file
* acts as a crontab file for Unix systems would.  The file is read
* line by line, and each event is checked against the current
* system time.  If an event is due to run, its index jobs are
* submitted to the indexing manager.
*/
public class JCronTab {

   private static boolean m_Debug = false;

   // reference to the indexing manager
   private IndexingManager indexManager = null;

   /*--------------------------------------------------------------------
   |  Constructor
   |  Constructor called to create a new JCronTab.
   \--------------------------------------------------------------------*/
   public JCronTab(IndexingManager indexMan) {
       super();
       indexManager = indexMan;
       if (m_Debug) {
           System.err.println("(JCronTab.JCronTab:) Empty JCronTab created.");
       }
   }

   /*--------------------------------------------------------------------
   |  readAndProcess
   |  Open the file stored under the filename provided and submit the
   |  index jobs of every event that is due to run.
   \--------------------------------------------------------------------*/
   public boolean readAndProcess(String fileName) throws IOException {
       // Every exception is caught below, so this returns false rather than throwing. It returns
       // true only when the whole file has been read.
       boolean       seemsOk = false;
       if (m_Debug) {
           System.err.println("(JCronTab.readTable:) Reading from " + fileName);
       }
       try {
           BufferedReader  bufReader = null;
           FileInputStream  fis       = null;
           InputStreamReader   isr = null;
           boolean         doneRead  = false;

           /*-- Open file as inputstream reader and put in buffered reader --*/
           fis = new FileInputStream(fileName);
           if (fis != null) {
               // Must match the encoding Schedule uses when it writes the crontab.
               isr = new InputStreamReader(fis, AdminServlet.OUT_STREAM_ENCODING);
           }
           if (isr != null) {
               bufReader = new BufferedReader(isr);
           }

           if (bufReader != null) {
               doneRead = false;
               while (doneRead == false) {
                   String  oneLine = bufReader.readLine();
                   if (oneLine == null) {
                       break;
                   }
                   if (m_Debug) {
                       System.err.println("(JCronTab.readFromBufferedReader:) Read line: " + oneLine);
                   }
                   String lineTrimmed = oneLine.trim();
                   // ignore blank lines and lines that begin with "#"
                   if (lineTrimmed.length() != 0 && lineTrimmed.charAt(0) != '#') {
                       // A line that fails to parse throws and ends the whole pass. Jobs already
                       // submitted from earlier lines stay submitted.
                       ScheduledEvent oneEvent = new ScheduledEvent(lineTrimmed);
                       if (oneEvent != null && oneEvent.isTimeToRun()) {
                           Enumeration eIJs = oneEvent.getIndexJobs();
                           
                           while (eIJs != null && eIJs.hasMoreElements()) {
                               IndexJob ij = (IndexJob) eIJs.nextElement();
                               // Jobs are submitted in file order, each event's jobs in the order
                               // its enumeration gives.
                               indexManager.submitIndexJob(ij);
                           }
                       }
                   }
               }
               bufReader.close();
               bufReader = null;
               seemsOk = true;
           }
       } catch (Throwable t) {
           if (m_Debug) {
               t.printStackTrace();
           }
           seemsOk = false;
       }

       return seemsOk;
   }
}
