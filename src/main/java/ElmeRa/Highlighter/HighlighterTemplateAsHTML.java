package ElmeRa.Highlighter;

import ElmeRa.Server.I18N.I18N_ServerMessages;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

///////////////////////////////////////////////////////////////////////////////
///
/// HighlighterTemplateAsHTML extends the TemplateRenderer class and overrides
/// the Handle functions, parsing and rendering the template file one token
/// at a time.
///
///////////////////////////////////////////////////////////////////////////////
public class HighlighterTemplateAsHTML extends TemplateRenderer
{
    // ---------- These are Member Constant. ----------

    /**
    *  Default template filename sometimes used by this class
    */
    public static final String DEFAULTTemplateName = "HighlighterTemplate.html";

    /**
    * Begins a loop for all the hidden meta data tags and ends the loop
    */
    private static final int $$VAR_BeginMetaDataLoopHash = "$$BeginMetaDataLoop".hashCode();
    private static final int $$VAR_EndMetaDataLoopHash = "$$EndMetaDataLoop".hashCode();
    /**
    * the meta data name and value that is filled in
    */
    private static final int $$VAR_MetaNameHash = "$$MetaName".hashCode();
    private static final int $$VAR_MetaValueHash = "$$MetaValue".hashCode();
    /**
    * Begins a loop for all the words in the words array and ends the loop
    */
    private static final int $$VAR_BeginWordsLoopHash = "$$BeginWordsLoop".hashCode();
    private static final int $$VAR_EndWordsLoopHash = "$$EndWordsLoop".hashCode();
    /**
    * the current word requested that is filled in
    */
    private static final int $$VAR_WordHash = "$$Word".hashCode();

    /**
     * Hidden tag name to value; keys are visited in HashMap order, not the order they appear in
     * the page.
     */
    private HashMap hiddenMetaData = null;
    private Iterator metaData = null;
    private String currentMetaData = null;
    private boolean inMetaDataLoop = false;

    private ArrayList wordList = null;
    private ArrayList currentWords = null;
    /**
     * -1 until the words loop is first entered; after that, the index of the wordList entry being
     * rendered.
     */
    private int currentCount = -1;
    private boolean inWordsLoop = false;

    private HTMLParse parser;
    // ---------- This constructor passes its first three arguments to the constructor
    // ---------- of its super class. The default template filename is NOT used.
    public HighlighterTemplateAsHTML(
        WebSearchServletRequest servletRequest,
        TemplateParser tmpltParser,
        Writer output,
        HTMLParse prser
    )
        throws FileNotFoundException, IOException, NullPointerException
    {
        // ---------- call super constructor
        super(servletRequest, tmpltParser, output );

        parser = prser;
        // prser must be non-null.
        hiddenMetaData =  parser.getHiddenTags();
        wordList = parser.getWordList();
        InitializeVars();

    }  // HighlighterTemplateAsHTML( ... )



    // ---------- These method throw FileNotFoundException when
    // ---------- the Template file can not be found.
    public void RenderAsHTML()
    throws IOException
    {
        // ---------- set up to parse the html
        metaData = null;
        currentMetaData = null;
        inMetaDataLoop = false;

        // With no hidden tags metaData stays null; the loop handlers test hiddenMetaData before
        // touching it.
        if ( hiddenMetaData  != null )
        {
            metaData = hiddenMetaData.keySet().iterator();
        }  // if ( hiddenMetaData  != null )

        // ---------- send the ouput, ( which is sent to the client ),
        // ---------- to super.parse()
        super.parse();

    }  // RenderAsHTML()
    ////////////////////////////////////////////////////////////////////////////



    protected String HandleError( int resultCode )
    {
        Object[] messageArgs =
        {
            (new Integer(resultCode)),
            (new String( getTemplateFullFilename() )),
        };
        // Arguments are the result code and the template's full filename, formatted for the client
        // locale.
        return I18N_ServerMessages.i18n.getString("310", messageArgs, clientLocale);

    }  // HandleError( errStatus )


    ///////////////////////////////////////////////////////////////////////////
    ///
    /// The following handle* functions should never produce any output.
    /// All their output functions should be done through the super class
    /// TemplateRenderer
    ///
    ///////////////////////////////////////////////////////////////////////////
    protected String HandleBeginParse()
    {
        // Section and conditional markers add nothing; only text and variables produce output.
        return "";

    }  // HandleBeginParse()


    protected String HandleEndParse()
    {
        return "";

    }  // HandleEndParse()


    protected String HandleHeaderOn()
    {
        return "";

    }  // HandleHeaderOn()


    protected String HandleHeaderOff()
    {
        return "";

    }  // HandleHeaderOff()


    protected String HandleBodyOn()
    {
        return "";

    }  // HandleBodyOn()


    protected String HandleBodyOff()
    {
        return "";

    }  // HandleBodyOff()


    protected String HandleFooterOn()
    {
        return "";

    }  // HandleFooterOn()


    protected String HandleFooterOff()
    {
        return "";

    }  // HandleFooterOff()


    protected String HandleText( final String text )
    {
        // Inside a metadata loop with no current key (no map, empty map or keys used up) body text
        // is dropped. The words loop has no such check, so its text is always emitted.
        if ( inMetaDataLoop && currentMetaData == null )
        {
            return "";
        } // ( inMetaDataLoop && currentMetaData == null )

        return text;

    }  // HandleText( text )


    protected String HandleConditionalTextOn()
    {
        return "";

    }  // HandleConditionalTextOn()


    protected String HandleConditionalTextOff()
    {
        return "";

    }  // HandleConditionalTextOff()


    /**
     * Dispatches on $$TokenHash, compared with hashes of the exact, case-sensitive variable names;
     * an unknown variable renders as empty.
     */
    protected String HandleTemplateVariable( String token )
    {
        // ---------- parse the MetaData loop start variable ---------
        if ( $$TokenHash == $$VAR_BeginMetaDataLoopHash )
        {
            // Set even without a map, so HandleText drops the loop body.
            inMetaDataLoop = true;
            if ( hiddenMetaData  != null )
            {
                // Marks only on first entry, when no key is current; later entries keep the
                // existing mark.
                if ( currentMetaData == null )
                {
                    super.markPrevious(4096);
                }  // if ( currentMetaData == null )

                // next() throws NoSuchElementException once the keys run out, e.g. an empty map on
                // first entry; the null key then suppresses the body.
                try
                {
                    currentMetaData = (String)metaData.next();
                }
                catch ( NoSuchElementException e )
                {
                    currentMetaData = null;
                }
            }  // if ( hiddenMetaData  != null )

            return "";
        }  // if ( $$TokenHash == $$VAR_BeginMetaDataLoopHash )
        // ---------- parse the MetaData loop end variable ---------
        else if ( $$TokenHash == $$VAR_EndMetaDataLoopHash )
        {
            if ( hiddenMetaData  != null )
            {
                // While keys remain reset() is called so the body is read again; an exception from
                // reset() is ignored and rendering goes on past the end tag.
                if ( metaData.hasNext() )
                {
                    try
                    {
                        super.reset();
                    }
                    catch ( Exception e )
                    {
                    }

                }
                else
                {
                    // The iterator is spent after the last key, so another metadata loop in the
                    // same render yields no keys.
                    super.clearMark();
                    currentMetaData = null;
                }
                // else

            }  // if ( hiddenMetaData  != null )

            inMetaDataLoop = false;
            return "";
        }  // else if ( $$TokenHash == $$VAR_EndMetaDataLoopHash )
        // ---------- parse the MetaName variable ---------
        else if ( $$TokenHash == $$VAR_MetaNameHash )
        {
            if ( currentMetaData != null )
            {
                return currentMetaData;
            }  // if ( currentMetaData != null )

            return "";
        }  // else if ( $$TokenHash == $$VAR_MetaNameHash )
        // ---------- parse the MetaValue variable ---------
        else if ( $$TokenHash == $$VAR_MetaValueHash )
        {
            if ( currentMetaData != null )
            {
                // The value is rendered with toString(); a null value under the key would throw
                // here.
                return ( (hiddenMetaData.get(currentMetaData)).toString() );
            }  // if ( currentMetaData != null )

            return "";
        }  // else if ( $$TokenHash == $$VAR_MetaValueHash )
        // ---------- parse the WordsLoop loop start variable ---------
        else if ( $$TokenHash == $$VAR_BeginWordsLoopHash )
        {
            inWordsLoop = true;
            if ( wordList  != null )
            {
                // First entry marks and moves currentCount from -1 to 0.
                if ( currentCount == -1 )
                {
                    super.markPrevious(4096);
                    currentCount++;
                }  // if ( currentCount == -1 )

                // Past the end currentWords is null and $$Word renders empty; with an empty
                // wordList the body still runs once.
                if ( currentCount < wordList.size() )
                {
                    // Each entry is itself an ArrayList of Word for one word or phrase.
                    currentWords = (ArrayList)wordList.get( currentCount );
                }
                else
                {
                    currentWords = null;
                }

            }  // if ( wordList  != null )

            return "";
        }  // if ( $$TokenHash == $$VAR_BeginWordsLoopHash )
        // ---------- parse the WordsLoop loop end variable ---------
        else if ( $$TokenHash == $$VAR_EndWordsLoopHash )
        {
            if ( wordList  != null )
            {
                // Advanced before the test: with 3 entries the end tag resets after entries 0 and
                // 1, and clears the mark when currentCount reaches 3.
                currentCount++;
                if ( currentCount < wordList.size() )
                {
                    try
                    {
                        super.reset();
                    }
                    catch ( Exception e )
                    {
                    }

                }
                else
                {
                    // currentCount is not set back to -1, so a later words loop in the same render
                    // starts past the end and shows no words.
                    super.clearMark();
                    currentWords = null;
                }
                // else

            }  // if ( wordList  != null )

            inWordsLoop = false;
            return "";
        }  // else if ( $$TokenHash == $$VAR_EndWordsLoopHash )
        // ---------- parse the Word variable ---------
        else if ( $$TokenHash == $$VAR_WordHash )
        {
            if ( currentWords != null )
            {
                // The first Word's highlight indexes wrap the whole entry, words joined by one
                // space: [big, cat] gives codesOn(on) + "big cat" + codesOff(off). The entry must
                // hold at least one Word.
                Word word = (Word)currentWords.get( 0 );
                String writeWord = word.toString();
                for ( int i = 1; i < currentWords.size(); i++ )
                {
                    writeWord = writeWord + " " + currentWords.get( i ).toString();
                }  // for ( int i=1; i < currentWords.size(); i++ )

                return (parser.getCodesOn( ((word.getHighlightIndexOn())) ) +
                        writeWord + parser.getCodesOff( (word.getHighlightIndexOff()) ));
            }  // if ( currentWords != null )

            return "";
        }  // else if ( $$TokenHash == $$VAR_WordHash )
        else
        {
            return "";
        }  // else

    }  // HandleTemplateVariable( token )


    private void InitializeVars()
    {
        metaData = null;
        currentMetaData = null;
        inMetaDataLoop = false;
        currentWords = null;
        currentCount = -1;
        inWordsLoop = false;

    }  // InitializeVars()


}  // HighlighterTemplateAsHTML
