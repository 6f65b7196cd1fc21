/*
 * Accumulates print statistics from parsed log entries: add sorts each entry by its result
 * character into not-found, error or successful counts, and finalCalculations turns the successful
 * sums into averages.
 */
package ElmeRa.Admin.Reports;

public class PrintData {

    protected int access_count = 0;
    protected int print_count = 0;
    protected long num_hits = 0;
    protected long total_hits = 0;
    protected long time = 0;
    protected int not_found_count = 0;
    protected int error_count = 0;
    protected int avg_num_hits = 0;
    protected int avg_total_num_hits = 0;
    protected float avg_time = 0;

    protected Queries errors = null;

    public void add(ParseLogEntry log) {
        access_count++;

        if (log.result == '-') {
            // Not Found
            not_found_count++;
        } else if (log.result == 'E') {
            // error
            if (errors == null) {
                errors = new Queries();
            }
            error_count++;
            // Errors are counted and also kept in Queries, grouped by equal queries.
            errors.add(new Query(log));
        } else {
            // print hit access
            print_count++;
            num_hits += log.hits;
            total_hits += log.total_hits;
            time += log.time;
        }

    }

    public void finalCalculations() {
        avg_num_hits = (print_count == 0) ? 0 : (int) (num_hits / print_count);
        avg_total_num_hits = (print_count == 0) ? 0 : (int) (total_hits / print_count);
        // Averages cover successful prints only; hit sums divide as longs, so 10 over 4 gives 2,
        // and time is also divided by 1000, so 4500 over 3 gives 1.5.
        avg_time = (print_count == 0) ? 0f : (float) time / (float) print_count / (float) 1000;
    }

}
