package ElmeRa.Highlighter;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
///
/// WordTokenizer parses a String and separates it into Word objects.
///
///////////////////////////////////////////////////////////////////////////////
public class WordTokenizer
{
    private String text;
    private ArrayList wordList;
    private final int BUFFER_SIZE = 100;
    private int index;
    private int mark;


    /**
     * wordList stays null until parse() or initialize(), so the other methods must not be called
     * before.
     */
    public WordTokenizer()
    {
        text = "";

    }  // WordTokenizer()

    public WordTokenizer( String txt )
    {
        if ( txt == null )
        {
            text = "";
        }
        else
        {
            // ---------- convert to lowercase ----------
            text = txt.toLowerCase();

        }  // else

    }  // WordTokenizer( String text )


    public void initialize()
    {
        // A new list each time, so a list returned earlier by getArray() is left unchanged.
        wordList = new ArrayList( BUFFER_SIZE );
        index = 0;
        mark = 0;

        // ---------- parse the text and assign the words to wordList array
        parseText();

    }  // initialize()


    public void parse()
    {
        this.initialize();

    }  // parse()


    public void parse( String txt )
    {
        if ( txt == null )
        {
            text = "";
        }
        else
        {
            // ---------- convert to lowercase ----------
            text = txt.toLowerCase();

        }  // else

        this.parse();

    }  // parse( String txt )


    public boolean hasMoreWords()
    {
        if ( index < wordList.size() )
        {
            return true;
        }  // if ( index < wordList.size() )

        return false;

    }  // hasMoreWords()


    public Word getNextWord()
    {
        if ( index < wordList.size() )
        {
            return (Word)wordList.get( index++ );
        }  // if ( index < wordList.size() )

        return null;

    }  // getNextWord()


    /**
     * mark() and reset() move only the reading cursor; the word list is unchanged.
     */
    public void mark()
    {
        mark = index;

    }  // mark()


    public void reset()
    {
        index = mark;

    }  // reset()


    public int getSize()
    {
        return wordList.size();

    }  // getSize()


    public ArrayList getArray()
    {
        // Returns the internal list itself, shared with getNextWord().
        wordList.trimToSize();
        return wordList;

    }  // getArray()


    private void parseText()
    {
        // ---------- here we will actually parse the text string,
        // ---------- into string tokens. Each token is considered a word.
        int position = 0;
        // Index just past the last consumed character; the next scan starts there.
        int count = 0;
        StringBuffer wordBuffer = new StringBuffer();
        StringBuffer entityBuffer = new StringBuffer();

        while ( position < text.length() )
        {
            // A '&' also counts as a word start, so an entity can begin a word.
            wordBuffer.setLength( 0 );

            // ---------- skip over non-alphaNumeric characters, starting at the
            // ---------- end of the previous word ----------
            for ( position = count; position < text.length() &&
                (Character.isLetterOrDigit( text.charAt( position ) ) == false) &&
                text.charAt( position ) != '&';
                 position++ );

            // ---------- collect the alphaNumeric characters and also process
            // ---------- any html entities prefixed with the & ----------
            for ( count = position; count < text.length() &&
                    (Character.isLetterOrDigit( text.charAt( count ) )
                    || text.charAt( count ) == '&')
                ;)
            {
                char c = text.charAt( count );
                // ---------- if it is a complete html entity, translate it ----------
                if ( c == '&' )
                {
                    // The entity name runs to ';', whitespace or the end of text; count stops on
                    // that terminator.
                    entityBuffer.setLength( 0 );
                    int entityStart = count;
                    for ( ++count; count < text.length() && text.charAt( count ) != ';' &&
                            !Character.isWhitespace( text.charAt( count ) );
                         ++count )
                    {
                        entityBuffer.append( text.charAt( count ) );
                    }  // for ( ++count; count < text.length() && text.charAt( count ) != ';' && ... )

                    try
                    {
                        int entityChar = 0;
                        // An empty name, as after a lone "&", throws here and falls to the catch.
                        if ( entityBuffer.charAt( 0 ) == '#' )
                        {
                            // Text is already lowercased, so "&#X41;" works too: hex 41 is 65,
                            // giving 'A'. Entity results are not lowercased.
                            if ( entityBuffer.charAt( 1 ) == 'x' )
                            {
                                // ---------- hexidecimal ----------
                                entityChar = Integer.parseInt( entityBuffer.substring( 2 ), 16 );
                            }
                            else
                            {
                                // ---------- decimal ----------
                                entityChar = Integer.parseInt( entityBuffer.substring( 1 ) );
                            }  // else
                        }  // if ( entityBuffer.charAt( 0 ) == '#' )
                        else
                        {
                            // An unknown name leaves entityChar 0, which is not a letter, so the
                            // entity is skipped or ends the word.
                            Integer Iint = ((Integer)HTMLEntities.entities.get( entityBuffer.toString() ));
                            if ( Iint != null )
                            {
                                entityChar = (char)Iint.intValue();
                            }  // if ( Iint != null )
                        }  // else

                        // ---------- step past the entity terminator ----------
                        ++count;

                        // A letter or digit joins the word, e.g. "caf&#xe9;" gives "café".
                        if ( Character.isLetterOrDigit( entityChar ) )
                        {
                            wordBuffer.appendCodePoint( entityChar );
                            continue;
                        }  // if ( Character.isLetterOrDigit( entityChar ) )

                        // Any other entity splits words: "a&#32;b" gives "a" and "b".
                        if ( wordBuffer.length() > 0 )
                        {
                            // ---------- break if we have started a word ----------
                            break;
                        }  // if ( wordBuffer.length() > 0 )

                        // ---------- otherwise skip the entity ----------
                        continue;
                    }  // try
                    catch ( Exception e )
                    {
                        // ---------- on a malformed entity keep the '&' as a character ----------
                        count = entityStart;
                    }  // catch ( Exception e )

                }  // if ( c == '&' )

                // ---------- determine if character is under 0x3040 or just want to
                // ---------- include unicode chars that are whole within the word ----------
                if ( c < 0x3040 )
                {
                    // Characters below 0x3040 accumulate; from 0x3040 up each character is a word
                    // of its own, so "ab" followed by two such characters gives three words.
                    wordBuffer.append( c );
                    ++count;
                }  // if ( c < 0x3040 )
                else
                {
                    // The character is taken only at the start of a word; otherwise it is left for
                    // the next word.
                    if ( count == position )
                    {
                        // ---------- ensures that the whole word is in the
                        // ---------- large unicode chars ----------
                        wordBuffer.append( c );
                        ++count;
                    }  // if ( count == position )

                    // ---------- word is OK, but we are done with it. ----------
                    break;
                }  // else

            }  // for ( count = position; ...

            // ---------- stop when nothing was collected or the end of
            // ---------- the text was reached ----------
            if ( count == position || position == text.length() )
            {
                // Reached once the skip loop runs to the end of the text.
                return;
            }  // if ( count == position || position == text.length() )

            // ---------- add the parsable characters ----------
            if ( wordBuffer.length() > 0 )
            {
                wordList.add( new Word( wordBuffer.toString(), position, count ) );
            }  // if ( wordBuffer.length() > 0 )

        }  // while ( position < text.length() )

    }  // parseText()


}  // WordTokenizer
