package ElmeRa.Server;

import ElmeRa.Admin.Config;
import ElmeRa.Admin.ConfigWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *  Collection Config is a converter/manager object for String based
 *  collection configuration objects.
 *  Changes here should also reflect in collection.properties
 */
public class CollectionProperties extends Properties
   {
   private final static boolean m_DEBUG = false;

   /**  name of this module, used in logging  */
   public static final String MODULE_NAME = "CollectionProperties";

   /**  Default location of the search files  */
   public final static String DEFAULT_FILES_LOCATION = new StringBuffer(1).append(File.separator).append("qfsearch").append(File.separator).toString();

   /** key/value file containing collection configurations  **/
   protected static final String COLLECTION_PROPERTIES_FILENAME = "Collection.properties";
   protected static final String CONFIG_FILENAME = "qfind.cfg";

   /**  This tells the class when we wish to and when we need to index anything outside of the default index, the core index.   */
   public static final char INDEXGROUPTYPE_ALL = 'A';
   public static final char INDEXGROUPTYPE_DEFAULT = 'D';
   public static final char INDEXGROUPTYPE_EXPANDED = 'E';

   /** This defines the column the equal sign will appear at in a migrated, commented, key/value pair  */
   protected final static int ALIGNMENTColumn = 46;

   /** this class has no properties of its own **/
   public static String[] CONTAINS_Props ={};


   protected final static String HEADER = new StringBuffer(500).append("# ElmeRa Server, Collection Properties File").append(lineSeparator)
                                          .append("#").append(lineSeparator)
                                          .append("# Key / Value pairs can take only the following form:").append(lineSeparator)
                                          .append("#   (key names are not case-sensitive)").append(lineSeparator)
                                          .append("#").append(lineSeparator)
                                          .append("#   Key=value    where Key is the name of the property to set").append(lineSeparator)
                                          .append("#                and Value is a string version of the value").append(lineSeparator)
                                          .append(lineSeparator).append(lineSeparator).toString();



   protected CollectionProperties defaults = null;
   /**
    * -1 means every value comes from defaults; isAllDefaults tests for it and clone resets to it.
    */
   protected int fromDefaults = -1;
   /** config file for this index **/
   private Config config;

   /** reference to the native config object, 0 if none **/
   protected Integer qfConfigID;


   public CollectionProperties(SearchSite collection, CollectionProperties defaultProps) throws NullPointerException, IOException
      {
      super(collection, defaultProps);
      // 0 means no native config is held. cleanUp and loadConfigFile release only non-zero ids.
      qfConfigID = new Integer(0);
      config = null;

      defaults = defaultProps;

      super.setPropertiesFilename(COLLECTION_PROPERTIES_FILENAME);

      } //end constructor





   /** @return the properties this class knows about */
   public String[] getProperties()
      {return CONTAINS_Props;}



   /**
    * Throws NullPointerException until loadConfigFile has created config.
    */
   public boolean verifyCollections(String[] indexes, boolean checkIndexesNotInConfig) {return config.verifyCollections(indexes, checkIndexesNotInConfig);}

   /**
    * basePath is joined directly to qfind.cfg, so it must end with a separator.
    */
   public String getConfigFilename() {return new StringBuffer().append(basePath).append(CONFIG_FILENAME).toString();}


   /** returns a reference of the object which selections and scoring for all collections.  Through it, the search mechanism can
   determine which selections apply uniquely to each collection. */
   public Config getConfig() {return config;}


   /** @return id to pass to search() */
   public int getNativeQFConfigAddress() {synchronized (qfConfigID) {return qfConfigID.intValue();}}



    /**
    * Loads the properties, then the config file, and logs the collections.
   @return this object loaded with qf.config settings. */
   public synchronized Properties loadProperties() throws NullPointerException, FileNotFoundException
      {
      // The cast relies on super.loadProperties returning this object's class.
      CollectionProperties props = (CollectionProperties) super.loadProperties();

      // Must run before logDefaults, which writes nothing while config is null.
      loadConfigFile();

      props.logDefaults();

      return props;
      }//end loadProperties()


   /**
   *  Writes the configured collections to the query log.
   */
   protected void logDefaults()
      {
      if (owner != null && config != null)
         {
         String qfConfig_conf = config.getIndexesString(";", true);

         if (qfConfig_conf != null && qfConfig_conf.length() > 0)
            {
            StringBuffer entry = new StringBuffer(qfConfig_conf.length() + 25);
            entry.append('-');entry.append(MODULE_NAME); entry.append(' ');
            // Produces "-CollectionProperties -A" followed by the ';'-separated index list.
            entry.append('-');entry.append(INDEXGROUPTYPE_ALL); entry.append(config.getIndexesString(";", true));
            owner.writeToQueryLog(entry);
            }
         } //end if
      } //end logDefaults()



    /**
    * Reloads the properties if they have changed.
    */
   public void update() throws FileNotFoundException, NullPointerException, IOException
      {
      if (hasChanged())
         {
         loadProperties();
         }
      } //end update()


   /**
    * With no config yet it reports a change, so update() loads. Otherwise a change is the config's
    * own flag or a file time that differs from lastModified. Only when neither holds are
    * non-searchable collections verified.
    */
   public boolean hasChanged()
      {
      if (this.config != null)
         {
         boolean changed = config.hasChanged();
         if (!changed)
            {
            if (this.lastModified != config.getLastModified()) {changed = true;}
            else {config.verifyNonSearchableCollections();}
            }
         return changed;
         } //end if we have a config loaded yet

      return true;
      } //end hasChanged()


   /** dereferences and cleans up  this object */
   public boolean cleanUp()
      {
      super.cleanUp();
      // The id is swapped under its own lock. Failures in the native release are ignored, so
      // cleanup always finishes and returns true.
      synchronized (qfConfigID)
         {
         if (qfConfigID.intValue() != 0)
            {
            try { QF.nativeReleaseAConfig (qfConfigID);
                } catch (Throwable e) {}

            qfConfigID = new Integer(0);
            }
         }
      return true;
      }//end cleanUp()




   /** pass ourselves to the new thread, but set ownership to the target object. */
   protected Object clone(SearchSite newThread, Properties defaults) throws CloneNotSupportedException, NullPointerException, IOException
      {
      CollectionProperties props = (CollectionProperties) super.clone(newThread, defaults);
      props.defaults = (CollectionProperties)defaults;
      props.fromDefaults = -1;

      String mystery = props.getConfigFilename();

      // A copy for another owner with a different config file starts with no native config and no
      // Config, and gets the file created from this config if the file is missing. Otherwise the
      // copy gets its own native config, so each object releases only its own id.
      if (newThread != owner && !mystery.equalsIgnoreCase(getConfigFilename()))
         {
         props.qfConfigID = new Integer(0);
         props.config = null;

         if (!new File (mystery).exists())
            {
            synchronized (new Config(mystery).SYNC_OBJECT) {new ConfigWriter(mystery).updateDefaults(config);}
            } //end if it doesn't exist yet.

         props.setPropertiesFilename(COLLECTION_PROPERTIES_FILENAME);
         }
      else {props.qfConfigID = new Integer(props.getNewConfigRef(mystery));}

      return props;

      } //end clone()


   /** @return true if the properties are all defaults. */
   protected boolean isAllDefaults() {return fromDefaults == -1;}



    /**
      * Sets a property
      * This method returns true if the given property was set, and false otherwise.  False indicates that the property does not exist, not that the setting was not successful.
      */
   public boolean setProperty(String key, String value) {return false;} //we have no [writable] default properties.


   /**
    *  This class has no properties, so null is always returned.
    *
    *  @param     key the property key.
    *  @return   null
    */
   public String getProperty(String key)  {
      return null;
      }


   /**
    * overridden to drop the ability to save from a config class */
   protected void store(BufferedWriter out) throws IOException {}



   /** prepares the config file member of this object and creates a new native config for it. */
   protected Config loadConfigFile()
      {
      String configFile = getConfigFilename();
      try {
          // The first call builds the Config and later calls reload it. lastModified records the
          // file time that hasChanged compares against.
          if (config == null) {config = new Config(configFile); lastModified = config.getLastModified();}
          else {config.reLoad(); lastModified = config.getLastModified();}

          int newAddress = getNewConfigRef(configFile);
          // The new native config is created before the old one is released, and the swap happens
          // only if creation returned non-zero, so a failed create keeps the previous id.
          if (newAddress != 0)
             {
             synchronized (qfConfigID)
                {
                if (qfConfigID.intValue() != 0)
                   {
                   try { QF.nativeReleaseAConfig (qfConfigID);
                       } catch (Throwable e) {}}

                qfConfigID = new Integer(newAddress);
                }
             }

          } catch (Throwable e) {}

       // Any failure, including native errors, is swallowed, and the current config is returned
       // even if it is still null.
       return config;
       } //end loadConfigFile()


   /** @return an address to a freshly created native config.  This address should be released before the caller loses this addr. */
   protected int getNewConfigRef( String configFileName)
      {
      int addr = 0;
      try {
          // A native config is created only when at least one collection is listed. Otherwise, or
          // if anything throws, 0 is returned.
          if (config.getNumCollections() > 0) //i.e. a config file and operational
             {
             addr = QF.nativeCreateAConfig(configFileName);
             }//end if configuration found

          } catch (Throwable e) {}
       return addr;
      }//end getNewConfigRef()




   } //end class
