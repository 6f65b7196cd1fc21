package com.novell.collexion.morphology;

import java.util.BitSet;

/*
An attribute set from the morphology attributes table, four 32-bit sections.
The NEXT flag in the first section marks that another set follows.
*/

class AttributeSet {

/**
 * Flag bit in section1 marking that the next attribute set in the table continues this entry.
 */
protected static final long NEXT = 0x80000000;
protected static final int ATTRIBUTE_SIZE = 128;
protected static final int SECTION_SIZE = 32;
protected static final int SECTION_ONE   = 0;
protected static final int SECTION_TWO   = 1;
protected static final int SECTION_THREE = 2;

long section1; long section2; long section3; long section4; 
boolean next;

AttributeSet(long section1, long section2, long section3, long section4)
{
	// The flag is read before it is masked off, so it never shows up as attribute 31.
	this.next = ((section1 & this.NEXT)!=0);
	this.section1 = section1 & 0x7fffffff;
	this.section2 = section2; 
	this.section3 = section3;
	this.section4 = section4;
}

static BitSet toBitSet(AttributeSet att)
{
	return toBitSet(att.section1, att.section2, att.section3, att.section4);
}

/**
 * Bit i of the result comes from bit i % 32 of section i / 32.
 */
static BitSet toBitSet(long section1, long section2, long section3, long section4)
{
	BitSet bs = new BitSet(ATTRIBUTE_SIZE);
	for (int i = 0; i < ATTRIBUTE_SIZE; i++) {
		long section;
		int section_index = i/SECTION_SIZE;
		int offset = i % SECTION_SIZE;
		
		switch(section_index) {
			case SECTION_ONE:
				section = section1;
				break;
			case SECTION_TWO:
				section = section2;
				break;
			case SECTION_THREE:
				section = section3;
				break;
			default:
				section = section4;
				break;
		}
		// An int shift uses only the low five bits of i. For example i = 40 tests bit 8 of
		// section2.
		if ( (((1 << i) & section) >0) ) {
			bs.set(i);
		}		
	}
	return bs;
}
}

/*
COMMENT ON BYTE ORDER ISSUES:

The dictionary is stored in LITTLE ENDIAN byte order, whereas Java is BIG ENDIAN.
Values read from it must be assembled byte by byte (see ByteArray).
*/
