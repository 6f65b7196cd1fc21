/*
 * Wraps another exception so that failures surface as one checked type, with the wrapped
 * exception's text added to toString and its stack trace printed after the message.
 */
package com.novell.collexion.spellcheck;

import java.io.PrintStream;

public class SpellCheckException extends Exception {
	private Exception cause;

	public SpellCheckException(Exception e) {
		cause = e;
	}

	public String toString() {
		return super.toString() + ": " + cause.toString();
	}

	/**
	 * The no-argument form prints to standard output, not standard error.
	 */
	public void printStackTrace() {
		printStackTrace(System.out);
	}

	public void printStackTrace(PrintStream ps) {
		ps.println(toString());
		cause.printStackTrace(ps);
	}
}
