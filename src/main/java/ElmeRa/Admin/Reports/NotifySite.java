/*
 * Holds cancel, delete, status and error settings shared between a running job and whoever
 * controls or watches it.
 */
package ElmeRa.Admin.Reports;

public class NotifySite
{
	public static final String INIT_STATUS = "Initializing";
	public static final String RUNNING_STATUS = "Running";
	public static final String COMPLETE_STATUS = "Complete";
	public static final String ERROR_STATUS = "Error";

	/**
	 * Volatile so a cancel set on another thread is seen by the worker's next poll.
	 */
	private volatile boolean cancel = false;
	private volatile boolean delete = false;
	private volatile String status = INIT_STATUS;
	private String error = null;

	public NotifySite()
	{
	}

	public void cancel()
	{
		cancel = true;
	}

	public boolean isCanceled()
	{
		return cancel;
	}

	public void delete()
	{
		// Deleting implies canceling.
		cancel = true;
		delete = true;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	public void setErrorString(String error)
	{
		this.error = error;
	}

	public String getErrorString()
	{
		return error;
	}
}
