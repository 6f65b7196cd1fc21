/*
 * Checked exception thrown by the Tokenizer constructor, carrying UNKNOWN by default or
 * NOT_SUPPORTED for a token type other than WORD.
 */
package com.novell.collexion.tokenizer;

public class TokenizerException extends Exception {
	public static final int UNKNOWN = 0;
	public static final int NOT_SUPPORTED = 1;

	protected int iExceptionCode;

	public TokenizerException() {
		iExceptionCode = UNKNOWN;
	}

	public TokenizerException(int iExceptionCode) {
		this.iExceptionCode = iExceptionCode;
	}

	public int getExceptionCode() {
		return iExceptionCode;
	}

}
