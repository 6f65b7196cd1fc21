/*
 * Pairs two bytes, kept in a two-element array, with an int index, suf_i.
 */
package com.novell.collexion.morphology;

class LastChar {

	LastChar(byte ch1, byte ch2, int suf_i) {
		this.ch[0]              = ch1;
		this.ch[1]              = ch2;
		this.suf_i              = suf_i;
	}

	byte[]						ch = new byte[2];
	int							suf_i;

}
