/*
 * Holds one TV channel: its id, name, playback URLs, and a list of program schedules whose seventh
 * element supplies the current and next program text. The JSON constructor parses the id, name and
 * a URL array, drops URLs that NetUtil flags, and splits entries that hold several URLs; toJson
 * writes the same three fields back. The static helpers each cast an Object argument to a player,
 * view, activity, presenter or builder type and make one call on it.
 */
package app.model;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ui.ChannelPresenter;
import app.search.NetUtil;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ChannelInfo {

	public String id;
	public String name;
	public String categoryName;
	public boolean favorite = false;

	public ArrayList<String> urls = new ArrayList<String>();
	public ArrayList<String> backupUrls = new ArrayList<String>();

	public List<ProgramSchedule> schedule = new ArrayList<ProgramSchedule>();

	public int index;

	public String iconUrl = "";

	// Decrypt `s` by bitwise `^` with `k`
	public static String decodeShorts(short[] s, int start, int len, int k) {
		// For example, s = {0x61} with k = 0x20 yields "A". A start + len greater than s.length
		// throws ArrayIndexOutOfBoundsException.
		char[] x = new char[len];
		for (int i = 0; i < len; i++) {
			char b = (char) (s[start + i] ^ k);
			x[i] = b;
		}
		return new String(x);
	}

	public static boolean filter = true;

	public boolean hidden = false;

	/**
	 * Leaves exactly one empty schedule, so schedule.size() is 1 and the current and next program
	 * getters return their fallback strings.
	 */
	public ChannelInfo() {
		schedule.clear();
		ProgramSchedule p = new ProgramSchedule();
		schedule.add(p);
	}

	/**
	 * Like the other Object-taking helpers here, this throws ClassCastException when an argument
	 * has a different runtime type.
	 */
	static public void setBufferingListener(Object t, Object a0) {
		((IMediaPlayer)t).setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener)a0);
	}

	static public StringBuilder appendInt(Object t, int a0) {
		return ((StringBuilder)t).append(a0);
	}

	static public void setPlayerVideoPath(Object t, Object a0) {
		((GVideoPlayer)t).setVideoPath((String)a0);
	}

	static public int zero() {
		return 0;
	}

	static public View findViewOn(Object t, int id) {
		return ((AppCompatActivity)t).findViewById(id);
	}

	static public void refreshActivity(Object usr) {
		((PlayerActivity)usr).refresh();
	}

	static public void applyIndex(Object t, int a0) {
		((ChannelPresenter)t).setIndex(a0);
	}

	static public boolean handleTouch(Object g, Object t) {
		return ((GestureDetector)g).onTouchEvent((MotionEvent)t);
	}

	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			y[i] ^= 0x314c5161;
		}
		return y[0] & 0xff | (y[1] & 0xff) << 8 | (y[2] & 0xff) << 16 | (y[3] & 0xff) << 24;
	}

	static public void resetPlayer(Object t) {
		((IMediaPlayer)t).reset();
	}

	public ChannelInfo(JSONObject json) {
		// The separator is computed once and serves both the contains test and String.split, which
		// treats its argument as a regular expression.
		String separator = unmaskString("").intern();
		try {
			id = json.optString(unmaskString("").intern());
			name = json.optString(unmaskString("").intern());
			JSONArray urlList = json.optJSONArray(unmaskString("").intern());
			for (int i = 0; i < urlList.length(); i++) {
				String url = urlList.optString(i).trim();
				// filter
				if (NetUtil.containsFilterWord(url))
					continue;
				// an entry may hold several urls joined by the separator
				if (url.contains(separator)) {
					for (String part: url.split(separator)) {
						// Blank pieces, such as those produced by leading or doubled separators,
						// are skipped; kept pieces are trimmed.
						if (!part.trim().isEmpty()) {
							urls.add(part.trim());
						}
					}
				}
				else {
					urls.add(url.trim());
				}
			}
		}
		catch (Exception e) {
			// Any exception, including a NullPointerException when the URL array is missing,
			// replaces id and name with fixed fallback strings. URLs added before the failure stay
			// in urls.
			e.printStackTrace();
			id = unmaskString("").intern();
			name = unmaskString("").intern();
		}
		// Seven references to the same schedule object are added, so index 6 exists for the
		// program getters. Changing that object changes all seven elements.
		schedule.clear();
		ProgramEntry entry = new ProgramEntry(unmaskString("").intern(), unmaskString("").intern(), unmaskString("").intern());
		ProgramSchedule defaultSchedule = new ProgramSchedule();
		defaultSchedule.add(entry);
		schedule.add(defaultSchedule);
		schedule.add(defaultSchedule);
		schedule.add(defaultSchedule);
		schedule.add(defaultSchedule);
		schedule.add(defaultSchedule);
		schedule.add(defaultSchedule);
		schedule.add(defaultSchedule);
	}

	static private String unmaskString(String x) {
		StringBuilder sb = new StringBuilder();
		// decode chars
		char[] chars = x.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// decode char
			switch (i % 4) {
				case 0:
					sb.append((char)(chars[i] ^ 0x45da2));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x5880bd64));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0xba709719));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

	/**
	 * Reads only schedule.get(6); with fewer than seven schedules, a fixed fallback string is
	 * returned.
	 */
	public String getCurrentProgram() {
		if (schedule.size() >= 7) {
			ProgramSchedule p = schedule.get(6);
			return p.getCurrentText();
		}
		return unmaskString("").intern();
	}

	public String getNextProgram() {
		String res = unmaskString("").intern();
		if (schedule.size() >= 7) {
			ProgramSchedule p = schedule.get(6);
			int index = p.getCurrentIndex();
			if (index != -1) {
				// A next entry exists only when the current entry is not the last. For example,
				// with 3 entries and current index 1, entry 2 is formatted as its start time, a
				// separator string and its title.
				if (index < p.size() - 1) {
					ProgramEntry entry = p.get(index + 1);
					res = entry.startTime + unmaskString("").intern() + entry.title;
				}
			}
			return res;
		}
		return res;
	}

	static public void updateActivity(Object t) {
		((PlayerActivity)t).update();
	}

	static public int getViewTop(Object t) {
		return ((View)t).getTop();
	}

	static public int getCode(Object t) {
		return ((RecyclerView.ViewHolder)t).getLayoutPosition();
	}

	/**
	 * Writes only the id, name and URL list; backupUrls, schedule and favorite are not included.
	 * Returns null if a put throws JSONException.
	 */
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(unmaskString("").intern(), this.id);
			json.put(unmaskString("").intern(), this.name);

			JSONArray urlList = new JSONArray();
			for (String url: this.urls) {
				urlList.put(url);
			}
			json.put(unmaskString("").intern(), urlList);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
