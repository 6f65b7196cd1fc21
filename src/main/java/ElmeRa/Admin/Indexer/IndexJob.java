/*
 * Holds one queued indexing job: its operation and optional extra operation suffix, collection,
 * site, config file name, status with the time it last changed, start time and final result. A job
 * is built either from explicit values, starting as Queued, or from one caret-separated line of
 * the queue file, and writeToOutputStream writes the same seven fields in that order. While an
 * IndexingThread is attached, getJobInfo and getRunningTime read live progress and elapsed time
 * from it; otherwise they return the last stored values. The queue uses hasSameCollectionAndSite
 * and statusIs to decide which jobs may run together and what state a job is in.
 */
package ElmeRa.Admin.Indexer;

import ElmeRa.Admin.AdminServlet;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.URLDecoder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Object for the AdminQueue, so that it knows everything about a job.
 * Currently contains:
 *      - index operation: update, optimize, regenerate, ...
 *      - operation status
 *      - Collection name
 *      - Site name
 *      - ConfigFile name needed for operation
 *      - start time
 */
public class IndexJob
{

   // DEBUG OUTPUT
    private static final boolean m_Debug = false;

    /**
     * Field separator in a queue file line; only the collection name is URL-encoded before it is
     * written and decoded when it is read back.
     */
    private static final String JOB_SEP = "^";

    // These are the "operations" constants for the job
    public static final String UPDATE = "update";
    public static final String OPTIMIZE = "optimize";
    public static final String REGEN = "regen";
    public static final String UPDATE_USE_FILE = "use_file";

    // These are the "status" constants for the job
    public static final String QUEUED = "Queued";
    public static final String COMPLETE = "Complete" ;
    public static final String FAILED = "Failed";
    public static final String INDEXING = "Indexing";
    public static final String STOP = "Stop";
    public static final String STOPPING = "Stopping";
    public static final String STOPPED = "Stopped";
    public static final String CANCEL = "Cancel";
    public static final String CANCELLING = "Cancelling";
    public static final String CANCELLED = "Cancelled";
    public static final String DELETE = "Delete";
    public static final String DELETING = "Deleting";
    public static final String DELETED = "Deleted";
    public static final String MIRRORING = "Mirroring";
    public static final String ACTIVATING = "Activating";
    public static final String PREPARING = "Preparing";

    // variable attributes
    private String m_Operation = null;
    private String m_AddlOperation = null;
    private String m_ConfigFileName = null;
    private String m_CollectionName = null;
    private String m_Status = null;
    private Date   m_StatusTime = null;
    private Date   m_StartTime = null;
    private String m_SiteName = null;
    private int    m_JobId = 0;
    /**
     * Starts at Integer.MIN_VALUE widened to long, so until setFinalResult is called
     * getFinalResultHex reports 80000000, the last eight digits of ffffffff80000000.
     */
    private long   m_hFinalResult = Integer.MIN_VALUE;


    /**
     * Shared by all instances and incremented by both constructors, so ids follow construction
     * order within one class load; ids are not written to the queue file, so a job read back gets
     * a fresh id.
     */
    private static int idCounter = 0;

    private long runningTime = 0;
    private IndexingThread indexThread  = null;
    private IndexingJobInfo jobInfo = null;

    // CONSTRUCTORS
    public IndexJob(
                    String operation
                    , String configFileName
                    , String collectionName
                    , String siteName
                    )
    {
        setIndexOperation(operation);
        m_JobId = idCounter++;
        m_CollectionName = collectionName;
        m_ConfigFileName = configFileName;
        m_Status = QUEUED;
        m_SiteName = siteName;
                setStatusTimeToCurrent();
        // The start time shares the status time's Date object; later status changes assign a new
        // Date to m_StatusTime rather than mutating it, so the start time stays fixed.
        m_StartTime = m_StatusTime;
    }

    /**
     * Constructor takes a String read from the AdminQFile, creates
     * IndexJob with that info.
     */
    public IndexJob(String theLine) throws Exception
    {
        StringTokenizer st = new StringTokenizer(theLine, JOB_SEP);
         // The line must split into exactly seven caret-separated fields, in the order
         // writeToOutputStream uses: operation, collection, config file, status, start millis,
         // status millis, site.
         if (st.countTokens() != 7)
             throw new Exception("Bad job queue file line entry!");

        // The id is taken after the field count check but before the number parsing, so a line
        // with a non-numeric time still uses up an id when Long.parseLong throws.
        m_JobId = idCounter++;
        // A saved operation such as "Create -KeepLangs" is split again here into operation and
        // additional operation, and the trims remove the space between them.
        setIndexOperation( st.nextToken().trim() );
        m_CollectionName = decodeCollectionName(st.nextToken().trim());
        m_ConfigFileName = st.nextToken().trim();
        m_Status = st.nextToken().trim();
        m_StartTime = new Date( Long.parseLong( st.nextToken().trim()) );
        m_StatusTime = new Date( Long.parseLong( st.nextToken().trim()) );
        m_SiteName = st.nextToken().trim();

        // set the finalresult on IndexingThread separately
    }

    /**
     * Splits at the first '-' found from index 1, but only when that dash lies past index 2; for
     * "Create-KeepLangs" the dash is at 6, giving operation "Create" and additional operation
     * "-KeepLangs" with the dash kept. For "ab-x" the dash is at 2, so the whole string stays the
     * operation. Null or empty input becomes REGEN.
     */
    private void setIndexOperation(String theOp )
    {
        if (theOp==null || theOp.length()<1)
        {
            m_Operation = REGEN;
            return;
        }

        // ops can have addl info like, "Create-KeepLangs", so set this
        int pos = theOp.indexOf('-', 1);
        if (pos > 2)
        {
            m_Operation = theOp.substring(0,pos);
            if (m_Operation != null)
                m_Operation = m_Operation.trim();

            m_AddlOperation = theOp.substring(pos);
            if (m_AddlOperation != null)
                m_AddlOperation = m_AddlOperation.trim();
        }
        else
            m_Operation = theOp.trim();
    }

    /**
     * Decodes the escaped collection name with the admin output encoding; any exception is caught
     * and the raw string is returned unchanged.
     */
    private String decodeCollectionName ( String s )
    {
        String decodedString = s;
        StringBuffer queryBuffer = new StringBuffer();
        byte   queryByteBuffer[] = new byte[ s.length() ];

        try
        {
            if (    queryBuffer != null )
            {
                decodedString = URLDecoder.unEscape
                    ( s
                    , queryBuffer
                    , queryByteBuffer
                    , AdminServlet.OUT_STREAM_ENCODING
                    );
            }
        }
        catch (Throwable ex)
        {
        }

        return decodedString;
    }

   /**
    * Prints IndexJob parts to stderr.
    */
    public void showObjectState()
    {
        try
        {
            System.err.println("----------Begin IndexJob Status-----------");
            System.err.println("\t                Job Id: " + m_JobId);
            System.err.println("        Collection Name: " + m_CollectionName);
            System.err.println("              Site Name: " + m_SiteName);
            System.err.println("        Config Filename: " + m_ConfigFileName);
            System.err.println("                 Status: " + m_Status);
            System.err.println("             Start Time: " + m_StartTime);
            System.err.println("            Status Time: " + m_StatusTime);
            System.err.println("              Operation: " + m_Operation);
                           System.err.println("         Addl Operation: " + m_AddlOperation);
            System.err.println("            finalStatus: " + m_hFinalResult);
            System.err.println("-----------End IndexJob Status------------");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

   /**
     * Set status and statusTime for job.
     */
    void setStatus(String status)
    {
        // Every status change also stamps the status time with the current clock.
        m_Status = status;
        setStatusTimeToCurrent();
    }

   /**
    * Sets the final result result for the job. Done so w/ setter b/c
    * IndexingThread finds the return after the IndexJob done.
    */
    public void setFinalResult(long finalV)
    {
        m_hFinalResult = finalV;
    }

    /**
     * Allows the reading in of a saved statsTime.
     */
    private void setStatusTime(Date statTime)
    {
        m_StatusTime = statTime;
    }

    private void setStatusTimeToCurrent()
    {
        m_StatusTime = new Date();
    }

    /**
     * Sets the status time from milliseconds since 1/1/1970.
     */
    private void setStatusTime(long statTimeLong)
    {
        m_StatusTime = new Date(statTimeLong);
    }

    public String getJobId()
    {
        return Integer.toString(m_JobId);
    }

    public String getConfigFileName()
    {
        return m_ConfigFileName;
    }

    public String getColName()
    {
        return m_CollectionName;
    }

    public String getOperationString()
    {
        return m_Operation;
    }

    public String getAdditionalOperationString()
    {
        // Null and empty are both reported as null, so callers need only test for null.
        if (m_AddlOperation==null || m_AddlOperation.length()<1)
            return null;

        return m_AddlOperation;
    }

    public String getStatus()
    {
        return m_Status;
    }

    public Date getStartTime()
    {
        return m_StartTime;
    }

    public Date getStatusTime()
    {
        return m_StatusTime;
    }

    public String getSiteName()
    {
        return m_SiteName;
    }

    public String getStatusTimeString()
    {
        // Milliseconds since the epoch as text, or "0" when no status time is set.
        if (m_StatusTime==null)
                return "0";

        return Long.toString(m_StatusTime.getTime());
    }

    public IndexingJobInfo getJobInfo()
    {
        if (m_Debug)
            System.err.println("(IndexJob getRunningStatus): ");

        // One IndexingJobInfo is created and then reused; while a thread is attached, each call
        // passes that same object to the thread's getRunningJobInfo before returning it, so
        // callers share one object rather than a snapshot.
        if(this.jobInfo == null)
            jobInfo = new IndexingJobInfo();

        if(indexThread != null)
        {
            if(m_Debug)
                System.err.println("(IndexJob getRunningStatus): getting status from running thread.");
            indexThread.getRunningJobInfo(this.jobInfo);
        }
        return this.jobInfo;
    }

    public void setJobInfo(IndexingJobInfo jobInfo)
    {
        this.jobInfo = jobInfo;
    }
    /**
     * Used to decide if two jobs should/shouldn't be run concurrently.  The
     * same site can't have two jobs, but different can.
     */
    boolean hasSameCollectionAndSite(IndexJob checkJob)
    {
        boolean returnBool = false;  // default to different col/site

        // Both names compare case-insensitively, so "Docs" and "docs" on the same site count as
        // the same job target.
        if (this.getColName().equalsIgnoreCase(checkJob.getColName()))
            if (this.getSiteName().equalsIgnoreCase(checkJob.getSiteName()))
                returnBool = true;

        return returnBool;
    }

    /**
     * Used to test the status.
     */
    boolean statusIs(String status)
    {
        boolean retb = false;

        // Case-insensitive, so statusIs("queued") matches QUEUED.
        if (this.getStatus().equalsIgnoreCase(status))
            retb = true;

        return retb;
    }

    /**
     * Returns the final result value of the indexing job
     * run by the AdminQueue.
     */
    public long getFinalResult()
    {
        return m_hFinalResult;
    }

    public String getFinalResultHex()
    {
        // Long.toHexString gives negatives in two's complement, so -1 becomes sixteen f's and is
        // cut below to FFFFFFFF; values of eight digits or fewer are only uppercased, with no zero
        // padding, so 255 gives FF.
        String returnString = Long.toHexString(m_hFinalResult);

        // keep the last eight hex digits
        if (returnString != null
            && returnString.length() > 8)
        {
            returnString = returnString.substring(returnString.length() - 8);
        }

        if (returnString != null
            && returnString.length() > 0)
        {
            returnString = returnString.toUpperCase();
        }

        return returnString;
    }

    /**
     * Used to record the current jobs info to a file.
     */
    public void writeToOutputStream(BufferedWriter writer)
        throws IOException
    {
        if (writer == null)
            throw new IOException("IndexJob.writeToOutputStream: writer is null!");

         // Each field is followed by a space and the separator; an additional operation is joined
         // to the operation with a space, so both travel in the first field.
         writer.write((this.m_Operation + " "
            + ((this.m_AddlOperation == null) ? "" : (this.m_AddlOperation + " "))
            + JOB_SEP + " "));

         // encode the collection name
        String colName = URLEncoder.encode(this.m_CollectionName, AdminServlet.OUT_STREAM_ENCODING);
        colName = colName.replace('+',' ');
         writer.write(  colName  + " "
                    + JOB_SEP + " ");


          writer.write(this.m_ConfigFileName + " " + JOB_SEP + " ");
         writer.write(this.m_Status + " " + JOB_SEP + " ");
         // Times are written as epoch milliseconds, the form the line constructor reads with
         // Long.parseLong.
         writer.write(Long.toString(this.m_StartTime.getTime()) + " " + JOB_SEP + " ");
         writer.write(Long.toString(this.m_StatusTime.getTime()) + " " + JOB_SEP + " ");
         writer.write(this.m_SiteName + " " + JOB_SEP + " ");
    }

    void setIndexingThread(IndexingThread indexThread)
    {
        this.indexThread = indexThread;
    }

    public long getRunningTime()
    {
        // Elapsed time is the wall clock minus the thread's start time, cached so the last value
        // stays available once no thread is attached.
        if (indexThread != null)
            runningTime = System.currentTimeMillis() - indexThread.getStartTime();

        return runningTime;
    }

    void setRunningTime(long time)
    {
        runningTime = time;
    }
}
