package com.novell.collexion.morphology;

// For pointer values (e.g. m_infcl_i_start) see InflectionClass. If m_next is
// true
// an IrrFlx should be looked for in the next m_infcl value.
class InflectionClassSet {

    /**
     * Holds a range of inflection class indices. m_next set means the following element continues
     * this set.
     */
    InflectionClassSet
        (int m_infcl_i_start, int m_infcl_i_end, boolean m_next)
    {
        this.m_infcl_i_start    = m_infcl_i_start;
        this.m_infcl_i_end      = m_infcl_i_end;
        this.m_next             = m_next;
    }

    int                         m_infcl_i_start;
    int                         m_infcl_i_end;
    boolean                     m_next;
}
