package com.novell.collexion.morphology;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

import com.novell.collexion.common.Language;

/**
 * This class maintains client context associated with
 * the application session.
 */

public class ClientContext {

// Constants 
static final int MR_READ = 1; 
static final int MR_UNLOCK = 2; 
/**
 * At most this many blocks stay in memory. Slots are created the first time they are needed.
 */
private static final int MAX_CACHE = 50;

MorphologyDictionary md;

int lang_variety;

//Cache-related:
RandomAccessFile dict_file;
CacheBlock[] cache = new CacheBlock[MAX_CACHE];
int last_cache_block = 0;

// bitset for token parse modes  
BitSet verify_mode;
BitSet analyze_mode;
BitSet generate_mode;

// Cache statistics counters:
public static int new_blocks;
/**
 * Static, so these count blocks across every context.
 */
public static int in_mem_blocks;

// This constructor is provided for instances when we don't know the variety code:
public ClientContext(MorphologyDictionary md) throws IOException {
	this(md, null);
}

public ClientContext(MorphologyDictionary md, String variety) throws IOException {
	this.md = md;
	
	// Initialize parse mode bitsets:
	verify_mode = new BitSet();
	verify_mode.set(1);
	verify_mode.set(4);

	verify_mode.set(5);
	verify_mode.set(6);
	verify_mode.set(9);

	analyze_mode = new BitSet();
	analyze_mode.set(4);
	analyze_mode.set(5);
	analyze_mode.set(6);

	generate_mode = new BitSet();

	// Opened read-only here and closed in finalize.
	dict_file = new RandomAccessFile(md.name, "r");

	// Determine language variety code:
	if (variety != null && variety.length() > 0) {
		// A null or empty variety gives 3. Both header pairs are checked before the fixed codes,
		// so a header match wins.
		byte bv[] = new byte[2];
		bv = variety.getBytes("8859_1");

		// Compare the first two bytes of the code with the
		// variety codes in the lexicon file header.
		if (bv[0] == md.lex.variety[0] && bv[1] == md.lex.variety[1]) {
			lang_variety=1;
		}
		else if (bv[0] == md.lex.variety[2] && bv[1] == md.lex.variety[3]) {
			lang_variety=2;
		} else if (variety.equals(Language.DC_ENGLISH_AUSTRALIA)) {
			lang_variety=3;
		} else if (variety.equals(Language.DC_ENGLISH_CANADA)) {
			lang_variety=2;
		} else if (variety.equals(Language.LC_DUTCH)) {
			lang_variety=1;
		} else {
			lang_variety=3;
		}
	}
	else {
		lang_variety=3;
	}
}

    /**
     * Any mode other than MR_READ releases bi.ICache and returns false. Each successful MR_READ needs
     * one matching release, or the slot is never reused.
     */
    public synchronized boolean getBlockBuffer(BlockInfo bi, PByteArray pba, int mode) {
       
//		If you are unlocking, then decrement the reference count of the data block:
		if (mode != MR_READ) {
			cache[bi.ICache].ref_count--;
			return false;
		}

		// bi.ICache is only a hint. The slot may since hold another block, so its number is
		// rechecked.
		if (bi.ICache == -1 || cache[bi.ICache].block_no != bi.BlockNo) {
			int blk=-1; // blk is a cached block to be reused

			// Stops at the first empty slot and remembers the last unreferenced slot as a reuse
			// candidate.
			for (int i=0; i < MAX_CACHE; i++) {
				if (cache[i] == null) {
					cache[i] = new CacheBlock();
					blk = -1;
					break;
				}
				else if (cache[i].block_no == bi.BlockNo) { // block is already read
					in_mem_blocks++;

					pba.data = cache[i].data;
					cache[i].ref_count++;

					// Record this in bi so next time through we could avoid all this lookup:
					bi.ICache = i;
					return true;
				}
				else if (cache[i].ref_count == 0) { // else see if it should be reused.
					blk  = i;
				}
			}

//			Find i/o place for the block:
			if (blk != -1)
				last_cache_block = blk;
			else if (last_cache_block == MAX_CACHE) //  Rotate cache in a round-robin fashion
				last_cache_block = 0;

			// When no free slot was found, slots are taken round-robin, wrapping to 0 at
			// MAX_CACHE.
			blk = last_cache_block++;

			cache[blk].block_no = -1;
			cache[blk].data = new byte [bi.Length+2];
			// The read fills only the first Length bytes, so these two trailing bytes stay 0xFF.
			cache[blk].data[bi.Length] = cache[blk].data[bi.Length+1] = (byte) 0xFF;
			new_blocks++; /* increase the block read counter */

//			Read the block into the chosen slot:
			try {
				if (readDictFile(cache[blk].data, bi.Length, bi.Offset) == false) {
					// Marks the slot empty so no later lookup matches the partly read data.
					cache[blk].block_no = -1;
					return false;
				}
			} catch (java.io.IOException e) { e.printStackTrace(System.out); return false; } 			
//			We have successfully buffered this block
			bi.ICache = blk;
			// The caller holds the first reference.
			cache[blk].ref_count = 1;
			pba.data = cache[blk].data;
			cache[blk].block_no = bi.BlockNo;
			return true;
		}
		else  { // block is already cached at bi.ICache

			pba.data = cache[bi.ICache].data;
			cache[bi.ICache].ref_count++;
		}
		return true;
    }

/**
 * Returns false when the file is closed or a single read returns fewer than length bytes.
 */
synchronized boolean readDictFile(byte[] b, int length, long offset) throws IOException{
	if (dict_file != null) {
		dict_file.seek(offset);
		if (dict_file.read(b, 0, length) == length )
			return true;
	}
	return false;
}
 
/**
 * Indexes below NrMemCod are cloned from the memory table. Indexes below NrSectCod are read as
 * four little-endian 16-bit values, for example at CodTblPtr + 80 for index 10. Any larger index
 * fails.
 */
public boolean getCodes(int atr_loc, Entry entry) {
    try {
        if (atr_loc < md.lex.NrMemCod) {
            entry.codes = (EntryCodes) md.entryCodesTable[atr_loc].clone();
        }
        else if (atr_loc < md.lex.NrSectCod) {
            byte[] cods = new byte[8];                      
            if (readDictFile(cods, 8, md.lex.CodTblPtr + 8 * atr_loc) == false)
                return false;
    		
            entry.codes = 
                new EntryCodes(ByteArray.B2I(cods, 0), ByteArray.B2I(cods, 2), ByteArray.B2I(cods, 4), ByteArray.B2I(cods, 6));
        }
        else return false;
    } catch (java.io.IOException e) { e.printStackTrace(System.out); return false; } 			
    return true;
}

/**
 * Code 0 means no capitals, 1 the first letter, and 2 all 64 positions. Higher codes read table
 * entry capCode - 3, for example capCode 5 at CapBufPtr + 16. A failed read leaves the pattern
 * empty.
 */
public BitSet getCapPattern(int capCode) {
	BitSet pattern = new BitSet(64);
	if (capCode == 0) {
		// All low case - do nothing
		return pattern;
	}
	
	if (capCode == 1) {
		// First letter is capitalized
		pattern.set(0);
	} else if (capCode == 2) {
		// All capitalized.
		for (int i=0; i < 64; i++)
			pattern.set(i);
	} else {
	// Get the pattern from the dictionary:
		try {
			byte[] caps = new byte[8]; 
			if (readDictFile(caps, 8, md.lex.CapBufPtr + 8 * (capCode-3)) == true) {
				long word0 = ByteArray.B2L(caps, 0);
				long word1 = ByteArray.B2L(caps, 4);
				for (int j = 0; j < 32; j++) {
					if (((1L << j) & word0) == (1L << j)) 
					 		pattern.set(j);
				}
				// Bit j of the second word maps to position 32 + j.
				for (int j = 32; j < 64; j++) {
					if (((1L << (j-32)) & word1) == (1L << (j-32)))
						pattern.set(j);
					}
			}
		} catch (java.io.IOException e) { e.printStackTrace(System.out); } 			
	}
	return pattern;
}

protected void finalize(){
	if(dict_file!=null){
		try {
			// Errors on close are ignored.
			dict_file.close();
			dict_file=null;
		} catch(IOException e){ }
	}
}

}
