/*
 * Splits a German word into compound parts and, for the Swiss variety, retries it with ss written
 * as sharp s. postAnalyze copies the word, stores the caller's sets in fields and resets the break
 * list; then checkCompound recursively peels accepted suffixes off the end, recording each break
 * position in compoundBreak. Each candidate part goes to checkCompoundWord, which tries the part
 * itself, a two-letter prefix, dictionary entries and verb-stem endings, all through
 * checkCompoundPOS. The part checked while no break is recorded is the rightmost one, and only its
 * readings and codes reach the caller's sets.
 */
package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

/*
 * Post analyzer for German compound words
 */
public class PostAnalyzerDE {
    
    // Maximum number of breakpoints in a compound word
    final static int MAX_COMPOUND_BREAKS = 8;
    
    // Length of the smallest part of a compound word
    final static int MIN_COMPOUND_LENGTH = 4;
    
    /**
     * Bit indices tested in the attribute sets of readings returned by Analyzer.analyze. They are
     * unrelated to the POS_REGULAR to POS_VERB_BASE part kinds below, although both groups start
     * at 0.
     */
    final static int POS_VERB = 0;
    
    final static int POS_NOUN = 1;
    
    final static int POS_ADJ = 2;
    
    // Part of the word is dot (.) sign
    final static int S_DOTWORD = 22;
    
    /**
     * This and the following P_, V_ and N_ constants are further attribute bit indices, which
     * checkCompoundPOS combines to accept non-rightmost parts.
     */
    final static int P_SINGULAR = 32;
    
    final static int P_PLURAL = 33;
    
    final static int P_FEMININ = 34;
    
    final static int P_NOMINATIV = 43;
    
    final static int P_GENITIV = 45;
    
    final static int P_STRONG = 47;
    
    final static int P_WEAK = 48;
    
    final static int P_MIXED = 49;
    
    final static int V_INFINITIVE = 72;
    
    // Noun linking -s
    final static int N_LINKING_S = 80;
    
    // Empty set used to clear codes
    final static BitSet zero = new BitSet();
    
    // Basic part of compound
    final static int POS_REGULAR = 0;
    
    // DE linking -s
    final static int POS_LINKING_S = 1;
    
    // Linking hyphen
    final static int POS_HYPHEN = 2;
    
    // Adjective prefix
    final static int POS_ADJ_PREFIX = 3;
    
    // Noun prefix
    final static int POS_NOUN_PREFIX = 4;
    
    // Uninflected base verb
    final static int POS_VERB_BASE = 5;
    
    ClientContext cc;
    
    SPFCTable spfc;
    
    /**
     * Copy of the word passed to postAnalyze. The vowel lookahead and checkSS read from it, and
     * checkCompoundWord uses its length as the end of the rightmost part.
     */
    CSString word;
    
    // Used if the word ends with a hyphen
    boolean no_final_part;
    
    // Number of recorded breakpoints
    int compoundBreakNumber;
    
    // Breakpoint positions for a compound word
    int [] compoundBreak;
    
    // Used by analyze call
    BitSet mode;
    
    // Used by analyze call
    Vector readings;
    
    /**
     * The caller's codes. They are written while the rightmost part is checked, through
     * Analyzer.processReading, and by the trailing-hyphen case.
     */
    BitSet codes;
    
    /**
     * postAnalyze must be called before any other method, because it sets word, mode, readings,
     * codes and the break array.
     */
    public PostAnalyzerDE(ClientContext cc) {
        this.cc = cc;
        spfc = cc.md.getSPFCTable();
    }
    
    void postAnalyze(CSString word, BitSet mode,
                     Vector readings, BitSet codes) 
    {
        this.word = new CSString(word);
        no_final_part = false;
        compoundBreakNumber = 0;
        // Each call gets a new break array, so breaks from an earlier word on the same instance
        // are discarded.
        compoundBreak = new int[MAX_COMPOUND_BREAKS];
        this.mode = mode;
        this.readings = readings;
        this.codes = codes;
        int wordLen = word.length();
        // With a trailing hyphen, checkCompound records a break before any part is checked, so
        // checkCompoundPOS never clears codes. Bit 0 set here therefore survives a successful
        // split.
        if (word.byteAt(wordLen - 1) == spfc.hyph) { // Word ends with a hyphen
            no_final_part = true;
            codes.set(0);
        }
        if (checkCompound(word, wordLen, POS_REGULAR)) {
            // In verify mode, a successful split with codes bit 0 set ends the call. In other
            // modes the Swiss check below still runs.
            if (mode.get(0) && codes.get(0)) 
            {
                return;
            }
        } else {
            // A failed split discards any readings and codes added while trying parts; readings
            // may be null.
            if (readings != null) {
                readings.removeAllElements(); // Clear results
            }
            codes.and(zero); // Clear codes
        }
        if (cc.lang_variety == 2) { // Swiss German
            if (checkSS()) {
                return;
            }
        }
    }
    
    /**
     * Tries every suffix of word as the last part, longest first: i is where the suffix starts, so
     * i = 0 treats the whole word as one part. A suffix shorter than MIN_COMPOUND_LENGTH ends the
     * search, except after a hyphen, where three bytes are allowed and two only when i is 0.
     * Breaks are positions in the original word, because recursion always continues on a prefix.
     */
    boolean checkCompound(CSString word, int wordLen, int pos) {
        for (int i=0; i<wordLen; i++) {
            int partPos = pos;
            int partLen = wordLen - i;
            if (partLen < MIN_COMPOUND_LENGTH) { // Too short word
                if (partLen == 3 && partPos == POS_HYPHEN) {
                    partPos = POS_REGULAR;
                } else if (i != 0 || partLen != 2 
                           || partPos != POS_HYPHEN) 
                {
                    return false;
                }
            } else if (partPos == POS_HYPHEN) {
                partPos = POS_REGULAR;
            }
            // Count on entry to this iteration, used below to pop a break this iteration pushed
            // but did not keep.
            int breakNumber = compoundBreakNumber;
            if (no_final_part || 
                checkCompoundWord(word.substring(i), partLen, partPos)) 
            {
                // The missing final part counts as accepted. The break goes at the full length and
                // the recursion checks the whole word, with the flag cleared so this happens only
                // once.
                if (no_final_part) {
                    i = wordLen;
                    no_final_part = false;
                }
                // An accepted suffix starting at 1 or 2 leaves a prefix too short to split.
                if (i == 0) {
                    return true;
                } else if (i >= 3) {
                    if (compoundBreakNumber >= MAX_COMPOUND_BREAKS) {
                        return false;
                    }
                    compoundBreak[compoundBreakNumber++] = i;
                    // The plain split is tried first, then the prefix minus a linking s, then
                    // minus a hyphen, then minus s and hyphen, then the doubled-letter case.
                    if (checkCompound(word.substring(0,i), i, POS_REGULAR)) {
                        return true;
                    }
                    // If the recursion left the array full, the break is dropped and the next
                    // suffix is tried without the alternatives below.
                    if (compoundBreakNumber >= MAX_COMPOUND_BREAKS) {
                        compoundBreak[--compoundBreakNumber] = 0;
                        continue;
                    }
                    
                    if (word.byteAt(i-1) == spfc.s 
                        && checkCompound(word.substring(0,i-1), i - 1, 
                                         POS_LINKING_S)) 
                    {
                        // For a suffix at 8 with s at byte 7, the breaks 8 and 7 are both stored.
                        compoundBreak[compoundBreakNumber++] = i - 1;
                        return true;
                    }
        
                    if (word.byteAt(i-1) == spfc.hyph) {
                        if (checkCompound(word.substring(0, i-1), i - 1, 
                                          POS_HYPHEN)) 
                        {
                            compoundBreak[compoundBreakNumber++] = i - 1;
                            return true;
                        }
                        
                        // Two more slots are needed here: one for the hyphen at i-1 and one for
                        // the s at i-2.
                        if (compoundBreakNumber < MAX_COMPOUND_BREAKS - 1) {
                            if (word.byteAt(i-2) == spfc.s 
                                && checkCompound(word.substring(0, i - 2), 
                                                 i - 2, 
                                                 POS_LINKING_S)) 
                            {
                                compoundBreak[compoundBreakNumber++] = i - 1;
                                compoundBreak[compoundBreakNumber++] = i - 2;
                                return true;
                            }
                        }
                    }
    
                    // Doubled letter followed by a vowel
                    if (i + 1 < wordLen && word.byteAt(i) == word.byteAt(i-1) 
                        && isVowel(this.word.byteAt(i+1)) 
                        && checkCompound(word.substring(0, i + 1), i + 1, 
                                         POS_REGULAR)) 
                    {
                        return true;
                    }
                    // None of the alternatives worked, so the break pushed at i is removed.
                    compoundBreak[--compoundBreakNumber] = 0;
                }
            }
            if (breakNumber < compoundBreakNumber) {
                compoundBreak[--compoundBreakNumber] = 0;
            }
        }
        return false;
    }
    
    /**
     * Accepts a part if it analyzes directly or after an un, ur or ex prefix. Non-rightmost
     * regular parts are also accepted as dictionary entries or verb stems.
     */
    boolean checkCompoundWord(CSString word, int wordLen, int pos) {
        // Analyze word as such
        if (checkCompoundPOS(word, pos)) {
            return true;
        }
        // Check for prefixes "un", "ur" and "ex"
        if (compoundBreakNumber < MAX_COMPOUND_BREAKS && wordLen > MIN_COMPOUND_LENGTH) {
            byte firstChar = word.byteAt(0); // Get first two characters
            byte secondChar = word.byteAt(1);
            int nextPos = pos;
    
            // un must be followed by an adjective, ex or ur by a noun. Any other start leaves
            // nextPos equal to pos and skips the prefix check.
            if (firstChar == spfc.u && secondChar == spfc.n) { // "un"
                nextPos = POS_ADJ_PREFIX;
            } else if (firstChar == spfc.e && secondChar == spfc.x 
                       || firstChar == spfc.u && secondChar == spfc.r) 
            { // "ex" or "ur"
                nextPos = POS_NOUN_PREFIX;
            }
            
            if (nextPos == POS_ADJ_PREFIX || nextPos == POS_NOUN_PREFIX) {
                // In front of a linking s, the linking-s rule replaces the prefix rule.
                if (pos == POS_LINKING_S) {
                    nextPos = POS_LINKING_S;
                }
                if (checkCompoundPOS(word.substring(2), nextPos)) {
                    // The prefix becomes its own part, its end measured back from the word's end
                    // or, if breaks exist, from the latest one. Example: this.word of length 10,
                    // no breaks, and a part of length 6 starting with un gives a break at 10 - 4 =
                    // 6.
                    if (compoundBreakNumber == 0) {
                        compoundBreak[compoundBreakNumber++] = 
                            (this.word.length() - (wordLen - 2));
                    } else {
                        compoundBreak[compoundBreakNumber] = 
                            (compoundBreak[compoundBreakNumber-1] - (wordLen - 2));
                        compoundBreakNumber += 1;
                    }
                    return true;
                }
            }
        }
        
        // The rightmost part and parts before a linking s or a hyphen get no dictionary or
        // verb-stem fallback.
        if (compoundBreakNumber == 0 || pos != POS_REGULAR) {
            return false;
        }
    
        // Word in dictionary?
        DictContext dc = new DictContext(cc);
        Entry entry = dc.lookup(word, 0);
        // Any entry for the part whose codes carry both ignore flags and whose irr_i is 0 is
        // accepted.
        while (entry != null) {
            EntryCodes codes = entry.codes;
            if (codes.isSpellIgnore() && codes.isMorphIgnore() 
                && entry.irr_i == 0) 
            {
                return true;
            }
            entry = dc.lookup();
        }
        // Verb stems are accepted only as verb infinitives, after an ending is added. A stem
        // ending in e, el or er gets n; a stem not ending in e gets en; a stem ending in sharp s
        // is also tried with ss plus en.
        pos = POS_VERB_BASE;
        byte lastChar = word.byteAt(wordLen-1);
        byte secondLastChar = word.byteAt(wordLen-2);
        // Add -n
        if (lastChar == spfc.e 
            || wordLen > 2 && (lastChar == spfc.l || lastChar == spfc.r) 
               && secondLastChar == spfc.e) 
        {
            if (checkCompoundPOS(word.concat(spfc.n), pos)) {
                return true;
            }
        }
        // Add -en
        if (lastChar != spfc.e && 
            checkCompoundPOS(word.concat(spfc.e).concat(spfc.n), pos)) {
            return true;
        }
        // Word ends with sharp s: replace it with ss and add -en
        if (lastChar == spfc.s_z && 
            checkCompoundPOS(word.substring(0, wordLen - 1).concat(spfc.s).
                             concat(spfc.s).concat(spfc.e).concat(spfc.n), 
                             pos)) 
        {
            return true;
        }
        return false;
    }
    
    /**
     * While no break exists the part is the rightmost one: readings and codes are cleared, and a
     * reading is accepted through Analyzer.processReading, which writes to the caller's sets.
     * Other parts use local sets only and are accepted by attribute bits: genitive-singular or
     * nominative nouns without the linking-s bit, adjectives with no strong, weak or mixed bit,
     * feminine nominative-singular nouns carrying the linking-s bit before a linking s, and
     * infinitives for verb stems.
     */
    boolean checkCompoundPOS(CSString word, int pos) {
        Vector readings1 = new Vector();
        BitSet mode1 = (BitSet)mode.clone();
        BitSet codes2 = new BitSet();
    
        int firstEntry = 0;
        if (compoundBreakNumber == 0) {
            firstEntry = 1;
            if (readings != null) {
                readings.removeAllElements(); // Clear results
            }
            codes.and(zero); // Clear codes
        }
    
        // Bit 0 is cleared so that readings are produced even in verify mode.
        mode1.clear(0);
        Analyzer.analyze(word, cc, mode1, readings1, codes2);
        if (codes2.get(0)) { // Any reading?
            if (firstEntry == 1) {
                codes2.clear(0);
                // Bit 0 is not merged, so the final check below sees only what processReading set.
                codes.or(codes2);
            }
            BitSet mode2 = (BitSet)mode.clone();
            mode2.clear(1);
            while (!readings1.isEmpty()) {
                Reading reading = (Reading)readings1.firstElement();
                readings1.removeElementAt(0);
                BitSet[] attributes = reading.getAttributes();
                for (int i=0; i<attributes.length; i++) {
                    BitSet mcodes = attributes[i];
                    // Attribute sets with the dot-word bit are never accepted.
                    if (!mcodes.get(S_DOTWORD)) {
                        if (firstEntry == 1) {
                            if (pos == POS_ADJ_PREFIX) { // un
                                if (mcodes.get(POS_ADJ) 
                                    && Analyzer.processReading(word, cc, reading, 
                                                               mode2, readings, 
                                                               codes)) 
                                {
                                    return true;
                                }
                            } else if (pos == POS_NOUN_PREFIX) { // ur or ex
                                if (mcodes.get(POS_NOUN) 
                                    && Analyzer.processReading(word, cc, reading, 
                                                               mode2, readings, 
                                                               codes)) 
                                {
                                    return true;
                                }
                            } else if (mcodes.get(POS_NOUN) || mcodes.get(POS_ADJ) 
                                       || (mcodes.get(POS_VERB) 
                                           && mcodes.get(V_INFINITIVE))) 
                            {
                                if (Analyzer.processReading(word, cc, reading, 
                                                            mode2, readings, 
                                                            codes)) {
                                    return true;
                                }
                            }
                        } else {
                            if (pos == POS_HYPHEN || pos == POS_REGULAR) {
                                if (mcodes.get(POS_NOUN) && !mcodes.get(N_LINKING_S) 
                                    && (mcodes.get(P_GENITIV) && mcodes.get(P_SINGULAR) 
                                        || mcodes.get(P_NOMINATIV) 
                                           && (mcodes.get(P_SINGULAR) 
                                               || mcodes.get(P_PLURAL)))) 
                                {
                                    return true;
                                }
                                if (mcodes.get(POS_ADJ) 
                                    && !(mcodes.get(P_STRONG) || mcodes.get(P_WEAK) 
                                         || mcodes.get(P_MIXED))) 
                                {
                                    return true;
                                }
                            } else if (pos == POS_NOUN_PREFIX) {
                                if (mcodes.get(POS_NOUN) && !mcodes.get(N_LINKING_S) 
                                    && (mcodes.get(P_GENITIV) && mcodes.get(P_SINGULAR) 
                                        || mcodes.get(P_NOMINATIV) 
                                           && (mcodes.get(P_SINGULAR) 
                                               || mcodes.get(P_PLURAL)))) 
                                {
                                    return true;
                                }
                            } else if (pos == POS_ADJ_PREFIX) {
                                if (mcodes.get(POS_ADJ) 
                                    && !(mcodes.get(P_STRONG) || mcodes.get(P_WEAK) 
                                         || mcodes.get(P_MIXED))) 
                                {
                                    return true;
                                }
                            } else if (pos == POS_LINKING_S) {
                                if (mcodes.get(POS_NOUN) 
                                    && mcodes.get(P_NOMINATIV) 
                                    && mcodes.get(P_SINGULAR) 
                                    && mcodes.get(P_FEMININ) 
                                    && mcodes.get(N_LINKING_S)) 
                                {
                                    return true;
                                }
                            } else if (pos == POS_VERB_BASE) {
                                if (mcodes.get(POS_VERB) && mcodes.get(V_INFINITIVE)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The rightmost part still counts when codes bit 0 is set even though no processReading
        // call returned true.
        if (firstEntry == 1 && codes.get(0)) {
            return true;
        }
        return false;
    }
    
    // Swiss German
    boolean checkSS() {
        // Each pass starts from a fresh copy, writes the next ss after the previous position as
        // sharp s, and processes the result. If that fails, it also rewrites the last ss after
        // that point and tries again, using mode without bit 1.
        int pos = 0;
        BitSet mode1 = (BitSet)mode.clone();
        mode1.clear(1);
        do {
            CSString word2 = new CSString(word);
            pos = subSS(word2, pos);
            if (pos == -1) {
                break;
            }
            if (PostAnalyzer.processString(word2, cc, mode1, 
                                           readings, codes) || 
                subLastSS(word2, pos) && 
                PostAnalyzer.processString(word2, cc, mode1, readings, codes)) 
            {
                return true;
            }
        } while (pos != -1);
        return false;
    }
    
    // Swiss German
    int subSS(CSString word, int pos) {
        // Replaces the first ss at or after pos with sharp s and shifts the rest left, so the
        // array keeps its length and ends in 0. Returns the index after the second s, or -1 with
        // the word unchanged. Example: bytes a s s e with pos 0 match at i 2, give a ß e 0 and
        // return 3.
        byte [] byteSrc = word.getArray();
        byte [] byteDest = new byte[byteSrc.length];
        int result = -1; // Didn't find
        System.arraycopy(byteSrc, 0, byteDest, 0, pos);
        for (int i=pos; i<byteSrc.length; i++) {
            if (i > 0 && byteSrc[i] == spfc.s && byteSrc[i-1] == spfc.s) {
                //  Substitute sharp s
                byteDest[i-1] = spfc.s_z;
                result = ++i;
                System.arraycopy(byteSrc, i, byteDest, i-1, byteSrc.length - i);
                word.setArray(byteDest);
                break;
            }
            byteDest[i] = byteSrc[i];
        }
        return result;
    }
    
    // Swiss German
    boolean subLastSS(CSString word, int pos) {
        byte [] byteSrc = word.getArray();
        byte [] byteDest = new byte[byteSrc.length];
        boolean result = false; // Didn't find
        System.arraycopy(byteSrc, 0, byteDest, 0, byteSrc.length);
        // Rewrites the last ss lying after pos the same way and zeroes the freed last byte.
        // Returns false, with the word unchanged, if there is none.
        for (int i=byteSrc.length - 1; i>pos; i--) {
            if (byteSrc[i] == spfc.s && byteSrc[i-1] == spfc.s) {
                //  Substitute sharp s
                byteDest[i-1] = spfc.s_z;
                result = true;
                System.arraycopy(byteSrc, i+1, byteDest, i, byteSrc.length - i - 1);
                byteDest[byteSrc.length - 1] = 0;
                word.setArray(byteDest);
                break;
            }
        }
        return result;
    }
    
    // Used by checkCompound
    boolean isVowel(byte c) {
        // Plain and umlaut vowels from the table, used only by the doubled-letter check.
        return c == spfc.a || c == spfc.e || c == spfc.i || c == spfc.o
        || c == spfc.u || c == spfc.a_uml || c == spfc.e_uml 
        || c == spfc.i_uml || c == spfc.o_uml || c == spfc.u_uml;
    }
}
