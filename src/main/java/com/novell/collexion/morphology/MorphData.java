package com.novell.collexion.morphology;

/**
 * Loaded morphology tables. buf is the shared string buffer, and rule records index into it by
 * position.
 */
class MorphData {

	byte[]                      buf; 		// Common string buffer tab
    LastChar[]                  lst; 		// Last charac tab
    InflectionRule[]            suf; 		// Inflection rule tab
    VariableSet[]               vars;
    LangVarietyIndex[]          lvr; 		// Language variety index tab
    InflectionClassSet[]        flx; 		// Inflextion class tab
    AttributeSetIndex[]         att_i; 		// Attribute set index tab
    InflectionClass[]           gt; 		// Pointer to genitive rules
    InflectionRuleSet[]         grt;		// Genitive rule sets
    AttributeSet[]              att; 		// Morpholog.attributes defined

}
