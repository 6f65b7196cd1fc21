package com.novell.collexion.morphology;

/* suf		Index into the string buffer where AddString or SubstitutionRule
 *			stands.
 * rep		Index into the string buffer where ReplacementString or Remove-
 * 			Length stands. rep is 0 if there's just a RemoveLength_
 * flx		Flexion that is added if rule applies.
 * vari		Type of rule.
 */
class InflectionRule {

	/**
	 * suf and rep index a length byte in the string buffer. vari 0 means plain strip-and-append, a
	 * positive value a 1-based variable-set index, and a negative value a special operation.
	 */
	InflectionRule(
        int                     suf,
		int                     rep,
		int                     flx,
		int                     att_i,
		byte                    vari,
		byte                    rev)
    {
		this.suf                = suf;
		this.rep                = rep;
		this.flx                = flx;
		this.att_i              = att_i;
		this.vari               = vari;
		this.rev                = rev;
	}

	int                         suf;
	int                         rep;
	int                         flx;
	int                         att_i;
	byte                        vari;
	byte                        rev;

}
