package com.novell.collexion.common;

import java.util.Vector;

/**
 * Vector with searches by equals or by toString, scanning the first elementCount slots.
 */
public class VectorEx extends Vector {
	
	public VectorEx() {
		super();
	}	

// Returns true if the vector contains an object that is "equal to" the elem
	
	public final boolean hasEqualElement(Object elem) {
		for (int i = 0; i < elementCount; i++) {
			// elem must not be null. The match is decided by elem's equals, and the first match
			// wins.
			if (elem.equals(elementData[i]))
				return true;
		}
		return false;
	}
	
// Returns the object from the vector that is "equal to" the elem 

	public final Object findEqualElement(Object elem) {
		for (int i = 0; i < elementCount; i++) {
			if (elem.equals(elementData[i]))
				return elementData[i];
		}
		return null;
	}

// Returns true if the vector contains an object that its string is equal to a given string
	
	public final boolean hasElementWithString(String str) {
		for (int i = 0; i < elementCount; i++) {
			// str and every element must be non-null, since both are dereferenced.
			if (str.equals(elementData[i].toString()))
				return true;
		}
		return false;
	}
	
// Returns an object from the vector that its string is equal to a given string

	public final Object findElementWithString(String str) {
		for (int i = 0; i < elementCount; i++) {
			if (str.equals(elementData[i].toString()))
				return elementData[i];
		}
		return null;
	}
}
