package com.novell.collexion.morphology;

/**
 * Offsets, sizes and loaded tables used to read and rebuild dictionary entries.
 */
class DictionaryAccess {
	byte major_cs;

/* Entry block index: number and size of the entry blocks and their locations in the dictionary file. */

	int NrEntBlks;
	int EntBlkSz;
	long EntwrdPtr;
	long EntbufPtr;
	int EntbufSz;	

/* The current entry block and the starting offsets of its words. */

	byte[] bin_buffer;
	int[] bin_wordp;
	
/* Section table data and the number of the current section. */
	byte[] sect;
	short cur_sec;    

	ColItem[] cl_tbl;

/* Nibble table used to rebuild compressed entry words. */

	long NibTblPtr;
	int NibTblSz;
	byte[] NibTbl;
	
	byte[] tocstab;
	
	byte hyph;
	byte vari;
	byte space;	
}
