package ElmeRa.Server;

import java.io.CharArrayReader;
import java.io.IOException;

/**
 * A CharArrayReader whose buffer can grow by insertion and that keeps a stack of marks. reset()
 * returns to the most recent mark.
 */
public class TemplateReader extends CharArrayReader
{
  protected final static int DEFMARKS_SIZE = (5);      // Default size for mark array.

  /**
   * Doubles when full: 5, 10, 20, ...
   */
  private int marks[] = new int[DEFMARKS_SIZE];

  /**
   * -1 means no mark is registered.
   */
  protected int ptrCurrentMark = -1;      // Index of current marks entry.


  public TemplateReader(char[] buf)
  {
    super(buf);
  }

  public TemplateReader(char[] buf, int offset, int length)
  {
    super(buf, offset, length);
  }

  /**
   * Inserts a string into this buffer at the current position.
   * @param str what to insert
   * @see     java.lang.String#length()
   * @see     java.lang.String#charAt(int)
   * @see     java.lang.String#getChars(int, int, char[], int)
   */
  public void insert(String str)
  {
    insert(pos, str);
  }

  /**
   * Inserts a string into this buffer at the specified location.
   * @param dstOffset offset in the destination buffer.
   * @param str what to insert
   * @see     java.lang.String#length()
   * @see     java.lang.String#charAt(int)
   * @see     java.lang.String#getChars(int, int, char[], int)
   */
  synchronized public void insert(int dstOffset, String str)
  {
    // dstOffset is an index into buf, not relative to the constructor offset. It may equal count,
    // which appends.
    if ((dstOffset < 0) || (dstOffset > count))
    {
      throw new IndexOutOfBoundsException();
    }

    int newlen = str.length();

    // e.g. count 10 plus "abc" gives 13.
    int newcapacity = count + newlen;

    if (newcapacity > buf.length)
    {
      // Grows to exactly the needed size, so every insert that overflows reallocates.
      expandCapacity(newcapacity);
    }

    // Shifts the tail right by the inserted length before str fills the gap. arraycopy handles the
    // overlapping ranges.
    System.arraycopy(buf, dstOffset, buf, dstOffset + newlen, count - dstOffset);

    str.getChars(0, newlen, buf, dstOffset);

    // pos is not moved, so inserting at pos makes the inserted text the next characters read.
    count = newcapacity;
  }

  /**
   * Expand capacity to a minimum of minimumCapacity.
   * @param minimumCapacity The new minimum size of the buffer,
     * in characters.
   */
  private void expandCapacity(int minimumCapacity)
  {
    char newbuf[] = new char[minimumCapacity];

    System.arraycopy(buf, 0, newbuf, 0, count);

    buf = newbuf;
  }

  /**
   * Set the current position for use with reset().  Multiple
   * marks may be registered at one time, although the positions
   * must be preserved in a FILO manner.
   * @param readAheadLimit A required field for the interface.
   */
  public void mark(int readAheadLimit) throws IOException
  {
    // Increase our marks array
    ptrCurrentMark++;

    if (ptrCurrentMark >= marks.length)
    {
      int[] newmarks = new int[marks.length * 2];

      System.arraycopy(marks, 0, newmarks, 0, marks.length);

      marks = newmarks;
    }

    marks[ptrCurrentMark] = pos;

    // markedPos is the position super.reset() returns to.
    markedPos = pos;
  }

  /**
   * Reset the current pointer to the location previously specified
   * by mark().
   */
  public void reset() throws IOException
  {
    super.reset();
  }

  /**
   * Remove the most current mark registered.
   */
  public void clearMark()
  {
    // Pops to the previous mark. With one mark or none, no mark remains and reset()
    // goes to 0.
    if (ptrCurrentMark > 0)
    {
      ptrCurrentMark--;
      markedPos = marks[ptrCurrentMark];
    }
    else
    {
      ptrCurrentMark = -1;
      markedPos = 0;
    }
  }

  /**
   * Remove all marks.
   */
  public void clearAllMarks()
  {
    ptrCurrentMark = -1;
    markedPos = 0;
  }


  //-----------------------------------------------------------------------------

  /**
   * Return a pointer to this object's data.
   */
  public char[] getBuffer()
  {
    // The live internal array: writes to it are seen by the reader, and a later growing insert
    // replaces it.
    return buf;
  }

  /**
   * Return the current position in the buffer.
   * @return  The position in the buffer.
   */
  public int getPos()
  {
    return pos;
  }

  /**
   * Not a public interface.
   * Moves the readPointer back one position to
   * make a kind of pushback/pushbackOne method
   * for internal class use. This method is *not*
   * synchronized because the buffer is usually
   * synchronized first.
   */
  public void pushLastChar()
  {
    // Not bounds-checked; the caller must have read at least one character.
    pos--;
  }

}
