package ElmeRa.Highlighter;

///////////////////////////////////////////////////////////////////////////////
///
/// Word represents an search word or phrase.
///
///////////////////////////////////////////////////////////////////////////////
public class Word
{
    protected String word;
    protected int beginIndex;
    protected int endIndex;
    // ---------- highlighting indexes are stored as bytes ----------
    protected byte highlightIndexOn;
    protected byte highlightIndexOff;

    public Word( String wd, int begin, int end )
    {
        word = wd;
        // Start and end offsets in the tokenizer's lowercased text, end exclusive; an entity makes
        // end - begin longer than the word, e.g. "&#x41;" spans 6 characters for a one-letter
        // word.
        beginIndex = begin;
        endIndex = end;
        // Both highlight indexes start at 0.
        highlightIndexOn = 0;
        highlightIndexOff = 0;

    }  // Word( String wd, int begin, int end )


    /**
     * Equality compares only the word text, ignoring offsets and highlight indexes; any non-Word
     * gives false.
     */
    public boolean equals(Object object)
    {
        try
        {
            Word word2 = (Word)object;
            if ( (word == null) && (word2.word == null) )
            {
                return true;
            }  // if ( (word == null) && (word2.word == null) )

            return word.equals( word2.word );
        }  // try
        catch ( ClassCastException e )
        {
            return false;
        }  // catch ( ClassCastException e )

    }  // equals( Object object )


    public String toString()
    {
        return word;

    }  // toString()


    public void setHighlightIndexOn( int i )
    {
        // Only the low 8 bits are kept: -128..127 survive, 200 becomes -56.
        highlightIndexOn = (byte)i;
    }  // setHighlightIndexOn( int i )

    public byte getHighlightIndexOn()
    {
        return highlightIndexOn;
    }  // getHighlightIndexOn()


    public void setHighlightIndexOff( int i )
    {
        highlightIndexOff = (byte)i;
    }  // setHighlightIndexOff( int i )

    public byte getHighlightIndexOff()
    {
        return highlightIndexOff;
    }  // getHighlightIndexOff()


}  // Word
