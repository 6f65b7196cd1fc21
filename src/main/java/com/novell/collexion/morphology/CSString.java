package com.novell.collexion.morphology;

import java.util.BitSet;

/**
 * Holds a word as one byte per character, each byte a code from the dictionary's character tables
 * (see valueOf), with letters stored lowercased. Capitalisation lives apart in code and pattern,
 * and a trailing full stop in period, so strings differing only in case or final stop have the
 * same bytes. Most constructors leave a zero byte at value[count]; the package-private editing
 * methods below rely on that terminator rather than on count.
 */
public class CSString  {
    /**
     * Capacity of the editing buffer made by the no-argument and SPFCTable constructors. The
     * in-place methods that shift or insert bytes write up to one slot past the terminator without
     * growing the array, so content plus two bytes must fit in 64.
     */
    public static final int MAX_SIZE = 64;

    /**
     * Subscript to first character pattern array for no capitalisation.
     */
    public static final int NO_CAP = 0;

    /**
     * Subscript to first character pattern array for first character capitalised.
     */
    public static final int INITIAL_CAP = 1;

    /**
     * Subscript to first character pattern array for all capitalised.
     */
    public static final int ALL_CAP = 2;

    /**
     * Subscript to first character pattern array for irregular capitalisation.
     */
    public static final int IRREGULAR_CAP = 3;

    /**
     * The value is used for character storage.
     *
     * @serial
     */
    protected byte value[];

    /**
     * The count is the number of bytes in the Byte array
     * currently in use to represent the CSString.
     * The CSString is the subsequence of bytes
     * from <code>value[0]</code> through <code>value[count-1]</code>.
     *
     * @serial
     */
    protected int count;

    /**
     * One of NO_CAP, INITIAL_CAP, ALL_CAP or IRREGULAR_CAP; toString treats any value above
     * ALL_CAP as "use pattern".
     */
    protected int code;

    /**
     * Capitalisation patterns.
     *
     * @serial
     */
    private BitSet pattern;

    /**
     * True when the source text ended in '.', which is then left out of value and count and only
     * added back by toString.
     */
    protected boolean period;

    /**
     * Set only by the String constructor; every other constructor leaves it false, even when
     * copying a string that had it set.
     */
    protected boolean digit = false;

    /**
     * Carried over by the CSString, CSString-with-cap-code and CSStringBuffer constructors; the
     * byte-array constructors, substring, concat and replace leave it false.
     */
    public boolean space = false;

    /**
     * Set only by CSString(SPFCTable). Every vowel, umlaut and accent method dereferences it, so
     * they can only run on strings built by that constructor; copies, substrings and
     * concatenations have it null.
     */
    private SPFCTable m_spfc;

    /**
     * Empty editing buffer: count 0 and all MAX_SIZE bytes zero, so the string is terminated at
     * every position; pattern stays null.
     */
    public CSString() {
        this.value = new byte[MAX_SIZE];
    }

    /**
     * Example with dictionary codes aside: "Ab." gives count 2, period true, pattern bit 0 set and
     * code INITIAL_CAP; "" gives count 0 and value {0}; "." gives count 0 with period true. Only
     * one trailing stop is stripped, so "a.." keeps the first.
     */
    public CSString(String s, DictionaryAccess d) {
        char[] ref = s.toCharArray();

        this.count = ref.length;

        if (s.endsWith(".")) {
            count--;
            period = true;
        }

        this.value = new byte[count + 1];
        this.pattern = new BitSet(count); // Initially all false.
        int upperCount = 0;
        int i;
        char ch;

        for (i = 0; i < count; i++) {
            ch = ref[i];

            // Tested on the original character, so digits anywhere in the text count, including
            // those the dictionary cannot encode.
            if (!digit && Character.isDigit(ch)) {
                digit = true;
            }

            // Uppercase is tested before whitespace and lowercased before lookup, so value never
            // holds codes for capitals; bit i of pattern records that position i was capital.
            if (Character.isUpperCase(ch)) {
                pattern.set(i);
                ch = Character.toLowerCase(ch);
                upperCount++;
            } else if (Character.isWhitespace(ch)) {
                // Whitespace is stored as the code for '+', and toString turns '+' back into a
                // space, so a literal '+' in the input also comes back as a space.
                ch = '+';
            }

            // valueOf returns -1 for a character absent from the dictionary, and that byte is
            // stored as it is.
            this.value[i] = valueOf(ch, d);
        }
        // After the loop i equals count, so this writes the terminator into the extra slot.
        this.value[i] = 0;   /* add terminator */

        // With a single capital the first case wins even when it is the whole word, so "A" is
        // INITIAL_CAP, not ALL_CAP. "ABC" gives ALL_CAP; "aBc" and "ABc" give IRREGULAR_CAP.
        // Non-letters count toward count, so "AB1" is IRREGULAR_CAP too.
        switch (upperCount) {
            case 0:
                // Nothing is capitalised.
                code = NO_CAP;
                break;

            case 1:
                if (pattern.get(0)) {
                    // The first character is capitalised.
                    code = INITIAL_CAP;
                } else {
                    // One, but not the first character is capitalised.
                    this.code = IRREGULAR_CAP;
                    this.pattern = pattern;
                }
                break;

            default:
                if (upperCount == count) {
                    // All characters are capitalised.
                    code = ALL_CAP;
                } else {
                    // Some but not all characters are capitalised.
                    this.code = IRREGULAR_CAP;
                    this.pattern = pattern;
                }
        }
    }

    /**
     * Copies the bytes but shares s's pattern BitSet, so setting or clearing bits through either
     * string changes both. digit and m_spfc are not copied.
     */
    public CSString(CSString s) {
        this.count = s.length();
        this.value = new byte[this.count + 1];
        s.getBytes(0, this.count, this.value, 0);
        this.value[this.count] = 0;
        this.code = s.code;
        this.pattern = s.pattern;
        this.period = s.period;
        this.space = s.space;
    }

    /**
     * The bytes come from s, capitalisation and period from the arguments; bs is kept by
     * reference, not cloned.
     */
    public CSString(CSString s, int capCode, BitSet bs, boolean p) {
        this.count = s.length();
        this.value = new byte[this.count + 1];
        s.getBytes(0, this.count, this.value, 0);
        this.value[this.count] = 0;
        this.code = capCode;
        this.pattern = bs;
        this.period = p;
        this.space = s.space;
    }

    /**
     * The whole array is the content: count is s.length, so a zero byte inside s becomes part of
     * the string.
     */
    public CSString(byte[] s, int capCode, BitSet bs, boolean p) {
        this.count = s.length;
        this.value = new byte[this.count + 1];
        System.arraycopy(s, 0, this.value, 0, this.count);
        this.value[this.count] = 0;
        this.code = capCode;
        this.pattern = bs;
        this.period = p;
    }

    public CSString(byte chars[], int offset, int length,
                    int codeLocal, BitSet bs, boolean p) {
        if (offset < 0) {
            throw new CSStringIndexException(offset);
        }
        if (length < 0) {
            throw new CSStringIndexException(length);
        }
        // Written as a subtraction so that a large offset plus length cannot overflow int and slip
        // past the check.
        if (offset > chars.length - length) {
            throw new CSStringIndexException(offset + length);
        }
        this.value = new byte[length + 1];
        count = length;
        System.arraycopy(chars, offset, value, 0, length);
        this.value[this.count] = 0;
        this.code = codeLocal;
        this.pattern = bs;
        this.period = p;
    }

    /**
     * Creates a new <code>CSString</code> object from the specified <code>CSStringBuffer</code>.
     * The length of the new string is that of the buffer, and its
     * contents are initialized using the buffer.
     *
     * @param buffer the <code>CSStringBuffer</code> to be copied.
     */
    public CSString(CSStringBuffer buffer) {
        // Holds the buffer's monitor for the whole copy so length, bytes and capitalisation fields
        // are read from one state of the buffer, as seen by other code synchronizing on it.
        synchronized (buffer) {
            buffer.setShared();
            this.count = buffer.length();
            this.value = new byte[this.count + 1];
            System.arraycopy(buffer.getValue(), 0, this.value, 0, this.count);
            this.value[this.count] = 0;
            this.code = buffer.code;
            this.pattern = buffer.getCapPattern();
            this.period = buffer.period;
            this.space = buffer.space;
        }
    }

    /**
     * Copies the whole of bs, not just length bytes, so value keeps any terminator slot the caller
     * put there; count is taken from length. The BitSet is cloned, so later changes to the
     * caller's pattern do not reach this string. A null bs leaves value null.
     */
    protected CSString(int length, byte[] bs, int capCode, BitSet bitSet, boolean p) {
        if (bs != null) {
            this.value = new byte[bs.length]; // Use the actual length of the source array.
            System.arraycopy(bs, 0, this.value, 0, bs.length);
        }
        this.count = length;
        this.code = capCode;
        if (bitSet != null) {
            this.pattern = (BitSet) bitSet.clone();
        }
        this.period = p;
    }

    public boolean isDigit() {
        return digit;
    }

    /**
     * Returns the number of bytes in use.
     */
    public int length() {
        return this.count;
    }

    /**
     * Returns the byte at the specified index. An index ranges from
     * <code>0</code> to <code>length() - 1</code>.
     *
     * @param index the index of the bytes desired.
     * @exception CSStringIndexException  if the <code>index</code>
     *          argument is negative or not less than the length of this
     *          string.
     */
    public byte byteAt(int index) {
        if ((index < 0) || (index >= count)) {
            throw new CSStringIndexException(index);
        }
        return value[index];
    }

    /**
     * Copies bytes from this <code>CSString</code> into the destination
     * byte array. The first byte to be copied is at index
     * <code>srcBegin</code>; the last byte to be copied is at index
     * <code>srcEnd-1</code>. The total number of bytes to be copied is
     * <code>srcEnd-srcBegin</code>. The bytes are copied into the
     * subarray of <code>dst</code> starting at index
     * <code>dstBegin</code> and ending at index:
     * <p><blockquote><pre>
     *     dstBegin + (srcEnd-srcBegin) - 1
     * </pre></blockquote>
     *
     * @param      srcBegin   index of the first byte to copy.
     * @param      srcEnd     index after the last byte to copy.
     * @param      dst        the destination array.
     * @param      dstBegin   the start offset in the destination array.
     * @exception  CSStringIndexException If any of the following
     *             is true:
     *             <ul><li><code>srcBegin</code> is negative.
     *             <li><code>srcBegin</code> is greater than <code>srcEnd</code>
     *             <li><code>srcEnd</code> is greater than the length of this
     *                 string</ul>
     */
    public void getBytes(int srcBegin, int srcEnd, byte dst[], int dstBegin) {
        // Only the source range is checked here; a destination too small for srcEnd - srcBegin
        // bytes makes System.arraycopy throw IndexOutOfBoundsException instead.
        if (srcBegin < 0) {
            throw new CSStringIndexException(srcBegin);
        }
        if (srcEnd > count) {
            throw new CSStringIndexException(srcEnd);
        }
        if (srcBegin > srcEnd) {
            throw new CSStringIndexException(srcEnd - srcBegin);
        }
        System.arraycopy(value, srcBegin, dst, dstBegin, srcEnd - srcBegin);
    }

    public int getCapCode() {
        return code;
    }

    public BitSet getCapPattern() {
        return pattern;
    }

    public boolean getPeriod() {
        return period;
    }

    /**
     * Compares this object to the specified object.
     * The result is <code>true</code> if and only if the argument is not
     * <code>null</code> and is a <code>CSString</code> object that represents
     * the same sequence of bytes as this object.
     *
     * @param anObject the object to compare this <code>CSString</code> against.
     * @return <code>true</code> if the <code>CSString</code>s are equal;
     *          <code>false</code> otherwise.
     */
    public boolean equals(Object anObject) {
        // Only the content bytes are compared; code, pattern and period are ignored, so "Word",
        // "word" and "word." built with the same dictionary are equal. hashCode also reads only
        // the bytes, which keeps the two consistent.
        if ((anObject != null) && (anObject instanceof CSString)) {
            CSString anotherCSString = (CSString) anObject;
            int n = count;
            if (n == anotherCSString.count) {
                byte v1[] = value;

                byte v2[] = anotherCSString.value;
                int i = 0;
                int j = 0;
                while (n-- != 0) {
                    if (v1[i++] != v2[j++]) {
                        return false;
                    }
                }
                return true;

            }
        }
        return false;
    }

    /**
     * Compares two strings lexicographically.
     * The comparison is based on the bytes of each character in
     * the strings. The character sequence represented by this
     * <code>String</code> object is compared lexicographically to the
     * character sequence represented by the argument string. The result is
     * a negative integer if this <code>String</code> object
     * lexicographically precedes the argument string. The result is a
     * positive integer if this <code>String</code> object lexicographically
     * follows the argument string. The result is zero if the strings
     * are equal; <code>compareTo</code> returns <code>0</code> exactly when
     * the {@link #equals(Object)} method would return <code>true</code>.
     *
     * This is the definition of lexicographic ordering. If two strings are
     * different, then either they have different characters at some index
     * that is a valid index for both strings, or their lengths are different,
     * or both. If they have different characters at one or more index
     * positions, let <i>k</i> be the smallest such index; then the string
     * whose character at position <i>k</i> has the smaller value, as
     * determined by using the < operator, lexicographically precedes the
     * other string. In this case, <code>compareTo</code> returns the
     * difference of the two character values at position <code>k</code> in
     * the two string -- that is, the value:
     * <blockquote>
     * <pre>
     * this.byteAt(k)-anotherString.byteAt(k)
     * </pre></blockquote>
     * If there is no index position at which they differ, then the shorter
     * string lexicographically precedes the longer string. In this case,
     * <code>compareTo</code> returns the difference of the lengths of the
     * strings -- that is, the value:
     * <blockquote>
     * <pre>
     * this.length()-anotherString.length()
     * </pre></blockquote>
     *
     * @param   anotherString   the <code>CSString</code> to be compared.
     * @return  the value <code>0</code> if the argument string is equal to
     *          this string; a value less than <code>0</code> if this string
     *          is lexicographically less than the string argument; and a
     *          value greater than <code>0</code> if this string is
     *          lexicographically greater than the string argument.
     */
    public int compareTo(CSString anotherString) {
        // Bytes are signed, so codes from 128 up compare as negative and sort before smaller
        // codes, and the -1 stored for unknown characters sorts before every code from 0 to 127.
        int len1 = count;
        int len2 = anotherString.count;
        int n = Math.min(len1, len2);
        byte v1[] = value;
        byte v2[] = anotherString.value;

        int i = 0;
        int j = 0;
        while (n-- != 0) {
            byte c1 = v1[i++];
            byte c2 = v2[j++];
            if (c1 != c2) {
                // The difference is taken in int, so it lies between -255 and 255 and cannot
                // overflow.
                return c1 - c2;
            }
        }
        return len1 - len2;
    }

    /**
     * Tests if two string regions are equal.
     * <p>
     * A substring of this <code>String</code> object is compared to a substring
     * of the argument other. The result is true if these substrings
     * represent bytes identical to each other, otherwise false.
     * <p>
     * The substring of this <code>String</code> object to be compared begins at
     * index <code>offset</code> and has length <code>len</code>. The
     * substring of other to be compared begins at index
     * <code>offset2</code> and has length <code>len</code>. The result is
     * <code>false</code> if and only if at least one of the following is true:
     * <ul><li><code>offset+len</code> is greater than the length of this.
     * <li><code>offset2+len</code> is greater than the length of other.
     * <li>There is some nonnegative integer <i>k</i> less than <code>len</code>
     * such that:
     * <code>this.byteAt(offset+k) != other.byteAt(offset2+k)</code>
     * would return <code>true</code>.
     * </ul>
     *
     * @param   offset   the starting offset of the subregion in this string.
     * @param   str      the string argument.
     * @param   offset2  the starting offset of the subregion in the string argument.
     * @param   len      the number of characters to compare.
     * @return  <code>true</code> if the specified subregion of this string
     *          matches the specified subregion of the string argument;
     *          <code>false</code> otherwise.
     */
    public boolean regionMatches(int offset, CSString str, int offset2, int len) {
        int offset1 = offset;
        int n = len;
        byte[] v1 = this.value;
        byte[] v2 = str.value;
        int j = offset2;

        // Note: offset or other might be near -1>>>1.
        if ((offset2 < 0) || (offset < 0)) {
            return false;
        }
        // Subtracting instead of adding keeps a huge offset from overflowing. A negative len
        // normally passes both checks and the loop does not run, so it returns true.
        if ((offset > (this.count - len)) ||
                (offset2 > (str.count - len))) {
            return false;
        }
        while (n-- > 0) {
            if (v1[offset1++] != v2[j++]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests if this string starts with the specified prefix beginning
     * a specified index.
     *
     * @param   prefix   the prefix.
     * @param   offset   where to begin looking in the string.
     * @return  <code>true</code> if the byte sequence represented by the
     *          argument is a prefix of the substring of this object starting
     *          at index <code>offset</code>; <code>false</code> otherwise.
     *          The result is <code>false</code> if <code>offset</code> is
     *          negative or is greater than the length of this
     *          <code>String</code> object; otherwise the result is the same
     *          as the result of the expression
     *          <pre>
     *          this.substring(offset).indexOf(prefix) == 0
     *          </pre>
     */
    public boolean startsWith(CSString prefix, int offset) {
        int n = offset;
        byte v1[] = this.value;
        int c1 = this.count;

        byte v2[] = prefix.value;
        int j = 0;
        int c2 = prefix.count;
        // The second test also rejects a prefix longer than what remains after offset. An empty
        // prefix matches at every offset from 0 to count.
        if ((offset < 0) || (offset > this.count - c2)) {
            return false;
        }
        while (--c2 >= 0) {
            if (v1[n++] != v2[j++]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests if this string starts with the specified prefix.
     *
     * @param   prefix   the prefix.
     * @return  <code>true</code> if the byte sequence represented by the
     *          argument is a prefix of the byte sequence represented by
     *          this string; <code>false</code> otherwise.
     *          Note also that <code>true</code> will be returned if the
     *          argument is an empty string or is equal to this
     *          <code>String</code> object as determined by the
     *          {@link #equals(Object)} method.
     */
    public boolean startsWith(CSString prefix) {
        return this.startsWith(prefix, 0);
    }

    /**
     * Tests if this string ends with the specified suffix.
     *
     * @param   suffix   the suffix.
     * @return  <code>true</code> if the byte sequence represented by the
     *          argument is a suffix of the byte sequence represented by
     *          this object; <code>false</code> otherwise. Note that the
     *          result will be <code>true</code> if the argument is the
     *          empty string or is equal to this <code>String</code> object
     *          as determined by the {@link #equals(Object)} method.
     */
    public boolean endsWith(CSString suffix) {
        // A suffix longer than this string gives a negative offset, which startsWith rejects.
        return startsWith(suffix, count - suffix.count);
    }

    /**
     * Returns a hash code for this string.
     * Strings shorter than 16 bytes hash every byte with the multiplier 37;
     * longer strings hash only a sample of bytes with the multiplier 39.
     * (The hash value of the empty string is zero.)
     *
     * @return  a hash code value for this object.
     */
    public int hashCode() {
        // Hash example: length 20 samples every 20/8 = 2nd byte, offsets 0, 2, ..., 18, ten bytes
        // in all; length 64 samples offsets 0, 8, ..., 56. From 16 up the step is at least 2, so
        // the loop ends. Negative codes lower h and int overflow wraps silently.
        int h = 0;
        int off = 0;
        byte val[] = value;
        int len = count;

        if (len < 16) {
            for (int i = len; i > 0; i--) {
                h = (h * 37) + val[off++];
            }
        } else {
            // only sample some bytes
            for (int i = len; i > 0; i -= len / 8) {
                h = (h * 39) + val[off];
                off += len / 8;
            }
        }
        return h;
    }

    /**
     * Returns the index within this string of the first occurrence of the
     * specified byte. If a byte with value <code>ch</code> occurs
     * in the byte sequence represented by this <code>CSString</code>
     * object, then the index of the first such occurrence is returned--
     * that is, the smallest value <i>k</i> such that:
     * <pre>
     * this.byteAt(<i>k</i>) == ch
     * </pre>
     * is true.
     *
     * @param   ch   a byte.
     * @return  the index of the first occurrence of the byte in the
     *          string, or <code>-1</code> if there is no such occurrence.
     */
    public int indexOf(byte ch) {
        // The byte is widened with its sign and compared with signed stored bytes, so negative
        // codes are found; through the int overload, a ch above 127 or below -128 can never match.
        return indexOf(ch, 0);
    }

    /**
     * Returns the index within this string of the first occurrence of the
     * specified byte, starting the search at the specified index.
     * <p>
     * If a byte with value <code>ch</code> occurs
     * in the byte sequence represented by this <code>CSString</code>
     * object at an index no smaller than <code>fromIndex</code>, then
     * the index of the first such occurrence is returned--
     * that is, the smallest value <i>k</i> such that:
     * <pre>
     * (this.byteAt(<i>k</i>) == ch) && (<i>k</i> >= fromIndex)
     * </pre>
     * is true.
     *
     * @param   ch          a byte.
     * @param   fromIndex   the index to start the search from.
     * @return  the index of the first occurrence of the byte in the
     *          string that is greater than or equal to <code>fromIndex</code>,
     *          or <code>-1</code> if there is no such occurrence.
     */
    public int indexOf(int ch, int fromIndex) {
        int max = count;
        byte v[] = value;

        int i = 0;
        // A negative start is clamped to 0 rather than rejected.
        if (fromIndex < 0) {
            fromIndex = 0;
        } else if (fromIndex >= count) {
            // Note: fromIndex might be near -1>>>1.
            return -1;
        }

        for (i = 0 + fromIndex; i < max; i++) {
            if (v[i] == ch)
                return i;
        }
        return -1;
    }

    /**
     * Returns the index within this String of the last occurrence of
     * the specified byte.  That is, the index returned is the largest
     * value <i>k</i> such that:
     * <pre>
     *     this.byteAt(k) == ch
     * </pre>
     * is true.
     *
     * @param   ch a byte.
     * @return  the index of the last occurrence of the byte in the
     *          string, or <code>-1</code> if there is no such occurrence.
     */
    public int lastIndexOf(int ch) {
        // On an empty string this passes -1 and the result is -1.
        return lastIndexOf(ch, count - 1);
    }

    /**
     * Returns the index within this String of the last occurrence of
     * the specified byte, searching backward starting at the
     * specified index. That is, the index returned is the largest
     * value <i>k</i> such that:
     * <pre>
     *     this.byteAt(k) == ch
     * </pre>
     * is true and <i>k</i> is less than or equal to <code>fromIndex</code>.
     *
     * @param   ch          a byte.
     * @param fromIndex  the index to start the search from.
     * @return  the index of the last occurrence of the byte in the
     *          CSString object that is less than or equal to <code>fromIndex</code>,
     *          or <code>-1</code> if there is no such occurrence.
     */
    public int lastIndexOf(int ch, int fromIndex) {
        int min = 0;
        byte v[] = value;
        int i;
        // A fromIndex at or past the end is clamped to the last byte; a negative one skips the
        // loop and returns -1.
        if (fromIndex >= count) {
            i = count - 1;
        } else {
            i = fromIndex;
        }

        for (; i >= min; i--) {
            if (v[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index within this CSString of the first occurrence of the
     * specified substring. The integer returned is the smallest value k such that:
     * <pre>
     *     this.substring(k, k + str.length()).equals(str)
     * </pre>
     * is <tt>true</tt>.
     *
     * @param   str any CSString object.
     * @return  If the string argument occurs as a substring within this
     *          string, then the index of the first byte of the first such
     *          substring is returned; if it does not occur as a substring,
     *          <code>-1</code> is returned.
     */
    public int indexOf(CSString str) {
        return indexOf(str, 0);
    }

    /**
     * Returns the index within this CSString of the first occurrence of the
     * specified substring, starting at the specified index. The integer
     * returned is the smallest value k not less than <code>fromIndex</code> such that:
     * <pre>
     *     this.substring(k, k + str.length()).equals(str)
     * </pre>
     * is <tt>true</tt>.
     *
     * @param   str any CSString object.
     * @param   fromIndex the index to start the search from.
     * @return  If the string argument occurs as a substring within this
     *          string, then the index of the first byte of the first such
     *          substring is returned; if it does not occur as a substring,
     *          <code>-1</code> is returned.
     */
    public int indexOf(CSString str, int fromIndex) {
        byte v1[] = value;
        byte v2[] = str.value;
        // When str is longer than this string max is negative and the result is -1. An empty str
        // is found at fromIndex, but a fromIndex at or past count returns -1 first, so an empty
        // str is never found in an empty string.
        int max = count - str.count;

        int i = 0;
        if (fromIndex < 0) {
            fromIndex = 0;
        } else if (fromIndex >= count) {
            // Note: fromIndex might be near -1>>>1.
            return -1;
        }

        if (fromIndex < 0) {
            fromIndex = 0;
        }

        for (i = fromIndex; i <= max; i++) {
            int n = str.count;
            int j = i;
            int k = 0;
            while (true) {
                if (n-- == 0) {
                    // Found whole string.
                    return i;
                }
                if (v1[j++] != v2[k++]) {
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index within this CSString of the last occurrence of the
     * specified substring. The integer returned is the largest value k such that:
     * <pre>
     *     this.substring(k, k + str.length()).equals(str)
     * </pre>
     * is <tt>true</tt>.
     *
     * @param   str any CSString object.
     * @return  If the string argument occurs as a substring within this
     *          string, then the index of the first byte of the last such
     *          substring is returned. If it does not occur as a substring,
     *          <code>-1</code> is returned.
     */
    public int lastIndexOf(CSString str) {
        return lastIndexOf(str, count);
    }

    /**
     * Returns the index within this CSString of the last occurrence of the
     * specified substring, searching backward from the specified index.
     * The integer returned is the largest value k not greater than
     * <code>fromIndex</code> such that:
     * <pre>
     *     this.substring(k, k + str.length()).equals(str)
     * </pre>
     * is <tt>true</tt>.
     *
     * @param   str any CSString object.
     * @param   fromIndex the index to start the search from.
     * @return  If the string argument occurs as a substring within this
     *          string, then the index of the first byte of the last such
     *          substring is returned. If it does not occur as a substring,
     *          <code>-1</code> is returned.
     */
    public int lastIndexOf(CSString str, int fromIndex) {
        if (fromIndex < 0)
            return -1;

        // Note: fromIndex might be near -1>>>1.
        if (fromIndex > count - str.count) {
            fromIndex = count - str.count;
        }
        // Must precede the do-while, which always compares at least one byte; an empty str is
        // found at the clamped start, so "abc" gives 3.
        if (str.count == 0) {
            return fromIndex;
        }

        byte v1[] = value;
        byte v2[] = str.value;

NewLine:
        for (int i = fromIndex; i >= 0; i--) {
            int n = str.count;
            int j = i;
            int k = 0;
            do {
                if (v1[j++] != v2[k++]) {
                    continue NewLine;
                }
            } while (--n != 0);

            // Reached only when all bytes matched, since a mismatch continues the outer loop; n is
            // then 0.
            if (n <= 0) {
                // Found whole string.
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new string that is a substring of this string. The
     * substring begins at the specified index and extends to the end of
     * this string.
     * <p>
     * Examples:
     * <blockquote><pre>
     * "hamburger".substring(4) returns "burger"
     * "smiles".substring(1) returns "miles"
     * </pre></blockquote>
     *
     * @param      beginIndex   the beginning index, inclusive.
     * @return     the specified substring.
     */
    public CSString substring(int beginIndex) {
        return substring(beginIndex, length());
    }

    /**
     * substring
     *
     * @param beginIndex begin index
     * @param endIndex   end index
     * @return substring
     */
    public CSString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0) {
            throw new CSStringIndexException(beginIndex);
        }
        if (endIndex > count) {
            throw new CSStringIndexException(endIndex);
        }
        if (beginIndex > endIndex) {
            throw new CSStringIndexException(endIndex - beginIndex);
        }
        // A full-range substring is this very object, so in-place edits to the result change the
        // original. Any shorter range loses capitalisation and period: code NO_CAP, null pattern,
        // period false.
        return ((beginIndex == 0) && (endIndex == count)) ? this :
                new CSString(value, beginIndex, endIndex - beginIndex, NO_CAP, null, false);
    }

    /**
     * Concatenates the specified byte to the end of this string.
     * <p>
     * A new <code>CSString</code> object is created, representing a byte sequence
     * that is the concatenation of the byte sequence represented
     * by this <code>CSString</code> object and the byte argument.
     *
     * @param   b   the <code>byte</code> that is concatenated to the end of this <code>CSString</code>.
     * @return  a string that represents the concatenation of this object's
     *          byte sequence followed by the byte argument.
     */
    public CSString concat(byte b) {
        // Two extra bytes: one for b and one for the terminator. The result keeps this string's
        // capitalisation and period; the appended position has no pattern bit, so under
        // IRREGULAR_CAP it stays lowercase.
        byte[] buf = new byte[count + 2];
        this.getBytes(0, count, buf, 0);
        buf[count] = b;
        buf[count + 1] = 0;
        return new CSString(count + 1, buf, code, pattern, period);
    }

    /**
     * Concatenates the specified string to the end of this string.
     * <p>
     * If the length of the argument string is <code>0</code>, then this
     * <code>String</code> object is returned. Otherwise, a new
     * <code>String</code> object is created, representing a byte sequence
     * that is the concatenation of the byte sequence represented
     * by this <code>String</code> object and the byte sequence represented
     * by the argument string.<p>
     * Examples:
     * <blockquote><pre>
     * "cares".concat("s") returns "caress"
     * "to".concat("get").concat("her") returns "together"
     * </pre></blockquote>
     *
     * @param   str   the <code>CSString</code> that is concatenated to the end of this <code>CSString</code>.
     * @return  a string that represents the concatenation of this object's
     *          byte sequence followed by the string argument's byte sequence.
     */
    public CSString concat(CSString str) {
        int otherLen = str.length();
        // An empty argument returns this same object, not a copy.
        if (otherLen == 0) {
            return this;
        }
        byte buf[] = new byte[count + otherLen + 1];
        this.getBytes(0, count, buf, 0);
        str.getBytes(0, otherLen, buf, count);
        buf[count + otherLen] = 0;
        // Capitalisation and period come from this string only; str's pattern and period are
        // dropped, and the result's pattern bits still index positions of this string.
        return new CSString(count + otherLen, buf, code, pattern, this.period);
    }

    /**
     * Returns a new string resulting from replacing all occurrences of
     * <code>oldByte</code> in this string with <code>newByte</code>.
     * <p>
     * If the byte <code>oldByte</code> does not occur in the
     * byte sequence represented by this <code>CSString</code> object,
     * then a reference to this <code>CSString</code> object is returned.
     * Otherwise, a new <code>CSString</code> object is created
     * that represents a byte sequence identical to the byte sequence
     * represented by this <code>CSString</code> object, except that every
     * occurrence of <code>oldByte</code> is replaced by an occurrence
     * of <code>newByte</code>.
     * <p>
     * Examples:
     * <blockquote><pre>
     * "mesquite in cile".replace('e', 'o')
     *         returns "mosquito in coil"
     * "the war of baronets".replace('r', 'y')
     *         returns "the way of bayonets"
     * </pre></blockquote>
     *
     * @param   oldByte   the old byte.
     * @param   newByte   the new byte.
     * @return  a string derived from this string by replacing every
     *          occurrence of <code>oldByte</code> with <code>newByte</code>.
     */
    public CSString replace(byte oldByte, byte newByte) {
        // Returns this same object when the bytes are equal or oldByte does not occur.
        if (oldByte != newByte) {
            int len = count;
            int i = -1;
            byte[] val = value;

            while (++i < len) {
                if (val[i] == oldByte)
                    break;
            }
            if (i < len) {
                // Exactly len bytes, so the result's value has no terminator after its content.
                byte buf[] = new byte[len];
                for (int j = 0; j < i; j++) {
                    buf[j] = val[j];
                }
                while (i < len) {
                    byte c = val[i];
                    buf[i] = (c == oldByte) ? newByte : c;
                    i++;
                }
                return new CSString(len, buf, code, pattern, this.period);
            }
        }
        return this;
    }

    /**
     * Converts this string to an array of bytes.
     *
     * @return  a byte array representing the byte sequence represented by this <code>CSString</code> object.
     */
    public byte[] toByteArray() {
        // The result holds count bytes: neither the terminator nor the stripped full stop.
        int len = this.length();
        byte[] res = new byte[len];
        this.getBytes(0, len, res, 0);
        return res;
    }

    /**
     * A character whose high byte equals d.major_cs is looked up directly by its low byte in
     * d.tocstab; any other character is searched for in d.cl_tbl and its position there is the
     * code. toChar decodes through cl_tbl only. Returns -1 when the search finds nothing.
     */
    public static byte valueOf(char c, DictionaryAccess d) {

        if ((c >> 8) == d.major_cs) {
            return (d.tocstab[c & 0xFF]);
        } else {
            for (byte i = 0; i < d.cl_tbl.length; i++) {
                if (c == d.cl_tbl[i].chr) {
                    return (i);
                }
            }
        }
        return ((byte) -1);
    }

    public static CSString valueOf(String s, DictionaryAccess d) {
        CSString t = new CSString(s, d);
        return (t);
    }

    public static char toChar(byte i, DictionaryAccess d) {
        return (i < d.cl_tbl.length && i >= 0) ? d.cl_tbl[i].chr : 0xFFFF;
    }

    /**
     * Rebuilds text from codes: '+' becomes a space, capitalisation is reapplied from code and
     * pattern, and a stripped full stop is appended. Example: count 3 with period gives len 4 and
     * room for 8 characters.
     */
    public String toString(ClientContext mcontext) {
        int len = this.count;
        DictionaryAccess d = mcontext.md.dict;
        SPFCTable spfc = mcontext.md.getSPFCTable();
        if (period) {
            len++;
        }
        // Room for every byte to expand to two characters.
        char[] res = new char[len * 2];
        int cnt = 0;
        char c;

        boolean de_repl = mcontext.md.language.equals("de") &&
                mcontext.lang_variety == 2;
        int i = 0;
        for (; i < this.count; i++) {
            c = toChar(value[i], d);
            // The tests are exclusive: '+' is checked first, and a byte equal to spfc.s_z is
            // written as "ss" only when its position is not capitalised; at a capitalised position
            // it is uppercased as a single character.
            if (c == '+') {
                c = ' ';
            } else if (code != NO_CAP && ((i == 0 && code == INITIAL_CAP)
                    || code == ALL_CAP
                    || (code > ALL_CAP && pattern != null && pattern.get(i)))) {
                c = Character.toUpperCase(c);
            } else if (de_repl && value[i] == spfc.s_z) {
                c = 's';
                // Writes the first 's' here and the second through the shared write below, which
                // is why res has room for two characters per byte.
                res[cnt++] = c;
            }

            res[cnt++] = c;
        }

        if (period) {
            res[cnt++] = '.';
        }

        return (new String(res, 0, cnt));
    }

    void setCapCode(int i) {
        code = i;
    }

    void setCapPattern(BitSet p) {
        pattern = p;
    }

    /**
     * Replaces only the first old_ch at or after offset and returns the index just past it, or -1
     * if none, so callers can loop by passing the result back. Example: bytes x y x, substitute(1,
     * x, z) changes index 2 and returns 3; the next call from 3 returns -1. A negative offset
     * throws from byteAt.
     */
    int substitute(int offset, byte old_ch, byte new_ch) {
        int result = -1;
        int i = 0;
        int limit = length();

        for (i = offset; i < limit; i++) {
            if (byteAt(i) == old_ch) {
                setByteAt(i, new_ch);
                result = ++i;
                break;
            }
        }
        return result;
    }

    int getLength() {
        return count;
    }

    /**
     * Recomputes count as the position of the first zero byte; a zero must exist in value, and a
     * content byte of 0 shortens the string.
     */
    void adaptLength() {
        int i = 0;
        for (i = 0; this.value[i] != 0; i++) ;
        this.count = i;
    }

    /**
     * Capacity of value, not the content length.
     */
    int getSize() {
        return value.length;
    }

    /**
     * Hands out the internal array itself; writes to it change this string, and bytes past count
     * may be left over from earlier edits.
     */
    byte[] getArray() {
        return value;
    }

    /**
     * Adopts the array as given and sets count to its first zero byte, which must exist.
     */
    void setArray(byte[] a) {
        value = a;
        int i = 0;
        for (i = 0; value[i] != 0; i++) ;
        count = i;
    }

    /**
     * Writing a nonzero byte exactly at count extends the string by one but writes no new
     * terminator, so value[count] must already be zero for later terminator scans. Writing 0 below
     * count does not shorten count; adaptLength does that.
     */
    void setByteAt(int loc, byte ch) {
        value[loc] = ch;
        if (loc == count && ch != 0) {
            count++;
        }
    }

    /**
     * Copies source from sstart up to its terminator into this string at mstart and terminates it.
     * count becomes the end of the copied part, so bytes before mstart remain part of the string.
     * The source must hold a zero at or after sstart.
     */
    void mstrcpy(int mstart, CSString source, int sstart) {
        byte[] str = source.getArray();
        int i = mstart, j = sstart;
        while (str[j] != 0) {
            this.value[i++] = str[j++];
        }
        this.value[i] = 0;
        this.count = i;
    }

    void mstrcpy(int mstart, byte[] str, int sstart) {
        int i = mstart, j = sstart;
        while (str[j] != 0) {
            this.value[i++] = str[j++];
        }
        this.value[i] = 0;
        this.count = i;
    }

    /**
     * Copies at most n bytes, also stopping at the end of the source array or at its terminator.
     * Example: source "hello", mstrncpy(2, source, 1, 3) writes "ell" at 2..4, a zero at 5, and
     * sets count 5.
     */
    void mstrncpy(int mstart, CSString str, int sstart, int n) {
        byte[] toCopy = str.getArray();
        int i = mstart, j = sstart;
        while (((i - mstart) < n) && (toCopy.length != j) && (toCopy[j] != 0)) {
            value[i++] = toCopy[j++];
        }
        value[i] = 0;
        this.count = i;
    }

    void mstrncpy(int mstart, byte[] str, int sstart, int n) {
        int i = mstart, j = sstart;
        while (((i - mstart) < n) && (str.length != j) && (str[j] != 0)) {
            value[i++] = str[j++];
        }
        value[i] = 0;
        this.count = i;
    }

    /**
     * Returns false when the first n bytes match and true otherwise, like a nonzero strncmp. A
     * source that reaches its terminator before n bytes also counts as different: "ab" against
     * "ab" with n 5 gives true. A negative start gives true.
     */
    boolean mstrncmp(int mstart, CSString str, int sstart, int n) {
        byte[] toCompare = str.getArray();
        int i, j;
        boolean ok;
        if (mstart < 0 || sstart < 0) {
            return true;
        }
        i = mstart;
        j = sstart;
        while (((i - mstart) < n) && (toCompare.length != j) &&
                (this.value[i] == toCompare[j]) && (toCompare[j] != 0)) {
            i++;
            j++;
        }

        ok = (((i - mstart) < n) ? true : false);
        return ok;
    }

    boolean mstrncmp(int mstart, byte[] toCompare, int sstart, int n) {
        int i, j;
        boolean ok;
        if (mstart < 0 || sstart < 0) {
            return true;
        }
        i = mstart;
        j = sstart;
        while (((i - mstart) < n) && (toCompare.length != j) &&
                (this.value[i] == toCompare[j]) && (toCompare[j] != 0)) {
            i++;
            j++;
        }

        ok = (((i - mstart) < n) ? true : false);
        return ok;
    }

    /**
     * Returns false only when both sides match up to and including a zero byte at the same point;
     * any difference, or a negative start, gives true.
     */
    boolean mstrcmp(int mstart, CSString str, int sstart) {
        byte[] toCompare = str.getArray();
        int i, j;
        boolean ok;
        if (mstart < 0 || sstart < 0) {
            return true;
        }
        i = mstart;
        j = sstart;
        while ((toCompare.length != j) && (this.value[i] == toCompare[j]) && (toCompare[j] != 0)) {
            i++;
            j++;
        }

        ok = ((this.value[i] == toCompare[j]) ? false : true);
        return ok;
    }

    /**
     * Same match rule as the three-argument mstrcmp above.
     */
    boolean mstrcmp(int mstart, byte[] toCompare, int sstart, int n) {
        int i, j;
        boolean ok;
        if (mstart < 0 || sstart < 0) {
            return true;
        }
        i = mstart;
        j = sstart;
        while ((toCompare.length != j) && (this.value[i] == toCompare[j]) && (toCompare[j] != 0)) {
            i++;
            j++;
        }

        ok = ((this.value[i] == toCompare[j]) ? false : true);
        return ok;
    }

    /**
     * Counts how many bytes match when comparing the n-byte regions at
     * PInd and CInd backwards from their ends.
     */
    int revmatch(int PInd, byte[] Astr, int CInd, int n) {
        int MLen;
        // Example: this holds "xabc" and Astr holds "zbc"; revmatch(1, Astr, 0, 3) compares c with
        // c, b with b, then a with z, and returns 2.
        for (MLen = 0; ((n - MLen) > 0)
                && (this.value[PInd + n - MLen - 1] ==
                Astr[CInd + n - MLen - 1]); MLen++) ;
        return (MLen);
    }

    /**
     * Undoes umlins: scanning back from pos - 1, the nearest byte equal to m_spfc.a_uml, o_uml or
     * u_uml is replaced by its plain form and the scan stops. A u_uml directly after m_spfc.a is
     * passed over and the scan goes on, matching the pair umlins leaves alone.
     */
    boolean umlrem(int pos) {
        boolean result = false;

        for (int i = pos - 1; i >= 0; i--) {
            if (this.value[i] == m_spfc.a_uml) {
                this.value[i] = m_spfc.a;
                result = true;
                break;
            } else if (this.value[i] == m_spfc.o_uml) {
                this.value[i] = m_spfc.o;
                result = true;
                break;
            } else if (this.value[i] == m_spfc.u_uml) {
                if (i == 0 || (i > 0 && this.value[i - 1] != m_spfc.a)) {
                    this.value[i] = m_spfc.u;
                    result = true;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Scanning back from mpos - 1 to the nearest byte equal to m_spfc.a, e, o or u: if the byte
     * before it is the same, one copy is removed by shifting value[i+1..borderIndex] left one
     * place. Only that nearest vowel is tested. borderIndex should be count so the terminator
     * moves down with the rest; the byte at borderIndex itself stays in place. Example: "xaay"
     * with count 4, mpos 3, borderIndex 4 becomes "xay", count 3.
     */
    boolean remdblv(int mpos, int borderIndex) {
        boolean res = false;
        int i;

        for (i = mpos - 1; i >= 0; i--) {
            if (this.value[i] == m_spfc.a || this.value[i] == m_spfc.e
                    || this.value[i] == m_spfc.o || this.value[i] == m_spfc.u) {
                if ((i - 1) >= 0) {
                    if (this.value[i - 1] == this.value[i]) {
                        for (; i < borderIndex; i++) {
                            this.value[i] = this.value[i + 1];
                        }
                        res = true;
                        count--;
                    }
                }
                break;
            }
        }

        return res;
    }

    /**
     * Handles compound constructions like "see-sick": if the byte before
     * the first hyphen of the word is the given mark, this string becomes
     * the word without that mark.
     * <p>
     * Returns the new length, or 0 if nothing was removed.
     */
    int hhcrem(CSString word, int len, byte hhmark) {
        int i;
        int result = 0;

        // Only the first hyphen at index 1 or later is considered; if the mark is not directly
        // before it the result is 0 even when a later hyphen has one. Example: word "abM-cd", len
        // 6, mark M: "ab" is copied, then "-cd" from index 3 lands at index 2, giving "ab-cd" and
        // returning 5.
        for (i = 1; i < len; i++) {
            if (word.byteAt(i) == m_spfc.hyph) {
                if (word.byteAt(i - 1) == hhmark) {
                    mstrncpy(0, word, 0, i - 1);
                    mstrncpy(i - 1, word, i, (len - i) + 1);
                    result = len - 1;
                } else {
                    result = 0;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Doubles the nearest vowel before mpos (m_spfc.a, e, i, o or u) by shifting
     * value[i..borderIndex-1] right one place and writing a zero at borderIndex + 1. borderIndex
     * should be the terminator's index, count, because the byte there is overwritten; value needs
     * room for borderIndex + 2 bytes. Example: "xay", mpos 2, borderIndex 3 gives "xaay", count 4.
     */
    boolean adddblv(int mpos, int borderIndex) {
        boolean res = false;
        int i, j;

        for (i = mpos - 1; i >= 0; i--) {
            if ((this.value[i] == m_spfc.a) || (this.value[i] == m_spfc.e) ||
                    (this.value[i] == m_spfc.i) || (this.value[i] == m_spfc.o) ||
                    (this.value[i] == m_spfc.u)) {
                this.value[borderIndex + 1] = 0;
                for (j = borderIndex; j > i; j--) {
                    this.value[j] = this.value[j - 1];
                }
                count++;
                res = true;
                break;
            } else if (this.value[i] == m_spfc.e_uml) {
                this.value[borderIndex + 1] = 0;
                for (j = borderIndex; j > i + 1; j--) {
                    this.value[j] = this.value[j - 1];
                }
                this.value[i + 1] = m_spfc.e;
                count++;
                res = true;
                break;
            }
        }

        return res;
    }

    /**
     * Moves an accent one vowel back: the nearest code before mpos that isAccentedGreekVowel
     * accepts is replaced by its plain form, then the nearest plain vowel before it gets the
     * accent. If no plain vowel precedes, the original accent is put back and the result is true.
     * If an accented vowel is met first, or no accent was found at all, the result is false; in
     * the first of these cases the accent removed at foundPos stays removed.
     */
    boolean GR_accprv(int mpos) {
        int i;
        int pos = 0;
        int high = 2;
        int posfound = 0;
        int subscript = 0;
        boolean result = true;

        for (i = mpos - 1; i >= 0; i--) {
            if (this.value[i] == m_spfc.alfa_ac) {
                this.value[i] = m_spfc.alfa;
                posfound = 1;
                pos = i;
                break;
            } else if (this.value[i] == m_spfc.epsilon_ac) {
                this.value[i] = m_spfc.epsilon;
                posfound = 2;
                pos = i;
                break;
            } else if (this.value[i] == m_spfc.eta_ac) {
                this.value[i] = m_spfc.eta;
                posfound = 3;
                pos = i;
                break;
            } else if (this.value[i] == m_spfc.iota_ac) {
                this.value[i] = m_spfc.iota;
                posfound = 4;
                pos = i;
                subscript = 1;
                break;
            } else if (this.value[i] == m_spfc.omikron_ac) {
                this.value[i] = m_spfc.omikron;
                posfound = 5;
                pos = i;
                break;
            } else if (this.value[i] == m_spfc.ypsilon_ac) {
                this.value[i] = m_spfc.ypsilon;
                posfound = 6;
                pos = i;
                subscript = 1;
                break;
            } else if (this.value[i] == m_spfc.omega_ac) {
                this.value[i] = m_spfc.omega;
                posfound = 7;
                pos = i;
                break;
            } else if (this.value[i] == m_spfc.iota_trm_ac) {
                this.value[i] = m_spfc.iota_trm;
                posfound = 8;
                pos = i;
                break;
            } else if (this.value[i] == m_spfc.ypsilon_trm_ac) {
                this.value[i] = m_spfc.ypsilon_trm;
                posfound = 9;
                pos = i;
                break;
            }
        }

        if (posfound == 0) {
            result = false;
        } else /*
   	if exists vowel before 'pos', make sure there is no acute */ {
            int foundPos = pos;
            pos--;
            // When the accent was on iota_ac or ypsilon_ac and the byte before it is alfa, epsilon
            // or omikron, that byte is skipped so the accent does not land on the first letter of
            // the pair.
            if (subscript != 0 && pos >= 0 && (this.value[pos] == m_spfc.alfa ||
                    this.value[pos] == m_spfc.epsilon ||
                    this.value[pos] == m_spfc.omikron)) {
                pos--;
            }
            for (; pos >= 0; pos--) {
                if (this.value[pos] == m_spfc.alfa) {
                    value[pos] = m_spfc.alfa_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.epsilon) {
                    value[pos] = m_spfc.epsilon_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.eta) {
                    value[pos] = m_spfc.eta_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.iota) {
                    value[pos] = m_spfc.iota_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.omikron) {
                    value[pos] = m_spfc.omikron_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.ypsilon) {
                    value[pos] = m_spfc.ypsilon_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.omega) {
                    value[pos] = m_spfc.omega_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.iota_trm) {
                    value[pos] = m_spfc.iota_trm_ac;
                    high = 1;
                    break;
                } else if (this.value[pos] == m_spfc.ypsilon_trm) {
                    value[pos] = m_spfc.ypsilon_trm_ac;
                    high = 1;
                    break;
                } else if (isAccentedGreekVowel(this.value[pos], m_spfc)) {
                    high = 0;
                    break;
                }
            }

            if (high == 2) {
                switch (posfound) {
                    case 1:
                        value[foundPos] = m_spfc.alfa_ac;
                        break;
                    case 2:
                        value[foundPos] = m_spfc.epsilon_ac;
                        break;
                    case 3:
                        value[foundPos] = m_spfc.eta_ac;
                        break;
                    case 4:
                        value[foundPos] = m_spfc.iota_ac;
                        break;
                    case 5:
                        value[foundPos] = m_spfc.omikron_ac;
                        break;
                    case 6:
                        value[foundPos] = m_spfc.ypsilon_ac;
                        break;
                    case 7:
                        value[foundPos] = m_spfc.omega_ac;
                        break;
                    case 8:
                        value[foundPos] = m_spfc.iota_trm_ac;
                        break;
                    case 9:
                        value[foundPos] = m_spfc.ypsilon_trm_ac;
                        break;
                    default:
                        high = 0;
                        break;
                }
            }
            if (high == 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Accents the nearest plain vowel before pMarr[0], stopping without change at an already
     * accented one. pMarr[0] is also an output: it is set to the position where the scan stopped,
     * or -1 when it ran off the start.
     */
    boolean GR_a_accput(int mlen, int[] pMarr) {
        int pos;
        boolean res = false;
        /*wenn hinter pos bereits ein vokal, dann koennen wir
          aufhoeren*/
        for (pos = pMarr[0] - 1; pos >= 0; pos--) {
            if ((this.value[pos] == m_spfc.alfa)) {
                value[pos] = m_spfc.alfa_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.epsilon)) {
                value[pos] = m_spfc.epsilon_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.eta)) {
                value[pos] = m_spfc.eta_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.iota)) {
                value[pos] = m_spfc.iota_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.omikron)) {
                // An omikron followed within mlen by iota or ypsilon is passed over and the scan
                // continues further back.
                if (pos + 1 < mlen && (this.value[pos + 1] == m_spfc.iota ||
                        this.value[pos + 1] == m_spfc.ypsilon)) {
                    // diphthong: keep looking
                } else {
                    value[pos] = m_spfc.omikron_ac;
                    res = true;
                    break;
                }
            } else if ((this.value[pos] == m_spfc.ypsilon)) {
                value[pos] = m_spfc.ypsilon_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.omega)) {
                value[pos] = m_spfc.omega_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.iota_trm)) {
                value[pos] = m_spfc.iota_trm_ac;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.ypsilon_trm)) {
                value[pos] = m_spfc.ypsilon_trm_ac;
                res = true;
                break;

            } else if (isAccentedGreekVowel(this.value[pos], m_spfc)) {
                break;
            }
        }
        pMarr[0] = pos;
        return res;
    }

    /**
     * Vowel groups are counted from the end, adjacent vowels (plain or with the *_acu codes)
     * forming one group; nvowels starts at 1, so the last group makes it 2 and the second-last
     * makes it 3. The acute is removed only inside the second-last group. Example: C A C e C with
     * A equal to m_spfc.a_acu and mlen 5: A becomes m_spfc.a and the result is true.
     */
    boolean accsyl3rem(int mlen) {
        int nvowels = 1;
        int pos;
        boolean res = false;
        boolean vowelb = false;
        for (pos = mlen - 1; pos >= 0; pos--) {
            if ((this.value[pos] == m_spfc.a) || (this.value[pos] == m_spfc.e) ||
                    (this.value[pos] == m_spfc.i) || (this.value[pos] == m_spfc.o) ||
                    (this.value[pos] == m_spfc.u) || (this.value[pos] == m_spfc.a_acu) ||
                    (this.value[pos] == m_spfc.e_acu) || (this.value[pos] == m_spfc.i_acu) ||
                    (this.value[pos] == m_spfc.o_acu) || (this.value[pos] == m_spfc.u_acu)) {
                if (!vowelb) {
                    nvowels++;
                    if (nvowels > 3) {
                        break;
                    }
                }
                vowelb = true;
            } else {
                vowelb = false;
            }

            if (nvowels == 3) {
                if ((this.value[pos] == m_spfc.a_acu)) {
                    value[pos] = m_spfc.a;
                    res = true;
                    break;

                } else if ((this.value[pos] == m_spfc.e_acu)) {
                    value[pos] = m_spfc.e;
                    res = true;
                    break;

                } else if ((this.value[pos] == m_spfc.i_acu)) {
                    value[pos] = m_spfc.i;
                    res = true;
                    break;

                } else if ((this.value[pos] == m_spfc.o_acu)) {
                    value[pos] = m_spfc.o;
                    res = true;
                    break;

                } else if ((this.value[pos] == m_spfc.u_acu)) {
                    value[pos] = m_spfc.u;
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Puts an acute only on the last vowel before mlen; if that vowel already has one, nothing
     * changes and the result is false.
     */
    boolean accput(int mlen) {
        boolean res = false;
        int pos;

        for (pos = mlen - 1; pos >= 0; pos--) {
            if ((this.value[pos] == m_spfc.a_acu) ||
                    (this.value[pos] == m_spfc.e_acu) || (this.value[pos] == m_spfc.i_acu) ||
                    (this.value[pos] == m_spfc.o_acu) || (this.value[pos] == m_spfc.u_acu)) {
                break;
            } else if ((this.value[pos] == m_spfc.a)) {
                value[pos] = m_spfc.a_acu;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.e)) {
                value[pos] = m_spfc.e_acu;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.i)) {
                value[pos] = m_spfc.i_acu;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.o)) {
                value[pos] = m_spfc.o_acu;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.u)) {
                value[pos] = m_spfc.u_acu;
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Forward counterpart of GR_accprv: strips the first accent in [0, mlen), then accents the
     * next plain vowel after it. alfa, epsilon and omikron directly followed by iota or ypsilon
     * are passed over. If no vowel follows, the accent is restored and the result is true; meeting
     * an accented vowel first gives false and leaves the accent removed.
     */
    boolean GR_accnxt(int mlen) {
        int pos;
        int high = 2;
        int posfound = 0;
        boolean result;

        for (pos = 0; pos < mlen; pos++) {
            if (this.value[pos] == m_spfc.alfa_ac) {
                value[pos] = m_spfc.alfa;
                posfound = 1;
                break;
            } else if (this.value[pos] == m_spfc.epsilon_ac) {
                value[pos] = m_spfc.epsilon;
                posfound = 2;
                break;
            } else if (this.value[pos] == m_spfc.eta_ac) {
                value[pos] = m_spfc.eta;
                posfound = 3;
                break;
            } else if (this.value[pos] == m_spfc.iota_ac) {
                value[pos] = m_spfc.iota;
                posfound = 4;
                break;
            } else if (this.value[pos] == m_spfc.omikron_ac) {
                value[pos] = m_spfc.omikron;
                posfound = 5;
                break;
            } else if (this.value[pos] == m_spfc.ypsilon_ac) {
                value[pos] = m_spfc.ypsilon;
                posfound = 6;
                break;
            } else if (this.value[pos] == m_spfc.omega_ac) {
                value[pos] = m_spfc.omega;
                posfound = 7;
                break;
            } else if (this.value[pos] == m_spfc.iota_trm_ac) {
                value[pos] = m_spfc.iota_trm;
                posfound = 8;
                break;
            } else if (this.value[pos] == m_spfc.ypsilon_trm_ac) {
                value[pos] = m_spfc.ypsilon_trm;
                posfound = 9;
                break;
            }
        }
        if (posfound == 0) {
            return false;
        }

        int foundPos = pos;
        /* if exists vowel behind 'pos', make sure there is no acute */
        result = true;
        pos++;
        for (; pos < mlen; pos++) {
            if (this.value[pos] == m_spfc.alfa) {
                if (pos + 1 < mlen && (this.value[pos + 1] == m_spfc.iota ||
                        this.value[pos + 1] == m_spfc.ypsilon)) {
                    // diphthong: keep looking
                } else {
                    value[pos] = m_spfc.alfa_ac;
                    high = 1;
                    break;
                }
            } else if (this.value[pos] == m_spfc.epsilon) {
                if (pos + 1 < mlen && (this.value[pos + 1] == m_spfc.iota ||
                        this.value[pos + 1] == m_spfc.ypsilon)) {
                    // diphthong: keep looking
                } else {
                    value[pos] = m_spfc.epsilon_ac;
                    high = 1;
                    break;
                }
            } else if (this.value[pos] == m_spfc.eta) {
                value[pos] = m_spfc.eta_ac;
                high = 1;
                break;

            } else if (this.value[pos] == m_spfc.iota) {
                value[pos] = m_spfc.iota_ac;
                high = 1;
                break;

            } else if (this.value[pos] == m_spfc.omikron) {
                if (pos + 1 < mlen && (this.value[pos + 1] == m_spfc.iota ||
                        this.value[pos + 1] == m_spfc.ypsilon)) {
                    // diphthong: keep looking
                } else {
                    value[pos] = m_spfc.omikron_ac;
                    high = 1;
                    break;
                }
            } else if (this.value[pos] == m_spfc.ypsilon) {
                value[pos] = m_spfc.ypsilon_ac;
                high = 1;
                break;

            } else if (this.value[pos] == m_spfc.omega) {
                value[pos] = m_spfc.omega_ac;
                high = 1;
                break;

            } else if (this.value[pos] == m_spfc.iota_trm) {
                value[pos] = m_spfc.iota_trm_ac;
                high = 1;
                break;

            } else if (this.value[pos] == m_spfc.ypsilon_trm) {
                value[pos] = m_spfc.ypsilon_trm_ac;
                high = 1;
                break;

            } else if (isAccentedGreekVowel(this.value[pos], m_spfc)) {
                high = 0;
                break;
            }
        }
        if (high == 2) {
            switch (posfound) {
                case 1:
                    value[foundPos] = m_spfc.alfa_ac;
                    break;
                case 2:
                    value[foundPos] = m_spfc.epsilon_ac;
                    break;
                case 3:
                    value[foundPos] = m_spfc.eta_ac;
                    break;
                case 4:
                    value[foundPos] = m_spfc.iota_ac;
                    break;
                case 5:
                    value[foundPos] = m_spfc.omikron_ac;
                    break;
                case 6:
                    value[foundPos] = m_spfc.ypsilon_ac;
                    break;
                case 7:
                    value[foundPos] = m_spfc.omega_ac;
                    break;
                case 8:
                    value[foundPos] = m_spfc.iota_trm_ac;
                    break;
                case 9:
                    value[foundPos] = m_spfc.ypsilon_trm_ac;
                    break;
                default:
                    high = 0;
                    break;
            }
        }
        if (high == 0) {
            result = false;
        }

        return (result);
    }

    /**
     * Removes the last accent before mlen. With outflg set, a plain vowel met first ends the
     * search, so only an accent after the last plain vowel is removed.
     */
    boolean GR_accrem(int mlen, boolean outflg) {
        boolean res = false;
        int pos;

        for (pos = mlen - 1; pos >= 0; pos--) {
            if ((this.value[pos] == m_spfc.alfa_ac)) {
                value[pos] = m_spfc.alfa;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.epsilon_ac)) {
                value[pos] = m_spfc.epsilon;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.eta_ac)) {
                value[pos] = m_spfc.eta;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.iota_ac)) {
                value[pos] = m_spfc.iota;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.omikron_ac)) {
                value[pos] = m_spfc.omikron;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.ypsilon_ac)) {
                value[pos] = m_spfc.ypsilon;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.omega_ac)) {
                value[pos] = m_spfc.omega;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.iota_trm_ac)) {
                value[pos] = m_spfc.iota_trm;
                res = true;
                break;

            } else if ((this.value[pos] == m_spfc.ypsilon_trm_ac)) {
                value[pos] = m_spfc.ypsilon_trm;
                res = true;
                break;

            } else if (outflg) {
                if (isUnaccentedGreekVowel(this.value[pos], m_spfc)) {
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Turns the nearest m_spfc.jo before mpos into m_spfc.je and stops; RU_jerem is the reverse
     * mapping.
     */
    boolean RU_jorem(int mpos) {
        boolean res = false;
        int i;

        for (i = mpos - 1; i >= 0; i--) {
            if (this.value[i] == m_spfc.jo) {
                this.value[i] = m_spfc.je;
                res = true;
                break;
            }
        }

        return res;
    }

    /**
     * Same scan as GR_a_accput without its omikron pair rule and without reporting where it
     * stopped.
     */
    boolean GR_g_accput(int mpos) {
        boolean result = false;
        int i;

        /* suchen bis zum anfang nach einem vokal. wenn
   		   dieser schon einen acut hat, soll keine umsetzung
   		   mehr erfolgen.
   		   */
        for (i = mpos - 1; i >= 0; i--) {
            if ((value[i] == m_spfc.alfa)) {
                value[i] = m_spfc.alfa_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.epsilon)) {
                value[i] = m_spfc.epsilon_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.eta)) {
                value[i] = m_spfc.eta_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.iota)) {
                value[i] = m_spfc.iota_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.omikron)) {
                value[i] = m_spfc.omikron_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.ypsilon)) {
                value[i] = m_spfc.ypsilon_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.omega)) {
                value[i] = m_spfc.omega_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.iota_trm)) {
                value[i] = m_spfc.iota_trm_ac;
                result = true;
                break;

            } else if ((value[i] == m_spfc.ypsilon_trm)) {
                value[i] = m_spfc.ypsilon_trm_ac;
                result = true;
                break;

            } else if (isAccentedGreekVowel(value[i], m_spfc)) {
                break;
            }
        }
        return result;
    }

    /**
     * Puts an umlaut on the last a, o or u before mpos (German).
     */
    boolean umlins(int mpos) {
        int i;
        boolean res = false;

        for (i = mpos - 1; i >= 0; i--) {
            if (this.value[i] == m_spfc.a) {
                this.value[i] = m_spfc.a_uml;
                res = true;
                break;
            } else if (this.value[i] == m_spfc.o) {
                this.value[i] = m_spfc.o_uml;
                res = true;
                break;
            } else if (this.value[i] == m_spfc.u) {
                // A u after m_spfc.a is passed over and the scan continues, and since m_spfc.a is
                // itself a target, the earlier byte of that pair is the one changed.
                if (i == 0 || (i > 0 && value[i - 1] != m_spfc.a)) {
                    this.value[i] = m_spfc.u_uml;
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Like adddblv with borderIndex fixed at mpos, but the vowel set lacks m_spfc.i and no
     * terminator is written: value[mpos] is overwritten by the shift, so mpos should be count and
     * value[mpos + 1] must already be zero. Example: "xay" in a fresh buffer with mpos 3 gives
     * "xaay", count 4.
     */
    boolean g_adddblv(int mpos) {
        int i, j;
        boolean res = false;
        for (i = mpos - 1; i >= 0; i--) {
            if (value[i] == m_spfc.e_uml) {
                for (j = mpos; j > i + 1; j--) {
                    value[j] = value[j - 1];
                }
                value[i + 1] = m_spfc.e;
                count++;
                res = true;
                break;
            } else if ((value[i] == m_spfc.a) || (value[i] == m_spfc.e) ||
                    (value[i] == m_spfc.o) || (value[i] == m_spfc.u)) {
                for (j = mpos; j > i; j--) {
                    value[j] = value[j - 1];
                }
                count++;
                res = true;
                break;
            }
        }
        return (res);
    }

    /**
     * Handles compound words like "see-sick": this string becomes the word
     * with the given border mark inserted before its first hyphen.
     * <p>
     * Returns the new length, or 0 if no hyphen was found.
     */
    int hhpres(CSString word, int len, byte bordermark) {
        int result = 0;
        int i;
        boolean sepfound = false;

        // Only the first hyphen at index 1 or later is used. Example: word "ab-cd", len 5, mark M
        // gives "abM-cd" and returns 6. mstrcpy needs word to carry a terminator after its
        // content.
        for (i = 1; i < len; i++) {
            if (word.byteAt(i) == m_spfc.hyph) {
                mstrncpy(0, word, 0, i);
                setByteAt(i, bordermark);
                mstrcpy(i + 1, word, i);

                sepfound = true;
                break;
            }
        }
        if (sepfound) {
            result = len + 1;
        }

        return result;
    }

    /**
     * Like remdblv with borderIndex fixed at mpos, but m_spfc.e is handled apart: it is also
     * removed when the byte before it is m_spfc.e_uml. Only the nearest vowel of the set is
     * tested. Example: "xooy", mpos 4, gives "xoy", count 3.
     */
    boolean g_remdblv(int mpos) {
        int i;
        boolean res = false;


        for (i = mpos - 1; i >= 0; i--) {
            if ((this.value[i] == m_spfc.a) || (this.value[i] == m_spfc.i) ||
                    (this.value[i] == m_spfc.o) || (this.value[i] == m_spfc.u)) {
                if ((i - 1) >= 0) {
                    if (value[i - 1] == value[i]) {
                        for (; i < mpos; i++) {
                            this.value[i] = this.value[i + 1];
                        }
                        this.count--;
                        res = true;
                    }
                }
                break;
            } else if (this.value[i] == m_spfc.e) {
                if ((i - 1) >= 0) {
                    if (value[i - 1] == value[i] || value[i - 1] == m_spfc.e_uml) {
                        for (; i < mpos; i++) {
                            this.value[i] = this.value[i + 1];
                        }
                        this.count--;
                        res = true;
                    }
                }
                break;
            }
        }

        return res;
    }

    /**
     * Puts an acute accent on the vowel of the third-last vowel group,
     * searching backwards from mlen - 3.
     */
    boolean accsyl3(int mlen) {
        boolean vowelb = false;
        int nvowels = 1;
        boolean res = false;
        int pos;

        // Starting at mlen - 3 skips the last two bytes. An m_spfc.i directly after another vowel
        // of the set is left alone and the scan continues, so the accent goes on that preceding
        // vowel instead.
        for (pos = mlen - 3; pos >= 0; pos--) {
            if ((this.value[pos] == m_spfc.a) || (this.value[pos] == m_spfc.e) ||
                    (this.value[pos] == m_spfc.i) || (this.value[pos] == m_spfc.o) ||
                    (this.value[pos] == m_spfc.u)) {
                if (!vowelb) {
                    nvowels++;
                    if (nvowels > 3) {
                        break;
                    }
                }
                vowelb = true;
            } else {
                vowelb = false;
            }

            if (nvowels == 3) {
                if ((this.value[pos] == m_spfc.a)) {
                    value[pos] = m_spfc.a_acu;
                    res = true;
                    break;
                } else if ((this.value[pos] == m_spfc.e)) {
                    value[pos] = m_spfc.e_acu;
                    res = true;
                    break;
                } else if ((this.value[pos] == m_spfc.i)) {
                    if (pos > 0 && (value[pos - 1] == m_spfc.a || value[pos - 1] == m_spfc.e ||
                            value[pos - 1] == m_spfc.i ||
                            value[pos - 1] == m_spfc.o || value[pos - 1] == m_spfc.u)) {
                        // Do nothing -- we have a dipthong
                    } else {
                        value[pos] = m_spfc.i_acu;
                        res = true;
                        break;
                    }
                } else if ((this.value[pos] == m_spfc.o)) {
                    value[pos] = m_spfc.o_acu;
                    res = true;
                    break;
                } else if ((this.value[pos] == m_spfc.u)) {
                    value[pos] = m_spfc.u_acu;
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Removes only the nearest acute before mpos.
     */
    boolean accrem(int mpos) {
        boolean res = false;
        int pos;

        for (pos = mpos - 1; pos >= 0; pos--) {
            if ((this.value[pos] == m_spfc.a_acu)) {
                this.value[pos] = m_spfc.a;
                res = true;
                break;
            } else if ((value[pos] == m_spfc.e_acu)) {
                this.value[pos] = m_spfc.e;
                res = true;
                break;
            } else if ((value[pos] == m_spfc.i_acu)) {
                this.value[pos] = m_spfc.i;
                res = true;
                break;
            } else if ((value[pos] == m_spfc.o_acu)) {
                this.value[pos] = m_spfc.o;
                res = true;
                break;
            } else if ((value[pos] == m_spfc.u_acu)) {
                this.value[pos] = m_spfc.u;
                res = true;
                break;
            }
        }
        return res;
    }

    boolean RU_jerem(int mpos) {
        boolean res = false;
        int i;

        for (i = mpos - 1; i >= 0; i--) {
            if (this.value[i] == m_spfc.je) {
                this.value[i] = m_spfc.jo;
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Lists every *_ac code the Greek accent methods write; those methods stop their scans at any
     * byte it accepts.
     */
    public static boolean isAccentedGreekVowel(byte ch, SPFCTable spfc) {
        if ((ch == spfc.alfa_ac) ||
                (ch == spfc.epsilon_ac) || (ch == spfc.eta_ac) ||
                (ch == spfc.iota_ac) || (ch == spfc.omikron_ac) ||
                (ch == spfc.ypsilon_ac) || (ch == spfc.omega_ac) ||
                (ch == spfc.iota_trm_ac) || (ch == spfc.ypsilon_trm_ac)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUnaccentedGreekVowel(byte ch, SPFCTable spfc) {
        if ((ch == spfc.alfa) ||
                (ch == spfc.epsilon) || (ch == spfc.eta) ||
                (ch == spfc.iota) || (ch == spfc.omikron) ||
                (ch == spfc.ypsilon) || (ch == spfc.omega) ||
                (ch == spfc.iota_trm) || (ch == spfc.ypsilon_trm)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The only constructor that sets m_spfc; starts as an empty MAX_SIZE buffer for the in-place
     * methods.
     */
    public CSString(SPFCTable pSPFC) {
        this();
        this.m_spfc = pSPFC;
    }
}
