/*
 * Produces spelling suggestions for one misspelled base word by trying a fixed sequence of repairs
 * and returning a candidate the owning Suggestion verifies. The repairs are edit-distance matches
 * against dictionary entries, first-letter swaps, drops, replacements and insertions, accent and
 * letter-group substitutions, a trailing "'s" strip and word splits. getSuggestion is resumable:
 * each call continues where the last stopped. The state bit set marks strategies still pending,
 * and index, dc, forms and firstCS hold positions inside a strategy. A first pass runs with COMMON
 * set; when MAIN is enabled, state is then rebuilt from mode without COMMON and the enabled
 * strategies run again.
 */
package com.novell.collexion.morphology;

import java.util.BitSet;

@SuppressWarnings("unused")
public class TypoSuggestion
{
  /**
   * Bit positions in mode and state naming the repair strategies; getSuggestion tries them in its
   * own fixed order, not in numeric order.
   */
  protected static final int COMMON = 0;
  protected static final int MAIN = 1;
  protected static final int TRANS_FC = 2;
  protected static final int DROP_FC = 3;
  private static final int ACCENT_FC = 4;
  private static final int SUB_AC = 5;
  protected static final int APOS_S = 6;
  protected static final int DAMERAU = 7;
  protected static final int GE_DAMERAU = 8;
  protected static final int REPLACE_FC = 9;
  protected static final int ADD_FC = 10;
  protected static final int SPLIT_WORD = 11;

  /**
   * Accent-family bits consumed one at a time by getAccentFCSug; initMode clears all five for
   * English.
   */
  protected static final int ACUTE_ACC = 21;
  protected static final int GRAVE_ACC = 22;
  protected static final int CIRCUMFLEX_ACC = 23;
  protected static final int UMLAUT_ACC = 24;
  protected static final int OTHER_ACC = 25;

  /**
   * Letter-group substitution bits consumed by getSubACSug.
   */
  protected static final int UMLAUT_SUB = 31;
  protected static final int SZ_SUB = 32;
  protected static final int SS_SUB = 33;
  protected static final int ACUTE_SUB = 34;
  protected static final int ACCENT_SUB = 35;
  protected static final int PERIOD_SUB = 36;

  /**
   * damerau2 and the length ±2 common lookups apply only to words of at least MIN_DAMERAU2 bytes,
   * lookups for lengths below BOUND_DAMERAU2 are skipped, and each split part needs at least
   * MIN_SPLIT_WORD bytes.
   */
  protected static final int BOUND_DAMERAU = 1;
  protected static final int MIN_DAMERAU2 = 8;
  protected static final int BOUND_DAMERAU2 = 2;
  protected static final int MIN_SPLIT_WORD = 2;

  protected Suggestion sugg;
  protected ClientContext cc;
  protected CSString baseWord;
  protected int baseLen;
  protected CSStringBuffer baseBuffer;
  /**
   * Strategies enabled for this word; nothing clears its bits after construction, so it can reseed
   * state for the main pass.
   */
  protected BitSet mode;
  /**
   * Working copy of mode; each strategy clears its bit once exhausted, which is how later
   * getSuggestion calls skip it.
   */
  protected BitSet state;
  /**
   * Dictionary cursor kept between calls while a Damerau scan is in progress; null means a new
   * scan starts.
   */
  protected DictContext dc;
  /**
   * Resumption position shared by several strategies: a lookup length in getCommonDamerauSug, a
   * position in forms for the dictionary scans, and the last symbol code tried by REPLACE_FC and
   * ADD_FC. Each strategy resets it to 0 when done so the next starts fresh.
   */
  protected int index;
  protected DictionaryAccess dict;
  protected SPFCTable spfc;
  /**
   * Generated forms of the current dictionary entry, walked through index before the next entry is
   * fetched.
   */
  protected Reading forms[];
  /**
   * First byte of the base word, saved as the lookup key for the common Damerau scan.
   */
  protected byte firstCS;
  
  /**
   * Uses the default strategies chosen by initMode for the Suggestion's language.
   */
  public TypoSuggestion(Suggestion sugg)
  {
    this(sugg, null);
  }

  /**
   * A caller-supplied mode is used as is and modified in place, since SUB_AC and ACCENT_FC are set
   * on it below.
   */
  public TypoSuggestion(Suggestion sugg, BitSet mode)
  {
    this.sugg = sugg;
    this.mode = mode;

    cc = sugg.getClientContext();
    baseWord = sugg.getBase();
    baseLen = baseWord.length();
    dict = cc.md.dict;
    spfc = cc.md.spfc;

    if (this.mode == null)
    {
      this.mode = new BitSet();
      initMode();
    }

    // Set after initMode, so ACCENT_FC ends up on for every language; for English the accent
    // families it checks are all cleared, so that pass yields nothing.
    this.mode.set(SUB_AC);
    this.mode.set(ACCENT_FC);
    // Cloned so that clearing bits while suggesting leaves mode intact.
    state = (BitSet)this.mode.clone();
  }
  
  /**
   * Enables the base strategies for every language, then adjusts by code: English drops accent
   * handling, German adds umlaut and sharp-s swaps plus the ge-prefix scan, Dutch the "'s" strip
   * and ge-prefix scan, Spanish acute swaps, French accent placement, and Danish and Norwegian
   * turn word splitting off.
   */
  protected void initMode()
  {
    String thisLang = sugg.language;
    
    mode.set(COMMON);
    mode.set(MAIN);
    mode.set(TRANS_FC);
    mode.set(DROP_FC);
    mode.set(DAMERAU);
    mode.set(REPLACE_FC);
    mode.set(ADD_FC);
    mode.set(SPLIT_WORD);
    mode.set(PERIOD_SUB);

    mode.set(ACUTE_ACC);
    mode.set(GRAVE_ACC);
    mode.set(CIRCUMFLEX_ACC);
    mode.set(UMLAUT_ACC);
    mode.set(OTHER_ACC);

    if (thisLang.equals("en"))
    {
      mode.clear(ACCENT_FC);
      mode.clear(ACUTE_ACC);
      mode.clear(GRAVE_ACC);
      mode.clear(CIRCUMFLEX_ACC);
      mode.clear(UMLAUT_ACC);
      mode.clear(OTHER_ACC);
    }
    else if (thisLang.equals("de"))
    {
      mode.set(UMLAUT_SUB);
      mode.set(SZ_SUB);
      mode.set(SS_SUB);
      mode.set(GE_DAMERAU);
    }
    else if (thisLang.equals("nl"))
    {
      mode.set(APOS_S);
      mode.set(GE_DAMERAU);
    }
    else if (thisLang.equals("es"))
    {
      mode.set(ACUTE_SUB);
    }
    else if (thisLang.equals("fr"))
    {
      mode.set(ACCENT_SUB);
    }
    else if (thisLang.equals("da"))
    {
      mode.clear(SPLIT_WORD);
    }
    else if (thisLang.equals("no"))
    {
      mode.clear(SPLIT_WORD);
    }

    return;
  }

  /**
   * Checks a candidate through the Suggestion, passing whether the common pass is active.
   */
  boolean verify(CSString str)
  {
    return (sugg.verify(str, state.get(COMMON)));    
  }

  /**
   * Returns the next candidate, or null once all enabled strategies are spent. A resumable
   * strategy that returns a hit keeps its bit so the next call continues inside it, while
   * single-shot strategies clear their bit before trying.
   */
  public CSString getSuggestion()
  {
    CSString found = null;
    
    // The common pass uses the length-indexed lookup; the main pass walks the dictionary instead.
    if (state.get(COMMON) && state.get(DAMERAU))
    {
      found = getCommonDamerauSug();

      if (found != null) return found;

      state.clear(DAMERAU);
    }

    if (!state.get(COMMON) && state.get(DAMERAU))
    {
      found = getDamerauSug();

      if (found != null) return found;

      state.clear(DAMERAU);
    }

    if (!state.get(COMMON) && state.get(GE_DAMERAU))
    {
      found = getGEDamerauSug();

      if (found != null) return found;

      state.clear(GE_DAMERAU);
    }

    // Swaps the first two bytes, so a base "bacd" yields "abcd".
    if (state.get(TRANS_FC))
    {
      state.clear(TRANS_FC);

      baseBuffer = new CSStringBuffer(baseWord);
      baseBuffer.setByteAt(0, baseWord.byteAt(1));
      baseBuffer.setByteAt(1, baseWord.byteAt(0));
      found = new CSString(baseBuffer);
      baseBuffer = null;
      
      if (verify(found)) return found;
    }

    if (state.get(DROP_FC))
    {
      state.clear(DROP_FC);

      // Drops the first byte: "xabc" becomes "abc".
      found = baseWord.substring(1);
      if (verify(found)) return found;
    }

    if (state.get(REPLACE_FC))
    {
      // Tries each symbol code from 1 up to cl_tbl.length - 2 as the first byte; index keeps the
      // last code tried, so the next call continues with the following code. With a table of 30
      // entries, codes 1 to 28 are tried.
      int totSymbol = dict.cl_tbl.length -1;

      baseBuffer = new CSStringBuffer(baseWord);

      while (++index < totSymbol)
      {
        baseBuffer.setByteAt(0, (byte)index);
        found = new CSString(baseBuffer);
        if (verify(found)) return found;
      }

      // Reset index so ADD_FC starts again from code 1.
      state.clear(REPLACE_FC);
      index = 0;
      baseBuffer = null;
    }

    // Same code range as REPLACE_FC, but the code is inserted before the first byte, so each
    // candidate is one byte longer.
    if (state.get(ADD_FC))
    {
      int totSymbol = dict.cl_tbl.length -1;
      
      while (++index < totSymbol)
      {
        baseBuffer = new CSStringBuffer(baseWord);
        baseBuffer.insert(0, (byte)index);
        found = new CSString(baseBuffer);

        baseBuffer = null;
        if (verify(found)) return found;
      }

      state.clear(ADD_FC);
      index = 0;
    }

    if (state.get(ACCENT_FC))
    {
      found = getAccentFCSug();

      if (found != null) return found;

      state.clear(ACCENT_FC);
    }

    if (state.get(SUB_AC))
    {
      found = getSubACSug();

      if (found != null) return found;

      state.clear(SUB_AC);
    }

    // Strips a trailing "'s" once, only when something remains before it.
    if (state.get(APOS_S))
    {
      state.clear(APOS_S);
      
      CSString subStr = new CSString("'s", dict);

      if (baseWord.endsWith(subStr) && baseLen > subStr.length())
      {
	found = baseWord.substring(0, baseLen-subStr.length());
	if (verify(found)) return found;
      }
    }

    // Splitting runs only in the main pass and only once.
    if (!state.get(COMMON) && state.get(SPLIT_WORD))
    {
      state.clear(SPLIT_WORD);

      found = getSplitWordSug();

      if (found != null) return found;
    }

    // End of the common pass: restart with state rebuilt from mode minus COMMON; the new state has
    // COMMON clear, so this branch cannot recurse again.
    if (state.get(COMMON) && state.get(MAIN))
    {
      state = (BitSet)mode.clone();
      state.clear(COMMON);

      return getSuggestion();
    }
    
    return null;
  }

  /**
   * Looks up candidates by first byte and length, stepping through wordLen, wordLen-1, wordLen+1
   * and, for words of at least 8 bytes, wordLen-2 and wordLen+2, buffering each candidate within
   * one or two edits. For a 5-byte word the lengths are 5, 4, 6; for a 2-byte word 2 and 3, since
   * 1 is below BOUND_DAMERAU2.
   */
  protected CSString getCommonDamerauSug()
  {
    CSString found = null;
    int wordLen = baseLen;
    CSString cList[];

    while (true)
    {
      // index 0 means a fresh scan: save the first byte and start at the word's own length.
      if (index == 0)
      {
	firstCS = baseWord.byteAt(0);
	index = wordLen;
      }
      else if (index == wordLen)
      {
	index = wordLen - 1;
	if (index < BOUND_DAMERAU2) index = wordLen + 1;
      }
      else if (index == wordLen - 1)
      {
	index = wordLen + 1;
      }
      else if (index == wordLen + 1)
      {
	index = wordLen - 2;
	if (index < BOUND_DAMERAU2 || wordLen < MIN_DAMERAU2)
	{
	  index = wordLen + 2;
	  if (wordLen < MIN_DAMERAU2) break;
	}
      }
      else if (index == wordLen - 2)
      {
	index = wordLen + 2;
	if (wordLen < MIN_DAMERAU2) break;
      }
      else
      {
	break;
      }

      cList = cc.md.lookup(firstCS, index);
      
      if (cList != null)
      {
	for (int i = 0; i < cList.length; i++)
	{
	  CSString cstr = cList[i];
	  
	  if (damerau(cstr, baseWord) || damerau2(cstr, baseWord))
	  {
	    sugg.addBufferSugg(cstr);
	  }
	}
	
	// Returns as soon as a length yields a buffered suggestion; index still holds that length, so
	// the next call moves on to the following one.
	found = sugg.getBufferSugg();
	if (found != null) return found;
      }
    }

    // Reset so the next strategy using index starts from 0.
    firstCS = 0;
    index = 0;

    return null;
  }

  /**
   * Walks dictionary entries sharing the base's first byte through the cursor in dc and returns
   * the first usable one within one or two edits; with sugForms set, each entry is checked and
   * then its generated forms. A hit leaves dc, forms and index in place, so the next call
   * continues the walk.
   */
  protected CSString getDamerauSug()
  {
    int len = baseLen;
    Entry entry = null;
    CSString found = null;

    if (dc == null)
    {
      dc = sugg.getWordContext(baseWord.substring(0, 1));
      index = 0;
      forms = null;
    }

    while (true)
    {
      // Drain pending forms of the previous entry before fetching a new one.
      if (sugg.sugForms && forms != null && index < forms.length)
      {
	entry = forms[index].entry;
	found = forms[index++].form;
      }
      else
      {
	if ((entry = dc.getNextEntry(baseWord, len)) == null) break;
	
	found = entry.toCSString(cc);
	// The scan stops at the first entry whose first byte differs from the base's.
	if (found.byteAt(0) != baseWord.byteAt(0)) break;

	if (sugg.sugForms)
	{
	  forms = sugg.genForms(entry);
	  index = 0;
	}
      }

      // Only entries of the client's variety that are not marked spell-ignore are offered.
      if (entry.codes.isSameVariety(cc) && !entry.codes.isSpellIgnore())
      {
	if (damerau(found, baseWord) || damerau2(found, baseWord))
	{
	  return found;
	}
      }
    }

    // Clearing dc makes a later scan start over.
    dc = null;
    index = 0;
    forms = null;
    
    return null;
  }

  /**
   * Same walk as getDamerauSug, but for a base of more than 3 bytes starting with g and e: the
   * cursor opens on the third byte and candidates are compared with the base minus those two
   * bytes, so "gexyzw" is matched against "xyzw" and the returned entry lacks the prefix.
   */
  protected CSString getGEDamerauSug()
  {
    int len = baseLen;
    Entry entry = null;
    CSString found = null;
    CSString str = null;

    // The prefix and length checks run only when a new scan starts.
    if (dc == null)
    {
      if (baseWord.byteAt(0) != spfc.g || baseWord.byteAt(1) != spfc.e)
      {
	return null;
      }

      if (baseLen <= 3)
      {
	return null;
      }

      dc = sugg.getWordContext(baseWord.substring(2, 3));
      index = 0;
      forms = null;
    }
    
    while (true)
    {
      if (sugg.sugForms && forms != null && index < forms.length)
      {
	entry = forms[index].entry;
	found = forms[index++].form;
      }
      else
      {
	if ((entry = dc.getNextEntry(baseWord, len)) == null) break;
	
	found = entry.toCSString(cc);
	// Stop once entries no longer begin with the base's third byte.
	if (found.byteAt(0) != baseWord.byteAt(2)) break;

	if (sugg.sugForms)
	{
	  forms = sugg.genForms(entry);
	  index = 0;
	}
      }

      str = baseWord.substring(2);
      if (entry.codes.isSameVariety(cc) && !entry.codes.isSpellIgnore())
      {
	if (damerau(found, str) || damerau2(found, str))
	{
	  return found;
	}
      }
    }

    dc = null;
    index = 0;
    forms = null;
    
    return null;
  }

  /**
   * True when target is within one edit of src: a substitution, an adjacent transposition, or one
   * inserted or deleted byte. Position 0 is never compared, as every caller pairs words with the
   * same first byte, and 0 marks the end of either array. Example: "abcd" against "acbd"
   * mismatches at 1, sees the swapped pair, skips it, and returns true.
   */
  protected static boolean damerau(CSString src, CSString target)
  {
    int i=0, k=0, max=BOUND_DAMERAU, diff;
    byte tmp1a, tmp1b, tmp2a, tmp2b;
    boolean found = false;

    // diff is target length minus src length; lengths more than one apart can never be one edit.
    diff = target.length()-src.length();
    if (diff < -1 || diff > 1) return false;
    
    byte sbytes[] = src.toByteArray();
    byte tbytes[] = target.toByteArray();
    
    do
    {
      i++; k++;
      tmp1a = i < sbytes.length ? sbytes[i] : 0;
      tmp1b = k < tbytes.length ? tbytes[k] : 0;
      
      if (tmp1a != tmp1b)
      {
	// A second mismatch means more than one edit.
	if (found) return false;

	found = true;

	// Equal lengths: a mismatch followed by matching bytes is a substitution; otherwise the next
	// two bytes must be the same pair swapped.
	if (diff == 0)
	{
	  tmp2a = i+1 < sbytes.length ? sbytes[i+1] : 0;
	  tmp2b = k+1 < tbytes.length ? tbytes[k+1] : 0;
	      
	  if (tmp2a != tmp2b)
	  {
	    if (tmp1a == tmp2b && tmp1b == tmp2a)
	    {
	      i++;
	      k++;
	    }
	    else
	    {
	      return false;
	    }
	  }
	}
	else if (diff == -1)
	{
	  // src is one byte longer: hold k back so the next step compares src's following byte with
	  // the same target byte.
	  k--;
	}
	else
	{
	  // target is one byte longer: hold i back instead.
	  i--;
	}
      }
    }
    while (tmp1a != 0);

    return true;
  }

  /**
   * Like damerau but allows two edits, for targets of at least 8 bytes within 2 bytes of src's
   * length. A mismatch counts as a transposition when the next two bytes are swapped, an extra src
   * byte when target's byte equals src's next, an extra target byte in the reverse case, or a
   * substitution when the next bytes agree; a third or unexplained mismatch returns false.
   */
  protected static boolean damerau2(CSString src, CSString target)
  {
    int i=0, k=0, max=BOUND_DAMERAU2, diff, wordLen;
    byte tmp1a, tmp1b, tmp2a, tmp2b;
    boolean found1 = false, found2 = false;

    wordLen = target.length();
    if (wordLen < MIN_DAMERAU2) return false;

    diff = target.length()-src.length();
    if (diff < -2 || diff > 2) return false;

    byte sbytes[] = src.toByteArray();
    byte tbytes[] = target.toByteArray();

    do
    {
      i++; k++;
      tmp1a = i < sbytes.length ? sbytes[i] : 0;
      tmp1b = k < tbytes.length ? tbytes[k] : 0;
      
      if (tmp1a != tmp1b)
      {
	if (found1 && found2) return false;

	tmp2a = i+1 < sbytes.length ? sbytes[i+1] : 0;
	tmp2b = k+1 < tbytes.length ? tbytes[k+1] : 0;
	      
	if (tmp2a != tmp2b && tmp1a == tmp2b && tmp1b == tmp2a)
	{
	  i++;
	  k++;
	}
	else if (tmp1b == tmp2a)
	{
	  k--;
	}
	else if (tmp1a == tmp2b)
	{
	  i--;
	}
	else if (tmp2a != tmp2b)
	{
	  return false;
	}

	if (found1)
	{
	  found2 = true;
	}
	else
	{
	  found1 = true;
	}
      }
    }
    while (tmp1a != 0);

    return true;
  }

  /**
   * Tries accenting the first letter, one family per step in the order acute, grave, circumflex,
   * umlaut, then cedilla and tilde; each family's bit is cleared before trying, so a later call
   * resumes with the next family.
   */
  protected CSString getAccentFCSug()
  {
    CSString found = null;

    if (state.get(ACUTE_ACC))
    {
      state.clear(ACUTE_ACC);

      byte[][] fcTable = {
	{spfc.a, spfc.a_acu}, {spfc.e, spfc.e_acu},
	{spfc.i, spfc.i_acu}, {spfc.o, spfc.o_acu},
	{spfc.u, spfc.u_acu},
      };

      found = getFCTableSug(fcTable);
      if (found != null) return found;
    }

    if (state.get(GRAVE_ACC))
    {
      state.clear(GRAVE_ACC);

      byte[][] fcTable = {
	{spfc.a, spfc.a_grv}, {spfc.e, spfc.e_grv},
	{spfc.i, spfc.i_grv}, {spfc.o, spfc.o_grv},
	{spfc.u, spfc.u_grv},
      };

      found = getFCTableSug(fcTable);
      if (found != null) return found;
    }

    if (state.get(CIRCUMFLEX_ACC))
    {
      state.clear(CIRCUMFLEX_ACC);

      byte[][] fcTable = {
	{spfc.a, spfc.a_crc}, {spfc.e, spfc.e_crc},
	{spfc.i, spfc.i_crc}, {spfc.o, spfc.o_crc},
	{spfc.u, spfc.u_crc},
      };

      found = getFCTableSug(fcTable);
      if (found != null) return found;
    }

    if (state.get(UMLAUT_ACC))
    {
      state.clear(UMLAUT_ACC);

      byte[][] fcTable = {
	{spfc.a, spfc.a_uml}, {spfc.e, spfc.e_uml},
	{spfc.i, spfc.i_uml}, {spfc.o, spfc.o_uml},
	{spfc.u, spfc.u_uml},
      };

      found = getFCTableSug(fcTable);
      if (found != null) return found;
    }

    if (state.get(OTHER_ACC))
    {
      state.clear(OTHER_ACC);

      byte[][] fcTable = {
	{spfc.c, spfc.c_cedille}, {spfc.n, spfc.n_tilde},
      };

      found = getFCTableSug(fcTable);
      if (found != null) return found;
    }

    return null;
  }

  /**
   * Uses the first row whose plain byte equals the base's first byte.
   */
  protected CSString getFCTableSug(byte table[][])
  {
    CSString found = null;
    byte firstChar = baseWord.byteAt(0);
    byte newChar = 0;

    for (int i = 0, len = table.length; i < len; i++)
    {
      if (firstChar == table[i][0])
      {
        newChar = table[i][1];
        break;
      }
    }

    // newChar stays 0 when no row matched, and a table value of -1 is also treated as no
    // candidate.
    if (newChar != 0 && newChar != -1)
    {
      baseBuffer = new CSStringBuffer(baseWord);
      baseBuffer.setByteAt(0, newChar);
      found = new CSString(baseBuffer);
      baseBuffer = null;

      if (verify(found)) return found;
    }

    return null;
  }

  /**
   * Tries letter-group substitutions in a fixed order: ae/oe/ue to umlaut vowels, ss to sharp s,
   * sharp s to ss, acute vowels, accent placement, and period removal. Every family but ACCENT_SUB
   * clears its bit before trying.
   */
  protected CSString getSubACSug()
  {
    CSString found = null;

    if (state.get(UMLAUT_SUB))
    {
      state.clear(UMLAUT_SUB);
      
      CSString[][] subUmlaut = {
	{new CSString("ae", dict), new CSString("\u00e4", dict)}, // a-umalaut
	{new CSString("oe", dict), new CSString("\u00f6", dict)}, // o-umlaut
	{new CSString("ue", dict), new CSString("\u00fc", dict)}, // u-umlaut
      };

      found = getACTableSug(subUmlaut);
      if (found != null) return found;
    }
    
    if (state.get(SZ_SUB))
    {
      state.clear(SZ_SUB);
      
      CSString[][] subSZ = {
	{new CSString("ss", dict), new CSString("\u00df", dict)}, // sharp-s
      };

      found = getACTableSug(subSZ);
      if (found != null) return found;
    }

    if (state.get(SS_SUB))
    {
      state.clear(SS_SUB);
      
      CSString[][] subSS = {
	{new CSString("\u00df", dict), new CSString("ss", dict)},
      };

      found = getACTableSug(subSS);
      if (found != null) return found;
    }

    if (state.get(ACUTE_SUB))
    {
      state.clear(ACUTE_SUB);
      
      // Strips every acute accent from the base, then tries an acute on one plain vowel of that
      // stripped word at a time, then on all of them.
      CSString subAcute0 = replaceACTableString(new CSString[][] {
	{new CSString("\u00e1", dict), new CSString("a", dict)}, // a-acute
	{new CSString("\u00e9", dict), new CSString("e", dict)}, // e-acute
	{new CSString("\u00ed", dict), new CSString("i", dict)}, // i-acute
	{new CSString("\u00f3", dict), new CSString("o", dict)}, // o-acute
	{new CSString("\u00fa", dict), new CSString("u", dict)}, // u-acute
      });

      CSString[][] subAcute1 = {
	{new CSString("a", dict), new CSString("\u00e1", dict)}, // a-acute
	{new CSString("e", dict), new CSString("\u00e9", dict)}, // e-acute
	{new CSString("i", dict), new CSString("\u00ed", dict)}, // i-acute
	{new CSString("o", dict), new CSString("\u00f3", dict)}, // o-acute
	{new CSString("u", dict), new CSString("\u00fa", dict)}, // u-acute
      };

      found = getACTableSug(subAcute1, subAcute0);
      if (found != null) return found;
    }
    
    if (state.get(ACCENT_SUB))
    {
      found = getAccentSubSug();
      if (found != null) return found;

      state.clear(ACCENT_SUB);
    }
    
    if (state.get(PERIOD_SUB))
    {
      state.clear(PERIOD_SUB);
      
      // Removes one period at a time, then all periods together.
      CSString[][] subPeriod = {
	{new CSString(".", dict), new CSString("", dict)}, // period
      };

      found = getACTableSug(subPeriod);
      if (found != null) return found;
    }
    
    return null;
  }

  protected CSString getACTableSug(CSString table[][])
  {
    return getACTableSug(table, baseWord);
  }

  /**
   * For each row, replaces a single occurrence of the left string in word with the right string,
   * trying every occurrence, and returns the first verified result; failing that, tries all rows
   * replaced everywhere. With row ae to ä and word "maeae": "mäae", then "maeä", then "mää".
   */
  protected CSString getACTableSug(CSString table[][], CSString word)
  {
    CSString found = null;
    // This local shadows the field, so the scan leaves other strategies' resumption position
    // alone.
    int index;
    
    for (int i = 0, len = table.length; i < len; i++)
    {
      for (index = 0; (index = word.indexOf(table[i][0], index)) != -1; index++)
      {
	baseBuffer = new CSStringBuffer(word.substring(0, index));
        baseBuffer.append(table[i][1]);
	baseBuffer.append(word.substring(index+table[i][0].length()));
	found = new CSString(baseBuffer);
	if (verify(found)) return found;
      }
    }

    found = replaceACTableString(table, word);
    if (verify(found)) return found;
    
    return null;
  }

  protected CSString replaceACTableString(CSString[][] table)
  {
    return replaceACTableString(table, baseWord);
  }
  
  /**
   * Applies the rows in order to a working copy, replacing every occurrence; each search resumes
   * one position past the last replacement in the rewritten string, and later rows also see text
   * produced by earlier ones. With row "." to "": "a.b." becomes "ab." then "ab".
   */
  protected CSString replaceACTableString(CSString[][] table, CSString word)
  {
    CSString found = null;
    int index;
    CSString tempStr = new CSString(word);
    CSStringBuffer buffer;
    
    for (int i = 0, len = table.length; i < len; i++)
    {
      for (index = 0; (index = tempStr.indexOf(table[i][0], index)) != -1; index++)
      {
	buffer = new CSStringBuffer(tempStr.substring(0, index));
	buffer.append(table[i][1]);
	buffer.append(tempStr.substring(index+table[i][0].length()));
	tempStr = new CSString(buffer);
      }
    }

    return tempStr;
  }

  /**
   * Buffers each split of the base into two parts of at least MIN_SPLIT_WORD bytes where both
   * verify; the right part uses the common flag when shorter than 4 bytes. A 6-byte base is split
   * at 2, 3 and 4; a base under 4 bytes has no split.
   */
  protected CSString getSplitWordSug()
  {
    CSString list = null;
    CSString joined = null;
    CSString left, right;
    String s = null;
    
    for (int i = MIN_SPLIT_WORD, max=baseLen-MIN_SPLIT_WORD+1; i < max; i++)
    {
      left = baseWord.substring(0, i);
      right = baseWord.substring(i);
      
      if (verify(left) && sugg.verify(right, right.length() < 4))
      {
	// The joined pair is flagged as containing a space.
	joined = new CSString(left).concat(new CSString(" ", dict)).concat(right);
	joined.space = true;
	sugg.addBufferSugg(joined);
      }
    }

    return (sugg.getBufferSugg());
  }

  protected CSString getAccentSubSug()
  {
    int i, k;
    CSString found = null;
    boolean isAccented = false;

    byte src[] = baseWord.toByteArray();

    // Scans from the last byte down to the second, leaving byte 0 alone: a gets a grave accent, i,
    // o and u a circumflex, and e an acute unless the byte before it, still unchanged at that
    // point, is also e.
    for (i = src.length; --i > 0;)
    {
      if (src[i] == spfc.a)
      {
	src[i] = spfc.a_grv;
      }
      else if (src[i] == spfc.e)
      {
	if (i == 0 || src[i-1] != spfc.e) src[i] = spfc.e_acu;
      }
      else if (src[i] == spfc.i)
      {
	src[i] = spfc.i_crc;
      }
      else if (src[i] == spfc.o)
      {
	src[i] = spfc.o_crc;
      }
      else if (src[i] == spfc.u)
      {
	src[i] = spfc.u_crc;
      }
    }

    for (i = 0, k = 0; i > 0;)
    {
      if (k == 0)
      {
	i -= 1;
      }

      isAccented = true;

      if (src[i] == spfc.a)
      {
	if (k == 0)
	{
	  src[i] = spfc.a_grv;
	  k = 1;
	}
	else
	{
	  src[i] = spfc.a_crc;
	  k = 0;
	}
      }
      else if (src[i] == spfc.e)
      {
	if (k == 0)
	{
	  src[i] = spfc.e_acu;
	  k = 1;
	}
	else if (k == 1)
	{
	  src[i] = spfc.e_grv;
	  k = 2;
	}
	else
	{
	  src[i] = spfc.e_crc;
	  k = 0;
	}
      }
      else if (src[i] == spfc.i)
      {
	src[i] = spfc.i_crc;
      }
      else if (src[i] == spfc.o)
      {
	src[i] = spfc.o_crc;
      }
      else if (src[i] == spfc.u)
      {
	src[i] = spfc.u_crc;
      }
      else
      {
	isAccented = false;
      }
    }
    
    if (isAccented)
    {
      found = new CSString(src, baseWord.getCapCode(), baseWord.getCapPattern(), baseWord.getPeriod());
      if (verify(found)) return found;
    }

    return null;
  }
}
