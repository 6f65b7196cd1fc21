package com.novell.collexion.morphology;

import java.util.BitSet;

/**
 * Growable byte buffer for CSString text. It also carries the CAP code, CAP pattern, period and
 * space flags. The array is copied before any write while it is marked shared.
 */
public class CSStringBuffer
{
    /**
     * The value is used for character storage.
     */

    protected byte[] value;

    /**
     * The count is the number of characters used.
     */
    protected int count;

    /**
     * CAP Code for this string.
     */
    protected int code;

    /**
     * CAP Pattern for this string.
     */
    private BitSet pattern;

    /**
     * Period for this string.
     */
    protected boolean period;
    
    /**
     * Public, so it can also be set directly rather than only through setSpace.
     */
    public boolean space = false;

    /** 
     * If the value array is shared, it is copied before
     * it is modified.
     */
    protected boolean shared;
    
    /**
     * Constructs a string buffer with no characters in it and an
     * initial capacity of 16 characters.
     */
    public CSStringBuffer() {
	this(16);
    }

    /**
     * Constructs a string buffer with no characters in it and an
     * initial capacity specified by the <code>length</code> argument.
     *
     * @param     length   the initial capacity.
     * @exception NegativeArraySizeException  if the <code>length</code>
     *               argument is less than <code>0</code>.
     */
    public CSStringBuffer(int length) {
        value = new byte[length];
        shared = false;
    }

    /**
     * Constructs a string buffer so that it represents the same 
     * sequence of characters as the string argument; in other 
     * words, the initial contents of the string buffer is a copy 
     * of the argument string. 
     *
     * @param   str   the initial contents of the buffer.
     */
    public CSStringBuffer(CSString str) {
	// Sixteen spare bytes let a few appends run before the array grows.
	this(str.length() + 16);
	this.code = str.code;
	this.pattern = str.getCapPattern();
	this.period = str.period;
	this.space = str.space;
	// Appending is done last and never touches the copied flags.
	append(str);
    }

    /** 
     * Returns the length (character count) of this string buffer. 
     *
     * @return  the length of the sequence of characters currently 
     *          represented by this string buffer.
     */
    public int length() {
        return count;
    }

    /** 
    * Returns the current capacity of the String buffer. The capacity
    * is the amount of storage available for newly inserted
    * characters, beyond which an allocation will occur.
    * 
    * @return  the current capacity of this string buffer.
    */
    public int capacity() {
        return value.length;
    }
    
    /**
    * If the value is shared, copy the value.
    */
    protected void copyWhenShared() {
        // The copy keeps the full capacity but moves only count bytes. Bytes past count in the new
        // array are zero.
        if (shared) {
	    byte[] newValue = new byte[value.length];
	    System.arraycopy(value, 0, newValue, 0, count);
	    value = newValue;
	    shared = false;
        }
    }

    /**
    * Ensures that the capacity of the buffer is at least equal to the
    * specified minimum.
    * If the current capacity of this string buffer is less than the
    * argument, then a new internal array is allocated with greater
    * capacity. The new capacity is the larger of:
    * <ul>
    * <li>The <code>minimumCapacity</code> argument.
    * <li>Twice the old capacity, plus <code>2</code>.
    * </ul>
    * If the <code>minimumCapacity</code> argument is nonpositive, this 
    * method takes no action and simply returns.
    *
    * @param   minimumCapacity   the minimum desired capacity.
    */
    public synchronized void ensureCapacity(int minimumCapacity) {
        int oldCapacity = value.length;
        if (minimumCapacity > oldCapacity) {
	    // For example a capacity of 16 grows to 34, unless the requested minimum is larger.
	    int newCapacity = (oldCapacity + 1) * 2;
	    if (minimumCapacity > newCapacity) {
	        newCapacity = minimumCapacity;
	    }
	    byte newValue[] = new byte[newCapacity];
	    System.arraycopy(value, 0, newValue, 0, count);
	    value = newValue;
	    // A fresh array belongs only to this buffer, so no later copy is needed.
	    shared = false;
	}
    }

    /**
    * Sets the length of this String buffer. If the argument is
    * nonnegative, then as many characters of the character
    * sequence in this string buffer as possible are kept.
    * If there are fewer than <code>length</code> characters in the 
    * character sequence in this string buffer, then zero bytes
    * are appended so that there are 
    * a total of <code>length</code> characters.
    *
    * @param      length  the new length of the string buffer.
    * @exception  CSStringIndexException  if the <code>length</code>
    *               is less than <code>0</code>.
    * @see        #length()
    */
    public synchronized void setLength(int length) {
        if (length < 0)
	    throw new CSStringIndexException(length);
        // Growing pads with zero bytes. Shrinking only lowers count and leaves the old bytes in
        // the array.
        ensureCapacity(length);
        if (count < length) {
	    copyWhenShared();
            for (; count < length; count++)
                value[count] = (byte)0;
	} else {
	    count = length;
	}
    }

    /**
    * Returns the byte at the specified index of this string buffer.
    * The first byte of a string buffer is at index <code>0</code>, 
    * the next at index <code>1</code>, and so on, as in array 
    * indexing.
    * <p>
    * The index argument must be greater than or equal to 
    * <code>0</code>, and less than the length of this string buffer.
    * 
    * @param      index   the index of the desired character.
    * @return     the byte at the specified position in this string buffer.
    * @exception  CSStringIndexException  if <code>index</code> is 
    *             less than zero, or not less than the length of this
    *             string buffer.
    * @see        #length()
    */
    public synchronized byte charAt(int index) {
	// Checked against count, not capacity, so spare bytes are never readable.
	if ((index < 0) || (index >= count))
	    throw new CSStringIndexException(index);
	return value[index];
    }

    /**
    * Characters are copied from this string buffer into the
    * destination character array <code>dst</code>. The first character to 
    * be copied is at index <code>srcBegin</code>; the last character to 
    * be copied is at index <code>srcEnd-1</code>. The total number of 
    * characters to be copied is <code>srcEnd-srcBegin</code>. The 
    * characters are copied into the subarray of <code>dst</code> starting at 
    * index <code>dstBegin</code> and ending at index:      
    * <p><blockquote><pre>
    * dstBegin + (srcEnd-srcBegin) - 1 
    * </pre></blockquote>  
    * Nothing is copied if <code>srcBegin</code> is not less than
    * <code>srcEnd</code>.
    *   
    * @param      srcBegin   start copying at this offset in the string buffer.
    * @param      srcEnd     stop copying at this offset in the string buffer.           
    * @param      dst        the array to copy the data into.           
    * @param      dstBegin   offset into <code>dst</code>.  
    * @exception CSStringIndexException if <code>srcBegin</code> is negative 
    *               or not less than this string buffer's length, or 
    *            <code>srcEnd</code> is negative or greater than
    *            this string buffer's length
    */
    public synchronized void getChars(int srcBegin, 
				      int srcEnd, 
    				      byte dst[], 
    				      int dstBegin) {
        // srcBegin must be below count, so on an empty buffer this throws even when both bounds
        // are 0.
        if (srcBegin < 0 || srcBegin >= count)
            throw new CSStringIndexException(srcBegin);
        if (srcEnd < 0 || srcEnd > count)
            throw new CSStringIndexException(srcEnd);
        if (srcBegin < srcEnd) {
            System.arraycopy(value, srcBegin, dst, dstBegin, srcEnd - srcBegin);
        }
    }

    /**
    * The character at the specified index of this string buffer is set 
    * to <code>ch</code>. The string buffer's length is not changed.
    * <p>
    * The index argument must be greater than or equal to 
    * <code>0</code>, and less than the length of this string buffer.
    * 
    * @param      index   the index of the byte to modify.
    * @param      ch      the new byte.
    * @exception  CSStringIndexException  if <code>index</code> is 
    *             less than zero, or not less than the length of this
    *             string buffer.
    * @see        #length()
    */
    public synchronized void setByteAt(int index, byte ch) {
        // copyWhenShared must precede every write into value, or a sharing CSString would see the
        // change.
        if ((index < 0) || (index >= count))
	    throw new CSStringIndexException(index);
	copyWhenShared();
	value[index] = ch;
    }

    /**
    * Appends the CSString argument to this string buffer. The 
    * characters of the <code>CSString</code> argument are appended in 
    * order, increasing the length of this sting buffer by the length 
    * of the argument.
    *
    * @param   str   a CSString.
    */
    public synchronized CSStringBuffer append(CSString str) {
        int len = str.length();
        // Capacity is ensured before the copy. A reallocation already clears shared, so
        // copyWhenShared then does nothing.
        ensureCapacity(count + len);
        copyWhenShared();
        str.getBytes(0, len, value, count);
        count += len;
        return this;
    }

    /** 
    * Appends the byte array argument to this string buffer. The 
    * characters of the <code>byte[]</code> argument are appended in 
    * order, increasing the length of this string buffer by the length 
    * of the argument. 
    *
    * @param   data   the byte array to append.
    */
    public synchronized CSStringBuffer append(byte[] data) {
        int len = data.length;
        ensureCapacity(count + len);
        copyWhenShared();
        System.arraycopy(data, 0, value, count, len);
        count += len;
        return this;
    }

    /** 
    * Appends the specified byte array to this string buffer. 
    * <p>
    * Characters of the byte array argument are appended, in order, to 
    * the contents of  this string buffer, increasing the 
    * length of this string buffer by the length of the argument.
    *
    * @param      data   the byte array that contains characters to be 
    *                    appended.
    * @param      offset   the index of the first byte to append.
    * @param      len      the number of bytes to append.
    */
    public synchronized CSStringBuffer append(byte[] data, int offset, int len) {
        // offset and len are not checked here. System.arraycopy throws for a range outside data.
        ensureCapacity(count + len);
        copyWhenShared();
        System.arraycopy(data, offset, value, count, len);
        count += len;
        return this;
    }
    
    /** 
    * Appends byte to this string buffer.
    *
    * @param   b   a byte.
    */
    public synchronized CSStringBuffer append(byte b) {
        ensureCapacity(count + 1);
        copyWhenShared();
        value[count++] = b;
        return this;
    }

    /**
    * Inserts the CSString argument into this string buffer. The  
    * argument is inserted at the position indicated by
    * <code>offset</code>. The length of this string buffer increases by 
    * the length of the argument. 
    * <p>
    * The <code>offset</code> argument must be greater than or equal to 
    * <code>0</code>, and less than or equal to the length of this string 
    * buffer.
    *
    * @param      offset   the offset.
    * @param      str      a CSString.
    * @exception  CSStringIndexException  if the offset is invalid.
    */
	public synchronized CSStringBuffer insert(int offset, CSString str) {
	    if ((offset < 0) || (offset > count))
	        throw new CSStringIndexException();
	    int len = str.length();
	    ensureCapacity(count + len);
	    copyWhenShared();
	    // Shifts the tail right by len. arraycopy handles the overlap, so "abc" with "XY" at 1
	    // gives "aXYbc".
	    System.arraycopy(value, offset, value, offset + len, count - offset);
	    str.getBytes(0, len, value, offset);
	    count += len;
	    return this;
	}
	
	/**
	* Inserts the byte array argument into this string buffer
	* at the position indicated by the offset argument.
	* The length of this string buffer increases by the length of 
	* the argument.
	* <p>
	* The offset argument must be greater than or equal to 
	* <code>0</code>, and less than or equal to the length of this string 
	* buffer.
	*
	* @param      offset   the offset.
	* @param      b        a byte array.
	* @exception  CSStringIndexException  if the offset is invalid.
	*/
	public synchronized CSStringBuffer insert(int offset, byte[] b) {
	    if ((offset < 0) || (offset > count))
	        throw new CSStringIndexException();
	    int len = b.length;
	    ensureCapacity(count + len);
	    copyWhenShared();
	    System.arraycopy(value, offset, value, offset + len, count - offset);
	    System.arraycopy(b, 0, value, offset, len);
	    count += len;
	    return this;
	}
	
	/** 
	* Inserts the byte argument into this string buffer at the index
	* indicated by <code>offset</code>. The length of this string
	* buffer increases by one.
	*
	* @param      offset   the offset.
	* @param      b        a byte.
	*/
    public synchronized CSStringBuffer insert(int offset, byte b) {
        // offset is not checked here. An out-of-range offset makes arraycopy throw
        // IndexOutOfBoundsException, not CSStringIndexException.
        ensureCapacity(count + 1);
        copyWhenShared();
        System.arraycopy(value, offset, value, offset + 1, count - offset);
        value[offset] = b;
        count++;
        return this;
    }	

    /**
    * Reverses the byte sequence of this string buffer.
    * 
    * @return  this string buffer.
    */
    public synchronized CSStringBuffer reverse() {
	copyWhenShared();

        int n = count - 1;
        // Swaps pairs from the middle out. For count 4 this swaps 1 with 2, then 0 with 3. For
        // count 5 the middle byte 2 stays. For count 0 the loop does not run.
        for (int j = (n-1) >> 1; j >= 0; j--) {
	    byte temp = value[j];
	    value[j] = value[n-j];
	    value[n-j] = temp;
	}
	return this;
    }

    /**
     * Returns a new <code>CSString</code> built from the data in
     * this buffer.
     *
     * @return  a string representation of the string buffer.
     */
    public CSString toCSString() {
	return new CSString(this);
    }
    
    public int getCapCode()
    {
    	return code;
    }
    
    public BitSet getCapPattern()
    {
    	return pattern;
    }
    
    public boolean getPeriod()
    {
    	return period;
    }
    
    public boolean getSpace()
    {
    	return space;
    }
    
    public void setCapCode(int code) {
    	this.code=code;
    }
    
    public void setCapPattern(BitSet pattern) {
    	this.pattern=pattern;
    }
    
    public void setPeriod(boolean period) {
    	this.period=period;
    }
    
    public void setSpace(boolean space) {
    	this.space=space;
    }
    
    /* Marks the value array as shared, so it is copied before the next change. */
    void setShared() { this.shared=true; }
        
    /**
     * Returns the backing array itself. A holder sees later writes unless setShared was called
     * first.
     */
    byte[] getValue() { return value; }
}
