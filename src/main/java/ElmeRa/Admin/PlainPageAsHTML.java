/*
 * Renders admin pages by answering callbacks from the template parser: the base TemplateRenderer's
 * parse() walks a template and calls the Handle* methods, and HandleTemplateVariable maps each $$
 * name, compared without regard to case, to text. That text comes from whichever properties
 * objects, site list, config and update info the caller stored through the setters, so the setters
 * must run before RenderAsHTML. Loops in templates are pairs of Begin/End variables that keep an
 * iterator or index in fields, mark the begin position, and call reset() to repeat the block or
 * skip() to drop it. Many variables also accept a bracketed, comma-separated list of choices, and
 * the helper methods pick one part by the current property value.
 */
package ElmeRa.Admin;

import ElmeRa.Common.URLEncoder;
import ElmeRa.Highlighter.HighlighterProperties;
import ElmeRa.Highlighter.HighlighterServletProperties;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GeneralServletProperties;
import ElmeRa.Server.PrintProperties;
import ElmeRa.Server.PrintServletProperties;
import ElmeRa.Server.Properties;
import ElmeRa.Server.RedirectItem;
import ElmeRa.Server.RedirectProperties;
import ElmeRa.Server.SearchProperties;
import ElmeRa.Server.SearchServletProperties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.SecurityProperties;
import ElmeRa.Server.SiteList;
import ElmeRa.Server.SpellerProperties;
import ElmeRa.Server.StopWordsProperties;
import ElmeRa.Server.SynonymProperties;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class inherits from the  template renderer base class to provide the basic
 * HTML parser/renderer for ElmeRa admin. This class performs all of the replacement of
 * variables in templates used by ElmeRa admin.
 */
public class PlainPageAsHTML extends TemplateRenderer 
{
	private static boolean m_Debug = false;
	
	// default substitution value
	private static final String DEFAULT_SUBST_VAL = "";
	/**
	 * Each $$ constant is a variable name that HandleTemplateVariable compares with
	 * equalsIgnoreCase, so templates may write it in any case. The string value, not the Java
	 * identifier, is what must appear in a template. Several values differ from their constant
	 * names, so check the string when editing a template.
	 */
	private static final String $$ON_OR_OFF = "$$OnOrOff";
	
	/**
	 * Both admin servlet switches go through getBooleanPropertyValue. A template can therefore
	 * write them bare, which gives the stored value, or follow them with a bracketed
	 * true-text,false-text pair.
	 */
	private static final String $$IS_ADMINSERVLET_AUTHENTICATION_REQUIRED = "$$IsAdminAuthenticationRequired";
	private static final String $$IS_ADMINSERVLET_HTTPS_REQUIRED = "$$IsAdminHTTPSRequired";

	/**
	 * General servlet error-log settings. The Destination form picks a text from a three-part
	 * file,console,both block. The IsXxx forms emit 'selected' or 'checked' only when the stored
	 * value matches, to preselect form controls.
	 */
	private static final String $$GEN_SERVLET_ERRS_DEST = "$$GeneralServletErrorsDestination";
	private static final String $$IS_GEN_SERVLET_ERRS_DEST_FILE = "$$IsGeneralServletErrorsDestinationFile";
	private static final String $$IS_GEN_SERVLET_ERRS_DEST_CONSOLE = "$$IsGeneralServletErrorsDestinationConsole";
	private static final String $$IS_GEN_SERVLET_ERRS_DEST_BOTH = "$$IsGeneralServletErrorsDestinationBoth";
	private static final String $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART = "$$GeneralServletErrorsLogFileDeleteOnRestart";
	private static final String $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_TRUE = "$$IsGeneralServletErrorsLogFileDeleteOnRestartTrue";
	private static final String $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_FALSE = "$$IsGeneralServletErrorsLogFileDeleteOnRestartFalse";
	private static final String $$GEN_SERVLET_ERRS_LOG_FILE_MAX_SIZE = "$$GeneralServletErrorsLogFileMaxSize";

	/**
	 * Site-wide response settings, read from the site GeneralProperties and copied as stored, or
	 * as empty text when that object or the key is missing.
	 */
	private static final String $$RESPONSE_ENCODING_DEFAULT = "$$ResponseEncodingDefault";
	private static final String $$RESPONSE_POTENTIALHITS_MAX = "$$ResponsePotentialHitsMax";
	
	/**
	 * Security variables for the current site. SecurityBasedon and HitsFilteredBy choose among
	 * comma-separated texts in a following bracket block. The IsSelected and IsChecked forms emit
	 * 'selected' or 'checked' for one exact stored value.
	 */
	private static final String $$SECURITY_BASED_ON = "$$SecurityBasedon";
	private static final String $$IS_SELECTED_SECURITY_BASED_ON_USERID = "$$IsSelectedSecurityBasedonUserID";
	private static final String $$IS_SELECTED_SECURITY_BASED_ON_PUBLIC = "$$IsSelectedSecurityBasedonPublic";
	private static final String $$IS_SELECTED_SECURITY_BASED_ON_ALL = "$$IsSelectedSecurityBasedonAll";
	private static final String $$HITS_FILTERED_BY = "$$HitsFilteredBy";
	private static final String $$IS_CHECKED_FILTERED_BY_SEARCHENGINE = "$$IsCheckedFilteredBySearchEngine";
	private static final String $$IS_CHECKED_FILTERED_BY_TEMPLATE = "$$IsCheckedFilteredByTemplate";
	private static final String $$REQUIRE_HTTPS = "$$RequireHTTPS";
	private static final String $$IS_REQUIRE_HTTPS_TRUE = "$$IsRequireHTTPSTrue";
	private static final String $$IS_REQUIRE_HTTPS_FALSE = "$$IsRequireHTTPSFalse";
	private static final String $$IS_CHECKRIGHTS_BY_DIR = "$$IsCheckRightsByDir";
	/**
	 * DefaultContext is not read from a property key; it comes from
	 * SecurityProperties.getContext().
	 */
	private static final String $$CHECKRIGHTS_DEFAULT_CONTEXT = "$$DefaultContext";
	private static final String $$SECURITY_AUTHENTICATION_REALM_STRING = "$$SecurityAuthenticationRealmString";
	private static final String $$SECURITY_AUTOLOGOUTTIME = "$$SecurityAutoLogoutTime";
	/**
	 * Renders 'checked' when the stored auto logout time, once trimmed, starts with a minus sign.
	 * A template can use it to tick a 'disabled' box.
	 */
	private static final String $$IS_AUTOLOGOUT_DISABLED = "$$IsAutoLogoutDisabled";

	/**
	 * Search request defaults from the site SearchProperties. The variable text and the key
	 * differ: for example $$DefaultIndexes reads Search.Request.Collections.Default, and
	 * $$DefaultExpandIndexes reads Search.Request.ExpandedCollections.Default.
	 */
	private static final String $$SEARCH_REQUEST_COLLECTIONS_DEFAULT = "$$DefaultIndexes";
	private static final String $$SEARCH_REQUEST_EXPANDCOLLECTIONS_DEFAULT = "$$DefaultExpandIndexes";
	private static final String $$IS_EXPANDCOLLECTIONS_ENABLED = "$$IsSearchExpansionEnabled";
	private static final String $$IS_EXPANDCOLLECTIONS_ENABLED_TRUE = "$$IsSearchExpansionEnabledTrue";
	private static final String $$IS_EXPANDCOLLECTIONS_ENABLED_FALSE = "$$IsSearchExpansionEnabledFalse";
	private static final String $$SEARCH_REQUEST_NUM_HITS_DEFAULT = "$$SearchRequestNumHitsDefault";
	private static final String $$SEARCH_REQUEST_NUM_HITS_MAX = "$$SearchRequestNumHitsMax";
	private static final String $$SEARCH_REQUEST_LAST_HIT_NUM_MAX = "$$SearchRequestLastHitNumMax";

	/**
	 * Search template names and directory, each copied from the matching Search.Templates.* key of
	 * the site SearchProperties.
	 */
	private static final String $$SEARCH_TEMPLATES_DIR = "$$SearchTemplatesDir";
	private static final String $$SEARCH_TEMPLATES_ENCODING_DEFAULT = "$$SearchTemplatesEncodingDefault";
	private static final String $$SEARCH_TEMPLATES_SEARCH_PAGE_DEFAULT = "$$SearchTemplatesSearchPageDefault";
	private static final String $$SEARCH_TEMPLATES_SEARCH_RESULTS_DEFAULT = "$$SearchTemplatesSearchResultsDefault";
	private static final String $$SEARCH_TEMPLATES_NO_SEARCH_RESULTS_DEFAULT = "$$SearchTemplatesNoSearchResultsDefault";
	private static final String $$SEARCH_TEMPLATES_ERROR_DEFAULT = "$$SearchTemplatesErrorDefault";

	/**
	 * Stop word variables. The Begin/End pair repeats its block once per stop word, using the
	 * shared list-loop fields, and $$StopWordsCurrent gives the 0-based position inside that loop.
	 */
	private static final String $$IS_STOPWORDS_ENABLED = "$$IsStopWordsEnabled";
	private static final String $$IS_STOPWORDS_ENABLED_TRUE = "$$IsStopWordsEnabledTrue";
	private static final String $$IS_STOPWORDS_ENABLED_FALSE = "$$IsStopWordsEnabledFalse";
	private static final String $$BEGIN_STOPWORDS_LOOP = "$$BeginStopWordsList";
	private static final String $$END_STOPWORDS_LOOP = "$$EndStopWordsList";
	private static final String $$STOPWORDS_CURRENT = "$$StopWordsCurrent";
	private static final String $$STOPWORD = "$$StopWord";
	private static final String $$STOPWORDS_LIST = "$$StopWordsList";

	/**
	 * Synonym variables form two nested loops. The outer one walks the meaning sets of the site
	 * synonym list, and the inner one walks the search terms of the set the outer loop is on.
	 */
	private static final String $$IS_SYNONYMS_ENABLED = "$$IsSynonymsEnabled";
	private static final String $$SYNONYMS_WEIGHT = "$$SynonymsWeight";
	private static final String $$SYNONYMS_NUM_TERMS_EXPANDED_MAX = "$$SynonymsMaxExpanded";
	private static final String $$SYNONYMS_TOTAL = "$$SynonymsTotal";
	private static final String $$SYNONYMS_LIST = "$$SynonymsList";
	private static final String $$BEGIN_SYNONYM_SETS_LOOP = "$$BeginSynonymSets";
	private static final String $$END_SYNONYM_SETS_LOOP = "$$EndSynonymSets";
	private static final String $$SYNONYM_SET = "$$SynonymSet";
	private static final String $$SYNONYM_SETS_COUNT = "$$SynonymSetsCount";
	private static final String $$SYNONYM_SETS_CURRENT = "$$SynonymSetsCurrent";
	private static final String $$BEGIN_SYNONYMS_LOOP = "$$BeginSynonyms";
	private static final String $$END_SYNONYMS_LOOP = "$$EndSynonyms";
	private static final String $$SYNONYM_CURRENT = "$$SynonymCurrent";
	private static final String $$SYNONYM = "$$Synonym";
	private static final String $$SYNONYM_TERM = "$$SynonymTerm";
	private static final String $$SYNONYM_CAN_EXPAND = "$$SynonymCanExpand";
	private static final String $$SYNONYM_CAN_RECEIVE = "$$SynonymCanReceive";

	/**
	 * Redirection variables. The redirect loop walks the site RedirectItem objects, and the
	 * per-item variables read the item held in m_CurPropValue.
	 */
	private static final String $$IS_REDIRECTION_ENABLED = "$$IsRedirectionEnabled";
	private static final String $$IS_REDIRECTION_ENABLED_TRUE = "$$IsRedirectionEnabledTrue";
	private static final String $$IS_REDIRECTION_ENABLED_FALSE = "$$IsRedirectionEnabledFalse";
	private static final String $$BEGIN_REDIRECT_LOOP = "$$BeginRedirectionList";
	private static final String $$END_REDIRECT_LOOP = "$$EndRedirectionList";
	private static final String $$REDIRECT_CURRENT = "$$RedirectCurrent";
	private static final String $$REDIRECT_KEY = "$$RedirectKey";
	private static final String $$REDIRECT_VALUE = "$$RedirectValue";
	private static final String $$REDIRECT_ON_NOT_FOUND = "$$RedirectOnNotFound";
	/**
	 * The NoRedirectType Body, Response and Header variables map to codes -1, -2 and -3. The
	 * NoRedirectValueType Equals, Begins, Contains and Ends variables map to codes -1 to -4, as
	 * passed to getNoRedirectType and getNoRedirectValueType.
	 */
	private static final String $$NO_REDIRECT_TYPE = "$$NoRedirectType";
	private static final String $$NO_REDIRECT_TYPE_BODY = "$$NoRedirectTypeBody";
	private static final String $$NO_REDIRECT_TYPE_RESPONSE_CODE = "$$NoRedirectTypeResponse";
	private static final String $$NO_REDIRECT_TYPE_HEADER = "$$NoRedirectTypeHeader";
	private static final String $$NO_REDIRECT_HEADER_NAME = "$$NoRedirectHeaderName";
	private static final String $$NO_REDIRECT_VALUE_TYPE = "$$NoRedirectValueType";
	private static final String $$NO_REDIRECT_VALUE_TYPE_EQUALS = "$$NoRedirectValueTypeEquals";
	private static final String $$NO_REDIRECT_VALUE_TYPE_BEGINSWITH = "$$NoRedirectValueTypeBegins";
	private static final String $$NO_REDIRECT_VALUE_TYPE_CONTAINS = "$$NoRedirectValueTypeContains";
	private static final String $$NO_REDIRECT_VALUE_TYPE_ENDSWITH = "$$NoRedirectValueTypeEnds";
	private static final String $$NO_REDIRECT_VALUE = "$$NoRedirectValue";

	/**
	 * Speller variables. The ignore-word loop and the replace-word loop both use the shared
	 * list-loop fields, and replace words provide a key and a value per entry.
	 */
	private static final String $$IS_SPELLER_ENABLED = "$$IsSpellerEnabled";
	private static final String $$SPELLER_SUGGEST_IF_BELOW = "$$SpellerSuggestIfBelow";
	private static final String $$BEGIN_SPELLER_IGNOREWORDS_LOOP = "$$BeginSpellerIgnoreWordsList";
	private static final String $$END_SPELLER_IGNOREWORDS_LOOP = "$$EndSpellerIgnoreWordsList";
	private static final String $$SPELLER_IGNOREWORDS_CURRENT = "$$SpellerIgnoreWordsCurrent";
	private static final String $$SPELLER_IGNOREWORD = "$$SpellerIgnoreWord";
	private static final String $$SPELLER_IGNOREWORDS_LIST = "$$SpellerIgnoreWordsList";
	private static final String $$BEGIN_SPELLER_REPLACEWORDS_LOOP = "$$BeginSpellerReplaceWordsList";
	private static final String $$END_SPELLER_REPLACEWORDS_LOOP = "$$EndSpellerReplaceWordsList";
	private static final String $$SPELLER_REPLACEWORDS_CURRENT = "$$SpellerReplaceWordsCurrent";
	private static final String $$SPELLER_REPLACEWORDS_LIST = "$$SpellerReplaceWordsList";
	private static final String $$SPELLER_REPLACEWORD_KEY = "$$SpellerReplaceWordKey";
	private static final String $$SPELLER_REPLACEWORD_VALUE = "$$SpellerReplaceWordValue";

	/**
	 * The best-bet variables all go through getBooleanPropertyValue, numeric ones included.
	 * Without a bracket block they render the stored value unchanged.
	 */
	private static final String $$IS_BEST_BETS_ENABLED = "$$IsBestBetsEnabled";
	private static final String $$BEST_BETS_DEF_INDEXES = "$$DefaultBestBetsIndexes";
	private static final String $$BEST_BETS_DEF_SHOW = "$$DefShowBestBets";
	private static final String $$BEST_BETS_NUM_HITS_MAX = "$$BestBetsNumHitsMax";
	private static final String $$BEST_BETS_RELEVANCE_MIN = "$$BestBetsRelevanceMin";

	/**
	 * The global Begin/End pair wraps a section that is shown only when
	 * HighlighterServletProperties reports the service enabled. The markup list loop walks the
	 * site's on/off code pairs.
	 */
	private static final String $$BEGIN_GLOBAL_HIGHLIGHTING_ENABLED = "$$BeginGlobalIsHighlighterEnabled";
	private static final String $$END_GLOBAL_HIGHLIGHTING_ENABLED = "$$EndGlobalIsHighlighterEnabled";
	private static final String $$IS_HIGHLIGHTING_ENABLED = "$$IsHighlighterEnabled";
	private static final String $$IS_GLOBAL_HIGHLIGHTING_ENABLED = "$$IsHighlighterServletEnabled";
	private static final String $$BEGIN_HIGHLIGHT_MARKUP_LIST = "$$BeginHighlightMarkupList";
	private static final String $$END_HIGHLIGHT_MARKUP_LIST = "$$EndHighlightMarkupList";
	private static final String $$HIGHLIGHT_MARKUP_CURRENT = "$$HighlightMarkupCurrent";
	private static final String $$HIGHLIGHT_MARKUP_ON = "$$HighlighterMarkupOn";
	private static final String $$HIGHLIGHT_MARKUP_OFF = "$$HighlighterMarkupOff";
	private static final String $$HIGHLIGHTER_TEMPLATES_DIR = "$$HighlighterTemplatesDir";
	private static final String $$HIGHLIGHTER_TEMPLATES_DEFAULT_NAME = "$$HighlighterTemplatesDefault";
	private static final String $$HIGHLIGHTER_TEMPLATES_ERROR_NAME = "$$HighlighterTemplatesErrorName";
	private static final String $$HIGHLIGHTER_TEMPLATES_ENCODING = "$$HighlighterTemplatesEncodingDefault";

	/**
	 * Print template and limit settings, each copied from a Print.* key of the site
	 * PrintProperties.
	 */
	private static final String $$PRINT_TEMPLATES_DIR = "$$PrintTemplatesDir";
	private static final String $$PRINT_TEMPLATES_ENCODING_DEFAULT = "$$PrintTemplatesEncodingDefault";
	private static final String $$PRINT_TEMPLATES_PRINT_RESULTS_DEFAULT = "$$PrintTemplatesPrintResultsDefault";
	private static final String $$PRINT_TEMPLATES_NO_PRINT_RESULTS_DEFAULT = "$$PrintTemplatesNoPrintResultsDefault";
	private static final String $$PRINT_TEMPLATES_RESPONSE_DEFAULT = "$$PrintTemplatesResponseDefault";
	private static final String $$PRINT_TEMPLATES_ERROR_DEFAULT = "$$PrintTemplatesErrorDefault";
	private static final String $$PRINT_REQUEST_NUM_HITS_DEFAULT = "$$PrintRequestNumHitsDefault";
	private static final String $$PRINT_REQUEST_NUM_HITS_MAX = "$$PrintRequestNumHitsMax";
	private static final String $$PRINT_RESPONSE_LAST_HIT_MAX = "$$PrintRequestLastHitNumMax";
	private static final String $$PRINT_RESPONSE_PRINT_SIZE_MAX = "$$PrintResponsePrintSizeMax";
	private static final String $$PRINT_RESPONSE_PRINT_SIZE_WARN = "$$PrintResponsePrintSizeWarn";

	/**
	 * Admin links and frame data. $$AdmUrl is the URL given to the constructor, and
	 * $$AdmServerBackLink substitutes it into bracketed text.
	 */
	private static final String $$ADM_SERVER_BACK_LINK = "$$AdmServerBackLink";
	private static final String $$ADM_URL = "$$AdmUrl";
	private static final String $$LOCALE = "$$Locale";
	/**
	 * The variable text says MaxConcurrentIndexJobs, but the key read is
	 * AdminServlet.MaxConcurrentCrawls, with "5" when the admin properties or the key are missing.
	 */
	private static final String $$ADM_SERVLET_MAX_CONCURRENT_CRAWLS = "$$MaxConcurrentIndexJobs";
	
	/**
	 * Site-list settings. The monitor keys are read from the SiteList object itself, and the
	 * registered-site and alias variables read the site currently being rendered.
	 */
	private static final String $$GLB_SITE_LOCATION = "$$GlobalSearchSiteLocation";
	private static final String $$IS_SITECACHE_DYNAMICUPDATES_ENABLED = "$$IsSiteCacheDynamicUpdatesEnabled";
	private static final String $$IS_SITECACHE_DYNAMICUPDATES_ENABLED_TRUE = "$$IsSiteCacheDynamicUpdatesEnabledTrue";
	private static final String $$IS_SITECACHE_DYNAMICUPDATES_ENABLED_FALSE = "$$IsSiteCacheDynamicUpdatesEnabledFalse";
	private static final String $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED = "$$IsTemplateCacheDynamicUpdatesEnabled";
	private static final String $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_TRUE = "$$IsTemplateCacheDynamicUpdatesEnabledTrue";
	private static final String $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_FALSE = "$$IsTemplateCacheDynamicUpdatesEnabledFalse";
	private static final String $$SITECACHE_UPDATEINTERVAL = "$$SiteCacheUpdInterval";
	private static final String $$TEMPLATECACHE_UPDATEINTERVAL = "$$TemplateCacheUpdInterval";
	/**
	 * The alias loop repeats its block once per entry of m_SiteAliases. $$RegisteredSiteAlias and
	 * $$NewSiteAlias then give the alias at the current position.
	 */
	private static final String $$BEGIN_SITE_ALIASES_LOOP = "$$BeginSiteAliasesLoop";
	private static final String $$END_SITE_ALIASES_LOOP = "$$EndSiteAliasesLoop";
	private static final String $$NEW_SITE_NAME = "$$NewSiteName";
	private static final String $$NEW_SITE_ALIAS = "$$NewSiteAlias";
	private static final String $$REGISTERED_SITE_NAME = "$$RegisteredSiteName";
	private static final String $$REGISTERED_SITE_ALIAS = "$$RegisteredSiteAlias";
	private static final String $$REGISTERED_SITE_DIR = "$$RegisteredSiteLocation";
	private static final String $$CONFIG_LOCATION = "$$ConfigLocation";
	private static final String $$AUTO_TIME_OUT = "$$AutoTimeOut";
	private static final String $$SITE_ERROR_LOG_MAX_SIZE = "$$SiteErrorLogFileMaxSize";
	
	/**
	 * The index loop walks the collections supplied by the Config object. The name, type, status
	 * and mirroring variables read the collection the loop is on.
	 */
	private static final String $$BEGIN_INDEXES_LOOP = "$$BeginServerIndexesLoop";
	private static final String $$END_INDEXES_LOOP = "$$EndServerIndexesLoop";
	private static final String $$INDEX_NAME = "$$ServerIndexName";
	private static final String $$INDEX_TYPE = "$$ServerIndexType";
	private static final String $$INDEX_STATUS = "$$ServerIndexStatus";
	private static final String $$INDEX_CAN_BE_MIRRORED = "$$ServerIndexCanBeMirrored";

	/**
	 * Cluster variables. The global Begin/End pairs gate sections on the cluster send and receive
	 * switches, and the nested cluster and server lists walk the configured clusters and their
	 * remote services.
	 */
	private static final String $$CLUSTER_SEND_ENABLED = "$$ClusterSendEnabled";
	private static final String $$CLUSTER_RECEIVE_ENABLED = "$$ClusterReceiveEnabled";
	private static final String $$CLUSTER_SENDTO_CLUSTERNAMES = "$$ClusterNames";
	private static final String $$BEGIN_CLUSTER_SENDNOW = "$$BeginSendNow";
	private static final String $$END_CLUSTER_SENDNOW = "$$EndSendNow";
	private static final String $$CLUSTER_SENDNOW_TYPE = "$$SendNowType";
	private static final String $$BEGIN_GLOBAL_CAN_SEND_OR_RECEIVE = "$$BeginGlobalCanSendOrReceive";
	private static final String $$END_GLOBAL_CAN_SEND_OR_RECEIVE = "$$EndGlobalCanSendOrReceive";
	private static final String $$BEGIN_GLOBAL_CAN_SEND = "$$BeginGlobalCanSend";
	private static final String $$END_GLOBAL_CAN_SEND = "$$EndGlobalCanSend";
	private static final String $$BEGIN_GLOBAL_CAN_RECEIVE = "$$BeginGlobalCanReceive";
	private static final String $$END_GLOBAL_CAN_RECEIVE = "$$EndGlobalCanReceive";
	private static final String $$IS_CLUSTERSERVICES_SEND_ENABLED = "$$IsClusterServicesSendEnabled";
	private static final String $$IS_CLUSTERSERVICES_RECEIVE_ENABLED	= "$$IsClusterServicesReceiveEnabled";
	private static final String $$IS_CLUSTERSERVICES_REQUIRE_HTTPS = "$$IsClusterRequireHTTPS";
	private static final String $$IS_CLUSTERSERVICES_REQUIRE_AUTHENTICATION = "$$IsClusterRequireAuthentication";
	private static final String $$CLUSTERSERVICES_TRANSMISSION_RETRIES = "$$ClusterTransmissionRetries";
	private static final String $$CLUSTERSERVICES_TRANSMISSION_SECONDS = "$$ClusterTransmissionSeconds";
	private static final String $$IS_CLUSTER_LOG_ENABLED = "$$IsClusterLogEnabled";
	private static final String $$CLUSTER_LOG_DESTINATION = "$$ClusterLogDestination";
	private static final String $$IS_CLUSTER_LOG_DESTINATION_FILE = "$$IsClusterLogDestinationFile";
	private static final String $$IS_CLUSTER_LOG_DESTINATION_CONSOLE = "$$IsClusterLogDestinationConsole";
	private static final String $$IS_CLUSTER_LOG_DESTINATION_BOTH = "$$IsClusterLogDestinationBoth";
	private static final String $$CLUSTER_LOG_DELETEONRESTART = "$$ClusterLogFileDeleteOnRestart";
	private static final String $$CLUSTER_LOG_MAX_SIZE = "$$ClusterLogFileMaxSize";
	/**
	 * The cluster list loop must enclose the cluster server loop, because the server loop reads
	 * the entry the outer loop is on.
	 */
	private static final String $$BEGIN_CLUSTER_LIST = "$$BeginClusterList";
	private static final String $$END_CLUSTER_LIST = "$$EndClusterList";
	private static final String $$CLUSTER_NAME = "$$ClusterName";
	private static final String $$CLUSTER_CURRENT = "$$ClusterCurrent";
	private static final String $$CLUSTER_IS_SELECTED = "$$IsClusterSelected";
	private static final String $$BEGIN_CLUSTER_SERVER_LIST = "$$BeginClusterServerList";
	private static final String $$END_CLUSTER_SERVER_LIST = "$$EndClusterServerList";
	private static final String $$CLUSTER_SERVER_CURRENT = "$$ServerCurrent";
	private static final String $$CLUSTER_SERVER_URL = "$$ClusterServerURL";
	private static final String $$CLUSTER_SERVER_VSS = "$$ClusterServerVSS";
	private static final String $$CLUSTER_SERVER_USERID = "$$ClusterServerUserID";
	private static final String $$CLUSTER_SERVER_PASSWORD = "$$ClusterServerPassword";
	private static final String $$CLUSTER_SERVER_STATUS = "$$ClusterServerStatus";
	
	/**
	 * Echo the four frame request strings passed to the second constructor, or empty text when a
	 * string is null or blank.
	 */
	private static final String $$TOP_REQ = "$$TopReq";
	private static final String $$LEFT_REQ = "$$LeftReq";
	private static final String $$RIGHT_REQ = "$$RightReq";
	private static final String $$BOTTOM_REQ = "$$BottomReq";

	/**
	 * Search servlet enable, debug and statistics settings, each in a value form, an IsXxx form
	 * and destination forms. The strings containing 'Stastics' must be written with that spelling
	 * in templates.
	 */
	private static final String $$SEARCH_SERVLET_ENABLED = "$$SearchServletEnabled";
	private static final String $$IS_SEARCH_SERVLET_ENABLED_TRUE = "$$IsSearchServletEnabledTrue";
	private static final String $$IS_SEARCH_SERVLET_ENABLED_FALSE = "$$IsSearchServletEnabledFalse";
	private static final String $$SEARCH_SERVLET_DEBUG_ENABLED = "$$SearchServletDebugEnabled";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_ENABLED_TRUE = "$$IsSearchServletDebugEnabledTrue";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_ENABLED_FALSE = "$$IsSearchServletDebugEnabledFalse";
	private static final String $$SEARCH_SERVLET_DEBUG_DESTINATION = "$$SearchServletDebugDestination";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_DEST_FILE = "$$IsSearchServletDebugDestinationFile";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_DEST_CONSOLE = "$$IsSearchServletDebugDestinationConsole";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_DEST_BOTH = "$$IsSearchServletDebugDestinationBoth";
	private static final String $$SEARCH_SERVLET_DEBUG_DELETEONRESTART = "$$SearchServletDebugLogFileDeleteOnRestart";
	private static final String $$SEARCH_SERVLET_DEBUG_DELETEONRESTART_TRUE = "$$IsSearchServletDebugLogFileDeleteOnRestartTrue";
	private static final String $$SEARCH_SERVLET_DEBUG_DELETEONRESTART_FALSE = "$$IsSearchServletDebugLogFileDeleteOnRestartFalse";
	private static final String $$SEARCH_SERVLET_DEBUGLOG_MAX_SIZE = "$$SearchServletDebugLogFileMaxSize";
	private static final String $$SEARCH_SERVLET_STATS_ENABLED = "$$SearchServletStasticsEnabled";
	private static final String $$IS_SEARCH_SERVLET_STATS_ENABLED_TRUE = "$$IsSearchServletStasticsEnabledTrue";
	private static final String $$IS_SEARCH_SERVLET_STATS_ENABLED_FALSE = "$$IsSearchServletStasticsEnabledFalse";
	private static final String $$STATS_UPDATE_INTERVAL = "$$SearchServletStatsUpdInterval";
	private static final String $$SEARCH_SERVLET_STATS_DESTINATION = "$$SearchServletStatsDestination";
	private static final String $$IS_SEARCH_SERVLET_STATS_DEST_FILE = "$$IsSearchServletStatsDestinationFile";
	private static final String $$IS_SEARCH_SERVLET_STATS_DEST_CONSOLE = "$$IsSearchServletStatsDestinationConsole";
	private static final String $$IS_SEARCH_SERVLET_STATS_DEST_BOTH = "$$IsSearchServletStatsDestinationBoth";
	private static final String $$SEARCH_SERVLET_STATS_LOGFILE_MAXSIZE = "$$SearchServletStatisticsLogFileMaxSize";
	private static final String $$STAT_LOGFILE_DELETEONRESTART = "$$SearchServletStatisticsLogFileDeleteOnRestart";
	private static final String $$IS_STAT_LOGFILE_DELETEONRESTART_TRUE = "$$IsSearchServletStatisticsLogFileDeleteOnRestartTrue";
	private static final String $$IS_STAT_LOGFILE_DELETEONRESTART_FALSE = "$$IsSearchServletStatisticsLogFileDeleteOnRestartFalse";
	private static final String $$SEARCH_SERVLET_STATS_EXCESSIVESEARCHTIME = "$$SearchServletStatisticsExcessiveSearchTime";

	/**
	 * Print servlet settings, in the same value, IsXxx and destination forms as the search servlet
	 * group.
	 */
	private static final String $$PRINT_SERVLET_ENABLED = "$$PrintServletEnabled";
	private static final String $$IS_PRINT_SERVLET_ENABLED_TRUE = "$$IsPrintServletEnabledTrue";
	private static final String $$IS_PRINT_SERVLET_ENABLED_FALSE = "$$IsPrintServletEnabledFalse";
	private static final String $$PRINT_SERVLET_DEBUG_ENABLED = "$$PrintServletDebugEnabled";
	private static final String $$IS_PRINT_SERVLET_DEBUG_ENABLED_TRUE = "$$IsPrintServletDebugEnabledTrue";
	private static final String $$IS_PRINT_SERVLET_DEBUG_ENABLED_FALSE = "$$IsPrintServletDebugEnabledFalse";
	private static final String $$PRINT_SERVLET_DEBUG_DESTINATION = "$$PrintServletDebugDestination";
	private static final String $$IS_PRINT_SERVLET_DEBUG_DEST_FILE = "$$IsPrintServletDebugDestinationFile";
	private static final String $$IS_PRINT_SERVLET_DEBUG_DEST_CONSOLE = "$$IsPrintServletDebugDestinationConsole";
	private static final String $$IS_PRINT_SERVLET_DEBUG_DEST_BOTH = "$$IsPrintServletDebugDestinationBoth";
	private static final String $$PRINT_SERVLET_DEBUG_DELETEONRESTART = "$$PrintServletDebugLogFileDeleteOnRestart";
	private static final String $$PRINT_SERVLET_DEBUG_DELETEONRESTART_TRUE = "$$IsPrintServletDebugLogFileDeleteOnRestartTrue";
	private static final String $$PRINT_SERVLET_DEBUG_DELETEONRESTART_FALSE = "$$IsPrintServletDebugLogFileDeleteOnRestartFalse";
	private static final String $$PRINT_SERVLET_DEBUGLOG_MAX_SIZE = "$$PrintServletDebugLogFileMaxSize";
	private static final String $$PRINT_SERVLET_STATS_ENABLED = "$$PrintServletStasticsEnabled";
	private static final String $$IS_PRINT_SERVLET_STATS_ENABLED_TRUE = "$$IsPrintServletStasticsEnabledTrue";
	private static final String $$IS_PRINT_SERVLET_STATS_ENABLED_FALSE = "$$IsPrintServletStasticsEnabledFalse";
	private static final String $$PRINT_SERVLET_STATS_UPDATE_INTERVAL = "$$PrintServletStatisticsUpdInterval";
	private static final String $$PRINT_SERVLET_STATS_DESTINATION = "$$PrintServletStatsDestination";
	private static final String $$IS_PRINT_SERVLET_STATS_DEST_FILE = "$$IsPrintServletStatsDestinationFile";
	private static final String $$IS_PRINT_SERVLET_STATS_DEST_CONSOLE = "$$IsPrintServletStatsDestinationConsole";
	private static final String $$IS_PRINT_SERVLET_STATS_DEST_BOTH = "$$IsPrintServletStatsDestinationBoth";
	private static final String $$PRINT_SERVLET_STATS_LOGFILE_MAXSIZE = "$$PrintServletStatisticsLogFileMaxSize";
	private static final String $$PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART = "$$PrintServletStatLogFileDeleteOnRestart";
	private static final String $$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_TRUE = "$$IsPrintServletStatLogFileDeleteOnRestartTrue";
	private static final String $$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_FALSE = "$$IsPrintServletStatLogFileDeleteOnRestartFalse";
	private static final String $$PRINT_SERVLET_STATS_EXCESSIVEPRINTTIME = "$$PrintServletStatisticsExcessivePrintTime";

	/**
	 * BeginProductUpdates shows its section only when update info was supplied.
	 * BeginNoProductUpdates shows its section only when the request asked updates=checknow and no
	 * update info exists.
	 */
	private static final String $$BEGIN_PRODUCTUPDATES = "$$BeginProductUpdates";
	private static final String $$END_PRODUCTUPDATES = "$$EndProductUpdates";
	private static final String $$BEGIN_NO_PRODUCTUPDATES = "$$BeginNoProductUpdates";
	private static final String $$END_NO_PRODUCTUPDATES = "$$EndNoProductUpdates";
	private static final String $$IS_PRODUCTUPDATES_ENABLED = "$$ProductUpdatesEnabled";
	private static final String $$IS_PRODUCTUPDATES_ENABLED_TRUE = "$$IsProductUpdatesEnabledTrue";
	private static final String $$IS_PRODUCTUPDATES_ENABLED_FALSE = "$$IsProductUpdatesEnabledFalse";
	private static final String $$PRODUCTUPDATES_CHECK_URL = "$$ProductUpdatesCheckURL";
	private static final String $$PRODUCTUPDATES_EDITION = "$$ProductUpdatesEdition";
	private static final String $$PRODUCTUPDATES_VERSION = "$$ProductUpdatesVersion";
	private static final String $$PRODUCTUPDATES_MESSAGE = "$$ProductUpdatesMessage";
	private static final String $$PRODUCTUPDATES_LOCATION = "$$ProductUpdatesLocation";

	/**
	 * Mail settings. The BeginSiteEmails section is shown only when general servlet mail is
	 * enabled, and the recipient loop walks the site's mail recipients by index.
	 */
	private static final String $$BEGIN_SITE_EMAILS = "$$BeginSiteEmails";
	private static final String $$END_SITE_EMAILS = "$$EndSiteEmails";
	private static final String $$IS_GENERAL_MAILENABLED = "$$IsGeneralServletMailEnabled";
	private static final String $$IS_GENERAL_MAILENABLED_TRUE = "$$IsGeneralServletMailEnabledTrue";
	private static final String $$IS_GENERAL_MAILENABLED_FALSE = "$$IsGeneralServletMailEnabledFalse";
	private static final String $$GENERAL_MAIL_SMTP_HOST = "$$GeneralServletMailHost";
	private static final String $$GENERAL_MAIL_SMTP_PORT = "$$GeneralServletMailPortNum";
	private static final String $$GENERAL_MAIL_USERID = "$$GeneralServletMailUserID";
	private static final String $$GENERAL_MAIL_PASSWORD = "$$GeneralServletMailPassword";
	private static final String $$GENERAL_MAIL_FROM_ADDRESS = "$$GeneralServletMailFromAddress";
	private static final String $$IS_SITE_MAILENABLED = "$$IsSiteMailEnabled";
	private static final String $$IS_SITE_MAILENABLED_TRUE = "$$IsSiteMailEnabledTrue";
	private static final String $$IS_SITE_MAILENABLED_FALSE = "$$IsSiteMailEnabledFalse";
	private static final String $$BEGIN_SITEMAIL_RECIPIENTS_LOOP = "$$BeginSiteMailRecipients";
	private static final String $$END_SITEMAIL_RECIPIENTS_LOOP = "$$EndSiteMailRecipients";
	private static final String $$SITEMAIL_RECIPIENT = "$$SiteMailRecipient";
	
	/**
	 * Query logging variables. The exclude-IP and report loops use the shared list-loop fields,
	 * and the mail recipient loop shares m_iCurrentEmailRecipient with the site mail recipient
	 * loop.
	 */
	private static final String $$IS_QUERYLOG_ENABLED = "$$IsQueryLoggingEnabled";
	private static final String $$IS_QUERYLOG_BEGINDATES = "$$IsQueryLogBeginDates";
	private static final String $$IS_QUERYLOG_MAIL_ENABLED = "$$IsQueryLogMailEnabled";
	private static final String $$BEGIN_QUERYLOG_EXCLUDE_IPs_LOOP = "$$BeginQueryLogExcludeIPs";
	private static final String $$END_QUERYLOG_EXCLUDE_IPs_LOOP = "$$EndQueryLogExcludeIPs";
	private static final String $$QUERYLOG_EXCLUDE_IP = "$$QueryLogExcludeIP";
	private static final String $$QUERYLOG_EXCLUDE_IPs = "$$QueryLogExcludeIPs";
	private static final String $$BEGIN_QUERYLOG_MAIL_RECIPIENTS_LOOP = "$$BeginQueryLogMailRecipients";
	private static final String $$END_QUERYLOG_MAIL_RECIPIENTS_LOOP = "$$EndQueryLogMailRecipients";
	private static final String $$QUERYLOG_MAIL_RECIPIENT = "$$QueryLogMailRecipient";
	private static final String $$QUERYLOG_REPORTS = "$$QueryLogReportsList";
	private static final String $$BEGIN_QUERYLOG_REPORTS_LOOP = "$$BeginQueryLogReportsList";
	private static final String $$END_QUERYLOG_REPORTS_LOOP = "$$EndQueryLogReportsList";
	private static final String $$QUERYLOG_REPORT = "$$QueryLogReport";
	private static final String $$QUERYLOG_REPORTTEMPLATE = "$$QueryLogTemplate";
	
	// admin server URL
	private String m_AdmServerUrl = null;
	
	// config object and frame requests
	private Config m_Config = null;
	/**
	 * Frame request strings stored by the second constructor. The first constructor leaves them
	 * empty.
	 */
	private String m_TopRequest = "";
	private String m_LeftRequest = "";
	private String m_RightRequest = "";
	private String m_BottomRequest = "";
    
    // properties objects
    private GeneralServletProperties m_GenericServletProps = null;
    /**
     * Servlet-wide settings objects, filled by setPropsObject according to runtime type. While one
     * is null, the variables that read it render empty text or their own fallback.
     */
    private AdminServletProperties m_AdminServletProps = null;
    private ClusterProperties m_ClusterServletProps = null;
    private SearchServletProperties m_SearchServletProps = null;
    private PrintServletProperties m_PrintServletProps = null;
	private HighlighterServletProperties m_HighlightServletProps = null;

	// enumerations for lists of properties
	private Iterator m_ListPropEnum = null;
    /**
     * Shared state for the single-list loops: synonym sets, redirects, stop words, speller words,
     * highlight markup, query log IPs and reports. It holds one iterator, a 0-based position (-1
     * outside a loop), and the current item's name and value. Because all these loops use the same
     * fields, none of them can be nested inside another.
     */
    private int m_ListPropCurrent = -1;
    private String m_CurPropName = null;
    private Object m_CurPropValue = null;

	// Site List for returning current site list
    // when no site info available
    private SiteList m_SiteList = null;

	// registered sites enumerator for looping through all registered sites
    private Hashtable m_RegisteredSites = null;
    /**
     * Registered-site iteration driven by HandleBodyOn and HandleBodyOff. The table maps site
     * names to property strings, and the enumeration over its keys lives across the repeated
     * renderings of the body.
     */
    private Enumeration m_RegSiteListEnum = null;
    
    // site name, aliases, and location for current request (used
    // for typical single server in/out requests).
    private String m_SiteName = null;
    /**
     * The site being rendered, set by setNewSearchSiteDetails, by HandleBeginParse from the
     * request, or once per body pass by HandleBodyOn. m_iCurrentAlias is -1 outside the alias loop
     * and the index into m_SiteAliases inside it.
     */
    private Vector m_SiteAliases = null;
    private int m_iCurrentAlias = -1;
	private String m_SiteLocation = null;
	
	// cluster names enumerator for looping through all cluster names
	private Iterator m_ClusterEnum = null;
	/**
	 * Cluster loop state. m_iCurrentClusterNum and m_iCurrentClusterServerNum are 1-based inside
	 * their loops and -1 outside, and the server iterator walks the Vector stored as the current
	 * cluster entry's value.
	 */
	private int m_iCurrentClusterNum = -1;
	private Map.Entry m_CurrentCluster = null;
	private Iterator m_ClusterServersEnum = null;
	private RemoteService m_ClusterServer = null;
	private int m_iCurrentClusterServerNum = -1;
	/**
	 * Cluster names to preselect, tested with contains() by $$IsClusterSelected. While this is
	 * null, that variable renders empty text.
	 */
	private Vector m_ClustersToSelect = null;
	
	// synonyms list
	private java.util.Collection m_SynonymList = null;
	/**
	 * Inner synonym loop state: an iterator over the current meaning set, a 0-based position, and
	 * the SearchTerm the loop is on.
	 */
	private Iterator m_SynoymSetEnum = null;
	private int m_SynonymCurrent = -1;
	private SynonymProperties.SearchTerm m_Synonym = null;

	// indexes enumerator for looping through all indexes
	private Iterator m_IndexesEnum = null;
	/**
	 * Index loop state: the Config iterator, a 0-based position (-1 outside the loop), and the
	 * collection currently being rendered.
	 */
	private int m_iCurrentIndexNum = -1;
	private Collection m_CurrentIndex = null;
    
    // site properties objects
    private GeneralProperties m_SiteGeneralProps = null;
    /**
     * Per-site settings objects, filled by the second if-chain in setPropsObject.
     */
    private SearchProperties m_SiteSearchProps = null;
    private PrintProperties m_SitePrintProps = null;
    private StopWordsProperties m_SiteStopWordsProps = null;
    private SpellerProperties m_SiteSpellerProps = null;
	private RedirectProperties m_SiteRedirectionProps = null;
	private SecurityProperties m_SiteSecurityProps = null;
	private HighlighterProperties m_SiteHighlighterProps = null;
	private SynonymProperties m_SiteSynonymProps = null;

	/**
	 * Product update info, which stays null until setProductUpdateInfo receives a non-null object.
	 */
	private UpdateInfo m_ProductUpdateInfo = null;
    
    // for bounds checking of email recipient list
    private int m_iCurrentEmailRecipient = -1;

	/** Creates a new instance of PlainPageAsHTML.
	 *	@param httpRequest Contains the Java servlet request info.
	 *  @param tpParser The page template parser.
	 *  @param httpWriter The servlet output writer.
	 *  @exception NullPointerException a parameter is null.
	 *  @exception FileNotFoundException The template file is not found.
	 *  @exception IOException An IO error occurred.
	 */
	public PlainPageAsHTML(WebSearchServletRequest httpRequest, 
							TemplateParser tpParser, 
							Writer httpWriter)  
								throws FileNotFoundException, IOException, NullPointerException 
	{
		// Leaves the admin URL null and the frame requests empty, so $$AdmUrl renders empty text
		// and $$AdmServerBackLink renders nothing.
		super(httpRequest, tpParser, httpWriter);						
	}

	/** Creates a new instance of PlainPageAsHTML.
	 *	@param httpRequest Contains the Java servlet request info.
	 *  @param tpParser The page template parser.
	 *  @param httpWriter The servlet output writer.
	 *  @param AdmServerUrl The admin server URL.
	 *  @exception NullPointerException a parameter is null.
	 *  @exception FileNotFoundException The template file is not found.
	 *  @exception IOException An IO error occurred.
	 */
	public PlainPageAsHTML(WebSearchServletRequest httpRequest, 
							TemplateParser tpParser, 
							Writer httpWriter,
							String AdmServerUrl,
							String TopRequest,
							String LeftRequest,
							String RightRequest,
							String BottomRequest) 
								throws FileNotFoundException, IOException, NullPointerException 
	{
		// Stores the URL and request strings as given. Blank or null requests are turned into
		// empty text only when their variables are rendered.
		super(httpRequest, tpParser, httpWriter);						
		this.m_AdmServerUrl = AdmServerUrl;
		this.m_TopRequest = TopRequest;
		this.m_LeftRequest = LeftRequest;
		this.m_RightRequest = RightRequest;
		this.m_BottomRequest = BottomRequest;
	}

	/** Parses the template and writes the output.
	 * @exception IOException An IO error occurred.
	 * @exception NullpointerException A parameter is null.
	 */
	public void RenderAsHTML()
		throws IOException, NullPointerException
	{
		// Runs the base parser, which calls back into the Handle methods. Any setter data must
		// already be in place, because the callbacks read it as they go.
		super.parse();
	}

	// ElmeRa specific bits
	/** This method sets the SiteList member
	 *	@param sl The site list object.
	 */ 
	protected void setSiteList(SiteList sl)
	{
		// A non-null site list makes HandleBodyOn repeat the body once per registered site. It
		// also backs the global site-location and monitor variables.
		this.m_SiteList = sl;
	}

	/** This method sets the ProductUpdateInfo member
	 *	@param ui The product update info object.
	 */ 
	protected void setProductUpdateInfo(UpdateInfo ui)
	{
		// A null argument is ignored, so an earlier value is kept. The product-update sections
		// decide visibility by whether this field is null.
		if(ui != null)
			m_ProductUpdateInfo = ui;
	}

	/** This method sets the ConfigObject member
	 *	@param cf The Config object.
	 */ 
	protected void setConfigObject(Config cf)
	{
		// The config supplies the index loop's collections and the auto timeout value. While it is
		// null, the index loop is skipped and the timeout falls back to its default.
		this.m_Config = cf;
	}

	/** This method sets the ClustersToSelect member
	 *	@param clusters A vector of strings holding the names of
	 *                   the clusters to select.
	 */ 
	protected void setClustersToSelect(Vector clusters)
	{
		// The names in this Vector are compared as Strings against each cluster key when
		// $$IsClusterSelected is rendered.
		this.m_ClustersToSelect = clusters;
	}

	/** This method sets the new search site details
	 *	@param site The site name.
	 *  @param aliases The site's aliases.
	 *  @param location The root site location path.
	 */ 
	protected void setNewSearchSiteDetails(String site, Vector aliases, String location)
	{
		// Values set here take precedence over the request's site, because HandleBeginParse only
		// fills the site fields while m_SiteName is still null.
		this.m_SiteName = site;
		this.m_SiteAliases = aliases;
		this.m_SiteLocation = location;
	}

	/** This method stores the properties object in the member matching its type
	 *  @param props A ElmeRa properties object.
	 */
	protected void setPropsObject(Properties props)
	{
		// Two separate if-chains run. This first one files servlet-wide objects and the second
		// files site objects, so one object can be stored in at most one field per chain. Within a
		// chain the first matching instanceof wins, and a null or unrecognised object changes
		// nothing.
		if(props instanceof GeneralServletProperties)
		{
			this.m_GenericServletProps = (GeneralServletProperties)props;
		}
		else if(props instanceof AdminServletProperties)
		{
			this.m_AdminServletProps = (AdminServletProperties)props;
		}
		else if(props instanceof ClusterProperties)
		{
			this.m_ClusterServletProps = (ClusterProperties)props;
		}
		else if(props instanceof SearchServletProperties)
		{
			this.m_SearchServletProps = (SearchServletProperties)props;
		}
		else if(props instanceof PrintServletProperties)
		{
			this.m_PrintServletProps = (PrintServletProperties)props;
		}
		else if(props instanceof HighlighterServletProperties)
		{
			this.m_HighlightServletProps = (HighlighterServletProperties)props;
		}

		// Tested independently of the chain above, so an object of a type matching a branch in
		// both chains is stored in two fields.
		if(props instanceof SearchProperties)
		{
			this.m_SiteSearchProps = (SearchProperties)props;
		}
		else if(props instanceof PrintProperties)
		{
			this.m_SitePrintProps = (PrintProperties)props;
		}
		else if(props instanceof GeneralProperties)
		{
			this.m_SiteGeneralProps = (GeneralProperties)props;
		}
		else if(props instanceof StopWordsProperties)
		{
			this.m_SiteStopWordsProps = (StopWordsProperties)props;
		}
		else if(props instanceof SpellerProperties)
		{
			this.m_SiteSpellerProps = (SpellerProperties)props;
		}
		else if(props instanceof RedirectProperties)
		{
			this.m_SiteRedirectionProps = (RedirectProperties)props;
		}
		else if(props instanceof SecurityProperties)
		{
			this.m_SiteSecurityProps = (SecurityProperties)props;
		}
		else if(props instanceof HighlighterProperties)
		{
			this.m_SiteHighlighterProps = (HighlighterProperties)props;
		}
		else if(props instanceof SynonymProperties)
		{
			this.m_SiteSynonymProps = (SynonymProperties)props;
		}
	}

	// Implement parsing logic for specific parsing handlers
	/** Parsing error event.
	 * @param errorNum The error number.
	 * @return The error string.
	 */
	protected String HandleError(int errorNum)
	{
		// Builds the text from the number alone; for example, errorNum 3 gives two newlines
		// followed by "An error occured: 3".
		return new StringBuffer("\n\nAn error occured: ").append(errorNum).toString();				
	}
	
	/** BeginParse event.
	 *  @return BeginParse string
	 */
	protected String HandleBeginParse()
	{
		// Falls back to the site attached to the request only when no site details were set
		// beforehand, so explicit details are never overwritten.
		if(this.m_SiteName == null)
		{
			// When the request carries no search site, the site fields stay null and the site
			// variables render empty text.
			SearchSite ss = this.httpRequest.getSearchSite();
			if(ss != null)
			{
				this.m_SiteName = ss.getSiteName();
				this.m_SiteAliases = ss.getSiteAliases();
				this.m_SiteLocation = ss.getSitePath();
			}
		}

		return "";
	}
	
	/** EndParse event.
	 *  @return EndParse string
	 */
	protected String HandleEndParse()
	{
		return "";
	}
	
	/** HeaderOn event.
	 *  @return HeaderOn string 
	 */
	protected String HandleHeaderOn()
	{
		return "";
	}
	
	/** HeaderOff event.
	 *  @return HeaderOff string
	 */
	protected String HandleHeaderOff()
	{
		return "";
	}
	
	/** BodyOn event.
	 *  @return BodyOn string
	 */
	protected String HandleBodyOn()
	{
		// Without a site list the body renders once for the current site. With one, each body pass
		// moves to the next registered site name.
		if(this.m_SiteList != null)
		{
			// first check to see if we're in a loop
			if(this.m_RegSiteListEnum == null)
			{
				// Runs only on the first body pass, while no enumeration exists yet. HandleBodyOff
				// then keeps it alive across later passes.
				this.m_RegisteredSites = this.m_SiteList.getRegisteredSearchSites();
				if(this.m_RegisteredSites != null)
					this.m_RegSiteListEnum = this.m_RegisteredSites.keys();
			}

			if((this.m_RegSiteListEnum != null) && this.m_RegSiteListEnum.hasMoreElements())
			{

				// Each name maps to a property string that can hold both the location and the
				// aliases; the two parts are split apart further down.
				this.m_SiteName = (String)this.m_RegSiteListEnum.nextElement();
				this.m_SiteLocation = (String)this.m_RegisteredSites.get(this.m_SiteName);
				// skip alias entries
				while((this.m_SiteLocation != null)
					    && this.m_SiteLocation.startsWith("@Alias:"))
				{
					if(this.m_RegSiteListEnum.hasMoreElements() == true)
					{
						this.m_SiteName = (String)this.m_RegSiteListEnum.nextElement();
						this.m_SiteLocation = (String)this.m_RegisteredSites.get(this.m_SiteName);
					}
					else
					{
						this.m_SiteName = null;
						this.m_SiteAliases = null;
						this.m_SiteLocation = null;
						skip(this.curTokenIndex);
					}
				}

				// Replaces the raw property string with its parsed parts, so the aliases must be
				// extracted before m_SiteLocation is overwritten.
				if((this.m_SiteLocation != null) && (this.m_SiteLocation.length() > 0))
				{
					this.m_SiteAliases = SiteList.getSiteAliasesFromPropertyString(this.m_SiteLocation);
					this.m_SiteLocation = SiteList.getSiteLocationFromPropertyString(this.m_SiteLocation);
				}
			}
			else
			{
				// No site is left, or the table is missing: the site fields are cleared so no
				// stale site shows, and the body is skipped.
				this.m_SiteName = null;
				this.m_SiteAliases = null;
				this.m_SiteLocation = null;
				skip(this.curTokenIndex);
			}
		}

		return "";
	}
	
	/** BodyOff event 
	 *  @return BodyOff string
	 */
	protected String HandleBodyOff()
	{
		// Repeats the body while more site names remain. Any exception from reset() is caught and
		// ignored, and rendering then continues after the body.
		if((this.m_RegSiteListEnum != null)
			&& (this.m_RegSiteListEnum.hasMoreElements() == true))
		{
			// go back and render the body again for the next site
			try
			{
				reset();
			}
			catch(Exception e)
			{
				// don't handle this -- do nothing
			}
		}

		return "";
	}
	
	/** FooterOn event.
	 *  @return FooterOn string
	 */
	protected String HandleFooterOn()
	{
		return "";
	}
	
	/** FooterOff event.
	 *  @return FooterOff string
	 */
	protected String HandleFooterOff()
	{
		return "";
	}
	
	/** Text event.
	 * @param text The text block to process.
	 * @return The text parameter
	 */
	protected String HandleText(String text)
	{
		// Literal template text is passed through unchanged.
		return text;
	}

	/** ConditionalTextOn event. */
	protected String HandleConditionalTextOn() { return ""; }

	/** ConditionalTextOff event */
	protected String HandleConditionalTextOff() { return ""; }

	/** TemplateVariable event. 
	 *  @param xmlVarName The name of the variable to process.
	 *  @return The substitution string. */
	protected String HandleTemplateVariable(String xmlVarName)
	{
		// init other vars needed below
		Object objProperty = null;
		// Most branches put their result here, and the final return turns null into
		// DEFAULT_SUBST_VAL. Branches that return directly skip that null-to-empty step.
		String parameterValue = null;
		
		// Names are tested in order and the first match wins. A name that no branch knows falls
		// through to the end and renders as empty text.
		if(xmlVarName.equalsIgnoreCase($$ON_OR_OFF))
		{
			// Used for the site on/off switch. A bracket block such as [On,Off] turns the stored
			// "true" into On and anything else into Off.
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "SearchSite.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_ADMINSERVLET_AUTHENTICATION_REQUIRED))
		{
			parameterValue = getBooleanPropertyValue(this.m_AdminServletProps, "AdminServlet.Authenticate");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_ADMINSERVLET_HTTPS_REQUIRED))
		{
			parameterValue = getBooleanPropertyValue(this.m_AdminServletProps, "AdminServlet.RequireSSL");
		}
		else if(xmlVarName.equalsIgnoreCase($$SITE_ERROR_LOG_MAX_SIZE))
		{
			parameterValue = getPropertyValue(this.m_SiteGeneralProps, "ErrorLog.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$RESPONSE_ENCODING_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteGeneralProps, "Response.Encoding.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$RESPONSE_POTENTIALHITS_MAX))
		{
			parameterValue = getPropertyValue(this.m_SiteGeneralProps, "Response.PotentialHits.Max");
		}
		else if(xmlVarName.equalsIgnoreCase($$GEN_SERVLET_ERRS_DEST))
		{
			// Without a bracket block the stored destination is returned, or "file" when it is
			// missing. With a file,console,both block, the part for that destination is returned.
			parameterValue = getLogDestinationPropertyValue(this.m_GenericServletProps, "GeneralServlet.Errors.Destination");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GEN_SERVLET_ERRS_DEST_FILE))
		{
			// Renders 'selected' only when the destination equals "file" ignoring case, so exactly
			// one of the three options is preselected for a recognised value.
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Errors.Destination", "file", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GEN_SERVLET_ERRS_DEST_CONSOLE))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Errors.Destination", "console", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GEN_SERVLET_ERRS_DEST_BOTH))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Errors.Destination", "both", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART))
		{
			// Value form of the delete-on-restart switch, while the True and False variants below
			// emit 'checked' for radio buttons.
			parameterValue = getBooleanPropertyValue(this.m_GenericServletProps, 
												    "GeneralServlet.Errors.LogFile.DeleteOnRestart");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_TRUE))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Errors.LogFile.DeleteOnRestart", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_FALSE))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Errors.LogFile.DeleteOnRestart", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$GEN_SERVLET_ERRS_LOG_FILE_MAX_SIZE))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, "GeneralServlet.Errors.LogFile.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$SECURITY_AUTHENTICATION_REALM_STRING))
		{
			// special fix up to remove the quotes from the value...
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, "Security.Authentication.RealmString");

			// Removes one pair of surrounding double quotes. A stored "\"Admin Area\"" renders as
			// Admin Area, and a value without quotes at both ends is left as it is.
			if( (parameterValue != null) && (parameterValue.equalsIgnoreCase("") != true) 
				&& (parameterValue.charAt(0) == '"')
				&& (parameterValue.charAt(parameterValue.length() - 1) == '"') )
			{
				parameterValue = parameterValue.substring(1, parameterValue.length() - 1);
			}
			
		}
        else if (xmlVarName.equalsIgnoreCase($$SECURITY_AUTOLOGOUTTIME))
        {
			// a negative value is replaced by the bracketed text, if one is given
			objProperty = null;
			parameterValue = null;
			// The bracket block is read before the null check, so the early return below happens
			// only after the block has been taken.
			String negMatch = removeBracketBlock();

			// look for the property
			if(this.m_SiteSecurityProps == null)
				return "";
			// The raw value is read directly, rather than through the helpers, because it must be
			// tested for a leading minus sign.
			objProperty = this.m_SiteSecurityProps.getProperty("Security.AutoLogoutTime");
			if(objProperty != null)
				parameterValue = (String)objProperty;

			if(parameterValue != null)
			{
				// A negative value is replaced by the bracket text. With [Never] and a stored
				// "-1", the result is Never; with a stored "30", the result is 30. Without a block
				// the value is returned as stored.
				if( (negMatch.length() > 0) 
						&& (((negMatch = removeBrackets(negMatch)).length() > 0))
						&& ((parameterValue = parameterValue.trim()).length() > 0)
						&& parameterValue.startsWith("-"))
					return negMatch;
				else
					return parameterValue;
			}
			else
				return "";

		}
		else if(xmlVarName.equalsIgnoreCase($$IS_AUTOLOGOUT_DISABLED))
		{
			// look for the property
			if(this.m_SiteSecurityProps == null)
				return "";
			// A missing key returns empty text at once, so the checkbox stays unticked.
			objProperty = this.m_SiteSecurityProps.getProperty("Security.AutoLogoutTime");
			if(objProperty != null)
				parameterValue = (String)objProperty;
			else
				return "";

			if(parameterValue != null)
			{
				// Only a trimmed value with a leading '-' ticks the box; zero or positive values
				// leave it unticked.
				parameterValue = parameterValue.trim();
				if((parameterValue.length() > 0) && parameterValue.startsWith("-"))
					return "checked";
				else
					return "";
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$REQUIRE_HTTPS))
		{
			// Value form of the site RequireHTTPS switch, usable with a bracketed true,false text
			// pair.
			parameterValue = getBooleanPropertyValue(this.m_SiteSecurityProps, "Security.RequireHTTPS");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_REQUIRE_HTTPS_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
				"Security.RequireHTTPS", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_REQUIRE_HTTPS_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
				"Security.RequireHTTPS", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CHECKRIGHTS_BY_DIR))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSecurityProps, 
													"Security.CheckRightsByDir");
		}
		else if(xmlVarName.equalsIgnoreCase($$CHECKRIGHTS_DEFAULT_CONTEXT))
		{
			if(this.m_SiteSecurityProps != null)
			{
				// The default context comes from a getter, not a key, and a null result renders as
				// empty text.
				String context = this.m_SiteSecurityProps.getContext();
				if(context != null)
					return context;
			}
			return "";
		}
		else if(xmlVarName.equalsIgnoreCase($$HITS_FILTERED_BY))
		{
			// Needs a two-part block in which the first comma is not at position 0. For example
			// [engine,template] renders engine when FilteredBy is SearchEngine and template
			// otherwise, including when the security properties are missing.
			String strBlock = removeBracketBlock();
			if(strBlock.length() > 0)
			{
				strBlock = removeBrackets(strBlock);
				if((strBlock.length() > 0) && (strBlock.indexOf(',') > 0))
				{
					String filteredStr = null;
					if(this.m_SiteSecurityProps != null)
						filteredStr = this.m_SiteSecurityProps.
															 getProperty("Security.UnauthorizedHits.FilteredBy");
					if((filteredStr != null) && filteredStr.equalsIgnoreCase("SearchEngine"))
						return strBlock.substring(0, strBlock.indexOf(','));
					else
						return strBlock.substring(strBlock.indexOf(',') + 1);
				}
			}
			// Without a usable two-part block the variable renders a literal question mark instead
			// of empty text.
			return "?";
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CHECKED_FILTERED_BY_SEARCHENGINE))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
											"Security.UnauthorizedHits.FilteredBy", 
											"SearchEngine", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CHECKED_FILTERED_BY_TEMPLATE))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
											"Security.UnauthorizedHits.FilteredBy", 
											"Template", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SECURITY_BASED_ON))
		{
			// Expects three comma-separated parts for UserID, Public and any other value, in that
			// order. For example [U,P,A] with BasedOn "All" renders A.
			String strBlock = removeBracketBlock();
			if((strBlock != null) && (strBlock.length() > 0))
			{
				strBlock = removeBrackets(strBlock);
				if(strBlock.length() > 0)
				{
					int commaIdx1 = strBlock.indexOf(',');
					// Both comma positions must be above 0, so an empty first part makes the whole
					// block unusable and the raw value is returned instead.
					if(commaIdx1 > 0)
					{
						int commaIdx2 = strBlock.indexOf(',', commaIdx1 + 1);
						if(commaIdx2 > 0)
						{
							String basedOn = null;
							if(this.m_SiteSecurityProps != null)
								basedOn = this.m_SiteSecurityProps.getProperty("Security.AccessRights.BasedOn");
							// An empty or blank BasedOn value renders empty text even when the
							// block is valid.
							if((basedOn != null) && (basedOn.trim().length() > 0))
							{
								if(basedOn.equalsIgnoreCase("UserID"))
									return strBlock.substring(0, commaIdx1);
								else if(basedOn.equalsIgnoreCase("Public"))
									return strBlock.substring(commaIdx1 + 1, commaIdx2);
								else
									return strBlock.substring(commaIdx2 + 1);
							}
							else
								return "";
						}
					}
				}
			}
			// Without a usable three-part block the raw BasedOn value is rendered, or empty text.
			return getPropertyValue(this.m_SiteSecurityProps, "Security.AccessRights.BasedOn");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SELECTED_SECURITY_BASED_ON_ALL))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
							"Security.AccessRights.BasedOn", "All", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SELECTED_SECURITY_BASED_ON_PUBLIC))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
							"Security.AccessRights.BasedOn", "Public", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SELECTED_SECURITY_BASED_ON_USERID))
		{
			parameterValue = getPropertyValue(this.m_SiteSecurityProps, 
							"Security.AccessRights.BasedOn", "UserID", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_ENABLED))
		{
			// Print servlet switches follow the same pattern as the other servlets: a value form
			// for getBooleanPropertyValue, and True and False forms that emit 'checked' for a
			// matching value.
			parameterValue = getBooleanPropertyValue(this.m_PrintServletProps, "PrintServlet.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_DEBUG_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_PrintServletProps, "PrintServlet.Debug.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_DEBUG_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_DEBUG_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_DEBUG_DESTINATION))
		{
			// Uses the same file,console,both block handling as the general servlet error
			// destination, with "file" assumed when the key is missing.
			parameterValue = getLogDestinationPropertyValue(this.m_PrintServletProps, "PrintServlet.Debug.Destination");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_DEBUG_DEST_FILE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.Destination", "file", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_DEBUG_DEST_CONSOLE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.Destination", "console", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_DEBUG_DEST_BOTH))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.Destination", "both", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_DEBUG_DELETEONRESTART))
		{
			parameterValue = getBooleanPropertyValue(this.m_PrintServletProps, "PrintServlet.Debug.LogFile.DeleteOnRestart");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_DEBUG_DELETEONRESTART_TRUE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.LogFile.DeleteOnRestart", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_DEBUG_DELETEONRESTART_FALSE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Debug.LogFile.DeleteOnRestart", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_DEBUGLOG_MAX_SIZE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, "PrintServlet.Debug.LogFile.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_STATS_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_PrintServletProps, "PrintServlet.Statistics.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STATS_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STATS_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_STATS_UPDATE_INTERVAL))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, "PrintServlet.Statistics.UpdateInterval");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_STATS_DESTINATION))
		{
			parameterValue = getLogDestinationPropertyValue(this.m_PrintServletProps, "PrintServlet.Statistics.Destination");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STATS_DEST_FILE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.Destination", "file", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STATS_DEST_CONSOLE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.Destination", "console", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STATS_DEST_BOTH))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.Destination", "both", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_STATS_LOGFILE_MAXSIZE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, "PrintServlet.Statistics.LogFile.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART))
		{
			parameterValue = getBooleanPropertyValue(this.m_PrintServletProps, "PrintServlet.Statistics.LogFile.DeleteOnRestart");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_TRUE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.LogFile.DeleteOnRestart", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_FALSE))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, 
				"PrintServlet.Statistics.LogFile.DeleteOnRestart", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_SERVLET_STATS_EXCESSIVEPRINTTIME))
		{
			parameterValue = getPropertyValue(this.m_PrintServletProps, "PrintServlet.Statistics.ExcessivePrintTime");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_ENABLED))
		{
			// Search servlet enable switch; the True and False variants below drive a radio pair
			// with 'checked'.
			parameterValue = getBooleanPropertyValue(this.m_SearchServletProps, "SearchServlet.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_DEBUG_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SearchServletProps, "SearchServlet.Debug.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_DEBUG_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_DEBUG_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_DEBUG_DESTINATION))
		{
			// Search servlet debug destination, picked from a three-part block or returned as
			// stored, with "file" as the default.
			parameterValue = getLogDestinationPropertyValue(this.m_SearchServletProps, "SearchServlet.Debug.Destination");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_DEBUG_DEST_FILE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.Destination", "file", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_DEBUG_DEST_CONSOLE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.Destination", "console", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_DEBUG_DEST_BOTH))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.Destination", "both", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_DEBUG_DELETEONRESTART))
		{
			parameterValue = getBooleanPropertyValue(this.m_SearchServletProps, "SearchServlet.Debug.LogFile.DeleteOnRestart");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_DEBUG_DELETEONRESTART_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.LogFile.DeleteOnRestart", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_DEBUG_DELETEONRESTART_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Debug.LogFile.DeleteOnRestart", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_DEBUGLOG_MAX_SIZE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, "SearchServlet.Debug.LogFile.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_STATS_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SearchServletProps, "SearchServlet.Statistics.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_STATS_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_STATS_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$STATS_UPDATE_INTERVAL))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, "SearchServlet.Statistics.UpdateInterval");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_STATS_DESTINATION))
		{
			parameterValue = getLogDestinationPropertyValue(this.m_SearchServletProps, "SearchServlet.Statistics.Destination");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_STATS_DEST_FILE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.Destination", "file", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_STATS_DEST_CONSOLE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.Destination", "console", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SEARCH_SERVLET_STATS_DEST_BOTH))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.Destination", "both", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_STATS_LOGFILE_MAXSIZE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, "SearchServlet.Statistics.LogFile.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$STAT_LOGFILE_DELETEONRESTART))
		{
			parameterValue = getBooleanPropertyValue(this.m_SearchServletProps, "SearchServlet.Statistics.LogFile.DeleteOnRestart");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_STAT_LOGFILE_DELETEONRESTART_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.LogFile.DeleteOnRestart", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_STAT_LOGFILE_DELETEONRESTART_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SearchServletProps, 
				"SearchServlet.Statistics.LogFile.DeleteOnRestart", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_SERVLET_STATS_EXCESSIVESEARCHTIME))
		{
			// Copied as stored, with no unit conversion.
			parameterValue = getPropertyValue(this.m_SearchServletProps, "SearchServlet.Statistics.ExcessiveSearchTime");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_REQUEST_NUM_HITS_DEFAULT))
		{
			// Print limits and template names are copied as stored. Empty text means the site
			// print properties are missing or the key is not set.
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Request.NumHits.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_REQUEST_NUM_HITS_MAX))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Request.NumHits.Max");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_RESPONSE_LAST_HIT_MAX))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Request.LastHitNum.Max");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_TEMPLATES_DIR))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Templates.Directory");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_TEMPLATES_ENCODING_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Templates.Encoding.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_TEMPLATES_RESPONSE_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Templates.Response.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_TEMPLATES_PRINT_RESULTS_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Templates.PrintResults.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_TEMPLATES_NO_PRINT_RESULTS_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Templates.NoPrintResults.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_TEMPLATES_ERROR_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Templates.Error.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_RESPONSE_PRINT_SIZE_WARN))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Response.PrintSize.Warning");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRINT_RESPONSE_PRINT_SIZE_MAX))
		{
			parameterValue = getPropertyValue(this.m_SitePrintProps,
				"Print.Response.PrintSize.Max");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_REQUEST_COLLECTIONS_DEFAULT))
		{
			// Search defaults are copied as stored, for example the comma list of default
			// collections if the site keeps one there.
			parameterValue = getPropertyValue(this.m_SiteSearchProps,
				"Search.Request.Collections.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_REQUEST_EXPANDCOLLECTIONS_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps,
				"Search.Request.ExpandedCollections.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_EXPANDCOLLECTIONS_ENABLED))
		{
			// Expansion switch in value form. The True and False variants below emit 'checked' for
			// radio buttons.
			parameterValue = getBooleanPropertyValue(this.m_SiteSearchProps, "Search.Request.ExpandedCollections.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_EXPANDCOLLECTIONS_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, 
				"Search.Request.ExpandedCollections.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_EXPANDCOLLECTIONS_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, 
				"Search.Request.ExpandedCollections.Enabled", "false", "checked");
		}
		else if (xmlVarName.equalsIgnoreCase($$SEARCH_REQUEST_NUM_HITS_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, 
				"Search.Request.NumHits.Default");
		}
		else if (xmlVarName.equalsIgnoreCase($$SEARCH_REQUEST_NUM_HITS_MAX))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, 
				"Search.Request.NumHits.Max");
		}
		else if (xmlVarName.equalsIgnoreCase($$SEARCH_REQUEST_LAST_HIT_NUM_MAX))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, 
				"Search.Request.LastHitNum.Max");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_TEMPLATES_DIR))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, "Search.Templates.Directory");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_TEMPLATES_ENCODING_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, "Search.Templates.Encoding.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_TEMPLATES_SEARCH_PAGE_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, "Search.Templates.SearchPage.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_TEMPLATES_SEARCH_RESULTS_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, "Search.Templates.SearchResults.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_TEMPLATES_NO_SEARCH_RESULTS_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, "Search.Templates.NoSearchResults.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$SEARCH_TEMPLATES_ERROR_DEFAULT))
		{
			parameterValue = getPropertyValue(this.m_SiteSearchProps, "Search.Templates.Error.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$ADM_URL))
		{
			// Both callers in this class ask for the unencoded URL, so the URL appears exactly as
			// it was passed to the constructor.
			parameterValue = getAdminServerURL(false);	
		}
		else if(xmlVarName.equalsIgnoreCase($$ADM_SERVER_BACK_LINK))
		{
			// The block is taken before the URL check, so it is consumed even when no admin URL is
			// known.
			String bracketBlock = removeBracketBlock();

			// No admin URL means no back link at all, whatever the bracket text says.
			if((m_AdmServerUrl == null) || (m_AdmServerUrl.length() == 0))
				return "";
			else if((bracketBlock.length() > 0) 
				&& ((bracketBlock = removeBrackets(bracketBlock)).length() > 0))
			{
				// The inner search uses a case-sensitive indexOf, so the embedded name must be
				// written exactly as $$AdmUrl. Only the first occurrence is replaced; for example
				// [Back to $$AdmUrl] renders "Back to " followed by the URL.
				int Index = bracketBlock.indexOf($$ADM_URL);
				if(Index != -1)
				{
					// replace the admin URL variable inside the bracketed text
					return new StringBuffer().append(bracketBlock.substring(0, Index)).
						append(getAdminServerURL(false)).
						append(bracketBlock.substring(Index + $$ADM_URL.length())).toString();
				}
				else
				{
					// in reality, i'm not really sure what to do here except
					// to return a blank value
					return "";
				}
			}
			else
				return "";
		}
		else if(xmlVarName.equalsIgnoreCase($$AUTO_TIME_OUT))
		{
			// The assignment inside the condition stores the config value while testing it, so a
			// non-blank value survives and only a missing config, null or blank value is replaced.
			parameterValue = "";

			if( (this.m_Config == null) 
					|| ((parameterValue = this.m_Config.getAutoTimeOut()) == null)
					|| (parameterValue.trim().length() == 0))
			{
				// The fallback is the literal "900", used when the config has no usable value.
				parameterValue = "900";
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$TOP_REQ))
		{
			// Blank or null requests render as empty text; anything else is echoed untrimmed.
			if( (m_TopRequest == null) || (m_TopRequest.trim().length() <= 0) )
				parameterValue = "";
			else
				parameterValue = this.m_TopRequest;
		}
		else if(xmlVarName.equalsIgnoreCase($$LEFT_REQ))
		{
			if( (m_LeftRequest == null) || (m_LeftRequest.trim().length() <= 0) )
				parameterValue = "";
			else
				parameterValue = this.m_LeftRequest;
		}
		else if(xmlVarName.equalsIgnoreCase($$RIGHT_REQ))
		{
			if( (m_RightRequest == null) || (m_RightRequest.trim().length() <= 0) )
				parameterValue = "";
			else
				parameterValue = this.m_RightRequest;
		}
		else if(xmlVarName.equalsIgnoreCase($$BOTTOM_REQ))
		{
			if( (m_BottomRequest == null) || (m_BottomRequest.trim().length() <= 0) )
				parameterValue = "";
			else
				parameterValue = this.m_BottomRequest;
		}
		else if(xmlVarName.equalsIgnoreCase($$ADM_SERVLET_MAX_CONCURRENT_CRAWLS))
		{
			// The three-argument getPropertyValue returns "5" when the admin properties or the key
			// are missing.
			parameterValue = getPropertyValue(this.m_AdminServletProps, 
											"AdminServlet.MaxConcurrentCrawls", 
											"5");
		}
		else if(xmlVarName.equalsIgnoreCase($$GLB_SITE_LOCATION))
		{
			// Returns the global site's path directly, without the null-to-empty step used at the
			// end.
			if(m_SiteList != null)
				return this.m_SiteList.getGlobalSearchSite().getSitePath();
			else 
				parameterValue = "";
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SITECACHE_DYNAMICUPDATES_ENABLED))
		{
			// SiteList is passed where Properties is expected, so the monitor keys are read from
			// the site list itself.
			parameterValue = getBooleanPropertyValue(this.m_SiteList, 
				"Monitor.SiteCache.DynamicUpdates");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SITECACHE_DYNAMICUPDATES_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteList, 
				"Monitor.SiteCache.DynamicUpdates", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SITECACHE_DYNAMICUPDATES_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteList, 
				"Monitor.SiteCache.DynamicUpdates", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteList, 
				"Monitor.TemplateCache.DynamicUpdates");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteList, 
				"Monitor.TemplateCache.DynamicUpdates", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteList, 
				"Monitor.TemplateCache.DynamicUpdates", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$SITECACHE_UPDATEINTERVAL))
		{
			parameterValue = getPropertyValue(this.m_SiteList, 
				"Monitor.SiteCache.UpdateInterval");
		}
		else if(xmlVarName.equalsIgnoreCase($$TEMPLATECACHE_UPDATEINTERVAL))
		{
			parameterValue = getPropertyValue(this.m_SiteList, 
				"Monitor.TemplateCache.UpdateInterval");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SITE_ALIASES_LOOP))
		{
			// The alias loop is index-based. With two aliases, Begin sets the index to 0 and
			// marks, End sees 0 < 1 and resets, Begin raises it to 1, and End then sees 1 < 1 fail
			// and ends the loop. Each alias is therefore rendered once.
			int resetIdx = this.curTokenIndex;

			// check to see if we're in a scope and create the enumerator if we're not
			if(this.m_iCurrentAlias < 0)
			{
				// Entering the loop: with at least one alias the begin point is marked, and
				// otherwise the mark is cleared, the index returns to -1, and the block is
				// skipped.
				this.m_iCurrentAlias = 0;

				// if we have a vector with at least one name, start the loop
				if( (this.m_SiteAliases != null) && (this.m_iCurrentAlias < this.m_SiteAliases.size()) )
					markPrevious(resetIdx, 4096);
				else
				{
					clearPrevious(resetIdx);
					this.m_iCurrentAlias = -1;
					skip(resetIdx);
				}
			}
			else if( (this.m_SiteAliases != null) && (this.m_iCurrentAlias < this.m_SiteAliases.size()) )
				// falling through -- iterator has more elements ==> go on...
				this.m_iCurrentAlias++;
			else
			{
				// otherwise skip this content -- there are no more elements
				clearPrevious(resetIdx);
				// Reached only if the index has run past the list; the loop state is reset so a
				// later alias loop starts cleanly.
				this.m_iCurrentAlias = -1;
				skip(resetIdx);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SITE_ALIASES_LOOP))
		{
			// Repeats while another alias follows the current one; at the last alias the mark is
			// cleared and the index returns to -1.
			if( (this.m_SiteAliases != null) && (this.m_iCurrentAlias < this.m_SiteAliases.size() - 1) )
			{
				// we need to backup the counter we started at and try again
				try
				{
					reset();
				}
				catch(Exception e)
				{
					// ignored
				}

				// return an empty string - this isn't needed
				parameterValue = "";
			}
			else
			{
				// Leaving the loop returns the index to -1, so alias variables outside a loop fall
				// back to the first alias.
				clearMark();
				this.m_iCurrentAlias = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$REGISTERED_SITE_NAME) || xmlVarName.equalsIgnoreCase($$NEW_SITE_NAME))
		{
			// Both the registered and the new-site name read the same field, whichever way it was
			// filled.
			if(this.m_SiteName != null)
				return this.m_SiteName;
		}
		else if(xmlVarName.equalsIgnoreCase($$REGISTERED_SITE_ALIAS) || xmlVarName.equalsIgnoreCase($$NEW_SITE_ALIAS))
		{
			// Outside the loop the first alias is used; inside it, the alias at the loop index.
			if(this.m_SiteAliases != null)
			{
				// for now we print out the first if we're not in a loop
				if(this.m_iCurrentAlias < 0)
					return (String)this.m_SiteAliases.elementAt(0);

				return (String)this.m_SiteAliases.elementAt(this.m_iCurrentAlias);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$REGISTERED_SITE_DIR))
		{
			// The location is passed through AdmUtil.getDeBracketedString before output.
			if(m_SiteLocation != null)
				return AdmUtil.getDeBracketedString(this.m_SiteLocation);
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_INDEXES_LOOP))
		{
			// With no config or no collections the whole block is skipped and empty text is
			// returned.
			if((m_Config == null) || (m_Config.getNumCollections() < 1))
			{
				skip(curTokenIndex);
				return "";
			}
			if(m_IndexesEnum == null)
			{
				// The iterator is created once per loop; its presence is what tells later Begin
				// passes that the loop is already running.
				m_IndexesEnum = m_Config.getIndexesIterator(true);
				if(m_IndexesEnum == null)
				{
					skip(curTokenIndex);
					return "";
				}
				
				// need to mark this spot so that we can play loop games
				markPrevious(curTokenIndex, 4096);
				// Starts at -1 so the increment below makes the first collection position 0.
				m_iCurrentIndexNum = -1;
			}
			
			// ok, we're in a loop -- time to go!
			if(m_IndexesEnum.hasNext() == true)
			{
				// Each Begin pass, including the ones after reset(), advances to the next
				// collection.
				m_CurrentIndex = (Collection)m_IndexesEnum.next();
				m_iCurrentIndexNum++;
			}
			else
			{
				clearMark();
				m_iCurrentIndexNum = -1;
				m_CurrentIndex = null;
				m_IndexesEnum = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_INDEXES_LOOP))
		{
			// Repeats while collections remain, and otherwise clears the mark and all index state
			// so the next index loop starts afresh.
			if((m_IndexesEnum != null) && (m_IndexesEnum.hasNext() == true))
			{
				// we need to backup the counter we started at and try again
				try
				{
					reset();
				}
				catch(Exception e)
				{
					// ignored
				}
			}
			else
			{
				clearMark();
				m_iCurrentIndexNum = -1;
				m_CurrentIndex = null;
				m_IndexesEnum = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$INDEX_NAME))
		{
			// Outside the loop m_CurrentIndex is null and the name renders as empty text.
			if(m_CurrentIndex != null)
				return m_CurrentIndex.getName();
		}
		else if(xmlVarName.equalsIgnoreCase($$INDEX_TYPE))
		{
			// With a two-part block, the first part is used when the collection type is neither 0
			// nor Collection.COL_TYPE_FILE_int, and the second part otherwise. Without a block the
			// type string from the collection is used.
			String strBlock = removeBracketBlock();
			if((strBlock.length() > 0) && ((strBlock = removeBrackets(strBlock)).length() > 0)
				&& (strBlock.indexOf(',') > 0))
			{
				if((m_CurrentIndex != null) && (m_CurrentIndex.getCollectionType() != 0)
											  && (m_CurrentIndex.getCollectionType() != Collection.COL_TYPE_FILE_int))
					return strBlock.substring(0, strBlock.indexOf(','));
				else
					return strBlock.substring(strBlock.indexOf(',') + 1);
			}
			else if(m_CurrentIndex != null)
				return m_CurrentIndex.getCollectionTypeString();
		}
		else if(xmlVarName.equalsIgnoreCase($$INDEX_STATUS))
		{
			// Expects three parts. The second part is used when the index date is non-zero, the
			// third when a temporary index file exists, and the first otherwise. Without a valid
			// block the variable renders empty text.
			String strBlock = removeBracketBlock();
			if((strBlock != null)
				&& (strBlock.length() > 0) 
				&& ((strBlock = removeBrackets(strBlock)).length() > 0)
				&& (strBlock.indexOf(',') > 0)
				&& ((strBlock.indexOf(',', strBlock.indexOf(',') + 1)) > 0))
			{
				if(m_CurrentIndex == null)
					return "";
				if(m_CurrentIndex.getIndexDate() != 0)
				{
					return strBlock.substring(strBlock.indexOf(',') + 1, 
									strBlock.indexOf(',', strBlock.indexOf(',') + 1));
				}
				else if(m_CurrentIndex.existsTempIndexFile() == true)
				{
					return strBlock.substring(strBlock.indexOf(',', strBlock.indexOf(',') + 1) + 1);
				}
				else
					return strBlock.substring(0, strBlock.indexOf(','));
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$INDEX_CAN_BE_MIRRORED))
		{
			if(m_CurrentIndex != null)
			{
				int iIndexNameVar = -1;
				// The string from getBooleanValue may itself contain $$ServerIndexName; if so,
				// that name is replaced with the current index name, and otherwise the string is
				// returned as is.
				parameterValue = getBooleanValue(m_CurrentIndex.getCanBeMirrored());
				if((iIndexNameVar = parameterValue.indexOf($$INDEX_NAME)) > -1)
				{
					// replace the index name variable inside the value
					return new StringBuffer().append(parameterValue.substring(0, iIndexNameVar)).
						append(this.m_CurrentIndex.getName()).
						append(parameterValue.substring(iIndexNameVar + $$INDEX_NAME.length())).toString();
				}
			} 
		}
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_GLOBAL_CAN_SEND_OR_RECEIVE))
		{
			// The section is skipped when cluster properties are missing or both send and receive
			// are disabled. The matching End variable does nothing itself.
			if((this.m_ClusterServletProps == null)
				|| ((this.m_ClusterServletProps.getIsSendEnabled() == false) 
					&& (this.m_ClusterServletProps.getIsReceiveEnabled() == false)))
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_GLOBAL_CAN_SEND_OR_RECEIVE))
		{
			// do nothing
		}
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_GLOBAL_CAN_SEND))
		{
			// Shown only when cluster sending is enabled in the cluster properties.
			if((this.m_ClusterServletProps == null) || (this.m_ClusterServletProps.getIsSendEnabled() == false))
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_GLOBAL_CAN_SEND))
		{
			// do nothing
		}
		else if (xmlVarName.equalsIgnoreCase($$CLUSTER_SEND_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "Site.Cluster.Send.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTERSERVICES_SEND_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_ClusterServletProps, "ClusterServices.Send.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SENDTO_CLUSTERNAMES))
		{
			// Read through getBooleanPropertyValue, so without a bracket block the stored
			// ClusterNames value is rendered unchanged.
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "Site.Cluster.Send.ClusterNames");
		}
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_CLUSTER_SENDNOW))
		{
			// The send-now section is shown only for the three cluster send requests, compared
			// without case; any other or missing req parameter skips it.
			String strBlock = httpRequest.getStringParameter("req");
			if(  (strBlock == null) 
					|| ((strBlock.equalsIgnoreCase("clustersendindexes") == false)
						  && (strBlock.equalsIgnoreCase("clustersendtemplates") == false)
						  && (strBlock.equalsIgnoreCase("clustersendproperties") == false)) )
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_CLUSTER_SENDNOW))
		{
			// do nothing
		}
		else if (xmlVarName.equalsIgnoreCase($$CLUSTER_SENDNOW_TYPE))
		{
			// The block is read before the checks, so it is consumed even when no send-now request
			// is active, in which case empty text results.
			String strBlock = removeBracketBlock();
			int commaIdx1 = -1;
			int commaIdx2 = -1;
			String strParam = httpRequest.getStringParameter("req");

			if( (strParam != null) && ((strParam.equalsIgnoreCase("clustersendindexes"))
											  || (strParam.equalsIgnoreCase("clustersendtemplates"))
											  || (strParam.equalsIgnoreCase("clustersendproperties")) )
				&& (strBlock != null) && (strBlock.length() > 0)
				&& ((strBlock = removeBrackets(strBlock)).length() > 0)
				&& ((commaIdx1 = strBlock.indexOf(',')) > 0)
				&& ((commaIdx2 = strBlock.indexOf(',', commaIdx1 + 1)) > 0))
			{
				// Three parts map to indexes, templates and properties in that order; for example
				// [I,T,P] with req=clustersendtemplates renders T.
				if(strParam.equalsIgnoreCase("clustersendindexes"))
					return strBlock.substring(0, commaIdx1);
				else if(strParam.equalsIgnoreCase("clustersendtemplates"))
					return strBlock.substring(commaIdx1 + 1, commaIdx2);
				else
					return strBlock.substring(commaIdx2 + 1);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_GLOBAL_CAN_RECEIVE))
		{
			if((this.m_ClusterServletProps == null) || (this.m_ClusterServletProps.getIsReceiveEnabled() == false))
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_GLOBAL_CAN_RECEIVE))
		{
			// do nothing
		}
		else if (xmlVarName.equalsIgnoreCase($$CLUSTER_RECEIVE_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "Site.Cluster.Receive.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTERSERVICES_RECEIVE_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_ClusterServletProps, "ClusterServices.Receive.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTERSERVICES_REQUIRE_HTTPS))
		{
			parameterValue = getBooleanPropertyValue(this.m_ClusterServletProps, "ClusterServices.RequireHTTPS");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTERSERVICES_REQUIRE_AUTHENTICATION))
		{
			parameterValue = getBooleanPropertyValue(this.m_ClusterServletProps, "ClusterServices.Authentication.RequireAuthentication");
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTERSERVICES_TRANSMISSION_RETRIES))
		{
			// Returned directly as the stored string, without the null-to-empty step at the end.
			if(this.m_ClusterServletProps != null)
				return this.m_ClusterServletProps.getProperty("ClusterServices.Transmission.MaxRetries");
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTERSERVICES_TRANSMISSION_SECONDS))
		{
			if(this.m_ClusterServletProps != null)
				return this.m_ClusterServletProps.getProperty("ClusterServices.Transmission.SleepSeconds");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTER_LOG_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_ClusterServletProps, "ClusterServices.Log.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_LOG_DELETEONRESTART))
		{
			parameterValue = getBooleanPropertyValue(this.m_ClusterServletProps, "ClusterServices.Log.LogFile.DeleteOnRestart");
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_LOG_MAX_SIZE))
		{
			if(this.m_ClusterServletProps != null)
				return this.m_ClusterServletProps.getProperty("ClusterServices.Log.LogFile.MaxSize");
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_LOG_DESTINATION))
		{
			// Cluster log destination, picked from a file,console,both block or returned as
			// stored, with "file" as the default.
			parameterValue = getLogDestinationPropertyValue(this.m_ClusterServletProps, "ClusterServices.Log.Destination");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTER_LOG_DESTINATION_FILE))
		{
			parameterValue = getPropertyValue(this.m_ClusterServletProps, 
				"ClusterServices.Log.Destination", "file", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTER_LOG_DESTINATION_CONSOLE))
		{
			parameterValue = getPropertyValue(this.m_ClusterServletProps, 
				"ClusterServices.Log.Destination", "console", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_CLUSTER_LOG_DESTINATION_BOTH))
		{
			parameterValue = getPropertyValue(this.m_ClusterServletProps, 
				"ClusterServices.Log.Destination", "both", "selected");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_CLUSTER_LIST))
		{
			// Without cluster properties or with no clusters the list block is skipped.
			if((this.m_ClusterServletProps == null) || (this.m_ClusterServletProps.getNumClusters() < 1))
			{
				skip(this.curTokenIndex);
				return "";
			}
			if(this.m_ClusterEnum == null)
			{
				this.m_ClusterEnum = this.m_ClusterServletProps.getClusterIterator();
				if(this.m_ClusterEnum == null)
				{
					skip(this.curTokenIndex);
					return "";
				}
				
				// need to mark this spot so that we can play loop games
				markPrevious(curTokenIndex, 4096);
				// Starts at 0 so the increment below numbers the first cluster 1, unlike the
				// 0-based list loops.
				this.m_iCurrentClusterNum = 0;
			}
			
			// ok, we're in a loop -- time to go!
			if(this.m_ClusterEnum.hasNext() == true)
			{
				// Each entry maps a cluster name to the Vector of its servers, which the nested
				// server loop reads.
				this.m_CurrentCluster = (Map.Entry)this.m_ClusterEnum.next();
				this.m_iCurrentClusterNum++;
			}
			else
			{
				clearMark();
				this.m_iCurrentClusterNum = -1;
				this.m_CurrentCluster = null;
				this.m_ClusterEnum = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_CLUSTER_LIST))
		{
			// Repeats while clusters remain, and otherwise clears the mark and the cluster state
			// so the server loop cannot start outside a cluster.
			if((this.m_ClusterEnum != null) && (this.m_ClusterEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_iCurrentClusterNum = -1;
				this.m_CurrentCluster = null;
				this.m_ClusterEnum = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_NAME))
		{
			if(this.m_CurrentCluster != null)
				return (String)this.m_CurrentCluster.getKey();
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_CURRENT))
		{
			// Outside the loop the counter is -1, and this variable then renders "1" rather than a
			// negative number.
			if(this.m_iCurrentClusterNum == -1)
				parameterValue = "1";
			else
				parameterValue = Integer.toString(this.m_iCurrentClusterNum);
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_IS_SELECTED))
		{
			int commaIdx1 = -1;
			String strBlock = removeBracketBlock();
			// With no bracket block the defaults true and false are used, so a selected cluster
			// renders "true" and any other "false".
			if((strBlock == null) || (strBlock.length() == 0))
				strBlock = "[true,false]";
			if((this.m_CurrentCluster != null) && (this.m_ClustersToSelect != null)
					&& ((parameterValue = (String)this.m_CurrentCluster.getKey()) != null)
					&& (parameterValue.length() != 0))
			{
				strBlock = removeBrackets(strBlock);
				commaIdx1 = strBlock.indexOf(',');
				// The first part is used for a selected name and the rest for others. Without a
				// comma a selected cluster gets the whole text and an unselected one gets empty
				// text.
				if(this.m_ClustersToSelect.contains(parameterValue))
					return strBlock.substring(0, (commaIdx1 > -1) ? commaIdx1 : strBlock.length());
				else
					return strBlock.substring((commaIdx1 > -1) ? commaIdx1 + 1 : strBlock.length());
			}
			else
				parameterValue = "";
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_CLUSTER_SERVER_LIST))
		{
			// The server list only runs inside an active cluster iteration, and otherwise is
			// skipped.
			if((this.m_ClusterEnum == null) || (this.m_CurrentCluster == null))
			{
				skip(this.curTokenIndex);
				return "";
			}
			if(this.m_ClusterServersEnum == null)
			{
				// A cluster whose value is null gets no iterator, and the loop state below then
				// ends the loop on this pass.
				Vector vServers = (Vector)this.m_CurrentCluster.getValue();
				if(vServers != null)
				{
					this.m_ClusterServersEnum = vServers.iterator();
					if(this.m_ClusterServersEnum == null)
					{
						skip(this.curTokenIndex);
						return "";
					}

					// need to mark this spot so that we can play loop games
					markPrevious(curTokenIndex, 4096);
					// Starts at 0 so the first server is numbered 1.
					this.m_iCurrentClusterServerNum = 0;
				}
			}
			
			// ok, we're in a loop -- time to go!
			if((this.m_ClusterServersEnum != null) && (this.m_ClusterServersEnum.hasNext() == true))
			{
				// The current server feeds the URL, site, user, password and status variables
				// until the next pass.
				this.m_ClusterServer = (RemoteService)this.m_ClusterServersEnum.next();
				this.m_iCurrentClusterServerNum++;
			}
			else
			{
				clearMark();
				this.m_iCurrentClusterServerNum = -1;
				this.m_ClusterServer = null;
				this.m_ClusterServersEnum = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_CLUSTER_SERVER_LIST))
		{
			// Repeats while servers remain in this cluster, and otherwise clears the server state
			// before the outer cluster loop continues.
			if((this.m_ClusterServersEnum != null) && (this.m_ClusterServersEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_iCurrentClusterServerNum = -1;
				this.m_ClusterServer = null;
				this.m_ClusterServersEnum = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SERVER_CURRENT))
		{
			if(this.m_iCurrentClusterServerNum == -1)
				parameterValue = "1";
			else
				parameterValue = Integer.toString(this.m_iCurrentClusterServerNum);
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SERVER_URL))
		{
			StringBuffer urlBuff = null;
			// The optional block serves as fallback text for a server without a host name.
			String strBlock = removeBracketBlock();
			if(strBlock.length() > 0)
				strBlock = removeBrackets(strBlock);

			if(this.m_ClusterServer != null)
			{
				if(this.m_ClusterServer.getHostName(false) != null)
				{
					if((urlBuff = new StringBuffer(100)) != null)
					{
						// Built as protocol, "://", host, then ":" and the port only when a port
						// is set, then the service path.
						urlBuff.append(this.m_ClusterServer.getProtocol(true)).append("://");
						urlBuff.append(this.m_ClusterServer.getHostName(true));
						if(this.m_ClusterServer.getPort(false) != null)
							urlBuff.append(":").append(this.m_ClusterServer.getPort(true));
						urlBuff.append(this.m_ClusterServer.getServiceURL(true));
						parameterValue = urlBuff.toString();
					}
				}
				// without a host name fall back to the bracketed text
				else if((strBlock != null) && (strBlock.length() > 0))
					parameterValue = strBlock;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SERVER_VSS))
		{
			// Returns the search-site text of the current server directly.
			if(this.m_ClusterServer != null)
				return this.m_ClusterServer.getSearchSite(true);
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SERVER_USERID))
		{
			// The bracket text, if any, is appended directly after the user id; for example a user
			// id "ops" with [-a] renders ops-a.
			String strBlock = removeBracketBlock();
			if(strBlock.length() > 0)
				strBlock = removeBrackets(strBlock);

			if(this.m_ClusterServer != null)
				parameterValue = new StringBuffer().append(this.m_ClusterServer.getUserID(true)).append(strBlock).toString();
			else
				parameterValue = "";
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SERVER_PASSWORD))
		{				
			// Empty until a server is known, so outside a server loop the variable renders empty
			// text.
			parameterValue = "";
			String strBlock = removeBracketBlock();

			// sanity check
			if(this.m_ClusterServer == null)
				return parameterValue;

			// optional mask character
			char escChar = 0;
			// Only the first character of the bracket text is used as the mask; for example [*#]
			// masks with '*'.
			if((strBlock.length() > 0) && ((strBlock = removeBrackets(strBlock)).length() > 0))
				escChar = strBlock.charAt(0);

			// Without a mask character the password is rendered as returned; with one, each
			// character is replaced by the mask, so a six-character password with [*] becomes six
			// asterisks.
			parameterValue = this.m_ClusterServer.getPassword(true);
			if((parameterValue != null) && (parameterValue.length() > 0))
			{
				int i;
				StringBuffer pwdBuff = null;
				if( (escChar != 0) && ((pwdBuff = new StringBuffer(parameterValue.length())) != null) )
				{
					i = parameterValue.length();
					while(i > 0)
					{
						pwdBuff.append(escChar);
						--i;
					}
					parameterValue = pwdBuff.toString();
				}
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$CLUSTER_SERVER_STATUS))
		{
			int commaIdx1 = -1;
			boolean bIsAvailable = false;
			// The server's test() runs on every rendering of this variable whenever a server is
			// current, with or without a bracket block.
			String strBlock = removeBracketBlock();

			// sanity check
			if(this.m_ClusterServer != null)
				bIsAvailable = this.m_ClusterServer.test();

			// A two-part block renders its first part for an available server and its second
			// otherwise; without one, the literal "true" or "false" is rendered.
			if( (strBlock.length() > 0) && ((strBlock = removeBrackets(strBlock)).length() > 0)
					&& ((commaIdx1 = strBlock.indexOf(',')) > 0) )
			{
				if(bIsAvailable)
					return strBlock.substring(0, commaIdx1);
				else
					return strBlock.substring(commaIdx1 + 1);
			}
			else
			{
				// revert to a default if we don't have a specified block
				return new StringBuffer().append("").append(bIsAvailable).toString();
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SYNONYMS_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSynonymProps, "Synonyms.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYMS_WEIGHT))
		{
			// The weight adjustment is scaled by 100 and truncated to an int; for example 0.5
			// renders 50 and 0.755 renders 75.
			if(this.m_SiteSynonymProps != null)
				parameterValue = new StringBuffer().append("").append((int)(this.m_SiteSynonymProps.getSynWeightAdjustment() * 100.0F)).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYMS_NUM_TERMS_EXPANDED_MAX))
		{
			// The maximum number of expandable terms, rendered as a decimal string.
			if(this.m_SiteSynonymProps != null)
				parameterValue = new StringBuffer().append("").append(this.m_SiteSynonymProps.getMaxExpandableTerms()).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SYNONYM_SETS_LOOP))
		{
			// Without synonym properties the sets block is skipped.
			if(this.m_SiteSynonymProps == null)
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// The synonym list is fetched once and cached, and it is shared with
				// $$SynonymSetsCount.
				if(this.m_SynonymList == null)
					this.m_SynonymList = this.m_SiteSynonymProps.getSynonymList();
				if(this.m_SynonymList != null)
					this.m_ListPropEnum = this.m_SynonymList.iterator();
				// An empty list skips the block before any mark is made.
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				// Starts at -1 so the first set is position 0.
				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				this.m_CurPropValue = this.m_ListPropEnum.next();
				// The value keeps the ArrayList of terms for the inner loop, and the name holds
				// its display string from getMeaningSetString.
				this.m_CurPropName = SynonymProperties.getMeaningSetString((ArrayList)this.m_CurPropValue);
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SYNONYM_SETS_LOOP))
		{
			// Repeats while sets remain, and otherwise clears the mark and the shared list fields.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_SET))
		{
			// Escaped through formatCharsForHTML before output, as are the other synonym texts.
			if(this.m_CurPropName != null)
				parameterValue = formatCharsForHTML(this.m_CurPropName);
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYMS_TOTAL))
		{
			parameterValue = getPropertyValue(this.m_SiteSynonymProps, 
								"Synonyms.Count");
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_SETS_COUNT))
		{
			// The list fetched here is cached, so a later sets loop reuses it.
			if((this.m_SynonymList == null) && (this.m_SiteSynonymProps != null))
				this.m_SynonymList = this.m_SiteSynonymProps.getSynonymList();
			if(this.m_SynonymList != null)
				parameterValue = new StringBuffer().append("").append(this.m_SynonymList.size()).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_SETS_CURRENT))
		{
			// Renders the 0-based set position, or empty text outside the loop.
			if(this.m_ListPropCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_ListPropCurrent).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SYNONYMS_LOOP))
		{
			// The inner loop requires an ArrayList in m_CurPropValue, which only the synonym sets
			// loop puts there; elsewhere the block is skipped.
			if((this.m_CurPropValue == null) || !(this.m_CurPropValue instanceof ArrayList))
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_SynoymSetEnum == null)
			{
				this.m_SynoymSetEnum = ((ArrayList)this.m_CurPropValue).iterator();
				if((this.m_SynoymSetEnum == null) || (this.m_SynoymSetEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				// Positions inside a set are 0-based.
				this.m_SynonymCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_SynoymSetEnum.hasNext() == true)
			{
				this.m_SynonymCurrent++;
				// Each element is cast to SynonymProperties.SearchTerm.
				this.m_Synonym = (SynonymProperties.SearchTerm)this.m_SynoymSetEnum.next();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_SynoymSetEnum = null;
				this.m_SynonymCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SYNONYMS_LOOP))
		{
			// Repeats while terms remain in this set, and otherwise clears the inner state so the
			// next outer pass builds a new iterator.
			if((this.m_SynoymSetEnum != null) && (this.m_SynoymSetEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_SynoymSetEnum = null;
				this.m_SynonymCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_CURRENT))
		{
			if(this.m_SynonymCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_SynonymCurrent).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM))
		{
			// Renders the whole term's toString form, escaped for HTML.
			if(this.m_Synonym != null)
				parameterValue = formatCharsForHTML(this.m_Synonym.toString());
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_TERM))
		{
			if(this.m_Synonym != null)
				parameterValue = formatCharsForHTML(this.m_Synonym.getTerm());
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_CAN_EXPAND))
		{
			// These two flags render through getBooleanValue.
			if(this.m_Synonym != null)
				parameterValue = getBooleanValue(this.m_Synonym.bIsExpandable);
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYM_CAN_RECEIVE))
		{
			if(this.m_Synonym != null)
				parameterValue = getBooleanValue(this.m_Synonym.bIsSynonym);
		}
		else if(xmlVarName.equalsIgnoreCase($$SYNONYMS_LIST))
		{
			// The full list text is escaped for HTML.
			parameterValue = formatCharsForHTML(getPropertyValue(this.m_SiteSynonymProps, 
								"Synonyms.List"));
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_REDIRECTION_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteRedirectionProps, 
										      "Redirection.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_REDIRECTION_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteRedirectionProps, 
				"Redirection.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_REDIRECTION_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteRedirectionProps, 
				"Redirection.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$REDIRECT_CURRENT))
		{
			// Reads the shared position, so inside any single-list loop it gives that loop's
			// 0-based index.
			if(this.m_ListPropCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_ListPropCurrent).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_REDIRECT_LOOP))
		{
			if(this.m_SiteRedirectionProps == null)
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// The iterator comes straight from getRedirects; an empty or null result skips the
				// block.
				this.m_ListPropEnum = this.m_SiteRedirectionProps.getRedirects();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				// The value slot holds the current RedirectItem, which the key, value and
				// no-redirect variables cast back.
				this.m_CurPropValue = (RedirectItem)this.m_ListPropEnum.next();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_REDIRECT_LOOP))
		{
			// Repeats while redirects remain, and otherwise clears the mark and the shared list
			// fields.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$REDIRECT_KEY))
		{
			if(this.m_CurPropValue != null)
			{
				// Key pattern and URL are escaped for HTML, and a null one renders as empty text.
				String strKey = ((RedirectItem)this.m_CurPropValue).getRedirectKeyPattern();
				if(strKey != null)
					parameterValue = formatCharsForHTML(strKey);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$REDIRECT_VALUE))
		{
			if(this.m_CurPropValue != null)
			{
				String strVal = ((RedirectItem)this.m_CurPropValue).getRedirectURL();
				if(strVal != null)
					parameterValue = formatCharsForHTML(strVal);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$REDIRECT_ON_NOT_FOUND))
		{
			// The bracket text is rendered only for items whose redirect type is 1, and empty text
			// otherwise.
			String strBlock = removeBracketBlock();
			if(strBlock.length() > 0)
				strBlock = removeBrackets(strBlock);
			if((this.m_CurPropValue != null)
				&& ((RedirectItem)this.m_CurPropValue).getRedirectType() == 1)
			{
				return strBlock;
			}
			else
				parameterValue = "";
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_TYPE))
		{
			// Renders the current item's own no-redirect type string directly.
			if(this.m_CurPropValue != null)
				return ((RedirectItem)this.m_CurPropValue).getNoRedirectTypeString();
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_TYPE_BODY))
		{
			// The code -1 stands for the body type; see getNoRedirectType for the block and
			// no-block behaviour.
			parameterValue = getNoRedirectType(-1);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_TYPE_RESPONSE_CODE))
		{
			parameterValue = getNoRedirectType(-2);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_TYPE_HEADER))
		{
			parameterValue = getNoRedirectType(-3);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_HEADER_NAME))
		{
			// The header name is shown only for items whose no-redirect type is -3, the header
			// type.
			if((this.m_CurPropValue != null)
				&& ((RedirectItem)this.m_CurPropValue).getNoRedirectType() == -3)
			{
				String strVal = ((RedirectItem)this.m_CurPropValue).getNoRedirectHeaderName();
				if(strVal != null)
					return strVal;
			}
			
			// if none of the above -- return the empty string
			parameterValue = "";
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_VALUE_TYPE))
		{
			// Renders the current item's value-type string directly.
			if(this.m_CurPropValue != null)
				return ((RedirectItem)this.m_CurPropValue).getNoRedirectValueTypeString();
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_VALUE_TYPE_EQUALS))
		{
			// Codes -1 to -4 match the equals, begins, contains and ends variables in that order.
			parameterValue = getNoRedirectValueType(-1);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_VALUE_TYPE_BEGINSWITH))
		{
			parameterValue = getNoRedirectValueType(-2);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_VALUE_TYPE_CONTAINS))
		{
			parameterValue = getNoRedirectValueType(-3);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_VALUE_TYPE_ENDSWITH))
		{
			parameterValue = getNoRedirectValueType(-4);
		}
		else if(xmlVarName.equalsIgnoreCase($$NO_REDIRECT_VALUE))
		{
			// The no-redirect text is returned as stored, without formatCharsForHTML.
			if(this.m_CurPropValue != null)
			{
				String strVal = ((RedirectItem)this.m_CurPropValue).getNoRedirectValueText();
				if(strVal != null)
					parameterValue = strVal;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_STOPWORDS_ENABLED))
		{
			// Stop word switch in value form; the True and False variants emit 'checked'.
			parameterValue = getBooleanPropertyValue(this.m_SiteStopWordsProps, "StopWords.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_STOPWORDS_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteStopWordsProps, 
				"StopWords.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_STOPWORDS_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteStopWordsProps, 
				"StopWords.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$STOPWORDS_CURRENT))
		{
			if(this.m_ListPropCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_ListPropCurrent).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_STOPWORDS_LOOP))
		{
			// Without stop word properties the loop block is skipped.
			if(this.m_SiteStopWordsProps == null)
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// An empty or null stop-word iterator skips the block before any mark is made.
				this.m_ListPropEnum = this.m_SiteStopWordsProps.getStopWords();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				// Stop words have only a name, so the value slot is set to the empty string.
				this.m_CurPropName = (String)this.m_ListPropEnum.next();
				this.m_CurPropValue = "".intern();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_STOPWORDS_LOOP))
		{
			// Repeats while stop words remain, and otherwise clears the mark and the shared list
			// fields.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$STOPWORD))
		{
			// Stop words render as stored, without HTML escaping.
			if(this.m_CurPropName != null)
				parameterValue = this.m_CurPropName;
		}
		else if(xmlVarName.equalsIgnoreCase($$STOPWORDS_LIST))
		{
			parameterValue = getPropertyValue(this.m_SiteStopWordsProps, 
								"StopWords.List");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SPELLER_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSpellerProps, 
										      "Speller.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_SUGGEST_IF_BELOW))
		{
			// Returned directly as stored.
			if(this.m_SiteSpellerProps != null)
				return this.m_SiteSpellerProps.getProperty("Speller.SuggestIfBelow");
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_IGNOREWORDS_CURRENT))
		{
			if(this.m_ListPropCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_ListPropCurrent).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SPELLER_IGNOREWORDS_LOOP))
		{
			if(this.m_SiteSpellerProps == null)
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// An empty or null ignore-word iterator skips the block.
				this.m_ListPropEnum = this.m_SiteSpellerProps.getIgnoreWords();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				// Ignore words have only a name; the value slot holds the empty string.
				this.m_CurPropName = (String)this.m_ListPropEnum.next();
				this.m_CurPropValue = "".intern();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SPELLER_IGNOREWORDS_LOOP))
		{
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_IGNOREWORD))
		{
			if(this.m_CurPropName != null)
				parameterValue =this.m_CurPropName;
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_IGNOREWORDS_LIST))
		{
			parameterValue = getPropertyValue(this.m_SiteSpellerProps, 
								"Speller.IgnoreWords.List");
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_REPLACEWORDS_CURRENT))
		{
			if(this.m_ListPropCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_ListPropCurrent).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SPELLER_REPLACEWORDS_LOOP))
		{
			if(this.m_SiteSpellerProps == null)
			{
				skip(this.curTokenIndex);
				return "";
			}

			// Replace words come as map entries, holding the key as the name and the replacement
			// as the value.
			Map.Entry entry = null;
			if(this.m_ListPropEnum == null)
			{
				// An empty or null replace-word iterator skips the block.
				this.m_ListPropEnum = this.m_SiteSpellerProps.getReplaceWords();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				entry = (Map.Entry)this.m_ListPropEnum.next();
				// The key is cast to String, and the value is cast to String later when rendered.
				this.m_CurPropName = (String)entry.getKey();
				this.m_CurPropValue = entry.getValue();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SPELLER_REPLACEWORDS_LOOP))
		{
			// Repeats while replace words remain, and otherwise clears the shared list state.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_REPLACEWORD_KEY))
		{
			if(this.m_CurPropName != null)
				parameterValue =this.m_CurPropName;
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_REPLACEWORD_VALUE))
		{
			// The stored value is cast to String, so this variable expects the replace-word loop
			// to be the one running.
			if(this.m_CurPropValue != null)
				parameterValue =(String)this.m_CurPropValue;
		}
		else if(xmlVarName.equalsIgnoreCase($$SPELLER_REPLACEWORDS_LIST))
		{
			parameterValue = getPropertyValue(this.m_SiteSpellerProps, 
								"Speller.ReplaceWords.List");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_BEST_BETS_ENABLED))
		{
			// Read through getBooleanPropertyValue, so a bracketed true,false pair can replace the
			// stored flag.
			parameterValue = getBooleanPropertyValue(this.m_SiteSearchProps, "Search.BestBet.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEST_BETS_DEF_SHOW))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSearchProps, "Search.BestBet.Show.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEST_BETS_DEF_INDEXES))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSearchProps, 
				"Search.BestBet.Collections.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEST_BETS_NUM_HITS_MAX))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSearchProps, 
				"Search.BestBet.NumHits.Max");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEST_BETS_RELEVANCE_MIN))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteSearchProps, 
				"Search.BestBet.Relevance.Min");
		}
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_GLOBAL_HIGHLIGHTING_ENABLED))
		{	
			// Shown only when the highlighter servlet properties exist and report the service
			// enabled.
			if((this.m_HighlightServletProps == null) || (this.m_HighlightServletProps.getIsServiceEnabled() == false))
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_GLOBAL_HIGHLIGHTING_ENABLED))
		{
			// do nothing
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GLOBAL_HIGHLIGHTING_ENABLED))
		{
			if(this.m_HighlightServletProps != null)
			{
				// Renders the service flag through getBooleanValue, or empty text without the
				// properties.
				parameterValue = getBooleanValue(this.m_HighlightServletProps.getIsServiceEnabled());
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_HIGHLIGHTING_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteHighlighterProps,
										      "Highlighter.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHTER_TEMPLATES_DIR))
		{
			parameterValue = getPropertyValue(this.m_SiteHighlighterProps,
				"Highlighter.Templates.Directory");
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHTER_TEMPLATES_DEFAULT_NAME))
		{
			parameterValue = getPropertyValue(this.m_SiteHighlighterProps,
				"Highlighter.Templates.Highlight.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHTER_TEMPLATES_ERROR_NAME))
		{
			parameterValue = getPropertyValue(this.m_SiteHighlighterProps,
				"Highlighter.Templates.Error.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHTER_TEMPLATES_ENCODING))
		{
			parameterValue = getPropertyValue(this.m_SiteHighlighterProps, "Highlighter.Templates.Encoding.Default");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_HIGHLIGHT_MARKUP_LIST))
		{
			// Without site highlighter properties the markup loop is skipped.
			if(this.m_SiteHighlighterProps == null)
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// Iterates the on/off code pairs; an empty result skips the block.
				this.m_ListPropEnum = this.m_SiteHighlighterProps.getOnOffCodesIterator();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				// Each element is a HighlightMarkup whose codeOn and codeOff fields the variables
				// below read.
				this.m_CurPropValue = (HighlighterProperties.HighlightMarkup)this.m_ListPropEnum.next();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_HIGHLIGHT_MARKUP_LIST))
		{
			// Repeats while markup pairs remain, and otherwise clears the shared list state.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHT_MARKUP_CURRENT))
		{
			// Unlike the other list positions this one is 1-based, so the first pair renders 1.
			if(this.m_ListPropCurrent > -1)
				parameterValue = new StringBuffer().append("").append(this.m_ListPropCurrent + 1).toString();
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHT_MARKUP_ON))
		{
			if(this.m_CurPropValue != null)
			{
				// Markup codes are escaped for HTML so they show as text and are not interpreted.
				parameterValue = ((HighlighterProperties.HighlightMarkup)this.m_CurPropValue).codeOn;
				if(parameterValue != null)
					parameterValue = formatCharsForHTML(parameterValue);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$HIGHLIGHT_MARKUP_OFF))
		{
			if(this.m_CurPropValue != null)
			{
				parameterValue = ((HighlighterProperties.HighlightMarkup)this.m_CurPropValue).codeOff;
				if(parameterValue != null)
					parameterValue = formatCharsForHTML(parameterValue);
			}
		}
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_PRODUCTUPDATES))
		{
			// Shown only when update info was supplied through setProductUpdateInfo.
			if(this.m_ProductUpdateInfo == null)
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_PRODUCTUPDATES))
		{
			// do nothing
		}
		else if (xmlVarName.equalsIgnoreCase($$BEGIN_NO_PRODUCTUPDATES))
		{
			// The section is shown only when the request has updates=checknow and no update info
			// exists. Any other request skips it, and so does existing info.
			String strParam = httpRequest.getStringParameter("updates");
			if((strParam != null) && strParam.equalsIgnoreCase("checknow"))
			{
				if(this.m_ProductUpdateInfo != null)
				{
					skip(this.curTokenIndex);
				}
			}
			else
			{
				skip(this.curTokenIndex);
			}
		} 
		else if (xmlVarName.equalsIgnoreCase($$END_NO_PRODUCTUPDATES))
		{
			// do nothing
		}
		else if (xmlVarName.equalsIgnoreCase($$IS_PRODUCTUPDATES_ENABLED))
		{
			// Product update switch in value form; the True and False variants emit 'checked'.
			parameterValue = getBooleanPropertyValue(this.m_AdminServletProps, "AdminServlet.ProductUpdates.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRODUCTUPDATES_ENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_AdminServletProps, 
				"AdminServlet.ProductUpdates.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_PRODUCTUPDATES_ENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_AdminServletProps, 
				"AdminServlet.ProductUpdates.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRODUCTUPDATES_CHECK_URL))
		{
			parameterValue = getPropertyValue(this.m_AdminServletProps, 
				"AdminServlet.ProductUpdates.URL");
		}
		else if(xmlVarName.equalsIgnoreCase($$PRODUCTUPDATES_EDITION))
		{
			if(this.m_ProductUpdateInfo != null)
			{
				// An empty field is turned into null, so it ends as DEFAULT_SUBST_VAL like a
				// missing one.
				parameterValue = this.m_ProductUpdateInfo.edition;
				if((parameterValue == null) || (parameterValue.length() <= 0))
					parameterValue = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$PRODUCTUPDATES_VERSION))
		{
			if(this.m_ProductUpdateInfo != null)
			{
				parameterValue = this.m_ProductUpdateInfo.version;
				if((parameterValue == null) || (parameterValue.length() <= 0))
					parameterValue = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$PRODUCTUPDATES_MESSAGE))
		{
			if(this.m_ProductUpdateInfo != null)
			{
				parameterValue = this.m_ProductUpdateInfo.message;
				if((parameterValue == null) || (parameterValue.length() <= 0))
					parameterValue = null;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$PRODUCTUPDATES_LOCATION))
		{
			if(this.m_ProductUpdateInfo != null)
			{
				parameterValue = this.m_ProductUpdateInfo.location;
				if((parameterValue == null) || (parameterValue.length() <= 0))
					parameterValue = null;
			}
		}

		else if (xmlVarName.equalsIgnoreCase($$IS_GENERAL_MAILENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_GenericServletProps, "GeneralServlet.Mail.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GENERAL_MAILENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Mail.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_GENERAL_MAILENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, 
				"GeneralServlet.Mail.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$GENERAL_MAIL_SMTP_HOST))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, "GeneralServlet.Mail.SMTPHost");
		}
		else if(xmlVarName.equalsIgnoreCase($$GENERAL_MAIL_SMTP_PORT))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, "GeneralServlet.Mail.SMTPPort");
		}
		else if(xmlVarName.equalsIgnoreCase($$GENERAL_MAIL_USERID))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, "GeneralServlet.Mail.SMTPUserID");
		}
		else if(xmlVarName.equalsIgnoreCase($$GENERAL_MAIL_PASSWORD))
		{
			// The block is taken first, so it is consumed even when the general servlet properties
			// are missing.
			String strBlock = removeBracketBlock();
			if(this.m_GenericServletProps != null)
			{
				char escChar = (char)0;
				StringBuffer pwdBuff = null;

				// check for the mask char parameter...
				if((strBlock.length() > 0) && ((strBlock = removeBrackets(strBlock)).length() > 0))
					escChar = strBlock.charAt(0);

				// The password is masked exactly as for cluster servers: with [*], each character
				// becomes '*'; without a mask character it is returned as obtained.
				parameterValue = this.m_GenericServletProps.getMailPassword();
				if((parameterValue != null) && (parameterValue.length() > 0))
				{
					if( (escChar != 0) && ((pwdBuff = new StringBuffer(parameterValue.length())) != null) )
					{
						int i = parameterValue.length();
						while(i > 0)
						{
							pwdBuff.append(escChar);
							--i;
						}
						parameterValue = pwdBuff.toString();
					}
				}
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$GENERAL_MAIL_FROM_ADDRESS))
		{
			parameterValue = getPropertyValue(this.m_GenericServletProps, "GeneralServlet.Mail.FromAddress");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SITE_EMAILS))
		{
			// The site email section is shown only when general servlet mail is enabled.
			if((this.m_GenericServletProps == null) || (this.m_GenericServletProps.isMailEnabled() == false))
				skip(this.curTokenIndex);
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SITE_EMAILS))
		{
			// do nothing
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SITE_MAILENABLED))
		{
			// Site-level mail switch from the site GeneralProperties; the True and False variants
			// emit 'checked'.
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "Mail.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SITE_MAILENABLED_TRUE))
		{
			parameterValue = getPropertyValue(this.m_SiteGeneralProps, 
				"Mail.Enabled", "true", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_SITE_MAILENABLED_FALSE))
		{
			parameterValue = getPropertyValue(this.m_SiteGeneralProps, 
				"Mail.Enabled", "false", "checked");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_SITEMAIL_RECIPIENTS_LOOP))
		{
			// A null recipient list skips the block; the list is fetched again on each check
			// rather than cached.
			if(this.m_SiteGeneralProps == null || (this.m_SiteGeneralProps.getMailRecipients() == null))
			{
				skip(this.curTokenIndex);
				return "";
			}

			// check to see if we're in a scope and start it if we're not
			if(this.m_iCurrentEmailRecipient < 0)
			{
				// Same index scheme as the alias loop: 0 on entry and one step per pass, with the
				// loop ending when End sees the last index.
				this.m_iCurrentEmailRecipient = 0;

				// if we have a vector with at least one name, start the loop
				if(this.m_iCurrentEmailRecipient < this.m_SiteGeneralProps.getMailRecipients().size())
					markPrevious(this.curTokenIndex, 4096);
				else
				{
					clearPrevious(this.curTokenIndex);
					this.m_iCurrentEmailRecipient = -1;
					skip(this.curTokenIndex);
				}
			}
			else if(this.m_iCurrentEmailRecipient < this.m_SiteGeneralProps.getMailRecipients().size())
				// falling through under above means that iterator has more elements --
				// it is ok to advance and continue the loop
				this.m_iCurrentEmailRecipient++;
			else
			{
				// otherwise skip this content -- there are no more elements
				clearPrevious(this.curTokenIndex);
				this.m_iCurrentEmailRecipient = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_SITEMAIL_RECIPIENTS_LOOP))
		{
			// Ends when the index has reached the last recipient or the list is gone, and
			// otherwise resets to render the next recipient.
			if( (this.m_SiteGeneralProps == null) 
					|| (this.m_SiteGeneralProps.getMailRecipients() == null)
					|| (this.m_iCurrentEmailRecipient >= this.m_SiteGeneralProps.getMailRecipients().size() - 1) )
			{
				clearMark();
				this.m_iCurrentEmailRecipient = -1;
			}
			else
			{
				// we need to backup the counter we started at and try again
				try
				{
					reset();
				}
				catch(Exception e)
				{
					// ignored
				}
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$SITEMAIL_RECIPIENT))
		{
			// Returns the recipient at the loop index from the current recipient list.
			if( (this.m_SiteGeneralProps != null) 
				&& (this.m_SiteGeneralProps.getMailRecipients() != null) 
				&& (this.m_SiteGeneralProps.getMailRecipients().size() > 0)
				&& (this.m_iCurrentEmailRecipient < this.m_SiteGeneralProps.getMailRecipients().size()))
			{
				return (String)this.m_SiteGeneralProps.
												 getMailRecipients().get(this.m_iCurrentEmailRecipient);
			}
			else
			{
				parameterValue = "";
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_QUERYLOG_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "QueryLog.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_QUERYLOG_BEGINDATES))
		{
			if(this.m_SiteGeneralProps != null)
			{
				// Renders true only when the stored value equals that exact literal, ignoring
				// case; any other or missing value gives false.
				parameterValue = this.m_SiteGeneralProps.getProperty("QueryLog.BeginDates");
				parameterValue = getBooleanValue("*, *, 0,".equalsIgnoreCase(parameterValue));
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$IS_QUERYLOG_MAIL_ENABLED))
		{
			parameterValue = getBooleanPropertyValue(this.m_SiteGeneralProps, "QueryLog.Mail.Enabled");
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_QUERYLOG_EXCLUDE_IPs_LOOP))
		{
			// A null array skips the block; the array is wrapped with Arrays.asList before
			// iterating.
			if( (this.m_SiteGeneralProps == null) 
				  || (this.m_SiteGeneralProps.getQueryLogExcludeIPs() == null) )
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// Arrays.asList never returns null, so only an empty array triggers the skip
				// below.
				this.m_ListPropEnum = Arrays.asList(this.m_SiteGeneralProps.getQueryLogExcludeIPs()).iterator();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				// Each excluded IP is a name-only item; the value slot holds the empty string.
				this.m_CurPropName = (String)this.m_ListPropEnum.next();
				this.m_CurPropValue = "".intern();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_QUERYLOG_EXCLUDE_IPs_LOOP))
		{
			// Repeats while IPs remain, and otherwise clears the shared list state.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$QUERYLOG_EXCLUDE_IP))
		{
			if(this.m_CurPropName != null)
				parameterValue = this.m_CurPropName;
		}
		else if(xmlVarName.equalsIgnoreCase($$QUERYLOG_EXCLUDE_IPs))
		{
			// The whole list is returned as one string from getQueryLogExcludeIPsStr.
			if(this.m_SiteGeneralProps != null)
			{
				return this.m_SiteGeneralProps.getQueryLogExcludeIPsStr();
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_QUERYLOG_MAIL_RECIPIENTS_LOOP))
		{
			// This loop uses the same m_iCurrentEmailRecipient counter as the site mail loop, so
			// the two cannot be nested.
			if(this.m_SiteGeneralProps == null || (this.m_SiteGeneralProps.getQueryLogMailRecipients() == null))
			{
				skip(this.curTokenIndex);
				return "";
			}

			// check to see if we're in a scope and start it if we're not
			if(this.m_iCurrentEmailRecipient < 0)
			{
				this.m_iCurrentEmailRecipient = 0;

				// if we have a vector with at least one name, start the loop
				if(this.m_iCurrentEmailRecipient < this.m_SiteGeneralProps.getQueryLogMailRecipients().size())
					markPrevious(this.curTokenIndex, 4096);
				else
				{
					clearPrevious(this.curTokenIndex);
					this.m_iCurrentEmailRecipient = -1;
					skip(this.curTokenIndex);
				}
			}
			else if(this.m_iCurrentEmailRecipient < this.m_SiteGeneralProps.getQueryLogMailRecipients().size())
				// falling through under above means that iterator has more elements --
				// it is ok to advance and continue the loop
				this.m_iCurrentEmailRecipient++;
			else
			{
				// otherwise skip this content -- there are no more elements
				clearPrevious(this.curTokenIndex);
				this.m_iCurrentEmailRecipient = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_QUERYLOG_MAIL_RECIPIENTS_LOOP))
		{
			if( (this.m_SiteGeneralProps == null) 
					|| (this.m_SiteGeneralProps.getQueryLogMailRecipients() == null)
					|| (this.m_iCurrentEmailRecipient >= this.m_SiteGeneralProps.getQueryLogMailRecipients().size() - 1) )
			{
				clearMark();
				this.m_iCurrentEmailRecipient = -1;
			}
			else
			{
				// we need to backup the counter we started at and try again
				try
				{
					reset();
				}
				catch(Exception e)
				{
					// ignored
				}
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$QUERYLOG_MAIL_RECIPIENT))
		{
			if( (this.m_SiteGeneralProps != null) 
				&& (this.m_SiteGeneralProps.getQueryLogMailRecipients() != null) 
				&& (this.m_SiteGeneralProps.getQueryLogMailRecipients().size() > 0)
				&& (this.m_iCurrentEmailRecipient < this.m_SiteGeneralProps.getQueryLogMailRecipients().size()))
			{
				// Returns the recipient at the loop index; with no match the variable falls
				// through to empty text.
				return (String)this.m_SiteGeneralProps.
												 getQueryLogMailRecipients().get(this.m_iCurrentEmailRecipient);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$QUERYLOG_REPORTS))
		{
			// The reports list is returned as one string directly.
			if(this.m_SiteGeneralProps != null)
			{
				return this.m_SiteGeneralProps.getQueryLogReportsStr();
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$BEGIN_QUERYLOG_REPORTS_LOOP))
		{
			// Without general properties or with a null report list the block is skipped.
			if( (this.m_SiteGeneralProps == null) 
				  || (this.m_SiteGeneralProps.getQueryLogReports() == null) )
			{
				skip(this.curTokenIndex);
				return "";
			}

			if(this.m_ListPropEnum == null)
			{
				// An empty report list skips the block before any mark is made.
				this.m_ListPropEnum = this.m_SiteGeneralProps.getQueryLogReports().iterator();
				if((this.m_ListPropEnum == null) || (this.m_ListPropEnum.hasNext() == false))
				{
					skip(this.curTokenIndex);
					return "";
				}

				this.m_ListPropCurrent = -1;
				markPrevious(this.curTokenIndex, 4096);
			}

			if(this.m_ListPropEnum.hasNext() == true)
			{
				this.m_ListPropCurrent++;
				this.m_CurPropName = (String)this.m_ListPropEnum.next();
				this.m_CurPropValue = "".intern();
			}
			else
			{
				clearPrevious(this.curTokenIndex);
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
				skip(this.curTokenIndex);
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$END_QUERYLOG_REPORTS_LOOP))
		{
			// Repeats while reports remain, and otherwise clears the shared list state.
			if((this.m_ListPropEnum != null) && (this.m_ListPropEnum.hasNext() == true))
			{
				try
				{
					reset();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				clearMark();
				this.m_ListPropEnum = null;
				this.m_ListPropCurrent = -1;
			}
		}
		else if(xmlVarName.equalsIgnoreCase($$QUERYLOG_REPORT))
		{
			if(this.m_CurPropName != null)
				parameterValue = this.m_CurPropName;
		}
		else if(xmlVarName.equalsIgnoreCase($$QUERYLOG_REPORTTEMPLATE))
		{
			if(this.m_SiteGeneralProps != null)
			{
				// The template name is copied as stored, or empty text when missing.
				parameterValue = this.m_SiteGeneralProps.getProperty("QueryLog.Template");
			}

			if(parameterValue == null)
				parameterValue = "";
		}
		
		// Branches that set nothing leave parameterValue null, which becomes DEFAULT_SUBST_VAL
		// here.
		return (parameterValue == null) ? DEFAULT_SUBST_VAL : parameterValue;
	}

	/**
	 * Returns the stored admin URL, with null turned into empty text. With encode set it
	 * URL-encodes the URL using AdminServlet.OUT_STREAM_ENCODING; both callers pass false.
	 */
	private String getAdminServerURL(boolean encode)
	{
		String strUrl = (m_AdmServerUrl == null) ? "" : m_AdmServerUrl;
		if(encode)
			return URLEncoder.encode(strUrl, AdminServlet.OUT_STREAM_ENCODING);
		return strUrl;
	}

	private String getPropertyValue(Properties props, String prop)
	{
		// Missing properties object or missing key both yield empty text.
		return getPropertyValue(props, prop, "");
	}

	/**
	 * Returns the stored string when both the object and the key exist, and otherwise defVal; an
	 * empty stored string is still returned as is.
	 */
	private String getPropertyValue(Properties props, String prop, String defVal)
	{
		String val = null;
		if(props != null)
		{
			val = props.getProperty(prop);
			if(val != null)
				return val;
		}
		return defVal;
	}

	private String getPropertyValue(Properties props, 
								  String prop, String propVal, String matchVal)
	{
		// Returns matchVal only for a case-insensitive match of the stored value against propVal;
		// a mismatch, missing key or null object all give empty text.
		if(props != null)
		{
			String val = props.getProperty(prop);
			if((val != null) && val.equalsIgnoreCase(propVal))
				return matchVal;
		}
		return "";
	}

	/**
	 * Returns the first part of an optional bracketed "true text,false text" block when the
	 * property is "true" and the second part otherwise; without such a block returns the value.
	 */
	private String getBooleanPropertyValue(Properties props, String prop)
	{
		String parameterValue = null;
		// The block is read before the property, so it is consumed whatever the property holds.
		String strParam = removeBracketBlock();
		int iComma = -1;
		parameterValue = null;

		if(props != null)
			parameterValue = props.getProperty(prop);

		// sanity check
		if(parameterValue == null)
			parameterValue = "";

		if(strParam.length() > 0)
		{
			// Unlike most callers, a comma at position 0 is accepted. For example [,off] renders
			// empty text for a stored "true" and "off" otherwise.
			if( ((strParam = removeBrackets(strParam)).length() > 0)
				&& ((iComma = strParam.indexOf(',')) > -1) )
			{
				if(parameterValue.equalsIgnoreCase("true"))
					return strParam.substring(0, iComma);
				else
					return strParam.substring(iComma + 1);
			}
		}

		// Without a block, or when the block has no comma, the stored value or empty text is
		// returned.
		return parameterValue;
	}

	/**
	 * Picks the text for the configured log destination from an optional
	 * bracketed "file,console,both" block. Without such a block the
	 * destination value itself is returned ('file' when not set).
	 * @param props ElmeRa Properties Object
	 * @param destProp Name of the log destination property.
	 * @return The selected text.
	 */
	private String getLogDestinationPropertyValue(Properties props, String destProp)
	{
		String parameterValue = null;
		// The block is taken before the property is read, so it is consumed in every case.
		String strParam = removeBracketBlock();
		int iFileComma = -1;
		int iConsoleComma = -1;

		if(props != null)
			parameterValue = props.getProperty(destProp);
		// A missing destination is treated as "file", so the first part of a block is chosen.
		if(parameterValue == null)
			parameterValue = "file";

		if(strParam.length() > 0)
		{
			if( ((strParam = removeBrackets(strParam)).length() > 0)
				&& ((iFileComma = strParam.indexOf(',')) > 0)
				&& ((iConsoleComma = strParam.indexOf(',', iFileComma + 1)) > 0) )
			{
				// Any destination other than file or console, such as "both" or an unknown word,
				// selects the third part.
				if(parameterValue.equalsIgnoreCase("file"))
					return strParam.substring(0, iFileComma);
				else if(parameterValue.equalsIgnoreCase("console"))
					return strParam.substring(iFileComma + 1, iConsoleComma);
				else
					return strParam.substring(iConsoleComma + 1);
			}
		}
		// Without a usable three-part block the destination word itself is returned.
		return parameterValue;
	}

	private String getNoRedirectType(int TypeVal)
	{
		// With a block, the text is returned only when the current redirect's no-redirect type
		// equals TypeVal, and otherwise empty text.
		String strVal = removeBracketBlock();
		if(strVal.length() > 0)
			strVal = removeBrackets(strVal);
		if((strVal != null) && (strVal.length() >= 1))
		{
			if((this.m_CurPropValue != null)
				&& ((RedirectItem)this.m_CurPropValue).getNoRedirectType() == TypeVal)
			{
				return strVal;
			}
			else
				return "";
		}
		else
			return RedirectItem.getNoRedirectTypeString(TypeVal);
	}

	private String getNoRedirectValueType(int typeVal)
	{
		// The same rule for value types: with a block the text is shown only on a matching type
		// code, and without one the label for typeVal is returned.
		String strVal = removeBracketBlock();
		if(strVal.length() > 0)
			strVal = removeBrackets(strVal);
		if((strVal != null) && (strVal.length() >= 1))
		{
			if((this.m_CurPropValue != null)
				&& ((RedirectItem)this.m_CurPropValue).getNoRedirectValueType() == typeVal)
			{
				return strVal;
			}
			else
				return "";
		}
		else
			return RedirectItem.getNoRedirectValueTypeString(typeVal);
	}
}
