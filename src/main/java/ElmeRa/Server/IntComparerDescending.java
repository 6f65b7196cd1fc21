package ElmeRa.Server;

import ElmeRa.Common.Comparer;

/**
 * Orders Integer values descending. Nulls still sort last, and two nulls compare equal.
 */
public class IntComparerDescending implements Comparer
{
	public int compare(Object o1, Object o2)
	{
	// CLASS CAST EXCEPTION NOT HANDLED!!!!
	// it should be fine, since whoever
	// is using this will probably
	// know what kind of object they're
	// putting into it

	// nulls sort last
	while (true)
	{
	   // The loop body runs at most once and works as an if: a null o1 returns at once.
	   if (o1 != null) break;
	   return o2 == null ? 0 : 1;
	}
	if (o2 == null) return -1;

	if (((Integer)o1).intValue() <((Integer)o2).intValue())
	return 1;
	else
	if (((Integer)o1).intValue() >((Integer)o2).intValue())
	return -1;
	else
	return 0;
	}
}
