package ElmeRa.Server;

import ElmeRa.Common.Comparer;

/**
 * Orders Integer values ascending, with nulls sorted after every value. Any other type throws
 * ClassCastException.
 */
public class IntComparer implements Comparer
{
	public int compare(Object o1, Object o2)
	{
	// CLASS CAST EXCEPTION NOT HANDLED!!!!
	// it should be fine, since whoever
	// is using this will probably
	// know what kind of object they're
	// putting into it

	if (o1 != null && o2 != null)
	{
	if (((Integer)o1).intValue() >((Integer)o2).intValue())
	return 1;
	else
	if (((Integer)o1).intValue() <((Integer)o2).intValue())
	return -1;
	else
	return 0;
	}
	else if (o1 == null)
	return o2 == null ? 0 : 1;
	else
	return -1;
	}
}
