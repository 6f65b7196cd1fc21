/*
 * Manages index jobs through one job queue that every instance shares, because the queue field is
 * static. Each constructor call replaces that queue, so the manager built last decides the queue
 * that all instances and processJobQueue use. Requests to submit, cancel, stop, delete, resubmit,
 * reactivate or look up jobs are passed on to that queue. Submitting a job whose status is
 * "Queued" also starts queue processing.
 */
package ElmeRa.Admin.Indexer;

import ElmeRa.Admin.AdminServletProperties;

import java.io.IOException;

public class IndexingManager {

  public final static boolean m_DEBUG = false;
  /**
   * Stays null until a manager is constructed; only the two array getters and processJobQueue
   * check for null before using it.
   */
  private static IndexJobQueue queue = null;

  protected AdminServletProperties adminProps = null;

  public IndexingManager(String a_jobQueue,
                         AdminServletProperties a_props) throws IOException {
    adminProps = a_props;
    queue = new IndexJobQueue(a_jobQueue, adminProps);
  }

  public void cancelIndexJob(String jobId) {
    queue.cancelJob(jobId);
  }


  // Deletes every job of the given sites that belongs to the named collection; errors are ignored.
  public void cancelIndexJob(String[] roots, String colName) {
    try {
      IndexJob[] ij = getIndexJobArrayForSite(roots);
      if ( ij == null ) return;
      for ( int i = 0; i < ij.length; i++ ) {
        // Collection names are compared case-insensitively, and null slots in the site's job array
        // are skipped.
        if ( ij[i] != null && ij[i].getColName().equalsIgnoreCase(colName) ) {
           deleteIndexJob(ij[i].getJobId());
        }
      }
    } catch (Throwable t) {
    }
  }


  public void stopIndexJob(String jobId) {
    queue.stopJob(jobId);
  }

  public void deleteIndexJob(String jobId) {
    queue.deleteJob(jobId);
  }


  public IndexJob getIndexJob(String jobId) {
    // A null or empty id returns null without consulting the queue.
    if (jobId != null && jobId.length() > 0)
      return queue.getIndexJob(jobId);
    else
      return null;
  }


  public IndexJob[] getIndexJobArray() {
    if (queue != null)
      return queue.getIndexJobArray();
    else
      return null;
  }

  public IndexJob[] getIndexJobArrayForSite(String[] roots) {
    if (queue != null)
      return queue.getIndexJobArrayForSite(roots);
    else
      return null;
  }

  public boolean submitIndexJob(String queueLine) {
    IndexJob job = null;
    boolean rc = false;
    // If the line cannot be parsed into a job, the error goes to stderr and the method returns
    // false instead of throwing.
    try {
      job = new IndexJob(queueLine);
      rc = submitIndexJob(job);
    } catch (Exception p) {
      System.err.println("(IndexManager.submitIndexJob): Error creating index job from a job queue String.");
      System.err.println("  Line: " + queueLine);
      System.err.println("  Exception: " + p.toString());
    }
    return rc;
  }

  public boolean submitIndexJob(String collection, String root, String optionSet, String jobType) {
    IndexJob job = new IndexJob(collection, root, optionSet, jobType);
    return submitIndexJob(job);
  }


  public boolean submitIndexJob(IndexJob job) {
    boolean added = false;
    if (job != null) {
      added = queue.add(job);
      // Processing depends only on the job's status after add, not on whether add returned true.
      if (job.statusIs("Queued")) {
        queue.process();
      }
    }
    return added;
  }


  public boolean resubmitIndexJob(String jobId) {
    return queue.resubmitJob(jobId);
  }


  public boolean reActivateIndexJob(String jobId) {
    return queue.reActivateJob(jobId);
  }

  public boolean isJobActive(String jobId) {
    boolean rc = false;
    // An id not found in the queue gives false; otherwise IndexingThread decides whether the job
    // is running.
    IndexJob job = queue.getEntryByJobId(jobId);
    if (job != null) {
      rc = IndexingThread.isJobActive(job);
    }
    return rc;

  }

  public static void processJobQueue() {
    if (queue != null) {
      queue.process();
    }
  }

}
