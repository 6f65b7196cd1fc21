package ElmeRa.Admin.Scheduler;

import ElmeRa.Admin.Indexer.IndexingManager;

/**
 * <p>This class provides a generic scheduler thread for the indexing
 * thread manager.  It performs a regular sleep interval and attempts
 * to run all scheduled jobs found under the schedule file location 
 * given.
 * </p>
 */

public class JCron extends Thread {
    private static final boolean m_DEBUG = false;
	/*-- Miliseconds to sleep between checking for timed events --*/
    private static final long SLEEP_TIME = 1000 * 60;

	/*-- Used to ensure only one daemon is running! --*/
    private static String m_CriticalSection  = "";
    private static int    m_DaemonThreadCount = 0;

    private String      m_CronTabName = null;
    
    private IndexingManager indexManager = null;

    /*--------------------------------------------------------------------
    |  Thread Constructor
    --------------------------------------------------------------------*/
    public JCron(String cronTabName, IndexingManager indexMan) {
    	super("QF:Scheduler");
        m_CronTabName = cronTabName;
        indexManager = indexMan;
    }
    
    /*--------------------------------------------------------------------
    |  Main thread logic
    --------------------------------------------------------------------*/
    public void run() {
        // Only the first thread to get here keeps running. Any later JCron undoes its count and
        // exits at once.
        synchronized(m_CriticalSection) {
            /*-- Increment daemon count, if daemon count > 1 then a 
                 daemon is already running --*/
            m_DaemonThreadCount++;
            if (m_DaemonThreadCount > 1) {
                m_DaemonThreadCount--;
                return;
            }
        }
        // The crontab is reread on every pass, so edits take effect within a minute. Any failure
        // while processing is swallowed so the loop keeps going.
        while (true) {
            try {
                JCronTab crontab = new JCronTab(indexManager);
                if (crontab != null) {
                    crontab.readAndProcess(m_CronTabName);
                }
            } catch (Throwable e) {
            }
            try {
                Thread.currentThread();
                // An interrupt ends the thread and gives up its slot, so another JCron can start.
                Thread.sleep(SLEEP_TIME);
            } catch (Throwable t) {
                m_DaemonThreadCount--;
                return;
            }
        }
    }

}
