package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

/**
 * This class holds entry word data that is common to several modules.
 */

class Entry
{
	protected static final int ENTRY = 0x00;
	protected static final int ROOT = 0x01;
	protected static final int IRR_FORM = 0x02;
	protected static final int IRR_ROOT = 0x03;
	protected static final int PARALLEL = 0x04;

	private CSString csstring;  /* Read through toCSString() and set through setCSString(). */
	EntryCodes codes;
	int irr_i;
	int cvb;

	/**
	 * Set only by the root constructor and by clone. Other entries stay false.
	 */
	boolean root; // if entry.isRoot then this entry is root.
			
/**
 * Constructor for new non-root entries.
 */
	
	private Entry(CSString s, EntryCodes codes)
	{
		this.csstring = s;
		// Codes are cloned so the caller's object is not shared. Null codes become all zeros.
		if (codes != null)
			this.codes = (EntryCodes)codes.clone();
		else this.codes = new EntryCodes(0,0,0,0);

	}
/**
 * Constructor for new root entries.
 */
 	Entry(CSString s, EntryCodes codes, int irr_i, int cvb) {
 		this(s, codes);
		this.irr_i = irr_i;
		this.cvb = cvb;
		this.root = true;
 	}
	
/**
 * Copy the Entry object, returns reference to the (cloned) object.
 */
	public Object clone() {
		// The copy gets a new CSString and cloned codes, so it can be changed on its own.
		Entry e = new Entry(new CSString(this.csstring), (EntryCodes)this.codes.clone());
		e.irr_i = this.irr_i;
		e.cvb = this.cvb;
		e.root = this.root;
		return e;
	}
	
	
/**
 * Returns true if the entry is root.
 */
	boolean isRoot()
	{
		// An entry whose codes were set to null never counts as root.
		return codes!=null ? this.root : false;
	}
			
			

/**
 * Returns the attributes for this Entry object. <BR>
 *
 * The attribute sets are read from the morphology <BR>
 * attributes table, following the NEXT links. <BR>
 */
    public BitSet[] getAttributes(ClientContext context) {
    	MorphData mat = context.md.mat;
    	Vector v = new Vector();
		// Sets are read from getDat() onward while next is set. For example, if only set 7 has
		// next, sets 7 and 8 give two BitSets.
		int attr = codes.getDat();    		
		while (true) {
	    	v.addElement(AttributeSet.toBitSet(
	    	 mat.att[attr].section1, mat.att[attr].section2, mat.att[attr].section3, mat.att[attr].section4));
			if (!mat.att[attr].next) break;
			attr++;
		}
		BitSet[] b = new BitSet[v.size()];
	    v.copyInto(b);
	    return b;
    }

/**
 * Returns the string value of this entry, with the CAP code, <BR>
 * CAP pattern and PERIOD taken from the entry codes.<BR>
 */
	CSString toCSString(ClientContext context) {			
		// The one cap code from the entry codes supplies both the CAP code and its pattern.
		return new CSString(this.csstring, codes.getCap(), context.getCapPattern(codes.getCap()), codes.isPeriod());
	}

/**
 * Sets the string value for this object. 
 */
	void setCSString(CSString str) {
		this.csstring = str;
	}
}
