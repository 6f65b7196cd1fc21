package com.novell.collexion.morphology;

import java.util.BitSet;

/**
 * Implements phonetic suggestions.
 * 
 * @see Suggestion
 */
public class PhoneticSuggestion {

	/*
	 * Terminator for phonetic comparison lookup tables (arrays) (e.g.,
	 * i_con_ptrs).
	 */
	private static final int ALLDONE = 0xffff;
	
	/*
	 * Vowel tokens (for phonetic templates)
	 */
	private static final byte VWL = (byte) -3; // start of a vowel run

	/**
	 * Vowel tokens run from -3 down to -6, so "token >= VWLET" picks out vowel tokens, and lower
	 * values are consonants.
	 */
	private static final byte VWL0 = (byte)(VWL - 1); // optional vowel run
	private static final byte VWLE = (byte)(VWL0 - 1); // optional
														// end-of-word
														// "e"
	private static final byte VWLET = (byte)(VWLE - 1); // vowel run
														// that may end
														// in a final
														// "-et"
	
	/*
	 * Consonant tokens (for phonetic templates)
	 */
	private static final byte IPHTMP = (byte) -80; // start of initial consonants

	/**
	 * PD through PW are non-initial consonant tokens, each PHTMP plus a rule offset (PD = -56, PW
	 * = -39).
	 */
	private static final byte PHTMP = (byte) -58; // start of non-initial consonants

	private static final byte PH_MATCH = 0;
	private static final byte PH_IN_RANGE = -1;
	private static final byte NULLCH = 0;
	private static final byte PD = (byte) -56;
	private static final byte PL = (byte) (PD + (byte) 6);
	private static final byte PR = (byte) (PL + (byte) 4);
	private static final byte PS = (byte) (PR + (byte) 1);
	private static final byte PT = (byte) (PS + (byte) 2);
	private static final byte PF = (byte) (PD + 1);
	private static final byte PG = (byte) (PD + 2);
	private static final byte PW = (byte) (PD + 17);
	private boolean firstTime;
	private byte first_vowel;
	private byte first_character;
	private int global_ruleptr;
	private int global_prule;
	private int global_i;
	private int global_base;
	private byte global_word[] = new byte[MAX_WORD_SIZE];
	private byte global_word2[] = new byte[MAX_WORD_SIZE];
	private int global_vowel_cnt;
	private byte stck[] = new byte[256];
	private int stckptr;
	private static final int MIN_WORD_SIZE = 5; // Minimum input word size
												// to return suggestions
	private static final int MAX_WORD_SIZE = 128;// Size of the phonetic
													// template and word buffers
	
	private static final int BUFFER_SIZE = 256;
	
	

	private byte[] baseTemplate; // phonetic template for the input word
	private String baseString; // input word as a string
	private int baseLen; // input word length
	private char[] baseArray; // input word as a char array

	private DictContext dc = null; // word context state
	private byte majorCS; // from dictionary's "majorCS" field
	private Suggestion sugg;
	private ClientContext cc;
	private PhoneticData phon; // conversion data (constant)
	private DictionaryAccess dict; // dictionary (constant)
	private CSString baseWord; // input word
	private BitSet mode; // suggestion mode
	private BitSet state; // suggestion state
	private SPFCTable spfc; // special symbol bindings
	private ColItem[] ColTable; // dictionary character ordering table
																	
	/**
	 * Constructor
	 * 
	 * @param sugg specifies the word and dictionary
	 */
	public PhoneticSuggestion(Suggestion sugg) {

		this(sugg, null);

	}

	/**
	 * Constructor
	 * 
	 * @param sugg specifies the word and dictionary
	 * @param mode specifies a suggestion mode
	 */
	public PhoneticSuggestion(Suggestion sugg, BitSet mode) {

		// A null mode becomes an empty set; state is a clone, so changes to it don't reach the
		// caller's set.
		if (mode == null) {
			mode = new BitSet();
		}

		// save parameters

		this.sugg = sugg;
		this.mode = mode;

		// initialize references for convenience

		cc = sugg.getClientContext();
		baseWord = sugg.getBase();
		phon = cc.md.phon;
		dict = cc.md.dict;
		spfc = cc.md.spfc;

		// initialize values for convenience

		baseString = baseWord.toString(cc).toLowerCase();
		firstTime = true;
		majorCS = dict.major_cs;
		ColTable = dict.cl_tbl;
		baseLen = baseString.length();
		// The extra slot holds a 0 char, which toPhon and toCombo treat as the end of the word.
		baseArray = new char[baseLen + 1];
		baseString.getChars(0, baseLen, baseArray, 0);

		// initialize state

		state = (BitSet) this.mode.clone();
	}

	/**
	 * 
	 * Returns the next suggestion.
	 * 
	 * @return the next suggestion, or null if no more suggestions are
	 *         available
	 * 
	 * */
	public CSString getSuggestion() {
		CSString next = null;

		// Later calls resume from the rule or vowel, and the dictionary position, left by the
		// previous match.
		if (firstTime) {	
			next = FindFirstPhonAlt();
		} else {
				next = FindNextPhonAlt();
		}

		return next;
	}

	/**
	 * Determines if a given word is a phonetic match for the base word.
	 * 
	 * @param word the word of interest
	 * 
	 * @return true or false, whether it is or is not a match
	 */
	public boolean isPhoneticMatch(CSString word) {
		if (baseTemplate == null) {
			baseTemplate = toPhon(baseArray);
		}
		return isPhoneticMatch(baseTemplate, word);
	}

	/*
	 * Determines if a given word is a phonetic match for a given template.
	 * 
	 * @param template the template term
	 * 
	 * @param word the word of interest
	 * 
	 * 
	 * @return true or false, whether it is or is not a match
	 */
	protected boolean isPhoneticMatch(byte[] template, CSString word) {
		if (template == null || word == null) {
			return false;
		}
		String str = word.toString(cc).toLowerCase();
		int len = str.length();
		char[] ca = new char[len + 1];
		str.getChars(0, len, ca, 0);
		// Both words must reduce to the same token sequence; the rule-based matching of
		// phonMatcher is not used here.
		return ((phonFullCompare(template, toPhon(ca)) == PH_MATCH) ? true
				: false);
	}

	private CSString FindFirstPhonAlt() {
		char ch = 0;
		int i = 0;
		byte[] cstring = null;
		firstTime = false;

		if (baseLen < MIN_WORD_SIZE) {
			return null;
		}

		if (baseTemplate == null) {
			baseTemplate = toPhon(baseArray);
		}

		// A template with fewer than MIN_WORD_SIZE tokens gives no suggestions.
		if (baseTemplate.length - 1 < MIN_WORD_SIZE) { // skip past the nil
																// term
			return null;
		}

		first_vowel = 0;
		first_character = baseTemplate[0];
		// A template starting below VWLET starts with a consonant, and that token's rules are
		// enumerated. Otherwise each vowel in ColTable, in table order, is tried as the first
		// letter.
		if (first_character < VWLET) {

			global_ruleptr = 0;
			global_base = 0;

			while (true) {

				ch = getCSRuleChar(ch, 0);
				if (ch == ALLDONE) {
					return null;
				}

				global_word[0] = (byte) ch;
				global_word[1] = 0;

				i = 1;
				char keep = ch;
				while (keep != NULLCH) {
					keep = getCSRuleChar(keep, i);
					i++;
				}
				if (ch != NULLCH) {
					CSString cs1 = nextPhoneticMatch(global_word,
							global_word2, global_ruleptr - global_base);
					if (cs1 != null) {
						return cs1; // the true return condition
					}
				}

				if (gotoNextRule() != 0) {
					return null;
				}
			}
		} else {
			first_vowel = 1;
			global_vowel_cnt = 0;
			while (global_vowel_cnt < ColTable.length) {
				ch = ColTable[global_vowel_cnt].chr;
				if (isVowel(ch)) {

					ch = (char) CSString.valueOf(ch, dict);
					global_word[0] = (byte) ch;
					global_word[1] = 0;

					global_word2[0] = (byte) ch;
					global_word2[1] = 0;

					CSString cs1 = nextPhoneticMatch(global_word,
							global_word2, 0);
					if (cs1 != null) {
						return cs1;
					}
				}
				global_vowel_cnt++;
			}
		}
		return null;
	}

	private byte[] toPhon(char[] str) {
		int i = 0, len = 0;
		int j = 0;
		int add_vowel = 0;
		byte[] dst = new byte[MAX_WORD_SIZE]; 
		int dst_idx = 0;
		int last_ix = 0;
		// The first consonant token is built on IPHTMP and later ones on PHTMP, so the token
		// itself tells whether i_con_ptrs or con_ptrs holds its rules.
		int last = IPHTMP; // start with initial symbols
		len = str.length;
		char repeated = 0; // current character of interest
		int lastCh = 0;
		char ch = 0;

		while (i < len - 1) {
			repeated = ch = str[i++];
			// Only characters at or above 'a' produce tokens; others, such as '-' or '\'', are
			// passed over.
			if (ch >= 'a') {
				char[] value = new char[1];
				value[0] = ch;
				j = toCombo(phon.combotbl, str, i, value);
				ch = value[0];
				if (j != 0) { // if a combo
					i += j;
					dst[dst_idx++] = toRule(ch, (byte) last); // include
																// prev
																// byte
					last = PHTMP; // advance phonetic symbol

					add_vowel = 0;
					// eliminate run
					for (; i <= len - 1; i++) {
						if (repeated == str[i]) { 
							i++;
							break;
						}
						if (str[i] != '-') {
							break;
						}
					}
					lastCh = 0;
				} else if (isVowel(ch)) {

					if (lastCh != VWL) {
						dst[dst_idx++] = VWL;
						add_vowel = 0;
						last = PHTMP; // advance phonetic symbol

						lastCh = VWL;
					}
				} else {
					/*
					 * new style english processing
					 */
					if (lastCh != VWL || ch != 'w') { // no w-follows-vowel

						dst[dst_idx++] = toRule(ch, (byte) last);
						last = PHTMP; // advance phonetic symbol

						add_vowel = 0;
						// eliminate run
						char ch1 = 0;
						// A run of the same consonant gives one token; the 0 in the array's last
						// slot ends the scan.
						for (; (ch1 = str[i]) != NULLCH; i++) {
							if (ch1 != repeated) {
								break;
							}
						}
						lastCh = 0;
					}
				}
			}
		}

		// For a word ending in vowels, the final run becomes VWLET if the second-last character is
		// 'a' or the last three start with "ay"; otherwise VWL0 makes the run optional.
		if (dst[dst_idx - 1] == VWL) {
			if ((len - 1 > 1 && str[i - 2] == 'a')
					|| (len - 1 > 2 && str[i - 3] == 'a' && str[i - 2] == 'y')) {
				dst[dst_idx - 1] = VWLET;
			} else {
				dst[dst_idx - 1] = VWL0;
			}
		} else {

			// A final D, L, R, S or T consonant gets an optional vowel run before it, and VWLE
			// allows a trailing "e". Example: [..., VWL, PT] becomes [..., VWL0, PT, VWLE].
			add_vowel = addVowel(dst, dst_idx);
			dst_idx += add_vowel;

			dst[dst_idx++] = VWLE;
		}

		dst[dst_idx] = 0; // terminate string

		// Holds exactly the tokens plus the 0 terminator, so length - 1 is the token count.
		byte[] word = new byte[dst_idx + 1]; // alloc including nil
		System.arraycopy(dst, 0, word, 0, dst_idx + 1);

		return word;
	}

	private char getCSRuleChar(char ch, int dst_idx) {
		int j = 0;
		int phoneOffset = first_character;
		phoneOffset = -IPHTMP + phoneOffset;
		ch = ByteArray.B2C(phon.i_con_ptrs[phoneOffset], global_ruleptr
				+ dst_idx * 2);
		if (ch == NULLCH) {
			global_word2[dst_idx] = 0;
			global_word2[dst_idx + 1] = 0;
		} else if (ch == ALLDONE) {
			j = ALLDONE;
		} else {
			// Same one-time conversion and write-back as in phonMatcher.
			if ((ch & 0xff00) != 0xff00) {
				ch = (char) (CSString.valueOf(ch, dict) | 0xff00);
				phon.i_con_ptrs[phoneOffset][global_ruleptr
						+ dst_idx * 2] = (byte) ch;
				phon.i_con_ptrs[phoneOffset][global_ruleptr
						+ dst_idx * 2 + 1] = -1;
			}
			ch &= 0xff;
			global_word2[dst_idx] = (byte) ch;
			global_word2[dst_idx + 1] = 0;
		}
		return ch;
	}

	private int gotoNextRule() {
		int i = 0;
		int dst_idx = 0;
		byte pi = first_character;

		while (true) {
			dst_idx = global_prule = global_ruleptr;
			i = global_ruleptr = global_ruleptr + 2;
			// Rules are runs of 2-byte characters, each ending in a 0 pair, stored one after
			// another in the table for the initial consonant token.
			while (phon.i_con_ptrs[pi - IPHTMP][global_ruleptr] != 0) {
				global_ruleptr = global_ruleptr + 2;
				i += 2;
			}
			global_ruleptr = global_ruleptr + 2;
			i += 2;

			if (ByteArray.B2C(phon.i_con_ptrs[pi - IPHTMP], i) == ALLDONE) {
				return ALLDONE;
			}

			// Skips rules that share the current rule's first byte, stopping on the first rule
			// that starts differently.
			if (phon.i_con_ptrs[pi - IPHTMP][dst_idx] != phon.i_con_ptrs[pi
					- IPHTMP][i]) {
				break;
			}
		}
		return 0;
	}

	private CSString nextPhoneticMatch(byte[] word, byte[] phoneme,
			int leftLen) {
		int i = 0;
		DictContext saveContext = null;
		// The dictionary context is opened once, at the first prefix, and kept so later calls
		// continue the scan where the last match returned.
		if (dc == null) {
			dc = sugg.getWordContext(new CSString(word, 0, 1, 0, null, false));
			if (dc == null) {
				return null;
			}
			else {
				global_i = 0;
			}
		}
		Entry entry = null;
		while ((entry = dc.getNextEntry()) != null) {

			CSString cs = entry.toCSString(cc);
			byte[] dictPhoneme = cs.getArray();
			byte[] entWord = new byte[MAX_WORD_SIZE]; 
			// The zero-filled 128-byte buffer gives the entry a 0 terminator for phonCompare and
			// phonMatcher.
			System.arraycopy(dictPhoneme, 0, entWord, 0, dictPhoneme.length);

			int k = phonCompare(entWord, phoneme);
			if (k == 0) {
				if (phonMatcher(entWord, leftLen) == 0) {
					return cs;
				} else {
					continue;
				}
			} else if (k > 0) {
				return null;
			}
		}
		return null;
	}

	private int phonLen(byte[] str) {
		int len = 0;
		while (str[len] != 0) {
			len++;
		}
		return len;
	}

	private int phonCompare(byte[] str, byte[] phoneme) {
		int i = 0;
		while (phoneme[i] != 0) {
			if (str[i] > phoneme[i]) {
				return 1;
			} else if (str[i] < phoneme[i]) {
				return -1;
			}
			i++;
		}
		return 0;
	}

	private int phonFullCompare(byte[] template, byte[] word) {
		int i = 0;
		while (template[i] != 0 || word[i] != 0) {
			if (template[i] > word[i]) {
				return 1;
			} else if (template[i] < word[i]) {
				return -1;
			}
			i++;
		}
		return 0;
	}

	/**
	 * Matches dictionary word bytes against baseTemplate, with backtracking over consonant rules;
	 * returns PH_MATCH (0) or PH_IN_RANGE (-1).
	 */
	private int phonMatcher(byte[] word, int leftWordLen) {
		int lft_idx = 0;
		int j = 0;
		int offset = 0;
		int rule_addr = 0;
		int pi = 0;
		int wi = 0;
		int leftLen = 0;
		char sc = 0;
		boolean in_i_con_ptrs = false;

		byte[] l_word = baseTemplate;

		stckptr = 0;
		wi = 0; // current position in word/phoneme being at hand
		lft_idx = 0; // current index in left-to-right pattern match

		global_i = 0;
		leftLen = 0;

		while (true) {

			if (wi > global_i) { 
				global_i = wi;
			}

			int advance = 0;

			if (l_word[lft_idx] == word[wi]) {
				if (l_word[lft_idx] == 0) {
					return PH_MATCH;
				}
				wi++;
			} else if (l_word[lft_idx] == 0) {
				advance = PH_IN_RANGE;
			} else if (wi >= word.length) {
				// At the end of the word, a template with only VWLE or VWL0 left still matches.
				if ((l_word[lft_idx] == VWLE && l_word[lft_idx + 1] == 0)) {
					return PH_MATCH;
				}
				if ((l_word[lft_idx] == VWL0 && l_word[lft_idx + 1] == 0)) {
					return PH_MATCH;
				}

				advance = PH_IN_RANGE;
			} else if (l_word[lft_idx] >= VWLET) { // Special multi-character
													// vowel groups

				offset = wi;
				j = 0;
				boolean scan = true;

				byte ent = 0;
				switch (ent = l_word[lft_idx]) {

				case VWLET:
				case VWL: // at least one vowel required
					// VWL and VWLET need at least one vowel, so the count starts at -1; VWL0
					// accepts none.
					j = -1; 
					break;
				case VWL0: // any number of vowels
					break;
				case VWLE:
					scan = false;
					if (wi >= word.length) {
						advance = PH_MATCH;
					} else if (word[wi] == spfc.e && wi + 1 >= word.length) {
						// index to the next character
						wi++;
						advance = PH_MATCH;
					} else {
						advance = PH_IN_RANGE;
					}
					break;
				default:
					scan = false;
					break;
				}

				if (scan) {
					while (true) {
						if (word[offset] != 0 && isVowel(ColTable[word[offset]].chr)) {
							offset++;
							j++; 
							continue;
						}

						boolean wSeen = false;
						// A 'w' inside a vowel run is absorbed unless the template's next token is
						// PW; likewise "gh" is absorbed unless the next token is PG or PF.
						if (word[offset] == spfc.w) {
							if (l_word[lft_idx + 1] == PW) {
								break;
							}
							offset++;
							wSeen = true;
						} else if (word[offset] == spfc.g
								&& (ent = word[offset + 1]) == spfc.h
								&& l_word[lft_idx + 1] != PG && // g
								l_word[lft_idx + 1] != PF) { // f
							offset += 2;
							wSeen = true;
						}

						if ((!wSeen) && j >= 0) { // vowel run ended
							wi = offset;
							// For VWLET, a run ending in 'e' that is followed by a final 't' also
							// consumes the 't'.
							if (ent == VWLET && word[offset - 1] == spfc.e
									&& word[offset] == spfc.t
									&& offset + 1 >= word.length) {
								wi++;
							}
							advance = PH_MATCH;
							break;
						}
						if (!wSeen) { // too few vowels
							advance = PH_IN_RANGE;
							break;
						}
					}

					if (offset > global_i) {
						global_i = offset;
					}
				}

			} else if (l_word[lft_idx] >= IPHTMP) {
				// For the first token this is the offset of the rule being enumerated, and on a
				// retry it is the saved next-rule offset. Otherwise it is 0, as reset after each
				// token.
				offset = leftWordLen;

				int ntable = 0;
				if (lft_idx != 0) {
					ntable = -PHTMP + l_word[lft_idx];
					in_i_con_ptrs = false;
				} else {
					ntable = -IPHTMP + l_word[lft_idx];
					in_i_con_ptrs = true;
				}

				leftLen = 0;
				// Stack layout per consonant: the word position is pushed first. When a rule
				// matches and more rules follow, the next-rule offset and the token index are
				// pushed on top; when none follow, the position is popped again.
				stck[stckptr++] = (byte) wi;

				while (true) {
					char cp = 0;
					if (in_i_con_ptrs) {
						cp = ByteArray.B2C(phon.i_con_ptrs[ntable], offset);
					} else {
						cp = ByteArray.B2C(phon.con_ptrs[ntable], offset);
					}
					if (cp == 0) { // if match_reached
						offset += 2;
						
						if (in_i_con_ptrs) {
							if (ByteArray.B2C(phon.i_con_ptrs[ntable], offset) == ALLDONE) {
								--stckptr;
							} else {
								stck[stckptr++] = (byte) offset;
								stck[stckptr++] = (byte) lft_idx;
							}
						} else {
							if (ByteArray.B2C(phon.con_ptrs[ntable], offset) == ALLDONE) {
								--stckptr;
							} else {

								stck[stckptr++] = (byte) offset;
								stck[stckptr++] = (byte) lft_idx;
							}
						}
						advance = PH_MATCH;

						// Steps back over a vowel that closed the rule's spelling, so the next
						// vowel token can consume it too.
						if (wi > 0 && isVowel(ColTable[word[wi - 1]].chr)) {
							wi--;
						}
						break;
					}

					// Rule entries are 2-byte characters. One without 0xff in its high byte is
					// converted once to its dictionary byte and written back marked with 0xff, so
					// later reads skip the conversion. This writes into the shared PhoneticData
					// tables.
					if ((cp & 0xff00) != 0xff00) {
						char tempByte = (char) CSString.valueOf(cp, dict);
						if (in_i_con_ptrs) {
							phon.i_con_ptrs[ntable][offset] = (byte) tempByte;
							phon.i_con_ptrs[ntable][offset + 1] = -1;
						} else {
							phon.con_ptrs[ntable][offset] = (byte) tempByte;
							phon.con_ptrs[ntable][offset + 1] = -1;
						}
						cp = (char) (tempByte | 0xff00);
					}
					cp = (char) (cp & 0xff);
					sc = cp;

					if (sc != word[wi]) {
						// An apostrophe in the word is skipped, and the same rule byte is compared
						// again.
						if (word[wi] == spfc.apostr) {
							offset -= 2; 
							wi++; 
						} else {

							if (sc == NULLCH) {
								sc = 0xff;
							}


							// Rule spellings are tried in ascending byte order, so a word byte at
							// or below the rule byte means no later rule can match, and this
							// consonant fails.
							if (word[wi] <= sc) {
								wi = stck[--stckptr];
								advance = PH_IN_RANGE;
								break;
							} else {

								cp = 0;

								if (in_i_con_ptrs) {
									cp = ByteArray.B2C(phon.i_con_ptrs[ntable],
											offset);
								} else {
									cp = ByteArray.B2C(phon.con_ptrs[ntable],
											offset);
								}
								while (cp != NULLCH) {
									offset += 2;
									if (in_i_con_ptrs) {
										cp = ByteArray.B2C(
												phon.i_con_ptrs[ntable], offset);
									} else {
										cp = ByteArray.B2C(phon.con_ptrs[ntable],
												offset);
									}
								}
								// Skips to the end of the current rule. The decrement offsets the
								// increment at the loop bottom, and leftLen rewinds over bytes
								// this rule had already matched.
								wi--;

								wi -= leftLen;
								leftLen = 0;
							}
						}
					} else {

						leftLen++; 
					}

					offset += 2;
					wi++;
					if (wi > global_i) {
						global_i = wi;
					}
				}
			}

			if (advance != 0) {
				if (stckptr == 0) { 
					if (wi > global_i) {
						global_i = wi;
					}
					return advance;
				}

				// Backtracks to the latest consonant that has untried rules. It pops that token's
				// index, the offset of its next rule and the word position; the decrement cancels
				// the increment below, so that token is retried from the saved rule.
				lft_idx = stck[--stckptr]; 
				leftWordLen = stck[--stckptr]; 
				wi = stck[--stckptr]; 
				lft_idx--; 
			} else {
				leftWordLen = 0;
			}
			lft_idx++; 

		} // end while
	}

	private CSString FindNextPhonAlt() {
		byte[] cstring = null; 
		char ch = 0;
		int i = 0;

		// Re-reads the rule at global_ruleptr, where the last match returned, and continues the
		// same dictionary scan before moving to the next rule.
		if (first_vowel == 0) {
			ch = getCSRuleChar(ch, 0);
			char keep = ch; 
			i = 1;
			while (keep != NULLCH) {
				keep = getCSRuleChar(keep, i);
				i++;
			}

			CSString cs1 = nextPhoneticMatch(global_word, global_word2,
					global_ruleptr - global_base);
			if (cs1 != null) {
				return cs1;
			}
			if (gotoNextRule() != 0) {
				return null;
			}

			do {
				ch = getCSRuleChar(ch, 0);
				if (ch == ALLDONE) {
					return null;
				}

				global_word[0] = (byte) ch;
				global_word[1] = 0;
				keep = ch; 
				i = 1;
				while (keep != NULLCH) {
					keep = getCSRuleChar(keep, i);
					i++;
				}
				if (ch != NULLCH) {
					CSString cs2 = nextPhoneticMatch(global_word,
							global_word2, global_ruleptr - global_base);
					if (cs2 != null) {
						return cs2; // the true return condition
					}
				}

			} while (gotoNextRule() == 0);

			return null;
		} else {

			// Restores the prefix for the vowel where the last call stopped.
			byte tmp = CSString.valueOf(ColTable[global_vowel_cnt].chr, dict);
			global_word2[0] = tmp;
			global_word2[1] = 0;

			CSString cs = nextPhoneticMatch(global_word, global_word2, 0);
			if (cs != null) {
				return cs;
			}
			global_vowel_cnt++;

			while (global_vowel_cnt < ColTable.length) {

				ch = ColTable[global_vowel_cnt].chr;
				if (isVowel(ch)) {
					tmp = CSString.valueOf(ch, dict);
					global_word[0] = tmp;
					global_word[1] = 0;

					global_word2[0] = tmp;
					global_word2[1] = 0;

					CSString cs2 = nextPhoneticMatch(global_word,
							global_word2, 0);
					if (cs2 != null) {
						return cs2;
					}
				}
				global_vowel_cnt++;
			}
		}
		return null;
	}

	// Looks up the characters starting at src[src_idx - 1] in the combo
	// table. On a match, stores the combo's value in value_ptr[0] and
	// returns the number of characters matched beyond the first; returns 0
	// when the table holds no match.

	private int toCombo(byte[] constb2, char[] src, int src_idx,
			char[] value_ptr) {
		int i = 0;
		int j = 0; // return code
		int src_adr = src_idx - 1; 
		char cc = value_ptr[0];

		while (true) {
			char cq = ByteArray.B2C(constb2, i);
			if (cq == NULLCH) {
				i += 2; // offset to output value
				value_ptr[0] = ByteArray.B2C(constb2, i);
				return j - 1;
			}
			if (cq == 0xffff) {
				return 0;
			}

			if (cc != cq) {
				while (cq != NULLCH) {
					i += 2;
					cq = ByteArray.B2C(constb2, i);
				}
				j = 0; // no match
				// Skips the 0 terminator and the 2-byte output value to reach the next entry;
				// src_idx restarts at the first character.
				i += 4; // get next string
				src_idx = src_adr; // pushback
			} else {
				i += 2; // adv to next character
				j++; // number of char's matched so far
			}

			if (src_idx <= src.length - 1) {
				cc = src[src_idx];
			} else {
				cc = NULLCH;
			}
			src_idx++;
		}
	}

	private boolean isVowel(char ch) {
		// Characters whose high byte is majorCS index ifvowtab directly; others are searched in
		// vowtbl, whose 2-byte entries end with 0xffff.
		if (((int) ch) >> 8 == majorCS) {
			if (phon.ifvowtab[ch & 0xFF] != 0) {
				return true;
			} else {
				return false;
			}
		} else { // search vowel table
			int idx = 0;
			char vch = NULLCH;
			while (vch != 0xffff && vch != ch) {
				vch = ByteArray.B2C(phon.vowtbl, idx);
				idx += 2;
			}
			return (vch == ch ? true : false);
		}
	}

	private byte toRule(char c, byte p) {
		int i = 0;

		char ch = c;
		if (((int) ch) >> 8 == majorCS) {
			return (byte) (p + phon.toruletab[ch & 0xFF]);
		} else { // search consonants
			int idx = 0;
			char cch = NULLCH;
			// constbl entries are 3 bytes: a 2-byte character and its rule offset.
			while (cch != 0xffff && cch != ch) {
				cch = ByteArray.B2C(phon.constbl, idx);
				idx += 3;
			}
			if (cch == 0xffff) {
				return NULLCH;
			} else {
				return (byte) (p + phon.constbl[idx - 1]);
			}
		}
	}

	private int addVowel(byte[] dst, int len) {
		byte last = dst[len - 1];
		switch (last) {
		case PD:
		case PL:
		case PR:
		case PS:
		case PT:
			if (dst[len - 2] == VWL) {
				dst[len - 2] = VWL0;
				return 0;
			}
			dst[len - 1] = VWL0;
			dst[len] = last; // VWL0 followed by the consonant
			return 1;
		default:
			return 0;
		}
	}
}
