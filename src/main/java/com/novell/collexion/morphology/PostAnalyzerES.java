/*
 * Extends word analysis by stripping an ending and analyzing what remains. postAnalyze tries three
 * stages in order: an adverb ending taken from table.mente, four superlative endings built from
 * table.isim, and the clitic entries of the table. It stops at the first stage that succeeds. Each
 * stage passes candidate stems to a matching *POS method, which runs Analyzer.analyze into local
 * containers and filters the readings by attribute bits. The first accepted reading goes to
 * Analyzer.processReading, which fills the caller's readings and status. addDiacritics and
 * removeDiacritics edit one byte in place to make accent variants of a stem.
 */
package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

abstract class PostAnalyzerES 
{
  /**
   * These counts match the loops in checkClitics: 11 clitic entries are tried as the outer ending,
   * and the first 5 are also tried as an inner ending. The loops use the literal values, not these
   * names.
   */
  static final int CLITICS_1 = 11;
  static final int CLITICS_2 = 5;
  /**
   * Indices into the BitSets returned by Reading.getAttributes; the filters below test the same
   * indices as literals, so get(2) is T_ADJ and get(80) is V_PAST_PART.
   */
  static final int T_VERB = 0;
  static final int T_ADJ = 2;
  static final int P_FEMEN = 12;
  static final int P_SINGU = 15;
  static final int P_FUNC = 26;
  static final int P_DET = 44;
  static final int P_DEM = 45;
  static final int P_CAR = 52;
  static final int P_ORD = 53;
  static final int P_PAR = 54;
  static final int P_PRONO = 68;
  static final int V_PAST_PART = 80;
  static final int V_GERUN = 81;
  static final int V_IMPER = 82;
  static final int V_INFIN = 83;
  static final int V_SUBJPRES = 88;
  static final int V_SUBJPAST1 = 89;
  static final int V_SUBJPAST2 = 90;
  
  /**
   * Works on a copy so that later in-place accent edits never touch pWord; results reach the
   * caller only through pReadings and pStatus.
   */
  static void postAnalyze(CSString pWord, ClientContext pContext, BitSet pOptions, Vector pReadings, BitSet pStatus)
  {
    CSString word = new CSString(pWord);
    
    // The superlative check runs only if the adverb check found nothing, and the clitic check only
    // if both returned false.
    if (!checkMente(word, pContext, pOptions, pReadings, pStatus))
      if (!checkSuperlative(word, pContext, pOptions, pReadings, pStatus))
        if (!checkClitics(word, pContext, pOptions, pReadings, pStatus));
    
  }
  
  static boolean checkMente(CSString word, ClientContext context, BitSet options, Vector readings, BitSet status)
  {
    boolean foundIt;

    SPFCTable table = context.md.getSPFCTable();
    int len = table.mente.length;
    // the last byte of each table entry is not part of the suffix
    CSString suffix = new CSString(table.mente, 0, len - 1, 0, null, false);

    // The stem is the word minus len - 1 bytes, so a 6-byte table entry and a 10-byte word leave 5
    // bytes; a word equal to the suffix yields an empty stem.
    if (word.endsWith(suffix)
        && checkMentePOS(word.substring(0, word.length() - (len - 1)), context, options, readings, status))
    {
      foundIt = true;
    }
    else
    {
      foundIt = false;
    }

    return foundIt;
  }

  /**
   * Accepts the stem only when one of its own readings has an attribute set that passes the filter
   * below. That reading is given rating 6 and sent to processReading with the caller's original
   * options and output containers.
   */
  static boolean checkMentePOS(CSString word, ClientContext context, BitSet options, Vector readings, BitSet status)
  {
    boolean foundIt = false;
    BitSet localStatus = new BitSet();
    Vector localReadings = new Vector();
    // The options are cloned so that clearing bit 0 for the nested analysis leaves the caller's
    // set unchanged.
    BitSet localOptions = (BitSet)options.clone();
    localOptions.clear(0);
    Analyzer.analyze(word, context, localOptions, localReadings, localStatus);

    // Unless the nested analysis sets bit 0 of the local status, no reading is examined and the
    // stem is rejected.
    if (localStatus.get(0))
    {
      // Readings are taken from the front. The break leaves only the attribute loop, and foundIt
      // then ends the while loop.
      while (!localReadings.isEmpty() && !foundIt)
      {
        Reading r = (Reading)localReadings.firstElement();
        localReadings.removeElementAt(0);
        BitSet[] mrf = r.getAttributes();
        for (int i = 0; i < mrf.length; i++)
        {
          BitSet attrs = mrf[i];
          // feminine singular adjective that is not a function word, determiner, demonstrative or numeral
          if ((!attrs.get(26)) && (!attrs.get(44)) && (!attrs.get(45)) && (!attrs.get(52)) && (!attrs.get(53)) && (!attrs.get(54)) && (attrs.get(2)) && (attrs.get(12)) && (attrs.get(15)))
          {
            r.rat_i = 6;
            if (Analyzer.processReading(word, context, r, options, readings, status))
            {
              foundIt = true;
              break;
            }
          }
        }
      }
    }
    return foundIt;
  }

  /**
   * Accepts the word when it ends in one of four endings built from table.isim, then searches for
   * a stem. ratingIndex records which ending matched: 7 and 9 for the endings with a single final
   * vowel, 8 and 10 for those with an added s.
   */
  static boolean checkSuperlative(CSString word, ClientContext context, BitSet options, Vector readings, BitSet status)
  {
    boolean foundIt;
    SPFCTable table = context.md.getSPFCTable();
    int ratingIndex = 0;
    CSString root = null;
    int len = word.length();
    boolean sufFound = false;

    int isimLength = table.isim.length;
    // The array is one byte longer than isim so the s variants can append table.s. The last isim
    // byte is overwritten with a vowel, so each single-vowel ending is isim without its last byte,
    // plus o or a.
    byte[] concat = new byte[isimLength + 1];
    System.arraycopy(table.isim, 0, concat, 0, isimLength - 1);
    concat[(isimLength - 1)] = table.o;
    CSString superLativo = new CSString(concat, 0, isimLength, 0, null, false);
    concat[(isimLength - 1)] = table.o;
    concat[isimLength] = table.s;
    CSString superLativos = new CSString(concat, 0, isimLength + 1, 0, null, false);
    concat[(isimLength - 1)] = table.a;
    CSString superLativa = new CSString(concat, 0, isimLength, 0, null, false);
    concat[(isimLength - 1)] = table.a;
    concat[isimLength] = table.s;
    CSString superLativas = new CSString(concat, 0, isimLength + 1, 0, null, false);

    // These fixed lengths, not isimLength, are what is subtracted from the word.
    int superLativoLength = 5;
    int superLativosLength = 6;
    int superLativaLength = 5;
    int superLativasLength = 6;

    // The strict greater-than keeps at least one root byte: a 9-byte word ending in a 5-byte
    // ending gives len 4.
    if ((len > superLativoLength) && (word.endsWith(superLativo)))
    {
      len -= superLativoLength;
      sufFound = true;
      ratingIndex = 7;
    }
    else if ((len > superLativosLength) && (word.endsWith(superLativos)))
    {
      len -= superLativosLength;
      sufFound = true;
      ratingIndex = 8;
    }
    else if ((len > superLativaLength) && (word.endsWith(superLativa)))
    {
      len -= superLativaLength;
      sufFound = true;
      ratingIndex = 9;
    }
    else if ((len > superLativasLength) && (word.endsWith(superLativas)))
    {
      len -= superLativasLength;
      sufFound = true;
      ratingIndex = 10;
    }

    if (sufFound)
    {
      boolean foundOne = false;
      root = new CSString(word.toByteArray(), 0, len, 0, null, false);
      // try the bare root first, then each position with an accent added
      for (int i = len; i >= 0; i--)
      {
        CSString permutation = new CSString(root);
        // Only positions holding one of the five plain vowels give a variant. When i equals len,
        // the root is tried unaccented.
        if ((i != len) && (!addDiacritics(permutation, i, table))) {
          continue;
        }

        if (!checkSuperlativePOS(permutation, ratingIndex, context, options, readings, status))
        {
          continue;
        }

        foundOne = true;
        return foundOne;
      }

      // fall back to the root with the gender/number ending restored
      byte[] stem = new byte[len + 2];
      // The stem has room for two extra bytes so either restored ending fits. With ratingIndex 8
      // and a 4-byte root, the stem becomes root plus o plus s, 6 bytes long.
      byte[] raizTrucada = root.toByteArray();
      System.arraycopy(raizTrucada, 0, stem, 0, len);
      // Only values 7 to 10 reach this switch, because sufFound is set only together with one of
      // them.
      switch (ratingIndex) {
      case 7:
        stem[len] = table.o;
        len++;
        break;

      case 8:
        stem[len] = table.o;
        stem[(len + 1)] = table.s;
        len += 2;

        break;
      case 9:
        stem[len] = table.a;
        len++;
        break;
      case 10:
        stem[len] = table.a;
        stem[(len + 1)] = table.s;
        len += 2;
      }
      CSString temp2 = new CSString(stem, 0, len, 0, null, false);
      foundOne = checkSuperlativePOS(temp2, ratingIndex, context, options, readings, status);

      foundIt = foundOne;
    }
    else {
      foundIt = false;
    }
    return foundIt;
  }

  /**
   * A reading passes on an adjective attribute set, which gets ratingIndex, or on a verb
   * past-participle set. Participle ratings therefore run from 11 to 14; for example, 8 becomes
   * 12. Any other set is skipped.
   */
  static boolean checkSuperlativePOS(CSString word, int ratingIndex, ClientContext context, BitSet options, Vector readings, BitSet status)
  {
    boolean foundIt = false;
    BitSet localStatus = new BitSet();
    Vector localReadings = new Vector();
    // Same nested-analysis pattern as checkMentePOS: a cloned options set with bit 0 cleared, and
    // local containers.
    BitSet localOptions = (BitSet)options.clone();
    localOptions.clear(0);
    Analyzer.analyze(word, context, localOptions, localReadings, localStatus);

    if (localStatus.get(0))
    {
      while (!localReadings.isEmpty() && !foundIt)
      {
        Reading r = (Reading)localReadings.firstElement();
        localReadings.removeElementAt(0);
        BitSet[] mrf = r.getAttributes();
        for (int i = 0; i < mrf.length; i++)
        {
          BitSet attrs = mrf[i];
          if (attrs.get(2)) {
            r.rat_i = ratingIndex;
          }
          else
          {
            if (!attrs.get(0))
              continue;
            if (!attrs.get(80)) {
              continue;
            }
            // past participles use the rating four slots after the adjective one
            r.rat_i = (ratingIndex + 4);
          }

          if (!Analyzer.processReading(word, context, r, options, readings, status))
            continue;
          foundIt = true;
          break;
        }
      }
    }
    return foundIt;
  }

  /**
   * Tries each clitic as a word ending, in array order, and stops at the first whose root is
   * accepted by checkCliticsPOS. The root may first have one accent removed or a second clitic
   * stripped. A shorter entry earlier in the array is tried before a longer one that ends the same
   * way.
   */
  static boolean checkClitics(CSString word, ClientContext context, BitSet options, Vector readings, BitSet status)
  {
    SPFCTable table = context.md.getSPFCTable();
    byte[][] clitics = new byte[11][];

    int len = word.length();
    CSString root = null;

    clitics[0] = table.me;
    clitics[1] = table.te;
    clitics[2] = table.se;
    clitics[3] = table.nos;
    clitics[4] = table.os;
    clitics[5] = table.lo;
    clitics[6] = table.la;
    clitics[7] = table.le;
    clitics[8] = table.los;
    clitics[9] = table.las;
    clitics[10] = table.les;

    boolean foundIt = false;

    for (int i = 0; i < 11; i++)
    {
      // As with mente, the last byte of each table entry is left out of the ending.
      int cliticLength = clitics[i].length - 1;
      CSString clitic = new CSString(clitics[i], 0, cliticLength, 0, null, false);
      if (!word.endsWith(clitic)) {
        continue;
      }

      // There is no length check, so a word equal to a clitic leaves an empty root, and the loop
      // below makes one pass with it.
      root = word.substring(0, len - cliticLength);
      int rootLength = len - cliticLength;
      // try the root as is, then each position with its accent removed
      for (int j = rootLength; j >= 0; j--)
      {
        CSString permutation = new CSString(root);
        // removeDiacritics succeeds only on an accented vowel, so a position below rootLength
        // gives a variant only when its byte carries an accent.
        if ((j != rootLength) && (!removeDiacritics(permutation, j, table))) {
          continue;
        }

        // j is passed as n and selects the verb-form filter in checkCliticsPOS: for j below 5,
        // subjunctive readings are refused.
        if (checkCliticsPOS(permutation, context, options, readings, status, j))
        {
          foundIt = true;
          break;
        }

        // a second, indirect-object clitic may precede the first one
        for (int k = 0; k < 5; k++)
        {
          int innerLength = clitics[k].length - 1;
          CSString innerClitic = new CSString(clitics[k], 0, innerLength, 0, null, false);
          if (!permutation.endsWith(innerClitic)) {
            continue;
          }

          // The cut point uses rootLength because removing an accent replaces one byte with one
          // byte, so the permutation keeps the root's length.
          if (checkCliticsPOS(permutation.substring(0, rootLength - innerLength), context, options, readings, status, j))
          {
            foundIt = true;
            break;
          }
        }
        if (foundIt) {
          break;
        }
      }
      if (foundIt) {
        break;
      }
    }
    return foundIt;
  }

  /**
   * n is the position j from checkClitics, not a clitic index. Below 5, the reading must be a verb
   * infinitive, gerund or imperative; otherwise the three subjunctive tenses are also accepted.
   * Accepted readings keep their own rat_i, since none is set here.
   */
  static boolean checkCliticsPOS(CSString word, ClientContext context, BitSet options, Vector readings, BitSet status, int n)
  {
    BitSet localStatus = new BitSet();
    Vector localReadings = new Vector();
    BitSet localOptions = (BitSet)options.clone();
    boolean foundIt = false;

    localOptions.clear(0);
    Analyzer.analyze(word, context, localOptions, localReadings, localStatus);

    if (localStatus.get(0))
    {
      while (!localReadings.isEmpty() && !foundIt)
      {
        Reading r = (Reading)localReadings.firstElement();
        localReadings.removeElementAt(0);
        BitSet[] mrf = r.getAttributes();
        for (int i = 0; i < mrf.length; i++)
        {
          BitSet attrs = mrf[i];
          if (n < 5)
          {
            // infinitive, gerund or imperative
            if ((!attrs.get(0)) || ((!attrs.get(83)) && (!attrs.get(81)) && (!attrs.get(82)))) {
              continue;
            }

            if (Analyzer.processReading(word, context, r, options, readings, status))
            {
              foundIt = true;
              break;
            }
          }
          else
          {
            // infinitive, gerund, imperative or subjunctive
            if ((!attrs.get(0)) || ((!attrs.get(83)) && (!attrs.get(81)) && (!attrs.get(82)) && (!attrs.get(88)) && (!attrs.get(89)) && (!attrs.get(90)))) {
              continue;
            }

            if (!Analyzer.processReading(word, context, r, options, readings, status))
              continue;
            foundIt = true;
            break;
          }
        }
      }
    }

    return foundIt;
  }

  /**
   * Replaces a plain vowel at pos with its acute form from the table and reports whether a change
   * happened. The edit is in place, so callers pass a fresh copy for each position.
   */
  static boolean addDiacritics(CSString word, int pos, SPFCTable table)
  {
    boolean modified = false;
    byte base = word.byteAt(pos);
    if (base == table.a) {
      word.setByteAt(pos, table.a_acu);
      modified = true;
    }
    if (base == table.e) {
      word.setByteAt(pos, table.e_acu);
      modified = true;
    }
    if (base == table.i) {
      word.setByteAt(pos, table.i_acu);
      modified = true;
    }
    if (base == table.o) {
      word.setByteAt(pos, table.o_acu);
      modified = true;
    }
    if (base == table.u) {
      word.setByteAt(pos, table.u_acu);
      modified = true;
    }
    return modified;
  }

  /**
   * Reverses addDiacritics, turning an acute vowel at pos back into the plain one; it returns
   * false and leaves the string unchanged for any other byte.
   */
  static boolean removeDiacritics(CSString word, int pos, SPFCTable table)
  {
    boolean modified = false;
    byte base = word.byteAt(pos);
    if (base == table.a_acu) {
      word.setByteAt(pos, table.a);
      modified = true;
    }
    if (base == table.e_acu) {
      word.setByteAt(pos, table.e);
      modified = true;
    }
    if (base == table.i_acu) {
      word.setByteAt(pos, table.i);
      modified = true;
    }
    if (base == table.o_acu) {
      word.setByteAt(pos, table.o);
      modified = true;
    }
    if (base == table.u_acu) {
      word.setByteAt(pos, table.u);
      modified = true;
    }
    return modified;
  }
}
