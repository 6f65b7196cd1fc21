package com.novell.collexion.morphology;

public class BlockInfo { /* Location of a dictionary block and the cache slot holding it. */

	int BlockNo;
	long Offset;
	/**
	 * Cache slot index into ClientContext.cache; -1 means not yet cached.
	 */
	int ICache;
	int Length;
}
