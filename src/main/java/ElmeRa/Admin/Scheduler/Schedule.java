package ElmeRa.Admin.Scheduler;

import ElmeRa.Admin.AdminServlet;
import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Server.PathUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
*  This is a scheduling mechanism for adding, removing, and accessing
*  scheduling information.  The scheduling information is stored in
*  Unix style crontab files.
*/

public class Schedule {

   /*-- For locking the temporary file, crontab --*/
   private static final String m_AccessingFile      = "";
   /**
    * Shared by all instances. Each new Schedule overwrites it with the temporary path beside its
    * own crontab, and every edit writes through it.
    */
   private static String TEMP_FILE_NAME = "";

   private static final boolean m_Debug = false;

   /**
    * The site event list starts at 10 and grows by 5.
    */
   private static final int INITIAL_VECTOR_SIZE = 10;
   private static final int VECTOR_INCREMENT    = 5;
   /* delete or replace constants */
   private static final int DELETE = 1;
   private static final int REPLACE = 2;
   
   /*-- Codes describing how an event was changed --*/
   protected static final int EVENT_UPDATE_NONE    = 0;  /* no change to list, no changes needed */
   /**
    * Returned by ScheduledEvent.deleteCollection to say whether the event line must be rewritten,
    * removed or left alone.
    */
   protected static final int EVENT_UPDATE_REPLACE = 1;  /* place new event where old one is (for updating) */
   protected static final int EVENT_UPDATE_DELETE  = 2;  /* no longer needed in list, skip */

   /*-- Filename by which this crontab file is accessed --*/
   private String    m_CrontabName = null;
   private BufferedReader m_BufReader   = null;
   private BufferedWriter m_BufWriter   = null;

   /*--------------------------------------------------------------------
   |  Constructor
   |  Constructor that takes filename of crontab to help create path to
   |  temporary crontab file for writing.
   \--------------------------------------------------------------------*/
   public Schedule(String crontabName) throws IOException {
      super();
      m_CrontabName = crontabName;
      initializeVars();
   }

   /*--------------------------------------------------------------------
   |  Debug function to show state of object.
   \--------------------------------------------------------------------*/
   void showObjectState() {
   }

   /*--------------------------------------------------------------------
   |  appendEvent
   |  Copy the crontab to the temporary file, add newEvent at the end
   |  and commit the result as the new crontab.
   \--------------------------------------------------------------------*/
   public void appendEvent(ScheduledEvent newEvent) throws IOException {
       if (newEvent != null) {
           // The lock covers the whole copy and commit, so no other edit can interleave writes to
           // the shared temporary file.
           synchronized (m_AccessingFile) {
               openReadBuffer();
               openWriteBuffer();
               boolean lastLine = false;
               String   oneLine = " ";

               // A missing crontab leaves the reader null, so the file is created holding only the
               // new event.
               if (m_BufReader != null) {
                   while (lastLine == false) {
                       try {
                           oneLine = m_BufReader.readLine();
                           if (oneLine == null) {
                               lastLine = true;
                           } else {
                           	 m_BufWriter.write(oneLine);
                           	 m_BufWriter.newLine();
                           }

                       } catch (IOException ioe) {
                           lastLine = true;
                       }
                       
                   }
               }

               // Written after the copy, so the new event is always the last line.
               newEvent.writeToCronTab(m_BufWriter);
               // Closing flushes the temporary file before it is committed.
               closeBuffers();
               commitChangesToScheduleFile();
           }

       }
   }

   /*--------------------------------------------------------------------
   |  deleteEvent
   |  This function will delete the schedule with eventId matching the
   |  ID given.  If no such Scheduled Event has this ID, FALSE is returned.
   \--------------------------------------------------------------------*/
   public boolean deleteEvent(ScheduledEvent scheduledEvent) throws IOException {
       boolean       removedEvent  = false;

       removedEvent = deleteOrReplaceEvent(scheduledEvent, DELETE);
       return (removedEvent);
   }

   /**
    * deleteOrReplaceEvent
    * This method will delete or replace the contents of an scheduled event in the file.
    */

   boolean deleteOrReplaceEvent(ScheduledEvent oldEvent, int type) throws IOException {
       // Only the first line whose event id matches is changed. Blank lines, comment lines and
       // later lines are copied unchanged. The crontab is committed only when a match was found
       // with no I/O error. Otherwise the temporary file is deleted and the crontab stays as it
       // was. Returns whether a match was found.
       boolean       success = true;
       boolean       deletedEvent  = false;
       boolean       ioError = false;
       ScheduledEvent currentEvent = null;

       if (oldEvent != null) {
           oldEvent.getEventId();
       } else {
           success = false;
       }

       synchronized(m_AccessingFile) {
           openReadBuffer();
           // Without a crontab there is nothing to match. Returning before the writer is opened
           // leaves no temporary file behind.
           if (m_BufReader == null) {
               return deletedEvent;
           }
           openWriteBuffer();
           do {
               try {
                   String line = m_BufReader.readLine();
                   /* break out if no more lines */
                   if (line == null) {
                       break;
                   }
                   /* we only make the change when we find the first occurance of the 
                   object, if not the same object, or already deleted, just write the
                   line to the new schedule file */
                   if (!deletedEvent && line.trim().length() > 0 && line.trim().charAt(0) != '#') {
                       // Once a match is made, later lines are copied without being parsed.
                       currentEvent = new ScheduledEvent(line);
                       if (currentEvent != null && currentEvent.getEventId() == oldEvent.getEventId()) {
                           if (type == REPLACE) {
                               // Writing the updated event here keeps it at the old line's
                               // position. For DELETE nothing is written.
                               oldEvent.writeToCronTab(m_BufWriter);
                           }
                           deletedEvent = true;
                       } else {
                           m_BufWriter.write(line);
                           m_BufWriter.newLine();
                       }
                   } else {
                       m_BufWriter.write(line);
                       m_BufWriter.newLine();
                   }
               } catch (IOException e) {
                   /* break out if error */
                   ioError = true;
                   success = false;
               }
           } while (!ioError && success);

           /*-- Close streams before committing the changes --*/
           closeBuffers();
           // Buffers are closed first, so the temporary file is complete before it is committed or
           // deleted.
           if (success && deletedEvent) {
           	commitChangesToScheduleFile();
           } else {
           	dontCommitChangesToScheduleFile();
           }
           return deletedEvent;
       }
   
   }

   /*--------------------------------------------------------------------
   |  deleteCollectionFromEvents
   |  This method checks all scheduled events for the site and deletes the
   |  collection from the event.  If the event only included that collection
   |  then the cron file entry is deleted, otherwise it is replaced.
   \--------------------------------------------------------------------*/
   public void deleteCollectionFromEvents(String site, String collection) {
   	// Null arguments are ignored.
   	if (site == null || collection == null) {
   		return;
   	}
   	int		typeOfChange = 0;
   	// Each changed event then rewrites the whole file in its own locked pass. An I/O error stops
   	// the remaining events and is not reported.
   	ScheduledEvent[] scheduleForSite = getScheduleForSite(site);
   	try {
   		for (int i = 0; scheduleForSite != null && i < scheduleForSite.length; i++) {
   			typeOfChange = scheduleForSite[i].deleteCollection(collection);
   			if (typeOfChange == EVENT_UPDATE_REPLACE) {
   				deleteOrReplaceEvent(scheduleForSite[i], REPLACE);
   			} else if (typeOfChange == EVENT_UPDATE_DELETE) {
   				deleteOrReplaceEvent(scheduleForSite[i], DELETE);
   			}
   		}
   	} catch (IOException ioe) {
   		// do nothing
   	}
   }
   /*--------------------------------------------------------------------
   |  initializeVars
   |  Initialization function called by constructor to initialize all
   |  member variables.
   \--------------------------------------------------------------------*/
   private void initializeVars() {
       
       // Example: crontab "conf/crontab" gives "conf" plus a separator plus "$crontab.tmp", so the
       // temporary file sits beside the crontab.
       TEMP_FILE_NAME = getCronPath() + "$crontab.tmp";
   }

   /*--------------------------------------------------------------------
   |  getCronPath
   |  Figures out the path from the filename given to us - handles trailing
   |  characters slashes and such to produce simple file name for a temporary
   |  file as subfile in the same directory (from variable crontab).
   \--------------------------------------------------------------------*/
   private String getCronPath() {
       // Returns the parent directory with one trailing separator. It returns "" when the name is
       // null, empty or has no parent, which puts the temporary file in the working directory.
       File          aFile      = null;
       String        pathOnly   = "";

       if (m_CrontabName != null && m_CrontabName.length() >= 1) {
           aFile = new File(m_CrontabName);
           pathOnly = aFile.getParent();
           if (pathOnly != null) {
               if (pathOnly.length() > 0) {
                   if (   !pathOnly.endsWith("/")
                       && !pathOnly.endsWith("\\")
                       && !pathOnly.endsWith(File.separator))
                   {
                       // Then append a default slash
                       pathOnly += File.separatorChar;
                   }
               }
           } else {
               // no parent directory, use the current one
               pathOnly = "";
           }
       }

       return (pathOnly);
   }


   /*--------------------------------------------------------------------
   |  replaceEvent
   |  This function replaces the schedule with id given wit the schedule
   |  provided as newEvent.  If there is no event with the
   |  ID given, FALSE is returned.
   \--------------------------------------------------------------------*/
   public boolean replaceEvent(ScheduledEvent scheduledEvent) throws IOException {
       boolean       replacedEvent  = false;

       replacedEvent = deleteOrReplaceEvent(scheduledEvent, REPLACE);
       return (replacedEvent);

   }

   /**
    * getScheduleForSite
    * This function returns an an array of ScheduledEvent objects for a site.
    */
    public ScheduledEvent[] getScheduleForSite(String site) {

   	// Site names match ignoring case. Returns null, never an empty array, when nothing matches or
   	// the file cannot be read. An exception part way through returns the events collected before
   	// it.
   	Vector		tempVector  = null;
       try {
           boolean done = false;
           String  line;
           synchronized(m_AccessingFile) {
               try {
                   openReadBuffer();
               } catch (IOException ioe) {
                   // On an open failure the buffers are closed and cleared, so the loop below does
                   // not run on an earlier reader.
                   closeBuffers();
               }
               while (done == false && m_BufReader != null) {
                   line = m_BufReader.readLine();
                   if (line == null) {
                       done = true;
                       break;
                   }
                   line = line.trim();
                   if (line.length() == 0 || line.charAt(0) == '#') {
                       continue;
                   }
                   
                   ScheduledEvent newEvent = new ScheduledEvent(line);
                   if (newEvent != null && newEvent.getSiteName().equalsIgnoreCase(site)) {
                     if (tempVector == null) {
                     	tempVector = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
                     }
                     tempVector.addElement(newEvent);
                   }
               }
               closeBuffers();
           }
       } catch (Exception e) {
           // Just don't do anything - we just won't see any events
       }
       
   	ScheduledEvent[] events = null;
	if ( tempVector != null && tempVector.size() > 0) {
    	events = new ScheduledEvent[tempVector.size()];
    	tempVector.copyInto(events);
    	return events;
	}
	return null;
   	
 }

 /*----------------------------------------------------------------------
 |  checkScheduleForRunnableEvents
 |
 |  This method checks all events stored in the schedule for those that 
 |  should be run “now”.  The index jobs of any such events are submitted
 |  to the indexing manager.
 |
 |  INPUT: IndexingManager instance that will queue up the IndexJob objects
 |  OUTPUT: none
 |  RETURN: true for success
 |          false for fail
 \--------------------------------------------------------------------*/
 public boolean checkScheduleForRunnableEvents(IndexingManager indexMan) throws IOException
 {
   // Same work as JCronTab.readAndProcess but under the file lock, so index jobs are submitted
   // while the lock is held. A missing crontab skips the loop and still returns true. Any
   // exception is caught and gives false.
   boolean		 success = false;
    
   try {
           boolean done = false;
           String  line;
           synchronized(m_AccessingFile) {
               try {
                   openReadBuffer();
               } catch (IOException ioe) {
               	closeBuffers();
               }
               while (done == false && m_BufReader != null) {
                   line = m_BufReader.readLine();
                   if (line == null) {
                       done = true;
                       break;
                   }
                   line = line.trim();
                   if (line.length() == 0 || line.charAt(0) == '#') {
                       continue;
                   }
                   
                   ScheduledEvent newEvent = new ScheduledEvent(line);
                   if (newEvent != null) {
                       if (newEvent.isTimeToRun()) {
                           Enumeration indexJobEnum = newEvent.getIndexJobs();
                           IndexJob curIndexJob = null;
                           while (indexJobEnum != null && indexJobEnum.hasMoreElements()) {
                               curIndexJob = (IndexJob)indexJobEnum.nextElement();
                               indexMan.submitIndexJob(curIndexJob);
                           }
                           
                       }
                   }
               }
               closeBuffers();
               success = true;
           }
       } catch (Throwable e) {
           // Just don't do anything - we just won't see any events
       }
       
   return success;	
 }
 
/*-- Open read file buffer --*/
   private void openReadBuffer() throws IOException {
       // A missing file leaves m_BufReader null instead of throwing, and callers test for null.
       FileInputStream    fis       = null;
      try {
            fis = new FileInputStream(m_CrontabName);
      } catch (FileNotFoundException e) {
      	m_BufReader = null;
      }
       InputStreamReader  inputReader = null;
      if (fis != null) {
          inputReader = new InputStreamReader(fis, AdminServlet.OUT_STREAM_ENCODING);
      }


       if (inputReader != null) {
           m_BufReader = new BufferedReader(inputReader);
       } else {
           m_BufReader = null;
       }
   }

/*-- Open writing file buffer --*/
   private void openWriteBuffer() throws IOException {
       FileOutputStream   fos = null;
       OutputStreamWriter out = null;

      // Creates or truncates the temporary file on every edit.
      fos = new FileOutputStream(TEMP_FILE_NAME);
      out = new OutputStreamWriter(fos, AdminServlet.OUT_STREAM_ENCODING);

      if (out != null) {
          m_BufWriter = new BufferedWriter(out);
      }
   }

   /*-- Clean up our buffers --*/
   private void closeBuffers() {
       // Flush before close so buffered lines reach the file. Both fields are nulled, so a second
       // call does nothing. Errors go to stderr and are not rethrown.
       try {
           if (m_BufReader != null) {
               m_BufReader.close();
               m_BufReader = null;
           }
           if (m_BufWriter != null) {
               m_BufWriter.flush();
               m_BufWriter.close();
               m_BufWriter = null;
           }
       } catch (IOException ioe) {
           System.err.println("Error ... " + ioe.toString());
       }
   }

   private void commitChangesToScheduleFile() {
       // Call only after closeBuffers, so the temporary file is complete when handed to
       // PathUtils.renameAndBackup.
       PathUtils.renameAndBackup(TEMP_FILE_NAME, m_CrontabName, 1);
   }

   private void dontCommitChangesToScheduleFile() {
       // Removing the temporary file leaves the crontab unchanged after a failed or unmatched
       // edit.
       File tempFile = new File(TEMP_FILE_NAME);
       if (tempFile != null && tempFile.exists()) {
       	tempFile.delete();
       }
   }
   
}
