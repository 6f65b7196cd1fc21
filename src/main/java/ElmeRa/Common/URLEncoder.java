/*
 * Percent-encodes text in a named charset, with form-style and full-URL variants that share one
 * routine. The variants differ only in which characters pass unchanged and how a space is written.
 * Every other character goes through an OutputStreamWriter into a byte buffer, and each resulting
 * byte becomes %XX with uppercase hex digits. An unsupported charset name makes both variants
 * return the input unchanged.
 */
package ElmeRa.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class URLEncoder {

    // This set is the one used by java.net.URLEncoder
    static BitSet dontNeedEncoding = new BitSet(256);

    // This set contains the above set plus 4 additional characters
    static BitSet extendedDontNeedEncoding;

    /**
     * Subtracted from a lowercase hex letter returned by Character.forDigit to get its uppercase
     * form.
     */
    static final int caseDiff = ('a' - 'A');
    static {  /* Static initializer for dontNeedEncoding */
	for (int i = 'a'; i <= 'z'; i++) {
	    dontNeedEncoding.set(i);
	}
	for (int i = 'A'; i <= 'Z'; i++) {
	    dontNeedEncoding.set(i);
	}
	for (int i = '0'; i <= '9'; i++) {
	    dontNeedEncoding.set(i);
	}
	dontNeedEncoding.set(' ');
	dontNeedEncoding.set('-');
	dontNeedEncoding.set('_');
	dontNeedEncoding.set('.');
	dontNeedEncoding.set('*');

	extendedDontNeedEncoding = (BitSet)dontNeedEncoding.clone();
	extendedDontNeedEncoding.set('/');
	extendedDontNeedEncoding.set(':');
	extendedDontNeedEncoding.set('?');
	extendedDontNeedEncoding.set('@');
    }

    private URLEncoder() {
    }

    public static String encode(String inStr, String encoding) {
        // In UTF-8, "a b/c" gives "a+b%2Fc".
        return encode(inStr, encoding, dontNeedEncoding, "+");
    }

    public static String fullURLEncode(String inStr, String encoding) {
        // Also keeps '/', ':', '?' and '@', so "a b/c" gives "a%20b/c".
        return encode(inStr, encoding, extendedDontNeedEncoding, "%20");
    }

    /* Method to handle both the public entry points */
    private static String encode(String inStr, String encoding, BitSet dont_need_encoding, String space_rep) {

	StringBuffer out = new StringBuffer(inStr.length() * 2);
	ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
	OutputStreamWriter writer;

	try {
	    writer = new OutputStreamWriter(buf, encoding);
	} catch (UnsupportedEncodingException uee) {
	    // unknown encoding: return the input unchanged
	    return inStr;
	}

	// Characters above 255 are never set in either bitset, so they are always encoded.
	for (int i = 0; i < inStr.length(); i++) {
	    int c = (int)inStr.charAt(i);
	    if (dont_need_encoding.get(c)) {
                if (c == ' ')
                    out.append(space_rep);
                else
                    out.append((char)c);

	    } else {
		try {
		    // Flushing makes the writer emit this character's bytes now, so the buffer holds only
		    // them; if the write fails, the character is dropped from the output.
		    writer.write(c);
		    writer.flush();
		} catch(IOException e) {
                    buf.reset();
		    continue;
		}
		// In UTF-8, 'é' is the bytes C3 A9, which gives "%C3%A9".
		byte[] ba = buf.toByteArray();
		for (int j = 0; j < ba.length; j++) {
		    out.append('%');
		    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
		    // converting to use uppercase letter as part of
		    // the hex value if ch is a letter.
		    if(Character.isLetter(ch)) {
			ch -= caseDiff;
		    }
		    out.append(ch);
		    ch = Character.forDigit(ba[j] & 0xF, 16);
		    if(Character.isLetter(ch)) {
			ch -= caseDiff;
		    }
		    out.append(ch);
		}
		// Empties the buffer so the next character's bytes start fresh.
		buf.reset();
	    }
	}

	return out.toString();
    }
}
