/*
 * Fixed-capacity circular stack. head indexes the top and wraps around the array, and
 * numberOfItems never exceeds size, so pushing onto a full stack overwrites the oldest item
 * instead of failing.
 */
package ElmeRa.Admin;

public class Stack
{
	private Object list[] = null;
	protected int head = -1;
	protected int size = 0;
	protected int numberOfItems = 0;

	public Stack(int size)
	{
		this.size = size;
		list = new Object[size];
	}

	public void pop()
	{
		if (numberOfItems == 0)
			return;
		if (head > 0)
			head--;
		else
			head = size - 1;
		numberOfItems--;
	}

	public void push(Object item)
	{
		if (numberOfItems < size)
			numberOfItems++;
		if (head < size -1)
			head++;
		else
			head = 0;
		list[head] = item;
	}

	public Object elementAtTop()
	{
		if (numberOfItems > 0)
			return list[head];
		else
			return null;
	}

	/**
	 * Counts down from the top, with 0 as the top. With size 3 after pushing a, b, c, d, head is 0
	 * and holds d, and elementAt(2) wraps to slot 1, giving b.
	 */
	public Object elementAt(int i)
	{
		if (i < numberOfItems)
		{
			int pos = (head - i);
			if (pos < 0)
				pos = size + pos;
			return list[pos];
		}
		else
			return null;
	}

	public int getNumberOfItems()
		{ return numberOfItems; }

	public void clear()
	{
		numberOfItems = 0;
		head = -1;
	}
}
