/*
 * Represents a hierarchical document id read from and written back to text laid out as an optional
 * "z" plus a four-character type and a space, then "x", a depth char ('@' plus the depth), ".",
 * the levels of five characters each ending in ".", and an optional locale. setSequence is the one
 * parser, and every constructor reaches it. getDocumentID, getSequence, getParentID and
 * getProductID rebuild text in that same layout, and the last two feed it back through the
 * constructor. Ordering, equality and hashing all use a lazily built CollationKey of the locale's
 * display language name followed by the sequence. One Collator, shared by all instances, makes
 * these keys. The tree tests compare depths and sequence prefixes.
 */
package ElmeRa.Common;

import java.io.Serializable;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class SequenceDocumentID implements DocumentID, Serializable {
    public static final String UNKNOWN_TYPE = "";
    public static final String SEPARATOR = " ";
    /**
     * Added only to the buffer capacity in getDocumentID; parsing does not use it.
     */
    public static final int DEPTH_OFFSET = 7;
    /**
     * Each level takes five characters, the last of which should be LEVEL_DELIMITER; setSequence
     * checks only the final character of the last level.
     */
    public static final int LEVEL_LENGTH = 5;
    /**
     * setType accepts only types of this length, matching the four characters setSequence takes
     * after TYPE_CHAR.
     */
    public static final int ROOT_LENGTH = 4;
    /**
     * Counts TYPE_CHAR plus the four-character type; the separator after it is skipped on its own.
     */
    public static final int TYPE_LENGTH = 5;
    public static final char TYPE_CHAR = 'z';
    public static final char SEQUENCE_CHAR = 'x';
    /**
     * Depth is written as this char plus the depth, so '@' is depth 0, 'A' depth 1 and 'B' depth
     * 2.
     */
    public static final char FIRST_DEPTH_CHAR = '@';
    public static final char LEVEL_DELIMITER = '.';

    /**
     * Used in the collation text instead of the sequence when depth is 0.
     */
    private static final String EMPTY_SEQUENCE = "*";

    /**
     * Number of levels, taken from the depth char; when positive, sequence holds depth *
     * LEVEL_LENGTH characters.
     */
    protected int depth = 0;

    /**
     * Level text after the first delimiter, e.g. "0001.0002." for depth 2; setSequence leaves it
     * unchanged when the parsed depth is 0.
     */
    protected String sequence = SequenceDocumentID.UNKNOWN_TYPE;

    /**
     * Either empty or exactly four characters, because setType and setSequence store only
     * four-character values.
     */
    protected String type = SequenceDocumentID.UNKNOWN_TYPE;

    protected boolean has_children = false;

    /**
     * Becomes ENGLISH when the constructor gets null, and may then be replaced by a locale parsed
     * from the id text.
     */
    protected Locale locale = null;

    /**
     * Built on first comparison or hash and not serialized, so a deserialized id rebuilds it when next
     * compared.
     */
    transient CollationKey key = null;

    /**
     * Created once, when the first key is built, from display_locale if set and otherwise from the
     * default locale; later setDisplayLocale calls do not replace it.
     */
    static transient Collator collator = null;
    static transient Locale display_locale = null;

    public SequenceDocumentID(String sequence) throws InvalidArgumentException {
        this(sequence, Locale.ENGLISH, true);
    }

    public SequenceDocumentID(String sequence, Locale locale)
            throws InvalidArgumentException {
        this(sequence, locale, true);
    }

    /**
     * The locale is assigned before setSequence so that a locale in the text can override it; with
     * no locale text, or text that does not parse, the argument (or ENGLISH) remains.
     */
    public SequenceDocumentID(String sequence, Locale locale, boolean has_children)
            throws InvalidArgumentException {
        if (locale == null) {
            this.locale = Locale.ENGLISH;
        } else {
            this.locale = locale;
        }
        setSequence(sequence);

        this.has_children = has_children;
    }

    /**
     * Factory that returns null instead of throwing when the text does not parse.
     */
    public DocumentID create(String document_id_string) {
        DocumentID document_id = null;

        try {
            document_id = new SequenceDocumentID(document_id_string);
        } catch (InvalidArgumentException iae) {
            document_id = null;
        }

        return document_id;
    }

    /**
     * If parseLocale yields null, the constructor falls back to ENGLISH unless the id text itself
     * carries a locale.
     */
    public DocumentID create(String document_id_string, String locale_str) {
        Locale default_locale = Locale.ENGLISH;
        Locale locale = ElmeRa.Common.CommonUtils.parseLocale(locale_str);

        DocumentID document_id = null;

        try {
            document_id = new SequenceDocumentID(document_id_string, locale);
        } catch (InvalidArgumentException iae) {
            document_id = null;
        }

        return document_id;
    }

    /**
     * Static, so it changes the language names in keys built afterwards by every instance, but not
     * keys already cached or a collator already created.
     */
    public static void setDisplayLocale(Locale display_locale) {
        SequenceDocumentID.display_locale = display_locale;
    }

    /**
     * Equality is collation equality, so type and has_children are ignored, and en_US and en_GB
     * ids with the same sequence are equal because both display as "English". A DocumentID of
     * another class is unequal because compareTo returns -1.
     */
    public boolean equals(Object document_id) {
        if (document_id instanceof DocumentID) {
            DocumentID id = (DocumentID) document_id;

            if (this == document_id) {
                return true;
            }
            else {
                return (compareTo(id) == 0);
            }
        }
        else {
            return false;
        }
    }

    /**
     * Uses the same collation key as compareTo, so ids that are equal under equals hash alike.
     */
    public int hashCode() {
        if (key == null)
            setComparerKey();
        return key.hashCode();
    }

    /* null sorts after any id; identical objects compare equal */
    public int compare(Object document_id1, Object document_id2) {
        if (document_id1 == null || document_id2 == null) {
            if (document_id1 == null) {
                if (document_id2 == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        } else if (document_id1 == document_id2) {
            return 0;
        } else {
            // Both arguments must be SequenceDocumentID, otherwise these casts throw
            // ClassCastException.
            SequenceDocumentID seq_document_id1 = (SequenceDocumentID) document_id1;
            SequenceDocumentID seq_document_id2 = (SequenceDocumentID) document_id2;

            return seq_document_id1.compareTo(seq_document_id2);
        }
    }

    /**
     * Null and other DocumentID classes compare as greater than this id; keys are built on both
     * sides when missing.
     */
    public int compareTo(DocumentID document_id) {
        if ((document_id == null) ||
                !(document_id instanceof SequenceDocumentID)) {
            return -1;
        } else {
            SequenceDocumentID seq_document_id = (SequenceDocumentID) document_id;

            if (key == null)
                setComparerKey();

            if (seq_document_id.key == null)
                seq_document_id.setComparerKey();

            return key.compareTo(seq_document_id.key);
        }
    }


    /**
     * The key text is the display language name followed by the sequence, e.g. "English0001." for
     * an English id with sequence "0001.", so ids sort by language name first and by sequence
     * second.
     */
    protected void setComparerKey() {
        if (collator == null) {
            if (display_locale != null)
                collator = Collator.getInstance(display_locale);
            else
                collator = Collator.getInstance();
        }

        key = collator.getCollationKey(new StringBuffer().append((display_locale != null) ?
                locale.getDisplayLanguage(display_locale) :
                locale.getDisplayLanguage()).append((depth != 0) ?
                    sequence : EMPTY_SEQUENCE).toString());
    }

    /**
     * Writes the layout that setSequence parses: type "DOCS", depth 2, sequence "0001.0002." and
     * locale ENGLISH give "zDOCS xB.0001.0002. en".
     */
    public String getDocumentID() {
        StringBuffer buf = new StringBuffer(9 + depth * LEVEL_LENGTH + DEPTH_OFFSET);
        // Only a non-empty type gets the TYPE_CHAR prefix.
        if (type != null && type != UNKNOWN_TYPE && !type.equals(UNKNOWN_TYPE)) {
            buf.append(TYPE_CHAR).append(type).append(SEPARATOR);
        }
        buf.append(SEQUENCE_CHAR).append((char) (FIRST_DEPTH_CHAR + depth));
        buf.append(LEVEL_DELIMITER).append(sequence);
        if (locale == null) {
        } else {
            buf.append(SEPARATOR).append(locale.toString());
        }
        return buf.toString();
    }

    public String getSequence() {
        return getSequenceWithDepth((char) (FIRST_DEPTH_CHAR + depth));
    }

    /**
     * Leaves out type and locale; a different depth char changes only the label, not the level
     * text.
     */
    public String getSequenceWithDepth(char depth_char) {
        StringBuffer buf = new StringBuffer(3 + depth * LEVEL_LENGTH);
        buf.append(SEQUENCE_CHAR).append(depth_char);
        buf.append(LEVEL_DELIMITER).append(sequence);
        return buf.toString();
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean hasChildren() {
        return this.has_children;
    }

    public void setHasChildren(boolean has_children) {
        this.has_children = has_children;
    }

    public int getDepth() {
        return (int) depth;
    }

    public char getDepthChar() {
        return (char) (SequenceDocumentID.FIRST_DEPTH_CHAR + (char) depth);
    }

    public String getType() {
        return type;
    }

    /**
     * Other lengths are ignored without error, and a null type throws NullPointerException.
     */
    public void setType(String type) {
        // type must be four characters exactly
        if (type.length() != ROOT_LENGTH)
            return;
        this.type = type;
    }

    /**
     * Writes the full sequence under depth minus one, and the constructor keeps only the first
     * depth-1 levels, so "xC.0001.0002.0003." yields "xB.0001.0002.". The leftover last level then
     * goes to locale parsing, and the given locale stays if that yields null. Depth 0 and depth 1
     * return null.
     */
    public DocumentID getParentID() {
        if ((depth == 0) || (depth == 1))
            return null;
        StringBuffer buf = new StringBuffer(3 + depth * LEVEL_LENGTH);
        buf.append(SEQUENCE_CHAR).append((char) (FIRST_DEPTH_CHAR + depth - 1));
        buf.append(LEVEL_DELIMITER).append(sequence);
        try {
            return new SequenceDocumentID(buf.toString(), locale, true);
        } catch (InvalidArgumentException iae) {
            return null;
        }
    }

    /**
     * Builds the depth-1 ancestor from the first level, so sequence "0001.0002." gives "xA.0001.";
     * depth 0 returns this object itself.
     */
    public DocumentID getProductID() {
        if (depth < 1)
            return this;
        StringBuffer buf = new StringBuffer(3 + depth * LEVEL_LENGTH);
        buf.append(SEQUENCE_CHAR).append('A').append(LEVEL_DELIMITER);
        buf.append(sequence.substring(0, LEVEL_LENGTH));
        try {
            return new SequenceDocumentID(buf.toString(), locale, true);
        } catch (InvalidArgumentException iae) {
            return null;
        }
    }

    /**
     * An id is a child when it is exactly one level deeper and its sequence starts with the
     * other's. Locales are not compared here, unlike isDescendantOf. The cast runs only when the
     * depths match.
     */
    public boolean isChildOf(DocumentID doc_id) {
        if (doc_id == null) {
            // doc_id is the root
            return (depth < 2) ? true : false;
        } else if ((doc_id.getDepth() == depth - 1) &&
                (sequence.startsWith(((SequenceDocumentID) doc_id).sequence))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isParentOf(DocumentID doc_id) {
        if (doc_id != null) {
            return doc_id.isChildOf(this);
        } else {
            return false;
        }
    }

    /**
     * Only locale and sequence prefix are checked, with no depth test, so an id counts as a
     * descendant of itself.
     */
    public boolean isDescendantOf(DocumentID doc_id) {
        if (doc_id == null) {
            /* null is the ancestor of all */
            return true;
        }

        SequenceDocumentID seq_doc_id = (SequenceDocumentID) doc_id;

        /* locales must be equal */
        if (locale.equals(seq_doc_id.locale)) {
            return sequence.startsWith(seq_doc_id.sequence);
        } else {
            return false;
        }
    }

    public boolean isAncestorOf(DocumentID doc_id) {
        if (doc_id != null) {
            return doc_id.isDescendantOf(this);
        } else {
            return false;
        }
    }

    /**
     * Clears the cached key first because depth, sequence, type and locale may all change. For
     * example, "zDOCS xA.0001. en" sets type DOCS, moves to the 'x' at position 6, gets depth 'A'
     * - '@' = 1 and sequence "0001.", and hands " en" to locale parsing.
     */
    public void setSequence(String sequence)
            throws InvalidArgumentException {
        key = null;
        if (sequence == null) {
            throw new InvalidArgumentException("DOCID_INVALID");
        } else {
            sequence = sequence.trim();
        }

        int end_pos = sequence.length();

        if (end_pos == 0) {
            throw new InvalidArgumentException("DOCID_INVALID");
        }

        int start_pos = 0;
        // Without a leading TYPE_CHAR the type field keeps its earlier value.
        if (sequence.charAt(start_pos) == TYPE_CHAR) {
            // the type follows the type char, followed by a separator
            if (TYPE_LENGTH <= end_pos) {
                type = sequence.substring(start_pos + 1, TYPE_LENGTH);
            } else {
                throw new InvalidArgumentException("DOCID_INVALID_TYPE");
            }
            // Skips TYPE_CHAR, the four type characters and a one-character separator without
            // checking what that separator is.
            start_pos += (TYPE_LENGTH + SEPARATOR.length());
        }

        if (start_pos >= end_pos) {
            throw new InvalidArgumentException("DOCID_INVALID");
        }

        if (sequence.charAt(start_pos) != SEQUENCE_CHAR) {
            throw new InvalidArgumentException("DOCID_INVALID_ID_CHAR");
        }

        // sequence char, depth char, level delimiter
        if ((start_pos + 2) < end_pos &&
                sequence.charAt(start_pos + 2) == LEVEL_DELIMITER) {
            // Moves to the depth char, then past it and the delimiter to the first level
            // character.
            start_pos += 1;
            depth = sequence.charAt(start_pos) - FIRST_DEPTH_CHAR;
            start_pos += 2;
        } else {
            throw new InvalidArgumentException("DOCID_INVALID");
        }

        if (depth != 0) {
            if (start_pos > end_pos) {
                throw new InvalidArgumentException("DOCID_INVALID_DEPTH_CHAR");
            }
            // The level text must end exactly at a LEVEL_DELIMITER, so depth 2 needs ten
            // characters ending in '.'.
            end_pos = start_pos + ((int) depth) * LEVEL_LENGTH;
            if (end_pos > sequence.length() || sequence.charAt(end_pos - 1) != LEVEL_DELIMITER) {
                throw new InvalidArgumentException("DOCID_INVALID_DEPTH_CHAR");
            }

            this.sequence = sequence.substring(start_pos, end_pos);
            start_pos = end_pos;
        }

        // Any text left after the levels is read as a locale.
        if (start_pos >= sequence.length()) {
            // no locale
        } else {
            Locale temp_locale =
                    ElmeRa.Common.CommonUtils.parseLocale(sequence.substring(start_pos));

            if (temp_locale == null) {
                // invalid locale
            } else {
                locale = temp_locale;
            }
        }


    }

    /**
     * Debug dump; SortKey shows null until compareTo or hashCode builds the key.
     */
    public String toString() {
        StringBuffer doc = new StringBuffer(100);
        doc.append("\n\t\t").append("Sequence=").append(sequence);
        doc.append("\n\t\t").append("type=").append((type == null) ? "null" : type);
        doc.append("\n\t\t").append("Locale=").append(locale);
        doc.append("\n\t\t").append("Has Children=").append(has_children);
        doc.append("\n\t\t").append("Depth=").append(depth);
        doc.append("\n\t\t").append("SortKey=").append((key == null) ? "null" : key.getSourceString());

        return doc.toString();
    }


}
