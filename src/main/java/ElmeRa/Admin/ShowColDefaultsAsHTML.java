/*
 * Renders an admin HTML page of default collection settings by filling a template's $$ variables
 * with values read from a Config object. The constructor hands the request, parser and writer to
 * TemplateRenderer and stores the Config. RenderAsHTML then requires a non-null Config before
 * starting super.parse(). HandleTemplateVariable maps each recognised name, ignoring case, to a
 * config value, a derived flag or one half of a bracketed pair; any other name yields the empty
 * string. The structural hooks return empty strings and plain text passes through unchanged, while
 * $$BeginSiteCanSend either keeps the text after it or passes the current token index to skip,
 * depending on the site's cluster send setting.
 */
package ElmeRa.Admin;

import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.Properties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

public class ShowColDefaultsAsHTML extends TemplateRenderer
{
    public static final boolean m_DEBUG = false;
    
    /**
     * Returned for every unmatched variable and by every structural hook, so anything the renderer
     * does not recognise disappears from the output instead of appearing as a raw $$ name.
     */
    public static final String DEFAULT_SUBST_VAL = "";
    
    /**
     * Variable names are compared with equalsIgnoreCase, so a template may write them in any case;
     * the bracketed pair after $$DefColType is read separately while that variable is handled.
     */
    private static final String $$DEF_COL_TYPE = "$$DefColType";  // $$DefColType[a,b]
    private static final String $$DEF_IS_CHECKED_FILE = "$$DefIsCheckedFile";
    private static final String $$DEF_IS_CHECKED_WEB = "$$DefIsCheckedWeb";

    private static final String $$DEF_IS_CHECKRIGHTS_OFF = "$$IsCheckRightsOff";
    private static final String $$DEF_IS_CHECKRIGHTS_COLLECTION = "$$IsCheckRightsCollection";
    private static final String $$DEF_IS_CHECKRIGHTS_RESULTITEM = "$$IsCheckRightsResultItem";
    private static final String $$DEF_IS_CHECKRIGHTS_FILTER_ENGINE = "$$IsCheckRightsFilterEngine";
    private static final String $$DEF_IS_CHECKRIGHTS_FILTER_TEMPLATES = "$$IsCheckRightsFilterTemplates";
    private static final String $$DEF_CHECKRIGHTS = "$$CheckRights";
    private static final String $$DEF_CHECKRIGHTS_FILTER = "$$CheckRightsFilter";
    private static final String $$DEF_CHECKRIGHTS_PATH = "$$CheckRightsPath";
    private static final String $$DEF_REQ_EXP_UPD = "$$DefReqExpUpd";
    private static final String $$DEF_DOC_CHAR_SET = "$$DefDocCharSet";
    private static final String $$AUTO_TIME_OUT = "$$AutoTimeOut";
    private static final String $$DEF_IS_CHECKED_TRACE = "$$DefIsCheckedTrace";
    private static final String $$DEF_IDX_TRACE = "$$DefIdxTrace";        
    private static final String $$DEF_CASE_SENSITIVE_PATH = "$$DefCaseSensitive";
    /**
     * Holds the same text as $$DEF_CASE_SENSITIVE_PATH, and only this constant is compared in
     * HandleTemplateVariable, so either spelling in code reaches the same branch.
     */
    private static final String $$DEF_CASE_SENSITIVE = "$$DefCaseSensitive";
    private static final String $$DEF_INDX_DYN_URLS = "$$DefIndxDynamicURLs";
    private static final String $$DEF_INDX_MULTI_QMARK_URLS = "$$DefIndxMultiQMarkURLs";
    private static final String $$DEF_MAX_FILE_SIZE = "$$DefMaxFileSize";
    private static final String $$DEF_MAX_FILE_TIME = "$$DefMaxFileTime";
    private static final String $$DEF_MAX_INDEX_DEPTH = "$$DefIdxDepthLimit";
    private static final String $$DEF_MAX_OFFSITE_INDEX_DEPTH = "$$DefOffSiteIdxDepthLimit";
    private static final String $$DEF_INDEXER_DELAY_MILLIS = "$$DefIndexerDelayMillis";
    private static final String $$DEF_USE_ROBOTS_TXT = "$$DefUseRobotsTxt";
    private static final String $$DEF_CAN_BE_MIRRORED = "$$DefCanBeMirrored";
    private static final String $$BEGIN_SITE_CAN_SEND = "$$BeginSiteCanSend";
    private static final String $$END_SITE_CAN_SEND = "$$EndSiteCanSend";
    
    /**
     * Stays null until the constructor calls setConfig; HandleTemplateVariable returns the empty
     * default and RenderAsHTML throws while it is null.
     */
    private Config m_Config = null;
    private ClusterProperties m_ClusterProps = null;
    
    private String m_LocaleString = "en";
    
    /**
     * The base constructor runs first, so the request, parser and writer are set up before the
     * Config is stored; a null config is accepted here and only rejected when rendering starts.
     */
    public  ShowColDefaultsAsHTML(WebSearchServletRequest httpRequest, Config config, 
                                  TemplateParser templParser, Writer outWriter)
        throws FileNotFoundException, IOException, NullPointerException
    {
        super(httpRequest, templParser, outWriter);
        initializeVars();
        setConfig(config);
    }
    
    private void setConfig(Config config)
        throws NullPointerException
    {
        m_Config = config;
    }
    
    /**
     * Only a ClusterProperties instance is stored; any other Properties object leaves the current
     * field value as it was.
     */
    protected void setPropsObject(Properties propsObject)
    {
        if (propsObject instanceof ClusterProperties)
        {
            m_ClusterProps = (ClusterProperties)propsObject;
        }
    }
    
    /**
     * Checks the Config before parsing so a missing configuration fails at once with a clear
     * message, rather than each variable silently rendering as an empty string.
     */
    public void RenderAsHTML()
        throws IOException, NullPointerException
    {
        if (m_Config == null)
            throw new NullPointerException("Configuration object not initialized");
        super.parse();
    }
    
    /**
     * Builds the error text from the code alone, e.g. 404 gives two newlines followed by "An error
     * occured: 404".
     */
    protected String HandleError(int errorCode)
    {
        String errorMsg = "\n\nAn error occured: " + (new Integer(errorCode)).toString();
        return errorMsg;
    }
    
    /**
     * Each branch returns at once, so the first matching name wins; a name that matches nothing
     * falls through to the empty default at the end.
     */
    protected String HandleTemplateVariable(String s)
    {
        if (m_Config == null)
            return DEFAULT_SUBST_VAL;
        
        // Unlike $$DefIdxTrace, which shows the same setting through getBooleanValue, this
        // variable yields the literal word checked or nothing, ready to drop into an HTML checkbox
        // tag.
        if (s.equalsIgnoreCase($$DEF_IS_CHECKED_TRACE))
        {
            return (m_Config.getIndexTrace() ? "checked" : "");
        }
        else if (s.equalsIgnoreCase($$DEF_IS_CHECKRIGHTS_OFF))
        {
            // The check-rights mode is compared as text, ignoring case, against Off, Index and
            // ResultItem in this and the next two branches; each gives its own flag.
            return getBooleanValue(m_Config.getCheckRights().equalsIgnoreCase("Off"));
        }
        else if (s.equalsIgnoreCase($$DEF_IS_CHECKRIGHTS_COLLECTION))
        {
            return getBooleanValue(m_Config.getCheckRights().equalsIgnoreCase("Index"));
        }
        else if (s.equalsIgnoreCase($$DEF_IS_CHECKRIGHTS_RESULTITEM))
        {
            return getBooleanValue(m_Config.getCheckRights().equalsIgnoreCase("ResultItem"));
        }
        else if (s.equalsIgnoreCase($$DEF_IS_CHECKRIGHTS_FILTER_ENGINE))
        {
            return getBooleanValue(m_Config.getCheckRightsFilter().equalsIgnoreCase("Engine"));
        }
        else if (s.equalsIgnoreCase($$DEF_IS_CHECKRIGHTS_FILTER_TEMPLATES))
        {
            return getBooleanValue(m_Config.getCheckRightsFilter().equalsIgnoreCase("Templates"));
        }
        else if (s.equalsIgnoreCase($$DEF_CHECKRIGHTS))
        {
            return m_Config.getCheckRights();
        }
        else if (s.equalsIgnoreCase($$DEF_CHECKRIGHTS_FILTER))
        {
            return m_Config.getCheckRightsFilter();
        }
        else if (s.equalsIgnoreCase($$DEF_CHECKRIGHTS_PATH))
        {
            // A missing path is rendered as an empty string so the template never receives null.
            String path = m_Config.getCheckRightsPath();
            
            if (path != null)
                return path;
            else
                return "";
        }
        else if (s.equalsIgnoreCase($$DEF_DOC_CHAR_SET))
        {
            return m_Config.getDocumentCharSet();
        }
        else if (s.equalsIgnoreCase($$AUTO_TIME_OUT))
        {
            return m_Config.getAutoTimeOut();
        }
        else if (s.equalsIgnoreCase($$DEF_MAX_FILE_SIZE))
        {
            return m_Config.getMaxFileSizeString();
        }
        else if (s.equalsIgnoreCase($$DEF_MAX_FILE_TIME))
        {
            return m_Config.getMaxFileTimeString();
        }
        else if (s.equalsIgnoreCase($$DEF_MAX_INDEX_DEPTH))
        {
            return m_Config.getIndexDepthLimitString();
        }
        else if (s.equalsIgnoreCase($$DEF_MAX_OFFSITE_INDEX_DEPTH))
        {
            return m_Config.getOffSiteIndexDepthLimitString();
        }
        else if (s.equalsIgnoreCase($$DEF_INDEXER_DELAY_MILLIS))
        {
            return m_Config.getIndexerDelayMillisString();
        }
        else if (s.equalsIgnoreCase($$DEF_COL_TYPE))
        {
            // The bracket block after the variable is consumed from the template here; an empty
            // block, empty contents or contents with no comma all render as "?".
            String s1 = removeBracketBlock();
            if (s1.length() <= 0)
                return "?";
            
            String s2 = removeBrackets(s1);
            if (s2.length() <= 0)
                return "?";
            
            // Only the first comma splits the pair, so "a,b,c" becomes "a" and "b,c".
            int i = s2.indexOf(',');
            if (i <= -1)
                return "?";
            
            // Collection types 0 and 1 choose the text after the comma, any other type the text
            // before it; with "a,b", type 1 renders "b" and type 2 renders "a".
            int default_type = m_Config.getCollectionType();
            if (default_type == 0 || default_type == 1)
            {
                String s4 = s2.substring(i + 1);
                return s4;
            }
            else
            {
                String s3 = s2.substring(0, i);
                return s3;
            }
        }
        else if (s.equalsIgnoreCase($$DEF_IDX_TRACE))
        {
            return getBooleanValue(m_Config.getIndexTrace());
        }
        else if (s.equalsIgnoreCase($$DEF_REQ_EXP_UPD))
        {
            return getBooleanValue(m_Config.getRequireExplicitUpdate());
        }
        else if (s.equalsIgnoreCase($$DEF_CASE_SENSITIVE))
        {
            return getBooleanValue(m_Config.getCaseSensitivePath());
        }
        else if (s.equalsIgnoreCase($$DEF_INDX_DYN_URLS))
        {
            return getBooleanValue(m_Config.getIndexDynamicUrls());
        }
        else if (s.equalsIgnoreCase($$DEF_INDX_MULTI_QMARK_URLS))
        {
            return getBooleanValue(m_Config.getAllowMultiQMarkURLs());
        }
        else if (s.equalsIgnoreCase($$BEGIN_SITE_CAN_SEND))
        {
            // The section is kept only when the request has a search site whose general properties
            // exist and report cluster send enabled; a missing site or missing properties leads to
            // the skip call below.
            SearchSite site = httpRequest.getSearchSite();
            if (site != null)
            {
                GeneralProperties genProps = ((GeneralProperties)site.getProperties(SearchSite.GENERAL_PROPERTIES));
                if (genProps != null)
                {
                    if (genProps.getIsClusterSendEnabled())
                    {
                        // Returning the empty string removes the marker itself while the text that
                        // follows is still rendered.
                        return ""; // keep the conditional text
                    }
                }
            }
            
            // end conditional text here
            skip(curTokenIndex);
        }
        else if (s.equalsIgnoreCase($$END_SITE_CAN_SEND))
        {
            // NOP
        }
        else if (s.equalsIgnoreCase($$DEF_CAN_BE_MIRRORED))
        {
            return getBooleanValue(m_Config.getCanBeMirrored());
        }
        else if (s.equalsIgnoreCase($$DEF_USE_ROBOTS_TXT))
        {
            return getBooleanValue(m_Config.getUseRobotsTxt());
        }
        // Reached by unmatched names, by $$EndSiteCanSend, and by $$BeginSiteCanSend after skip
        // has been called, so each of these markers renders as nothing.
        return DEFAULT_SUBST_VAL;
    }
    
    private void initializeVars()
    {
    }
    
    /**
     * The begin, end, header, body, footer and conditional-text hooks from here on all return the
     * empty default, so those template markers add nothing to the output.
     */
    protected String HandleBeginParse()
    {
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleEndParse()
    {
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleHeaderOn()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleHeaderOff()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleBodyOn()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleBodyOff()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleFooterOn()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleFooterOff()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    /**
     * Literal template text is passed through unchanged; only the $$ variables are replaced.
     */
    protected String HandleText(String s)
    {
        return s;
    }
    
    protected String HandleConditionalTextOn()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
    protected String HandleConditionalTextOff()
    {
        // NOP
        return DEFAULT_SUBST_VAL;
    }
    
}
