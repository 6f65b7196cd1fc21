/*
 * Holds a running count plus a separately set peak value and time. The time is narrowed to a byte,
 * so values outside -128 to 127 wrap.
 */
package ElmeRa.Admin.Reports;

public class TimeSlot {

	protected int total = 0;
	protected int peek = 0;
	protected byte time = 0;

	public TimeSlot() {
		total = 0;
		peek = 0;
		time = 0;
	}
	
	public TimeSlot(int peek, int time) {
		this.peek = peek;
		this.time = (byte) time;
		total = 0;
	}
	
	public void increment() {
		total++;
	}
	
	public void setPeek(int total, int time) {
		this.peek = total;
		this.time = (byte) time;
	}

	public void setTime(int time) {
		this.time = (byte) time;
	}

	/**
	 * Returns the sum without changing total.
	 */
	public int add(int hits) {
		return total + hits;
	}
	
	public int getTotal() {
		return total;
	}
	
	public int getPeek() {
		return peek;
	}
	
	public int getTime() {
		return time;
	}
}
