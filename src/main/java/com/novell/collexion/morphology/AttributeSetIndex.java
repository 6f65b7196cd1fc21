package com.novell.collexion.morphology;

/**
 * Pairs an attribute table index with its match table mask.
 */
class AttributeSetIndex {
	/* index to table of morphological attributes in dictionary. */
	int attr_i;
	
	/* match table mask */
	int mask_i;

	/* constructor */
	AttributeSetIndex (int attr_i, int mask_i) {
		this.attr_i = attr_i;
		this.mask_i = mask_i;
	}
}
