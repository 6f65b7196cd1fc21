package ElmeRa.Admin.Indexer;

/**
 * A plain data holder. The only constructor sets all four fields, replacing the initial defaults.
 */
public class URLInfo {
	public int number = 0; //number of skipped or failed
	public int bytes = 0; //The number of bytes that the downloaded resource is
	public int seconds = 0; // I think this is the number of seconds that the spider processes the URL
	public String url = "??"; //the URL that was spidered
	
	public URLInfo(int n, int b, int s, String url)
	{
		number = n;
		bytes = b;
		seconds = s;
		this.url = url;
	}
}
