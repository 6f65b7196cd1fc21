package com.novell.collexion.morphology;

import com.novell.collexion.common.VectorEx;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Vector;

/** Base class for generating suggestions */
public class Suggestion
{
    /**
     * Capitalization variant of a word.
     */
    public final static int CAPITALIZATION    = 0;

    /**
     * Regional variant (localization) of a word.
     */
    public final static int LOCALE            = 1;

    /**
     * Morphological variant of a word (singular/plural, tense, etc.)
     */
    public final static int MORPHOLOGICAL     = 2;
    
    /**
     * Possible typographic error variant of a word.
     */
    public final static int TYPO              = 3;
    
    /**
     * Phonetical ("sounds like") variant of a word.
     */
    public final static int PHONETIC          = 4;
    
    /**
     * User defined variant of a word.
     */
    public final static int TEMPLATE          = 5;

    /**
     * Words shorter than this get only capitalization suggestions; the constructor ignores any
     * mode passed in for them.
     */
    protected static final int MIN_BASE_SIZE = 2;
    protected static final int MIN_SUGG_SIZE = 2;

    private static final boolean m_DEBUG = false;

    protected ClientContext   cc;

    protected String          language;
    protected int             variety;
    protected SPFCTable       spfc;

    protected CSString        baseWord;
    protected BitSet          mode;
    protected BitSet          options;

    /**
     * State is a working copy of mode. A bit is cleared once that source is exhausted, and
     * getNextSug consults state, not mode.
     */
    protected BitSet          state;

    protected boolean         sugForms;
    protected boolean         matchCap;

    protected TypoSuggestion  typo;
    protected PhoneticSuggestion phon;

    protected HashSet         phonList;

    /**
     * This is a FIFO of pending suggestions. getNextSug drains it before asking any source, so
     * extra forms queued by one call come out on later calls.
     */
    protected Vector sugBuffer = new Vector();

    /**
     * Initializes suggestion component with ClientContext and baseword,
     * searching for suggestions of all supported variations (capitalization,
     * locale, morphological, typographic, phonetic, and template based variations).
     * @param cc ClientContext instance
     * @param baseWord Word to build suggestions.
     */
    public Suggestion(ClientContext cc, CSString baseWord)
    {
        this(cc, baseWord, null);
    }

    /**
     * Initializes suggestion component with ClientContext and baseword.
     * When mode is not supplied (is null), suggestion component will search for
     * suggestions for all six supported variations.
     * Words shorter than MIN_BASE_SIZE only get capitalization suggestions.
     * @param cc ClientContext instance
     * @param baseWord Word to build suggestions.
     * @param mode specifies particular variation (or variations) of suggestions to search. If
     * supplied, it may not be empty (contain only unset bits).
     */
    public Suggestion(ClientContext cc, CSString baseWord, BitSet mode)
    {
    	// cc must be non-null because cc.md is dereferenced right away. Only a null baseWord is
    	// rejected explicitly.
    	super();
        // check parms
        if(baseWord == null)
            throw new java.lang.IllegalArgumentException();
        this.cc = cc;
        spfc = cc.md.getSPFCTable();
        this.baseWord = baseWord;
        language = cc.md.language;
        variety = cc.lang_variety;

        // A one-character word gets a capitalization-only mode even if the caller supplied TYPO or
        // others.
        if(baseWord.length() < MIN_BASE_SIZE)
        {
            mode = new BitSet();
            mode.set(CAPITALIZATION);
        }
        else if(mode == null)
        {
            mode = new BitSet();
            mode.set(CAPITALIZATION);
            mode.set(LOCALE);
            mode.set(MORPHOLOGICAL);
            mode.set(TYPO);
            mode.set(PHONETIC);
            mode.set(TEMPLATE);
        }
        // At construction this.mode is still null, so the given mode is always cloned. Later
        // changes to the caller's BitSet do not affect this object.
        setMode(mode);

        initLanguage();
    }

    protected void initLanguage()
    {
        // Forms are suggested only for non-English languages whose lexicon has a positive Maxbuf.
        if(!language.equals("en") &&
           (cc.md.lex.Maxbuf > 0))
            sugForms = true;
        else
            sugForms = false;
        matchCap = true;
    }

    protected void setMode(BitSet mode)
    {
        // Passing null or an equal mode keeps the current state and generators, so iteration
        // continues where it stopped. A different mode resets state and drops the typo and
        // phonetic generators so they restart.
        if(mode != null && !mode.equals(this.mode))
        {
            this.mode = (BitSet)mode.clone();
            this.state = (BitSet)this.mode.clone();
            typo = null;
            phon = null;
        }
    }

    public BitSet getMode()
    {
        return this.mode;
    }

    public BitSet getState()
    { return this.state;
    }

    ClientContext getClientContext()
    { return cc;
    }

    CSString getBase()
    { return baseWord;
    }

    /**
     * retrieves a single suggestion for the baseword
     * @return suggestion in DictionaryCasing format.
     * Suggestions are built on a first-come, first-served basis, supplied by six
     * basic variations: capitalization, locale, morphological, typographic,
     * phonetic, and template based variations.
     * Null will be returned when no more suggestions can be found
     */
    public CSString getSuggestion()
    {
        // translate changes the capitalization of the returned object in place.
        return translate(getNextSug());
    }

    /**
     * retrieves a list of suggestions for the baseword
     * @param maxSugg The maximum number of suggestions desired.  If -1 is specified,
     * or a value greater than the number of possible suggestions, all suggestions will
     * be returned.
     * @return An array of distinct suggestions in DictionaryCasing format. Suggestions are built on a first-come,
     * first-served basis, supplied by six basic variations: capitalization, locale,
     * morphological, typographic, phonetic, and template based variations.
     * Null will be returned when no suggestions can be found
     */
    public CSString[] getSuggestion(int maxSugg)
    {
        VectorEx suggList = new VectorEx();
        CSString sugg = null;
        CSString[] returnList = null;
        int count = 0;

        // Passing -1 means no limit. Passing 0 or any other negative value returns null without
        // asking for suggestions. Duplicates are skipped and do not count toward maxSugg.
        while ((count < maxSugg) || (maxSugg == -1))
        {
            sugg = getSuggestion();

            if(sugg == null) break;

            if (!suggList.hasEqualElement(sugg))
            {
                suggList.addElement(sugg);
                count++;
            }
        }

        // The result is null rather than an empty array when nothing was found.
        if (count > 0)
        {
            returnList = new CSString[suggList.size()];
            suggList.copyInto(returnList);
        }

        return returnList;
    }

//  Picks the best suggestion by combining typo and phonetic candidates.
    protected CSString getBestSuggestion()
    {
        CSString suggg;
        CSString sugg_typo  = null;   // first typo suggestion
        CSString sugg_ft    = null;   // first typo and phoneme match
        CSString sugg_f     = null;   // first phoneme match
        CSString sugg_f2    = null;   // first phoneme/list match
        CSString sugg_phon  = null;   // first phoneme suggestion
        boolean done  = false;

        // The generators and phonList are fields, so repeated calls continue from where the
        // previous call stopped rather than starting over.
        if(typo == null)
            typo = new TypoSuggestion(this);
        if(phon == null)
            phon = new PhoneticSuggestion(this);
        if(phonList == null)
               phonList = new HashSet(50);

        while((suggg = typo.getSuggestion()) != null)
        {
            if(sugg_typo == null)
                 sugg_typo = suggg;
            boolean phf = phon.isPhoneticMatch(suggg);
            // A candidate containing a space never counts as a phonetic match.
            if(phf && suggg.space) phf = false;
            if(phf && sugg_ft == null)
                sugg_ft = suggg;

		 if(!done)
            {// 1st round
                if(phonList.contains(suggg))
                {
                    addBufferSuggCap(suggg);
                    return translate(getBufferSugg());
                }
                CSString cset;
                // The first round drains the phonetic generator completely, so phonList holds
                // every phonetic candidate for the later rounds.
                while((cset = phon.getSuggestion()) != null)
                {
                    if(sugg_phon == null)
                        sugg_phon = cset;
                    phonList.add(cset);
                    if(cset.equals(suggg))
                    {// compare typo suggestion vs. phoneme suggestion
                        if(phf)
                       {
                        addBufferSuggCap(suggg);
                        return translate(getBufferSugg());
                        }
		          else if(sugg_f2 == null)
                            sugg_f2 = suggg;
                    }
                    if(phon.isPhoneticMatch(cset) && sugg_f == null)
                        sugg_f = cset;
                }
                done = true;
                if(phf)
                {
                    addBufferSuggCap(suggg); //capitalization here
                    return translate(getBufferSugg());
                }
            } else
            {// 2nd round
                if(phf)
                {
                     // done is already true here, so any phonetic match returns immediately.
                     if(done || phonList.contains(suggg))
                    {
                        addBufferSuggCap(suggg);
                        return translate(getBufferSugg());
                    }
                } else if(phonList.contains(suggg))
                {
                    if(sugg_f2 == null)
                        sugg_f2 = suggg;
                }
            } //phonetic round(s)
        }
        // The fallback order is a typo that phonetically matches, then a phonetic candidate that
        // matches, then a typo also produced phonetically, then the first typo, then the first
        // phonetic candidate.
        suggg = null;
        if(sugg_ft != null)
            suggg = sugg_ft;
        else if(sugg_f != null)
            suggg = sugg_f;
        else if(sugg_f2 != null)
            suggg = sugg_f2;
        else if(done)
        {
            if(sugg_typo != null)
                suggg = sugg_typo;
            else if(sugg_phon != null)
                suggg = sugg_phon;
        } else
            //get next phoneme
            while((suggg = phon.getSuggestion()) != null)
            {
                if(sugg_phon == null)
                    sugg_phon = suggg;
                phonList.add(suggg);
                if(phon.isPhoneticMatch(suggg))
                {
                    if(sugg_f == null)
                        sugg_f = suggg;
                    break;
                }
            }
        return translate(suggg);
    }

    /** Get next suggestion for the original word
      <ul>
      <li>This method has to be called repeatedly until it returns null
      <li>buffered suggestions are returned first
      </ul> */
    protected CSString getNextSug()
    {
        CSString suggg;
        if((suggg = getBufferSugg()) != null)
        {
            return suggg;
        }
        // Sources are tried in a fixed order: typo, phonetic, locale, morphological,
        // capitalization, template. This order does not follow the numeric values of the
        // constants. Each while(true) runs at most once.
        if(state.get(TYPO))
        {
            while(true)
            {
                if(typo == null)
                    typo = new TypoSuggestion(this);
                if((suggg = typo.getSuggestion()) != null)
                {
                    // Typo results are expanded into their analyzed forms and queued. Phonetic
                    // results below are returned as they are.
                    addBufferSuggCap(suggg);
                    return getBufferSugg();
                }
                state.clear(TYPO);
                typo = null;
                break;
            }
        }
        if(state.get(PHONETIC))
        {
            while(true)
            {
                if(phon == null)
                    phon = new PhoneticSuggestion(this);
                if((suggg = phon.getSuggestion()) != null)
                    return suggg;
                state.clear(PHONETIC);
                phon = null;
                break;
            }
        }
        if(state.get(LOCALE))
        {
            while(true)
            {
                if((suggg = getLocaleSug()) != null)
                    return suggg;
                state.clear(LOCALE);
                break;
            }
        }
        if(state.get(MORPHOLOGICAL))
        {
            while(true)
            {
                if((suggg = getMorphSug()) != null)
                    return suggg;
                state.clear(MORPHOLOGICAL);
                break;
            }
        }
        if(state.get(CAPITALIZATION))
        {
            while(true)
            {
                if((suggg = getCapSug()) != null)
                    return suggg;
                state.clear(CAPITALIZATION);
                break;
            }
        }
        if(state.get(TEMPLATE))
        {
            while(true)
            {
                if((suggg = getTempSug()) != null)
                    return suggg;
                state.clear(TEMPLATE);
                break;
            }
        }
        return null;
    }

    CSString translate(CSString suggg)
    { // set original word's capitalization to selected suggestion
        if(suggg == null)
            return null;
        if(matchCap)
        {
            // Cap code 2 is copied onto the suggestion. Code 1 sets a 0 code to 1, or bit 0 of a
            // pattern whose code is above 2. Code 0 leaves the suggestion as it is. Any other code
            // acts only when bit 0 of the base word's pattern is set.
            int cba = baseWord.getCapCode();
            int cs = suggg.getCapCode();
            switch(cba)
            {
                case 2:
                    suggg.setCapCode(cba);
                    break;
                case 1:
                    if(cs == 0)
                        suggg.setCapCode(cba);
                    else if(cs > 2)
                        suggg.getCapPattern().set(0);
                    break;
                case 0:
                    break;
                default:
                    if(baseWord.getCapPattern().get(0))
                    {
                        if(cs == 0)
                            suggg.setCapCode(1);
                        else if(cs > 2)
                            suggg.getCapPattern().set(0);
                    }
            }
        }
        return suggg;
    }

    void addBufferSugg(CSString sugg)
    {
        sugBuffer.addElement(sugg);
    }

    void addBufferSuggCap(CSString sugg)
    {
        Reading[] gdeR = null;
        MorphologyWord mw;
        mw = new MorphologyWord(cc, sugg);
        BitSet bitSet = new BitSet();
        bitSet.set(4);
        bitSet.set(5);
        // Each reading's form is queued, so one candidate can yield several suggestions. With no
        // readings, the candidate itself is queued.
        gdeR = mw.analyze(bitSet);
        if(gdeR != null)
        {
            for(int i = 0; i < gdeR.length; i++)
            {
                addBufferSugg(gdeR[i].form);
            }
        } else
            addBufferSugg(sugg);
    }

    CSString getBufferSugg()
    {
        CSString sugg_bs = null;
        if(sugBuffer.size() > 0)
        {
            sugg_bs = (CSString)sugBuffer.elementAt(0);
            sugBuffer.removeElementAt(0);
            return sugg_bs;
        }
        return null;
    }

    boolean verify(CSString lword, boolean md_check)
    {
       // The mode is cloned so that clearing bits 1 and 6 does not alter the shared
       // cc.verify_mode.
       BitSet mode = (BitSet)cc.verify_mode.clone();
        BitSet options = new BitSet();
        mode.clear(1);
        mode.clear(6);
        if(md_check)
            return cc.md.verify(lword, mode, options);
        else // for locale variants
        {
            MorphologyWord mw = new MorphologyWord(cc, lword);
            return mw.verify(mode);
        }
    }

    DictContext getWordContext(CSString lword)
    {
        DictContext dc = new DictContext(cc);
        dc.lookup(lword, 0);
        return dc;
    }

    Reading[] genForms(Entry entry)
    {
        MorphologyWord mw = new MorphologyWord(cc);
        return mw.generate(entry);
    }

    protected CSString getCapSug()
    {
        // The bit is cleared first, so this runs only once. The readings beyond the first stay in
        // sugBuffer.
        state.clear(CAPITALIZATION);
        Reading[] gdeR = null;
        MorphologyWord mw;
        mw = new MorphologyWord(cc, baseWord);
        BitSet bitSet = new BitSet();
        bitSet.set(4);
        bitSet.set(5);
        gdeR = mw.analyze(bitSet);
        if(gdeR != null)
        {
            for(int i = 0; i < gdeR.length; i++)
            {
                addBufferSugg(gdeR[i].form);
            }
        }
        return getBufferSugg();
    }

    protected CSString getLocaleSug()
    {
        state.clear(LOCALE);
        // Language variety 3 gets no locale variants.
        if(cc.lang_variety == 3)
            return null;
        byte[] sch = baseWord.toByteArray();
        // The buffer is twice the word length, which is enough for the dotted form. For example,
        // "usa" has 3 letters and becomes "u.s.a", 5 bytes, within 6.
        byte[] cs = new byte[2 * sch.length];
        if(baseWord.indexOf(spfc.period) >= 0)
        {
            // try the word with all periods removed
            int lbl = 0;
            for(int cnt = 0; cnt < sch.length; cnt++)
                if(sch[cnt] != spfc.period)
                    cs[lbl++] = sch[cnt];
            CSString lword = new CSString(cs, 0, lbl, baseWord.getCapCode(), null, baseWord.getPeriod());
            if(verify(lword, false))
                addBufferSugg(lword);
        } else if(baseWord.length() <= 16)
        {
            // try the word with a period after each letter (but the last)
            int lbl = 0;
            for(int cnt = 0; cnt < sch.length; cnt++)
            {
                cs[lbl++] = sch[cnt];
                cs[lbl++] = spfc.period;
            }
            // This drops the period added after the last letter.
            lbl--;
            CSString lword = new CSString(cs, 0, lbl, baseWord.getCapCode(), null, baseWord.getPeriod());
            if(verify(lword, false))
                    addBufferSugg(lword);
        }

        int shs, shd, shl;
        MorphData mat = cc.md.mat;
        for(int sch_i, i_a = 0; i_a < mat.lvr.length; i_a++)
        {
            // Variety 1 maps the s2 phrase to the s1 phrase; every other variety maps s1 to s2.
            if(cc.lang_variety == 1)
            {
                shs = mat.lvr[i_a].s2_i;
                shd = mat.lvr[i_a].s1_i;
            } else
            {
                shs = mat.lvr[i_a].s1_i;
                shd = mat.lvr[i_a].s2_i;
            }
            sch_i = sch.length;
            for(int shi = 0; shi < sch_i; shi++)
            {
                //locate phrase to change
                if(ByteArray.BC(sch, shi, mat.buf, shs + 1, mat.buf[shs]) == 0)
                {
                    shl = mat.buf[shd]; //replacement phrase length
                    System.arraycopy(sch, 0, cs, 0, shi);
                    System.arraycopy(mat.buf, shd + 1, cs, shi, shl);
                    System.arraycopy(sch, shi + mat.buf[shs], cs, shi + shl, sch_i - mat.buf[shs] - shi);
                    // Only one occurrence is replaced per candidate, and each matching position
                    // yields its own candidate. The length is the old length minus the source
                    // phrase length plus the replacement length. For example, with a 7-byte word,
                    // a 2-byte source and a 3-byte replacement, 7 - 2 + 3 gives 8.
                    CSString alex = new CSString(cs, 0, sch_i - mat.buf[shs] + shl, baseWord.getCapCode(), null, baseWord.getPeriod());
                    if(verify(alex, false))
                    {
                        addBufferSugg(alex);
                    }
                }
            }
        }
        return getBufferSugg();
    }


    protected CSString getMorphSug()
    {
        // This returns null, so the MORPHOLOGICAL bit is cleared on its first use unless a
        // subclass overrides it.
        return null;
    }

    protected CSString getTempSug()
    {
        // Like getMorphSug, this returns null, so the TEMPLATE source ends on its first use unless
        // it is overridden.
        return null;
    }
}
