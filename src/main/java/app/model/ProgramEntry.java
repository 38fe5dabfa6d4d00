/*
 * Holds one program guide entry as three strings: start time, end time and title. ProgramSchedule
 * compares these times as text against the current clock formatted as a string, so they only order
 * correctly when they share that fixed-width format.
 */
package app.model;

/**
 * 节目单条目
 */
public class ProgramEntry {
	
	public String startTime;
	public String endTime;
	public String title;


	public ProgramEntry(String startTime, String endTime, String title) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.title = title;
	}


	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			y[i] ^= 0xa31d8123;
		}
		return y[0] & 0xff | (y[1] & 0xff) << 8 | (y[2] & 0xff) << 16 | (y[3] & 0xff) << 24;
	}

	/**
	 * Uses the same per-position XOR and complement scheme as the other classes here, with this
	 * class's own constants.
	 */
	static private String unmaskString(String x) {
		StringBuilder sb = new StringBuilder();
		// decode chars
		char[] chars = x.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// decode char
			switch (i % 4) {
				case 0:
					sb.append((char)(chars[i] ^ 0x25cdd));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x56a0d029));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0x459a39c5));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

}
