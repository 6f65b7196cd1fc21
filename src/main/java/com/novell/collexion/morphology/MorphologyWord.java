package com.novell.collexion.morphology;

import com.novell.collexion.common.VectorEx;

import java.util.BitSet;
import java.util.Vector;

/**
The MorphologyWord class is used to query the dictionary for information about
a word. These queries include spell checking, suggestions for spell checking
and morphological analysis.
*/
public class MorphologyWord
{
    protected CSString csstring;
    protected ClientContext cc;
    protected BitSet codes;
    protected Suggestion sugg;

    /**
    Constructor creates an empty word which must be initialized before use.

    @param cc the ClientContext associated with this word
    */
    public MorphologyWord (ClientContext cc)
    {
        // Codes are allocated here because verify writes into them before any init call.
        reset ();
        this.cc = cc;
    }

    /**
    Constructor creates a MorphologyWord initialized with the string. If the word
    contains a marker, it is ignored and removed before the word is stored.

    @param cc the ClientContext associated with this word
    @param wd the String containing the word to be initialized with
    */
    public MorphologyWord (ClientContext cc, String wd)
    {
        // The context must be assigned before init, because init encodes the word with the
        // context's dictionary.
        this.cc = cc;
        init (wd);
    }


    /**
    Constructor creates a MorphologyWord initialized with the CSString.

    @param cc the ClientContext associated with this word
    @param cs the CSString object to be used for initialization
    */
    MorphologyWord (ClientContext cc, CSString cs)
    {
        this.cc = cc;
        init (cs);
    }

    /**
    Duplicates the specified MorphologyWord. If the ClientContexts involved are
	different the results of verify() may not be correct. If the word contains a 
    marker, it is ignored and removed.

    @param wd the word to initialize this MorphologyWord with
    */
    public void init (MorphologyWord wd)
    {
        reset ();
        // The copy goes through a string rendered with the source word's context and is re-encoded
        // with this word's dictionary; codes and any cached suggestions are
        // discarded.
        csstring = new CSString (wd.getCSString ().toString (wd.cc), cc.md.dict);
    }

    /**
    Initializes the word with the specified string. If the word
    contains a marker, it is ignored and removed before the word is stored.

    @param word the String to initialize this MorphologyWord with
    */
    public void init (String word)
    {
        reset ();
        csstring = new CSString (word, cc.md.dict);
    }

    /**
    Initializes the word with the specified CSString.

    @param cs CSString to initialize the MorphologyWord with
    */
    void init (CSString cs)
    {
        reset ();
        // Stores the given object itself, so later changes to it are seen by this word.
        csstring = cs;
    }

    /**
    Returns true if the initialized word matches the spelling rules.

    @return True if MorphologyWord is spelled according to the rules, false if it isn't
    */
    public boolean verify ()
    {
        return verify (cc.verify_mode);
    }

    /**
    Returns true if the initialized word matches the spelling rules.

    @param vm the modes to be used for the verify
    @return True if MorphologyWord is spelled according to the rules,
    false if it isn't
    */
    public boolean verify (BitSet vm)
    {
        // process digits
        if (vm.get (9) && csstring.isDigit ()) {
            // A digit-only word is accepted at once when mode bit 9 is set, skipping the
            // dictionary and the analyzer.
            codes.set (11);
            return true;
        }
        // look in the morphology file
        if (cc.md.verify (csstring, vm, codes)) {
            // Bits accumulate in codes across calls until the next init or reset; bit 1 marks a
            // dictionary match and bit 2 an analyzer match.
            codes.set (1);
            return true;
        }
        // analyze the word
        else if (Analyzer.verify (csstring, cc, vm, codes)) {
            codes.set (2);
            return true;
        } else return false;
    }

    /**
    Returns the best spelling suggestion.

    @return the best spelling suggestion or null if no suggestion is found
    */
    public String getBestSuggestion ()
    {
        // The Suggestion is built lazily with a null mode and kept until the next init or reset,
        // so repeated calls reuse it.
        if (sugg == null) sugg = new Suggestion (cc, csstring, null);
        CSString str = sugg.getBestSuggestion ();
        return (str == null) ? null : str.toString (cc);
    }

    /**
    Returns a list of spelling suggestions in the user's locale
    for spelling errors in the initialized word.
    This list is sorted with the best match first.

    @param max the maximum number of suggestions to return
    @return the String array containing spelling suggestions or null if no suggestions are found
    */

    public String [] getSuggestions (int max)
    {
        return getSuggestions (max, null);
    }

    /**
    Returns a list of spelling suggestions in the user's locale
    for spelling errors in the initialized word.
    This list is sorted with the best match first.

    @param max the maximum number of suggestions to return
    @param mode a bit set of flags to toggle various suggestion options. Always pass null
    @return the String array containing spelling suggestions or null if no suggestions are found
    */
    public String [] getSuggestions (int max, BitSet mode)
    {
        if (sugg == null) sugg = new Suggestion (cc, csstring, mode);
        // A null mode keeps whatever mode the cached Suggestion already has; a different non-null
        // mode replaces it.
        if (mode != null && !mode.equals (sugg.getMode ())) sugg.setMode (mode);
        CSString str [] = sugg.getSuggestion (max);
        if (str == null) {
            // When nothing is found the cached Suggestion is dropped, so the next call starts from
            // scratch.
            sugg = null;
            return null;
        } else {
            String ret [] = new String [str.length];
            for (int i = 0; i < ret.length; i++)
                ret [i] = str [i].toString (cc);
            return ret;
        }
    }

    /**
    If the word is an inflected form, analyzes the possible uninflected
    equivalents to the word, called its "lemma" or root form. Lemma are those
    dictionary entries that refer to an actual word. This method returns the
    lemma for the label of each actual word in the dictionary. The Entry object
    may be used to return the definitions of the word in a different (or the same)
    language. The uninflected equivalents are returned as an array of Readings
    objects.

    @return Reading array containing uninflected equivalents to the word, or null
    if there are none
    */
    public Reading [] analyze ()
    {
        return analyze (cc.analyze_mode);
    }

    /**
    If the word is an inflected form, analyzes the possible uninflected
    equivalents to the word, called its "lemma" or root form. Lemma are those
    dictionary entries that refer to an actual word. This method returns the
    lemma for the label of each actual word in the dictionary. The Entry object
    may be used to return the definitions of the word in a different (or the same)
    language. The uninflected equivalents are returned as an array of Readings
    objects.

    @param mode a BitSet of flags that is used to toggle various options during
    analysis.
    @return Reading array containing uninflected equivalents to the word, or null
    if there are none
    */
    public Reading [] analyze (BitSet mode)
    {
        Vector v = new Vector ();
        // The analyzer adds its readings to v and may set bits in codes; an empty result gives
        // null, not an empty array.
        Analyzer.analyze (csstring, cc, mode, v, codes);
        int c = v.size ();
        if (c > 0) {
            Reading ret [] = new Reading [c];
            v.copyInto (ret);
            return ret;
        } else return null;
    }

    /**
    Generates an inflected form of the word with the Entry object parameters.

    @param en the Entry object whose parameters will be used to generate the word
    @return Reading array with the possible inflected forms of the word, or null
    if there are none
    */
    public Reading [] generate (Entry en)
    {
        return generate (en, cc.generate_mode, null);
    }

    /**
    Generates an inflected form of the word with the Entry object parameters.

    @param en the Entry object whose parameters will be used to generate the word
    @param mode BitSet flags that is used to toggle various options during
        generation.
    @param bitset_to_remove user supplied bitset of features to be removed.
    @return Reading array with the possible inflected forms of the word, or null
    if there are none
    */
    public Reading [] generate (Entry en, BitSet mode, BitSet bitset_to_remove)
    {
        Vector v = new Vector ();
        // Generation also writes into this word's codes.
        Generator.generate (en, cc, mode, v, codes, bitset_to_remove);
        int c = v.size ();
        if (c > 0) {
            Reading ret [] = new Reading [c];
            v.copyInto (ret);
            return ret;
        } else return null;
    }

    /**
    If the word is an inflected form, analyzes the possible uninflected
    equivalents to the word, called its roots.

    @return String array containing uninflected equivalents to the word, or null
    if there are none
    */
    public String [] getRoots ()
    {
        return getRoots (cc.analyze_mode);
    }

    /**
    If the word is an inflected form, analyzes the possible uninflected
    equivalents to the word, called its roots.

    @param mode flags to control various options during analysis
    @return String array containing uninflected equivalents to the word, or null
    if there are none
    */
    public String [] getRoots (BitSet mode)
    {
        VectorEx v = new VectorEx ();
        // if duplicates flag is set then allow them
        boolean dflag = mode.get (8);
        Reading [] readings = analyze (mode);
        if (readings != null) {
            for (int i = 0; i < readings.length; i++) {
                String str = readings [i].toRootString ();
                if (dflag || !v.hasEqualElement (str)) v.addElement (str);
            }
            int c = v.size ();
            if (c > 0) {
                String ret [] = new String [c];
                v.copyInto (ret);
                return ret;
            }
        }
        return null;
    }

    /**
    Returns the inflected forms generated from each analysis of the word.

    @return String array containing inflected forms of the word, or null
    if there are none
    */
    public String [] getForms ()
    {
        return getForms (cc.analyze_mode);
    }

    /**
    Returns the inflected forms generated from each analysis of the word.

    @param mode flags to control various options during analysis
    @return String array containing inflected forms of the word, or null
    if there are none
    */
    public String [] getForms (BitSet mode)
    {
        return getForms (mode, null);
    }

    /**
    Returns the inflected forms generated from each analysis of the word.

    @param mode flags to control various options during analysis
    @param bitset_to_remove user supplied bitset of features to be removed.
    @return String array containing inflected forms of the word, or null
    if there are none
    */
    public String [] getForms (BitSet mode, BitSet bitset_to_remove)
    {
        VectorEx v = new VectorEx ();
        // if duplicates flag is set then allow them
        boolean dflag = mode.get (8);

        Reading [] readings = analyze (mode);
        if (readings != null) {
            for (int i = 0; i < readings.length; i++) {
                // Each reading's entry is run through generation, and the forms from all readings
                // are merged into one list.
                Reading [] r2 = generate (readings [i].getEntry (), mode, bitset_to_remove);
                if (r2 != null) {
                    for (int j = 0; j < r2.length; j++) {
                        String str = r2 [j].toString ();
                        // With bit 8 clear, a form produced by several readings appears only once,
                        // at its first position.
                        if (dflag || !v.hasEqualElement (str))
                            v.addElement (str);
                    }
                }
            }
            int c = v.size ();
            if (c > 0) {
                String ret [] = new String [c];
                v.copyInto (ret);
                return ret;
            }
        }
        return null;
    }

    /**
    Resets object state to defaults: clears results of a verify, analyze or
    a suggestion request.
    */
    void reset ()
    {
        // A new BitSet is used rather than clearing the old one, so a set returned earlier by
        // getCodes keeps its values.
        codes = new BitSet ();
        sugg = null;
    }

    /**
    Returns a reference to the ClientContext.

    @return the ClientContext reference
    */
    public ClientContext getCC ()
    {
        return cc;
    }

    /**
    Returns a reference to the CSString.

    @return the CSString reference
    */
    CSString getCSString ()
    {
        return csstring;
    }

    /**
    Returns the BitSet of return codes to results of a verify, analyze or
    a suggestion request.

    @return the BitSet of return codes
    */
    public BitSet getCodes ()
    {
        // This is the live set; later verify, analyze or generate calls on this word add bits to
        // it.
        return codes;
    }

    /**
    Returns a string representation of the word. If the word contains a marker,
    it is removed.

    @return the String representation of the word
    */
    public String toString ()
    {
        return csstring.toString (cc);
    }
}
