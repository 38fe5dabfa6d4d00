/*
 * Orders File objects by the integer that precedes the first separator in their names. Names
 * containing the separator sort before names that lack it, and the constructor keeps no state.
 * Integer.parseInt throws NumberFormatException when that prefix is not an integer.
 */
package app.model;

import java.io.File;
import java.util.Comparator;

public class FileNumberComparator implements Comparator {
	public FileNumberComparator(CategoryList prog) {
		
	}

	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			y[i] ^= 0x79ac0425;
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
					sb.append((char)(chars[i] ^ 0x41fbf));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x586ff021));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0x83d4b963));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

	@Override
	public int compare(Object o1, Object o2) {
		File f1, f2;
		f1 = (File) o1;
		f2 = (File) o2;
		String separator = unmaskString("").intern();
		// Returns -1 when f1 has the separator and f2 either lacks it or has a smaller leading
		// number; prefixes 2 and 10 compare numerically, so 2 comes first. Returns 0 when neither
		// name has the separator or both numbers are equal. Everything else, meaning f1 lacks the
		// separator while f2 has it or f1 has the larger number, returns 1.
		if (f1.getName().contains(separator) &&
				(!f2.getName().contains(separator) ||
				Integer.parseInt(f1.getName().split(separator)[0]) < Integer.parseInt(f2.getName().split(separator)[0])))
			return -1;
		else if (!f2.getName().contains(separator) || f1.getName().contains(separator) &&
				Integer.parseInt(f1.getName().split(separator)[0]) == Integer.parseInt(f2.getName().split(separator)[0]))
			return 0;
		else
			return 1;
	}

}
