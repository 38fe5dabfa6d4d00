/*
 * Builds the channel catalogue as a list of categories and keeps the playback position in static
 * fields shared by every instance. The constructor puts a favourites group in slot 0. It then
 * appends categories from the built-in JSON channels, from the AppSetup.channelFeed text, and from
 * list files in each storage volume's app folder, and numbers channels in sequence through
 * m_nValidChannelIndex. Hidden categories are removed last. The current* methods and locateChannel
 * read and repair g_nCategoryIndex and g_nChannelIndex, while the static cache helpers work on
 * files under cacheDir.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Base64;

import app.util.AppHelper;

import app.search.AppSetup;
import app.search.NetUtil;

import com.player.activity.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import setting.MySettings;

public class CategoryList extends ArrayList<ChannelCategory> {
	public static String g_strCurrentSource;
	
	/**
	 * Folder named after the app on primary external storage; writeCacheFile, deleteCacheFile and
	 * exportCacheJson all resolve their files against it.
	 */
	public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + decodeString("").intern() + AppHelper.INSTANCE.getAppName();
	
	static {
		Environment.getExternalStorageDirectory().getPath();
		AppHelper.INSTANCE.getAppName();
	}
	
	/**
	 * Static, so each constructor call replaces it and every instance sees the last one. It holds
	 * category ids in load order without slot 0, and categories hidden at the end of the
	 * constructor remain in it.
	 */
	public static ArrayList<String> m_arrCategoryNames = new ArrayList<>();
	
	public static boolean g_bLoaded = false;
	
	/**
	 * Selected category and channel positions, shared across instances; a storage scan that found
	 * channels restores them from MySettings, and currentCategory/currentChannel clamp them.
	 */
	public static int g_nCategoryIndex = 0;
	public static int g_nChannelIndex = 0;
	
	public static int g_nLoadCount = 0;
	
	public static long g_nLastSaveTime = 0;
	public static long g_nLastSyncTime = 0;
	public static long g_nLastCheckTime = 0;
	
	public static boolean g_bDirty = false;
	public static boolean g_bReady = false;
	public static boolean g_bUpdating = false;
	
	public static String g_strPendingName = "";
	public static String g_strPendingPassword = "";
	
	public static String g_strPrimaryDataName = decodeString("").intern();

	/**
	 * Next channel id, starting at 1. Each feed or file channel takes the current value and then
	 * increments it, so the ids inside one such category form a contiguous ascending block, which
	 * locateChannel relies on.
	 */
	public int m_nValidChannelIndex = 1;

	public CategoryList(Context context) {
		JSONArray arrInternalChannels = AppSetup.channels;
		String strExternalFeed = AppSetup.channelFeed;

		m_arrCategoryNames = new ArrayList<String>();
		
		// Slot 0 collects favourites from every later source, and it receives the placeholder
		// channel when a volume scan finds nothing.
		ChannelCategory internalGroup = new ChannelCategory ();
		internalGroup.id = decodeString("").intern();
		
		this.add (internalGroup);
		
		// Built-in channels load only when AppSetup.enabled is false and the array exists; an
		// exception midway keeps the categories already added and continues with the feed.
		if (AppSetup.enabled || arrInternalChannels == null)
			;
		else {		
			try {
				for (int i = 0; i < arrInternalChannels.length (); ++i) {
					ChannelCategory tg = new ChannelCategory (MyApplication.app, arrInternalChannels.optJSONObject (i));
					
					// Advances the id counter by this category's channel count before the feed and
					// file channels take their numbers.
					this.m_nValidChannelIndex += tg.channels.size ();
					
					this.add (tg);
					
					m_arrCategoryNames.add (tg.id);
					
					this.get (0).channels.addAll (tg.favorites);
				}
			} catch (Exception ex) {
				ex.printStackTrace ();
			}
		}
		
		String delims = decodeString("").intern();
		
		// The feed is cut into lines: one decoded token is first replaced by delims, then the
		// whole text is split on delims.
		String[] mapLines = strExternalFeed.replace (decodeString("").intern(), delims).split (delims);

		ChannelCategory tg = null;
		
		for (String ln : mapLines) {
			String line = ln.trim ();
			
			// A header line opens a new category, and every later channel line attaches to
			// whatever category is last in the list, which may be slot 0 or a built-in category if
			// no header came first.
			if (line.contains (decodeString("").intern ())) {
				// The feed key is stored once, only while MySettings has none, taken from the
				// third field of a header that holds either of two markers; fewer than three
				// fields throws ArrayIndexOutOfBoundsException out of the constructor.
				if (TextUtils.isEmpty (MySettings.get().getFeedKey ())
						&& (line.contains (decodeString("").intern ())
						|| line.contains (decodeString("").intern ()))) {
					String str = line.split (decodeString("").intern ())[2];
					MySettings.get ().setFeedKey (str);
				}
				
				tg = new ChannelCategory ();
				
				String strGroupId = line.split (decodeString("").intern ())[0];
				
				// The first field is either an id and a name joined by a separator, or a bare id
				// with an empty name.
				if (strGroupId.contains (decodeString("").intern ())) {
					tg.id = strGroupId.split (decodeString("").intern ())[0];
					tg.name = strGroupId.split (decodeString("").intern ())[1];					
				} else {
					tg.id = strGroupId;
					tg.name = "";
				}
				
				this.add (tg);
				
				m_arrCategoryNames.add (tg.id);
				
				continue;
			}
			
			// Lines that are neither headers nor carry the channel separator are ignored.
			if (!line.contains (decodeString("").intern ()))
				continue;

			String strChannel = line.split (decodeString("").intern ())[0].trim ();
			// The name is the text before the first separator, and everything after that position
			// is the source text.
			int nIndex = line.indexOf (decodeString("").intern ());

			int nChannelIndex = -1;
			
			ChannelCategory tgTmp = this.get (this.size () - 1);
			
			// Linear search by name in the current category; a repeat line appends its sources to
			// the existing channel instead of creating a second one, so it takes no new id.
			for (int i = 0; i < tgTmp.channels.size (); ++i) {
				if (tgTmp.channels.get (i).name.equals (strChannel)) {
					nChannelIndex = i;
					break;
				}
			}
			
			if (nChannelIndex > -1)	{
				ChannelInfo ci = this.get (this.size () - 1).channels.get (nChannelIndex);
				
				String strSerials = line.substring (nIndex + 1);

				// Several sources are split apart. A piece holding an inner separator yields a
				// main URL before its first occurrence and a backup URL after it, and a piece
				// without one adds an empty backup. This keeps urls and backupUrls the same length
				// with matching positions.
				if (strSerials.contains (decodeString("").intern ()))	{
					for (String str : strSerials.split (decodeString("").intern ())) {
						String str2 = "";
						
						if (str.contains (decodeString("").intern ())) {
							str2 = str.substring (str.indexOf (decodeString("").intern ()) + 1);
							ci.backupUrls.add (str2);
							
							str2 = str.substring (0, str.indexOf (decodeString("").intern ()));
							ci.urls.add (str2);							
						} else {
							ci.backupUrls.add (str2);
							ci.urls.add (str);
						}
					}
				} else {
					String str2 = "";
					
					if (strSerials.contains (decodeString("").intern ())) {
						str2 = strSerials.substring (strSerials.indexOf (decodeString("").intern ()) + 1);
						ci.backupUrls.add (str2);
						
						strSerials = strSerials.substring (0, strSerials.indexOf (decodeString("").intern ()));
						ci.urls.add (strSerials);
					} else {
						ci.backupUrls.add (str2);
						ci.urls.add (strSerials);
					}
				}				
			} else {
				// New channel: the id is the counter as a string, and it is appended to the last
				// category. A favoured channel is also listed in that category's favourites,
				// flagged, and copied into slot 0.
				ChannelInfo ci = new ChannelInfo ();

				ci.id = "" + this.m_nValidChannelIndex;
				ci.name = strChannel;
				
				String strSerials = line.substring (nIndex + 1);
				
				if (strSerials.contains (decodeString("").intern ()))	{
					for (String str : strSerials.split (decodeString("").intern ())) {
						String str2 = "";
						
						if (str.contains (decodeString("").intern ())) {
							str2 = str.substring (str.indexOf (decodeString("").intern ()) + 1);
							ci.backupUrls.add (str2);
							
							str2 = str.substring (0, str.indexOf (decodeString("").intern ()));
							ci.urls.add (str2);							
						} else {
							ci.backupUrls.add (str2);
							ci.urls.add (str);
						}
					}
				} else {
					String str2 = "";
					
					if (strSerials.contains (decodeString("").intern ())) {
						str2 = strSerials.substring (strSerials.indexOf (decodeString("").intern ()) + 1);
						ci.backupUrls.add (str2);
						
						strSerials = strSerials.substring (0, strSerials.indexOf (decodeString("").intern ()));
						ci.urls.add (strSerials);
					} else {
						ci.backupUrls.add (str2);
						ci.urls.add (strSerials);
					}
				}				
				
				ci.categoryName = this.get (this.size () -1).id;
				
				this.get (this.size () - 1).channels.add (ci);
				
				if (MySettings.get ().isChannelFavored (ci)) {
					this.get (this.size () - 1).favorites.add (ci);
					ci.favorite = true;
					
					this.get (0).channels.add (ci);
				}
				
				this.m_nValidChannelIndex++;
			}
		}
		
		// The storage roots come from a StorageManager method looked up by reflection. If the
		// lookup or call fails, the array stays empty, so no files are read and the settings
		// restore and placeholder channel below are skipped as well.
		String[] arrStorages = new String[0];
		
		try {
		    StorageManager sm = (StorageManager) MyApplication.app.getSystemService(decodeString("").intern());
		    Method method = StorageManager.class.getMethod(decodeString("").intern());
		    arrStorages = (String[]) method.invoke(sm);
		} catch (Exception ex) {
			ex.printStackTrace ();
		}
		
		for (int i = 0; i < arrStorages.length; ++i) {
			// Each volume gets an app-named folder, created if missing; a null listing skips the
			// volume.
			String strExternalData = arrStorages[i] + decodeString("").intern() + AppHelper.INSTANCE.getAppName();
			
			try {
				File filePath = new File (strExternalData);

				if (!filePath.exists ())
					filePath.mkdirs ();

				File[] files = filePath.listFiles ();
				
				if (files == null)
					continue;

				ArrayList<File> lstFiles = new ArrayList<File>();
				
				// 保存现有文件到列表中.
				for (File file : files) {
					// Only regular files whose names end with the list suffix are kept.
					if (!file.isFile ())
						continue;
					
					String strName = file.getName ();
					
					if (strName.endsWith (decodeString("").intern ()))
						lstFiles.add(file);
				}

				// The sorted order decides the category order and therefore which id block each
				// file category receives.
				Collections.sort (lstFiles, new FileNumberComparator (this));
				
				Iterator<File> iterator = lstFiles.iterator();
				
				while (iterator.hasNext())  {
					File file = iterator.next();
				
					ChannelCategory tgTmp = new ChannelCategory ();
					String strFileName = file.getName ();
					
					// An optional part before a marker is dropped by keeping the second field. If
					// a separator then sits strictly inside the name, the first field is the id
					// and the text up to the extension gives the name. Otherwise the whole name
					// minus its extension is the id, with an empty name.
					if (strFileName.endsWith (decodeString("").intern ())) {
						if (strFileName.contains (decodeString("").intern ()))
							strFileName = strFileName.split (decodeString("").intern ())[1];
						
						if (strFileName.contains (decodeString("").intern ())
								&& strFileName.indexOf (decodeString("").intern ()) > 0
								&& strFileName.indexOf (decodeString("").intern ()) < strFileName.length () - 1) {
							String strArr[] = strFileName.split (decodeString("").intern ());
							
							tgTmp.id = strArr[0];
							tgTmp.name = strFileName.substring (0, strFileName.lastIndexOf (decodeString("").intern ())).split (decodeString("").intern ())[1];
						} else {
							tgTmp.id = strFileName.substring (0, strFileName.lastIndexOf (decodeString("").intern ()));
							tgTmp.name = "";
						}
					} else
						continue;
					
					BufferedReader br = null;
					
					try	{
						FileReader fr = new FileReader (file);
						
						br = new BufferedReader (fr);
						
						// temporary channel information.
						ArrayList<String> lstChannelNames =  new ArrayList<String> ();				
						// Parallel lists indexed alike: entry j of each belongs to lstChannelNames
						// entry j, so a name seen again in the same file merges its sources into
						// the existing slot.
						ArrayList<ArrayList<String>> listChannelUrls = new ArrayList<ArrayList<String>>  ();
						ArrayList<ArrayList<String>> listChannelBackupUrls = new ArrayList<ArrayList<String>>  ();
						
						while (true) {
							String lineText = br.readLine ();
							
							if (lineText == null)
								break;
							
							// Lines holding this marker are skipped even if they also carry the
							// channel separator.
							if (lineText.contains (decodeString("").intern ()))
								continue;
							
							if (lineText.contains (decodeString("").intern ())) {
								int nIndex = lineText.indexOf (decodeString("").intern ());

								String chName = lineText.substring(0, nIndex).trim ();
								
								// Save channel name and URLs
								String strUrls = lineText.substring (lineText.indexOf (decodeString("").intern ()) + 1);
								
								ArrayList<String> chUrls = new ArrayList<String> ();
								ArrayList<String> chBackupUrls = new ArrayList<String> ();
								
								if (strUrls.contains (decodeString("").intern ())) {	
									for (String str : strUrls.split (decodeString("").intern ())) {
										String str2 = "";

										if (str.contains (decodeString("").intern ())) {
											str2 = str.substring (str.indexOf (decodeString("").intern ()) + 1);
											chBackupUrls.add (str2);							
											str2 = str.substring (0, str.indexOf (decodeString("").intern ()));
											chUrls.add (str2);
										} else {
											chBackupUrls.add (str2);
											chUrls.add (str);
										}
									}
								} else {
									String str2 = "";
									
									if (strUrls.contains (decodeString("").intern ())) {
										str2 = strUrls.substring (strUrls.indexOf (decodeString("").intern ()) + 1);
										chBackupUrls.add (str2);								
										strUrls = strUrls.substring (0, strUrls.indexOf (decodeString("").intern ()));
										chUrls.add (strUrls);
									} else {
										chBackupUrls.add (str2);
										chUrls.add (strUrls);
									}
								}				
								
								if (!lstChannelNames.contains (chName)) {
									lstChannelNames.add (chName);
									listChannelUrls.add (chUrls);
									listChannelBackupUrls.add (chBackupUrls);
								} else {
									int nIdx = lstChannelNames.indexOf (chName);
									
									listChannelUrls.get (nIdx).addAll (chUrls);
									listChannelBackupUrls.get (nIdx).addAll (chBackupUrls);
								}								
							}
						}
						
						// Ids are handed out only after the whole file is read, in first-seen name
						// order, so each file category gets one contiguous block.
						for (int j = 0; j < lstChannelNames.size (); ++j) {
							ChannelInfo ci = new ChannelInfo ();
							
							ci.categoryName = tgTmp.id;
							
							ci.id = "" + this.m_nValidChannelIndex;
							ci.name = lstChannelNames.get (j);

							ci.urls = listChannelUrls.get (j);
							ci.backupUrls = listChannelBackupUrls.get (j);
							
							if (MySettings.get ().isChannelFavored (ci)) {
								tgTmp.favorites.add (ci);
								ci.favorite = true;
							}
							
							tgTmp.channels.add (ci);
							
							this.m_nValidChannelIndex++;
						}

						br.close ();
						fr.close ();
					
						// A category is registered, with its favourites copied into slot 0, only
						// after its file was read and closed without IOException.
						this.add (tgTmp);
						
						m_arrCategoryNames.add (tgTmp.id);
						
						this.get (0).channels.addAll (tgTmp.favorites);
					} catch (IOException ex) {
						ex.printStackTrace ();
					}
				}
				
				// A counter above 1 means some channel was numbered, so the saved selection is
				// restored. Otherwise a placeholder channel named after the app, with one empty
				// URL, goes into slot 0 and the selection resets to it. This runs per volume, so
				// several empty volumes add several placeholders, and an exception while decoding
				// the serial drops the placeholder for that volume.
				if (this.m_nValidChannelIndex > 1) {
					g_nCategoryIndex = MySettings.get ().getCategoryIndex ();
					g_nChannelIndex = MySettings.get ().getChannelIndex ();
				} else {
					ChannelInfo ci = new ChannelInfo ();
					
					ci.name = AppHelper.INSTANCE.getAppName();
					ci.id = decodeString("").intern ();
					
					String strSerial = MySettings.get ().getSerial ();
					
					byte[] bytes = Base64.decode (strSerial.getBytes (), Base64.DEFAULT);
					
					String strPassword = new String (NetUtil.decompress (bytes), decodeString("").intern ());
					
					ci.urls.add ("");
					ci.categoryName = AppHelper.INSTANCE.getAppName();
					
					this.get (0).channels.add (ci);
					
					g_nCategoryIndex = 0;
					g_nChannelIndex = 0;
				}
			} catch (Exception ex) {
				// Skip this storage silently.
			}
		}
		
		// Walks backwards so removing an entry doesn't shift the indices still to be visited; slot
		// 0 is removed too if its id is hidden.
		for (int i = this.size () - 1; i >= 0; --i) {
			ChannelCategory tgTmp = this.get (i);
		
			if (MySettings.get ().isCategoryHide (tgTmp.id))
				// Hide unwanted category.
				this.remove (i);
		}
	}

	/**
	 * Replaces the whole content of a cacheDir file whose name is built around strCache, then
	 * sends a broadcast intent. Nothing here creates cacheDir, so a missing folder makes
	 * FileOutputStream fail and the error is only logged, with no broadcast.
	 */
	public static void writeCacheFile(String strCache, String strDomain) {
		try {
			FileOutputStream fos = new FileOutputStream(new File(
				cacheDir + decodeString("").intern()
					+ strCache + decodeString("").intern()));
			OutputStreamWriter osw = new OutputStreamWriter(fos, decodeString("").intern());
		    osw.write (strDomain);
		    osw.close ();
		    fos.close ();
		    
		    Intent intent = new Intent (decodeString("").intern());

		    MyApplication.app.sendBroadcast (intent);
		} catch (Exception ex) {
			ex.printStackTrace ();
		}	
	}
	
	/**
	 * nIndex is a 1-based position in the raw listFiles order and counts every entry, including
	 * directories and non-list files, the same way exportCacheJson numbers them. A value of 0 or
	 * past the end deletes nothing, but the broadcast is still sent.
	 */
	public static void deleteCacheFile(int nIndex) {
		try {
			File fPath = new File(cacheDir);
			File[] files = fPath.listFiles();
			
			if (files == null)
				return;
		
			int nCount = 0;
			
			for (File file : files) {
				++nCount;
				
				if (nCount == nIndex)
					file.delete();
			}
		
			Intent intent = new Intent (decodeString("").intern());
			MyApplication.app.sendBroadcast (intent);
		} catch (Exception ex) {
			ex.printStackTrace ();
		}	
	}

	/**
	 * Produces one item per file with the list suffix. Each item holds the file's 1-based position
	 * in the full listing, its name without extension, and its marked lines joined with a
	 * separator appended after each. Skipped entries still advance the count, so if the first
	 * entry lacks the suffix the next two matching files get 2 and 3. An unlistable folder returns
	 * null, and a read error still emits the item with the text gathered so far.
	 */
	public static JSONObject exportCacheJson() {
		JSONObject obj = new JSONObject ();
		
		try {
			File filePath = new File (cacheDir);
			
			if (!filePath.exists ())
				filePath.mkdirs ();
			
			File[] files = filePath.listFiles ();
			
			if (files == null)
				return null;
			
			JSONArray arr = new JSONArray ();
			
			int nCount = 0;
			
			for (File file : files) {
				++nCount;
				
				String strName = file.getName ();
					
				if (strName.endsWith (decodeString("").intern ()))
					;
				else
					continue;
				
				String strTemp = strName.substring (0, strName.lastIndexOf (decodeString("").intern ()));
				JSONObject objItem = new JSONObject ();
				
				objItem.put (decodeString("").intern (), "" + nCount);
				objItem.put (decodeString("").intern (), strTemp);
				
				BufferedReader br = null;
				
				String strText = "";
				
				try	{
					FileReader fr = new FileReader (file);
					br = new BufferedReader (fr);
					
					while (true) {
						String lineText = br.readLine ();
						
						if (lineText == null)
							break;
						
						if (lineText.contains (decodeString("").intern ())) {
							strText += lineText + decodeString("").intern ();
						}
					}
					
					br.close ();
				    fr.close ();
				} catch (Exception ex) {
					ex.printStackTrace ();
				}
				
				objItem.put (decodeString("").intern (), strText);
				
				arr.put (objItem);
			}
			
			obj.put (decodeString("").intern (), arr);			
		} catch (Exception ex) {
			ex.printStackTrace ();
		}
		
		return obj;
	}

	// Decodes an obfuscated integer constant.
	private static int decodeInt(int value) {
		int[] bytes = new int[4];
		bytes[3] = value >> 24 & 0xff;
		bytes[2] = value >> 16 & 0xff;
		bytes[1] = value >> 8 & 0xff;
		bytes[0] = value & 0xff;
		// Only the low 8 bits of the constant matter, because each result is masked to a byte when
		// the int is reassembled.
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 0x69b39a12;
		}
		return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String s) {
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			// Characters go through a repeating cycle of four: the first three positions are XORed
			// with their own constant, truncated to 16 bits by the char cast, and the fourth is
			// bitwise-inverted.
			switch (i % 4) {
				case 0:
					builder.append((char) (cs[i] ^ 0x1c719));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x56694f24));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0x21c44ae9));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}

	/**
	 * An index past the end falls back to 1, the first real category, when one exists, otherwise
	 * to 0, and the channel index resets to 0.
	 */
	public ChannelCategory currentCategory () {
		if (g_nCategoryIndex >= this.size ()) {
			if (this.size () > 1) {
				g_nCategoryIndex = 1;
			} else {
				g_nCategoryIndex = 0;
			}
			
			g_nChannelIndex = 0;
		}
		
		return this.get (g_nCategoryIndex);		
	}

	/**
	 * Finds the category, after slot 0, whose first and last channel ids bracket the global id
	 * nIndex. For example, ids 5..9 in category 2 with nIndex 7 give category 2, channel 2. No
	 * match yields category 1, channel 0, and a non-numeric id makes parseInt throw
	 * NumberFormatException.
	 */
	public Map<String, Integer> locateChannel(int nIndex) {
		Map<String, Integer> map = new HashMap<String, Integer> ();
		int nCategoryPos = 0;
		int nChannelPos = 0;
		
		for (int i = 1; i < this.size (); ++i)	{
			if (get (i).channels.size () > 0
				&& nIndex >= Integer.parseInt (get (i).channels.get (0).id)
				&& nIndex <= Integer.parseInt (get (i).channels.get (get(i).channels.size () - 1).id)) {
				nCategoryPos = i;
				nChannelPos = nIndex - Integer.parseInt (get (i).channels.get (0).id);
				
				break;
			}
		}
		
		if (nCategoryPos > 0)
			map.put (decodeString("").intern (), nCategoryPos);
		else
			map.put (decodeString("").intern (), 1);
		
		map.put (decodeString("").intern (), nChannelPos);
		
		return map;		
	}

	public ChannelInfo currentChannel () {
		if (g_nCategoryIndex >= this.size ()) {
			if (this.size () > 1) {
				g_nCategoryIndex = 1;
			} else {
				g_nCategoryIndex = 0;
			}
			
			g_nChannelIndex = 0;
		}
		
		// It clamps the category index the same way currentCategory does. For an empty category it
		// returns a placeholder without moving the indices. For a channel index past the end it
		// moves to the next category at channel 0 and retries recursively, and the clamp wraps an
		// overrun back to 1 or 0.
		if (this.get (g_nCategoryIndex).channels.size () == 0 || g_nChannelIndex >= this.get (g_nCategoryIndex).channels.size ()) {
			ChannelInfo channel = new ChannelInfo ();
			
			channel.urls.add ("");
			channel.id = decodeString("").intern ();
			channel.name = decodeString("").intern ();
			
			if (this.size () == 0 || this.get (g_nCategoryIndex).channels.size () == 0)
				return channel;
			
			if (g_nCategoryIndex < this.size ()) {
				g_nCategoryIndex++;
				g_nChannelIndex = 0;
			} else {
				g_nCategoryIndex = 0;
				g_nChannelIndex = 0;
			}
			
			return currentChannel ();
		}
		
		return this.get (g_nCategoryIndex).channels.get (g_nChannelIndex);
	}

	/**
	 * It returns the schedule entry at index 6 only when the current channel has more than six
	 * entries, and otherwise an empty ProgramSchedule. Unlike currentChannel, it never changes the
	 * indices.
	 */
	public ProgramSchedule currentDetail () {
		try {
			if (g_nCategoryIndex < this.size () && this.get (g_nCategoryIndex).channels.size () > 0
				&& g_nChannelIndex < this.get (g_nCategoryIndex).channels.size ()
				&& this.get (g_nCategoryIndex).channels.get (g_nChannelIndex).schedule.size () > 6)
				return this.get (g_nCategoryIndex).channels.get (g_nChannelIndex).schedule.get (6);
		} catch (Exception ex) {
			ex.printStackTrace ();
		}
		
		return new ProgramSchedule ();		
	}
	/**
	 * One object per category with its id and its channels serialized by ChannelInfo.toJson. If
	 * building one fails, null is put in its place so array positions still match category
	 * positions.
	 */
	public JSONArray toJson() {
		JSONArray arr = new JSONArray ();
		
		for (ChannelCategory category : this) {
			JSONObject objCategory = null;
			
			try {
				JSONObject objItem = new JSONObject ();
				
				objItem.put (decodeString("").intern (), category.id);
				
				JSONArray arrChannels = new JSONArray ();
				
				for (ChannelInfo ci : category.channels) {
					arrChannels.put (ci.toJson ());
				}
				
				objItem.put (decodeString("").intern (), arrChannels);
				
				objCategory = objItem;
			} catch (JSONException ex) {
				ex.printStackTrace ();
			}
			
			arr.put (objCategory);
		}
		
		return arr;
	}
}
