package com.novell.collexion.morphology;

/**
The PByteArray class wraps a byte array so that a called method can
replace the array seen by the caller.
*/
class PByteArray
{
    /**
     * Callers read this field after the call; it may hold a different array than the one passed
     * in.
     */
    byte [] data;

    PByteArray (byte [] data)
    {
        this.data = data;
    }
}
