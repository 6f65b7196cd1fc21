package com.novell.collexion.morphology;

/**
 * Lexicon header values. The technology, language and variety arrays have fixed sizes of 2, 2 and
 * 4 bytes; callers filling them must supply exactly that many bytes.
 */
class LexicalData {
    byte[]			technology = new byte[2];
    byte[]          language = new byte[2];
    byte[]          variety = new byte[4];

    int             Memory;				/* bytes to share at End            */
    long            ShHedPtr;    		/* Pointer to shared root part      */
    long            ShDatPtr;    		/* Pointer to shared affix part     */
    long            DicHedPtr;   		/* Pointer to       root part       */
    long            DicDatPtr;   		/* Pointer to       affix part      */
    long            IrrHedPtr;   		/* Pointer to Addtl.root part       */
    long            IrrDatPtr;   		/* Pointer to Addtl.affix part      */
    long            MorHedPtr;   		/* Pointer to       root part       */
    long            MorDatPtr;   		/* Pointer to       affix part      */
    byte            Hyp_flag;    		/* Hyphenations     y/n             */
    long            ColTblPtr;   		/* Pointer to collate table         */
    int             ColTblSz;    		/* Size   of collate table          */
    long            CodTblPtr;   		/* Pointer to first code table      */
    int             NrSectCod;   		/* Number of code tables            */
    int             NrMemCod;    		/* Number of bytes code tables      */
    long            PhTblPtr;			/* Pointer to phonetic table        */
    long            PhTblSz;    		/* Size of phonetic table           */
    long    		CapBufPtr;   		/* Pointer to capitalization        */
    long   	    	CapBufSz; 	 		/* Size of capitalization buf.      */
    long            HypBufPtr;   		/* Pointer to hyphenation patt.     */
    long            HypBufSz;   		/* Size of  hyphenation pattern     */
    long            PowTblPtr;   		/* Pointer to pow table             */
    int             PowTblSz;    		/* Size of pow table	    	    */
    long            PpowTblPtr;  		/* Pointer to ppow table            */
    int             PpowTblSz;   		/* Size of ppow table               */
    byte            Newstyle_flag; 		/* new infl. mechanism used         */
    int    		NrIrrBlks;  		/* Number of block		 		    */
    int    	IrrBlkSz;  			/* size of block	 				*/
    long    	IrrPrevPtr;  		/* Previous block #	 			    */
    int    		IrrbufSz;    		/* Buffer Size (dec)	 			*/
    int    		Irr_der;    		/* Irregular derivations	 		*/
    /**
     * Generator treats entries with irr_i in [Irr_form, Irr_phr) as carrying irregular forms, so
     * Irr_form must not exceed Irr_phr.
     */
    int    		Irr_form;			/* Irregular form	                */
    int   		Irr_phr;    		/* Irregular phrase	 	 		    */
    /**
     * A looked-up irregular entry yields a reading only when its irr_i is positive and at least
     * Irr_root.
     */
    int    		Irr_root;    		/* Irregular root flexions/accent.	*/
    byte        Irrdlmt;     		/* Delimiter for not irr.flexion    */
    int[]            prev_entr; 		/* Previous entry data pointer      */
    byte[]        sect;      		/* Array with last section tag		*/
    byte[]        irr_buf;   		/* Buffer with Irregular entries	*/
    int     	cur_sec;   			/* Current section (with data) 		*/

    /* Maximum of all following tables */
    int         Maxlst;        		// Last charac tab
    int         Maxsuf;        		// Inflection rule tab
    int         Maxvar;        		// Variable char.tab
    int         Maxlvr;        		// Language variety index tab
    int         Maxflx;        		// Inflextion class tab
    int         Maxatt;        		// Attribute set index tab
    int         Maxbuf;        		// Common string buffer tab
    int         Mattptrn;    		/* Last ATTR-pattern before MATT */
    int         Maxgtnr;        	// Number of genitive rules
    int         Maxgrtnr;    		/* Number   of rules per genitive rules */
    int         Maxdsuf;        	// Number of derivation rules
    int         Maxpref;        	// Number of prefixes
    int         Maxcirf;        	// Number of circumfixes
    int         Maxconv;        	// Number of conversions
    int            Maxinfatt;    	/* Length of inflection attributes      */

    /* Pointers to first entry of tables   */
    long            Lstptr;        	// Last character tab
    long            Sufptr;        	// Inflection rule rab
    long            Varptr;        	// Variable character tab
    long            Lvrptr;        	// Language variety index tab
    long            Flxptr;        	// Inflection class tab
    long            Attptr;        	// Attribute set index tab
    long            Bufptr;        	// Common string buffer tab

    long            GtPtr;        	// Pointer to genitive rules
    long            GrtPtr;        	// Genitive rule sets
    long            Dsufptr;        // Derivational affix tab
    long            Prefptr;        // Prefixes tab
    long            Cirfptr;        // Circumfixes tab
    long            Convptr;        // Conversions tab
    long            MattPtr;        // Morpholog.attributes defined

}
