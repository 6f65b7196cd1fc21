package com.novell.collexion.morphology;

/**
 * Thrown by CSStringBuffer for bad indexes and lengths. Handlers for IndexOutOfBoundsException
 * catch it too.
 */
public class CSStringIndexException extends IndexOutOfBoundsException {
    /**
     * Constructs a <code>CSStringIndexException</code> with no 
     * detail message.
     */
    public CSStringIndexException() {
	super();		
    }

    /**
     * Constructs a CSStringIndexException with
     * the specified detail message.
     *
     * @param   s   the detail message.
     */
    public CSStringIndexException(String s) {
	super(s);
    }
    

    /**
     * Constructs a new <code>CSStringIndexException</code> 
     * class with an argument indicating the illegal index. 
     *
     * @param   index   the illegal index.
     */
    public CSStringIndexException(int index) {
        // The message carries the rejected index.
        super("CSString index out of range: " + index);
    }
}
