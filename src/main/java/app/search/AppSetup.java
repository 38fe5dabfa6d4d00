package app.search;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * What the channel list is built from.
 */
public class AppSetup {
    // Channels given as JSON categories; read unless disabled
    public static JSONArray channels;
    // The feed text fetched from the channel URL
    public static String channelFeed = "";
    // Set when the list comes from the feed alone: the JSON channels stay out, the guide shows programmes
    public static boolean enabled;
    // Further list addresses offered in the menu
    public static ArrayList<String> altChannelUrls = new ArrayList<>();
}
