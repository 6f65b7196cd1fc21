package com.novell.collexion.morphology;

import java.util.Vector;

/**
 * Data structure to hold a transient context used while
 * finding morpho-syntactic rules and applying them:
 * i.e. the rule and variable tables and the visit state.
 */
class RuleContext {

    /**
     * All fields are package-visible and mutable, and the class has no methods, so users set and
     * reset the state directly.
     */
    CSString str;                       // input/output CSString
    ClientContext cc;                   // this client context
    DictContext dc;                     // this dictionary context
    SPFCTable spfc;                     // the character table
    byte[] s_buffer;                    // scratch buffer

    VariableSet[] vs_tbl;               // variable set table
    InflectionRule[] ir_tbl;            // inflection rule table
    InflectionRuleSet[] irs_tbl;        // inflection rule set table
    InflectionClass[] ic_tbl;           // inflection class table
    InflectionClassSet[] ics_tbl;       // inflection class set table


    Vector buffer = new Vector();       // text buffer
    /**
     * suf_i and rat start at -1, while irs_i starts at 0.
     */
    int suf_i = -1;                     // suffix list index
    int rev;                            // rule end value
    int prv;                            // prev. visit char value

    int rat = -1;             // index of the alternation
    int irs_i = 0;                      // inflection rule set index
    Entry entry;                  // lexical entry

    CSString form;                      // text to be turned in
    boolean verify = false;             // verify if the entry is correct
    boolean stop = false;               // stop the visit


}
