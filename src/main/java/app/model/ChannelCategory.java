/*
 * Builds one channel category from a JSON object. It reads the id and name, turns each element of
 * a JSON array into a ChannelInfo, and merges entries that share a channel name by appending the
 * later entry's URLs to the first one. Channels that the stored settings mark as favored are also
 * flagged and collected in favorites. The no-argument constructor leaves an empty category with an
 * empty name and a null id.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

/**
 * Hosting `List<ChannelInfo>`
 * 频道分类, 解析json数据
 */
public class ChannelCategory {
	
	public String name = "";
	public ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	public ArrayList<ChannelInfo> favorites = new ArrayList<ChannelInfo>();
	public String id;


	public ChannelCategory(){
		

	}

	public ChannelCategory(Context ctx, JSONObject json) {
		MySettings settings = new MySettings(ctx);

		id = json.optString(unmaskString("").intern());
		name = json.optString(unmaskString("").intern());
		// optJSONArray yields null when the key is missing or does not hold an array, and the loop
		// below then throws NullPointerException.
		JSONArray channelArray = json.optJSONArray(unmaskString("").intern());
		for (int i = 0; i < channelArray.length(); i++) {
			ChannelInfo newChannel = new ChannelInfo(channelArray.optJSONObject(i));
			// Each channel records the category id, not its display name, in categoryName.
			newChannel.categoryName = id;

			// The name lookup is a linear scan over the channels already added. For example,
			// entries A, B, A give channels [A, B], with A holding the URLs of both A entries.
			int index = -1;
			// merge same name channels
			for (int j = 0; j < this.channels.size(); j++) {
				if (this.channels.get(j).name.equals(newChannel.name)) {
					index = j;
					break;
				}
			}

			// add to list if doesn't existed, or merge
			if (index == -1) {
				this.channels.add(newChannel);
				// add favorite channels to favorites.
				if (settings.isChannelFavored(newChannel)) {
					// Only the first entry with a given name is checked against favorites; later
					// duplicates only contribute URLs.
					this.favorites.add(newChannel);
					newChannel.favorite = true;
				}
			}
			else {
				this.channels.get(index).urls.addAll(newChannel.urls);
			}
		}

	}

	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			y[i] ^= 0x3af8bca2;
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
					sb.append((char)(chars[i] ^ 0x50f6b));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x59eced8a));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0xe032a5e8));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

}
