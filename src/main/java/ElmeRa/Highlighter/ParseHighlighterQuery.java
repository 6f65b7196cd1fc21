package ElmeRa.Highlighter;

import ElmeRa.Server.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
* This class extends the abstract ParseQuery.
*/
public class ParseHighlighterQuery extends ParseQuery
{

    /**
    * Parser to transform a text string into phrases and words.
    */
    protected WordTokenizer parser;

    /**
    * Words from the user's search parsed into each word.
    */
    protected ArrayList words;

    /**
    * Fields from the user's search parsed into WordLists.
    * Each key of the HashMap represents a lowercased fieldname. The corresponding
    *   value is an ArrayList holding, for each value given for that field,
    *   the ArrayList of its parsed words.
    */
    protected HashMap fields;



    // Constructor
    public ParseHighlighterQuery()
    {
        // ---------- call super constructor
        super();

        // One tokenizer is reused; each parse builds a new list, so lists already stored in words
        // or fields are not changed by later parses.
        parser = new WordTokenizer();
        // One entry per word or phrase, each an ArrayList of Word.
        words = new ArrayList( 10 );
        fields = new HashMap();

    }  // ParseHighlighterQuery()



    public ArrayList getUsersWords()
    {
        // Returns the live list, not a copy.
        return words;

    }  // getUsersWords()


    public HashMap getUsersFields()
    {
        // Returns the live map, not a copy.
        return fields;

    }  // getUsersFields()


 	/**
     * Called when the parsing of the text has started.
     *
     * @return string to write to the output stream, or null to write nothing.
     */
    protected String HandleBeginParse()
    {
        return "";

    }  // HandleBeginParse()


	/**
     * Called with the next token in the user's search.
     *
     * @param searchText text string of the search phrase
     * @return string to write to the output stream, or null to write nothing.
     */
    protected String HandlePhrase(String searchText)
    {
        // Inside a field search the phrase is filed under the first name in stackFieldNames
        // instead of the plain words.
        if ( stackFieldNames.size() > 0 )
        {
            addField( stackFieldNames.getFirst().toString(), searchText );
        }
        else
        {
            addWord( searchText );
        }  // else
        return null;

    }  // HandlePhrase(  )


	/**
     * Called with the next token in the user's search.
     *
     * @param word text string of the word
     * @return string to write to the output stream, or null to write nothing.
     */
    protected String HandleWord(String word)
    {
        // process boolean operators
        if ( word.compareTo( "&" ) == 0 )
        {
            // Operator tokens only set the token type for the base class and are never added as
            // words; word must not be null.
            setLastTokenType( -5 );
            return null;
        }  // if ( word.compareTo( "&" ) == 0 )
        else if ( word.compareTo( "|" ) == 0 )
        {
            setLastTokenType( -6 );
            return null;
        }  // else if ( word.compareTo( "|" ) == 0 )
        else if ( word.startsWith( "!" ) )
        {
            // A bare "!" sets the NOT type; a word starting with "!", e.g. "!cat", is dropped and
            // never highlighted.
            if ( word.length() == "!".length() )
            {
                setLastTokenType( -7 );
            }  // if ( word.length() == "!".length() )
            return null;
        }  // else if ( word.startsWith( "!" ) )

        // this is just a regular word
        if ( stackFieldNames.size() > 0 )
        {
            addField( stackFieldNames.getFirst().toString(), word );
        }
        else
        {
            addWord( word );
        }  // else

        return null;

    }  // HandleWord( String word )


	/**
     * Called with a fieldname.
     *
     * @param fieldname name associated with the field
     * @param ignore not used
     * @return string to write to the output stream, or null to write nothing.
     */
    protected String HandleField( String fieldname, boolean ignore )
    {
        // Field names arrive through stackFieldNames, so nothing is done here.
        return null;

    }  // HandleField( String fieldname, boolean ignore )


    /**
     * Called when an boolean group is turned ON.
     *
     * @return string to write to the output stream, or null to write nothing.
     */
    protected String HandleGroupOn()
    {
        return "";

    }  // HandleGroupOn()


    /**
     * Called when an boolean group is turned OFF.
     *
     * @return string to write to the output stream, or null to write nothing.
     */
	protected String HandleGroupOff()
    {
        return "";

    }  // HandleGroupOff()


    /**
    * Add a field to our list of words
    *
    * @param fieldName field name
    * @param fieldValue field value
    * @exception NullPointerException if an argument string is null
    */
    protected void addField( final String fieldName, final String fieldValue )
    {
        // An empty name or value is ignored; a null one throws NullPointerException.
        if ( fieldName.length() > 0 && fieldValue.length() > 0 )
        {
            parser.parse( fieldValue );
            if ( parser.getSize() > 0 )
            {
                // Lowercased with the default locale, so "Title" and "TITLE" share one entry.
                String fldname = fieldName.toLowerCase();

                Object listObject = fields.get( fldname );
                ArrayList wordList = null;
                // title:cat then title:"big dog" give fields["title"] = [[cat], [big, dog]].
                if ( listObject == null )
                {
                    wordList = new ArrayList( 10 );
                }  // if ( listObject == null )
                else
                {
                    wordList = (ArrayList) listObject;
                }  // else

                wordList.add( parser.getArray() );
                // Needed only for a new list; putting an existing one again changes nothing.
                fields.put( fldname, wordList );
            }  // if ( parser.getSize() > 0 )

        }  // if ( fieldName.length() > 0 && fieldValue.length() > 0 )

    }  // addField( final String fieldName, final String fieldValue )


    /**
    * Add a phrase or word to our list of words
    *
    * The phrase is parsed into words; nothing is added if it holds no words.
    *
    * @param phraseOrWord phrase or word
    */
    protected void addWord( final String phraseOrWord )
    {
        // The tokenizer lowercases; null, or text with no word characters, adds nothing.
        parser.parse( phraseOrWord );
        if ( parser.getSize() > 0 )
        {
            words.add( parser.getArray() );
        }  // if ( parser.getSize() > 0 )

    }  // addWord( final String phraseOrWord )


  	/**
     * Get the AND boolean string
     *
     * @return and Boolean string
    */
    protected String getBooleanAND()
    {
        // Empty because this parser only collects words and writes no query text.
        return "";

    }  // getBooleanAND()


   	/**
     * Get the OR boolean string
     *
     * @return or Boolean string
    */
    protected String getBooleanOR()
    {
        return "";

    }  // getBooleanOR()


   	/**
     * Get the NOT boolean string
     *
     * @return not Boolean string
    */
    protected String getBooleanNOT()
    {
        return "";

    }  // getBooleanNOT()


    // Produces no output.
    protected String HandleError( int resultCode )
    {
        return "";

    }  //HandleError


    // Produces no output.
    protected String HandleEndParse()
    {
        return "";

    }  // HandleEndParse()


    // Produces no output.
    protected String HandleBooleanAND()
    {
        return "";

    }  // HandleBooleanAND()


    // Produces no output.
    protected String HandleBooleanOR()
    {
        return "";

    }  //HandleBooleanOR()


    // Produces no output.
    protected String HandleBooleanNOT()
    {
        return "";

    }  // HandleBooleanNOT()


    // Produces no output.
    protected String HandleRootSearch()
    {
        return "";

    }  // HandleRootSearch()


    // Produces no output.
    protected String HandleDecendantsSearch( String[] nameValuePair )
    {
        return "";

    }  // HandleDecendantsSearch()


    // Produces no output.
    protected String HandleChildSearch( String[] nameValuePair )
    {
        return "";

    }  // HandleChildSearch()


    // Produces no output.
    protected String HandleTheseOnlySearch( String[] listOfNames )
    {
        return "";

    }  // HandleTheseOnlySearch()


    // Produces no output.
    protected String HandleExpandToSearch( String[] listOfNames )
    {
        return "";

    }  // HandleExpandToSearch()


    // Produces no output.
    protected String HandleUnwantedTokens()
    {
        return "";

    }  // HandleUnwantedTokens()


}  // Highlighter ParseHighlighterQuery
