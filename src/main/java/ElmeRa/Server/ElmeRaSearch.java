/*
 * Runs a search request through the QF engine and turns the engine's failures into user-facing
 * error results. doSearch rejects a null or empty query, then doQFQuery loads the site's optional
 * stop-word and synonym settings and installs one parser on the query. It then parses each item
 * into engine text, adding a hidden synonym copy of the item or a placeholder item for a query
 * that holds only a file filter. It runs the engine and restores the query list afterwards. Engine
 * exceptions become an ErrorMessage attached to the ResultList instead of being thrown.
 * buildIDList converts ID strings, and the constants give the engine's error codes and packed
 * configuration codes.
 */
package ElmeRa.Server;

import ElmeRa.Common.ErrorMessage;
import ElmeRa.Common.InvalidArgumentException;
import ElmeRa.Common.QueryItem;
import ElmeRa.Common.QueryList;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.SequenceDocumentID;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the Search interface and allows 
 * us to communicate with the ElmeRa Search API.  
 */

public class ElmeRaSearch implements Search
{

    // Define the name of this class for use in error messages.
    private static String CLASS_NAME = "ElmeRaSearch";


	/**
	 * 
	 * executes the query and returns its results
	 * @param query Takes an QueryList object as input which contains the query
	 * @param searchServletRequest the request the search is run for
	 * @exception SearchException This exception is thrown if the query is null or empty
	 */
	public ResultList doSearch(QueryList query, WebSearchServletRequest searchServletRequest)
		throws SearchException
	{	
		// && binds tighter than ||, so the query goes on if it is non-null and either has at least
		// one item or has a file filter other than the "*.*" string.
		if (query != null
			&& (query.getQueryItemsVector() != null
				&& query.getQueryItemsVector().size() != 0
				|| query.getFileFilter() != "*.*"))
		{
			return doQFQuery(query, searchServletRequest);
		}
		else
		{
			// A null query, or one without items and file filter, cannot be searched.
			Object[] args = { CLASS_NAME, new Date()};
            // The console line gets the class name and the current time; the exception text is
            // resolved separately in the request's best locale.
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1300", args, null));
			throw new SearchException(I18N_ServerMessages.i18n.getString("0", "1300", 
                                            searchServletRequest.getBestMessagesLocale()));   
		}
	}


	/**
	 * 
	 * executes a query using the ElmeRa API
	 * @param query QueryList object containing query to execute 
	 */
	protected ResultList doQFQuery(QueryList query, WebSearchServletRequest request)
		throws SearchException
	{
		// Stays null unless the engine query runs; at the end a pending error replaces a null here
		// with a new empty ResultList.
		ResultList results = null;

		// Set by the no-user-query branch or by any of the catch blocks below; errors recorded
		// here are returned inside the results instead of being thrown.
		ErrorMessage userqueryerror = null;

		StopWordsProperties swProps = null;
		SynonymProperties syProps = null;

		// When the engine is unavailable, the outer else logs and throws a SearchException.
		if (QF.isAvailable())
		{
			QF qf = null;

			int numQueryItems = 0;
			
			qf = new QF(query.getHost());
			if (qf != null)
			{
				try
				{
					QueryItem queryItem;

					QueryItem stemQueryItem = null;

					String fileFilter = null;

					// Stop words and synonyms are optional; ignore any failure loading them.
					try
					{
						// Catching Throwable means any failure, a wrong property type included,
						// just leaves swProps null, and the parser gets no stop words.
						swProps = (StopWordsProperties) request.site.getProperties(SearchSite.STOPWORDS_PROPERTIES);
					}
					catch (Throwable t)
					{
					}

					if (query.isSynonymSearch())
					{
						try
						{
							syProps = (SynonymProperties) request.site.getProperties(SearchSite.SYNONYM_PROPERTIES);
							// A disabled or empty synonym set is dropped to null, so every later
							// synonym step treats it as absent; a null syProps also means no
							// hidden copy is built.
							if (syProps != null && (!syProps.synonymsEnabled || syProps.synonymsCount < 1))
							{
								syProps = null;
							}
						}
						catch (Throwable t)
						{
						}
					}
					
					// One parser instance serves every item and the file-filter placeholder; it is
					// also stored on the query.
					ParseQuery parseQF =
						new ParseQFQuery(swProps, syProps, null);

					query.setQueryParser(parseQF);

					// Counted before any placeholder or hidden item is added, so the cleanup
					// checks on numQueryItems == 0 see only the caller's own items.
					numQueryItems = query.getNumQueryItems();

					// 1-based position in the enumeration; only position 1 gets a hidden synonym
					// copy.
					int itemNum = 0;
				if (numQueryItems > 0)
				{
					for (Enumeration e = query.getQueryItems();
						e.hasMoreElements();
						)
					{
						queryItem = (QueryItem) e.nextElement();
						itemNum++;
						
						try
						{
								try
								{
									if (itemNum == 1) 
									{
										// For the user query build a hidden copy that
										// receives the synonym query while parsing.
										if (syProps != null)
										{
											// The clone starts with empty engine text so that
											// Parse can fill it with the synonym query. If cloning
											// fails, the catch leaves stemQueryItem null and
											// parsing goes on without it.
											stemQueryItem = (QueryItem) queryItem.clone();
											stemQueryItem.setSearchEngineQuery("");
										}
									}
									else
									{
										// Because every later item resets this, a query with two
										// or more items ends the loop with stemQueryItem null, and
										// only a single-item query keeps a hidden copy.
										stemQueryItem = null;
									}
								}
								catch (Throwable t)
								{
									// Continue without the hidden query.
								}
						
							// Parse returns the engine text for the item and may fill the hidden
							// copy as well. An IOException from it ends the whole search with a
							// SearchException rather than a result error.
							queryItem.setSearchEngineQuery(
								parseQF.Parse(queryItem, stemQueryItem));
							
							// Adjust the weight of the stemmed hidden item.
							if (itemNum == 1 && stemQueryItem != null)
							{
								// syProps is non-null here because the copy is made only when it
								// is set. The product is truncated to int, so a weight of 100 with
								// an adjustment of 0.5 becomes 50.
								stemQueryItem.setWeight(
									(int) (stemQueryItem.getWeight()
											* syProps.getSynWeightAdjustment()));
							}

						}
						catch (IOException ex)
						{
							throw new SearchException(I18N_ServerMessages.i18n.getString("80", "80", request.getBestMessagesLocale()));
							
						}
					}
				}
				else
				{
					//This is an empty query containing only file qualifiers.
					//Build a placeholder query to be processed by the parser.
					//A search cannot proceed without it.

					fileFilter = query.getFileFilter();
					if (fileFilter != "*.*")
					{
						// For a filter of "*.pdf" the placeholder text is "^filefilter=*.pdf";
						// fileFilter keeps the original so it can be put back later.
						QueryItem item = query.addQuery("^filefilter=" + fileFilter);
						try
						{
							item.setSearchEngineQuery(parseQF.Parse(item, null));
						}
						catch (IOException ex)
						{
							throw new SearchException(I18N_ServerMessages.i18n.getString("80", "80", request.getBestMessagesLocale()));
						}
						// While the engine runs, the filter is carried only by the placeholder
						// item; the cleanup blocks restore it.
						query.setFileFilter("*.*");
					}
				}

					// Reget the original user item.
					queryItem = null;

					// The search runs only if a user item exists and its parsed engine text is
					// non-empty; otherwise results stays null and the error under key "102" is
					// recorded.
					if ((queryItem = query.getUserQueryItem()) != null
						&& (queryItem.getSearchEngineQuery()) != null
                        && queryItem.getSearchEngineQuery().length() != 0)
					{
						// The hidden query is added only after the parse loop.
						if (stemQueryItem != null)
						{
							String stemString = stemQueryItem.getSearchEngineQuery();
							// An empty synonym parse adds nothing; nulling the copy also keeps the
							// finally block from trying to remove an item that was never added.
							if (stemString != null
								&& stemString.length() > 0)
							{
								// Add the stemmed query as another "query item"
								// so we have the chance to match synonyms to the user
								// query.
								query.addQueryItem(stemQueryItem);
							}
							else
							{
								stemQueryItem = null;
							}
						}

						try
						{
							// The finally block restores the query list whether the engine returns
							// or throws one of the exceptions caught below.
							results = qf.query(query, request.site);
						}
						finally
						{
							//Remove the stemmed query item again.
							if (stemQueryItem != null)
							{
								// Removing the hidden item leaves the caller's query with only the
								// items it had before the search.
								query.removeQueryItem(stemQueryItem);
							}
							// A filter-only query loses its placeholder here and gets its original
							// filter back.
							if (numQueryItems == 0)
							{
								query.clearQueries();
								query.setFileFilter(fileFilter);
							}
						}
					}
					else
					{
						String msgKey = "102"; 
						userqueryerror = new ErrorMessage(
							I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
							I18N_ServerMessages.i18n.getString(msgKey, msgKey, request.getBestMessagesLocale()));
					}
					
					// Repeats the restore for the path where no search ran; after a search it sets
					// the same values a second time. fileFilter is non-null whenever numQueryItems
					// is 0, because it was read from the query.
					if (numQueryItems == 0)
					{
						query.clearQueries();
						query.setFileFilter(fileFilter);
					}

					SequenceDocumentID.setDisplayLocale(request.getBestMessagesLocale());

					// Determine whether sequence searching was used (type 2).
					if (numQueryItems > 0 && query.getUserQueryItem().getType() == 2)
					{
						SequenceDocumentIDUtility.modifyRootResults(results, request.getBestMessagesLocale());
					}
				}
				catch (QFMemoryAllocationException ex)
				{
					// Memory and configuration failures are logged to the console and shown to the
					// user, but the method still returns normally.
					Object[] args = { CLASS_NAME, new Date()};
                    ErrorConsoleMessages.writeMessage(
						I18N_ServerConsoleMessages.i18n.getString("1330", args, null));
					userqueryerror = new ErrorMessage(
										I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
										I18N_ServerMessages.i18n.getString("0", "1330", request.getBestMessagesLocale()));
				}
				catch (QFMaxPotentialHitsException ex)
				{
					
					// This is the only branch that passes an error code (QF_TOOMANYHITS, 0xf017)
					// to ErrorMessage along with the text.
					userqueryerror = new ErrorMessage(
										I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
										QF_TOOMANYHITS,
										I18N_ServerMessages.i18n.getString("85", request.getBestMessagesLocale()));
				}
				catch (QFLowMemoryException ex)
				{
					Object[] args = { CLASS_NAME, new Date()};
                    ErrorConsoleMessages.writeMessage(
						I18N_ServerConsoleMessages.i18n.getString("1340", args, null));
					userqueryerror = new ErrorMessage(
										I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
										I18N_ServerMessages.i18n.getString("10", request.getBestMessagesLocale()));
				}
				catch (IllegalArgumentException ex)
				{
					// An IllegalArgumentException from anywhere in the try, parsing included,
					// gives message "80" without a console log.
					userqueryerror = new ErrorMessage(
										I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
										I18N_ServerMessages.i18n.getString("0", "80", request.getBestMessagesLocale()));
				}
				catch (QFConvertMapNotFoundException ex)
				{
					Object[] args = { CLASS_NAME, new Date()};
                    ErrorConsoleMessages.writeMessage(
						I18N_ServerConsoleMessages.i18n.getString("1350", args, null));
					userqueryerror = new ErrorMessage(
										I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
										I18N_ServerMessages.i18n.getString("0", "1350", request.getBestMessagesLocale()));
				}
				catch (QFIndexNotFoundException ex)
				{
					Object[] args = { CLASS_NAME, new Date()};
                    ErrorConsoleMessages.writeMessage(
						I18N_ServerConsoleMessages.i18n.getString("1360", args, null));
					userqueryerror = new ErrorMessage(
										I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
										I18N_ServerMessages.i18n.getString("0", "1360", request.getBestMessagesLocale()));
				}
				catch (QFSearchException ex)
				{
					long l1 = 0;

					// The message carries the ElmeRa error code in hex.
					try
					{
						// A null or non-hex message makes parseLong throw NumberFormatException,
						// which leaves l1 at 0; masked, that reaches the default case and key "0".
						l1 = Long.parseLong(ex.getMessage(), 16);
					}
					catch (NumberFormatException nfe)
					{
					}

					String msgKey = null;
			
					// Only the low 16 bits are compared. For a message of "8004f017", l1 is
					// 0x8004f017, the mask leaves 0xf017, which is QF_TOOMANYHITS, and the key is
					// "85".
					switch ((int) (QF_BASE_BITFILTER & l1))
					{
						case QF_PARSWUNK :
						case QF_PARSWUNR :
						case QF_PARSFNR :
						case QF_PARSNOEQ :
						case QF_PARSWUNKF :
						case QF_PARSWUNRF :
						case QF_PARSWIGN :
						case QF_PARWILDPRE :
						case QF_MISSWITCH :
						case QF_PINDWILD :
						case QF_PINDISWI :
							// All cases in this group share one message key.
							msgKey = "110";
							break;
						case QF_PARSEOB :
						case QF_MISPAREN :
						case QF_PARSEMPQ :
						case QF_PARSEMPP:
							msgKey = "100";
							break;
						case QF_MISWORD :
						case QF_MISWORDAFTER :
						case QF_MISOPER :
							msgKey = "120";
							break;
						case QF_TOOMANYHITS :
							msgKey = "85";
							break;
						case QF_NOWORDS:
							msgKey = "102"; 
							break;
							
						case QFERR_STOPPED:
							msgKey = "11";
							break;

						// These listed codes fall through to default and get the same key as any
						// code that is not listed, such as QF_PARSWNUM (0xf018).
						case QFERR_CANCELLED :
						case QF_ABORT_KEY :
						case QF_BASE_ERR :
						case QF_PARSIER :
						case QF_UNKRESOURCE :
						case QF_NEEDMOREINFO :
						case QF_ENDOFSEARCH :
						case QF_SEARCAN :
						case QF_FILEPLOCK :
						case QF_ENDOFFILE :
						case QF_NOIDXFILE :
						case QF_INDEXCORRUPT :
						case QF_BADTEMPLATE :
						case QF_INCEXCORRUPT :
						case QF_MISQFFILE :
						case QF_PINDTEXT :
						case QF_ENDOFLIST :
						case QF_COULDNOTOPEN :
						case QF_BADARG :
						case QF_RET_ENDOFFILE :
						case QF_RET_FILEPLOCK :
						case QF_RET_ENDOFLIST :
						case QF_NO_VALID_INDEX :
						case QF_BAD_IDX :
						case QF_BAD_INC :
						case QF_OFFSET :
						case QF_WORD_NOT_INDEXED :
						case QF_NO_PHASE_II_WORDS :
						case QF_MEM_OUT_FIRSTWORD :
						case QF_BAD_GROUP :
						case QF_BAD_ITEM :
						case QF_BAD_WORD_SIZE :
						default :
							msgKey = "0";
							break;							
					}
				
					// Every error in this file uses key "70" for the first ErrorMessage text; only
					// the second text depends on the code.
					userqueryerror = new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
													  I18N_ServerMessages.i18n.getString(msgKey, msgKey, request.getBestMessagesLocale()));
				}
			}
			else
			{
				
				// This is the other branch of the qf null check.
				Object[] args = { CLASS_NAME, new Date()};
                ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1310", args, null));
				throw new SearchException(I18N_ServerMessages.i18n.getString("0", "1310", request.getBestMessagesLocale()));

			}
		}
		else
		{
									
			Object[] args = { CLASS_NAME, new Date()};
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1320", args, null));
			throw new SearchException(I18N_ServerMessages.i18n.getString("0", "1320", request.getBestMessagesLocale()));
		}
		
		// Errors caught above don't throw; they reach the caller through the result list's error
		// field.
		if (userqueryerror != null)
		{
			if (results == null)
			{
				results = new ResultList();
			}
			results.setError(userqueryerror);

		}
		
		return results;
	}

	/**
	* Builds a list of sequence document IDs from a vector of document ID strings
	*/
	public SequenceDocumentID[] buildIDList(Vector documents)
	{
		// Null or empty input returns null. Input in which no entry is valid also returns null,
		// not an empty array.
		if (documents != null && documents.size() > 0)
		{
			// Create a vector of IDs.
			Vector vecIDs = new Vector(documents.size());
			// We will check this vector for items to determine if we need 
			// to return them.
			SequenceDocumentID[] sdID = null;

			for (Enumeration e = documents.elements(); e.hasMoreElements();)
			{
				try
				{
					// Every element must be a String; the cast is outside what the catch handles,
					// so any other type throws ClassCastException.
					vecIDs.addElement(new SequenceDocumentID((String)e.nextElement()));
				}
				catch (InvalidArgumentException ex)
				{
					// Skip entries that are not valid sequence document IDs.
				}
			}
			if (vecIDs.size() > 0)
			{
				sdID = new SequenceDocumentID[vecIDs.size()];
				// copyInto keeps the input order of the valid IDs.
				vecIDs.copyInto(sdID);
			}
			return sdID;
		}
		else
		{
			return null;
		}  
	}

	/**
	 * Packs severity into bit 31, facility into bits 16 to 30 and code into the low bits. For (1,
	 * 150, 1) that is 0x80000000 | 0x960000 | 1 = 0x80960001.
	 */
	public static final long MAKE_HRESULT(int sev, int fac, int code)
	{
		long nSeverity = (long) sev << 31;
		long nFacility = (long) fac << 16;
		int nCode = code;
		return (nSeverity | nFacility | (long) nCode);
	}
    
    // Error bit constants
    private static final int QF_BASE_ERR  = 0xf000;
    /**
     * Masks an engine status down to its low 16 bits, where the QF_BASE_ERR + n codes live.
     */
    private static final int QF_BASE_BITFILTER  = 0xffff;

    // Parse errors
    private static final int QF_PARSIER = QF_BASE_ERR + 0x06;
    private static final int QF_PARSEOB = QF_BASE_ERR + 0x07;
    private static final int QF_MISPAREN = QF_BASE_ERR + 0x08;
    private static final int QF_MISOPER = QF_BASE_ERR + 0x09;
    private static final int QF_PARSWIGN = QF_BASE_ERR + 0x0a;
    private static final int QF_PARSWUNK = QF_BASE_ERR + 0x0b;
    private static final int QF_PARSWUNR = QF_BASE_ERR + 0x0c;
    private static final int QF_UNKRESOURCE = QF_BASE_ERR + 0x0d;
    private static final int QF_NEEDMOREINFO = QF_BASE_ERR + 0x0e;
    private static final int QF_ENDOFSEARCH = QF_BASE_ERR + 0x0f;
    private static final int QF_SEARCAN = QF_BASE_ERR + 0x10;
    private static final int QF_FILEPLOCK = QF_BASE_ERR + 0x11;
    private static final int QF_ENDOFFILE = QF_BASE_ERR + 0x12;
    private static final int QF_NOIDXFILE = QF_BASE_ERR + 0x13;
    private static final int QF_INDEXCORRUPT = QF_BASE_ERR + 0x14;
    private static final int QF_BADTEMPLATE = QF_BASE_ERR + 0x15;
    private static final int QF_INCEXCORRUPT = QF_BASE_ERR + 0x16;

    /**
     * Public, unlike most codes here, and passed to ErrorMessage in the too-many-hits branch.
     */
    public static final int QF_TOOMANYHITS = QF_BASE_ERR + 0x17;
    private static final int QF_PARSWNUM = QF_BASE_ERR + 0x18;
    private static final int QF_PARSNOEQ = QF_BASE_ERR + 0x19;
    private static final int QF_PARSFNR = QF_BASE_ERR + 0x1a;
    private static final int QF_PARSWUNKF = QF_BASE_ERR + 0x1b;
    private static final int QF_PARSWUNRF = QF_BASE_ERR + 0x1c;

    private static final int QF_PARSEMPQ = QF_BASE_ERR + 0x1d;
    private static final int QF_PARWILDPRE = QF_BASE_ERR + 0x1e;
    private static final int QF_PARINSYN = QF_BASE_ERR + 0x1f;

    private static final int QF_MISSWITCH = QF_BASE_ERR + 0x22;
    private static final int QF_MISWORD = QF_BASE_ERR + 0x23;

    // File indexing errors
    private static final int QF_PINDSUM = QF_BASE_ERR + 0x24;
    private static final int QF_PINDTEXT = QF_BASE_ERR + 0x25;
    private static final int QF_MISQFFILE = QF_BASE_ERR + 0x26;
    private static final int QF_PINDFNAM = QF_BASE_ERR + 0x27;
    private static final int QF_PINDWILD = QF_BASE_ERR + 0x28;
    private static final int QF_PINDISWI = QF_BASE_ERR + 0x29;

    // Some special errors
    private static final int QF_NOWORDS = QF_BASE_ERR + 0x2a;
    private static final int QF_ENDOFLIST = QF_BASE_ERR + 0x2b;
    private static final int QF_COULDNOTOPEN = QF_BASE_ERR + 0x2c;

	private static final int QF_MISWORDAFTER = QF_BASE_ERR + 0x2d;

    private static final int QF_PARSWTLONG = QF_BASE_ERR + 0x2f;
    private static final int QF_PARSEMPP = QF_BASE_ERR + 0x30;
	
    private static final int QF_BADARG = QF_BASE_ERR + 0x31;

    // Search engine return codes
    private static final int QF_RET_ENDOFFILE = QF_BASE_ERR + 0x32;
    private static final int QF_RET_FILEPLOCK = QF_BASE_ERR + 0x33;
    private static final int QF_RET_ENDOFLIST = QF_BASE_ERR + 0x34;

    private static final int QF_NO_VALID_INDEX = QF_BASE_ERR + 0x35;

    private static final int QF_NO_PINTERFACE = QF_BASE_ERR + 0x36;

    // File access error constants
    public static final int QF_READ = QF_BASE_ERR + 0x46;
    public static final int QF_WRITE = QF_BASE_ERR + 0x47;
    public static final int QF_OPEN = QF_BASE_ERR + 0x48;
    public static final int QF_CLOSE = QF_BASE_ERR + 0x49;

    public static final int QF_POSITION = QF_BASE_ERR + 0x4a;
    public static final int QF_EOF = QF_BASE_ERR + 0x4b;
    public static final int QF_MEDIUM_FULL = QF_BASE_ERR + 0x4c;
    public static final int QF_ACCESS_DENIED = QF_BASE_ERR + 0x4d;

    public static final int QF_FILE_NOT_FOUND = QF_BASE_ERR + 0x4e;
    public static final int QF_TOO_MANY_OPEN = QF_BASE_ERR + 0x4f;

    private static final int QF_BAD_IDX = QF_BASE_ERR + 0x50;
    private static final int QF_BAD_INC = QF_BASE_ERR + 0x51;

    private static final int QF_OFFSET = QF_BASE_ERR + 0x52;
    private static final int QF_WORD_NOT_INDEXED = QF_BASE_ERR + 0x53;

	private static final int QF_ABORT_KEY = QF_BASE_ERR + 0x54;

    private static final int QF_NO_PHASE_II_WORDS = QF_BASE_ERR + 0x55;
    private static final int QF_MEM_OUT_FIRSTWORD = QF_BASE_ERR + 0x56;
    private static final int QF_BAD_GROUP = QF_BASE_ERR + 0x57;
    private static final int QF_BAD_ITEM = QF_BASE_ERR + 0x58;
    private static final int QF_BAD_WORD_SIZE = QF_BASE_ERR + 0x59;

    // Returned when the search was stopped, e.g. by exceeding the search time.
    private static final int QFERR_STOPPED = QF_BASE_ERR + 0x5e;

    private static final int QFERR_CANCELLED = QF_BASE_ERR + 0x5f;


    // HRESULT parts
    private static final int FACILITY_QF_SERVER = 150;
    /**
     * Goes into bit 31 through MAKE_HRESULT, so every WS_ code below has its top bit set and is
     * negative as an int.
     */
    private static final int QF_ERROR  = 1;
    private static final int QF_SUCCESS = 0;

    // WebSearchServer error codes
    // These HRESULT's represent the various configuration errors that can occur.
    public static final int WS_NO_SearchSite = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 1);
    /**
     * MAKE_HRESULT gives 0x80960002 = 2157314050, and the int cast wraps it to -2137653246.
     */
    public static final int WS_NO_ConfigFile = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 2);
    public static final int WS_NO_Collection = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 3);
    public static final int WS_Index_Activation = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 0x11);
    public static final int WS_Index_Mirror = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 0x12);
    public static final int WS_Index_FileAccess = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 0x13);
    public static final int WS_Index_FileSize = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 0x14);
    public static final int WS_Index_FileDate = (int)MAKE_HRESULT(QF_ERROR, FACILITY_QF_SERVER, 0x15);

	private static final boolean m_DEBUG = false;
    
}
