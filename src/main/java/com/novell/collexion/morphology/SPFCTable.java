/*
 * Builds a table that maps each letter and mark the morphology code uses to its one-byte code in a
 * dictionary's character set. The codes are looked up once through the given DictionaryAccess.
 * From those codes it then builds short zero-terminated byte strings for affixes. Only the
 * constructor assigns the fields, so a table reflects the dictionary it was built from.
 */
package com.novell.collexion.morphology;

/**
 * Table of language-dependant characters (alphabet and special glyphs)
 * built from a DictionaryAccess instance.
 */
class SPFCTable
{

    //alphabet

    byte b;
    /**
     * Each alphabet field, from b onward, holds the dictionary byte code of the letter its name
     * spells. The code comes from CSString.valueOf with the same DictionaryAccess.
     */
    byte c;
    byte c_cedille;
    byte g;
    byte h;
    byte j;
    byte l;
    byte m;
    byte n;
    byte n_tilde;
    byte p;
    byte r;
    byte v;
    byte s;
    byte s_z;
    byte t;
    byte x;
    byte w;

    byte a;
    byte e;
    byte i;
    byte o;
    byte u;

    byte a_acu;
    byte e_acu;
    byte i_acu;
    byte o_acu;
    byte u_acu;

    byte a_grv;
    byte e_grv;
    byte i_grv;
    byte o_grv;
    byte u_grv;

    byte a_crc;
    byte e_crc;
    byte i_crc;
    byte o_crc;
    byte u_crc;

    byte a_uml;
    byte e_uml;
    byte i_uml;
    byte o_uml;
    byte u_uml;

    //glyphs

    byte hyph;
    byte vari;         //variety token
    byte space;
    byte plus;
    byte period;       //'.'
    byte apostr;

    //greek only

    byte alfa;
    byte epsilon;
    byte eta;
    byte iota;
    byte omikron;
    byte ypsilon;
    byte omega;

    byte iota_trm;
    byte ypsilon_trm;

    byte alfa_ac;
    byte epsilon_ac;
    byte eta_ac;
    byte iota_ac;
    byte omikron_ac;
    byte ypsilon_ac;
    byte omega_ac;

    byte iota_trm_ac;
    byte ypsilon_trm_ac;

    byte je;
    byte jo;

    // zero-terminated affix strings
    byte[] geg = new byte[4];
    /**
     * Each affix array is sized for its letters plus one trailing zero byte that marks its end.
     * For example, ge holds g, e, 0 in three slots.
     */
    byte[] ge  = new byte[3];
    byte[] zu  = new byte[3];

    byte[] mente  = new byte[6];

    byte[] isim  = new byte[5];
    byte[] me  = new byte[3];
    byte[] te  = new byte[3];
    byte[] se  = new byte[3];
    byte[] nos  = new byte[4];
    byte[] os  = new byte[3];

    byte[] lo  = new byte[3];
    byte[] los = new byte[4];
    byte[] la  = new byte[3];
    byte[] las = new byte[4];
    byte[] le  = new byte[3];
    byte[] les = new byte[4];
    byte[] li  = new byte[3];
    byte[] ne  = new byte[3];
    byte[] mi  = new byte[3];
    byte[] ti  = new byte[3];
    byte[] ci  = new byte[3];
    byte[] vi  = new byte[3];
    byte[] si  = new byte[3];
    byte[] gli  = new byte[4];

    /**
     * Every single-character code is resolved before any affix string is assembled, because the
     * strings copy the letter fields. Moving the string-building steps earlier would copy default
     * zero bytes into them.
     */
    SPFCTable(DictionaryAccess da)
    {
        b = CSString.valueOf('b', da);
        c = CSString.valueOf('c', da);
        c_cedille = CSString.valueOf('ç', da);
        g = CSString.valueOf('g', da);
        h = CSString.valueOf('h', da);
        j = CSString.valueOf('j', da);
        l = CSString.valueOf('l', da);
        m = CSString.valueOf('m', da);
        n = CSString.valueOf('n', da);
        n_tilde = CSString.valueOf('ñ', da);
        p = CSString.valueOf('p', da);
        r = CSString.valueOf('r', da);
        s = CSString.valueOf('s', da);
        s_z = CSString.valueOf('ß', da);
        t = CSString.valueOf('t', da);
        v = CSString.valueOf('v', da);
        x = CSString.valueOf('x', da);
        w = CSString.valueOf('w', da);

        a = CSString.valueOf('a', da);
        e = CSString.valueOf('e', da);
        i = CSString.valueOf('i', da);
        o = CSString.valueOf('o', da);
        u = CSString.valueOf('u', da);

        a_acu = CSString.valueOf('á', da);
        e_acu = CSString.valueOf('é', da);
        i_acu = CSString.valueOf('í', da);
        o_acu = CSString.valueOf('ó', da);
        u_acu = CSString.valueOf('ú', da);

        a_grv = CSString.valueOf('à', da);
        e_grv = CSString.valueOf('è', da);
        i_grv = CSString.valueOf('ì', da);
        o_grv = CSString.valueOf('ò', da);
        u_grv = CSString.valueOf('ù', da);

        a_crc = CSString.valueOf('â', da);
        e_crc = CSString.valueOf('ê', da);
        i_crc = CSString.valueOf('î', da);
        o_crc = CSString.valueOf('ô', da);
        u_crc = CSString.valueOf('û', da);

        a_uml = CSString.valueOf('ä', da);
        e_uml = CSString.valueOf('ë', da);
        i_uml = CSString.valueOf('ï', da);
        o_uml = CSString.valueOf('ö', da);
        u_uml = CSString.valueOf('ü', da);

        // hyph, vari and space are copied straight from DictionaryAccess fields, not looked up by
        // character like the other glyphs.
        hyph  = da.hyph;
        vari  = da.vari;
        space = da.space;
        // plus, period and apostrophe go through the same character lookup as the letters.
        plus  = CSString.valueOf('+', da);
        period  = CSString.valueOf('.', da);
        apostr = CSString.valueOf('\'', da);

        // Chained assignments fill geg and ge together: geg becomes g, e, g, 0 and ge becomes g,
        // e, 0.
        geg[0] = geg[2] = ge[0] = g;
        geg[1] = ge[1] = e;
        geg[3] = ge[2] = (byte)0;
        // z has no field of its own, so its code is looked up here only for zu, which becomes z,
        // u, 0.
        zu[0] = CSString.valueOf('z', da);
        zu[1] = u;
        zu[2] = (byte)0;

        // mente spells m, e, n, t, e followed by the zero terminator in its sixth slot.
        mente[0] = m;
        mente[1] = mente[4] = e;
        mente[2] = n;
        mente[3] = t;
        mente[4] = e;
        mente[5] = (byte)0;

        // isim starts with the code for í rather than plain i, giving í, s, i, m, 0.
        isim[0] = i_acu;
        isim[1] = s;
        isim[2] = i;
        isim[3] = m;
        isim[4] = (byte)0;

        // The two- and three-letter strings below follow one pattern: the letter codes in order,
        // then a zero byte at the last index of the array.
        me[0] = m;
        me[1] = e;
        me[2] = (byte)0;
        te[0] = t;
        te[1] = e;
        te[2] = (byte)0;
        se[0] = s;
        se[1] = e;
        se[2] = (byte)0;
        nos[0] = n;
        nos[1] = o;
        nos[2] = s;
        nos[3] = (byte)0;
        os[0] = o;
        os[1] = s;
        os[2] = (byte)0;

        // The l-initial strings pair l with a vowel, and the three-byte-plus-terminator forms add
        // s before the zero, so los is l, o, s, 0.
        lo[0] = l;
        lo[1] = o;
        lo[2] = (byte)0;
        la[0] = l;
        la[1] = a;
        la[2] = (byte)0;
        le[0] = l;
        le[1] = e;
        le[2] = (byte)0;
        los[0] = l;
        los[1] = o;
        los[2] = s;
        los[3] = (byte)0;
        las[0] = l;
        las[1] = a;
        las[2] = s;
        las[3] = (byte)0;
        les[0] = l;
        les[1] = e;
        les[2] = s;
        les[3] = (byte)0;
        li[0] = l;
        li[1] = i;
        li[2] = (byte)0;
        ne[0] = n;
        ne[1] = e;
        ne[2] = (byte)0;
        mi[0] = m;
        mi[1] = i;
        mi[2] = (byte)0;
        ti[0] = t;
        ti[1] = i;
        ti[2] = (byte)0;
        ci[0] = c;
        ci[1] = i;
        ci[2] = (byte)0;
        vi[0] = v;
        vi[1] = i;
        vi[2] = (byte)0;
        si[0] = s;
        si[1] = i;
        si[2] = (byte)0;
        // gli is the only four-slot string here that has three letters (g, l, i) before its
        // terminator, with none ending in s.
        gli[0] = g;
        gli[1] = l;
        gli[2] = i;
        gli[3] = (byte)0;
    }
}
