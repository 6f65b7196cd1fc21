/*
 * Produces the readings of a dictionary entry. generate adds the entry's own Reading, then runs a
 * rule-driven pass and an irregular-form pass, and reports whether either pass added anything. The
 * rule pass takes its starting rule-set index from the inflection class chosen by the entry's flx
 * code and calls applyRules repeatedly. applyRules walks the chained rule-set entries, leaves
 * ctx.irs_i on the entry that matched, and writes the derived form and attribute index into the
 * shared RuleContext; genRegReadings turns each of these results into a Reading. VarRep2Suf builds
 * the form for rules tied to a variable character set, while the irregular pass looks forms up in
 * the dictionary instead of applying rules.
 */
package com.novell.collexion.morphology;

import java.util.BitSet;
import java.util.Vector;

abstract class Generator {

    static boolean generate(
        Entry entry,
        ClientContext cc,
        BitSet                  captype,    //  captype                         in
        Vector                  list,       //  list with the readings                  inout
        BitSet                  prefix,     //  prefix readings                 out
        BitSet                  variety)    //  variety found                   out
    {
        int i               = 0;
        int k1              = 0;

        // Bit 0 is cleared first so that it is set only on the success path below.
        prefix.clear(0);    /* no readings with prefix found */

        // The base reading goes in before any generated form, so the list grows even when false is
        // returned.
        list.addElement(new Reading(entry, cc));

        // both generators always run
        boolean regular   = genRegReadings(entry, cc, captype, list, prefix, variety);
        boolean irregular = genIrrReadings(entry, cc, captype, list, prefix, variety);
        if (!regular && !irregular) {
            return (false);
        }
        // Bit 0 of prefix therefore ends up equal to the return value.
        prefix.set(0);
        return (true);
    }

    private static boolean genRegReadings(
        Entry entry,
        ClientContext cc,
        BitSet      captype,    //  captype                             in
        Vector      list,       //  list with the readings                  inout
        BitSet      prefix,     //  prefix readings                     out
        BitSet      variety)    //  variety                             out
    {
        // A fresh context is made on every call; each table comes from cc.md. context.form is
        // built with the spfc table and is reused for every reading of this call.
        RuleContext context     = new RuleContext();

        // setup context
        context.cc              = cc;
        context.entry           = entry;
        context.ir_tbl          = cc.md.getInflRuleTable();
        context.irs_tbl         = cc.md.getInflRuleSetTable();
        context.s_buffer        = cc.md.getStringBuffer();
        context.spfc            = cc.md.getSPFCTable();
        context.vs_tbl          = cc.md.getVariableSetTable();
        context.ics_tbl         = cc.md.getInflClassSetTable();
        context.ic_tbl          = cc.md.getInflClassTable();
        // The low 12 bits of the entry's flx code (see EntryCodes.setFlx) select an inflection
        // class, and its m_infrulset_i is where rule matching starts. A negative value means the
        // class has no rule set.
        context.irs_i           = context.ic_tbl[entry.codes.getFlx()].m_infrulset_i;
        context.form            = new CSString(context.spfc);

        // generate readings
        if (    context.irs_i < 0
                ||  (!applyRules(context)))
        {
            return (false);
        }
        list.addElement(new Reading(context.entry, context.cc, context.rat, context.form));
        // After a match irs_i still points at the matched entry. That entry's m_next decides
        // whether to continue, and the post-increment makes the next applyRules start one entry
        // further on. Example: entries 7 (m_next true), 8 (true) and 9 (false), where 7 and 9
        // match. The first call matches 7; the next call tries 8, fails, moves to 9 and matches;
        // then 9's false m_next ends the loop.
        while (    context.irs_tbl[context.irs_i++].m_next
                && applyRules(context))
        {
            list.addElement(new Reading(context.entry, context.cc, context.rat, context.form));
        }
        return (true);
    }

    private static boolean genIrrReadings(
        Entry entry,
        ClientContext cc,
        BitSet      captype,        // in
        Vector      list,           // inout
        BitSet      prefix,         // out
        BitSet      variety)        // out
    {
        CSString[] form;
        Entry entr2;
        boolean generated = false;

        // Only entries whose irr_i lies in [Irr_form, Irr_phr) have irregular strings to expand;
        // all other entries produce nothing here.
        if (    (entry.irr_i >= cc.md.lex.Irr_form)
                &&  (entry.irr_i < cc.md.lex.Irr_phr))
        {
            DictContext ls = new DictContext(cc);
            // A null array or a null first element means no forms exist for this irr_i.
            if (    ((form =
                    ls.getIrregularStrings(entry.irr_i)) != null)
                    &&  (form[0] != null))
            {
                for (int j = 0; j < form.length; j++) {
                    // Each form is looked up once, then ls.lookup() is called repeatedly until it
                    // returns null, so every entry it yields is examined.
                    entr2 = ls.lookup(form[j], 0);
                    while (entr2 != null) {
                        // Only hits with irr_i at or above Irr_root are added. They get -2 in the
                        // argument position where genRegReadings passes context.rat, together with
                        // the looked-up form string.
                        if (    (entr2.irr_i > 0)
                                &&  (entr2.irr_i >= cc.md.lex.Irr_root))
                        {
                            generated = true;
                            list.addElement(new Reading(entr2, cc, -2, form[j]));
                        }
                        entr2 = ls.lookup();
                    }
                }
            }
        }
        return (generated);
    }

    private static boolean applyRules(RuleContext ctx)
    {
        int rulcont;
        int der_i, lwrd;
        int k, k1;
        int m_infrul_i;
        int rep, suf;
        CSString normstr;

        // The normalized word and its length are the input to every rule in the chain.
        normstr = ctx.entry.toCSString(ctx.cc);
        lwrd = normstr.length();

        while (true) {

            rulcont = 0;
            // Each rule-set entry names one inflection rule. rep and suf index length-prefixed
            // strings in s_buffer: the byte at the index is the length, and the characters follow
            // it.
            m_infrul_i = ctx.irs_tbl[ctx.irs_i].m_infrul_i;

            rep = ctx.ir_tbl[m_infrul_i].rep;
            suf = ctx.ir_tbl[m_infrul_i].suf;
            // der_i is the derived length, that is, the word length minus the replaced tail plus
            // the suffix. For a six-byte word, a two-byte rep string and a three-byte suffix it is
            // 6 - 2 + 3 = 7; it is also where the terminating 0 is written.
            der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
            // A rule is pursued only when mstrncmp returns false when comparing the word's last
            // s_buffer[rep] bytes with the rep string.
            if ((!normstr.mstrncmp((int) (lwrd-ctx.s_buffer[rep]), ctx.s_buffer,
                    (int) rep+1,(int) ctx.s_buffer[rep])))
            {

                if (ctx.ir_tbl[m_infrul_i].vari != 0) {
                    if (ctx.ir_tbl[m_infrul_i].vari >= 0) { //  Variable
                        // A positive vari is a 1-based index into the variable-set table. The sets
                        // reached from it are tried in order for as long as their m_next is true.
                        k1 = ctx.ir_tbl[m_infrul_i].vari - 1;
                        // If there is no byte in front of the replaced tail, there is no character
                        // to test against the set, so the rule is skipped.
                        if (lwrd - ctx.s_buffer[rep] - 1 < 0) {
                            rulcont = 1;
                        } else {
                            rulcont = 0;
                        }
                        while (rulcont == 0) {

                            k = 0;
                            // The set's characters are length-prefixed at vs_tbl[k1].m_s. k ends
                            // equal to that length when the byte in front of the tail is not among
                            // them.
                            while ((k < ctx.s_buffer[ctx.vs_tbl[k1].m_s]) &&
                                ((normstr.byteAt(lwrd-ctx.s_buffer[rep]-1)) !=
                                ctx.s_buffer[ctx.vs_tbl[k1].m_s + k+ 1])) {
                                k++;
                            }

                            // A set matches when that byte is in it and either m_pc[0] is 0 or the
                            // byte two before the tail equals m_pc[0]; VarRep2Suf must then also
                            // succeed. VarRep2Suf builds and terminates form itself, so this path
                            // returns without the shared suffix step below.
                            if ((k != ctx.s_buffer[ctx.vs_tbl[k1].m_s]) &&
                                ((ctx.vs_tbl[k1].m_pc[0] == 0) ||
                                ((lwrd-ctx.s_buffer[rep]-2 >= 0) &&
                                ((ctx.vs_tbl[k1].m_pc[0]) ==
                                (normstr.byteAt(lwrd-ctx.s_buffer[rep]-2))))) &&
                                VarRep2Suf(ctx, ctx.form, m_infrul_i,
                                ctx.vs_tbl[k1].m_pc[0], normstr,
                                (int) ( (int) lwrd-ctx.s_buffer[rep]))) {
                                ctx.rat = ctx.ir_tbl[m_infrul_i].att_i;
                                return (true);
                            }
                            if (ctx.vs_tbl[k1].m_next) {
                                k1++;
                            } else {
                                rulcont = 1;
                            }
                        } // while (rulcont == 0)
                    } else {
                        // Negative vari values select special rule types. Most of them copy the
                        // stem (the word minus the replaced tail) into form, call a CSString
                        // helper on it, and set rulcont to 1 when the helper returns false; on
                        // success the shared step below appends the suffix.
                        switch (ctx.ir_tbl[m_infrul_i].vari) {
                            case -20:
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                if (!ctx.form.RU_jerem((int) lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                }
                                break;
                            case -18:
                            case -17:
                                switch (2) {
                                    case 3:
                                        {
                                            int cvb = ctx.entry.cvb;
                                            ctx.form.mstrncpy(0, normstr, 0, cvb);
                                            ctx.form.mstrcpy(cvb, ctx.spfc.zu, 0);
                                            ctx.form.mstrncpy(cvb + 2, normstr, cvb,
                                                    (int) lwrd-ctx.s_buffer[rep]);
                                            lwrd += 2;
                                            der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                        }
                                        break;
                                    default:
                                        rulcont = 1;
                                        break;
                                }
                                break;
                            case -16:
                                ctx.form.mstrncpy(0, normstr,0,
                                    (int) (lwrd-ctx.s_buffer[rep]));
                                if (!ctx.form.GR_g_accput(lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                }
                                break;
                            case -15:
                                ctx.form.mstrncpy(0, normstr,0,
                                    (int) (lwrd-ctx.s_buffer[rep]));
                                if (!ctx.form.GR_accprv(lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                }
                                break;
                            case -13:
                                // The complete derived form and its terminator are built first,
                                // because accsyl3 tests the whole form at der_i. If it accepts,
                                // the rule succeeds here without the shared suffix step.
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                ctx.form.mstrncpy(lwrd-ctx.s_buffer[rep], ctx.s_buffer, suf+1,
                                                            ctx.s_buffer[suf]);
                                ctx.form.setByteAt(der_i, (byte)0);
                                if (ctx.form.accsyl3(der_i)) {
                                    ctx.rat = ctx.ir_tbl[m_infrul_i].att_i;
                                    return (true);
                                }
                                rulcont = 1;
                                // falls through to case -14
                            case -14:
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                if (!ctx.form.accrem((int) lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                }
                                break;
                            case -12:
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                if (!ctx.form.GR_accrem((int) lwrd-ctx.s_buffer[rep], false)) {
                                    rulcont = 1;
                                }
                                break;
                            case -10:
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                // When g_adddblv returns true, form has gained a byte, so lwrd and
                                // der_i grow by one to keep the suffix position and the terminator
                                // aligned.
                                if (ctx.form.g_adddblv((int) (lwrd-ctx.s_buffer[rep]))) {
                                    lwrd++;
                                    der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                    break;
                                }
                                rulcont = 1;
                                // falls through to case -11
                            case -11:
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                if (!ctx.form.GR_accnxt((int) lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                }
                                break;
                            case -9:
                                ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                                // When g_remdblv succeeds, the stem is one byte shorter, hence the
                                // lwrd decrement and the recomputed der_i.
                                if (!ctx.form.g_remdblv((int) lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                } else {
                                    lwrd--;
                                    der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                }
                                break;
                            case -8:
                            case -7:
                            case -6:
                            case -3:
                            case -2:
                                switch (2) {
                                    case 1:
                                        ctx.form.mstrncpy(0,normstr,0,(int)lwrd-ctx.s_buffer[rep]);
                                        break;
                                    case 2:
                                        // Types -2, -6 and -8 put the two-byte spfc.ge in front of
                                        // the stem, while -3 and -7 put the three-byte spfc.geg
                                        // there. lwrd grows by the prefix length so that the later
                                        // lwrd - s_buffer[rep] offset lands after the stem; for
                                        // example, a five-byte stem behind ge ends at 7.
                                        if(    ctx.ir_tbl[m_infrul_i].vari != -3
                                                &&  ctx.ir_tbl[m_infrul_i].vari != -7)
                                        {
                                            ctx.form.mstrcpy(0,ctx.spfc.ge,0);
                                            ctx.form.mstrncpy(2, normstr,0,
                                                    (int) lwrd-ctx.s_buffer[rep]);
                                            lwrd += 2;
                                            der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                            // Types -6 and -8 then change the stem's first byte,
                                            // which is now at index 2: spfc.e becomes e_uml,
                                            // spfc.i becomes i_uml unless j follows, and spfc.u
                                            // becomes u_uml unless i follows.
                                            if(ctx.ir_tbl[m_infrul_i].vari == -6 ||
                                                    ctx.ir_tbl[m_infrul_i].vari == -8)   {
                                                if(ctx.form.byteAt(2) == ctx.spfc.e) {
                                                    ctx.form.setByteAt(2,ctx.spfc.e_uml);
                                                } else if(ctx.form.byteAt(2) == ctx.spfc.i &&
                                                        ctx.form.byteAt(3) != ctx.spfc.j) {
                                                    ctx.form.setByteAt(2, ctx.spfc.i_uml);
                                                }else if(ctx.form.byteAt(2) == ctx.spfc.u &&
                                                        ctx.form.byteAt(3) != ctx.spfc.i) {
                                                    ctx.form.setByteAt(2, ctx.spfc.u_uml);
                                                }
                                            }
                                        } else {
                                            ctx.form.mstrcpy(0,ctx.spfc.geg,0);
                                            ctx.form.mstrncpy(3, normstr,0,
                                                    (int) lwrd-ctx.s_buffer[rep]);
                                            lwrd += 3;
                                            der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                        }
                                        break;
                                    case 3:
                                        {
                                            int cvb = ctx.entry.cvb;
                                            if(    ctx.ir_tbl[m_infrul_i].vari != -3
                                                    &&  ctx.ir_tbl[m_infrul_i].vari != -7)
                                            {
                                                ctx.form.mstrncpy(0,normstr,0,cvb);
                                                ctx.form.mstrcpy(cvb,ctx.spfc.ge,0);
                                                ctx.form.mstrncpy(cvb+2, normstr,cvb,
                                                        (int) lwrd-ctx.s_buffer[rep]);
                                                lwrd +=2;
                                                der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                                if(ctx.ir_tbl[m_infrul_i].vari == -6 ||
                                                        ctx.ir_tbl[m_infrul_i].vari == -8)   {
                                                    if(ctx.form.byteAt(cvb+2) == ctx.spfc.e) {
                                                        ctx.form.setByteAt(cvb+2,
                                                                ctx.spfc.e_uml);
                                                    } else if(ctx.form.byteAt(cvb+2) == ctx.spfc.i &&
                                                            ctx.form.byteAt(cvb+3) != ctx.spfc.j) {
                                                        ctx.form.setByteAt(cvb+2,
                                                                ctx.spfc.i_uml);
                                                    }else if(ctx.form.byteAt(cvb+2) == ctx.spfc.u &&
                                                            ctx.form.byteAt(cvb+3) != ctx.spfc.i) {
                                                        ctx.form.setByteAt(cvb+2,
                                                                ctx.spfc.u_uml);
                                                    }
                                                }
                                            } else { /* compound word */
                                                ctx.form.mstrncpy(0,normstr,0,cvb);
                                                ctx.form.mstrcpy(cvb,ctx.spfc.geg,0);
                                                ctx.form.mstrncpy(cvb+3,normstr,cvb,
                                                        (int) lwrd-ctx.s_buffer[rep]);
                                                lwrd +=3;
                                                der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Type -8 can also take g_adddblv at the stem end, which grows
                                // lwrd by one as in type -10.
                                if (    ctx.ir_tbl[m_infrul_i].vari == -8
                                        &&  ctx.form.g_adddblv((int) (lwrd-ctx.s_buffer[rep])))
                                {
                                    lwrd++;
                                    der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                }
                                break;
                            case -5:
                                // No stem copy is made first; hhpres receives normstr and the full
                                // length and returns a new length, with 0 meaning failure. The
                                // return value replaces lwrd before der_i is recomputed. Type -4
                                // differs only in passing spfc.s instead of spfc.x.
                                if (((lwrd = ctx.form.hhpres(normstr, (int) lwrd,
                                    ctx.spfc.x)) == 0)) {
                                    rulcont = 1;
                                } else {
                                    der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                }
                                break;
                            case -4:
                                if (((lwrd = ctx.form.hhpres(normstr, (int) lwrd,
                                    ctx.spfc.s)) == 0)) {
                                    rulcont = 1;
                                } else {
                                    der_i = lwrd-ctx.s_buffer[rep]+ctx.s_buffer[suf];
                                }
                                break;
                            case -1:
                                ctx.form.mstrncpy(0,normstr,0,
                                                            (int) lwrd-ctx.s_buffer[rep]);
                                if(! ctx.form.umlins((int) lwrd-ctx.s_buffer[rep])) {
                                    rulcont = 1;
                                }
                                break;
                            // Negative types not listed here never apply.
                            default:
                                rulcont = 1;
                                break;
                        } // switch
                    }

                } else {
                    // With vari 0 only the stem is copied, and the shared step below completes the
                    // form.
                    ctx.form.mstrncpy(0, normstr,0, (int) lwrd-ctx.s_buffer[rep]);
                }
                // Shared completion: the suffix string is written right after the stem, a 0 at
                // der_i ends the form, and the rule's att_i becomes ctx.rat.
                if (rulcont == 0) {
                    ctx.form.mstrncpy(lwrd- ctx.s_buffer[rep],ctx.s_buffer,suf+1,
                                                ctx.s_buffer[suf]);
                    ctx.form.setByteAt(der_i, (byte)0);
                    ctx.rat = ctx.ir_tbl[m_infrul_i].att_i;
                    return (true);
                }

            }

            // On failure the search moves along the chain. irs_i is left on the last entry tried
            // when the chain ends, and on the matched entry after a success; genRegReadings relies
            // on this.
            if (! ctx.irs_tbl[ctx.irs_i].m_next) {
                return (false);
            }
            ctx.irs_i++;
            // Special rule types may have changed lwrd, so each rule starts again from the
            // unmodified word length.
            lwrd    = normstr.length();

        } // while
    }

    /**
     * Checks a pattern stored right after the rep string against the end of the stem, last byte
     * first, with wptr as the stem length and pc as an optional byte required before the variable
     * character. On a match it writes the stem front, then the pattern stored after the suf string
     * with markers expanded, then the suffix and a 0.
     */
    private static boolean VarRep2Suf
        (RuleContext ctx, CSString form, int ir, byte pc,
    CSString str, int wptr)
    {
        int i;
        int us;
        int ui;
        int u;

        // us is the variable character just before the replaced tail. wptr then steps past it, and
        // past pc when one is required; for example, a stem length of 5 with pc 0 leaves wptr at
        // 3, the byte before us.
        us = (int) str.byteAt(wptr-1);
        if (pc == 0) {
            wptr -=2;
        } else {
            wptr -=3;
        }
        // i is the count byte stored right after the rep string. Only count - 1 pattern bytes,
        // from i + count - 1 down to i + 1, are compared.
        i = ctx.ir_tbl[ir].rep+1+ctx.s_buffer[ctx.ir_tbl[ir].rep];
        ui = (int) ctx.s_buffer[i] - 1;
        while ((wptr >= 0) && (ui > 0)) {
            // A spfc.vari marker in the pattern must match us again, preceded by pc when pc is
            // non-zero, which uses up an extra stem byte.
            if (ctx.s_buffer[i+ui] == ctx.spfc.vari) {
                if (str.byteAt(wptr) != us) {
                    return (false);
                }
                if (pc != 0) {
                    if ((--wptr < 0) || (str.byteAt(wptr) != pc)) {
                        return (false);
                    }
                }
            } else {
                if (ctx.s_buffer[i+ui] != str.byteAt(wptr)) {
                    return (false);
                }
            }
            wptr--;
            ui--;
        }
        // Running out of stem before the pattern is exhausted fails the rule.
        if ((wptr < 0) && (ui > 0)) {
            return (false);
        }
        // The wptr + 1 stem bytes before the matched pattern are kept.
        form.mstrncpy(0, str,0,wptr+1);
        // The replacement pattern follows the suf string: its count sits at suf + 1 + suffix
        // length, and its bytes come right after. Each marker expands to us, or to pc followed by
        // us.
        ui = ctx.ir_tbl[ir].suf + 1 + ctx.s_buffer[ctx.ir_tbl[ir].suf] + 1;
        u = (int) ctx.s_buffer[ui-1];
        i = 0;
        while (i < u) {
            if (ctx.s_buffer[i+ui] == ctx.spfc.vari) {
                if (pc == 0) {
                    form.setByteAt(++wptr,(byte) us);
                } else {
                    form.setByteAt(++wptr,pc);
                    form.setByteAt(++wptr,(byte) us);
                }
            } else {
                form.setByteAt(++wptr,ctx.s_buffer[i+ui]);
            }
            i++;
        }
        // The suffix string itself comes last, followed by the 0 terminator, so the caller can
        // return at once.
        ui = ctx.ir_tbl[ir].suf + 1;
        i = 0;
        while (i < (int) ctx.s_buffer[ctx.ir_tbl[ir].suf]) {
            form.setByteAt(++wptr,ctx.s_buffer[i+ui]);
            i++;
        }
        form.setByteAt(++wptr,(byte)0);
        return (true);
    }

}
