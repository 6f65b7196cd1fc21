/*
 * Searches and walks a nibble-packed, prefix-compressed dictionary whose entry blocks are fetched
 * and locked through ClientContext. Each word is a run of character nibbles, with escape nibbles
 * for larger table indexes, ended by an end-of-word nibble. Code nibbles decoded by CodeForm
 * follow, then a nibble giving how many leading characters the next word shares. lookup(CSString)
 * runs LookOnDisk, which compares the search word with the block, uses SkipSearch to jump past
 * words that cannot match, and queues every match for successive lookup() calls; lookup(int)
 * instead rebuilds the entry with a given running number. getNextEntry continues sequential
 * decoding from the m_BlockOffset and m_BlockMatch left by the last search or call, moving on to
 * following blocks; getIrregularStrings decodes a separate, cached irregular-string section.
 */
package com.novell.collexion.morphology;

import java.io.IOException;
import java.util.Vector;

// class for storing consecutive dictionary search buffers
class DictContext {
  // associated client context

  private ClientContext m_cc;

  /**
   * Zero-terminated search word; entries handed out by lookup() point at it through setCSString,
   * while getNextEntry and lookup(int) replace it with a new CSString before decoding into its
   * array.
   */
  private CSString m_SearchStr; // search string
    /**
     * Matching entries of the current search; slot 0 is also the reused result of getNextEntry and
     * lookup(int), and the array grows in steps of 4 when LookOnDisk fills it.
     */
    private Entry m_EntryQue[] = new Entry[4]; // resulted entry buffer
    /**
     * Index of the next queued entry lookup() will hand out; it runs up to m_CurEntryQue.
     */
    private int m_RetEntryQue; // quantity of resulted entries
    // was returned by entry call
    private int m_MaxEntryQue = 4;        // buffer size
    /**
     * Number of entries LookOnDisk queued; reset to 0 at the start of each LookOnDisk call.
     */
    private int m_CurEntryQue; // quantity of found entries
    // lookup mode: 1 accepts only roots, 2 only non-roots
    private int mode;

    /**
     * Block number and cache slot of the block being read; ICache is set to -1 before each
     * GetBlockInfo call in this class.
     */
    private BlockInfo m_BlockInfo;        // searched entries' block reference
    /**
     * Nibble position where decoding resumes; 1 at a block start because nibble 0 is never read,
     * and 2*EntBlkSz once getNextEntry has used the block up.
     */
    private short m_BlockOffset;        // current nibble offset of the cached block
    /**
     * Number of leading characters the next word shares with the previous one, i.e. how many bytes
     * of the decode buffer stay valid when decoding resumes.
     */
    private short m_BlockMatch; // the length of incomplete match
    // code-value array index of the last decoded entry
    private int m_CodeIdx = 0;
    /**
     * Always one of the m_EntryQue slots; CodeForm writes irr_i, and for inline codes also codes,
     * straight into it.
     */
    private Entry m_Codes; // intermediate entry that is set to point to
    // values of m_EntryQue[m_CurEntryQue]
    
    int irr_curr_sec = -1;
	/**
	 * One cached irregular-string block, allocated once with IrrBlkSz bytes; irr_curr_sec names
	 * the block it holds, or -1 when it holds none.
	 */
	byte[] irr_sec;

    // limits of the nibble coding of the dictionary
    static short CMP_TBL_SIZE = 255;
    /**
     * Nibbles 1..12 index NibTbl directly; D_CHR plus the next nibble gives indexes 13..28, E_CHR
     * gives 29..44, and F_CHR plus the next two nibbles gives 45 upward, where 255 or more is
     * rejected.
     */
    static short MAX_NIBBLE1 = 13;
    static short MAX_NIBBLE21 = 29;
    static short MAX_NIBBLE22 = 45;
    /**
     * Count of indexes an F_CHR escape can reach below CMP_TBL_SIZE: 255 - 45 = 210.
     */
    static short MAX_NIBBLE31 = (short) (CMP_TBL_SIZE - MAX_NIBBLE22);
    /**
     * Nibble 0 ends a word; the code header follows in the very next nibble.
     */
    static short END_WRD = 0;
    // escape nibbles
    static short D_CHR = 13;
    static short E_CHR = 14;
    static short F_CHR = 15;
    // number of code nibbles selected by the code length bits
    static byte[] NrCodeNibbles = {1, 1, 1, 1, 2, 2, 3, 4};

  /**
   * Initializes a new DictContext instance
   *
   * @param cc the related ClientContext class reference
   */
  DictContext(ClientContext cc) {
    m_cc = cc;
    m_BlockInfo = new BlockInfo();

    // m_SearchStr is still null at this point; only slot 0 is created up front, the other slots
    // are made on demand by LookOnDisk.
    m_EntryQue[0] = new Entry(m_SearchStr, null, 0, 0);

    m_EntryQue[3] = m_EntryQue[2] = m_EntryQue[1] = null;
  }


  /**
   *
   * returns the next entry in current or consecutive block
   *
   */
  Entry getNextEntry(int minMc) {
    // Passes no compare string, so only the minMc length filter decides which entry comes back.
    return getNextEntry(null, minMc);
  }

    Entry getNextEntry() {
        // minMc 0 accepts the next entry whatever its length.
        return getNextEntry(null, 0);
    }

    /**
     * Reads the current block, decodes the next word and returns slot 0 of the entry queue, which
     * the next call overwrites; null means no block could be read or no further block exists.
     */
    Entry getNextEntry(CSString CmpString, int minMc) {
        PByteArray buf = new PByteArray(null);

        // MR_READ locks the block buffer; each path that obtained data releases it again with
        // MR_UNLOCK.
        if (m_cc.getBlockBuffer(m_BlockInfo, buf, ClientContext.MR_READ)) {
            if (buf.data != null) {
                // The decoder keeps the first m_BlockMatch bytes and writes the rest, so the new
                // buffer has to start with the previous word; mstrcpy from the old m_SearchStr
                // provides it, and entries returned earlier keep their own CSString object.
                CSString searchStr = new CSString();// search string
                searchStr.mstrcpy(0, m_SearchStr, 0);
                m_SearchStr = searchStr;

                // The inner call may move on to later blocks and leaves m_BlockInfo and buf on the
                // block where the word ended, so that is the block unlocked here.
                if (getNextEntry(m_SearchStr.getArray(), buf, CmpString, minMc)) {
                    m_SearchStr.adaptLength();
                    m_Codes.setCSString(m_SearchStr);
                    m_cc.getBlockBuffer(m_BlockInfo, buf, ClientContext.MR_UNLOCK);
                    return m_Codes;
                }
            }
            // The inner call sets buf.data to null only after it has released its block, so
            // unlocking happens only while a block is still held.
            if (buf.data != null) {
                m_cc.getBlockBuffer(m_BlockInfo, buf, ClientContext.MR_UNLOCK);
            }
        }
        return null;
    }


    //	looks for the first entry from nibble sequence defined by search CSString
  Entry lookup(CSString SearchStr, int i_mode) {

    // Keeps the caller's CSString object as m_SearchStr, so queued entries refer to it. i_mode 1
    // keeps only root entries, 2 only non-roots, any other value keeps all.
    m_SearchStr = SearchStr;
    m_BlockInfo.ICache = -1;
    mode = i_mode;

    // GetBlockInfo picks the block that should hold the word; false means there is none, and
    // nothing is locked yet, so returning is enough.
    if (m_cc.md.GetBlockInfo(SearchStr.getArray(), m_BlockInfo) == false) {
      return null;
    }

    PByteArray buf = new PByteArray(null);
    if ((m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_READ) != false) &&
        (buf.data != null)) {
      // A search always starts at nibble 1 with no shared prefix.
      m_BlockMatch = 0;
      m_BlockOffset = 1;
      if (LookOnDisk(SearchStr.getArray(), buf.data) != false) {
        // Rewind the read index so lookup() hands out the queued entries from the first; the block
        // can be unlocked before, since lookup() reads no block data.
        m_RetEntryQue = 0;
        m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_UNLOCK);
        return lookup();
      }
      m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_UNLOCK);
    }
    return null;
  }

    Entry lookup() {

        // Hands out queued entries one at a time; entries rejected by mode are skipped by the
        // recursive call, which returns the next accepted entry or null.
        if (m_RetEntryQue < m_CurEntryQue) {
            Entry e = m_EntryQue[m_RetEntryQue++];
            e.setCSString(m_SearchStr);
            if( (mode == 1 && !e.isRoot()) ||
                    (mode == 2 && e.isRoot()) )
                return lookup();
            // For "de" and "nl" the getHyp value moves from the codes into cvb and is zeroed in
            // codes; the codes were cloned from the shared table, so the table itself stays
            // unchanged.
            if (m_cc.md.language.equals("de") || m_cc.md.language.equals("nl")) {
                e.cvb = e.codes.getHyp();
                e.codes.setHyp(0);
            }
            return e;
        }
        return null;
	}
	
	
  Entry lookup(int tsi) {
    // Rebuilds the entry whose running number, counted from dict.sect of its block, equals tsi;
    // GetBlockInfo(int) picks the block.
    m_BlockInfo.ICache = -1;

    if (m_cc.md.GetBlockInfo(tsi, m_BlockInfo) == false) {
      return null;
    }

    PByteArray buf = new PByteArray(null);
    if ((m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_READ) != false) &&
        (buf.data != null)) {
      m_BlockMatch = 0;
      m_BlockOffset = 1;
      // The word is decoded into a new CSString seeded from the current search string, so entries
      // already returned keep their own object.
      CSString rString = new CSString();		// search string
      rString.mstrcpy(0, m_SearchStr, 0);
      m_SearchStr = rString;
      if (LookOnDisk(tsi, m_SearchStr.getArray(), buf.data) != false) {
        // LookOnDisk(int) leaves m_CurEntryQue at 0 and m_RetEntryQue becomes 1, so a lookup()
        // call after this returns null.
        m_RetEntryQue = 1;
        Entry ent = m_EntryQue[0];
        if ("de".equals(m_cc.md.language) || "nl".equals(m_cc.md.language)) {
          ent.cvb = ent.codes.getHyp();
          ent.codes.setHyp(0);
        }
        m_SearchStr.adaptLength();
        ent.setCSString(m_SearchStr);
        m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_UNLOCK);
        return ent;
      }
      m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_UNLOCK);
    }
    return null;
  }


  /**
   * searches an entry on disk
   *
   * @param SearchEnt an array of with search CSString codes
   * @param Block the cached entry block
   * @return true if the entry was found, otherwise false
   */
  public boolean LookOnDisk(byte [] SearchEnt, byte [] Block)  {

    // Treats the block as a sorted, prefix-compressed list: CmpPos counts how many search
    // characters the current word has matched. An equal character advances CmpPos, a greater one
    // ends the search because later words sort higher, and a smaller one lets SkipSearch jump to
    // the next word that could still match. SearchEnt must end with a zero byte, which is how a
    // full match is detected.
    short escNibble = 0, CmpPos = 0, Ident = 0, diff, skip;
    PShort CmpNr = new PShort((short) 0);
    // Block length in nibbles, two per byte; e.g. EntBlkSz 512 gives 1024.
    int BlockSize = m_cc.md.dict.EntBlkSz * 2;

    Entry[] p = m_EntryQue;
    // The queue is refilled from slot 0 on every search.
    m_CurEntryQue = 0;
    m_Codes = p[0];

    short i;
    for (i = m_BlockOffset; i < BlockSize; i++) {
      short pos = (short) (i / 2);
      short ent_codes;
      // Even nibble positions are the high half of byte i/2 and odd ones the low half; e.g. nibble
      // 5 is the low half of byte 2.
      if (i % 2 == 0) {
        ent_codes = (short) (0x0F & ((Block[pos] & 0x0F0) >> 4));
      } else {
        ent_codes = (short) (Block[pos] & 0x0F);
      }
      if (ent_codes < MAX_NIBBLE1 && escNibble == 0x00) {
        if (ent_codes == END_WRD) { // forms an entry codes
          // CodeForm decodes the codes into m_Codes and returns their last nibble, so i now points
          // at the next word's match-length nibble.
          i = (short) ((short) CodeForm(Block, i) + 1);
          pos = (short) (i / 2);
          // Codes that reach the block end leave no next word to read.
          if (pos >= BlockSize / 2) {
            break;
          }
          // length of the prefix shared with the next word
          short matchLen;
          if (i % 2 == 0) {
            matchLen = (short) (0x0F & ((Block[pos] & 0x0F0) >> 4));
          } else {
            matchLen = (short) (Block[pos] & 0x0F);
          }
          m_BlockMatch = matchLen;
          // The search word ended exactly where this word ended, so it matches; scanning goes on
          // with CmpPos set to the shared length, so a following word with the same characters is
          // queued as well.
          if (SearchEnt[CmpPos] == 0x00) {
            m_BlockOffset = (short) (i + 1);
            CmpPos = matchLen;
            // Indexes below NrMemCod are cloned from the in-memory table, those below NrSectCod
            // are fetched by getCodes, and an index equal to NrSectCod had its codes filled in
            // inline by CodeForm.
            if (m_CodeIdx < m_cc.md.lex.NrMemCod) {
              m_Codes.codes = (EntryCodes) m_cc.md.entryCodesTable[m_CodeIdx].clone();
            } else if (m_CodeIdx < m_cc.md.lex.NrSectCod) {
              m_cc.getCodes(m_CodeIdx, m_Codes);
            }
            m_CurEntryQue++;
            // Grows the queue by 4 when full and copies the existing references; e.g. 4 queued
            // entries give an array of 8 with slots 4..7 null.
            if (m_CurEntryQue >= m_MaxEntryQue) {
              p = m_EntryQue;
              m_EntryQue = new Entry[m_MaxEntryQue += 4];
              int k;
              for (k = 0; k < m_CurEntryQue; k++)
                m_EntryQue[k] = p[k];
              for (; k < m_MaxEntryQue; k++)
                m_EntryQue[k] = null;
            }
            // m_Codes moves to the next free slot, creating its Entry on first use.
            m_Codes = m_EntryQue[m_CurEntryQue];
            if (m_Codes == null)
              m_Codes = m_EntryQue[m_CurEntryQue] = new Entry(m_SearchStr, null, 0, 0);
          } else if (CmpPos > matchLen) {
            if (matchLen != 0x0F) {
              break;
            }
            CmpPos = 0x0F;
          } else if (CmpPos == matchLen) {
            i++;
            pos = (short) (i / 2);
            if (i % 2 == 0) {
              ent_codes = (short) (0x0F & ((Block[pos] & 0x0F0) >> 4));
            } else {
              ent_codes = (short) (Block[pos] & 0x0F);
            }
            if (ent_codes < MAX_NIBBLE1 && escNibble == 0x00) {
              if (ent_codes == END_WRD) {
                // The next word adds nothing after the shared part; step back onto the
                // match-length nibble, since SkipSearch advances one nibble first and must then
                // see this end-of-word nibble.
                i--;
                if ((skip = (short) SkipSearch(Block, i, CmpPos, SearchEnt[CmpPos], CmpNr)) == 0) {
                  break;
                }
                i += skip;
                CmpPos = CmpNr.data;
              } else {
                // A positive diff means the word already sorts after the search word, so no later
                // word can match.
                diff = (short) (m_cc.md.dict.NibTbl[ent_codes] - SearchEnt[CmpPos]);
                if (diff == 0) {
                  CmpPos++;
                } else {
                  if (diff > 0 || (skip = (short) SkipSearch(Block, i, CmpPos, SearchEnt[CmpPos], CmpNr)) == 0) {
                    break;
                  }
                  i += skip;
                  CmpPos = CmpNr.data;
                }
              }
            } else {
              // The first own character is escaped: its payload is read here, because the outer
              // escape handling would only see it on the next pass.
              escNibble = ent_codes;
              i++;
              pos = (short) (i / 2);
              short low;
              if (i % 2 == 0) {
                low = (short) (0x0F & ((Block[pos] & 0x0F0) >> 4));
              } else {
                low = (short) (Block[pos] & 0x0F);
              }
              if (escNibble == D_CHR) {
                Ident = (short) (low + MAX_NIBBLE1);
              } else if (escNibble == E_CHR) {
                Ident = (short) (low + MAX_NIBBLE21);
              } else if (escNibble == F_CHR) {
                short code8;
                if (i % 2 == 0) {
                  code8 = (short) (0xFF & Block[pos]);
                } else {
                  // At an odd position the 8-bit code spans the low half of this byte and the high
                  // half of the next.
                  code8 = (short) (0xFF & ((Block[pos] & 0xF) << 4 | (Block[pos + 1] & 0xF0) >> 4));
                }
                // Steps over the second payload nibble of the F_CHR code.
                i++;
                Ident = (short) (code8 + MAX_NIBBLE22);
                if (Ident >= CMP_TBL_SIZE) {
                  break;
                }
              }
              diff = (short) (m_cc.md.dict.NibTbl[Ident] - SearchEnt[CmpPos]);
              if (diff == 0) {
                CmpPos++;
              } else {
                if (diff > 0 || (skip = (short) SkipSearch(Block, i, CmpPos, SearchEnt[CmpPos], CmpNr)) == 0) {
                  break;
                }
                i += skip;
                CmpPos = CmpNr.data;
              }
              escNibble = 0;
            }
          } else {
            // CmpPos is below the shared length, so the next word repeats the character where this
            // word already failed; SkipSearch jumps over it and any further such words.
            if ((skip = (short) SkipSearch(Block, i, CmpPos, SearchEnt[CmpPos], CmpNr)) == 0) {
              break;
            }
            i += skip;
            CmpPos = CmpNr.data;
          }
        } else {
          // A plain character of the current word compared at CmpPos.
          diff = (short) (m_cc.md.dict.NibTbl[ent_codes] - SearchEnt[CmpPos]);
          if (diff == 0) {
            CmpPos++;
          } else {
            if (diff > 0 || (skip = (short) SkipSearch(Block, i, CmpPos, SearchEnt[CmpPos], CmpNr)) == 0) {
              break;
            }
            i += skip;
            CmpPos = CmpNr.data;
          }
        }
      } else if (escNibble != 0x00) {
        // Payload nibble of an escaped character; escNibble holds D_CHR, E_CHR or F_CHR from the
        // previous pass.
        if (escNibble == D_CHR) {
          Ident = (short) (ent_codes + MAX_NIBBLE1);
        } else if (escNibble == E_CHR) {
          Ident = (short) (ent_codes + MAX_NIBBLE21);
        } else if (escNibble == F_CHR) {
          short code8;
          if (i % 2 == 0) {
            code8 = (short) (Block[pos] & 0xFF);
          } else {
            code8 = (short) ((Block[pos] & 0xF) << 4 | (Block[pos + 1] & 0xF0) >> 4);
          }
          i++;
          Ident = (short) (code8 + MAX_NIBBLE22);
          if (Ident >= CMP_TBL_SIZE) {
            break;
          }
        }
        diff = (short) (m_cc.md.dict.NibTbl[Ident] - SearchEnt[CmpPos]);
        if (diff == 0) {
          CmpPos++;
        } else {
          if (diff > 0 || (skip = (short) SkipSearch(Block, i, CmpPos, SearchEnt[CmpPos], CmpNr)) == 0) {
            break;
          }
          i += skip;
          CmpPos = CmpNr.data;
        }
        escNibble = 0;
      } else { // escNibble==0
        // An escape nibble only records its kind; the character is formed from the following
        // nibble or nibbles.
        escNibble = ent_codes;
      }
    }
    // At least one queued match counts as found, even if scanning stopped later.
    if (m_CurEntryQue > 0) {
      return true;
    }
    // Not found: remember where scanning stopped and how much matched, stepping back onto a
    // pending escape nibble so a resumed decode reads it whole.
    if (escNibble != 0x00) {
      m_BlockOffset = (short) (i - 1);
    } else {
      m_BlockOffset = i;
    }
    m_BlockMatch = CmpPos;
    return false;
  }

  /**
   * Perform a linear look up of the specified code in the specified area of the
   * dictionary, indexed by transl strings index idx_tsi
   *
   * @param idx_tsi the index position in the transl strings index area of
   *   the search entry
   * @param SearchEnt an array that receives the decoded entry
   * @param Block the cached entry block
   * @return true if the entry was found, otherwise false
   */
  boolean LookOnDisk(int idx_tsi, byte [] SearchEnt, byte [] Block)  {

    // Does no comparing: rebuilds each word into SearchEnt from the shared prefix lengths and
    // counts words from dict.sect of the block until the count equals idx_tsi.
    short escNibble = 0, CmpPos = 0;
    int BlockSize = m_cc.md.dict.EntBlkSz * 2;

    // Running number of the block's first word; raised by one after each word that is not the
    // wanted one.
    int SectIndex = m_cc.md.dict.sect[m_BlockInfo.BlockNo];

    Entry[] p = m_EntryQue;
    m_CurEntryQue = 0;
    m_Codes = p[0];

    for (short i = 1; i < BlockSize; i++) {
      short Ident = (short) (i / 2);
      short ent_codes;
      if (i % 2 == 0) {
        ent_codes = (short) (0x0F & ((Block[Ident] & 0x0F0) >> 4));
      } else {
        ent_codes = (short) (Block[Ident] & 0x0F);
      }
      if (ent_codes < MAX_NIBBLE1 && escNibble == 0x00) {
        if (ent_codes == END_WRD) { // forms an entry codes
          // Terminates the rebuilt word, so SearchEnt holds the wanted word when it matches.
          SearchEnt[CmpPos] = 0x00;
          if (SectIndex == idx_tsi) {
            // Only the wanted word's codes are decoded; CodeForm returns their last nibble, and
            // the next one is the match-length nibble.
            short Offset = (short) ((short) CodeForm(Block, i) + 1);
            Ident = (short) (Offset / 2);
            if (Ident >= BlockSize / 2) {
              return false;
            }
            if (Offset % 2 == 0) {
              ent_codes = (short) (0x0F & ((Block[Ident] & 0x0F0) >> 4));
            } else {
              ent_codes = (short) (Block[Ident] & 0x0F);
            }
            m_BlockMatch = ent_codes;
            // Resume point for getNextEntry: just past the match-length nibble, with that length
            // as the valid prefix.
            m_BlockOffset = (short) (Offset + 1);
            if (m_CodeIdx < m_cc.md.lex.NrMemCod) {
              m_Codes.codes = (EntryCodes) m_cc.md.entryCodesTable[m_CodeIdx].clone();
            } else if (m_CodeIdx < m_cc.md.lex.NrSectCod) {
              m_cc.getCodes(m_CodeIdx, m_Codes);
            }
            return true;
          }
          SectIndex++;
          // skip the entry codes without decoding them
          Ident = (short) (i / 2);
          // The code header is the nibble after END_WRD: the low half of the same byte when
          // END_WRD is even, the high half of the next byte when odd. Its top bit set means no
          // irregular index follows; its three low bits select the code length from NrCodeNibbles,
          // e.g. 6 gives 3 nibbles.
          short Offset;
          if (i % 2 == 0) {
            int zapEnt;
            if ((Block[Ident] & 0x08) != 0x00) {
              zapEnt = 0;
            } else {
              zapEnt = 1;
            }
            short codeLen = (short) NrCodeNibbles[Block[Ident] & 0x07];
            Offset = (short) (i + codeLen);
            // A 4-nibble code whose index equals NrSectCod is followed by four 16-bit codes, 16
            // more nibbles.
            if (codeLen == 4 && ((Block[Ident] & 0x00) << 12 | (Block[Ident + 1] & 0xFF) << 4 |
                (Block[Ident + 2] & 0xF0) >> 4) == m_cc.md.lex.NrSectCod) {
              Offset += 16;
            }
            // The irregular index takes NrCodeNibbles minus 1 extra nibbles, chosen by its own
            // three leading bits, e.g. 110 gives 3 - 1 = 2; a 13-bit value of 8191 adds 4 more
            // nibbles.
            if (zapEnt != 0) { // an irregular index follows
              short len;
              short nibble = (short) (Offset + 1);
              Ident = (short) (nibble / 2);
              if (nibble % 2 != 0) {
                len = (short) (NrCodeNibbles[(Block[Ident] & 0x0E) >> 1] - 1);
                Offset = (short) (nibble + len);
                if (len == 3 && ((Block[Ident] & 0x01) << 12 | (Block[Ident + 1] & 0x00FF) << 4 |
                    (Block[Ident + 2] & 0x00F0) >> 4) == 8191) {
                  Offset += 4;
                }
              } else {
                len = (short) (NrCodeNibbles[(Block[Ident] & 0x00E0) >> 5] - 1);
                Offset = (short) (nibble + len);
                if (len == 3 && ((Block[Ident] & 0x1F) << 8 | Block[Ident + 1] & 0x00FF) == 8191) {
                  Offset += 4;
                }
              }
            }
          } else {
            // Same layout as the even case, shifted one nibble to the right.
            int zapEnt;
            if ((Block[Ident + 1] & 0x80) != 0x00) {
              zapEnt = 0;
            } else {
              zapEnt = 1;
            }
            short codeLen = (short) NrCodeNibbles[(Block[Ident + 1] & 0x70) >> 4];
            Offset = (short) (i + codeLen);
            if (codeLen == 4 && ((Block[Ident + 1] & 0x0F) << 8 | Block[Ident + 2] & 0x00FF) == m_cc.md.lex.NrSectCod) {
              Offset += 16;
            }
            if (zapEnt != 0) { // an irregular index follows
              short len;
              short nibble = (short) (Offset + 1);
              Ident = (short) (nibble / 2);
              if (nibble % 2 != 0) {
                len = (short) (NrCodeNibbles[(Block[Ident] & 0x0E) >> 1] - 1);
                Offset = (short) (nibble + len);
                if (len == 3 && ((Block[Ident] & 0x01) << 12 | (Block[Ident + 1] & 0x00FF) << 4 |
                    (Block[Ident + 2] & 0x00F0) >> 4) == 8191) {
                  Offset += 4;
                }
              } else {
                len = (short) (NrCodeNibbles[(Block[Ident] & 0x00E0) >> 5] - 1);
                Offset = (short) (nibble + len);
                if (len == 3 && ((Block[Ident] & 0x1F) << 8 | Block[Ident + 1] & 0x00FF) == 8191) {
                  Offset += 4;
                }
              }
            }
          }
          // i lands on the next word's match-length nibble; that many characters of SearchEnt
          // stay, and the for loop's step moves on to the word's first own character.
          i = (short) (Offset + 1);
          Ident = (short) (i / 2);
          if (i % 2 == 0) {
            ent_codes = (short) (0x0F & ((Block[Ident] & 0x0F0) >> 4));
          } else {
            ent_codes = (short) (Block[Ident] & 0x0F);
          }
          CmpPos = ent_codes;
        } else {
          // A plain character: NibTbl maps the nibble to the stored byte.
          SearchEnt[CmpPos++] = m_cc.md.dict.NibTbl[ent_codes];
        }
      } else if (escNibble != 0x00) {
        if (escNibble == D_CHR) {
          SearchEnt[CmpPos++] = m_cc.md.dict.NibTbl[(short) (ent_codes + MAX_NIBBLE1)];
        } else if (escNibble == E_CHR) {
          SearchEnt[CmpPos++] = m_cc.md.dict.NibTbl[(short) (ent_codes + MAX_NIBBLE21)];
        } else if (escNibble == F_CHR) {
          short code8;
          if (i % 2 == 0) {
            code8 = (short) (Block[Ident] & 0xFF);
          } else {
            code8 = (short) ((Block[Ident] & 0xF) << 4 | (Block[Ident + 1] & 0xF0) >> 4);
          }
          i++;
          short idx = (short) (code8 + MAX_NIBBLE22);
          // An F_CHR code beyond the table ends the scan as not found.
          if (idx >= CMP_TBL_SIZE) {
            return false;
          }
          SearchEnt[CmpPos++] = m_cc.md.dict.NibTbl[idx];
        }
        escNibble = 0;
      } else { // escNibble==0
        escNibble = ent_codes;
      }
    }
    // The block ended without reaching the wanted running number.
    return false;
  }

    /**
     * Returns the irregular strings of the 1-based entry reference ent_ref, or null when ent_ref
     * is not positive, the block cannot be read, or nothing was decoded. The section is split into
     * blocks of IrrBlkSz bytes; prev_entr holds per block how many entries precede it, and the
     * block read last stays cached in irr_sec.
     */
    public CSString[] getIrregularStrings( int ent_ref ) {
        LexicalData lex = m_cc.md.lex;
        DictionaryAccess dict = m_cc.md.dict;
        Vector<CSString> v = new Vector<>();
        // Work buffer for one decoded string; each string plus its terminating zero has to fit
        // these 64 bytes.
        byte[] irr_buf = new byte[64];
        CSString[] irr_res = null;
        int f = 0, l = lex.NrIrrBlks;
        int nibbleCounter = 0;
        byte escNibble = 0;
        int Idx = 0;            // nibble table index of the last decoded character
        boolean nextBuf = false; // a delimiter was read, the next nibble is a prefix length
        boolean one = true;      // no delimiter has been passed yet
        int irr_curr = 0;

        if (ent_ref <= 0)
            return null;

        // Switch to a 0-based reference.
        ent_ref--;

        // binary search of the section holding the entry
        while( f <= l ) {
            // Ends with f at the first index whose prev_entr exceeds ent_ref, so f - 1 is the
            // holding block; l starts at NrIrrBlks, so prev_entr is read up to that index. E.g.
            // NrIrrBlks 2, prev_entr {0, 40, 95} and ent_ref 50 end with f = 2, block 1.
            int _i = (f + l) / 2;
            if (ent_ref < lex.prev_entr[_i])
                l = _i - 1;
            else
                f = _i + 1;
        }

        // A reference below the first block's start has no block.
        if (f == 0 && ent_ref < lex.prev_entr[0]) {
            return (null);
        }
        int first_ref = f - 1;
        // A reference beyond the last start is kept in the last block.
        if (first_ref == lex.NrIrrBlks) first_ref = lex.NrIrrBlks - 1;

        // E.g. 50 - 40 = 10: ten entries of the block come before the wanted one.
        ent_ref -= lex.prev_entr[first_ref]; // calculate inner position of the first ref

        if( irr_curr_sec != first_ref )
        {
            // Marked empty before reading, so a failed read is never taken for a cached block on a
            // later call.
            irr_curr_sec = -1;
            int BlenCounter2 = lex.IrrBlkSz;
            // Byte offset of the block in the dictionary file; e.g. IrrBlkSz 256 and block 3 give
            // IrrDatPtr + 768.
            long secPos = BlenCounter2 * first_ref + lex.IrrDatPtr;
            if( irr_sec == null ) irr_sec = new byte[BlenCounter2];
            try {
                if( m_cc.readDictFile( irr_sec, BlenCounter2, secPos) == false )
                    return null;
            }
            catch( IOException e ) {
                return null;
            }
            irr_curr_sec = first_ref;
        }
        // Block length in nibbles.
        int BlenCounter = lex.IrrBlkSz * 2;

        // skip the irregular strings of the preceding entries
        nibbleCounter++;
        // Skips the strings of the preceding entries, starting at nibble 1. Escapes consume their
        // payload, a delimiter character is followed by a prefix-length nibble that is stepped
        // over, and each entry ends with END_WRD plus one more nibble.
        while (ent_ref != 0) {
            byte ent_codes;
            do {
                int Ident = nibbleCounter / 2;
                if (nibbleCounter % 2 == 0) {
                    ent_codes = (byte) ((irr_sec[Ident] & 0xF0) >> 4);
                } else {
                    ent_codes = (byte) (irr_sec[Ident] & 0x0F);
                }

                // Escaped character: step over its payload and work out its table index to see
                // whether it is the delimiter.
                if( ent_codes >= MAX_NIBBLE1 ) {
                    byte esc = ent_codes;
                    nibbleCounter++;
                    int pos = nibbleCounter / 2;
                    byte low;
                    if( nibbleCounter % 2 == 0 )
                        low = (byte) ((irr_sec[pos] & 0xF0) >> 4);
                    else low = (byte) (irr_sec[pos] & 0x0F);
                    if (esc == D_CHR) {
                        Idx = low + MAX_NIBBLE1;
                    } else if (esc == E_CHR) {
                        Idx = low + MAX_NIBBLE21;
                    } else if (esc == F_CHR) {
                        byte code8;
                        if (nibbleCounter % 2 == 0)
                            code8 = (byte) (irr_sec[pos] & 0xFF);
                        else
                            code8 = (byte) ((irr_sec[pos] & 0x0F) << 4 | (irr_sec[pos + 1] & 0xF0) >> 4);
                        nibbleCounter++;
                        Idx = code8 + MAX_NIBBLE22;
                    }
                    if( Idx == dict.cl_tbl[lex.Irrdlmt].nib_ndx)
                        nibbleCounter++;
                    escNibble = 0;
                } else if( ent_codes == dict.cl_tbl[lex.Irrdlmt].nib_ndx ) {
                    nibbleCounter++;
                }
                nibbleCounter++;
            } while(ent_codes != END_WRD);
            // One entry fewer to skip; the extra increment steps over the nibble after END_WRD.
            ent_ref--;
            nibbleCounter++;
        }


        // Decodes the wanted entry; each break after a finished string restarts the for loop at
        // nibbleCounter, and -1 marks the end.
        while (nibbleCounter != -1) {
            for (int k = nibbleCounter; k < BlenCounter; k++) {
                int Ident = k / 2;
                byte ent_codes;
                if (k % 2 == 0) {
                    ent_codes = (byte) ((irr_sec[Ident] & 0xF0) >>> 4);
                } else {
                    ent_codes = (byte) (irr_sec[Ident] & 0x0F);
                }
                if( nextBuf ) {
                    // the nibble after a delimiter gives the prefix length kept for the next string
                    nextBuf = false;
                    // The delimiter already written into irr_buf becomes the terminator, so the
                    // finished string has irr_curr - 1 characters.
                    irr_buf[irr_curr-1] = 0x00;
                    // The part before the first delimiter is not returned; like each string it
                    // only leaves its first ent_codes bytes in irr_buf as the start of the next
                    // one.
                    if( !one ) {
                        nibbleCounter = k + 1;
                        v.addElement(new CSString(irr_curr-1, irr_buf, 0, null, false));
                        // The next string is written after the kept prefix, reusing irr_buf.
                        irr_curr = ent_codes;
                        break;
                    }
                    one = false;
                    irr_curr = ent_codes;
                } else {
                    if (ent_codes < MAX_NIBBLE1 && escNibble == 0) {
                        // END_WRD closes the last string, which has no delimiter, with all
                        // irr_curr characters.
                        if( ent_codes == END_WRD ) {
                            irr_buf[irr_curr] = 0x00;
                            v.addElement(new CSString(irr_curr, irr_buf, 0, null, false));
                            nibbleCounter = -1;
                            irr_curr = ent_codes;
                            break;
                        }
                        Idx = ent_codes;
                        irr_buf[irr_curr++] = dict.NibTbl[Idx];
                    } else if (escNibble != 0) {
                        // Starts from the D_CHR index; E_CHR and F_CHR overwrite it.
                        Idx = ent_codes + MAX_NIBBLE1;
                        if (escNibble == D_CHR) {
                            irr_buf[irr_curr++] = dict.NibTbl[Idx];
                        } else if (escNibble == E_CHR) {
                            Idx = ent_codes + MAX_NIBBLE21;
                            irr_buf[irr_curr++] = dict.NibTbl[Idx];
                        } else if (escNibble == F_CHR) {
                            byte code8;
                            if (k % 2 == 0)
                                code8 = (byte) (irr_sec[Ident] & 0xFF);
                            else
                                code8 = (byte) ((irr_sec[Ident] & 0x0F) << 4 | (irr_sec[Ident + 1] & 0xF0) >> 4);
                            k++;
                            Idx = code8 + MAX_NIBBLE22;
                            if (Idx >= CMP_TBL_SIZE) {
                                break;
                            }
                            irr_buf[irr_curr++] = dict.NibTbl[Idx];
                        }
                        escNibble = 0;
                    } else { // escNibble==0
                        escNibble = ent_codes;
                    }

                    // Only a finished, unescaped character can be the delimiter; escNibble is
                    // nonzero right after an escape nibble is read.
                    if( Idx == dict.cl_tbl[lex.Irrdlmt].nib_ndx && escNibble == 0) {
                        nextBuf = true;
                    }
                }
            }
        }

        // Collected strings go into an array; none gives null.
        if (v.size() > 0) {
            irr_res = new CSString[v.size()];
            v.copyInto(irr_res);
        }
        
        return irr_res;        
    }

  /**
   * skips to the next entry whose match length allows a comparison at
   * position CmpPos
   *
   * @return the nibble distance to advance, or 0 if no such entry follows
   */
  int SkipSearch(byte[] Block, short nibble, short CmpPos, byte SearchChar, PShort NewCmpPos) {
    // Scans whole words forward from a position inside a word: each word's end is found, its codes
    // are stepped over without decoding, and the successor's shared length decides. A successor
    // sharing more than CmpPos characters is passed over, one sharing fewer ends the search unless
    // the length is 15, and one sharing exactly CmpPos has its next character compared with
    // SearchChar; on equality NewCmpPos becomes CmpPos + 1 and the distance to that character's
    // last nibble is returned.
    boolean escNibble = false;
    int BlockSize = m_cc.md.dict.EntBlkSz * 2;
    short next;

    for (short Offset = nibble; Offset < BlockSize; Offset = (short) (next + 1)) {
      short ent_codes;
      // advance to the end of the current word
      do {
        Offset++;
        short Ident = (short) (Offset / 2);
        if (Offset % 2 == 0) {
          ent_codes = (short) (0x0F & ((Block[Ident] & 0x0F0) >> 4));
        } else {
          ent_codes = (short) (Block[Ident] & 0x0F);
        }
        if (ent_codes >= MAX_NIBBLE1) {
          if (ent_codes == F_CHR) {
            Offset += 2;
            // A two-nibble payload reaching past the block end means no more words.
            if ((short) (Offset / 2) >= (short) (BlockSize / 2)) {
              return 0;
            }
          } else {
            Offset++;
          }
        }
      } while (ent_codes != END_WRD);

      // Same code and irregular-index lengths as CodeForm, only measured; end becomes the last
      // nibble of this word's codes.
      short Ident = (short) (Offset / 2);
      short end;
      if (Offset % 2 == 0) {
        int zapEnt;
        if ((Block[Ident] & 0x08) != 0x00) {
          zapEnt = 0;
        } else {
          zapEnt = 1;
        }
        short codeLen = (short) NrCodeNibbles[Block[Ident] & 0x07];
        end = (short) (Offset + codeLen);
        if (codeLen == 4 && ((Block[Ident] & 0x00) << 12 | (Block[Ident + 1] & 0x00FF) << 4 |
            (Block[Ident + 2] & 0x00F0) >> 4) == m_cc.md.lex.NrSectCod) {
          end += 16;
        }
        if (zapEnt != 0) {
          short len;
          short nibble2 = (short) (end + 1);
          Ident = (short) (nibble2 / 2);
          if (nibble2 % 2 != 0) {
            len = (short) (NrCodeNibbles[(Block[Ident] & 0x00E) >> 1] - 1);
            end = (short) (nibble2 + len);
            if (len == 3 && ((Block[Ident] & 0x01) << 12 | (Block[Ident + 1] & 0x00FF) << 4 |
                (Block[Ident + 2] & 0x00F0) >> 4) == 8191) {
              end += 4;
            }
          } else {
            len = (short) (NrCodeNibbles[(Block[Ident] & 0x00E0) >> 5] - 1);
            end = (short) (nibble2 + len);
            if (len == 3 && ((Block[Ident] & 0x1F) << 8 | Block[Ident + 1] & 0x00FF) == 8191) {
              end += 4;
            }
          }
        }
      } else {
        int zapEnt;
        if ((Block[Ident + 1] & 0x80) != 0x00) {
          zapEnt = 0;
        } else {
          zapEnt = 1;
        }
        short codeLen = (short) NrCodeNibbles[(Block[Ident + 1] & 0x70) >> 4];
        end = (short) (Offset + codeLen);
        if (codeLen == 4 && ((Block[Ident + 1] & 0x0F) << 8 | (Block[Ident + 2] & 0x00FF)) == m_cc.md.lex.NrSectCod) {
          end += 16;
        }
        if (zapEnt != 0) {
          short len;
          short nibble2 = (short) (end + 1);
          Ident = (short) (nibble2 / 2);
          if (nibble2 % 2 != 0) {
            len = (short) (NrCodeNibbles[(Block[Ident] & 0x00E) >> 1] - 1);
            end = (short) (nibble2 + len);
            if (len == 3 && ((Block[Ident] & 0x01) << 12 | (Block[Ident + 1] & 0x00FF) << 4 |
                (Block[Ident + 2] & 0x00F0) >> 4) == 8191) {
              end += 4;
            }
          } else {
            len = (short) (NrCodeNibbles[(Block[Ident] & 0x00E0) >> 5] - 1);
            end = (short) (nibble2 + len);
            if (len == 3 && ((Block[Ident] & 0x1F) << 8 | (Block[Ident + 1] & 0x00FF)) == 8191) {
              end += 4;
            }
          }
        }
      }
      short pos = (short) (end + 1);
      Ident = (short) (pos / 2);
      // No next word left in the block.
      if (Ident >= BlockSize / 2) {
        return 0;
      }
      short matchLen;
      if (pos % 2 == 0) {
        matchLen = (short) (0xF & ((Block[Ident] & 0xF0) >> 4));
      } else {
        matchLen = (short) (Block[Ident] & 0x0F);
      }
      // The successor differs from the search before CmpPos; a length of 15 instead resumes
      // comparison at 15.
      if (CmpPos > matchLen) {
        if (matchLen == 0x0F) {
          NewCmpPos.data = 0x0F;
          // Distance to the match-length nibble; the caller adds it and its loop step moves to the
          // successor's first own character.
          return pos - nibble;
        }
        return 0;
      }
      if (CmpPos == matchLen) {
        pos++;
        Ident = (short) (pos / 2);
        short ch;
        if (pos % 2 == 0) {
          ch = (short) (0xF & ((Block[Ident] & 0xF0) >> 4));
        } else {
          ch = (short) (Block[Ident] & 0x0F);
        }
        short diff = 0;
        if (ch < MAX_NIBBLE1 && escNibble == false) {
          if (ch == END_WRD) {
            // The successor adds no character; back up so the next pass reads its END_WRD nibble
            // and skips its codes.
            next = (short) (pos - 2);
            continue;
          }
          diff = (short) (m_cc.md.dict.NibTbl[ch] - SearchChar);
        } else {
          short esc = ch;
          pos++;
          Ident = (short) (pos / 2);
          short low;
          if (pos % 2 == 0) {
            low = (short) (0xF & ((Block[Ident] & 0xF0) >> 4));
          } else {
            low = (short) (Block[Ident] & 0xF);
          }
          if (esc == D_CHR) {
            // Escaped character: its payload gives the NibTbl index as in LookOnDisk.
            short idx = (short) (0xFF & (low + MAX_NIBBLE1));
            diff = (short) (m_cc.md.dict.NibTbl[idx] - SearchChar);
          } else if (esc == E_CHR) {
            short idx = (short) (0xFF & (low + MAX_NIBBLE21));
            diff = (short) (m_cc.md.dict.NibTbl[idx] - SearchChar);
          } else if (esc == F_CHR) {
            short code8;
            if (pos % 2 == 0) {
              code8 = (short) (Block[Ident] & 0xFF);
            } else {
              code8 = (short) ((Block[Ident] & 0xF) << 4 | (Block[Ident + 1] & 0xF0) >> 4);
            }
            pos++;
            short idx = (short) (0xFF & (code8 + MAX_NIBBLE22));
            if (idx >= CMP_TBL_SIZE) {
              return 0;
            }
            diff = (short) (m_cc.md.dict.NibTbl[idx] - SearchChar);
          }
          escNibble = false;
        }
        if (diff == 0) {
          NewCmpPos.data = (short) (CmpPos + 1);
          return pos - nibble;
        }
        // The successor already sorts after the search word, so nothing later can match.
        if (diff > 0) {
          return 0;
        }
      }
      // Continue with the successor's remaining nibbles: Offset becomes pos and the do loop
      // advances first.
      next = (short) (pos - 1);
    }
    return 0;
  }

  /**
   * decodes the entry codes following the end of word nibble
   *
   * @param Block the cached entry block
   * @param nibble position of the end of word nibble
   * @return position of the last nibble of the entry codes
   */

  int CodeForm(byte[] Block, int nibble) {
    // Reads the code header in the nibble after END_WRD at position nibble. Its top bit clear
    // means an irregular index follows; the next bits give the code index size: 0xx a 2-bit index
    // in 1 nibble, 10x 5 bits in 2, 110 8 bits in 3, 111 12 bits in 4. Sets m_CodeIdx and
    // m_Codes.irr_i and returns the last nibble used.
    int i = 0;
    int zapEnt = 0;
    i = nibble >> 1;


    // irr_i stays 0 when no irregular index follows.
    m_Codes.irr_i = 0;

    if (nibble % 2 == 0) {

      // Even END_WRD: the header is the low half of the same byte.
      if ((Block[i] & 0x08) != 0x00) {
        zapEnt = 0;
      } else {
        zapEnt = 1;
      }
      if ((Block[i] & 0x04) != 0x00) {
        if ((Block[i] & 0x02) != 0x00) {
          if ((Block[i] & 0x01) != 0x00) {
            // E.g. header 0x7 followed by bytes 0x12 and 0x3? gives (0x12 << 4) | 0x3 = 0x123.
            m_CodeIdx = (int) ((Block[i] & 0x00) << 12) | (int) ((Block[i + 1] & 0x00FF) << 4) |
                (int) ((Block[i + 2] & 0x00F0) >> 4);
            nibble += 4;
            // An index equal to NrSectCod means the entry's four codes follow inline, 16 bits each
            // from the low half of byte i + 2, and replace m_Codes.codes directly.
            if (m_CodeIdx == m_cc.md.lex.NrSectCod) {
              // the codes follow as four 16 bit values
              int code1 = (Block[i + 2] & 0x000F) << 12 | (Block[i + 3] & 0x00FF) << 4 |
                  (Block[i + 4] & 0x00F0) >> 4;
              int code2 = (Block[i + 4] & 0x000F) << 12 | (Block[i + 5] & 0x00FF) << 4 |
                  (Block[i + 6] & 0x00F0) >> 4;
              int code3 = (Block[i + 6] & 0x000F) << 12 | (Block[i + 7] & 0x00FF) << 4 |
                  (Block[i + 8] & 0x00F0) >> 4;
              int code4 = (Block[i + 8] & 0x000F) << 12 | (Block[i + 9] & 0x00FF) << 4 |
                  (Block[i + 10] & 0x00F0) >> 4;
              m_Codes.codes = new EntryCodes(code1, code2, code3, code4);
              nibble += 16;
            }
          } else {
            m_CodeIdx = (int) ((Block[i] & 0x00) << 8) | (Block[i + 1] & 0x00FF);
            nibble += 3;
          }
        } else {
          m_CodeIdx = ((Block[i] & 0x01) << 4) | ((Block[i + 1] & 0x00F0) >> 4);
          nibble += 2;
        }
      } else {
        m_CodeIdx = Block[i] & 0x03;
        nibble++;
      }
      if (zapEnt != 0) {
        // First nibble of the irregular index, whose leading bits give its size: 0xxx 3 bits in 1
        // nibble, 10xx 6 bits in 2, 110x 9 bits in 3, 111x 13 bits in 4; 13 bits of 8191 add a
        // 16-bit value from 4 more nibbles.
        nibble++;
        i = nibble >> 1;
        if (nibble % 2 != 0) {
          if ((Block[i] & 0x08) != 0x00) {
            if ((Block[i] & 0x04) != 0x00) {
              if ((Block[i] & 0x02) != 0x00) {
                m_Codes.irr_i = ((Block[i] & 0x01) << 12) | ((Block[i + 1] & 0x00FF) << 4) |
                    ((Block[i + 2] & 0x00F0) >> 4);
                nibble += 3;
                // 8191 has all 13 bits set; e.g. a following 16-bit value of 5 gives irr_i 8196.
                if (m_Codes.irr_i == 8191) {
                  m_Codes.irr_i += ((Block[i + 2] & 0x000F) << 12) | ((Block[i + 3] & 0x00FF) << 4) |
                      ((Block[i + 4] & 0x00F0) >> 4);
                  nibble += 4;
                }
              } else {
                m_Codes.irr_i = ((Block[i] & 0x01) << 8) | (Block[i + 1] & 0x00FF);
                nibble += 2;
              }
            } else {
              m_Codes.irr_i = ((Block[i] & 0x03) << 4) | ((Block[i + 1] & 0x00F0) >> 4);
              nibble += 1;
            }
          } else {
            m_Codes.irr_i = Block[i] & 0x07;
          }
        } else {
          if ((Block[i] & 0x80) != 0x00) {
            if ((Block[i] & 0x40) != 0x00) {
              if ((Block[i] & 0x20) != 0x00) {
                m_Codes.irr_i = ((Block[i] & 0x1F) << 8) | (Block[i + 1] & 0x00FF);
                nibble += 3;
                if (m_Codes.irr_i == 8191) {
                  m_Codes.irr_i += ((Block[i + 2] & 0x00FF) << 8) | (Block[i + 3] & 0x00FF);
                  nibble += 4;
                }
              } else {
                m_Codes.irr_i = ((Block[i] & 0x1F) << 4) | ((Block[i + 1] & 0xF0) >> 4);
                nibble += 2;
              }
            } else {
              m_Codes.irr_i = Block[i] & 0x3F;
              nibble++;
            }
          } else {
            m_Codes.irr_i = (Block[i] & 0x70) >> 4;
          }
        }
      }
    } else { //if (nibble%2==0)
      // Odd END_WRD: the header is the high half of the next byte, so each field sits one nibble
      // further right.
      if ((Block[i + 1] & 0x80) != 0x00) {
        zapEnt = 0;
      } else {
        zapEnt = 1;
      }
      if ((Block[i + 1] & 0x40) != 0x00) {
        if ((Block[i + 1] & 0x20) != 0x00) {
          if ((Block[i + 1] & 0x10) != 0x00) {
            m_CodeIdx = ((Block[i + 1] & 0x0F) << 8) | (Block[i + 2] & 0x00FF);
            nibble += 4;
            if (m_CodeIdx == m_cc.md.lex.NrSectCod) {
              // the codes follow as four 16 bit values
              int code1 = ((Block[i + 3] & 0x00FF) << 8) | (Block[i + 4] & 0x00FF);
              int code2 = ((Block[i + 5] & 0x00FF) << 8) | (Block[i + 6] & 0x00FF);
              int code3 = ((Block[i + 7] & 0x00FF) << 8) | (Block[i + 8] & 0x00FF);
              int code4 = ((Block[i + 9] & 0x00FF) << 8) | (Block[i + 10] & 0x00FF);
              m_Codes.codes = new EntryCodes(code1, code2, code3, code4);
              nibble += 16;
            }
          } else {
            m_CodeIdx = ((Block[i + 1] & 0x0F) << 4) | ((Block[i + 2] & 0x00F0) >> 4);
            nibble += 3;
          }
        } else {
          m_CodeIdx = Block[i + 1] & 0x1F;
          nibble += 2;
        }
      } else {
        m_CodeIdx = (Block[i + 1] & 0x30) >> 4;
        nibble++;
      }
      if (zapEnt != 0) {
        nibble++;
        i = nibble >> 1;
        if (nibble % 2 != 0) {
          if ((Block[i] & 0x08) != 0x00) {
            if ((Block[i] & 0x04) != 0x00) {
              if ((Block[i] & 0x02) != 0x00) {
                m_Codes.irr_i = ((Block[i] & 0x01) << 12) | ((Block[i + 1] & 0x00FF) << 4) |
                    ((Block[i + 2] & 0x00F0) >> 4);
                nibble += 3;
                if (m_Codes.irr_i == 8191) {
                  m_Codes.irr_i += ((Block[i + 2] & 0x000F) << 12) | ((Block[i + 3] & 0x00FF) << 4) |
                      ((Block[i + 4] & 0x00F0) >> 4);
                  nibble += 4;
                }
              } else {
                m_Codes.irr_i = ((Block[i] & 0x01) << 8) | (Block[i + 1] & 0x00FF);
                nibble += 2;
              }
            } else {
              m_Codes.irr_i = ((Block[i] & 0x03) << 4) | ((Block[i + 1] & 0x00F0) >> 4);
              nibble += 1;
            }
          } else {
            m_Codes.irr_i = Block[i] & 0x07;
          }
        } else {
          if ((Block[i] & 0x80) != 0x00) {
            if ((Block[i] & 0x40) != 0x00) {
              if ((Block[i] & 0x20) != 0x00) {
                m_Codes.irr_i = ((Block[i] & 0x1F) << 8) | (Block[i + 1] & 0x00FF);
                nibble += 3;
                if (m_Codes.irr_i == 8191) {
                  m_Codes.irr_i += ((Block[i + 2] & 0x00FF) << 8) | (Block[i + 3] & 0x00FF);
                  nibble += 4;
                }
              } else {
                m_Codes.irr_i = ((Block[i] & 0x1F) << 4) | ((Block[i + 1] & 0xF0) >> 4);
                nibble += 2;
              }
            } else {
              m_Codes.irr_i = Block[i] & 0x3F;
              nibble++;
            }
          } else {
            m_Codes.irr_i = (Block[i] & 0x70) >> 4;
          }
        }
      }
    }
    return nibble;
  }


  /**
   * gets next entry from cached buffer buf starting from the nibble
   * m_BlockOffset, continuing in the following blocks if needed
   *
   * @param Ent receives the decoded entry
   * @param buf the cached block buffer
   * @param CmpString compare string
   * @param minMc wanted entry length, 0 for any
   * @return true if an entry was found
   */
  boolean
  getNextEntry(byte[] Ent, PByteArray buf, CSString CmpString, int minMc) {

    // Ent must already hold the first m_BlockMatch characters of the word; decoding appends from
    // there, and each word found leaves m_BlockOffset and m_BlockMatch ready for the next call.
    short escNibble = 0;
    byte[] buffer = buf.data;

    short BlockSize = (short) (m_cc.md.dict.EntBlkSz * 2);

    // The result always goes into slot 0 of the queue.
    m_Codes = m_EntryQue[0];

    while (true) {

      // Past the block end: release it and move to the next block number; failing to find or read
      // one ends the walk with buf.data null, so the caller does not unlock again.
      if (m_BlockOffset >= BlockSize) { // next buffer from dictionary is needed
        m_cc.getBlockBuffer(m_BlockInfo, buf, m_cc.MR_UNLOCK);
        m_BlockInfo.ICache = -1;
        if (m_cc.md.GetBlockInfo(m_BlockInfo.BlockNo + 1,
                                 m_BlockInfo) == false) {
          buf.data = null;
          return false;
        }
        if (m_cc.getBlockBuffer(m_BlockInfo, buf,
                                m_cc.MR_READ) == false) {
          buf.data = null;
          return false;
        }
        if (buf.data != null) {
          buffer = buf.data;
        }

        // A new block starts at nibble 1 with no shared prefix.
        m_BlockMatch = 0;
        escNibble = 0;
        m_BlockOffset = 1;
      }

      // Local copy of the shared length; written back only when an entry is accepted.
      short match = m_BlockMatch;
      for (short i = m_BlockOffset; i < BlockSize; i++) {
        short Ident = (short) (i / 2);
        short ent_codes;
        if (i % 2 == 0) {
          ent_codes = (short) (0x0F & ((buffer[Ident] & 0x0F0) >> 4));
        } else {
          ent_codes = (short) (buffer[Ident] & 0x0F);
        }

        if (ent_codes < MAX_NIBBLE1 && escNibble == 0x00) {
          if (ent_codes == END_WRD) { // end of entry is reached
            Ent[match] = 0x00;
            // len is the word's length in characters.
            short len = match;

            i = (short) ((short) CodeForm(buffer, i) + 1);
            Ident = (short) (i / 2);
            if (i % 2 == 0) {
              match = (short) (0x0F & ((buffer[Ident] & 0x0F0) >> 4));
            } else {
              match = (short) (buffer[Ident] & 0xF);
            }

            // A word is accepted when its length is within 1 of minMc below 8, or within 2 from 8
            // on; e.g. minMc 5 rejects length 7, minMc 10 accepts length 8. A rejected word has
            // still set match, so the next word decodes correctly.
            if (minMc != 0) {
              int Offset = len - minMc;
              if ( (minMc < 8) &&
                   ( (Offset < -1) || (Offset > 1) ) ||
                   (minMc >= 8) &&
                   ( (Offset < -2) || (Offset > 2) ) ) {
                continue; // entry length out of the accepted range
              }
            }
            // Resume just past the match-length nibble with that many characters shared.
            m_BlockOffset = (short) (i + 1);
            m_BlockMatch = match;
            if (m_CodeIdx < m_cc.md.lex.NrMemCod) {
              m_Codes.codes = (EntryCodes) m_cc.md.entryCodesTable[m_CodeIdx].clone();
            } else if (m_CodeIdx < m_cc.md.lex.NrSectCod) {
              m_cc.getCodes(m_CodeIdx, m_Codes);
            }
            return true;
          }
          Ent[match++] = (byte) m_cc.md.dict.NibTbl[ent_codes];
        } else if (escNibble != 0x00) {
          if (escNibble == D_CHR) {
            Ent[match++] = (byte) m_cc.md.dict.NibTbl[(short) (ent_codes + MAX_NIBBLE1)];

          } else if (escNibble == E_CHR) {
            Ent[match++] = (byte) m_cc.md.dict.NibTbl[(short) (ent_codes + MAX_NIBBLE21)];

          } else if (escNibble == F_CHR) {
            short code8;
            if (i % 2 == 0) {
              code8 = (short) (buffer[Ident] & 0xFF);
            } else {
              code8 = (short) (((buffer[Ident] & 0x0F) << 4) |
                               ((buffer[Ident + 1] & 0xF0) >> 4));
            }
            i++;
            short idx = (short) (code8 + MAX_NIBBLE22);
            if (idx >= CMP_TBL_SIZE) {
              break;
            }
            Ent[match++] = (byte) m_cc.md.dict.NibTbl[idx];
          }
          escNibble = 0;
        } else { // escNibble==0
          escNibble = ent_codes;
        }
      }
      // Forces the next pass to load the following block, also when an out-of-range F_CHR code cut
      // this one short.
      m_BlockOffset = BlockSize;
    }
  }
}
