/*
 * Holds one titled, ordered group of string entries for a list.
 */
package app.channel.ui;

import java.util.ArrayList;

public class ItemGroup {
    public ArrayList<String> items = new ArrayList<>();
    public String title;
}
