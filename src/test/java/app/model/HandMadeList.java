package app.model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

import sun.reflect.ReflectionFactory;

/**
 * Channel lists made by hand for the tests. CategoryList's constructor throws while the feed's
 * delimiters are hidden (README), so the list is made as deserialization makes one, without it.
 */
public final class HandMadeList {
    public static CategoryList of(ChannelCategory... categories) throws Exception {
        Constructor<?> constructor = ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(CategoryList.class, ArrayList.class.getDeclaredConstructor());
        CategoryList list = (CategoryList) constructor.newInstance();
        list.addAll(Arrays.asList(categories));
        return list;
    }

    // A category whose channels each play one loopback address
    public static ChannelCategory category(String id, String... channelNames) {
        ChannelCategory category = new ChannelCategory();
        category.id = id;
        for (String name : channelNames) {
            ChannelInfo channel = new ChannelInfo();
            channel.id = String.valueOf(category.channels.size() + 1);
            channel.name = name;
            channel.urls.add("http://127.0.0.1:9/" + name + ".m3u8");
            channel.backupUrls.add("");
            category.channels.add(channel);
        }
        return category;
    }
}
