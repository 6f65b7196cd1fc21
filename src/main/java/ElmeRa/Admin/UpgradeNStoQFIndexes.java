/*
 * Command-line migration that loads an old and a new configuration and, for each collection of the
 * old one that has a same-named collection in the new one, moves its index files into the new
 * collection's index directory. Files ending in .idx or .inc, in any case, are given the names
 * qfind.idx and qfind.inc, while crawler.log keeps its name. Each move tries a rename first and
 * falls back to a byte copy, and progress and errors go to stderr instead of being thrown.
 */
package ElmeRa.Admin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
* Moves the index, inc and crawler.log files of each collection in the old
* configuration to the index location of the same-named collection in the new one.
*/
public class UpgradeNStoQFIndexes
{
    public UpgradeNStoQFIndexes(String[] args)
    {
        // With fewer than two arguments nothing happens and nothing is printed; args[0] is loaded
        // as the old configuration and args[1] as the new.
        if (args.length<2)
        {
            return;  
        }
        
        try 
        {
            System.err.println("QF: About to copy indexes from " + args[0] + " to " + args[1]);
    
            Config config = new Config(args[1]);
            Config oldConfig = new Config(args[0]);
    
            // A null enumeration is treated as having no collections.
            for (Enumeration e = oldConfig.collectionElements(false); e != null && e.hasMoreElements(); )
            {
                Collection oldC = null;
    
                oldC = (Collection)(e.nextElement());
         
                String oldPath = oldC.getIndexLocation(4, -2);
                Collection newC  = config.getCollectionByName(oldC.getName());
    
            String newPath;
                // Old collections with no same-named counterpart in the new configuration are
                // skipped.
                if (newC==null)
                {
                    System.err.println("QF: new collection is null");
                    continue;
                }
                // The target directory is created if missing; the mkdirs result is not checked, so
                // a failure shows up later as a rename or copy error.
                newPath = newC.getIndexLocation(4, -2);
                System.err.println("QF: the new index path is: " + newPath);
                (new File(newPath)).mkdirs();
    
                //Copy the files to new location.
                File oldDir = new File(oldPath);
                String[] oldFiles = oldDir.list();
                // list() returns null when the old path is not a readable directory, and the loop
                // is then skipped.
                for(int ii=0; oldFiles!= null && ii<oldFiles.length; ii++)
                {
                    // Errors are caught per file, so one failed move does not stop the remaining
                    // files or later collections.
                    try
                    {
                        // Every .idx file maps to the same qfind.idx, so several in one directory
                        // all target a single name.
                        if (oldFiles[ii].toLowerCase().endsWith(".idx"))
                        {
                            System.err.println("QF: About to copy the index: " + oldPath + "/" + oldFiles[ii] + " to "
                                                + newPath+"/"+"qfind.idx");
                            rename( oldPath+"/"+oldFiles[ii], 
                                    newPath+"/"+"qfind.idx");
                        }
                        else if (oldFiles[ii].toLowerCase().endsWith(".inc"))
                        {
                            System.err.println("QF: About to copy the inc: " + oldPath + "/" + oldFiles[ii] + " to "
                                                + newPath+"/"+"qfind.inc");
                            rename( oldPath+"/"+oldFiles[ii], 
                                    newPath+"/"+"qfind.inc");
                        }
                        else if ( oldFiles[ii].toLowerCase().equals("crawler.log") )
                        {
                            System.err.println( "QF: About to copy the crawler.log: " + oldPath + "/" + oldFiles[ii] + " to "
                                                + newPath+"/"+"crawler.log" );
                            rename( oldPath + "/" + oldFiles[ii], 
                                    newPath + "/" + "crawler.log" );
    
                        }
                    }
                    catch (Exception ecpy)
                    {
                        System.err.println("QF: Exception while copying indexes: " + ecpy);
                        ecpy.printStackTrace(System.err);
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.err.println("QF: Some unknown error while copying indexes: " + e);
            e.printStackTrace(System.err);
        }
    }

    void rename(String oldPath, String newPath) throws IOException
    {
        System.err.println("QF: About to rename " + oldPath + " to " + newPath);

    // When renameTo fails, the copy below writes the new path, replacing any file already there,
    // and leaves the source in place.
    boolean success = (new File(oldPath)).renameTo(new File(newPath));

    // fall back to copying when the rename is not possible
    if (!success)
    {
        System.err.println("QF: Rename failded, trying to copy index.");
        InputStream in;
        OutputStream out;

        in = new FileInputStream(oldPath);
        // The output is opened inside this try, so the input is closed even when opening the
        // output fails.
        try
        {
            out = new FileOutputStream(newPath);
            try
            {
                byte[] buf = new byte[2048];
                // read returns -1 at end of file, which ends the loop; each chunk is at most 2048
                // bytes.
                for (int len=-1; (len=in.read(buf)) > 0; )
                    out.write(buf, 0, len);
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
       
    }
    }

    public static void main(String []args)
    {
        // All the work happens in the constructor.
        new UpgradeNStoQFIndexes(args);    
    }
}
