package ElmeRa.Admin;

import ElmeRa.Server.HttpUtils;
import ElmeRa.Server.SiteList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Keeps IP addresses in step between the SiteList properties file and the IP configuration XML
 * file. A pull rebuilds the XML from the site aliases. A push rewrites the site aliases from the
 * XML's old-to-new mappings and then rebuilds the XML.
 */
public class ManageIPAddresses {
	static public boolean debug = false;

	SiteList siteList = null; 
	File fileXMLConf  = null;

	/**
	 Mapping of IP addresses for updating SiteList.properties.
	 Takes form of Key=IPaddress (current), Value=IPAddress (new).
	 */
	Hashtable<String, String> listReplaceIPs = null;
	
	// Constant values representing various searching web server attributes.
	static final String strWebSearchProdName = "ElmeRa 4.2.0";
	static final String strWebSearchProdDesc = "ElmeRa Search Server 4.2.0";

	static final String strApplNode          = "ApplicationIPConfig";
	static final String strNameNode          = "Name";
	static final String strIPAddrInfo        = "IPaddressInfo";
	static final String strIPAddr            = "IPaddress";
	static final String strPrevIPAddr        = "ContextInformation";

	public ManageIPAddresses (String pSiteList, String pXmlConf)
		throws IOException, FileNotFoundException {
		// The XML mappings are read before the SiteList is loaded. Only a SiteList IOException
		// escapes the constructor.
		setXmlConfFile (pXmlConf);
		setSiteListFile (pSiteList);
	}

	public void setXmlConfFile (String pXmlConf)
		throws IOException, FileNotFoundException {
		setXmlConfFiles (pXmlConf);
		Hashtable<String, String> t = null;
		// Any failure while reading the XML, a missing file included, is swallowed. listReplaceIPs
		// then stays null, and updateSiteListFromXml treats that as nothing to replace.
		try {
			t = readXmlConfFile (fileXMLConf);
			if (debug) System.err.println (t.toString());
		} catch (Throwable th) {
		}
		// An empty table is stored as null, so callers need only one check.
		listReplaceIPs = (t != null && t.size() != 0) ? t : null;
		if (listReplaceIPs == null) return;
		return;
	}
	
	protected void setXmlConfFiles (String pXmlConf) {
		String strTmp = null;
		File file;
		
		file = new File (pXmlConf);
		if (file != null) {
			try {
				// The canonical path is preferred, with the absolute path as fallback. This
				// resolved path is what gets written into the <Handler> element.
				strTmp = file.getCanonicalPath();
			} catch (Throwable th) {
				strTmp = file.getAbsolutePath();
			}
		}
		fileXMLConf = new File (((file != null) ? strTmp : pXmlConf));
		return;
	}

	/** Read Xml file of application configuration settings & return a Hashtable
	    of IPaddress information.
	   @param  strPath: full pathname to XML configuration file to be read.
	   @return Hashtable of IP Addresses, or null if the file does not exist
	           or holds no usable entries.
	           Key = IPaddresses (existing).
	           Value = IPaddresses (desired).
	*/
	public static Hashtable<String, String> readXmlConfFile (String strPath)
		throws IOException, FileNotFoundException {
		
		return (readXmlConfFile (new File (strPath)));
	}

	/** Read Xml file of application configuration settings & return a Hashtable
	    of IPaddress information.
	   @param  namespaceFile: XML configuration file to be read.
	   @return Hashtable of IP Addresses, or null if the file does not exist
	           or holds no usable entries.
	           Key = IPaddresses (existing).
	           Value = IPaddresses (desired).
	*/
	public static Hashtable<String, String> readXmlConfFile (File namespaceFile)
		throws IOException, FileNotFoundException {

		// A missing file gives null instead of an exception.
		if (!namespaceFile.exists ()) {
		    return null;
		}
	
		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance ();
		dfactory.setNamespaceAware (true);
		dfactory.setValidating (false);
	
		Document doc = null;
	
		try {
			// Don't resolve external entities.
			dfactory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			dfactory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dbuilder = dfactory.newDocumentBuilder ();
			doc = dbuilder.parse (namespaceFile);
	
			// Create a node list of all the <ApplicationIPConfig>s below the
			// root element.
			Element eleRoot = doc.getDocumentElement();
			// getElementsByTagName matches all descendants, not only direct children.
			NodeList listApps = eleRoot.getElementsByTagName (strApplNode);
			for (int i = 0; i < listApps.getLength(); i++) {
				Element eleCfgRec = (Element)listApps.item(i);
				// Only the first <Name> is checked. Its first text node must equal
				// strWebSearchProdName exactly, so surrounding whitespace fails the match.
				Node nodeName = eleCfgRec.getElementsByTagName (strNameNode).item(0);
				if (nodeName != null && nodeName.hasChildNodes()) {
					String strName = nodeName.getFirstChild().getNodeValue();
					// Is this our application configuration record?
					if (strName.equals (strWebSearchProdName)) {
						if (debug) {
							System.out.println (eleCfgRec.getNodeName() + ":" + 
							                    nodeName.getNodeName() + "=" + strName);
						}

						// Go through the <IPaddressInfo> nodes.
						NodeList listIPInfo = eleCfgRec.getElementsByTagName(strIPAddrInfo);
						// The first matching record decides the result and later records are not
						// read. hData stays null if no entry in it is usable.
						if (listIPInfo != null && listIPInfo.getLength() > 0) {
							Hashtable<String, String> hData = null;
							for (int i2 = 0; i2 < listIPInfo.getLength(); i2++) {
								Element eleIP = (Element)listIPInfo.item(i2);
								
								// Check the <ContextInformation> node to ensure that it refers to an IP 
								// address that we're looking for.
								Node nodeData = eleIP.getElementsByTagName(strPrevIPAddr).item(0).getFirstChild();
								if (nodeData == null) continue;
								String strBeforeIP = nodeData.getNodeValue ();
								if (!HttpUtils.isValidIP (strBeforeIP, true)) continue;

								// Now get the <IPaddress> value.
								String strIPNum;
								nodeData = eleIP.getElementsByTagName(strIPAddr).item(0).getFirstChild(); 
								if (nodeData == null) continue;
								strIPNum = nodeData.getNodeValue();
								if (!HttpUtils.isValidIP (strIPNum, true)) continue;

								if (hData == null) hData = new Hashtable<String, String>();
								// For a repeated old address, the later entry overwrites the
								// earlier one.
								if (hData != null) hData.put (strBeforeIP, strIPNum);
							}
							
							return (hData);
						}
					}
				}
			}
		} catch (SAXException sxe) {
			 // Error generated during parsing
		     Exception  x = sxe;
		     // The wrapped cause is unwrapped only for the debug trace.
		     if (sxe.getException() != null) {
		         x = sxe.getException();
		     }
		     if (debug) {
		     	 x.printStackTrace();
		     }
		} catch (ParserConfigurationException pce) {
			 // Parser with specified options can't be built
			 if (debug) pce.printStackTrace();
		} catch (Throwable th) {
			 // Other anomalies
			 if (debug) th.printStackTrace();
		}

		// A parse failure and the absence of a matching record both end here as null.
		return (null);
	}

	/** Update the configuration XML file from the data in the SiteList properties file.
	    @throws IOException if there were problems with reading or writing a file.
	*/
	public void updateXmlFromSiteList () throws IOException {
		// The whole document is built in memory first, so the file is touched only once all lines
		// exist.
		Vector<String> vOutput = new Vector<String> (50); 
		String strValue;
		int nNumAdded = 0; // Number of IP address entries added to output list.

		strValue = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>";
		vOutput.addElement (strValue);
		strValue = "<SystemIPPortConfig>";
		vOutput.addElement (strValue);
		strValue = "  <ApplicationIPConfig>";
		vOutput.addElement (strValue);

		strValue = "    <AppInfo>";
		vOutput.addElement (strValue);
		// Must match strWebSearchProdName, or readXmlConfFile will not recognise the regenerated
		// file.
		strValue = "      <Name>ElmeRa 4.2.0</Name>";
		vOutput.addElement (strValue);
		strValue = "      <Description>ElmeRa Search Server 4.2.0</Description>";
		vOutput.addElement (strValue);
		strValue = "      <GlobalPolicy>CONFLICT_RESOLUTION_EXEMPT,PORT_NOT_EDITABLE</GlobalPolicy>";
		vOutput.addElement (strValue);
		strValue = "    </AppInfo>";
		vOutput.addElement (strValue);

		strValue = "";
		vOutput.addElement (strValue);
		
		Hashtable hSites = siteList.getRegisteredSearchSites();

		// Sites whose rule starts with "@Alias:" are skipped. Their entries come from the site
		// they point to.
		if (hSites != null && siteList.getNumberOfRegisteredSites() > 0) {
			// We only handle those sites that do NOT have the rule "@Alias:<value>"
			// (i.e. ignore site definitions that just represent an alias for another
			// site definition).
			Iterator iter = hSites.keySet().iterator();
			while (iter != null && iter.hasNext()) {
				String strSite  = (String)iter.next();
				String strRule  = (String)hSites.get(strSite);
				if (strRule.startsWith ("@Alias:")) {
					continue; // Do nothing-- just go on to the next one.
				}

				// Get a list of the aliases and put it into a list.
				Vector vStr = SiteList.getSiteAliasesFromPropertyString (strRule);
				
				if (vStr == null || vStr.size() <= 0) {
					continue; // Do nothing-- just go on to the next one.
				}

				// Write an <IPaddressInfo> entry for each alias that is a valid IP address.
				Iterator iter2 = vStr.iterator();
				while (iter2 != null && iter2.hasNext()) {
					String strAlias  = (String)iter2.next();
					
					// ContextInformation and IPaddress start out equal. On a push, an IPaddress
					// edited to differ becomes the replacement for that alias.
					if (strAlias != null && strAlias.length() > 0 && HttpUtils.isValidIP (strAlias, true)) {

						// This counter decides below between writing the file and deleting it.
						nNumAdded++;
						strValue = "    <IPaddressInfo>";
						vOutput.addElement (strValue);
						strValue = "      <LocalPolicy>CONFLICT_RESOLUTION_EXEMPT,PORT_NOT_EDITABLE</LocalPolicy>";
						vOutput.addElement (strValue);
						strValue = "      <ContextInformation>" + strAlias + "</ContextInformation>";
						vOutput.addElement (strValue);
						strValue = "      <AddressType>IPV4</AddressType>";
						vOutput.addElement (strValue);
						strValue = "      <AddressCategory>1</AddressCategory>";
						vOutput.addElement (strValue);
						strValue = "      <IPaddress>" + strAlias + "</IPaddress>";
						vOutput.addElement (strValue);
						strValue = "      <Protocol>TCP</Protocol>";
						vOutput.addElement (strValue);
						strValue = "      <Portnum></Portnum>";
						vOutput.addElement (strValue);
						strValue = "    </IPaddressInfo>";
						vOutput.addElement (strValue);
						strValue = "";
						vOutput.addElement (strValue);
					}
				}
			}

		}

		// Finish it off.
		strValue = "    <Handler>" + fileXMLConf.getPath() + "</Handler>";
		vOutput.addElement (strValue);
		strValue = "    <CfgStatus>0</CfgStatus>";
		vOutput.addElement (strValue);
		strValue = "  </ApplicationIPConfig>";
		vOutput.addElement (strValue);
		strValue = "</SystemIPPortConfig>";
		vOutput.addElement (strValue);

		// Commit any updates to the configuration XML file.
		 if (nNumAdded > 0) {
			 writeVectorToXMLFile (vOutput, fileXMLConf);
		 } else if ((fileXMLConf != null) && fileXMLConf.exists()) {
		 	fileXMLConf.delete();
		 }
	}
	
	private void writeVectorToXMLFile (Vector pData, File outputFile)
		throws IOException
	{
		int         count;
		String      str;
		RandomAccessFile raFile  = null;
		// Every line ends with CR LF, whatever the platform.
		byte        nlBytes[] = {0x0d, 0x0a};

		if (outputFile == null) {
			throw (new IOException ("Output file not initialized"));
		}

		if (outputFile.exists() && !outputFile.canWrite()) {
			throw (new IOException ("Unable to write to output file: " + outputFile.getPath()));
		}

		if ((raFile = new RandomAccessFile (outputFile, "rw")) == null) {
			throw (new IOException ("Error initializing output file"));
		}

		 try {
	
			// Truncate to 0 length and then add the Vector contents to the file.
			raFile.setLength(0);

			for (count = 0; count < pData.size();) {
				str = (String)pData.elementAt(count++);
				// Encoded as ISO-8859-1, matching the XML declaration.
				raFile.write (str.getBytes("ISO-8859-1"));
				raFile.write (nlBytes);
			}
		} catch (Throwable th) {
			if (debug) th.printStackTrace();
			// Any failure is rethrown as an IOException that carries only the original message.
			throw (new IOException (th.getMessage()));
		} finally {
			try {
				if (raFile != null) raFile.close();
			} catch (IOException io) {
				throw (io);
			}
		}

		return;
	}

	/** Sets the pathname of the properties file to be managed.
	    @param  pSiteList: full pathname to a SiteList properties file to be read.
	    @throws IOException if the SiteList file could not be loaded.
	 */
	public void setSiteListFile (String pSiteList)
		throws IOException {

		try {
			siteList = new SiteList (pSiteList);
		} catch (IOException io) {
			if (debug) io.printStackTrace();
			throw (io);
		} catch (Throwable th) {
			if (debug) th.printStackTrace();
		}
	}

	/** Update the SiteList properties file from the data in the Configuration XML file.
	    @throws IOException if there were problems with reading or writing a file.
	*/
	public void updateSiteListFromXml () throws IOException {

		// If there were no IP addresses collected, then return now.
		if (listReplaceIPs == null || listReplaceIPs.size() == 0) {
			return;
		}
		
		Hashtable hSites = siteList.getRegisteredSearchSites();

		if (hSites != null && siteList.getNumberOfRegisteredSites() > 0) {

			// Every non-alias site is put here, changed or not, together with its rebuilt rule.
			Hashtable<String,String> hDataSets = new Hashtable<String,String>(hSites.size());
			boolean blnChanges = false;
			
			// We only handle those sites that do NOT have the rule "@Alias:<value>"
			// (i.e. ignore site definitions that just represent an alias for another
			// site definition).
			Iterator iter = hSites.keySet().iterator();
			while (iter != null && iter.hasNext()) {
				String strSite  = (String)iter.next();
				String strRule  = (String)hSites.get(strSite);
				if (strRule.startsWith ("@Alias:")) {
					continue; // Do nothing-- just go on to the next one.
				}
				
				// Break apart the "<Location>,<alias1>,<alias2>... property.
				String strNewLine = null;
				String strCurLine = SiteList.getSiteLocationFromPropertyString (strRule);
				Vector vAliases = SiteList.getSiteAliasesFromPropertyString (strRule);
				
				// For each of the IP addresses in the list, see if we have a mapping
				// for it.  If so, substitute the new value.
				if (vAliases != null && vAliases.size() > 0) {
					for (int nIdx = 0; nIdx < vAliases.size(); nIdx++) {
						 String strAlias  = (String)vAliases.get(nIdx);	
						 // An alias is replaced only when it is a valid IP with a mapping whose
						 // new value differs ignoring case. An identity mapping does not count as
						 // a change.
						 if (strAlias != null && strAlias.length() > 0 
						 	&& HttpUtils.isValidIP (strAlias, true)
						 	&& listReplaceIPs.containsKey (strAlias)
						 	&& listReplaceIPs.get (strAlias) != null
						 	&& !(listReplaceIPs.get (strAlias).equalsIgnoreCase (strAlias))) {
						 	vAliases.set (nIdx, listReplaceIPs.get (strAlias));
						 	blnChanges = true;
						 }
					}
				}
				
				// Add the site with its (possibly replaced) aliases to the hashtable that
				// will be used to update the site list file.
				strNewLine = SiteList.makeAliasesPropertiesString (vAliases);
				
				// The rule is rebuilt as location followed by the alias string. With no aliases,
				// the location stands alone.
				strCurLine += ((strNewLine != null && strNewLine.length() > 0) ? strNewLine : "");
				hDataSets.put (strSite, strCurLine);
			}
			
			// Commit the CHANGED hashtable (if any) back into the properties file.
			if (hDataSets != null && hDataSets.size() > 0 && blnChanges == true) {
				siteList.setRegisteredSearchSites (hDataSets);
				siteList.saveProperties();
			}
		}
	}	

	public static void usage() {
		System.err.println ("Usage: java ManageIPAddresses " + 
		"-siteList <path to SiteList properties file>" +
		" -xml <path to QFSearchIP.xml file>" +
		" -push|-pull" +
		" [-debug]"); 
		// Always ends the process with status 1.
		System.exit (1);
	}

	public static void main (String args[]) {

        // If master product isn't present on this server, then abort!
        if (!AdmUtil.isAvailable()) return;

		// Defaults used when -siteList or -xml is not given.
		String strSiteListFile = "SYS:/qfsearch/SiteList.properties";
		String strXmlConf      = "SYS:/System/IPConf/qfsearch/appconf.xml";
		boolean doPush         = false;
		boolean doPull         = false;
		boolean doDebug        = false;

		if (args.length < 1) usage();

		for (int i = 0; i < args.length; ++i) {
			// Option names are matched ignoring case. Their values keep their case.
			String arg = args[i].toLowerCase();
			if (arg.equals ("-sitelist")) { 
				// The next argument is consumed as the value.
				strSiteListFile = new String (args[++i]); 
			} else if (arg.equals ("-xml")) { 
				strXmlConf = new String (args[++i]); 
			} else if (arg.equals ("-push")) { 
				doPush = true; 
			} else if (arg.equals ("-pull")) { 
				doPull = true; 
			} else if (arg.equals ("-debug")) { 
				doDebug = true; 
			} else {
				usage();
			}
		}
		
		if (doDebug) {
        	System.out.println("Command line:");
        	for (int i = 0; i < args.length; ++i) {
            	System.out.print(args[i].toString() + " ");
			}
			System.out.println(" ");
			System.out.println("strSiteListFile=" + strSiteListFile);
			System.out.println("strXmlConf     =" + strXmlConf);
			System.out.println("doPush         =" + doPush);
			System.out.println("doPull         =" + doPull);
        }

		// At least one of -push and -pull is required. Both may be given, and then the pull runs
		// first.
		if (strSiteListFile == null || strXmlConf == null ||
			(!doPush && !doPull) && !(doPush && doPull)) { 
	        usage();
		}

		try {
			// Set before construction so the constructor's reads are traced.
			debug = doDebug;

			// Gather up data from the SiteList properties file & (possibly) the
			// configuration XML file containing mappings for IP addresses.
			ManageIPAddresses mgridc = new ManageIPAddresses (strSiteListFile, strXmlConf); 

			// Regenerate the configuration XML file from the SiteList properties file.
			if (doPull) {
				mgridc.updateXmlFromSiteList();
			}

			// The SiteList is updated first, so the rebuilt XML lists the new addresses as both
			// old and new values.
			if (doPush) {
				// Replace IP addresses in the SiteList properties file using the mappings
				// read from the configuration XML file.
				mgridc.updateSiteListFromXml();
				// Update the configuration XML file with information from the updated SiteList properties
				// file. This is to regenerate the aliases for any changed IP addresses.
				mgridc.updateXmlFromSiteList();
			}
		 } catch (FileNotFoundException fnf) {
		 	// file not found-- abort this activity!
		 	if (doDebug) {
		 		System.out.println ("Caught a FileNotFoundException");
		 		fnf.printStackTrace();
		 	}
		 	System.exit (1);
		 } catch (IOException io) {
		 	if (doDebug) {
			 	System.out.println ("Error processing files.");
				io.printStackTrace();
			}
			System.exit (1);
		} catch (Throwable th) {
		 	if (doDebug) {
			 	System.out.println ("Unanticipated error processing files.");
				th.printStackTrace();
			}
			System.exit (1);
		}
	}
}
