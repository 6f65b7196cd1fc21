/*
 * Morphological analysis of a single word: analyze and verify try a direct dictionary lookup, then
 * inflection rules, then PostAnalyzer, and report through shared status bits which approach
 * succeeded. The rule path runs matchRule, which picks a starting rule from the last-character
 * table; matchSuffix, which walks the rule table comparing suffixes against the word's end;
 * createRoots, which rebuilds candidate roots according to each matching rule's variant code; and
 * checkRoot, which looks each root up and keeps entries whose inflection class and verb attributes
 * fit. All rule-path state, including the reading buffer and a stop flag for verify mode, is
 * carried in one RuleContext. processReading turns each reading into status bits or result entries
 * and expands irregular entries into their listed forms.
 */
package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

/** 
 * This is an abstract class.  Its methods are all static;
 * they do everything without creating/instantiating
 * an Analyzer object.
 */

abstract class Analyzer {

  /**
   * Item codes handed to checkRoot: NO_CHECK only needs the inflection-class test, while the
   * others also need a verb type from ChkCompVType, and the infix and zu codes also need the infix
   * position to equal the entry's cvb.
   */
  private static final int NO_CHECK     = 0;
  private static final int NO_GE        = 1;
  private static final int GE_PREFIX    = 2;
  private static final int GE_INFIX     = 3;
  private static final int ZU_INFINITIVE= 4;
  private static final int ZU_PARTICIPLE= 5;


  /**
   * This method calls three different approaches for the morphological analysis:
   * - lookup 
   * - applyRules
   * - PostAnalyzer.postAnalyze (only if the first two found nothing)
   * If status bit 5 is set then an entry was found directly.
   * If status bit 6 is set then a rule matched.
   * Status bit 0 is set if any of the approaches worked.
   * 
   * @param cs        The String to be analyzed.
   * @param cc        The client context (the language object, etc).
   * @param analyze   This bitset determines what components are to be run.
   * @param results   Receives the readings found.
   * @param status    This bitset reports the outcome of the analysis.
   */
  static boolean analyze(CSString cs, ClientContext cc, BitSet analyze, Vector results, BitSet status) {

    // Lookup and rules both run whatever the other returns, so readings from both can pile up in
    // results; each clears status bit 0 on entry, so bit 0 is set again below if any approach
    // succeeded.
    boolean retval = false;
    boolean lookup = lookup(cs, cc, analyze, results, status);

    boolean anarules = applyRules(cs, cc, analyze, results, status);

    boolean post_an = false;
    // PostAnalyzer is only a fallback, used when neither lookup nor applyRules reported success.
    if ( lookup == false && anarules == false ) {
      post_an = PostAnalyzer.postAnalyze(cs, cc, analyze, results, status);
    }

    if (lookup || anarules || post_an) {
       retval = true;
       status.set(0);
    }

    return retval;
  }


  /**
   * Checks whether the word can be verified by lookup, rules or post-analysis.
   * 
   * @param analyze   This bit array contains directions for the lookup 
   *                  operation; bits 0 (verify) and 4 (lookup) are set here.
   * @param status    This bit array is about the success of the operation.
   */

  static boolean verify(CSString cs, ClientContext cc, BitSet analyze, BitSet status)  {

    // Setting bit 0 switches processReading to checking rather than collecting, which is why
    // results can be null here; bit 4 enables lookup. The caller's analyze bitset keeps both bits
    // set afterwards.
    analyze.set(0);
    analyze.set(4);
    boolean retval = lookup(cs, cc, analyze, null, status);

    // Unlike analyze, verification stops at the first approach that succeeds.
    if (retval == false) {
      retval = applyRules(cs, cc, analyze, null, status);
      if (retval == false) {
        retval = PostAnalyzer.postAnalyze(cs, cc, analyze, null, status);
      }
    }

    return retval;
  }


  /** 
   * lookup: direct dictionary lookup of the word.
   */
  static boolean lookup(CSString cs, ClientContext cc, BitSet analyze, Vector results, BitSet status) {

    // Clearing bit 0 makes the return value reflect only this lookup; processReading sets it again
    // for each accepted reading.
    status.clear(0);
    if (analyze.get(4) == false) { return false; }

    DictContext dc = new DictContext(cc);
    Reading reading;
    Entry entry;
    boolean all_verified = false;
    // The call with a string starts a search and the no-argument call is used to fetch each
    // further match; the loop ends when null comes back.
    for (entry = dc.lookup(cs,0); entry != null;) {
      reading = new Reading((Entry) entry.clone(),cc,-1);
      all_verified = processReading(cs, cc, reading, analyze, results, status);
      // processReading returns true only in verify mode, for a reading that passes every check; in
      // analyze mode it always returns false, so every entry is processed.
      if (all_verified) { break; } // For verify only
      else { entry=dc.lookup(); }
    }

    // Status bit 5 marks success by direct lookup.
    boolean retval = status.get(0);
    if (retval) {
     status.set(5);
    }

    return retval;
  }


  /**
   * applyRules calls the matchRule method and processes each reading
   * it returns.
   *
   * @param analyze   This bit array contains directions for the applyRules 
   *                  operation.
   */
  static boolean applyRules(CSString cs, ClientContext cc, BitSet analyze, Vector results, BitSet status) {

    status.clear(0);
    // Rules are skipped when analyze bit 3 or bit 2 is set, or when bit 5 is clear.
    if (analyze.get(3) || analyze.get(2) || !analyze.get(5)) { return false; }

    // Analyze bit 0 is passed as the verify flag so checkRoot can stop collecting after the first
    // reading.
    Reading[] rdgs = matchRule(cs, cc, analyze.get(0));

    int i=0;
    if (rdgs != null) {
      boolean all_ok;
      // matchRule returns null rather than an empty array, so rdgs[0] exists here; the loop ends
      // early only when a reading is accepted in verify mode.
      do {
        all_ok = processReading(cs, cc, rdgs[i], analyze, results, status); 
        i++;
      } while (!all_ok && i<rdgs.length); 
    } 
    boolean retval = status.get(0);
    if (retval) {
      // Status bit 6 marks success by inflection rules.
      status.set(6);
    }
    return retval;
  }


  /**
   * Gathers every table the rule path needs from cc.md into one RuleContext, so matchSuffix,
   * createRoots and checkRoot share them together with the reading buffer and the verify flag.
   */
  static Reading[] matchRule(CSString str, ClientContext cc, boolean verify) {

    RuleContext rc = new RuleContext();
    rc.str = str;
    rc.cc = cc;
    rc.dc = new DictContext(cc);

    rc.ir_tbl = cc.md.getInflRuleTable();
    rc.s_buffer = cc.md.getStringBuffer();
    rc.spfc = cc.md.getSPFCTable();
    rc.vs_tbl = cc.md.getVariableSetTable();
    rc.ics_tbl = cc.md.getInflClassSetTable();
    rc.verify = verify;

    LastChar[] lct = cc.md.getLastCharTable(); 
    // Without a last-character table no rule can be selected, so there are no readings.
    if (lct == null || lct[0] == null) { // no last-character table: nothing to match
	   return null;
    }
    byte lastchar = str.byteAt(str.getLength()-1);

    int i = -1;
    // The first table entry whose character equals the word's last byte gives the rule index where
    // matchSuffix starts; both sides are masked with 0xff so bytes above 127 compare as unsigned
    // values.
    for ( int j=0; j < lct.length; j++ ) {
      if ( (lct[j].ch[0] & 0xff) == (lastchar & 0xff) ) {
        i = j;
        break;
      }
    }
    if ( i != -1 ) {
      rc.suf_i = lct[i].suf_i;
      matchSuffix(rc);

      // Readings that checkRoot collected in rc.buffer become the returned array.
      int size=rc.buffer.size();
      if (size>0) {
        Reading[] rdgs = new Reading[size];
        rc.buffer.copyInto(rdgs);
        return rdgs;
      }
    }
    return null;
  }


  /**
   * Walks consecutive rules from rc.suf_i. s_buffer[s] is a suffix length and the suffix bytes
   * follow it; rc.prv is the count a rule shares with the previous one (read from ir_tbl[].rev
   * when advancing) and rc.rev is the count known to match. A rule whose suffix is fully matched
   * (rc.rev equal to its length) goes on to createRoots.
   */
  static void matchSuffix(RuleContext rc) {

    int len = rc.str.getLength();

    if (rc.suf_i < rc.ir_tbl.length) {
      do {

        // A rule is only tried when the count already matched covers the part it shares with the
        // previous rule.
        if (rc.rev >= rc.prv) {
          int s = rc.ir_tbl[rc.suf_i].suf;
          // The matched count is capped at this suffix's length.
          if (rc.rev > rc.s_buffer[s]) {
            rc.rev = rc.s_buffer[s];
          }
          if ( rc.prv < rc.s_buffer[s] ) {
            int sufendbeg = rc.s_buffer[s] - rc.prv;

            // Only the sufendbeg leading suffix bytes not covered by prv are compared, starting at
            // the word position where the suffix would begin. If the suffix is longer than the
            // word, the excess is skipped in the suffix instead; for example, with word length 2,
            // suffix length 4 and prv 0, the excess is 2 and 2 suffix bytes from s+3 are compared
            // with word position 0.
            if ( (len-rc.s_buffer[s]) >= 0 ) {
	          rc.rev = rc.prv + rc.str.revmatch(len-rc.s_buffer[s], rc.s_buffer , s+1, sufendbeg);
            } else {
              int xx_sufendbeg = rc.s_buffer[s] - len;				
              rc.rev = rc.prv + rc.str.revmatch(len 
                + xx_sufendbeg - rc.s_buffer[s], rc.s_buffer , s+1+xx_sufendbeg, sufendbeg - xx_sufendbeg);
            }                        
          }
          if (rc.rev == rc.s_buffer[s]) {
            createRoots(rc,s);
            // rc.stop is set by checkRoot in verify mode once a reading exists, ending the whole
            // rule walk.
            if (rc.stop) {
	           return;
            }
          }
        }
        // The loop condition also loads rc.prv for the next rule; a rule whose rev field is 0 ends
        // the run.
        rc.suf_i++;
      } while (rc.suf_i < rc.ir_tbl.length && (rc.prv = rc.ir_tbl[rc.suf_i].rev) != 0); 

    }
  }

  /**
   * Builds candidate roots by keeping the word minus the matched suffix and appending the rule's
   * replacement (length at s_buffer[rep], bytes after it), zero-terminated, then passes each root
   * to checkRoot. For example, with word length 7, suffix length 2 and replacement length 1, 5
   * stem bytes are kept, the replacement goes at 5 and the terminator at 6.
   */
  static void createRoots(RuleContext rc, int s) {

    CSString root;
    int ii2,len2,mpos;
    int[] i_ptr = new int[1];
    int len = rc.str.getLength();

    root = new CSString(rc.spfc);

    int rep = rc.ir_tbl[rc.suf_i].rep;

    // vari 0 means a plain replacement, a negative vari selects one of the special cases below,
    // and a positive vari is one more than an index into the variable set table.
    if (rc.ir_tbl[rc.suf_i].vari != 0) { 
      if (rc.ir_tbl[rc.suf_i].vari < 0) {
        switch (rc.ir_tbl[rc.suf_i].vari) {
         // The plain root is built first; adddblv or remdblv then works on the replacement range,
         // and the root is checked only when that call returns true.
         case -9:  // add double vowel
         case -10: // remove double vowel
           root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
           root.mstrncpy(len-rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
           root.setByteAt(len-rc.s_buffer[s]+rc.s_buffer[rep],(byte)0);
           if ( rc.ir_tbl[rc.suf_i].vari == -9 ) {
             if (root.adddblv(len-rc.s_buffer[s],len-rc.s_buffer[s]+rc.s_buffer[rep]) ) {
               checkRoot(rc, root,NO_CHECK, 0);
             }
           } else {
             if (root.remdblv(len-rc.s_buffer[s],len-rc.s_buffer[s]+rc.s_buffer[rep])) {
               checkRoot(rc, root,NO_CHECK, 0);
             }
           }
           break;
         // umlrem is applied to the stem before the replacement is appended, and the root is
         // dropped if it returns false.
         case -1: // umlaut removal
           root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
           if(root.umlrem(len-rc.s_buffer[s])) {
             root.mstrncpy(len-rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
             root.setByteAt(len-rc.s_buffer[s]+rc.s_buffer[rep],(byte)0);
             checkRoot(rc, root,NO_CHECK, 0);
           }
           break;
         // These codes try up to three roots: the plain one checked as NO_GE, one with a leading
         // spfc.ge or spfc.geg removed checked as GE_PREFIX, and one with that sequence removed
         // from inside the word checked as GE_INFIX. -3 and -7 use the three-byte spfc.geg; -8
         // also needs remdblv to succeed for each root.
         case -2:
         case -3:
         case -6:
         case -7:
         case -8:
           root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
           root.mstrncpy(len-rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
           root.setByteAt(len-rc.s_buffer[s]+rc.s_buffer[rep],(byte)0);
           if (rc.ir_tbl[rc.suf_i].vari != -8 ||
             root.remdblv(len - rc.s_buffer[s], len - rc.s_buffer[s] + rc.s_buffer[rep])) {
               checkRoot(rc, root,NO_GE, -1);
             }
             int min_Len = 0;
             // min_Len is the number of leading bytes to drop: 2 for most codes, and 3 for -3 and
             // -7 only when byte 2 also equals spfc.geg[2]. It stays 0, which skips the prefix
             // pass, when mstrncmp returns true.
             if ( rc.str.mstrncmp(0, rc.spfc.ge, 0, 2) == false ) {
               if ( rc.ir_tbl[rc.suf_i].vari != -3 && rc.ir_tbl[rc.suf_i].vari != -7 ) {
                 min_Len = 2;
	           } else if ( (rc.str.byteAt(2) & 0xff) == (rc.spfc.geg[2] & 0xff) ) {
                 min_Len = 3;
               }
             }
             // For -8 and -6 the prefix pass is cancelled when the byte after the first two is
             // spfc.e, spfc.i not followed by spfc.j, or spfc.u not followed by spfc.i.
             if ( rc.ir_tbl[rc.suf_i].vari == -8 || rc.ir_tbl[rc.suf_i].vari == -6) {
               if ( (rc.str.byteAt(2) & 0xff) == (rc.spfc.e & 0xff) ) {
	             min_Len = 0;
               } else if ((rc.str.byteAt(2) & 0xff) == (rc.spfc.i & 0xff) && (rc.str.byteAt(3) & 0xff) != (rc.spfc.j & 0xff)) {
                 min_Len = 0;
               } else if ((rc.str.byteAt(2) & 0xff) == (rc.spfc.u & 0xff) && (rc.str.byteAt(3) & 0xff) != (rc.spfc.i & 0xff)) {
                 min_Len = 0;
               }
             }

             // The stem must be at least min_Len long; for example, word length 8, suffix length 2
             // and min_Len 2 keep 4 bytes taken from position 2.
             if (min_Len != 0 && len >= rc.s_buffer[s] + min_Len ) {
               root.mstrncpy(0, rc.str, min_Len, len - rc.s_buffer[s] - min_Len);
               root.mstrncpy(len - rc.s_buffer[s] - min_Len, rc.s_buffer, rep+1, rc.s_buffer[rep]);
               root.setByteAt(len-rc.s_buffer[s]-min_Len+rc.s_buffer[rep], (byte)0);
               // For -8 and -6 a leading e_uml, i_uml or u_uml is turned back into the plain
               // vowel, with the same j and i follow-up exclusions as above.
               if (rc.ir_tbl[rc.suf_i].vari == -8 || rc.ir_tbl[rc.suf_i].vari == -6) {
                 if ((root.byteAt(0) & 0xff) == (rc.spfc.e_uml & 0xff)) {
                   root.setByteAt(0, rc.spfc.e);
	         } else if ((root.byteAt(0) & 0xff) == (rc.spfc.i_uml & 0xff) && (root.byteAt(1) & 0xff) != (rc.spfc.j & 0xff)) {
                   root.setByteAt(0, rc.spfc.i);
                 } else if ((root.byteAt(0) & 0xff) == (rc.spfc.u_uml & 0xff) && (root.byteAt(1) & 0xff) != (rc.spfc.i & 0xff)) {
                   root.setByteAt(0, rc.spfc.u);
                 }
               }
               if (rc.ir_tbl[rc.suf_i].vari != -8 ||
                 root.remdblv(len - rc.s_buffer[s] - min_Len, len - rc.s_buffer[s] - min_Len + rc.s_buffer[rep])) {
                   checkRoot(rc, root,GE_PREFIX, -1);
                 }
               }
               // frz_ge:
               ii2 = 2;
               // The infix scan starts at position 2 and stops before the infix would reach into
               // the suffix; len2 is the length of the sequence being removed. When the last byte
               // of the sequence does not match, it moves on by 1; when a later byte matches but
               // an earlier one does not, it moves on by 2.
               if ( rc.ir_tbl[rc.suf_i].vari != -3 && rc.ir_tbl[rc.suf_i].vari != -7) {
                 len2 = 2;
               } else {
                 len2 = 3;
               }
               while (ii2 < len - rc.s_buffer[s] - len2 ) {
                 if (len2 == 2) {
                   if ( (rc.str.byteAt(ii2 + 1) & 0xff) == (rc.spfc.ge[1] & 0xff) ) {
                     if ( (rc.str.byteAt(ii2) & 0xff) == (rc.spfc.ge[0] & 0xff) ) {
	                   // 'ge' found at ii2
                     } else {
                       ii2+=2;
                       continue;
                     }
                   } else {
                     ii2++;
                     continue;
                   }
                 } else {
                   if ( (rc.str.byteAt(ii2 + 2) & 0xff) == (rc.spfc.geg[2] & 0xff)) {
                     if ( (rc.str.byteAt(ii2 + 1) & 0xff) == (rc.spfc.geg[1] & 0xff)) {
	                   if ( (rc.str.byteAt(ii2) & 0xff) == (rc.spfc.geg[0] & 0xff)) {
                         // 'geg' found at ii2
                       } else {
                         ii2+=2;
                         continue;
                       }
                     } else {
                       ii2+=2;
                       continue;
                     }
	               } else {
                     ii2++;
                     continue;
                   }
                 }
                 // For -8 and -6 a position is skipped when the byte after the infix is spfc.e,
                 // spfc.i not followed by spfc.j, or spfc.u not followed by spfc.i.
                 if ( rc.ir_tbl[rc.suf_i].vari == -8 || rc.ir_tbl[rc.suf_i].vari == -6) {
                   if ( (rc.str.byteAt( ii2 + 2) & 0xff) == (rc.spfc.e & 0xff) ) {
                     ii2++;
                     continue;
                   } else {
                     if ((rc.str.byteAt(ii2 + 2) & 0xff) == (rc.spfc.i & 0xff) && (rc.str.byteAt(ii2 + 3) & 0xff) != (rc.spfc.j & 0xff)) {
	                   ii2++;
                       continue;
                     }
                     if ((rc.str.byteAt(ii2 + 2) & 0xff) == (rc.spfc.u & 0xff) && (rc.str.byteAt(ii2 + 3) & 0xff) != (rc.spfc.i & 0xff)) {
                       ii2++;
                       continue;
                     }
                   }
                 }

                 // The root is the text before ii2 plus the stem after the infix plus the
                 // replacement; for example, word length 10, suffix length 2, len2 2 and ii2 3
                 // copy 3 bytes, then 3 bytes from position 5, with the replacement at 6.
                 root.mstrncpy(0, rc.str, 0, ii2);
                 root.mstrncpy(ii2, rc.str, ii2 + len2, len - rc.s_buffer[s] - ii2 - len2);
                 root.mstrncpy(len  - rc.s_buffer[s] - len2, rc.s_buffer, rep + 1, rc.s_buffer[rep]);
                 root.setByteAt( len -  rc.s_buffer[s]  - len2 + rc.s_buffer[rep],(byte) 0);
                 if ( rc.ir_tbl[rc.suf_i].vari == -8 || rc.ir_tbl[rc.suf_i].vari == -6 ) {
	               // An umlaut at the join is turned back to the plain vowel unless the byte
	               // before it is spfc.e.
	               if ( (root.byteAt(ii2) & 0xff) == (rc.spfc.e_uml & 0xff) && (root.byteAt(ii2 - 1) & 0xff) != (rc.spfc.e & 0xff) ) {
                     root.setByteAt(ii2, rc.spfc.e);
                   } else {
                     if ( (root.byteAt(ii2) & 0xff) == (rc.spfc.i_uml & 0xff) && (root.byteAt(ii2 + 1) & 0xff) != (rc.spfc.j & 0xff) && (root.byteAt(ii2 - 1) & 0xff) != (rc.spfc.e & 0xff) ) {
                       root.setByteAt(ii2, rc.spfc.i);
                     } else {
                       if ( (root.byteAt(ii2) & 0xff) == (rc.spfc.u_uml & 0xff) && (root.byteAt(ii2 + 1) & 0xff) != (rc.spfc.i & 0xff) && (root.byteAt(ii2 - 1) & 0xff) != (rc.spfc.e & 0xff) ) {
                         root.setByteAt(ii2, rc.spfc.u);
                       }
                     }
                   }
                 }

                 // ii2 is passed on so checkRoot can require the entry's cvb to equal this
                 // position.
                 if ( rc.ir_tbl[rc.suf_i].vari != -8 ||
                   root.remdblv(len - rc.s_buffer[s] - len2, len - rc.s_buffer[s] - len2 + rc.s_buffer[rep])) {
                       checkRoot(rc, root, GE_INFIX, ii2);
                     }
                     ii2++;
                   }

                   break;

        // The same infix scan runs for the two bytes of spfc.zu, with no prefix pass; each hit is
        // checked as ZU_INFINITIVE for -17 or ZU_PARTICIPLE for -18.
        case -17: // 'zu' infix, infinitive
        case -18: // 'zu' infix, participle
          ii2 = 2;
          len2 = 2;
          while (ii2 < len - rc.s_buffer[s] - len2) {
            if ((rc.str.byteAt(ii2 + 1) & 0xff) != (rc.spfc.zu[1] & 0xff)) {
              ii2++;
              continue;
            }
            if ((rc.str.byteAt(ii2) & 0xff) != (rc.spfc.zu[0] & 0xff)) {
              ii2 += 2;
              continue;
            }
            root.mstrncpy(0, rc.str, 0, ii2);
            root.mstrncpy(ii2, rc.str, ii2 + len2, len - rc.s_buffer[s] - ii2 - len2);
            root.mstrncpy(len - rc.s_buffer[s] - len2, rc.s_buffer, rep + 1, rc.s_buffer[rep]);
            root.setByteAt(len - rc.s_buffer[s] - len2 + rc.s_buffer[rep], (byte) 0);
            if (rc.ir_tbl[rc.suf_i].vari == -17) {
              checkRoot(rc, root, ZU_INFINITIVE, ii2);
            } else {
              checkRoot(rc, root, ZU_PARTICIPLE, ii2);
            }
            ii2++;
          }
          break;

        // RU_jorem is applied to the stem, and the root is kept only when it returns true.
        case -20:
          root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
          if (root.RU_jorem(len - rc.s_buffer[s]) == true) {
            root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep + 1, rc.s_buffer[rep]);
            root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep], (byte) 0);
            checkRoot(rc, root, NO_CHECK, 0);
          }
          break;
   
	  // root is not filled from rc.str first, because hhcrem receives rc.str directly; on a
	  // nonzero result the replacement is written one byte earlier. For example, word length 6 and
	  // suffix length 2 put the replacement at 3.
	  case -4:
        if (root.hhcrem(rc.str, len - rc.s_buffer[s], rc.spfc.s) != 0) {
          root.mstrncpy(len - 1 - rc.s_buffer[s], rc.s_buffer, rep + 1, rc.s_buffer[rep]);
          root.setByteAt(len - 1 - rc.s_buffer[s] + rc.s_buffer[rep], (byte) 0);
          checkRoot(rc, root,NO_CHECK, 0);
        }
        break;

	  case -5:
        if (root.hhcrem(rc.str, len - rc.s_buffer[s], rc.spfc.x) != 0) {
	      root.mstrncpy(len - 1 - rc.s_buffer[s], rc.s_buffer, rep + 1, rc.s_buffer[rep]);
          root.setByteAt(len - 1 - rc.s_buffer[s] + rc.s_buffer[rep], (byte) 0);
          checkRoot(rc, root,NO_CHECK, 0);
        }
        break;

      // GR_accrem works on the stem before the replacement is added; a false result drops the
      // root.
      case -16:
        root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
        if (root.GR_accrem(len - rc.s_buffer[s],true)) {
          root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
          root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep],(byte)0);
          checkRoot(rc, root,NO_CHECK, 0);
        }
        break;

      case -15:
        root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
        if (root.GR_accnxt(len - rc.s_buffer[s])) {
          root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
          root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep],(byte)0);
          checkRoot(rc, root,NO_CHECK, 0);
        }
        break;

      // i_ptr is a one-element array so GR_a_accput can move a shared position between calls. The
      // root is rebuilt from the word on each pass, and the loop depends on that position reaching
      // 0 or on the call failing.
      case -12:
        i_ptr[0] = len - rc.s_buffer[s];
        while (i_ptr[0] > 0 ) {
          root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
          if (root.GR_a_accput(len - rc.s_buffer[s], i_ptr ) ) {
	        root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
            root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep],(byte)0);
            checkRoot(rc, root,NO_CHECK, 0);
          } else {
            break;
	      }
        }
       break;

      // Unlike most cases, accput works on the complete root including the replacement.
      case -14:
        root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
        root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
        root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep],(byte) 0 );
        if (root.accput(len - rc.s_buffer[s] + rc.s_buffer[rep]) ) {
	      checkRoot(rc, root,NO_CHECK, 0);
        }
	    break;

      case -11:
        root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
        if (root.GR_accprv(len - rc.s_buffer[s])) {
          root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
          root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep],(byte)0);
          checkRoot(rc, root,NO_CHECK, 0);
        }
        break;

      case -13: 
       root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
       root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
       root.setByteAt(len - rc.s_buffer[s] + rc.s_buffer[rep], (byte)0);
       if ( root.accsyl3rem(len - rc.s_buffer[s] + rc.s_buffer[rep])) {
	     checkRoot(rc, root,NO_CHECK, 0);
        }
       break;
      }

    } else { /* variable > 0: index into the variable set table */
      // rc.rev equals the suffix length here, so len - rc.rev - 1 is the byte just before the
      // suffix. Chained variable-set entries starting at vari - 1 are tried until VarSuf2Rep
      // accepts one or m_next is false.
      if ( len - rc.rev - 1 >= 0 ) {
        int s_ptr = rc.ir_tbl[rc.suf_i].vari - 1;
        boolean found = false;

        do {
          boolean ok;
          // The byte before the suffix must be one of the set's member bytes (count at
          // s_buffer[m_s], bytes after it); when m_pc[0] is nonzero, the byte before that must
          // equal m_pc[0].
          for (ok=false,mpos=0; !ok && mpos<rc.s_buffer[rc.vs_tbl[s_ptr].m_s]; mpos++) {
            ok = ( (rc.str.byteAt( len - rc.rev - 1) & 0xff) == ( rc.s_buffer[rc.vs_tbl[s_ptr].m_s + mpos + 1] & 0xff ) );
          }
          if (ok && ( (rc.vs_tbl[s_ptr].m_pc[0] == (byte)0) || ((len - rc.rev - 1 > 0) &&  
	        ((rc.str.byteAt(len - rc.rev - 2) & 0xff) == (rc.vs_tbl[s_ptr].m_pc[0] & 0xff ))) )) {

            if (VarSuf2Rep(rc, root, rc.suf_i, rc.vs_tbl[s_ptr].m_pc[0], len-rc.rev) ) {
              checkRoot(rc,root,NO_CHECK, 0);
              ok = found = true;
            }
          }
        } while (found != true && rc.vs_tbl[s_ptr++].m_next != false );
      }
    }

  } else { /* no variable */
    root.mstrncpy(0, rc.str, 0, len - rc.s_buffer[s]);
    root.mstrncpy(len - rc.s_buffer[s], rc.s_buffer, rep+1, rc.s_buffer[rep]);
    root.setByteAt(len-rc.s_buffer[s]+rc.s_buffer[rep],(byte)0);
    checkRoot(rc, root,NO_CHECK, 0);
  }
  return;
}


/**
 * Looks up the root and tests each matching entry. NO_CHECK only needs checkICL; the other items
 * also test every attribute set of the entry, so one entry can add several readings. Readings go
 * into rc.buffer.
 */
static void checkRoot(RuleContext rc, CSString root, int item, int arg) {
  Entry entry = null;
  Reading reading;
  int i;

  if ( (entry = rc.dc.lookup(root, 1)) != null) {
    do {
      switch (item) {

        case 0:
          if ( checkICL(rc, entry.codes.getFlx(), rc.ir_tbl[rc.suf_i].flx)) {
            reading = new Reading((Entry) entry.clone(),rc.cc, rc.ir_tbl[rc.suf_i].att_i, rc.str);
            rc.buffer.addElement(reading);
          }
          break;

        // Within this branch, in verify mode a non-empty buffer sets rc.stop and ends the entry
        // loop.
        default:
	      /***********************************************************************/
	      /* a check must be done for each attribute set                         */
          /***********************************************************************/

	      if ( checkICL(rc, entry.codes.getFlx(), rc.ir_tbl[rc.suf_i].flx) ) {
	        BitSet[] attributes = entry.getAttributes(rc.cc);
	        for (i=0; i<attributes.length; i++) {
	          BitSet b = attributes[i];
	          switch (item) {
                case NO_GE:
	              if (ChkCompVType(b, 0) == 1) {
		            reading = new Reading((Entry) entry.clone(),rc.cc, rc.ir_tbl[rc.suf_i].att_i, rc.str);
		            rc.buffer.addElement(reading);
                  }
                  break;

                case GE_PREFIX:
	              if (ChkCompVType(b, 0) == 2) {
		            reading = new Reading((Entry) entry.clone(),rc.cc, rc.ir_tbl[rc.suf_i].att_i, rc.str);
                    rc.buffer.addElement(reading);
                  }
                  break;

                case GE_INFIX:
                  if (ChkCompVType(b, 0) == 3) {
		            if (arg == entry.cvb) {
		              reading = new Reading((Entry) entry.clone(),rc.cc, rc.ir_tbl[rc.suf_i].att_i, rc.str);
		              rc.buffer.addElement(reading);
	                }
                  }
                  break;

                case ZU_INFINITIVE:
                  if (ChkCompVType(b, 2) == 3 && (arg == entry.cvb)) {
                      reading = new Reading((Entry) entry.clone(),rc.cc, rc.ir_tbl[rc.suf_i].att_i, rc.str);
		              rc.buffer.addElement(reading);
                  }
                  break;

                case ZU_PARTICIPLE:
	              if (ChkCompVType(b, 1) == 3 && (arg == entry.cvb)) {
		            reading = new Reading((Entry) entry.clone(),rc.cc, rc.ir_tbl[rc.suf_i].att_i, rc.str);
		            rc.buffer.addElement(reading);
                  }
                  break;
	          }
	        }
	      }
          if (rc.verify && !rc.buffer.isEmpty()) {
            rc.stop = true;
            return;
          }
      }
    } while ( (entry = rc.dc.lookup()) != null );
  }
  return;
}

/**
 * Follows the inflection-class set chain from ir_chk and accepts flx when it lies within an
 * inclusive start-to-end range; for example, a range of 10 to 20 accepts 15. The first entry is
 * always examined, even when its m_next is false.
 */
static boolean checkICL(RuleContext rc, int flx, int ir_chk) {
  boolean ok = false;

  int i = ir_chk;
  do {
    if ( rc.ics_tbl[i].m_infcl_i_start <= flx && rc.ics_tbl[i].m_infcl_i_end >= flx) {
      ok = true;
      break;
    }
  } while (rc.ics_tbl[i++].m_next != false);
  return ok;
}

/**
 * len arrives as the stem length, and the stem's last byte is the variable byte. The rule's
 * pattern string after the suffix is compared backwards with the word; each spfc.vari placeholder
 * must match the variable byte, preceded by pc when pc is nonzero. If that succeeds, the root is
 * the unmatched leading part, the second pattern string with placeholders filled in, and then the
 * replacement.
 */
static boolean VarSuf2Rep(RuleContext rc, CSString root, int suf_i, byte pc, int len) {
  int i;
  int k;
  int srg;  /* start rule granat tag */
  int ssd;  /* start suffix d-buffer */
  int s_d;   /* length of the replacement pattern */
  int s_r;   /* start replacen d_buffer */
  byte vari = rc.str.byteAt(len-1);
  
  // The start position moves back past the variable byte, and past pc as well when pc is nonzero.
  if (pc == 0) {
    len -= 2;
  } else {
    len -= 3;
  }

  // ssd points at the length byte of the string that follows the suffix in s_buffer; pattern bytes
  // ssd+k are compared for k from length-1 down to 1.
  ssd = rc.ir_tbl[suf_i].suf + 1 + rc.s_buffer[rc.ir_tbl[suf_i].suf];
  k = rc.s_buffer[ssd];
  k--;
  for (i = len; i >= 0 && k>0; i--, k--) {
    if (rc.s_buffer[ssd + k] == rc.spfc.vari) {
      if (rc.str.byteAt(i) != vari) {
	    return false;
      }
      if (pc != 0) {
        i--;
        if ((i < 0) || ((rc.str.byteAt(i) & 0xff) != (pc & 0xff))) {
          return false;
        }
      }
    } else if ((rc.s_buffer[ssd + k] & 0xff) != (rc.str.byteAt(i) & 0xff)) {
      return false;
    }
  }
  /* prefix weg rest stimmt (evt. muessen die verbleibenden reste */
  /* im suffix noch gegeneinander geprueft werden (sinnvoll??)  */

  if ((i < 0) && (k>0)) {
    /* rc.str zu klein */
    return false;
  }

  /* ok, erstmal nix gefunden, das sachen ablehnt */
  i++;
  // After i++, i is the number of leading word bytes kept in the root.
  root.mstrncpy(0, rc.str, 0, i);
  // srg is the first byte of the string stored after the replacement, and its length byte sits at
  // srg-1.
  srg = rc.ir_tbl[suf_i].rep + 1 + rc.s_buffer[rc.ir_tbl[suf_i].rep] + 1;
  s_d = rc.s_buffer[srg-1];
  for (k = 0; k < s_d; i++, k++) {
    if (rc.s_buffer[k + srg] == rc.spfc.vari) {
      if (pc == 0) {
        root.setByteAt(i, vari);
      } else {
        root.setByteAt(i, pc);
        i++;
        root.setByteAt(i, vari);
      }
    } else {
      root.setByteAt(i, rc.s_buffer[k + srg]);
    }
  }

  // The replacement bytes from s_buffer[rep] follow, and a zero byte ends the root.
  s_r = rc.ir_tbl[suf_i].rep + 1;
  for (k = 0; k < rc.s_buffer[rc.ir_tbl[suf_i].rep]; i++, k++) {
    root.setByteAt(i,rc.s_buffer[k + s_r]);
  }
  root.setByteAt(i, (byte)0);
  return true;
}


/*****************************************************************************
 * check the verb type of an attribute set:
 *  0 if attribute 0 is not set,
 *  1 if attribute 87 is not set and func is 0,
 *  2 if neither attribute 83 nor 84 is set,
 *  4 if func is 1 and attribute 81 is not set,
 *  3 otherwise.
 *****************************************************************************/

static int ChkCompVType(BitSet attrs, int func) {

  // For func 1 or 2 the attribute 87 test is skipped, so the result is at least 2. For example,
  // attributes {0, 83} give 3 with func 2 and 4 with func 1, unless 81 is also set.
  int verbAttr = 0;
  int typeAttr = 87;
  int formAttr1 = 83;
  int formAttr2 = 84;
  int extraAttr = 81;

  int retval;
  retval = 0;
  if (!attrs.get(verbAttr)) return retval;
  retval = 1;
  if (!attrs.get(typeAttr) && func == 0) {
      return retval;
  }
  retval = 2;
  if (!attrs.get(formAttr1) && !attrs.get(formAttr2)) {
      return retval;
  }
  retval = 3;
  if (func==1  && !attrs.get(extraAttr)) retval = 4;

  return retval;
}


/**
 * Compares the word's capitalization code with the reading's. A reading code of 0 accepts word
 * codes 0 to 2; word code 1 otherwise needs reading code 1; word code 2 always passes; higher word
 * codes need equal capitalization patterns when the reading code is above 2.
 */
protected static boolean verifyCap(CSString word, ClientContext cc, Reading reading) {

  boolean retval = false;
  int cap = word.getCapCode();
  int irrCap = reading.getCap();
  
  if (irrCap==0 && 
    (cap==0 || cap==1 || cap==2))
	 retval = true;
  else {
    switch (cap) {
    
      case 0: retval = false;
             break;

      case 1: 
             if (irrCap==1)
                retval = true;
             break;

      case 2: 
             retval = true;
             break;

      // Both patterns are cloned so that clearing bit 0 of the word's pattern leaves the original
      // unchanged; a word pattern that differs only by bit 0 still matches.
      default:
	     if(irrCap>2) {
        	BitSet tmp1 = (BitSet) word.getCapPattern().clone(); 
             	BitSet tmp2 = (BitSet) cc.getCapPattern(reading.getCap()).clone();
        	if (tmp1.equals(tmp2)) {
                  retval = true;
                }
                else if (tmp1.get(0) == true) {
                  tmp1.clear(0);
                  if (tmp1.equals(tmp2)) retval = true;
	    	}  
      break;
     }
    }
  }
  return retval;
}


protected static boolean processReading(CSString cs, ClientContext cc, Reading reading, BitSet analyze, Vector results, BitSet status) {

  // In verify mode every failed check sets its own status bit (4 variety, 10 spell-ignore, 12 and
  // 13 period mismatch, 3 capitalization, the last only when analyze bit 1 is set), and the
  // reading is accepted only when none fails.
  boolean all_ok = true;

  // VERIFY TURNED ON
  if (analyze.get(0)) {
    // VARIETY
    if (reading.entry.codes.isSameVariety(cc) == false) {
      status.set(4);
      all_ok = false;
    }

    // SPELL_I
    if (reading.entry.codes.isSpellIgnore()) {
      status.set(10);
      all_ok = false;
    }

    // PERIOD (entry has one, word has none)
    if (reading.entry.codes.isPeriod() && cs.getPeriod() == false) {
      status.set(12);
      all_ok = false;
    }

    // PERIOD (word has one, entry has none)
    if (cs.getPeriod() && reading.entry.codes.isPeriod() == false) {
      status.set(13);
      all_ok = false;
    }

    // CAPITALIZATION
    if (analyze.get(1) && verifyCap(cs,cc,reading) == false) {
      status.set(3);
      all_ok = false;
    }
    if (all_ok) {
       status.set(0);
    }
    return all_ok;
  }

  // VERIFY TURNED OFF
  else {
    // Outside verify mode the method always returns false, so callers keep going through all
    // readings; success is shown only by status bit 0 and by additions to results.
    all_ok = false; 

    // VARIETY
    if (reading.entry.codes.isSameVariety(cc) == false) {
      status.set(4);
      return all_ok;
    }
  
    // MORPH_I
    if (reading.entry.codes.isMorphIgnore()) {
      return all_ok;
    }
  
    // IRREGULAR
    if (reading.entry.irr_i >= cc.md.lex.Irr_root) {
      // An entry whose irr_i is at least Irr_root stands for irregular forms: each listed string
      // is looked up, and only entries that match the variety, are not morph-ignored and have
      // irr_i from Irr_form up to but not including Irr_phr are added.
      DictContext dc = new DictContext(cc);
      CSString[] irr_str = dc.getIrregularStrings(reading.entry.irr_i);
      if (irr_str==null || irr_str[0] == null) { 
        return all_ok;
      }
      // Bit 0 is set once irregular strings exist, even if no form then passes the filters.
      status.set(0);
      for (int count=0; count<irr_str.length; count++) {
        for (Entry entry=dc.lookup(irr_str[count],0); entry!=null; entry=dc.lookup()) {

          // VARIETY
          if (entry.codes.isSameVariety(cc) == false) {
            status.set(4);
	    continue;
          }
  
          // MORPH_I
          if (entry.codes.isMorphIgnore()) {
            continue;
          }

          int rat_i = entry.irr_i;
          if (rat_i < cc.md.lex.Irr_form || rat_i >= cc.md.lex.Irr_phr) {
            continue;
          }

          // With analyze bit 7 set, irregular forms get rat_i -3 and regular readings get -1;
          // otherwise the reading's own rat_i is kept.
          int tmpRatI = reading.rat_i;
          if (analyze.get(7)) {
            tmpRatI = -3;
          }
          Reading irrRdg = new Reading(entry,cc,tmpRatI,irr_str[count]);
          results.addElement(irrRdg);
        } 
      }
    }
    else {  // NOT IRREGULAR
      if (analyze.get(7)) {
        reading.rat_i = -1;
      }
      status.set(0);
      results.addElement(reading);
    }
  }
  return all_ok;
}


}
