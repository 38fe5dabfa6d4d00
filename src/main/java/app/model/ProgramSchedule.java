/*
 * A list of program entries for one channel that finds the entry airing now and formats it as
 * text. getCurrentIndex drives both getCurrentTitle and getCurrentText, which fall back to fixed
 * strings when it returns -1.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProgramSchedule extends ArrayList<ProgramEntry> {
	public boolean sorted = false;


	public String getCurrentTitle() {
		int i = getCurrentIndex();
		return i == -1 ? unmaskString("").intern() : get(i).title;
	}

	public String getCurrentText() {
		int i = getCurrentIndex();
		if (i != -1) {
			ProgramEntry e = get(i);
			return e.startTime + unmaskString("").intern() + e.title;
		}
		return unmaskString("").intern();
	}

	/**
	 * Returns the first entry whose time range contains now, comparing times as strings. If no
	 * entry matches, it returns the last index, which is -1 for an empty list.
	 */
	public int getCurrentIndex() {
		if (size() > 0) {
			for (int i = 0; i < size(); i++) {
				ProgramEntry e = get(i);
				String start = e.startTime;
				String end = e.endTime;
				// The current time is formatted again for each entry, so a scan that crosses a
				// minute boundary can compare entries against different values.
				String now = new SimpleDateFormat(unmaskString("").intern()).format(new Date());

				// A range whose end sorts before its start wraps past the end of the day. For
				// example, the strings 23:00 to 01:00 match both 23:30 and 00:30.
				if (end.compareTo(start) >= 0) {
					if (now.compareTo(start) >= 0 && now.compareTo(end) <= 0) {
						return i;
					}
				}
				else {
					// end < start
					if (now.compareTo(end) <= 0 || now.compareTo(start) >= 0) {
						return i;
					}
				}
			}
		}
		return size() - 1;
	}


	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			y[i] ^= 0x92ef019d;
		}
		return y[0] & 0xff | (y[1] & 0xff) << 8 | (y[2] & 0xff) << 16 | (y[3] & 0xff) << 24;
	}

	static private String unmaskString(String x) {
		StringBuilder sb = new StringBuilder();
		// decode chars
		char[] chars = x.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// decode char
			switch (i % 4) {
				case 0:
					sb.append((char)(chars[i] ^ 0x4027a));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x5862d42a));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0x50dc251e));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

}
