/*
 * Builds one shared, ordered list of titled string groups. The constructor adds fixed groups and
 * two optional groups, added only when category names or alternate channel URLs exist, so later
 * groups shift position. buildItems creates the instance once, then on each call rewrites only the
 * first group from the given source URLs.
 */
package app.channel.ui;

import app.model.CategoryList;
import app.search.AppSetup;
import java.util.ArrayList;
import java.util.List;

public class ItemList extends ArrayList<ItemGroup> {
    /**
     * Created lazily by buildItems and then reused, so category or alternate URL changes made
     * after the first call never appear.
     */
    public static ItemList instance;

    /**
     * The order of the add calls below is the list order.
     */
    public ItemList() {
        ItemGroup group1 = new ItemGroup();
        group1.title = "".intern();
        ItemGroup group2 = new ItemGroup();
        group2.title = "".intern();
        group2.items.add("".intern());
        group2.items.add("".intern());
        group2.items.add("".intern());
        group2.items.add("".intern());
        ItemGroup group3 = new ItemGroup();
        group3.title = "".intern();
        group3.items.add("".intern());
        group3.items.add("".intern());
        group3.items.add("".intern());
        group3.items.add("".intern());
        group3.items.add("".intern());
        ItemGroup group4 = new ItemGroup();
        group4.title = "".intern();
        group4.items.add("".intern());
        group4.items.add("".intern());
        group4.items.add("".intern());
        group4.items.add("".intern());
        group4.items.add("".intern());
        group4.items.add("".intern());
        ItemGroup group5 = new ItemGroup();
        group5.title = "".intern();
        // Category names are copied once, at construction.
        for (int i = 0; i < CategoryList.m_arrCategoryNames.size(); i++) {
            group5.items.add(CategoryList.m_arrCategoryNames.get(i));
        }
        ItemGroup group6 = new ItemGroup();
        group6.title = "";
        group6.items.add("");
        group6.items.add("");
        group6.items.add("");
        group6.items.add("");
        group6.items.add("");
        group6.items.add("");
        ItemGroup group7 = new ItemGroup();
        group7.title = "".intern();
        group7.items.add("".intern());
        group7.items.add("".intern());
        group7.items.add("".intern());
        ItemGroup group8 = new ItemGroup();
        group8.title = "";
        group8.items.add("");
        group8.items.add("");
        group8.items.add("");
        group8.items.add("");
        group8.items.add("");
        group8.items.add("");
        ItemGroup group9 = new ItemGroup();
        group9.title = "".intern();
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        group9.items.add("".intern());
        ItemGroup group10 = new ItemGroup();
        group10.title = "".intern();
        group10.items.add("".intern());
        group10.items.add("".intern());
        group10.items.add("".intern());
        group10.items.add("".intern());
        group10.items.add("".intern());
        group10.items.add("".intern());
        group10.items.add("".intern());
        group10.items.add("");
        group10.items.add("".intern());
        add(group1);
        add(group2);
        add(group3);
        add(group4);
        // Skipping this group moves every later group down one index, so only index 0 has a fixed
        // position.
        if (CategoryList.m_arrCategoryNames.size() > 0) {
            add(group5);
        }
        // Alternate channel URLs get a group only when present, and are read once, like the
        // categories.
        if (AppSetup.altChannelUrls.size() > 0) {
            ItemGroup group11 = new ItemGroup();
            group11.title = "".intern();
            group11.items.addAll(AppSetup.altChannelUrls);
            add(group11);
        }
        add(group6);
        add(group8);
        add(group9);
        add(group10);
    }

    public static ItemList buildItems(List<String> sourceUrls) {
        if (instance == null) {
            instance = new ItemList();
        }
        // group1 is always added first, so index 0 is always group1. Clearing keeps repeated calls
        // from appending to the previous entries.
        instance.get(0).items.clear();
        for (int i = 0; i < sourceUrls.size(); i++) {
            // An empty URL still takes a slot, labelled with the fixed prefix and its 1-based
            // position. For ["a", "", "b"], index 1 becomes the prefix plus "2". A null list or
            // element throws NullPointerException.
            if (sourceUrls.get(i).isEmpty()) {
                instance.get(0).items.add(new StringBuilder("".intern()).append(i + 1).toString());
            } else {
                instance.get(0).items.add(sourceUrls.get(i));
            }
        }
        return instance;
    }
}
