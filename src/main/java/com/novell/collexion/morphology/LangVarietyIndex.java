/*
 * Holds two int indexes, s1_i and s2_i, and has no methods.
 */
package com.novell.collexion.morphology;

class LangVarietyIndex {

	int                         s1_i;
	int                         s2_i;

}
