package ElmeRa.Server;

import ElmeRa.Admin.Collection;
import ElmeRa.Admin.Config;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Write out a HTML template file to the client.
 */
public class FileTemplateAsHTML extends TemplateRenderer {
	/**
	 * Renders a template and repeats each collection or index loop once per enabled collection.
	 * The loop start is marked, then rewound with reset.
	 */
	public static final String DEFAULTTemplateName = "SearchTemplate.html";

	private static final int beginServerCollectionsLoopHash = "$$BeginServerCollectionsLoop".hashCode();
	private static final int endServerCollectionsLoopHash = "$$EndServerCollectionsLoop".hashCode();
	private static final int beginDefaultServerCollectionsLoopHash = "$$BeginDefaultServerCollectionsLoop".hashCode();
	private static final int endDefaultServerCollectionsLoopHash = "$$EndDefaultServerCollectionsLoop".hashCode();
	private static final int serverCollectionNameHash = "$$ServerCollectionName".hashCode();
	private static final int serverCollectionDescriptionHash = "$$ServerCollectionDescription".hashCode();

	private static final int beginServerIndexesLoopHash = "$$BeginServerIndexesLoop".hashCode();
	private static final int endServerIndexesLoopHash = "$$EndServerIndexesLoop".hashCode();
	private static final int serverIndexNameHash = "$$ServerIndexName".hashCode();
	private static final int serverIndexDescriptionHash = "$$ServerIndexDescription".hashCode();

	private Config config = null;
	private Enumeration collectionsEnum = null;
	private Vector defaultCollections = null;
	private Collection currentCollection = null;	
	private boolean inCollectionsLoop = false;
	//////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	//////////////////////////////////////////////////////////////////////
	public FileTemplateAsHTML(WebSearchServletRequest req) {
		super(req);
		InitializeVars();
	}

	public FileTemplateAsHTML(WebSearchServletRequest req, TemplateParser parser, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, parser, out);
		InitializeVars();
	}

	public FileTemplateAsHTML(WebSearchServletRequest req, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, DEFAULTTemplateName, out);
		InitializeVars();
	}

	public FileTemplateAsHTML(WebSearchServletRequest req, String templateName, Writer out)
		throws java.io.FileNotFoundException, java.io.IOException, NullPointerException {
		super(req, templateName, out);
		InitializeVars();
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	//////////////////////////////////////////////////////////////////////
	public void RenderAsHTML() throws IOException {
		// Clears loop state so the same instance can render again.
		collectionsEnum = null;
		defaultCollections = null;
		currentCollection = null;	
		inCollectionsLoop = false;

		if (httpRequest != null) {
			if (httpRequest.site != null) {	
				CollectionProperties cp = (CollectionProperties)httpRequest.site.getProperties(SearchSite.COLLECTION_PROPERTIES);
				if (cp != null) {
					config = cp.getConfig();
					//--- Check if collections are enabled
					if (config != null) {
						// With no collection list, config stays null. Loop tokens then output
						// nothing and collection fields render empty.
						if (config.collectionElements(true) == null)
							config = null;
					}
				}
			}
		}

		//--- Call parent to perform rendering.
		super.parse();
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Protected methods
	//
	//////////////////////////////////////////////////////////////////////
	protected Enumeration getDefaultCollections() {
		String[] names = null;
		Collection coll;
		
		// Built once and then cached. Names with no matching collection are skipped. Example:
		// names {a, b, c} with only a and c known give a two-element enumeration.
		if (defaultCollections == null && config != null) {
			if (httpRequest != null) {
				if (httpRequest.site != null) {	
					SearchProperties sp = (SearchProperties)httpRequest.site.getProperties(SearchSite.SEARCH_PROPERTIES);
					if (sp != null) {
						names = sp.getDefaultCollections();
						if (names != null && names.length > 0) {
							defaultCollections = new Vector(names.length);
							for (int i = 0; i < names.length; i++) {
								coll = config.getCollectionByName(names[i]);
								if (coll != null)
									defaultCollections.add(coll);							
							}							
						}
					}
				}
			}
		}
		// Null only when no default names are configured. If none of the names match, the result
		// is an empty enumeration, not null.
		return defaultCollections != null ? defaultCollections.elements() : null;
	}
	
	//////////////////////////////////////////////////////////////////////
	//
	// TemplateRenderer implementation
	//
	//////////////////////////////////////////////////////////////////////
	/** 
     * TemplateParser callback called when a parsing error occurs.
     * Derived classes can override this method to report parsing errors.
     * @return String Message formatted and appropriate to the type of object.
     */
	protected String HandleError(int errorCode) {
		Object args[] = { new Integer(errorCode), new String(getTemplateFullFilename()) };
		return I18N_ServerMessages.i18n.getString("310", args, clientLocale);
	}

	/** 
     * TemplateParser callback called prior to beginning HTML template parsing.
     */
	protected String HandleBeginParse() {
		return "";
	}

	/** 
     * TemplateParser callback called after parsing completes.
     */
	protected String HandleEndParse() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate HEADER section parsing started.
     	 */
	protected String HandleHeaderOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate HEADER section parsing completed.
     	 */
	protected String HandleHeaderOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate BODY section parsing started.
     	 */
	protected String HandleBodyOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate BODY section parsing completed.
     	 */
	protected String HandleBodyOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate FOOTER section parsing started.
     	 */
	protected String HandleFooterOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called to indicate FOOTER section parsing completed.
     	 */
	protected String HandleFooterOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called when a block of static (i.e. non-token) text is
     	 * found in the template.
     */
	protected String HandleText(String text) {
		// Inside a loop with no current collection, body text is dropped, so an empty or exhausted
		// list prints none of the loop body.
		if (inCollectionsLoop && currentCollection == null)
			return "";
		else
			return text;
	}

	/** 
     	 * TemplateParser callback called when text within a conditional section is encountered.
     	 */
	protected String HandleConditionalTextOn() {
		return "";
	}

	/** 
     	 * TemplateParser callback called when end of a conditional section is encountered.
     	 */
	protected String HandleConditionalTextOff() {
		return "";
	}

	/** 
     	 * TemplateParser callback called when a template token variable is encountered.
     	 * @param token The token variable name in the template (example: $$ServerCollectionName).
     	 */
	protected String HandleTemplateVariable(String token) {
		// All three loop kinds share one enumeration and one current collection.
		if ($$TokenHash == beginServerCollectionsLoopHash || $$TokenHash == beginServerIndexesLoopHash || $$TokenHash == beginDefaultServerCollectionsLoopHash) {
			//--- Loop on list of available collections
			inCollectionsLoop = true;	
			if (config != null) {
				// A null collection means the loop is being entered, not rewound. Only then is the
				// start marked and a new enumeration fetched. After a reset, the existing
				// enumeration continues.
				if (currentCollection == null) {
					//--- Save loop start position
					markPrevious(4096);					//--- Get the collections enumeration
					if ($$TokenHash == beginDefaultServerCollectionsLoopHash) {	
						collectionsEnum = getDefaultCollections();
						// Falls back to all collections only when getDefaultCollections returns
						// null.
						if (collectionsEnum == null)
							collectionsEnum = config.collectionElements(true);		
					} else 
						collectionsEnum = config.collectionElements(true);		
				}
				try { 
					do {
						// Skips disabled collections. When the enumeration runs out, the exception
						// below leaves the collection null.
						currentCollection = (Collection)collectionsEnum.nextElement();
					} while (currentCollection != null && !currentCollection.getEnabled());
				} catch (NoSuchElementException nse) {
					currentCollection = null;
				}
			}

			return "";
		} else if ($$TokenHash == endServerCollectionsLoopHash || $$TokenHash == endServerIndexesLoopHash || $$TokenHash == endDefaultServerCollectionsLoopHash) {
			if (config != null) {
				// hasMoreElements may be true even when only disabled collections remain. That
				// gives one extra pass in which all text and fields render empty, and the loop
				// then stops here.
				if (collectionsEnum == null || !collectionsEnum.hasMoreElements()) {
					//--- Clear loop start position and don't restart loop
					clearMark();
					// Clearing it lets the next loop in the template mark and enumerate afresh.
					currentCollection = null;
				} else {
					//--- Restart collection list processing
					try {
						super.reset();
					} catch (Exception exc) {
					}
				}
			}		
			// After a reset, the begin token sets this back to true.
			inCollectionsLoop = false;					
			return "";
		} else if ($$TokenHash == serverCollectionNameHash || $$TokenHash == serverIndexNameHash) {
			if (currentCollection != null) { 
				return (currentCollection.getName());
			} else
				return "";
		} else if ($$TokenHash == serverCollectionDescriptionHash || $$TokenHash == serverIndexDescriptionHash) {
			if (currentCollection != null) { 
				return (currentCollection.getDescription());
			} else
				return "";
		} else   //--- All other tokens are just ignored
			return "";
	}

	private void InitializeVars() {
		config = null;
		collectionsEnum = null;
		currentCollection = null;
		inCollectionsLoop = false;
	}


}
