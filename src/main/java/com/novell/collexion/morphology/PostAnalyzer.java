/*
 * Runs a language-specific second pass over a word and folds what it finds back into the caller's
 * codes. postAnalyze checks bits of mode and codes, then dispatches on the dictionary language to
 * the German compound splitter, to the Spanish or Italian helpers, or to the French, Dutch and
 * Russian routines here. Those routines build altered copies of the word and pass each copy to
 * processString, which either verifies it or runs full analysis, depending on bit 0 of the mode
 * set.
 */
package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

/**
 * Implements the post analyzer for various languages.
 *
 */
abstract class PostAnalyzer {
    
    static boolean postAnalyze(CSString word, ClientContext cc, 
                                   BitSet mode, Vector results, BitSet codes) 
    {
        // Bit 0 is cleared first so that the xor at the end sets it exactly when the helper set
        // bit 0 in codes2.
        codes.clear(0);
        // The pass runs only when mode bit 6 is set, mode bits 2 and 3 are clear, and codes bits 3
        // and 4 are clear; otherwise the method returns false and only codes bit 0 has changed.
        if (!mode.get(3) && mode.get(6) 
                && !mode.get(2) && !codes.get(3) 
                && !codes.get(4)) 
        {
            boolean new_words = false;
            MorphologyDictionary dic = cc.md;
            // Helpers get the caller's mode without bit 6 and a fresh empty codes2, so the
            // caller's sets change only through the mapping below.
            BitSet codes1 = (BitSet)mode.clone(); //copy BitSet
            codes1.clear(6);
            BitSet codes2 = new BitSet(); //zero
            // A language other than these six leaves codes2 empty, so the xor changes nothing.
            if (dic.language.equals("de")) {
                PostAnalyzerDE pa = new PostAnalyzerDE(cc);
                pa.postAnalyze(word, codes1, results, codes2);
            } else if (dic.language.equals("es")) {
                PostAnalyzerES.postAnalyze(word, cc, codes1, results, codes2);
            } else if (dic.language.equals("fr")) {
                postAnalyzeFR(word, cc, codes1, results, codes2);
            } else if (dic.language.equals("it")) {
                PostAnalyzerIT.postAnalyze(word, cc, codes1, results, codes2);
            } else if (dic.language.equals("nl")) {
                postAnalyzeNL(word, cc, codes1, results, codes2);
            } else if (dic.language.equals("ru")) {
                postAnalyzeRU(word, cc, codes1, results, codes2);
            }
            // Bits 0, 5 and 6 of codes2 are reported as bits 7, 8 and 9 of codes. Bits 5 and 6 are
            // removed before the xor, but bit 0 is not. Example: codes2 = {0, 5, 12} sets codes
            // bits 7 and 8, then the xor sets bit 0 and toggles bit 12.
            if (codes2.get(0)) {
                codes.set(7);
                new_words = true;
            }
            if (codes2.get(5)) {
                codes.set(8);
                codes2.clear(5);
            }
            if (codes2.get(6)) {
                codes.set(9);
                codes2.clear(6);
            }
            codes.xor(codes2);
            return new_words;
        }
        return false;
    }
    
    /**
     * Runs only in verify mode (bit 0) and for cap codes 1 or 2. It tries the first letter with
     * each accent listed for a, e, i or o, in the order below, and stops at the first variant that
     * verifies. The same copy is reused, and only byte 0 is rewritten each time.
     */
    static void postAnalyzeFR(CSString word, ClientContext cc,
                              BitSet codes1, Vector results, BitSet codes2) 
    
    {
        if (codes1.get(0) && (word.getCapCode() == 1 
                                                || word.getCapCode() == 2)) {
            CSString word2 =  new CSString(word);
            byte firstChar = word2.byteAt(0);
            SPFCTable spfc = cc.md.getSPFCTable();
            if (firstChar == spfc.a) {
                // Try 'a' with grave accent
                word2.setByteAt(0, spfc.a_grv);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
                // Try 'a' with circumflex accent
                word2.setByteAt(0, spfc.a_crc);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
            } else if (firstChar == spfc.e) {
                // Try 'e' with accute accent 
                word2.setByteAt(0, spfc.e_acu);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
                // Try 'e' with grave accent
                word2.setByteAt(0, spfc.e_grv);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
                // Try 'e' with circumflex accent
                word2.setByteAt(0, spfc.e_crc);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
            } else if (firstChar == spfc.i) {
                // Try 'i' with circumflex accent
                word2.setByteAt(0, spfc.i_crc);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
            } else if (firstChar == spfc.o) {
                // Try 'o' with circumflex accent
                word2.setByteAt(0, spfc.o_crc);
                if (processString(word2, cc, codes1, results, codes2)) {
                    return;
                }
            }
        }
    }
    
    /**
     * Reprocesses a copy only if stripping acute and grave accents changed at least one byte.
     */
    static void postAnalyzeNL(CSString word, ClientContext cc,
                              BitSet codes1, Vector results, BitSet codes2) 
    
    {
        SPFCTable spfc = cc.md.getSPFCTable();
        CSString word2 =  new CSString(word);
        if (removeDiacriticsNL(word2, spfc)) {
            if (processString(word2, cc, codes1, results, codes2)) {
                return;
            }
        }
    }
    
    /**
     * Calls substitute again from the position it returned until it returns -1, processing the
     * copy after each substitution. word2 is never reset, so each attempt keeps all earlier
     * substitutions.
     */
    static void postAnalyzeRU(CSString word, ClientContext cc,
                              BitSet codes1, Vector results, BitSet codes2) 
    
    {
        SPFCTable spfc = cc.md.getSPFCTable();
        CSString word2 =  new CSString(word);
        int startPos = 0;
        do {
            startPos = word2.substitute(startPos, spfc.je, spfc.jo);
            if (startPos != -1 && processString(word2, cc, codes1, results, codes2)) {
                return;
            }
        } while (startPos != -1);
    }

    /**
     * Rewrites the word in place, mapping each acute or grave a, e, i, o or u to the plain letter.
     * Returns whether any byte changed.
     */
    static boolean removeDiacriticsNL(CSString word, SPFCTable spfc) 
    
    {
        boolean has_diacritics = false;
        int wordLen = word.length();
        for (int i=0; i<wordLen; i++) {
            byte byteC = word.byteAt(i);
            if (byteC == spfc.a_acu || byteC == spfc.a_grv) {
                word.setByteAt(i, spfc.a);
                has_diacritics = true;
            }
            if (byteC == spfc.e_acu || byteC == spfc.e_grv) {
                word.setByteAt(i, spfc.e);
                has_diacritics = true;
            }
            if (byteC == spfc.i_acu || byteC == spfc.i_grv) {
                word.setByteAt(i, spfc.i);
                has_diacritics = true;
            }
            if (byteC == spfc.o_acu || byteC == spfc.o_grv) {
                word.setByteAt(i, spfc.o);
                has_diacritics = true;
            }
            if (byteC == spfc.u_acu || byteC == spfc.u_grv) {
                word.setByteAt(i, spfc.u);
                has_diacritics = true;
            }
        }
        return has_diacritics;
    }

    /**
     * In verify mode (bit 0) the result of Analyzer.verify is returned. Otherwise Analyzer.analyze
     * adds to results and this method returns false, so callers looping over variants try every
     * one of them.
     */
    protected static boolean processString(CSString word, ClientContext cc,
                                           BitSet mode, Vector results, BitSet codes) 
    {
        boolean result = false;
        if (mode.get(0)) {
            result = Analyzer.verify(word, cc, mode, codes);
        } else {
            Analyzer.analyze(word, cc, mode, results, codes);
        }
        return result;
    }
}
