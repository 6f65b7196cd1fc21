/*
 * Tallies strings by mapping each distinct one to a Data whose id is its order of first
 * appearance, starting at 0, and hands the entries back ranked by count.
 */
package ElmeRa.Admin.Reports;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class DataList
{
	private int count = 0;
	private HashMap dataList;

	public DataList(int length)
	{
		dataList = new HashMap(length);
	}

	/**
	 * Returns the string's id, not its count; adding a, b, a yields ids 0, 1, 0 and counts 2, 1.
	 */
	public int add(String query, boolean capitalize)
	{
		if (capitalize)
			query = query.toUpperCase();

		Data data = (Data) dataList.get(query);

		if (data == null)
		{
			data = new Data(count++);
			dataList.put(query, data);
		}

		data.increment();
		return data.getID();
	}

	public int add(ArrayList queries, boolean capitalize)
	{
		StringBuffer buffer = new StringBuffer();

		for (int k = 0; k < queries.size(); k++)
		{
			if (k > 0)
				buffer.append(", ");

			buffer.append(queries.get(k));
		}

		return add(buffer.toString(), capitalize);
	}

	public int size()
	{
		return dataList.size();
	}

	/**
	 * Registers a string with count 0 so it still appears in the ranking.
	 */
	public void prime(String query, boolean capitalize)
	{
		if (capitalize)
			query = query.toUpperCase();

		Data data = (Data) dataList.get(query);

		if (data == null)
		{
			data = new Data(count++);
			dataList.put(query, data);
		}
	}

	public Iterator getIterator()
	{
		TreeSet set = new TreeSet(Data.getComparator());
		set.addAll(dataList.entrySet());
		return set.iterator();
	}
}
