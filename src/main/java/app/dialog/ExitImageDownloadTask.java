/*
 * A stateless Runnable, shared as one instance, that runs NetUtil.downloadExitPng;
 * ExitImageSaveListener starts it on a new thread after saving the address.
 */
package app.dialog;

import app.search.NetUtil;

public final class ExitImageDownloadTask implements Runnable {
	public static final ExitImageDownloadTask INSTANCE = new ExitImageDownloadTask();

	private ExitImageDownloadTask() {}

	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			// All four bytes share one effective key, the constant's lowest byte, because the
			// results are masked to eight bits.
			y[i] ^= 0x69de49ef;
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
					sb.append((char)(chars[i] ^ 0x39ba8));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x583a53a0));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0xdc80bc3c));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

	@Override
	public final void run() {
		NetUtil.downloadExitPng();
	}
}
