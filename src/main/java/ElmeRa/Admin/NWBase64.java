/*
 * Converts between text and Base64 symbols. encode joins a user and a password with a colon and
 * packs each group of three chars into four table symbols, padding with '='. decode reverses the
 * packing and stops at the first '='. The two base64Table overloads map 6-bit values to symbols
 * and symbols back to values, and each char is treated as one 8-bit byte.
 */
package ElmeRa.Admin;

// BASE64 Encoding & Decoding
public class NWBase64 {
	/**
	 * Maps 0–63 to A–Z, a–z, 0–9, '+' and '/'; any other value gives char 0.
	 */
	private static char base64Table(int b) {
		char result = 0;
	
		if( b >= 0 && b <= 25 ) {
			result = (char)('A' + b);
		} else if( b >= 26 && b <= 51 ) {
			result = (char)('a' + (b - 26));
		} else if( b >= 52 && b <= 61 ) {
			result = (char)('0' + (b - 52));
		} else if( b == 62 ) {
			result = '+';
		} else if (b == 63 ) {
			result = '/';
		}
	
		return result;
	}
	
	/**
	 * Encodes "usr:password". The buffer is sized from the input to hold the whole
	 * encoded output.
	 */
	static public String encode(String usr, String password) {
		char[] text = (usr+":"+password).toCharArray();
		// Four output symbols for each started group of three chars, so 4 input chars give
		// (4+2)/3*4 = 8.
		char[] buf = new char[((text.length + 2) / 3) * 4];
		int bi = 0;
	
		// Example: "a:b" gives 97>>2=24 'Y', ((97&3)<<4)|(58>>>4)=19 'T', then 'p' and 'i', for
		// "YTpi".
		for( int i = 0; i < text.length; i += 3 ) {
			char c = text[ i ];
	
			// 	char #1.
			buf[ bi++ ] = base64Table( c >> 2 );
	
			c = '\0';
	
			// Char #2.
			if( i + 1 < text.length ) {
				c = text[ i + 1 ];
			}
	
			buf[ bi++ ] = base64Table( (((char)(text[i] & 0x03)) << 4) | (c >>> 4) );
	
			// A missing second char closes the output with two '=', and a missing third char with
			// one.
			if( c == '\0' ) {
				buf[ bi++ ] = '=';
				buf[ bi++ ] = '=';
				break;
			}
	
			char cPrev = c;
			c = '\0';
	
			// Char #3.
			if( i + 2 < text.length ) {
				c = text[ i + 2 ];
			}
	
			buf[ bi++ ] = base64Table( ((char)(cPrev & 0xf) << 2) | (c >>> 6) );
	
			if( c == '\0' ) {
				buf[ bi++ ] = '=';
				break;
			}
	
			// Char #4.
			buf[ bi++ ] = base64Table( c & 0x3F );
		}
	
		return new String( buf, 0, bi );
	}
	
	static public String decode(String text) {
		char[] buf = new char[text.length()];
		char[] str = text.toCharArray();
	
		int bi = 0;
	
		for( int i = 0; i < str.length; i += 4 ) {
			if( str[i] == '=' || str[i+1] == '=' ) {
				break;
			}
	
			char c1  = base64Table(str[i]);
			char c2  = base64Table(str[i+1]);
			// Masking to 0xff drops bits shifted above one byte, since char holds 16 bits.
			c1 = (char)(c1 << 2);
			c1 = (char)(c1 & 0xff);
			c2 = (char)(c2 >>> 4);
			char c3 = (char)(c1 | c2);
			buf[bi++] = c3;
	
			if( str[i+2] == '=' ) {
				break;
			}
	
			c1 = base64Table(str[i+1]);
			c2 = base64Table(str[i+2]);
			c1 = (char)(c1 << 4);
			c1 = (char)(c1 & 0xff);
			c2 = (char)(c2 >>> 2);
			buf[bi++] = (char)(c1 | c2);
	
			if( str[i+3] == '=' ) {
				break;
			}
	
			c1 = base64Table(str[i+2]);
			c1 = (char)(c1 << 6);
			c1 = (char)(c1 & 0xff);
			c2 = base64Table(str[i+3]);
			buf[bi++] = (char)(c1 | c2);
		}
	
		return new String(buf, 0, bi);
	}
	
	/**
	 * Reverse mapping; any char outside the alphabet, including '=', yields 0.
	 */
	private static char base64Table(char b)
	{
		char result = 0;
	
		if( b >= 'A' && b <= 'Z' ) {
			result = (char)(b - 'A');
		} else if( b >= 'a' && b <= 'z' ) {
			result = (char)( (b - 'a') + 26);
		} else if( b >= '0' && b <= '9' )
		{
			result = (char)( (b - '0') + 52);
		} else if( b == '+' ) {
			result = (char) 62;
		} else if( b == '/') {
			result = (char) 63;
		}
	
		return result;
	}
}
