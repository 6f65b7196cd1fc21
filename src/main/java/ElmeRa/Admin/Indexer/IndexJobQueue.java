package ElmeRa.Admin.Indexer;

import ElmeRa.Admin.AdminServlet;
import ElmeRa.Admin.AdminServletProperties;
import ElmeRa.Admin.SendMail;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.ElmeRaSearch;
import ElmeRa.Server.SearchSite;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the index jobs in insertion order, so the newest entry sits at the end. Every read or
 * change of m_EntryList synchronizes on the list itself, and each process() pass saves the list
 * back to the job queue file.
 */
class IndexJobQueue {
    // Constants
    private final static boolean m_Debug = false;
    /**
     * 60000 ms is one minute. A job that has been 'Complete' longer than this becomes 'Deleted'
     * and is dropped from the list and the file.
     */
    private final static long MAX_ENTRY_AGE = 60000L;
    private static final int INITIAL_VECTOR_SIZE = 15;
    private static final int VECTOR_INCREMENT = 5;
    
	// data-members
	protected AdminServletProperties adminProps = null;
    private Vector          m_EntryList = null;
    private int             m_CurActiveCrawls = 0;
    private String          jobQueueFilename = null;
    private String          tempJobQueueFilename = null;
    
	// methods

	IndexJobQueue(String filename, AdminServletProperties adminProps) throws IOException {
		FileInputStream 	jobQueueFS = null;
		InputStreamReader 	jobQueueFIS = null;
		BufferedReader		jobQueueBR = null;

        this.adminProps = adminProps;
        jobQueueFilename = filename;
        // The queue is first written in full to this file in the properties directory, then
        // PathUtils.renameAndBackup moves it over the job queue file.
        tempJobQueueFilename = new StringBuffer().append(this.adminProps.getPropertiesPath()).append("tmpindex.jq").toString();

		// create an empty job queue file if none exists yet
		if (!(new File(jobQueueFilename)).exists()) {
			// Creating the stream creates an empty file, so the reader below can open it and load
			// zero entries.
			new FileOutputStream(jobQueueFilename).close();
		}
        
		if ((jobQueueFS = new FileInputStream(jobQueueFilename)) != null) {
			jobQueueFIS = new InputStreamReader(jobQueueFS,  AdminServlet.OUT_STREAM_ENCODING);
		}

		if (jobQueueFIS != null) {
			jobQueueBR = new BufferedReader(jobQueueFIS);
		}

		readFromBufferedReader(jobQueueBR);
		
		// Runs right after loading, so entries read as 'Queued' can start threads immediately, and
		// 'Deleted' entries are dropped before first use.
		process();
		
		if(jobQueueBR != null){
			jobQueueBR.close(); 
		}
	}

    /**
     * Tries to add a job to the job queue.  This will fail
     * if a job using the same collection and site already
     * exists and is still active (its status is not 'Complete',
     * 'Failed', 'Cancelled' or 'Deleted').
     * 
     * @param job       the IndexJob object to add to the job queue
     * @return          'true' if the job was sucessfully added.
     *
     */
    boolean add(IndexJob job) {
        boolean success = false;
        
        // The check and the insert happen under one lock, so two concurrent adds for the same
        // collection and site cannot both succeed.
        synchronized (m_EntryList) {
            if (canAdd(job) == true) {
                removePreviouslyFailedJobs(job);
                m_EntryList.addElement(job);
                success = true;
            }
        }
        // Called outside the lock, and even when the add failed. Entries marked 'Delete' above are
        // resolved here, and the new job starts if a slot is free.
        process();
        
        return(success);
    }
    
    
    /**
     * Starts a new indexing thread for the indicated job if it failed on
     * the index file size and is the last job for its collection and site.
     * Always returns 'false'.
     * 
     * @param jobId     job id of the job to restart
     */
    boolean reActivateJob(String jobId) {
        boolean success = false;
        IndexJob job = null;

        // The status is left unchanged. The new thread is started directly and does not count
        // toward the concurrency limit applied in process().
        synchronized (m_EntryList) {
            job = getEntryByJobId(jobId);
            if (job != null && job.statusIs("Failed")
                && job.getFinalResult() == ElmeRaSearch.WS_Index_FileSize
                && isLastJobWithCollectionAndSite(job) == true) {
                IndexingThread incrementThread = IndexingThread.createIndexingThread(job, this);
                incrementThread.start();
            }
        }
        
        return(success);
    }
    

    /**
     * Returns 'true' if the indicated job was sucessfully 'resubmitted'.
     * 
     * @param jobId     job id of the job to restart
     */
    boolean resubmitJob(String jobId) {
        boolean success = false;
        IndexJob job = null;

        synchronized (m_EntryList) {
            job = getEntryByJobId(jobId);
            if (job != null && (job.statusIs("Complete")
            					|| job.statusIs("Failed")
            					|| job.statusIs("Cancelled")
            					|| job.statusIs("Deleted"))
                && isLastJobWithCollectionAndSite(job) == true) {
           	    // Only the newest job for its collection and site can be resubmitted. process()
           	    // below may start it right away.
           	    job.setStatus("Queued");
                success = true;
            }
        }

        process();

        return(success);
    }
    

    /**
     * Private routine.  Confirms that the newest job sharing the same
     * collection name and site name as the specified job is no longer
     * active ('Complete', 'Failed', 'Cancelled' or 'Deleted').
     * 
     * @param job the IndexJob object to check for collection/site name duplication.
     * @return         'true' if no active jobs share the collection name and site name
     *                 of the specified job
     */
    private boolean canAdd(IndexJob job) {
        IndexJob jobEntry = null;
        boolean isValidJob = true;  // assume valid until we find a conflict
        
        // Iterate through each entry in the list
        for (int i=m_EntryList.size()-1; i>=0; i--) {
            jobEntry = (IndexJob)m_EntryList.elementAt(i);
            if (jobEntry != null && job.hasSameCollectionAndSite(jobEntry)) {
            	if (jobEntry.statusIs("Complete")
            			|| jobEntry.statusIs("Failed")
            			|| jobEntry.statusIs("Cancelled")
            			|| jobEntry.statusIs("Deleted")) {
            		isValidJob = true;
            	} else {
            		isValidJob = false;
            	}
            	break;
            }
        }
        
        return(isValidJob);
    }
    
    
    /**
     * Private routine called whenever a new job is added to the job queue.
     * 
     * If there are job(s) in the job queue with the same collection and site 
     * name as the new job AND that job(s) has either the 'Failed' or 'Cancelled'
     * status, all of them except the newest one are marked for deletion.  The
     * newest one is marked for deletion too if it failed on the index file size.
     */
    private void removePreviouslyFailedJobs(IndexJob job) {
        IndexJob jobEntry = null;
        boolean previousJobChecked = false;
        
        // Iterate through each entry in the list backwards, newest first
        for (int i=m_EntryList.size()-1; i>=0; i--) {
            jobEntry = (IndexJob)m_EntryList.elementAt(i);
            if (jobEntry != null && job.hasSameCollectionAndSite(jobEntry)
                && (jobEntry.statusIs("Failed") || jobEntry.statusIs("Cancelled"))) {
                // Newest first, the first Failed/Cancelled match that did not fail on file size is
                // kept and every older match is marked 'Delete'. A file-size failure is always
                // marked and is not counted as the kept one. Example (newest first): Failed A with
                // WS_Index_FileSize, Cancelled B, Failed C gives A marked, B kept, C marked.
                if (previousJobChecked == true || jobEntry.getFinalResult() == ElmeRaSearch.WS_Index_FileSize) {
                    jobEntry.setStatus("Delete");
                } else {
                    previousJobChecked = true;
                }
            }
        }
    }
 
    
    /**
     * Private routine.  Returns 'true' if the specified job is the newest
     * job in the queue with its collection and site name.
     */
    private boolean isLastJobWithCollectionAndSite(IndexJob newJob) {
        IndexJob jobEntry = null;
        boolean success = false;
        
        // Iterate through each entry in the list backwards, newest first
        for (int i=m_EntryList.size()-1; i>=0; i--) {
            jobEntry = (IndexJob)m_EntryList.elementAt(i);
            if (jobEntry != null && newJob.hasSameCollectionAndSite(jobEntry)) {
                // Job ids are compared ignoring case. The loop stops at the newest entry for the
                // collection and site, whether or not it matches.
                if (jobEntry.getJobId().equalsIgnoreCase(newJob.getJobId())) {
                    success = true;
                }
                break;
            }
        }
     
        return(success);
    }
   
    
    
	boolean deleteJob(String jobId) {
		IndexJob job = null;
		boolean success = false;
		
		if (jobId != null && jobId.length() > 0 && m_EntryList != null) {
			synchronized (m_EntryList) {
				job = getEntryByJobId(jobId);
	            if (job != null) {
	            	// If a cancel or delete is already in progress, the job goes straight to
	            	// 'Deleting', so process() does not signal the thread a second time. 'Delete'
	            	// lets process() decide whether a thread must be cancelled.
	            	if (job.getStatus().equalsIgnoreCase("Cancelling")
	            			|| job.getStatus().equalsIgnoreCase("Deleting")) {
		            	job.setStatus("Deleting");
	            	} else {
	            		job.setStatus("Delete");
	            	}
		            success = true;
	            }
	        }
		}
		process();
		return(success);
	}

	
	boolean cancelJob(String jobId) {
		IndexJob job = null;
		boolean success = false;
		
		if (jobId != null && jobId.length() > 0 && m_EntryList != null) {
			synchronized (m_EntryList) {
				job = getEntryByJobId(jobId);
	            if (job != null) {
	            	// If a cancel or delete is already in progress, the job becomes 'Cancelling'
	            	// and will end as 'Cancelled', not 'Deleted'.
	            	if (job.getStatus().equalsIgnoreCase("Cancelling")
	            			|| job.getStatus().equalsIgnoreCase("Deleting")) {
	            		job.setStatus("Cancelling");
	            	} else {
	            		job.setStatus("Cancel");
	            	}
		            
		            success = true;
	            }
	        }
		}
		process();
		return(success);
	}


	// supports 'Stop indexing'
	boolean stopJob(String jobId) {
		IndexJob job = null;
		boolean success = false;
		
		if (jobId != null && jobId.length() > 0 && m_EntryList != null) {
			synchronized (m_EntryList) {
				job = getEntryByJobId(jobId);
	            if (job != null) {
	            	// A repeated stop keeps 'Stopping', so process() does not signal the thread
	            	// again.
	            	if (job.getStatus().equalsIgnoreCase("Stopping")) {
	            		job.setStatus("Stopping");
	            	} else {
	            		job.setStatus("Stop");
	            	}
		            
		            success = true;
	            }
	        }
		}
		process();
		return(success);
	}




	void process() {
		IndexJob job = null;
        Date currentDate = null;
        Date statusChangeDate = null;
		String status = null;
        String jobId = null;
        String collectionName = null;
		
        currentDate = new Date();
        
        synchronized(m_EntryList) {	
			// signal changes to job status
			for (Enumeration en = ((Vector)m_EntryList.clone()).elements(); en.hasMoreElements(); ) {
				job = (IndexJob)en.nextElement();

                status = job.getStatus();
                statusChangeDate = job.getStatusTime();
				jobId = job.getJobId();
				collectionName = job.getColName();

				// If status is 'complete' and 'MAX_ENTRY_AGE' milliseconds have past,
				// remove entry from list
				if (status.equalsIgnoreCase("Complete") == true && 
                    (currentDate.getTime()-statusChangeDate.getTime()) > MAX_ENTRY_AGE) {
					job.setStatus("Deleted");
				
                // If job status is 'indexing', check to see if the indexing thread is still running
                } else if (status.equalsIgnoreCase("Indexing") == true) {
					checkIndexingJob(job);
					
                // If job status is 'queued', and there is space available for new running job, 
                // use the queued job to kick off a new indexing thread
                } else if (status.equalsIgnoreCase("Queued") == true) {
					if (getNumberOfJobsWithStatus("Indexing") < adminProps.getMaxConcurrentCrawls()) {
						// runQueuedJob sets 'Indexing' at once, so later queued entries in this
						// same pass see the raised count. Example: with a limit of 2 and one job
						// indexing, only the first queued job starts.
						runQueuedJob(job);
					}
					
                // If job status is 'delete', 
					// cancel the indexing job if needed
					// set the job status to 'deleting'
				} else if (status.equalsIgnoreCase("Delete") == true) {				
					if (IndexingThread.isJobActive(job)) {
						job.setStatus("Deleting");
						IndexingThread.cancelJob(job);
					} else {
						job.setStatus("Deleted");
					}

				// if job status is 'cancel', 
					// cancel the indexing job if needed
					// set the job status to 'cancelling'
				} else if (status.equalsIgnoreCase("Cancel") == true) {
					if (IndexingThread.isJobActive(job)) {
						job.setStatus("Cancelling");
						IndexingThread.cancelJob(job);
					} else {
						job.setStatus("Cancelled");
					}
					
				// if job status is 'stop', 
					// stop the indexing job if needed
					// set the job status to 'stopping'
				} else if (status.equalsIgnoreCase("Stop") == true) {
					// With no active thread, the job still passes through 'Stopping' and is marked
					// 'Complete' on a later pass.
					if (IndexingThread.isJobActive(job)) {
						job.setStatus("Stopping");
						IndexingThread.stopJob(job);
					} else {
						job.setStatus("Stopping");
					}
				
				// if job status is 'deleting'
					// delete job if thread is no longer running
				} else if (status.equalsIgnoreCase("Deleting") == true) {
					if (IndexingThread.isJobActive(job) == false) {
						job.setStatus("Deleted");
					}
					
				// if job status is 'cancelling'
					// cancel job if thread is no longer running
				} else if (status.equalsIgnoreCase("Cancelling") == true) {
					if (IndexingThread.isJobActive(job) == false) {
						job.setStatus("Cancelled");
					}
					
				// if job status is 'stopping'
					// mark job complete if thread is no longer running
				} else if (status.equalsIgnoreCase("Stopping") == true) {
					if (IndexingThread.isJobActive(job) == false){
						job.setStatus("Complete");
					}
				}

				if (job.getStatus().equalsIgnoreCase("Deleted")) {
					m_EntryList.removeElement(job);
				}
			}
        }
        
        // Write failures are ignored. The list in memory stays the reference, and the next
        // process() call rewrites the whole file.
        try {
            writeToJobQueueFile();
        } catch (Throwable t) {
        	// ignore
        }
    }

    
    /**
     * Private routine to start an indexing thread.  The 'job' 
     * parameter must have a status of 'Queued'.
     * 
     * The indexing thread is created and the job status is set to
     * 'Indexing'; if that fails the job is marked as failed.
     * 
     * @param job   IndexJob object that has a status of 'Queued'
     */
	
	private void runQueuedJob(IndexJob job) {
		if (startIndexing(job)) {
			job.setStatus("Indexing");
		} else {
			// setJobStatusToFailed ends in process(), so when called from within process() a
			// nested pass runs on the same thread while the outer pass still holds the list lock.
			setJobStatusToFailed(job);
		}
	}
    
    /**
     * Private routine to verify that a 'Indexing' thread is still running.  
     * The 'job' parameter must have a status of 'Indexing'.
     * 
     * The indexing thread is checked (by calling 'IndexingThread.isJobActive').  If
     * the indexing thread is no longer running, the status of the 'job' is set
     * to 'Failed'.  
     * 
     * @param job   IndexJob object that has a status of 'Indexing'
     */

 	private void checkIndexingJob(IndexJob job) {
		if (IndexingThread.isJobActive(job) == false) {
			setJobStatusToFailed(job);
		}
	}
	
	
	
	public boolean existsEntryWithStatus(String status) throws IOException {
		IndexJob jlEntry = null;

		boolean		exists = false;

		String		lineRead = null;

		// Matching ignores case, and an entry with a blank status never matches. A null or empty
		// status returns false.
		if ((m_EntryList != null) && (status != null) && (status.length() != 0)) {
			synchronized (m_EntryList) {
				for (int i=0; i < m_EntryList.size(); i++) {
					jlEntry = (IndexJob)m_EntryList.elementAt(i);

					if (jlEntry != null && (lineRead = jlEntry.getStatus()) != null) {
						if (lineRead.trim().length() > 0 && lineRead.equalsIgnoreCase(status)) {
							return true;
						}
					}
				}
			}
		}
		
		return(exists);
	}
	
	private IndexJob getEntryByNum(int index) {
		if ((m_EntryList != null) && (index < m_EntryList.size()) ) {
			return((IndexJob)m_EntryList.elementAt(index));
		}

		return(null);
	}
	
	public IndexJob getEntryByJobId(String jobId) 
	{
		if ((jobId != null) && (jobId.length() != 0) && m_EntryList != null) 
		{
			IndexJob jlEntry = null;
			boolean jobIdFound = false;

			synchronized (m_EntryList) 
			{
				// The search runs from the end, so if ids repeat, the newest entry is returned.
				for (int i=m_EntryList.size()-1; i >= 0; i--) 
				{
					if (m_EntryList.elementAt(i) != null) {
						jlEntry = (IndexJob)m_EntryList.elementAt(i);

						if (jlEntry.getJobId().equalsIgnoreCase(jobId)) {
							jobIdFound = true;
							break;
						}
					}
				}
			}	

			if(jobIdFound) {
				return(jlEntry);
			}
		}
		
		return(null);
	}

	public String getEntryStatusByJobId(String jobId) {
		String status = null;
		if ((jobId != null) && (jobId.length() != 0) && (m_EntryList != null)) {
			IndexJob entry = getEntryByJobId(jobId);
			if (entry != null) {
				status = entry.getStatus();
			}
		}
		return status;
	}

	/**
	 * The whole status is compared, ignoring case; this is not a substring match. Null entries are
	 * skipped.
	 */
	public int getNumberOfJobsWithStatus(String statusFragment) {
		if (m_EntryList == null) {
			return(0);
		}

		int count = 0;

		synchronized (m_EntryList) {
			for (int i=0; i < m_EntryList.size(); i++) {
				if (m_EntryList.elementAt(i) != null && ((IndexJob)m_EntryList.elementAt(i)).getStatus().equalsIgnoreCase(statusFragment)) {
					count++;
				}
			}
		}

		return(count);
	}

	public int getNumberOfJobsFromSite(String[] siteNames) {
		if (m_EntryList == null) {
			return(0);
		}

		int count = 0;

		synchronized (m_EntryList) {
			IndexJob job = null;

			for (int i=0; i < m_EntryList.size(); i++) {
				job = (IndexJob)m_EntryList.elementAt(i);
				int j = 0;
				// The break counts each job at most once, even if its site is listed twice.
				// getIndexJobArrayForSite depends on this count matching its own fill loop.
				while ( j < siteNames.length) {
					if (job.getSiteName().equalsIgnoreCase(siteNames[j])) {
						count++;
						break;
					}
					j++;
				}
			}
		}

		return(count);
	}

	private synchronized void readFromBufferedReader(BufferedReader ins) throws IOException {
		String		lineRead = null;
		String		statusRead = null;
		IndexJob	jlEntry = null;
		boolean		done = false;

		try {
			if (m_EntryList == null) {
				m_EntryList = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			}

			synchronized (m_EntryList) {
				while (done == false) {
					if ((lineRead = ins.readLine()) != null) {
						lineRead = lineRead.trim();

						// After trimming, blank lines and lines starting with '#' are skipped.
						if ((lineRead.length() != 0) && (lineRead.charAt(0) != '#')) {
							try {
								jlEntry = new IndexJob(lineRead);
							} catch (Exception eLine) {
								continue;	// a bad line is dropped; the other jobs still load
							}

							if (jlEntry != null) {
								statusRead = jlEntry.getStatus();

								if (m_EntryList != null) {
									// legacy cancel/delete
									// don't restart jobs in indexing status
									if (statusRead.equalsIgnoreCase("Indexing")) {
										// kept as 'Indexing'; process() in the constructor marks it failed once all entries are loaded
									} else if (statusRead.equalsIgnoreCase("Cancel") || statusRead.equalsIgnoreCase("Cancelling")) {
										jlEntry.setStatus("Cancelled");
									} else if (statusRead.equalsIgnoreCase("Delete") || statusRead.equalsIgnoreCase("Deleting")) {
										jlEntry.setStatus("Deleted");
									}
									m_EntryList.addElement(jlEntry);
								}
							}
						}
					} else {
						done = true;
					}
				}
			}
		} catch (Exception eIO) {
			throw (eIO instanceof IOException) ? (IOException)eIO : new IOException(eIO.toString());
		}
	}
	
    private void writeToJobQueueFile() throws IOException {
      if (m_EntryList != null) {
       synchronized (m_EntryList) {
        OutputStreamWriter       jqOutputStream = null;
        BufferedWriter           jqBufferedWriter = null;
        FileOutputStream         jqFileOutputStream = null;
        
        try {
            jqFileOutputStream = new FileOutputStream(tempJobQueueFilename);
            jqOutputStream = new OutputStreamWriter(jqFileOutputStream,  AdminServlet.OUT_STREAM_ENCODING);
            jqBufferedWriter = new BufferedWriter(jqOutputStream);
        } catch (Throwable t) {
            System.err.println(new StringBuffer().append("Error ... ").append(t.toString()).toString());
        }
  		
        IndexJob	jlEntry = null;
        try {
		for (int i=0; i < m_EntryList.size(); i++) {
			jlEntry = (IndexJob)m_EntryList.elementAt(i);
			if (jlEntry != null) {
				jlEntry.writeToOutputStream(jqBufferedWriter);
				jqBufferedWriter.newLine();
			}
		}
			
        if (jqBufferedWriter != null) {
            jqBufferedWriter.flush();
        }
        } finally {
            if (jqBufferedWriter != null) {
                jqBufferedWriter.close();
            } else if (jqFileOutputStream != null) {
                jqFileOutputStream.close();
            }
        }
         
        PathUtils.renameAndBackup(tempJobQueueFilename, jobQueueFilename, 1);
       }
      }
    }
	
	private boolean startIndexing(IndexJob job) {
		try{          
			IndexingThread incrementThread = IndexingThread.createIndexingThread(job, this);
			incrementThread.start();
			return(true);
		}catch(Throwable t){
			System.out.println(t.toString());
			return(false);
		}
   	}
   	
   	IndexJob getIndexJob(String jobId) {
   		IndexJob job = null;
   		job = getEntryByJobId(jobId);
   		return(job);
   	}

   	IndexJob[] getIndexJobArray() {
   		// Returns null, not an empty array, when the queue is empty. The array is a new snapshot,
   		// but the jobs in it are shared with the queue.
   		IndexJob[] jobArray = null;
   		
		synchronized (m_EntryList) {
	   		int count = m_EntryList.size();
			if (count > 0) {
				jobArray = new IndexJob[count];
				m_EntryList.copyInto(jobArray);
			}
		}
		
		return(jobArray);
   	}
			
   	IndexJob[] getIndexJobArrayForSite(String[] siteNames) {
   		// Returns null when no job matches any of the site names.
   		IndexJob[] jobArray = null;
		IndexJob job = null;

		synchronized (m_EntryList) {
	   		int count = getNumberOfJobsFromSite(siteNames);
			if (count > 0) {
				jobArray = new IndexJob[count];
				int jaCount = 0;
				
				for (int i=0; i < m_EntryList.size(); i++) {
					job = (IndexJob)m_EntryList.elementAt(i); 
					int j = 0;
					while (j < siteNames.length) {
						if (job.getSiteName().equalsIgnoreCase(siteNames[j])) {
							jobArray[jaCount++] = job;
							break;
						}
						j++;
					}
				}
			}
		}
		
		return(jobArray);
   	}


	/**
	 * The stored entry is looked up by id, so the stored entry changes even when a different
	 * object with the same id is passed. An unknown id changes nothing, but process() still runs.
	 */
	private void setJobStatus(IndexJob job, String status) {
		IndexJob jlEntry = null;

		synchronized (m_EntryList) {
			if ((job != null) && (jlEntry = getEntryByJobId(job.getJobId())) != null) {
				jlEntry.setStatus(status);
			}
		}

		process();
	}
	
	void setJobStatusToComplete(IndexJob job) {
		setJobStatus(job, "Complete");
	}
	
	void setJobStatusToCancelled(IndexJob job) {
		setJobStatus(job, "Cancelled");
	}
	
	void setJobStatusToStopped(IndexJob job) {
		setJobStatus(job, "Stopped");
	}
	
	void setJobStatusToDeleted(IndexJob job) {
		setJobStatus(job, "Deleted");
	}
	
	void setJobStatusToFailed(IndexJob job) {
		if (job != null && job.getStatus() != "Failed") {
			setJobStatus(job, "Failed");
			// notify the site by mail that the indexing job failed
			String siteName = job.getSiteName();
			// A mail goes out only when the site name is non-empty and GenericServlet finds the
			// site. Subject and body come from message keys "1810" and "1820".
			if(siteName != null && siteName.length() > 0) {
				SearchSite site = GenericServlet.getSearchSite(siteName);
				if (site != null) {
					Object[] collectionFormatParameters = { job.getColName() };
					Object[] failedFormatParameters = { SendMail.getAutoFromQFServerString(), site.getSiteName(), job.getColName(), job.getFinalResultHex() };
					site.sendMail(I18N_ServerConsoleMessages.i18n.getString("1810", collectionFormatParameters, null),
							I18N_ServerConsoleMessages.i18n.getString("1820", failedFormatParameters, null));
				}
			}
		}
	}
}
