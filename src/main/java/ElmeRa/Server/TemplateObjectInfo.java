package ElmeRa.Server;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Vector;

class TemplateObjectInfo
{
  protected String fullFilenameOrURL = null;
  protected Date   date = null;

  // Constructors
  public TemplateObjectInfo()
  {
  }

  public TemplateObjectInfo(String fullFilenameOrURL)
  {
    // Records the timestamp current at construction; it is null when the name is empty or the
    // lookup throws.
    this(fullFilenameOrURL, getCurrentDate(fullFilenameOrURL));
  }

  public TemplateObjectInfo(String fullFilenameOrURL, Date date)
  {
    this.fullFilenameOrURL = fullFilenameOrURL;
    this.date = date;
  }


  /**
   * Matches the exact stored string, so differing separators or case do not match. A null or empty
   * filename returns -1 without scanning. Every element must be a TemplateObjectInfo. The lock is
   * on the class, not on the vector.
   */
  public static synchronized int indexOf(String filename, Vector v)
  {
    int len = v.size();

    if ((filename != null) && filename.length() > 0)
      for (int i = 0; i < len; i++)
        if (filename.equals( ((TemplateObjectInfo)v.elementAt(i)).fullFilenameOrURL))
          return i;

    return -1;
  }


  //-------
  // Get this objects *current* timestamp on the filesystem.
  public Date getCurrentDate()
  {
    return getCurrentDate(this.fullFilenameOrURL);
  };


  /**
   *  Get the current system timestamp of a file or URL.
   * @param filenameOrURL A full path or file URL (such as file://c:/dir/file.txt)
   *                      or a URL (such as an http address)
   * @return The date/time of the filesystem file or URL.
   */
  public static Date getCurrentDate(String filenameOrURL)
  {
    if (filenameOrURL == null || filenameOrURL.length() == 0)
      return null;

    String checkFullFilenameOrURL = filenameOrURL.replace(File.separatorChar, '/');

    // Allow file URLs on non-windows platforms.
    // Example:  file:///path/file.txt on platforms with
    //   a filesystem starting at root ("/")
    //   ...or...
    // Example:  file://c:/directory/file.txt
    if (checkFullFilenameOrURL.startsWith("file://") &&
        checkFullFilenameOrURL.length() > 7)
    {
      checkFullFilenameOrURL = checkFullFilenameOrURL.substring(7);

      // Remove additional "/" for Windows paths
      if (checkFullFilenameOrURL.charAt(0) == '/' &&
          checkFullFilenameOrURL.length() > 2 &&
          checkFullFilenameOrURL.charAt(2) == ':')
        checkFullFilenameOrURL = checkFullFilenameOrURL.substring(1);
    }

    // Check if this is an absolute pathname
    if (checkFullFilenameOrURL.indexOf("://") < 1)
    {
      // Taken when "://" is absent or at index 0. File.lastModified() returns 0 for a missing
      // file, so that case yields the epoch rather than null.
      try
      {
        return new Date((new File(checkFullFilenameOrURL)).lastModified());
      }
      catch (Exception e)
      {
      }
    }
    else
    {
      // Otherwise, try a URL
      URLConnection urlConnection = null;
      try
      {
        URL tempURL = new URL(checkFullFilenameOrURL);
        urlConnection = tempURL.openConnection();
        // getLastModified() is 0 when the header is absent; the response Date header is used
        // instead and may also be 0.
        long timeStamp = urlConnection.getLastModified();
        if (timeStamp == 0)
          timeStamp = urlConnection.getDate();

        return new Date(timeStamp);
      }
      catch (Exception e)
      {
      }
      finally
      {
        if (urlConnection instanceof HttpURLConnection)
          ((HttpURLConnection)urlConnection).disconnect();
        else if (urlConnection != null)
        {
          try
          {
            urlConnection.getInputStream().close();
          }
          catch (Exception closeException)
          {
          }
        }
      }
    }

    // Reached only when a lookup threw.
    return null;
  }



}
