/*
 * Holds byte tables, most paired with an int size field or a per-row size array, and has no
 * methods, so its package-private fields are set and read directly.
 */
package com.novell.collexion.morphology;

class PhoneticData
{
    static final int MAX_CONSONANTS = 256;
    byte vowtbl [];
    int vowtbl_sz;

    byte constbl [];
    int constbl_sz;

    byte combotbl [];
    int combotbl_sz;

    byte i_con_ptrs [][];
    int i_con_szs [];

    byte con_ptrs [][];
    int con_szs [];

    byte toruletab [];
    byte ifvowtab [];
}
