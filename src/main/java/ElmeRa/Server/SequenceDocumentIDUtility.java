package ElmeRa.Server;

import ElmeRa.Common.InvalidArgumentException;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.SequenceDocumentID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class SequenceDocumentIDUtility
{

	public static final String LANGUAGE = "LANG";
	public static final String PRODUCT  = "PROD";
	public static final String FOLDER   = "FLDR";
	public static final String NOEXPAND = "FLDC";
	public static final String FILE     = "HTML";
	public static final String INVISIBLE = "HIDE";
	
	protected static final int DEFAULT_SIZE = 30;

	public static final String DEFAULT_GIF = "filec.gif";
	public static final String LANGUAGE_ID = "zLANG x@.";
	public static final char ID_DELIMITER = ';';


// ************************************************************************
// *** 	Image Determination															***
// ************************************************************************

/**
 * This function returns a boolean that determines if a SequenceDocumentID
 * is potentially a parent of sub elements.  When this function returns
 * true, it is possible that child elements exist, otherwise no children
 * exist.
 *
 * @param	String that contains the type of the documentID
 * @return true == potential children, false == no children
 */

	public static boolean hasChildren(String pType)
	{
		// pType must not be null. The match ignores case, and any unlisted type counts as possibly
		// having children.
		pType = pType.toUpperCase();
		if (pType.equals(FILE) || pType.equals(NOEXPAND) || pType.equals(INVISIBLE))
			return false;

		return true;
	}


/**
 * This function returns a boolean that determines if a SequenceDocumentID
 * should be displayed in the resulting output list.  If the isHidden
 * function returns true, the element's syntax will still be able to be
 * searched, but it will not appear in resulting lists.
 *
 * @param	String that contains the type of the documentID
 * @return true == hidden, false == not hidden
 */

	public static boolean isHidden(String pType)
	{
		if (pType.toUpperCase().equals(INVISIBLE))
			return true;
		else
			return false;
	}


/**
 * This function is responsible for returning the file name of the GIF
 * to be used for non-expandable elements in the output sequence.
 *
 * @param	String that represents the element to be used
 * @return String that contains the file name of the image to be used.
 */

	public static String getImage(String pDocumentID)
	{
		if (pDocumentID == null)
			return  DEFAULT_GIF;
		else
			try
			{
				return getImage(new SequenceDocumentID(pDocumentID, null));
			}
			catch (InvalidArgumentException e)
			{
				return DEFAULT_GIF;
			}
	}


/**
 * This function is responsible for returning the file name of the GIF
 * to be used for non-expandable elements in the output sequence.
 *
 * @param	SequenceDocumentID that represents the element to be used
 * @return String that contains the file name of the image to be used.
 */

	public static String getImage(SequenceDocumentID pDocumentID)
	{
		if (pDocumentID == null)
			return  DEFAULT_GIF;

		String type = pDocumentID.getType();

		// Types are matched exactly here. NOEXPAND shows a closed folder in both image sets.
		if      (type.equals(PRODUCT))
			return "productc.gif";
		else if (type.equals(LANGUAGE))
			return "language.gif";
		else if (type.equals(FOLDER))
			return "folderc.gif";
		else if (type.equals(NOEXPAND))
			return "folderc.gif";
		else
			return DEFAULT_GIF;
	}


/**
 * This function is responsible for returning the file name of the GIF
 * to be used for the given element in the output sequence.
 *
 * @param	String that represents the element to be used
 * @return String that contains the file name of the image to be used.
 */

	public static String getExpImage(String pDocumentID)
	{
		if (pDocumentID == null)
			return  DEFAULT_GIF;
		else
			try
			{
				return getExpImage(new SequenceDocumentID(pDocumentID, null));
			}
			catch (InvalidArgumentException e)
			{
				return DEFAULT_GIF;
			}
	}


/**
 * This function is responsible for returning the file name of the GIF
 * to be used for the given element in the output sequence.
 *
 * @param	SequenceDocumentID that represents the element to be used
 * @return String that contains the file name of the image to be used.
 */

	public static String getExpImage(SequenceDocumentID pDocumentID)
	{
		if (pDocumentID == null)
			return  DEFAULT_GIF;

		String type = pDocumentID.getType();

		if      (type.equals(PRODUCT))
			return "producto.gif";
		else if (type.equals(LANGUAGE))
			return "language.gif";
		else if (type.equals(FOLDER))
			return "foldero.gif";
		else if (type.equals(NOEXPAND))
			return "folderc.gif";
		else
			return DEFAULT_GIF;
	}




// ************************************************************************
// *** 	ResultList Modification																***
// ************************************************************************

/**
 * Adds a language stub item for every language found in the result list
 * when the hits span more than one language.
 *
 * @param	pResult the root results
 * @param	pLocale locale used for the language display names
 * @return the (possibly extended) result list
 */

	public static ResultList modifyRootResults(ResultList pResult, Locale pLocale)
	{
		if (pResult == null || pResult.getNumHits() < 2)								// if (pResult.getNumHits() < 2), we are assuming the hits returned will be grouped by language
			return pResult;

		// The table is keyed by locale, so it keeps one entry per language.
		Hashtable langTable = new Hashtable();											// assuming the worst, we need to grab all languages for the language stubs
		Enumeration list = pResult.elements();

		while (list.hasMoreElements())
		{
			// Every item must carry a SequenceDocumentID under "document_number".
			SequenceDocumentID docID = (SequenceDocumentID)(((ResultItem)list.nextElement()).getFieldValue("document_number"));
			langTable.put(docID.getLocale(), docID);
		}
		// Stubs are appended to the same list, which is changed in place and returned.
		if (langTable.size() > 1)
		{
			java.util.Enumeration l = langTable.keys();

			while (l.hasMoreElements())
			{
				Locale lang = (java.util.Locale)l.nextElement();

				ResultItem item = new ResultItem(true);
				item.setFieldValue("title", lang.getDisplayLanguage(pLocale));

				SequenceDocumentID docID = null;

				try
				{
					// If this throws, the stub is still added with a null document_number.
					docID = new SequenceDocumentID(LANGUAGE_ID, lang, true);
				}
				catch (InvalidArgumentException e){}

				item.setFieldValue("document_number", docID);

				item.setFieldValue("image", getImage(LANGUAGE_ID));
				item.setFieldValue("exp_image", getExpImage(LANGUAGE_ID));

				pResult.addResultItem(item);
			}
		}
		return pResult;
	}


// ************************************************************************
// *** 	Misc Functions																	***
// ************************************************************************

/**
 * Picks one SequenceDocumentID out of a delimited list of document IDs:
 * the first one that descends from one of the given contexts, otherwise
 * the one closest to the root.
 *
 * @param	pContexts Vector of SequenceDocumentID contexts, can be null
 * @param	pDocumentIDs delimited list of document IDs
 * @param	pLocale locale for the created IDs
 * @return the selected SequenceDocumentID, or null
 */

	public static SequenceDocumentID getSequenceDocumentID(Vector pContexts, String pDocumentIDs, Locale pLocale)
	{
	    if (pDocumentIDs == null)
		    return null;
	    else
	        pDocumentIDs = pDocumentIDs.trim();

	    // Trimmed input shorter than two characters gives null.
	    if (pDocumentIDs.length() < 2)
		    return null;

        Vector DocumentIDs = parseDocumentIDs(pDocumentIDs, pLocale);
		if (DocumentIDs.size() == 1)														// just a "pass" here for performance, we don't need to run any of the following code when just one docID is passed
			return (SequenceDocumentID)DocumentIDs.elementAt(0);

		// IDs at depth 10000 or deeper are never chosen. An empty parse result returns null.
		int depth = 10000;
		SequenceDocumentID rootID = null;

		Enumeration idList = DocumentIDs.elements();
		while (idList.hasMoreElements())
		{
		    SequenceDocumentID DocumentID = (SequenceDocumentID)idList.nextElement();

			// A context match returns at once, in list order. Otherwise the shallowest ID wins,
			// and ties keep the earliest.
			if (pContexts != null)															// if contexts are defined..
			{
				int size = pContexts.size();
				for (int j=0; j < size; j++)
				{
					if (DocumentID.isDescendantOf((SequenceDocumentID)pContexts.elementAt(j)))
						return DocumentID;													// ...and this is a match (doc hierarchy wise), return this documentID
				}
			}
			if (DocumentID.getDepth() < depth)												//  ...in the absence of a context or match, get the closest to the root
			{
			    depth = DocumentID.getDepth();
				rootID = DocumentID;
			}
		}
		return rootID;
	}



/**
 * This is a very low overhead DocumentID parser.
 *
 * @param	String that contains the list of SequenceDocumentID
 * @return Vector that contains list of SequenceDocumentID objects
 */

	protected static Vector parseDocumentIDs(String pDocumentIDs, Locale pLocale)
	{
		// A leading 'z' marks a prefixed list: characters 0-4 are a type prefix and the IDs start
		// at index 6. "zFLDR a;b" yields "zFLDR a" and "zFLDR b". Without the prefix each ID is
		// passed as a space followed by its text; a single prefixed ID keeps its own prefix.
		Vector docIDList = new Vector();

		  // INITIALIZATION
		String prefix = "";
		int length = pDocumentIDs.length();
		int startLoc = 0;

		  // Get the index of the 1st Delimiter.
		int ndx = pDocumentIDs.indexOf(ID_DELIMITER);

	      // PARSE OUT THE 1st KEY
		while(ndx > -1)
		{
			  // check if this is a TreeRead string
			if (startLoc==0 && startLoc < length && pDocumentIDs.charAt(0) == 'z')
			{
				// A 'z' string of five characters or fewer gives an empty list.
				if (5 >= length)								// minimal check, if there is a 'z' at the start of string, the string has to be longer than 5 characters
					return docIDList;

				prefix = pDocumentIDs.substring(0,5);			// get the id type
				startLoc = 6;									// modify starting location
			}

			if (startLoc >= length)								// another minimal check
				return docIDList;

		      // GET THE SEQUENCEDOCUMENTID
				try
				{
					SequenceDocumentID key = new SequenceDocumentID(prefix+" "+pDocumentIDs.substring(startLoc, ndx), pLocale);

					key.setHasChildren(hasChildren(key.getType()) );
					docIDList.addElement(key);
				}
				catch(InvalidArgumentException wokka) {}

			startLoc = ndx+1;

		    ndx = pDocumentIDs.indexOf(ID_DELIMITER, startLoc);
		}
		// A trailing delimiter leaves no final ID.
		if (startLoc >= length)								// final check
			return docIDList;


		try
		{
			SequenceDocumentID key = new SequenceDocumentID(prefix+" "+pDocumentIDs.substring(startLoc), pLocale);

			key.setHasChildren(hasChildren(key.getType()) );
			docIDList.addElement(key);
		}
		catch(InvalidArgumentException wokka) {}

		return docIDList;
	}


/**
 * This function creates all of the SequenceDocumentIDs that are required to rebuild an out directory
 *
 * @param	A String array that contains two elements.  The first element is the ID of the starting element
  *			and the second represents the destination element in the output structure.
 * @return SequenceDocumentID[] that represents the path from the starting element to the specified destination
 */

	public static SequenceDocumentID[] getDecendantsList(String[] pStartDestList)
	{
		if (pStartDestList.length == 0)
			return null;

		SequenceDocumentID curID  = null;
		SequenceDocumentID destID = null;
		int startSync = 0;

		if (pStartDestList.length == 1)
		{
			try
			{
 				destID = new SequenceDocumentID(pStartDestList[0]);
			}
			catch(InvalidArgumentException wokka) {return null;}
		}
		else
		{
			try
			{
 				curID = new SequenceDocumentID(pStartDestList[0]);
			}
			catch(InvalidArgumentException wokka) {};

			// An unparsable start is treated as the root, so the whole path is returned.
			if (curID != null)
				startSync = curID.getDepth();

			try
			{
 				destID = new SequenceDocumentID(pStartDestList[1]);
			}
			catch(InvalidArgumentException wokka) {return null;}
		}

		if (destID == null)
			return null;

		if (destID.getDepth() == 1)
		{
			SequenceDocumentID[] list = new SequenceDocumentID[1];
			list[0] = destID;
			return list;
		}

		// This is the number of parent steps. With a start of depth 2 and a destination of depth 5
		// the list holds the destination and up to 3 ancestors, ordered upward. A destination no
		// deeper than the start gives null.
		int size = destID.getDepth() - startSync;
		if (size <= 0)
			return null;

		Vector list = new Vector(size);

		list.addElement(destID);
		curID = destID;

		for (int i=0; i < size; i++)
		{
  		  	curID = (SequenceDocumentID)curID.getParentID();
			// Null parents are skipped, so the array may be shorter than size + 1.
			if (curID != null)
				list.addElement(curID);
		}
		SequenceDocumentID[] outList = new SequenceDocumentID[list.size()];
		list.copyInto(outList);

		return outList;
	}
}
