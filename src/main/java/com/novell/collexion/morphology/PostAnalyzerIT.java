package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

/**
 * This class is responsible for any specific postprocessing needed
 * by the Italian language analyzer.  For example, Italian allows
 * clitic pronouns to be attached to verb forms, so that
 * PRENDERLO -> PRENDERE + LO works.  Truncated forms (FUMAR -> FUMARE)
 * and elided forms ending in an apostrophe (AMIC' -> AMICO) are
 * handled here as well.
 */
abstract class PostAnalyzerIT {

    /**
     * Shorter tokens are never split. With a 2-byte clitic, a 5-byte token still leaves a 3-byte
     * stem, and byteAt(stLn-2) in checkClitics needs a stem of at least two bytes.
     */
    static final int MIN_CLITICS_LEN = 5;

    // Kinds of check done on the part of speech tags.
    static final int CLITICS_1 = 11;    // all legal clitics 
    /**
     * CLITICS_1 (11) also sizes the clitic table and bounds its loop in checkClitics. These
     * selectors, and T_NOME_PROPRIO when it is passed to checkElisionPOS, must keep distinct
     * values because the POS checks branch on them by equality.
     */
    static final int CLITICS_2 = 5;     // adding infinitive suffixes
    static final int CLITICS_3 = 10;    // adding apostrophe
    /**
     * The T_ and P_ values are bit indices into the attribute BitSets returned by
     * Reading.getAttributes().
     */
    static final int T_VERBO = 0;
    static final int T_NOME = 1;
    static final int T_AGG = 2;
    static final int T_NUMER = 8;
    static final int T_APOCOPE = 11;
    static final int T_NOME_PROPRIO = 13;
    static final int P_MASC = 32;       // masculine 
    static final int P_SING = 34;       // singular
    static final int P_PLUR = 35;       // plural
    static final int P_PERSONA_1 = 43;  // 1st person
    static final int P_PERSONA_2 = 44;  // 2nd person
    static final int P_INFINIT = 76;    // forma infinitiva
    static final int P_IMPERAT = 77;    // mode imperative
    static final int P_PARTPRE = 78;    // part. present
    static final int P_PARTPAS = 79;    // part. past
    static final int P_GERUNDIO = 87;   // gerund
    static final int P_CLIT = 102;      // clitics



    /**
     * Entry point for the post-tokenizing analyzer.
     * @param token CSString to be analysed.
     * @param cc the ClientContext in which to analyze <i>token</i>
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     */
    static void postAnalyze(CSString token, ClientContext cc, BitSet comp, 
                            Vector proc_rdgs, BitSet rdg_typ) {

        CSString ClTkn = new CSString(token);

        // Order matters: the first check that records a reading ends post-analysis, so a clitic
        // split wins over truncation, and truncation wins over elision.
        if (checkClitics(ClTkn,cc,comp,proc_rdgs,rdg_typ)) return;

        if (checkTruncation(ClTkn,cc,comp,proc_rdgs,rdg_typ)) return;

        if (checkElision(ClTkn,cc,comp,proc_rdgs,rdg_typ)) return;

    }

    /**
     * Matches against all the Italian RegularVerbs
     * that you can apply clitics to in order to form
     * a VerbInfnitive + Clitic and retrieves the analysis
     * of that construction along with the verb itself.
     * @param ClTkn CSString to be analysed.
     * @param cc the ClientContext in which to analyze <i>ClTkn</i>
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     */
    static boolean checkClitics(CSString ClTkn, ClientContext cc, BitSet comp, 
                                Vector proc_rdgs, BitSet rdg_typ) {

        SPFCTable s = cc.md.getSPFCTable();
        // Later code relies on the table order: indices 0-4 (lo..ne) may follow another clitic,
        // 5-9 (mi..si) may precede one, and 10 (gli) is matched on three letters and always takes
        // the apostrophe form.
        byte[][] RgVb = new byte[CLITICS_1][];
        int ln = ClTkn.length();
        byte chSufste = (byte) 0;
        byte chSufAstr = (byte) 0;
        byte chSufNoun = (byte) 0;
        byte chSufnn = (byte) 0;
        if (ln < MIN_CLITICS_LEN) return(false);

        RgVb[0] = s.lo;
        RgVb[1] = s.la;
        RgVb[2] = s.li;
        RgVb[3] = s.le;
        RgVb[4] = s.ne;
        RgVb[5] = s.mi;
        RgVb[6] = s.ti;
        RgVb[7] = s.ci;
        RgVb[8] = s.vi;
        RgVb[9] = s.si;
        RgVb[10] = s.gli;

        for (int i = 0; i < CLITICS_1; i++) {
            int ln2 = RgVb[i].length-1;  // the last table byte is not part of the clitic
            if (ClTkn.endsWith(new CSString(RgVb[i], 0, ln2, 0, null, false))) {
                // E.g. amarla: ln is 6 and la gives ln2 of 2, so stLn is 4 and the stem is amar.
                int stLn = ln-ln2;
                CSString RgStm = ClTkn.substring(0, stLn);  // eg for "amarla" -> "amar"
                CSString Soluz = new CSString(RgStm);
                
                // The plain stem is tried first and is accepted as a gerund, a participle or a
                // suitable imperative.
                if(checkCliticsPOS(Soluz, cc, comp, 
                                   proc_rdgs, rdg_typ,CLITICS_1)) {
                    return true;
                }
                
                chSufste = RgStm.byteAt(stLn-1); // gets the last letter of the stem 
                chSufAstr = RgStm.byteAt(stLn-2); // gets the letter before it 
                // E.g. dillo: the stem dil ends in the clitic's l, so it becomes di' and must read
                // as a clitic-taking 2nd singular imperative.
                if ((i == 10) || (chSufste == RgVb[i][0])) { // "gli", or last lett of stem = first lett of clitics
                    Soluz = new CSString(RgStm);
                    if (i != 10) {
                        Soluz.setByteAt(stLn-1,s.apostr); // last letter of the stem becomes an apostrophe
                    } else {
                        Soluz = Soluz.concat(s.apostr);         // apostrophe appended to the stem
                    }
                    
                    if (checkCliticsPOS(Soluz, cc, comp, proc_rdgs, 
                                        rdg_typ, CLITICS_3)) {
                        return true;
                    }
                }
                // A stem ending in a single r gets an e, e.g. amar -> amare, and is accepted only
                // as an infinitive.
                if ((chSufste == s.r) && (chSufAstr != s.r))  {
                    Soluz = new CSString(RgStm).concat(s.e); 
                    if (checkCliticsPOS(Soluz, cc, comp, proc_rdgs, 
                                        rdg_typ, CLITICS_2)) {
                        return true;
                    }
                    
                }
                // Any stem ending in r also tries re, e.g. porlo -> por -> porre; a stem ending in
                // rr reaches only this case.
                if (chSufste == s.r) {
                    Soluz = new CSString(RgStm); 
                    Soluz = ClTkn.substring(0, stLn).concat(s.r).concat(s.e); 
                    if (checkCliticsPOS(Soluz, cc, comp, proc_rdgs, 
                                        rdg_typ, CLITICS_2)) {
                        return true;
                    }
                }
                // Two clitics are handled only when the outer one is lo, la, li, le or ne and the
                // stem ends in e, as in SPIEGAMELO with stem SPIEGAME.
                if ((i < 5) && (chSufste == s.e))  {

                    chSufAstr = RgStm.byteAt(stLn-2); 
                    // chSufNoun and chSufnn are read only for stems over four bytes; the gli test
                    // repeats stLn > 4, so values left from an earlier clitic are never compared.
                    if ((stLn > 4)) {  // 3rd and 4th letters from the end of the stem
                        chSufNoun = RgStm.byteAt(stLn-3); 
                        chSufnn = RgStm.byteAt(stLn-4);
                    }
                    for (int j = 5; j < 11; j++)  {  // cycle on the clitics that may precede the first one 
                        // clitics "mi" to "si"
                        if (((j < 10) && (chSufAstr == RgVb[j][0]))
                            // clitic "gli"
                            || ((j == 10) && (stLn > 4) 
                                && (chSufnn == RgVb[j][0])
                                && (chSufNoun == RgVb[j][1])
                                && (chSufAstr == RgVb[j][2]))) {
                            // i2 is the length of the inner stem once the e form of the inner
                            // clitic (me..se, or glie) is removed.
                            int i2;
                            if (j < 10) {
                                i2 = stLn-2;  // eg for SPIEGAMELO -> SPIEGA 
                            } else {
                                i2 = stLn-4;  // eg for SPIEGAGLIELO -> SPIEGA 
                            }
                            // These are the last and second-last letters of the inner stem, used
                            // as chSufste and chSufAstr are above.
                            byte chSufVrb = ClTkn.byteAt(i2-1); 
                            chSufAstr = (i2 > 1) ? ClTkn.byteAt(i2-2) : (byte) 0; 
                            CSString RgStm2 = ClTkn.substring(0, i2);
                            Soluz = new CSString(RgStm2);
                            if (checkCliticsPOS(Soluz,   cc,  comp, proc_rdgs, 
                                                rdg_typ, CLITICS_1)) {
                                return true;
                            }
                            
                            // If neither gli nor a doubled letter applies, the CLITICS_3 check
                            // below runs on the unchanged inner stem.
                            if ((j == 10) || (chSufVrb == ClTkn.byteAt(i2))) {
                                if(j != 10) { // last lett of stem = first lett of clitics
                                    Soluz.setByteAt(i2-1,s.apostr); // last letter of the stem becomes an apostrophe
                                } else {
                                    Soluz = Soluz.concat(s.apostr); // apostrophe appended to the stem
                                }
                            }

                            if (checkCliticsPOS(Soluz, cc, comp, 
                                                proc_rdgs, rdg_typ, CLITICS_3)) {
                                return true;
                            }
                            
                            // Same infinitive rebuilding as for a single clitic, applied to the
                            // inner stem.
                            if (
                                (chSufVrb == s.r) && (chSufAstr != s.r))  { 
                                Soluz = new CSString(RgStm2).concat(s.e); 
                                if (checkCliticsPOS(Soluz, cc, comp, proc_rdgs, 
                                                    rdg_typ, CLITICS_2)) {
                                    return true;
                                }
                            }
                            if 
                                (chSufVrb == s.r) {
                                Soluz = new CSString(RgStm2); 
                                Soluz = ClTkn.substring(0, i2).concat(s.r).concat(s.e); 
                                if (checkCliticsPOS(Soluz, cc, comp, proc_rdgs, 
                                                    rdg_typ, CLITICS_2)) {
                                    return true;
                                }
                            }
                        }
                    } // fine del for cicle 

                }


            } // fine di struttura "if (ClTkn.endsWith..)"

        } // fine cycle di i

        // No clitic matched, or no rebuilt form was accepted.
        return  false;
    } // fine metodo checkClitics

    /**
     * Internal support method for verifying that an inflected
     * form of a given verb matches grammatically the clitic
     * pronoun attached at the end of the word.
     * This method is used by the checkClitics() method above. 
     * @param Soluz CSString to be verified.
     * @param cc the ClientContext in which to analyze <i>Soluz</i>
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     * @param CliType the kind of check to apply
     */
    static boolean checkCliticsPOS(CSString Soluz, ClientContext cc, BitSet comp, 
                                   Vector proc_rdgs, BitSet rdg_typ, int CliType) {

        BitSet          vt = new BitSet();             // reading type flags of the analysis 
        Vector          rs = new Vector();             // readings found by the analysis 
        // Bit 0 is cleared only in the clone: the nested analysis runs without it, while comp
        // stays unchanged and is still what processReading receives.
        BitSet       xlcmp = (BitSet) comp.clone();    // initiates the variable xlcmp to 
        xlcmp.clear(0);                                // the contents of comp and clears bit 0         
        Analyzer.analyze(Soluz, cc, xlcmp, rs, vt);    // sends to the regular Analyzer 

         // Readings are examined only when the analysis sets bit 0 of vt.
         if (vt.get(0) == true) {

            // Readings are taken from the front in the analyzer's order; the first one
            // processReading accepts ends the search.
            while (rs.isEmpty() == false) {
                Reading rd = (Reading) rs.firstElement();    // gets the first reading 
                rs.removeElementAt(0);                       // removes it in order to get to the other ones 
                BitSet[] at = rd.getAttributes();            // attributes of the current reading 

                // Any one qualifying attribute set submits the whole reading; if processReading
                // declines it, later sets of the same reading can submit it again.
                for (int j = 0;j < at.length; j++) {         // cycle on each attribute set of the reading 
                    BitSet a = at[j];
                    // CLITICS_1 accepts a verb reading that is a gerund, a present or past
                    // participle, or an imperative in 2nd singular without the clitic flag, 2nd
                    // plural or 1st plural, e.g. prendendo from prendendolo.
                    if ((CliType == CLITICS_1) && ( a.get(T_VERBO) == true) && (
                                                                          (a.get(P_GERUNDIO) == true) || (a.get(P_PARTPRE) == true) 
                                                                          || (a.get(P_PARTPAS) == true)
                                                                          || ((a.get(P_IMPERAT) == true) && 
                                                                              (((a.get(P_CLIT) == false) && 
                                                                                (a.get(P_PERSONA_2) == true) 
                                                                                && (a.get(P_SING) == true))
                                                                               || ((a.get(P_PERSONA_2) == true) 
                                                                                   && (a.get(P_PLUR) == true))
                                                                               || ((a.get(P_PERSONA_1) == true) 
                                                                                   && (a.get(P_PLUR) == true)))))) {
                        if (Analyzer.processReading(Soluz, cc, rd, comp, 
                                                    proc_rdgs, rdg_typ)) { // the processReadings checks the actual reading 
                            //            to insert it properly and if it has been 
                            //            successful it returns TRUE
                            return true;
                        }
                    } else if ((CliType == CLITICS_2) && ( a.get(T_VERBO) == true) && 
                               (a.get(P_INFINIT) == true)) {
                        // Reached for CLITICS_2 only with an infinitive verb reading, e.g. amare.
                        if (Analyzer.processReading(Soluz, cc, rd, comp, 
                                                    proc_rdgs, rdg_typ)) { 
                            return true;
                        }
                    } else if ((CliType == CLITICS_3) && ( a.get(T_VERBO) == true) && 
                               (a.get(P_CLIT) == true) && (a.get(P_IMPERAT) == true) && 
                               (a.get(P_PERSONA_2) == true) && (a.get(P_SING) == true)) {
                        // Reached for CLITICS_3 only with a 2nd singular imperative flagged for
                        // clitics, the apostrophe forms such as di'.
                        if (Analyzer.processReading(Soluz, cc, rd, comp,
                                                    proc_rdgs, rdg_typ)) { 
                            return true;
                        }
                    }
                }  // end of  "for" cycle
            } // end of "while" cycle

         }
        // Also the result when vt lacks bit 0 or the analysis gives no readings.
        return false; // end of the function "checkCliticsPOS()" 

    }           

    /**
     * Matches against all the Italian words
     * that are missing the terminal vowel and completes
     * that terminal vowel. 
     * @param ClTkn CSString to be analysed (eg: fumar). 
     * @param cc the ClientContext in which to analyze <i>ClTkn</i>
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     */
    static boolean checkTruncation(CSString ClTkn, ClientContext cc, 
                                   BitSet comp, Vector proc_rdgs, 
                                   BitSet rdg_typ) {


        SPFCTable s = cc.md.getSPFCTable();
        // E.g. fumar has ln 5.
        int ln = ClTkn.length();   // eg 5 (fumar)
        int TrncTyp;
        byte EndChar;

        
        byte[]  buf=new byte[2];
        // buf is reused: the ar and ir lines set only buf[0] and rely on buf[1] still holding r,
        // so these statements must keep their order.
        buf[0]=s.e; buf[1]=s.r;CSString RgVbEr = new CSString( buf, 0, 2, 0, null, false);       // er
        buf[0]=s.a;CSString RgVbAr = new CSString( buf, 0, 2, 0, null, false);             // ar
        buf[0]=s.i;CSString RgVbIr = new CSString( buf, 0, 2, 0, null, false);             // ir
        buf[0]=s.o; buf[1]=s.r;CSString RgVbOr = new CSString( buf, 0, 2, 0, null, false); // or
        buf[0]=s.o; buf[1]=s.n;CSString RgVbOn = new CSString( buf, 0, 2, 0, null, false); // on
        buf[0]=s.u; buf[1]=s.n;CSString RgVbUn = new CSString( buf, 0, 2, 0, null, false); // un

        // The ending must follow at least one letter, so a token that is only the ending is never
        // completed. er, ar and ir are tested before or, on and un, and the first match fixes the
        // type.
        if ((ln > 2) && 
            (ClTkn.endsWith(RgVbEr) || ClTkn.endsWith(RgVbAr) || ClTkn.endsWith(RgVbIr))) {
            // Type 5 adds e for an infinitive: fumar (5 bytes) -> fumare (6).
            TrncTyp = 5;         //    "er", "ar", "ir"
            EndChar = s.e;
        } else if ((ln > 2) && 
                   (ClTkn.endsWith(RgVbOr) || ClTkn.endsWith(RgVbOn))) {
            // Type 6 adds e for a masculine singular noun or adjective: affermazion ->
            // affermazione.
            TrncTyp = 6;         //    "or", "on"
            EndChar = s.e;
        } else if ((ln > 2) && 
                   ClTkn.endsWith(RgVbUn)) {
            // Type 7 adds o and needs a numeral reading.
            TrncTyp = 7;         //    "un"
            EndChar = s.o;
        } else 
            return  false;

        CSString Tkn = ClTkn.concat(EndChar);
        if (checkTruncationPOS(Tkn, TrncTyp, cc, comp, 
                               proc_rdgs, rdg_typ)) {
            return  true;
        }

        return  false;
    } // fine metodo checkTruncation()

    /**
     * Internal support method to
     * verify that the reading returned by the base Analyzer satisfies
     * the conditions stipulated for the part of speech tag of the reading.
     * @param Tkn CSString to be verified.
     * @param TrncTyp integer number that indicates which of the 3 different
     *                truncations of the word is being verified
     * @param cc the ClientContext in which to create the reading.
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     */
    static boolean checkTruncationPOS(CSString Tkn, int TrncTyp, ClientContext cc, 
                                      BitSet comp, Vector proc_rdgs, 
                                      BitSet rdg_typ) {

        BitSet vt = new BitSet();
        Vector rs = new Vector();
        // Same clone and clearing of bit 0 as in checkCliticsPOS.
        BitSet xlcmp = (BitSet) comp.clone();
        xlcmp.clear(0);

        Analyzer.analyze(Tkn, cc, xlcmp, rs, vt);
        if (vt.get(0) == true) {
            while (rs.isEmpty() == false) {
                Reading rd = (Reading) rs.firstElement();
                rs.removeElementAt(0);
                BitSet[] at = rd.getAttributes();
                for (int j = 0;j < at.length; j++) {
                    BitSet a = at[j];
                    // Only types 5, 6 and 7 can accept a reading; any other TrncTyp yields false.
                    if ((TrncTyp == 5 ) && ( a.get(T_VERBO) == true) && (a.get(P_INFINIT) == true) ) {

                        if (Analyzer.processReading(Tkn, cc, rd, comp, 
                                                    proc_rdgs, rdg_typ)) { // if the actual reading analyzer is instituted
                            // correctly it returns TRUE
                            return  true;
                        }
                    } else if ((TrncTyp == 6) && ( a.get(T_NOME) == true || a.get(T_AGG) == true)
                               && (a.get(T_NOME_PROPRIO) == false) && ( a.get(P_SING) == true) 
                               && ( a.get(P_MASC) == true))  { // eg affermazion + E -> affermazione

                        // Proper nouns are excluded even when they are masculine singular.
                        if (Analyzer.processReading(Tkn, cc, rd, comp, 
                                                    proc_rdgs, rdg_typ)) { 
                            return  true;
                        }
                    } else if ((TrncTyp == 7) && ( a.get(T_NUMER) == true))  { // eg un + O -> uno

                        if (Analyzer.processReading(Tkn, cc, rd, comp, 
                                                    proc_rdgs, rdg_typ)) { 
                            return  true;
                        }

                    }
                }  // end of "for" cycle
            } // end of "while" cycle 

        }
        return false; // end of "checkTruncationPOS" method 

    }

    /** 
     * Matches against all the Italian nouns or adverbs
     * that are missing last vowel and checks if the result is in an elided form 
     * Example: amic' -> amico 
     * @param ClTkn CSString to be analysed 
     * @param cc the ClientContext in which to analyze <i>ClTkn</i>
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     */
    static boolean checkElision(CSString ClTkn, ClientContext cc, 
                                BitSet comp, Vector proc_rdgs, 
                                BitSet rdg_typ) { 

        SPFCTable  s = cc.md.getSPFCTable();
        int        ln = ClTkn.length(); 
        if (ln < 3) return false;
        byte   chAstr = ClTkn.byteAt(ln-1);         // the apostrophe 
        byte   chSufste = ClTkn.byteAt(ln-2);       // char before the apostrophe 
        byte   chSufAstr = ClTkn.byteAt(ln-3);      // char two before the apostrophe 
        // Only a token whose last byte is an apostrophe, preceded by a letter that isVowel
        // rejects, is handled.
        if ((ln < 3) || (chAstr != s.apostr)      // no apostrophe the char set before
            || (isVowel(chSufste, s))) {            // the apostrophe is a vowel
            return false;
        }    
        // remove the apostrophe
        CSString ClTknPlainTrunc = ClTkn.substring(0, ln-1);            // eg AMIC 

        // Gate: if the bare stem (AMIC) reads as an apocope, the elision is rejected and no
        // completion is tried.
        if (!checkElisionPOS(ClTknPlainTrunc, cc, comp, proc_rdgs, rdg_typ, CLITICS_3)) return false;


        // Vowels are tried in the order e, a, o, and the first accepted completion wins; stems
        // ending in r or on skip e.
        if ((chSufste != s.r)
            && ((chSufste != s.n) || (chSufAstr != s.o))) {    // not ending in "r" or "on" 
            CSString ClTknPlustE = new CSString(ClTkn);
            // The apostrophe is replaced, not appended, so the length stays ln.
            ClTknPlustE.setByteAt(ln-1,s.e);
            if (checkElisionPOS(ClTknPlustE, cc,comp, proc_rdgs, rdg_typ, CLITICS_1 )){ 
                return true;
            }
        }

        CSString ClTknPlustA = new CSString(ClTkn);
        ClTknPlustA.setByteAt(ln-1,s.a);
        if (checkElisionPOS(ClTknPlustA, cc, comp, proc_rdgs, rdg_typ, CLITICS_1)) {
            return true;
        }

        CSString ClTknPlusO = new CSString(ClTkn);
        ClTknPlusO.setByteAt(ln-1,s.o);

        int CheckTyp;
        // For a stem ending in un, the o form uses T_NOME_PROPRIO mode, which skips the CLITICS_1
        // branch of checkElisionPOS.
        if ((chSufste == s.n) && (chSufAstr == s.u)) {        // if it is an UNO 
            CheckTyp = T_NOME_PROPRIO;
        } else {
            CheckTyp = CLITICS_1;
        }
        if (checkElisionPOS(ClTknPlusO, cc, comp, proc_rdgs, rdg_typ, CheckTyp)) {
            return true;
        }

        return false; // end of "checkElision()" method
    }


    /**
     * Internal support method to
     * verify that the reading returned by the base Analyzer satisfies
     * the conditions stipulated for the part of speech tag of the reading.
     * @param Tkn CSString to be verified.
     * @param cc the ClientContext in which to create the reading
     * @param comp component to be disabled during analysis.
     * @param proc_rdgs vector for holding the processed readings.
     * @param rdg_typ the BitSet for holding the type of reading flags.
     * @param CliType the kind of check to apply
     */
    static boolean checkElisionPOS(CSString Tkn, ClientContext cc, 
                                   BitSet comp, Vector proc_rdgs, 
                                   BitSet rdg_typ, int CliType) {

        BitSet vt = new BitSet();
        Vector rs = new Vector();             // readings found by the analysis 
        BitSet xlcmp = (BitSet) comp.clone();
        xlcmp.clear(0);

        Analyzer.analyze(Tkn, cc, xlcmp, rs, vt);
        if (vt.get(0) == true) {
            while (rs.isEmpty() == false) {
                Reading rd = (Reading) rs.firstElement();    // from the reading in position 0 of vector rs 
                // it stores to rd 
                rs.removeElementAt(0);                        // then it removes the reading in position 0 
                BitSet[] at = rd.getAttributes();             // attributes in at
                for (int j = 0;j < at.length; j++) {
                    BitSet a = at[j];
                    // CLITICS_3 is a gate mode: a single apocope attribute set in any reading
                    // rejects; otherwise the result is true, even with no readings.
                    if (CliType == CLITICS_3) {               // the form without the apostrophe ...
                        // ...must not be an apocope 
                        if (a.get(T_APOCOPE) == true) {
                            return  false;
                        }
                    } else if ((a.get(T_VERBO) == false) 
                               && (a.get(P_PLUR) == false) 
                               && (a.get(T_NOME_PROPRIO) == false)) { 
                        // Other modes consider only attribute sets that are not verb, not plural
                        // and not proper noun.
                        if ((CliType == CLITICS_1) && 
                            (Analyzer.processReading(Tkn, cc,  rd, comp, 
                                                     proc_rdgs, rdg_typ))) {
                            return  true;
                        }
                        if ((CliType == T_NOME_PROPRIO) && (a.get(T_NUMER) == true)) {
                            if (Analyzer.processReading(Tkn, cc, rd, comp,
                                                        proc_rdgs, rdg_typ)) {
                                return  true;
                            }
                        }
                    }
                } // endof "for" cycle

            } // end of while cycle

        } // vt.get(0) == true ends
        if (CliType == CLITICS_3) {
            return  true; // for an elision always return true
        } else {
            return false;
        }

    }  // fine metodo checkElisionPOS


    /**
     * Puts the acute form of the plain vowel at pos and returns whether it did. b is read once, so
     * a replaced byte is never tested again; pos must be a valid index of Tkn.
     */
    static boolean addDiacritics(CSString Tkn, int pos, SPFCTable s) {
        boolean mod = false;
        byte b = Tkn.byteAt(pos);
        if  (b == s.a) {
            Tkn.setByteAt(pos, s.a_acu);
            mod = true;
        }
        if  (b == s.e) {
            Tkn.setByteAt(pos, s.e_acu);
            mod = true;
        }
        if  (b == s.i) {
            Tkn.setByteAt(pos, s.i_acu);
            mod = true;
        }
        if  (b == s.o) {
            Tkn.setByteAt(pos, s.o_acu);
            mod = true;
        }
        if  (b == s.u) {
            Tkn.setByteAt(pos, s.u_acu);
            mod = true;
        }
    
        return  mod;

    } // fine metodo addDiacritics

    /**
     * Inverse of addDiacritics: turns the acute vowel at pos back into its plain form and reports
     * whether it changed.
     */
    static boolean removeDiacritics(CSString Tkn, int pos, SPFCTable s) {
        boolean mod = false;
        byte b = Tkn.byteAt(pos);
        if  (b == s.a_acu) {
            Tkn.setByteAt(pos, s.a);
            mod = true;
        }
        if  (b == s.e_acu) {
            Tkn.setByteAt(pos, s.e);
            mod = true;
        }
        if  (b == s.i_acu) {
            Tkn.setByteAt(pos, s.i);
            mod = true;
        }
        if  (b == s.o_acu) {
            Tkn.setByteAt(pos, s.o);
            mod = true;
        }
        if  (b == s.u_acu) {
            Tkn.setByteAt(pos, s.u);
            mod = true;
        }

        return  mod;

    } // fine metodo removeDiacritics


    /**
     * Only the five plain vowels count; accented forms such as s.a_acu do not.
     */
    static boolean isVowel(byte b, SPFCTable s) {
        if ((b != s.a) && (b != s.e) && (b != s.i)
            && (b != s.o) && (b != s.u)) {
            return false;
        }
        return true;
    }    

} // class end
