package ElmeRa.Server;

import java.util.Vector;

/** Manages the system logs of errors that occur daily to the search engine.
 * If any type of error occurs during the usage of ElmeRa.Server, the
 *  logs managed by this class provide proof it took place, down to some
 * very nasty depth.  Requires WriteConsoleMessages
 **/
public class ErrorConsoleMessages
   {
   private final static boolean m_DEBUG = false;

   public final static String ERRORLOG_FILENAME = "Errors.log";

   /** the writer all error messages are delegated to **/
   private static WriteConsoleMessages out = null;

   /**
    * Private, so the class is used only through its static methods, all of which share one writer.
    */
   private ErrorConsoleMessages() {ensureWriterLoaded();}


   /**
    * Settings go to the single shared writer and affect every caller's error log.
    */
   public static void setErrorConsoleStatus(String logDestination, boolean deleteOnReStart, long maxFileSize)
      {
      ensureWriterLoaded();
      out.setLogDestination(logDestination);
      out.setDeleteOnRestart(deleteOnReStart);
      out.setMaxFileSize(maxFileSize);
      }//end setErrorConsoleStatus()


   public static void setErrorConsoleStatus(String logDestination, String logFilename, boolean deleteOnReStart, long maxFileSize)
      {
      ensureWriterLoaded();
      out.setLogDestination(logDestination);
      out.setLogFilename(logFilename);
      out.setDeleteOnRestart(deleteOnReStart);
      out.setMaxFileSize(maxFileSize);
      }//end setErrorConsoleStatus()



   public static void writeMessage(String msg)
      {
      ensureWriterLoaded();
      out.writeMessage(msg);
      }//end writeMessage()

   /**
    * Every element must be a String, or toArray throws ArrayStoreException. A null Vector throws
    * NullPointerException.
    */
   public static void writeMessages(Vector msgs)
      {
      ensureWriterLoaded();
      out.writeMessages((String[])msgs.toArray(new String[msgs.size()]));
      }//end writeMessages()

/**
 * Every accessor calls ensureWriterLoaded first, so out is never null when it is used.
 */
public static WriteConsoleMessages getWriter() {ensureWriterLoaded(); return out;}



   //  Accessors & Modifiers


   public static void setLogDestination(String logDestination) {ensureWriterLoaded(); out.setLogDestination(logDestination);}
   public static String getLogDestination() {ensureWriterLoaded(); return out.getLogDestination();}


   public static void setWriteToConsole(boolean writeToConsole) {ensureWriterLoaded(); out.setWriteToConsole(writeToConsole);}
   public static boolean getWriteToConsole() {ensureWriterLoaded(); return out.getWriteToConsole();}

   public static void setWriteToFile(boolean writeToFile) {ensureWriterLoaded(); out.setWriteToFile(writeToFile);}
   public static boolean getWriteToFile() {ensureWriterLoaded(); return out.getWriteToFile();}


   public static void setLogFilename(String logFilename) {ensureWriterLoaded(); out.setLogFilename(logFilename);}
   public static String getLogFilename(int btfNumber) {ensureWriterLoaded(); return(out.getLogFilename(btfNumber));}
   public static String getOldLogFilename(int btfNumber) {ensureWriterLoaded(); return(out.getOldLogFilename(btfNumber));}


   public static void setDeleteOnRestart(boolean delete) {ensureWriterLoaded(); out.setDeleteOnRestart(delete);}
   public static boolean getDeleteOnRestart() {ensureWriterLoaded(); return out.getDeleteOnRestart();}


   public static void setMaxFileSize(long maxLogFileSize) {ensureWriterLoaded(); out.setMaxFileSize(maxLogFileSize);}
   public static long getMaxFileSize() {ensureWriterLoaded(); return out.getMaxFileSize();}


   //Special WriteConsoleMessages-delegating methods


   protected static void restart() {ensureWriterLoaded(); out.restart();}


   /** lazily creates the writer on first use **/
   private static synchronized void ensureWriterLoaded() throws ExceptionInInitializerError
   {
      // Created once with the default Errors.log path. Later setter calls change this writer
      // rather than replacing it.
      if (out == null)
         {
         out = new WriteConsoleMessages ("both", (WriteConsoleMessages.DEFAULT_FILES_LOCATION + ERRORLOG_FILENAME), false, (30*1000));
         if (out == null) {throw new NullPointerException ("Unable to create console writer object");}
      }
   }//end ensureWriterLoaded()


   } //end this_class
