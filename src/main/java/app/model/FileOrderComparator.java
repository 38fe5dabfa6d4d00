/*
 * Orders files by a marker and a numeric prefix: a name containing the marker sorts before a name
 * without it, and two marked names compare by the integer before the separator. The constructor
 * ignores its CategoryList argument.
 */
package app.model;

import java.io.File;
import java.util.Comparator;

public class FileOrderComparator implements Comparator<File> {
	public FileOrderComparator(CategoryList categoryList) {}

	// Decodes an obfuscated integer constant.
	private static int decodeInt(int value) {
		int[] bytes = new int[4];
		bytes[3] = value >> 24 & 0xff;
		bytes[2] = value >> 16 & 0xff;
		bytes[1] = value >> 8 & 0xff;
		bytes[0] = value & 0xff;
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 0xabb64826;
		}
		return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String s) {
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			switch (i % 4) {
				case 0:
					builder.append((char) (cs[i] ^ 0x3d10f));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x5853bcc9));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0x1c047565));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}

	/**
	 * Two unmarked names compare equal. Marked names need a numeric first field, or parseInt
	 * throws NumberFormatException and the sort fails. Prefixes 2 and 10 give -1, so the order is
	 * numeric rather than textual.
	 */
	@Override
	public int compare(File file1, File file2) {
		if (file1.getName().contains(decodeString("").intern())) {
			if (!file2.getName().contains(decodeString("").intern()))
				return -1;
		}
		else
			return file2.getName().contains(decodeString("").intern()) ? 1 : 0;
		
		String strName1 = file1.getName().split (decodeString("").intern ())[0];
		String strName2 = file2.getName().split (decodeString("").intern ())[0];
		
		if (Integer.parseInt (strName1) < Integer.parseInt (strName2))
			return -1;
		if (Integer.parseInt (strName1) == Integer.parseInt (strName2))
			return 0;
		
		return 1;
	}
}
