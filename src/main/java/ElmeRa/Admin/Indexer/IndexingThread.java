package ElmeRa.Admin.Indexer;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Admin.AdminServlet;
import ElmeRa.Admin.ClusterServices;
import ElmeRa.Admin.Collection;
import ElmeRa.Admin.Config;
import ElmeRa.Admin.ConfigWriter;
import ElmeRa.Admin.SendMail;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.ElmeRaSearch;
import ElmeRa.Server.SearchSite;

import java.io.File;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * One thread runs one IndexJob through the native indexer. All instances belong to a single thread
 * group, and findThread searches that group by thread name.
 */
class IndexingThread extends Thread {

	private static final boolean m_Debug = false;

	// Possible states of the indexer
	public static final int hrCANCELLED = -2138574753;
	/**
	 * As an int this is the top bit only. Widened to long, the mask at the failure test also
	 * covers every higher bit.
	 */
	public static final int hrFAILED = 0x80000000;
	private static final int FAILED = 0;
	private static final int CANCELLED = 1;
	private static final int CANCELLING = 2;
	private static final int STOPPED = 3;
	private static final int STOPPING = 4;
	private static final int INDEXING = 5;
	private static final int COMPLETED = 6;
	private static final int NOTSTARTEDYET = 7;
	private static final int MIRRORING = 8;
	private static final int ACTIVATING = 9;
	private static final int PREPARING = 10;

	private static final String THREADGROUPNAME = "QF:IndexingThreadGroup";
	private static final String THREADNAMEPREFIX = "QF:Indexer:";

	private int currentState = NOTSTARTEDYET;
	private long hResult = 1;
	private Integer nsAddr = null;
	private String[] commands = new String[0];
	private IndexJob ij = null;
	private IndexJobQueue ijQueue = null;
	private static ThreadGroup threads = null;
	private long startTime = 0;

	static {
		// Load Natives
		try {
			// A load failure is only logged. Each later native call then throws, the constructor
			// leaves nsAddr null, and run() marks the job failed.
			System.loadLibrary("qfjw22");
		} catch (Throwable t) {
			Object[] aobj = {"IndexingThread", new Date(), t.getMessage()};
			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1380", aobj, null)
			);
		}

		// The factory recreates this group if it is later destroyed, because a destroyed group
		// cannot take new threads.
		if (threads == null)
			threads = new ThreadGroup(THREADGROUPNAME);
	}

	/**
	 * Check Current State Method
	 * 
	 * @return The current state of the Indexing Thread
	 */
	int checkState() {
		return currentState;
	}

	//This is private, because the factory method takes care of creating the
	//thread so that the proper thread group is ensured

	/**
	 * Constructor
	 * 
	 * @param j
	 *            The IndexJob that this object is running
	 */
	private IndexingThread(IndexJob j, IndexJobQueue q) {
		// findThread rebuilds this exact name, compared ignoring case, to locate the thread for a
		// job. Both must stay in the same format.
		super(threads, THREADNAMEPREFIX + j.getColName() + ":" + j.getJobId());
		ij = j;
		ijQueue = q;
		commands = createCommandArray(j);
		try {
			int nsaddr = nativeQFIndexerCreateNotifySite();
			// Per the native contract, 0 means no notify site was created.
			if (nsaddr == 0)
				throw new NullPointerException(
					"(IndexingThread): Unable to create a Notify Site for the Indexer"
				);
			else
				nsAddr = new Integer(nsaddr);
		} catch (Throwable t) {
			// A null address is the signal that makes run() fail the job at once instead of
			// calling the indexer.
			nsAddr = null;
			System.err.println("(IndexingThread): ElmeRa Server's attempt to create a native Notify Site failed.");
			t.printStackTrace();
		}
	}

	/**
	 * Factory Method
	 * 
	 * @param theIndexJob
	 *            The IndexJob that the new Indexing Thread runs
	 * @return A new IndexingThread that will run the given IndexJob
	 */
	public static synchronized IndexingThread createIndexingThread(IndexJob theIndexJob, IndexJobQueue theIndexJobQueue) {
		//create the thread group if needed
		if ((threads == null) || threads.isDestroyed()) {
			threads = new ThreadGroup(THREADGROUPNAME);
		}

		IndexingThread t = new IndexingThread(theIndexJob, theIndexJobQueue);
		return t;
	}

	/**
	 * The main part of the thread
	 */
	public void run() {
		try {
			if (nsAddr == null) {
				ijQueue.setJobStatusToFailed(ij);
				currentState = FAILED;
				throw new NullPointerException(
					"(IndexingThread.run): IndexingThread's Notify Address is null"
				);
			}
			//=========================================================================

			//Check to see if user dropped a results catalog in from another server
			if (ij.getStatus() == "Failed" && ij.getFinalResult() == ElmeRaSearch.WS_Index_FileSize) {
				// activateNewIndex returns false unless the status is Complete or Activating.
				ij.setStatus("Activating");
				ij.setFinalResult(hrFAILED);
				if (activateNewIndex(ij, false)) {
					ij.setFinalResult(hResult);
					ijQueue.setJobStatusToComplete(ij);
					ij.setStatus("Complete");
					String confName = ij.getSiteName();
					if (confName != null && confName.length() > 0) {
						//create a SearchSite object to get the config file and config fileage.
						SearchSite site = GenericServlet.getSearchSite(confName);
						if (site != null)
							site.update();
					}
				} else {
					ijQueue.setJobStatusToFailed(ij);
				}
			} else {
				//Regular Job

				currentState = PREPARING;
				ij.setStatus("Preparing");
				//if it is a BMTD, we need to get the latest index too
				getLatestIndex();
				//=========================================================================

				currentState = INDEXING;
				ij.setStatus("Indexing");
				startTime = System.currentTimeMillis();
				// Set only while the native call below runs, and cleared after it.
				ij.setIndexingThread(this);
				// Blocks until the indexer finishes, or returns early after a cancel or stop sent
				// through the notify site.
				hResult = nativeQFIndexerCreateIndex(nsAddr, commands);

				IndexingJobInfo info = new IndexingJobInfo();
				ij.setFinalResult(hResult);

				// Must run before the finally block releases the notify site, because job info is
				// read through nsAddr.
				if (getRunningJobInfo(info))
					ij.setJobInfo(info);

				ij.setIndexingThread(null);
				ij.setRunningTime(System.currentTimeMillis() - startTime);

				// Tested before the failure mask, because this negative code would also match the
				// mask and be treated as a failure.
				if (hResult == hrCANCELLED) {

					// "Cancelling" marks a user cancel; any other status at this point is treated
					// as a delete.
					if (ij.getStatus().equalsIgnoreCase("Cancelling"))
						ijQueue.setJobStatusToCancelled(ij);
					else
						ijQueue.setJobStatusToDeleted(ij);
					currentState = CANCELLED;
				} else if ((hResult & hrFAILED) != hrFAILED) {
					ij.setStatus("Activating");
					currentState = ACTIVATING;
					if (activateNewIndex(ij, true)) {
						ijQueue.setJobStatusToComplete(ij);
						ij.setStatus("Complete");
						currentState = COMPLETED;
						String confName = ij.getSiteName();
						if (confName != null && confName.length() > 0) {
							//create a SearchSite object to get the config file and config fileage.
							SearchSite site = GenericServlet.getSearchSite(confName);
							if (site != null)
								site.update();
						}
					} else {
						ijQueue.setJobStatusToFailed(ij);
						currentState = FAILED;
					}

				} else {
					ijQueue.setJobStatusToFailed(ij);
					currentState = FAILED;
				}
			}

		} catch (Throwable t) {
			ijQueue.setJobStatusToFailed(ij);
			currentState = FAILED;
		} finally {
			// Runs on every path, including the early null-address failure, so the native site is
			// always released once.
			releaseQFNotifySite();
		}
	}

	/**
	 * Cancels the indexing job that is running on this thread
	 */
	private synchronized void cancel() throws Exception {
		// Synchronized on this thread and on nsAddr so a cancel cannot interleave with a stop, a
		// status read or a release of the same site.
		currentState = CANCELLING;
		if (nsAddr != null) {
			synchronized (nsAddr) {
				nativeQFIndexerSendCancelToNotifySite(nsAddr);
			}
		}
	}

	/**
	 * Cancels the specified indexing job
	 * 
	 * @param j
	 *            The indexing job
	 */
	private static void cancelAJob(IndexJob j) {
		IndexingThread t = findThread(j);
		// Acts on INDEXING or MIRRORING, but only an INDEXING thread is sent the cancel request.
		if ((t != null) && t.isAlive()
			&& (t.checkState() == INDEXING || t.checkState() == MIRRORING)) {
			//SpinWait for up to 30 seconds.
			int i = 0;

			synchronized (t) {
				// Make sure thread is still running 
				if (t != null && t.isAlive()) {
					if (t.checkState() == INDEXING) {
						try {
							t.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Polls at most 10 joins of 3000 ms each, about 30 s in total, before giving up.
			while (t != null && t.isAlive()) {
				i++;
				try {
					t.join(3000);
				} catch (InterruptedException e) {
				} //Ignore this, we are polling

				if (i >= 10)
					break; //give up after 30 seconds
			}
			// A thread that is still alive is stopped forcibly.
			if (t != null && t.isAlive()) {
				t.stop();
				System.runFinalization();
				System.gc();
			}
		}
	}

	/**
	 * Stops the indexing job that is running on this thread
	 */
	private synchronized void stopJob() throws Exception {
		currentState = STOPPING;
		if (nsAddr != null) {
			synchronized (nsAddr) {
				nativeQFIndexerSendStopToNotifySite(nsAddr);
			}
		}
	}

	/**
	 * Stops the specified indexing job
	 * 
	 * @param j
	 *            The indexing job
	 */
	private static void stopAJob(IndexJob j) {
		IndexingThread t = findThread(j);
		// The state is checked again inside the lock, because the thread may have moved on since
		// the first check.
		if ((t != null) && t.isAlive() && t.checkState() == INDEXING) {
			synchronized (t) {
				// Make sure thread is still running
				if (t != null && t.isAlive() && t.checkState() == INDEXING) {
					try {
						t.stopJob();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Determine if a job is active or not
	 * 
	 * @return True if the job is actively running
	 * @param j
	 *            The IndexJob to lookup
	 */
	public static boolean isJobActive(IndexJob j) {
		IndexingThread t = findThread(j);
		if ((t != null) && t.isAlive())
			return true;
		return false;
	}

	/**
	 * Find a particular Thread given an IndexJob
	 */
	private static IndexingThread findThread(IndexJob ij) {
		// Returns null when no group exists yet, so a job that never started reads as not active.
		if (threads == null || threads.isDestroyed())
			return null;

		synchronized (threads) {
			//Get the number of active threads
			int num = threads.activeCount();
			if (num > 0) {
				// activeCount is only an estimate. Slots may stay null and are skipped below.
				Thread tarray[] = new Thread[num];
				//put the threads into the array
				threads.enumerate(tarray, false);
				for (int i = 0; i < tarray.length; i++)
					if ((tarray[i] != null) && tarray[i].isAlive()) {
						String name =
							THREADNAMEPREFIX + ij.getColName() + ":" + ij.getJobId();
						if ((tarray[i].getName()).equalsIgnoreCase(name)) {
							return (IndexingThread) tarray[i];
						}
					}

			}
			return null;
		}
	}

	/**
	 * The site address is cleared, so a second call does nothing.
	 */
	private void releaseQFNotifySite() {
		if (nsAddr != null) {
			synchronized (nsAddr) {
				nativeQFIndexerReleaseNotifySite(nsAddr);
				nsAddr = null;
			}
		}
	}

	/**
	 * Cancels a job. This is safe to call as a quick job since the method will spawn a new thread to do the work
	 * 
	 * @param j
	 *            The IndexJob to cancel
	 */
	public static void cancelJob(IndexJob j) {
		// Runs in its own thread, because cancelAJob can wait up to 30 s for the indexer to exit.
		final IndexJob jb = j;
		/**
		 * Inner Class that will Cancel a job in a thread
		 */
		class CancelThread extends Thread {
			private IndexJob ij = null;

			public CancelThread(IndexJob j) {
				ij = j;
			}
			public void run() {
				cancelAJob(ij);
			}
		}
		new CancelThread(jb).start();
	}

	/**
	 * Stops a job. This is safe to call as a quick job since the method will spawn a new thread to do the work
	 * 
	 * @param j
	 *            The IndexJob to stop
	 */
	public static void stopJob(IndexJob j) {
		// Runs in its own thread so the caller never waits on the indexer's locks.
		final IndexJob jb = j;
		/**
		 * Inner Class that will Stop a job in a thread
		 */
		class StopThread extends Thread {
			private IndexJob ij = null;

			public StopThread(IndexJob j) {
				ij = j;
			}
			public void run() {
				stopAJob(ij);
			}
		}
		new StopThread(jb).start();
	}

	/**
	 * Builds the command line arguments for the native indexer from the given job.
	 */
	private String[] createCommandArray(IndexJob j) {
		//there will always be five options.
		//there might be additional operation options
		String add = null;
		// With no additional string the count is 0, and the array holds only the five fixed
		// entries.
		int num = 0;
		StringTokenizer token = null;
		add = j.getAdditionalOperationString();
		if (add != null) {
			token = new StringTokenizer(add, " ");
			num = token.countTokens();
		}

		//Five specific opetation options
		String array[] = new String[num + 5];
		int idx = 0;
		array[idx++] = "-" + j.getOperationString();
		if (add != null) { // There were additional arguments
			//after the token loop, idx points to the next argument needed
			while (token.hasMoreTokens()) {
				array[idx] = token.nextToken();
				idx++;
			}
		}
		//Collection Name is URL-encoded, with '+' turned back into spaces
		array[idx++] = "-collection";
		// Any '+' in the encoded name is turned back into a space before it is passed to the
		// indexer.
		array[idx++] =
			(URLEncoder.encode(j.getColName(), AdminServlet.OUT_STREAM_ENCODING)).replace(
				'+',
				' '
			);

		array[idx++] = "-config";
		array[idx++] = AdmUtil.getBracketedPath(j.getConfigFileName());

		return array;
	}

	/**
	 * Getter for the start Time
	 */
	long getStartTime() {
		return startTime;
	}

	/**
	 * This function is used by the servlet object that is managing the queue. This information is persisted in the results catalog and is put onto the form.
	 */
	boolean getRunningJobInfo(IndexingJobInfo info) {
		boolean b = false;
		// Returns false once the notify site has been released. info is reset before the native
		// call fills it.
		if (nsAddr != null) { //only if they have an indexer running
			info.reset();
			nativeQFIndexerGetIndexingJobStatusFromNotifySite(nsAddr, info);
			b = true;
		}
		return b;
	}

	/**
	 * Activates a newly indexed index
	 * 
	 * @param ij
	 *            The indexJob containing information about the index
	 * @param checkDiff
	 *            determines if should check differences
	 * @return True if the activation was successful
	 */
	protected static boolean activateNewIndex(IndexJob ij, boolean checkDiff) {
		//get what i need.
		Config csrc = null;  //the source config
		Config ctarget = null; //the target config
		Collection srccol = null; //the current source collection definition
		Collection tarcol = null; //the current target collection definition

		if (ij == null)
			return false;
		if (ij.getStatus() != "Complete" && ij.getStatus() != "Activating")
			return false;

		// If the job info reports fewer than one item processed, the method returns true with
		// nothing copied or switched.
		IndexingJobInfo info = ij.getJobInfo();
		if (info != null && info.num < 1)
			return true; //the job was never really run because it wasn't needed.
		if (info == null) {
			info = new IndexingJobInfo();
			ij.setJobInfo(info);
		}
		//create a SearchSite object, which manages this Collection
		SearchSite site = GenericServlet.getSearchSite(ij.getSiteName());
		if (site == null) {
			info.addUrlInfo(
				0,
				0,
				0,
				"Unable to get handle on Virtual Search Server: " + ij.getSiteName()
			);
			ij.setFinalResult(ElmeRaSearch.WS_NO_SearchSite);
			ij.setStatus("Failed");
			return false;
		}

		// get the Source Config (the one that was indexed)
		String cname = ij.getConfigFileName();
		try {
			csrc = new Config(cname);
		} catch (Throwable ignore) {
		}
		if (csrc == null) { // could not read the source config file
			info.addUrlInfo(
				0,
				0,
				0,
				"Source configuration file not found: " + cname
			);
			ij.setFinalResult(ElmeRaSearch.WS_NO_ConfigFile);
			ij.setStatus("Failed");
			return false;
		}
		// Get the Source collection - the one that was indexed 
		srccol = csrc.getCollectionByName(ij.getColName());
		if (srccol == null) {
			info.addUrlInfo(
				0,
				0,
				0,
				"Index: "
					+ ij.getColName()
					+ "not found in source configuration file: "
					+ csrc.getConfigFilename()
			);
			ij.setFinalResult(ElmeRaSearch.WS_NO_Collection);
			ij.setStatus("Failed");
			return false;
		}

		String fromLoc = srccol.getIndexLocation(1, -2);

		// get the Target Config (The one that needs to be written to)
		CollectionProperties targetProps = (CollectionProperties) site.getProperties(SearchSite.COLLECTION_PROPERTIES);
		
		ctarget = (targetProps == null)? null : targetProps.getConfig();

		if (ctarget == null) { // could not read the target config file
			info.addUrlInfo(
				0,
				0,
				0,
				"Target configuration file not found for: " + ij.getSiteName()
			);
			ij.setFinalResult(ElmeRaSearch.WS_NO_ConfigFile);
			ij.setStatus("Failed");
			return false;
		}
		// Get the Target collection - the one that will get written to 
		tarcol = ctarget.getCollectionByName(ij.getColName());
		if (tarcol == null) {
			info.addUrlInfo(
				0,
				0,
				0,
				"Index: "
					+ ij.getColName()
					+ "not found in target configuration file: "
					+ ctarget.getConfigFilename()
			);
			ij.setFinalResult(ElmeRaSearch.WS_NO_Collection);
			ij.setStatus("Failed");
			return false;
		}
		if(checkDiff)
		{
			//IMPL: Make sure that index (results catalog) is not dropped in from
			//another SS server of different configuration.
			//1. A Results Catalog dropped in from another Server will have a different index date
			//2. One dropped in will be larger in total filesize
			if(tarcol.getIndexDate() > srccol.getIndexDate() ||
				tarcol.getTotalIndexFileSize() > (srccol.getTotalIndexFileSize() * 1.25 ))
			{
				String name = ij.getSiteName();
				String err = null;

				if (name != null && name.length() > 0) {
					// When both conditions hold, the date error is reported rather than the size
					// error.
					if(tarcol.getIndexDate() > srccol.getIndexDate())
					{
						err = I18N_ServerConsoleMessages.i18n.getString("1870", (Locale)null);
						info.addUrlInfo(0, 0, 0, "Error: " + err);
						ij.setFinalResult(ElmeRaSearch.WS_Index_FileDate);
					}
					else if (tarcol.getTotalIndexFileSize() > (srccol.getTotalIndexFileSize() * 1.25))
					{
						err = I18N_ServerConsoleMessages.i18n.getString("1871", (Locale)null);
						info.addUrlInfo(0, 0, 0, "Error: " + err);
						ij.setFinalResult(ElmeRaSearch.WS_Index_FileSize);
					}
					
					NumberFormat f = NumberFormat.getInstance();
					f.setGroupingUsed(true);
					Object[] aoj = {ij.getColName()};
					String s = I18N_ServerConsoleMessages.i18n.getString(
							"1850",
							aoj,
							null);
					// Sizes are divided by 1000 before formatting for the mail text.
					Object[] aoi = {SendMail.getAutoFromQFServerString(), site.getSiteName(), ij.getColName(), f.format(tarcol.getTotalIndexFileSize()/1000), f.format(srccol.getTotalIndexFileSize()/1000), err};
					site.sendMail(s, I18N_ServerConsoleMessages.i18n.getString(
							"1860",
							aoi,
							null));
				}

				// The job fails even when there is no site name and so no mail is sent.
				ij.setStatus("Failed");
				return false;
			}

		}
		
		// The new directory is named from the source index date, not the current time.
		String toLoc = tarcol.getNewDatedIndexLocation(new Date(srccol.getIndexDate()));
		if (toLoc == null) {
			info.addUrlInfo(0, 0, 0, "Unable to create Dated index directory.");
			ij.setFinalResult(ElmeRaSearch.WS_Index_FileAccess);
			ij.setStatus("Failed");
			return false;
		}

		//create a File object, to use it's API
		File f = new File(toLoc);

		int status = 0;
		GeneralProperties props = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);
		// Mirroring must succeed before activation. status 1 only changes the progress message.
		if( props != null && props.getIsClusterSendEnabled() && tarcol.getCanBeMirrored())
		{
			status = 1;
			ij.setStatus("Mirroring");
			info.addUrlInfo(
				0,
				0,
				0,
				"Index is being synchronized to other servers");
			
			if(!ClusterServices.mirrorIndex(site, ij.getColName(), "root"))
			{
				info.addUrlInfo(0, 0, 0, "Synchronization Failed");
				ij.setFinalResult(ElmeRaSearch.WS_Index_Mirror);
				ij.setStatus("Failed");
				return false;
			}
			
		}
		
		ij.setStatus("Activating");
		if(status == 1)
			info.addUrlInfo(0,0,0,"Activating index on all synchronized servers");
		else
			info.addUrlInfo(0,0,0,"Activating index");
		
		if (f != null && !f.exists()){
			try{
				f.mkdirs();
			} catch (Throwable ignore) {
				ij.setFinalResult(61511L);
				ij.setStatus("Failed");
				return false;
			}
		}

		// The three files are copied in order, and the first failure stops the rest.
		if( !copyIndexFile (fromLoc, toLoc, "qfind.idx") ||
			!copyIndexFile (fromLoc, toLoc, "qfind.inc") ||
			!copyIndexFile (fromLoc, toLoc, "crawler.log"))
		{
			ij.setFinalResult(ElmeRaSearch.WS_Index_Activation);
			ij.setStatus("Failed");
			return false;
		}

		// The config switches to the new directory only after all three files are in place.
		if (activateNewDatedIndexLocation(site, ij.getColName(), toLoc) == false) {
			ij.setFinalResult(ElmeRaSearch.WS_Index_Activation);
			ij.setStatus("Failed");
			return false;
		}

		return true;
	}
	
	private static final boolean copyIndexFile (String fromLoc, String toLoc, String file){
		if( fromLoc == null || fromLoc.length() < 1 ||
			toLoc == null || toLoc.length() < 1 ||
			file == null || file.length() < 1 )
			return false;

		// With a missing source, copyIndexFile returns success. Copy errors are ignored, and the
		// result comes from whether the file exists afterward.
		String srcFile = PathUtils.ensureNormalizedPath (false, fromLoc, file, null, null, null);
		String tarFile = PathUtils.ensureNormalizedPath (false, toLoc, file, null, null, null);
		
		try {
			if (PathUtils.fileExistsExactMatch(srcFile, toLoc) == false)
				PathUtils.copy(srcFile, tarFile);
		}
		catch (Throwable ignore) {
		}

		if (PathUtils.fileExists(srcFile) == false)
			return true;
			
		//the source is still there, so succeed only if it is found at the target
		return (PathUtils.fileExistsExactMatch(srcFile, toLoc));
	}

	private static final boolean activateNewDatedIndexLocation (SearchSite site, String collectionName, String newLocation){
		if (site == null || 
			collectionName == null || collectionName.length() < 1 || 
			newLocation == null || newLocation.length() < 1)
			return false;
		
		CollectionProperties targetProps = (CollectionProperties) site.getProperties(SearchSite.COLLECTION_PROPERTIES);
		Config ctarget = (targetProps == null)? null : targetProps.getConfig();
			
		if (ctarget == null)
			return false;
			
		// Get the Target collection - the one that will get written to 
		Collection tarcol = ctarget.getCollectionByName(collectionName);
		if (tarcol == null)
			return false;

		// The location change, the config file write and the properties reload are all done under
		// the config's lock.
		synchronized (ctarget.SYNC_OBJECT)
		{
			try 
			{
				// Read before the location is replaced, so that cleanup can start from the
				// directory that was previously live.
				String oldDatedDirName = tarcol.getIndexLocation(4, -2);
				tarcol.setIndexLocation(newLocation, false);
		
				ConfigWriter writer = new ConfigWriter(ctarget.getConfigFilename());
			
				//now replace the config change in the config file (if !said before)
				if (writer != null)
					writer.updateCollection(tarcol);
				
				if (targetProps != null)
					targetProps.loadProperties();
				
				// clean up older dated directories
				PathUtils.deleteOlderDatedDirectories (oldDatedDirName);
				return true;
			}
			catch (Throwable ignore) {
				return false;
			}
		}
	}

	/**
	 * This method makes sure that if a BMTD index is being run, that the index exists and is the latest version it can be.
	 */
	private boolean getLatestIndex() {
		// A regen rebuilds from scratch, so no existing index is brought over.
		if(ij.getOperationString().equalsIgnoreCase("regen"))
			 return true;

		// Prompt thread to perform copy if state is ready for them:
		// current State = PREPARING
		// And index job status is not already one of these:
		// INDEXING, ACTIVATING, MIRRORING, CANCELLING or DELETING

		if (currentState != PREPARING || ij == null || ij.getStatus() == "Indexing"
			|| ij.getStatus() == "Activating"
			|| ij.getStatus() == "Mirroring"
			|| ij.getStatus() == "Cancelling"
			|| ij.getStatus() == "Deleting")
			return false;
		
		SearchSite site = GenericServlet.getSearchSite(ij.getSiteName());
		if (site == null)
			return false;

		// get the config of the search site
		CollectionProperties targetProps = (CollectionProperties) site.getProperties(SearchSite.COLLECTION_PROPERTIES);
		Config csrc = (targetProps == null)? null : targetProps.getConfig();
		if (csrc == null)
			return false;

		// Get the collection that will be searched by the scheduler 
		Collection srccol = csrc.getCollectionByName(ij.getColName());
		if (srccol == null)
			return false;
		
		// Nothing to bring up to date if there is no index directory yet
		if (!srccol.indexExists())
			return true;
		// Files flow from this live site location into the job config's location (fromLoc). The
		// variable names are the reverse of the copy direction.
		String toLoc = srccol.getIndexLocation(4, -2);
		
		if (toLoc == null || toLoc.length() < 1) 
			return false;

		// get the config file named by the job
		String cname = ij.getConfigFileName();
		Config ctarget = null;
		try {
			ctarget = new Config(cname);
		} catch (Throwable ignore) {
		}
		if( ctarget == null )
			return false;

		// Get the collection from that config
		Collection tarcol = ctarget.getCollectionByName(ij.getColName());
		if( tarcol == null )
			return false;
			
		String fromLoc = tarcol.getIndexLocation(1, -2);
		if (fromLoc == null || fromLoc.length() < 1) 
			return false; // The user has not Indexed this collection yet.
						
		// Nothing is copied when both configs already point at the same directory.
		if (fromLoc.equalsIgnoreCase(toLoc))
			return true; // the incremental location is where the latest index is located.
						
		// A file missing from the live location is deleted from the destination, so an older copy
		// cannot be mixed in. Failure to delete aborts the refresh.
		if (!PathUtils.fileExists(toLoc, "qfind.idx") && !PathUtils.deleteFile(fromLoc, "qfind.idx"))
			return false;
		if (!PathUtils.fileExists(toLoc, "qfind.inc") && !PathUtils.deleteFile(fromLoc, "qfind.inc"))
			return false;
		if (!PathUtils.fileExists(toLoc, "crawler.log") && !PathUtils.deleteFile(fromLoc, "crawler.log"))
			return false;

		if( !copyIndexFile (toLoc, fromLoc, "qfind.idx") ||
			!copyIndexFile (toLoc, fromLoc, "qfind.inc") ||
			!copyIndexFile (toLoc, fromLoc, "crawler.log"))
			return false;
			
		return true;
	}

	protected void finalize() {
	}

	/**
	 * The native indexer is cancelled before its notify site is released.
	 */
	protected boolean cleanUp() {
		//We had indeed a good connecton
		if (nsAddr != null) {
			synchronized (nsAddr) {
				nativeQFIndexerSendCancelToNotifySite(nsAddr);
				nativeQFIndexerReleaseNotifySite(nsAddr);
				nsAddr = null;
			}
		}
		return true;
	}

	//=========================================================================================
	// NATIVE METHODS used by this program
	//-----------------------------------------------------------
	/**
	 * Runs the indexer with the given command line through the given notify site.
	 * 
	 * @param ns
	 *            The notify site address
	 * @param cmds
	 *            The indexer command line arguments
	 * @return An HRESULT indicating the result of the job's run.
	 */
	private native int nativeQFIndexerCreateIndex(int ns, String[] cmds);

	//-----------------------------------------------------------
	/**
	 * Creates the Notify Site for the thread
	 * 
	 * @return A Notify Site Address. 0 (zero) if there was an error
	 */
	private native int nativeQFIndexerCreateNotifySite();
	//-----------------------------------------------------------
	/**
	 * Releases a previously established notify site
	 * 
	 * @param ns
	 *            The notify site address that should be released.
	 */
	private native void nativeQFIndexerReleaseNotifySite(int ns);

	//-----------------------------------------------------------
	/**
	 * Tells the Notify Site (which will tell the Indexer) that the job should be cancelled
	 * 
	 * @param ns
	 *            The address of the notify site in question.
	 */
	private native void nativeQFIndexerSendCancelToNotifySite(int ns);

	//-----------------------------------------------------------
	/**
	 * Tells the Notify Site (which will tell the Indexer) that the job should be stopped This will only work if the indexer is an INCREMENTAL Job
	 * 
	 * @param ns
	 *            The address of the notify site in question
	 */
	private native void nativeQFIndexerSendStopToNotifySite(int ns);

	//-----------------------------------------------------------
	/**
	 * Fills the given job info with the status of the job running on the notify site
	 * 
	 * @param int_nsAddr
	 *            The notify site address
	 * @param jInfo
	 *            The job info to fill
	 */
	private native void nativeQFIndexerGetIndexingJobStatusFromNotifySite(int int_nsAddr,
	IndexingJobInfo jInfo);
}
