package ElmeRa.Admin;

import java.net.HttpURLConnection;

/**
 * Handles ElmeRa version information sent to client console.
 */
class UpdateInfo
{
	protected int httpResponseCode = 0;
	protected String name = null;
	protected String edition = null;
	protected String version = null;
	protected String message = null;
	protected String location = null;

	/**
	 * Leaves the code at 0 and every string null, so hasUpdate returns false.
	 */
	protected UpdateInfo() {}

	/**
	 * Constructs a new UpdateInfo object.
	 *
	 * @param httpResponseCode The HTTP status code received by the console.
	 * @param name The product name of the ElmeRa running on the server.
	 * @param edition The product's edition installed on the server.
	 * @param version The version of ElmeRa installed on the server.
	 */
	public UpdateInfo(int httpResponseCode, String name, String edition, String version, String message, String location)
	{
		// message and location are stored as given, and showObjectState prints them with the rest.
		this.httpResponseCode = httpResponseCode;
		this.name = name;
		this.edition = edition;
		this.version = version;
		this.message = message;
		this.location = location;
	}

	/**
	 * Returns true if there is a newer version of ElmeRa available.
	 */
	public boolean hasUpdate()
	{
		// Only status 205 (Reset Content) means a newer version exists. Any other code, including
		// 200, means none.
		return httpResponseCode == HttpURLConnection.HTTP_RESET;
	}

	/**
	 * Prints the update information to standard error.
	 */
	public void showObjectState()
	{
		System.err.println("  updateResponse: " + httpResponseCode);
		System.err.println("  updateProdName: " + name);
		System.err.println("  updateEdition : " + edition);
		System.err.println("  updateVersion : " + version);
		System.err.println("  updateMessage : " + message);
		System.err.println("  updateLocation: " + location);
	}
}
