/*
 * Holds only package-visible fields: long values, byte and int arrays, and int sizes.
 */
package com.novell.collexion.morphology;

class CommonDictionary {
	int MaxLen;
	long BufPtr;
	byte[] Buf;
	int BufSz;
	long WrdIdxPtr;
	int[] WrdIdx;
	long CapPtr;
	byte[] CapBuf;
	int CapSz;
	long CapIdxPtr;
	int[] CapIdx;
}
