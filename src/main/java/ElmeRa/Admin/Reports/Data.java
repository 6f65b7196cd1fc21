/*
 * Counts occurrences under a numeric id and supplies comparators that rank them, either bare or as
 * map entry values, by count descending with ties broken by key or id, or by id alone.
 */
package ElmeRa.Admin.Reports;

import java.util.Comparator;
import java.util.Map;

public class Data
{
	private int id;
	private int count;

	public Data(int id)
	{
		this.id = id;
		count = 0;
	}

	public int increment()
	{
		// Post-increment: returns the count before this call, so the first call returns 0 and
		// leaves count at 1.
		return count++;
	}

	public int getID()
	{
		return id;
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * Equality and hashCode use only id; count is ignored.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof Data)
		{
			return (id == ((Data)other).getID());
		}
		else
			return false;

	}

	public int hashCode()
	{
		return id;
	}

	static public Comparator getComparator()
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				if (o1 instanceof Map.Entry)
				{
					Map.Entry e1 = (Map.Entry)o1;
					Map.Entry e2 = (Map.Entry)o2;

					Data data1 = (Data)e1.getValue();
					Data data2 = (Data)e2.getValue();

					if (data2.count == data1.count)
					{
						if (e1.getKey() instanceof Query)
							return ((Query)e1.getKey()).compareTo(e2.getKey());
						else
							return ((String)e1.getKey()).compareTo((String)e2.getKey());
					}
					else
					{
						// Higher count sorts first: counts 5 and 3 give 3 - 5 = -2, putting the 5
						// ahead.
						return data2.count - data1.count;
					}
				}
				else if (o1 instanceof Data)
				{
					Data data1 = (Data)o1;
					Data data2 = (Data)o2;


					if (data2.count == data1.count)
						return data1.id - data2.id;
					else
						return data2.count - data1.count;
				}
				else
					return 0;
			}
		};
	}

	static public Comparator getIDComparator()
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				Map.Entry e1 = (Map.Entry)o1;
				Map.Entry e2 = (Map.Entry)o2;

				Data data1 = (Data)e1.getValue();
				Data data2 = (Data)e2.getValue();

				return data1.id - data2.id;

			}
		};
	}
}
