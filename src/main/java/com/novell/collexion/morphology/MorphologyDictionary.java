/*
 * Loads a binary morphology dictionary from a file opened read-only. It checks the file's identity
 * bytes, technology code and language, then copies its headers and tables into the LexicalData,
 * DictionaryAccess, CommonDictionary, PhoneticData and MorphData holders. The constructor reads
 * every section in a fixed order, because sizes and pointers from earlier headers decide the later
 * reads, and it closes the file before returning or throwing. After loading, lookup and verify
 * binary-search the common word buffer, which is grouped by word length. GetBlockInfo maps a word
 * or entry number to an entry block's file position, and package-level getters hand out the
 * morphology tables.
 */
package com.novell.collexion.morphology;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.Vector;

public class MorphologyDictionary {

    String name;

    /**
     * The expected language code; it is compared with the module header and returned by toString.
     */
    String language;

    /**
     * Open only while the constructor runs; the finally block closes it, so methods called after
     * construction work only on the data copied into memory.
     */
    RandomAccessFile file;

    /**
     * Filled by the header readers; the later readers decide whether and where to read from the
     * sizes and pointers these hold.
     */
    LexicalData lex;
    DictionaryAccess dict;
    CommonDictionary common;
    PhoneticData phon;
    MorphData mat;

    /**
     * One EntryCodes per in-memory code record; it stays null when the shared header gives no
     * in-memory codes.
     */
    EntryCodes entryCodesTable[];

    /**
     * Built last by buildTables from dict and returned by getSPFCTable.
     */
    SPFCTable spfc;

    /**
     * Fixed file layout: the 16-byte prefix ends at 0x10, where the 42-byte module header starts,
     * and 0x10 + 42 = 0x3A is where the 59-byte shared data header begins; later sections are
     * found through pointers read from these headers.
     */
    protected static final int PREFIX_OFFSET = 0x0000;
    protected static final int PREFIX_SIZE = 16;
    protected static final int MH_OFFSET = 0x0010;
    protected static final int MH_SIZE = 42;
    protected static final int SDH_OFFSET = 0x003A;
    protected static final int SDH_SIZE = 59;

    /**
     * Byte sizes of the remaining headers and of one record in each table; each table reader
     * multiplies its record count by one of these, e.g. 12 inflection rules at SUFSIZE 10 read 120
     * bytes.
     */
    protected static final int DHD_SIZE = 36;
    protected static final int ISD_SIZE = 36;
    protected static final int MHD_SIZE = 86;
    /**
     * Morph header length used when the shared header's Newstyle_flag is 0; the newer layout uses
     * MHD_SIZE.
     */
    protected static final int MHD_SIZE_OLD = 60;
    protected static final int TS_SIZE = 2;
    protected static final int LSTSIZE = 4;
    protected static final int COLTBLSIZE = 4;
    protected static final int SUFSIZE = 10;
    protected static final int VARSIZE = 4;
    protected static final int LVRSIZE = 4;
    protected static final int FLXSIZE = 4;
    protected static final int ATTSIZE = 4;
    protected static final int GTSIZE = 2;
    protected static final int GRTSIZE = 2;
    protected static final int MATTSIZE = 16;

    /**
     * Top bit of a 16-bit table value, split off as a continuation flag while the remaining 15
     * bits are the index, so 0x8005 gives index 5 with the flag set.
     */
    protected static final int NEXT = 0x8000;
    protected static final int BUFFER_SIZE = 0x100;

    /**
     * Two-byte value that ends each phonetic block list, and the sentinel stored after the last
     * entry-list offset.
     */
    protected static final int END_CODE = 0xFFFF;

    // Prefix fields
    protected static final int FH_ID = 0x0000;
    /**
     * Byte positions inside the 16-byte prefix.
     */
    protected static final int FH_LEN = 0x0004;
    protected static final int FH_PROD = 0x0008;
    protected static final int FH_FILE = 0x0009;
    protected static final int FH_MAJV = 0x000a;
    protected static final int FH_MINV = 0x000b;
    protected static final int FH_CRPT = 0x000c;
    protected static final int FH_PKTOFF = 0x000e;

    // Valid setting for fields
    protected static final byte PT_DCT = 0x0b; /* Dictionary packet           */
    protected static final byte DCT_MAJV = 0x03; /* Dictionary Major version    */
    protected static final byte DCT_MINV = 0x05; /* Dictionary Minor version    */

    /**
     * Compared, ignoring case, with the first two module header bytes; FILE_TYPE is compared with
     * prefix bytes 1 to 3.
     */
    protected static final String TECHNOLOGY = "MS";
    protected static final String FILE_TYPE = "LTD";

    /**
     * Any short read, bad identity byte, wrong version or wrong technology raises FormatException,
     * and a language code in the file other than language raises InvalidLanguageException; either
     * way no object is returned.
     */
    public MorphologyDictionary(String dictionaryName, String language)
            throws IOException, InvalidLanguageException, FormatException {
        this.language = language;
        name = dictionaryName;

        lex = new LexicalData();
        dict = new DictionaryAccess();
        common = new CommonDictionary();
        phon = new PhoneticData();
        mat = new MorphData();

        file = new RandomAccessFile(name, "r");
        // From here on every exit path passes through the finally block, so the file handle is
        // released even when a reader throws.
        try {
        readPrefix();
        readModuleHeader();

        readSharedDataHeader();
        // The counts tested in this group come from the shared data header read just above, so
        // that header has to be read before them.
        if (lex.ColTblSz > 0) {
            readCollatingTable();
        }
        if (lex.NrMemCod > 0) {
            readInMemoryCodes();
        }
        if (lex.PhTblSz > 0) {
            readPhoneticTables();
        }

        // NibTblSz is also the record count for the collating table and the loop bound in
        // buildTables.
        if (dict.NibTblSz > 0) {
            readNibbleTable();
        }

        // Sets NrEntBlks and the common dictionary sizes that are tested right after it.
        readDictionaryHeader();
        if (dict.NrEntBlks > 0) {
            readEntryListTables();
        }

        if (common.BufSz > 0) {
            readCommonDictionary();
        }

        // Always read; it fills the irregular-form fields and the previous-entry table.
        readIrregularStringData();

        // Must follow readSharedDataHeader, since Newstyle_flag from that header chooses between
        // the 60-byte and 86-byte layouts.
        readMorphHeader();
        // morphology tables are only read when a string buffer is present
        if (lex.Maxbuf > 0) {
            if (lex.Maxlst > 0) {
                readLastCharTable();
            }
            if (lex.Maxsuf > 0) {
                readInflRuleTable();
            }
            if (lex.Maxvar > 0) {
                readVariableSet();
            }
            if (lex.Maxlvr > 0) {
                readLangVarietyData();
            }
            if (lex.Maxflx > 0) {
                readInflClassSetTable();
            }
            if (lex.Maxatt > 0) {
                readAttributeSetIndexes();
            }
            readStringBuffer();
            if (lex.Maxgtnr > 0) {
                readInflClassTable();
            }
            if (lex.Maxgrtnr > 0) {
                readInflRuleSetTable();
            }
            if (lex.Mattptrn > 0) {
                readAttributeTable();
            }
            // Reads without seeking, so it takes the four bytes that follow whatever this branch
            // read last; it has to stay the final read, and adding or moving a read before it
            // changes which bytes it gets.
            readSPFCValues();
        }
        // Runs even when the morphology branch was skipped.
        buildTables();
        } finally {
            file.close();
        }
    }

    /**
     * Reads a two-byte size at the current file position and advances past it; used for the
     * size-prefixed phonetic tables.
     */
    protected int readTableSize() throws FormatException, IOException {
        byte[] buf = new byte[2];
        if (file.read(buf, 0, 2) != 2) {
            throw new FormatException();
        }
        return ByteArray.B2I(buf, 0);
    }

    protected void readPrefix() throws FormatException, IOException {
        byte[] buf = new byte[PREFIX_SIZE];
        file.seek(PREFIX_OFFSET);
        if (file.read(buf, 0, PREFIX_SIZE) != PREFIX_SIZE) {
            throw new FormatException();
        }

        // Byte 0 must be 0xFF (read as -1 from a signed byte), bytes 1 to 3 must match FILE_TYPE
        // in ISO-8859-1 ignoring case, byte 9 must equal PT_DCT, and bytes 10 and 11 must equal
        // the major and minor version constants.
        if (buf[PREFIX_OFFSET] != -1
                || !(new String(buf, 1, FILE_TYPE.length(), "8859_1").equalsIgnoreCase(FILE_TYPE))
                || buf[FH_PROD + 1] != PT_DCT || buf[FH_MAJV] != DCT_MAJV
                || buf[FH_MINV] != DCT_MINV) {
            throw new FormatException();
        }
    }

    protected void readModuleHeader() throws FormatException, InvalidLanguageException, IOException {
        byte[] buf = new byte[MH_SIZE];
        file.seek(MH_OFFSET);
        if (file.read(buf, 0, MH_SIZE) != MH_SIZE) {
            throw new FormatException();
        }

        // Layout: two bytes technology, two bytes language, four bytes variety, then a two-byte
        // Memory value and eight four-byte file pointers at offsets 10 to 41.
        System.arraycopy(buf, 0, lex.technology, 0, 2);
        System.arraycopy(buf, 2, lex.language, 0, 2);
        System.arraycopy(buf, 4, lex.variety, 0, 4);
        if (!(new String(lex.technology, "8859_1").equalsIgnoreCase(TECHNOLOGY))) {
            throw new FormatException();
        }
        // The language code is matched against the constructor argument, ignoring case.
        if (!(new String(lex.language, "8859_1").equalsIgnoreCase(language))) {
            throw new InvalidLanguageException();
        }
        lex.Memory = ByteArray.B2I(buf, 8);
        lex.ShHedPtr = ByteArray.B2L(buf, 10);
        lex.ShDatPtr = ByteArray.B2L(buf, 14);
        lex.DicHedPtr = ByteArray.B2L(buf, 18);
        lex.DicDatPtr = ByteArray.B2L(buf, 22);
        lex.IrrHedPtr = ByteArray.B2L(buf, 26);
        lex.IrrDatPtr = ByteArray.B2L(buf, 30);
        lex.MorHedPtr = ByteArray.B2L(buf, 34);
        lex.MorDatPtr = ByteArray.B2L(buf, 38);
    }

    protected void readSharedDataHeader() throws FormatException, IOException {
        byte[] buf = new byte[SDH_SIZE];
        file.seek(SDH_OFFSET);
        if (file.read(buf, 0, SDH_SIZE) != SDH_SIZE) {
            throw new FormatException();
        }

        // Pointers are four bytes and most sizes two, but PhTblSz, CapBufSz and HypBufSz are
        // four-byte values; three single bytes hold Hyp_flag, major_cs and Newstyle_flag.
        lex.Hyp_flag = buf[0x0000];
        dict.major_cs = (byte) buf[0x0001];
        lex.ColTblPtr = ByteArray.B2L(buf, 0x0002);
        lex.ColTblSz = ByteArray.B2I(buf, 0x0006);
        lex.CodTblPtr = ByteArray.B2L(buf, 0x0008);
        lex.NrSectCod = ByteArray.B2I(buf, 0x000c);
        lex.NrMemCod = ByteArray.B2I(buf, 0x000e);
        lex.PhTblPtr = ByteArray.B2L(buf, 0x0010);
        lex.PhTblSz = ByteArray.B2L(buf, 0x0014);
        lex.CapBufPtr = ByteArray.B2L(buf, 0x0018);
        lex.CapBufSz = ByteArray.B2L(buf, 0x001c);
        lex.HypBufPtr = ByteArray.B2L(buf, 0x0020);
        lex.HypBufSz = ByteArray.B2L(buf, 0x0024);
        dict.NibTblPtr = ByteArray.B2L(buf, 0x0028);
        dict.NibTblSz = ByteArray.B2I(buf, 0x002c);
        lex.PowTblPtr = ByteArray.B2L(buf, 0x002e);
        lex.PowTblSz = ByteArray.B2I(buf, 0x0032);
        lex.PpowTblPtr = ByteArray.B2L(buf, 0x0034);
        lex.PpowTblSz = ByteArray.B2I(buf, 0x0038);
        lex.Newstyle_flag = buf[0x003a];
    }

    protected void readCollatingTable() throws FormatException, IOException {
        byte[] buf = new byte[(int) lex.ColTblSz];
        int loop_sz = 0;
        file.seek(lex.ColTblPtr);
        if (file.read(buf, 0, (int) lex.ColTblSz) != (int) lex.ColTblSz) {
            throw new FormatException();
        }

        // Reads ColTblSz bytes but builds dict.NibTblSz records of four bytes each, so record i
        // starts at byte i*4, e.g. record 3 at byte 12, with a two-byte character first.
        dict.cl_tbl = new ColItem[(int) dict.NibTblSz];
        for (int i = 0; i < dict.NibTblSz; i++) {
            // extract data for table from buffer
            loop_sz = i * COLTBLSIZE;
            dict.cl_tbl[i] = new ColItem();
            dict.cl_tbl[i].chr = ByteArray.B2C(buf, loop_sz);
            dict.cl_tbl[i].col_val = ByteArray.B2S(buf, loop_sz + 2);
            dict.cl_tbl[i].nib_ndx = (short) buf[loop_sz + 3];
        }
    }

    protected void readInMemoryCodes() throws FormatException, IOException {
        // Each code record is 8 bytes holding four two-byte codes, so record 3 spans bytes 24 to
        // 31.
        int buf_sz = lex.NrMemCod * 8;
        int idx = 0;
        byte[] buf = new byte[(int) buf_sz];
        file.seek(lex.CodTblPtr);
        if (file.read(buf, 0, buf_sz) != buf_sz) {
            throw new FormatException();
        }

        entryCodesTable = new EntryCodes[(int) lex.NrMemCod];
        for (int i = 0; i < lex.NrMemCod; i++) {
            idx = i * 8;
            int code1 = ByteArray.B2I(buf, idx);
            int code2 = ByteArray.B2I(buf, idx + 2);
            int code3 = ByteArray.B2I(buf, idx + 4);
            int code4 = ByteArray.B2I(buf, idx + 6);

            entryCodesTable[i] = new EntryCodes(code1, code2, code3, code4);
        }
    }

    /**
     * Raw copy whose length comes from the shared header; it is kept as bytes.
     */
    protected void readNibbleTable() throws FormatException, IOException {
        dict.NibTbl = new byte[dict.NibTblSz];
        file.seek(dict.NibTblPtr);
        if (file.read(dict.NibTbl, 0, dict.NibTblSz) != dict.NibTblSz) {
            throw new FormatException();
        }
    }

    /**
     * The phonetic section is read sequentially from PhTblPtr: three size-prefixed tables (vowels,
     * consonants, combinations), followed by two lists of size-prefixed blocks, each list ended by
     * END_CODE.
     */
    protected void readPhoneticTables() throws FormatException, IOException {
        int size, i;

        file.seek(lex.PhTblPtr);
        phon.vowtbl_sz = readTableSize();
        phon.vowtbl = new byte[phon.vowtbl_sz];
        if (file.read(phon.vowtbl, 0, phon.vowtbl_sz) != phon.vowtbl_sz) {
            throw new FormatException();
        }

        phon.constbl_sz = readTableSize();
        phon.constbl = new byte[phon.constbl_sz];
        if (file.read(phon.constbl, 0, phon.constbl_sz) != phon.constbl_sz) {
            throw new FormatException();
        }

        phon.combotbl_sz = readTableSize();
        phon.combotbl = new byte[phon.combotbl_sz];
        if (file.read(phon.combotbl, 0, phon.combotbl_sz) != phon.combotbl_sz) {
            throw new FormatException();
        }
        // Up to 256 blocks per list; unused slots stay null with size 0.
        phon.i_con_ptrs = new byte[256][];
        phon.i_con_szs = new int[256];

        // The i < 256 test runs first, so after 256 blocks no further size is read; otherwise the
        // END_CODE size is consumed and the second list starts right after it.
        for (i = 0; i < 256 && (size = readTableSize()) != END_CODE; i++) {
            phon.i_con_szs[i] = size;
            phon.i_con_ptrs[i] = new byte[size];
            if (file.read(phon.i_con_ptrs[i], 0, size) != size) {
                throw new FormatException();
            }
        }

        phon.con_ptrs = new byte[256][];
        phon.con_szs = new int[256];
        for (i = 0; i < 256 && ((size = readTableSize()) != END_CODE); i++) {
            phon.con_szs[i] = size;
            phon.con_ptrs[i] = new byte[size];
            if (file.read(phon.con_ptrs[i], 0, size) != size) {
                throw new FormatException();
            }
        }

        // Consonant records are three bytes, a two-byte character then one value byte: the i += 2
        // inside the loop plus the loop's i++ moves from record start 0 to 3. Only characters
        // whose high byte equals major_cs are entered, indexed by their low byte; e.g. with
        // major_cs 1, character 0x0141 stores its value byte at slot 0x41.
        phon.toruletab = new byte[256];
        for (i = 0; i < phon.constbl_sz; i++) {
            int his_range = (int) ByteArray.B2C(phon.constbl, i);
            i += 2;
            if (his_range >> 8 == dict.major_cs) {
                phon.toruletab[his_range & 0xFF] = phon.constbl[i];
            }
        }

        // Vowel records are two-byte characters; a character in the major_cs range marks its low
        // byte with 1, and all other slots stay 0.
        phon.ifvowtab = new byte[256];
        for (i = 0; i < phon.vowtbl_sz; i += 2) {
            char[] charptr = new char[1];
            charptr[0] = ByteArray.B2C(phon.vowtbl, i);
            if (charptr[0] >> 8 == dict.major_cs) {
                phon.ifvowtab[charptr[0] & 0xFF] = 1;
            }
        }
    }

    /**
     * Reads the main dictionary header: entry block count and size, the entry-word offsets and
     * buffer, and the pointers and sizes of the common word buffer, the capitalisation bits and
     * their two per-length indexes.
     */
    protected void readDictionaryHeader() throws FormatException, IOException {
        byte[] buf = new byte[DHD_SIZE];
        file.seek(lex.DicHedPtr);
        if (file.read(buf, 0, DHD_SIZE) != DHD_SIZE) {
            throw new FormatException();
        }
        dict.NrEntBlks = ByteArray.B2I(buf, 0);
        dict.EntBlkSz = ByteArray.B2I(buf, 2);
        dict.EntwrdPtr = ByteArray.B2L(buf, 4);
        dict.EntbufPtr = ByteArray.B2L(buf, 8);
        dict.EntbufSz = ByteArray.B2I(buf, 12);
        common.BufPtr = ByteArray.B2L(buf, 14);
        common.BufSz = ByteArray.B2I(buf, 18);
        common.MaxLen = ByteArray.B2I(buf, 20);
        common.CapPtr = ByteArray.B2L(buf, 22);
        common.CapSz = ByteArray.B2I(buf, 26);
        common.WrdIdxPtr = ByteArray.B2L(buf, 28);
        common.CapIdxPtr = ByteArray.B2L(buf, 32);
    }

    protected void readEntryListTables() throws FormatException, IOException {
        // Holds one offset per block boundary, NrEntBlks + 1 read from the file, plus an END_CODE
        // sentinel in the last slot, so GetBlockInfo can read bin_wordp[mh + 1] when mh reaches
        // NrEntBlks. Example: 4 blocks read 5 offsets (10 bytes) and the array holds 6 values.
        dict.bin_wordp = new int[dict.NrEntBlks + 2];

        byte[] buf = new byte[dict.NrEntBlks * 2 + 4];
        file.seek(dict.EntwrdPtr);

        int buf_sz = (dict.NrEntBlks + 1) * 2;
        if (file.read(buf, 0, buf_sz) != buf_sz) {
            throw new FormatException();
        }
        for (int i = 0; i < dict.NrEntBlks + 1; i++) {
            dict.bin_wordp[i] = ByteArray.B2I(buf, i * 2);
        }
        dict.bin_wordp[dict.NrEntBlks + 1] = END_CODE;

        // The offsets index into this buffer; the key for slot mh runs from bin_wordp[mh] up to
        // bin_wordp[mh + 1].
        dict.bin_buffer = new byte[(int) dict.EntbufSz];
        file.seek(dict.EntbufPtr);
        if (file.read(dict.bin_buffer, 0, dict.EntbufSz) != (int) dict.EntbufSz) {
            throw new FormatException();
        }
    }

    /**
     * Reads the word buffer, then the capitalisation bits only when CapSz is positive, then two
     * per-length indexes of MaxLen two-byte values each; one scratch buffer serves both index
     * reads since they have equal length.
     */
    protected void readCommonDictionary() throws FormatException, IOException {
        common.Buf = new byte[common.BufSz];

        file.seek(common.BufPtr);
        int buf_sz = common.BufSz;
        if (file.read(common.Buf, 0, buf_sz) != common.BufSz) {
            throw new FormatException();
        }
        if (common.CapSz > 0) {
            common.CapBuf = new byte[(int) common.CapSz];
            file.seek(common.CapPtr);
            int cap_sz = common.CapSz;
            if (file.read(common.CapBuf, 0, cap_sz) != common.CapSz) {
                throw new FormatException();
            }
        }

        if (common.MaxLen > 0) {
            int idx_sz = common.MaxLen * 2;

            common.WrdIdx = new int[(int) common.MaxLen];
            byte[] b_buf = new byte[idx_sz];
            file.seek(common.WrdIdxPtr);
            if (file.read(b_buf, 0, idx_sz) != idx_sz) {
                throw new FormatException();
            }
            for (int i = 0; i < common.MaxLen; i++) {
                common.WrdIdx[i] = ByteArray.B2I(b_buf, i * 2);
            }

            common.CapIdx = new int[(int) common.MaxLen];
            file.seek(common.CapIdxPtr);
            if (file.read(b_buf, 0, idx_sz) != idx_sz) {
                throw new FormatException();
            }

            for (int i = 0; i < common.MaxLen; i++) {
                common.CapIdx[i] = ByteArray.B2I(b_buf, i * 2);
            }
        }
    }

    protected void readIrregularStringData() throws FormatException, IOException {
        byte[] buf = new byte[ISD_SIZE];
        file.seek(lex.IrrHedPtr);
        if (file.read(buf, 0, ISD_SIZE) != ISD_SIZE) {
            throw new FormatException();
        }
        lex.NrIrrBlks = ByteArray.B2I(buf, 0);
        lex.IrrBlkSz = ByteArray.B2I(buf, 2);
        lex.IrrPrevPtr = ByteArray.B2L(buf, 4);
        lex.IrrbufSz = ByteArray.B2I(buf, 8);
        // the file counts these from 0, they are kept counting from 1
        lex.Irr_phr = ByteArray.B2I(buf, 10) + 1;
        lex.Irr_root = ByteArray.B2I(buf, 12) + 1;
        lex.Irrdlmt = buf[14];

        // Old-style files lack these two fields, so they get 1, the same value a stored 0 would
        // produce.
        if (lex.Newstyle_flag == 0) {
            lex.Irr_der = 1;
            lex.Irr_form = 1;
        } else {
            lex.Irr_der = ByteArray.B2I(buf, 15) + 1;
            lex.Irr_form = ByteArray.B2I(buf, 17) + 1;
        }

        // The stored IrrbufSz is replaced by the size of the previous-entry table, NrIrrBlks + 1
        // two-byte values; e.g. 3 blocks give 8 bytes and 4 entries.
        if (lex.NrIrrBlks > 0) {
            lex.IrrbufSz = (lex.NrIrrBlks + 1) * 2;
            byte[] prev_buf = new byte[(int) lex.IrrbufSz];
            file.seek(lex.IrrPrevPtr);
            if (file.read(prev_buf, 0, lex.IrrbufSz) != lex.IrrbufSz) {
                throw new FormatException();
            }
            int sz = lex.NrIrrBlks + 1;
            lex.prev_entr = new int[sz];
            for (int i = 0; i < sz; i++) {
                lex.prev_entr[i] = ByteArray.B2I(prev_buf, (i * 2));
            }
        }
    }

    protected void readMorphHeader() throws FormatException, IOException {
        byte[] buf = new byte[MHD_SIZE];
        file.seek(lex.MorHedPtr);

        // The old layout reads only 60 bytes into the 86-byte buffer; the remaining bytes stay
        // zero and the old-style branch below does not use them.
        if (lex.Newstyle_flag == 0) {
            if (file.read(buf, 0, MHD_SIZE_OLD) != MHD_SIZE_OLD) {
                throw new FormatException();
            }
        } else if (file.read(buf, 0, MHD_SIZE) != MHD_SIZE) {
            throw new FormatException();
        }

        lex.Maxlst = ByteArray.B2I(buf, 0);
        lex.Maxsuf = ByteArray.B2I(buf, 2);
        lex.Maxvar = ByteArray.B2I(buf, 4);
        lex.Maxlvr = ByteArray.B2I(buf, 6);
        lex.Maxflx = ByteArray.B2I(buf, 8);
        lex.Maxatt = ByteArray.B2I(buf, 10);
        lex.Maxbuf = ByteArray.B2I(buf, 12);
        lex.Maxgtnr = ByteArray.B2I(buf, 14);
        lex.Maxgrtnr = ByteArray.B2I(buf, 16);
        // In the old layout the Mattptrn count sits at 18 and the pointers start at 20; the counts
        // and pointers that layout lacks are set to 0.
        if (lex.Newstyle_flag == 0) {
            lex.Maxdsuf = 0;
            lex.Maxpref = 0;
            lex.Maxcirf = 0;
            lex.Maxconv = 0;
            lex.Maxinfatt = 0;
            lex.Mattptrn = ByteArray.B2I(buf, 18);
            lex.Lstptr = ByteArray.B2L(buf, 20);
            lex.Sufptr = ByteArray.B2L(buf, 24);
            lex.Varptr = ByteArray.B2L(buf, 28);
            lex.Lvrptr = ByteArray.B2L(buf, 32);
            lex.Flxptr = ByteArray.B2L(buf, 36);
            lex.Attptr = ByteArray.B2L(buf, 40);
            lex.Bufptr = ByteArray.B2L(buf, 44);
            lex.GtPtr = ByteArray.B2L(buf, 48);
            lex.GrtPtr = ByteArray.B2L(buf, 52);
            lex.Dsufptr = 0;
            lex.Prefptr = 0;
            lex.Cirfptr = 0;
            lex.Convptr = 0;
            lex.MattPtr = ByteArray.B2L(buf, 56);
        } else {
            lex.Maxdsuf = ByteArray.B2I(buf, 18);
            lex.Maxpref = ByteArray.B2I(buf, 20);
            lex.Maxcirf = ByteArray.B2I(buf, 22);
            lex.Maxconv = ByteArray.B2I(buf, 24);
            lex.Maxinfatt = ByteArray.B2I(buf, 26);
            lex.Mattptrn = ByteArray.B2I(buf, 28);
            lex.Lstptr = ByteArray.B2L(buf, 30);
            lex.Sufptr = ByteArray.B2L(buf, 34);
            lex.Varptr = ByteArray.B2L(buf, 38);
            lex.Lvrptr = ByteArray.B2L(buf, 42);
            lex.Flxptr = ByteArray.B2L(buf, 46);
            lex.Attptr = ByteArray.B2L(buf, 50);
            lex.Bufptr = ByteArray.B2L(buf, 54);
            lex.GtPtr = ByteArray.B2L(buf, 58);
            lex.GrtPtr = ByteArray.B2L(buf, 62);
            lex.Dsufptr = ByteArray.B2L(buf, 66);
            lex.Prefptr = ByteArray.B2L(buf, 70);
            lex.Cirfptr = ByteArray.B2L(buf, 74);
            lex.Convptr = ByteArray.B2L(buf, 78);
            lex.MattPtr = ByteArray.B2L(buf, 82);
        }
    }

    protected void readLastCharTable() throws FormatException, IOException {
        int buflen = lex.Maxlst * LSTSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.Lstptr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.lst = new LastChar[lex.Maxlst];
        for (int i = 0; i < lex.Maxlst; i++) {
            // Each 4-byte record holds two single bytes and a two-byte value at offset 2.
            mat.lst[i] = new LastChar(buf[i * 4], buf[i * 4 + 1], ByteArray.B2I(buf, i * 4 + 2));
        }
    }

    protected void readInflRuleTable() throws FormatException, IOException {
        int buflen = lex.Maxsuf * SUFSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.Sufptr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.suf = new InflectionRule[lex.Maxsuf];
        for (int i = 0; i < lex.Maxsuf; i++) {
            // Each 10-byte record holds four two-byte values at offsets 0, 2, 4 and 6 and two
            // single bytes at 8 and 9; record 2 starts at byte 20.
            mat.suf[i] = new InflectionRule(ByteArray.B2I(buf, i * 10), ByteArray.B2I(buf, i * 10
                    + 2), ByteArray.B2I(buf, i * 10 + 4), ByteArray.B2I(buf, i * 10 + 6), buf[i
                    * 10 + 8], buf[i * 10 + 9]);
        }
    }

    protected void readVariableSet() throws FormatException, IOException {
        int buflen = lex.Maxvar * VARSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.Varptr);
        int idx = 0;
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.vars = new VariableSet[lex.Maxvar];
        for (int i = 0; i < lex.Maxvar; i++) {
            // The first two bytes carry an index in their low 15 bits and a continuation flag in
            // NEXT; two single bytes follow.
            idx = ByteArray.B2I(buf, i * 4);
            mat.vars[i] = new VariableSet((idx & ~NEXT), buf[i * 4 + 2], buf[i * 4 + 3],
                                                          ((idx & NEXT) != 0));
        }
    }

    protected void readLangVarietyData() throws FormatException, IOException {
        int buflen = lex.Maxlvr * LVRSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.Lvrptr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.lvr = new LangVarietyIndex[lex.Maxlvr];
        for (int i = 0; i < lex.Maxlvr; i++) {
            mat.lvr[i] = new LangVarietyIndex();
            // Two two-byte values per 4-byte record.
            mat.lvr[i].s1_i = ByteArray.B2I(buf, i * 4);
            mat.lvr[i].s2_i = ByteArray.B2I(buf, i * 4 + 2);
        }
    }

    protected void readInflClassSetTable() throws FormatException, IOException {
        int buflen = lex.Maxflx * FLXSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.Flxptr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.flx = new InflectionClassSet[lex.Maxflx];
        int idx;
        for (int i = 0; i < lex.Maxflx; i++) {
            // Same split as the variable set: low 15 bits are the index and the NEXT bit is the
            // flag, followed by a second two-byte value.
            idx = ByteArray.B2I(buf, i * FLXSIZE);
            mat.flx[i] = new InflectionClassSet(idx & ~NEXT, ByteArray.B2I(buf,
                    i * FLXSIZE + 2), (idx & NEXT) != 0);
        }
    }

    protected void readAttributeSetIndexes() throws FormatException, IOException {
        int buflen = lex.Maxatt * ATTSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.Attptr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.att_i = new AttributeSetIndex[lex.Maxatt];
        for (int i = 0; i < lex.Maxatt; i++) {
            // Two two-byte values per 4-byte record.
            mat.att_i[i] = new AttributeSetIndex(ByteArray.B2I(buf, i * ATTSIZE), ByteArray.B2I(
                    buf, i * ATTSIZE + 2));
        }
    }

    protected void readStringBuffer() throws FormatException, IOException {
        // Maxbuf bytes copied as-is into mat.buf, which getStringBuffer returns.
        mat.buf = new byte[(int) lex.Maxbuf];
        file.seek(lex.Bufptr);

        int len = (int) lex.Maxbuf;
        if (file.read(mat.buf, 0, len) != len) {
            throw new FormatException();
        }
    }

    protected void readInflClassTable() throws FormatException, IOException {
        int buflen = lex.Maxgtnr * GTSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.GtPtr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.gt = new InflectionClass[lex.Maxgtnr];
        for (int i = 0; i < lex.Maxgtnr; i++) {
            // Each two-byte value is stored with -1 as the second constructor argument.
            mat.gt[i] = new InflectionClass((short) ByteArray.B2C(buf, i * GTSIZE), -1);
        }
    }

    protected void readInflRuleSetTable() throws FormatException, IOException {
        int buflen = lex.Maxgrtnr * GRTSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.GrtPtr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.grt = new InflectionRuleSet[lex.Maxgrtnr];
        int idx;
        for (int i = 0; i < lex.Maxgrtnr; i++) {
            idx = ByteArray.B2I(buf, i * GRTSIZE);
            // Only the index and the NEXT flag are kept from each two-byte record.
            mat.grt[i] = new InflectionRuleSet(idx & ~NEXT, (idx & NEXT) != 0);
        }
    }

    protected void readAttributeTable() throws FormatException, IOException {
        int buflen = lex.Mattptrn * MATTSIZE;
        byte[] buf = new byte[buflen];
        file.seek(lex.MattPtr);
        if (file.read(buf, 0, buflen) != buflen) {
            throw new FormatException();
        }

        mat.att = new AttributeSet[lex.Mattptrn];
        for (int i = 0; i < lex.Mattptrn; i++) {
            // Four four-byte values per 16-byte record, e.g. record 1 spans bytes 16 to 31.
            mat.att[i] = new AttributeSet(ByteArray.B2L(buf, i * 16), ByteArray.B2L(buf,
                    i * 16 + 4), ByteArray.B2L(buf, i * 16 + 8), ByteArray.B2L(buf, i * 16 + 12));
        }
    }

    protected void readSPFCValues() throws FormatException, IOException {
        byte[] buf = new byte[4];
        if (file.read(buf, 0, 4) != 4) {
            throw new FormatException();
        }

        // Bytes 0, 1 and 2 become dict.hyph, dict.vari and dict.space, which reach SPFCTable
        // through dict in buildTables.
        dict.hyph = buf[0];
        dict.vari = buf[1];
        dict.space = buf[2];
    }

    protected void buildTables() {
        // build toClassTable
        dict.tocstab = new byte[256];
        for (int i = 0; i < dict.NibTblSz; i++) {
            // Maps the low byte of each collating character whose high byte equals major_cs to
            // that character's index in cl_tbl, cast to a byte. A later entry with the same low
            // byte overwrites an earlier one, and slots with no match stay 0. Example: with
            // major_cs 0, character 0x0065 at index 7 sets tocstab[0x65] = 7.
            if (((dict.cl_tbl[i].chr) >> 8) == dict.major_cs) {
                int his_range = (dict.cl_tbl[i].chr);
                dict.tocstab[his_range & 0xFF] = (byte) i;
            }
        }

        // Created after every dict field, including the values from readSPFCValues, has been set.
        spfc = new SPFCTable(dict);
    }

    // find high offset in WrdIdx
    int getHighOffset(int len) {
        // Words of length len lie back to back from WrdIdx[len] to the start of the next length,
        // or to BufSz for the last length. The span divided by len is the word count, and one less
        // is the last offset. Example: WrdIdx[3] = 100 and WrdIdx[4] = 130 give 10 words and a
        // high offset of 9; len must be at least 1.
        int Idx = common.WrdIdx[len];
        int highOffset = 0;

        if (len == common.MaxLen - 1) { // last wordIdx entry
            highOffset = ((common.BufSz - Idx) / len) - 1;
        } else {
            highOffset = ((common.WrdIdx[len + 1] - Idx) / len) - 1;
        }
        return highOffset;
    }

    // get the CapCode from CapTable
    int getCapCode(int len, int offset) {
        int CapCode = 0;
        int byteOff, bitPos, bytePos, bitMask;

        // One bit per word, counted from bit 0 of the byte at CapIdx[len]; offset 11 reads byte
        // CapIdx[len] + 1 at mask 8. Returns 1 when that bit is set, else 0.
        byteOff = offset / 8; // get byte offset
        bitPos = offset % 8; // get bit pos in byte
        bytePos = common.CapIdx[len] + byteOff; // index in Cap Table
        bitMask = 1 << bitPos;

        if ((common.CapBuf[bytePos] & bitMask) != 0) {
            CapCode = 1;
        }
        return CapCode;
    }

    // get the CSString from Buf
    CSString getString(int len, int offset) {
        // The returned CSString covers the len bytes of word number offset inside common.Buf, with
        // the case code taken from the bit table.
        int Idx = common.WrdIdx[len];
        int CapCode = getCapCode(len, offset);
        return (new CSString(common.Buf, Idx + (offset * len), len, CapCode, null, false));
    }

    // find sector offset
    int findOffset(byte[] word, int len) {
        // Returns the word's index within its length group, or -1 when the buffer is empty, len is
        // outside 1 to MaxLen - 1, or no match is found.
        int lowOffset = 0, highOffset = 0, midOffset = 0;
        int inc;
        int Idx;

        if (common.BufSz == 0) {
            return -1;
        }

        // word length not below word table size or word length is less than 1
        if (len >= common.MaxLen || len < 1) {
            return -1;
        }

        Idx = common.WrdIdx[len];

        // binary search
        byte[] str1 = word;
        highOffset = getHighOffset(len);
        while (lowOffset <= highOffset) {
            midOffset = (lowOffset + highOffset) / 2;
            // ByteArray.BV decides the order: a negative result sends the search to the lower
            // half, a positive one to the upper half, and 0 is a match.
            if ((inc = (ByteArray.BV(str1, 0, common.Buf, Idx + (midOffset * len), len))) < 0) {
                highOffset = midOffset - 1;
            } else if (inc > 0) {
                lowOffset = midOffset + 1;
            } else {
                return midOffset;
            }
        }
        return -1;
    }

    /**
     * The input's own length picks the group to search; null means not found.
     */
    public CSString lookup(CSString string) {
        int Len, offset;

        Len = string.length();
        if ((offset = findOffset(string.toByteArray(), Len)) >= 0) {
            return (getString(Len, offset));
        } else {
            return (null);
        }
    }

    /**
     * Collects every word of length len whose first byte is inChar. The key is that single byte,
     * so the match from findOffset may sit anywhere in the run. The first loop walks back to the
     * run's start, and the second walks forward until the first byte changes or the group ends.
     * Returns null instead of an empty array.
     */
    public CSString[] lookup(byte inChar, int len) {
        int offset;
        int highOffset = 0;
        byte[] word = new byte[1];
        CSString string = null;
        Vector strings = new Vector();

        word[0] = (byte) inChar;
        if ((offset = findOffset(word, len)) >= 0) {
            // may have to back up
            for (; offset > 0; offset--) {
                // Stops at the first earlier word with a different first byte, which leaves offset
                // on the run's first word.
                string = getString(len, offset - 1);
                if (string.byteAt(0) != inChar) {
                    break;
                }
            }
            // get words starting with inChar
            highOffset = getHighOffset(len);
            for (; offset <= highOffset; offset++) {
                string = getString(len, offset);
                if (string == null) {
                    break;
                }
                if (string.byteAt(0) != inChar) {
                    break;
                }
                strings.addElement(string);
            }
            if (strings.size() > 0) {
                CSString[] strArray = new CSString[strings.size()];
                strings.copyInto(strArray);
                return strArray;
            }
        }
        return (null);
    }

    /**
     * Returns true only for a word found in the common dictionary that passes the checks below; an
     * unknown word returns false with no error bit set. A word with the period flag sets error bit
     * 13 and fails, and option bit 1 turns on the case check, which sets error bit 3 on a
     * mismatch. Example: dictionary case code 1 with input case code 0 sets bit 3.
     */
    public boolean verify(CSString word, BitSet options, BitSet errors) {
        boolean status = false;
        CSString bword;
        int bcap, wcap;

        bword = lookup(word);
        if (bword != null) {
            if (word.getPeriod()) {
                errors.set(13);
                return (false);
            }
            if (options.get(1)) {
                /*
                 * Case sensitive: a dictionary word with case code 0 accepts
                 * input case codes 0, 1 and 2; one with case code 1 accepts
                 * input case codes 1 and 2. Anything else is flagged.
                 */
                bcap = bword.getCapCode();
                wcap = word.getCapCode();
                if (!(((bcap == 0) && ((wcap == 0)
                        || (wcap == 1) || (wcap == 2)))
                        || ((bcap == 1) && ((wcap == 1) || (wcap == 2)))))
                {
                    errors.set(3);
                } else {
                    status = true;
                }
            } else {
                status = true;
            }
        }
        return (status);
    }

    public String toString() {
        return language;
    }

    // returns true if block found and fills BlockInfo
    public boolean GetBlockInfo(byte[] str, BlockInfo fillInfo) {
        // Binary search over the NrEntBlks + 1 keys in bin_buffer. Any non-negative BV result
        // moves lh right, so with ascending keys lh ends as the number of keys not greater than
        // str, and the block is lh - 1. The offset is DicDatPtr plus the block number times
        // EntBlkSz; e.g. block 2 with 1024-byte blocks lies at DicDatPtr + 2048.
        int lh, rh, mh = 0, inc = 0;
        int key;

        byte bin_buffer[] = dict.bin_buffer;

        lh = 0;
        rh = dict.NrEntBlks;
        while (lh <= rh) {
            mh = (lh + rh) / 2;
            key = dict.bin_wordp[mh]; // key points to first byte of mh's word
            inc = (ByteArray.BV(str, 0, bin_buffer, key, (dict.bin_wordp[mh + 1] - key)));
            if (inc < 0) {
                rh = mh - 1;
            } else {
                lh = mh + 1;
            }
        }
        // lh stays 0 only if every comparison was negative, the last one being against key 0, so
        // str sorts before every block.
        if ((lh == 0) && (inc < 0)) {
            return false;
        }
        fillInfo.BlockNo = lh - 1;
        fillInfo.Offset = lex.DicDatPtr + dict.EntBlkSz * (lh - 1);
        fillInfo.Length = dict.EntBlkSz;
        return true;
    }

    // fill BlockInfo structure if exists.
    public boolean GetBlockInfo(int blocknum, BlockInfo fillInfo) {
        // Same offset formula as above, applied to a block number below NrEntBlks without any
        // search.
        if (blocknum < dict.NrEntBlks) {
            fillInfo.BlockNo = blocknum;
            fillInfo.Offset = lex.DicDatPtr + dict.EntBlkSz * blocknum;
            fillInfo.Length = dict.EntBlkSz;
            return true;
        }
        return false;
    }

    // fill BlockInfo structure if exists.
    public boolean GetEntryBlockInfo(int entry_num, BlockInfo fillInfo) {
        // Same search as GetBlockInfo, but it compares entry_num with dict.sect[mh]. dict.sect
        // needs at least NrEntBlks + 1 ascending values, and the block is the last index whose
        // value does not exceed entry_num. Example: sect values 0, 50, 120 and entry 75 give block
        // 1.
        int lh, rh, mh = 0, inc = 0;

        lh = 0;
        rh = dict.NrEntBlks;
        while (lh <= rh) {
            mh = (lh + rh) / 2;
            inc = entry_num - dict.sect[mh];
            if (inc < 0) {
                rh = mh - 1;
            } else {
                lh = mh + 1;
            }
        }
        if ((lh == 0) && (inc < 0)) {
            return false;
        }
        fillInfo.BlockNo = lh - 1;
        fillInfo.Offset = lex.DicDatPtr + dict.EntBlkSz * (lh - 1);
        fillInfo.Length = dict.EntBlkSz;
        return true;
    }

    /**
     * These getters return the arrays held in MorphData and DictionaryAccess themselves, so
     * changes a caller makes to their elements are seen by every other user of this dictionary.
     */
    InflectionRule[] getInflRuleTable() {
        return mat.suf;
    }

    InflectionRuleSet[] getInflRuleSetTable() {
        return mat.grt;
    }

    InflectionClass[] getInflClassTable() {
        return mat.gt;
    }

    InflectionClassSet[] getInflClassSetTable() {
        return mat.flx;
    }

    LastChar[] getLastCharTable() {
        return mat.lst;
    }

    SPFCTable getSPFCTable() {
        return spfc;
    }

    VariableSet[] getVariableSetTable() {
        return mat.vars;
    }

    ColItem[] getColTable() {
        return dict.cl_tbl;
    }

    byte[] getStringBuffer() {
        return mat.buf;
    }
}
