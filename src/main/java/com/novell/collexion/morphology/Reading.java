package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

/**
 * A generated reading, or lemma, for a morphological
 * analysis.  Contract class between client and
 * DALMorphology manager.
 */
public class Reading {

    /**
     * The markers are negative so they cannot clash with rule indices, which getAttributes uses
     * from 1 up; any rat_i <= 0 means the entry's own attributes.
     */
    protected  static final int ROOT = -1;
    protected  static final int IRR_FORM = -2;
    protected  static final int IRR_ROOT = -3;

    protected   ClientContext  cc;          // used to create temp-cs's
    protected   CSString       form;        // the inflected form, i.e. os homens
    protected   int           rat_i;        // rat index into MorphData
    protected   Entry          entry;       // the root entry

    /**
     * Constructs a new Reading for the specified
     * <i>entry</i>.
     * 
     * @param e the <code>Entry</code> to base the reading on.
     * @param c the <code>ClientContext</code> in which the <i>entry</i>
     *          was found.  Shared info such as caplist lives here.
     */
    Reading(Entry e, ClientContext c) {

        this(e, c, ROOT);

    }


    /**
     * Constructs a new Reading for the specified
     * <i>entry</i> with inflectional properties
     * defined by <i>rat_i</i>.
     * 
     * @param e the <code>Entry</code> to base the reading on.
     * @param c the <code>ClientContext</code> in which the <i>entry</i>
     *          was found.  Shared info such as caplist lives here.
     * @param rat_i the index into <code>RatData</code>
     *        for the rule which suffixed the entry.
     */
    Reading(Entry e, ClientContext c, int rat_i) {

        this(e, c, rat_i, null);

    }


    /**
     * Constructs a new reading from <i>rdg</i>, using a copy of
     * its entry and its <code>ClientContext</code>.
     * 
     * @param rdg to copy
     * @param irr_i the index for the new reading
     * @param s the surface form to use
     */
    Reading(Reading rdg, int irr_i, CSString s) {

        // Built on the clone from rdg.getEntry(), not on rdg's own Entry object.
        this(rdg.getEntry(), rdg.cc, irr_i, s);

    }


    /**
     * Constructs a new Reading from the given parameters.
     * 
     * @param e the Entry to base the reading on
     * @param c the ClientContext in which to create the reading
     * @param rat_i the index into RatData
     * @param s the specific surface form to use instead of the
     *        default form given by <i>entry</i>
     */
    Reading(Entry e, ClientContext c, int rat_i, CSString s) {

        this.entry = e;
        this.cc = c;
        EntryCodes ec = e.codes;
        int caplist = ec.getCap();
        BitSet capinfo = c.getCapPattern(caplist);
        boolean period = ec.isPeriod();

        // With s, the form takes the entry's capitalization list, its pattern and its period flag;
        // without s, the entry supplies its own form.
        if  (s != null) {
            this.form = new CSString(s, caplist, capinfo, period);
        } else {
            this.form = e.toCSString(c);
        }

        // The else belongs to the inner if. For a non-root entry, rat_i keeps Java's default 0,
        // which getAttributes treats like ROOT.
        if  (e.isRoot())
            if  (e.codes.getFlx() == 0) {
                this.rat_i = ROOT;
            } else {
                this.rat_i = rat_i;
            }
    }


    /**
     * The surface form of this Reading.
     *
     * @return the inflected form represented by the Reading.
     */
    public String toString() {
        return this.form.toString(this.cc);
    }


    /**
     * The root form of this Reading.  To obtain
     * the root Entry, use <code>getEntry()</code>.
     *
     * @return the root form represented by the Reading.
     */
    public String toRootString() {

        return this.entry.toCSString(cc).toString(cc);

    }


    /**
     * The set of BitSet attributes for this Entry.
     * 
     * @return the BitSet[] of attributes.
     */
    public BitSet[] getAttributes() {

        int  attr_i = 0;
        int mask_i = 0;
        long l1;
        long l2;
        long l3;
        long l4;


        MorphData mat = cc.md.mat;
        Vector v = new Vector();
        int eatn = this.entry.codes.getDat();     // current eat
        int ratn = this.rat_i;     // current rat


        // Rule indices are 1-based: rat_i n uses att_i[n - 1].
        if  (ratn > 0) {
            attr_i = mat.att_i[ratn - 1].attr_i;
            mask_i = mat.att_i[ratn - 1].mask_i;
        }

        //get root attribute

        do {
            if  (ratn <= 0) {
                l1 = mat.att[eatn].section1;
                l2 = mat.att[eatn].section2;
                l3 = mat.att[eatn].section3;
                l4 = mat.att[eatn].section4;
            } else {
                // Entry bits outside the rule mask, plus the rule's bits: with entry 1100, mask
                // 0100 and rule 0001, the word is 1001.
                l1 = (mat.att[eatn].section1 & ~mat.att[mask_i].section1) 
                    | mat.att[attr_i].section1;
                l2 = (mat.att[eatn].section2 & ~mat.att[mask_i].section2)
                    | mat.att[attr_i].section2;
                l3 = (mat.att[eatn].section3 & ~mat.att[mask_i].section3) 
                    | mat.att[attr_i].section3;
                l4 = (mat.att[eatn].section4 & ~mat.att[mask_i].section4) 
                    | mat.att[attr_i].section4;
            }

            v.addElement(AttributeSet.toBitSet(l1, l2, l3, l4));

            // With a rule, the entry record stays fixed and each chained rule record adds a set;
            // without a rule, the entry's own chain is walked. At least one set is always
            // returned.
            if  (ratn > 0 && mat.att[attr_i].next) {
                attr_i++;
                continue;
            }

            if  (ratn <= 0 && mat.att[eatn].next) {
                eatn++;
                continue;
            }
            break;
        } while (true);

        BitSet[] temp = new BitSet[v.size()];

        v.copyInto(temp);

        return temp;

    }


    /**
     * The caplist of this Reading.
     * 
     * @return the capitalization list.
     */
    public int getCap() {

        return this.entry.codes.getCap();

    }


    /**
     * The flex class of this Reading.
     * 
     * @return the flex class used to construct the Reading.
     *         See: <code>MorphCode</code> and <code>InflectionClassSet</code>
     */
    public int getFlx() {

        return this.entry.codes.getFlx();

    }


    /**
     * The DAT index (eat) of this Reading.
     *
     * @return the Dat index of the root form;
     *         see: <code>MorphData</code>
     */
    public int getEat() {

        return this.entry.codes.getDat();

    }


    // * hyphenations flag
    public int getHyp() {

        return this.entry.codes.getHyp();

    }


    // * irregular flag
    public int getIrr() {

        return this.entry.irr_i;

    }


    // * rat index
    public int getRat() {

        return this.rat_i;

    }


    /**
     * Return whether or not the Reading contains a period.
     * @return <code>true</code> if this Reading contains a period.  Otherwise,
     *         <code>false</code>.
     */
    public boolean isPeriod() {

        return this.entry.codes.isPeriod();

    }


    /**
     * Returns whether or not this Reading should be excluded
     * from morphological analysis.
     * 
     * @return <code>true</code> if this Reading should be excluded
     *         from morphological analysis.  Otherwise, <code>false</code>.
     */
    public boolean isMorphIgnore() {

        return this.entry.codes.isMorphIgnore();

    }


    public boolean isSpellIgnore() {

        return this.entry.codes.isSpellIgnore();

    }


    public boolean isVarietyA() {

        return this.entry.codes.isVarietyA();

    }


    public boolean isVarietyB() {

        return this.entry.codes.isVarietyB();

    }


    /**
     * Return the ClientContext in which the <code>Reading</code>,
     * Entry, and form strings live.
     */
    public ClientContext getCC() {

        return this.cc;

    }


    /**
     * Return the copy of the <code>Entry</code> held by this Reading.
     */
    public Entry getEntry() {

        // Callers get a clone, not the Entry this Reading holds.
        return (Entry)this.entry.clone();

    }


}
