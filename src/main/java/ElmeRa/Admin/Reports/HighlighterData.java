package ElmeRa.Admin.Reports;

public class HighlighterData
{
	protected int access_count = 0;
	protected int highlight_count = 0;
	protected int error_count = 0;
	protected long time = 0;
	protected float avg_time = 0f;
	protected Queries errors = null;

	public HighlighterData()
	{
	}

	// Add entry adds up all the queries and calculates some statistical data
	public void add(ParseLogEntry entry)
	{
		access_count++;

		// Check the result to determine if there was an error
		if (entry.result == 'E')
		{
			// Created only on the first error, so it stays null when no entry failed.
			if (errors == null)
				errors = new Queries();

			error_count++;
			errors.add(new Query(entry));
		}
		else
		{
			highlight_count++;

			// Keep track of the total query time
			time += entry.time;
		}
	}

	// Final calculations does all the calculations that can only take place
	// after all entries have been added. (ie. averages)
	public void finalCalculations()
	{
		// Mean time of the non-error entries divided by 1000: 5000 over 2 entries gives 2.5. A
		// zero time also covers zero entries, so 0/0 never occurs.
		avg_time = (time == 0 ? 0 : (float)time / (float)highlight_count / 1000f);
	}
}
