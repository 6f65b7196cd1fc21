package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DateFormat;
import java.util.Date;

/**
 *  Class to write messages to a log file and/or the STD err stream.
 *
 */

public class WriteConsoleMessages {
    private static final boolean m_DEBUG=false;
    /**
     * Built from the platform separator, so the default is a path from the filesystem root, e.g.
     * "/qfsearch/" on Unix.
     */
    public static final String DEFAULT_FILES_LOCATION = java.io.File.separator + "qfsearch" + java.io.File.separator;
    public static final String LOG_FILENAME = "QFSearch.log";
    public static final String LOG_OLDFILENAME_EXT = ".old";
    /**
     * Limit for both revolving files together. setMaxFileSize halves it, so each file rolls at
     * 15000.
     */
    public static final long DEFAULT_MAX_SIZE = 30000;
    public static final String LOG_Destination_File = "file";
    public static final String LOG_Destination_Console = "console";
    public static final String LOG_Destination_Both = "both";
    public static final String LOG_Encoding = "UTF8";

    /**
     * Set again whenever the log file changes, so the next write runs restart() and the date
     * banner for the new file.
     */
    private boolean firstMessage = true;
    private boolean writeToConsole = false;
    private boolean writeToFile = true;
    private java.io.File logFile = null;
    private java.io.File oldFile = null;
    private boolean useRevolvingLog = true;
    private boolean deleteOnRestart = false;
    private boolean write1stDateMsg = true;
    /**
     * Limit for one file, i.e. half of the configured total. The constructors replace it through
     * setMaxFileSize.
     */
    private long maxFileSize = 15000;

    /**
    * Default constructor
    */
    protected WriteConsoleMessages() {
        this(LOG_Destination_File,DEFAULT_FILES_LOCATION + LOG_FILENAME,false,true,true,DEFAULT_MAX_SIZE);
    }

    /**
    * Constructor that writes to the given log file with the default settings.
    *
    * @param filename  Log file name including path.
    */
    public WriteConsoleMessages(String filename) {
        this(LOG_Destination_File,filename,false,true,true,DEFAULT_MAX_SIZE);
    }

    /**
    * The recommended method to call this class (constructor).
    *
    * @param destination  Destination of console messages (File, Console, Both).
    * @param filename  Log file name including path.
    * @param deleteOnRestart   Flag that indicates if the log file should be deleted on restart.
    * @param maxSize  Maximum allowable size for the revolving log.
    */
    public WriteConsoleMessages(String destination, String filename, boolean deleteOnRestart, long maxSize) {
        this(destination,filename,deleteOnRestart,true,true,maxSize);
    }

    /**
    * The recommended method to call this class (constructor).
    *
    * @param destination  Destination of console messages (File, Console, Both).
    * @param filename  Log file name including path.
    * @param deleteOnRestart   Flag that indicates if the log file should be deleted on restart.
    * @param writeOnRestart    Flag that indicates if a message should be written out on restart.
    * @param revolve   Flag whether to use revolving logs or not.
    * @param maxSize  Maximum allowable size for the revolving log.
    */
    public WriteConsoleMessages(String destination, String filename, boolean deleteOnRestart, boolean writeOnRestart, boolean revolve, long maxSize) {
        // Order matters. setUseRevolvingLog runs after setLogFilename so the ".old" file comes
        // from the final log path. With revolve false it clears the old file that setLogFilename
        // built while the field still defaulted to true.
        setLogDestination(destination);
        setLogFilename(filename);
        setDeleteOnRestart(deleteOnRestart);
        setWriteFirstMessage(writeOnRestart);
        setUseRevolvingLog(revolve);
        setMaxFileSize(maxSize);
    }

    /**
    * Restart tasks for the class.
    */
    public void restart() {
        // writeMessage also calls this on the first message, so deleting on restart waits until
        // something is logged.
        if (logFile == null) return;
        if (deleteOnRestart) {
            deleteLogFiles();
        }
    }

    /**
    * Quick method to determine if the log files currently exist.
    *
    * @return True if the log files exist, false otherwise.
    */
    public synchronized boolean logExists() {
        if (logFile!=null && logFile.exists() && logFile.canRead()) return true;
        if (useRevolvingLog && oldFile!=null && oldFile.exists() && oldFile.canRead()) return true;
        return false;
    }

    /**
    * Get the log as a <code>Reader</code> object with the default encoding.
    * @return  the log file reader or null.
    */
    public Reader getLogReader() {
      // The caller owns the underlying stream and closes it through the returned reader.
      java.io.InputStream inputStream = this.getLogInputStream();
      if (inputStream != null) {
        try {
          // Falls back to the platform default encoding if UTF8 cannot be used, so a reader is
          // still returned.
          return new InputStreamReader(inputStream,LOG_Encoding);
        } catch (Throwable t) {
        }
        return new InputStreamReader(inputStream);
      }
      return null;
    }

    /**
    * Get the log file object.  This may actually be a sequence input stream of both files
    * if the caller is using revolving log files.
    *
    * @return  the log file or null.
    */
    public synchronized java.io.InputStream getLogInputStream() {
        java.io.InputStream logStream = null;
        java.io.FileInputStream f1 = null;
        java.io.FileInputStream f2 = null;

        if (logFile!=null && logFile.exists() && logFile.canRead()) {
            try {
                f1 = new java.io.FileInputStream(logFile);
            } catch (Throwable t) {}
        }

        if (useRevolvingLog && oldFile!=null && oldFile.exists() && oldFile.canRead()) {
            try {
                f2 = new java.io.FileInputStream(oldFile);
            } catch (Throwable t) {}
        }

        if (f1!=null && f2!=null) {
            try {
                // Older file first, so the combined stream reads in chronological order.
                logStream = new java.io.SequenceInputStream(f2,f1);
            } catch (Throwable t) {}
        }

        if (logStream==null) {
            // Only one file is readable, so it is returned alone. Null when neither is readable.
            // The caller must close the stream.
            if (f1==null && useRevolvingLog) logStream = f2;
            else logStream = f1;
        }

        return logStream;
    }

    /**
    * Return the (default) encoding used by the Log.
    * @return encoding
    */
    public String getLogEncoding() {
      return LOG_Encoding;
    }

    /**
    * Get the log file date.
    *
    * @return  the log file date or null.
    */
    public synchronized Date getLogDate() {
        Date d = null;

        if (useRevolvingLog && oldFile!=null && oldFile.exists() && oldFile.canRead()) {
            d = new Date(oldFile.lastModified());
        } else if (logFile!=null && logFile.exists() && logFile.canRead()) {
            d = new Date(logFile.lastModified());
        }

        return d;
    }

    /**
    * Get the (rough) log file size.
    *
    * @return  the log file size, or 0 if the log does not exist.
    */
    public synchronized long getLogSize() {
        long size = 0;

        // Byte total of both files, comparable to getMaxFileSize().
        if (useRevolvingLog && oldFile!=null && oldFile.exists() && oldFile.canRead()) {
            size = size + oldFile.length();
        }
        if (logFile!=null && logFile.exists() && logFile.canRead()) {
            size = size + logFile.length();
        }

        return size;
    }

    /**
    * Method to set the log destination (file, console, both).
    *
    * @param destination The log destination (file, console, both).
    */
    public void setLogDestination(String destination) {
        // Null or an unrecognised value leaves both flags as they were. Matching ignores case, so
        // "BOTH" works.
        if (destination==null) return;

        destination = destination.toLowerCase();
        if (destination.equals(LOG_Destination_File)) {
            writeToFile = true;
            writeToConsole = false;
        } else if (destination.equals(LOG_Destination_Console)) {
            writeToFile = false;
            writeToConsole = true;
        } else if (destination.equals(LOG_Destination_Both)) {
            writeToFile = true;
            writeToConsole = true;
        }
    }

    /**
    * Returns the log destination (file, console, both).
    *
    * @return The log destination (file, console, both).
    */
    public String getLogDestination() {
        return (!writeToFile ? LOG_Destination_Console : (writeToConsole ? LOG_Destination_Both : LOG_Destination_File) );
    }

    /**
    * Method to set whether to write to the console (STDERR).
    *
    * @param writeToConsole  Write to stream flag.
    */
    public void setWriteToConsole(boolean writeToConsole) {
        this.writeToConsole = writeToConsole;
    }

    /**
    * Returns whether writing to STDERR.
    *
    * @return boolean   Write to stream flag.
    */
    public boolean getWriteToConsole() {
        return writeToConsole;
    }

    /**
    * Method to set whether to write to the log file.
    *
    * @param writeToFile  Write to file flag.
    */
    public void setWriteToFile(boolean writeToFile) {
        this.writeToFile = writeToFile;
  }

    /**
    * Returns whether writing to the log file.
    *
    * @return boolean   Write to file flag.
    */
    public boolean getWriteToFile() {
        return writeToFile;
    }

   /**
    * Method to set the log file name, if the file name changes.
    * The path is included in the name to support multiple webapps on the
    * same server and to allow customers to place the file anywhere on the
    * server.
    *
    * @param filename   Log files name include the path.
    */
    public synchronized void setLogFilename(String filename) {
        // Null or empty names are ignored and the current file is kept.
        if (filename== null || filename.length()<=0) return;
        String fname = AdmUtil.getBracketedPath(filename);

        java.io.File f = new java.io.File(fname);
        // Same file: return without resetting firstMessage, so no restart or banner is triggered.
        if (logFile!=null && logFile.equals(f)) return;
        logFile = f;
        // With revolving off the old file is left as it is here. setUseRevolvingLog governs it.
        if (useRevolvingLog && logFile!=null) {
            String s = logFile.getPath() + LOG_OLDFILENAME_EXT;
            oldFile = new java.io.File(s);
        }
        firstMessage = true;
    }

    /**
    * Get the log filename with the path.
    *
    * @param type   Bracket-ed (-1) or resolved.
    *
    * @return      Log file name including the full absolute path.
    */
    public synchronized String getLogFilename(int type) {
        if (logFile==null) return null;

        String s = "";
        try {
            // getCanonicalPath can throw IOException, in which case the absolute path is used.
            s = logFile.getCanonicalPath();
        } catch (Exception e) {
            s = logFile.getAbsolutePath();
        }

        // -1 selects the AdmUtil.getDeBracketedString form. Any other value returns the resolved
        // path.
        if (type==-1) {
            return AdmUtil.getDeBracketedString(s);
        } else {
            return s;
        }
    }

    /**
    * Get the log filename without the path.
    *
    * @return The log file name without the path.
    */
    public synchronized String getLogFilenameNoPath() {
        if (logFile==null) return null;
        return logFile.getName();
    }

    /**
    * Get the revolving (older) log filename with the path.
    *
    * @param type   Bracket-ed (-1) or resolved.
    * @return The older log file name including the full absolute path.
    */
    public synchronized String getOldLogFilename(int type) {
        if (!useRevolvingLog || oldFile==null) return null;

        String s = "";
        try {
            s = oldFile.getCanonicalPath();
        } catch (Exception e) {
            s = oldFile.getAbsolutePath();
        }

        if (type==-1) {
            return AdmUtil.getDeBracketedString(s);
        } else {
            return s;
        }
    }

    /**
    * Appends the old log extension to the provided path.
    *
    * @param filename    File name with the path.
    * @return String
    */
    public static String getOldLogFilename(String filename) {
        if (filename==null || filename.length()<1) return null;
        // e.g. "QFSearch.log" becomes "QFSearch.log.old".
        return (filename + LOG_OLDFILENAME_EXT);
    }

    /**
    * Get the revolving (older) log filename without the path.
    * @return The older log file name without the path.
    */
    public synchronized String getOldLogFilenameNoPath() {
        if (!useRevolvingLog || oldFile==null) return null;
        return oldFile.getName();
    }

    /**
    * Method to set the delete on startup flag
    *
    * @param deleteFiles Flag whether the log files should be deleted on startup.
    */
    public void setDeleteOnRestart(boolean deleteFiles) {
        this.deleteOnRestart = deleteFiles;
    }

    /**
    * Returns the delete on startup flag.
    *
    * @return Flag whether the log files should be deleted on startup.
    */
    public boolean getDeleteOnRestart() {
        return deleteOnRestart;
    }

    /**
    * Flag whether the restart message should be written out.
    *
    * @param writeOnRestart Flag.
    */
    public void setWriteFirstMessage(boolean writeOnRestart) {
        this.write1stDateMsg = writeOnRestart;
    }

    /**
    * Returns boolean.
    *
    * @return writeOnRestart Flag.
    */
    public boolean getWriteFirstMessage() {
        return write1stDateMsg;
    }

    /**
    * Flag whether to use revolving logs or not.
    * It is called revolving because when the maximum size is reached the current log
    * replaces the older log and a new log is started.
    *
    * @param revolve boolean
    */
    public void setUseRevolvingLog(boolean revolve) {
        this.useRevolvingLog = revolve;
        // Rebuilt from the current log path. Stays null when revolving is off or no log file is
        // set yet.
        oldFile = null;
        if (revolve && logFile!=null) {
            oldFile = new java.io.File(logFile.getPath() + LOG_OLDFILENAME_EXT);
        }
    }

    /**
    * Returns revolving logs flag.
    *
    * @return boolean
    */
    public boolean getUseRevolvingLog() {
        return useRevolvingLog;
    }

    /**
    * Method to set the maximum allowable log file size.
    *
    * @param maxSize Maximum allowable file size.
    */
    public void setMaxFileSize(long maxSize) {
        // Stores half because two files share the limit. 30000 gives 15000 per file, and an odd
        // 30001 also gives 15000, read back as 30000. Negative values are ignored. 0 makes every
        // non-empty write roll the log.
        if (maxSize> -1) maxFileSize = maxSize/2;
    }

    /**
     * Returns the maximum allowable file size (the sum of the two revolving logs)
     *
     * @return The maximum allowable file size.
     */
    public long getMaxFileSize() {
        return (maxFileSize*2);
    }

    /**
    * Write an object message to the log file (if logging is enabled).
    *
    * @param msg  Formatted message to log.
    */
    public void writeMessage(String msg) {
      if (msg == null || msg.length() < 1) {
        return;
      }

      // Cleared before the banner is written, so the recursive writeMessage call does not re-enter
      // this block.
      synchronized (this) {
      if (firstMessage) {
        firstMessage = false;
        restart();
        if (write1stDateMsg) {
          String dateStr = java.text.DateFormat.getDateTimeInstance(java.text.
              DateFormat.LONG, java.text.DateFormat.LONG).format(new Date(System.
              currentTimeMillis()));
          writeMessage("********* " + dateStr + " *********");
        }
      }
      }

      // write message to the console
      if (writeToConsole) {
        System.err.println(msg);
      }

      // write message to the log file
      if (writeToFile) {
        java.io.PrintWriter p = null;

        // The size check counts characters, not encoded bytes or the line separator, so the limit
        // is approximate. It runs before the lock and may rename the log to ".old". The append
        // below then creates a fresh file.
        try {
          // Step 1: Test if we can write this message (check first)
          ensureFileSize(msg.length());

          // Step 2: Make sure no other threads are writing at the same time
          synchronized (logFile) {
            // Opened in append mode and closed for each message, so a rollover rename takes effect
            // on the next write. With no log file the lock above throws and the message falls back
            // to stderr.
            try {
              // Step 3: Open the log
              p = new java.io.PrintWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(logFile.getPath(), true), LOG_Encoding));

              // Step 4: Write the message
              p.println(msg);
            } finally {
              // Step 5: Close the stream
              if (p != null) {
                p.flush();
                p.close();
                p = null;
              }
            }
          }
        } catch (Throwable t) {
          // last ditch error message
          if (!writeToConsole) {
            // Fallback when the file write fails. Skipped when the message already went to stderr.
            System.err.println(msg);
          }
        }
      }
    }


    /**
    * Method to write a set of text strings to the console.
    *
    * @param msgs   Array of message strings.
    */
    public synchronized void writeMessages(String[] msgs) {
        // An empty array writes nothing, not even the restart banner.
        if (msgs.length==0) return;

        // is this the first message on startup?
        if (firstMessage) {
            firstMessage = false;
            restart();
            if (write1stDateMsg) {
                String dateStr = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG).format(new Date(System.currentTimeMillis()));
                writeMessage("********* " + dateStr + " *********");
            }
        }

        // write the set of messages
        java.io.PrintWriter p = null;
        if (writeToFile) {
            // first test if we have room to write this group of messages
            // This is performed first to try to insure that the whole group of
            // messages will be written to the same file.
            if (useRevolvingLog) {
                // Summed only up to the first null, matching the write loop below. One check for
                // the whole group means at most one roll, so the group lands in one file.
                long messageSize = 0;
                for (int i=0; i < msgs.length && msgs[i] != null; i++) {
                    messageSize = messageSize + (long)msgs[i].length();
                }
                ensureFileSize(messageSize);
            }

            try {
                // If the file cannot be opened, file output for the group is skipped while console
                // output still happens.
                p = new java.io.PrintWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(logFile.getPath(), true), LOG_Encoding));
            } catch (Throwable t) {}
        }

        // a null entry ends the list of messages
        for (int i=0; i < msgs.length; i++) {
            if (msgs[i] == null) {
                break;
            }
            String msg = msgs[i];
            if (writeToConsole) {
                System.err.println(msg);
            }

            if (writeToFile && p!=null) {
                try {
                    p.println(msg);
                } catch (Throwable t) {}
            }
        }
        if (p!=null) {
            p.flush();
            p.close();
        }
    }

    /**
     * Method to actually ensure there is enough room in the current file.
     * If there isn't enough room in this file then create a new log file.
     *
     * @param bytesNeeded  Bytes needed to write to the log file.
     */
    private void ensureFileSize(long bytesNeeded) {

        // With no file or a negative size there is nothing to check.
        if (logFile == null || bytesNeeded < 0) {
            return;
        }

        // Test if we have reached the max size
        if (useRevolvingLog) {
            // Test if there is room to write this string to the log
            long totalSize = logFile.length() + bytesNeeded;

            // With a 30000 total (15000 per file), a 14990-byte log and a 20-character message
            // give 15010, so the log rolls first. Without revolving the file is never rolled and
            // keeps growing.
            if (totalSize > maxFileSize) {
                // Create a new log file
                createNewLogFile();
            }
        }
    }

    /**
     * Create a new log file
     *
     * First rename the current log, appending ".old" - replacing the current
     * old file, then create a new file with the original name.
     */
    private synchronized void createNewLogFile() {

      // do nothing if we are not using rolling logs
      if(!useRevolvingLog || logFile==null || oldFile==null) {
        return;
      }

      // if the older file exists first delete it
      if (oldFile.exists()) {
        try {
            // The old file is removed first because renameTo may fail on some platforms when the
            // target exists.
            oldFile.delete();
        } catch (Throwable t) {}
      }

      // now rename the new file to the old file
      try {
        // renameTo signals failure by returning false. Logging then continues into the current
        // file. After a successful rename, the next append creates the new current file.
        logFile.renameTo(oldFile);
      } catch (Throwable t) {}
    }


    /**
     * Delete the log files; the main log and, when revolving logs are used, the older log.
     */
    private synchronized void deleteLogFiles() {
        // The old file is deleted only when revolving logs are in use.
        deleteLogFile(logFile);
        if (useRevolvingLog) {
            deleteLogFile(oldFile);
        }
    }


    /**
     * Delete a log file if it exists.
     *
     * @param f      File object to delete
     */
    private static void deleteLogFile(java.io.File f) {
        if (f==null) return;
        // Locks the File object itself, the same lock writeMessage holds, so deleting the current
        // log does not interleave with a write through that lock.
        synchronized (f) {
            if (f!=null && f.exists()) {
                try {
                    f.delete();
                } catch (Throwable t) {}
            }
        }
    }


}
