/*
 * Unpacks four int code words into masked values and flag bits. The constructor hands each word to
 * its setter, which splits off the flag bits and keeps the low bits for the matching getter. The
 * two variety flags combine into VARIETY_A, VARIETY_B or VARIETY_AB, and isSameVariety compares
 * that result with a ClientContext's lang_variety.
 */
package com.novell.collexion.morphology;

class EntryCodes implements Cloneable {

    final static int VARIETY_A = 0x01;
    final static int VARIETY_B = 0x02;
    final static int VARIETY_AB = VARIETY_A | VARIETY_B;

    private int cap_i;
    private int flx_i;
    private int dat_i;
    private int hyp_i;
    private boolean period;
    private boolean variety_a;
    private boolean variety_b;
    private boolean spell_ignore;
    private boolean morph_ignore;

    EntryCodes() {
    }

    EntryCodes(
        int cap,
        int flx,
        int dat,
        int hyp)
    {
        setCap(cap);
        setFlx(flx);
        setDat(dat);
        setHyp(hyp);
    }

    /**
     * Bit 0x8000 becomes morph_ignore and the low 15 bits become cap_i; setHyp splits its word the
     * same way into period and hyp_i.
     */
    void setCap(int cap) {
        morph_ignore = (((cap&0x8000) > 0) ? true : false);
        cap_i = cap&0x7fff;
    }

    /**
     * The two variety bits are inverted, so a clear bit means the variety applies. For example,
     * flx 0x1005 gives variety_a false, variety_b true, spell_ignore false and flx_i 5.
     */
    void setFlx(int flx) {
        variety_a = (((flx&0x1000) > 0) ? false : true);
        variety_b = (((flx&0x2000) > 0) ? false : true);
        spell_ignore = (((flx&0x4000) > 0) ? true : false);
        flx_i = flx&0xfff;
    }

    void setDat(int dat) {
        dat_i = dat&0xfff;
    }

    void setHyp(int hyp) {
        period = (((hyp&0x8000) > 0) ? true : false);
        hyp_i = hyp&0x7fff;
    }

    int getCap() {
        return cap_i;
    }

    int getFlx() {
        return flx_i;
    }

    int getDat() {
        return dat_i;
    }

    int getHyp() {
        return hyp_i;
    }

    boolean isPeriod() {
        return period;
    }

    boolean isVarietyA() {
        return variety_a;
    }

    boolean isVarietyB() {
        return variety_b;
    }

    /**
     * If variety_a and variety_b are both true or both false, the result is VARIETY_AB.
     */
    int getVariety() {
        int variety;
        if (variety_a && (!variety_b)) {
            variety = VARIETY_A;
        } else if (variety_b && (!variety_a)) {
            variety = VARIETY_B;
        } else {
            variety = VARIETY_AB;
        }
        return variety;
    }

    boolean isSameVariety(ClientContext cc) {
        boolean same = true;
        int variety = getVariety();
        // VARIETY_AB on either side always counts as a match. Otherwise the single varieties must
        // be equal, so A against B gives false.
        if (cc.lang_variety != VARIETY_AB && variety != VARIETY_AB) {
            same = (cc.lang_variety == variety);
        }
        return same;
    }

    boolean isSpellIgnore() {
        return spell_ignore;
    }

    boolean isMorphIgnore() {
        return morph_ignore;
    }

    @Override
    public synchronized Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace(System.out);
        }
        return obj;
    }

}
