/*
 * Holds one rule-set entry: m_infrul_i indexes the inflection rule table, and m_next says whether
 * the following entry continues the set.
 */
package com.novell.collexion.morphology;

class InflectionRuleSet {

    InflectionRuleSet(int m_infrul_i, boolean m_next) {
        this.m_infrul_i         = m_infrul_i;
        this.m_next             = m_next;
    }

    int                         m_infrul_i;
    boolean                     m_next;

}
