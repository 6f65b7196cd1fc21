/*
 * IndexingJobInfo holds a progress snapshot for one indexing job and a stack of per-URL records.
 * setInfo overwrites the counters (pages, seconds, byte text and raw state code) on each call.
 * addUrlInfo appends one URLInfo per fetched page to MessageList without touching those counters.
 * GetStateString turns a stored state code into display text, and showObjectState prints the whole
 * snapshot and every message to standard error. reset empties only the message list, so the
 * counters keep their old values until the next setInfo call.
 */
package ElmeRa.Admin.Indexer;

import ElmeRa.Admin.Stack;

public class IndexingJobInfo 
{
	private static final boolean m_Debug = false;
	
	/**
	 * The QFNS and IPNS codes are only read by the switch in GetStateString. Codes 20, 24, 25, 26
	 * and 27 have no case there, so they come out as the unrecognized text.
	 */
	private static final int QFNS_SCANNING = 2;
	private static final int QFNS_INIT = 3;
	private static final int QFNS_INDEXING = 4;
	private static final int QFNS_WRITING = 5;
	private static final int QFNS_PHASEII = 6;
	private static final int QFNS_COMPRESSINDEX = 7;
	private static final int QFNS_COMPRESSALPHA = 8;
	private static final int QFNS_MAKEFINAL = 9;
	private static final int QFNS_MERGEINC = 10;
	private static final int QFNS_CREATETEMPIDX = 11;
    private static final int QFNS_GROUPITEM = 16;
    private static final int QFNS_VERIFY_STATUS = 20;
    private static final int QFNS_VERIFY_ERROR = 21;
    private static final int QFNS_SCAN_RETRIEVE = 24;
    private static final int QFNS_IDX_RETRIEVE = 25;
    private static final int QFNS_SCAN_HITVERIFICATION = 26;
    private static final int QFNS_IDX_HITVERIFICATION = 27;
    //ipns
    private static final int IPNS_SCHEDULER_STARTED = 151;
    private static final int IPNS_INDEXING_STARTED = 152;
    private static final int IPNS_INDEXING_FINISHED = 153;
    private static final int IPNS_OPTIMIZE_STARTED = 154;
    private static final int IPNS_OPTIMIZE_FINISHED = 155;
    private static final int IPNS_VERIFY_STARTED = 156;
    private static final int IPNS_VERIFY_FINISHED = 157;
    private static final int IPNS_CONNECTING = 159;
    private static final int IPNS_DIT_DOWNLOAD_START = 160;
    private static final int IPNS_DIT_DOWNLOAD_PROGRESS = 161;
	
	private static String stateStringToReturn = null;
	
	public int num = 0;
	public int secs = 0;
	public int stateId = 0;
	/**
	 * Byte totals arrive already formatted as text from the caller, and "??" is shown until the
	 * first setInfo call.
	 */
	public String bytesStr = "??";
	/**
	 * MessageList is created in the constructor with the argument 10. addUrlInfo pushes onto it,
	 * and showObjectState reads it by index.
	 */
	public Stack MessageList = null;
	
	public IndexingJobInfo()
	{
		MessageList = new Stack(10);
	}
	
	/**
	 * Clears the message list in order to re-use the
	 * instance.  The other property values are not reset
	 * because they will be overwritten the next time
	 * an indexing job is started.
	 */
	void reset() 
	{
		MessageList.clear();
	}
	
	/**
	 * stateIdx is stored as the raw numeric code; nothing here checks that it has a name.
	 * Translation happens only when GetStateString is called, which this method does only in the
	 * debug block.
	 */
	public void setInfo( int num, int secs, int stateIdx, String bytesStr )
	{
		if( m_Debug )
		{	
			try 
			{
				System.err.println( new StringBuffer().append("(IndexingJobInfo: setInfo) Page: ").append(num)
                .append(" Bytes: ").append(bytesStr).append( " Time: ").append(secs)
                .append(" State: ").append(GetStateString(stateIdx)).toString() );
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		this.num = num;
		this.bytesStr = bytesStr;
		this.secs = secs;
		stateId = stateIdx;
	}
	
	/**
	 * Each call records one URL's page number, byte count and time as a URLInfo on MessageList.
	 * The job-wide num, secs and bytesStr fields are left unchanged.
	 */
	public void addUrlInfo( int num, int bytes, int time, String url )
	{
		if( m_Debug )
		{
			System.err.println( "-------------------------------" );
			System.err.println( "----------addUrlInfo-----------" );
			try 
			{
				System.err.println( new StringBuffer().append("(IndexingJobInfo: addUrlInfo) Page: ").append(num).toString() );
				System.err.println( new StringBuffer().append("(IndexingJobInfo: addUrlInfo) Bytes: ").append(bytes).toString() );
				System.err.println( new StringBuffer().append("(IndexingJobInfo: addUrlInfo) Time: ").append(time).toString() );
				System.err.println( new StringBuffer().append("(IndexingJobInfo: addUrlInfo) URL: ").append(url).toString() );
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			finally
			{
				System.err.println( "------------------------------" );
			}
		}
		MessageList.push( new URLInfo(num, bytes, time, url) );
	}
    
    /**
     * Several codes share text. QFNS_INDEXING (4) and QFNS_GROUPITEM (16) both give "Indexing",
     * and both download codes (160 and 161) give "Downloading". A code with no case, such as 20,
     * gives "Unrecognized state code: 20".
     */
    String GetStateString(int stateIdx) 
	{
	  // This local shadows the static field of the same name, so each call starts from null and
	  // the static field is neither read nor written here.
	  String stateStringToReturn = null;
	  switch (stateIdx) {
		case QFNS_INIT:
		  stateStringToReturn = "Initializing";
		  break;
		case QFNS_SCANNING:
		  stateStringToReturn = "Scanning";
		  break;
		case QFNS_INDEXING:
		  stateStringToReturn = "Indexing";
		  break;
		case QFNS_WRITING:
		  stateStringToReturn = "Writing out word list";
		  break;
		case QFNS_PHASEII:
		  stateStringToReturn = "Assembling Index";
		  break;
		case QFNS_COMPRESSINDEX:
		  stateStringToReturn = "Compressing Index";
		  break;
		case QFNS_COMPRESSALPHA:
		  stateStringToReturn = "Compressing word list";
		  break;
		case QFNS_MAKEFINAL:
		  stateStringToReturn = "Creating final index";
		  break;
		case QFNS_MERGEINC:
		  stateStringToReturn = "Merging Incremental indexes";
		  break;
		case QFNS_CREATETEMPIDX:
		  stateStringToReturn = "Creating temporary index";
		  break;
		case QFNS_VERIFY_ERROR:
		  stateStringToReturn = "Verification Error found";
		  break;
		case QFNS_GROUPITEM:
		  stateStringToReturn = "Indexing";
		  break;
		  
  	  //ipns
        case IPNS_SCHEDULER_STARTED:
          stateStringToReturn = "Index Scheduler Start";
          break;
        case IPNS_INDEXING_STARTED:
          stateStringToReturn = "Indexing Started";
          break;
        case IPNS_INDEXING_FINISHED:
          stateStringToReturn = "Indexer Finished";
          break;
        case IPNS_OPTIMIZE_STARTED:
          stateStringToReturn = "Optimizing Index";
          break;
        case IPNS_OPTIMIZE_FINISHED:
          stateStringToReturn = "Finished Optimizing Index";
          break;
        case IPNS_VERIFY_STARTED:
          stateStringToReturn = "Verifying Index";
          break;
        case IPNS_VERIFY_FINISHED:
          stateStringToReturn = "Finished Verifying Index";
          break;
        case IPNS_CONNECTING:
          stateStringToReturn = "Connecting";
          break;	  
        case IPNS_DIT_DOWNLOAD_START:
	    case IPNS_DIT_DOWNLOAD_PROGRESS:
          stateStringToReturn = "Downloading";
          break;

        default:
		  // The default builds the "Unrecognized" text. The local value starts as null on
		  // every call, so no text from an earlier call is returned.
		  if (null == stateStringToReturn) 
          stateStringToReturn = new StringBuffer().append("Unrecognized state code: ").append(stateIdx).toString();
          break;
	  }
	  return (stateStringToReturn);
	}
	
	/**
	 * Lines are printed in a fixed order: files, seconds, bytes, message count, then each message
	 * from index 0 up. Any exception is caught and its stack trace printed, so callers never see
	 * it thrown.
	 */
	public void showObjectState()
	{
		try
		{
			System.err.println( "----------Begin IndexingJobInfo Status-----------" );
			System.err.println( new StringBuffer().append("\t   Total files indexed: ").append(num).toString() );
			System.err.println( new StringBuffer().append("  Total seconds elapsed: ").append(secs).toString() );
			System.err.println( new StringBuffer().append("    Total bytes indexed: ").append(bytesStr).toString() );
			System.err.println( new StringBuffer().append("     Number of messages: ").append(MessageList.getNumberOfItems()).toString() );
			// The item count is read again on every pass, so a push from another thread during
			// printing can change how many messages are shown.
			for( int i = 0; i < MessageList.getNumberOfItems(); ++i )
			{
				System.err.println( MessageList.elementAt(i) );
			}
			System.err.println( "-----------End IndexingJobInfo Status------------" );
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}  
}
