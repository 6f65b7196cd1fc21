package ElmeRa.Server;

import ElmeRa.Admin.Collection;
import ElmeRa.Admin.Config;
import ElmeRa.Common.DocumentID;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import sun.io.ByteToCharConverter;
import sun.io.MalformedInputException;

/**
 * Renders a ResultList as one printable HTML page by answering the template callbacks. The TOC
 * pass and the body pass each walk the result list from the start through the shared resultsEnum
 * field, and both number hits from 1.
 */
public class PrintResultAsHTML extends TemplateRenderer
{
	//---------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------
	public static final boolean m_DEBUG = false;
	
	// Default name of template file for displaying results as printable HTML document
	public static final String DEFAULTTemplateName = "PrintResultTemplate.html";
	public static final String DEFAULTNoHitsTemplateName = "PrintResultNoHitsTemplate.html";
	protected static final String BOOKMARK_Base = "novell_print_toc_";
	
	// Template Variables Hash values
	protected static final int $$VAR_ProductHash = new String("$$Product").hashCode();
	/**
	 * Template variables are matched by comparing these String.hashCode values with $$TokenHash.
	 * Two names with the same hash could not be told apart, and the first match in
	 * HandleTemplateVariable would win.
	 */
	protected static final int $$VAR_TotalHitsHash = new String("$$TotalHits").hashCode();
	protected static final int $$VAR_NumberHash = new String("$$Number").hashCode();
	protected static final int $$VAR_URLHash = new String("$$URL").hashCode();
	protected static final int $$VAR_TitleHash = new String("$$Title").hashCode();
	protected static final int $$VAR_DescriptionHash = new String("$$Description").hashCode();
	protected static final int $$VAR_URLContentHash = new String("$$URLContent").hashCode();
	protected static final int $$VAR_BookmarkHash = new String("$$Bookmark").hashCode();
	protected static final int $$VAR_BeginTOCList = new String("$$BeginTOCList").hashCode();
	protected static final int $$VAR_EndTOCList = new String("$$EndTOCList").hashCode();
	protected static final int $$VAR_NumIndentsHash = new String("$$NumIndents").hashCode();
	protected static final int $$VAR_BeginAuthorizedHash = new String("$$BeginAuthorized").hashCode();
	protected static final int $$VAR_EndAuthorizedHash = new String("$$EndAuthorized").hashCode();
	protected static final int $$VAR_BeginUnAuthorizedHash = new String("$$BeginUnAuthorized").hashCode();
	protected static final int $$VAR_EndUnAuthorizedHash = new String("$$EndUnAuthorized").hashCode();
	protected static final int $$VAR_BeginMimeTypeHash = new String("$$BeginMimeType").hashCode();
	protected static final int $$VAR_EndMimeTypeHash = new String("$$EndMimeType").hashCode();
	/**
	 * Extra parseState values. handleReParseTOCList also sets the unnamed value -3 once the TOC
	 * list is exhausted.
	 */
	protected static final int STATE_InTOC = 1;
	protected static final int STATE_InTOCBeginCond = 2;
	protected static final int STATE_InTOCEndCond = 3;
	protected static final int IOBUF_Size = 8192;

	// List of printable MimeTypes
	protected static final ArrayList printableMimeTypes = new ArrayList(4);
	/**
	 * These types are passed to URLContents.getReader as the MIME types whose contents may be
	 * printed.
	 */
	static
	{
		try
		{
			printableMimeTypes.add("text/html");
			printableMimeTypes.add("text/plain");
			printableMimeTypes.add("text/xml");
			printableMimeTypes.add("application/xml");
		}
		catch (Throwable t)
		{
			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", new Object[]{"PrintResultAsHTML", new Date(), "PrintableMimeTypes", "Memory Allocation Error"}, null));
		}
	}

	//---------------------------------------------------------------
	// Members
	//---------------------------------------------------------------
	private Config					config = null;

	// All information to use to populate print template
	private ResultList				prodList = null;
	private ResultList				resultList = null;
	
	// Flags indicating if enumeration of results is being used
	private boolean					bTOCEnumerating = false;
	private boolean					bResultsEnumerating = false;
	private Enumeration				resultsEnum = null;
	
	// Currently active items within enumeration/ResultList
	private ResultItem				currentItem = null;
	private DocumentID				currentItemID = null;
	/**
	 * Stays -1 until an enumeration starts. Each pass resets it to 0, so its first item is
	 * numbered 1.
	 */
	private	int						currentHitNum = -1;
	
	// URLContents object
	private	URLContents				currentContents = null;
	
	// Default encoding to use for converting URL Contents (if not available from search engine)
	private String					def_PrintFiles_Encoding = "UTF8";
	
	// Flag indicating whether or not to preparse (to search for encoding definition)
	private boolean					bPreParseForEncoding = true;
	
	// Fields only used to help with handling TOC List of Items
	private DocumentID				tocMostRecentProductID = null;
	private DocumentID				tocMostRecentAncestorID = null;
	private DocumentID				tocLastItemID = null;
	private boolean					tocIsCurrentItemNewList = false;
	/**
	 * Bracketed text taken from after $$EndTOCList. It is emitted once per open indent level to
	 * close nested TOC lists.
	 */
	private String					tocListOffText = "";
	private	int						tocCurrentIndents = 0;
	


	//---------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------
	public PrintResultAsHTML(WebSearchServletRequest req)
	{
		super(req);
		InitializeVars();
	}

	public PrintResultAsHTML(WebSearchServletRequest req, ResultList productList, ResultList resultList, TemplateParser parser, Writer writer) throws FileNotFoundException, IOException, NullPointerException
	{
		super(req, parser, writer);
		InitializeVars();
		setProdList(productList);
		setResultList(resultList);
	}

	public PrintResultAsHTML(WebSearchServletRequest req, String templateFileName) throws FileNotFoundException, IOException
	{
		super(req, templateFileName);
		InitializeVars();
	}

	public PrintResultAsHTML(WebSearchServletRequest req, String templateFileName, Writer writer) throws FileNotFoundException, IOException, NullPointerException
	{
		super(req, templateFileName, writer);
		InitializeVars();
	}
	
	public PrintResultAsHTML(WebSearchServletRequest req, ResultList productList, ResultList resultList, String templateFileName, Writer writer) throws FileNotFoundException, IOException, NullPointerException
	{
		super(req, templateFileName, writer);
		InitializeVars();
		setProdList(productList);
		setResultList(resultList);
	}

	//---------------------------------------------------------------
	// Public Functions
	//---------------------------------------------------------------
	public void setResultList(ResultList newVal) throws NullPointerException
	{
		if (newVal == null)
			throw new NullPointerException("Result List not initialized");
		else
			resultList = newVal;
	}
	
	/**
	 * An empty product list is stored as null, so product titles render as "". If getResultItems
	 * returns null, the list is kept.
	 */
	public void setProdList(ResultList newVal)
	{
		prodList = newVal;
		
		if (prodList != null)
		{
			Vector v = prodList.getResultItems();
			
			if (v != null && v.size() < 1)
				prodList = null;
		}
	}
	
	public void setPreParseForEncoding(boolean newVal)
	{
		this.bPreParseForEncoding = newVal;
	}
	
	public boolean getPreParseForEncoding(boolean newVal)
	{
		return bPreParseForEncoding;
	}
	
	/**
	 * Null or empty names are ignored. The common UTF-8 spellings become "UTF8". A name the
	 * converter rejects leaves the previous encoding in place.
	 */
	public void setDefaultPrintFilesEncoding(String encoding)
	{
		if (encoding != null && encoding.length() > 0)
		{
			if (encoding.equalsIgnoreCase("utf-8") || encoding.equalsIgnoreCase("utf_8") || encoding.equalsIgnoreCase("utf8"))
				encoding = "UTF8";
			
			try
			{
				// Validates the encoding; throws if it is not supported
				ByteToCharConverter.getConverter(encoding);
				def_PrintFiles_Encoding = encoding;
			}
			catch (Exception e)
			{
				// Invalid Encoding, do nothing...
			}
		}
	}
	
	public String getDefaultPrintFilesEncoding()
	{
		return def_PrintFiles_Encoding;
	}

	/**
	 * A result list is required. The config comes only from the site's properties at index 0.
	 * Without it, $$URLContent cannot use a collection's charset.
	 */
	public void RenderAsHTML() throws IOException, NullPointerException
	{
		if (resultList == null)
			throw new NullPointerException("Result List not initialized");

		if (httpRequest != null)
			if (httpRequest.site != null)
			{
				CollectionProperties cp = (CollectionProperties)httpRequest.site.getProperties(SearchSite.COLLECTION_PROPERTIES);
				if (cp != null)
					config = cp.getConfig();
			}

		try
		{
			super.parse();
		}
		finally
		{
			if (currentContents != null)
				currentContents.close();
			currentContents = null;
		}
	}

	protected ResultList getProductList()
	{
		return prodList;
	}
	
	protected ResultList getResultList()
	{
		return resultList;
	}

	//---------------------------------------------------------------
	// Protected Functions
	//---------------------------------------------------------------
	protected String HandleError(int errorCode)
	{
		return I18N_ServerMessages.i18n.getString("270", new Object[]{new Integer(errorCode)}, clientLocale);
	}

	protected String HandleBeginParse()
	{
		return "";
	}

	protected String HandleEndParse()
	{
		return "";
	}

	protected String HandleHeaderOn()
	{
		return "";
	}

	protected String HandleHeaderOff()
	{
		return "";
	}

	/**
	 * Runs at each $$BeginTOCList. It marks this position so handleReParseTOCList can rewind and
	 * repeat the block for the next item. It also decides how many list closings to emit before
	 * this item.
	 */
	protected String HandleBeginTOCItem()
	{
		String result = "";

		// Mark current parse position for later re-parse of TOC
		markPrevious(4096);
		
		// Initialize TOC enumeration of ResultList
		if (!bTOCEnumerating)
		{
			bTOCEnumerating = true;
			resultsEnum = resultList.elements();
			currentHitNum = 1;
			currentHitNum--;	// so hit number starts at 1
		}
		
		try
		{
			// Get next item from ResultList & increment current hit number
			tocLastItemID = currentItemID;
			currentItem = (ResultItem)resultsEnum.nextElement();
			currentItemID = (DocumentID)currentItem.getFieldValue("document_number");
			currentHitNum++;
			
			// If the next character after the current template variable is '[' then
			//	the TOC item is parsed conditionally,
			// otherwise, use the full context to parse this block of TOC List
			if (peekNextChar() == '[')
				parseState = STATE_InTOCBeginCond;
			else
				parseState = STATE_InTOC;
			
			// If the Item being parsed is new (not related to the previous item),
			//	then clean up all the indentation prior to processing this item
			if (isItemNewTree(currentItemID))
			{
				result = HandleTOCListOffs(tocCurrentIndents);		
				tocIsCurrentItemNewList = true;
				tocCurrentIndents = 1;
				tocMostRecentAncestorID = null;
				
				if (tocMostRecentAncestorID == null)
				{
					tocMostRecentAncestorID = currentItemID.getParentID();

					// If ancestor is invalid... just use the current ID
					if (tocMostRecentAncestorID == null)
						tocMostRecentAncestorID = currentItemID;
				}
			}
			
			// If the item being parsed is a child of the last item,
			//	start a new nested list
			else if (isItemNewLevel(currentItemID))
			{
				tocIsCurrentItemNewList = true;
				tocCurrentIndents++;
			}
			else
			{
				tocIsCurrentItemNewList = false;
				
				// If the TOC List Depth is shallower than the previous one,
				//	Write out TOC List Closing stuff
				if (currentItemID.getDepth() < tocLastItemID.getDepth())
				{
					result = HandleTOCListOffs(tocLastItemID.getDepth()-currentItemID.getDepth());
					tocCurrentIndents -= (tocLastItemID.getDepth()-currentItemID.getDepth());
				}
			}
		}
		catch (NoSuchElementException e)
		{
			// On exhaustion the item is cleared, so item-based variables render empty or fallback
			// text.
			currentItem = null;
			currentItemID = null;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	
	/**
	 * Runs at each $$EndTOCList. It captures the closing text, then either rewinds for the next
	 * item or closes all open levels after the last one.
	 */
	protected String HandleEndTOCItem()
	{
		// Since this is the location for the "end-of-repeatable-item-line"
		//	let's grab the next template character if it is an open-bracket '['
		//	(remove the bracketed text from the internal template buffer,
		//	and store the text for later use in computing
		if (peekNextChar() == '[')
		{
			try {
				tocListOffText = removeBracketBlock();
				tocListOffText = removeBrackets(tocListOffText);
			}
			catch (Exception e) {}		// bad bracket...
		}

		if (!handleReParseTOCList())
		{
			// If there are no more items in list, must clean up indent lists
			return HandleTOCListOffs(tocCurrentIndents);
		}
		
		return "";
	}
	
	// This function is only called by begin/end of TOCList functions
	//	the return value is TRUE if a previous (partially parsed) TOC
	//	List needs to be repeated for contextual information,
	//	otherwise, no information is changed, and parse continues...
	private boolean handleReParseTOCList()
	{
		if (resultsEnum.hasMoreElements())
		{
			// If it appears there are stil more items in this TOC list,
			//	reset parse to most recent "beginning" of TOC item
			try		{ super.reset(); }
			catch (Exception e) {}

			// Make sure parseState is STATE_InTOC, basically unconditional
			parseState = STATE_InTOC;
			
			// Although bTOCEnumerating is TRUE, MUST leave all other
			//	TOC List status alone (e.g.: tocCurrentIndents, etc...)
			
			return true;
		}
		else
		{
			// No more items in this TOC list
			clearMark();
			parseState = -3;
			currentItem = null;
			currentItemID = null;
		}
		
		return false;
	}

	/**
	 * Repeats the closing text numIndents times. Example: 3 with "</ul>" gives "</ul></ul></ul>".
	 * A negative count gives "".
	 */
	private String HandleTOCListOffs(int numIndents)
	{
		// Prevent negative number of indents...
		if (numIndents < 0)
			numIndents = 0;
		
		StringBuffer s = new StringBuffer(tocListOffText.length() * numIndents);
		
		while (numIndents > 0)
		{
			s.append(tocListOffText);
			numIndents--;
		}
		
		return s.toString();
	}

	/**
	 * Runs once per body item. The previous item's contents are closed, so each item fetches its
	 * own URL.
	 */
	protected String HandleBodyOn()
	{
		if (currentContents != null)
			currentContents.close();
			
		currentContents = null;
		
		if (!bResultsEnumerating)
		{
			bResultsEnumerating = true;
			resultsEnum = resultList.elements();
			currentHitNum = 1;
			currentHitNum--;	// so hit number starts at 1
		}
		
		try
		{
			currentItem = (ResultItem)resultsEnum.nextElement();
			currentHitNum++;
		}
		catch (NoSuchElementException e)
		{
			currentItem = null;
		}
		catch (Exception e)
		{
		}

		return "";
	}

	/**
	 * While items remain, the body is re-parsed for the next item.
	 */
	protected String HandleBodyOff()
	{
		if (resultsEnum.hasMoreElements())
		{
			try { super.reset(); }
			catch (Exception e) {}
		}

		return "";
	}

	protected String HandleFooterOn()
	{
		return "";
	}

	protected String HandleFooterOff()
	{
		return "";
	}

	/**
	 * Inside a begin-conditional, text appears only for an item that opens a new list.
	 */
	protected String HandleText(String data)
	{
		// If in TOC Begin conditional,
		//	only return the string if current item is new list
		switch (parseState)
		{
			case STATE_InTOCBeginCond :
				if (!tocIsCurrentItemNewList)
					data = "";
			break;
		}
		
		return data;
	}

	protected String HandleConditionalTextOn()
	{
		return "";
	}

	/**
	 * Closing a begin-conditional returns to the plain TOC state for the rest of the item.
	 */
	protected String HandleConditionalTextOff()
	{
		// If in End-of-TOC-or-Jump-to-Top Conditional...
		//	reset it's parse-state to obtain contextual meaning to cond`l text
		switch (parseState)
		{
			case STATE_InTOCBeginCond :
				parseState = STATE_InTOC;
			break;
			
			case STATE_InTOCEndCond :
				if (!handleReParseTOCList())
				{
					// If there are no more items in list, must clean up indent lists
					return HandleTOCListOffs(tocCurrentIndents);
				}
			break;
		}

		return "";
	}

	protected String HandleTemplateVariable(String data)
	{
		if ($$TokenHash == $$VAR_BeginTOCList)
		{
			return HandleBeginTOCItem();
		}
		else if ($$TokenHash == $$VAR_EndTOCList)
		{
			return HandleEndTOCItem();
		}
		else if ($$TokenHash == $$VAR_ProductHash)
		{
			// If it is a new product,
			if ((parseState == STATE_InTOCBeginCond && tocIsCurrentItemNewList && isItemNewProduct(currentItemID))
				|| (parseState != STATE_InTOCBeginCond))
			{
				// Remember last Product ID
				tocMostRecentProductID = currentItemID;
				
				// Return new product's title
				return encodeHTML(getResultItemsProductTitle(currentItemID));
			}
			else
			{
				// Nothing to do
				return "";
			}
		}
		else if ($$TokenHash == $$VAR_TitleHash)
		{
			Object o;
			
			// The title falls back to the URL, then to message 230, when a field is missing or
			// empty.
			if ((currentItem != null && (o = currentItem.getFieldValue("title")) != null && ((String)o).length() != 0)			||
			(currentItem != null && (o = currentItem.getFieldValue("url")) != null && ((String)o).length() != 0))
				return encodeHTML((String)o);
			else
				return I18N_ServerMessages.i18n.getString("230", clientLocale);
		}
		else if ($$TokenHash == $$VAR_URLHash)
		{
			Object o;
			
			if (currentItem != null && (o = currentItem.getFieldValue("url")) != null)
				return encodeHTML((String)o);
			else
				return "";
		}
		else if ($$TokenHash == $$VAR_BeginMimeTypeHash)
		{
			// Save query string index prior to parsing MimeType block
			int ipos = curTokenIndex;
			
			String mt = removeBrackets(removeBracketBlock());

			// Still need to parse even if mime types are not available
			//	currently active document...
			if (mt != null && mt.length() > 0)
			{
				try {
					if (currentItem != null)
					{
						if (currentContents == null)
							currentContents = getURLContents(currentItem, httpRequest.getWebSearchUser());
					}
					else
					{
						// Skip this block
						skip(ipos);
						return "";
					}
					
					if (currentContents != null)
					{
						String c = currentContents.getContentType();
						
						// This is a substring test on the bracketed text. Example: "text/html
						// text/plain" accepts "text/plain". A null content type throws and is
						// caught below, skipping the block.
						if (mt.indexOf(c) != -1)
						{
							// It is one of the MIME types, do so continue parsing
						}
						else
						{
							// Skip this block
							skip(ipos);
							return "";
						}
					}
					else
					{
						// Skip this block
						skip(ipos);
						return "";
					}
				}
				catch (Throwable t)
				{
					// Invalid, Skip this block
					skip(ipos);
					return "";
				}
			
			}
			else
			{
				// Skip this block
				skip(ipos);
				return "";
			}
		}
		else if ($$TokenHash == $$VAR_EndMimeTypeHash)
		{
			// No reason to do anything
			return "";
		}
		else if ($$TokenHash == $$VAR_URLContentHash)
		{
			// Encoding precedence: the item's own encoding, then its collection's document charset
			// from the config, then the default print-files encoding.
			String encoding = def_PrintFiles_Encoding;
			Object o;
			
			if (currentItem == null)
				return "";
			
			if ((o = currentItem.getFieldValue("encoding")) != null && ((String)o).length() > 0)
				encoding = (String)o;
			// Otherwise, if the collection's property in the config object is available,
			//	then use that
			else if (config != null && (o = currentItem.getFieldValue("collection")) != null && ((String)o).length() > 0)
			{
				Collection collection =  config.getCollectionByName((String)o);
				
				if (collection != null)
					encoding = collection.getDocumentCharSet();
			}

			String title="";
			
			// Obtain title/url from resultItem for any error messages that might happen
			if ((o = currentItem.getFieldValue("title")) != null && ((String)o).length() > 0)
				title = (String)o;
			else
				title = I18N_ServerMessages.i18n.getString("230", clientLocale);
				
			String url="";
			
			try
			{
				if (currentItem != null && (o = currentItem.getFieldValue("url")) != null)
					url = (String)o;
				else
					return "";
					
				if (currentContents == null)
					currentContents = getURLContents(currentItem, httpRequest.getWebSearchUser());
				
				if (currentContents == null)
					return "";
				else
				{
					// URL Contents must be pre-parsed each time for different encoding that might be available
					//	from different collections...
					currentContents.getReader(printableMimeTypes, encoding, bPreParseForEncoding);
					
					// Write out the data to my writer,
					currentContents.write(getWriter());
				}
			}
			catch (FileFormatException e)
			{
				// wrong file format
				return I18N_ServerMessages.i18n.getString("240", new Object[]{encodeHTML(title), encodeHTML(url)}, clientLocale);
			}
			catch (MalformedInputException e)
			{
				return I18N_ServerMessages.i18n.getString("250", new Object[]{encodeHTML(title), encodeHTML(url)}, clientLocale);
			}
			catch (Exception e)
			{
				return I18N_ServerMessages.i18n.getString("260", new Object[]{encodeHTML(title), encodeHTML(url)}, clientLocale);
			}
		}
		else if ($$TokenHash == $$VAR_BookmarkHash)
		{
			// Example: hit 3 gives "novell_print_toc_3". The TOC and the body number the same way,
			// so their anchors match.
			return BOOKMARK_Base+currentHitNum;
		}
		else if ($$TokenHash == $$VAR_DescriptionHash)
		{
			Object o;
			
			if (currentItem != null && (o = currentItem.getFieldValue("summary")) != null)
				return encodeHTML((String)o);
			else
				return "";
		}
		else if ($$TokenHash == $$VAR_NumberHash)
		{
			return numberFormat.format(currentHitNum);
		}
		else if ($$TokenHash == $$VAR_TotalHitsHash)
		{
			return numberFormat.format(resultList.getTotalHits());
		}
		else if ($$TokenHash == $$VAR_BeginAuthorizedHash)
		{
			// If the current document is NOT authorized,
			//	skip contents of block
			if (!(currentItem != null && currentItem.getIsAuthorized()))
				skip(curTokenIndex);
				
			return "";
		}
		else if ($$TokenHash == $$VAR_EndAuthorizedHash)
		{
			return "";
		}
		else if ($$TokenHash == $$VAR_BeginUnAuthorizedHash)
		{
			// If the current document IS authorized (or there is no document),
			//	skip contents of block
			if (currentItem == null || currentItem.getIsAuthorized())
				skip(curTokenIndex);
				
			return "";
		}
		else if ($$TokenHash == $$VAR_EndUnAuthorizedHash)
		{
			return "";
		}
		else if ($$TokenHash == $$VAR_NumIndentsHash)
		{
			return ""+tocCurrentIndents;
		}
		
		return "";
	}

	//---------------------------------------------------------------
	// Private Functions
	//---------------------------------------------------------------
	private void InitializeVars()
	{
		config = null;
		prodList = null;
		resultList = null;
		bTOCEnumerating = false;
		bResultsEnumerating = false;
		resultsEnum = null;
		currentItem = null;
		currentHitNum = -1;
		def_PrintFiles_Encoding = "UTF8";
		bPreParseForEncoding = true;
		tocMostRecentProductID = null;
		tocMostRecentAncestorID = null;
		tocLastItemID = null;
		tocCurrentIndents = 0;
		tocIsCurrentItemNewList = false;
		tocListOffText = "";
	}
	
	/**
	 * Null becomes "". Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The +16 is only the
	 * initial capacity.
	 */
	private static String encodeHTML(String s)
	{
		if (s == null)
			return "";
		
		StringBuffer sb = new StringBuffer(s.length() + 16);
		
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			
			switch (c)
			{
				case '&' :	sb.append("&amp;");		break;
				case '<' :	sb.append("&lt;");		break;
				case '>' :	sb.append("&gt;");		break;
				case '"' :	sb.append("&quot;");	break;
				case '\'' :	sb.append("&#39;");		break;
				default :	sb.append(c);			break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * With no recorded ancestor, every item starts a new tree. Otherwise an item starts one when
	 * the recorded ancestor is not its ancestor.
	 */
	private boolean isItemNewTree(DocumentID itemID)
	{
		// If there is no older ancestor, this must be a newItem
		if (tocMostRecentAncestorID == null)
			return true;
		
		return !tocMostRecentAncestorID.isAncestorOf(itemID);
	}
	
	/**
	 * With no previous item, the item opens a new level. Otherwise it does only when it is a
	 * direct child of the previous item.
	 */
	private boolean isItemNewLevel(DocumentID itemID)
	{
		// If there is no older ID, this must be a newItem
		if (tocLastItemID == null)
			return true;
		
		return tocLastItemID.isParentOf(itemID);
	}
	
	/**
	 * Products are compared by product ID, not by full document ID.
	 */
	private boolean isItemNewProduct(DocumentID itemID)
	{
		if (tocMostRecentProductID == null)
			return true;
			
		return !tocMostRecentProductID.getProductID().equals(itemID.getProductID());
	}
	
	/**
	 * Returns null when the item or its URL is missing, or when URLContents construction throws
	 * anything.
	 */
	private URLContents getURLContents(ResultItem item, WebSearchUser user)
	{
		String docURL = null;
		Object o;

		// First obtain URL from the currently active result item
		if (item != null && (docURL = (String)item.getFieldValue("url")) != null)
		{
			try {
				return new URLContents(docURL, user);
			}
			catch (Throwable t)
			{
				// some serious error occurred, unable to create object
				return null;
			}
		}
		else
			return null;
	}
	
	// Sequential traversal of the product list
	//	to find the title of the corresponding product document
	private String getResultItemsProductTitle(DocumentID docNum)
	{
		// If invalid document number, return empty string
		if (docNum == null)
			return "";
		
		// If the product list is invalid, return empty string
		if (prodList == null)
			return "";
		
		Enumeration pe = prodList.elements();
		DocumentID prodDocID;
		DocumentID searchFor = docNum.getProductID();
		
		while (pe.hasMoreElements())
		{
			try
			{
				ResultItem pi = (ResultItem)pe.nextElement();
				prodDocID = (DocumentID)pi.getFieldValue("document_number");
				
				// The first product with a matching product ID wins, and a missing title gives "".
				// A product entry without a document number throws here and is skipped.
				if (searchFor.equals(prodDocID.getProductID()))
				{
					String title = (String)pi.getFieldValue("title");
					
					if (title == null)
						return "";
					else
						return title;
				}
			}
			catch (NoSuchElementException e)
			{
				currentItem = null;
			}
			catch (Exception e)
			{
			}
		}
		
		return "";
		
	}

}
