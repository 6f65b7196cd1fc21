/*
 * Public int mode constants run consecutively from 0 to 9 rather than being distinct bits. OR-ing
 * two of them can therefore yield a third; for example, VERIFY_CAP | NO_MORPHOLOGY equals
 * TAKE_AS_ROOT.
 */
package com.novell.collexion.morphology;

public abstract class Modes {

	public final static int VERIFY				= 0x00000000;
	public final static int VERIFY_CAP			= 0x00000001;
	public final static int NO_MORPHOLOGY		= 0x00000002;
	public final static int TAKE_AS_ROOT		= 0x00000003;
	public final static int LOOK_UP				= 0x00000004;
	public final static int ANALYZE				= 0x00000005;
	public final static int POST_ANALYZE		= 0x00000006;
	public final static int ROOT_ANALYSIS		= 0x00000007;
	public final static int RETURN_DUPLICATES	= 0x00000008;
	public final static int SKIP_NUMBERS		= 0x00000009;

}
