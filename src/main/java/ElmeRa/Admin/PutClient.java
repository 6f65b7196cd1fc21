package ElmeRa.Admin;

import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.HttpUtils;
import ElmeRa.Server.SSLObjects;
import ElmeRa.Server.URLDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class encapsulates an HTTP request to PUT (copy) a file (such as
 * an install.jar) from the PUT client to a remote server. A file upload
 * goes through several requests to the server: get current status, send data,
 * verify data successfully saved, and activate the PUT. The server sends back
 * a Resource_Validation header which provides the current status or allows
 * the client to validate that the PUT was successful.<br><br>The caller
 * tells this object which file to PUT and to what server. A call to putFile()
 * then checks the server, sends the data and verifies it; activateRemoteFile()
 * activates the uploaded file.
 *
 */

public class PutClient
{
	private static final boolean m_DEBUG = false;

	/**
	 * Sent as the Content-type on every data PUT.
	 */
	public static final String MIME_QFSearchBinary = "application/x-quickfindersearchbinarytransfer";
	/**
	 * 5242880 bytes, which fits an int.
	 */
	public static final int CHUNK_SIZE_MAX = 5 * 1024 * 1024;
	/**
	 * Sent on every data PUT after the first chunk, with the value CHUNK_APPEND.
	 */
	public static final String HEADER_CHUNK_TYPE = "Chunk_Type";
	public static final String CHUNK_APPEND = "append";

	// Constants used to initialized the PUT service
	public static final String PARAM_Function = "do";
	/**
	 * This has the same value as PARAMVALUE_PutFile. connect compares the operation against the
	 * PARAMVALUE constant.
	 */
	public static final String PARAM_PutFile = "put";
	public static final String PARAM_PutSize = "filesize";
	public static final String PARAM_PutDateTime = "datetime";
	public static final String PARAMVALUE_TestRedirect = "testredirect";
	public static final String PARAMVALUE_CanPut = "canput";
	public static final String PARAMVALUE_PutFile = "put";
	public static final String PARAMVALUE_Activate = "activate";
	public static final String PARAMVALUE_Verify = "verify";
	public static final String HEADER_ResourceValidation = "Resource_Validation";

	// Instance variables
	protected boolean assigned = false;
	protected RemoteService remoteService = null;
	protected String objectTypeToPUT = null;
	protected String fileNameToPUT = null;
	protected java.io.File fileObjToPUT = null;
	protected String urlParams = null;

	/**
	 * Ping, put and verify start at 400, so getIsFailed reports a failure until those steps have
	 * actually run.
	 */
	protected int pingResponse = HttpURLConnection.HTTP_BAD_REQUEST;
	protected String pingShortMessage = null;
	protected String pingLongMessage = null;
	protected boolean forceHTTPS = false;

	protected int putResponse = HttpURLConnection.HTTP_BAD_REQUEST;
	protected String putShortMessage = null;
	protected String putLongMessage = null;
	/**
	 * -1 means the server has not reported a size.
	 */
	protected long putFileSize = -1;
	/**
	 * The number of bytes of the file sent so far. It also decides whether connect adds the append
	 * header.
	 */
	protected long putSoFar = 0;

	protected int verifyResponse = HttpURLConnection.HTTP_BAD_REQUEST;
	protected String verifyShortMessage = null;
	protected String verifyLongMessage = null;
	protected long verifyFileSize = -1;

	/**
	 * Activate starts at 200, so a client that has only run putFile is not reported as failed by
	 * the activate step. activateRemoteFile resets it to 400 before it starts.
	 */
	protected int activateResponse = HttpURLConnection.HTTP_OK;
	protected String activateShortMessage = null;
	protected String activateLongMessage = null;
	protected long activateFileSize = -1;


/**
 * Register the SSL services.
 */

	public static void registerSSLServices()
	{
	}


/**
 * Constructor used to initialize data used to send to a remote service.
 * @param remSvc The remote service object
 * @param PUTType The type of object to PUT such as updates.jar
 * @param sourceFileName Name of the file to PUT out to the remote service
 * @param urlParams Parameters from the URL such as ?Step1&Step2
 */

	public PutClient(RemoteService remSvc, String PUTType,
		String sourceFileName, String urlParams)
	{
		this.remoteService = remSvc;
		this.urlParams = urlParams;
		this.setObjectTypeToPut(PUTType);
		this.setFileToPut(sourceFileName);
		// assigned is set even when setFileToPut rejected the file. verifyCanPUT is what actually
		// blocks the network steps in that case.
		this.assigned = true;
	}


/**
 * Constructor intended for inheriting objects.
 * @param remSvc The remote service object
 */

	protected PutClient(RemoteService remSvc)
	{
		this.remoteService = remSvc;
	}


/**
 * Private default constructor to prevent uninitialized use.
 */

	private PutClient() {}


/**
 * Return whether this object is assigned.
 * @return Flag indicating whether this object is assigned
 */

	public boolean getIsAssigned()
	{
		return this.assigned;
	}


/**
 * Return whether any of the steps of this object failed.
 * @return Flag indicating whether this object failed
 */

	public boolean getIsFailed()
	{
		// A new object also counts as failed, because pingResponse starts at 400.
		return (this.getFirstErrorResponse() != 0);
	}


/**
 * Return the type of object that is to be PUT as provided from the
 * constructor.
 * @return The type of object to PUT, or an empty string
 */

	public String getObjectTypeToPut()
	{
		if (this.objectTypeToPUT == null) return "";
		return this.objectTypeToPUT;
	}


/**
 * Set the type of put this is going to be used by this object.
 * @param newPUTType The type of PUT object (such as updates.jar)
 * @return The flag indicating whether this worked
 */

	public boolean setObjectTypeToPut(String newPUTType)
	{
		this.objectTypeToPUT = newPUTType;
		return true;
	}


/**
 * Set the file to PUT if it exists, is readable and is not empty.
 * @param sourceFileName The source fileName to test.
 * @return Flag indicating whether the file was accepted
 */

	public boolean setFileToPut(String sourceFileName)
	{
		// A null or empty name, a missing or unreadable file, or an empty file is rejected. In
		// that case any file set earlier stays in place.
		if (sourceFileName == null || sourceFileName.length() < 1) return false;
		File fileObject = new File(sourceFileName);
		if (fileObject == null || !fileObject.exists()) return false;
		if (!fileObject.canRead()) return false;
		if (fileObject.length() < 1) return false;

		try {
			this.fileNameToPUT = fileObject.getAbsolutePath();
		}
		catch (Throwable tt) {
			try {
				this.fileNameToPUT = fileObject.getCanonicalPath();
			}
			catch (Throwable tt2) {
				this.fileNameToPUT = fileObject.getPath();
			}
		}
		// The File is rebuilt from the resolved path, so later length() and lastModified() calls
		// read the same file as the name sent to the server.
		this.fileObjToPUT = new File(this.fileNameToPUT);
		return true;
	}


/**
 * Return the remote service as provided by the calling class and
 * used with this object.
 * @return The remote service desired
 */

	public RemoteService getRemoteService()
	{
		return this.remoteService;
	}


/**
 * Return the first error response from the first step that is not successful.
 * @return The first response that is not OK or 0
 */

	public int getFirstErrorResponse()
	{
		// Check if ping failed
		if (pingResponse/100 != 2 && pingResponse != HttpURLConnection.HTTP_NOT_MODIFIED)
			return pingResponse;

		// Check if put failed
		if (putResponse/100 != 2)
			return putResponse;

		// Check if verify put failed
		if (verifyResponse/100 != 2)
			return verifyResponse;

		// Check if activate put failed
		if (activateResponse/100 != 2)
			return activateResponse;
		else // Everything was ok
			return 0;
	}


/**
 * Return the first error message found from the first object that is not 200.
 * @return The first response that is not OK or null
 */

	public String getFirstShortErrorMessage()
	{
		String sb = null;

		// Check if ping failed
		if (pingResponse/100 != 2 && pingResponse != HttpURLConnection.HTTP_NOT_MODIFIED) {
			sb = pingShortMessage;
		}
		else // Check if put failed
		if (putResponse/100 != 2) {
			sb = putShortMessage;
		}
		else // Check if verify failed
		if (verifyResponse/100 != 2) {
			sb = verifyShortMessage;
		}
		else // Check if activate failed
		if (activateResponse/100 != 2) {
			sb = activateShortMessage;
		}

		// If no step failed, this falls back to the status text for 0.
		if (sb == null || sb.length() < 1) {
			sb = HttpUtils.getStatusMessage(this.getFirstErrorResponse());
		}
		return sb;
	}


/**
 * Return the first error message found from the first object that is not 200.
 * @return The first response that is not OK or null
 */

	public String getFirstLongErrorMessage()
	{
		String sb = null;

		// Check if ping failed
		if (pingResponse/100 != 2 && pingResponse != HttpURLConnection.HTTP_NOT_MODIFIED) {
			sb = pingLongMessage;
		}
		else // Check if put failed
		if (putResponse/100 != 2) {
			sb = putLongMessage;
		}
		else // Check if verify failed
		if (verifyResponse/100 != 2) {
			sb = verifyLongMessage;
		}
		else // Check if activate failed
		if (activateResponse/100 != 2) {
			sb = activateLongMessage;
		}

		if (sb == null || sb.length() < 1) {
			sb = this.getFirstShortErrorMessage();
		}
		if (sb == null || sb.length() < 1) {
			sb = HttpUtils.getStatusMessage(this.getFirstErrorResponse());
		}
		return sb;
	}


/**
 * Return the response from the HTTP connection used to connect to
 * the remote server to PUT a file.
 * @return The response code back from the remote server
 */

	public int getPingResponse()
	{
		return this.pingResponse;
	}


/**
 * Return the short response message from the HTTP connection used to
 * connect to the remote server to PUT a file.
 * @return The short message back from the HTTP connection
 */

	public String getPingShortMessage()
	{
		// Any non-null message is returned as is, even an empty one. The status text is used only
		// when the message is null.
		if (pingShortMessage != null && pingShortMessage.length() >= 0) return pingShortMessage;
		return HttpUtils.getStatusMessage(pingResponse);
	}


/**
 * Return the long response message from the HTTP connection used to
 * connect to the remote server to PUT a file.
 * @return The long message back from the HTTP connection
 */

	public String getPingLongMessage()
	{
		if (pingLongMessage != null && pingLongMessage.length() >= 0) return pingLongMessage;
		return this.getPingShortMessage();
	}


/**
 * Return the response from the HTTP connection used to connect to
 * the remote server to PUT a file.
 * @return The response code back from the remote server
 */

	public int getPutResponse()
	{
		return this.putResponse;
	}


/**
 * Return the response message from the HTTP connection used to
 * connect to the remote server to PUT a file.
 * @return The short message back from the HTTP connection
 */

	public String getPutShortMessage()
	{
		if (putShortMessage != null && putShortMessage.length() >= 0) return putShortMessage;
		return HttpUtils.getStatusMessage(putResponse);
	}


/**
 * Return the long response message from the HTTP connection used to
 * connect to the remote server to PUT a file.
 * @return The long message back from the HTTP connection
 */

	public String getPutLongMessage()
	{
		if (putLongMessage != null && putLongMessage.length() >= 0) return putLongMessage;
		return this.getPutShortMessage();
	}


/**
 * Give the file size reported by the server after the PUT.
 * @return The file size reported on the PUT request
 */

	public long getPutFileSize()
	{
		return this.putFileSize;
	}


/**
 * Give the file date and time that is sent with the PUT request.
 * @return The file date and time that is to be sent on the PUT request
 */

	public long getPutFileDateTime()
	{
		if (this.fileObjToPUT != null)
			return this.fileObjToPUT.lastModified();
		else
			return 0;
	}


/**
 * Return the response from the HTTP connection used to connect to
 * the remote server to Verify that the PUT file was saved.
 * @return The response code back from the remote server
 */

	public int getVerifyResponse()
	{
		return this.verifyResponse;
	}


/**
 * Return the response message from the HTTP connection used to
 * connect to the remote server to Verify that the PUT file was saved.
 * @return The short message back from the HTTP connection
 */

	public String getVerifyShortMessage()
	{
		if (verifyShortMessage != null && verifyShortMessage.length() >= 0) return verifyShortMessage;
		return HttpUtils.getStatusMessage(verifyResponse);
	}


/**
 * Return the long response message from the HTTP connection used to
 * connect to the remote server to Verify that the PUT file was saved.
 * @return The long message back from the HTTP connection
 */

	public String getVerifyLongMessage()
	{
		if (verifyLongMessage != null && verifyLongMessage.length() >= 0) return verifyLongMessage;
		return this.getVerifyShortMessage();
	}


/**
 * Give the file size reported by the server on the Verify request.
 * @return The file size that was verified on the PUT request
 */

	public long getVerifyFileSize()
	{
		return this.verifyFileSize;
	}


/**
 * Return the response from the HTTP connection used to connect to
 * the remote server to Activate the PUT file.
 * @return The response code back from the remote server on the Activate
 */

	public int getActivateResponse()
	{
		return this.activateResponse;
	}


/**
 * Return the short response message from the HTTP connection used to
 * connect to the remote server to Activate the PUT.
 * @return The short message back from the HTTP connection
 */

	public String getActivateShortMessage()
	{
		if (activateShortMessage != null && activateShortMessage.length() >= 0) return activateShortMessage;
		return HttpUtils.getStatusMessage(activateResponse);
	}


/**
 * Return the long response message from the HTTP connection used to
 * connect to the remote server to Activate the PUT.
 * @return The long message back from the HTTP connection
 */

	public String getActivateLongMessage()
	{
		if (activateLongMessage != null && activateLongMessage.length() >= 0) return activateLongMessage;
		return this.getActivateShortMessage();
	}


/**
 * Verify that the remote service either redirects to HTTPS or returns a
 * successful response. A redirect sets forceHTTPS. The expected redirect is
 * to the same server from a HTTP to a HTTPS link. Any cross server redirects
 * will return false.
 * @return Flag indicating whether the remote service is valid or redirects
 */

	protected boolean isHTTPSRedirect()
	{
		if (!this.verifyCanPUT()) return false;

		HttpURLConnection conn = this.connect(PARAMVALUE_TestRedirect, false, 0);
		if (conn == null) return false;
		try {
			// Connect to the server to see if it redirects
			pingResponse = conn.getResponseCode();
			pingShortMessage = getStatusMessage(conn);
			pingLongMessage = getLongResponseMessage(conn);
			String locationURLStr = conn.getHeaderField("Location");
			String toURLStr = conn.getURL().toString();
			conn.disconnect();

			// If it is redirected, compare everything after the scheme with the current URL
			if (pingResponse == HttpURLConnection.HTTP_MOVED_TEMP) {
				locationURLStr = locationURLStr.substring(locationURLStr.indexOf("://"));
				toURLStr = toURLStr.substring(toURLStr.indexOf("://"));
				if (locationURLStr.equalsIgnoreCase(toURLStr)) {
					// forceHTTPS is set only here. Every later request (canput, put, verify,
					// activate) reads it to choose the scheme.
					this.forceHTTPS = true;
					return true;
				}
			}

			// If no redirect then it must return OK
			else if (pingResponse == HttpURLConnection.HTTP_OK)
				return true;

			// Failed test HTTPS redirects
			return false;
		}
		catch (Exception ee) {
			// A 504 "No Response" is recorded only when no status message has been captured yet. A
			// response already read is kept as the reported result.
			if (this.pingShortMessage == null) {
				this.pingResponse = 504; // Gateway Timeout
				this.pingShortMessage = "No Response";
			}
		}
		finally {
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		return false;
	}


/**
 * Test the remote service to see if it is available and will allow a PUT.
 * @return Flag indicating whether the remote service responded properly
 */

	protected boolean pingRemoteService()
	{
		if (!this.verifyCanPUT()) return false;

		// Verify that it redirects properly
		if (!this.isHTTPSRedirect()) return false;

		// Uses the scheme decided by the redirect test that has just run.
		HttpURLConnection conn = this.connect(PARAMVALUE_CanPut, this.forceHTTPS, 0);
		if (conn == null) return false;

		try {
			// Query the put URL to see if it responds
			pingResponse = conn.getResponseCode();
			pingShortMessage = getStatusMessage(conn);
			pingLongMessage = getLongResponseMessage(conn);
			conn.disconnect();

			// Test to see if this request responded properly
			if (pingResponse/100 == 2 || pingResponse == HttpURLConnection.HTTP_NOT_MODIFIED)
				return true;
			else
				return false;
		}
		catch (Throwable tt) {
			if (this.pingShortMessage == null) {
				this.pingResponse = 504; // Gateway Timeout
				this.pingShortMessage = "No Response";
			}
			return false;
		}
		finally {
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}


/**
 * Put the previously assigned file to the remote server specified during the constructor step. The
 * file put will occur in blocks of 5 MB. A failed return value will indicate why the PUT failed.
 * @return The HTTP status code of the PUT, or of the verify if that failed
 */

	public int putFile()
	{
		// Check that the object was initialized
		if (!this.verifyCanPUT()) {
			return HttpURLConnection.HTTP_PRECON_FAILED; // 412
		}

		// Verify host is OK and issues redirect to HTTPS
		if (!this.pingRemoteService()) {
			// A ping failure is copied into the put fields, so getPutResponse and the put messages
			// explain why nothing was sent.
			this.putResponse = this.pingResponse;
			this.putShortMessage = this.pingShortMessage;
			this.putLongMessage = this.pingLongMessage;
			return this.putResponse;
		}

		// Shortcut the PUT if the file already exists exactly as the destination
		if (this.pingResponse == HttpURLConnection.HTTP_NOT_MODIFIED) {
			this.putResponse = HttpURLConnection.HTTP_OK;
			this.putShortMessage = this.pingShortMessage;
			this.putLongMessage = this.pingLongMessage;
			this.putFileSize = this.fileObjToPUT.length();
			this.verifyResponse = HttpURLConnection.HTTP_OK;
			this.verifyShortMessage = this.pingShortMessage;
			this.verifyLongMessage = this.pingLongMessage;
			this.verifyFileSize = this.fileObjToPUT.length();
			return this.putResponse;
		}

		HttpURLConnection conn = null;
		OutputStream wr = null;
		InputStream fileStream = null;
		try {
			// 31744 bytes. This is both the stream buffer size and the read buffer size.
			int bufferSize = 31*1024; // 31 KB
			int currWriteSize = 0;

			// Initialize buffer variables to open and read from the file being uploaded
			this.putSoFar = 0;
			fileStream = new BufferedInputStream(new FileInputStream(this.fileObjToPUT), bufferSize);
			if (fileStream == null) return HttpURLConnection.HTTP_INTERNAL_ERROR; // 500

			int chunkSize = 0;
			long lastPutSoFar = 0;

			// The file goes up as a series of separate PUT requests, one connection per chunk of
			// at most CHUNK_SIZE_MAX bytes. For a 12 MB file the chunks are 5242880, 5242880 and
			// 2097152 bytes. After each chunk the server's Resource_Validation size must equal
			// putSoFar, so it reports the total received, not the chunk size.
			while (this.putSoFar < this.fileObjToPUT.length()) {

				// Limit the chunk to the maximum size or the remaining data
				if ((this.putSoFar + PutClient.CHUNK_SIZE_MAX) > this.fileObjToPUT.length())
					chunkSize = (int)(this.fileObjToPUT.length() - this.putSoFar);
				else
					chunkSize = CHUNK_SIZE_MAX;

				// Connect to the remote service PUT destination
				conn = this.connect(PARAMVALUE_PutFile, forceHTTPS, chunkSize);
				if (conn == null) return HttpURLConnection.HTTP_BAD_REQUEST;

				// Create the stream for the data to send the data later
				wr = new BufferedOutputStream(conn.getOutputStream(), bufferSize);

				// Initialize counters for tracking the data sent in the chunk
				int sizeWritten = 0;
				currWriteSize = 0;
				byte[] b = new byte[bufferSize];

				// Loop reading the bytes of the entity file and write them
				// (adjusted for a chunk or entire file)
				while ((sizeWritten = fileStream.read(b, 0, (currWriteSize + b.length > chunkSize)?(chunkSize-currWriteSize):b.length)) != -1) {
					wr.write(b, 0, sizeWritten);
					currWriteSize += sizeWritten;
					this.putSoFar += sizeWritten;

					// If it exceeds the chunkSize then get out of this loop
					if (currWriteSize >= chunkSize)
						break;
				}

				// Flush the PUT data
				wr.flush();

				// Update the status on error or if there is more data to write
				putResponse = conn.getResponseCode();
				putShortMessage = getStatusMessage(conn);
				putLongMessage = this.getLongResponseMessage(conn);
				putFileSize = getResponseFileSize(conn.getHeaderField(HEADER_ResourceValidation));
				conn.disconnect();
				// Any non-2xx chunk, or any cumulative size that disagrees with putSoFar, ends the
				// upload here. verifyPut is then never reached.
				if (putResponse/100 != 2)
					return putResponse;
				if (this.putFileSize != this.putSoFar) {
					this.putResponse = HttpURLConnection.HTTP_INTERNAL_ERROR; // 500
					this.putShortMessage = null;
					this.putLongMessage = null;
					return this.putResponse;
				}
			}

			// Close the data stream
			fileStream.close();

			// Check that the last put call responded properly
			if (putResponse/100 != 2) return this.putResponse;

			// Verify that the put was successful
			if (!verifyPut()) return verifyResponse;
		} // end of try
		catch (Throwable tt) {
			this.putResponse = HttpURLConnection.HTTP_INTERNAL_ERROR; // 500
			this.putShortMessage = null;
			this.putLongMessage = String.valueOf(tt);
			return HttpURLConnection.HTTP_INTERNAL_ERROR; // 500
		}
		finally {
			if (wr != null) {
				try {
					wr.flush();
					wr.close();
				} catch (Throwable tt9) {}
				wr = null;
			}
			if (fileStream != null) {
				try {fileStream.close();} catch (Throwable tt) {}
				fileStream = null;
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}

		// Return the successful/failed put response
		return this.putResponse;
	}


/**
 * Check whether the PUT was successful. This will connect to the remote web site
 * and use the Resource_Validation header from a HEAD request. The response is
 * expected to be 2xx, and the parsed file size should match the local file size,
 * unless the file was already unchanged.
 * @return Flag indicating the server returned 2xx and the PUT was successful
 */

	public boolean verifyPut()
	{
		// Check that the object was initialized
		if (!this.verifyCanPUT()) return false;

		// Shortcut the verify if the file already exists exactly as the destination
		if (this.pingResponse == HttpURLConnection.HTTP_NOT_MODIFIED) {
			this.verifyResponse = HttpURLConnection.HTTP_OK;
			this.verifyShortMessage = this.pingShortMessage;
			this.verifyLongMessage = this.pingLongMessage;
			this.verifyFileSize = this.fileObjToPUT.length();
			return true;
		}

		HttpURLConnection conn = this.connect(PARAMVALUE_Verify, this.forceHTTPS, 0);
		if (conn == null) return false;
		try {
			// Query the remote file size and compare it to the local file size
			verifyResponse = conn.getResponseCode();
			verifyShortMessage = getStatusMessage(conn);
			verifyLongMessage = this.getLongResponseMessage(conn);
			verifyFileSize = getResponseFileSize(conn.getHeaderField(HEADER_ResourceValidation));

			conn.disconnect();
			// Verify that the file sizes match and that the PUT responded properly
			if (verifyResponse/100 == 2 && fileObjToPUT.length() == verifyFileSize)
				return true;
			else
				return false;
		}
		catch (Throwable tt) {
			return false;
		}
		finally {
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}


/**
 * Command the remote service to activate the previously PUT data.
 * @return Flag indicating the server returned 2xx and the reported file size matches
 */

	public boolean activateRemoteFile()
	{
		// Reset first so that an early return leaves activate reported as failed.
		this.activateResponse = HttpURLConnection.HTTP_BAD_REQUEST;
		if (!this.verifyCanPUT()) return false;

		// Query the put URL to see if it responds
		HttpURLConnection conn = this.connect(PARAMVALUE_Activate, this.forceHTTPS, 0);
		if (conn == null) return false;
		try {
			// Query the put URL to see if it responds
			activateResponse = conn.getResponseCode();
			activateShortMessage = getStatusMessage(conn);
			activateLongMessage = this.getLongResponseMessage(conn);
			activateFileSize = getResponseFileSize(conn.getHeaderField(HEADER_ResourceValidation));
			conn.disconnect();

			// A 304 on activate counts as success, as it does for ping.
			if (activateResponse == HttpURLConnection.HTTP_NOT_MODIFIED) activateResponse = HttpURLConnection.HTTP_OK;
			if (activateResponse/100 == 2 && fileObjToPUT.length() == activateFileSize)
				return true;
			else
				return false;
		}
		catch (Throwable tt) {
			return false;
		}
		finally {
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}


/**
 * Connect to the remote service and prepare an operation based on the
 * operation provided. That could be TEST to determine if redirects work
 * or PUT file or VERIFY.
 * @param operation The operation being asked
 * @param useHTTPS Flag indicating whether to use HTTPS encrypted communication
 * @param chunkSize The size of the data chunk being sent (0 when no data is sent)
 * @return The prepared connection, or null on failure
 */

	protected HttpURLConnection connect(String operation, boolean useHTTPS, int chunkSize)
	{
		if (operation == null || operation.length() < 1) return null;
		String httpReqMethod = "HEAD";
		boolean isFileSend = false;
		URL destURL = null;
		HttpURLConnection conn = null;

		// Set the URL depending on the operation
		int operationType = 0; // 0=Unknown,1=Test
		if (operation.equalsIgnoreCase(PARAMVALUE_TestRedirect)) {
			operationType = 1;
		}
		else // Set as a PUT request
		if (operation.equalsIgnoreCase(PARAMVALUE_PutFile)) { // isFileSend
			httpReqMethod = "PUT";
			isFileSend = true;
		}

		// Construct the URL to query the remote put service
		String putURL = null;
		if (!useHTTPS)
			putURL = remoteService.toURL(false); // false=HTTP
		else
			putURL = remoteService.toURL(true); // true=HTTPS
		// A '?' is appended so that urlParams can follow directly after it.
		if (putURL.indexOf("?") < 0) putURL += "?";
		try {
			// The redirect test sends the bare service URL with no file parameters and no
			// credentials. Every other operation adds the file name, size and last-modified
			// milliseconds. Example for verify:
			// "?Step1&put=a.jar&filesize=10&datetime=<ms>&do=verify".
			if (operationType == 1) // TestRedirect
				destURL = new URL(putURL);
			else
				destURL = new URL(putURL
					+ this.urlParams + "&"
					+ PARAM_PutFile + "=" + URLEncoder.encode(AdmUtil.getDeBracketedString(this.fileObjToPUT.getName()), "UTF8")
					+ "&" + PARAM_PutSize + "=" + this.fileObjToPUT.length()
					+ "&" + PARAM_PutDateTime + "=" + this.fileObjToPUT.lastModified()
					+ ((!isFileSend)?("&" + PARAM_Function + "=" + URLEncoder.encode(operation, "UTF8")):(""))
				);
		}
		catch (Exception ee) {}
		if (destURL == null) return null;

		try {
			// Open the connection to the remote server
			conn = (HttpURLConnection)destURL.openConnection();
			if (conn == null) return null;

			// Disable redirects
			conn.setInstanceFollowRedirects(false);

			// Set the authorization from the proxy being configured
			if (operationType == 0 && remoteService.getAuthenticationMethod() == -100
			&&  remoteService.getUserID(false) != null) {
				conn.setRequestProperty("Authorization", "Basic "+NWBase64.encode(remoteService.getUserID(true), remoteService.getPassword(true)));
			}

			// Set the HTTP timeouts
			try {
				// Called through reflection so a missing method is ignored
				// Make a call to SetConnectTimeout(60000)
				final String mthdName = "setConnectTimeout";
				Class[] parmTypes = new Class[1];
				parmTypes[0] = int.class;
				Object[] parmValue = new Object[1];
				parmValue[0] = new Integer(60000); // 60 seconds for timeout
				Method mthdObj = conn.getClass().getMethod(mthdName, parmTypes);
				mthdObj.invoke(conn, parmValue);

				// Make a call to SetReadTimeout(60000)
				final String mthdName2 = "setReadTimeout";
				Method mthdObj2 = conn.getClass().getMethod(mthdName2, parmTypes);
				mthdObj2.invoke(conn, parmValue);
			}
			catch (Throwable tt) {}

			// Set the SSL certificates and HTTPS specific properties
			try {
				// The SSL socket factory and hostname verifier are replaced only for HTTPS
				// connections, and only once a socket factory has been set up. Any failure here
				// leaves the default SSL settings in place.
				if (conn instanceof HttpsURLConnection && SSLObjects.wsSSLSocketFactory != null) {
					((HttpsURLConnection) conn).setHostnameVerifier(SSLObjects.wsHostnameVerifier);
					((HttpsURLConnection) conn).setSSLSocketFactory(SSLObjects.wsSSLSocketFactory);
				}
			}
			catch (Throwable tt2) {}

			// SetRequest HEAD/PUT
			conn.setRequestMethod(httpReqMethod);
			conn.setUseCaches(false);
			conn.setDefaultUseCaches(false);

			// Only a PUT sends data
			conn.setDoInput(true);
			conn.setDoOutput(isFileSend);
			if (isFileSend) {
				// The declared length must match the bytes actually written for this chunk.
				// putFile keeps the two in step through chunkSize.
				conn.setRequestProperty("Content-length", Integer.toString(chunkSize));
				conn.setRequestProperty("Content-type", MIME_QFSearchBinary);
				// putSoFar is still 0 when the first chunk's connection is built, because it only
				// grows after bytes are written. So only the second and later chunks carry
				// Chunk_Type: append. Moving the putSoFar update before connect would mark the
				// first chunk as an append.
				if (this.putSoFar > 0)
					conn.setRequestProperty(HEADER_CHUNK_TYPE, CHUNK_APPEND);
			}
		} // end of try
		catch (Throwable tt) {
			return null;
		}

		// Return the connection
		return conn;
	}


/**
 * Copy all the primitive variables from the passed in PUT object to this object.
 * This simplifies the need to copy in and out all of the private variables that get
 * assigned.
 * @param putClient The calling PUT object
 * @return Flag indicating whether the assign was successful
 */

	protected boolean assign(PutClient putClient)
	{
		// Copies all state except putSoFar. The RemoteService and File references are shared with
		// the source object, not duplicated.
		this.remoteService = putClient.remoteService;
		this.objectTypeToPUT = putClient.objectTypeToPUT;
		this.fileNameToPUT = putClient.fileNameToPUT;
		this.fileObjToPUT = putClient.fileObjToPUT;
		this.urlParams = putClient.urlParams;

		this.pingResponse = putClient.pingResponse;
		this.pingShortMessage = putClient.pingShortMessage;
		this.pingLongMessage = putClient.pingLongMessage;
		this.forceHTTPS = putClient.forceHTTPS;

		this.putResponse  = putClient.putResponse;
		this.putShortMessage = putClient.putShortMessage;
		this.putLongMessage = putClient.putLongMessage;
		this.putFileSize = putClient.putFileSize;

		this.verifyResponse = putClient.verifyResponse;
		this.verifyShortMessage = putClient.verifyShortMessage;
		this.verifyLongMessage = putClient.verifyLongMessage;
		this.verifyFileSize = putClient.verifyFileSize;

		this.activateResponse = putClient.activateResponse;
		this.activateShortMessage = putClient.activateShortMessage;
		this.activateLongMessage = putClient.activateLongMessage;
		this.activateFileSize = putClient.activateFileSize;
		this.assigned = true;

		return this.assigned;
	}


/**
 * Return the state of all the instance variables to the caller for logging.
 * @return A String containing all of the instance variables
 */

	public String getObjectState()
	{
		StringBuffer sb = new StringBuffer(1000);
		sb.append("assigned               : ").append(this.assigned);
		sb.append("\nFirstError?          : ").append(this.getFirstErrorResponse());
		sb.append("\nremoteService        : ").append(this.remoteService.toURL());
		sb.append("\nfileNametoPUT        : ").append(this.fileNameToPUT);
		sb.append("\nfileObjToPUT         : ").append(this.fileObjToPUT);
		sb.append("\nurlParams            : ").append(this.urlParams);
	
		sb.append("\npingResponse         : ").append(this.pingResponse);
		sb.append("\npingShortMessage     : ").append(this.pingShortMessage);
		sb.append("\npingLongMessage      : ").append(this.pingLongMessage);
		sb.append("\nforceHTTPS           : ").append(this.forceHTTPS);
	
		sb.append("\nputResponse          : ").append(this.putResponse);
		sb.append("\nputShortMessage      : ").append(this.putShortMessage);
		sb.append("\nputLongMessage       : ").append(this.putLongMessage);
		sb.append("\nputFileSize          : ").append(this.putFileSize);
	
		sb.append("\nverifyResponse       : ").append(this.verifyResponse);
		sb.append("\nverifyShortMessage   : ").append(this.verifyShortMessage);
		sb.append("\nverifyLongMessage    : ").append(this.verifyLongMessage);
		sb.append("\nverifyFileSize       : ").append(this.verifyFileSize);
	
		sb.append("\nactivateResponse     : ").append(this.activateResponse);
		sb.append("\nactivateShortMessage : ").append(this.activateShortMessage);
		sb.append("\nactivateLongMessage  : ").append(this.activateLongMessage);
		sb.append("\nactivateFileSize     : ").append(this.activateFileSize);

		return sb.toString();
	}


/*
 * Methods Used Internally
 */

/**
 * Verify that all the necessary initialization information was provided either in
 * the constructor or from the set() methods.
 * @return Flag indicating that the Client/Server can PUT
 */

	private boolean verifyCanPUT()
	{
		// Verify that all of the providers were initialized correctly
		if (remoteService == null) return false;
		// Each network step needs both the service and an accepted file. The assigned flag is not
		// checked here.
		if (fileNameToPUT == null || fileObjToPUT == null) return false;
		return true;
	}


/**
 * Get the file size from the Resource_Validation Header value of the remote server.
 * This value is set from the remote server to indicate the current state of what
 * the remote service has available to it.
 * @param resourceValueStr Resource_Validation Header value
 * @return Long value of the file size, or -1 if not present
 */

	private static long getResponseFileSize(String resourceValueStr)
	{
		if (resourceValueStr == null || resourceValueStr.length() < 1) return -1;
		// A non-numeric header value makes parseLong throw NumberFormatException. Callers catch
		// it: putFile turns it into a 500 and verifyPut into false.
		return Long.parseLong(resourceValueStr);
	}


/**
 * Return the response status message.
 * @param conn The open connection object to the remote service
 * @return Error status message appropriate for the request
 */

	public static String getStatusMessage(HttpURLConnection conn)
	{
		// Check for null input
		if (conn == null) return null;

		try {
			// Extract the response message from the connection object
			String respMsg = conn.getResponseMessage();
			// A blank reason phrase falls back to the standard text for the status code.
			if (respMsg != null && respMsg.trim().length() > 0) return respMsg;

			// Return a default for this servlet
			return HttpUtils.getStatusMessage(conn.getResponseCode());
		}
		catch (Throwable tt) {
			return null;
		}
	}


/**
 * Derive the long description of an error message.
 * @param conn The open connection object to the remote service
 * @return Descriptive error message
 */

	private static String getLongResponseMessage(HttpURLConnection conn)
	{
		// Check for null input
		if (conn == null) return null;

		// Extract the message of the connection object
		String respMsg = conn.getHeaderField("ElmeRaServerMsg");
		// The server message header is URL-encoded UTF-8 and is decoded before use.
		if (respMsg != null && respMsg.length() > 0) {
			respMsg = URLDecoder.getFinalParamValue(respMsg, "UTF8");
		}

		// If it does not exist then return the short description
		if (respMsg == null || respMsg.length() < 1) {
			respMsg = getStatusMessage(conn);
		}

		// Return the HTTP status code message
		return respMsg;
	}


/**
 * Helper routine to print all the standard variables of URLConnection object.
 */

	private static void printURLConnectionDetails(HttpURLConnection conn)
	{
		try {
			System.err.println("URLConnection: ");
			System.err.println("  Request properties:");
			System.err.println("    AllowUserInteraction: " + conn.getAllowUserInteraction());
			System.err.println("    DefaultAllowUserInteraction: " + HttpURLConnection.getDefaultAllowUserInteraction());
			System.err.println("    RequestProperty(content-type): " + conn.getRequestProperty("Content-type"));
			System.err.println("    DefaultRequestProperty(content-type): " + HttpURLConnection.getDefaultRequestProperty("Content-type"));
			System.err.println("    RequestProperty(content-length): " + conn.getRequestProperty("Content-length"));
			System.err.println("    DefaultRequestProperty(content-length): " + HttpURLConnection.getDefaultRequestProperty("Content-length"));
			System.err.println("    Follow Redirects: " + HttpURLConnection.getFollowRedirects());
			System.err.println("    Request Method: " + conn.getRequestMethod());
			System.err.println("    doInput: " + conn.getDoInput());
			System.err.println("    doOutput: " + conn.getDoOutput());
			System.err.println("    Use Caches: " + conn.getUseCaches());
			System.err.println("    Default Use Caches: " + conn.getDefaultUseCaches());
			System.err.println("    URL: " + conn.getURL());

			System.err.println("  Response properties:");
			System.err.println("    Status Code: " + conn.getResponseCode());
			// Header index 0 is the status line and has no key, so the listing starts at 1. It
			// stops at the first missing key, after at most 19 headers.
			for (int i = 1; i < 20; i++) {
				if (i > 20)
					break;
				try {
					String headerKey = conn.getHeaderFieldKey(i);
					String headerStr = conn.getHeaderField(i);
					if (headerKey == null)
						break;
					System.err.println("    " + headerKey + ": " + headerStr);
				}
				catch (Throwable tt) {
					tt.printStackTrace(); 
				}
			}
			// getContent reads the response body from the connection.
			System.err.println("    " + conn.getContent());
		}
		catch (Throwable ee) {
			ee.printStackTrace();
		}
	}

} // end of class
