package ElmeRa.Server;

/**
 * shares information about Java and the OS
 **/
public final class EnvironmentInfo
   {


    /* Vital Information */

   /** Java virtual machine version **/
   public final static String JAVA_VERSION = System.getProperty("java.version");
      /**
       * Each prefix keeps its trailing '.', so "1.1." does not match a version string such as
       * "1.10".
       */
      public final static String JAVA_1_1 = "1.1.";
      public final static boolean isJAVA_1_1 = JAVA_VERSION.startsWith(JAVA_1_1);
      public final static String JAVA_1_2 = "1.2.";
      public final static boolean isJAVA_1_2 = JAVA_VERSION.startsWith(JAVA_1_2);
      public final static String JAVA_1_3 = "1.3.";
      public final static boolean isJAVA_1_3 = JAVA_VERSION.startsWith(JAVA_1_3);
      public final static String JAVA_1_4 = "1.4.";
      public final static boolean isJAVA_1_4 = JAVA_VERSION.startsWith(JAVA_1_4);
      public final static String JAVA_1_5 = "1.5.";
      public final static boolean isJAVA_1_5 = JAVA_VERSION.startsWith(JAVA_1_5);
      public final static String JAVA_1_6 = "1.6.";
      public final static boolean isJAVA_1_6 = JAVA_VERSION.startsWith(JAVA_1_6);
      /**
       * Only version strings starting with "2." set this flag. A version matching none of these
       * prefixes leaves every flag false.
       */
      public final static String JAVA_2 = "2.";
      public final static boolean isJAVA_2 = JAVA_VERSION.startsWith(JAVA_2);


   /** Operating system name **/
   public final static String OS_NAME = System.getProperty("os.name");
   /** OS Hardware architecture **/
   public final static String OS_ARCHITECTURE = System.getProperty("os.arch");
   /** Operating system version **/
   public final static String OS_VERSION = System.getProperty("os.version");

      public final static String LINUX = "Linux";
      /**
       * This is a case-sensitive prefix test on os.name, so "Windows 10" sets isWINDOWS.
       */
      public final static boolean isLINUX = OS_NAME.startsWith(LINUX);

      public final static String WINDOWS = "Windows";
      public final static boolean isWINDOWS = OS_NAME.startsWith(WINDOWS);

      public final static String SUN = "SunOS";
      public final static boolean isSUN = OS_NAME.startsWith(SUN);

      public final static String NETWARE = "NetWare";
      public final static boolean isNETWARE = OS_NAME.startsWith(NETWARE);



   /** static use method **/
   private EnvironmentInfo() {}//end constructor
   /*
    * Compares the version of java in this machine with the given arg.
    * @return the value 0 if the argument is equal to the version of java in this machine; a value less than 0 if the version of java in this machine
      sorts before the argument; and a value greater than 0 if it sorts after the argument. */
   public static int compareJavaVersionTo(String javaVersionStartIndex) {return JAVA_VERSION.compareTo(javaVersionStartIndex);}
   /**
    * Plain String.compareTo, so the order is lexicographic: "10.0" sorts before "9.0".
    */
   public static int compareOSVersionTo(String OSVersionStartIndex) {return OS_VERSION.compareTo(OSVersionStartIndex);}

   }
