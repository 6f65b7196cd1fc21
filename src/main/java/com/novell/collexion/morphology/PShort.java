package com.novell.collexion.morphology;

/**
The PShort class wraps a short so that a called method can change
the value seen by the caller.
*/
class PShort
{
    /**
     * Callers read this field after the call to get the updated value.
     */
    short data;

    PShort (short data)
    {
        this.data = data;
    }
}
