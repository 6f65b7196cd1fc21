package com.novell.collexion.morphology;

// m_infrulset: Pointer to InflectionRuleSet.
// rat_i: Index for AttributeSet in AttributeSetIndex.
class InflectionClass {

    /**
     * Links an inflection class to its rule set. A negative m_infrulset_i means no rules, and
     * Generator skips such classes.
     */
    InflectionClass(
        short                   m_infrulset_i,
        int                     rat_i)
    {
        this.m_infrulset_i      = m_infrulset_i;
        this.rat_i              = rat_i;
    }

    short                       m_infrulset_i;
    int                         rat_i;

}
