package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// file/dir path utilities
// dated directories are named with DATEDIR_FORMATTER, e.g. "2004-09-24; 08.42.29"

public class PathUtils
{
  private static final boolean m_DEBUG = false;
  // shared by all threads, so it parses and formats one call at a time
  public static final DateFormat DATEDIR_FORMATTER
    = new SimpleDateFormat("yyyy-MM-dd; HH.mm.ss", Locale.US)
    {
      public synchronized StringBuffer format(Date date, StringBuffer to, FieldPosition pos)
      {
        return super.format(date, to, pos);
      }

      public synchronized Date parse(String text, ParsePosition pos)
      {
        return super.parse(text, pos);
      }
    };
  private static final int MAX_BACKUPS = 5; // max backup versions kept
  private static final String BACKUP_PREFIX = ".bk";

  /** does a certain file exist? */
  public static boolean fileExists(String dirname, String fname)
  {
    // Relative names are resolved against the working directory before the existence test.
    return fileExists(ensureNormalizedPath(false, dirname, fname,
      null, null, null));
  }

  /** does a certain file exist? */
  public static boolean fileExists(String filename)
  {
    File file = null;

    if((filename == null) || (filename.length() < 1)) return false;

    file = new File(filename);

    if((file != null) && file.exists())
    {
      return true;
    }

    return false;
  }

  /** can a certain file be read from? */
  public static boolean canRead(String filename)
  {
    File file = null;

    if((filename == null) || (filename.length() < 1)) return false;

    file = new File(filename);

    if((file != null) && file.exists() && file.canRead())
    {
      return true;
    }

    return false;
  }

  /** can a certain path be written to? */
  public static boolean couldWrite(String pathname)
  {
    File file = null;

    if((pathname == null) || (pathname.length() < 1)) return false;

    file = new File(pathname);

    if((file == null) || (file.exists() && !file.canWrite()))
    {
      return false;
    }

    if(!file.exists())
    {
      // For a path that does not exist yet, walks up to the nearest existing ancestor and tests
      // whether that one is writable. A relative path with no existing ancestor, such as "x/y.txt"
      // with "x" missing, gives false.
      for(; (file != null) && !file.exists();
        file = file.getParentFile())
        ;

      if(file == null)
      {
        return false;
      }

      if(!file.canWrite())
      {
        return false;
      }
    }

    return true;
  }

  /** does an EXACT match of a file exist?
      (the file where NAME IS "fname" & SIZE IS "fsize"
        & TIME IS "ftime" - i.e. some timestamp clue) */
  public static boolean fileExistsExactMatch
    (String filename, long fsize, long ftime)
  {
    File file = null;
    // Compares in whole seconds with a tolerance of one second either way. For example, 10,500 ms
    // and 11,999 ms become 10 and 11, which match.
    long ms_ftime = (ftime / 1000); // remove milliseconds
    long ms_ctime = 0;

    if(fileExists(filename))
    {
      file = new File(filename);

      ms_ctime = (file.lastModified() / 1000);

      if((file != null) && (file.length() == fsize)
        && (ms_ctime >= (ms_ftime - 1))
        && (ms_ctime <= (ms_ftime + 1)))
      {
        return true;
      }
    }

    return false;
  }

  /** does an EXACT match of a file exist?
      (the file where NAME IS the same name but with a relative path)... */
  public static boolean fileExistsExactMatch(String filename,
    String relpath)
  {
    File file1 = null, file2 = null;
    long ftime = 0, ctime = 0;

    if(fileExists(filename))
    {
      file1 = new File(filename);

      // Looks for a file with the same name inside relpath. Matching size and time within a second
      // means it was already copied there, since copy carries the source time over.
      file2 = new File(relpath, file1.getName());

      if((file2 != null) && (file1 != null))
      {
        ftime = (file2.lastModified() / 1000); // remove ms
        ctime = (file1.lastModified() / 1000); // remove ms

        if(file2.exists() && (file2.length() == file1.length())
          && (ftime >= (ctime - 1)) && (ftime <= (ctime + 1)))
        {
          return true;
        }
      }
    }

    return false;
  }

  /** high-I/O file copy - must have valid filenames below!
      src and dst may not necessarily be in same drive/partition */
  public static void copy(String srcfname, String dstfname)
    throws IOException
  {
    copy(new File(srcfname), new File(dstfname));
  }

  /** high-I/O file copy - must have valid filenames below!
      src and dst may not necessarily be in same drive/partition */
  public static void copy(File srcfile, File dstfile)
    throws IOException
  {
    long arrsize = 0L;
    long fmemory = 0L;
    byte[] bytearr = null;

    if((srcfile == null) || (dstfile == null) || !srcfile.exists())
    {
      return;
    }

    // size the buffer as a fraction of free memory:
    fmemory = Runtime.getRuntime().freeMemory();

    if(fmemory < 1048576L) // 1 MB
    {
      arrsize = (long)((double)fmemory * 0.1D);
    }
    else if(fmemory < 10485760L) // 10 MB
    {
      arrsize = (long)((double)fmemory * 0.2D);
    }
    else if(fmemory < 104857600L) // 100 MB
    {
      arrsize = (long)((double)fmemory * 0.3D);
    }
    else if(fmemory < 1073741824L) // 1 GB
    {
      arrsize = (long)((double)fmemory * 0.4D);
    }
    else
    {
      // allocate max.... (may cause "OutOfMemoryError" error)
      arrsize = 524800000L;
    }

    if(arrsize > srcfile.length())
    {
      arrsize = srcfile.length();
    }

    bytearr = new byte[(int)arrsize];

    copy(srcfile, dstfile, bytearr); // do the actual copy
  }

  /** high-I/O file copy - must have valid filenames below!
      specify passed bytearray to specify memory usage
      src and dst may not necessarily be in same drive/partition */
  public static void copy(File srcfile, File dstfile, byte[] bytearr)
    throws IOException
  {
    int sz = 0;
    File dstpar = null;
    FileInputStream in = null;
    FileOutputStream out = null;

    if((srcfile == null) || (dstfile == null) || !srcfile.exists())
    {
      return;
    }

    if(dstfile != null)
    {
      dstpar = dstfile.getParentFile();
      if((dstpar != null) && !dstpar.exists())
      {
        dstpar.mkdirs();
      }
    }

    try
    {
      in = new FileInputStream(srcfile);
      out = new FileOutputStream(dstfile);

      // A zero-length buffer would make read return 0 on every call and never reach -1. An empty
      // source gets such a buffer from the sizing above and produces an empty destination.
      if(bytearr.length > 0)
      {
        while(true)
        {
          sz = in.read(bytearr);

          if(sz == -1)
          {
            break;
          }
        
          out.write(bytearr, 0, sz);
        }
      }
    }
    finally
    {
      if(in != null)
      {
        in.close();
      }
  
      if(out != null)
      {
        out.close();
      }

      // Runs after both streams are closed, so the copied timestamp is not replaced by later
      // writes. The exact-match checks rely on source and copy sharing a modification time.
      if(dstfile.exists())
      {
        dstfile.setLastModified(srcfile.lastModified());
      }
    }
  }

  /** copies all files, NOT directories, in srcpath to dstpath
      caution: files that do not exist in dstpath will be created,
      others will be overwritten - destination directories are created */
  public static void copyDirectoryFiles(File srcpath, File dstpath)
  {
    int i = 0;
    int limit = 0;
    String[] files = null;
    byte[] bytearr = null;

    if((srcpath == null) || (dstpath == null)
      || !srcpath.isDirectory())
    {
      return;
    }

    if(!dstpath.exists())
    {
      dstpath.mkdirs();
    }

    // list files in source dir
    files = srcpath.list();
    if(files == null)
    {
      return;
    }

    // allocate array once for loop below...
    System.gc();
    bytearr = new byte[100 * 1024]; // 100KB

    limit = files.length;

    // for each file in dir...
    for(i = 0; i < limit; i++)
    {
      try
      {
        // The one 100 KB buffer is reused for every file. Subdirectories cannot be opened as input
        // streams and are skipped along with any other file whose copy throws.
        copy(new File(srcpath, files[i]), new File(dstpath, files[i]),
          bytearr);
      }
      catch(Throwable e)
      {
        continue;
      }
    }
  }

  /** is the subdir represented by this path datestamped in the
      standard format? */
  public static boolean isDatedDirectory(String dirname)
  {
    File dir = null;
    Date dstmp = null;

    if((dirname == null) || (dirname.length() < 1)) return false;

    try
    {
      dir = new File(dirname);

      // DateFormat.parse reads only a leading part of the name, so text after the timestamp is
      // ignored. Dates at or before the 1970 epoch are rejected.
      dstmp = DATEDIR_FORMATTER.parse(dir.getName());
  
      if((dstmp != null) && (dstmp.getTime() > 0L))
      {
        return true;
      }
    }
    catch(Throwable e)
    {
    }

    // possible Throwables: ParseException, IllegalArgumentException (if subdir names are weird)

    return false;
  }

  /** returns the most recent date directory in the form
      yyyy-MM-dd; HH.mm.ss */
  public static String findMostRecentDatedDirectory(String dirname)
  {
    if((dirname == null) || (dirname.length() < 1)) return null;

    File file = findMostRecentDatedDirectory(new File(dirname));

    if(file != null) return file.getPath();

    return null;
  }

  /** returns the most recent date directory in the form
      yyyy-MM-dd; HH.mm.ss */
  public static File findMostRecentDatedDirectory(File dirname)
  {
    int i = 0;
    int limit = 0;
    Date dstmp = null;
    // Starting at the epoch means only directories dated after 1970 can win. On equal dates the
    // first one listed is kept. Non-directories and names that do not parse are skipped.
    Date mostrecent = new Date(0L); // "epoch" in 1970
    String[] datedirs = null;
    File ret = null;

    if((dirname == null) || !dirname.isDirectory())
    {
      return null;
    }

    datedirs = dirname.list(); // list files in dir

    if((datedirs == null) || (datedirs.length < 1)) return null;

    limit = datedirs.length;
    for(i = 0; i < limit; i++) // for each file in dir
    {
      try
      {
        File fdt = new File(dirname, datedirs[i]);

        if(fdt.isDirectory())
        {
          // attempt to parse date dir subfile
          dstmp = DATEDIR_FORMATTER.parse(datedirs[i]);

          if(mostrecent.before(dstmp))
          {
            mostrecent = dstmp;
            ret = fdt;
          }
        }
      }
      catch(Throwable e)
      {
        continue;
      }
    }

    return ret;
  }

  /**
   * Takes the path of one dated directory and deletes its sibling dated directories that are older
   * than it. The directory itself is kept.
   */
  public static void deleteOlderDatedDirectories(String dirname)
  {
    File dir = null;
    Date dstmp = null;

    if((dirname == null) || (dirname.length() < 1)) return;
    try
    {
      dir = new File(dirname);
      dstmp = DATEDIR_FORMATTER.parse(dir.getName());

      // jump back a second, so date comparisons will give us the desired
      // effects (i.e. if this comp date and a date stamp are the same date,
      // there would be no delete - and that is an important case
      dstmp.setTime(dstmp.getTime() - 1000L);
  
      if(dstmp == null) return;
  
      dirname = dir.getParent();
      if(dirname != null)
      {
        deleteOlderDatedDirectories(new File(dirname), dstmp);
      }
    }
    catch(Throwable e)
    {
    }

    // possible Throwables: ParseException, IllegalArgumentException (if subdir names are weird)

    return;
  }

  /** deletes the dated subdirectories of this directory whose date is
      before the given date */
  public static void deleteOlderDatedDirectories(File dirname, Date dt)
  {
    int i = 0;
    int limit = 0;
    File fileobj = null;
    Date ndt = null;
    String[] datedirs = null;

    if((dirname == null) || !dirname.isDirectory()
      || (dt == null)) return;

    datedirs = dirname.list(); // list files in dir

    if((datedirs == null) || (datedirs.length < 1)) return;

    limit = datedirs.length;
    for(i = 0; i < limit; i++) // for each file in dir
    {
      try
      {
        fileobj = new File(dirname, datedirs[i]);

        if(fileobj.isDirectory())
        {
          // does the dated directory sort of represent a timestamp that is less than
          // the compare date, and thus is older?
          ndt = DATEDIR_FORMATTER.parse(datedirs[i]);

          if(dt.after(ndt))
          {
            // Removes only the direct entries. A dated directory that holds subdirectories
            // therefore stays, because the delete below fails on a non-empty directory.
            deleteDirectoryFiles(fileobj); // delete contents
            fileobj.delete(); // explicit delete on subdir emptied above
          }
        }
      }
      catch(Throwable e)
      {
        continue;
      }
    }
  }

  /** deletes the entries directly within this directory (not recursive)
      returns false if it is not a directory or any delete failed */
  public static boolean deleteDirectoryFiles(File puppies)
  {
    int i = 0;
    int limit = 0;
    File file = null;
    boolean ret = true;
    String[] kids = null;

    if((puppies == null) || !puppies.isDirectory())
    {
      return false;
    }

    // clean up mem for big dirs
    System.gc();

    kids = puppies.list(); // list files in dir

    if(kids == null) // no file(s)
    {
      return false;
    }

    limit = kids.length;
    for(i = 0; i < limit; i++) // for each file in dir
    {
      file = new File(puppies, kids[i]);

      if(file != null)
      {
        try
        {
          if(!file.delete())
          {
            // error but continue...
            ret = false;
          }
        }
        catch(Throwable e)
        {
          ret = false;
        }
      }
    }

    return ret;
  }

  /** file deleting... */
  public static boolean deleteFile(String dirstr, String fname)
  {
    File ret = new File(dirstr, fname);

    if(ret != null) return deleteFile(ret);

    return false;
  }

  /** file deleting... */
  public static boolean deleteFile(String fname)
  {
    File ret = new File(fname);

    if(ret != null) return deleteFile(ret);

    return false;
  }

  /** file deleting... */
  public static boolean deleteFile(File puppy)
  {
    int i = 0;
    String[] kids = null;
    String fsep = File.separator;
    File nextkid = null;

    System.gc();

    try
    {
      if(puppy.isDirectory())
      {
        kids = puppy.list(); // list files in dir

        for(i = 0; i < kids.length; i++) // delete each file in dir
        {
          nextkid = new File(puppy.getPath() + File.separator + kids[i]);

          // recursive call, deletes files and dirs
          if(nextkid.isDirectory()) deleteFile(nextkid);

          try { nextkid.delete(); } catch(Throwable t) { }
        }
      }

      try { puppy.delete(); } catch(Throwable t) { }
    }
    catch(Throwable tt) { }

    // Success is judged by absence afterwards, so a path that never existed returns true.
    return !puppy.exists();
  }

  /** creates needed directories to store files specified by filenames
      caution: may accept request (MAY create directories) even if file(s)
      not ready to be WRITTEN into those directories!
      those system calls may not be permitted or may not succeed */
  public static boolean makeDirs(String dirname)
  {
    File nextkid = null;

    if((dirname == null) || (dirname.length() < 1)) return false;
    nextkid = new File(dirname);

    if(nextkid != null)
    {
      if(!nextkid.exists())
      {
        // Also returns true when the path exists as a regular file.
        return nextkid.mkdirs();
      }
      // else directory exists, return true (success)
      return true;
    }

    return false;
  }

  /** moves a group of files from one dir to another
      renames when both are under the same root, otherwise copies then deletes */
  public static void moveDirectoryFiles(File srcpath, File dstpath)
  {
    int i = 0;
    int limit = 0;
    String[] files = null;
    File srcfile = null, dstfile = null;

    if((srcpath == null) || (dstpath == null)
      || !srcpath.isDirectory())
    {
      return;
    }

    // list files in source dir
    files = srcpath.list();
    if(files == null)
    {
      return;
    }

    // free memory before the file operations
    System.gc();

    // create directory if doesn't exist
    if(!dstpath.exists())
    {
      dstpath.mkdirs();
    }

    limit = files.length;

    // Both paths are compared by their file system root, such as "/" or "C:\". A shared root means
    // a plain rename, otherwise a copy followed by a delete.
    if(getTopMostParent(srcpath).equals(getTopMostParent(dstpath)))
    {
      try
      {
        for(i = 0; i < limit; i++)
        {
          srcfile = new File(srcpath, files[i]);
          dstfile = new File(dstpath, files[i]);
  
          if(srcfile != null)
          {
            // rename absolute path, copying when the rename is refused
            if(!srcfile.renameTo(dstfile))
            {
              try
              {
                copy(srcfile, dstfile);
                srcfile.delete();
              }
              catch(Throwable e2)
              {
              }
            }
          }
        }
      }
      catch(Throwable e)
      {
        return;
      }
    }
    else // must do move/delete operation
    {
      copyDirectoryFiles(srcpath, dstpath);
      // only sources whose copy matches in size and time are removed
      for(i = 0; i < limit; i++)
      {
        srcfile = new File(srcpath, files[i]);
        if(srcfile.isFile()
          && fileExistsExactMatch(srcfile.getPath(), dstpath.getPath()))
        {
          srcfile.delete();
        }
      }
    }
  }

  /** more or less, a single file version of the move method
      renames when both are under the same root, otherwise copies then deletes */
  public static void move(File srcfile, File dstfile)
  {
    File dstpar = null;
    boolean isDefiniteRename = false;

    if((srcfile == null) || (dstfile == null) || !srcfile.exists()
      || !srcfile.canRead()) return;

    System.gc();

    // create directory for file if doesn't exist
    dstpar = dstfile.getParentFile();
    if((dstpar != null) && !dstpar.exists())
    {
      dstpar.mkdirs();
    }

    // Checked after the parent directories are created, so the test runs against the real
    // destination directory.
    if(!couldWrite(dstfile.getPath())) return;

    isDefiniteRename
      = getTopMostParent(srcfile).equals(getTopMostParent(dstfile));

    try
    {
      if(isDefiniteRename)
      {
        // renameTo does not replace an existing target on every platform, so the target is removed
        // first.
        if(dstfile.exists()) dstfile.delete();
        if(!srcfile.renameTo(dstfile))
        {
          copy(srcfile, dstfile);
          srcfile.delete();
        }
      }
      else
      {
        copy(srcfile, dstfile);
        srcfile.delete();
      }
    }
    catch(Throwable e)
    {
      return;
    }
  }

  /** extracts extension string on file - after the last '.'
      "." is not part of the string that is returned */
  public static String getFilenameExtension(String qualfilename)
  {
    int extind = -1;

    if((qualfilename == null) || (qualfilename.length() < 1)) return null;

    // Takes the text after the last dot anywhere in the string. For example, "a.tar.gz" gives "gz"
    // and "name." gives "".
    extind = qualfilename.lastIndexOf('.');

    if(extind >= 0)
    {
      return qualfilename.substring(extind + 1);
    }

    return null;
  }

  /** changes filename extension string on file name
      returns "basename.ext" form of changed name */
  public static String changeFilenameExtension
    (String qualfilename, String newext)
  {
    int extind = -1;

    if((qualfilename == null) || (qualfilename.length() < 1)
      || (newext == null) || (newext.length() < 1)) return null;

    // For example, "report.txt" with "csv" gives "report.csv", and "report" with "csv" also gives
    // "report.csv".
    extind = qualfilename.lastIndexOf('.');

    if(extind < 0) // no old extension
    {
      // default: set the extension on the end
      extind = qualfilename.length();
    }

    // otherwise, replace a particular extension only
    return qualfilename.substring(0, extind) + '.' + newext;
  }

  public static File getParent(String filename)
  {
    return getParent(new File(filename));
  }

  public static File getParent(File file)
  {
    String parstr = null;

    if(file == null) return null;

    try
    {
      // Made absolute first so a bare name such as "a.txt" yields the working directory. A root
      // has no parent and is returned as itself.
      file = new File(file.getAbsolutePath());
    }
    catch(Throwable t)
    {
      try
      {
        file = new File(file.getCanonicalPath());
      }
      catch(Throwable t2)
      {
      }
    }

    parstr = file.getParent();

    if((parstr != null) && (parstr.length() > 0))
    {
      file = new File(parstr);
    }

    return file;
  }

  public static File getTopMostParent(String filename)
  {
    return getTopMostParent(new File(filename));
  }

  public static File getTopMostParent(File file)
  {
    String parstr = null;

    if(file == null) return null;

    try
    {
      file = new File(file.getAbsolutePath());
    }
    catch(Throwable t)
    {
      try
      {
        file = new File(file.getCanonicalPath());
      }
      catch(Throwable t2)
      {
      }
    }

    // Climbs until getParent returns nothing, so the result is the file system root of the
    // absolute path.
    while(true)
    {
      parstr = file.getParent();

      if((parstr != null) && (parstr.length() > 0))
      {
        file = new File(parstr);
      }

      if((parstr == null) || (parstr.length() <= 0))
      {
        break;
      }
    }

    return file;
  }

  public static String getFilename(String qualfname)
  {
    String filename = null;
    File file = null;

    if((qualfname == null) || (qualfname.length() < 1)) return null;

    file = new File(qualfname);
    if(file == null) return null;

    filename = file.getName();
    if((filename != null) && (filename.length() >= 1))
    {
      return filename;
    }

    return null;
  }

  /** file name handling utility - handy in some cases */
  public static String getRootname(String qualfname)
  {
    String rootname = null;
    File file = null;
    int extind = -1;

    if((qualfname == null) || (qualfname.length() < 1)) return null;

    file = new File(qualfname);
    if(file == null) return null;

    rootname = file.getName();
    if((rootname != null) && (rootname.length() >= 1))
    {
      // For example, "/x/a.tar.gz" gives "a.tar". ".profile" gives an empty string, not null.
      extind = rootname.lastIndexOf('.');

      if(extind > -1)
      {
        rootname = rootname.substring(0, extind);
      }

      return rootname;
    }

    return null;
  }

  /** strips out the last path segment - a trailing slash is ignored;
      returns the path unchanged if it has no parent */
  public static String removeLastPathSegment(String path)
  {
    String retval = null;

    try
    {
      // strip possible trailing slash
      if(((path.charAt(path.length() - 1)) == File.separatorChar)
        || ((path.charAt(path.length() - 1)) == '\\')
        || ((path.charAt(path.length() - 1)) == '/'))
      {
        path = path.substring(0, path.length() - 1);
      }

      retval = new File(AdmUtil.getBracketedPath(path)).getParent();

      if(retval == null) // was no parent, so just leave alone
      {
        retval = path;
      }
      else
      {
        retval = AdmUtil.getDeBracketedString(ensureNormalizedPath(false,
          retval, null, null, null, null));
      }

      return retval;
    }
    catch(Throwable t)
    {
      // some other error, at least do this...
    }

    return path;
  }

  public static String ensureNormalizedPath(boolean needsTrailingSlash,
    String frag0, String frag1, String frag2, String frag3, String frag4)
  {
    int i = 0;
    File f = null;
    String retfname = null;
    String[] fends = new String[5];

    if(fends == null) return "";
    fends[0] = frag0; fends[1] = frag1; fends[2] = frag2;
    fends[3] = frag3; fends[4] = frag4;

    // Joins the non-empty fragments in order, each resolved to an absolute path. A relative first
    // fragment is resolved against the working directory. For example, (false, "/data", "sub",
    // "f.txt") gives "/data/sub/f.txt".
    for(i = 0; i < fends.length; i++)
    {
      if((fends[i] == null) || (fends[i].length() < 1)) continue;
      f = new File(retfname, fends[i]); // may have nulls in info sets

      try
      {
        retfname = f.getAbsolutePath();
      }
      catch(Throwable t)
      {
        try
        {
          retfname = f.getCanonicalPath();
        }
        catch(Throwable tt)
        {
          // some other error, at least do this...
          retfname = f.getPath();
        }
      }
    }

    // last conversion step
    if(needsTrailingSlash)
    {
      if(!retfname.endsWith(File.separator))
      {
        retfname = retfname + File.separator;
      }
    }
    else // sometimes trailing slash added if frag had one
    {
      if(retfname.endsWith(File.separator))
      {
        retfname = retfname.substring(0, retfname.length() - 1);
      }
    }

    return retfname;
  }

  // rename yourself along w/ any backup versions...
  public static int renameAndBackup(String frompath, String bupath, int nobackups)
  {
    boolean ok = true;
    String oldname = null;
    String newname = null;
    int ret = 0;
    int i = 0;
    File oldf = null;
    File newf = null;
    // Caps the rotation at MAX_BACKUPS, so a request for 8 keeps 5. A value of zero or less skips
    // every step and returns 0.
    int bno = (nobackups > MAX_BACKUPS) ? MAX_BACKUPS : nobackups;

    // Rotates backups from the highest number down, so each rename target has already been moved
    // away before it is filled. For example, with nobackups 3, ".bk3" is deleted, then ".bk2"
    // becomes ".bk3" and ".bk1" becomes ".bk2". Suffixes are appended straight onto bupath, so
    // "data.cfg" gives "data.cfg.bk2".
    for(i = bno; (i >= 1); i--)
    {
      oldname = PathUtils.BACKUP_PREFIX + i;

      newname = PathUtils.BACKUP_PREFIX + (i - 1);

      oldf = new File(bupath + oldname);

      // delete last one (ok)
      if((i == bno) && oldf.exists())
      {
        oldf.delete();
      }

      newf = new File(bupath + newname);
      if(newf.exists())
      {
        try
        {
          if(!newf.renameTo(oldf))
          {
            ok = false;
            // Stops rotating at the first failed rename. The flag then keeps the live file and the
            // new file where they are.
            break;
          }
          else ret++;
        }
        catch(SecurityException se)
        {
          ok = false;
          break;
        }
      }
    }

    // little "bk1" backup file
    if(ok && (bno > 0))
    {
      oldf = new File(bupath);

      if(oldf.exists())
      {
        newf = new File(bupath + PathUtils.BACKUP_PREFIX + 1);

        try
        {
          if(!oldf.renameTo(newf))
          {
            ok = false;
          }
          else ret++;
        }
        catch(SecurityException se)
        {
          ok = false;
        }
      }
    }

    // "new" file to live file
    if(ok && (bno > 0))
    {
      oldf = new File(frompath);

      if(oldf.exists())
      {
        newf = new File(bupath);

        try
        {
          if(oldf.renameTo(newf))
          {
            ret++;
          }
        }
        catch(SecurityException se)
        {
          // nothing - ok
        }
      }
    }

    // Counts only the renames that succeeded. A failure to move frompath into bupath shows up only
    // as a lower count.
    return ret;
  }
}

// end of file
