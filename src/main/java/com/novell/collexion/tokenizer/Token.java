/*
 * Holds a piece of text with its type, its start offset in the source stream and the offset of the
 * token before it. Tokenizer produces WORD tokens, and its skip list relies on equals, which
 * matches tokens by a contained span and contained text rather than by exact identity.
 */
package com.novell.collexion.tokenizer;

public class Token {

	public static final byte CHARARCTER= 1;
	public static final byte WORD= 2;
	public static final byte SENTENCE= 3;
	public static final byte DELIMITER= 0x10;

	protected String tokenString;
	protected int    tokenType;
	protected int    tokenOffset;
	protected int    previousOffset;

	public Token(byte type) {
		this(type, null);
	}

	public Token(byte type, String tokenString) {
		this(type, tokenString, 0);
	}

	public Token(int type, String tokenString, int offset) {
		// A previous offset of -1 marks a token with no predecessor.
		this(type, tokenString, offset, -1);
	}

	public Token(Token theToken) {
		this(theToken.tokenType, theToken.tokenString, theToken.tokenOffset, theToken.previousOffset);
	}

	public Token(int type, String tokenString, int offset, int previousOffset) {
		tokenType= type;
		this.tokenString = tokenString;
		tokenOffset= offset;
		this.previousOffset = previousOffset;
	}

	public int getType() {
		return tokenType;
	}

	public String toString() {
		return tokenString;
	}

	public int getOffset() {
		return tokenOffset;
	}

	public int getPreviousOffset() {
		return previousOffset;
	}

	public int getLength() {
		return tokenString.length();
	}

	/**
	 * Example: "example.com" at 10 spans 10 to 21, and "example" at 10 spans 10 to 17 and occurs
	 * in it, so the two are equal in both directions. Type is ignored.
	 */
	public boolean equals(Object other) {
		if (other instanceof Token) {
			String t1 = tokenString;
			int o1 = tokenOffset;
			int o2 = o1 + t1.length();
			String t2 = ((Token)other).tokenString;
			int o3 = ((Token)other).tokenOffset;
			int o4 = o3 + t2.length();

			// Tokens match when one lies within the other's span
			// and its text is contained in the other's text.
			return (o3>=o1 && o4<=o2 && t1.indexOf(t2)!=-1) || (o1>=o3 && o2<=o4 && t2.indexOf(t1)!=-1);
		} else {
			return false;
		}
	}

	/**
	 * Only the text is compared, so tokens at different offsets or of different types can match.
	 */
	public boolean equalsIgnoreCase(Object other) {
		if (other instanceof Token) {
			Token otherToken= (Token)other;
			return tokenString.equalsIgnoreCase(otherToken.tokenString);
		} else {
			return false;
		}
	}

	public Token concat(Token token) {
		return null;
	}

	/**
	 * Character.isDigit accepts any Unicode decimal digit, not just ASCII 0 to 9.
	 */
	public boolean containsDigits() {
		char[] chars = tokenString.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (Character.isDigit(chars[i]))
				return true;
		}
		return false;
	}
}
