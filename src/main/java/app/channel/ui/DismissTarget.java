/*
 * Contract for any object that can be told to close itself through dismiss.
 */
package app.channel.ui;

public interface DismissTarget {
    void dismiss();
}
