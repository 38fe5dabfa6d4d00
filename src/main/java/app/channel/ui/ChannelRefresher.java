/*
 * A Runnable whose only work is to call refresh on the ChannelManager passed to its constructor.
 * This lets a refresh be handed to anything that accepts a Runnable, and each run triggers exactly
 * one refresh.
 */
package app.channel.ui;

/**
 * Runnable that asks its channel manager to refresh when run.
 */
public final class ChannelRefresher implements Runnable {

    /**
     * Set once in the constructor and never reassigned. A null target is accepted and fails only
     * when run is called.
     */
    private final ChannelManager target;

    public ChannelRefresher(ChannelManager target) {
        this.target = target;
    }

    // Resource ids are stored XOR-masked byte by byte
    private static int decodeResId(int value) {
        // A byte-wise decoder like the adapter's; only the mask's lowest byte affects the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xf90bbe15;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Strings are stored with a per-position character mask
    private static String decodeString(String text) {
        // The index mod 4 chooses the mask, and chars at indices 3, 7 and so on are inverted.
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x40e7b));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x586434c3));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x52833fdd));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Calls refresh on whichever thread runs this, with no synchronisation added.
     */
    @Override
    public final void run() {
        target.refresh();
    }
}
