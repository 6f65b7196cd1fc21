/*
 * Fourteen distinct int constants numbered 0 to 13 in declaration order, with SUCCESS as 0; the
 * class is abstract and declares nothing else.
 */
package com.novell.collexion.morphology;

public abstract class Codes
{
	public static final int SUCCESS=0;
	public static final int COMMON=1;
	public static final int MAIN=2;
	public static final int INCORRECT_CAPS=3;
	public static final int INCORRECT_VARIETY=4;
	public static final int LOOKUP=5;
	public static final int BY_RULES=6;
	public static final int POST_ANALYSIS=7;
	public static final int POST_LOOKUP=8;
	public static final int POST_BY_RULES=9;
	public static final int SPELL_IGNORE=10;    
	public static final int NUMBER=11;
	public static final int ABBREVIATION=12;
	public static final int NOT_ABBREVIATION=13;
}
