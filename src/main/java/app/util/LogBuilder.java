/*
 * Starts a StringBuilder with one string, or with two strings joined in order, for assembling log
 * texts.
 */
package app.util;

public class LogBuilder {
    public static StringBuilder create(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder join(String first, String second) {
        return create(first).append(second);
    }
}
