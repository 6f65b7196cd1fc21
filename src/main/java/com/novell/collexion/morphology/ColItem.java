/*
 * A plain holder pairing one char with two short fields.
 */
package com.novell.collexion.morphology;

class ColItem{
	char chr;
	short col_val;
	short nib_ndx;
}
